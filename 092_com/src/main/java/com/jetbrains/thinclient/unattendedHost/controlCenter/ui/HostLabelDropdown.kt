/*
 * Draws a toolbar widget that shows an icon, a status label and a host label side by side, and
 * behaves like an action button: clicking it runs the wrapped AnAction. The Presentation supplies
 * the first text, icon and status, and a property listener keeps the labels in step with later
 * changes. Mouse events set myRollover and myMouseDown, and getPopState turns those two flags into
 * a button state that drives the painted background. A release while the pointer is still over the
 * widget goes through performAction, which runs the action with callbacks, records the click and
 * refreshes the enclosing toolbar. Property names and a color key come from decryptString, which
 * reads the companion's string table.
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
 * A panel that acts as an ActionButtonComponent. It tracks hover and press itself, so it needs no
 * separate button.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {

  companion object {
    /**
     * Seven values used in turn, by character position modulo 7, to mask each character while the
     * table is unpacked.
     */
    private val CHUNK_MASK = intArrayOf(118, 110, 3, 49, 60, 87, 56)

    /**
     * 256 entries, indexed by the low byte of an entry's first character; the value found there
     * lowers both starting keys in decryptString.
     */
    private val SUBSTITUTION = intArrayOf(
      96, 75, 121, 175, 68, 41, 130, 239, 214, 106, 65, 139, 79, 56, 147, 44,
      30, 47, 209, 37, 113, 82, 5, 112, 249, 199, 216, 19, 10, 201, 97, 234,
      171, 128, 229, 102, 184, 206, 6, 117, 161, 20, 148, 226, 168, 28, 192, 237,
      90, 60, 101, 193, 115, 55, 181, 43, 134, 177, 15, 2, 222, 164, 45, 221,
      8, 170, 83, 72, 159, 123, 230, 143, 16, 248, 179, 156, 204, 173, 127, 219,
      195, 220, 31, 246, 35, 26, 118, 133, 111, 189, 167, 145, 208, 247, 3, 228,
      93, 162, 29, 13, 71, 190, 88, 63, 17, 211, 180, 70, 215, 99, 225, 253,
      141, 119, 142, 125, 48, 255, 196, 122, 152, 197, 129, 73, 108, 172, 135, 235,
      32, 136, 120, 54, 34, 218, 155, 67, 203, 176, 202, 241, 165, 58, 87, 11,
      66, 194, 24, 86, 183, 92, 126, 52, 223, 0, 240, 9, 110, 33, 50, 227,
      153, 150, 46, 116, 138, 59, 62, 51, 207, 74, 232, 18, 40, 149, 185, 64,
      182, 200, 231, 213, 188, 238, 42, 25, 132, 69, 243, 131, 80, 57, 137, 191,
      98, 107, 144, 27, 186, 163, 187, 140, 94, 53, 7, 1, 198, 174, 158, 124,
      81, 210, 85, 95, 245, 151, 104, 76, 89, 169, 61, 39, 244, 84, 105, 224,
      205, 166, 14, 38, 4, 114, 178, 252, 154, 103, 23, 12, 77, 160, 78, 91,
      212, 22, 233, 21, 251, 109, 254, 146, 242, 236, 157, 100, 217, 250, 49, 36
    )

    /**
     * Holds the unpacked, still encoded strings; 15 slots, filled in order by the init block.
     */
    private val stringTable: Array<String?>
    /**
     * Decoded strings by slot, so each entry is decoded only once.
     */
    private val stringCache: Array<String?>

    init {
      // Unpacks the two length-prefixed encoded chunk sequences into the string table
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var data = ""
      var dataLength = data.length
      // Length and key for the first chunk of the first sequence. Later chunk lengths are read
      // from the data itself.
      var chunkLength = 6
      var key = 118
      var offset = -1
      var lastPart = false
      while (true) {
        // Starting at -1 makes the first chunk begin at 0. Each later pass steps over the length
        // character that sits in front of the next chunk.
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the sequence key combined with the mask value for its
          // position.
          chars[i] = (chars[i].code xor (key xor CHUNK_MASK[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          // The character right after a chunk gives the length of the next chunk.
          chunkLength = data[offset].code
          continue
        }
        // lastPart is set only after the first sequence is finished, so the loop ends after the
        // second sequence.
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 11
        offset = -1
        key = 20
        lastPart = true
      }
      stringTable = strings
      stringCache = arrayOfNulls(15)
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // The slot must fall within 0..14, because both arrays have 15 entries. For example, index
      // 0x48b8 with salt 0 gives slot 0.
      val slot = (index xor salt xor 0x48b8) and 0xffff
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Example: with mixed 0x1234 and shift 0x10, evenKey is 0x24 and oddKey is 0x02. With
        // shift 0x40, evenKey is -12 and is wrapped to 244.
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
            // The key rotates right by 3 bits within a byte and then takes in the just-decoded
            // character. Each output therefore depends on every earlier character at the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }

  /**
   * Each label passes its own mouse events to the panel through fixHoveringOnMainToolbar. This way
   * the panel's hover and press state also reacts to events that a label receives.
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
   * Also read by getBackgroundColor: while the host label is hidden, no hover or press color is
   * given.
   */
  private var _shouldShow = true
  fun updateShowState(shouldShow: Boolean) {
    // The label is removed or added only on a real change, so repeated calls never add it twice or
    // remove it when it is missing.
    if (!shouldShow && _shouldShow) {
      remove(hostLabel)
    }
    if (shouldShow && !_shouldShow) {
      add(hostLabel)
    }
    this._shouldShow = shouldShow
  }

  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * The getter reads the host label's tooltip, but the setter goes through updateToolTipText,
   * which works on the panel itself.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Forwarding happens only for the one toolbar place whose name decryptString yields. For every
    // other place, label events stay with the labels.
    if (place != decryptString(733986929, -734000927, 733972687)) {
      return
    }
    // The panel's handler reads only the event id, the button and the meta flag, so the label's
    // coordinates do not matter here.
    processMouseEvent(e)
  }

  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * Set when the pointer enters and cleared when it leaves. A release triggers the action only
   * while this is true.
   */
  private var myRollover = false

  /**
   * True between an accepted left press and its release; it turns POPPED into PUSHED.
   */
  private var myMouseDown = false

  private val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel takes keyboard focus only while a screen reader is active.
    isFocusable = ScreenReader.isActive()
    // Turning on mouse events makes Swing call processMouseEvent even though no listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    if (presentation.text != null) {
      text = presentation.text
    }
    iconLabel.icon = presentation.icon
    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?)?.let { (status, text) ->
      statusLabel.updateStatus(status, text)
    }

    presentation.addPropertyChangeListener { e ->
      when (e.propertyName) {
        // The text and icon cases ignore null or wrongly typed values. The tooltip case passes
        // null on, which removes the tooltip.
        decryptString(752723630, -752714660, 752741914) -> {
          val text = e.newValue as? String
          if (text != null) {
            this@HostLabelDropdown.text = text
          }
        }
        decryptString(752723631, 752723906, 752741914) -> {
          this@HostLabelDropdown.tooltipText = e.newValue as? String
        }
        decryptString(752723628, 752738929, 752741914) -> {
          val icon = e.newValue as? Icon
          if (icon != null) {
            iconLabel.icon = icon
          }
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (e.newValue as? StatusLabelUpdate)?.let { (status, text) ->
            statusLabel.updateStatus(status, text)
          }
        }
      }
    }


    // At construction the pop state is NORMAL, so this takes the named-color branch of
    // getBackgroundColor.
    background = getBackgroundColor()
    // With BoxLayout on the X axis, the order of adding sets the order from left to right: icon,
    // status, host.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  override fun paintComponent(g: Graphics) {
    // super is not called, so the only background is the one painted here.
    if (!ExperimentalUI.isNewUI()) {
      // paint background for the old UI
      look.paintBackground(g, this)
    }
    else {
      // paint background for the new UI
      paintBackgroundNewUi(g)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // do not paint background, return immediately
    if (popState == ActionButtonComponent.NORMAL) {
      return
    }

    // paint rounded hover / press background
    val rect = Rectangle(size)
    // A null color, which getBackgroundColor gives while the host label is hidden, skips painting.
    val bgColor = getBackgroundColor() ?: return

    // Drawing on a copy keeps the rendering hints from leaking into the caller's Graphics. The
    // finally block disposes the copy even if painting fails.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.color = bgColor
      g2.fill(RoundRectangle2D.Float(
        rect.x.toFloat(),
        rect.y.toFloat(),
        rect.width.toFloat(),
        rect.height.toFloat(),
        arc,
        arc
      ))
    }
    finally {
      g2.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else if (look != null) {
      look.updateUI()
    }
  }

  private fun updateToolTipText(@Nls description: String?) {
    // With IDE help tooltips turned off, a plain Swing tooltip is used. Otherwise the old
    // HelpTooltip is removed, and a new one is installed only for non-empty text.
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }
    HelpTooltip.dispose(this)
    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  override fun getPreferredSize(): Dimension {
    // The width comes from the layout of the three labels; the height is fixed to the toolbar's
    // minimum button height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  override fun getPopState(): Int {
    // Hovered and enabled gives PUSHED while pressed and POPPED otherwise. If not hovered, or
    // disabled, the result is SELECTED with focus and NORMAL without it.
    if (myRollover && isEnabled) {
      return if (myMouseDown) ActionButtonComponent.PUSHED else ActionButtonComponent.POPPED
    }
    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }

  private fun getBackgroundColor(): Color? {
    val popState = popState
    return if (popState == ActionButtonComponent.PUSHED || popState == ActionButtonComponent.POPPED) {
      if (!_shouldShow) return null
      getHeaderBackgroundColor(this, this.popState)
    } else {
      // The named color falls back to the default foreground when the theme does not define the
      // key.
      JBColor.namedColor(decryptString(-682320080, 682296358, -682305661), JBColor.foreground())
    }
  }

  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    // Only plain left-button events count as presses; meta-down or any other button is ignored.
    return e.isMetaDown || e.button != MouseEvent.BUTTON1
  }

  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(
      dataContext,
      presentation,
      place,
      ActionUiKind.TOOLBAR,
      e
    )

    // The event is built before this check, but nothing runs for a disabled panel.
    if (!isEnabled) {
      return
    }

    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
    // If the action did not run, the click is not recorded and the toolbar is not refreshed.
    if (!result.isPerformed) {
      return
    }

    val isMouse = event.inputEvent is MouseEvent
    if (isMouse) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    val toolbar = ActionToolbar.findToolbarBy(this)
    // Asks the enclosing toolbar, if any, to update its actions, so the presentation reflects the
    // new state.
    toolbar?.updateActionsAsync()
  }

  private fun actionPerformed(e: AnActionEvent) {
    // Hides the help tooltip before the action runs, so the tooltip does not stay over whatever
    // the action opens.
    HelpTooltip.hide(this)
    action.actionPerformed(e)
  }
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // Events already consumed by the superclass or a listener do not change hover or press state.
    if (e.isConsumed) {
      return
    }
    val skip = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skip || !isEnabled) {
          return
        }
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skip || !isEnabled) {
          return
        }
        myMouseDown = false
        // Pressing, dragging off the panel and then releasing runs nothing, because leaving
        // cleared myRollover.
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
      MouseEvent.MOUSE_ENTERED -> {
        // Enter and exit update hover for any button, even when the event would be skipped for
        // pressing.
        myRollover = true
        repaint()
      }
      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
      }
    }
  }


}
