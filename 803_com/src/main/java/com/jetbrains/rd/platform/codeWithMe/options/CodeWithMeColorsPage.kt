/*
 * Defines a settings page that lets users pick colors for up to six remote users' caret markers
 * and selections, shown over a plain-text demo preview. The platform reads the descriptors, demo
 * text and tag map to build the preview, then calls back into the same object as a
 * PreviewCustomizer. That step lays range highlighters over fixed offsets listed in
 * highlightersData. Clicks in the preview are mapped back to an attribute key through the same
 * offsets. Labels, demo text and tag names are not literals; each is pulled from a
 * companion-object table by decodeString, which caches every entry after its first lookup.
 */
package com.jetbrains.rd.platform.codeWithMe.options

import com.intellij.application.options.colors.ColorSettingsUtil
import com.intellij.application.options.colors.highlighting.HighlightData
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.openapi.options.colors.ColorSettingsPage.PreviewCustomizer
import com.intellij.openapi.util.TextRange
import com.intellij.psi.codeStyle.DisplayPriority
import com.intellij.psi.codeStyle.DisplayPrioritySortable
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RemoteCaretData
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle.message
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_1_MARKER
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_1_SELECTION
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_2_MARKER
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_2_SELECTION
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_3_MARKER
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_3_SELECTION
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_4_MARKER
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_4_SELECTION
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_5_MARKER
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_5_SELECTION
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_6_MARKER
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors.USER_6_SELECTION
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import java.awt.Point
import javax.swing.Icon

class CodeWithMeColorsPage : ColorSettingsPage, DisplayPrioritySortable, PreviewCustomizer {
    /**
     * The title is a bundle message whose key comes from decodeString, so it is resolved again on
     * each call.
     */
    override fun getDisplayName() = message(decodeString(-1039923604, -1039897959, 1039923212))

    override fun getIcon(): Icon? = null

    /**
     * Inside this class the infix shadows Kotlin's Pair-building `to`, so `label to KEY` below
     * yields an AttributesDescriptor; the tag map further down builds its entries with explicit
     * Pair(...) for that reason.
     */
    infix fun String.to(key: TextAttributesKey) = AttributesDescriptor(this, key)

    /**
     * Twelve entries, a marker key and a selection key for each of users 1 to 6; each label is a
     * bundle message looked up from a decoded key.
     */
    override fun getAttributeDescriptors() = arrayOf(
            message(decodeString(1368920732, 1368936050, -1368920839)) to USER_1_MARKER,
            message(decodeString(1368920733, 1368935698, -1368920839)) to USER_2_MARKER,
            message(decodeString(1368920734, 1368937490, -1368920839)) to USER_3_MARKER,
            message(decodeString(1368920735, 1368930928, -1368920839)) to USER_4_MARKER,
            message(decodeString(1368920704, -1368946850, -1368920839)) to USER_5_MARKER,
            message(decodeString(1368920705, 1368947561, -1368920839)) to USER_6_MARKER,
            message(decodeString(1368920706, 1368917082, -1368920839)) to USER_1_SELECTION,
            message(decodeString(1368920707, 1368942153, -1368920839)) to USER_2_SELECTION,
            message(decodeString(1368920708, 1368920445, -1368920839)) to USER_3_SELECTION,
            message(decodeString(1368920709, -1368939439, -1368920839)) to USER_4_SELECTION,
            message(decodeString(1368920710, -1368932262, -1368920839)) to USER_5_SELECTION,
            message(decodeString(1368920711, -1368944930, -1368920839)) to USER_6_SELECTION
    )

    /**
     * The page offers only text attributes, no plain color descriptors.
     */
    override fun getColorDescriptors(): Array<ColorDescriptor> = ColorDescriptor.EMPTY_ARRAY

    /**
     * With the plain highlighter the lexer adds no coloring to the demo, so all preview coloring
     * comes from the tag map and from addCustomizations.
     */
    override fun getHighlighter(): SyntaxHighlighter = PlainSyntaxHighlighter()

