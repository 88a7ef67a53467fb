/*
 * Holds, as one immutable value, the session state for a thread's GUI: title and status, LLM
 * provider and sign-in state, launch and working-directory details, the results branch, capability
 * flags that gate sending, steering, forking and editing preferences, prompt options, context
 * usage, goal and connection state. It is serializable with kotlinx.serialization, and the
 * `@Transient` properties stay local and are never part of the encoded form. Being a data class, a
 * changed state is built with `copy`, leaving the original instance unchanged.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.session.SessionForkOrigin
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiBackgroundWork
import com.intellij.air.shared.session.view.gui.ThreadGuiContextUsage
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalState
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiResultsBranchFetchState
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import com.intellij.air.shared.session.view.gui.ThreadGuiSignIn
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSteeringSupport

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class ThreadGuiSessionMetadata(
  val title: String,
  val status: ThreadGuiStatus,
  val configurableProviders: AirConfigurableLlmProviders?,
  val llmProxyAccessState: ThreadGuiLlmProxyAccessState = ThreadGuiLlmProxyAccessState.Ready,
  val agentAuthIdentity: AirAgentAuthIdentity? = null,
  val signIn: ThreadGuiSignIn = ThreadGuiSignIn(),
  val summary: String? = null,
  val agentId: String? = null,
  val launchTargetId: String? = null,
  val launchMode: String? = null,
  val agentVersion: String? = null,
  val cwd: String? = null,
  val remoteBranch: String? = null,
  val agentOptionId: String? = null,
  val cloudRemoteRoot: String? = null,
  @Transient
  val cloudLocalRoot: String? = null,
  val resultsBranchName: String? = null,
  val resultsCommitHash: String? = null,
  val resultsRepositoryUrl: String? = null,
  val resultsBranchFetchState: ThreadGuiResultsBranchFetchState? = null,
  val pendingApprovals: Int = 0,
  val hasBlockingUserInput: Boolean = false,
  val metadataSeq: Long = -1,
  val canSend: Boolean = false,
  val canEditPreferences: Boolean = false,
  val settingsSnapshotLoaded: Boolean = false,
  val canFork: Boolean = false,
  val canSteer: Boolean = false,
  val promptTakesOverTurn: Boolean = false,
  val steeringSupport: ThreadGuiSteeringSupport = ThreadGuiSteeringSupport.Unknown,
  val canAuthenticate: Boolean = false,
  val canReconnect: Boolean = false,
  val settingsState: ThreadGuiSessionSettingsState = ThreadGuiSessionSettingsState.Loading,
  val promptTurnActive: Boolean = false,
  @Transient
  val backgroundWork: ThreadGuiBackgroundWork = ThreadGuiBackgroundWork.None,
  val readOnlyReason: ThreadGuiInputReadOnlyReason? = null,
  val promptOptions: List<ThreadGuiPromptOption> = emptyList(),
  @Transient
  val unavailableCatalogSelections: Map<SessionPromptPreferenceTarget, ThreadGuiUnavailableCatalogSelection> = emptyMap(),
  val reasoningEffortSupported: Boolean? = null,
  val planReasoningEffort: ThreadGuiPlanReasoningEffortMetadata? = null,
  val commandCompletionEntries: List<AgentPromptCommandCompletionEntry> = emptyList(),
  val contextUsage: ThreadGuiContextUsage? = null,
  val goal: ThreadGuiGoalState? = null,
  val promptSuggestion: String? = null,
  val promptSuggestionPending: Boolean = false,
  val forkOrigin: SessionForkOrigin? = null,
  val waitingOnSessionTitles: List<String> = emptyList(),
  val latestTurnFileChangesReportId: String? = null,
  @Transient
  val rollbackTurnFileChangesReportId: String? = null,
  @Transient
  val isRestoring: Boolean = false,
  @Transient
  val restoresLostConnection: Boolean = false,
  @Transient
  val isConnected: Boolean = false,
  @Transient
  val hasConnectionFailure: Boolean = false,
  @Transient
  val connectionFailureText: String? = null,
  @Transient
  val isAgentStarting: Boolean = false,
  @Transient
  val followUpQueueRevision: Long = 0,
)
