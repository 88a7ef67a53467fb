/*
 * Serializable result carrying a single outcome string.
 */
package com.intellij.figma.frontend.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FigmaFocusNodeResult(
  val outcome: String,
)
