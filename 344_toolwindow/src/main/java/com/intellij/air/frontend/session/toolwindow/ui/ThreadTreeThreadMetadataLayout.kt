/*
 * Computes the horizontal layout of the metadata shown next to each thread title in the session
 * tree. A table-wide layout is built once from every row's segments: each segment is mapped to a
 * column, and the widest value per column is recorded. Shared columns and per-slot columns are
 * kept in separate maps. Each row is then measured or laid out against that layout, together with
 * its own values and an optional leading icon slot. The largest candidate set of columns that fits
 * is kept, each value is right-aligned in its cell, and the remaining width goes to the clipped
 * title.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.sessionListShowsTime
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.ui.clipTextAtEnd
import com.intellij.icons.AllIcons
import com.intellij.util.ui.JBUI
import java.awt.FontMetrics
import javax.swing.Icon

/**
 * Gap between adjacent metadata cells in unscaled pixels; every use passes it through JBUI.scale
 * and adds it only between cells, never before the first.
 */
private const val SESSION_TREE_THREAD_METADATA_COLUMN_GAP = 8
private const val SESSION_TREE_THREAD_METADATA_CACHE_BUCKET_MS = 60_000L

/** Returns the icon shown for a metadata notice. */
@Suppress("DuplicatedCode")
internal fun threadTreeThreadNoticeIcon(notice: ThreadTreeThreadNotice): Icon = when (notice) {
  ThreadTreeThreadNotice.ERROR -> AllIcons.General.Error
}

/**
 * Builds the shared metadata column layout from the rows of the session tree model.
 */
internal fun buildThreadTreeThreadMetadataTableLayout(
  model: SessionTreeModel,
  fontMetrics: FontMetrics,
  now: Long,
  costState: AgentSessionEstimatedCostViewState = AgentSessionEstimatedCostViewState.DISABLED,
): ThreadTreeThreadMetadataTableLayout = buildThreadTreeThreadMetadataTableLayout(
  model.entriesById.values.mapNotNull { entry ->
    when (val node = entry.node) {
      is SessionTreeNode.Session -> {
        val presentation = buildThreadTreeThreadRowPresentation(node, now, costState = costState)
        // Rows whose status needs action contribute no segments, so their metadata does not widen
        // the shared columns.
        if (presentation.statusKind != ThreadTreeThreadStatusKind.ACTION_REQUIRED) {
          presentation.secondaryMetadataSegments
        }
        else {
          null
        }
      }
      is SessionTreeNode.PendingSession -> node.session.updatedAtMs.takeIf { updatedAtMs ->
        updatedAtMs > 0L && sessionListShowsTime()
      }?.let { updatedAtMs ->
        listOf(ThreadTreeThreadMetadataSegment(
          kind = ThreadTreeThreadMetadataKind.TIME,
          label = formatRelativeTimeShort(updatedAtMs, now),
        ))
      }
      else -> null
    }
  },
  fontMetrics,
)

/**
 * Takes the maximum width per column over all rows. Shared columns go into the first map and are
 * measured in widest form; all other columns go into the row slot map and are measured as drawn. A
 * column no row uses gets no entry, and both maps keep first-seen column order.
 */
internal fun buildThreadTreeThreadMetadataTableLayout(
  rows: List<List<ThreadTreeThreadMetadataSegment>>,
  fontMetrics: FontMetrics,
): ThreadTreeThreadMetadataTableLayout {
  val widths = LinkedHashMap<ThreadTreeThreadMetadataColumn, Int>()
  val rowSlotWidths = LinkedHashMap<ThreadTreeThreadMetadataColumn, Int>()
  for (segments in rows) {
    for ((column, segment) in segments.threadTreeThreadMetadataValues()) {
      val targetWidths = if (column.isShared) widths else rowSlotWidths
      val width = if (column.isShared) {
        threadTreeThreadMetadataLabelWidth(segment.label, fontMetrics)
      }
      else {
        threadTreeThreadMetadataSlotCellWidth(segment, fontMetrics)
      }
      // Running maximum: for example, TIME labels of 30 and 42 pixels in two rows leave 42 for
      // that column.
      targetWidths[column] = maxOf(targetWidths.getOrDefault(column, 0), width)
    }
  }
  return ThreadTreeThreadMetadataTableLayout(widths, rowSlotWidths)
}

