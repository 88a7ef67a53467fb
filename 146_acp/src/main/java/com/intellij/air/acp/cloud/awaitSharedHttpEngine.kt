package com.intellij.air.acp.cloud

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

/**
 * The coroutine-friendly lookup for the shared HTTP engine service.
 */
internal suspend fun awaitSharedHttpEngine(): AirCloudSharedHttpEngine =
  ApplicationManager.getApplication().serviceAsync<AirCloudSharedHttpEngine>()
