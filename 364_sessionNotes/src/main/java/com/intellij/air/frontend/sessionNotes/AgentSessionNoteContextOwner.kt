/*
 * Connects session notes to the agent prompt composer as context chips. For a thread target, it
 * streams the notes held by the target's note holder as chips, and it detaches, re-attaches or
 * marks notes sent as chips leave, return or are delivered. For a draft target, it shows the
 * project directory's unattached notes, narrowed to those this draft has claimed in the shared
 * claim state, and after a launched submission it delivers those notes to the new session. Both
 * streams go through whileShown with the SESSION_NOTES optional feature.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.whileShown
import com.intellij.air.frontend.prompt.api.AgentPromptContextDelivery
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwnerBridge
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptDraftContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptDraftSubmissionReceipt
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.sessionNotes.AgentSessionNoteHolder
import com.intellij.air.shared.sessionNotes.AgentSessionNotesApi
import com.intellij.air.shared.sessionNotes.AgentSessionNotesAttachRequest
import com.intellij.air.shared.sessionNotes.AgentSessionNotesPointersRequest
import com.intellij.air.shared.sessionNotes.AgentSessionNotesRequest
import com.intellij.air.shared.sessionNotes.AgentSessionUnattachedNotesDto
import com.intellij.air.shared.sessionNotes.AgentSessionWorkingCopyRequest
import com.intellij.air.shared.sessionNotes.CodeNoteSessionChangeSource
import com.intellij.air.shared.sessionNotes.WorkingCopyNotes
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesApi
import com.intellij.air.shared.sessionNotes.WorkingCopyNotesAttachRequest
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.project.projectId
import fleet.rpc.client.durable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

private val LOG = logger<AgentSessionNoteContextOwner>()

internal class AgentSessionNoteContextOwner(
  private val claims: AgentNewSessionNoteClaimState = AgentNewSessionNoteClaimState.getInstance(),
) : AgentPromptContextOwnerBridge {
  // itemsDelivered compares each delivered item's source with this value to pick out this owner's
  // chips.
  override val contextSource: String
    get() = "sessionNotes"

  override val supportsDrafts: Boolean
    get() = true

  // A target without a note holder gets one empty list and the flow completes. Otherwise emptyList
  // is the fallback value given to whileShown, and each RPC update is forwarded.
  override fun observeCurrentItems(target: AgentPromptContextTarget): Flow<List<AgentPromptContextItem>> = channelFlow {
    val holder = noteHolder(target)
    if (holder == null) {
      send(emptyList())
      return@channelFlow
    }
    val request = AgentSessionNotesRequest(
      projectId = target.project.projectId(),
      holder = holder,
    )
    whileShown(airOptionalFeatures(), AirOptionalFeature.SESSION_NOTES, emptyList<AgentPromptContextItem>()) {
      channelFlow {
        durable {
          // Each noted-files update from the RPC stream, collected inside durable, is converted to
          // chips before it is sent.
          AgentSessionNotesApi.getInstance().notedFilesFlow(request).collect { files ->
            send(sessionNoteContextItems(files))
          }
        }
      }
    }.collect { send(it) }
  }

  override fun observeDraftItems(target: AgentPromptDraftContextTarget): Flow<List<AgentPromptContextItem>> = channelFlow {
    val request = AgentSessionWorkingCopyRequest(
      projectId = target.project.projectId(),
      holder = AgentSessionNoteHolder.Directory(target.projectDirectory),
    )
    val unattached = whileShown(airOptionalFeatures(), AirOptionalFeature.SESSION_NOTES, null as AgentSessionUnattachedNotesDto?) {
      channelFlow {
        durable {
          AgentSessionNotesApi.getInstance().unattachedNotesFlow(request).collect { files ->
            send(files)
          }
        }
      }
    }
    // The combine runs in its own coroutine so the producer can reach awaitClose. It re-emits
    // whenever either the unattached notes or the claims change, keeping only claimed notes; with
    // notes a, b, c unattached and only b claimed, the chips come from b alone.
    launch {
      unattached.combine(claims.flow(target)) { files, claimed ->
        sessionNoteContextItems(notesWhere(files?.files ?: emptyList()) { note -> note.id in claimed })
      }.collect { send(it) }
    }
    // The flow stays open until its collector stops, and then every claim this target held is
    // dropped.
    awaitClose { claims.releaseAll(target) }
  }

  override suspend fun draftItemsLeavingComposer(
    target: AgentPromptDraftContextTarget,
    items: List<AgentPromptContextItem>,
  ) {
    claims.release(target, noteIds(notedFiles(items)))
  }

  override suspend fun draftItemsReturningToComposer(
    target: AgentPromptDraftContextTarget,
    items: List<AgentPromptContextItem>,
  ) {
    claims.claim(target, noteIds(notedFiles(items)))
  }

  // The order of checks matters: a submission that did not launch or has no note chips changes
  // nothing, and a launch with no session identity releases every claim of the target.
  override suspend fun draftSubmitted(receipt: AgentPromptDraftSubmissionReceipt) {
    if (!receipt.result.launched) return
    val files = notedFiles(receipt.items)
    if (files.isEmpty()) return
    val target = receipt.target
    val identity = receipt.localSessionIdentity
    if (identity == null) {
      LOG.warn("The draft of ${target.projectDirectory} launched without a session identity, so its notes stay unattached")
      claims.releaseAll(target)
      return
    }
    val draftParent = WorkingCopyNotes.parentRef(target.projectDirectory)
    // Files are grouped by their own working copy, with the project directory's parent ref as the
    // fallback. For example, A(wc1), B(none) and C(wc1) with fallback P give wc1:[A, C] and P:[B],
    // and each group is sent in one request.
    for ((parent, parentFiles) in files.groupBy { it.workingCopy ?: draftParent }) {
      if (parent == null) {
        LOG.warn("The draft of ${target.projectDirectory} names no working copy for ${parentFiles.map { it.filePath }}, so their notes stay unattached")
        continue
      }
      val delivered = WorkingCopyNotesApi.getInstance().deliverNotes(
        WorkingCopyNotesAttachRequest(
          projectId = target.project.projectId(),
          parent = parent,
          noteIds = noteIds(parentFiles),
          session = WorkingCopyNotes.recipient(identity),
          changeSource = CodeNoteSessionChangeSource.NEW_SESSION_LAUNCH,
        )
      )
      if (!delivered) {
        LOG.warn("Not every note of the draft of ${target.projectDirectory} reached the session ${identity.localSessionId.value}")
      }
    }
    // The submitted notes are no longer claimed by the draft.
    claims.release(target, noteIds(files))
  }

  override suspend fun itemsLeavingComposer(
    target: AgentPromptContextTarget,
    items: List<AgentPromptContextItem>,
  ) {
    // A null request means there are no pointers or no holder, and then nothing is detached.
    val request = notesRequest(target, items) ?: return
    val detached = AgentSessionNotesApi.getInstance().detachNotes(request)
    if (!detached) {
      LOG.warn("Notes ${request.pointers.map { it.findingId }} in thread '${target.threadId}' did not all follow their chips out of the composer")
    }
  }

  override suspend fun itemsDelivered(
    target: AgentPromptContextTarget,
    delivery: AgentPromptContextDelivery,
  ) {
    // Only chips whose source is this owner's contextSource are sent to markNotesSent.
    val request = notesRequest(target, delivery.deliveredItems.filter { it.source == contextSource }) ?: return
    val marked = AgentSessionNotesApi.getInstance().markNotesSent(request)
    if (!marked) {
      LOG.warn("Notes ${request.pointers.map { it.findingId }} in thread '${target.threadId}' were not all marked sent with their chips")
    }
  }

  // Pointers are computed before the holder lookup, so an item list with no note pointers returns
  // null without looking up the holder.
  private fun notesRequest(
    target: AgentPromptContextTarget,
    items: List<AgentPromptContextItem>,
  ): AgentSessionNotesPointersRequest? {
    val pointers = sessionNotePointers(items)
    if (pointers.isEmpty()) return null
    val session = noteHolder(target) ?: return null
    return AgentSessionNotesPointersRequest(
      projectId = target.project.projectId(),
      holder = session,
      pointers = pointers,
    )
  }

  override suspend fun itemsReturningToComposer(
    target: AgentPromptContextTarget,
    items: List<AgentPromptContextItem>,
  ) {
    // Each chip is decoded back into its noted file, and chips that cannot be decoded are logged
    // and dropped.
    val files = items.mapNotNull { item ->
      AgentSessionNoteHoverSnapshotCodec.decode(item).also { file ->
        if (file == null) {
          LOG.warn("A chip returning to thread '${target.threadId}' names no notes to hold again: ${item.itemId}")
        }
      }
    }
    if (files.isEmpty()) return
    val session = noteHolder(target) ?: return
    // Each file gets its own attach request, and a failed attach is logged without stopping the
    // remaining files.
    for (file in files) {
      val request = AgentSessionNotesAttachRequest(
        projectId = target.project.projectId(),
        holder = session,
        file = file,
      )
      val attached = AgentSessionNotesApi.getInstance().attachNotes(request)
      if (!attached) {
        LOG.warn("Notes of ${file.filePath} in thread '${target.threadId}' did not all come back with their chip")
      }
    }
  }
}
