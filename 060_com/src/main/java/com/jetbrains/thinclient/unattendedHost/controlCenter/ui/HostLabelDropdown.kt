/*
 * Renders a toolbar-style dropdown that lays out an icon, a status label and a host label from
 * left to right, and runs the wrapped AnAction when it is clicked with the primary button. The
 * Presentation supplies the initial text, icon and status in init, and a property listener keeps
 * the child labels in sync afterwards. Mouse events set the rollover and pressed flags, and
 * getPopState turns them into a state code that both painting and background colour selection
 * read. In the new UI the rounded fill is painted only for a non-zero state; the classic UI paints
 * through ActionButtonLook. Property names and the place compared here come from a packed string
 * table that the companion object decodes lazily.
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

class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {
  /**
   * True while hostLabel is attached to the panel. While it is false, getBackgroundColor returns
   * null for the hover states, which suppresses the new-UI fill.
   */
  private var _shouldShow: Boolean = true
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  private val iconLabel = IconLabel(this, AllIcons.Debugger.Console)
  private val hostLabel = HostLabel(this)
  /**
   * Forwards each mouse event the status label receives to fixHoveringOnMainToolbar after the
   * label's own handling, so the pointer over that child can update the dropdown's rollover and
   * pressed flags.
   */
  private val statusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }

  private val look = ActionButtonLook.SYSTEM_LOOK

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    // In the new UI, a 3-pixel top inset replaces the empty border set just above.
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The component can take focus only while a screen reader is active, so state 2 of getPopState
    // (focus owner) is reachable only in that mode.
    isFocusable = ScreenReader.isActive()
    // No mouse listener is registered, so without this mask AWT would not route mouse events to
    // processMouseEvent.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    if (presentation.text != null) {
      text = presentation.text
    }
    iconLabel.icon = presentation.getIcon()
    // The status client property is destructured into a kind and a text, the same shape the
    // listener below handles for later updates.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, text) -> statusLabel.updateStatus(kind, text) }

    presentation.addPropertyChangeListener {
      // toInt keeps only the low 32 bits of the long literal; the result is the key that
      // decryptString uses for each property name compared below.
      val stringKey = 57476934123349L.toInt()
      // Each branch matches one decoded property name. Safe casts drop values of the wrong type,
      // except in the tooltip branch, where a non-string value clears the tooltip by passing null.
      when (it.propertyName) {
        decryptString(-1681759170 - 10135, -1681759170 - 8597, stringKey) -> (it.newValue as? String)?.let { text = it }

        decryptString(-1681759170 - 10136, 1681759170 + 888, stringKey) -> tooltipText = it.newValue as? @Nls String

        decryptString(-1681759170 - 10137, 1681759170 + 13246, stringKey) -> (it.newValue as? Icon)?.let { icon -> iconLabel.setIcon(icon) }

        // Status updates are matched by the key's string form, because property change events
        // carry the name as a String.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (it.newValue as? StatusLabelUpdate)?.let { (kind, text) -> statusLabel.updateStatus(kind, text) }
      }
    }

    // During construction the panel is neither hovered, pressed nor focused, so getPopState
    // returns 0 and this call takes the named-colour branch.
    background = getBackgroundColor()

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
   * Reads come straight from the host label, but writes go through updateToolTipText, which may
   * install a HelpTooltip on this panel instead of a plain tooltip.
   */
  private var tooltipText: @Nls String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  /**
   * The child's event is replayed through this panel's processMouseEvent only when place equals
   * the decoded table string. Entered and exited events from the child then toggle myRollover here
   * as well.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == decryptString(712365450 - 51885, 712365450 - 53926, 90983874857253L.toInt())) {
      processMouseEvent(e)
    }
  }

  /**
   * Adds or removes hostLabel only on a real transition, so repeated calls never duplicate or
   * fail. For example, false, false, true removes the label once and adds it once, back at the end
   * of the row where init placed it.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) {
        add(hostLabel)
      }
    }
    else {
      if (_shouldShow) {
        remove(hostLabel)
      }
    }
    _shouldShow = shouldShow
  }

  override fun paintComponent(g: Graphics) {
    if (!ExperimentalUI.isNewUI()) {
      look.paintBackground(g, this)
      return
    }
    paintBackgroundNewUi(g)
  }

  /**
   * Skips painting for state 0, and whenever getBackgroundColor returns null, which happens on
   * hover after the host label has been hidden.
   */
  private fun paintBackgroundNewUi(g: Graphics) {
    val state = getPopState()
    if (state == 0) {
      return
    }
    val rect = Rectangle(size)
    val borderColor = getBackgroundColor() ?: return

    // Paints on a copy of the Graphics so the hints and colour do not leak into later painting;
    // finally disposes the copy even if fill throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.color = borderColor
      g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc,
                                     arc))
    }
    finally {
      g2.dispose()
    }
  }

  override fun updateUI() {
    if (!ExperimentalUI.isNewUI()) {
      // look is still null while the JPanel constructor runs
      look?.updateUI()
      return
    }

    super.updateUI()
  }

  /**
   * With help tooltips disabled, a plain Swing tooltip is set. Otherwise any installed HelpTooltip
   * is disposed first, so at most one stays attached, and a null or empty description leaves none.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      setToolTipText(description)
      return
    }

    HelpTooltip.dispose(this)
    if (description.isNullOrEmpty()) return
    HelpTooltip().setDescription(description).installOn(this)
  }

  /**
   * True for meta-modified clicks or any button other than the primary one; such presses and
   * releases neither change myMouseDown nor run the action.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean = e.isMetaDown || e.button != MouseEvent.BUTTON1

  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    // The event carries the live presentation, ActionUiKind.TOOLBAR and the original mouse event,
    // which the click collector below reads.
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)

    if (!isEnabled) return

    val manager = event.actionManager as ActionManagerEx
    // Wraps the call in the action manager's callbacks; the returned result decides whether the
    // statistics and the toolbar refresh run.
    val result = manager.performWithActionCallbacks(action, event) { actionPerformed(event) }

    if (result.isPerformed) {
      if (event.inputEvent is MouseEvent) {
        ToolbarClicksCollector.record(action, place, e, event.dataContext)
      }

      // Once the action has been performed, the enclosing toolbar, if there is one, refreshes its
      // actions asynchronously.
      val toolbar = ActionToolbar.findToolbarBy(this)
      toolbar?.updateActionsAsync()
    }
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * The superclass runs first so that listeners can consume the event; a consumed event leaves
   * both flags unchanged.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) {
      return
    }
    val skipPress = checkSkipPressForEvent(e)

    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) return

        if (!isEnabled) return
        myMouseDown = true
        repaint()
        return
      }

      // The action fires only if the pointer is still over the component at release. Pressing,
      // dragging out (EXITED clears myRollover) and releasing leaves it unrun but still clears
      // myMouseDown.
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return

        if (!isEnabled) return
        myMouseDown = false
        if (myRollover) {
          performAction(e)
        }
        repaint()
        return
      }

      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
        return
      }

      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
        return
      }
    }
  }

  /**
   * The width follows the BoxLayout of the children, while the height is pinned to the toolbar's
   * minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  private var myRollover = false
  /**
   * Returns -1 when hovered and pressed, 1 when only hovered, 2 when focused and 0 otherwise. The
   * first two also require the component to be enabled, so a disabled but focused dropdown reports
   * 2.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) {
      return -1
    }
    else if (myRollover && isEnabled) {
      return 1
    }
    else if (isFocusOwner) {
      return 2
    }
    return 0
  }

  private var myMouseDown = false
  /**
   * Pressed and hovered states take the header background for the current state, or null while the
   * host label is hidden. Every other state uses a theme colour named by a table string, with the
   * foreground colour as the default.
   */
  private fun getBackgroundColor(): Color? {
    val popState = getPopState()
    return if (popState == -1 || popState == 1) {
      if (!_shouldShow) null else getHeaderBackgroundColor(this, getPopState())
    } else {
      JBColor.namedColor(decryptString(-1939573860 + 39997, 1939573860 - 36801, 79875446311980L.toInt()), JBColor.foreground())
    }
  }

  companion object {
    /**
     * Holds the unpacked entries. decryptString caches each decoded entry at the same index in
     * decryptedStrings, so both arrays have 15 slots.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the packed string table: every chunk is XOR-masked and stored in order
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 6
      var offset = -1
      var mask = 84
      var lastBlock = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The salt cycles through seven values by position; for example, index 8 gives 8 % 7 = 1
          // and salt 10. Each char is XORed with mask xor salt.
          val salt = when (index % 7) {
            0 -> 27
            1 -> 10
            2 -> 89
            3 -> 120
            4 -> 21
            5 -> 43
            else -> 3
          }
          chars[index] = (chars[index].code xor (mask xor salt)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // After a chunk, the char at the new offset gives the next chunk's length, and offset++
        // then skips past it. When a block is exhausted, the state resets once for a second block
        // with a different mask, and lastBlock ends the loop after that block.
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastBlock) break
        data = ""
        dataLength = "".length
        chunkLength = 11
        offset = -1
        mask = 106
        lastBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a constant; only results below 15 address
      // a table entry.
      val slot = (index xor key xor 0xffff83fe.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first char selects the shift, so both starting keys depend
        // on that entry's own first char.
        val shift = when (chars[0].code and 0xff) {
          0 -> 170
          1 -> 46
          2 -> 23
          3 -> 18
          4 -> 34
          5 -> 209
          6 -> 236
          7 -> 169
          8 -> 84
          9 -> 201
          10 -> 200
          11 -> 179
          12 -> 226
          13 -> 152
          14 -> 253
          15 -> 42
          16 -> 89
          17 -> 19
          18 -> 149
          19 -> 185
          20 -> 37
          21 -> 153
          22 -> 2
          23 -> 220
          24 -> 217
          25 -> 106
          26 -> 192
          27 -> 118
          28 -> 64
          29 -> 160
          30 -> 132
          31 -> 57
          32 -> 156
          33 -> 159
          34 -> 246
          35 -> 224
          36 -> 30
          37 -> 0
          38 -> 74
          39 -> 213
          40 -> 92
          41 -> 117
          42 -> 228
          43 -> 105
          44 -> 237
          45 -> 235
          46 -> 229
          47 -> 219
          48 -> 241
          49 -> 197
          50 -> 17
          51 -> 154
          52 -> 216
          53 -> 102
          54 -> 164
          55 -> 101
          56 -> 69
          57 -> 77
          58 -> 15
          59 -> 107
          60 -> 82
          61 -> 242
          62 -> 110
          63 -> 91
          64 -> 32
          65 -> 29
          66 -> 113
          67 -> 66
          68 -> 255
          69 -> 130
          70 -> 58
          71 -> 62
          72 -> 36
          73 -> 81
          74 -> 176
          75 -> 252
          76 -> 151
          77 -> 172
          78 -> 145
          79 -> 99
          80 -> 144
          81 -> 24
          82 -> 59
          83 -> 47
          84 -> 168
          85 -> 1
          86 -> 142
          87 -> 119
          88 -> 155
          89 -> 248
          90 -> 38
          91 -> 8
          92 -> 231
          93 -> 14
          94 -> 11
          95 -> 158
          96 -> 104
          97 -> 189
          98 -> 20
          99 -> 150
          100 -> 115
          101 -> 136
          102 -> 88
          103 -> 230
          104 -> 61
          105 -> 187
          106 -> 247
          107 -> 50
          108 -> 123
          109 -> 40
          110 -> 215
          111 -> 120
          112 -> 147
          113 -> 191
          114 -> 198
          115 -> 211
          116 -> 73
          117 -> 80
          118 -> 35
          119 -> 163
          120 -> 94
          121 -> 103
          122 -> 254
          123 -> 44
          124 -> 76
          125 -> 157
          126 -> 141
          127 -> 51
          128 -> 249
          129 -> 90
          130 -> 137
          131 -> 71
          132 -> 245
          133 -> 133
          134 -> 10
          135 -> 13
          136 -> 134
          137 -> 240
          138 -> 4
          139 -> 128
          140 -> 67
          141 -> 5
          142 -> 56
          143 -> 225
          144 -> 186
          145 -> 68
          146 -> 108
          147 -> 116
          148 -> 27
          149 -> 131
          150 -> 146
          151 -> 183
          152 -> 167
          153 -> 161
          154 -> 124
          155 -> 180
          156 -> 100
          157 -> 31
          158 -> 188
          159 -> 194
          160 -> 49
          161 -> 178
          162 -> 97
          163 -> 95
          164 -> 212
          165 -> 203
          166 -> 193
          167 -> 251
          168 -> 173
          169 -> 109
          170 -> 204
          171 -> 214
          172 -> 182
          173 -> 135
          174 -> 210
          175 -> 222
          176 -> 83
          177 -> 148
          178 -> 28
          179 -> 174
          180 -> 114
          181 -> 181
          182 -> 122
          183 -> 54
          184 -> 207
          185 -> 129
          186 -> 239
          187 -> 208
          188 -> 238
          189 -> 234
          190 -> 223
          191 -> 121
          192 -> 3
          193 -> 60
          194 -> 112
          195 -> 55
          196 -> 165
          197 -> 41
          198 -> 243
          199 -> 93
          200 -> 72
          201 -> 6
          202 -> 171
          203 -> 218
          204 -> 52
          205 -> 111
          206 -> 244
          207 -> 143
          208 -> 177
          209 -> 250
          210 -> 221
          211 -> 227
          212 -> 9
          213 -> 43
          214 -> 33
          215 -> 205
          216 -> 127
          217 -> 196
          218 -> 86
          219 -> 199
          220 -> 195
          221 -> 126
          222 -> 140
          223 -> 7
          224 -> 206
          225 -> 184
          226 -> 26
          227 -> 48
          228 -> 233
          229 -> 139
          230 -> 53
          231 -> 78
          232 -> 79
          233 -> 63
          234 -> 21
          235 -> 87
          236 -> 96
          237 -> 39
          238 -> 125
          239 -> 70
          240 -> 166
          241 -> 138
          242 -> 65
          243 -> 12
          244 -> 85
          245 -> 98
          246 -> 190
          247 -> 22
          248 -> 162
          249 -> 25
          250 -> 232
          251 -> 202
          252 -> 45
          253 -> 16
          254 -> 75
          else -> 175
        }
        val mixed = seed xor key
        // Both starting keys are wrapped into 0..255. If the low byte of seed xor key is 10 and
        // the shift is 30, then 10 - 30 = -20 becomes 236; the odd key uses the second byte the
        // same way.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded char; a key of 1, for example,
        // becomes 32 before that XOR. Each char therefore depends on the earlier chars of the same
        // parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching mean later calls for the same slot return the same String without
        // decoding it again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
