/*
 * Closed set of JSON-RPC error cases, each carrying a readable message.
 */
package com.intellij.junie.rpc.ide.server.rpc.common

// JSON-RPC 错误响应，code 按协议取值，message 给人类可读的简短说明
sealed interface RpcError {
  val message: String
  data class MethodNotFound(override val message: String) : RpcError
  data class InvalidParams(override val message: String) : RpcError
  data class ServiceError(override val message: String) : RpcError

  /**
   * Exhaustive over the sealed cases; these are JSON-RPC's standard method-not-found,
   * invalid-params and internal-error codes.
   */
  fun toJsonRpcCode(): Int = when (this) {
    is MethodNotFound -> -32601
    is InvalidParams -> -32602
    is ServiceError -> -32603
  }
}
