/*
 * Finds the file for a logged path by trying the settings' project file, then the settings' file
 * system, then ContainerLogPathResolver, and returns the first non-null result.
 */
package com.selvotec.plugin.toolwindow.logViewer.navigation

import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings

object LogPathFileLocator {
    fun findFile(settings: LaravelIdeaSettings, path: String): VirtualFile? {
        return settings.getProjectFile(path)
            ?: settings.fileSystem?.findFileByPath(path)
            ?: ContainerLogPathResolver(settings.project).resolveLocal(path)
    }
}
