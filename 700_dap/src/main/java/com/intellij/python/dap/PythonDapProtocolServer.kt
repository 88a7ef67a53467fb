/*
 * Extends the standard debug protocol server with custom requests, each sent under its annotated
 * name and answered asynchronously.
 */
package com.intellij.python.dap

import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.services.JsonRequest
import java.util.concurrent.CompletableFuture

interface PythonDapProtocolServer : IDebugProtocolServer {

  @JsonRequest("getTable")
  fun getTable(params: GetTableParams): CompletableFuture<GetTableResult>

  @JsonRequest("getArray")
  fun getArray(params: GetArrayParams): CompletableFuture<GetArrayResult>

  /**
   * Takes the same parameters as getTable but returns an image result.
   */
  @JsonRequest("getTableImage")
  fun getTableImage(params: GetTableParams): CompletableFuture<GetTableImageResult>

}
