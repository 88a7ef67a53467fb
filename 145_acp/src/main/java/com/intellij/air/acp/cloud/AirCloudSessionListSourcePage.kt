/*
 * Fetches one page of sessions through a remote connection at the given cursor and converts it
 * into a session list page.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.model.SessionInfo
import com.intellij.air.acp.facade.AcpRemoteConnection
import com.intellij.air.acp.toSessionListPage
import com.intellij.air.backend.session.api.SessionListPage

private suspend fun fetchSessionListPage(
    steps: AirCloudSessionListSource.ReadSteps,
    connection: AcpRemoteConnection,
    cursor: String?,
    pageIndex: Int,
): SessionListPage<SessionInfo> {
    // Counted before the request, so a listing call that throws is still counted.
    steps.sessionListPages += 1

    return connection
        .listSessions(cursor)
        .toSessionListPage()

}
