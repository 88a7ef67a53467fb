/*
 * Builds and shows an IDE hint for a BeHint model, turning its settings into HintManager flags and
 * a timeout and picking the hint's location from its position context. The constructor renders the
 * content into one Swing component bound to the lifetime, applies the settings and hides action
 * buttons inside it. Callers may then register a hidden callback and call show(). show() waits for
 * the focused data context, then sends the hint to gutter, editor, point-based or default
 * placement. Gutter and editor hints also close when beHint.onHidden fires.
 */
package com.jetbrains.thinclient.ui.popups

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.codeInsight.hint.HintUtil.HintLabel
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.ui.HintHint
import com.intellij.ui.HintListener
import com.intellij.ui.LightweightHint
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.rd.ide.model.BeHint
import com.jetbrains.rd.ide.model.BeHintDisplayFlags
import com.jetbrains.rd.ide.model.BeHintSettings
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionDirectTransferContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupPositionTreeOrTableSelectedItemContext
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.ui.bindable.views.contextProviders.BeContextProvider
import com.jetbrains.rd.ui.bindable.views.listControl.utils.tryGetSelectedItemBounds
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.editors.toEditor
import com.jetbrains.thinclient.lux.LuxClientService

import java.awt.Container
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.util.EnumSet
import java.util.EventObject

import javax.swing.JComponent

class BeHintViewBuilder(private val beHint: BeHint, private val lifetime: Lifetime) {
  /**
   * Created once per builder and reused by every show path, so showing twice reuses the same
   * component.
   */
  private val hintComponent: JComponent = beHint.content.getView(lifetime)
  private var flags: Int = 0
  /**
   * Taken from settings.timeout and passed unchanged to HintManagerImpl.
   */
  private var timeout: Int = 0
  /**
   * Null means hiding the hint notifies nobody.
   */
  private var onHintHiddenCallback: (() -> Unit)? = null

  /**
   * Runs before any show path, so flags and timeout are ready. Buttons are hidden only here, so
   * buttons added to the content later stay visible.
   */
  init {
    applySettings(beHint.settings)
    hideAllActionButtons(hintComponent)
  }

  private fun applySettings(settings: BeHintSettings): BeHintViewBuilder {
    flags = decodeFlags(settings.displayFlags)
    timeout = settings.timeout
    return this
  }

  /**
   * Maps BePosition to HintManager's short constants. A null position, and any position while
   * flowMarker() returns non-null, falls back to ABOVE. Example: BOTTOM gives HintManager.UNDER.
   */
  private fun decodePosition(pos: BePosition?): Short {
    return when (pos.takeUnless { ThinClientPopupsHost.flowMarker() != null }) {
      BePosition.TOP -> HintManager.ABOVE
      BePosition.BOTTOM -> HintManager.UNDER
      BePosition.RIGHT -> HintManager.RIGHT
      BePosition.LEFT -> HintManager.LEFT
      else -> HintManager.ABOVE
    }
  }

  /**
   * Returns this for chaining. Call it before show(): the editor and gutter paths capture the
   * callback when the hint is prepared.
   */
  fun setOnHintHiddenCallback(onHintHidden: () -> Unit): BeHintViewBuilder {
    onHintHiddenCallback = onHintHidden
    return this
  }

