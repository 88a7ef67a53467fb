/*
 * Builds structure-view nodes for JavaScript PSI elements, covering both own and inherited
 * children. getOwnChildren either hands off to a node provider or walks PSI/stub children through
 * doCollectMyElements. That walk keeps the children that belong to the element's provided
 * namespace and wraps deeper namespaces in synthetic JSStructureImplicitNamespace elements. It
 * groups the children by name in a linked multimap, which convertPsiToElements turns into nodes.
 * getInherited uses class inheritance for classes; otherwise, unless the ecma flag is set, it
 * walks the base-types index from the element's namespace and copies each found member as an
 * inherited node.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSElementTypesImpl;
import com.intellij.lang.javascript.flex.FlexSupportLoader;
import com.intellij.lang.javascript.index.JSInheritanceCallEvaluator;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSIncludeDirective;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.ES6QualifiedNameResolver;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSImplicitItem;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.DumbModeAccessType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/*
 * Structure view element for JavaScript code
 */
public class JSStructureViewElement extends JSStructureViewElementBase {
  /**
   * Changes behaviour in two places: when true, getInherited skips the namespace-based hierarchy
   * for non-class elements, and getName hides definitions nested in a function that sits inside a
   * class. It also takes part in equals and hashCode.
   */
  private final boolean myEcma;

  public JSStructureViewElement(@NotNull PsiElement element, boolean ecma) {
    super(element, null, false);
    myEcma = ecma;
  }

  /**
   * Used by NODE_FACTORY; nodes made with an explicit presentation always have the ecma flag
   * false.
   */
  public JSStructureViewElement(@NotNull PsiElement element, @Nullable ItemPresentation presentation) {
    super(element, presentation, false);
    myEcma = false;
  }

  private JSStructureViewElement(@NotNull List<PsiElement> elements, boolean ecma) {
    this(elements, null, ecma, false);
  }

  /**
   * One node may stand for several same-named elements; the inherited flag is passed to the base
   * class, and copyWithInheritedImpl sets it to true.
   */
  protected JSStructureViewElement(@NotNull List<PsiElement> elements, @Nullable ItemPresentation presentation, boolean ecma, boolean inherited) {
    super(elements, presentation, inherited);
    myEcma = ecma;
  }

  @Override
  protected @NotNull JSStructureViewElementBase copyWithInheritedImpl() {
    // Keeps every grouped element, the presentation and the flag, so an inherited copy renders
    // like the original.
    return new JSStructureViewElement(getAllElements(), getPresentation(), myEcma, true);
  }

  @Override
  protected JSNodeFactory getNodeFactory() {
    return NODE_FACTORY;
  }

  @Override
  public @NotNull List<StructureViewTreeElement> getOwnChildren() {
    final PsiElement element = getValue();
    // An element deleted or reparsed since the node was built yields no children instead of
    // failing on stale PSI.
    if (!element.isValid()) return Collections.emptyList();

    // A node provider, when set, fully replaces the namespace-based collection below.
    if (myNodeProvider != null) {
      return myNodeProvider.getNodes(element, NODE_FACTORY);
    }

    // Null when the element provides no namespace; the walk then relies on the plain PSI children
    // only.
    final JSQualifiedName ns = getProvidedNamespaceByElement(element);
    return collectMyElements(new HashSet<>(), ns, element.getContainingFile());
  }

