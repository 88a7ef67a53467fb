package com.intellij.air.frontend.session.view.gui.image

import org.jetbrains.annotations.ApiStatus
import java.awt.event.MouseEvent
import javax.swing.JComponent

/** An active element of a [PreviewMedia]. */
@ApiStatus.Internal
interface PreviewLink {
  /**
   * The target the link points to, as text.
   */
  val address: String

  /** Opens the link for [event] on [owner]. */
  fun open(owner: JComponent, event: MouseEvent)
}
