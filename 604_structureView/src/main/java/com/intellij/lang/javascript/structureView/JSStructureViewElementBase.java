/*
 * Builds the JavaScript structure view node for one PSI element or for a group of them held as
 * tree anchors, and supplies the shared logic that subclasses use to find, name and order child
 * nodes. getChildrenBase takes the subclass's getOwnChildren list and sorts it with
 * injectionAwareComparator. fillChildrenElement walks a work queue of PSI children, offers each to
 * framework-specific extensions first, then names it with getName and hands it to a
 * ChildElementProcessor; unnamed, array, scope-changing and namespace elements decide whether the
 * walk descends further. getInheritedForClass walks super classes breadth-first, keeps visible
 * members and marks them inherited through copyWithInherited.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.ide.util.treeView.TreeAnchorizer;
import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCatchBlock;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSNamedElementBase;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.containers.TreeTraversal;
import com.intellij.util.indexing.DumbModeAccessType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class JSStructureViewElementBase
  extends PsiTreeElementBase<PsiElement> {

  /**
   * Holds anchors from TreeAnchorizer, not PSI elements, so nodes do not pin the PSI;
   * getAllElements turns them back into elements. Empty when the single-element constructor is
   * used.
   */
  @NotNull
  protected final List<Object> myElements;
  protected final boolean myInherited;
  @NotNull private final ItemPresentation myPresentation;
  /**
   * Set only through withNodeProvider, after construction.
   */
  @Nullable
  protected JSFrameworkSpecificNodeProvider myNodeProvider;

  /**
   * The list must be non-empty, since its first element becomes the node value and getFirst throws
   * on an empty list. createPresentation runs here, while the object is still being constructed
   * and before subclass fields are assigned.
   */
  public JSStructureViewElementBase(@NotNull final List<PsiElement> elements, @Nullable ItemPresentation presentation, boolean inherited) {
    super(elements.getFirst());
    myElements = ContainerUtil.map(elements, TreeAnchorizer.getService()::createAnchor);
    myPresentation = presentation != null ? presentation : createPresentation();
    myInherited = inherited;
  }

  /**
   * Leaves myElements empty, so getAllElements falls back to the single value element.
   */
  public JSStructureViewElementBase(@NotNull PsiElement element, @Nullable ItemPresentation presentation, boolean inherited) {
    super(element);
    myElements = Collections.emptyList();
    myPresentation = presentation != null ? presentation : createPresentation();
    myInherited = inherited;
  }

  @Override
  @NotNull
  public Collection<StructureViewTreeElement> getChildrenBase() {
    PsiElement element = getValue();
    // An invalidated element yields no children rather than querying dead PSI.
    if (!element.isValid()) return Collections.emptyList();
    // Copied into a new list because sort mutates it and the subclass list may be unmodifiable.
    List<StructureViewTreeElement> children = new ArrayList<>(getOwnChildren());
    Project project = element.getProject();
    children.sort(injectionAwareComparator(project));
    return children;
  }

  /**
   * Unsorted children of this node; getInheritedForClass also calls it on wrappers of super
   * classes and sorts the result per class.
   */
  @NotNull
  public abstract List<StructureViewTreeElement> getOwnChildren();

  @NotNull
  public abstract List<StructureViewTreeElement> getInherited();

  /**
   * With the default null, collectExtensionElements never asks a node provider for nodes.
   */
  @Nullable
  protected JSNodeFactory getNodeFactory() {
    return null;
  }

  @Override
  @NotNull
  public ItemPresentation getPresentation() {
    return myPresentation;
  }

  @Nullable
  public String getPresentableText() {
    return getPresentation().getPresentableText();
  }

  @NotNull
  public List<PsiElement> getAllElements() {
    // Anchors that no longer resolve to a PsiElement are dropped, so the result can be shorter
    // than the list given to the constructor, or empty; the single-element path is empty when
    // getElement returns null.
    List<PsiElement> elements = myElements.isEmpty() ? ContainerUtil.createMaybeSingletonList(getElement()) : myElements.stream()
      .map(anchor -> {
        Object o = TreeAnchorizer.getService().retrieveElement(anchor);
        return o instanceof PsiElement ? ((PsiElement)o) : null;
      })
      .filter(el -> el != null)
      .collect(Collectors.toList());
    return elements;
  }


  /**
   * Checks run in a fixed order and the first match wins. Null means the element gets no name of
   * its own, and fillChildrenElement then considers descending into it. maxVariableIndex becomes a
   * synthetic name; for example, with 3 entries already collected, an unnamed function expression
   * assigned somewhere gets the name "3".
   */
  @Nullable
  protected String getNameForVariableOrFunction(@NotNull final PsiElement element, int maxVariableIndex) {
    if (element instanceof JSFunction && ((JSFunction)element).isAnonymousFunctionCall()) {
      return null;
    }
    else if (element instanceof JSFunctionExpression expression &&
             expression.getName() == null &&
             PsiTreeUtil.getContextOfType(element, JSAssignmentExpression.class, true, JSFunction.class) != null) {
      return String.valueOf(maxVariableIndex);
    }

    if (skipVariable(element)) return null;
    if (element instanceof JSImplicitElement && ((JSImplicitElement)element).hasMinorImportance()) return null;
    if (element instanceof TypeScriptCallSignature) {
      final String nameOrComputedPropertyName = JSPsiImplUtils.getNameOrComputedPropertyName(((TypeScriptCallSignature)element), true);
      // A call signature without a name falls back to the synthetic index, like an unnamed
      // assigned function expression.
      return nameOrComputedPropertyName != null ? nameOrComputedPropertyName : String.valueOf(maxVariableIndex);
    } else if (element instanceof TypeScriptIndexSignature) {
      return "Index Signature";
    }
    else if (element instanceof JSQualifiedNamedElement && ((JSQualifiedNamedElement)element).getName() == null && element.getParent() instanceof ES6ExportDefaultAssignment) {
      return JSFormatUtil.getDefaultMemberName();
    }
    else if (element instanceof JSNamedElementBase) {
      final String nameOrComputedPropertyName = JSPsiImplUtils.getNameOrComputedPropertyName(((JSNamedElementBase)element), true);
      if (nameOrComputedPropertyName != null) {
        return nameOrComputedPropertyName;
      }
    }
    // Reached also by named elements whose name lookup returned null; the raw source text of the
    // computed name, brackets included, is used as the label.
    if (element instanceof JSComputedPropertyNameOwner) {
      final ES6ComputedName expr = ((JSComputedPropertyNameOwner)element).getComputedPropertyName();
      if (expr != null) {
        final String qName = expr.getText();
        return qName;
      }
    }

    return null;
  }


  /**
   * Processes children in depth-first pre-order: an element's implicit children go to the front of
   * the queue, and its own children are inserted right after them, ahead of its later siblings.
   * Returns true only when oneElementOnly is set and a named element was taken while children
   * already held something; otherwise it drains the queue and returns false.
   */
  protected boolean fillChildrenElement(@NotNull final List<? extends PsiElement> mainElements,
                                        @NotNull final MultiMap<String /*name*/, PsiElementWithNodeProvider> children,
                                        @NotNull final Function<? super PsiElement, ? extends Collection<? extends PsiElement>> childrenProvider,
                                        @NotNull final ChildElementProcessor childProcessor,
                                        boolean oneElementOnly) {
    final LinkedList<PsiElement> queue = new LinkedList<>();
    for (PsiElement element : mainElements) {
      queue.addAll(childrenProvider.fun(element));
    }
    while (!queue.isEmpty()) {
      PsiElement element = queue.poll();
      List<JSImplicitElement> implicitChildren = getImplicitChildren(element);
      // Implicit children are queued before the skip check, so they are still visited when the
      // element itself is skipped.
      queue.addAll(0, implicitChildren);

      if (shouldSkipProcess(element)) continue;
      JSFrameworkSpecificStructureExtension structureExtension = JSFrameworkSpecificStructureExtension.accept(element);
      if (structureExtension != null) {
        JSFrameworkSpecificNodeProvider nodeProvider = structureExtension.findNodeProvider(element);
        if (nodeProvider != null) {
          String name = nodeProvider.getName(element);
          // An element claimed by a framework provider is never descended into here; a null
          // provider name becomes an empty key.
          childProcessor.process(new PsiElementWithNodeProvider(element, nodeProvider), name == null ? "" : name);
          continue;
        }
      }
      // The current size of children serves as the index for synthetic names.
      final String name = getName(element, children.size());
      // Destructuring properties are never named themselves; the walk continues into their parts.
      if (StringUtil.isNotEmpty(name) && !(element instanceof JSDestructuringProperty)) {
        PsiElementWithNodeProvider elementWithNodeProviders = new PsiElementWithNodeProvider(element);
        // A true result means the processor took the element under this name, so its subtree is
        // not walked.
        boolean isNameCollapsed = childProcessor.process(elementWithNodeProviders, name);
        if (isNameCollapsed) {
          if (oneElementOnly && !children.isEmpty()) return true;
          continue;
        }
      }
      // Arrays of two or more items are never descended into. Each non-null item for which
      // hasStructureElements holds is keyed by position; for [a, b, c] with only b qualifying, b
      // is stored under "[1]". With the base hasStructureElements nothing is stored. Single-item
      // arrays fall through to normal descent.
      if (element instanceof JSArrayLiteralExpression) {
        JSExpression[] expressions = ((JSArrayLiteralExpression)element).getExpressions();
        if (expressions.length > 1) {
          for (int i = 0; i < expressions.length; i++) {
            JSExpression expression = expressions[i];
            if (expression != null && hasStructureElements(expression)) {
              children.putValue("[" + i + "]", new PsiElementWithNodeProvider(expression));
            }
          }
          continue;
        }
      }
      // Function declarations and catch blocks open their own scope, so their locals are not
      // listed at this level.
      if (isScopeChangingElement(element)) continue;
      if (isAddedAsNamespaceChild(element)) continue;
      // Inserting at implicitChildren.size() places this element's children right after its
      // implicit children, which sit at the head of the queue.
      queue.addAll(implicitChildren.size(), childrenProvider.fun(element));
    }
    return false;
  }

  /**
   * The return value tells fillChildrenElement whether the element was taken under the given name,
   * which stops descent into it.
   */
  public interface ChildElementProcessor {
    boolean process(@NotNull PsiElementWithNodeProvider odeProvidersList, @NotNull String name);
  }

  @Nullable
  protected String getName(@NotNull PsiElement element, int maxVariableIndex) {
    return getNameForVariableOrFunction(element, maxVariableIndex);
  }

  // Stub-based elements get negative keys from their stub id and sort before elements ordered by host offset
  @NotNull
  public static Comparator<StructureViewTreeElement> injectionAwareComparator(final @NotNull Project project) {
    // Each tree element's key is computed once and cached by the FactoryMap for as long as the
    // comparator lives.
    final InjectedLanguageManager manager = InjectedLanguageManager.getInstance(project);
    final Map<StructureViewTreeElement, Integer> offsets = FactoryMap.create(
      treeElement -> {
        PsiElement o = getPsiElement(treeElement);
        StubElement<?>
          stub = o instanceof StubBasedPsiElement<?> ? ((StubBasedPsiElement<?>)o).getStub() : null;
        // Stub id 0 maps to -1 and id 5 to -6, so stub keys are always negative and keep stub
        // order. Other elements use their offset mapped from an injected fragment back to the host
        // file, so injected members sort among host members.
        return stub != null ? -((StubBase<?>)stub).getStubId() - 1 : manager.injectedToHost(o, o.getTextOffset());
      });
    // Negative keys come before positive ones; otherwise keys compare by magnitude. Stub ids 2 and
    // 0 give -3 and -1, so the element with id 0 sorts first.
    return (o1, o2) -> {
      int off1 = offsets.get(o1);
      int off2 = offsets.get(o2);
      if (off1 < 0 && off2 > 0) return -1;
      if (off1 > 0 && off2 < 0) return 1;
      return Math.abs(off1) - Math.abs(off2);
    };
  }

  @NotNull
  public static PsiElement getPsiElement(@NotNull final StructureViewTreeElement treeElement) {
    // The cast throws if a tree element's value is not a PsiElement.
    return (PsiElement)treeElement.getValue();
  }

  @NotNull
  public JSStructureItemPresentation createPresentation() {
    return new JSStructureItemPresentation(this);
  }

  /**
   * When a stub is available, children come from the stub tree, which holds only stub-based
   * children and does not need the AST; otherwise all direct PSI children are returned.
   */
  @NotNull
  protected static Collection<PsiElement> getPsiOrStubChildren(@NotNull final PsiElement element) {
    final StubElement<?>
      stub = element instanceof StubBasedPsiElement<?>
             ? ((StubBasedPsiElement<?>)element).getStub()
             : element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() : null;
    if (stub != null) {
      final List<? extends StubElement<?>> childrenStubs = stub.getChildrenStubs();
      return ContainerUtil.map(childrenStubs, childStub -> childStub.getPsi());
    }
    else {
      return Arrays.asList(element.getChildren());
    }
  }

  public static boolean isScopeChangingElement(@Nullable final PsiElement element) {
    // Function expressions are excluded, so fillChildrenElement still descends into inline
    // functions such as callbacks or object-literal values.
    return element instanceof JSFunction && !(element instanceof JSFunctionExpression) || element instanceof JSCatchBlock;
  }

  /**
   * Returns true only for a named element that the index lists as a member of its own namespace in
   * this file and that shares a local scope with another named element of the same qualified name;
   * fillChildrenElement then does not descend into it. Elements whose namespace has no qualified
   * name return false.
   */
  protected boolean isAddedAsNamespaceChild(@Nullable final PsiElement element) {
    if (element instanceof JSPsiElementBase && getName(element, 0) != null) {
      final JSPsiElementBase psiElementBase = (JSPsiElementBase)element;
      final JSNamespace elementNamespace = psiElementBase.getJSNamespace();
      final JSQualifiedName qualifiedName = elementNamespace.getQualifiedName();
      if (qualifiedName == null) return false;
      final PsiFile file = element.getContainingFile();

      // Index queries here run even during indexing, limited to data that is reliable in that
      // mode.
      return DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(() -> {
        JSClassResolver classResolver = JSClassResolver.getInstance();
        if (!classResolver.findNamespaceMembersIncludingLocal(qualifiedName.getQualifiedName(), GlobalSearchScope.fileScope(file))
          .contains(element)) {
          return false;
        }

        return ContainerUtil.exists(classResolver.findElementsByQNameIncludingImplicit(qualifiedName.getQualifiedName(), file), e -> {
          if (e != element && getName(e, 0) != null) {
            // Each candidate is cast to JSPsiElementBase, so the resolver results are expected to
            // be of that type.
            JSNamespace candidateElementNamespace = JSNamedTypeFactory.buildProvidedNamespace((JSPsiElementBase)e, true);
            return candidateElementNamespace != null &&
                   Objects.equals(elementNamespace.getLocalScope(), candidateElementNamespace.getLocalScope());
          }
          return false;
        });
      });
    }
    return false;
  }

  public boolean isInherited() {
    return myInherited;
  }

  /**
   * A subclass that returns a different class only produces a logged error; the copy is still
   * returned.
   */
  @NotNull
  protected final JSStructureViewElementBase copyWithInherited() {
    final JSStructureViewElementBase element = copyWithInheritedImpl();
    if (getClass() != element.getClass()) {
      Logger.getInstance(JSStructureViewElementBase.class).error("Incorrect copy instance");
    }
    return element;
  }

  @NotNull
  protected abstract JSStructureViewElementBase copyWithInheritedImpl();

  /**
   * Private members are hidden; a non-private JSFunctionItem is visible without the attribute
   * checks. Package-local members are visible only when the ActionScript package check passes
   * against element, and anything not ruled out is visible.
   */
  protected static boolean isVisible(@Nullable final PsiElement namedElement, @Nullable final PsiElement element) {
    if (namedElement instanceof JSElementBase) {
      JSElementBase base = (JSElementBase)namedElement;
      JSAttributeList.AccessType access = base.getAccessType();
      if (access == JSAttributeList.AccessType.PRIVATE) {
        return false;
      }
      if (namedElement instanceof JSFunctionItem) {
        return true;
      }
    }
    if (namedElement instanceof JSAttributeListOwner) {
      final JSAttributeList attributes = ((JSAttributeListOwner)namedElement).getAttributeList();
      if (attributes != null) {
        JSAttributeList.AccessType access = attributes.getAccessType();
        if (access == JSAttributeList.AccessType.PACKAGE_LOCAL) {
          return ActionScriptResolveUtil.isAccessibleFromCurrentActionScriptPackage(namedElement, element);
        }
        else if (access == JSAttributeList.AccessType.PRIVATE) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Parameters and destructuring parameters are always skipped, while variables outside any
   * function are always kept. Inside a function, variables initialized with this or an assignment
   * are skipped; those in an immediately called anonymous function are kept; those in a function
   * whose parent is a class are skipped; the rest are kept only when the initializer counts as
   * meaningful.
   */
  protected static boolean skipVariable(final PsiElement element) {
    if (element instanceof JSDestructuringParameter) return true;
    if (element instanceof JSVariable) {
      if (element instanceof JSParameter) return true;

      final JSFunction function = (JSFunction)PsiTreeUtil.getContextOfType(element, JSFunction.class);
      if (function == null) return false;

      final JSVariable variable = ((JSVariable)element);
      final JSExpression expression = variable.getInitializerOrStub();
      if (expression instanceof JSThisExpression || expression instanceof JSAssignmentExpression) return true;
      if (function instanceof JSFunctionExpression && ((JSFunctionExpression)function).isAnonymousFunctionCall()) return false;

      if (JSResolveUtil.findParent(function) instanceof JSClass) return true;
      return !JSSymbolUtil.isMeaningfulLocalVariableInitializer(expression);
    }
    return false;
  }

  protected @Unmodifiable @NotNull List<JSImplicitElement> getImplicitChildren(PsiElement element) {
    if (element instanceof JSImplicitElementProvider) {
      JSElementIndexingData indexingData = ((JSImplicitElementProvider)element).getIndexingData();
      // Providers without indexing data, or with no implicit elements, yield an empty list.
      Collection<JSImplicitElement> implicitElements = indexingData != null ? indexingData.getImplicitElements() : null;
      if (implicitElements != null) {
        // Only implicit elements without a user string are returned.
        return ContainerUtil.filter(implicitElements, it -> it.getUserString() == null);
      }
    }
    return Collections.emptyList();
  }

  /**
   * Subclasses override this to let array items be listed in fillChildrenElement; the base version
   * admits none.
   */
  protected boolean hasStructureElements(@Nullable PsiElement expression) {
    return false;
  }

  protected boolean shouldSkipProcess(@Nullable PsiElement element) {
    // Import declarations and TypeScript type parameter lists are neither named nor descended
    // into.
    return element instanceof ES6ImportDeclaration || element instanceof TypeScriptTypeParameterList;
  }

  protected void addElement(MultiMap<String, PsiElementWithNodeProvider> children,
                            PsiElementWithNodeProvider element,
                            String name) {
    // When the wrapped element resolves to a function whose name equals the key, the wrapper is
    // re-pointed at that function before storing, which changes its equals and hashCode.
    final JSFunctionItem function = JSPsiImplUtils.getPossibleFunction(element.getElement());
    final String elementName = JSPsiImplUtils.getNameOrComputedPropertyName(function, true);
    if (function != null && StringUtil.equals(name, elementName)) {
      element.setElement(function);
    }

    // A null name is stored under the anonymous-element label.
    final String key = name != null ? name : JSFormatUtil.getAnonymousElementPresentation();
    addKeyElement(children, element, key);
  }

  protected void addKeyElement(@NotNull MultiMap<String, PsiElementWithNodeProvider> children,
                               @NotNull PsiElementWithNodeProvider structureElement,
                               String key) {
    // Duplicates are detected with PsiElementWithNodeProvider.equals, so the same element with a
    // different node provider is still added.
    if (!children.get(key).contains(structureElement)) {
      children.putValue(key, structureElement);
    }
  }

  protected List<PsiElement> sortChildrenByImplicitElements(@NotNull @Unmodifiable final List<? extends PsiElement> value) {
    // The sort is stable, so implicit elements move to the end while every group keeps its order:
    // [implicit A, x, implicit B, y] becomes [x, y, A, B].
    return ContainerUtil.sorted(value, (e1, e2) -> {
      if (e1 instanceof JSImplicitElement && !(e2 instanceof JSImplicitElement)) {
        return 1;
      }
      if (e2 instanceof JSImplicitElement && !(e1 instanceof JSImplicitElement)) {
        return -1;
      }
      return 0;
    });
  }

  @NotNull
  protected List<StructureViewTreeElement> getInheritedForClass(@NotNull final JSClass parentClass,
                                                                @NotNull final Function<? super PsiElement, ? extends JSStructureViewElementBase> wrapper) {
    final Project project = parentClass.getProject();
    // Roots are the direct super classes, each class's supers are its children, and unique visits
    // a class shared by several paths only once. Each class is wrapped, its own children are
    // sorted per class, filtered by visibility from parentClass, then copied with the inherited
    // flag.
    return JBTreeTraverser.from((JSClass clazz) -> JBIterable.of(clazz.getSuperClasses()))
      .withRoots(JBIterable.of(parentClass.getSuperClasses()))
      .unique()
      .traverse(TreeTraversal.PLAIN_BFS)
      .map(wrapper)
      .flatten(element -> JBIterable.from(element.getOwnChildren()).sort(injectionAwareComparator(project)))
      .filter(child -> child instanceof JSStructureViewElementBase &&
                       isVisible(((JSStructureViewElementBase)child).getValue(), parentClass))
      .<StructureViewTreeElement>map(child -> ((JSStructureViewElementBase)child).copyWithInherited())
      .toList();
  }

  /**
   * Returns true whenever the element carries a node provider, even if there is no node factory or
   * no nodes were produced, so the caller treats the element as handled.
   */
  protected boolean collectExtensionElements(PsiElementWithNodeProvider elementWithNodeProvider,
                                             List<StructureViewTreeElement> result) {
    JSFrameworkSpecificNodeProvider nodeProvider = elementWithNodeProvider.getNodeProvider();
    JSNodeFactory nodeFactory = getNodeFactory();

    List<StructureViewTreeElement> nodes = null;
    if (nodeProvider != null && nodeFactory != null) {
      nodes = nodeProvider.getNodes(elementWithNodeProvider.getElement(), nodeFactory);
    }
    if (nodes != null && !nodes.isEmpty()) {
      result.addAll(nodes);
    }
    return nodeProvider != null;
  }

  /**
   * Mutates and returns this, allowing the call to be chained on a freshly created node.
   */
  public JSStructureViewElementBase withNodeProvider(JSFrameworkSpecificNodeProvider nodeProvider) {
    myNodeProvider = nodeProvider;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!super.equals(o)) return false;
    // Reached only when super.equals holds, which implies o is not null.
    if (getClass() != o.getClass()) return false;

    JSStructureViewElementBase element = (JSStructureViewElementBase)o;

    if (myInherited != element.myInherited) return false;
    // Anchors are resolved again on every call, so two nodes compare by their currently live
    // elements.
    if (!getAllElements().equals(element.getAllElements())) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Combines the same fields that equals compares, so equal nodes share a hash.
    result = 31 * result + getAllElements().hashCode();
    result = 31 * result + (myInherited ? 1 : 0);
    return result;
  }

  /**
   * Pairs a PSI element with the framework provider, if any, that claimed it. The element can be
   * replaced later, which changes equals and hashCode, so it is replaced before the pair is stored
   * in a collection, as addElement does.
   */
  public static class PsiElementWithNodeProvider {
    @NotNull
    private PsiElement myElement;
    @Nullable
    private JSFrameworkSpecificNodeProvider myNodeProvider;

    public PsiElementWithNodeProvider(@NotNull PsiElement element, @Nullable JSFrameworkSpecificNodeProvider nodeProvider) {
      myElement = element;
      myNodeProvider = nodeProvider;
    }

    /**
     * Leaves the node provider null, as for elements not claimed by any framework extension.
     */
    public PsiElementWithNodeProvider(@NotNull PsiElement element) {
      myElement = element;
    }

    @Nullable
    public JSFrameworkSpecificNodeProvider getNodeProvider() {
      return myNodeProvider;
    }

    @NotNull
    public PsiElement getElement() {
      return myElement;
    }

    public void setElement(@NotNull PsiElement element) {
      myElement = element;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      PsiElementWithNodeProvider that = (PsiElementWithNodeProvider)o;

      // Both fields must match, so the same element under two providers counts as two entries.
      if (!Objects.equals(myElement, that.myElement)) return false;
      if (!Objects.equals(myNodeProvider, that.myNodeProvider)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = myElement.hashCode();
      result = 31 * result + (myNodeProvider != null ? myNodeProvider.hashCode() : 0);
      return result;
    }
  }
}
