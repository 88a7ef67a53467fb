/*
 * Supplies types for unqualified references inside Cython code by finding a Cython declaration
 * with the same name. It looks first in the nearest enclosing scope owner. If the name is declared
 * global there and data flow is allowed for the reference, it looks next in the enclosing Cython
 * file. Otherwise it returns null, leaving the type to other providers.
 */
package com.jetbrains.cython.types;

import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.cython.psi.CythonFile;
import com.jetbrains.cython.psi.CythonNamedElement;
import com.jetbrains.cython.psi.CythonScopeOwner;
import com.jetbrains.python.codeInsight.controlflow.ControlFlowCache;
import com.jetbrains.python.psi.PyReferenceExpression;
import com.jetbrains.python.psi.types.PyType;
import com.jetbrains.python.psi.types.PyTypeProviderBase;
import com.jetbrains.python.psi.types.TypeEvalContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonTypeProvider extends PyTypeProviderBase {
  @Override
  public PyType getReferenceExpressionType(@NotNull PyReferenceExpression referenceExpression, @NotNull TypeEvalContext context) {
    // Qualified references such as a.b are not handled here.
    if (referenceExpression.isQualified()) {
      return null;
    }
    final CythonScopeOwner original = PsiTreeUtil.getParentOfType(referenceExpression, CythonScopeOwner.class);
    if (original != null) {
      final String name = referenceExpression.getName();
      if (name != null) {
        final CythonNamedElement local = findNamedElement(original, name);
        if (local != null) {
          // A local declaration wins over any global one, and its type is evaluated through the
          // context.
          return context.getType(local);
        }
        // The file-level lookup runs only when the context allows data flow for this reference and
        // the scope's control-flow data marks the name as global.
        if (context.allowDataFlow(referenceExpression) && ControlFlowCache.getScope(original).isGlobal(name)) {
          final CythonScopeOwner topLevel = PsiTreeUtil.getParentOfType(referenceExpression, CythonFile.class);
          if (topLevel != null) {
            final CythonNamedElement global = findNamedElement(topLevel, name);
            if (global != null) {
              return context.getType(global);
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns the first matching declaration that is not a forward one. If every match is forward,
   * the last one found is returned, and null if nothing matches; so a forward declaration followed
   * by the full one yields the full one.
   */
  @Nullable
  private static CythonNamedElement findNamedElement(CythonScopeOwner element, String name) {
    CythonNamedElement result = null;
    for (CythonNamedElement e : element.getCythonNamedElements()) {
      if (name.equals(e.getName())) {
        result = e;
        if (!e.isForwardDeclaration()) {
          break;
        }
      }
    }
    return result;
  }
}
