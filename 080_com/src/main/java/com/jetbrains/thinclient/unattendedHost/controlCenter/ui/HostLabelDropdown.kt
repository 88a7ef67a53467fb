/*
 * Shows an icon, a status label and the host text as one toolbar control that acts like an action
 * button. The three labels start from the Presentation's current values, and a property listener
 * keeps them in step after that. Mouse events set the rollover and pressed flags. getPopState
 * turns those flags into a state, which picks the background color and decides whether the new-UI
 * hover shape is painted. A left-button release while the pointer is over the control runs the
 * wrapped action through the action manager and then asks the enclosing toolbar to refresh.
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
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Acts as an ActionButtonComponent so that toolbar look code such as look.paintBackground and
 * getHeaderBackgroundColor can ask it for its pop state.
 */
class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {
  /**
   * Mirrors whether hostLabel is currently a child, so updateShowState never adds it twice or
   * removes it when it is absent.
   */
  private var _shouldShow = true

  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label sends its mouse events back to the panel through fixHoveringOnMainToolbar, so
   * hovering a label can still change the panel's state.
   */
  private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      this@HostLabelDropdown.fixHoveringOnMainToolbar(e)
    }
  }
  private val hostLabel = object : JLabel() {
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

  // Look and feel
  private val look = ActionButtonLook.SYSTEM_LOOK
  /**
   * Set on MOUSE_ENTERED and cleared on MOUSE_EXITED; a release only triggers the action while
   * this is true.
   */
  private var myRollover = false
  private var myMouseDown = false

  private var text: String
    get() = hostLabel.text
    set(value) { hostLabel.text = value }

  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) { updateToolTipText(value) }

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()

    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel takes focus only while a screen reader is active, and focus is what yields the
    // SELECTED pop state.
    isFocusable = ScreenReader.isActive()
    // Without this mask, processMouseEvent would not be called for a panel that has no mouse
    // listeners.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    presentation.text?.let { this.text = it }
    iconLabel.icon = presentation.icon
    // Copies any status already stored on the presentation, so a status set before this component
    // existed is still shown.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let {
      val (text, color) = it as StatusLabelUpdate
      statusLabel.updateStatus(text, color)
    }

    // The first three branches match decoded property names and set the text, tooltip and icon in
    // that order, while the last matches the status key. A value of the wrong type is ignored,
    // except for the tooltip, where it becomes null.
    presentation.addPropertyChangeListener { it ->
      when (it.propertyName) {
        decodeString(2073925495, 2073949891, 2073929942) -> (it.newValue as? String)?.let { this.text = it }
        decodeString(2073925494, 2073920506, 2073929942) -> this.tooltipText = it.newValue as? String
        decodeString(2073925493, -2073944595, 2073929942) -> (it.newValue as? Icon)?.let { icon -> iconLabel.icon = icon }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (it.newValue as? StatusLabelUpdate)?.let {
          val (text, color) = it
          statusLabel.updateStatus(text, color)
        }
      }
    }

    // This runs once at construction, while no rollover has happened and _shouldShow is still
    // true, so the result normally comes from getHeaderBackgroundColor. Later visual changes come
    // from repainting.
    background = backgroundColor

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Replays a child label's event on the panel only for one particular place and does nothing in
   * any other place. The event keeps the child as its source.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decodeString(1817956040, 1817948469, 1817964899)) {
      return
    }
    processMouseEvent(e)
  }

  /**
   * A re-added hostLabel is appended at the end, which is the same position it had after
   * statusLabel at construction. Hiding the label also makes backgroundColor return null outside
   * the hover states.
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

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this@HostLabelDropdown)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // In the new UI only hover and press draw anything, so a control at rest stays transparent
    // because isOpaque is false.
    if (popState == ActionButtonComponent.NORMAL) {
      return
    }
    val rec = Rectangle(size)
    val bgColor = backgroundColor ?: return

    // Painting goes to a copy of the Graphics so the rendering hints do not reach later painting.
    // The copy is disposed in finally even if fill throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.color = bgColor
      g2.fill(RoundRectangle2D.Float(rec.x.toFloat(), rec.y.toFloat(), rec.width.toFloat(), rec.height.toFloat(),
                                     arc, arc))
    }
    finally { g2.dispose() }
  }

  override fun updateUI() {
    // look is still null while the JPanel constructor calls updateUI()
    if (ExperimentalUI.isNewUI()) super.updateUI() else look?.updateUI()
  }

  /**
   * When IDE help tooltips are on, any old HelpTooltip is removed first, and a new one is
   * installed only for a non-empty description, so passing null or "" just clears it.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled) {
      toolTipText = description
    } else {
      HelpTooltip.dispose(this)
      if (!description.isNullOrEmpty()) {
        HelpTooltip().setDescription(description).installOn(this)
      }
    }
  }

  /**
   * Returns true when the meta modifier is down or when the button is anything but the primary
   * one; such events leave myMouseDown unchanged.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true
    if (e.button != MouseEvent.BUTTON1) return true
    return false
  }

  private fun performAction(e: MouseEvent) {
    val context = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(context, presentation, place, ActionUiKind.TOOLBAR, e)
    // The event is built before the enabled check, but a disabled control returns here before
    // anything runs.
    if (!isEnabled) return

    val actionManager = event.actionManager as ActionManagerEx
    // The callbacks wrap actionPerformed, and the click is recorded and the toolbar refreshed only
    // if the result reports that the action was performed.
    val result = actionManager.performWithActionCallbacks(action, event) { actionPerformed(event) }
    if (!result.isPerformed) return

    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    // Asks the enclosing toolbar, if there is one, to update its actions, since running this
    // action may have changed what they should show.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    // Events that a superclass listener has already consumed do not change the hover or press
    // state.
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


        // Pressing, dragging out and releasing does nothing: MOUSE_EXITED has already cleared
        // myRollover, so only a release over the control acts.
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
   * The width follows the three labels, while the height is fixed to the toolbar's default minimum
   * button height so the control lines up with the buttons.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Checked from the top down: rollover with the button held down while enabled gives PUSHED,
   * rollover alone gives POPPED, focus gives SELECTED, and anything else gives NORMAL. For
   * example, a hover on a disabled control falls through to NORMAL.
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
   * PUSHED and POPPED use a theme color keyed by a decoded name, falling back to the foreground
   * color. Other states return null while the host label is hidden, which stops
   * paintBackgroundNewUi.
   */
  private val backgroundColor: Color? get() {
    return when (popState) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
        JBColor.namedColor(decodeString(326453526, -326462947, 326465200), JBColor.foreground())
      }
      else -> {
        if (!_shouldShow) return null
        getHeaderBackgroundColor(this, popState)
      }
    }
  }

  companion object {
    // String literals are kept encoded and decoded on first use
    private val CHUNK_KEYS = intArrayOf(57, 4, 109, 102, 69, 110, 121)
    private val CHAR_KEYS = intArrayOf(
      143, 66, 218, 45, 246, 101, 12, 139, 142, 225, 76, 179, 213, 108, 5, 21,
      247, 28, 208, 123, 251, 135, 234, 182, 147, 233, 186, 230, 189, 175, 169, 219,
      19, 196, 216, 115, 116, 99, 203, 173, 181, 199, 90, 195, 155, 167, 110, 242,
      93, 249, 65, 51, 0, 17, 10, 126, 23, 25, 111, 154, 138, 81, 157, 104,
      79, 214, 86, 151, 243, 94, 120, 70, 13, 27, 9, 118, 228, 29, 35, 61,
      2, 204, 237, 240, 172, 89, 119, 3, 36, 191, 145, 159, 38, 164, 40, 201,
      53, 41, 124, 165, 161, 217, 8, 162, 16, 235, 69, 67, 149, 226, 131, 200,
      100, 34, 33, 236, 82, 205, 49, 128, 245, 57, 48, 176, 105, 7, 160, 241,
      121, 170, 77, 83, 1, 113, 212, 52, 4, 244, 136, 127, 122, 14, 97, 197,
      178, 18, 112, 153, 92, 255, 180, 211, 32, 132, 190, 140, 87, 130, 215, 146,
      129, 37, 158, 59, 62, 68, 229, 187, 107, 103, 206, 11, 39, 74, 71, 20,
      75, 174, 184, 194, 78, 209, 148, 109, 96, 252, 156, 183, 91, 114, 150, 134,
      58, 238, 202, 125, 6, 46, 64, 207, 42, 210, 106, 117, 47, 220, 232, 185,
      24, 55, 72, 56, 192, 44, 188, 163, 63, 168, 227, 98, 95, 231, 22, 222,
      166, 221, 254, 50, 248, 224, 102, 141, 43, 177, 144, 80, 253, 193, 198, 88,
      152, 84, 171, 30, 73, 60, 26, 31, 250, 54, 137, 133, 85, 223, 15, 239,
    )
    private val encodedStrings: Array<String?>
    private val decodedStrings = arrayOfNulls<String>(15)

    /**
     * Fills the 15 encoded slots with two calls; the second writes from the index the first one
     * returned.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      val count = unpackStrings("", 6, 15, strings, 0)
      unpackStrings("", 11, 40, strings, count)
      encodedStrings = strings
    }

    // Splits a length-prefixed blob into its chunks and unmasks each one
    private fun unpackStrings(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      // The first chunk has firstLength chars, and after each chunk one char's code gives the next
      // length. For example, with firstLength 6 the chunk is chars 0 to 5, char 6 holds the next
      // length, and a value of 3 takes chars 7 to 9. The method returns the next free index in
      // target.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        // The do-while touches chars[0] before checking the size, so every chunk length must be at
        // least 1.
        val chars = packed.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // Each char is XORed with the seed and a key that repeats every seven positions; the
          // same XOR undoes itself.
          chars[i] = (chars[i].code xor (seed xor CHUNK_KEYS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return count
        length = packed[pos].code
        pos++
      }
    }

    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The low 16 bits of the XOR must land in 0 to 14. Results are cached there, so each string
      // is decoded only once.
      val index = (id xor seed xor 0x3fad) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char's low byte picks a shift from the 256-entry table, and this shift
      // is subtracted from both starting keys.
      val shift = CHAR_KEYS[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key xor seed starts the even-position key and the next byte starts the
      // odd-position key. Each result is brought back into 0 to 255, so a byte of 5 with a shift
      // of 9 gives 5 - 9 + 256 = 252.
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
          // The key rotates right by 3 within eight bits, then mixes in the decoded char. For
          // example, a key of 0x01 becomes 0x20 before the XOR, so each char depends on the chars
          // before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
