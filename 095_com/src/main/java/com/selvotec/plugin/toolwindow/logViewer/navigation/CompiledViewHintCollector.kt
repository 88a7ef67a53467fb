/*
 * Pairs compiled view paths from exception sections with the Blade source paths they were compiled
 * from. An exception section counts only if its file passes CompiledViewResolver.isCompiledView.
 * Its Blade path comes from a "(View: ….blade.php)" suffix in its message. If the message has
 * none, the path comes from the first metadata section holding a view.view value. Sections with no
 * usable path produce nothing.
 */
package com.selvotec.plugin.toolwindow.logViewer.navigation

import com.intellij.openapi.util.io.OSAgnosticPathUtil
import com.selvotec.plugin.toolwindow.logViewer.data.EventSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.ExceptionSection
import com.selvotec.plugin.toolwindow.logViewer.data.sections.MetadataSection
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object CompiledViewHintCollector {
    /**
     * Group 1 takes the text between "(View: " and the closing parenthesis, which must end in
     * .blade.php; "Undefined $x (View: /app/views/home.blade.php)" yields
     * /app/views/home.blade.php.
     */
    private val viewMessageSuffixRegex = Regex("""\(View: ([^)]+\.blade\.php)\)""")

    fun collect(sections: List<EventSection>): List<CompiledViewSubstitution> {
        // Lazy, so the metadata is scanned at most once, and only when a message has no absolute
        // Blade path.
        val metadataBladePath by lazy { bladePathFromMetadata(sections) }

        return sections
            .filterIsInstance<ExceptionSection>()
            .mapNotNull { section ->
                val compiledPath = section.file
                    ?.takeIf(CompiledViewResolver::isCompiledView)
                    ?: return@mapNotNull null

                val bladePath = bladePathFromMessage(section.message) ?: metadataBladePath
                    ?: return@mapNotNull null

                CompiledViewSubstitution(compiledPath, bladePath)
            }
    }

    private fun bladePathFromMessage(message: String): String? {
        val match = viewMessageSuffixRegex.find(message) ?: return null
        val path = match.groupValues[1]

        return path.takeIf { OSAgnosticPathUtil.isAbsolute(it) }
    }

    private fun bladePathFromMetadata(sections: List<EventSection>): String? {
        val viewName = sections
            .filterIsInstance<MetadataSection>()
            .firstNotNullOfOrNull { section ->
                (section.data["view"] as? JsonObject)?.get("view") as? JsonPrimitive
            }
            ?: return null

        // A number or boolean at view.view is rejected, so only string content can become a path.
        if (!viewName.isString) return null

        val value = viewName.content

        return value.takeIf { it.endsWith(".blade.php") && OSAgnosticPathUtil.isAbsolute(it) }
    }
}
