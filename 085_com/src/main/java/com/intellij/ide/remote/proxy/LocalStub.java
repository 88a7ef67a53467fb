/*
 * Same shape: a BreakpointTypeError subclass passing its single string argument to super.
 */
package com.intellij.ide.remote.proxy;

public class LocalStub extends BreakpointTypeError {
    public LocalStub(String path) {
        super(path);
    }
}
