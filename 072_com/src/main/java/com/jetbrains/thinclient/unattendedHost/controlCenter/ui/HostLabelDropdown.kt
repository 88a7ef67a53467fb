/*
 * Shows a toolbar dropdown button made of an icon, a status label and a host name label, and runs
 * a bound action when it is clicked. The constructor copies the text, icon and status from a
 * Presentation and then listens for changes to keep them in sync. Mouse events update the rollover
 * and pressed flags; getPopState turns these into a state that picks the background colour and the
 * painting path. Releasing the mouse while the pointer is still over the button runs the action
 * through the action manager and then refreshes the enclosing toolbar. A companion object holds
 * string constants that are decoded once and cached.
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
import org.jetbrains.annotations.Nls

/**
 * Panel that acts as an ActionButtonComponent, so toolbar looks can query its pop state; the
 * action, place and presentation are fixed for its whole life.
 */
class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation) : JPanel(), ActionButtonComponent {
  /**
   * Tracks whether hostLabel is currently a child, so updateShowState adds or removes it only
   * once.
   */
  private var _shouldShow = true

  /**
   * The new UI paints a rounded hover shape itself; the old UI hands painting to the system button
   * look.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this)
    }
  }

  internal val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  private val iconLabel = IconLabel(this, AllIcons.Debugger.Console)
  private val hostLabel = HostLabel(this)
  /**
   * Forwards its own mouse events to the dropdown, so hovering over the status part can count as
   * hovering over the whole button.
   */
  private val statusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }


  init {

    // Lays children out left to right in the order they are added below.
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }

    background = JBColor.PanelBackground

    // Takes keyboard focus only while a screen reader is active.
    isFocusable = ScreenReader.isActive()
    // Lets processMouseEvent receive mouse events even though no mouse listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // Copies the presentation's current values first; the listener below only sees later changes.
    presentation.text?.let { text = it }
    iconLabel.setIcon(presentation.icon)
    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (kind, status) ->
      statusLabel.updateStatus(kind, status)
    }

    // Each branch matches the changed property name against a stored constant or the status key;
    // values of the wrong type are ignored by the safe casts.
    presentation.addPropertyChangeListener { evt ->
      when (evt.propertyName) {
        decryptString(1384753181, 1384769501, 59578401560253L.toInt()) -> {
          (evt.newValue as? String)?.let { text = it }
        }
        decryptString(1384753180, -1384774762, 59578401560253L.toInt()) -> {
          tooltipText = evt.newValue as? String
        }
        decryptString(1384753183, 1384757114, 59578401560253L.toInt()) -> {
          (evt.newValue as? Icon)?.let { iconLabel.setIcon(it) }
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (evt.newValue as? StatusLabelUpdate)?.let { (kind, status) -> statusLabel.updateStatus(kind, status) }
        }
      }


    }

    // During construction the rollover flag is still false and no focus is held, so this resolves
    // to the NORMAL branch of backgroundColor.
    background = backgroundColor

    // hostLabel is added last, so updateShowState can re-append it and keep the same order.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Has no backing field; the host label holds the text.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * Writes go through updateToolTipText, which may install a help tooltip on this panel rather
   * than on the label.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Only for one stored place value does it re-run this panel's mouse handling for an event from a
   * child; for any other place it does nothing.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decryptString(-250775474, -250773752, 56569265047268L.toInt())) return
    processMouseEvent(e)
  }

  /**
   * Repeated calls with the same value do nothing, because _shouldShow guards against adding or
   * removing hostLabel twice.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) add(hostLabel)
    } else {
      if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  private fun paintBackgroundNewUi(g: java.awt.Graphics) {
    // Nothing is drawn at rest, which leaves the non-opaque panel see-through.
    if (getPopState() == NORMAL) return

    val rect = Rectangle(size)
    // A null colour occurs when the host label is hidden during hover or press, and then nothing
    // is painted.
    val background = backgroundColor ?: return

    // Draws on a copy of the Graphics, so the rendering hints do not reach the caller; the finally
    // block disposes the copy even if filling throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      // The same theme arc is used for both corner width and height.
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

      g2.color = background
      g2.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
    } finally {
      g2.dispose()
    }

  }

  /**
   * JPanel's constructor calls updateUI before this class's fields are set, so look can still be
   * null here, which the safe call allows for.
   */
  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    } else {
      look?.updateUI()
    }
  }

  /**
   * Set by enter and exit events, and needed for the action to run on release.
   */
  private var myRollover = false
  /**
   * True between an accepted press and its release.
   */
  private var myMouseDown = false

  private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK

  /**
   * If IDE help tooltips are turned off, it falls back to a plain Swing tooltip. Otherwise it
   * disposes the old help tooltip first so that two never stack. A null or empty description
   * leaves no tooltip installed.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      setToolTipText(description)
      return
    }

    HelpTooltip.dispose(this)

    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  /**
   * Only a plain primary-button event counts; any meta-down event or any other button is skipped.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true
    return e.button != MouseEvent.BUTTON1
  }

  private fun performAction(e: MouseEvent) {
    // The event is built from the data context of this component, with the toolbar UI kind and the
    // triggering mouse event.
    val dc = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dc, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled()) return
    val manager = event.actionManager as ActionManagerEx
    // performWithActionCallbacks wraps actionPerformed with the manager's before and after
    // callbacks; if the action was not performed, no click is recorded and the toolbar is not
    // refreshed.
    if (!manager.performWithActionCallbacks(action, event) {
        actionPerformed(event)
      }.isPerformed) return
    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    // Asks the enclosing toolbar, if there is one, to refresh its actions without blocking, since
    // running the action may change their state.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()

  }

  private fun actionPerformed(event: AnActionEvent) {
    // Hides any visible help tooltip before the action runs.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * Events already consumed by the superclass or by listeners are ignored.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) return
    val skipPress = checkSkipPressForEvent(e)

    when (e.id) {
      // A press only marks the button as pushed; the action does not run yet.
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) return
        if (!isEnabled()) return

        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return
        if (!isEnabled()) return

        myMouseDown = false

        // The action runs on release only while the pointer is still over the button, so dragging
        // away before release cancels the click.
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      // Enter and exit are not filtered by button or meta state, and they always repaint to show
      // or clear the hover.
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
   * The width comes from the layout of the children, while the height is always the toolbar's
   * default minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Rollover plus press while enabled gives PUSHED, and rollover alone while enabled gives POPPED.
   * Otherwise a focused button gives SELECTED, and anything else gives NORMAL. For example, a
   * disabled button under the pointer with focus gives SELECTED.
   */
  override fun getPopState(): Int {
    if (myRollover) {
      if (myMouseDown && isEnabled()) return PUSHED
      if (isEnabled()) return POPPED
    }
    return if (isFocusOwner) SELECTED else NORMAL
  }

  /**
   * Computed on every read from the current pop state.
   */
  private val backgroundColor
    get() = when (getPopState()) {
      // While hovered or pressed, the colour comes from the header background for that state, or
      // is null if the host label is hidden.
      PUSHED, POPPED -> if (!_shouldShow) null else getHeaderBackgroundColor(this, getPopState())
      else -> JBColor.namedColor(decryptString(-1860267979, -1860249035, 8991226801810L.toInt()), JBColor.foreground())
    }

  companion object {
    /**
     * Pop-state values returned by getPopState and compared in paintBackgroundNewUi and
     * backgroundColor.
     */
    private const val NORMAL = 0
    private const val POPPED = 1
    private const val PUSHED = -1
    private const val SELECTED = 2

    /**
     * Holds one encoded string per slot, filled by the init block below.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache filled lazily by decryptString, with the same number of slots as encryptedStrings.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Splits the packed data into length-prefixed chunks and XORs every character with the key
     * combined with a mask that repeats every seven positions. Each result goes into the next
     * slot. When the first data run ends, the same steps run once more with a second data run,
     * length and key, and then the loop stops.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 6
      var index = -1
      var key = 89
      var secondPass = false
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var position = 0
        do {
          val mask = when (position % 7) {
            0 -> 33
            1 -> 118
            2 -> 42
            3 -> 16
            4 -> 115
            5 -> 29
            else -> 56
          }
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
          position++
        } while (position < chars.size)
        // Interning makes equal decoded strings share one instance.
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < dataLength) {
          // each following chunk is prefixed by its length
          chunkLength = data[index].code
          continue
        }
        if (secondPass) break
        data = ""
        dataLength = "".length
        chunkLength = 11
        index = -1
        key = 15
        secondPass = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    // Decodes one of the stored string constants on first use and caches it
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the XOR are kept as the slot index.
      val slot = (id xor salt xor 0xffffbeac.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks the shift from the table; codes outside
        // 0 to 254 use 49.
        val shift = when (chars[0].code and 0xff) {
          0 -> 187
          1 -> 148
          2 -> 151
          3 -> 48
          4 -> 4
          5 -> 247
          6 -> 211
          7 -> 149
          8 -> 249
          9 -> 172
          10 -> 94
          11 -> 86
          12 -> 174
          13 -> 181
          14 -> 230
          15 -> 252
          16 -> 162
          17 -> 132
          18 -> 237
          19 -> 61
          20 -> 19
          21 -> 127
          22 -> 234
          23 -> 130
          24 -> 175
          25 -> 111
          26 -> 114
          27 -> 82
          28 -> 70
          29 -> 22
          30 -> 137
          31 -> 204
          32 -> 103
          33 -> 131
          34 -> 208
          35 -> 47
          36 -> 110
          37 -> 98
          38 -> 87
          39 -> 14
          40 -> 235
          41 -> 30
          42 -> 39
          43 -> 210
          44 -> 190
          45 -> 15
          46 -> 16
          47 -> 25
          48 -> 177
          49 -> 220
          50 -> 186
          51 -> 163
          52 -> 201
          53 -> 206
          54 -> 159
          55 -> 33
          56 -> 248
          57 -> 138
          58 -> 73
          59 -> 160
          60 -> 118
          61 -> 166
          62 -> 27
          63 -> 226
          64 -> 57
          65 -> 133
          66 -> 85
          67 -> 126
          68 -> 120
          69 -> 45
          70 -> 169
          71 -> 58
          72 -> 67
          73 -> 23
          74 -> 78
          75 -> 240
          76 -> 12
          77 -> 75
          78 -> 35
          79 -> 202
          80 -> 229
          81 -> 50
          82 -> 205
          83 -> 253
          84 -> 183
          85 -> 106
          86 -> 146
          87 -> 83
          88 -> 198
          89 -> 155
          90 -> 53
          91 -> 56
          92 -> 11
          93 -> 121
          94 -> 185
          95 -> 123
          96 -> 223
          97 -> 54
          98 -> 6
          99 -> 209
          100 -> 157
          101 -> 91
          102 -> 2
          103 -> 213
          104 -> 109
          105 -> 81
          106 -> 55
          107 -> 46
          108 -> 90
          109 -> 72
          110 -> 161
          111 -> 150
          112 -> 100
          113 -> 195
          114 -> 102
          115 -> 143
          116 -> 74
          117 -> 192
          118 -> 197
          119 -> 164
          120 -> 236
          121 -> 52
          122 -> 242
          123 -> 199
          124 -> 84
          125 -> 173
          126 -> 13
          127 -> 145
          128 -> 0
          129 -> 41
          130 -> 64
          131 -> 179
          132 -> 80
          133 -> 62
          134 -> 178
          135 -> 96
          136 -> 29
          137 -> 63
          138 -> 156
          139 -> 68
          140 -> 180
          141 -> 200
          142 -> 101
          143 -> 152
          144 -> 10
          145 -> 227
          146 -> 153
          147 -> 112
          148 -> 129
          149 -> 225
          150 -> 99
          151 -> 89
          152 -> 113
          153 -> 214
          154 -> 254
          155 -> 51
          156 -> 154
          157 -> 71
          158 -> 77
          159 -> 92
          160 -> 224
          161 -> 170
          162 -> 115
          163 -> 117
          164 -> 246
          165 -> 168
          166 -> 9
          167 -> 215
          168 -> 191
          169 -> 28
          170 -> 217
          171 -> 232
          172 -> 243
          173 -> 8
          174 -> 125
          175 -> 189
          176 -> 239
          177 -> 233
          178 -> 66
          179 -> 245
          180 -> 31
          181 -> 231
          182 -> 21
          183 -> 241
          184 -> 216
          185 -> 26
          186 -> 176
          187 -> 139
          188 -> 207
          189 -> 43
          190 -> 212
          191 -> 32
          192 -> 128
          193 -> 44
          194 -> 104
          195 -> 141
          196 -> 88
          197 -> 116
          198 -> 119
          199 -> 184
          200 -> 219
          201 -> 59
          202 -> 36
          203 -> 18
          204 -> 97
          205 -> 93
          206 -> 108
          207 -> 76
          208 -> 42
          209 -> 255
          210 -> 122
          211 -> 20
          212 -> 221
          213 -> 107
          214 -> 188
          215 -> 1
          216 -> 60
          217 -> 165
          218 -> 193
          219 -> 203
          220 -> 69
          221 -> 124
          222 -> 218
          223 -> 194
          224 -> 136
          225 -> 222
          226 -> 37
          227 -> 105
          228 -> 95
          229 -> 140
          230 -> 147
          231 -> 135
          232 -> 196
          233 -> 134
          234 -> 244
          235 -> 167
          236 -> 182
          237 -> 7
          238 -> 142
          239 -> 65
          240 -> 34
          241 -> 171
          242 -> 24
          243 -> 38
          244 -> 250
          245 -> 3
          246 -> 158
          247 -> 5
          248 -> 238
          249 -> 40
          250 -> 144
          251 -> 251
          252 -> 79
          253 -> 228
          254 -> 17
          else -> 49
        }
        // The low byte of seed xor salt seeds the key for even positions, and the next byte seeds
        // the key for odd positions.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        // This wraps the key into the range 0 to 255; for example, a low byte of 10 with a shift
        // of 20 gives -10, which becomes 246.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 within 8 bits and XORed with the
            // decoded character, so every output depends on the characters before it at the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      // Later calls with the same slot return the cached instance without decoding again.
      return decryptedStrings[slot]!!
    }
  }

}
