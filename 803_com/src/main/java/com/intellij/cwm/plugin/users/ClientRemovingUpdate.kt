/*
 * Defines an update that, when run, drops one client id from the active clients of each project
 * session belonging to a remote client session.
 */
package com.intellij.cwm.plugin.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.util.application
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.cwmActiveClientsModel
import com.jetbrains.rdserver.core.protocolModel

// Removes the closed client from the active clients of every remote project session
private class ClientRemovingUpdate(private val currentClientId: ClientId) : Update(currentClientId) {
  override fun run() {
    // Only sessions of remote kind are visited, so other kinds of client sessions keep their
    // active clients unchanged.
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { session ->
      for (sl in session.projectSessions) {
        val protocol = sl.protocolModel
        val activeClients = protocol.cwmActiveClientsModel.activeClients
        // The id's value, not the ClientId object, is the entry removed from each project's
        // collection.
        activeClients.remove(currentClientId.value)
      }
    }
  }
}
