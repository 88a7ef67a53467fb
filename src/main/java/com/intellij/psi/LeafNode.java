package com.intellij.psi;

/**
 * Cache of the classes of the project by short name.
 */
public interface LeafNode {
  PsiClassLike[] getClassesByName(String name);

  boolean isInitialized();

  String[] getAllNames();
}
