/*
 * Renders a clickable toolbar widget that shows an icon, a status label and a host name, and runs
 * a single action when clicked. The constructor reads the initial text, icon and status from a
 * Presentation, then follows its property changes. Mouse events on the panel, and on the child
 * labels for one place, drive a rollover and pressed state. That state picks the pop state, which
 * in turn picks the background painted by the new UI or by the system button look. A release over
 * the widget runs the action through the action manager, then records the click and refreshes the
 * enclosing toolbar.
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
import com.intellij.ui.ExperimentalUI.Companion.isNewUI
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
 * Acts as a toolbar button built from three labels, placed left to right as icon, status and host
 * name.
 */
class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation) : JPanel(), ActionButtonComponent {
  /**
   * Tracks whether the host name label is currently a child; it also makes backgroundColor return
   * null when the widget is not hovered or pressed.
   */
  private var _shouldShow: Boolean = true
  private val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  /**
   * Each child label passes its mouse events on to fixHoveringOnMainToolbar, so that for one place
   * the parent's hover and press state follows the pointer over the labels.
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
   * Nullable because Swing calls updateUI from the JPanel constructor, before this initializer has
   * run, so updateUI uses a safe call on it.
   */
  private val look: ActionButtonLook? = ActionButtonLook.SYSTEM_LOOK

  /**
   * Rollover is true while the pointer is inside the panel, and mouse down is true between an
   * accepted press and its release; getPopState reads both.
   */
  private var myRollover = false
  private var myMouseDown = false

  /**
   * Backed directly by the host label, so reading or writing it never touches the presentation.
   */
  private var text: String
    get() = hostLabel.getText()
    set(value) { hostLabel.setText(value) }

  /**
   * Writes go through updateToolTipText, which puts the tooltip on the panel itself, while reads
   * come from the host label.
   */
  private var tooltipText: String?
    get() = hostLabel.getToolTipText()
    set(value) { updateToolTipText(value) }

  init {
    super.setLayout(BoxLayout(this, BoxLayout.X_AXIS))
    super.setOpaque(false)
    // The empty border is replaced just below by a 3-pixel top inset when the new UI is active.
    super.setBorder(BorderFactory.createEmptyBorder())

    if (isNewUI()) {
      super.setBorder(JBUI.Borders.emptyTop(3))
    }

    super.setBackground(JBColor.PanelBackground)

    // Only a focusable panel can become focus owner, so the SELECTED pop state can arise only
    // while a screen reader is active.
    @Suppress("LeakingThis")
    isFocusable = ScreenReader.isActive()

    // Enabling mouse events lets processMouseEvent receive them even though no mouse listener is
    // registered.
    @Suppress("LeakingThis")
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    presentation.text?.let { text = it }

    // The status client property is optional; when it is absent the status label keeps its default
    // state until a property change delivers one.
    iconLabel.setIcon(presentation.icon)
    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let {
      (kind, message) ->
      statusLabel.updateStatus(kind, message)
    }

    // Each branch compares the changed property name with a decoded string and ignores values of
    // the wrong type; a String sets the host text, the second name sets or clears the tooltip, an
    // Icon replaces the icon, and a StatusLabelUpdate refreshes the status label.
    presentation.addPropertyChangeListener { e ->
      when (e.propertyName) {
        decryptString(1428722244, 1428730575, 101014764562667L.toInt()) -> {
          (e.newValue as? String)?.let { text = it }
        }

        decryptString(1428722245, -1428734988, 101014764562667L.toInt()) -> {
          tooltipText = e.newValue as? String
        }

        decryptString(1428722246, -1428731231, 101014764562667L.toInt()) -> {
          (e.newValue as? Icon)?.let { iconLabel.setIcon(it) }
        }

        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (e.newValue as? StatusLabelUpdate)?.let { (kind, message) ->
            statusLabel.updateStatus(kind, message)
          }
        }
      }
    }

