package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Response to `completions` request.
 * @property targets The possible completions.
 */

@Serializable
public data class CompletionsResponse(
  val targets: List<CompletionItem>,
)
