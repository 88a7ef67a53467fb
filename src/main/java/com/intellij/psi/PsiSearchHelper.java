package com.intellij.psi;

/**
 * Searches of the project's code. A null scope searches the whole project.
 */
public interface PsiSearchHelper {
  PsiNameHolder[] findUsages(PsiNode element, TargetRef scope);

  PsiMethod[] findOverridingMethods(PsiMethod method, TargetRef scope, boolean checkBases);

  PsiNameHolder[] findMethodUsages(PsiMethod method, TargetRef scope);

  PsiNode[] findMemberUsages(PsiMethod method, TargetRef scope);

  PsiClassLike[] findInheritors(PsiClassLike psiClass, TargetRef scope, boolean checkDeep);

  PsiLiteralToken[] findTextOccurrences(String text, TargetRef scope, boolean caseSensitive);

  PsiNonCodeElement[] findStringLiterals(String text, TargetRef scope, boolean caseSensitive);

  /**
   * The scope where the element can be used at all.
   */
  TargetRef getSearchScope(PsiNode element);
}
