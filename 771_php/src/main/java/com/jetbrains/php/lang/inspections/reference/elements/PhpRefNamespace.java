/*
 * Reference-graph node for a PHP namespace that only narrows the element accessor to PhpNamespace.
 */
package com.jetbrains.php.lang.inspections.reference.elements;

import com.jetbrains.php.lang.psi.elements.PhpNamespace;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpRefNamespace extends PhpRefElement {

  @Override
  @Nullable PhpNamespace getPhpElement();


}
