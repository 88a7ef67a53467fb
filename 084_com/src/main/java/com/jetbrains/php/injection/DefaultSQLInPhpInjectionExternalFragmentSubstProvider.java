/*
 * Supplies text to stand in for PHP constant references that appear inside SQL injected into PHP
 * strings, so the SQL sees the constant's literal value. It only acts when the injected language's
 * display name contains "SQL". A global constant reference resolves to a Constant, and a class
 * constant reference resolves to a Field that must be a constant. Either value produces text only
 * when it is a string literal (its contents) or a number (its literal text); every other case
 * returns null.
 */
package com.jetbrains.php.injection;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class DefaultSQLInPhpInjectionExternalFragmentSubstProvider implements PhpInjectionExternalFragmentSubstProvider {

  /**
   * The provider holds no state, so one shared instance serves every caller.
   */
  public static final DefaultSQLInPhpInjectionExternalFragmentSubstProvider INSTANCE =
    new DefaultSQLInPhpInjectionExternalFragmentSubstProvider();

  @Override
  public @Nullable String getExtFragmentSubst(ASTNode fragment, PsiElement context, Language language) {
    // A case-sensitive substring test, so a display name such as "MySQL" matches but a lowercase
    // "sql" would not.
    if (language.getDisplayName().contains("SQL")) {
      PsiElement psi = fragment.getPsi();
      if (psi instanceof ConstantReference) {
        return getFragmentSubstitution((ConstantReference)psi);
      }
      else if (psi instanceof ClassConstantReference) {
        return getFragmentSubstitution((ClassConstantReference)psi);
      }
    }
    return null;
  }

  private static @Nullable String getFragmentSubstitution(@NotNull ClassConstantReference reference) {
    // tryCast yields null when resolution fails or the target is not a Field, and non-constant
    // fields are rejected on the next line.
    Field constant = ObjectUtils.tryCast(reference.resolve(), Field.class);
    return constant != null && constant.isConstant() ? resolveScalarValue(constant.getDefaultValue()) : null;
  }

  private static @Nullable String resolveScalarValue(PsiElement value) {
    if (value instanceof StringLiteralExpression) {
      return ((StringLiteralExpression)value).getContents();
    }
    else if (PhpPsiUtil.isOfType(value, PhpElementTypes.NUMBER)) {
      return PhpPsiUtil.getLiteralText(value);
    }
    return null;
  }

  private static @Nullable String getFragmentSubstitution(@NotNull ConstantReference reference) {
    // A reference that does not resolve, or resolves to something other than a Constant, gives
    // null.
    Constant constant = ObjectUtils.tryCast(reference.resolve(), Constant.class);
    return constant != null ? resolveScalarValue(constant.getValue()) : null;
  }
}
