/*
 * Declares the remote operations a prompt launch can wait on. Each one pairs a string id with
 * serializers for its request type, Unit and AgentPromptLaunchResult, in the order of its type
 * parameters.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import kotlinx.serialization.builtins.serializer
import org.jetbrains.annotations.ApiStatus

/**
 * Takes an AgentPromptLaunchRequest as its request.
 */
@ApiStatus.Internal
val AGENT_PROMPT_LAUNCH_AWAITING_RESOLUTION: RemoteOperationDescriptor<AgentPromptLaunchRequest, Unit, AgentPromptLaunchResult> =
  RemoteOperationDescriptor(
    "prompt.launchAwaitingResolution",
    AgentPromptLaunchRequest.serializer(),
    Unit.serializer(),
    AgentPromptLaunchResult.serializer(),
  )

/**
 * Takes an AgentPromptExistingSessionRequest as its request but returns the same result type as
 * the launch operation, so only the id and request serializer differ.
 */
@ApiStatus.Internal
val AGENT_PROMPT_EXISTING_SESSION_AWAITING_RESOLUTION:
  RemoteOperationDescriptor<AgentPromptExistingSessionRequest, Unit, AgentPromptLaunchResult> =
  RemoteOperationDescriptor(
    "prompt.existingSessionAwaitingResolution",
    AgentPromptExistingSessionRequest.serializer(),
    Unit.serializer(),
    AgentPromptLaunchResult.serializer(),
  )
