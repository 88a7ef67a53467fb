/*
 * A toolbar widget that shows an icon, a status label and a host text label side by side and
 * behaves like an action button: a left-button press and release over it runs the wrapped action
 * through the action manager. A Presentation drives what it shows: the constructor copies the
 * initial text, icon and status, and a property change listener keeps them in sync afterwards.
 * Mouse events update rollover and press flags, getPopState turns those into a button state, and
 * that state picks the background color and whether the new-UI rounded fill is painted. Property
 * names, the toolbar place check and a color key come from a lazily decoded string table in the
 * companion object.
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

/**
 * This widget displays the host status.
 */
class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(), ActionButtonComponent {
  /**
   * Mirrors whether hostLabel is currently a child; updateShowState compares against it so the
   * label is never added twice or removed when absent, and backgroundColor reads it to drop the
   * hover fill while the label is hidden.
   */
  private var _shouldShow = true

  /**
   * Read from the theme once at construction; later theme changes do not refresh this value.
   */
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label forwards its own mouse events to the panel through fixHoveringOnMainToolbar,
   * because an event that lands on a label is handled by the label rather than by the panel's
   * processMouseEvent.
   */
  private val iconLabel = object : JBLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val hostLabel = object : JBLabel() {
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
   * Backed only by hostLabel, so the panel keeps no separate copy of the text.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * The setter goes through updateToolTipText so the IDE help-tooltip setting decides which
   * tooltip kind is installed.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Used only when the new UI is off, both for painting the background and in updateUI.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false

    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      // In the new UI the empty border is replaced by a 3-pixel top inset.
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // Focus is what makes getPopState report SELECTED, so that state only occurs while a screen
    // reader is active.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events lets processMouseEvent receive them even though no mouse listener is
    // registered on the panel.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)


    // A null text leaves hostLabel empty instead of writing null into it.
    if (presentation.text != null) {
      this.text = presentation.text
    }

    iconLabel.setIcon(presentation.icon)

    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as? StatusLabelUpdate)
      ?.let { (type, message) -> statusLabel.updateStatus(type, message) }

    // The first three branches match names from the string table. A value of the wrong type is
    // ignored for text and icon.
    presentation.addPropertyChangeListener { e ->
      when (e.propertyName) {
        decrypt(1001877738, 1001859630, 29642862405783L.toInt()) -> (e.newValue as? String)?.let { text = it }
        // A value that is not a String becomes null here, which clears the tooltip rather than
        // keeping the old one.
        decrypt(1001877739, -1001872120, 29642862405783L.toInt()) -> tooltipText = e.newValue as? String
        decrypt(1001877736, 1001849629, 29642862405783L.toInt()) -> (e.newValue as? Icon)?.let { iconLabel.setIcon(it) }
        // The status key is matched by its toString form, and the update applies only when the new
        // value is a StatusLabelUpdate.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (e.newValue as? StatusLabelUpdate)
          ?.let { (type, message) -> statusLabel.updateStatus(type, message) }
      }
    }

    // No hover or press has happened yet and the panel cannot own focus during construction, so
    // this takes backgroundColor's named-color branch. Painting reads backgroundColor again each
    // time instead of using this stored value.
    background = backgroundColor

