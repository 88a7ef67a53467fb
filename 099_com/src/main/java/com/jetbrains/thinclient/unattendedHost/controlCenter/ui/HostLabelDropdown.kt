/*
 * Builds a toolbar widget that shows an icon label, a status label and a host label side by side
 * and runs a given AnAction when clicked. A property listener on the Presentation copies later
 * changes in text, tooltip, icon and status into the labels. Mouse events update two flags,
 * rollover and mouse-down, from which getPopState derives the button state; that state picks the
 * background and decides whether a release fires the action. The property names, one place name
 * and one color key it compares against come from the companion's decode, which unpacks fifteen
 * stored strings and caches each on first use.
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
import java.beans.PropertyChangeEvent
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Acts as an ActionButtonComponent, so toolbar looks and header colors can query its pop state.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
    /**
     * Tracks whether hostLabel is currently a child; besides the layout, it also makes
     * getBackgroundColor return null while hovered or pressed.
     */
    private var shouldShow = true

    private val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each child label forwards its own mouse events to the panel, because events that land on a
     * child do not reach the panel's handler on their own.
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
     * Paints the background only when the old UI is active; the new UI draws its own rounded
     * shape.
     */
    private val myLook = ActionButtonLook.SYSTEM_LOOK

    /**
     * True between MOUSE_ENTERED and MOUSE_EXITED; a release fires the action only while this is
     * set.
     */
    private var myRollover = false
    /**
     * Set on a primary press and cleared on release; together with myRollover it yields the PUSHED
     * state.
     */
    private var myMouseDown = false

    /**
     * Only for the one place name matched here, the child's event is run through the panel's
     * processMouseEvent, so hover and click on a label behave as on the panel itself.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place == decode(-476308380 - 21545, 476308380 + 9622, 105986431621889L.toInt()))
            processMouseEvent(e)
    }

    /**
     * The guards on the old value keep hostLabel from being removed twice or added twice;
     * re-adding appends it last, which is where the init block put it.
     */
    fun updateShowState(shouldShow: Boolean){
        if(!shouldShow) {
            if(this.shouldShow) {
                remove(hostLabel)
            }
        }else{
            if(!this.shouldShow) {
                add(hostLabel)
            }
        }
        this.shouldShow = shouldShow
    }

    init {
        // The children are laid out left to right in the order they are added at the end of this
        // block.
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        isFocusable = ScreenReader.isActive()
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // A null text leaves hostLabel empty rather than failing on the non-null text property.
        if (presentation.getText() != null) {
            text = presentation.getText()
        }
        iconLabel.icon = presentation.icon
        // Applies a status that was already on the presentation before this component existed;
        // later changes arrive through the listener below.
        val statusLabelUpdate = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)
        if (statusLabelUpdate != null) {
            val (kind, status) = statusLabelUpdate
            statusLabel.updateStatus(kind, status)
        }
        // Each branch returns once it has handled its property; a text or icon change with a value
        // of the wrong type or null falls through to the later checks and then changes nothing.
        presentation.addPropertyChangeListener { e: PropertyChangeEvent ->
            val propertyName = e.propertyName
            // A String value replaces the host label text.
            if (decode(1625661210 + (-23075).toChar().code, -1625661210 - (-14201).toChar().code, 39785907754951L.toInt()) == propertyName) {
                val text1 = e.getNewValue() as? String
                if (text1 != null) {
                    text = text1
                    return@addPropertyChangeListener
                }
            }
            // Unlike text and icon, a null value is passed on here and clears the tooltip.
            if (decode(1625661210 + (-23076).toChar().code, 1625661210 + (-30073).toChar().code, 39785907754951L.toInt()) == propertyName) {
                tooltipText = e.getNewValue() as? String
                return@addPropertyChangeListener
            }
            // Only a non-null Icon replaces the icon, so the old icon stays when the new value is
            // null.
            if (decode(1625661210 + (-23077).toChar().code, 1625661210 + 27981, 39785907754951L.toInt()) == propertyName) {
                val icon = e.getNewValue() as? Icon
                if (icon != null) {
                    iconLabel.setIcon(icon)
                    return@addPropertyChangeListener
                }
            }
            // The status key is matched by its string form, because PropertyChangeEvent carries
            // only the property name.
            if (UnattendedHostMenuLabelAction.STATUS_KEY.toString() == propertyName) {
                val statusUpdate = e.getNewValue() as? StatusLabelUpdate
                if (statusUpdate != null) {
                    val (kind, status) = statusUpdate
                    statusLabel.updateStatus(kind, status)
                }
            }
        }
        // At construction neither flag is set and the panel has no focus, so this yields the named
        // color from getBackgroundColor and overwrites the background set above.
        background = getBackgroundColor()

        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Backs the text onto hostLabel, so the listener and updateShowState act on the same label.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * Writes go through updateToolTipText, which may install a HelpTooltip instead of a plain
     * Swing tooltip.
     */
    private var tooltipText: String?
        get() = hostLabel.getToolTipText()
        set(value) {
            updateToolTipText(value)
        }

    /**
     * The new UI paints only a rounded fill and skips the look.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
            return
        }

        myLook.paintBackground(g, this)
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // Nothing is drawn in the idle state; SELECTED, POPPED and PUSHED all get a fill.
        if (getPopState() == ActionButtonComponent.NORMAL) {
            return
        }

        val r = Rectangle(getSize())
        // A null color, returned while hovered or pressed with hostLabel hidden, skips painting
        // altogether.
        val bgColor = getBackgroundColor() ?: return

        // Works on a copy of the Graphics so the rendering hints and color do not reach later
        // painting; the finally block disposes it even if filling throws.
        val g2d = g.create() as Graphics2D
        try {
            g2d.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON
            )
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            // The corner arc comes from the theme so the shape matches other main-toolbar buttons.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2d.setColor(bgColor)
            g2d.fill(
                RoundRectangle2D.Float(
                    r.x.toFloat(),
                    r.y.toFloat(),
                    r.width.toFloat(),
                    r.height.toFloat(),
                    arc,
                    arc
                )
            )
        } finally {
            g2d.dispose()
        }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            // also called from the JPanel constructor, before myLook is assigned
            myLook?.updateUI()
        }
    }

    /**
     * With IDE help tooltips enabled, any HelpTooltip already on this panel is disposed first so
     * two never stack up; with them disabled, the plain Swing tooltip is set and the method ends.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (UISettings.isIdeHelpTooltipEnabled()) {
            HelpTooltip.dispose(this)
        } else {
            toolTipText = description
            return
        }
        // An empty or null description leaves no HelpTooltip installed, which clears the tooltip.
        if (!description.isNullOrEmpty()) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    /**
     * return true if this mouse event should be skipped
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        // A press with the meta modifier, or with any button but the primary one, is ignored for
        // press and release; enter and exit are handled no matter what this returns.
        if (e.isMetaDown) {
            return true
        }
        if (e.button != MouseEvent.BUTTON1) {
            return true
        }
        return false
    }

    /**
     * The event is built from this component's data context and the shared presentation, so the
     * action sees the same place and presentation the toolbar uses.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
        // A panel disabled after the press but before the release runs nothing.
        if (!isEnabled()) return

        // Wraps the call in the action manager's before and after callbacks; the lambda hides any
        // open help tooltip and then runs the action.
        val result = (event.getActionManager() as ActionManagerEx)
            .performWithActionCallbacks(action, event) { actionPerformed(event) }

        // Click statistics and the toolbar refresh happen only when the manager reports that the
        // action actually ran.
        if (!result.isPerformed()) return

        if (event.getInputEvent() is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.getDataContext())
        }

        // Asks the enclosing toolbar, if there is one, to update its actions so presentations
        // changed by the action show up.
        val toolbar = ActionToolbar.findToolbarBy(this)
        toolbar?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * Listeners run first through super; if one consumes the event, the pressed and hover state is
     * left untouched.
     */
    protected override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) {
            return
        }

        val skip = checkSkipPressForEvent(e)
        when (e.getID()) {
            // Pressing only arms the button; nothing runs until release.
            MouseEvent.MOUSE_PRESSED -> {
                if (skip) return
                if (isEnabled) {
                    myMouseDown = true
                    repaint()
                }
            }

            // Mouse-down is cleared on every accepted release; the action runs only if the pointer
            // is still over the panel, so dragging off before release cancels the click.
            MouseEvent.MOUSE_RELEASED -> {
                if (skip) return
                if (isEnabled) {
                    myMouseDown = false
                    // Example: press on the panel, move out (MOUSE_EXITED clears myRollover),
                    // release, and no action runs.
                    if (myRollover) performAction(e)
                    repaint()
                }
            }

            // Enter and exit repaint so the new-UI background appears or vanishes with hover.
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
     * Keeps the width the BoxLayout computes from the three labels but fixes the height to the
     * toolbar's minimum button height, whatever the labels prefer.
     */
    override fun getPreferredSize(): Dimension {
        val dimension = super.getPreferredSize()
        return Dimension(dimension.width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * Checked in priority order PUSHED, POPPED, SELECTED, NORMAL; a disabled panel can only be
     * SELECTED (when focused) or NORMAL, whatever the mouse flags say.
     */
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled()) {
            return ActionButtonComponent.PUSHED
        }
        if (myRollover && isEnabled()) {
            return ActionButtonComponent.POPPED
        }
        return if (isFocusOwner()) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
    }

    /**
     * Idle and focused states use a theme color looked up by a decoded key, with the foreground
     * color as fallback; hovered and pressed states use the header background for the current pop
     * state.
     */
    private fun getBackgroundColor(): Color? {
        val state = getPopState()
        if (state != ActionButtonComponent.POPPED && state != ActionButtonComponent.PUSHED) {
            return JBColor.namedColor(decode(-2070774930 - (-24775).toChar().code, 2070774930 + (-24778).toChar().code, 35534488571650L.toInt()), JBColor.foreground())
        }
        if (!shouldShow) {
            return null
        }
        return getHeaderBackgroundColor(this, getPopState())
    }

    private companion object {
        /**
         * Holds the fifteen masked strings filled by the init block; decode reads them by slot.
         */
        private val encodedStrings: Array<String?>
        /**
         * Cache parallel to encodedStrings; a slot stays null until decode first asks for it.
         */
        private val decodedStrings: Array<String?>

        // Splits the packed data into length-prefixed chunks and unmasks each of them
        init {
            // Fills one slot per chunk, in order, from two packed parts that each have their own
            // seed and first chunk length.
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var data = ""
            var dataLength = "".length
            var chunkLength = '\u0006'.code
            var position = -1
            var seed = 57
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (index in chars.indices) {
                    // Each char is XORed with the seed mixed with one of seven masks chosen by the
                    // char's index modulo 7, so the mask repeats every seven chars.
                    val mask = when (index % 7) {
                        0 -> 4
                        1 -> 88
                        2 -> 108
                        3 -> 55
                        4 -> 119
                        5 -> 37
                        else -> 97
                    }
                    chars[index] = (chars[index].code xor (seed xor mask)).toChar()
                }
                strings[count++] = String(chars).intern()
                position += chunkLength
                // The char right after a chunk holds the next chunk's length; position then moves
                // past it when the loop increments.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // When the first part is used up, the loop restarts on the second part with seed
                // 73 and first length 11, and it stops once the second part is exhausted too.
                if (lastPart) break
                data = ""
                dataLength = "".length
                chunkLength = '\u000b'.code
                position = -1
                seed = 73
                lastPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(15)
        }

        // Decodes the string in the selected slot once and caches the result
        private fun decode(index: Int, key: Int, seed: Int): String {
            // The slot is derived from the index and seed passed in, so each call site selects its
            // string by these two numbers; a slot outside 0 to 14, or one the init block left
            // null, throws.
            val slot = (index xor seed xor 0x533c) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first stored char, passed through substitute, becomes an
                // offset taken off both starting keys.
                val offset = substitute(chars[0].code and 0xff)
                val mixed = key xor seed
                // Subtraction is wrapped into 0 to 255; for example a low byte of 10 with an
                // offset of 30 gives -20, and adding 256 makes 236.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys, taken from the low and high byte of
                // key XOR seed.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each char the key is rotated right by three within eight bits and
                        // XORed with the char just decoded, so every later char depends on the
                        // earlier ones; for example a key of 1 rotates to 32 before the XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so repeated lookups of the same slot skip the decoding loop
                // and return the same instance.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }

        /**
         * Maps 0 to 254 through a fixed permutation table; the caller masks its argument to 0 to
         * 255, so the else branch handles only 255.
         */
        private fun substitute(value: Int): Int = when (value) {
            0 -> 45
            1 -> 253
            2 -> 20
            3 -> 129
            4 -> 231
            5 -> 200
            6 -> 232
            7 -> 37
            8 -> 226
            9 -> 11
            10 -> 39
            11 -> 136
            12 -> 189
            13 -> 158
            14 -> 131
            15 -> 213
            16 -> 74
            17 -> 254
            18 -> 209
            19 -> 133
            20 -> 30
            21 -> 182
            22 -> 33
            23 -> 40
            24 -> 245
            25 -> 168
            26 -> 22
            27 -> 217
            28 -> 107
            29 -> 23
            30 -> 14
            31 -> 166
            32 -> 50
            33 -> 114
            34 -> 205
            35 -> 192
            36 -> 36
            37 -> 202
            38 -> 98
            39 -> 154
            40 -> 115
            41 -> 73
            42 -> 109
            43 -> 126
            44 -> 172
            45 -> 156
            46 -> 183
            47 -> 243
            48 -> 82
            49 -> 181
            50 -> 10
            51 -> 47
            52 -> 3
            53 -> 21
            54 -> 137
            55 -> 219
            56 -> 242
            57 -> 72
            58 -> 174
            59 -> 28
            60 -> 237
            61 -> 101
            62 -> 83
            63 -> 5
            64 -> 70
            65 -> 113
            66 -> 207
            67 -> 125
            68 -> 89
            69 -> 6
            70 -> 119
            71 -> 95
            72 -> 76
            73 -> 218
            74 -> 52
            75 -> 195
            76 -> 80
            77 -> 187
            78 -> 247
            79 -> 86
            80 -> 194
            81 -> 211
            82 -> 48
            83 -> 43
            84 -> 123
            85 -> 140
            86 -> 215
            87 -> 46
            88 -> 116
            89 -> 122
            90 -> 71
            91 -> 173
            92 -> 132
            93 -> 0
            94 -> 162
            95 -> 201
            96 -> 246
            97 -> 164
            98 -> 224
            99 -> 145
            100 -> 252
            101 -> 120
            102 -> 151
            103 -> 167
            104 -> 26
            105 -> 31
            106 -> 32
            107 -> 180
            108 -> 244
            109 -> 42
            110 -> 53
            111 -> 250
            112 -> 77
            113 -> 240
            114 -> 65
            115 -> 149
            116 -> 60
            117 -> 230
            118 -> 81
            119 -> 1
            120 -> 239
            121 -> 55
            122 -> 146
            123 -> 68
            124 -> 78
            125 -> 143
            126 -> 186
            127 -> 235
            128 -> 97
            129 -> 220
            130 -> 75
            131 -> 130
            132 -> 234
            133 -> 111
            134 -> 196
            135 -> 222
            136 -> 88
            137 -> 44
            138 -> 79
            139 -> 138
            140 -> 56
            141 -> 7
            142 -> 178
            143 -> 144
            144 -> 228
            145 -> 18
            146 -> 34
            147 -> 141
            148 -> 150
            149 -> 208
            150 -> 13
            151 -> 193
            152 -> 176
            153 -> 108
            154 -> 165
            155 -> 121
            156 -> 175
            157 -> 90
            158 -> 188
            159 -> 170
            160 -> 169
            161 -> 199
            162 -> 99
            163 -> 238
            164 -> 251
            165 -> 19
            166 -> 177
            167 -> 163
            168 -> 157
            169 -> 124
            170 -> 35
            171 -> 16
            172 -> 161
            173 -> 64
            174 -> 9
            175 -> 27
            176 -> 233
            177 -> 41
            178 -> 112
            179 -> 29
            180 -> 155
            181 -> 152
            182 -> 105
            183 -> 4
            184 -> 135
            185 -> 15
            186 -> 190
            187 -> 118
            188 -> 54
            189 -> 212
            190 -> 24
            191 -> 229
            192 -> 216
            193 -> 84
            194 -> 227
            195 -> 67
            196 -> 185
            197 -> 142
            198 -> 63
            199 -> 160
            200 -> 214
            201 -> 148
            202 -> 210
            203 -> 203
            204 -> 191
            205 -> 2
            206 -> 38
            207 -> 110
            208 -> 87
            209 -> 62
            210 -> 204
            211 -> 117
            212 -> 139
            213 -> 248
            214 -> 49
            215 -> 197
            216 -> 8
            217 -> 57
            218 -> 171
            219 -> 91
            220 -> 96
            221 -> 17
            222 -> 221
            223 -> 241
            224 -> 59
            225 -> 25
            226 -> 51
            227 -> 61
            228 -> 66
            229 -> 106
            230 -> 184
            231 -> 100
            232 -> 58
            233 -> 236
            234 -> 255
            235 -> 225
            236 -> 69
            237 -> 153
            238 -> 93
            239 -> 103
            240 -> 94
            241 -> 104
            242 -> 92
            243 -> 127
            244 -> 179
            245 -> 12
            246 -> 128
            247 -> 147
            248 -> 159
            249 -> 85
            250 -> 206
            251 -> 249
            252 -> 102
            253 -> 223
            254 -> 198
            else -> 134
        }
    }
}
