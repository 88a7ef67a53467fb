/*
 * Exposes PHP platform features to PhpDoc components by passing each call to a static helper for
 * type inference, generics templates, type aliases, PSI creation, file paths or PHPUnit. The class
 * keeps no mutable state, and its one field is a constant scope that is handed out unchanged. The
 * name-node factories build a small doc comment around the new name, parse it and return the
 * wanted node from the parsed element, or null when parsing yields none. inferDocType calls
 * inferNativeType to check whether the plain visitor pass dropped union members.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.PhpCustomDocTagValuesStubProvider;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTemplateParameter;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocParamTagStubImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocTagStub;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpExpressionCodeFragmentImpl;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.impl.PhpFilePathUtils;
import com.jetbrains.php.lang.psi.resolve.types.PhpDocCallbackTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpDocTagAliasTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeAnalyserVisitor;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInfo;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsBaseExtendedWithGenericTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsExtendedTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsTemplatesCustomDocTagValueStubProvider;
import com.jetbrains.php.phpunit.PhpUnitUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements a stateless service that exposes some of the php platform functionality to PhpDoc-related plugin-part components.
 * (e.g. doc type inference, PsiReference resolution etc.).
 * A complementary interface encapsulates the list of exposed methods, see {@link PhpDocSupportService}.
 */
@ApiStatus.Internal
public final class PhpDocSupportServiceImpl implements PhpDocSupportService {
  /**
   * This single instance is returned by createEmptyMethodScope on every call, so all callers share
   * the same scope object.
   */
  private static final PhpExpressionCodeFragmentImpl.CodeFragmentEmptyScope EMPTY_SCOPE =
    new PhpExpressionCodeFragmentImpl.CodeFragmentEmptyScope("PhpDocMethod");

  @Override
  public @NotNull PhpType getLocalType(@NotNull PhpReference docType) {
    return PhpCodeInsightUtil.getLocalType(docType);
  }

  @Override
  public @NotNull PhpType inferDocType(@NotNull PhpDocType docType) {
    PhpType annotatedType = PhpTypeInfo.getType(docType);
    // Native analysis lost some union members: take the type contributed by type providers only
    if (annotatedType.getTypesWithParametrisedParts().size() > 1 && inferNativeType(docType).getTypesWithParametrisedParts().size() < annotatedType.getTypesWithParametrisedParts().size()) {
      // The visitor's getType is overridden to always give an empty PhpType, so this step does not
      // use the native analyser result.
      PhpType inferredType = PhpTypeInfo.getTypeFromAST(docType, new PhpTypeAnalyserVisitor() {
        @Override
        public @NotNull PhpType getType() {
          return new PhpType();
        }
      });
      // The plural dimension is computed from the doc type's raw text and reapplied to the
      // inferred type.
      return inferredType.pluralise(PhpType.getPluralDimension(docType.getText()));
    }
    else {
      return annotatedType;
    }
  }

  @Override
  public @NotNull PhpType inferNativeType(@NotNull PhpDocType docType) {
    // A fresh visitor is needed on every call because it collects the type while accept walks the
    // element. Its getType is read only after the walk.
    PhpTypeAnalyserVisitor visitor = new PhpTypeAnalyserVisitor();
    docType.accept(visitor);
    return visitor.getType();
  }

  @Override
  public boolean mayBeReferenceToUserDefinedClass(@NotNull String name, @NotNull Project project) {
    return PhpLangUtil.mayBeReferenceToUserDefinedClass(name, project);
  }

  @Override
  public @Nullable PhpDocTemplateParameter findTemplateParameterWithName(@NotNull String name,
                                                                         @NotNull PhpDocComment docComment) {
    // This gathers the PSI elements that name templates declared under any of the template tag
    // names in this doc comment.
    Stream<PsiElement> templates = PhpGenericsTemplatesCustomDocTagValueStubProvider.getTypeNamesPsi(
      docComment, PhpGenericsBaseExtendedWithGenericTypeProvider.getTemplateNames());

    // The match is an exact, case-sensitive text comparison. When two templates share a name, the
    // first one in stream order wins.
    PsiElement templateWithName = StreamEx.of(templates).findFirst(template -> template.getText().equals(name)).orElse(null);
    if (templateWithName != null) {
      // The cast relies on the matched name element's parent being a PhpDocTemplateParameter. A
      // parent of another type would throw ClassCastException.
      return (PhpDocTemplateParameter)templateWithName.getParent();
    }
    return null;
  }

  @Override
  public PsiElementResolveResult @NotNull [] resolveDocTypeAliases(@NotNull PhpDocType docType) {
    // Null alias identifiers are dropped and duplicates are removed by equality, so each target
    // appears once. The result is an empty array when no alias resolves.
    PsiElementResolveResult[] results = StreamEx
      .of(PhpDocTagAliasTypeProvider.resolveTypeAliases(docType))
      .map(PhpDocTagAliasTypeProvider::getAliasIdentifier)
      .filter(Objects::nonNull)
      .distinct()
      .map(PsiElementResolveResult::new)
      .toArray(PsiElementResolveResult.class);

    return results;
  }

