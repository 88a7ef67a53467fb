package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import java.awt.Point

/**
 * The queue row's view of its host panel: what a row may render or command,
 * decided by the host. A row reads the decided answers.
 */
internal interface QueuedMessageRowHost {
  /** Send-now state shared by every row. */
  fun rowSendNow(): AirQueueRowSendNow

  /** Whether this row may be sent now. */
  fun canSendNow(row: QueuedMessageRow): Boolean

  /**
   * Host decides whether this row is the one currently being delivered.
   */
  fun isCurrent(row: QueuedMessageRow): Boolean
  fun isLast(row: QueuedMessageRow): Boolean
  /**
   * Null when the host offers no merge for this row.
   */
  fun mergeWithAbove(row: QueuedMessageRow): AirQueueMergeOffer?

  /**
   * A row reports drag input; the host decides how the list is reordered.
   */
  fun dragStarted(row: QueuedMessageRow, point: Point)
  /**
   * Called repeatedly between dragStarted and dragFinished for the same row.
   */
  fun dragged(row: QueuedMessageRow, point: Point)
  fun dragFinished(row: QueuedMessageRow)

  /** Moves the row by the given number of positions. */
  fun moveBy(row: QueuedMessageRow, offset: Int)
}
