/*
 * Suggests property names after `->` from object shapes declared in PHPDoc tags, attributes or
 * inferred types, rather than from class members. For a caret inside a non-static field access,
 * findParent walks back to the base expression of the `->` chain and collects each intermediate
 * property as a key in a deque, ordered left to right. Shapes are then gathered for that base and
 * narrowed through the deque by PhpArrayShapeIndexCompletionProvider. The public getObjectShapes
 * overloads run the same lookup but skip the variable-based sources that only completion uses.
 */
package com.jetbrains.php.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.PhpIcons;
import com.jetbrains.php.completion.insert.PhpReferenceInsertHandler;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocProperty;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocVariable;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.ArrayIndex;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpAttributesOwner;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ClassReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpObjectShapeTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.shapes.PhpDocArrayShapeProvider;
import com.jetbrains.php.lang.psi.stubs.indexes.PhpFieldIndex;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpAnyExpressionArgument;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgument;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpShapeEntriesIndex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpObjectShapeCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    // This is a strict search: the caret's own leaf is skipped and the nearest enclosing
    // FieldReference, the access being typed, is taken.
    FieldReference fieldReference = PhpPsiUtil.getParentOfClass(parameters.getPosition(), true, FieldReference.class);

    // Static accesses such as `Foo::$bar` get no suggestions here.
    if (fieldReference == null || fieldReference.isStatic()) {
      return;
    }

    Collection<PhpShapeEntriesIndex.PhpShapeEntry> shapes = getObjectShapesForCompletion(fieldReference);

    // Each shape entry becomes one lookup item, and entries with the same key from different
    // sources are not merged here.
    List<PhpLookupElement> elements = ContainerUtil.map(shapes, shape -> createLookupElement(shape, fieldReference.getProject()));

    result.addAllElements(elements);
  }

  //try to go to parent access if matches
  @Nullable
  public static PhpPsiElement findParent(@NotNull FieldReference fieldReference, ArrayDeque<PhpExpectedFunctionArgument> parentAccesses) {
    // Walks left from the typed access. For `$a->b->c->d` it adds the key for c and then b at the
    // front, giving [b, c], and returns `$a`, so shapes on `$a` are narrowed by b and then c. It
    // returns null when there is no left-hand expression.
    PhpPsiElement parent = fieldReference.getClassReference();

    if (parent == null) {
      return null;
    }

    while (parent instanceof FieldReference) {
      fieldReference = (FieldReference)parent;

      parentAccesses.addFirst(PhpShapeEntriesIndex.createKeyForObjectShape(fieldReference));
      parent = fieldReference.getClassReference();
    }

    // `($x)->y` is handled like `$x->y`.
    if (parent instanceof ParenthesizedExpression) {
      parent = ((ParenthesizedExpression)parent).extract();
    }


    // A `$this` base has no declaration to read shapes from, so the first property becomes the
    // start and its key is dropped from the deque; for `$this->b->c` that start is b. For a plain
    // `$this->x` this returns the input itself, which the caller treats as no result.
    if (PhpLangUtil.isThisReference(parent)) {
      parentAccesses.poll();

      return fieldReference;
    }

    // For `(new Foo())->x` the class reference is returned, and resolveLocal later maps it to
    // Foo's constructors.
    if (parent instanceof NewExpression) {
      return ((NewExpression)parent).getClassReference();
    }

    return parent;
  }

  /**
   * Keys are stored with their quotes, e.g. `'name'`, so they are unquoted before becoming the
   * lookup string, and the shape's type is shown beside each one.
   */
  @NotNull
  private static PhpLookupElement createLookupElement(@NotNull PhpShapeEntriesIndex.PhpShapeEntry objectShape, @NotNull
                                                      Project project) {
    String key = StringUtil.unquoteString(objectShape.getKey().getValue());
    PhpType type = objectShape.getType();

    return PhpLookupElement.createKeywordLookupElement(key, PhpFieldIndex.KEY, PhpIcons.FIELD, type, project, PhpReferenceInsertHandler.getInstance());
  }

  /**
   * Resolves within the local scope only, and returns nothing for a non-reference. When a class
   * reference should resolve to a constructor, it yields each resolved class's own constructors
   * instead, so shapes declared on a constructor apply to `new Foo()`.
   */
  private static Collection<? extends PhpNamedElement> resolveLocal(@NotNull PsiElement element) {
    PhpReference reference = ObjectUtils.tryCast(element, PhpReference.class);

    if (reference == null) {
      return Collections.emptyList();
    }


    if (!ClassReferenceImpl.shouldResolveToConstructor(reference)) {
      return reference.resolveLocal();
    }

    return StreamEx
      .of(reference.resolveLocal())
      .select(PhpClassImpl.class)
      .flatMap(c -> PhpClassImpl.getOwnConstructors(c).getMethods().stream())
      .collect(Collectors.toList());
  }

  public static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getObjectShapesInner(@NotNull PsiElement element) {
    return ContainerUtil.flatMap(resolveLocal(element), e -> getObjectShapes((PhpNamedElement)e));
  }

  /**
   * For a doc property or doc variable, the only source is its enclosing doc tag, and the search
   * for it stops at the doc comment. Other elements contribute all their doc tags and, when they
   * can carry attributes, the shape-index entries for them.
   */
  public static List<PhpShapeEntriesIndex.PhpShapeEntry> getObjectShapes(@NotNull PhpNamedElement value) {
    List<PhpShapeEntriesIndex.PhpShapeEntry> objectShapes = new ArrayList<>();

    if (value instanceof PhpDocProperty || value instanceof PhpDocVariable) {
      PhpDocTag tag = PhpPsiUtil.getParentByCondition(value, PhpDocTag.INSTANCEOF, PhpDocComment.INSTANCEOF);

      objectShapes.addAll(PhpDocArrayShapeProvider.getObjectShapesFromDoc(tag));
    }
    else {
      objectShapes.addAll(ContainerUtil.flatMap(value.getDocTags(), tag -> PhpDocArrayShapeProvider.getObjectShapesFromDoc(tag)));

      if (value instanceof PhpAttributesOwner) {
        objectShapes.addAll(PhpShapeEntriesIndex.getObjectShapes((PhpAttributesOwner)value));
      }
    }

    return objectShapes;
  }

  public static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getObjectShapes(FieldReference fieldReference) {
    return getObjectShapes(fieldReference, false);
  }

  /**
   * This completion variant also consults foreach values and variables that were assigned from
   * array items.
   */
  static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getObjectShapesForCompletion(FieldReference fieldReference) {
    return getObjectShapes(fieldReference, true);
  }

  /**
   * When the base yields nothing after narrowing, a second try starts from the nearest
   * FieldReference around the base within its statement. The first access key is removed first,
   * because that access is now the starting point.
   */
  private static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getObjectShapes(FieldReference fieldReference, boolean completionLookup) {
    ArrayDeque<PhpExpectedFunctionArgument> parentAccesses = new ArrayDeque<>();

    PsiElement parent = findParent(fieldReference, parentAccesses);

    // A null result means there is no left-hand expression; getting the input back means a bare
    // `$this->x`.
    if (parent == null || parent == fieldReference) {
      return Collections.emptyList();
    }

    Collection<PhpShapeEntriesIndex.PhpShapeEntry> objectShapes = getObjectShapes(parent, parentAccesses, completionLookup);

    if (!objectShapes.isEmpty()) {
      return objectShapes;
    }

    FieldReference firstFieldReference = PhpPsiUtil.getParentByCondition(parent, FieldReference.INSTANCEOF, Statement.INSTANCEOF);

    if (firstFieldReference == null) {
      return Collections.emptyList();
    }

    parentAccesses.poll();

    objectShapes.addAll(getObjectShapes(firstFieldReference, parentAccesses, completionLookup));

    return objectShapes;
  }

  public static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getObjectShapes(@NotNull PsiElement element,
                                                                               ArrayDeque<PhpExpectedFunctionArgument> parentAccesses) {
    return getObjectShapes(element, parentAccesses, false);
  }

  /**
   * Gathers candidate shapes from every source for the element, then keeps only those reached by
   * following the deque's keys in order.
   */
  private static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getObjectShapes(@NotNull PsiElement element,
                                                                                ArrayDeque<PhpExpectedFunctionArgument> parentAccesses,
                                                                                boolean completionLookup) {
    Collection<PhpShapeEntriesIndex.PhpShapeEntry> objectShapes = new ArrayList<>(getObjectShapesInner(element));
    objectShapes.addAll(PhpObjectShapeTypeProvider.objectShapesFromTypes(element));

    // When the base is an array item such as `$arr['k']`, it contributes the object shapes nested
    // under key k of the array's shape.
    if (element instanceof ArrayAccessExpression) {
      objectShapes.addAll(getShapesFromArrayAccess(element, completionLookup));
    }

    // These sources are tried only during completion, never through the public overloads.
    if (completionLookup) {
      if (element instanceof Variable variable) {
        objectShapes.addAll(getShapesFromForeachValue(variable));
        objectShapes.addAll(getShapesFromAssignedArrayItem(variable));
      }
    }

    return PhpArrayShapeIndexCompletionProvider.collectShapesByParentAccesses(parentAccesses, objectShapes);
  }

  /**
   * Returns the object shapes that reach a variable through nested foreach loops over shaped
   * arrays.
   */
  private static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getShapesFromForeachValue(@NotNull Variable variable) {
    ArrayDeque<PhpExpectedFunctionArgument> parentAccesses = new ArrayDeque<>();
    PhpReference parent = PhpArrayShapeIndexCompletionProvider.findTargetValue(variable, parentAccesses);

    // If the target lookup returns the variable itself or gathers no access keys, the variable is
    // not traced to a foreach source, so nothing is returned.
    if (parent == variable || parentAccesses.isEmpty()) {
      return Collections.emptyList();
    }

    return StreamEx
      .of(PhpArrayShapeIndexCompletionProvider.getArrayShapesFromNestedForeach(variable))
      .filter(PhpShapeEntriesIndex.PhpShapeEntry::isObjectShape)
      .toList();
  }

  /**
   * For `$x = $arr['k'];`, completion on `$x->` uses the object shapes under key k. Every local
   * declaration of the variable that is the left side of such an assignment is checked.
   */
  private static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getShapesFromAssignedArrayItem(@NotNull Variable variable) {
    return StreamEx
      .of(variable.resolveLocal())
      .select(Variable.class)
      .map(PsiElement::getParent)
      .select(AssignmentExpression.class)
      .map(AssignmentExpression::getValue)
      .select(ArrayAccessExpression.class)
      .flatMap(arrayAccess -> getShapesFromArrayAccess(arrayAccess, true).stream())
      .toList();
  }


  private static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getShapesFromArrayAccess(PsiElement element, boolean completionLookup) {
    if (element instanceof ArrayAccessExpression arrayAccessExpression) {
      ArrayIndex index = arrayAccessExpression.getIndex();

      // An access with no index, such as `$arr[]`, has no key to match.
      if (index == null) {
        return Collections.emptyList();
      }

      PhpExpectedFunctionArgument getParentAccesses = PhpArrayShapeIndexCompletionProvider.getParentAccesses(index.getValue());

      // The completion variant of the array-shape lookup is used only when the caller is
      // completing.
      Collection<PhpShapeEntriesIndex.PhpShapeEntry> arrayShapes =
        completionLookup ? PhpArrayShapeIndexCompletionProvider.getArrayShapesForCompletion(arrayAccessExpression.getValue())
                         : PhpArrayShapeIndexCompletionProvider.getArrayShapes(arrayAccessExpression.getValue());

      // An entry matches when its key's value or its whole key equals the index's key, or when its
      // key stands for any expression. For index 'user', entries keyed 'user' and any-expression
      // entries are kept, and their object-shaped children are returned.
      return StreamEx.of(arrayShapes)
        .filter(s -> s.getKey().getValue().equals(getParentAccesses.getValue()) ||
                     s.getKey().equals(getParentAccesses) ||
                     (s.getKey() instanceof PhpAnyExpressionArgument))
        .flatMap(s -> s.getChildren().stream())
        .filter(PhpShapeEntriesIndex.PhpShapeEntry::isObjectShape)
        .collect(Collectors.toList());
    }

    return Collections.emptyList();
  }
}
