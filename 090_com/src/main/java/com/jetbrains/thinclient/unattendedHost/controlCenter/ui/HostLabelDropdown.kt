/*
 * Renders an action's presentation as a toolbar dropdown of an icon label, a status label and a
 * host label laid out left to right, and runs the action on a left click. The presentation is read
 * once at construction and then followed through a property change listener that updates the three
 * labels. Mouse events set the rollover and pressed flags, which getPopState turns into a state
 * number that drives both the painted background and backgroundColor. Property names and the
 * toolbar place are compared against strings that decodeString builds at run time from tables
 * filled once in the companion initializer.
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
import javax.swing.JPanel

/**
 * The panel itself acts as the button: as an ActionButtonComponent it reports a pop state to
 * toolbar looks, and it keeps the action, place and presentation for building the event on click.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {

    /**
     * Tracks whether hostLabel is currently a child, so updateShowState adds or removes it only on
     * a real change and backgroundColor can return null while it is hidden.
     */
    private var _shouldShow = true

    @Suppress("UnstableApiUsage")
    val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

    /**
     * Each child label handles its own mouse event first, then passes it to the panel through
     * fixHoveringOnMainToolbar.
     */
    private val iconLabel = object : JBLabel(AllIcons.Debugger.Console) {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }
    private val hostLabel = object : JBLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }

    private var text: String
        get() = hostLabel.text
        set(value) {
            hostLabel.text = value
        }

    /**
     * Writes go through updateToolTipText, which picks between a help tooltip and a plain Swing
     * tooltip on the panel.
     */
    private var tooltipText: String?
        get() = hostLabel.toolTipText
        set(value) {
            updateToolTipText(value)
        }

    private val statusLabel = object : StatusLabel() {
        override fun processMouseEvent(e: MouseEvent) {
            super.processMouseEvent(e)
            fixHoveringOnMainToolbar(e)
        }
    }

    private val look = ActionButtonLook.SYSTEM_LOOK

    /**
     * Set while the pointer is over the panel; a release only runs the action while this is true.
     */
    private var myRollover = false
    private var myMouseDown = false

    init {
        layout = BoxLayout(this, BoxLayout.X_AXIS)

        isOpaque = false
        border = BorderFactory.createEmptyBorder()

        if (ExperimentalUI.isNewUI()) {
            @Suppress("DialogTitleCapitalization")
            border = JBUI.Borders.emptyTop(3)
        }
        background = JBColor.PanelBackground
        // Without a screen reader the panel cannot take focus, so getPopState never reaches state
        // 2 through focus ownership.
        isFocusable = ScreenReader.isActive()
        // Enabled explicitly so processMouseEvent receives mouse events even with no listener
        // registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK)

        presentation.text?.let {
            text = it
        }

        iconLabel.icon = presentation.icon

        presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let {
            val (kind, statusText) = it
            statusLabel.updateStatus(kind, statusText)
        }

        // Changes are matched by property name; a null or wrongly typed text, icon or status is
        // ignored, while a null tooltip is passed on and clears the tooltip.
        presentation.addPropertyChangeListener {
            // toInt keeps only the low 32 bits of the long; the result is the salt shared by the
            // three decodeString calls below.
            val salt = 127492723782613L.toInt()
            when (it.propertyName) {
                decodeString(914563151, 914561928, salt) -> {
                    text = it.newValue as? String ?: return@addPropertyChangeListener
                }
                decodeString(914563150, 914570239, salt) -> {
                    tooltipText = it.newValue as? String
                }
                decodeString(914563149, 914570071, salt) -> {
                    iconLabel.setIcon(it.newValue as? Icon ?: return@addPropertyChangeListener)
                }
                UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
                    val statusData = it.newValue as? StatusLabelUpdate ?: return@addPropertyChangeListener
                    val (kind, statusText) = statusData
                    statusLabel.updateStatus(kind, statusText)
                }
            }
        }

        // Set once at construction, before any mouse flag is set, so this takes the non-hover
        // branch of backgroundColor.
        background = backgroundColor

        // Child order sets the on-screen order; hostLabel is last, so updateShowState can remove
        // and re-append it without reordering the others.
        add(iconLabel)
        add(statusLabel)
        add(hostLabel)
    }

    // Child labels forward their mouse events here so the dropdown reacts as a whole
    internal fun fixHoveringOnMainToolbar(e: MouseEvent){
        // Forwarded events are handled only when the place equals one decoded constant; elsewhere
        // a child's events stay with the child and hovering a label leaves the panel's state
        // unchanged.
        if (place != decodeString(-1058643029, 1058636505, 37575610232891L.toInt()))
            return
        processMouseEvent(e)
    }

    /**
     * Example: calling with false twice removes hostLabel once; the second call sees _shouldShow
     * already false and only rewrites the flag.
     */
    fun updateShowState(shouldShow: Boolean) {
        if(shouldShow) {
            if(!_shouldShow) {
                add(hostLabel)
            }
        } else {
            if(_shouldShow) {
                remove(hostLabel)
            }
        }

        _shouldShow = shouldShow
    }

    override fun paintComponent(g: Graphics) {
        if (ExperimentalUI.isNewUI()) {
            paintBackgroundNewUi(g)
        }
        else {
            look.paintBackground(g, this)
        }
    }

    @Suppress("UseJBColor", "UnstableApiUsage")
    private fun paintBackgroundNewUi(g: Graphics) {
        // Idle state 0 paints nothing, and since the panel is not opaque it stays transparent.
        if(getPopState() == 0)
            return

        val rect = Rectangle(size)
        // backgroundColor is null when not hovered while hostLabel is hidden, which also skips
        // painting.
        val color : Color = backgroundColor ?: return

        (g.create() as Graphics2D).run {
            // Hints are set on a copy of the Graphics so they do not leak to other painting;
            // finally disposes the copy even if fill throws.
            try {
                setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
                val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
                this.color = color
                fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
            }
            finally {
                dispose()
            }
        }
    }

    /**
     * JPanel's constructor calls updateUI before this class's properties are initialized, so look
     * can still be null here and the safe call covers that.
     */
    override fun updateUI() {
        if (!ExperimentalUI.isNewUI()) {
            look?.updateUI()
        } else {
            super.updateUI()
        }
    }

    private fun updateToolTipText(@Nls description: String?) {
        if (UISettings.isIdeHelpTooltipEnabled()) {
            // The old help tooltip is disposed first so repeated updates do not stack; a null or
            // empty description leaves none installed.
            HelpTooltip.dispose(this)
            if (!description.isNullOrEmpty()) {
                HelpTooltip().setDescription(description).installOn(this)
            }
        } else {
            toolTipText = description
        }
    }

    private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
        return e.isMetaDown || e.button != MouseEvent.BUTTON1
    }

    /**
     * The event is built from this panel's data context, presentation and place, then the action
     * runs inside the action manager's callbacks.
     */
    private fun performAction(e: MouseEvent) {
        val dataContext = DataManager.getInstance().getDataContext(this)
        val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
        if (!isEnabled) return
        val actionManager = event.actionManager as ActionManagerEx
        val result = actionManager.performWithActionCallbacks(action, event) {
            actionPerformed(event)
        }
        // Usage is recorded and the enclosing toolbar refreshed only when the manager reports the
        // action as performed.
        if (!result.isPerformed) return

        if (event.inputEvent is MouseEvent) {
            ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }
        val toolbar = ActionToolbar.findToolbarBy(this)
        toolbar?.updateActionsAsync()
    }

    private fun actionPerformed(event: AnActionEvent) {
        HelpTooltip.hide(this)
        action.actionPerformed(event)
    }

    /**
     * Example: pressing then releasing over the panel sets and clears myMouseDown and, with
     * myRollover still true, runs performAction; releasing after the pointer left runs nothing.
     */
    override fun processMouseEvent(e: MouseEvent) {
        super.processMouseEvent(e)
        if (e.isConsumed) return
        // Only an unmodified primary-button press counts; meta-down or other buttons are skipped
        // on both press and release.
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
                if (myRollover) performAction(e)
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
     * Width comes from the box layout of the labels; height is fixed to the toolbar's default
     * minimum button height.
     */
    override fun getPreferredSize(): Dimension =
        Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)

    /**
     * Returns -1 while pressed under the pointer, 1 while hovered, 2 while focused, otherwise 0;
     * the first two need the panel enabled, focus does not.
     */
    override fun getPopState(): Int {
        if (myRollover && myMouseDown && isEnabled) return -1
        if (myRollover && isEnabled) return 1
        if (isFocusOwner) return 2
        return 0
    }

    /**
     * States -1 and 1 use a theme named color falling back to the foreground color; other states
     * use the header background, or null while hostLabel is hidden.
     */
    private val backgroundColor : Color?
        get() {
            return when (getPopState()) {
                -1,
                1 -> JBColor.namedColor(
                    decodeString(-1723390350, -1723372219, 30333630625263L.toInt()),
                    JBColor.foreground())
                else -> if (!_shouldShow) null else getHeaderBackgroundColor(this, getPopState())
            }
        }

    companion object {
        /**
         * Per-character masks for unpackChunks, chosen by index modulo 7 and combined with the
         * call's key.
         */
        private val chunkMasks = intArrayOf(127, 56, 28, 80, 36, 33, 41)

        private val decodedStrings = arrayOfNulls<String>(15)

        private val decodedCache = arrayOfNulls<String>(15)

        /**
         * Indexed by the low byte of a stored string's first character, giving the amount
         * subtracted from both starting keys in decodeString.
         */
        private val shiftTable = intArrayOf(45, 214, 106, 46, 51, 164, 28, 133, 6, 5, 168, 92, 185, 18, 150, 50, 47, 109, 234, 215, 122, 177, 251, 193, 252, 0, 227, 149, 246, 189, 105, 200, 207, 13, 7, 179, 153, 70, 22, 34, 226, 183, 141, 26, 113, 247, 225, 157, 99, 223, 203, 59, 210, 53, 233, 20, 61, 140, 80, 130, 129, 107, 253, 244, 173, 90, 170, 57, 237, 120, 14, 175, 143, 178, 32, 79, 229, 49, 202, 67, 9, 23, 68, 245, 232, 165, 199, 231, 48, 154, 230, 145, 104, 212, 31, 152, 41, 217, 221, 83, 242, 147, 204, 117, 3, 37, 148, 123, 213, 91, 82, 248, 201, 162, 30, 211, 75, 174, 40, 180, 97, 10, 25, 63, 224, 128, 108, 241, 66, 21, 166, 86, 254, 196, 85, 12, 218, 191, 156, 239, 127, 65, 74, 176, 39, 216, 255, 219, 172, 250, 35, 60, 16, 135, 151, 131, 136, 38, 87, 110, 126, 24, 119, 103, 56, 78, 160, 155, 114, 88, 76, 159, 190, 93, 243, 208, 188, 192, 142, 144, 112, 72, 182, 169, 101, 163, 2, 102, 36, 54, 228, 17, 55, 42, 4, 77, 138, 98, 89, 121, 11, 33, 222, 249, 235, 240, 181, 29, 111, 184, 44, 96, 116, 167, 195, 187, 1, 161, 134, 64, 205, 43, 220, 124, 69, 15, 81, 194, 27, 198, 209, 58, 197, 132, 139, 73, 62, 19, 118, 137, 238, 115, 125, 8, 52, 84, 146, 95, 171, 158, 186, 100, 71, 206, 236, 94)

        /**
         * The first call fills slots from 0 and returns the next free slot, which the second call
         * uses as its start so the two sets do not overlap.
         */
        init {
            val count = unpackChunks("", 6, 25, 0)
            unpackChunks("", 11, 48, count)
        }

        // Splits a length-prefixed blob into chunks, unmasks each one and stores it from the given slot on
        private fun unpackChunks(packed: String, firstLength: Int, key: Int, start: Int): Int {
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                val chars = packed.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    chars[index] = (chars[index].code xor (key xor chunkMasks[index % 7])).toChar()
                }
                decodedStrings[count++] = String(chars).intern()
                position += length
                if (position >= packed.length) return count
                // After the first chunk, each chunk's length is read from the character just
                // before it.
                length = packed[position].code
                position++
            }
        }

        // Resolves an encrypted string constant, caching the result
        private fun decodeString(selector: Int, seed: Int, salt: Int): String {
            val index = (selector xor salt xor 0x1396) and 0xFFFF
            if (decodedCache[index] == null) {
                val charArray = decodedStrings[index]!!.toCharArray()
                // The shift depends on stored data, the first character's low byte, rather than on
                // the arguments.
                val shift = shiftTable[charArray[0].code and 0xFF]
                val mixed = seed xor salt
                // seed xor salt gives two key bytes: the low byte starts the even-position key,
                // the next byte the odd-position key, each reduced by the shift and wrapped into
                // 0..255. Example: low byte 16 with shift 40 gives -24, which becomes 232.
                var evenKey = (mixed and 0xFF) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
                if (oddKey < 0) oddKey += 256

                for (position in charArray.indices) {
                    if (position % 2 == 0) {
                        charArray[position] = (charArray[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 bits within a byte and mixed with the
                        // character just decoded, so each even position depends on all earlier
                        // ones; odd positions keep their own chain the same way.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor charArray[position].code) and 0xFF
                    } else {
                        charArray[position] = (charArray[position].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor charArray[position].code) and 0xFF
                    }
                }
                // Cached per index, so later calls skip decoding and return the same interned
                // instance.
                decodedCache[index] = String(charArray).intern()
            }

            return decodedCache[index]!!
        }
    }
}
