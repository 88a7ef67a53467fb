/*
 * PSI element for a PHP function or closure that can be backed either by a green stub or by the
 * parsed AST. Parameters, declared return type, deprecation data, language-level range, doc
 * exceptions and the return-by-reference flag are read from the stub when one is loaded, and from
 * child elements otherwise. Type queries layer several sources: a language map entry, the @return
 * and custom doc tags, the declared return type and a type inferred from the control flow of the
 * body. The control flow comes from a lazily built scope that is cleared whenever the subtree
 * changes. Much of the type and doc handling is delegated to PhpFunctionSupportService.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.NamedStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpFunctionSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpScopeSupportService;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpAttributesOwner;
import com.jetbrains.php.lang.psi.elements.PhpDeprecationAttributeOwner;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.stubs.PhpAvailableInLanguageLevelRangeElement;
import com.jetbrains.php.lang.psi.stubs.PhpDeprecationInfoOwnerStub;
import com.jetbrains.php.lang.psi.stubs.PhpFunctionStub;
import com.jetbrains.php.lang.psi.stubs.PhpNamedStub;
import com.jetbrains.php.lang.psi.stubs.PhpStubBasedPsiElement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FunctionImpl extends PhpNamedElementImpl<PhpNamedStub> implements Function,
                                                                               PhpStubBasedPsiElement<NamedStub<?>>,
                                                                               PhpDeprecationAttributeOwner,
                                                                               PhpAvailableInLanguageLevelRangeElement {
  /**
   * True for a type string that is neither plural nor an array; getLocalType passes it to
   * filterOut so that only plural or array inferred types remain.
   */
  private static final Predicate<String> NOT_PLURAL_OR_ARRAY = t -> !PhpType.isPluralType(t) && !PhpType.isArray(t);

  /**
   * Covers both the `function` and `fn` keywords, so the return-by-reference `&` can be located
   * after either form.
   */
  private static final @NotNull TokenSet FUNCTION_KEYWORD = TokenSet.create(PhpTokenTypes.kwFUNCTION, PhpTokenTypes.kwFN);

  /**
   * If any parameter carries this attribute, getType(boolean) returns PhpType.EMPTY without
   * consulting any other type source.
   */
  public static final String RETURN_TYPE_CONTRACT_ATTRIBUTE_FQN = "\\JetBrains\\PhpStorm\\Internal\\ReturnTypeContract";

  public FunctionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Lets a subclass build from a stub with its own element type, whereas the public stub
   * constructor always uses PhpStubElementTypes.FUNCTION.
   */
  @ApiStatus.Internal
  protected FunctionImpl(PhpNamedStub stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public PhpDocComment getDocComment() {
    PhpDocComment comment;
    // A closure has no doc comment of its own, so the search moves outward. It tries the CLOSURE
    // wrapper, then an enclosing assignment, return, or call whose first argument is this closure,
    // then the statement around that. It stops at the first comment it finds. For `$f = function()
    // {};` the search goes CLOSURE, then AssignmentExpression, then Statement.
    if (isClosure()) {
      comment = null;
      PsiElement parent = this.getParent();
      if (PhpPsiUtil.isOfType(parent, PhpElementTypes.CLOSURE)) {//inside forms closure then comment may be over statement
        comment = PhpPsiUtil.getDocCommentFor((PhpPsiElement)parent);
        if (comment == null) {
          parent = parent.getParent();
          if (parent instanceof AssignmentExpression || parent instanceof PhpReturn
              || parent instanceof ParameterList && ((ParameterList)parent).getParameter(0) == this.getParent()) {
            comment = PhpPsiUtil.getDocCommentFor((PhpPsiElement)parent);
            if (comment == null) {
              parent = parent.getParent();
              if (parent instanceof Statement) {
                comment = PhpPsiUtil.getDocCommentFor((Statement)parent);
              }
            }
          }
        }
      }
    }
    else {
      comment = super.getDocComment();
    }
    return comment;
  }

  @ApiStatus.Internal
  public FunctionImpl(PhpFunctionStub stub) {
    super(stub, PhpStubElementTypes.FUNCTION);
  }

  /**
   * In stub mode the stub children are used. Otherwise the AST children are used. Either way,
   * parameters that are not available at the current language level are dropped.
   */
  public Parameter @NotNull [] getParameters() {
    if (getGreenStub() != null) {
      return getStubParameters();
    }
    ParameterList element = getParameterList();
    if (element == null) return Parameter.EMPTY_ARRAY;
    List<Parameter> childrenOfType = ContainerUtil.filter(
      PhpPsiUtil.getChildren(element, Parameter.INSTANCEOF),
      parameter -> ParameterImpl.isAvailableByLanguageLevel(parameter));
    // Returns the shared EMPTY_ARRAY when nothing remains, so callers should not rely on getting a
    // fresh array.
    return childrenOfType.isEmpty() ? Parameter.EMPTY_ARRAY : childrenOfType.toArray(Parameter.EMPTY_ARRAY);
  }

  private Parameter @NotNull [] getStubParameters() {
    final Parameter[] parameters = getStubOrPsiChildren(ParameterImpl.PARAMETER, Parameter.ARRAY_FACTORY);
    // Allocates a filtered copy only when at least one parameter is unavailable; otherwise the
    // stub array is returned as is.
    if (ContainerUtil.exists(parameters, parameter -> !ParameterImpl.isAvailableByLanguageLevel(parameter))) {
      return ContainerUtil
        .filter(parameters, parameter -> ParameterImpl.isAvailableByLanguageLevel(parameter))
        .toArray(Parameter.EMPTY_ARRAY);
    }
    return parameters;
  }

  private @Nullable ParameterList getParameterList() {
    return (ParameterList)PhpPsiUtil.getChildByCondition(this, ParameterList.INSTANCEOF);
  }

  /**
   * Negative indexes give null. In stub mode the index refers to the language-level-filtered list.
   * In AST mode it goes straight to ParameterList.getParameter without the filter applied in
   * getParameters, and a child that is not a Parameter yields null.
   */
  public @Nullable Parameter getParameter(final int index) {
    if (index < 0) return null;
    if (getGreenStub() != null) {
      final Parameter[] parameters = getStubParameters();
      return index < parameters.length ? parameters[index] : null;
    }
    ParameterList list = getParameterList();
    return list != null ? ObjectUtils.tryCast(list.getParameter(index), Parameter.class) : null;
  }

  public boolean hasRefParams() {
    return ContainerUtil.exists(getParameters(), parameter -> parameter.isPassByRef());
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    return PhpElementRenameService.getInstance().rename(this, name);
  }

  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpFunction(this);
  }

  public Icon getIcon() {
    return isClosure() ? AllIcons.Nodes.Lambda : PhpIcons.FUNCTION;
  }

  /**
   * An empty name marks a closure; getIcon and getDocComment branch on this.
   */
  public boolean isClosure() {
    return getName().isEmpty();
  }

  /**
   * Looks for an `&` sibling after the `function` or `fn` keyword. It returns null when the node
   * has neither keyword.
   */
  public @Nullable PsiElement getReturnByReferenceTokenFromAST() {
    ASTNode functionKeyword = getNode().findChildByType(FUNCTION_KEYWORD);
    if (functionKeyword != null) {
      return PhpPsiUtil.findNextSiblingOfAnyType(functionKeyword.getPsi(), PhpTokenTypes.opBIT_AND);
    }
    return null;
  }

  public @NotNull @NlsSafe String getFQN() {
    return super.getFQN();
  }

  public @NotNull PhpType getType() {
    return getType(true);
  }

  @ApiStatus.Internal
  public @NotNull PhpType getType(boolean substituteMetaDirective) {
    // Example: `function f(#[ReturnTypeContract] $x)` yields PhpType.EMPTY here.
    if (ContainerUtil.exists(getParameters(), parameter -> !parameter.getAttributes(RETURN_TYPE_CONTRACT_ATTRIBUTE_FQN).isEmpty())) {
      return PhpType.EMPTY;
    }
    PhpType typeFromLanguage = getTypeFromLanguageMap();
    // A language map entry takes priority; the inherited type is used only when there is no entry.
    PhpType type = typeFromLanguage != null ? typeFromLanguage : super.getType();

    // A map entry of exactly mixed is refined by the doc type. For example, mixed with `@return
    // string` gives string. An empty doc type keeps mixed.
    if (PhpType.MIXED.equals(typeFromLanguage)) {
      PhpType docType = getDocType();
      if (!docType.isEmpty()) {
        type = docType;
      }
    }

    // For functions whose doc comment has an @meta tag, array and mixed entries are removed when
    // substitution is requested.
    return substituteMetaDirective && stubFunctionWithMetaDirective()
           ? type.filterOut(t -> PhpType.isArray(t) || PhpType.isMixedType(t))
           : type;
  }

  /**
   * Subclasses may override this lookup; null means no entry, and callers then fall back to other
   * sources.
   */
  protected @Nullable PhpType getTypeFromLanguageMap() {
    return ParameterImpl.getTypeFromLanguageMap(this);
  }

  public static PhpType getLocalTypeFromGistOrStub(StubBasedPsiElementBase<?> element) {
    return PhpFunctionSupportService.getInstance().getLocalTypeFromGistOrStub(element);
  }

  @Override
  public @NotNull PhpType getLocalType(boolean interactive) {
    // A precomputed type from the gist or stub short-circuits the whole merge below.
    PhpType type = getLocalTypeFromGistOrStub(this);
    if (type != null) return type;
    type = new PhpType();

    // Interactive callers skip the doc type, so only declared and inferred types take part.
    PhpType docType = interactive ? PhpType.EMPTY : getDocType();
    Map<String, String> parametrisedTypes = getShortNameToParametrisedTypes(docType);
    // A parametrised `\int` in the doc makes the final overrideIntWithRange call drop the plain
    // `\int` entries.
    boolean parametrisedInt = parametrisedTypes.containsKey("\\int");
    type.add(docType);

    // Declared type names with a parametrised doc counterpart are replaced by that form. For
    // example, a declared `int` with `@return int<0, 5>` becomes the range form.
    PhpType declaredType = getDeclaredType().map(t -> parametrisedTypes.getOrDefault(t, t));
    // A declared `never` wins outright; doc and inferred types are discarded.
    if (declaredType.equals(PhpType.NEVER)) {
      return new PhpType().add(PhpType.NEVER);
    }

    boolean hasPluralDocType = docType.getTypes().stream().anyMatch(PhpType::isPluralType);
    boolean declaredTypeIsArray = declaredType.filterNull().equals(PhpType.ARRAY);
    boolean declaredTypeIsObject = declaredType.filterNull().equals(PhpType.OBJECT);

    // A declared `array` next to a plural doc type such as `Request[]` is left out, so the more
    // specific doc type stands. Only nullability carries over, as NULL.
    if (declaredTypeIsArray && hasPluralDocType) {
      // handle cases like
      // public function collect(...$requests): array {}
      // >>> returns any[]
      if (declaredType.isNullable()) {
        type.add(PhpType.NULL);
      }
    }
    else {
      type.add(declaredType);
    }
    // Subclass hook; in this class it returns its argument unchanged.
    type = computeDeclaredType(type);

    // A declared type other than array or object is treated as definitive, so no inference runs.
    if (!declaredType.isEmpty() && !declaredTypeIsArray && !declaredTypeIsObject) {
      return overrideIntWithRange(type, parametrisedInt);
    }

    PhpType inferredType = getInferredType();
    // With neither a doc nor a declared type, the inferred type is returned after its int ranges
    // are generalised.
    if (type.isEmpty()) {
      return generaliseIntRange(inferredType);
    }

    // The type is filtered by OBJECT only when inference yields a complete non-void type, or an
    // incomplete one made entirely of self-class signatures.
    if (declaredTypeIsObject) {
      boolean incompleteTypeResolvableToClass =
        !inferredType.isComplete() &&
        ContainerUtil.and(inferredType.getTypes(), t -> PhpTypeSignatureKey.SELF_CLASS.isSigned(t));
      if (!inferredType.isEmpty() && inferredType.isComplete() && !inferredType.equals(PhpType.VOID) ||
          incompleteTypeResolvableToClass) {
        type = type.filter(PhpType.OBJECT);
      }
    }

    // For a declared array, the inferred types are narrowed to their plural or array members when
    // there are any, and the type is then filtered by ARRAY.
    if (declaredTypeIsArray) {
      PhpType onlyArrayPluralInferredType = inferredType.filterOut(NOT_PLURAL_OR_ARRAY);
      if (!onlyArrayPluralInferredType.isEmpty()) {
        inferredType = onlyArrayPluralInferredType;
        type = type.filter(PhpType.ARRAY);
      }
    }

    // Void entries never join the result. Unless the declared type is object, mixed and unresolved
    // entries are also dropped, along with array entries when the doc already gives a plural type.
    Stream<String> filtered = inferredType.getTypesWithParametrisedParts().stream().filter(s -> s != null && !"\\void".equals(s));
    if (!declaredTypeIsObject) {
      // for an object typehint any inferred types are passed through
      filtered = filtered.filter(s -> !PhpType.isMixedType(s) && !PhpType.isUnresolved(s))
        .filter(s -> !hasPluralDocType || !PhpType.isArray(s));
    }

    filtered.forEach(type::add);
    return overrideIntWithRange(type, parametrisedInt);
  }

  private static @NotNull Map<String, String> getShortNameToParametrisedTypes(@NotNull PhpType docType) {
    return PhpFunctionSupportService.getInstance().getShortNameToParametrisedTypes(docType);
  }

  private static @NotNull PhpType generaliseIntRange(@NotNull PhpType type) {
    return PhpFunctionSupportService.getInstance().generaliseIntRange(type);
  }

  /**
   * Removes plain `\int` entries, compared without regard to case, while keeping the parametrised
   * strings. For example, `int|int<0, 10>` becomes `int<0, 10>`.
   */
  private static PhpType overrideIntWithRange(PhpType type, boolean parametrisedInt) {
    return parametrisedInt
           ? new PhpType().add(PhpType.fromStrings(ContainerUtil.filter(type.getTypesWithParametrisedParts(),
                                                                        t -> !"\\int".equalsIgnoreCase(t))))
           : type;
  }

  protected @NotNull PhpType computeDeclaredType(PhpType typeFromDeclaration) {
    return typeFromDeclaration;
  }

  /**
   * Sources are tried in order: language map, then stub, then the return type element.
   * PhpType.EMPTY is returned when none applies.
   */
  public @NotNull PhpType getDeclaredType() {
    PhpType typeFromLanguageMap = getTypeFromLanguageMap();
    if (typeFromLanguageMap != null) {
      return typeFromLanguageMap;
    }
    final PhpNamedStub stub = (PhpNamedStub)getGreenStub();
    if (stub != null) {
      return stub.getDeclaredType();
    }

    PhpReturnType returnTypeElement = getTypeDeclaration();
    if (returnTypeElement != null) {
      return returnTypeElement.getType();
    }

    return PhpType.EMPTY;
  }

  public @NotNull PhpType getDocType() {
    PhpType type = new PhpType();
    returnTags().forEach(type::add);
    return type;
  }

  public @NotNull Stream<PhpDocTag> returnTags() {
    return Stream.concat(Stream.of(getDocTag()), getCustomTags(getDocComment()).stream())
      .filter(Objects::nonNull);
  }

  private @Nullable PhpDocTag getDocTag() {
    PhpDocComment docComment = getDocComment();
    return docComment != null ? docComment.getReturnTag() : null;
  }

  /**
   * A set union, so a tag present in both sources appears once.
   */
  public Collection<PhpDocTag> getDocTags() {
    return ContainerUtil.union(getCustomTags(getDocComment()), ContainerUtil.createMaybeSingletonSet(getDocTag()));
  }

  public static @NotNull Collection<PhpDocTag> getCustomTags(PhpDocComment docComment) {
    return PhpFunctionSupportService.getInstance().getCustomReturnTags(docComment);
  }

  private boolean stubFunctionWithMetaDirective() {
    PhpDocComment comment = getDocComment();
    return comment != null && comment.getTagElementsByName("@meta").length > 0;
  }

  /**
   * Abstract methods have no body and infer nothing. Arrow functions take the type of their single
   * expression. Other functions infer from control flow, ignoring return values that are calls to
   * the function itself.
   */
  public @NotNull PhpType getInferredType() {
    PhpType type = new PhpType();
    if (this instanceof Method && ((Method)this).isAbstract()) {
      return type;
    }

    if (isClosure() && isShortArrowFunction(this)) {
      //noinspection DataFlowIssue
      PsiElement argument = getShortArrowFunctionArgument(this);
      // If an arrow function has no expression after the token, it falls through to control-flow
      // inference.
      if (argument != null) {
        type.add(getType(argument));
        return type;
      }
    }

    return getInferredControlFlowType(getControlFlow(), argument -> isSelfReferencedFunction(argument));
  }

  public static @NotNull PhpType getInferredControlFlowType(PhpControlFlow flow,
                                                            java.util.function.Function<PsiElement, Boolean> isSelfReferenced) {
    return PhpFunctionSupportService.getInstance().getInferredControlFlowType(flow, isSelfReferenced);
  }

  /**
   * Matching names alone are not enough. Local resolution must give exactly this element, since
   * getOnlyItem yields null for zero or several results.
   */
  private boolean isSelfReferencedFunction(PsiElement argument) {
    if (argument instanceof FunctionReference
        && PhpLangUtil.equalsFunctionNames(((FunctionReference)argument).getName(), getName())) {
      Collection<? extends PhpNamedElement> elements = ((FunctionReference)argument).resolveLocal();
      return ContainerUtil.getOnlyItem(elements) == this;
    }
    return false;
  }

  public @Nullable PhpReturnType getReturnType() {
    return (PhpReturnType)PhpPsiUtil.getChildByCondition(this, PhpReturnType.INSTANCEOF);
  }

  @Override
  public PhpReturnType getTypeDeclaration() {
    return getReturnType();
  }

  @Override
  public boolean updateType(@NotNull PhpType type) {
    // The interface default gets the first chance; the support service is tried only when it
    // reports no update.
    if (Function.super.updateType(type)) return true;
    return PhpFunctionSupportService.getInstance().updateReturnType(this, type);
  }

  @Override
  public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
    return getAttributesStubAware(this);
  }

  @Override
  public @Nullable PhpDeprecationInfo getDeprecationInfo() {
    return getDeprecationInfoFromAttribute(this);
  }

  @Override
  public @Nullable String getAvailableInLanguageLevelFrom() {
    // Stub mode reads the stored range; otherwise the bound is computed from the AST.
    PhpNamedStub stub = (PhpNamedStub)getGreenStub();
    if (stub instanceof PhpAvailableInLanguageLevelRangeElement) {
      return ((PhpAvailableInLanguageLevelRangeElement)stub).getAvailableInLanguageLevelFrom();
    }

    return getAvailableInLanguageLevelFromAstBased();
  }

  @Override
  public @Nullable String getAvailableInLanguageLevelTo() {
    PhpNamedStub stub = (PhpNamedStub)getGreenStub();
    if (stub instanceof PhpAvailableInLanguageLevelRangeElement) {
      return ((PhpAvailableInLanguageLevelRangeElement)stub).getAvailableInLanguageLevelTo();
    }

    return getAvailableInLanguageLevelToAstBased();
  }

  public static @Nullable PhpDeprecationInfo getDeprecationInfoFromAttribute(@NotNull PhpAttributesOwner attributeOwner) {
    // A deprecation stub answers directly, and the attributes are then not examined at all.
    if (attributeOwner instanceof StubBasedPsiElementBase) {
      StubElement stub = ((StubBasedPsiElementBase<?>)attributeOwner).getGreenStub();
      if (stub instanceof PhpDeprecationInfoOwnerStub) {
        return ((PhpDeprecationInfoOwnerStub)stub).getDeprecationInfo();
      }
    }

    // The JetBrains Deprecated attribute is checked first. Only its first occurrence counts, with
    // reason at position 0, replacement at 1 and since at 2, each also matched by name.
    PhpAttribute attribute = ContainerUtil.getFirstItem(attributeOwner.getAttributes("\\JetBrains\\PhpStorm\\Deprecated"));
    if (attribute != null) {
      PsiElement[] parameters = attribute.getParameters();
      String reason = findParameterByNameOrIndex(parameters, "reason", 0);
      PsiElement replacementDeprecationAttributeParameter = getReplacementDeprecationAttributeParameter(parameters);
      // A replacement that is not a string literal is recorded as null.
      String replaceWith = replacementDeprecationAttributeParameter instanceof StringLiteralExpression ?
                           ((StringLiteralExpression)replacementDeprecationAttributeParameter).getContents() : null;
      String version = findParameterByNameOrIndex(parameters, "since", 2);
      return new PhpDeprecationInfo(version, reason, replaceWith);
    }

    // The native attribute is the fallback. It reads message at position 0 and since at position
    // 1, and it has no replacement.
    attribute = ContainerUtil.getFirstItem(attributeOwner.getAttributes("\\Deprecated"));
    if (attribute == null) return null;
    PsiElement[] parameters = attribute.getParameters();
    String message = findParameterByNameOrIndex(parameters, "message", 0);
    String since = findParameterByNameOrIndex(parameters, "since", 1);
    return new PhpDeprecationInfo(since, message, null);
  }

  public static PsiElement getReplacementDeprecationAttributeParameter(PsiElement[] parameters) {
    return getElement(parameters, "replacement", 1);
  }

  public static @NotNull PhpType getType(@Nullable PsiElement value) {
    return PhpFunctionSupportService.getInstance().getValueType(value);
  }

  @Override
  public Collection<String> getDocExceptions() {
    // Only a PhpFunctionStub carries doc exceptions; any other stub, or none, falls back to
    // parsing the doc comment.
    final PhpNamedStub stub = (PhpNamedStub)getGreenStub();
    if (stub instanceof PhpFunctionStub) {
      return ((PhpFunctionStub)stub).getDocExceptions();
    }
    return getDocExceptions(this);
  }

  @Override
  public boolean isReturningByReference() {
    // With a stub, the stored flag is used; without one, the `&` token is searched for in the AST.
    var stub = (PhpFunctionStub)getGreenStub();
    if (stub != null) {
      return stub.isReturningByReference();
    }
    else {
      return getReturnByReferenceTokenFromAST() != null;
    }
  }

  protected static @NotNull Collection<String> getDocExceptions(@NotNull Function function) {
    return PhpFunctionSupportService.getInstance().getDocExceptions(function.getDocComment());
  }

  public @NotNull PhpControlFlow getControlFlow() {
    return getScope().getControlFlow();
  }

  /**
   * Built on first use by getScope and cleared, not replaced, on every subtree change, so the same
   * scope object is reused after edits.
   */
  private PhpScope myScope;

  @Override
  public @NotNull PhpScope getScope() {
    if (myScope == null) {
      myScope = PhpScopeSupportService.getInstance().createScope(this);
    }
    return myScope;
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Clearing drops cached data such as the control flow, which keeps getInferredType from using
    // a flow computed for the old body.
    if (myScope != null) {
      myScope.clear();
    }
  }

  @Override
  public @NotNull Set<CharSequence> getPredefinedVariables() {
    return Collections.emptySet();
  }

  /**
   * Declared and doc types are merged with no filtering. This differs from getLocalType, which can
   * drop or narrow either source.
   */
  public static @NotNull PhpType getDeclaredType(@NotNull Function function) {
    return new PhpType().add(function.getDeclaredType()).add(function.getDocType());
  }

  public static boolean isShortArrowFunction(@Nullable Function function) {
    // Arrow functions are recognised purely by the presence of the `fn` keyword token.
    return function != null && function.getNode().findChildByType(PhpTokenTypes.kwFN) != null;
  }

  public static @Nullable PsiElement getShortArrowFunctionArgument(@NotNull Function function) {
    return getShortArrowArgument(function);
  }

  public static PsiElement getShortArrowArgument(@NotNull PsiElement element) {
    // The expression is the first non-whitespace sibling after the opHASH_ARRAY token; if the
    // token is absent, the result is null.
    ASTNode hash = element.getNode().findChildByType(PhpTokenTypes.opHASH_ARRAY);
    if (hash == null) return null;
    return PhpPsiUtil.getNextSiblingIgnoreWhitespace(hash.getPsi(), true);
  }

  /**
   * Unlike getParameters, this always reads the AST, even when a stub is loaded, and keeps
   * parameters of every language level.
   */
  public static Parameter[] getParametersForAllLanguageLevels(Function element) {
    return PhpPsiUtil.getChildren(PhpPsiUtil.getChildByCondition(element, ParameterList.INSTANCEOF), Parameter.INSTANCEOF)
      .toArray((new Parameter[0]));
  }

}
