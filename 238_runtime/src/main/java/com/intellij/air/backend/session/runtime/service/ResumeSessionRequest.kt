/*
 * Bundles the options for resuming an agent session into one immutable value in which every
 * property has a default, so callers pass only what they override. It also carries two optional
 * callbacks: one receives an AgentPromptLaunchResult, the other is a suspend function taking the
 * Project and an AgentThreadViewSurfaceKey.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.backend.session.runtime.util.SingleFlightPolicy
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class ResumeSessionRequest(
  @JvmField val projectDirectory: String? = null,
  @JvmField val initialMessageDispatchPlan: AgentInitialPromptLaunchPlan = AgentInitialPromptLaunchPlan.EMPTY,
  @JvmField val initialMessageRequest: AgentPromptInitialMessageRequest? = null,
  @JvmField val singleFlightPolicy: SingleFlightPolicy = SingleFlightPolicy.DROP,
  @JvmField val launchOrigin: OpenThreadLaunchOrigin = OpenThreadLaunchOrigin.USER_OPEN,
  @JvmField val promptLaunchResolved: ((AgentPromptLaunchResult) -> Unit)? = null,
  @JvmField val extraEnvVariables: Map<String, String> = emptyMap(),
  @JvmField val extraCommandArgs: List<String> = emptyList(),
  @JvmField val containerThreadId: String? = null,
  @JvmField val openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
  @JvmField val openedThreadViewHandler: (suspend (Project, AgentThreadViewSurfaceKey) -> Unit)? = null,
  @JvmField val reuseSessionSurface: Boolean = true,
  val requestedInteractionSurfaceId: String? = null,
  @JvmField val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
)
