/*
 * Shows an action's icon, a status label and a host label side by side in a panel that works like
 * a toolbar button and runs the action on a left click. The constructor copies the Presentation's
 * text, icon and status into the labels and subscribes to its property changes so later updates
 * reach them. Mouse events on the panel, and for one place also on its child labels, set the
 * rollover and pressed flags. getPopState turns those flags into a state that paintComponent and
 * getBackgroundColor use to choose a fill. updateShowState adds or removes the host label and also
 * decides whether a background is painted outside hover and press.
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
import com.intellij.util.ui.JBUI.CurrentTheme.MainToolbar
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

/**
 * Implements ActionButtonComponent so the system button look can query getPopState; action, place
 * and presentation are fixed for the component's life and reused on every click.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
  /**
   * Tracks whether hostLabel is currently a child; it starts true because init adds the label, and
   * while it is false getBackgroundColor returns null outside hover and press.
   */
  private var _shouldShow = true

  companion object {
    /**
     * encodedStrings is filled once in the companion init; decodedStrings is a cache of the same
     * size that decodeString fills lazily, one slot per entry.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Builds the encoded string table from length-prefixed chunks
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 6
      var index = -1
      var salt = 30
      var secondPart = false
      // Each pass XORs one chunk with the current salt and a mask that cycles every seven
      // positions, then stores it. It reads the next chunk's length from the character just after
      // the chunk, switches once to a second data run with a new salt, and stops when that run
      // ends.
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var position = 0
        do {
          val mask = when (position % 7) {
            0 -> 7
            1 -> 61
            2 -> 41
            3 -> 61
            4 -> 16
            5 -> 63
            else -> 11
          }
          chars[position] = (chars[position].code xor (salt xor mask)).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < dataLength) {
          chunkLength = data[index].code
        } else if (!secondPart) {
          data = ""
          dataLength = data.length
          chunkLength = 11
          index = -1
          salt = 83
          secondPart = true
        } else {
          break
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Decodes and caches an entry of the encoded string table
    private fun decodeString(selector: Int, keyMix: Int, seed: Int): String {
      // The slot is the selector XORed with the seed and a constant, then cut to the low 16 bits.
      val slot = (selector xor seed xor 0xffffc84a.toInt()) and 0xffff
      // Decoding runs only on the first request for a slot; later calls return the interned cached
      // string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks a shift from this 256-entry table, and both
        // running keys are reduced by that shift.
        val shift = when (chars[0].code and 0xff) {
          0 -> 39
          1 -> 21
          2 -> 33
          3 -> 1
          4 -> 237
          5 -> 95
          6 -> 239
          7 -> 242
          8 -> 160
          9 -> 78
          10 -> 85
          11 -> 80
          12 -> 118
          13 -> 77
          14 -> 243
          15 -> 222
          16 -> 254
          17 -> 244
          18 -> 149
          19 -> 60
          20 -> 156
          21 -> 27
          22 -> 110
          23 -> 181
          24 -> 218
          25 -> 50
          26 -> 178
          27 -> 89
          28 -> 3
          29 -> 128
          30 -> 196
          31 -> 15
          32 -> 227
          33 -> 143
          34 -> 65
          35 -> 153
          36 -> 151
          37 -> 14
          38 -> 120
          39 -> 59
          40 -> 240
          41 -> 45
          42 -> 41
          43 -> 176
          44 -> 224
          45 -> 150
          46 -> 47
          47 -> 48
          48 -> 12
          49 -> 191
          50 -> 225
          51 -> 7
          52 -> 147
          53 -> 30
          54 -> 104
          55 -> 216
          56 -> 223
          57 -> 122
          58 -> 91
          59 -> 103
          60 -> 79
          61 -> 37
          62 -> 13
          63 -> 63
          64 -> 166
          65 -> 9
          66 -> 19
          67 -> 121
          68 -> 131
          69 -> 46
          70 -> 56
          71 -> 123
          72 -> 114
          73 -> 250
          74 -> 71
          75 -> 201
          76 -> 8
          77 -> 32
          78 -> 138
          79 -> 125
          80 -> 146
          81 -> 159
          82 -> 36
          83 -> 83
          84 -> 42
          85 -> 87
          86 -> 197
          87 -> 75
          88 -> 88
          89 -> 11
          90 -> 92
          91 -> 193
          92 -> 177
          93 -> 73
          94 -> 194
          95 -> 76
          96 -> 136
          97 -> 134
          98 -> 229
          99 -> 67
          100 -> 231
          101 -> 90
          102 -> 38
          103 -> 238
          104 -> 81
          105 -> 94
          106 -> 113
          107 -> 137
          108 -> 200
          109 -> 158
          110 -> 145
          111 -> 152
          112 -> 215
          113 -> 142
          114 -> 205
          115 -> 188
          116 -> 55
          117 -> 228
          118 -> 209
          119 -> 111
          120 -> 52
          121 -> 183
          122 -> 28
          123 -> 253
          124 -> 203
          125 -> 119
          126 -> 26
          127 -> 100
          128 -> 10
          129 -> 115
          130 -> 213
          131 -> 220
          132 -> 40
          133 -> 97
          134 -> 133
          135 -> 86
          136 -> 23
          137 -> 44
          138 -> 198
          139 -> 165
          140 -> 106
          141 -> 72
          142 -> 185
          143 -> 24
          144 -> 130
          145 -> 170
          146 -> 246
          147 -> 174
          148 -> 82
          149 -> 101
          150 -> 251
          151 -> 241
          152 -> 190
          153 -> 31
          154 -> 22
          155 -> 34
          156 -> 208
          157 -> 29
          158 -> 230
          159 -> 212
          160 -> 62
          161 -> 184
          162 -> 189
          163 -> 98
          164 -> 117
          165 -> 214
          166 -> 180
          167 -> 255
          168 -> 2
          169 -> 18
          170 -> 99
          171 -> 252
          172 -> 245
          173 -> 54
          174 -> 0
          175 -> 105
          176 -> 57
          177 -> 187
          178 -> 161
          179 -> 144
          180 -> 140
          181 -> 169
          182 -> 168
          183 -> 148
          184 -> 43
          185 -> 49
          186 -> 219
          187 -> 61
          188 -> 211
          189 -> 162
          190 -> 217
          191 -> 20
          192 -> 202
          193 -> 248
          194 -> 69
          195 -> 206
          196 -> 64
          197 -> 126
          198 -> 74
          199 -> 247
          200 -> 154
          201 -> 109
          202 -> 141
          203 -> 249
          204 -> 186
          205 -> 51
          206 -> 199
          207 -> 116
          208 -> 58
          209 -> 66
          210 -> 179
          211 -> 16
          212 -> 124
          213 -> 204
          214 -> 127
          215 -> 157
          216 -> 129
          217 -> 6
          218 -> 4
          219 -> 155
          220 -> 207
          221 -> 164
          222 -> 53
          223 -> 93
          224 -> 68
          225 -> 163
          226 -> 25
          227 -> 235
          228 -> 173
          229 -> 226
          230 -> 5
          231 -> 171
          232 -> 232
          233 -> 221
          234 -> 195
          235 -> 102
          236 -> 233
          237 -> 182
          238 -> 96
          239 -> 70
          240 -> 107
          241 -> 17
          242 -> 172
          243 -> 132
          244 -> 35
          245 -> 112
          246 -> 192
          247 -> 135
          248 -> 175
          249 -> 108
          250 -> 234
          251 -> 236
          252 -> 139
          253 -> 210
          254 -> 84
          else -> 167
        }
        val mixed = keyMix xor seed
        // Two running keys come from keyMix XOR seed: the low byte serves even positions and the
        // second byte serves odd ones. Each has the shift subtracted and is wrapped back into
        // 0..255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each character the key is rotated right by three bits within a byte and XORed
            // with the character just produced, so each output depends on every earlier one of the
            // same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  internal val newUiBorders = MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label runs its normal mouse handling and then passes the event to
   * fixHoveringOnMainToolbar, so rollover and press can follow the pointer over the labels.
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

  // Adapter for handling mouse events on status label
  private val statusLabel: StatusLabel = object: StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }

  /**
   * Reads and writes go to hostLabel; the tooltipText setter goes through updateToolTipText, which
   * installs the tooltip on the panel itself.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Forwards child-label events only when place equals one string from the table. For any other
    // place they stay with the label. The panel's handler then updates rollover and press and may
    // run the action.
    if (place != decodeString(412344729, -412346646, 82115067390421L.toInt())) return
    processMouseEvent(e)
  }

  private val look = ActionButtonLook.SYSTEM_LOOK
  private var myRollover = false
  private var myMouseDown = false

  override fun getPopState(): Int {
    // Checked in priority order. Pressed while hovered and enabled gives PUSHED, hovered and
    // enabled gives POPPED, then keyboard focus gives SELECTED, and anything else is NORMAL. For
    // example, a disabled, focused panel under the pointer reports SELECTED.
    return if (myRollover && myMouseDown && isEnabled) ActionButtonComponent.PUSHED
    else if (myRollover && isEnabled) ActionButtonComponent.POPPED
    else if (isFocusOwner) ActionButtonComponent.SELECTED
    else ActionButtonComponent.NORMAL
  }

  private fun updateToolTipText(@Nls description: String?) {
    // When the IDE help tooltip is off, the plain Swing tooltip is used. Otherwise the previous
    // HelpTooltip is disposed first so repeated updates don't stack, and a null or empty
    // description leaves no tooltip installed.
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }

    HelpTooltip.dispose(this)
    if (!description.isNullOrEmpty()) {
      HelpTooltip()
        .setDescription(description)
        .installOn(this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    val popState = getPopState()
    // NORMAL paints nothing, and a null colour also skips painting; with the panel non-opaque, it
    // stays transparent.
    if (popState == ActionButtonComponent.NORMAL) return
    val bounds = Rectangle(size)
    val background = getBackgroundColor() ?: return
    // Draws on a copy of the Graphics so the hints and colour set here don't leak into child
    // painting; the finally block disposes the copy even if fill throws.
    g.create().run {
      this as Graphics2D
      try {
        setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
        val arc = MainToolbar.Button.hoverArc().float
        color = background
        // Fills the full component bounds as a rounded rectangle, using the toolbar hover arc for
        // both corner radii.
        fill(RoundRectangle2D.Float(bounds.x.toFloat(), bounds.y.toFloat(), bounds.width.toFloat(), bounds.height.toFloat(), arc, arc))
      } finally {
        dispose()
      }
    }
  }

  override fun paintComponent(g: Graphics) {
    // The new UI paints its own rounded background; the classic UI hands painting to the system
    // button look, which also reads getPopState.
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this)
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    } else {
      // called from the superclass constructor before the look is assigned
      look?.updateUI()
    }
  }

  private fun getBackgroundColor(): Color? {
    val popState = getPopState()
    // Hover and press share one theme colour, looked up by a name from the string table, with the
    // foreground colour as fallback.
    if ((popState == ActionButtonComponent.PUSHED) || (popState == ActionButtonComponent.POPPED)) {
      return JBColor.namedColor(decodeString(889898673, -889891877, 67176693567216L.toInt()), JBColor.foreground())
    }
    // Other states, including focus-only SELECTED, get the header background only while the host
    // label is shown. With it hidden, null makes paintBackgroundNewUi draw nothing.
    return if(_shouldShow) {
      getHeaderBackgroundColor(this, getPopState())
    }
    else {
      null
    }
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // Events consumed by the superclass's listeners are left alone.
    if (e.isConsumed) {
      return
    }

    // Only presses and releases are filtered. A non-left button, or meta held, neither arms nor
    // fires the action, but enter and exit always update rollover.
    val skipPress = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return
        if (!isEnabled) return

        myMouseDown = false

        // Fires on release only while rollover is still set, so pressing, dragging off the panel
        // and releasing runs nothing.
        if (myRollover) {
          performAction(e)
        }

        repaint()
      }
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) return
        if (!isEnabled) return
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
      }
      MouseEvent.MOUSE_EXITED -> {
        // Exit clears rollover but not myMouseDown, so coming back in with the button still held
        // shows PUSHED again.
        myRollover = false
        repaint()
      }
    }
  }

  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }
    // True for anything other than button 1, so a left click with meta held is also skipped.
    return e.button != MouseEvent.BUTTON1
  }

  private fun performAction(e: MouseEvent) {
    // Builds the event from the panel's data context, the shared presentation, this place and the
    // TOOLBAR UI kind, so the action sees a toolbar invocation.
    val context = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return
    // Runs through the action manager's before and after callbacks; the lambda hides the help
    // tooltip and then calls the action.
    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
    // Click statistics and the toolbar refresh happen only when the action actually ran.
    if (!result.isPerformed) return
    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    // Asks the enclosing toolbar, if there is one, to update its actions again so state changed by
    // the click becomes visible.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun getPreferredSize(): Dimension {
    // Width follows the laid-out labels, while height is pinned to the toolbar's default minimum
    // button height whatever the labels ask for.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  init {
    // Lays out children left to right in the order they are added at the end of init: icon,
    // status, then host.
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    // Non-opaque, so Swing does not fill the background; paintComponent draws only the
    // state-dependent shape.
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // Focusable only while a screen reader is active, so in that mode focus can bring the panel to
    // the SELECTED state.
    isFocusable = ScreenReader.isActive()
    // Enables mouse events on the panel itself, so processMouseEvent runs even without listeners.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // Copies the initial values from the presentation; a null text or a missing status leaves the
    // matching label as it is.
    presentation.text?.let { text = it }

    iconLabel.icon = presentation.icon

    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let {
      (status, details) -> statusLabel.updateStatus(status, details)
    }

    // Keeps the labels in sync with later presentation changes. Three names from the string table
    // update text, tooltip and icon, and the status key's string form carries status updates. A
    // value of the wrong type is ignored, except for the tooltip, which becomes null.
    presentation.addPropertyChangeListener { evt ->
      when (evt.propertyName) {
        decodeString(92082212, -92079133, 85753224943714L.toInt()) ->
          (evt.newValue as? @Nls String)?.let {
            text = it
          }
        decodeString(92082213, -92104680, 85753224943714L.toInt()) ->
          tooltipText = evt.newValue as? @Nls String
        decodeString(92082214, 92099606, 85753224943714L.toInt()) ->
          (evt.newValue as? Icon)?.let {
            iconLabel.icon = it
          }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() ->
          (evt.newValue as? StatusLabelUpdate)?.let {
            (status, details) -> statusLabel.updateStatus(status, details)
          }
      }
    }

    // Sets the Swing background once from the starting state; with no hover and the host label
    // shown, this gives the header colour.
    background = getBackgroundColor()

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Changes the children only on a real transition, so repeated calls never add hostLabel twice. A
   * re-added label goes last, which matches its position from init.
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


}
