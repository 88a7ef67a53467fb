/*
 * Draws each entry of an action popup as one set of Swing components that is built once and then
 * changed on every render call. The list passes an item, the item's presentation comes from the
 * step's presentation factory, and that presentation's client properties set the text, visibility,
 * colours, grid constraints, border and size of the shared children. Because the grid constraints
 * live in the one layout, every constraint a call may change is written again on each call.
 * Whether the marker column shows depends on all of the step's values, not only on the item being
 * drawn.
 */
package com.intellij.air.frontend.prompt.composer.actions.popup

import com.intellij.air.frontend.prompt.composer.actions.AirPromptActionPresentationKeys
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.Toggleable
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.ui.popup.util.PopupUtil
import com.intellij.ui.GroupHeaderSeparator
import com.intellij.ui.components.OnOffButton
import com.intellij.ui.popup.ActionPopupStep
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.ui.popup.list.PopupListElementRenderer
import com.intellij.ui.popup.list.SelectablePanel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.Box
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer
import javax.swing.SwingConstants
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

/**
 * Renders prompt action popup items as a row with the icon and text, an optional suffix,
 * badge, secondary text and star, and a trailing marker (check mark or submenu arrow) or
 * toggle, plus an optional subtitle line below.
 *
 * Items with inline actions are delegated to the platform [PopupListElementRenderer].
 * Instances are reused by the list, so every visual state is reset on each call.
 */
