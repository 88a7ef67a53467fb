package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.core.AgentCatalogAvailabilityClient
import com.intellij.air.frontend.prompt.api.AgentPromptContextResolverService
import com.intellij.air.frontend.prompt.ui.AgentPromptStateService
import com.intellij.air.frontend.prompt.ui.AgentPromptThreadsMessageResolver
import com.intellij.air.shared.session.AgentCatalogSnapshotDto

import kotlinx.coroutines.flow.StateFlow

/** Data gathered before an inline empty-state prompt is constructed. */
internal data class AgentPromptInlinePrologue(
  @JvmField val contextResolverService: AgentPromptContextResolverService,
  @JvmField val uiStateService: AgentPromptStateService,
  @JvmField val availabilityClient: AgentCatalogAvailabilityClient,
  @JvmField val sessionsMessageResolver: AgentPromptThreadsMessageResolver,
  @JvmField val catalogUpdates: StateFlow<AgentCatalogSnapshotDto?>,
)
