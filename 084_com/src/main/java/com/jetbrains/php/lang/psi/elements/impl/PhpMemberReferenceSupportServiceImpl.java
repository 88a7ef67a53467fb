/*
 * Computes member-reference facts for the PHP type system. Several overrides only forward to
 * helpers from inspections, completion and the index. The rest work on PSI and type-signature
 * strings: renaming a field reference's name node, resolving fields by walking control flow,
 * deciding whether a call fits a method, and building the signatures that later resolve a member's
 * type. Raw type strings flow through private helpers that classify them by signature key. A
 * method's global type is narrowed by removing `\mixed` or extra supertypes. No mutable state is
 * shared; every result is built from the arguments plus index and PSI lookups.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.PhpIndexImpl;
import com.jetbrains.php.PhpPresentationUtil;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessFieldByVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.completion.PhpCompletionContributor;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.inspections.PhpElementIsNotAvailableInCurrentPhpVersionInspection;
import com.jetbrains.php.lang.inspections.PhpUndefinedFieldInspection;
import com.jetbrains.php.lang.inspections.type.PhpParamsInspection;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpMemberReferenceSupportService;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.PhpMemberResolveResult;
import com.jetbrains.php.lang.psi.resolve.types.PhpExcludeTypeTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpOptionalCompletionTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpParameterBasedTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericFunctionReturnTypeCompactionTPKt;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsBaseExtendedWithGenericTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.generics.PhpGenericsMemberBaseExtendedWithGenericTypeProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless. The only field is a constant, so one instance can serve concurrent callers as far as
 * this class is concerned.
 */
@ApiStatus.Internal
public final class PhpMemberReferenceSupportServiceImpl implements PhpMemberReferenceSupportService {
  /**
   * Marks parameter-based type strings. Such strings are detected with startsWith, and their first
   * embedded signature is pulled out with extractSignatures(type, 2).
   */
  private static final String PARAMETER_BASED_TYPE_PREFIX = "#\u03c0";

  /**
   * This and the six overrides after it only forward to existing static helpers and add no logic
   * of their own.
   */
  @Override
  public @Nullable String findGenericInstantiationType(@NotNull PhpType classReferenceType, @NotNull String fqn) {
    return PhpGenericsBaseExtendedWithGenericTypeProvider.findGenericInstantiationType(classReferenceType, fqn);
  }

  @Override
  public @NotNull PhpType substituteTypesWithMapping(@NotNull PhpType baseType, @NotNull Map<String, String> mapping, int recursionDepth) {
    return PhpGenericsBaseExtendedWithGenericTypeProvider.substituteTypesWithMapping(baseType, mapping, recursionDepth);
  }

  @Override
  public @Nullable PhpClass findAnonymousClass(@NotNull PsiElement position, @NotNull String fqn) {
    return PhpCompletionContributor.findAnonymousClass(position, fqn);
  }

  @Override
  public boolean isNonPrivateFieldWithTypeOnlyFromDefaultValue(@NotNull PhpNamedElement element) {
    return PhpIndexImpl.isNonPrivateFieldWithTypeOnlyFromDefaultValue(element);
  }

  @Override
  public boolean isDfaReachable(@NotNull ClassConstantReference reference) {
    // Builds the reachability supplier and evaluates it at once, so the answer reflects the PSI at
    // the moment of the call.
    return PhpElementIsNotAvailableInCurrentPhpVersionInspection.createDfaReachabilitySupplier(reference).get();
  }

  @Override
  public boolean isPassByRefParameter(@NotNull PsiElement element, boolean global) {
    return PhpCodeInsightUtil.isPassByRefParameter(element, global);
  }

  @Override
  public @Nullable String getPresentablePathForFile(@Nullable VirtualFile file, @NotNull Project project) {
    return PhpPresentationUtil.getPresentablePathForFile(file, project);
  }

