/*
 * A toolbar button-like panel that lays out an icon, a status label and a host label left to
 * right, paints its own hover and press background and runs an action when a left click is
 * released over it. After construction, changes to the presentation's text, tooltip, icon and
 * status reach the labels through a property listener. Mouse events update the rollover and
 * pressed flags; getPopState turns them into a state, and that state picks both the background
 * color and whether anything is painted. Property names, the place check and a color key come from
 * a companion string table that is decoded on first use and cached.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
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

internal class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) :
  JPanel(), ActionButtonComponent {
  /**
   * Records whether hostLabel is currently a child. updateShowState compares against it so the
   * label is never added twice or removed when absent, and getBackgroundColor returns no color for
   * non-hover states while it is false.
   */
  private var _shouldShow = true

  private val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  /**
   * Each child label runs its own mouse handling first and then passes the same event to
   * fixHoveringOnMainToolbar. This lets rollover and press state follow the pointer while it is
   * over a label.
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
  private val statusLabel: StatusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }

  /**
   * Used only on the old UI, for painting the background and for updateUI.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * Steps run in this order: layout and borders, values copied from the presentation, the
   * listener, the background color, then the children. Adding them in that order under X_AXIS
   * BoxLayout puts the icon first and the host label last.
   */
  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false

    border = BorderFactory.createEmptyBorder()

    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel takes focus only with a screen reader active, and getPopState can return SELECTED
    // only through focus.
    isFocusable = ScreenReader.isActive()

    // Enabling mouse events makes processMouseEvent receive them even though no mouse listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // text is a non-null property backed by hostLabel, so a null presentation text leaves the
    // label unchanged.
    if (presentation.text != null) {
      text = presentation.text
    }
    iconLabel.icon = presentation.icon

    // Reads the status that was set before construction. Later status changes arrive through the
    // STATUS_KEY branch of the listener below.
    val initialStatus = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)
    if (initialStatus != null) {
      val (kind, message) = initialStatus
      statusLabel.updateStatus(kind, message)
    }


    // For text and icon, a new value of the wrong type, or null, returns early and keeps the old
    // value. A tooltip value that is not a String is passed on as null.
    presentation.addPropertyChangeListener { e ->
      when (e.propertyName) {
        decodeString(-1610457090 - 923, 1610457090 + 22303, 38604776533810L.toInt()) -> {
          text = e.newValue as? String ?: return@addPropertyChangeListener
        }
        decodeString(-1610457090 - 924, -1610457090 - 12336, 38604776533810L.toInt()) -> {
          tooltipText = e.newValue as? String
        }
        decodeString(-1610457090 - 925, -1610457090 - 9630, 38604776533810L.toInt()) -> {
          iconLabel.icon = e.newValue as? Icon ?: return@addPropertyChangeListener
        }
        // The key is matched by its toString form, because property change names are strings.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          val status = e.newValue as? StatusLabelUpdate ?: return@addPropertyChangeListener
          val (kind, message) = status
          statusLabel.updateStatus(kind, message)
        }
      }
    }
    // At construction myRollover is false, so the state is NORMAL or SELECTED and the header
    // background color is used.
    background = getBackgroundColor()
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  // Re-dispatches a child label's mouse event to this dropdown when it sits in one specific place
  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decodeString(338553810 - 1615, -338553810 - -16908, 7850861680344L.toInt())) return
    processMouseEvent(e)
  }

  /**
   * Re-adding appends hostLabel at the end, which keeps it after the status label.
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
    _shouldShow = shouldShow;
  }

  /**
   * super.paintComponent is not called, and the panel is non-opaque, so only the background chosen
   * here is drawn.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    }
    else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {

    // In the NORMAL state nothing is painted, so a background shows only on hover, press or focus.
    if (getPopState() == ActionButtonComponent.NORMAL) return

    val rect = Rectangle(this.size)

    // A null color happens when hostLabel is hidden and the state is SELECTED, and painting is
    // then skipped.
    val bgColor = getBackgroundColor() ?: return

    // Drawing on a copy keeps the rendering hints off the caller's Graphics. The copy is released
    // in finally even if fill throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.color = bgColor

      g2.fill(
        RoundRectangle2D.Float(
          rect.x.toFloat(),
          rect.y.toFloat(),
          rect.width.toFloat(),
          rect.height.toFloat(),
          arc,
          arc
        )
      )
    }
    finally {
      g2.dispose()
    }
  }

  /**
   * The JPanel constructor calls updateUI before this class's fields are initialized, so look can
   * still be null here; the safe call covers that.
   */
  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else {
      look?.updateUI()
    }
  }


  /**
   * With IDE help tooltips off, a plain Swing tooltip is set. With them on, the old HelpTooltip is
   * always removed, and a new one is installed only for a non-null, non-empty description.
   */
  private fun updateToolTipText(@Nls description: String?) {

    if (!UISettings.isIdeHelpTooltipEnabled) {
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

  private var myRollover = false
  private var text: String
    get() {
      return hostLabel.text
    }
    set(value) {
      hostLabel.text = value
    }

  /**
   * The getter reads the host label's tooltip, while the setter installs the tooltip on the panel
   * itself.
   */
  private var tooltipText: String?
    get() {
      return hostLabel.toolTipText
    }
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Returns true, meaning the press is skipped, for meta-down events or any button other than the
   * left one. For example, BUTTON3 is skipped.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true
    return e.getButton() != MouseEvent.BUTTON1
  }

  /**
   * The event is built before the enabled check. The action runs through
   * performWithActionCallbacks so action listeners are notified, and the later steps happen only
   * if it was really performed.
   */
  private fun performAction(e: MouseEvent) {
    val context = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return

    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }
    if (!result.isPerformed) return

    val byMouseEvent = event.inputEvent is MouseEvent
    if (byMouseEvent) {
      com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    // Asks the enclosing toolbar, if any, to refresh its actions' presentations.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  /**
   * Hides any help tooltip before the action runs.
   */
  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * Press sets myMouseDown. Release clears it and runs the action only while myRollover holds. For
   * example, pressing, dragging out (EXITED clears myRollover) and releasing runs nothing. Skipped
   * buttons and a disabled panel leave myMouseDown as it was.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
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
   * Width comes from the BoxLayout children, and height is fixed to the toolbar's minimum button
   * height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Checked in order: rollover, pressed and enabled give PUSHED; rollover and enabled give POPPED;
   * otherwise focus gives SELECTED, else NORMAL. For example, hovering a disabled panel without
   * focus gives NORMAL.
   */
  override fun getPopState(): Int {
    if (myRollover) {
      //click the button if mouse has been pressed on it and popup else
      if (myMouseDown && isEnabled) {
        return ActionButtonComponent.PUSHED
      }
      else if (isEnabled) {
        return ActionButtonComponent.POPPED
      }
    }
    return if (isFocusOwner) {
      ActionButtonComponent.SELECTED
    }
    else ActionButtonComponent.NORMAL
  }

  private var myMouseDown = false


  /**
   * PUSHED and POPPED use a named theme color, falling back to the foreground. Other states use
   * the header background for that state, or null while hostLabel is hidden.
   */
  private fun getBackgroundColor(): Color? {
    return when (getPopState()) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> JBColor.namedColor(decodeString(66583560 + 54137, -66583560 - 47590, 57788718349527L.toInt()), JBColor.foreground())
      else -> {
        if (!_shouldShow) {
          null
        } else {
          getHeaderBackgroundColor(this, getPopState())
        }
      }
    }
  }

  /**
   * encodedStrings is filled once when the class loads. decodedStrings fills lazily, one slot per
   * decodeString call, and every index used must lie in 0..14.
   */
  companion object {
    private val encodedStrings: Array<String?> = arrayOfNulls(15)
    private val decodedStrings: Array<String?> = arrayOfNulls(15)

    init {
      // The encoded table is stored as two packed blocks, each entry prefixed by its length
      val next = unpackStrings("", 6, 114, 0)
      // Starts at the index where the first block stopped, so the two blocks fill consecutive
      // slots.
      unpackStrings("", 11, 119, next)
    }

    /**
     * The first segment's length is firstLength and has no prefix character. Each later length is
     * read from the character at position. Returns the next free slot index.
     */
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var index = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // The mask cycles through seven values by character index within a segment and is
          // combined with the block's key.
          val mask = when (i % 7) {
            0 -> 73
            1 -> 113
            2 -> 61
            3 -> 126
            4 -> 113
            5 -> 55
            else -> 61
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
          i++
        } while (i < chars.size)
        encodedStrings[index++] = String(chars).intern()
        position += length
        if (position >= packed.length) return index
        length = packed[position].code
      }
    }

    // Decodes an entry of the encoded string table and caches the result
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The low 16 bits of selector xor key xor the constant give the slot. Any result outside
      // 0..14 would fall outside both arrays.
      val index = (selector xor key xor 0xffffb35d.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The shift is taken from a 256-entry table indexed by the low byte of the entry's first
        // character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 86; 1 -> 38; 2 -> 83; 3 -> 244; 4 -> 232; 5 -> 57; 6 -> 127; 7 -> 96
          8 -> 24; 9 -> 156; 10 -> 36; 11 -> 223; 12 -> 99; 13 -> 35; 14 -> 105; 15 -> 189
          16 -> 11; 17 -> 252; 18 -> 215; 19 -> 200; 20 -> 79; 21 -> 4; 22 -> 229; 23 -> 141
          24 -> 27; 25 -> 65; 26 -> 173; 27 -> 226; 28 -> 53; 29 -> 9; 30 -> 174; 31 -> 234
          32 -> 209; 33 -> 254; 34 -> 103; 35 -> 121; 36 -> 235; 37 -> 245; 38 -> 119; 39 -> 238
          40 -> 16; 41 -> 58; 42 -> 201; 43 -> 46; 44 -> 147; 45 -> 135; 46 -> 133; 47 -> 50
          48 -> 242; 49 -> 23; 50 -> 184; 51 -> 122; 52 -> 186; 53 -> 63; 54 -> 43; 55 -> 75
          56 -> 104; 57 -> 20; 58 -> 108; 59 -> 26; 60 -> 72; 61 -> 117; 62 -> 59; 63 -> 124
          64 -> 162; 65 -> 113; 66 -> 241; 67 -> 166; 68 -> 177; 69 -> 213; 70 -> 110; 71 -> 32
          72 -> 8; 73 -> 140; 74 -> 126; 75 -> 116; 76 -> 87; 77 -> 224; 78 -> 151; 79 -> 25
          80 -> 152; 81 -> 253; 82 -> 68; 83 -> 233; 84 -> 66; 85 -> 15; 86 -> 165; 87 -> 194
          88 -> 167; 89 -> 67; 90 -> 203; 91 -> 182; 92 -> 3; 93 -> 137; 94 -> 76; 95 -> 82
          96 -> 164; 97 -> 28; 98 -> 17; 99 -> 56; 100 -> 109; 101 -> 1; 102 -> 188; 103 -> 230
          104 -> 180; 105 -> 183; 106 -> 210; 107 -> 179; 108 -> 225; 109 -> 172; 110 -> 118; 111 -> 55
          112 -> 158; 113 -> 97; 114 -> 219; 115 -> 34; 116 -> 178; 117 -> 111; 118 -> 78; 119 -> 199
          120 -> 206; 121 -> 84; 122 -> 5; 123 -> 191; 124 -> 107; 125 -> 112; 126 -> 123; 127 -> 101
          128 -> 222; 129 -> 131; 130 -> 41; 131 -> 51; 132 -> 70; 133 -> 73; 134 -> 77; 135 -> 40
          136 -> 175; 137 -> 136; 138 -> 187; 139 -> 91; 140 -> 106; 141 -> 251; 142 -> 92; 143 -> 129
          144 -> 240; 145 -> 114; 146 -> 181; 147 -> 31; 148 -> 221; 149 -> 143; 150 -> 0; 151 -> 6
          152 -> 120; 153 -> 220; 154 -> 211; 155 -> 61; 156 -> 246; 157 -> 249; 158 -> 18; 159 -> 247
          160 -> 148; 161 -> 176; 162 -> 90; 163 -> 216; 164 -> 145; 165 -> 190; 166 -> 204; 167 -> 132
          168 -> 62; 169 -> 163; 170 -> 39; 171 -> 168; 172 -> 13; 173 -> 197; 174 -> 14; 175 -> 205
          176 -> 42; 177 -> 115; 178 -> 202; 179 -> 196; 180 -> 49; 181 -> 231; 182 -> 150; 183 -> 142
          184 -> 157; 185 -> 239; 186 -> 139; 187 -> 138; 188 -> 161; 189 -> 160; 190 -> 47; 191 -> 81
          192 -> 88; 193 -> 52; 194 -> 125; 195 -> 218; 196 -> 44; 197 -> 100; 198 -> 12; 199 -> 159
          200 -> 64; 201 -> 228; 202 -> 22; 203 -> 54; 204 -> 80; 205 -> 149; 206 -> 89; 207 -> 29
          208 -> 169; 209 -> 185; 210 -> 10; 211 -> 154; 212 -> 69; 213 -> 198; 214 -> 227; 215 -> 146
          216 -> 153; 217 -> 212; 218 -> 207; 219 -> 21; 220 -> 217; 221 -> 255; 222 -> 214; 223 -> 102
          224 -> 2; 225 -> 30; 226 -> 243; 227 -> 144; 228 -> 33; 229 -> 208; 230 -> 134; 231 -> 60
          232 -> 193; 233 -> 128; 234 -> 85; 235 -> 170; 236 -> 237; 237 -> 48; 238 -> 130; 239 -> 7
          240 -> 98; 241 -> 93; 242 -> 71; 243 -> 37; 244 -> 95; 245 -> 45; 246 -> 248; 247 -> 94
          248 -> 155; 249 -> 195; 250 -> 74; 251 -> 192; 252 -> 250; 253 -> 171; 254 -> 236
          else -> 19
        }
        // Two 8-bit keys come from seed xor key: the low byte for even positions and the next byte
        // for odd ones, each minus shift. If a low byte were 10 and shift 24, evenKey would be -14
        // + 256 = 242.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character, its key is rotated right by 3 within 8 bits and xored with the
        // decoded character, so each output depends on the earlier outputs of the same parity. For
        // example, 1 rotates to 32.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching means later calls with the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