  @Override
  public @NotNull List<StructureViewTreeElement> getInherited() {
    final PsiElement element = getValue();
    if (!element.isValid()) return Collections.emptyList();
    PsiFile file = element.getContainingFile();
    // Minified files never show inherited members.
    if (file instanceof JSFile && ((JSFile)file).isMinified()) return Collections.emptyList();

    List<StructureViewTreeElement> superElements = null;
    Set<String> childrenNames = new HashSet<>();
    JSNamespace providedNs = element instanceof JSElementBase ? JSNamedTypeFactory.buildProvidedNamespace((JSElementBase)element, true, null) : null;
    JSQualifiedName namespace = providedNs != null ? providedNs.getQualifiedName() : null;
    collectMyElements(childrenNames, namespace, element.getContainingFile());

    if (element instanceof JSClass) {
      superElements = getInheritedForClass((JSClass)element, superClass -> createStructureViewElement(superClass));
    }
    else if (!myEcma) {
      JSQualifiedName parent = namespace != null ? namespace.getParent() : null;
      // Example: a provided namespace "Object.foo" has parent "Object", so no hierarchy lookup is
      // made for it.
      if (parent != null && "Object".equals(parent.getQualifiedName())) {
        providedNs = null;
      }

      // Clears the namespace unless the element looks like a type. A JSPsiElementBase survives
      // only if it is a constructor symbol, a function declaration (not an expression) or a
      // non-local variable with a meaningful initializer. Non-named elements survive only when the
      // namespace is a constructor name. Properties are always cleared, and so are implicit
      // elements other than classes and interfaces.
      if (element instanceof JSPsiElementBase &&
          !(JSSymbolUtil.isConstructorSymbol((JSPsiElementBase)element) ||
           element instanceof JSFunction && !(element instanceof JSFunctionExpression) ||
           element instanceof JSVariable && (JSSymbolUtil.isMeaningfulLocalVariableInitializer(((JSVariable)element).getInitializerOrStub()) && !((JSVariable)element).isLocal())) ||
          (!(element instanceof JSNamedElement) &&
           (namespace == null || !JSSymbolUtil.isConstructorName(namespace.getQualifiedName())) ||
           element instanceof JSProperty) ||
         (element instanceof JSImplicitElement && !isClass((JSImplicitElement)element))
         ) {
        providedNs = null;
      }

      if (providedNs != null && providedNs.getQualifiedName() != null) {
        // The hierarchy lookup uses the namespace in instance context, whatever context it was
        // built with.
        JSNamespace cleanNs = JSNamedTypeFactory.copyWithJSContext(providedNs, JSContext.INSTANCE);
        GlobalSearchScope scope = JSResolveUtil.getResolveScope(file);
        superElements = getInheritedElements(element, cleanNs, scope);
      }
    }
    return superElements != null ? superElements : Collections.emptyList();
  }

  /**
   * Walks the type hierarchy from the base-types index and records each matching namespace in a
   * set, so a type reached twice is visited once. It then gathers the members of every recorded
   * namespace within the scope and marks each resulting node as inherited. It returns null rather
   * than an empty list, which the caller maps to an empty result. The members come in HashSet
   * order, not hierarchy order.
   */
  private @Nullable List<StructureViewTreeElement> getInheritedElements(@NotNull PsiElement element, @NotNull JSNamespace providedNs, @NotNull GlobalSearchScope scope) {
    Set<JSNamespace> visitedTypes = new HashSet<>();
    JSTypeEvaluateManager.iterateTypeHierarchyFromBaseTypesIndex(element,
                                                                 providedNs,
                                                                 true,
                                                                 true,
                                                                 true,
                                                                 jsType -> {
                                                                   JSNamespace ns = JSTypeUtils.getNamespaceMatchingType(jsType, false);
                                                                   if (ns != null) {
                                                                     visitedTypes.add(ns);
                                                                   }
                                                                   // Returns true for every type, so the callback never
                                                                   // stops the walk on its own.
                                                                   return true;
                                                                 });

    MultiMap<String, PsiElementWithNodeProvider> result = new MultiMap<>();
    for (JSNamespace type : visitedTypes) {
      JSQualifiedName name = type.getQualifiedName();
      if (name != null) {
        addElementsFromNamespace(result, scope, name.getQualifiedName(), null);
      }
    }

    List<StructureViewTreeElement> superElements = ContainerUtil.map(convertPsiToElements(result),
                                                                     (el) -> ((JSStructureViewElement)el).copyWithInherited());
    // The null here lets getInherited fall back to Collections.emptyList().
    return !superElements.isEmpty() ? superElements : null;
  }

