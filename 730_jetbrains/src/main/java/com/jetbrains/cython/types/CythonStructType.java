/*
 * Type of a Cython struct or union value, backed by its declaration element. Member resolution and
 * completion both read that declaration's fields, and the type's name is the declaration's name.
 * assertValid ties the type's validity to that same element.
 */
package com.jetbrains.cython.types;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.jetbrains.cython.psi.CythonStructOrUnion;
import com.jetbrains.cython.psi.CythonVariable;
import com.jetbrains.python.psi.AccessDirection;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.impl.ResolveResultList;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.resolve.RatedResolveResult;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonStructType implements CythonType {
  private final CythonStructOrUnion structOrUnion;

  public CythonStructType(CythonStructOrUnion structOrUnion) {
    this.structOrUnion = structOrUnion;
  }

  @NotNull
  @Override
  public List<? extends RatedResolveResult> resolveMember(@NotNull String name,
                                                          @Nullable PyExpression location,
                                                          @NotNull AccessDirection direction,
                                                          @NotNull PyResolveContext resolveContext) {
    final ResolveResultList list = new ResolveResultList();
    // Each field whose name equals the requested one is added at rate 0. Fields with a null name
    // never match, and if nothing matches the list stays empty.
    for (CythonVariable var : structOrUnion.getFields()) {
      if (name.equals(var.getName())) {
        list.poke(var, 0);
      }
    }
    return list;
  }

  @Override
  public Object[] getCompletionVariants(String prefix, PsiElement location, ProcessingContext context) {
    List<Object> list = new ArrayList<>();
    // Every field is offered regardless of the prefix, with the field icon and the struct's name
    // as type text.
    for (CythonVariable var : structOrUnion.getFields()) {
      list.add(LookupElementBuilder.create(var)
                 .withIcon(PlatformIcons.FIELD_ICON)
                 .withTypeText(getName()));
    }
    return list.toArray();
  }

  @Override
  public String getName() {
    return structOrUnion.getName();
  }

  @Override
  public boolean isBuiltin() {
    // Struct types come from user declarations, so they are not reported as builtin.
    return false;
  }

  @Override
  public void assertValid(String message) {
    // Throws as soon as the declaration element is no longer valid, so callers do not work with a
    // stale type.
    if (!structOrUnion.isValid()) {
      throw new PsiInvalidElementAccessException(structOrUnion);
    }
  }
}
