package com.intellij.usageTree;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.util.NameHolder;

/**
 * The project's find and refactoring jobs, as the actions reach them.
 */
public interface RefactoringManager {

  /**
   * Interface fields are implicitly public static final, so every implementation and caller shares
   * this one key object.
   */
  Object CONTENT_KEY = new NameHolder("Refactoring content key");

  /**
   * Find in project: asks for a string and shows where it occurs.
   */
  void findInProject();

  /**
   * Replace in project: asks for a string and its replacement, shows the occurrences and replaces
   * them.
   */
  void replaceInProject();

  /**
   * Tests whether the usages of the element can be found.
   */
  boolean canFindUsages(PsiNode element);

  /**
   * Finds the usages of the element in the project and shows them in a usage tree.
   */
  void findUsages(PsiNode element);

  /**
   * Finds the usages of the element in the file and highlights them one by one.
   */
  void findUsagesInFile(PsiNode element, PsiFile file);

  /**
   * Goes to the next usage found in the file; false when there is none to go to.
   */
  boolean findNextUsage();

  /**
   * Goes to the previous usage found in the file; false when there is none to go to.
   */
  boolean findPreviousUsage();

  /**
   * Forgets the usages found in a file.
   */
  void clearUsagesInFile();

  /**
   * Tests whether the element can be renamed.
   */
  boolean canRename(PsiNode element);

  /**
   * Renames the element and its usages.
   */
  void rename(PsiNode element);

  /**
   * Tests whether the element (a class) can be moved to the target (a package directory).
   */
  boolean canMove(PsiNode element, PsiNode target);

  /**
   * Moves the element (a class) to the target's package, with its usages.
   */
  void move(PsiNode element, PsiNode target);

  /**
   * Migrate: points the references to a package or class at another one.
   */
  void migrate();

}
