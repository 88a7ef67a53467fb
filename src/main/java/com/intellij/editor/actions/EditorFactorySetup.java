/*
 * Describes how to build the EditorFactory component: getComponentClass reports
 * EditorFactory.class as the provided type, and every createComponent call returns a new
 * EditorFactoryImpl.
 */
package com.intellij.editor.actions;

import com.intellij.application.ComponentSetup;
import com.intellij.editor.EditorFactory;

/**
 * Hands out EditorFactoryImpl instances under the EditorFactory class.
 */
public class EditorFactorySetup implements ComponentSetup {
    public EditorFactorySetup() {
    }

    public Class getComponentClass() {
        return EditorFactory.class;
    }

    public Object createComponent() {
        return new EditorFactoryImpl();
    }
}