/**
 * NOTICE cells are as wide as their icon. DIFF cells are the additions label, a space and the
 * deletions label when both exist, otherwise the plain label. The remaining kinds use the label's
 * rendered width.
 */
private fun threadTreeThreadMetadataSlotCellWidth(
  segment: ThreadTreeThreadMetadataSegment,
  fontMetrics: FontMetrics,
): Int = when (segment.kind) {
  ThreadTreeThreadMetadataKind.NOTICE -> threadTreeThreadMetadataNoticeIconWidth(segment)
  ThreadTreeThreadMetadataKind.DIFF -> {
    val additions = segment.additionsLabel
    val deletions = segment.deletionsLabel
    if (additions != null && deletions != null) {
      fontMetrics.stringWidth(additions) + fontMetrics.stringWidth(" ") + fontMetrics.stringWidth(deletions)
    }
    else {
      fontMetrics.stringWidth(segment.label)
    }
  }
  ThreadTreeThreadMetadataKind.COST,
  ThreadTreeThreadMetadataKind.TIME,
  ThreadTreeThreadMetadataKind.ISSUE,
  -> fontMetrics.stringWidth(segment.label)
}

private fun threadTreeThreadMetadataNoticeIconWidth(segment: ThreadTreeThreadMetadataSegment): Int {
  // A segment without a notice is measured with the ERROR icon, the only notice mapped to an icon.
  val notice = segment.notice ?: ThreadTreeThreadNotice.ERROR
  return threadTreeThreadNoticeIcon(notice).iconWidth
}

/** Measures the label as if every digit and letter took its widest form, so column widths stay stable. */
private fun threadTreeThreadMetadataLabelWidth(label: String, fontMetrics: FontMetrics): Int {
  // For example, "5m" is also measured as "0m", so the column does not shrink or grow as the
  // digits change between rows or refreshes.
  val widestForm = buildString(label.length) {
    for (character in label) {
      append(when {
        character.isDigit() -> '0'
        character.isLetter() -> 'm'
        else -> character
      })
    }
  }
  return maxOf(fontMetrics.stringWidth(label), fontMetrics.stringWidth(widestForm))
}

/**
 * Builds the per-row widths of non-shared cells in insertion order, which later becomes their
 * left-to-right order. When an icon slot is requested, WORKTREE comes first, followed by every
 * table-wide slot width so these cells line up across rows. ISSUE, DIFF and NOTICE values of this
 * row are then widened to at least their own measured width.
 */
private fun threadTreeThreadMetadataSlotWidths(
  values: Map<ThreadTreeThreadMetadataColumn, ThreadTreeThreadMetadataSegment>,
  tableLayout: ThreadTreeThreadMetadataTableLayout,
  metadataIconWidth: Int,
  metadataFontMetrics: FontMetrics,
): Map<ThreadTreeThreadMetadataColumn, Int> = buildMap {
  if (metadataIconWidth > 0) {
    put(ThreadTreeThreadMetadataColumn.WORKTREE, metadataIconWidth)
    putAll(tableLayout.rowSlotWidths)
  }
  for (column in listOf(
    ThreadTreeThreadMetadataColumn.ISSUE,
    ThreadTreeThreadMetadataColumn.DIFF,
    ThreadTreeThreadMetadataColumn.NOTICE,
  )) {
    val segment = values[column] ?: continue
    put(column, maxOf(getOrDefault(column, 0), threadTreeThreadMetadataSlotCellWidth(segment, metadataFontMetrics)))
  }
}

