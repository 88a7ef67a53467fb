package com.intellij.air.backend.session.log

import org.jetbrains.annotations.ApiStatus

// The hand-over point between the change notifier and the async consumer.
@ApiStatus.Internal
interface SessionChangeInbox {
  // Receive one change.
  fun handOver(change: SessionProjectionChange)

  // Drains received changes, calling `onResync` when the consumer has to resynchronize.
  suspend fun consume(
    onChange: suspend (SessionProjectionChange) -> Unit,
    onResync: suspend () -> Unit,
  )

  /**
   * Like handOver, this does not suspend; only consume needs a coroutine.
   */
  fun close()
}
