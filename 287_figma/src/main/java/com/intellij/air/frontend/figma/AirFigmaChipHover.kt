package com.intellij.air.frontend.figma

import com.intellij.air.frontend.prompt.api.AgentPromptChipHover
import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverTarget
import com.intellij.openapi.ui.popup.JBPopup
import java.awt.image.BufferedImage

/**
 * Per-hover state for a thumbnail chip: the image and optional tooltip text that are shown, and
 * the popup currently showing them (if any).
 */
class AirFigmaChipHover(
    override val target: AgentPromptChipHoverTarget,
    @JvmField val thumbnail: BufferedImage,
    @JvmField val tooltipText: String?,
) : AgentPromptChipHover {
  /**
   * Set by showPopup and cleared only when that same popup closes, so an old popup's close never
   * drops a newer one.
   */
  var popup: JBPopup? = null
}
