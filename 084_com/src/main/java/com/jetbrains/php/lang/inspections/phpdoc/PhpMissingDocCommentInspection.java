/*
 * Narrows the base missing-doc-comment check so that typed code needs no doc comment. A function
 * needs one unless isFullyTypedFunction finds every parameter declared and no return tag required.
 * A non-constant field needs one unless typed properties are supported and a type is declared.
 * Class constants and every other element always need one.
 */
package com.jetbrains.php.lang.inspections.phpdoc;

import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public final class PhpMissingDocCommentInspection extends PhpMissingDocCommentBaseInspection {
  @Override
  @ApiStatus.Internal
  protected boolean isDocCommentNeededFor(@NotNull PhpNamedElement element) {
    if (element instanceof Function) {
      return !isFullyTypedFunction((Function)element);
    }

    if (element instanceof Field) {
      return isDocCommentNeedFor((Field)element);
    }

    return true;
  }

  private static boolean isDocCommentNeedFor(@NotNull Field field) {
    // Class constants are always reported, whatever their typing.
    if (field.isConstant()) {
      return true;
    }

    // A declared property type counts only when the project's language level supports typed
    // properties.
    if(PhpLanguageFeature.TYPED_PROPERTIES.isSupported(field.getProject()) && field.getTypeDeclaration() != null) {
      return false;
    }

    return true;
  }

  private static boolean isFullyTypedFunction(@NotNull Function function) {
    if (isReturnTagNeeded(function)) {
      return false;
    }

    for (Parameter parameter : function.getParameters()) {
      // One parameter without a declared type is enough to require a comment; a function with no
      // parameters passes this loop.
      if (parameter.getDeclaredType().isEmpty()) {
        return false;
      }
    }

    return true;
  }

  private static boolean isReturnTagNeeded(@NotNull Function function) {
    if (isConstructor(function)) {
      return false;
    }

    // No return tag is needed when the inferred type is empty or the global type is void.
    if (function.getType().isEmpty() || PhpType.VOID.equals(function.getGlobalType())) {
      return false;
    }

    // When the language level lacks return types, a return tag is needed even if a type
    // declaration is present.
    if(!PhpLanguageFeature.RETURN_TYPES.isSupported(function.getProject())) {
      return true;
    }

    if(function.getTypeDeclaration() != null) {
      return false;
    }

    return true;
  }
}
