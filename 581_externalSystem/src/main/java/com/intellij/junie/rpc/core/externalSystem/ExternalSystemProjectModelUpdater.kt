/*
 * Turns external system project resolve failures and cancellations into a completed deferred
 * result by listening to the platform's progress notifications. watchOutcome registers the
 * listener and returns a handle whose close unregisters it; this listener never completes the
 * deferred with success.
 */
package com.intellij.junie.rpc.core.externalSystem

import com.intellij.junie.rpc.ide.core.sync.DefaultProjectModelUpdater
import com.intellij.junie.rpc.ide.core.sync.ProjectModelUpdateResult
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskType
import com.intellij.openapi.externalSystem.service.notification.ExternalSystemProgressNotificationManager
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CopyOnWriteArrayList

internal class ExternalSystemProjectModelUpdater : DefaultProjectModelUpdater() {
  override fun watchOutcome(completion: CompletableDeferred<ProjectModelUpdateResult>): AutoCloseable {
    // Failure messages collect here, but CompletableDeferred keeps only its first completion, so
    // later failures are logged and not reported.
    val failures = CopyOnWriteArrayList<String>()

    val listener =
      object : ExternalSystemTaskNotificationListener {
        override fun onFailure(projectPath: String, id: ExternalSystemTaskId, e: Exception) {
          // Only project resolve tasks count; notifications for any other task type are ignored.
          if (id.type != ExternalSystemTaskType.RESOLVE_PROJECT) return

          logger.warn("External system sync failed: ${e.message}", e)
          failures += e.message ?: "Sync failed"
          completion.complete(ProjectModelUpdateResult.Failure(failures.joinToString("; ")))
        }

        override fun onCancel(id: ExternalSystemTaskId) {
          if (id.type != ExternalSystemTaskType.RESOLVE_PROJECT) return
          logger.info("External system sync cancelled: $id")
          completion.complete(ProjectModelUpdateResult.Cancelled)
        }
      }

    val notificationManager = ExternalSystemProgressNotificationManager.getInstance()
    notificationManager.addNotificationListener(listener)
    // The caller must close this handle, or the listener stays registered.
    return AutoCloseable { notificationManager.removeNotificationListener(listener) }
  }
}
