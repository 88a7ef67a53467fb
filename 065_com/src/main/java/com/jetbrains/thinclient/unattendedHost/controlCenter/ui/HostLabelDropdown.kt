/*
 * Makes a Swing panel behave like a toolbar button. It shows an icon, a status label and a host
 * name taken from an action's Presentation, and runs that action when the left button is released
 * while the pointer is still over it. A listener on the Presentation keeps the host text, tooltip,
 * icon and status current after construction. The child labels pass their mouse events back to the
 * panel on the main toolbar. Rollover, mouse-down and focus combine into a pop state, which picks
 * both the painted rounded background and the background color.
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

class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {

  /**
   * Tracks whether hostLabel is currently a child. updateShowState reads it so the label is never
   * added or removed twice, and backgroundColor returns null while it is false.
   */
  private var _shouldShow = true

  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each label re-dispatches its own mouse events to the panel's handler through
   * fixHoveringOnMainToolbar, so hover and press state also follow events that land on a label.
   */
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
  /**
   * myRollover and myMouseDown are written only by processMouseEvent and read together in
   * getPopState.
   */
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
    // The panel takes keyboard focus only while a screen reader is active.
    isFocusable = ScreenReader.isActive()
    // This enables mouse events so processMouseEvent receives them even when no listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)
    if (presentation.text != null) {
      text = presentation.text
    }
    iconLabel.setIcon(presentation.icon)

    // Applies any status already stored on the Presentation, because the listener below only sees
    // later changes.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, status) -> statusLabel.updateStatus(kind, status) }
    // A text or icon change whose new value is null or of the wrong type is ignored. A description
    // change may clear the tooltip to null.
    presentation.addPropertyChangeListener { event ->
      when (event.propertyName) {
        "text" -> { text = event.newValue as? String ?: return@addPropertyChangeListener }
        "description" -> { tooltipText = event.newValue as? String }
        "icon" -> { iconLabel.setIcon(event.newValue as? Icon ?: return@addPropertyChangeListener) }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> { (event.newValue as? StatusLabelUpdate)?.let { (kind, status) -> statusLabel.updateStatus(kind, status) }}
      }
    }

    // During construction no hover or press has happened yet, so this is normally the header
    // background for the current pop state.
    background = backgroundColor
    // hostLabel is added last, so updateShowState can re-append it without changing the order of
    // the children.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  private var text: String
    get() = hostLabel.text
    @Suppress("HardCodedStringLiteral")
    set(value) { hostLabel.text = value }

  @Suppress("unused")
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) { updateToolTipText(value) }

  /**
   * Outside ActionPlaces.MAIN_TOOLBAR, label events are not forwarded and only events on the panel
   * itself drive its state.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != ActionPlaces.MAIN_TOOLBAR) return
    processMouseEvent(e)
  }

  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) add(hostLabel)
    }
    else {
      if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    }
    else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    val popState = getPopState()
    // In the NORMAL state nothing is painted, so the panel stays transparent because isOpaque is
    // false.
    if (popState == ActionButtonComponent.NORMAL) return

    val rectangle = Rectangle(size)
    // This stops painting when the host label is hidden and the panel is neither hovered nor
    // pushed.
    val backgroundColor = this.backgroundColor ?: return
    val d = g.create() as Graphics2D
    try {
      d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val f = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      d.color = backgroundColor
      d.fill(RoundRectangle2D.Float(rectangle.x.toFloat(), rectangle.y.toFloat(), rectangle.width.toFloat(), rectangle.height.toFloat(), f, f))
    }
    finally {
      d.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
      return
    }

    // look is still null while the JPanel constructor calls updateUI()
    look?.updateUI()
  }

  /**
   * When IDE help tooltips are off, a plain Swing tooltip is used. Otherwise any existing
   * HelpTooltip is removed first, and a new one is installed only for a non-empty description.
   */
  private fun updateToolTipText(description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }

    HelpTooltip.dispose(this)
    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    // Press handling is skipped for any button other than the first, and whenever the meta
    // modifier is down.
    return e.isMetaDown || e.button != MouseEvent.BUTTON1
  }

  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)

    // The event is built before this check, but a disabled panel neither runs the action nor
    // records statistics.
    if (!isEnabled) return
    val performResult = (event.actionManager as ActionManagerEx).performWithActionCallbacks(
      action, event) { actionPerformed(event) }
    // Click statistics and the toolbar refresh happen only when the action manager reports that
    // the action actually ran.
    if (!performResult.isPerformed) return
    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    val toolbar = ActionToolbar.findToolbarBy(this)

    if (toolbar != null) {
      toolbar.updateActionsAsync()
    }
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  // simulating button behaviour
  override fun processMouseEvent(e: MouseEvent) {
    // Listeners run first. If one of them consumes the event, the button state is left untouched.
    super.processMouseEvent(e)
    if (e.isConsumed) {
      return
    }
    val skipPress = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (!skipPress && isEnabled) {
          myMouseDown = true
          repaint()
        }
      }

      MouseEvent.MOUSE_RELEASED -> {
        if (!skipPress) {
          if (isEnabled) {
            myMouseDown = false
            // A press followed by dragging off the panel clears myRollover on exit, so the release
            // still resets the pressed look but does not perform the action.
            if (myRollover) {
              performAction(e)
            }
            repaint()
          }
        }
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
    // Width comes from the BoxLayout of the labels. Height is pinned to the toolbar's minimum
    // button height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  override fun getPopState(): Int {
    // The checks are in order of priority. Hovered, pressed and enabled gives PUSHED; hovered and
    // enabled gives POPPED; focused without hover gives SELECTED.
    return when {
      myRollover && myMouseDown && isEnabled -> ActionButtonComponent.PUSHED
      myRollover && isEnabled -> ActionButtonComponent.POPPED
      isFocusOwner -> ActionButtonComponent.SELECTED
      else -> ActionButtonComponent.NORMAL
    }
  }

  private val backgroundColor: Color?
    get() {
      val popState = getPopState()
      // Hovered or pushed uses the named dropdown hover color, which falls back to the foreground
      // color. Otherwise it uses the header background, or null while the host label is hidden.
      if (popState == ActionButtonComponent.PUSHED || popState == ActionButtonComponent.POPPED) {
        return JBColor.namedColor("MainToolbar.Dropdown.hoverBackground", JBColor.foreground())
      }
      return if (_shouldShow) getHeaderBackgroundColor(this, getPopState()) else null
    }
}
