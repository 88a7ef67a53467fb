/*
 * A toolbar button panel that lays out an icon, a status label and a host label in a row and
 * mirrors its Presentation: text, description, icon and status changes arrive through a property
 * change listener. On the main toolbar, mouse events that reach the child labels are also handed
 * to the panel. The panel turns these events into rollover and press flags. Those flags set
 * getPopState, which picks the background colour and decides whether the new-UI rounded background
 * is painted. A primary-button release while the pointer is still over the panel runs the action,
 * and updateShowState adds or removes the host label.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * [ActionButtonComponent] that shows an icon, a status and a host label for [action].
 */
internal class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {

  /**
   * Records whether hostLabel is currently a child, so updateShowState adds or removes it only on
   * a real change; it starts true because init adds the label.
   */
  private var _shouldShow: Boolean = true

  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val hostLabel = object : JLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val statusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }

  }

  private val look = ActionButtonLook.SYSTEM_LOOK

  private var myRollover = false
  private var myMouseDown = false

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel is focusable only while a screen reader is active, so the SELECTED pop state from
    // isFocusOwner can only arise then.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events makes processMouseEvent receive them even when no mouse listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    if (presentation.text != null) {
      text = presentation.text
    }

    iconLabel.icon = presentation.icon
    // Applies a status already stored on the presentation, destructured into kind and text, before
    // any change events arrive.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, text) ->
      statusLabel.updateStatus(kind, text)
    }
    presentation.addPropertyChangeListener { evt ->
      when (evt.propertyName) {
        Presentation.PROP_TEXT -> {
          val text: String? = evt.newValue as? String
          if (text != null) {
            this.text = text
          }
        }
        
        Presentation.PROP_DESCRIPTION -> {
          val text: String? = evt.newValue as? String
          tooltipText = text
        }

        Presentation.PROP_ICON -> {
          val icon: Icon? = evt.newValue as? Icon
          if (icon != null) {
            iconLabel.icon = icon
          }
        }
        
        // The status key is matched by its string form, since the event's property name is a
        // String.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          val statusUpdate = evt.newValue as? StatusLabelUpdate
          statusUpdate?.let { (kind, text) -> statusLabel.updateStatus(kind, text) }
        }
      }
    }
    // The flags are still false at this point, so this normally resolves to the
    // ActionButton.background named colour.
    background = backgroundColor

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Passes a child label's mouse event to the panel's own processMouseEvent, but only when placed
   * on the main toolbar.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == ActionPlaces.MAIN_TOOLBAR) {
      processMouseEvent(e)
    }
  }

  /**
   * Calling with false twice removes the label once. A later call with true appends it again at
   * the end of the row, after the status label.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) {
        add(hostLabel)
      }
    } else {
      if (_shouldShow) {
        remove(hostLabel)
      }
    }
    _shouldShow = shouldShow
  }

  override fun paintComponent(g: Graphics) {
    return if (ExperimentalUI.isNewUI()) paintBackgroundNewUi(g) else look.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // Nothing is painted in the NORMAL state, and since the panel is not opaque the header shows
    // through.
    if (popState == ActionButtonComponent.NORMAL) return

    val bounds = Rectangle(size)
    // This is null when hovered or pressed while the host label is hidden, so no highlight is
    // drawn then.
    val bgColor = backgroundColor?: return

    // A copy of the Graphics keeps the rendering hints from leaking to other painting, and the
    // finally block disposes it.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2d.color = bgColor
      g2d.fill(RoundRectangle2D.Float(bounds.x.toFloat(), bounds.y.toFloat(), bounds.width.toFloat(), bounds.height.toFloat(), arc, arc))
    }
    finally {
      g2d.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    } else {
      // look is not yet initialized while the JPanel constructor runs
      look?.updateUI()
    }
  }

  /**
   * With IDE help tooltips on, the old HelpTooltip is removed and a new one installed only for
   * non-empty text. Otherwise the plain Swing tooltip is set, and null clears it.
   */
  private fun updateToolTipText(@Nls text: String?) {
    if (UISettings.Companion.isIdeHelpTooltipEnabled()) {
      HelpTooltip.dispose(this)
      if (!text.isNullOrEmpty()) {
        HelpTooltip().setDescription(text).installOn(this)
      }}
    else {
      toolTipText = text
    }
  }

  /**
   * Returns true, meaning ignore the press or release, when the meta modifier is down or the
   * button is not the primary one.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }

    return e.button != MouseEvent.BUTTON1
  }

  /**
   * A disabled panel returns before running anything. The action runs through
   * performWithActionCallbacks so action callbacks fire. Only if it was performed is the mouse
   * click recorded for statistics and the enclosing toolbar asked to refresh its actions.
   */
  private fun performAction(e: MouseEvent?) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) {
      return
    }

    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
    if (!result.isPerformed) {
      return
    }
    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * A press sets myMouseDown. A release clears it and runs the action only while myRollover holds,
   * so dragging off before releasing cancels the click. Enter and exit update rollover for any
   * button, and each change repaints to show the new pop state.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) return

    val skipPress = checkSkipPressForEvent(e)
    val id = e.id
    when (id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) return

        if (!isEnabled) return

        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return

        if (!isEnabled) return

        myMouseDown = false
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
      }

      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
      }
    }
  }

  override fun getPreferredSize(): Dimension {
    // Width comes from the layout of the three labels, while height is fixed to the toolbar's
    // minimum button height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * States are checked in order: pressed while hovered gives PUSHED, hovered alone gives POPPED,
   * then focus gives SELECTED. A disabled panel under the pointer falls through to SELECTED or
   * NORMAL.
   */
  override fun getPopState(): Int = when {
    myRollover && myMouseDown && isEnabled -> ActionButtonComponent.PUSHED
    myRollover && isEnabled -> ActionButtonComponent.POPPED
    isFocusOwner -> ActionButtonComponent.SELECTED
    else -> ActionButtonComponent.NORMAL
  }

  private val backgroundColor: Color?
    get() {
      val popState = getPopState()
      return when (popState) {
        ActionButtonComponent.PUSHED,
        ActionButtonComponent.POPPED -> {
          // A hidden host label gives null, which paintBackgroundNewUi treats as no highlight.
          // Non-hover states use the named colour, with the foreground colour as its fallback.
          if (!_shouldShow) null
          else getHeaderBackgroundColor(this, getPopState())
        }
        else -> JBColor.namedColor("ActionButton.background", JBColor.foreground())
      }
    }
}
