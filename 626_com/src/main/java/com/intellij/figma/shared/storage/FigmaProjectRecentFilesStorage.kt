/*
 * Stores recent Figma entries separately for each project, in the project's cache file rather than
 * its shared configuration, with each instance starting empty; the base storage handles the
 * entries.
 */
package com.intellij.figma.shared.storage

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmStatic

@Service(Service.Level.PROJECT)
@State(name = "FigmaProjectRecentFiles", storages = [Storage(StoragePathMacros.CACHE_FILE)])
internal class FigmaProjectRecentFilesStorage :
    BaseFigmaRecentFilesStorage<FigmaProjectRecentFilesState>(FigmaProjectRecentFilesState()) {
    companion object {
        /**
         * Each project resolves its own instance from its service container.
         */
        @JvmStatic
        fun getInstance(project: Project): FigmaProjectRecentFilesStorage = project.service()
    }
}
