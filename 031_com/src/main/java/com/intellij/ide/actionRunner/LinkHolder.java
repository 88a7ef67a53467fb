package com.intellij.ide.actionRunner;

import com.intellij.ide.activation.ReflectionHelper;

/**
 * Pairs a link-opening runnable with its display name. Both fields are final and are assigned only
 * in the constructor.
 */
class LinkHolder implements ClickableStep {

    final Runnable openLink;
    final String name;

    LinkHolder(Runnable openLink, String name) {
        this.openLink = openLink;
        this.name = name;
    }

    @Override
    public void runOpenLink(long salt) {
        try {
            // the field is read through the salted reflective lookup
            ((Runnable) ReflectionHelper.resolveField(2385390544461744085L, salt).get(this)).run();
        } catch (Throwable thrown) {
            // Exceptions from the lookup or from the runnable reach the caller unwrapped, checked
            // ones included.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getName(long salt) {
        try {
            return (String) ReflectionHelper.resolveField(-5524071717440418763L, salt).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
