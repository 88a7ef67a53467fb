/*
 * Turns a stream of session projection updates into GUI events for one view, chosen by the ref:
 * the root thread, one subagent, or one async task, optionally owned by a subagent. Full snapshots
 * become Reload events narrowed to the target. Changes are passed through, narrowed into
 * Incremental events, or promoted to Reload when the target subagent arrives as a full
 * replacement. Updates that say nothing about the target map to null and are dropped by
 * mapNotNull. Narrowed views get metadata that disables interaction and git mutation with
 * RUNTIME_NOT_ATTACHED; subagent views also take the subagent's id, name, state and last sequence.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason
import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentDelta
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentNavigation
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentNavigationItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

fun Flow<SessionProjectionUpdate>.toThreadGuiEvents(ref: ThreadGuiRef): Flow<ThreadGuiEvent> = mapNotNull { update ->
  val asyncTaskId = ref.asyncTaskId
  val subagentId = ref.subagentId
  // asyncTaskId is checked first, so a ref carrying both ids targets the task inside that subagent
  // rather than the subagent view itself.
  if (asyncTaskId != null) {
    update.toAsyncTaskEvent(asyncTaskId, subagentId)
  }
  else if (subagentId != null) {
    update.toSubagentEvent(subagentId)
  }
  else {
    update.toRootEvent()
  }
}

/**
 * The root view needs no narrowing: a snapshot's projection is wrapped in Reload, and a change's
 * value is already an Incremental event and is returned unchanged.
 */
internal fun SessionProjectionUpdate.toRootEvent(): ThreadGuiEvent = when (this) {
  is SessionProjectionUpdate.Snapshot -> ThreadGuiEvent.Reload(value.projection)
  is SessionProjectionUpdate.Change -> value
}

internal fun SessionProjectionUpdate.toAsyncTaskEvent(asyncTaskId: String, subagentId: String?): ThreadGuiEvent? = when (this) {
  is SessionProjectionUpdate.Snapshot -> {
    val snapshot = value.projection
    val owner = subagentId?.let { id -> snapshot.subagents.firstOrNull { it.id == id } }
    // A subagent that is named but absent from the snapshot drops the update; it does not fall
    // back to the root's tasks.
    if (subagentId != null && owner == null) {
      null
    }
    else {
      // singleOrNull gives null both when the task is missing and when its id occurs more than
      // once, so either case drops the update.
      val task = (owner?.asyncTasks ?: snapshot.asyncTasks).singleOrNull { it.id == asyncTaskId }
      if (task == null) {
        null
      }
      else {
        ThreadGuiEvent.Reload(ThreadGuiSnapshot(
          metadata = owner?.toMetadata(snapshot.metadata) ?: snapshot.metadata.readOnly(),
          asyncTasks = listOf(task),
        ))
      }
    }
  }
  is SessionProjectionUpdate.Change -> {
    val delta = value
    val owner = subagentId?.let { id -> delta.subagentDeltas.firstOrNull { it.id == id } }
    // A subagent listed in delta.subagents is a whole replacement, so it is checked before any
    // delta for the same id and always yields a Reload.
    val replacementOwner = subagentId?.let { id -> delta.subagents.firstOrNull { it.id == id } }
    if (replacementOwner != null) {
      val task = replacementOwner.asyncTasks.singleOrNull { it.id == asyncTaskId }
      if (task == null) {
        null
      }
      else {
        ThreadGuiEvent.Reload(ThreadGuiSnapshot(
          metadata = replacementOwner.toMetadata(delta.metadata),
          asyncTasks = listOf(task),
        ))
      }
    }
    else if (subagentId != null && owner == null) {
      null
    }
    else {
      // If neither the owner delta nor the root delta carries async tasks, the change left tasks
      // untouched and this returns null for the element.
      val tasks = owner?.asyncTasks ?: delta.asyncTasks ?: return null
      val task = tasks.singleOrNull { it.id == asyncTaskId }
      if (task == null) {
        null
      }
      else {
        ThreadGuiEvent.Incremental(
          metadata = owner?.toMetadata(delta.metadata) ?: delta.metadata.readOnly(),
          baseSeq = owner?.baseSeq ?: delta.baseSeq,
          asyncTasks = listOf(task),
        )
      }
    }
  }
}

private fun SessionProjectionUpdate.toSubagentEvent(subagentId: String): ThreadGuiEvent? = when (this) {
  is SessionProjectionUpdate.Snapshot -> {
    value.projection.toSubagentSnapshot(subagentId)?.let { snapshot ->
      ThreadGuiEvent.Reload(snapshot)
    }
  }
  is SessionProjectionUpdate.Change -> {
    // A delta for the subagent takes priority; only when there is none are the change's
    // replacement subagents searched.
    value.toSubagentEvent(subagentId) ?: value.toSubagentReplacementEvent(subagentId)
  }
}

private fun ThreadGuiEvent.Incremental.toSubagentReplacementEvent(subagentId: String): ThreadGuiEvent? {
  // A change with no replacement subagents cannot reload a subagent view, so it is dropped.
  if (subagents.isEmpty()) {
    return null
  }
  val snapshot = ThreadGuiSnapshot(
    metadata = metadata,
    subagents = subagents,
  ).toSubagentSnapshot(subagentId) ?: return null
  return ThreadGuiEvent.Reload(snapshot)
}

