/*
 * Suspends the calling coroutine for the given backoff duration using delay.
 */
package com.intellij.air.backend.session.runtime.state

import kotlin.time.Duration

import kotlinx.coroutines.delay

private suspend fun awaitBackoff(backoff: Duration) {
  delay(backoff)
}
