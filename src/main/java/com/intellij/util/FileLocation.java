/*
 * Holds a position in a PSI file: the file, an int offset and an optional label. The label stays
 * null with the two-argument constructor, and no setters exist.
 */
package com.intellij.util;

import com.intellij.psi.PsiFile;

public class FileLocation {
  private PsiFile file;
  private int offset;
  private String label;

  public FileLocation(PsiFile file, int offset) {
    this.file = file;
    this.offset = offset;
  }

  public FileLocation(PsiFile file, int offset, String label) {
    this(file, offset);
    this.label = label;
  }

  public PsiFile getFile() {
    return file;
  }

  public int getOffset() {
    return offset;
  }

  public String getLabel() {
    return label;
  }
}
