/*
 * Shows an icon, a status label and a host label as a single toolbar button that runs an action
 * when clicked. The Presentation feeds the labels in two ways: its values are read once during
 * construction, and a property listener applies later changes. Mouse events update a rollover flag
 * and a pressed flag. getPopState combines these into a visual state, and painting and background
 * color are chosen from that state. Child labels can pass their mouse events back to the panel.
 * The companion object holds string tables that are filled when the class loads and decoded
 * lazily, with each result cached.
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
import javax.swing.JPanel

/**
 * Acts as an ActionButtonComponent so toolbar looks and header colors can query its pop state,
 * although it is a plain horizontally laid-out JPanel.
 */
class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(), ActionButtonComponent {

  /**
   * Reads and writes the host label's text directly, so no separate copy of the text is kept.
   */
  private var text: String
    get() = hostLabel.text
    set(text) {
      hostLabel.text = text
    }

  /**
   * The getter reads the host label's tooltip, but the setter installs the tooltip on the panel
   * itself through updateToolTipText.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(tooltipText) {
      updateToolTipText(tooltipText)
    }

  /**
   * Tracks whether hostLabel is currently a child of the panel; updateShowState and
   * getBackgroundColor both rely on it.
   */
  private var _shouldShow = true

  internal val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label forwards its mouse events to the panel after handling them itself, so
   * hovering over a child can still update the panel's rollover state.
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
  private val statusLabel: StatusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }

  /**
   * May be null when the JPanel constructor calls updateUI, because that call happens before
   * Kotlin field initializers have run.
   */
  private val look: ActionButtonLook? = ActionButtonLook.SYSTEM_LOOK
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

    // The panel can take keyboard focus only while a screen reader is active.
    isFocusable = ScreenReader.isActive()
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)
    presentation.text?.let {
      text = it
    }

    iconLabel.setIcon(presentation.icon)

    // Applies the status stored on the Presentation at construction time; the listener below
    // handles later changes.
    val statusValue = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?
    statusValue?.let { (kind, message) ->
      statusLabel.updateStatus(kind, message)
    }

    // Each branch compares the changed property's name against a name returned by decodeString or
    // against the status key. In the first and third branches, a value of the wrong type leaves
    // the label unchanged. In the tooltip branch, a wrong type becomes null, which clears the
    // tooltip.
    presentation.addPropertyChangeListener { evt ->
      when {
        evt.propertyName == decodeString(1557457383, 1557447509, -1557447606) -> {
          val value = evt.getNewValue() as? String
          value?.let { text = it }
        }
        evt.propertyName == decodeString(1557457382, -1557458031, -1557447606) -> tooltipText = evt.getNewValue() as? String
        evt.propertyName == decodeString(1557457381, -1557445457, -1557447606) -> {
          val value = evt.getNewValue() as? Icon
          value?.let { iconLabel.setIcon(it) }
        }
        evt.propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> {
          val (kind, message) = evt.getNewValue() as? StatusLabelUpdate ?: return@addPropertyChangeListener
          statusLabel.updateStatus(kind, message)
        }
      }
    }

    // No mouse interaction has happened yet, so the pop state is NORMAL and the named-color branch
    // of getBackgroundColor is used.
    background = getBackgroundColor()

    // Children are added in this order: icon, status, host. updateShowState depends on the host
    // label being last.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  /**
   * Repeated calls with the same value do nothing. Re-adding appends hostLabel at the end, which
   * restores its original last position.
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
    // In the new UI, only hovered, pushed or focused states are painted; the old UI hands painting
    // to the system look.
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
      return
    }

    look?.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    if (getPopState() == ActionButtonComponent.NORMAL) {
      return
    }

    val rect = Rectangle(size)
    // A null color, which happens when the panel is hovered or pushed while hostLabel is hidden,
    // skips painting entirely.
    val bgColor = getBackgroundColor() ?: return

    // Painting happens on a copy of the Graphics, so the rendering hints do not carry over to
    // other components; the finally block releases the copy.
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
      val hoverArc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
      g2d.color = bgColor
      g2d.fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), hoverArc, hoverArc))
    }
    finally {
      g2d.dispose()
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
      return
    }

    // In the old UI only the look is refreshed and super.updateUI is not called.
    if (look != null) {
      look.updateUI()
    }
  }

  private fun updateToolTipText(@Nls description: String?) {
    // When IDE help tooltips are off, a plain Swing tooltip is set instead. A null description
    // clears it.
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      toolTipText = description
      return
    }

    // Any HelpTooltip already installed is removed first, so null or empty text leaves the panel
    // with no tooltip.
    HelpTooltip.dispose(this)

    if (!description.isNullOrEmpty()) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  private fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Forwarding happens only when place equals one decoded string. The event keeps the child as
    // its source and child-relative coordinates.
    if (place != decodeString(-1312614769, 1312588931, 1312604968)) {
      return
    }

    processMouseEvent(e)
  }

  /**
   * Meta-down clicks and any button other than the left one cannot press or trigger the button.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    return if (e.isMetaDown) {
      true
    } else {
      e.button != MouseEvent.BUTTON1
    }
  }

  private fun performAction(e: MouseEvent) {
    val dataContext = DataManager.getInstance().getDataContext(this)
    // The event is built before the enabled check, so a disabled button builds it and then
    // discards it.
    val event = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)

    if (!isEnabled) {
      return
    }

    // The action runs inside the action manager's callbacks. The steps that follow happen only if
    // the manager reports that it was performed.
    val result = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }

    if (!result.isPerformed) {
      return
    }

    val inputEvent = event.inputEvent
    if (inputEvent is MouseEvent) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    // Asks the enclosing toolbar, if there is one, to refresh its actions after the click.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)

    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    // Listeners see the event first; if any of them consumes it, the rollover and press handling
    // below is skipped.
    super.processMouseEvent(e)

    if (e.isConsumed) {
      return
    }

    val skipPress = checkSkipPressForEvent(e)

    when(e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress || !isEnabled) {
          return
        }
        myMouseDown = true
        repaint()
      }

      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress || !isEnabled) {
          return
        }
        myMouseDown = false
        // The action fires only if the release happens while the pointer is still over the panel,
        // so dragging off the panel before releasing cancels the click.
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
    // Width comes from the layout of the children; height is fixed at the toolbar's minimum button
    // height.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  override fun getPopState(): Int {
    // Checks run in order of priority. For example, rollover plus mouse down gives PUSHED,
    // rollover alone gives POPPED, and no rollover with focus gives SELECTED. Every state except
    // NORMAL needs the panel to be enabled, apart from SELECTED.
    return if (myRollover && myMouseDown && isEnabled) ActionButtonComponent.PUSHED
    else if (myRollover && isEnabled) ActionButtonComponent.POPPED
    else if (isFocusOwner) ActionButtonComponent.SELECTED
    else ActionButtonComponent.NORMAL
  }

  private fun getBackgroundColor(): Color? {
    val myPopState = getPopState()
    return if (myPopState == ActionButtonComponent.PUSHED || myPopState == ActionButtonComponent.POPPED) {
      // Hovered or pushed states use the header color for that state, or null while the host label
      // is hidden. All other states use a named theme color, falling back to the foreground color.
      if (!_shouldShow) null else getHeaderBackgroundColor(this, getPopState())
    } else {
      JBColor.namedColor(decodeString(613650921, 613661394, -613661629), JBColor.foreground())
    }
  }

  companion object {
    // per-position keys applied while unpacking the encoded string blobs
    private val BLOB_KEYS = intArrayOf(31, 102, 118, 60, 36, 105, 37)

    // start key for a string, chosen by its first encoded character
    private val SEED_KEYS = intArrayOf(
      60, 162, 32, 1, 229, 83, 142, 172, 143, 25,
      67, 189, 17, 47, 227, 168, 247, 8, 235, 241,
      43, 66, 240, 4, 175, 170, 167, 201, 221, 14,
      208, 184, 123, 225, 35, 152, 77, 7, 107, 40,
      188, 207, 124, 75, 144, 146, 110, 114, 234, 239,
      44, 163, 121, 16, 187, 186, 45, 197, 6, 165,
      220, 109, 5, 127, 111, 80, 51, 131, 203, 218,
      253, 252, 112, 108, 216, 2, 157, 224, 177, 85,
      249, 139, 210, 56, 0, 242, 54, 52, 254, 136,
      226, 129, 151, 11, 62, 104, 230, 87, 155, 61,
      15, 250, 23, 231, 154, 206, 29, 28, 140, 31,
      86, 119, 89, 9, 53, 103, 78, 94, 153, 22,
      95, 134, 96, 10, 174, 190, 176, 181, 76, 248,
      195, 251, 46, 90, 182, 13, 97, 57, 179, 98,
      199, 99, 73, 245, 198, 113, 219, 3, 135, 166,
      233, 59, 118, 50, 122, 93, 147, 244, 88, 149,
      58, 191, 36, 41, 238, 101, 169, 117, 63, 18,
      180, 205, 21, 223, 105, 48, 82, 24, 12, 255,
      228, 126, 193, 185, 100, 65, 92, 211, 145, 37,
      237, 159, 236, 91, 79, 120, 71, 202, 55, 171,
      138, 194, 212, 204, 192, 128, 81, 160, 214, 38,
      133, 20, 27, 72, 232, 42, 209, 30, 148, 125,
      132, 243, 106, 49, 161, 19, 64, 156, 217, 137,
      69, 115, 70, 141, 213, 246, 84, 130, 178, 222,
      34, 158, 68, 164, 33, 183, 173, 196, 74, 116,
      26, 200, 102, 150, 215, 39
    )

    /**
     * These are parallel tables that share an index: encoded text is filled at class load, and
     * decoded text is filled on first use.
     */
    private val encodedStrings = arrayOfNulls<String>(15)
    private val decodedStrings = arrayOfNulls<String>(15)

    init {
      // The second unpack continues at the slot count returned by the first, so the two blobs fill
      // consecutive entries.
      val count = unpackBlob("", 6, 118, 0)
      unpackBlob("", 11, 46, count)
    }

    // Splits a length-prefixed blob into its encoded strings
    private fun unpackBlob(data: String, firstLength: Int, key: Int, start: Int): Int {
      // The position starts at -1 so that the increment at the top of the loop lands on 0 for the
      // first segment, and on the character after each length marker for later segments. For
      // example, with firstLength 6, characters 0 to 5 form a segment and character 6 gives the
      // next length.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the call's key and with a per-position key that repeats
          // every seven characters.
          chars[i] = (chars[i].code xor (key xor BLOB_KEYS[i % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return count
        }
        // The character right after a segment gives the length of the next segment; the loop ends
        // when a segment reaches the end of the data.
        length = data[position].code
      }
    }

    // Decodes a stored string once and caches the result
    private fun decodeString(selector: Int, mix: Int, seed: Int): String {
      // Only the low 16 bits of the combined arguments select the slot, and that slot must fall
      // within the 15 table entries.
      val index = (selector xor seed xor 0xffffd5a1.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }

      val chars = encodedStrings[index]!!.toCharArray()
      // The starting key is looked up from SEED_KEYS using the low byte of the first encoded
      // character.
      val seedKey = SEED_KEYS[chars[0].code and 0xff]
      val mixed = mix xor seed
      // Subtraction is wrapped into the range 0 to 255. For example, a mixed low byte of 10 with a
      // seed key of 200 gives 10 - 200 + 256 = 66.
      var evenKey = (mixed and 0xff) - seedKey
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - seedKey
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions each keep their own running key. After each use, the key is rotated
      // right by three bits within a byte and XORed with the character just decoded, so every
      // character depends on the ones decoded before it.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls with the same arguments return the
      // stored string without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

}
