/*
 * Works out the PHP types and related facts of a parameter for the PSI layer. A type-map entry
 * chosen by the project's language level wins first. It is read from the green stub when there is
 * one, otherwise from the LanguageLevelTypeAware attribute. Without such a map, types come from
 * the declaration (stub or PSI), doc tags, default values and the enclosing method's super member.
 * getLocalType merges all of these, and transformPrimitiveTypes shortens primitive names in the
 * results. The remaining methods insert a type hint into the PSI, decide optionality for a few
 * built-in functions, and check language-level availability and compile-time defaults.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndexImpl;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.annotator.PhpAnnotatorVisitor;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.inspections.phpdoc.PhpUpdateSignatureFromPhpDocQuickFix;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpParameterSupportService;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.ArrayHashElement;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpAttributesOwner;
import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpParameterType;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.resolve.types.PhpArrayFunctionsProcessorParameterTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpCustomDocTagTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpFirstClassCallableTypeProviderKt;
import com.jetbrains.php.lang.psi.resolve.types.PhpOptionalCompletionTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeAnalyserVisitor;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInfo;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.stubs.PhpAvailableInLanguageLevelRangeElement;
import com.jetbrains.php.lang.psi.stubs.PhpLanguageTypeMap;
import com.jetbrains.php.lang.psi.stubs.PhpLanguageTypeMapOwnerStub;
import com.jetbrains.php.lang.psi.stubs.PhpParameterStub;
import com.jetbrains.php.lang.psi.stubs.PhpParameterStubImpl;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import one.util.streamex.EntryStream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has no fields, so every call recomputes its answer from the parameter's stub or PSI; the green
 * stub is used where present to avoid parsing the declaration.
 */
@ApiStatus.Internal
public final class PhpParameterSupportServiceImpl implements PhpParameterSupportService {
  /**
   * A language-map type is returned as is, without primitive shortening. Otherwise the full type
   * info is shortened by transformPrimitiveTypes and returned through createImmutableType.
   */
  @Override
  public @NotNull PhpType getType(@NotNull Parameter parameter) {
    PhpType typeFromLanguageMap = getTypeFromLanguageMap(parameter);
    if (typeFromLanguageMap != null) return typeFromLanguageMap;

    PhpType phpType = PhpTypeInfo.getType(parameter);

    return transformPrimitiveTypes(parameter.getProject(), phpType).createImmutableType();
  }

  /**
   * Unlike getType, only the declaration counts here: the stub's declared type or the parsed hint.
   * For a variadic the result is pluralised, so `int ...$xs` yields int[]. The language-map branch
   * returns before that step and is never pluralised.
   */
  @Override
  public @NotNull PhpType getDeclaredType(final @NotNull Parameter parameter) {
    PhpType typeFromLanguageMap = getTypeFromLanguageMap(parameter);
    if (typeFromLanguageMap != null) return typeFromLanguageMap;

    PhpType type = getDeclaredTypeWithPrimitiveTypesNotTransformed(parameter);
    PhpType parameterType = transformPrimitiveTypes(parameter.getProject(), type);
    PhpType result = parameter.isVariadic() ? parameterType.pluralise() : parameterType;

    return result;
  }

  /**
   * Adds the default value element as it is, without the generalisation that getInferredType
   * applies.
   */
  @Override
  public @NotNull PhpType getDefaultValueType(@NotNull Parameter parameter) {
    return new PhpType().add(parameter.getDefaultValue());
  }

  /**
   * Only a default that carries a type contributes, and ParameterImpl.generaliseDefaultValueType
   * widens it; a parameter without such a default yields EMPTY.
   */
  @Override
  public @NotNull PhpType getInferredType(@NotNull Parameter parameter) {
    PsiElement defaultValue = parameter.getDefaultValue();
    if (defaultValue instanceof PhpTypedElement) {
      PhpType type = ParameterImpl.generaliseDefaultValueType(((PhpTypedElement)defaultValue).getType());
      return type;
    }
    return PhpType.EMPTY;
  }

  /**
   * Null means the element has no language map, so callers fall through to their normal type
   * lookup.
   */
  @Override
  public @Nullable PhpType getTypeFromLanguageMap(@NotNull PhpNamedElement element) {
    PhpLanguageTypeMap languageTypeMap = getLanguageLevelTypeMap(element);
    if (languageTypeMap != null) {
      return getType(element.getProject(), languageTypeMap);
    }

    return null;
  }

