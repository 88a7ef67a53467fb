/*
 * Builds a changed-files debug bundle from two entries and writes it on the IO dispatcher with
 * writeBundleEntries. The first entry is the session archive, loaded from the session log when the
 * scope has a local session. The second is a JSON rendering of the current changed-files snapshot.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.shared.AcpDebugChangedFilesScopeDto
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.shared.session.events.logSessionId
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
class ChangedFilesReportBundleBuilder(private val project: Project) {

  /**
   * Writes a bundle with the session archive (when the scope has a local session) and a snapshot
   * of the changed-file state.
   */
  suspend fun writeBundle(scope: AcpDebugChangedFilesScopeDto): Path {
    val localSessionIdentity = scope.localSessionIdentity
    // The snapshot is read once, before the archive load, so the JSON shows the state at call
    // time.
    val snapshot = AgentSessionChangedFilesService.getInstance(project).snapshotFlow.value

    val entries = buildList {
      if (localSessionIdentity != null) {
        val projections = SessionProjectionAccess.forKey(
          SessionLogPathKey.ofProjectDirectory(localSessionIdentity.projectDirectory)
        )
        // A missing archive fails the whole bundle with IllegalStateException rather than leaving
        // the entry out.
        val archive = runInterruptible(Dispatchers.IO) {
          projections.sessionBundleContent(localSessionIdentity.localSessionId.logSessionId)
        } ?: error("session archive is unavailable")
        add(ChangedFilesReportEntry("session.airsession", archive))
      }
      // The snapshot entry is always added, so a scope with no local session gives a bundle with
      // one entry.
      add(ChangedFilesReportEntry.text(
        path = "changed-files-snapshot.json",
        content = renderChangedFilesSnapshot(snapshot),
      ))
    }
    return withContext(Dispatchers.IO) { writeBundleEntries(entries) }
  }

}
