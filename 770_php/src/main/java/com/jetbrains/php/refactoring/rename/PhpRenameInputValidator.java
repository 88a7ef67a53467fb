/*
 * Validates a proposed new name for PHP named elements during rename. A PHP file keeps its rename
 * only if the extension is unchanged and the new file name passes PhpNameUtil's file-name check.
 * Any other element is checked by isValidName, which picks the PhpNameUtil rule for its kind.
 * Fields use the class-constant rule or the field rule depending on isConstant. isValidName is
 * public and static, so it can be called without the validator.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameInputValidator;
import com.intellij.util.ProcessingContext;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.refactoring.PhpNameUtil;

import org.jetbrains.annotations.NotNull;

public class PhpRenameInputValidator implements RenameInputValidator {

  public ElementPattern<? extends PsiElement> getPattern() {
    // The validator is applied to any element matching PhpNamedElement.
    return PlatformPatterns.psiElement(PhpNamedElement.class);
  }

  public boolean isInputValid(final String newName, final PsiElement element, final ProcessingContext context) {
    if (element instanceof PhpFile) {
      final String oldFileName = ((PhpFile) element).getName();

      // If PhpNameUtil.getExtension gives different results for the old and new names, the rename
      // is rejected before the name itself is checked.
      if (!PhpNameUtil.getExtension(oldFileName).equals(PhpNameUtil.getExtension(newName))) {
        return false;
      }

      return PhpNameUtil.isValidFileName(newName);
    }
    // The cast assumes non-file elements reaching here are PhpNamedElement, which the pattern
    // above selects for.
    return isValidName((PhpNamedElement) element, newName);
  }

  public static boolean isValidName(@NotNull final PhpNamedElement element, String name) {
    // Null or empty names are rejected for every element kind before any kind-specific rule.
    if (name == null || name.length() == 0) {
      return false;
    }
    if (element instanceof Variable || element instanceof PhpDocVariable) {
      return PhpNameUtil.isValidVariableName(name);
    } else if (element instanceof PhpClass) {
      return PhpNameUtil.isValidClassName(name);
    } else if (element instanceof Method) {
      return PhpNameUtil.isValidMethodName(name);
    } else if (element instanceof Function) {
      return PhpNameUtil.isValidFunctionName(name);
    } else if (element instanceof Field) {
      return ((Field) element).isConstant() ? PhpNameUtil.isValidClassConstantName(name) : PhpNameUtil.isValidFieldName(name);
    } else if (element instanceof Parameter) {
      return PhpNameUtil.isValidParameterName(name);
    } else if (element instanceof Constant) {
      return PhpNameUtil.isValidConstantName(name);
    }

    // Kinds not listed above accept any non-empty name.
    return true;
  }

}
