/*
 * Maps an agent's declared application workspace to a directory under a home path, converts paths
 * to the normalized Air string form, and derives a session identity from the agent id.
 * createPrivateDirectories finds the missing ancestors of a directory, then creates them top-down.
 */
package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.backend.session.api.AgentDeclaration
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.normalizeAirPath
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileAttribute
import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions
import java.util.UUID
import kotlin.collections.ArrayDeque
import kotlin.io.path.invariantSeparatorsPathString

/**
 * Returns null when the agent declares no application workspace; an absolute workspace path
 * replaces home under resolve.
 */
internal fun directoryOf(agent: AgentDeclaration, home: Path): Path? = agent.applicationWorkspace?.let { workspace ->
  home.resolve(workspace).normalize()
}

internal fun normalizedPath(directory: Path): String = normalizeAirPath(directory.invariantSeparatorsPathString)

/**
 * nameUUIDFromBytes is name-based, so one agent id always yields the same session id.
 */
private fun applicationSessionIdentity(directory: String, agentId: String): LocalSessionIdentity = LocalSessionIdentity(
  path = normalizeAirPath(directory),
  id = LocalSessionId("acp:application-${UUID.nameUUIDFromBytes(agentId.toByteArray(Charsets.UTF_8))}"),
)

internal fun createPrivateDirectories(directory: Path) {
  // Each missing ancestor is created owner-only where the file system supports POSIX permissions.
  val posix = directory.fileSystem.supportedFileAttributeViews().contains("posix")
  val missing = ArrayDeque<Path>()
  var ancestor: Path? = directory
  // Walks up to the nearest existing directory; addFirst keeps parents first, so with /a existing,
  // target /a/b/c gives [/a/b, /a/b/c].
  while (ancestor != null && !Files.isDirectory(ancestor)) {
    missing.addFirst(ancestor)
    ancestor = ancestor.parent
  }
  for (directory in missing) {
    try {
      if (posix) Files.createDirectory(directory, PRIVATE_DIRECTORY)
      else Files.createDirectory(directory)
    }
    catch (error: FileAlreadyExistsException) {
      // Tolerates another creator if the result is a directory; an existing regular file still
      // rethrows.
      if (!Files.isDirectory(directory)) throw error
    }
  }
}

private val PRIVATE_DIRECTORY: FileAttribute<Set<PosixFilePermission>> =
  PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------"))
