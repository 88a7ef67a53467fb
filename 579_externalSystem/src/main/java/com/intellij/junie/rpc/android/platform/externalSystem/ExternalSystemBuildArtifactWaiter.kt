package com.intellij.junie.rpc.android.platform.externalSystem

import com.intellij.junie.rpc.ide.android.preview.BuildArtifactWaiter
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType
import com.intellij.openapi.externalSystem.service.internal.ExternalSystemProcessingManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

private val POLL_INTERVAL = 100.milliseconds

/**
 * Build artifact waiter implementation for the External System platform.
 * Uses the `ExternalSystemProcessingManager` to determine if a build is in progress.
 */
class ExternalSystemBuildArtifactWaiter : BuildArtifactWaiter {
  override suspend fun awaitBuild(project: Project) {
    withContext(Dispatchers.Default) {
      val manager = ExternalSystemProcessingManager.getInstance()

      // Returns at once when no EXECUTE_TASK runs for this project; there is no timeout, so
      // waiting lasts as long as tasks keep running.
      while (manager.hasTaskOfTypeInProgress(ExternalSystemTaskType.EXECUTE_TASK, project)) {
        // Suspending delay honors cancellation, so cancelling the caller ends the wait.
        delay(POLL_INTERVAL)
      }
    }
  }
}
