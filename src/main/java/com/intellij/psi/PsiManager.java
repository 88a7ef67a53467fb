package com.intellij.psi;

import com.intellij.util.MessageException;
import com.intellij.vfs.VirtualFile;

/**
 * The code tree of one project: its directories, files and classes, the searches over them and
 * the actions that read or change them. Root types: 1 project files, 2 class path, 3 source path.
 */
public interface PsiManager {
  PsiElementFactory getElementFactory();

  PsiSearchHelper getSearchHelper();

  PsiResolver getResolver();

  LeafNode getClassNameCache();

  PsiClassLike findClass(String qualifiedName);

  PsiNamedNode findPackage(String qualifiedName);

  PsiDirectory findDirectory(VirtualFile file);

  PsiFile findFile(VirtualFile file);

  PsiDirectory[] findDirectories(int rootType);

  /**
   * The roots of the second type that lie in roots of the first.
   */
  PsiDirectory[] findDirectories(int rootType, int innerRootType);

  /**
   * The first source root, where new packages go.
   */
  PsiDirectory getRootDirectory();

  /**
   * An empty directory in memory that counts as a source root until it is removed.
   */
  PsiDirectory createTempDirectory();

  void removeTempDirectory(PsiDirectory dir);

  boolean isInScope(PsiNode element, int rootType);

  /**
   * True for the same element, and for a class and its compiled or source twin.
   */
  boolean areElementsEquivalent(PsiNode element1, PsiNode element2);

  boolean isInheritor(PsiClassLike aClass, PsiClassLike baseClass);

  boolean isFileWritable(PsiFile file);

  /**
   * Moves a class into the package target, or renames a package to target's name, and returns
   * the moved class or the renamed package.
   */
  PsiNode rename(PsiNode element, PsiNamedNode target) throws MessageException;

  void reportUnresolved(PsiNameHolder reference);

  void dropCaches();

  void addChangeListener(PsiChangeListener listener);

  void removeChangeListener(PsiChangeListener listener);

  void addTreeChangeListener(PsiTreeChangeListener listener);

  void removeTreeChangeListener(PsiTreeChangeListener listener);

  /**
   * Runs an action that may change the tree; actions run one at a time.
   */
  void runAction(Runnable action);

  void runReadAction(Runnable action);

  /**
   * The running action when it is an instance of actionClass, else null.
   */
  Object getService(Class actionClass);
}
