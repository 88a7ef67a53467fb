package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.AgentCatalogAvailabilityClient
import com.intellij.air.frontend.core.AgentCatalogState
import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.core.agentCatalogState
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentNewSessionDraftFolder
import com.intellij.air.frontend.launch.AgentNewSessionDraftState
import com.intellij.air.frontend.launch.AgentSessionLastUsedStore
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerTracker
import com.intellij.air.frontend.prompt.api.AgentPromptContextResolverService
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.AgentPromptManualContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHost
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptRestorableContext
import com.intellij.air.ui.AgentProjectAttachmentService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import kotlinx.coroutines.flow.StateFlow

/**
 * Inputs used to build the agent prompt palette content.
 */
internal class AgentPromptPaletteContentInputs(
  val invocationData: AgentPromptInvocationData,
  val contextResolverService: AgentPromptContextResolverService,
  val uiStateService: AgentPromptUiStore,
  val sessionsMessageResolver: AgentPromptThreadsMessageService,
  val catalog: StateFlow<AgentCatalogState> = agentCatalogState(),
  val closeHost: () -> Unit,
  val isHostActive: () -> Boolean,
  val hostPresented: StateFlow<Boolean>,
  val revalidateHost: () -> Unit,
  val hostFollowsContent: () -> Boolean = { true },
  val kind: AgentPromptComposerKind,
  val launchRequestExecutor: AgentPromptLaunchRequestExecutor? = null,
  val launchService: AgentPromptLaunchService? = null,
  val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  val threadCatalogClient: AgentPromptThreadCatalogService = AgentPromptThreadCatalogServiceImpl(),
  val availabilityClient: AgentCatalogAvailabilityClient =
    invocationData.project.service<AgentLaunchAvailabilityClient>(),
  val preferencesStore: AgentSessionLastUsedStore =
    service<AgentSessionLastUsedStore>(),
  val reusableSourceClient: AgentPromptReusableSourceService = AgentPromptReusableSourceServiceImpl(),
  val commandCompletionService: AgentPromptCommandCompletionService = AgentPromptCommandCompletionServiceImpl(),
  val projectRoutingClient: AgentPromptProjectRoutingService = AgentPromptProjectRoutingServiceImpl(
    shouldResolveGrazieAiModels = kind == AgentPromptComposerKind.NewSessionDraft ||
                                  destination !is AgentSessionViewDestination.Default,
  ),
  val projectAttachmentService: AgentProjectAttachmentService =
    invocationData.project.service<AgentProjectAttachmentService>(),
  val aiSourceService: AirAiSourceService = AirAiSourceService.getInstance(),
  val initialComposerState: AgentNewSessionComposerState? = null,
  val initialLaunchProfile: AgentPromptLaunchProfile? = null,
  val newSessionDraftState: AgentNewSessionDraftState? = null,
  val draftFolder: AgentNewSessionDraftFolder? = null,
  val onComposerFocusLost: (() -> Unit)? = null,
  val workspaceLaunchPresentationHost: AgentPromptWorkspaceLaunchPresentationHost? = null,
  val restoreAttachedContext: suspend (Project, AgentPromptRestorableContext) -> List<AgentPromptManualContextItem> =
    { _, _ -> emptyList() },
  val firstFrame: AgentPromptComposerFirstFrame =
    createAgentPromptComposerFirstFrame(invocationData.project, kind, catalog, availabilityClient),
  val trace: AgentPromptContentBuildTrace? = null,
  val composerTracker: AgentNewSessionComposerTracker = AgentNewSessionComposerTracker.getInstance(),
)
