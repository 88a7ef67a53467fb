/*
 * Represents a change to project files that is unscoped, scoped to a path, or scoped to one thread
 * of a path. When a thread is given, the default argument loads that thread's snapshot during
 * construction.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.models.SessionId

/** A change to project files, optionally scoped to one thread of one path. */
data class SessionLogProjectFilesChanged(
  val pathKey: SessionLogPathKey?,
  val threadId: SessionId?,
  @JvmField val changedProjectFilePaths: Set<String>?,
  internal val threadSnapshot: SessionLogThreadSnapshot? =
    threadId?.let { pathKey?.let { SessionLogThreadSnapshot(it, threadId) } }
) : SessionLogChange {
  init {
    require(threadId == null || pathKey != null) { "A thread-scoped file change requires a path" }
    require((threadId == null) == (threadSnapshot == null)) { "A thread snapshot must match the thread scope" }
    // Null means no exact set is given. An empty set throws IllegalArgumentException.
    require(changedProjectFilePaths == null || changedProjectFilePaths.isNotEmpty()) {
      "An exact project-file change set must not be empty"
    }
  }
}
