/*
 * Maps a path key to config/air/session-identities/dir/session-identities.json under the IDE
 * config directory, where dir comes from sessionStoreDirectoryName rather than the raw key.
 */
package com.intellij.air.backend.session.log

import com.intellij.openapi.application.PathManager

import java.nio.file.Path

object PerIdeConfigSessionIdentityRegistryPathResolver : SessionIdentityRegistryPathResolver {
  override fun registryFile(pathKey: String): Path {
    return PathManager.getConfigDir()
      .resolve("air")
      .resolve("session-identities")
      .resolve(sessionStoreDirectoryName(pathKey))
      .resolve("session-identities.json")
  }
}
