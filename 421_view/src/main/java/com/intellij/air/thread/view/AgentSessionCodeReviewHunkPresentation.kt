package com.intellij.air.thread.view

import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlChunk
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

/**
 * Presentation of a code review hunk: its text fragments, plain text, icon and optional tooltip.
 */
@ApiStatus.Internal
data class AgentSessionCodeReviewHunkPresentation(
  val fragments: List<AgentSessionCodeReviewHunkFragment>,
  val text: @NlsSafe String,
  val icon: Icon,
  val tooltip: HtmlChunk?,
)
