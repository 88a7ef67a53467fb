package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionIdentityEntry
import com.intellij.air.backend.session.api.SessionLogPathKey

/**
 * Reads and writes session identity records for one project path.
 */
interface SessionIdentityRegistryStorage {
  /**
   * Loads the identity records for [pathKey].
   */
  fun load(pathKey: SessionLogPathKey): List<SessionIdentityEntry>

  /**
   * Replaces the identity snapshot for [pathKey].
   */
  fun write(pathKey: SessionLogPathKey, entries: List<SessionIdentityEntry>)
}
