/*
 * Implements the PHP doc-comment support service with fixed answers and no inference, resolution
 * or PSI node creation. Type queries yield PhpType.EMPTY, lookups yield null, false or empty
 * arrays and lists, and the signature and type-string methods hand their input back unchanged.
 * Only the two tag-name methods return real content. The class keeps no state, so its methods can
 * be called in any order and each result depends on the arguments at most.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocSupportService;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTemplateParameter;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocTagStub;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class PhpDocSupportServiceFrontendImpl implements PhpDocSupportService {

  @Override
  public @NotNull PhpType getLocalType(@NotNull PhpReference docType) {
    // The reference is ignored, and an empty type means callers learn nothing about what the
    // reference resolves to.
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType inferDocType(@NotNull PhpDocType docType) {
    return PhpType.EMPTY;
  }

  @Override
  public @NotNull PhpType inferNativeType(@NotNull PhpDocType docType) {
    return PhpType.EMPTY;
  }

  @Override
  public boolean mayBeReferenceToUserDefinedClass(@NotNull String name, @NotNull Project project) {
    // Every name gets false, so no doc name is ever treated as pointing at a user-defined class.
    return false;
  }

  @Override
  public @Nullable PhpDocTemplateParameter findTemplateParameterWithName(@NotNull String name, @NotNull PhpDocComment docComment) {
    return null;
  }

  @Override
  public PsiElementResolveResult @NotNull [] resolveDocTypeAliases(@NotNull PhpDocType docType) {
    // A new zero-length array is allocated on each call, not shared.
    return new PsiElementResolveResult[0];
  }

  @Override
  public @NotNull List<String> getClassStringTemplateFQNs(@NotNull PhpReference classReference, @NotNull PhpNamedElement owner) {
    return List.of();
  }

  @Override
  public @NotNull List<String> getSignedTemplates(@NotNull PhpNamedElement containingClass) {
    return List.of();
  }

  @Override
  public @NotNull String getTemplateTypeSignature(@NotNull String name) {
    // The name is passed through as its own signature, e.g. "T" yields "T", matching how
    // signCallbackType and getTypeString return their inputs.
    return name;
  }

  @Override
  public @NotNull PhpType signCallbackType(@NotNull PhpType type) {
    return type;
  }

  @Override
  public @NotNull String getTypeString(@NotNull String fqn, @NotNull PhpReference classReference) {
    return fqn;
  }

  @Override
  public @Nullable ASTNode createDocTypeNameNode(@NotNull PsiElement context, @NotNull IElementType elementType, @NotNull String newName) {
    // This and the other create*NameNode methods return null, so any rename or rewrite that needs
    // a replacement node must handle getting none.
    return null;
  }

  @Override
  public @Nullable ASTNode createDocMethodNameNode(@NotNull PsiElement context, @NotNull String name) {
    return null;
  }

  @Override
  public @Nullable ASTNode createDocVariableNameNode(@NotNull PsiElement context, @NotNull String name) {
    return null;
  }

  @Override
  public @Nullable ASTNode createDocPropertyNameNode(@NotNull PsiElement context, @NotNull String name) {
    return null;
  }

  @Override
  public @Nullable ASTNode createDocTemplateParameterNameNode(@NotNull PsiElement context, @NotNull String name) {
    return null;
  }

  @Override
  public @NotNull PhpScope createEmptyMethodScope() {
    // Gives back the shared PhpEmptyScope.INSTANCE rather than building a scope per call.
    return PhpEmptyScope.INSTANCE;
  }

  @Override
  public @NotNull PhpType inferMethodTagType(@NotNull PsiElement methodTag) {
    return PhpType.EMPTY;
  }

  @Override
  public @Nullable String getCustomDocTagValue(@NotNull PhpDocTag tag) {
    // Returns null here, while getTagValue returns an empty string, so callers that check for null
    // see different results from the two methods.
    return null;
  }

  @Override
  public String getTagValue(@NotNull PhpDocTag tag) {
    return "";
  }

  @Override
  public PsiReference @NotNull [] getFilePathReferences(@NotNull PsiElement tag, @NotNull PhpPsiElement url) {
    // Reuses the platform's shared empty array, so no file paths in a tag are ever linked.
    return PsiReference.EMPTY_ARRAY;
  }

  @Override
  public @Nullable String getParamTagStubVarName(@NotNull PhpDocTagStub stub) {
    return null;
  }

  @Override
  public @Nullable String getCoversDefaultClassName(@Nullable PhpClass phpClass) {
    // Returns null for every input, including a null class.
    return null;
  }

  @Override
  public String @NotNull [] getPropertyDocTagNames() {
    // A fresh array is built on each call, so a caller that edits the returned array does not
    // change what later calls see; it holds the plain, read-only and write-only property tags.
    return new String[]{
      "@property",
      "@property-read",
      "@property-write",
    };
  }

  @Override
  public String @NotNull [] getTemplateDocTagNames() {
    // Same per-call array as the property names, listing the plain, covariant and contravariant
    // template tags.
    return new String[]{
      "@template",
      "@template-covariant",
      "@template-contravariant",
    };
  }

  @Override
  public @Nullable PsiElement createDocRefIdentifier(@NotNull PsiElement context, @NotNull String name) {
    // No identifier element is created for any name.
    return null;
  }
}
