/*
 * Turns Swing component state into properties of remote UI model controls: visibility, enabled and
 * focus state, tooltip, margins taken from borders, size constraints in popup and tree-grid
 * contexts, and text with mnemonic handling. It also dispatches synthetic left-button clicks
 * through the IDE event queue, tells whether a component sits in a modal-like window, and holds a
 * settable array of action timestamps. A few lookup strings come from a table that the object's
 * initializer fills. decodeString decodes each entry on first use and caches the result.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.MethodRegistry
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder.Companion.margin
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import org.jetbrains.annotations.Nls
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

internal object ComponentConverterUtil {

  /**
   * Copies visibility, enabled, focusable and tooltip into the control. An invisible component
   * maps to invisibleState, which is Hidden by default.
   */
  fun BeControl.initDefaultProperties(component: JComponent,
                                      invisibleState: ControlVisibility = ControlVisibility.Hidden) {
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  /**
   * Only the component's own isVisible flag is checked, so a visible child of a hidden parent
   * still maps to Visible.
   */
  fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility {
    return when {
      !isVisible -> invisibleState
      else -> ControlVisibility.Visible
    }
  }

  /**
   * True only when all four sides are zero.
   */
  fun Insets.isEmpty() = left == 0 && top == 0 && right == 0 && bottom == 0

  /**
   * Returns the control unchanged for all-zero insets. JBInsets sides go through BeUtil.descale
   * before the margin is built, while plain Insets are used as raw values.
   */
  fun BeControl.withMargin(insets: Insets): BeControl {
    if (insets.isEmpty()) {
      return this
    }

    val margin = if (insets is JBInsets) {
      margin(BeUtil.descale(insets.left), BeUtil.descale(insets.top), BeUtil.descale(insets.right), BeUtil.descale(insets.bottom))
    }
    else margin(insets.left, insets.top, insets.right, insets.bottom)

    return withMargin(margin)
  }

  /**
   * Unlike withMargin, this copies the raw sides with no descaling and no empty check.
   */
  fun Insets.toBeMargin(): BeMargin {
    return margin(left, top, right, bottom)
  }

  fun String.toBeLabel(): BeLabel {
    return BeLabel(false).also { it.text.set(this) }
  }

  /**
   * Borders are skipped for toolbars, editor components and trees in a scroll-pane context. For
   * non-tree components they are skipped only when the component is invisible in a tree-grid
   * context. For example, a hidden JTree in TREE_GRID gives false, because the JTree branch checks
   * only SCROLL_PANE.
   */
  private fun doNotConvertBorder(component: Component, conversionContext: BeConversionContext): Boolean {
    return component is ActionToolbar ||
           component is EditorComponentImpl ||
           (if (component is JTree) conversionContext == BeConversionContext.SCROLL_PANE
           else !component.isVisible && conversionContext == BeConversionContext.TREE_GRID)
  }

  @Suppress("UnstableApiUsage")
  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (doNotConvertBorder(component, conversionContext)) return this

    // A component with no border leaves the control unchanged.
    val defaultBorder = component.border ?: return this

    // A titled border becomes a BeTitledBorder. Its inside insets' left side becomes the padding,
    // and its outside insets become the margin without descaling.
    if (defaultBorder is IdeaTitledBorder) {
      val title = defaultBorder.title
      val padding = defaultBorder.insideInsets.left
      val margin = defaultBorder.outsideInsets.toBeMargin()
      return withBorder(BeTitledBorder(title, padding, margin))
    }
    else if (defaultBorder is NamedBorder) {
      if (defaultBorder.name == JBUI.CurrentTheme.StatusBar.Widget.borderName()) {
        return this
      }
      if (defaultBorder.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()) {
        return this
      }
    }

    // Any other border falls back to its insets for this component. Through withMargin, all-zero
    // insets add nothing.
    val defaultMargins = defaultBorder.getBorderInsets(component)

    return withMargin(defaultMargins)
  }

  /**
   * Size constraints are forwarded only in popup and tree-grid contexts.
   */
  private fun shouldConvertSizeConstraints(conversionContext: BeConversionContext) =
    conversionContext == BeConversionContext.POPUP ||
    conversionContext == BeConversionContext.TREE_GRID

  @Suppress("UnstableApiUsage")
  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (!shouldConvertSizeConstraints(conversionContext)) {
      return this
    }

    // A constraint is applied only if it was explicitly set and both dimensions are positive. For
    // example, a preferred size of 200x0 is ignored. Each with* call returns the control that the
    // next step chains from.
    var control = this
    if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      control = control.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
    }
    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      control = control.withMaxSize(component.maximumSize.width, component.maximumSize.height)
    }
    if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
      control = control.withMinSize(component.minimumSize.width, component.minimumSize.height)
    }

    return control
  }

  /**
   * Zero or negative in either dimension counts as empty.
   */
  private fun Dimension.isNotEmpty() = width > 0 && height > 0


  /**
   * Mnemonic processing runs first and sets shortcutIndex on any subtype. Rich text then gets the
   * cleaned text with a custom foreground, labels get plain text, and other subtypes get no text
   * update.
   */
  internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
    val plainTextWithCleanedMnemonic = processMnemonic(text, mnemonicIndex)

    when (this) {
      is BeRichText -> {
        this.text.set(plainTextWithCleanedMnemonic.toRichText(currentForeground.getCustomForeground()))
      }
      is BeLabel -> this.text.set(plainTextWithCleanedMnemonic)
    }
  }

  /**
   * Passes the mnemonic index to the shortcut index of the control.
   * Uses the explicit mnemonicIndex if it is >= 0 and then also removes the mnemonic from the text,
   * otherwise takes the index from the mnemonic in the text.
   */
  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    // Null text is treated as empty, so the result is never null.
    val textOrEmpty = text ?: ""

    // Text starting with this prefix, compared case-insensitively, is returned as given and
    // shortcutIndex is not set.
    if (textOrEmpty.startsWith(decodeString(2050196940 - 60478, 2050196940 - 58151, 129757307134130L.toInt()), ignoreCase = true)) {
      return textOrEmpty
    }

    // With a negative mnemonicIndex, the index is read from the mnemonic in the text and the text
    // is kept as it is. Otherwise the explicit index is used and the mnemonic is stripped from the
    // text.
    val extractedShortcutIndex = if (mnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(textOrEmpty) else mnemonicIndex
    val cleanedText = if (mnemonicIndex >= 0) UIUtil.removeMnemonic(textOrEmpty) else textOrEmpty
    this.shortcutIndex.set(extractedShortcutIndex)
    return cleanedText
  }

  /**
   * Colors implementing UIResource yield null, so only colors that are not UI resources count as
   * custom. Null stays null.
   */
  internal fun Color?.getCustomForeground() = if (this is UIResource) null else this

  /**
   * Falls back to dataId's string form when controlId is empty, and to an empty string when dataId
   * has no value.
   */
  internal fun BeControl.getControlOrDataId() =
    controlId.value.ifEmpty { dataId.valueOrNull?.toString() ?: "" }

  /**
   * The click lands at the center of bounds, or at 0,0 when bounds is null.
   */
  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    val center = bounds?.getCenter() ?: Point()
    val arguments = MethodRegistry.callArguments()
    // The timestamp comes from a method resolved through MethodRegistry and invoked with a null
    // receiver.
    val method = MethodRegistry.resolveMethod(3860770801952061217L, 28898526770200L)
    val timestamp = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // The reflective wrapper is unwrapped, so the caller sees the exception thrown inside the
      // invoked method.
      throw e.targetException
    }
    // A left-button event with BUTTON1_DOWN_MASK, the given click count and popupTrigger set to
    // false.
    val event = ClickListener.SyntheticClickEvent(
      this, timestamp,
      InputEvent.BUTTON1_DOWN_MASK,
      center.x,
      center.y,
      clickCount, false, MouseEvent.BUTTON1)

    IdeEventQueue.getInstance().dispatchEvent(event)
  }

  /**
   * A null component or one with no window ancestor gives false.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) return false

    val parentWindow = SwingUtilities.getWindowAncestor(component) ?: return false

    if (isWindowOrItsAncestorModal(parentWindow)) return true

    // The property must equal true exactly. Boolean false, a string or a missing value does not
    // count.
    val isSettingsHostWindow =
      (parentWindow as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
    if (isSettingsHostWindow) {
      return true
    }

    // For this second key, any non-null value marks the window as modal-like.
    val clientProperty = (parentWindow as? RootPaneContainer)?.rootPane
      ?.getClientProperty(decodeString(-401205270 - 2104, -401205270 + 23788, 55550705825420L.toInt()))
    return clientProperty != null
  }

  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    // Walks the owner chain recursively until a modal Dialog is found or the owner is null. For
    // example, a non-modal frame owned by a modal dialog gives true.
    return if (window is Dialog && window.isModal) true else window.owner?.let { isWindowOrItsAncestorModal(it) } ?: false
  }

  /**
   * Shared state that the setter replaces by plain assignment. The initializer resets it to null.
   */
  private var timestamps: Array<ActionTimestamp>? = null

  @JvmStatic
  fun setActionTimestamps(timestamps: Array<ActionTimestamp>?) {
    this.timestamps = timestamps
  }

  @JvmStatic
  fun getActionTimestamps(): Array<ActionTimestamp>? = timestamps

  /**
   * Twenty slots filled by the initializer, indexed through decodeString.
   */
  private val encodedStrings: Array<String?>

  /**
   * Per-slot cache of decoded results, parallel to encodedStrings.
   */
  private val decodedStrings: Array<String?>

  // Reads the encoded string table, stored in two parts that use different keys
  init {
    val strings = arrayOfNulls<String>(20)
    var count = 0
    var data = ""
    var dataLength = data.length
    setActionTimestamps(null)
    var chunkLength = 6
    var position = -1
    var chunkKey = 103
    var lastPart = false
    // The first chunk of each part has a preset length. After a chunk, the next character gives
    // the next chunk's length and is skipped by the increment at the loop top. Each character is
    // XORed with the part key combined with key(index), and index restarts at zero for each chunk.
    // When the first part ends, the loop loads the second part's data, length and key. After the
    // second part it stops.
    while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (chunkKey xor key(index))).toChar()
      }
      strings[count++] = String(chars).intern()
      position += chunkLength
      if (position < dataLength) {
        chunkLength = data[position].code
        continue
      }
      if (lastPart) break
      data = ""
      dataLength = data.length
      chunkLength = 33
      position = -1
      chunkKey = 81
      lastPart = true
    }
    encodedStrings = strings
    // The cache starts empty and is filled only by decodeString.
    decodedStrings = arrayOfNulls(20)
  }

  /**
   * Indexed by the low byte of an entry's first character. The value found is an offset subtracted
   * from both decode keys.
   */
  private val keyTable: IntArray = intArrayOf(
    100, 97, 62, 244, 47, 205, 61, 250, 167, 169, 239, 111, 87, 24, 204, 86,
    81, 147, 74, 90, 88, 186, 253, 221, 64, 16, 49, 11, 211, 82, 129, 123,
    124, 235, 37, 209, 56, 28, 99, 136, 114, 164, 138, 78, 42, 26, 101, 65,
    192, 122, 80, 137, 135, 96, 145, 242, 93, 13, 174, 202, 224, 32, 193, 17,
    52, 92, 233, 84, 246, 127, 63, 85, 161, 241, 60, 45, 230, 116, 172, 73,
    14, 40, 59, 154, 8, 237, 98, 18, 178, 155, 106, 110, 180, 148, 217, 225,
    119, 104, 234, 206, 171, 213, 219, 23, 168, 196, 132, 105, 113, 95, 227, 143,
    57, 20, 156, 187, 218, 195, 189, 53, 163, 44, 222, 184, 22, 210, 238, 41,
    181, 107, 69, 71, 102, 76, 21, 179, 252, 12, 176, 223, 150, 214, 125, 117,
    185, 249, 75, 162, 83, 228, 55, 35, 207, 109, 194, 131, 66, 177, 212, 91,
    54, 36, 144, 175, 130, 182, 203, 149, 2, 170, 31, 199, 198, 201, 9, 67,
    43, 108, 240, 255, 151, 236, 58, 79, 183, 68, 1, 191, 6, 197, 19, 15,
    153, 134, 140, 126, 133, 254, 190, 33, 38, 159, 7, 120, 0, 103, 50, 48,
    226, 188, 243, 231, 4, 232, 146, 248, 142, 46, 245, 128, 200, 139, 30, 152,
    247, 158, 208, 173, 229, 215, 29, 94, 27, 112, 118, 165, 251, 5, 157, 89,
    10, 25, 220, 34, 72, 39, 77, 3, 166, 160, 216, 121, 51, 141, 115, 70
  )

  /**
   * Repeats with period 7. For example, index 9 gives 9 % 7 = 2 and returns 33.
   */
  private fun key(i: Int): Int {
    return when (i % 7) {
      0 -> 60
      1 -> 11
      2 -> 33
      3 -> 69
      4 -> 109
      5 -> 81
      else -> 61
    }
  }

  private fun decodeString(slot: Int, mix: Int, seed: Int): String {
    // The slot index is the low 16 bits of slot xor seed xor 0x792c. It must fall within 0..19 for
    // both arrays.
    val index = (slot xor seed xor 0x792c) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = keyTable[chars[0].code and 0xff]
      val combined = mix xor seed
      // The low byte of mix xor seed, minus the offset, seeds even positions. The second byte,
      // minus the offset, seeds odd positions. Negative results wrap by adding 256; for example, a
      // byte of 10 with offset 30 gives -20, which becomes 236.
      var evenKey = (combined and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((combined and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        val c = chars[position]
        if (position % 2 == 0) {
          chars[position] = (c.code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and XORed with the just-decoded
          // character. For example, key 0x01 rotates to 0x20 before the XOR, and the mask keeps it
          // within 0..255.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (c.code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls for the same slot skip decoding and
      // return the cached string.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
