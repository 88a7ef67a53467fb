/*
 * BreakpointTypeError subclass whose only constructor passes its string to super.
 */
package com.intellij.ide.remote.proxy;

public class DetachedStub extends BreakpointTypeError {
    public DetachedStub(String anchor) {
        super(anchor);
    }
}