  /**
   * Interfaces count as classes here, so implicit interfaces keep their namespace in getInherited.
   */
  private static boolean isClass(final JSImplicitItem element) {
    JSImplicitElement.Type type = element.getType();
    return type == JSImplicitElement.Type.Class || type == JSImplicitElement.Type.Interface;
  }

  /**
   * Shared by all instances. It creates nodes with a fixed name, icon and optional description
   * through the presentation constructor, so the ecma flag is false on them.
   */
  private static final JSNodeFactory NODE_FACTORY = new JSNodeFactory() {
    @Override
    public @NotNull JSStructureViewElementBase create(@Nullable String name, @Nullable Icon icon, @NotNull PsiElement element) {
      return new JSStructureViewElement(element, new SimpleItemPresentation(name, null, icon));
    }

    @Override
    public @NotNull JSStructureViewElementBase create(@Nullable String name, @Nullable Icon icon, @Nullable String description, @NotNull PsiElement element) {
      return new JSStructureViewElement(element, new SimpleItemPresentation(name, description, icon));
    }
  };

  /**
   * Null for anything that is not a JSElementBase or that provides no namespace.
   */
  private @Nullable static JSQualifiedName getProvidedNamespaceByElement(PsiElement element) {
    if (element instanceof JSElementBase) {
      JSNamespace jsNamespace = JSNamedTypeFactory.buildProvidedNamespace((JSElementBase)element, true, null);
      if (jsNamespace != null) {
        return jsNamespace.getQualifiedName();
      }
    }
    return null;
  }

  protected JSStructureViewElementBase createStructureViewElement(PsiElement element) {
    return createStructureViewElement(Collections.singletonList(element));
  }

  /**
   * Several elements passed here become a single node, as used for same-named groups.
   */
  private JSStructureViewElementBase createStructureViewElement(List<PsiElement> elements) {
    return new JSStructureViewElement(elements, myEcma);
  }

  protected List<StructureViewTreeElement> collectMyElements(@NotNull Set<String> outChildrenNames, JSQualifiedName ns, PsiFile contextFile) {
    // Collects for the main element together with every grouped element, not just the first one.
    return doCollectMyElements(outChildrenNames, ns, contextFile, getElement(), getAllElements(), false);
  }

  private List<StructureViewTreeElement> doCollectMyElements(@NotNull Set<String> outChildrenNames, JSQualifiedName ns, PsiFile contextFile, PsiElement mainElement, List<PsiElement> mainElements, boolean oneElementOnly) {
    boolean myElementIsFile = mainElement instanceof PsiFile;
    // The precedence is (file and not ECMAScript 4) or implicit element. Such owners look for
    // nested namespaces beneath their direct children.
    boolean shouldFindNsInDepth = myElementIsFile && mainElement.getLanguage() != FlexSupportLoader.ECMA_SCRIPT_L4 || mainElement instanceof JSImplicitElement;
    // A definition named "prototype" never shows children of its own.
    if (mainElement instanceof JSDefinitionExpression && "prototype".equals(((JSDefinitionExpression)mainElement).getName())) {
      return Collections.emptyList();
    }

    Set<PsiFile> visitedFiles = new HashSet<>();
    // Seeding with the context file stops an include directive from pulling that same file in
    // again.
    visitedFiles.add(contextFile);

    // Linked, so the nodes keep the order in which names were first met.
    MultiMap<String, PsiElementWithNodeProvider> children = MultiMap.createLinked();
    Function<PsiElement, Collection<? extends PsiElement>> childrenProvider = (given) -> gatherChildElements(given, visitedFiles);
    ChildElementProcessor childProcessor = (el, name) -> addChildElement(el, name, ns, mainElement, shouldFindNsInDepth, children);
    // When fillChildrenElement reports true, the children gathered so far are returned at once.
    // The namespace index is then skipped and outChildrenNames stays untouched.
    if (fillChildrenElement(mainElements, children, childrenProvider, childProcessor, oneElementOnly)) {
      return convertPsiToElements(children);
    }
    // Single-element mode, used by hasStructureElements, stays local and never queries the index.
    if (ns != null && !oneElementOnly) {
      addElementsFromNamespaceFromFile(ns, contextFile, children);
    }
    outChildrenNames.addAll(children.keySet());
    return convertPsiToElements(children);
  }

