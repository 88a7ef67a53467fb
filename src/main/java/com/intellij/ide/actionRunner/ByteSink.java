package com.intellij.ide.actionRunner;

public interface ByteSink {
    /**
     * Receives one byte per call, with two int salts alongside it.
     */
    void write(int accessSalt, int valueSalt, byte v);
}
