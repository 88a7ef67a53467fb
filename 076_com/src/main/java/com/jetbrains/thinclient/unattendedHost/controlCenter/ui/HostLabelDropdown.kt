/*
 * Shows an icon, a status label and a host text in a row and behaves as a toolbar button for the
 * given action. It takes its first text, icon and status from the Presentation, then follows the
 * Presentation's property changes to keep the labels current. Mouse events set the rollover and
 * pressed flags, and getPopState turns those flags into a button state. That state selects the
 * background painting. A left-button release while hovered runs the action through the action
 * manager and then asks the enclosing toolbar to update.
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

class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
  /**
   * True while hostLabel is a child of the panel; updateShowState compares against it so the label
   * is added or removed only on a real change, and getBackgroundColor returns null for the hover
   * states while it is false.
   */
  private var _shouldShow: Boolean = true
  /**
   * Theme insets for the new-UI dropdown, read once when the component is built.
   */
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label first handles its own mouse event normally, then hands it to
   * fixHoveringOnMainToolbar so the panel can react as well.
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
   * myRollover follows enter and exit events; myMouseDown follows left-button press and release.
   * getPopState reads both.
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
    // Focusable only when a screen reader is active, so the SELECTED pop state, which needs focus
    // ownership, can only arise then.
    isFocusable = ScreenReader.isActive()
    // Lets processMouseEvent receive mouse events even though no mouse listener is registered on
    // the panel.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)
    val text = presentation.text
    if (text != null) this.text = text
    iconLabel.icon = presentation.icon
    val clientProp = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)
    if (clientProp != null) {
      // The cast requires the STATUS_KEY property to hold a StatusLabelUpdate, whose destructured
      // kind and text go straight to the status label.
      val (kind, text1) = clientProp as StatusLabelUpdate

      statusLabel.updateStatus(kind, text1)
    }
    // Three property names come from decodeString and the fourth is STATUS_KEY.toString(); any
    // other name is ignored. Text ignores non-String values, so null keeps the old text, while the
    // tooltip accepts null and clears itself; icon and status also ignore values of the wrong
    // type.
    presentation.addPropertyChangeListener {
      when (it.propertyName) {
        decodeString(-1875742770 - -(-27294).toChar().code, -1875742770 - -(-26161).toChar().code, 56244472428165L.toInt()) -> {
          val x = it.newValue
          if (x is String) {
            text = x
          }
        }
        decodeString(-1875742770 - -(-27293).toChar().code, -1875742770 - -(-18898).toChar().code, 56244472428165L.toInt()) -> {
          val x = it.newValue
          tooltipText = x as? String
        }
        decodeString(-1875742770 - -(-27292).toChar().code, -1875742770 - -(-8823).toChar().code, 56244472428165L.toInt()) -> {
          val x = it.newValue
          if (x is Icon) {
            iconLabel.icon = x
          }
        }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          val newValue = it.newValue
          if (newValue is StatusLabelUpdate) {
            val (kind, text) = newValue
            statusLabel.updateStatus(kind, text)
          }
        }
      }
    }
    // At this point nothing is hovered or pressed, so getPopState is NORMAL or SELECTED and the
    // named theme colour is returned.
    background = getBackgroundColor()
    // Under the X_AXIS BoxLayout this order is left to right; updateShowState re-adds hostLabel at
    // the end, so it stays last.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Reads and writes go straight to hostLabel, so the panel itself keeps no copy of the text.
   */
  private var text: String
    get() {
      return hostLabel.text
    }
    set(value) {
      hostLabel.text = value
    }

  /**
   * Writes go through updateToolTipText, which installs the tooltip on the panel rather than on
   * hostLabel.
   */
  private var tooltipText: String?
    get() {
      return hostLabel.toolTipText
    }
    set(value) {
      updateToolTipText(value)
    }

  /**
   * Re-dispatches a child's event to the panel's own handler only when place equals the decoded
   * string, so hovering or clicking a label counts as the panel; for any other place, child events
   * stay with the child. The event keeps the child's coordinates.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == decodeString(1835242140 - (-19902).toChar().code, -1835242140 - -(-1989).toChar().code, 72076305978341L.toInt())) {
      processMouseEvent(e)
    }
  }

  /**
   * Example: true then false removes hostLabel once, a second false does nothing, and true
   * afterwards appends it again.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (!shouldShow) {
      if (_shouldShow) {
        remove(hostLabel)
      }
    } else {
      if (!_shouldShow) {
        add(hostLabel)
      }
    }
    _shouldShow = shouldShow
  }

  /**
   * In the new UI only the rounded hover fill is painted; otherwise painting is delegated to the
   * system button look.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
      return
    }
    look.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // Nothing is drawn at rest; with isOpaque false, the parent's background shows through.
    if (getPopState() == ActionButtonComponent.NORMAL) return
    val rect = Rectangle(size)

    val bgColor = getBackgroundColor() ?: return
    // Works on a copy so the hints and colour set below never reach the caller's Graphics; finally
    // disposes the copy even if painting throws.
    val globals = g.create() as Graphics2D
    try {
      globals.setRenderingHint(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON
      )

      globals.setRenderingHint(
        RenderingHints.KEY_STROKE_CONTROL,
        RenderingHints.VALUE_STROKE_NORMALIZE
      )

      // The same theme arc is used for the corner width and height.
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      globals.color = bgColor

      globals.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
    } finally {
      globals.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
      return
    }
    // look is still null while the JPanel constructor runs
    look?.updateUI()
  }

  /**
   * With IDE help tooltips off, a plain Swing tooltip is set. Otherwise the previous HelpTooltip
   * is disposed first so repeated updates don't stack, and a null or empty description leaves none
   * installed.
   */
  private fun updateToolTipText(description: @Nls String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      this.toolTipText = description
      return
    }
    HelpTooltip.dispose(this)
    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  // Meta-clicks and clicks with other than the left button don't trigger the action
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
   * The event is built from this component's data context. A disabled panel returns before the
   * action runs. Only a performed result records the click statistic and asks the enclosing
   * toolbar, if any, to refresh its actions asynchronously.
   */
  private fun performAction(event: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val e = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, event)
    if (!isEnabled) {
      return
    }
    val manager = e.actionManager
    val result = (manager as ActionManagerEx).performWithActionCallbacks(action, e) { actionPerformed(e) }
    if (!result.isPerformed) {
      return
    }

    if (e.inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, event, e.dataContext)
    }
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  /**
   * Hides any HelpTooltip on this panel first, then runs the action.
   */
  private fun actionPerformed(e: AnActionEvent) {
    HelpTooltip.hide(this)

    action.actionPerformed(e)
  }

  /**
   * Consumed events are ignored. A press only marks the button down; the action runs on release,
   * and only while myRollover is still true, so dragging out before release cancels it. Meta or
   * non-left clicks change no state.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) {
      return
    }

    val shouldSkipPress: Boolean = checkSkipPressForEvent(e)
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (shouldSkipPress) {
          return
        }
        if (!isEnabled) {
          return
        }
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (shouldSkipPress) {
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
   * Width follows the children's layout, but height is fixed to the toolbar's minimum button
   * height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Checked in priority order: hovered, pressed and enabled gives PUSHED; hovered and enabled
   * gives POPPED; focus gives SELECTED; anything else gives NORMAL. For example, hovering a
   * disabled panel falls through to SELECTED or NORMAL.
   */
  override fun getPopState(): Int {
    if (myRollover) {
      if (myMouseDown && isEnabled) return ActionButtonComponent.PUSHED

      if (isEnabled) return ActionButtonComponent.POPPED
    }

    if (isFocusOwner) {
      return ActionButtonComponent.SELECTED
    }

    return ActionButtonComponent.NORMAL
  }

  /**
   * NORMAL and SELECTED get a named theme colour with the foreground as fallback. POPPED and
   * PUSHED get the header background, or null while hostLabel is hidden, which makes
   * paintBackgroundNewUi skip drawing.
   */
  private fun getBackgroundColor(): Color? {
    val state = getPopState()
    if (state != ActionButtonComponent.POPPED && state != ActionButtonComponent.PUSHED) {
      return JBColor.namedColor(decodeString(915130740 + 14111, -915130740 + -(-30002).toChar().code, 8013493809953L.toInt()), JBColor.foreground())
    }

    if (!_shouldShow) {
      return null
    }

    return getHeaderBackgroundColor(this, getPopState())
  }

  companion object {
    /**
     * Seven masks used in turn (j % 7), each XORed with the current blob key while segments are
     * unpacked.
     */
    private val segmentMasks = intArrayOf(75, 118, 60, 19, 118, 80, 3)

    /**
     * A 256-entry table indexed by the low byte of a string's first character; the entry becomes
     * the shift subtracted from both starting keys in decodeString.
     */
    private val decodeTable = intArrayOf(
      114, 35, 67, 146, 124, 149, 105, 227, 6, 152,
      218, 170, 81, 237, 183, 95, 132, 90, 223, 62,
      125, 116, 50, 209, 220, 194, 245, 20, 100, 96,
      229, 141, 63, 217, 139, 49, 69, 151, 73, 172,
      104, 179, 118, 241, 140, 22, 190, 91, 238, 123,
      143, 156, 205, 197, 103, 84, 242, 252, 76, 115,
      120, 59, 56, 54, 53, 21, 48, 167, 133, 34,
      127, 199, 159, 2, 211, 18, 180, 16, 25, 188,
      134, 26, 17, 88, 82, 0, 135, 86, 236, 41,
      198, 33, 178, 207, 8, 3, 155, 128, 164, 185,
      78, 113, 71, 216, 31, 38, 232, 201, 98, 79,
      191, 219, 101, 228, 37, 44, 225, 193, 126, 61,
      153, 212, 19, 77, 175, 165, 117, 58, 157, 7,
      89, 184, 130, 246, 196, 163, 249, 108, 195, 5,
      92, 129, 239, 55, 250, 222, 169, 224, 248, 110,
      192, 23, 36, 122, 173, 11, 66, 200, 109, 13,
      74, 247, 255, 39, 64, 70, 83, 161, 121, 10,
      221, 230, 176, 12, 15, 68, 75, 112, 181, 171,
      254, 30, 87, 42, 131, 174, 29, 187, 144, 1,
      162, 65, 9, 51, 189, 251, 57, 32, 154, 24,
      166, 27, 243, 203, 231, 210, 145, 138, 226, 206,
      148, 107, 186, 215, 102, 97, 213, 28, 40, 72,
      85, 202, 204, 234, 253, 94, 142, 14, 80, 119,
      158, 99, 147, 45, 244, 168, 60, 111, 47, 150,
      43, 235, 137, 46, 4, 136, 208, 233, 93, 182,
      160, 52, 214, 106, 177, 240)

    /**
     * Unpacked once when the companion is initialised. cachedStrings has the same 15 slots and is
     * filled lazily by decodeString.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val cachedStrings: Array<String?> = arrayOfNulls(15)

    // Splits the two packed blobs into length-prefixed segments and unmasks each one
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var segmentLength = 6
      var key = 102
      var pos = -1
      var firstBlob = true
      // After each segment, the character that follows gives the next segment's length. When the
      // first blob runs out, the second blob is read with length 11 and key 88; when that one
      // ends, the loop stops.
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + segmentLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor segmentMasks[j % 7])).toChar()
          j++
        } while (j < chars.size)
        result[count++] = String(chars).intern()
        pos += segmentLength
        if (pos < blob.length) {
          segmentLength = blob[pos].code
          continue
        }
        if (!firstBlob) break
        firstBlob = false
        blob = ""
        segmentLength = 11
        key = 88
        pos = -1
      }
      return result
    }

    /**
     * The slot is the low 16 bits of id ^ salt ^ constant and must fall within the 15 slots. The
     * low and high bytes of seed ^ salt, minus the shift and wrapped into 0..255 (10 - 30 gives
     * 236), start the keys for even and odd positions. After each character, its key is rotated
     * right by 3 within 8 bits and XORed with the decoded character. The result is cached and
     * interned, so each slot is decoded only once.
     */
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      val index = (id xor salt xor -0x4c47) and 0xFFFF
      if (cachedStrings[index] == null) {
        val charArray = encryptedStrings[index]!!.toCharArray()
        val shift = decodeTable[charArray[0].code and 0xFF]
        val mixed = seed xor salt
        var low = (mixed and 0xFF) - shift
        if (low < 0) low += 256
        var high = ((mixed and 0xFFFF) ushr 8) - shift
        if (high < 0) high += 256
        for (i in charArray.indices) {
          if (i % 2 == 0) {
            charArray[i] = (charArray[i].code xor low).toChar()
            low = (((low ushr 3) or (low shl 5)) xor charArray[i].code) and 0xFF
          } else {
            charArray[i] = (charArray[i].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor charArray[i].code) and 0xFF
          }
        }
        cachedStrings[index] = String(charArray).intern()
      }
      return cachedStrings[index]!!
    }
  }
}
