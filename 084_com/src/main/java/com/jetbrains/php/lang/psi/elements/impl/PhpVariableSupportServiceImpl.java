/*
 * Resolves PHP variables to their declarations and builds on that for doc types, type signatures,
 * reference checks and completion items. A position is mapped to its nearest scope holder, or to
 * the file. DeclarationCollector then builds a per-scope map from each name to its declarations,
 * ordered by offset, and that map is cached on the scope element. Resolution keeps only
 * declarations at or before the use. It then climbs out of closures through their use lists and
 * out of arrow functions. It can switch to a project-wide search for global variables. The
 * local-mode and global-mode maps are cached separately, and both are rebuilt after any PSI
 * modification.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.stubs.StubBuildCachedValuesManager;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Stack;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.PhpPresentationUtil;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.completion.PhpGlobalsArrayIndexCompletionProvider;
import com.jetbrains.php.completion.PhpLookupElement;
import com.jetbrains.php.completion.PhpVariantsUtil;
import com.jetbrains.php.completion.insert.PhpVariableInsertHandler;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocCommentImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocParamTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.PhpVariableSupportService;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.GroupStatement;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MultiassignmentExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespace;
import com.jetbrains.php.lang.psi.elements.PhpPropertyHook;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.resolve.types.PhpCustomDocTagTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpGlobalVariableTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpGlobalArrayAccessAssignmentIndex;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpGlobalVariableFakeElement;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpVariableIndex;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance fields; per-scope results live in caches attached to PSI elements through the
 * static key and provider below.
 */
@ApiStatus.Internal
public final
class PhpVariableSupportServiceImpl implements PhpVariableSupportService {

