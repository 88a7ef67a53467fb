/*
 * A toolbar widget that shows an icon, a status indicator and a host text label, keeps them in
 * sync with an action's Presentation through a property-change listener, and runs the action when
 * the left button is released while the pointer is over it. Mouse press, enter and exit set
 * myMouseDown and myRollover. getPopState derives a button state from those flags, and that state
 * drives both the background colour and the rounded fill in the new UI. The child labels hand
 * their mouse events to the panel for one place value, so hovering over a label behaves like
 * hovering over the panel. Property names and a colour key come from decryptString, which reads
 * tables the companion init must fill first.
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
 * action is what a click runs, place is passed into action events and checked by
 * fixHoveringOnMainToolbar, and presentation supplies the initial text, icon and status as well as
 * later changes.
 */
internal class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {

    /**
     * True while hostLabel is a child of the panel. When it is false, getBackgroundColor returns
     * null for hovered and pushed states, so no hover fill is painted.
     */
    private var _shouldShow = true

    /**
     * The theme's dropdown insets: the left inset pads the icon and the right inset pads the host
     * label, so only the outer ends of the row get theme padding.
     */
    private val newUiBorders: Insets = run {
        JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
    }

    /**
     * Starts with the console icon, and init replaces it with presentation.icon.
     */
    private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
        init {
            border = BorderFactory.createEmptyBorder(0, newUiBorders.left, 0, 0)
        }

