/*
 * Shows either a status text label or a loading row, which holds an agent icon and a skeleton, by
 * switching cards from presentation client properties. In compact mode the text collapses to a
 * single icon, with the text moved into a tooltip. Sizes follow only the visible content, not the
 * larger of the two cards.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.air.frontend.prompt.composer.actions.AirPromptActionPresentationKeys
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.AnimatedIcon
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel

internal class AirPromptStatusComponent : JPanel(CardLayout()), AirPromptToolbarPinnedComponent {
  private val statusLabel = JLabel()
  private val skeleton = AirPromptStatusSkeleton()
  private val agentIcon = JLabel()
  private val loadingIcon = AnimatedIcon.Default()
  private val loadingPanel = JPanel(BorderLayout(JBUI.scale(4), 0)).apply {
    isOpaque = false
    add(agentIcon, BorderLayout.WEST)
    add(skeleton, BorderLayout.CENTER)
  }

  private var loading = false
  private var statusText = ""
  private var agentStatusIcon: Icon? = null
  override var isCompact = false
    set(value) {
      // Returns early when the value is unchanged, which avoids a relayout and repaint.
      if (field == value) return
      field = value
      updatePresentationMode()
      invalidate()
      repaint()
    }

  init {
    isOpaque = false
    isFocusable = false
    cursor = Cursor.getDefaultCursor()
    border = JBUI.Borders.empty(0, 4)
    add(statusLabel, STATUS_CARD)
    add(loadingPanel, LOADING_CARD)
  }

  override val compactPreferredSize: Dimension
    get() {
      // In compact mode, loading shows the agent icon (or the spinner if there is none) and idle
      // shows the warning icon. For example, a 16×16 icon with the 0/4 border gives 24×16 at scale
      // 1.
      val icon = if (loading) agentStatusIcon ?: loadingIcon else AllIcons.General.Warning
      return Dimension(
        icon.iconWidth + insets.left + insets.right,
        icon.iconHeight + insets.top + insets.bottom,
      )
    }

  fun update(presentation: Presentation) {
    name = presentation.getClientProperty(AirPromptSelectorKeys.NAME) as String?
    font = presentation.getClientProperty(AirPromptSelectorKeys.FONT) as Font?
    statusLabel.font = font
    statusText = presentation.text.orEmpty()

    statusLabel.foreground = presentation.getClientProperty(AirPromptSelectorKeys.FOREGROUND) as Color? ?: NamedColorUtil.getInactiveTextColor()
    accessibleContext.accessibleName = presentation.getClientProperty(AirPromptActionPresentationKeys.ACCESSIBLE_NAME) as String?
    accessibleContext.accessibleDescription = presentation.description

    // Only a stored true counts as loading; null or any other value means idle.
    loading = presentation.getClientProperty(AirPromptSelectorKeys.LOADING) == true
    // Agent icons are forced to 16×16 scaled pixels, so any source size fits the row.
    agentStatusIcon = presentation.icon?.let { IconUtil.toSize(it, JBUI.scale(16), JBUI.scale(16)) }
    (layout as CardLayout).show(this, if (loading) LOADING_CARD else STATUS_CARD)
    updatePresentationMode()
    skeleton.setAnimating(loading)
    invalidate()
    repaint()
  }

  override fun getPreferredSize(): Dimension {
    if (isCompact) return compactPreferredSize
    // Measures only the active card, whereas CardLayout would size to the largest card.
    val contentSize = if (loading) loadingPanel.preferredSize else statusLabel.preferredSize
    return Dimension(
      contentSize.width + insets.left + insets.right,
      contentSize.height + insets.top + insets.bottom,
    )
  }

  /**
   * Equal to the preferred size, so the toolbar cannot squeeze the status below its content.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  /**
   * Four states. In full idle mode the label shows the text. In compact idle mode it shows the
   * warning icon with the text as a tooltip. When loading in full mode, the row shows the agent
   * icon if present plus the skeleton. When loading in compact mode, it shows the agent icon or
   * the spinner, with no skeleton.
   */
  private fun updatePresentationMode() {
    statusLabel.text = statusText.takeUnless { isCompact }
    statusLabel.icon = if (isCompact && !loading) AllIcons.General.Warning else null
    val resolvedAgentIcon = agentStatusIcon ?: if (loading && isCompact) loadingIcon else null
    agentIcon.icon = resolvedAgentIcon
    agentIcon.isVisible = loading && resolvedAgentIcon != null
    skeleton.isVisible = loading && !isCompact
    setToolTipText(this, statusText.takeIf { isCompact && !loading }?.let { HtmlChunk.html().addText(it) })
  }

  private companion object {
    const val STATUS_CARD = "status"

    const val LOADING_CARD = "loading"
  }
}
