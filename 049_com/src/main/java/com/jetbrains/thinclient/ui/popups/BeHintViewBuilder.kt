/*
 * Builds and shows a Swing hint for a protocol-model hint, placing it according to the kind of
 * position context the model carries. Construction resolves the content view for the given
 * lifetime, turns the display flags into an integer bitmask, stores the timeout, and hides the
 * content's action buttons. show() waits for the focused data context, then picks a gutter,
 * editor, point or fallback placement based on the context type; all of them go through
 * HintManagerImpl with the same flags and timeout. The optional hidden callback is attached either
 * as the HintManagerImpl hide callback or as a one-shot HintListener, and several branches behave
 * differently when ThinClientPopupsHost.guardState() returns non-null.
 */
package com.jetbrains.thinclient.ui.popups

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
import com.intellij.util.application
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

class BeHintViewBuilder(private val beHint: BeHint, private val lifetime: Lifetime) {
  /**
   * The content view is created once here and reused by every show path, so the same component is
   * handed to HintManagerImpl on each call to show().
   */
  private val hintComponent = beHint.content.getView(lifetime)

  /**
   * Bitmask built by decodeFlags and passed to HintManagerImpl without change.
   */
  private var flags = 0
  private var timeout = 0
  /**
   * When null, nothing is invoked when the hint hides.
   */
  private var onHintHiddenCallback: (() -> Unit)? = null

  /**
   * Property initializers and init blocks run in declaration order, so hintComponent already
   * exists when hideAllActionButtons walks it.
   */
  init {
    applySettings(beHint.settings)
    hideAllActionButtons(hintComponent)
  }

  /**
   * Settings are read only once, at construction, so later changes to beHint.settings do not reach
   * an already built hint.
   */
  private fun applySettings(settings: BeHintSettings) = apply {
    flags = decodeFlags(settings.displayFlags)
    timeout = settings.timeout
  }

  /**
   * Maps TOP to 1, BOTTOM to 2, LEFT to 3 and RIGHT to 4. A null position, or a non-null
   * guardState(), falls to the else branch and yields 1.
   */
  private fun decodePosition(position: BePosition?): Short {
    return when (position.takeUnless { ThinClientPopupsHost.guardState() != null }) {
      BePosition.TOP -> 1
      BePosition.BOTTOM -> 2
      BePosition.RIGHT -> 4
      BePosition.LEFT -> 3
      else -> 1
    }.toShort()
  }

  /**
   * Returns the builder so the call can be chained before show(). The field is read when a
   * lightweight hint is prepared and again when a HintManagerImpl hint hides.
   */
  fun setOnHintHiddenCallback(onHintHidden: () -> Unit) = apply {
    onHintHiddenCallback = onHintHidden
  }

