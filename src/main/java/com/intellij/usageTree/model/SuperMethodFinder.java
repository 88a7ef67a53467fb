/*
 * For a method that is not a constructor, finds a method with the same signature, declared in
 * another class, among all methods of its class, or returns null.
 */
package com.intellij.usageTree.model;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiUtilCore;

public class SuperMethodFinder {
  public static PsiMethod findBaseMember(PsiMethod member) {
    if (member.isConstructor()) return null;
    PsiClassLike c = member.getContainingClass();
    PsiMethod[] ss = PsiUtilCore.getAllMethods(c);
    PsiMethod topMost = null;
    for(int i = 0; i < ss.length; i++) {
      PsiMethod s = ss[i];
      PsiClassLike hc = s.getContainingClass();
      // The first match always becomes topMost; a later match replaces it only when isOverridable
      // between its class and topMost's class is false, so the result depends on the order
      // getAllMethods returns.
      if (!hc.equals(c) &&
              PsiUtilCore.haveSameSignature(member, s) &&
              (topMost==null || !PsiUtilCore.isOverridable(hc, topMost.getContainingClass(), true))
              )
      {
        topMost = s;
      }
    }
    return topMost;
  }
}
