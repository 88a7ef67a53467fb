/*
 * Adapts rename to PHP methods, leaving out PhpDoc-declared ones. If the element is its class's
 * own constructor, the rename is redirected to the class, so the class rename handles it.
 * Otherwise prepareRenaming gathers the method's super methods, every method overriding those, and
 * the method's own overriders. It maps each of them to the same new name so the hierarchy keeps
 * one name. Conflicts are same-named methods in the containing class, and a preview is always
 * shown.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.refactoring.PhpRefactoringSettings;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PhpMethodRenameProcessor extends RenamePsiElementProcessor {
  public boolean canProcessElement(@NotNull final PsiElement element) {
    return element instanceof Method && !(element instanceof PhpDocMethod);
  }

  @Override
  public PsiElement substituteElementToRename(final PsiElement element, final Editor editor) {
    final Method method = (Method) element;
    final PhpClass containingClass = method.getContainingClass();
    if (containingClass != null) {
      final Method constructor = containingClass.getOwnConstructor();
      // Identity comparison: only the exact constructor object of the containing class is swapped
      // for the class.
      if (constructor != null && constructor == method) {// a constructor is renamed through its class
        return containingClass;
      }
    }
    return element;
  }

  public void prepareRenaming(final PsiElement element, final String newName, final Map<PsiElement, String> allRenames) {
    final Method method = (Method) element;

    final Project project = method.getProject();

    final ArrayList<Method> list = new ArrayList<Method>();
    // Appends every visited method to list and returns true so hierarchy traversal never stops
    // early.
    final PhpClassHierarchyUtils.HierarchyMethodProcessor collect = new PhpClassHierarchyUtils.HierarchyMethodProcessor() {
      public boolean process(final Method method, final PhpClass subClass, final PhpClass baseClass) {
        list.add(method);
        return true;
      }
    };
    PhpClassHierarchyUtils.processSuperMethods(method, collect);

    // Iterates over a copy because collect appends to list during the loop; iterating list itself
    // would throw ConcurrentModificationException. Example: renaming B::foo where B and C extend A
    // collects A::foo first, then this loop adds B::foo and C::foo as overriders of A::foo.
    for (final Method curMethod : new ArrayList<Method>(list)) {
      PhpClassHierarchyUtils.processOverriddenMethods(curMethod, PhpIndex.getInstance(project), collect);
    }
    // Covers subclasses of the method itself, which matters when it has no super method. A method
    // may be collected twice, but allRenames.put just overwrites the same key.
    PhpClassHierarchyUtils.processOverriddenMethods(method, PhpIndex.getInstance(project), collect);

    for (PsiElement overridder : list) {
      allRenames.put(overridder, newName);
    }
  }

  public void findExistingNameConflicts(final PsiElement element, final String newName, final MultiMap<PsiElement, String> conflicts) {
    final PhpClass containingClass = ((Method) element).getContainingClass();
    if (containingClass == null) {
      return;
    }
    for (Method method : containingClass.getOwnMethods()) {
      // Only the first same-named method of the containing class is reported.
      if (method != element && PhpLangUtil.equalsMethodNames(newName, method.getName())) {
        conflicts.putValue(method, PhpBundle.message("conflict.method.with.same.name.already.exists"));
        break;
      }
    }
  }

  public boolean isToSearchForTextOccurrences(final PsiElement element) {
    return PhpRefactoringSettings.getInstance().RENAME_SEARCH_NON_CODE_FOR_METHOD;
  }

  public boolean isToSearchInComments(final PsiElement element) {
    return PhpRefactoringSettings.getInstance().RENAME_SEARCH_IN_COMMENTS_FOR_METHOD;
  }

  public void setToSearchForTextOccurrences(final PsiElement element, final boolean enabled) {
    PhpRefactoringSettings.getInstance().RENAME_SEARCH_NON_CODE_FOR_METHOD = enabled;
  }

  public void setToSearchInComments(final PsiElement element, final boolean enabled) {
    PhpRefactoringSettings.getInstance().RENAME_SEARCH_IN_COMMENTS_FOR_METHOD = enabled;
  }

  /**
   * Always shows the preview, so the user sees every hierarchy method the rename will touch before
   * it is applied.
   */
  public boolean forcesShowPreview() {
    return true;
  }

}
