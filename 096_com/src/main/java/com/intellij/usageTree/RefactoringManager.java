package com.intellij.usageTree;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.util.NameHolder;

/**
 * Manages refactoring on PSI trees.
 */
public interface RefactoringManager {

  /**
   * Interface fields are implicitly public static final, so every implementation and caller shares
   * this one key object.
   */
  Object CONTENT_KEY = new NameHolder("Refactoring content key");

/**
 * Clears the content of the tree.
 */
  void clear();

  void update();

 /**
   * Tests the engine up to the possibility to change things in
   * hierarhy rooted by the specified PsiNode.
   * @param element to be tested for refactoring possibility
   * @return true, if the element can be modificated by refactoring
   */
  boolean isRefactorable(PsiNode element);

  /**
   * Enables the refactoring possibility for the PSI tree with
   * the specified root element;
   * @param root the element to add in the refactorable state
   */
  void addElement(PsiNode root);  

  /**
   * Enables the refactoring possibility for the PSI tree with
   * the specified root element;
   * @param root the element to add in the refactorable state
   * @param file the file of the tree
   */
  void register(PsiNode root, PsiFile file);  

  /**
   * Tests if refactoring is enabled at the moment; that is,
   * if some PSI tree is made refactorable
   * @return true if refactoring is enabled
   */
  boolean isEnabled();

  /**
   * Tests if the manager is active
   */
  boolean isActive();

  /**
   * Commits all transactional changes to the global PSI tree.
   */
  void commit();

  /**
   * Tests if the refactoring is enabled for the specified
   * element's tree
   * @param element the element to test
   * @return true if the element is registered in the manager
   */
  boolean containsElement(PsiNode element);

  /**
   * Disables the refactoring on the tree with the specified
   * root.
   * @param root the root of the expected tree
   */
  void removeElement(PsiNode root);

  /**
   * Tests if two PSI trees correspond to the same text resource
   */
  boolean isSameTarget(PsiNode element1, PsiNode element2);

  /**
   * Substitutes an element in the PSI hierarhy with the new one.
   */
   void replaceElement(PsiNode oldElement, PsiNode newElement);

   void reset();

}
