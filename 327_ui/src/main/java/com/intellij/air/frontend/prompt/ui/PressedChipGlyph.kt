/*
 * Holds the chip inlay a press landed on and which glyph it hit.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.editor.Inlay
import kotlin.jvm.JvmField

private class PressedChipGlyph(
  @JvmField val inlay: Inlay<*>,
  @JvmField val hit: AgentPromptInlineChipHit,
)
