package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.ui.AgentSkillPresentationLookup
import com.intellij.air.frontend.session.view.gui.viewmodels.SubagentRuns
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.WorkingGroupsState
import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * State shared by the views of one chat session.
 *
 * Holds the session scope, callbacks and reactive session properties; every property
 * except [sessionScope] and [transcript] has a no-op or empty default.
 */
@ApiStatus.Internal
data class ChatSessionContext(
  val sessionScope: CoroutineScope,
  val transcript: SessionTranscriptAddress,
  val actionHandler: ThreadGuiActionHandler = ThreadGuiActionHandler.NoOp,
  val project: Project = ProjectManager.getInstance().defaultProject,
  val threadTitle: () -> String = { transcript.toString() },
  val agentId: () -> String? = { null },
  /** Launch/config catalog id. */
  val launchTargetId: () -> String? = { null },
  /** Live auth identity of the agent. */
  val agentAuthIdentity: () -> AirAgentAuthIdentity? = { null },
  val openSubagent: (subagentSessionId: String) -> Unit = {},
  val openAsyncTask: (firstTurnId: String, openGesture: AirOpenGesture) -> Unit = { _, _ -> },
  /** Current child-session IDs owned by this parent. */
  val subagentIds: () -> List<String> = { emptyList() },
  val asyncTaskIds: () -> List<String> = { emptyList() },
  /** Reactive sibling-subagent runs. */
  val subagentRuns: StateFlow<List<SubagentRuns>> = MutableStateFlow(emptyList()),
  /** Reactive flag tracking whether authentication is currently possible. */
  val canAuthenticate: StateFlow<Boolean> = MutableStateFlow(false),
  val canReconnect: StateFlow<Boolean> = MutableStateFlow(false),
  /** Whether a prompt turn is currently active. */
  val promptTurnActive: StateFlow<Boolean> = MutableStateFlow(false),
  /** The row of the most-recently-changed transcript entry. */
  val lastRowOfLatestChange: StateFlow<ChatMessageViewModel?> = MutableStateFlow(null),
  val clock: Clock = Clock.systemUTC(),
  val sessionDirectory: StateFlow<String?> = MutableStateFlow(null),
  /** Project used for issue link enrichment; `null` when none is available. */
  val issueLinkProject: () -> Project? = { null },
  /** Reactive flag for cloud-run sessions. */
  val isCloudRun: StateFlow<Boolean> = MutableStateFlow(false),
  /** ID of the latest-turn file changes report, or `null` if none is available. */
  val latestTurnFileChangesReportId: StateFlow<String?> = MutableStateFlow(null),
  /** ID of the rollback file changes report, or `null` if none is available. */
  val rollbackTurnFileChangesReportId: StateFlow<String?> = MutableStateFlow(null),
  /** Reactive skill presentation lookup. */
  val skillPresentations: StateFlow<AgentSkillPresentationLookup> = MutableStateFlow(AgentSkillPresentationLookup.EMPTY),
  /** Starts as [TranscriptReadiness.REVEALED]. */
  val transcriptReadiness: TranscriptReadiness = TranscriptReadiness.REVEALED,
  /** Session-scoped state of the working groups. */
  val workingGroups: WorkingGroupsState = WorkingGroupsState(sessionScope, MutableStateFlow(emptyList())),
)
