package com.jetbrains.thinclient.lux.adapter

import kotlinx.coroutines.CoroutineScope

@JvmInline
private value class LaunchOnEdtLambda(private val runnable: () -> Unit) {
  suspend fun invoke(scope: CoroutineScope) {
    // the action is skipped while the window adapter is not enabled
    if (!LuxFrontendWindowAdapter.isEnabled()) return

    runnable()
  }
}
