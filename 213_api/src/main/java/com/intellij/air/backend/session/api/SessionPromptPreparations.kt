/*
 * Collects a preparation from each registered SessionPromptPreparationProvider before a prompt is
 * dispatched, and merges them into one handle whose complete call finishes all of them. If
 * gathering throws or runs past the timeout, the preparations already made are completed as failed
 * and the error is rethrown.
 */
package com.intellij.air.backend.session.api

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.withTimeout
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CancellationException

@ApiStatus.Internal
object SessionPromptPreparations {
  private val LOG = Logger.getInstance(SessionPromptPreparations::class.java)

  const val PREPARE_TIMEOUT_MS = 10_000L

  suspend fun prepare(ref: SessionRef, request: SessionPromptRequest, timeoutMs: Long = PREPARE_TIMEOUT_MS): SessionPromptPreparation {
    val prepared = mutableListOf<SessionPromptPreparation>()
    try {
      withTimeout(timeoutMs) {
        for (provider in SessionPromptPreparationProvider.EP_NAME.extensionList) {
          // Providers that return null need no completion and are skipped.
          provider.prepare(ref, request)?.let(prepared::add)
        }
      }
    }
    catch (error: CancellationException) {
      complete(prepared, success = false)
      throw error
    }
    catch (error: Throwable) {
      complete(prepared, success = false)
      throw error
    }
    return SessionPromptPreparation { success -> complete(prepared, success) }
  }

  // Completes preparations in reverse order; a failing one is logged and does not stop the rest.
  private fun complete(prepared: List<SessionPromptPreparation>, success: Boolean) {
    for (preparation in prepared.asReversed()) {
      runCatching { preparation.complete(success) }
        .onFailure { error -> LOG.warn("Session prompt preparation completion failed", error) }
    }
  }
}
