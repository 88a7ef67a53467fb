/*
 * Maps compiled view file paths to their Blade source paths for one project and caches the results
 * in a concurrent map. rememberHints stores pairs taken from log sections. bladePathFor first
 * checks the cache, then reads the PATH marker from the compiled file, and also caches paths it
 * could not resolve.
 */
package com.selvotec.plugin.toolwindow.logViewer.navigation

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.selvotec.plugin.common.virtualFiles.getFullText
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.toolwindow.logViewer.data.EventSection
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class CompiledViewResolver(private val project: Project) {
    // An empty value marks a compiled view whose source path could not be found.
    private val cache = ConcurrentHashMap<String, String>()

    fun rememberHints(sections: List<EventSection>) {
        cache.putAll(
            CompiledViewHintCollector.collect(sections)
                .associate { it.compiledPath to it.bladePath }
        )
    }

    fun bladePathFor(filePath: String): String? {
        if (!isCompiledView(filePath)) return null

        // A cached empty string records an earlier miss, so the call returns null without reading
        // the file again.
        cache[filePath]?.let { return it.ifEmpty { null } }

        val compiledFile = LogPathFileLocator.findFile(LaravelIdeaSettings.getInstance(project), filePath)
        val bladePath = compiledFile?.let { CompiledViewHintParser.sourcePath(it.getFullText()) }

        // A miss during dumb mode is not cached, so a later call will retry the lookup.
        if (bladePath == null && DumbService.isDumb(project)) {
            return null
        }

        cache[filePath] = bladePath.orEmpty()

        return bladePath
    }

    companion object {
        /**
         * Paths are converted to forward slashes first, so a Windows path such as
         * C:\app\storage\framework\views\<40 hex>.php also matches.
         */
        private val compiledViewPathRegex = Regex(""".*/framework/views/[0-9a-f]{32,40}\.php""")

        fun isCompiledView(path: String): Boolean {
            return compiledViewPathRegex.matches(FileUtil.toSystemIndependentName(path))
        }
    }
}