/**
 * Total width of the given cells in order: the sum of their widths plus one scaled gap between
 * each neighbouring pair. For example, cells of 20 and 40 with gap 8 give 68.
 */
private fun threadTreeThreadMetadataWidth(
  cells: List<ThreadTreeThreadMetadataColumn>,
  tableLayout: ThreadTreeThreadMetadataTableLayout,
  slotWidths: Map<ThreadTreeThreadMetadataColumn, Int>,
): Int {
  var width = 0
  for ((index, column) in cells.withIndex()) {
    val gap = if (index == 0) 0 else JBUI.scale(SESSION_TREE_THREAD_METADATA_COLUMN_GAP)
    width += gap + threadTreeThreadMetadataCellWidth(column, tableLayout, slotWidths)
  }
  return width
}

/**
 * Shared columns take the table-wide width, other columns the row's slot width; a column missing
 * from the relevant map counts as zero.
 */
private fun threadTreeThreadMetadataCellWidth(
  column: ThreadTreeThreadMetadataColumn,
  tableLayout: ThreadTreeThreadMetadataTableLayout,
  slotWidths: Map<ThreadTreeThreadMetadataColumn, Int>,
): Int = if (column.isShared) {
  tableLayout.columnWidths.getOrDefault(column, 0)
}
else {
  slotWidths.getOrDefault(column, 0)
}

/**
 * Measures the metadata block of a row against the table layout.
 */
internal fun threadTreeThreadRowMetadataWidth(
  metadataSegments: List<ThreadTreeThreadMetadataSegment>,
  tableLayout: ThreadTreeThreadMetadataTableLayout,
  metadataFontMetrics: FontMetrics,
  metadataIconWidth: Int = 0,
): Int {
  val values = metadataSegments.threadTreeThreadMetadataValues()
  val slotWidths = threadTreeThreadMetadataSlotWidths(values, tableLayout, metadataIconWidth, metadataFontMetrics)
  // Uses the full set of cells, before any fitting to available width: row slots first, then every
  // shared column of the table.
  return threadTreeThreadMetadataWidth(slotWidths.keys.toList() + tableLayout.columns, tableLayout, slotWidths)
}

