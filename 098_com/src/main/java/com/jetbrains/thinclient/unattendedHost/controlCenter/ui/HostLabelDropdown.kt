/*
 * Renders a clickable toolbar widget that shows an icon, a status label and a host name taken from
 * an action's Presentation, and runs that action on a left-click. The constructor copies the
 * presentation's text, icon and status into three child labels and keeps them in sync through a
 * property-change listener. Mouse events set two flags, rollover and mouse-down, which getPopState
 * turns into a button state; painting and the background colour are chosen from that state, and a
 * release while hovering calls performAction. A companion string table, decoded lazily and cached
 * per slot, supplies the property names, place value and colour key that the class compares
 * against.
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
import com.intellij.openapi.actionSystem.ex.ActionUtil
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

class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent  {
  private val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label forwards its own mouse events to the panel through fixHoveringOnMainToolbar,
   * so that hovering or clicking over a label can drive the panel's rollover and press state as
   * well.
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
   * Set on MOUSE_ENTERED and cleared on MOUSE_EXITED; a release only runs the action while this is
   * true.
   */
  private var myRollover = false
  /**
   * True between an accepted left-button press and its release; with myRollover it yields the
   * PUSHED state.
   */
  private var myMouseDown = false

  /**
   * Tracks whether hostLabel is currently attached, so updateShowState adds or removes it only on
   * a real change; it also decides whether a hovered or pushed widget gets a background at all.
   */
  private var _shouldShow: Boolean = true

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground

    // Keyboard focus is only taken when a screen reader is active, so getPopState can report
    // SELECTED only in that case.
    isFocusable = ScreenReader.isActive()

    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // Assigning through the text property also sets the tooltip and truncates the label, exactly
    // as later updates do.
    presentation.text?.let { text = it }
    iconLabel.setIcon(presentation.icon)

    // The status is stored on the presentation as a pair that is destructured into kind and status
    // before being applied.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, status) -> statusLabel.updateStatus(kind, status) }

    presentation.addPropertyChangeListener { evt ->
      val name = evt.getPropertyName()
      // The first two branches compare the property name with entries from the string table and
      // update the host text or the icon; a new value of the wrong type is ignored, and any other
      // name except STATUS_KEY returns without effect.
      if (name == decryptString(1485582945, -1485577137, 1485576824)) {
        val updText = evt.getNewValue() as? @Nls(capitalization = Nls.Capitalization.Sentence) String
        if (updText != null) text = updText
        return@addPropertyChangeListener
      }
      if (name == decryptString(1485582950, -1485597670, 1485576824)) {
        val updIcon = evt.getNewValue() as? Icon
        if (updIcon != null) iconLabel.setIcon(updIcon)
        return@addPropertyChangeListener
      }
      if (name != UnattendedHostMenuLabelAction.STATUS_KEY.toString()) return@addPropertyChangeListener

      val updStatus = evt.getNewValue() as? StatusLabelUpdate
      if (updStatus != null) {
        val (kind, status) = updStatus
        statusLabel.updateStatus(kind, status)
      }
    }

    // At this point both flags are false, so unless the panel owns focus the state is NORMAL and
    // the named colour from the string table is used.
    background = getBackgroundColor()

    // Child order fixes the left-to-right layout: icon, status, then host name, which
    // updateShowState relies on by removing and re-appending only the last label.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  var text: @Nls(capitalization = Nls.Capitalization.Sentence) String
    get() = hostLabel.getText()
    set(text) {
      updateToolTipText(text)
      // The label keeps at most 22 characters and marks the cut with an ellipsis, while the
      // tooltip gets the full text; a 30-character host name shows 22 characters on the label but
      // the whole name in the tooltip.
      hostLabel.setText(StringUtil.first(text, 22, true))
    }

  override fun getPreferredSize(): Dimension {
    // Width comes from the BoxLayout of the three labels; height is pinned to the toolbar's
    // minimum button height so the widget lines up with other toolbar buttons.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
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
   * Paints nothing in the NORMAL state or when getBackgroundColor returns null, which happens on
   * hover or press while the host label is hidden.
   */
  private fun paintBackgroundNewUi(g: Graphics) {
    if (getPopState() == ActionButtonComponent.NORMAL) return
    val bounds = Rectangle(getSize())
    val bg = getBackgroundColor() ?: return

    val groupBounds = bounds

    // Drawing on a copy of the Graphics keeps the antialiasing hints and colour from leaking into
    // the caller, and dispose in finally releases the copy even if filling throws.
    g.create().run {
      this as Graphics2D
      try {
        setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
        val f = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
        color = bg
        fill(RoundRectangle2D.Float(
          groupBounds.x.toFloat(),
          groupBounds.y.toFloat(),
          groupBounds.width.toFloat(),
          groupBounds.height.toFloat(), f, f))
      }
      finally {
        dispose()
      }
    }
  }

  override fun updateUI() {
    if (!ExperimentalUI.isNewUI()) {
      // look is still null while the JPanel constructor calls updateUI
      look?.updateUI()
    }
    else {
      // Only the new UI resets the panel's own UI delegate; the old UI refreshes just the button
      // look.
      super.updateUI()
    }
  }

  /**
   * With help tooltips switched off, a plain Swing tooltip is always set. Otherwise any earlier
   * HelpTooltip is removed first, and a new one is installed only for text longer than 19
   * characters, so a 15-character name gets none while a 20-character one does.
   */
  private fun updateToolTipText(description: @Nls String) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      setToolTipText(description)
      return
    }
    HelpTooltip.dispose(this)

    if (description.length <= 19) {
      return
    }

    if (StringUtil.isNotEmpty(description)) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  /**
   * Returns true when the meta modifier is down or the button is not the first one, so such
   * presses and releases neither arm nor trigger the action.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown()) {
      return true
    }
    //noinspection SimplifiableIfStatement
    return if (e.getButton() != MouseEvent.BUTTON1) {
      true
    }
    else false
  }

  /**
   * Refreshes the presentation through the last update and stops if that check fails, then stops
   * if the panel is disabled. Otherwise it runs the action wrapped in the action-system callbacks,
   * records a click statistic only for mouse input, and finally asks the enclosing toolbar, if
   * there is one, to update its actions at once.
   */
  private fun performAction(e: MouseEvent?) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!ActionUtil.lastUpdateAndCheckDumb(action, event, false)) {
      return
    }
    if (!isEnabled) {
      return
    }
    ActionUtil.performDumbAwareWithCallbacks(action, event, Runnable { actionPerformed(event) })
    if (event.getInputEvent() is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.getDataContext())
    }
    val toolbar = ActionToolbar.findToolbarBy(this)
    if (toolbar != null) {
      toolbar.updateActionsImmediately()
    }
  }

  private fun actionPerformed(event: AnActionEvent) {
    // The tooltip is hidden before the action runs, so it does not stay over whatever the action
    // opens.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // An event consumed by a listener is not used for rollover or press handling.
    if (e.isConsumed()) return

    val skipPress = checkSkipPressForEvent(e)
    when (e.getID()) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) return
        if (!isEnabled) return
        myMouseDown = true
        repaint()
      }
      // Releasing after dragging off the widget leaves myRollover false, so the press is cancelled
      // without running the action.
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return
        if (!isEnabled) return
        myMouseDown = false
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      // Enter and exit update rollover for every button and even when disabled, while press and
      // release honour both the skip check and isEnabled.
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
   * Evaluated in priority order: with rollover and mouse down while enabled the state is PUSHED;
   * rollover alone while enabled is POPPED; otherwise SELECTED if focused, else NORMAL.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) {
      return ActionButtonComponent.PUSHED
    }
    if (myRollover && isEnabled) {
      return ActionButtonComponent.POPPED
    }
    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }

  /**
   * Forwarding happens only when place equals the value from the string table; elsewhere child
   * labels keep their events to themselves.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decryptString(-2113659627, 2113641748, -2113653503)) return

    processMouseEvent(e)
  }

  /**
   * Repeated calls with the same value do nothing, so hostLabel is never added twice; re-adding
   * puts it back last, its original position.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) add(hostLabel)
    }
    else {
      if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  /**
   * Hover and push use the header background for the current state, or null when the host label is
   * hidden; every other state uses a named theme colour with the foreground colour as fallback.
   */
  private fun getBackgroundColor(): Color? {
    return when(getPopState()) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED ->
        if (_shouldShow) getHeaderBackgroundColor(this@HostLabelDropdown, getPopState()) else null
      else -> JBColor.namedColor(decryptString(1774390890, 1774404413, 1774397042), JBColor.foreground())
    }
  }

  companion object {
    /**
     * Filled once in the companion initializer with 13 entries and indexed by the slot that
     * decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache with one entry per slot, so each entry is decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed string chunks into the encrypted string table
    init {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 6
      var chunkKey = 54
      var lastPart = false
      var pos = -1
      while (true) {
        // Each chunk's characters are XORed with chunkKey combined with a mask that repeats every
        // seven positions; the character after a chunk gives the next chunk's length.
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 54
            1 -> 78
            2 -> 107
            3 -> 82
            4 -> 2
            5 -> 30
            else -> 81
          }
          chars[j] = (chars[j].code xor (chunkKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        // A second data segment with its own chunk length and key is read after the first, and
        // lastPart ends the loop once that segment is used up.
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 4
        chunkKey = 59
        lastPart = true
        pos = -1
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(13)
    }

    // Decrypts and caches an entry of the encrypted string table
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The three arguments never address the table directly; the slot is index XOR key XOR a
      // fixed constant, kept to 16 bits, and must fall within the 13 entries.
      val slot = (index xor key xor 0x2812) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded character selects a shift from a fixed 256-entry table; seed XOR key
        // gives two bytes, each reduced by that shift modulo 256, seeding separate keys for even
        // and odd positions.
        val shift = when (chars[0].code and 0xff) {
          0 -> 220
          1 -> 243
          2 -> 233
          3 -> 223
          4 -> 123
          5 -> 52
          6 -> 20
          7 -> 50
          8 -> 139
          9 -> 84
          10 -> 210
          11 -> 127
          12 -> 187
          13 -> 156
          14 -> 221
          15 -> 113
          16 -> 239
          17 -> 183
          18 -> 116
          19 -> 213
          20 -> 230
          21 -> 80
          22 -> 131
          23 -> 124
          24 -> 128
          25 -> 88
          26 -> 6
          27 -> 185
          28 -> 46
          29 -> 247
          30 -> 167
          31 -> 82
          32 -> 161
          33 -> 104
          34 -> 27
          35 -> 216
          36 -> 162
          37 -> 188
          38 -> 61
          39 -> 246
          40 -> 11
          41 -> 141
          42 -> 120
          43 -> 225
          44 -> 176
          45 -> 234
          46 -> 208
          47 -> 237
          48 -> 157
          49 -> 232
          50 -> 102
          51 -> 190
          52 -> 34
          53 -> 3
          54 -> 1
          55 -> 15
          56 -> 135
          57 -> 106
          58 -> 163
          59 -> 57
          60 -> 189
          61 -> 155
          62 -> 181
          63 -> 253
          64 -> 38
          65 -> 99
          66 -> 226
          67 -> 142
          68 -> 22
          69 -> 26
          70 -> 143
          71 -> 12
          72 -> 224
          73 -> 54
          74 -> 169
          75 -> 174
          76 -> 130
          77 -> 206
          78 -> 165
          79 -> 144
          80 -> 114
          81 -> 28
          82 -> 83
          83 -> 218
          84 -> 193
          85 -> 211
          86 -> 7
          87 -> 242
          88 -> 0
          89 -> 154
          90 -> 98
          91 -> 30
          92 -> 255
          93 -> 192
          94 -> 152
          95 -> 217
          96 -> 186
          97 -> 81
          98 -> 241
          99 -> 219
          100 -> 110
          101 -> 229
          102 -> 138
          103 -> 108
          104 -> 100
          105 -> 201
          106 -> 199
          107 -> 205
          108 -> 75
          109 -> 69
          110 -> 198
          111 -> 92
          112 -> 126
          113 -> 184
          114 -> 24
          115 -> 60
          116 -> 55
          117 -> 9
          118 -> 56
          119 -> 68
          120 -> 37
          121 -> 214
          122 -> 168
          123 -> 146
          124 -> 252
          125 -> 63
          126 -> 78
          127 -> 79
          128 -> 58
          129 -> 66
          130 -> 244
          131 -> 76
          132 -> 18
          133 -> 240
          134 -> 160
          135 -> 64
          136 -> 96
          137 -> 40
          138 -> 172
          139 -> 2
          140 -> 227
          141 -> 10
          142 -> 107
          143 -> 36
          144 -> 65
          145 -> 179
          146 -> 177
          147 -> 151
          148 -> 71
          149 -> 145
          150 -> 97
          151 -> 215
          152 -> 166
          153 -> 115
          154 -> 119
          155 -> 231
          156 -> 13
          157 -> 90
          158 -> 35
          159 -> 249
          160 -> 19
          161 -> 117
          162 -> 235
          163 -> 33
          164 -> 4
          165 -> 16
          166 -> 74
          167 -> 103
          168 -> 209
          169 -> 8
          170 -> 95
          171 -> 44
          172 -> 159
          173 -> 204
          174 -> 133
          175 -> 182
          176 -> 121
          177 -> 153
          178 -> 197
          179 -> 150
          180 -> 129
          181 -> 87
          182 -> 164
          183 -> 200
          184 -> 248
          185 -> 140
          186 -> 254
          187 -> 171
          188 -> 250
          189 -> 73
          190 -> 195
          191 -> 89
          192 -> 94
          193 -> 238
          194 -> 43
          195 -> 136
          196 -> 85
          197 -> 149
          198 -> 91
          199 -> 67
          200 -> 191
          201 -> 194
          202 -> 21
          203 -> 222
          204 -> 134
          205 -> 212
          206 -> 158
          207 -> 202
          208 -> 132
          209 -> 178
          210 -> 101
          211 -> 45
          212 -> 236
          213 -> 42
          214 -> 48
          215 -> 47
          216 -> 180
          217 -> 147
          218 -> 70
          219 -> 109
          220 -> 62
          221 -> 148
          222 -> 23
          223 -> 39
          224 -> 53
          225 -> 105
          226 -> 14
          227 -> 86
          228 -> 25
          229 -> 118
          230 -> 207
          231 -> 170
          232 -> 49
          233 -> 77
          234 -> 93
          235 -> 228
          236 -> 122
          237 -> 203
          238 -> 173
          239 -> 32
          240 -> 5
          241 -> 245
          242 -> 112
          243 -> 72
          244 -> 137
          245 -> 17
          246 -> 111
          247 -> 196
          248 -> 41
          249 -> 125
          250 -> 51
          251 -> 251
          252 -> 175
          253 -> 29
          254 -> 59
          else -> 31
        }
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character is decoded, its key is rotated right by three bits within a
            // byte and mixed with the decoded character, so every output character depends on all
            // earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning makes repeated lookups return the same String instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
