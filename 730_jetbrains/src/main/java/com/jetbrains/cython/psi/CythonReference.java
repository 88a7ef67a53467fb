/*
 * A reference that hides unresolved-name highlighting for names in CythonNames' base C type, base
 * Cython type and builtin sets. All other names go to the Python reference logic.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.annotation.HighlightSeverity;
import com.jetbrains.cython.CythonNames;
import com.jetbrains.python.psi.PyQualifiedExpression;
import com.jetbrains.python.psi.impl.references.PyReferenceImpl;
import com.jetbrains.python.psi.resolve.PyResolveContext;
import com.jetbrains.python.psi.types.TypeEvalContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonReference extends PyReferenceImpl {
  public CythonReference(PyQualifiedExpression element, @NotNull PyResolveContext context) {
    super(element, context);
  }

  @Nullable
  @Override
  public HighlightSeverity getUnresolvedHighlightSeverity(TypeEvalContext context) {
    final String targetName = myElement.getReferencedName();

    // Base C types, Cython types and builtins are not reported as unresolved
    if (CythonNames.BASE_C_TYPES.contains(targetName) ||
        CythonNames.BASE_CYTHON_TYPES.contains(targetName) ||
        CythonNames.BUILTINS.contains(targetName)) {
      // A null severity means the name gets no unresolved highlight, even when no declaration for
      // it is found.
      return null;
    }
    return super.getUnresolvedHighlightSeverity(context);
  }
}
