/*
 * Reports PHP code errors as annotations while the PSI tree is visited, each check writing into
 * the shared `holder`. Variable visits flag `$this` outside an object context and writes or
 * by-reference reads of `$GLOBALS`. Call visits flag nullsafe operators in first-class callable
 * syntax and dynamic callees whose type cannot be called, then run the shared parameter-list
 * check. Parameter-list visits validate named arguments: position, duplicates, and names unknown
 * to every resolved target and its overriding methods. Static helpers check destructuring style,
 * spread operators and pipe-expression callables, and build argument names and ranges.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.lang.PhpCodeValidationUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.inspections.type.PhpParamsInspection;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;
import com.jetbrains.php.lang.psi.elements.PhpCallableMethod;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl;
import com.jetbrains.php.lang.psi.elements.impl.MultiassignmentExpressionImpl;
import com.jetbrains.php.lang.psi.elements.impl.ParameterListImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpBaseMemberReference;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Visitor whose instance checks report errors through `holder`, while its static helpers take the
 * holder, project or PSI they need as arguments.
 */
public final class PhpAnnotatorVisitor extends PhpElementVisitor {
  /**
   * Type names removed before a pipe callable type is judged, so a union made only of these, such
   * as `\int|\null`, has nothing left and is rejected.
   */
  private static final Set<String> PIPE_EXPRESSION_INVALID_CALLABLE_TYPES = Set.of(
    "\\void",
    "\\null",
    "\\boolean",
    "\\true",
    "\\false",
    "\\int",
    "\\float",
    "\\resource"
  );

  /**
   * Any one of these names in the filtered type makes the whole type acceptable as a pipe
   * callable, without looking at classes.
   */
  private static final Set<String> PIPE_EXPRESSION_VALID_CALLABLE_TYPES = Set.of(
    "\\Closure",
    "\\callable",
    "\\string",
    "\\object",
    "\\array",
    "\\never",
    "\\string[]"
  );

  /**
   * Sink for every annotation the instance methods create.
   */
  private final AnnotationHolder holder;

  /**
   * An empty type returns true, so an unknown type is never reported. Otherwise invalid names are
   * dropped, and each remaining name passes if it is in the valid set or names an indexed class
   * with an `__invoke` needing at most one argument. For example, with `\int|\Foo` and
   * `Foo::__invoke($x)`, `\int` is dropped and `\Foo` passes, giving true.
   */
  public static boolean isValidTypeForCallableInPipeExpression(Project project, PhpType type) {
    if (type.isEmpty()) {
      return true;
    }

    Set<String> types = type.getTypes().stream()
      .filter(typeName -> !PIPE_EXPRESSION_INVALID_CALLABLE_TYPES.contains(typeName))
      .collect(Collectors.toSet());

    for (String t : types) {
      if (PIPE_EXPRESSION_VALID_CALLABLE_TYPES.contains(t)) {
        return true;
      }

      // Several classes can share one FQN, so each candidate is tried and the first suitable one
      // wins.
      Collection<PhpClass> classes = PhpIndex.getInstance(project).getClassesByFQN(PhpLangUtil.toFQN(t));
      for (PhpClass phpClass : classes) {
        Method invoke = phpClass.findMethodByName("__invoke");
        // At most one required parameter is the same rule `checkClassInvokeMethod` applies to a
        // `new` expression.
        if ((invoke != null && PhpLangUtil.getRequiredParameters(invoke.getParameters()).size() <= 1)) {
          return true;
        }
      }
    }

    return false;
  }

  private static boolean isPreferRefFunction(com.jetbrains.php.lang.psi.elements.Function function) {
    // Exact string comparison of the FQN, so only these two global functions match.
    return function.getFQN().equals("\\array_multisort") || function.getFQN().equals("\\extract");
  }

  /**
   * Reports a `new` expression whose class resolves but either has no `__invoke` or one requiring
   * two or more arguments. An unresolved or absent class reference produces no annotation.
   */
  private void checkClassInvokeMethod(NewExpression newExpression) {
    ClassReference reference = newExpression.getClassReference();

    if (reference == null) {
      return;
    }

    PsiElement resolvedElement = reference.resolve();

    if (resolvedElement instanceof PhpClass phpClass) {
      Method invoke = phpClass.findMethodByName("__invoke");
      if (invoke == null || PhpLangUtil.getRequiredParameters(invoke.getParameters()).size() > 1) {
        createErrorAnnotation(holder, newExpression,
                              PhpBundle.message("php.annotator.pipe.expression.object.cant.be.used.as.callable", phpClass.getName()));
      }
    }
  }

