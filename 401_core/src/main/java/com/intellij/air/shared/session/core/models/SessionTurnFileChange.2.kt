/*
 * Computes the combined effect of a sequence of file diffs as one before/after patch content with
 * summed line statistics. When the patches parse, positionedRegions folds their hunks into
 * line-positioned regions, and linesOf maps those regions back to original and current line
 * numbers. Otherwise netContent falls back to matching change texts against each other through
 * matchedRegions. On both paths a later change merges with any earlier region it overlaps, so each
 * region's before holds original lines and its after holds current ones. Statistics are computed
 * per merged region, so they reflect the net change.
 */
package com.intellij.air.shared.session.core.models

import com.intellij.air.shared.session.diff.DiffStatistics
import com.intellij.air.shared.session.diff.DiffStatisticsCalculator
import com.intellij.air.shared.session.diff.SessionFilePatchContent
import com.intellij.air.shared.session.diff.SessionFilePatchParser

/** The net content of [diffs] taken together, or null when any diff has no content. */
fun netContent(diffs: List<SessionFileDiff>, positioned: List<PositionedRegion>?): SessionFilePatchContent? {
  // The non-local return makes the whole function yield null as soon as one diff has no content.
  val contents = diffs.map { it.content ?: return null }
  val calculator = DiffStatisticsCalculator()
  val pairedStats = positioned?.map { calculator.calculate(it.before, it.after) }
  // Text matching is used only when no positioned regions are given, so exactly one of pairedStats
  // and pairedStatsFromRegions is non-null, which the later !! relies on.
  val regions = if (positioned == null) matchedRegions(contents) else null
  val pairedStatsFromRegions = regions?.map { calculator.calculate(it.before, it.after) }
  val beforeText = regions?.joinedText { it.before } ?: positioned!!.flatMap { it.before }.joinToString("\n")
  val afterText = regions?.joinedText { it.after } ?: positioned!!.flatMap { it.after }.joinToString("\n")
  // Creation is taken from the first diff and deletion from the last, so a file that is created
  // and later deleted reports both flags and neither text.
  val isCreation = contents.first().isCreation
  val isDeletion = contents.last().isDeletion
  return SessionFilePatchContent(
    beforeText.takeUnless { isCreation },
    afterText.takeUnless { isDeletion },
    sum(pairedStats ?: pairedStatsFromRegions!!, diffs.map { it.diffStats ?: it.content?.statistics }),
    isCreation,
    isDeletion,
  )
}

private fun sum(stats: List<DiffStatistics>, diffStats: List<DiffStatistics?>): DiffStatistics {
  // One region with an unknown count makes the whole result unknown rather than a partial sum.
  if (stats.any { it.added == null || it.removed == null }) return DiffStatistics(null, null, null)
  val added = stats.sumOf { it.added!! }
  val removed = stats.sumOf { it.removed!! }
  // firstChangedLine is the smallest positive line among diffStats, and is null when nothing was
  // added or removed, even if the diffs reported a line.
  return DiffStatistics(
    added = added,
    removed = removed,
    firstChangedLine = if (added == 0 && removed == 0) null else diffStats.mapNotNull { it?.firstChangedLine?.takeIf { line -> line > 0 } }.minOrNull(),
  )
}

/** The summed statistics of [diffs], or null when any diff lacks valid statistics. */
fun summedStats(diffs: List<SessionFileDiff>): DiffStatistics? {
  // Stats that are invalid or lack an added count make the whole sum null, and the same list
  // serves as both the count source and the line source.
  val stats = diffs.map { diff -> diff.diffStats?.takeIf { it.isValid && it.added != null } ?: return null }
  return sum(stats, stats)
}

/** Folds the patch hunks of [diffs] into positioned regions, or null when a patch is missing, unparsable or conflicts with earlier regions. */
fun positionedRegions(diffs: List<SessionFileDiff>): List<PositionedRegion>? {
  val regions = ArrayList<PositionedRegion>()
  for (diff in diffs) {
    val hunks = SessionFilePatchParser.hunks(diff.patch ?: return null) ?: return null
    // Hunks are applied from the bottom up, so a lower hunk's size change never shifts the lines
    // that an upper hunk's beforeStart refers to.
    for (hunk in hunks.asReversed()) if (!regions.replaceLines(hunk.beforeStart, hunk.before, hunk.after)) return null
  }
  return regions
}

/** Maps regions to their line ranges in the original and in the current file. */
fun linesOf(regions: List<PositionedRegion>): List<SessionTurnFileRegionLines> {
  // delta is the net line growth of all earlier regions; for regions (1, 1 line to 0) and (4, 2
  // lines to 3), the second region's original start is 4 - (-1) = 5.
  var delta = 0
  return regions.map {
    SessionTurnFileRegionLines(
      beforeStartLine = it.start - delta,
      beforeLineCount = it.before.size,
      afterStartLine = it.start,
      afterLineCount = it.after.size,
    ).also { _ -> delta += it.after.size - it.before.size }
  }
}

/**
 * after is mutable so applyChange can rewrite a region in place when a later change edits only
 * that region's current text.
 */
private data class NetRegion(val before: String, var after: String)

