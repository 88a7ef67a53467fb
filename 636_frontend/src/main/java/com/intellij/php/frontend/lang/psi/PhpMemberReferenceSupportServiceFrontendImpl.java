/*
 * Implements the member-reference support service with fixed answers that ignore their arguments.
 * Lookups return null or an immutable empty list, and the type-refining calls hand back one of the
 * types they were given. Every boolean query answers false, and renaming a field reference always
 * throws. Callers therefore see no generic instantiation, no signature parts, no fallback or
 * constructor-assigned fields, no anonymous classes and no presentable file path.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.lang.psi.PhpMemberReferenceSupportService;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.PhpMemberResolveResult;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpMemberReferenceSupportServiceFrontendImpl implements PhpMemberReferenceSupportService {
  @Override
  public @Nullable String findGenericInstantiationType(@NotNull PhpType classReferenceType, @NotNull String fqn) {
    return null;
  }

  @Override
  public @NotNull PhpType substituteTypesWithMapping(@NotNull PhpType baseType,
                                                     @NotNull Map<String, String> mapping,
                                                     int recursionDepth) {
    // The base type comes back unchanged, so the mapping and recursion depth have no effect and no
    // type name is ever replaced.
    return baseType;
  }

  @Override
  public @NotNull Collection<String> getSignatureParts(@NotNull MemberReference reference) {
    return List.of();
  }

  @Override
  public @NotNull PhpType refineMethodGlobalType(@NotNull MethodReference reference,
                                                 @NotNull PhpType rawType,
                                                 @NotNull PhpType globalType) {
    // The raw type is ignored and the global type passed in is returned as-is, so the refined
    // result equals what the caller already had.
    return globalType;
  }

  @Override
  public @Nullable PhpClass findAnonymousClass(@NotNull PsiElement position, @NotNull String fqn) {
    return null;
  }

  @Override
  public @NotNull Collection<PhpMemberResolveResult> resolveFieldReferenceUndefinedFallback(@NotNull FieldReference reference) {
    return List.of();
  }

  @Override
  public @NotNull Collection<Field> resolveConstructorAssignedFields(@NotNull MemberReference reference,
                                                                     @NotNull PhpClass klass,
                                                                     @NotNull CharSequence name) {
    return List.of();
  }

  @Override
  public boolean isNonPrivateFieldWithTypeOnlyFromDefaultValue(@NotNull PhpNamedElement element) {
    return false;
  }

  @Override
  public boolean isDfaReachable(@NotNull ClassConstantReference reference) {
    // Answering false reports every class constant reference as not reachable by data-flow
    // analysis.
    return false;
  }

  @Override
  public @NotNull PsiElement renameFieldReference(@NotNull FieldReference reference, @NotNull String name) {
    // No element is ever returned despite the NotNull result, so any rename that reaches this
    // method ends in IncorrectOperationException and callers must be ready to handle it.
    throw new IncorrectOperationException("Renaming PHP elements is not supported on the frontend");
  }

  @Override
  public boolean isPassByRefParameter(@NotNull PsiElement element, boolean global) {
    return false;
  }

  @Override
  public boolean methodSignatureMatches(@NotNull ParameterListOwner call, @NotNull Method method) {
    // False here means no call is ever treated as matching a method's signature, whatever its
    // arguments are.
    return false;
  }

  @Override
  public @Nullable String getPresentablePathForFile(@Nullable VirtualFile file, @NotNull Project project) {
    return null;
  }
}
