/*
 * Runs a callback on each extension registered for a point, so one listener's failure is logged
 * and the rest still run.
 */
package com.intellij.air.backend.session.api

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName

inline fun <L : Any> ExtensionPointName<L>.notifyEachListener(
  log: Logger,
  description: String,
  notify: (L) -> Unit,
) {
  for (listener in extensionList) {
    try {
      notify(listener)
    }
    catch (failure: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown, which also skips the remaining
      // listeners.
      rethrowControlFlowException(failure)
      log.warn("$description failed: ${listener.javaClass.name}", failure)
    }
  }
}
