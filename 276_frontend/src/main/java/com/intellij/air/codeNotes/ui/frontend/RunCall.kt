/*
 * Runs a suspending call, shows an optional error hint on the EDT when it fails, then logs or
 * rethrows the failure, while cancellation always propagates.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.openapi.application.EDT

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.concurrency.Promises

private suspend fun EditorUiState.runCall(call: suspend () -> Unit, failureText: String?) {
  try {
    call()
  }
  catch (e: CancellationException) {
    // Rethrown first so that coroutine cancellation is never treated as a failure or shown to the
    // user.
    throw e
  }
  catch (e: Throwable) {
    if (failureText != null) {
      withContext(Dispatchers.EDT) {
        showErrorHint(failureText)
      }
    }
    if (!Promises.errorIfNotMessage(LOG, e)) {
      throw e
    }
  }
}
