/*
 * Navigates from the caret to the parents of the PHP method or class around it. For a method it
 * gathers every super method the hierarchy utility reports, and for a class it takes only the
 * immediate parent classes and interfaces. A single result is opened directly, several are offered
 * in a popup, and none does nothing.
 */
package com.jetbrains.php.lang.actions;

import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhpGotoSuperMethodHandler implements LanguageCodeInsightActionHandler {

  public boolean isValidFor(Editor editor, PsiFile file) {
    return true;
  }

  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    final PsiElement at = file.findElementAt(editor.getCaretModel().getOffset());
    // The nearest named element enclosing the caret leaf decides the mode; any other kind of named
    // element yields no results.
    final PhpNamedElement phpNamedElement = PsiTreeUtil.getParentOfType(at, PhpNamedElement.class);

    if (phpNamedElement == null) {
      return;
    }

    final List<PhpNamedElement> results = new ArrayList<PhpNamedElement>(1);
    if (phpNamedElement instanceof Method) {
      PhpClassHierarchyUtils.processSuperMethods((Method)phpNamedElement, new PhpClassHierarchyUtils.HierarchyMethodProcessor() {
        // Returning true keeps the walk going, so all super methods are collected, not just the
        // nearest one.
        public boolean process(Method method, PhpClass subClass, PhpClass baseClass) {
          results.add(method);
          return true;
        }
      });
    } else if (phpNamedElement instanceof PhpClass) {
      results.addAll(PhpClassHierarchyUtils.getImmediateParents((PhpClass)phpNamedElement));
    }

    if (results.size() == 1) {
      ((Navigatable)results.get(0)).navigate(true);
    } else if (results.size() > 0) {
      // The popup title follows the kind of the first result, since the list holds either only
      // methods or only classes.
      NavigationUtil
        .getPsiElementPopup(results.toArray(new PsiElement[results.size()]),
                            (results.get(0) instanceof Method ? "Choose super method" : "Choose super class or interface"))
        .showInBestPositionFor(editor);
    }
  }

  public boolean startInWriteAction() {
    return false;
  }
}
