/*
 * Class type for Cython classes that extends the Python class type with Cython attribute
 * declarations. Member lookup and completion merge the Python results with the attributes the
 * CythonClass reports. When the held class is not a CythonClass, both fall back to the Python
 * behaviour alone.
 */
package com.jetbrains.cython.types;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ProcessingContext;
import com.jetbrains.cython.psi.CythonClass;
import com.jetbrains.cython.psi.CythonNamedElement;
import com.jetbrains.python.psi.AccessDirection;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.impl.ResolveResultList;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.resolve.RatedResolveResult;
import com.jetbrains.python.psi.types.PyCallableParameter;
import com.jetbrains.python.psi.types.PyClassTypeImpl;
import com.jetbrains.python.psi.types.TypeEvalContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonClassType extends PyClassTypeImpl implements CythonType {

  public CythonClassType(@NotNull CythonClass source, boolean isDefinition) {
    super(source, isDefinition);
  }

  @Override
  public List<? extends RatedResolveResult> resolveMember(@NotNull String name,
                                                          @Nullable PyExpression location,
                                                          @NotNull AccessDirection direction,
                                                          @NotNull PyResolveContext resolveContext,
                                                          boolean inherited) {
    ResolveResultList result = new ResolveResultList();
    // Python resolution runs first, and matching Cython attributes are then appended with rate 0.
    result.addAll(super.resolveMember(name, location, direction, resolveContext, inherited));
    CythonClass cls = getCythonClass();
    if (cls != null) {
      for (CythonNamedElement attribute : cls.getCythonAttributes()) {
        // Every attribute with an equal name is added, so repeated declarations produce several
        // results; attributes with a null name never match.
        if (name.equals(attribute.getName())) {
          result.poke(attribute, 0);
        }
      }
    }
    return result;
  }

  @Override
  public Object[] getCompletionVariants(String prefix, PsiElement location, ProcessingContext context) {
    List<Object> result = new ArrayList<>();
    CythonClass cls = getCythonClass();
    if (cls != null) {
      for (CythonNamedElement attribute : cls.getCythonAttributes()) {
        // Cython attributes are listed before the Python variants, each with the field icon and
        // this type's name as type text; the prefix does not filter them here.
        result.add(LookupElementBuilder.create(attribute)
                     .withIcon(PlatformIcons.FIELD_ICON)
                     .withTypeText(getName()));
      }
    }
    result.addAll(Arrays.asList(super.getCompletionVariants(prefix, location, context)));
    return result.toArray();
  }

  @Nullable
  private CythonClass getCythonClass() {
    // Returns null when the class held by the superclass is not a CythonClass, which turns the
    // Cython-specific steps into no-ops.
    return myClass instanceof CythonClass ? (CythonClass)myClass : null;
  }


  @Nullable
  @Override
  public List<PyCallableParameter> getParameters(@NotNull TypeEvalContext context) {
    // Returning null means this type exposes no call parameters.
    return null;
  }
}
