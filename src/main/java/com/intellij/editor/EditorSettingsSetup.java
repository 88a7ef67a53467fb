package com.intellij.editor;

import com.intellij.application.ComponentSetup;

/**
 * Registers EditorSettings as a component. The class key is resolved by name once and cached.
 */
public class EditorSettingsSetup implements ComponentSetup {
    static Class editorSettingsClass;

    public Class getComponentClass (){
    return editorSettingsClass==null ? (editorSettingsClass=classForName("com.intellij.editor.EditorSettings")) : editorSettingsClass;
    }

    public Object createComponent(){
        // Every call returns a new instance.
        return new EditorSettings(); 
    }

    static Class classForName (String className){
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
