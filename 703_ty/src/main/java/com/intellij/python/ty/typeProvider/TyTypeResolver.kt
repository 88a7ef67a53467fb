/*
 * Resolves one element's type by creating a fresh TyTypeContext for the element's containing file
 * and delegating to its provideType, so contexts are never reused between calls.
 */
package com.intellij.python.ty.typeProvider

import com.intellij.python.lsp.core.type.LspPyTypeResolver
import com.jetbrains.python.psi.PyTypedElement
import com.jetbrains.python.psi.types.PyType
import com.jetbrains.python.psi.types.TypeEvalContext

internal class TyTypeResolver : LspPyTypeResolver {

  /**
   * The isLibrary argument is not consulted.
   */
  override fun resolveType(pyTypedElement: PyTypedElement, evalContext: TypeEvalContext, isLibrary: Boolean): PyType? {
    val lspTypeContext = TyTypeContext(pyTypedElement.containingFile)
    return lspTypeContext.provideType(pyTypedElement, evalContext)
  }
}
