/*
 * Reference-graph node for a PHP constant that narrows the element accessor to Constant and by
 * default reports no outgoing references.
 */
package com.jetbrains.php.lang.inspections.reference.elements;

import com.intellij.codeInspection.reference.RefElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.psi.elements.Constant;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpRefConstant extends PhpRefElement {

  @Override
  @Nullable Constant getPhpElement();

  /**
   * Returns an empty list, so a constant node has no out-edges unless an implementation overrides
   * this.
   */
  default @NotNull Collection<RefElement> getOutReferences() {
    return ContainerUtil.emptyList();
  }

}
