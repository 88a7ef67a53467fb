/*
 * Fills a UI DSL panel with a session info row and an actions row, then adds a link row only when
 * the connector's link flag is set and the URI is present.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ui.dsl.builder.Panel
import com.jetbrains.codeWithMe.g.P

private class SessionPanelBuilder(
    private val sessionModel: P,
    private val sessionPanel: SessionPanel,
    private val statusModel: P
) : (Panel) -> Unit {
    override fun invoke(panel: Panel) {
        with(panel) {
            row(init = SessionInfoRow(sessionPanel, sessionModel))

            row(init = SessionActionsRow(sessionPanel, statusModel))

            if (ThinClientConnector.isSessionLinkVisible) {
                val uri = sessionModel.g()
                // A null URI from sessionModel.g() skips the link row, leaving just the two rows.
                if (uri != null) {
                    row(init = SessionLinkRow(uri))
                }
            }
        }
    }
}
