/*
 * Per-expansion context through which expressions read and write named variables and reach the
 * editor view and project.
 */
package com.intellij.editor.template;

import com.intellij.editor.EditorView;
import com.intellij.project.Project;

public interface TemplateContext {
  ExpressionResult getVariable(String name);

  void setVariable(String name, ExpressionResult value);

  int getVariableIndex(String name);

  EditorView getEditorView();

  Project getProject();
}
