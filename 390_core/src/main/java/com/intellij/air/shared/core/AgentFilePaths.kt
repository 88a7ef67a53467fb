package com.intellij.air.shared.core

import com.intellij.air.shared.core.machine.isSameMachine
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.eelDescriptor
import java.net.URI
import java.net.URISyntaxException
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus.Internal

/**
 * Resolves [path] against [workspaceDirectory], the absolute working directory of an agent running on the workspace machine.
 *
 * An absolute path on a non-local machine is returned normalized, and is rejected when it is on a different machine than the workspace.
 * Any other path is parsed for the workspace machine, and resolved against the workspace when it is not absolute there.
 */
@Internal
fun resolveAgentFilePath(workspaceDirectory: Path, path: String): Path {
  // Relative agent paths are resolved against this directory, so it must be absolute for the
  // result to be absolute too.
  require(workspaceDirectory.isAbsolute) { "The agent working directory must be absolute" }
  val base = workspaceDirectory.asEelPath()
  // Only an absolute path on a non-local machine is taken as is; anything else is resolved by the Eel API below.
  val remotePath = path.parseAirPathOrNull()?.takeIf { it.isAbsolute && it.eelDescriptor !is LocalEelDescriptor }
  if (remotePath != null) {
    // Fails with IllegalArgumentException rather than returning a path on another machine.
    require(remotePath.eelDescriptor.isSameMachine(base.descriptor)) { "The agent file must be on the workspace machine" }
    return remotePath.normalize()
  }
  // On a Windows machine a drive path may arrive in URI form (`/C:/repo`); strip that slash so [EelPath.parse] reads it as an absolute path.
  // Elsewhere `/C:/data` is an ordinary absolute path, so it is left alone.
  val nativePath = if (base.descriptor.osFamily == EelOsFamily.Windows && isUriFormWindowsDrivePath(path)) {
    // Example: "/C:/repo/a.png" becomes "C:/repo/a.png".
    path.substring(1)
  } else {
    path
  }
  val resolved = try {
    EelPath.parse(nativePath, base.descriptor)
  }
  catch (_: EelPathException) {
    // Not an absolute path for this machine: resolve it against the workspace instead.
    base.resolve(nativePath)
  }
  // Normalizing drops "." and ".." segments: workspace "/repo" with "src/../a.png" gives
  // "/repo/a.png".
  return resolved.normalize().asNioPath()
}

/**
 * Whether [path] is a Windows drive path in URI form (`/C:/repo/a.png`), as [URI.getPath] reports it, with a leading slash
 * that a classic Win32 path lacks.
 */
@Internal
fun isUriFormWindowsDrivePath(path: String): Boolean = path.length > 3 && path[0] == '/' && path[1].isLetter() && path[2] == ':' && path[3] == '/'

/**
 * Converts a protocol `file:` URI to the path an agent turn uses, or `null` when [uri] is not a parsable `file:` URI or has no path.
 *
 * A URI with a host other than `localhost` names a UNC path, whose host is part of the path and is kept.
 * A Windows drive path in URI form (`/C:/repo/a.png`) loses its leading slash (`C:/repo/a.png`).
 */
@Internal
fun agentPathOfFileUri(uri: String): String? {
  // Rejects other schemes before parsing; the check ignores case, so "FILE:" is accepted too.
  if (!uri.startsWith("file:", ignoreCase = true)) return null
  val resource = try {
    URI(uri)
  }
  catch (_: URISyntaxException) {
    return null
  }
  // An opaque URI such as "file:a.png" has no path and yields null.
  val path = resource.path ?: return null
  val authority = resource.authority
  return when {
    // A UNC path keeps the host: "file://host/share" becomes "//host/share".
    authority != null && authority.isNotEmpty() && !authority.equals("localhost", ignoreCase = true) -> "//$authority$path"
    // Drop the leading slash from a drive path in URI form.
    isUriFormWindowsDrivePath(path) -> path.substring(1)
    else -> path
  }
}

/**
 * The path an agent turn should use for an attachment or mention path: a `file:` URI resolves to its path, any other path is taken
 * as-is.
 */
@Internal
fun agentPathOf(path: String): String = agentPathOfFileUri(path) ?: path
