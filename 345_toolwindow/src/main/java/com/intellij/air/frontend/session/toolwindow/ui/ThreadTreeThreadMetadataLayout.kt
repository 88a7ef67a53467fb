/*
 * Lays out the right-hand metadata of thread rows in the session tree (notice, time, cost, diff
 * and worktree) as a table whose columns line up across rows. First one table layout is built from
 * every entry in the model, keeping the widest value seen for each column. Then each row's title
 * and cells are placed against that shared layout. If the row is too narrow, columns are dropped
 * until the rest fit. Fitted column sets follow the declaration order of the column enum.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.ui.clipTextAtEnd
import com.intellij.icons.AllIcons
import com.intellij.openapi.components.service
import com.intellij.util.ui.JBUI
import java.awt.FontMetrics
import javax.swing.Icon

/**
 * The same icon is used both to draw a notice and to measure how wide the notice column must be.
 */
internal fun threadTreeThreadNoticeIcon(notice: ThreadTreeThreadNotice): Icon {
  return when (notice) {
    ThreadTreeThreadNotice.INFO -> AllIcons.General.Information
    ThreadTreeThreadNotice.ERROR -> AllIcons.General.Error
  }
}

/**
 * Sessions contribute their secondary segments unless their status is ACTION_REQUIRED. Pending
 * sessions contribute only a time segment, and only when the timestamp is positive and time
 * display is enabled in settings. Other node types add nothing.
 */
internal fun buildThreadTreeThreadMetadataTableLayout(
  model: SessionTreeModel,
  fontMetrics: FontMetrics,
  now: Long,
  worktreeIconWidth: Int = AirSharedCoreIcons.Expui.Worktree.iconWidth,
): ThreadTreeThreadMetadataTableLayout {
  var hasWorktreeSession = false
  val metadataSegments = model.entriesById.values.mapNotNull { entry ->
    when (val node = entry.node) {
      is SessionTreeNode.Session -> {
        // The worktree flag is set before the ACTION_REQUIRED filter, so such a worktree session
        // still reserves the worktree column.
        hasWorktreeSession = hasWorktreeSession || node.isWorktree
        buildThreadTreeThreadRowPresentation(node, now)
          .takeIf { presentation -> presentation.statusKind != ThreadTreeThreadStatusKind.ACTION_REQUIRED }
          ?.secondaryMetadataSegments
      }
      is SessionTreeNode.PendingSession -> {
        hasWorktreeSession = hasWorktreeSession || node.session.isWorktree
        node.session.updatedAtMs
          .takeIf { timestamp -> timestamp > 0L && service<AgentSettings>().threadTimePresentationEnabled }
          ?.let { timestamp -> formatRelativeTimeShort(timestamp, now) }
          ?.let { timeLabel -> listOf(ThreadTreeThreadMetadataSegment(ThreadTreeThreadMetadataKind.TIME, timeLabel)) }
      }
      else -> null
    }
  }

  return buildThreadTreeThreadMetadataTableLayout(
    rows = metadataSegments,
    fontMetrics = fontMetrics,
    worktreeIconWidth = worktreeIconWidth.takeIf { hasWorktreeSession } ?: 0,
  )
}

/**
 * Each column keeps the largest measured width over all rows. For example, time labels of 40 and
 * 52 pixels give a time column of 52. The map keeps columns in order of first appearance.
 */
internal fun buildThreadTreeThreadMetadataTableLayout(
  rows: List<List<ThreadTreeThreadMetadataSegment>>,
  fontMetrics: FontMetrics,
  worktreeIconWidth: Int = 0,
): ThreadTreeThreadMetadataTableLayout {
  val columnWidths = linkedMapOf<ThreadTreeThreadMetadataColumn, Int>()

  rows.forEach { metadataSegments ->
    threadTreeThreadMetadataValues(metadataSegments).forEach { (column, segment) ->
      val width = threadTreeThreadMetadataValueWidth(column, segment, fontMetrics)
      columnWidths[column] = maxOf(columnWidths.getOrDefault(column, 0), width)
    }
  }
  if (worktreeIconWidth > 0) {
    // No metadata kind maps to WORKTREE, so the icon width passed in is the only source for this
    // column's width.
    columnWidths[ThreadTreeThreadMetadataColumn.WORKTREE] = worktreeIconWidth
  }

  return ThreadTreeThreadMetadataTableLayout(columnWidths = columnWidths)
}

private fun threadTreeThreadMetadataValueWidth(
  column: ThreadTreeThreadMetadataColumn,
  segment: ThreadTreeThreadMetadataSegment,
  fontMetrics: FontMetrics,
): Int {
  return if (column == ThreadTreeThreadMetadataColumn.NOTICE) {
    threadTreeThreadMetadataNoticeIconWidth(segment)
  } else {
    threadTreeThreadMetadataLabelWidth(segment.label, fontMetrics)
  }
}

