/*
 * A toolbar component that shows an icon, a status label and a host label side by side, mirrors an
 * action's Presentation, and runs that action when clicked. The Presentation is read once at
 * construction, and a property listener keeps the three labels in step with it afterwards. Mouse
 * events, including some forwarded from the child labels, update hover and pressed flags. Those
 * flags drive getPopState, and the background is painted from that state. A release while the
 * pointer is still over the panel performs the action. A companion string table is decoded on
 * demand and cached, and it supplies the property names, the place and the registry and colour
 * keys compared against here.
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
import org.jetbrains.annotations.Nls
import java.awt.AWTEvent
import java.awt.Color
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
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Implements ActionButtonComponent so toolbar code and the button look can query getPopState.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
    companion object {
        /**
         * Seven values cycled by character index (index % 7) and combined with the blob key while
         * the table is unpacked.
         */
        private val CHUNK_KEYS = intArrayOf(97, 7, 85, 20, 127, 93, 41)

        /**
         * Indexed by a value masked to 0..255; the entry is subtracted from both per-entry keys in
         * decryptString.
         */
        private val CHAR_SHIFTS = intArrayOf(
            143, 105, 165, 245, 93, 38, 182, 77, 110, 1,
            179, 151, 213, 152, 21, 148, 39, 161, 251, 156,
            78, 19, 160, 175, 162, 178, 54, 176, 153, 129,
            7, 106, 223, 222, 230, 116, 59, 101, 169, 44,
            140, 22, 121, 132, 249, 139, 82, 240, 41, 29,
            9, 72, 98, 50, 252, 254, 158, 12, 118, 14,
            137, 141, 138, 4, 51, 94, 63, 164, 185, 243,
            188, 187, 76, 236, 62, 215, 246, 75, 216, 92,
            205, 193, 255, 145, 235, 10, 149, 30, 183, 115,
            48, 0, 119, 128, 136, 61, 229, 190, 237, 26,
            134, 79, 154, 87, 97, 227, 207, 95, 244, 103,
            40, 99, 155, 221, 147, 247, 70, 73, 33, 52,
            225, 90, 163, 186, 60, 65, 209, 125, 212, 177,
            203, 15, 36, 202, 28, 57, 109, 53, 24, 131,
            114, 197, 171, 194, 232, 111, 250, 191, 150, 69,
            83, 113, 25, 74, 86, 126, 107, 233, 102, 81,
            192, 84, 47, 85, 104, 208, 220, 168, 173, 217,
            253, 6, 37, 112, 239, 20, 122, 11, 71, 66,
            5, 13, 159, 80, 35, 195, 124, 170, 146, 88,
            18, 214, 49, 55, 42, 32, 242, 108, 241, 23,
            172, 201, 231, 130, 2, 219, 117, 142, 89, 96,
            34, 68, 226, 248, 238, 174, 100, 123, 91, 17,
            127, 56, 120, 43, 167, 16, 228, 189, 196, 211,
            206, 3, 27, 8, 64, 166, 184, 198, 199, 67,
            58, 144, 200, 157, 180, 218, 135, 31, 234, 224,
            45, 133, 210, 181, 204, 46
        )

        /**
         * Both arrays have 17 slots; decryptedStrings stays null per slot until that entry is
         * first decoded.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            // Unpacks the length-prefixed chunks of each blob; the first chunk of a blob has a fixed length
            val strings = arrayOfNulls<String>(17)
            // Running slot index shared by both blobs, so the second blob's entries follow the
            // first's.
            var count = 0
            for ((blob, blobKey) in listOf("" to 68, "" to 120)) {
                var chunkLength = 6
                // Starting at -1 lets the increment at the loop head land on 0 for the first chunk
                // and later skip the length character.
                var pos = -1
                while (true) {
                    pos++
                    val chars = blob.substring(pos, pos + chunkLength).toCharArray()
                    for (index in chars.indices) {
                        // Every character is xor-ed with blobKey xor CHUNK_KEYS[index % 7], so
                        // index 8 uses CHUNK_KEYS[1].
                        chars[index] = (chars[index].code xor (blobKey xor CHUNK_KEYS[index % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    pos += chunkLength
                    if (pos >= blob.length) break
                    // The character just past a chunk holds the next chunk's length; pos++ at the
                    // loop head steps over it.
                    chunkLength = blob[pos].code
                }
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(17)
        }

        // Decodes an entry of the string table once and caches the result
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The id, key and constant must combine to 0..16 after the 16-bit mask, or the array
            // access throws.
            val index = (id xor key xor 0xffff99d7.toInt()) and 0xffff
            decryptedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The shift is picked by the low byte of the entry's first character.
            val shift = CHAR_SHIFTS[chars[0].code and 0xff]
            val mixed = seed xor key
            // Both keys are wrapped into 0..255; for example a low byte of 10 and a shift of 30
            // gives -20, then 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // Even and odd positions use separate keys. After each character its key is rotated
            // right by 3 within 8 bits and xor-ed with the decoded character, so a key of 1
            // becomes 32 before the xor.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val result = String(chars).intern()
            decryptedStrings[index] = result
            return result
        }
    }

    /**
     * Whether hostLabel is currently in the panel; getBackgroundColor also reads it.
     */
    private var _shouldShow = true

    internal val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
    /**
     * Each child label forwards its mouse events to the panel, so hover and press state stay
     * correct while the pointer is over a label.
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
     * Used for painting and UI updates only when the new UI is off.
     */
    private val look = ActionButtonLook.SYSTEM_LOOK

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // Focus is possible only with a screen reader, so pop state 2 can arise only then.
        isFocusable = ScreenReader.isActive()
        // Lets processMouseEvent receive events without any listener being added.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)
        // Initial sync from the Presentation before the listener is attached.
        presentation.text?.let {
            setText(it)
        }
        iconLabel.icon = presentation.icon
        (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (status, color) ->  statusLabel.updateStatus(status, color) }

        // newValue is type-checked, so a value of the wrong type is ignored rather than applied.
        presentation.addPropertyChangeListener { presentationPropertyChangeEvent ->
            when (presentationPropertyChangeEvent.propertyName) {
                decryptString(1825411890 - 30844, 1825411890 - 22729, 23852422955884L.toInt()) -> (presentationPropertyChangeEvent.newValue as? String)?.let { setText(it) }
                decryptString(1825411890 - 30845, 1825411890 - 8499, 23852422955884L.toInt()) -> (presentationPropertyChangeEvent.newValue as? Icon)?.let { iconLabel.icon = it }
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (presentationPropertyChangeEvent.newValue as? StatusLabelUpdate)?.let { (status, color) ->  statusLabel.updateStatus(status, color) }
                else -> return@addPropertyChangeListener
            }
        }
        // No hover is possible yet, so this takes the named-colour branch of getBackgroundColor.
        background = getBackgroundColor()
        // hostLabel is added last; updateShowState re-adds it at the end, keeping the same order.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Returns the label text, which may be truncated, not the full value passed to setText.
     */
    fun getText():String{
        return hostLabel.text
    }

    fun setText(value: String){
        updateToolTipText(value)
        // The tooltip gets the full value; the label shows at most 22 characters plus an ellipsis,
        // so a 30-character name is cut to its first 22.
        hostLabel.text = StringUtil.first(value, 22, true)
    }


    /**
     * Forwards only at the one matching place; elsewhere events on the labels do not reach the
     * panel's state.
     */
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decryptString(-1431808680 - 60422, -1431808680 - 59362, 2144620572802L.toInt())) return
        processMouseEvent(e)
    }

    /**
     * Adds or removes only on a change, so repeated calls with the same value do not add hostLabel
     * twice.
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
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // Idle state draws nothing, leaving the panel transparent at rest.
        if (getPopState() == 0) return

        val rec = Rectangle(size)
        // A null colour (hover while the host label is hidden) also skips painting.
        val color = getBackgroundColor() ?: return
        // Hints are set on a copy, disposed in finally, so the caller's Graphics is unchanged.
        val g2d = g.create() as Graphics2D
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2d.color = color
            g2d.fill(RoundRectangle2D.Float(rec.x.toFloat(), rec.y.toFloat(), rec.width.toFloat(), rec.height.toFloat(), arc, arc))
        } finally {
            g2d.dispose()
        }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            // JPanel's constructor calls updateUI before this class's fields are set, so look can
            // still be null here.
            look?.updateUI()
        }
    }

    private fun updateToolTipText(@Nls description: String) {
        // With the registry flag off, a plain Swing tooltip shows the full text.
        if (!Registry.`is`(decryptString(1024180980 + 60385, 1024180980 + 49883, 103365953664779L.toInt()))) {
            setToolTipText(description)
            return
        }

        // Removes any earlier HelpTooltip before deciding whether to install a new one.
        HelpTooltip.dispose(this)

        // Short names get no HelpTooltip: 15 characters shows none, 25 shows one.
        if (description.length <= 19) return

        if (!StringUtil.isNotEmpty(description)) return

        HelpTooltip()
            .setDescription(description)
            .installOn(this)
    }

    /**
     * Only a plain left-button event counts as a press or release.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown || e.button != MouseEvent.BUTTON1) {
            return true
        }
        return false
    }

    /**
     * Hover and pressed flags read by getPopState.
     */
    private var myRollover = false
    private var myMouseDown = false

    private fun performAction(e: MouseEvent) {
        // The event carries the panel's data context and this Presentation.
        val event = AnActionEvent.createFromInputEvent(e, place, presentation, DataManager.getInstance().getDataContext(this), false, true)
        // Updates the presentation first; the action runs only if this check passes and the panel
        // is enabled.
        if (ActionUtil.lastUpdateAndCheckDumb(action, event, false)) {
            if (!isEnabled) return
            ActionUtil.performDumbAwareWithCallbacks(action, event) {
                actionPerformed(event)

            }
            @Suppress("deprecation")
            if (event.inputEvent is MouseEvent) {
                ToolbarClicksCollector.record(action, place, e, event.dataContext)
            }
            // Refreshes the enclosing toolbar so other actions reflect any change.
            ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
        }
    }

    private fun actionPerformed(event: AnActionEvent) {
        // Hides the tooltip so it does not stay over whatever the action opens.
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        // Events already consumed by a listener change no state.
        if (e.isConsumed) return

        val skipPress = checkSkipPressForEvent(e)

        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress) return

                if (!isEnabled) return

                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_EXITED -> {
                // myMouseDown is kept, so leaving and re-entering while held shows pressed again.
                myRollover = false
                repaint()
            }
            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }
            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress) return

                if (!isEnabled) return

                myMouseDown = false
                // Pressing, dragging off and releasing outside cancels: myRollover is false, so
                // nothing runs.
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }
        }

    }

    override fun getPreferredSize(): Dimension {
        val preferred = super.getPreferredSize()

        // Width follows the layout; height is fixed to the toolbar's minimum button height.
        return Dimension(preferred.width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    // -1 pressed, 1 hovered, 2 focused, 0 idle
    override fun getPopState(): Int {
        // A disabled panel never reports pressed or hovered, only focused or idle.
        if (myRollover && myMouseDown && isEnabled) {
            return -1
        } else if (myRollover && isEnabled) {
            return 1
        } else if (isFocusOwner) {
            return 2
        }

        return 0
    }

    private fun getBackgroundColor(): Color? {
        val popState = getPopState()

        // Hover or press uses the header background for that state, or null when the host label is
        // hidden; any other state uses the named theme colour, falling back to the foreground
        // colour.
        if (popState == -1 || popState == 1) {
            if (_shouldShow) {
                return getHeaderBackgroundColor(this, getPopState())
            } else {
                return null
            }
        } else {
            return JBColor.namedColor(decryptString(846187920 + 29444, 846187920 + 36738, 126176703011144L.toInt()), JBColor.foreground())
        }
    }
}
