/*
 * Contract for pluggable type providers registered under a named extension point. Each provider is
 * identified by a single-character key, infers a type for a PSI element, completes signature
 * expressions, and resolves them to named elements.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface PhpTypeProvider4 {
  ExtensionPointName<PhpTypeProvider4> EP_NAME = ExtensionPointName.create("com.jetbrains.php.typeProvider4");

  /**
   * Matched against the second character of a '#'-prefixed signature to select this provider.
   */
  char getKey();

  @Nullable
  PhpType getType(PsiElement element);

  @Nullable
  PhpType complete(String expression, Project project);

  /**
   * Both flags default to false; implementations override them to opt in.
   */
  default boolean emptyResultIsComplete() { return false; }

  default boolean interceptsNativeSignature() { return false; }

  Collection<? extends PhpNamedElement> getBySignature(String expression, Set<String> visited, int depth, Project project);
}
