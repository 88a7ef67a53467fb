/*
 * Supplies candidate names for the rename dialog of PHP elements. It starts with the element's
 * current name, then adds suggestions chosen by element kind. Variables and parameters get names
 * from how their references are used and from their type. Constants and class constants get names
 * from a string-literal value. Plain fields get names from their default value, from field
 * references in the file, and from their type. All candidates go into the caller's set, and the
 * method returns no SuggestedNameInfo.
 */
package com.jetbrains.php.refactoring.rename;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.NameSuggestionProvider;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.refactoring.PhpNameUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PhpNameSuggestionProvider implements NameSuggestionProvider {
  public SuggestedNameInfo getSuggestedNames(final PsiElement element, final PsiElement nameSuggestionContext, final Set<String> _result) {
    // An insertion-ordered set drops duplicate suggestions and keeps the current name ahead of the
    // generated ones.
    final LinkedHashSet<String> result = new LinkedHashSet<String>();

    if (element instanceof PsiNamedElement) {
      final String oldName = ((PsiNamedElement) element).getName();
      if (oldName != null) {
        result.add(oldName);
      }
    }

    final Project project = element.getProject();

    if (element instanceof Variable || element instanceof PhpDocVariable) {
      final PsiFile containingFile = element.getContainingFile();
      if (containingFile != null) {
        // Searching only the containing file bases the place-derived suggestions on uses within
        // this file.
        final Collection<PsiReference> references = ReferencesSearch.search(element, new LocalSearchScope(containingFile)).findAll();
        for (PsiReference reference : references) {
          // Only references that are themselves PSI elements can be passed to place-based
          // suggestion.
          if (reference instanceof PsiElement) {
            result.addAll(PhpNameUtil.suggestVariableNameByPlace((PsiElement) reference));
          }
        }
      }

      // The cast requires both Variable and PhpDocVariable to be PhpTypedElement; any other type
      // would throw ClassCastException here.
      result.addAll(PhpNameUtil.suggestVariableNameByType((PhpTypedElement) element, project, true));
    } else if (element instanceof Constant) {
      final PsiElement value = ((Constant) element).getValue();
      if (value instanceof StringLiteralExpression) {
        result.addAll(PhpNameUtil.suggestConstantNameByString((StringLiteralExpression) value));
      }
    } else if (element instanceof Field) {
      // Class constants are Field instances with isConstant set, so they follow the same
      // string-literal rule as global constants.
      if (((Field) element).isConstant()) {
        final PsiElement value = ((Field) element).getDefaultValue();
        if (value instanceof StringLiteralExpression) {
          result.addAll(PhpNameUtil.suggestConstantNameByString((StringLiteralExpression) value));
        }
      } else {
        // For a non-constant field, a missing default value simply skips value-based suggestions.
        final PsiElement defaultValue = ((Field) element).getDefaultValue();
        if (defaultValue != null) {
          result.addAll(PhpNameUtil.suggestVariableNameByValue(defaultValue));
        }

        final PsiFile containingFile = element.getContainingFile();
        if (containingFile != null) {
          final Collection<PsiReference> references = ReferencesSearch.search(element, new LocalSearchScope(containingFile)).findAll();
          for (PsiReference reference : references) {
            // Only FieldReference uses feed place-based suggestions for a field.
            if (reference instanceof FieldReference) {
              result.addAll(PhpNameUtil.suggestVariableNameByPlace((FieldReference) reference));
            }
          }
        }

        result.addAll(PhpNameUtil.suggestVariableNameByType((Field) element, project, false));
      }
    } else if (element instanceof Parameter) {
      // The strict lookup skips the parameter itself and finds the enclosing function, which
      // bounds the reference search. Without one, only the type-based names are added.
      final Function containingFunction = PsiTreeUtil.getParentOfType(element, Function.class, true);
      if (containingFunction != null) {
        final Collection<PsiReference> references = ReferencesSearch.search(element, new LocalSearchScope(containingFunction)).findAll();
        for (PsiReference reference : references) {
          if (reference instanceof Variable) {
            result.addAll(PhpNameUtil.suggestVariableNameByPlace((Variable) reference));
          }
        }
      }
      result.addAll(PhpNameUtil.suggestVariableNameByType((Parameter) element, project, false));
    } else if (element instanceof PhpFile) {

    }

    // The caller's set receives the names in the collected order.
    _result.addAll(result);
    // Callers get suggestions only through _result; the returned info is always null.
    return null;
  }
}
