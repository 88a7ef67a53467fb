/*
 * Shows an icon, a status label and a host text label in one row, fed from one action
 * Presentation, and runs that action when a left click is released over it. The constructor copies
 * text, icon and status from the presentation, then listens for property changes and sends each
 * one to the matching child label. Mouse events set the rollover and pressed flags, and
 * getPopState turns them into a button state; that state picks the background colour and decides
 * whether the new-UI rounded background is painted. Strings used in comparisons are decoded on
 * first use from companion tables and then cached.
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
import java.beans.PropertyChangeEvent
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel

class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  /**
   * True while hostLabel is a child of the panel; it starts true because init adds the label.
   * While it is false, the hovered or pressed background colour is null, so nothing is painted.
   */
  private var _shouldShow: Boolean = true

  /**
   * Each child label handles the event itself first and then hands it to fixHoveringOnMainToolbar,
   * so pointer activity over a label can also change the panel's rollover and pressed state.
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
   * Used for old-UI background painting and for UI refreshes in updateUI.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * Set only in processMouseEvent and combined in getPopState; an action runs only on a release
   * while myRollover is still true.
   */
  private var myRollover = false
  private var myMouseDown = false


  /**
   * Stored in hostLabel itself, so the panel keeps no separate copy of the text.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * The setter installs the tooltip on the panel through updateToolTipText, while the getter reads
   * hostLabel's own tooltip.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Passes a child label's mouse event to the panel's processMouseEvent only when place equals a
   * decoded constant; for any other place the event stays with the label alone.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decodeString(-1520280930 - 27142, -1520280930 - 46780, 139692290982282L.toInt())) return
    processMouseEvent(e)
  }

  /**
   * Adds or removes only hostLabel; icon and status stay in place. Nothing changes unless the
   * requested state differs from _shouldShow, so repeated calls with the same value are no-ops. A
   * re-added label goes to the end, after statusLabel, which matches the order used in init.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (!shouldShow) {
      if (_shouldShow) {
        remove(hostLabel)
      }
    } else if (!_shouldShow) {
      add(hostLabel)
    }

    _shouldShow = shouldShow
  }

  init {
    // Children are laid out left to right in the order they are added: icon, status, host.
    layout = BoxLayout(this, BoxLayout.X_AXIS)

    isOpaque = false
    border = BorderFactory.createEmptyBorder()

    if (ExperimentalUI.isNewUI()) {
      // In the new UI this top padding of 3 replaces the empty border set just above.
      border = JBUI.Borders.emptyTop(3)
    }

    background = JBColor.PanelBackground
    // Focus, and with it the SELECTED pop state, is only possible while a screen reader is active.
    isFocusable = ScreenReader.isActive()

    // Lets processMouseEvent receive mouse events even when no mouse listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    if (presentation.text != null) {
      text = presentation.text
    }

    iconLabel.setIcon(presentation.icon)

    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let {
      val (iconType, status) = it
      statusLabel.updateStatus(iconType, status)
    }


    // Presentation changes are routed by property name. The text and icon branches ignore null or
    // mistyped values, so the label keeps its previous content, but the tooltip branch passes null
    // through, which removes the tooltip.
    presentation.addPropertyChangeListener { event: PropertyChangeEvent ->
      val propertyName = event.getPropertyName()
      if (propertyName == decodeString(-79821630 - 21145, -79821630 - 28143, 23038124720945L.toInt())) {
        val newText = event.getNewValue() as? String
        if (newText != null) {
          text = newText
        }
      }
      else if (propertyName == decodeString(-79821630 - 21146, 79821630 + 14702, 23038124720945L.toInt())) {
        tooltipText = event.getNewValue() as? String
      }
      else if (propertyName == decodeString(-79821630 - 21143, -79821630 - 3643, 23038124720945L.toInt())) {
        val icon = event.getNewValue() as? Icon
        if (icon != null) {
          iconLabel.setIcon(icon)
        }
      }
      else if (propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString()) {
        val pair = event.getNewValue() as? StatusLabelUpdate
        if (pair != null) {
          val (type, text) = pair
          statusLabel.updateStatus(type, text)
        }
      }

    }

    // At construction no rollover has happened yet, so this normally takes the named theme colour
    // branch of backgroundColor.
    background = backgroundColor

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * super.paintComponent is not called, so the only fill comes from the new-UI rounded shape or
   * from the look.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
      return
    }

    look.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // In the NORMAL state nothing is drawn, so the background shows only on hover, press or focus.
    if (getPopState() == ActionButtonComponent.NORMAL) return
    val rect = Rectangle(size)

    val bgColor = backgroundColor
    if (bgColor == null) return

    // Draws on a copy so the rendering hints and colour do not leak into the caller's Graphics;
    // the finally block releases the copy.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

      g2.color = bgColor
      g2.fill(
        RoundRectangle2D.Float(
          rect.x.toFloat(), rect.y.toFloat(),
          rect.width.toFloat(), rect.height.toFloat(),
          arc, arc)
      )
    }
    finally {
      g2.dispose()
    }
  }

  /**
   * In the new UI the standard panel UI is installed; in the old UI only the look is refreshed.
   */
  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else {
      // look is still null while the JPanel constructor runs
      look?.updateUI()
    }
  }

  /**
   * Uses a plain Swing tooltip when IDE help tooltips are off. Otherwise any earlier HelpTooltip
   * is disposed first, so at most one stays installed, and a null or empty description leaves
   * none.
   */
  private fun updateToolTipText(description: @Nls String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }

    HelpTooltip.dispose(this)

    if (description == null || description.isEmpty()) {
      return
    }
    HelpTooltip()
      .setDescription(description)
      .installOn(this)
  }

  /**
   * Returns true for any button other than the left one, and for events with the meta modifier,
   * which AWT also reports for the right button.
   */
  private fun checkSkipPressForEvent(e: MouseEvent):Boolean  {
    return if (e.isMetaDown || e.button != MouseEvent.BUTTON1) {
      true
    }
    else
      false
  }

  /**
   * Builds a toolbar-kind event from the data context found at this component, then does nothing
   * more if the panel is disabled. The action runs inside the action manager's callbacks. A click
   * is recorded only when the action is reported as performed, and the enclosing toolbar, if there
   * is one, is then asked to refresh asynchronously.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(
      dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) {
      return
    }
    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
    if (result.isPerformed && event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    val toolbar = ActionToolbar.findToolbarBy(this)
    toolbar?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    // Any visible help tooltip is hidden before the action runs.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * Listeners run first through super; if one consumes the event, the flags stay as they are. For
   * example, press inside sets myMouseDown (POPPED becomes PUSHED), dragging out clears myRollover
   * on exit, and the later release clears myMouseDown without running the action.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) return // already processed event
    val skip = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        // Press and release ignore skipped buttons and a disabled panel, whereas enter and exit
        // always update the rollover flag.
        if (!skip && isEnabled) {
          myMouseDown = true
          repaint()
        }
      }

      MouseEvent.MOUSE_RELEASED -> {
        if (!skip && isEnabled) {
          myMouseDown = false
          if (myRollover) {
            performAction(e)
          }
          repaint()
        }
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

  override fun getPreferredSize(): Dimension {
    // Width follows the laid-out children; height is fixed to the toolbar's default minimum button
    // height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  // --- ActionButtonComponent part ------------------------------------

  override fun getPopState(): Int {
    // Order of priority is PUSHED, then POPPED, then SELECTED, then NORMAL. For example, a
    // disabled panel with the pointer pressed inside reports SELECTED if it has focus and NORMAL
    // otherwise.
    return if (myRollover && myMouseDown && isEnabled) {
      ActionButtonComponent.PUSHED
    }
    else if (myRollover && isEnabled) {
      ActionButtonComponent.POPPED
    }
    else if (isFocusOwner) {
      ActionButtonComponent.SELECTED
    }
    else ActionButtonComponent.NORMAL
  }

  /**
   * Hovered or pressed states use the header background for that state, or null while hostLabel is
   * hidden. Every other state uses a named theme colour, falling back to the foreground colour.
   */
  private val backgroundColor: Color? get() {
    val state = getPopState()
    when (state) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
        if (!_shouldShow) {
          return null
        }
        return getHeaderBackgroundColor(this, getPopState())
      }
      else -> return JBColor.namedColor(decodeString(223736490 + 14115, 223736490 + 12726, 30859563768018L.toInt()), JBColor.foreground())
    }
  }

  companion object {
    /**
     * Seven values, chosen by each character's position modulo 7 in decodeChunk.
     */
    private val chunkKeys = intArrayOf(89, 59, 48, 33, 56, 85, 119)

    /**
     * Both arrays have 15 slots; decodedStrings is filled one entry at a time by decodeString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Each of the two passes splits its data into chunks: the first chunk length is given, and
     * each later length is the code of the character right after the previous chunk. Each chunk is
     * transformed with that pass's key (32, then 106) and stored in order.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 6
      var offset = -1
      while (true) {
        offset++
        strings[count++] = decodeChunk(data.substring(offset, offset + chunkLength), 32)
        offset += chunkLength
        if (offset >= length) break
        chunkLength = data[offset].code
      }
      data = ""
      length = data.length
      chunkLength = 11
      offset = -1
      while (true) {
        offset++
        strings[count++] = decodeChunk(data.substring(offset, offset + chunkLength), 106)
        offset += chunkLength
        if (offset >= length) break
        chunkLength = data[offset].code
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    /**
     * XORs each character with key xor chunkKeys[index % 7]. The loop body runs before the size
     * check, so a chunk must be non-empty.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (key xor chunkKeys[index % 7])).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    /**
     * Holds 256 entries, indexed by the low eight bits of an encoded string's first character to
     * get a shift.
     */
    private val decodeTable = intArrayOf(
      0xF0, 0x02, 0xF5, 0x4C, 0x1F, 0xF6, 0x92, 0x6E,
      0xF8, 0x63, 0x33, 0x5D, 0x97, 0x22, 0xB2, 0x8F,
      0x05, 0x3C, 0xA4, 0xCD, 0x37, 0x3A, 0x5F, 0x4A,
      0x61, 0xED, 0x06, 0x18, 0xDD, 0x51, 0x73, 0xA1,
      0xFB, 0x07, 0xC1, 0x79, 0x48, 0x91, 0xD3, 0x81,
      0x67, 0x29, 0xCA, 0xB3, 0xE9, 0xE4, 0x08, 0x5A,
      0xC9, 0x15, 0x72, 0xD5, 0x0B, 0xBC, 0xE7, 0xBA,
      0x53, 0x88, 0xD0, 0x84, 0x86, 0x1E, 0x59, 0x36,
      0xAC, 0xB0, 0x5C, 0xBB, 0x5B, 0xD7, 0xF2, 0x2B,
      0x1C, 0x1B, 0xAA, 0x2A, 0x32, 0xD6, 0x62, 0x9F,
      0xB4, 0x01, 0xE3, 0xEB, 0xB5, 0xBD, 0xF9, 0x13,
      0x8E, 0x2C, 0xFD, 0xA9, 0xE6, 0x65, 0xF7, 0x54,
      0x44, 0x83, 0x80, 0x50, 0x7E, 0x41, 0xF1, 0xA7,
      0xEA, 0x0E, 0xD2, 0x10, 0x21, 0xF4, 0x6B, 0x69,
      0xDE, 0x24, 0x2F, 0xDB, 0x8A, 0x30, 0x82, 0x25,
      0xCE, 0x77, 0x0C, 0xAE, 0x8B, 0xD9, 0x58, 0x17,
      0x14, 0xFF, 0x6C, 0x74, 0xB9, 0xA0, 0xCC, 0xD1,
      0xAD, 0x4E, 0xA6, 0xE8, 0x57, 0x93, 0xC0, 0x9C,
      0xAF, 0xEC, 0x23, 0x76, 0xE2, 0xA8, 0x95, 0x47,
      0xC8, 0x90, 0x7C, 0x7A, 0xC7, 0x46, 0xC6, 0x94,
      0x3F, 0x31, 0x2D, 0x39, 0xFA, 0x3E, 0x7B, 0x9D,
      0x09, 0x96, 0x16, 0x49, 0x3D, 0x20, 0x55, 0x27,
      0xC2, 0xD4, 0x7D, 0x0F, 0xBE, 0x11, 0x43, 0xC3,
      0x04, 0xEE, 0x9A, 0x00, 0x75, 0x1A, 0x87, 0xFC,
      0x66, 0x40, 0x98, 0x35, 0x4F, 0x60, 0x78, 0x68,
      0xE5, 0xA2, 0x45, 0xB8, 0x9E, 0xBF, 0x34, 0xA3,
      0xB6, 0x03, 0xB1, 0x42, 0x8D, 0xA5, 0x64, 0x12,
      0xEF, 0x6A, 0x38, 0xDC, 0x4B, 0xC4, 0x6D, 0xF3,
      0x99, 0xD8, 0x85, 0x2E, 0xE1, 0xB7, 0xCB, 0x52,
      0x4D, 0xDA, 0xC5, 0x3B, 0x19, 0x9B, 0x5E, 0x28,
      0x89, 0x1D, 0xCF, 0x6F, 0x70, 0x56, 0x7F, 0x0A,
      0xE0, 0xFE, 0xDF, 0x8C, 0x71, 0x0D, 0xAB, 0x26
    )

    /**
     * The slot is (id xor key xor 12564) masked to 16 bits, and it must fall within the 15 slots.
     * On a cache miss, two running keys come from the low and second bytes of seed xor key minus
     * the shift, wrapped into 0..255 (10 minus 20 gives 246). Even positions use one key and odd
     * positions the other. After each character its key is rotated right by three within eight
     * bits and XORed with the decoded character; 246 rotates to 222 before that XOR.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 12564) and 65535
      if (decodedStrings[index] == null) {
        val cs = encodedStrings[index]!!.toCharArray()
        val shift = decodeTable[(cs[0].code) and 255]
        val mixed = seed xor key
        var evenKey = ((mixed and 255) - shift)
        if (evenKey < 0) evenKey += 256
        var oddKey = (((mixed and 65535) ushr 8) - shift)
        if (oddKey < 0) oddKey += 256
        for (position in cs.indices) {
          if (position % 2 == 0) {
            cs[position] = (cs[position].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor cs[position].code) and 255
          }
          else {
            cs[position] = (cs[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor cs[position].code) and 255
          }
        }
        decodedStrings[index] = String(cs).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
