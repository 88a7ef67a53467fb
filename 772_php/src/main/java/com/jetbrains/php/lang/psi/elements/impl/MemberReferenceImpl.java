/*
 * Resolves PHP member references such as `$a->b` and `A::b` to the declarations they name, and
 * computes the type of the reference. Local resolution only looks at the enclosing class or at
 * top-level definitions in the same file, and its result is cached per element for stub building.
 * Hierarchy resolution takes the class reference's type, looks each class name up in the project
 * index and asks the reference for matching members, substituting generic instantiations where one
 * is found. Subclass lookup widens the search to subclasses, and also to their supertypes when the
 * target names only interfaces. The length of the class-reference chain is cached and caps
 * recursive local resolution at 100 links.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.StubBuildCachedValuesManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IdempotenceChecker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpClassHierarchyUtils;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpMemberReferenceSupportService;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpClassMember;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpModifier;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * @see com.jetbrains.php.lang.psi.PhpMemberReferenceSupportService
 */
public abstract class MemberReferenceImpl extends PhpBaseMemberReference implements MemberReference {
  /**
   * Compared through equalsClassNames; stdClass is skipped in every subclass search below.
   */
  private static final String STD_CLASS = "\\stdClass";
  /**
   * Cache provider for local resolution, stored under the given key with the reference element
   * itself as its only dependency.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<Collection<? extends PhpNamedElement>, PhpBaseMemberReference>
    RESOLVE_LOCAL_PROVIDER = new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.MemberReference.resolveLocal",
    r -> CachedValueProvider.Result.create(resolveLocal(r), r));
  /**
   * Default class-reference type provider. resolveInHierarchy compares providers by identity with
   * this instance to decide whether to cache, so an equivalent but different lambda is never
   * cached.
   */
  static final Function<PhpExpression, PhpType> CLASS_REFERENCE_TYPE_PROVIDER = t -> t.getGlobalType();

  protected MemberReferenceImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public PhpModifier.State getReferenceType() {
    PhpExpression ref = getClassReference();

    if (ref != null) {
      // Variables and field references are excluded so that a variable or field whose name happens
      // to be parent is not taken for the keyword.
      if (!(ref instanceof Variable || ref instanceof FieldReference) && "parent".equals(ref.getName())) {
        return PhpModifier.State.PARENT;
      }

      PsiElement nextSibling = PhpPsiUtil.getNextSiblingIgnoreWhitespace(ref, true);
      if (PhpPsiUtil.isOfType(nextSibling, PhpTokenTypes.SCOPE_RESOLUTION)) {
        return PhpModifier.State.STATIC;
      }
    }
    return PhpModifier.State.DYNAMIC;
  }

  @Override
  public boolean hasNullSafeDereference() {
    MemberReference current = this;
    while (current instanceof MemberReferenceImpl memberReference) {
      if (memberReference.isNullSafeDereference()) {
        return true;
      }
      PhpExpression reference = current.getClassReference();
      // The chain ends at a class reference that is not a member reference, such as a plain
      // variable; no `?` was found up to here, so the result is false.
      if (!(reference instanceof MemberReference nextMemberReference)) return false;
      current = nextMemberReference;
    }
    return current.hasNullSafeDereference();
  }

  /**
   * Checks only this link: it is true when the first non-whitespace token after the class
   * reference is the `?` of `?->`.
   */
  public boolean isNullSafeDereference() {
    PhpExpression reference = getClassReference();
    PsiElement next = PhpPsiUtil.getNextSiblingIgnoreWhitespace(reference, true);
    return PhpPsiUtil.isOfType(next, PhpTokenTypes.opQUEST);
  }

  @Override
  @NotNull
  public Collection<? extends PhpNamedElement> resolveLocal() {
    // Computed once per element through RESOLVE_LOCAL_PROVIDER and reused until the element's
    // dependency changes.
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(this, RESOLVE_LOCAL_PROVIDER);
  }

  @NotNull
  @Override
  public PhpType resolveLocalType() {
    return getType(resolveLocal());
  }

  @NotNull
  protected PhpType getType(Collection<? extends PhpNamedElement> resolvedElements) {
    PhpType resultType = new PhpType();

    for (PhpNamedElement element : resolvedElements) {
      PhpType type = getResolvedElementType(element);
      Collection<String> types = type.getTypesWithParametrisedParts();

      for (String s : types) {
        if (("$this".equals(s) || "static".equals(s)) && element instanceof PhpClassMember) {
          resultType.add(((PhpClassMember) element).getContainingClass());
        }
        else {
          resultType.add(s);
        }
      }
    }

    PhpExpression classReference = getClassReference();
    PhpType outType = new PhpType();

    for (String name : resultType.getTypesWithParametrisedParts()) {
      // Each `static` is replaced by the local type of the class reference.
      if (name.equals("static") && classReference instanceof ClassReference) {
        outType.add(((ClassReference) classReference).resolveLocalType());
        continue;
      }

      outType.add(name);
    }

    return outType;
  }