  /**
   * Resolver given to ResolveCache: it runs resolveGlobal on the reference and wraps each element
   * found, so cached results already include the global-search and closure-climbing steps, not
   * only local declarations.
   */
  @SuppressWarnings("rawtypes")
  private static final ResolveCache.PolyVariantResolver<PhpReference> MY_RESOLVER = (expression, incomleteCode)
    -> {
    Collection<? extends PhpNamedElement> globals = expression.resolveGlobal(incomleteCode);
    return PsiElementResolveResult.createResults(globals);
  };
  /**
   * Cache key for the scope map built in global-lookup mode; it is separate from the local
   * provider because the collector saves a different set of variables in each mode.
   */
  private static final Key<CachedValue<Map<String, TreeSet<PhpNamedElement>>>> CHILDREN_TO_PROCESS_KEY_GLOBAL = Key.create(
    "php.variables.scope.global");
  /**
   * Provider for the local-mode scope map; like the global one it depends on
   * PsiModificationTracker.MODIFICATION_COUNT, so any PSI change rebuilds it on next access.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<Map<String, TreeSet<PhpNamedElement>>, PsiElement>
    CHILDREN_TO_PROCESS_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.variables.scope",
                                                                    (element) -> CachedValueProvider.Result.create(
                                                                      doFetchScopeMap(element, false),
                                                                      PsiModificationTracker.MODIFICATION_COUNT));

  @Override
  public @Nullable PsiElement resolve(@NotNull Variable variable) {
    return VariableImpl.getLeastByPathAndOffset(multiResolve(variable, false));
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(@NotNull Variable variable, final boolean incompleteCode) {
    // Complete code goes through ResolveCache, which stores the result per element and guards
    // against recursive resolution; incomplete code calls the resolver directly each time, so
    // those results are never cached.
    if (!incompleteCode) {
      return ResolveCache.getInstance(variable.getProject()).resolveWithCaching(variable, MY_RESOLVER, true, false);
    }
    return MY_RESOLVER.resolve(variable, true);
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveLocal(@NotNull Variable variable) {
    return resolveInFile(variable, false);
  }

  private static @NotNull Set<? extends PhpNamedElement> resolveInFile(@NotNull Variable variable, boolean allowGlobalLookup) {
    // LinkedHashSet keeps the offset order of the stream while dropping duplicates.
    return resolveVariablesStream(variable, allowGlobalLookup).collect(Collectors.toCollection(LinkedHashSet::new));
  }

  @Override
  public @NotNull Stream<? extends PhpNamedElement> resolveVariables(@NotNull Variable variable, boolean allowGlobalLookup) {
    return resolveVariablesStream(variable, allowGlobalLookup);
  }

  private static @NotNull Stream<? extends PhpNamedElement> resolveVariablesStream(@NotNull Variable variable, boolean allowGlobalLookup) {
    // Case-insensitive $this resolves to the containing class when there is one; otherwise,
    // including $this outside a class, the name falls through to ordinary declaration lookup.
    if ("this".equalsIgnoreCase(variable.getName())) {
      final PhpClass aClass = PhpClassImpl.getContainingClass(variable);
      if (aClass != null) return Stream.of(aClass);
    }

    // Only declarations starting at or before the variable count. Example: in "$x = 1; echo $x; $x
    // = 2;" the echoed $x resolves to the first assignment only, since the second starts at a
    // larger offset; a written variable also matches itself, as its own offset equals
    // variableOffset.
    final int variableOffset = variable.getTextRange().getStartOffset();

    return collectDeclarationsStatic(variable, allowGlobalLookup, variable.getName())
      .stream()
      .filter(declaration -> declaration.getTextRange().getStartOffset() <= variableOffset);
  }

  private static @NotNull TreeSet<PhpNamedElement> createVariableDeclarationsSet() {
    // Declarations are ordered by text offset; two elements at the same offset compare equal, so
    // the set keeps only the first one added.
    return new TreeSet<>(OFFSET_COMPARATOR);
  }

  @Override
  public @NotNull Set<? extends PhpNamedElement> collectDeclarations(@NotNull PsiElement position,
                                                                  boolean allowGlobalLookup,
                                                                  @Nullable String name) {
    return collectDeclarationsStatic(position, allowGlobalLookup, name);
  }

  private static Set<? extends PhpNamedElement> collectDeclarationsStatic(@NotNull PsiElement position,
                                                                          boolean allowGlobalLookup,
                                                                          @Nullable String name) {
    // The nearest scope holder decides which cached map is read; positions with no holder, or
    // whose holder is the file itself, use the file.
    PsiElement scope = PhpPsiUtil.getScopeHolder(position);
    // For a non-physical copy of a file, getOriginalFile returns the file it was made from, so
    // file-level lookups read that file's cache.
    PsiFile containingFile = position.getContainingFile().getOriginalFile(); //TODO: why we should use original here ?
    if (scope == null || scope instanceof PsiFile) {
      scope = containingFile;
    }
    return collectDeclarationsByScopeStatic(scope, allowGlobalLookup, name);
  }

  @Override
  public @NotNull Set<? extends PhpNamedElement> collectDeclarationsByScope(@NotNull PsiElement scope,
                                                                            boolean allowGlobalLookup,
                                                                            @Nullable String name) {
    return collectDeclarationsByScopeStatic(scope, allowGlobalLookup, name);
  }

  private static Set<? extends PhpNamedElement> collectDeclarationsByScopeStatic(@NotNull PsiElement scope,
                                                                                 boolean allowGlobalLookup,
                                                                                 @Nullable String name) {
    final Map<String, TreeSet<PhpNamedElement>> scopeMap = getCachedScopeMap(scope, allowGlobalLookup);

    if (scopeMap != null) {
      // A null name asks for every declaration in the scope: all per-name sets are merged into a
      // fresh offset-ordered set built on each call.
      if (name == null) {
        final TreeSet<PhpNamedElement> decls = createVariableDeclarationsSet();

        for (TreeSet<PhpNamedElement> phpNamedElements : scopeMap.values()) {
          decls.addAll(phpNamedElements);
        }

        return decls;
      }
      if (scopeMap.containsKey(name)) {
        // The cached set is shared by all callers, so it is handed out only as an unmodifiable
        // view.
        return Collections.unmodifiableSortedSet(scopeMap.get(name));
      }
    }
    // Unknown names and a missing map both give an empty set rather than null.
    return Collections.emptySet();
  }

  private static Map<String, TreeSet<PhpNamedElement>> getCachedScopeMap(@NotNull PsiElement scope,
                                                                         boolean allowGlobalLookup) {
    // Global mode is cached through CachedValuesManager under its own key, and local mode through
    // the stub-build-aware provider; both compute the map with doFetchScopeMap.
    if (allowGlobalLookup) {
      return CachedValuesManager.getCachedValue(scope, CHILDREN_TO_PROCESS_KEY_GLOBAL,
                                                () -> CachedValueProvider.Result.create(doFetchScopeMap(scope, true),
                                                                                        PsiModificationTracker.MODIFICATION_COUNT));
    }
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(scope, CHILDREN_TO_PROCESS_PROVIDER);
  }

  /**
   * Runs one DeclarationCollector over the whole scope subtree. The collector records a map for
   * every nested scope it meets, but only the entry keyed by scope itself is returned, or an empty
   * map when nothing was saved directly there. Example: visiting a file that contains a function
   * files the function's variables under the function and drops them here; they are collected
   * again when that function is itself the scope.
   */
  private static Map<String, TreeSet<PhpNamedElement>> doFetchScopeMap(@NotNull PsiElement scope, boolean allowGlobalLookup) {
    Map<String, TreeSet<PhpNamedElement>> scopeMap = Collections.emptyMap();
    final DeclarationCollector collector = new DeclarationCollector(allowGlobalLookup);

    scope.accept(collector);

    Map<PsiElement, Map<String, TreeSet<PhpNamedElement>>> all = collector.myAllDecls;

    for (PsiElement psiElement : all.keySet()) {
      if (psiElement == scope) {
        scopeMap = all.get(psiElement);
      }
    }
    return scopeMap;
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> resolveGlobal(@NotNull Variable variable, boolean incompleteCode) {
    // Superglobals never get an in-file lookup; they go straight to the project-wide search.
    boolean superGlobal = Variable.SUPERGLOBALS.contains(variable.getName());

    Collection<? extends PhpNamedElement> result =
      !superGlobal ? resolveInFile(variable, true) : Collections.emptySet();

    // The project-wide search applies in three cases: a superglobal; a variable outside every
    // function with no in-file declaration; or a first in-file declaration inside a global
    // statement, as for $db after "global $db;" in a function.
    boolean globOnly = superGlobal ||
                       (PhpPsiUtil.getParentOfClass(variable, false, Function.class) == null && result.isEmpty()) ||
                       (!result.isEmpty() && PhpPsiUtil.getParentOfClass(result.iterator().next(), Global.class) != null);

    if (globOnly) {
      Collection<? extends PhpNamedElement> glob = PhpGlobalVariableTP.resolveGlobalVariables(variable.getProject(), variable.getName());
      // An empty project-wide result keeps the in-file declarations instead of discarding them.
      if (!glob.isEmpty()) {
        result = glob;
      }
    }
    // Closure and arrow-function climbing runs after the global step, on whichever result was
    // kept.
    return updateDeclarationsWithExternalRef(result, variable, variable.getName());
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> collectDeclarationsWithExternalRef(@NotNull PsiElement element,
                                                                                           boolean allowGlobalLookup,
                                                                                           @Nullable String name) {
    // No offset filter is applied here, unlike resolveVariablesStream: every declaration of the
    // name in the scope is returned.
    final Set<? extends PhpNamedElement> declarations = collectDeclarationsStatic(element, allowGlobalLookup, name);
    return updateDeclarationsWithExternalRef(declarations, element, name);
  }

  /**
   * Replaces the declarations with those of the enclosing scope while they come from a closure use
   * list, or while the enclosing function is a short arrow function. Example: in "$a = 1; $f =
   * function () use ($a) { return $a; };" the inner $a first gives the use-list entry, and one
   * step yields the "$a = 1" assignment from the closure's parent scope. Each step moves my one
   * function outward.
   */
  private static Collection<? extends PhpNamedElement> updateDeclarationsWithExternalRef(@NotNull Collection<? extends PhpNamedElement> declarations,
                                                                                         @NotNull PsiElement element,
                                                                                         @Nullable String name) {
    Function my = PhpPsiUtil.getParentOfClass(element, true, Function.class);

    while (PhpVariableSupportServiceImpl.hasReferencesToExternalScope(declarations, my)) {
      // The outer lookup runs in local mode with no offset filter, and its result replaces the
      // current set rather than being merged into it.
      final Set<? extends PhpNamedElement> declarationFromParenScope = collectDeclarationsStatic(my.getParent(), false, name);

      if (declarationFromParenScope.isEmpty()) {
        // An outer scope with no declaration of the name stops the climb and keeps the last
        // non-empty set.
        break;
      }
      declarations = declarationFromParenScope;
      my = PhpPsiUtil.getParentOfClass(my, true, Function.class);
    }
    return declarations;
  }

  private static boolean hasReferencesToExternalScope(@NotNull Collection<? extends PhpNamedElement> declarations, @Nullable Function my) {
    // Climbing needs an enclosing function; inside a short arrow function (fn() =>) it happens
    // whatever the declarations are, while other functions need a use-list entry among them.
    return my != null && (hasExternalRefInDeclaration(declarations) || (my.isClosure() && FunctionImpl.isShortArrowFunction(my)));
  }

  private static boolean hasExternalRefInDeclaration(@NotNull Collection<? extends PhpNamedElement> result) {
    // A declaration counts as an outer reference when its PSI parent is a PhpUseList; a
    // stub-backed element is only tested when its stub's parent belongs to a closure.
    for (PhpNamedElement element : result) {
      final StubElement<?> stub = element instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase<?>)element).getStub() : null;
      if (stub == null || stubParentIsClosure(stub)) {
        if (element.getParent() instanceof PhpUseList) {
          return true;
        }
      }
    }
    return false;
  }

