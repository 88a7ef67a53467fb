/*
 * Chooses which application-level service acts as the cloud communicator: the in-memory dummy
 * under test conditions, otherwise the server-backed one.
 */
package com.intellij.database.cloudExplorer.jba

import com.intellij.database.cloud.jba.CloudCommunicator
import com.intellij.database.cloud.jba.CloudCommunicatorProvider
import com.intellij.openapi.application.ApplicationManager

class DataSourceCloudCommunicatorProvider : CloudCommunicatorProvider {

  override fun getCommunicator(): CloudCommunicator {
    val app = ApplicationManager.getApplication()

    // The test check runs on every call.
    return if (useDummyAccount()) {
      app.getService(DummyDataSourceCloudCommunicator::class.java)
    } else {
      app.getService(DataSourceCloudCommunicator::class.java)
    }
  }

}
