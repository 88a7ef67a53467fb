/*
 * Builds an agent-session changed-files snapshot by running a ChangedFilesAttributionPipeline over
 * working-tree changes and session observations. The synchronous entry point passes every input to
 * the pipeline and runs it in a single call. The suspending entry point drives the same pipeline
 * change by change: it classifies each change, then skips it, projects it as other, or loads,
 * prepares, attributes and projects it. A failure on one file is reported through
 * attributionFailed and only downgrades that file, while cancellation is always rethrown. Once
 * every change is handled, finishPipeline runs and then buildSnapshot assembles the result.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceFileId
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.session.analysis.AttributedFileDiff
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Used only by the default onAttributionFailure handler of the synchronous entry point.
 */
private val LOG = logger<ChangedFilesAttributionPipeline>()

/**
 * Most inputs have defaults. bindingsByTreePath is keyed by each observation's path, and if two
 * observations share a path, associate keeps the later one. pathIdentitiesByTreePath is then built
 * from those bindings using the given case sensitivity.
 */
fun attributeChangedFilesSnapshot(
  observations: List<SessionAnalysisObservation>,
  workingTreeChanges: List<WorkingTreeFileChange>,
  vcsStateAvailabilityResolver: (vcsStateId: String) -> Boolean,
  caseSensitiveFileSystem: Boolean = true,
  workingSet: AgentSessionAttributionWorkingSet? = null,
  activeAgentReportedScopes: Map<AgentSessionChangedFilesKey, Set<String>> = emptyMap(),
  workingTreeSnapshotComplete: Boolean = true,
  confirmedCleanPaths: Set<String> = emptySet(),
  completeTreePaths: Set<String>? = null,
  confirmedCleanFiles: Set<WorkspaceFileId> = emptySet(),
  unhydratedTreePaths: Set<String> = emptySet(),
  bindingsByTreePath: Map<String, WorkspaceBinding> = observations.associate { it.key.path to it.binding },
  pathIdentitiesByTreePath: Map<String, WorkspacePathIdentity> = bindingsByTreePath.mapValues { (_, binding) ->
    WorkspacePathIdentity(binding, caseSensitiveFileSystem)
  },
  includeObservedOnlyWithoutWorkingTreeSource: Boolean = true,
  onAttributionFailure: (treePath: String, failure: Throwable) -> Unit = { treePath, failure ->
    LOG.warn("Agent session change attribution failed for $treePath; the file stays under Other changes", failure)
  },
  onReplayDiagnostic: (AgentSessionAttributionWorkingSet.FileReplayDiagnostic) -> Unit = {},
): AgentSessionsChangedFilesSnapshot {
  // Synchronous variant; the suspending variant below runs revision loading and
  // replay on Dispatchers.IO.
  return ChangedFilesAttributionPipeline(
    observations = observations,
    workingTreeChanges = workingTreeChanges,
    vcsStateAvailabilityResolver = vcsStateAvailabilityResolver,
    caseSensitiveFileSystem = caseSensitiveFileSystem,
    workingSet = workingSet,
    activeAgentReportedScopes = activeAgentReportedScopes,
    workingTreeSnapshotComplete = workingTreeSnapshotComplete,
    confirmedCleanPaths = confirmedCleanPaths,
    completeTreePaths = completeTreePaths,
    confirmedCleanFiles = confirmedCleanFiles,
    unhydratedTreePaths = unhydratedTreePaths,
    bindingsByTreePath = bindingsByTreePath,
    pathIdentitiesByTreePath = pathIdentitiesByTreePath,
    includeObservedOnlyWithoutWorkingTreeSource = includeObservedOnlyWithoutWorkingTreeSource,
    onAttributionFailure = onAttributionFailure,
    onReplayDiagnostic = onReplayDiagnostic,
  ).runSynchronously()
}

/**
 * Every argument is required except catalogTreePaths, which only this entry point forwards to the
 * pipeline.
 */
