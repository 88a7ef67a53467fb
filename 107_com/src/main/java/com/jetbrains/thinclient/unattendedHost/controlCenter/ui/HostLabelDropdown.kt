/*
 * A toolbar widget that shows an icon, a status label and a host text label in a row and behaves
 * like an action button. A property-change listener on the given Presentation copies its text,
 * description, icon and status client property into the child labels. Mouse events update rollover
 * and press flags; getPopState derives a state from them, and that state picks the background in
 * both painting paths. A left-button release while hovered runs the wrapped AnAction. On the main
 * toolbar each child label forwards its mouse events to the panel, so hovering a label counts as
 * hovering the whole dropdown.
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
import org.jetbrains.annotations.Nls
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
     * Records whether hostLabel is currently a child. updateShowState compares against it so add
     * and remove happen only on a change, and while it is false, backgroundColor returns null so
     * hover and press paint nothing.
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
     * Child labels receive their own mouse events, so the panel would otherwise see an exit as
     * soon as the cursor moves onto a label. Re-dispatching to the panel's processMouseEvent keeps
     * rollover and press tracking continuous, but only when placed in the main toolbar.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != ActionPlaces.MAIN_TOOLBAR) return

        processMouseEvent(e)
    }

    /**
     * hostLabel is added last in init, so adding it again at the end of the children keeps the
     * icon, status, host order.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (shouldShow && !_shouldShow) {
            add(hostLabel)
        } else if (!shouldShow && _shouldShow) {
            remove(hostLabel)
        }
        this._shouldShow = shouldShow
    }

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        isFocusable = ScreenReader.isActive()
        // Enabling mouse events makes Swing call processMouseEvent even though no mouse listener
        // is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // Seeds the labels from the presentation's current values; the listener below only sees
        // later changes.
        presentation.text?.let { text = it }
        iconLabel.icon = presentation.icon
        (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (kind, status) ->
            statusLabel.updateStatus(kind, status)
        }

        // A text change is applied only when the new value is a String, so a null text leaves the
        // old label text. A null description clears the tooltip.
        presentation.addPropertyChangeListener {
            when (it.propertyName) {
                Presentation.PROP_TEXT -> {
                    (it.newValue as? String)?.let { newText -> text = newText }
                    return@addPropertyChangeListener
                }
                Presentation.PROP_DESCRIPTION -> {
                    tooltipText = it.newValue as? String
                    return@addPropertyChangeListener
                }
                Presentation.PROP_ICON -> {
                    (it.newValue as? Icon)?.let { newIcon -> iconLabel.icon = newIcon }
                }
                // The status key is matched by its string form, which is the property name used
                // for client-property changes.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (it.newValue as? StatusLabelUpdate)?.let { (kind, status) ->
                        statusLabel.updateStatus(kind, status)
                    }
                }
            }
        }

        // At construction nothing is hovered or pressed, so this resolves to the named dropdown
        // hover colour, with the foreground colour as fallback.
        background = backgroundColor
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        val popState = getPopState()

        // The normal state draws nothing and leaves the non-opaque panel transparent over the
        // header.
        if (popState == 0) return

        val rect = Rectangle(size)
        // Null only when hovered or pressed while hostLabel is hidden; a focused state (2) still
        // gets the named colour.
        val color = backgroundColor ?: return
        // Works on a copy so the rendering hints do not leak into later painting; the copy is
        // released in finally.
        val graphics = g.create() as Graphics2D
        try {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            graphics.color = color
            graphics.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
        }
        finally {
            graphics.dispose()
        }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            // called from the JPanel constructor before the look is assigned
            look?.updateUI()
        }
    }

    private fun updateToolTipText(@Nls description: String?) {
        // When IDE help tooltips are off, a plain Swing tooltip is used. Otherwise the previous
        // HelpTooltip is disposed first so repeated description changes do not stack, and a null
        // or empty description leaves none installed.
        if (!UISettings.isIdeHelpTooltipEnabled) {
            toolTipText = description
        }
        else {
            HelpTooltip.dispose(this)

            if (!description.isNullOrEmpty()) {
                val helpTooltip = HelpTooltip()
                    .setDescription(description)

                helpTooltip.installOn(this)
            }
        }
    }

    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        // Meta-modified clicks and any button other than the left one neither press nor trigger
        // the action.
        return e.isMetaDown || e.button != MouseEvent.BUTTON1
    }

    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) return

        // performWithActionCallbacks runs the action between the action manager's before and after
        // callbacks. The click is recorded for statistics only when it was actually performed from
        // a mouse event.
        val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
            actionPerformed(event)
        }
        if (result.isPerformed && event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        // Asks the enclosing toolbar, if any, to refresh its actions so presentations reflect the
        // action's effects.
        ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        // Events already consumed by the panel's own listeners are ignored.
        if (e.isConsumed) return

        val skipPress: Boolean = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress) return
                if (isEnabled) {
                    myMouseDown = false
                    // Firing requires the cursor to still be over the widget. For example, press,
                    // drag out (MOUSE_EXITED clears myRollover), then release: nothing runs and
                    // the pressed state is cleared.
                    if (myRollover) performAction(e)
                    repaint()
                }
            }

            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress) return
                if (isEnabled) {
                    myMouseDown = true
                    repaint()
                }
            }

            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }

            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }
        }
    }

    override fun getPreferredSize(): Dimension {
        // Width follows the layout of the three labels, while the height is pinned to the
        // toolbar's minimum button height.
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    // -1 pushed, 1 popped, 2 focused, 0 normal
    override fun getPopState(): Int {
        // Checks run from most to least specific. A press while hovered gives -1; hover alone
        // gives 1. After pressing and dragging out, rollover is false, so the result falls to 2 if
        // focused, otherwise 0.
        if (myRollover && myMouseDown && isEnabled) {
            return -1
        }
        else if (myRollover && isEnabled) {
            return 1
        }
        else if (isFocusOwner) return 2

        return 0
    }

    private val backgroundColor: Color?
        get() {
            val popState = getPopState()
            // Hovered and pushed states take the header background for that state; normal and
            // focused states use the named dropdown colour.
            if (popState == -1 || popState == 1) {
                if (!_shouldShow) return null
                return getHeaderBackgroundColor(this, getPopState())
            }
            return JBColor.namedColor("MainToolbar.Dropdown.hoverBackground", JBColor.foreground())
        }
}
