/*
 * Restores an inline New Session draft tab in the background by polling a draft reader until
 * restore data appears or the retry limit is hit. It then builds inline prompt content from that
 * data and hands it to an attach callback. The internal constructor injects the reader, attach and
 * failure callbacks. Any failure, or a draft that never becomes readable, ends in the failure
 * callback, while cancellation is always rethrown.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentNewSessionDraftRestoreData
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
class AgentThreadsInlineNewThreadPromptService internal constructor(
  private val coroutineScope: CoroutineScope,
  private val readDraftRestoreData: suspend (Project, AgentThreadViewSurfaceKey) -> AgentNewSessionDraftRestoreData?,
  private val attachRestoredContent: suspend (Project, AgentThreadViewSurfaceKey, AgentThreadViewDeferredStartContent) -> Boolean,
  private val failDraftRestore: suspend (Project, AgentThreadViewSurfaceKey) -> Boolean,
) {
  /**
   * Wiring used by the service container: it reads from the project's draft store, while attach
   * and fail both return false. As a result, content built through this constructor is disposed
   * right after creation.
   */
  constructor(
    coroutineScope: CoroutineScope,
  ) : this(
    coroutineScope = coroutineScope,
    readDraftRestoreData =
      { project, surfaceKey ->
        AgentThreadViewKitNewSessionDraftStore.getInstance(project).getRestoreData(surfaceKey)
      },
    attachRestoredContent = { _, _, _ ->
      false
    },
    failDraftRestore = { _, _ ->
      false
    },
  )

  @Suppress("LABEL_NAME_CLASH")
  fun restoreDraft(project: Project, surfaceKey: AgentThreadViewSurfaceKey) {
    // Returns as soon as the coroutine is launched, so callers do not wait for the restore. The
    // work runs on the EDT and yields it only while suspended.
    coroutineScope.launch(
      Dispatchers.EDT + CoroutineName("Air restore New Session draft"),
    ) {
      try {
        // Retry the read until the draft becomes readable or the attempt limit is reached.
        var restoreData = readDraftRestoreData(project, surfaceKey)
        // Counts retries, not reads. With a limit of 40, a draft that stays null is read 41 times,
        // with a delay before each retry.
        var attempt = 0
        while (
          restoreData == null &&
            attempt < NEW_SESSION_DRAFT_RESTORE_ATTEMPT_LIMIT
        ) {
          attempt += 1
          delay(NEW_SESSION_DRAFT_RESTORE_RETRY_DELAY)
          restoreData = readDraftRestoreData(project, surfaceKey)
        }
        // Reached only after every retry returned null. No content is built in that case.
        if (restoreData == null) {
          LOG.warn(
            "New Session draft tab ${surfaceKey.tabKey} never became readable; parking it on the restore-failure presentation",
          )
          failDraftRestore(project, surfaceKey)
          return@launch
        }
        val content =
          createInlinePromptContent(
            project = project,
            projectPath = restoreData.projectPath,
            projectDirectory = restoreData.projectDirectory,
            launchProfile = restoreData.launchProfile,
            entryPoint = restoreData.composer.entryPoint,
            surfaceKey = surfaceKey,
            null,
            threadIdentity = restoreData.threadIdentity,
            launchTargetId = restoreData.launchTargetId,
            chainedSession = restoreData.composer.chainedSession,
            initialDraftDraftState = restoreData.composer,
          )
        val attached =
          attachRestoredContent(
            project,
            surfaceKey,
            content,
          )
        // Content the attach callback rejects is disposed here. Accepted content is left to the
        // attach side.
        if (!attached) {
          content.dispose()
        }
      } catch (error: CancellationException) {
        throw error
      } catch (error: Throwable) {
        LOG.warn("Failed to restore inline New Session draft for ${surfaceKey.tabKey}", error)
        // The failure callback is guarded on its own so an error from it is only logged.
        try {
          // Park the tab on the restore-failure presentation instead of leaving it empty.
          failDraftRestore(project, surfaceKey)
        } catch (retryError: CancellationException) {
          throw retryError
        } catch (retryError: Throwable) {
          LOG.warn(
            "Failed to park New Session draft tab ${surfaceKey.tabKey} on the restore-failure presentation",
            retryError,
          )
        }
      }
    }
  }

}

/**
 * Maximum number of retries after the first read returns null.
 */
private const val NEW_SESSION_DRAFT_RESTORE_ATTEMPT_LIMIT: Int = 40