  private void addElementsFromNamespaceFromFile(@NotNull JSQualifiedName ns, @NotNull PsiFile contextFile, @NotNull MultiMap<String, PsiElementWithNodeProvider> children) {
    // For a variable, the local scope of its provided namespace later limits index hits to members
    // declared in that same local scope.
    JSNamespace providedNamespace = getValue() instanceof JSVariable
                                    ? JSNamedTypeFactory.buildProvidedNamespace((JSVariable)getValue(), true) : null;
    PsiElement localScope = providedNamespace == null ? null : providedNamespace.getLocalScope();
    // The index query runs even while indexing is in progress, restricted to data marked reliable.
    DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(() -> {
      addElementsFromNamespace(children, GlobalSearchScope.fileScope(contextFile), ns.getQualifiedName(), localScope);
    });
  }

  /**
   * There are three outcomes. A child in this namespace is stored under its own name. A child in a
   * deeper namespace is replaced by a synthetic namespace element for the first level below this
   * one. Any other child returns false. Returning true means the child is handled.
   */
  private boolean addChildElement(PsiElementWithNodeProvider element, String name, JSQualifiedName ns, PsiElement parentElement, boolean shouldFindNsInDepth,
                          MultiMap<String, PsiElementWithNodeProvider> children) {
    PsiElement psiElement = element.getElement();
    if (isElementInMyNamespace(psiElement, ns, parentElement, shouldFindNsInDepth)) {
      addElement(children, element, name);
      return true;
    }
    else {
      if (psiElement instanceof JSPsiElementBase) {
        // Without the depth search, a child already shown as a namespace member is treated as
        // handled but is not added again.
        if (!shouldFindNsInDepth && isAddedAsNamespaceChild(psiElement)) {
          return true;
        }

        JSQualifiedName namespace = ((JSPsiElementBase)psiElement).getJSNamespace().getQualifiedName();
        // Example: with ns "a" and a child namespace "a.b.c", the climb stops at "a.b", so the
        // child appears under the synthetic node named "b".
        JSQualifiedName childNs = findFirstLevelChildNs(ns, namespace);

        // When no level below ns is found, a function-valued definition with no matching variable
        // declaration supplies its own namespace as the node.
        childNs = childNs == null && shouldAddNamespaceFromDefinition(psiElement, namespace) ? namespace : childNs;
        String childName = childNs != null ? childNs.getName() : null;
        // "Window" never becomes a synthetic namespace node.
        if (childNs != null && !childName.equals("Window")) {
          JSImplicitElement implicitNamespace = new JSStructureImplicitNamespace(childNs, (JSPsiElementBase)psiElement);
          children.putValue(childName, new PsiElementWithNodeProvider(implicitNamespace));
          return true;
        }
      }
    }
    return false;
  }

  /**
   * True only for a definition whose initializer is a function item and that has a non-null
   * namespace. It searches up for top-level elements named like the namespace's last part, and
   * returns false if any unskipped variable provides exactly this namespace.
   */
  private static boolean shouldAddNamespaceFromDefinition(PsiElement element, JSQualifiedName namespace) {
    if (namespace != null && element instanceof JSDefinitionExpression && ((JSDefinitionExpression)element).getInitializerOrStub() instanceof JSFunctionItem) {
      Collection<PsiElement> declarations = new ES6QualifiedNameResolver(element).getTopLevelElementsWalkUp(namespace.getName(), true);
      return !ContainerUtil.exists(declarations, declaration -> declaration instanceof JSVariable && !skipVariable(declaration) && namespace.equals(getProvidedNamespaceByElement(declaration)));
    }
    return false;
  }

