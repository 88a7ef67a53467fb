/*
 * Reports PHP errors and warnings into the shared holder while visiting return statements,
 * functions and methods. visitPhpReturn finds the enclosing function and checks three things: what
 * getIterator returns in IteratorAggregate classes, null returned where the declared type is not
 * nullable, and any value returned from a void function. visitPhpFunction and visitPhpMethod check
 * generator return types when a yield is present, duplicate parameter names, class names in return
 * types and return by reference on void functions or set hooks. The methods also check return
 * types on special methods and private final methods. The static createErrorAnnotation overloads
 * create nothing for a null or zero-length range, so callers can pass optional elements without
 * checking them first.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInsight.intention.CommonIntentionAction;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.modcommand.ModCommandAction;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpYieldInstruction;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.inspections.type.PhpIncompatibleReturnTypeInspection;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.impl.FunctionImpl;
import com.jetbrains.php.lang.psi.elements.impl.MethodImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {
  /**
   * The allowed result type for getIterator in an IteratorAggregate class: a returned value must
   * be convertible to one of these types.
   */
  private static final @NotNull PhpType ITERATOR_TRAVERSABLE_TYPE = new PhpType()
    .add("\\Traversable").add("\\Iterator");
  /**
   * A declared return type that intersects this makes checkReturnStatementNullability skip the
   * null check.
   */
  private static final @NotNull PhpType GENERATOR_TYPE = new PhpType().add("\\Generator");
  /**
   * A broader set of types that a generator may declare; any intersection with it also skips the
   * null check.
   */
  private static final @NotNull PhpType PROBABLY_GENERATOR_TYPE = new PhpType()
    .add("\\Iterator").add("\\Traversable").add("\\iterable");

  /**
   * Receives every annotation created by the check methods of this visitor.
   */
  private final AnnotationHolder holder;

  private static void addAllSuperInterfaces(@NotNull ClassReference reference, @NotNull Set<? super String> interfaces) {
    PsiElement phpClass = reference.resolve();
    if (phpClass instanceof PhpClass && !interfaces.contains(((PhpClass)phpClass).getFQN())) {
      PhpClassHierarchyUtils.processSuperInterfaces((PhpClass)phpClass, true, true, superInterface -> {
        interfaces.add(superInterface.getFQN());
        return true;
      });
    }
  }

  /**
   * Highlights the whole node as an error and attaches no fixes.
   */
  public static void createErrorAnnotation(AnnotationHolder holder, @Nullable ASTNode node, @Nls @NotNull String message) {
    if (node != null && node.getTextLength() != 0) {
      holder.newAnnotation(HighlightSeverity.ERROR, message).range(node).create();
    }
  }

  /**
   * Each fix is converted with asIntention and attached in the given order before the annotation
   * is created.
   */
  public static void createErrorAnnotation(AnnotationHolder holder,
                                           @Nullable TextRange e,
                                           @Nls @NotNull String message,
                                           CommonIntentionAction @NotNull ... fixes) {
    if (e != null && e.getLength() != 0) {
      AnnotationBuilder builder = holder.newAnnotation(HighlightSeverity.ERROR, message).range(e);
      for (CommonIntentionAction fix : fixes) {
        builder = builder.withFix(fix.asIntention());
      }
      builder.create();
    }
  }

  /**
   * Delegates using the element's text range, so an element with empty text produces no
   * annotation.
   */
  public static void createErrorAnnotation(AnnotationHolder holder,
                                           @NotNull PsiElement e,
                                           @Nls @NotNull String message,
                                           CommonIntentionAction @NotNull ... fixes) {
    createErrorAnnotation(holder, e.getTextRange(), message, fixes);
  }

  @Override
  public void visitPhpReturn(PhpReturn returnStatement) {
    // This is null for a return statement outside any function; the getIterator check and the
    // later checks then do nothing.
    Function method = PhpPsiUtil.getParentOfClass(returnStatement, Function.class);
    if (method instanceof Method && "getIterator".equals(method.getName())) {
      PhpClass containingClass = ((Method)method).getContainingClass();
      PhpIndex index = PhpIndex.getInstance(returnStatement.getProject());
      // The lookup goes through the project index by fully qualified name, so the
      // IteratorAggregate ancestor may be indirect.
      if (containingClass != null && PhpType.findSuper("\\IteratorAggregate", containingClass.getFQN(), index)) {
        // tryCast yields null for a bare return or an untyped argument, so those are never flagged
        // here.
        PhpTypedElement returnArgument = ObjectUtils.tryCast(returnStatement.getArgument(), PhpTypedElement.class);
        if (returnArgument != null) {
          final PhpType returnArgumentType = returnArgument.getType();

          // Both conditions must hold: for example, an array is flagged, but a value whose
          // resolved type is exactly null is not.
          if (!ITERATOR_TRAVERSABLE_TYPE.isConvertibleFromGlobal(returnStatement.getProject(), returnArgumentType) &&
              !returnArgumentType.global(returnArgument.getProject()).equals(PhpType.NULL)) {
            createErrorAnnotation(holder, returnArgument, PhpBundle.message("returned.by.iterator.aggregate.should.be.traversable"));
          }
        }
      }
    }

    if (method != null) {
      // The cast assumes a function's type declaration is a PhpReturnType; it is null when no
      // return type is declared, and the callee then returns at once.
      checkReturnStatementNullability(method, returnStatement, (PhpReturnType)method.getTypeDeclaration());
      checkNoReturnArgumentForVoidFunction(method, returnStatement);
    }
  }

  /**
   * A bare return passes; only a return that carries an argument inside a function with a void
   * declared type is reported.
   */
  private void checkNoReturnArgumentForVoidFunction(@NotNull Function function, @NotNull PhpReturn returnStatement) {
    PsiElement returnArgument = returnStatement.getArgument();
    if (returnArgument == null) return;
    if (!PhpIncompatibleReturnTypeInspection.isVoidDeclaredType(function)) return;

    // Delete-argument always comes first; a change-return-type fix follows only when
    // getChangeReturnTypeFix offers one. Property hooks get the same message with no fixes.
    List<ModCommandAction> fixes = new ArrayList<>();
    fixes.add(new PhpDeleteElementQuickFix(returnArgument, PhpBundle.message("quickfix.delete.return.argument")));
    ContainerUtil.addIfNotNull(fixes, getChangeReturnTypeFix(function, returnArgument));

    if (function instanceof PhpPropertyHook) {
      // no quickfixes for property hooks
      createErrorAnnotation(holder, returnArgument, PhpBundle.message("php.annotator.void.function.must.not.return.value"));
    }
    else {
      createErrorAnnotation(holder, returnArgument, PhpBundle.message("php.annotator.void.function.must.not.return.value"),
                            fixes.toArray(ModCommandAction.EMPTY_ARRAY));
    }
  }

  /**
   * Derives the new return type from the argument's resolved type with unknown parts removed.
   * Example: int|null leaves one type without null, so the fix is offered; int|string leaves two,
   * so it is offered only if union types are supported; null alone leaves zero, so no fix.
   */
  private static @Nullable ModCommandAction getChangeReturnTypeFix(@NotNull Function function, @Nullable PsiElement returnArgument) {
    if (returnArgument == null) return null;

    // The argument is cast to PhpTypedElement, so callers must pass a typed element.
    PhpType returnArgumentType = ((PhpTypedElement)returnArgument).getType().global(function.getProject()).filterUnknown();
    PhpType typeWithoutNull = returnArgumentType.filterNull();

    if (!PhpType.VOID.equals(returnArgumentType)
        && (typeWithoutNull.size() == 1
            || (typeWithoutNull.size() > 1 && PhpLanguageFeature.UNION_TYPES.isSupported(function.getProject())))) {
      return new PhpChangeReturnTypeAnnotatorFix(function, returnArgumentType);
    }

    return null;
  }

  private void checkReturnStatementNullability(@NotNull Function function,
                                               @NotNull PhpReturn returnStatement,
                                               @Nullable PhpReturnType returnTypeElement) {
    // No declared return type means there is nothing to compare a null return against.
    if (returnTypeElement == null) return;

    PhpType returnType = returnTypeElement.getGlobalType();

    // In order, these early exits skip void types, nullable or mixed types, generators and likely
    // generators. Only other declared types reach the loop.
    if (PhpType.intersects(returnType, PhpType.VOID)) {
      return;
    }

    if (returnType.isNullable() || returnType.equals(PhpType.MIXED)) {
      return;
    }

    if (PhpType.intersects(returnType, GENERATOR_TYPE)) {
      return;
    }

    if (PhpType.intersects(returnType, PROBABLY_GENERATOR_TYPE)) {
      return; // probably a generator
    }

    // Both flags depend only on the function, so they are computed once before the loop.
    boolean nullablesSupported = PhpLanguageFeature.NULLABLES.isSupported(function.getProject());
    boolean hasNonNullableSuperMethods = hasNonNullableSuperMethods(function);
    // Each element that the inspection helper reports as contributing to the returned value is
    // checked separately, so one return statement can get several annotations.
    for (PsiElement returnArgument : PhpIncompatibleReturnTypeInspection.collectArgumentsContributingToReturnType(returnStatement.getArgument())) {
      boolean isNull = PhpLangUtil.isNull(returnArgument);
      // The make-nullable fix is offered only when nullable types are supported and no overridden
      // method declares a non-nullable return, since widening this type would then conflict with
      // the parent declaration. Otherwise the same error is shown without a fix.
      if (isNull && nullablesSupported && !hasNonNullableSuperMethods) {
        createErrorAnnotation(holder, returnArgument,
                              PhpBundle.message("php.annotator.return.type.non.nullable.null.returned"),
                              new PhpMakeReturnTypeNullableFix(returnArgument));
      }
      else if (isNull) {
        createErrorAnnotation(holder, returnArgument, PhpBundle.message("php.annotator.return.type.non.nullable.null.returned"));
      }
    }
  }

  /**
   * False for plain functions. For methods, the processor stops at the first super method with a
   * declared non-nullable return type; processSuperMethods then reports the stop, which is negated
   * to true. Super methods without a declared type never stop it.
   */
  private static boolean hasNonNullableSuperMethods(@NotNull Function function) {
    Method method = ObjectUtils.tryCast(function, Method.class);
    if (method == null) return false;

    return !PhpClassHierarchyUtils.processSuperMethods(method, (superMethod, __, ___) -> {
      PhpReturnType returnType = (PhpReturnType)superMethod.getTypeDeclaration();
      if (returnType != null && !returnType.getGlobalType().isNullable()) {
        return false;
      }

      return true;
    });
  }

  @Override
  public void visitPhpFunction(Function function) {
    super.visitPhpFunction(function);

    // The control flow is scanned for a yield instruction before the generator return type is
    // checked.
    if (hasYield(function)) {
      checkCorrectReturnGeneratorType(function);
    }

    checkParametersRedefinition(function);

    PhpReturnType returnTypeElement = (PhpReturnType)function.getTypeDeclaration();
    if (returnTypeElement != null) {
      // A void return type is only rejected on short arrow functions, whose body is a single
      // expression.
      if (FunctionImpl.isShortArrowFunction(function)) {
        checkArrowFunctionReturnType(function, returnTypeElement);
      }
      for (ClassReference classReference : returnTypeElement.getClassReferences()) {
        checkInvalidClassName(classReference);
      }
    }
    // Called even when no return type is declared, because set property hooks are checked without
    // one.
    checkVoidFunctionReturnByRef(function, returnTypeElement);
  }

  /**
   * Warns on the by-reference token in two cases: a FunctionImpl at PHP 8.1 or later whose
   * unresolved declared type is exactly void, and a set property hook at PHP 8.4 or later,
   * whatever its type. The delete fix removes the token.
   */
  private void checkVoidFunctionReturnByRef(Function function, PhpReturnType returnTypeElement) {
    PhpLanguageLevel languageLevel = PhpLanguageLevel.current(function.getProject());

    if ((((function instanceof FunctionImpl && returnTypeElement != null) &&
          languageLevel.isAtLeast(PhpLanguageLevel.PHP810)) ||
         ((function instanceof PhpPropertyHook && PhpPropertyHook.IS_SET_HOOK.value(function)) &&
          languageLevel.isAtLeast(PhpLanguageLevel.PHP840)))) {
      final PsiElement returnByRef = function.getReturnByReferenceTokenFromAST();
      if ((returnTypeElement != null && returnTypeElement.getType().equals(PhpType.VOID)) || (function instanceof PhpPropertyHook)) {
        if (returnByRef != null) {
          holder.newAnnotation(HighlightSeverity.WARNING,
                               PhpBundle.message("inspection.message.returning.by.reference.from.void.function.deprecated")).range(returnByRef)
            .withFix(new PhpDeleteElementQuickFix(returnByRef)).create();
        }
      }
    }
  }

  private void checkArrowFunctionReturnType(@NotNull Function function, @NotNull PhpReturnType returnTypeElement) {
    // Here the type is resolved globally before it is compared with void, unlike the unresolved
    // comparison in checkVoidFunctionReturnByRef.
    if (returnTypeElement.getType().global(function.getProject()).equals(PhpType.VOID)) {
      // The arrow body may not be a PhpExpression; the change-type fix is then skipped, and only
      // the delete fix remains.
      PhpExpression returnArgument = ObjectUtils.tryCast(FunctionImpl.getShortArrowFunctionArgument(function), PhpExpression.class);
      List<CommonIntentionAction> fixes = new ArrayList<>();
      ContainerUtil.addIfNotNull(fixes, getChangeReturnTypeFix(function, returnArgument));
      // The colon token type is passed together with the return type element for the
      // delete-void-type fix.
      fixes.add(new PhpDeleteElementQuickFix(returnTypeElement, PhpBundle.message("delete.void.return.type"), PhpTokenTypes.opCOLON));

      createErrorAnnotation(holder, returnTypeElement,
                            PhpBundle.message("short.arrow.function.cannot.return.void"),
                            fixes.toArray(CommonIntentionAction.EMPTY_ARRAY));
    }
  }

  private static boolean hasYield(Function function) {
    // A Ref holds the flag because the anonymous processor cannot assign a local variable.
    Ref<Boolean> hasYield = Ref.create(Boolean.FALSE);
    PhpControlFlowUtil.processFlow(function.getControlFlow(), new PhpInstructionProcessor() {
      @Override
      public boolean processYieldInstruction(PhpYieldInstruction instruction) {
        hasYield.set(Boolean.TRUE);
        // Returning false stops the traversal at the first yield found, since one is enough.
        return false;
      }
    });

    return hasYield.get();
  }

  @Override
  public void visitPhpMethod(Method method) {
    super.visitPhpMethod(method);

    if (!(method instanceof PhpDocMethod) && hasYield(method)) {
      checkCorrectReturnGeneratorType(method);
    }

    ASTNode nameNode = method.getNameNode();

    PhpReturnType returnType = (PhpReturnType)method.getTypeDeclaration();
    CharSequence name = method.getNameCS();
    // The error needs both a name node and a declared return type, and the annotation covers the
    // return type element.
    if (nameNode != null && returnType != null) {
      // Return type declarations are not allowed in
      // __construct() and __destruct(), nor in __clone() before PHP 8.0
      boolean isConstructorOrDestructor = PhpLangUtil.equalsMethodNames("__construct", name) || PhpLangUtil.equalsMethodNames("__destruct", name);
      if (isConstructorOrDestructor ||
          PhpLangUtil.equalsMethodNames("__clone", name) && PhpLanguageLevel.current(method.getProject()).isLessThan(PhpLanguageLevel.PHP800)
      ) {
        createErrorAnnotation(holder, returnType, PhpBundle.message("return.type.declaration.is.not.allowed"));
      }
    }

    // From PHP 8.0 on, a private final method is an error except a constructor. For example,
    // private final function foo is flagged with a delete fix, while private final function
    // __construct is not.
    if (method instanceof MethodImpl && PhpLanguageLevel.current(method.getProject()).isAtLeast(PhpLanguageLevel.PHP800) &&
        method.getAccess().isPrivate()) {
      // The final keyword is found as a direct child token of the modifier list node.
      ASTNode kwFinalNode = ((MethodImpl)method).getModifierList().getNode().findChildByType(PhpTokenTypes.kwFINAL);
      PsiElement finalKeyword = kwFinalNode != null ? kwFinalNode.getPsi() : null;
      if (finalKeyword != null && method.getMethodType(false) != Method.MethodType.CONSTRUCTOR) {
        createErrorAnnotation(holder, finalKeyword, PhpBundle.message("private.methods.cannot.be.final"),
                              new PhpDeleteElementQuickFix(finalKeyword));
      }
    }

    if (returnType != null) {
      for (ClassReference classReference : returnType.getClassReferences()) {
        checkInvalidClassName(classReference);
      }
    }

    checkParametersRedefinition(method);
    checkVoidFunctionReturnByRef(method, returnType);
  }

  /**
   * Constructor and destructor names are always forbidden in enums, in addition to the magic names
   * rejected below.
   */
  static boolean isForbiddenEnumMethodName(CharSequence name) {
    return PhpLangUtil.equalsMethodNames("__construct", name) || PhpLangUtil.equalsMethodNames("__destruct", name) || isForbiddenMagicMethodNameForEnum(name);
  }

  /**
   * Any magic method name is forbidden except __callStatic, __call, __invoke and __debugInfo;
   * these four are compared case-sensitively with contentEquals.
   */
  public static boolean isForbiddenMagicMethodNameForEnum(CharSequence name) {
    return PhpLangUtil.isMagicMethod(name)
           && !"__callStatic".contentEquals(name)
           && !"__call".contentEquals(name)
           && !"__invoke".contentEquals(name)
           && !"__debugInfo".contentEquals(name);
  }

  /**
   * Only __debugInfo depends on the language level; any other name returns true here.
   */
  public static boolean isEnumMagicMethodAvailable(CharSequence name, @NotNull PhpLanguageLevel level) {
    return !"__debugInfo".contentEquals(name) || level.hasFeature(PhpLanguageFeature.DEBUG_INFO_IN_ENUMS);
  }

  /**
   * The language level is read from the project configuration facade, and the check runs only for
   * PHP 7.0 and later.
   */
  private void checkParametersRedefinition(@NotNull Function function) {
    PhpLanguageLevel phpLanguageLevel = PhpProjectConfigurationFacade.getInstance(function.getProject()).getLanguageLevel();
    if (phpLanguageLevel.isAtLeast(PhpLanguageLevel.PHP700)) {
      Parameter[] parameters = function.getParameters();
      if (parameters.length > 1) {
        // Fast path for exactly two parameters: when both names match, the second one is flagged.
        if (parameters.length == 2 && parameters[0].getName().equals(parameters[1].getName())) {
          final String message = PhpBundle.message("redefinition.of.parameters.is.not.allowed");
          createErrorAnnotation(holder, parameters[1], message);
        } else {
          // Set.add returns false for a name already seen, so the first occurrence passes and
          // every later one is flagged. For example, ($a, $b, $a, $a) flags the third and fourth
          // parameters.
          Set<String> duplicates = new HashSet<>();
          Arrays.stream(parameters)
            .filter(parameter -> !duplicates.add(parameter.getName()))
            .forEach(parameter -> {
              createErrorAnnotation(holder, parameter, PhpBundle.message("redefinition.of.parameters.is.not.allowed"));
            });
        }
      }
    }
  }
}
