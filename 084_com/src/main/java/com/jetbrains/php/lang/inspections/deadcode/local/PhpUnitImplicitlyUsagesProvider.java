/*
 * Treats every PHP class, and every class member, as implicitly used when its enclosing class is a
 * runnable PHPUnit test class. For each class the test-class check is cached and recomputed after
 * any PSI modification. Reads and writes are never reported as implicit.
 */
package com.jetbrains.php.lang.inspections.deadcode.local;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpUnitImplicitlyUsagesProvider implements ImplicitUsageProvider {
  private static final @NotNull Key<CachedValue<Boolean>> CACHED_PHPUNIT_USAGE_KEY = Key.create("php.unused.local.symbol.reference.phpunit.key");

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    if ((element instanceof PhpClassMember || element instanceof PhpClass)) {
      // A member is judged by the class that contains it, so every member of a test class counts
      // as used.
      return checkClass(PhpPsiUtil.getParentOfClass(element, false, PhpClass.class));
    }
    return false;
  }

  public boolean checkClass(@Nullable final PhpClass phpClass) {
    // A null class, for example a member with no enclosing class, yields false without touching
    // the cache.
    return phpClass != null && CachedValuesManager.getCachedValue(
      phpClass, CACHED_PHPUNIT_USAGE_KEY,
      () -> CachedValueProvider.Result
        .create(PhpUnitUtil.isRunnableTestClass(phpClass), PsiModificationTracker.MODIFICATION_COUNT)
    );
  }

  public boolean isImplicitRead(@NotNull PsiElement element) {
    return false;
  }

  public boolean isImplicitWrite(@NotNull PsiElement element) {
    return false;
  }
}
