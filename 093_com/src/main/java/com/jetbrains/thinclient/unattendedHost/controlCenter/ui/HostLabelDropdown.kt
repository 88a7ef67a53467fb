/*
 * A clickable toolbar-style panel that shows an icon, a status label and a host label side by
 * side, and runs a given AnAction when clicked. Initial text, icon and status are read from the
 * Presentation at construction, and a property-change listener keeps them in sync afterwards.
 * Mouse events on the panel and its child labels set the myRollover and myMouseDown flags.
 * getPopState turns those flags into a button state, which picks the background drawn in
 * paintComponent. A release while hovered calls performAction, which runs the action, records the
 * click and asks the enclosing toolbar to refresh.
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

class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {
  /**
   * Tracks whether hostLabel is currently attached. updateShowState compares against it so the
   * label is added or removed at most once per change, and getBackgroundColor returns null for
   * hover states while it is false.
   */
  private var _shouldShow: Boolean = true

  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label passes its own mouse events to fixHoveringOnMainToolbar, which may forward
   * them to the panel's processMouseEvent so that hovering a child can count as hovering the
   * panel.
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

  companion object {
    // Encoded string table; entries are decoded lazily on first lookup.
    private val encryptedStrings: Array<String?>
    /**
     * Cache with the same 15 slots as encryptedStrings; a filled slot lets decryptString return at
     * once.
     */
    private val decryptedStrings = arrayOfNulls<String>(15)

    /**
     * The first call fills slots from 0 and returns the next free index, and the second call
     * appends its entries after that index.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      val count = unpackStrings("", 6, 110, strings, 0)
      unpackStrings("", 11, 5, strings, count)
      encryptedStrings = strings
    }

    /**
     * Cycles through seven constants by position modulo 7; unpackStrings combines the result with
     * its key by XOR.
     */
    private fun packedKey(position: Int): Int = when (position % 7) {
      0 -> 72
      1 -> 5
      2 -> 47
      3 -> 9
      4 -> 94
      5 -> 80
      else -> 87
    }

    // Splits a length-prefixed packed string into entries, each unmasked with the given key.
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first entry's length is firstLength; after each entry, the next char's code gives the
      // next length. Positions restart at 0 for every entry, and the loop stops once offset
      // reaches the end. It returns the next free slot in target.
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (key xor packedKey(position))).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    /**
     * Only the low byte of a char is passed in, so inputs fall in 0..255; 0..254 map through the
     * table and 255 takes the else branch.
     */
    private fun tableKey(index: Int): Int = when (index) {
      0 -> 116; 1 -> 71; 2 -> 214; 3 -> 189; 4 -> 32; 5 -> 137; 6 -> 104; 7 -> 249
      8 -> 89; 9 -> 211; 10 -> 227; 11 -> 109; 12 -> 140; 13 -> 43; 14 -> 128; 15 -> 231
      16 -> 222; 17 -> 6; 18 -> 175; 19 -> 164; 20 -> 254; 21 -> 205; 22 -> 82; 23 -> 60
      24 -> 26; 25 -> 35; 26 -> 39; 27 -> 105; 28 -> 98; 29 -> 161; 30 -> 145; 31 -> 144
      32 -> 183; 33 -> 185; 34 -> 94; 35 -> 29; 36 -> 78; 37 -> 80; 38 -> 103; 39 -> 27
      40 -> 188; 41 -> 196; 42 -> 11; 43 -> 41; 44 -> 53; 45 -> 186; 46 -> 92; 47 -> 146
      48 -> 220; 49 -> 45; 50 -> 119; 51 -> 123; 52 -> 247; 53 -> 153; 54 -> 44; 55 -> 255
      56 -> 28; 57 -> 149; 58 -> 5; 59 -> 172; 60 -> 236; 61 -> 96; 62 -> 85; 63 -> 50
      64 -> 177; 65 -> 155; 66 -> 234; 67 -> 102; 68 -> 176; 69 -> 228; 70 -> 147; 71 -> 245
      72 -> 62; 73 -> 88; 74 -> 40; 75 -> 202; 76 -> 73; 77 -> 180; 78 -> 134; 79 -> 130
      80 -> 70; 81 -> 21; 82 -> 125; 83 -> 95; 84 -> 47; 85 -> 207; 86 -> 173; 87 -> 148
      88 -> 54; 89 -> 101; 90 -> 38; 91 -> 199; 92 -> 75; 93 -> 143; 94 -> 126; 95 -> 225
      96 -> 243; 97 -> 31; 98 -> 34; 99 -> 18; 100 -> 151; 101 -> 133; 102 -> 158; 103 -> 230
      104 -> 3; 105 -> 74; 106 -> 206; 107 -> 19; 108 -> 127; 109 -> 100; 110 -> 162; 111 -> 219
      112 -> 138; 113 -> 118; 114 -> 108; 115 -> 59; 116 -> 7; 117 -> 250; 118 -> 201; 119 -> 10
      120 -> 122; 121 -> 68; 122 -> 67; 123 -> 93; 124 -> 242; 125 -> 16; 126 -> 159; 127 -> 23
      128 -> 171; 129 -> 209; 130 -> 64; 131 -> 248; 132 -> 229; 133 -> 200; 134 -> 37; 135 -> 208
      136 -> 55; 137 -> 203; 138 -> 194; 139 -> 110; 140 -> 15; 141 -> 169; 142 -> 152; 143 -> 14
      144 -> 79; 145 -> 17; 146 -> 72; 147 -> 232; 148 -> 238; 149 -> 235; 150 -> 241; 151 -> 129
      152 -> 121; 153 -> 224; 154 -> 111; 155 -> 179; 156 -> 84; 157 -> 91; 158 -> 63; 159 -> 4
      160 -> 49; 161 -> 157; 162 -> 33; 163 -> 174; 164 -> 253; 165 -> 83; 166 -> 160; 167 -> 131
      168 -> 156; 169 -> 190; 170 -> 24; 171 -> 58; 172 -> 187; 173 -> 216; 174 -> 113; 175 -> 46
      176 -> 215; 177 -> 97; 178 -> 237; 179 -> 139; 180 -> 150; 181 -> 184; 182 -> 223; 183 -> 115
      184 -> 170; 185 -> 195; 186 -> 163; 187 -> 233; 188 -> 240; 189 -> 124; 190 -> 168; 191 -> 135
      192 -> 132; 193 -> 217; 194 -> 136; 195 -> 25; 196 -> 212; 197 -> 117; 198 -> 0; 199 -> 166
      200 -> 106; 201 -> 76; 202 -> 221; 203 -> 107; 204 -> 112; 205 -> 56; 206 -> 114; 207 -> 61
      208 -> 2; 209 -> 8; 210 -> 181; 211 -> 226; 212 -> 239; 213 -> 12; 214 -> 52; 215 -> 141
      216 -> 90; 217 -> 9; 218 -> 165; 219 -> 51; 220 -> 244; 221 -> 36; 222 -> 192; 223 -> 57
      224 -> 66; 225 -> 204; 226 -> 154; 227 -> 198; 228 -> 69; 229 -> 252; 230 -> 13; 231 -> 77
      232 -> 99; 233 -> 48; 234 -> 30; 235 -> 20; 236 -> 86; 237 -> 1; 238 -> 65; 239 -> 120
      240 -> 197; 241 -> 210; 242 -> 191; 243 -> 193; 244 -> 87; 245 -> 42; 246 -> 213; 247 -> 218
      248 -> 167; 249 -> 22; 250 -> 142; 251 -> 81; 252 -> 178; 253 -> 251; 254 -> 246
      else -> 182
    }

    /**
     * The slot index is slot xor salt xor 0x7b0, cut to 16 bits, and must land in 0..14. The first
     * encoded char picks a base from tableKey. The low byte of seed xor salt, minus base modulo
     * 256, becomes the even-position key, and the second byte becomes the odd-position key. For
     * example, low byte 10 with base 30 gives -20 + 256 = 236.
     */
    private fun decryptString(slot: Int, seed: Int, salt: Int): String {
      val index = (slot xor salt xor 0x7b0) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val base = tableKey(chars[0].code and 0xff)
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. Each key is updated from the char it just
      // decoded, so every output char depends on the earlier chars of the same parity.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and then XORs in the decoded char; for example, key 1
          // rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Stores the result in the cache, so later calls with the same slot skip decoding.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()

    // Under the new UI, the empty border is replaced by one with a 3-pixel top inset.
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }

    background = JBColor.PanelBackground

    // The panel is focusable only with a screen reader active, so only then can getPopState report
    // SELECTED through isFocusOwner.
    isFocusable = ScreenReader.isActive()

    // Enables mouse events so processMouseEvent receives them even when no listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // The presentation is read once here; the listener below handles later changes.
    presentation.text?.let { text = it }
    iconLabel.icon = presentation.icon

    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (kind, statusText) ->
      statusLabel.updateStatus(kind, statusText)
    }

    // Compares each property name with strings from the table, checking the branches in order.
    // Values of an unexpected type are ignored by the safe casts, except for the tooltip, where a
    // non-String clears it.
    presentation.addPropertyChangeListener { evt ->
      val salt = 104580705537354L.toInt()
      when (evt.propertyName) {
        decryptString(-1748120842, 1748136278, salt) -> {
          (evt.newValue as? String)?.let { text = it }
        }
        decryptString(-1748120841, 1748123295, salt) -> {
          tooltipText = evt.newValue as? String
        }
        decryptString(-1748120844, -1748118609, salt) -> {
          (evt.newValue as? Icon)?.let { iconLabel.icon = it }
        }
        // The status update arrives under the key's toString() as its property name.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (evt.newValue as? StatusLabelUpdate)?.let { (kind, statusText) ->
            statusLabel.updateStatus(kind, statusText)
          }
        }
      }
    }

    // At construction no hover has happened, so this takes the named-color branch of
    // getBackgroundColor.
    background = getBackgroundColor()
    // Children are laid out left to right in add order. hostLabel goes last, so when
    // updateShowState adds it back it returns to the same place.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * The setter goes through updateToolTipText, which chooses between a HelpTooltip and a plain
   * tooltip on the panel.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Forwards a child's event to the panel only when place equals a string from the table;
   * otherwise the child keeps the event.
   */
  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == decryptString(1747700384, -1747689503, 22142304111894L.toInt())) {
      processMouseEvent(e)
    }
  }

  /**
   * Safe to call repeatedly with the same value, because the change is made only when the value
   * differs from _shouldShow.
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
   * The old UI delegates to the system button look; the new UI draws its own rounded shape. super
   * is not called, and the panel is not opaque.
   */
  override fun paintComponent(g: Graphics) {
    when {
      !ExperimentalUI.isNewUI() -> {
        look.paintBackground(g, this)
      }
      else -> {
        paintBackgroundNewUi(g)
      }
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // Nothing is drawn in the NORMAL state. A null color, from hovering while hostLabel is hidden,
    // also skips drawing.
    if (getPopState() == ActionButtonComponent.NORMAL) return
    val r = Rectangle(size)
    val color = getBackgroundColor() ?: return

    // Works on a copy of the Graphics so that the rendering hints and color do not leak to later
    // painting; the copy is disposed in finally.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

      g2d.color = color
      g2d.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
    } finally {
      g2d.dispose()
    }
  }

  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * JPanel's constructor calls updateUI before Kotlin initializes look, so look can still be null
   * here, which is why the safe call is needed.
   */
  override fun updateUI() {
    when {
      ExperimentalUI.isNewUI() -> super.updateUI()
      else -> look?.updateUI()
    }
  }

  /**
   * With IDE help tooltips enabled, any installed HelpTooltip is removed and a new one is
   * installed only for non-empty text. Otherwise the plain Swing tooltip is set and the method
   * returns.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (UISettings.isIdeHelpTooltipEnabled()) {
      HelpTooltip.dispose(this)
    } else {
      toolTipText = description
      return
    }
    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  /**
   * Only a primary-button event without Meta down counts as a press or release.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }

    return e.button != MouseEvent.BUTTON1
  }

  /**
   * myRollover is set by enter and exit events, and myMouseDown by press and release; getPopState
   * reads both.
   */
  private var myRollover: Boolean = false
  private var myMouseDown: Boolean = false

  /**
   * The event is built from the component's data context before the enabled check. If the action
   * manager reports the action as not performed, the click is not recorded and the toolbar is not
   * refreshed.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)

    if (!isEnabled) {
      return
    }

    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }
    if (!result.isPerformed) {
      return
    }
    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    // Refreshes the enclosing toolbar's actions, if the panel is inside a toolbar.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    // Hides any help tooltip before the action runs.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * super runs first so that listeners can consume the event. Press and release ignore skipped
   * buttons and disabled state, while enter and exit always update hover. For example, press, move
   * out, then release: exit clears myRollover, so the release does not perform the action.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) {
      return
    }

    val skip = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skip) return
        if (!isEnabled) {
          return
        }
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skip) return
        if (!isEnabled) {
          return
        }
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
   * The width comes from the layout; the height is fixed to the toolbar's minimum button height.
   */
  override fun getPreferredSize(): Dimension = Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)

  /**
   * Hovered and enabled gives PUSHED while the mouse is down and POPPED otherwise. Outside hover,
   * focus gives SELECTED; everything else is NORMAL.
   */
  override fun getPopState(): Int {
    if (myRollover && isEnabled) {
      return if (myMouseDown) ActionButtonComponent.PUSHED else ActionButtonComponent.POPPED
    }
    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }

  /**
   * Hover states use the header background color, or null while hostLabel is hidden. All other
   * states use a named theme color from the table, falling back to the foreground color.
   */
  private fun getBackgroundColor(): Color? {
    return when (getPopState()) {
      ActionButtonComponent.POPPED, ActionButtonComponent.PUSHED -> {
        val show = _shouldShow
        when {
          !show -> null
          else -> getHeaderBackgroundColor(this, getPopState())
        }
      }
      else -> JBColor.namedColor(decryptString(1049650585, 1049648220, 30220439544354L.toInt()), JBColor.foreground())
    }
  }
}
