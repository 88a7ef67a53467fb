package com.jetbrains.php.lang.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpLanguageTypeMap;

import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides access to the PHP-specific logic for {@link com.jetbrains.php.lang.psi.elements.Parameter} operations.
 *
 * <p><strong>This is an experimental API and is not subject to API compatibility requirements.</strong></p>
 */
@ApiStatus.Internal
public interface PhpParameterSupportService {
  /**
   * Returns final type of {@param parameter}.
   *
   * @param parameter a {@link Parameter} to get type from
   * @return the {@link PhpType} of {@param parameter}
   * @see PhpType
   * @see Parameter#getType()
   */
  @NotNull
  PhpType getType(@NotNull Parameter parameter);

  /**
   * Returns the declared type of the {@param parameter}.
   *
   * @param parameter a {@link Parameter} to get type from
   * @return the declared {@link PhpType} of {@param parameter}
   * @see Parameter#getType()
   */
  @NotNull
  PhpType getDeclaredType(@NotNull Parameter parameter);

  /**
   * Returns a {@link PhpType} representation of {@param parameter}.
   *
   * @param parameter a {@link Parameter} to get type
   * @return computed {@link PhpType}
   * @see Parameter#getLocalType()
   */
  @NotNull
  PhpType getLocalType(@NotNull Parameter parameter);

  /**
   * Returns the PHPDoc type of {@param parameter}.
   *
   * @param parameter a {@link Parameter} to get type
   * @return computed {@link PhpType}
   * @see #getLocalType(Parameter)
   * @see Parameter#getDocType()
   */
  @NotNull
  PhpType getDocType(@NotNull Parameter parameter);

  /**
   * Return the inferred type of {@param parameter}.
   *
   * @param parameter {@link Parameter} to get type
   * @return {@link PhpType} of the {@param parameter}
   * @see Parameter#getDocType()
   */
  @NotNull
  PhpType getInferredType(@NotNull Parameter parameter);

  /**
   * Returns the type of {@link Parameter#getDefaultValue()} expression of {@param parameter}.
   *
   * @param parameter {@link Parameter} to get type from
   * @return {@link PhpType} of the default value
   */
  @NotNull
  PhpType getDefaultValueType(@NotNull Parameter parameter);

  /**
   * Updates a parameter PSI after change of inferred document type.
   *
   * @param parameter {@link Parameter} to update
   * @param type {@link PhpType} to extract information from
   * @return {@code true} if update was performed successfully
   */
  boolean updateType(@NotNull Parameter parameter, @NotNull PhpType type);

  /**
   * Checks whether {@param parameter} is optional for the given call arguments.
   * <p>For example:</p>
   * <pre>{@code
   *  function f2($b, $c, $d = "") {
   *  }
   *  function test($a) {
   *      match(true) {
   *        $a == 42 => f2(1),
   *        $a == 43 => f2(1, 2),
   *      };
   *  }
   * }</pre>
   *
   * @param parameter {@link Parameter} to get optionality from
   * @param arguments List of {@link PsiElement}s
   * @return optionality of the given {@link Parameter}
   */
  boolean isOptionalForArguments(@NotNull Parameter parameter, @NotNull List<? extends PsiElement> arguments);

  /**
   * Checks if the current language level supports the parameter.
   *
   * @param parameter {@link Parameter} to check
   * @return {@code true} if the language level is supported
   */
  boolean isAvailableByLanguageLevel(@NotNull Parameter parameter);

  /**
   * Checks whether {@link Parameter#getDefaultValue()} is computable at compile time.
   *
   * @param parameter {@link Parameter} to check
   * @return {@code true} if the default value is computable at compile time
   */
  boolean isComputableCompileTimeDefaultValue(@NotNull Parameter parameter);

  /**
   * Accepts any named element, not only a Parameter. The result may be null, which is not the same
   * as an empty PhpType, so check for null before using it.
   */
  @Nullable
  PhpType getTypeFromLanguageMap(@NotNull PhpNamedElement param);

  /**
   * Unlike the lookup above, this accepts a null element, and it may itself return null. A result
   * can therefore be passed in without a check, but what comes back still has to be checked.
   */
  @Nullable
  PhpLanguageTypeMap getLanguageLevelTypeMap(@Nullable PhpNamedElement param);

  /**
   * A project is a required argument, so this cannot be called without a project context. The
   * returned type is never null, whatever the input type.
   */
  @NotNull
  PhpType transformPrimitiveTypes(@NotNull Project project, @NotNull PhpType paramType);

  /**
   * Returns custom PHP tags attached to {@param parameter}.
   *
   * @param parameter {@link Parameter} to get custom tags from
   * @return stream of custom tags for {@param parameter}
   */
  @NotNull
  Stream<PhpDocTag> customTags(@NotNull Parameter parameter);

  /**
   * Looked up in the application container on every call rather than cached here. A running
   * application with a registered implementation is required, because callers rely on the non-null
   * return.
   */
  static @NotNull PhpParameterSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpParameterSupportService.class);
  }
}