  private void addElementsFromNamespace(MultiMap<String, PsiElementWithNodeProvider> children, GlobalSearchScope scope, String namespace, @Nullable PsiElement localScope) {
    // Members of "Object" in static context are left out.
    boolean isObject = "Object".equals(namespace);
    for (JSPsiElementBase namedElement : JSClassResolver.getInstance().findNamespaceMembersIncludingLocal(namespace, scope)) {
      // When a local scope is given, members whose namespace belongs to another local scope are
      // dropped.
      if (localScope != null && !localScope.equals(namedElement.getJSNamespace().getLocalScope()) ||
          isObject && namedElement.getJSContext() == JSContext.STATIC) continue;
      // The current map size is passed as the count, and a null name drops the member.
      String name = getName(namedElement, children.size());
      if (name != null) {
        addElement(children, new PsiElementWithNodeProvider(namedElement), name);
      }
    }
  }

  /**
   * Returns null to hide an element from the view. It hides package statements and "prototype"
   * definitions outside instance context. With the ecma flag it hides definitions inside a
   * function within a class. It also hides "exports" definitions in CommonJS modules, and
   * definitions that have no namespace, no function initializer and no children of their own.
   * Everything else gets the base class's name.
   */
  @Override
  protected String getName(@NotNull PsiElement element, int count) {
    if (element instanceof JSPackageStatement) return null;

    if (element instanceof JSDefinitionExpression) {
      final JSDefinitionExpression d = (JSDefinitionExpression)element;
      if ("prototype".equals(d.getName()) && d.getJSContext() != JSContext.INSTANCE) {
        return null;
      }

      if (myEcma) {
        JSFunction function = PsiTreeUtil.getContextOfType(d, JSFunction.class);
        JSClass jsClass = PsiTreeUtil.getContextOfType(function, JSClass.class);
        if (jsClass != null) return null;
      }

      if ("exports".equals(d.getName())) {
        PsiFile containingFile = d.getContainingFile();
        if (containingFile instanceof JSFile && ((JSFile)containingFile).isCommonJSModule()) {
          return null;
        }
      }

      // The structure check comes last because it runs a full child collection.
      if (d.getJSNamespace().getQualifiedName() == null &&
          !(d.getInitializerOrStub() instanceof JSFunctionItem) &&
          !hasStructureElements(element)) {
        return null;
      }
    }
    return super.getName(element, count);
  }

  /**
   * Runs the collection for this one element alone, with its own namespace and file. Any collected
   * child makes the answer true.
   */
  @Override
  protected boolean hasStructureElements(PsiElement element) {
    List<StructureViewTreeElement> elements = doCollectMyElements(new HashSet<>(),
                                                                  getProvidedNamespaceByElement(element),
                                                                  element.getContainingFile(), element, Collections.singletonList(element), true);
    return !elements.isEmpty();
  }

  /**
   * Decides what to descend into. A synthetic namespace maps back to its parent element, an
   * assignment chain to its definitions, and a definition to its initializer. An include directive
   * maps to the included file the first time that file is met. Anything else maps to its PSI or
   * stub children.
   */
  private static Collection<? extends PsiElement> gatherChildElements(PsiElement element, Set<PsiFile> visitedFiles) {
    if (element instanceof JSStructureImplicitNamespace) {
      return Collections.singleton(element.getParent());
    }
    else if (element instanceof JSAssignmentExpression) {
      JSAssignmentExpression psiChild = (JSAssignmentExpression)element;
      List<PsiElement> result = new SmartList<>();
      // walk chained assignments (a = b = ...) collecting each definition
      while (psiChild instanceof JSStubElementImpl) {
        final PsiElement definitionStubOrPsi = ((JSStubElementImpl<?>)psiChild).getStubOrPsiChild(JSElementTypes.DEFINITION_EXPRESSION);
        ContainerUtil.addIfNotNull(result, definitionStubOrPsi);
        psiChild = (JSAssignmentExpression)((JSStubElementImpl<?>)psiChild).getStubOrPsiChild(JSElementTypesImpl.ASSIGNMENT_EXPRESSION);
      }
      return result;
    }
    else if (element instanceof JSDefinitionExpression) {
      JSExpression value = ((JSDefinitionExpression)element).getInitializerOrStub();
      // A definition without an initializer falls through to its plain children.
      if (value != null) return Collections.singleton(value);
    }
    else if (element instanceof JSIncludeDirective) {
      PsiFile file = ((JSIncludeDirective)element).resolveFile();
      // If the file is already visited or does not resolve, the directive's own children are used,
      // which prevents include cycles.
      element = file != null && !visitedFiles.contains(file) ? file : element;
      visitedFiles.add(file);
    }

    return getPsiOrStubChildren(element);
  }

