/*
 * Holds an evaluate request's arguments: only the expression is required, and every other field
 * defaults to null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class EvaluateArguments(
  val expression: String,
  val frameId: FrameId? = null,
  val context: EvaluateContext? = null,
  val format: ValueFormat? = null,
  val line: DapLine? = null,
  val column: DapColumn? = null,
  val source: Source? = null)
