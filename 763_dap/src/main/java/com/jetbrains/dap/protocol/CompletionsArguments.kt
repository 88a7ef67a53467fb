package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Arguments for `completions` request.
 * @property frameId Returns completions in the scope of this stack frame.
 * @property text The text to complete.
 * @property column The position within text for which to determine the completion proposals.
 * @property line A line for which to determine the completion proposals.
 */

@Serializable
public data class CompletionsArguments(
  val frameId: FrameId? = null,
  val text: String,
  val column: DapColumn,
  val line: DapLine? = null,
)
