package com.jetbrains.php.lang.psi;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Service for obtaining, inferring and processing data for PHP functions.
 * It represents a set of methods for working with PHP functions.
 *
 * @see com.jetbrains.php.lang.psi.elements.Function
 * @see PhpFunctionSupportService#getInstance()
 */
@ApiStatus.Internal
public interface PhpFunctionSupportService {

  /**
   * @param psiElement for which stub-based PsiElement
   * @return The PhpType from the gist or stub associated (upon failure to retrieve the type from the gist)
   * with the given stub-based PsiElement.
   */
  @Nullable
  PhpType getLocalTypeFromGistOrStub(@NotNull StubBasedPsiElementBase<?> psiElement);

  /**
   * Retrieves a mapping of lowercase element names to their types.
   *
   * @param type PhpType
   * @return map of lowercase element names to their types
   */
  @NotNull
  Map<String, String> getShortNameToParametrisedTypes(@NotNull PhpType type);

  /**
   * Generalises the type by replacing all the int ranges with the general int type.
   *
   * @param type the original type
   * @return the generalised type
   */
  @NotNull
  PhpType generaliseIntRange(@NotNull PhpType type);

  /**
   * Retrieves the inferred PHP type from the given PHP control flow.
   *
   * @param controlFlow the PHP control flow instance to infer the type from
   * @param calledFromHandler a function that takes a PsiElement and returns a Boolean value indicating whether the element
   *                          is from the handler or from the framework
   * @return the inferred PHP type
   */
  @NotNull
  PhpType getInferredControlFlowType(@NotNull PhpControlFlow controlFlow, @NotNull Function<PsiElement, Boolean> calledFromHandler);

  /**
   * Retrieves the "getValue" PHP type from the given PsiElement.
   *
   * @param element the PsiElement instance to infer the type from
   * @return the inferred PHP type
   */
  @NotNull
  PhpType getValueType(@Nullable PsiElement element);

  /**
   * Update the return type of the given PHP function.
   *
   * @param function the PHP function instance to update the return type of
   * @param type the new return type
   * @return whether the return type was successfully updated
   */
  boolean updateReturnType(@NotNull com.jetbrains.php.lang.psi.elements.Function function, @NotNull PhpType type);

  /**
   * Retrieves the custom return tags from the PHP documentation comments as a detailed list
   *
   * @param docComment the PHP documentation comment instance to retrieve the tags from
   * @return the list of custom return tags
   */
  @NotNull
  Collection<PhpDocTag> getCustomReturnTags(@Nullable PhpDocComment docComment);

  /**
   * get all class exceptions from the function documentation comments
   */
  @NotNull
  Collection<String> getDocExceptions(@Nullable PhpDocComment docComment);

  /**
   * Retrieves the PhpFunctionSupportService.
   *
   * @return The instance of the PhpFunctionSupportService service.
   */
  static @NotNull PhpFunctionSupportService getInstance() {
    // Most methods here accept a null element or doc comment, yet the collection and type results
    // are never null. The lookup is application-wide.
    return ApplicationManager.getApplication().getService(PhpFunctionSupportService.class);
  }
}
