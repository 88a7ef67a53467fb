/*
 * Reacts to changes in composer.lock by refreshing composer package info for affected Laravel
 * projects. filter picks the paths to react to. For each project's settings, getChangeApplier
 * schedules a background job that reads composer.lock, parses it with ComposerFrameworkFinder and
 * stores the result only when Laravel was found.
 */
package com.selvotec.plugin.extension.fileListeners

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.AsyncFileListener
import com.selvotec.plugin.common.composer.ComposerFrameworkFinder
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackgroundSmart

@Suppress("unused")
class ComposerLockFileListener : FilteringFileListener {
    
    /**
     * For example, "/app/composer.lock" matches, but "/app/old.composer.lock" does not.
     */
    override fun filter(filePath: String): Boolean = filePath.endsWith("/composer.lock")

    override fun getChangeApplier(projects: List<Project>): AsyncFileListener.ChangeApplier {
        return LaravelProjectChangeApplier(projects) { settings ->
            runInBackgroundSmart(settings, LaravelBundle.get("job.updatingComposerPackages")) {
                // If the project has no composer.lock, the job returns without changing settings.
                val lockFile = settings.getProjectFile("composer.lock") ?: return@runInBackgroundSmart
                val info = ComposerFrameworkFinder(settings).getFromComposerLock(lockFile)

                if (info.laravelFound) {
                    settings.processComposerInfo(info)
                }
            }
        }
    }
}