  @NotNull
  protected PhpType getResolvedElementType(PhpNamedElement resolvedElement) {
    PhpType baseType = resolvedElement.getType();
    if (resolvedElement instanceof Method method) {
      PhpClass containingClass = method.getContainingClass();
      PhpExpression classReference = getClassReference();
      if (containingClass != null && classReference != null) {
        PhpType classReferenceType = classReference instanceof PhpReference ref
                                     ? ref.resolveLocalType()
                                     : classReference.getType();
        PhpMemberReferenceSupportService service = PhpMemberReferenceSupportService.getInstance();
        String instantiation = service.findGenericInstantiationType(classReferenceType, containingClass.getFQN());
        if (instantiation != null) {
          Map<String, String> mapping = PhpClassImpl.createGenericMappingFromInstantiation(containingClass, instantiation);
          return service.substituteTypesWithMapping(baseType, mapping, 0);
        }
      }
    }
    return baseType;
  }

  @NotNull
  static Collection<? extends PhpNamedElement> resolveLocal(@NotNull PhpBaseMemberReference reference) {
    Set<PhpNamedElement> result = new HashSet<>();
    PhpExpression classReference = reference.getClassReference();

    if (classReference instanceof PhpReference) {
      if (chainIsTooDeep(classReference)) return Collections.emptySet();

      if (PhpLangUtil.isThisReference(classReference)) {
        Set<? extends PhpNamedElement> c = resolveThisReference(reference);
        // Null means there is no enclosing class or the enclosing class is a trait; in that case
        // the type-based lookup below is used instead.
        if (c != null) {
          result.addAll(c);
          return result;
        }
      }

      // A Variable is kept as the element whose type is read; any other reference is first
      // resolved locally, and the types of its targets are used.
      Collection<? extends PhpNamedElement> phpNamedElements =
        classReference instanceof Variable ? Collections.singleton((PhpNamedElement) classReference) : ((PhpReference) classReference).resolveLocal();

      for (PhpNamedElement element : phpNamedElements) {
        PhpType type = element.getType();
        Collection<String> types = type.getTypes();
        PsiFile file = reference.getContainingFile();

        if (file instanceof PhpFile) {
          MultiMap<String, PhpNamedElement> defs = ((PhpFile) file).getTopLevelDefs();
          PhpMemberReferenceSupportService service = PhpMemberReferenceSupportService.getInstance();
          for (String fqn : types) {
            // Anonymous class names are found through the support service; every other name is
            // looked up only among this file's top-level definitions.
            Collection<PhpNamedElement> aClasses = fqn.startsWith("__anonymous@")
                                                   ? Collections.singleton(service.findAnonymousClass(reference, fqn))
                                                   : defs.get(fqn);

            for (PhpNamedElement aClass : aClasses) {
              if (aClass instanceof PhpClass && !((PhpClass) aClass).isTrait()) {
                Set<? extends PhpNamedElement> elements = reference.resolveMember((PhpClass) aClass, true);
                result.addAll(elements);
              }
            }
          }
        }
      }
    }

    return result;
  }

  @Nullable
  public static Set<? extends PhpNamedElement> resolveThisReference(@NotNull PhpBaseMemberReference reference) {
    PhpClass aClass = PhpPsiUtil.getParentOfClass(reference, true, PhpClass.class);
    if (aClass != null && !aClass.isTrait()) {
      return reference.resolveMember(aClass, true);
    }

    return null;
  }

  @Override
  @NotNull
  public Collection<? extends PhpNamedElement> resolveGlobal(boolean incompleteCode) {
    // Uses the default provider, so the cached hierarchy result applies.
    return resolveGlobal(CLASS_REFERENCE_TYPE_PROVIDER);
  }

  public static Collection<? extends PhpNamedElement> resolveInHierarchy(@NotNull MemberReference memberReference) {
    return resolveInHierarchy((PhpBaseMemberReference) memberReference, CLASS_REFERENCE_TYPE_PROVIDER);
  }

