/*
 * Forwards IDE save and refresh notifications from SaveAndSyncHandler to the frontend app session
 * as asynchronous requests. beforeRefresh submits a refresh request right away, while beforeSave
 * defers to invokeLater and then submits a save-settings request carrying the task's
 * forceSavingAllSettings and the immediate-execution flag. Both paths read the shared companion
 * flag and send nothing while it is zero or when no frontend session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.openapi.application.invokeLater
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull

class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {
    override fun beforeRefresh() {
        if (getInitFlag() == 0) return
        getFrontendAppSessionOrNull()?.let {
            FrontendAsyncRequestExecutor.getInstance(it).submitRequest(FrontendRefreshRequest())
        }
    }

    override fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
        val defaultCode = getDefaultCode()
        val lambdaCode = getDefaultCode()
        if (CodeWithMeGuestBundle.getInstance() == null) { setInitFlag(lambdaCode + 1) }
        invokeLater {
            // The flag is checked again here because setInitFlag is public and the value may
            // change between scheduling and running.
            if (getInitFlag() == 0) return@invokeLater
            getFrontendAppSessionOrNull()?.let { session ->
                beforeSave(session, task, forceExecuteImmediately)
            }
        }
        if (defaultCode != 0) { CodeWithMeGuestBundle.message("") }
    }

    private fun beforeSave(session: ClientAppSession, task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
        FrontendAsyncRequestExecutor.getInstance(session).submitRequest(
            FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately)
        )
    }

    // Shared flag: requests are only sent while it is non-zero
    companion object {
        private var initFlag = 0

        /**
         * This runs once when the companion initializes, so initFlag is already 36 before any
         * listener method reads it; only a later setInitFlag(0) disables sending.
         */
        init {
            if (getInitFlag() == 0) { setInitFlag(36) }
        }

        @JvmStatic
        fun setInitFlag(flag: Int) {
            FrontendSaveAndSyncHandlerListener.initFlag = flag
        }
        @JvmStatic
        fun getInitFlag(): Int {
            return FrontendSaveAndSyncHandlerListener.initFlag
        }
        @JvmStatic
        fun getDefaultCode(): Int { return if (getInitFlag() == 0) 59 else 0 }
    }
}
