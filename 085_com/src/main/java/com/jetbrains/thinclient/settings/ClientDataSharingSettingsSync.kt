/*
 * Listens for consent changes and forwards the new usage-statistics consent to the backends of
 * open projects through the synced settings model. This carries later changes to the backends
 * after the startup sync has run.
 */
package com.jetbrains.thinclient.settings

import com.intellij.ide.gdpr.DataSharingSettingsChangeListener
import com.intellij.internal.statistic.persistence.UsageStatisticsPersistenceComponent
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.syncedSettingsModel
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.thinclient.connection.ProjectDataSharingGate

internal class ClientDataSharingSettingsSync : DataSharingSettingsChangeListener {
  override fun consentWritten() {
    updateSendDataSettings()
  }

  private fun updateSendDataSettings() {
    // Captured on the calling thread before invokeLater, so the deferred block fires this
    // snapshot.
    val isAllowed = UsageStatisticsPersistenceComponent.getInstance().isAllowed

    // Deferred to the UI thread, where the open-project list is read and the signals are fired.
    application.invokeLater {
      for (project in ProjectManagerEx.getInstanceEx().openProjects) {
        if (!ProjectDataSharingGate.isSharingEnabled(project)) {
          break
        }
        IdeBackend.getInstance(project).protocol.syncedSettingsModel.dataSharingEnabled.fire(isAllowed)
      }
    }
  }
}
