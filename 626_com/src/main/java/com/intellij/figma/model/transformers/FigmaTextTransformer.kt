/*
 * Reads text content and typography from a raw Figma node and converts the style into CSS-oriented
 * values, leaving out zero or empty settings.
 */
package com.intellij.figma.model.transformers

import com.intellij.figma.model.design.FigmaDesignTextStyle
import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaTextDecoration
import kotlin.math.roundToInt

fun isTextNode(node: FigmaRawNode): Boolean = node.type == FigmaNodeType.TEXT

fun hasTextStyle(node: FigmaRawNode): Boolean = node.style != null

fun extractNodeText(node: FigmaRawNode): String? {
    val chars = node.characters
    // Empty text is reported as null, the same as missing characters.
    return if (!chars.isNullOrEmpty()) chars else null
}

fun extractTextStyle(node: FigmaRawNode): FigmaDesignTextStyle? {
    val rawStyle = node.style ?: return null
    
    // Calculate letter-spacing in percentage
    val fontSize = rawStyle.fontSize
    // E.g. letterSpacing 2.0 with fontSize 16.0 gives "12.5%"; zero spacing, or a missing or
    // non-positive font size, gives null, which also avoids dividing by zero.
    val letterSpacing = rawStyle.letterSpacing?.let { letterSpacing ->
        if (letterSpacing != 0.0 && fontSize != null && fontSize > 0) {
            "${(letterSpacing / fontSize) * 100}%"
        } else null
    }
    
    // Filter out "NONE" textDecoration by returning null
    val textDecoration = rawStyle.textDecoration?.let { decoration ->
        if (decoration == FigmaTextDecoration.NONE) null else decoration
    }
    
    // fontWeight and fontSize are cut to whole numbers with toInt, dropping any fraction (14.7
    // becomes 14), while lineHeight is rounded, so 19.5 becomes "20px"; paragraph spacing of zero
    // or less is reported as null.
    return FigmaDesignTextStyle(
        fontFamily = rawStyle.fontFamily,
        fontWeight = rawStyle.fontWeight?.toInt(),
        fontSize = rawStyle.fontSize?.toInt(),
        lineHeight = rawStyle.lineHeightPx?.let { "${it.roundToInt()}px" },
        letterSpacing = letterSpacing,
        textCase = rawStyle.textCase?.name,
        textDecoration = textDecoration?.name,
        textAlignHorizontal = rawStyle.textAlignHorizontal,
        textAlignVertical = rawStyle.textAlignVertical,
        paragraphSpacing = rawStyle.paragraphSpacing
            ?.takeIf { it > 0 }
            ?.toInt()
    )
}
