/*
 * Checks the name typed in a rename dialog for any PhpNamedElement, choosing the rule by element
 * kind. A PHP file must keep the extension given by PhpNameUtil.getExtension and be a valid file
 * name; every other element goes through isValidName.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameInputValidator;
import com.intellij.util.ProcessingContext;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpGotoLabel;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.refactoring.PhpNameUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpRenameInputValidator implements RenameInputValidator {

  @Override
  public ElementPattern<? extends PsiElement> getPattern() {
    return PlatformPatterns.psiElement(PhpNamedElement.class);
  }

  @Override
  public boolean isInputValid(String newName, PsiElement element, ProcessingContext context) {
    if (element instanceof PhpFile) {
      String oldFileName = ((PhpFile)element).getName();
      // Extensions are compared exactly, so a new name whose extension differs from the old file's
      // is rejected before the file-name check runs.
      if (!PhpNameUtil.getExtension(oldFileName).equals(PhpNameUtil.getExtension(newName))) {
        return false;
      }
      return PhpNameUtil.isValidFileName(newName);
    }
    else {
      return isValidName((PhpNamedElement)element, newName);
    }
  }

  /**
   * Null or empty names are always rejected. The kinds are tested in a fixed order and the first
   * match decides, so Method is checked before Function and a method gets the method rule. Fields
   * are split into class constants and properties by isConstant.
   */
  @Contract("_, null -> false")
  private static boolean isValidName(@NotNull PhpNamedElement element, String name) {
    if (StringUtil.isEmpty(name)) {
      return false;
    }

    if (element instanceof Variable || element instanceof PhpDocVariable) {
      return PhpNameUtil.isValidVariableName(name);
    }

    if (element instanceof PhpClass) {
      return PhpNameUtil.isValidClassName(name);
    }

    if (element instanceof Method) {
      return PhpNameUtil.isValidMethodName(name);
    }

    if (element instanceof Function) {
      return PhpNameUtil.isValidFunctionName(name);
    }

    if (element instanceof Field) {
      return ((Field)element).isConstant() ? PhpNameUtil.isValidClassConstantName(name) : PhpNameUtil.isValidFieldName(name);
    }

    if (element instanceof Parameter) {
      return PhpNameUtil.isValidParameterName(name);
    }

    if (element instanceof Constant) {
      return PhpNameUtil.isValidConstantName(name);
    }

    if (element instanceof PhpNamespace) {
      // Namespace validity depends on the project's current PHP language level, so the same name
      // can pass in one project and fail in another.
      return PhpNameUtil.isValidNamespaceName(name, PhpLanguageLevel.current(element.getProject()));
    }

    if (element instanceof PhpGotoLabel) {
      return PhpNameUtil.isValidGotoLabelName(name);
    }

    // Enum cases have no dedicated PhpNameUtil rule here: the name must be a PHP identifier and
    // not a reserved keyword.
    if (element instanceof PhpEnumCase) {
      return PhpLangUtil.isPhpIdentifier(name) && !PhpLangUtil.isPhpReservedKeyword(name);
    }

    // Any element kind not listed above accepts every non-empty name.
    return true;
  }
}
