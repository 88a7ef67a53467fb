/*
 * A toolbar widget that shows an icon, a status label and a host label side by side and behaves
 * like a clickable action button. The Presentation it is built with drives its content: the init
 * block copies the current text, status and icon, and a property-change listener keeps the labels
 * in sync afterwards. Mouse events update rollover and pressed flags. getPopState turns those
 * flags into a button state, which both painting and getBackgroundColor read. A left-button
 * release while hovered runs the action through the action manager. Keys compared against place
 * and property names come from a table that the companion object decodes on demand and caches.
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

@Suppress("IncorrectParentDisposable")
internal class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) :
  JPanel(), ActionButtonComponent {

  /**
   * Tracks whether hostLabel is currently a child. updateShowState compares against it so the
   * label is only added or removed on an actual change, and getBackgroundColor drops the hover
   * fill while it is false.
   */
  private var _shouldShow: Boolean = true
  val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label overrides processMouseEvent and calls fixHoveringOnMainToolbar, so events
   * landing on a label can also reach the panel's rollover and press handling.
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
   * Together with isEnabled and focus, these flags are the only inputs to getPopState. A press
   * sets myMouseDown, and the action fires only if the release arrives while myRollover is still
   * true.
   */
  private var myRollover: Boolean = false
  private var myMouseDown: Boolean = false

  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * Reading returns the label's plain Swing tooltip, but writing goes through updateToolTipText,
   * which may install a HelpTooltip on the panel instead, so the getter need not return what was
   * last set.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Returns early unless place equals one decoded key, so forwarding happens for that single
    // place only.
    if (place != decodeString(-235008510 + -(-12074).toChar().code, -235008510 + -(-26295).toChar().code, 116423443421093L.toInt())) return

    // forward the child label's mouse event to this panel
    this.processMouseEvent(e)
  }

  /**
   * Only the shown-to-hidden and hidden-to-shown transitions touch the children, so calling true
   * twice never adds hostLabel twice. Re-adding appends it last, which matches its position from
   * init.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (!shouldShow && _shouldShow) {
      this.remove(hostLabel)
    }
    else if (shouldShow && !_shouldShow) {
      this.add(hostLabel)
    }
    _shouldShow = shouldShow
  }

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)

    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // Focusable only while a screen reader is active. Since isFocusOwner needs focusability,
    // getPopState can only reach POPPED in that case.
    isFocusable = ScreenReader.isActive()
    // Enabling the mask makes processMouseEvent receive mouse events even though no MouseListener
    // is registered.
    enableEvents(MouseEvent.MOUSE_EVENT_MASK)

    presentation.addPropertyChangeListener { e: PropertyChangeEvent ->
      @Suppress("SENSELESS_COMPARISON")
      when (e.propertyName) {
        decodeString(1911131670 - (-28662).toChar().code, 1911131670 - (-27753).toChar().code, 81451670885519L.toInt()) -> (e.newValue as? String)?.let {
          text = it
        }

        // Unlike the other branches there is no safe call here, so a null or non-String value
        // passes null on, and updateToolTipText treats that as clearing the tooltip.
        decodeString(1911131670 - (-28663).toChar().code, 1911131670 - (-19754).toChar().code, 81451670885519L.toInt()) -> (e.newValue as? String).let {
          tooltipText = it
        }

        decodeString(1911131670 - (-28664).toChar().code, 1911000600 + (-3018).toChar().code, 81451670885519L.toInt()) -> {
          (e.newValue as? Icon)?.let { icon ->
            iconLabel.setIcon(icon)
          }
        }

        // The status key is matched by its toString form, because the presentation reports
        // property names as strings.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (e.newValue as? StatusLabelUpdate)?.let { (status, notificationText) ->
            statusLabel.updateStatus(status, notificationText)
          }
        }
      }
    }
    // Only existing values are copied here. Later changes arrive through the listener above.
    if (presentation.text != null) {
      text = presentation.text
    }

    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (status, text) ->
      statusLabel.updateStatus(status, text)
    }

    iconLabel.setIcon(presentation.icon)

    // At construction the pop state is not pushed or selected, so this takes the named-colour
    // branch of getBackgroundColor.
    background = getBackgroundColor()

    // The order of the add calls fixes the left-to-right order under the X_AXIS BoxLayout.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    }
    else {
      look.paintBackground(g, this)
    }
  }
  
  /**
   * Paints nothing in the NORMAL state, and nothing when getBackgroundColor returns null (hovered
   * while hostLabel is hidden). Drawing on a copy that is disposed in finally keeps the rendering
   * hints off the caller's Graphics.
   */
  private fun paintBackgroundNewUi(g: Graphics) {
    if (getPopState() == ActionButtonComponent.NORMAL) return
    val r = Rectangle(size)
    val bg = getBackgroundColor() ?: return
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                          RenderingHints.VALUE_STROKE_NORMALIZE)
      val arcSize = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.color = bg
      g2.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arcSize, arcSize))
    }
    finally {
      g2.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super<JPanel>.updateUI() // simple UI reset
      return
    }
    look?.updateUI()
  }

  /**
   * With help tooltips off, the plain Swing tooltip is set directly. Otherwise any previous
   * HelpTooltip is disposed first so repeated updates do not stack, and a new one is installed
   * only for non-empty text, so null or "" simply leaves none.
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
   * True means ignore the press. For example, a right click (BUTTON3) or any click with meta down
   * returns true.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true
    return e.button != MouseEvent.BUTTON1
  }

  /**
   * The event is built from this panel's data context and presentation. performWithActionCallbacks
   * wraps actionPerformed, and when the action reports it was not performed, neither the click
   * statistics nor the toolbar refresh happen. The refresh asks the enclosing toolbar, if any, to
   * update its actions asynchronously.
   */
  private fun performAction(e: MouseEvent) {
    val context = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
    if (isEnabled) {
      val manager = event.actionManager as ActionManagerEx
      val result = manager.performWithActionCallbacks(action, event) {
        actionPerformed(event)
      }
      if (!result.isPerformed) {
        return
      }
      if (event.inputEvent is MouseEvent) {
        ToolbarClicksCollector.record(action, place, e, event.dataContext)
      }
      ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
    }
  }

  private fun actionPerformed(event: AnActionEvent) {
    // Hides the tooltip before running the action, so it does not stay visible while the action
    // runs.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * super runs first so that registered listeners can consume the event and stop button handling.
   * Pressing, dragging off (which clears myRollover) and releasing outside cancels the click.
   * Enter and exit update hover regardless of button or enabled state.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) return

    val checkForSkip = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (checkForSkip) return
        if (!isEnabled) return
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (checkForSkip) return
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
    // Width follows the children, while height is pinned to the toolbar's minimum button height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * The order sets precedence. Hovered, pressed and enabled gives PUSHED. Hovered and enabled
   * gives SELECTED. A disabled or unhovered panel gives POPPED only when it owns focus, and NORMAL
   * otherwise.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) {
      return ActionButtonComponent.PUSHED
    }
    else if (myRollover && isEnabled) {
      return ActionButtonComponent.SELECTED
    }
    else {
      return if (isFocusOwner) ActionButtonComponent.POPPED else ActionButtonComponent.NORMAL
    }
  }

  /**
   * PUSHED and SELECTED use the header hover colour, or null while hostLabel is hidden. Every
   * other state falls back to a named theme colour, defaulting to the foreground colour.
   * paintBackgroundNewUi skips NORMAL, so the fallback is painted there only for POPPED.
   */
  private fun getBackgroundColor(): Color? {
    return when (getPopState()) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.SELECTED -> if (_shouldShow) getHeaderBackgroundColor(this, getPopState()) else null
      else -> {
        JBColor.namedColor(decodeString(265941030 + (-26191).toChar().code, -265941030 + -(-24949).toChar().code, 127766953108307L.toInt()),
                           JBColor.foreground())
      }
    }
  }

  private companion object {
    /**
     * encodedStrings holds the 15 raw entries. decodedStrings is a cache of the same size, filled
     * lazily by decodeString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // The count returned by the first call is the start of the second, so the two batches fill
      // consecutive slots.
      count = decodeChunks("", 6, 68, strings, count)
      decodeChunks("", 11, 118, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Splits a length-prefixed blob into chunks and unmasks each one into the target table.
    private fun decodeChunks(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var index = -1
      // Each pass unmasks one chunk, XORing every char with the key and a mask that cycles through
      // seven values by position. The char right after a chunk gives the next chunk's length, and
      // the loop returns the next free slot once the index reaches the blob's end.
      while (true) {
        index++
        val chars = blob.substring(index, index + length).toCharArray()
        var position = 0
        do {
          val mask = when (position % 7) {
            0 -> 81
            1 -> 45
            2 -> 94
            3 -> 24
            4 -> 35
            5 -> 126
            else -> 9
          }
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
          position++
        } while (position < chars.size)
        target[count++] = String(chars).intern()
        index += length
        if (index >= blob.length) return count
        length = blob[index].code
      }
    }

    /**
     * Maps the low byte of an entry's first char to a subtraction offset. Codes outside 0 to 254
     * fall through to the default.
     */
    private fun keyOffset(code: Int): Int {
      return when (code) {
        0 -> 89; 1 -> 36; 2 -> 76; 3 -> 52; 4 -> 38; 5 -> 234; 6 -> 80; 7 -> 68
        8 -> 105; 9 -> 216; 10 -> 121; 11 -> 156; 12 -> 101; 13 -> 244; 14 -> 15; 15 -> 251
        16 -> 17; 17 -> 90; 18 -> 11; 19 -> 25; 20 -> 122; 21 -> 224; 22 -> 69; 23 -> 6
        24 -> 24; 25 -> 157; 26 -> 51; 27 -> 125; 28 -> 208; 29 -> 232; 30 -> 187; 31 -> 120
        32 -> 43; 33 -> 142; 34 -> 97; 35 -> 8; 36 -> 145; 37 -> 133; 38 -> 82; 39 -> 139
        40 -> 26; 41 -> 141; 42 -> 110; 43 -> 58; 44 -> 23; 45 -> 12; 46 -> 144; 47 -> 235
        48 -> 96; 49 -> 88; 50 -> 243; 51 -> 5; 52 -> 116; 53 -> 99; 54 -> 64; 55 -> 184
        56 -> 160; 57 -> 140; 58 -> 85; 59 -> 21; 60 -> 238; 61 -> 111; 62 -> 193; 63 -> 227
        64 -> 27; 65 -> 48; 66 -> 138; 67 -> 46; 68 -> 132; 69 -> 171; 70 -> 252; 71 -> 40
        72 -> 180; 73 -> 92; 74 -> 253; 75 -> 183; 76 -> 75; 77 -> 117; 78 -> 108; 79 -> 189
        80 -> 255; 81 -> 237; 82 -> 228; 83 -> 248; 84 -> 9; 85 -> 147; 86 -> 236; 87 -> 37
        88 -> 16; 89 -> 60; 90 -> 188; 91 -> 192; 92 -> 119; 93 -> 71; 94 -> 206; 95 -> 218
        96 -> 241; 97 -> 219; 98 -> 65; 99 -> 81; 100 -> 95; 101 -> 172; 102 -> 176; 103 -> 113
        104 -> 57; 105 -> 103; 106 -> 39; 107 -> 28; 108 -> 198; 109 -> 33; 110 -> 55; 111 -> 7
        112 -> 2; 113 -> 127; 114 -> 0; 115 -> 134; 116 -> 131; 117 -> 233; 118 -> 35; 119 -> 45
        120 -> 109; 121 -> 72; 122 -> 86; 123 -> 54; 124 -> 207; 125 -> 4; 126 -> 94; 127 -> 77
        128 -> 62; 129 -> 210; 130 -> 118; 131 -> 104; 132 -> 98; 133 -> 165; 134 -> 169; 135 -> 239
        136 -> 146; 137 -> 84; 138 -> 212; 139 -> 93; 140 -> 29; 141 -> 203; 142 -> 229; 143 -> 126
        144 -> 182; 145 -> 42; 146 -> 154; 147 -> 185; 148 -> 223; 149 -> 196; 150 -> 221; 151 -> 179
        152 -> 166; 153 -> 194; 154 -> 190; 155 -> 149; 156 -> 19; 157 -> 214; 158 -> 148; 159 -> 220
        160 -> 67; 161 -> 106; 162 -> 213; 163 -> 199; 164 -> 135; 165 -> 18; 166 -> 246; 167 -> 245
        168 -> 201; 169 -> 205; 170 -> 159; 171 -> 129; 172 -> 168; 173 -> 13; 174 -> 254; 175 -> 61
        176 -> 79; 177 -> 87; 178 -> 250; 179 -> 14; 180 -> 83; 181 -> 161; 182 -> 249; 183 -> 59
        184 -> 217; 185 -> 151; 186 -> 20; 187 -> 74; 188 -> 158; 189 -> 78; 190 -> 164; 191 -> 47
        192 -> 150; 193 -> 222; 194 -> 136; 195 -> 102; 196 -> 107; 197 -> 215; 198 -> 209; 199 -> 49
        200 -> 70; 201 -> 100; 202 -> 114; 203 -> 30; 204 -> 204; 205 -> 231; 206 -> 152; 207 -> 195
        208 -> 162; 209 -> 32; 210 -> 63; 211 -> 128; 212 -> 200; 213 -> 153; 214 -> 167; 215 -> 56
        216 -> 66; 217 -> 91; 218 -> 247; 219 -> 10; 220 -> 181; 221 -> 163; 222 -> 226; 223 -> 31
        224 -> 44; 225 -> 112; 226 -> 175; 227 -> 53; 228 -> 230; 229 -> 240; 230 -> 115; 231 -> 143
        232 -> 170; 233 -> 186; 234 -> 225; 235 -> 242; 236 -> 174; 237 -> 191; 238 -> 34; 239 -> 137
        240 -> 123; 241 -> 41; 242 -> 211; 243 -> 22; 244 -> 173; 245 -> 1; 246 -> 73; 247 -> 50
        248 -> 197; 249 -> 178; 250 -> 177; 251 -> 3; 252 -> 202; 253 -> 155; 254 -> 130
        else -> 124
      }
    }

    // Decodes a string of the encoded table once and caches the result.
    fun decodeString(selector: Int, seed: Int, mask: Int): String {
      // The three values are XORed and the result is cut to 16 bits. For example, if selector xor
      // mask equals 0x2a8f, the index is 0.
      val index = (selector xor mask xor 0x2a8f) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val offset = keyOffset(chars[0].code and 0xff)
        val mixed = seed xor mask
        // Both keys are wrapped back into 0 to 255. For example, a low byte of 10 with an offset
        // of 89 gives -79, which becomes 177.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated by three
        // bits, XORed with the decoded char and cut to a byte, so every key depends on the text
        // before it and chars must be processed in order.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code and 0xff
          }
        }
        // Storing the interned result means later calls with the same index skip decoding and
        // return the same instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

}
