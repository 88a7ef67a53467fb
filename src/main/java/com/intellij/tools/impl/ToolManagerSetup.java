package com.intellij.tools.impl;

import com.intellij.application.ComponentSetup;

public class ToolManagerSetup implements ComponentSetup {
    /**
     * Loads the interface class once and keeps it in a static field for later calls.
     */
    public Class getComponentClass() {
        return cachedToolManagerClass == null
            ? (cachedToolManagerClass = loadClass("com.intellij.tools.ToolManager"))
            : cachedToolManagerClass;
    }

    public Object createComponent() {
        return new ToolManagerImpl();
    }

    static Class cachedToolManagerClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
