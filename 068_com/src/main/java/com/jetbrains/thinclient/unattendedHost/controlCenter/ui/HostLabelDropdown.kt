/*
 * A toolbar button made of a panel that shows an icon, a status indicator and a host name, kept in
 * sync with a Presentation, and that runs an AnAction when clicked. Presentation property changes
 * are pushed into the child labels. Mouse events update the rollover and pressed flags, and
 * getPopState turns those flags into a state that drives the background colour and painting. A
 * left-button release while the pointer is over the panel runs the action through ActionManagerEx
 * callbacks, records the click and asks the enclosing toolbar to refresh its actions.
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
import com.intellij.ui.components.JBLabel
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
import javax.swing.JPanel

import org.jetbrains.annotations.Nls

class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

  /**
   * Tracks whether hostLabel is currently a child of the panel, so updateShowState adds or removes
   * it only when the value changes. When false, getBackgroundColor returns null unless the panel
   * is hovered.
   */
  private var _shouldShow = true

  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  private val iconLabel = object : JBLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }

  private val hostLabel = object : JBLabel() {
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
   * Delegates to hostLabel, so writing text changes the shown host name directly.
   */
  private var text: String
    get() = hostLabel.text
    set(value) { hostLabel.text = value }

  /**
   * The setter goes through updateToolTipText, which installs the tooltip on the panel rather than
   * on hostLabel.
   */
  private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) { updateToolTipText(value) }

  init {

    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground

    // The panel can only become focus owner, and so reach the SELECTED pop state, while a screen
    // reader is active.
    isFocusable = ScreenReader.isActive()
    // Enables mouse events so processMouseEvent receives them even though the panel has no mouse
    // listeners.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    if (presentation.getText() != null) {
      text = presentation.getText()
    }
    iconLabel.icon = presentation.getIcon()
    // Without the status property set, the status label keeps its initial state.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, description) ->
      statusLabel.updateStatus(kind, description)
    }

    presentation.addPropertyChangeListener { evt ->
      when (evt.propertyName) {
        // A non-String or null new text is ignored and the old text stays. A null description
        // instead clears the tooltip.
        Presentation.PROP_TEXT -> { text = evt.newValue as? String ?: return@addPropertyChangeListener }
        Presentation.PROP_DESCRIPTION -> { tooltipText = evt.newValue as? String }
        Presentation.PROP_ICON -> { iconLabel.icon = evt.newValue as? Icon ?: return@addPropertyChangeListener }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          val (kind, description) = evt.newValue as? StatusLabelUpdate ?: return@addPropertyChangeListener
          statusLabel.updateStatus(kind, description)
        }
      }
    }

    // myRollover and myMouseDown are still false at this point, so the pop state is NORMAL and the
    // header background colour is used.
    background = this.getBackgroundColor()

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  // Child labels forward their mouse events so that hovering works on the main toolbar
  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == ActionPlaces.MAIN_TOOLBAR) {
      processMouseEvent(e)
    }
  }

  /**
   * Example: updateShowState(false) then updateShowState(false) removes hostLabel once. A later
   * updateShowState(true) appends it again at the end, which is after statusLabel, its original
   * position.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (!shouldShow && _shouldShow) {
      remove(hostLabel)
    }
    else if (shouldShow && !_shouldShow) {
      add(hostLabel)
    }
    _shouldShow = shouldShow
  }

  private fun updateToolTipText(@Nls description: String?) {
    // With IDE help tooltips turned off, a plain Swing tooltip is used. Otherwise any previous
    // HelpTooltip is disposed first so they do not stack, and a null or empty description leaves
    // none installed.
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
    } else {
      HelpTooltip.dispose(this)
      if (!description.isNullOrEmpty()) {
        HelpTooltip()
          .setDescription(description)
          .installOn(this)
      }
    }
  }

  /**
   * Presses with meta down or with any button other than the left one do not count as clicks.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true

    return e.button != MouseEvent.BUTTON1
  }

  private fun performAction(e: MouseEvent) {
    val lastReceivedKeyEventDataContext = DataManager.getInstance().getDataContext(this)

    val inputEvent = e
    val event = AnActionEvent.createEvent(
      lastReceivedKeyEventDataContext, presentation, place,
      ActionUiKind.TOOLBAR, inputEvent
    )
    // A disabled panel builds the event but never runs the action.
    if (!isEnabled) return

    val result = (event.getActionManager() as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }

    // If the action was not performed, no click is recorded and the toolbar is not refreshed.
    if (!result.isPerformed) return

    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    // Lets the toolbar re-evaluate its actions so this presentation reflects any state the action
    // changed.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    // Hides the help tooltip before the action runs, so it does not stay visible over whatever the
    // action shows.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // Events consumed by the base handling are ignored for press, release and hover tracking.
    if (e.isConsumed) return

    val skipPress = checkSkipPressForEvent(e)
    when (e.id) {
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
        // The action runs on release only while the pointer is still over the panel. Pressing,
        // dragging outside (MOUSE_EXITED clears myRollover) and releasing cancels the click.
        if (myRollover) performAction(e)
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
    // Width follows the layout of the child labels, while height is fixed to the toolbar's minimum
    // button height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  private var myRollover = false
  private var myMouseDown = false

  /**
   * Rollover with the mouse down on an enabled panel gives PUSHED, and rollover alone gives
   * POPPED. A disabled panel under the pointer falls through to SELECTED if focused, otherwise
   * NORMAL.
   */
  override fun getPopState(): Int {
    if (myRollover) {
      if (myMouseDown && isEnabled) return ActionButtonComponent.PUSHED
      else if (isEnabled) return ActionButtonComponent.POPPED
    }
    if (isFocusOwner) return ActionButtonComponent.SELECTED
    return ActionButtonComponent.NORMAL
  }

  /**
   * PUSHED and POPPED use the dropdown hover colour even while hostLabel is hidden. Otherwise a
   * hidden hostLabel means no background.
   */
  private fun getBackgroundColor(): Color? {
    val state = getPopState()
    if (state == ActionButtonComponent.PUSHED || state == ActionButtonComponent.POPPED) {
      return JBColor.namedColor("MainToolbar.Dropdown.hoverBackground", JBColor.foreground())
    }

    if (!_shouldShow) return null

    return getHeaderBackgroundColor(this, getPopState())
  }

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // Any non-NORMAL state is painted, so SELECTED gets a background too.
    val pressed = getPopState() != ActionButtonComponent.NORMAL
    if (!pressed) return

    val size = size
    val rect = Rectangle(size)

    // A null colour happens only when hostLabel is hidden and the panel is not hovered or pressed,
    // and then nothing is drawn.
    val bg = getBackgroundColor() ?: return

    // Works on a copy of the Graphics so the rendering hints and colour do not leak to other
    // painting. The copy is disposed in finally.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      g2.color = bg
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
    } finally {
      g2.dispose()
    }
  }

  override fun updateUI() {
    // Under the new UI the standard JPanel UI update runs and the look is not touched.
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
      return
    }

    // look is still null while JPanel's constructor calls updateUI()
    look?.updateUI()
  }
}