  /**
   * Only results for the default provider are cached, and that cache is invalidated on any PSI
   * modification. With a custom provider, the result is computed again on every call.
   */
  public static Collection<? extends PhpNamedElement> resolveInHierarchy(@NotNull PhpBaseMemberReference memberReference,
                                                                         final Function<PhpExpression, PhpType> classReferenceTypeProvider) {
    if (classReferenceTypeProvider != CLASS_REFERENCE_TYPE_PROVIDER) {
      return resolveInHierarchyInner(memberReference, classReferenceTypeProvider);
    }

    return CachedValuesManager
      .getCachedValue(memberReference, () -> CachedValueProvider.Result.createSingleDependency(
        resolveInHierarchyInner(memberReference, classReferenceTypeProvider),
        PsiModificationTracker.MODIFICATION_COUNT));
  }

  /**
   * A missing class reference yields no type names, so the result then comes only from
   * extendedResolve2 applied to an empty set. Otherwise the provider's type goes through
   * filterPlurals and filter(PhpType.ARRAY) before its names are taken.
   */
  private static Collection<? extends PhpNamedElement> resolveInHierarchyInner(@NotNull PhpBaseMemberReference memberReference,
                                                                               final Function<PhpExpression, PhpType> classReferenceTypeProvider) {
    PhpExpression classReference = memberReference.getClassReference();
    PhpType classReferenceType = classReference != null
                                 ? classReferenceTypeProvider.apply(classReference).filterPlurals().filter(PhpType.ARRAY)
                                 : PhpType.EMPTY;
    final Collection<String> classReferenceTypes =
      classReference != null ? classReferenceType.getTypesWithParametrisedParts() : Collections.emptySet();

    // Records the inputs of resolution for idempotence checking, and only while that logging is
    // enabled.
    if (classReference != null && IdempotenceChecker.isLoggingEnabled()) {
      IdempotenceChecker
        .logTrace(
          String.format("Resolve member reference: %s\nClass reference: %s\n Class type: %s", memberReference.getText(), classReference.getText(),
                        classReferenceTypes));
    }

    return resolveInHierarchyInner(memberReference, classReferenceTypes, classReferenceType);
  }

  /**
   * Each type name is handled in one of three ways. A name equal to the enclosing class resolves
   * there, and for a trait with no hit it also searches classes that use the trait. A
   * `\class-string` name with a generic instantiation resolves against the class named by its
   * first type argument. Any other name resolves against every class found for it. The combined
   * set is then passed through extendedResolve2.
   */
  private static Collection<? extends PhpNamedElement> resolveInHierarchyInner(PhpBaseMemberReference memberReference,
                                                                               Collection<String> classReferenceTypes,
                                                                               PhpType classReferenceType) {
    Project project = memberReference.getProject();
    Set<PhpNamedElement> result = new HashSet<>();
    PhpClass aClass = PhpPsiUtil.getParentOfClass(memberReference, true, PhpClass.class);
    PhpMemberReferenceSupportService service = PhpMemberReferenceSupportService.getInstance();
    PhpIndex index = PhpIndex.getInstanceOrNull(project);
    for (String fqn : classReferenceTypes) {
      String genericInstantiationType = service.findGenericInstantiationType(classReferenceType, fqn);
      if (aClass != null && PhpLangUtil.equalsClassNames(aClass.getFQN(), fqn)) {
        result.addAll(memberReference.resolveMemberWithGenerics(aClass, false, genericInstantiationType));
        // The trait fallback runs only while nothing has been found yet; result is shared across
        // type names, so a hit from an earlier name also suppresses it.
        if (result.isEmpty() && aClass.isTrait() && index != null) {
          AtomicInteger count = new AtomicInteger(0);
          index.processNestedTraitUsages(aClass, null, phpClass -> {
            Set<? extends PhpNamedElement> elements = memberReference.resolveMemberWithGenerics(phpClass, false, genericInstantiationType);
            result.addAll(elements);
            // Returning false stops processNestedTraitUsages: the search ends at 100 collected
            // members or after 1000 visited classes, whichever comes first.
            return result.size() < 100 && count.incrementAndGet() < 1000;
          });
        }
      }
      else if (fqn.startsWith("\\class-string") && genericInstantiationType != null) {
        List<String> parts = PhpType.getParametrizedParts(genericInstantiationType);
        if (!parts.isEmpty()) {
          // The first parametrized part is used as the class name; any further parts are ignored.
          String className = parts.getFirst();
          Collection<PhpClass> classes = index != null ? index.getAnyByFQN(className) : Collections.emptyList();
          if (!classes.isEmpty()) {
            // When several classes share that FQN, only the first one returned by the index is
            // consulted.
            result.addAll(memberReference.resolveMemberWithGenerics(classes.iterator().next(), false, genericInstantiationType));
          }
        }
      }
      else {
        Collection<PhpClass> classes = findClasses(memberReference, fqn);
        // When the enclosing class is one of the candidates, only that class is searched, and the
        // other same-named classes are skipped for this name.
        if (aClass != null && classes.contains(aClass)) {
          result.addAll(memberReference.resolveMemberWithGenerics(aClass, false, genericInstantiationType));
          continue;
        }
        for (PhpClass phpClass : classes) {
          if (tryToAddMembersFromContextClass(memberReference, result, aClass, phpClass)) continue;
          result.addAll(memberReference.resolveMemberWithGenerics(phpClass, false, genericInstantiationType));
        }
      }
    }

    return PhpReferenceImpl.extendedResolve2(memberReference, result);
  }

