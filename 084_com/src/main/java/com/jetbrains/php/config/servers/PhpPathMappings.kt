/*
 * Builds the local-to-remote path map that seeds the per-file mappings table. It takes the table's
 * starting values from a server's path mappings, or from the project directory when none of those
 * mappings sits under it. Each key is a local `VirtualFile` and each value is a remote path
 * string. Local roots that the local file system cannot resolve are dropped.
 */
package com.jetbrains.php.config.servers

import com.intellij.lang.PerFileMappingsBase
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.php.debug.mapping.PhpLocalPathFixer
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PhpPathMappings(server: PhpServer, projectPath: String?) : PerFileMappingsBase<String>() {

  @Suppress("MutablePropertyWithoutSetter")
  var mappings: Map<VirtualFile, String>

  init {
    val serverMappings = server.mappings
    // The test is a plain string prefix. For project "/p", server roots "/q" and "/r" give only
    // the project root entry. A root "/p/src", or even "/p2", selects the server mappings instead.
    mappings =
      if (projectPath != null && serverMappings.none { it.localRoot.startsWith(projectPath) }) {
        // no server mapping lies under the project: map the project root to an empty remote path
        StandardFileSystems.local().findFileByPath(projectPath)?.let {
          mapOf(it to "")
        } ?: emptyMap()
      } else {
        serverMappings.mapNotNull {
          // Local roots are normalized before lookup. Where two mappings resolve to the same file,
          // `toMap` keeps the later one.
          val localRoot = PhpLocalPathFixer.fixLocalPath(it.localRoot)
          val file = StandardFileSystems.local().findFileByPath(localRoot)
          if (file != null) {
            file to it.remoteRoot
          } else {
            null
          }
        }.toMap()
      }
  }

  /**
   * A file without an entry defaults to its own path, and an unknown mapping passes the remote
   * path through unchanged.
   */
  override fun getDefaultMapping(file: VirtualFile?): String? = file?.path

  override fun handleUnknownMapping(file: VirtualFile?, remotePath: String?): String? = remotePath

  override fun serialize(remotePath: String): String = remotePath

  override fun getAvailableValues(): List<String> = emptyList()
}