    override fun getDemoText(): String = decodeString(1192030902, 1192005557, -1192031034)

    private val ourAdditionalHighlighting = mapOf(
            Pair(decodeString(1959733860, 1959730427, -1959734259), DefaultLanguageHighlighterColors.INSTANCE_FIELD),
            Pair(decodeString(1959733861, 1959729583, -1959734259), DefaultLanguageHighlighterColors.STRING),
            Pair(decodeString(1959733862, 1959723785, -1959734259), DefaultLanguageHighlighterColors.NUMBER),
            Pair(decodeString(1959733863, 1959723080, -1959734259), DefaultLanguageHighlighterColors.KEYWORD),
            Pair(decodeString(1959733856, 1959745395, -1959734259), DefaultLanguageHighlighterColors.LINE_COMMENT),
            Pair(decodeString(1959733857, -1959752195, -1959734259), DefaultLanguageHighlighterColors.BLOCK_COMMENT),
            Pair(decodeString(1959733858, 1959739069, -1959734259), DefaultLanguageHighlighterColors.SEMICOLON),
            Pair(decodeString(1959733859, 1959738732, -1959734259), DefaultLanguageHighlighterColors.COMMA),
            Pair(decodeString(1959733868, -1959743206, -1959734259), DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE)
    )

    /**
     * Returns the same map instance each time; it is built once when the page object is created.
     */
    override fun getAdditionalHighlightingTagToDescriptorMap() = ourAdditionalHighlighting

    /**
     * Returning this makes the platform use addCustomizations, removeCustomizations and
     * getCustomizationAt below for the preview editor.
     */
    override fun getPreviewEditorCustomizer(): PreviewCustomizer = this

    override fun getPriority() = DisplayPriority.COMMON_SETTINGS

    /**
     * Rooted at Lifetime.Eternal, so only terminateCurrent or the next call to next() ends a
     * lifetime taken from it.
     */
    private val lifetimes = SequentialLifetimes(Lifetime.Eternal)

    override fun addCustomizations(editor: Editor, selectedKeyName: String?): TextRange? {
        // next() ends the lifetime handed out before it and creates a new one, so repeated
        // previews do not keep earlier lifetimes alive.
        val lifetime = lifetimes.next().lifetime
        for ((i, data) in highlightersData.withIndex()) {
            // Destructuring follows the data class's property order: markerKey, selectionKey,
            // offset, len.
            val (_, _, offset, len) = data
            val state = RemoteCaretData(
                    RdUserModel(i, i.toString(), decodeString(153139669, -153148052, -153139289) + i),
                    true, null, true, 0, false
            )

            val markupModel = editor.markupModel as MarkupModelEx
            // Each user gets one highlighter over [offset, offset + len] with exact-range
            // targeting. The lambda runs on the new highlighter; if the key selected in the list
            // is this user's marker or selection key, a blinking frame is added to the matching
            // range.
            markupModel.addRangeHighlighterAndChangeAttributes(null, offset, offset + len, 5999, HighlighterTargetArea.EXACT_RANGE, false) { _ ->
                // frame the preview range of the key picked in the settings list
                when (selectedKeyName) {
                    data.markerKey.externalName -> getRangeAndAddBorder(editor, i, true)
                    data.selectionKey.externalName -> getRangeAndAddBorder(editor, i, false)
                }
            }
        }
        // No range is reported back to the caller.
        return null
    }

    override fun removeCustomizations(editor: Editor) {
        // Ending the current lifetime is the only cleanup done here; the highlighters added above
        // are not removed in this method.
        lifetimes.terminateCurrent()
    }

    override fun getCustomizationAt(editor: Editor, location: Point): String? {
        // The pixel point becomes a logical position and then a document offset, so it can be
        // compared with the stored offsets.
        val offset = editor.logicalPositionToOffset(editor.xyToLogicalPosition(location))
        // Entries are checked in list order and the first match wins. With user 1 at offset 12 and
        // length 4, offset 12 yields the marker key, while offsets 13 to 16 yield the selection
        // key, because the end bound is inclusive.
        for ((markerKey, selectionKey, offset1, len) in highlightersData) {
            if (offset == offset1) {
                return markerKey.externalName
            }
            if (offset >= offset1 && offset <= offset1 + len) {
                return selectionKey.externalName
            }
        }
        return null
    }

