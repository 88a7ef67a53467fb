package com.jetbrains.php.codeInsight;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpUseList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pairs the {@code use} statements an import section currently has with the generated
 * imports that should replace them.
 */
final class PhpImportSection {

  @NotNull private final List<PhpUseList> myExisting;
  @NotNull private final List<PhpImport> myGenerated;
  private final int myUnusedCount;

  /**
   * The existing statements must be non-empty: the gathering and range checks, and apply(), read
   * its first and last element.
   */
  PhpImportSection(@NotNull List<PhpUseList> existing,
                   @NotNull List<PhpImport> generated,
                   int unusedCount) {
    // Copied so that later deletions from the tree cannot change which statements are compared or
    // removed. List.copyOf rejects null elements.
    myExisting = List.copyOf(existing);
    myGenerated = generated;
    myUnusedCount = unusedCount;
  }

  int unusedCount() {return myUnusedCount;}

  int checkedCount() {return myExisting.size();}

  /**
   * True iff the section has no unused imports, contains no group {@code use} statements,
   * matches the generated statements one-for-one by text, and has nothing but {@code use}
   * statements between its first and last statement.
   */
  boolean isAlreadyOptimized() {
    // The checks are ordered cheapest first; the sibling walk in isGathered runs only when the
    // statements already match the generated text.
    return myUnusedCount == 0 && isCanonicallyRendered() && matchesStatementForStatement() && isGathered();
  }

  private boolean isCanonicallyRendered() {
    for (PhpUseList useList : myExisting) {
      if (isGroupUse(useList)) return false;
    }
    return true;
  }

  private boolean matchesStatementForStatement() {
    // A count mismatch already means the generated imports would rewrite the section, so no text
    // is compared.
    if (myExisting.size() != myGenerated.size()) return false;
    for (int i = 0; i < myExisting.size(); i++) {
      // Compared by position, so the same imports in a different order count as not optimized.
      if (!myExisting.get(i).textMatches(myGenerated.get(i).text())) return false;
    }
    return true;
  }

  private boolean isGathered() {
    return nothingBetweenStatements();
  }

  private boolean canDeleteAsRange() {
    // A single statement is deleted by the loop in deleteExisting instead. The ends must be valid
    // and contiguous because deleteChildRange removes everything between them.
    return myExisting.size() > 1 &&
           myExisting.getFirst().isValid() && myExisting.getLast().isValid() &&
           nothingBetweenStatements();
  }

  private boolean nothingBetweenStatements() {
    PhpUseList first = myExisting.getFirst();
    PhpUseList last = myExisting.getLast();
    // One statement, or a first that is also the last, is trivially contiguous.
    if (first == last) return true;
    // Statements under different parents cannot form one sibling run.
    if (first.getParent() != last.getParent()) return false;
    PsiElement each = PhpPsiUtil.getNextSiblingIgnoreWhitespace(first, true);
    // Whitespace is skipped, but any other sibling between the ends breaks the run.
    while (each != null && each != last) {
      if (!(each instanceof PhpUseList)) return false;
      each = PhpPsiUtil.getNextSiblingIgnoreWhitespace(each, true);
    }
    // False when the walk runs out of siblings without reaching the last statement.
    return each == last;
  }

  /**
   * Inserts the generated {@code use} statements before the first existing statement and
   * then removes the existing statements.
   */
  void apply() {
    // The generated statements are inserted before the first existing one, so they take its place.
    // The old ones must still be in the tree while inserting.
    final PhpUseList anchor = myExisting.getFirst();
    final PsiElement parent = validParentOf(anchor);
    // Nothing is inserted or deleted when the anchor or its parent is no longer valid.
    if (parent == null) return;

    final List<PhpImport> toInsert = myGenerated;
    for (PhpImport statementOwner : toInsert) {
      // Each insertion goes before the same anchor, so the generated order is kept.
      parent.addBefore(statementOwner.createUseList(parent.getProject()), anchor);
    }

    deleteExisting(parent);
  }

  /**
   * Removes the existing statements from the parent: as one range while they still form a
   * contiguous run, otherwise one by one.
   */
  private void deleteExisting(@NotNull PsiElement parent) {
    // Contiguity is rechecked after insertion: the new statements sit before the first existing
    // one, not between them.
    if (parent.isValid() && canDeleteAsRange()) {
      parent.deleteChildRange(myExisting.getFirst(), myExisting.getLast());
      return;
    }
    for (PhpUseList existing : myExisting) {
      // Statements already invalidated are skipped rather than deleted twice.
      if (existing.isValid()) existing.delete();
    }
  }

  @Nullable
  private static PsiElement validParentOf(@NotNull PhpUseList anchor) {
    if (!anchor.isValid()) return null;
    PsiElement parent = anchor.getParent();
    if (parent == null || !parent.isValid()) return null;
    return parent;
  }

  private static boolean isGroupUse(@NotNull PhpUseList useList) {
    // A statement with its own namespace reference counts as a group use and is never treated as
    // rendered the generated way.
    return useList.getNamespaceReference() != null;
  }
}
