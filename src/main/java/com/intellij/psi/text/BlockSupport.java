/*
 * Declares replacing a text range of a PSI file and checking first whether that range is
 * replaceable.
 */
package com.intellij.psi.text;

import com.intellij.psi.PsiFile;

public interface BlockSupport {
  void replaceText(PsiFile fileNode, int start, int end, String newStuff);

  boolean isReplaceable(PsiFile file, int startOffset, int endOffset);
}