  /**
   * Renames in place by swapping only the name token. It always returns the same reference object,
   * never a new element.
   */
  @Override
  public @NotNull PsiElement renameFieldReference(@NotNull FieldReference reference, @NotNull String name) {
    ASTNode nameNode = reference.getNameNode();
    // A reference without a name node has nothing to rename and is returned untouched.
    if (nameNode == null) {
      return reference;
    }

    // An equal name skips the tree edit entirely, so renaming to the current name leaves the PSI
    // unmodified.
    if (!name.equals(reference.getName())) {
      // The replacement node must match the old token kind. An IDENTIFIER name is taken from a
      // factory-made `$this->name` reference; any other kind is taken from a factory-made
      // variable.
      ASTNode node =
        nameNode.getElementType() == PhpTokenTypes.IDENTIFIER ?
        PhpPsiElementFactory.createFieldReferenceUsingThis(reference.getProject(), name).getNameNode() :
        PhpPsiElementFactory.createVariable(reference.getProject(), name, true).getNameNode();
      assert node != null;
      // Replacing the child inside its parent keeps the qualifier and the access operator of the
      // original reference intact.
      nameNode.getTreeParent().replaceChild(nameNode, node);
    }

    return reference;
  }

  /**
   * Fallback for fields that have no declaration. It yields fake results for fields assigned
   * dynamically on the object and reachable before this read.
   */
  @Override
  public @NotNull Collection<PhpMemberResolveResult> resolveFieldReferenceUndefinedFallback(@NotNull FieldReference reference) {
    PhpAccessFieldByVariableInstruction instruction =
      PhpControlFlowUtil.getAccessInstruction(reference, PhpAccessFieldByVariableInstruction.class);
    PhpExpression classReference = reference.getClassReference();
    // Only reads that have a qualifier and a field-by-variable control-flow instruction are
    // examined; writes and other cases fall through to the empty list.
    if (classReference != null && instruction != null && instruction.getAccess().isRead()) {
      Collection<FieldReferenceImpl.DynamicallyDeclaredField> fakeElements = new ArrayList<>();
      Ref<Boolean> canBeDefined = new Ref<>();
      Ref<Boolean> canBeUndefined = new Ref<>();
      // processReachability fills both flags and passes each defining element to the callback,
      // which wraps it as a DynamicallyDeclaredField.
      PhpUndefinedFieldInspection.processReachability(classReference, reference.getName(), instruction, canBeDefined, canBeUndefined,
                                                      f -> fakeElements.add(FieldReferenceImpl.DynamicallyDeclaredField.create(f)));
      // The Refs start out null, so a flag that was never set counts as false. Results are
      // returned whenever a definition can reach the read, even if canBeUndefined is also true.
      if (canBeDefined.get() == Boolean.TRUE) {
        return ContainerUtil.map(fakeElements, f -> new PhpMemberResolveResult(f, false));
      }
    }

    return Collections.emptyList();
  }

  /**
   * Finds assignments to the named field by walking the control flow backwards from a method's
   * exit point.
   */
  @Override
  public @NotNull Collection<Field> resolveConstructorAssignedFields(@NotNull MemberReference reference, @NotNull PhpClass klass, @NotNull CharSequence name) {
    Method method = PhpPsiUtil.getParentOfClass(reference, Method.class);

    // The class's own constructor wins. The method enclosing the reference is used only when the
    // class has none, and the result is empty when neither exists.
    Method mtd = ObjectUtils.chooseNotNull(klass.getOwnConstructor(), method);
    if (mtd == null) return Collections.emptyList();

    final Collection<Field> res = new ArrayList<>();
    // Each backward path stops at its nearest matching access. With `$this->a = 1; $this->a = 2;`
    // on one path, only the second assignment is collected, while two branches each assigning the
    // field give two results.
    PhpControlFlowUtil.processPredecessorsIgnoreInitialBackEdges(mtd.getControlFlow().getExitPoint(), false,
                                              new PhpClassSupportServiceImpl.PhpFieldAccessProcessor(klass) {
                                                @Override
                                                protected boolean processFieldAccessInstruction(PhpAccessInstruction instruction,
                                                                                                FieldReference fieldReference) {
                                                  var currentName = fieldReference.getName();
                                                  // Empty names are skipped, and names are compared
                                                  // with PHP field-name rules rather than plain
                                                  // equals.
                                                  if (StringUtil.isNotEmpty(currentName) && PhpLangUtil.equalsFieldNames(currentName, name)) {
                                                    PhpPsiElement anchor = instruction.getAnchor();
                                                    // A matching access whose anchor is not a
                                                    // FieldReference adds nothing, but it still ends
                                                    // that path.
                                                    if (anchor instanceof FieldReference) {
                                                      res.add(new PhpClassImpl.MyASTRenamableFakePsiElement(klass, (FieldReference)anchor));
                                                    }
                                                    return false; // the nearest access to this field is found, stop on this path
                                                  }
                                                  return true;
                                                }
                                              });

    return res;
  }

