/*
 * Adapts rename to PHP class fields and class constants, leaving out PhpDoc-declared properties.
 * Before renaming, findExistingNameConflicts scans the containing class's own members of the same
 * kind (constant or field). It reports the first one whose name matches the new name under that
 * kind's comparison. Search options are kept in field-specific flags on PhpRefactoringSettings.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.refactoring.PhpRefactoringSettings;

import org.jetbrains.annotations.NotNull;

public class PhpFieldRenameProcessor extends RenamePsiElementProcessor {
  public boolean canProcessElement(@NotNull final PsiElement element) {
    return element instanceof Field && !(element instanceof PhpDocProperty);
  }

  public void findExistingNameConflicts(final PsiElement element, final String newName, final MultiMap<PsiElement, String> conflicts) {
    final Field field = (Field) element;
    final boolean isConstant = field.isConstant();

    final PhpClass phpClass = field.getContainingClass();
    // A field with no containing class has nothing to clash with, so no conflict is reported.
    if (phpClass == null) {
      return;
    }

    for (Field ownField : phpClass.getOwnFields()) {
      final String ownFieldName = ownField.getName();
      // Constants are compared only with constants and fields only with fields, each by its own
      // name rule. Renaming a constant to the name of an existing non-constant field therefore
      // raises no conflict here.
      if (ownField != field
        && isConstant == ownField.isConstant() && (isConstant ? PhpLangUtil.equalsClassConstantNames(newName, ownFieldName) : PhpLangUtil.equalsFieldNames(newName, ownFieldName))) {
        conflicts.putValue(ownField, PhpBundle.message("conflict.field.with.same.name.already.exists"));
        // Only the first clashing member is reported.
        break;
      }
    }
  }

  public boolean isToSearchForTextOccurrences(final PsiElement element) {
    return PhpRefactoringSettings.getInstance().RENAME_SEARCH_NON_CODE_FOR_FIELD;
  }

  public boolean isToSearchInComments(final PsiElement element) {
    return PhpRefactoringSettings.getInstance().RENAME_SEARCH_IN_COMMENTS_FOR_FIELD;
  }

  public void setToSearchForTextOccurrences(final PsiElement element, final boolean enabled) {
    PhpRefactoringSettings.getInstance().RENAME_SEARCH_NON_CODE_FOR_FIELD = enabled;
  }

  public void setToSearchInComments(final PsiElement element, final boolean enabled) {
    PhpRefactoringSettings.getInstance().RENAME_SEARCH_IN_COMMENTS_FOR_FIELD = enabled;
  }
}
