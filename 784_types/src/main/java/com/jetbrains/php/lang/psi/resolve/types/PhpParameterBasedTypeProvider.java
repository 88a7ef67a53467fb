/*
 * Infers PHP expression types from the values passed to calls, using mapping tables read from meta
 * files. getType turns a function or method call, array access or field reference into a deferred
 * signature: PARAMETER_BASED_SIGNATURE_PREFIX, then the wrapped subject, then one wrapped
 * signature per argument. Later, complete and getBySignature split that string with
 * extractSignatures and resolve the subject to a declaration. They take its table from the
 * project-wide map built by getStaticMethodTypesMap and turn the arguments (named ones converted
 * to positions) into a type. The type comes from direct key mappings, pattern substitution,
 * argument-index overrides, element or array-wrapper transformations, or extension resolvers. The
 * nested completion contributor reads the same tables to suggest string arguments, and complexity
 * limits keep the signatures bounded.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.advanced.AdvancedSettings;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpCaches;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.PhpWorkaroundUtil;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.typeInference.PhpTypeAnalyzerProcessor;
import com.jetbrains.php.codeInsight.typeInference.PhpVariableInferredTypeAnalyzerProcessor;
import com.jetbrains.php.completion.PhpCompletionContributor;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.ArrayHashElement;
import com.jetbrains.php.lang.psi.elements.ArrayIndex;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl;
import com.jetbrains.php.lang.psi.elements.impl.ParameterListImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpExpressionImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpTypeDeclarationImpl;
import com.jetbrains.php.lang.psi.resolve.types.exclusions.PhpTypeInferenceExclusions;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpTypeProviderEx;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpMetaTypeInferenceMappingIndex;
import com.jetbrains.php.mockery.PhpMockeryTypeInferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered under KEY. Every signature it emits starts with PARAMETER_BASED_SIGNATURE_PREFIX, and
 * the same strings come back later through complete and getBySignature.
 */
public final class PhpParameterBasedTypeProvider extends PhpTypeProviderEx implements PhpIntermediateTypeProvider {
    private static final Logger LOG = Logger.getInstance(PhpParameterBasedTypeProvider.class);
    /**
     * Cache key for the merged map from subject signatures to mapping tables. It is stored on the
     * project and recomputed after any PSI modification.
     */
    private static final Key<CachedValue<Map<String, PhpMetaTypeMappingsTable>>> STATIC_FACTORY_TYPE_MAP = new Key<>("STATIC_FACTORY_TYPE_MAP");

    /**
     * isMeta compares this name case-insensitively against the file itself and against its parent
     * directory.
     */
    public static final String PHPSTORM_META_PHP = ".phpstorm.meta.php";

    /**
     * Table key for target patterns, in which ARG_PATTERN plus an index and ONE_ARG_PATTERN are
     * replaced by argument values. An "&"-prefixed variant of the key marks an intersection
     * pattern.
     */
    public static final String PATTERN_KEY = "\u03c0";
    /**
     * Pattern key that getPatternTypes and the completion contributor honour only when it is the
     * table's only key.
     */
    public static final String INFERRED_PATTERN_KEY = "\u03c1";
    /**
     * The values under this key are argument indices, and the argument at that index becomes the
     * result type. An "&"-prefixed variant turns on intersection with the doc types.
     */
    public static final String TYPE_KEY = "\u03c0\u2020";
    /**
     * When present, the first argument's type is passed through PhpType.elementType.
     */
    public static final String ELEMENT_TYPE_KEY = "\u03c0e\u2020";
    /**
     * When present, the first argument's type is passed through PhpType.pluralise.
     */
    public static final String ARRAY_WRAPPER_TYPE_KEY = "\u2020e";
    /**
     * Replaced by the value of the first argument that has its own pattern entry, or by argument 0
     * when there is none.
     */
    private static final String ONE_ARG_PATTERN = "@";
    /**
     * Followed by a position, so "$1" is replaced by the unquoted argument at index 1.
     */
    public static final String ARG_PATTERN = "$";


    /**
     * getType puts this between an argument's signature and its name. convertFromNamedToPositional
     * and removeRedundantMethodProxySignatures split at its last occurrence.
     */
    private static final char NAMED_ARGUMENT_SEPARATOR = '\u1932';

    /**
     * Quoted string arguments count as the plain string type. Any other value passes through
     * unchanged.
     */
    private static final Function<String, String> QUOTED_ARG_TO_STRING = type -> StringUtil.isQuotedString(type) ? "\\string" : type;
    /**
     * Hard cap on the '#' count of a subject, and on the summed counts of its parameters. The
     * advanced setting can only lower it.
     */
    private static final int ABSOLUTE_PARAMETER_COMPLEXITY_LIMIT = 200;
    /**
     * String literal arguments longer than this become an empty signature, so their content never
     * enters type strings.
     */
    private static final int MAX_STRING_ARGUMENT_LENGTH_LIMIT = 3000;

    public static final char KEY = '\u03c0';

    /**
     * Every signature this provider produces, and every one complete() parses, begins with these
     * two characters. That is why getType(String) starts parsing at offset 2.
     */
    public static final String PARAMETER_BASED_SIGNATURE_PREFIX = "#" + KEY;

    /**
     * Offers completions inside string literal arguments. The candidates are the keys of the
     * mapping table for the enclosing call or array access, plus class names when a pattern uses
     * that argument.
     */
    static final class MyCompletionContributor extends CompletionContributor implements DumbAware {

        @Override
        public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
            final ProcessingContext context = new ProcessingContext();
            final PsiElement position = parameters.getPosition();
            // Only basic completion, and only when the caret token sits directly inside a string
            // literal.
            if ((parameters.getCompletionType() == CompletionType.BASIC) &&
                PlatformPatterns.psiElement().withParent(StringLiteralExpression.class).accepts(position, context)) {
                final PhpMetaTypeMappingsTable metaMappings = getMetaMappings(position);
                int parameterIndex = 0;
                final PsiElement expression = PhpPsiUtil.getParentOfClass(position, false, PhpExpression.class);
                if (expression != null) {
                    // Position of the argument that holds the literal. A negative result from
                    // resolveMappedParameterIndex is clamped to 0, so the first argument is
                    // assumed.
                    parameterIndex = Math.max(PhpWorkaroundUtil.resolveMappedParameterIndex(expression), 0);
                }
                // Offers only the keys that have a mapping at this argument position. The type
                // text shows all of a key's mapped types joined with "|".
                for (String s : metaMappings.getKeys()) {
                    if (metaMappings.get(s, parameterIndex).isEmpty()) {
                        continue;
                    }
                    result.addElement(LookupElementBuilder.create(s).withTypeText(StringUtil.join(metaMappings.get(s), "|"), true));
                }
                // Same rule as getPatternTypes: the inferred pattern counts only when the table
                // has no other key.
                final Collection<String> inferredPattern = metaMappings.getKeys().size() == 1 ? metaMappings.get(INFERRED_PATTERN_KEY)
                                                                                              : Collections.emptyList();
                final Collection<String> definedPattern = ContainerUtil.union(metaMappings.get(PATTERN_KEY),
                                                                              metaMappings.get("&" + PATTERN_KEY));
                // Class names are offered when a pattern consumes this argument: ONE_ARG_PATTERN
                // for index 0, or ARG_PATTERN plus the index, for example "$1" at index 1. A
                // defined pattern hides the inferred one.
                if ((parameterIndex == 0 &&
                     (definedPattern.contains(ONE_ARG_PATTERN) || definedPattern.isEmpty() && inferredPattern.contains(ONE_ARG_PATTERN))) ||
                    definedPattern.contains(ARG_PATTERN + parameterIndex) ||
                    definedPattern.isEmpty() && inferredPattern.contains(ARG_PATTERN + parameterIndex)) {
                    PhpCompletionContributor.PhpStringLiteralClassesCompletionProvider.addCompletions(parameters, result);
                }
            }
            // Runs the providers registered through extend() as well, after the meta-based
            // suggestions.
            super.fillCompletionVariants(parameters, result);
        }

