/*
 * Reference-graph node for a PHP method that adds super and derived method links, plus modifier,
 * constructor and test flags, to the function node.
 */
package com.jetbrains.php.lang.inspections.reference.elements;

import com.jetbrains.php.lang.psi.elements.Method;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpRefMethod extends PhpRefFunction, PhpRefClassMember {
  /**
   * One shared zero-length array; it cannot be changed, so a single instance serves every caller.
   */
  PhpRefMethod @NotNull [] EMPTY_ARRAY = new PhpRefMethod[0];

  @Override
  @Nullable Method getPhpElement();

  @NotNull Collection<PhpRefMethod> getSuperMethods();

  @NotNull Collection<PhpRefMethod> getDerivedMethods();

  @Override
  boolean hasBody();

  boolean isConstructor();

  @Override
  boolean isAbstract();

  @Override
  boolean isStatic();

  @Override
  boolean isFinal();

  boolean isTest();

  boolean isWithStaticConstructor();

  boolean isExternalOverride();
}
