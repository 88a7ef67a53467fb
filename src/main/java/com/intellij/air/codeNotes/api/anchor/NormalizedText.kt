package com.intellij.air.codeNotes.api.anchor

internal class NormalizedText(
  val text: String,
  /** Original offset of each kept character, in ascending order. */
  private val offsets: IntArray,
  private val originalLength: Int,
) {
  /** Maps a start offset in the normalized text to the original position. */
  fun originalOffsetAt(normalizedOffset: Int): Int =
    if (normalizedOffset in offsets.indices) offsets[normalizedOffset] else originalLength

  /** Maps a (exclusive) end offset in the normalized text to the original position after that character. */
  fun originalEndOffsetAt(normalizedEndOffset: Int): Int = when {
    normalizedEndOffset <= 0 -> 0
    // End offsets past the last kept character map to the end of the original text.
    normalizedEndOffset > offsets.size -> originalLength
    else -> offsets[normalizedEndOffset - 1] + 1
  }

  /** Maps an original offset to the first normalized offset whose original position is not before it. */
  fun normalizedOffsetAt(originalOffset: Int): Int {
    // This is a lower-bound binary search. For example, offsets [0, 2, 5] and original offset 3
    // give 2. Past the last kept character it returns offsets.size.
    var low = 0
    var high = offsets.size - 1
    while (low <= high) {
      val mid = (low + high) ushr 1
      if (offsets[mid] < originalOffset) low = mid + 1 else high = mid - 1
    }
    return low
  }
}
