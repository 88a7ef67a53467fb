/*
 * Immutable snapshot of the new-session composer's draft, attached context and launch choices.
 * Every property has a default, so a no-argument instance is an empty composer with the TOOLBAR
 * entry point and EMPTY context, and changes are made with copy.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptRestorableContext
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentNewSessionComposerState(
  @JvmField val promptText: String = "",
  @JvmField val changedFilesReviewScope: AgentChangedFilesReportScope? = null,
  @JvmField val tabDrafts: Map<String, String> = emptyMap(),
  @JvmField val attachedContext: AgentPromptRestorableContext = AgentPromptRestorableContext.EMPTY,
  @JvmField val agentOptionsByAgentId: Map<String, Set<String>> = emptyMap(),
  @JvmField val entryPoint: AgentEntryPoint = AgentEntryPoint.TOOLBAR,
  @JvmField val alternateWorkspaceModeSelected: Boolean = false,
  @JvmField val chainedSession: AgentNewSessionChain? = null,
  @JvmField val seed: AgentPromptLaunchProfile? = null,
  val pickId: AgentSessionPickId? = null,
)