  private @NotNull List<StructureViewTreeElement> convertPsiToElements(MultiMap<String, PsiElementWithNodeProvider> children) {
    // Turns each name group into nodes. Extension elements win whenever any were produced or a
    // provider was found. A single element becomes one node. Otherwise export specifiers get their
    // own node, and static members get a separate node only when an instance member shares the
    // name; else they merge with the rest.
    return JBIterable.from(children.entrySet()).flatMap(new Function<Map.Entry<String,Collection<PsiElementWithNodeProvider>>,List<StructureViewTreeElement>>() {
      @Override
      public List<StructureViewTreeElement> fun(Map.Entry<String, Collection<PsiElementWithNodeProvider>> entry) {
        Collection<PsiElementWithNodeProvider> value = entry.getValue();
        ArrayList<StructureViewTreeElement> result = new ArrayList<>(3);
        boolean hasProvider = false;
        for (PsiElementWithNodeProvider elementWithNodeProvider : value) {
          hasProvider |= collectExtensionElements(elementWithNodeProvider, result);
        }

        // Extension results or providers replace the default grouping for this name entirely.
        if (!result.isEmpty() || hasProvider) return result;
        
        List<PsiElement> elements = ContainerUtil.map(value, (provider) -> provider.getElement());
        if (value.size() <= 1) {
          return Collections.singletonList(sortAndCreate(elements));
        }

        SmartList<PsiElement> staticElements = new SmartList<>();
        SmartList<PsiElement> exportSpecifiers = new SmartList<>();
        SmartList<PsiElement> otherElements = new SmartList<>();
        boolean hasInstanceMember = false;

        for (PsiElement element : elements) {
          if (element instanceof ES6ExportSpecifier) {
            exportSpecifiers.add(element);
          }
          else {
            if (element instanceof JSPsiElementBase) {
              JSContext context = ((JSPsiElementBase)element).getJSContext();
              if (context == JSContext.STATIC) {
                staticElements.add(element);
                continue;
              }
              else if (context == JSContext.INSTANCE) hasInstanceMember = true;
            }
            otherElements.add(element);
          }
        }

        // Example: a group holding a static foo and an instance foo yields two nodes, the static
        // one first; a group holding only static and plain members yields one node.
        if (!staticElements.isEmpty() && hasInstanceMember) {
          result.add(sortAndCreate(staticElements));
        }
        else {
          otherElements.addAll(staticElements);
        }

        if (!otherElements.isEmpty()) result.add(sortAndCreate(otherElements));
        // Export specifiers always come last, after the member nodes.
        if (!exportSpecifiers.isEmpty()) result.add(sortAndCreate(exportSpecifiers));
        return result;
      }

      // Orders the grouped elements by their implicit elements before building a single node for
      // them.
      private StructureViewTreeElement sortAndCreate(@Unmodifiable List<? extends PsiElement> value) {
        return createStructureViewElement(sortChildrenByImplicitElements(value));
      }
    }).toList();
  }

