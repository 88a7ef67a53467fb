/*
 * Declares the variable analysis that PSI code hands off to. It covers resolving a Variable
 * locally, globally or both, reading its PhpDoc comment, tags and type, collecting declarations in
 * a scope, and producing completion variants. Results come back in several shapes: a single
 * PsiElement, ResolveResult arrays, collections, sets and streams. Nullable returns mark lookups
 * that may find nothing. The implementation is fetched through getInstance from the application's
 * services.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public interface PhpVariableSupportService {

  @Nullable
  PsiElement resolve(@NotNull Variable variable);

  /**
   * The returned array is never null; incompleteCode is passed in as a flag alongside the
   * variable.
   */
  ResolveResult @NotNull [] multiResolve(@NotNull Variable variable, boolean incompleteCode);

  @NotNull
  Collection<? extends PhpNamedElement> resolveLocal(@NotNull Variable variable);

  @NotNull
  Collection<? extends PhpNamedElement> resolveGlobal(@NotNull Variable variable, boolean isIncomplete);

  /**
   * Returns a Stream, which can be consumed only once, so collect it first if the results are
   * needed more than once.
   */
  @NotNull
  Stream<? extends PhpNamedElement> resolveVariables(@NotNull Variable variable, boolean preferNonGlobal);

  @NotNull
  Collection<String> getSignatureParts(@NotNull Variable variable);

  @NotNull
  PhpType getDocType(@NotNull Variable variable);

  @NotNull
  Collection<PhpDocTag> getDocTags(@NotNull Variable variable);

  @Nullable
  ItemPresentation getPresentation(@NotNull Variable variable);

  boolean isReferenceTo(@NotNull Variable variable, @NotNull PsiElement mayBeReferenceTo);

  /**
   * Takes any PsiElement rather than a Variable, together with a recursive flag.
   */
  boolean isPassByRefParameter(@NotNull PsiElement variable, boolean recursive);

  @Nullable
  PhpDocComment getDocComment(@NotNull Variable variable);

  /**
   * Accepts any element and a nullable memberName, and always returns a non-null set.
   */
  @NotNull
  Set<? extends PhpNamedElement> collectDeclarations(@NotNull PsiElement element,
                                                     boolean withGlobal,
                                                     @Nullable
                                                     String memberName);

  /**
   * Same arguments as collectDeclarations except that the first is named as the scope itself; the
   * result is also a non-null set.
   */
  @NotNull
  Set<? extends PhpNamedElement> collectDeclarationsByScope(@NotNull PsiElement scope,
                                                            boolean withGlobal,
                                                            @Nullable String memberName);

  /**
   * Returns a Collection rather than a Set, so the type does not rule out duplicates.
   */
  @NotNull
  Collection<? extends PhpNamedElement> collectDeclarationsWithExternalRef(@NotNull PsiElement scope,
                                                                           boolean withGlobal,
                                                                           @Nullable String referenceName);

  @NotNull
  Collection<? extends PhpNamedElement> getDeclarationsUnionWithExternalRefs(@NotNull PsiElement element);

  /**
   * Returns a non-null array of LookupElement entries for completion; scopeElement may be null
   * while placeElement may not.
   */
  LookupElement @NotNull [] getVariableVariants(@NotNull PsiElement placeElement, @Nullable PsiElement scopeElement, boolean onlySame);

  /**
   * Accepts a null variable and still returns a non-null list.
   */
  @NotNull
  List<String> getSignaturesFromFunctionCall(@Nullable Variable variable);

  /**
   * Accepts a null doc comment and still returns a non-null collection.
   */
  @NotNull
  Collection<PhpDocTag> customVarTags(@Nullable PhpDocComment phpDoc);

  /**
   * Returns the narrower PhpDocParamTag type, unlike getDocTags, and may return null.
   */
  @Nullable
  PhpDocParamTag getDocTag(@NotNull Variable variable);

  static @NotNull PhpVariableSupportService getInstance() {
    return ApplicationManager.getApplication().getService(PhpVariableSupportService.class);
  }

}
