/*
 * Models one parameter of a PHP function, method or doc `@method` tag as a PSI element. Its name,
 * optionality, variadic and by-reference flags are read from the green stub when one is loaded,
 * and from the parameter's AST children otherwise. Type inference, optionality for a call's
 * arguments, renaming and language-level checks are delegated to the `PhpParameterSupportService`
 * singleton. The doc comment and `@param` tag come from the enclosing function, so parameter
 * lookups go through that parent. Static helpers parse a declared type from child elements,
 * generalise default-value types and build per-index parameter signature strings.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.NamedStub;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTypeImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpElementRenameService;
import com.jetbrains.php.lang.psi.PhpParameterSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpDeprecationAttributeOwner;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpParameterType;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.stubs.PhpAvailableInLanguageLevelRangeElement;
import com.jetbrains.php.lang.psi.stubs.PhpLanguageTypeMap;
import com.jetbrains.php.lang.psi.stubs.PhpNamedStub;
import com.jetbrains.php.lang.psi.stubs.PhpParameterStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ParameterImpl extends PhpNamedElementImpl<PhpParameterStub> implements Parameter, PhpDeprecationAttributeOwner,
                                                                                   PhpAvailableInLanguageLevelRangeElement {
  /**
   * Element types of both parameter kinds, promoted constructor fields and ordinary parameters, so
   * callers can match either one with a single set.
   */
  public static final TokenSet PARAMETER = TokenSet.create(PhpStubElementTypes.NOT_PROMOTED_PARAMETER,
                                                           PhpStubElementTypes.PROMOTED_FIELD_PARAMETER);

  public ParameterImpl(ASTNode astNode) {
    super(astNode);
  }

  @ApiStatus.Internal
  public ParameterImpl(PhpParameterStub stub) {
    // A stub-only construction defaults to the not-promoted element type; the promoted kind has to
    // pass its own element type through the protected constructor.
    this(stub, PhpStubElementTypes.NOT_PROMOTED_PARAMETER);
  }

  @ApiStatus.Internal
  protected ParameterImpl(PhpParameterStub stub, IElementType elementType) {
    super(stub, elementType);
  }

  @NotNull
  private static PhpParameterSupportService service() {
    return PhpParameterSupportService.getInstance();
  }

  @Override
  @NotNull
  public String getName() {
    // The stub is checked first so the name can be read without loading the AST; otherwise the
    // VARIABLE token text is used without its leading '$', so "$count" gives "count". An empty
    // string is returned when there is no variable token.
    PhpParameterStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }
    final ASTNode n = getNameNode();
    if (n != null) {
      String v = n.getText();
      // strip '$'
      return v.charAt(0) == '$' ? v.substring(1) : v;
    }
    return "";
  }

  /**
   * Reports false in this class, so `getPromotedFieldAccess` answers PUBLIC whether or not it is
   * meaningful.
   */
  public boolean isPromotedField() {
    return false;
  }

  public PhpModifier.@NotNull Access getPromotedFieldAccess() {
    return PhpModifier.Access.PUBLIC;
  }

  public boolean isOptional(List<? extends PsiElement> arguments) {
    return service().isOptionalForArguments(this, arguments);
  }

  @Override
  @NotNull
  public CharSequence getNameCS() {
    // Unlike `getName`, this always reads the AST node; the empty check guards `charAt(0)` when no
    // name node exists.
    final ASTNode n = getNameNode();
    CharSequence name = n != null ? n.getChars() : "";
    return !name.isEmpty() && name.charAt(0) == '$' ? name.subSequence(1, name.length()) : name;
  }

  @Override
  @Nullable
  public ASTNode getNameNode() {
    return getNode().findChildByType(PhpTokenTypes.VARIABLE);
  }

  public PsiElement setName(final @NonNls @NotNull String name) {
    return PhpElementRenameService.getInstance().rename(this, name);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpParameter(this);
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    // When named arguments are supported, the scope is the inherited use scope rather than only
    // the function, since named arguments may appear in other files.
    if (PhpLanguageFeature.NAMED_ARGUMENTS.isSupported(getProject())) {
      return super.getUseScope();
    }

    // Without named arguments a parameter can only be referenced inside its function, so the scope
    // narrows to that function plus its doc comment, which keeps `@param` tags findable. Outside
    // any function, the inherited scope is used.
    Function f = PhpPsiUtil.getParentOfClass(this, Function.class);
    if (f != null) {
      PhpDocComment docComment = f.getDocComment();
      if (docComment != null) {
        return new LocalSearchScope(new PsiElement[]{f, docComment});
      }

      return new LocalSearchScope(f);
    }

    return super.getUseScope();
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return PhpIcons.PARAMETER;
  }

  @Override
  public boolean isOptional() {
    // A parameter is optional when the stub says so, when it has a default-value child, or,
    // failing both, when its doc `@param` tag marks it optional.
    PhpParameterStub stub = getGreenStub();
    if (stub != null) {
      return stub.isOptional();
    }
    if (findChildByType(PhpElementTypes.PARAMETER_DEFAULT_VALUE) != null) {
      return true;
    }
    PhpDocParamTag paramTag = getDocTag();
    return paramTag != null && paramTag.isOptional();
  }

  @Override
  public boolean isVariadic() {
    // Variadic means a `...` token is a direct child of the parameter node.
    PhpParameterStub stub = getGreenStub();
    if (stub != null) {
      return stub.isVariadic();
    }
    return getNode().findChildByType(PhpTokenTypes.opVARIADIC) != null;
  }

  @Override
  public boolean isPassByRef() {
    // By-reference is detected by a `&` (opBIT_AND) token directly under the parameter node.
    PhpParameterStub stub = getGreenStub();
    if (stub != null) {
      return stub.isPassByRef();
    }
    return getNode().findChildByType(PhpTokenTypes.opBIT_AND) != null;
  }

  @Override
  @NotNull
  public PhpType getDeclaredType() {
    return service().getDeclaredType(this);
  }

  @Override
  public @NotNull PhpType getType() {
    return service().getType(this);
  }

  @Override
  public @Nullable String getAvailableInLanguageLevelFrom() {
    // The stub is only used when it implements the range interface; any other stub, or none, falls
    // back to the inherited AST-based lookup.
    PhpNamedStub stub = getGreenStub();
    if (stub instanceof PhpAvailableInLanguageLevelRangeElement) {
      return ((PhpAvailableInLanguageLevelRangeElement)stub).getAvailableInLanguageLevelFrom();
    }
    return getAvailableInLanguageLevelFromAstBased();
  }

  @Override
  public @Nullable String getAvailableInLanguageLevelTo() {
    // Same stub-or-AST choice as the lower bound above.
    PhpNamedStub stub = getGreenStub();
    if (stub instanceof PhpAvailableInLanguageLevelRangeElement) {
      return ((PhpAvailableInLanguageLevelRangeElement)stub).getAvailableInLanguageLevelTo();
    }
    return getAvailableInLanguageLevelToAstBased();
  }

  @ApiStatus.Internal
  @Nullable
  public static PhpType getTypeFromLanguageMap(PhpNamedElementImpl<?> parameter) {
    return service().getTypeFromLanguageMap(parameter);
  }

  @Nullable
  public static PhpLanguageTypeMap getLanguageLevelTypeMap(@Nullable PhpNamedElementImpl<?> parameter) {
    return service().getLanguageLevelTypeMap(parameter);
  }

  @NotNull
  public PhpType getDeclaredTypeWithPrimitiveTypesNotTransformed() {
    // Gives the declared type exactly as written, without the primitive-type transformation
    // applied by `getDeclaredType`, taken from the stub or parsed from the declaration.
    PhpParameterStub stub = getGreenStub();
    if (stub != null) {
      return stub.getDeclaredType();
    }
    else {
      return getTypeFromDeclaration(this);
    }
  }

  @ApiStatus.Internal
  public @NotNull Stream<PhpDocTag> getCustomTags() {
    return service().customTags(this);
  }

  @ApiStatus.Internal
  public @NotNull Collection<? extends PhpDocTag> getDocTagsForFetchingType() {
    // A one-element list when the function's doc comment has a `@param` tag for this name, an
    // empty list otherwise.
    return ContainerUtil.createMaybeSingletonList(getDocTag());
  }

  public static @NotNull Stream<PhpDocTag> customTags(Parameter parameter) {
    // A `ParameterImpl` answers through its own method, so subclass overrides apply; other
    // implementations go straight to the service.
    return parameter instanceof ParameterImpl parameterImpl
           ? parameterImpl.getCustomTags()
           : service().customTags(parameter);
  }

  @Override
  public @NotNull PhpType getDocType() {
    return service().getDocType(this);
  }

  @Override
  public @NotNull Collection<@NotNull PhpAttribute> getAttributes() {
    return getAttributesStubAware(this);
  }

  @Override
  public @Nullable PhpDeprecationInfo getDeprecationInfo() {
    return FunctionImpl.getDeprecationInfoFromAttribute(this);
  }

  public static @NotNull PhpType transformPrimitiveTypes(@NotNull Project project, @NotNull PhpType type) {
    return service().transformPrimitiveTypes(project, type);
  }

  @ApiStatus.Internal
  public static @NotNull Set<@NlsSafe String> getTypesMixedAware(@NotNull PhpType type) {
    // When the type overlaps mixed, entries accepted by `isNotExtendablePrimitiveType` are
    // dropped, but `\void` and `\mixed` are always kept; types not overlapping mixed pass through
    // unchanged.
    PhpType filtered = PhpType.intersects(type, PhpType.MIXED)
                       ? type.filterOut(s -> !"\\void".equalsIgnoreCase(s) && !"\\mixed".equalsIgnoreCase(s) &&
                                             PhpType.isNotExtendablePrimitiveType(s))
                       : type;
    return filtered.getTypesWithParametrisedParts();
  }

  /**
   * Low-level access to the type declaration string.
   *
   * @param parameter function parameter.
   * @return PHP data type.
   * @see Parameter#getDeclaredType()
   */
  public static PhpType getTypeFromDeclaration(PhpPsiElement parameter) {
    // When a type-declaration child exists, its children are scanned instead of the parameter's
    // own, so the loop sees only the type part.
    final PhpTypeDeclaration typeDeclaration = PsiTreeUtil.getChildOfType(parameter, PhpTypeDeclaration.class);
    if (typeDeclaration != null) {
      parameter = typeDeclaration;
    }

    PhpType type = new PhpType();
    PsiElement child = parameter.getFirstChild();
    // Parameters of a doc `@method` tag resolve class names with doc-type rules rather than the
    // plain FQN of the reference.
    boolean isMethodComment = PhpPsiUtil.getParentOfClass(parameter, Method.class) instanceof PhpDocMethod;

    while (child != null) {
      if (child instanceof ClassReference classReference) {
        // namespace reference type declaration, ex.: \Class[]
        if (PhpPsiUtil.isOfType(child.getFirstChild(), PhpTokenTypes.kwARRAY)) {
          type.add(PhpType.ARRAY);
        }
        else if (PhpPsiUtil.isOfType(child.getFirstChild(), PhpTokenTypes.kwCALLABLE)) {
          type.add(PhpType.CALLABLE);
        }
        else {
          String string = child.getText();
          PhpType t = isMethodComment ? PhpDocTypeImpl.getType(classReference, string) : new PhpType().add(classReference.getFQN());

          // A following '[' turns the type into its plural form, so "Foo[]" yields Foo as an
          // array; `child` jumps to the bracket and the closing bracket then falls through the
          // loop unmatched.
          PsiElement next = child.getNextSibling();
          if (PhpPsiUtil.isOfType(next, PhpTokenTypes.chLBRACKET)) {
            t = t.pluralise();
            child = next;
          }
          type.add(t);
        }
      }
      else if (PhpPsiUtil.isOfType(child, PhpElementTypes.CLASS_REFERENCES_GROUP)) {
        // Grouped class references, such as a union or intersection part, are typed as one unit by
        // the declaration helper.
        type.add(PhpTypeDeclarationImpl.getTypeDeclarationPartType(child));
      }
      else {
        final ASTNode node = child.getNode();
        final IElementType elementType = node == null ? null : node.getElementType();
        // The variable name follows the type, so reaching it ends the scan and ignores any default
        // value after it.
        if (elementType == PhpTokenTypes.VARIABLE) {
          break;
        }
        else if (elementType == PhpTokenTypes.opQUEST &&
                 !PhpPsiUtil.isOfType(PhpPsiUtil.getNextSiblingIgnoreWhitespace(child, true), PhpTokenTypes.VARIABLE)) {
          type.add(PhpType.NULL);
        }
      }

      child = child.getNextSibling();
    }

    // Intersection handling applies only to real declarations, not to `@method` doc parameters.
    if (!isMethodComment && typeDeclaration instanceof PhpTypeDeclarationImpl typeDeclarationImpl) {
      type = typeDeclarationImpl.updateTypeWithIntersection(type);
    }

    return type;
  }

  @NotNull
  public PhpType getInferredType() {
    return service().getInferredType(this);
  }

  public static @NotNull PhpType generaliseDefaultValueType(PhpType inferredTypes) {
    PhpType result = inferredTypes;
    // Literal true and false are widened to bool, so "\false|\string" becomes "\string|\bool"; the
    // parametrised-int step then runs on the result.
    if (PhpType.intersects(result, PhpType.or(PhpType.FALSE, PhpType.TRUE))) {
      result = result.filter(PhpType.FALSE).filter(PhpType.TRUE).add(PhpType.BOOLEAN);
    }
    return removeParametrisedIntType(result);
  }

  public static @NotNull PhpType removeParametrisedIntType(PhpType result) {
    // Each entry whose parametrised part strips down to `\int` is replaced by plain `\int`; every
    // other entry is left as it was.
    return result.map(t -> "\\int".equals(PhpType.removeParametrisedType(t))
                           ? PhpType.removeParametrisedType(t)
                           : t);
  }

  @NotNull
  public PhpType getLocalType() {
    return service().getLocalType(this);
  }

  @Nullable
  public PsiElement getDefaultValue() {
    // The default-value wrapper's first child is the value expression itself; null means the
    // parameter has no default.
    PsiElement e = findChildByType(PhpElementTypes.PARAMETER_DEFAULT_VALUE);
    return e != null ? e.getFirstChild() : null;
  }

  public PhpType getDefaultValueType() {
    PhpParameterStub stub = getGreenStub();
    if (stub != null) {
      return stub.getDefaultValueType();
    }
    return new PhpType().add(getDefaultValue());
  }

  @Nullable
  public String getDefaultValuePresentation() {
    // Uses `getStub` rather than `getGreenStub`, with a cast to the parameter stub type.
    PhpParameterStub stub = (PhpParameterStub)getStub();
    if (stub != null) {
      return stub.getDefaultValuePresentation();
    }
    PsiElement defaultValue = getDefaultValue();
    // The presentation string of the default expression comes from the constant helper; null when
    // there is no default.
    return defaultValue != null ? ConstantImpl.getValuePresentationInternal(defaultValue) : null;
  }

  @Override
  @Nullable
  public PhpDocParamTag getDocTag() {
    // The tag is matched by the parameter's name inside the enclosing function's doc comment.
    PhpDocComment docComment = getDocComment();
    return docComment != null ? docComment.getParamTagByName(getName()) : null;
  }

  public Collection<PhpDocTag> getDocTags() {
    // Custom tags and the `@param` tag are merged into a set, so the same tag appears only once.
    return Stream.concat(getCustomTags(), getDocTagsForFetchingType().stream()).collect(Collectors.toSet());
  }

  @Override
  @NotNull
  public String getFQN() {
    // The function's FQN followed by the name in parentheses, so parameter "x" of "\foo" gives
    // "\foo(x)".
    return getFunctionFQN() + "(" + getName() + ")";
  }

  @NotNull
  private String getFunctionFQN() {
    return getFunction().getFQN();
  }

  @NotNull
  private Function getFunction() {
    // Throws NullPointerException when the parameter has no enclosing Function, and so does
    // `getFQN`.
    return Objects.requireNonNull(PhpPsiUtil.getParentOfClass(this, Function.class));
  }

  @Override
  public void processDocs(Processor<PhpDocComment> processor) {
    // Only methods have docs to walk here; a parameter of a plain function passes nothing to the
    // processor.
    final Method m = PhpPsiUtil.getParentOfClass(this, Method.class);
    if (m != null) {
      m.processDocs(processor);
    }
  }

  @Override
  public PhpDocComment getDocComment() {
    PhpNamedStub stub = getGreenStub();
    // The stub path climbs parent stubs, so the doc comment can be found without loading the AST.
    Function function = stub != null
                        ? (Function)stub.getParentStubOfType(Function.class)
                        : PhpPsiUtil.getParentOfClass(this, Function.class);
    return function != null ? function.getDocComment() : null;
  }

  public boolean isWriteAccess() {
    return true;
  }

  @Nullable
  public static String getParameterSignature(@NotNull Parameter parameter, @Nullable Function function) {
    // Null when there is no function or the parameter is not among its parameters; otherwise the
    // signature is keyed by the parameter's position.
    if (function == null) {
      return null;
    }
    Parameter[] parameters = function.getParameters();
    int parameterIndex = ArrayUtil.indexOf(parameters, parameter);
    if (parameterIndex < 0) {
      return null;
    }

    return getParameterIndexSignature(function, parameterIndex);
  }

  @Nullable
  private static String getParameterIndexSignature(Function function, int parameterIndex) {
    String parentSignature;
    // Methods are signed as class FQN plus '.' plus method name, wrapped as CLASS then METHOD; a
    // method with no containing class gets no signature. Plain functions are signed from their
    // FQN.
    if (function instanceof Method) {
      PhpClass containingClass = ((Method)function).getContainingClass();
      if (containingClass == null) {
        return null;
      }
      parentSignature = PhpTypeSignatureKey.METHOD.sign(PhpTypeSignatureKey.CLASS.sign(containingClass.getFQN() + '.' + function.getName()));
    }
    else {
      parentSignature = PhpTypeSignatureKey.FUNCTION.sign(function.getFQN());
    }

    // The position is appended after a '.', so the third parameter of a function uses index 2
    // under the PARAMETER key.
    return PhpTypeSignatureKey.PARAMETER.sign(parentSignature + '.' + parameterIndex);
  }

  public static PhpType tryGetDocOfSuperMember(String functionOverriddenSignature,
                                               boolean isMethodComment,
                                               boolean isDeclaredArray) {
    // Builds a lazy type that points to the overridden member's doc via its signature.
    PhpType superParameterType = new PhpType().add(PhpTypeSignatureKey.DOC_OF_SUPER_MEMBER.sign(functionOverriddenSignature));
    // `@method` comments get that type whole; otherwise it is used only for declared arrays,
    // filtered with the ONLY_PLURAL exclusion, and an empty type is returned in every other case.
    if (isMethodComment) {
      return superParameterType;
    }
    return isDeclaredArray ? superParameterType.filterOutIncompleteTypesAware(PhpType.ExcludeCode.ONLY_PLURAL) : PhpType.EMPTY;
  }

  @Override
  @Nullable
  public PhpParameterType getTypeDeclaration() {
    return PsiTreeUtil.getChildOfType(this, PhpParameterType.class);
  }

  @Override
  public boolean updateType(@NotNull PhpType type) {
    // The interface's default update runs first; the service is asked only when that returns
    // false.
    if (Parameter.super.updateType(type)) {
      return true;
    }
    return service().updateType(this, type);
  }

  @Override
  protected @Nullable String getDeprecationVersionFromDocComment() {
    return null;
  }

  @Override
  protected @Nullable String getDeprecatedSinceVersionFromSuperCommentsSkippingInheritDoc() {
    return null;
  }

  public boolean isAvailableByLanguageLevel() {
    return service().isAvailableByLanguageLevel(this);
  }

  public static boolean isAvailableByLanguageLevel(@Nullable PsiElement parameter) {
    // Any element that is not a `ParameterImpl`, null included, counts as available.
    return !(parameter instanceof ParameterImpl) || ((ParameterImpl)parameter).isAvailableByLanguageLevel();
  }

  public boolean isComputableCompileTimeDefaultValue() {
    return service().isComputableCompileTimeDefaultValue(this);
  }

  public boolean isDocMethodParameter() {
    // A grandparent of `PhpDocMethod` means this parameter sits inside a doc `@method` tag; it
    // relies on both parents being non-null.
    return getParent().getParent() instanceof PhpDocMethod;
  }
}
