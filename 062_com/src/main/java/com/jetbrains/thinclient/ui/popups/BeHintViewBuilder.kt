/*
 * Builds and shows an IDE hint for one BeHint model, bound to a lifetime. The constructor turns
 * the hint's content into a Swing view, converts its display flags and timeout into HintManager
 * values, and disables and hides every ActionButton inside that view. show() asks for the focused
 * data context asynchronously, then picks a placement from the hint's position context: an editor
 * gutter line, the editor caret, the selected item of a tree or table, a component point, a screen
 * point, or a fallback near the focused window's lower-left corner. A hidden callback set before
 * show() runs when the hint closes, or at once when no window can host it.
 */
package com.jetbrains.thinclient.ui.popups

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.ui.HintHint
import com.intellij.ui.HintListener
import com.intellij.ui.LightweightHint
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.getApplication
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.rd.ide.model.BeHint
import com.jetbrains.rd.ide.model.BeHintDisplayFlags
import com.jetbrains.rd.ide.model.BeHintSettings
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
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

import java.awt.Container
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.util.EnumSet
import java.util.EventObject

import javax.swing.JComponent

/**
 * Each instance wraps one BeHint; the lifetime bounds both the view built from its content and the
 * subscription to the model's onHidden signal.
 */
class BeHintViewBuilder(
  private val beHint: BeHint,
  private val lifetime: Lifetime
){
  companion object {
    // Keys of the packed string table and of the per-entry string decoding
    private val CHUNK_KEYS = intArrayOf(61, 121, 111, 46, 96, 80, 83)
    private val SHIFT_TABLE = intArrayOf(
      146, 186, 16, 180, 7, 48, 187, 175, 202, 104, 64, 47, 241, 185, 153, 150,
      144, 12, 168, 226, 242, 45, 183, 200, 131, 79, 73, 53, 239, 132, 29, 173,
      55, 238, 145, 42, 147, 62, 93, 21, 232, 43, 22, 148, 28, 127, 176, 14,
      52, 33, 103, 123, 110, 223, 46, 253, 166, 100, 217, 229, 27, 156, 95, 57,
      204, 80, 76, 56, 1, 194, 124, 224, 128, 203, 219, 11, 85, 133, 141, 160,
      249, 235, 111, 36, 82, 234, 126, 17, 87, 233, 105, 159, 137, 252, 119, 221,
      117, 66, 86, 97, 0, 41, 134, 227, 155, 244, 10, 243, 190, 236, 59, 5,
      99, 102, 35, 60, 81, 205, 247, 44, 77, 169, 174, 213, 177, 40, 101, 184,
      72, 71, 113, 15, 61, 107, 201, 178, 208, 254, 179, 240, 198, 189, 32, 170,
      207, 161, 116, 216, 24, 248, 125, 191, 152, 34, 222, 245, 23, 120, 251, 96,
      106, 94, 218, 230, 2, 212, 75, 6, 246, 49, 122, 206, 209, 19, 199, 54,
      182, 90, 31, 70, 135, 214, 112, 115, 121, 38, 51, 154, 138, 181, 18, 255,
      109, 143, 149, 63, 108, 163, 92, 162, 91, 25, 83, 197, 84, 26, 74, 165,
      78, 195, 30, 37, 220, 139, 172, 118, 237, 171, 136, 157, 158, 193, 225, 68,
      50, 67, 58, 188, 88, 39, 211, 196, 142, 69, 114, 192, 89, 250, 164, 98,
      215, 65, 8, 13, 210, 4, 228, 167, 231, 3, 130, 9, 151, 20, 140, 129
    )
    /**
     * encryptedStrings is filled slot by slot by the init block, one slot per chunk;
     * decryptedStrings caches decryptString results at the same index, so each entry is decoded at
     * most once.
     */
    private val encryptedStrings = arrayOfNulls<String>(10)
    private val decryptedStrings = arrayOfNulls<String>(10)

    // Unpacks the length-prefixed string table, first part with key 88, second part with key 108
    init {
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 6
      var offset = -1
      var chunkKey = 88
      var lastPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The key for each character cycles through CHUNK_KEYS every seven positions, each
          // combined with the key of the current part.
          chars[j] = (chars[j].code xor (chunkKey xor CHUNK_KEYS[j % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < packedLength) {
          // The character right after a chunk gives the length of the next chunk; the offset++ at
          // the top of the loop then steps past that length character.
          chunkLength = packed[offset].code
          continue
        }
        // Once the first part is used up, the loop restarts on the second part; it stops only
        // after the second part is also used up.
        if (lastPart) break
        packed = ""
        packedLength = packed.length
        chunkLength = 6
        offset = -1
        chunkKey = 108
        lastPart = true
      }
    }

    private val logger = Logger.getInstance(BeHintViewBuilder::class.java)

    /**
     * ORs together the HintManager bit for each flag in the set; an empty set gives 0. For
     * example, {HideByEscape, HideByAnyKey} gives HIDE_BY_ESCAPE or HIDE_BY_ANY_KEY.
     */
    fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int {
      var flags = 0

      for (flagEnum in flagsEnum) {
        flags = when (flagEnum) {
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
        } or flags
      }

      return flags
    }

    // Decodes one entry of the string table, caching the result
    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // The index comes from selector, salt and a constant, masked to 16 bits; it must fall inside
      // the 10-slot tables or the array access throws.
      val index = (selector xor salt xor 0x23b7) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first stored character picks a shift from SHIFT_TABLE. The low and
        // high bytes of seed xor salt, minus that shift and wrapped into 0..255, become the
        // starting keys for even and odd positions.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each use, the key is rotated right by 3 within 8 bits and mixed with the
            // decoded character, so each character depends on the earlier ones of the same parity.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

  }

  /**
   * The view is created once and tied to the lifetime; every show path passes this same component
   * to HintManagerImpl.
   */
  private val hintComponent = beHint.content.getView(lifetime)
  /**
   * flags and timeout are written only by applySettings during construction.
   */
  private var flags: Int = 0
  private var timeout: Int = 0
  private var onHintHiddenCallback: (() -> Unit)? = null

  /**
   * This block uses hintComponent, so that property has to stay declared above it; Kotlin runs
   * initializers in declaration order.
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
   * A null or any unlisted position falls back to ABOVE.
   */
  private fun decodePosition(pos: BePosition?): Short = when (pos) {
    BePosition.TOP -> HintManager.ABOVE
    BePosition.BOTTOM -> HintManager.UNDER
    BePosition.RIGHT -> HintManager.RIGHT
    BePosition.LEFT -> HintManager.LEFT
    else -> HintManager.ABOVE
  }

  /**
   * The callback is read only when the hint is actually shown inside show()'s async handler, not
   * at this call, so it must be set before that point.
   */
  fun setOnHintHiddenCallback(onHintHidden: () -> Unit): BeHintViewBuilder {
    onHintHiddenCallback = onHintHidden
    return this
  }

  fun show() {
    // The position context is read inside the async handler, so the value seen is the one current
    // when the data context arrives; no value leads to the default location.
    DataManager.getInstance().dataContextFromFocusAsync.onSuccess { dataContext ->
      when (val context = beHint.context.valueOrNull) {
        is BePopupPositionEditorGutterContext -> {
          val editor = context.editorId.toEditor()
          showGutterHint(editor, context.line, context.horizontalOffset, decodePosition(context.position))
        }
        is BePopupPositionEditorContext -> {
          val editor = context.editorId.toEditor()
          showEditorHint(editor, decodePosition(context.position))
        }
        is BePopupPositionTreeOrTableSelectedItemContext -> {
          // The component is looked up through the converter storage of the current client
          // session. The point is the right edge and vertical middle of the selected item: bounds
          // at (10, 20) sized 100x30 give (110, 35).
          val client = ClientSessionsUtil.getCurrentSession(getApplication())
          val converterStorage = ConverterStorage.getInstance(client)
          val component = converterStorage.tryGetComponentByDataId(context.componentId)
          val selectedItemBound = component?.tryGetSelectedItemBounds()
          if (selectedItemBound != null) {
            val point = Point(
              selectedItemBound.point.point.x + selectedItemBound.dimension.width,
              selectedItemBound.point.point.y + selectedItemBound.dimension.height / 2
            )
            showHint(RelativePoint(selectedItemBound.component, point))
          } else {
            showHintInDefaultLocation()
          }
        }
        is BePopupPositionComponentContext -> {
          // The project from the focus data context may be null and is passed on as is.
          val project = dataContext.getData(CommonDataKeys.PROJECT)
          val point = BeContextProvider.getPointFromContext(project, context, null)

          if (point != null) {
            showHint(point)
          } else {
            showHintInDefaultLocation()
          }
        }
        is BePopupPositionScreenPointContext -> {
          // Screen coordinates are wrapped in a RelativePoint that has no component.
          showHint(RelativePoint(Point(context.x, context.y)))
        }
        else -> showHintInDefaultLocation()
      }
    }
  }

  /**
   * The fallback point is 50 px right of the window's left edge and 50 px above its bottom. For
   * example, a window 800 px high gives (50, 750).
   */
  private fun showHintInDefaultLocation() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow?.let { window ->
      val relativePoint = RelativePoint(window, Point(50, window.height - 50))
      showHint(relativePoint)
      return
    }
    // No focused window means no hint is shown, so the hidden callback runs right away and an
    // error is logged.
    onHintHiddenCallback?.invoke()
    logger.error(decryptString(-920635680 - -12310, 920635680 + 4722, 3967629149506L.toInt()))
  }

  /**
   * For non-editor placements, the hidden callback is handed to HintManagerImpl as the action to
   * run on hide.
   */
  private fun showHint(point: RelativePoint) = HintManagerImpl.getInstanceImpl().showHint(hintComponent, point, flags, timeout) {
    onHintHiddenCallback?.invoke()
  }

  private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
    // The hint is prepared first, so the onHidden subscription and the hide listener exist before
    // it is displayed.
    val hint = prepareLightweightHint()
    val updatedHint = updateBackground(HintHint(editor, Point()), hintComponent)
    HintManagerImpl.getInstanceImpl().showGutterHint(
      hint, editor, lineNumber, horizontalOffset, flags, timeout, false, updatedHint
    )
  }
  private fun showEditorHint(editor: Editor, position: Short) {
    val hint = prepareLightweightHint()
    // The position is worked out from the caret's logical position and the requested side, and the
    // hint is marked to appear immediately.
    val hintPosition = HintManagerImpl.getHintPosition(hint, editor, editor.caretModel.logicalPosition, position)
    val hintHint = HintManagerImpl.createHintHint(editor, hintPosition, hint, position).setShowImmediately(true)
    val updatedHint = updateBackground(hintHint, hintComponent)
    HintManagerImpl.getInstanceImpl().showEditorHint(hint, editor, hintPosition, flags, timeout, false, updatedHint)
  }

  private fun prepareLightweightHint(): LightweightHint {
    val hint = LightweightHint(hintComponent)
    // A hide signal from the model closes this hint once, and only while the lifetime is alive.
    beHint.onHidden.adviseOnce(lifetime) {
      hint.hide()
    }
    // Without a callback, no listener is attached. Otherwise the listener removes itself on the
    // first hide event, so the callback runs once per hint.
    val onHide = onHintHiddenCallback ?: return hint
    hint.addHintListener(object : HintListener {
      override fun hintHidden(eventObject: EventObject?) {
        hint.removeHintListener(this)
        onHide.invoke()
      }
    })
    return hint
  }

  // Copies the hint label's background up to the root component and uses it as the text background
  private fun updateBackground(hintHint: HintHint, component: JComponent): HintHint {
    // The label is either the component itself or the first HintLabel found inside it.
    val hintLabel = when (component) {
      is HintUtil.HintLabel -> component
      else -> UIUtil.findComponentOfType(component, HintUtil.HintLabel::class.java)
    }
    if (hintLabel != null) {
      var current: Container = hintLabel
      // Walks up from the label to the root component, giving each ancestor the label's
      // background, so the root ends up with the label's color, which then becomes the text
      // background. If the label is the component itself, the loop does nothing.
      while (current != component) {
        current = current.parent
        current.background = hintLabel.background
      }
      hintHint.setTextBg(component.background)
    } else {
      // Without a label, the default hint border and information colors are used.
      hintHint.setBorderColor(HintUtil.getHintBorderColor())
      hintHint.setTextBg(HintUtil.getInformationColor())
    }

    return hintHint
  }

  private fun hideAllActionButtons(component: JComponent) {
    // Every ActionButton in the view is both disabled and made invisible, so none can be seen or
    // clicked in the hint.
    val buttons = UIUtil.findComponentsOfType(component, ActionButton::class.java)
    buttons.forEach {
      it.isEnabled = false
      it.isVisible = false
    }
  }
}
