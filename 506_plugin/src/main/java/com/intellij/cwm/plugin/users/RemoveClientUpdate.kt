/*
 * Removes one client's entry from the active-clients model of every project session in each remote
 * application session, packaged as an update object meant to run from an update queue.
 */
package com.intellij.cwm.plugin.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.util.getApplication
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.cwmActiveClientsModel
import com.jetbrains.rdserver.core.protocolModel

/**
 * The client id is passed as the update's identity, so queued updates for the same client count as
 * equal.
 */
@Suppress("UnstableApiUsage")
internal class RemoveClientUpdate(private val currentClientId: ClientId) : Update(currentClientId) {
  // Drops the client from the active-clients map of every remote project session.
  override fun run() {
    // Only sessions of kind REMOTE are visited; other client kinds are left untouched.
    ClientSessionsUtil.forEachSession(getApplication(), ClientKind.REMOTE) { appSession ->
      appSession.projectSessions.forEach { session ->
        session.protocolModel.cwmActiveClientsModel.activeClients.remove(currentClientId.value)
      }
    }
  }
}
