package com.intellij.air.shared.session

import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.core.thread.AgentModeKind

import kotlinx.serialization.builtins.serializer

import org.jetbrains.annotations.ApiStatus

/**
 * Declared const so it can be used in when branches and annotations. Matching is by exact string.
 */
@ApiStatus.Internal
const val DEFAULT_ENVIRONMENT_CONFIG_VALUE: AgentPromptSelectedConfigValue = "<default>"

/**
 * Returns the id of the first session mode whose kind is [com.intellij.air.shared.core.thread.AgentModeKind.PLAN],
 * or `null` when there is no such mode.
 */
@ApiStatus.Internal
val AgentPromptGenerationSettingsSnapshot?.planSessionModeId: String?
  get() = this?.sessionModes?.firstOrNull { it.kind == AgentModeKind.PLAN }?.id

/**
 * Returns [planModeConfig] only when the snapshot has no Plan session mode.
 */
@ApiStatus.Internal
val AgentPromptGenerationSettingsSnapshot.independentPlanModeConfig: AgentPromptPlanModeConfig?
  get() = planModeConfig.takeIf { planSessionModeId == null }

/**
 * The name string identifies this operation, so both ends must use the same text. The serializers
 * follow the type arguments in order: request, result, response.
 */
@ApiStatus.Internal
val AGENT_GENERATION_SETTINGS_AUTHENTICATION: RemoteOperationDescriptor<AgentPromptGenerationSettingsAuthenticationRequest, Unit, Boolean> =
  RemoteOperationDescriptor(
    name = "prompt.generationSettings.authenticate",
    requestSerializer = AgentPromptGenerationSettingsAuthenticationRequest.serializer(),
    resultSerializer = Unit.serializer(),
    responseSerializer = Boolean.serializer(),
  )