        /**
         * Looks for an enclosing array index first, then an enclosing parameter list owner. So a
         * literal inside an array index uses the array's table even when that access is itself a
         * call argument.
         */
        private static @NotNull PhpMetaTypeMappingsTable getMetaMappings(@NotNull PsiElement position) {
            final ArrayIndex index = PsiTreeUtil.getStubOrPsiParentOfType(position, ArrayIndex.class);
            if (index != null) {
                final ArrayAccessExpression accessExpression = ObjectUtils.tryCast(index.getParent(), ArrayAccessExpression.class);
                final PhpPsiElement value = accessExpression != null ? accessExpression.getValue() : null;
                if (value instanceof PhpReference) {
                    final PhpNamedElement target = getTarget(((PhpReference)value).getSignature(), null, 0, position.getProject());
                    final PhpMetaTypeMappingsTable map = getTargets(((PhpReference)value).getSignature(), position.getProject(), target);
                    // Missing tables become EMPTY, so the caller can iterate without null checks.
                    return ObjectUtils.notNull(map, PhpMetaTypeMappingsTable.EMPTY);
                }
            }
            final ParameterListOwner parameterListOwner = PsiTreeUtil.getStubOrPsiParentOfType(position, ParameterListOwner.class);
            if (parameterListOwner instanceof FunctionReference) {
                final PhpNamedElement target = getTarget(((FunctionReference)parameterListOwner).getSignature(), null, 0, position.getProject());
                final PhpMetaTypeMappingsTable map = getTargets(((FunctionReference)parameterListOwner).getSignature(), position.getProject(), target);
                return ObjectUtils.notNull(map, PhpMetaTypeMappingsTable.EMPTY);
            }
            return PhpMetaTypeMappingsTable.EMPTY;
        }
    }

    @Override
    public char getKey() {
        return KEY;
    }

    /**
     * Returns null for unsupported elements, nameless calls, argument-less plain function calls,
     * primitive class access, or subjects over the complexity limit. Otherwise it returns one
     * deferred signature for each "|" alternative of the subject.
     */
    @Nullable
    @Override
    public PhpType getType(PsiElement element) {
        String subject = null;
        PsiElement[] parameters = null;
        if (element instanceof FunctionReference) {
            final String name = ((FunctionReference)element).getName();
            if (StringUtil.isEmpty(name)) {
                return null;
            }
            parameters = ((FunctionReference)element).getParameters();
            // Plain function calls need at least one argument. Method calls go on with an empty
            // list, because magic-method mappings can key on the method name alone.
            if (!(element instanceof MethodReference) && parameters.length == 0) {
                return null;
            }
            subject = ((FunctionReference)element).getSignature();
        }
        else if (element instanceof ArrayAccessExpression) {
            final PhpPsiElement value = ((ArrayAccessExpression)element).getValue();
            if (value instanceof PhpReference) {
                subject = ((PhpReference)value).getSignature();
                final Collection<String> types = ((PhpReference)value).getSignatureParts();
                // When the accessed value is already an array type, its element type is the
                // answer, and no meta lookup is encoded.
                if (types.stream().anyMatch(PhpType::isPluralType)) {
                    PhpType type = new PhpType();
                    types.forEach(type::add);
                    return type.elementType();
                }
                final ArrayIndex index = ((ArrayAccessExpression)element).getIndex();
                if (index != null) {
                    // The index expression acts as the single argument, so the table's key is
                    // matched against the index value.
                    parameters = new PsiElement[] {index.getValue()};
                }
            }
        }
        else if (element instanceof FieldReference) {
            subject = ((FieldReference)element).getSignature();
            // Field references have no arguments. A non-null empty array still lets them pass the
            // check below.
            parameters = PsiElement.EMPTY_ARRAY;
        }
        if (parameters == null || StringUtil.isEmpty(subject) || PhpType.isPrimitiveClassAccess(subject)) {
            return null;
        }
        // Complexity is the number of '#' markers. For example, a subject with two method
        // alternatives, each on a class signature, counts 4 and is compared with the smaller of
        // 200 and the setting.
        if (estimateComplexity(subject) > getMaxInferenceComplexityLimit()) {
            return null;
        }
        final List<String> params = new ArrayList<>();
        for (PsiElement parameter : parameters) {
            // For an unpacked argument such as ...$xs, a trailing "[]" is trimmed from each
            // signature, so the element type stands for the argument.
            final boolean isUnpackedArgument = element instanceof FunctionReference && PhpCodeInsightUtil.isUnpackedArgument(parameter);
            final Collection<String> parameterSignature =
              ContainerUtil.map(getParameterSignature(parameter, element), s -> isUnpackedArgument ? StringUtil.trimEnd(s, "[]") : s);
            // Several alternatives are each parenthesised and joined, so ["A","B"] becomes
            // "(A)(B)". A single one stays bare, and none gives "".
            String signature = parameterSignature.size() > 1 ? wrapTypes(parameterSignature) : ContainerUtil
              .getFirstItem(parameterSignature, "");
            final PsiElement identifier = ParameterListImpl.getNameIdentifier(parameter);
            if (identifier != null) {
                // The argument name rides along after NAMED_ARGUMENT_SEPARATOR, so positions can
                // be recovered from the callee's parameter names later.
                signature += (NAMED_ARGUMENT_SEPARATOR + identifier.getText());
            }
            params.add(signature);
        }
        // Over-complex arguments become "" but keep their slot, so later arguments keep their
        // positions once each is wrapped.
        final String param = replaceTooLongWithEmptyParams(params).stream().map(PhpParameterBasedTypeProvider::wrap).collect(Collectors.joining());
        final PhpType result = new PhpType();
        // For example, subject "#F\f|#F\g" with one argument "\"x\"" gives two types. Each is
        // PARAMETER_BASED_SIGNATURE_PREFIX followed by "(#F\f)" or "(#F\g)" and then "(\"x\")".
        StringUtil.split(subject, "|").stream().map(s -> "#" + getKey() + wrap(s) + param ).forEach(result::add);
        return result;
    }

    /**
     * Reads the setting on each call, so a change applies to the next inference without a restart.
     */
    private static int getMaxInferenceComplexityLimit() {
        return Math.min(ABSOLUTE_PARAMETER_COMPLEXITY_LIMIT, AdvancedSettings.getInt("php.type.inference.complexity.limit"));
    }

    /**
     * Each signed part begins with '#', so this counts nested signatures rather than characters.
     */
    public static int estimateComplexity(String subject) {
        return StringUtil.countChars(subject, '#');
    }

    /**
     * Visits the arguments from least to most complex, so the cheap ones survive when the budget
     * runs out. The returned list is a copy in the original order.
     */
    public static List<String> replaceTooLongWithEmptyParams(List<String> params) {
        final List<Integer> indicesByParamLength =
          IntStream.range(0, params.size()).boxed()
            .sorted(Comparator.comparingInt(i -> estimateComplexity(params.get(i)))).collect(Collectors.toList());
        return replaceTooLongWithEmptyParams(indicesByParamLength, new ArrayList<>(params));
    }

    /**
     * After the running '#' total first reaches the limit, that argument and every later, more
     * complex one become "". For example, with limit 200 and complexities [150, 10, 60], the visit
     * order is 10, 60, 150, the totals are 10, 70, 220, and only index 0 is blanked.
     */
    private static ArrayList<String> replaceTooLongWithEmptyParams(List<Integer> indicesByParamLength, ArrayList<String> params) {
        int totalLength = 0;
        for (Integer idx : indicesByParamLength) {
            // Redundant proxy alternatives are dropped before counting, so pruning can keep an
            // argument under budget.
            params.set(idx, removeRedundantMethodProxySignatures(params.get(idx)));
            totalLength += estimateComplexity(params.get(idx));
            if (totalLength >= getMaxInferenceComplexityLimit()) {
                params.set(idx, "");
            }
        }
        return params;
    }

    /**
     * Removes alternatives that repeat a method call already present with a concrete receiver. The
     * named-argument suffix is kept as is, and the original string is returned when nothing is
     * dropped.
     */
    private static @NotNull String removeRedundantMethodProxySignatures(@NotNull String param) {
        int namedArgumentSeparator = param.lastIndexOf(NAMED_ARGUMENT_SEPARATOR);
        String payload = namedArgumentSeparator >= 0 ? param.substring(0, namedArgumentSeparator) : param;
        String suffix = namedArgumentSeparator >= 0 ? param.substring(namedArgumentSeparator) : "";
        List<String> signatures = extractSignatures(payload, 0);
        // A bare or single-alternative argument has nothing to prune.
        if (signatures.size() < 2) {
            return param;
        }

        // Any alternative that traces back to a field keeps the whole argument untouched.
        if (ContainerUtil.exists(signatures, s -> containsFieldOriginSignature(s))) {
            return param;
        }

        Set<String> concreteReceiverMethodDescriptors = extractConcreteReceiverMethodDescriptors(signatures);
        if (concreteReceiverMethodDescriptors.isEmpty()) {
            return param;
        }

        List<String> filtered =
          ContainerUtil.filter(signatures, s -> !isRedundantMethodProxySignature(s, concreteReceiverMethodDescriptors));
        // Survivors are re-parenthesised with wrapTypes before the name suffix goes back on.
        return filtered.size() == signatures.size() ? param : wrapTypes(filtered) + suffix;
    }

    @NotNull
    private static Set<String> extractConcreteReceiverMethodDescriptors(List<String> signatures) {
        return signatures
          .stream()
          .filter(PhpParameterBasedTypeProvider::isConcreteReceiverMethodSignature)
          .map(PhpParameterBasedTypeProvider::getMethodDescriptor)
          .collect(Collectors.toSet());
    }

    /**
     * A method signature is a two-character key, the receiver, '.', then the member name. So the
     * substring between offset 2 and the last '.' is the receiver; for "#M#C\A.foo" that is
     * "#C\A".
     */
    private static boolean isConcreteReceiverMethodSignature(@NotNull String signature) {
        if (!PhpTypeSignatureKey.METHOD.isSigned(signature)) {
            return false;
        }
        return isConcreteReceiverMethodSubject(signature.substring(2, signature.lastIndexOf('.')));
    }

    /**
     * A proxy is a method call on a parameter-based receiver whose member name matches one called
     * on a concrete receiver.
     */
    private static boolean isMethodProxySignature(@NotNull String signature, @NotNull Set<String> concreteReceiverMethodDescriptors) {
        if (!PhpTypeSignatureKey.METHOD.isSigned(signature)) {
            return false;
        }
        String subject = signature.substring(2, signature.lastIndexOf('.'));
        return subject.startsWith(PARAMETER_BASED_SIGNATURE_PREFIX) &&
               concreteReceiverMethodDescriptors.contains(getMethodDescriptor(signature));
    }

    private static boolean isRedundantMethodProxySignature(@NotNull String signature, @NotNull Set<String> concreteReceiverMethodDescriptors) {
        return isMethodProxySignature(signature, concreteReceiverMethodDescriptors) ||
               isParameterProxyOfMethodSignature(signature, concreteReceiverMethodDescriptors);
    }

    /**
     * Also redundant: a parameter-based signature whose subject, its first part after the prefix,
     * is a method with one of those names.
     */
    private static boolean isParameterProxyOfMethodSignature(@NotNull String signature,
                                                             @NotNull Set<String> concreteReceiverMethodDescriptors) {
        if (!signature.startsWith(PARAMETER_BASED_SIGNATURE_PREFIX)) {
            return false;
        }
        String subject = ContainerUtil.getFirstItem(extractSignatures(signature, 2));
        return subject != null &&
               PhpTypeSignatureKey.METHOD.isSigned(subject) &&
               concreteReceiverMethodDescriptors.contains(getMethodDescriptor(subject));
    }

    /**
     * Keeps the leading dot, so "#M#C\A.foo" yields ".foo". Method names from different classes
     * therefore compare equal.
     */
    private static @NotNull String getMethodDescriptor(@NotNull String signature) {
        return signature.substring(signature.lastIndexOf('.'));
    }

    /**
     * A receiver is concrete when it is a class, self or parent signature, a method chain on a
     * concrete receiver, or a parameter-based signature with any concrete part. The check recurses
     * through those cases.
     */
    private static boolean isConcreteReceiverMethodSubject(@NotNull String subject) {
        if (PhpTypeSignatureKey.CLASS.isSigned(subject) ||
            PhpTypeSignatureKey.SELF_CLASS.isSigned(subject) ||
            PhpTypeSignatureKey.PARENT.isSigned(subject)) {
            return true;
        }
        if (PhpTypeSignatureKey.METHOD.isSigned(subject)) {
            return isConcreteReceiverMethodSignature(subject);
        }
        if (!subject.startsWith(PARAMETER_BASED_SIGNATURE_PREFIX)) {
            return false;
        }
        return ContainerUtil.exists(extractSignatures(subject, 2),
                                    s -> isConcreteReceiverMethodSubject(s));
    }

    /**
     * Recurses through method receivers and through every part of parameter-based signatures,
     * looking for a field signature.
     */
    private static boolean containsFieldOriginSignature(@NotNull String signature) {
        if (PhpTypeSignatureKey.FIELD.isSigned(signature)) {
            return true;
        }
        if (PhpTypeSignatureKey.METHOD.isSigned(signature)) {
            return containsFieldOriginSignature(signature.substring(2, signature.lastIndexOf('.')));
        }
        if (!signature.startsWith(PARAMETER_BASED_SIGNATURE_PREFIX)) {
            return false;
        }
        return ContainerUtil.exists(extractSignatures(signature, 2), s -> containsFieldOriginSignature(s));
    }

    public static @NotNull String wrap(String s) {
        return "(" + s + ")";
    }

    /**
     * For example, ["A","B"] gives "(A)(B)", and an empty collection gives "".
     */
    public static @NotNull String wrapTypes(Collection<String> signature) {
        return signature.stream().map(PhpParameterBasedTypeProvider::wrap).collect(Collectors.joining());
    }

    /**
     * Converts one argument into the signature strings that getType encodes. Unsupported
     * expressions yield a single "", so the argument keeps its position.
     */
    public static @NotNull Collection<String> getParameterSignature(PsiElement parameter, PsiElement originalReference) {
        if (parameter instanceof StringLiteralExpression) {
            final String contents = ((StringLiteralExpression)parameter).getContents();
            if (contents.length() > MAX_STRING_ARGUMENT_LENGTH_LIMIT) {
                return Collections.singletonList("");
            }
            // The contents are wrapped in double quotes, so later steps can tell literal values
            // apart from type names with isQuotedString.
            return Collections.singletonList(StringUtil.wrapWithDoubleQuote(contents));
        }

        if (parameter instanceof NewExpression) {
            final ClassReference reference = ((NewExpression)parameter).getClassReference();
            if (reference != null) {
                final String classFqn = StringUtil.notNullize(reference.getFQN());
                // Instantiating a class that declares its own __invoke counts as a callable: the
                // result is a \Closure parametrised by that method, not the class name.
                final String callableSignature = getInvokableCallableSignature(parameter, classFqn);
                return Collections.singletonList(callableSignature != null ? callableSignature : classFqn);
            }
        }
        else if (parameter instanceof PhpCallableFunction callableFunction) {
            // First-class callable syntax is encoded as \Closure. The element's own signature
            // parts serve as a fallback when the encoding gives nothing.
            final PhpType callableType = PhpFirstClassCallableTypeProviderKt.encodeCallableReference(callableFunction, "\\Closure");
            final Collection<String> callableSignatures = callableType.getTypesWithParametrisedParts();
            return !callableSignatures.isEmpty() ? callableSignatures : callableFunction.getSignatureParts();
        }
        else if (parameter instanceof PhpExpressionImpl && PhpPsiUtil.isOfType(parameter, PhpElementTypes.NUMBER)) {
            // Inside an array access, the literal text is used so it can match a table key. As a
            // call argument, only the number type is kept.
            return Collections.singletonList(originalReference instanceof ArrayAccessExpression ? PhpPsiUtil.getLiteralText(parameter)
                                                                                               : ((PhpExpressionImpl)parameter).getNumberType());
        }
        else if (parameter instanceof ClassConstantReference && StringUtil.equals("class", ((ClassConstantReference)parameter).getNameCS())) {
            // Foo::class yields Foo's FQN directly, so it matches the same keys as the string
            // literal "Foo" would after unquoting.
            final ClassReference reference = (ClassReference)((ClassConstantReference)parameter).getClassReference();
            if (reference != null) {
                return Collections.singletonList(StringUtil.notNullize(reference.getFQN()));
            }
        }
        else if (parameter instanceof ConstantReference || parameter instanceof ClassConstantReference) {
            return ((PhpReference)parameter).getSignatureParts();
        }
        else if (parameter instanceof Variable) {
            // Adds locally inferred types that are primitive or resolved arrays, plus the
            // variable's own signature parts.
            return signatures((Variable)parameter).collect(Collectors.toList());
        }
        else if (parameter instanceof ArrayCreationExpression) {
            final Set<String> signatures = new HashSet<>();
            // Only the first MAX_ARRAY_VALUES entries are read. Key-value entries contribute their
            // value, and other entries their first PSI child.
            FluentIterable<PhpPsiElement> values = ArrayCreationExpressionImpl.children((ArrayCreationExpression)parameter)
                                                                               .limit(PhpTypeAnalyserVisitor.MAX_ARRAY_VALUES);
            for (PhpPsiElement child : values) {
                final PhpTypedElement element = ObjectUtils
                  .tryCast(child instanceof ArrayHashElement ? ((ArrayHashElement)child).getValue() : child.getFirstPsiChild(), PhpTypedElement.class);
                if (element instanceof Variable) {
                    signatures((Variable)element).forEach(signatures::add);
                }
                else if ((element instanceof StringLiteralExpression) || PhpPsiUtil.isOfType(parameter, PhpElementTypes.NUMBER)) {
                    signatures.addAll(new PhpType().add(element).getTypes());
                } else {
                    signatures.addAll(getParameterSignature(element, parameter));
                }
            }
            // Each collected element signature is pluralised one level, so the literal reads as an
            // array of those types. The set removes duplicates first.
            return ContainerUtil.map(signatures, s -> PhpType.pluralise(s, 1));
        }
        else if (PhpPsiUtil.isOfType(parameter, PhpElementTypes.CLOSURE)) {
            // Closure literals carry their type with parametrised parts, which keeps their
            // signatures.
            return PhpType.from(parameter).getTypesWithParametrisedParts();
        } else if (parameter instanceof PhpReference){
            return ((PhpReference) parameter).getSignatureParts();
        }
        return Collections.singletonList("");
    }

    /**
     * Infers with a fresh visited set. Unresolved and non-array types are dropped before the
     * variable's own signature parts are appended.
     */
    private static Stream<String> signatures(Variable parameter) {
        final Collection<String> types = ContainerUtil.filter(inferTypeIgnoreInitialBackEdges(parameter, new HashSet<>()).getTypesWithParametrisedParts(), type -> {
            String sanitizedType = PhpType.removeParametrisedType(type);
            return PhpType.isPrimitiveType(sanitizedType) ||
                   !PhpType.isUnresolved(sanitizedType) && PhpType.isPluralType(sanitizedType);
        });
        return StreamEx.of(types).append(parameter.getSignatureParts());
    }

    /**
     * Returns null for an empty name or when no local class with that FQN declares __invoke
     * itself.
     */
    private static @Nullable String getInvokableCallableSignature(@NotNull PsiElement context, @NotNull String classFqn) {
        if (StringUtil.isEmpty(classFqn)) {
            return null;
        }

        final String fqn = PhpLangUtil.toFQN(classFqn);
        for (PhpClass phpClass : PhpLangUtil.getLocalClasses(context, fqn)) {
            if (phpClass.findOwnMethodByName("__invoke") != null) {
                return buildCallableSignature(fqn, "__invoke");
            }
        }
        return null;
    }

    /**
     * For "\A" this signs "\A.__invoke" as a class member method and parametrises \Closure with
     * it.
     */
    private static @NotNull String buildCallableSignature(@NotNull String classFqn, @NotNull String methodName) {
        final String signature = PhpTypeSignatureKey.METHOD.sign(PhpTypeSignatureKey.CLASS.sign(PhpLangUtil.toFQN(classFqn) + "." + methodName));
        return PhpType.createParametrizedType("\\Closure", signature);
    }

    /**
     * True only when no table key starts with "#M" and ends with "." followed by name.
     */
    static boolean hasMethodCandidates(Map<String, PhpMetaTypeMappingsTable> methods, String name) {
        final String finalName = "." + name;
        return methods.keySet()
          .stream()
          .noneMatch(s -> s.startsWith("#M") && s.endsWith(finalName));
    }

    /**
     * True when none of the "|" alternatives of the subject is a table key.
     */
    private static boolean hasNoFunctionOverride(Map<String, PhpMetaTypeMappingsTable> methods, String subject) {
        return StringUtil.split(subject, "|").stream().noneMatch(methods::containsKey);
    }

    /**
     * Reads the expression from offset 0, with the first part as the subject and the rest as
     * arguments, and returns the declarations the mapped types name. It gives an empty list when
     * nothing parses and an empty set when no table is found.
     */
    @Override
    public Collection<? extends PhpNamedElement> getBySignature(final String expression, Set<String> visited, final int depth, final Project project) {
        final List<String> signatures = extractSignatures(expression, 0);
        if (signatures.isEmpty()) {
            return Collections.emptyList();
        }

        final String refSignature = completeSubject(project, signatures.get(0));
        final PhpNamedElement target = getTarget(refSignature, visited, depth, project);
        final PhpMetaTypeMappingsTable types = getTargets(refSignature, project, target);
        final PhpIndex index = PhpIndex.getInstance(project);
        if (types == null) {
            return Collections.emptySet();
        }

        final List<String> keys = getKeys(refSignature, target, signatures);
        final Collection<PhpPassedArgument> passedArguments = convertFromNamedToPositional(keys, target);
        // Direct key matches of the arguments are combined into a single "|"-joined type string.
        final List<String> typesFromMappedArguments = getTypesFromMappedArguments(types, passedArguments).toList();
        Collection<String> type = typesFromMappedArguments.isEmpty() ? Collections.emptyList() :
                                  Collections.singleton(StringUtil.join(typesFromMappedArguments, "|"));
        // With no direct match and a sole "#D" or "#K" argument, the indexed element's literal
        // value is unquoted and used as the key. For example, a constant whose value presents as
        // 'foo' looks up "foo".
        if (type.isEmpty() && keys.size() == 1 && (keys.get(0).startsWith("#D") || keys.get(0).startsWith("#K")))  {
            final Collection<? extends PhpNamedElement> signature = index.getBySignature(keys.get(0));
            for (PhpNamedElement element : signature) {
                if (element instanceof Constant) {
                    type = types.get(StringUtil.unquoteString(StringUtil.defaultIfEmpty(((Constant)element).getValuePresentation(), "")));
                }
                if (element instanceof Field) {
                    type = types.get(StringUtil.unquoteString(StringUtil.defaultIfEmpty(((Field)element).getDefaultValuePresentation(), "")));
                }
            }
        }
        final Collection<? extends PhpNamedElement> subjectFunctions = PhpIndex.getInstance(project).getBySignature(refSignature);
        // Only the first argument, or "", feeds the element and array-wrapper transformations.
        return computeMappedType(types, index, ContainerUtil.getFirstItem(keys, ""), passedArguments, type, visited, depth, subjectFunctions);
    }

    // Splits "(a)(b)..." into its top-level parenthesized parts; unparenthesized input is returned as a single part.
    public static List<String> extractSignatures(String s, int pos) {
        List<String> res = new ArrayList<>();
        int parens = 0;
        for (int i = pos; i < s.length(); i++) {
            if (s.charAt(i) == '(') {
                parens++;
            }
            else if (s.charAt(i) == ')') {
                parens--;
            }
            else if (parens == 0) {
                return Collections.singletonList(s.substring(pos));
            }
            // A part ends when the depth returns to zero. For example, "(a)(b(c))" splits into
            // "(a)" and "(b(c))", which unwrap to "a" and "b(c)".
            if (parens == 0) {
                res.add(s.substring(pos, i + 1));
                pos = i + 1;
            }
        }
        // Text left after an unbalanced opening bracket becomes a final part.
        if (pos < s.length()) {
            res.add(s.substring(pos));
        }
        return ContainerUtil.map(res, part -> unwrap(part));
    }

    /**
     * Removes at most one leading '(' and one trailing ')', so nested brackets inside a part
     * survive.
     */
    private static String unwrap(String s) {
        return StringUtil.trimEnd(StringUtil.trimStart(s, "("), ")");
    }

    /**
     * When direct mappings gave nothing, it unions the pattern, override, element, wrapper and
     * resolver results. If those are empty too, argument 0's raw value is taken as the type, and
     * every type is then resolved to declarations.
     */
    private static List<PhpNamedElement> computeMappedType(PhpMetaTypeMappingsTable types,
                                                              PhpIndex index,
                                                              String key,
                                                              Collection<PhpPassedArgument> passedArguments,
                                                              Collection<String> type,
                                                              Set<String> visited,
                                                              int depth,
                                                              Collection<? extends PhpNamedElement> subjectFunctions) {
        if (type.isEmpty()) {
            type = new HashSet<>();
            type.addAll(getTypeByPattern(types, passedArguments, subjectFunctions));
            type.addAll(getTypeByTypeOverride(types, passedArguments));
            type.addAll(getTypeByElementType(types, key));
            type.addAll(getTypeByArrayWrapperType(types, key));
            addTypesFromResolvers(types, index, passedArguments, type, depth);
        }
        if (type.isEmpty()) {
            // findMappedParameter returns "" when there is no argument 0, and that resolves to
            // nothing downstream.
            type = Collections.singleton(findMappedParameter(passedArguments, 0));
        }
        return type.stream()
        .map(StringUtil::unquoteString)
        .flatMap(t -> computeMappedType(index, t, visited, depth))
        .collect(Collectors.toList());
    }

    /**
     * Each resolver extension reads the entries stored under its own key. Null answers are
     * skipped.
     */
    private static void addTypesFromResolvers(PhpMetaTypeMappingsTable types,
                                              PhpIndex index,
                                              Collection<PhpPassedArgument> passedArguments,
                                              Collection<String> type,
                                              int depth) {
        for (PhpMetaSignatureResolver resolver: PhpMetaSignatureResolver.EP_NAME.getExtensionList()) {
            for (String signature: types.get(resolver.getKey())) {
                ContainerUtil.addIfNotNull(type, resolver.getTypeBySignature(index, signature, passedArguments, depth));
            }
        }
    }

    private static Collection<String> getTypeByPattern(PhpMetaTypeMappingsTable types,
                                                       Collection<PhpPassedArgument> passedArguments,
                                                       Collection<? extends PhpNamedElement> subjectFunctions) {
        Pair<Boolean, Collection<String>> patternTypesIntersectionAware = getPatternTypes(types);
        // Each pattern value may list alternatives separated by "|", and each is substituted
        // separately.
        return patternTypesIntersectionAware.second.stream()
          .flatMap(s -> StringUtil.split(s, "|").stream())
          .flatMap(target -> substituteOverrideMapType(passedArguments, target, types, subjectFunctions, patternTypesIntersectionAware.first).stream())
          .collect(Collectors.toList());
    }

    private static @NotNull Pair<Boolean, Collection<String>> getPatternTypes(PhpMetaTypeMappingsTable types) {
        final Collection<String> inferredPattern = types.get(INFERRED_PATTERN_KEY);
        // The flag in the pair tells callers whether the chosen key was the "&" intersection
        // variant. Inferred patterns never count as intersections.
        return !inferredPattern.isEmpty() && types.getKeys().size() == 1 ? Pair.create(false, inferredPattern)
                                                                         : getTypeKeyIntersectionAware(types, PATTERN_KEY);
    }

    /**
     * A non-numeric index parses to Integer.MAX_VALUE, which matches no argument and gives "".
     * Quoted arguments map to \string.
     */
    private static Collection<String> getTypeByTypeOverride(PhpMetaTypeMappingsTable types, Collection<PhpPassedArgument> passedArguments) {
        return getTypeKeyIntersectionAware(types, TYPE_KEY).second.stream()
          .map(s -> StringUtil.parseInt(s, Integer.MAX_VALUE))
          .map(i -> findMappedParameter(passedArguments, i))
          .map(QUOTED_ARG_TO_STRING)
          .collect(Collectors.toSet());
    }

    /**
     * The plain key wins when it has entries. Otherwise the "&" variant is used, and the true flag
     * asks for intersection handling.
     */
    private static @NotNull Pair<Boolean, Collection<String>> getTypeKeyIntersectionAware(PhpMetaTypeMappingsTable types, String key) {
        final Collection<String> r = types.get(key);
        if (!r.isEmpty()) {
            return Pair.create(false, r);
        }
        return Pair.create(true, types.get("&" + key));
    }

    private static Collection<String> getTypeByElementType(PhpMetaTypeMappingsTable types, String key) {
        return getTypeByKeyTransformation(types, key, ELEMENT_TYPE_KEY, PhpType::elementType);
    }

    private static Collection<String> getTypeByKeyTransformation(PhpMetaTypeMappingsTable types, String key, String patternKey, Function<PhpType, PhpType> transformation) {
        final Collection<String> type = types.get(patternKey);
        if (!type.isEmpty()) {
            // Applies the transformation to the first argument's own signature, with quoted values
            // mapped to \string. The key's stored values only act as a presence check.
            return Collections.singleton(transformation.apply(new PhpType().add(key).map(QUOTED_ARG_TO_STRING)).toString());
        }
        return Collections.emptyList();
    }


    private static Collection<String> getTypeByArrayWrapperType(PhpMetaTypeMappingsTable types, String key) {
        return getTypeByKeyTransformation(types, key, ARRAY_WRAPPER_TYPE_KEY,
                                          PhpType::pluralise);
    }

    private static Stream<PhpNamedElement> computeMappedType(PhpIndex index, String type, Set<String> visited, int depth) {
        return extractSignatures(type, 0).stream()
          .flatMap(s -> s.startsWith("#") ? index.getBySignature(s, visited, depth + 1).stream() : index.getAnyByFQN(s).stream());
    }

    /**
     * Normally the arguments are the parts after the subject. When there are none and the target
     * is a field, or a __call or __callStatic reached under another name, the member name becomes
     * the only key; for example, "#M#C\A.foo" landing on A::__call yields ["foo"].
     */
    private static @NotNull List<String> getKeys(String refSignature, PhpNamedElement target, List<String> signatures) {
        if (signatures.size() <= 1 && target instanceof Method && refSignature.length() > 1 &&
            isResolvedToMagicCallMethod(refSignature, (Method)target)) {
            int dotIndex = refSignature.lastIndexOf(".");
            assert dotIndex >= 0;
            String entryName = refSignature.substring(dotIndex + 1);
            return Collections.singletonList(entryName);
        }
        return signatures.subList(1, signatures.size());
    }

    private static boolean isResolvedToMagicCallMethod(String refSignature, Method targetMethod) {
        // Callers pass a subject longer than one character, so reading offset 1 is in range. A
        // field signature counts as magic whatever the target's name is.
        if (PhpTypeSignatureKey.FIELD.is(refSignature.charAt(1))) {
            return true;
        }
        return PhpTypeSignatureKey.METHOD.is(refSignature.charAt(1)) &&
               !refSignature.endsWith("." + targetMethod.getName()) &&
               (PhpLangUtil.equalsMethodNames("__call", targetMethod.getName()) ||
               PhpLangUtil.equalsMethodNames("__callStatic", targetMethod.getName()));
    }

    private static Stream<String> getTypesFromMappedArguments(PhpMetaTypeMappingsTable mappings,
                                               Collection<PhpPassedArgument> arguments) {
        // Each argument is matched by its unquoted text at its own position, so one key can map
        // differently per parameter.
        return arguments.stream()
          .flatMap(a -> mappings.get(StringUtil.unquoteString(a.myArgument), a.myIndex).stream())
          .filter(Predicates.not(Objects::isNull));
    }

    /**
     * Finds the mapping table for the resolved target, or null. Methods merge their own table with
     * those of super methods, functions use their signature, classes fall back to their nearest
     * ancestor with a table, and variables or fields use the class of their resolved type.
     */
    private static @Nullable PhpMetaTypeMappingsTable getTargets(String refSignature, Project project, PhpNamedElement target) {
        final Map<String, PhpMetaTypeMappingsTable> methods = getStaticMethodTypesMap(project);
        if (methods == null) return null;
        final Ref<PhpMetaTypeMappingsTable> types = new Ref<>();
        if (target instanceof Method) {
            final String name = target.getName();
            //short circuit in most cases
            final boolean methodNameExists = methods.keySet().stream().filter(s -> PhpTypeSignatureKey.METHOD.isSigned(s)).anyMatch(s -> {
                final int dot = s.lastIndexOf('.');
                return StringUtil.endsWith(s, dot + 1, s.length(), name);
            });
            if (methodNameExists && fillMemberType(methods, types, (Method)target)) {
                // Super methods are merged in turn through fillMemberType, whose boolean result is
                // handed back to the hierarchy walk.
                PhpClassHierarchyUtils.processSuperMethods((Method)target, (classMember, subClass, baseClass) -> fillMemberType(methods, types, (Method)classMember));
            }
        }
        else if (target instanceof com.jetbrains.php.lang.psi.elements.Function) {
            types.set(methods.get(PhpTypeSignatureKey.getSignature((com.jetbrains.php.lang.psi.elements.Function)target)));
        }
        else if (target instanceof PhpClass) {
            PhpMetaTypeMappingsTable value = methods.get(refSignature);
            if (value != null) {
              types.set(value);
            } else {
              types.set(getClassTargetWithinHierarchy(methods, (PhpClass)target));
            }
        }
        else if (target instanceof Variable || target instanceof Field) {
            // The resolved type text is signed as a class and looked up. Only the first match is
            // used.
            PhpClass aClass = (PhpClass)ContainerUtil.getFirstItem(PhpIndex.getInstance(project).getBySignature("#C" + target.getType().toStringResolved()));
            if (aClass != null) {
                types.set(getClassTargetWithinHierarchy(methods, aClass));
            }
        }
        return types.get();
    }

    /**
     * Merges this method's table under what is already collected. Returns true when nothing is
     * collected yet, or when every collected key is INFERRED_PATTERN_KEY, which means a super
     * method may still add a definite mapping.
     */
    private static boolean fillMemberType(Map<String, PhpMetaTypeMappingsTable> methods,
                                          Ref<PhpMetaTypeMappingsTable> types,
                                          Method method) {
        final PhpMetaTypeMappingsTable value = methods.get(PhpTypeSignatureKey.getSignature(method));
        if (value != null) {
                PhpMetaTypeMappingsTable mergedTable = new PhpMetaTypeMappingsTable();
                mergedTable.putAll(value);
                if (!types.isNull()) {
                    mergedTable.putAll(types.get());
                }
                types.set(mergedTable);
            }
        return types.isNull() || ContainerUtil.and(types.get().getKeys(), key -> INFERRED_PATTERN_KEY.equals(key));
    }

    private static PhpNamedElement getTarget(String refSignature, Set<String> visited, int depth, Project project) {
            // Returns the first declaration found for any "|" alternative. For method signatures
            // with no declaration, the same receiver is retried with __call and then __callStatic.
            Optional<? extends PhpNamedElement> targets = doGetTarget(refSignature, visited, depth, project);
            if (targets.isEmpty() && PhpTypeSignatureKey.METHOD.isSigned(refSignature)) {
                targets = doGetMagicMethodCallTarget(refSignature, visited, depth, project, "__call");
                if (targets.isEmpty()) {
                    targets = doGetMagicMethodCallTarget(refSignature, visited, depth, project, "__callStatic");
                }
            }
        return targets.orElse(null);
    }

    private static @NotNull Optional<? extends PhpNamedElement> doGetMagicMethodCallTarget(String refSignature,
                                                                                             Set<String> visited,
                                                                                             int depth,
                                                                                             Project project,
                                                                                             String magicMethodName) {
        int i = refSignature.lastIndexOf('.');
        if (i < 0) return Optional.empty();
        // Swaps the member name, so "#M#C\A.foo" becomes "#M#C\A.__call".
        return doGetTarget(refSignature.substring(0, i) + "." + magicMethodName, visited, depth, project);
    }

    private static @NotNull Optional<? extends PhpNamedElement> doGetTarget(String refSignature, Set<String> visited, int depth, Project project) {
        return StringUtil.split(refSignature, "|").stream()
        .flatMap(s -> PhpIndex.getInstance(project).getBySignature(s, visited, depth + 1).stream())
        .findFirst();
    }

    private static PhpMetaTypeMappingsTable getClassTargetWithinHierarchy(Map<String, PhpMetaTypeMappingsTable> methods,
                                                                          PhpClass aClass) {
        final Ref<PhpMetaTypeMappingsTable> types = new Ref<>();
        // Visits the class and its supers until one has a "#C"+FQN table. Returning false once the
        // table is set ends the walk.
        PhpClassHierarchyUtils.processSupers(aClass, true, false, superClass -> {
            types.set(methods.get("#C" + superClass.getFQN()));
            return types.isNull();
        });
        return types.get();
    }

    @Nullable
    public static Map<String, PhpMetaTypeMappingsTable> getStaticMethodTypesMap(Project project) {
        // The map is built once per PSI modification count. The index tables go in as they are,
        // and only the outer map is wrapped unmodifiable.
        return CachedValuesManager.getManager(project).getCachedValue(project, STATIC_FACTORY_TYPE_MAP, () -> {
            LOG.debug("COMPUTING MethodTypesMap");
            final Map<String, PhpMetaTypeMappingsTable> newMeta = PhpMetaTypeInferenceMappingIndex.getMap(project);
            final Map<String, PhpMetaTypeMappingsTable> result = new HashMap<>();
            for (Map.Entry<String, PhpMetaTypeMappingsTable> entry : newMeta.entrySet()) {
                PhpMetaTypeMappingsTable current = result.get(entry.getKey());
                if (current != null) {
                    current.putAll(entry.getValue());
                }
                else {
                    current = entry.getValue();
                }
                result.put(entry.getKey(), current);
            }
            LOG.debug("DONE COMPUTING MethodTypesMap => " + result.size());
            return new CachedValueProvider.Result<>(Collections.unmodifiableMap(result), PsiModificationTracker.MODIFICATION_COUNT);
        }, false);
    }

    /**
     * Returns true if given element is a part of the meta.php file
     * @param element to check against
     * @deprecated use {@link #isMeta(PsiFile)}
     * @return true if element is a part of the meta.php file, otherwise false
     */
    @ApiStatus.Internal
    @Deprecated
    public static boolean isMeta(@NotNull PsiElement element) {
        return isMeta(element.getContainingFile());
    }

    /**
     * A matching file name returns at once. Otherwise the virtual-file check is cached on the PSI
     * file until the VFS structure changes.
     */
    public static boolean isMeta(@NotNull PsiFile file) {
        if ((file instanceof PhpFile) && !(file instanceof LightVirtualFile)) {
            if (PhpLangUtil.equalsIgnoreCase(file.getName(), PHPSTORM_META_PHP)) {
                return true;
            }
            return CachedValuesManager.getCachedValue(file, () -> {
                return CachedValueProvider.Result.create(isMeta(file.getVirtualFile()), VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS);
            });
        }
        return false;
    }

    /**
     * Also true for any file placed inside a directory named PHPSTORM_META_PHP.
     */
    public static boolean isMeta(@Nullable VirtualFile file) {
        if (file == null) {
            return false;
        }
        if (PhpLangUtil.equalsIgnoreCase(file.getNameSequence(), PHPSTORM_META_PHP)) {
            return true;
        }
        final VirtualFile parent = file.getParent();
        return parent != null && PhpLangUtil.equalsIgnoreCase(parent.getNameSequence(), PHPSTORM_META_PHP);
    }

    /**
     * Infers a variable's type for use as an argument signature. $this gives EMPTY, and the
     * visited set returns EMPTY for a variable already being inferred, which stops cycles between
     * variables assigned from each other.
     */
    private static @NotNull PhpType inferTypeIgnoreInitialBackEdges(@NotNull Variable variable, final Set<Variable> visited) {
        if (PhpLangUtil.isThisReference(variable)) {
            return PhpType.EMPTY;
        }
        if (!visited.add(variable) || PhpTypeInferenceExclusions.isExcludedFromTypeInference(variable)) {
            return PhpType.EMPTY;
        }
        return PhpTypeInfo.getTypeCached(variable, new PhpTypeAnalyserVisitor() {
            @Override
            public @NotNull PhpType inferVariableType(Variable variableReference,
                                                      final CharSequence variableName,
                                                      final PhpInstruction instruction,
                                                      final PhpScopeHolder scopeHolder) {

                PhpTypeAnalyzerProcessor processor = new PhpVariableInferredTypeAnalyzerProcessor(variableReference, variableName,
                                                                                                  scopeHolder, instruction) {
                    @Override
                    protected PhpType getType(PhpPsiElement curAnchor) {
                        // A value that comes from another variable is inferred through this same
                        // method and shares the visited set, so the cycle guard spans the whole
                        // chain.
                        if (curAnchor instanceof Variable) {
                            return inferTypeIgnoreInitialBackEdges(((Variable)curAnchor), visited);
                        }
                        return super.getType(curAnchor);
                    }
                };
                PhpControlFlowUtil.processPredecessorsIgnoreInitialBackEdges(instruction, false, processor);

                @Nullable PhpType type = processor.getType();
                return PhpVariableInferredTypeAnalyzerProcessor.processDfaBasedTypeState(variableReference, variableName, instruction, type, false, Collections.emptySet());
            }
        }, PhpCaches.getInstance(variable.getProject()).TYPE_WITHOUT_BACKEDGES_CACHE);
    }

    @Override
    public @Nullable PhpType complete(final Project project, String expression, int depth) {
        final PhpType type = getType(expression, project, depth);
        return type != null ? type.global(project) : null;
    }

    /**
     * Decodes a deferred signature into a type. It skips the two-character prefix, resolves the
     * subject, finds its table directly or through getTargets, maps the arguments, and returns
     * null when no table applies.
     */
    private static @Nullable PhpType getType(final String expression, final Project project, int depth) {
        final List<String> signatures = extractSignatures(expression, 2);
        if (signatures.isEmpty()) {
            return null;
        }
        String subject = PhpType.removeParametrisedType(completeSubject(project, signatures.get(0)));
        PhpNamedElement target = getTarget(subject, new HashSet<>(), depth, project);
        final List<String> params = getKeys(subject, target, signatures);
        // When the call lands on __call or __callStatic, that method's own signature becomes the
        // subject, so its table is looked up.
        if (target instanceof Method && isResolvedToMagicCallMethod(subject, (Method)target)) {
            subject = PhpTypeSignatureKey.getSignature((com.jetbrains.php.lang.psi.elements.Function)target);
        }
        final Map<String, PhpMetaTypeMappingsTable> methods = getStaticMethodTypesMap(project);
        // Leaves early when the project tables cannot apply to this method name or function.
        if (hasNoOverrides(subject, methods)) return null;
        final String matchedSubject = methods == null ? null : ContainerUtil.find(StringUtil.split(subject, "|"), m -> methods.get(m) != null);
        PhpMetaTypeMappingsTable map = matchedSubject != null ? methods.get(matchedSubject) : null;
        final com.jetbrains.php.lang.psi.elements.Function matchedFunction;
        if (map != null) {
            // Keeps the first indexed Function for the matched subject, so its parameter names can
            // place named arguments.
            matchedFunction = (com.jetbrains.php.lang.psi.elements.Function)ContainerUtil.find(PhpIndex.getInstance(project).getBySignature(matchedSubject),
                                                                                                com.jetbrains.php.lang.psi.elements.Function.class::isInstance);
        } else {
            map = getTargets(subject, project, target);
            matchedFunction = ObjectUtils.tryCast(target, com.jetbrains.php.lang.psi.elements.Function.class);
        }
        if (map != null) {
            Collection<PhpPassedArgument> arguments = convertFromNamedToPositional(params, matchedFunction);
            PhpType mappedType = computeMappedParameterType(project, subject, map, arguments, depth);
            if (!mappedType.isEmpty()) {
                final PhpType subjectType = PhpType.global(project, subject);
                if (!subjectType.isEmpty()) {
                    // When the subject's own type is known, interfaces among it are added as
                    // intersections with the mapped type.
                    return addInterfacesFromSubjectAsIntersection(project, mappedType, subjectType);
                }
            }
            return mappedType;
        }
        return null;
    }

    /**
     * For each subject type that is an interface, adds the mapped types after filterPrimitives
     * with "&" plus that interface appended. The plain mapped type stays as well.
     */
    private static @NotNull PhpType addInterfacesFromSubjectAsIntersection(Project project, PhpType mappedType, PhpType subjectType) {
        PhpType intersectionType = new PhpType().add(mappedType);
        final PhpIndex index = PhpIndex.getInstance(project);
        for (String subjectT : subjectType.getTypes()) {
            if (!index.getInterfacesByFQN(subjectT).isEmpty()) {
                intersectionType.add(mappedType.filterPrimitives().map(s -> s + "&" + subjectT));
            }
        }
        return intersectionType;
    }

    private static PhpType computeMappedParameterType(final Project project,
                                                      String sourceSubject,
                                                      PhpMetaTypeMappingsTable map,
                                                      Collection<PhpPassedArgument> arguments,
                                                      int depth) {
        PhpType fromMappedArguments = getTypeFromMappedArguments(map, arguments);
        // Direct argument-to-type mappings take priority. The pattern, override and transformation
        // rules apply only when there are none.
        if (!fromMappedArguments.isEmpty()) {
            return fromMappedArguments;
        }
        return new PhpType().add(fromMappedArguments).
          add(getTypeFromPattern(project, map, sourceSubject, arguments)).
          add(getTypeFromTypeOverride(project, sourceSubject, map, arguments)).
          add(getTypeFromElementType(project, sourceSubject, map, arguments)).
          add(getTypeFromArrayWrapperType(project, sourceSubject, map, arguments)).
          add(getTypeFromResolvers(project, map, arguments, depth));
    }

    private static @NotNull PhpType getTypeFromResolvers(Project project,
                                                         PhpMetaTypeMappingsTable map,
                                                         Collection<PhpPassedArgument> arguments,
                                                         int depth) {
        final PhpType type = new PhpType();
        final PhpIndex index = PhpIndex.getInstance(project);
        for (PhpMetaSignatureResolver resolver: PhpMetaSignatureResolver.EP_NAME.getExtensionList()) {
            for (String signature: map.get(resolver.getKey())) {
                String resolved = resolver.getTypeBySignature(index, signature, arguments, depth);
                if (resolved != null) {
                    // The resolver's string is split into parts, and quoted parts become \string.
                    type.add(addParamType(resolved, QUOTED_ARG_TO_STRING));
                }
            }
        }
        return type;
    }

    private static @NotNull PhpType getTypeFromMappedArguments(PhpMetaTypeMappingsTable map, Collection<PhpPassedArgument> arguments) {
        PhpType type = new PhpType();
        getTypesFromMappedArguments(map, arguments).forEach(type::add);
        return type;
    }

    private static PhpType getTypeFromPatternKeyTransformation(final Project project,
                                                               String subject,
                                                               PhpMetaTypeMappingsTable map,
                                                               Collection<PhpPassedArgument> arguments,
                                                               String patternKey,
                                                               Function<PhpType, PhpType> transformation) {
        // The first value under patternKey is the argument index, and a non-number matches no
        // argument. When the transformed global type is empty, the declared parameters at that
        // index stand in; when any part of the argument is invalid, the result is null.
        final Collection<? extends PhpNamedElement> subjectFunctions = PhpIndex.getInstance(project).getBySignature(subject);
        final String target = ContainerUtil.getFirstItem(map.get(patternKey));
        if (target != null) {
            final int idx = StringUtil.parseInt(target, Integer.MAX_VALUE);
            final String mappedParam = findMappedParameter(arguments, idx);
            final PhpType paramTypeGlobal = transformation.apply(addParamType(mappedParam, QUOTED_ARG_TO_STRING).global(project).filterUnknown());
            if (paramTypeGlobal.isEmpty()) { //add alternatives for overridden selectors
                PhpType type = new PhpType();
                getParameters(idx, subjectFunctions).forEach(type::add);
                return type;
            }
            // Rejects arguments with parts that are neither empty, signatures, FQNs nor quoted
            // strings, so arbitrary text never becomes a type.
            if (ContainerUtil.exists(extractSignatures(mappedParam, 0), t -> !isValidMappedParam(t))) {
                return null;
            }
            return paramTypeGlobal;
        }
        return PhpType.EMPTY;
    }

    private static PhpType getTypeFromElementType(final Project project,
                                                  String subject,
                                                  PhpMetaTypeMappingsTable map,
                                                  Collection<PhpPassedArgument> arguments) {
        return getTypeFromPatternKeyTransformation(project, subject, map, arguments, ELEMENT_TYPE_KEY, PhpType::elementType);
    }

    private static PhpType getTypeFromArrayWrapperType(final Project project,
                                                  String subject,
                                                  PhpMetaTypeMappingsTable map,
                                                  Collection<PhpPassedArgument> arguments) {
        return getTypeFromPatternKeyTransformation(project, subject, map, arguments, ARRAY_WRAPPER_TYPE_KEY, PhpType::pluralise);
    }

    /**
     * Builds a type from each index listed under TYPE_KEY. The argument's global type is used, or
     * all variadic arguments when every resolved parameter there is variadic. Declared parameters
     * are added when nothing resolves, and the result is null when there are no entries.
     */
    private static @Nullable PhpType getTypeFromTypeOverride(final Project project,
                                                             String subject,
                                                             PhpMetaTypeMappingsTable map,
                                                             Collection<PhpPassedArgument> arguments) {
        Pair<Boolean, Collection<String>> targetsIntersectionAware = getTypeKeyIntersectionAware(map, TYPE_KEY);
        final Collection<String> targets = targetsIntersectionAware.second;
        final Collection<? extends PhpNamedElement> subjectFunctions = PhpIndex.getInstance(project).getBySignature(subject);
        if (!targets.isEmpty()) {
            final PhpType t = new PhpType();
            for (String s : targets) {
                final int idx = StringUtil.parseInt(s, Integer.MAX_VALUE);
                final String mappedParam = findMappedParameter(arguments, idx);
                PhpType paramTypeGlobal = addParamType(mappedParam, QUOTED_ARG_TO_STRING).global(project).filterUnknown();
                if (targetsIntersectionAware.first) {
                    // The "&" variant intersects the argument type with each subject function's
                    // doc type.
                    paramTypeGlobal = updateTypeWithIntersection(subjectFunctions, paramTypeGlobal);
                }
                final Collection<Parameter> parameters = getParameters(idx, subjectFunctions);
                if (!parameters.isEmpty() && ContainerUtil.all(parameters, parameter -> parameter.isVariadic())) {
                    paramTypeGlobal = new PhpType();
                    // Falls back to the parameter declarations when the argument is empty or any
                    // variadic argument fails to resolve.
                    if (StringUtil.isEmpty(mappedParam) ||
                        !addTypesFromVariadic(project, arguments, subjectFunctions, paramTypeGlobal)) {
                        parameters.forEach(t::add);
                    }
                }
                else if (paramTypeGlobal.isEmpty()) { //add alternatives for overridden selectors
                    parameters.forEach(t::add);
                    continue;
                }
                // Rejects the argument when any part fails isValidMappedParam, so its type is not
                // added. Parameters added just before stay in the result.
                if (ContainerUtil.exists(extractSignatures(mappedParam, 0), p -> !isValidMappedParam(p))) {
                    continue;
                }
                t.add(paramTypeGlobal);
            }
            return t;
        }
        return null;
    }

    private static @NotNull PhpType updateTypeWithIntersection(Collection<? extends PhpNamedElement> subjectFunctions,
                                                               PhpType paramType) {
        // Each subject function contributes its doc type combined with the argument type through
        // PhpType.or, and the results are unioned.
        return subjectFunctions.stream().map(e -> PhpTypeDeclarationImpl.updateTypeWithIntersection(PhpType.or(paramType, e.getDocType()), true))
                    .reduce(new PhpType(), PhpType::add);
    }

    /**
     * A signed type is '#' followed by '-', a built-in signature key, or the key of any registered
     * type provider. Shorter strings are rejected before charAt(1) is read.
     */
    private static boolean isSignedType(String type) {
        return type != null && type.length() >= 2 && type.charAt(0) == '#' && (type.charAt(1) == '-' || ContainerUtil.exists(PhpTypeSignatureKey.values(), key -> key.isSigned(type)) ||
               ContainerUtil.exists(EP_NAME.getExtensionList(), provider -> provider.getKey() == type.charAt(1)));
    }

    /**
     * Every substituted pattern part becomes a type. Signed parts stay as they are and plain names
     * are made fully qualified, and the result is null when the table has no patterns.
     */
    private static @Nullable PhpType getTypeFromPattern(final Project project,
                                                        PhpMetaTypeMappingsTable map,
                                                        String subject,
                                                        Collection<PhpPassedArgument> arguments) {
        final Pair<Boolean, Collection<String>> patternTypesIntersectionAware = getPatternTypes(map);
        final Collection<String> patterns = patternTypesIntersectionAware.second;
        if (!patterns.isEmpty()) {
            final Collection<? extends PhpNamedElement> subjectFunctions = PhpIndex.getInstance(project).getBySignature(subject);
            final PhpType patternType = new PhpType();
            for (String targets : patterns) {
                for (String target : StringUtil.split(targets, "|")) {
                      for (String paramType : substituteOverrideMapType(arguments, target, map, subjectFunctions, patternTypesIntersectionAware.first)) {
                              patternType.add(addParamType(paramType, s -> {
                                  @NotNull String unquoted = StringUtil.unquoteString(s);
                                  return isSignedType(unquoted) ? unquoted : PhpLangUtil.toFQN(unquoted);
                          }));
                      }
                }
            }
            return patternType;
        }
        return null;
    }

    private static @NotNull Collection<String> substituteOverrideMapType(Collection<PhpPassedArgument> arguments,
                                                                         String target,
                                                                         PhpMetaTypeMappingsTable map,
                                                                         Collection<? extends PhpNamedElement> subjectFunctions,
                                                                         boolean isIntersection) {
        int indexToReplaceOneArg = -1;
        for (PhpPassedArgument argument : arguments) {
            // Replaces every ARG_PATTERN+index with that argument unquoted. For example, target
            // "$0" with argument "\"\Foo\"" at index 0 becomes "\Foo".
            target = StringUtil.replace(target, ARG_PATTERN + argument.myIndex, StringUtil.unquoteString(argument.myArgument));
            // Records the first argument that has its own pattern entry, unless an inferred
            // pattern exists. That argument later fills ONE_ARG_PATTERN.
            if ((!map.get(PATTERN_KEY, argument.myIndex).isEmpty() || !map.get("&" + PATTERN_KEY, argument.myIndex).isEmpty()) && map.get(INFERRED_PATTERN_KEY).isEmpty() &&
                indexToReplaceOneArg < 0) {
                indexToReplaceOneArg = argument.myIndex;
            }
        }

        final int finalIndexToReplaceOneArg = indexToReplaceOneArg;
        // For intersections, the target is parsed as a type and merged with the doc types first,
        // which can yield several targets.
        final Collection<String> finalTarget = isIntersection ? updateTypeWithIntersection(subjectFunctions, PhpType.from(target)).getTypes() : Collections.singleton(target);
        return finalTarget.stream().flatMap( t -> substituteOverrideMapType(arguments, subjectFunctions, finalIndexToReplaceOneArg, t).stream()
        ).collect(Collectors.toList());
    }

    private static @NotNull List<String> substituteOverrideMapType(Collection<PhpPassedArgument> arguments,
                                                                   Collection<? extends PhpNamedElement> subjectFunctions, int indexToReplaceOneArg, String finalTarget) {
        // ONE_ARG_PATTERN is replaced by the chosen argument, or by each argument when that
        // parameter is variadic, giving one result per argument.
        return getMappedType(subjectFunctions, arguments, Math.max(indexToReplaceOneArg, 0)).stream()
                    .flatMap(t -> unwrapMockeryTarget(subjectFunctions, StringUtil.replace(finalTarget, ONE_ARG_PATTERN, t))).collect(Collectors.toList());
    }

    private static Stream<String> unwrapMockeryTarget(Collection<? extends PhpNamedElement> subjectFunctions, String type) {
        // Comma lists are split only when every subject function is a Mockery creation method.
        return type.contains(",") && ContainerUtil.all(subjectFunctions, function -> isMockeryCreationMethod(function)) ? unwrapMockeryArguments(type) :
                                           Stream.of(type);
    }

    private static @NotNull Collection<String> getMappedType(Collection<? extends PhpNamedElement> subjectFunctions,
                                                             Collection<PhpPassedArgument> arguments,
                                                             int parameterIndex) {
        if(allResolvedParametersAreVariadic(subjectFunctions, parameterIndex)) {
            return ContainerUtil.map(arguments, arg -> StringUtil.unquoteString(arg.myArgument));
        }
        return Collections.singletonList(StringUtil.unquoteString(findMappedParameter(arguments, parameterIndex)));
    }

    private static boolean isMockeryCreationMethod(PhpNamedElement f) {
        // Methods outside the Mockery namespace are rejected. Any other element qualifies only if
        // its global type intersects MOCKERY_MOCK.
        if (f instanceof Method && !PhpMockeryTypeInferenceUtil.isMockeryNamespace(f.getFQN())) return false;
        return PhpType.intersects(f.getGlobalType(), PhpMockeryTypeInferenceUtil.MOCKERY_MOCK);
    }

    private static @NotNull Stream<String> unwrapMockeryArguments(@NotNull String s) {
        // Unquotes and splits on commas with trimming, so "'A, B'" yields "A" and "B".
        Stream<String> stream = StringUtil.split(StringUtil.unquoteString(s), ",").stream().map(StringUtil::trim);
        return stream;
    }

    private static boolean isValidMappedParam(String mappedParam) {
        return mappedParam.isEmpty() || mappedParam.startsWith("#") || PhpLangUtil.isFqn(mappedParam) || StringUtil.isQuotedString(mappedParam);
    }

    /**
     * Adds the global type of each argument bound to a variadic parameter. It returns false for no
     * arguments, or when any such argument resolves to nothing once unknown and mixed types are
     * filtered.
     */
    private static boolean addTypesFromVariadic(Project project,
                                               Collection<PhpPassedArgument> arguments,
                                               Collection<? extends PhpNamedElement> subjectFunctions,
                                               PhpType type) {
        if (arguments.isEmpty()) {
            return false;
        }
        boolean noUnresolvedTypesFromArguments = true;
        for (PhpPassedArgument argument: arguments) {
            if (allResolvedParametersAreVariadic(subjectFunctions, argument.myIndex)) {
                final String mappedParam = findMappedParameter(arguments, argument.myIndex);
                PhpType res = new PhpType();
                if (ContainerUtil.all(subjectFunctions, function -> isMockeryCreationMethod(function))) {
                    unwrapMockeryArguments(mappedParam).forEach(s -> res.add(addParamType(s, QUOTED_ARG_TO_STRING)));
                } else {
                    res.add(addParamType(mappedParam, QUOTED_ARG_TO_STRING));
                }
                final PhpType paramTypeGlobal = res.global(project).filterUnknown().filterMixed();
                if (paramTypeGlobal.isEmpty()) {
                    noUnresolvedTypesFromArguments = false;
                } else {
                    type.add(paramTypeGlobal);
                }
            }
        }
        return noUnresolvedTypesFromArguments;
    }

    private static boolean allResolvedParametersAreVariadic(final Collection<? extends PhpNamedElement> subjectFunctions, int index) {
        Collection<Parameter> resolvedParameters = getParameters(index, subjectFunctions);
        return !resolvedParameters.isEmpty() && ContainerUtil.all(resolvedParameters, parameter -> parameter.isVariadic());
    }

    /**
     * One argument signature, with the parameter position it is bound to after named arguments
     * have been resolved.
     */
    public static class PhpPassedArgument {
        public final String myArgument;
        public final int myIndex;

        private PhpPassedArgument(String argument, int parameterIndex) {
            myArgument = argument;
            myIndex = parameterIndex;
        }
    }

    /**
     * Takes the first argument bound to position i, or "" when there is none.
     */
    public static String findMappedParameter(Collection<PhpPassedArgument> arguments, int i) {
        final PhpPassedArgument firstArgument = ContainerUtil.find(arguments, a -> a.myIndex == i);
        return firstArgument != null ? firstArgument.myArgument : "";
    }

    /**
     * Maps each named argument to the index of the parameter with that name, or to the last
     * variadic parameter when no name matches. For example, with parameters ($a, $b), ["X", "Y"
     * with name b] gives X at 0 and Y at 1.
     */
    public static Collection<PhpPassedArgument> convertFromNamedToPositional(List<String> arguments, PhpNamedElement matchedFunction) {
        final List<Parameter> parameters = matchedFunction instanceof com.jetbrains.php.lang.psi.elements.Function
                                           ? Arrays.asList(((com.jetbrains.php.lang.psi.elements.Function)matchedFunction).getParameters())
                                           : Collections.emptyList();
        final Collection<PhpPassedArgument> passedArguments = new ArrayList<>();
        Parameter lastParameter = ContainerUtil.getLastItem(parameters);
        boolean variadic = lastParameter != null && lastParameter.isVariadic();
        for (int i = 0; i < arguments.size(); i++) {
            final String argument = arguments.get(i);
            final int namedArgumentSeparator = argument.lastIndexOf(NAMED_ARGUMENT_SEPARATOR);
            if (namedArgumentSeparator >= 0) {
                String argumentWithoutName = argument.substring(0, namedArgumentSeparator);
                String name = argument.substring(namedArgumentSeparator + 1);
                int parameterIndex = ContainerUtil.indexOf(parameters, p -> PhpLangUtil.equalsParameterNames(name, p.getName()));
                if (parameterIndex < 0 && variadic) {
                    parameterIndex = parameters.size() - 1;
                }
                if (parameterIndex >= 0) {
                    passedArguments.add(new PhpPassedArgument(argumentWithoutName, parameterIndex));
                    continue;
                }
            }
            // Positional arguments, and named ones that still did not match, keep their list
            // position. The unmatched named ones keep their name suffix too.
            passedArguments.add(new PhpPassedArgument(argument, i));
        }
        return passedArguments;
    }

    public static String completeSubject(Project project, String incompleteSubject) {
        // A potential-global-entry signature is replaced by the signature of the first indexed
        // function or constant it names. Any other input is returned unchanged.
        if (incompleteSubject.startsWith("#") && PhpPotentialGlobalEntryTP.TYPE_KEY.is(incompleteSubject.charAt(1))) {
            final PhpNamedElement item = ContainerUtil.getFirstItem(PhpIndex.getInstance(project).getBySignature(incompleteSubject));
            if (item instanceof com.jetbrains.php.lang.psi.elements.Function) {
                return PhpTypeSignatureKey.getSignature((com.jetbrains.php.lang.psi.elements.Function)item);
            }
            if (item instanceof Constant) {
                return PhpTypeSignatureKey.CONSTANT.sign(item.getFQN());
            }
        }
        return incompleteSubject;
    }

    private static @NotNull PhpType addParamType(String mappedParam, Function<String, String> typeMapper) {
        final PhpType type = new PhpType();
        // For example, "(\"a\")(\B)" with QUOTED_ARG_TO_STRING adds \string and \B.
        extractSignatures(mappedParam, 0).stream().map(typeMapper).forEach(type::add);
        return type;
    }

    /**
     * Collects the parameter at idx from every subject function. The set removes duplicates, and
     * non-function elements are skipped.
     */
    private static Collection<Parameter> getParameters(int idx, Collection<? extends PhpNamedElement> functions) {
        Collection<Parameter> parameters = new HashSet<>();
        for (PhpNamedElement element : functions) {
            if (element instanceof com.jetbrains.php.lang.psi.elements.Function) {
                ContainerUtil.addIfNotNull(parameters, getParameter(idx, (com.jetbrains.php.lang.psi.elements.Function)element));
            }
        }
        return parameters;
    }

    private static @Nullable Parameter getParameter(int idx, com.jetbrains.php.lang.psi.elements.Function element) {
        Parameter parameter = element.getParameter(idx);
        Parameter[] parameters = element.getParameters();
        if (parameter != null) {
            return parameter;
        } else {
            Parameter lastParameter = ArrayUtil.getLastElement(parameters);
            // An index past the end falls back to a trailing variadic parameter. Otherwise the
            // result is null.
            return lastParameter != null && lastParameter.isVariadic() ? lastParameter : parameter;
        }
    }

    /**
     * True lets getType(String) skip all table work. For "#M" subjects it checks the text from the
     * first '.' of the first alternative; for "#F" subjects it checks whether any alternative has
     * a table. A null map never counts as having no overrides.
     */
    private static boolean hasNoOverrides(String subject, Map<String, PhpMetaTypeMappingsTable> methods) {
        if (subject.startsWith("#M")) {
            final String firstType = ContainerUtil.getFirstItem(StringUtil.split(subject, "|"));
            if (firstType != null) {
                int i = firstType.indexOf(".");
                if (i >= 0) {
                    final String methodName = firstType.substring(i);
                    if (methods != null && !hasMethodCandidates(methods, methodName)) {
                        return true;
                    }
                }
            }
        }
        else if (subject.startsWith("#F")) {
            if (methods != null && hasNoFunctionOverride(methods, subject)) {
                return true;
            }
        }
        return false;
    }

}
