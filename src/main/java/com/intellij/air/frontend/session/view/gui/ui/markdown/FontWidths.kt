package com.intellij.air.frontend.session.view.gui.ui.markdown

import java.awt.Font
import java.awt.FontMetrics

/**
 * Memoized per-character advances. The cache is an IntArray indexed by code unit; a font change
 * needs a fresh instance.
 *
 * Surrogate pairs and BMP emoji with Emoji_Presentation cost the emoji advance [emojiAdvance];
 * zero-width emoji marks cost nothing. Other characters take their widths from the font metrics.
 */
internal class FontWidths(private val metrics: FontMetrics) {
  /**
   * -1 marks a slot not measured yet. Any stored value of 0 or more counts as known.
   */
  private val cached = IntArray(CACHED_CHARACTERS) { -1 }
  private val emojiWidth = emojiAdvance(metrics.font.size)

  val font: Font get() = metrics.font

  fun width(character: Char): Int {
    val code = character.code
    // The cached range stops well below the surrogates and the first emoji range at 0x231A, so
    // cached characters never need the emoji checks.
    if (code < CACHED_CHARACTERS) {
      val known = cached[code]
      if (known >= 0) return known
      val computed = metrics.charWidth(character)
      cached[code] = computed
      return computed
    }
    // A surrogate pair costs one emoji advance, charged on its high surrogate.
    if (character.isHighSurrogate()) return emojiWidth
    if (character.isLowSurrogate()) return 0
    // ZWJ, the keycap mark and the variation selectors are laid out at zero width.
    if (isZeroWidthEmojiMark(code)) return 0
    // Everything outside the BMP was already handled above.
    if (isEmojiCodePoint(code)) return emojiWidth
    return metrics.charWidth(character)
  }

  fun width(text: String): Int {
    var sum = 0
    // Summing per code unit means a surrogate pair adds one emoji width plus 0 for its low
    // surrogate.
    for (c in text) sum += width(c)
    return sum
  }

  private companion object {
    // Code units below this get their widths memoized.
    const val CACHED_CHARACTERS = 1280
  }
}