  private void checkArrayCallback(ArrayCreationExpression arrayCreationExpression) {
    // Counts the array's entries: `[$obj, 'm']` gives 2 and passes, `[$obj, 'm', 1]` gives 3 and
    // `[]` gives 0, both reported.
    long childrenCount = ArrayCreationExpressionImpl.children(arrayCreationExpression).stream().count();

    if (childrenCount != 2) {
      createErrorAnnotation(holder, arrayCreationExpression, PhpBundle.message("array.callback.must.have.exactly.two.elements"));
    }
  }

  @Nullable
  private static PhpType getType(@Nullable PsiElement operand) {
    // Returns null for operands that are absent or carry no type, so callers must handle null as
    // well as an empty type.
    return operand instanceof PhpTypedElement ? ((PhpTypedElement)operand).getGlobalType() : null;
  }

  @Override
  public void visitPhpSelfAssignmentExpression(SelfAssignmentExpression expression) {
    // A compound assignment such as `$a .= $b` receives the same checks as a plain assignment.
    visitPhpAssignmentExpression(expression);
  }

  /**
   * Enforces one destructuring style per nesting level. A `list(...)` entry inside `[...]` is
   * reported with a fix to array syntax, and a `[...]` entry inside `list(...)` is reported with a
   * fix to `list`. Same-style nested entries are checked recursively. For `[list($a), $b] = $x`
   * the error lands on `list($a)` and recursion stops there, so each mixing point is reported
   * once.
   */
  static void checkSameArrayStyle(AnnotationHolder holder, PhpPsiElement expression) {
    for (PhpPsiElement child : MultiassignmentExpressionImpl.getChildren(expression)) {
      PsiElement firstChild = child.getFirstChild();
      if (PhpPsiUtil.isOfType(firstChild, PhpTokenTypes.kwLIST)) {
        if (expression instanceof ArrayCreationExpression) {
          createErrorAnnotation(holder, child, PhpBundle.message("cannot.mix.and.list"), new PhpReplaceWithArrayQuickFix(child));
        }
        else {
          checkSameArrayStyle(holder, child);
        }
      }
      else if (firstChild instanceof ArrayCreationExpression) {
        if (!(expression instanceof ArrayCreationExpression)) {
          createErrorAnnotation(holder, firstChild, PhpBundle.message("cannot.mix.and.list"), new PhpReplaceWithListQuickFix(firstChild));
        }
        else {
          checkSameArrayStyle(holder, (PhpPsiElement)firstChild);
        }
      }
    }
  }

  @Unmodifiable
  @NotNull
  public static Collection<PhpPsiElement> getKeyedEntries(List<? extends PhpPsiElement> variables) {
    // Returns an unmodifiable filtered view, never null, possibly empty.
    return ContainerUtil.filter(variables, v -> _lambda$getKeyedEntries$0(v));
  }

