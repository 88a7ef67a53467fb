package com.intellij.psi;

/**
 * Cache of the classes of the project by short name.
 */
public interface LeafNode {
  PsiClassLike[] getClassesByName(String name);

  /**
   * @param searchScopeType the root type whose classes are searched
   */
  PsiClassLike[] findClassesByName(String name, int searchScopeType);

  boolean isInitialized();

  String[] getAllNames();
}
