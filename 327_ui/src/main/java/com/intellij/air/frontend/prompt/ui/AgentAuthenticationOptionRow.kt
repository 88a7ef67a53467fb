/*
 * Shows one authentication option as a toggle-button row, with an icon on the left, title and
 * description text in the middle, and an Enter hint on the right. Construction builds the children
 * and applies the first data through update. It then wires focus presentation, and adds click
 * activation and hover tracking only when a handler is given. update keeps the icon, padding,
 * accessibility text and enabled state in step with new data, and refreshPresentation recomputes
 * hint text, background, border and cursor from the selection, enabled and focus state. doLayout
 * realigns the icon to the text's first line.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionData
import com.intellij.air.frontend.prompt.api.AgentAuthenticationOptionText
import com.intellij.openapi.util.IconLoader
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.Graphics
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JToggleButton
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.border.CompoundBorder
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AgentAuthenticationOptionRow(
  data: AgentAuthenticationOptionData,
  private val text: AgentAuthenticationOptionText,
  private val handler: AgentAuthenticationOptionRowHandler? = null,
) : JToggleButton() {
  private val iconLabel = JBLabel(data.icon).apply {
    disabledIcon = IconLoader.getDisabledIcon(data.icon)
    horizontalAlignment = SwingConstants.CENTER
    verticalAlignment = SwingConstants.CENTER
    preferredSize = JBUI.size(20, 20)
    minimumSize = preferredSize
    maximumSize = preferredSize
    accessibleContext.accessibleName = ""
  }
  private val enterHintLabel = JBLabel(AgentPromptBundle.message("authentication.option.enter.hint")).apply {
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    border = JBUI.Borders.emptyRight(5)
    verticalAlignment = SwingConstants.CENTER
    // Keeps the row width stable when the hint text is cleared
    val reservedSize = preferredSize
    minimumSize = reservedSize
    preferredSize = reservedSize
    accessibleContext.accessibleName = ""
  }
  private val body = topAlignedSelectableRowBody(text.component).apply {
    border = JBUI.Borders.empty(3, 0, 2, 0)
  }
  val id: String = data.id
  /**
   * Null until setAccessiblePosition is called; once set, it is appended after the description in
   * the accessible description.
   */
  private var position: String? = null
  /**
   * Stays false while the row is disabled, so a disabled row never paints the hover background.
   */
  private var pointerHovered = false
  /**
   * Last focus value passed to refreshPresentation, reused when enabled state changes and when
   * painting the focus ring.
   */
  private var presentationFocused = false

  init {
    initSelectableRow(this, false, data.title, data.description)
    layout = BorderLayout(JBUI.scale(8), 0)
    isFocusPainted = false
    isContentAreaFilled = false
    isOpaque = false
    putClientProperty("JComponent.sizeVariant", "small")
    add(iconLabel, BorderLayout.WEST)
    add(body, BorderLayout.CENTER)
    add(enterHintLabel, BorderLayout.EAST)
    update(data)
    installSelectableRowFocusPresentation(
      status = false,
      refresh = ::refreshPresentation,
      requestFocus = { handler?.focusGained(this) },
    )
    // Without a handler the row gets no click activation and no hover tracking, so its rounded
    // background shows only while selected.
    if (handler != null) {
      installSelectableRowActivation { handler.activate(this) }
      installPointerBehavior(body)
    }
    installSelectableRowBodySizing(text.component)
  }

  fun update(data: AgentAuthenticationOptionData) {
    if (iconLabel.icon != data.icon) {
      iconLabel.icon = data.icon
      iconLabel.disabledIcon = IconLoader.getDisabledIcon(data.icon)
    }
    // Only a change in whether a description exists swaps the border: with a description the
    // bottom padding drops from 2 to 1.
    val hadDescription = text.accessibleDescription != null
    text.update(data.title, data.description)
    val hasDescription = text.accessibleDescription != null
    if (hasDescription != hadDescription) {
      body.border = JBUI.Borders.empty(3, 0, if (hasDescription) 1 else 2, 0)
    }
    updateAccessibility()
    // setInteractionEnabled runs only on a real change, so unchanged data does not trigger a
    // presentation refresh.
    if (isEnabled != data.enabled) {
      setInteractionEnabled(data.enabled)
    }
  }

  fun setAccessiblePosition(position: String) {
    if (this.position == position) return
    this.position = position
    updateAccessibility()
  }

  fun setInteractionEnabled(enabled: Boolean) {
    // Disabling clears rollover and hover so no stale highlight remains; re-enabling leaves hover
    // false until the next mouseEntered.
    if (!enabled) {
      model.isRollover = false
      pointerHovered = false
    }
    isEnabled = enabled
    iconLabel.isEnabled = enabled
    enterHintLabel.isEnabled = enabled
    text.setEnabled(enabled)
    refreshPresentation(presentationFocused)
  }

  private fun updateAccessibility() {
    accessibleContext.accessibleName = text.accessibleTitle
    // For example, description "Uses a token" with position "2 of 3" gives "Uses a token. 2 of 3";
    // with neither, the description becomes null rather than empty.
    accessibleContext.accessibleDescription =
      listOfNotNull(text.accessibleDescription, position).joinToString(". ").ifEmpty { null }
  }

  @TestOnly
  fun paintsRoundedBackgroundForTest(): Boolean = paintsRoundedBackground()

  override fun doLayout() {
    super.doLayout()
    // Vertically centers the icon on the first line of the text
    body.validate()
    // If the text reports no first line, the icon keeps the position that BorderLayout gave it.
    val lineCenterY = text.firstLineCenterY() ?: return
    // The line center is measured in the text component's coordinates and is converted to this
    // row's coordinates. For example, a center of 10 with an icon height of 20 puts the icon's top
    // at 0.
    val y = SwingUtilities.convertPoint(text.component, 0, lineCenterY, this).y
    val iconHeight = iconLabel.preferredSize.height
    iconLabel.setBounds(iconLabel.x, y - iconHeight / 2, iconLabel.width, iconHeight)
  }

  override fun paintComponent(graphics: Graphics) {
    if (paintsRoundedBackground()) {
      paintAirSelectionBackground(
        component = this,
        graphics = graphics,
        selected = isSelected,
        focused = presentationFocused && isSelected,
      )
    }
    super.paintComponent(graphics)
  }

  private fun paintsRoundedBackground(): Boolean = isEnabled && (isSelected || pointerHovered)

  private fun installPointerBehavior(body: JComponent) {
    val hoverListener = object : MouseAdapter() {
      override fun mouseEntered(event: MouseEvent) {
        setPointerHovered(true)
      }

      override fun mouseExited(event: MouseEvent) {
        // mouseExited also fires when the pointer moves between child components, so hover is
        // cleared only once the point leaves the whole row.
        val point = SwingUtilities.convertPoint(event.component, event.point, this@AgentAuthenticationOptionRow)
        if (!contains(point)) {
          setPointerHovered(false)
        }
      }
    }
    installMouseListenerRecursively(hoverListener)

    val activationListener = object : MouseAdapter() {
      override fun mousePressed(event: MouseEvent) {
        // Presses on a link in the text are left to the link, and only plain, unconsumed
        // left-button presses activate the row.
        if (!isEnabled || !event.isAuthenticationBodyActivation() || text.isLinkAt(event)) return
        handler?.requestPointerFocus(this@AgentAuthenticationOptionRow)
        doClick()
      }
    }
    iconLabel.addMouseListener(activationListener)
    enterHintLabel.addMouseListener(activationListener)
    body.installMouseListenerRecursively(activationListener)
  }

  private fun setPointerHovered(value: Boolean) {
    val hovered = isEnabled && value
    if (pointerHovered == hovered) return
    pointerHovered = hovered
    repaint()
  }

  private fun refreshPresentation(focused: Boolean) {
    presentationFocused = focused
    // The hint shows only on the selected, enabled row; clearing it does not shrink the row
    // because the label's size was reserved at construction.
    enterHintLabel.text = if (isSelected && isEnabled) AgentPromptBundle.message("authentication.option.enter.hint") else ""
    background = if (isEnabled) airSelectionBackground(isSelected) else UIUtil.getPanelBackground()
    border = CompoundBorder(
      if (!isEnabled && isSelected) {
        CompoundBorder(
          RoundedLineBorder(
            JBUI.CurrentTheme.Label.disabledForeground(),
            AIR_SELECTION_ARC_DIAMETER,
            JBUI.scale(1)
          ),
          JBUI.Borders.empty(3, 1),
        )
      }
      else {
      airSelectionBorder(isSelected, focused && isSelected)
      },
      JBUI.Borders.empty(2),
    )
    cursor = Cursor.getPredefinedCursor(if (isEnabled) Cursor.HAND_CURSOR else Cursor.DEFAULT_CURSOR)
    repaint()
  }
}

/**
 * True for a left-button press that is unconsumed, is not a popup trigger, and has Ctrl released.
 */
private fun MouseEvent.isAuthenticationBodyActivation(): Boolean =
  !isConsumed && !isPopupTrigger && !isControlDown && SwingUtilities.isLeftMouseButton(this)