internal class PromptActionRenderer(
  popup: ListPopupImpl,
  private val step: ActionPopupStep,
) : ListCellRenderer<PopupFactoryImpl.ActionItem> {

  /**
   * Used only for items that have inline items; those rows never touch the custom components
   * below.
   */
  private val platformRenderer = PopupListElementRenderer<PopupFactoryImpl.ActionItem>(popup)
  private val text = JLabel()
  private val suffix = JLabel()
  private val badge = JLabel()
  private val subtitle = JLabel()
  private val secondary = JLabel()
  /**
   * The check mark aligns left, which overrides the right alignment that TrailingIconLabel sets,
   * while the arrow keeps right alignment in the same cell.
   */
  private val checked = TrailingIconLabel(AllIcons.Actions.Checked).apply {
    horizontalAlignment = SwingConstants.LEFT
  }
  private val arrow = TrailingIconLabel(AllIcons.Icons.Ide.MenuArrow)
  private val toggle = TrailingToggle()
  private val star = TrailingIconLabel(AllIcons.Nodes.Favorite)
  /**
   * Sized to the larger width and height of the check and arrow labels, so the column keeps one
   * width whichever of them shows. For example, a 16x16 check and a 12x16 arrow give a 16x16 slot.
   */
  private val markerSlot = JPanel(GridBagLayout()).apply {
    isOpaque = false
    val size = listOf(checked, arrow).map { it.preferredSize }.reduce { a, b ->
      Dimension(maxOf(a.width, b.width), maxOf(a.height, b.height))
    }
    preferredSize = size
    minimumSize = size
    // Both markers go into the same cell, gridx 0 and gridy 0, so they overlap, and visibility
    // decides which one is seen.
    fun addMarker(label: JLabel) = add(label, GridBagConstraints().apply {
      gridx = 0
      gridy = 0
      anchor = GridBagConstraints.LINE_END
      weightx = 1.0
      fill = GridBagConstraints.HORIZONTAL
    })
    addMarker(arrow)
    addMarker(checked)
  }
  /**
   * In column 3 this glue takes the spare width and pushes the secondary text, star and trailing
   * column to the right edge, unless hints mode gives that weight to the text.
   */
  private val spacer = Box.createHorizontalGlue()
  private val separator: GroupHeaderSeparator =
    GroupHeaderSeparator(JBUI.CurrentTheme.Popup.separatorLabelInsets())
  /**
   * The base border is kept once so that each call can build a new compound border from it instead
   * of wrapping the border set by the previous call.
   */
  private val separatorBorder: Border = separator.border
  private val row: SelectablePanel
  private val panel: JPanel

  init {
    // Column 0 gets no left inset, column 1 gets 4, and columns 2 and above get the icon gap.
    fun addCell(panel: SelectablePanel, label: JLabel, column: Int, anchor: Int = GridBagConstraints.BASELINE_LEADING) {
      panel.add(label, GridBagConstraints().apply {
        gridx = column
        gridy = 0
        this.anchor = anchor
        if (column == 1) insets = JBUI.insetsLeft(4)
        if (column >= 2) insets = JBUI.insetsLeft(JBUI.CurrentTheme.ActionsList.elementIconGap())
      })
    }
    // Row 0 holds text, suffix, badge, spacer, secondary, star, and then the marker slot and
    // toggle, which share column 6. Row 1 holds the subtitle.
    row = SelectablePanel().apply {
      isOpaque = false
      layout = GridBagLayout()
      PopupUtil.configListRendererFlexibleHeight(this)
      addCell(this, text, 0)
      addCell(this, suffix, 1)
      addCell(this, badge, 2, GridBagConstraints.CENTER)
      add(spacer, GridBagConstraints().apply {
        gridx = 3
        gridy = 0
        weightx = 1.0
        fill = GridBagConstraints.HORIZONTAL
      })
      addCell(this, secondary, 4)
      addCell(this, star, 5, GridBagConstraints.CENTER)
      add(markerSlot, GridBagConstraints().apply {
        gridx = 6
        gridy = 0
        anchor = GridBagConstraints.LINE_END
        insets = JBUI.insetsLeft(JBUI.CurrentTheme.ActionsList.elementIconGap())
      })
      // The toggle shares column 6 with the marker slot, and render makes them mutually exclusive,
      // so only one of them is ever visible.
      add(toggle, GridBagConstraints().apply {
        gridx = 6
        gridy = 0
        anchor = GridBagConstraints.LINE_END
        insets = JBUI.insetsLeft(JBUI.CurrentTheme.ActionsList.elementIconGap())
      })
      // Spanning columns 0 to 4 keeps the subtitle to the left of the star and trailing column.
      add(subtitle, GridBagConstraints().apply {
        gridx = 0
        gridy = 1
        gridwidth = 5
        anchor = GridBagConstraints.LINE_START
      })
    }
    panel = JPanel(BorderLayout()).apply {
      background = JBUI.CurrentTheme.Popup.BACKGROUND
      add(separator, BorderLayout.NORTH)
      add(row, BorderLayout.CENTER)
    }
  }

  override fun getListCellRendererComponent(
    list: JList<out PopupFactoryImpl.ActionItem>,
    value: PopupFactoryImpl.ActionItem,
    index: Int,
    isSelected: Boolean,
    cellHasFocus: Boolean,
  ): Component {
    if (value.inlineItems.isNotEmpty()) {
      return platformRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
    }
    val presentation = step.presentationFactory.getPresentation(value.action)
    // Disabled items never get selection colours, even while the list has them selected.
    val selected = isSelected && value.isEnabled

    // The suffix is removed from the end of the item text and shown in its own label. For example,
    // text "Model · Fast" with suffix "Fast" gives the labels "Model" and " · Fast".
    val textSuffix = presentation.getClientProperty(AirPromptActionPresentationKeys.TEXT_SUFFIX)
      ?.let { " · $it" }
    val marker = presentation.getClientProperty(AirPromptActionPresentationKeys.TEXT_MARKER)
      ?.let { " $it" }
    text.text = if (textSuffix != null) value.text.removeSuffix(textSuffix) else value.text
    // When neither a suffix nor a marker is set, the empty string becomes null and the label is
    // hidden.
    suffix.text = ((textSuffix ?: "") + (marker ?: "")).ifEmpty { null }
    suffix.isVisible = suffix.text != null
    suffix.foreground = UIUtil.getContextHelpForeground()

    badge.icon = presentation.getClientProperty(AirPromptActionPresentationKeys.BADGE) as? Icon
    badge.isVisible = badge.icon != null
    badge.isEnabled = value.isEnabled
    text.isEnabled = value.isEnabled
    text.foreground =
      if (selected) UIUtil.getListSelectionForeground(true) else UIUtil.getListForeground()
    val toggleMode = presentation.getClientProperty(AirPromptActionPresentationKeys.TOGGLE) == true
    toggle.isVisible = toggleMode
    // Computed over every value of the step, so every row reserves the marker column when any row
    // has an arrow or a check. This keeps trailing content aligned. Toggle rows skip it.
    val hasMarker = !toggleMode && step.values.any { hasMarker(it) }
    markerSlot.isVisible = hasMarker
    toggle.isSelected = Toggleable.isSelected(presentation)
    toggle.isEnabled = value.isEnabled
    // A null value means the action is not toggleable. A check shows only for true, and never on
    // items with a substep, which show the arrow instead.
    val toggleState = presentation.getClientProperty(Toggleable.SELECTED_KEY) as? Boolean
    checked.isVisible = !toggleMode && toggleState == true && !step.hasSubstep(value)

    // Toggleable and group actions use the presentation icon. Other actions take the item's icon,
    // which may differ when the item is selected.
    text.icon = if (toggleState != null || value.action is ActionGroup) {
      presentation.icon
    }
    else {
      value.getIcon(selected)
    }
    text.iconTextGap = JBUI.CurrentTheme.ActionsList.elementIconGap()
    text.font = list.font
    // With a fixed cell width the text takes the extra space instead of the spacer.
    val hintsMode = list.fixedCellWidth > 0
    // A zero minimum width lets the grid shrink the text below its preferred width in a
    // fixed-width cell. Null restores the default.
    text.minimumSize = if (hintsMode) Dimension(0, text.preferredSize.height) else null
    val constraints = row.layout as GridBagLayout
    // In toggle mode the labels are centred vertically on the line start instead of sharing the
    // baseline.
    listOf(text, suffix, secondary).forEach { label ->
      constraints.getConstraints(label).also {
        it.anchor = if (toggleMode) GridBagConstraints.LINE_START else GridBagConstraints.BASELINE_LEADING
        constraints.setConstraints(label, it)
      }
    }
    // Exactly one of text and spacer gets weight 1.0, so the spare width goes to the text in hints
    // mode and to the spacer otherwise.
    constraints.getConstraints(text).also {
      it.weightx = if (hintsMode) 1.0 else 0.0
      it.fill = if (hintsMode) GridBagConstraints.HORIZONTAL else GridBagConstraints.NONE
      constraints.setConstraints(text, it)
    }
    constraints.getConstraints(spacer).also {
      it.weightx = if (hintsMode) 0.0 else 1.0
      constraints.setConstraints(spacer, it)
    }
    suffix.font = list.font
    secondary.font = list.font

    // The subtitle shows only when the property is a String.
    subtitle.text = presentation.getClientProperty(AirPromptActionPresentationKeys.SUBTITLE) as? String
    subtitle.isVisible = subtitle.text != null
    // The subtitle is indented to start under the text rather than under the icon. The width is
    // unscaled because JBUI.Borders.empty scales its arguments again.
    val textOffset = text.icon?.let { JBUI.unscale(it.iconWidth + text.iconTextGap) } ?: 0
    subtitle.border = JBUI.Borders.empty(4, textOffset, 0, 0)
    subtitle.font = JBFont.small()
    subtitle.foreground =
      if (selected) UIUtil.getListSelectionForeground(true) else UIUtil.getContextHelpForeground()

    secondary.text = presentation.getClientProperty(ActionUtil.SECONDARY_TEXT) as? String
    secondary.foreground = UIUtil.getContextHelpForeground()
    // Unlike the subtitle, an empty secondary text is also hidden.
    secondary.isVisible = !secondary.text.isNullOrEmpty()
    arrow.icon = if (selected) AllIcons.Icons.Ide.MenuArrowSelected else AllIcons.Icons.Ide.MenuArrow
    arrow.isVisible = step.hasSubstep(value)
    star.isVisible = presentation.getClientProperty(AirPromptActionPresentationKeys.STARRED) == true

    // Trailing cells get the standard gap; the first visible one is set further apart from the text.
    val trailingCells = listOf<Component>(secondary, star, if (toggleMode) toggle else markerSlot)
    // All trailing cells are first reset to the standard gap, because a previous call may have
    // left the wider inset on any of them.
    trailingCells.forEach { cell ->
      constraints.getConstraints(cell).also {
        it.insets = JBUI.insetsLeft(JBUI.CurrentTheme.ActionsList.elementIconGap())
        constraints.setConstraints(cell, it)
      }
    }
    // For example, with no secondary text and a visible star, the star gets the 24 inset, and the
    // trailing column keeps the standard gap.
    trailingCells.firstOrNull { it.isVisible }?.let { cell ->
      constraints.getConstraints(cell).also {
        it.insets = JBUI.insetsLeft(24)
        constraints.setConstraints(cell, it)
      }
    }

    // The row's insets are read after this call. When a trailing column is shown, the right inset
    // is replaced with the selection's right inset plus 2 scaled pixels.
    PopupUtil.configListRendererFlexibleHeight(row)
    val insets = row.insets
    row.border = EmptyBorder(
      insets.top,
      insets.left,
      insets.bottom,
      if (hasMarker || toggleMode) row.selectionInsets.right + JBUI.scale(2) else insets.right,
    )
    // Overrides from the previous call are cleared so that preferredSize measures only the current
    // content.
    row.setPreferredHeight(null)
    row.setPreferredWidth(null)
    val size = row.preferredSize
    // The minimum width is 240 scaled pixels with a subtitle and 200 without.
    row.setPreferredWidth(maxOf(JBUI.scale(if (subtitle.isVisible) 240 else 200), size.width))
    // Subtitle rows get 8 pixels of extra padding at top and bottom and a minimum height of 48.
    if (subtitle.isVisible) {
      row.border = JBUI.Borders.compound(row.border, JBUI.Borders.empty(8, 0))
      row.setPreferredHeight(maxOf(JBUI.scale(48), size.height))
    }
    else if (toggleMode || badge.isVisible) {
      // Toggle and badge rows may grow beyond the standard row height.
      row.setPreferredHeight(maxOf(JBUI.CurrentTheme.List.rowHeight(), size.height))
    }
    else {
      // Plain rows are fixed at the standard row height, whatever their content measures.
      row.setPreferredHeight(JBUI.CurrentTheme.List.rowHeight())
    }
    // Null clears the highlight left by a previously selected row.
    row.setSelectionColor(if (selected) UIUtil.getListSelectionBackground(true) else null)

    // The separator is hidden when the item has none. Its line is hidden on the first item, and a
    // caption adds 2 pixels of bottom padding.
    val separatorAbove = step.getSeparatorAbove(value)
    separator.caption = separatorAbove?.text
    separator.border = JBUI.Borders.compound(
      separatorBorder,
      JBUI.Borders.emptyBottom(if (separatorAbove?.text.isNullOrEmpty()) 0 else 2),
    )
    separator.isVisible = separatorAbove != null
    separator.setHideLine(index == 0)

    // Falls back to the full item text, including any suffix that was split off above.
    panel.accessibleContext.accessibleName =
      presentation.getClientProperty(AirPromptActionPresentationKeys.ACCESSIBLE_NAME) ?: value.text

    return panel
  }

  /**
   * Reads the selected key directly, so a selected toggle item in another row still counts toward
   * reserving the marker column.
   */
  private fun hasMarker(item: PopupFactoryImpl.ActionItem): Boolean =
    step.hasSubstep(item) || step.presentationFactory.getPresentation(item.action)
      .getClientProperty(Toggleable.SELECTED_KEY) == true

  /**
   * Right alignment and vertical centring keep trailing icons against the end of their cell.
   */
  private class TrailingIconLabel(icon: javax.swing.Icon? = null) : JLabel(icon) {
    init {
      horizontalAlignment = RIGHT
      verticalAlignment = CENTER
    }
  }

  /**
   * The toggle is drawn in a list cell, so it is kept out of focus traversal.
   */
  private class TrailingToggle : OnOffButton() {
    init {
      isFocusable = false
    }
  }
}
