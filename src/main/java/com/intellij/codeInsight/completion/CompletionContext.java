package com.intellij.codeInsight.completion;

import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

/**
 * Where a completion runs: the editor, its file and the caret offset.
 */
public class CompletionContext {
  public final Project project;
  public final EditorView editor;
  public final PsiFile file;
  public final int offset;

  public CompletionContext(Project project, EditorView editor, PsiFile file, int offset) {
    this.project = project;
    this.editor = editor;
    this.file = file;
    this.offset = offset;
  }
}
