/*
 * Shows an action as a toolbar-style clickable panel made of an icon label, a status label and a
 * host-name label, and runs that action on a left-button click. The panel mirrors its
 * Presentation: the init block copies text, icon and status once, and a property listener keeps
 * them in sync afterwards. Mouse events set rollover and pressed flags, which drive getPopState,
 * which in turn picks the background color and whether the new-UI rounded background is painted.
 * The companion object holds cached string lookups that supply the property names, the place being
 * compared and a color key.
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
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * action is what a click runs; place is passed into the created event and the click statistics;
 * presentation is read at construction and observed for later changes.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation): JPanel(), ActionButtonComponent {
  @JvmField
  val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  /**
   * Each child label re-dispatches its mouse events to the panel after handling them, so rollover
   * and clicks over a label can still reach the panel in the one place fixHoveringOnMainToolbar
   * accepts.
   */
  private val iconLabel = object: JLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val hostLabel = object: JLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val statusLabel = object: StatusLabel() {
    @Suppress("DuplicatedCode")
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val look = ActionButtonLook.SYSTEM_LOOK // used for old UI
  /**
   * Tracks whether hostLabel is currently added, so updateShowState changes children only on a
   * real change and backgroundColor can return null while it is hidden.
   */
  private var _shouldShow: Boolean = true
  /**
   * Set by processMouseEvent; together with isEnabled these pick PUSHED or POPPED in getPopState.
   */
  private var myRollover = false
  private var myMouseDown = false
  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel takes keyboard focus only while a screen reader is active, which is also the only
    // way it can reach the SELECTED state.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events makes processMouseEvent run even though no mouse listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)
    presentation.text?.apply { text = presentation.text }
    iconLabel.icon = presentation.icon
    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.apply {
      statusLabel.updateStatus(component1(), component2())
    }

    presentation.addPropertyChangeListener { evt ->
      val seed = 112895054276540L.toInt()
      // One name sends a String to the host text, one sends the value to the tooltip, one sends an
      // Icon to the icon label, and STATUS_KEY sends a status update; safe casts drop values of
      // the wrong type, so a null text is ignored while a null tooltip clears it.
      when (evt.propertyName) {
        decodeString(1838912100 - 23195, 1838912100 - 18781, seed) -> (evt.newValue as? String)?.apply { text = this }
        decodeString(1838912100 - 23196, -1838912100 - -14651, seed) -> { tooltipText = evt.newValue as? String }
        decodeString(1838912100 - 23193, 1838912100 - 25461, seed) -> (evt.newValue as? Icon)?.apply { iconLabel.icon = this }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (evt.newValue as? StatusLabelUpdate)?.apply {
          statusLabel.updateStatus(component1(), component2())
        }
      }
    }
    // The flags are still false here, so unless the panel owns focus this takes the named theme
    // color.
    background = backgroundColor
    // Child order is icon, status, host; updateShowState re-adds hostLabel at the end, which keeps
    // this order.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  private var text: String
    get() = hostLabel.text
    set(value) { hostLabel.text = value }

  /**
   * Reads come from hostLabel, while writes go through updateToolTipText, which installs the
   * tooltip on the panel itself.
   */
  private var tooltipText: @Nls String?
    get() = hostLabel.toolTipText
    set(value) = updateToolTipText(value)

  /**
   * Redirects a mouse event of a child label to this component when it is shown in one specific place.
   */
  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // For any other place the event stays with the label only.
    if (place != decodeString(1478076390 - (-27505).toChar().code, 1478076390 - (-23325).toChar().code, 15179892474664L.toInt())) return
    processMouseEvent(e)
  }

  /**
   * Adding only when previously hidden and removing only when previously shown keeps hostLabel
   * from being added twice or removed when absent.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) add(hostLabel)
    } else {
      if (_shouldShow) remove(hostLabel)
    }
    _shouldShow = shouldShow
  }

  /**
   * Checked in order: rollover with the button down while enabled gives PUSHED, rollover alone
   * while enabled gives POPPED; a disabled panel under the pointer that owns focus gives SELECTED.
   */
  override fun getPopState(): Int {
    return if (myRollover && myMouseDown && isEnabled) {
      ActionButtonComponent.PUSHED
    } else if (myRollover && isEnabled) {
      ActionButtonComponent.POPPED
    } else if (isFocusOwner) {
      ActionButtonComponent.SELECTED
    } else {
      ActionButtonComponent.NORMAL
    }
  }

  /**
   * PUSHED and POPPED use the header hover or press color, or null while the host label is hidden,
   * which makes paintBackgroundNewUi paint nothing; other states use a named theme color with the
   * foreground color as fallback.
   */
  private val backgroundColor: Color?
    get() {
      when (popState) {
        ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> return if (!_shouldShow) null else getHeaderBackgroundColor(this, popState)
      }
      return JBColor.namedColor(decodeString(63831090 + (-28122).toChar().code, -63831090 + -(-5826).toChar().code, 139968753098282L.toInt()), JBColor.foreground())
    }

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) paintBackgroundNewUi(g) else look.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // Nothing is drawn in the NORMAL state, so the surrounding header shows through.
    if (popState == ActionButtonComponent.NORMAL) return
    val r = Rectangle(size)
    val color = backgroundColor ?: return

    // Hints and color are set on a copy that is disposed in finally, so they do not leak into the
    // caller's Graphics.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

      g2.color = color
      // Fills the whole bounds as a rounded rectangle using the theme's hover arc.
      g2.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
    } finally {
      g2.dispose()
    }
  }

  /**
   * JPanel's constructor calls updateUI before Kotlin initializers run, so look can still be null
   * here and needs the safe call.
   */
  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    } else look?.updateUI()
  }

  /**
   * With IDE help tooltips off, a plain Swing tooltip is used; otherwise any earlier HelpTooltip
   * is disposed first so only one stays installed, and a null or empty description leaves none.
   */
  private fun updateToolTipText(description: @Nls String?) {
    if (!UISettings.Companion.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }

    HelpTooltip.dispose(this)
    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }
  /**
   * Meta-down or non-left buttons are skipped, so right and middle clicks neither press nor run
   * the action.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }

    if (e.button != MouseEvent.BUTTON1) {
      return true
    }

    return false
  }
  /**
   * Returns without running when disabled; otherwise runs through performWithActionCallbacks so
   * action listeners are notified, records a click only when the action ran from a mouse event,
   * then asks the enclosing toolbar, if one is found, to refresh its actions.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(
      dataContext, presentation, place, ActionUiKind.TOOLBAR, e
    )
    if (!isEnabled) {
      return
    }
    val result = (event.actionManager as ActionManagerEx)
      .performWithActionCallbacks(action, event) {
        actionPerformed(event)
      }
    if (!result.isPerformed) {
      return
    }
    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  /**
   * The help tooltip is hidden before the action runs so it does not stay over whatever the action
   * opens.
   */
  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }
  /**
   * Events already consumed by super are ignored. An action runs only on release while the pointer
   * is still over the panel: press, move out (which clears rollover), then release runs nothing.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) {
      return
    }
    val skip = checkSkipPressForEvent(e)

     when(e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skip) {
          return
        }
        if (!isEnabled) {
          return
        }
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skip) {
          return
        }
        if (!isEnabled) {
          return
        }
        myMouseDown = false
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      // Enter and exit update rollover whatever the button or enabled state.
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
   * Width comes from the layout, height is fixed to the toolbar's minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }


  companion object {
    @JvmStatic
    var key: String? = null

    // per-position keys used when unpacking the packed string table
    private val SEGMENT_KEYS = intArrayOf(99, 52, 93, 67, 82, 75, 46)

    // substitution table selecting the start key from the first char of an encoded string
    private val KEY_TABLE = intArrayOf(
      182, 188, 56, 253, 75, 90, 183, 37, 79, 128,
      8, 241, 11, 133, 34, 190, 26, 134, 109, 252,
      71, 204, 35, 20, 228, 48, 163, 233, 206, 55,
      221, 92, 82, 200, 239, 132, 116, 213, 121, 230,
      73, 2, 120, 40, 141, 107, 247, 203, 88, 97,
      100, 184, 0, 226, 224, 246, 43, 234, 6, 21,
      143, 181, 84, 144, 64, 178, 54, 191, 237, 23,
      18, 225, 39, 15, 41, 50, 38, 172, 209, 220,
      94, 176, 251, 77, 106, 108, 27, 101, 57, 44,
      68, 95, 72, 89, 119, 175, 19, 45, 47, 78,
      16, 158, 91, 249, 51, 169, 127, 4, 242, 117,
      125, 171, 180, 86, 161, 63, 96, 138, 152, 24,
      112, 216, 162, 146, 129, 187, 142, 254, 205, 140,
      58, 36, 168, 240, 9, 70, 245, 87, 28, 118,
      218, 69, 46, 150, 113, 199, 7, 189, 98, 122,
      111, 195, 229, 147, 42, 157, 17, 194, 197, 250,
      201, 223, 13, 62, 52, 126, 238, 130, 81, 93,
      159, 212, 74, 65, 160, 193, 10, 156, 49, 131,
      164, 155, 30, 192, 136, 217, 215, 105, 25, 67,
      185, 137, 148, 170, 173, 154, 102, 167, 22, 110,
      61, 1, 5, 244, 60, 80, 236, 53, 115, 227,
      208, 248, 59, 3, 243, 232, 29, 135, 165, 179,
      196, 214, 219, 255, 202, 31, 83, 14, 32, 104,
      76, 211, 123, 124, 33, 186, 198, 66, 231, 174,
      99, 145, 12, 166, 177, 151, 207, 114, 149, 153,
      210, 139, 235, 103, 222, 85
    )

    /**
     * encryptedStrings holds 15 masked entries filled once in init; decodedStrings caches each
     * slot after its first decode.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      // The second segment group is written starting at the index the first call returns.
      val count = unpackStrings("", 6, 25, strings, 0)
      unpackStrings("", 11, 10, strings, count)
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    /**
     * Splits [packed] into length-prefixed segments (the first length is given), unmasks each one with [key]
     * and stores them into [target] starting at [start]. Returns the next free index.
     */
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // Each char is XORed with key combined with SEGMENT_KEYS cycling every 7 positions;
          // index 8, for example, uses SEGMENT_KEYS[1].
          chars[index] = (chars[index].code xor (key xor SEGMENT_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return count
        // The char after each segment is the next segment's length, not data, hence the extra
        // offset step.
        length = packed[offset].code
        offset++
      }
    }

    /**
     * Decodes the table entry selected by [index] and [seed] once and caches the result.
     */
    private fun decodeString(index: Int, salt: Int, seed: Int): String {
      // The low 16 bits of index, seed and the constant must land in 0 to 14 to address both
      // 15-entry arrays.
      val slot = (index xor seed xor 0x5079) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first masked char, cut to a byte, picks the shift from KEY_TABLE.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = salt xor seed
        // The low byte of salt xor seed minus the shift, wrapped into 0 to 255, starts the
        // even-position key; for a byte of 10 and a shift of 20 this gives minus 10, then 246. The
        // second byte starts the odd-position key the same way.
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
            // The key is rotated right by 3 within a byte and XORed with the char just produced,
            // so each output depends on all earlier chars of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The interned result is cached, so later calls for this slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
