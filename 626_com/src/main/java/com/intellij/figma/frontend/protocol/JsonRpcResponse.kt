/*
 * Serializable JSON-RPC reply: an id plus an optional result or error, with jsonrpc defaulting to
 * "2.0".
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class JsonRpcResponse(
  val jsonrpc: String = "2.0",
  val id: String,
  val result: JsonElement? = null,
  val error: JsonRpcError? = null,
)
