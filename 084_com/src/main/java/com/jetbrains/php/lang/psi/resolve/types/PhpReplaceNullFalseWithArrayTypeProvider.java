/*
 * Rewrites a resolved type so that null becomes array and false is dropped. getType and
 * getBySignature contribute nothing and return null, so the provider works only through signatures
 * carrying its KEY. replaceNullFalseWithArray creates those signatures when a type has no null or
 * false yet. complete later resolves the global type behind such a signature and applies the same
 * rewrite again, so deferred parts are handled once they are known.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpReplaceNullFalseWithArrayTypeProvider implements PhpTypeProvider4 {
  public static final PhpCharBasedTypeKey KEY = new PhpCharTypeKey('\u8105');

  @Override
  public char getKey() {
    return KEY.getKey();
  }

  @Nullable
  @Override
  public PhpType getType(PsiElement e) {
    return null;
  }

  @Override
  public @Nullable PhpType complete(String expression, Project project) {
    // Skips the two-character prefix before the payload, resolves the rest globally, then
    // reapplies the rewrite.
    return replaceNullFalseWithArray(PhpType.global(project, expression.substring(2)));
  }

  @Override
  public Collection<? extends PhpNamedElement> getBySignature(String expression, Set<String> visited, int depth, Project project) {
    return null;
  }


  /**
   * If the type may be null or false, replaces null with array and drops false;
   * otherwise re-signs the signed parts of the type with this provider's key.
   */
  public static PhpType replaceNullFalseWithArray(PhpType t) {
    // Example: string|false gives string|false|array after exchangeNullWithArray, then
    // string|array after filterFalse. int|null gives int|array.
    return PhpType.intersects(t, PhpType.or(PhpType.NULL, PhpType.FALSE)) ?
           exchangeNullWithArray(t).filterFalse() :
           t.map(type -> PhpType.isSignedType(type) ? KEY.sign(type) : type);
  }

  public static @NotNull PhpType exchangeNullWithArray(PhpType t) {
    // Array is added even when the type held only false and no null.
    return new PhpType().add(t.filterNull()).add(PhpType.ARRAY);
  }
}
