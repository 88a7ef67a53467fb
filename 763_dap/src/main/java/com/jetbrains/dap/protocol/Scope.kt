/*
 * Holds one debugger variable scope as a serializable Debug Adapter Protocol record; only name,
 * variablesReference and expensive must be given, and every other field defaults to null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Under the protocol, variablesReference is the handle a client passes back to fetch this scope's
 * variables.
 */
@Serializable
data class Scope(
  val name: String,
  val presentationHint: ScopePresentationHint? = null,
  val variablesReference: VariablesReference,
  val namedVariables: Int? = null,
  val indexedVariables: Int? = null,
  val expensive: Boolean,
  // DAP source position metadata. All optional.
  val source: Source? = null,
  val line: DapLine? = null,
  val column: DapColumn? = null,
  val endLine: DapLine? = null,
  val endColumn: DapColumn? = null,
)
