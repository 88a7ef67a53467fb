package com.jetbrains.thinclient.lux.adapter

import kotlinx.coroutines.CoroutineScope

// Coroutine body used by launchOnEDT: runs the given action inside the launched coroutine.
internal class LaunchOnEDTSuspendLambda(val runnable: () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runnable()
    }
}
