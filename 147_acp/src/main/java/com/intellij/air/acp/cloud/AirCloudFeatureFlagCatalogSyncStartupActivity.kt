/*
 * Starts the app-level catalog sync service when a project opens, so its init coroutine begins
 * watching cloud-run availability.
 */
package com.intellij.air.acp.cloud

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Eagerly activates [AirCloudFeatureFlagCatalogSync] once a project opens.
 */
class AirCloudFeatureFlagCatalogSyncStartupActivity : ProjectActivity {
    /**
     * The result is ignored; creating the service is what launches its watcher.
     */
    override suspend fun execute(project: Project) {
        ((ApplicationManager.getApplication()) as ComponentManagerEx).getServiceAsync(AirCloudFeatureFlagCatalogSync::class.java)
    }
}
