/*
 * A toolbar button-like panel that shows an icon, a status label and a host label, all driven by
 * an action's Presentation. The constructor copies the presentation's icon, text and status, and a
 * property-change listener keeps them in step afterwards. Mouse events on the panel, and in one
 * place events forwarded from the child labels, set rollover and pressed flags. Those flags decide
 * popState, which picks the background colour and painting; releasing the button while the cursor
 * is still over it runs the action and refreshes the enclosing toolbar. A companion object builds
 * a string table once and decodes each slot on first use, then caches it.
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
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.util.text.StringUtil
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

@Suppress("HardCodedStringLiteral")
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {
    /**
     * Tracks whether hostLabel is currently a child. updateShowState uses it so the label is never
     * added twice or removed when absent, and backgroundColor returns null on hover or press while
     * it is false.
     */
    private var _shouldShow = true
    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
    /**
     * Each child label passes its mouse events back to the panel, so the panel's rollover state
     * follows the cursor while it is over a child too.
     */
    private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
        }
    }
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
        }
    }

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground

        // The panel takes focus only when a screen reader is active, so the SELECTED pop state is
        // reachable only then.
        isFocusable = ScreenReader.isActive()
        // Enabling mouse events makes processMouseEvent run even with no mouse listeners attached.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        @Suppress("HardCodedStringLiteral")
        presentation.text?.also { text = it }
        iconLabel.icon = presentation.icon
        // The status client property is a StatusLabelUpdate destructured into status and label
        // text; if it is absent, statusLabel keeps its default state.
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (status, statusLabelText) ->
            statusLabel.updateStatus(status, statusLabelText)
        }
        // Values are cast with as?, so a null or wrong-typed new value leaves the matching label
        // unchanged. The first two branches match property names held in the string table.
        presentation.addPropertyChangeListener { evt ->
            when (evt.propertyName) {
                decodeString(-119488394, -119501556, 58093608144215L.toInt()) -> {
                    (evt.newValue as? Icon)?.also { iconLabel.icon = it }
                }
                decodeString(-119488399, 119496887, 58093608144215L.toInt()) -> {
                    (evt.newValue as? String)?.also { text = it }
                }
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (evt.newValue as? StatusLabelUpdate)?.also { (status, statusLabelText) ->
                        statusLabel.updateStatus(status, statusLabelText)
                    }
                }
            }
        }
        // Before any mouse event popState is normally NORMAL, so this takes the named-colour
        // branch of backgroundColor.
        background = backgroundColor
        // The children are added left to right in this order, and updateShowState relies on
        // hostLabel being last.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * The getter returns the shown, possibly shortened text, not the full value. For example, a
     * 30-character value shows its first 22 characters plus an ellipsis, and the full value goes
     * to the tooltip.
     */
    var text: String
        get() = hostLabel.text
        set(value) {
            updateToolTipText(value)
            hostLabel.text = StringUtil.first(value, 22, true)
        }

    // Child labels forward their mouse events here so hovering works on the main toolbar
    @Suppress("FunctionName")
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        // Forwarded child events count only when place equals one entry of the string table; in
        // every other place they are dropped.
        if (place != decodeString(1997328604, -1997318126, 110051944340983L.toInt())) {
            return
        }
        processMouseEvent(e)
    }

    /**
     * Repeated calls with the same flag change nothing. Re-adding puts hostLabel back at the end,
     * which matches its position from init.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (shouldShow) {
            if (!_shouldShow) {
                add(hostLabel)
            }
        }
        else {
            if (_shouldShow) {
                remove(hostLabel)
            }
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
        // In the NORMAL state nothing is filled, and because the panel is not opaque the header
        // shows through.
        if (popState == ActionButtonComponent.NORMAL) return

        val rect = Rectangle(size)
        // The colour is null when the host label is hidden, and then no hover shape is drawn.
        val color = backgroundColor ?: return

        // Painting on a copy keeps the rendering hints off the caller's Graphics, and the finally
        // block releases the copy.
        val g2 = g.create() as Graphics2D

        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)


            // The theme's hover arc is used as both corner width and corner height of the rounded
            // fill.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2.color = color
            g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
        }
        finally {
            g2.dispose()
        }
    }

    /**
     * JPanel's constructor calls updateUI before this class's fields are set, so look is still
     * null on that first call; the ?. keeps it from throwing.
     */
    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()

            return
        }

        look?.updateUI()
    }

    /**
     * With help tooltips turned off, a plain Swing tooltip is always set. With them on, any
     * previous HelpTooltip is removed and a new one is installed only for text over 19 characters:
     * 19 characters gets none, 20 gets one.
     */
    private fun updateToolTipText(@Nls description: String) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description

            return
        }

        HelpTooltip.dispose(this)

        if (description.length <= 19) return
        if (description.isNotEmpty()) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    private val look = ActionButtonLook.SYSTEM_LOOK

    private var myRollover = false
    private var myMouseDown = false

    /**
     * Only plain left-button events count as presses and releases. Meta-down or other buttons are
     * skipped, but enter and exit events still update rollover.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) return true

        return e.button != MouseEvent.BUTTON1
    }

    /**
     * The action runs only if its last update leaves it enabled and usable in the current dumb
     * mode, and only if the panel itself is enabled. After it runs, the click is recorded and the
     * surrounding toolbar, if any, refreshes its actions at once.
     */
    private fun performAction(e: MouseEvent) {
        val context = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!ActionUtil.lastUpdateAndCheckDumb(action, event, false)) {
            return
        }
        if (!isEnabled) return

        // The callbacks wrap actionPerformed, which hides the tooltip before it delegates to the
        // action.
        ActionUtil.performDumbAwareWithCallbacks(action, event) { actionPerformed(event) }

        val inputEvent = event.inputEvent

        if (inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        val actionToolbar = ActionToolbar.findToolbarBy(this)
        actionToolbar?.updateActionsImmediately()
    }

    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)

        action.actionPerformed(event)
    }

    /**
     * super runs first so registered listeners can consume the event; a consumed event changes no
     * state.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)

        if (e.isConsumed) return

        val skip = checkSkipPressForEvent(e)

        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skip) return
                if (!isEnabled) return

                myMouseDown = true
                repaint()
            }
            MouseEvent.MOUSE_RELEASED -> {
                if (skip) return
                if (!isEnabled) return

                myMouseDown = false

                // The action runs only if the cursor is still over the panel when the button is
                // released. A press followed by dragging out and releasing sets myMouseDown back
                // to false and does nothing.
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

    /**
     * Width comes from the layout of the three labels, while height is pinned to the toolbar's
     * minimum button height whatever the children need.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * States are checked in priority order: PUSHED, then POPPED, then SELECTED. A disabled panel
     * is never PUSHED or POPPED.
     */
    override fun getPopState(): Int {
        return when {
            myRollover && myMouseDown && isEnabled -> ActionButtonComponent.PUSHED
            myRollover && isEnabled -> ActionButtonComponent.POPPED
            isFocusOwner -> ActionButtonComponent.SELECTED
            else -> ActionButtonComponent.NORMAL
        }
    }

    /**
     * Hover and press use the header background for that state, and every other state uses a named
     * colour that falls back to the foreground colour.
     */
    private val backgroundColor: Color?
        get() {
            return when (popState) {
                ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
                    if (!_shouldShow) return null
                    getHeaderBackgroundColor(this, popState)
                }
                else -> JBColor.namedColor(decodeString(628838055, -628843504, 128171042866048L.toInt()), JBColor.foreground())
            }
        }

    private companion object {
        // Per-position keys used when unpacking the encoded string table
        private val ROUND_KEYS = intArrayOf(77, 112, 95, 88, 8, 53, 124)

        // Substitution table selecting the initial key from the first encoded char
        private val KEY_PERMUTATION = intArrayOf(
            206, 111, 7, 204, 131, 65, 202, 52, 168, 78,
            54, 83, 79, 170, 197, 18, 154, 248, 181, 128,
            215, 253, 89, 76, 60, 186, 104, 233, 237, 34,
            86, 21, 72, 218, 9, 114, 115, 240, 44, 193,
            4, 32, 146, 127, 239, 1, 5, 59, 48, 187,
            175, 41, 155, 238, 145, 205, 77, 70, 227, 80,
            10, 185, 11, 179, 14, 13, 144, 39, 64, 105,
            19, 222, 71, 129, 164, 53, 216, 136, 200, 166,
            153, 116, 81, 139, 201, 191, 252, 66, 36, 62,
            100, 24, 190, 217, 158, 178, 85, 219, 214, 234,
            103, 147, 43, 118, 29, 207, 223, 245, 88, 176,
            17, 230, 12, 243, 143, 87, 188, 75, 208, 134,
            74, 57, 92, 15, 157, 102, 133, 26, 165, 69,
            42, 109, 33, 90, 194, 27, 30, 159, 211, 25,
            171, 84, 58, 224, 196, 251, 241, 73, 130, 107,
            150, 151, 169, 68, 120, 209, 82, 173, 195, 108,
            55, 213, 16, 167, 124, 246, 106, 149, 112, 20,
            37, 203, 210, 212, 221, 162, 119, 121, 192, 117,
            249, 236, 132, 47, 254, 177, 189, 255, 35, 247,
            2, 161, 113, 3, 97, 172, 198, 0, 110, 31,
            137, 40, 23, 38, 28, 140, 49, 138, 244, 250,
            235, 220, 67, 242, 160, 231, 184, 22, 152, 96,
            98, 174, 148, 63, 45, 125, 91, 142, 99, 228,
            182, 126, 183, 61, 141, 8, 101, 50, 46, 226,
            95, 56, 229, 232, 180, 225, 51, 199, 135, 6,
            156, 123, 122, 163, 94, 93,
        )

        /**
         * encodedStrings is filled once in init; decodedStrings is the cache, with the same 13
         * slots, each null until decoded.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Two packed blocks: each entry is a length char followed by that many chars
            val table = arrayOfNulls<String>(13)
            var count = 0
            // Each block gives the length of its first entry; every later entry is preceded by one
            // char holding its length. The count runs on across both blocks into the 13 slots.
            for ((packed, firstLength, key) in listOf(Triple("", 6, 63), Triple("", 4, 5))) {
                var length = firstLength
                var offset = 0
                while (true) {
                    val chars = packed.substring(offset, offset + length).toCharArray()
                    var j = 0
                    do {
                        // Each char is XORed with the block key combined with the round key for
                        // its position modulo 7.
                        chars[j] = (chars[j].code xor (key xor ROUND_KEYS[j % 7])).toChar()
                        j++
                    } while (j < chars.size)
                    table[count++] = String(chars).intern()
                    offset += length
                    // The loop ends once the offset reaches the end of the block; otherwise the
                    // next char gives the next entry's length.
                    if (offset >= packed.length) break
                    length = packed[offset].code
                    offset++
                }
            }
            encodedStrings = table
            decodedStrings = arrayOfNulls(13)
        }

        // Decodes an entry of the string table once and caches the result
        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of the three values XORed together; for example, a
            // combined value of 0x10003 gives slot 3. It must land within the 13 entries.
            val slot = (index xor seed xor 0x4d2d) and 0xffff
            // Once a slot is cached, later calls return it without using key or seed.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            val shift = KEY_PERMUTATION[chars[0].code and 0xff]
            val mixed = key xor seed
            // Each starting key is a byte of key XOR seed minus the permutation shift, wrapped
            // into 0..255; for example, byte 10 with shift 52 gives -42, then 214.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions each keep their own rolling key. After a char is decoded, its
            // key is rotated right by 3 within 8 bits and XORed with the decoded char; for
            // example, 214 rotates to 218.
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                }
                else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
