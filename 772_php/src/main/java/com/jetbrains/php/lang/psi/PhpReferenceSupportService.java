/*
 * Declares the PHP reference operations that PSI code hands off to. These cover computing a
 * reference's local type, finding constants, functions and namespaces by name within a Project,
 * collecting use-list imports, and resolving callable targets. Each method takes its context
 * explicitly, as a PhpReference, FunctionReference, Variable or Project together with name
 * strings. The implementation registered with the application is fetched through getInstance.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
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
import org.jetbrains.annotations.Nullable;

/**
 * <p><strong>This is an experimental API and is not subject to API compatibility requirements.</strong></p>
 */
@ApiStatus.Internal
public interface PhpReferenceSupportService {
  @NotNull
  PhpType getLocalType(@NotNull PhpReference element);

  /**
   * This overload takes a collection of already resolved named elements, so a caller that holds
   * the resolution results can pass them in with the reference.
   */
  @NotNull
  PhpType getLocalType(@NotNull PhpReference element, @NotNull Collection<? extends PhpNamedElement> resolved);

  /**
   * Returns a non-null collection even when nothing matches, so callers test for emptiness rather
   * than null.
   */
  @NotNull
  Collection<? extends PhpNamedElement> constantsByName(
    @NotNull Project project, @NotNull String fqn, @NotNull String name, boolean exactNamespace);

  @NotNull
  String wrapPotentialGlobalEntry(@NotNull String namespace);

  /**
   * The argument has the same PhpPsiElement type that PhpUseSupportService.findScopeForUseOperator
   * returns, but that method may return null, so check its result before passing it here.
   */
  @NotNull
  List<PhpUseList> collectImports(@NotNull PhpPsiElement scopeForUseOperator);

  @NotNull
  Collection<PhpNamespace> namespacesByName(@NotNull Project project, @NotNull String fqn);

  @NotNull
  Collection<String> childNamespacesByParentName(@NotNull Project project, @NotNull String fqn);

  /**
   * May return null, so callers must check the result before using the reference.
   */
  @Nullable
  PhpNamespaceReference createNamespaceReference(@NotNull Project project, @NotNull String fqn);

  /**
   * Takes the same project, fqn, name and exactNamespace arguments as constantsByName, in the same
   * order.
   */
  @NotNull
  Collection<? extends PhpNamedElement> functionsByName(
    @NotNull Project project, @NotNull String fqn, @NotNull String name, boolean exactNamespace);

  @NotNull
  Collection<? extends PhpNamedElement> resolveInvokeMethods(@NotNull PhpReference reference);

  /**
   * Returns nothing and adds the found elements into the caller's set. Because it is a Set, an
   * element already present is not added twice.
   */
  void addAssignedClosures(@NotNull Variable variable, @NotNull Set<? super PhpNamedElement> result);

  @NotNull
  Collection<String> functionCallbackSignatureParts(@NotNull FunctionReference reference);

  /**
   * Takes only the signature string, with no project or PSI element.
   */
  boolean isPsalmAdvancedCallableSigned(@NotNull String signature);

  /**
   * Computes the return type of a generic function call from the call's arguments.
   *
   * @param returnType Original return type - needs to be replaced with computed one
   * @return computed type for return of the generic function or {@code returnType} if no changes needed
   * @see PhpReferenceSupportService#functionCallbackSignatureParts(FunctionReference)
   */
  @NotNull
  PhpType compactGenericReturnType(@NotNull FunctionReference functionReference, @NotNull PhpType returnType);

  /**
   * Asks the running application for the service registered under this interface type.
   */
  static @NotNull PhpReferenceSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpReferenceSupportService.class);
  }
}
