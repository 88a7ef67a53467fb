/*
 * Makes a toggle-button row holding a marker on the left, a body in the center and a navigation
 * hint on the right, drawing a rounded background and border from its selection, hover and focus
 * flags. Item, focus and hover events all end in refreshPresentation, which stores the focus flag
 * that paintComponent reads and restyles the border, marker and hint. With a handler, Enter, mouse
 * presses and programmatic clicks all go through doClick, so handler.activate runs for each of
 * them. updateRendererPresentation lets a renderer set hover, focus and selection directly,
 * without any real events.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JToggleButton
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import org.jetbrains.annotations.TestOnly

internal class AirSelectionRow(
  private val marker: AirSelectionMarker,
  body: JComponent,
  accessibility: AirSelectionAccessibility,
  state: AirSelectionRowState = AirSelectionRowState(),
  private val handler: AirSelectionRowHandler? = null,
) : JToggleButton() {
  /**
   * The label starts with the same text that refreshPresentation shows for selected rows, so the
   * size reserved below is measured with the hint present.
   */
  private val navigationLabel: JBLabel = JBLabel("\u2191\u2193").apply {
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    border = JBUI.Borders.empty(1, 0, 1, 5)
    verticalAlignment = JBLabel.CENTER
    // Keep the space reserved even when the hint text is cleared
    val reservedSize = preferredSize
    minimumSize = reservedSize
    preferredSize = reservedSize
    accessibleContext.accessibleName = ""
  }

  private var pointerHovered: Boolean = state.hovered
  /**
   * Holds the focus value from the last refreshPresentation call; a renderer may set it even when
   * the row does not actually have focus.
   */
  private var presentationFocused: Boolean = state.focused

  init {
    layout = BorderLayout(JBUI.scale(6), 0)
    margin = JBUI.emptyInsets()
    isFocusPainted = true
    isBorderPainted = true
    isSelected = state.selected
    accessibleContext.accessibleName = accessibility.name
    accessibleContext.accessibleDescription = accessibility.description

    add(marker.component, BorderLayout.WEST)
    add(topAlignedSelectionBody(body), BorderLayout.CENTER)
    add(navigationLabel, BorderLayout.EAST)
    // A body with a text editor also gets no press-to-activate listener (see
    // installPointerBehavior), so clicks inside the editor do not toggle the row.
    if (containsTextEditor(body)) {
      marker.alignToEditorBody()
    }

    addItemListener { refreshPresentation() }
    addFocusListener(object : FocusAdapter() {
      override fun focusGained(e: FocusEvent) {
        refreshPresentation(focused = true)
        handler?.focusGained(this@AirSelectionRow)
      }

      override fun focusLost(e: FocusEvent) {
        refreshPresentation(focused = false)
      }
    })

    if (handler != null) {
      addActionListener { handler.activate(this) }
      registerKeyboardAction(
        { doClick() },
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
        WHEN_FOCUSED,
      )
      installPointerBehavior(body)
    }
    // Uses the supplied state because a newly built row has no real focus yet.
    refreshPresentation(focused = state.focused)
    installSelectionBodySizing(body)
  }

  fun setInteractionEnabled(enabled: Boolean) {
    isEnabled = enabled
    // Disables the marker, body and hint as well as the button, then restyles the marker for the
    // new enabled state.
    components.forEach { component -> component.setEnabledRecursively(enabled) }
    refreshPresentation()
  }

  fun updateRendererPresentation(
    accessibility: AirSelectionAccessibility,
    state: AirSelectionRowState,
    enabled: Boolean,
  ) {
    // This calls refreshPresentation with hasFocus(), so the refresh after it must run last for
    // state.focused to take effect.
    setInteractionEnabled(enabled)
    accessibleContext.accessibleName = accessibility.name
    accessibleContext.accessibleDescription = accessibility.description
    pointerHovered = state.hovered
    isSelected = state.selected
    refreshPresentation(state.focused)
    updatePreferredHeight()
  }

  override fun paintComponent(graphics: Graphics) {
    if (paintsRoundedBackground()) {
      // A selected row is painted as focused even without keyboard focus.
      val isFocused = isSelected || presentationFocused
      paintAirSelectionBackground(this, graphics, isFocused, presentationFocused)
    }
    super.paintComponent(graphics)
  }

  @TestOnly
  internal fun paintsRoundedBackgroundForTest(): Boolean = paintsRoundedBackground()

  /**
   * When none of these flags is set, only the default painting runs, and the content area is not
   * filled.
   */
  private fun paintsRoundedBackground(): Boolean =
    isSelected || pointerHovered || presentationFocused

  private fun installPointerBehavior(body: JComponent) {
    val hoverListener = object : MouseAdapter() {
      override fun mouseEntered(e: MouseEvent) {
        setPointerHovered(true)
      }

      // The listener is on every child, so moving from the row onto a child fires an exit; hover
      // clears only when the point, converted to row coordinates, is outside the row.
      override fun mouseExited(e: MouseEvent) {
        val pointInRow = javax.swing.SwingUtilities.convertPoint(
          /* source = */ e.component,
          /* aPoint = */ e.point,
          /* destination = */ this@AirSelectionRow,
        )
        if (!this@AirSelectionRow.contains(pointInRow)) {
          setPointerHovered(false)
        }
      }
    }
    installMouseListenerRecursively(this, hoverListener)

    val activationListener = object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        // Disabled rows ignore presses; focus is requested before doClick, so handler.focusGained
        // can run before activate.
        if (!isEnabled || !e.isSelectionBodyActivation()) return
        handler?.requestPointerFocus(this@AirSelectionRow)
        doClick()
      }
    }
    marker.component.addMouseListener(activationListener)
    navigationLabel.addMouseListener(activationListener)
    if (!containsTextEditor(body)) {
      installSelectionBodyActivation(body, activationListener)
    }
  }

  private fun setPointerHovered(value: Boolean) {
    // Repeated enter events from nested children do not trigger extra refreshes.
    if (pointerHovered == value) return
    pointerHovered = value
    refreshPresentation()
  }

  private fun refreshPresentation(focused: Boolean = hasFocus()) {
    presentationFocused = focused
    background = airSelectionBackground(isSelected)
    isContentAreaFilled = false
    isOpaque = false
    putClientProperty("JComponent.sizeVariant", "small")
    border = airSelectionBorder(isSelected, focused)
    marker.update(selected = isSelected, enabled = isEnabled)
    // The hint is cleared when the row is not selected; its reserved size keeps the layout from
    // shifting.
    navigationLabel.text = if (isSelected) "\u2191\u2193" else ""
  }
}
