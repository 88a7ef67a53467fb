/*
 * A serializable JSON-RPC error with a numeric code, a message and optional JSON data.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class JsonRpcError(
  val code: Int,
  val message: String,
  val data: JsonElement? = null,
) {
  /**
   * Code and default message come from the given FigmaErrorCode.
   */
  constructor(error: FigmaErrorCode, message: String = error.message(), data: JsonElement? = null) : this(error.code, message, data)
}
