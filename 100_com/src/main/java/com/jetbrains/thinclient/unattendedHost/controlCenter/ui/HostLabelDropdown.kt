/*
 * A toolbar widget that shows an icon, a status label and a host name side by side and runs its
 * action when clicked. The constructor copies text, icon and status from the Presentation and then
 * keeps them in step through a property change listener. Mouse events on the panel, and those
 * forwarded from the child labels, drive two flags; getPopState turns these into a visual state,
 * and the background painting and color choice both read that state. Several strings come from a
 * shared table that the companion object fills on class load and decode unmasks and caches on
 * demand.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.C.e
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
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * The panel acts as its own ActionButtonComponent, so toolbar looks and header colors can query
 * its pop state; action and presentation are fixed for its lifetime.
 */
class HostLabelDropdown(
    private val action: AnAction,
    private val place: String,
    private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

  /**
   * Tracks whether hostLabel is currently a child, so updateShowState only adds or removes it when
   * the state actually changes.
   */
  private var _shouldShow = true

  private val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label passes its own mouse events to fixHoveringOnMainToolbar after normal
   * handling, so the panel can react to the pointer over its children.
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
   * Used for classic-UI background painting in paintComponent and refreshed in updateUI; the new
   * UI paints its own rounded background instead.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * Shown text lives only in hostLabel; this property reads and writes it directly.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }
  /**
   * Reads the tooltip from hostLabel, but assigning it goes through updateToolTipText, which
   * installs the tooltip on the panel itself.
   */
  @Nls
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) = updateToolTipText(value)

  /**
   * True between MOUSE_ENTERED and MOUSE_EXITED; a release only triggers the action while this is
   * set.
   */
  private var myRollover = false
  /**
   * Set on a left-button press of an enabled panel and cleared on release; together with
   * myRollover it yields the PUSHED state.
   */
  private var myMouseDown = false


  init {
    val guardStateBeforeInit = isGuardState()
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    // enableEvents makes processMouseEvent receive mouse events even with no listener registered;
    // focus is only allowed while a screen reader is active.
    if (isUnguarded()) {
      if (ExperimentalUI.isNewUI()) {
        border = JBUI.Borders.emptyTop(3)
      }
      background = JBColor.PanelBackground
      isFocusable = ScreenReader.isActive()
      enableEvents(AWTEvent.MOUSE_EVENT_MASK)
    }
    // Presentation text is copied only when non-null, so hostLabel keeps its empty default
    // otherwise.
    if (presentation.text != null) {
      text = presentation.text
    }

    iconLabel.setIcon(presentation.icon)

    // The status property is a pair destructured into status text and tooltip, and applied once
    // here so the label is right before any change event arrives.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let {
      val (statusText, tooltipText) = it
      statusLabel.updateStatus(statusText, tooltipText)
    }

    // The first three branches match property names held in the string table, and each ignores a
    // new value of the wrong type through the safe casts; the status branch matches the key's
    // string form.
    presentation.addPropertyChangeListener { e ->
      when (e.propertyName) {
        decode(-291368610 - 14375, -291368610 - 22833, 126198732658341L.toInt()) -> (e.newValue as? String)?.let { text = it }
        decode(-291368610 - 14376, 291368610 + 33240, 126198732658341L.toInt()) -> tooltipText = e.newValue as? String
        decode(-291368610 - 14377, -291368610 - 15423, 126198732658341L.toInt()) -> (e.newValue as? Icon)?.let {
          iconLabel.setIcon(it)
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (e.newValue as? StatusLabelUpdate)?.let {
          val (statusText, tooltipText) = it
          statusLabel.updateStatus(statusText, tooltipText)
        }
      }
    }

    // Replaces the PanelBackground set above with the state-based color; at this point the pop
    // state is normally NORMAL, so the themed named color is used.
    background = getBackgroundColor()

    // hostLabel is added last, so when updateShowState re-adds it at the end the original order is
    // kept.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)

    if (guardStateBeforeInit) {
      e.V(!e.C())
    }
  }

  // Forwards mouse events of the child labels to this component when shown on the main toolbar
  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Only for one toolbar place, taken from the string table, are child events replayed on the
    // panel; elsewhere the children's events stay with them.
    if (place != decode(756273900 - 13189, 756273900 - 17578, 64416675778815L.toInt())) return
    processMouseEvent(e)
  }

  /**
   * Calling this twice with the same value does nothing the second time, because _shouldShow
   * guards both add and remove.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) {
        add(hostLabel)
      }
    } else {
      if (_shouldShow) {
        remove(hostLabel)
      }
    }
    _shouldShow = shouldShow
  }

  /**
   * The new UI draws a rounded fill only when hovered, pressed or focused; the classic UI
   * delegates the whole background to the look.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) paintBackgroundNewUi(g)
    else look.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // No fill at all in NORMAL state, so the header shows through.
    if (getPopState() == ActionButtonComponent.NORMAL) return

    val rect = Rectangle(size)

    // A null color, returned when hovered or pressed while the host label is hidden, also skips
    // painting.
    val bgColor = getBackgroundColor() ?: return

    // Works on a copy of the Graphics so the rendering hints and color do not leak to other
    // painting; the finally block disposes the copy.
    val g2d = (g.create() as Graphics2D)
    try {
      g2d.setRenderingHint(
          RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON
      )
      g2d.setRenderingHint(
          RenderingHints.KEY_STROKE_CONTROL,
          RenderingHints.VALUE_STROKE_NORMALIZE
      )

      // Corner arc comes from the theme's main-toolbar hover arc, so the shape matches other
      // toolbar buttons.
      val corner = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2d.color = bgColor
      g2d.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), corner, corner))
    }
    finally {
      g2d.dispose()
    }

  }

  override fun updateUI() {
    when {
      ExperimentalUI.isNewUI() -> {
        super.updateUI()
      }
      else -> {
        // look is still null while the superclass constructor calls updateUI
        look?.updateUI()
      }
    }
  }

  private fun updateToolTipText(@Nls description: String?) {
    // With IDE help tooltips enabled, any earlier HelpTooltip is removed first; a null or empty
    // description then leaves no tooltip at all.
    if (UISettings.isIdeHelpTooltipEnabled()) {
      HelpTooltip.dispose(this)
      if (!description.isNullOrEmpty()) {
        HelpTooltip()
            .setDescription(description)
            .installOn(this)
      }
    }
    else {
      toolTipText = description
    }
  }

  /**
   * Presses with Meta held or with any button other than the left one are ignored for pressing and
   * releasing.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    return e.isMetaDown ||
           e.button != MouseEvent.BUTTON1
  }

  private fun performAction(e: MouseEvent) {
    // The data context is taken from this component, so the action sees the data of wherever the
    // panel sits.
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event =
        AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    // The event is built before the enabled check, but nothing is run while the panel is disabled.
    if (!isEnabled) return

    // Runs the action inside the action manager's callbacks, through actionPerformed, which hides
    // any help tooltip first.
    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }
    // Click statistics and the toolbar refresh happen only when the manager reports the action as
    // performed.
    if (!result.isPerformed) return

    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    // Asks the enclosing toolbar, if there is one, to refresh its actions, which may change this
    // presentation.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // Events consumed by earlier handling do not change the hover or press flags.
    if (e.isConsumed) return

    val skipPress = checkSkipPressForEvent(e)

    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) {
          return
        }

        if (!isEnabled) {
          return
        }

        // Pressing only marks the button down; the action runs on release.
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return

        if (!isEnabled) return

        myMouseDown = false

        // Releasing after the pointer has left does not run the action, because MOUSE_EXITED has
        // already cleared myRollover.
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
   * Width follows the BoxLayout of the children, while the height is pinned to the toolbar's
   * default minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Rollover plus mouse down gives PUSHED, rollover alone gives POPPED, and focus without hover
   * gives SELECTED; every branch except SELECTED requires the panel to be enabled.
   */
  override fun getPopState(): Int {
    return when {
      myRollover && myMouseDown && isEnabled -> ActionButtonComponent.PUSHED
      myRollover && isEnabled -> ActionButtonComponent.POPPED
      isFocusOwner -> ActionButtonComponent.SELECTED
      else -> ActionButtonComponent.NORMAL
    }
  }

  /**
   * In PUSHED or POPPED state the header background for that state is used, or null while the host
   * label is hidden; all other states use a themed named color that falls back to the foreground
   * color.
   */
  private fun getBackgroundColor(): Color? {
    return when (getPopState()) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
        if (!_shouldShow) {
          null
        } else {
          getHeaderBackgroundColor(this, getPopState())
        }
      }
      else -> JBColor.namedColor(decode(1495508700 - 54789, -1495508700 + 49728, 14604384247618L.toInt()), JBColor.foreground())
    }
  }

  companion object {
    /**
     * Shared by every instance; the companion init resets it to false, and the init block reads it
     * to decide whether to set up borders, background and mouse events.
     */
    private var guardFlag = false
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Both tables have 15 slots; the two unpack calls fill the table in sequence, the second
     * starting where the first stopped.
     */
    init {
      val unpacked = arrayOfNulls<String>(15)
      setGuardState(false)
      val count = unpackStrings("", 6, 85, unpacked, 0)
      unpackStrings("", 11, 111, unpacked, count)
      encodedStrings = unpacked
      decodedStrings = arrayOfNulls(15)
    }

    @JvmStatic
    fun setGuardState(value: Boolean) {
      guardFlag = value
    }

    @JvmStatic
    fun isGuardState(): Boolean = guardFlag

    @JvmStatic
    fun isUnguarded(): Boolean = !isGuardState()

    // Splits a packed blob into length-prefixed chunks and unmasks each chunk into the table
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length is passed in; each later chunk is preceded by one char whose code
      // is that chunk's length, and the loop ends when the position reaches the end of the blob.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          // Each char is xored with the call's key combined with a mask that repeats every 7
          // positions, so chars 0 and 7 of a chunk share the same mask.
          chars[j] = (chars[j].code xor (key xor chunkMask(j % 7))).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    /**
     * Positions 6 and above map to the last value; callers only pass 0 to 6 because of the modulo
     * 7.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 110
      1 -> 81
      2 -> 100
      3 -> 43
      4 -> 47
      5 -> 34
      else -> 22
    }

    // Resolves and caches an entry of the encoded string table
    private fun decode(index: Int, seed: Int, salt: Int): String {
      // The three arguments are combined with a fixed constant into a table slot, so different
      // argument triples can name the same entry.
      val slot = (index xor salt xor 0x4f9e) and 0xffff
      // Each slot is unmasked at most once; later calls return the cached, interned string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first char's low byte goes through the substitution table to give a shift that is
        // subtracted from both starting keys.
        val shift = substitute(chars[0].code and 0xff)
        val mixed = seed xor salt
        // Even positions start from the low byte of seed xor salt and odd positions from the next
        // byte; subtracting the shift and adding 256 keeps each key in 0 to 255.
        var evenKey = (mixed and 0xff) - shift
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
            // The key is rotated right by 3 within 8 bits, so 0x01 becomes 0x20, then mixed with
            // the char just unmasked; each char therefore depends on all earlier chars of the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned so repeated lookups and comparisons in when branches share one String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte value to another value in 0 to 255; any input outside 0 to 254 falls to the else
     * branch.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 216; 1 -> 213; 2 -> 247; 3 -> 207; 4 -> 34; 5 -> 201; 6 -> 152; 7 -> 31
      8 -> 50; 9 -> 58; 10 -> 5; 11 -> 93; 12 -> 202; 13 -> 125; 14 -> 118; 15 -> 92
      16 -> 90; 17 -> 224; 18 -> 204; 19 -> 174; 20 -> 179; 21 -> 73; 22 -> 56; 23 -> 114
      24 -> 148; 25 -> 24; 26 -> 242; 27 -> 46; 28 -> 43; 29 -> 72; 30 -> 53; 31 -> 100
      32 -> 225; 33 -> 61; 34 -> 192; 35 -> 197; 36 -> 144; 37 -> 255; 38 -> 113; 39 -> 91
      40 -> 55; 41 -> 133; 42 -> 186; 43 -> 105; 44 -> 139; 45 -> 57; 46 -> 127; 47 -> 69
      48 -> 132; 49 -> 1; 50 -> 155; 51 -> 51; 52 -> 101; 53 -> 172; 54 -> 35; 55 -> 140
      56 -> 11; 57 -> 32; 58 -> 236; 59 -> 251; 60 -> 167; 61 -> 77; 62 -> 71; 63 -> 245
      64 -> 62; 65 -> 115; 66 -> 52; 67 -> 190; 68 -> 106; 69 -> 157; 70 -> 96; 71 -> 161
      72 -> 129; 73 -> 193; 74 -> 8; 75 -> 176; 76 -> 108; 77 -> 89; 78 -> 44; 79 -> 249
      80 -> 29; 81 -> 116; 82 -> 147; 83 -> 246; 84 -> 142; 85 -> 238; 86 -> 239; 87 -> 220
      88 -> 198; 89 -> 79; 90 -> 191; 91 -> 162; 92 -> 23; 93 -> 2; 94 -> 14; 95 -> 210
      96 -> 252; 97 -> 85; 98 -> 124; 99 -> 221; 100 -> 70; 101 -> 188; 102 -> 146; 103 -> 135
      104 -> 97; 105 -> 233; 106 -> 104; 107 -> 19; 108 -> 156; 109 -> 164; 110 -> 165; 111 -> 81
      112 -> 30; 113 -> 131; 114 -> 231; 115 -> 151; 116 -> 64; 117 -> 194; 118 -> 171; 119 -> 110
      120 -> 243; 121 -> 22; 122 -> 119; 123 -> 17; 124 -> 241; 125 -> 27; 126 -> 21; 127 -> 229
      128 -> 170; 129 -> 163; 130 -> 203; 131 -> 111; 132 -> 66; 133 -> 223; 134 -> 84; 135 -> 181
      136 -> 235; 137 -> 48; 138 -> 240; 139 -> 199; 140 -> 6; 141 -> 158; 142 -> 138; 143 -> 0
      144 -> 166; 145 -> 45; 146 -> 173; 147 -> 63; 148 -> 134; 149 -> 226; 150 -> 75; 151 -> 4
      152 -> 98; 153 -> 130; 154 -> 80; 155 -> 145; 156 -> 149; 157 -> 154; 158 -> 232; 159 -> 209
      160 -> 3; 161 -> 20; 162 -> 141; 163 -> 95; 164 -> 39; 165 -> 42; 166 -> 244; 167 -> 54
      168 -> 18; 169 -> 16; 170 -> 200; 171 -> 78; 172 -> 215; 173 -> 248; 174 -> 123; 175 -> 67
      176 -> 159; 177 -> 214; 178 -> 128; 179 -> 99; 180 -> 68; 181 -> 38; 182 -> 102; 183 -> 25
      184 -> 26; 185 -> 185; 186 -> 183; 187 -> 169; 188 -> 37; 189 -> 88; 190 -> 254; 191 -> 136
      192 -> 15; 193 -> 168; 194 -> 12; 195 -> 206; 196 -> 10; 197 -> 234; 198 -> 250; 199 -> 212
      200 -> 112; 201 -> 76; 202 -> 187; 203 -> 143; 204 -> 59; 205 -> 178; 206 -> 82; 207 -> 87
      208 -> 217; 209 -> 122; 210 -> 33; 211 -> 180; 212 -> 83; 213 -> 205; 214 -> 120; 215 -> 49
      216 -> 36; 217 -> 153; 218 -> 94; 219 -> 109; 220 -> 195; 221 -> 175; 222 -> 253; 223 -> 28
      224 -> 182; 225 -> 117; 226 -> 47; 227 -> 121; 228 -> 189; 229 -> 74; 230 -> 177; 231 -> 137
      232 -> 184; 233 -> 60; 234 -> 237; 235 -> 126; 236 -> 40; 237 -> 13; 238 -> 196; 239 -> 150
      240 -> 227; 241 -> 107; 242 -> 9; 243 -> 219; 244 -> 103; 245 -> 208; 246 -> 7; 247 -> 160
      248 -> 86; 249 -> 41; 250 -> 228; 251 -> 230; 252 -> 222; 253 -> 211; 254 -> 218
      else -> 65
    }
  }
}
