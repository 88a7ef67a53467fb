/*
 * Turns initial text and a project into an EditorDocument model, and wraps a given model in an
 * EditorPanel view.
 */
package com.intellij.editor.actions;

import com.intellij.editor.EditorFactory;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.project.Project;

public class EditorFactoryImpl implements EditorFactory {

    public EditorModel createEditor(String contentsText, Project project) {
        return new EditorDocument(contentsText, project);
    }

    public EditorView createComponentFor(EditorModel document) {
        return new EditorPanel(document);
    }

}