    // Children are laid out left to right in this order. hostLabel is last, so updateShowState
    // re-adding it at the end keeps the order.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Forwarding happens only for one particular place value. Moving the pointer from the panel onto
   * a label fires an exit on the panel, and the label's forwarded enter then sets rollover again,
   * so hover stays on.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decrypt(357634862, 357660878, 37937088482137L.toInt())) return
    processMouseEvent(e)
  }

  /**
   * Adds or removes only hostLabel. Icon and status stay visible either way.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (_shouldShow.not()) add(hostLabel)
    } else {
      if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  /**
   * super.paintComponent is never called, so the background comes only from one of these two
   * paths.
   */
  protected override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this)
    }
  }

  /**
   * Example: when hovered, getPopState is POPPED, and the fill uses the header color. When hovered
   * while the host label is hidden, backgroundColor is null and nothing is drawn. In NORMAL state
   * the method returns at once.
   */
  private fun paintBackgroundNewUi(g: Graphics) {
    if (getPopState() == ActionButtonComponent.NORMAL) return
    val rect = Rectangle(size)
    val backgroundColor = backgroundColor ?: return

    // Hints are set on a copy so they do not leak into the caller's Graphics. The copy is released
    // in finally even if fill throws.
    val config = g.create() as Graphics2D
    try {
      config.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      config.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      // The same theme arc is used for both corner width and height.
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      config.color = backgroundColor
      config.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
    }
    finally {
      config.dispose()
    }
  }

  /**
   * JPanel's constructor calls updateUI before this class's properties are initialized, so look
   * can still be null at that point, and the safe call then does nothing. In the old UI the
   * panel's own Swing UI update is skipped.
   */
  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    } else {
      look?.updateUI() ?: return
    }
  }

  /**
   * With help tooltips disabled, a plain Swing tooltip is set, and null or empty clears it.
   * Otherwise any installed HelpTooltip is removed first and a new one is installed only for a
   * non-empty description.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }
    HelpTooltip.dispose(this)
    if (description.isNullOrEmpty()) return
    HelpTooltip().setDescription(description).installOn(this)
  }

  /**
   * True for any button other than the left one, or when the meta modifier is down. Such presses
   * and releases neither change press state nor run the action.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    return e.isMetaDown || e.button != MouseEvent.BUTTON1
  }

  /**
   * The event is built before the enabled check, but nothing is run for a disabled widget. After a
   * performed action, a mouse click is recorded for toolbar statistics and the enclosing toolbar,
   * if any, is asked to refresh its actions asynchronously.
   */
  private fun performAction(e: MouseEvent) {
    val context = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return
    val actionManager = event.actionManager
    // The action manager wraps the lambda with its before and after callbacks. The returned result
    // reports whether the action really ran.
    val performResult = (actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }
    if (!performResult.isPerformed) return
    val result = event.inputEvent is MouseEvent
    if (result) ToolbarClicksCollector.record(action, place, e, event.dataContext)
    val findToolbarBy = ActionToolbar.findToolbarBy(this)
    findToolbarBy?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    // The tooltip is hidden first so it does not stay over whatever the action opens.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * Events already consumed by the superclass or by listeners are ignored. Enter and exit update
   * rollover for any button, while press and release obey checkSkipPressForEvent and the enabled
   * state.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) return

    val ignoreAction = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (ignoreAction) return
        if (!isEnabled) return
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (ignoreAction) return
        if (!isEnabled) return
        myMouseDown = false
        // The action fires on release only while the pointer is still over the widget. A press
        // that is dragged off and released outside does nothing.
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
   * These are initialized after the init block, which reads them through backgroundColor. They
   * hold the JVM default false at that moment, the same value set here.
   */
  private var myRollover = false
  private var myMouseDown = false

  /**
   * The width comes from the layout of the children, and the height is pinned to the toolbar's
   * minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Example: while enabled, hover plus a held button gives PUSHED and hover alone gives POPPED.
   * Without hover, the result is SELECTED if focused, otherwise NORMAL. A disabled widget never
   * reports PUSHED or POPPED.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) return ActionButtonComponent.PUSHED
    if (myRollover && isEnabled) return ActionButtonComponent.POPPED
    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }

  /**
   * POPPED and PUSHED use the header background for that state, or null while hostLabel is hidden.
   * NORMAL and SELECTED use a named theme color, with the foreground color as its fallback.
   */
  private val backgroundColor: Color?
    get() = when (getPopState()) {
      ActionButtonComponent.POPPED, ActionButtonComponent.PUSHED -> {
        if (_shouldShow) getHeaderBackgroundColor(this, getPopState())
        else null
      }

      else -> JBColor.namedColor(decrypt(485436816, -485455773, 40973502576106L.toInt()),
                                 JBColor.foreground())
    }

  companion object {
    /**
     * Filled once by the init block and indexed by the slot computed in decrypt.
     */
    private val encodedStrings: Array<String?>
    /**
     * Per-slot cache of decoded strings, so each slot is decoded at most once.
     */
    private val decodedStrings: Array<String?>

    /**
     * The table holds at most 15 entries. Each entry's characters are unmasked in place before
     * being stored.
     */
    init {
      // Two blobs of length-prefixed segments, each masked with its own key
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 6
      var offset = -1
      var blobKey = 9
      var lastBlob = false
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask cycles with period 7 over a segment's character positions and is combined
          // with the current blob's key.
          val mask = when (index % 7) {
            0 -> 110
            1 -> 6
            2 -> 20
            3 -> 72
            4 -> 55
            5 -> 99
            else -> 54
          }
          chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Entries are interned, so equal strings share one instance.
        strings[count++] = String(chars).intern()
        offset += segmentLength
        // After a segment, the character at the new offset gives the next segment's length. The
        // offset++ at the top of the loop then skips that length character.
        if (offset < blobLength) {
          segmentLength = blob[offset].code
          continue
        }
        // The loop ends after the second blob. The first pass only switches to it, resetting
        // offset, key and first segment length.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        segmentLength = 11
        offset = -1
        blobKey = 4
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    // Decodes an entry of the string table once and caches the result
    private fun decrypt(slotKey: Int, mixKey: Int, seed: Int): String {
      // The slot is the low 16 bits of slotKey xor seed xor a constant. It must fall inside the
      // 15-entry table, or the array access throws.
      val slot = (slotKey xor seed xor 0xffffd871.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects a value from a 256-entry table, and
        // that value is subtracted from both key bytes below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 177
          1 -> 19
          2 -> 4
          3 -> 171
          4 -> 234
          5 -> 133
          6 -> 150
          7 -> 147
          8 -> 179
          9 -> 240
          10 -> 143
          11 -> 62
          12 -> 26
          13 -> 140
          14 -> 113
          15 -> 100
          16 -> 162
          17 -> 24
          18 -> 132
          19 -> 64
          20 -> 173
          21 -> 164
          22 -> 92
          23 -> 13
          24 -> 99
          25 -> 96
          26 -> 198
          27 -> 37
          28 -> 30
          29 -> 105
          30 -> 1
          31 -> 8
          32 -> 166
          33 -> 155
          34 -> 175
          35 -> 27
          36 -> 181
          37 -> 32
          38 -> 203
          39 -> 142
          40 -> 214
          41 -> 53
          42 -> 50
          43 -> 224
          44 -> 21
          45 -> 78
          46 -> 115
          47 -> 10
          48 -> 88
          49 -> 103
          50 -> 255
          51 -> 225
          52 -> 174
          53 -> 227
          54 -> 233
          55 -> 97
          56 -> 138
          57 -> 210
          58 -> 107
          59 -> 223
          60 -> 165
          61 -> 114
          62 -> 52
          63 -> 146
          64 -> 101
          65 -> 202
          66 -> 208
          67 -> 6
          68 -> 48
          69 -> 43
          70 -> 127
          71 -> 124
          72 -> 109
          73 -> 106
          74 -> 156
          75 -> 247
          76 -> 151
          77 -> 9
          78 -> 123
          79 -> 194
          80 -> 176
          81 -> 108
          82 -> 31
          83 -> 158
          84 -> 33
          85 -> 120
          86 -> 41
          87 -> 80
          88 -> 112
          89 -> 215
          90 -> 184
          91 -> 12
          92 -> 0
          93 -> 47
          94 -> 87
          95 -> 248
          96 -> 49
          97 -> 111
          98 -> 185
          99 -> 236
          100 -> 197
          101 -> 75
          102 -> 204
          103 -> 73
          104 -> 201
          105 -> 65
          106 -> 229
          107 -> 238
          108 -> 60
          109 -> 66
          110 -> 213
          111 -> 178
          112 -> 252
          113 -> 125
          114 -> 172
          115 -> 59
          116 -> 231
          117 -> 35
          118 -> 56
          119 -> 209
          120 -> 168
          121 -> 69
          122 -> 250
          123 -> 20
          124 -> 167
          125 -> 206
          126 -> 249
          127 -> 90
          128 -> 193
          129 -> 144
          130 -> 77
          131 -> 180
          132 -> 205
          133 -> 58
          134 -> 163
          135 -> 3
          136 -> 121
          137 -> 98
          138 -> 220
          139 -> 118
          140 -> 244
          141 -> 136
          142 -> 245
          143 -> 160
          144 -> 72
          145 -> 129
          146 -> 246
          147 -> 141
          148 -> 216
          149 -> 254
          150 -> 83
          151 -> 152
          152 -> 211
          153 -> 139
          154 -> 68
          155 -> 130
          156 -> 183
          157 -> 16
          158 -> 161
          159 -> 39
          160 -> 15
          161 -> 217
          162 -> 242
          163 -> 122
          164 -> 126
          165 -> 189
          166 -> 153
          167 -> 221
          168 -> 116
          169 -> 76
          170 -> 25
          171 -> 85
          172 -> 128
          173 -> 7
          174 -> 74
          175 -> 2
          176 -> 154
          177 -> 22
          178 -> 235
          179 -> 11
          180 -> 51
          181 -> 230
          182 -> 188
          183 -> 23
          184 -> 237
          185 -> 36
          186 -> 17
          187 -> 192
          188 -> 104
          189 -> 94
          190 -> 5
          191 -> 81
          192 -> 70
          193 -> 86
          194 -> 196
          195 -> 45
          196 -> 93
          197 -> 191
          198 -> 207
          199 -> 89
          200 -> 159
          201 -> 190
          202 -> 61
          203 -> 149
          204 -> 239
          205 -> 199
          206 -> 82
          207 -> 38
          208 -> 253
          209 -> 226
          210 -> 40
          211 -> 187
          212 -> 102
          213 -> 228
          214 -> 91
          215 -> 134
          216 -> 243
          217 -> 67
          218 -> 218
          219 -> 148
          220 -> 14
          221 -> 71
          222 -> 119
          223 -> 18
          224 -> 251
          225 -> 79
          226 -> 28
          227 -> 241
          228 -> 182
          229 -> 29
          230 -> 219
          231 -> 55
          232 -> 110
          233 -> 145
          234 -> 135
          235 -> 137
          236 -> 34
          237 -> 170
          238 -> 46
          239 -> 200
          240 -> 44
          241 -> 54
          242 -> 232
          243 -> 131
          244 -> 157
          245 -> 212
          246 -> 195
          247 -> 117
          248 -> 42
          249 -> 84
          250 -> 63
          251 -> 57
          252 -> 222
          253 -> 95
          254 -> 169
          else -> 186
        }
        val mixed = mixKey xor seed
        // Example: if the low byte of mixed is 16 and shift is 20, then 16 - 20 = -4, which wraps
        // to 252. Both keys therefore stay within 0 to 255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits, so 1 becomes 32, and is then xored with
            // the character just decoded. Each even position therefore depends on all earlier even
            // positions, and the odd positions form their own chain.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The decoded string is interned and cached, so later calls with the same slot skip
        // decoding entirely.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