  /**
   * A strict fit test. It is true only when arity, missing-parameter and type checks all pass and
   * every argument's type is known.
   */
  @Override
  public boolean methodSignatureMatches(@NotNull ParameterListOwner call, @NotNull Method method) {
    // For doc-declared methods, calling statically versus on an instance must agree with how the
    // method is declared.
    if (method instanceof PhpDocMethod && call instanceof MethodReference && ((MethodReference)call).isStatic() != method.isStatic()) {
      return false;
    }
    // Both inspection checks record into this map, and it is only tested for emptiness.
    HashMap<PsiElement, ProblemDescriptor> problems = new HashMap<>();
    PsiElement[] arguments = call.getParameters();
    Parameter[] parameters = method.getParameters();
    // Example: three arguments against two parameters fails unless the last parameter is variadic,
    // which can absorb any surplus.
    if (arguments.length > parameters.length &&
        !(parameters.length > 0 && ArrayUtil.getLastElement(parameters).isVariadic())) return false;

    PhpParamsInspection.checkMissingParameter(call, Arrays.asList(arguments), Arrays.asList(parameters), problems, true, true);
    if (!problems.isEmpty()) return false;
    PhpParamsInspection.checkParametersTypes(PhpParamsInspection.createCachedTypeFunc(arguments), call,
                                             Arrays.asList(arguments), Arrays.asList(parameters), problems, true);
    if (!problems.isEmpty()) return false;

    // Even a call that passes every check is rejected if any argument's type cannot be pinned
    // down.
    return !ContainerUtil.exists(arguments, PhpMemberReferenceSupportServiceImpl::isTypeAmbiguous);
  }

  /**
   * Resolves the argument's type globally. An empty type or one containing an unknown part counts
   * as ambiguous.
   */
  private static boolean isTypeAmbiguous(PsiElement argument) {
    PhpType t = new PhpType().add(argument).global(argument.getProject());
    return t.isEmpty() || t.hasUnknown();
  }

