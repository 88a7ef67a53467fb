package com.intellij.ide.actionRunner;

import com.intellij.ide.activation.ReflectionHelper;

/**
 * Pairs a runnable with its display name. Both fields are final and are set only by the
 * constructor.
 */
class ActionHolder implements SelectableStep {

    final Runnable action;
    final String name;

    ActionHolder(Runnable action, String name) {
        this.action = action;
        this.name = name;
    }

    @Override
    public void runAction(long salt) {
        try {
            // the field is read through the salted reflective lookup
            ((Runnable) ReflectionHelper.resolveField(-3903709794405590301L, salt).get(this)).run();
        } catch (Throwable thrown) {
            // Failures from the lookup or from the action itself reach the caller unchanged,
            // checked exceptions included.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getName(long salt) {
        try {
            return (String) ReflectionHelper.resolveField(-5524211998139894440L, salt).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
