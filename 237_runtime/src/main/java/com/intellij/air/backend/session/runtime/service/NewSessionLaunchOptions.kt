package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.openapi.application.ModalityState
import org.jetbrains.annotations.ApiStatus

/**
 * Options for launching a new agent session.
 */
@Suppress("LightClassUsedInInternalAnnotatedCallableRedWarning")
@ApiStatus.Internal
class NewSessionLaunchOptions(
  @JvmField val presentation: NewSessionLaunchPresentation = NewSessionLaunchPresentation.OPEN_AND_FOCUS,
  @JvmField val preferredSessionsWindow: Boolean? = null,
  @JvmField val launchModalityState: ModalityState? = null,
  @JvmField val threadTitle: String? = null,
  @JvmField val generationModelCatalog: List<AgentPromptGenerationModel> = emptyList(),
  @JvmField val extraEnvVariables: Map<String, String> = emptyMap(),
  @JvmField val extraCommandArgs: List<String> = emptyList(),
  @JvmField val singleFlightDiscriminator: String? = null,
  @JvmField val sessionFolderAccessRequested: Boolean = false,
  val sessionFolderId: SessionFolderId? = null,
  @JvmField val preallocatedThreadId: String? = null,
  @JvmField val requiresPreparedSessionOwner: Boolean = false,
  @JvmField val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  val agentUi: NewSessionAgentUi,
  val serviceKind: String? = null,
  val routeEnabledOnFrontend: Boolean = false,
  val telemetrySessionId: AgentTelemetrySessionId? = null,
  val promptSurface: AgentPromptSurface? = null,
)
