/*
 * Registers ExternalUISupport under its interface class, and each createComponent call returns a
 * new ExternalUISupportImpl.
 */
package com.intellij.usageTree.impl.ui;

import com.intellij.application.ComponentSetup;
import com.intellij.usageTree.impl.ExternalUISupport;

public class ExternalUISupportSetup implements ComponentSetup {

    public Class getComponentClass() {

        return ExternalUISupport.class;
    }

    public Object createComponent() {
        return new ExternalUISupportImpl();
    }
}