    /**
     * Builds the framed range for user i. For a marker the range is empty at the start offset
     * (12..12 for user 1); for a selection it covers the whole span (12..16). It then adds a
     * blinking-highlight entry to the editor using the page's key-to-text map.
     */
    private fun getRangeAndAddBorder(editor: Editor, i: Int, isMarker: Boolean): TextRange {
        val descriptionsMap = ColorSettingsUtil.keyToDisplayTextMap(this)
        val data = highlightersData[i]
        val startOffset = data.offset
        val endOffset = if (!isMarker) data.offset + data.len else startOffset
        val range = TextRange(startOffset, endOffset)
        HighlightData(range.startOffset, range.endOffset, CodeInsightColors.BLINKING_HIGHLIGHTS_ATTRIBUTES)
                .addHighlToView(editor, editor.colorsScheme, descriptionsMap)
        return range
    }

    /**
     * Property order matters, because addCustomizations and getCustomizationAt both destructure
     * instances by position.
     */
    data class UserHighlighterData(val markerKey: TextAttributesKey,
                                   val selectionKey: TextAttributesKey,
                                   val offset: Int,
                                   val len: Int)

    /**
     * Index i in this list is the user number minus one and also the id given to the RdUserModel
     * in addCustomizations. The spans (12–16, 80–85, 145–147, 168–175, 207–219, 256–259) do not
     * overlap, so the first-match search in getCustomizationAt cannot pick up the wrong user.
     */
    private val highlightersData = listOf(
            UserHighlighterData(USER_1_MARKER, USER_1_SELECTION, 12, 4),
            UserHighlighterData(USER_2_MARKER, USER_2_SELECTION, 80, 5),
            UserHighlighterData(USER_3_MARKER, USER_3_SELECTION, 145, 2),
            UserHighlighterData(USER_4_MARKER, USER_4_SELECTION, 168, 7),
            UserHighlighterData(USER_5_MARKER, USER_5_SELECTION, 207, 12),
            UserHighlighterData(USER_6_MARKER, USER_6_SELECTION, 256, 3)
    )
  private companion object {
    /**
     * Filled once by init; decodeString reads an entry from it only when that slot has no cached
     * result yet.
     */
    private val encodedStrings: Array<String?>
    /**
     * A cache parallel to encodedStrings, with the same 32 slots; a null slot means that entry has
     * not been decoded yet.
     */
    private val decodedStrings: Array<String?>
    /**
     * 256 entries, indexed by the low byte of an entry's first char in decodeString.
     */
    private val keyTable: IntArray

    init {
      // Unpacks two length-prefixed segments; each char is XORed with the segment key and a 7-step mask
      val strings = arrayOfNulls<String>(32)
      var count = 0
      var text = ""
      var length = 11
      var segmentKey = 83
      var pos = -1
      var lastSegment = false
      // Within a segment, the char that follows each token gives the length of the next one. When
      // the text runs out, the loop switches once to the second segment with its own key and
      // length, then stops after that segment ends.
      while (true) {
        pos += 1
        val token = text.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // The mask cycles through seven values by character position, so a char at position 7
          // uses the same mask as one at position 0.
          val key = when (i % 7) {
            0 -> 65
            1 -> 104
            2 -> 28
            3 -> 30
            4 -> 116
            5 -> 74
            else -> 96
          }
          token[i] = (token[i].code xor (segmentKey xor key)).toChar()
          i++
        } while (i < token.size)
        // count moves up by one for each token; the array has room for 32 of them.
        strings[count++] = String(token).intern()
        pos += length
        if (pos < text.length) {
          length = text[pos].code
          continue
        }
        if (lastSegment) {
          break
        }
        text = ""
        length = 8
        segmentKey = 70
        pos = -1
        lastSegment = true
      }

      encodedStrings = strings
      decodedStrings = arrayOfNulls(32)

      keyTable = intArrayOf(
        177, 222, 49, 99, 11, 46, 85, 101, 220, 31,
        161, 210, 77, 57, 137, 240, 1, 52, 51, 180,
        36, 159, 172, 213, 112, 249, 188, 202, 63, 15,
        70, 10, 250, 154, 66, 251, 123, 87, 166, 185,
        18, 230, 218, 39, 148, 72, 206, 174, 90, 182,
        221, 60, 121, 2, 146, 212, 59, 169, 252, 160,
        170, 12, 103, 141, 108, 142, 38, 73, 205, 92,
        58, 102, 179, 157, 14, 86, 171, 127, 254, 23,
        226, 54, 214, 236, 134, 96, 79, 84, 194, 241,
        164, 247, 9, 117, 114, 122, 83, 115, 75, 224,
        229, 82, 235, 136, 64, 94, 253, 231, 21, 65,
        50, 168, 144, 41, 151, 198, 20, 192, 33, 30,
        195, 88, 34, 32, 175, 56, 242, 55, 208, 44,
        165, 107, 111, 152, 167, 7, 215, 133, 78, 91,
        246, 67, 156, 216, 110, 109, 138, 13, 97, 93,
        199, 255, 130, 125, 176, 183, 40, 61, 187, 143,
        184, 204, 16, 118, 149, 200, 158, 219, 223, 196,
        201, 0, 228, 28, 162, 203, 8, 190, 147, 173,
        227, 98, 232, 197, 43, 238, 178, 5, 126, 124,
        89, 29, 163, 37, 239, 74, 129, 62, 209, 132,
        128, 181, 217, 145, 225, 207, 186, 35, 6, 211,
        189, 95, 120, 191, 80, 155, 248, 17, 119, 69,
        243, 193, 233, 244, 140, 105, 19, 45, 100, 135,
        53, 234, 245, 106, 42, 104, 76, 26, 131, 22,
        25, 68, 139, 71, 150, 47, 116, 3, 4, 81,
        24, 27, 153, 113, 237, 48
      )
    }

