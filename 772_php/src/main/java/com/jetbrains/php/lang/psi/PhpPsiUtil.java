/*
 * Static helpers for navigating and editing the PHP PSI tree: climbing parents, scanning children
 * and siblings, testing element types, locating classes and doc comments, and deleting a list item
 * together with its separator. Most lookups take a Condition or an element type, and the parent
 * searches all end in the four-argument getParentByCondition. Parent walks go through stub
 * parents, so they can run on stub-backed elements without loading the AST. Results are not
 * stored, except the scope holder of a variable, which is cached until the next PSI modification.
 * Callers that delete elements must be allowed to change the PSI.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.codeInsight.PsiEquivalenceUtil;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.stubs.StubBuildCachedValuesManager;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.lang.documentation.phpdoc.BasicPhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocMethod;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpReferenceBase;
import com.jetbrains.php.lang.documentation.phpdoc.psi.stubs.PhpDocCommentStub;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.DoWhile;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.For;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpAttributesList;
import com.jetbrains.php.lang.psi.elements.PhpAttributesOwner;
import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpNamespaceReference;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpSwitch;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.While;
import com.jetbrains.php.lang.psi.elements.impl.PhpPsiElementImpl;
import com.jetbrains.php.lang.psi.stubs.PhpAttributeStub;
import com.jetbrains.php.lang.psi.stubs.PhpClassStub;
import com.jetbrains.php.lang.psi.stubs.PhpNamespaceStub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class PhpPsiUtil {
  /**
   * Matches the statements that getLoopStatement counts as one enclosing level each: switch and
   * the four loop kinds.
   */
  private static final Condition<PsiElement> LOOP_STATEMENTS = element -> element instanceof PhpSwitch || element instanceof For ||
                                                                          element instanceof While || element instanceof DoWhile ||
                                                                          element instanceof ForeachStatement;

  /**
   * Ready-made filters for the varargs sibling helpers, for example getNextSibling(e,
   * PSI_WHITE_SPACE_INSTANCEOF, PSI_COMMENT_INSTANCEOF) to step over layout and comments.
   */
  public static final Condition<PsiElement> PSI_COMMENT_INSTANCEOF = e -> e instanceof PsiComment;
  public static final Condition<PsiElement> PSI_WHITE_SPACE_INSTANCEOF = e -> e instanceof PsiWhiteSpace;
  public static final Condition<PsiElement> PSI_ERROR_ELEMENT_INSTANCEOF = e -> e instanceof PsiErrorElement;

  /**
   * Caches doGetScopeHolder per element under the "php.scopeHolder" key; because the result
   * depends on the global PSI modification count, any PSI change drops every cached scope holder.
   */
  private static final StubBuildCachedValuesManager.StubBuildCachedValueProvider<PhpScopeHolder, PsiElement> SCOPE_HOLDER_PROVIDER =
    new StubBuildCachedValuesManager.StubBuildCachedValueProvider<>("php.scopeHolder",
                                                                    variable -> CachedValueProvider.Result
                                                                        .create(doGetScopeHolder(variable),
                                                                                PsiModificationTracker.MODIFICATION_COUNT));

  /**
   * Walks backwards from element itself, skipping leaf nodes; the first composite element decides
   * the result, so a composite that is not a PhpPsiElement yields null rather than being passed
   * over.
   */
  @Nullable
  public static PhpPsiElement findPrevPhpPsiElement(PsiElement element) {
    while (element != null) {
      if (element.getNode() instanceof CompositeElement) {
        return element instanceof PhpPsiElement
               ? (PhpPsiElement)element
               : null;
      }
      element = element.getPrevSibling();
    }
    return null;
  }

  /**
   * Same as findPrevPhpPsiElement but walks forward: leaves are skipped, and the first composite
   * sibling (element included) is returned only if it is a PhpPsiElement.
   */
  @Nullable
  public static PhpPsiElement findNextPhpPsiElement(PsiElement element) {
    while (element != null) {
      if (element.getNode() instanceof CompositeElement) {
        return element instanceof PhpPsiElement
               ? (PhpPsiElement)element
               : null;
      }
      element = element.getNextSibling();
    }
    return null;
  }

  /**
   * Offsets of zero or less return null at once, so offset - 1 is never negative.
   */
  @Nullable
  public static PsiElement findFullPhpTagAtOffset(@Nullable PsiFile file, int offset) {
    if (offset <= 0 || file == null) {
      return null;
    }
    // Takes the element ending at the offset, so a caret placed right after the tag still finds
    // it.
    PsiElement openTagAt = file.findElementAt(offset - 1);

    // Only an opening-tag token whose text is exactly 5 characters long is returned; any other
    // length gives null.
    return isOfType(openTagAt, PhpTokenTypes.PHP_OPENING_TAG) && openTagAt.getTextLength() == 5 ? openTagAt : null;
  }

  /**
   * True for an identifier token with the text readonly, unless its PSI sits directly inside a
   * ParameterList; a null PSI also gives false.
   */
  public static boolean isReadonlyKeyword(ASTNode node) {
    if (isOfType(node, PhpTokenTypes.IDENTIFIER) && "readonly".equals(node.getText())) {
      final PsiElement psi = node.getPsi();

      return psi != null && !(psi.getParent() instanceof ParameterList);
    }

    return false;
  }

  private PhpPsiUtil() {

  }

  /**
   * Strict search with no stop condition; kept for existing callers.
   */
  @Deprecated
  @Contract(value = "null, _ -> null", pure = true)
  @Nullable
  public static <T extends PsiElement> T getParentByCondition(@Nullable PsiElement element, @NotNull final Condition<? super PsiElement> condition) {
    return getParentByCondition(element, true, condition, null);
  }

  /**
   * Same as the four-argument form with no stop condition.
   */
  @Deprecated
  @Contract(value = "null, _, _ -> null", pure = true)
  @Nullable
  public static <T extends PsiElement> T getParentByCondition(@Nullable PsiElement element,
                                                              boolean strict,
                                                              @NotNull final Condition<? super PsiElement> condition) {
    return getParentByCondition(element, strict, condition, null);
  }


  /**
   * Strict search: element itself is never returned, only its ancestors.
   */
  @Contract(value = "null, _ -> null", pure = true)
  @Nullable
  public static <T extends PsiElement> T getParentOfClass(@Nullable PsiElement element,
                                                                          @NotNull Class<T> aClass) {

    return getParentOfClass(element, true, aClass);
  }
  /**
   * Returns parent element of {@param aClass} type. If {@param strict} is TRUE, method will NOT return given {@param element} even if
   * it's instance of {@param aClass} class.
   */
  @Contract(value = "null, _, _ -> null", pure = true)
  @Nullable
  public static <T extends PsiElement> T getParentOfClass(@Nullable PsiElement element, boolean strict,
                                                                          @NotNull Class<T> aClass) {
    // When the requested class is an expression type, the climb stops at the first Statement, so
    // an expression is never matched outside the statement holding element.
    return getParentByCondition(element, strict, aClass::isInstance,
                                PhpExpression.class.isAssignableFrom(aClass) ? Statement.class::isInstance : null);
  }

  /**
   * Strict variant: starts from the parent of element.
   */
  @Contract(value = "null, _, _ -> null", pure = true)
  @Nullable
  public static <T extends PsiElement> T getParentByCondition(@Nullable PsiElement element, @NotNull Condition<? super PsiElement> condition,
                                                              @Nullable Condition<? super PsiElement> stopAt) {
    return getParentByCondition(element, true, condition, stopAt);
  }

  @Contract(value = "null, _, _, _ -> null", pure = true)
  @Nullable
  public static <T extends PsiElement> T getParentByCondition(@Nullable PsiElement element,
                                                              boolean strict,
                                                              @NotNull Condition<? super PsiElement> condition,
                                                              @Nullable Condition<? super PsiElement> stopAt) {
    // Core parent search used by the other parent lookups. Each step checks stopAt first, so an
    // element that matches both conditions yields null, not a result. Parents come from
    // PsiTreeUtil.getStubOrPsiParent, so stub-based elements are climbed through their stubs. The
    // walk ends at the containing PsiFile: the file itself is still tested against both
    // conditions, but its parents are not.
    PsiElement curElement;
    if (strict) {
      curElement = PsiTreeUtil.getStubOrPsiParent(element);
    }
    else {
      curElement = element;
    }
    while (curElement != null) {
      if (stopAt != null && stopAt.value(curElement)) {
        return null;
      }
      if (condition.value(curElement)) {
        //noinspection unchecked
        return (T)curElement;
      }
      // Ending at the file keeps the climb from leaving the file once the file fails the
      // condition.
      if (curElement instanceof PsiFile) {
        return null;
      }
      curElement = PsiTreeUtil.getStubOrPsiParent(curElement);
    }
    return null;
  }

  /**
   * Looks only at direct children. Leaf tokens can never match; stopAt is tested only on children
   * that did not match, so a matching child is added even if it would also satisfy stopAt.
   */
  @Contract(pure = true)
  @NotNull
  public static <T extends PsiElement> List<T> getChildren(@Nullable PsiElement element,
                                                           @NotNull Condition<? super PsiElement> condition,
                                                           @NotNull Condition<? super PsiElement> stopAt) {
    if (element == null) {
      return Collections.emptyList();
    }

    // The list is created on the first match; with no match the shared immutable empty list is
    // returned, so callers must not add to the result.
    List<T> result = null;
    PsiElement child = element.getFirstChild();
    while (child != null) {
      if (child.getNode() instanceof CompositeElement && condition.value(child)) {
        if (result == null) {
          result = new SmartList<>();
        }
        //noinspection unchecked
        result.add((T)child);
      }
      else if (stopAt.value(child)) {
        break;
      }

      child = child.getNextSibling();
    }

    return result != null ? result : Collections.emptyList();
  }

  @Contract(pure = true)
  @NotNull
  public static <T extends PsiElement> List<T> getChildren(@Nullable PsiElement element, @NotNull Condition<? super PsiElement> condition) {
    // A stop condition that never fires, so every direct composite child is tested.
    return getChildren(element, condition, e -> false);
  }

  /**
   * Unlike getChildren, this walks AST child nodes, so leaf tokens such as keywords and operators
   * can be returned; nodes without PSI are skipped.
   */
  @Contract(pure = true)
  @NotNull
  public static List<PsiElement> getChildrenOfType(@Nullable PsiElement element, @NotNull TokenSet set) {
    if (element == null) {
      return Collections.emptyList();
    }
    List<PsiElement> res = new ArrayList<>();
    ASTNode elementNode = element.getNode();
    if (elementNode == null) {
      return Collections.emptyList();
    }
    ASTNode child = elementNode.getFirstChildNode();
    while (child != null) {
      if (set.contains(child.getElementType())) {
        PsiElement psi = child.getPsi();
        if (psi != null) {
          res.add(psi);
        }
      }
      child = child.getTreeNext();
    }
    return res;
  }

  /**
   * Same walk as the TokenSet form but compares element types by identity with one type; the
   * element's own type is not tested.
   */
  @Contract(pure = true)
  @NotNull
  public static List<PsiElement> getChildrenOfType(@Nullable PsiElement element, @NotNull IElementType type) {
    if (element == null) {
      return Collections.emptyList();
    }
    List<PsiElement> res = new ArrayList<>();
    ASTNode elementNode = element.getNode();
    if (elementNode == null) {
      return Collections.emptyList();
    }
    ASTNode child = elementNode.getFirstChildNode();
    while (child != null) {
      if (child.getElementType() == type) {
        PsiElement psi = child.getPsi();
        if (psi != null) {
          res.add(psi);
        }
      }
      child = child.getTreeNext();
    }
    return res;
  }

  /**
   * Returns the first direct composite child accepted by condition; leaf tokens are never passed
   * to condition.
   */
  @Contract(value = "null, _ -> null", pure = true)
  @Nullable
  public static <T extends PsiElement> T getChildByCondition(@Nullable PsiElement element,
                                                             @NotNull Condition<? super PsiElement> condition) {
    if (element == null) {
      return null;
    }
    PsiElement child = element.getFirstChild();
    while (child != null) {
      if (child.getNode() instanceof CompositeElement && condition.value(child)) {
        //noinspection unchecked
        return (T)child;
      }
      child = child.getNextSibling();
    }
    return null;
  }

  /**
   * Delegates to ASTNode.findChildByType, which scans direct child nodes, leaves included, and
   * returns the first of that type.
   */
  @Contract(pure = true)
  @Nullable
  public static PsiElement getChildOfType(@Nullable PsiElement element, @NotNull IElementType type) {
    if (element == null) {
      return null;
    }
    ASTNode elementNode = element.getNode();
    if (elementNode != null) {
      ASTNode childNode = elementNode.findChildByType(type);
      if (childNode != null) {
        return childNode.getPsi();
      }
    }
    return null;
  }

  @Contract(pure = true)
  @Nullable
  public static PsiElement getChildOfType(@Nullable PsiElement element, @NotNull TokenSet typesSet) {
    if (element == null) {
      return null;
    }
    ASTNode elementNode = element.getNode();
    if (elementNode != null) {
      ASTNode childNode = elementNode.findChildByType(typesSet);
      if (childNode != null) {
        return childNode.getPsi();
      }
    }
    return null;
  }

  @Contract(pure = true)
  @Nullable
  public static PsiElement getChildOfType(@NotNull PsiElement element, @NotNull IElementType type, @NotNull PsiElement anchor) {
    ASTNode elementNode = element.getNode();
    ASTNode anchorNode = anchor.getNode();

    if (anchorNode == null) {
      return null;
    }

    // Starts at the node after anchor, so anchor itself is never returned; if anchor is the last
    // child the result is null.
    anchorNode = anchorNode.getTreeNext();
    if (elementNode != null && anchorNode != null) {
      ASTNode childNode = elementNode.findChildByType(TokenSet.create(type), anchorNode);
      if (childNode != null) {
        return childNode.getPsi();
      }
    }
    return null;
  }

  @Contract(pure = true)
  public static PhpPsiElement @NotNull [] getPhpPsiElementsInRange(@NotNull PsiElement beginRange, @NotNull PsiElement endRange) {
    List<PhpPsiElement> elements = new ArrayList<>();
    PsiElement curChild;
    if (beginRange == endRange) {
      return PhpPsiElement.EMPTY_ARRAY;
    }
    curChild = beginRange.getNextSibling();
    while (curChild != null && curChild != endRange) {
      if (curChild instanceof PhpPsiElement) {
        elements.add((PhpPsiElement)curChild);
      }
      curChild = curChild.getNextSibling();
    }
    if (elements.isEmpty()) {
      return PhpPsiElement.EMPTY_ARRAY;
    }
    return elements.toArray(PhpPsiElement.EMPTY_ARRAY);
  }

  /**
   * Returns the cached scope holder for variable, or null for a null input.
   */
  @Contract(pure = true)
  @Nullable
  public static PhpScopeHolder getScopeHolder(@Nullable PsiElement variable) {
    if (variable == null) {
      return null;
    }
    return StubBuildCachedValuesManager.getCachedValueStubBuildOptimized(variable, SCOPE_HOLDER_PROVIDER);
  }

  /**
   * A variable in a closure's use list belongs to the scope around the closure, not the closure
   * itself. So when the parent is a PhpUseList inside a Function, the search starts above that
   * Function. Otherwise it climbs from the variable strictly. A PhpDocMethod found as scope holder
   * is reported as null in both cases.
   */
  @Nullable
  private static PhpScopeHolder doGetScopeHolder(@NotNull PsiElement variable) {
    final PsiElement parent = variable.getParent();
    if (parent instanceof PhpUseList) {
      final PsiElement parentParent = parent.getParent();
      if (parentParent instanceof Function) {
        final PsiElement parentParentParent = parentParent.getParent();
        if (parentParentParent != null) {
          // The search from the Function's parent is not strict, so that parent is returned if it
          // is itself a scope holder.
          final PhpScopeHolder parentOfType = getParentByCondition(parentParentParent, PhpScopeHolder.INSTANCE_OF);
          return parentOfType instanceof PhpDocMethod ? null : parentOfType;
        }
      }
    }
    final PhpScopeHolder parentOfType = getParentByCondition(variable, PhpScopeHolder.INSTANCE_OF);
    return parentOfType instanceof PhpDocMethod ? null : parentOfType;
  }

  /**
   * Returns short version of use list if any or the emptySet.
   * The short version has the form {@code use ($param);}
   *
   * @return Variables defined in use-list, or the emptySet
   */
  @Contract(pure = true)
  @NotNull
  public static Collection<Variable> getUsedVariables(@NotNull Function function) {
    // Only the first use list among the function's direct composite children is read; its Variable
    // children are returned in source order.
    final PhpUseList useList = getChildByCondition(function, PhpUseList.INSTANCEOF);
    if (useList != null) {
      final List<Variable> children = getChildren(useList, Variable.INSTANCEOF);
      if (!children.isEmpty()) {
        return children;
      }
    }
    return Collections.emptySet();
  }

  /**
   * Returns statement for: while/for/do ... while/foreach/switch
   *
   * @param argument the number of enclosing loop levels to go up; values below 1 are treated as 1
   */
  @Contract(pure = true)
  @Nullable
  public static Statement getLoopStatement(@NotNull PhpPsiElement element, int argument) {
    // Levels below 1 become 1, so argument 0 or -3 finds the innermost enclosing statement.
    final int levels = argument <= 0 ? 1 : argument;
    int level = levels;
    // Each step stops at a scope holder, so counting never crosses a function or class boundary;
    // too many levels give null. With argument 2 inside a for loop nested in a while loop, the
    // first call finds the for, the loop runs once more and returns the while.
    Statement result = getParentByCondition(element, LOOP_STATEMENTS, PhpScopeHolder.INSTANCE_OF);
    while (result != null && --level > 0) {
      result = getParentByCondition(result, LOOP_STATEMENTS, PhpScopeHolder.INSTANCE_OF);
    }
    return result;
  }

  /**
   * Searches for first not-whitespace element between sibling element and given element or the given element if strict is false.
   *
   * @param element -- element to search sibling for
   * @return first not-whitespace element or null
   */
  @Contract(value = "null, _ -> null", pure = true)
  @Nullable
  public static PsiElement getPrevSiblingIgnoreWhitespace(@Nullable PsiElement element, boolean strict) {
    if (element == null) {
      return null;
    }
    PsiElement sibling = strict ? element.getPrevSibling() : element;
    while (sibling instanceof PsiWhiteSpace) {
      sibling = sibling.getPrevSibling();
    }
    return sibling;
  }

  /**
   * Searches for first not-whitespace element between sibling element and given element  or the given element if strict is false.
   *
   * @param element -- element to search sibling for
   * @return first not-whitespace element or null
   */
  @Contract(value = "null, _ -> null", pure = true)
  @Nullable
  public static PsiElement getNextSiblingIgnoreWhitespace(@Nullable PsiElement element, boolean strict) {
    if (element == null) {
      return null;
    }
    PsiElement sibling = strict ? element.getNextSibling() : element;
    while (sibling instanceof PsiWhiteSpace) {
      sibling = sibling.getNextSibling();
    }
    return sibling;
  }

  @Contract(pure = true)
  @SafeVarargs
  @Nullable
  public static PsiElement getNextSibling(@NotNull PsiElement element, Condition<PsiElement> @NotNull ... ignored) {
    PsiElement sibling = element.getNextSibling();
    while (sibling != null && appliesAtLeastOne(sibling, ignored)) {
      sibling = sibling.getNextSibling();
    }
    return sibling;
  }

  @Contract(pure = true)
  @SafeVarargs
  @Nullable
  public static PsiElement getPrevSibling(@Nullable PsiElement element, Condition<PsiElement> @NotNull ... ignored) {
    if (element == null) {
      return null;
    }
    PsiElement sibling = element.getPrevSibling();
    while (sibling != null && appliesAtLeastOne(sibling, ignored)) {
      sibling = sibling.getPrevSibling();
    }
    return sibling;
  }

  @Contract(pure = true)
  public static boolean appliesAtLeastOne(@NotNull PsiElement child, Condition<PsiElement> @NotNull ... conditions) {
    for (Condition<PsiElement> condition : conditions) {
      if (condition.value(child)) {
        return true;
      }
    }
    return false;
  }

  @Contract(pure = true)
  @Nullable
  public static <T extends PsiElement> T getNextSiblingByCondition(@Nullable PsiElement element,
                                                                   @NotNull Condition<? super PsiElement> condition) {
    if (element == null) {
      return null;
    }
    PsiElement sibling = element.getNextSibling();
    while (sibling != null) {
      if (condition.value(sibling)) {
        //noinspection unchecked
        return (T)sibling;
      }
      sibling = sibling.getNextSibling();
    }
    return null;
  }

  @Contract(pure = true)
  @Nullable
  public static <T extends PsiElement> T getPrevSiblingByCondition(@NotNull PsiElement element,
                                                                   @NotNull Condition<? super PsiElement> condition) {
    PsiElement sibling = element.getPrevSibling();
    while (sibling != null) {
      if (condition.value(sibling)) {
        //noinspection unchecked
        return (T)sibling;
      }
      sibling = sibling.getPrevSibling();
    }
    return null;
  }

  @Contract(pure = true)
  @Nullable
  public static PsiElement findNextSiblingOfAnyType(@NotNull PsiElement element, IElementType @NotNull ... types) {
    ASTNode elementNode = element.getNode();
    if (elementNode == null) {
      return null;
    }
    ASTNode curNext = elementNode.getTreeNext();
    while (curNext != null) {
      final IElementType curType = curNext.getElementType();
      for (IElementType type : types) {
        if (curType.equals(type)) {
          return curNext.getPsi();
        }
      }
      curNext = curNext.getTreeNext();
    }
    return null;
  }

  @Contract(pure = true)
  @Nullable
  public static PsiElement findPrevSiblingOfAnyType(@Nullable PsiElement element, IElementType... types) {
    ASTNode elementNode = element != null ? element.getNode() : null;
    if (elementNode == null) {
      return null;
    }
    ASTNode curPrev = elementNode.getTreePrev();
    while (curPrev != null) {
      final IElementType curType = curPrev.getElementType();
      for (IElementType type : types) {
        if (curType.equals(type)) {
          return curPrev.getPsi();
        }
      }
      curPrev = curPrev.getTreePrev();
    }
    return null;
  }

  @Contract(value = "null, _ -> false", pure = true)
  public static boolean isOfType(@Nullable PsiElement element, IElementType @NotNull ... aType) {
    final IElementType elementType = PsiUtilCore.getElementType(element);
    return elementType != null && ArrayUtil.contains(elementType, aType);
  }

  @Contract(value = "null, _ -> false", pure = true)
  public static boolean isOfType(@Nullable ASTNode node, IElementType @NotNull ... aType) {
    // Same membership test as the PsiElement form, on an AST node.
    final IElementType elementType = PsiUtilCore.getElementType(node);
    return elementType != null && ArrayUtil.contains(elementType, aType);
  }

  @Contract(value = "null, _ -> false", pure = true)
  public static boolean isOfType(@Nullable PsiElement element, @NotNull final IElementType type) {
    return PsiUtilCore.getElementType(element) == type;
  }

  @Contract(value = "null, _ -> false", pure = true)
  public static boolean isOfType(@Nullable ASTNode node, @NotNull final IElementType type) {
    return PsiUtilCore.getElementType(node) == type;
  }

  @Contract(value = "null, _ -> false", pure = true)
  public static boolean isOfType(@Nullable PsiElement element, @NotNull final TokenSet types) {
    return types.contains(PsiUtilCore.getElementType(element));
  }

  @Contract(value = "null, _ -> false", pure = true)
  public static boolean isOfType(@Nullable ASTNode node, @NotNull final TokenSet types) {
    return types.contains(PsiUtilCore.getElementType(node));
  }

  @Contract(pure = true)
  @NotNull
  public static <T extends PsiElement> T getOuterParentOfType(@NotNull T element, @NotNull final Class<T> parentType) {
    // Climbs from element itself while the parent is still a parentType and returns the topmost of
    // that run. For a chain C inside B inside A where C and B are parentType and A is not,
    // starting at C gives B.
    return getParentByCondition(element, false, e -> !parentType.isInstance(e.getParent()));
  }

  /**
   * Looks for element of {@code clazz} type in file that starts at {@code startOffset} and ends not later than {@code endOffset}.
   *
   * @param first     if {@code true} return the first element that matches criteria otherwise return the last one
   * @param strictEnd if {@code true} found element must end exactly at {@code endOffset}
   * @return found element or {@code null}
   */
  @Contract(pure = true)
  @Nullable
  public static <T extends PsiElement> T findElementOfClassAtRange(@NotNull PsiFile file,
                                                                   int startOffset,
                                                                   int endOffset,
                                                                   @NotNull Class<T> clazz,
                                                                   boolean first,
                                                                   boolean strictEnd) {

    FileViewProvider viewProvider = file.getViewProvider();

    T result = null;

    for (Language lang : viewProvider.getLanguages()) {
      PsiElement elementAt = viewProvider.findElementAt(startOffset, lang);
      // Non-strict, so the element at startOffset counts if it is itself a clazz.
      T run = getParentOfClass(elementAt, false, clazz);
      T prev = run;
      while (run != null && run.getTextRange().getStartOffset() == startOffset && run.getTextRange().getEndOffset() <= endOffset) {
        prev = run;
        // With strictEnd, the walk stops early only once the end matches exactly and first is set;
        // otherwise it continues outward to look for an exact end.
        if ((strictEnd ? (run.getTextRange().getEndOffset() == endOffset && first) : first)) {
          break;
        }
        run = getParentOfClass(run, clazz);
      }
      // prev holds the last candidate accepted by the loop, or the first lookup when the loop
      // never ran, so its range is checked again before it is used.
      if (prev != null && !(strictEnd && prev.getTextRange().getEndOffset() != endOffset)) {
        int elementStartOffset = prev.getTextRange().getStartOffset();
        int elementEndOffset = prev.getTextRange().getEndOffset();

        if (elementStartOffset == startOffset &&
            elementEndOffset <= endOffset &&
            (result == null || result.getTextRange().getEndOffset() < elementEndOffset)) {
          result = prev;
        }
      }
    }
    return result;
  }

  @Contract(pure = true)
  @Nullable
  public static PhpClass findClass(@NotNull PhpFile file, @NotNull Condition<? super PhpClass> condition) {
    // Returns one matching class; because findClasses collects into a HashSet, the one picked
    // among several matches is not tied to source order.
    return ContainerUtil.getFirstItem(findClasses(file, condition));
  }

  @Contract(pure = true)
  @NotNull
  public static Collection<PhpClass> findClasses(@NotNull PhpFile file, @NotNull Condition<? super PhpClass> condition) {
    // Uses the green stub when the file has one, so the AST is not loaded; otherwise reads the
    // parsed file's top-level definitions. The stub path looks at classes directly under the file
    // and one level inside namespace stubs.
    return ((PsiFileImpl)file).withGreenStubOrAst(
      fileStub -> {
        Set<PhpClass> classes = new HashSet<>();
        for (Object fileChildStub : fileStub.getChildrenStubs()) {
          if (fileChildStub instanceof PhpClassStub) {
            PhpClass phpClass = (PhpClass)((PhpClassStub)fileChildStub).getPsi();
            if (condition.value(phpClass)) {
              classes.add(phpClass);
            }
          }
          else if (fileChildStub instanceof PhpNamespaceStub) {
            for (StubElement namespaceChildStub : ((PhpNamespaceStub)fileChildStub).getChildrenStubs()) {
              if (namespaceChildStub instanceof PhpClassStub) {
                PhpClass phpClass = (PhpClass)((PhpClassStub)namespaceChildStub).getPsi();
                if (condition.value(phpClass)) {
                  classes.add(phpClass);
                }
              }
            }
          }
        }
        // An empty search returns the shared immutable empty set, not the HashSet.
        return !classes.isEmpty() ? classes : Collections.emptySet();
      },
      ast -> {
        Set<PhpClass> classes = new HashSet<>();
        for (PhpNamedElement element : file.getTopLevelDefs().values()) {
          if (element instanceof PhpClass && condition.value((PhpClass)element)) {
            classes.add((PhpClass)element);
          }
        }
        return !classes.isEmpty() ? classes : Collections.emptySet();
      }
    );
  }

  @Contract(pure = true)
  @NotNull
  public static Collection<PhpClass> findAllClasses(@NotNull PhpFile file) {
    // Accepts every class, so the result is all classes findClasses can see.
    return findClasses(file, Conditions.alwaysTrue());
  }

  @Contract(pure = true)
  @NotNull
  public static Collection<PhpClass> findAllClasses(@NotNull PsiFile file) {
    // Files that are not PhpFile give an empty list.
    return file instanceof PhpFile ? findAllClasses((PhpFile)file) : Collections.emptyList();
  }

  @Contract(value = "null -> null", pure = true)
  public static @Nullable PhpReference getClassReferenceAt(@Nullable PsiElement element) {
    // Same search as getClassBaseReferenceAt, with null when the found reference is not a
    // PhpReference.
    return ObjectUtils.tryCast(getClassBaseReferenceAt(element), PhpReference.class);
  }

  @Contract(value = "null -> null", pure = true)
  public static @Nullable PhpReferenceBase getClassBaseReferenceAt(@Nullable PsiElement element) {
    if (element == null) return null;
    // Non-strict, so element itself is accepted when it is a PhpReferenceBase; only the nearest
    // such reference is considered.
    PhpReferenceBase classReference = getParentOfClass(element, false, PhpReferenceBase.class);
    // The reference counts only when a PhpNamespaceReference lies somewhere below it; the strict
    // flag keeps the reference itself from counting.
    if (classReference != null && PsiTreeUtil.findChildOfType(classReference, PhpNamespaceReference.class, true) != null) {
      return classReference;
    }
    return null;
  }

  /**
   * Returns doc comment before the element or in its attribute list.
   * If the doc comment has only plugin specific directives ({@link BasicPhpDocUtil#hasOnlyNoInspectionTag}), it may be skipped in search,
   * and doc comment before the next element may be returned.
   * Argument {@code element} is not included in search.
   *
   * @param element an element for which we are looking for a phpdoc. It could be a statement (e.g. declaration of class/function)
   */
  @Contract(pure = true)
  @Nullable
  public static PhpDocComment getDocCommentFor(@NotNull PhpPsiElement element) {
    return getDocCommentFor(element, e -> e);
  }

  /**
   * Returns doc comment before the element or in its attribute list.
   * If the doc comment has only plugin specific directives ({@link BasicPhpDocUtil#hasOnlyNoInspectionTag}), it may be skipped in search,
   * and doc comment before the next element may be returned.
   * {@code element} is not included in search.
   *
   * @param element          an element for which we are looking for a phpdoc. It could be a statement (e.g. declaration of class/function)
   * @param docHolderExtractor returns a {@link PsiElement} that contains a {@link PhpDocComment}.
   */
  @Contract(pure = true)
  @Nullable
  public static PhpDocComment getDocCommentFor(@NotNull PhpPsiElement element,
                                               @NotNull NullableFunction<? super @NotNull PhpPsiElement, ? extends @Nullable PhpPsiElement> docHolderExtractor) {
    // Doc comments are looked up for declarations, so a file never has one.
    if (element instanceof PsiFile) {
      return null;
    }
    // When a green stub exists, the answer comes only from stubs and docHolderExtractor is not
    // used. First comes the stub just before this one in the parent's child list, then a doc
    // comment stub among the element's own children when it also has an attribute stub.
    if (element instanceof StubBasedPsiElementBase) {
      final StubElement elementStub = ((StubBasedPsiElementBase)element).getGreenStub();
      if (elementStub != null) {
        PhpPsiSupportService service = PhpPsiSupportService.getInstance();
        if (service.isStubWithoutDocComment(elementStub)) {
          return null;
        }
        StubElement parent = elementStub.getParentStub();
        if (parent != null) {
          List<StubElement> children = parent.getChildrenStubs();
          // indexOf gives -1 if the stub is missing and 0 for the first child; both fail the i > 0
          // test, so no earlier sibling is read.
          int i = children.indexOf(elementStub);
          PhpDocComment comment = i > 0 ? ObjectUtils.tryCast(children.get(i - 1).getPsi(), PhpDocComment.class) : null;
          if (comment != null) return comment;
        }
        List<StubElement> childrenStubs = elementStub.getChildrenStubs();
        if (ContainerUtil.exists(childrenStubs, PhpAttributeStub.class::isInstance)) {
          StubElement docCommentStub = ContainerUtil.find(childrenStubs, PhpDocCommentStub.class::isInstance);
          if (docCommentStub != null) {
            return ObjectUtils.tryCast(docCommentStub.getPsi(), PhpDocComment.class);
          }
        }
        // Once a stub exists, the AST search below is skipped even when no comment was found.
        return null;
      }
    }
    // Without a stub, the doc comment is searched for around the holder chosen by
    // docHolderExtractor; the default extractor returns element unchanged. A null holder gives
    // null from the sibling search and fails the attribute check.
    PhpPsiElement docHolder = docHolderExtractor.fun(element);
    PhpDocComment comment = getPrevPsiSiblingSkippingCommentsWithOnlyNoInspectionTag(docHolder);
    if (comment != null) {
      return comment;
    }

    // With attributes, the comment can sit inside the holder after its attribute lists, so the
    // children are scanned from the first child past whitespace and attribute lists.
    if (docHolder instanceof PhpAttributesOwner && !((PhpAttributesOwner)docHolder).getAttributes().isEmpty()) {
      return ObjectUtils.tryCast(getNextSibling(docHolder.getFirstChild(), e -> e instanceof PsiWhiteSpace ||
                                                                                e instanceof PhpAttributesList), PhpDocComment.class);
    }

    return null;
  }

  @Nullable
  private static PhpDocComment getPrevPsiSiblingSkippingCommentsWithOnlyNoInspectionTag(@Nullable PsiElement searchFrom) {
    if (searchFrom == null) {
      return null;
    }

    PhpPsiElement prevPsiSibling = PhpPsiElementImpl.findPrevPhpPsiElement(searchFrom.getPrevSibling());
    // Attribute lists and doc comments holding only the no-inspection tag are stepped over, so a
    // real doc comment placed before them is still found.
    while (prevPsiSibling instanceof PhpAttributesList ||
           prevPsiSibling instanceof PhpDocComment && BasicPhpDocUtil.hasOnlyNoInspectionTag((PhpDocComment)prevPsiSibling)) {
      prevPsiSibling = prevPsiSibling.getPrevPsiSibling();
    }

    return ObjectUtils.tryCast(prevPsiSibling, PhpDocComment.class);
  }

  @NotNull
  public static String getLiteralText(@NotNull PsiElement element) {
    // Underscore digit separators are removed from numeric literals, also when the number is the
    // operand of a unary expression: "1_000" gives "1000", "-1_000" gives "-1000". Any other
    // element returns its text unchanged.
    return isOfType(element, PhpElementTypes.NUMBER) ||
           (element instanceof UnaryExpression && isOfType(((UnaryExpression)element).getValue(), PhpElementTypes.NUMBER))
           ? element.getText().replaceAll("_+", "")
           : element.getText();
  }

  @Nullable
  public static PsiElement unparenthesize(@Nullable PsiElement element) {
    // Only a ParenthesizedExpression is replaced by its extract() result; anything else, null
    // included, is returned as is.
    return element instanceof ParenthesizedExpression ? ((ParenthesizedExpression)element).extract() : element;
  }

  @Nullable
  public static <T extends PsiElement> T getNthChildOfClass(@Nullable PsiElement element, int index, Class<? extends T> aClass) {
    // Negative indices give null without scanning.
    if (index < 0) {
      return null;
    }

    if (element == null) {
      return null;
    }
    int counter = 0;
    for (PsiElement cur = element.getFirstChild(); cur != null; cur = cur.getNextSibling()) {
      // Short-circuit evaluation makes the counter grow only for instances of aClass, so index
      // counts matching children only: index 1 returns the second aClass child, whatever lies
      // between.
      if (aClass.isInstance(cur) && counter++ == index) {
        return aClass.cast(cur);
      }
    }
    return null;
  }

  /**
   * True for a static field reference whose name text does not begin with '$'; a null reference or
   * a missing name node gives false.
   */
  public static boolean classConstantReferenceViaVariable(@Nullable FieldReference fieldReference) {
    ASTNode nameNode = fieldReference != null ? fieldReference.getNameNode() : null;

    return nameNode != null && fieldReference.isStatic() && !StringUtil.startsWithChar(nameNode.getText(), '$');
  }

  public static boolean isArgumentUnpacking(@Nullable PsiElement argument) {
    // Checks the sibling directly before the argument, with no whitespace skipping, for the
    // variadic operator token.
    return argument != null && isOfType(argument.getPrevSibling(), PhpTokenTypes.opVARIADIC);
  }

  /**
   * True if callable is a first-class callable (e.g., {@code "strlen"(...)} or {@code foo()(...)}).
   */
  public static boolean isPartialFunctionApplication(@NotNull PhpCallableFunction callable) {
    // One placeholder argument is enough; a call with no parameters gives false.
    for (PsiElement parameter : callable.getParameters()) {
      if (isOfType(parameter, PhpElementTypes.PARTIAL_ARGUMENT_PLACEHOLDER)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public static ASTNode getLastChildByType(@NotNull final ASTNode astNode, final IElementType type) {
    // Scans AST children from the last one backwards, leaves included, and compares types by
    // identity.
    for (ASTNode element = astNode.getLastChildNode(); element != null; element = element.getTreePrev()) {
      if (element.getElementType() == type) {
        return element;
      }
    }
    return null;
  }

  @NotNull
  @Unmodifiable
  public static <T extends PsiElement> Collection<T> findChildrenNonStrict(PsiElement element, Class<? extends T> aClass) {
    // Adds element itself, placed first, when it is an aClass, to the descendants found by
    // PsiTreeUtil; the union result cannot be modified.
    Collection<T> children = PsiTreeUtil.findChildrenOfType(element, aClass);

    if (aClass.isInstance(element)) {
      return ContainerUtil.union(Collections.singleton(aClass.cast(element)), children);
    }
    else {
      return children;
    }
  }

  public static boolean areElementsEquivalent(@Nullable PsiElement first, @Nullable PsiElement second) {
    // A null on either side gives false, even when both are null.
    if (first == null || second == null) {
      return false;
    }
    // The resolved-element comparator accepts every pair, and the last argument makes comments
    // insignificant to the comparison.
    return PsiEquivalenceUtil.areEquivalent(first, second, (o1, o2) -> true, null, null, false);
  }

  @Nullable
  public static <T extends PsiElement> T getOnlyPsiChild(@Nullable Statement statement, Class<T> childClass) {
    if (statement != null) {
      PhpPsiElement child = statement.getFirstPsiChild();
      if (childClass.isInstance(child)) {
        PsiElement semicolon = getNextSiblingIgnoreWhitespace(child, true);
        if (isOfType(semicolon, PhpTokenTypes.opSEMICOLON) && semicolon == statement.getLastChild()) {
          return childClass.cast(child);
        }
      }
    }
    return null;
  }

  @Contract(value = "null, _ -> null", pure = true)
  @Nullable
  public static <T extends PsiElement> T getChildOfClass(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    // Only direct composite children are tested; the first instance of aClass is returned.
    return getChildByCondition(element, aClass::isInstance);
  }

  /**
   * @return the identifier range relative to {@code element}, without a leading '$'
   */
  @NotNull
  public static TextRange getVariableIdentifierRange(@NotNull TextRange range, @NotNull PsiElement element) {
    // For a named element with a name node, the incoming range is replaced by the name node's
    // range made relative to the element start. With the element starting at 100 and the name at
    // 100 to 104 the range is 0 to 4; if the character at 0 is '$' the result is 1 to 4.
    if (element instanceof PhpNamedElement) {
      ASTNode node = ((PhpNamedElement)element).getNameNode();
      if (node != null) {
        int offset = element.getTextRange().getStartOffset();
        TextRange nodeRange = node.getTextRange();
        // The name node must lie inside the element, or the relative offsets would be negative.
        assert nodeRange.getStartOffset() >= offset;
        range = new TextRange(nodeRange.getStartOffset() - offset, nodeRange.getEndOffset() - offset);
      }
    }
    // Skip the leading '$' of a variable name
    return element.getTextLength() > range.getStartOffset() && element.getText().charAt(range.getStartOffset()) == '$'
           ? new TextRange(range.getStartOffset() + 1, range.getEndOffset())
           : range;
  }

  /**
   * A null delivery type becomes a null set, which removes only the element without touching
   * separators.
   */
  public static void removeStatementWithDelivery(@NotNull PsiElement element, @Nullable IElementType delivery) {
    removeStatementWithDelivery(element, delivery != null ? TokenSet.create(delivery) : null, true);
  }

  public static void removeStatementWithDelivery(@NotNull PsiElement element, @Nullable TokenSet delivery) {
    // Deletes the parent too when element is its only child.
    removeStatementWithDelivery(element, delivery, true);
  }

  public static void removeStatementWithDelivery(@NotNull PsiElement element, @Nullable TokenSet delivery, boolean deleteParent) {
    // Removes element from its parent along with one adjacent delivery token, such as a separator
    // in a list. With delivery set to commas in "a, b, c", removing b deletes the comma before it
    // and the whitespace in front of that comma, giving "a, c". Removing a, which has no comma
    // before it, deletes a through the following comma and the whitespace after it.
    PsiElement parentElement = element.getParent();
    // An element without a parent cannot be removed through it, so nothing happens.
    if (parentElement == null) {
      return;
    }

    if (delivery == null) {
      parentElement.deleteChildRange(element, element);
      return;
    }
    // A sole child leaves nothing to separate, so either the parent or only the element is
    // deleted, according to deleteParent.
    if (parentElement.getChildren().length == 1 && parentElement.getChildren()[0] == element) {
      if (deleteParent) {
        parentElement.delete();
      }
      else {
        element.delete();
      }
      return;
    }

    // The separator before the element is tried first, so a middle item takes its leading
    // separator and the trailing one stays for the next item.
    PsiElement prevElement = getPrevSiblingIgnoreWhitespace(element, true);
    if (isOfType(prevElement, delivery)) {
      // getPrevSibling with no conditions is the plain previous sibling, so at most one whitespace
      // run before the separator is included in the deletion.
      PsiElement prevPrevElement = getPrevSibling(prevElement);
      parentElement.deleteChildRange(prevPrevElement instanceof PsiWhiteSpace ? prevPrevElement : prevElement, element);
    }
    else {
      // If no delivery token is found on either side, nothing is deleted.
      PsiElement nextElement = getNextSiblingIgnoreWhitespace(element, true);
      if (isOfType(nextElement, delivery)) {
        PsiElement nextNextElement = getNextSibling(nextElement);
        parentElement.deleteChildRange(element, nextNextElement instanceof PsiWhiteSpace ? nextNextElement : nextElement);
      }
    }
  }
}
