/*
 * Pairs one text piece with the SimpleTextAttributes it is drawn with, as an immutable value.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.SimpleTextAttributes
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionCodeReviewHunkFragment(
  val text: @NlsSafe String,
  val attributes: SimpleTextAttributes,
)
