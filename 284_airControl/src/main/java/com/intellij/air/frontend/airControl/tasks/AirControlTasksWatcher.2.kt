package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.shared.airControl.AirControlChannel
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

private val LOG: Logger = logger<AirControlTasksWatcher>()

/**
 * Watches the Air Control tasks of the project: at start and on each of [settingsChanges] the project id is read
 * again, and the tasks of the latest id are started until the id changes.
 */
internal suspend fun watchAirControlTasks(
  projectName: String,
  settingsChanges: Flow<Unit>,
  readProjectId: () -> String?,
  seen: AirControlSeenRuns,
  effects: AirControlTaskEffects,
) {
  // The onStart emit makes the first read happen before any settings change. distinctUntilChanged
  // keeps an unchanged id from restarting its tasks.
  settingsChanges.onStart { emit(Unit) }.map { readProjectIdOrNull(projectName, readProjectId) }.distinctUntilChanged()
    .collectLatest { projectId ->
      if (projectId == null) {
        LOG.info("The project $projectName has no .air/air-control/settings.yaml with an id, " +
                 "so its Air Control tasks are not watched until it has")
        // No tasks run until a later change yields an id.
        return@collectLatest
      }
      coroutineScope {
        startAirControlTasks(projectName, projectId, this, seen, effects)
        // Holds the scope open so the started tasks keep running. When a new id arrives,
        // collectLatest cancels this block, and that cancellation completes the scope's Job, which
        // in turn closes the source.
        awaitCancellation()
      }
    }
}

/** Logs a failed read and returns null rather than failing the whole watcher. */
private suspend fun readProjectIdOrNull(projectName: String, readProjectId: () -> String?): String? {
  return try {
    withContext(Dispatchers.IO) { readProjectId() }
  }
  catch (e: Exception) {
    // Cancellation has to propagate here. Otherwise, a cancel from collectLatest would be turned
    // into a null id.
    rethrowControlFlowException(e)
    LOG.warn("The Air Control tasks of the project $projectName are not watched", e)
    null
  }
}

/**
 * Starts watching the Air Control tasks of [projectId] in [scope] and returns the started channel.
 *
 * The task source is closed in the background once [scope] completes.
 */
internal fun startAirControlTasks(
  projectName: String,
  projectId: String,
  scope: CoroutineScope,
  seen: AirControlSeenRuns,
  effects: AirControlTaskEffects,
): AirControlChannel {
  val source = effects.createSource()
  val watch = AirControlTaskWatch(projectId, seen, source, effects.startSession, scope)
  // This runs on any completion of the scope, including cancellation.
  scope.coroutineContext[Job]?.invokeOnCompletion {
    effects.closeInBackground(Runnable { source.close() })
  }
  val channel = effects.createChannel(scope, watch)
  channel.ensureStarted()
  LOG.info("The Air Control tasks of the project $projectId start sessions in $projectName")
  return channel
}

/** Returns the path, or null if the string is not a valid path. */
private fun pathOrNull(path: String): Path? {
  return try {
    Path.of(path)
  }
  catch (e: InvalidPathException) {
    null
  }
}
