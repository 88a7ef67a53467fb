/*
 * Carries an AssetException cause together with the AssetFileStore it concerns, while returning
 * itself from fillInStackTrace so no stack frames are recorded.
 */
package com.app.vfs.core;

class LightweightException extends AssetException {
    final AssetFileStore fileStore;

    LightweightException(AssetFileStore store, Throwable cause) {
        super(cause);
        this.fileStore = store;
    }

    // Skips stack trace capture
    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