        // Child labels receive their own mouse events, so each one also passes the event to
        // fixHoveringOnMainToolbar to keep the panel's hover and click state current.
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)

            fixHoveringOnMainToolbar(e)
        }
    }

    // Custom label where the text can be truncated if the toolbar is small
    private val hostLabel = object : JLabel() {
        init {
            border = BorderFactory.createEmptyBorder(0, 0, 0, newUiBorders.right)
        }

        // A zero minimum width lets BoxLayout shrink this label below its text width, so the text
        // is clipped instead of widening the panel; the height is kept.
        override fun getMinimumSize(): Dimension = Dimension(0, super.getMinimumSize().height)

        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)

            fixHoveringOnMainToolbar(e)
        }
    }

    /**
     * Status kind and message come from the STATUS_KEY client property, once in init and again
     * whenever that property changes.
     */
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)

            fixHoveringOnMainToolbar(e)
        }
    }

    private var text: String
        get() {
            return hostLabel.text
        }
        set(value) {
            hostLabel.text = value
        }

    /**
     * The setter goes through updateToolTipText, which installs the tooltip on the panel itself.
     */
    private var tooltipText: @Nls String?
        get() {
            return hostLabel.toolTipText
        }
        set(value) {
            updateToolTipText(value)
        }

    // Also read from updateUI(), which the JPanel constructor calls before this is assigned
    private val look = ActionButtonLook.SYSTEM_LOOK

    /**
     * True between MOUSE_ENTERED and MOUSE_EXITED. A release performs the action only while this
     * is true, so dragging off the panel before releasing cancels the click.
     */
    private var myRollover: Boolean = false

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)

        isOpaque = false
        border = BorderFactory.createEmptyBorder()

        // In the new UI the empty border is replaced by 3 scaled pixels of top padding.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }

        background = JBColor.PanelBackground
        // Focusable only while a screen reader is active; a focused panel reports SELECTED from
        // getPopState.
        isFocusable = ScreenReader.isActive()
        // Enables mouse events so processMouseEvent is called even when no mouse listener is
        // registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // The text setter takes a non-null String, so a null presentation text leaves the label
        // empty.
        if (presentation.text != null) {
            text = presentation.text
        }

        iconLabel.icon = presentation.icon

        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, message) ->
            statusLabel.updateStatus(kind, message)
        }

        // A new value of the wrong type is ignored for text and icon. For the tooltip, a
        // non-String becomes null, which clears the tooltip.
        presentation.addPropertyChangeListener { e ->
            when (e.propertyName) {
                decryptString(1564936450, 1564947730, -1564939261) -> {
                    (e.newValue as? String)?.let {
                        text = it
                    }
                }
                decryptString(1564936451, 1564945419, -1564939261) -> {
                    tooltipText = e.newValue as? String
                }
                decryptString(1564936448, 1564946248, -1564939261) -> {
                    (e.newValue as? Icon)?.let {
                        iconLabel.icon = it
                    }
                }
                // The status key is matched by its string form, because propertyName is a String.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (e.newValue as? StatusLabelUpdate)?.let { (kind, message) ->
                        statusLabel.updateStatus(kind, message)
                    }
                }
            }
        }
        // Computed while myRollover is false, so the state here is NORMAL or SELECTED and this
        // takes the named-colour branch of getBackgroundColor.
        background = getBackgroundColor()

        // Order is icon, status, host. updateShowState appends hostLabel again at the end, so this
        // order survives hiding and showing.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * For one place value only, a child label's event is processed again by the panel's own
     * processMouseEvent. The event keeps the child as its source.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place == decryptString(-177142465, -177121505, 177135668)) {

            processMouseEvent(e)
        }
    }

    /**
     * Adds or removes hostLabel only when the flag changes. For example, true then false removes
     * it once, and a second false does nothing, so the label is never added twice.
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
     * The new UI uses the custom rounded fill; the classic UI lets the system button look paint
     * the background.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    /**
     * Paints nothing in state 0, and nothing when getBackgroundColor gives null (hovered while
     * hostLabel is hidden). A copy of the Graphics is used so the rendering hints do not leak, and
     * it is disposed in finally.
     */
    private fun paintBackgroundNewUi(g: Graphics) {
        if (getPopState() == 0) return
        val rect = Rectangle(size)

        val color = getBackgroundColor() ?: return
        val g2d = g.create() as Graphics2D
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            // The same arc is used for corner width and height, giving evenly rounded corners.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2d.color = color

            val shape = RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc)
            g2d.fill(shape)

        } finally {
            g2d.dispose()
        }
    }

    /**
     * In the classic UI this delegates to the button look instead of super; look can still be null
     * during the JPanel constructor.
     */
    public override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            look?.updateUI()
        }
    }

    /**
     * With IDE help tooltips turned off, a plain Swing tooltip is set. Otherwise any previous
     * HelpTooltip is disposed first so tooltips do not stack, and a null or empty description
     * leaves none installed.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            setToolTipText(description)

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
     * Returns true to ignore a press: any event with meta down, or any button other than the left
     * one. A right click gives true; a plain left click gives false.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        return if (e.isMetaDown) {
            true
        } else e.button != MouseEvent.BUTTON1
    }

    /**
     * The event is built before the enabled check. If the action manager reports that the action
     * was not performed, nothing else happens. On success the click is recorded for mouse input
     * only, and the containing toolbar, if any, refreshes its actions asynchronously.
     */
    private fun performAction(e: MouseEvent) {
        val context = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) return
        val manager = event.actionManager
        (manager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
            .let { result ->
                if (!result.isPerformed) {
                    return
                }
            }

        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        val clickedToolbar = ActionToolbar.findToolbarBy(this)
        clickedToolbar?.updateActionsAsync()
    }

    /**
     * Hides the help tooltip first so it does not stay on screen over whatever the action opens.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * super runs first so listeners can consume the event. A press sets myMouseDown, which makes
     * getPopState report PUSHED. A release clears it and runs the action only while still hovered.
     * Enter and exit update myRollover whatever the button or enabled state.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return

        val skipPress = checkSkipPressForEvent(e)

        val id = e.id
        when (id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress) {
                    return
                }

                if (!isEnabled()) {
                    return
                }

                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress) {
                    return
                }

                if (!isEnabled()) {
                    return
                }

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

    /**
     * Width comes from the layout; the height is fixed to the toolbar's default minimum button
     * height.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    private var myMouseDown: Boolean = false

    /**
     * Precedence is PUSHED, then POPPED, then SELECTED, then NORMAL. For example, hovered with the
     * mouse down and enabled gives PUSHED, while hovered, disabled and focused gives SELECTED.
     */
    override fun getPopState(): Int {
        val rollover = myRollover
        if (rollover && myMouseDown && isEnabled()) return ActionButtonComponent.PUSHED

        if (rollover && isEnabled()) return ActionButtonComponent.POPPED

        if (isFocusOwner) return ActionButtonComponent.SELECTED

        return ActionButtonComponent.NORMAL
    }

    /**
     * Hovered or pushed states use the header background for that state, or null while hostLabel
     * is hidden. Every other state uses a named theme colour that falls back to the foreground
     * colour.
     */
    private fun getBackgroundColor(): Color? {
        return when (getPopState()) {
            ActionButtonComponent.POPPED, ActionButtonComponent.PUSHED -> {
                if (!_shouldShow) {
                    null
                } else {
                    getHeaderBackgroundColor(this, getPopState())
                }
            }
            else -> JBColor.namedColor(decryptString(-370842904, 370837189, 370837486), JBColor.foreground())
        }
    }

    companion object {
        /**
         * Seven masks, cycled by character index, that unpackStrings combines with its key
         * argument.
         */
        private val CHUNK_KEYS = intArrayOf(126, 107, 78, 120, 93, 23, 103)

        /**
         * A 256-entry table indexed by the low byte of a stored string's first character. Its
         * value is an offset subtracted from both key bytes in decryptString.
         */
        private val SEED_KEYS = intArrayOf(
            238, 234, 35, 1, 240, 53, 199, 212, 68, 29, 56, 221, 249, 97, 243, 225,
            24, 228, 213, 166, 34, 103, 79, 239, 117, 160, 124, 229, 135, 8, 96, 41,
            207, 216, 20, 118, 88, 17, 36, 150, 15, 210, 181, 67, 23, 174, 100, 21,
            180, 161, 107, 58, 206, 43, 235, 105, 224, 11, 211, 220, 158, 70, 48, 145,
            247, 46, 133, 208, 81, 85, 242, 188, 62, 155, 230, 176, 71, 115, 75, 91,
            201, 139, 182, 110, 165, 159, 127, 163, 93, 194, 57, 184, 146, 82, 51, 73,
            78, 204, 250, 218, 114, 102, 122, 32, 5, 244, 152, 148, 18, 143, 217, 164,
            30, 39, 10, 87, 169, 175, 130, 183, 14, 131, 40, 233, 236, 251, 101, 190,
            162, 72, 232, 12, 92, 153, 116, 95, 170, 4, 104, 74, 50, 98, 173, 80,
            106, 54, 151, 154, 38, 197, 49, 137, 126, 222, 141, 37, 90, 187, 241, 26,
            113, 42, 237, 25, 171, 9, 123, 195, 16, 205, 255, 226, 112, 191, 13, 2,
            31, 186, 246, 128, 189, 84, 22, 94, 142, 83, 209, 47, 3, 52, 196, 77,
            185, 45, 147, 33, 61, 120, 219, 44, 64, 179, 89, 178, 231, 27, 168, 144,
            140, 192, 111, 136, 227, 76, 157, 65, 60, 108, 66, 129, 69, 248, 86, 193,
            245, 198, 109, 28, 167, 132, 223, 99, 254, 203, 125, 172, 253, 19, 214, 134,
            0, 215, 138, 121, 202, 156, 59, 55, 200, 149, 7, 119, 63, 177, 252, 6
        )

        /**
         * encodedStrings is filled by unpackStrings, and decodedStrings is filled lazily by
         * decryptString. Both hold 15 slots, so every slot index must be below 15.
         */
        private val encodedStrings = arrayOfNulls<String>(15)

        private val decodedStrings = arrayOfNulls<String>(15)

        /**
         * The second call starts at the index the first call returns, so the two blocks fill
         * consecutive slots.
         */
        init {
            val count = unpackStrings("", 6, 34, 0)
            unpackStrings("", 11, 100, count)
        }

        // Splits a block of length-prefixed chunks, unmasks each chunk and stores it in the string table
        private fun unpackStrings(data: String, firstLength: Int, key: Int, startIndex: Int): Int {
            // The first chunk's length is given as an argument. Each later chunk's length is the
            // code of the character just before it: with firstLength 6, characters 0 to 5 form a
            // chunk and character 6 gives the next length. The method returns the next free slot.
            var index = startIndex
            var length = firstLength
            var position = 0
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                var i = 0
                do {
                    chars[i] = (chars[i].code xor (key xor CHUNK_KEYS[i % 7])).toChar()
                    i++
                } while (i < chars.size)
                encodedStrings[index++] = String(chars).intern()
                position += length
                if (position >= data.length) return index
                length = data[position].code
                position++
            }
        }

        // Resolves a masked string from the table and caches the result
        private fun decryptString(slotSeed: Int, keySeed: Int, seed: Int): String {
            // The slot is the low 16 bits of slotSeed xor seed xor a fixed constant.
            val slot = (slotSeed xor seed xor 0xffffe50d.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val offset = SEED_KEYS[chars[0].code and 0xff]
                val key = keySeed xor seed
                // Two running keys are used, one for even positions and one for odd positions.
                // They start from the low byte and the second byte of keySeed xor seed minus the
                // table offset, wrapped into 0..255: a low byte of 16 with offset 40 gives -24,
                // which becomes 232.
                var evenKey = (key and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((key and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character, its key is rotated right by 3 bits within a byte
                        // and xored with the character just produced.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
