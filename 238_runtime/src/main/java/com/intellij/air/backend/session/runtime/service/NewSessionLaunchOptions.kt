/*
 * Bundles settings for launching a new session; every field has a default, so a bare instance
 * opens and focuses the session at the default destination with no extra environment variables or
 * arguments.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.openapi.application.ModalityState
import org.jetbrains.annotations.ApiStatus

/**
 * A plain class rather than a data class, so instances compare by identity and have no copy().
 */
@ApiStatus.Internal
class NewSessionLaunchOptions(
  @JvmField val presentation: NewSessionLaunchPresentation = NewSessionLaunchPresentation.OPEN_AND_FOCUS,
  @JvmField val preferredSessionsWindow: Boolean? = null,
  @JvmField val launchModalityState: ModalityState? = null,
  @JvmField val threadTitle: String? = null,
  @JvmField val generationModelCatalog: List<AgentPromptGenerationModel> = emptyList(),
  @JvmField val extraEnvVariables: Map<String, String> = emptyMap(),
  @JvmField val extraCommandArgs: List<String> = emptyList(),
  @JvmField val containerThreadId: String? = null,
  @JvmField val singleFlightDiscriminator: String? = null,
  @JvmField val sessionFolderAccessRequested: Boolean = false,
  @JvmField val preallocatedThreadId: String? = null,
  @JvmField val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
)
