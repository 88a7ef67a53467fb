/*
 * Reference-graph node for a PHP function; setters with no arguments record body presence, body
 * emptiness and closure status, and the matching getters read them back.
 */
package com.jetbrains.php.lang.inspections.reference.elements;

import com.jetbrains.php.lang.psi.elements.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpRefFunction extends PhpRefElement {
  @Nullable
  @Override Function getPhpElement();

  void setHasBody();

  void setEmptyBody();

  void setClosure();

  boolean hasBody();

  boolean isBodyEmpty();

  boolean isClosure();

  PhpRefParameter @NotNull [] getParameters();
}