  private static boolean stubParentIsClosure(@NotNull StubElement<?> stub) {
    // True when the parent stub's PSI is a Function that is a closure.
    final PsiElement psi = stub.getParentStub().getPsi();
    return psi instanceof Function && ((Function)psi).isClosure();
  }

  @Override
  public @NotNull Collection<? extends PhpNamedElement> getDeclarationsUnionWithExternalRefs(@NotNull PsiElement point) {
    TreeSet<PhpNamedElement> result = createVariableDeclarationsSet();
    final Set<? extends PhpNamedElement> declarations = collectDeclarationsStatic(point, false, null);

    result.addAll(declarations);
    result.addAll(updateDeclarationsWithExternalRef(declarations, point, null));

    return result;
  }

  @Override
  public @NotNull Collection<String> getSignatureParts(@NotNull Variable variable) {
    boolean isThis = "this".equalsIgnoreCase(variable.getName());
    // $this inside a method of a class signs that class's FQN; in a plain function or top-level
    // code it yields the "\null" signature.
    if (isThis) {
      Function f = PhpPsiUtil.getParentOfClass(variable, Function.class);
      if (f instanceof Method) {
        PhpClass phpClass = PhpPsiUtil.getParentOfClass(variable, PhpClass.class);
        if (phpClass != null) {
          return Collections.singleton(PhpTypeSignatureKey.CLASS.sign(phpClass.getFQN()));
        }
      }
      return Collections.singleton("\\null");
    }
    else {
      // The first suitable in-file declaration, in offset order, supplies the type.
      PhpNamedElement decl = ContainerUtil.find(resolveLocal(variable), d -> isSuitableDeclaration(variable, d));
      if (decl != null) {
        // Variadic parameters produce no signature parts.
        if (decl instanceof Parameter && ((Parameter)decl).isVariadic()) {
          return Collections.emptyList();
        }
        // A variable that is its own declaration prefers its doc-comment type when that is
        // non-empty; otherwise the declaration's type is used.
        PhpType type = variable == decl && !variable.getDocType().isEmpty() ? variable.getDocType() : decl.getType();
        // Primitive and plural primitive types are dropped after stripping parametrised parts, and
        // the rest get a CLASS signature unless already signed. Example: int|\Foo keeps only \Foo,
        // signed as a class.
        return type
          .getTypesWithParametrisedParts()
          .stream()
          .filter(s -> !PhpType.isPrimitiveType(PhpType.removeParametrisedType(s)) &&
                       !PhpType.isPluralPrimitiveType(PhpType.removeParametrisedType(s)))
          .map(PhpTypeSignatureKey.CLASS::signIfUnsigned)
          .collect(Collectors.toList());
      }

      // With no suitable declaration, a variable passed directly as a call argument takes the
      // parameter signature of that call.
      List<String> element = getSignaturesFromFunctionCall(variable);
      if (!element.isEmpty()) return element;
    }
    // Last resort: a VARIABLE-keyed signature built from the name.
    return Collections.singleton(PhpTypeSignatureKey.VARIABLE.sign(variable.getName()));
  }

