/*
 * A toolbar button built as a panel that shows an icon, a status label and a host label side by
 * side, kept in sync with an action's Presentation through a property listener. Hover and press
 * state come from mouse events, including events the child labels forward for one particular
 * place. That state drives both the pop state and the background painting. Releasing the left
 * button while the pointer is still over the component runs the action through the ActionManagerEx
 * callbacks, records the click and asks the enclosing toolbar to refresh. Several string constants
 * are produced at runtime by the companion's decodeString from a cached table.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.P.c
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

class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
    /**
     * Tracks whether hostLabel is currently a child, so updateShowState adds or removes it only
     * when the state actually changes.
     */
    private var _shouldShow = true

    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each of the three child labels passes its own mouse events on to fixHoveringOnMainToolbar,
     * so hovering over a label can still update this panel's rollover state.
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

    /**
     * Delegates to hostLabel, so the presentation text appears only in the host label and not on
     * the panel itself.
     */
    private var text: String
        get() {
            return hostLabel.text
        }
        set(value) {
            hostLabel.text = value
        }

    /**
     * Reads come from hostLabel, but writes go through updateToolTipText, which installs the
     * tooltip on this panel instead.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }

        background = JBColor.PanelBackground
        // The panel only takes focus while a screen reader is active; a focused panel makes
        // getPopState report 2 instead of NORMAL.
        isFocusable = ScreenReader.isActive()
        // Enabling mouse events makes Swing call processMouseEvent on this panel even though no
        // mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // The initial text, icon and status are copied from the presentation once here; later
        // changes arrive through the listener below.
        presentation.text?.let { text = it }
        iconLabel.setIcon(presentation.icon)
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let {
            val (kind, status) = it
            statusLabel.updateStatus(kind, status)
        }

        presentation.addPropertyChangeListener { e ->
            val key = 53510827725797L.toInt()
            // Property names are matched against decodeString results that share one key. Names
            // that do not match are ignored. A text or icon value of the wrong type returns early
            // and leaves the current value unchanged, while a non-String description clears the
            // tooltip.
            when (e.propertyName) {
                decodeString(169866720 - 49362, 169866720 - 36804, key) -> text = e.newValue as? String ?: return@addPropertyChangeListener
                decodeString(169866720 - 49361, 169866720 - 51673, key) -> tooltipText = e.newValue as? String
                decodeString(169866720 - 49364, 169866720 - 44059, key) -> iconLabel.icon = e.newValue as? Icon ?: return@addPropertyChangeListener
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    val update = e.newValue as? StatusLabelUpdate ?: return@addPropertyChangeListener
                    val (kind, status) = update
                    statusLabel.updateStatus(kind, status)
                }
            }
        }

        // Set again here because getBackgroundColor depends on popState, which can only be read
        // once the panel has been built.
        background = getBackgroundColor()

        // The child order fixes the left-to-right layout; updateShowState later re-adds hostLabel
        // at the end, so it stays last.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)

        if (flowState != null) {
            c.P(!c.J())
        }
    }

    /**
     * Lets this component react to mouse events received by its child labels when it is shown at a particular place.
     */
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        // Only for one place, identified by a decoded string, is the child's event replayed
        // through this panel's processMouseEvent; at other places a label event stays with the
        // label.
        if (place == decodeString(1891077960 - 20257, 1891077960 - 10718, 70774875006662L.toInt())) {
            processMouseEvent(e)
        }
    }

    /**
     * Calling it twice with the same value is a no-op, because _shouldShow is checked before
     * adding or removing. Hiding the label also makes getBackgroundColor return null while hovered
     * or pressed, so the new-UI background is skipped.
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

    /**
     * In the new UI the background is a rounded rectangle drawn only while hovered or pressed;
     * otherwise the system ActionButtonLook paints it.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In the NORMAL state nothing is painted, so the panel stays transparent because it is not
        // opaque.
        if (popState == ActionButtonComponent.NORMAL) return
        val rect = Rectangle(size)
        val bgColor = getBackgroundColor() ?: return
        // Drawing happens on a copy of the Graphics so the rendering hints and color do not leak
        // to the caller; the finally block disposes of the copy even if the fill throws.
        val g2d = g.create() as Graphics2D
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            // The same arc is used for both corner dimensions, which gives evenly rounded corners
            // that match the main toolbar's hover shape.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

            g2d.color = bgColor
            g2d.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
        }
        finally {
            g2d.dispose()
        }
    }

    override fun updateUI() {
        // In the new UI the standard JPanel UI update runs, and the look is left alone.
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
            return
        }
        // look is still null while the JPanel constructor calls updateUI()
        look?.updateUI()
    }

    private fun updateToolTipText(@Nls description: String?) {
        // Without IDE help tooltips a plain Swing tooltip is used. With them, the old HelpTooltip
        // is always disposed first, so a null or empty description leaves no tooltip at all.
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
            return
        }

        HelpTooltip.dispose(this)
        if (description.isNullOrEmpty()) return

        HelpTooltip()
            .setDescription(description)
            .installOn(this)

    }

    /**
     * Releases and presses are ignored when Meta is held or when the button is not the left one;
     * enter and exit events are handled regardless.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        }
        return e.button != MouseEvent.BUTTON1 // do not react on the middle or right mouse button
    }

    /**
     * The event is built from this panel's data context before the enabled check. The click is
     * recorded and the toolbar refreshed only when the callbacks report that the action was
     * actually performed.
     */
    private fun performAction(e: MouseEvent) {
        val context = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) return
        val actionManager = event.actionManager
        // performWithActionCallbacks wraps actionPerformed, which hides the help tooltip before
        // delegating to the action.
        val result = (actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
        if (!result.isPerformed) return
        val isClicks = event.inputEvent is MouseEvent
        if (isClicks) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        // findToolbarBy may return null when the panel is not inside an ActionToolbar; in that
        // case no refresh happens.
        val toolbar = ActionToolbar.findToolbarBy(this)
        if (toolbar != null) {
            toolbar.updateActionsAsync()
        }

    }

    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * Events a child or listener has already consumed are not handled here.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return

        val pressSkip = checkSkipPressForEvent(e)

        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (pressSkip) return
                if (!isEnabled) return
                // Pressing only marks the mouse as down; the action runs on release, not on press.
                myMouseDown = true
                repaint()
            }
            MouseEvent.MOUSE_RELEASED -> {
                if (pressSkip) return
                if (!isEnabled) return
                myMouseDown = false
                // Requiring rollover at release means that dragging the pointer out before letting
                // go cancels the click.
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
     * The width comes from the BoxLayout of the three labels, and the height is pinned to the
     * toolbar's minimum button height.
     */
    override fun getPreferredSize() = Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)

    private var myRollover = false
    private var myMouseDown = false

    override fun getPopState(): Int {
        // PUSHED needs the pointer over the component, the button held and the component enabled;
        // dropping the held button gives POPPED, and a disabled component is NORMAL unless
        // focused.
        if (myRollover && myMouseDown && isEnabled) return ActionButtonComponent.PUSHED
        if (myRollover && isEnabled) return ActionButtonComponent.POPPED
        return if (isFocusOwner) 2 else ActionButtonComponent.NORMAL
    }

    private fun getBackgroundColor(): Color? {
        return when (popState) {
            ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
                // A null result tells paintBackgroundNewUi to draw nothing.
                if (!_shouldShow) return null
                getHeaderBackgroundColor(this, popState)
            }

            else -> {
                // Outside hover and press, a theme color named by a decoded key is used, falling
                // back to the general foreground color when the theme does not define it.
                JBColor.namedColor(decodeString(1554752340 - 20015, -1554752340 - -25142, 103099135210441L.toInt()), JBColor.foreground())
            }
        }
    }


    companion object {
        /**
         * Key bytes are cycled by character position when buildStrings decodes each piece.
         */
        private val maskValues: IntArray = intArrayOf(
            ','.code,
            '1'.code,
            'v'.code,
            'v'.code,
            'N'.code,
            '6'.code,
            'a'.code,
        )

        private val strings: Array<String?> = buildStrings()

        /**
         * A lazy cache parallel to strings: decodeString fills an entry the first time its id is
         * requested and returns the cached value afterwards.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls<String>(15)

        /**
         * Indexed by the low byte of an encoded string's first character; since it has 256
         * entries, the 0xff fallback in decodeString is never reached for such an index.
         */
        private val switchValues: IntArray = intArrayOf(
            0xc6,
            0x1b,
            0xce,
            0xaa,
            0xc2,
            0x44,
            0x15,
            0x21,
            0x86,
            0x52,
            0xfc,
            0xa5,
            0x07,
            0x60,
            0xe8,
            0x50,
            0x65,
            0xea,
            0xfe,
            0x89,
            0xb8,
            0x82,
            0xc5,
            0x6a,
            0x8d,
            0xc1,
            0xe6,
            0xbe,
            0x4d,
            0xd7,
            0x9d,
            0x94,
            0xe4,
            0xeb,
            0xf8,
            0x3c,
            0xe3,
            0x45,
            0xd5,
            0x02,
            0x34,
            0x97,
            0x99,
            0xf0,
            0x41,
            0xd3,
            0x20,
            0x6e,
            0xb1,
            0x95,
            0xcd,
            0x53,
            0x62,
            0x6b,
            0x7d,
            0xd1,
            0xf6,
            0x33,
            0x3a,
            0xdb,
            0xc3,
            0x78,
            0x2a,
            0x01,
            0x8b,
            0xb9,
            0x5f,
            0x0c,
            0x77,
            0xf3,
            0xbf,
            0xa8,
            0x6d,
            0x3b,
            0x0d,
            0xf9,
            0x09,
            0x48,
            0xec,
            0xf4,
            0x03,
            0x26,
            0x6c,
            0xfa,
            0xdf,
            0x46,
            0xa9,
            0xbb,
            0x37,
            0x7f,
            0xd0,
            0x42,
            0x28,
            0x54,
            0x81,
            0x00,
            0xca,
            0xef,
            0x7b,
            0x4b,
            0x16,
            0x9f,
            0x0e,
            0xde,
            0x87,
            0xda,
            0x1d,
            0x72,
            0x67,
            0x06,
            0x98,
            0xf5,
            0xd6,
            0x9c,
            0x13,
            0xee,
            0xd9,
            0xa2,
            0x56,
            0xf2,
            0x55,
            0x64,
            0x0a,
            0xa1,
            0x91,
            0x12,
            0x23,
            0x4c,
            0xcc,
            0xb6,
            0xbc,
            0xb0,
            0xe9,
            0xba,
            0x5a,
            0x88,
            0xb5,
            0xf1,
            0x8a,
            0x43,
            0x39,
            0x90,
            0x83,
            0x2b,
            0x75,
            0x63,
            0xdd,
            0xe1,
            0x7c,
            0x84,
            0x4f,
            0x19,
            0x74,
            0x14,
            0x47,
            0xdc,
            0x92,
            0xc4,
            0xc8,
            0x69,
            0xa3,
            0x27,
            0xa0,
            0x1f,
            0x1a,
            0x8e,
            0x0f,
            0x70,
            0x24,
            0x80,
            0x5d,
            0x2d,
            0xd2,
            0xbd,
            0x6f,
            0xcb,
            0x61,
            0x66,
            0x1e,
            0x40,
            0x96,
            0x10,
            0xe2,
            0x8f,
            0xae,
            0xc9,
            0xa6,
            0x36,
            0x2e,
            0xc0,
            0x31,
            0x76,
            0xe0,
            0xb3,
            0x58,
            0xb7,
            0x04,
            0xfb,
            0xc7,
            0x5e,
            0xf7,
            0x11,
            0x71,
            0xed,
            0x9b,
            0x3e,
            0xa4,
            0x18,
            0xd8,
            0xfd,
            0x22,
            0x25,
            0x29,
            0x93,
            0xb4,
            0x2f,
            0x35,
            0x1c,
            0xe5,
            0x30,
            0x68,
            0x57,
            0x08,
            0x38,
            0x32,
            0x49,
            0x8c,
            0xa7,
            0x59,
            0x17,
            0xd4,
            0x2c,
            0xaf,
            0x73,
            0x9a,
            0x5b,
            0xac,
            0x51,
            0x0b,
            0x79,
            0xad,
            0x85,
            0x7a,
            0xab,
            0xe7,
            0xcf,
            0x9e,
            0x3d,
            0x5c,
            0x05,
            0x4e,
            0xb2,
            0x4a,
            0x3f,
            0x7e,
        )

        @JvmStatic
        var flowState: IntArray? = null


        @JvmStatic
        private fun buildStrings(): Array<String?> {

            var i = 0
            // Fifteen slots are filled in order by the two blocks; every id that decodeString
            // computes must fall inside this range.
            val result: Array<String?> = arrayOfNulls(15)
            flowState = null

            // two encoded blocks, each a sequence of length-prefixed pieces with its own key
            var s = ""
            var length = s.length
            var count = 6
            var key = 31
            var offset = -1
            var secondBlock = false
            while (true) {
                offset++
                val decoded = s.substring(offset, offset + count).toCharArray()
                var j = 0
                do {
                    // Each character is XORed with the block key combined with the mask byte for
                    // its position; for example, j = 8 uses maskValues[1] because there are seven
                    // mask values.
                    decoded[j] = (decoded[j].code xor (key xor maskValues[j % maskValues.size])).toChar()
                    j++
                } while (j < decoded.size)
                result[i++] = String(decoded).intern()
                offset += count
                // The character right after a piece holds the next piece's length; offset++ at the
                // top of the loop then skips that length character.
                if (offset < length) {
                    count = s[offset].code
                    continue
                }
                // After the first block runs out, the loop switches once to the second block with
                // its own starting length and key, then stops.
                if (secondBlock) {
                    break
                }
                s = ""
                length = s.length
                count = 11
                key = 107
                offset = -1
                secondBlock = true
            }

            return result
        }


        @JvmStatic
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits are used as the index, so the three arguments must combine to a
            // slot below the table size.
            val id = (index xor key xor 0xffffe6e7.toInt()) and 0xffff
            if (decodedStrings[id] == null) {
                val result = strings[id]!!.toCharArray()
                val firstVar = result[0].code and 0xff
                // The first encoded character selects the starting mask, so strings with different
                // first characters use different mask bytes.
                val mask = (if ((firstVar < switchValues.size)) switchValues[firstVar] else 0xff)
                val mixed = seed xor key
                // Even and odd positions start from the low and high bytes of seed xor key, each
                // reduced by the mask modulo 256; for example, a low byte of 0x10 with mask 0x20
                // gives -16, corrected to 240.
                var evenMask = (mixed and 0xff) - mask
                if (evenMask < 0) evenMask += 256
                var oddMask = ((mixed and 0xffff) ushr 8) - mask
                if (oddMask < 0) oddMask += 256
                var iter = 0
                while (iter < result.size) {
                    val it2 = iter % 2
                    val ch = result[iter]
                    if (it2 == 0) {
                        result[iter] = (ch.code xor evenMask).toChar()
                        // The next mask is the current one rotated right by three bits within a
                        // byte, XORed with the just-decoded character; for example, 0x81 becomes
                        // 0x30 before that XOR.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor result[iter].code) and 0xff
                    } else {
                        result[iter] = (ch.code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor result[iter].code) and 0xff
                    }
                    iter++
                }
                // Interning lets decoded names share the JVM string pool, and the cache means each
                // id is decoded only once.
                decodedStrings[id] = String(result).intern()
            }
            return decodedStrings[id]!!
        }
    }
}
