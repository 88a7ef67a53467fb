/*
 * A toolbar button-like panel that lays out an icon, a status label and a host label and keeps
 * them in sync with an action's Presentation through a property listener. It does its own mouse
 * handling: enter/exit and press/release update rollover and pressed flags, and a left-button
 * release while hovered runs the action through the action manager. Those flags drive getPopState,
 * which in turn picks the background painted in the new UI. Several string constants are produced
 * at runtime by decryptString from tables in the companion object, and each result is cached after
 * its first use.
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

class HostLabelDropdown(private val action: AnAction,
                        private val place: String,
                        private val presentation: Presentation) : JPanel(), ActionButtonComponent {

  /**
   * True while hostLabel is a child of the panel. updateShowState compares against it so the label
   * is never added or removed twice, and getBackgroundColor uses it to drop the hover background
   * while the label is hidden.
   */
  private var _shouldShow = true

  private val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * After its own handling, each mouse event is handed to the panel through
   * fixHoveringOnMainToolbar, so the panel's rollover and pressed flags can also follow events
   * delivered to this child.
   */
  private val iconLabel: JLabel = object : JLabel(AllIcons.Debugger.Console) {

    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }
  private val hostLabel: JLabel = object : JLabel() {

    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }
  private val statusLabel: StatusLabel = object : StatusLabel() {

    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }

  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * Set on mouse enter and cleared on exit. A release triggers the action only while this is true,
   * and getPopState needs it for POPPED and PUSHED.
   */
  private var myRollover = false

  private var myMouseDown = false

  /**
   * Has no storage of its own; it reads and writes hostLabel directly.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  /**
   * The setter goes through updateToolTipText, which installs the tooltip on this panel rather
   * than on hostLabel.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Initial values are copied from the presentation before the listener is registered, and the
   * listener covers later changes. The children are added last, in order icon, status, host, from
   * left to right.
   */
  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)

    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3);
    }
    background = JBColor.PanelBackground
    // Focus is only needed for screen-reader navigation; otherwise the panel is mouse-only.
    isFocusable = ScreenReader.isActive()
    // Without this mask AWT would deliver mouse events to processMouseEvent only when a mouse
    // listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    presentation.text?.let {
      text = it
    }

    iconLabel.icon = presentation.icon

    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (state, text) ->
      statusLabel.updateStatus(state, text)
    }

    // Three property names are produced by decryptString, and the fourth is STATUS_KEY's string
    // form. Unmatched names are ignored. Wrongly typed values are dropped by the as? casts, except
    // for the tooltip case, where a non-string becomes null and clears the tooltip.
    presentation.addPropertyChangeListener {
      val propertyName = it.propertyName
      when (propertyName) {
        decryptString(-1670911836, 1670910235, 21777155118731L.toInt()) -> {
          (it.newValue as? @Nls(capitalization = Nls.Capitalization.Sentence) String)?.let { value -> this.text = value }
        }
        decryptString(-1670911835, 1670930546, 21777155118731L.toInt()) -> {
          this.tooltipText = it.newValue as? @Nls(capitalization = Nls.Capitalization.Sentence) String
        }
        decryptString(-1670911834, 1670910247, 21777155118731L.toInt()) -> {
          (it.newValue as? Icon)?.let { value -> iconLabel.icon = value }
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          (it.newValue as? StatusLabelUpdate)?.let { (state, text) ->
            statusLabel.updateStatus(state, text)
          }
        }
      }
    }
    // At construction no rollover or press has happened, so unless the panel owns focus the state
    // is NORMAL and the named color, with the foreground color as fallback, is used.
    background = getBackgroundColor()

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Forwarding happens only for one specific place string; in every other place the child
    // labels' events stay with the children.
    if (place == decryptString(-978055639, -978039314, 133681835126796L.toInt())) {
      processMouseEvent(e)
    }
  }

  /**
   * Only real transitions change the children. Calling it twice with the same value changes
   * nothing except storing the flag again.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (_shouldShow && !shouldShow) {
      remove(hostLabel)
    }

    else if (!_shouldShow && shouldShow) {
      add(hostLabel)
    }

    _shouldShow = shouldShow
  }

  override fun paintComponent(g: Graphics) {
    // The classic UI delegates the whole background to the system look and skips the
    // rounded-rectangle painting.
    if (!ExperimentalUI.isNewUI()) {
      @Suppress("DEPRECATION")
      look.paintBackground(g, this)
      return
    }

    paintBackgroundNewUi(g)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    val state = getPopState()
    // A NORMAL state paints nothing, and a null color, which occurs while the host label is
    // hidden, also skips painting.
    if (state == ActionButtonComponent.NORMAL) return

    val r = Rectangle(size)

    val color = getBackgroundColor() ?: return

    // Drawing on a copy keeps the rendering hints and color from leaking into the caller's
    // Graphics; the finally block releases the copy even if fill throws.
    with(g.create() as Graphics2D) {
      try {
        setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

        val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
        this.color = color
        fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
      }
      finally {
        dispose()
      }
    }
  }

  override fun updateUI() {
    if (!ExperimentalUI.isNewUI()) {
      // JPanel's constructor calls updateUI before this class's fields are initialized, so look
      // can still be null on that first call.
      @Suppress("DEPRECATION")
      look?.updateUI()
      return
    }

    super.updateUI()
  }

  private fun updateToolTipText(description: @Nls String?) {
    // With IDE help tooltips disabled, a plain Swing tooltip is used. Otherwise the previous
    // HelpTooltip is always removed, and a new one is installed only for non-empty text, so null
    // or "" leaves no tooltip.
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }

    HelpTooltip.dispose(this)
    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  /**
   * Returns true when the press or release should be ignored, meaning any meta-down event or any
   * button other than the left one.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true

    if (e.button != MouseEvent.BUTTON1) {
      // distinguish between left and middle/right buttons
      return true
    }

    return false
  }

  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    // The event carries the presentation and place of this component, with TOOLBAR as the UI kind,
    // and the mouse event as its input event.
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return

    // The action runs as the body of performWithActionCallbacks, so the action manager's before
    // and after callbacks surround actionPerformed.
    val eventResult = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
    var performed = eventResult.isPerformed
    if (!performed) return

    if (performed && event.inputEvent is MouseEvent) {
      performed = true
    }
    else {
      performed = false
    }

    // A click is recorded only when the action reports it was performed and the input event is a
    // mouse event.
    if (performed) {
      ToolbarClicksCollector.record(this.action, place, e, event.dataContext)
    }
    // Afterwards the enclosing toolbar, if there is one, is asked to refresh its actions
    // asynchronously.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    // The help tooltip is hidden before the action runs.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // Events already consumed by the superclass or by listeners are not processed further.
    if (e.isConsumed) return

    val skip = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skip || !isEnabled) return
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skip || !isEnabled) return
        // The pressed flag is cleared before the rollover check. For example, press, drag outside
        // (exit clears myRollover), then release: the flag is reset and no action runs.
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

  override fun getPreferredSize(): Dimension {
    // Width comes from the BoxLayout of the children, while height is pinned to the toolbar's
    // minimum button height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  override fun getPopState(): Int {
    // Checks are ordered by precedence. Hovered, pressed and enabled gives PUSHED; hovered and
    // enabled gives POPPED; not hovered but focused gives SELECTED; anything else gives NORMAL.
    return when {
      myRollover && myMouseDown && isEnabled -> ActionButtonComponent.PUSHED
      myRollover && isEnabled -> ActionButtonComponent.POPPED
      isFocusOwner -> ActionButtonComponent.SELECTED
      else -> ActionButtonComponent.NORMAL
    }
  }

  private fun getBackgroundColor(): Color? {
    // PUSHED and POPPED use the header background for that state, or null when the host label is
    // hidden. Every other state uses a named theme color with the foreground color as fallback.
    return when (getPopState()) {
      ActionButtonComponent.PUSHED,
      ActionButtonComponent.POPPED -> if (!_shouldShow) null
      else getHeaderBackgroundColor(this, getPopState())

      else -> JBColor.namedColor(decryptString(1489184394, 1489186359, 57078626162850L.toInt()), JBColor.foreground())
    }
  }

  companion object {
    // Seed table of the string cipher, indexed by the low byte of an encrypted string's first char
    private val CIPHER_SEEDS = intArrayOf(
      83, 197, 120, 139, 13, 122, 45, 59, 24, 137,
      112, 60, 40, 255, 36, 244, 226, 26, 182, 174,
      63, 71, 44, 98, 6, 70, 43, 232, 116, 217,
      81, 73, 242, 69, 100, 89, 111, 132, 37, 58,
      62, 121, 183, 77, 144, 159, 248, 115, 175, 243,
      238, 92, 185, 191, 16, 66, 193, 164, 30, 148,
      179, 75, 9, 52, 113, 158, 32, 130, 180, 189,
      199, 95, 147, 41, 208, 42, 203, 19, 227, 90,
      201, 68, 11, 190, 140, 33, 2, 211, 220, 237,
      38, 154, 25, 176, 74, 107, 54, 65, 129, 181,
      219, 109, 119, 216, 170, 20, 215, 188, 31, 108,
      161, 177, 224, 125, 0, 10, 223, 99, 23, 236,
      21, 5, 207, 212, 233, 157, 178, 253, 50, 105,
      102, 12, 15, 61, 156, 146, 143, 171, 126, 206,
      229, 91, 151, 110, 251, 72, 241, 150, 22, 205,
      53, 8, 14, 213, 101, 46, 97, 210, 245, 172,
      240, 155, 200, 162, 163, 76, 166, 209, 202, 64,
      195, 196, 134, 51, 4, 82, 235, 230, 186, 29,
      123, 93, 152, 192, 252, 78, 234, 145, 135, 117,
      85, 254, 222, 87, 214, 247, 103, 79, 47, 184,
      39, 48, 142, 204, 225, 80, 56, 221, 141, 249,
      1, 127, 168, 27, 18, 149, 228, 160, 106, 49,
      88, 198, 187, 194, 138, 124, 165, 17, 169, 167,
      136, 114, 128, 84, 67, 28, 94, 231, 239, 86,
      7, 173, 35, 3, 96, 218, 133, 104, 131, 55,
      250, 153, 246, 118, 57, 34
    )

    // Per-position masks used when unpacking the encrypted string chunks
    private val CHUNK_MASKS = intArrayOf(11, 27, 18, 3, 41, 74, 56)

    /**
     * Both arrays have 15 slots. decryptedStrings caches results by the same index that
     * decryptString derives, so that index must fall within 0..14.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 6
      var offset = -1
      var chunkKey = 109
      var secondBlob = false
      // Each chunk is prefixed by its length; the first chunk's length is fixed per blob
      while (true) {
        offset++
        strings[count++] = decodeChunk(blob.substring(offset, offset + chunkLength), chunkKey)
        offset += chunkLength
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 11
        offset = -1
        chunkKey = 31
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(15)
    }

    /**
     * Each char is XORed with key XOR a mask chosen by position mod 7, so the masks repeat every
     * seven characters.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var position = 0
      do {
        chars[position] = (chars[position].code xor (key xor CHUNK_MASKS[position % 7])).toChar()
        position++
      }
      while (position < chars.size)
      return String(chars).intern()
    }

    // Decrypts an obfuscated string constant and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id XOR key XOR a fixed constant select the slot, and a cached slot
      // returns immediately.
      val index = (id xor key xor 0xffffbe23.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }

      val chars = encryptedStrings[index]!!.toCharArray()
      // The first char's low byte selects a value from the seed table, which is subtracted from
      // both starting keys.
      val seedShift = CIPHER_SEEDS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtraction wraps into 0..255. For example, a low byte of 10 with a seed value of 20 gives
      // -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - seedShift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seedShift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each char is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so every char depends on
      // the ones before it at the same parity.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interning returns one shared instance per distinct text, and the slot is filled so later
      // calls skip decoding.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
