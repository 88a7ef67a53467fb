/*
 * Shows a clickable toolbar dropdown built from an icon, a status label and a host label, and runs
 * the wrapped AnAction when the primary button is released over it. The constructor fills the
 * three labels from the Presentation and then keeps them in step through a property-change
 * listener. Mouse events set two flags, myRollover and myMouseDown. getPopState derives the button
 * state from them, and that state picks the background colour and decides whether the new-UI
 * rounded highlight is painted. For one toolbar place, the child labels pass their mouse events on
 * to the panel so that hover and clicks over them reach it.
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
 * The action is what runs on click. The place is passed into the action event and the click
 * statistics. The presentation is the source of the text, tooltip, icon and status, both at
 * construction and afterwards.
 */
internal class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(), ActionButtonComponent {
  /**
   * Each of the three labels overrides processMouseEvent to call fixHoveringOnMainToolbar, so
   * events that land on a label can also drive the panel's rollover and press state.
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
   * Tracks whether hostLabel is currently a child of the panel, and also decides whether a hovered
   * or pushed panel gets a header background colour.
   */
  private var shouldShow = true

  val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK
  /**
   * myRollover holds between MOUSE_ENTERED and MOUSE_EXITED. myMouseDown holds between an accepted
   * press and the next accepted release.
   */
  private var myRollover = false
  private var myMouseDown = false

  private var text: @Nls String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * The setter goes through updateToolTipText, which installs the tooltip on the panel itself,
   * while the getter reads from hostLabel.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel can take keyboard focus only while a screen reader is active, so the SELECTED pop
    // state can only arise then.
    isFocusable = ScreenReader.isActive()


