/*
 * Cancels the given coroutine Job; cancelling a Job that has already finished has no effect.
 */
package com.jetbrains.thinclient.fileEditors

import kotlinx.coroutines.Job

internal fun CancelLoadingSpinnerWaiting(loadingSpinnerWaiting: Job) {
  loadingSpinnerWaiting.cancel()
}
