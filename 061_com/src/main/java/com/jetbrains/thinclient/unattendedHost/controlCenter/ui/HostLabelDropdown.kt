/*
 * A main-toolbar widget that shows an icon, a status indicator and a host text label side by side,
 * and behaves like an action button that runs the wrapped AnAction when clicked. The panel mirrors
 * a Presentation: init copies its text, icon and status, and a property listener keeps them in
 * sync afterwards. Mouse events from the three child labels are passed back to the panel, which
 * tracks rollover and press state. That state drives getPopState, the computed background color
 * and painting. Several property names and one color key come at runtime from decryptString, which
 * reads a string table held in the companion object.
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
 * Implements ActionButtonComponent so that ActionButtonLook can query getPopState while painting.
 * The action, place and presentation are fixed for the component's lifetime.
 */
internal class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

  /**
   * Tracks whether hostLabel is currently a child, so updateShowState adds or removes it only on a
   * real change. While it is false, backgroundColor yields null in hovered and pressed states, and
   * the new-UI paint then draws nothing.
   */
  private var _shouldShow = true
  val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()
  /**
   * Each of the three labels hands its mouse events on to fixHoveringOnMainToolbar, so the panel's
   * hover and press handling also runs while the pointer is over a label.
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
   * Used for old-UI background painting and for updateUI outside the new UI.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    // In the new UI the plain empty border is replaced by one with a 3-pixel top inset.
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // The panel is focusable only while a screen reader is active, so the SELECTED branch of
    // getPopState is normally reached only in that case.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events makes Swing call processMouseEvent even when no mouse listeners are
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    // The text setter writes a non-null String into hostLabel, so a null presentation text is
    // skipped and the label keeps its empty default.
    if (presentation.text != null) {
      this.text = presentation.text
    }
    iconLabel.icon = presentation.icon
    (presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY))?.let { (kind, tooltip) ->
      statusLabel.updateStatus(kind, tooltip)
    }

    // Text and icon updates of the wrong type or null are ignored by returning from the lambda. A
    // null tooltip is accepted and clears the tooltip. Status changes apply only when the new
    // value is a StatusLabelUpdate.
    presentation.addPropertyChangeListener {
      val propertyName = it.propertyName
      when {
        propertyName == decryptString(-215872290 - 2846, -215872290 + 7529, 37366431345320L.toInt()) -> text = it.newValue as? String ?: return@addPropertyChangeListener
        propertyName == decryptString(-215872290 - 2845, 215872290 - 14218, 37366431345320L.toInt()) -> tooltipText = it.newValue as? String
        propertyName == decryptString(-215872290 - 2844, -215872290 - 1635, 37366431345320L.toInt()) -> iconLabel.icon = it.newValue as? Icon ?: return@addPropertyChangeListener
        propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (it.newValue as? StatusLabelUpdate)?.let { (kind, tooltip) ->
          statusLabel.updateStatus(kind, tooltip)
        }
      }
    }
    // This runs while the component is not rolled over and not focused, so getPopState returns
    // NORMAL and the named theme color branch of backgroundColor is taken.
    background = backgroundColor
    // BoxLayout X_AXIS lays the children out left to right in the order they are added: icon,
    // status, host text.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  private var text: String
    get() {
      return hostLabel.text
    }
    set(value) {
      hostLabel.text = value
    }

  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) = updateToolTipText(value)

  /**
   * Forwards a child label's event to the panel's own handling only for one specific place. In
   * every other place the event stays with the label.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place != decryptString(-743035830 - 20455, 743035830 + 17792, 59683608606465L.toInt())) return

    processMouseEvent(e)
  }

  /**
   * When hostLabel is shown again, it is appended at the end and so stays after statusLabel,
   * matching the order set in init.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (!shouldShow) {
      if (_shouldShow) {
        remove(hostLabel)
      }
    }
    else if (!_shouldShow) {
      add(hostLabel)
    }
    _shouldShow = shouldShow;
  }

  /**
   * Only the background is painted here. The child labels paint themselves afterwards.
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
    // In the NORMAL state nothing is drawn, and the panel stays see-through because it is not
    // opaque.
    if (getPopState() == ActionButtonComponent.NORMAL) return
    val rectangle = Rectangle(size)
    val color = backgroundColor ?: return
    // A copy of the Graphics object keeps the rendering hints from leaking to other painters. The
    // finally block always disposes of it.
    val d = g.create() as Graphics2D
    try {
      d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      // The whole component area is filled as a rounded rectangle using the theme's toolbar hover
      // arc for both corner dimensions.
      val hoverArc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      d.color = color
      d.fill(RoundRectangle2D.Float(
        rectangle.x.toFloat(), rectangle.y.toFloat(), rectangle.width.toFloat(), rectangle.height.toFloat(),
        hoverArc, hoverArc))
    }
    finally {
      d.dispose()
    }
  }


  /**
   * Delegates here from [javax.swing.JComponent.updateUI] automatic call (every time
   * [javax.swing.UIManager.LookAndFeelInfo] changes) and Swing component creation.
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
   * When IDE help tooltips are off, a plain Swing tooltip is set. Otherwise the earlier
   * HelpTooltip is disposed first so repeated updates never stack, and a null or empty description
   * leaves no tooltip at all.
   */
  private fun updateToolTipText(description: @Nls String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      setToolTipText(description)
      return
    }
    HelpTooltip.dispose(this)
    if (description.isNullOrEmpty()) return
    HelpTooltip().setDescription(description).installOn(this)
  }

  /**
   * Returns true, meaning the press is ignored, when the meta modifier is down or for any button
   * other than the left one. For example, a right click (BUTTON3) is skipped.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }
    // otherwise only pressing Left Mouse Button is approved
    return e.button != MouseEvent.BUTTON1
  }

  /**
   * The event is built before the enabled check. A disabled component does nothing further.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) {
      return
    }
    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }

    // A click is recorded, and a toolbar refresh is requested, only when the action callbacks
    // report that the action was actually performed.
    if (!result.isPerformed) return
    val inputEvent = event.inputEvent
    if (inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * A press arms the button. The action fires on release only while the pointer is still over the
   * component, so moving away before releasing cancels it. Enter and exit update the rollover flag
   * even when the component is disabled.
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
   * The height is pinned to the toolbar's default minimum button height, while the width comes
   * from the children's layout.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * These flags are declared after the init block but read there through backgroundColor. JVM
   * fields start as false and the initializer also sets false, so the value they read is the same.
   */
  private var myRollover: Boolean = false
  private var myMouseDown: Boolean = false

  /**
   * Rolled over, pressed and enabled gives PUSHED. Rolled over and enabled gives POPPED. A
   * disabled rollover falls through to the focus check and yields SELECTED or NORMAL.
   */
  override fun getPopState(): Int {
    if (myRollover) {
      if (myMouseDown && isEnabled) return ActionButtonComponent.PUSHED
      if (isEnabled) return ActionButtonComponent.POPPED
    }
    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }


  /**
   * For NORMAL or SELECTED the result is a named theme color, falling back to the foreground
   * color. For POPPED or PUSHED it is null while the host label is hidden, and otherwise the
   * header background color for that state.
   */
  private val backgroundColor: Color?
    get() {
      val popState = getPopState()
      if (popState != ActionButtonComponent.PUSHED && popState != ActionButtonComponent.POPPED) {
        return JBColor.namedColor(decryptString(-1328787660 - 63963, -1328787660 - 54037, 688523623990L.toInt()), JBColor.foreground())
      }
      if (!_shouldShow) return null

      return getHeaderBackgroundColor(this, getPopState())
    }

  private companion object {
    // XOR keys applied per character while unpacking the string table
    private val UNPACK_KEYS = intArrayOf(44, 52, 37, 52, 93, 21, 66)

    // Start offsets for decryption, selected by the first character of an entry
    private val SHIFT_TABLE = intArrayOf(
      29, 22, 182, 37, 56, 241, 232, 107, 155, 142,
      252, 53, 97, 50, 34, 100, 71, 236, 230, 215,
      139, 223, 87, 227, 118, 186, 169, 12, 136, 0,
      214, 26, 171, 104, 184, 200, 94, 207, 206, 158,
      116, 51, 10, 120, 64, 187, 190, 238, 167, 36,
      88, 145, 82, 109, 160, 3, 44, 199, 38, 135,
      20, 122, 66, 168, 205, 124, 42, 195, 16, 250,
      70, 192, 4, 54, 32, 172, 43, 81, 175, 27,
      8, 233, 55, 217, 224, 47, 189, 201, 209, 126,
      45, 89, 6, 25, 28, 103, 137, 11, 49, 77,
      210, 255, 7, 67, 148, 17, 129, 228, 39, 73,
      170, 125, 219, 121, 156, 57, 99, 115, 78, 203,
      140, 180, 1, 119, 33, 154, 246, 198, 235, 111,
      211, 179, 216, 249, 244, 101, 163, 144, 226, 147,
      5, 85, 253, 19, 31, 178, 79, 166, 92, 14,
      30, 151, 143, 153, 131, 247, 117, 141, 191, 90,
      35, 234, 196, 113, 58, 237, 15, 84, 208, 123,
      162, 23, 254, 222, 221, 242, 177, 128, 80, 173,
      108, 157, 240, 91, 106, 197, 229, 110, 213, 243,
      231, 165, 9, 174, 149, 41, 13, 248, 83, 245,
      68, 225, 52, 204, 86, 150, 74, 105, 18, 76,
      185, 69, 65, 93, 146, 212, 95, 159, 24, 138,
      60, 130, 63, 181, 183, 127, 96, 61, 194, 62,
      161, 102, 188, 164, 134, 202, 48, 176, 132, 2,
      133, 98, 114, 112, 220, 59, 21, 251, 75, 193,
      239, 152, 218, 72, 46, 40
    )

    /**
     * Both arrays hold one slot per table entry. decryptedStrings is filled lazily as a cache of
     * results.
     */
    private val encryptedStrings = arrayOfNulls<String>(15)
    private val decryptedStrings = arrayOfNulls<String>(15)

    init {
      var count = 0
      count = unpack("", 6, 6, count)
      unpack("", 11, 111, count)
    }

    // Splits a length-prefixed blob into entries and stores them from the given slot on
    private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
      // The caller supplies the first entry's length. Each later length is read from the character
      // just before that entry. For example, with firstLength 6, characters 0 to 5 form the entry
      // and character 6 gives the next entry's length. The returned count is the next free slot,
      // so a second call continues where the first stopped.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor UNPACK_KEYS[i % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        position += length
        if (position >= blob.length) break
        length = blob[position].code
        position++
      }
      return count
    }

    fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed mask.
      val slot = (index xor key xor 0xffffeb64.toInt()) and 0xffff
      // Only the first request for a slot does the work. Later calls return the cached, interned
      // string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the stored first character picks a shift from SHIFT_TABLE. That shift is
        // subtracted from two bytes of seed xor key to form the even-position and odd-position
        // keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // A negative key wraps into the range 0 to 255. For example, 10 minus 20 gives -10, which
        // becomes 246.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 within 8 bits and xored with the
            // decoded character. For example, a key of 1 rotates to 32. As a result, each
            // character depends on the earlier characters at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
