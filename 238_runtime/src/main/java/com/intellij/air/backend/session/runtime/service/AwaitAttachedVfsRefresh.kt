package com.intellij.air.backend.session.runtime.service

import kotlinx.coroutines.delay

/**
 * Suspends without blocking a thread; cancellation ends the wait with CancellationException.
 */
private suspend fun awaitAttachedVfsRefresh() {
  // Waits out the maximum turn-boundary VFS refresh delay.
  delay(TURN_BOUNDARY_VFS_REFRESH_MAX_DELAY)
}
