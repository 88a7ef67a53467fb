/*
 * At project startup, sends the locally stored usage-statistics consent to the backend's synced
 * settings model so the backend starts with the client's value. It does this only when data
 * sharing is enabled for that project.
 */
package com.jetbrains.thinclient.settings

import com.intellij.internal.statistic.persistence.UsageStatisticsPersistenceComponent
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.openapi.startup.StartupActivity
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.codeWithMe.model.syncedSettingsModel
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.thinclient.connection.ProjectDataSharingGate

class ClientDataSharingInitialSync : StartupActivity.DumbAware {

  override fun runActivity(project: Project) {
    if (!ProjectDataSharingGate.isSharingEnabled(project)) {
      return
    }

    // Read once, before launching, so the value fired is the consent as it stood at startup.
    val isSendDataAllowed = UsageStatisticsPersistenceComponent.getInstance().isAllowed
    // The signal is fired on the UI thread and bound to the project's lifetime.
    launchOnUi(project.lifetime) {
      IdeBackend.getInstance(project).protocol.syncedSettingsModel.dataSharingEnabled.fire(isSendDataAllowed)
    }
  }
}
