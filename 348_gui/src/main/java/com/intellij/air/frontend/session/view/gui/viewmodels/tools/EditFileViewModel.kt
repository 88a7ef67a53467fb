/*
 * Tracks one file-edit tool step in the chat view and turns its changing file data into a single
 * EditFileModelState flow. Update events and revert flags go into FileChangeViewModel. Every
 * change then ends in publishState, which rebuilds the state from that view model and keeps the
 * expanded flag. When the block is expanded and the full diff is PENDING, a lazy coroutine asks
 * the action handler to resolve it, with at most one job per resolution id. The result is written
 * back on the EDT and remembered, so later updates with the same id keep it, and collapsing or a
 * new id cancels the other jobs.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.markers.Revertable
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChange
import com.intellij.air.shared.session.view.gui.ThreadGuiFileChangeBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiToolType
import com.intellij.openapi.application.EDT
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EditFileViewModel private constructor(eventId: String, event: ThreadGuiFileChangeBlock,
                                            private val coroutineScope: CoroutineScope,
                                            chatSessionContext: ChatSessionContext
) : AgentToolViewModel<ThreadGuiFileChangeBlock>(eventId, event, coroutineScope, chatSessionContext), Revertable,
    GroupableBlockModelStateProvider<EditFileModelState> {
    override val toolType = ThreadGuiToolType.Edit
    private val fileChangeViewModel = FileChangeViewModel(coroutineScope, event.change, actionHandler = chatSessionContext.actionHandler)
    private var details = event.details

    @Volatile
    private var resolvedFullDiffAvailability: Pair<String, ThreadGuiFullDiffAvailability?>? = null

    /**
     * Maps each resolution id to its running job; an entry is removed by its own job when it
     * finishes, or by cancelObsoleteFullDiffResolutions.
     */
    private val fullDiffResolutionJobs = ConcurrentHashMap<String, Job>()

    private val isReverted = MutableStateFlow(false)
    /**
     * createState reads fileChangeViewModel and details here during construction, so those
     * properties must stay declared above this one.
     */
    private val state = MutableStateFlow(createState(expanded = false))
    override fun getUpdateEventClass(): KClass<ThreadGuiFileChangeBlock> {
        return ThreadGuiFileChangeBlock::class
    }

    override fun approvalInputRequest(event: ThreadGuiFileChangeBlock): ThreadGuiInputRequest? {
        return event.approvalInputRequest
    }

    override fun getState(): StateFlow<EditFileModelState> {
        return state
    }

    override fun isReverted(): StateFlow<Boolean> {
        return isReverted
    }

    fun setExpanded(expanded: Boolean) {
        val current = getState().value
        // Expansion is allowed only when there is a diff and the change is not reverted; for
        // example, a request for true with hasDiff false becomes false and returns early if the
        // state is already collapsed.
        val normalizedExpanded = expanded && current.hasDiff && !current.reverted

        if (current.expanded == normalizedExpanded) {
            return
        }

        state.value = current.copy(expanded = normalizedExpanded)
        if (normalizedExpanded) {
            requestFullDiffResolutionIfNeeded()
        } else {
            // Passing null makes every tracked resolution obsolete, so collapsing cancels all
            // pending jobs.
            cancelObsoleteFullDiffResolutions(currentResolutionId = null)
        }
    }

    fun openFile() {
        fileChangeViewModel.openFile()
    }

    fun openFullDiff() {
        val change = getState().value.change
        // PENDING and UNAVAILABLE diffs are ignored here; resolution is started only by expanding.
        if (change.fullDiffAvailability != ThreadGuiFullDiffAvailability.AVAILABLE) {
            return
        }

        coroutineScope.launch {
            showFullDiff()
        }
    }

    suspend fun showFullDiff(): Boolean? {
        val change = getState().value.change
        // Returns false when there is no resolution id; otherwise the handler's result, including
        // null, is passed through.
        val resolutionId = change.fullDiffResolutionId ?: return false
        return chatSessionContext.actionHandler.showFullFileDiff(resolutionId)
    }

    suspend fun createPatch(): String? {
        val change = getState().value.change
        val resolutionId = change.fullDiffResolutionId ?: return null
        return chatSessionContext.actionHandler.createFilePatch(resolutionId)
    }

    private fun requestFullDiffResolutionIfNeeded() {
        val change = getState().value.change
        if (change.fullDiffAvailability != ThreadGuiFullDiffAvailability.PENDING) {
            return
        }
        val resolutionId = change.fullDiffResolutionId ?: return

        // lateinit lets the coroutine refer to its own job, so remove(resolutionId, job) drops the
        // entry only if it still maps to this job and not a newer one.
        lateinit var job: Job
        // LAZY start keeps the coroutine from running until it has won the putIfAbsent check
        // below.
        job = coroutineScope.launch(start = CoroutineStart.LAZY) {
            try {
                val available = chatSessionContext.actionHandler.resolveFullFileDiff(resolutionId)
                publishFullDiffAvailability(change, available)
            }
            finally {
                fullDiffResolutionJobs.remove(resolutionId, job)
            }
        }
        // Only the first job registered for a resolution id runs; duplicates are cancelled.
        if (fullDiffResolutionJobs.putIfAbsent(resolutionId, job) == null) {
            job.start()
        }
        else {
            job.cancel()
        }
    }

    private suspend fun publishFullDiffAvailability(
        change: ThreadGuiFileChange,
        available: Boolean,
    ) {
        withContext(Dispatchers.EDT) {
            // Drops the result if a newer update replaced the change's resolution id while this
            // resolution was running.
            if (getState().value.change.fullDiffResolutionId != change.fullDiffResolutionId) {
                return@withContext
            }

            val availability = if (available) {
                ThreadGuiFullDiffAvailability.AVAILABLE
            }
            else {
                ThreadGuiFullDiffAvailability.UNAVAILABLE
            }
            resolvedFullDiffAvailability = change.fullDiffResolutionId?.let { it to availability }
            // When the diff is unavailable, the resolution id is cleared, so showFullDiff returns
            // false, createPatch returns null and no new resolution is requested for it.
            fileChangeViewModel.updateChange(
                change.copy(
                    fullDiffAvailability = availability,
                    fullDiffResolutionId = if (available) change.fullDiffResolutionId else null,
                )
            )
            publishState()
        }
    }

    override fun updateReverted(isReverted: Boolean) {
        this.isReverted.value = isReverted
        fileChangeViewModel.updateReverted(isReverted)
        publishState()
    }

    override fun update(updateEvent: ThreadGuiFileChangeBlock) {
        super.update(updateEvent)

        // Reapplies an earlier resolution so that an event still reporting PENDING with the same
        // id does not undo it.
        val change = withResolvedFullDiffAvailability(updateEvent.change)
        fileChangeViewModel.updateChange(change)
        details = updateEvent.details

        publishState()
        // While expanded, only the job for the current id survives; while collapsed, null cancels
        // every job.
        val pendingResolutionId = getState().value.change.fullDiffResolutionId.takeIf { getState().value.expanded }
        cancelObsoleteFullDiffResolutions(pendingResolutionId)
        if (getState().value.expanded) {
            requestFullDiffResolutionIfNeeded()
        }
    }

    private fun cancelObsoleteFullDiffResolutions(currentResolutionId: String?) {
        fullDiffResolutionJobs.entries.removeIf { (resolutionId, job) ->
            (resolutionId != currentResolutionId).also { obsolete ->
                if (obsolete) {
                    job.cancel()
                }
            }
        }
    }

    /**
     * For a PENDING change with id "a": a stored ("a", AVAILABLE) gives AVAILABLE and keeps "a"; a
     * stored ("a", UNAVAILABLE) gives UNAVAILABLE with a null id; a stored ("b", …) or none leaves
     * the change unchanged.
     */
    private fun withResolvedFullDiffAvailability(change: ThreadGuiFileChange): ThreadGuiFileChange {
        if (change.fullDiffAvailability != ThreadGuiFullDiffAvailability.PENDING) {
            return change
        }

        val resolutionId = change.fullDiffResolutionId ?: return change
        val resolved = resolvedFullDiffAvailability
        if (resolved?.first != resolutionId) {
            return change
        }

        val availability = resolved.second ?: return change
        return change.copy(
            fullDiffAvailability = availability,
            fullDiffResolutionId = if (availability == ThreadGuiFullDiffAvailability.AVAILABLE) {
                resolutionId
            }
            else {
                null
            },
        )
    }

    override fun onStatusUpdated(status: ThreadGuiStepStatus) {
        publishState()
    }

    private fun publishState() {
        // Carries over the current expanded flag so update events and status changes do not
        // collapse the block, while createState clamps it again after a revert or a lost diff.
        state.value = createState(expanded = getState().value.expanded)
    }

    private fun createState(expanded: Boolean): EditFileModelState {
        val change = fileChangeViewModel.change.value
        val reverted = fileChangeViewModel.isReverted().value
        // A diff exists when either side has text; for example, a newly created file has only
        // afterText.
        val hasDiff = change.beforeText != null || change.afterText != null
        return EditFileModelState(
            status = status.value,
            expanded = expanded && hasDiff && !reverted,
            change = change,
            path = fileChangeViewModel.path,
            name = fileChangeViewModel.name,
            linesAdded = fileChangeViewModel.linesAdded,
            linesRemoved = fileChangeViewModel.linesRemoved,
            reverted = reverted,
            details = details,
            approvalActions = approvalActions.value.takeIf { status.value == ThreadGuiStepStatus.IN_PROGRESS },
            fullDiffAvailability = change.fullDiffAvailability,
        )
    }
}