    // Decodes a table entry lazily: the first char picks a base key, then even and odd chars use rolling keys
    private fun decodeString(
      i0: Int, i1: Int, i2: Int
    ): String {
      // Only the low 16 bits are used as the slot index, and they come from i0 and i2 alone; i1
      // takes part only in the seed.
      val index = (i0 xor i2 xor 0xFFFFFE69.toInt()) and 0xFFFF
      var ret = decodedStrings[index]
      if (ret == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val cellKey = keyTable[chars[0].code and 0xFF]
        // The low byte of the seed feeds the even-position key and the next byte feeds the
        // odd-position key; its upper 16 bits are ignored.
        val seed = i1 xor i2
        // The subtraction wraps into 0..255. For example, a seed byte of 10 with a cellKey of 20
        // gives -10, which becomes 246.
        var m0 = (seed and 0xFF) - cellKey
        if (m0 < 0) {
          m0 += 256
        }
        var m1 = ((seed and 0xFFFF) ushr 8) - cellKey
        if (m1 < 0) {
          m1 += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor m0).toChar()
            // Rotates the 8-bit key right by 3 and XORs in the char just decoded, so every later
            // char depends on the ones before it. For example, m0 = 1 becomes 32 before the XOR.
            m0 = (((m0 ushr 3) or (m0 shl 5)) xor chars[i].code) and 0xFF
          }
          else {
            chars[i] = (chars[i].code xor m1).toChar()
            m1 = (((m1 ushr 3) or (m1 shl 5)) xor chars[i].code) and 0xFF
          }
        }
        // Stores the interned result so later calls with the same index skip decoding.
        ret = String(chars).intern()
        decodedStrings[index] = ret
      }

      return ret
    }

    /**
     * Returns the given exception unchanged.
     */
    private fun unwrap(e: RuntimeException): RuntimeException {
      return e
    }
  }
}
