package com.intellij.codeInsight;

import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

/**
 * A code insight job run on the file of an editor view.
 */
public interface EditorActionHandler {
  void invoke(Project project, EditorView editorView, PsiFile file);
}
