/*
 * Creates an EditorModel for a file in a Project, then a view for it.
 */
package com.intellij.editor;

import com.intellij.project.Project;

public interface EditorFactory {

  EditorModel createEditor(String fileName, Project project);

  EditorView createComponentFor(EditorModel model);

}
