/*
 * Adapts the settings-sync server communicator to data sources, storing snapshots under one fixed
 * zip name and taking the known server version from a caller-supplied function.
 */
package com.intellij.database.cloudExplorer.jba

import com.intellij.settingsSync.jba.CloudConfigServerCommunicator
import com.intellij.settingsSync.jba.auth.JBAAuthService

class DataSourceServerCommunicator(
  serverUrl: String?,
  jbaAuthService: JBAAuthService,
  private val getKnownVersion: () -> String?
) : CloudConfigServerCommunicator(serverUrl, jbaAuthService) {

  override fun currentSnapshotFilePath(): Pair<String, Boolean> {
    return "datasources.zip" to true
  }

  /**
   * Invokes the lambda on each call, so the result tracks the caller's current state.
   */
  fun getKnownAndAppliedServerId() = getKnownVersion()
}
