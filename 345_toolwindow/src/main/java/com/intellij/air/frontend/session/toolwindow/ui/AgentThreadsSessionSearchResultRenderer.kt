/*
 * Renders each search result as a two-row cell: a bold title line with optional archived label,
 * project name and relative update time, above the role icon and highlighted excerpt. One panel
 * and its two text components are reused for every cell, so each call resets colors and contents
 * before appending.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer

private class AgentThreadsSessionSearchResultRenderer : ListCellRenderer<AgentThreadsSessionSearchResultItem> {
  private val title = SimpleColoredComponent()
  private val excerpt = SimpleColoredComponent()
  private val panel = JPanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(5, 9, 5, 12)
    add(title, BorderLayout.NORTH)
    add(excerpt, BorderLayout.SOUTH)
  }

  override fun getListCellRendererComponent(
    list: JList<out AgentThreadsSessionSearchResultItem>,
    value: AgentThreadsSessionSearchResultItem,
    index: Int,
    isSelected: Boolean,
    cellHasFocus: Boolean,
  ): Component {
    // Selection colors come from the list so the cell matches the list's own selection look.
    val foreground = if (isSelected) list.selectionForeground else list.foreground
    val background = if (isSelected) list.selectionBackground else list.background
    panel.background = background
    title.background = background
    excerpt.background = background
    title.foreground = foreground
    excerpt.foreground = foreground

    // Both components are shared across cells, so earlier fragments must be cleared or they would
    // accumulate.
    title.clear()
    excerpt.clear()
    excerpt.icon = agentThreadsSessionSearchRoleIcon(value.hit.role)
    excerpt.iconTextGap = JBUI.scale(6)
    title.append(value.hit.title, SimpleTextAttributes(SimpleTextAttributes.STYLE_BOLD, foreground))
    if (value.hit.archived) {
      title.append("  ${value.archivedLabel}", SimpleTextAttributes(
        SimpleTextAttributes.STYLE_PLAIN,
        secondaryForeground(isSelected, foreground),
      ))
    }
    if (value.hit.projectName.isNotBlank()) {
      title.append("  ${value.hit.projectName}", SimpleTextAttributes(
        SimpleTextAttributes.STYLE_PLAIN,
        secondaryForeground(isSelected, foreground),
      ))
    }
    // A non-positive timestamp is treated as unknown, and no time is shown.
    if (value.hit.updatedAt > 0L) {
      title.append("  ", SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, secondaryForeground(isSelected, foreground)))
      title.append(
        formatRelativeTimeShort(value.hit.updatedAt, System.currentTimeMillis()),
        SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, secondaryForeground(isSelected, foreground)),
      )
    }
    appendHighlightedExcerpt(excerpt, value.hit, foreground)
    return panel
  }

  /**
   * Secondary text uses the context-help color only when unselected; on a selected row it keeps
   * the selection foreground.
   */
  private fun secondaryForeground(selected: Boolean, fallback: Color): Color {
    return if (selected) fallback else UIUtil.getContextHelpForeground()
  }
}
