/*
 * Turns a BeHint description into a Swing hint shown through HintManagerImpl. The constructor
 * builds the content view within the given lifetime, turns the settings into hint-manager flags
 * and a timeout, and hides the content's action buttons. show() waits for the focused data context
 * and then places the hint from the hint's context: an editor gutter line, the editor caret, a
 * selected tree or table item, a component, a screen point, or a panel found by id. When none
 * applies, it uses the lower left of the focused window. The optional hidden callback reports
 * closure and should be set before show() so every placement path sees it.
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

/**
 * The lifetime bounds both the content view and the subscription to beHint.onHidden; nothing in
 * this class terminates it.
 */
class BeHintViewBuilder(
  private val beHint: BeHint,
  private val lifetime: Lifetime
) {
  /**
   * Built once in init and shared by every show path, including each new LightweightHint wrapper.
   */
  private val hintComponent: JComponent
  /**
   * Bitwise OR of HintManagerImpl constants produced by decodeFlags; 0 when the settings carry no
   * display flags.
   */
  private var flags = 0
  /**
   * Copied unchanged from BeHintSettings.timeout and passed to every HintManagerImpl show call.
   */
  private var timeout = 0
  /**
   * Runs when a shown hint closes, or at once when the default placement finds no focused window;
   * null means nobody is notified.
   */
  private var onHintHiddenCallback: (() -> Unit)? = null

  /**
   * The order matters: the view must exist before hideAllActionButtons scans it, and flags and
   * timeout must be filled before any show path reads them.
   */
  init {
    hintComponent = beHint.content.getView(lifetime)
    applySettings(beHint.settings)
    hideAllActionButtons(hintComponent)
  }

  private fun applySettings(settings: BeHintSettings): BeHintViewBuilder {
    flags = decodeFlags(settings.displayFlags)
    timeout = settings.timeout
    return this
  }

  /**
   * Maps the requested side to a HintManager constant, for example BOTTOM to UNDER; null or any
   * other value falls back to ABOVE.
   */
  private fun decodePosition(pos: BePosition?): Short = when (pos) {
    BePosition.TOP -> HintManager.ABOVE
    BePosition.BOTTOM -> HintManager.UNDER
    BePosition.LEFT -> HintManager.LEFT
    BePosition.RIGHT -> HintManager.RIGHT
    else -> HintManager.ABOVE
  }

  /**
   * Returns this so it can be chained before show().
   */
  fun setOnHintHiddenCallback(onHintHidden: () -> Unit): BeHintViewBuilder {
    onHintHiddenCallback = onHintHidden
    return this
  }

  /**
   * The data context is resolved asynchronously, so the hint appears inside the success handler,
   * after show() returns. If the future fails, nothing is shown and the callback never runs. The
   * context is read once via valueOrNull, and a null value takes the default location.
   */
  fun show() {
    val dataContextFuture = DataManager.getInstance().dataContextFromFocusAsync
    dataContextFuture.onSuccess { dataContext ->
      when (val context = beHint.context.valueOrNull) {
        is BePopupPositionEditorGutterContext -> {
          // The hint is placed beside the given gutter line and shifted by horizontalOffset.
          val editor = toEditor(context.editorId)
          showGutterHint(editor, context.line, context.horizontalOffset, decodePosition(context.position))
        }
        is BePopupPositionEditorContext -> {
          val editor = toEditor(context.editorId)
          showEditorHint(editor, decodePosition(context.position))
        }
        is BePopupPositionTreeOrTableSelectedItemContext -> {
          // The view for componentId is looked up in the current client session's converter
          // storage. A missing view, or a view with no selected item, falls back to the default
          // location.
          val session = ClientSessionsUtil.getCurrentSession(application)
          val converterStorage = ConverterStorage.getInstance(session)
          val view = converterStorage.tryGetComponentByDataId(context.componentId)
          if (view != null) {
            val bounds = view.tryGetSelectedItemBounds()
            if (bounds != null) {
              // The anchor is the selected item's right edge at its vertical middle. For example,
              // bounds at (10, 20) with size 100x30 give the point (110, 35).
              val p = java.awt.Point(bounds.point.point.x + bounds.dimension.width, bounds.point.point.y + bounds.dimension.height / 2)
              showHint(RelativePoint(bounds.component, p))
            } else {
              showHintInDefaultLocation()
            }
          } else {
            showHintInDefaultLocation()
          }
        }
        is BePopupPositionComponentContext -> {
          // The project comes from the focused data context. BeContextProvider may return no
          // point, and then the default location is used.
          val project = CommonDataKeys.PROJECT.getData(dataContext!!)
          val point = BeContextProvider.getPointFromContext(project, context, null)
          if (point != null) {
            showHint(point)
          } else {
            showHintInDefaultLocation()
          }
        }
        is BePopupPositionScreenPointContext -> {
          // The point is built without a component, so x and y are used as screen coordinates.
          val point = RelativePoint(Point(context.x, context.y))
          showHint(point)
        }
        is BePopupPositionDirectTransferContext -> {
          // If no Lux component has this id, or it has no panel, the handler returns silently: no
          // hint is shown and the hidden callback is not called.
          val panel = LuxClientService.getInstance().getComponentById(context.luxId)?.panel ?: return@onSuccess
          val relativePoint = RelativePoint(panel, Point(context.x, context.y))
          showHint(relativePoint)
        }
        else -> showHintInDefaultLocation()
      }
    }
  }

  private fun showHintInDefaultLocation() {
    // The anchor is 50 px from the left edge and 50 px above the bottom of the focused window, so
    // a window 600 px high gives (50, 550). With no focused window nothing is shown, the callback
    // fires immediately so the caller is not left waiting, and an error is logged.
    val focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow
    if (focusedWindow != null) {
      showHint(RelativePoint(focusedWindow, Point(50, focusedWindow.height - 50)))
      return
    }
    onHintHiddenCallback?.invoke()
    logger.error(decodeString(-1374793230 + -(-5685).toChar().code, -1374924300 - -(-9430).toChar().code, 83461179373238L.toInt()))
  }

  private fun showHint(point: RelativePoint) {
    // HintManagerImpl calls this lambda when the hint hides. The field is read at that moment, so
    // whichever callback is set then is the one that runs.
    HintManagerImpl.getInstanceImpl().showHint(hintComponent, point, flags, timeout) {
      onHintHiddenCallback?.invoke()
    }
  }

  private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
    val hint: LightweightHint = prepareLightweightHint()
    // The HintHint at the origin only carries the editor and the background settings. The real
    // placement comes from lineNumber and horizontalOffset.
    val hintHint = HintHint(editor, java.awt.Point()).updateBackground(hintComponent)
    HintManagerImpl.getInstanceImpl().showGutterHint(hint, editor, lineNumber, horizontalOffset, flags, timeout, false, hintHint)
  }

  private fun showEditorHint(editor: Editor, position: Short) {
    val hint = prepareLightweightHint()
    // The position is computed from the caret's logical position on the requested side. The
    // HintHint is then forced to show immediately and given a background that matches the content.
    val where = HintManagerImpl.getHintPosition(hint, editor, editor.getCaretModel().getLogicalPosition(), position)
    var hintHint = HintManagerImpl.createHintHint(editor, where, hint, position)
    hintHint = hintHint.setShowImmediately(true)
    hintHint = hintHint.updateBackground(hintComponent)
    HintManagerImpl.getInstanceImpl().showEditorHint(hint, editor, where, flags, timeout, false, hintHint)
  }

  /**
   * Wraps the shared content in a new LightweightHint and subscribes once, within the lifetime, to
   * beHint.onHidden so a remote hide closes it. The callback is captured at this point, and when
   * it is null no listener is added. The listener removes itself before calling the callback, so
   * each hint reports closure only once.
   */
  private fun prepareLightweightHint(): LightweightHint {
    val hint = LightweightHint(hintComponent)
    beHint.onHidden.adviseOnce(lifetime) {
      run {
        hint.hide()
      }
    }
    val onHintHiddenCallback = onHintHiddenCallback ?: return hint
    hint.addHintListener(object : com.intellij.ui.HintListener {
      override fun hintHidden(event: EventObject) {
        hint.removeHintListener(this)
        onHintHiddenCallback()
      }
    })
    return hint
  }

  /**
   * Picks the hint colours. If the root is a HintLabel, its own background is used. If a HintLabel
   * is nested inside, every container from that label up to the root gets the label's background,
   * so the hint looks uniform. Without a HintLabel, the standard hint border and information
   * colours are used. The parent walk stops only when it reaches component.
   */
  private fun HintHint.updateBackground(component: JComponent): HintHint {
    if (component is HintUtil.HintLabel) {
      setTextBg(component.background)
    }
    else {
      // try to find HintLabel and set background color for all its parents
      val label = UIUtil.findComponentOfType(component, HintUtil.HintLabel::class.java)
      if (label != null) {
        var parent: Container = label
        do {
          parent = parent.getParent()
          parent.setBackground(label.getBackground())
        } while (parent != component)
        setTextBg(component.background)
      }
      else {
        setBorderColor(HintUtil.getHintBorderColor())
        setTextBg(HintUtil.getInformationColor())
      }
    }
    return this
  }

  /**
   * Disables and hides every ActionButton found inside the content, so the hint shows no clickable
   * toolbar actions.
   */
  private fun hideAllActionButtons(component: JComponent) {
    val actionButtons: List<ActionButton> = UIUtil.findComponentsOfType<ActionButton>(component, ActionButton::class.java)
    for (ab in actionButtons) {
      ab.setEnabled(false)
      ab.setVisible(false)
    }
  }

  companion object {
    // Per-chunk XOR keys of the packed string table
    private val chunkKeys = intArrayOf(33, 96, 22, 25, 63, 22, 56)

    // Key offsets selected by the first character of an encoded string
    private val substitutionTable = intArrayOf(
      128, 195, 225, 119, 75, 192, 185, 2, 154, 66,
      234, 231, 249, 143, 92, 57, 31, 161, 156, 95,
      197, 189, 34, 103, 38, 59, 24, 39, 101, 137,
      83, 175, 206, 41, 217, 166, 118, 35, 46, 12,
      205, 32, 81, 242, 132, 255, 216, 93, 0, 14,
      198, 134, 238, 172, 108, 186, 89, 100, 49, 114,
      109, 208, 9, 200, 169, 151, 140, 27, 61, 202,
      244, 37, 11, 16, 74, 223, 145, 91, 160, 40,
      122, 227, 115, 99, 246, 85, 45, 125, 248, 127,
      153, 152, 43, 138, 181, 21, 70, 116, 201, 10,
      71, 73, 183, 48, 219, 30, 19, 22, 33, 245,
      68, 173, 212, 170, 4, 129, 63, 50, 177, 120,
      222, 97, 164, 117, 163, 232, 47, 180, 165, 229,
      210, 209, 126, 254, 13, 56, 88, 60, 159, 220,
      146, 87, 26, 218, 62, 28, 167, 105, 44, 1,
      130, 178, 8, 141, 55, 190, 203, 111, 113, 52,
      139, 51, 194, 187, 86, 188, 233, 25, 6, 213,
      112, 65, 20, 142, 252, 3, 23, 237, 179, 199,
      235, 211, 82, 135, 94, 18, 207, 247, 67, 90,
      174, 149, 110, 214, 136, 204, 184, 147, 196, 226,
      106, 77, 158, 193, 76, 84, 29, 243, 240, 224,
      168, 104, 150, 98, 176, 17, 155, 241, 250, 102,
      96, 157, 191, 239, 64, 7, 144, 58, 107, 171,
      131, 80, 53, 78, 230, 124, 133, 148, 236, 221,
      5, 72, 42, 215, 54, 251, 182, 162, 123, 253,
      36, 79, 228, 69, 121, 15
    )

    // Encoded string table and cache of already decoded entries
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Holds decoded entries at the same index as encodedStrings; each entry is computed on first
     * use and reused afterwards.
     */
    private val decodedStrings = arrayOfNulls<String>(10)

    private val logger = Logger.getInstance(BeHintViewBuilder::class.java)

    // Splits the packed data into length-prefixed chunks and removes the first XOR layer
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(10)
      var count = 0
      for ((data, key) in listOf("" to 94, "" to 103)) {
        var chunkLength = 6
        var start = 0
        while (true) {
          val chars = data.substring(start, start + chunkLength).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor chunkKeys[j % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          start += chunkLength
          if (start >= data.length) break
          chunkLength = data[start].code
          start++
        }
      }
      return result
    }

    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The index is derived from selector and key and masked to 16 bits; it must fall inside the
      // ten-entry tables.
      val index = (selector xor key xor 0xffff9e92.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val offset = substitutionTable[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        // Both running keys are kept in 0..255 by wrapping negative results after the offset is
        // subtracted.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The result is interned and cached, so repeated calls with the same index return the same
        // String instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Combines the HintManagerImpl constant of each flag in the set with bitwise OR, and an empty
     * set gives 0. For example, {HideByEscape, HideByAnyKey} yields HIDE_BY_ESCAPE |
     * HIDE_BY_ANY_KEY.
     */
    fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int {
      var flags = 0

      for (flag in flagsEnum) {
        // Translate BeHintDisplayFlags to HintManager flags
        val hintFlag: Int = when (flag) {
          BeHintDisplayFlags.HideByEscape -> HintManagerImpl.HIDE_BY_ESCAPE
          BeHintDisplayFlags.HideByAnyKey -> HintManagerImpl.HIDE_BY_ANY_KEY
          BeHintDisplayFlags.HideByLookupItemChange -> HintManagerImpl.HIDE_BY_LOOKUP_ITEM_CHANGE
          BeHintDisplayFlags.HideByTextChange -> HintManagerImpl.HIDE_BY_TEXT_CHANGE
          BeHintDisplayFlags.HideByOtherHint -> HintManagerImpl.HIDE_BY_OTHER_HINT
          BeHintDisplayFlags.HideByScrolling -> HintManagerImpl.HIDE_BY_SCROLLING
          BeHintDisplayFlags.HideIfOutOfEditor -> HintManagerImpl.HIDE_IF_OUT_OF_EDITOR
          BeHintDisplayFlags.UpdateByScrolling -> HintManagerImpl.UPDATE_BY_SCROLLING
          BeHintDisplayFlags.HideByMouseover -> HintManagerImpl.HIDE_BY_MOUSEOVER
          BeHintDisplayFlags.DontConsumeEscape -> HintManagerImpl.DONT_CONSUME_ESCAPE
          BeHintDisplayFlags.HideByCaretMove -> HintManagerImpl.HIDE_BY_CARET_MOVE
          // This branch only makes the when exhaustive over the nullable type, because an EnumSet
          // never yields null elements.
          null -> 0
        }
        flags = flags or hintFlag
      }

      return flags
    }
  }
}
