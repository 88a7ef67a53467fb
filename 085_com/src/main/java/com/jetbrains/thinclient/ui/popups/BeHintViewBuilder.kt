/*
 * Turns a BeHint model into a Swing hint and shows it through HintManagerImpl, placed according to
 * the hint's position context. The constructor builds the content view once, converts the model's
 * settings into HintManager flags and a timeout, and hides any action buttons inside the content.
 * show() waits for the focused data context and then picks one of several placement paths. Editor
 * and gutter paths wrap the content in a LightweightHint; the other paths pass a RelativePoint
 * straight to HintManagerImpl. setOnHintHiddenCallback must be called before show() for the editor
 * and gutter paths to pick it up.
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

internal class BeHintViewBuilder(private val beHint: BeHint, private val lifetime: Lifetime) {
    /**
     * Built once, bound to the given lifetime, and reused as the content of whichever placement
     * path show() takes.
     */
    private val hintComponent: JComponent = beHint.content.getView(lifetime)
    /**
     * Bitwise OR of HintManager hide and update constants produced by decodeFlags; passed
     * unchanged to every HintManagerImpl call.
     */
    private var flags: Int = 0
    private var timeout: Int = 0

    /**
     * Runs when the hint goes away, and also when no hint can be shown at all because no window
     * has focus.
     */
    private var onHintHiddenCallback: (() -> Unit)? = null

    init {
        // Runs at construction, so flags and timeout are fixed before show() can read them.
        applySettings(beHint.settings)
        // Action buttons inside the content are disabled and hidden, so the hint never shows them.
        hideAllActionButtons(hintComponent)
    }


    private fun applySettings(settings: BeHintSettings): BeHintViewBuilder {
        this.flags = decodeFlags(settings.displayFlags)
        this.timeout = settings.timeout
        return this
    }

    /**
     * A null or unmatched position falls back to HintManager.ABOVE, the same result as TOP.
     */
    private fun decodePosition(pos: BePosition?): Short {
        return when(pos) {
            BePosition.TOP -> HintManager.ABOVE
            BePosition.BOTTOM -> HintManager.UNDER
            BePosition.LEFT -> HintManager.LEFT
            BePosition.RIGHT -> HintManager.RIGHT
            else -> HintManager.ABOVE
        }
    }

    /**
     * Returns this so it can be chained with show(); the editor and gutter paths copy the callback
     * when their hint is prepared, so a later call does not reach them.
     */
    fun setOnHintHiddenCallback(onHintHidden: () -> Unit): BeHintViewBuilder {
        this.onHintHiddenCallback = onHintHidden
        return this
    }

    fun show() {
        // The placement runs asynchronously once the focused data context resolves; only the
        // component-context branch uses it, to read the project.
        DataManager.getInstance().dataContextFromFocusAsync.onSuccess { dataContext ->
            when (val ctx = beHint.context.valueOrNull) {
                is BePopupPositionEditorGutterContext -> {
                    val editorId = ctx.editorId
                    val editor = editorId.toEditor()
                    showGutterHint(editor, ctx.line, ctx.horizontalOffset, decodePosition(ctx.position))
                }
                is BePopupPositionEditorContext -> {
                    val editorId = ctx.editorId
                    val editor = editorId.toEditor()
                    showEditorHint(editor, decodePosition(ctx.position))
                }
                is BePopupPositionTreeOrTableSelectedItemContext -> {
                    // Looks up the view by its data id in the converter storage of the current
                    // client session; if no view is found or it has no selected-item bounds, the
                    // hint falls back to the default location.
                    val beView = ConverterStorage.getInstance(ClientSessionsUtil.getCurrentSession(application)).tryGetComponentByDataId(ctx.componentId)
                    val relativeRectangle = if (beView == null) {
                        null
                    } else {
                        tryGetSelectedItemBounds(beView)
                    }
                    if (relativeRectangle == null) {
                        showHintInDefaultLocation()
                    } else {
                        // Anchors at the right edge and vertical middle of the selected item, e.g.
                        // a row at (10, 20) sized 100x30 gives (110, 35) in the row's component.
                        val target = RelativePoint(relativeRectangle.component, Point(
                                relativeRectangle.point.point.x + relativeRectangle.dimension.width,
                                relativeRectangle.point.point.y + relativeRectangle.dimension.height / 2))
                        showHint(target)
                    }
                }
                is BePopupPositionComponentContext -> {
                    val project = CommonDataKeys.PROJECT.getData(dataContext)
                    // A null result means no point could be derived from the context, so the
                    // default location is used instead.
                    val target = BeContextProvider.getPointFromContext(project, ctx, null)
                    if (target == null) {
                        showHintInDefaultLocation()
                    } else {
                        showHint(target)
                    }
                }
                is BePopupPositionScreenPointContext -> {
                    // A RelativePoint built only from a Point uses the coordinates as they arrive
                    // in the model, with no component of reference.
                    showHint(RelativePoint(Point(ctx.x, ctx.y)))
                }
                else -> {
                    showHintInDefaultLocation()
                }
            }
        }
    }

    private fun showHintInDefaultLocation() {
        // The default location is the lower-left area of the focused window: 50 px in from the
        // left and 50 px above the bottom, e.g. a 600 px tall window gives (50, 550).
        val focusWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow
        if (focusWindow != null) {
            showHint(RelativePoint(focusWindow, Point(50, focusWindow.height - 50)))
        } else {
            // With no focused window nothing is shown, so the hidden callback is invoked at once
            // to let the caller finish its cleanup, and an error is logged.
            onHintHiddenCallback?.invoke()

            logger.error(decodeString(1217693117, -1217697136, -1217694100))
            return
        }
    }


    private fun showHint(point: RelativePoint) {
        // The trailing lambda reads onHintHiddenCallback when the hint hides, not when it is
        // shown, so this path uses whatever callback is set at that moment.
        HintManagerImpl.getInstanceImpl()
            .showHint(hintComponent, point, flags, timeout) { onHintHiddenCallback?.invoke() }
    }


    private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
        val lightweightHint = prepareLightweightHint()

        // Builds the HintHint from the editor with an empty Point.
        val hHint = updateBackground(HintHint(editor, Point()), hintComponent)

        HintManagerImpl.getInstanceImpl().showGutterHint(lightweightHint, editor, lineNumber, horizontalOffset, flags, timeout, false, hHint)
    }

    private fun showEditorHint(editor: Editor, position: Short) {
        val lightweightHint = prepareLightweightHint()
        // The hint is placed relative to the caret's logical position, on the side chosen by
        // decodePosition.
        val hintPosition = HintManagerImpl.getHintPosition(lightweightHint, editor, editor.caretModel.logicalPosition, position)
        // setShowImmediately(true) asks the hint to appear without the usual show delay.
        val hintHint = HintManagerImpl.createHintHint(editor, hintPosition, lightweightHint, position).setShowImmediately(true)
        val hHint = updateBackground(hintHint, hintComponent)

        HintManagerImpl.getInstanceImpl().showEditorHint(lightweightHint, editor, hintPosition, flags, timeout, false, hHint)
    }


    /**
     * Shared by the editor and gutter paths; each call creates a new LightweightHint around the
     * same content component.
     */
    private fun prepareLightweightHint(): LightweightHint {
        val lightweightHint = LightweightHint(hintComponent)
        // A hide signal from the model hides this hint, at most once and only while the lifetime
        // lasts.
        beHint.onHidden.adviseOnce(lifetime) { lightweightHint.hide() }

        // The callback is copied now, so later changes to the field do not affect this hint.
        val hiddenCallback = onHintHiddenCallback
        if (hiddenCallback != null) {
            lightweightHint.addHintListener(object : HintListener {
                override fun hintHidden(event: EventObject) {
                    // The listener removes itself before running the callback, so one hint calls
                    // it at most once even if hide events repeat.
                    lightweightHint.removeHintListener(this)
                    hiddenCallback()
                }
            })
        }
        return lightweightHint
    }

    /**
     * Returns the same HintHint it was given after setting its colours, so calls can be nested in
     * expressions.
     */
    private fun updateBackground(hHint: HintHint, component: JComponent): HintHint {
        // When the content is itself a HintLabel, its own background becomes the hint text
        // background.
        if (component is HintUtil.HintLabel) {
            hHint.setTextBg(component.getBackground())
            return hHint
        }

        val hintLabel = UIUtil.findComponentOfType(component, HintUtil.HintLabel::class.java)
        // Content with no nested HintLabel gets the standard hint border and information colour.
        if (hintLabel == null) {
            hHint.setBorderColor(HintUtil.getHintBorderColor())
            hHint.setTextBg(HintUtil.getInformationColor())
            return hHint
        }

        // The walk starts at the found label, which is a descendant of component, so it ends at
        // component; every container in between takes the label's background.
        var parent: Container = hintLabel
        while (true) {
            parent = parent.parent
            parent.background = hintLabel.background
            if (parent == component) break
        }
        // component.background now matches the label's background, set by the last step of the
        // walk.
        hHint.setTextBg(component.background)
        return hHint
    }

    private fun hideAllActionButtons(component: JComponent) {
        val actionButtons = UIUtil.findComponentsOfType(component, ActionButton::class.java)
        for (actionButton in actionButtons) {
            actionButton.isEnabled = false
            actionButton.isVisible = false
        }
    }

    companion object {
        /**
         * An empty set gives 0, and each member ORs in its HintManager constant, e.g.
         * {HideByEscape, HideByAnyKey} gives HIDE_BY_ESCAPE or HIDE_BY_ANY_KEY.
         */
        fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int {
            var flags = 0
            for (flag: BeHintDisplayFlags? in flagsEnum) {
                flags = flags or when (flag) {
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

                    // A null element contributes no bits instead of failing the when.
                    null -> 0
                }
            }
            return flags
        }

        // Decodes one of the packed strings and caches the result
        private fun decodeString(selector: Int, seed: Int, salt: Int): String {
            // The key is masked to 16 bits and used as the index into both 10-slot string arrays.
            val key = (selector xor salt xor 0xfffff3d2.toInt()) and 0xFFFF
            if (decodedStrings[key] == null) {
                val chars = encodedStrings[key]!!.toCharArray()
                // The first character, masked to its low byte, selects the shift from
                // STRING_SHIFTS that both running keys start from.
                val shift = STRING_SHIFTS[chars[0].code and 0xFF]
                val mixed = seed xor salt
                var t1 = (mixed and 0xFF) - shift
                // Wraps a negative difference back into the range 0..255; t2 below gets the same
                // treatment.
                if (t1 < 0) {
                    t1 += 256
                }
                var t2 = ((mixed and 0xFFFF) ushr 8) - shift
                if (t2 < 0) {
                    t2 += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor t1).toChar()
                        // After each character, the running key is rotated right by 3 bits within
                        // a byte and mixed with the new character, so each step depends on the
                        // previous ones; t1 serves even positions and t2 odd ones.
                        t1 = (((t1 ushr 3) or (t1 shl 5)) xor chars[i].code) and 0xFF
                    } else {
                        chars[i] = (chars[i].code xor t2).toChar()
                        t2 = (((t2 ushr 3) or (t2 shl 5)) xor chars[i].code) and 0xFF
                    }
                }
                // Interned and stored so later calls with the same key return the cached string
                // without repeating the work.
                decodedStrings[key] = String(chars).intern()
            }
            return decodedStrings[key]!!
        }

        private val CHUNK_KEYS = intArrayOf(33, 4, 36, 115, 102, 50, 79)

        private val STRING_SHIFTS = intArrayOf(
            104, 173, 127, 171, 134, 43, 105, 102, 216, 14,
            109, 233, 3, 238, 123, 150, 121, 15, 49, 170,
            133, 71, 157, 239, 39, 158, 168, 190, 162, 72,
            1, 8, 140, 194, 87, 73, 95, 2, 11, 69,
            83, 180, 234, 125, 111, 74, 177, 88, 231, 147,
            100, 207, 236, 117, 227, 188, 139, 226, 115, 4,
            9, 197, 242, 201, 255, 191, 165, 251, 108, 52,
            136, 205, 183, 131, 84, 56, 176, 142, 80, 128,
            143, 78, 211, 219, 230, 192, 182, 217, 126, 85,
            106, 120, 99, 116, 113, 33, 185, 172, 135, 19,
            46, 124, 65, 44, 248, 247, 54, 155, 195, 187,
            208, 137, 218, 10, 66, 110, 30, 198, 129, 94,
            175, 138, 55, 254, 60, 76, 35, 98, 209, 243,
            0, 225, 206, 37, 114, 24, 151, 57, 50, 41,
            253, 96, 40, 36, 235, 79, 189, 164, 179, 178,
            59, 89, 20, 193, 174, 241, 202, 228, 25, 86,
            97, 153, 246, 223, 28, 237, 240, 152, 215, 166,
            17, 169, 184, 18, 154, 42, 221, 26, 51, 81,
            45, 16, 232, 181, 204, 70, 112, 7, 244, 148,
            212, 48, 220, 132, 199, 5, 29, 141, 23, 222,
            63, 249, 68, 67, 186, 75, 77, 103, 250, 13,
            92, 214, 61, 130, 200, 167, 145, 91, 224, 34,
            146, 118, 229, 47, 163, 144, 122, 64, 12, 31,
            6, 107, 196, 82, 38, 101, 245, 159, 93, 119,
            149, 21, 27, 53, 160, 213, 22, 210, 252, 156,
            62, 58, 203, 32, 161, 90
        )

        // Unpacks the length-prefixed chunks of both packed parts
        private val encodedStrings: Array<String?> = run {
            // Ten slots, the same count as decodedStrings, which is indexed by the same keys.
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = 6
            var offset = -1
            var chunkKey = 24
            var lastPart = false
            while (true) {
                // The increment skips the length character that sits in front of each chunk;
                // starting at -1 makes the first chunk begin at index 0.
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with the part's chunk key combined with CHUNK_KEYS,
                    // which repeats every 7 positions.
                    chars[i] = (chars[i].code xor (chunkKey xor CHUNK_KEYS[i % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < dataLength) {
                    // The character just after a chunk holds the length of the next chunk.
                    chunkLength = data[offset].code
                    continue
                }
                // The second part is handled with its own chunk key; after it the loop ends and
                // the filled array is returned.
                if (lastPart) break
                data = ""
                dataLength = data.length
                chunkLength = 6
                offset = -1
                chunkKey = 116
                lastPart = true
            }
            strings
        }
        private val decodedStrings = arrayOfNulls<String>(10)

        /**
         * Used by showHintInDefaultLocation when no window has focus.
         */
        private val logger = Logger.getInstance(BeHintViewBuilder::class.java)
    }

}
