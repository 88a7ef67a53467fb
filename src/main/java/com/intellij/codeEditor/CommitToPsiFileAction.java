/*
 * A Runnable that commits a document to its PSI file and exposes both.
 */
package com.intellij.codeEditor;

import com.intellij.editor.EditorModel;
import com.intellij.psi.PsiFile;

public interface CommitToPsiFileAction extends Runnable
{
  EditorModel getDocument();
  PsiFile getPsiFile();
}