  @Override
  public void visitPhpVariable(Variable variable) {
    super.visitPhpVariable(variable);
    // Operator precedence makes the condition `static method || (plain non-closure function && PHP
    // 7.1+) || const-closure default value`. A static method is reported at any language level,
    // but a plain function only from 7.1.
    if (PhpLangUtil.equalsVariableNames("this", variable.getName())) {
      final com.jetbrains.php.lang.psi.elements.Function function =
        (com.jetbrains.php.lang.psi.elements.Function)PhpPsiUtil.getParentOfClass(variable, com.jetbrains.php.lang.psi.elements.Function.class);
      // Read before the condition because it is needed only by the plain-function branch.
      boolean level710plus = PhpProjectConfigurationFacade.getInstance(variable.getProject()).getLanguageLevel().isAtLeast(PhpLanguageLevel.PHP710);

      if (function instanceof Method && ((Method)function).isStatic()
          || (!(function instanceof Method) && function != null && !function.isClosure())
          && level710plus
      || PhpCodeValidationUtil.isSupportedConstClosureExpressionDefaultValue(PhpPsiUtil.getParentOfClass(function, PhpExpression.class), true, true)) {
        createErrorAnnotation(holder, variable.getNameNode(), PhpBundle.message("using.this.when.not.in.object.context"));
      }
    }
    else if (PhpLangUtil.equalsVariableNames("GLOBALS", variable.getName()) &&
             PhpLanguageLevel.current(variable.getProject()).isAtLeast(PhpLanguageLevel.PHP810) &&
             !PhpPsiUtil.isOfType(variable.getParent(), PhpElementTypes.tsARRAY_EXPRESSIONS) &&
             (isReadByRef(variable) || variable.isWriteAccess(true))) {
      createErrorAnnotation(holder, variable.getNameNode(),
                            PhpBundle.message("globals.can.only.be.modified.using.the.globals.name.value.syntax"));
    }
  }

  /**
   * True when the variable follows a `&` token, or an assignment token whose text contains `&`, as
   * in `$x =& $GLOBALS`, where the lexer may emit `=&` as one token.
   */
  private static boolean isReadByRef(Variable variable) {
    PsiElement prevSibling = PhpPsiUtil.getPrevSiblingIgnoreWhitespace(variable, true);
    return PhpPsiUtil.isOfType(prevSibling, PhpTokenTypes.opBIT_AND)
           || PhpPsiUtil.isOfType(prevSibling, PhpTokenTypes.opASGN) && prevSibling.textContains('&');
  }

  @Override
  public void visitPhpCallableMethod(PhpCallableMethod reference) {
    super.visitPhpCallableMethod(reference);
    // Runs before resolving because it looks only at syntax.
    reportNullSafeOperatorsInFirstClassCallableSyntax(reference);

    // Resolved once and shared by the following checks, so the multi-target resolve does not
    // repeat.
    PsiElement resolvedElement = reference.resolve();
    highlightMethodReference(reference, resolvedElement);
    reportAbstractMethodCalls(reference, reference.getClassReference(), resolvedElement);
    checkAccessModifiers(reference);
    checkCallParamList(reference);
  }

  /**
   * Reports only the first `?` found along the chain. A reference that is not a partial function
   * application also gets a fix rewriting it as an arrow function, and every case gets a fix that
   * removes the nullsafe operator.
   */
  private void reportNullSafeOperatorsInFirstClassCallableSyntax(@NotNull PhpCallableMethod reference) {
    PsiElement nullSafeOperator = getNullSafeOperator((PhpBaseMemberReference)reference);
    if (nullSafeOperator != null) {
      if (!PhpPsiUtil.isPartialFunctionApplication(reference)) {
        createErrorAnnotation(holder, nullSafeOperator,
                              PhpBundle.message("cannot.combine.nullsafe.operator.with.closure.creation"),
                              new PhpReplaceNullSafeInFirstClassCallableQuickFix(nullSafeOperator),
                              new PhpReplaceFirstClassCallableWithArrowFunQuickFix(reference));
      }
      else {
        createErrorAnnotation(holder, nullSafeOperator,
                              PhpBundle.message("cannot.combine.nullsafe.operator.with.closure.creation"),
                              new PhpReplaceNullSafeInFirstClassCallableQuickFix(nullSafeOperator));
      }
    }
  }

  // Walks up the chain of member references and returns the first '?' of a nullsafe access found
  @Nullable
  static PsiElement getNullSafeOperator(@NotNull PhpBaseMemberReference memberReference) {
    // Each step moves to the class reference only if it is itself a member reference, so the walk
    // ends at a plain variable or call. For `$a?->b()->c(...)`, the token after `$a?->b()` is
    // `->`, so the walk moves to `$a?->b()`, where the token after `$a` is `?` and is returned.
    for (PhpBaseMemberReference nextReference = memberReference; nextReference != null;
         nextReference = ObjectUtils.tryCast(nextReference.getClassReference(), PhpBaseMemberReference.class)) {
      PhpExpression classReference = nextReference.getClassReference();
      PsiElement sibling = PhpPsiUtil.getNextSiblingIgnoreWhitespace(classReference, true);
      if (PhpPsiUtil.isOfType(sibling, PhpTokenTypes.opQUEST)) {
        return sibling;
      }
    }

    return null;
  }

