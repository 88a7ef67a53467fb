/*
 * Builds a clickable toolbar panel that shows an icon, a status label and a host label in a row
 * and runs an AnAction on click. The Presentation passed in supplies the first text, icon and
 * status, and a property-change listener keeps the labels in step as it changes. Mouse events set
 * two flags, rollover and mouse-down, and getPopState turns them into a button state. That state
 * picks the background color and decides whether the new-UI background is painted at all. Some
 * property names and one toolbar place are compared against strings that a companion table decodes
 * on first use and then caches.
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
import com.intellij.util.ui.JBUI.CurrentTheme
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
import javax.swing.JPanel

/**
 * Implements ActionButtonComponent so that its getPopState can drive both painting paths and the
 * background color.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

    /**
     * Tracks whether hostLabel is currently a child, so updateShowState adds or removes it only on
     * a real change. While it is false, backgroundColor yields null for hover and press.
     */
    private var _shouldShow = true

    /**
     * Dropdown border insets from the current theme, read once when the panel is built.
     */
    internal val newUiBorders: Insets = CurrentTheme.MainToolbar.Dropdown.borderInsets()

    private val iconLabel = IconLabel(this, AllIcons.Debugger.Console)
    private val hostLabel = HostLabel(this)

    /**
     * Anonymous subclass, so each mouse event the label handles is then passed to
     * fixHoveringOnMainToolbar.
     */
    private val statusLabel: StatusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }

    /**
     * Set by enter and exit events, whatever the button or enabled state.
     */
    private var myRollover = false
    /**
     * Set and cleared only by presses and releases of an accepted button while enabled; together
     * with myRollover it decides PUSHED.
     */
    private var myMouseDown = false
    /**
     * Paints the background and takes updateUI calls in the old UI only.
     */
    private val look = ActionButtonLook.SYSTEM_LOOK

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        // Replaces the empty border above with a 3-pixel top inset.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        isFocusable = ScreenReader.isActive() // make it focusable in a screen reader only
        // Without this, Swing calls processMouseEvent only when a mouse listener is registered,
        // and no listener is added here.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)
        // A null presentation text leaves the host label untouched.
        presentation.text?.let { text = it }
        iconLabel.setIcon(presentation.icon)

        // A missing client property gives null, so no status update happens; otherwise the value
        // is destructured into kind and status.
        val statusLabelUpdate = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?
        statusLabelUpdate?.let { (kind, status) ->
            statusLabel.updateStatus(kind, status)
        }

        // A value of the wrong type is ignored by the `as?` casts, except for the tooltip, where
        // it becomes null and clears the tooltip.
        presentation.addPropertyChangeListener { evt ->
            when {
                // Each property name is the table entry picked by these arguments; the branches
                // are tried in order and the first match wins.
                evt.propertyName == decryptString(-593484960 - -9322, -593484960 - -22181, 9668564862582L.toInt()) -> (evt.newValue as? String)?.let { text = it }
                evt.propertyName == decryptString(-593484960 - -9323, 593484960 - 16255, 9668564862582L.toInt()) -> tooltipText = evt.newValue as? String
                evt.propertyName == decryptString(-593484960 - -9320, 593484960 - 7510, 9668564862582L.toInt()) -> (evt.newValue as? Icon)?.let { iconLabel.setIcon(it) }
                // The status key is matched through its toString form.
                evt.propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (evt.newValue as? StatusLabelUpdate)?.let { (kind, status) -> statusLabel.updateStatus(kind, status) }
                 }
            }
        }
        
        // At construction there is no rollover and no focus, so this is the named color branch of
        // backgroundColor.
        background = backgroundColor
        // Children run left to right as icon, status, host. updateShowState re-adds the host label
        // at the end, so it stays last.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Has no backing field: reads and writes go straight to hostLabel.
     */
    private var text: String
        get() {
            return hostLabel.text
        }
        private set(value) {
            hostLabel.text = value
        }

    private var tooltipText: String?
        get() {
            return hostLabel.toolTipText
        }
        /**
         * Writing goes through updateToolTipText, which targets this panel.
         */
        private set(value) {
            updateToolTipText(value)
        }

    /**
     * Re-dispatches a mouse event of the status label to this dropdown, so that hovering the label
     * also hovers the dropdown. Only done for one specific toolbar place.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        // For any other place the event is not passed on.
        if (place != decryptString(-1828688640 - 13930, -1828688640 - -1283, 25522524370720L.toInt())) return

        // Runs this panel's rollover and press handling on the label's event. For example, a
        // release over the label while rollover is set performs the action.
        processMouseEvent(e)
    }

    /**
     * Calling it twice with false removes the label once; calling it with true re-adds it only if
     * it was removed.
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
        // NORMAL leaves the panel transparent, since it is not opaque.
        if (popState == ActionButtonComponent.NORMAL) {
            return
        }

        // Covers the whole panel from its own origin (0,0).
        val rectangle = Rectangle(size)
        // Null when the host label is hidden during hover or press, so nothing is painted.
        val color = this.backgroundColor ?: return

        (g.create() as Graphics2D).apply {
            try {
                setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

                // The same theme arc is used for the corner width and height.
                val arc = CurrentTheme.MainToolbar.Button.hoverArc().float
                setColor(color)
                fill(RoundRectangle2D.Float(rectangle.x.toFloat(), rectangle.y.toFloat(), rectangle.width.toFloat(), rectangle.height.toFloat(), arc, arc))
            } finally {
                dispose()
            }
        }
    }

    /**
     * In the old UI super.updateUI is skipped and the look handles the refresh instead.
     */
    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            // may be called from the JPanel constructor before look is set
            look?.updateUI()
        }
    }

    /**
     * With IDE help tooltips on, any earlier HelpTooltip is disposed first, so a null or empty
     * description leaves no tooltip. Otherwise the plain Swing tooltip is set, including null.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
        } else {
            HelpTooltip.dispose(this)
            if (!description.isNullOrEmpty()) HelpTooltip()
                .setDescription(description)
                .installOn(this)
        }
    }

    /**
     * AWT reports the right button with the meta modifier, so a right click is skipped by both
     * checks.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        }
        return e.button != MouseEvent.BUTTON1
    }

    /**
     * The event is built before the enabled check. If the action manager reports that nothing was
     * performed, no click is recorded and no toolbar is refreshed.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(
            dataContext, presentation,
            place, ActionUiKind.TOOLBAR, e
        )
        if (!isEnabled) return
        val result = (event.actionManager as ActionManagerEx)
            .performWithActionCallbacks(action, event) { actionPerformed(event) }
        if (!result.isPerformed) return
        val mouseEvent = event.inputEvent is MouseEvent
        if (mouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        // Null when the panel is not inside an ActionToolbar, in which case no update is
        // requested.
        val toolbar = ActionToolbar.findToolbarBy(this)
        toolbar?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        // Any help tooltip is hidden before the action runs.
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * super runs first so that listeners can consume the event; a consumed event changes no state.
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
                // The action runs only if the pointer is still over the panel, so pressing,
                // dragging out and releasing does nothing.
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
     * Width follows the layout; height is fixed to the toolbar's minimum button height.
     */
    override fun getPreferredSize(): Dimension {
        val dim = super.getPreferredSize()
        return Dimension(dim.width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * Hovered and pressed while enabled gives PUSHED, and hovered alone while enabled gives
     * POPPED. A disabled or unhovered panel gives SELECTED when it owns focus, else NORMAL.
     */
    override fun getPopState(): Int {
        if (myRollover) {
            if (myMouseDown && isEnabled) {
                return ActionButtonComponent.PUSHED
            }
            if (isEnabled) {
                return ActionButtonComponent.POPPED
            }
        }
        return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
    }

    /**
     * Hover and press take the header background for that state. All other states use a named
     * theme color that falls back to the foreground color.
     */
    private val backgroundColor: Color?
        get() {
            return when (popState) {
                ActionButtonComponent.POPPED, ActionButtonComponent.PUSHED -> if (!_shouldShow) null else getHeaderBackgroundColor(this, popState)

                else -> JBColor.namedColor(
                    decryptString(-1282388880 + -62520, 1282388880 + 61493, 56389908093315L.toInt()),
                    JBColor.foreground()
                )
            }
        }

    /**
     * Holds the encoded string table; entries are decoded lazily, one slot at a time.
     */
    companion object {
        /**
         * Both arrays have 15 slots; decryptedStrings caches each decoded slot after its first
         * use.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        // Key offsets, indexed by the low byte of the first char of an encrypted string
        private val keyOffsets = intArrayOf(
            243, 58, 213, 125, 130, 253, 72, 218, 124, 32,
            144, 138, 70, 212, 57, 242, 249, 87, 170, 137,
            6, 114, 182, 150, 241, 66, 92, 4, 174, 94,
            29, 142, 68, 110, 228, 93, 195, 81, 173, 172,
            134, 164, 227, 156, 30, 133, 118, 178, 194, 31,
            84, 131, 240, 231, 179, 123, 203, 105, 238, 28,
            152, 209, 207, 176, 63, 2, 251, 51, 99, 204,
            233, 235, 220, 36, 113, 20, 80, 41, 44, 153,
            254, 111, 79, 119, 52, 71, 102, 50, 163, 189,
            33, 183, 67, 7, 26, 54, 169, 145, 151, 250,
            121, 53, 83, 55, 160, 167, 199, 159, 127, 223,
            115, 225, 88, 62, 139, 210, 40, 155, 165, 186,
            237, 158, 78, 168, 96, 177, 226, 59, 136, 180,
            39, 154, 200, 91, 132, 157, 95, 48, 197, 86,
            192, 147, 27, 8, 120, 43, 89, 47, 18, 17,
            216, 208, 61, 108, 98, 234, 23, 64, 73, 211,
            116, 109, 140, 247, 122, 38, 244, 101, 135, 206,
            185, 146, 106, 25, 161, 49, 100, 112, 191, 248,
            77, 166, 5, 117, 143, 236, 12, 24, 103, 21,
            37, 175, 56, 214, 252, 65, 246, 14, 45, 74,
            171, 245, 224, 126, 190, 222, 201, 34, 3, 60,
            16, 1, 141, 128, 181, 149, 202, 221, 90, 188,
            219, 104, 97, 82, 46, 42, 75, 230, 193, 205,
            9, 196, 187, 11, 69, 22, 229, 76, 13, 198,
            255, 107, 85, 232, 129, 15, 10, 239, 215, 162,
            184, 19, 217, 0, 35, 148
        )

        /**
         * Each char is XORed with mask xor a salt picked by pos % 7. For example, pos 8 in the
         * first blob gives salt 72 and key 89 xor 72 = 17.
         */
        init {
            // Two length-prefixed blobs; each segment is XOR-masked and becomes one table entry
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var segmentLength = 6
            var index = -1
            var mask = 89
            var secondBlob = false
            while (true) {
                index++
                val chars = blob.substring(index, index + segmentLength).toCharArray()
                var pos = 0
                do {
                    val salt = when (pos % 7) {
                        0 -> 43
                        1 -> 72
                        2 -> 88
                        3 -> 33
                        4 -> 35
                        5 -> 19
                        else -> 53
                    }
                    chars[pos] = (chars[pos].code xor (mask xor salt)).toChar()
                    pos++
                } while (pos < chars.size)
                // Slot numbers follow the order in which segments are read, across both blobs.
                strings[count++] = String(chars).intern()
                // Moves to the char after the segment, whose code gives the next segment length.
                index += segmentLength
                if (index < blobLength) {
                    segmentLength = blob[index].code
                    continue
                }
                // Once the first blob is used up, reading switches to the second with length 11
                // and mask 9; after the second, the loop ends.
                if (secondBlob) break
                blob = ""
                blobLength = blob.length
                segmentLength = 11
                index = -1
                mask = 9
                secondBlob = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(15)
        }

        /**
         * The slot comes from index xor key xor a constant, cut to 16 bits. The low and high bytes
         * of seed xor key, minus an offset picked by the first char, wrap into 0..255; for
         * example, 10 - 20 gives 246. Even and odd positions use separate keys. After each char,
         * its key is rotated right by 3 within a byte and XORed with the decoded char.
         */
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            val slot = (index xor key xor 0xffff81b0.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val offset = keyOffsets[chars[0].code and 0xff]
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
