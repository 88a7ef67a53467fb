/*
 * Holds a new-session composer's contents as one immutable value: prompt text, per-tab drafts,
 * attached context, entry point, workspace mode, an optional chain, seed profile, folder and
 * preference picks, and ids for the draft and telemetry. Changes are made through copy(), which
 * keeps every field that is not named.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptRestorableContext
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.air.shared.session.AirSessionPreferencesUserPick
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
data class AgentNewSessionComposerState(
  @JvmField val promptText: String = "",
  @JvmField val changedFilesReviewScope: AgentChangedFilesReportScope? = null,
  @JvmField val tabDrafts: Map<String, String> = emptyMap(),
  @JvmField val attachedContext: AgentPromptRestorableContext = AgentPromptRestorableContext.EMPTY,
  @JvmField val entryPoint: AgentEntryPoint = AgentEntryPoint.TOOLBAR,
  @JvmField val alternateWorkspaceModeSelected: Boolean = false,
  @JvmField val chainedSession: AgentNewSessionChain? = null,
  @JvmField val seed: AgentPromptLaunchProfile? = null,
  val pickId: AgentSessionPickId? = null,
  val sessionFolderId: SessionFolderId? = null,
  val draftChanges: AirSessionPreferencesUserPick? = null,
  val draftId: AgentNewSessionDraftId = AgentNewSessionDraftId.create(),
  val requestedContextSources: Set<String> = emptySet(),
  val telemetrySessionId: AgentTelemetrySessionId = AgentTelemetrySessionId.generate(),
  val collapsedText: AgentNewSessionCollapsedText? = null,
)
