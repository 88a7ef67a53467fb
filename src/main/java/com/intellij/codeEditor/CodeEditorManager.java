/*
 * Declares how PSI files and editor documents are linked: lookup in each direction, committing
 * document edits to files, and marking a whole document changed.
 */
package com.intellij.codeEditor;

import com.intellij.editor.EditorModel;
import com.intellij.psi.PsiFile;

public interface CodeEditorManager
{
  EditorModel getDocument(PsiFile file);
  PsiFile getPsiFile(EditorModel document);
  void commitDocument(EditorModel document);

  void commitAllDocuments();
  void markWholeDocumentChanged(EditorModel document);

  EditorModel[] getDocuments();
}
