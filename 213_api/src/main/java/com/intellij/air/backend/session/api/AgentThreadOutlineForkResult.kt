package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec

import org.jetbrains.annotations.ApiStatus

/**
 * Provider result for a fork-only thread-outline action.
 *
 * [launchSpecOverride] optionally describes the launch spec of the prepared provider fork.
 */
@ApiStatus.Internal
data class AgentThreadOutlineForkResult(
  val thread: AgentThread,
  val launchSpecOverride: AgentThreadLaunchSpec? = null,
)