  /**
   * Builds one member signature per possible receiver type, for example a method key applied to
   * `\A.foo`. The type system resolves these later.
   */
  @Override
  public @NotNull Collection<String> getSignatureParts(@NotNull MemberReference reference) {
    // The cast requires the MemberReferenceImpl implementation; any other implementation throws
    // ClassCastException here.
    MemberReferenceImpl ref = (MemberReferenceImpl)reference;
    final PhpExpression classReference = ref.getClassReference();

    // For `parent::foo()` inside a method of class C, the result is the single PARENT-signed
    // signature of C's class signature plus `.foo`. Outside a class method, the general path below
    // runs instead.
    if (classReference instanceof ClassReference && PhpLangUtil.isParentReference(classReference)) {
      Function method = PhpPsiUtil.getParentOfClass(classReference, Function.class);
      PhpClass containingClass = method instanceof Method ? ((Method)method).getContainingClass() : null;

      if (containingClass != null) {
        String rs = PhpTypeSignatureKey.CLASS.sign(containingClass.getFQN());
        return Collections.singletonList(
          PhpTypeSignatureKey.PARENT.sign(ref.getTypeSignatureKey().sign(rs + "." + ref.getName()))
        );
      }
    }

    final Collection<String> result = new ArrayList<>();
    if (classReference != null) {
      // Variable receivers may drop field-derived proxy types here when a direct class type is
      // present.
      Set<String> types = compactReceiverTypes(classReference, classReference.getType().getTypesWithParametrisedParts());
      for (String type : types) {
        // Types whose nesting exceeds the index's maximum depth are skipped to keep later
        // resolution bounded.
        if (PhpParameterBasedTypeProvider.estimateComplexity(type) > PhpIndexImpl.getMaxDepth()) continue;

        if (PhpType.isNotExtendablePrimitiveType(type)) {
          // primitive types have no members to look up
          continue;
        }

        // Each parametrized part becomes its own member signature. With parts `\A` and `\B` and
        // member foo, it adds signatures of `\A.foo` and `\B.foo`.
        if (type.startsWith("\\class-string")) {
          // unpack class-string type as it describes the type of a class named by a string
          for (String part : PhpType.getParametrizedParts(type)) {
            result.add(ref.getTypeSignatureKey().sign(part + "." + ref.getName()));
          }

          continue;
        }

        // Already signed types pass through unchanged; plain FQNs get the CLASS key.
        String rs = PhpTypeSignatureKey.CLASS.signIfUnsigned(type);
        // Strings of length two or less hold nothing past the two-character prefix that
        // extractClassReference also strips with substring(2).
        if (rs.length() > 2) {
          // A fluent chain reuses the existing signature instead of wrapping the same member
          // signature around itself again.
          result.add(
            isFluentMethodCall(ref, rs)
            ? rs
            // Convert Fully Qualified Class Name signature to Member signature
            // Note: Member signature contains "queried member" info, e.g., method name
            : ref.getTypeSignatureKey().sign(rs + "." + ref.getName())
          );
        }
      }

      // For variables that may hold a class name, each inferred FQN adds a signature wrapped in
      // the optional-completion key.
      if (classReference instanceof Variable && MemberReferenceImpl.mayHaveDynamicClassFQN(ref)) {
        for (String dynamicClassFQN : ClassReferenceImpl.inferDynamicClassReferenceFQNs((Variable)classReference)) {
          result.add(PhpOptionalCompletionTP.TYPE_KEY.sign(ref.getTypeSignatureKey().sign(dynamicClassFQN + "." + ref.getName())));
        }
      }
    }
    return result;
  }

  /**
   * Two independent narrowings. The first drops `\mixed`; the second removes supertypes beyond
   * what locally resolved methods declare.
   */
  @Override
  public @NotNull PhpType refineMethodGlobalType(@NotNull MethodReference reference, @NotNull PhpType rawType, @NotNull PhpType globalType) {
    // `\mixed` is dropped only when the raw type lacks it, the global type has it beside other
    // types, the raw type mixes generic and method signatures for one method, and the receiver is
    // generic with no trait method in its chain. Example: {\Foo, \mixed} becomes {\Foo}.
    if (!rawType.getTypes().contains("\\mixed") && globalType.getTypes().contains("\\mixed") && globalType.getTypes().size() > 1 &&
        hasGenericMethodSignatureMix(rawType) && hasGenericReceiverHierarchyWithoutTraitMethods(reference)) {
      globalType = globalType.filterOut(type -> "\\mixed".equals(type));
    }
    // The second step needs both a template-inference mix in the raw type and more than one
    // concrete FQN in the global type.
    if (!PhpGenericFunctionReturnTypeCompactionTPKt.hasTemplateInferenceSignatureMix(rawType) ||
        !PhpGenericFunctionReturnTypeCompactionTPKt.hasMultipleConcreteFqns(globalType)) {
      return globalType;
    }
    // Without any declared return FQN there is nothing to compare against, so the global type is
    // kept as is.
    Set<String> declaredReturnSupertypes = getResolvedLocallyDeclaredReturnFqns(reference);
    if (declaredReturnSupertypes.isEmpty()) {
      return globalType;
    }
    return PhpGenericFunctionReturnTypeCompactionTPKt.filterExtraneousSupertypes(reference.getProject(), globalType, declaredReturnSupertypes);
  }

