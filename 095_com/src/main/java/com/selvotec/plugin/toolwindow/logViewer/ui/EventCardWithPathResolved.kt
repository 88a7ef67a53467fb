/*
 * Pairs a log event with the content segments computed for each of its sections. The suspend
 * factory gets the project's CompiledViewResolver. Inside one read action it then passes all
 * sections to rememberHints and maps each section to its segments. Because of the map,
 * sectionSegments stays index-aligned with event.sections.
 */
package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.toolwindow.logViewer.data.ContentSegment
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssueEvent
import com.selvotec.plugin.toolwindow.logViewer.navigation.CompiledViewResolver

data class EventCardWithPathResolved(
    val event: LogIssueEvent,
    val sectionSegments: List<List<ContentSegment>>
) {
    companion object {
        suspend fun resolvePaths(
            event: LogIssueEvent,
            settings: LaravelIdeaSettings
        ): EventCardWithPathResolved {
            // Resolve the content segments of all event sections
            // in a single read action
            val sections = event.sections
            val resolver = settings.project.service<CompiledViewResolver>()
            val sectionSegments = readAction {
                // This runs before the map, so hints from every section are recorded before any
                // section's segments are computed.
                resolver.rememberHints(sections)

                sections.map { it.getContentSegments(settings) }
            }

            return EventCardWithPathResolved(
                event = event,
                sectionSegments = sectionSegments
            )
        }
    }
}
