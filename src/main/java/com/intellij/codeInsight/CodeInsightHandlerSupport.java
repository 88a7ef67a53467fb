package com.intellij.codeInsight;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.command.CommandProcessor;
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
  public void finishCompletion(final EditorView editor, PsiFile file) {
    // A lookup that a key cancels (Escape) ends before the key's command runs; the commit changes
    // the tree, which only a command may do, and records no undo step.
    CommandProcessor.getInstance().executeCommand(new Runnable() {
      public void run() {
        ((CodeEditorManager)project.getComponent(CodeEditorManager.class)).commitDocument(editor.getDocument());
      }
    }, "", null);
    CodeInsightManager.getInstance(project).getAnalyzer().update(editor, file);
  }
}
