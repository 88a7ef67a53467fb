/*
 * Turns live working-tree snapshots into the published changed-files workspace state for the agent
 * sessions being rendered. refresh builds the set of tree-path bindings from the session selection
 * plus any bindings still awaiting observation. It then collects snapshot updates, and each
 * emission goes through publishUpdate, which may skip an unchanged complete result, and then
 * publishWorkspace, which groups file changes per tree path and writes a new revision. Tree paths
 * with an uncommitted owner also get a statistics observer whose differing snapshots are overlaid
 * and republished. lastPublishedRecomputeGeneration and statisticsJob are shared between refresh
 * and publishUpdate.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.working.tree.api.WorkingTreeAvailability
import com.intellij.air.backend.session.working.tree.api.WorkingTreeCompleteness
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshotObserver
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSourceIdentity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Snapshot updates arrive through snapshotUpdates; snapshots is called here only with an empty
 * binding list on the disabled path. fileSystemCaseSensitivity is asked per binding project
 * directory, and scheduleRetry runs whenever a published snapshot is available but partial.
 */
internal class AgentSessionChangedFilesWorkspaceInventory(
    private val scope: CoroutineScope,
    private val state: AgentSessionChangedFilesPipelineState,
    private val snapshots: suspend (
        Collection<WorkspaceBinding>,
        String?,
    ) -> Map<String, WorkspaceWorkingTreeSnapshot>,
    private val snapshotUpdates: (
        Collection<WorkspaceBinding>,
        String?,
    ) -> Flow<Map<String, WorkspaceWorkingTreeSnapshot>>,
    private val fileSystemCaseSensitivity: (String) -> Boolean,
    private val scheduleRetry: () -> Unit,
    private val workspaceAdmission: ChangedFilesWorkspaceAdmission = ChangedFilesWorkspaceAdmission.ALL,
    private val snapshotObserver: WorkspaceWorkingTreeSnapshotObserver = WorkspaceWorkingTreeSnapshotObserver { emptyFlow() },
) {
    // Generation of the last publish; a complete, unchanged result is skipped only when this
    // equals the input generation, so null forces the next publish.
    private var lastPublishedRecomputeGeneration: Long? = null
    // Job observing statistics snapshots for the current emission; only one is kept and it is
    // cancelled before anything else publishes.
    private var statisticsJob: Job? = null

    /**
     * Collects live working-tree snapshots for the selected workspace bindings and publishes the inventory on every
     * emission. When disabled, observation is cleared and a disabled workspace is published.
     */
    suspend fun refresh(input: WorkspaceRefreshInput) {
        // Cancelling and joining first keeps a statistics job from an earlier refresh from
        // publishing over the new input.
        statisticsJob?.cancelAndJoin()
        statisticsJob = null
        if (!input.enabled) {
            // Passing no bindings and a null argument is what the disabled path uses to drop
            // observation.
            snapshots(emptyList(), null)
            // Reset so that after re-enabling, the first complete result is published even if the
            // generation did not change.
            lastPublishedRecomputeGeneration = null
            state.publishDisabledWorkspace(
                threadsState = input.threadsState,
                renderedSessionKeys = input.renderedSessionKeys,
            )
            return
        }
        val selection = collectChangedFilesSessionSelection(
            threadsState = input.threadsState,
            renderedSessionKeys = input.renderedSessionKeys,
            workspaceAdmission = workspaceAdmission,
        )
        // Bindings still awaiting observation are observed alongside the catalog bindings.
        val catalogBindingsByTreePath = selection.bindingsByTreePath
        // Catalog bindings come first in this map; putIfAbsent keeps the catalog binding when an
        // awaiting binding shares its tree path, so duplicates never replace it.
        val bindingsByTreePath = LinkedHashMap(catalogBindingsByTreePath)
        input.awaitingObservationBindings.forEach { binding ->
            bindingsByTreePath.putIfAbsent(binding.treePath, binding)
        }

        // collect suspends for as long as the flow emits, so refresh returns only when the update
        // flow completes or the caller is cancelled.
        snapshotUpdates(bindingsByTreePath.values, null).collect { updatedWorkingTrees ->
            statisticsJob?.cancelAndJoin()
            statisticsJob = null
            publishUpdate(
                input,
                selection,
                catalogBindingsByTreePath,
                bindingsByTreePath,
                updatedWorkingTrees,
            )
            // Only tree paths with an uncommitted owner are handed to the statistics observer.
            val statisticsSources = updatedWorkingTrees.filterKeys(selection.uncommittedOwnersByTreePath::containsKey)
            if (statisticsSources.isNotEmpty()) {
                // Runs off the collecting coroutine in scope, so further snapshot emissions are
                // not blocked by statistics collection.
                statisticsJob = scope.launch(Dispatchers.Default) {
                    snapshotObserver.observe(statisticsSources).collect { countedSnapshots ->
                        if (countedSnapshots.all { (path, snapshot) ->
                                snapshot.hasSameRefreshIdentity(updatedWorkingTrees.getValue(path))
                            }
                        ) {
                            // When every counted snapshot has the same refresh identity as the one
                            // just published, republishing would change nothing.
                            return@collect
                        }
                        // Map addition lets the counted snapshots replace the matching entries of
                        // this emission's snapshots.
                        publishUpdate(
                            input,
                            selection,
                            catalogBindingsByTreePath,
                            bindingsByTreePath,
                            updatedWorkingTrees + countedSnapshots,
                        )
                    }
                }
            }
        }
    }

    private fun publishUpdate(
        input: WorkspaceRefreshInput,
        selection: ChangedFilesSessionSelection,
        catalogBindingsByTreePath: Map<String, WorkspaceBinding>,
        bindingsByTreePath: Map<String, WorkspaceBinding>,
        updatedWorkingTrees: Map<String, WorkspaceWorkingTreeSnapshot>,
    ) {
        // The currently published state supplies fallback snapshots and the comparison used to
        // skip republishing.
        val previousWorkspace = state.workspaceChanges.value

        // Bindings with neither a new snapshot nor a previous one for an equal binding are
        // dropped, so the result can be smaller than bindingsByTreePath; insertion order follows
        // the bindings.
        val workingTreesToPublish = bindingsByTreePath
            .mapNotNull { (treePath, binding) ->
                val updatedWorkingTree = updatedWorkingTrees[treePath]
                // Fall back to the previously published snapshot when it still belongs to the same binding.
                (updatedWorkingTree ?: previousWorkspace.workingTreesByTreePath[treePath]
                    ?.takeIf { it.binding == binding })
                    ?.let { treePath to it }
            }
            .toMap(LinkedHashMap())
        // The size check makes a missing snapshot count as incomplete, e.g. three bindings with
        // two snapshots never qualify for skipping.
        val allWorkingTreesAreComplete = workingTreesToPublish.size == bindingsByTreePath.size &&
                workingTreesToPublish.values.all { snapshot ->
                    snapshot.availability == WorkingTreeAvailability.AVAILABLE &&
                        snapshot.completeness == WorkingTreeCompleteness.COMPLETE
                }
        // Skipping requires all three: complete trees, the same recompute generation, and an
        // identical refresh input in the previous state.
        if (allWorkingTreesAreComplete &&
            lastPublishedRecomputeGeneration == input.recomputeGeneration &&
            previousWorkspace.hasSameRefreshInput(
                input,
                selection,
                catalogBindingsByTreePath,
                bindingsByTreePath,
                workingTreesToPublish,
            )
        ) {
            return
        }

        // Case sensitivity is looked up per project directory and paired with each binding for
        // path scoping.
        val pathIdentitiesByTreePath = bindingsByTreePath.mapValues { (_, binding) ->
            WorkspacePathIdentity(binding, fileSystemCaseSensitivity(binding.projectDirectory))
        }
        // Snapshots of bindings that are only awaiting observation are excluded here, so their
        // changes are never shown.
        val visibleWorkingTreeSnapshots = workingTreesToPublish
            .filterKeys { treePath -> catalogBindingsByTreePath.containsKey(treePath) }
        // Only catalog bindings whose snapshot is available take part in scoping the changes.
        val workingTreeChanges = scopeWorkingTreeChanges(
            changes = visibleWorkingTreeSnapshots.values.flatMap(WorkspaceWorkingTreeSnapshot::toWorkingTreeFileChanges),
            workspaceBindings = catalogBindingsByTreePath.values.filter { binding ->
                workingTreesToPublish[binding.treePath]?.availability == WorkingTreeAvailability.AVAILABLE
            },
            pathIdentitiesByTreePath = pathIdentitiesByTreePath,
            authoritativeWorkingTreeScan = true,
        )
        // A tree path counts as complete only with an available and complete snapshot.
        val completeTreePaths = bindingsByTreePath.keys
            .filterTo(mutableSetOf()) { treePath ->
                workingTreesToPublish[treePath]?.let { snapshot ->
                    snapshot.availability == WorkingTreeAvailability.AVAILABLE &&
                        snapshot.completeness == WorkingTreeCompleteness.COMPLETE
                } == true
            }
        // An available but partial snapshot means a scan is still running; a retry is requested so
        // a later refresh can pick up the full result.
        val vcsScanInProgress = workingTreesToPublish.values.any { snapshot ->
            snapshot.availability == WorkingTreeAvailability.AVAILABLE &&
                snapshot.completeness == WorkingTreeCompleteness.PARTIAL
        }
        if (vcsScanInProgress) {
            scheduleRetry()
        }
        // retainMissingTreePaths covers every binding not complete, e.g. bindings A complete, B
        // partial and C without a snapshot give complete {A} and retain {B, C}.
        publishWorkspace(
            threadsState = input.threadsState,
            renderedSessionKeys = input.renderedSessionKeys,
            availableSessionKeys = selection.availableSessionKeys,
            uncommittedOwnersByTreePath = selection.uncommittedOwnersByTreePath,
            catalogTreePaths = catalogBindingsByTreePath.keys,
            changes = workingTreeChanges,
            bindingsByTreePath = bindingsByTreePath,
            workingTreesByTreePath = workingTreesToPublish,
            retainMissingTreePaths = bindingsByTreePath.keys - completeTreePaths,
            vcsScanInProgress = vcsScanInProgress,
        )
        // Recorded only after an actual publish, so a skipped update leaves the stored generation
        // as it was.
        lastPublishedRecomputeGeneration = input.recomputeGeneration
    }

    private fun publishWorkspace(
        threadsState: AgentThreadsState,
        renderedSessionKeys: Set<AgentSessionChangedFilesKey>,
        availableSessionKeys: Set<AgentSessionChangedFilesKey>,
        uncommittedOwnersByTreePath: Map<String, AgentSessionChangedFilesKey>,
        catalogTreePaths: Set<String>,
        changes: List<WorkingTreeFileChange>,
        bindingsByTreePath: Map<String, WorkspaceBinding>,
        workingTreesByTreePath: Map<String, WorkspaceWorkingTreeSnapshot>,
        retainMissingTreePaths: Set<String>,
        vcsScanInProgress: Boolean,
    ) {
        val previous = state.workspaceChanges.value
        // Changes without a tree path are discarded; the rest are keyed by normalized tree path,
        // while the uncommitted check uses the raw tree path.
        val observedFilesByTreePath = changes
            .asSequence()
            .mapNotNull { change ->
                val treePath = change.treePath ?: return@mapNotNull null
                // Within each tree path, files are deduplicated by path, keeping the first, and
                // sorted by path.
                normalizeAirPath(treePath) to change.toInventoryFile(
                    isUncommitted = treePath in uncommittedOwnersByTreePath,
                )
            }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, files) ->
                files
                    .distinctBy(AgentSessionChangedFile::path)
                    .sortedBy(AgentSessionChangedFile::path)
            }
        // The map is built over catalog tree paths only, so observed files for other tree paths
        // are not published.
        val filesByTreePath = catalogTreePaths
            .mapNotNull { treePath ->
                val currentFiles = observedFilesByTreePath[treePath].orEmpty()
                // A partial snapshot is merged with the previously published files only when both the binding and the
                // source identity of the tree are unchanged.
                val snapshot = workingTreesByTreePath[treePath]
                // When there is no snapshot, the previous source identity is compared against
                // null.
                val previousSnapshotIsValid = previous.bindingsByTreePath[treePath] ==
                        bindingsByTreePath[treePath] &&
                        previous.sourceIdentitiesByTreePath[treePath] ==
                        snapshot?.let(WorkspaceWorkingTreeSourceIdentity::fromSnapshot)
                val filesToPublish = if (
                    previousSnapshotIsValid &&
                    snapshot?.completeness == WorkingTreeCompleteness.PARTIAL
                ) {
                    // Partial results are combined with the files published for this tree path in
                    // the previous revision.
                    currentFiles.mergePartialInventory(previous.filesByTreePath[treePath].orEmpty())
                } else {
                    currentFiles
                }
                // Tree paths that end up with no files are left out of the map.
                filesToPublish
                    .takeIf(List<AgentSessionChangedFile>::isNotEmpty)
                    ?.let { treePath to it }
            }
            .toMap(LinkedHashMap())

        // Each publish increments the revision by one from the previous state.
        state.publishWorkspace(
            WorkspaceChangesState(
                revision = previous.revision + 1L,
                threadsState = threadsState,
                renderedSessionKeys = renderedSessionKeys,
                availableSessionKeys = availableSessionKeys,
                uncommittedOwnersByTreePath = uncommittedOwnersByTreePath,
                catalogTreePaths = catalogTreePaths,
                filesByTreePath = filesByTreePath,
                bindingsByTreePath = bindingsByTreePath,
                workingTreesByTreePath = workingTreesByTreePath,
                retainMissingTreePaths = retainMissingTreePaths,
                vcsScanInProgress = vcsScanInProgress,
            ),
        )
    }
}
