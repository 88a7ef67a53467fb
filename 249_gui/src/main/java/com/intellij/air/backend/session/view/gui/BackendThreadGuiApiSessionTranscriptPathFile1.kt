/*
 * Returns the events log file path for a session from SessionLogFiles, keyed by the session's path
 * key and session id.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionLogFiles
import com.intellij.air.backend.session.log.sessionId
import java.nio.file.Path

internal suspend fun BackendThreadGuiApi.sessionTranscriptPathFileLambda(
  session: SessionRef
): Path {
  return SessionLogFiles.getInstance().eventsFile(session.pathKey, session.sessionId)
}
