/*
 * Callbacks a queued message row uses to ask its container about send, current and paused state,
 * and to report drag start, movement and end or a move by an offset.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import java.awt.Point

internal interface QueuedMessageRowHost {
  fun canSendNow(row: QueuedMessageRow): Boolean
  fun isCurrent(row: QueuedMessageRow): Boolean
  fun isPaused(): Boolean
  fun dragStarted(row: QueuedMessageRow)
  fun dragged(row: QueuedMessageRow, point: Point)
  fun dragFinished(row: QueuedMessageRow)
  fun moveBy(row: QueuedMessageRow, offset: Int)
}
