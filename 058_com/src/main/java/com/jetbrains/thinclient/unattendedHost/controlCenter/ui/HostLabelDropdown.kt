/*
 * Implements a toolbar control that lays out an icon, a status label and a host text label
 * horizontally, mirrors a Presentation, and runs an AnAction on left click. The init block copies
 * the presentation's current state into the labels. A property-change listener then keeps them in
 * step. Mouse events from the panel, and in one toolbar place from the child labels too, set
 * rollover and pressed flags. getPopState combines those flags, and the result decides what is
 * painted and which background color is used. Releasing the left button while hovered runs the
 * action through ActionManagerEx, records the click and asks the enclosing toolbar to refresh.
 * String constants used for comparisons are resolved lazily by the companion object and cached per
 * slot.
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
 * Implements ActionButtonComponent so the look and the header color helper can query getPopState;
 * the constructor's presentation is the only source of label content.
 */
internal class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

    /**
     * Records whether hostLabel is attached; backgroundColor returns null while this is false and
     * the panel is hovered or pressed, so nothing is painted then.
     */
    private var _shouldShow = true

    /**
     * Read from the theme once at construction, so later theme changes do not update this value.
     */
    val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each child label passes its mouse events through fixHoveringOnMainToolbar, so hovering or
     * clicking on a label can also drive the panel's rollover and pressed state.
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
    /**
     * Stays empty unless the presentation carries a STATUS_KEY client property or later fires a
     * STATUS_KEY change.
     */
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }

    private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK

    /**
     * Only processMouseEvent sets this and myMouseDown; getPopState reads both together with
     * isEnabled.
     */
    private var myRollover = false
    private var myMouseDown = false

    /**
     * Delegates to hostLabel, so text updates from the listener go straight into the visible
     * label.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            // Routed through updateToolTipText so the HelpTooltip setting is respected.
            updateToolTipText(value)
        }

    // Mouse events of the child labels are handled by the dropdown itself in one toolbar place only
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        // Leaves the method unless place equals the decoded constant; after the first call,
        // decodeString serves that constant from its cache.
        if (place != decodeString(-1896320760 + 42285, 1896320760 - 37202, 113299340986264L.toInt())) return
        processMouseEvent(e)
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls never add hostLabel twice; a
     * re-added label is appended last, which keeps it after statusLabel. The method does not
     * revalidate or repaint the panel itself.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (shouldShow != _shouldShow) {
            if (shouldShow) {
                add(hostLabel)
            } else {
                remove(hostLabel)
            }
            _shouldShow = shouldShow
        }
    }


    init {
        // X_AXIS places children left to right in add order: icon, status, then host.
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            // In the new UI the empty border is replaced by a top inset of 3.
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // The panel is focusable only while a screen reader is active, and only then can
        // getPopState return 2.
        isFocusable = ScreenReader.isActive()
        // Enabling mouse events makes processMouseEvent receive them even though no MouseListener
        // is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // Initial values are copied once here; later changes arrive only through the listener
        // below.
        presentation.text?.let { text = presentation.text }
        iconLabel.icon = presentation.icon
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, status) ->
            statusLabel.updateStatus(kind, status)
        }

        // Property names are matched against decoded constants. Each case casts newValue and
        // ignores values of the wrong type. A null text is ignored and leaves the label unchanged,
        // while a null tooltip value is passed on and removes the tooltip.
        presentation.addPropertyChangeListener { event ->
            when (event.propertyName) {
                decodeString(-771740160 - 4868, -771740160 - -15398, 139632910011227L.toInt()) -> {
                    (event.newValue as? String)?.let { text = it }
                }
                decodeString(-771740160 - 4867, 771740160 + 1747, 139632910011227L.toInt()) -> {
                    tooltipText = event.newValue as? String
                }
                decodeString(-771740160 - 4866, 771740160 + 376, 139632910011227L.toInt()) -> {
                    (event.newValue as? Icon)?.let {
                        iconLabel.setIcon(it)
                    }
                }
                // The status key's toString() serves as the property name for status updates.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (event.newValue as? StatusLabelUpdate)?.let { (kind, status) ->
                        statusLabel.updateStatus(kind, status)
                    }
                }
            }
        }

        // At construction the pop state is 0, so this takes the named-color branch of
        // backgroundColor.
        background = backgroundColor
        // The order of these adds sets the on-screen order under BoxLayout X_AXIS.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    override fun paintComponent(g: Graphics) {
        // The old UI delegates painting entirely to the system ActionButtonLook.
        if (ExperimentalUI.isNewUI()) paintBackgroundNewUi(g) else look.paintBackground(g, this)
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // State 0 paints nothing, and because the panel is non-opaque the parent shows through;
        // focus state 2 still paints, using the named color.
        if (getPopState() == 0) return

        val rect = Rectangle(size)
        // backgroundColor is null while hovered or pressed with hostLabel hidden, so the method
        // skips painting.
        val bgColor = backgroundColor ?: return

        // Painting goes to a copy so the rendering hints do not leak to the caller's Graphics; the
        // finally block disposes the copy even if fill throws.
        val g2 = g.create() as Graphics2D
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            // The same arc value serves as corner width and height.
            val arcSize = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

            g2.color = bgColor
            g2.fill(RoundRectangle2D.Float(
                rect.x.toFloat(),
                rect.y.toFloat(),
                rect.width.toFloat(),
                rect.height.toFloat(),
                arcSize,
                arcSize)
            )
        } finally {
            g2.dispose()
        }
    }

    override fun updateUI() {
        if (!ExperimentalUI.isNewUI()) {
            // updateUI is already called from the JPanel constructor, before look is assigned
            look?.updateUI()
        } else {
            // In the new UI only the JPanel delegate is refreshed; look is left untouched.
            super.updateUI()
        }
    }

    private fun updateToolTipText(@Nls description: String?) {
        // When IDE help tooltips are on, any earlier HelpTooltip is always disposed first so
        // updates do not stack. A null or empty description leaves no tooltip at all.
        if (UISettings.isIdeHelpTooltipEnabled()) {
            HelpTooltip.dispose(this)

            if (!description.isNullOrEmpty()) {
                HelpTooltip()
                    .setDescription(description)
                    .installOn(this)
            }
        } else {
            // Otherwise a plain Swing tooltip is set on the panel, not on hostLabel.
            toolTipText = description
        }
    }

    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        // Meta-down events and any button other than BUTTON1 never start a press or trigger the
        // action.
        if (e.isMetaDown) return true
        if (e.button != MouseEvent.BUTTON1) return true // react on left mouse button only
        return false
    }

    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event =
            AnActionEvent.createEvent(
                dataContext, presentation, place, ActionUiKind.TOOLBAR, e
            )

        // Enabled state is checked again at action time, since it may change between press and
        // release.
        if (!isEnabled) return

        val actionManager = event.actionManager
        // performWithActionCallbacks wraps actionPerformed; when the result reports the action was
        // not performed, no statistics are recorded and the toolbar is not refreshed.
        val result = (actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }

        if (!result.isPerformed) return
        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        // Refreshes the enclosing toolbar's presentations after the action; nothing happens when
        // the panel is not inside an ActionToolbar.
        ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        // Hides any visible help tooltip before the action runs.
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)

        // Events consumed by listeners during super.processMouseEvent are ignored here.
        if (e.isConsumed) return
        val skipPress = checkSkipPressForEvent(e)

        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                // Skipped or disabled presses never set myMouseDown, so a later release does
                // nothing.
                if (skipPress || !isEnabled) return
                myMouseDown = true
                repaint()
            }
            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress || !isEnabled) return
                myMouseDown = false
                // The action fires only if the pointer is still over the panel. Example: press,
                // drag out (EXITED clears myRollover), then release: myMouseDown resets and no
                // action runs.
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }
            MouseEvent.MOUSE_ENTERED -> {
                // Enter and exit update rollover whatever the button or enabled state.
                myRollover = true
                repaint()
            }
            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }
        }
    }

    override fun getPreferredSize(): Dimension {
        val preferredSize = super.getPreferredSize()

        // The width comes from the layout; the height is always the toolbar's minimum button
        // height, whatever the labels need.
        return Dimension(preferredSize.width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    override fun getPopState(): Int {
        // Checks run in priority order: pressed (-1), hover (1), focus (2), otherwise 0. A
        // disabled panel under the mouse falls through to the focus check.
        if (myRollover && myMouseDown && isEnabled) { // pushed button
            return -1
        }
        if (myRollover && isEnabled) { // simple hover state
            return 1
        }
        return if (this.isFocusOwner) 2 else 0
    }

    private val backgroundColor: Color?
        get() {
            val popState = getPopState()

            // Only states -1 and 1 continue; every other state returns the theme's named color,
            // with the foreground color as fallback.
            when (popState) {
                -1, 1 -> {}
                else -> return JBColor.namedColor(
                    decodeString(-807260130 - -6244, 807260130 + 793, 131150314101026L.toInt()),
                    JBColor.foreground()
                )
            }

            if (!_shouldShow) return null

            // The hovered or pressed color comes from the shared header background helper, which
            // is given the current pop state.
            return getHeaderBackgroundColor(this, getPopState())
        }

    companion object {
        /**
         * Both arrays have 15 slots; decodeString fills decodedStrings lazily from the matching
         * encodedStrings slot.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(15)
            val count = unpackStrings("", 6, 17, strings, 0)
            // The second pool is written starting at the count returned by the first call, so the
            // two pools fill consecutive slots.
            unpackStrings("", 11, 70, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(15)
        }

        // Splits a packed pool into length-prefixed entries and unmasks each of them
        private fun unpackStrings(pool: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
            // The first entry's length is firstLength. Each later entry's length is read from the
            // char just after the previous entry, and the increment at the top of the loop skips
            // that length char. Example: position goes from -1 to 0, the entry covers [0,
            // firstLength), and position becomes firstLength. Returns the next free slot index.
            var count = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = pool.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    // The XOR key for a char is mask xor a shift value that cycles through seven
                    // values by position within the entry.
                    val shift = when (j % 7) {
                        0 -> 22
                        1 -> 25
                        2 -> 59
                        3 -> 7
                        4 -> 74
                        5 -> 16
                        else -> 20
                    }
                    chars[j] = (chars[j].code xor (mask xor shift)).toChar()
                }
                target[count++] = String(chars).intern()
                position += length
                if (position >= pool.length) return count
                length = pool[position].code
            }
        }

        // Resolves an encoded string constant by its keys and caches the result
        private fun decodeString(slotKey: Int, streamKey: Int, seed: Int): String {
            // Only the low 16 bits are kept, and the caller's keys must land within the 15 slots.
            val index = (slotKey xor seed xor 0x11ab) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // keyOffset maps the low byte of the first encoded char to the amount subtracted
                // from both running keys.
                val offset = keyOffset(chars[0].code and 0xff)
                val mixed = streamKey xor seed
                // evenKey comes from the low byte of streamKey xor seed and oddKey from its second
                // byte; after the offset is subtracted, negatives wrap into 0..255. Example: a low
                // byte of 10 with an offset of 20 gives -10 + 256 = 246.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    // Chars at even and odd indexes use separate keys. After each char, its key is
                    // rotated right by 3 within 8 bits and mixed with the decoded char, so every
                    // char depends on the earlier chars of the same parity.
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Caching means later calls with the same slot return without decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }

        /**
         * Values 0 to 254 map through this fixed table; anything else, which after the 0xff mask
         * can only be 255, yields 5.
         */
        private fun keyOffset(value: Int): Int = when (value) {
            0 -> 173; 1 -> 253; 2 -> 140; 3 -> 41; 4 -> 9; 5 -> 126; 6 -> 11; 7 -> 216
            8 -> 91; 9 -> 82; 10 -> 157; 11 -> 113; 12 -> 27; 13 -> 153; 14 -> 243; 15 -> 193
            16 -> 161; 17 -> 70; 18 -> 180; 19 -> 181; 20 -> 17; 21 -> 228; 22 -> 39; 23 -> 125
            24 -> 152; 25 -> 109; 26 -> 211; 27 -> 209; 28 -> 244; 29 -> 1; 30 -> 225; 31 -> 192
            32 -> 110; 33 -> 61; 34 -> 52; 35 -> 26; 36 -> 24; 37 -> 132; 38 -> 28; 39 -> 55
            40 -> 72; 41 -> 40; 42 -> 165; 43 -> 85; 44 -> 206; 45 -> 232; 46 -> 241; 47 -> 163
            48 -> 98; 49 -> 95; 50 -> 170; 51 -> 75; 52 -> 169; 53 -> 89; 54 -> 129; 55 -> 239
            56 -> 145; 57 -> 88; 58 -> 146; 59 -> 67; 60 -> 35; 61 -> 185; 62 -> 13; 63 -> 23
            64 -> 73; 65 -> 94; 66 -> 200; 67 -> 251; 68 -> 190; 69 -> 54; 70 -> 175; 71 -> 29
            72 -> 36; 73 -> 119; 74 -> 105; 75 -> 149; 76 -> 63; 77 -> 133; 78 -> 252; 79 -> 65
            80 -> 194; 81 -> 116; 82 -> 201; 83 -> 172; 84 -> 114; 85 -> 202; 86 -> 4; 87 -> 57
            88 -> 186; 89 -> 203; 90 -> 76; 91 -> 42; 92 -> 182; 93 -> 177; 94 -> 240; 95 -> 14
            96 -> 168; 97 -> 188; 98 -> 92; 99 -> 167; 100 -> 135; 101 -> 124; 102 -> 212; 103 -> 218
            104 -> 158; 105 -> 20; 106 -> 84; 107 -> 250; 108 -> 142; 109 -> 68; 110 -> 214; 111 -> 90
            112 -> 78; 113 -> 230; 114 -> 120; 115 -> 204; 116 -> 12; 117 -> 34; 118 -> 219; 119 -> 159
            120 -> 50; 121 -> 48; 122 -> 179; 123 -> 166; 124 -> 60; 125 -> 3; 126 -> 246; 127 -> 210
            128 -> 247; 129 -> 162; 130 -> 224; 131 -> 131; 132 -> 178; 133 -> 74; 134 -> 236; 135 -> 18
            136 -> 164; 137 -> 103; 138 -> 229; 139 -> 117; 140 -> 30; 141 -> 59; 142 -> 189; 143 -> 141
            144 -> 66; 145 -> 51; 146 -> 160; 147 -> 238; 148 -> 127; 149 -> 71; 150 -> 115; 151 -> 174
            152 -> 122; 153 -> 38; 154 -> 111; 155 -> 37; 156 -> 144; 157 -> 118; 158 -> 199; 159 -> 138
            160 -> 58; 161 -> 215; 162 -> 231; 163 -> 53; 164 -> 62; 165 -> 249; 166 -> 197; 167 -> 235
            168 -> 213; 169 -> 151; 170 -> 108; 171 -> 21; 172 -> 156; 173 -> 49; 174 -> 104; 175 -> 255
            176 -> 106; 177 -> 32; 178 -> 150; 179 -> 171; 180 -> 148; 181 -> 191; 182 -> 64; 183 -> 248
            184 -> 143; 185 -> 99; 186 -> 176; 187 -> 154; 188 -> 79; 189 -> 136; 190 -> 16; 191 -> 183
            192 -> 112; 193 -> 187; 194 -> 93; 195 -> 77; 196 -> 207; 197 -> 254; 198 -> 107; 199 -> 237
            200 -> 139; 201 -> 96; 202 -> 121; 203 -> 86; 204 -> 208; 205 -> 155; 206 -> 80; 207 -> 45
            208 -> 195; 209 -> 100; 210 -> 15; 211 -> 130; 212 -> 221; 213 -> 56; 214 -> 198; 215 -> 6
            216 -> 2; 217 -> 83; 218 -> 10; 219 -> 222; 220 -> 196; 221 -> 43; 222 -> 22; 223 -> 147
            224 -> 101; 225 -> 205; 226 -> 0; 227 -> 87; 228 -> 33; 229 -> 123; 230 -> 25; 231 -> 102
            232 -> 81; 233 -> 44; 234 -> 184; 235 -> 8; 236 -> 220; 237 -> 234; 238 -> 245; 239 -> 227
            240 -> 128; 241 -> 69; 242 -> 7; 243 -> 223; 244 -> 134; 245 -> 19; 246 -> 46; 247 -> 242
            248 -> 47; 249 -> 97; 250 -> 31; 251 -> 226; 252 -> 217; 253 -> 137; 254 -> 233
            else -> 5
        }
    }

}