private fun ThreadGuiSnapshot.toSubagentSnapshot(subagentId: String): ThreadGuiSnapshot? {
  // Only direct children, whose parentId equals the target, are kept; deeper descendants are left
  // out.
  val subagent = subagents.firstOrNull { it.id == subagentId } ?: return null
  return ThreadGuiSnapshot(
    metadata = subagent.toMetadata(metadata),
    chatEvents = subagent.chatEvents,
    subagents = subagents.filter { it.parentId == subagentId },
    asyncTasks = subagent.asyncTasks,
    subagentNavigation = navigationTo(subagent),
  )
}

private fun ThreadGuiEvent.Incremental.toSubagentEvent(subagentId: String): ThreadGuiEvent? {
  val subagent = subagentDeltas.firstOrNull { it.id == subagentId } ?: return null
  // replace means the delta holds the full subagent state, so nested deltas become full subagents
  // and the view reloads instead of patching.
  return if (subagent.replace) {
    ThreadGuiEvent.Reload(ThreadGuiSnapshot(
      metadata = subagent.toMetadata(metadata),
      chatEvents = subagent.chatEvents,
      subagents = subagent.subagentDeltas.map { it.toSubagent() },
      asyncTasks = subagent.asyncTasks.orEmpty(),
    ))
  }
  else {
    ThreadGuiEvent.Incremental(
      metadata = subagent.toMetadata(metadata),
      baseSeq = subagent.baseSeq,
      chatEvents = subagent.chatEvents,
      subagentDeltas = subagent.subagentDeltas,
      asyncTasks = subagent.asyncTasks,
    )
  }
}

// Builds the breadcrumb from the root thread down to the child's parent; the visited set stops on parent cycles.
private fun ThreadGuiSnapshot.navigationTo(child: ThreadGuiSubagent): ThreadGuiSubagentNavigation {
  val items = mutableListOf<ThreadGuiSubagentNavigationItem>()
  val visited = mutableSetOf(child.id)
  var parentId = child.parentId
  // visited.add returns false for an id already seen, which ends the walk on a cycle. A parent
  // missing from subagents ends it early with a shorter path.
  while (parentId != null && visited.add(parentId)) {
    val parent = subagents.firstOrNull { it.id == parentId } ?: break
    items += ThreadGuiSubagentNavigationItem(parent.id, parent.name)
    parentId = parent.parentId
  }
  // The walk collects the nearest parent first. For child C whose parent is B, and B's parent is
  // A, the items are [B, A]; after reversing and prepending the root they become [root, A, B].
  items.reverse()
  items.add(0, ThreadGuiSubagentNavigationItem(null, metadata.title.ifBlank { metadata.threadId }))
  return ThreadGuiSubagentNavigation(items)
}

private fun ThreadGuiSubagent.toMetadata(root: ThreadGuiMetadata): ThreadGuiMetadata = root.forSubagent(
  id = id,
  name = name,
  state = state,
  sequence = lastSeq,
)

private fun ThreadGuiSubagentDelta.toMetadata(root: ThreadGuiMetadata): ThreadGuiMetadata = root.forSubagent(
  id = id,
  name = name,
  state = state,
  sequence = lastSeq,
)

/**
 * The copy keeps the root's other fields but replaces identity and status with the subagent's, and
 * blocks input and git mutation.
 */
private fun ThreadGuiMetadata.forSubagent(
  id: String,
  name: String,
  state: ThreadGuiSubagentState,
  sequence: Long,
): ThreadGuiMetadata = copy(
  threadId = id,
  title = name,
  status = state.toStatus(),
  pendingStartupProgress = null,
  lastSeq = sequence,
  hasActiveInteraction = false,
  hasPendingInputSuspension = false,
  isGitMutationAllowed = false,
  isGeneratingReviewMemory = false,
  inputReadOnlyReason = ThreadGuiInputReadOnlyReason.RUNTIME_NOT_ATTACHED,
)

/**
 * The root thread's identity is kept, with the same restrictions that subagent views get.
 */
private fun ThreadGuiMetadata.readOnly(): ThreadGuiMetadata = copy(
  pendingStartupProgress = null,
  hasActiveInteraction = false,
  hasPendingInputSuspension = false,
  isGitMutationAllowed = false,
  isGeneratingReviewMemory = false,
  inputReadOnlyReason = ThreadGuiInputReadOnlyReason.RUNTIME_NOT_ATTACHED,
)

private fun ThreadGuiSubagentState.toStatus(): ThreadGuiStatus = when (this) {
  ThreadGuiSubagentState.Running -> ThreadGuiStatus.Running
  ThreadGuiSubagentState.Completed -> ThreadGuiStatus.Completed
  ThreadGuiSubagentState.Failed -> ThreadGuiStatus.Failed
  ThreadGuiSubagentState.Cancelled -> ThreadGuiStatus.Cancelled
  ThreadGuiSubagentState.Disconnected -> ThreadGuiStatus.Disconnected
}

/**
 * Null asyncTasks become an empty list, because ThreadGuiSubagent is built here with a non-null
 * task list.
 */
private fun ThreadGuiSubagentDelta.toSubagent(): ThreadGuiSubagent = ThreadGuiSubagent(
  id = id,
  parentId = parentId,
  name = name,
  description = description,
  state = state,
  listedInDock = listedInDock,
  lastSeq = lastSeq,
  chatEvents = chatEvents,
  asyncTasks = asyncTasks.orEmpty(),
)