/** Calculates metadata x-positions and the width left available to the thread title. */
@Suppress("DuplicatedCode")
internal fun layoutThreadTreeThreadTabularContent(
  title: String,
  metadataSegments: List<ThreadTreeThreadMetadataSegment>,
  tableLayout: ThreadTreeThreadMetadataTableLayout,
  titleFontMetrics: FontMetrics,
  metadataFontMetrics: FontMetrics,
  availableWidth: Int,
  showMetadata: Boolean,
  metadataIconWidth: Int = 0,
): ThreadTreeThreadTabularContent {
  val values = metadataSegments.threadTreeThreadMetadataValues()
  val slotWidths = threadTreeThreadMetadataSlotWidths(values, tableLayout, metadataIconWidth, metadataFontMetrics)
  // Metadata is treated as absent when the row has no slot cells and none of its values falls in a
  // shared column.
  val metadataSkipped = slotWidths.isEmpty() && values.keys.none(tableLayout.columns::contains)
  if (!showMetadata || metadataSkipped) {
    return ThreadTreeThreadTabularContent(
      titleWidth = availableWidth.coerceAtLeast(0),
      titleText = clipTextAtEnd(title, titleFontMetrics, availableWidth, 0),
      metadataReservedWidth = 0,
      metadataCells = emptyList(),
    )
  }

  val metadataGap = JBUI.scale(SESSION_TREE_THREAD_METADATA_COLUMN_GAP)
  // The title always keeps room for at least an ellipsis, plus one gap, before metadata is placed.
  val committedTitleWidth = titleFontMetrics.stringWidth("\u2026")
  val metadataAvailableWidth = (availableWidth - committedTitleWidth - metadataGap).coerceAtLeast(0)
  val visibleCells = fitThreadTreeThreadMetadataCells(tableLayout, values, slotWidths, metadataAvailableWidth)
  // When not even the smallest candidate fits, the time label alone may still be shown, clipped
  // and right-aligned, provided an ellipsis fits in the space left.
  if (visibleCells.isEmpty()) {
    val timeText = values[ThreadTreeThreadMetadataColumn.TIME]?.label
      ?.takeIf { metadataFontMetrics.stringWidth("\u2026") <= metadataAvailableWidth }
    return if (timeText != null) {
      val visibleTimeText = clipTextAtEnd(timeText, metadataFontMetrics, metadataAvailableWidth, 0)
      ThreadTreeThreadTabularContent(
        titleWidth = committedTitleWidth,
        titleText = clipTextAtEnd(title, titleFontMetrics, committedTitleWidth, 0),
        metadataReservedWidth = metadataAvailableWidth,
        metadataCells = listOf(
          ThreadTreeThreadMetadataCell(
            column = ThreadTreeThreadMetadataColumn.TIME,
            text = visibleTimeText,
            x = metadataAvailableWidth - metadataFontMetrics.stringWidth(visibleTimeText),
          ),
        ),
      )
    }
    else {
      ThreadTreeThreadTabularContent(
        titleWidth = availableWidth.coerceAtLeast(0),
        titleText = clipTextAtEnd(title, titleFontMetrics, availableWidth, 0),
        metadataReservedWidth = 0,
        metadataCells = emptyList(),
      )
    }
  }

  // Empty shared or slot columns still occupy their width, so cells of different rows keep the
  // same positions.
  val metadataWidth = threadTreeThreadMetadataWidth(visibleCells, tableLayout, slotWidths)
  var cellX = 0
  val cells = buildList {
    for ((index, column) in visibleCells.withIndex()) {
      if (index > 0) cellX += metadataGap
      val cellWidth = threadTreeThreadMetadataCellWidth(column, tableLayout, slotWidths)
      // The WORKTREE cell carries no text, only its position.
      if (column == ThreadTreeThreadMetadataColumn.WORKTREE) {
        add(ThreadTreeThreadMetadataCell(column = column, text = "", x = cellX))
      }
      else {
        // A column without a value in this row adds no cell but still advances cellX below.
        values[column]?.let { segment ->
          val valueWidth = when (column) {
            ThreadTreeThreadMetadataColumn.DIFF,
            ThreadTreeThreadMetadataColumn.NOTICE,
            -> threadTreeThreadMetadataSlotCellWidth(segment, metadataFontMetrics)
            else -> metadataFontMetrics.stringWidth(segment.label)
          }
          // Right-aligns the value within its cell. For example, cellX 50, cell width 42 and value
          // width 30 give x 62.
          add(ThreadTreeThreadMetadataCell(
            column = column,
            text = segment.label,
            x = cellX + cellWidth - valueWidth,
            additionsLabel = segment.additionsLabel,
            deletionsLabel = segment.deletionsLabel,
            notice = segment.notice,
            issueTone = segment.issueTone,
          ))
        }
      }
      cellX += cellWidth
    }
  }
  // The leftmost drawn value, or the block's end if no cell was drawn, marks where visible
  // metadata begins.
  val firstMetadataX = cells.minOfOrNull(ThreadTreeThreadMetadataCell::x) ?: metadataWidth
  // The title may extend into blank space before the first drawn value. For example, available
  // 300, block 120, first x 30 and gap 8 give a title width of 202.
  val titleWidth = (availableWidth - metadataWidth + firstMetadataX - metadataGap).coerceAtLeast(0)
  return ThreadTreeThreadTabularContent(
    titleWidth = titleWidth,
    titleText = clipTextAtEnd(title, titleFontMetrics, titleWidth, 0),
    metadataReservedWidth = metadataWidth,
    metadataCells = cells,
  )
}

/**
 * Picks the first candidate column list, ordered from most to fewest columns, that fits
 * availableWidth and contains something to draw. ISSUE and DIFF are the first columns given up,
 * then shared columns; NOTICE, WORKTREE and other valued slot columns are kept longest.
 */
