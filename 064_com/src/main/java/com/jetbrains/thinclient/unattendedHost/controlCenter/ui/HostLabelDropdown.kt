/*
 * Renders a toolbar dropdown panel that lays out an icon label, a status label and a host label in
 * a row, and runs the given action when it is clicked. The constructor copies text, icon and
 * status from the Presentation, then listens for its property changes to keep the labels current.
 * Mouse events on the panel, and those forwarded from the child labels, set the rollover and
 * pressed flags. getPopState turns those flags into a state that picks the background color and
 * the paint path, and a release while hovered runs the action through the action manager. A
 * companion object supplies the string keys the code compares against, decoding each one on first
 * use and caching it.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionManager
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
 * ActionButtonLook paints this panel as a button through ActionButtonComponent, and
 * getHeaderBackgroundColor receives its pop state; `presentation` is the only source of the text,
 * icon, tooltip and status shown.
 */
internal class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
    val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each of the three child labels handles its own mouse event first, then hands it to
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
    private val look = ActionButtonLook.SYSTEM_LOOK

    /**
     * Tracks whether hostLabel is currently a child; updateShowState compares against it, and
     * backgroundColor uses it to decide whether hover and press get a background.
     */
    private var _shouldShow = true
    /**
     * myRollover is set on enter and cleared on exit; myMouseDown covers an enabled left-button
     * press until its release; getPopState combines both.
     */
    private var myRollover = false
    private var myMouseDown = false

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)

        // Not opaque, so Swing does not fill the background; only paintComponent's look or rounded
        // rectangle draws behind the labels.
        isOpaque = false
        border = BorderFactory.createEmptyBorder()

        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }

        background = JBColor.PanelBackground
        // Focusable only while a screen reader is active, so the SELECTED state, which needs focus
        // ownership, is reachable only then.
        isFocusable = ScreenReader.isActive()
        // 16 is AWTEvent.MOUSE_EVENT_MASK, so processMouseEvent receives mouse events even with no
        // listener added.
        enableEvents(16)

        // A null presentation text leaves the host label empty instead of overwriting it.
        if (presentation.text != null) {
            this.text = presentation.text
        }
        iconLabel.setIcon(presentation.icon)

        // A null client property skips the status update, while a non-null value of another type
        // fails this cast and throws.
        val update = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?
        update?.let {
            val (statusLabelKind, text) = it
            statusLabel.updateStatus(statusLabelKind, text)
        }

        // Only the three keyed properties and the status key are handled; text and icon ignore
        // null or wrongly typed values, but the tooltip accepts null, which clears it.
        presentation.addPropertyChangeListener { evt ->
            val propertyName = evt.propertyName
            when (propertyName) {
                decryptString(942917580 - 30503, 942917580 - 19845, 37799064286246L.toInt()) -> {
                    val text = evt.newValue as? String
                    if (text != null) {
                        this.text = text
                    }
                }

                decryptString(942917580 - 30504, 942917580 - 28724, 37799064286246L.toInt()) -> {
                    this.tooltipText = evt.newValue as? String
                }

                decryptString(942917580 - 30501, -942917580 + 30975, 37799064286246L.toInt()) -> {
                    val newIcon = evt.newValue as? Icon
                    if (newIcon != null) {
                        iconLabel.setIcon(newIcon)
                    }
                }

                (UnattendedHostMenuLabelAction.STATUS_KEY).toString() -> {
                    val update = evt.newValue as? StatusLabelUpdate
                    if (update != null) {
                        val (statusLabelKind, text) = update
                        statusLabel.updateStatus(statusLabelKind, text)
                    }
                }
            }
        }

        // No hover has happened yet, so the pop state is NORMAL and the color comes from
        // backgroundColor's named-color branch.
        background = backgroundColor

        // Insertion order sets left-to-right order; hostLabel is last, so updateShowState's re-add
        // restores its place.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Backed entirely by hostLabel, so the presentation's text appears in that label.
     */
    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * The setter goes through updateToolTipText, which installs the tooltip on the panel itself.
     */
    private var tooltipText: @Nls String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
        // Only one toolbar place gets forwarding; everywhere else a child label's events stay with
        // the label.
        if (place != decryptString(827313840 - 59296, -827182770 - 60171, 93444776199065L.toInt())) return

        // Forwards a child label's mouse event to this panel so the rollover state covers the whole dropdown.
        processMouseEvent(e)
    }

    /**
     * Acts only on a real change, so repeated calls with the same value never add hostLabel twice
     * or remove it when absent.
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
     * super.paintComponent is not called; paintChildren still draws the labels over whatever is
     * painted here.
     */
    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        } else {
            look.paintBackground(g, this)
        }
    }

    private fun paintBackgroundNewUi(g: Graphics) {
        // In the NORMAL state nothing is drawn, so the header behind the non-opaque panel shows
        // through.
        if (getPopState() == NORMAL) return

        val rect = Rectangle(size)

        // backgroundColor is null for hover or press while the host label is hidden, so no
        // highlight is drawn then.
        val color = backgroundColor ?: return

        // Hints are set on a copy so they do not leak into the caller's Graphics; the finally
        // block disposes it even if fill throws.
        val g2 = g.create() as Graphics2D
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

            // The same theme arc is used for corner width and height, giving evenly rounded
            // corners over the full panel bounds.
            val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
            g2.color = color
            g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
        } finally {
            g2.dispose()
        }
    }

    override fun updateUI() {
        if (ExperimentalUI.isNewUI()) {
            super.updateUI()
        } else {
            // JPanel's constructor calls updateUI before this class's fields are set, so `look` is
            // still null then and the safe call skips it.
            look?.let {
                it.updateUI()
            }
        }
    }

    /**
     * With IDE help tooltips off, a plain Swing tooltip is set; otherwise any old HelpTooltip is
     * removed first, and a new one is installed only for a non-empty description, so null or ""
     * leaves none.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (!UISettings.isIdeHelpTooltipEnabled) {
            @Suppress("HardCodedStringLiteral")
            setToolTipText(description)
        } else {
            HelpTooltip.dispose(this)
            if (!description.isNullOrEmpty()) {
                HelpTooltip().setDescription(description).installOn(this)
            }
        }
    }

    /**
     * A press with Meta held or with any button other than the left one is ignored for pressing
     * and releasing.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        }
        if (e.button != MouseEvent.BUTTON1) {
            return true
        }
        return false
    }

    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        // The event is created before the enabled check, so a disabled panel builds it and then
        // drops it.
        val event = AnActionEvent.createEvent(
                dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) return

        val actionManager: ActionManager = event.actionManager
        // performWithActionCallbacks wraps the lambda with the manager's before and after
        // callbacks; statistics and the toolbar refresh happen only when the result reports that
        // the action was performed.
        if ((actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
                    actionPerformed(event)
                }.isPerformed)
        {
            val fromMouse = event.inputEvent is MouseEvent
            if (fromMouse) {
                ToolbarClicksCollector.record(action, place, e, event.dataContext)
            }
            // Asks the enclosing toolbar, if any, to update its actions so their presentations
            // reflect the action's effect.
            val toolbar = ActionToolbar.findToolbarBy(this)
            if (toolbar != null)
                toolbar.updateActionsAsync()
        }
    }

    private fun actionPerformed(event: AnActionEvent) {
        // Hides any help tooltip on this panel before the action runs.
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        // An event already consumed by super.processMouseEvent or a listener changes no state
        // here.
        if (e.isConsumed) return
        val skipPress = checkSkipPressForEvent(e)
        when (e.id) {
            MouseEvent.MOUSE_PRESSED -> {
                if (skipPress) {
                    return
                }
                if (!isEnabled) {
                    return
                }
                myMouseDown = true
                repaint()
            }

            MouseEvent.MOUSE_RELEASED -> {
                if (skipPress) {
                    return
                }
                if (!isEnabled) {
                    return
                }
                myMouseDown = false
                // A release runs the action only if the pointer is still over the panel: press,
                // drag out (EXITED clears myRollover), then release, and nothing runs.
                if (myRollover) {
                    performAction(e)
                }
                repaint()
            }

            // Enter and exit update rollover regardless of button or enabled state.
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
        // Width comes from the BoxLayout of the children; height is fixed to the toolbar's default
        // minimum button height, whatever the labels need.
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * Example: hovered, pressed and enabled gives PUSHED; hovered, not pressed and enabled gives
     * POPPED; hovered but disabled falls through to SELECTED if focused, else NORMAL.
     */
    override fun getPopState(): Int {
        if (myRollover) {
            if (myMouseDown && isEnabled) {
                return PUSHED
            }
        }
        if (myRollover && isEnabled) {
            return POPPED
        }
        return if (isFocusOwner) SELECTED else NORMAL
    }

    /**
     * getPopState is read twice; both calls see the same flags because painting and mouse handling
     * share the Swing event thread.
     */
    private val backgroundColor: Color?
        get() {
            return when (getPopState()) {
                POPPED, PUSHED -> {
                    if (_shouldShow) {
                        getHeaderBackgroundColor(this, getPopState())
                    } else {
                        null
                    }
                }

                else -> {
                    // NORMAL and SELECTED use a named theme color, falling back to the foreground
                    // color when the theme lacks it.
                    JBColor.namedColor(decryptString(1133362290 - 1296, -1133362290 - 7938, 96188954203110L.toInt()), JBColor.foreground())
                }
            }
        }

    // Encoded string constants of this class and their decoded cache.
    private companion object {
        /**
         * encodedStrings holds the packed pieces by slot; decodedStrings caches each slot's result
         * after its first decryptString call.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // Both arrays have 15 slots; the second unpackStrings call starts at the count
            // returned by the first, so the pieces fill consecutive slots.
            val strings = arrayOfNulls<String>(15)
            val count = unpackStrings("", 6, 5, strings, 0)
            unpackStrings("", 11, 2, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(15)
        }

        // Splits a chunk of length-prefixed pieces and undoes the per-character XOR of each piece.
        private fun unpackStrings(chunk: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var pos = -1
            // pos starts at -1 and is incremented before each piece, skipping the length character
            // that precedes every piece after the first.
            while (true) {
                pos++
                val chars = chunk.substring(pos, pos + length).toCharArray()
                var index = 0
                do {
                    // The mix cycles through seven constants by position; for example index 8
                    // gives 8 % 7 = 1, mix 115, and with key 5 each such char is XORed with 5 xor
                    // 115 = 118.
                    val mix = when (index % 7) {
                        0 -> 123
                        1 -> 115
                        2 -> 105
                        3 -> 118
                        4 -> 70
                        5 -> 25
                        else -> 47
                    }
                    chars[index] = (chars[index].code xor (key xor mix)).toChar()
                    index++
                } while (index < chars.size)
                // Each piece is interned, and the returned count is the next free slot.
                target[count++] = String(chars).intern()
                pos += length
                // Stops once the position passes the chunk's end; otherwise the char there gives
                // the next piece's length.
                if (pos >= chunk.length) return count
                length = chunk[pos].code
            }
        }

        /**
         * Maps the low byte of a string's first character to a seed; inputs are already masked to
         * 0..255, so the else branch covers only 255.
         */
        private fun seedFor(code: Int): Int = when (code) {
            0 -> 217; 1 -> 6; 2 -> 230; 3 -> 114; 4 -> 181; 5 -> 10; 6 -> 241; 7 -> 29
            8 -> 168; 9 -> 15; 10 -> 81; 11 -> 30; 12 -> 199; 13 -> 26; 14 -> 14; 15 -> 100
            16 -> 237; 17 -> 188; 18 -> 47; 19 -> 201; 20 -> 232; 21 -> 93; 22 -> 197; 23 -> 124
            24 -> 35; 25 -> 65; 26 -> 87; 27 -> 248; 28 -> 39; 29 -> 56; 30 -> 127; 31 -> 242
            32 -> 66; 33 -> 219; 34 -> 25; 35 -> 106; 36 -> 110; 37 -> 121; 38 -> 131; 39 -> 111
            40 -> 40; 41 -> 144; 42 -> 63; 43 -> 156; 44 -> 243; 45 -> 31; 46 -> 226; 47 -> 142
            48 -> 85; 49 -> 134; 50 -> 250; 51 -> 187; 52 -> 151; 53 -> 83; 54 -> 101; 55 -> 178
            56 -> 67; 57 -> 216; 58 -> 189; 59 -> 148; 60 -> 23; 61 -> 245; 62 -> 53; 63 -> 60
            64 -> 49; 65 -> 240; 66 -> 211; 67 -> 126; 68 -> 209; 69 -> 11; 70 -> 228; 71 -> 55
            72 -> 38; 73 -> 253; 74 -> 164; 75 -> 163; 76 -> 128; 77 -> 213; 78 -> 78; 79 -> 73
            80 -> 107; 81 -> 91; 82 -> 17; 83 -> 205; 84 -> 132; 85 -> 99; 86 -> 103; 87 -> 80
            88 -> 222; 89 -> 150; 90 -> 102; 91 -> 22; 92 -> 5; 93 -> 74; 94 -> 206; 95 -> 233
            96 -> 76; 97 -> 174; 98 -> 145; 99 -> 179; 100 -> 115; 101 -> 136; 102 -> 196; 103 -> 71
            104 -> 20; 105 -> 212; 106 -> 59; 107 -> 43; 108 -> 160; 109 -> 96; 110 -> 51; 111 -> 184
            112 -> 214; 113 -> 194; 114 -> 235; 115 -> 137; 116 -> 72; 117 -> 221; 118 -> 8; 119 -> 68
            120 -> 182; 121 -> 69; 122 -> 97; 123 -> 161; 124 -> 4; 125 -> 238; 126 -> 118; 127 -> 169
            128 -> 109; 129 -> 117; 130 -> 234; 131 -> 195; 132 -> 254; 133 -> 32; 134 -> 90; 135 -> 143
            136 -> 133; 137 -> 177; 138 -> 57; 139 -> 82; 140 -> 141; 141 -> 183; 142 -> 185; 143 -> 77
            144 -> 44; 145 -> 75; 146 -> 84; 147 -> 207; 148 -> 70; 149 -> 50; 150 -> 208; 151 -> 18
            152 -> 123; 153 -> 104; 154 -> 255; 155 -> 122; 156 -> 54; 157 -> 138; 158 -> 165; 159 -> 58
            160 -> 46; 161 -> 125; 162 -> 186; 163 -> 215; 164 -> 7; 165 -> 130; 166 -> 12; 167 -> 251
            168 -> 147; 169 -> 149; 170 -> 112; 171 -> 172; 172 -> 37; 173 -> 0; 174 -> 166; 175 -> 203
            176 -> 129; 177 -> 157; 178 -> 167; 179 -> 154; 180 -> 119; 181 -> 159; 182 -> 16; 183 -> 247
            184 -> 41; 185 -> 94; 186 -> 28; 187 -> 27; 188 -> 224; 189 -> 79; 190 -> 135; 191 -> 231
            192 -> 108; 193 -> 227; 194 -> 64; 195 -> 140; 196 -> 113; 197 -> 1; 198 -> 120; 199 -> 152
            200 -> 223; 201 -> 176; 202 -> 88; 203 -> 162; 204 -> 153; 205 -> 62; 206 -> 146; 207 -> 3
            208 -> 236; 209 -> 139; 210 -> 95; 211 -> 36; 212 -> 229; 213 -> 200; 214 -> 198; 215 -> 33
            216 -> 45; 217 -> 246; 218 -> 190; 219 -> 86; 220 -> 155; 221 -> 252; 222 -> 98; 223 -> 244
            224 -> 218; 225 -> 171; 226 -> 173; 227 -> 116; 228 -> 191; 229 -> 192; 230 -> 239; 231 -> 61
            232 -> 220; 233 -> 2; 234 -> 21; 235 -> 175; 236 -> 19; 237 -> 13; 238 -> 193; 239 -> 92
            240 -> 180; 241 -> 225; 242 -> 89; 243 -> 105; 244 -> 249; 245 -> 9; 246 -> 210; 247 -> 202
            248 -> 24; 249 -> 42; 250 -> 48; 251 -> 52; 252 -> 204; 253 -> 170; 254 -> 34
            else -> 158
        }

        private fun decryptString(selector: Int, keyBits: Int, mask: Int): String {
            // The selector, mask and a fixed constant are XORed and cut to 16 bits to pick the
            // slot, which must fall within the 15 filled slots.
            val slot = (selector xor mask xor 0xffffe48f.toInt()) and 0xffff
            // Decodes at most once per slot; later calls return the cached interned string.
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val seed = seedFor(chars[0].code and 0xff)
                val key = keyBits xor mask
                // Both starting keys subtract the seed modulo 256; for example a key byte of 10
                // with seed 30 gives -20, which wraps to 236.
                var even = (key and 0xff) - seed
                if (even < 0) {
                    even += 256
                }
                var odd = ((key and 0xffff) ushr 8) - seed
                if (odd < 0) {
                    odd += 256
                }
                // Even and odd positions use separate running keys; after each char is decoded,
                // its key is rotated right by 3 bits within a byte and XORed with the decoded
                // char, so 1 becomes 32 before the XOR.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
