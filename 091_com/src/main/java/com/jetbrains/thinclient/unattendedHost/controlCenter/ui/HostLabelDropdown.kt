/*
 * Shows a toolbar-style dropdown button with an icon, a status label and a host name taken from an
 * action's Presentation, and runs that action on a left click. The init block copies the
 * presentation's text, icon and status client property into the child labels, then keeps them in
 * step through a property-change listener. Mouse events set the flags myRollover and myMouseDown,
 * and getPopState turns them into a pop state that painting and getBackgroundColor both read. A
 * release while still rolled over calls performAction, which checks the action, runs it and asks
 * the enclosing toolbar to refresh. The companion fills a table of encoded strings once, and
 * decodeString turns entries into cached strings used as property names, a place, a registry key
 * and a color key.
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
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * Implements ActionButtonComponent so that getPopState reports the same state constants the
 * toolbar button look and header color helper expect; action, place and presentation are kept for
 * the component's lifetime and used on every click.
 */
internal class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

    /**
     * True while hostLabel is among the children; updateShowState compares against it so the label
     * is added or removed at most once per change, and getBackgroundColor returns null for pushed
     * or popped states while it is false.
     */
    private var _shouldShow = true

    /**
     * Read once from the current theme when the component is built, so a later theme change does
     * not update this value.
     */
    internal val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    private val iconLabel = HostLabelDropdownIconLabel(this, AllIcons.Debugger.Console)
    private val hostLabel = HostLabelDropdownHostLabel(this)
    /**
     * Every mouse event this label receives is passed on to fixHoveringOnMainToolbar, so hovering
     * or pressing over the status label can also drive this panel's rollover and pressed flags
     * when place matches.
     */
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    /**
     * Used only by the old-UI paths in paintComponent and updateUI.
     */
    private val look = ActionButtonLook.SYSTEM_LOOK

    init {
        // Children are laid out left to right in the order they are added at the end of init:
        // icon, status, host.
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        // In the new UI the empty border is replaced by one that only adds 3 pixels at the top.
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // Focusable only while a screen reader is active, so the SELECTED state in getPopState can
        // only be reached in that case.
        isFocusable = ScreenReader.isActive()
        // Makes processMouseEvent receive mouse events even though no mouse listener is registered
        // on the panel.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)
        // Goes through the text setter, so the tooltip is set and the host label gets the
        // truncated value.
        presentation.text?.let { text = presentation.text }
        iconLabel.icon = presentation.icon
        // Read once here for the initial status; later changes arrive through the STATUS_KEY
        // branch of the listener, which uses a safe cast and ignores values of other types.
        val statusChange = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?
        if (statusChange != null) {
            val (status, tooltipText) = statusChange
            statusLabel.updateStatus(status, tooltipText)
        }
        // Each branch matches the changed property's name and checks the new value's type, so a
        // null or wrongly typed value leaves the labels as they are.
        presentation.addPropertyChangeListener { propertyChangeEvent ->
            when (propertyChangeEvent.propertyName) {
                // Name returned by decodeString; when it matches, a String value goes through the
                // text setter and so also refreshes the tooltip and truncation.
                decodeString(-820367130 - 20210, 820367130 + 31520, 92182062678509L.toInt()) -> {
                    propertyChangeEvent.newValue.let { updatedText ->
                        if (updatedText is String) {
                            text = updatedText
                        }
                    }
                }
                // A second decoded name; an Icon value replaces the icon label's icon.
                decodeString(-820367130 - 20207, -820367130 - 28588, 92182062678509L.toInt()) -> {
                    propertyChangeEvent.newValue.let { updatedIcon ->
                        if (updatedIcon is Icon) {
                            iconLabel.setIcon(updatedIcon)
                        }
                    }
                }
                // The status key is matched by its toString form because property names arrive as
                // strings.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    val statusChange = propertyChangeEvent.newValue as? StatusLabelUpdate
                    if (statusChange != null) {
                        val (status, tooltipText) = statusChange
                        statusLabel.updateStatus(status, tooltipText)
                    }
                }
            }
        }
        // At this point no mouse flag is set, so getPopState gives NORMAL and getBackgroundColor
        // returns the named theme color with the foreground color as fallback.
        background = getBackgroundColor()
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Returns unless place equals a decoded place name; otherwise the child's event is replayed
     * through this panel's processMouseEvent so rollover and pressed state follow the pointer over
     * that child.
     */
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decodeString(-661510290 - -(-30892).toChar().code, 661510290 - (-20222).toChar().code,
                29630317891281L.toInt())) return

        processMouseEvent(e)
    }

    /**
     * The getter returns the label's truncated text, not the full value last set. Example: a
     * 30-character name gives the tooltip all 30 characters, while the label shows the first 22
     * followed by an ellipsis, and that shortened form is what the getter returns.
     */
    var text: String
        get() {
            return hostLabel.text
        }
        set(value) {
            updateToolTipText(value)
            hostLabel.text = StringUtil.first(value, HOST_FIELD_CHARACTER_LIMIT, true)
        }

    /**
     * Re-adding appends hostLabel after the other children, which keeps its original last
     * position; the method does not revalidate or repaint, so the layout changes only on the next
     * layout pass.
     */
    fun updateShowState(shouldShow: Boolean) {
        if(shouldShow) {
            if(!_shouldShow) {
                add(hostLabel)
            }
        }
        else {
            if(_shouldShow) {
                remove(hostLabel)
            }
        }

        _shouldShow = shouldShow
    }

    /**
     * super.paintComponent is not called, so nothing but the background drawn here appears behind
     * the children.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        }
        else {
            look.paintBackground(g, this as JComponent)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In NORMAL state nothing is drawn and the panel stays transparent; SELECTED, POPPED and
        // PUSHED are filled.
        if (getPopState() == ActionButtonComponent.NORMAL) return

        val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
        val r = Rectangle(size)
        // Null when the host label is hidden in pushed or popped state, in which case no
        // background is drawn.
        val color = getBackgroundColor() ?: return
        // Works on a copy of the Graphics so the rendering hints and color do not leak to later
        // painting; the copy is disposed in finally even if fill throws.
        val d = g.create() as Graphics2D

        try {
            d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            d.color = color
            // Fills the whole component area, from origin 0,0 since r is built from size, with
            // rounded corners of the theme's hover arc.
            d.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
        } finally {
            d.dispose()
        }
    }

    /**
     * In the new UI the standard Swing UI delegate is refreshed; otherwise only the button look is
     * refreshed.
     */
    override fun updateUI() {
        // look is still null while the JPanel constructor runs
        if (ExperimentalUI.isNewUI()) super.updateUI() else look?.updateUI()
    }

    /**
     * When the decoded registry flag is off, the full description becomes a plain Swing tooltip.
     * When it is on, any HelpTooltip already installed is removed first so repeated text changes
     * do not stack, and a new one is installed only for descriptions longer than 19 characters: a
     * 15-character host name gets none, a 25-character one gets one.
     */
    private fun updateToolTipText(@Nls description: String) {
        val showInlineHelp = Registry.`is`(decodeString(1814402010 + 29996, -1814402010 + -(-31661).toChar().code,
            136637609027867L.toInt()))

        if (!showInlineHelp) {
            setToolTipText(description)
            return
        }
        HelpTooltip.dispose(this)

        if(description.length > 19 && StringUtil.isNotEmpty(description)) {
            HelpTooltip()
                 .setDescription(description)
                 .installOn(this)
         }
    }

    /**
     * True for right or middle buttons or when meta is held, so those presses and releases never
     * set the pressed flag or run the action.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        return (e.isMetaDown || e.button != MouseEvent.BUTTON1)
    }

    /**
     * Builds the event from this component's data context, then lets lastUpdateAndCheckDumb run
     * the final update and return false when the action should not run. The component's own
     * enabled flag is checked afterwards, the action runs through ActionUtil's wrapper, a mouse
     * click is recorded for toolbar statistics, and the enclosing toolbar, if any, refreshes its
     * actions so presentation changes show at once.
     */
    private fun performAction(e: MouseEvent) {
        val actionEvent = AnActionEvent.createFromInputEvent(e, place, presentation, DataManager.getInstance().getDataContext(this),
            false, true)

        if (!ActionUtil.lastUpdateAndCheckDumb(action, actionEvent, false)) return
        if (!this@HostLabelDropdown.isEnabled) return

        ActionUtil.performDumbAwareWithCallbacks(action, actionEvent) {
            actionPerformed(actionEvent)
        }

        if (actionEvent.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, actionEvent.dataContext)
        }
        ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
    }

    /**
     * The help tooltip is hidden before the action runs so it is not left showing over whatever
     * the action does.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * The superclass runs first so registered listeners can consume the event; a consumed event
     * changes no state. A press sets myMouseDown and a release clears it, running the action only
     * if the pointer is still inside. Example: press (PUSHED), drag out (EXITED clears myRollover,
     * state NORMAL), release outside: nothing runs. Enter and exit update rollover whatever the
     * button or enabled state.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)

        if (e.isConsumed) return

        val skipPress = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress || !isEnabled) return

                myMouseDown = false
                if (myRollover) performAction(e)
                repaint()
            }

            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress || !isEnabled) return

                myMouseDown = true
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
     * Width comes from the layout of the children; height is always the toolbar's default minimum
     * button height, whatever the children need.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * Declared after the init block, so they are still false when init calls getBackgroundColor;
     * getPopState reads both.
     */
    private var myRollover = false
    private var myMouseDown = false

    /**
     * NORMAL and SELECTED use the named theme color with the foreground color as fallback. For
     * POPPED and PUSHED the header background for that state is used, or null while the host label
     * is hidden.
     */
    private fun getBackgroundColor() : Color? {
        val popState = getPopState()

        if(popState != ActionButtonComponent.PUSHED && popState != ActionButtonComponent.POPPED) {
            return JBColor.namedColor(decodeString(156235440 + (-10342).toChar().code, -156235440 + -(-24076).toChar().code,
                47983530929749L.toInt()), JBColor.foreground())
        }

        if(!_shouldShow) return null

        return getHeaderBackgroundColor(this, getPopState())
    }

    /**
     * Checked in priority order: PUSHED needs rollover, mouse down and enabled; POPPED needs
     * rollover and enabled; otherwise SELECTED if focused, else NORMAL. A hovered but disabled
     * button therefore reports NORMAL unless it has focus.
     */
    override fun getPopState(): Int {

        if(myRollover && myMouseDown && isEnabled) return ActionButtonComponent.PUSHED

        if (myRollover && isEnabled) return ActionButtonComponent.POPPED

        return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL

    }

    companion object {
        /**
         * Maximum number of host-name characters shown before the text setter cuts it.
         */
        private const val HOST_FIELD_CHARACTER_LIMIT = 22

        /**
         * Both tables hold 17 entries; decodeString only works for ids whose computed index lands
         * in 0 to 16.
         */
        private val encodedStrings = arrayOfNulls<String>(17)
        private val decodedStrings = arrayOfNulls<String>(17)

        /**
         * The first call fills entries from index 0 and returns the next free index, where the
         * second call continues.
         */
        init {
            val count = unpackStrings("", 16, 0)
            unpackStrings("", 98, count)
        }

        // Splits a blob of length-prefixed chunks into the encoded string table
        private fun unpackStrings(blob: String, key: Int, start: Int): Int {
            var count = start
            var pos = 0
            // The first chunk is always 6 characters; each later chunk's length is the code of the
            // single character just before it.
            var chunkLength = 6
            while (true) {
                // Each length prefix must fit within the blob, since substring throws when pos
                // plus chunkLength exceeds its length.
                val chars = blob.substring(pos, pos + chunkLength).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with key XOR a mask picked by its position within
                    // the chunk modulo 7.
                    val mask = when (i % 7) {
                        0 -> 51
                        1 -> 76
                        2 -> 69
                        3 -> 101
                        4 -> 96
                        5 -> 109
                        else -> 44
                    }
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                }
                // Stored interned at the next index; count is what the function returns as the
                // next free slot.
                encodedStrings[count++] = String(chars).intern()
                pos += chunkLength
                if (pos >= blob.length) return count
                chunkLength = blob[pos].code
                pos++
            }
        }

        /**
         * Result is cached per index, so each entry is worked out at most once and later calls
         * return the same interned string.
         */
        private fun decodeString(id: Int, salt: Int, key: Int): String {
            val index = (id xor key xor 0x2014) and 0xffff
            decodedStrings[index]?.let { return it }
            // Throws if the computed index was never filled by unpackStrings.
            val chars = encodedStrings[index]!!.toCharArray()
            // The seed is picked from a 256-entry table by the low byte of the entry's first
            // character.
            val seed = when (chars[0].code and 0xff) {
                0 -> 84
                1 -> 125
                2 -> 164
                3 -> 186
                4 -> 34
                5 -> 192
                6 -> 223
                7 -> 111
                8 -> 229
                9 -> 22
                10 -> 67
                11 -> 204
                12 -> 121
                13 -> 63
                14 -> 73
                15 -> 47
                16 -> 194
                17 -> 7
                18 -> 217
                19 -> 135
                20 -> 201
                21 -> 78
                22 -> 98
                23 -> 18
                24 -> 38
                25 -> 173
                26 -> 43
                27 -> 9
                28 -> 33
                29 -> 155
                30 -> 58
                31 -> 145
                32 -> 196
                33 -> 143
                34 -> 96
                35 -> 119
                36 -> 148
                37 -> 62
                38 -> 82
                39 -> 64
                40 -> 61
                41 -> 6
                42 -> 187
                43 -> 100
                44 -> 49
                45 -> 233
                46 -> 144
                47 -> 130
                48 -> 45
                49 -> 79
                50 -> 44
                51 -> 24
                52 -> 4
                53 -> 30
                54 -> 65
                55 -> 236
                56 -> 235
                57 -> 23
                58 -> 254
                59 -> 179
                60 -> 107
                61 -> 180
                62 -> 184
                63 -> 129
                64 -> 108
                65 -> 103
                66 -> 71
                67 -> 156
                68 -> 199
                69 -> 255
                70 -> 220
                71 -> 188
                72 -> 53
                73 -> 150
                74 -> 75
                75 -> 203
                76 -> 1
                77 -> 159
                78 -> 163
                79 -> 8
                80 -> 14
                81 -> 21
                82 -> 90
                83 -> 126
                84 -> 147
                85 -> 207
                86 -> 169
                87 -> 230
                88 -> 19
                89 -> 80
                90 -> 142
                91 -> 11
                92 -> 219
                93 -> 40
                94 -> 117
                95 -> 97
                96 -> 3
                97 -> 101
                98 -> 228
                99 -> 122
                100 -> 92
                101 -> 59
                102 -> 70
                103 -> 149
                104 -> 46
                105 -> 10
                106 -> 42
                107 -> 12
                108 -> 237
                109 -> 87
                110 -> 231
                111 -> 35
                112 -> 115
                113 -> 246
                114 -> 209
                115 -> 68
                116 -> 191
                117 -> 54
                118 -> 247
                119 -> 243
                120 -> 224
                121 -> 118
                122 -> 127
                123 -> 153
                124 -> 195
                125 -> 146
                126 -> 52
                127 -> 240
                128 -> 55
                129 -> 138
                130 -> 76
                131 -> 208
                132 -> 25
                133 -> 32
                134 -> 212
                135 -> 181
                136 -> 57
                137 -> 27
                138 -> 15
                139 -> 69
                140 -> 20
                141 -> 113
                142 -> 139
                143 -> 94
                144 -> 227
                145 -> 41
                146 -> 205
                147 -> 221
                148 -> 252
                149 -> 50
                150 -> 161
                151 -> 183
                152 -> 83
                153 -> 238
                154 -> 218
                155 -> 51
                156 -> 26
                157 -> 141
                158 -> 86
                159 -> 105
                160 -> 168
                161 -> 239
                162 -> 110
                163 -> 13
                164 -> 226
                165 -> 106
                166 -> 162
                167 -> 214
                168 -> 151
                169 -> 245
                170 -> 95
                171 -> 170
                172 -> 200
                173 -> 222
                174 -> 177
                175 -> 85
                176 -> 39
                177 -> 189
                178 -> 116
                179 -> 174
                180 -> 210
                181 -> 253
                182 -> 77
                183 -> 244
                184 -> 213
                185 -> 178
                186 -> 251
                187 -> 5
                188 -> 211
                189 -> 136
                190 -> 36
                191 -> 0
                192 -> 93
                193 -> 182
                194 -> 16
                195 -> 132
                196 -> 167
                197 -> 140
                198 -> 137
                199 -> 176
                200 -> 175
                201 -> 241
                202 -> 60
                203 -> 112
                204 -> 31
                205 -> 128
                206 -> 104
                207 -> 197
                208 -> 134
                209 -> 123
                210 -> 37
                211 -> 28
                212 -> 185
                213 -> 91
                214 -> 225
                215 -> 166
                216 -> 48
                217 -> 133
                218 -> 152
                219 -> 158
                220 -> 171
                221 -> 249
                222 -> 215
                223 -> 190
                224 -> 29
                225 -> 124
                226 -> 165
                227 -> 17
                228 -> 72
                229 -> 250
                230 -> 66
                231 -> 2
                232 -> 248
                233 -> 157
                234 -> 232
                235 -> 154
                236 -> 89
                237 -> 202
                238 -> 88
                239 -> 242
                240 -> 131
                241 -> 114
                242 -> 216
                243 -> 206
                244 -> 102
                245 -> 81
                246 -> 160
                247 -> 120
                248 -> 234
                249 -> 99
                250 -> 172
                251 -> 109
                252 -> 193
                253 -> 56
                254 -> 198
                else -> 74
            }
            // The two masks start from the low and second bytes of salt XOR key minus the seed,
            // wrapped into 0 to 255: a low byte of 10 with seed 30 gives -20, then 236.
            val mixed = salt xor key
            var evenMask = (mixed and 0xff) - seed
            if (evenMask < 0) {
                evenMask += 256
            }
            var oddMask = ((mixed and 0xffff) ushr 8) - seed
            if (oddMask < 0) {
                oddMask += 256
            }
            // Even and odd positions use separate masks; after each character the mask is rotated
            // right by 3 within a byte and XORed with the character just produced, so each result
            // depends on earlier characters of the same parity.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenMask).toChar()
                    evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddMask).toChar()
                    oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
