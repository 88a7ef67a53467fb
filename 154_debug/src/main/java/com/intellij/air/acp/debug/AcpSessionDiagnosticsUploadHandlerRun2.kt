/*
 * Reads the stored session bundle for the request's thread and copies its bytes into a new
 * temporary zip file, returning that file's path.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.shared.AcpSessionDiagnosticsUploadRequest
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.shared.session.events.SessionId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import java.nio.file.Files
import java.nio.file.Path

/** Loads the session archive for the request's thread and writes it to a temporary zip file. */
internal suspend fun writeSessionDiagnosticsArchive(request: AcpSessionDiagnosticsUploadRequest): Path {
  // A null bundle stops the call with IllegalStateException before any temporary file is created.
  val content = runInterruptible(Dispatchers.IO) {
    SessionProjectionAccess
      .forKey(SessionLogPathKey.ofProjectDirectory(request.projectPath.projectDirectoryOfWorkspace()))
      .sessionBundleContent(SessionId(request.threadId))
  } ?: error("session archive is unavailable")
  // Both blocking steps run in runInterruptible, so cancelling the caller interrupts the thread
  // doing the disk work.
  return runInterruptible(Dispatchers.IO) {
    Files.write(
      Files.createTempFile("air-session-feedback-", ".zip"),
      content,
    )
  }
}
