/*
 * Reference-graph node for a PHP class field that exposes read and write usage, constancy, and
 * links to derived fields and to a mirror field.
 */
package com.jetbrains.php.lang.inspections.reference.elements;

import com.jetbrains.php.lang.psi.elements.Field;

import java.util.Collection;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpRefField extends PhpRefElement, PhpRefClassMember {
  /**
   * One shared zero-length array, safe to reuse because an empty array cannot be changed.
   */
  PhpRefField @NotNull [] EMPTY_FIELD_ARRAY = new PhpRefField[0];

  @Override
  @Nullable Field getPhpElement();

  boolean isConstant();

  boolean isOnlyAssignedInInitializer();

  boolean isForWriting();

  boolean isForReading();

  @NotNull Collection<PhpRefField> getDerivedFields();

  @Nullable PhpRefField getRefMirror();

}
