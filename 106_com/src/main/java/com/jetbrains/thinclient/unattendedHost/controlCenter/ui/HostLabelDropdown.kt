/*
 * Draws a toolbar widget that pairs an icon, a status indicator and a host label, keeps them in
 * step with an action's Presentation, and runs that action on a left click. Construction copies
 * the presentation's text, icon and status into the child labels, then listens for property
 * changes to keep them current. Mouse events, including ones forwarded from the labels for one
 * place, set the flags myRollover and myMouseDown, which getPopState turns into the state that
 * painting and the background colour both read. A release while the pointer is still over the
 * widget goes to performAction, which runs the action, records the click and asks the enclosing
 * toolbar to refresh. Property names and a colour key are resolved through decodeString in the
 * companion object, which caches each result.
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
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The panel acts as its own button: it implements ActionButtonComponent so getPopState can report
 * pressed and hover states, and it holds the action, place and presentation used to build the
 * event when clicked.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

    /**
     * Records whether hostLabel is currently attached, so updateShowState adds or removes it only
     * when the state actually flips, and the background getter can return null while it is hidden.
     */
    private var _shouldShow = true

    /**
     * Reads and writes go straight to hostLabel, so the label is the only store of the displayed
     * title.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * The getter reads hostLabel's tooltip, while the setter goes through updateToolTipText, which
     * installs the tooltip on this panel.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each of the three child labels overrides processMouseEvent to pass its events on to the
     * panel; without this, hovering or clicking on a label would not change the panel's rollover
     * or pressed state.
     */
    private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
        }
    }
    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
        }
    }

    /**
     * Used to paint the background and refresh the look only when the new UI is off.
     */
    private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK

    /**
     * Together with myMouseDown this is the whole interaction state; getPopState derives PUSHED or
     * POPPED from these two flags plus isEnabled.
     */
    private var myRollover = false
    private var myMouseDown = false

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // Focusable only with a screen reader active, which is the only way getPopState can reach
        // its focus-owner branch.
        isFocusable = ScreenReader.isActive() // a11y mode
        // Enabling mouse events makes processMouseEvent receive them even though no listener is
        // registered on the panel.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // A null presentation text leaves hostLabel empty rather than setting null.
        presentation.text?.let {
            text = presentation.text
        }

        // The initial icon is copied as is, whereas the listener below ignores a null icon, so a
        // null here clears the default console icon but a later null change does not.
        iconLabel.icon = presentation.icon

        (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (kind, tooltip) ->
            statusLabel.updateStatus(kind, tooltip)
        }
        // Each branch name is produced by decodeString, which caches after the first call. The
        // title and icon branches ignore null or wrongly typed values, while the description
        // branch passes null through, and updateToolTipText then removes the tooltip.
        presentation.addPropertyChangeListener { evt ->
            when (evt.propertyName) {
                decodeString(-740054453, 740039926, 122856799450240L.toInt()) -> {
                    val newTitle = evt.newValue as? @Nls String
                    if (newTitle != null) text = newTitle
                }

                decodeString(-740054454, -740052311, 122856799450240L.toInt()) -> {
                    val newDescription = evt.newValue as? @Nls String
                    tooltipText = newDescription
                }

                decodeString(-740054455, -740058848, 122856799450240L.toInt()) -> {
                    val newIcon = evt.newValue as? Icon
                    if (newIcon != null) iconLabel.icon = newIcon
                }

                // The status key is matched by its toString form, and only a value that is a
                // StatusLabelUpdate is destructured into kind and tooltip for statusLabel.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (evt.newValue as? StatusLabelUpdate)?.let { (kind, tooltip) ->
                        statusLabel.updateStatus(kind, tooltip)
                    }
                }
            }
        }

        // Replaces the colour set above: at this point neither flag is set and hostLabel is shown,
        // so the getter returns the header background for the current pop state.
        background = backgroundColor
        // Children are laid out left to right in this order; hostLabel is added last so that
        // updateShowState can append it again into the same final slot.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        // mouse events of the child labels drive this component's hover state, but only for one place
        if (place != decodeString(-1838293380, 1838312855, 120175641608381L.toInt())) return

        // The label's event is handled here as if it were the panel's own; only the event id and
        // button are read, so the label's coordinates do not matter.
        processMouseEvent(e)
    }

    /**
     * Calls on repeat with the same value change nothing, so hostLabel is never added twice or
     * removed when absent. For example, false then false removes it once, and a later true appends
     * it back at the end.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (shouldShow) {
            if (!_shouldShow) add(hostLabel)
        } else {
            if (_shouldShow) remove(hostLabel)
        }
        this._shouldShow = shouldShow
    }

    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    /**
     * A NORMAL state paints nothing, so the panel stays transparent; a focus-owner state of 2 is
     * not NORMAL and falls through to the header colour path.
     */
    private fun paintBackgroundNewUi(g: Graphics) {
        if (getPopState() == ActionButtonComponent.NORMAL) return

        val rect = Rectangle(size)
        val color = backgroundColor

        // The colour is null while hostLabel is hidden and the state is neither pushed nor popped,
        // and then no highlight is drawn.
        if (color == null) return


        // Drawing happens on a copy that is disposed in finally, so the rendering hints and colour
        // set here do not leak into the caller's Graphics.
        @Suppress("NAME_SHADOWING") val g = g.create() as Graphics2D
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            // The same hover arc from the main toolbar theme is used for both corner radii, so the
            // filled shape matches other toolbar buttons.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

            g.color = color
            g.fill(RoundRectangle2D.Float(
                rect.x.toFloat(),
                rect.y.toFloat(),
                rect.width.toFloat(),
                rect.height.toFloat(),
                arc,
                arc
            ))
        }
        finally { g.dispose() }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else if (look != null) {
            look.updateUI()
        }
    }

    private fun updateToolTipText(description: @Nls String?) {
        // With IDE help tooltips turned off, a plain Swing tooltip is used and no HelpTooltip is
        // touched.
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            setToolTipText(description)
            return
        }
        // Any earlier HelpTooltip is disposed first so repeated description changes do not stack
        // tooltips; a null or empty description then leaves none installed.
        HelpTooltip.dispose(this)
        if (description.isNullOrEmpty()) {
            return
        }
        HelpTooltip()
            .setDescription(description)
            .installOn(this)
    }

    /**
     * Pushed and popped states use a themed named colour with the foreground as fallback, and this
     * check comes before the visibility test, so hover is painted even while hostLabel is hidden.
     */
    private val backgroundColor: Color?
        get() {
            when (getPopState()) {
                ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED ->
                    return JBColor.namedColor(decodeString(1153762261, -1153787970, 26067310288153L.toInt()), JBColor.foreground())
            }
            if (!_shouldShow) return null
            return getHeaderBackgroundColor(this, getPopState())
        }

    /**
     * The checks run in priority order: rollover, mouse down and enabled give PUSHED, rollover and
     * enabled give POPPED, then focus, then NORMAL. A press followed by a drag out leaves
     * myMouseDown true but myRollover false, so the state drops to focus or NORMAL.
     */
    override fun getPopState(): Int {
        return if (myRollover && myMouseDown && isEnabled)
            ActionButtonComponent.PUSHED
        else if (myRollover && isEnabled)
            ActionButtonComponent.POPPED
        else if (this.isFocusOwner)
            2
        else ActionButtonComponent.NORMAL
    }

    /**
     * Presses with the meta modifier or any button other than the first are ignored for press and
     * release, but enter and exit still update rollover.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) return true
        return e.button != MouseEvent.BUTTON1
    }

    private fun performAction(e: MouseEvent) {
        // The event is built from the panel's data context with the TOOLBAR UI kind, and the
        // enabled check comes after it, so a disabled panel builds the event but runs nothing.
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)

        if (!isEnabled) return

        val actionManager = event.actionManager
        // The action runs inside the action manager's callbacks, and a click is recorded only if
        // the result reports it was performed and the event's input came from the mouse.
        val result = (actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
            actionPerformed(event)
        }
        if (result.isPerformed && event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        // After running, the enclosing toolbar, if one is found, is asked to refresh its actions
        // asynchronously so presentations reflect any change the action made.
        val toolbar = ActionToolbar.findToolbarBy(this)
        toolbar?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        // The help tooltip is hidden before the action runs so it does not stay over whatever the
        // action opens.
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        // An event already consumed by a listener in super.processMouseEvent is left alone, so no
        // flag changes and no action runs.
        if (e.isConsumed) return

        val skipPress = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress) return
                if (!isEnabled) return
                myMouseDown = true
                repaint()
            }

            // The action runs only if the pointer is still over the panel at release; for example,
            // press, drag out, then release clears myMouseDown without running it.
            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress) return
                if (!isEnabled) return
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

    override fun getPreferredSize(): Dimension {
        // Width comes from the BoxLayout of the three labels, while height is pinned to the
        // toolbar's default minimum button height so the widget lines up with other toolbar
        // buttons.
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    // Strings are kept encoded and decoded on first use
    private companion object {
        /**
         * Filled once when the class loads; decodeString indexes into it and never changes it.
         */
        private val encodedStrings: Array<String?>
        /**
         * A lazy cache parallel to encodedStrings; a slot stays null until its string is first
         * requested.
         */
        private val decodedStrings: Array<String?>

        init {
            val strings: Array<String?> = arrayOfNulls<String>(15)
            var count = 0
            var source = ""
            var sourceLength = "".length
            // Each segment's length is read from the character just before it; segmentLength
            // starts at 6 for the first segment of the first pass.
            var segmentLength = '\u0006'.code
            // The mask is 2 in the first pass and 126 in the second, combined with a seven-value
            // salt per character.
            var mask = 2
            var position = -1
            var lastPass = false
            while (true) {
                position++
                val chars = source.substring(position, position + segmentLength).toCharArray()
                var index = 0
                do {
                    val salt = when (index % 7) {
                        0 -> 101
                        1 -> 114
                        2 -> 42
                        3 -> 7
                        4 -> 67
                        5 -> 1
                        else -> 50
                    }
                    // Every character is XORed with mask xor salt; for example, in the first pass
                    // the character at index 3 uses 2 xor 7, which is 5.
                    chars[index] = (chars[index].code xor (mask xor salt)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += segmentLength
                // While characters remain, the next one is taken as the length of the following
                // segment, and position is advanced past it by the increment at the top of the
                // loop.
                if (position < sourceLength) {
                    segmentLength = source[position].code
                    continue
                }
                // The second pass ends the loop; the first pass resets the source, length, mask
                // and position and marks the next pass as the last.
                if (lastPass) break
                source = ""
                sourceLength = "".length
                segmentLength = '\u000b'.code
                position = -1
                mask = 126
                lastPass = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(15)
        }

        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // The slot is computed from index and key, masked to 16 bits, and must land inside the
            // 15 slots of both arrays.
            val id = (index xor key xor 0x1ec7) and 0xffff
            if (decodedStrings[id] == null) {
                val chars = encodedStrings[id]!!.toCharArray()
                // The first character's low byte picks an offset from a fixed table of byte
                // values, with 194 as the fallback for 255.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 144
                    1 -> 250
                    2 -> 70
                    3 -> 26
                    4 -> 131
                    5 -> 92
                    6 -> 20
                    7 -> 164
                    8 -> 177
                    9 -> 132
                    10 -> 224
                    11 -> 154
                    12 -> 198
                    13 -> 227
                    14 -> 25
                    15 -> 9
                    16 -> 96
                    17 -> 22
                    18 -> 35
                    19 -> 28
                    20 -> 188
                    21 -> 253
                    22 -> 124
                    23 -> 77
                    24 -> 109
                    25 -> 240
                    26 -> 10
                    27 -> 39
                    28 -> 208
                    29 -> 244
                    30 -> 153
                    31 -> 212
                    32 -> 190
                    33 -> 223
                    34 -> 215
                    35 -> 61
                    36 -> 200
                    37 -> 120
                    38 -> 118
                    39 -> 157
                    40 -> 217
                    41 -> 27
                    42 -> 203
                    43 -> 169
                    44 -> 40
                    45 -> 182
                    46 -> 89
                    47 -> 251
                    48 -> 225
                    49 -> 113
                    50 -> 86
                    51 -> 2
                    52 -> 74
                    53 -> 119
                    54 -> 137
                    55 -> 56
                    56 -> 19
                    57 -> 123
                    58 -> 156
                    59 -> 171
                    60 -> 218
                    61 -> 158
                    62 -> 44
                    63 -> 105
                    64 -> 155
                    65 -> 185
                    66 -> 98
                    67 -> 125
                    68 -> 220
                    69 -> 97
                    70 -> 162
                    71 -> 112
                    72 -> 214
                    73 -> 36
                    74 -> 102
                    75 -> 51
                    76 -> 209
                    77 -> 14
                    78 -> 181
                    79 -> 213
                    80 -> 210
                    81 -> 67
                    82 -> 114
                    83 -> 252
                    84 -> 231
                    85 -> 59
                    86 -> 233
                    87 -> 152
                    88 -> 13
                    89 -> 65
                    90 -> 37
                    91 -> 254
                    92 -> 49
                    93 -> 82
                    94 -> 23
                    95 -> 31
                    96 -> 246
                    97 -> 170
                    98 -> 50
                    99 -> 149
                    100 -> 24
                    101 -> 33
                    102 -> 103
                    103 -> 150
                    104 -> 226
                    105 -> 237
                    106 -> 204
                    107 -> 186
                    108 -> 43
                    109 -> 232
                    110 -> 16
                    111 -> 45
                    112 -> 133
                    113 -> 161
                    114 -> 228
                    115 -> 168
                    116 -> 248
                    117 -> 66
                    118 -> 255
                    119 -> 18
                    120 -> 175
                    121 -> 81
                    122 -> 58
                    123 -> 75
                    124 -> 172
                    125 -> 111
                    126 -> 7
                    127 -> 176
                    128 -> 138
                    129 -> 110
                    130 -> 11
                    131 -> 134
                    132 -> 46
                    133 -> 243
                    134 -> 47
                    135 -> 129
                    136 -> 180
                    137 -> 106
                    138 -> 193
                    139 -> 84
                    140 -> 160
                    141 -> 234
                    142 -> 148
                    143 -> 147
                    144 -> 126
                    145 -> 189
                    146 -> 108
                    147 -> 201
                    148 -> 72
                    149 -> 8
                    150 -> 38
                    151 -> 247
                    152 -> 64
                    153 -> 17
                    154 -> 167
                    155 -> 249
                    156 -> 183
                    157 -> 4
                    158 -> 145
                    159 -> 87
                    160 -> 34
                    161 -> 93
                    162 -> 238
                    163 -> 85
                    164 -> 95
                    165 -> 69
                    166 -> 48
                    167 -> 99
                    168 -> 3
                    169 -> 178
                    170 -> 30
                    171 -> 179
                    172 -> 90
                    173 -> 68
                    174 -> 88
                    175 -> 140
                    176 -> 230
                    177 -> 121
                    178 -> 222
                    179 -> 6
                    180 -> 117
                    181 -> 83
                    182 -> 242
                    183 -> 202
                    184 -> 166
                    185 -> 196
                    186 -> 191
                    187 -> 122
                    188 -> 0
                    189 -> 57
                    190 -> 80
                    191 -> 135
                    192 -> 211
                    193 -> 142
                    194 -> 41
                    195 -> 221
                    196 -> 60
                    197 -> 115
                    198 -> 146
                    199 -> 73
                    200 -> 15
                    201 -> 235
                    202 -> 184
                    203 -> 195
                    204 -> 151
                    205 -> 143
                    206 -> 127
                    207 -> 5
                    208 -> 219
                    209 -> 55
                    210 -> 165
                    211 -> 216
                    212 -> 29
                    213 -> 236
                    214 -> 12
                    215 -> 71
                    216 -> 76
                    217 -> 205
                    218 -> 101
                    219 -> 107
                    220 -> 1
                    221 -> 130
                    222 -> 62
                    223 -> 128
                    224 -> 206
                    225 -> 53
                    226 -> 116
                    227 -> 245
                    228 -> 63
                    229 -> 229
                    230 -> 197
                    231 -> 21
                    232 -> 100
                    233 -> 239
                    234 -> 52
                    235 -> 78
                    236 -> 79
                    237 -> 174
                    238 -> 159
                    239 -> 163
                    240 -> 192
                    241 -> 139
                    242 -> 42
                    243 -> 207
                    244 -> 173
                    245 -> 91
                    246 -> 199
                    247 -> 54
                    248 -> 141
                    249 -> 94
                    250 -> 32
                    251 -> 104
                    252 -> 136
                    253 -> 187
                    254 -> 241
                    else -> 194
                }
                // Two starting keys come from seed xor key: its low byte for even positions and
                // its second byte for odd ones, each reduced by the offset and wrapped into 0 to
                // 255. For example, a low byte of 16 and an offset of 144 give 16 minus 144, which
                // is -128, plus 256, which is 128.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // After each character, its key rotates right by three bits within eight
                        // and is XORed with the character just produced, so every output depends
                        // on all earlier characters at the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The decoded result is interned and stored, so later calls with the same slot
                // return the cached string without decoding again.
                decodedStrings[id] = String(chars).intern()
            }
            return decodedStrings[id]!!
        }
    }
}
