/*
 * Error codes paired with localized message keys; message looks up the entry's key in FigmaBundle
 * and passes along the caller's arguments.
 */
package com.intellij.figma.frontend.protocol

import com.intellij.figma.shared.FigmaBundle

enum class FigmaErrorCode(
  val code: Int,
  private val messageKey: String,
) {
  /**
   * Codes -32700 through -32603 are the JSON-RPC 2.0 reserved errors; -32001 to -32003 sit in its
   * server-defined range.
   */
  PARSE_ERROR(-32700, "figma.error.parse"),
  INVALID_REQUEST(-32600, "figma.error.invalid.request"),
  METHOD_NOT_FOUND(-32601, "figma.error.method.not.found"),
  INVALID_PARAMS(-32602, "figma.error.invalid.params"),
  INTERNAL_ERROR(-32603, "figma.error.internal"),
  PROTOCOL_MISMATCH(-32001, "figma.error.protocol.mismatch"),
  CONNECTION_REJECTED(-32002, "figma.error.connection.rejected"),
  CONNECTION_APPROVAL_TIMED_OUT(-32003, "figma.error.connection.timed.out");

  fun message(vararg params: Any?): String = FigmaBundle.message(messageKey, *params)
}
