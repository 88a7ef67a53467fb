/*
 * Retries a suspending call that signals failure by returning null, logging and pausing between
 * attempts.
 */
@file:JvmName("FigmaViewModelUtilsKt")

package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

private val LOG: Logger = fileLogger()

/** Runs [action] up to `maxRetries + 1` times until it returns a non-null result. */
suspend fun <T> withRetry(maxRetries: Int = 3, retryDelay: Duration = 2.seconds, action: suspend () -> T?): T? {
  repeat(maxRetries + 1) { attempt ->
    val result = action()
    if (result != null) return result

    // No pause follows the final attempt; with the defaults that means four calls and three
    // two-second waits before null is returned.
    if (attempt < maxRetries) {
      LOG.info("Retrying request (attempt ${attempt + 2}/${maxRetries + 1})")
      delay(retryDelay)
    }
  }
  return null
}
