package com.intellij.psi;

import com.intellij.util.MessageException;
import com.intellij.vfs.VirtualFile;

/**
 * A file of the code tree. getName gives the text, getFileName the file's name.
 */
public interface PsiFile extends PsiNode {
  VirtualFile getVirtualFile();

  PsiDirectory getContainingDirectory();

  String getFileName();

  /**
   * The top-level classes of the file.
   */
  PsiClassLike[] getClasses();

  /**
   * The package statement, or null.
   */
  PsiStringHolder getPackageStatement();

  PsiEnumConstant getImportList();

  long getModificationStamp();

  void setName(String name) throws MessageException;

  void checkNewName(String name) throws MessageException;
}
