package com.intellij.usageTree.impl;

import com.intellij.ide.Log;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;

import javax.swing.Icon;

/**
 * Usage tree node for a directory, a file or the searched element. "writable" follows the file's
 * isWritable; "hasReadOnlyContent" is set on a parent that holds a file that is
 * not.
 */
public class DirectoryNode extends AbstractUsageNode {
  private PsiNode element;
  private PsiFile file;
  private int offset;
  private Icon icon;
  private boolean writable;
  private boolean hasReadOnlyContent = false;

  public DirectoryNode(PsiNode element, PsiFile file, int offset) {
    this.element = element;
    this.file = file;
    this.offset = offset;
    writable = file == null || file.isWritable();
    icon = Log.getIcon(element, false);
  }

  public PsiNode getPsiElement() {
    return element;
  }

  public PsiFile getPsiFile() {
    return file;
  }

  public int getOffset() {
    return offset;
  }

  public Icon getIcon() {
    return icon;
  }

  public boolean isWritable() {
    return writable;
  }

  public void setWritable(boolean writable) {
    this.writable = writable;
  }

  public boolean hasReadOnlyContent() {
    return hasReadOnlyContent;
  }

  public void setHasReadOnlyContent(boolean hasReadOnlyContent) {
    this.hasReadOnlyContent = hasReadOnlyContent;
  }

  public String toString() {
    if (element instanceof PsiFile) return file.getVirtualFile().getName();
    return DirectoryUtil.getDisplayName(element);
  }
}
