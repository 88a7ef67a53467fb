/*
 * Finds an executable in an Eel environment by searching PATH first and then checking candidate
 * names under the user's ~/.local/bin. The descriptor-based entry point gets the Eel API and home
 * directory, passes them to the lookup that returns a path, and turns its result into a string.
 */
package com.intellij.air.backend.machine

import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.getOrNull
import com.intellij.platform.eel.fs.EelFileInfo
import com.intellij.platform.eel.fs.EelFileSystemApi
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.toEelApi
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun resolveExecutableFromPathOrLocalBin(
  command: String,
  environment: EelDescriptor,
  localExecutableNames: List<String> = listOf(command),
): String? {
  val eel = environment.toEelApi()
  val userHomePath = eel.fs.user.home
  return findExecutableOnPathOrInLocalBin(
    command = command,
    eelApi = eel,
    localExecutableNames = localExecutableNames,
    userHomePath = userHomePath,
  )?.toString()
}

@ApiStatus.Internal
suspend fun findExecutableOnPathOrInLocalBin(
  command: String,
  eelApi: EelApi,
  localExecutableNames: List<String>,
  userHomePath: EelPath?,
): EelPath? {
  // The first PATH match wins, and ~/.local/bin is tried only when the PATH search finds nothing.
  eelApi.exec.findExeFilesInPath(command).firstOrNull()?.let { return it }
  // Fall back to ~/.local/bin
  val localBinDirectory = userHomePath?.resolve(".local")?.resolve("bin") ?: return null
  return localExecutableNames.firstNotNullOfOrNull { executableName ->
    val candidate = localBinDirectory.resolve(executableName)
    val stat = eelApi.fs.stat(candidate, EelFileSystemApi.SymlinkPolicy.RESOLVE_AND_FOLLOW).getOrNull()
    // Symlinks are followed, so a link to a regular file counts. A missing entry, a failed stat or
    // a directory gives null, and the next name is tried.
    if (stat?.type is EelFileInfo.Type.Regular) candidate else null
  }
}
