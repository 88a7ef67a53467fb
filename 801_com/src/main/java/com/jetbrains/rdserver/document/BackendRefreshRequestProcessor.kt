/*
 * Answers a client refresh request by scheduling an IDE file-system refresh, but only while the
 * application is not disposed and the user's sync-on-frame-activation setting is enabled;
 * otherwise nothing happens.
 */
package com.jetbrains.rdserver.document

import com.intellij.ide.GeneralSettings
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rdserver.requests.BackendRdRequestProcessor
import com.jetbrains.rdserver.requests.RequestExecutionContext

class BackendRefreshRequestProcessor : BackendRdRequestProcessor<RdRefreshRequest> {
    companion object {
        private val description: String = ""
    }

    override val description: String
        get() = Companion.description


    /**
     * The outcome depends only on global application state and settings, not on the request,
     * context or change scope passed in.
     */
    override suspend fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: RdRefreshRequest) {
        val settings = GeneralSettings.getInstance()
        val application = ApplicationManager.getApplication()

        // The disposed check comes first, so the setting is not consulted once the application is
        // shutting down.
        val isSyncOnFrameActivation = !application.isDisposed && settings.isSyncOnFrameActivation
        if (isSyncOnFrameActivation) {
            SaveAndSyncHandler.getInstance().scheduleRefresh()
        }
    }
}
