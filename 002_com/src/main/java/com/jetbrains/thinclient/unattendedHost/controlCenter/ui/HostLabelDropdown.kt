/*
 * Builds a toolbar-style clickable panel that shows an icon, a status label and a host-name label,
 * and runs its action when clicked. The panel copies text, tooltip, icon and status from the
 * action's Presentation at construction, then keeps them current through a property-change
 * listener. Mouse events, including those re-sent from the child labels, update the rollover and
 * pressed flags. Those flags decide the pop state, which chooses the background colour and the
 * rounded fill painted in the new UI. A release while the pointer is still over the panel runs the
 * action through the action manager and asks the enclosing toolbar to refresh.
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
import com.intellij.openapi.actionSystem.AnActionResult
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
 * The action, place and presentation passed in are the ones handed to every AnActionEvent this
 * panel creates and to click statistics.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

    internal val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each child label overrides processMouseEvent so that, for one place, its mouse events also
     * reach the panel's own handler.
     */
    private val iconLabel =
        object : JLabel(AllIcons.Debugger.Console) {
            override fun processMouseEvent(e: MouseEvent) {
                super.processMouseEvent(e)

                // Runs after the label's own handling so the label's listeners see the event
                // first.
                fixHoveringOnMainToolbar(e)
            }
        }

    private val hostLabel =
        object : JLabel() {
            override fun processMouseEvent(e: MouseEvent) {
                super.processMouseEvent(e)

                fixHoveringOnMainToolbar(e)
            }
        }

    private val statusLabel =
        object : StatusLabel() {
            override fun processMouseEvent(e: MouseEvent) {
                super.processMouseEvent(e)

                fixHoveringOnMainToolbar(e)
            }
        }

    private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK

    /**
     * Backed by hostLabel, so reads and writes go straight to that label's text.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * Reads come from hostLabel's tooltip, while writes go through updateToolTipText, which
     * installs the tooltip on the panel itself.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    /**
     * Tracks whether hostLabel is currently a child. backgroundColor also reads it and returns
     * null for a hovered or pressed panel while the host label is hidden.
     */
    private var _shouldShow = true

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        // The empty border is the default; the new UI replaces it with a 3-pixel top inset on the
        // next line.
        border = BorderFactory.createEmptyBorder()

        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground

        // The panel takes keyboard focus only while a screen reader is active; focus then yields
        // the SELECTED pop state.
        isFocusable = ScreenReader.isActive()

        // Enabling mouse events lets processMouseEvent receive clicks and hovers even when no
        // mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // A null presentation text leaves hostLabel empty instead of assigning null.
        if (presentation.text != null) {
            text = presentation.text
        }

        iconLabel.icon = presentation.icon

        // The status client property is destructured into its two components, which go to
        // statusLabel.updateStatus unchanged; without the property the status label keeps its
        // default.
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { statusProp ->
            statusLabel.updateStatus(statusProp.component1(), statusProp.component2())
        }

        // Each branch compares the changed property name against a decoded constant or the status
        // key. A value of the wrong type is ignored, except for the tooltip branch, which passes
        // null through and so clears the tooltip.
        presentation.addPropertyChangeListener {
            when (it.propertyName) {
                decode(-208207874, 208223664, 113915625807407L.toInt()) -> {
                    (it.newValue as? String)?.let { newText ->
                        text = newText
                    }
                }
                decode(-208207873, -208227990, 113915625807407L.toInt()) -> {
                    tooltipText = it.newValue as? String
                }
                decode(-208207876, 208223210, 113915625807407L.toInt()) -> {
                    (it.newValue as? Icon)?.let { newIcon ->
                        iconLabel.icon = newIcon
                    }
                }
                // The status key's string form is used as the property name to match.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (it.newValue as? StatusLabelUpdate)?.let {
                        statusLabel.updateStatus(it.component1(), it.component2())
                    }
                }
            }
        }

        // Replaces the PanelBackground set earlier; at this point the pop state is normally
        // NORMAL, so the named-colour branch of backgroundColor applies.
        background = backgroundColor

        // Child order fixes the left-to-right layout: icon, status, then host name.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Only when place equals one decoded constant is a child label's event replayed on the panel,
     * so hovering a label counts as hovering the button.
     */
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place == decode(1817532307, 1817522155, 85772974339656L.toInt())) {
            processMouseEvent(e)
        }
    }

    /**
     * Adds or removes hostLabel only on a real change of state. Calling it twice with false
     * removes the label once, and the second call does nothing. A re-added label goes to the end,
     * after statusLabel.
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
     * The old UI delegates background painting to the system button look; the new UI paints its
     * own rounded shape.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In the NORMAL state nothing is filled, and because the panel is not opaque the toolbar
        // shows through.
        if (popState == ActionButtonComponent.NORMAL) return

        val rect = Rectangle(size)

        // A null colour, which occurs when the host label is hidden, skips painting entirely.
        val myRoundRectColor = backgroundColor ?: return

        // A copy of the Graphics object keeps these rendering hints from leaking to later
        // painting; the finally block disposes it even if fill throws.
        val g2 = (g.create() as Graphics2D)
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            // The corner arc comes from the theme's toolbar button hover arc, so it matches
            // neighbouring toolbar buttons.
            val cornerRadius = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2.color = myRoundRectColor
            g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), cornerRadius, cornerRadius))
        }
        finally {
            g2.dispose()
        }
    }

    /**
     * In the old UI the superclass update is skipped and only the look is refreshed.
     */
    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            // look is not yet assigned while the superclass constructor runs
            look?.updateUI()
        }
    }

    /**
     * When IDE help tooltips are disabled, a plain Swing tooltip is set, and null clears it.
     * Otherwise any existing HelpTooltip is removed first, so repeated calls never stack tooltips.
     * A new one is installed only for non-empty text.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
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
     * A press counts only for the left button without the meta modifier. A right click or a
     * meta-left click returns true and is skipped.
     */
    private fun checkSkipPressForEvent(e: MouseEvent) =
        if (e.isMetaDown) {
            true
        } else {
            when (e.button) {
                MouseEvent.BUTTON1 -> {
                    false
                }
                else -> true
            }
        }

    /**
     * The event is built from the panel's data context with TOOLBAR as its UI kind. A disabled
     * panel returns before anything runs.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(
            dataContext,
            this.presentation,
            this.place,
            ActionUiKind.TOOLBAR,
            e
        )

        if (!isEnabled) {
            return
        }
        val manager = event.actionManager
        // Running through performWithActionCallbacks notifies action listeners before and after
        // the call. The lambda is what actually invokes the action.
        val result: AnActionResult = (manager as ActionManagerEx).performWithActionCallbacks(
            action, event
        ) { actionPerformed(event) }
        val performed = result.isPerformed
        // Statistics and the toolbar refresh happen only if the manager reports the action as
        // performed.
        if (!performed) {
            return
        }
        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        // The enclosing toolbar, if any, is refreshed asynchronously so action states reflect what
        // the click changed.
        val toolbar = ActionToolbar.findToolbarBy(this)

        toolbar?.updateActionsAsync()
    }

    /**
     * Hides any visible help tooltip before the action runs.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)

        action.actionPerformed(event)
    }

    /**
     * myRollover and myMouseDown are the only inputs, besides enablement and focus, to
     * getPopState.
     */
    private var myRollover = false
    private var myMouseDown = false

    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)

        // An event consumed by a listener leaves rollover and pressed state untouched.
        if (e.isConsumed) {
            return
        }

        val skipPress = checkSkipPressForEvent(e)

        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                // Skipped or disabled presses do not set myMouseDown, so the button never appears
                // pushed for them.
                if (skipPress || !isEnabled) {
                    return
                }
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress || !isEnabled) {
                    return
                }
                myMouseDown = false
                // The action fires only if the pointer is still inside on release. Pressing,
                // dragging out and releasing clears the pressed state without running the action.
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }

            // Enter and exit update hover regardless of enablement or button, so getPopState still
            // checks isEnabled.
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
     * The width comes from the layout of the three labels, while the height is pinned to the
     * toolbar's minimum button height.
     */
    override fun getPreferredSize() =
        Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)


    /**
     * Checked in priority order: hover plus press gives PUSHED, hover alone gives POPPED, and
     * focus gives SELECTED. A hovered but disabled panel falls through to the focus check.
     */
    override fun getPopState() = when {
        myRollover && myMouseDown && isEnabled -> ActionButtonComponent.PUSHED
        myRollover && isEnabled -> ActionButtonComponent.POPPED
        isFocusOwner -> ActionButtonComponent.SELECTED
        else -> ActionButtonComponent.NORMAL
    }

    /**
     * Pushed and popped states use the header background colour for that state, or null while the
     * host label is hidden. Every other state uses a named theme colour that falls back to the
     * foreground colour.
     */
    private val backgroundColor : Color? get() {
        val popState = popState
        return if (popState == ActionButtonComponent.PUSHED || popState == ActionButtonComponent.POPPED) {
            if (!_shouldShow) return null

            getHeaderBackgroundColor(this, popState)
        } else {
            JBColor.namedColor(decode(-343403547, -343393716, 130584529072691L.toInt()), JBColor.foreground())
        }
    }

    // Strings of this class are kept encoded and decoded on first use.
    private companion object {
        /**
         * Both arrays share one index: encodedStrings is filled once by init, and decodedStrings
         * caches each result of decode.
         */
        private val encodedStrings = arrayOfNulls<String>(15)
        private val decodedStrings = arrayOfNulls<String>(15)

        /**
         * Walks the data in chunks, where the character after each chunk gives the next chunk's
         * length. Each character is XORed with the mask combined with chunkKey of its position
         * modulo 7. After the first pass, a second pass runs with a new mask and first-chunk
         * length, and then the loop stops.
         */
        init {
            var count = 0
            var data = ""
            var length = data.length
            var chunkLength = 6
            var position = -1
            var mask = 48
            var lastPart = false
            while (true) {
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                for (index in chars.indices) {
                    chars[index] = (chars[index].code xor (mask xor chunkKey(index % 7))).toChar()
                }
                encodedStrings[count++] = String(chars).intern()
                position += chunkLength
                if (position < length) {
                    chunkLength = data[position].code
                    continue
                }
                if (lastPart) {
                    break
                }
                data = ""
                length = data.length
                chunkLength = 11
                position = -1
                mask = 85
                lastPart = true
            }
        }

        /**
         * Supplies a per-position key that repeats every seven characters within a chunk.
         */
        private fun chunkKey(index: Int) = when (index) {
            0 -> 76
            1 -> 64
            2 -> 78
            3 -> 12
            4 -> 7
            5 -> 77
            else -> 56
        }

        /**
         * Maps the low byte of an encoded string's first character to an offset, which decode
         * subtracts from both keys.
         */
        private fun keyOffset(value: Int) = when (value) {
            0 -> 176
            1 -> 193
            2 -> 201
            3 -> 69
            4 -> 0
            5 -> 5
            6 -> 132
            7 -> 122
            8 -> 139
            9 -> 237
            10 -> 58
            11 -> 93
            12 -> 216
            13 -> 196
            14 -> 228
            15 -> 152
            16 -> 92
            17 -> 117
            18 -> 250
            19 -> 42
            20 -> 213
            21 -> 166
            22 -> 236
            23 -> 48
            24 -> 51
            25 -> 119
            26 -> 159
            27 -> 44
            28 -> 32
            29 -> 225
            30 -> 90
            31 -> 68
            32 -> 62
            33 -> 138
            34 -> 140
            35 -> 198
            36 -> 219
            37 -> 172
            38 -> 238
            39 -> 19
            40 -> 247
            41 -> 11
            42 -> 179
            43 -> 190
            44 -> 102
            45 -> 231
            46 -> 67
            47 -> 143
            48 -> 171
            49 -> 150
            50 -> 221
            51 -> 173
            52 -> 209
            53 -> 9
            54 -> 124
            55 -> 89
            56 -> 94
            57 -> 60
            58 -> 53
            59 -> 207
            60 -> 160
            61 -> 163
            62 -> 78
            63 -> 161
            64 -> 195
            65 -> 187
            66 -> 34
            67 -> 80
            68 -> 108
            69 -> 158
            70 -> 95
            71 -> 12
            72 -> 77
            73 -> 135
            74 -> 101
            75 -> 254
            76 -> 128
            77 -> 148
            78 -> 27
            79 -> 244
            80 -> 16
            81 -> 151
            82 -> 188
            83 -> 226
            84 -> 54
            85 -> 55
            86 -> 242
            87 -> 75
            88 -> 145
            89 -> 111
            90 -> 223
            91 -> 156
            92 -> 85
            93 -> 248
            94 -> 23
            95 -> 106
            96 -> 184
            97 -> 87
            98 -> 64
            99 -> 105
            100 -> 82
            101 -> 63
            102 -> 35
            103 -> 129
            104 -> 98
            105 -> 211
            106 -> 153
            107 -> 99
            108 -> 57
            109 -> 137
            110 -> 37
            111 -> 40
            112 -> 203
            113 -> 192
            114 -> 4
            115 -> 155
            116 -> 123
            117 -> 169
            118 -> 127
            119 -> 8
            120 -> 76
            121 -> 96
            122 -> 189
            123 -> 204
            124 -> 47
            125 -> 215
            126 -> 6
            127 -> 97
            128 -> 191
            129 -> 17
            130 -> 45
            131 -> 178
            132 -> 104
            133 -> 181
            134 -> 112
            135 -> 146
            136 -> 240
            137 -> 141
            138 -> 136
            139 -> 222
            140 -> 2
            141 -> 36
            142 -> 157
            143 -> 66
            144 -> 121
            145 -> 110
            146 -> 167
            147 -> 227
            148 -> 243
            149 -> 154
            150 -> 220
            151 -> 147
            152 -> 246
            153 -> 174
            154 -> 65
            155 -> 28
            156 -> 107
            157 -> 164
            158 -> 130
            159 -> 245
            160 -> 205
            161 -> 235
            162 -> 72
            163 -> 49
            164 -> 126
            165 -> 81
            166 -> 200
            167 -> 182
            168 -> 149
            169 -> 18
            170 -> 218
            171 -> 194
            172 -> 133
            173 -> 50
            174 -> 88
            175 -> 206
            176 -> 252
            177 -> 217
            178 -> 103
            179 -> 249
            180 -> 20
            181 -> 197
            182 -> 202
            183 -> 79
            184 -> 38
            185 -> 131
            186 -> 210
            187 -> 13
            188 -> 170
            189 -> 41
            190 -> 253
            191 -> 177
            192 -> 83
            193 -> 142
            194 -> 70
            195 -> 241
            196 -> 22
            197 -> 185
            198 -> 39
            199 -> 233
            200 -> 31
            201 -> 71
            202 -> 229
            203 -> 232
            204 -> 134
            205 -> 175
            206 -> 24
            207 -> 115
            208 -> 91
            209 -> 7
            210 -> 109
            211 -> 74
            212 -> 1
            213 -> 21
            214 -> 168
            215 -> 33
            216 -> 15
            217 -> 116
            218 -> 251
            219 -> 3
            220 -> 29
            221 -> 214
            222 -> 165
            223 -> 239
            224 -> 30
            225 -> 59
            226 -> 10
            227 -> 100
            228 -> 162
            229 -> 125
            230 -> 52
            231 -> 224
            232 -> 46
            233 -> 61
            234 -> 199
            235 -> 113
            236 -> 43
            237 -> 180
            238 -> 208
            239 -> 114
            240 -> 186
            241 -> 14
            242 -> 183
            243 -> 144
            244 -> 120
            245 -> 255
            246 -> 26
            247 -> 84
            248 -> 118
            249 -> 86
            250 -> 25
            251 -> 234
            252 -> 73
            253 -> 212
            254 -> 56
            else -> 230
        }

        /**
         * The table index is the low 16 bits of indexSeed XOR salt XOR a fixed constant, and a
         * cached result is returned at once. Otherwise the low and next bytes of keySeed XOR salt,
         * each minus the offset, seed separate keys for even and odd positions.
         */
        fun decode(indexSeed: Int, keySeed: Int, salt: Int): String {
            val index = (indexSeed xor salt xor 0xffffe1dd.toInt()) and 0xffff
            val cached = decodedStrings[index]
            if (cached != null) {
                return cached
            }
            val chars = encodedStrings[index]!!.toCharArray()
            val offset = keyOffset(chars[0].code and 0xff)
            val key = keySeed xor salt
            var evenKey = (key and 0xff) - offset
            // The subtraction is wrapped into 0..255: for example, a key byte of 10 and an offset
            // of 30 give -20, which becomes 236.
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((key and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // After each character, its key is rotated right by three bits within a byte
                    // and XORed with the decoded character, so each output depends on all earlier
                    // ones at the same parity. For example, a key of 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // The interned result is cached, so later calls with the same index skip decoding.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
