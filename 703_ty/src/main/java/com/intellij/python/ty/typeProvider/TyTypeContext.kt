/*
 * Asks the ty language server for the types of a batch of PSI elements in one file through a
 * custom provideType request. Element text ranges are turned into LSP ranges and sent with the
 * document identifier. The reply's tys list of type strings goes back to the base evaluation
 * context.
 */
package com.intellij.python.ty.typeProvider

import com.intellij.openapi.vfs.findDocument
import com.intellij.platform.lsp.api.LspServerManager
import com.intellij.platform.lsp.util.getLsp4jRange
import com.intellij.psi.PsiFile
import com.intellij.python.lsp.core.type.LspTypeEvalContext
import com.intellij.python.ty.TyLsp4jServer
import com.intellij.python.ty.TyLspSupportProvider
import com.jetbrains.python.psi.PyTypedElement

internal class TyTypeContext(psiFile: PsiFile) : LspTypeEvalContext(psiFile) {
  override fun requestTypes(pyTypedElements: Collection<PyTypedElement>): List<String?>? {
    val project = psiFile.project
    // Only the first ty server is used. If there is no server, or the file has no document, the
    // method returns null.
    val server = LspServerManager.getInstance(project).getServersForProvider(TyLspSupportProvider::class.java).firstOrNull() ?: return null
    val virtualFile = psiFile.virtualFile
    val document = virtualFile.findDocument() ?: return null

    // An element without a text range maps to null, so the ranges list stays index-aligned with
    // the input elements.
    val ranges = pyTypedElements.map {
      it.textRange?.let { textRange -> getLsp4jRange(document, textRange.startOffset, it.textLength) }
    }

    val args = mapOf(
      "textDocument" to server.getDocumentIdentifier(virtualFile),
      "ranges" to ranges
    )

    // This call blocks until the server answers. A null reply, or a tys value that is not a List,
    // makes the method return null.
    val response = server.sendRequestSync {
      (it as TyLsp4jServer).provideType(args)
    } as Map<*, *>?

    @Suppress("UNCHECKED_CAST")
    return response?.get("tys") as? List<String?>
  }
}
