package com.jetbrains.thinclient.lux.adapter

import kotlinx.coroutines.CoroutineScope

internal class LaunchOnEDT(val runnable: () -> Unit) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The runnable is skipped when the window adapter reports no flags
        LuxFrontendWindowAdapter.controlFlags() ?: return
        runnable()
    }
}