  @Override
  public @NotNull List<String> getSignaturesFromFunctionCall(@Nullable Variable variable) {
    // Only a direct argument of a function reference qualifies; each signature part P of the call
    // becomes the PARAMETER signature of P joined with the argument index, so an argument at index
    // 1 gives P.1.
    if (variable != null && variable.getParent() instanceof ParameterList) {
      PsiElement element = variable.getParent().getParent();
      if (element instanceof FunctionReference) {
        return ContainerUtil.map(((FunctionReference)element).getSignatureParts(),
                                 s -> PhpTypeSignatureKey.PARAMETER.sign(s + "." + PhpCodeInsightUtil.getParameterIndex(variable)));
      }
    }
    return Collections.emptyList();
  }

  /**
   * Decides whether decl may supply a type for variable: parameters and doc variables always may;
   * anything under a global statement, or directly inside a parameter list, may not.
   */
  private static boolean isSuitableDeclaration(@NotNull Variable variable, PhpNamedElement decl) {
    PsiElement parent = decl.getParent();

    if (decl instanceof Parameter || decl instanceof PhpDocVariable) return true;
    if (PhpPsiUtil.getParentOfClass(decl, Global.class) != null) return false;
    if (parent instanceof ParameterList) return false;

    if (decl instanceof Variable && ((Variable)decl).isDeclaration()) {
      if (PhpPsiUtil.getParentOfClass(decl, Global.class) != null) return false;
      if (parent instanceof AssignmentExpression &&
          ((AssignmentExpression)parent).getVariable() == decl ||
          parent instanceof MultiassignmentExpression &&
          ((MultiassignmentExpression)parent).getVariables().contains(decl)) {
        // A self-referencing assignment is skipped: in "$a = $a + 1" the right-hand $a lies inside
        // the value, so the left $a is not used as its declaration.
        return !PsiTreeUtil.isAncestor(((AssignmentExpression)parent).getValue(), variable, false);
      }
      return PhpPsiUtil.getParentOfClass(decl, Global.class) == null;
    }
    // Elements that are not declaration variables never qualify.
    return false;
  }

