package com.intellij.psi;

import java.util.EventListener;

/**
 * Gets each change of the tree, before and after it is made.
 */
public interface PsiChangeListener extends EventListener {
  void beforeChildAddition(PsiChangeEvent event);

  void beforeChildRemoval(PsiChangeEvent event);

  void beforeChildReplacement(PsiChangeEvent event);

  void beforeChildMovement(PsiChangeEvent event);

  void beforeChildrenChange(PsiChangeEvent event);

  void beforePropertyChange(PsiChangeEvent event);

  void childAdded(PsiChangeEvent event);

  /**
   * After a property (getPropertyName) of an element, or of the project's roots, changed.
   */
  void childrenChanged(PsiChangeEvent event);

  /**
   * After a child was added, removed, replaced or moved.
   */
  void propertyChanged(PsiChangeEvent event);
}
