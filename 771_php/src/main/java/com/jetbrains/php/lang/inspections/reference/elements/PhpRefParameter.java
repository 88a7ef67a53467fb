/*
 * Reference-graph node for a function parameter that tracks reads, writes, its index and its
 * owning function node.
 */
package com.jetbrains.php.lang.inspections.reference.elements;

import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpRefParameter extends PhpRefElement {
  /**
   * One shared zero-length array, reusable because an empty array cannot be changed.
   */
  PhpRefParameter[] EMPTY_ARRAY = new PhpRefParameter[0];

  @Override
  @Nullable PhpNamedElement getPhpElement();

  @Nullable PhpRefFunction getRefScopeHolder();

  boolean isUsedForReading();

  boolean isUsedForWriting();

  int getIndex();

  void paramReferenced(boolean referencedInTraversal);

  boolean isPromotedField();
}
