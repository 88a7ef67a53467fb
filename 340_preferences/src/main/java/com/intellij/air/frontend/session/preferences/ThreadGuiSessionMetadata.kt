/*
 * Holds an immutable, serializable snapshot of one thread's session as the GUI sees it: its
 * identity, status, runtime and results-branch details, capability flags, prompt options and retry
 * data. As a data class, it is changed by copy(), and equality compares every constructor
 * property, including the transient isReconnecting.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.session.view.gui.ThreadGuiContextUsage
import com.intellij.air.shared.session.view.gui.ThreadGuiForkOrigin
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalState
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiResultsBranchFetchState
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import org.jetbrains.annotations.ApiStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@ApiStatus.Internal
@Serializable
data class ThreadGuiSessionMetadata(
  val threadId: String,
  val title: String,
  val status: ThreadGuiStatus,
  val configurableProviders: AirConfigurableLlmProviders?,
  val llmProxyAccessState: ThreadGuiLlmProxyAccessState = ThreadGuiLlmProxyAccessState.Ready,
  val agentAuthIdentity: AirAgentAuthIdentity? = null,
  val summary: String? = null,
  val runtimeKind: String? = null,
  val runtimeId: String? = null,
  val agentId: String? = null,
  val launchTargetId: String? = null,
  val launchMode: String? = null,
  val agentVersion: String? = null,
  val cwd: String? = null,
  val remoteBranch: String? = null,
  val resultsBranchName: String? = null,
  val resultsCommitHash: String? = null,
  val resultsRepositoryUrl: String? = null,
  val resultsBranchFetchState: ThreadGuiResultsBranchFetchState? = null,
  val updatedAt: Long = 0L,
  val pendingApprovals: Int = 0,
  val hasBlockingUserInput: Boolean = false,
  val lastSeq: Long = -1L,
  val canSend: Boolean = false,
  val canEditPreferences: Boolean = false,
  val canFork: Boolean = false,
  val canSteer: Boolean = false,
  val settingsState: ThreadGuiSessionSettingsState = ThreadGuiSessionSettingsState.Loading,
  val promptTurnActive: Boolean = false,
  val readOnlyReason: ThreadGuiInputReadOnlyReason? = null,
  val promptOptions: List<ThreadGuiPromptOption> = emptyList(),
  val planReasoningEffort: ThreadGuiPlanReasoningEffortMetadata? = null,
  val commandCompletionEntries: List<AgentPromptCommandCompletionEntry> = emptyList(),
  val contextUsage: ThreadGuiContextUsage? = null,
  val goal: ThreadGuiGoalState? = null,
  val retryPromptRequest: ThreadGuiSendPromptRequest? = null,
  val retryPromptRequestSeq: Long? = null,
  val forkOrigin: ThreadGuiForkOrigin? = null,
  val waitingOnSessionTitles: List<String> = emptyList(),
  val latestTurnFileChangesReportId: String? = null,
  @Transient val isReconnecting: Boolean = false,
)
