/*
 * Holds the application-wide recent Figma entries in their own file with roaming disabled, so they
 * are not synced; the inherited base storage handles the entries, starting from an empty state.
 */
package com.intellij.figma.shared.storage

import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import kotlin.jvm.JvmStatic

@Service(Service.Level.APP)
@State(
    name = "FigmaGlobalRecentFiles",
    storages = [Storage(value = "figma.recent.xml", roamingType = RoamingType.DISABLED)],
)
internal class FigmaGlobalRecentFilesStorage : BaseFigmaRecentFilesStorage<FigmaGlobalRecentFilesState>(FigmaGlobalRecentFilesState()) {
    companion object {
        /**
         * Returns the single app-level instance.
         */
        @JvmStatic
        fun getInstance(): FigmaGlobalRecentFilesStorage = service()
    }
}
