package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service for obtaining, inferring and processing data for PHP classes.
 * It represents a set of methods for working with PHP classes.
 *
 * @see com.jetbrains.php.lang.psi.elements.PhpClass
 * @see PhpClassSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpClassSupportService {

  /**
   * Retrieves the class icon for the given PhpClass element. The class icon can vary depending
   * on whether the class is abstract or final, and may include visibility information.
   *
   * @param phpClass the PhpClass element for which to retrieve the class icon
   * @return the Icon representing the class, or null if no icon is available
   */
  @Nullable
  Icon getClassIcon(@NotNull PhpClass phpClass);

  /**
   * Indicates that at least one of given fields is not available if php language level doesn't match
   *
   * @param fields all fields
   * @return should ignore fields?
   */
  boolean notAvailableByLanguageLevel(@NotNull Collection<Field> fields);

  /**
   * Whether the class is declared if the specified class is already declared via if-condition within the file.
   *
   * @param phpClass Class to check
   * @return Whether the first original class in the file is a wrapper with if-condition.
   */
  boolean isDeclaredIfNotExists(@NotNull PhpClass phpClass);

  /**
   * This method is used only for external class methods signature check
   */
  boolean suitsPhpStormStubsLanguageLevel(@NotNull Method method);

  /**
   * Cached values that depend on the PHP language level, such as the results of
   * notAvailableByLanguageLevel, should depend on this tracker so they are recomputed when the
   * level changes.
   */
  @NotNull
  ModificationTracker languageLevelChangedModificationTracker();

  /**
   * Returns resolved type of field reference using runtime analysis in order to ensure that field change will trigger recalculation
   */
  @NotNull
  PhpType getFieldReferenceType(@NotNull FieldReference reference);

  /**
   * {@link Method#canCallSuper()}
   */
  boolean canCallSuperMethod(@Nullable Method method);

  /**
   * Collects assignments of field reference in the class constructor
   *
   * @return map of assignments (field reference key is field name without starting $)
   */
  @NotNull
  MultiMap<String, FieldReference> getConstructorAssignmentsPerField(@NotNull PhpClass phpClass);

  /**
   * Groups assignments made in a test class's set-up method by field name, as
   * getConstructorAssignmentsPerField does for the constructor. A field assigned more than once
   * keeps every assignment under its key. The map is never null.
   */
  @NotNull
  MultiMap<String, AssignmentExpression> getPhpUnitSetUpAssignmentsPerField(@NotNull PhpClass containingClass);

  /**
   * @return all $this->fieldName record, who is not a part of class declaration, and represents dynamic (not-declared) fields
   */
  @NotNull
  Collection<Field> getDynamicFields(@NotNull PhpClass phpClass, @NotNull MultiMap<CharSequence, Field> fieldsByName);

  /**
   * Checks if the PHP class has at least one generic mixin.
   *
   * @param phpClass the PhpClass instance to check
   * @return true if the class has at least one generic mixin, false otherwise
   */
  boolean hasGenericMixins(@NotNull PhpClass phpClass);

  /**
   * Returns all mixins (including generic mixins) for the class with mapped generics.
   *
   * @param containingClass the PHP class to retrieve mixins from
   * @param genericMapping mapping of generic parameters to actual types
   * @return array of all mixin classes (both regular and generic mixins with mapped generics)
   */
  PhpClass @NotNull [] getMixinsIncludingGeneric(@NotNull PhpClass containingClass, @NotNull Map<String, String> genericMapping);

  /**
   * Creates a generic mapping from class instantiation with explicit generic type arguments.
   *
   * @param currentClass the PHP class element
   * @param signature the generic instantiation type signature string
   * @return mapping of generic parameter names to their actual types
   */
  @NotNull
  Map<String, String> createGenericMappingFromInstantiation(PhpNamedElement currentClass, String signature);

  /**
   * Retrieves the instance of the PhpClassSupportService.
   *
   * @return The instance of the PhpClassSupportService service.
   */
  static @NotNull PhpClassSupportService getInstance() {
    // The lookup is application-wide, so a single instance serves every open project.
    return ApplicationManager.getApplication().getService(PhpClassSupportService.class);
  }
}
