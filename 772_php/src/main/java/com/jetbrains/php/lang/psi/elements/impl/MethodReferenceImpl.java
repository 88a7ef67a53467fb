/*
 * Implements the PSI element for a PHP method call: it exposes the call's name node, arguments and
 * class qualifier, and resolves the call to methods. Resolution follows the member-reference base
 * class with two special paths. Method names inside a trait adaptation rule resolve against the
 * traits of the enclosing class. Calls on a `parent`-qualified field inside a property hook
 * resolve to the parent's matching get or set hook, or to the field itself.
 * resolveMemberWithGenerics finds methods by name and narrows overloads per declaring class, and
 * resolve() reduces the results to one target, using the class hierarchy when some results come
 * from subclasses.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.model.psi.PsiExternalReferenceHost;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpMemberReferenceSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpTraitUseRule;
import com.jetbrains.php.lang.psi.elements.PhpUse;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.resolve.PhpMemberResolveResult;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MethodReferenceImpl extends MemberReferenceImpl implements MethodReference, PsiExternalReferenceHost {
  /**
   * Method names may be keywords as well as identifiers, so getNameNode accepts the first child of
   * either token kind.
   */
  static final TokenSet NN = TokenSet.orSet(PhpTokenTypes.tsKEYWORDS, TokenSet.create(PhpTokenTypes.IDENTIFIER));

  private static final String EMPTY_CLASS_FQN = "";

  // For calls on a parent property hook, the parent class reference type is added to the expression type
  static final Function<PhpExpression, PhpType> METHOD_REFERENCE_TYPE_PROVIDER = it -> {
    PhpType globalType = it.getGlobalType();
    // Only a FieldReference qualified by `parent` inside a property hook qualifies; for every
    // other expression the plain global type is returned unchanged.
    FieldReference fieldReference = getFieldReferencedFromPropertyHookCall(it);
    if (fieldReference == null) {
      return globalType;
    }

    // A hook call whose field has no class qualifier also keeps just the expression's own global
    // type.
    PhpExpression parent = fieldReference.getClassReference();
    if (parent == null) {
      return globalType;
    }

    PhpType parentGlobalType = parent.getGlobalType();
    return PhpType.from(globalType, parentGlobalType);
  };

  public MethodReferenceImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpMethodReference(this);
  }

  public ParameterList getParameterList() {
    // Returns the first ParameterList child, or null when there is none; getParameters turns that
    // null into an empty array.
    return (ParameterList)PhpPsiUtil.getChildByCondition(this, ParameterList.INSTANCEOF);
  }

  @Override
  public @Nullable ASTNode getNameNode() {
    return getNode().findChildByType(MethodReferenceImpl.NN);
  }

  @Override
  public PsiElement @NotNull [] getParameters() {
    ParameterList list = getParameterList();
    PsiElement[] elements = list != null ? list.getParameters() : PsiElement.EMPTY_ARRAY;

    return elements;
  }

  @Override
  public @Nullable PhpExpression getClassReference() {
    // An explicit qualifier from the expression always wins; the trait-rule fallback runs only
    // when there is none.
    PhpExpression reference = super.getClassReference();
    if (reference != null) {
      return reference;
    }

    // The upward search stops at the enclosing Statement, so only a rule the reference sits
    // directly within is found.
    PhpTraitUseRule rule = (PhpTraitUseRule)PhpPsiUtil.getParentByCondition(this, true, PhpTraitUseRule.INSTANCEOF, Statement.INSTANCEOF);
    if (rule != null) {
      PhpUse[] declarations = ((PhpUseList)rule.getParent()).getDeclarations();
      // Only a use list naming exactly one trait gives an implicit qualifier; with several traits
      // the owner is ambiguous and null is returned.
      if (declarations.length == 1) {
        return declarations[0].getTargetReference();
      }
    }
    return null;
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal() {
    Collection<? extends PhpNamedElement> result = super.resolveLocal();
    // Trait-rule lookup is tried only when ordinary local resolution finds nothing.
    if (!result.isEmpty()) {
      return result;
    }
    return resolveTraitUseRule(true);
  }

  @Override
  public @NotNull PhpType resolveLocalType() {
    Collection<? extends PhpNamedElement> targets = resolveLocal();
    // Targets are split so that the type coming from recursive targets is computed apart, and the
    // type of the non-recursive targets is then added to it.
    Collection<PhpNamedElement> targetsWithNonRecursiveCalls = FunctionReferenceImpl.getNonRecursiveTargets(this, targets);
    PhpType res = FunctionReferenceImpl.getTypeFromRecursiveTargets(targets, targetsWithNonRecursiveCalls);

    PhpType type = res.add(this.getType(targetsWithNonRecursiveCalls));
    return type;
  }

  @Override
  public @NotNull PhpType getGlobalType() {
    PhpType rawType = getType();
    // The raw signature type is globalized against the project, then both raw and global types go
    // to the support service, which may refine the result.
    PhpType type = rawType.global(getProject());

    PhpType refinedType = PhpMemberReferenceSupportService.getInstance().refineMethodGlobalType(this, rawType, type);
    return refinedType;
  }

  @Override
  protected ResolveResult[] multiResolve(PhpReference expression, boolean incompleteCode) {
    // Member references resolve through METHOD_REFERENCE_TYPE_PROVIDER, so parent-hook calls also
    // see the parent class type; any other reference uses the default path.
    if (expression instanceof PhpBaseMemberReference) {
      return ((PhpBaseMemberReference)expression).resolveGlobalDescriptors(METHOD_REFERENCE_TYPE_PROVIDER).toArray(EMPTY_RESOLVE_RESULTS);
    }
    return super.multiResolve(expression, incompleteCode);
  }

  @Override
  protected @NotNull Collection<PhpMemberResolveResult> resolveGlobalDescriptors(Function<PhpExpression, PhpType> classReferenceTypeProvider) {
    // A trait-rule method name without an explicit `Trait::` qualifier is resolved against all
    // traits of the enclosing class instead of through type inference.
    if (getParent() instanceof PhpTraitUseRule && !(getFirstPsiChild() instanceof ClassReference)) {
      List<PhpMemberResolveResult> list = ContainerUtil.map(resolveTraitUseRule(false), element -> new PhpMemberResolveResult(element, false));

      return list;
    }
    Collection<PhpMemberResolveResult> collection = super.resolveGlobalDescriptors(classReferenceTypeProvider);

    return collection;
  }

  /**
   * Returns the field reference only when all of these hold: the project's language level supports
   * property hooks, the expression is a FieldReference, its direct parent is a method call, its
   * qualifier is the `parent` class reference (case-insensitive), and a property hook encloses it
   * before any class does. Otherwise it returns null.
   */
  public static @Nullable FieldReference getFieldReferencedFromPropertyHookCall(@Nullable PhpExpression reference) {
    FieldReference fieldReference = ObjectUtils.tryCast(reference, FieldReference.class);
    if (fieldReference == null || !PhpLanguageFeature.PROPERTY_HOOKS.isSupported(reference.getProject())) {
      return null;
    }
    MethodReference methodReference = ObjectUtils.tryCast(reference.getParent(), MethodReference.class);
    if (methodReference == null) {
      return null;
    }

    ClassReference parentReference = ObjectUtils.tryCast(fieldReference.getClassReference(), ClassReference.class);
    if (parentReference == null || !"parent".equalsIgnoreCase(parentReference.getName())) {
      return null;
    }

    PhpPropertyHook hook = PhpPsiUtil.getParentByCondition(reference, true, PhpPropertyHook.INSTANCEOF, PhpClass.INSTANCEOF);
    if (hook == null) {
      return null;
    }

    return fieldReference;
  }

  /**
   * Resolves calls of the form `parent::$x::get()`. Only the names of the get and set keyword
   * tokens are accepted, compared case-insensitively; any other name, or any failed precondition,
   * yields an empty set.
   */
  private static @NotNull Set<PhpNamedElement> tryToResolveParentPropertyHookCall(@NotNull PhpClass klass, @NotNull MethodReference reference, boolean localOnly) {
    PhpClassImpl phpClass = ObjectUtils.tryCast(klass, PhpClassImpl.class);
    if (phpClass == null) return Collections.emptySet();

    FieldReference fieldReference = getFieldReferencedFromPropertyHookCall(reference.getClassReference());
    if (fieldReference == null) return Collections.emptySet();

    String fieldName = fieldReference.getName();
    if (fieldName == null) return Collections.emptySet();

    String hookName = reference.getName();
    if (hookName == null) return Collections.emptySet();

    PhpPropertyHook.PhpPropertyHookType hookType = hookName.equalsIgnoreCase(PhpTokenTypes.kwGET.getDebugName())
      ? PhpPropertyHook.PhpPropertyHookType.GET
      : hookName.equalsIgnoreCase(PhpTokenTypes.kwSET.getDebugName())
        ? PhpPropertyHook.PhpPropertyHookType.SET
        : null;
    if (hookType == null) return Collections.emptySet();

    PhpPropertyHook hook = PhpPsiUtil.getParentByCondition(reference, true, PhpPropertyHook.INSTANCEOF, PhpClass.INSTANCEOF);
    if (hook == null) return Collections.emptySet();

    // With localOnly the field is found through FieldReferenceImpl.resolveFields; otherwise the
    // class hierarchy is searched by field name.
    Collection<Field> superFields = localOnly
      ? FieldReferenceImpl.resolveFields(reference, phpClass, false, fieldName)
      : PhpClassImpl.findFieldsByName(phpClass, fieldName, false, false, null);
    // Every hook of the same kind on any matching field is collected, for example the get hook of
    // each found `$x`.
    Set<PhpNamedElement> propertyHooks = superFields.stream()
      .filter(it -> it != null)
      .flatMap((superField) -> superField.getPropertyHooksList().stream())
      .filter(hookProperty -> hookProperty.getHookType() == hookType)
      .collect(Collectors.toSet());

    // When no matching hook exists, for instance when the parent field has no get hook, the fields
    // themselves become the targets.
    if (propertyHooks.isEmpty()) {
      return ContainerUtil.map2Set(superFields, field -> (PhpNamedElement)field);
    }
    return propertyHooks;
  }

  @Override
  protected boolean resolveInSubclasses(Set<PhpNamedElement> result) {
    return resolveInSubclasses(result, getClassReference());
  }

  static boolean resolveInSubclasses(Set<PhpNamedElement> result, PhpExpression classReference) {
    // The search continues in subclasses when nothing was found; when the qualifier is not
    // self/parent and every target is a method of an abstract class; or when the qualifier allows
    // subclass resolution and every target is a method declared in a trait.
    return result.isEmpty() || (!isSelfOrParentReference(classReference) && ContainerUtil.all(result, elem -> isAbstractMemberReference(elem))) ||
           (PhpLangUtil.canBeResolvedInSubclasses(classReference)&& ContainerUtil.all(result, elem -> isInsideTrait(elem)));
  }

  private static boolean isInsideTrait(PhpNamedElement element) {
    if (element instanceof Method) {
      PhpClass containingClass = ((Method)element).getContainingClass();
      return containingClass != null && containingClass.isTrait();
    }
    return false;
  }

  public static boolean isSelfOrParentReference(@Nullable PhpExpression classReference) {
    return (classReference instanceof ClassReference) && (PhpLangUtil.isSelfReference(classReference.getName()) || PhpLangUtil.isParentReference(classReference.getName()));
  }

  private static boolean isAbstractMemberReference(PhpNamedElement element) {
    if (element instanceof Method) {
      PhpClass containingClass = ((PhpClassMember)element).getContainingClass();
      return containingClass != null && containingClass.isAbstract();
    }
    return false;
  }

  @Override
  public @Nullable PsiElement resolve() {
    return resolve(this);
  }

  @Nullable
  static PsiElement resolve(@NotNull PhpReference reference) {
    ResolveResult[] elements = reference.multiResolve(false);
    // A result from a subclass means several candidates exist across the hierarchy, so the
    // hierarchy picks one. Otherwise exactly one result is required, and two or more give null.
    if (ContainerUtil.exists(elements, e -> e instanceof PhpMemberResolveResult && ((PhpMemberResolveResult)e).isFromSubclass())) {
      return findBaseMethodInHierarchy(elements, reference);
    }
    return elements.length == 1 ? elements[0].getElement() : null;
  }

  private static PsiElement findBaseMethodInHierarchy(ResolveResult[] elements, PhpReference methodReference) {
    if (elements.length == 0) return null;
    if (elements.length == 1) return elements[0].getElement();
    // Targets are grouped by the FQN of their declaring class, with case-insensitive keys as PHP
    // class names require.
    Map<String, List<PsiElement>> membersByClass =
      StreamEx.of(elements).map(ResolveResult::getElement).groupingBy(MethodReferenceImpl::getContainingClassFQN, () -> CollectionFactory
        .createCaseInsensitiveStringMap(), Collectors.toList());
    if (membersByClass.containsKey(EMPTY_CLASS_FQN)) {
      return null; //do not resolve if some of the methods don't belong to a class
    }

    PhpClass containingClass = PhpPsiUtil.getParentOfClass(methodReference, PhpClass.class);
    // A target declared in the class that contains the call wins; getOnlyItem gives null if that
    // class contributes more than one.
    if (null != containingClass && membersByClass.containsKey(containingClass.getFQN())) {
      return ContainerUtil.getOnlyItem(membersByClass.get(containingClass.getFQN()));
    }

    List<String> classes = new ArrayList<>(membersByClass.keySet());
    if (classes.isEmpty()) return null;

    Comparator<String> comparator = createComparator(methodReference.getProject());

    // min picks a class that nothing precedes, and the check then demands that it strictly precede
    // every other class. With A, B extends A and C extends A, A is chosen, both comparisons are
    // negative, and A's method resolves. With two unrelated classes every comparison is 0, so null
    // results.
    String baseClassFQN = classes.stream().min(comparator).orElse(null);
    if (!ContainerUtil.and(classes, fqn -> fqn.equals(baseClassFQN) || comparator.compare(baseClassFQN, fqn) < 0)) {
      return null; //do not resolve if first element is not a top parent for others
    }
    return ContainerUtil.getOnlyItem(membersByClass.get(baseClassFQN));
  }

  private static @NotNull Comparator<String> createComparator(@NotNull Project project) {
    PhpIndex index = PhpIndex.getInstanceOrNull(project);
    // Without an index every pair compares equal, so only a result set from a single class can
    // resolve.
    if (index == null) {
      return (o1, o2) -> 0;
    }
    return (o1, o2) -> {
      boolean isSuper = PhpType.findSuper(o1, o2, index);
      boolean isReverseSuper = PhpType.findSuper(o2, o1, index);

      // Returns -1 when findSuper holds only for (o1, o2), 1 when it holds only for (o2, o1), and
      // 0 when it holds both ways or neither, so unrelated classes compare equal.
      if (isSuper && !isReverseSuper) {
        return -1;
      }
      if (isReverseSuper && !isSuper) {
        return 1;
      }
      return 0;
    };
  }

  private static @NotNull String getContainingClassFQN(PsiElement c) {
    // Elements that are not class members, or have no containing class, map to the sentinel key
    // that makes findBaseMethodInHierarchy give up.
    if (c instanceof PhpClassMember) {
      PhpClass containingClass = ((PhpClassMember)c).getContainingClass();
      return containingClass != null ? containingClass.getFQN() : EMPTY_CLASS_FQN;
    }
    return EMPTY_CLASS_FQN;
  }

  private @NotNull Collection<? extends PhpNamedElement> resolveTraitUseRule(boolean localOnly) {
    // Outside a trait rule this yields an empty list. Inside one, results follow the order of
    // getTraits, and the LinkedHashSet drops duplicates that several traits would add.
    if (!(getParent() instanceof PhpTraitUseRule)) return Collections.emptyList();
    Collection<PhpNamedElement> res = new LinkedHashSet<>();
    PhpClass containingClass = PhpPsiUtil.getParentOfClass(this, true, PhpClass.class);
    if (containingClass != null) {
      for (PhpClass trait : containingClass.getTraits()) {
        res.addAll(resolveMember(trait, localOnly));
      }
    }
    return res;
  }


  @Override
  public @NotNull Set<PhpNamedElement> resolveMember(@NotNull PhpClass klass, boolean localOnly) {
    return resolveMemberWithGenerics(klass, localOnly, null);
  }

  @Override
  public @NotNull Set<PhpNamedElement> resolveMemberWithGenerics(@NotNull PhpClass klass, boolean localOnly, @Nullable String genericInstantiationType) {
    // localOnly considers only methods declared in klass itself; otherwise the hierarchy is walked
    // with a fresh visited set and the generic instantiation type.
    if (localOnly) {
      PhpClass.PhpOverloadedMethods methods = klass.findOwnMethodsByName(getName());
      return new HashSet<>(methods.getMethods());
    }

    PhpClass.PhpOverloadedMethods methods = PhpClassImpl.findMethodsByName(klass, getName(), new HashSet<>(), genericInstantiationType);
    if (!methods.isEmpty()) {
      PhpClass containingClass = methods.getAny().getContainingClass();
      // When no method matches, or the match has no containing class, or its class is one
      // PhpLangUtil.isObject accepts, the call is tried as a parent property-hook call instead.
      if (containingClass != null && !PhpLangUtil.isObject(containingClass)) {
        return chooseOverloadedMethods(this, methods);
      }
    }

    return tryToResolveParentPropertyHookCall(klass, this, localOnly);
  }

  public static Set<PhpNamedElement> chooseOverloadedMethods(ParameterListOwner reference,
                                                             PhpClass.PhpOverloadedMethods overloadedMethods) {
    // Overloads are narrowed separately for each declaring class and the results are merged, so
    // every class that declares the name keeps at least one candidate.
    return StreamEx.of(overloadedMethods.getMethods()).groupingBy(PhpClassMember::getContainingClass).values().stream()
      .flatMap(m -> chooseOverloadedMethods(reference, m).stream()).collect(Collectors.toSet());
  }

  private static @NotNull Set<PhpNamedElement> chooseOverloadedMethods(ParameterListOwner reference, Collection<Method> methods) {
    // A lone candidate is kept as is. Otherwise the first method whose signature the support
    // service matches against the call wins, and if none matches all candidates are kept.
    if (methods.size() == 1) {
      return new HashSet<>(methods);
    }
    PhpMemberReferenceSupportService service = PhpMemberReferenceSupportService.getInstance();
    Method methodWithMatchingSignatures = ContainerUtil.find(methods, m -> service.methodSignatureMatches(reference, m));
    return methodWithMatchingSignatures != null ?
           Collections.singleton(methodWithMatchingSignatures) :
           new HashSet<>(methods);
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // A trait rule counts as a target when its method is among the elements this reference
    // resolves to; any other element uses the inherited check.
    if (element instanceof PhpTraitUseRule) {
      return isReferenceToTraitUseRule(this, (PhpTraitUseRule) element);
    }
    else {
      return super.isReferenceTo(element);
    }
  }

  static boolean isReferenceToTraitUseRule(PhpReference reference, PhpTraitUseRule element) {
    Method method = element.getMethod();
    // A rule with no method never matches, and the comparison uses equals on each resolved
    // element.
    return method != null && Arrays.stream(reference.multiResolve(false))
      .map(ResolveResult::getElement)
      .anyMatch(method::equals);
  }

  @Override
  public PhpTypeSignatureKey getTypeSignatureKey() {
    // Types computed for this element are keyed as method signatures.
    return PhpTypeSignatureKey.METHOD;
  }
}
