/*
 * Reports PHP errors to the AnnotationHolder passed at construction, as a PSI visitor over array
 * literals, clone expressions, binary expressions and pipe expressions. Each visit method hands
 * its node to private check methods, and every problem goes through createErrorAnnotation with the
 * shared holder, sometimes with a quick fix. Most checks depend on the project's PHP language
 * level or language features, and on global type inference through PhpType and PhpIndex. Static
 * helpers for assignability, enum and readonly class detection and negative int ranges can also be
 * called without an instance.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Range;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.completion.PhpCompletionContributor;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.lang.PhpCodeValidationUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.ArrayHashElement;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.ControlStatement;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MultiassignmentExpression;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClone;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.PipeExpression;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.TernaryExpression;
import com.jetbrains.php.lang.psi.elements.Try;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl;
import com.jetbrains.php.lang.psi.elements.impl.FunctionImpl;
import com.jetbrains.php.lang.psi.elements.impl.ParenthesizedExpressionImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpCloneImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpExpressionImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeAnalyserVisitor;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInfo;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeProvider4;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.NotNull;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {
  /**
   * Element types accepted by isAssignable: the ASSIGNABLE set widened with array creation
   * expressions.
   */
  private static final TokenSet ASSIGNABLE_TOKENS =
    TokenSet.orSet(PhpElementTypes.ASSIGNABLE, TokenSet.create(PhpElementTypes.ARRAY_CREATION_EXPRESSION));
  @NotNull
  private static final PhpType ITERATOR_TRAVERSABLE_TYPE = new PhpType().add("\\Traversable").add("\\Iterator");
  @NotNull
  private static final TokenSet CONSTANTS = TokenSet.create(PhpElementTypes.CONSTANT_REF, PhpElementTypes.NEW_EXPRESSION);
  @NotNull
  private static final TokenSet ALLOWED_ENUM_CASES_EXPRESSIONS =
    TokenSet.andNot(PhpCodeValidationUtil.CONSTANT_SCALAR_EXPRESSIONS, CONSTANTS);

  // Type inferred from the AST alone, without any type providers
  private static final Function<PhpExpression, PhpType> NAIVE_THIS_TYPE_PROVIDER = c -> CachedValuesManager.getCachedValue(c, () -> {
    // The result is cached per expression and computed only on a cache miss, so repeated lookups
    // on the same element reuse one global type.
    PhpType t = PhpTypeInfo.getTypeFromAST(c, new PhpTypeAnalyserVisitor() {
      @Override
      public Collection<? extends PhpTypeProvider4> getTypeProviders(@NotNull PsiElement psi) {
        return Collections.emptyList();
      }
    }).global(c.getProject());
    // Tying the cache to MODIFICATION_COUNT drops it after any PSI change in the project, so a
    // stale type is never reused after an edit.
    return CachedValueProvider.Result.create(t, PsiModificationTracker.MODIFICATION_COUNT);
  });

  private static final Set<String> PIPE_EXPRESSION_INVALID_CALLABLE_TYPES =
    Set.of("\\void", "\\null", "\\boolean", "\\true", "\\false", "\\int", "\\float", "\\resource");
  private static final Set<String> PIPE_EXPRESSION_VALID_CALLABLE_TYPES =
    Set.of("\\Closure", "\\callable", "\\string", "\\object", "\\array", "\\never", "\\string[]");

  // Type inferred only by the type provider with key '\u0226', nested AST types are ignored
  private static final Function<PhpExpression, PhpType> NAIVE_PEST_TYPE_PROVIDER = c -> CachedValuesManager.getCachedValue(c, () -> {
    // Returning an empty type from getTypeFromAST stops nested elements from contributing, so the
    // filtered providers below are the only source of the result.
    PhpType t = PhpTypeInfo.getTypeFromAST(c, new PhpTypeAnalyserVisitor() {
      @Override
      @NotNull
      public PhpType getTypeFromAST(@NotNull PsiElement psi) {
        return new PhpType();
      }

      @Override
      public Collection<? extends PhpTypeProvider4> getTypeProviders(@NotNull PsiElement psi) {
        return super.getTypeProviders(psi).stream()
          .filter(typeProvider -> typeProvider.getKey() == '\u0226')
          .collect(Collectors.toSet());
      }
    }).global(c.getProject());
    return CachedValueProvider.Result.create(t, PsiModificationTracker.MODIFICATION_COUNT);
  });

  @NotNull
  private static final Condition<PsiElement> NOT_ALLOWED_STATEMENT = Conditions.or(ControlStatement.INSTANCEOF, Try.class::isInstance);
  private final AnnotationHolder holder;
  /**
   * Read once when the class loads, so a change of application mode later is not seen here.
   */
  private static final boolean isUnitTestMode = ApplicationManager.getApplication().isUnitTestMode();
  private static final PhpType GENERATOR_TYPE = new PhpType().add("\\Generator");
  private static final PhpType PROBABLY_GENERATOR_TYPE = new PhpType().add("\\Iterator").add("\\Traversable").add("\\iterable");
  /**
   * Minus, multiply and divide; checkOperatorsArraySupport rejects array operands for these before
   * PHP 8.0.
   */
  private static final TokenSet UNSUPPORTED_OPERATORS_FOR_ARRAYS =
    TokenSet.create(PhpTokenTypes.opMINUS, PhpTokenTypes.opMUL, PhpTokenTypes.opDIV);

  /**
   * The holder is kept for the visitor's lifetime and receives every annotation the checks create.
   */
  public PhpAnnotatorVisitor(AnnotationHolder holder) {
    this.holder = holder;
  }

  /**
   * A FieldReference that PhpPsiUtil.classConstantReferenceViaVariable flags is rejected before
   * the element type test, even when its type is in ASSIGNABLE_TOKENS.
   */
  public static boolean isAssignable(PsiElement element) {
    if (element instanceof FieldReference && PhpPsiUtil.classConstantReferenceViaVariable(((FieldReference) element))) {
      return false;
    }

    return PhpPsiUtil.isOfType(element, ASSIGNABLE_TOKENS);
  }

  @Override
  public void visitPhpArrayCreationExpression(ArrayCreationExpression el) {
    super.visitPhpArrayCreationExpression(el);

    // Finds the enclosing MultiassignmentExpression; the search stops at the first Statement, so
    // an assignment beyond the current statement is never found.
    MultiassignmentExpression multiAssignmentVariable = ObjectUtils
      .tryCast(
        PhpPsiUtil.getParentByCondition(el, false, MultiassignmentExpression.INSTANCEOF, Statement.INSTANCEOF),
        MultiassignmentExpression.class);
    // True only when the array sits inside the multiassignment's first PSI child; arrays anywhere
    // else in that expression get false.
    final boolean multiAssignmentVariableImpl = multiAssignmentVariable != null &&
                                                PsiTreeUtil
                                                  .isAncestor(multiAssignmentVariable.getFirstPsiChild(), el, false);

    // Without the spread-in-array feature nothing in this method is reported, neither per element
    // nor for incomplete spread operators.
    if (PhpLanguageFeature.SPREAD_OPERATOR_IN_ARRAY.isSupported(el.getProject())) {
      for (PhpPsiElement child : ArrayCreationExpressionImpl.children(el)) {
        checkPossibleUnpackedArgument(child, multiAssignmentVariableImpl);
      }

      reportIncompleteSpreadOperators(el, holder);
    }

  }

  /**
   * Reports at most one error per element. For a key => value pair, the key and the value are each
   * checked for unpacking. For a plain element, a spread inside a multiassignment target takes
   * priority over the by-reference check.
   */
  private void checkPossibleUnpackedArgument(PhpPsiElement child, boolean multiAssignmentVariableImpl) {
    if (child instanceof ArrayHashElement) {
      PhpPsiElement key = ((ArrayHashElement) child).getKey();
      if (key != null) {
        // The unpacking test is applied to the key's parent, so the error covers the wrapping
        // element rather than the bare key.
        if (ArrayCreationExpressionImpl.isUnpackedArrayArgument(key.getParent())) {
          createErrorAnnotation(holder, key.getParent(), PhpBundle.message("it.s.not.possible.to.unpack.array.key"));
        }
      }
      PhpPsiElement value = ((ArrayHashElement) child).getValue();
      if (value != null) {
        if (ArrayCreationExpressionImpl.isUnpackedArrayArgument(value.getParent())) {
          createErrorAnnotation(holder, value.getParent(),
                                PhpBundle.message("it.s.not.possible.to.unpack.array.value.with.associated.key"));
        }
      }
    }
    else {
      if (ArrayCreationExpressionImpl.isUnpackedArrayArgument(child)) {
        if (multiAssignmentVariableImpl) {
          createErrorAnnotation(holder, child, PhpBundle
                                  .message("spread.operators.in.arrays.are.not.supported.for.multiassignments.variables"));
        }
        else if (PhpPsiUtil.isOfType(child.getFirstChild().getNextSibling(), PhpTokenTypes.opBIT_AND)) {
          createErrorAnnotation(holder, child, PhpBundle.message("it.s.not.possible.to.unpack.array.argument.by.reference"));
        }
      }
    }
  }

  /**
   * Runs two independent checks: whether __clone may be called on the cloned value, and whether a
   * with-properties argument is an array.
   */
  public void visitPhpClone(PhpClone clone) {
    PhpPsiElement value = clone.getObject();

    if (value instanceof PhpTypedElement) {
      PhpType phpType = ((PhpTypedElement)value).getGlobalType();
      // Ambiguous types are skipped entirely to avoid reporting on uncertain inference.
      if (!phpType.isAmbiguous()) {
        if (!methodCloneCanBeCalled(clone, phpType)) {
          createErrorAnnotation(holder, value, PhpBundle.message("call.to.method.clone.from.invalid.context"));
        }
        else if (isEnum(value.getProject(), phpType)) {
          createErrorAnnotation(holder, clone, PhpBundle.message("enums.may.not.be.cloned"),
                                new PhpReplaceWithElementQuickFix(clone, value));
        }
      }
    }
    if (clone instanceof PhpCloneImpl &&
        PhpLanguageFeature.CLONE_WITH_PROPERTIES.isSupported(clone.getProject())) {
      PhpPsiElement properties = ((PhpCloneImpl)clone).getWithProperties();
      if (properties instanceof PhpTypedElement) {
        PhpType type = ((PhpTypedElement)properties).getGlobalType();
        // Only a type that is known, not ambiguous and not an array is reported; ambiguous types
        // pass silently.
        if (!PhpType.isArray(type) && !type.isAmbiguous()) {
          createErrorAnnotation(holder, properties, PhpBundle.message("php.annotator.with.properties.type"));
        }
      }
    }
  }

  /**
   * Is given type PhpEnum or collection of PhpEnum in terms of global resolve?
   * @param project project
   * @param type type - usually of psi.getGlobalType()
   * @return true if type contains resolved types of the only PhpEnum, false otherwise
   */
  public static boolean isEnum(@NotNull Project project, PhpType type) {
    return allResolvedTypesSatisfyCondition(project, type, PhpClass::isEnum);
  }

  /**
   * First requires every resolved class to be readonly. Otherwise it falls back to the
   * anonymous-class lookup, which applies only when getOnlyItem yields a name, that is, when the
   * type holds exactly one entry, and resolves that class relative to position.
   */
  public static boolean isReadonlyClass(@NotNull Project project, PhpType type, @NotNull PsiElement position) {
    if (allResolvedTypesSatisfyCondition(project, type, PhpClass::isReadonly)) {
      return true;
    }
    String fqn = ContainerUtil.getOnlyItem(type.getTypes());
    if (PhpType.isAnonymousClass(fqn)) {
      PhpClass target = PhpCompletionContributor.findAnonymousClass(position, fqn);
      return target != null && target.isReadonly();
    }
    return false;
  }

  /**
   * Each type name must resolve to at least one class, and every class found must satisfy the
   * condition. A single unresolved name returns false immediately. Even when all names pass, an
   * ambiguous type still returns false.
   */
  private static boolean allResolvedTypesSatisfyCondition(@NotNull Project project, PhpType type, Condition<? super PhpClass> condition) {
    PhpIndex index = PhpIndex.getInstance(project);
    for (String t : type.getTypes()) {
      Collection<PhpClass> classes = index.getAnyByFQN(t);
      if (classes.isEmpty() || !ContainerUtil.and(classes, condition)) {
        return false;
      }
    }
    return !type.isAmbiguous();
  }

  /**
   * Returns true as soon as one type name allows the call, and false only when every name rejects
   * it. For example, \int|null returns true at \null, while a lone \int is skipped and ends with
   * false, which leads to an error annotation.
   */
  private static boolean methodCloneCanBeCalled(PhpExpression expr, PhpType phpType) {
    for (String type : phpType.getTypes()) {
      // Null, mixed and callable types are accepted without a lookup because they cannot be proven
      // non-clonable.
      if (PhpType.isNull(type) || PhpType.isMixedType(type) || PhpType.isCallableType(type)) {
        return true;
      }
      if (PhpType.isPrimitiveType(type) || PhpType.isPluralType(type)) {
        // Primitive and plural types are skipped, except object, which is compared in lower case
        // and falls through to the class lookup.
        if (!PhpType.isObject(StringUtil.toLowerCase(type))) {
          continue;
        }
      }
      Collection<PhpClass> classes = PhpIndex.getInstance(expr.getProject()).getClassesByFQN(type);
      // A class name absent from the index is treated as clonable, so unresolved classes never
      // produce an error.
      if (classes.isEmpty()) {
        return true;
      }

      for (PhpClass clazz : classes) {
        Method clone = clazz.findMethodByName("__clone");
        PhpModifier.Access access = clone == null ? null : clone.getAccess();
        if (clone == null || access == PhpModifier.Access.PUBLIC) {
          return true;
        }
        // Reached only for a private or protected __clone. The call is allowed when the enclosing
        // class has the same name as the type. For a protected method, it is also allowed when
        // PhpType.findSuper links the type with the caller's class. Example: a private __clone in
        // \A allows cloning inside \A only.
        PhpClass callerClass = PhpPsiUtil.getParentOfClass(expr, false, PhpClass.class);
        String caller = callerClass == null ? null : callerClass.getFQN();
        if (caller != null && (PhpLangUtil.equalsClassNames(caller, type) || access == PhpModifier.Access.PROTECTED && PhpType
          .findSuper(type, caller, PhpIndex.getInstance(expr.getProject())))) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public void visitPhpBinaryExpression(BinaryExpression expression) {
    super.visitPhpBinaryExpression(expression);

    checkOperatorsArraySupport(expression);
    checkBitShiftByNegativeNumber(expression);
  }

  private void checkBitShiftByNegativeNumber(@NotNull BinaryExpression expression) {
    // Below PHP 7.0 this check does nothing.
    if (PhpLanguageLevel.current(expression.getProject()).isLessThan(PhpLanguageLevel.PHP700)) {
      return;
    }

    if (!PhpTokenTypes.tsSHIFT_OPS.contains(expression.getOperationType())) {
      return;
    }

    PhpTypedElement rightOperand = ObjectUtils.tryCast(expression.getRightOperand(), PhpTypedElement.class);
    if (rightOperand == null) {
      return;
    }

    // PhpType.global resolves the right operand's type completely before its range is inspected.
    if (isAlwaysNegativeNumber(PhpType.global(rightOperand))) {
      createErrorAnnotation(holder, expression, PhpBundle.message("bit.shift.by.negative.number"));
    }
  }

  /**
   * getOnlyItem yields a name only when the type holds exactly one entry. The parametrised parts
   * keep the int range, whose bounds are then read. An int range of -5 to -1 gives true, while -5
   * to 3 gives false because the upper bound is not negative.
   */
  public static boolean isAlwaysNegativeNumber(PhpType type) {
    String rightType = ContainerUtil.getOnlyItem(type.getTypesWithParametrisedParts());
    Range<Integer> bounds = PhpType.getIntRangeBounds(rightType);
    return bounds != null && bounds.getFrom() < 0 && bounds.getTo() < 0;
  }

  private void checkOperatorsArraySupport(@NotNull BinaryExpression expression) {
    final Project project = expression.getProject();
    final PsiElement operation = expression.getOperation();
    final boolean level800plus = PhpProjectConfigurationFacade.getInstance(project).getLanguageLevel().isAtLeast(PhpLanguageLevel.PHP800);
    // Reports only when all three hold: the language level is below PHP 8.0, the operator is
    // minus, multiply or divide, and at least one operand's type is an array. The message names
    // the operator by its source text.
    if (!level800plus &&
        PhpPsiUtil.isOfType(operation, UNSUPPORTED_OPERATORS_FOR_ARRAYS) &&
        StreamEx.of(expression.getLeftOperand(), expression.getRightOperand()).map(PhpAnnotatorVisitor::getType).anyMatch(PhpType::isArray)) {
      createErrorAnnotation(holder, expression,
                            PhpBundle.message("arrays.are.not.supported.as.operands.for.0",
                                              operation.getText()));
    }
  }

  @Override
  public void visitPhpPipeExpression(PipeExpression expression) {
    super.visitPhpPipeExpression(expression);
    checkPipeExpression(expression);
  }

  private void checkPipeExpression(PipeExpression expression) {
    PsiElement rightOperand = expression.getRightOperand();
    // An incomplete pipe with no right operand is ignored.
    if (rightOperand == null) return;

    checkRightOperandOfPipeExpression(rightOperand);
  }

  /**
   * Branch order matters. A bare FunctionImpl is tested first, so an unparenthesized short arrow
   * function is rejected before any parameter check. String literals are accepted unchecked. Any
   * element not matched by a branch is reported with its source text.
   */
  private void checkRightOperandOfPipeExpression(PsiElement rightOperand) {
    PsiElement element = PhpPsiUtil.unparenthesize(rightOperand);
    if (element == null) return;

    if (element instanceof FunctionImpl function) {
      if (FunctionImpl.isShortArrowFunction(function)) {
        // Disallow using short arrow function without parenthesis on the right hand side of the pipe expression
        createErrorAnnotation(holder, function, PhpBundle.message("php.annotator.pipe.expression.arrow.functions.must.be.parenthesized"));
      }
      else {
        checkIfValidFunctionParameters(function, function);
      }
    }
    else if (rightOperand instanceof ParenthesizedExpressionImpl && element instanceof PhpExpressionImpl phpExpression &&
             phpExpression.getFirstChild() instanceof FunctionImpl function) {
      checkIfValidFunctionParameters(function, function);
    }
    else if (element instanceof NewExpression newExpression) {
      checkClassInvokeMethod(newExpression);
    }
    else if (element instanceof ArrayCreationExpression arrayCreationExpression) {
      checkArrayCallback(arrayCreationExpression);
    }
    else if (element instanceof PhpCallableFunction callableFunction) {
      checkCallableFunction(callableFunction);
    }
    else if (element instanceof FunctionReference functionReference) {
      checkFunctionReference(functionReference);
    }
    else if (element instanceof TernaryExpression ternaryExpression) {
      // Both branches of a ternary are validated recursively, as if each were the operand itself.
      checkRightOperandOfPipeExpression(ternaryExpression.getTrueVariant());
      checkRightOperandOfPipeExpression(ternaryExpression.getFalseVariant());
    }
    else if (element instanceof Variable variable) {
      checkVariable(variable);
    }
    else if (!(element instanceof StringLiteralExpression)) {
      createErrorAnnotation(holder, element,
                            PhpBundle.message("php.annotator.pipe.expression.not.valid.callable", element.getText()));
    }
  }

  /**
   * Function accepted in the pipe must not accept more than one required parameters
   */
  private boolean checkIfValidFunctionParameters(com.jetbrains.php.lang.psi.elements.Function function, PsiElement elementToAnnotate) {
    // Example: fn($a, $b = 1) has one required parameter and passes, while fn($a, $b) has two and
    // fails. Returning false lets callers stop after the first error.
    List<Parameter> requiredParameters = PhpLangUtil.getRequiredParameters(function.getParameters());
    if (requiredParameters.size() > 1) {
      createErrorAnnotation(holder, elementToAnnotate,
                            PhpBundle.message("php.annotator.pipe.expression.functions.cant.require.more.than.one.parameter"));
      return false;
    }

    // A required pass-by-ref parameter is only allowed for prefer-ref functions
    if (requiredParameters.size() == 1 && requiredParameters.getFirst().isPassByRef() && !isPreferRefFunction(function)) {
      createErrorAnnotation(holder, elementToAnnotate,
                            PhpBundle.message("php.annotator.pipe.expression.functions.cant.have.pass.by.ref.parameters"));
      return false;
    }
    return true;
  }

  /**
   * Every target the callable resolves to is checked, and only Function elements are kept.
   * Checking stops at the first invalid target, so at most one annotation is created. When nothing
   * resolves, nothing is reported.
   */
  private void checkCallableFunction(PhpCallableFunction callableFunction) {
    List<com.jetbrains.php.lang.psi.elements.Function> resolvedFunctions =
      StreamEx.of(callableFunction.multiResolve(false))
        .map(ResolveResult::getElement)
        .select(com.jetbrains.php.lang.psi.elements.Function.class)
        .toList();

    for (com.jetbrains.php.lang.psi.elements.Function resolvedFunction : resolvedFunctions) {
      if (!checkIfValidFunctionParameters(resolvedFunction, callableFunction)) {
        return;
      }
    }
  }

  /**
   * For each resolved function, the first problem found is reported and ends the method. A call
   * with no arguments to a function that has exactly one required parameter gets the
   * missing-parameters error with a quick fix. Otherwise the resolved function's global type must
   * pass isValidTypeForCallableInPipeExpression.
   */
  private void checkFunctionReference(FunctionReference functionReference) {
    List<com.jetbrains.php.lang.psi.elements.Function> resolvedFunctions =
      StreamEx.of(functionReference.multiResolve(false))
        .map(ResolveResult::getElement)
        .select(com.jetbrains.php.lang.psi.elements.Function.class)
        .toList();

    for (com.jetbrains.php.lang.psi.elements.Function resolvedFunction : resolvedFunctions) {
      List<Parameter> requiredParameters = PhpLangUtil.getRequiredParameters(resolvedFunction.getParameters());
      if (requiredParameters.size() == 1 && functionReference.getParameters().length == 0) {
        createErrorAnnotation(holder, functionReference,
                              PhpBundle
                                .message("php.annotator.pipe.expression.callable.function.missing.parameters"),
                              new PhpAddVariadicToFunctionCallQuickFix(functionReference));
        return;
      }
      PhpType type = resolvedFunction.getGlobalType();
      if (!isValidTypeForCallableInPipeExpression(functionReference.getProject(), type)) {
        createErrorAnnotation(holder, functionReference,
                              PhpBundle
                                .message("php.annotator.pipe.expression.value.of.type.is.not.valid.callable", type));
        return;
      }
    }
  }

  /**
   * The variable's global type must pass the same callable-type test used for function references.
   */
  private void checkVariable(Variable variable) {
    PhpType type = variable.getGlobalType();
    if (!isValidTypeForCallableInPipeExpression(variable.getProject(), type)) {
      createErrorAnnotation(holder, variable,
                            PhpBundle.message("php.annotator.pipe.expression.value.of.type.is.not.valid.callable", type));
    }
  }
}
