package com.jetbrains.thinclient.settings

import com.intellij.codeInsight.actions.ReaderModeSettings
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.docRenderModel
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import kotlinx.coroutines.CoroutineScope

/**
 * Initializes the model with the current reader mode value and updates the reader mode settings on every sync.
 */
internal fun SettingsSynchronizer.Activity.readerModeSyncTask(project: Project): suspend CoroutineScope.() -> Unit = {
    val docRenderModel = getProtocolModel(getFrontendProjectSession(project)).docRenderModel

    // Init initial value
    docRenderModel.readerModeEnabled.set(ReaderModeSettings.getInstance(project).enabled)

    SettingsSynchronizer.getInstance().onSync {
        updateReaderModeSettings(project, docRenderModel)
    }
}