  @Override
  public @NotNull PhpType getDocType(@NotNull Variable variable) {
    PhpDocComment comment = variable.getDocComment();
    // With no doc comment the type is empty; otherwise it is the union of every matching @var tag
    // and every custom var tag naming this variable.
    if (comment == null) return PhpType.EMPTY;


    PhpType res = new PhpType();

    getCurrentVarTags(variable, comment).forEach(res::add);
    customTagsForVariable(variable, comment).forEach(res::add);

    return res;
  }

  /**
   * Filters the comment's var tags by name through PhpLangUtil.equalsVariableNames; a null comment
   * gives an empty list, and a non-null one must be a PhpDocCommentImpl because of the cast.
   */
  public static Collection<PhpDocParamTag> getCurrentVarTags(@NotNull Variable variable, PhpDocComment comment) {
    if (comment == null) {
      return Collections.emptyList();
    }
    return ContainerUtil.filter(((PhpDocCommentImpl)comment).getVarTags(),
                                t -> PhpLangUtil.equalsVariableNames(t.getVarName(), variable.getName()));
  }

  public static @NotNull Stream<PhpDocTag> customTagsForVariable(@NotNull Variable variable,
                                                                 PhpDocComment comment) {
    // Custom var tags come from PhpCustomDocTagTypeProvider; only those whose variable name
    // matches are kept.
    return customVarTagsStatic(comment).stream()
      .filter(tag -> PhpLangUtil.equalsVariableNames(PhpDocParamTagImpl.getVarName(tag), variable.getName()));
  }

  @Override
  public @NotNull Collection<PhpDocTag> customVarTags(@Nullable PhpDocComment comment) {
    return customVarTagsStatic(comment);
  }

  private static @NotNull Collection<PhpDocTag> customVarTagsStatic(@Nullable PhpDocComment comment) {
    return PhpCustomDocTagTypeProvider.getTypeFromCustomTag(comment, PhpCustomDocTagTypeProvider::getVarTag);
  }

