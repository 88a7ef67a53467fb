package com.intellij.psi;

import java.util.EventListener;

/**
 * Gets each change of the tree, before and after it is made.
 */
public interface PsiChangeListener extends EventListener {
  /** Before a child (the event's old parent) is removed from the event's child. */
  void beforeChildAddition(PsiChangeEvent event);

  /** Before the event's new parent, a child of the event's child, is replaced. */
  void beforeChildRemoval(PsiChangeEvent event);

  /** Before the event's old parent moves from the event's old child to the event's parent. */
  void beforeChildReplacement(PsiChangeEvent event);

  /** Before a child is added or a property changes. */
  void beforeChildMovement(PsiChangeEvent event);

  /** After the event's old parent was added to the event's child. */
  void beforeChildrenChange(PsiChangeEvent event);

  /** After the event's old parent was removed from the event's child. */
  void beforePropertyChange(PsiChangeEvent event);

  /** After the event's new parent was replaced by the event's parent in the event's child. */
  void propertyChanged(PsiChangeEvent event);

  /** After the event's old parent moved from the event's old child to its new child. */
  void childAdded(PsiChangeEvent event);

  /** After the property of the event's container changed. */
  void childrenChanged(PsiChangeEvent event);
}
