package com.intellij.air.frontend.core.statistics

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

/** Onboarding control interactions. */
@ApiStatus.Internal
data class AgentFrontendOnboardingTelemetryEvent(
  override val id: String,
  @JvmField val control: AgentFrontendOnboardingControl,
  @JvmField val agentId: String? = null,
) : AgentFrontendTelemetryEvent
