package com.intellij.air.frontend.launch

import org.jetbrains.annotations.ApiStatus

/**
 * A range of text collapsed under a placeholder.
 */
@ApiStatus.Internal
data class AgentNewSessionCollapsedText(
  val startOffset: Int,
  val endOffset: Int,
  val placeholder: String,
)