  /**
   * When isSuperClass(aClass, phpClass) holds and every member found in the enclosing class is
   * private, those private members are added and true is returned, so the caller skips resolving
   * on phpClass. An empty match in the enclosing class, or any non-private member, leaves the
   * candidate to normal resolution.
   */
  private static boolean tryToAddMembersFromContextClass(PhpBaseMemberReference memberReference, Set<PhpNamedElement> result, PhpClass aClass, PhpClass phpClass) {
    if (aClass != null && PhpClassHierarchyUtils.isSuperClass(aClass, phpClass, false)) {
      Set<? extends PhpNamedElement> elementsFromContextClass = memberReference.resolveMember(aClass, true);
      if (!elementsFromContextClass.isEmpty() && ContainerUtil.all(elementsFromContextClass, element ->
        element instanceof PhpClassMember classMember && classMember.getModifier().isPrivate())) {
        result.addAll(elementsFromContextClass);
        return true;
      }
    }
    return false;
  }

  public static Stream<? extends PhpNamedElement> lookInSubclasses(Project project,
                                                                   @NotNull MemberReference memberReference,
                                                                   @NotNull String classFqn) {
    return lookInSubclasses(project, (PhpBaseMemberReference) memberReference, classFqn);
  }

  /**
   * For a static access, a ClassReference that canBeResolvedInSubclasses rejects gives no results.
   * When every class-reference type is a plain class, subclasses of those types are searched;
   * otherwise subclasses of classFqn are. An empty class-reference type counts as "all plain", so
   * its subclass set is empty. When classFqn names only interfaces, the found classes are widened
   * with their superclasses and traits.
   */
  static Stream<? extends PhpNamedElement> lookInSubclasses(Project project,
                                                            @NotNull PhpBaseMemberReference memberReference,
                                                            @NotNull String classFqn) {
    PhpExpression classReference = memberReference.getClassReference();
    if (memberReference.isStatic()) {
      PhpMemberReferenceSupportService.getInstance();
      if (classReference instanceof ClassReference && !PhpLangUtil.canBeResolvedInSubclasses(classReference)) {
        return Stream.empty();
      }
    }
    if (memberReference instanceof MemberReferenceImpl &&
        !PhpLangUtil.equalsClassNames(STD_CLASS, classFqn)) {
      PhpIndex index = PhpIndex.getInstanceOrNull(project);
      if (index == null) return Stream.empty();
      PhpType classReferenceType = classReference != null ? classReference.getGlobalType() : PhpType.EMPTY;
      boolean classReferenceResolveOnlyToClasses =
        ContainerUtil.and(classReferenceType.getTypes(), fqn -> isPlainClass(index, fqn));

      Collection<PhpClass> classesByFQN = index.getAnyByFQN(classFqn);
      // An FQN with no indexed classes is not treated as all-interfaces.
      boolean allInterfaces = !classesByFQN.isEmpty() && ContainerUtil.all(classesByFQN, c -> c.isInterface());

      StreamEx<PhpClass> subclasses = classReferenceResolveOnlyToClasses ?
                                      subclasses(index, classReferenceType.getTypes()) :
                                      subclasses(index, Collections.singleton(classFqn));
      if (allInterfaces) {
        subclasses = withSuperClasses(subclasses);
      }
      // Classes reachable along several paths are deduplicated before resolution, and members are
      // deduplicated after it.
      return subclasses
        .distinct()
        .flatMap(subclass -> memberReference.resolveMember(subclass, true).stream())
        .distinct();
    }

    return Stream.empty();
  }

