package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

/**
 * A caret position between glyphs: [label] indexes the text label, [index] the position among its glyphs.
 * Carets are ordered by label, then by index.
 */
@ApiStatus.Internal
data class SvgTextCaret(val label: Int, val index: Int): Comparable<SvgTextCaret> {
  override fun compareTo(other: SvgTextCaret): Int {
    // Label decides first and index only breaks ties, so (0, 9) precedes (1, 0).
    return compareValuesBy(this, other, SvgTextCaret::label, SvgTextCaret::index)
  }
}
