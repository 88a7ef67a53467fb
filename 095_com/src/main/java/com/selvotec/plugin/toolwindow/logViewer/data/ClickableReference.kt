/*
 * Models the clickable items in a log view: class names, URLs, metadata pairs and file-line
 * references that can resolve to an editor location.
 */
package com.selvotec.plugin.toolwindow.logViewer.data

import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.toolwindow.logViewer.navigation.LogPathFileLocator

sealed interface ClickableReference {
    data class ClassName(val fqn: String) : ClickableReference
    data class Url(val url: String) : ClickableReference

    /**
     * Clickable reference for a metadata key-value pair.
     */
    data class MetadataValueView(val key: String, val value: String) : ClickableReference

    data class FileLineRef(val file: String, val line: Int) : ClickableReference {
        fun toOpenFileDescriptor(settings: LaravelIdeaSettings): OpenFileDescriptor? {
            // Null means the logged path could not be mapped to a file.
            val virtualFile = LogPathFileLocator.findFile(settings, file) ?: return null
            return OpenFileDescriptor(settings.project, virtualFile, line - 1, 0)
        }
    }
}
