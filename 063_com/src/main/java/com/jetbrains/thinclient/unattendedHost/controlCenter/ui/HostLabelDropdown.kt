/*
 * A toolbar widget that shows an icon, a status indicator and a host name, and behaves like an
 * action button. It tracks hover and press state from mouse events and runs the wrapped AnAction
 * when the left button is released while the pointer is still over it. Its content follows a
 * Presentation: the constructor reads the initial values once, and a property change listener
 * applies later changes to the text, tooltip, icon and status. The computed pop state drives both
 * the background color and the painting. The host label can be removed and re-added without
 * touching the other children.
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
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

@Suppress("UnstableApiUsage", "DialogTitleCapitalization")
internal class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {
    /**
     * Records whether hostLabel is currently a child, so updateShowState adds or removes it only
     * on a real transition. While false, getBackgroundColor returns null for hover and press, so
     * no highlight is painted.
     */
    private var _shouldShow = true
    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
    private val iconLabel: IconLabel = IconLabel(this, AllIcons.Debugger.Console)
    private val hostLabel: HostLabel = HostLabel(this)
    /**
     * Forwards the status label's mouse events to the panel on the main toolbar, so the panel's
     * hover and press state still follows the pointer while it is over the status label.
     */
    private val statusLabel: StatusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
        }
    }

    // Nullable because updateUI() may run from the superclass constructor before this is initialized
    private val look: ActionButtonLook? = ActionButtonLook.SYSTEM_LOOK

    /**
     * Set on mouse enter and cleared on exit; myMouseDown is set on a left press and cleared on
     * release, and getPopState combines the two.
     */
    private var myRollover = false
    private var myMouseDown = false

    init {
        setLayout(BoxLayout(this, BoxLayout.X_AXIS))
        setOpaque(false)
        setBorder(BorderFactory.createEmptyBorder())
        if (ExperimentalUI.isNewUI()) {
            this.setBorder(JBUI.Borders.emptyTop(3));
        }
        setBackground(JBColor.PanelBackground)
        setFocusable(ScreenReader.isActive())
        // Enables mouse events so processMouseEvent receives them even though no mouse listener is
        // added here.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        presentation.text?.let { text = presentation.text }
        iconLabel.setIcon(presentation.icon)
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)
            ?.let { (status, text) ->
                statusLabel.updateStatus(status, text)
            }

        presentation.addPropertyChangeListener { evt ->
            when (evt.propertyName) {
                Presentation.PROP_TEXT -> (evt.newValue as? String)?.let { text = it }
                // Unlike the other branches, a null or non-string description still reaches
                // tooltipText, which removes the tooltip.
                Presentation.PROP_DESCRIPTION -> (evt.newValue as? String).let { tooltipText = it }
                Presentation.PROP_ICON -> (evt.newValue as? Icon)?.let { iconLabel.setIcon(it) }
                // Property names arrive as strings, so the status key is matched by its string
                // form.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    val statusUpdate: StatusLabelUpdate? = evt.newValue as? StatusLabelUpdate
                    statusUpdate?.let { (status, text) ->
                        statusLabel.updateStatus(status, text)
                    }
                }
            }
        }

        // Make sure the initial state is correct
        setBackground(getBackgroundColor())

        // The host label goes last, so re-adding it in updateShowState keeps the icon, status,
        // host order.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    private var text: String
        get() = hostLabel.text
        set(value) { hostLabel.text = value }

    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) { this.updateToolTipText(value) }

    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place == ActionPlaces.MAIN_TOOLBAR) {
            this@HostLabelDropdown.processMouseEvent(e)
        }
    }

    /**
     * Repeated calls with the same value change nothing. For example, false then false removes
     * hostLabel once, and a later true appends it at the end again.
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
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            // The old UI delegates painting to the button look, which reads this component's pop
            // state.
            look?.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In NORMAL state nothing is painted, and because the panel is not opaque the toolbar
        // shows through.
        if (popState == ActionButtonComponent.NORMAL) return
        val r = Rectangle(size)
        val color = getBackgroundColor() ?: return
        // Draws on a copy of the Graphics, so the hints and color do not affect the caller's
        // Graphics; the copy is disposed in finally.
        val d = g.create() as Graphics2D
        try {
            d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            d.color = color
            d.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
        } finally {
            d.dispose()
        }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            look?.updateUI()
        }
    }

    /**
     * With the IDE help tooltip off, a plain Swing tooltip is set. Otherwise any earlier
     * HelpTooltip is disposed first, and a new one is installed only for a non-empty description,
     * so null or "" leaves no tooltip.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (!UISettings.isIdeHelpTooltipEnabled) {
            this.toolTipText = description
            return
        }

        HelpTooltip.dispose(this)

        if (!description.isNullOrEmpty()) {
            HelpTooltip()
                .setDescription(description)
                .installOn(this)
        }
    }

    /**
     * Press and release handling is skipped for meta-modified events and for any button other than
     * BUTTON1; enter and exit still update hover.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) return true
        return e.button != MouseEvent.BUTTON1
    }

    /**
     * The data context comes from this component's hierarchy. When the action is performed, the
     * click is recorded and the enclosing toolbar refreshes its actions asynchronously, so
     * presentations reflect the new state.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)

        if (!isEnabled) return

        val manager = event.actionManager as ActionManagerEx
        // The action runs inside the action manager's callbacks, and its result decides whether
        // the follow-up steps happen.
        val result = manager.performWithActionCallbacks(action, event) {
            actionPerformed(event);
        }

        if (result.isPerformed) {
            if (event.inputEvent is MouseEvent) {
                ToolbarClicksCollector.record(action, place, e, event.dataContext)
            }
            ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
        }
    }

    private fun actionPerformed(event: AnActionEvent) {
        // Hides any help tooltip before the action runs.
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        // Events already consumed by listeners do not change hover or press state.
        if (e.isConsumed) return;
        val skip = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skip) return
                if (!isEnabled) return
                myMouseDown = true;
                repaint();
            }
            MouseEvent.MOUSE_RELEASED -> {
                if (skip) return
                if (!isEnabled) return
                myMouseDown = false;
                // The action fires only if the pointer is still inside. For example, pressing,
                // dragging out (exit clears myRollover) and releasing runs nothing.
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }
            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true;
                repaint();
            }
            MouseEvent.MOUSE_EXITED -> {
                myRollover = false;
                repaint();
            } else -> {
        }
        }
    }

    override fun getPreferredSize(): Dimension {
        // The width comes from the layout of the three children; the height is fixed to the
        // toolbar's default minimum button height.
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height);
    }

    /**
     * Hover plus press while enabled gives PUSHED, and hover alone gives POPPED. A disabled
     * component, or one without hover, is SELECTED when it owns focus and NORMAL otherwise.
     */
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled) {
            return ActionButtonComponent.PUSHED
        }
        else if (myRollover && isEnabled) {
            return ActionButtonComponent.POPPED;
        }
        else {
            return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL;
        }
    }

    /**
     * PUSHED and POPPED use the header background for that state. Every other state uses the named
     * color "ActionButton.background", falling back to the foreground color.
     */
    private fun getBackgroundColor(): Color? {
        return when (popState) {
            ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
                if (!_shouldShow) null
                else getHeaderBackgroundColor(this, popState)
            }
            else -> JBColor.namedColor("ActionButton.background", JBColor.foreground())
        }
    }
}
