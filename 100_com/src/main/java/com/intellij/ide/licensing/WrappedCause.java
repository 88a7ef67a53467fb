/*
 * Wraps a cause together with an owning AbstractRpcClient. Its message is the message of a
 * Throwable read reflectively from this instance with a fixed key.
 */
package com.intellij.ide.licensing;

class WrappedCause extends TracedError {

    final Throwable cause;

    final AbstractRpcClient owner;

    WrappedCause(AbstractRpcClient owner, Throwable cause) {
        this.owner = owner;
        this.cause = cause;
    }

    @Override
    public String getMessage() {
        try {
            // Any failure in the lookup or the read propagates undeclared through rethrow.
            return ((Throwable) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-4786558884057718029L, 39417945897277L).get(this)).getMessage();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows the given throwable unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
