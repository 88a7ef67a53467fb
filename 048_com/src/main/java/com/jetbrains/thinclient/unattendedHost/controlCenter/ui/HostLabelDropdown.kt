/*
 * Renders a clickable toolbar panel that lays out an icon label, a status label and a host label
 * side by side, and keeps them in step with a Presentation through a property-change listener.
 * Mouse events set two flags, rollover and pressed. The pop state, the background colour and the
 * painted rounded highlight are all derived from those flags. A left-button release while the
 * pointer is still inside runs the action through the platform action utilities. Some property and
 * colour names are produced at runtime by a companion that unpacks a masked string table once and
 * decodes each entry lazily into a cache.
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
import javax.swing.JPanel

/**
 * Toolbar component showing an icon, a status and the host name; clicking it performs the given action.
 */
internal class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {

  /**
   * True while hostLabel is a child of the panel; updateShowState and backgroundColor both read
   * it.
   */
  private var _shouldShow = true

  internal val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label hands its mouse events to fixHoveringOnMainToolbar so that hover and press
   * tracking can also follow the pointer over a child, for the one place checked there.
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

  private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK
  private var myRollover = false
  private var myMouseDown = false

  /**
   * The background set first is replaced at the end by backgroundColor, which resolves to the
   * normal-state colour here because no rollover, press or focus has happened yet.
   */
  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()

    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }

    background = JBColor.PanelBackground
    // The panel takes keyboard focus only when a screen reader is active, and focus is what lets
    // getPopState report SELECTED.
    isFocusable = ScreenReader.isActive()

    // Enabling mouse events makes processMouseEvent below receive clicks even though no listener
    // is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)
    presentation.text?.let {
      text = presentation.text
    }
    iconLabel.icon = presentation.icon

    // A status already stored on the presentation is applied at once; the value is cast to
    // StatusLabelUpdate and destructured into status and icon name.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { result ->
      val (status, iconName) = result as StatusLabelUpdate
      statusLabel.updateStatus(status, iconName)
    }

    // Keeps the labels in sync with later presentation changes. The first two branches compare the
    // property name with decoded names and apply a new String as text or a new Icon as icon;
    // values of other types are ignored.
    presentation.addPropertyChangeListener {
      when (it.propertyName) {
        decodeString(-2130352297, -2130355034, -2130360460) -> {
          if (it.newValue is String) {
            text = it.newValue as String
          }
        }
        decodeString(-2130352304, -2130369967, -2130360460) -> {
          if (it.newValue is Icon) {
            iconLabel.icon = it.newValue as Icon
          }
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          if (it.newValue is StatusLabelUpdate) {
            val (status, iconName) = it.newValue as StatusLabelUpdate
            statusLabel.updateStatus(status, iconName)
          }
        }
      }
    }

    background = backgroundColor

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Reading returns the possibly shortened label text, while the full value goes to the tooltip;
   * with a 30-character name the label shows the first 22 characters with an ellipsis.
   */
  var text: String
    get() = hostLabel.text
    set(value) {
      updateToolTipText(value)
      hostLabel.text = StringUtil.first(value, 22, true)
    }

  /**
   * Child-label events are replayed on the panel only for one decoded place; elsewhere they stay
   * with the label.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == decodeString(-1299833236, 1299818284, -1299825086)) processMouseEvent(e)
  }

  /**
   * JPanel's constructor calls updateUI before this class's fields are initialised, so look can
   * still be null here despite its non-null type.
   */
  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else if (look != null) {
      look.updateUI()
    }
  }

  /**
   * Adds or removes hostLabel only when the state changes, so repeated calls never add it twice;
   * re-adding appends it last, which matches its original position after statusLabel.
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
    _shouldShow = shouldShow
  }

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
      // Don't call super.paintComponent(g).
    }
    else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // A pop state of 0 draws nothing, leaving the non-opaque panel see-through.
    if (popState == 0) {
      return
    }

    val bounds = Rectangle(size)

    // A null colour, returned when the host label is hidden while hovered or pressed, also skips
    // painting.
    val bgColor = backgroundColor ?: return
    // Drawing goes to a copy of the Graphics so the hints and colour don't carry over to later
    // painting; the copy is disposed in finally.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2d.color = bgColor

      @Suppress("UndesirableClassUsage")
      g2d.fill(RoundRectangle2D.Float(
        bounds.x.toFloat(),
        bounds.y.toFloat(),
        bounds.width.toFloat(),
        bounds.height.toFloat(),
        arc,
        arc
      ))
    }
    finally {
      g2d.dispose()
    }
  }

  /**
   * Without IDE help tooltips the plain Swing tooltip always shows the full description. Otherwise
   * any earlier HelpTooltip is removed, and a new one is installed only for descriptions longer
   * than 19 characters, so a 15-character name gets no tooltip.
   */
  private fun updateToolTipText(@Nls description: String) {
    if (!UISettings.isIdeHelpTooltipEnabled) {
      toolTipText = description
      return
    }
    HelpTooltip.dispose(this)

    if (description.length <= 19) return

    if (StringUtil.isNotEmpty(description)) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    // Meta-clicks and buttons other than the left one don't trigger the action
    return if (e.isMetaDown) {
      true
    }
    else e.button != MouseEvent.BUTTON1
  }

  /**
   * Runs the action as a toolbar click. The update pass may disable it or reject it in dumb mode,
   * and then nothing happens. After a run, the click is recorded for statistics and the enclosing
   * toolbar refreshes its actions.
   */
  private fun performAction(e: MouseEvent) {
    val context = DataManager.getInstance().getDataContext(this)
    val kind = ActionUiKind.TOOLBAR
    val event = AnActionEvent.createEvent(context, presentation, place, kind, e)
    if (!ActionUtil.lastUpdateAndCheckDumb(action, event, false)) {
      return
    }
    if (!isEnabled) {
      return
    }
    ActionUtil.performDumbAwareWithCallbacks(action, event) { actionPerformed(event) }

    val inputEvent = event.inputEvent
    if (inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    ActionToolbar.findToolbarBy(this)?.updateActionsImmediately()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * The action fires on release only while the pointer is still over the panel, so pressing,
   * dragging out and releasing cancels the click. Exiting clears rollover but leaves myMouseDown
   * set, so re-entering with the button held shows the pushed state again.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)

    // Events consumed by the superclass handling or its listeners are left alone.
    if (e.isConsumed) return
    val skipPress = checkSkipPressForEvent(e)

    when (e.id) {
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) return

        if (!isEnabled) return
        myMouseDown = false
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
        myRollover = false
        repaint()
      }
    }
  }

  /**
   * Width comes from the BoxLayout of the labels; height is pinned to the toolbar's minimum button
   * height whatever the labels need.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(
      super.getPreferredSize().width,
      ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height,
    )
  }

  /**
   * States are checked in the order pushed, popped, selected; a disabled panel can only be
   * selected or normal.
   */
  override fun getPopState(): Int =
    if (myRollover && myMouseDown && isEnabled) {
      ActionButtonComponent.PUSHED
    }
    else if (myRollover && isEnabled) {
      ActionButtonComponent.POPPED
    }
    else if (isFocusOwner) {
      ActionButtonComponent.SELECTED
    }
    else {
      ActionButtonComponent.NORMAL
    }

  /**
   * Hover and press use the header colour for that state unless the host label is hidden, where
   * null suppresses the highlight; every other state uses a named theme colour falling back to the
   * foreground colour.
   */
  private val backgroundColor: Color?
    get() {
      return when (popState) {
        ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
          if (!_shouldShow) {
            return null
          }

          getHeaderBackgroundColor(this, popState)
        }
        else -> {
          JBColor.namedColor(decodeString(1083759457, 1083768610, 1083767619), JBColor.foreground())
        }
      }
    }

  companion object {
    // Per-position mask applied while unpacking the string table
    private val SEGMENT_MASK = intArrayOf(70, 25, 116, 32, 116, 116, 33)

    // Shift chosen by the first character of an encoded string
    private val DECODE_SHIFTS = intArrayOf(
      28, 190, 215, 27, 64, 195, 22, 116, 124, 140, 152, 245, 30, 181, 237, 76,
      165, 224, 41, 107, 171, 110, 248, 20, 13, 209, 208, 180, 236, 130, 141, 52,
      194, 29, 159, 219, 46, 112, 185, 252, 231, 148, 222, 113, 138, 196, 176, 50,
      42, 17, 201, 87, 244, 235, 96, 167, 243, 136, 126, 125, 103, 105, 66, 1,
      247, 246, 186, 115, 226, 175, 97, 137, 147, 12, 216, 203, 102, 14, 59, 232,
      51, 142, 160, 163, 62, 36, 84, 15, 242, 146, 220, 92, 238, 40, 56, 33,
      49, 19, 227, 143, 233, 109, 81, 60, 151, 91, 44, 21, 117, 55, 145, 164,
      162, 254, 58, 207, 166, 153, 149, 144, 184, 172, 78, 53, 240, 104, 218, 80,
      94, 90, 61, 31, 34, 168, 8, 225, 250, 251, 70, 37, 205, 26, 177, 161,
      65, 204, 230, 199, 108, 133, 54, 150, 75, 255, 100, 127, 43, 47, 99, 86,
      211, 2, 82, 139, 192, 217, 228, 73, 45, 120, 118, 69, 95, 223, 4, 111,
      212, 169, 188, 85, 122, 221, 16, 98, 131, 0, 214, 71, 249, 210, 9, 202,
      119, 182, 88, 183, 72, 11, 239, 10, 132, 200, 6, 67, 173, 129, 35, 5,
      241, 156, 89, 197, 39, 179, 25, 170, 101, 74, 114, 206, 191, 48, 178, 213,
      128, 134, 38, 253, 234, 158, 32, 68, 198, 193, 157, 7, 154, 189, 187, 63,
      24, 174, 229, 135, 77, 123, 57, 121, 155, 23, 18, 79, 3, 83, 106, 93,
    )

    /**
     * Masked strings in the order unpackStrings produced them; decodeString picks one by index.
     */
    private val encodedStrings: Array<String>
    /**
     * Cache of decoded entries, filled on the first request for each index.
     */
    private val decodedStrings = arrayOfNulls<String>(13)

    init {
      val strings = ArrayList<String>(13)
      unpackStrings("", 6, 7, strings)
      unpackStrings("", 4, 41, strings)
      encodedStrings = strings.toTypedArray()
    }

    // Splits a blob of length-prefixed segments and unmasks each segment
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, out: MutableList<String>) {
      // The first segment's length is passed in, and every later segment is preceded by one
      // character whose code gives its length. Each character is xored with key combined with a
      // mask entry chosen by its position in the segment modulo 7, so position 8 uses the same
      // entry as position 1.
      var start = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(start, start + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
        }
        out.add(String(chars).intern())
        start += length
        if (start >= blob.length) return
        length = blob[start].code
        start++
      }
    }

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The three arguments combine into the table index. The low 16 bits of seed xor key give two
      // 8-bit starting keys, each lowered by a shift looked up from the first encoded character
      // and wrapped into 0..255; a low byte of 10 with a shift of 30 gives -20, then 236.
      val index = (selector xor key xor 0x2028) and 0xffff
      decodedStrings[index]?.let { return it }

      val chars = encodedStrings[index].toCharArray()
      val shift = DECODE_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256

      // Even and odd positions use separate running keys. After each character, the key is rotated
      // right by 3 within 8 bits and xored with the decoded character, so a key of 1 becomes 32
      // before the xor.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }

      // Interned and cached so later calls for the same index return this instance without
      // decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
