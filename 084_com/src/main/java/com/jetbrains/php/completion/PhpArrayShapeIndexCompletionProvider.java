/*
 * Offers array shape keys as completion items, both for the index of an array access and for keys
 * inside an array literal. The caret context yields an expression to inspect, and helpers walk it
 * outward through nested accesses, enclosing literals and foreach loops, recording in a deque the
 * keys along that path, outermost first. Shapes for the resolved value are gathered from
 * registered shape providers, from the value's type signatures and, for field references, from
 * object shapes. The recorded keys are then consumed in order, each step descending into the
 * children of matching entries, and the remaining entry keys become the offered values.
 */
package com.jetbrains.php.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.inspections.attributes.PhpArrayKeyDoesNotMatchArrayShapeInspection;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.ArrayHashElement;
import com.jetbrains.php.lang.psi.elements.ArrayIndex;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl;
import com.jetbrains.php.lang.psi.elements.impl.ArrayHashElementImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpArrayShapeIndexTP;
import com.jetbrains.php.lang.psi.resolve.types.PhpDocTagAliasTypeProvider;
import com.jetbrains.php.lang.psi.resolve.types.shapes.PhpArrayShapeBasedOnUsageProvider;
import com.jetbrains.php.lang.psi.resolve.types.shapes.PhpArrayShapeOfArrayCreationProvider;
import com.jetbrains.php.lang.psi.resolve.types.shapes.PhpArrayShapesProvider;
import com.jetbrains.php.lang.psi.resolve.types.shapes.PhpDocArrayShapeProvider;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpAnyExpressionArgument;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgument;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpExpectedFunctionArgumentsIndex;
import com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments.PhpShapeEntriesIndex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpArrayShapeIndexCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    // The caret may sit deep inside the index expression, so the nearest array access strictly
    // above the caret element supplies both the indexed expression and its index.
    ArrayAccessExpression arrayAccess = (ArrayAccessExpression)PhpPsiUtil.getParentOfClass(parameters.getPosition(), true, ArrayAccessExpression.class);
    if (arrayAccess == null) return;

    final ArrayIndex index = arrayAccess.getIndex();
    if (index == null) return;

    // parent is the partially typed index expression, passed on as the anchor for the offered
    // values. value is the indexed expression: for $a['x'][<caret>] it is $a['x'], whose own index
    // later becomes a parent access.
    final PhpPsiElement parent = index.getValue();
    final PhpPsiElement value = arrayAccess.getValue();

    addValues(result, parent, value);
  }

  private static void addValues(@NotNull CompletionResultSet result, PhpPsiElement parent, PsiElement value) {
    if (value == null) return;
    // Wildcard keys carry no concrete name to insert, so only entries with concrete keys are
    // offered.
    StreamEx<PhpExpectedFunctionArgument> keys = StreamEx.of(getArrayShapes(value))
      .map(PhpShapeEntriesIndex.PhpShapeEntry::getKey)
      .filter(key -> !(key instanceof PhpAnyExpressionArgument));
    PhpCompletionContributor.addExpectedValues(result, parent, keys);
  }

  public static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getArrayShapes(PsiElement value) {
    // A variable is resolved one step only, and object-shape entries found for a field are added
    // without descending the recorded accesses.
    return getArrayShapes(value, false, false);
  }

  static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getArrayShapesForCompletion(PsiElement value) {
    // Like the public lookup, except that object-shape entries of a field are also descended
    // through the recorded accesses, so their keys match the nesting depth of the caret.
    return getArrayShapes(value, false, true);
  }

  /**
   * For completion within nested foreach, e.g.
   * <pre>{@code
   * $ss = ['info' => ['age' => 18]];
   * foreach ($ss as $s) {
   *     foreach ($s as $
   * }
   * }</pre>
   * @param value the value to find array shapes for
   * @return array shapes matching the value
   */
  static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getArrayShapesFromNestedForeach(PsiElement value) {
    // Unlike the other two entry points, a variable reached through a foreach is resolved again,
    // so every enclosing foreach adds one wildcard level.
    return getArrayShapes(value, true, true);
  }

  private static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getArrayShapes(PsiElement value, boolean followNestedForeach, boolean applyObjectShapeAccesses) {
    // Filled with addFirst while walking outward, so the head holds the outermost access and
    // collectShapesByParentAccesses consumes it front to back.
    ArrayDeque<PhpExpectedFunctionArgument> parentAccesses = new ArrayDeque<>();
    value = followNestedForeach ? findTargetValueRecursively(value, parentAccesses) : findTargetValue(value, parentAccesses);
    ArrayList<PhpShapeEntriesIndex.PhpShapeEntry> shapes = new ArrayList<>(getArrayShapes(value, parentAccesses));

    // A field access such as $obj->data can also get shapes from an object shape declared for the
    // field. Entries whose unquoted key equals the field name are picked, and their non-object
    // children are the array entries of that field.
    if (value instanceof FieldReference fieldReference) {
      String key = fieldReference.getName();

      Collection<PhpShapeEntriesIndex.PhpShapeEntry> objectShapes =
          applyObjectShapeAccesses ? PhpObjectShapeCompletionProvider.getObjectShapesForCompletion(fieldReference)
                                   : PhpObjectShapeCompletionProvider.getObjectShapes(fieldReference);
      Collection<PhpShapeEntriesIndex.PhpShapeEntry> objectShapeItems = StreamEx.of(objectShapes)
        .filter(s -> StringUtil.unquoteString(s.getKey().getValue()).equals(key))
        .flatMap(s -> s.getChildren().stream())
        .filter(s -> !s.isObjectShape())
        .toList();

      shapes.addAll(applyObjectShapeAccesses ? collectShapesByParentAccesses(parentAccesses, objectShapeItems)
                                                     : objectShapeItems);
    }
    return shapes;
  }

  private static Collection<PhpShapeEntriesIndex.PhpShapeEntry> getArrayShapes(PsiElement value,
                                                                              ArrayDeque<PhpExpectedFunctionArgument> parentAccesses) {

    // Every registered extension and the two built-in providers contribute, plus shapes read from
    // type signatures. Entries from different sources are concatenated without deduplication and
    // are not narrowed until the accesses are applied.
    Collection<PhpShapeEntriesIndex.PhpShapeEntry> arrayShapes = StreamEx.of(
        PhpArrayShapesProvider.EP_NAME.getExtensionList().stream())
      .append(PhpArrayShapeBasedOnUsageProvider.INSTANCE)
      .append(PhpArrayShapeOfArrayCreationProvider.INSTANCE)
      .flatMap(r -> r.getValues(value, true).stream())
      .append(arrayShapesFromTypes(value))
      .toList();


    return collectShapesByParentAccesses(parentAccesses, arrayShapes);
  }

  public static Collection<PhpShapeEntriesIndex.PhpShapeEntry> collectShapesByParentAccesses(ArrayDeque<PhpExpectedFunctionArgument> parentAccesses, Collection<PhpShapeEntriesIndex.PhpShapeEntry> arrayShapes) {
    // An entry matches when its key has the same value as the access or equals it outright. It
    // also matches when the access is a wildcard from a foreach or from a non-shape index, because
    // a wildcard matches every key.
    return collectShapesByParentAccesses(parentAccesses, (key, access) -> key.getValue().equals(access.getValue()) || key.equals(access)
                                                                            || access instanceof PhpAnyExpressionArgument, arrayShapes);
  }

  /**
   * Descends one level into the children of the matching shape entries for each parent access.
   */
  public static <T> Collection<PhpShapeEntriesIndex.PhpShapeEntry> collectShapesByParentAccesses(ArrayDeque<T> parentAccesses, BiFunction<? super PhpExpectedFunctionArgument, ? super T, Boolean> accessPredicate, Collection<PhpShapeEntriesIndex.PhpShapeEntry> arrayShapes) {
    // Each access narrows one level: entries whose key matches, or whose own key is a wildcard,
    // are replaced by their children. For shapes ['info' => ['age' => 18]] and accesses ['info'],
    // the result is the single entry 'age'. An empty deque returns the input unchanged, and an
    // access that matches nothing empties the result for all later steps.
    for (T access : parentAccesses) {
      arrayShapes = arrayShapes.stream()
        .filter(shape -> accessPredicate.apply(shape.getKey(), access) || shape.getKey() instanceof PhpAnyExpressionArgument)
        .flatMap(shape -> shape.getChildren().stream())
        .collect(Collectors.toList());
    }
    return arrayShapes;
  }

  /**
   * @param value the value to resolve the target value of,
   *              may be considered as an array for an array access expression
   * @param parentAccessesToFill expected (string) indices of the
   *                             array access expressions where the <code>value</code> is a nested array
   * @return the target value that represents actual array value
   */
  public static @Nullable PsiElement findTargetValue(PsiElement value, ArrayDeque<PhpExpectedFunctionArgument> parentAccessesToFill) {
    // Nested accesses and enclosing literals are stripped first, so a variable is resolved only
    // when it is the bare base of the expression.
    value = fillParentAccesses(value, parentAccessesToFill);
    if (value instanceof Variable) {
      // Only the first local definition that is itself a variable is used, because the method
      // returns inside the loop. While the current node's parent is a foreach, a wildcard level is
      // prepended, because any element of the iterated array may be bound. The iterated expression
      // is then stripped of its own accesses in turn.
      for (PsiElement item : ((Variable)value).resolveLocal()) {
        if (!(item instanceof Variable)) {
          continue;
        }
        PsiElement array = value;
        for (; item.getParent() instanceof ForeachStatement foreach; item = foreach.getParent()) {
          parentAccessesToFill.addFirst(PhpAnyExpressionArgument.INSTANCE);
          array = foreach.getArray();
          array = fillParentAccesses(array, parentAccessesToFill);
        }
        // A variable not bound by a foreach comes back as itself, which findTargetValueRecursively
        // treats as the point to stop.
        return fillParentAccesses(array, parentAccessesToFill);
      }
    }
    return value;
  }

  /**
   * @see {@link #findTargetValue}
   */
  private static @Nullable PsiElement findTargetValueRecursively(PsiElement value, ArrayDeque<PhpExpectedFunctionArgument> parentAccessesToFill) {
    Set<PsiElement> visitedValues = new HashSet<>();
    // Resolution repeats until the value stops changing, becomes null, or is seen again; the
    // visited set breaks cycles. For foreach ($ss as $s) { foreach ($s as $x) }, starting at $x
    // adds a wildcard and reaches $s. Another wildcard then reaches $ss, and if $ss is assigned
    // outside any foreach, the next step returns $ss itself and the loop stops.
    while (value != null && visitedValues.add(value)) {
      PsiElement targetValue = findTargetValue(value, parentAccessesToFill);
      if (targetValue == value) {
        break;
      }
      value = targetValue;
    }
    return value;
  }

  private static @Nullable PsiElement fillParentAccesses(@Nullable PsiElement value, ArrayDeque<PhpExpectedFunctionArgument> parentAccessesToFill) {
    // Array literals climb to their outermost keyed parent literal and array accesses are stripped
    // down to their base. Anything else, null included, is returned as is.
    if (value instanceof ArrayCreationExpression arrayCreationExpression) {
      return fillArrayCreationParentAccesses(arrayCreationExpression, parentAccessesToFill);
    }
    else if (value instanceof ArrayAccessExpression arrayAccessExpression) {
      return fillArrayAccessParentAccesses(arrayAccessExpression, parentAccessesToFill);
    }
    return value;
  }

  private static @NotNull ArrayCreationExpression fillArrayCreationParentAccesses(@NotNull ArrayCreationExpression value, ArrayDeque<PhpExpectedFunctionArgument> parentAccessesToFill) {
    // The climb passes only through keyed entries: the literal's grandparent must be a hash
    // element that has a key and sits in another literal. Starting at the inner literal of ['info'
    // => ['age' => 18]], 'info' is prepended and the outer literal is returned. A literal held by
    // an unkeyed entry stops the climb, since no key names its position.
    while (value.getParent().getParent() instanceof ArrayHashElementImpl arrayHashElement &&
           arrayHashElement.getKey() != null && arrayHashElement.getParent() instanceof ArrayCreationExpression parentArrayCreationExpression) {
      PhpExpectedFunctionArgument argument = PhpExpectedFunctionArgumentsIndex.getExpectedArgument(arrayHashElement.getKey(), 0, 0, null, false);
      parentAccessesToFill.addFirst(argument);
      value = parentArrayCreationExpression;
    }
    return value;
  }

  private static @Nullable PsiElement fillArrayAccessParentAccesses(@Nullable PsiElement value, ArrayDeque<PhpExpectedFunctionArgument> parentAccessesToFill) {
    // Accesses are peeled from the outermost access inward to the base, so prepending keeps an
    // outer-first order. $a['x']['y'] yields ['x', 'y'] and returns $a when both indices qualify
    // as shape keys.
    while (value instanceof ArrayAccessExpression) {
      var index = ((ArrayAccessExpression)value).getIndex();
      PhpPsiElement indexValue = index != null ? index.getValue() : null;
      PhpExpectedFunctionArgument parentAccess = getParentAccesses(indexValue);
      value = ((ArrayAccessExpression)value).getValue();
      parentAccessesToFill.addFirst(parentAccess);
    }
    return value;
  }

  public static @NotNull PhpExpectedFunctionArgument getParentAccesses(PhpPsiElement indexValue) {
    // An index that can name a shape key becomes an expected argument compared by value. Any other
    // index becomes the wildcard, which matches every key at its level.
    return PhpArrayKeyDoesNotMatchArrayShapeInspection.isPossibleArrayShapeIndex(indexValue)
           ? PhpExpectedFunctionArgumentsIndex.getExpectedArgument(indexValue, 0, 0, null, false)
           : PhpAnyExpressionArgument.INSTANCE;
  }

  private static @Nullable String getTypeNameFromImportTag(@Nullable PsiElement element) {
    // The first identifier of a doc tag is taken as the imported type's name; non-tags and tags
    // without an identifier give null.
    if (element instanceof PhpDocTag) {
      PsiElement firstDocIdentifier = PhpPsiUtil.getChildOfType(element, PhpDocTokenTypes.DOC_IDENTIFIER);
      if (firstDocIdentifier != null) {
        return firstDocIdentifier.getText();
      }
    }
    return null;
  }

  private static PhpDocType getAliasDocType(@NotNull PhpClass phpClass, @NotNull String typeName) {
    PhpDocComment docComment = phpClass.getDocComment();
    if (docComment != null) {
      // Finds the class-doc tag whose first identifier is the requested name, then takes the doc
      // type that follows the tag's alias identifier. If any of these steps fails, the result is
      // null.
      PhpDocTag importTag = (PhpDocTag)PhpPsiUtil.getChildByCondition(docComment,
                                                                      child -> typeName.equals(getTypeNameFromImportTag((PsiElement)child)));
      if (importTag != null) {
        PsiElement aliasIdentifier = PhpDocTagAliasTypeProvider.getAliasIdentifier(importTag);
        if (aliasIdentifier != null) {
          return (PhpDocType)PhpPsiUtil.getNextSiblingByCondition(aliasIdentifier, PhpDocType.INSTANCEOF);
        }
      }
    }
    return null;
  }

  /**
   * @param value a value to obtain shapes of
   * @param signature a signature of the value naming an imported type alias and its containing class
   * @return array shape entries of the type alias declared in the doc comment of the containing class
   */
  private static @NotNull Stream<PhpShapeEntriesIndex.PhpShapeEntry> resolveShapesFromImportedType(PsiElement value, String signature) {
    // Both names are decoded from the signature; if either is absent, there is nothing to look up.
    String typeName = PhpDocTagAliasTypeProvider.typeNameFromSignature(signature);
    String containingClassFqn = PhpDocTagAliasTypeProvider.classFqnFromSignature(signature);
    if (typeName == null || containingClassFqn == null) return Stream.empty();

    // Every class indexed under that FQN is checked, so same-named classes can each contribute the
    // entries of their alias.
    return PhpIndex.getInstance(value.getProject())
      .getClassesByFQN(containingClassFqn)
      .stream()
      .map(classCandidate -> getAliasDocType(classCandidate, typeName))
      .filter(Objects::nonNull)
      .flatMap(docType -> PhpDocArrayShapeProvider.collectShapesFromAttributeList(docType).stream());
  }

  private static @NotNull Stream<PhpShapeEntriesIndex.PhpShapeEntry> arrayShapesFromTypes(PsiElement value) {
    // Only references carry signatures. Each part is resolved as an imported alias when it is
    // signed with the alias provider's key, otherwise through the shape index type provider, and
    // the results are concatenated.
    return (value instanceof PhpReference
      ? ((PhpReference)value).getSignatureParts().stream()
        .flatMap(s -> {
          if (PhpDocTagAliasTypeProvider.KEY.signed(s)) {
            return resolveShapesFromImportedType(value, s);
          }
          else {
            return PhpArrayShapeIndexTP.fetchArrayShapeEntries(value.getProject(), s);
          }
        })
      : Stream.<PhpShapeEntriesIndex.PhpShapeEntry>empty());
  }

  public static class PhpArrayShapeInLiteralCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
      // Completes keys while typing inside an array literal. The literal itself is passed as the
      // value, so fillArrayCreationParentAccesses climbs to the outermost literal and records the
      // keys of the enclosing entries.
      ArrayCreationExpression arrayCreationLiteral = (ArrayCreationExpression)PhpPsiUtil.getParentOfClass(parameters.getPosition(), true, ArrayCreationExpression.class);
      if (arrayCreationLiteral == null) return;

      // The literal child that contains the caret gives the anchor: its key for a keyed entry,
      // otherwise its first child element. If no child qualifies, parent stays null.
      PhpPsiElement parent = ArrayCreationExpressionImpl.children(arrayCreationLiteral).stream()
        .filter(child -> PsiTreeUtil.isAncestor(child, parameters.getPosition(), false))
        .map(element -> (element instanceof ArrayHashElement) ? ((ArrayHashElement)element).getKey() : element.getFirstPsiChild())
        .filter(Objects::nonNull)
        .findFirst()
        .orElse(null);
      PhpArrayShapeIndexCompletionProvider.addValues(result, parent, arrayCreationLiteral);
    }
  }
}
