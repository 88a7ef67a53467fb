package com.intellij.usageTree.impl.ui;

import com.intellij.application.ComponentSetup;

/**
 * Registers ExternalUISupportImpl under the ExternalUISupport interface.
 */
public class ExternalUISupportSetup implements ComponentSetup {

    static Class externalUISupportClass;

    public Class getComponentClass() {

        return (externalUISupportClass != null ? externalUISupportClass :
            (externalUISupportClass = loadClass("com.intellij.usageTree.impl.ExternalUISupport")));
    }

    public Object createComponent() {
        // Each call builds a new instance with no highlight set.
        return new ExternalUISupportImpl();
    }

    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
