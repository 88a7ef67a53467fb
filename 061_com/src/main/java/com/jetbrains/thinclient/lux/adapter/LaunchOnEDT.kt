package com.jetbrains.thinclient.lux.adapter

internal suspend fun runOnEdt(runnable: () -> Unit) {
    // The runnable is skipped when the window adapter returns a value here
    if (LuxFrontendWindowAdapter.guardToken() != null) {
        return
    }

    runnable()
}
