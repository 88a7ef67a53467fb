/*
 * Builds a toolbar button from a horizontal JPanel holding three labels: an icon, a status
 * indicator and host text. Construction copies the initial text, icon and status from the
 * Presentation, then listens for its property changes to keep the labels current. Mouse events set
 * rollover and pressed flags, and getPopState turns them into a state number that drives
 * background painting. A left-button release while hovered runs the action through the action
 * manager, records the click and asks the enclosing toolbar to refresh. Label mouse events reach
 * the panel only when the place matches one specific string.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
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
 * Implements ActionButtonComponent so an ActionButtonLook can query getPopState; the action, place
 * and presentation are fixed for the component's lifetime and go into every AnActionEvent it
 * creates.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {

    /**
     * Records whether hostLabel is currently a child, so updateShowState can add or remove it only
     * when the state actually changes.
     */
    private var _shouldShow: Boolean = true

    /**
     * Every mouse event that reaches this label is also passed to the panel's processMouseEvent,
     * subject to the place check in fixHoveringOnMainToolbar.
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
    private val statusLabel: StatusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    /**
     * myRollover is true between MOUSE_ENTERED and MOUSE_EXITED; myMouseDown is true between an
     * accepted press and its release.
     */
    private val look = ActionButtonLook.SYSTEM_LOOK
    private var myRollover = false
    private var myMouseDown = false

    /**
     * Read once from the current theme when the component is built.
     */
    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Holds no value of its own; both reading and writing go straight to hostLabel.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * The setter goes through updateToolTipText, which picks either a HelpTooltip or the plain
     * Swing tooltip.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    /**
     * Width comes from the children's layout and height is pinned to the toolbar's minimum button
     * height, so the button lines up with standard toolbar buttons whatever the label heights are.
     */
    override fun getPreferredSize(): Dimension {
        val preferredSize = super.getPreferredSize()
        val minimumButtonSize: Dimension = ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE
        return Dimension(preferredSize.width, minimumButtonSize.height)
    }

    /**
     * Order matters because a pressed button is also hovered, so the pressed check must come
     * first. Results: -1 pressed, 1 hovered, 2 focused, 0 idle. A disabled but hovered button
     * falls through to the focus check or to 0.
     */
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled) {
            return -1
        }

        if (myRollover && isEnabled) {
            return 1
        }

        if (isFocusOwner) {
            return 2
        }

        return 0
    }

    /**
     * In the pressed or hovered states it returns the header color for that state, or null while
     * the host label is hidden, in which case paintBackgroundNewUi paints nothing. All other
     * states use a named theme color, falling back to the foreground color.
     */
    private fun getBackgroundColor(): Color? {
        val pop = getPopState()
        if (pop == -1 || pop == 1) {
            if (!_shouldShow)
                return null
            return getHeaderBackgroundColor(this, getPopState())
        }
        return JBColor.namedColor(décor(-1035593303, -1035588081, -1035573070),
            /* fallback = */ JBColor.foreground()
        )
    }

    /**
     * Calling this twice with the same value does nothing the second time. Because add appends, a
     * re-added hostLabel again ends up after the status label, as in init.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (shouldShow) {
            if (!_shouldShow)
                add(hostLabel)
        } else {
            if (_shouldShow)
                remove(hostLabel)
        }
        _shouldShow = shouldShow
    }

    /**
     * The new UI paints its own rounded background; the old UI hands painting to ActionButtonLook.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
            return
        }

        look.paintBackground(g, this)
    }

    /**
     * Nothing is drawn in the idle state 0 or when there is no background color. Drawing uses a
     * copy of the Graphics that is disposed in finally, so the rendering hints set here do not
     * leak into the caller's Graphics.
     */
    private fun paintBackgroundNewUi(g: Graphics) {
        if (getPopState() == 0) return

        val r = Rectangle(size)
        val color = getBackgroundColor() ?: return
        val g2d = g.create() as Graphics2D

        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2d.color = color

            // Fills the whole component bounds, with the corner arc taken from the theme's toolbar
            // hover arc.
            g2d.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
        }
        finally {
            g2d.dispose()
        }
    }

    /**
     * In the new UI the normal JPanel UI delegate is installed; otherwise only the look is
     * refreshed and super.updateUI is not called.
     */
    public override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
            return
        }

        // May run from the JPanel constructor, before the field is set
        val look: ActionButtonLook? = look
        if (look == null)
            return
        look.updateUI()
    }

    /**
     * With IDE help tooltips on, any earlier HelpTooltip is disposed first and a new one is
     * installed only for a non-null, non-empty description, so such a description leaves no
     * tooltip. Otherwise the plain Swing tooltip is set, and null clears it.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (UISettings.isIdeHelpTooltipEnabled()) {
            HelpTooltip.dispose(this)
        } else {
            toolTipText = description
            return
        }

        if (!description.isNullOrEmpty()) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    /**
     * Returning true means the press or release is ignored: this happens when meta is down or the
     * button is anything other than the left one.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        }
        if (e.button != MouseEvent.BUTTON1) {
            return true
        }
        return false
    }

    /**
     * The action runs inside performWithActionCallbacks, so action listeners are notified around
     * it. If the action is not performed, no statistics are recorded and the toolbar is not
     * refreshed. Afterwards the toolbar updates its actions asynchronously so their presentations
     * reflect the new state.
     */
    private fun performAction(e: MouseEvent) {
        val context = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)

        if (!isEnabled) {
            return
        }

        val actionManager = event.actionManager
        val result = (actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
            actionPerformed(event)
        }
        if (!result.isPerformed) {
            return
        }

        // The click is recorded for statistics only when the event's input event is a MouseEvent.
        val performed = event.inputEvent is MouseEvent
        if (performed) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        val toolbar = ActionToolbar.findToolbarBy(this)
        toolbar?.updateActionsAsync()
    }

    /**
     * Hides any help tooltip that is showing before the wrapped action runs.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)

        val action = action

        action.actionPerformed(event)
    }

    /**
     * Events already consumed are ignored. Press and release count only for an enabled component
     * and the left button. A release runs the action only if the pointer is still over the
     * component, so pressing, dragging off and releasing does nothing. Enter and exit are tracked
     * even while disabled, because getPopState checks isEnabled itself.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) {
            return
        }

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

            else -> return
        }

    }

    /**
     * For any other place, label events are not passed on and the panel sees only events
     * dispatched to itself.
     */
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != décor(-1117838813, -1117822185, -1117826251)) {
            return
        }
        processMouseEvent(e)
    }

    /**
     * Runs after the label and look fields are initialized, so all three labels exist here.
     */
    init {
        this.layout = BoxLayout(this, BoxLayout.X_AXIS)

        this.isOpaque = false
        this.border = BorderFactory.createEmptyBorder()

        // In the new UI a 3-pixel empty top border replaces the empty border set just above.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }

        this.background = JBColor.PanelBackground

        // The panel takes keyboard focus only while a screen reader is active, and only then can
        // getPopState return the focused state 2.
        this.isFocusable = ScreenReader.isActive()

        // Makes mouse events reach processMouseEvent even when no mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // A null presentation text leaves hostLabel empty.
        presentation.text?.let {
            text = it
        }

        iconLabel.setIcon(presentation.icon)
        (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let {
            val (status, tooltip) = it
            statusLabel.updateStatus(status, tooltip)
        }
        // Text and icon updates ignore null or wrongly typed values, so the label keeps its
        // previous content. A tooltip update passes null through, which clears the tooltip.
        presentation.addPropertyChangeListener { evt ->
            when (evt.propertyName) {
                décor(-1185818457, -1185817712, -1185830469) -> {
                    val newText = evt.newValue as? String
                    if (newText != null) {
                        text = newText
                    }
                }
                décor(-1185818458, 1185838010, -1185830469) -> {
                    val newTooltip = evt.newValue as? String
                    tooltipText = newTooltip
                }
                décor(-1185818459, -1185816739, -1185830469) -> {
                    val newIcon = evt.newValue as? Icon
                    if (newIcon != null) {
                        iconLabel.setIcon(newIcon)
                    }
                }
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (evt.newValue as? StatusLabelUpdate)?.let {
                        val (status, tooltip) = it
                        statusLabel.updateStatus(status, tooltip)
                    }
                }
            }
        }

        // At construction the state is idle, so this gives the named theme color.
        this.background = getBackgroundColor()

        // The add order sets the left-to-right layout: icon, status, host text.
        this.add(iconLabel)
        this.add(statusLabel)
        this.add(hostLabel)
    }

    // Encoded string table, decoded lazily by décor
    companion object {
        private val keys = intArrayOf(78, 83, 91, 92, 33, 104, 33)
        private val strings: Array<String?>
        private val cache = arrayOfNulls<String>(15)

        /**
         * Splits each payload into chunks. The first chunk's length comes from firstLengths and
         * each later length from the character that follows the previous chunk. Each character is
         * XORed with the payload's chunk key combined with the keys entry at its position, and the
         * results fill strings in order.
         */
        init {
            val decoded = arrayOfNulls<String>(15)
            val payloads = arrayOf(
                "",
                "",
            )
            val firstLengths = intArrayOf(6, 11)
            val chunkKeys = intArrayOf(22, 4)
            var strIdx = 0

            for (payloadIndex in payloads.indices) {
                val p = payloads[payloadIndex]
                var pos = -1
                var chunkLen = firstLengths[payloadIndex]
                val j = chunkKeys[payloadIndex]

                while (true) {
                    pos++
                    val chunk = p.substring(pos, pos + chunkLen)
                    val dec = chunk.toCharArray()
                    var k = 0
                    do {
                        dec[k] = (dec[k].code xor (j xor keys[k % keys.size])).toChar()
                        k++
                    } while (k < dec.size)

                    decoded[strIdx++] = String(dec).intern()
                    pos += chunkLen
                    if (pos >= p.length) break

                    chunkLen = p[pos].code
                }
            }
            strings = decoded
        }

        /**
         * Works out the slot from idx and k2, decodes that entry of strings on first use, and
         * caches it, so later calls with the same slot return the cached string.
         */
        private fun décor(idx: Int, k1: Int, k2: Int): String {
            val pos = (idx xor k2 xor 0x7110) and 0xFFFF
            if (cache[pos] == null) {
                val arr = strings[pos]!!.toCharArray()
                // getOrElse returns the fallback when the first character's low byte is past the
                // end of SHIFTS.
                val shift = SHIFTS.getOrElse(arr[0].code and 0xFF) { 169 }

                val xor = k1 xor k2
                // The two starting keys are the low and high bytes of k1 xor k2, each reduced by
                // the shift and wrapped back into 0..255.
                val decKey1 = (((xor and 0xFF) - shift).let { if (it < 0) it + 256 else it })
                val decKey2 = ((((xor and 0xFFFF) ushr 8) - shift).let { if (it < 0) it + 256 else it })

                var key1 = decKey1
                var key2 = decKey2
                // Even indices use key1 and odd indices use key2. After each character, its key is
                // rotated right by 3 bits within a byte and then XORed with the decoded character,
                // so every output depends on the earlier characters of the same parity.
                for (i in arr.indices) {
                    if (i % 2 == 0) {
                        arr[i] = (arr[i].code xor key1).toChar()
                        key1 = ((key1 ushr 3) or (key1 shl 5)) and 0xFF
                        key1 = key1 xor arr[i].code
                        key1 = key1 and 0xFF
                    } else {
                        arr[i] = (arr[i].code xor key2).toChar()
                        key2 = ((key2 ushr 3) or (key2 shl 5)) and 0xFF
                        key2 = key2 xor arr[i].code
                        key2 = key2 and 0xFF
                    }
                }
                cache[pos] = String(arr).intern()
            }
            return cache[pos]!!
        }

        private val SHIFTS = intArrayOf(
            123, 128, 209, 223, 94, 131, 192, 64, 238, 130, 186, 253, 201, 58, 248, 204, 175, 241,
            232, 142, 139, 31, 109, 25, 135, 124, 208, 236, 39, 197, 106, 171, 45, 85, 193, 14,
            174, 252, 245, 199, 221, 78, 86, 119, 249, 92, 243, 97, 195, 216, 140, 132,
            153, 5, 23, 37, 13, 250, 57, 47, 235, 103, 55, 145, 99, 134, 167, 244,
            102, 184, 121, 176, 234, 212, 247, 114, 77, 196, 165, 129, 226, 154, 110, 38,
            125, 7, 137, 162, 87, 233, 177, 32, 60, 190, 179, 17, 53, 159, 215, 116,
            251, 62, 168, 136, 163, 211, 180, 181, 144, 219, 227, 138, 115, 27, 83, 56,
            147, 93, 170, 191, 88, 104, 206, 51, 117, 200, 143, 105, 194, 10, 30, 89,
            91, 231, 16, 217, 29, 166, 164, 15, 8, 49, 230, 44, 71, 95, 11, 152,
            101, 205, 122, 118, 33, 157, 112, 222, 155, 69, 63, 214, 0, 46, 218, 207,
            120, 3, 188, 149, 42, 75, 59, 127, 133, 182, 187, 146, 4, 107, 48, 220,
            225, 228, 66, 173, 22, 213, 254, 65, 148, 1, 2, 36, 161, 113, 185, 84,
            255, 12, 20, 172, 90, 35, 198, 240, 50, 21, 76, 150, 237, 73, 41, 141,
            81, 203, 239, 54, 96, 74, 229, 28, 61, 67, 189, 151, 34, 6, 242, 108,
            72, 26, 158, 9, 82, 68, 70, 18, 183, 98, 100, 52, 126, 24, 160, 246,
            19, 210, 40, 43, 178, 79, 156, 80, 202, 111, 224,
        )
    }
}
