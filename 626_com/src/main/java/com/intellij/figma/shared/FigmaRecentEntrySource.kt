/*
 * Serializable enum with three constants recording how a recent entry was added.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaRecentEntrySource {
    URL_DETECTION,
    SELECTION_SYNC,
    MANUAL_ADD
}
