package com.intellij.air.backend.mobile.ahp

/**
 * Stores [pushKey] under its key id. A key that is not stored leaves the device on
 * this leg unpinned; that and a failed write are logged rather than thrown.
 */
internal suspend fun AirAhpServer.PushKeys.store(pushKey: AirAhpPushKey, method: String) {
  // A false result and a thrown failure both end in a warning only, so the caller goes on with an
  // unpinned device.
  try {
    val stored = store(pushKey.keyId, pushKey.key)
    if (!stored) {
      AirAhpConnection.LOG.warn("AHP $method: the push key was not stored; the device on this leg is not pinned")
    }
  }
  catch (t: Throwable) {
    val failure = t.failureUnlessCallerCancelled()
    AirAhpConnection.LOG.warn("AHP $method: the push key could not be stored: ${failure.summary}")
  }
}
