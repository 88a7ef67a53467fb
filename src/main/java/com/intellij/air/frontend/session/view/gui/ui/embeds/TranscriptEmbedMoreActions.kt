package com.intellij.air.frontend.session.view.gui.ui.embeds

import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

/**
 * Shows the media block's ⋯ actions for a control on the transcript's canvas, anchored to that control.
 */
@ApiStatus.Internal
internal interface TranscriptEmbedMoreActions {
  /**
   * The anchor is the control the actions are positioned against.
   */
  fun show(anchor: JComponent)
}
