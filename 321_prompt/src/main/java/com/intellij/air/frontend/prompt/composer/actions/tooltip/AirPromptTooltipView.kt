package com.intellij.air.frontend.prompt.composer.actions.tooltip

import com.intellij.ide.BrowserUtil
import com.intellij.ide.HelpTooltip
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * [HelpTooltip] rendered from a pure [AirPromptTooltipViewModel].
 *
 * The pure [model] is the assertable surface; this view only paints it.
 *
 * Layout: a [title] and a [descriptionLines] block at the top, then the metadata rows ([details]),
 * a small [footer], and [links]. Content is authored as data, so the chrome is a [JPanel], not an
 * HTML string.
 */
class AirPromptTooltipView(val model: AirPromptTooltipViewModel) : HelpTooltip() {
  init {
    setPlainTextTitle(model.title)
    setDescription(descriptionContent(model))
  }

  /**
   * Equality and hash depend only on the model, so views built from equal models compare equal.
   */
  override fun equals(other: Any?): Boolean = other is AirPromptTooltipView && model == other.model

  override fun hashCode(): Int = model.hashCode()

  /**
   * Forced hiding is allowed only when there are no links; with links the tooltip is kept open so
   * the pointer can reach and click them.
   */
  override fun shouldForceHiding(): Boolean = model.links.isEmpty()

  /**
   * Installs the tooltip on [list] but detaches HelpTooltip's own mouse listener, so the owning row
   * drives the tooltip by forwarding events through [mouseMoved] and [mouseExited].
   */
  fun installForRow(list: JComponent) {
    installOn(list)
    list.removeMouseListener(myMouseListener)
    list.removeMouseMotionListener(myMouseListener)
  }

  fun mouseMoved(event: MouseEvent) = myMouseListener.mouseMoved(event)

  fun mouseExited(event: MouseEvent) = myMouseListener.mouseExited(event)

  override fun createTipPanel(): JPanel {
    val panel = super.createTipPanel()
    if (model.descriptionLines.isNotEmpty()) {
      // The base panel puts the title label first only when a title is set, so the description
      // sits at index 1 with a title and at index 0 without one.
      val descriptionIndex = if (model.title.isNullOrEmpty()) 0 else 1
      panel.remove(descriptionIndex)
      panel.add(descriptionLinesComponent(model.descriptionLines), "TOP", descriptionIndex)
      panel.border = JBUI.Borders.empty(JBUI.CurrentTheme.HelpTooltip.defaultTextBorderInsets())
    }
    // One detail with secondary text switches every row to detailsPanel; otherwise each detail
    // becomes a plain icon-and-text label.
    if (model.details.any { it.secondaryText != null }) {
      panel.add(detailsPanel(model.details), "TOP")
    }
    else {
      for (detail in model.details) {
        val label = JLabel(detail.text, detail.icon, SwingConstants.LEADING)
        label.font = JBFont.regular()
        label.foreground = UIUtil.getToolTipForeground()
        label.iconTextGap = JBUI.scale(8)
        panel.add(label, "TOP")
      }
    }
    model.footer?.let {
      val label = JLabel(it)
      label.font = JBFont.small()
      label.foreground = UIUtil.getContextHelpForeground()
      panel.add(label, "TOP")
    }
    for (link in model.links) {
      panel.add(ActionLink(link.text) { BrowserUtil.browse(link.url) }, "TOP")
    }
    return panel
  }
}
