package com.intellij.air.acp

import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.TestOnly

/**
 * Runs [refresh] and fails when it does not finish within [budget].
 */
@TestOnly
suspend fun awaitSeededSessionRefresh(budget: Duration, refresh: suspend () -> Unit) {
  // `withTimeoutOrNull` returns null only on timeout, because [refresh] yields Unit otherwise; a
  // timeout throws IllegalStateException.
  checkNotNull(withTimeoutOrNull(budget) { refresh() }) {
    "The session refresh after seeding did not settle within $budget"
  }
}