  /**
   * Elements that are not JSElementBase always count as in the namespace, as do those with no
   * namespace or the same namespace. Under a file, a "Window" namespace directly below myNs
   * matches, and so does a class anywhere below myNs when no depth search is done. Elsewhere, an
   * equal last name with equal parents after skipping "Window" matches. So does any element whose
   * parent's initializer is a matching inheritance call.
   */
  private static boolean isElementInMyNamespace(PsiElement element, JSQualifiedName myNs, PsiElement parentElement, boolean shouldFindNsInDepth) {
    if (element instanceof JSElementBase) {
      JSElementBase e = (JSElementBase)element;
      JSQualifiedName namespace = e.getJSNamespace().getQualifiedName();
      if (namespace == null) return true;
      if (namespace.equals(myNs)) return true;

      String name = namespace.getName();
      if (parentElement instanceof PsiFile) {
        if (Comparing.equal(namespace.getParent(), myNs) && "Window".equals(name)) {
          return true;
        }

        if (!shouldFindNsInDepth && element instanceof JSClass && findFirstLevelChildNs(myNs, namespace) != null) {
          return true;
        }
      }
      else if (!StringUtil.isEmpty(name) && myNs != null && name.equals(myNs.getName()) &&
               Comparing.equal(getParentSkippingWindow(namespace), getParentSkippingWindow(myNs))) {
        return true;
      }

      if (parentElement instanceof JSInitializerOwner) {
        JSExpression initializer = ((JSInitializerOwner)parentElement).getInitializer();
        // An inheritance call whose destination is not the call itself accepts every child into
        // the namespace.
        if (initializer instanceof JSCallExpression) {
          JSInheritanceCallEvaluator.JSInheritanceCallResult inheritance = JSInheritanceCallEvaluator.findInheritance((JSCallExpression)initializer);
          if (inheritance != null && inheritance.destination != initializer && inheritance.isCallExpressionMatchesDestination) return true;
        }
      }

      return false;
    }
    return true;
  }

  /**
   * Skips only one "Window" level, directly above the given namespace.
   */
  private static JSQualifiedName getParentSkippingWindow(@Nullable JSQualifiedName namespace) {
    JSQualifiedName parent = namespace != null ? namespace.getParent() : null;
    if (parent != null && "Window".equals(parent.getName())) {
      return parent.getParent();
    }
    return parent;
  }

  /**
   * Climbs the namespace's parents until one equals the given parent and returns the level just
   * below it, or null after passing the top. Example: with parent null and namespace "a.b.c", it
   * returns "a", since the parent of "a" is null.
   */
  private static JSQualifiedName findFirstLevelChildNs(JSQualifiedName parent, JSQualifiedName namespace) {
    while (true) {
      if (namespace == null) return null;
      JSQualifiedName parentNs = namespace.getParent();
      if (Comparing.equal(parentNs, parent)) {
        return namespace;
      }
      namespace = parentNs;
    }
  }

  /**
   * Two nodes are equal only with the same class, equal base state, the same flag and the same
   * ordered list of grouped elements.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    JSStructureViewElement element = (JSStructureViewElement)o;

    return myEcma == element.myEcma && getAllElements().equals(element.getAllElements());
  }

  @Override
  public int hashCode() {
    // The grouped elements stay out of the hash, which remains consistent with equals because
    // equal nodes share both hashed values.
    return Objects.hash(super.hashCode(), myEcma);
  }

  /**
   * A synthetic element that stands for an intermediate namespace in the tree. gatherChildElements
   * maps it back to its parent element. It is typed Class when built from an instance-context
   * definition and Namespace otherwise, so isClass in getInherited treats the first case as a
   * class.
   */
  private final static class JSStructureImplicitNamespace extends JSImplicitElementImpl {

    private JSStructureImplicitNamespace(final JSQualifiedName parent, final JSPsiElementBase element) {
      super(new JSImplicitElementImpl.Builder(parent, element).setType(isClassMemberDefinition(element) ? Type.Class : Type.Namespace));
    }

    private static boolean isClassMemberDefinition(PsiElement element) {
      return element instanceof JSDefinitionExpression && ((JSDefinitionExpression)element).getJSContext() == JSContext.INSTANCE;
    }
  }
}
