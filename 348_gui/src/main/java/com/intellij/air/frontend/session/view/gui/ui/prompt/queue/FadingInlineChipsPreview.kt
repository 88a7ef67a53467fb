/*
 * Inline chips preview that paints the overflow fade over its content after its normal painting.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.prompt.ui.AgentPromptInlineChipsPreview
import com.intellij.air.frontend.session.view.gui.ui.components.paintOverflowFadeWhenClipped

import java.awt.Graphics

internal class FadingInlineChipsPreview : AgentPromptInlineChipsPreview() {
  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    paintOverflowFadeWhenClipped(g, this)
  }
}
