/*
 * Holds one node's layout as a serializable value: flex mode and alignment, gaps, padding, sizing,
 * scrolling, clipping and size bounds.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only mode is required; every other property defaults to null, so input that omits it still
 * decodes. The serial name "layout" names this class when a FigmaStyleValue is encoded
 * polymorphically. Gaps and padding are kept as strings, not numbers.
 */
@Serializable
@SerialName("layout")
data class FigmaDesignLayout(
    val mode: FigmaLayoutFlexMode,
    val justifyContent: FigmaFlexAlignment? = null,
    val alignItems: FigmaFlexAlignment? = null,
    val alignSelf: FigmaFlexSelfAlignment? = null,
    val wrap: Boolean? = null,
    val gap: String? = null,
    val counterAxisGap: String? = null,
    val locationRelativeToParent: FigmaLocationOffset? = null,
    val dimensions: FigmaDimensions? = null,
    val padding: String? = null,
    val sizing: FigmaSizingMode? = null,
    val overflowScroll: List<FigmaScrollAxis>? = null,
    val clipsContent: Boolean? = null,
    val position: String? = null,
    val minWidth: Double? = null,
    val maxWidth: Double? = null,
    val minHeight: Double? = null,
    val maxHeight: Double? = null,
    val parentFlexDirection: FigmaLayoutFlexMode? = null
) : FigmaStyleValue
