/*
 * Path helpers for working-tree watching. One walks upward to the closest directory that exists.
 * The other turns each symbolic link along a path into an identity watch root placed on the link's
 * parent directory.
 */
package com.intellij.air.backend.session.working.tree.git

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchImpact
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchRoot
import com.intellij.air.shared.core.normalizeAirPath
import java.nio.file.Files
import java.nio.file.Path

internal fun nearestExistingDirectory(path: Path): Path? {
  var candidate = path.toAbsolutePath().normalize()
  while (true) {
    if (Files.isDirectory(candidate)) {
      return candidate
    }
    // Past the filesystem root, parent is null and the walk returns null. For example, for
    // /a/b/c.txt where only /a exists, the walk returns /a.
    candidate = candidate.parent ?: return null
  }
}

internal fun symlinkIdentityWatchRoots(path: String): Set<WorkspaceWorkingTreeWatchRoot> {
  val absolutePath = Path.of(path).toAbsolutePath().normalize()
  val root = absolutePath.root ?: return emptySet()
  val result = linkedSetOf<WorkspaceWorkingTreeWatchRoot>()
  var current = root
  for (segment in absolutePath) {
    current = current.resolve(segment)
    val parent = current.parent ?: continue
    // Iterating a Path yields its name elements without the root, so current rebuilds the path one
    // prefix at a time. A link sitting directly under the root is skipped. For example, with
    // /a/link being a symlink, /a/link/x yields root /a with alias /a/link.
    if (Files.isSymbolicLink(current) && parent.parent != null) {
      result += WorkspaceWorkingTreeWatchRoot(
        rootPath = normalizeAirPath(parent.toString()),
        impact = WorkspaceWorkingTreeWatchImpact.IDENTITY,
        identityAlias = normalizeAirPath(current.toString()),
      )
    }
  }
  return result
}
