/*
 * Checked exception tied to a CertChainValidator; because fillInStackTrace returns the exception
 * itself, creating one skips stack capture.
 */
package com.jetbrains.certpath;

class StreamException extends Exception {
    final CertChainValidator outer;

    StreamException(CertChainValidator validator, String message) {
        super(message);
        this.outer = validator;
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
