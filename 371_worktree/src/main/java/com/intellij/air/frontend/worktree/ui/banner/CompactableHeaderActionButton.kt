/*
 * A header button that shows an icon with text and can collapse to its icon alone. setCompact
 * swaps the presentation text between empty and the text captured at construction, then
 * revalidates. The header compares the expanded and current widths to decide when to compact it.
 */
package com.intellij.air.frontend.worktree.ui.banner

import com.intellij.air.thread.view.AgentSessionHeaderActionComponent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.ui.JBUI

internal open class CompactableHeaderActionButton(
  action: DumbAwareAction,
  presentation: Presentation,
) : ActionButtonWithText(
  action,
  presentation,
  "unknown",
  JBUI.size(24, 24),
),
  AgentSessionHeaderActionComponent {
  private val expandedText: String = presentation.text.orEmpty()

  private var expandedWidth: Int? = null

  private var compact: Boolean = false

  /**
   * The width is cached on first query. setCompact(true) also stores it while the text is still
   * shown.
   */
  override fun getExpandedPreferredWidth(): Int = expandedWidth ?: preferredSize.width.also { expandedWidth = it }

  override fun getCurrentPreferredWidth(): Int = preferredSize.width

  override fun iconTextSpace(): Int = JBUI.scale(4)

  override fun setCompact(compact: Boolean) {
    if (this.compact == compact) {
      return
    }
    // The width is recorded before the text is cleared, so the expanded width stays known while
    // the button is compact.
    if (compact) {
      expandedWidth = preferredSize.width
    }
    this.compact = compact
    presentation.text = if (compact) "" else expandedText
    revalidate()
    repaint()
  }
}