  fun show() {
    // Placement waits for the asynchronously resolved focus data context, and the position context
    // is read only at that moment. A null context value goes to the default location.
    DataManager.getInstance().dataContextFromFocusAsync.onSuccess { dataContext ->
      val host = ThinClientPopupsHost.guardState()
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
          val component = ConverterStorage.getInstance(ClientSessionsUtil.getCurrentSession(application))
            .tryGetComponentByDataId(context.componentId)
          // Selected-item bounds are looked up only when guardState() is null and the component
          // was found; otherwise the hint falls back to the default location.
          val bounds = if (host != null || component == null) null else component.tryGetSelectedItemBounds()
          if (host != null || bounds == null) {
            showHintInDefaultLocation()
          }
          else {
            // Anchors at the right edge and vertical middle of the selected item. For example,
            // bounds at (10, 20) with size 100x30 give the point (110, 35).
            val relativePoint = RelativePoint(bounds.component, Point(bounds.point.point.x + bounds.dimension.width,
                                                                      bounds.point.point.y + (bounds.dimension.height) / 2))
            showHint(relativePoint)
          }
        }
        is BePopupPositionComponentContext -> {
          // The project may be null here; it is passed to getPointFromContext unchanged.
          val project = CommonDataKeys.PROJECT.getData(dataContext)
          val point = BeContextProvider.getPointFromContext(project, context, null)
          if (host != null || point == null) {
            showHintInDefaultLocation()
          }
          else {
            showHint(point)
          }
        }
        is BePopupPositionScreenPointContext -> {
          // Screen coordinates are wrapped without a component, so no further lookup is needed.
          val relativePoint = RelativePoint(Point(context.x, context.y))
          showHint(relativePoint)
        }
        else -> showHintInDefaultLocation()
      }
    }
  }

  /**
   * Places the hint 50 px from the left and 50 px above the bottom of the focused window; a window
   * 600 px tall gives (50, 550). With no focused window, the hidden callback runs at once, since
   * no hint will hide later, and an error is logged.
   */
  private fun showHintInDefaultLocation() {
    val host = ThinClientPopupsHost.guardState()
    val frame = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow
    if (frame != null) {
      val relativePoint = RelativePoint(frame, Point(50, frame.height - 50))
      showHint(relativePoint)
      // With a non-null guardState(), execution continues past a shown hint and also reaches the
      // error log.
      if (host == null) {
        return
      }
    }
    if (host == null && onHintHiddenCallback != null) {
      onHintHiddenCallback?.invoke()
    }
    logger.error(decodeString(413622107, -413613335, 413604382))
  }

  private fun showHint(relativePoint: RelativePoint) {
    // The callback field is read inside the hide lambda, so it is the value current when the hint
    // hides, not when it was shown.
    HintManagerImpl.getInstanceImpl().showHint(hintComponent, relativePoint, flags, timeout) {
      val host = ThinClientPopupsHost.guardState()
      val callback = onHintHiddenCallback
      if (host == null && callback != null) {
        callback()
      }
    }
  }

  private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
    val hint = prepareLightweightHint()
    // The HintHint starts at an empty Point; the line number and horizontal offset passed to
    // showGutterHint drive the placement.
    val hintHint = HintHint(editor, Point()).updateBackground(hintComponent)
    HintManagerImpl.getInstanceImpl().showGutterHint(hint, editor, lineNumber, horizontalOffset, flags, timeout, false, hintHint)
  }

  private fun showEditorHint(editor: Editor, position: Short) {
    val hint = prepareLightweightHint()
    // The position is computed from the caret's logical position, so the hint follows the caret
    // rather than the mouse.
    val hintPosition = HintManagerImpl.getHintPosition(hint, editor, editor.caretModel.logicalPosition, position)
    val hintHint = HintManagerImpl.createHintHint(editor, hintPosition, hint, position).setShowImmediately(true)
    val updatedHintHint = hintHint.updateBackground(hintComponent)
    HintManagerImpl.getInstanceImpl().showEditorHint(hint, editor, hintPosition, flags, timeout, false, updatedHintHint)
  }

  private fun prepareLightweightHint(): LightweightHint {
    val host = ThinClientPopupsHost.guardState()
    val hint = LightweightHint(hintComponent)
    // When the model's onHidden fires, the hint is hidden; adviseOnce reacts only to the first
    // firing within the lifetime.
    beHint.onHidden.adviseOnce(lifetime) { hint.hide() }
    val callback = onHintHiddenCallback
    return if (host != null || callback == null) {
      hint
    }
    else {
      hint.addHintListener(object : HintListener {
        override fun hintHidden(event: EventObject) {
          // The listener removes itself before running the callback, so the callback runs at most
          // once per hint even if hintHidden is raised again.
          hint.removeHintListener(this)
          callback()
        }
      })
      hint
    }
  }

  /**
   * If the pane is itself a HintLabel, its background becomes the text background. Otherwise the
   * first nested HintLabel is found and its background is copied to every ancestor up to the pane.
   * With no label found, the border color is set and the information color is used as text
   * background.
   */
  private infix fun HintHint.updateBackground(pane: JComponent): HintHint {
    val host = ThinClientPopupsHost.guardState()
    val hintLabel = (
      if (host != null)
        pane as HintUtil.HintLabel
      else if (pane is HintUtil.HintLabel) {
        setTextBg(pane.background)
        return this
      }
      else
        UIUtil.findComponentOfType(pane, HintUtil.HintLabel::class.java))
    if (host == null && hintLabel != null) {
      // Propagate the label background up to the hint's root component
      var container: Container = hintLabel
      // The walk assumes the pane is an ancestor of the label, which holds because the label was
      // found inside the pane; it stops when it reaches the pane.
      while (true) {
        container = container.parent
        container.background = hintLabel.background
        if (container == pane) {
          setTextBg(pane.background)
          return this
        }
      }
    }
    else if (host == null) {
      setBorderColor(HintUtil.getHintBorderColor())
    }
    // Reached when no HintLabel was found, or when guardState() is non-null after the cast.
    setTextBg(HintUtil.getInformationColor())
    return this
  }

  private fun hideAllActionButtons(pane: JComponent) {
    val host = ThinClientPopupsHost.guardState()
    // Buttons are both disabled and hidden, so they neither react nor take space. With a non-null
    // guardState(), only the first one found is changed.
    for (actionButton in UIUtil.findComponentsOfType(pane, ActionButton::class.java)) {
      actionButton.setEnabled(false)
      actionButton.setVisible(false)
      if (host != null) {
        break
      }
    }
  }

  companion object {
    // Per-character masks applied while unpacking the encoded string pools
    private val POOL_MASK = intArrayOf(19, 113, 5, 36, 58, 19, 45)

    // Seed substitution table used when decoding a pooled string
    private val STRING_KEY_TABLE = intArrayOf(
      38, 190, 176, 158, 247, 92, 157, 248, 99, 240,
      239, 154, 148, 223, 118, 236, 90, 156, 49, 165,
      109, 196, 47, 40, 164, 108, 170, 121, 216, 193,
      112, 27, 123, 132, 146, 133, 64, 63, 52, 79,
      139, 230, 12, 0, 85, 31, 144, 210, 242, 241,
      155, 61, 117, 219, 204, 86, 217, 26, 201, 126,
      195, 211, 45, 127, 179, 251, 169, 225, 59, 5,
      67, 87, 76, 221, 78, 16, 175, 226, 13, 6,
      95, 192, 229, 213, 151, 101, 74, 199, 162, 111,
      43, 177, 220, 120, 252, 159, 171, 56, 116, 48,
      50, 173, 185, 237, 23, 130, 184, 20, 125, 107,
      234, 218, 10, 205, 209, 54, 188, 17, 37, 119,
      1, 161, 105, 24, 212, 42, 83, 35, 131, 58,
      96, 167, 46, 33, 62, 214, 57, 244, 25, 66,
      103, 102, 72, 191, 129, 7, 15, 113, 150, 114,
      194, 232, 8, 153, 227, 14, 53, 135, 203, 115,
      80, 36, 180, 231, 235, 253, 215, 91, 166, 32,
      65, 60, 255, 183, 22, 110, 21, 94, 98, 134,
      93, 70, 141, 128, 250, 81, 51, 246, 88, 77,
      143, 28, 160, 206, 106, 104, 19, 249, 182, 140,
      84, 138, 147, 41, 245, 202, 3, 174, 145, 82,
      152, 137, 2, 100, 149, 243, 68, 30, 29, 168,
      228, 254, 181, 178, 71, 224, 208, 187, 163, 200,
      124, 89, 39, 4, 136, 18, 11, 189, 69, 73,
      222, 122, 44, 55, 197, 172, 186, 9, 238, 75,
      97, 34, 207, 233, 198, 142
    )

    private val encodedStrings: Array<String> = unpackStrings()
    /**
     * Cache indexed like encodedStrings; its ten slots match the ArrayList capacity in
     * unpackStrings, so indexes must stay below 10.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    private val logger = Logger.getInstance(BeHintViewBuilder::class.java)

    /**
     * ORs one distinct bit per flag. For example, {HideByEscape, HideByTextChange} gives 1 or 8 =
     * 9, and an empty set gives 0. A non-null guardState() returns 0 on the first iteration.
     */
    fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int {
      val host = ThinClientPopupsHost.guardState()
      var result = 0
      for (flag in flagsEnum) {
        if (host != null) {
          return result
        }
        result = result or when (flag) {
          BeHintDisplayFlags.HideByEscape -> 1
          BeHintDisplayFlags.HideByAnyKey -> 2
          BeHintDisplayFlags.HideByLookupItemChange -> 4
          BeHintDisplayFlags.HideByTextChange -> 8
          BeHintDisplayFlags.HideByOtherHint -> 16
          BeHintDisplayFlags.HideByScrolling -> 32
          BeHintDisplayFlags.HideIfOutOfEditor -> 64
          BeHintDisplayFlags.UpdateByScrolling -> 128
          BeHintDisplayFlags.HideByMouseover -> 256
          BeHintDisplayFlags.DontConsumeEscape -> 512
          BeHintDisplayFlags.HideByCaretMove -> 1024
        }
      }
      return result
    }

    // Each pool starts with a 6-char entry; every further entry is prefixed by its length char
    private fun unpackStrings(): Array<String> {
      val strings = ArrayList<String>(10)
      // Each pool has its own XOR key, which is combined with the mask per character.
      for ((pool, key) in listOf("" to 57, "" to 98)) {
        var start = 0
        var length = 6
        while (true) {
          val chars = pool.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            // The mask index restarts at 0 for each entry, because i counts within the entry.
            chars[i] = (chars[i].code xor (key xor POOL_MASK[i % 7])).toChar()
          }
          strings.add(String(chars).intern())
          start += length
          if (start >= pool.length) {
            break
          }
          // The prefix char's code is used as the length of the next entry, and start then skips
          // past that prefix.
          length = pool[start].code
          start++
        }
      }
      return strings.toTypedArray()
    }

    private fun decodeString(selector: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the three-way XOR with the constant form the index, and the result
      // must fall within the unpacked array.
      val index = (selector xor seed xor 0x4546) and 0xffff
      // A cached result is returned as is, so each entry is decoded only once.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index].toCharArray()
      // The first encoded char, masked to a byte, selects a shift from the table.
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even and odd positions use separate running keys, taken from the low and high bytes of key
      // xor seed, each reduced by the shift and wrapped into 0..255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is mixed with the decoded char, so each
          // char depends on all earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