private fun threadTreeThreadMetadataNoticeIconWidth(segment: ThreadTreeThreadMetadataSegment): Int {
  // A segment without a notice is measured with the ERROR icon.
  return threadTreeThreadNoticeIcon(segment.notice ?: ThreadTreeThreadNotice.ERROR).iconWidth
}

/**
 * For example, "3m" is also measured as "0m". The larger of the two widths is kept, so the result
 * is never smaller than the real label.
 */
private fun threadTreeThreadMetadataLabelWidth(label: String, fontMetrics: FontMetrics): Int {
  // Replace digits and letters with wide glyphs so the column does not jitter as values change
  val widestForm = buildString(label.length) {
    label.forEach { char ->
      when {
        char.isDigit() -> append('0')
        char.isLetter() -> append('m')
        else -> append(char)
      }
    }
  }

  return maxOf(
    fontMetrics.stringWidth(label),
    fontMetrics.stringWidth(widestForm),
  )
}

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
  // Metadata is skipped when it is turned off, when the table has no columns, or when this row has
  // no segments and there is no worktree column to reserve.
  if (!showMetadata || tableLayout.columns.isEmpty() || (metadataSegments.isEmpty() && ThreadTreeThreadMetadataColumn.WORKTREE !in tableLayout.columns)) {
    return ThreadTreeThreadTabularContent(
      title = clipTextAtEnd(title, titleFontMetrics, availableWidth, 0),
      metadataWidth = 0,
      cells = emptyList(),
    )
  }

  val values = threadTreeThreadMetadataValues(metadataSegments)
  val metadataGap = JBUI.scale(SESSION_TREE_THREAD_METADATA_COLUMN_GAP)
  // Enough room is kept for the title to show at least an ellipsis, plus one gap. For example,
  // width 200, ellipsis 10 and gap 8 leave 182 for metadata.
  val minimumTitleWidth = titleFontMetrics.stringWidth("…")
  val metadataAvailableWidth = (availableWidth - minimumTitleWidth - metadataGap).coerceAtLeast(0)
  val visibleColumns = fitThreadTreeThreadMetadataColumns(
    tableLayout = tableLayout,
    values = values,
    availableWidth = metadataAvailableWidth,
  )
  if (visibleColumns.isEmpty()) {
    // No column fits: fall back to a clipped time label if there is room for at least an ellipsis
    val timeLabel = values[ThreadTreeThreadMetadataColumn.TIME]?.label
    // In this fallback the title shrinks to its minimum width. The time label is clipped and
    // right-aligned across all the remaining metadata space.
    if (timeLabel == null || metadataFontMetrics.stringWidth("…") > metadataAvailableWidth) {
      return ThreadTreeThreadTabularContent(
        title = clipTextAtEnd(title, titleFontMetrics, availableWidth, 0),
        metadataWidth = 0,
        cells = emptyList(),
      )
    }

    val clippedTime = clipTextAtEnd(timeLabel, metadataFontMetrics, metadataAvailableWidth, 0)
    return ThreadTreeThreadTabularContent(
      title = clipTextAtEnd(title, titleFontMetrics, minimumTitleWidth, 0),
      metadataWidth = metadataAvailableWidth,
      cells = listOf(
        ThreadTreeThreadMetadataCell(
          column = ThreadTreeThreadMetadataColumn.TIME,
          label = clippedTime,
          x = metadataAvailableWidth - metadataFontMetrics.stringWidth(clippedTime),
        ),
      ),
    )
  }
  val metadataWidth = tableLayout.width(visibleColumns)

  // Cells go from left to right, and each is right-aligned in its column. For example, a column
  // starting at 0 and 40 wide holding a 25-pixel label puts the cell at x = 15.
  var x = 0
  var worktreeColumnX: Int? = null
  val cells = buildList {
    visibleColumns.forEachIndexed { index, column ->
      if (index > 0) {
        x += metadataGap
      }

      val columnWidth = tableLayout.columnWidths.getOrDefault(column, 0)
      if (column == ThreadTreeThreadMetadataColumn.WORKTREE) {
        worktreeColumnX = x
        // The worktree cell has an empty label and is added only when an icon width is given, but
        // the column start is recorded in either case.
        if (metadataIconWidth > 0) {
          add(
            ThreadTreeThreadMetadataCell(
              column = column,
              label = "",
              x = x + columnWidth - metadataIconWidth,
            ),
          )
        }
      } else {
        // A column with no value in this row still takes up its width, which keeps the row aligned
        // with the others.
        values[column]?.let { segment ->
          val valueWidth = if (column == ThreadTreeThreadMetadataColumn.NOTICE) {
            threadTreeThreadMetadataNoticeIconWidth(segment)
          } else {
            metadataFontMetrics.stringWidth(segment.label)
          }
          add(
            ThreadTreeThreadMetadataCell(
              column = column,
              label = segment.label,
              x = x + columnWidth - valueWidth,
              additionsLabel = segment.additionsLabel,
              deletionsLabel = segment.deletionsLabel,
              notice = segment.notice,
            ),
          )
        }
      }
      x += columnWidth
    }
  }

  // Blank space at the left of the first column goes back to the title. For example, width 200,
  // metadata 100, first cell at 15 and gap 8 give the title 107.
  val firstMetadataX = minOf(cells.minOfOrNull { cell -> cell.x } ?: metadataWidth, worktreeColumnX ?: metadataWidth)
  val titleAvailableWidth = (availableWidth - metadataWidth + firstMetadataX - metadataGap).coerceAtLeast(0)

  return ThreadTreeThreadTabularContent(
    title = clipTextAtEnd(title, titleFontMetrics, titleAvailableWidth, 0),
    metadataWidth = metadataWidth,
    cells = cells,
  )
}

