package com.intellij.air.shared.airIde

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeout

/**
 * Cancels a bind's scope and waits, for at most [END_BIND_WAIT], until it has finished.
 */
internal suspend fun endBind(bindScope: CoroutineScope) {
  // If the scope runs past END_BIND_WAIT, withTimeout throws instead of waiting forever.
  withTimeout(END_BIND_WAIT) {
    bindScope.coroutineContext.job.cancelAndJoin()
  }
}
