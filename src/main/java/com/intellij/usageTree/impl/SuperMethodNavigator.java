/*
 * Decides which method an action should work on when the given method overrides a base member. The
 * lookup runs inside a read action and casts the element to PsiMethod. With no base member the
 * element itself is returned. Otherwise a dialog showing the base member's class decides: result 1
 * picks the base method, 2 the original element, and cancel or any other result yields null.
 */
package com.intellij.usageTree.impl;

import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.model.SuperMethodFinder;

public class SuperMethodNavigator {
  public static PsiNode findSuperMethod(final PsiNode psiElement, String actionName) {
    // The arrays let the anonymous Runnable pass values out.
    final PsiMethod[] result = new PsiMethod[1];
    final boolean[] isInterface = new boolean[1];
    final String[] title = new String[1];
    psiElement.getManager().runReadAction(new Runnable() {
      public void run() {
        result[0] = SuperMethodFinder.findBaseMember((PsiMethod)psiElement);
        if (result[0] != null) {
          PsiClassLike classLike = result[0].getContainingClass();
          title[0] = classLike.getQualifiedName();
          isInterface[0] = classLike.isInterface();
        }
      }
    });
    if (result[0] == null) return psiElement;

    SuperMethodDialog dlg = new SuperMethodDialog(
        DirectoryUtil.getDirectory(psiElement),
        title[0], actionName, isInterface[0]);
    dlg.setVisible(true);
    if (!dlg.isConfirmed()) return null;

    if (dlg.getResult() == 1) return result[0];
    if (dlg.getResult() == 2) return psiElement;
    return null;
  }

  public static final int SOME_FLAG = 1;
  public static final int OTHER_FLAG = 2;
}
