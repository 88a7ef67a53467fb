/*
 * Swing placeholder that shows a centred animated loading label, with an optional small name label
 * stacked beneath it. `failed` replaces the spinner with a warning icon and message and stops
 * reserving height.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.icons.AllIcons
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JPanel
import javax.swing.SwingConstants

internal class InlineHtmlLoadingView(name: String?) : JPanel(GridBagLayout()) {
  private val status = JBLabel(ThreadGuiHtmlBundle.message("html.render.loading"), AnimatedIcon.Default.INSTANCE, SwingConstants.CENTER).apply {
    foreground = UIUtil.getContextHelpForeground()
  }
  /**
   * While true, the preferred height is at least MIN_HEIGHT scaled; e.g. at scale 1.5 that is 450
   * pixels.
   */
  private var reserveHeight = true

  init {
    isOpaque = false
    border = JBUI.Borders.empty(8)
    // Fixing gridx at 0 and leaving gridy relative puts each added label below the previous one.
    val constraints = GridBagConstraints().apply {
      gridx = 0
      anchor = GridBagConstraints.CENTER
    }
    add(status, constraints)
    if (!name.isNullOrBlank()) {
      add(JBLabel(name).apply {
        foreground = UIUtil.getContextHelpForeground()
        font = JBFont.small()
        border = JBUI.Borders.emptyTop(4)
      }, constraints)
    }
  }

  val statusText: String
    get() = status.text

  fun failed(message: String) {
    status.icon = AllIcons.General.Warning
    status.text = message
    reserveHeight = false
    // Needed so the parent lays out again with the smaller preferred size.
    revalidate()
  }

  override fun getPreferredSize(): Dimension {
    val size = super.getPreferredSize()
    return if (reserveHeight) Dimension(size.width, maxOf(size.height, JBUI.scale(MIN_HEIGHT))) else size
  }

  private companion object {
    const val MIN_HEIGHT = 300
  }
}