private fun fitThreadTreeThreadMetadataCells(
  tableLayout: ThreadTreeThreadMetadataTableLayout,
  values: Map<ThreadTreeThreadMetadataColumn, ThreadTreeThreadMetadataSegment>,
  slotWidths: Map<ThreadTreeThreadMetadataColumn, Int>,
  availableWidth: Int,
): List<ThreadTreeThreadMetadataColumn> {
  if (availableWidth <= 0) return emptyList()
  val droppable = setOf(
    ThreadTreeThreadMetadataColumn.ISSUE,
    ThreadTreeThreadMetadataColumn.DIFF,
  )
  val diff = slotWidths.keys.filter(droppable::contains)
  // Icons are the WORKTREE slot plus slot columns that have a value in this row and are not
  // droppable; slot columns inherited from the table without a value here are left out.
  val icons = slotWidths.keys.filter {
    it == ThreadTreeThreadMetadataColumn.WORKTREE ||
      (it in values && it !in droppable)
  }
  val sharedColumns = tableLayout.columns
  // COST and TIME each enter their own fallback candidate only when the table has that shared
  // column and this row has a value for it.
  val costOnly = listOfNotNull(ThreadTreeThreadMetadataColumn.COST.takeIf {
    it in sharedColumns && it in values
  })
  val timeOnly = listOfNotNull(ThreadTreeThreadMetadataColumn.TIME.takeIf {
    it in sharedColumns && it in values
  })

  // Keeps the columns of a candidate in the declaration order of the column enum.
  fun ordered(cells: List<ThreadTreeThreadMetadataColumn>): List<ThreadTreeThreadMetadataColumn> {
    val included = cells.toSet()
    return ThreadTreeThreadMetadataColumn.entries.filter(included::contains)
  }

  // Candidates run from everything, through icons with all shared columns, with only cost, with
  // only time, with ISSUE and DIFF, down to icons alone. distinct drops lists that coincide after
  // ordering, so none is measured twice.
  val candidates = listOf(
    slotWidths.keys.toList() + sharedColumns,
    icons + sharedColumns,
    icons + costOnly,
    icons + timeOnly,
    icons + diff,
    icons,
  ).map(::ordered).distinct()
  // A candidate made only of empty columns is skipped even if it fits, so nothing is reserved for
  // blank cells alone.
  return candidates.firstOrNull { cells ->
    cells.any { it in values || it == ThreadTreeThreadMetadataColumn.WORKTREE } &&
      threadTreeThreadMetadataWidth(cells, tableLayout, slotWidths) <= availableWidth
  } ?: emptyList()
}

/**
 * Maps each segment to the column of its kind. A later segment of the same kind replaces the
 * earlier value but keeps that column's first insertion position.
 */
private fun List<ThreadTreeThreadMetadataSegment>.threadTreeThreadMetadataValues():
  Map<ThreadTreeThreadMetadataColumn, ThreadTreeThreadMetadataSegment> = LinkedHashMap<ThreadTreeThreadMetadataColumn, ThreadTreeThreadMetadataSegment>().also { values ->
  for (segment in this) {
    when (segment.kind) {
      ThreadTreeThreadMetadataKind.NOTICE ->
        values[ThreadTreeThreadMetadataColumn.NOTICE] = segment
      ThreadTreeThreadMetadataKind.DIFF ->
        values[ThreadTreeThreadMetadataColumn.DIFF] = segment
      ThreadTreeThreadMetadataKind.COST ->
        values[ThreadTreeThreadMetadataColumn.COST] = segment
      ThreadTreeThreadMetadataKind.TIME ->
        values[ThreadTreeThreadMetadataColumn.TIME] = segment
      ThreadTreeThreadMetadataKind.ISSUE ->
        values[ThreadTreeThreadMetadataColumn.ISSUE] = segment
    }
  }
}
