/*
 * Implements PhpParameterSupportService with fixed answers for every parameter. Every type query
 * yields PhpType.EMPTY, type updates are refused, both checks on language level and default value
 * pass, and the two map lookups give null. The only parameter state ever read is its own optional
 * flag. The class has no fields, so its methods share no state and may be called in any order.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpParameterSupportService;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.stubs.PhpLanguageTypeMap;

import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpParameterSupportServiceFrontendImpl implements PhpParameterSupportService {
  @Override
  public @NotNull PhpType getType(@NotNull Parameter parameter) {
    // The result is the shared empty type rather than null, which keeps the @NotNull contract. The
    // five type getters below behave the same way.
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType getDeclaredType(@NotNull Parameter parameter) {
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType getLocalType(@NotNull Parameter parameter) {
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType getDocType(@NotNull Parameter parameter) {
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType getInferredType(@NotNull Parameter parameter) {
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType getDefaultValueType(@NotNull Parameter parameter) {
    return PhpType.EMPTY;
  }

  @Override
  public boolean updateType(@NotNull Parameter parameter, @NotNull PhpType type) {
    // Returns false and stores nothing, so the given type is dropped and the parameter is left as
    // it was.
    return false;
  }

  @Override
  public boolean isOptionalForArguments(@NotNull Parameter parameter,
                                        @NotNull List<? extends PsiElement> arguments) {
    // The argument list is ignored, so an empty list and a three-element list give the same
    // answer: the parameter's own optional flag.
    return parameter.isOptional();
  }

  @Override
  public boolean isAvailableByLanguageLevel(@NotNull Parameter parameter) {
    // Returns true for every parameter, without checking any language level.
    return true;
  }

  @Override
  public boolean isComputableCompileTimeDefaultValue(@NotNull Parameter parameter) {
    // Returns true whatever the parameter's default value is.
    return true;
  }

  @Override
  public @Nullable PhpType getTypeFromLanguageMap(@NotNull PhpNamedElement element) {
    // Returns null, which the @Nullable result allows, so callers get no type from any language
    // map.
    return null;
  }

  @Override
  public @Nullable PhpLanguageTypeMap getLanguageLevelTypeMap(@Nullable PhpNamedElement element) {
    // Returns null even for a non-null element, so no language-level map is ever supplied.
    return null;
  }

  @Override
  public @NotNull PhpType transformPrimitiveTypes(@NotNull Project project, @NotNull PhpType type) {
    // The given type is returned as is, with no primitive type rewritten.
    return type;
  }

  @Override
  public @NotNull Stream<PhpDocTag> customTags(@NotNull Parameter parameter) {
    // Yields an empty stream, so callers that collect custom tags get none.
    return Stream.empty();
  }
}