private fun matchedRegions(contents: List<SessionFilePatchContent>): List<NetRegion> {
  val regions = ArrayList<NetRegion>()
  /**
   * A missing side counts as empty text, so a pure insertion always becomes a new region.
   */
  for (content in contents) regions.applyChange(content.beforeChangeText ?: "", content.afterChangeText ?: "")
  return regions
}

/**
 * Regions are kept ordered by start in current-file lines. A region that overlaps the hunk's old
 * lines, or merely touches them, is merged with the hunk. For example, with a region at 5 holding
 * [x,y,z] for [a,b], a hunk at 1 replacing [p] with nothing touches no region. The region at 5
 * then shifts to 4, and a new region (1,[p],[]) goes in front of it.
 */
private fun MutableList<PositionedRegion>.replaceLines(start: Int, old: List<String>, list: List<String>): Boolean {
  val end = start + old.size
  val touched = filter { it.start <= end && start <= it.end }
  // The hunk conflicts when, on any line it shares with a touched region, its expected old line
  // differs from that region's current line.
  if (touched.any { region -> (maxOf(start, region.start) until minOf(end, region.end)).any { region.after[it - region.start] != old[it - start] } }) return false
  val first = touched.firstOrNull()
  val last = touched.lastOrNull()
  val mergedStart = minOf(start, first?.start ?: start)
  val after = ArrayList<String>()
  // The merged after places the hunk's new lines between the first region's current lines above
  // the hunk and the last region's current lines below it.
  if (first != null && first.start < start) after.addAll(first.after.subList(0, start - first.start))
  after.addAll(list)
  if (last != null && last.end > end) after.addAll(last.after.subList(end - last.start, last.after.size))
  // Net before text: the hunk's old lines, with each touched region's original lines in place of its current ones.
  val before = ArrayList<String>()
  var line = mergedStart
  for (region in touched) {
    if (line < region.start) before.addAll(old.subList(line - start, region.start - start))
    before.addAll(region.before)
    line = maxOf(line, region.end)
  }
  if (line < end) before.addAll(old.subList(line - start, end - start))
  // The insertion point is found before removal, at the first touched region or the first region
  // past the hunk, and it stays valid because no earlier entry is removed.
  val index = indexOfFirst { it.start > end || it in touched }.takeIf { it >= 0 } ?: size
  removeAll(touched)
  val delta = list.size - old.size
  // Regions after the hunk shift by its line growth; the new region is added after this loop so
  // that it is not shifted.
  for (i in index until size) this[i] = PositionedRegion(this[i].start + delta, this[i].before, this[i].after)
  add(index, PositionedRegion(mergedStart, before, after))
  return true
}

private fun MutableList<NetRegion>.applyChange(before: String, after: String) {
  // An in-place rewrite needs a unique match on whole lines. With several candidates, the change
  // falls through to merging covered regions or, failing that, to a new region.
  if (before.isNotEmpty()) {
    // A change found exactly once inside exactly one earlier region's after text updates that region in place.
    filter { it.after.lineOccurrences(before).isNotEmpty() }.singleOrNull()?.let { region ->
      region.after.lineOccurrences(before).singleOrNull()?.let { start ->
        region.after = region.after.replaceRange(start, start + before.length, after).toString()
        return
      }
    }
    if (replaceCovered(before, after)) return
  }
  add(NetRegion(before, after))
}

/** Merges earlier regions whose after text lies on whole lines within [before] into one region. */
private fun MutableList<NetRegion>.replaceCovered(before: String, after: String): Boolean {
  // A region counts as covered only if its current text appears exactly once on whole lines of
  // before, and matches are processed in text order. For before "a\nB\nc" and a region b to B,
  // netBefore becomes "a\nb\nc".
  val covered = mapNotNull { region -> before.lineOccurrences(region.after).singleOrNull()?.let { region to it } }.sortedBy { it.second }
  if (covered.isEmpty()) return false
  var position = 0
  val netBefore = StringBuilder()
  for ((region, start) in covered) {
    if (start < position) return false  // Overlapping covered regions cannot be merged.
    netBefore.append(before, position, start).append(region.before)
    position = start + region.after.length
  }
  netBefore.append(before, position, before.length)
  // The merged region takes the list position of the earliest covered region, which is found
  // before removal.
  val first = covered.minOf { indexOf(it.first) }
  removeAll(covered.map { it.first }.toSet())
  add(first, NetRegion(netBefore.toString(), after))
  return true
}

private fun List<NetRegion>.joinedText(side: NetRegion.() -> String): String =
  map(side).filter { it.isNotEmpty() }.joinToString("\n")

private fun String.lineOccurrences(fragment: String): List<Int> {
  if (fragment.isEmpty()) return emptyList()
  val result = ArrayList<Int>()
  var index = indexOf(fragment)
  while (index >= 0) {
    val end = index + fragment.length
    // Only matches bounded by the string's edges or by newlines count, and the search resumes one
    // character later, so "xab\nab" finds "ab" only at 4.
    if ((index == 0 || this[index - 1] == '\n') && (end == length || this[end] == '\n')) result += index
    index = indexOf(fragment, index + 1)
  }
  return result
}
