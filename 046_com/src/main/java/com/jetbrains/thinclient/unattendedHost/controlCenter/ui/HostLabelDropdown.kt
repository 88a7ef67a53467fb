/*
 * Renders a toolbar button made of an icon, a status label and a text label laid out left to
 * right, and runs the given action when it is clicked. The presentation fills the labels at
 * construction, and a property listener keeps them in step afterwards. processMouseEvent tracks
 * rollover and pressed flags, which getPopState turns into a state code that drives both the
 * new-UI rounded background and the background color. A release while the pointer is still over
 * the panel goes through performAction, which runs the action with action-manager callbacks and
 * then refreshes the owning toolbar. Some property names and a toolbar place are looked up in a
 * string table in the companion object and decoded on first use.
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
import com.intellij.openapi.actionSystem.DataContext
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
 * The three constructor values are kept for the panel's lifetime: the action runs on click, the
 * place is passed to the event and the statistics, and the presentation is both the initial source
 * and the live source of label contents.
 */
internal class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

    /**
     * Records whether textPanel is currently a child, so updateShowState adds or removes it only
     * on a real change, and getBackgroundColor drops the hover color while the text is hidden.
     */
    private var _shouldShow = true
    private val look = ActionButtonLook.SYSTEM_LOOK
    private val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()


    /**
     * Each child label relays its mouse events through fixHoveringOnMainToolbar, so the panel's
     * rollover and pressed flags can also react to the pointer over its children.
     */
    private val iconPanel = object : JLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val textPanel = object : JLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val statusPanel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }


    /**
     * The border is cleared first and replaced by a 3-pixel top inset only under the new UI.
     */
    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground

        // The panel takes keyboard focus only while a screen reader is active, and focus is what
        // makes getPopState return 2.
        isFocusable = ScreenReader.isActive()

        // Enabling mouse events makes Swing call processMouseEvent on this panel even though no
        // mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // A null presentation text leaves the label empty instead of assigning null.
        if (presentation.text != null) {
            text = presentation.text
        }
        iconPanel.icon = presentation.icon
        // The status client property is a StatusLabelUpdate that destructures into a status and
        // its text, which are pushed into statusPanel.
        val data = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)
        if (data != null) {
            val (status, text) = data
            statusPanel.updateStatus(status, text)
        }
        // Three property names come from the string table: one updates the label text when the new
        // value is a String, one sets the tooltip, and one swaps the icon when the new value is an
        // Icon. The status key is matched by its toString value. Each branch returns early, so at
        // most one of them handles a given change.
        presentation.addPropertyChangeListener { property ->
            if (property.propertyName == decryptString(764438560, -764426592, 49829446153846L.toInt())) {
                val newValue = property.newValue
                if (newValue is String) {
                    this.text = newValue
                }
                return@addPropertyChangeListener
            }
            if (property.propertyName == decryptString(764438561, -764420692, 49829446153846L.toInt())) {
                this.tooltipText = property.newValue as? String?
                return@addPropertyChangeListener
            }
            if (property.propertyName == decryptString(764438562, -764443525, 49829446153846L.toInt())) {
                val newIcon = property.newValue
                if (newIcon is Icon) {
                    iconPanel.icon = newIcon
                }
                return@addPropertyChangeListener
            }

            if (property.propertyName  == UnattendedHostMenuLabelAction.STATUS_KEY.toString()) {
                // A status value that is not a StatusLabelUpdate, including null, is ignored and
                // the current status stays as it is.
                val data = property.newValue as? StatusLabelUpdate ?: return@addPropertyChangeListener
                val (status, text) = data
                statusPanel.updateStatus(status, text)
            }
        }
        // This runs before the panel is shown and while both mouse flags are still false, so it
        // normally takes the non-hover branch and gets the named color.
        background = getBackgroundColor()
        add(iconPanel)
        add(statusPanel)
        add(textPanel)
    }

    /**
     * The text is stored only in textPanel, so reading it back always reflects the label's current
     * contents.
     */
    private var text: String
        get() = textPanel.text
        set(value) {
            textPanel.text = value
        }

    private var tooltipText: @Nls String?
        get() = textPanel.toolTipText
        set(value) { this.updateToolTipText(value) }


    /**
     * The relay happens only for one place taken from the string table. For every other place, the
     * child events stay with the child labels.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decryptString(-765372190, -765374043, 79002393822910L.toInt())) return

        // forward the child label's mouse event to the dropdown itself
        this.processMouseEvent(e)
    }


    /**
     * The text label is removed only when moving from shown to hidden and added back only when
     * moving from hidden to shown, so repeated calls with the same value never add it twice.
     * Re-adding appends it after the status label, which keeps the original order.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow) {
            if (_shouldShow) {
                remove(textPanel)
            }
        }
        else {
            if (!_shouldShow) {
                add(textPanel)
            }
        }
        _shouldShow = shouldShow
    }


    /**
     * The new UI paints its own rounded highlight, while the classic UI leaves the whole
     * background to the system button look.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        }
        else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // Pop state 0 means idle, so nothing is painted. A null color, which happens while hovered
        // or pressed with the text hidden, also skips painting.
        if (getPopState() == 0) return
        val bounds = Rectangle(size)
        val baseColor = (this.getBackgroundColor() ?: return)
        // Drawing on a copy of the graphics context keeps the rendering hints and color from
        // leaking to other painting, and the finally block releases the copy.
        val g2d = g.create() as Graphics2D
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2d.color = baseColor
            g2d.fill(RoundRectangle2D.Float(
                bounds.x.toFloat(), bounds.y.toFloat(), bounds.width.toFloat(), bounds.height.toFloat(), arc, arc)
            )
        } finally {
            g2d.dispose()
        }
    }

    /**
     * Under the new UI the normal JPanel delegate update is enough, because painting does not use
     * the look.
     */
    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
            return
        }

        // look is still null while the JPanel constructor runs
        look?.updateUI()
    }

    /**
     * When IDE help tooltips are turned off, a plain Swing tooltip is used. Otherwise any previous
     * HelpTooltip is disposed first, and a new one is installed only for non-empty text, so null
     * or "" leaves the panel with no tooltip.
     */
    private fun updateToolTipText(description: @Nls String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
            return
        }
        HelpTooltip.dispose(this)
        if (description?.isNotEmpty() == true) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }





    /**
     * myRollover is true while the pointer is over the panel, and myMouseDown is true between an
     * accepted press and its release. Together they make up the pop state.
     */
    private var myRollover = false
    private var myMouseDown = false
    /**
     * Returns true for presses that must not trigger the button: any event with meta down, or any
     * button other than BUTTON1. Entered and exited events report no button and so also return
     * true, but those cases do not check it.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        return when {
            e.isMetaDown -> {
                true
            }

            e.button != 1 -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * The event is built before the enabled check, but nothing runs on a disabled panel. The click
     * is recorded for statistics only when the callbacks report that the action was performed, and
     * the toolbar found from this component is then asked to update its actions.
     */
    private fun performAction(e: MouseEvent) {
        val context: DataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) {
            return
        }

        val updateResult = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
            actionPerformed(event)
        }
        if (!updateResult.isPerformed) {
            return
        }

        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
    }

    /**
     * The help tooltip is hidden first so it does not stay on screen over whatever the action
     * opens.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * The action runs only when a release comes while myRollover is still true. Pressing, dragging
     * off the panel and releasing outside clears rollover on exit, so nothing runs. Disabled
     * panels and skipped buttons change no state on press or release.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) {
            return
        }
        val skipPress = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress || !this.isEnabled) {
                    return
                }
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress || !this.isEnabled) {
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
     * The width comes from the box layout of the three labels, while the height is pinned to the
     * toolbar's default minimum button height.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }






    /**
     * Returns -1 for pressed, 1 for hovered and 2 for focused, otherwise 0. Pressed and hovered
     * apply only while the panel is enabled. For example, hovering with the button held gives -1,
     * and releasing gives 1.
     */
    override fun getPopState(): Int {
        return when  {
            myRollover && myMouseDown && isEnabled -> -1
            myRollover && isEnabled -> 1
            isFocusOwner -> 2
            else -> 0
        }
    }

    /**
     * Hovered or pressed (1 or -1) uses the header color for that state, but only while the text
     * label is shown; with the text hidden it returns null and no highlight is painted. Every
     * other state uses a named theme color that falls back to the foreground color.
     */
    private fun getBackgroundColor(): Color? {
        val popState = getPopState()

        return when {
            popState == -1 || popState == 1 -> if (!_shouldShow) null else getHeaderBackgroundColor(this, getPopState())
            else -> JBColor.namedColor(decryptString(-1375032427, -1375014113, 24160566064580L.toInt()), JBColor.foreground())
        }
    }

    companion object {
        // per-position keys of the string table
        private val CHUNK_KEYS = intArrayOf(5, 5, 57, 95, 85, 104, 90)

        // key offsets selected by the first character of an entry
        private val FIRST_CHAR_SHIFTS = intArrayOf(
            42, 103, 237, 255, 13, 49, 113, 233, 194, 20,
            217, 64, 170, 76, 187, 166, 196, 151, 149, 144,
            145, 125, 197, 124, 192, 164, 210, 114, 161, 154,
            26, 142, 247, 191, 29, 123, 46, 133, 75, 53,
            162, 71, 253, 231, 228, 188, 155, 158, 205, 245,
            109, 50, 27, 132, 89, 129, 226, 190, 215, 41,
            88, 214, 163, 180, 193, 218, 87, 33, 239, 212,
            225, 120, 198, 148, 62, 48, 12, 209, 5, 86,
            116, 28, 131, 147, 229, 169, 65, 4, 96, 40,
            182, 150, 179, 6, 236, 167, 122, 227, 203, 61,
            242, 85, 70, 8, 112, 54, 55, 121, 117, 72,
            45, 92, 38, 80, 235, 250, 34, 74, 165, 238,
            243, 66, 222, 199, 156, 107, 7, 95, 207, 134,
            177, 181, 21, 100, 16, 118, 140, 139, 102, 98,
            138, 143, 91, 137, 36, 204, 176, 202, 52, 90,
            246, 97, 252, 10, 208, 200, 184, 101, 94, 73,
            83, 153, 234, 43, 178, 25, 175, 93, 69, 32,
            240, 23, 11, 51, 111, 189, 108, 128, 1, 15,
            22, 135, 136, 2, 241, 119, 224, 81, 19, 211,
            185, 174, 186, 220, 104, 157, 18, 14, 172, 82,
            168, 230, 221, 195, 106, 105, 219, 37, 115, 126,
            171, 223, 216, 160, 152, 127, 35, 31, 59, 56,
            206, 79, 110, 232, 57, 248, 78, 24, 63, 84,
            9, 146, 130, 3, 67, 254, 249, 0, 201, 77,
            47, 251, 141, 183, 159, 213, 44, 244, 39, 99,
            17, 68, 173, 30, 58, 60
        )

        /**
         * The two arrays share indices. encryptedStrings holds the raw table entries, and
         * decryptedStrings caches each decoded entry, null until first requested.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // builds the string table from its two packed blobs
        init {
            // Each blob is read as chunks. After a chunk is read, the character right after it
            // gives the next chunk's length, and every character is XORed with the blob key and
            // CHUNK_KEYS at its position modulo 7. When the second blob runs out, the loop ends.
            val table = arrayOfNulls<String>(15)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 6
            var position = -1
            var chunkKey = 62
            var lastBlob = false
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (chunkKey xor CHUNK_KEYS[i % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                position += chunkLength
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                if (lastBlob) break
                blob = ""
                blobLength = blob.length
                chunkLength = 11
                position = -1
                chunkKey = 65
                lastBlob = true
            }
            encryptedStrings = table
            decryptedStrings = arrayOfNulls(15)
        }

        // decodes an entry of the string table on first use and caches it
        private fun decryptString(selector: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of the combined XOR are kept as the table index.
            val index = (selector xor key xor 0xffff9e5a.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // Each half-key is one byte of seed xor key minus the shift, wrapped into 0..255.
                // For example, a low byte of 10 with a shift of 42 gives -32, which becomes 224.
                val shift = FIRST_CHAR_SHIFTS[chars[0].code and 0xff]
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character is decoded, its
                // key is rotated right by 3 within 8 bits and XORed with the decoded character, so
                // a key of 1 rotates to 32 before the XOR.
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
