/*
 * A toolbar widget that acts like an action button, showing an icon, a status indicator and a host
 * label side by side in a horizontal row. The widget takes its initial text, icon and status from
 * the given Presentation and then follows later changes through a property listener. Mouse events
 * drive hover and press flags, which feed getPopState; that state selects the painted background
 * and decides whether a release runs the action. Running the action builds an AnActionEvent and
 * goes through the action manager's callbacks, then records the click and asks the enclosing
 * toolbar to refresh. String constants such as the hover place and property names come from the
 * companion, which decodes them into a per-slot cache the first time each is requested.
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
import com.intellij.ui.components.JBLabel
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
import javax.swing.JPanel

import org.jetbrains.annotations.Nls

/**
 * The panel implements ActionButtonComponent itself, so the toolbar's button look can query its
 * pop state, and it handles its own mouse events instead of relying on a button subclass.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) :
    JPanel(), ActionButtonComponent {

    /**
     * Backed entirely by hostLabel, so reading or writing it always reflects what the host label
     * currently displays.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * The setter goes through updateToolTipText, so whether a Swing tooltip or a HelpTooltip is
     * used depends on the IDE setting at the moment of assignment.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) = updateToolTipText(value)

    /**
     * Each child label calls this after its own handling, so events it receives also reach this
     * panel's rollover and press logic; the forwarding happens only when the panel's place equals
     * one specific decoded place.
     */
    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if(place != decryptString(1230091950 + (-2615 and 0xFFFF), -1230091950 + -(-445 and 0xFFFF), 127806571992434L.toInt())) return
        processMouseEvent(e)
    }

    /**
     * Records whether hostLabel is currently a child of the panel; it also makes
     * getBackgroundColor return null for hover and press states while the label is hidden.
     */
    private var _shouldShow: Boolean = true

    /**
     * Adding or removing only on a real change keeps hostLabel from being added twice or removed
     * when absent; add appends, so the re-added label lands last, the same position init gives it.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow) {
            if (_shouldShow) this.remove(hostLabel)
        } else {
            if (!_shouldShow) this.add(hostLabel)
        }
        _shouldShow = shouldShow
    }

    /**
     * Read from the current theme once, when the panel is constructed, so later theme changes do
     * not alter this value.
     */
    val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    private val iconLabel: JBLabel = object : JBLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel: JBLabel = object : JBLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val statusLabel: StatusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }

    // Still null while the JPanel constructor calls updateUI()
    private val look = ActionButtonLook.SYSTEM_LOOK

    /**
     * True while the pointer is over the panel; set on enter and cleared on exit whatever the
     * enabled state or button.
     */
    private var myRollover = false
    /**
     * True between an accepted left-button press and its release; together with myRollover it
     * yields the pressed pop state.
     */
    private var myMouseDown = false

    /**
     * The children are added only at the end, after the labels have been filled from the
     * presentation.
     */
    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // The panel takes focus only when a screen reader is active, which is what makes the
        // focused pop state (2) reachable in practice.
        isFocusable = ScreenReader.isActive()
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        // A null presentation text leaves the host label at its default text instead of writing
        // null into it.
        if (presentation.text != null) {
            text = presentation.text
        }
        iconLabel.icon = presentation.icon
        // The status entry is destructured into kind and status; when the presentation holds no
        // such entry, the status label is left unchanged.
        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, status) ->
            statusLabel.updateStatus(kind, status)
        }

        // The branches are matched by property name; the safe casts mean a value of the wrong type
        // is ignored for text, icon and status, while for the tooltip any non-String value becomes
        // null and clears it.
        presentation.addPropertyChangeListener { e ->
            when (e.propertyName) {
                decryptString(1803785340 + (-13741 and 0xFFFF), 1803785340 + (-19284 and 0xFFFF), 63043333793728L.toInt()) -> {
                    (e.newValue as? String)?.let { text = it }
                }

                decryptString(1803785340 + (-13742 and 0xFFFF), -1803785340 + -(-22140 and 0xFFFF), 63043333793728L.toInt()) -> {
                    tooltipText = e.newValue as? String
                }

                decryptString(1803785340 + (-13743 and 0xFFFF), 1803785340 + (-20561 and 0xFFFF), 63043333793728L.toInt()) -> {
                    (e.newValue as? Icon)?.let { iconLabel.icon = it }
                }

                // The status key's string form is used as the property name, so status updates
                // arrive through the same listener as the standard properties.
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (e.newValue as? StatusLabelUpdate)?.let { (kind, status) ->
                        statusLabel.updateStatus(kind, status)
                    }
                }
            }
        }

        // At construction the panel is neither hovered nor pressed, so this normally resolves to
        // the named theme color branch of getBackgroundColor.
        background = getBackgroundColor()
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * The classic UI delegates all background painting to the shared button look; the new UI draws
     * its own rounded highlight.
     */
    override fun paintComponent(g: Graphics) {
        if (!ExperimentalUI.isNewUI()) {
            look.paintBackground(g, this)
        } else {
            paintBackgroundNewUi(g)
        }
    }

    /**
     * An idle panel (pop state 0) paints nothing, and since the panel is not opaque the toolbar
     * background shows through; a null color, as when hovering with the host label hidden, also
     * skips painting.
     */
    private fun paintBackgroundNewUi(g: Graphics) {
        if (getPopState() == 0) {
            return
        }

        val rectangle = Rectangle(size)
        val backgroundColor = getBackgroundColor() ?: return
        // Painting goes to a copy of the Graphics, so the rendering hints and color set here do
        // not leak to the caller; the finally block disposes the copy even if filling throws.
        val g2 = g.create() as Graphics2D
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
            // The corner arc comes from the main toolbar button theme, so the hover shape matches
            // the other toolbar buttons.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2.color = backgroundColor
            g2.fill(RoundRectangle2D.Float(rectangle.x.toFloat(), rectangle.y.toFloat(), rectangle.width.toFloat(), rectangle.height.toFloat(), arc, arc))
        } finally {
            g2.dispose()
        }
    }

    /**
     * The JPanel constructor calls this before look is assigned, which is why the classic branch
     * uses a safe call on a non-null-typed field.
     */
    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            look?.updateUI()
        }
    }

    /**
     * In HelpTooltip mode the previous tooltip is disposed first, so repeated updates do not stack
     * installations, and a null or empty description leaves none installed.
     */
    private fun updateToolTipText(description: @Nls String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
        } else {
            HelpTooltip.dispose(this)
            if (!description.isNullOrEmpty()) {
                HelpTooltip().setDescription(description).installOn(this)
            }
        }
    }

    /**
     * Returns true for presses to skip: any event with the meta modifier, or any button other than
     * button 1 (BUTTON1); e.g. a right click gives button 3 and is skipped.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        }
        return e.button != 1
    }

    /**
     * The enabled check runs after the event is built, so a disabled panel returns without
     * performing, recording or refreshing anything.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) {
            return
        }

        // The action runs inside performWithActionCallbacks, and its result decides whether the
        // click is treated as performed.
        val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event)
        {
            actionPerformed(event)
        }

        // Clicks that did not result in a performed action are neither recorded in usage
        // statistics nor followed by a toolbar refresh.
        if (!result.isPerformed) {
            return
        }
        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        // After a performed action, the enclosing toolbar, if one is found, refreshes its actions
        // asynchronously so enabled states and texts can reflect the action's effects.
        val toolbar = ActionToolbar.findToolbarBy(this)
        toolbar?.updateActionsAsync()
    }

    /**
     * The help tooltip is hidden before the action runs so it does not remain shown over what the
     * action displays.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * Events already consumed by a listener are ignored; otherwise a press only marks the panel as
     * down, and the action fires on release only while the pointer is still over the panel, so
     * pressing, dragging off and releasing runs nothing.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return
        val cancel = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (cancel) return
                if (!isEnabled) return
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (cancel) return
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

    /**
     * The width follows the layout of the child labels, while the height is pinned to the
     * toolbar's default minimum button height so the row lines up with other toolbar buttons.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * The checks run from most to least specific: hovered, pressed and enabled gives -1; hovered
     * and enabled gives 1; otherwise 2 if focused, else 0; e.g. a disabled but focused panel gives
     * 2.
     */
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled) {
            return -1
        }
        if (myRollover && isEnabled) {
            return 1
        }
        return if (isFocusOwner) 2 else 0
    }

    /**
     * For pop states 0 and 2 this returns a named theme color, falling back to the foreground
     * color, even when the host label is hidden; for -1 and 1 it returns null if the host label is
     * hidden, otherwise the toolbar header color for that state.
     */
    private fun getBackgroundColor(): Color? {
        val popState = getPopState()
        if (popState != -1 && popState != 1) {
            return JBColor.namedColor(decryptString(-407103420 - 2914, -407103420 - -1041, 36292066571754L.toInt()), JBColor.foreground())
        }
        if (!_shouldShow) return null
        return getHeaderBackgroundColor(this, getPopState())
    }

    /**
     * Holds the encoded string table and a cache of decoded strings; both arrays have 15 slots and
     * are filled once when the companion is first used.
     */
    private companion object {
        // Strings are kept encoded and decoded on first use
        private val encryptedStrings: Array<String?>
        /**
         * Decoded results per slot; a null entry means that slot has not been requested yet.
         */
        private val decryptedStrings: Array<String?>

        /**
         * The loop reads chunk after chunk from a blob: each chunk's characters are XORed with
         * xorBase combined with a mask picked by position modulo 7, and the character right after
         * a chunk gives the next chunk's length; after the first blob runs out, a second is read
         * with a new start length and base, and then the loop ends.
         */
        init {
            val strings = arrayOfNulls<String>(15)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 6
            var position = -1
            var xorBase = 121
            var lastBlob = false
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (i in chars.indices) {
                    val mask = when (i % 7) {
                        0 -> 61
                        1 -> 38
                        2 -> 117
                        3 -> 121
                        4 -> 88
                        5 -> 13
                        else -> 4
                    }
                    chars[i] = (chars[i].code xor (xorBase xor mask)).toChar()
                }
                // Each decoded chunk takes the next slot, so the order of chunks in the blobs
                // fixes which slot each string occupies.
                strings[count++] = String(chars).intern()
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
                xorBase = 63
                lastBlob = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(15)
        }

        /**
         * The slot is (index xor key xor 0x7903) masked to 16 bits, so callers must pass values
         * that land in 0 to 14; each slot is decoded at most once, and later calls return the
         * cached interned string.
         */
        private fun decryptString(index: Int, seed: Int, key: Int): String {
            val slot = (index xor key xor 0x7903) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first character's low byte selects an offset from the table; that offset is
                // subtracted from both starting keys.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 113
                    1 -> 115
                    2 -> 206
                    3 -> 225
                    4 -> 200
                    5 -> 103
                    6 -> 201
                    7 -> 181
                    8 -> 25
                    9 -> 253
                    10 -> 82
                    11 -> 121
                    12 -> 136
                    13 -> 101
                    14 -> 213
                    15 -> 78
                    16 -> 159
                    17 -> 55
                    18 -> 173
                    19 -> 30
                    20 -> 228
                    21 -> 127
                    22 -> 191
                    23 -> 92
                    24 -> 239
                    25 -> 211
                    26 -> 81
                    27 -> 162
                    28 -> 183
                    29 -> 76
                    30 -> 146
                    31 -> 149
                    32 -> 221
                    33 -> 91
                    34 -> 64
                    35 -> 18
                    36 -> 210
                    37 -> 16
                    38 -> 60
                    39 -> 157
                    40 -> 222
                    41 -> 207
                    42 -> 232
                    43 -> 170
                    44 -> 171
                    45 -> 169
                    46 -> 71
                    47 -> 193
                    48 -> 63
                    49 -> 109
                    50 -> 214
                    51 -> 209
                    52 -> 236
                    53 -> 148
                    54 -> 45
                    55 -> 100
                    56 -> 182
                    57 -> 199
                    58 -> 217
                    59 -> 19
                    60 -> 86
                    61 -> 112
                    62 -> 174
                    63 -> 218
                    64 -> 163
                    65 -> 70
                    66 -> 205
                    67 -> 189
                    68 -> 202
                    69 -> 139
                    70 -> 237
                    71 -> 62
                    72 -> 198
                    73 -> 8
                    74 -> 49
                    75 -> 203
                    76 -> 50
                    77 -> 23
                    78 -> 120
                    79 -> 67
                    80 -> 65
                    81 -> 187
                    82 -> 194
                    83 -> 158
                    84 -> 74
                    85 -> 106
                    86 -> 137
                    87 -> 249
                    88 -> 21
                    89 -> 245
                    90 -> 5
                    91 -> 153
                    92 -> 105
                    93 -> 73
                    94 -> 151
                    95 -> 48
                    96 -> 195
                    97 -> 128
                    98 -> 179
                    99 -> 77
                    100 -> 34
                    101 -> 114
                    102 -> 66
                    103 -> 168
                    104 -> 80
                    105 -> 175
                    106 -> 165
                    107 -> 13
                    108 -> 246
                    109 -> 47
                    110 -> 46
                    111 -> 156
                    112 -> 9
                    113 -> 72
                    114 -> 233
                    115 -> 208
                    116 -> 59
                    117 -> 126
                    118 -> 14
                    119 -> 3
                    120 -> 0
                    121 -> 97
                    122 -> 238
                    123 -> 229
                    124 -> 138
                    125 -> 33
                    126 -> 204
                    127 -> 2
                    128 -> 69
                    129 -> 178
                    130 -> 212
                    131 -> 68
                    132 -> 167
                    133 -> 231
                    134 -> 12
                    135 -> 37
                    136 -> 145
                    137 -> 44
                    138 -> 226
                    139 -> 155
                    140 -> 144
                    141 -> 108
                    142 -> 185
                    143 -> 24
                    144 -> 197
                    145 -> 255
                    146 -> 125
                    147 -> 31
                    148 -> 186
                    149 -> 20
                    150 -> 216
                    151 -> 79
                    152 -> 87
                    153 -> 190
                    154 -> 111
                    155 -> 172
                    156 -> 36
                    157 -> 251
                    158 -> 143
                    159 -> 184
                    160 -> 150
                    161 -> 98
                    162 -> 122
                    163 -> 147
                    164 -> 230
                    165 -> 32
                    166 -> 235
                    167 -> 17
                    168 -> 180
                    169 -> 42
                    170 -> 26
                    171 -> 7
                    172 -> 243
                    173 -> 215
                    174 -> 154
                    175 -> 196
                    176 -> 130
                    177 -> 192
                    178 -> 107
                    179 -> 248
                    180 -> 135
                    181 -> 84
                    182 -> 250
                    183 -> 254
                    184 -> 132
                    185 -> 57
                    186 -> 90
                    187 -> 166
                    188 -> 29
                    189 -> 96
                    190 -> 51
                    191 -> 40
                    192 -> 6
                    193 -> 95
                    194 -> 58
                    195 -> 52
                    196 -> 140
                    197 -> 53
                    198 -> 56
                    199 -> 61
                    200 -> 142
                    201 -> 152
                    202 -> 160
                    203 -> 242
                    204 -> 27
                    205 -> 11
                    206 -> 28
                    207 -> 124
                    208 -> 117
                    209 -> 104
                    210 -> 223
                    211 -> 4
                    212 -> 188
                    213 -> 234
                    214 -> 161
                    215 -> 123
                    216 -> 219
                    217 -> 39
                    218 -> 240
                    219 -> 38
                    220 -> 10
                    221 -> 85
                    222 -> 88
                    223 -> 110
                    224 -> 54
                    225 -> 89
                    226 -> 15
                    227 -> 41
                    228 -> 129
                    229 -> 99
                    230 -> 75
                    231 -> 22
                    232 -> 133
                    233 -> 220
                    234 -> 241
                    235 -> 177
                    236 -> 164
                    237 -> 118
                    238 -> 102
                    239 -> 131
                    240 -> 94
                    241 -> 83
                    242 -> 227
                    243 -> 43
                    244 -> 119
                    245 -> 1
                    246 -> 252
                    247 -> 35
                    248 -> 247
                    249 -> 176
                    250 -> 116
                    251 -> 141
                    252 -> 244
                    253 -> 93
                    254 -> 134
                    else -> 224
                }
                // The even-position key comes from the low byte of seed xor key and the
                // odd-position key from the next byte, each minus the offset and wrapped into 0 to
                // 255; e.g. a byte of 10 with an offset of 25 gives -15, which becomes 241.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Characters at even and odd positions are XORed with two separate running keys;
                // after each character its key is rotated right by 3 bits within 8 bits and XORed
                // with the decoded character, e.g. a key of 1 rotates to 32, so each result
                // depends on the characters decoded before it.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
