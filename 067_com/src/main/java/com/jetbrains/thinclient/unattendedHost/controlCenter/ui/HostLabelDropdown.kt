/*
 * A toolbar button that looks like a dropdown, laid out as a horizontal row of an icon label, a
 * status label and a host-name label, and driven by an action and its Presentation. The
 * constructor copies the presentation's current text, icon and status into the labels, then
 * listens for presentation property changes to keep them in step. Mouse events update rollover and
 * pressed flags, and a release while hovered runs the action through ActionUtil and refreshes the
 * owning toolbar. getPopState turns those flags into a state number that selects the background
 * painted in the old and new UI. The strings used for property names, the toolbar place and the
 * registry key come from a lazily filled table in the companion object.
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
 * Implements ActionButtonComponent so that ActionButtonLook and toolbar code can ask for
 * getPopState. The panel itself handles mouse input in its processMouseEvent override rather than
 * through listeners.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {
    /**
     * Each of the three labels first runs its own mouse handling, then hands the event to
     * fixHoveringOnMainToolbar, which may pass it on to the panel.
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

    private val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Records whether hostLabel is currently a child. updateShowState uses it to avoid adding or
     * removing the label twice, and getBackgroundColor returns null while it is false and the
     * button is neither hovered nor pressed.
     */
    private var _shouldShow = true

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()

        // In the new UI the empty border set just above is replaced by a 3-pixel top inset.
        if (ExperimentalUI.isNewUI())
            border = JBUI.Borders.emptyTop(3)
        background = JBColor.PanelBackground
        // The panel can take keyboard focus only while a screen reader is active, and focus is
        // what yields pop state 2.
        isFocusable = ScreenReader.isActive()
        // Enabling mouse events makes Swing deliver them to processMouseEvent even though no mouse
        // listener is registered on the panel.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // Apply the presentation's current values before listening for changes.
        presentation.text?.let { text = it }
        iconLabel.icon = presentation.icon

        (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)
            ?.let { (status, tooltip) -> statusLabel.updateStatus(status, tooltip) }

        // The changed property's name is compared with two table strings and with the status key.
        // Each value is checked with as?, so a null or wrongly typed newValue is ignored and never
        // clears the text, icon or status.
        presentation.addPropertyChangeListener { e ->
            when (e.propertyName) {
                decodeString(-1575330330 - 10754, 1575330330 - 2968, 13985988848533L.toInt()) ->
                    (e.newValue as? String)?.let { text = it }
                decodeString(-1575330330 - 10751, -1575330330 - 7610, 13985988848533L.toInt()) ->
                    (e.newValue as? Icon)?.let { iconLabel.icon = it }
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (e.newValue as? StatusLabelUpdate)
                    ?.let { (status, tooltip) -> statusLabel.updateStatus(status, tooltip) }
            }
        }

        // At this point the button is not hovered, pressed or focused, so the state is 0 and the
        // colour comes from getHeaderBackgroundColor. The add order fixes the row from left to
        // right: icon, status, host name.
        background = getBackgroundColor()
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)

    }

    /**
     * The getter returns the label's possibly shortened text, not the full string last assigned.
     * The setter passes the full value to the tooltip first, then shows at most 22 characters with
     * an ellipsis; a 30-character host name displays its first 22 characters followed by the
     * ellipsis.
     */
    var text: String
        get() = hostLabel.text
        set(value) {
            updateToolTipText(value)
            hostLabel.text = StringUtil.first(value, 22, true)
        }


    /**
     * Events are forwarded only when place equals one particular table string. In any other place
     * the labels keep their events, and the panel sees only the mouse events delivered to it
     * directly.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decodeString(2045347350 + 22938, 2045347350 + 24078, 35581758687179L.toInt())) return

        // forward the label's mouse events so the rollover and pressed state of the dropdown is updated
        processMouseEvent(e)
    }

    /**
     * In the old UI the system ActionButtonLook paints the whole background. In the new UI a
     * rounded rectangle is painted instead. Neither branch calls super.paintComponent, and the
     * panel is non-opaque, so unpainted areas show what lies behind it.
     */
    override fun paintComponent(g: Graphics) {
        if (!ExperimentalUI.isNewUI()) {
            look.paintBackground(g, this)
            return
        }

        paintBackgroundNewUi(g)
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In the idle state 0 nothing is painted, so the toolbar header shows through. The focused
        // state 2 does get painted.
        if (getPopState() == 0) return

        val rect = Rectangle(size)

        // The colour is null when the host label is hidden and the button is neither hovered nor
        // pressed; in that case nothing is drawn.
        val backgroundColor = getBackgroundColor() ?: return

        // Drawing goes through a copy of the Graphics object so that the rendering hints and
        // colour do not leak back to the caller. The copy is disposed in finally, even if filling
        // throws.
        val newG = g.create() as Graphics2D
        try {
            newG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            newG.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            // The theme's hover arc is used for both the width and the height of the corner arcs.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            newG.color = backgroundColor
            newG.fill(
                RoundRectangle2D.Float(
                    rect.x.toFloat(),
                    rect.y.toFloat(),
                    rect.width.toFloat(),
                    rect.height.toFloat(),
                    arc,
                    arc
                )
            )
        } finally {
            newG.dispose()
        }

    }

    /**
     * The new UI uses JPanel's own updateUI. The old UI forwards to the look, and the ?. is
     * required even though look has a non-null type, because look is still unassigned when the
     * superclass constructor makes this call.
     */
    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            // called from the JPanel constructor before look is assigned
            look?.updateUI()
        }
    }

    private fun updateToolTipText(@Nls desc: String) {

        // When this registry flag is off, the full text becomes a plain Swing tooltip.
        val tooltipsEnabled = Registry.`is`(decodeString(-1712298480 - 21849, 1712298480 + 16142, 13810032150722L.toInt()))

        if (!tooltipsEnabled) {
            toolTipText = desc
        } else {
            // Any HelpTooltip installed earlier is removed first, so each new text replaces the
            // previous tooltip rather than adding another one.
            HelpTooltip.dispose(this)


            // A HelpTooltip is installed only for text longer than 19 characters. A 7-character
            // name gets no tooltip at all, while a 25-character name gets one showing the full
            // name.
            if (desc.length > 19 && StringUtil.isNotEmpty(desc)) {
                HelpTooltip()
                    .setDescription(desc)
                    .installOn(this)
            }
        }
    }

    /**
     * Returns true, meaning the event is ignored for pressing, when the meta flag is set or when
     * the button is anything other than BUTTON1. Only plain primary-button clicks press and
     * release the button.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        } else {
            if (e.button != MouseEvent.BUTTON1) {
                return true
            }
        }
        return false
    }

    private fun performAction(e: MouseEvent) {

        // The event is built from the mouse event, this panel's place and presentation, and the
        // data context of this component.
        val event = AnActionEvent.createFromInputEvent(
            e, place, presentation, DataManager.getInstance().getDataContext(this), false, true
        )
        // The action's update runs first and stops the click when it reports the action should not
        // run. The panel's own enabled state is checked after that.
        if (!ActionUtil.lastUpdateAndCheckDumb(action, event, false)) return
        if (!isEnabled) return

        // Runs the action with the ActionUtil callbacks around it. The action itself is invoked
        // through actionPerformed, which first hides any visible help tooltip.
        ActionUtil.performDumbAwareWithCallbacks(action, event) {
            actionPerformed(event)
        }

        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        // After the action has run, the toolbar containing this component is asked to refresh its
        // actions at once, if such a toolbar is found.
        val toolBarWindow = ActionToolbar.findToolbarBy(this)
        toolBarWindow?.updateActionsImmediately()
    }

    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * Events that are already consumed are ignored. A press sets myMouseDown, and a release clears
     * it and runs the action only while the pointer is still over the button, so moving off before
     * releasing cancels the click. Ignored buttons and a disabled state block press and release,
     * but entering and leaving still update rollover.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return
        val skipPress = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress || !isEnabled) return
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {

                if (skipPress || !isEnabled) return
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
     * The width comes from the layout of the three labels, while the height is always the
     * toolbar's default minimum button height, whatever the labels' own heights.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * Only hostLabel is removed or re-added, and a repeated call with the same value changes
     * nothing. A re-added label goes to the end of the row, which is the position it had before.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow) {
            if (_shouldShow) {
                remove(hostLabel)
            }
        } else {
            if (!_shouldShow) {
                add(hostLabel)
            }
        }
        _shouldShow = shouldShow
    }

    /**
     * Pressed (-1) and hovered (1) both use a theme colour looked up by name, with the foreground
     * colour as the fallback. Otherwise the result is null while the host label is hidden, and the
     * header background for state 0 or 2 when it is shown.
     */
    private fun getBackgroundColor(): Color? {
        when (getPopState()) {
            -1, 1 -> {
                return JBColor.namedColor(
                    decodeString(-2144567340 - -23818, -2144567340 - -2654, 120785214850217L.toInt()),
                    JBColor.foreground()
                )
            }
        }

        if (!_shouldShow) return null

        return getHeaderBackgroundColor(this, getPopState())
    }

    // -1 while pressed, 1 while hovered, 2 when focused, 0 otherwise
    override fun getPopState(): Int {
        // Pressed requires rollover as well, so holding the button and moving out gives state 0 or
        // 2, not -1. While disabled, rollover and pressed are ignored completely.
        if (myRollover && myMouseDown && isEnabled) return -1
        if (myRollover && isEnabled) return 1
        return if (isFocusOwner) 2 else 0
    }

    /**
     * These properties are initialised after the init block, in source order. The background
     * lookup in init reads myRollover and myMouseDown before their initialisers run and sees the
     * JVM default false, which matches the value assigned here.
     */
    private var myRollover = false
    private var myMouseDown = false
    private val look = ActionButtonLook.SYSTEM_LOOK

    /**
     * The table is filled once when the class is initialised. decodeString maps its arguments to
     * an index, decodes that entry on first use and caches the result.
     */
    private companion object {
        // Encoded string table, unpacked when the class is initialized
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // The table has 17 slots, filled in order across both blobs. The index computed in
            // decodeString must fall within that range.
            val strings = arrayOfNulls<String>(17)
            var count = 0
            for ((blob, key) in listOf("" to 58, "" to 49)) {
                var pos = 0
                // The first entry of each blob has a fixed length of 6. Every later entry is read
                // using the length character that comes before it.
                var length = 6
                while (true) {
                    val chars = blob.substring(pos, pos + length).toCharArray()
                    for (i in chars.indices) {
                        // The mask cycles through seven values by position, and each character is
                        // XORed with the blob's key XORed with that mask.
                        val mask = when (i % 7) {
                            0 -> 95
                            1 -> 84
                            2 -> 95
                            3 -> 102
                            4 -> 38
                            5 -> 93
                            else -> 46
                        }
                        chars[i] = (chars[i].code xor (key xor mask)).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    pos += length
                    if (pos >= blob.length) break
                    // each further entry is preceded by its length
                    length = blob[pos].code
                    pos++
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(17)
        }

        /**
         * The index is id XOR salt XOR a constant, kept to its low 16 bits. The mix argument only
         * affects the decoding keys, and after the first call the cached string is returned
         * whatever mix is passed.
         */
        private fun decodeString(id: Int, mix: Int, salt: Int): String {
            val index = (id xor salt xor 0xffff987c.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The seed is looked up from the low byte of the entry's first character.
                val seed = when (chars[0].code and 0xff) {
                    0 -> 107
                    1 -> 111
                    2 -> 166
                    3 -> 233
                    4 -> 149
                    5 -> 94
                    6 -> 225
                    7 -> 219
                    8 -> 210
                    9 -> 96
                    10 -> 153
                    11 -> 28
                    12 -> 49
                    13 -> 148
                    14 -> 173
                    15 -> 175
                    16 -> 218
                    17 -> 14
                    18 -> 92
                    19 -> 104
                    20 -> 8
                    21 -> 180
                    22 -> 184
                    23 -> 144
                    24 -> 209
                    25 -> 100
                    26 -> 24
                    27 -> 31
                    28 -> 221
                    29 -> 237
                    30 -> 37
                    31 -> 155
                    32 -> 98
                    33 -> 197
                    34 -> 16
                    35 -> 67
                    36 -> 6
                    37 -> 86
                    38 -> 105
                    39 -> 11
                    40 -> 120
                    41 -> 109
                    42 -> 46
                    43 -> 142
                    44 -> 169
                    45 -> 228
                    46 -> 108
                    47 -> 82
                    48 -> 136
                    49 -> 177
                    50 -> 163
                    51 -> 125
                    52 -> 91
                    53 -> 112
                    54 -> 146
                    55 -> 176
                    56 -> 235
                    57 -> 241
                    58 -> 128
                    59 -> 152
                    60 -> 13
                    61 -> 162
                    62 -> 61
                    63 -> 168
                    64 -> 223
                    65 -> 44
                    66 -> 33
                    67 -> 73
                    68 -> 114
                    69 -> 253
                    70 -> 222
                    71 -> 150
                    72 -> 132
                    73 -> 217
                    74 -> 9
                    75 -> 164
                    76 -> 77
                    77 -> 138
                    78 -> 199
                    79 -> 185
                    80 -> 51
                    81 -> 127
                    82 -> 190
                    83 -> 95
                    84 -> 53
                    85 -> 201
                    86 -> 93
                    87 -> 32
                    88 -> 41
                    89 -> 15
                    90 -> 245
                    91 -> 45
                    92 -> 247
                    93 -> 74
                    94 -> 172
                    95 -> 179
                    96 -> 183
                    97 -> 167
                    98 -> 12
                    99 -> 115
                    100 -> 7
                    101 -> 165
                    102 -> 124
                    103 -> 181
                    104 -> 79
                    105 -> 249
                    106 -> 29
                    107 -> 27
                    108 -> 232
                    109 -> 157
                    110 -> 206
                    111 -> 240
                    112 -> 5
                    113 -> 48
                    114 -> 71
                    115 -> 101
                    116 -> 20
                    117 -> 3
                    118 -> 231
                    119 -> 208
                    120 -> 88
                    121 -> 134
                    122 -> 42
                    123 -> 156
                    124 -> 129
                    125 -> 62
                    126 -> 239
                    127 -> 69
                    128 -> 66
                    129 -> 21
                    130 -> 19
                    131 -> 220
                    132 -> 171
                    133 -> 57
                    134 -> 97
                    135 -> 122
                    136 -> 254
                    137 -> 244
                    138 -> 58
                    139 -> 103
                    140 -> 38
                    141 -> 18
                    142 -> 182
                    143 -> 10
                    144 -> 102
                    145 -> 65
                    146 -> 90
                    147 -> 203
                    148 -> 207
                    149 -> 121
                    150 -> 242
                    151 -> 170
                    152 -> 123
                    153 -> 135
                    154 -> 215
                    155 -> 194
                    156 -> 59
                    157 -> 50
                    158 -> 236
                    159 -> 60
                    160 -> 56
                    161 -> 85
                    162 -> 0
                    163 -> 200
                    164 -> 52
                    165 -> 229
                    166 -> 195
                    167 -> 211
                    168 -> 34
                    169 -> 1
                    170 -> 226
                    171 -> 99
                    172 -> 198
                    173 -> 63
                    174 -> 204
                    175 -> 178
                    176 -> 64
                    177 -> 224
                    178 -> 110
                    179 -> 22
                    180 -> 243
                    181 -> 55
                    182 -> 131
                    183 -> 70
                    184 -> 36
                    185 -> 133
                    186 -> 191
                    187 -> 187
                    188 -> 30
                    189 -> 72
                    190 -> 139
                    191 -> 68
                    192 -> 214
                    193 -> 54
                    194 -> 196
                    195 -> 25
                    196 -> 202
                    197 -> 227
                    198 -> 251
                    199 -> 118
                    200 -> 193
                    201 -> 234
                    202 -> 39
                    203 -> 4
                    204 -> 213
                    205 -> 192
                    206 -> 137
                    207 -> 84
                    208 -> 140
                    209 -> 188
                    210 -> 87
                    211 -> 216
                    212 -> 81
                    213 -> 186
                    214 -> 189
                    215 -> 40
                    216 -> 205
                    217 -> 255
                    218 -> 158
                    219 -> 238
                    220 -> 212
                    221 -> 2
                    222 -> 141
                    223 -> 116
                    224 -> 154
                    225 -> 75
                    226 -> 113
                    227 -> 126
                    228 -> 80
                    229 -> 26
                    230 -> 143
                    231 -> 246
                    232 -> 35
                    233 -> 160
                    234 -> 147
                    235 -> 119
                    236 -> 174
                    237 -> 17
                    238 -> 161
                    239 -> 89
                    240 -> 76
                    241 -> 78
                    242 -> 117
                    243 -> 47
                    244 -> 230
                    245 -> 151
                    246 -> 159
                    247 -> 248
                    248 -> 250
                    249 -> 130
                    250 -> 43
                    251 -> 106
                    252 -> 23
                    253 -> 252
                    254 -> 83
                    else -> 145
                }
                // Each key is one byte of mix XOR salt minus the seed, wrapped into the range 0 to
                // 255. For example, a low byte of 16 and a seed of 100 give -84, which becomes
                // 172.
                val mixed = mix xor salt
                var evenKey = (mixed and 0xff) - seed
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - seed
                if (oddKey < 0) oddKey += 256
                // Characters at even and odd positions each use their own key. After each
                // character the key is rotated right by 3 bits within a byte and XORed with the
                // character just decoded, so every step depends on the one before it.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The decoded string is interned and cached, so later calls with the same index
                // return the same instance without decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
