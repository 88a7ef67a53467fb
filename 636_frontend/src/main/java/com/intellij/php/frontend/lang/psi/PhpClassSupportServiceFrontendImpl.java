/*
 * Gives fixed neutral answers to class queries on the frontend, so callers keep working without
 * language-level or index data. There is no icon, no dynamic fields, mixins or constructor
 * assignments, and an empty field-reference type. Checks are permissive, and the language-level
 * tracker never changes, so anything cached against it stays valid.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.lang.psi.PhpClassSupportService;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// this is the frontend implementation, which doesn't do anything
@ApiStatus.Internal
public final class PhpClassSupportServiceFrontendImpl implements PhpClassSupportService {
  @Override
  public @Nullable Icon getClassIcon(@NotNull PhpClass aClass) {
    return null;
  }

  @Override
  public boolean notAvailableByLanguageLevel(@NotNull Collection<Field> fields) {
    // Returning false means no field set is reported as unavailable at the current language level.
    return false;
  }

  @Override
  public boolean isDeclaredIfNotExists(@NotNull PhpClass c) {
    return false;
  }

  @Override
  public boolean suitsPhpStormStubsLanguageLevel(@NotNull Method method) {
    // Returning true accepts every stub method whatever its language level.
    return true;
  }

  @Override
  public @NotNull ModificationTracker languageLevelChangedModificationTracker() {
    // NEVER_CHANGED keeps a constant modification count, so values cached with this tracker are
    // never invalidated by a language level change.
    return ModificationTracker.NEVER_CHANGED;
  }

  @Override
  public @NotNull PhpType getFieldReferenceType(@NotNull FieldReference ref) {
    return PhpType.EMPTY;
  }

  @Override
  public boolean canCallSuperMethod(@Nullable Method method) {
    // Permits a super method call for any input, including null.
    return true;
  }

  @Override
  public @NotNull MultiMap<String, FieldReference> getConstructorAssignmentsPerField(@NotNull PhpClass phpClass) {
    return MultiMap.empty();
  }

  @Override
  public @NotNull MultiMap<String, AssignmentExpression> getPhpUnitSetUpAssignmentsPerField(@NotNull PhpClass phpClass) {
    return MultiMap.empty();
  }

  @Override
  public @NotNull Collection<Field> getDynamicFields(@NotNull PhpClass aClass,
                                                     @NotNull MultiMap<CharSequence, Field> knownFields) {
    // The knownFields map is ignored, and no dynamic fields are added to the ones already known.
    return List.of();
  }

  @Override
  public boolean hasGenericMixins(@NotNull PhpClass aClass) {
    return false;
  }

  @Override
  public PhpClass @NotNull [] getMixinsIncludingGeneric(@NotNull PhpClass aClass,
                                                        @NotNull Map<String, String> genericParameterToRealTypeMapping) {
    // Because no generic mixins are reported, the mapping argument is unused and the shared empty
    // array is returned.
    return PhpClass.EMPTY_ARRAY;
  }

  @Override
  public @NotNull Map<String, String> createGenericMappingFromInstantiation(PhpNamedElement element, String genericInstantiationType) {
    // Map.of() is immutable, so callers cannot add mappings to the result.
    return Map.of();
  }
}
