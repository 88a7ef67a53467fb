package com.intellij.debugger;

public class DebuggerException extends Exception {
    public DebuggerException(String s) {
        super(s);
    }
}
