/*
 * Reports PHP language errors and warnings on the PSI tree as a visitor: each visit method first
 * lets the base visitor run, then inspects one kind of element and records annotations on the
 * shared holder, often with a quick fix attached. It covers instantiation with `new`, trait
 * `insteadof` and `as` rules, `throw` and `catch` types, interpolated and heredoc strings, and
 * function and method parameters, including promoted constructor properties. Several checks
 * resolve references through the project's class index, so their outcome depends on what is
 * indexed. A few static helpers are public so that other code can reuse the same rules for
 * constants, constructor access, interpolation and exception types.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.codeInsight.intention.CommonIntentionAction;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpCodeValidationUtil;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.highlighter.PhpHighlightingData;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpStubElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ControlStatement;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifierList;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpThrowExpression;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.PhpTypeDeclaration;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;
import com.jetbrains.php.lang.psi.elements.Try;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ClassReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.FunctionImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpPromotedFieldParameterImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.util.PhpFlexibleHeredocHelper;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {

  /**
   * Matches control statements and try blocks; a constant declared anywhere beneath one of these
   * is in a disallowed place.
   */
  @NotNull
  private static final Condition<PsiElement> NOT_ALLOWED_STATEMENT = Conditions.or(ControlStatement.INSTANCEOF, Try.class::isInstance);

  /**
   * Receives every annotation produced by the visit methods, so annotations are created only while
   * a visit is running.
   */
  private final AnnotationHolder holder;

  /**
   * True when the constant sits inside a named element other than a namespace, such as a function
   * or class body, or anywhere inside a control statement or try block; for example, `const X =
   * 1;` inside an `if` gives true.
   */
  public static boolean notAllowedConstantDeclarationPlace(Constant constant) {
    PhpNamedElement namedElement = PhpPsiUtil.getParentOfClass(constant, true, PhpNamedElement.class);
    return namedElement != null && !(namedElement instanceof PhpNamespace) ||
           PhpPsiUtil.getParentByCondition(constant, true, NOT_ALLOWED_STATEMENT) != null;
  }

  @Override
  public void visitPhpModifierList(PhpModifierList modifierList) {
    super.visitPhpModifierList(modifierList);

    // Only modifier lists that belong to a method are checked here; other owners pass through
    // untouched.
    PsiElement parent = modifierList.getParent();
    if (parent instanceof Method) {
      checkMemberModifiers((Method)parent, modifierList, holder);
    }
  }

  @Override
  public void visitPhpNewExpression(NewExpression expression) {
    super.visitPhpNewExpression(expression);

    ClassReference classReference = expression.getClassReference();
    PhpClass containingClass = PhpPsiUtil.getParentOfClass(expression, PhpClass.class);
    // `new static` is skipped because its class is known only at run time.
    if (classReference != null && !PhpLangUtil.equalsClassNames("static", classReference.getName())) {
      Collection<? extends @NotNull PhpNamedElement> elements =
        ClassReferenceImpl.resolveGlobal(classReference, classReference.getName(), classReference.getNamespaceName(), true);
      final Collection<PhpClass> classes = StreamEx.of(elements).select(PhpClass.class).collect(Collectors.toSet());
      // Runs the kind checks only when every resolved element is a class, so a name that also
      // resolves to a non-class element is never reported.
      if (!classes.isEmpty() && classes.size() == elements.size()) {
        // The first candidate only supplies the name shown in the message; each check below
        // requires that all candidates share the property.
        final PhpClass clazz = ContainerUtil.getFirstItem(classes);
        if (ContainerUtil.and(classes, PhpClass::isInterface)) {
          createErrorAnnotation(holder, expression,
                                PhpBundle.message("annotation.new.expression.interface", clazz.getName()));
        }
        else if (ContainerUtil.and(classes, PhpClass::isTrait) && !PhpLangUtil.equalsClassNames("self", classReference.getName())) {
          createErrorAnnotation(holder, expression,
                                PhpBundle.message("annotation.new.expression.trait", clazz.getName()));
        }
        else if (ContainerUtil.and(classes, PhpClass::isAbstract)) {
          createErrorAnnotation(holder, expression,
                                PhpBundle.message("annotation.new.expression.abstract", clazz.getName()));
        }
        else if (ContainerUtil.and(classes, PhpClass::isEnum)) {
          createErrorAnnotation(holder, expression,
                                PhpBundle.message("annotation.new.expression.enum", clazz.getName()));
        }
        // containingClass is null for a `new` outside any class; the error is raised only when
        // every candidate class has a constructor that cannot be reached from here.
        if (ContainerUtil.and(classes, c -> inaccessibleConstructorExists(containingClass, c))) {
          Method constructor = clazz.getConstructor();
          // The constructor may be declared in a parent class, so the message names the class that
          // actually declares it.
          PhpClass constructorClass = constructor != null ? constructor.getContainingClass() : null;
          if (constructorClass != null) {
            createErrorAnnotation(holder, expression, PhpBundle
              .message("call.to.0.1.construct.from.invalid.context", constructor.getAccess(), constructorClass.getName()));
          }
        }
      }
    }

    ParameterList parameterList = expression.getParameterList();
    // Catches `new Foo(...)`, where the argument list is nothing but the variadic token, which
    // would be a first-class callable syntax not allowed with `new`.
    if (hasOnlyVariadicOperator(parameterList)) {
      createErrorAnnotation(holder, parameterList.getFirstChild(), PhpBundle.message("cannot.create.closure.for.new.expression"),
                            new PhpReplaceFirstClassCallableInNewExpressionQuickFix(expression));
    }
  }

  /**
   * True only when the first child is the `...` token and nothing but whitespace follows it; a
   * null list gives false.
   */
  static boolean hasOnlyVariadicOperator(@Nullable PhpPsiElement elementsList) {
    if (elementsList == null) return false;
    return PhpPsiUtil.isOfType(elementsList.getFirstChild(), PhpTokenTypes.opVARIADIC) &&
           PhpPsiUtil.getNextSiblingIgnoreWhitespace(elementsList.getFirstChild(), true) == null;
  }

  /**
   * A class without a constructor never counts as having an inaccessible one.
   */
  private static boolean inaccessibleConstructorExists(PhpClass containingClass, PhpClass clazz) {
    Method constructor = clazz.getConstructor();
    return constructor != null && !constructorAccessibleInContext(constructor, containingClass);
  }

  @Override
  public void visitPhpTraitUseRule(PhpTraitUseRule rule) {
    super.visitPhpTraitUseRule(rule);

    String alias = rule.getAlias();
    // For `A::foo as bar`, reports when trait A already declares a method named bar, since the
    // alias would clash with it.
    if (alias != null) {
      MethodReference methodReference = rule.getOriginalReference();
      if (methodReference != null) {
        ClassReference originalTraitReference = ObjectUtils.tryCast(methodReference.getFirstPsiChild(), ClassReference.class);
        if (originalTraitReference != null) {
          PhpClass aClass = ObjectUtils.tryCast(originalTraitReference.resolve(), PhpClass.class);
          if (aClass != null && aClass.findMethodByName(alias) != null) {
            createErrorAnnotation(holder, rule.getNameNode(), PhpBundle.message("trait.already.contains.method", aClass.getName(), alias));
          }
        }
      }
    }

    if (rule.isInsteadOf()) {
      Collection<ClassReference> overrides = rule.getOverrides();
      // An `insteadof` rule with no trait after the keyword is reported, but checking continues so
      // the method reference is still examined.
      if (overrides.isEmpty()) {
        createErrorAnnotation(holder, rule, PhpBundle.message("target.trait.should.be.specified"));
      }

      MethodReference methodReference = rule.getOriginalReference();
      if (methodReference == null) {
        return;
      }
      checkRequiredTraitsArePresent(overrides, methodReference);

      ClassReference originalTraitReference = ObjectUtils.tryCast(methodReference.getFirstPsiChild(), ClassReference.class);
      // An `insteadof` rule must name its trait explicitly, as in `A::foo insteadof B`; a bare
      // `foo` is reported with a fix that adds the trait qualifier, while an empty reference left
      // by a parse error is skipped.
      if (originalTraitReference == null) {
        if (methodReference.getTextLength() != 0) {
          holder.newAnnotation(HighlightSeverity.ERROR, PhpBundle
                .message("inspection.message.absolute.method.reference.should.be.specified.for.insteadof.trait.use.rule"))
            .range(methodReference)
            .withFix(new PhpReplaceTraitMethodReferenceWithAbsoluteIntentionAction(methodReference))
            .create();
        }
        return;
      }

      PhpClass originalTrait = ObjectUtils.tryCast(originalTraitReference.resolve(), PhpClass.class);
      if (originalTrait == null) {
        return;
      }
      // Reports `A::foo insteadof A`, where a trait would be excluded in favour of itself.
      for (ClassReference override : overrides) {
        if (PhpClassHierarchyUtils
          .classesEqual(ObjectUtils.tryCast(override.resolve(), PhpClass.class), originalTrait)) {
          createErrorAnnotation(
            holder,
            override,
            PhpBundle.message("method.0.can.t.be.overridden.with.same.trait.1", methodReference.getName(), originalTrait.getName())
          );
        }
      }
    }
    else if (rule.getAlias() != null) {
      MethodReference reference = rule.getOriginalReference();
      // Qualified references are skipped in the alias branch because they already name their
      // trait.
      if (reference == null || reference.getFirstPsiChild() instanceof ClassReference) {
        return;
      }
      // Collects the names of the classes that declare each method the unqualified name resolves
      // to; duplicates are not removed.
      List<String> traitsNamesWithResolvedMethod = StreamEx.of(reference.multiResolve(false))
        .map(ResolveResult::getElement)
        .select(Method.class)
        .map(PhpClassMember::getContainingClass)
        .nonNull()
        .map(PhpNamedElement::getName)
        .collect(Collectors.toList());

      String name = reference.getName();
      // With two or more owners the alias is ambiguous: for `foo as bar` where traits A and B both
      // declare foo, one fix is offered per trait to qualify the reference.
      if (traitsNamesWithResolvedMethod.size() > 1) {
        CommonIntentionAction[] fixes = ContainerUtil.map2Array(
          traitsNamesWithResolvedMethod,
          CommonIntentionAction.class,
          traitName -> new PhpReplaceTraitMethodReferenceWithAbsoluteIntentionAction(reference, traitName).asIntention()
        );
        createErrorAnnotation(
          holder,
          reference,
          PhpBundle.message("an.alias.was.defined.for.method.0.which.exists.in.1", name, StringUtil.join(traitsNamesWithResolvedMethod, ", ")),
          fixes
        );
      }
    }
  }

  /**
   * Reports every trait named after `insteadof` that the enclosing class does not use, offering a
   * fix that adds the use rule.
   */
  public void checkRequiredTraitsArePresent(Collection<? extends ClassReference> overrides, MethodReference methodReference) {
    PhpClass containingClass = PhpPsiUtil.getParentOfClass(methodReference, PhpClass.class);
    if (containingClass != null) {
      // The set ignores case because PHP class names are case-insensitive, so a trait written in
      // different case still matches.
      Collection<String> usedTraitNames = CollectionFactory.createCaseInsensitiveStringSet();
      ContainerUtil.addAll(usedTraitNames, containingClass.getTraitNames());
      // When the class uses no traits at all, nothing is reported here.
      if (!usedTraitNames.isEmpty()) {
        for (ClassReference override : overrides) {
          String fqn = override.getFQN();
          if (fqn != null && !usedTraitNames.contains(fqn)) {
            createErrorAnnotation(
              holder,
              override,
              PhpBundle.message("required.trait.0.wasn.t.added.to.1", PhpLangUtil.toShortName(fqn),
                                PhpLangUtil.toShortName(containingClass.getFQN())),
              new PhpAddTraitUseRuleQuickFix(fqn).asIntention()
            );
          }
        }
      }
    }
  }

  /**
   * The constructor is accessible unless the strictest access level reachable from the context
   * class is weaker than the constructor's declared access; the context class may be null for code
   * outside any class.
   */
  public static boolean constructorAccessibleInContext(@NotNull Method constructor, @Nullable PhpClass contextClass) {
    return !getStrictestAccessibleInContextReferenceAccess(constructor.getContainingClass(), contextClass, constructor.getName())
      .isWeakerThan(constructor.getAccess());
  }

  @Override
  public void visitPhpThrowExpression(PhpThrowExpression throwExpression) {
    super.visitPhpThrowExpression(throwExpression);

    PhpTypedElement argument = throwExpression.getArgument();
    // A thrown value whose type cannot be an exception is reported as an error.
    if (argument != null && !isCouldBeDerivedFromException(throwExpression.getProject(), argument)) {
      createErrorAnnotation(holder, argument, PhpBundle.message("inspection.wrong.exception.type.problem.throw"));
    }
  }

  @Override
  public void visitPhpCatch(Catch phpCatch) {
    super.visitPhpCatch(phpCatch);

    Collection<ClassReference> exceptionTypes = phpCatch.getExceptionTypes();
    for (ClassReference exceptionType : exceptionTypes) {
      // Catch types get only a warning, unlike throw, which is reported as an error.
      if (exceptionType != null && !isCouldBeDerivedFromException(phpCatch.getProject(), exceptionType)) {
        holder.newAnnotation(HighlightSeverity.WARNING, PhpBundle.message("inspection.wrong.exception.type.problem.catch"))
          .range(exceptionType)
          .create();
      }
    }
  }

  @Override
  public void visitPhpStringLiteralExpression(StringLiteralExpression expression) {
    super.visitPhpStringLiteralExpression(expression);

    // checking for string interpolation elements
    PhpPsiElement i = expression.getFirstPsiChild();
    // Walks each embedded expression of the string; a plain variable with no children passes, and
    // anything else passes only when its first child is of a kind that interpolation allows.
    while (i != null) {
      final PhpPsiElement firstPsiChild = i.getFirstPsiChild();
      final IElementType type = i.getFirstChild().getNode().getElementType();
      if ((!(i instanceof Variable) || firstPsiChild != null) &&
          (firstPsiChild == null || !possiblePartOfStringInterpolation(firstPsiChild.getClass(), type))) {
        createErrorAnnotation(holder, i, PhpBundle.message("only.simple.expressions.are.allowed"));
      }

      i = i.getNextPsiSibling();
    }

    if (expression.isHeredoc()) {
      // The helper returns a range relative to the literal, so it is shifted by the literal's
      // start offset to land at the right place in the file.
      final Pair<TextRange, @Nls String> validationMessage = PhpFlexibleHeredocHelper.validateHeredocIndentation(expression);
      if (validationMessage != null) {
        holder.newAnnotation(HighlightSeverity.ERROR, validationMessage.second)
          .range(validationMessage.first.shiftRight(expression.getTextRange().getStartOffset()))
          .create();
      }
    }

    super.visitPhpStringLiteralExpression(expression);
  }

  /**
   * Variables, array accesses and nested strings are always allowed; field, method and function
   * references are allowed only when the first token is neither `${` nor a variable.
   */
  public static boolean possiblePartOfStringInterpolation(Class<? extends PsiElement> element, IElementType firstElementType) {
    return Variable.class.isAssignableFrom(element) ||
           ArrayAccessExpression.class.isAssignableFrom(element) ||
           StringLiteralExpression.class.isAssignableFrom(element) ||
           !PhpTokenTypes.DOLLAR_LBRACE.equals(firstElementType) &&
           !PhpStubElementTypes.VARIABLE.equals(firstElementType) &&
           (FieldReference.class.isAssignableFrom(element) ||
            MethodReference.class.isAssignableFrom(element) ||
            FunctionReference.class.isAssignableFrom(element));
  }

  /**
   * Returns true when the type is convertible to Throwable, or when any non-primitive type in it
   * is missing from the class index or is also known as an interface, giving the benefit of the
   * doubt; for example, throwing a string gives only the primitive type, the loop finds nothing,
   * and false is returned.
   */
  public static boolean isCouldBeDerivedFromException(@NotNull Project project, @NotNull PhpTypedElement typedElement) {
    PhpType phpType = typedElement.getType();
    PhpIndex phpIndex = PhpIndex.getInstance(project);
    if (!PhpType.THROWABLE.isConvertibleFromGlobal(project, phpType)) {
      for (String type : phpType.global(project).getTypes()) {
        if (!PhpType.isPrimitiveType(type)) {
          if (phpIndex.getClassesByFQN(type).isEmpty()) return true;
          else if (!phpIndex.getInterfacesByFQN(type).isEmpty()) return true;
        }
      }
      return false;
    }
    else return true;
  }

  @Override
  public void visitPhpParameter(Parameter parameter) {
    super.visitPhpParameter(parameter);

    final PsiElement method = PhpPsiUtil.getParentOfClass(parameter, Method.class);
    // Parameters of methods declared in doc comments are not checked.
    if (method instanceof PhpDocMethod) return;

    // Set when the default value has already been reported, so the typed promoted-property check
    // below does not report it a second time.
    boolean parameterTypeIsIncompatible = false;
    final PsiElement defaultValue = parameter.getDefaultValue();
    if (defaultValue != null) {
      if (parameter.isVariadic()) {
        createErrorAnnotation(holder, defaultValue, PhpBundle.message("variadic.parameter.cannot.have.a.default.value"));
      }
      // A default that fails the constant-value rules gets one of three messages: a language-level
      // switch when a newer level accepts it, a fix that makes a non-static closure static, or a
      // plain error.
      if (!isAllowedAsParameterDefaultValue(defaultValue)) {
        if (defaultValue instanceof PhpExpression expression) {
          if (PhpCodeValidationUtil.isSupportedConstCallableExpressionDefaultValue(expression, false) ||
              PhpCodeValidationUtil.isSupportedConstClosureExpressionDefaultValue(expression, false, true)) {
            // PHP 8.5 allows non-static closures and first-class callables in const expressions
            createErrorAnnotation(holder, defaultValue,
                                  PhpBundle.message("expression.is.not.allowed.as.parameter.default.value"),
                                  new PhpSwitchLanguageLevelModCommandAction(expression.getProject(), PhpLanguageLevel.PHP850));
          }
          else if (PhpCodeValidationUtil.isSupportedConstClosureExpressionDefaultValue(expression, false, false)) {
            // Non-static closure is not allowed in this PHP version, suggest making it static
            createErrorAnnotation(holder, defaultValue, PhpBundle.message("closures.as.default.values.must.be.static"),
                                  new PhpMakeFunctionDeclarationStaticModCommandAction(expression));
          }
          else {
            createErrorAnnotation(holder, defaultValue, PhpBundle.message("expression.is.not.allowed.as.parameter.default.value"));
          }
        }
        // This is set even when the default is not a PhpExpression, in which case no message is
        // created here.
        parameterTypeIsIncompatible = true;
      }
      else if (defaultValue.getFirstChild() instanceof FunctionImpl fct) {
        if (FunctionImpl.isShortArrowFunction(fct)) {
          createErrorAnnotation(holder, fct, PhpBundle.message("arrow.expressions.are.not.allowed.as.static.parameter.default.value"));
        }
        else {
          final PhpUseList useList = PhpPsiUtil.getChildOfClass(fct, PhpUseList.class);
          if (useList != null) {
            createErrorAnnotation(holder, useList, PhpBundle.message("closures.in.constant.expressions.do.not.suport.use.directive"),
                                  new PhpDeleteElementQuickFix(useList));
          }
        }
      }
      else if (!parameter.isVariadic()) {
        if (defaultValue instanceof PhpTypedElement typedElement) {
          parameterTypeIsIncompatible = checkParameterTypeCompatibility(parameter, typedElement);
        }
      }
    }

    // Any parameter that follows a variadic one makes the variadic parameter an error.
    if (parameter.isVariadic() && parameter.getNextPsiSibling() != null) {
      createErrorAnnotation(holder, parameter, PhpBundle.message("only.the.last.parameter.can.be.variadic"));
    }

    //check semantic for parameter/field type declaration
    for (PsiElement child = parameter.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PhpTypeDeclaration) {
        Collection<ClassReference> references = ((PhpTypeDeclaration)child).getClassReferences();
        for (ClassReference classReference : references) {
          checkParameterClassReference(classReference);
        }
      }
    }

    if ("this".equals(parameter.getName())) {
      createErrorAnnotation(holder, parameter, PhpBundle.message("cannot.use.this.as.parameter"));
    }

    if (parameter.isPromotedField()) {
      // The cast is valid because the enclosing branch holds only for promoted-field parameters.
      if (((PhpPromotedFieldParameterImpl)parameter).isReadonly() && parameter.getTypeDeclaration() == null) {
        createErrorAnnotation(holder, parameter.getNameNode(), PhpBundle.message("readonly.property.must.have.type"));
      }

      if (((Field)parameter).isPropertyWithAsymmetricVisibility() && parameter.getTypeDeclaration() == null) {
        createErrorAnnotation(holder, parameter.getNameNode(), PhpBundle.message("php.annotator.property.with.asymmetric.visibility.must.have.type"));
      }

      // The default is compared with the property type only when both exist and no earlier
      // default-value error was reported.
      if (defaultValue != null && parameter.getTypeDeclaration() != null && !parameterTypeIsIncompatible) {
        checkTypedPropertyDefaultValue((PhpPromotedFieldParameterImpl)parameter, defaultValue);
      }

      com.jetbrains.php.lang.psi.elements.Function parentFunction =
        PhpPsiUtil.getParentOfClass(parameter, com.jetbrains.php.lang.psi.elements.Function.class);
      // Promotion is legal only in a constructor, and there only when the constructor is not
      // abstract and the parameter is not variadic; abstract is tested first, so an abstract
      // constructor with a variadic promoted parameter gets only the abstract message.
      if (parentFunction instanceof Method parentMethod &&
          parentMethod.getMethodType(false) == Method.MethodType.CONSTRUCTOR) {
        if (parentMethod.isAbstract()) {
          createErrorAnnotation(holder, parameter, PhpBundle.message("cannot.declare.promoted.property.in.an.abstract.constructor"));
        }
        else if (parameter.isVariadic()) {
          createErrorAnnotation(holder, parameter, PhpBundle.message("cannot.declare.variadic.promoted.property"));
        }
      }
      else {
        createErrorAnnotation(holder, parameter, PhpBundle.message("cannot.declare.promoted.property.outside.a.constructor"));
      }

      checkReadonlyHookedProperty((Field)parameter, holder, parameter.getProject());
      checkPromotedPropertyModifiers(parameter);
    }

    // Applies parameter highlighting to the name after all the checks have run.
    highlightInfo(parameter.getNameNode(), PhpHighlightingData.PARAMETER);
  }

  /**
   * An array literal is always accepted; anything else must pass the rules for constant values.
   */
  private static boolean isAllowedAsParameterDefaultValue(PsiElement defaultValue) {
    return defaultValue instanceof ArrayCreationExpression ||
           PhpCodeValidationUtil.isAllowedAsConstantValue(defaultValue);
  }
}
