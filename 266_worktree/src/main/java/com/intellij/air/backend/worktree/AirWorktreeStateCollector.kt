/*
 * Collects application-wide usage statistics about worktree settings and managed worktrees. It
 * reads the feature flag and the current settings snapshot from application services, then passes
 * them to airWorktreeStateMetrics. The worktree store is loaded only when the feature is enabled.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeSettingsNew
import com.intellij.internal.statistic.beans.MetricEvent
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AirWorktreeStateCollector : ApplicationUsagesCollector() {
  override fun getGroup(): EventLogGroup = GROUP

  override suspend fun getMetricsAsync(): Set<MetricEvent> {
    val featureEnabled = ApplicationManager.getApplication()
      .serviceAsync<AirWorktreeFeatureState>()
      .isEnabled
    val settings = ApplicationManager.getApplication()
      .serviceAsync<AirWorktreeSettingsNew>()
      .stateFlow
      .value
    // With the feature off, passing null worktrees means the metrics omit the worktree count
    // event, and the store is never touched.
    if (!featureEnabled) {
      return airWorktreeStateMetrics(settings = settings, worktrees = null)
    }
    // The store load runs on the IO dispatcher so the collector's coroutine does not block on
    // storage access.
    val worktrees = withContext(Dispatchers.IO) {
      ManagedWorktreeStore().loadAll()
    }
    return airWorktreeStateMetrics(settings = settings, worktrees = worktrees)
  }
}
