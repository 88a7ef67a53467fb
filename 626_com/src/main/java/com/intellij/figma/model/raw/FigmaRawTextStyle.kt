/*
 * Holds a text style's font, spacing, case, decoration and alignment values for
 * kotlinx.serialization, keeping both alignments as plain strings.
 */
package com.intellij.figma.model.raw

import com.intellij.figma.model.shared.FigmaTextCase
import com.intellij.figma.model.shared.FigmaTextDecoration
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input that lacks any key still decodes.
 */
@Serializable
data class FigmaRawTextStyle(
    val fontFamily: String? = null,
    val fontWeight: Double? = null,
    val fontSize: Double? = null,
    val lineHeightPx: Double? = null,
    val letterSpacing: Double? = null,
    val textCase: FigmaTextCase? = null,
    val textDecoration: FigmaTextDecoration? = null,
    val textAlignHorizontal: String? = null,
    val textAlignVertical: String? = null,
    val paragraphSpacing: Double? = null,
)
