package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef

/**
 * Resolve a file reference for the phone: [path] against the project path of this session's log path key.
 */
internal suspend fun resolveFileReference(ref: SessionRef, path: String): String {
  // The base is taken per session from its path key, so the same path can resolve differently in
  // two sessions.
  val projectPath = ref.pathKey.projectPath
  return AirMobileProjectFiles.resolve(projectPath, path)
}
