/*
 * Helpers for drawing commit picker rows: they choose a row background from selection and hover
 * state, pick a subject worth showing, and decide whether the first-parent rail joins a row to its
 * neighbours. appendCommitText uses splitByMatches to cut text into matched and unmatched
 * segments, then styles each segment. entryAt returns null outside the model, which fits the
 * nullable neighbours that commitRailConnections accepts.
 */
package com.intellij.air.frontend.prompt.vcs.context

import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.render.RenderingUtil
import com.intellij.util.text.DateFormatUtil

import java.awt.Color

import javax.swing.JList
import javax.swing.ListModel

internal const val COMMIT_SUBJECT_GAP: String = "  "

/**
 * Selection takes priority over hover, and a hovered row falls back to the plain background when
 * no hover colour is defined.
 */
internal fun commitPickerRowBackground(list: JList<*>, isSelected: Boolean, isHovered: Boolean): Color = when {
  isSelected -> RenderingUtil.getSelectionBackground(list)
  isHovered -> RenderingUtil.getHoverBackground(list) ?: RenderingUtil.getBackground(list)
  else -> RenderingUtil.getBackground(list)
}

/**
 * Returns null when the trimmed subject is empty or just repeats the hash, so such a subject
 * counts as absent.
 */
internal fun commitPickerSubject(entry: CommitPickerEntry): String? {
  val subject = entry.subject.trim()
  return subject.takeIf { it.isNotEmpty() && it != entry.hash }
}

/** Whether the first-parent rail connects [current] to the row above and to the row below. */
internal fun commitRailConnections(
  above: CommitPickerEntry?,
  current: CommitPickerEntry,
  below: CommitPickerEntry?,
): CommitRailConnections = CommitRailConnections(
  above?.firstParentIndex == current.commitIndex,
  current.firstParentIndex != null && current.firstParentIndex == below?.commitIndex,
)

/** Appends [text] to this `SimpleColoredComponent`, highlighting the parts that match [query]
 * (case-insensitively). An empty query appends the text as a single segment. With [clipTail] the last
 * segment is appended with clipping. */
internal fun SimpleColoredComponent.appendCommitText(
  text: String,
  attributes: SimpleTextAttributes,
  query: String,
  clipTail: Boolean,
) {
  val segments = splitByMatches(text, query)
  // ORs the search-match bit into the existing style, keeping the colours given by the caller.
  val highlighted = attributes.derive(attributes.style or SimpleTextAttributes.STYLE_SEARCH_MATCH, null, null, null)
  segments.forEachIndexed { index, segment ->
    val segmentAttributes = if (segment.matched) highlighted else attributes
    // Only the final segment is clipped, and every earlier segment is appended in full.
    if (clipTail && index == segments.lastIndex) {
      appendWithClipping(segment.text, segmentAttributes, SimpleColoredComponent.DefaultFragmentTextClipper.INSTANCE)
    }
    else {
      append(segment.text, segmentAttributes)
    }
  }
}

/**
 * Example: text "fix Fix" with query "fix" yields "fix" (matched), " " (unmatched) and "Fix"
 * (matched), leaving no unmatched tail.
 */
private fun splitByMatches(text: String, query: String): List<TextSegment> {
  if (query.isEmpty() || text.isEmpty()) return listOf(TextSegment(text, matched = false))
  val segments = mutableListOf<TextSegment>()
  var cursor = 0
  // The loop always ends, because each match moves the cursor forward by the query length, which
  // is non-zero here.
  while (cursor <= text.length) {
    val match = StringUtil.indexOfIgnoreCase(text, query, cursor)
    if (match < 0) break
    if (match > cursor) segments.add(TextSegment(text.substring(cursor, match), matched = false))
    val matchEnd = match + query.length
    segments.add(TextSegment(text.substring(match, matchEnd), matched = true))
    cursor = matchEnd
  }
  if (cursor < text.length) segments.add(TextSegment(text.substring(cursor), matched = false))
  return segments.ifEmpty { listOf(TextSegment(text, matched = false)) }
}

/**
 * Indexes such as -1 or size give null instead of throwing.
 */
internal fun ListModel<out CommitPickerEntry>.entryAt(index: Int): CommitPickerEntry? =
  if (index in 0 until size) getElementAt(index) else null

/** Author + date (+ root name when [showRootNames]) joined for a row's secondary line. */
internal fun CommitPickerEntry.detailsLine(showRootNames: Boolean): String = buildList {
  // Blank authors and blank root names are dropped, and the remaining parts are joined with the
  // two-space gap.
  author?.takeIf { it.isNotBlank() }?.let(::add)
  commitTimeMs?.let { add(DateFormatUtil.formatPrettyDateTime(it)) }
  if (showRootNames) rootName?.takeIf { it.isNotBlank() }?.let(::add)
}.joinToString(COMMIT_SUBJECT_GAP)

/**
 * Takes the first eight characters, or the whole hash if it is shorter.
 */
internal fun CommitPickerEntry.shortHash(): String = hash.take(8)
