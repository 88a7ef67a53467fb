package com.intellij.editor.actions;

import com.intellij.application.ComponentSetup;

/**
 * Hands out EditorFactoryImpl instances and resolves the EditorFactory class once, caching it in a
 * static field.
 */
public class EditorFactorySetup implements ComponentSetup {
    static Class editorFactoryClass;

    public EditorFactorySetup() {
    }

    public Class getComponentClass() {
        return (editorFactoryClass == null) ? (editorFactoryClass = classForName("com.intellij.editor.EditorFactory")) : editorFactoryClass;
    }

    public Object createComponent() {
        return new EditorFactoryImpl();
    }

    /**
     * Turns the checked lookup failure into an unchecked error, so callers need no handler.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
