/*
 * Shows a clickable toolbar widget made of an icon, a status indicator and a host label placed
 * side by side, and runs its AnAction when clicked. The constructor copies text, icon and status
 * from the Presentation, then a property listener keeps the labels in sync. processMouseEvent
 * tracks rollover and press flags, and getPopState turns them into a button state that drives both
 * the background color and the rounded hover painting. A release while hovered builds an
 * AnActionEvent and runs the action through the action manager's callbacks. A companion object
 * unpacks and caches the string constants used for property, place and color names.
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
import org.jetbrains.annotations.Nls

/**
 * The panel itself implements ActionButtonComponent, so ActionButtonLook and
 * getHeaderBackgroundColor can query its getPopState.
 */
class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

  /**
   * Has no backing field: reads and writes go straight to hostLabel.text.
   */
  @get:Nls
  private var text: String
    get() = hostLabel.text
    private set(@Nls value) {
      hostLabel.text = value
    }
  /**
   * Reads come from hostLabel, while writes go to the panel itself through updateToolTipText.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    private set(@Nls description) {
      updateToolTipText(description)
    }
  /**
   * Records whether hostLabel is currently added. updateShowState compares against it so the label
   * is added or removed only on a real change, and getBackgroundColor uses it to drop the hover
   * fill while the label is hidden.
   */
  private var _shouldShow: Boolean = true
  private val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  /**
   * Mouse events landing on this child are passed to the panel's own handler through
   * fixHoveringOnMainToolbar, so rollover and press state still update while the pointer is over a
   * child. hostLabel and statusLabel below do the same.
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

  /**
   * Used only on the old UI path, in paintComponent and updateUI.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel is focusable only while a screen reader is active, which is the only way the
    // SELECTED branch of getPopState can be reached through isFocusOwner.
    isFocusable = ScreenReader.isActive()
    // Makes processMouseEvent receive mouse events even when no MouseListener is registered on the
    // panel.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // Sets the initial state once from the presentation. Later changes arrive only through the
    // listener below.
    presentation.text?.let { text = it }
    iconLabel.icon = presentation.icon
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let {
      val (kind, text) = it
      statusLabel.updateStatus(kind, text)
    }

    // Dispatches on the property name. Each branch checks the type of newValue, so a value of the
    // wrong type leaves the label unchanged.
    presentation.addPropertyChangeListener { event: PropertyChangeEvent ->
      when(event.propertyName) {
        // Updates the host label only when the new value is a String.
        decodeString(1441578326, 1441571842, 90789872095172L.toInt()) -> {
          event.newValue.let {
            if (it is String) {
              text = it
            }
            return@addPropertyChangeListener
          }
        }
        // A null or non-String value passes null, which clears the tooltip in updateToolTipText.
        decodeString(1441578327, 1441591336, 90789872095172L.toInt()) -> {
          tooltipText = event.newValue as? String
          return@addPropertyChangeListener
        }
        decodeString(1441578324, -1441579768, 90789872095172L.toInt()) -> {
          event.newValue.let {
            if (it is Icon) {
              iconLabel.icon = it
            }
          }
          return@addPropertyChangeListener
        }
        // Compared through toString() because propertyName is a plain String.
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          event.newValue.let {
            if (it is StatusLabelUpdate) {
              val (kind, text) = it
              statusLabel.updateStatus(kind, text)
            }
          }
        }
        else -> return@addPropertyChangeListener

      }
    }

    // Computed once here. No rollover or press has happened yet and the panel is not focused, so
    // getPopState returns NORMAL and this picks the named color.
    background = getBackgroundColor()
    // The order of these add calls sets the left-to-right order: icon, status, then host label.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }


  /**
   * Forwards only when place equals one decoded place name. In every other place, events stay with
   * the child label.
   */
  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decodeString(-1105681329, 1105681085, 114638077777623L.toInt())) {
      return
    }
    // The panel's handler reads only the event's id, button and meta flag, so the child-relative
    // coordinates do not affect it.
    this@HostLabelDropdown.processMouseEvent(e)
  }

  /**
   * Re-adding appends hostLabel at the end, which restores its position after the icon and status
   * labels.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if(!this._shouldShow) {
        add(hostLabel)
      }
    } else {
      if(this._shouldShow) {
        remove(hostLabel)
      }
    }
    this._shouldShow = shouldShow
  }

  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // In the NORMAL state nothing is painted, so the idle widget stays transparent because
    // isOpaque is false.
    if (popState == ActionButtonComponent.NORMAL) return

    val r = Rectangle(this.size)
    // getBackgroundColor returns null on hover while the host label is hidden, and then no fill is
    // drawn.
    val bg = getBackgroundColor() ?: return

    // Works on a copy so the rendering hints do not leak into the caller's Graphics. The copy is
    // disposed in finally.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2d.color = bg
      g2d.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
    } finally {
      g2d.dispose()
    }
  }

  override fun updateUI() {
    if(ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else {
      // called from the JPanel constructor before look is assigned
      look?.updateUI()
    }
  }

  /**
   * Example: the pointer is over the panel with no press, so the state is POPPED. This returns the
   * header hover color while the label is shown, or null when it is hidden. NORMAL and SELECTED
   * fall to the named color, with the foreground color as fallback.
   */
  private fun getBackgroundColor(): Color? {
    return when (popState) {
      ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> {
        if (_shouldShow) getHeaderBackgroundColor(this, popState) else null
      }
      else -> JBColor.namedColor(decodeString(-678492496, 678493318, 117854581093413L.toInt()), JBColor.foreground())
    }
  }

  /**
   * The previous HelpTooltip is disposed before a new one is installed, so repeated updates do not
   * stack. A null or empty description leaves no HelpTooltip at all.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
    }
    else {
      HelpTooltip.dispose(this)
      if (!description.isNullOrEmpty()) {
        HelpTooltip()
          .setDescription(description)
          .installOn(this)
      }
    }
  }

  /**
   * Presses are skipped when the meta modifier is down or for any button other than the left one.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    return e.isMetaDown || e.button != MouseEvent.BUTTON1
  }

  /**
   * Both the disabled check and a failed perform return before statistics are recorded and the
   * toolbar is refreshed.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) {
      return
    }

    val actionManager = event.actionManager as ActionManagerEx
    // Wraps actionPerformed in the action manager's before and after callbacks. isPerformed
    // reports whether the action actually ran.
    val result = actionManager.performWithActionCallbacks(action, event) { actionPerformed(event) }
    if (!result.isPerformed) {
      return
    }

    if (event.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, this.place, e, event.dataContext)
    }

    // Refreshes the enclosing toolbar's actions, if a toolbar is found.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * Set on MOUSE_ENTERED and cleared on MOUSE_EXITED.
   */
  private var myRollover: Boolean = false

  /**
   * True between an accepted press and its release.
   */
  private var myMouseDown: Boolean = false

  /**
   * super runs first so that registered listeners can consume the event. Consumed events change no
   * state.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) {
      return
    }

    val skipPress = checkSkipPressForEvent(e)
    when (e.getID()) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress) {
          return
        }

        if (!isEnabled) {
          return
        }

        myMouseDown = true

        repaint()
      }

      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress) {
          return
        }

        if (!isEnabled) {
          return
        }

        myMouseDown = false
        // The action fires only if the pointer is still over the panel. For example, press, drag
        // out (EXITED clears myRollover), then release: no action runs, but myMouseDown is still
        // reset.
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
        repaint()      }
    }
  }

  /**
   * The width comes from the BoxLayout of the children. The height is fixed to the toolbar's
   * minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Priority order is PUSHED, then POPPED, then SELECTED, then NORMAL. A disabled panel is never
   * PUSHED or POPPED.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) {
      return ActionButtonComponent.PUSHED
    }
    else if (myRollover && isEnabled) {
      return ActionButtonComponent.POPPED
    }
    else if (isFocusOwner) {
      return ActionButtonComponent.SELECTED
    }
    else {
      return ActionButtonComponent.NORMAL
    }
  }

  companion object {
    /**
     * encodedStrings is filled once in init. decodedStrings caches each entry the first time
     * decodeString asks for it.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // XOR keys applied per character while unpacking the encoded string table
    private val unpackKeys = intArrayOf(56, 69, 48, 46, 15, 125, 46)

    // Key offset chosen by the low byte of an encoded string's first character
    private val firstCharKeys = intArrayOf(
      68, 135, 142, 43, 177, 171, 37, 221, 88, 143, 40, 244, 158, 248, 228, 61,
      166, 224, 205, 10, 78, 26, 130, 195, 207, 204, 48, 84, 76, 194, 35, 8,
      57, 45, 223, 83, 1, 164, 99, 157, 44, 188, 229, 174, 176, 252, 208, 39,
      209, 131, 146, 127, 199, 95, 242, 153, 173, 62, 66, 243, 236, 147, 134, 3,
      219, 112, 90, 119, 179, 197, 60, 216, 55, 122, 49, 52, 193, 16, 30, 85,
      184, 180, 86, 23, 186, 121, 196, 126, 154, 123, 189, 167, 249, 14, 82, 163,
      113, 159, 144, 152, 125, 230, 170, 203, 109, 225, 2, 101, 182, 232, 100, 202,
      89, 155, 13, 0, 120, 103, 36, 254, 187, 38, 172, 104, 215, 115, 92, 18,
      138, 42, 4, 140, 201, 169, 165, 139, 241, 214, 94, 15, 102, 28, 67, 106,
      32, 213, 7, 75, 17, 129, 185, 51, 91, 65, 118, 198, 220, 253, 246, 247,
      11, 137, 73, 151, 12, 20, 96, 218, 110, 21, 128, 24, 235, 80, 33, 105,
      132, 160, 181, 210, 70, 190, 98, 251, 27, 145, 71, 64, 141, 111, 77, 41,
      238, 117, 226, 79, 211, 212, 34, 133, 72, 175, 114, 227, 149, 200, 233, 148,
      19, 56, 50, 46, 9, 108, 25, 250, 161, 124, 107, 5, 206, 29, 31, 162,
      156, 150, 74, 231, 255, 22, 192, 178, 240, 97, 168, 58, 69, 6, 93, 217,
      191, 136, 59, 234, 54, 222, 81, 239, 53, 116, 87, 63, 237, 47, 183, 245
    )

    /**
     * Each section is read as chunks. The first chunk's length comes from the Triple, and each
     * later length is the character just after the previous chunk. Every character is XORed with
     * seed xor unpackKeys[j % 7]; for example, seed 2 at j = 0 gives 2 xor 56 = 58. All chunks
     * from both sections share the 15 slots.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      // Each packed section holds length-prefixed chunks; the first chunk's length is given separately
      for ((data, firstLength, seed) in listOf(Triple("", 6, 123), Triple("", 11, 2))) {
        // Starts at -1 because the loop increments before reading. That lands on 0 for the first
        // chunk and steps past the length character for every later chunk.
        var offset = -1
        var length = firstLength
        while (true) {
          offset++
          val chars = data.substring(offset, offset + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (seed xor unpackKeys[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= data.length) break
          length = data[offset].code
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    private fun decodeString(id: Int, keySeed: Int, salt: Int): String {
      // Keeps only the low 16 bits as the table index, after XORing id, salt and the constant.
      val index = (id xor salt xor 0xfffff29e.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The table lookup is keyed by the low byte of the first encoded character.
        val offset = firstCharKeys[chars[0].code and 0xff]
        val key = keySeed xor salt
        // Even and odd positions use separate keys: the low and high bytes of keySeed xor salt,
        // each minus the offset and wrapped into 0..255. For example, low byte 16 with offset 20
        // gives -4, which becomes 252.
        var evenKey = (key and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((key and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character, the running key is rotated right by 3 within a byte and XORed
            // with the decoded character. For example, key 8 rotates to 1 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and cached, so each index is decoded at most once.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
