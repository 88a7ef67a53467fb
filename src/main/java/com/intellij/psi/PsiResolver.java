package com.intellij.psi;

/**
 * The interface for the reference resolvers.
 */
 
public interface PsiResolver
{
  /**
   * Searches the code tree to locate the element referenced by the given expression and returns it.
   * @param referenceExpression The expression for which the referenced element is to be located.
   * @return The element which the reference points to.
   */
  
  PsiNode resolveReference(PsiNameHolder referenceExpression);

  /**
   * This returns an array of methods, where resolveReference returns a single node. The
   * implementation decides what the flag means.
   */
  PsiMethod[] resolveAllReferences(PsiNameHolder referenceExpression,boolean value);

  boolean isResolvable(PsiNameHolder referenceExpression);
  /**
   * The second argument gives the place the class is looked up from, so the same name may give
   * different classes.
   */
  PsiClassLike findClassByName(String name,PsiNode placeToFindClass);
}
