/*
 * Lets each immutable state type return its own concrete type from withEntries.
 */
package com.intellij.figma.shared.storage

import com.intellij.figma.shared.FigmaRecentEntry

internal interface FigmaRecentEntriesState<Self : FigmaRecentEntriesState<Self>> {
    val entries: List<FigmaRecentEntry>

    fun withEntries(entries: List<FigmaRecentEntry>): Self
}