  @Override
  public @NotNull Collection<PhpDocTag> getDocTags(@NotNull Variable variable) {
    // Collecting into a set drops a tag that would otherwise appear twice.
    return Stream.concat(customTagsForVariable(variable, variable.getDocComment()), Stream.ofNullable(getDocTag(variable)))
      .collect(Collectors.toSet());
  }

  @Override
  public @Nullable PhpDocParamTag getDocTag(@NotNull Variable variable) {

    PhpDocComment docComment = variable.getDocComment();
    if (docComment != null) {

      // Only the comment's single var tag is checked, and it is returned only when its name
      // matches.
      final PhpDocParamTag varTag = docComment.getVarTag();
      if (varTag != null && PhpLangUtil.equalsVariableNames(varTag.getVarName(), variable.getName())) {
        return varTag;
      }
    }
    return null;
  }

  @Override
  public @Nullable ItemPresentation getPresentation(@NotNull Variable variable) {
    return PhpPresentationUtil.getVarPresentation(variable);
  }

  @Override
  public boolean isReferenceTo(@NotNull Variable variable, @NotNull PsiElement psiElement) {
    // Candidates are a class checked against $this, or a Variable, Parameter or PhpDocVariable
    // with a matching name; anything else is false at once.
    if ((psiElement instanceof PhpClass && PhpLangUtil.isThisReference(variable))
        || ((psiElement instanceof Variable
             || psiElement instanceof Parameter
             || psiElement instanceof PhpDocVariable)
            && PhpLangUtil.equalsVariableNames(variable.getNameCS(), ((PhpNamedElement)psiElement).getNameCS()))) {

      PsiElement scopeHolder = PhpPsiUtil.getParentByCondition(variable, PhpScopeHolder.INSTANCE_OF);

      // Sharing the nearest scope holder is enough to count as a reference, without resolving.
      if (PhpPsiUtil.getParentByCondition(psiElement, PhpScopeHolder.INSTANCE_OF) == scopeHolder) {
        return true;
      }

      // $this in a method refers only to that method's containing class.
      if (PhpLangUtil.isThisReference(variable) && scopeHolder instanceof Method) {
        return psiElement == ((Method)scopeHolder).getContainingClass();
      }

      // Otherwise the full resolve decides, and a PhpGlobalVariableFakeElement in the result
      // matches any candidate.
      for (ResolveResult result : multiResolve(variable, false)) {
        final PsiElement element = result.getElement();
        if (psiElement == element || element instanceof PhpGlobalVariableFakeElement) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean isPassByRefParameter(@NotNull PsiElement element, boolean checkDeclaration) {
    return PhpCodeInsightUtil.isPassByRefParameter(element, checkDeclaration);
  }

  @Override
  public @Nullable PhpDocComment getDocComment(@NotNull Variable variable) {
    // The comment is looked up through the nearest enclosing Statement, with GroupStatement passed
    // as the stop condition.
    return PhpPsiUtil.getDocCommentFor(variable, element -> PhpPsiUtil.getParentByCondition(element, Statement.INSTANCEOF, GroupStatement.INSTANCEOF));
  }

  @Override
  public LookupElement @NotNull [] getVariableVariants(@NotNull PsiElement point,
                                                      @Nullable PsiElement originalPosition,
                                                      boolean includeGlobal) {
    // Builds completion items in this order: local and closure-reachable variables, then $this,
    // then project globals, then $value in property hooks; the locals set deduplicates names.
    Project project = point.getProject();
    Set<String> locals = new HashSet<>();
    Collection<LookupElement> allVariants = new ArrayList<>();
    for (PhpNamedElement namedElement : getDeclarationsUnionWithExternalRefs(point)) {
      if (originalPosition != null &&
          namedElement.getContainingFile() == originalPosition.getContainingFile() &&
          PsiTreeUtil.isAncestor(namedElement, originalPosition, false)) {
        // skip usage of variable if it is within it's own initializer
        continue;
      }
      String name = namedElement.getName();
      // The first declaration of each name in offset order supplies its item; later ones are
      // skipped.
      if (locals.add(name)) {
        LookupElement lookupElement = PhpVariantsUtil.getLookupElementForVariable(namedElement);
        if (lookupElement != null) {
          allVariants.add(lookupElement);
        }
      }
    }

    // getParentOfType stops at a PhpClass, so in an anonymous class nested in a method no method
    // is found; $this is offered only for a non-static method whose class is known.
    Method method = PsiTreeUtil.getParentOfType(point, Method.class, true, PhpClass.class);
    if (!locals.contains("this") && method != null && !method.isStatic()) {
      PhpClass phpClass = method.getContainingClass();
      if (phpClass != null) {
        allVariants.add(
          PhpLookupElement.createKeywordLookupElement("this", PhpVariableIndex.KEY,
                                                      PhpIcons.VARIABLE, phpClass.getType(),
                                                      project,
                                                      PhpVariableInsertHandler.getInstance()));
      }
    }

    if (includeGlobal) {
      PhpIndex phpIndex = PhpIndex.getInstance(project);
      Collection<String> globalNames = phpIndex.getAllVariableNames(null);

      List<LookupElement> globals = new ArrayList<>(globalNames.size());
      for (String global : globalNames) {
        // Empty names and names already offered as locals are skipped.
        if (StringUtil.isNotEmpty(global) && !locals.contains(global)) {
          globals.add(PhpLookupElement.createVariableElement(project, global));
        }
      }

      // Names seen only in $GLOBALS array assignments are added when the variable index lacks
      // them; this check uses globalNames, not locals.
      for (String name : PhpGlobalArrayAccessAssignmentIndex.getAllVariableNames(project)) {
        if (!globalNames.contains(name)) {
          globals.add(createGlobalArrayAccessElement(project, name));
        }
      }

      allVariants.addAll(globals);
    }
    // In a property hook with no local $value: if the hook's first parameter has another name,
    // $value is not offered and the items so far are returned; with no parameter, or one named
    // value, $value is added with the field's declared type when the field exists.
    if (!locals.contains("value") && method instanceof PhpPropertyHook hook) {
      Parameter param = hook.getParameter(0);
      if (param != null && !param.getName().equalsIgnoreCase("value")) {
        return allVariants.toArray(LookupElement.EMPTY_ARRAY);
      }
      Field field = hook.getContainingField();
      if (field != null) {
        allVariants.add(PhpLookupElement.createKeywordLookupElement("value", PhpVariableIndex.KEY,
                                                                    PhpIcons.VARIABLE,
                                                                    field.getDeclaredType(),
                                                                    project,
                                                                    PhpVariableInsertHandler.getInstance()));
      }
    }

    return allVariants.toArray(LookupElement.EMPTY_ARRAY);
  }

  private static @NotNull LookupElementBuilder createGlobalArrayAccessElement(Project project, String name) {
    // Item for a name known only from $GLOBALS assignments; its text and details are set by the
    // expensive renderer, which the platform may run after the list is first shown.
    return LookupElementBuilder.create(name).withInsertHandler(PhpVariableInsertHandler.getInstance())
      .withExpensiveRenderer(new LookupElementRenderer<LookupElement>() {
        @Override
        public void renderElement(@NotNull LookupElement element, @NotNull LookupElementPresentation presentation) {
          presentation.setItemText(name);
          PhpGlobalsArrayIndexCompletionProvider.renderGlobalVariableFromGlobalsArray(project, presentation, name);
        }
      });
  }

  /**
   * Shared by every declaration set here; it is read only when a set is created at call time,
   * after class initialization.
   */
  private static final Comparator<PhpNamedElement> OFFSET_COMPARATOR = Comparator.comparingInt(PsiElement::getTextOffset);

  /**
   * Walks a scope subtree and records declarations keyed first by the innermost file, namespace,
   * class, function or method on myScope, then by name. Each scope visit pushes before descending
   * and pops after, so myScope follows the current nesting.
   */
  private static final class DeclarationCollector extends PhpRecursiveElementVisitor {
    /**
     * Subtrees nested deeper than this many visitElement calls are not descended into, so their
     * declarations are not recorded.
     */
    private static final int MAX_TREE_DEPTH = 200;

    private final Stack<PsiElement> myScope = new Stack<>();
    /**
     * One name map per scope element met during the walk; doFetchScopeMap keeps only the entry for
     * the starting scope.
     */
    private final Map<PsiElement, Map<String, TreeSet<PhpNamedElement>>> myAllDecls = new WeakHashMap<>();

    private final boolean global;
    /**
     * Points at the current scope's map; save reassigns it every time, so the constructor's map is
     * replaced on the first save.
     */
    private Map<String, TreeSet<PhpNamedElement>> myDecls;
    private int myDepth = 0;
    /**
     * Names seen so far in this walk, compared case-insensitively and shared by all scopes it
     * visits.
     */
    private final Collection<String> myPossibleWrites = CollectionFactory.createCaseInsensitiveStringSet();

    DeclarationCollector(boolean global) {
      myDecls = new HashMap<>();
      this.global = global;
    }

    @Override
    public void visitElement(@NotNull PsiElement element) {
      try {
        if (myDepth++ > MAX_TREE_DEPTH) return;
        super.visitElement(element);
      }
      finally {
        // Runs even after the early return, keeping the depth counter balanced.
        myDepth--;
      }
    }

    @Override
    public void visitPhpFile(PhpFile phpFile) {
      myScope.push(phpFile);
      super.visitPhpFile(phpFile);
      myScope.pop();
    }

    @Override
    public void visitPhpFunction(Function function) {
      myScope.push(function);
      super.visitPhpFunction(function);
      myScope.pop();
    }

    @Override
    public void visitPhpNamespace(PhpNamespace namespace) {
      myScope.push(namespace);
      super.visitPhpNamespace(namespace);
      myScope.pop();
    }

    @Override
    public void visitPhpMethod(Method method) {
      myScope.push(method);
      super.visitPhpMethod(method);
      myScope.pop();
    }

    @Override
    public void visitPhpClass(PhpClass phpClass) {
      myScope.push(phpClass);
      super.visitPhpClass(phpClass);
      myScope.pop();
    }

    @Override
    public void visitPhpVariable(Variable element) {
      // In local mode the first occurrence of each name is saved even when only read, and later
      // ones only when written; in global mode only writes count. Example in local mode: "echo $A;
      // echo $a; $a = 1;" saves $A and the assignment but not the second read, since the set
      // ignores case.
      if (element.isWriteAccess(global) || (!global && !myPossibleWrites.contains(element.getName()))) {
        myPossibleWrites.add(element.getName());
        save(element);
      }
    }

    @Override
    public void visitPhpParameter(Parameter parameter) {
      save(parameter);
    }

    @Override
    public void visitPhpDocVariable(PhpDocVariable expression) {
      PhpDocTag tag = PhpPsiUtil.getParentOfClass(expression, PhpDocTag.class);
      if (tag != null) {
        String name = tag.getName();
        // Only @var and @type tags declare variables; such a tag is skipped when a locally written
        // variable under the comment's owner carries the same tag.
        if ("@var".equals(name) || "@type".equals(name)) {
          PhpDocComment docComment = PhpPsiUtil.getParentOfClass(tag, PhpDocComment.class);
          final boolean unnecessary = docComment != null && isDocCommentWithOwnerVariableToSave(tag, docComment);
          if (unnecessary) return;
          save(expression);
        }
      }
    }

    /**
     * True when some Variable under the comment's owner lists this tag among its doc tags and is a
     * local write access.
     */
    private static boolean isDocCommentWithOwnerVariableToSave(PhpDocTag tag, PhpDocComment docComment) {
      return ContainerUtil.exists(
        PsiTreeUtil.findChildrenOfAnyType(docComment.getOwner(), Variable.class),
        v -> v.getDocTags().contains(tag) && VariableImpl.isLocalWriteAccess(((Variable)v))
      );
    }

    private void save(PhpNamedElement namedElement) {
      // Elements met before any scope was pushed go under their containing file, which then stays
      // on the stack for the rest of the walk.
      if (myScope.isEmpty()) {
        myScope.push(namedElement.getContainingFile());
      }

      myDecls = myAllDecls.get(myScope.peek());

      if (myDecls == null) {
        myDecls = new HashMap<>();
        myAllDecls.put(myScope.peek(), myDecls);
      }

      String name = namedElement.getName();
      TreeSet<PhpNamedElement> decls = myDecls.get(name);

      if (decls == null) {
        decls = createVariableDeclarationsSet();

        myDecls.put(name, decls);
      }
      // An element at the same offset as one already stored is dropped by the offset comparator.
      decls.add(namedElement);
    }
  }
}
