/*
 * Builds and shows an IDE hint popup from a BeHint model. Construction resolves the model's
 * content into one Swing component, reads its display flags and timeout, and hides any action
 * buttons inside it. show() waits for the focused data context, then places the hint from the
 * model's position context: editor gutter, editor caret, selected tree or table item, a component,
 * or a screen point. When no placement works, it falls back to a spot near the bottom-left of the
 * focused window. Gutter and editor placements wrap the content in a LightweightHint, and the rest
 * pass the component straight to HintManagerImpl.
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

/**
 * A builder for creating ThinClient popup views from a [BeHint] model.
 */
@Suppress("SpellCheckingInspection")
class BeHintViewBuilder(
    private val beHint: BeHint,
    private val lifetime: Lifetime,
) {
    /**
     * Built once for the builder's lifetime, and every placement path reuses this same component.
     */
    private val hintComponent = beHint.content.getView(lifetime)
    /**
     * Bitmask produced by decodeFlags. It is passed, together with timeout, unchanged to each
     * HintManagerImpl call.
     */
    private var flags = 0
    private var timeout = 0
    /**
     * Optional. It runs when a shown hint is hidden, or when no window is available to show it in.
     */
    private var onHintHiddenCallback: (() -> Unit)? = null

    /**
     * Settings are read here, so flags and timeout are fixed before show() can run.
     */
    init {
        applySettings(beHint.settings)

        // Hide the action buttons contained in the hint content
        hideAllActionButtons(hintComponent)
    }

    /**
     * Returns this for chaining, although only init calls it.
     */
    private fun applySettings(settings: BeHintSettings): BeHintViewBuilder {
        this.flags = decodeFlags(settings.displayFlags)
        this.timeout = settings.timeout
        return this
    }

    /**
     * Gives the short position code that HintManagerImpl takes. A null or unlisted position gets
     * 1, the same as TOP; note that LEFT is 3 and RIGHT is 4.
     */
    private fun decodePosition(pos: BePosition?): Short = when (pos) {
        BePosition.TOP -> 1
        BePosition.BOTTOM -> 2
        BePosition.RIGHT -> 4
        BePosition.LEFT -> 3
        else -> 1
    }

    /**
     * Set this before show(). The lightweight-hint paths capture the callback when the hint is
     * prepared, so a later change does not reach them.
     */
    fun setOnHintHiddenCallback(onHintHidden: () -> Unit): BeHintViewBuilder {
        onHintHiddenCallback = onHintHidden
        return this
    }

    /**
     * Actually shows the hint built using this builder.
     */
    @Suppress("DEPRECATION")
    fun show() {
        // Placement happens only once the focus data context resolves. If that promise fails, no
        // hint is shown and the callback never runs.
        DataManager.getInstance().dataContextFromFocusAsync.onSuccess { dataContext ->
            val convertedContext = beHint.context.valueOrNull
            // A context value that is absent or of an unhandled kind reaches the else branch and
            // the default location.
            when (convertedContext) {
                is BePopupPositionEditorGutterContext -> {
                    val editor = convertedContext.editorId.toEditor()
                    // The gutter hint is anchored by the line number and horizontal offset taken
                    // from the context.
                    showGutterHint(editor, convertedContext.line, convertedContext.horizontalOffset, decodePosition(convertedContext.position))
                    return@onSuccess
                }

                is BePopupPositionEditorContext -> {
                    val editor = convertedContext.editorId.toEditor()
                    showEditorHint(editor, decodePosition(convertedContext.position))
                    return@onSuccess
                }

                is BePopupPositionTreeOrTableSelectedItemContext -> {
                    // The component is looked up by its data id in the current session's converter
                    // storage; the lookup may give null.
                    val converterStorage = ConverterStorage.getInstance(ClientSessionsUtil.getCurrentSession(application))
                    val component = converterStorage.tryGetComponentByDataId(convertedContext.componentId)

                    val relativeRectangle = component?.tryGetSelectedItemBounds()
                    if (relativeRectangle != null) {
                        // Anchors at the right edge and vertical middle of the selected item.
                        // Example: bounds at (10,20) sized 100x30 give the point (110,35).
                        val point = Point(
                            relativeRectangle.point.point.x + relativeRectangle.dimension.width,
                            relativeRectangle.point.point.y + relativeRectangle.dimension.height / 2
                        )
                        showHint(RelativePoint(relativeRectangle.component, point))
                        return@onSuccess
                    }

                    // Reached when the component is missing or has no selected item bounds.
                    showHintInDefaultLocation()
                    return@onSuccess
                }

                is BePopupPositionComponentContext -> {
                    // The project may be null when the focused context has none; it is passed
                    // through as is.
                    val project = CommonDataKeys.PROJECT.getData(dataContext)
                    val point = BeContextProvider.getPointFromContext(project, convertedContext, null)

                    if (point != null) {
                        showHint(point)
                        return@onSuccess
                    }

                    showHintInDefaultLocation()
                    return@onSuccess
                }

                is BePopupPositionScreenPointContext -> {
                    // A RelativePoint built from a bare Point, so x and y are taken as screen
                    // coordinates.
                    val point = RelativePoint(Point(convertedContext.x, convertedContext.y))
                    showHint(point)
                    return@onSuccess
                }

                else -> {
                    showHintInDefaultLocation()
                    return@onSuccess
                }
            }
        }
    }

    /**
     * Places the hint 50 px from the left and 50 px above the bottom of the focused window. For a
     * window 600 px high, the point is (50,550).
     */
    private fun showHintInDefaultLocation() {
        val focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusedWindow
        if (focusedWindow != null) {
            val point = RelativePoint(focusedWindow, Point(50, focusedWindow.height - 50))
            showHint(point)
            return
        }
        // No window means nothing is shown. The callback still runs so the caller is told the hint
        // is gone, and then an error is logged.
        onHintHiddenCallback?.invoke()
        logger.error(decodeString(-862488231, -862490438, 108276988021907L.toInt()))
    }

    /**
     * The trailing lambda runs when HintManagerImpl hides the hint, and forwards to the callback
     * if one was set.
     */
    private fun showHint(point: RelativePoint) {
        HintManagerImpl.getInstanceImpl().showHint(
            hintComponent,
            point,
            flags,
            timeout
        ) {
            onHintHiddenCallback?.invoke()
        }
    }

    /**
     * The HintHint starts at the origin; its background is matched to the content before the hint
     * is shown.
     */
    private fun showGutterHint(editor: Editor, lineNumber: Int, horizontalOffset: Int, position: Short) {
        val hint = prepareLightweightHint()

        val hintInfo = HintHint(editor, Point())
            .updateBackground(hintComponent)

        HintManagerImpl.getInstanceImpl()
            .showGutterHint(hint, editor, lineNumber, horizontalOffset, flags, timeout, false, hintInfo)
    }

    @Suppress("SameParameterValue")
    private fun showEditorHint(editor: Editor, position: Short) {
        val hint = prepareLightweightHint()
        // Computes the hint point from the caret's logical position and the requested position
        // code. That point is used both to build the HintHint and to show the hint.
        val pos = HintManagerImpl.getHintPosition(hint, editor, editor.caretModel.logicalPosition, position)
        val hintInfo = HintManagerImpl.createHintHint(editor, pos, hint, position)
            .setShowImmediately(true)
            .updateBackground(hintComponent)

        HintManagerImpl.getInstanceImpl().showEditorHint(hint, editor, pos, flags, timeout, false, hintInfo)
    }

    /**
     * Wraps the shared content component. It hides the hint when the model's onHidden fires, which
     * is at most once within the lifetime.
     */
    private fun prepareLightweightHint(): LightweightHint {
        val hint = LightweightHint(hintComponent)
        beHint.onHidden.adviseOnce(lifetime) { hint.hide() }
        onHintHiddenCallback?.let { cb ->
            hint.addHintListener(object : HintListener {
                override fun hintHidden(event: EventObject) {
                    // The listener removes itself before calling back, so each hint instance
                    // triggers the callback at most once.
                    hint.removeHintListener(this)
                    cb()
                }
            })
        }
        return hint
    }

    /**
     * Matches the hint's text background to the content. If the content is itself a HintLabel,
     * that label's background is used directly.
     */
    private fun HintHint.updateBackground(hintComponent: JComponent) = apply {
        if (hintComponent is HintUtil.HintLabel) {
            setTextBg(hintComponent.background)
            return@apply
        }

        // Otherwise it searches the content tree for a nested HintLabel.
        val hint = UIUtil.findComponentOfType(hintComponent, HintUtil.HintLabel::class.java)

        if (hint != null) {
            // Walks up from the label, painting each parent with the label's background until the
            // content root is painted. This relies on the label being a descendant of
            // hintComponent, so that the parent chain reaches it.
            var cur: Container = hint
            while (cur != hintComponent) {
                cur = cur.parent
                cur.background = hint.background
            }

            setTextBg(hintComponent.background)
        } else {
            // With no label at all, the standard hint border and information colors are used.
            setBorderColor(HintUtil.getHintBorderColor())
            setTextBg(HintUtil.getInformationColor())
        }
    }

    /**
     * Every ActionButton anywhere under the component is both disabled and made invisible, so it
     * can neither show nor be triggered.
     */
    private fun hideAllActionButtons(jComponent: JComponent) {
        val buttons = UIUtil.findComponentsOfType(jComponent, ActionButton::class.java)
        buttons.forEach { button ->
            button.isEnabled = false
            button.isVisible = false
        }
    }

    companion object {
        // Strings are kept encoded and decoded on first use
        private val stringPool = buildStringPool()
        /**
         * Cache indexed like stringPool; each entry is filled the first time decodeString asks for
         * that index.
         */
        private val decodedStrings = arrayOfNulls<String>(10)

        private val logger: Logger = Logger.getInstance(BeHintViewBuilder::class.java)

        /**
         * Each flag sets its own bit, so flags combine with OR. For example, {HideByEscape,
         * HideByTextChange} gives 1 or 8 = 9, and an empty set gives 0. The when has no else
         * branch, so an enum constant added later must be mapped here before this compiles.
         */
        fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int {
            var result = 0
            for (flag in flagsEnum) {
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

        // Splits the encoded source into length-prefixed parts and unmasks each of them
        private fun buildStringPool(): Array<String?> {
            // Ten slots, the same size as decodedStrings, so the indexes line up.
            val pool = arrayOfNulls<String>(10)
            var count = 0
            var source = ""
            var sourceLength = source.length
            // The first part is always 6 chars long. The length of each later part is read from
            // the single char that follows the previous part.
            var partLength = 6
            var offset = -1
            var key = 117
            var lastSegment = false
            while (true) {
                // Steps past the length char. On the first pass, it moves offset from -1 to 0, so
                // the first part spans [0,6) and the next length sits at index 6.
                offset++
                pool[count++] = unmaskPart(source.substring(offset, offset + partLength), key)
                offset += partLength
                if (offset < sourceLength) {
                    partLength = source[offset].code
                    continue
                }
                // Two sources are processed in turn, each with its own key. The pool is returned
                // once the second one runs out.
                if (lastSegment) return pool
                lastSegment = true
                source = ""
                sourceLength = source.length
                partLength = 6
                offset = -1
                key = 94
            }
        }

        /**
         * XORs each char with the key combined with a mask that cycles with period 7 by position.
         * Chars 0 and 7 share a mask, as do chars 1 and 8, and so on.
         */
        private fun unmaskPart(part: String, key: Int): String {
            val chars = part.toCharArray()
            for (j in chars.indices) {
                val mask = when (j % 7) {
                    0 -> 74
                    1 -> 58
                    2 -> 53
                    3 -> 15
                    4 -> 108
                    5 -> 9
                    else -> 95
                }
                chars[j] = (chars[j].code xor (key xor mask)).toChar()
            }
            return String(chars).intern()
        }

        private fun decodeString(selector: Int, seed: Int, salt: Int): String {
            // Only the low 16 bits are kept as the slot index. A cached result returns at once, so
            // the work below runs at most once per slot.
            val index = (selector xor salt xor 0xfffff5c9.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = stringPool[index]!!.toCharArray()
            // The first char's low byte goes through the substitution table, and the result is
            // subtracted from both starting keys.
            val shift = substitute(chars[0].code and 0xff)
            val mixed = seed xor salt
            // Even chars start from the low byte of seed xor salt, and odd chars from its second
            // byte, each wrapped into 0..255. For mixed 0x1234 and shift 0x40, evenKey is
            // 0x34-0x40+256 = 0xF4 and oddKey is 0x12-0x40+256 = 0xD2.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // Each key is rotated right by 3 within one byte and then XORed with the char
                    // just decoded. As a result, each char depends on every earlier char at the
                    // same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Stored so that later calls with the same index return this interned instance.
            decodedStrings[index] = decoded
            return decoded
        }

        /**
         * A fixed table that maps each input from 0 to 254 to a byte value. Any other input, 255
         * included, gives 129.
         */
        private fun substitute(value: Int): Int = when (value) {
            0 -> 167; 1 -> 11; 2 -> 0; 3 -> 232; 4 -> 44; 5 -> 223; 6 -> 102; 7 -> 37
            8 -> 217; 9 -> 239; 10 -> 108; 11 -> 19; 12 -> 75; 13 -> 17; 14 -> 148; 15 -> 94
            16 -> 3; 17 -> 163; 18 -> 86; 19 -> 178; 20 -> 212; 21 -> 111; 22 -> 93; 23 -> 118
            24 -> 117; 25 -> 43; 26 -> 28; 27 -> 170; 28 -> 13; 29 -> 188; 30 -> 33; 31 -> 51
            32 -> 176; 33 -> 221; 34 -> 251; 35 -> 77; 36 -> 179; 37 -> 46; 38 -> 91; 39 -> 85
            40 -> 166; 41 -> 143; 42 -> 193; 43 -> 52; 44 -> 198; 45 -> 177; 46 -> 247; 47 -> 113
            48 -> 24; 49 -> 35; 50 -> 9; 51 -> 41; 52 -> 101; 53 -> 165; 54 -> 74; 55 -> 150
            56 -> 172; 57 -> 189; 58 -> 253; 59 -> 185; 60 -> 242; 61 -> 114; 62 -> 231; 63 -> 159
            64 -> 134; 65 -> 39; 66 -> 50; 67 -> 228; 68 -> 136; 69 -> 73; 70 -> 252; 71 -> 250
            72 -> 79; 73 -> 90; 74 -> 162; 75 -> 182; 76 -> 201; 77 -> 186; 78 -> 142; 79 -> 147
            80 -> 123; 81 -> 149; 82 -> 180; 83 -> 96; 84 -> 144; 85 -> 126; 86 -> 240; 87 -> 133
            88 -> 207; 89 -> 183; 90 -> 137; 91 -> 30; 92 -> 139; 93 -> 197; 94 -> 89; 95 -> 42
            96 -> 145; 97 -> 164; 98 -> 204; 99 -> 5; 100 -> 23; 101 -> 124; 102 -> 244; 103 -> 215
            104 -> 25; 105 -> 18; 106 -> 87; 107 -> 22; 108 -> 26; 109 -> 58; 110 -> 10; 111 -> 234
            112 -> 210; 113 -> 208; 114 -> 78; 115 -> 84; 116 -> 205; 117 -> 121; 118 -> 14; 119 -> 68
            120 -> 157; 121 -> 233; 122 -> 153; 123 -> 29; 124 -> 76; 125 -> 174; 126 -> 60; 127 -> 190
            128 -> 57; 129 -> 241; 130 -> 140; 131 -> 97; 132 -> 115; 133 -> 47; 134 -> 122; 135 -> 154
            136 -> 187; 137 -> 2; 138 -> 246; 139 -> 61; 140 -> 227; 141 -> 59; 142 -> 254; 143 -> 248
            144 -> 4; 145 -> 12; 146 -> 81; 147 -> 8; 148 -> 34; 149 -> 103; 150 -> 213; 151 -> 16
            152 -> 235; 153 -> 206; 154 -> 98; 155 -> 92; 156 -> 66; 157 -> 195; 158 -> 48; 159 -> 40
            160 -> 161; 161 -> 243; 162 -> 116; 163 -> 225; 164 -> 20; 165 -> 63; 166 -> 106; 167 -> 255
            168 -> 141; 169 -> 32; 170 -> 7; 171 -> 216; 172 -> 62; 173 -> 156; 174 -> 192; 175 -> 31
            176 -> 110; 177 -> 15; 178 -> 191; 179 -> 88; 180 -> 82; 181 -> 135; 182 -> 131; 183 -> 199
            184 -> 27; 185 -> 218; 186 -> 112; 187 -> 249; 188 -> 222; 189 -> 219; 190 -> 125; 191 -> 38
            192 -> 151; 193 -> 109; 194 -> 1; 195 -> 226; 196 -> 168; 197 -> 155; 198 -> 70; 199 -> 194
            200 -> 158; 201 -> 72; 202 -> 175; 203 -> 200; 204 -> 53; 205 -> 128; 206 -> 67; 207 -> 237
            208 -> 95; 209 -> 45; 210 -> 203; 211 -> 220; 212 -> 160; 213 -> 100; 214 -> 181; 215 -> 49
            216 -> 54; 217 -> 80; 218 -> 65; 219 -> 55; 220 -> 21; 221 -> 146; 222 -> 184; 223 -> 238
            224 -> 99; 225 -> 83; 226 -> 69; 227 -> 56; 228 -> 202; 229 -> 245; 230 -> 119; 231 -> 169
            232 -> 130; 233 -> 209; 234 -> 214; 235 -> 120; 236 -> 171; 237 -> 105; 238 -> 211; 239 -> 224
            240 -> 132; 241 -> 196; 242 -> 71; 243 -> 127; 244 -> 36; 245 -> 64; 246 -> 229; 247 -> 230
            248 -> 236; 249 -> 6; 250 -> 173; 251 -> 104; 252 -> 138; 253 -> 152; 254 -> 107
            else -> 129
        }
    }
}
