/*
 * Sits between the IDE and the language server's text document service and redirects requests on
 * source scripts to their generated TypeScript code. Every handler asks the transpiler for a
 * service script and source script by URI. A source script with no service script gets a null
 * result or is dropped. didOpen and didClose share two maps, so the delegate sees one open and one
 * close per server URI. Hover, inlay hint and code action requests are translated into
 * generated-code terms, and their results are translated back.
 */
package com.intellij.lang.typescript.kolar.service

import com.intellij.lang.typescript.kolar.KolarTranspilerService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletableFuture.completedFuture
import java.util.concurrent.ConcurrentHashMap
import org.eclipse.lsp4j.CodeAction
import org.eclipse.lsp4j.CodeActionParams
import org.eclipse.lsp4j.Command
import org.eclipse.lsp4j.DidChangeTextDocumentParams
import org.eclipse.lsp4j.DidCloseTextDocumentParams
import org.eclipse.lsp4j.DidOpenTextDocumentParams
import org.eclipse.lsp4j.DidSaveTextDocumentParams
import org.eclipse.lsp4j.DocumentDiagnosticParams
import org.eclipse.lsp4j.DocumentDiagnosticReport
import org.eclipse.lsp4j.Hover
import org.eclipse.lsp4j.HoverParams
import org.eclipse.lsp4j.InlayHint
import org.eclipse.lsp4j.InlayHintParams
import org.eclipse.lsp4j.TextDocumentContentChangeEvent
import org.eclipse.lsp4j.jsonrpc.messages.Either
import org.eclipse.lsp4j.services.TextDocumentService

