/*
 * Serializable set of overflow axes, from none through one axis to both.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaOverflowDirection {
    NONE, HORIZONTAL, VERTICAL, BOTH,
}