  /**
   * Asynchronous: nothing appears until the focused data context resolves, and the placement
   * context is read at that moment, not at call time.
   */
  fun show() {
    val focusedDataContext = DataManager.getInstance().dataContextFromFocusAsync
    focusedDataContext.onSuccess { dataContext ->
      when (val context = beHint.context.valueOrNull.takeUnless {
        ThinClientPopupsHost.flowMarker() != null
      }) {
        is BePopupPositionEditorGutterContext -> {
          showGutterHint(
            context.editorId.toEditor(),
            context.line,
            context.horizontalOffset,
            decodePosition(context.position)
          )
        }
        is BePopupPositionEditorContext -> {
          showEditorHint(context.editorId.toEditor(), decodePosition(context.position))
        }
        is BePopupPositionTreeOrTableSelectedItemContext -> {
          // Looks up the tree or table registered under the component id in the current session's
          // converter storage.
          val component = ConverterStorage.getInstance(ClientSessionsUtil.getCurrentSession(application))
            .tryGetComponentByDataId(context.componentId)
          val selectedItemBounds = component?.tryGetSelectedItemBounds()
          if (selectedItemBounds != null) {
            // Example: bounds at (10, 20) sized 100x30 anchor the hint at (110, 35), the right
            // edge and vertical middle of the selected item, relative to the bounds' component.
            val relativePoint = selectedItemBounds.point.point.run {
              val point = Point(x + selectedItemBounds.dimension.width, y + selectedItemBounds.dimension.height / 2)
              RelativePoint(selectedItemBounds.component, point)
            }
            showHint(relativePoint)
          }
          else {
            showHintInDefaultLocation()
          }
        }
        is BePopupPositionComponentContext -> {
          // The data context is asserted non-null here, but the project may still be null and is
          // passed on as is.
          val project: Project? = CommonDataKeys.PROJECT.getData(dataContext!!)
          val point = BeContextProvider.getPointFromContext(project, context, null)
          if (point != null) {
            showHint(point)
          }
          else {
            showHintInDefaultLocation()
          }
        }
        is BePopupPositionScreenPointContext -> {
          // Absolute screen coordinates, so the RelativePoint has no component.
          showHint(RelativePoint(Point(context.x, context.y)))
        }
        is BePopupPositionDirectTransferContext -> {
          // If the Lux component or its panel is missing, nothing is shown and the hidden callback
          // is not called.
          val panel = LuxClientService.getInstance().getComponentById(context.luxId)?.panel ?: return@onSuccess
          showHint(RelativePoint(panel, Point(context.x, context.y)))
        }
        else -> {
          showHintInDefaultLocation()
        }
      }
    }
  }

  /**
   * Anchors the hint 50 pixels in from the left and 50 above the bottom edge of the focused
   * window. With no focused window, it reports the hint as hidden through the callback and logs an
   * error instead.
   */
  private fun showHintInDefaultLocation() {
    val marker = ThinClientPopupsHost.flowMarker()
    val editor = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow
    if (editor != null) {
      showHint(RelativePoint(editor, Point(50, editor.height - 50)))
      if (marker == null) {
        return
      }
    }

    val hiddenCallback = onHintHiddenCallback.takeUnless { marker != null }
    hiddenCallback?.invoke()
    // The message is taken from the companion's decoded string table.
    logger.error(decodeString(1990297950 + 43465, 1990297950 + 32050, 110189690586748L.toInt()))
  }

  /**
   * HintManagerImpl runs the lambda when the hint hides. The callback is read at that time, so on
   * this path a callback set after show() still fires.
   */
  private fun showHint(point: RelativePoint) {
    HintManagerImpl.getInstanceImpl().showHint(hintComponent, point, flags, timeout) {
      val hiddenCallback = onHintHiddenCallback.takeUnless {ThinClientPopupsHost.flowMarker() != null} ?: return@showHint
      hiddenCallback()
    }
  }

  /**
   * The HintHint starts at the origin; HintManagerImpl places the hint from lineNumber and
   * horizontalOffset.
   */
  private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
    val lightweightHint: LightweightHint = prepareLightweightHint()

    val hintHint = HintHint(editor, Point())
    updateBackground(hintHint, hintComponent)

