package com.intellij.air.shared.airIde

import com.intellij.openapi.diagnostic.isControlFlowException

/**
 * Logs a failure of a coroutine on a bind's scope. Control-flow exceptions are not reported.
 */
internal fun AirIdeChannelBinding.onBindFailure(cause: Throwable?) {
  // A null cause is a normal finish. Control-flow exceptions are ordinary teardown and are not
  // logged.
  if (cause != null && !cause.isControlFlowException()) {
    LOG.warn("A coroutine on the scope of a bind of ${opener.method} failed, so the bind ends", cause)
  }
}
