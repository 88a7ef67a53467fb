/*
 * Keeps the system awake while an agent works. The service is only fetched after the first true
 * value. The function returns Nothing, so it never completes normally.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun preventSystemSleepWhileAgentWorks(working: Flow<Boolean>): Nothing {
  // Drops repeated values so the service only sees real changes.
  val requested = working.distinctUntilChanged()
  // Wait until the agent starts working before touching the service.
  requested.first { it }

  serviceAsync<AgentWorkSleepPrevention>().holdWhileWorking(requested)
}
