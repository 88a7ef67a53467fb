/*
 * Supplies expected argument values for a PHP variable that resolves to a parameter whose doc type
 * is key-of. Those values are the keys of the array shapes stored for the constant that the key-of
 * refers to. The function-based, index-based and field-based lookups all return empty lists, so
 * only the element-based lookup produces anything. getShapesFromConstant turns a resolved
 * reference into shape entries taken from PhpShapeEntriesIndex.
 */
package com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocRef;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.Variable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public class PhpKeyOfExpectedArgumentRegistry extends PhpAttributesRegistryBase<PhpExpectedFunctionArgument> {

  @Override
  protected @NotNull List<PhpExpectedFunctionArgument> getParameterValuesInner(@NotNull Function function,
                                                                               int argumentIndex) {
    return Collections.emptyList();
  }

  @Override
  protected @NotNull List<PhpExpectedFunctionArgument> getValuesInner(Function function) {
    return Collections.emptyList();
  }

  @Override
  protected @NotNull List<PhpExpectedFunctionArgument> getValues(Field field) {
    return Collections.emptyList();
  }

  @Override
  public List<PhpExpectedFunctionArgument> getValues(@Nullable PsiElement element, boolean allowAmbiguity) {
    if (!(element instanceof Variable)) return Collections.emptyList();

    // With allowAmbiguity, the first Parameter among the local resolve results is taken. Otherwise
    // resolution must give exactly one item: zero or several results yield null, and the check
    // below then returns an empty list.
    var elementVar =
      allowAmbiguity ? ContainerUtil.find(((Variable)element).resolveLocal(), e -> e instanceof Parameter)
                     : ContainerUtil.getOnlyItem(((Variable)element).resolveLocal());

    if (!(elementVar instanceof Parameter parameter)) return Collections.emptyList();

    // Each doc tag's PhpDocType child named "key-of" leads to its first PhpDocRef. Every reference
    // on that ref is resolved, and unresolved ones are dropped by ofNullable. Resolved constants
    // are expanded into shape entries, whose keys form the result.
    return parameter.getDocTags()
      .stream()
      .map(tag -> PhpPsiUtil.getChildOfClass(tag, PhpDocType.class))
      .filter(Objects::nonNull)
      .filter(type -> "key-of".equals(type.getName()))
      .map(type -> PsiTreeUtil.findChildOfType(type, PhpDocRef.class))
      .filter(Objects::nonNull)
      .flatMap(type -> Arrays.stream(type.getReferences()))
      .flatMap(ref -> StreamEx.ofNullable(ref.resolve()))
      .flatMap(PhpKeyOfExpectedArgumentRegistry::getShapesFromConstant)
      .map(PhpShapeEntriesIndex.PhpShapeEntry::getKey)
      .toList();
  }

  /**
   * Only a class constant (a Field with isConstant) or a global Constant is looked up in the
   * index. Any other element, including null, gives an empty stream.
   */
  public static Stream<PhpShapeEntriesIndex.PhpShapeEntry> getShapesFromConstant(@Nullable PsiElement e) {
    if ((e instanceof Field field && field.isConstant()) || e instanceof Constant) {
      return PhpShapeEntriesIndex.getArrayShapes(e.getProject(), (PhpNamedElement)e).stream();
    }
    return Stream.empty();
  }
}
