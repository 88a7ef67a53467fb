/*
 * Shows an icon, a status label and a host label in a row as one toolbar button, and runs the
 * wrapped action on click. Initial values are copied from the Presentation in init, and a
 * property-change listener keeps the host text, tooltip, icon and status in sync afterwards. Mouse
 * events set a rollover flag and a pressed flag. getPopState turns these into a button state,
 * which decides both the painted background and whether a release runs performAction. Some
 * property names and one toolbar place are compared against strings from decodeString, which
 * caches each result by slot in the companion object.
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
import com.intellij.openapi.actionSystem.DataContext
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

class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {
  companion object {
    /**
     * Source strings read by decodeString; the slot it computes must point at a non-null entry
     * here for the call to succeed.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(15)
    /**
     * Holds each decoded, interned string so later calls for the same slot return it without
     * repeating the work.
     */
    private val decodeCache: Array<String?> = arrayOfNulls(15)
    /**
     * Indexed by the low byte of a source string's first character to pick the shift subtracted
     * from both keys; the table has 255 entries, so index 255 falls back to 214 through getOrElse.
     */
    private val shiftTable: IntArray = intArrayOf(
      0x42, 0xa2, 0x57, 0xf8, 0xe5, 0xbf, 0x80, 0xf9, 0xff, 0x5b, 0x7c, 0x7d, 0x31, 0xe0, 0x75, 0x35,
      0x76, 0x1b, 0x8a, 0x59, 0xa5, 0x98, 0x8f, 0x55, 0xef, 0x0f, 0xc6, 0x03, 0x44, 0x54, 0x63, 0xdf,
      0x0b, 0xa1, 0x6c, 0xc1, 0xee, 0xd2, 0x6e, 0xd0, 0xb2, 0x47, 0x70, 0x49, 0x23, 0xfa, 0x4e, 0xf3,
      0x8e, 0xdd, 0x58, 0x6a, 0x67, 0x62, 0x6f, 0xad, 0x7b, 0x36, 0x02, 0xd3, 0xda, 0xeb, 0xe9, 0x10,
      0xca, 0x07, 0xb9, 0xbb, 0xfc, 0xa4, 0x0c, 0xe7, 0x74, 0xd9, 0xba, 0x6d, 0x1d, 0x9a, 0xa3, 0x77,
      0xc0, 0x69, 0x79, 0x87, 0xfd, 0xd4, 0xfb, 0xd7, 0x24, 0x64, 0x86, 0x89, 0x5c, 0x1e, 0xcd, 0x96,
      0x66, 0x95, 0x84, 0x11, 0x38, 0xbe, 0x41, 0x5e, 0x94, 0x01, 0x43, 0xe3, 0xbd, 0xc4, 0xb5, 0x2c,
      0x82, 0xb6, 0x81, 0xae, 0xb8, 0xb7, 0xc8, 0x17, 0x3d, 0x32, 0x53, 0x27, 0x37, 0x4f, 0x8c, 0xea,
      0x16, 0xf4, 0x3f, 0xce, 0xb4, 0x18, 0x97, 0x3c, 0xcf, 0xbc, 0x7e, 0x46, 0x26, 0x2a, 0x88, 0xa6,
      0x33, 0x1c, 0x3b, 0x48, 0xc2, 0x25, 0xe8, 0x4d, 0x28, 0xcb, 0x56, 0x3e, 0x1f, 0x1a, 0x92, 0xc7,
      0xe4, 0x05, 0x3a, 0xf0, 0xaf, 0xa9, 0xde, 0x09, 0xe1, 0x2b, 0x8d, 0x22, 0x78, 0x4b, 0xf5, 0x85,
      0x45, 0xf6, 0x9f, 0x2e, 0xcc, 0xf1, 0x39, 0x7f, 0xc3, 0x2d, 0x65, 0x0a, 0xfe, 0x2f, 0xf7, 0x61,
      0xa0, 0xac, 0x93, 0x12, 0xf2, 0xa8, 0x04, 0x50, 0x83, 0xa7, 0x40, 0xd8, 0x14, 0x15, 0xb1, 0xb3,
      0x0e, 0x8b, 0x99, 0xc5, 0x7a, 0x60, 0x68, 0xab, 0xd5, 0x29, 0xe6, 0x91, 0xe2, 0x5f, 0x52, 0x4a,
      0x51, 0x71, 0x5d, 0x72, 0x30, 0x21, 0x73, 0x9e, 0xb0, 0x0d, 0x4c, 0x9d, 0x20, 0xd1, 0x08, 0x06,
      0xaa, 0xdb, 0x19, 0xc9, 0xdc, 0x90, 0x6b, 0x13, 0x9c, 0x5a, 0x00, 0xed, 0x34, 0x9b, 0xec,
    )
    private var flowTag: String? = null

    // Decodes an entry of the encrypted string table and caches the result
    private fun decodeString(slotKey: Int, seed: Int, salt: Int): String {
      // The slot depends on slotKey and salt together, masked to 16 bits; the result must lie in
      // 0..14 for the array lookups to work.
      val slot = (slotKey xor salt xor 0x214e) and 0xffff
      if (decodeCache[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift is read from the still-encoded first character, before the loop overwrites it.
        val shift = shiftTable.getOrElse(chars[0].code and 0xff) { 214 }
        val mixed = seed xor salt
        // The low byte of seed xor salt seeds the even-position key and the next byte seeds the
        // odd-position key; a negative difference wraps by adding 256, e.g. byte 20 with shift 50
        // gives 20 - 50 + 256 = 226.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Each key is updated from the character it just produced, so positions must be decoded in
        // order, with even and odd positions forming two separate chains.
        for (pos in chars.indices) if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // Evaluated left to right: the key shifted left by 5, ORed with the key shifted right
            // by 3, XORed with the decoded character, then masked back to one byte.
            evenKey = (evenKey and 0xffff shl 5 or (evenKey ushr 3) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (oddKey and 0xffff shl 5 or (oddKey ushr 3) xor chars[pos].code) and 0xff
          }
        decodeCache[slot] = String(chars).intern()
      }
      return decodeCache[slot]!!
    }

    @JvmStatic
    fun setFlowTag(value: String?) { flowTag = value }

    @JvmStatic
    fun getFlowTag(): String? = flowTag
  }

  /**
   * Tracks whether hostLabel is currently a child; updateShowState compares against it, and
   * getBackgroundColor returns null while it is false.
   */
  private var _shouldShow = true
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label passes its own mouse events on to the panel through fixHoveringOnMainToolbar,
   * so hovering or pressing a label can drive the panel's state in the matching place.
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

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false

    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    this.background = JBColor.PanelBackground

    // Focusable only while a screen reader is active, which is also the only way the SELECTED pop
    // state can be reached.
    isFocusable = ScreenReader.isActive()
    // Enables mouse events on the panel so processMouseEvent receives them even when no mouse
    // listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    presentation.text?.let { text = it }
    iconLabel.icon = presentation.icon

    // Applies any status already stored on the presentation; later changes arrive through the
    // listener below.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (kind, status) -> statusLabel.updateStatus(kind, status) }

    // Each branch handles one property and returns; the status branch matches on the client key's
    // string form, and values of an unexpected type are ignored.
    presentation.addPropertyChangeListener { e ->
      val propertyName = e.propertyName
      if (propertyName == decodeString(1482090166, -1482095800, 770281228276L.toInt())) {
        (e.newValue as? String)?.let { text = it }
        return@addPropertyChangeListener
      }
      if (propertyName == decodeString(1482090167, -1482081198, 770281228276L.toInt())) {
        // A null or non-String value clears the tooltip through updateToolTipText.
        val newValue = e.newValue as? @Nls String?
        this.tooltipText = newValue
        return@addPropertyChangeListener
      }
      if (propertyName == decodeString(1482090164, -1482087747, 770281228276L.toInt())) {
        (e.newValue as? Icon)?.let {
          iconLabel.icon = it
        }
        return@addPropertyChangeListener
      }
      if (propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString()) {
        (e.newValue as? StatusLabelUpdate)?.let { (kind, status) -> statusLabel.updateStatus(kind, status) }
      }
    }

    // At construction neither flag is set, so the state is never PUSHED or POPPED and this
    // resolves to the named theme color.
    this.background = getBackgroundColor()

    // The order of adding sets the left-to-right order: icon, then status, then host.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Backed entirely by hostLabel, so the host text has no storage of its own.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(value) { this.updateToolTipText(value) }

  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Outside the one matching place, label events are not passed on, so hovering a label leaves
    // the panel's flags unchanged.
    if (place != decodeString(1328902964, -1328896868, 40580179907196L.toInt())) return
    this.processMouseEvent(e)
  }

  /**
   * Only a change of state adds or removes hostLabel, so hiding twice removes it once; re-adding
   * appends it, which keeps it after the icon and status labels.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) add(hostLabel)
    } else {
      if (_shouldShow) remove(hostLabel)
    }

    _shouldShow = shouldShow
  }

  /**
   * The old UI delegates to the system button look; the new UI paints its own rounded hover
   * background.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
      return
    }
    look.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    // Nothing is painted in the NORMAL state, and a null color (host label hidden while hovered or
    // pressed) also skips painting.
    if (getPopState() == ActionButtonComponent.NORMAL) return

    val rec = Rectangle(size)

    val gc = getBackgroundColor() ?: return
    // Draws on a copy so the rendering hints do not carry over to the caller's Graphics; finally
    // disposes the copy even if filling throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2.color = gc
      g2.fill(RoundRectangle2D.Float(
              rec.x.toFloat(),
              rec.y.toFloat(),
              rec.width.toFloat(),
              rec.height.toFloat(),
              arc,
              arc
      )
      )
    } finally {
      g2.dispose()
    }
  }

  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * Set on mouse enter and exit and on press and release in processMouseEvent; getPopState
   * combines the two.
   */
  private var myRollover = false
  private var myMouseDown = false

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
      return
    }
    // Called from the JPanel constructor before the look is assigned
    look?.updateUI()
  }

  private fun updateToolTipText(@Nls description: String?) {
    // With IDE help tooltips enabled, any previous HelpTooltip is disposed first so at most one
    // stays installed, and an empty description installs none; otherwise the plain Swing tooltip
    // is set.
    if (UISettings.isIdeHelpTooltipEnabled()) {
      HelpTooltip.dispose(this)
      if (!description.isNullOrEmpty()) {
        HelpTooltip().setDescription(description).installOn(this)
      }
    } else {
      this.toolTipText = description
    }
  }

  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) return true
    // Presses count only for the primary button (BUTTON1 is 1) with the meta modifier up.
    return e.button != 1
  }

  private fun performAction(e: MouseEvent) {
    val context: DataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(
            context,
            presentation,
            place,
            ActionUiKind.TOOLBAR,
            e
    )

    if (!this.isEnabled) return

    // Wraps the call in the action manager's action callbacks; the lambda hides the help tooltip
    // and then runs the action.
    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }

    // Statistics and the toolbar refresh happen only when the action reports that it was
    // performed.
    if (!result.isPerformed) return

    // Click statistics are recorded only when the event's input event is a mouse event.
    val actionPerformed = event.inputEvent is MouseEvent
    if (actionPerformed) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    // Asks the enclosing toolbar, if there is one, to update its actions afterwards.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)

    if (e.isConsumed) {
      return
    }

    val skipPress = checkSkipPressForEvent(e)

    val id = e.id
    // A press marks the mouse as down and repaints to show PUSHED; ignored buttons and a disabled
    // component change nothing.
    if (id == MouseEvent.MOUSE_PRESSED) {
      if (skipPress) return
      if (!this.isEnabled) return
      myMouseDown = true
      this.repaint()
      return
    }

    if (id == MouseEvent.MOUSE_RELEASED) {
      if (skipPress) return
      if (!this.isEnabled) return
      myMouseDown = false
      // The action runs only if the pointer is still over the component on release, so pressing
      // and then dragging off cancels it.
      if (myRollover) {
        performAction(e)
      }
      this.repaint()
      return
    }

    if (id == MouseEvent.MOUSE_ENTERED) {
      myRollover = true
      this.repaint()
      return
    }

    if (id == MouseEvent.MOUSE_EXITED) {
      myRollover = false
      this.repaint()
      return
    }
  }

  override fun getPreferredSize(): Dimension {
    // Width follows the layout of the children; height is fixed to the toolbar's minimum button
    // height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  override fun getPopState(): Int {
    // Checked in order PUSHED, POPPED, SELECTED, NORMAL: e.g. hovered, pressed and enabled gives
    // PUSHED, while not hovered but focused gives SELECTED.
    if (myRollover && myMouseDown && this.isEnabled) {
      return ActionButtonComponent.PUSHED
    }
    if (myRollover && this.isEnabled) {
      return ActionButtonComponent.POPPED
    }
    if (this.isFocusOwner) {
      return ActionButtonComponent.SELECTED
    }
    return ActionButtonComponent.NORMAL
  }

  private fun getBackgroundColor(): Color? {
    val state = getPopState()

    // Only PUSHED and POPPED use the header hover color; every other state gets a named theme
    // color, falling back to the foreground color.
    if (state != ActionButtonComponent.PUSHED && state != ActionButtonComponent.POPPED) {
      return JBColor.namedColor(decodeString(1879207753, -1879202924, 97476161981964L.toInt()), JBColor.foreground())
    }

    // While the host label is hidden, hovered or pressed states yield null, and
    // paintBackgroundNewUi then draws nothing.
    if (_shouldShow.not()) return null

    return getHeaderBackgroundColor(this, getPopState())
  }

}
