package com.intellij.air.frontend.prompt.api

import com.intellij.ui.components.Badge
import javax.swing.Icon
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

/**
 * How a token chip renders in the prompt.
 *
 * [secondaryText] and [badge] are optional metadata shown alongside [label]. A [linkStyle] chip
 * shows neither. [tooltip] builds the hover component, or returns null for no tooltip.
 */
@ApiStatus.Internal
class AgentPromptTokenChipPresentation(
  @JvmField val label: String,
  @JvmField val icon: Icon?,
  @JvmField val linkStyle: Boolean = false,
  @JvmField val secondaryText: String? = null,
  @JvmField val badge: Badge? = null,
  @JvmField val tooltip: () -> JComponent?,
) {
  /**
   * Checked at construction: a link-style chip with secondary text or a badge throws
   * IllegalArgumentException, naming the label, rather than silently dropping that metadata.
   */
  init {
    require(!linkStyle || (secondaryText == null && badge == null)) {
      "A link-style chip shows no secondary text and no badge: '$label'"
    }
  }
}
