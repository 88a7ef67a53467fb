package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.UIUtil

import java.awt.event.ActionEvent

// A link in the neutral label color, matching the other dock row controls.
internal fun dockRowLink(
  text: String,
  onClick: (ActionEvent) -> Unit,
): ActionLink {
  val link = ActionLink(text, onClick)
  // Replaces the default link color with the label foreground.
  link.foreground = UIUtil.getLabelForeground()
  return link
}
