/*
 * Builds and shows a hint popup from a protocol hint model. The constructor turns the model's
 * settings into a hint-manager flag mask and timeout, builds the content view and disables and
 * hides every action button inside it. show() waits for the focused data context, then picks a
 * placement from the model's position context (editor gutter, editor caret, selected tree or table
 * item, component, screen point), falling back to the focused window. The optional hidden callback
 * must be set before show(), since the editor and gutter paths copy it when they build their hint.
 * A companion object maps flags and lazily fills a string table read by the error log.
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
     * Built once, bound to the builder's lifetime, and shared by every show path and by the
     * background matching below.
     */
    private val hintComponent = beHint.content.getView(lifetime)
    /**
     * Bitmask of HintManager hide and update constants produced by decodeFlags; zero means none of
     * those conditions apply.
     */
    private var flags: Int = 0
    private var timeout: Int = 0
    private var onHintHiddenCallback: (() -> Unit)? = null

    init {
        applySettings(beHint.settings)

        // Runs after settings are applied, so any ActionButton anywhere in the content tree is
        // neither shown nor clickable in the hint.
        hideAllActionButtons(hintComponent)
    }

    /**
     * Returns this for chaining, although only the constructor calls it.
     */
    private fun applySettings(settings: BeHintSettings): BeHintViewBuilder {
        flags = decodeFlags(settings.displayFlags)
        timeout = settings.timeout
        return this
    }

    /**
     * A null position or any value not listed falls back to ABOVE.
     */
    private fun decodePosition(pos: BePosition?): Short = when (pos) {
        BePosition.TOP -> HintManager.ABOVE
        BePosition.BOTTOM -> HintManager.UNDER
        BePosition.LEFT -> HintManager.LEFT
        BePosition.RIGHT -> HintManager.RIGHT
        else -> HintManager.ABOVE
    }

    /**
     * Takes effect for hints shown afterwards; editor and gutter hints copy the callback when
     * show() builds them.
     */
    fun setOnHintHiddenCallback(onHintHidden: () -> Unit) : BeHintViewBuilder {
        onHintHiddenCallback = onHintHidden
        return this
    }

    /**
     * Placement is decided only once the focus data context resolves; a context with no value
     * takes the default location.
     */
    fun show() {
        DataManager.getInstance().dataContextFromFocusAsync.onSuccess { dataContext ->
            when(val beContext = beHint.context.valueOrNull) {
                is BePopupPositionEditorGutterContext -> {
                    val editor = beContext.editorId.toEditor()
                    showGutterHint(editor, beContext.line, beContext.horizontalOffset, decodePosition(beContext.position))
                }
                is BePopupPositionEditorContext -> {
                    val editor = beContext.editorId.toEditor()
                    showEditorHint(editor, decodePosition(beContext.position))
                }

                is BePopupPositionTreeOrTableSelectedItemContext -> {
                    // Resolves the target component by its data id through the current client
                    // session's converter storage; a missing component gives a null point.
                    val component = ConverterStorage.getInstance(ClientSessionsUtil.getCurrentSession(application))
                        .tryGetComponentByDataId(beContext.componentId)

                    // Anchors at the right edge, vertical middle of the selected item: bounds at
                    // (10, 20) sized 100x30 give the point (110, 35) relative to the item's
                    // component.
                    val point = component?.tryGetSelectedItemBounds()?.let {
                        RelativePoint(it.component, Point(it.point.point.x + it.dimension.width, it.point.point.y + it.dimension.height / 2))
                    }

                    if (point != null) {
                        showHint(point)
                    } else {
                        showHintInDefaultLocation()
                    }
                }

                is BePopupPositionComponentContext -> {
                    // The project may be absent from the data context; if no point can be derived
                    // the hint falls back to the default location.
                    val point = dataContext.let {
                        val project = CommonDataKeys.PROJECT.getData(it)
                        BeContextProvider.getPointFromContext(project, beContext, null)
                    }

                    if (point != null) {
                        showHint(point)
                    } else {
                        showHintInDefaultLocation()
                    }
                }

                is BePopupPositionScreenPointContext -> {
                    // A RelativePoint without a component treats x and y as screen coordinates.
                    showHint(RelativePoint(Point(beContext.x, beContext.y)))
                }

                else -> {
                    showHintInDefaultLocation()
                }
            }
        }
    }

    private fun showHintInDefaultLocation() {
        // Places the hint 50 pixels in from the left and 50 pixels above the bottom of the focused
        // window, e.g. (50, 550) for a 600-pixel-high window.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow?.let { currentWindow ->
            showHint(RelativePoint(currentWindow, Point(50, currentWindow.height - 50)))
        } ?: run {
            // With no focused window nothing is shown, so the callback is run at once to report
            // the hint as hidden, and an error is logged.
            onHintHiddenCallback?.invoke()
            logger.error(decodeString(1220392770+296, -1220383109, 119225217560016L.toInt()))
        }
    }

    private fun showHint(point: RelativePoint) {
        // The close lambda reads the callback field when the hint hides, so it sees the latest
        // value set on this builder.
        HintManagerImpl.getInstanceImpl().showHint(hintComponent, point, flags, timeout, { onHintHiddenCallback?.invoke() })
    }

    private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
        val hint = prepareLightweightHint()

        // The hint hint starts at the origin point; its colors are matched to the content before
        // the gutter hint is shown.
        val hintHint = HintHint(editor, Point()).updateBackground(hintComponent)
        HintManagerImpl.getInstanceImpl().showGutterHint(hint, editor, lineNumber, horizontalOffset, flags, timeout, false, hintHint)
    }

    private fun showEditorHint(editor: Editor, position: Short) {
        val hint = prepareLightweightHint()

        // Computes where the hint goes from the caret's logical position and the requested side,
        // then builds display options for that spot that skip the show delay.
        val hintPosition = HintManagerImpl.getHintPosition(hint, editor, editor.caretModel.logicalPosition, position)
        val hintHint = HintManagerImpl.createHintHint(editor, hintPosition, hint, position).setShowImmediately(true)
        hintHint.updateBackground(hintComponent)

        HintManagerImpl.getInstanceImpl().showEditorHint(hint, editor, hintPosition, flags, timeout, false, hintHint)
    }

    private fun prepareLightweightHint(): LightweightHint {
        // A new LightweightHint per call; the two editor paths and the listener below all act on
        // this instance.
        val lightWeightHint = LightweightHint(hintComponent)

        // Closes the hint the first time the model's onHidden signal fires; the subscription ends
        // with the builder's lifetime.
        beHint.onHidden.adviseOnce(lifetime) {
            lightWeightHint.hide()
        }

        // Copied into a local so the listener keeps the callback that was set when the hint was
        // built.
        val cb = onHintHiddenCallback
        val hintListener = if (cb != null) {
            object : HintListener {
                override fun hintHidden(event: EventObject) {
                    // The listener removes itself before calling back, so the callback runs once
                    // per hint.
                    lightWeightHint.removeHintListener(this)
                    cb.invoke()
                }
            }
        }
        else {
            null
        }

        hintListener?.let {
            lightWeightHint.addHintListener(it)
        }

        return lightWeightHint
    }

    /**
     * Guess background color from hint content.
     */
    private fun HintHint.updateBackground(component: JComponent): HintHint {
        // If the content itself is a hint label, its own background becomes the text background.
        if (component is HintUtil.HintLabel) {
            setTextBg(component.background)
            return this
        }
        val hintLabel = UIUtil.findComponentOfType(component, HintUtil.HintLabel::class.java)
        if (hintLabel != null) {
            // Walks from the nested label up to the content root, giving each ancestor the label's
            // background; the label was found inside component, so the walk ends at it.
            var componentIter: Container = hintLabel
            do {
                componentIter = componentIter.parent
                componentIter.background = hintLabel.background
            }
            while (componentIter != component)

            // component.background now equals the label's color, which becomes the text
            // background.
            setTextBg(component.background)

            return this
        }
        // Without any hint label, the standard hint border and information colors are used.
        return setBorderColor(HintUtil.getHintBorderColor())
            .setTextBg(HintUtil.getInformationColor())
    }

    private fun hideAllActionButtons(component: JComponent) {
        val actionButtons = UIUtil.findComponentsOfType(component, ActionButton::class.java)
        actionButtons.forEach {
            it.isEnabled = false
            it.isVisible = false
        }
    }

    companion object {
        /**
         * ORs together the HintManager constant for each set member; {HideByEscape, HideByAnyKey}
         * gives HIDE_BY_ESCAPE or HIDE_BY_ANY_KEY, and an empty set gives 0.
         */
        fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int {
            var result = 0
            for (flag in flagsEnum) {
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

        // Per-position keys used when splitting the encoded string table.
        private val chunkKeys = intArrayOf(37, 102, 83, 76, 66, 83, 107)

        // Key byte selected by the first character of an encoded string.
        private val stringKeys = intArrayOf(
            221, 177, 49, 77, 191, 160, 219, 200, 123, 168, 104, 70, 3, 107, 197, 8,
            210, 115, 209, 161, 239, 157, 188, 34, 89, 244, 35, 227, 57, 183, 182, 195,
            39, 234, 85, 111, 127, 131, 92, 101, 217, 140, 80, 253, 14, 114, 61, 178,
            113, 112, 40, 12, 116, 51, 63, 74, 192, 19, 156, 22, 155, 149, 162, 179,
            106, 141, 15, 255, 150, 16, 11, 72, 231, 13, 194, 48, 184, 230, 147, 60,
            220, 208, 247, 55, 78, 203, 17, 36, 7, 20, 98, 79, 4, 130, 122, 232,
            83, 173, 44, 143, 252, 108, 54, 64, 68, 52, 159, 236, 213, 207, 27, 139,
            103, 133, 95, 32, 109, 243, 29, 46, 170, 58, 152, 73, 167, 100, 174, 134,
            246, 137, 166, 193, 128, 226, 198, 190, 30, 66, 28, 237, 62, 138, 117, 245,
            241, 196, 225, 26, 88, 205, 110, 38, 93, 10, 215, 249, 146, 202, 175, 222,
            206, 254, 5, 99, 240, 201, 163, 181, 189, 144, 212, 124, 176, 86, 180, 154,
            71, 187, 129, 228, 211, 158, 148, 102, 238, 0, 172, 47, 75, 91, 235, 223,
            67, 24, 97, 125, 248, 233, 153, 218, 229, 37, 56, 132, 169, 251, 23, 69,
            9, 84, 186, 96, 6, 41, 119, 18, 42, 120, 204, 21, 214, 2, 59, 87,
            165, 151, 33, 126, 65, 45, 164, 94, 118, 121, 43, 50, 171, 242, 136, 1,
            76, 82, 90, 145, 53, 224, 31, 135, 105, 142, 216, 250, 25, 199, 81, 185
        )

        // Encoded string table; each entry is decoded on first use.
        private val encryptedStrings: Array<String?> = arrayOfNulls<String>(10).also {
            // Fills the ten-slot table in two passes: the first starts at slot 0 with seed 27, the
            // second continues at the returned index with seed 18.
            val next = readEncryptedStrings("", 27, it, 0)
            readEncryptedStrings("", 18, it, next)
        }

        /**
         * Per-slot cache of decoded strings, filled by decodeString on first request.
         */
        private val decodedStrings = arrayOfNulls<String>(10)

        private val logger = Logger.getInstance(BeHintViewBuilder::class.java)

        /**
         * Splits a length-prefixed blob into chunks, unmasks each chunk and stores it from [start] on.
         * Returns the index after the last stored entry.
         */
        private fun readEncryptedStrings(blob: String, seed: Int, target: Array<String?>, start: Int): Int {
            // The first chunk is always 6 characters; each later chunk is preceded by one
            // character whose code is that chunk's length.
            var index = start
            var chunkLength = 6
            var position = 0
            while (true) {
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each character is XORed with seed xor chunkKeys[j % 7], so the per-position
                    // key repeats every 7 characters within a chunk.
                    chars[j] = (chars[j].code xor (seed xor chunkKeys[j % 7])).toChar()
                }
                target[index++] = String(chars).intern()
                position += chunkLength
                // Stops once the read position reaches the end of the blob and returns the next
                // free slot, which the second pass starts from.
                if (position >= blob.length) {
                    return index
                }
                chunkLength = blob[position].code
                position++
            }
        }

        private fun decodeString(id: Int, mask: Int, seed: Int): String {
            // The slot is the low 16 bits of id xor seed xor 0x15b9.
            val index = (id xor seed xor 0x15b9) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first encoded character's low byte selects the base key from stringKeys.
                val key = stringKeys[chars[0].code and 0xff]
                val mixed = mask xor seed
                // Even positions start from the low byte of mask xor seed minus the base key,
                // wrapped into 0..255: a low byte of 10 and key 200 give -190, then 66.
                var evenKey = (mixed and 0xff) - key
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Odd positions start the same way from the second byte of mask xor seed.
                var oddKey = ((mixed and 0xffff) ushr 8) - key
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // After each character its key is rotated right by 3 within 8 bits and
                        // XORed with the decoded character, so each output depends on earlier ones
                        // of the same parity; key 1 rotates to 32.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Interned and cached, so later calls for the same slot skip decoding and return
                // this instance.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
