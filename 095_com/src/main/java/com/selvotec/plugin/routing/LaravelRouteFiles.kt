/*
 * Serves the project's route files from a short-lived in-memory cache. A fresh fetch through
 * ProjectRouteFiles.getProjectInfo happens when the cache is empty or stale, and updateMetadata
 * both fetches and refreshes the timestamp.
 */
package com.selvotec.plugin.routing

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.metadata.MetadataUpdater
import com.selvotec.plugin.routing.project.ProjectRouteFiles
import kotlin.math.abs

class LaravelRouteFiles(private val settings: LaravelIdeaSettings) : MetadataUpdater<ProjectRouteFiles>(settings) {
    override val processName: String
        get() = LaravelBundle.get("job.fetchingLaravelRouteFiles")

    private var cachedRouteFiles: ProjectRouteFiles? = null
    private var lastUpdateTime: Long = 0

    // Cached route files are reused for 15 seconds before being fetched again
    fun getRouteFiles(): ProjectRouteFiles {
        return cachedRouteFiles?.takeIf {
            // abs also treats a backwards clock jump of under 15 seconds as fresh; a difference of
            // -4000 ms passes.
            abs(System.currentTimeMillis() - lastUpdateTime) < 15 * 1_000
        } ?: updateMetadata()
    }

    override fun updateMetadata(): ProjectRouteFiles {
        // Only the fetch and the two cache writes are locked; getRouteFiles reads both fields
        // without the lock.
        return synchronized(this) {
            ProjectRouteFiles.getProjectInfo(settings).also {
                cachedRouteFiles = it
                lastUpdateTime = System.currentTimeMillis()
            }
        }
    }
}
