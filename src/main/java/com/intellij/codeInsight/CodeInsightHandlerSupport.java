package com.intellij.codeInsight;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

/**
 * What the code insight handlers of a project share when they end.
 */
public class CodeInsightHandlerSupport {
  private Project project;

  public CodeInsightHandlerSupport(Project project) {
    this.project = project;
  }

  /**
   * Ends a completion: the document goes to the PSI and the references are checked again.
   */
  public void finishCompletion(EditorView editor, PsiFile file) {
    ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(editor.getDocument());
    CodeInsightManager.getInstance(project).getAnalyzer().update(editor, file);
  }
}
