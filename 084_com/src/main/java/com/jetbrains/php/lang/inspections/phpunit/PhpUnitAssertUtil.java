/*
 * Static helpers for PHPUnit inspections, with no shared state. One helper checks whether an
 * element lies inside a class that extends the root test class. The other checks whether a method
 * call resolves only to methods declared in PHPUnit's assert class, under either the
 * underscore-style or the namespaced name.
 */
package com.jetbrains.php.lang.inspections.phpunit;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpUnitAssertUtil {

  private static final String PHPUNIT_ASSERT_FQN = "\\PHPUnit_Framework_Assert";

  private static final String PHPUNIT6_ASSERT_FQN = "\\PHPUnit\\Framework\\Assert";

  private PhpUnitAssertUtil() {
  }

  public static boolean isInsideTestClass(@Nullable PsiElement psiElement) {
    PhpClass currentClass = PhpPsiUtil.getParentOfClass(psiElement, PhpClass.class);
    return currentClass != null && PhpUnitUtil.extendsRootTestClass(currentClass);
  }

  public static boolean isImplementedInPhpUnitAssertClass(@NotNull MethodReference methodReference) {
    // Strict resolution is used, and targets with no containing class are dropped, so the set
    // holds only the distinct declaring classes.
    final Set<PhpClass> classes =
      methodReference.multiResolveStrict(Method.class).stream().map(PhpClassMember::getContainingClass).filter(Objects::nonNull)
        .collect(Collectors.toSet());
    // The isEmpty check makes an unresolved call return false, since an all-match test over no
    // classes would pass; FQNs are compared ignoring case, as PHP class names are
    // case-insensitive.
    return !classes.isEmpty() && ContainerUtil.and(classes, c -> {
      return StringUtil.equalsIgnoreCase(PHPUNIT_ASSERT_FQN, c.getFQN()) ||
             StringUtil.equalsIgnoreCase(PHPUNIT6_ASSERT_FQN, c.getFQN());
    });
  }
}
