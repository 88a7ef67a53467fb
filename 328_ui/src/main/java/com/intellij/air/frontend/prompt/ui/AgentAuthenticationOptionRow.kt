/*
 * Builds a selectable toggle-button row with an icon in a fixed-width west column and a
 * caller-supplied body in the center, and paints a rounded background while it is selected,
 * hovered or focused. The state object only seeds the selection, hover and focus flags. After
 * that, item, focus and mouse listeners update pointerHovered and presentationFocused and call
 * refreshPresentation, which recomputes the border and background. With a handler, clicks on the
 * button fire its action normally, while Enter and presses on the icon or non-editable body call
 * doClick, so every activation reaches handler.activate. Resizes and preferredSize changes in the
 * body tree recompute the row's preferred height.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Graphics
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.beans.PropertyChangeListener
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JToggleButton
import javax.swing.KeyStroke
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent

/**
 * A rounded selectable authentication row with a fixed icon column and body.
 */
@ApiStatus.Internal
class AgentAuthenticationOptionRow(
  icon: Icon,
  body: JComponent,
  accessibility: AgentAuthenticationOptionAccessibility,
  state: AgentAuthenticationOptionRowState = AgentAuthenticationOptionRowState(),
  private val handler: AgentAuthenticationOptionRowHandler? = null,
  private val bodyActivation: (MouseEvent) -> Boolean = { true },
) : JToggleButton() {
  // The icon gets an empty accessible name, because the row's own name and description are set in
  // init.
  private val iconLabel: JBLabel = JBLabel(icon).apply {
    horizontalAlignment = SwingConstants.CENTER
    verticalAlignment = SwingConstants.TOP
    // Fixed-width icon column, nudged down by one pixel.
    border = JBUI.Borders.emptyTop(1)
    val iconColumnWidth = JBUI.scale(20)
    // Setting the preferred, minimum and maximum widths to the same scaled 20 keeps the WEST
    // column fixed, while the label keeps its own heights.
    preferredSize = Dimension(iconColumnWidth, preferredSize.height)
    minimumSize = Dimension(iconColumnWidth, minimumSize.height)
    maximumSize = Dimension(iconColumnWidth, maximumSize.height)
    accessibleContext.accessibleName = ""
  }
  // This changes only through setPointerHovered, and the pointer listeners exist only when a
  // handler is given, so without a handler it keeps its initial value.
  private var pointerHovered = state.hovered
  // This is the focus flag used for painting, and it can differ from hasFocus(): state.focused is
  // drawn until the next refresh that uses the default argument.
  private var presentationFocused = state.focused

  init {
    layout = BorderLayout(JBUI.scale(6), 0)
    margin = JBUI.emptyInsets()
    isFocusPainted = true
    isBorderPainted = true
    isSelected = state.selected
    accessibleContext.accessibleName = accessibility.name
    accessibleContext.accessibleDescription = accessibility.description

    add(iconLabel, BorderLayout.WEST)
    add(topAlignedBody(body), BorderLayout.CENTER)

    // Any selection change, whether from a click, doClick or setSelected, recomputes the border
    // and background.
    addItemListener { refreshPresentation() }

    addFocusListener(object : FocusAdapter() {
      override fun focusGained(event: FocusEvent) {
        refreshPresentation(focused = true)
        handler?.focusGained(this@AgentAuthenticationOptionRow)
      }

      override fun focusLost(event: FocusEvent) {
        refreshPresentation(focused = false)
      }
    })

    // Without a handler, the row still toggles on direct clicks, but it gets no Enter binding,
    // hover tracking or body-click activation.
    if (handler != null) {
      addActionListener { handler.activate(this) }

      // Enter activates the focused row like a click.
      registerKeyboardAction(
        { doClick() },
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
        WHEN_FOCUSED,
      )

      installPointerBehavior(body)
    }
    // If state.focused is true but the row lacks real focus, a later refreshPresentation() with
    // the default hasFocus() removes the focus look, for example after a selection change.
    refreshPresentation(focused = state.focused)
    // This runs after the body is added, so the wrapper panel is in the layout when the first
    // height is computed.
    installBodySizing(body)
  }

  fun setInteractionEnabled(enabled: Boolean) {
    isEnabled = enabled
    // This disables the icon label, the wrapper panel and the whole body tree; disabled rows also
    // ignore body presses through the isEnabled check.
    components.forEach { it.setEnabledRecursively(enabled) }
    refreshPresentation()
  }

  @TestOnly
  fun paintsRoundedBackgroundForTest(): Boolean {
    return paintsRoundedBackground()
  }

  override fun paintComponent(graphics: Graphics) {
    if (paintsRoundedBackground()) {
      graphics.paintAuthenticationBackground(
        component = this,
        selected = isSelected || presentationFocused,
        focused = presentationFocused,
      )
    }
    // Content-area filling is turned off, so super paints the button content over the custom fill
    // without erasing it.
    super.paintComponent(graphics)
  }

  // A row that is only hovered paints the hover colour with a zero-thickness border, because the
  // background helper returns the hover colour for selected=false.
  private fun paintsRoundedBackground(): Boolean {
    return isSelected || pointerHovered || presentationFocused
  }

  private fun installPointerBehavior(body: JComponent) {
    val pointerListener = object : MouseAdapter() {
      override fun mouseEntered(event: MouseEvent) {
        setPointerHovered(true)
      }

      // Moving the mouse from the row onto a child fires mouseExited. The point is converted to
      // row coordinates, and hover is cleared only when it really leaves the row's bounds.
      override fun mouseExited(event: MouseEvent) {
        val pointerPosition = SwingUtilities.convertPoint(event.component, event.point, this@AgentAuthenticationOptionRow)
        if (!contains(pointerPosition)) {
          setPointerHovered(false)
        }
      }
    }
    // This covers the row and every descendant present at construction; children added later don't
    // get the listener.
    installMouseListenerRecursively(this, pointerListener)

    // Clicks on the icon or on non-editable body parts activate the row.
    val bodyClickListener = object : MouseAdapter() {
      override fun mousePressed(event: MouseEvent) {
        // The press is ignored when the row is disabled, when the event is consumed, is a popup
        // trigger, has Ctrl held or isn't the left button, or when the caller's bodyActivation
        // rejects it.
        if (!isEnabled || !event.isAuthenticationBodyActivation() || !bodyActivation(event)) {
          return
        }

        // The handler is asked to move focus before doClick toggles the row and fires the action
        // listener.
        handler?.requestPointerFocus(this@AgentAuthenticationOptionRow)
        doClick()
      }
    }
    // The row itself isn't given this listener because its button model already handles presses;
    // adding it would toggle twice.
    iconLabel.addMouseListener(bodyClickListener)
    installBodyActivation(body, bodyClickListener)
  }

  private fun setPointerHovered(value: Boolean) {
    // Enter and exit events among children repeat the same value, and this return skips the
    // refresh for them.
    if (pointerHovered == value) {
      return
    }

    pointerHovered = value
    refreshPresentation()
  }

  private fun refreshPresentation(focused: Boolean = hasFocus()) {
    presentationFocused = focused
    background = authenticationBackground(isSelected)
    // The rounded background is painted in paintComponent; keep the button itself non-opaque.
    isContentAreaFilled = false
    isOpaque = false
    // This client property requests the small size variant from the look and feel.
    putClientProperty("JComponent.sizeVariant", "small")
    // The tracked focus flag, not hasFocus(), chooses the border, so a seeded focus shows the
    // focus ring.
    border = authenticationBorder(isSelected, focused)
    iconLabel.isEnabled = isEnabled
  }

  private fun updatePreferredHeight() {
    // For example, a layout height of 40 gives 40, and a height of 16 is raised to the scaled
    // minimum of 24.
    val preferredHeight = maxOf(JBUI.scale(24), layout.preferredLayoutSize(this).height)
    if (
      isPreferredSizeSet &&
      preferredSize.height == preferredHeight &&
      minimumSize.height == preferredHeight
    ) {
      // Revalidating the parent resizes the body, which calls this method again; returning on an
      // unchanged height stops that loop.
      return // No change, avoid update/layout cycle.
    }

    preferredSize = Dimension(preferredSize.width, preferredHeight)
    // A minimum width of 0 lets the row shrink horizontally, while the minimum height stays fixed.
    minimumSize = Dimension(0, preferredHeight)
    parent?.let {
      it.revalidate()
      it.repaint()
    }
  }

  private fun installBodySizing(body: JComponent) {
    val sizeListener = object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) {
        updatePreferredHeight()
      }
    }
    val preferredSizeListener = PropertyChangeListener { updatePreferredHeight() }

    // The size and preferredSize listeners are added to the body and each descendant, but text
    // components are listened to only at their own level.
    fun install(component: Component) {
      component.addComponentListener(sizeListener)
      component.addPropertyChangeListener("preferredSize", preferredSizeListener)
      // JTextComponent is a Container, but its children are its internal view; don't track them.
      if (component is Container && component !is JTextComponent) {
        component.components.forEach(::install)
      }
    }

    install(body)
    // This computes the initial height before any resize event arrives.
    updatePreferredHeight()
  }
}