  /**
   * True when a parameter-based type's first embedded signature names the same method descriptor
   * as a plain method signature in the raw type. Only the method name is compared, not the class.
   */
  private static boolean hasGenericMethodSignatureMix(@NotNull PhpType rawType) {
    Collection<String> rawTypes = rawType.getTypesWithParametrisedParts();
    Set<String> methodDescriptors = new HashSet<>();
    for (String type : rawTypes) {
      String methodDescriptor = getMethodDescriptor(type);
      if (methodDescriptor != null) {
        methodDescriptors.add(methodDescriptor);
      }
    }
    if (methodDescriptors.isEmpty()) {
      return false;
    }
    for (String type : rawTypes) {
      if (!type.startsWith(PARAMETER_BASED_TYPE_PREFIX)) {
        continue;
      }
      // extractSignatures with a limit of 2 is used only for its first element, the subject the
      // parameter-based type depends on.
      String subject = ContainerUtil.getFirstItem(PhpParameterBasedTypeProvider.extractSignatures(type, 2));
      String methodDescriptor = subject != null ? getMethodDescriptor(subject) : null;
      if (methodDescriptor != null && methodDescriptors.contains(methodDescriptor)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the text from the last dot onward, for example `.foo`. It returns null when the string
   * is not method-signed, when the dot sits at index 2 or lower, or when the dot is the last
   * character, which means the name is empty.
   */
  private static @Nullable String getMethodDescriptor(@NotNull String signature) {
    if (!PhpTypeSignatureKey.METHOD.isSigned(signature)) {
      return null;
    }
    int methodSeparator = signature.lastIndexOf('.');
    return methodSeparator > 2 && methodSeparator < signature.length() - 1 ? signature.substring(methodSeparator) : null;
  }

  /**
   * Without a qualifier there is no receiver to inspect, so the answer is false.
   */
  private static boolean hasGenericReceiverHierarchyWithoutTraitMethods(@NotNull MethodReference reference) {
    PhpExpression classReference = reference.getClassReference();
    if (classReference == null) {
      return false;
    }
    PhpType classReferenceType = getUnrefinedGlobalType(classReference);
    PhpIndex index = PhpIndex.getInstance(reference.getProject());
    if (!hasGenericReceiverHierarchy(index, classReferenceType)) {
      return false;
    }
    return !hasTraitMethodInQualifierChain(reference, classReferenceType, index);
  }

  private static boolean hasGenericReceiverHierarchy(@NotNull PhpIndex index, @NotNull PhpType classReferenceType) {
    return ContainerUtil.exists(classReferenceType.getTypes(), type -> mayResolveToClassWithGenericHierarchy(index, type));
  }

  /**
   * Only FQN-like types are looked up. It is true if any class with that FQN may extend generic
   * super templates.
   */
  private static boolean mayResolveToClassWithGenericHierarchy(@NotNull PhpIndex index, @NotNull String type) {
    return PhpLangUtil.isFqn(type) &&
           ContainerUtil.exists(index.getClassesByFQN(type), it -> PhpGenericsMemberBaseExtendedWithGenericTypeProvider.mayExtendSuperTemplates(it));
  }

  /**
   * Walks a call chain such as `$a->b()->c()` from the outermost call inward. At each step it asks
   * whether a receiver class's method of that name is declared in a trait.
   */
  private static boolean hasTraitMethodInQualifierChain(@NotNull MethodReference reference,
                                                        @NotNull PhpType firstClassReferenceType,
                                                        @NotNull PhpIndex index) {
    MethodReference current = reference;
    PhpType classReferenceType = firstClassReferenceType;
    // The walk is bounded by the index's maximum depth. Running out counts as true, which in turn
    // blocks the `\mixed` removal in refineMethodGlobalType.
    int remainingDepth = PhpIndexImpl.getMaxDepth();
    while (remainingDepth-- > 0) {
      PhpExpression classReference = current.getClassReference();
      String methodName = current.getName();
      boolean resolvesToTraitMethod = classReference != null && methodName != null &&
                                      ContainerUtil.exists(classReferenceType.getTypes(), type -> PhpLangUtil.isFqn(type) &&
                                                                                                  ContainerUtil.exists(
                                                                                                    index.getClassesByFQN(type),
                                                                                                    phpClass -> {
                                                                                                      Method method =
                                                                                                        phpClass.findMethodByName(
                                                                                                          methodName);
                                                                                                      PhpClass containingClass =
                                                                                                        method != null
                                                                                                        ? method.getContainingClass()
                                                                                                        : null;
                                                                                                      return containingClass != null &&
                                                                                                             containingClass.isTrait();
                                                                                                    }));
      if (resolvesToTraitMethod) {
        return true;
      }
      // The chain ends when the qualifier is not a method call, and no trait method was found
      // along the way.
      if (!(classReference instanceof MethodReference qualifier)) {
        return false;
      }
      current = qualifier;
      PhpExpression qualifierClassReference = qualifier.getClassReference();
      if (qualifierClassReference == null) {
        return false;
      }
      // The next step checks the inner call's own receiver type, not the type of the outer
      // receiver.
      classReferenceType = getUnrefinedGlobalType(qualifierClassReference);
    }
    // Depth budget exhausted: treat the chain as if it reached a trait method.
    return true;
  }

  /**
   * Before global resolution, each signature beyond the depth limit is mapped to null. The other
   * types are resolved as they are.
   */
  private static @NotNull PhpType getUnrefinedGlobalType(@NotNull PhpExpression expression) {
    return expression.getType()
      .map(type -> PhpIndexImpl.exceedsSignatureResolutionDepthLimit(type) ? null : type)
      .global(expression.getProject());
  }

  /**
   * Keeps only Method targets and only FQN-like declared types. The LinkedHashSet removes
   * duplicates and keeps first-seen order.
   */
  private static @NotNull LinkedHashSet<String> getResolvedLocallyDeclaredReturnFqns(MethodReference reference) {
    return reference.resolveLocal().stream()
      .filter(Method.class::isInstance)
      .map(Method.class::cast)
      .flatMap(method -> method.getDeclaredType().global(reference.getProject()).getTypes().stream())
      .filter(PhpLangUtil::isFqn)
      .collect(Collectors.toCollection(LinkedHashSet::new));
  }

  /**
   * Copies the types first, so the caller's collection is never modified. Non-variable receivers
   * get the copy back unchanged.
   */
  private static @NotNull Set<String> compactReceiverTypes(@NotNull PhpExpression reference, @NotNull Collection<String> types) {
    Set<String> result = new LinkedHashSet<>(types);
    if (!(reference instanceof Variable)) {
      return result;
    }

    Set<String> propertyOriginProxyTypes = new HashSet<>();
    boolean hasDirectClassReceiverType = false;
    for (String type : result) {
      // Classification uses the sanitized form, but the original strings are what get collected
      // and later removed.
      String normalized = PhpExcludeTypeTP.sanitizeTemplateCarrier(type);
      boolean propertyOriginProxyType = isPropertyOriginProxyType(normalized);
      if (propertyOriginProxyType) {
        propertyOriginProxyTypes.add(type);
        continue;
      }
      if (isDirectClassReceiverType(normalized)) {
        hasDirectClassReceiverType = true;
      }
    }
    // Proxy types are removed only when at least one direct class type exists. Example: {\Foo, a
    // FIELD-signed type} becomes {\Foo}, while a set of proxy types alone stays whole.
    if (!hasDirectClassReceiverType) {
      return result;
    }

    result.removeAll(propertyOriginProxyTypes);
    return result.isEmpty() ? new LinkedHashSet<>(types) : result;
  }

  /**
   * A field signature, or a parameter-based type whose first embedded signature is a field
   * signature, counts as a field-derived proxy type.
   */
  private static boolean isPropertyOriginProxyType(@NotNull String type) {
    if (PhpTypeSignatureKey.FIELD.isSigned(type)) {
      return true;
    }
    if (!type.startsWith(PARAMETER_BASED_TYPE_PREFIX)) {
      return false;
    }
    String subject = ContainerUtil.getFirstItem(PhpParameterBasedTypeProvider.extractSignatures(type, 2));
    return subject != null && PhpTypeSignatureKey.FIELD.isSigned(subject);
  }

  /**
   * Plain unsigned FQNs and CLASS, SELF_CLASS or PARENT signatures name the receiver class
   * directly.
   */
  private static boolean isDirectClassReceiverType(@NotNull String type) {
    return !PhpType.isSignedType(type)
           || PhpTypeSignatureKey.CLASS.isSigned(type)
           || PhpTypeSignatureKey.SELF_CLASS.isSigned(type)
           || PhpTypeSignatureKey.PARENT.isSigned(type);
  }

  /**
   * Fluent means the signature is this member's own signature wrapping another call to the same
   * member, for example `$b->set()->set()`. The member's declared return type must also be the
   * class itself.
   */
  private static boolean isFluentMethodCall(MemberReferenceImpl ref, String signature) {
    if (!isSignedByCurrentMemberReference(ref, signature)) {
      return false;
    }

    String inner = extractClassReference(signature);
    if (PhpTypeSignatureKey.METHOD.isSigned(inner) && isSignedByCurrentMemberReference(ref, inner)) {
      String innerClassSignature = extractClassReference(inner);
      // Removes the two-character key prefix to get the class FQN. Strings too short for that are
      // used as they are.
      String innerClassFqn = innerClassSignature.length() > 2 ? innerClassSignature.substring(2) : innerClassSignature;

      PsiFile file = ref.getContainingFile();
      if (file instanceof PhpFile phpFile) {
        // Only top-level classes defined in the same file as the reference are considered.
        for (PhpNamedElement def : phpFile.getTopLevelDefs().get(innerClassFqn)) {
          if (def instanceof PhpClass phpClass) {
            Method method = phpClass.findOwnMethodByName(ref.getName());
            if (method != null) {
              // The cast assumes the method's type declaration is a PhpReturnType.
              PhpReturnType returnType = (PhpReturnType)method.getTypeDeclaration();
              if (returnType != null) {
                PhpType declared = returnType.getType();
                if (!declared.isEmpty()) {
                  return ContainerUtil.exists(declared.getTypes(),
                                              type -> PhpTypeSignatureKey.SELF_CLASS.isSigned(type) ||
                                                      PhpLangUtil.equalsClassNames(PhpType.removeParametrisedType(type), phpClass.getFQN()));
                }
              }
              // The first class with an own method of that name decides: a missing or empty return
              // declaration gives false without checking later definitions.
              return false;
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * Besides the key, the text after the last dot must equal the member name exactly; String.equals
   * is case-sensitive.
   */
  private static boolean isSignedByCurrentMemberReference(MemberReferenceImpl ref, String rs) {
    return ref.getTypeSignatureKey().isSigned(rs) &&
           rs.substring(rs.lastIndexOf('.') + 1).equals(ref.getName());
  }

  /**
   * Drops the two-character key prefix and the trailing `.name`. It requires a dot at index 2 or
   * later; otherwise substring throws.
   */
  private static @NotNull String extractClassReference(String signature) {
    String s = signature.substring(2, signature.lastIndexOf('.'));
    return s;
  }
}
