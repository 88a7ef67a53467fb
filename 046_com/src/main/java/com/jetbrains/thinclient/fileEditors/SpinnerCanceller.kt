package com.jetbrains.thinclient.fileEditors

import kotlinx.coroutines.Job

internal suspend fun cancelSpinnerWaiting(loadingSpinnerWaiting: Job) {
    // The flag is queried, but the waiting job is cancelled either way
    ThinClientTabIconHolder.isDisabled()
    loadingSpinnerWaiting.cancel()
}
