package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service for resolving and inferring types of class references.
 *
 * @see PhpClassReferenceSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpClassReferenceSupportService {
  /**
   * Resolves global reference
   *
   * @param reference reference to resolve
   * @param namespace namespace
   * @param className class name
   * @return resolution result
   */
  @NotNull
  Collection<? extends PhpNamedElement> resolveGlobal(@NotNull PhpReference reference, String namespace, String className, boolean includeNew);


  /**
   * Resolves local reference
   *
   * @param reference reference to resolve
   * @return resolution result
   */
  @NotNull
  Collection<? extends PhpNamedElement> resolveLocal(@NotNull PhpReference reference);

  /**
   * Resolves local reference
   *
   * @return resolution result
   */
  @NotNull
  Set<? extends PhpNamedElement> resolveLocal(@NotNull PhpReference reference, String className, String fqn);

  /**
   * Get local fully qualified name
   *
   * @param reference reference to process
   * @return local FQN
   */
  @Nullable
  String getLocalFQN(@NotNull PhpReference reference);

  //Types Resolving
  @NotNull
  PhpType resolveLocalType(@NotNull ClassReference reference);

  /**
   * For a variable used in place of a class name, returns the fully qualified names it may hold.
   * The result is never null, so callers test it for emptiness.
   */
  @NotNull
  Collection<String> inferDynamicClassReferenceFQNs(@NotNull Variable variable);

  /**
   * Renames the reference to newElementName and returns the element that is now in the tree. That
   * element may differ from the argument, so callers should continue with the returned one.
   */
  @NotNull
  PsiElement handleElementRename(@NotNull ClassReference reference, @NotNull String newElementName);

  /**
   * Retrieves the PhpClassReferenceSupportService.
   *
   * @return the instance
   */
  static @NotNull PhpClassReferenceSupportService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpClassReferenceSupportService.class);
  }
}