suspend fun attributeChangedFilesSnapshotDispatched(
  observations: List<SessionAnalysisObservation>,
  workingTreeChanges: List<WorkingTreeFileChange>,
  vcsStateAvailabilityResolver: (vcsStateId: String) -> Boolean,
  caseSensitiveFileSystem: Boolean,
  workingSet: AgentSessionAttributionWorkingSet,
  activeAgentReportedScopes: Map<AgentSessionChangedFilesKey, Set<String>>,
  workingTreeSnapshotComplete: Boolean,
  confirmedCleanPaths: Set<String>,
  completeTreePaths: Set<String>?,
  confirmedCleanFiles: Set<WorkspaceFileId>,
  unhydratedTreePaths: Set<String>,
  bindingsByTreePath: Map<String, WorkspaceBinding>,
  pathIdentitiesByTreePath: Map<String, WorkspacePathIdentity>,
  includeObservedOnlyWithoutWorkingTreeSource: Boolean,
  catalogTreePaths: Set<String>? = null,
  onAttributionFailure: (treePath: String, failure: Throwable) -> Unit,
  onReplayDiagnostic: (AgentSessionAttributionWorkingSet.FileReplayDiagnostic) -> Unit,
): AgentSessionsChangedFilesSnapshot = withContext(Dispatchers.Default) {
  // The pipeline runs on Default; revision loading and the per-file replay run on
  // Dispatchers.IO.
  val pipeline = ChangedFilesAttributionPipeline(
    observations = observations,
    workingTreeChanges = workingTreeChanges,
    vcsStateAvailabilityResolver = vcsStateAvailabilityResolver,
    caseSensitiveFileSystem = caseSensitiveFileSystem,
    workingSet = workingSet,
    activeAgentReportedScopes = activeAgentReportedScopes,
    workingTreeSnapshotComplete = workingTreeSnapshotComplete,
    confirmedCleanPaths = confirmedCleanPaths,
    completeTreePaths = completeTreePaths,
    confirmedCleanFiles = confirmedCleanFiles,
    unhydratedTreePaths = unhydratedTreePaths,
    bindingsByTreePath = bindingsByTreePath,
    pathIdentitiesByTreePath = pathIdentitiesByTreePath,
    includeObservedOnlyWithoutWorkingTreeSource = includeObservedOnlyWithoutWorkingTreeSource,
    catalogTreePaths = catalogTreePaths,
    onAttributionFailure = onAttributionFailure,
    onReplayDiagnostic = onReplayDiagnostic,
  )
  // Changes are processed one at a time, in the order the pipeline exposes them.
  for (change in pipeline.changes) {
    // Checks for cancellation before each change, so a long change list stops between files rather
    // than running to the end.
    currentCoroutineContext().ensureActive()
    // The classification alone decides whether a change gets no output, an unattributed
    // projection, or the full load, prepare, attribute and project sequence.
    when (pipeline.classify(change)) {
      ChangedFileProcessing.SKIP -> continue
      ChangedFileProcessing.PROJECT_AS_OTHER -> pipeline.projectAsOther(change)
      ChangedFileProcessing.ATTRIBUTE -> {
        // A failure to read one file's revision texts only affects that file: it
        // continues with unavailable revision texts.
        val texts = try {
          withContext(Dispatchers.IO) { loadRevisionTexts(change) }
        }
        catch (e: CancellationException) {
          // CancellationException is a Throwable, so without this rethrow the catch below would
          // treat cancellation as a per-file failure and keep going.
          throw e
        }
        catch (t: Throwable) {
          pipeline.attributionFailed(change.path, t)
          // The file continues with both texts null and the flag false instead of being dropped.
          unavailableWorkingTreeRevisionTexts()
        }
        // A null result from prepareLoaded ends the work for this change, and nothing is projected
        // here.
        val prepared = pipeline.prepareLoaded(change, texts) ?: continue
        val work = try {
          withContext(Dispatchers.IO) { loadAttributionWork(pipeline, prepared) }
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (t: Throwable) {
          pipeline.attributionFailed(change.path, t)
          // When the attribution work cannot be loaded, the prepared change is still projected,
          // with no attribution attached.
          pipeline.project(prepared, null)
          continue
        }
        // A failure here stays local to this file; it is projected without attribution.
        var attributed: AttributedFileDiff? = pipeline.attribute(work)
        if (attributed != null) {
          try {
            withContext(Dispatchers.IO) {
              // The refined result replaces the preliminary one. If it fails, the catch below
              // resets it to null, so a partial result is never projected.
              attributed = attributeFile(pipeline, work, attributed!!)
            }
          }
          catch (e: CancellationException) {
            throw e
          }
          catch (t: Throwable) {
            pipeline.attributionFailed(change.path, t)
            attributed = null
          }
        }
        // Every ATTRIBUTE change that reaches this point is projected exactly once, whether or not
        // it is attributed.
        pipeline.project(work, attributed)
      }
    }
  }
  // Finish the pipeline off Default, then assemble the snapshot.
  withContext(Dispatchers.IO) {
    // Runs only after the loop, so it sees every change already projected. It must finish before
    // buildSnapshot reads the pipeline.
    finishPipeline(pipeline)
  }
  pipeline.buildSnapshot()
}

/**
 * The fallback used when loading revision texts throws: both texts are null and the flag is false.
 */
private fun unavailableWorkingTreeRevisionTexts(): WorkingTreeRevisionTexts =
  WorkingTreeRevisionTexts(null, null, false)
