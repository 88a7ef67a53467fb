/*
 * Checks that a socket path read from a launch record points into the expected per-pid socket
 * layout before anything deletes it.
 */
@file:JvmName("LocalLaunchInstanceFileKt")

package com.intellij.air.frontend.localLaunch

import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path

const val LOCAL_LAUNCH_INSTANCE_SCHEMA = 1

internal fun socketOf(
  socket: String,
  pid: Long,
  base: Path,
  prefix: String,
  fileName: String,
): Path? {
  val path = try {
    Path.of(socket)
  }
  catch (_: InvalidPathException) {
    return null
  }
  // Relative paths, paths with "." or ".." segments and paths with any other file name are
  // rejected.
  if (!path.isAbsolute || path.normalize() != path || path.fileName?.toString() != fileName) return null
  val directory = path.parent ?: return null
  // The socket directory must sit directly under base, be no symlink and be named "<prefix><pid>-<suffix>".
  if (directory.parent != base || Files.isSymbolicLink(directory)) return null
  val name = directory.fileName.toString()
  // With prefix "air-" and pid 42, the directory "air-42-ab12" gives suffix "ab12". A name without
  // that prefix stays unchanged, so null is returned.
  val suffix = name.removePrefix("$prefix$pid-").takeIf { it != name } ?: return null
  if (suffix.isEmpty() || !suffix.all(Character::isLetterOrDigit)) return null
  return path
}
