/*
 * Counts added and removed lines between two texts and finds the 1-based line in the new text
 * where the first change lands. String input is split into lines after turning CRLF and CR into LF
 * and dropping one trailing newline, then the list overload handles an empty side directly and
 * otherwise runs a line diff through compareLines. It sums each change's range widths, and if the
 * diff engine gives up, all three values come back null.
 */
package com.intellij.air.shared.session.diff

import com.intellij.diff.comparison.ByLineRt
import com.intellij.diff.comparison.CancellationChecker
import com.intellij.diff.comparison.ComparisonPolicy
import com.intellij.diff.comparison.DiffTooBigException
import com.intellij.diff.comparison.iterables.FairDiffIterable
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class DiffStatisticsCalculator {
  /*
   * The statistics are determined by the line diff algorithm.
   * That means one complex change in one file, for example a method body, can appear
   * as many added and removed lines. So, these numbers are an approximation.
   */

  fun calculate(oldText: String?, newText: String?): DiffStatistics {
    // Equal texts, including both null, give zero counts and no changed line.
    if (oldText == newText) {
      return DiffStatistics(0, 0, firstChangedLine = null)
    }
    return calculate(
      lines(oldText),
      lines(newText)
    )
  }

  fun calculate(before: List<String>, after: List<String>): DiffStatistics {
    if (before.isEmpty()) {
      // With nothing before, every new line counts as added; the first changed line is 1 unless
      // both sides are empty.
      return DiffStatistics(added = after.size, removed = 0, firstChangedLine = if (after.isNotEmpty()) 1 else null)
    }
    if (after.isEmpty()) {
      // The first changed line is 1 here even though the new text has no lines.
      return DiffStatistics(added = 0, removed = before.size, firstChangedLine = 1)
    }

    var added = 0
    var removed = 0
    var firstChangedLine: Int? = null

    val diff = compareLines(before, after) ?: return DiffStatistics(added = null, removed = null, firstChangedLine = null)
    for (change in diff.iterateChanges()) {
      // Ranges are end-exclusive, so a change with start1 = 2 and end1 = 5 adds 3 to removed.
      added += change.end2 - change.start2
      removed += change.end1 - change.start1
      if (firstChangedLine == null) {
        firstChangedLine = change.start2.coerceAtMost(after.lastIndex) + 1
      }
    }

    return DiffStatistics(added, removed, firstChangedLine)
  }

  private fun lines(text: String?): List<String> {
    if (text.isNullOrEmpty()) {
      return emptyList()
    }
    // Only one trailing newline is removed, so "a\n" gives ["a"] but "a\n\n" gives ["a", ""].
    return text
      .replace("\r\n", "\n")
      .replace('\r', '\n')
      .removeSuffix("\n")
      .split('\n')
  }

  companion object {
    fun compareLines(
      before: List<CharSequence>,
      after: List<CharSequence>,
    ): FairDiffIterable? {
      return try {
        // The checker never cancels, so only DiffTooBigException can stop a large comparison.
        ByLineRt.compare(before, after, ComparisonPolicy.DEFAULT, object : CancellationChecker {
          override fun checkCanceled() = Unit
        })
      }
      catch (e: DiffTooBigException) {
      Logger.getInstance(DiffStatisticsCalculator::class.java).info("The diff engine could not calculate line statistics")
      return null
      }
    }
  }
}
