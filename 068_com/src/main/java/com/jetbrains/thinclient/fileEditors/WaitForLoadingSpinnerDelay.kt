/*
 * Suspends for the holder's delayFromRegistry, returning at once when spinners are disabled.
 */
package com.jetbrains.thinclient.fileEditors

import kotlinx.coroutines.delay

internal suspend fun WaitForLoadingSpinnerDelay(holder: ThinClientTabIconHolder) {
  if (ThinClientTabIconHolder.IS_SPINNER_DISABLED) return

  // A value of zero or less returns immediately, and cancellation ends the wait.
  delay(holder.delayFromRegistry)
}
