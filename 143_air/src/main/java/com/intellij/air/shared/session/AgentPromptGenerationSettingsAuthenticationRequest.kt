/*
 * Holds the input of the prompt.generationSettings.authenticate remote operation, whose descriptor
 * serializes it and answers with a Boolean.
 */
package com.intellij.air.shared.session

import com.intellij.platform.project.ProjectId

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * projectDirectory defaults to null, so callers may leave it out.
 */
@ApiStatus.Internal
@Serializable
data class AgentPromptGenerationSettingsAuthenticationRequest(
  val projectId: ProjectId,
  val lookupKey: AgentPromptGenerationSettingsLookupKey,
  @JvmField val authenticationMethodId: String,
  @JvmField val projectDirectory: String? = null,
)
