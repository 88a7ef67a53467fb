/*
 * Implements ComponentSetup by naming EditorSettings as the component class and building a new
 * EditorSettings on each createComponent call.
 */
package com.intellij.editor;

import com.intellij.application.ComponentSetup;

/**
 * Registers EditorSettings as a component.
 */
public class EditorSettingsSetup implements ComponentSetup {
    public Class getComponentClass (){
    return EditorSettings.class;
    }

    public Object createComponent(){
        return new EditorSettings(); 
    }
}
