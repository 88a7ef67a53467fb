package com.intellij.psi;

import com.intellij.util.MessageException;
import com.intellij.vfs.VirtualFile;

/**
 * The interface for the directory entities in the code tree.
 */

public interface PsiDirectory extends PsiNode
{
  VirtualFile getVirtualFile();
  String getDirectoryName();
  
  /**
   * Both delete methods take a qualified name, not a node. Failure is reported by
   * MessageException, not by a return value.
   */
  void deleteFile(String qualifiedName) throws MessageException;
  void deleteDirectory(String qualifiedName) throws MessageException;

  PsiNamedNode getPackage();
  PsiDirectory getParentDirectory();
  PsiDirectory[] getSubdirectories();
  PsiFile[] getFiles();
  /**
   * The children, also the files on disk that are not listed until Synchronize has reported them.
   */
  PsiNode[] getChildrenOnDisk();
  PsiClassLike[] getClasses();
  PsiClassLike createClass(String name) throws MessageException;
  void renameFile(String name) throws MessageException;
  PsiClassLike createFile(String name) throws MessageException;
  /**
   * This returns nothing, so a name is accepted only when no MessageException is thrown.
   */
  void checkFileName(String name) throws MessageException;
  PsiDirectory findSubdirectory(String name) throws MessageException;
  /**
   * This returns void, so a caller needing the new directory must look it up afterwards, for
   * example with findSubdirectory.
   */
  void createSubdirectory(String name) throws MessageException;
}
