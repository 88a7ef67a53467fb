package com.jetbrains.thinclient.lux.adapter

private class LuxFrontendPanelAdapterLaunchOnEDT1(
    val runnable: () -> Unit
) {
    fun invokeSuspend() {
        // A non-null guard value skips the runnable
        if (LuxFrontendWindowAdapter.flowGuard() != null) {
            return
        }
        runnable()
    }
}
