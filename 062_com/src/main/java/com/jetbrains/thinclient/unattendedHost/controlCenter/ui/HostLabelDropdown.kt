/*
 * Renders a clickable toolbar panel made of an icon label, a status label and a truncated
 * host-name label, kept in sync with a Presentation through a property-change listener. Mouse
 * events on the panel drive rollover and pressed flags, and so do events on the child labels when
 * place matches a string-table entry. getPopState turns those flags into a button state, which
 * picks the background colour and how it is painted. A left-button release while the pointer is
 * over the panel runs the action through ActionUtil, records the click and refreshes the enclosing
 * toolbar. Property names, a registry key, a place and a colour key come from a string table that
 * the companion object unpacks once and decodes per slot on first use.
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
 * Button-like toolbar component showing an icon, a status and the host name; clicking it performs [action].
 */
internal class HostLabelDropdown(private val action: AnAction,
                                 private val place: String,
                                 private val presentation: Presentation) : JPanel(), ActionButtonComponent {

  /**
   * Whether hostLabel is currently attached; updateShowState compares against it so the label is
   * never added twice or removed when absent, and a false value makes getBackgroundColor return
   * null for non-hover states.
   */
  private var _shouldShow: Boolean = true

  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label first handles its own mouse events and then may hand the same event to the
   * panel, so hovering over a child can still update the panel's rollover state.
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
   * Used only for old-UI painting and updateUI; the new UI paints its own rounded background.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * Rollover is set by enter/exit events and pressed by left-button press/release; getPopState
   * combines them with isEnabled.
   */
  private var myRollover: Boolean = false
  private var myMouseDown: Boolean = false

  init {
    setLayout(BoxLayout(this, BoxLayout.X_AXIS))

    setOpaque(false)
    setBorder(BorderFactory.createEmptyBorder())

    // The new UI replaces the empty border with a 3-pixel top inset.
    if (ExperimentalUI.isNewUI()) {
      setBorder(JBUI.Borders.emptyTop(3))
    }

    setBackground(JBColor.PanelBackground)
    // The panel takes focus only while a screen reader is active, which is also the only way
    // getPopState can report SELECTED.
    setFocusable(ScreenReader.isActive())
    // Enabling mouse events makes Swing call processMouseEvent even though no MouseListener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // Initial values are copied from the presentation before the listener is attached, so the
    // panel is correct even if no property changes ever fire.
    presentation.getText()?.let { setText(it) }
    iconLabel.setIcon(presentation.getIcon())
    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (kind, status) ->
      statusLabel.updateStatus(kind, status)
    }

    // Listens to property changes in the presentation object.
    presentation.addPropertyChangeListener { e ->
      val propertyName = e.propertyName

      // The property name is compared with decoded string-table entries. A value of the wrong
      // type, for example a null text or icon, is ignored and leaves the current display
      // unchanged.
      if (propertyName == decryptString(1644312269, -1644321729, 127128381297375L.toInt())) {
        val text = e.newValue as? String
        if (text != null) setText(text)
        return@addPropertyChangeListener
      }

      if (propertyName == decryptString(1644312270, 1644324205, 127128381297375L.toInt())) {
        val icon = e.newValue as? Icon
        if (icon != null) iconLabel.setIcon(icon)
        return@addPropertyChangeListener
      }

      // Anything other than the two table entries and STATUS_KEY is ignored.
      if (UnattendedHostMenuLabelAction.STATUS_KEY.toString() != propertyName) return@addPropertyChangeListener
      val upd = e.newValue as? StatusLabelUpdate
      if (upd != null) {
        val (kind, status) = upd
        statusLabel.updateStatus(kind, status)
      }
    }

    // The fields above are already initialised here because Kotlin runs property initialisers in
    // declaration order before this block. With _shouldShow true and no rollover, the colour comes
    // from getHeaderBackgroundColor.
    setBackground(getBackgroundColor())

    // Children are added in the order icon, status, host along the horizontal BoxLayout.
    this.add(iconLabel)
    this.add(statusLabel)
    this.add(hostLabel)
  }

  fun getText(): String {
    return hostLabel.getText()
  }

  /**
   * The tooltip gets the full text while the label shows at most 22 characters. A 30-character
   * name is cut to its first 22 with an ellipsis appended, so getText returns the shortened form.
   */
  fun setText(text: String) {
    updateToolTipText(text)
    hostLabel.setText(StringUtil.first(text, 22, true))
  }

  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Forwarding from the child labels happens only for one place value; for any other place,
    // child events stay with the child.
    if (place != decryptString(-1764892985, -1764912092, 134774308862687L.toInt())) return

    processMouseEvent(e)
  }

  /**
   * Re-adding hostLabel appends it at the end, which is its original position because it was added
   * last.
   */
  fun updateShowState(shouldShow: Boolean) {
    when {
      shouldShow -> if (!_shouldShow) add(hostLabel)
      !shouldShow -> if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  /**
   * The old UI delegates background painting to the system look; children are painted afterwards
   * by JPanel as usual.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    val state = getPopState()
    // In the NORMAL state the new UI draws no background at all, so the transparent panel shows
    // its parent.
    if (state == ActionButtonComponent.NORMAL) return

    val rect = Rectangle(getSize())

    // A null colour, which happens for non-hover states while hostLabel is hidden, also skips
    // painting.
    val color = getBackgroundColor() ?: return

    // Painting goes through a copy of the Graphics, disposed in finally, so the rendering hints
    // and colour never leak into the caller's context.
    val g2 = g.create() as Graphics2D

    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      // The fill uses the toolbar button hover arc, so the corners match other main-toolbar
      // buttons.
      val hoverArc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.setColor(color)
      g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), hoverArc, hoverArc))
    }
    finally {
      g2.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    } else {
      // look is still null while the JPanel constructor calls updateUI()
      look?.updateUI()
    }
  }

  private fun updateToolTipText(@Nls tip: String) {
    // When the registry flag is off, a plain Swing tooltip with the full text is used for any
    // length.
    if (!Registry.`is`(decryptString(460619642, -460594261, 98789003385708L.toInt()))) {
      setToolTipText(tip)
      return
    }
    // Any previous HelpTooltip is removed first so repeated setText calls never stack tooltips.
    HelpTooltip.dispose(this)
    // Short texts get no HelpTooltip at all; for example, a 15-character name shows none, while a
    // 25-character one gets a HelpTooltip with the full text.
    if (tip.length <= 19) {
      return
    }
    if (!StringUtil.isNotEmpty(tip)) {
      return
    }
    HelpTooltip().setDescription(tip).installOn(this)
  }

  /**
   * Events with the meta modifier or from a non-left button do not press or fire the button, but
   * enter/exit still update rollover.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown()) return true

    return e.getButton() != MouseEvent.BUTTON1
  }

  /**
   * The action event is built from the mouse event with this component's data context, so the
   * action sees the same context as the toolbar.
   */
  private fun performAction(e: MouseEvent) {
    val event = AnActionEvent.createFromInputEvent(e, place, presentation, DataManager.getInstance().getDataContext(this), false, true)
    // The action's update is run once more; if it reports the action unavailable, for example
    // during indexing, nothing is performed or recorded.
    if (!ActionUtil.lastUpdateAndCheckDumb(action, event, false)) {
      return
    }
    if (!isEnabled) {
      return
    }
    // The action runs through ActionUtil so that the usual before and after callbacks fire around
    // actionPerformed.
    ActionUtil.performDumbAwareWithCallbacks(action, event) { actionPerformed(event) }
    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    // The enclosing toolbar, if there is one, is refreshed so its presentations reflect any change
    // the action made.
    ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
  }

  /**
   * The help tooltip is hidden before the action runs, so it does not stay over a popup the action
   * may open.
   */
  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * The panel's own mouse handling runs after Swing's listeners. A consumed event stops here, so
   * listeners can veto clicks.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)

    if (e.isConsumed()) return

    val skipPress = checkSkipPressForEvent(e)

    when (e.getID()) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) return
        if (!isEnabled) return
        // Setting the pressed flag and repainting lets getPopState report PUSHED while the button
        // is held.
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return
        if (!isEnabled) return
        myMouseDown = false
        // The action fires only if the release happens while the pointer is still over the panel;
        // dragging off and releasing cancels the click.
        if (myRollover) {
          performAction(e)
        }

        repaint()
      }
      // Leaving clears rollover but not myMouseDown, so a press that ends outside keeps that flag
      // until the next left-button release.
      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
      }
      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
      }
    }
  }

  /**
   * The width follows the layout of the three labels, and the height is pinned to the toolbar's
   * minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Rollover and enabled together give PUSHED if the mouse is down and POPPED otherwise. Without
   * rollover, focus gives SELECTED and anything else NORMAL; disabled hovering falls through to
   * the focus check.
   */
  override fun getPopState(): Int {
    if (myRollover) {
      if (myMouseDown && isEnabled()) return ActionButtonComponent.PUSHED
      if (isEnabled()) return ActionButtonComponent.POPPED
    }

    if (isFocusOwner()) return ActionButtonComponent.SELECTED

    return ActionButtonComponent.NORMAL
  }

  private fun getBackgroundColor(): Color? {
    // Hover and press use a named theme colour with the foreground as its fallback. Other states
    // use the header background, or null while hostLabel is hidden, which makes
    // paintBackgroundNewUi skip drawing.
    val color = when (getPopState()) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED ->
        JBColor.namedColor(decryptString(-212145225, -212167215, 127242488958883L.toInt()), JBColor.foreground())
      else -> if (!_shouldShow) return null else getHeaderBackgroundColor(this, getPopState())
    }

    return color
  }

  companion object {
    /**
     * Both tables have 17 slots; unpacking more than 17 chunks or decoding a slot outside 0..16
     * throws an ArrayIndexOutOfBoundsException.
     */
    private val encryptedStrings = arrayOfNulls<String>(17)
    private val decryptedStrings = arrayOfNulls<String>(17)

    init {
      // the string table is stored in two packed parts, each masked with its own key
      val count = unpackStrings("", 33, 0)
      unpackStrings("", 116, count)
    }

    /**
     * Splits [data] into chunks (the first one 6 chars long, every further one preceded by its length),
     * unmasks each chunk with [key] and stores it from index [start] on. Returns the next free index.
     */
    private fun unpackStrings(data: String, key: Int, start: Int): Int {
      // count is the next free table slot. The first chunk is 6 characters long, and every later
      // chunk's length is read from the character just before it.
      var count = start
      var pos = 0
      var length = 6
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // The mask cycles through seven values by position inside a chunk and is combined with
          // the per-part key before the XOR.
          val mask = when (j % 7) {
            0 -> 120
            1 -> 63
            2 -> 43
            3 -> 4
            4 -> 9
            5 -> 27
            else -> 11
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        pos += length
        // Unpacking ends as soon as the position reaches the end of the data, and the next free
        // slot is returned so the second part continues after the first.
        if (pos >= data.length) return count
        // A length character pointing past the end makes substring throw rather than read a short
        // chunk.
        length = data[pos].code
        pos++
      }
    }

    /** Decodes the table entry selected by [index] and [seed] with [key], caching the result. */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot is derived from index and seed, so different argument pairs can map to the same
      // entry.
      val slot = (index xor seed xor 0x241f) and 0xffff
      // Each slot is decoded once; later calls for that slot return the cached string whatever key
      // is passed.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character's low byte selects a shift that lowers both running keys below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 97; 1 -> 41; 2 -> 148; 3 -> 248; 4 -> 229; 5 -> 227; 6 -> 60; 7 -> 53
          8 -> 115; 9 -> 3; 10 -> 37; 11 -> 19; 12 -> 13; 13 -> 11; 14 -> 70; 15 -> 52
          16 -> 90; 17 -> 38; 18 -> 100; 19 -> 82; 20 -> 78; 21 -> 211; 22 -> 14; 23 -> 116
          24 -> 168; 25 -> 172; 26 -> 114; 27 -> 193; 28 -> 226; 29 -> 29; 30 -> 238; 31 -> 155
          32 -> 89; 33 -> 107; 34 -> 206; 35 -> 7; 36 -> 141; 37 -> 234; 38 -> 153; 39 -> 189
          40 -> 35; 41 -> 111; 42 -> 56; 43 -> 133; 44 -> 228; 45 -> 200; 46 -> 135; 47 -> 101
          48 -> 244; 49 -> 131; 50 -> 71; 51 -> 117; 52 -> 43; 53 -> 171; 54 -> 161; 55 -> 163
          56 -> 182; 57 -> 18; 58 -> 196; 59 -> 202; 60 -> 16; 61 -> 253; 62 -> 219; 63 -> 87
          64 -> 218; 65 -> 139; 66 -> 77; 67 -> 176; 68 -> 165; 69 -> 249; 70 -> 20; 71 -> 185
          72 -> 106; 73 -> 209; 74 -> 178; 75 -> 152; 76 -> 76; 77 -> 50; 78 -> 30; 79 -> 68
          80 -> 217; 81 -> 23; 82 -> 22; 83 -> 80; 84 -> 243; 85 -> 210; 86 -> 36; 87 -> 232
          88 -> 86; 89 -> 169; 90 -> 137; 91 -> 81; 92 -> 102; 93 -> 130; 94 -> 69; 95 -> 83
          96 -> 142; 97 -> 113; 98 -> 125; 99 -> 33; 100 -> 149; 101 -> 221; 102 -> 5; 103 -> 6
          104 -> 112; 105 -> 73; 106 -> 93; 107 -> 184; 108 -> 129; 109 -> 105; 110 -> 17; 111 -> 204
          112 -> 198; 113 -> 207; 114 -> 247; 115 -> 88; 116 -> 166; 117 -> 58; 118 -> 236; 119 -> 208
          120 -> 199; 121 -> 190; 122 -> 49; 123 -> 197; 124 -> 65; 125 -> 54; 126 -> 167; 127 -> 95
          128 -> 225; 129 -> 223; 130 -> 119; 131 -> 145; 132 -> 32; 133 -> 12; 134 -> 104; 135 -> 121
          136 -> 241; 137 -> 9; 138 -> 160; 139 -> 162; 140 -> 252; 141 -> 181; 142 -> 120; 143 -> 0
          144 -> 8; 145 -> 94; 146 -> 67; 147 -> 237; 148 -> 143; 149 -> 74; 150 -> 154; 151 -> 47
          152 -> 122; 153 -> 174; 154 -> 27; 155 -> 136; 156 -> 57; 157 -> 245; 158 -> 188; 159 -> 203
          160 -> 212; 161 -> 31; 162 -> 123; 163 -> 157; 164 -> 201; 165 -> 34; 166 -> 128; 167 -> 51
          168 -> 66; 169 -> 179; 170 -> 98; 171 -> 44; 172 -> 224; 173 -> 250; 174 -> 42; 175 -> 175
          176 -> 108; 177 -> 126; 178 -> 24; 179 -> 146; 180 -> 254; 181 -> 103; 182 -> 91; 183 -> 138
          184 -> 222; 185 -> 4; 186 -> 230; 187 -> 75; 188 -> 242; 189 -> 192; 190 -> 99; 191 -> 220
          192 -> 48; 193 -> 186; 194 -> 216; 195 -> 159; 196 -> 240; 197 -> 109; 198 -> 59; 199 -> 55
          200 -> 214; 201 -> 92; 202 -> 213; 203 -> 127; 204 -> 140; 205 -> 26; 206 -> 191; 207 -> 96
          208 -> 235; 209 -> 251; 210 -> 46; 211 -> 64; 212 -> 147; 213 -> 110; 214 -> 25; 215 -> 61
          216 -> 173; 217 -> 239; 218 -> 215; 219 -> 85; 220 -> 28; 221 -> 15; 222 -> 180; 223 -> 151
          224 -> 177; 225 -> 194; 226 -> 233; 227 -> 246; 228 -> 72; 229 -> 170; 230 -> 1; 231 -> 40
          232 -> 144; 233 -> 156; 234 -> 79; 235 -> 231; 236 -> 63; 237 -> 45; 238 -> 164; 239 -> 205
          240 -> 187; 241 -> 158; 242 -> 150; 243 -> 118; 244 -> 62; 245 -> 183; 246 -> 124; 247 -> 84
          248 -> 255; 249 -> 132; 250 -> 10; 251 -> 195; 252 -> 21; 253 -> 2; 254 -> 39
          else -> 134
        }
        // The even-position key starts from the low byte of key xor seed minus the shift, wrapped
        // into 0..255. For example, a low byte of 16 with a shift of 41 gives -25, which wraps to
        // 231.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key is built the same way from the second byte of key xor seed.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each use the key is rotated right by 3 within 8 bits and XORed with the
            // decoded character. For example, a key of 1 rotates to 32, so each output depends on
            // every earlier character at that parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded string is interned and cached so that comparisons and later lookups reuse a
        // single instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