  @Override
  public void visitPhpFunctionCall(FunctionReference reference) {
    super.visitPhpFunctionCall(reference);

    // An empty name means the callee is an expression, as in `$f()`, so only a variable callee's
    // type is inspected.
    if (StringUtil.isEmpty(reference.getName())) {
      PhpPsiElement nameElement = reference.getFirstPsiChild();

      if (nameElement instanceof Variable) {
        final PhpType type = ((Variable)nameElement).getGlobalType();
        final Set<String> types = type.filterUnknown().getTypes();
        // Reports only a known type lacking `mixed`, `string`, `callable`, `array` and plural
        // types, and only when nothing resolves. For `$f` typed `\int`, the message shows the
        // resolved type.
        if (!types.isEmpty() &&
            !types.contains("\\mixed") &&
            !types.contains("\\string") &&
            !types.contains("\\callable") &&
            !types.contains("\\array") && !ContainerUtil.exists(types, PhpType::isPluralType) && reference.multiResolve(false).length == 0) {
          createErrorAnnotation(holder, nameElement, PhpBundle
            .message("function.name.must.be.callable.a.string.closure.or.class.implementing.invoke.currently.0",
                     type.toStringResolved()));
        }
      }
    }
    // Runs for every function call, named or dynamic.
    checkCallParamList(reference);
  }

  @Override
  public void visitPhpCallableFunction(PhpCallableFunction reference) {
    super.visitPhpCallableFunction(reference);
    checkCallParamList(reference);
  }

  @Override
  public void visitPhpParameterList(ParameterList list) {
    super.visitPhpParameterList(list);
    // A list whose parent does not own parameters is left alone, and no named-argument check runs.
    ParameterListOwner owner = ObjectUtils.tryCast(list.getParent(), ParameterListOwner.class);
    if (owner == null) {
      return;
    }
    // The variadic placeholder check applies only to callable functions, and only where partial
    // function application is supported.
    if (owner instanceof PhpCallableFunction && PhpLanguageFeature.PARTIAL_FUNCTION_APPLICATION.isSupported(list.getProject())) {
      checkVariadicPartialArgumentPlaceholders(list);
    }

    // Projects whose language level lacks named arguments skip every named-argument check.
    if (!PhpLanguageFeature.NAMED_ARGUMENTS.isSupported(list.getProject())) {
      return;
    }
    checkNamedArguments(list, owner);
  }

