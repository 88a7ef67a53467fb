package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.PhpExpressionClassNamesProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides class names for:
 * 1) String literals holding a class name
 * 2) PHP class name constant expressions: Foo\Bar::class
 *
 * Extracts strings from literal expressions and transforms them into a fully qualified name.
 * A literal that contains variables or whitespace yields a single null entry.
 *
 * Does not check that the string is an actual class name.
 */
@ApiStatus.Internal
public final class PhpNativeExpressionClassNamesProvider implements PhpExpressionClassNamesProvider {
  @Override
  public Collection<@Nullable String> getClassNames(@NotNull PsiElement element) {
    if (element instanceof StringLiteralExpression stringLiteralExpression) {
      var fqn = getFqnFromAssignedStringLiteral(stringLiteralExpression);
      // A literal that cannot be read as a class name gives one null entry, unlike the empty list
      // returned for unsupported elements.
      return fqn != null ? fqn.getTypes() : Collections.singletonList(null);
    }
    // Only the special `::class` constant is handled; any other class constant falls through to
    // the empty list.
    if (element instanceof ClassConstantReference classConstantReference &&
        PhpLangUtil.equalsClassConstantNames(classConstantReference.getName(), "class")) {
      PhpExpression reference = classConstantReference.getClassReference();
      // A class part that is not a plain class reference, such as `$obj::class`, yields the empty
      // list.
      if (reference instanceof ClassReference classReference) {
        return Collections.singletonList(classReference.getFQN());
      }
    }
    return Collections.emptyList();
  }

  @Nullable
  private static PhpType getFqnFromAssignedStringLiteral(@Nullable StringLiteralExpression stringLiteralExpression) {
    if (stringLiteralExpression == null) {
      return null;
    }
    // Interpolated variables make the value unknown during analysis, so no name is produced.
    if (PhpPsiUtil.getChildByCondition(stringLiteralExpression, Variable.INSTANCEOF) != null) {
      return null;
    }

    String text;
    // Single-quoted contents have backslash escapes undone, so `'Foo\\Bar'` becomes `Foo\Bar`.
    // Double-quoted contents are used as written.
    if (stringLiteralExpression.isSingleQuote()) {
      text = StringUtil.unescapeBackSlashes(stringLiteralExpression.getContents());
    }
    else {
      text = stringLiteralExpression.getContents();
    }

    if (StringUtil.containsWhitespaces(text)) {
      return null;
    }

    PhpType newInstanceType = new PhpType();
    // The name is made fully qualified but never checked against declared classes.
    newInstanceType.add(PhpLangUtil.toFQN(text));
    return newInstanceType;
  }
}