  /**
   * Eagerly consumes the stream and collects, for each class, what processSuperClasses visits
   * along with their traits. A class that is already collected returns false, which stops that
   * walk, so shared ancestors are expanded only once.
   */
  private static StreamEx<PhpClass> withSuperClasses(Stream<PhpClass> subclasses) {
    Collection<PhpClass> res = new HashSet<>();
    subclasses.forEach(subclass -> PhpClassHierarchyUtils.processSuperClasses(subclass, true, true, (superClass) -> {
      if (res.add(superClass)) {
        PhpClassHierarchyUtils.processSuperTraits(superClass, res::add);
        return true;
      }
      return false;
    }));
    return StreamEx.of(res);
  }

  private static StreamEx<PhpClass> subclasses(PhpIndex index, @NotNull Set<@NlsSafe String> fqns) {
    return StreamEx.of(fqns).filter(t -> !PhpLangUtil.equalsClassNames(STD_CLASS, t))
      .flatMap(fqn -> subClasses(index, fqn));
  }

  /**
   * Combines the index's subclasses with, when the FQN names a trait, every class that uses that
   * trait.
   */
  private static Stream<PhpClass> subClasses(PhpIndex index, String fqn) {
    Stream<PhpClass> subclasses = index.getAllSubclasses(fqn).stream();
    Collection<PhpClass> traits = index.getTraitsByFQN(fqn);
    if (!traits.isEmpty()) {
      return Stream.concat(subclasses, traits.stream().flatMap(t -> index.getTraitUsages(t).stream()));
    }
    return subclasses;
  }

  private static boolean isPlainClass(PhpIndex index, String fqn) {
    // Also true when the index has no class for the FQN, since the check holds vacuously over an
    // empty collection.
    return ContainerUtil.and(index.getAnyByFQN(fqn), phpClass -> !phpClass.isInterface() && !phpClass.isTrait());
  }

  @NotNull
  private static @Unmodifiable Collection<PhpClass> findClasses(@NotNull PhpBaseMemberReference reference, @NotNull String fqn) {
    Collection<PhpClass> classes;

    if (fqn.startsWith("__anonymous@")) {
      // the anonymous class name carries its offset in the containing file
      PhpClass phpClass = PsiTreeUtil.findElementOfClassAtOffset(reference.getContainingFile(),
                                                                 Integer.parseInt(fqn.substring("__anonymous@".length())),
                                                                 PhpClass.class,
                                                                 true);
      classes = phpClass != null ? Collections.singletonList(phpClass) : ContainerUtil.emptyList();
    }
    else {
      PhpIndex index = PhpIndex.getInstanceOrNull(reference.getProject());
      classes = index != null ? index.getAnyByFQN(fqn) : ContainerUtil.emptyList();
    }

    return ContainerUtil.union(PhpLangUtil.getLocalClasses(reference, fqn), classes);
  }

  public static boolean chainIsTooDeep(PhpExpression classReference) {
    // Links are counted by getDepth; a chain of 100 or more member references counts as too deep.
    return getDepth(classReference) >= 100;
  }

  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<Integer, PhpExpression>
    DEPTH_PROVIDER = new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.MemberReference.depth",
                                                                                     r -> CachedValueProvider.Result.create(doGetDepth(r), r));

  /**
   * A null reference has depth 0; any other result is cached per element through DEPTH_PROVIDER.
   */
  public static int getDepth(PhpExpression reference) {
    if (reference == null) return 0;
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(reference, DEPTH_PROVIDER);
  }

  /**
   * Counts the member-reference links to the left: for the class reference `$a->b`, d becomes 1
   * and the walk stops at `$a`. The pre-increment ends the loop once d reaches 102, so very long
   * chains are not walked in full, and 102 still passes the 100 threshold.
   */
  private static int doGetDepth(PhpExpression reference) {
    int d = 0;
    while (reference instanceof MemberReference && ++d <= 101) {
      reference = ((MemberReference) reference).getClassReference();
    }
    return d;
  }

  @Override
  @NotNull
  public Collection<String> getSignatureParts() {
    // The signature parts come entirely from the support service.
    return PhpMemberReferenceSupportService.getInstance().getSignatureParts(this);
  }

  @ApiStatus.Internal
  public abstract PhpTypeSignatureKey getTypeSignatureKey();

  public static boolean mayHaveDynamicClassFQN(@NotNull PhpBaseMemberReference memberReference) {
    // True only for a static access through a variable other than `$this`, such as `$name::foo()`,
    // where the class is known only at run time.
    PhpExpression classReference = memberReference.getClassReference();
    return classReference instanceof Variable && !PhpLangUtil.isThisReference(classReference) && memberReference.isStatic();
  }
}
