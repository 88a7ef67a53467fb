/*
 * Renders one agent popup row as a reusable Swing cell: the labels are built once, nested in
 * BorderLayout panels inside a SelectablePanel, and update copies a row's text, icons, colors,
 * tooltip and accessibility strings into them on each call. Because the same labels serve every
 * row, update reassigns their content and visibility each time so nothing from the previously
 * rendered row remains. Selection colors apply only to rows that are both selected and selectable.
 */
package com.intellij.air.frontend.prompt.composer

import com.intellij.air.frontend.prompt.composer.actions.model.agentPopupSummaryText
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.ui.popup.util.PopupUtil
import com.intellij.ui.popup.list.SelectablePanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.accessibility.AccessibleContextUtil
import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingConstants

internal open class AgentPopupRowComponent {
  private val iconLabel = JLabel().apply {
    isOpaque = false
    border = JBUI.Borders.emptyRight(JBUI.CurrentTheme.ActionsList.elementIconGap())
  }
  private val textLabel = JLabel().apply {
    isOpaque = false
  }
  private val textSuffixLabel = JLabel().apply {
    isOpaque = false
  }
  private val badgeLabel = JLabel().apply {
    isOpaque = false
    border = JBUI.Borders.emptyLeft(JBUI.CurrentTheme.ActionsList.elementIconGap())
    horizontalAlignment = SwingConstants.LEFT
  }
  private val secondaryTextLabel = JLabel().apply {
    isOpaque = false
    border = JBUI.Borders.emptyLeft(JBUI.CurrentTheme.ActionsList.elementIconGap() + 1)
  }
  private val secondaryIconLabel = JLabel().apply {
    isOpaque = false
    border = JBUI.Borders.emptyLeft(JBUI.CurrentTheme.ActionsList.elementIconGap() + 1)
  }

  /**
   * Layout: the leading icon goes west; the text and its suffix, followed by the badge, fill the
   * center; the secondary text and secondary icon form a right-hand column.
   */
  protected val selectablePanel: SelectablePanel = SelectablePanel.wrap(
    JPanel(BorderLayout()).apply {
      isOpaque = false
      add(iconLabel, BorderLayout.WEST)
      add(JPanel(BorderLayout()).apply {
        isOpaque = false
        add(JPanel(BorderLayout()).apply {
          isOpaque = false
          add(textLabel, BorderLayout.WEST)
          add(textSuffixLabel, BorderLayout.CENTER)
        }, BorderLayout.WEST)
        add(badgeLabel, BorderLayout.CENTER)
      }, BorderLayout.CENTER)
      add(JPanel(BorderLayout()).apply {
        isOpaque = false
        add(secondaryTextLabel, BorderLayout.CENTER)
        add(secondaryIconLabel, BorderLayout.EAST)
      }, BorderLayout.EAST)
    },
    JBUI.CurrentTheme.Popup.BACKGROUND
  ).apply {
    isOpaque = true
  }

  init {
    // Configured once at construction, so every row rendered through this panel shares the fixed
    // list-row height.
    PopupUtil.configListRendererFixedHeight(selectablePanel)
  }

  open fun getComponent(): JComponent = selectablePanel

