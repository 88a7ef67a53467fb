/*
 * Pairs a provider refresh queue key with a coroutine Job.
 */
package com.intellij.air.backend.session.runtime.service

import kotlinx.coroutines.Job

private class RunningSourceRefresh(
  @JvmField val refreshKey: ProviderRefreshQueueKey,
  @JvmField val job: Job,
)
