/*
 * Defines the extension point through which a Figma selection is handed to a chat integration,
 * along with the context mode, an optional base64 thumbnail and an optional design spec.
 */
package com.intellij.figma.backend.context

import com.intellij.figma.model.design.FigmaDesignSpec
import com.intellij.figma.shared.FigmaContextMode
import com.intellij.figma.shared.FigmaSelection
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

interface FigmaAddToChatHandler {
    suspend fun addToChat(
        project: Project,
        selection: FigmaSelection,
        mode: FigmaContextMode,
        thumbnailBase64: String?,
        designSpec: FigmaDesignSpec?,
    )

    companion object {
        @JvmField
        val EP: ExtensionPointName<FigmaAddToChatHandler> =
            ExtensionPointName.create("com.intellij.figma.addToChatHandler")

        // Returns the first registered handler, or null when none is registered; later
        // registrations are never consulted.
        @JvmStatic
        fun getInstance(): FigmaAddToChatHandler? = EP.extensionList.firstOrNull()
    }
}