  /**
   * Unparsable level keys are dropped, and the rest are sorted from the newest level to the
   * oldest. The first level the project is at least wins. For example, with keys 7.1→A and 8.0→B,
   * a 7.4 project skips 8.0 and picks A, while a 7.0 project matches neither and gets the default
   * type.
   */
  private static @NotNull PhpType getType(@NotNull Project project, @NotNull PhpLanguageTypeMap languageTypeMap) {
    PhpLanguageLevel current = PhpLanguageLevel.current(project);
    PhpType phpType = EntryStream.of(languageTypeMap.getLanguageTypeMap())
      .mapKeys(PhpLanguageLevel::parse)
      .filterKeys(Objects::nonNull)
      .sorted(Map.Entry.comparingByKey(Comparator.<PhpLanguageLevel>comparingInt(Enum::ordinal).reversed())) // order by language version from max -> min
      .findFirst(e -> current.isAtLeast(e.getKey()))
      .map(Map.Entry::getValue)
      .orElseGet(languageTypeMap::getDefaultType);

    return phpType;
  }

  @Override
  public @Nullable PhpLanguageTypeMap getLanguageLevelTypeMap(@Nullable PhpNamedElement element) {
    // A null element fails both instanceof checks and yields null.
    StubElement<?> stub = element instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase<?>)element).getGreenStub() : null;
    // A green stub that is not a map owner does not end the search; the attribute check below then
    // reads the PSI.
    if (stub instanceof PhpLanguageTypeMapOwnerStub<?>) {
      return ((PhpLanguageTypeMapOwnerStub<?>)stub).getLanguageTypeMap();
    }

    if (element instanceof PhpAttributesOwner) {
      return getLanguageLevelTypeMapFromAttributes((PhpAttributesOwner)element);
    }

    return null;
  }

  private static @Nullable PhpLanguageTypeMap getLanguageLevelTypeMapFromAttributes(PhpAttributesOwner parameter) {
    // Only the first matching attribute is read; any further ones are ignored.
    PhpAttribute attribute = ContainerUtil.getFirstItem(parameter.getAttributes("\\JetBrains\\PhpStorm\\Internal\\LanguageLevelTypeAware"));
    if (attribute == null) return null;
    // Argument 0 must be an array literal and argument 1 a string literal, or the whole attribute
    // is treated as absent.
    ArrayCreationExpression map = ObjectUtils.tryCast(attribute.getParameter(0), ArrayCreationExpression.class);
    StringLiteralExpression defaultType = ObjectUtils.tryCast(attribute.getParameter(1), StringLiteralExpression.class);

    if (map != null && defaultType != null) {
      Map<String, PhpType> res = new HashMap<>();
      // Entries whose key or value is not a string literal are skipped without error. With
      // duplicate keys, the later entry overwrites the earlier one in the HashMap.
      for (ArrayHashElement element : map.getHashElements()) {
        StringLiteralExpression key = ObjectUtils.tryCast(element.getKey(), StringLiteralExpression.class);
        StringLiteralExpression value = ObjectUtils.tryCast(element.getValue(), StringLiteralExpression.class);
        if (key != null && value != null) {
          PhpType type = getTypeFromEncodedLanguageTypeMapEntry(value);
          res.put(key.getContents(), type);
        }
      }
      return new PhpLanguageTypeMap(res, getTypeFromEncodedLanguageTypeMapEntry(defaultType));
    }
    return null;
  }

  /**
   * Splits the literal's contents on "|". Names that PhpLangUtil.isClassNameSpecial accepts are
   * kept as written, and every other piece goes through PhpLangUtil.toFQN before it is added to
   * the union.
   */
  private static @NotNull PhpType getTypeFromEncodedLanguageTypeMapEntry(StringLiteralExpression value) {
    PhpType type = new PhpType();
    StringUtil.split(value.getContents(), "|").forEach(t -> {
      String fqn = PhpLangUtil.isClassNameSpecial(t) ? t : PhpLangUtil.toFQN(t);
      type.add(fqn);
    });
    return type;
  }

  /**
   * Returns the raw declared hint with primitive names still fully qualified. It prefers the
   * parameter stub's stored type and parses the declaration only when no such stub is loaded.
   */
  private static @NotNull PhpType getDeclaredTypeWithPrimitiveTypesNotTransformed(@NotNull Parameter parameter) {
    StubElement<?> stub = parameter instanceof StubBasedPsiElementBase<?> ? ((StubBasedPsiElementBase<?>)parameter).getGreenStub() : null;
    final PhpType certainType;
    if (stub instanceof PhpParameterStub) {
      certainType = ((PhpParameterStub)stub).getDeclaredType();
    } else {
      certainType = ParameterImpl.getTypeFromDeclaration(parameter);
    }
    return certainType;
  }

  /**
   * Unions the types of the ordinary param doc tags and of the matching custom tags. With
   * pluraliseVariadics false, each variadic contribution is unpluralised through the tag-level
   * getType.
   */
  private static @NotNull PhpType getDocType(@NotNull final Parameter parameter, final boolean pluraliseVariadics) {
    PhpType res = new PhpType();

    for (PhpDocTag docTag : getDocTagsForFetchingType(parameter)) {
      res.add(getType(parameter, docTag, pluraliseVariadics));
    }

    ParameterImpl.customTags(parameter).forEach(tag -> res.add(getType(parameter, tag, pluraliseVariadics)));

    return res;
  }

  private static @NotNull PhpType getLocalDocMethodParameterType(@NotNull Parameter parameter) {
    PhpType type = new PhpType();
    if (isDocMethodParameter(parameter)) {
      for (PsiElement parameterType : parameter.getChildren()) {
        if(PhpType.isArray(PhpLangUtil.toFQN(parameterType.getText()))) {
          type.add(PhpType.ARRAY);
        } else if (PhpPsiUtil.isOfType(parameterType, PhpDocElementTypes.phpDocMethodType)) {
          type.add(ParameterImpl.getTypeFromDeclaration((PhpPsiElement)parameterType));
        }
      }
    }
    return type;
  }

  /**
   * Check if parameter is declared in PHPDoc method
   * <pre>@method void someMethod(int param)</pre>
   */
  private static boolean isDocMethodParameter(@NotNull Parameter parameter) {
    // Relies on the doc method being exactly two levels above the parameter.
    return parameter.getParent().getParent() instanceof PhpDocMethod;
  }

  private static @NotNull Collection<? extends PhpDocTag> getDocTagsForFetchingType(@NotNull final Parameter parameter) {
    // ParameterImpl supplies its own set of tags; any other Parameter falls back to its single doc
    // tag, or an empty list when it has none.
    if (parameter instanceof ParameterImpl) {
      Collection<? extends PhpDocTag> docTagsForFetchingType = ((ParameterImpl)parameter).getDocTagsForFetchingType();
      return docTagsForFetchingType;
    }

    return ContainerUtil.createMaybeSingletonList(parameter.getDocTag());
  }

  @Override
  public @NotNull Stream<PhpDocTag> customTags(@NotNull final Parameter parameter) {
    return customTagsStatic(parameter);
  }

  /**
   * Keeps only custom tags that are param tags and whose variable name matches this parameter by
   * PhpLangUtil.equalsParameterNames; all other custom tags are dropped.
   */
  private static @NotNull Stream<PhpDocTag> customTagsStatic(final Parameter parameter) {
    Collection<PhpDocTag> customTags = PhpCustomDocTagTypeProvider.getTypeFromCustomTag(parameter.getDocComment(),
                                                                                        PhpCustomDocTagTypeProvider::getParamTag);
    Stream<PhpDocTag> stream = customTags.stream()
      .filter(tag -> {
        if (tag instanceof PhpDocParamTag) {
          PhpDocParamTag phpDocParamTag = (PhpDocParamTag)tag;

          if (PhpLangUtil.equalsParameterNames(phpDocParamTag.getVarName(), parameter.getName())) {
            return true;
          }
        }

        return false;
      });
    return stream;
  }

  /**
   * A null tag contributes EMPTY. When pluralising is off and either the parameter or the tag is
   * variadic, the doc type is unpluralised; otherwise it passes through unchanged.
   */
  private static PhpType getType(@NotNull Parameter parameter, PhpDocTag docTag, boolean pluraliseVariadics) {
    PhpType type = docTag != null ? docTag.getDocType() : PhpType.EMPTY;

    return !pluraliseVariadics && (parameter.isVariadic() || docTag instanceof PhpDocParamTag && ((PhpDocParamTag)docTag).isVariadic())
           ? type.unpluralize()
           : type;
  }

  /**
   * The public form keeps pluralised variadic types; only getLocalType asks for the unpluralised
   * form.
   */
  @Override
  public @NotNull PhpType getDocType(@NotNull Parameter parameter) {
    return getDocType(parameter, true);
  }

  /**
   * Unresolved signature strings are copied untouched. For any other name the short name is tested
   * with a trailing [] trimmed, and a type hint or null/false/true is added in its short form with
   * [] kept. For example, "\null" becomes "null", while a class such as "\Foo\Bar" stays fully
   * qualified.
   */
  @Override
  public @NotNull PhpType transformPrimitiveTypes(@NotNull Project project, @NotNull PhpType type) {
    PhpType transformedType = new PhpType();
    for (String t : ParameterImpl.getTypesMixedAware(type)) {
      if (PhpType.isUnresolved(t)) {
        transformedType.add(t);
      } else {
        String shortName = PhpLangUtil.toShortName(t);
        String unpluralized = StringUtil.trimEnd(shortName, "[]");
        if (PhpLangUtil.isParameterTypeHint(unpluralized, project)
            || "null".equals(unpluralized)
            || "false".equals(unpluralized)
            || "true".equals(unpluralized)) {
          transformedType.add(shortName);
        } else {
          transformedType.add(t);
        }
      }
    }
    return transformedType;
  }

  private static @NotNull PhpType getTypeFromDeclarationForLocal(@NotNull Parameter parameter) {
    final PhpType typeHint = getDeclaredTypeWithPrimitiveTypesNotTransformed(parameter);
    final PsiElement defaultValue = parameter.getDefaultValue();
    PhpType type = typeHint;
    if (defaultValue instanceof PhpCallableFunction) {
      // a callable default contributes its encoded signature in place of the plain callable/\Closure hint
      String baseFqn = PhpType.intersects(typeHint, PhpType.CALLABLE) ? "\\callable" : "\\Closure";
      // The callable default is encoded with \callable as its base when the hint already covers
      // callable, and with \Closure otherwise.
      PhpType callableSignature = PhpFirstClassCallableTypeProviderKt.encodeCallableReference(((PhpCallableFunction)defaultValue), baseFqn);
      // If no signature can be encoded, this falls back to the hint plus the default's own type.
      if (callableSignature.isEmpty()) {
        type = new PhpType().add(typeHint).add(defaultValue);
      } else {
        // A plain callable or \Closure name in the hint (compared case-insensitively) is removed
        // so the more precise signature replaces it.
        PhpType filteredTypeHint = typeHint.filterOut(t ->
                                                        "\\callable".equalsIgnoreCase(t) || "\\Closure".equalsIgnoreCase(t));
        type = new PhpType().add(filteredTypeHint).add(callableSignature);
      }
    } else if (defaultValue instanceof PhpTypedElement) {
      // An untyped default adds nothing, and the hint alone is used.
      type = new PhpType().add(typeHint).add(defaultValue);
    }
    // This is applied after the default handling, so @method parameter types join whichever branch
    // ran.
    type.add(getLocalDocMethodParameterType(parameter));
    return type;
  }

  @Override
  public @NotNull PhpType getLocalType(@NotNull Parameter parameter) {
    // A cached gist or stub type short-circuits everything below. The cast assumes every Parameter
    // passed here is stub-based.
    PhpType gistType = FunctionImpl.getLocalTypeFromGistOrStub(((StubBasedPsiElementBase<?>)parameter));
    if (gistType != null) {
      return gistType;
    }

    PhpType type = new PhpType();

    // Passing false keeps variadic doc types unpluralised for use inside the body.
    PhpType docType = getDocType(parameter, false);

    type.add(docType);
    PhpType declaredType = getTypeFromDeclarationForLocal(parameter);
    PsiElement defaultValue = parameter.getDefaultValue();

    if (docType.isEmpty() && defaultValue instanceof PhpCallableFunction && getDeclaredTypeWithPrimitiveTypesNotTransformed(parameter).isEmpty()) {
      // mixed from untyped declaration should not shadow callable|\Closure default value type
      declaredType = dropMixedForCallableDefault(declaredType);
    }

    if (PhpTypeAnalyserVisitor.isParametrisedInt(docType)) {
      // a parametrised int in the doc keeps only int from the declaration
      declaredType = declaredType.filter(PhpType.INT);
    }

    // we should not add plural type from the declaration if it exists in the doc
    boolean hasPluralDocType = ContainerUtil.exists(docType.getTypes(), (typeName) -> PhpType.isPluralType(typeName));
    // For example, a declared ?array with a doc type of int[] adds only null, and a plain array
    // with a plural doc type adds nothing. Any other declared type is added in full.
    if (declaredType.filterNull().equals(PhpType.ARRAY) && hasPluralDocType) {
      if (declaredType.isNullable()) {
        type.add(PhpType.NULL);
      }
    }
    else {
      type.add(declaredType);
    }

    // Array-function processor types are added before the super-member signature is built, because
    // that step inspects the type gathered so far.
    type.add(PhpArrayFunctionsProcessorParameterTypeProvider.createLocalType(parameter));

    // Must come last: whether to consult the super member depends on how complete the accumulated
    // local type already is.
    PhpType result = type.add(createSignatureTypeFromParentMethod(parameter, type));
    return result;
  }

  /**
   * Yields signature types that point at the same parameter in a parent or interface method.
   * Functions outside classes, and methods outside a class, get EMPTY.
   */
  private static @NotNull PhpType createSignatureTypeFromParentMethod(Parameter parameter, PhpType local) {
    Method method = ObjectUtils.tryCast(PhpPsiUtil.getParentOfClass(parameter, true, Function.class), Method.class);
    if (method == null) {
      return PhpType.EMPTY;
    }
    PhpClass aClass = method.getContainingClass();
    if (aClass == null) {
      return PhpType.EMPTY;
    }

    // Super lookup happens only when the local type is empty or incomplete, the method is not a
    // constructor, and the class has a parent or interfaces.
    boolean shouldAddTypeFromSuperParameter = (local.isEmpty() || !local.isComplete()) &&
                                              method.getMethodType(false) != Method.MethodType.CONSTRUCTOR &&
                                              (aClass.getSuperFQN() != null || aClass.getInterfaceNames().length != 0);
    PhpDocComment docComment = method.getDocComment();
    PhpDocParamTag parameterDocTag = parameter.getDocTag();
    // The super member's doc is used only under an inheritDoc tag and when this parameter has no
    // param tag of its own.
    boolean shouldAddTypeFromSuperParameterDoc = docComment != null && docComment.hasInheritDocTag() && parameterDocTag == null;

    PhpType type = new PhpType();
    String parameterIndexSignature = ParameterImpl.getParameterSignature(parameter, method);

    // Without an index signature no reference can be built, so nothing is added even when both
    // flags are set.
    if (parameterIndexSignature == null) return PhpType.EMPTY;
    if (shouldAddTypeFromSuperParameter) {
      // The super-member signature is wrapped in the optional-completion key as well.
      type.add(PhpOptionalCompletionTP.TYPE_KEY.sign(PhpTypeSignatureKey.SUPER_MEMBER.sign(parameterIndexSignature)));
    }

    type.add(ParameterImpl.tryGetDocOfSuperMember(parameterIndexSignature, shouldAddTypeFromSuperParameterDoc,
                                                  parameterDocTag == null && PhpType.intersects(local, PhpType.ARRAY)));

    return type;
  }

  /**
   * Strips mixed, but keeps the stripped form only if something callable-like remains. For
   * example, "mixed|\Closure" becomes "\Closure", while a lone "mixed" is returned unchanged.
   */
  private static @NotNull PhpType dropMixedForCallableDefault(@NotNull PhpType declaredType) {
    PhpType filtered = declaredType.filterMixed();
    if (!filtered.isEmpty() && isCallableOrClosure(filtered)) {
      return filtered;
    }
    return declaredType;
  }

  private static boolean isCallableOrClosure(PhpType type) {
    return PhpType.intersects(type, PhpType.CLOSURE) || PhpType.intersects(type, PhpType.CALLABLE);
  }

  /**
   * Builds the type text through the doc-signature quick fix helper, turns it into a
   * parameter-type element, and inserts it before the anchor. The method always reports true.
   */
  @Override
  public boolean updateType(@NotNull Parameter parameter, @NotNull PhpType type) {
    PhpParameterType parameterType = PhpPsiElementFactory.createParameterType(parameter.getProject(),
                                                         PhpUpdateSignatureFromPhpDocQuickFix.getTypeString(parameter, type, PhpType.EMPTY));
    parameter.addBefore(parameterType, findAnchorToInsertTypeBefore(parameter));
    return true;
  }

  /**
   * Starts at the name and steps back over up to two & or ... tokens, so a hint added to `&...$x`
   * goes in front of the `&`.
   */
  private static @Nullable PsiElement findAnchorToInsertTypeBefore(@NotNull Parameter parameter) {
    PsiElement anchor = parameter.getNameIdentifier();
    PsiElement prev = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(anchor, true);
    if (PhpPsiUtil.isOfType(prev, new IElementType[]{PhpTokenTypes.opBIT_AND, PhpTokenTypes.opVARIADIC})) {
      anchor = prev;
      prev = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(anchor, true);
      if (PhpPsiUtil.isOfType(prev, new IElementType[]{PhpTokenTypes.opBIT_AND, PhpTokenTypes.opVARIADIC})) {
        anchor = prev;
      }
    }
    return anchor;
  }

  /**
   * A parameter that is not optional is never optional for arguments; the special cases below only
   * narrow optionality for known built-ins.
   */
  @Override
  public boolean isOptionalForArguments(@NotNull Parameter parameter, @NotNull List<? extends PsiElement> arguments) {
    if (!parameter.isOptional()) {
      return false;
    }

    // Throws if the parameter is not inside a function.
    final Function function = checkNotNull(PhpPsiUtil.getParentOfClass(parameter, Function.class));

    switch (function.getFQN()) {
      case "\\rand":
      case "\\mt_rand":
        // For rand and mt_rand the optional parameters count as optional only when the call has no
        // arguments at all.
        return arguments.isEmpty();
      case "\\timezone_identifiers_list":
        final Parameter[] parameters = function.getParameters();
        final PsiElement firstArgument = ContainerUtil.getFirstItem(arguments);
        final int idx = ArrayUtil.indexOfIdentity(parameters, parameter);

        // The first parameter stops being optional once any argument is passed.
        if (idx == 0) {
          if (firstArgument != null) {
            return false;
          }
        }

        // The second parameter is required only when the first argument is
        // DateTimeZone::PER_COUNTRY, compared by class FQN and constant name. Any other case falls
        // through to the default and returns true.
        if (idx == 1) {
          if (firstArgument instanceof ClassConstantReference) {
            final PhpExpression classReference = ((ClassConstantReference)firstArgument).getClassReference();

            if (classReference instanceof ClassReference &&
                PhpLangUtil.equalsClassNames("\\DateTimeZone", ((ClassReference)classReference).getFQN())) {
              return !PhpLangUtil.equalsClassConstantNames("PER_COUNTRY", ((ClassConstantReference)firstArgument).getName());
            }
          }
        }
      default:
        return true;
    }
  }

  private static <T> T checkNotNull(final T o) {
    return Objects.requireNonNull(o);
  }

  @Override
  public boolean isAvailableByLanguageLevel(@NotNull Parameter parameter) {
    // The cast assumes every Parameter here also implements the language-level range element.
    return PhpIndexImpl.suitsPhpStormStubsLanguageLevel(parameter.getProject(), (PhpAvailableInLanguageLevelRangeElement)parameter);
  }

  @Override
  public boolean isComputableCompileTimeDefaultValue(@NotNull Parameter parameter) {
    // A loaded stub of the concrete stub class answers directly; otherwise the default value is
    // checked in the PSI, and a parameter without a default counts as computable.
    StubElement<?> stub = parameter instanceof StubBasedPsiElementBase<?> ? ((StubBasedPsiElementBase<?>)parameter).getGreenStub() : null;
    if (stub instanceof PhpParameterStubImpl) {
      return ((PhpParameterStubImpl)stub).isComputableCompileTimeDefaultValue();
    }

    final PsiElement defaultValue = parameter.getDefaultValue();

    return defaultValue == null || PhpAnnotatorVisitor.isComputableCompileTimeDefaultValue(defaultValue);
  }
}