  fun update(row: AgentPopupRow, isSelected: Boolean) {
    // A selected row that is not selectable keeps the normal list foreground, which matches the
    // null selection color set further down.
    val primaryForeground = if (isSelected && row.selectable) {
      NamedColorUtil.getListSelectionForeground(true)
    }
    else {
      UIUtil.getListForeground()
    }
    val leadingCheckmark = AllIcons.Actions.Checked
      .takeIf { row.selected && !row.hasSubRows }

    // Leading slot precedence: the row's own icon, then a checkmark for a selected row without
    // sub-rows, then the placeholder, so the label always holds an icon.
    iconLabel.icon = row.primaryIcon
                     ?: leadingCheckmark
                     ?: LEADING_CHECKMARK_PLACEHOLDER as Icon
    iconLabel.isVisible = true

    textLabel.text = row.text
    textLabel.isEnabled = row.enabled
    textLabel.foreground = primaryForeground

    // A suffix of "beta" is shown as " · beta" right after the main text; a null suffix hides the
    // label.
    textSuffixLabel.text = row.textSuffix?.let { " \u00b7 $it" }
    textSuffixLabel.isVisible = row.textSuffix != null
    textSuffixLabel.isEnabled = row.selectable
    textSuffixLabel.foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND

    // The badge icon follows the enabled state, and the label is hidden unless the row is free.
    badgeLabel.icon = airFreeBadge(row.enabled).takeIf { row.free }
    badgeLabel.isVisible = row.free

    secondaryTextLabel.text = row.secondaryText
    secondaryTextLabel.isVisible = row.secondaryText != null
    secondaryTextLabel.isEnabled = row.selectable
    secondaryTextLabel.foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND

    // Right-side precedence: explicit secondary icon, then star, then chevron for rows with
    // sub-rows, then a checkmark when the leading slot already shows the row's own icon; for
    // example, a selected row with a primary icon and no sub-rows shows its check on the right.
    secondaryIconLabel.icon = row.secondaryIcon
                              ?: when {
                                row.starred -> AllIcons.Nodes.Favorite
                                row.hasSubRows -> AllIcons.General.ChevronRight
                                row.selected && row.primaryIcon != null -> AllIcons.Actions.Checked
                                else -> null
                              }
    secondaryIconLabel.isVisible = secondaryIconLabel.icon != null

    // Used only for the accessible strings below; it is null when the row does not request a
    // tooltip title.
    val tooltipTitle = agentPopupSummaryText(listOf(row.text, row.textSuffix))
      .takeIf { row.showTooltipTitle }
    // The generated tooltip is only used for rows without an explicit tooltip
    val tooltip = if (row.tooltip == null) {
      popupRowTooltip(
        title = row.text.takeIf { row.showTooltipTitle },
        titleFooter = row.textSuffix,
        summary = row.tooltipSummary,
        footer = row.tooltipText,
      )
    }
    else {
      null
    }
    secondaryIconLabel.setToolTipText(tooltip)
    selectablePanel.setToolTipText(tooltip)
    // Screen readers receive the title, summary and tooltip text joined with commas, even though
    // no visual tooltip is shown for rows that set an explicit tooltip.
    selectablePanel.accessibleContext.accessibleDescription = AccessibleContextUtil.combineAccessibleStrings(
      tooltipTitle,
      ", ",
      AccessibleContextUtil.combineAccessibleStrings(row.tooltipSummary, ", ", row.tooltipText),
    )
    // Passing null clears the highlight, so the panel's background shows through for unselected or
    // non-selectable rows.
    selectablePanel.setSelectionColor(if (isSelected && row.selectable) UIUtil.getListSelectionBackground(true) else null)
    // Builds the name in this order: text, suffix, free-badge text, secondary text, then title,
    // summary and tooltip text; for a free row "Agent" with suffix "beta" it starts "Agent, beta,
    // " followed by the badge text.
    selectablePanel.accessibleContext.accessibleName = AccessibleContextUtil.combineAccessibleStrings(
      AccessibleContextUtil.combineAccessibleStrings(
        AccessibleContextUtil.combineAccessibleStrings(row.text, ", ", row.textSuffix),
        ", ",
        airFreeBadgeText().takeIf { row.free },
      ),
      ", ",
      row.secondaryText,
    ).let {
      AccessibleContextUtil.combineAccessibleStrings(
        it,
        ", ",
        AccessibleContextUtil.combineAccessibleStrings(
          tooltipTitle,
          ", ",
          AccessibleContextUtil.combineAccessibleStrings(row.tooltipSummary, ", ", row.tooltipText),
        ),
      )
    }
  }
}
