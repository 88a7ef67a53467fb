/*
 * Shows a clickable toolbar panel made of an icon label, a status label and a host text label, and
 * keeps them in step with a Presentation. The init block copies the presentation's current text,
 * icon and status into the labels and then listens for property changes so later updates reach the
 * same labels. Mouse events set the rollover and pressed flags. getPopState turns those flags into
 * a state that drives both the background colour and the new-UI rounded fill. A left-button
 * release while the pointer is still over the panel runs the action through ActionManagerEx. The
 * companion keeps a string table that decodeString decodes on first use and caches; its results
 * are used as property names, as a place to compare against and as a colour key.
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
import javax.swing.JPanel

import org.jetbrains.annotations.Nls

/**
 * Wraps one action for one place, and reuses the caller's Presentation rather than a copy, so
 * listeners added here see every later change made to it.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String, private val presentation: Presentation) : JPanel(), ActionButtonComponent {
  /**
   * True while hostLabel is a child of the panel; updateShowState uses it so the label is added or
   * removed only when the value actually changes.
   */
  private var _shouldShow = true
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  private val iconLabel = HostLabelIconLabel(this, AllIcons.Debugger.Console)
  private val hostLabel = HostLabelTextLabel(this)
  /**
   * Mouse events on the status label are handled by the label first and then may be passed on to
   * the panel by fixHoveringOnMainToolbar.
   */
  private val statusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }

  private val look = ActionButtonLook.SYSTEM_LOOK
  /**
   * Set on enter and cleared on exit; a release only runs the action while this is true.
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
    // The panel takes keyboard focus only while a screen reader is active; focus ownership is what
    // gives the SELECTED pop state.
    isFocusable = ScreenReader.isActive()
    // Lets processMouseEvent receive mouse events even though no mouse listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // Guarded because setText takes a non-null String.
    if (presentation.text != null) setText(presentation.text)
    iconLabel.icon = presentation.icon
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, details) -> statusLabel.updateStatus(kind, details) }

    // The first three property names come from decodeString. A text or icon value of the wrong
    // type fails the safe cast and is ignored. A null tooltip is passed through and clears the
    // tooltip.
    presentation.addPropertyChangeListener { l ->
      when(l.propertyName) {
        decodeString(-1262073030 - -6569, 1262073030 - 2747, 140025785864208L.toInt()) -> (l.newValue as? String)?.let { setText(it) }
        decodeString(-1262073030 - -6568, -1262073030 - 2387, 140025785864208L.toInt()) -> setTooltipText(l.newValue as? String)
        decodeString(-1262073030 - -6567, -1262073030 - 11421, 140025785864208L.toInt()) -> (l.newValue as? Icon)?.let { iconLabel.icon = it }
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (l.newValue as? StatusLabelUpdate)?.let { (kind, details) -> statusLabel.updateStatus(kind, details) }
      }
    }

    // No hover or press has happened yet, so the pop state is neither 1 nor -1 and this takes the
    // named-colour branch of getBackgroundColor.
    background = getBackgroundColor()
    // BoxLayout on the X axis places the children left to right in this order: icon, status, host
    // text.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  private fun getText(): String {
    return hostLabel.text
  }
  private fun setText(value: String) {
    hostLabel.text = value
  }
  private fun getTooltipText(): String? {
    return hostLabel.toolTipText
  }
  private fun setTooltipText(value: String?) {
    updateToolTipText(value)
  }

  /**
   * Only when place equals the decoded string does this re-dispatch the status label's event into
   * this panel, so hover and press tracking also react while the pointer is over that label.
   */
  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == decodeString(1258403070 - 14668, -1258403070 - -17467, 25532322205515L.toInt())) {
      processMouseEvent(e)
    }
  }

  /**
   * Removing hostLabel narrows the panel, because the preferred width comes from the children.
   * Calling this twice with the same value does nothing the second time.
   */
  fun updateShowState(shouldShow: Boolean) {
    if(shouldShow) {
      if(!_shouldShow) {
        add(hostLabel)
      }
    } else {
      if(_shouldShow) {
        remove(hostLabel)
      }
    }
    _shouldShow = shouldShow
  }

  /**
   * The new UI paints only the custom rounded fill. The old UI delegates the whole background to
   * the system button look.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    }
    else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // Pop state 0 paints nothing; a null colour from getBackgroundColor also skips the fill.
    if (getPopState() == 0) return
    val rec = Rectangle(size)

    val color = getBackgroundColor() ?: return
    // Works on a copy that is disposed in finally, so the rendering hints do not leak into the
    // caller's Graphics.
    val d2d = g.create() as Graphics2D
    try {
      d2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      d2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      d2d.color = color
      d2d.fill(RoundRectangle2D.Float(rec.x.toFloat(), rec.y.toFloat(), rec.width.toFloat(), rec.height.toFloat(), arc, arc))
    }
    finally {
      d2d.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
    }
    else {
      // The safe call is needed because JPanel's constructor calls updateUI before this class's
      // field initialisers run, so look is still null at that moment.
      look?.updateUI()
    }
  }

  /**
   * With help tooltips turned off, only the plain Swing tooltip is set. Otherwise any old
   * HelpTooltip is disposed, and a new one is installed only when the description is non-empty, so
   * null or "" just removes it.
   */
  private fun updateToolTipText(@Nls description: String?) {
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
   * Returns true for anything other than a plain left-button event, so only left presses and
   * releases are acted on.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      //Button3
      return true
    }
    return e.button != MouseEvent.BUTTON1
  }

  /**
   * The event is built before the enabled check. Statistics are recorded only when the event
   * carries a mouse input and the action was performed. Afterwards the enclosing toolbar, if there
   * is one, is asked to refresh its actions.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return
    val actionManager = event.actionManager
    val result = (actionManager as ActionManagerEx).performWithActionCallbacks(action, event) { actionPerformed(event) }
    if (!result.isPerformed) return
    val performed = event.inputEvent is MouseEvent
    if (performed) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    val toolbar = ActionToolbar.findToolbarBy(this)
    toolbar?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * Events already consumed by Swing are ignored. Pressing, dragging out and releasing does not
   * run the action: the exit clears myRollover, so the release skips performAction.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if(e.isConsumed) return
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
   * The width follows the layout of the current children; the height is fixed to the toolbar's
   * minimum button height.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }
  /**
   * Checks run in priority order: hovered, pressed and enabled gives PUSHED; hovered and enabled
   * gives POPPED; otherwise SELECTED when focused, else NORMAL.
   */
  override fun getPopState(): Int {
    return if (myRollover && myMouseDown && isEnabled) {
      ActionButtonComponent.PUSHED
    }
    else if (myRollover && isEnabled) {
      ActionButtonComponent.POPPED
    }
    else {
      if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
    }
  }

  /**
   * Pop states other than 1 and -1 use a named colour, with the foreground colour as fallback.
   * Otherwise the result is null when the host label is hidden, or the header colour for the
   * current state.
   */
  private fun getBackgroundColor(): Color? {
    val state = getPopState()
    return if (state != 1 && state != -1) {
      JBColor.namedColor(decodeString(-1082507130 + -36605, -1082507130 - 16772, 48542802904445L.toInt()), JBColor.foreground())
    } else if (!_shouldShow) {
      null
    } else {
      getHeaderBackgroundColor(this, getPopState())
    }
  }

  companion object {
    /**
     * Companion state, so one value is shared by every instance.
     */
    private var currentKey: String = ""
    fun setCurrentKey(value: String) {
      currentKey = value
    }
    fun getCurrentKey(): String {
      return currentKey
    }
    /**
     * Filled once when the class initialises; decodedStrings caches up to 15 decoded entries.
     */
    private val encodedStrings: Array<String?> = loadEncodedStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(15)
    /**
     * Indexed by the low byte of an entry's first character to pick an offset; an index past the
     * end of the table falls back to 61.
     */
    @Suppress("SpellCheckingInspection")
    private val switchValues: IntArray = intArrayOf(
      163, 171, 63, 2, 186, 60, 82, 148, 197, 111, 118, 165, 139, 24, 177, 180,
      124, 102, 18, 51, 218, 238, 67, 156, 69, 1, 164, 233, 13, 110, 152, 235,
      87, 17, 178, 12, 76, 158, 8, 52, 220, 198, 151, 162, 207, 131, 30, 168,
      6, 95, 193, 242, 154, 137, 254, 213, 37, 147, 129, 204, 22, 72, 104, 167,
      228, 53, 41, 182, 173, 44, 32, 161, 59, 202, 146, 189, 15, 128, 115, 127,
      160, 239, 16, 26, 31, 121, 38, 55, 65, 126, 96, 122, 56, 244, 210, 206,
      134, 245, 149, 97, 222, 35, 68, 90, 49, 200, 58, 179, 130, 227, 153, 188,
      27, 71, 123, 109, 166, 40, 221, 133, 66, 7, 141, 78, 34, 4, 243, 45,
      241, 199, 169, 234, 251, 48, 5, 99, 176, 174, 212, 255, 190, 21, 108, 225,
      19, 73, 77, 211, 80, 215, 43, 201, 42, 39, 23, 175, 249, 9, 248, 194,
      142, 240, 36, 91, 50, 57, 46, 226, 192, 64, 114, 252, 230, 117, 116, 29,
      107, 28, 88, 138, 250, 195, 106, 75, 101, 203, 144, 54, 98, 143, 20, 112,
      79, 140, 247, 70, 25, 3, 14, 33, 92, 125, 184, 10, 172, 89, 0, 155,
      246, 253, 205, 62, 224, 214, 223, 85, 113, 196, 170, 217, 145, 136, 236, 208,
      229, 105, 119, 81, 120, 93, 187, 183, 94, 232, 74, 83, 84, 47, 231, 191,
      209, 219, 150, 237, 135, 185, 181, 216, 103, 100, 157, 11, 86, 159, 132
    )

    // Fills the string table from two packed blocks; every segment after the first is preceded by its length
    private fun loadEncodedStrings(): Array<String?> {
      val table = arrayOfNulls<String>(15)
      // The first call fills slots from 0 and returns the next free slot; the second call
      // continues from there.
      val count = unpackSegments("", 6, 20, table, 0)
      unpackSegments("", 11, 81, table, count)
      return table
    }

    /**
     * pos starts at -1 so that the first increment reaches 0. Later increments step over each
     * length character. Every character is XORed with key xor masks[index % 7] and the result is
     * interned. Returns the index just past the last slot written.
     */
    private fun unpackSegments(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      val masks = intArrayOf(34, 63, 110, 105, 30, 92, 12)
      var count = start
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = packed.substring(pos, pos + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= packed.length) return count
        length = packed[pos].code
      }
    }

    // Decodes a table entry on first use and caches it
    private fun decodeString(slotKey: Int, seed: Int, salt: Int): String {
      // Folds the arguments into a slot index kept to 16 bits; it must fall within the 15-entry
      // tables.
      val slot = ((slotKey xor salt) xor -19201) and 0xFFFF
      if (decodedStrings[slot] == null) {
        val encodedChars = encodedStrings[slot]!!.toCharArray()
        val selector = encodedChars[0].code and 255
        val offset = switchValues.getOrElse(selector) { 61 }
        // The low byte and the second byte of seed xor salt, each reduced by the offset and
        // wrapped into 0..255, seed the even and odd keys.
        var evenKey = ((seed xor salt) and 255) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = (((seed xor salt) and 65535) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (pos in encodedChars.indices) {
          if (pos % 2 == 0) {
            encodedChars[pos] = (encodedChars[pos].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the character just produced, so each
            // key depends on every earlier output at its parity.
            evenKey = (evenKey ushr 3 or (evenKey shl 5)) xor encodedChars[pos].code and 255
          }
          else {
            encodedChars[pos] = (encodedChars[pos].code xor oddKey).toChar()
            oddKey = (oddKey ushr 3 or (oddKey shl 5)) xor encodedChars[pos].code and 255
          }
        }
        // Once cached, later calls that hit this slot return the stored string whatever seed they
        // pass.
        decodedStrings[slot] = String(encodedChars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