    // At this point no mouse event has arrived, so the colour comes from the non-hover branch of
    // backgroundColor.
    background = backgroundColor
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Forwards a child label's event to the panel's own handler only when place equals one decoded
   * place name; for every other place the labels keep their events.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decryptString(-2063598708, -2063600641, 113380778033449L.toInt())) return
    processMouseEvent(e)
  }

  /**
   * Adding or removing the host label happens only when the flag actually changes, so repeated
   * calls with the same value do nothing; a re-added label goes back to the end, after the status
   * label.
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

  /**
   * The new UI paints its own rounded background, and the old UI hands painting to the system
   * button look.
   */
  override fun paintComponent(g: Graphics) {
    if (isNewUI()) {
      paintBackgroundNewUi(g)
    }
    else {
      look!!.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // Nothing is painted in the NORMAL state, so an idle widget shows whatever lies behind it,
    // since the panel is not opaque.
    if (getPopState() == ActionButtonComponent.NORMAL) return

    val r = Rectangle(size)
    // A null colour means the host label is hidden and the widget is not hovered or pressed, so no
    // background is drawn.
    val color = backgroundColor ?: return

    // Drawing on a copy keeps the rendering hints and colour off the caller's Graphics; the
    // finally block frees the copy even if fill throws.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      // The same hover arc is used for width and height, so the corners are circular.
      val arcSize = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

      g2d.color = color
      g2d.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arcSize, arcSize))
    }
    finally {
      g2d.dispose()
    }
  }

  override fun updateUI() {
    if (isNewUI()) {
      super.updateUI()
    }
    else {
      look?.updateUI()
    }
  }

  /**
   * With IDE help tooltips enabled, any previous HelpTooltip is removed and a new one is installed
   * only for a non-empty description, so null or empty text leaves no tooltip; otherwise the plain
   * Swing tooltip is set and the method returns.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (UISettings.isIdeHelpTooltipEnabled) {
      HelpTooltip.dispose(this)
    }
    else {
      toolTipText = description
      return
    }
    if (!description.isNullOrEmpty()) HelpTooltip().setDescription(description).installOn(this)
  }

  /**
   * Returns false only for a plain left button; any other button, or any event with the meta flag
   * (which AWT also sets for the right button), is skipped for press and release handling.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true
    return when (e.button) {
      MouseEvent.BUTTON1 -> {
        false
      }

      else -> {
        true
      }
    }
  }

  /**
   * The event is built before the enabled check, so a disabled widget builds it and then drops it.
   * Statistics are recorded and the toolbar refreshed only when the callbacks report that the
   * action actually ran.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return
    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
    if (!result.isPerformed) return
    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    // Asks the enclosing toolbar, if there is one, to refresh its actions asynchronously so that
    // presentations changed by the action are shown.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  /**
   * Hides any visible help tooltip before running the action, so it does not stay over whatever
   * the action opens.
   */
  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // Listeners run first through super; if one consumes the event, rollover and press state stay
    // as they were.
    if (e.isConsumed) return
    val skipPress = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) return
        if (!isEnabled) return
        myMouseDown = true
        repaint()
      }

      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return
        if (!isEnabled) return
        myMouseDown = false

        // The action runs only if the pointer is still over the widget on release; pressing,
        // dragging out and releasing clears the press without running it.
        if (myRollover) performAction(e)
        repaint()
      }

      // Enter and exit update rollover for every button and even when disabled; only press and
      // release are filtered.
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
    // Keeps the natural width of the labels but fixes the height to the toolbar's minimum button
    // height, whatever the labels need.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Checks run from strongest to weakest. Hovering with the button held gives PUSHED, hovering
   * alone gives POPPED, and focus without hover gives SELECTED. For example, pressing and then
   * dragging out gives NORMAL, or SELECTED when focused, because rollover is false.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) return ActionButtonComponent.PUSHED
    if (myRollover && isEnabled) return ActionButtonComponent.POPPED
    if (isFocusOwner) return ActionButtonComponent.SELECTED
    return ActionButtonComponent.NORMAL
  }

  private val backgroundColor: Color?
    get() {
      return when (getPopState()) {
        // Hover and press use a theme colour looked up by a decoded key, falling back to the
        // foreground colour when the theme does not define it.
        ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> JBColor.namedColor(decryptString(982533904, -982529048, 26007009525176L.toInt()),
                                                                                         JBColor.foreground())
        else -> {
          if (!_shouldShow) return null
          getHeaderBackgroundColor(this, getPopState())
        }
      }
    }

  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Splits the packed data into length-prefixed chunks and unmasks each of them.
    init {
      // Fills a 15-entry table, one entry per chunk. Each chunk is followed by a character whose
      // code gives the next chunk's length; offset stops on that character, and offset++ at the
      // top of the loop skips it.
      val table = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 6
      var offset = -1
      var salt = 5
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles through seven values by character index and is combined with the block
          // salt, so the same character decodes differently at different positions and in
          // different blocks.
          val mask = when (j % 7) {
            0 -> 94
            1 -> 97
            2 -> 117
            3 -> 19
            4 -> 85
            5 -> 16
            else -> 59
          }
          chars[j] = (chars[j].code xor (salt xor mask)).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // The loop runs over two blocks: the first starts with a 6-character chunk and salt 5, the
        // second with an 11-character chunk and salt 42, and the loop ends once the second block
        // is used up.
        if (salt == 42) break
        // The second block is unmasked with a different salt.
        data = ""
        dataLength = data.length
        chunkLength = 11
        offset = -1
        salt = 42
      }
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(15)
    }

    // Decodes a table entry once and caches the result.
    private fun decryptString(indexBits: Int, keyBits: Int, seed: Int): String {
      // The slot is the low 16 bits of indexBits xor seed xor 0x3aa3 and must fall within the
      // 15-entry tables; each slot is decoded at most once and then served from the cache.
      val slot = (indexBits xor seed xor 0x3aa3) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects a subtraction amount from this fixed
        // 256-case table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 3
          1 -> 2
          2 -> 191
          3 -> 252
          4 -> 75
          5 -> 185
          6 -> 173
          7 -> 176
          8 -> 136
          9 -> 41
          10 -> 184
          11 -> 247
          12 -> 52
          13 -> 89
          14 -> 171
          15 -> 181
          16 -> 50
          17 -> 98
          18 -> 188
          19 -> 113
          20 -> 83
          21 -> 177
          22 -> 15
          23 -> 76
          24 -> 217
          25 -> 235
          26 -> 118
          27 -> 179
          28 -> 201
          29 -> 168
          30 -> 214
          31 -> 70
          32 -> 69
          33 -> 27
          34 -> 63
          35 -> 73
          36 -> 249
          37 -> 142
          38 -> 79
          39 -> 250
          40 -> 134
          41 -> 251
          42 -> 20
          43 -> 239
          44 -> 120
          45 -> 51
          46 -> 167
          47 -> 116
          48 -> 200
          49 -> 195
          50 -> 206
          51 -> 4
          52 -> 47
          53 -> 255
          54 -> 151
          55 -> 172
          56 -> 137
          57 -> 19
          58 -> 45
          59 -> 225
          60 -> 205
          61 -> 10
          62 -> 56
          63 -> 213
          64 -> 29
          65 -> 60
          66 -> 165
          67 -> 95
          68 -> 117
          69 -> 241
          70 -> 211
          71 -> 55
          72 -> 187
          73 -> 25
          74 -> 170
          75 -> 229
          76 -> 34
          77 -> 84
          78 -> 97
          79 -> 198
          80 -> 139
          81 -> 204
          82 -> 246
          83 -> 109
          84 -> 210
          85 -> 44
          86 -> 133
          87 -> 48
          88 -> 28
          89 -> 6
          90 -> 86
          91 -> 132
          92 -> 212
          93 -> 230
          94 -> 85
          95 -> 157
          96 -> 166
          97 -> 242
          98 -> 128
          99 -> 223
          100 -> 228
          101 -> 36
          102 -> 71
          103 -> 26
          104 -> 105
          105 -> 149
          106 -> 159
          107 -> 127
          108 -> 227
          109 -> 65
          110 -> 234
          111 -> 216
          112 -> 182
          113 -> 144
          114 -> 64
          115 -> 46
          116 -> 99
          117 -> 224
          118 -> 39
          119 -> 183
          120 -> 61
          121 -> 58
          122 -> 154
          123 -> 221
          124 -> 203
          125 -> 169
          126 -> 43
          127 -> 202
          128 -> 67
          129 -> 114
          130 -> 138
          131 -> 123
          132 -> 18
          133 -> 7
          134 -> 108
          135 -> 193
          136 -> 87
          137 -> 72
          138 -> 207
          139 -> 35
          140 -> 100
          141 -> 11
          142 -> 24
          143 -> 140
          144 -> 231
          145 -> 240
          146 -> 9
          147 -> 163
          148 -> 215
          149 -> 135
          150 -> 197
          151 -> 59
          152 -> 189
          153 -> 13
          154 -> 66
          155 -> 152
          156 -> 81
          157 -> 62
          158 -> 190
          159 -> 243
          160 -> 106
          161 -> 80
          162 -> 161
          163 -> 236
          164 -> 156
          165 -> 93
          166 -> 209
          167 -> 124
          168 -> 253
          169 -> 78
          170 -> 158
          171 -> 245
          172 -> 12
          173 -> 91
          174 -> 103
          175 -> 53
          176 -> 145
          177 -> 54
          178 -> 248
          179 -> 0
          180 -> 77
          181 -> 208
          182 -> 119
          183 -> 49
          184 -> 186
          185 -> 238
          186 -> 196
          187 -> 17
          188 -> 219
          189 -> 104
          190 -> 130
          191 -> 112
          192 -> 96
          193 -> 244
          194 -> 1
          195 -> 33
          196 -> 232
          197 -> 8
          198 -> 220
          199 -> 147
          200 -> 129
          201 -> 194
          202 -> 199
          203 -> 68
          204 -> 121
          205 -> 153
          206 -> 14
          207 -> 30
          208 -> 237
          209 -> 148
          210 -> 102
          211 -> 141
          212 -> 32
          213 -> 126
          214 -> 42
          215 -> 31
          216 -> 90
          217 -> 107
          218 -> 174
          219 -> 233
          220 -> 16
          221 -> 111
          222 -> 57
          223 -> 37
          224 -> 88
          225 -> 222
          226 -> 92
          227 -> 5
          228 -> 94
          229 -> 82
          230 -> 218
          231 -> 40
          232 -> 23
          233 -> 110
          234 -> 164
          235 -> 115
          236 -> 101
          237 -> 226
          238 -> 21
          239 -> 150
          240 -> 143
          241 -> 125
          242 -> 178
          243 -> 74
          244 -> 162
          245 -> 22
          246 -> 38
          247 -> 146
          248 -> 254
          249 -> 192
          250 -> 122
          251 -> 131
          252 -> 180
          253 -> 155
          254 -> 175
          else -> 160
        }
        val mixed = keyBits xor seed
        // Two byte-sized keys come from keyBits xor seed, the low byte for even positions and the
        // second byte for odd positions, each reduced by shift and wrapped into 0..255; for
        // example, 16 minus 32 gives -16, which becomes 240.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // After each character the key is rotated right by 3 within 8 bits (for example 1
            // becomes 32) and xored with the decoded character, so each character's key depends on
            // the characters decoded before it.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The interned result is stored, so later calls with the same slot return the same String
        // instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