class KolarTypeScriptLspTextDocumentServiceProxy(
  delegate: TextDocumentService,
  project: Project,
) : Lsp4jTextDocumentServiceWrapper(delegate) {

  /**
   * Counts the open IDE documents per server URI. An entry disappears when its count would fall to
   * zero.
   */
  private val openCountMap = ConcurrentHashMap<String, Int>()
  /**
   * Maps an IDE URI to the server URI it was opened under. An empty string marks a source script
   * without a service script, which was never sent to the server.
   */
  private val openUriMappings = ConcurrentHashMap<String, String>()
  private val transpilerService: KolarTranspilerService = project.service<KolarTranspilerService>()

  override fun didOpen(params: DidOpenTextDocumentParams) {
    val (serviceScript, sourceScript) = transpilerService.getScriptContextForLspUri(params.textDocument.uri)

    if (sourceScript != null) {
      if (serviceScript == null) {
        openUriMappings[params.textDocument.uri] = ""
        return
      }
      val code = serviceScript.code
      val uri = normalizeIdeUriForLsp(code.fsVirtualFile.path)
      // A mapping is stored only when the URI actually changes, so didClose can find the server
      // URI again.
      if (params.textDocument.uri != uri) {
        openUriMappings[params.textDocument.uri] = uri
      }
      params.textDocument.text = code.snapshot.text
      params.textDocument.languageId = "typescript"
      params.textDocument.uri = uri
    }
    // If two IDE URIs map to one server URI, their counts go 1 then 2, and only the first open
    // reaches the delegate.
    val cnt = openCountMap.compute(params.textDocument.uri) { _, old -> old?.plus(1) ?: 1 }
    if (cnt == 1) {
      delegate.didOpen(params)
    }
  }

  override fun didChange(params: DidChangeTextDocumentParams) {
    val (serviceScript, scriptSnapshot) = transpilerService.getScriptContextForLspUri(params.textDocument.uri)
    if (scriptSnapshot != null) {
      if (serviceScript == null) {
        return
      }
      val code = serviceScript.code
      // The incoming edits are replaced by a single full-text change holding the current generated
      // snapshot. The server's copy then matches the generated code whatever the edit ranges were.
      params.contentChanges = listOf(TextDocumentContentChangeEvent(code.snapshot.text))
      params.textDocument.uri = normalizeIdeUriForLsp(code.fsVirtualFile.path)
    }
    delegate.didChange(params)
  }

  override fun didSave(params: DidSaveTextDocumentParams) {
    val (_, scriptSnapshot) = transpilerService.getScriptContextForLspUri(params.textDocument.uri)
    // Saves of source scripts are never forwarded.
    if (scriptSnapshot != null) {
      return
    }
    super.didSave(params)
  }

  override fun didClose(params: DidCloseTextDocumentParams) {
    val mappedUri = openUriMappings.remove(params.textDocument.uri)
    // An empty mapping means didOpen never reached the server, so there is nothing to close.
    if (mappedUri?.isEmpty() == true) {
      return
    }
    if (mappedUri != null) {
      params.textDocument.uri = mappedUri
    }
    // The lambda returns null at zero, which removes the entry. For example, a count of 2 drops to
    // 1 and the document stays open, while 1 removes the entry and the close is forwarded. A URI
    // with no entry also yields null and is closed.
    val cnt = openCountMap.compute(params.textDocument.uri) { _, old ->
      old?.minus(1)?.let { if (it > 0) it else null }
    }
    if (cnt == null) {
      super.didClose(params)
    }
  }

  override fun inlayHint(params: InlayHintParams): CompletableFuture<List<InlayHint>?> {
    val (serviceScript, script) = transpilerService.getScriptContextForLspUri(params.textDocument.uri)
    if (script != null) {
      if (serviceScript == null) {
        return completedFuture(null)
      }
      // If the request cannot be mapped into the generated code, the result is null and the server
      // is not asked.
      val transformedParams = transformInlayHintParams(transpilerService, script, serviceScript, params)
                              ?: return completedFuture(null)
      return super.inlayHint(transformedParams)
        .thenApply { result ->
          result
            ?.let { transformInlayHints(transpilerService, script, serviceScript, it) }
            ?.let { unwrap(script.kolarFileInfo.postProcessInlayHints(wrap(it))) }
        }
    }
    return super.inlayHint(params)
  }

  override fun diagnostic(params: DocumentDiagnosticParams): CompletableFuture<DocumentDiagnosticReport?> {
    val (_, script) = transpilerService.getScriptContextForLspUri(params.textDocument.uri)
    // Scripts flagged associatedOnly get no diagnostics. All other documents, scripts or not, go
    // to the server unchanged.
    if (script?.associatedOnly == true) {
      return completedFuture(null)
    }
    return super.diagnostic(params)
  }

  override fun codeAction(params: CodeActionParams): CompletableFuture<MutableList<Either<Command, CodeAction>>?> {
    val (serviceScript, script) = transpilerService.getScriptContextForLspUri(params.textDocument.uri)
    if (script != null) {
      if (serviceScript == null) {
        return completedFuture(null)
      }
      val transformedParams = transformCodeActionParams(transpilerService, script, serviceScript, params)
                              ?: return completedFuture(null)
      return super.codeAction(transformedParams)
        .thenApply { result -> result?.let { transformCodeActions(transpilerService, script, serviceScript, it) } }
    }
    return super.codeAction(params)
  }

  override fun hover(params: HoverParams): CompletableFuture<Hover?> {
    val (serviceScript, script) = transpilerService.getScriptContextForLspUri(params.textDocument.uri)
    if (script != null) {
      if (serviceScript == null) {
        return completedFuture(null)
      }
      val transformedParams =
        transformHoverParams(transpilerService, serviceScript, script, params)
        ?: return completedFuture(null)
      // The server's hover is mapped back to the source script, then post-processed by the
      // script's file info.
      return super.hover(transformedParams)
        .thenApply { result ->
          result
            ?.let { transformHover(transpilerService, script, serviceScript, it) }
            ?.let { script.kolarFileInfo.postProcessHover(wrap(it)) }
            ?.let(::unwrap)
        }
    }
    return super.hover(params)
  }

}