  @Override
  public @NotNull List<String> getClassStringTemplateFQNs(@NotNull PhpReference classReference, @NotNull PhpNamedElement owner) {
    Collection<String> templates = PhpGenericsBaseExtendedWithGenericTypeProvider.getTemplates(owner);
    // The template names are those declared on the owner. The mapping function keeps only
    // PhpDocType elements and turns all others into null.
    return PhpGenericsTemplatesCustomDocTagValueStubProvider.getTemplateFQNs(
      classReference, templates, element -> ObjectUtils.tryCast(element, PhpDocType.class));
  }
  @Override
  public @NotNull List<String> getSignedTemplates(@NotNull PhpNamedElement containingClass) {
    Collection<String> templates = PhpGenericsBaseExtendedWithGenericTypeProvider.getTemplates(containingClass);
    //noinspection ConstantConditions
    return ContainerUtil.map(templates, PhpGenericsExtendedTypeProvider.KEY::sign);
  }
  @Override
  public @NotNull String getTemplateTypeSignature(@NotNull String name) {
    return PhpGenericsExtendedTypeProvider.KEY.sign(name);
  }
  @Override
  public @NotNull PhpType signCallbackType(@NotNull PhpType type) {
    // Signs every member of the type one by one, using the callback type provider's sign function.
    return type.map(PhpDocCallbackTP::sign);
  }

  @Override
  public @NotNull String getTypeString(@NotNull String fqn, @NotNull PhpReference classReference) {
    return PhpDocUtil.getTypeString(fqn, classReference);
  }

  @Override
  public @Nullable ASTNode createDocTypeNameNode(@NotNull PsiElement context, @NotNull IElementType elementType, @NotNull String newName) {
    // The name is wrapped in a @var comment, and the factory is asked for an element of the given
    // type. The node of that element itself is returned, not one of its children.
    String text = "/** @var " + newName + " */";
    PsiElement renamed = PhpPsiElementFactory.createFromText(context.getProject(), elementType, text);
    return renamed != null ? renamed.getNode() : null;
  }

  @Override
  public @Nullable ASTNode createDocMethodNameNode(@NotNull PsiElement context, @NotNull String name) {
    // The empty parentheses make the name parse as a method name. The result is null when no
    // PhpDocMethod comes out of the text.
    PhpDocMethod method = PhpPsiElementFactory.createFromText(context.getProject(), PhpDocMethod.class, "/** @method " + name + "()");
    return method != null ? method.getNameNode() : null;
  }

  @Override
  public @Nullable ASTNode createDocVariableNameNode(@NotNull PsiElement context, @NotNull String name) {
    // The $ is added here, so the caller passes the bare name. Without it the text would not form
    // a doc variable.
    PhpDocVariable variable = PhpPsiElementFactory.createFromText(context.getProject(), PhpDocVariable.class, "/** @var $" + name);
    return variable != null ? variable.getNameNode() : null;
  }

  @Override
  public @Nullable ASTNode createDocPropertyNameNode(@NotNull PsiElement context, @NotNull String name) {
    // As with variables, a $ is put before the name so that it parses as a property name after
    // @property.
    PhpDocProperty property = PhpPsiElementFactory.createFromText(context.getProject(), PhpDocProperty.class, "/** @property $" + name);
    return property != null ? property.getNameNode() : null;
  }

  @Override
  public @Nullable ASTNode createDocTemplateParameterNameNode(@NotNull PsiElement context, @NotNull String name) {
    // This uses createPhpPsiFromText, and the parsed template parameter's name node is returned.
    PhpDocTemplateParameter template = PhpPsiElementFactory.createPhpPsiFromText(context.getProject(),
                                                                                        PhpDocTemplateParameter.class,
                                                                                        "/** @template " + name + " */");
    return template.getNameNode();
  }

  @Override
  public @NotNull PhpScope createEmptyMethodScope() {
    return EMPTY_SCOPE;
  }

  @Override
  public @NotNull PhpType inferMethodTagType(@NotNull PsiElement methodTag) {
    return PhpTypeInfo.getType(methodTag);
  }

  @Override
  public @Nullable String getCustomDocTagValue(@NotNull PhpDocTag tag) {
    // Extensions are asked in list order. The first non-null value wins and later providers are
    // not called. The result is null when every provider returns null or none are registered.
    return PhpCustomDocTagValuesStubProvider.EP_NAME.getExtensionList().stream()
      .map(provider -> provider.getCustomValueToSaveIntoStubs(tag))
      .filter(Objects::nonNull)
      .findFirst()
      .orElse(null);
  }

  @Override
  public String getTagValue(@NotNull PhpDocTag tag) {
    return PhpDocUtil.getTagValue(tag);
  }

  @Override
  public PsiReference @NotNull [] getFilePathReferences(@NotNull PsiElement tag, @NotNull PhpPsiElement url) {
    return PhpFilePathUtils.getReferences(tag, url);
  }

  @Override
  public @Nullable String getParamTagStubVarName(@NotNull PhpDocTagStub stub) {
    // Only param-tag stubs carry a variable name, so any other stub gives null.
    return stub instanceof PhpDocParamTagStubImpl ? ((PhpDocParamTagStubImpl)stub).getVarName() : null;
  }

  @Override
  public @Nullable String getCoversDefaultClassName(@Nullable PhpClass phpClass) {
    return PhpUnitUtil.getDefaultCoveredClassName(phpClass);
  }

  @Override
  public String @NotNull [] getPropertyDocTagNames() {
    // The base property tag and its read and write variants are passed to the generics provider,
    // which builds the full list of tag names from them.
    return PhpGenericsTemplatesCustomDocTagValueStubProvider.getTagNamesWithSuffixes("property", "property-read", "property-write");
  }

  @Override
  public String @NotNull [] getTemplateDocTagNames() {
    return PhpGenericsBaseExtendedWithGenericTypeProvider.getTemplateNames();
  }

  @Override
  public @Nullable PsiElement createDocRefIdentifier(@NotNull PsiElement context, @NotNull String name) {
    // A doc reference is built from the name, and its DOC_IDENTIFIER child is returned.
    return PhpPsiUtil.getChildOfType(PhpPsiElementFactory.createPhpDocRef(context.getProject(), name), PhpDocTokenTypes.DOC_IDENTIFIER);
  }
}
