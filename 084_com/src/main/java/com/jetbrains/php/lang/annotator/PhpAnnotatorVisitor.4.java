/*
 * Reports PHP member access problems and trait-import errors through an annotation holder. For a
 * qualified member reference, checkAccessModifiers resolves every target member and asks
 * resolveAccess to compare the member's declared access with the access the calling context
 * allows. It then emits an error with a quick fix, or only a weak warning when a magic method
 * could receive the access. The calling context is the class bound to an enclosing closure through
 * bind or bindTo, found inline or by following the closure variable's later reads in control flow;
 * otherwise it is the containing class or a PhpDoc-typed $this. visitPhpUse separately checks
 * trait imports against interface and enum rules.
 */
package com.jetbrains.php.lang.annotator;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.dataFlow.type.PhpTypeConditionDFAnalyzer;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.inspections.PhpMockeryInvalidMockingMethodInspection;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpCallableMethod;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifier.Access;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.MemberReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpBaseMemberReference;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.VariableImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;
import com.jetbrains.php.refactoring.extractMethod.PhpParametersFolder;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpAnnotatorVisitor extends PhpElementVisitor {
  /**
   * Sink for every annotation; only the two instance methods, checkAccessModifiers and
   * visitPhpUse, write to it, so the static helpers stay free of holder state.
   */
  private final AnnotationHolder holder;

  /**
   * Returns PUBLIC, which checkAccessModifiers treats as nothing to report, in several cases: the
   * reference has no qualifier, the context already grants the declared access, a $this-qualified
   * member is missing from the naive this type, or the Pest-inferred type contains the member.
   * Otherwise the descriptor carries the declared access, the allowed access and any magic method
   * name. Example: a private member used from an unrelated class gives a declared access of
   * PRIVATE and an allowed access of PUBLIC, so a full descriptor is built.
   */
  @NotNull
  private static PhpResolvedElementAccessDescriptor resolveAccess(@NotNull PhpBaseMemberReference reference,
                                                                  PhpClassMember resolvedMember) {
    if (reference == null) {
      $$$reportNull$$$0(20);
    }
    PhpExpression classReference = reference.getClassReference();
    if (classReference == null) {
      PhpResolvedElementAccessDescriptor descriptor = PhpResolvedElementAccessDescriptor.PUBLIC;
      if (descriptor == null) {
        $$$reportNull$$$0(21);
      }
      return descriptor;
    }

    PhpClass declaringClass = resolvedMember.getContainingClass();
    Access access = resolvedMember.getModifier().getAccess();

    // The access is passed on so that, outside any class, the PhpDoc $this fallback is tried only
    // for non-public members.
    Collection<PhpClass> current = resolveCurrentScope(reference, access);
    Access accessibleInContextAccess = getStrictestAccessibleInContextReferenceAccess(reference, declaringClass, current);
    if (accessibleInContextAccess.isWeakerThan(access)) {
      // Method and callable-method references map to __callStatic or __call depending on whether
      // the call is static. Field references map to __set on write and __get otherwise. Any other
      // reference kind yields null.
      String magicName = (reference instanceof MethodReference) || (reference instanceof PhpCallableMethod)
                         ? (reference.isStatic() ? "__callStatic" : "__call")
                         : (reference instanceof FieldReference
                            ? (((FieldReference)reference).isWriteAccess() ? "__set" : "__get")
                            : null);

      // The declaring class is checked first; only if it has no such magic method is each context
      // class examined.
      boolean hasMagic = declaringClass != null && PhpCodeInsightUtil.hasMagicMethod(declaringClass.getType(),
                                                                                     PhpIndex.getInstance(resolvedMember.getProject()),
                                                                                     magicName);
      if (!hasMagic && !current.isEmpty()) {
        hasMagic = ContainerUtil.exists(current, cls -> _lambda$resolveAccess$0(reference, resolvedMember, classReference, magicName, cls));
      }

      // A $this-qualified member that the naive this-type provider does not find is not flagged at
      // all.
      if (PhpLangUtil.isThisReference(classReference) && !foundInNativeInferredType(reference, resolvedMember)) {
        PhpResolvedElementAccessDescriptor descriptor = PhpResolvedElementAccessDescriptor.PUBLIC;
        if (descriptor == null) {
          $$$reportNull$$$0(22);
        }
        return descriptor;
      }

      // The Pest-type lookup runs only when the qualifier cannot have a dynamic class FQN.
      if (!MemberReferenceImpl.mayHaveDynamicClassFQN(reference)) {
        if (foundInPestInferredType(reference, resolvedMember)) {
          PhpResolvedElementAccessDescriptor descriptor = PhpResolvedElementAccessDescriptor.PUBLIC;
          if (descriptor == null) {
            $$$reportNull$$$0(23);
          }
          return descriptor;
        }
      }
      // The magic name is kept only when some class actually declares that magic method, which
      // later switches the report to a weak warning.
      return new PhpResolvedElementAccessDescriptor(access, accessibleInContextAccess, hasMagic ? magicName : null);
    }
    PhpResolvedElementAccessDescriptor descriptor = PhpResolvedElementAccessDescriptor.PUBLIC;
    if (descriptor == null) {
      $$$reportNull$$$0(24);
    }
    return descriptor;
  }

  /**
   * Nothing is reported for an empty or missing name, an unqualified reference or an unresolved
   * reference. With several resolved members, the descriptor whose resolved access has the
   * greatest Access.getLevel wins.
   */
  private void checkAccessModifiers(@NotNull PhpBaseMemberReference reference) {
    if (reference == null) {
      $$$reportNull$$$0(25);
    }
    ASTNode nameNode = reference.getNameNode();
    if (nameNode == null || nameNode.getTextLength() == 0) return;
    PhpExpression classReference = reference.getClassReference();
    if (classReference == null) return;
    Collection<PhpClassMember> resolvedMembers = reference.multiResolveStrict(PhpClassMember.class);
    PhpResolvedElementAccessDescriptor resolvedAccess = resolvedMembers.stream()
      .map(e -> resolveAccess(reference, e))
      .max(Comparator.comparingInt(e -> e.myResolvedElementAccess.getLevel()))
      .orElse(null);

    if (resolvedAccess != null && !resolvedAccess.myResolvedElementAccess.isPublic()) {
      // A reachable magic method means the access may still succeed at runtime, so the problem is
      // reported as a weak warning without a fix.
      if (resolvedAccess.myResolvedClassMagicMethodName != null) {
        holder
          .newAnnotation(HighlightSeverity.WEAK_WARNING,
                         PhpBundle.message("member.has.0.access.but.class.has.magic.method.1", resolvedAccess.myResolvedElementAccess,resolvedAccess.myResolvedClassMagicMethodName))
          .range(nameNode).create();
      }
      else if (!isMockeryReferenceWithAllowProtectedCall(reference, resolvedMembers, resolvedAccess)) {
        // The fix receives the access the context allows, so applying it relaxes the member to
        // exactly that level.
        holder
          .newAnnotation(HighlightSeverity.ERROR, PhpBundle.message("member.has.0.access", resolvedAccess.myResolvedElementAccess))
          .range(nameNode)
          .withFix(new PhpAdjustMemberAccessFix(reference, resolvedAccess.myAccessibleInContextAccess))
          .create();
      }
    }
  }

  /**
   * Lets protected method calls pass on a Mockery mock. All four conditions are required: the
   * reference is a method reference, the resolved access is protected, some resolved member passes
   * the lambda's test, and the mock is initialised locally with protected calls allowed. The Ref
   * passed in is a fresh holder whose value is discarded.
   */
  private static boolean isMockeryReferenceWithAllowProtectedCall(@NotNull PhpBaseMemberReference reference,
                                                                  Collection<? extends PhpClassMember> resolvedMembers,
                                                                  PhpResolvedElementAccessDescriptor resolvedAccess) {
    if (reference == null) {
      $$$reportNull$$$0(26);
    }
    return reference instanceof MethodReference &&
           resolvedAccess.myResolvedElementAccess.isProtected() &&
           ContainerUtil.exists(resolvedMembers, member -> _lambda$isMockeryReferenceWithAllowProtectedCall$0(member)) &&
           PhpMockeryInvalidMockingMethodInspection.isInitialisedLocallyWithAllowingProtectedCall(reference, new Ref<>(false), false);
  }

  /**
   * True when global resolution through NAIVE_THIS_TYPE_PROVIDER reaches the same element that
   * normal resolution found.
   */
  private static boolean foundInNativeInferredType(PhpBaseMemberReference reference, PsiElement resolvedElement) {
    return reference.resolveGlobal(NAIVE_THIS_TYPE_PROVIDER).contains(resolvedElement);
  }

  /**
   * Same test as above but through NAIVE_PEST_TYPE_PROVIDER.
   */
  private static boolean foundInPestInferredType(PhpBaseMemberReference reference, PsiElement resolvedElement) {
    return reference.resolveGlobal(NAIVE_PEST_TYPE_PROVIDER).contains(resolvedElement);
  }

  /**
   * Only a qualifier that is $this or that names the context class itself can route to that
   * class's magic method; any other qualifier returns false. A reference inside a method with the
   * magic method's own name is not counted as covered by that method.
   */
  private static boolean hasMagic(PhpBaseMemberReference reference,
                                  PsiElement resolvedElement,
                                  PhpExpression classReference,
                                  PhpClass current,
                                  String magicName) {
    String classReferenceName = classReference.getName();
    if (!PhpLangUtil.isThisReference(classReferenceName) && !PhpLangUtil.equalsClassNames(classReferenceName, current.getNameCS())) {
      return false;
    }
    Method currentMethod = PhpPsiUtil.getParentOfClass(reference, Method.class);
    return (currentMethod == null || !PhpLangUtil.equalsMethodNames(magicName, currentMethod.getNameCS())) &&
           PhpCodeInsightUtil.hasMagicMethod(current.getType(), PhpIndex.getInstance(resolvedElement.getProject()), magicName);
  }

  /**
   * For code inside a closure, the scope is the set of classes the closure is rebound to. The
   * bound type is resolved globally, primitives are dropped, each FQN is looked up in the index,
   * and the result is narrowed with extendedResolve2. If that yields nothing, the scope falls back
   * to the single containing class, or to a PhpDoc-typed $this for non-public members, or to an
   * empty collection.
   */
  @NotNull
  public static Collection<PhpClass> resolveCurrentScope(PhpReference reference, Access access) {
    com.jetbrains.php.lang.psi.elements.Function parentFunction =
      PhpPsiUtil.getParentOfClass(reference, com.jetbrains.php.lang.psi.elements.Function.class);
    if (parentFunction != null && parentFunction.isClosure()) {
      PhpIndex index = PhpIndex.getInstance(reference.getProject());
      Set<PhpClass> classes = getClosureBoundType(parentFunction, true)
        .global(reference.getProject())
        .filterPrimitives()
        .getTypes().stream()
        .flatMap(s -> index.getAnyByFQN(s).stream())
        .collect(Collectors.toSet());
      List<PhpClass> closureBoundClasses = PhpReferenceImpl.extendedResolve2(reference, classes);
      if (!closureBoundClasses.isEmpty()) {
        if (closureBoundClasses == null) {
          $$$reportNull$$$0(27);
        }
        return closureBoundClasses;
      }
    }

    PhpClass current = PhpClassImpl.getContainingClass(reference);
    if (current == null && access != Access.PUBLIC) {
      current = PhpAnnotatorVisitor.resolveThis(reference);
    }

    Collection collection = current != null ? Collections.singleton(current) : Collections.emptyList();
    if (collection == null) {
      $$$reportNull$$$0(28);
    }
    return collection;
  }

  /**
   * Works only for a function whose parent is a closure expression. Inline rebinding such as
   * (function () {})->bindTo($o) or a Closure::bind call with the closure as an argument is
   * checked first. Otherwise, if the closure is assigned to a variable, the variable's later uses
   * are followed. searchForScope selects the scope argument instead of the new-$this argument.
   */
  @NotNull
  public static PhpType getClosureBoundType(com.jetbrains.php.lang.psi.elements.Function function, boolean searchForScope) {
    PsiElement expression = function.getParent();
    if (PhpPsiUtil.isOfType(expression, PhpElementTypes.CLOSURE)) {
      PsiElement parent = PhpParametersFolder.getParentSkipParentheses(expression);
      // The closure expression serves as both anchor and original reference, so a call made
      // directly on it matches the qualifier test in getReboundArgument.
      PhpType inlineClosureReboundScope = getClosureReboundScope(expression, expression, searchForScope);
      if (!inlineClosureReboundScope.isEmpty()) {
        if (inlineClosureReboundScope == null) {
          $$$reportNull$$$0(29);
        }
        return inlineClosureReboundScope;
      }

      if (parent instanceof AssignmentExpression assignment) {
        PhpPsiElement variable = assignment.getVariable();
        if (assignment.getValue() == expression && variable instanceof Variable) {
          // Only the assignment's value position counts; a closure on the left side or nested
          // deeper is not followed.
          return getClosureBoundClassesFromVariableUsage(((Variable)variable), searchForScope);
        }
      }
    }
    PhpType type = PhpType.EMPTY;
    if (type == null) {
      $$$reportNull$$$0(30);
    }
    return type;
  }

  @NotNull
  private static PhpType getClosureBoundClassesFromVariableUsage(Variable variable, boolean searchForScope) {
    // Starting at the variable's access instruction, walks the control-flow successors and unions
    // the rebound scopes found at every later read of the same variable. When there is no access
    // instruction, the result is EMPTY.
    PhpAccessVariableInstruction instruction = PhpControlFlowUtil.getAccessInstruction(variable, PhpAccessVariableInstruction.class);
    if (instruction == null) {
      PhpType emptyType = PhpType.EMPTY;
      if (emptyType == null) {
        $$$reportNull$$$0(31);
      }
      return emptyType;
    }

    CharSequence variableName = instruction.getVariableName();
    @NotNull PhpType result = new PhpType();
    PhpControlFlowUtil.processSuccessors(instruction, false, new PhpInstructionProcessor() {
      @Override
      public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
        if (!PhpLangUtil.equalsVariableNames(variableName, instruction.getVariableName())) {
          // Instructions for other variables are skipped and the walk continues.
          return true;
        }
        if (instruction.getAccess().isWrite()) {
          // A new write replaces the closure, so the walk stops on this path and later reads are
          // not attributed to it.
          return false;
        }

        result.add(getClosureReboundScope(instruction.getAnchor(), variable, searchForScope));
        return super.processAccessVariableInstruction(instruction);
      }
    });
    if (result == null) {
      $$$reportNull$$$0(32);
    }
    return result;
  }

  /**
   * Handles two anchor positions: an argument of a call, whose ParameterList parent leads to the
   * enclosing method reference, or the unparenthesised qualifier of a method call. Any other
   * position yields EMPTY.
   */
  private static PhpType getClosureReboundScope(PsiElement anchor, PsiElement variable, boolean searchForScope) {
    PsiElement parent = PhpParametersFolder.getParentSkipParentheses(anchor);
    if (parent instanceof ParameterList) {
      return getReboundScopeType(PhpPsiUtil.getParentOfClass(parent, MethodReference.class), variable, searchForScope);
    }
    else if (parent instanceof MethodReference && PhpPsiUtil.unparenthesize(((MethodReference)parent).getClassReference()) == anchor) {
      return getReboundScopeType(((MethodReference)parent), variable, searchForScope);
    }
    else {
      return PhpType.EMPTY;
    }
  }

  @Nullable
  private static PsiElement getReboundArgument(MethodReference methodReference, @Nullable PsiElement originalClassReference, boolean searchForScope) {
    // Example: Closure::bind($fn, $obj, Foo::class) returns argument 2 (Foo::class) when
    // searchForScope is true and argument 1 ($obj) when it is false. $fn->bindTo($obj, Foo::class)
    // returns argument 1 or argument 0 respectively.
    if (PhpLangUtil.equalsMethodNames("bind", methodReference.getName()) || PhpLangUtil.equalsMethodNames("bindTo", methodReference.getName())) {
      PhpExpression classReference = methodReference.getClassReference();
      // the static form takes the closure as its first argument, so the new this/scope arguments are shifted by one
      if (classReference instanceof ClassReference && methodReference.isStatic()) {
        // The static form counts only when the qualifier is \Closure itself; other classes fall
        // through to the instance-form check.
        if (PhpLangUtil.equalsClassNames("\\Closure", ((ClassReference)classReference).getFQN())) {
          return methodReference.getParameter(searchForScope ? 2 : 1);
        }
      }
      // The instance form requires the call's qualifier to be the closure or its variable,
      // ignoring parentheses. For example, $other->bindTo($fn) with $fn as the original reference
      // does not match and yields null.
      if (originalClassReference != null
          && PhpPsiUtil.areElementsEquivalent(PhpPsiUtil.unparenthesize(originalClassReference), PhpPsiUtil.unparenthesize(classReference))) {
        return methodReference.getParameter(searchForScope ? 1 : 0);
      }
    }
    return null;
  }

  /**
   * Tries three sources in order: a class name inferred from the argument by
   * PhpTypeConditionDFAnalyzer, then the argument's own PHP type, and finally EMPTY when no
   * rebinding argument exists or the argument is not typed.
   */
  @NotNull
  private static PhpType getReboundScopeType(@Nullable MethodReference methodReference,
                                      @Nullable PsiElement originalClassReference,
                                      boolean searchForScope) {
    PsiElement parameter = methodReference != null ? getReboundArgument(methodReference, originalClassReference, searchForScope) : null;
    if (parameter == null) {
      PhpType type = PhpType.EMPTY;
      if (type == null) {
        $$$reportNull$$$0(33);
      }
      return type;
    }
    String inferredStaticClassName = PhpTypeConditionDFAnalyzer.inferClassName(parameter);
    if (inferredStaticClassName != null) {
      PhpType type = new PhpType().add(inferredStaticClassName);
      if (type == null) {
        $$$reportNull$$$0(34);
      }
      return type;
    }
    if (parameter instanceof PhpTypedElement) {
      PhpType type = ((PhpTypedElement)parameter).getType();
      if (type == null) {
        $$$reportNull$$$0(35);
      }
      return type;
    }
    PhpType type = PhpType.EMPTY;
    if (type == null) {
      $$$reportNull$$$0(36);
    }
    return type;
  }

  /**
   * Computes one access per context class and keeps the result with the smallest Access.getLevel.
   * An empty context collection gives PUBLIC.
   */
  @NotNull
  public static Access getStrictestAccessibleInContextReferenceAccess(@NotNull PhpReference reference,
                                                                             @Nullable PhpClass declaringClass,
                                                                             @NotNull Collection<? extends PhpClass> currentClasses) {
    if (reference == null) {
      $$$reportNull$$$0(37);
    }
    if (currentClasses == null) {
      $$$reportNull$$$0(38);
    }
    Access access = currentClasses.stream()
      .map(c -> getStrictestAccessibleInContextReferenceAccess(declaringClass, c, reference.getName()))
      .min(Comparator.comparingInt(Access::getLevel))
      .orElse(Access.PUBLIC);
    if (access == null) {
      $$$reportNull$$$0(39);
    }
    return access;
  }

  /**
   * Rules in order. No context class gives PUBLIC. The same class, or an unknown declaring class,
   * gives PRIVATE. When a trait is involved, the result is PRIVATE if each side is a trait or uses
   * the other, otherwise PROTECTED. For two ordinary classes, the result is PROTECTED when they
   * share hierarchy, otherwise PUBLIC. Example: if class A declares the member and the current
   * trait T is used by A, both trait conditions hold, so the result is PRIVATE.
   */
  @NotNull
  private static Access getStrictestAccessibleInContextReferenceAccess(@Nullable PhpClass declaringClass,
                                                                       @Nullable PhpClass current,
                                                                       @Nullable String methodName) {
    if (current == null) {
      Access access = Access.PUBLIC;
      if (access == null) {
        $$$reportNull$$$0(40);
      }
      return access;
    }

    if (declaringClass != null && !PhpClassHierarchyUtils.classesEqual(current, declaringClass)) {
      if (current.isTrait() || declaringClass.isTrait()) {
        if ((current.isTrait() || PhpClassHierarchyUtils.isMyTrait(current, declaringClass, null)) &&
            (declaringClass.isTrait() || PhpClassHierarchyUtils.isMyTrait(declaringClass, current, null))) {
          Access access = Access.PRIVATE;
          if (access == null) {
            $$$reportNull$$$0(44);
          }
          return access;
        }
        else {
          Access access = Access.PROTECTED;
          if (access == null) {
            $$$reportNull$$$0(43);
          }
          return access;
        }
      }
      else {
        Access access = protectedAccessAccessibleInContext(declaringClass, current, methodName) ? Access.PROTECTED : Access.PUBLIC;
        if (access == null) {
          $$$reportNull$$$0(42);
        }
        return access;
      }
    }
    Access access = Access.PRIVATE;
    if (access == null) {
      $$$reportNull$$$0(41);
    }
    return access;
  }

  /**
   * Protected access holds when the hierarchies meet. If they do not and the context is a trait
   * used by a non-trait declaring class, each class that uses the trait, as listed by the index,
   * is tested against the declaring class.
   */
  private static boolean protectedAccessAccessibleInContext(@NotNull PhpClass declaringClass,
                                                            @NotNull PhpClass current,
                                                            @Nullable String methodName) {
    if (declaringClass == null) {
      $$$reportNull$$$0(45);
    }
    if (current == null) {
      $$$reportNull$$$0(46);
    }
    boolean commonSuper = hasCommonSuper(declaringClass, current, methodName);
    if (commonSuper) return true;
    if (current.isTrait() && !declaringClass.isTrait()) {
      Collection<PhpClass> usages = PhpIndex.getInstance(declaringClass.getProject()).getTraitUsages(current);
      return ContainerUtil.exists(usages, usage -> _lambda$protectedAccessAccessibleInContext$0(declaringClass, usage));
    }
    return false;
  }

  /**
   * Makes two passes. The first walks the context class's supertypes, where the lambda may set the
   * flag and fills superClasses. The second walks the declaring class's supertypes against that
   * set and the method name. If the first pass already sets the flag, the second pass is skipped.
   */
  private static boolean hasCommonSuper(@NotNull PhpClass declaringClass,
                                        @NotNull PhpClass current,
                                        @Nullable String methodName) {
    if (declaringClass == null) {
      $$$reportNull$$$0(47);
    }
    if (current == null) {
      $$$reportNull$$$0(48);
    }
    // A one-element array so the lambdas can write the result, since they cannot assign a local
    // variable.
    final boolean[] commonSuper = {false};
    Set<PhpClass> superClasses = new HashSet<>();
    PhpClassHierarchyUtils.processSuperClasses(current, true, true,
                                               superClass -> _lambda$hasCommonSuper$0(declaringClass, commonSuper, superClasses, superClass));
    if (commonSuper[0]) return true;
    PhpClassHierarchyUtils.processSuperClasses(declaringClass, true, true,
                                               superClass -> _lambda$hasCommonSuper$1(current, superClasses, methodName, commonSuper, superClass));
    return commonSuper[0];
  }

  @Nullable
  public static PhpClass resolveThis(@NotNull PsiElement position) {
    if (position == null) {
      $$$reportNull$$$0(49);
    }
    PhpNamedElement aThis = (PhpNamedElement)ContainerUtil.getFirstItem(VariableImpl.collectDeclarations(position, false, "this"));
    if (aThis instanceof PhpDocVariable) {
      PhpDocType typeRef = (PhpDocType)PhpPsiUtil.getChildByCondition(aThis.getParent(), PhpDocType.INSTANCEOF);
      if (typeRef != null) {
        return (PhpClass)typeRef.resolve();
      }
    }
    return null;
  }

  /**
   * $this and superglobals are rejected, since neither can be captured as a lexical variable.
   */
  public static boolean canBeUsedAsLexicalVariable(@NotNull Variable variable) {
    if (variable == null) {
      $$$reportNull$$$0(50);
    }
    String variableName = variable.getName();
    return !"this".equals(variableName) && !PhpLangUtil.isSuperGlobal(variableName);
  }

  /**
   * Checks only trait imports whose target resolves to a class. A non-trait target is reported but
   * the container checks still run, so one use can receive several errors.
   */
  @Override
  public void visitPhpUse(PhpUse expression) {
    super.visitPhpUse(expression);
    // The search stops at a function boundary, so a use nested inside a function body has no
    // containing class and is ignored.
    PhpClass containingClass = PhpPsiUtil.getParentByCondition(expression, PhpClass.INSTANCEOF,
                                                               com.jetbrains.php.lang.psi.elements.Function.INSTANCEOF);
    PhpReference reference = expression.getTargetReference();
    if (reference != null && containingClass != null && expression.isTraitImport()) {
      PsiElement resolvedElement = reference.resolve();
      if (resolvedElement instanceof PhpClass resolvedClass) {
        boolean isTrait = resolvedClass.isTrait();
        if (!isTrait) {
          createErrorAnnotation(holder, expression.getNode(), PhpBundle.message("trait.expected.class.found"));
        }
        if (containingClass.isInterface()) {
          createErrorAnnotation(holder, expression.getNode(), PhpBundle.message("cannot.use.traits.inside.of.interfaces"));
        }
        else if (containingClass.isEnum()) {
          // A property error takes precedence; forbidden method names are examined only when the
          // trait has no non-constant property.
          if (hasNonConstantProperty(resolvedClass)) {
            createErrorAnnotation(holder, expression.getNode(), PhpBundle.message("enums.may.not.include.properties"));
          }
          else {
            Collection<String> forbiddenMethodNames = findForbiddenMethodNames(resolvedClass);

            if (!forbiddenMethodNames.isEmpty()) {
              // Names pass through a HashSet before joining, so duplicates appear once, in no
              // guaranteed order.
              createErrorAnnotation(holder, expression.getNode(),
                                    PhpBundle.message("enum.may.not.include.0", StringUtil.join(new HashSet<>(forbiddenMethodNames), ", ")));
            }
          }
        }
      }
    }
  }
}
