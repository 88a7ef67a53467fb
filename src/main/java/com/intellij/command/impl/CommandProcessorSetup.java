/*
 * Makes CommandProcessorImpl the component created for the CommandProcessor class key that
 * getInstance looks up.
 */
package com.intellij.command.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.command.CommandProcessor;

public class CommandProcessorSetup implements ComponentSetup {

    public Class getComponentClass() {
        return CommandProcessor.class;
    }

    public Object createComponent() {
        return new CommandProcessorImpl();
    }
}
