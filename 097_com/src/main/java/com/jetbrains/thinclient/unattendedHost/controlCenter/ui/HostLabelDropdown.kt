/*
 * Shows an icon, a status label and a host text label in one row, and makes the panel behave like
 * a toolbar action button. Mouse events on the panel drive rollover and pressed flags. The child
 * labels can forward their mouse events to the panel as well. A release while hovered runs the
 * wrapped action. The presentation supplies the text, tooltip, icon and status at construction,
 * and a property listener keeps them in step afterwards. The pop state derived from the two flags
 * picks both the painted background and the colour given to the panel, and the strings the class
 * compares against come from a companion table that decryptString decodes lazily and caches.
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
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Implements ActionButtonComponent so that ActionButtonLook and getHeaderBackgroundColor can ask
 * this panel for its pop state, as they would for a normal toolbar button; the action runs with
 * the given place and presentation.
 */
internal class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(), ActionButtonComponent {
  /**
   * Records whether hostLabel is currently a child; updateShowState keeps the two in step, and
   * backgroundColor returns null for the hovered and pressed states while it is false.
   */
  private var _shouldShow = true

  internal val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label passes its mouse events on to the panel through fixHoveringOnMainToolbar, so
   * hovering or pressing a label can update the panel's state, but only for one toolbar place.
   */
  private val iconLabel = object : JBLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }
  private val hostLabel = object : JBLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }
  private val statusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }

  /**
   * The host label is the only store for the text, so reading and writing this property always
   * agree with what is displayed.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) = updateToolTipText(value)

  private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK
  /**
   * myRollover and myMouseDown together decide getPopState; the action fires on release only while
   * myRollover is still true.
   */
  private var myRollover = false
  private var myMouseDown = false

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    // Under the new UI the empty border is replaced by one with a 3-pixel top inset.
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground

    // Focus is possible only while a screen reader is active, so the SELECTED state in getPopState
    // can arise only then.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events makes Swing call processMouseEvent even though the panel registers no
    // mouse listener.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // A null presentation text leaves the host label empty instead of overwriting it.
    presentation.text?.let {
      text = it
    }
    iconLabel.icon = presentation.icon

    // The status travels as a client property holding a kind and a message, destructured here and
    // again in the listener.
    val status = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)
    status?.let { (kind, message) ->
      statusLabel.updateStatus(kind, message)
    }

    // The first three branches compare the property name against entries from the decoded string
    // table. A value of the wrong type is ignored for text and icon, while the tooltip branch
    // passes null through and so clears the tooltip.
    presentation.addPropertyChangeListener { event ->
      when (event.propertyName) {
        decryptString(-790266153, 790297188, 46553940807296L.toInt()) -> {
          (event.newValue as? String)?.let { text = it }
        }
        decryptString(-790266154, 790293364, 46553940807296L.toInt()) -> {
          tooltipText = event.newValue as? String
        }
        decryptString(-790266155, 790267497, 46553940807296L.toInt()) -> {
          (event.newValue as? Icon)?.let { iconLabel.icon = it }
        }
        // Status updates use the key's string form as the property name, and a new value that is
        // not a StatusLabelUpdate is dropped.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          val update = event.newValue as? StatusLabelUpdate
          update?.let { (kind, message) ->
            statusLabel.updateStatus(kind, message)
          }
        }
      }
    }

    // Runs once while both flags are false, so the pop state is not hovered or pressed and the
    // theme's named colour, falling back to the foreground colour, is used.
    background = backgroundColor
    //Set up tree after the panel is initialised
    add(iconLabel)
    // Child order is icon, status, host; updateShowState appends hostLabel again at the end, which
    // keeps this order.
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Returns true for a meta-down event or any button other than the left one, so those never press
   * or fire the action.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }
    return e.button != MouseEvent.BUTTON1
  }

  /**
   * Builds a toolbar event from this component's data context, and does nothing more when the
   * panel is disabled. On success it records a click only for mouse input and asks the enclosing
   * toolbar, if any, to refresh its actions asynchronously.
   */
  private fun performAction(e: MouseEvent?) {
    val context = DataManager.getInstance().getDataContext(this)
    val event =
      AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return

    val actionManager = event.actionManager as ActionManagerEx
    // performWithActionCallbacks wraps the call with the action manager's before and after
    // callbacks, and the lambda hides any help tooltip before the action runs.
    val result = actionManager.performWithActionCallbacks(action, event) { actionPerformed(event) }
    if (result.isPerformed) {
      if (event.inputEvent is MouseEvent) {
        ToolbarClicksCollector.record(action, place, e, event.dataContext)
      }
      ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
    }
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * Left press sets myMouseDown, which gives PUSHED. Moving out clears myRollover, so a later
   * release resets myMouseDown without running the action. Events forwarded from the child labels
   * pass through here as well.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // An event already consumed by a listener leaves the button state untouched.
    if (e.isConsumed) return
    val skipPress = checkSkipPressForEvent(e)

    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> if (!skipPress && isEnabled) {
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> if (!skipPress && isEnabled) {
        myMouseDown = false

        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      // Enter and exit update the rollover flag even when disabled; getPopState then ignores it.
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
   * The width follows the layout, while the height is pinned to the toolbar's default minimum
   * button height.
   */
  override fun getPreferredSize() = Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)

  /**
   * Priority runs PUSHED, then POPPED, then SELECTED, then NORMAL; a disabled panel can only
   * report SELECTED or NORMAL.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) return ActionButtonComponent.PUSHED
    if (myRollover && isEnabled) return ActionButtonComponent.POPPED
    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }

  /**
   * With IDE help tooltips off, a plain Swing tooltip is set on the panel. Otherwise any installed
   * HelpTooltip is disposed first so repeated updates do not stack, and a null or empty
   * description leaves none installed.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }
    HelpTooltip.dispose(this)

    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this as JComponent)
    }
  }

  /**
   * The new UI paints its own rounded hover background, while the old UI leaves all background
   * painting to the system look.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
      return
    }
    look.paintBackground(g, this)
  }

  /**
   * Paints nothing in the NORMAL state, or when backgroundColor is null because the host label is
   * hidden.
   */
  private fun paintBackgroundNewUi(g: Graphics) {
    if (getPopState() == NORMAL) return

    val rect = Rectangle(size)
    val bgColor = backgroundColor ?: return

    // Drawing happens on a copy of the Graphics so the rendering hints and colour do not leak to
    // later painting; the finally block disposes the copy even if filling throws.
    val g2d = g.create() as Graphics2D
    try {
      // enable antialiasing
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      // The theme's hover arc is used for both corner dimensions of the rounded rectangle.
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2d.color = bgColor
      g2d.fill(
        RoundRectangle2D.Float(
          rect.x.toFloat(), rect.y.toFloat(),
          rect.width.toFloat(), rect.height.toFloat(),
          arc, arc
        )
      )
    } finally {
      g2d.dispose()
    }
  }

  override fun updateUI() {
    if (!ExperimentalUI.isNewUI()) {
      // the JPanel constructor calls updateUI before look is initialised
      look?.updateUI()
      return
    }
    super.updateUI()
  }

  /**
   * Hovered or pressed states take the window header's colour for that state, unless the host
   * label is hidden, which gives null. Any other state takes a named theme colour with the
   * foreground as fallback.
   */
  private val backgroundColor: Color?
    get() =
      when (getPopState()) {
        PUSHED, POPPED -> {
          if (!_shouldShow) {
            null
          } else {
            getHeaderBackgroundColor(this, getPopState())
          }
        }
        else -> {
          JBColor.namedColor(decryptString(357654713, 357641670, 2941694955753L.toInt()), JBColor.foreground())
        }
      }

  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Returns early unless the place equals a decoded table entry; otherwise the child's event is
    // run through the panel's own mouse handling.
    if (place != decryptString(-93242246, 93242276, 26409847131175L.toInt())) return
    processMouseEvent(e)
  }

  /**
   * The guards stop hostLabel from being added twice or removed when it is absent.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) add(hostLabel)
    } else {
      if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  companion object {
    /**
     * Holds the 15 encoded entries built by init; decryptedStrings is a cache of the same size
     * that is filled only on demand.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // The string table is stored as blocks of length-prefixed chunks, each chunk XOR-masked with its block's key
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // Each triple gives the packed data, the length of its first chunk and the block key. Every
      // later chunk is preceded by one character holding its length.
      for ((data, firstLength, key) in listOf(Triple("", 6, 127), Triple("", 11, 33))) {
        var length = firstLength
        var offset = -1
        while (true) {
          // offset starts at -1 and is incremented before each read, which skips the length
          // character in front of every chunk except the first.
          offset++
          val chars = data.substring(offset, offset + length).toCharArray()
          for (i in chars.indices) {
            // The mask cycles with period 7 over positions inside a chunk and is combined with the
            // block key before the XOR.
            val mask = when (i % 7) {
              0 -> 9
              1 -> 87
              2 -> 25
              3 -> 90
              4 -> 3
              5 -> 11
              else -> 118
            }
            chars[i] = (chars[i].code xor (key xor mask)).toChar()
          }
          // count runs across both blocks, so the entries of the second block follow those of the
          // first in the shared array.
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          length = data[offset].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The table index is the low 16 bits of id, salt and a fixed constant XORed together; seed
      // takes no part in choosing the entry.
      val index = (id xor salt xor 0xffffb05b.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects the shift from a 256-entry table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 68
          1 -> 239
          2 -> 53
          3 -> 249
          4 -> 201
          5 -> 64
          6 -> 156
          7 -> 151
          8 -> 105
          9 -> 67
          10 -> 83
          11 -> 232
          12 -> 70
          13 -> 205
          14 -> 66
          15 -> 13
          16 -> 225
          17 -> 20
          18 -> 240
          19 -> 18
          20 -> 146
          21 -> 45
          22 -> 56
          23 -> 14
          24 -> 17
          25 -> 219
          26 -> 118
          27 -> 112
          28 -> 144
          29 -> 241
          30 -> 206
          31 -> 250
          32 -> 161
          33 -> 82
          34 -> 130
          35 -> 93
          36 -> 175
          37 -> 2
          38 -> 186
          39 -> 155
          40 -> 90
          41 -> 149
          42 -> 103
          43 -> 208
          44 -> 183
          45 -> 96
          46 -> 120
          47 -> 162
          48 -> 138
          49 -> 41
          50 -> 21
          51 -> 80
          52 -> 30
          53 -> 158
          54 -> 153
          55 -> 132
          56 -> 143
          57 -> 4
          58 -> 65
          59 -> 131
          60 -> 129
          61 -> 238
          62 -> 5
          63 -> 36
          64 -> 139
          65 -> 7
          66 -> 69
          67 -> 210
          68 -> 160
          69 -> 57
          70 -> 109
          71 -> 121
          72 -> 242
          73 -> 189
          74 -> 166
          75 -> 128
          76 -> 133
          77 -> 209
          78 -> 215
          79 -> 85
          80 -> 116
          81 -> 9
          82 -> 221
          83 -> 8
          84 -> 231
          85 -> 95
          86 -> 211
          87 -> 52
          88 -> 134
          89 -> 101
          90 -> 3
          91 -> 35
          92 -> 197
          93 -> 48
          94 -> 253
          95 -> 192
          96 -> 124
          97 -> 135
          98 -> 119
          99 -> 177
          100 -> 213
          101 -> 58
          102 -> 169
          103 -> 29
          104 -> 202
          105 -> 49
          106 -> 40
          107 -> 59
          108 -> 236
          109 -> 147
          110 -> 11
          111 -> 176
          112 -> 198
          113 -> 19
          114 -> 142
          115 -> 255
          116 -> 216
          117 -> 27
          118 -> 60
          119 -> 1
          120 -> 140
          121 -> 6
          122 -> 62
          123 -> 34
          124 -> 145
          125 -> 89
          126 -> 81
          127 -> 76
          128 -> 71
          129 -> 12
          130 -> 181
          131 -> 196
          132 -> 224
          133 -> 251
          134 -> 16
          135 -> 168
          136 -> 110
          137 -> 235
          138 -> 226
          139 -> 43
          140 -> 92
          141 -> 222
          142 -> 113
          143 -> 163
          144 -> 47
          145 -> 159
          146 -> 106
          147 -> 91
          148 -> 102
          149 -> 107
          150 -> 170
          151 -> 207
          152 -> 28
          153 -> 217
          154 -> 74
          155 -> 233
          156 -> 32
          157 -> 157
          158 -> 108
          159 -> 185
          160 -> 104
          161 -> 234
          162 -> 127
          163 -> 191
          164 -> 141
          165 -> 154
          166 -> 152
          167 -> 114
          168 -> 228
          169 -> 84
          170 -> 22
          171 -> 15
          172 -> 195
          173 -> 46
          174 -> 220
          175 -> 254
          176 -> 204
          177 -> 87
          178 -> 187
          179 -> 178
          180 -> 212
          181 -> 229
          182 -> 72
          183 -> 50
          184 -> 165
          185 -> 182
          186 -> 172
          187 -> 51
          188 -> 167
          189 -> 125
          190 -> 117
          191 -> 44
          192 -> 223
          193 -> 246
          194 -> 148
          195 -> 79
          196 -> 37
          197 -> 252
          198 -> 218
          199 -> 31
          200 -> 150
          201 -> 173
          202 -> 171
          203 -> 98
          204 -> 245
          205 -> 75
          206 -> 39
          207 -> 174
          208 -> 33
          209 -> 137
          210 -> 26
          211 -> 136
          212 -> 194
          213 -> 61
          214 -> 42
          215 -> 94
          216 -> 184
          217 -> 203
          218 -> 122
          219 -> 55
          220 -> 97
          221 -> 115
          222 -> 199
          223 -> 78
          224 -> 23
          225 -> 111
          226 -> 88
          227 -> 126
          228 -> 179
          229 -> 99
          230 -> 193
          231 -> 237
          232 -> 164
          233 -> 227
          234 -> 230
          235 -> 0
          236 -> 248
          237 -> 244
          238 -> 86
          239 -> 200
          240 -> 247
          241 -> 24
          242 -> 123
          243 -> 100
          244 -> 38
          245 -> 77
          246 -> 54
          247 -> 243
          248 -> 214
          249 -> 10
          250 -> 180
          251 -> 63
          252 -> 190
          253 -> 73
          254 -> 25
          else -> 188
        }
        // The low byte and the second byte of seed xor salt, each minus shift and wrapped into
        // 0..255, give the keys for even and odd positions. For example, a low byte of 10 with a
        // shift of 68 gives -58, then 198.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character is decoded, its key is rotated right by 3 within 8 bits and XORed
        // with the decoded character. Each key therefore depends on every earlier character of the
        // same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The interned result is cached, so later calls with the same index skip decoding and
        // return the same instance.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

}