    // Enabling mouse events makes processMouseEvent receive them even when no mouse listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // A null text or a missing status property leaves the label as it was built.
    presentation.text?.let { text = it }
    iconLabel.icon = presentation.icon
    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as? StatusLabelUpdate)?.let { (kind, label) -> statusLabel.updateStatus(kind, label) }

    // The text and icon branches check the type of the new value, so null or a wrong type leaves
    // the label unchanged. The tooltip branch passes null through, which removes the tooltip.
    presentation.addPropertyChangeListener { evt ->
      when (evt.propertyName) {
        decryptString(-1197062310 - 11411, 1197062310 - 7721, 19302780089802L.toInt()) -> {
          val text = evt.newValue
          if (text is String) {
            this.text = text
          }
        }
        decryptString(-1197062310 - 11412, -1197062310 + 1666, 19302780089802L.toInt()) -> {
          tooltipText = evt.newValue as? @Nls String
        }
        decryptString(-1197062310 - 11417, 1197062310 + 17540, 19302780089802L.toInt()) -> {
          val icon = evt.newValue
          if (icon is Icon) {
            iconLabel.icon = icon
          }
        }
        // The status client property is matched by the string form of its key.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (evt.newValue as? StatusLabelUpdate)?.let { (kind, label) -> statusLabel.updateStatus(kind, label) }
        }
      }
    }

    // At construction both flags are false, so popState is NORMAL unless the panel already owns
    // focus, and the theme colour branch of backgroundColor is used. This replaces the
    // PanelBackground set above.
    background = backgroundColor

    // The order of these calls gives the left-to-right order. hostLabel comes last so that
    // updateShowState can put it back at the end with a plain add.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * For any place other than the one it compares against, the event is dropped. Otherwise it is
   * fed into the panel's own processMouseEvent unchanged, in the label's coordinates.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decryptString(378136950 - 46784, -378136950 + 52951, 79061379882420L.toInt())) {
      return
    }
    processMouseEvent(e)
  }

  /**
   * Adds or removes hostLabel only when the state really changes. For example, calling false twice
   * removes the label once, and the second call returns early without touching the flag.
   */
  fun updateShowState(shouldShow: Boolean) {
    when {
      shouldShow -> {
        if (!this.shouldShow) {
          add(hostLabel)
        }
      }
      else -> {
        if (!this.shouldShow) {
          return
        }
        remove(hostLabel)
      }
    }
    this.shouldShow = shouldShow
  }

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    }
    else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // A NORMAL panel paints nothing. Because it is not opaque, the parent shows through.
    if (popState == ActionButtonComponent.NORMAL) {
      return
    }

    val rect = Rectangle(size)
    // This is null when hovered or pushed while hostLabel is hidden, so no highlight is drawn in
    // that case.
    val backgroundColor = this.backgroundColor ?: return

    // Painting happens on a copy of the Graphics so the rendering hints don't leak to later
    // painting, and the copy is disposed in finally even if fill throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      // The theme's hover arc is used as both the arc width and the arc height of the rounded
      // rectangle.
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.color = backgroundColor
      g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
    }
    finally {
      g2.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else {
      // look is not yet assigned while the JPanel constructor calls updateUI
      @Suppress("SENSELESS_COMPARISON")
      if (look != null) {
        look.updateUI()
      }
    }
  }

  /**
   * When IDE help tooltips are off, a plain Swing tooltip is set, and null clears it. Otherwise
   * any earlier HelpTooltip is disposed first, and a new one is installed only for non-empty text.
   */
  private fun updateToolTipText(description: @Nls String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }

    HelpTooltip.dispose(this)
    if (!description.isNullOrEmpty()) {
      val tooltip = HelpTooltip().setDescription(description)
      tooltip.installOn(this)
    }
  }

  /**
   * Any button other than BUTTON1, or an event with meta down, is skipped for press and release
   * handling.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }

    return when {
      e.button != MouseEvent.BUTTON1 -> true
      else -> false
    }
  }

  /**
   * Builds the event from the component's data context. lastUpdateAndCheckDumb runs the action's
   * update and decides whether it may proceed. The action is performed only if that passes and the
   * panel is enabled. The click is then recorded and the enclosing toolbar, if any, is refreshed
   * at once.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    val afterActionPerformed: Runnable?
    if (ActionUtil.lastUpdateAndCheckDumb(action, event, false)) {
      if (isEnabled) {
        // The callback hides the tooltip before the action runs, so the tooltip doesn't linger
        // over whatever the action opens.
        afterActionPerformed = Runnable { actionPerformed(event) }
        ActionUtil.performDumbAwareWithCallbacks(action, event, afterActionPerformed)
        if (event.inputEvent is MouseEvent) {
          ToolbarClicksCollector.record(action, place, e, event.dataContext)
        }

        ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
      }
    }
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * super runs first so that listeners can consume the event, and a consumed event changes no
   * state. Entered and exited events update rollover whatever the button or the enabled state.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)

    if (e.isConsumed) {
      return
    }

    val skipPress = checkSkipPressForEvent(e)

    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress || !isEnabled) {
          return
        }

        myMouseDown = true
        repaint()
      }

      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress || !isEnabled) {
          return
        }
        // A press, a drag out and then a release clears myMouseDown without running the action,
        // because MOUSE_EXITED has already reset myRollover.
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
   * The width comes from the layout of the visible labels. The height is fixed to the toolbar's
   * minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * The checks run in priority order. For example, rollover with the mouse down while enabled
   * gives PUSHED, and rollover while disabled falls through to the focus check.
   */
  override fun getPopState(): Int {
    val popState = when {
      myRollover && myMouseDown && isEnabled -> ActionButtonComponent.PUSHED
      myRollover && isEnabled -> ActionButtonComponent.POPPED
      isFocusOwner -> ActionButtonComponent.SELECTED
      else -> ActionButtonComponent.NORMAL
    }
    return popState
  }

  /**
   * PUSHED or POPPED gives the header colour, or null while hostLabel is hidden. Any other state
   * uses a named theme colour, falling back to the foreground colour.
   */
  private val backgroundColor: Color?
    get() = when (popState) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
        if (shouldShow) getHeaderBackgroundColor(this, popState)
        else null
      }
      else -> {
        JBColor.namedColor(decryptString(-764793450 + 39541, 764793450 - 28813, 48984866776837L.toInt()), JBColor.foreground())
      }
    }

  /**
   * encryptedStrings is filled once during class initialisation. decryptedStrings is a cache of
   * the same 13 slots that decryptString fills on first use.
   */
  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(13)
      // The second call starts at the index returned by the first, so its segments follow straight
      // after.
      val count = unpackStrings("", 6, 105, strings, 0)
      unpackStrings("", 11, 80, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(13)
    }

    // Splits a packed block into length-prefixed segments and unmasks each of them
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // offset starts at -1 so the first increment lands on 0. After that, each increment steps
      // past the character that held the next segment's length.
      var offset = -1
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // The mask repeats with a period of 7 and is combined with key by xor, so the same
          // character unmasks differently at different positions.
          val mask = when (index % 7) {
            0 -> 38
            1 -> 87
            2 -> 79
            3 -> 67
            4 -> 122
            5 -> 86
            else -> 114
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          // The return value is the next free index in target.
          return count
        }
        length = packed[offset].code
      }
    }

    // Decodes the stored string selected by slotKey and seed, caching the result
    private fun decryptString(slotKey: Int, keyBits: Int, seed: Int): String {
      // The slot is the low 16 bits of the xor of slotKey, seed and a constant. It must fall
      // within 0..12, or the array access throws.
      val slot = (slotKey xor seed xor 0xffffaf07.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character selects an offset through keyOffset. That
        // offset is subtracted from each key byte, and the result wraps into 0..255.
        val offset = keyOffset(chars[0].code and 0xff)
        val mixed = keyBits xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from the second byte of the mixed value, while the even key comes from
        // its first byte.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys. Each output character feeds the next
        // key of the same parity, so the order of the pass matters.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The shifts and the final mask rotate the 8-bit key right by 3. For example, 1
            // becomes 32 and 8 becomes 1, and the result is then xored with the new character.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The decoded result is stored, so each slot is decoded at most once, and later calls
        // return the cached string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    /**
     * Looks up an offset for a byte value. Any input outside 0..254 falls to the default of 30.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 44
      1 -> 133
      2 -> 1
      3 -> 123
      4 -> 175
      5 -> 116
      6 -> 165
      7 -> 166
      8 -> 70
      9 -> 106
      10 -> 214
      11 -> 102
      12 -> 195
      13 -> 63
      14 -> 144
      15 -> 142
      16 -> 151
      17 -> 81
      18 -> 15
      19 -> 231
      20 -> 225
      21 -> 131
      22 -> 215
      23 -> 136
      24 -> 132
      25 -> 162
      26 -> 222
      27 -> 177
      28 -> 209
      29 -> 228
      30 -> 204
      31 -> 27
      32 -> 118
      33 -> 146
      34 -> 43
      35 -> 170
      36 -> 253
      37 -> 67
      38 -> 55
      39 -> 107
      40 -> 88
      41 -> 28
      42 -> 152
      43 -> 113
      44 -> 104
      45 -> 127
      46 -> 50
      47 -> 21
      48 -> 242
      49 -> 8
      50 -> 243
      51 -> 93
      52 -> 37
      53 -> 10
      54 -> 252
      55 -> 200
      56 -> 61
      57 -> 212
      58 -> 245
      59 -> 205
      60 -> 90
      61 -> 129
      62 -> 235
      63 -> 173
      64 -> 249
      65 -> 145
      66 -> 183
      67 -> 141
      68 -> 158
      69 -> 199
      70 -> 114
      71 -> 232
      72 -> 46
      73 -> 11
      74 -> 38
      75 -> 71
      76 -> 255
      77 -> 39
      78 -> 246
      79 -> 122
      80 -> 66
      81 -> 84
      82 -> 187
      83 -> 98
      84 -> 96
      85 -> 60
      86 -> 238
      87 -> 248
      88 -> 163
      89 -> 251
      90 -> 59
      91 -> 13
      92 -> 92
      93 -> 154
      94 -> 48
      95 -> 237
      96 -> 16
      97 -> 112
      98 -> 250
      99 -> 234
      100 -> 25
      101 -> 138
      102 -> 51
      103 -> 174
      104 -> 223
      105 -> 7
      106 -> 167
      107 -> 182
      108 -> 14
      109 -> 6
      110 -> 190
      111 -> 94
      112 -> 29
      113 -> 125
      114 -> 3
      115 -> 160
      116 -> 207
      117 -> 192
      118 -> 80
      119 -> 68
      120 -> 202
      121 -> 208
      122 -> 97
      123 -> 120
      124 -> 54
      125 -> 247
      126 -> 148
      127 -> 117
      128 -> 119
      129 -> 124
      130 -> 108
      131 -> 240
      132 -> 9
      133 -> 4
      134 -> 20
      135 -> 18
      136 -> 126
      137 -> 40
      138 -> 229
      139 -> 184
      140 -> 149
      141 -> 86
      142 -> 110
      143 -> 83
      144 -> 130
      145 -> 49
      146 -> 62
      147 -> 103
      148 -> 26
      149 -> 244
      150 -> 95
      151 -> 74
      152 -> 227
      153 -> 186
      154 -> 134
      155 -> 147
      156 -> 58
      157 -> 72
      158 -> 79
      159 -> 24
      160 -> 168
      161 -> 198
      162 -> 211
      163 -> 23
      164 -> 100
      165 -> 216
      166 -> 19
      167 -> 89
      168 -> 22
      169 -> 213
      170 -> 12
      171 -> 210
      172 -> 139
      173 -> 191
      174 -> 203
      175 -> 57
      176 -> 128
      177 -> 31
      178 -> 176
      179 -> 73
      180 -> 65
      181 -> 42
      182 -> 193
      183 -> 17
      184 -> 2
      185 -> 179
      186 -> 35
      187 -> 189
      188 -> 157
      189 -> 161
      190 -> 135
      191 -> 241
      192 -> 78
      193 -> 76
      194 -> 64
      195 -> 87
      196 -> 172
      197 -> 159
      198 -> 109
      199 -> 53
      200 -> 219
      201 -> 115
      202 -> 111
      203 -> 36
      204 -> 101
      205 -> 218
      206 -> 224
      207 -> 171
      208 -> 34
      209 -> 153
      210 -> 206
      211 -> 150
      212 -> 56
      213 -> 143
      214 -> 196
      215 -> 82
      216 -> 47
      217 -> 85
      218 -> 236
      219 -> 194
      220 -> 185
      221 -> 221
      222 -> 169
      223 -> 164
      224 -> 178
      225 -> 45
      226 -> 233
      227 -> 201
      228 -> 5
      229 -> 155
      230 -> 137
      231 -> 99
      232 -> 226
      233 -> 52
      234 -> 181
      235 -> 33
      236 -> 75
      237 -> 105
      238 -> 140
      239 -> 254
      240 -> 121
      241 -> 220
      242 -> 156
      243 -> 239
      244 -> 217
      245 -> 188
      246 -> 197
      247 -> 180
      248 -> 32
      249 -> 69
      250 -> 91
      251 -> 41
      252 -> 0
      253 -> 77
      254 -> 230
      else -> 30
    }
  }
}
