package com.intellij.command.impl;

import com.intellij.application.ComponentSetup;

/**
 * Registers a CommandProcessorImpl under the CommandProcessor class key, the same key getInstance
 * looks up.
 */
public class CommandProcessorSetup implements ComponentSetup {

    static Class commandProcessorClass;

    public Class getComponentClass() {
        return commandProcessorClass != null ? commandProcessorClass : (commandProcessorClass = classForName("com.intellij.command.CommandProcessor"));
    }

    public Object createComponent() {
        return new CommandProcessorImpl();
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
