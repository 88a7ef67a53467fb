/*
 * Shows an action's presentation as a clickable toolbar panel with an icon label, a status label
 * and a shortened host label, laid out left to right. The constructor copies the presentation's
 * current text, icon and status into the labels and then listens for property changes to keep them
 * in step. Mouse events on the panel, and on the child labels when the place matches a fixed
 * constant, set the rollover and pressed flags. Those flags drive getPopState, the painted
 * background and, on a left-button release while hovered, the action itself. Property names and
 * colour keys come from decodeString, which fills a per-slot cache on first use.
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
import com.intellij.openapi.util.text.StringUtil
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

class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(),
  ActionButtonComponent {
  /**
   * Tracks whether hostLabel is currently a child, so updateShowState adds or removes it only when
   * the state actually changes. When false, getBackgroundColor returns null unless the panel is
   * hovered or pressed.
   */
  private var _shouldShow = true
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  /**
   * Each child label passes its own mouse events to fixHoveringOnMainToolbar, because Swing
   * delivers them to the label under the pointer rather than to this panel.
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

  private val look = ActionButtonLook.SYSTEM_LOOK
  /**
   * myRollover and myMouseDown are written only in processMouseEvent and are combined with
   * isEnabled in getPopState.
   */
  private var myRollover = false
  private var myMouseDown = false

  init {
    setLayout(BoxLayout(this, BoxLayout.X_AXIS))
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      // In the new UI, the empty border set just above is replaced by a 3-pixel top inset.
      setBorder(JBUI.Borders.emptyTop(3))
    }
    setBackground(JBColor.PanelBackground)
    // The panel can take focus only while a screen reader is active, which is the only way
    // getPopState can report SELECTED.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events lets processMouseEvent receive them even though no listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // presentation.text may be null, while setText takes a non-null String, so a null text leaves
    // the host label empty.
    if (presentation.text != null) {
      setText(presentation.text)
    }
    iconLabel.setIcon(presentation.icon)
    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)
      ?.let { (kind, text) -> statusLabel.updateStatus(kind, text) }

    // Keeps the labels in step with later presentation changes. A branch applies only when the new
    // value has the expected type, so values of any other type are ignored.
    presentation.addPropertyChangeListener { ce ->
      when (ce.propertyName) {
        decodeString(-1257223440 - -4030, -1257223440 - -584, 118462530720019L.toInt()) -> {
          (ce.newValue as? String)?.let { setText(it) }
        }
        decodeString(-1257223440 - -4025, -1257223440 - 9961, 118462530720019L.toInt()) -> {
          (ce.newValue as? Icon)?.let { iconLabel.setIcon(it) }
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (ce.newValue as? StatusLabelUpdate)?.let { (kind, text) -> statusLabel.updateStatus(kind, text) }
        }
      }
    }

    // Runs after the flags are initialised, so the first colour is the one for the not-hovered,
    // shown state.
    setBackground(getBackgroundColor())
    // The order of these calls fixes the left-to-right order: icon, status, then host label.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  fun getText(): String {
    return hostLabel.getText()
  }

  /**
   * The tooltip receives the full value while the label shows at most 22 characters, with an
   * ellipsis added when the value is longer.
   */
  fun setText(value: String) {
    updateToolTipText(value)
    hostLabel.setText(StringUtil.first(value, 22, true))
  }

  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Does nothing for any other place. Otherwise it re-runs the child's event through this
    // panel's processMouseEvent, so hover and press tracking still work while the pointer is over
    // a child.
    if (place != decodeString(-1969588890 + -(-10731).toChar().code, -1969588890 + -(-25804).toChar().code, 74644561974497L.toInt())) return
    processMouseEvent(e)
  }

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
    // Always records the requested state, even when no child was added or removed.
    _shouldShow = shouldShow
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
    // In the NORMAL state nothing is painted, and because the panel is non-opaque the header shows
    // through.
    if (getPopState() == ActionButtonComponent.NORMAL) return

    val rect = Rectangle(size)
    // A null colour means the host label is hidden and the panel is not hovered, so the panel
    // stays unpainted.
    val bg = getBackgroundColor() ?: return
    // Drawing on a copy keeps the rendering hints from reaching the caller's Graphics, and the
    // finally block disposes that copy even if filling fails.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      // The same theme arc serves as both corner width and height, so the corners are symmetric.
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().getFloat()
      g2d.setColor(bg)
      g2d.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
    }
    finally {
      g2d.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else {
      // may be called from the superclass constructor before the look is set
      look?.updateUI()
    }
  }

  private fun updateToolTipText(@Nls description: String) {
    // With IDE help tooltips turned off, every value gets a plain Swing tooltip.
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      setToolTipText(description)
      return
    }

    // Removes any earlier help tooltip first, so a label shortened to 19 characters or fewer is
    // left without one.
    HelpTooltip.dispose(this)
    // show help tooltip only for long labels
    if (description.length <= 19) return
    if (!StringUtil.isNotEmpty(description)) return

    HelpTooltip()
      .setDescription(description)
      .installOn(this)
  }

  /**
   * Returns true, meaning the press or release is ignored, when the meta modifier is down or the
   * button is not the left one.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true
    return e.button != MouseEvent.BUTTON1
  }

  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    // The event carries this panel's presentation and place, with the toolbar UI kind. The
    // action's update therefore sees the same presentation that this panel listens to.
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    // Runs the action's last update and stops if that check fails. The panel's own enabled flag is
    // then checked as a second gate.
    if (!ActionUtil.lastUpdateAndCheckDumb(action, event, false)) return
    if (!isEnabled) return
    ActionUtil.performDumbAwareWithCallbacks(action, event) { actionPerformed(event) }

    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.getDataContext())
    }
    // Refreshes the enclosing toolbar, if there is one, so that presentation changes made by the
    // action appear at once.
    ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * The superclass runs first so listeners can consume the event, and a consumed event changes no
   * state.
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
        // The action fires only if the pointer is still over the panel, so pressing, dragging out
        // and releasing cancels the click.
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      // Entered and exited events update hover state for any button, including ones skipped for
      // press handling.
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
    // Height is fixed to the toolbar's default minimum button height, while width follows the
    // laid-out children.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  override fun getPopState(): Int {
    // Checked in priority order. An enabled panel that is hovered with the button held is PUSHED,
    // hovered alone is POPPED, focused but not hovered is SELECTED, and anything else is NORMAL.
    return if (myRollover && myMouseDown && isEnabled) ActionButtonComponent.PUSHED
    else if (myRollover && isEnabled) ActionButtonComponent.POPPED
    else if (isFocusOwner) ActionButtonComponent.SELECTED
    else ActionButtonComponent.NORMAL
  }

  private fun getBackgroundColor(): Color? {
    val popState = getPopState()
    // Hover and press share one named colour, which falls back to the foreground colour when that
    // name is not defined.
    return if (popState == ActionButtonComponent.PUSHED || popState == ActionButtonComponent.POPPED)
      JBColor.namedColor(decodeString(-560455320 - -(-24386).toChar().code, 560455320 - 27065, 3332334193050L.toInt()), JBColor.foreground())
    else if (!_shouldShow) null
    else getHeaderBackgroundColor(this, getPopState())
  }

  // String constants of this class are kept in encoded form and restored on first use
  private companion object {
    /**
     * Per-position keys used by unpackChunks, cycled every 7 characters.
     */
    private val CHUNK_KEYS = intArrayOf(95, 54, 91, 29, 117, 124, 58)

    /**
     * Looked up by the low byte of an encoded string's first character to get the offset that
     * decodeString subtracts from both keys.
     */
    private val SHIFT_TABLE = intArrayOf(
      124, 176, 45, 188, 15, 73, 25, 24, 0, 225,
      162, 174, 69, 169, 19, 76, 131, 157, 217, 118,
      208, 246, 218, 180, 212, 77, 161, 237, 143, 81,
      71, 187, 151, 21, 94, 233, 198, 152, 18, 248,
      38, 223, 23, 253, 20, 193, 250, 80, 155, 65,
      205, 137, 17, 186, 58, 255, 10, 6, 46, 68,
      3, 111, 121, 72, 159, 42, 52, 110, 202, 147,
      41, 190, 130, 33, 13, 99, 239, 164, 170, 50,
      101, 26, 229, 30, 43, 216, 175, 234, 139, 242,
      74, 34, 35, 230, 195, 62, 238, 125, 98, 213,
      127, 97, 146, 89, 254, 211, 129, 31, 178, 231,
      32, 132, 183, 200, 201, 84, 167, 57, 92, 185,
      158, 53, 59, 113, 108, 192, 107, 64, 244, 172,
      153, 249, 177, 78, 215, 54, 70, 235, 112, 138,
      182, 228, 236, 181, 63, 134, 243, 160, 251, 173,
      166, 44, 93, 116, 210, 9, 207, 14, 140, 60,
      133, 209, 8, 2, 5, 232, 100, 55, 79, 165,
      49, 7, 184, 102, 142, 247, 86, 204, 61, 179,
      29, 122, 227, 1, 103, 245, 11, 95, 252, 82,
      148, 105, 226, 224, 85, 144, 109, 83, 123, 199,
      149, 145, 126, 171, 168, 214, 120, 12, 4, 48,
      56, 88, 22, 241, 194, 115, 27, 37, 67, 117,
      156, 135, 104, 219, 75, 106, 222, 154, 220, 141,
      51, 66, 221, 197, 114, 119, 87, 128, 163, 90,
      206, 189, 16, 150, 136, 191, 240, 47, 91, 96,
      196, 36, 39, 28, 40, 203
    )

    private val encodedStrings: Array<String?>
    /**
     * Caches each decoded string by slot so that later calls return the same interned instance.
     */
    private val decodedStrings = arrayOfNulls<String>(13)

    init {
      val strings = arrayOfNulls<String>(13)
      // The second call starts storing at the index returned by the first, so both runs fill one
      // shared array of 13 entries.
      val count = unpackChunks("", 6, 105, strings, 0)
      unpackChunks("", 4, 36, strings, count)
      encodedStrings = strings
    }

    // Splits length-prefixed chunks out of the data and stores them after the first decoding step
    private fun unpackChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var pos = -1
      while (true) {
        // pos starts at -1 so the first chunk begins at 0. Later increments step over the single
        // character that holds the next chunk's length.
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return index
        // For example, with a first length of 6, characters 0–5 form the first chunk. pos becomes
        // 6, the character at 6 gives the next length, and the next chunk starts at 7.
        length = data[pos].code
      }
    }

    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Masking to 16 bits gives a non-negative slot, which must fall in 0..12 or the array
      // accesses throw.
      val slot = (id xor key xor 0x4bb6) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtracting the offset can go below zero, so adding 256 wraps each key back into 0..255.
      // The even key comes from the low byte of seed xor key, and the odd key from the second
      // byte.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and then mixes in the character just decoded. For
          // example, a key of 0x01 becomes 0x20 before the xor. Even and odd positions each have
          // their own key stream.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
