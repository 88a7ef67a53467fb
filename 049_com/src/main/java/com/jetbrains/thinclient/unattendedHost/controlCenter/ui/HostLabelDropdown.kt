/*
 * A toolbar widget that shows an icon, a status label and a shortened host name in a horizontal
 * row, and runs a given action when clicked. It mirrors a Presentation: init reads its text, icon
 * and status, and a property listener keeps the labels in step afterwards. Mouse events set
 * rollover and pressed flags, which getPopState turns into a state that picks the background color
 * and decides whether the new-UI rounded background is painted. A left release while hovered calls
 * performAction, which re-checks the action, runs it and refreshes the toolbar. A companion
 * decodes string constants on first use and caches them by index.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * The action is what a click runs, place is passed into the created event, and presentation's
 * properties drive the labels; ActionButtonComponent lets the toolbar look query getPopState.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String,
                        private val presentation: Presentation
): JPanel(), ActionButtonComponent {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block runs
     * before the labels below exist and only sets panel-wide state. Enabling mouse events makes
     * processMouseEvent receive them even with no listener attached.
     */
    init {
        layout = BoxLayout(this@HostLabelDropdown, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) border = JBUI.Borders.emptyTop(3)
        background = JBColor.PanelBackground
        // The panel takes focus only while a screen reader is active, so that is the only time
        // getPopState can report the focused state.
        isFocusable = ScreenReader.isActive()
        enableEvents(AWTEvent.MOUSE_EVENT_MASK.toLong())
    }


    /**
     * Tracks whether hostLabel is currently in the panel; getBackgroundColor also reads it and
     * returns null for hover and press while it is false.
     */
    private var shouldShow = true
    val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    private val iconLabel = HostLabelDropdownIconLabel(this, AllIcons.Debugger.Console)


    private val hostLabel = HostLabelDropdownHostLabel(this)
    /**
     * After the label handles its own event, the event is replayed through this panel's
     * processMouseEvent, so hovering or pressing over the status label also updates the panel's
     * rollover and press state.
     */
    private val statusLabel: StatusLabel = object : StatusLabel() {
            protected override fun processMouseEvent(e: MouseEvent) {
                super.processMouseEvent(e)
                fixHoveringOnMainToolbar(e)
            }
        }
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        // The replay happens only when place equals the decoded constant; for any other place the
        // panel ignores events that land on the status label.
        if (place == decryptString(1613512871, -1613514948, -1613508671)) processMouseEvent(e)
    }

    private val look = ActionButtonLook.SYSTEM_LOOK
    /**
     * Both flags are set only in processMouseEvent and read by getPopState.
     */
    private var myRollover = false
    private var myMouseDown = false

    /**
     * The getter returns the shortened label text, not the full value last assigned. The setter
     * gives the tooltip the full string and cuts the label to 22 characters with an ellipsis, so a
     * 30-character name shows its first 22 characters plus the ellipsis.
     */
    var text: String
        get() = hostLabel.text
        set(value) {
            updateToolTipText(value)
            hostLabel.text = StringUtil.first(value, 22, true)
        }

    /**
     * Runs after the labels are created. When the presentation text is null, hostLabel keeps its
     * initial text and no tooltip is set.
     */
    init {
        if (presentation.text != null) {
            this.text = presentation.text
        }
        this.iconLabel.icon = presentation.icon
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, additionalText) ->
            statusLabel.updateStatus(kind, additionalText)
        }
        // The first property name checked updates the text only for a String value, and the second
        // updates the icon only for an Icon value. A status change applies only when the value is
        // a StatusLabelUpdate. Any other property or value type is ignored.
        presentation.addPropertyChangeListener {
            var newText = it.newValue
            if (it.propertyName == decryptString(1001215061, 1001223317, -1001202887)) {
                if (newText is String) text = newText
                return@addPropertyChangeListener
            }
            val newIcon = it.newValue
            if (it.propertyName == decryptString(1001215062, 1001225456, -1001202887)) {
                if (newIcon is Icon) iconLabel.icon = newIcon
                return@addPropertyChangeListener
            }
            if (it.propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString()) {
                val newValue = it.newValue as? StatusLabelUpdate
                if (newValue != null) {
                    val (kind, additionalText) = newValue
                    statusLabel.updateStatus(kind, additionalText)
                }
            }
        }
        // Computed once here while pop state is 0, so it takes the named theme color branch of
        // getBackgroundColor.
        background = getBackgroundColor()
        add(iconLabel as Component?)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Removes or adds hostLabel only when the flag actually changes, so repeated calls with the
     * same value never add it twice. Re-adding puts it last, which is its original place after the
     * icon and status labels.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow && this.shouldShow) {
            remove(hostLabel as Component?)
        }
        if (!this.shouldShow && shouldShow) {
            add(hostLabel as Component?)
        }
        this.shouldShow = shouldShow
    }

    /**
     * super is not called, so the panel's own background fill is never painted; the old UI
     * delegates entirely to the system look.
     */
    protected override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    /**
     * Nothing is drawn in the idle state (0) or when no color is available, so the panel stays
     * transparent. Drawing happens on a copy of the Graphics, disposed in finally, so the
     * rendering hints never reach the caller's Graphics.
     */
    private fun paintBackgroundNewUi(g: Graphics) {
        if (getPopState() == 0) return
        val rect = Rectangle(size)
        val bgColor = getBackgroundColor() ?: return
        val g2 = g.create() as Graphics2D
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2.color = bgColor
            g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(),
                    rect.width.toFloat(), rect.height.toFloat(), arc, arc))
        } finally {
            g2.dispose()
        }
    }

    public override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            // look is still null while the JPanel constructor calls updateUI
            look?.updateUI()
        }
    }

    /**
     * With the registry flag off, every description becomes a plain Swing tooltip. With it on, the
     * previous HelpTooltip is disposed first and a new one is installed only for descriptions
     * longer than 19 characters, so a 19-character name gets no tooltip and a 20-character one
     * does.
     */
    private fun updateToolTipText(@Nls description: String) {
        val tooltipsEnabled = Registry.`is`(decryptString(2100766055, -2100757575, -2100778481))
        if (!tooltipsEnabled) {
            setToolTipText(description)
            return
        }
        HelpTooltip.dispose(this)
        if (description.length > 19 && StringUtil.isNotEmpty(description)) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    /**
     * Returns true, meaning ignore, for any event with meta down or a button other than BUTTON1,
     * so only plain primary-button presses and releases change the pressed state.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        }
        return if (e.getButton() == MouseEvent.BUTTON1) {
            false
        } else true
    }

    /**
     * Stops if the final update check reports that the action cannot run, or if the panel is
     * disabled. Otherwise the action runs inside the dumb-aware callbacks, the click is recorded
     * when the event's input is a mouse event, and the enclosing toolbar, if any, refreshes its
     * actions at once.
     */
    private fun performAction(e: MouseEvent) {
        val event = AnActionEvent.createFromInputEvent(e, place, presentation,
                DataManager.getInstance().getDataContext(this), false, true)
        var success = ActionUtil.lastUpdateAndCheckDumb(action, event, false)
        if (!success) return
        success = isEnabled
        if (!success) return
        ActionUtil.performDumbAwareWithCallbacks(action, event) { actionPerformed(event) }
        success = event.inputEvent is MouseEvent
        if (success) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
    }
    /**
     * Hides any shown help tooltip before the action runs, so it does not stay visible over what
     * the action opens.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * super runs first so listeners see the event, and a consumed event changes no state. A
     * release performs the action only while the pointer is still over the panel, so dragging off
     * before releasing cancels the click. Enter and exit update rollover whatever the button or
     * enabled state.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return
        val skip = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skip || !isEnabled) return
                myMouseDown = true
                repaint()
            }
            MouseEvent.MOUSE_RELEASED -> {
                if (skip || !isEnabled) return
                myMouseDown = false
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

    /**
     * The width comes from the layout of the three labels, and the height is fixed to the
     * toolbar's default minimum button height.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    // -1 while pressed, 1 while hovered, 2 while focused, 0 otherwise
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled) return -1
        if (myRollover && isEnabled) return 1
        return if (isFocusOwner) 2 else 0
    }
    /**
     * For idle (0) and focused (2) states, returns the named theme color, with the default
     * foreground as fallback. For hovered (1) or pressed (-1), returns null when the host label is
     * hidden, and otherwise the header background for that state; for example, hovering with the
     * label shown yields getHeaderBackgroundColor(1).
     */
    private fun getBackgroundColor(): Color?
    {
        val press = getPopState()
        if (press != -1 && press != 1) {
            return JBColor.namedColor(decryptString(-1675168795, -1675174859, 1675197583), JBColor.foreground())
        }
        if (!shouldShow) return null
        return this.getHeaderBackgroundColor(getPopState())
    }

    companion object {
        // per-string seed, chosen by the first character of the encoded string
        private val SEED_TABLE = intArrayOf(
            44, 206, 53, 8, 144, 73, 207, 159, 88, 52, 241, 101, 49, 123, 226, 85,
            141, 225, 194, 150, 13, 108, 158, 96, 181, 131, 203, 47, 249, 38, 239, 149,
            211, 42, 98, 180, 3, 66, 14, 198, 25, 91, 192, 77, 228, 135, 86, 107,
            76, 162, 126, 232, 50, 163, 182, 64, 29, 111, 148, 61, 4, 127, 118, 247,
            103, 41, 189, 71, 105, 222, 145, 16, 165, 200, 136, 138, 219, 176, 69, 238,
            215, 210, 201, 236, 94, 248, 173, 129, 154, 155, 20, 172, 110, 208, 139, 72,
            89, 191, 220, 112, 62, 251, 164, 11, 184, 177, 166, 124, 205, 106, 0, 186,
            83, 81, 209, 21, 140, 171, 68, 246, 152, 128, 79, 255, 237, 48, 242, 93,
            146, 117, 234, 183, 227, 84, 5, 169, 31, 214, 80, 134, 1, 252, 36, 122,
            157, 67, 26, 46, 40, 161, 113, 213, 102, 58, 202, 109, 87, 92, 75, 115,
            60, 30, 116, 197, 147, 2, 221, 70, 114, 59, 142, 7, 153, 95, 45, 254,
            18, 151, 240, 120, 32, 55, 17, 27, 212, 233, 6, 244, 63, 175, 119, 235,
            193, 56, 65, 196, 15, 39, 57, 78, 143, 250, 34, 187, 99, 24, 28, 156,
            37, 253, 90, 121, 223, 160, 35, 22, 185, 195, 245, 216, 188, 179, 82, 104,
            19, 54, 9, 230, 97, 178, 167, 199, 224, 170, 231, 10, 204, 12, 43, 130,
            174, 218, 190, 132, 74, 137, 100, 217, 125, 229, 168, 243, 23, 133, 51, 33
        )
        /**
         * Cycled by position within a segment (j % 7) and XORed with the per-source key to unmask
         * each character.
         */
        private val STRING_MASK = intArrayOf(120, 89, 110, 106, 115, 114, 5)
        /**
         * Built when the class initializes; decryptedStrings is a cache with the same 17 slots,
         * filled lazily by decryptString.
         */
        private val encryptedStrings: Array<String?> = decodeStringTable()
        private val decryptedStrings = arrayOfNulls<String>(17)

        // Splits the packed sources into length-prefixed segments, the first segment of each being 6 chars long
        private fun decodeStringTable(): Array<String?> {
            // count runs on across both sources into one 17-slot table. After each segment, the
            // character at pos gives the next segment's length, and the segment starts just after
            // it; a first segment at positions 0–5 is followed by a length character at 6. The
            // mask index j restarts at 0 for each segment.
            val table = arrayOfNulls<String>(17)
            val sources = arrayOf("", "")
            val keys = intArrayOf(84, 82)
            var count = 0
            for (s in sources.indices) {
                val data = sources[s]
                var segmentLength = 6
                var pos = 0
                while (true) {
                    val chars = data.substring(pos, pos + segmentLength).toCharArray()
                    for (j in chars.indices) {
                        chars[j] = (chars[j].code xor (keys[s] xor STRING_MASK[j % 7])).toChar()
                    }
                    table[count++] = String(chars).intern()
                    pos += segmentLength
                    if (pos >= data.length) break
                    segmentLength = data[pos].code
                    pos++
                }
            }
            return table
        }

        /**
         * The slot is the low 16 bits of id xor key xor the constant, and it must fall in 0–16.
         * Even-position and odd-position characters each have a key taken from a byte of salt xor
         * key minus a seed, wrapped into 0–255; for example, a low byte of 10 with seed 20 gives
         * 246. After each character is unmasked, its key is rotated right by 3 within 8 bits (246
         * becomes 222) and XORed with that character, so every character depends on the previous
         * one of the same parity. The result is cached, so each slot is decoded only once.
         */
        private fun decryptString(id: Int, salt: Int, key: Int): String {
            val index = (id xor key xor 0xffff8f61.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                val seed = SEED_TABLE[chars[0].code and 0xff]
                val mixed = salt xor key
                var evenKey = (mixed and 0xff) - seed
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - seed
                if (oddKey < 0) oddKey += 256
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

}
