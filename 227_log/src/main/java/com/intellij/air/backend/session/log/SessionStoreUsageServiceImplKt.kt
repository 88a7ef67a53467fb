/*
 * Measures the session store as the total size of the regular files under the projects root and
 * the number of session directories in each store's threads directory. A missing root gives zero
 * for both.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionStoreUsage
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path

internal val LOG = Logger.getInstance(SessionStoreUsageServiceImpl::class.java)

fun measureSessionStore(projectsRoot: Path): SessionStoreUsage = if (!Files.isDirectory(projectsRoot)) {
  SessionStoreUsage(diskBytes = 0L, sessionCount = 0)
}
else {
  val diskBytes: Long
  val sessionCount: Int
  FileSizeVisitor().let { sizes ->
    Files.walkFileTree(projectsRoot, sizes)
    diskBytes = sizes.bytes
  }
  sessionCount = Files.newDirectoryStream(projectsRoot).use { stores ->
    var count = 0
    for (store in stores) {
      val threads = SessionStoreLayout.threadsDirectory(store)
      // A store with no threads directory, or whose listing fails, counts zero, and only
      // subdirectories count as sessions.
      count += if (!Files.isDirectory(threads)) 0 else runCatching {
        Files.newDirectoryStream(threads).use { sessions -> sessions.count { Files.isDirectory(it) } }
      }.getOrDefault(0)
    }
    count
  }
  SessionStoreUsage(diskBytes, sessionCount)
}
