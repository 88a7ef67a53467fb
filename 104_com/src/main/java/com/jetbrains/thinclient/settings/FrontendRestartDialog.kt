/*
 * Handles a request to restart the IDE. A guest process shows the standard restart dialog locally.
 * Any other process asks the backend to restart over the protocol of its frontend session, and
 * falls back to the standard dialog when there is no such session.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = Logger.getInstance(FrontendRestartDialog::class.java)

/**
 * Reroutes the IDE restart request to the backend unless running as a guest.
 */
internal class FrontendRestartDialog : RestartDialog {
    override fun showRestartRequired() {
        val isRemote = FrontendProcessInfo.isGuest()
        if (isRemote) {
            RestartDialogImpl.showRestartRequired()
        } else {
            val frontendAppSession = getFrontendAppSessionOrNull()
            // Without a frontend session there is no protocol to reach the backend, so the error
            // is logged and the standard dialog is shown instead.
            if (frontendAppSession == null) {
                logger.error(errorMessage)
                RestartDialogImpl.showRestartRequired()
            } else {
                ThinClientPluginSyncProtocolHelper.requestBackendRestart(frontendAppSession.getProtocol(), true)
            }
        }
    }

    companion object {
        @Suppress("HardCodedStringLiteral")
        private const val errorMessage = ""
    }
}
