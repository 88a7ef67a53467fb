/*
 * Shows an icon, a status label and a host name side by side as a clickable toolbar item, and runs
 * an AnAction when it is clicked. The init block copies the Presentation's text, icon and status
 * into the labels, and a property change listener keeps them in sync afterwards. Mouse events
 * reaching the panel set the rollover and pressed flags. getPopState turns those flags into a
 * state, which chooses the background colour and whether a release runs performAction. Property
 * names and the place id are resolved through decryptString, which reads tables that the companion
 * init fills when the class loads.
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

internal class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
    /**
     * True while hostLabel is a child of the panel. updateShowState uses it to add or remove that
     * label only on a real change, and getBackgroundColor returns null for hover and press states
     * while it is false.
     */
    private var _shouldShow: Boolean = true
    private val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
    /**
     * This label, hostLabel and statusLabel each pass every mouse event they process to
     * fixHoveringOnMainToolbar, so rollover and press tracking can also see events that land on
     * the label rather than on the panel.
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
    // Not yet assigned while the JPanel constructor calls updateUI()
    private val look = ActionButtonLook.SYSTEM_LOOK
    /**
     * Set on MOUSE_ENTERED and cleared on MOUSE_EXITED; a release only triggers the action while
     * this is true.
     */
    private var myRollover: Boolean = false
    /**
     * True only between an accepted left-button press and its release; together with myRollover it
     * yields PUSHED.
     */
    private var myMouseDown: Boolean = false

    /**
     * Has no field of its own: reading and writing go straight to hostLabel.
     */
    private var text: String
        get() {
            return hostLabel.getText()
        }
        set(value) {
            hostLabel.setText(value)
        }
    /**
     * The getter reads hostLabel's tooltip, while the setter goes through updateToolTipText, which
     * installs the tooltip on this panel.
     */
    private var tooltipText: String?
        get() {
            return hostLabel.getToolTipText()
        }
        set(value) {
            updateToolTipText(value)
        }

    init {
        // Children are laid out left to right in the order they are added below: icon, status,
        // then host name.
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        this.isOpaque = false
        border = BorderFactory.createEmptyBorder()
        if (ExperimentalUI.isNewUI()) {
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // The panel is focusable only while a screen reader is active, so the focused pop state
        // (2) can only arise then.
        isFocusable = ScreenReader.isActive()
        // Enabling mouse events makes AWT deliver them to processMouseEvent even though no
        // MouseListener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)
        // Only a non-null text is copied, because the text setter takes a non-null String.
        if (presentation.getText() != null) {
            text = presentation.getText()
        }

        iconLabel.setIcon(presentation.getIcon())
        (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (status, message) ->
            statusLabel.updateStatus(status, message)
        }
        // Each branch matches one property name. A value of the wrong type becomes null through
        // as?, and then the label is left unchanged, except for the tooltip branch, which passes
        // null on and so clears the tooltip.
        presentation.addPropertyChangeListener { evt ->
            when {
                evt.getPropertyName() == decryptString(-1684049090, 1684055306, -1684064044) -> {
                    (evt.getNewValue() as? String)?.also {
                        text = it
                    }
                }
                evt.getPropertyName() == decryptString(-1684049089, -1684077119, -1684064044) -> {
                    tooltipText = evt.getNewValue() as? String
                }
                evt.getPropertyName() == decryptString(-1684049092, -1684051909, -1684064044) -> {
                    (evt.getNewValue() as? Icon)?.also {
                        this@HostLabelDropdown.iconLabel.setIcon(it)
                    }
                }
                // The status key is matched by its toString form, since property change events
                // carry names as strings.
                evt.getPropertyName() == UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    (evt.getNewValue() as? StatusLabelUpdate)?.let { (status, message) ->
                        statusLabel.updateStatus(status, message)
                    }
                }
            }
        }
        // Evaluated before any mouse event, so myRollover is false and the state is NORMAL unless
        // the panel already owns focus; the named theme colour branch applies.
        background = getBackgroundColor()
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    /**
     * Forwards only for the one place string resolved here; in every other place, events on the
     * child labels are not passed on. The call reaches this panel's processMouseEvent with the
     * event unchanged, including its source and coordinates.
     */
    private fun fixHoveringOnMainToolbar(e: MouseEvent) {
        if (place != decryptString(-1740961660, 1740943032, -1740946588)) return
        processMouseEvent(e)
    }

    /**
     * Example: calling it with false twice removes hostLabel once, and a later true re-adds it.
     * Re-adding appends it at the end, which matches its original position after the icon and
     * status. No revalidate or repaint is done here.
     */
    fun updateShowState(shouldShow: Boolean) {
        if (!shouldShow) {
            if (_shouldShow) {
                remove(hostLabel)
            }
        }
        else {
            if (!_shouldShow) {
                add(hostLabel)
            }
        }
        _shouldShow = shouldShow
    }

    /**
     * In the old UI the shared look paints the background; in the new UI a rounded fill is drawn
     * only for non-NORMAL states.
     */
    override fun paintComponent(g: Graphics) {
        if (!ExperimentalUI.isNewUI()) {
            look.paintBackground(g, this)
        }
        else {
            paintBackgroundNewUi(g)
        }
    }

    /**
     * Returns early for NORMAL. PUSHED or POPPED with the host label hidden give a null colour and
     * nothing is drawn. Drawing uses a copy of the Graphics, so hints and colour do not leak to
     * later painting, and the copy is disposed in finally.
     */
    private fun paintBackgroundNewUi(g: Graphics) {
        if (getPopState() == ActionButtonComponent.NORMAL) return
        val rect = Rectangle(getSize())
        val color = getBackgroundColor() ?: return
        with((g.create() as Graphics2D)) {
            try {
                setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
                // The theme's hover arc is used as both the horizontal and vertical corner
                // diameter.
                val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().getFloat()
                setColor(color)
                fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
            }
            finally {
                dispose()
            }
        }
    }

    /**
     * In the old UI only the look is refreshed, and the panel's own UI delegate is not replaced.
     */
    override fun updateUI() {
        if (!ExperimentalUI.isNewUI()) {
            look?.updateUI()
            return
        }

        super.updateUI()
    }

    /**
     * With IDE help tooltips off, a plain Swing tooltip is set. Otherwise any earlier HelpTooltip
     * is disposed first so that at most one stays installed, and a null or empty description
     * leaves none.
     */
    private fun updateToolTipText(@Nls description: String?) {
        if (!UISettings.isIdeHelpTooltipEnabled()) {
            toolTipText = description
            return
        }
        HelpTooltip.dispose(this)
        if (!description.isNullOrEmpty()) {
            HelpTooltip().setDescription(description).installOn(this)
        }
    }

    /**
     * Returns false only for a left-button event without the meta modifier. Example: a right click
     * (BUTTON3) returns true, so press and release handling ignore it.
     */
    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        if (e.isMetaDown) {
            return true
        }
        if (e.getButton() == MouseEvent.BUTTON1) {
            return false
        }
        return true
    }

    /**
     * The event is built from this panel's data context, the shared presentation and the place,
     * with TOOLBAR as the UI kind. Nothing runs while the panel is disabled. If the callbacks
     * report the action as not performed, the click is not recorded and the toolbar is not
     * refreshed.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) return
        val result = (event.actionManager as ActionManagerEx)
                .performWithActionCallbacks(action, event) {
                    actionPerformed(event)
                }
        if (!result.isPerformed) return
        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        // After a performed action, the enclosing toolbar, if there is one, is asked to refresh
        // its actions asynchronously so presentations can change.
        val toolbar: ActionToolbar? = ActionToolbar.findToolbarBy(this)
        toolbar?.updateActionsAsync()
    }

    /**
     * Hides any help tooltip on this panel before delegating to the action.
     */
    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * Consumed events are ignored. Entering and exiting are tracked even while disabled, but press
     * and release need an enabled panel and a left click. Trace: enter gives POPPED, press gives
     * PUSHED, and release while still inside clears myMouseDown, runs performAction and returns to
     * POPPED. Releasing after moving out does not run the action.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return
        val skipPress = checkSkipPressForEvent(e)
        when (e.getID()) {
            MouseEvent.MOUSE_ENTERED -> {
                myRollover = true
                repaint()
            }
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
            MouseEvent.MOUSE_EXITED -> {
                myRollover = false
                repaint()
            }
        }
    }

    /**
     * The height is fixed to the toolbar's minimum button height whatever the labels need; only
     * the width follows the layout.
     */
    override fun getPreferredSize(): Dimension {
        return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
    }

    /**
     * PUSHED needs rollover, a held button and an enabled panel. When the panel is disabled, only
     * the focus or NORMAL state can result.
     */
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled) {
            return ActionButtonComponent.PUSHED
        }
        if (myRollover && isEnabled) {
            return ActionButtonComponent.POPPED
        }
        // 2 highlights the button while it owns the focus
        return if (isFocusOwner) 2 else ActionButtonComponent.NORMAL
    }

    /**
     * PUSHED and POPPED map to the header background for that state, or to null while hostLabel is
     * hidden. Every other state maps to a named theme colour, with the foreground colour as
     * fallback.
     */
    private fun getBackgroundColor(): Color? {
        val popState = this.getPopState()
        return when (popState) {
            ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> if (this._shouldShow) getHeaderBackgroundColor(this, getPopState()) else null
            else -> JBColor.namedColor(decryptString(1673934793, -1673925406, 1673952292), JBColor.foreground()) as Color
        }
    }

    companion object {
        // Encrypted string table, unpacked once when the class is loaded
        private val encryptedStrings: Array<String?> = arrayOfNulls(15)
        /**
         * A lazily filled cache: decryptString fills each slot on first use and returns the stored
         * string afterwards.
         */
        private val decryptedStrings: Array<String?> = arrayOfNulls(15)

        /**
         * The second call starts at the slot count returned by the first, so both runs fill
         * encryptedStrings in one sequence.
         */
        init {
            val count = unpackStrings("", 6, 8, 0)
            unpackStrings("", 11, 85, count)
        }

        /**
         * The mask repeats every 7 characters. Example: index 9 gives 9 % 7 = 2, which maps to 34;
         * index 6 falls to else and gives 8.
         */
        private fun tableMask(position: Int): Int = when (position % 7) {
            0 -> 22; 1 -> 30; 2 -> 34; 3 -> 86; 4 -> 8; 5 -> 2
            else -> 8
        }

        // Each segment is prefixed by its length, except the first one whose length is given
        private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
            var count = start
            var length = firstLength
            var position = 0
            while (true) {
                // Every character of a segment is XORed with key xor tableMask(index), and index
                // restarts at 0 for each segment.
                val chars = data.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (key xor tableMask(index))).toChar()
                    index++
                } while (index < chars.size)
                // Stored at the next free slot, which then advances.
                encryptedStrings[count++] = String(chars).intern()
                position += length
                // Ends once the data is used up and returns the next free slot, so a later call
                // can continue from there.
                if (position >= data.length) return count
                // The character after a segment holds the length of the next one as its code.
                length = data[position].code
                position++
            }
        }

        /**
         * Maps the first character's low byte to a subtraction offset. Only 0..254 are listed, so
         * 255 falls to else and yields 220.
         */
        private fun keyOffset(value: Int): Int = when (value) {
            0 -> 225; 1 -> 12; 2 -> 173; 3 -> 4; 4 -> 28; 5 -> 170; 6 -> 85; 7 -> 208; 8 -> 79; 9 -> 152
            10 -> 236; 11 -> 18; 12 -> 116; 13 -> 250; 14 -> 27; 15 -> 141; 16 -> 35; 17 -> 187; 18 -> 80; 19 -> 226
            20 -> 111; 21 -> 178; 22 -> 125; 23 -> 185; 24 -> 135; 25 -> 133; 26 -> 205; 27 -> 32; 28 -> 58; 29 -> 104
            30 -> 195; 31 -> 64; 32 -> 117; 33 -> 1; 34 -> 8; 35 -> 86; 36 -> 149; 37 -> 172; 38 -> 7; 39 -> 232
            40 -> 247; 41 -> 26; 42 -> 0; 43 -> 168; 44 -> 126; 45 -> 171; 46 -> 163; 47 -> 193; 48 -> 244; 49 -> 75
            50 -> 131; 51 -> 132; 52 -> 138; 53 -> 154; 54 -> 210; 55 -> 166; 56 -> 190; 57 -> 46; 58 -> 50; 59 -> 83
            60 -> 124; 61 -> 196; 62 -> 237; 63 -> 179; 64 -> 70; 65 -> 159; 66 -> 96; 67 -> 229; 68 -> 11; 69 -> 207
            70 -> 48; 71 -> 92; 72 -> 89; 73 -> 102; 74 -> 100; 75 -> 144; 76 -> 118; 77 -> 130; 78 -> 13; 79 -> 62
            80 -> 140; 81 -> 158; 82 -> 182; 83 -> 176; 84 -> 37; 85 -> 245; 86 -> 76; 87 -> 122; 88 -> 214; 89 -> 45
            90 -> 68; 91 -> 209; 92 -> 139; 93 -> 157; 94 -> 177; 95 -> 246; 96 -> 136; 97 -> 105; 98 -> 189; 99 -> 57
            100 -> 183; 101 -> 137; 102 -> 41; 103 -> 203; 104 -> 180; 105 -> 23; 106 -> 230; 107 -> 65; 108 -> 234; 109 -> 9
            110 -> 52; 111 -> 14; 112 -> 90; 113 -> 110; 114 -> 155; 115 -> 2; 116 -> 251; 117 -> 42; 118 -> 222; 119 -> 123
            120 -> 61; 121 -> 174; 122 -> 38; 123 -> 16; 124 -> 227; 125 -> 228; 126 -> 115; 127 -> 192; 128 -> 101; 129 -> 121
            130 -> 106; 131 -> 53; 132 -> 254; 133 -> 142; 134 -> 119; 135 -> 87; 136 -> 24; 137 -> 95; 138 -> 167; 139 -> 249
            140 -> 5; 141 -> 49; 142 -> 241; 143 -> 94; 144 -> 147; 145 -> 29; 146 -> 186; 147 -> 231; 148 -> 150; 149 -> 243
            150 -> 252; 151 -> 233; 152 -> 31; 153 -> 146; 154 -> 223; 155 -> 72; 156 -> 108; 157 -> 129; 158 -> 165; 159 -> 194
            160 -> 199; 161 -> 238; 162 -> 153; 163 -> 20; 164 -> 145; 165 -> 69; 166 -> 15; 167 -> 22; 168 -> 54; 169 -> 73
            170 -> 239; 171 -> 56; 172 -> 242; 173 -> 181; 174 -> 216; 175 -> 10; 176 -> 134; 177 -> 215; 178 -> 107; 179 -> 33
            180 -> 206; 181 -> 112; 182 -> 19; 183 -> 6; 184 -> 224; 185 -> 30; 186 -> 99; 187 -> 202; 188 -> 120; 189 -> 60
            190 -> 40; 191 -> 160; 192 -> 66; 193 -> 156; 194 -> 200; 195 -> 43; 196 -> 103; 197 -> 248; 198 -> 21; 199 -> 71
            200 -> 39; 201 -> 59; 202 -> 211; 203 -> 77; 204 -> 148; 205 -> 212; 206 -> 204; 207 -> 217; 208 -> 91; 209 -> 34
            210 -> 98; 211 -> 162; 212 -> 218; 213 -> 198; 214 -> 81; 215 -> 82; 216 -> 213; 217 -> 191; 218 -> 184; 219 -> 164
            220 -> 128; 221 -> 114; 222 -> 221; 223 -> 63; 224 -> 255; 225 -> 143; 226 -> 93; 227 -> 25; 228 -> 161; 229 -> 47
            230 -> 151; 231 -> 197; 232 -> 235; 233 -> 169; 234 -> 3; 235 -> 253; 236 -> 219; 237 -> 109; 238 -> 188; 239 -> 55
            240 -> 51; 241 -> 97; 242 -> 17; 243 -> 175; 244 -> 36; 245 -> 201; 246 -> 88; 247 -> 113; 248 -> 67; 249 -> 44
            250 -> 78; 251 -> 240; 252 -> 84; 253 -> 127; 254 -> 74
            else -> 220
        }

        /**
         * The slot index is the low 16 bits of id xor salt xor 0x4be6, and it must land inside the
         * 15-slot tables.
         */
        private fun decryptString(id: Int, seed: Int, salt: Int): String {
            val index = (id xor salt xor 0x4be6) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The offset depends only on the stored string's first character and is shared by
                // both keys.
                val offset = keyOffset(chars[0].code and 0xff)
                val mixed = seed xor salt
                // The even key comes from the low byte of seed xor salt, and the odd key from its
                // second byte. Each has the offset subtracted and is wrapped into 0..255. Example:
                // a low byte of 10 with offset 30 gives -20, plus 256, so 236.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 within 8 bits and XORed with the decoded character. Example:
                // 9 (00001001) rotates to 33 (00100001). Each key therefore depends on the earlier
                // output, so decoding must run in order from index 0.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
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
