/*
 * A toolbar widget that shows an icon, a status label and a host text side by side and acts like a
 * toolbar button for the wrapped AnAction. The constructor copies the Presentation's text, icon
 * and status into the three child labels, then keeps them in sync through a property change
 * listener. Mouse events move the panel between normal, hovered and pressed states, and those
 * states pick the background painted behind the labels. Releasing the left button while the
 * pointer is still over the panel runs the action through the action manager and asks the owning
 * toolbar to refresh. A companion object supplies the property names, place name and color key
 * compared or looked up here, rebuilding them from packed tables and caching the results.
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
 * Implements ActionButtonComponent so the shared button look can query getPopState when painting
 * in the classic UI.
 */
class HostLabelDropdown(private val action: AnAction, private val place: String,
                        private val presentation: Presentation) : JPanel(),
                                                                  ActionButtonComponent {
  /**
   * Each child label forwards its mouse events back to the panel through fixHoveringOnMainToolbar,
   * because events over a child are not delivered to the panel itself.
   */
  private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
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
  private val hostLabel = object : JLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }

  /**
   * Tracks whether hostLabel is currently attached; updateShowState and backgroundColor both read
   * it.
   */
  private var _shouldShow: Boolean = true
  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Drawing look.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  /**
   * `true` if the button's mouse is over the component
   */
  private var myRollover: Boolean = false
  /**
   * Set on a left press and cleared on release; together with myRollover it decides between PUSHED
   * and POPPED.
   */
  private var myMouseDown: Boolean = false

  /**
   * Backed entirely by hostLabel, so the panel keeps no copy of the text.
   */
  private var text: String
    get() = hostLabel.text
    set(value) {
      hostLabel.text = value
    }

  private var tooltipText: String?
    get() = hostLabel.getToolTipText()
    set(value) { updateToolTipText(value)}

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    background = JBColor.PanelBackground
    // Keyboard focus is offered only while a screen reader is active, which is what makes the
    // focused state in getPopState reachable.
    isFocusable = ScreenReader.isActive()
    // Enabling mouse events lets processMouseEvent run even though no MouseListener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    presentation.text?.let { text = presentation.text }
    iconLabel.icon = presentation.icon
    // The status client property holds a StatusLabelUpdate, destructured here into text and
    // tooltip.
    presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY)?.let { (text, tooltip) -> statusLabel.updateStatus(text, tooltip) }

    // Each branch compares the changed property name with a string from decodeString; values of an
    // unexpected type are ignored by the safe casts, except the tooltip branch, which clears the
    // tooltip.
    presentation.addPropertyChangeListener { e ->
      when (e.propertyName) {
        decodeString(1495246560 - 39595, -1495246560 + 19687, 93743451416802L.toInt()) -> (e.newValue as? String)?.let { text = it }
        decodeString(1495246560 - 39596, 1495246560 - 18642, 93743451416802L.toInt()) -> tooltipText = e.newValue as? String
        decodeString(1495246560 - 39593, -1495246560 + 41423, 93743451416802L.toInt()) -> (e.newValue as? Icon)?.let(iconLabel::setIcon)
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> (e.newValue as? StatusLabelUpdate)?.let { (text, tooltip) -> statusLabel.updateStatus(text, tooltip) }
      }
    }

    // At construction no mouse has entered yet, so the state is normal and this takes the
    // named-color branch of backgroundColor.
    background = backgroundColor

    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Only for one specific place does a child's event get replayed on the panel, so hover and press
   * tracking covers the whole widget there.
   */
  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    if (place == decodeString(945145770 - 21595, 945145770 - 41869, 39987090642834L.toInt())) {
      processMouseEvent(e)
    }
  }

  /**
   * Add and remove run only when the state actually changes, so repeated calls with the same value
   * leave the children untouched.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) {
        // add appends, and hostLabel is always the last child, so re-adding it restores the
        // original order.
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
    if (ExperimentalUI.isNewUI()) paintBackgroundNewUi(g) else look.paintBackground(g, this)
  }

  /**
   * Nothing is drawn in the normal state; while hovered or pressed a rounded rectangle with the
   * toolbar hover arc fills the whole panel.
   */
  private fun paintBackgroundNewUi(g: Graphics) {
    val state = getPopState()
    if (state == ActionButtonComponent.NORMAL) return

    val r = Rectangle(size)
    // backgroundColor is null while hostLabel is hidden, which skips the highlight entirely.
    val bgColor: Color = backgroundColor ?: return

    // Drawing uses a copy of the Graphics, disposed in finally, so the rendering hints and color
    // never leak back to the caller.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2d.color = bgColor
      g2d.fill(RoundRectangle2D.Float(r.x.toFloat(), r.y.toFloat(), r.width.toFloat(), r.height.toFloat(), arc, arc))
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
      // JPanel's constructor calls updateUI before this class's properties are initialised, so
      // look can still be null here despite its declared type.
      look?.updateUI()
    }
  }

  /**
   * With IDE help tooltips off, a plain Swing tooltip is used; otherwise any earlier HelpTooltip
   * is disposed first, and a null or empty description leaves none installed.
   */
  private fun updateToolTipText(@Nls description: String?) {
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      setToolTipText(description)
      return
    }
    HelpTooltip.dispose(this)
    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  /**
   * Presses with the meta modifier, or from any button other than the left one, neither arm nor
   * trigger the action.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    if (e.isMetaDown) {
      return true
    }
    return e.getButton() != MouseEvent.BUTTON1
  }

  /**
   * The event is built before the enabled check; a disabled panel returns without running
   * anything.
   */
  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return

    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }

    // Click statistics and the toolbar refresh happen only when the action manager reports that
    // the action was really performed.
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
   * Events already consumed by a superclass listener are ignored; enter and exit are tracked
   * regardless of button or enabled state.
   */
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    if (e.isConsumed) {
      return
    }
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
        // Dragging off the panel before releasing clears myRollover, so the release then cancels
        // instead of running the action.
        if (myRollover) performAction(e)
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
    // Width comes from the BoxLayout of the labels, while height is pinned to the toolbar's
    // minimum button height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) return ActionButtonComponent.PUSHED
    if (myRollover && isEnabled) return ActionButtonComponent.POPPED
    if (isFocusOwner) {
      // focused
      return 2
    }
    else {
      return ActionButtonComponent.NORMAL
    }
  }

  /**
   * Hovered or pressed states use the header background for that state; any other state falls back
   * to a named theme color, defaulting to the foreground color.
   */
  private val backgroundColor: Color?
    get() {
      val state = getPopState()
      if (state == ActionButtonComponent.PUSHED || state == ActionButtonComponent.POPPED) {
        if (!_shouldShow) {
          return null
        }
        return getHeaderBackgroundColor(this, getPopState())
      }
      else {
        return JBColor.namedColor(decodeString(-1550820240 - 20303, 1550820240 - 7562, 299096877553L.toInt()), JBColor.foreground())
      }
    }

  companion object {
    // Per-position masks used when unpacking the packed string table
    private val CHUNK_MASKS = intArrayOf(52, 23, 65, 60, 60, 122, 99)

    // Table that derives the per-string decoding offset from its first character
    private val KEY_TABLE = intArrayOf(
      135, 232, 175, 58, 19, 205, 216, 239, 106, 101, 35, 111, 228, 215, 87, 218,
      3, 120, 141, 59, 177, 89, 171, 118, 23, 97, 229, 17, 170, 68, 114, 121,
      4, 85, 11, 150, 231, 188, 253, 90, 49, 220, 107, 132, 155, 203, 52, 117,
      71, 210, 222, 65, 39, 8, 156, 148, 240, 38, 128, 234, 110, 28, 115, 20,
      201, 191, 13, 230, 100, 194, 221, 94, 127, 254, 84, 116, 166, 91, 248, 108,
      212, 219, 140, 233, 245, 186, 66, 242, 184, 157, 46, 223, 151, 104, 214, 14,
      27, 24, 37, 236, 67, 211, 172, 43, 143, 33, 247, 99, 187, 123, 109, 25,
      160, 244, 79, 54, 208, 29, 72, 176, 190, 15, 6, 119, 53, 173, 196, 102,
      105, 180, 134, 81, 198, 138, 235, 74, 202, 158, 167, 241, 237, 164, 137, 168,
      251, 133, 207, 22, 206, 51, 16, 145, 124, 147, 163, 165, 182, 96, 78, 181,
      60, 178, 122, 56, 61, 18, 95, 238, 55, 21, 161, 112, 139, 73, 252, 10,
      199, 48, 152, 42, 64, 209, 255, 88, 103, 213, 131, 36, 69, 2, 174, 129,
      130, 189, 50, 9, 41, 7, 136, 63, 169, 92, 126, 34, 40, 26, 243, 225,
      246, 1, 98, 200, 179, 185, 146, 226, 32, 217, 142, 77, 82, 162, 70, 192,
      193, 62, 159, 93, 250, 227, 183, 44, 83, 224, 125, 154, 5, 0, 31, 80,
      12, 249, 76, 57, 30, 144, 86, 153, 204, 197, 113, 47, 195, 149, 75, 45
    )

    /**
     * Both arrays have 15 slots, indexed by the same string number; decodedStrings caches results
     * so each entry is decoded once.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(15)
    private val decodedStrings: Array<String?> = arrayOfNulls(15)

    init {
      val count = unpackStrings("", 6, 5, 0)
      unpackStrings("", 11, 33, count)
    }

    // The packed data is a sequence of chunks; every chunk after the first is preceded by its length
    private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) break
        // The length of the next chunk is the character code of the single separator character,
        // which is then skipped.
        length = data[offset].code
        offset++
      }
      return count
    }

    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The slot number comes from id, seed and a fixed constant, masked to 16 bits; it has to
      // fall inside the 15 slots or the array access fails.
      val index = (id xor seed xor 0x24db) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character picks a shift from KEY_TABLE that is subtracted from both
        // starting keys, wrapping below zero; for example a low byte of 10 with a shift of 30
        // gives -20, stored as 236.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys; after each character its key is
        // rotated right by 3 within 8 bits and XORed with the just-decoded character, so every
        // output depends on the ones before it at the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