/**
 * The first candidate that fits wins. If none fits, the result is empty.
 */
private fun fitThreadTreeThreadMetadataColumns(
  tableLayout: ThreadTreeThreadMetadataTableLayout,
  values: Map<ThreadTreeThreadMetadataColumn, ThreadTreeThreadMetadataSegment>,
  availableWidth: Int,
): List<ThreadTreeThreadMetadataColumn> {
  if (availableWidth <= 0) {
    return emptyList()
  }

  // Column sets from most to least complete; the first one that fits wins
  val candidates = listOf(
    tableLayout.columns,
    tableLayout.columns.filterNot { it == ThreadTreeThreadMetadataColumn.DIFF },
    listOfNotNull(ThreadTreeThreadMetadataColumn.COST.takeIf { it in values }),
    listOfNotNull(ThreadTreeThreadMetadataColumn.TIME.takeIf { it in values }),
    listOfNotNull(ThreadTreeThreadMetadataColumn.DIFF.takeIf { it in values }),
    emptyList(),
  ).map { columns ->
    orderedThreadTreeThreadMetadataColumns(
      columns = listOfNotNull(ThreadTreeThreadMetadataColumn.NOTICE.takeIf { notice -> notice in values }) +
        columns +
        listOfNotNull(ThreadTreeThreadMetadataColumn.WORKTREE.takeIf { worktree -> worktree in tableLayout.columns }),
    )
  }.distinct()

  // A candidate is accepted only if it shows a value from this row or reserves the worktree
  // column, and its total width fits.
  return candidates.firstOrNull { columns ->
    val hasVisibleValue = columns.any { column -> column in values }
    (hasVisibleValue || ThreadTreeThreadMetadataColumn.WORKTREE in columns) && tableLayout.width(columns) <= availableWidth
  }.orEmpty()
}

/**
 * If two segments have the same kind, the later one replaces the earlier one.
 */
private fun threadTreeThreadMetadataValues(
  segments: List<ThreadTreeThreadMetadataSegment>,
): Map<ThreadTreeThreadMetadataColumn, ThreadTreeThreadMetadataSegment> {
  val values = linkedMapOf<ThreadTreeThreadMetadataColumn, ThreadTreeThreadMetadataSegment>()
  segments.forEach { segment ->
    when (segment.kind) {
      ThreadTreeThreadMetadataKind.TIME -> values[ThreadTreeThreadMetadataColumn.TIME] = segment
      ThreadTreeThreadMetadataKind.COST -> values[ThreadTreeThreadMetadataColumn.COST] = segment
      ThreadTreeThreadMetadataKind.DIFF -> values[ThreadTreeThreadMetadataColumn.DIFF] = segment
      ThreadTreeThreadMetadataKind.NOTICE -> values[ThreadTreeThreadMetadataColumn.NOTICE] = segment
    }
  }
  return values
}

private fun orderedThreadTreeThreadMetadataColumns(
  columns: Iterable<ThreadTreeThreadMetadataColumn>,
): List<ThreadTreeThreadMetadataColumn> {
  // The output follows the enum's declaration order, whatever the input order, and duplicate
  // columns collapse into one.
  val included = columns.toSet()
  return ThreadTreeThreadMetadataColumn.entries.filter { column -> column in included }
}

/**
 * The gap is in unscaled pixels and is passed through JBUI.scale where it is used.
 */
private const val SESSION_TREE_THREAD_METADATA_COLUMN_GAP = 8
private const val SESSION_TREE_THREAD_METADATA_CACHE_BUCKET_MS = 60_000L
