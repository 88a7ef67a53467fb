/*
 * Implements PhpReferenceSupportService with fixed, neutral answers that read none of their
 * arguments. Type queries give PhpType.EMPTY. The name lookups, import collection and callback
 * signature parts give empty lists. Input signatures and types pass through unchanged, and
 * namespace reference creation gives null. The class has no fields, so calls share no state and
 * their order does not matter.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.lang.psi.PhpReferenceSupportService;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class PhpReferenceSupportServiceFrontendImpl implements PhpReferenceSupportService {
  @Override
  public @NotNull PhpType getLocalType(@NotNull PhpReference reference) {
    // No local type is computed for the reference, and the empty type is returned instead of null.
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType getLocalType(@NotNull PhpReference reference, @NotNull Collection<? extends PhpNamedElement> targets) {
    // The candidate targets are ignored, so a reference with one target or with many gets the same
    // empty type.
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> constantsByName(@NotNull Project project,
                                                                        @NotNull String name,
                                                                        @NotNull String namespaceName,
                                                                        boolean allowGlobal) {
    // List.of() is immutable, so callers must copy the result before adding to it. Neither the
    // namespace nor allowGlobal changes the result.
    return List.of();
  }

  @Override
  public @NotNull String wrapPotentialGlobalEntry(@NotNull String signature) {
    // The signature comes back unchanged, so "foo" stays "foo" and no global wrapping is applied.
    return signature;
  }

  @Override
  public @NotNull List<PhpUseList> collectImports(@NotNull PhpPsiElement scope) {
    // No use lists are gathered from the scope, whatever it contains.
    return List.of();
  }

  @Override
  public @NotNull Collection<PhpNamespace> namespacesByName(@NotNull Project project, @NotNull String name) {
    // Returns an empty immutable list for any name, including an empty one.
    return List.of();
  }

  @Override
  public @NotNull Collection<String> childNamespacesByParentName(@NotNull Project project, @NotNull String parentName) {
    // No child namespaces are reported for any parent name.
    return List.of();
  }

  @Override
  public PhpNamespaceReference createNamespaceReference(@NotNull Project project, @NotNull String name) {
    // Returns null although the result carries no @Nullable mark, so callers must check it before
    // use.
    return null;
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> functionsByName(@NotNull Project project,
                                                                        @NotNull String name,
                                                                        @NotNull String namespaceName,
                                                                        boolean allowGlobal) {
    // Function lookup mirrors the constant lookup: an empty, immutable result whatever the name,
    // namespace or allowGlobal flag.
    return List.of();
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveInvokeMethods(@NotNull PhpReference callableReference) {
    // No invoke methods are resolved for the callable reference.
    return List.of();
  }

  /**
   * The result set is left exactly as passed in, because no closures are added.
   */
  @Override
  public void addAssignedClosures(@NotNull Variable variable, @NotNull Set<? super PhpNamedElement> result) {}

  @Override
  public @NotNull Collection<String> functionCallbackSignatureParts(@NotNull FunctionReference reference) {
    // Gives no signature parts for any function reference.
    return List.of();
  }

  @Override
  public boolean isPsalmAdvancedCallableSigned(@NotNull String type) {
    // Answers false for every type string, including an empty one.
    return false;
  }

  @Override
  public @NotNull PhpType compactGenericReturnType(@NotNull FunctionReference reference, @NotNull PhpType type) {
    // The given type is returned without any compaction.
    return type;
  }
}
