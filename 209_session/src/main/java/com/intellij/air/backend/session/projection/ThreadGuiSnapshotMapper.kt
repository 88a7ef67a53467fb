/*
 * Turns a SessionProjection into ThreadGuiSnapshot values for the GUI in three forms: the whole
 * thread, one subagent, or one async task. Each subagent holds its own nested projection. Its
 * events, async tasks and metadata are built from that nested projection. Dock listing, child
 * lists and breadcrumbs are worked out against the receiver's subagent map. Async tasks get their
 * title and command from the transcript command that started them.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.log.models.SessionAsyncTask
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionSubagent
import com.intellij.air.backend.session.log.models.SessionSubagentState
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskProgress
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentNavigation
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentNavigationItem
import kotlinx.serialization.json.Json
import org.jetbrains.annotations.ApiStatus

private const val MAX_TURN_FILE_CHANGES_TEXT_CHARACTERS: Int = 256_000

private val RETRY_REQUEST_JSON: Json = Json {
  ignoreUnknownKeys = true
}

/**
 * Builds the full snapshot. It includes every entry in the subagent map at any depth, not only
 * direct children, and each entry carries its own events. canAuthenticate and canForkAt go to
 * event building, while the other flags go to metadata. By default canForkAt gives the same
 * canFork answer for every sequence.
 */
@ApiStatus.Internal
public fun SessionProjection.toThreadGuiSnapshot(
  configurableProviders: AirConfigurableLlmProviders?,
  canSend: Boolean = false,
  canFork: Boolean = false,
  goalControlActions: Set<SessionGoalControlAction> = emptySet(),
  canSteer: Boolean = false,
  agentVersion: String? = null,
  canAuthenticate: Boolean = false,
  llmProxyAccessState: ThreadGuiLlmProxyAccessState = ThreadGuiLlmProxyAccessState.Ready,
  agentAuthIdentity: AirAgentAuthIdentity? = null,
  canForkAt: (sequence: String) -> Boolean = { canFork },
  outputSubagentId: String? = null,
): ThreadGuiSnapshot {
  val metadata = toThreadGuiMetadata(
    configurableProviders = configurableProviders,
    canSend = canSend,
    canFork = canFork,
    goalControlActions = goalControlActions,
    canSteer = canSteer,
    agentVersion = agentVersion,
    llmProxyAccessState = llmProxyAccessState,
    agentAuthIdentity = agentAuthIdentity,
  )
  val events = toThreadGuiChatEvents(
    currentCanAuthenticate = canAuthenticate,
    canForkAt = canForkAt,
    outputSubagentId = outputSubagentId,
  )
  return ThreadGuiSnapshot(
    metadata = metadata,
    events = events,
    subagents = subagents.values.map { subagent ->
      subagent.toThreadGuiSubagent(listedInDock = isSubagentListedInDock(subagent))
    },
    asyncTasks = toThreadGuiAsyncTasks(),
  )
}

/**
 * Copies the item field for field without changing any value.
 */
@ApiStatus.Internal
public fun SessionPromptContextItem.toThreadGuiContextItem(): ThreadGuiPromptContextItem {
  return ThreadGuiPromptContextItem(
    rendererId = rendererId,
    title = title,
    body = body,
    payload = payload,
    itemId = itemId,
    parentItemId = parentItemId,
    source = source,
    phase = phase,
    truncationOriginalChars = truncationOriginalChars,
    truncationIncludedChars = truncationIncludedChars,
    truncationReason = truncationReason,
    envelopeText = envelopeText,
  )
}

/**
 * Returns null when the id is not in the map. Its child list holds only direct children, and its
 * breadcrumbs trace ancestors back to the root.
 */
@ApiStatus.Internal
public fun SessionProjection.toThreadGuiSubagentSnapshot(
  subagentId: String,
): ThreadGuiSnapshot? {
  val subagent = subagents[subagentId] ?: return null
  return ThreadGuiSnapshot(
    metadata = subagent.toThreadGuiMetadata(),
    events = subagent.projection.toThreadGuiChatEvents(
      currentCanAuthenticate = false,
      outputSubagentId = subagentId,
    ),
    subagents = directThreadGuiSubagents(subagentId),
    asyncTasks = subagent.projection.toThreadGuiAsyncTasks(),
    subagentNavigation = toThreadGuiSubagentNavigation(subagent),
  )
}

@ApiStatus.Internal
public fun SessionProjection.toThreadGuiAsyncTaskSnapshot(
  asyncTaskId: String,
  subagentId: String? = null,
): ThreadGuiSnapshot? {
  val subagent = subagentId?.let(subagents::get)
  // If a subagent id is given but unknown, the result is null, so the lookup never falls back to
  // the root projection.
  if (subagentId != null && subagent == null) {
    return null
  }
  val projection = subagent?.projection ?: this
  val task = projection.asyncTasks[asyncTaskId] ?: return null
  // For the root, metadata is built with no providers and canSend false. Only the requested task
  // is set; every other snapshot field keeps its constructor default.
  val metadata = subagent?.toThreadGuiMetadata() ?: toThreadGuiMetadata(null, false)
  return ThreadGuiSnapshot(
    metadata = metadata,
    asyncTasks = listOf(projection.toThreadGuiAsyncTask(task)),
  )
}