    HintManagerImpl.getInstanceImpl().showGutterHint(
      lightweightHint,
      editor,
      lineNumber,
      horizontalOffset,
      flags,
      timeout,
      false,
      hintHint
    )
  }

  /**
   * Computes one position from the caret's logical position and the direction. The same point
   * feeds both the HintHint and showEditorHint, so they agree.
   */
  private fun showEditorHint(editor: Editor, position: Short) {
    val lightweightHint: LightweightHint = prepareLightweightHint()

    val hintPosition = HintManagerImpl.getHintPosition(
      lightweightHint,
      editor,
      editor.caretModel.logicalPosition,
      position
    )
    val hintHint = HintManagerImpl.createHintHint(editor, hintPosition, lightweightHint, position).setShowImmediately(true)
    updateBackground(hintHint, hintComponent)

    HintManagerImpl.getInstanceImpl().showEditorHint(
      lightweightHint,
      editor,
      hintPosition,
      flags,
      timeout,
      false,
      hintHint
    )
  }

  /**
   * Makes a new LightweightHint on each call. adviseOnce lets a remote onHidden signal close it at
   * most once, and only while the lifetime is alive.
   */
  private fun prepareLightweightHint(): LightweightHint {
    val lightweightHint = LightweightHint(hintComponent)
    beHint.onHidden.adviseOnce(lifetime) {
      lightweightHint.hide()
    }

    // The callback is captured now; without one, no listener is added.
    val hiddenCallback = onHintHiddenCallback.takeUnless { ThinClientPopupsHost.flowMarker() != null } ?: return lightweightHint
    val listener = object : HintListener {
      override fun hintHidden(event: EventObject) {
        // Removing the listener first means the callback runs at most once per hint, even if
        // hintHidden fires again.
        lightweightHint.removeHintListener(this)
        hiddenCallback()
      }
    }
    lightweightHint.addHintListener(listener)
    return lightweightHint
  }

  /**
   * Chooses the text background. Content that is itself a HintLabel lends its own background.
   * Content containing one gets the label's background copied up to it. Otherwise a border color
   * is set and the information color is used. Returns the same HintHint.
   */
  private fun updateBackground(hint: HintHint, component: JComponent): HintHint {
    if (ThinClientPopupsHost.flowMarker() == null) {
      if (component is HintLabel) {
        hint.setTextBg(component.background)
        return hint
      }
      val hintLabel = UIUtil.findComponentOfType(component, HintLabel::class.java)
      if (hintLabel != null) {
        // paint every ancestor of the label up to the hint content with the label's background
        var currentComponent: Container = hintLabel
        // The earlier HintLabel check makes the label a strict descendant, so the loop climbs at
        // least one parent and stops at component.
        do {
          currentComponent = currentComponent.parent
          currentComponent.background = hintLabel.background
        } while (currentComponent != component)
        // After the loop, component carries the label's background.
        hint.setTextBg(component.background)
        return hint
      }
      hint.setBorderColor(HintUtil.getHintBorderColor())
    }
    hint.setTextBg(HintUtil.getInformationColor())
    return hint
  }

  /**
   * Disables and hides the ActionButtons found anywhere in the content tree; it stops after the
   * first one while flowMarker() is non-null.
   */
  private fun hideAllActionButtons(component: JComponent) {
    for (actionButton in UIUtil.findComponentsOfType(component, ActionButton::class.java)) {
      actionButton.isEnabled = false
      actionButton.isVisible = false
      if (ThinClientPopupsHost.flowMarker() != null) {
        break
      }
    }
  }

  companion object {
    /**
     * Cycled by character position modulo its 7 entries in unpackStrings.
     */
    private val CHUNK_MASK = intArrayOf(58, 124, 69, 8, 91, 3, 36)
    /**
     * A 256-entry table indexed by the low byte of a string's first character in decodeString.
     */
    private val SUBSTITUTION = intArrayOf(
      195, 40, 170, 88, 47, 75, 159, 172, 21, 143,
      78, 140, 74, 1, 119, 135, 233, 176, 192, 112,
      28, 58, 120, 231, 251, 42, 0, 214, 130, 118,
      202, 92, 19, 198, 43, 102, 117, 57, 2, 179,
      131, 155, 153, 99, 15, 175, 166, 45, 149, 241,
      188, 124, 4, 173, 110, 141, 154, 212, 26, 127,
      160, 13, 235, 246, 168, 54, 217, 230, 181, 186,
      34, 249, 104, 85, 113, 87, 139, 72, 208, 203,
      68, 77, 71, 163, 48, 20, 180, 81, 226, 50,
      123, 89, 69, 106, 62, 157, 227, 152, 250, 137,
      91, 35, 11, 115, 218, 116, 59, 6, 221, 108,
      93, 133, 164, 76, 193, 200, 243, 32, 63, 12,
      84, 223, 38, 167, 70, 222, 7, 183, 216, 73,
      41, 9, 247, 146, 236, 240, 174, 204, 129, 44,
      97, 177, 161, 165, 27, 145, 46, 55, 36, 82,
      138, 67, 224, 39, 10, 206, 107, 162, 151, 147,
      128, 237, 96, 126, 158, 98, 207, 136, 215, 61,
      189, 18, 14, 228, 22, 148, 24, 220, 238, 169,
      8, 49, 86, 197, 196, 225, 187, 66, 3, 213,
      30, 156, 51, 142, 31, 100, 144, 83, 103, 60,
      111, 199, 122, 184, 248, 244, 245, 191, 80, 101,
      234, 94, 23, 185, 210, 219, 229, 114, 90, 253,
      190, 79, 56, 52, 33, 150, 5, 95, 194, 109,
      29, 211, 239, 178, 254, 182, 134, 105, 255, 16,
      65, 209, 201, 25, 252, 17, 121, 37, 205, 232,
      53, 125, 132, 64, 171, 242
    )
    /**
     * Filled once when the companion initializes. decodedStrings caches results per index, so each
     * entry is decoded at most once.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(10)
    private val logger = Logger.getInstance(BeHintViewBuilder::class.java)

    /**
     * ORs in the HintManager bit for each flag; the when covers every BeHintDisplayFlags value.
     * Example: {HideByEscape, HideByAnyKey} gives HIDE_BY_ESCAPE or HIDE_BY_ANY_KEY. An empty set
     * yields 0.
     */
    fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int {
      var result = 0
      for (flag in flagsEnum) {
        if (ThinClientPopupsHost.flowMarker() != null) {
          break
        }
        result = result or when (flag) {
          BeHintDisplayFlags.HideByEscape -> HintManager.HIDE_BY_ESCAPE
          BeHintDisplayFlags.HideByAnyKey -> HintManager.HIDE_BY_ANY_KEY
          BeHintDisplayFlags.HideByLookupItemChange -> HintManager.HIDE_BY_LOOKUP_ITEM_CHANGE
          BeHintDisplayFlags.HideByTextChange -> HintManager.HIDE_BY_TEXT_CHANGE
          BeHintDisplayFlags.HideByOtherHint -> HintManager.HIDE_BY_OTHER_HINT
          BeHintDisplayFlags.HideByScrolling -> HintManager.HIDE_BY_SCROLLING
          BeHintDisplayFlags.HideIfOutOfEditor -> HintManager.HIDE_IF_OUT_OF_EDITOR
          BeHintDisplayFlags.UpdateByScrolling -> HintManager.UPDATE_BY_SCROLLING
          BeHintDisplayFlags.HideByMouseover -> HintManager.HIDE_BY_MOUSEOVER
          BeHintDisplayFlags.DontConsumeEscape -> HintManager.DONT_CONSUME_ESCAPE
          BeHintDisplayFlags.HideByCaretMove -> HintManager.HIDE_BY_CARET_MOVE
        }
      }
      return result
    }

    // Splits the packed tables into length-prefixed chunks and removes their XOR mask
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(10)
      var count = 0
      for ((packed, seed) in listOf("" to 86, "" to 98)) {
        var start = 0
        // The first chunk of each table has a fixed length of 6.
        var length = 6
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            // Each character is XORed with the table's seed combined with the mask entry at its
            // position modulo 7.
            chars[i] = (chars[i].code xor (seed xor CHUNK_MASK[i % 7])).toChar()
          }
          // Results from both tables go into one array in order, so an index selects a string
          // across both tables.
          result[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) {
            break
          }
          // Each later chunk's length is the code of the character just before it, which is then
          // skipped.
          length = packed[start].code
          start++
        }
      }
      return result
    }

    // Decodes an entry of the string table once and caches the result
    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits form the index, and it must fall within the table's 10 slots.
      val index = (selector xor salt xor 0xffffb558.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // Both keys are a byte of seed xor salt minus the substitution for the first character,
      // wrapped into 0..255.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each use, a key is rotated right by 3
      // within a byte and mixed with the decoded character, so each character depends on earlier
      // ones of the same parity.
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
      val decoded = String(chars).intern()
      // Stored so later calls with the same index return at the cache check.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