  /**
   * Scans only direct children. A `...` followed by neither an expression nor an existing parse
   * error is reported, so an error the parser already produced is not doubled.
   */
  static void reportIncompleteSpreadOperators(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PhpPsiUtil.isOfType(child, PhpTokenTypes.opVARIADIC)) {
        PsiElement next = PhpPsiUtil.getNextSiblingIgnoreWhitespace(child, true);
        if (!(next instanceof PhpExpression) && !(next instanceof PsiErrorElement)) {
          createErrorAnnotation(holder, child, PhpBundle.message("expected.expression.after.spread.operator"));
        }
      }
    }
  }

  /**
   * Does nothing when no argument is named. Otherwise it checks positional arguments after the
   * first named one, resolves the targets, reports duplicates, and collects parameters. Unknown
   * names are checked only when something resolved and no collected parameter is variadic, because
   * a variadic parameter accepts any name.
   */
  private void checkNamedArguments(ParameterList list, ParameterListOwner owner) {
    List<PsiElement> parameters = Arrays.asList(list.getParameters());
    // Index of the first named argument, or -1 when every argument is positional.
    int firstNamedIdentifier = ContainerUtil.indexOf(parameters, argument -> _lambda$checkNamedArguments$0(argument));
    if (firstNamedIdentifier >= 0) {
      checkPositionalArgumentsAfterNamed(parameters, firstNamedIdentifier);
      Collection<com.jetbrains.php.lang.psi.elements.Function> resolvedFunctions = resolveFunctions(owner);

      checkDuplicateNamesNamedArguments(parameters, resolvedFunctions);

      // A set, so a parameter shared by several resolved targets counts once.
      Collection<Parameter> functionParameters = resolvedFunctions.stream()
        .flatMap(f -> Arrays.stream(f.getParameters()))
        .collect(Collectors.toSet());
      // `new` expressions and attributes skip the overriding-method search, which is applied only
      // to other calls.
      final boolean considerOverridingMethodParameters =
        !(owner instanceof NewExpression) && !(owner instanceof PhpAttribute);
      // Gathers parameters of methods overriding each resolved non-doc method, keeping only those
      // not already collected, so a name declared only in a subclass override is accepted.
      Collection<Parameter> overriddenMethodParameters = considerOverridingMethodParameters ?
                                                         resolvedFunctions.stream()
                                                           .flatMap(f -> f instanceof Method && !(f instanceof PhpDocMethod) ?
                                                                         overridingMethods((Method)f) : Stream.of(f))
                                                           .flatMap(f -> Arrays.stream(f.getParameters()))
                                                           .filter(p -> !functionParameters.contains(p))
                                                           .collect(Collectors.toSet()) :
                                                         Collections.emptySet();

      if (!resolvedFunctions.isEmpty() && !ContainerUtil.exists(functionParameters, Parameter::isVariadic) &&
          !ContainerUtil.exists(overriddenMethodParameters, Parameter::isVariadic)) {
        checkUnresolvedNamedArguments(parameters, functionParameters, overriddenMethodParameters);
      }
    }
  }

  /**
   * Collects every overriding method reported by the hierarchy walk, skipping those declared in
   * traits. Returning true from `process` keeps the walk going through all subclasses.
   */
  private static Stream<Method> overridingMethods(Method method) {
    Collection<Method> methods = new ArrayList<>();
    PhpClassHierarchyUtils.processOverridingMethods(method, new PhpClassHierarchyUtils.TypedHierarchyMemberProcessor<>() {
      @Override
      public boolean process(Method member, PhpClass subClass, PhpClass baseClass) {
        if (!subClass.isTrait()) {
          methods.add(member);
        }
        return true;
      }
    });
    return methods.stream();
  }

  /**
   * Resolves every target of the owner's reference, keeps only function elements, and removes
   * duplicates through the set. An owner with no reference gives an empty list.
   */
  public static Collection<com.jetbrains.php.lang.psi.elements.Function> resolveFunctions(@Nullable ParameterListOwner owner) {
    PhpReference referenceToResolve = getReferenceToResolve(owner);
    if (referenceToResolve == null) {
      return Collections.emptyList();
    }
    return StreamEx.of(referenceToResolve.multiResolve(false))
      .map(ResolveResult::getElement)
      .select(com.jetbrains.php.lang.psi.elements.Function.class)
      .collect(Collectors.toSet());
  }

  @Nullable
  public static PhpReference getReferenceToResolve(@Nullable ParameterListOwner owner) {
    if (owner instanceof PhpAttribute) {
      return ((PhpAttribute)owner).getClassReference();
    }
    else if (owner instanceof NewExpression) {
      return ((NewExpression)owner).getClassReference();
    }
    else {
      return ObjectUtils.tryCast(owner, PhpReference.class);
    }
  }

  /**
   * Each named argument whose name matches neither a resolved parameter nor an overriding one is
   * reported. Names compare case-insensitively, so `foo:` matches a `$Foo` parameter.
   */
  private void checkUnresolvedNamedArguments(Collection<? extends PsiElement> arguments,
                                             Collection<? extends Parameter> resolvedFunctionParameters,
                                             Collection<? extends Parameter> overrridenMethodparameters) {
    Collection<String> parametersNames = getParametersNames(resolvedFunctionParameters);
    Collection<String> overriddenParametersNames = getParametersNames(overrridenMethodparameters);
    for (PsiElement argument : arguments) {
      PsiElement nameIdentifier = ParameterListImpl.getNameIdentifier(argument);
      if (nameIdentifier != null) {
        String name = nameIdentifier.getText();
        if (!parametersNames.contains(name) && !overriddenParametersNames.contains(name)) {
          createErrorOnNamedArgument(nameIdentifier,
                                     PhpBundle.message("unknown.named.parameter", name));
        }
      }
    }
  }

  @NotNull
  private static Collection<String> getParametersNames(Collection<? extends Parameter> resolvedFunctionParameters) {
    return resolvedFunctionParameters.stream()
      .map(Parameter::getName)
      .collect(Collectors.toCollection(() -> CollectionFactory.createCaseInsensitiveStringSet()));
  }

  /**
   * Maps each argument, positional or named, to a parameter name and reports the second time a
   * name appears. Only named arguments are annotated. For `f(1, a: 2)` with `f($a)`, index 0 maps
   * to `a` and `a:` then repeats it, so `a:` is marked.
   */
  private void checkDuplicateNamesNamedArguments(List<PsiElement> arguments, Collection<com.jetbrains.php.lang.psi.elements.Function> resolvedFunctions) {
    Set<String> alreadyMappedParameterNames = new HashSet<>();
    for (int i = 0; i < arguments.size(); i++) {
      PsiElement nameIdentifier = ParameterListImpl.getNameIdentifier(arguments.get(i));
      String nameOfMappedParam = getNameOfMappedParam(resolvedFunctions, arguments, nameIdentifier, i);
      if (nameOfMappedParam != null && !alreadyMappedParameterNames.add(nameOfMappedParam)) {
        if (nameIdentifier != null) {
          String message = PhpBundle.message("named.parameter.overwrites.previous.argument");
          createErrorOnNamedArgument(nameIdentifier, message);
        }
      }
    }
  }

  /**
   * Gathers the parameter that each resolved target maps to index `i`. When targets exist and none
   * of those parameters is variadic, a name is returned only if all targets agree on exactly one,
   * otherwise null, so disagreeing overloads are never reported as duplicates. With no targets, or
   * a variadic match, the argument's own name is used.
   */
  @Nullable
  private static String getNameOfMappedParam(Collection<? extends com.jetbrains.php.lang.psi.elements.Function> resolvedFunctions,
                                             List<PsiElement> arguments,
                                             PsiElement nameIdentifier,
                                             int i) {
    Set<Parameter> mappedParameters = resolvedFunctions.stream()
      .map(f -> PhpParamsInspection.getMappedParam(arguments, Arrays.asList(f.getParameters()), i))
      .filter(Objects::nonNull)
      .collect(Collectors.toSet());
    if (!resolvedFunctions.isEmpty() && !ContainerUtil.exists(mappedParameters, Parameter::isVariadic)) {
      return ContainerUtil.getOnlyItem(ContainerUtil.map2Set(mappedParameters, Parameter::getName));
    }
    return nameIdentifier != null ? nameIdentifier.getText() : null;
  }

  @Nullable
  public static String getNameOfMappedParam(List<? extends PsiElement> arguments, List<? extends Parameter> functionParameters, int i) {
    return getNameOfMappedParam(functionParameters, ParameterListImpl.getNameIdentifier(arguments.get(i)), i);
  }

  @Nullable
  private static String getNameOfMappedParam(List<? extends Parameter> functionParameters, PsiElement nameIdentifier, int i) {
    // With 2 parameters, positional index 2 has no parameter and gives null.
    return nameIdentifier != null
           ? nameIdentifier.getText()
           : functionParameters.size() > i ? functionParameters.get(i).getName() : null;
  }

  /**
   * Marks the name together with its following colon and forces the invalid-named-argument text
   * attributes, so the whole `name:` is highlighted.
   */
  private void createErrorOnNamedArgument(PsiElement nameIdentifier, @Nls String message) {
    TextRange range = getRangeWithColon(nameIdentifier);
    holder.newAnnotation(HighlightSeverity.ERROR, message)
      .range(range)
      .enforcedTextAttributes(getInvalidNamedArgumentTextAttributes())
      .create();
  }

  @NotNull
  public static TextRange getRangeWithColon(PsiElement nameIdentifier) {
    PsiElement colon = PhpPsiUtil.getNextSiblingIgnoreWhitespace(nameIdentifier, true);
    if (colon == null) {
      return nameIdentifier.getTextRange();
    }
    return TextRange.create(nameIdentifier.getTextRange().getStartOffset(), colon.getTextRange().getEndOffset());
  }
}
