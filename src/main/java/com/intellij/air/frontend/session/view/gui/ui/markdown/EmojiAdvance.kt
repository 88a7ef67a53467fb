package com.intellij.air.frontend.session.view.gui.ui.markdown

import kotlin.math.roundToInt

/** Deliberate over-estimate of an emoji's advance relative to the font size. */
private const val EMOJI_ADVANCE_RATIO = 1.3

/** Inclusive, sorted, disjoint [start, end] pairs of BMP code points with Emoji_Presentation. */
private val EMOJI_PRESENTATION_RANGES = intArrayOf(
  0x231A, 0x231B, 0x23E9, 0x23EC, 0x23F0, 0x23F0, 0x23F3, 0x23F3,
  0x25FD, 0x25FE, 0x2614, 0x2615, 0x2648, 0x2653, 0x267F, 0x267F,
  0x2693, 0x2693, 0x26A1, 0x26A1, 0x26AA, 0x26AB, 0x26BD, 0x26BE,
  0x26C4, 0x26C5, 0x26CE, 0x26CE, 0x26D4, 0x26D4, 0x26EA, 0x26EA,
  0x26F2, 0x26F3, 0x26F5, 0x26F5, 0x26FA, 0x26FA, 0x26FD, 0x26FD,
  0x2705, 0x2705, 0x270A, 0x270B, 0x2728, 0x2728, 0x274C, 0x274C,
  0x274E, 0x274E, 0x2753, 0x2755, 0x2757, 0x2757, 0x2795, 0x2797,
  0x27B0, 0x27B0, 0x27BF, 0x27BF, 0x2B1B, 0x2B1C, 0x2B50, 0x2B50,
  0x2B55, 0x2B55,
)

/** Advance (in px) each emoji holds in our layout for the given font size. */
fun emojiAdvance(fontSize: Int): Int = (fontSize * EMOJI_ADVANCE_RATIO).roundToInt()

/**
 * Characters whose rendered width is assumed to be [emojiAdvance]: everything outside the BMP
 * plus BMP emoji with Emoji_Presentation.
 */
fun isEmojiCodePoint(codePoint: Int): Boolean = codePoint > 0xFFFF || isEmojiPresentation(codePoint)

/**
 * Characters our layout counts at zero width: ZWJ, the combining enclosing keycap and the
 * VS15/VS16 variation selectors.
 */
fun isZeroWidthEmojiMark(codePoint: Int): Boolean =
  codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0E || codePoint == 0xFE0F

private fun isEmojiPresentation(codePoint: Int): Boolean {
  // Anything below the first start or above the last end is rejected before the scan.
  if (codePoint < EMOJI_PRESENTATION_RANGES.first() || codePoint > EMOJI_PRESENTATION_RANGES.last()) return false
  var i = 0
  while (i < EMOJI_PRESENTATION_RANGES.size) {
    // Ranges are sorted and disjoint, so a code point below a range's start can't fall in any
    // later range. For example, 0x2610 passes 0x25FD..0x25FE, then falls below 0x2614 and returns
    // false.
    if (codePoint < EMOJI_PRESENTATION_RANGES[i]) return false
    // The array has even length, so i + 1 is always in bounds.
    if (codePoint <= EMOJI_PRESENTATION_RANGES[i + 1]) return true
    i += 2
  }
  return false
}
