/*
 * Shows one selectable row as a toggle button, with a marker on the left, the body in the centre
 * and an arrow hint on the right that is filled in only while the row is selected. Hover and focus
 * are kept in two fields. refreshPresentation reads those fields and isSelected, then recomputes
 * the border, background, marker state and hint text. paintComponent draws a rounded background
 * whenever the row is selected, hovered or focused. When a handler is given, the row also gets
 * keyboard activation, hover tracking and mouse-press activation. Mouse presses call
 * requestPointerFocus and then doClick. Renderer callers push hover, selection and focus from
 * outside through updateRendererPresentation.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import com.intellij.air.frontend.prompt.ui.airSelectionBackground
import com.intellij.air.frontend.prompt.ui.airSelectionBorder
import com.intellij.air.frontend.prompt.ui.installMouseListenerRecursively
import com.intellij.air.frontend.prompt.ui.installSelectableRowActivation
import com.intellij.air.frontend.prompt.ui.installSelectableRowBodySizing
import com.intellij.air.frontend.prompt.ui.installSelectableRowFocusPresentation
import com.intellij.air.frontend.prompt.ui.initSelectableRow
import com.intellij.air.frontend.prompt.ui.paintAirSelectionBackground
import com.intellij.air.frontend.prompt.ui.setSelectableRowEnabled
import com.intellij.air.frontend.prompt.ui.topAlignedSelectableRowBody
import com.intellij.air.frontend.prompt.ui.updateSelectableRowHeight
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JToggleButton
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AirSelectionRow(
  private val marker: AirSelectionMarker,
  body: JComponent,
  accessibility: AirSelectionAccessibility,
  state: AirSelectionRowState = AirSelectionRowState(),
  private val handler: AirSelectionRowHandler? = null,
  private val navigationTooltip: String = airSelectionNavigationTooltip(),
) : JToggleButton() {
  /**
   * Measures the preferred size while the arrows are present and pins it, so clearing the text on
   * unselected rows does not shift the body's width.
   */
  private val navigationLabel = JBLabel("↑↓").apply {
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    border = JBUI.Borders.empty(1, 0, 1, 5)
    verticalAlignment = SwingConstants.CENTER
    // Keep the hint's space reserved even when its text is cleared
    val reservedSize = preferredSize
    minimumSize = reservedSize
    preferredSize = reservedSize
    accessibleContext.accessibleName = ""
  }
  private var pointerHovered = state.hovered
  /**
   * Cached so that painting uses the focus last passed to refreshPresentation, which renderer
   * callers supply from state rather than from real keyboard focus.
   */
  private var presentationFocused = state.focused

  init {
    initSelectableRow(state.selected, accessibility.name, accessibility.description)
    add(marker.component, BorderLayout.WEST)
    add(topAlignedSelectableRowBody(body), BorderLayout.CENTER)
    add(navigationLabel, BorderLayout.EAST)
    if (body.containsTextEditor()) marker.alignToEditorBody()
    installSelectableRowFocusPresentation(
      state.focused,
      { refreshPresentation(it) },
      { handler?.focusGained(this) },
    )
    // Without a handler, no mouse listeners are installed, so hover changes only through
    // updateRendererPresentation.
    if (handler != null) {
      installSelectableRowActivation { handler.activate(this) }
      installPointerBehavior(body)
    }
    installSelectableRowBodySizing(body)
  }

  override fun updateUI() {
    super.updateUI()
    // Runs after super.updateUI so that these key bindings are removed again each time the look
    // and feel reinstalls the UI delegate.
    ROW_STEP_KEYS.forEach(getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)::remove)
  }

  fun updateRendererPresentation(accessibility: AirSelectionAccessibility, state: AirSelectionRowState, enabled: Boolean) {
    setInteractionEnabled(enabled)
    accessibleContext.accessibleName = accessibility.name
    accessibleContext.accessibleDescription = accessibility.description
    pointerHovered = state.hovered
    // Selection is set before refreshPresentation because the border, marker and hint all read
    // isSelected.
    isSelected = state.selected
    refreshPresentation(state.focused)
    // Height is recalculated last, after the text and border that affect it have changed.
    updateSelectableRowHeight()
  }

  fun setInteractionEnabled(enabled: Boolean) {
    setSelectableRowEnabled(enabled)
    refreshPresentation()
  }

  override fun paintComponent(g: Graphics) {
    if (paintsRoundedBackground()) {
      // The second argument is true when the row is selected or focused, so a row that is only
      // hovered passes false for both flags.
      paintAirSelectionBackground(g, isSelected || presentationFocused, presentationFocused)
    }
    super.paintComponent(g)
  }

  @TestOnly
  internal fun paintsRoundedBackgroundForTest(): Boolean = paintsRoundedBackground()

  private fun paintsRoundedBackground(): Boolean = isSelected || pointerHovered || presentationFocused

  private fun installPointerBehavior(body: JComponent) {
    val hoverListener = object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) = setPointerHovered(true)

      override fun mouseExited(e: MouseEvent) {
        // The listener is also on child components, so leaving a child for the row's own area
        // fires mouseExited; hover is cleared only when the point falls outside the row.
        val point = SwingUtilities.convertPoint(e.component, e.point, this@AirSelectionRow)
        if (!contains(point)) setPointerHovered(false)
      }
    }
    installMouseListenerRecursively(hoverListener)
    val activationListener = object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        // Presses are ignored while the row is disabled or when isSelectionBodyActivation rejects
        // the event.
        if (!isEnabled || !isSelectionBodyActivation(e)) return
        handler?.requestPointerFocus(this@AirSelectionRow)
        doClick()
      }
    }
    marker.component.addMouseListener(activationListener)
    navigationLabel.addMouseListener(activationListener)
    // A body that contains a text editor gets no activation listener, so presses there stay with
    // the editor.
    if (!body.containsTextEditor()) {
      body.installSelectionBodyActivation(activationListener)
    }
  }

  private fun setPointerHovered(value: Boolean) {
    // Skips the refresh when the value is unchanged, since enter and exit events repeat across
    // child components.
    if (pointerHovered == value) return
    pointerHovered = value
    refreshPresentation()
  }

  /**
   * Defaults to real focus; renderer callers pass state.focused instead.
   */
  private fun refreshPresentation(focused: Boolean = hasFocus()) {
    presentationFocused = focused
    background = airSelectionBackground(isSelected)
    isContentAreaFilled = false
    // Transparent so that the default button fill does not cover the rounded background drawn in
    // paintComponent.
    isOpaque = false
    putClientProperty("JComponent.sizeVariant", "small")
    border = airSelectionBorder(isSelected, focused)
    marker.update(isSelected, isEnabled)
    navigationLabel.text = if (isSelected) "↑↓" else ""
    navigationLabel.toolTipText = if (isSelected) navigationTooltip else null
  }

  /**
   * Returns the hint tooltip only when the point lies inside the label's bounds, which are
   * relative to this row; for example, an unselected row has a null tooltip and always yields
   * null.
   */
  fun navigationTooltipAt(point: Point): String? =
    navigationLabel.toolTipText?.takeIf { navigationLabel.bounds.contains(point) }

  @get:TestOnly
  internal val navigationHintForTest: JComponent
    get() = navigationLabel
}