private fun SessionProjection.rootDisplayName(): String {
  // A title that is empty or only whitespace falls back to the thread id.
  return thread.title.ifBlank { thread.id }
}

/**
 * Produces the root label followed by ancestors from outermost to the immediate parent, without
 * the subagent itself. Example: C's parent is B and B's parent is A. The walk collects B then A,
 * the list is reversed to A, B, and the breadcrumbs become root, A, B.
 */
private fun SessionProjection.toThreadGuiSubagentNavigation(
  subagent: SessionSubagent,
): ThreadGuiSubagentNavigation {
  val nestedSubagentItems = buildList {
    // Guards against cycles in the parent chain, including one back to the subagent itself.
    val visitedIds = mutableSetOf(subagent.id)
    var parentId = subagent.parentId
    // add returns false for an id already seen, which ends the walk on a cycle.
    while (parentId != null && visitedIds.add(parentId)) {
      // If a parent id is missing from the map, the chain is cut there and only the ancestors
      // found so far are kept.
      val parent = subagents[parentId] ?: break
      add(ThreadGuiSubagentNavigationItem(id = parent.id, label = parent.name))
      parentId = parent.parentId
    }
  }.asReversed()
  return ThreadGuiSubagentNavigation(
    breadcrumbs = listOf(ThreadGuiSubagentNavigationItem(label = rootDisplayName()))
      .plus(nestedSubagentItems),
  )
}

@ApiStatus.Internal
public fun SessionProjection.directThreadGuiSubagents(parentId: String): List<ThreadGuiSubagent> {
  return subagents.values
    .filter { subagent -> subagent.parentId == parentId }
    .map { subagent -> subagent.toThreadGuiSubagent(isSubagentListedInDock(subagent)) }
}

@ApiStatus.Internal
public fun SessionSubagent.toThreadGuiMetadata(): ThreadGuiMetadata {
  return projection.toThreadGuiMetadata(null, false).copy(
    id = id,
    name = name,
    status = state.toThreadGuiSubagentStatus(),
    canSend = false,
    canSteer = false,
    inputReadOnlyReason = ThreadGuiInputReadOnlyReason.RUNTIME_NOT_ATTACHED,
  )
}

private fun SessionSubagent.toThreadGuiSubagent(listedInDock: Boolean): ThreadGuiSubagent {
  return ThreadGuiSubagent(
    id = id,
    parentId = parentId,
    name = name,
    description = description,
    state = state.toThreadGuiSubagentState(),
    listedInDock = listedInDock,
    lastSeq = projection.lastSeq,
    events = projection.toThreadGuiChatEvents(
      currentCanAuthenticate = false,
      outputSubagentId = id,
    ),
    asyncTasks = projection.toThreadGuiAsyncTasks(),
  )
}

@ApiStatus.Internal
public fun SessionProjection.isSubagentListedInDock(child: SessionSubagent): Boolean {
  // A subagent that is not running is still listed if any active prompt turn started at the
  // sequence stored as its promptTurnStartSeq. That is how a finished child stays visible while
  // its turn continues.
  return child.state == SessionSubagentState.Running ||
    activePromptTurns.any { turn -> turn.startedAtSequence == child.promptTurnStartSeq }
}

@ApiStatus.Internal
public fun SessionProjection.toThreadGuiAsyncTasks(): List<ThreadGuiAsyncTask> {
  // Produces one GUI task per entry, in map iteration order, each looked up in this projection's
  // transcript.
  return asyncTasks.values.map(this::toThreadGuiAsyncTask)
}

@ApiStatus.Internal
public fun SessionProjection.toThreadGuiAsyncTask(
  task: SessionAsyncTask,
): ThreadGuiAsyncTask {
  // Takes the first transcript command linked either by asyncTaskId or by its id equal to the
  // task's toolCallId. The scan is linear for every task. With no match, title and command are
  // null.
  val sourceCommand = transcript.filterIsInstance<SessionCommand>().firstOrNull { command ->
    command.asyncTaskId == task.id || command.id == task.toolCallId
  }
  // isBackgroundable is true exactly when stopTaskId is non-null. Progress entries are copied one
  // to one, keeping their order.
  return ThreadGuiAsyncTask(
    id = task.id,
    name = task.name,
    taskType = task.taskType,
    description = task.description,
    title = sourceCommand?.title,
    command = sourceCommand?.command,
    outputPath = task.outputFilePath,
    isBackgroundable = task.stopTaskId != null,
    state = task.state.toThreadGuiAsyncTaskState(),
    progress = task.progress.map { progress ->
      ThreadGuiAsyncTaskProgress(
        description = progress.description,
        summary = progress.summary,
        lastToolName = progress.lastToolName,
        totalTokens = progress.totalTokens,
        toolUses = progress.toolUses,
        durationMs = progress.durationMs,
        updatedAt = progress.updatedAt,
      )
    },
    summary = task.summary,
  )
}

private const val ENVIRONMENT_CONFIG_CATEGORY_ID: String = "env_config"

private const val ANY_REPO_ENVIRONMENT_CONFIG_CATEGORY_ID: String = "env_config_any_repo"

private const val SESSION_MODE_OPTION_ID: String = "session.mode"

private val ROLLBACK_COMMAND_NAMES: Set<String> = setOf("rollback", "undo")

private const val GOAL_STATUS_COMPLETE: String = "complete"
