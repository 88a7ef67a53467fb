/*
 * Builds clickable hyperlink segments for file:line locations and exception class names in log
 * output, and handles clicks on them. Each hyperlink stores navigateToReference as its action,
 * which picks a handler by reference kind: file references and class names go through
 * runSmartAndThenUi, whose first lambda produces a target and whose second navigates to it if it
 * is non-null; URLs open in the browser. Both settings services are looked up from the project on
 * every access rather than cached.
 */
package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.components.service
import com.selvotec.plugin.common.helpers.getAnyByFQNFiltered
import com.selvotec.plugin.common.threading.runSmartAndThenUi
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.toolwindow.logViewer.data.ClickableReference
import com.selvotec.plugin.toolwindow.logViewer.data.ContentSegment
import com.selvotec.plugin.toolwindow.logViewer.navigation.CompiledViewResolver
import com.selvotec.plugin.toolwindow.logViewer.settings.LogViewerSettings
import com.lorlalin.plugin_pack.strings.addPrefix

import java.awt.Color

/**
 * Handles file/class navigation, hyperlink creation, and path shortening.
 *
 * Delegates compiled->source path resolution to [CompiledViewResolver].
 */
internal class ProjectFileOpener(private val settings: LaravelIdeaSettings) {

    /**
     * Evaluated on each access, so a changed collapse setting applies to the next label built.
     */
    private val configuration
        get() = settings.project.service<LogViewerSettings>()

    private val bladeResolver: CompiledViewResolver
        get() = settings.project.service<CompiledViewResolver>()

    fun shortenPath(path: String): String {
        val projectPath = settings.projectPath
        // Paths outside the project come back unchanged, e.g. projectPath "/home/app" turns
        // "/home/app/routes/web.php" into "routes/web.php" passed through addPrefix("/").
        return if (projectPath != null && path.startsWith(projectPath)) {
            path.removePrefix(projectPath).addPrefix("/")
        } else path
    }

    fun navigateToFile(fileRef: ClickableReference.FileLineRef) {
        runSmartAndThenUi(
            settings,
            { fileRef.toOpenFileDescriptor(settings) },
            { descriptor -> descriptor?.navigate(true) }
        )
    }

    fun navigateToException(classname: ClickableReference.ClassName) {
        runSmartAndThenUi(
            settings,
            { getAnyByFQNFiltered(settings.phpIndex, classname.fqn) },
            { element -> element?.navigate(true) }
        )
    }

    fun createFileHyperlink(file: String, line: Int, color: Color): ContentSegment.Hyperlink {
        // A non-null resolver result replaces the given path for both the label and the navigation
        // target.
        val resolvedFilePath = bladeResolver.bladePathFor(file) ?: return createHyperlink(file, line, color)
        return createHyperlink(resolvedFilePath, line, color)
    }

    fun createExceptionClassHyperlink(classname: String, color: Color): ContentSegment.Hyperlink {
        return ContentSegment.Hyperlink(
            text    = classname,
            ref     = ClickableReference.ClassName(classname),
            color   = color,
            tooltip = null,
            action  = ::navigateToReference
        )
    }

    fun navigateToReference(ref: ClickableReference?) {
        // Null or any other reference kind does nothing.
        when (ref) {
            is ClickableReference.FileLineRef -> navigateToFile(ref)
            is ClickableReference.ClassName -> navigateToException(ref)
            is ClickableReference.Url -> BrowserUtil.browse(ref.url)
            else -> {}
        }
    }

    fun createHyperlink(
        file: String,
        line: Int,
        color: Color,
        tooltip: String? = null
    ): ContentSegment.Hyperlink {

        val shortenedFile = shortenPath(file)
        val label = "${this.getFilename(shortenedFile)}:$line"

        // The reference keeps the full, unshortened path so navigation still finds the file. Only
        // the label and default tooltip use the shortened form.
        return ContentSegment.Hyperlink(
            text    = label,
            ref     = ClickableReference.FileLineRef(file, line),
            color   = color,
            tooltip = tooltip ?: "$shortenedFile:$line",
            action  = ::navigateToReference
        )
    }

    private fun getFilename(path: String): String
    {
        val collapseFilePath = configuration.state.general.collapseFsPath

        // With no "/" in the path, this falls back to the text after the last backslash, or to the
        // whole path when there is neither. For example, "C:\\app\\x.php" gives "x.php".
        return if (!collapseFilePath) path
        else path.substringAfterLast("/", path.substringAfterLast("\\"))
    }

}
