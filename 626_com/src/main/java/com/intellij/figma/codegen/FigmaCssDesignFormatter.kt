/*
 * Serializes a FigmaDesignSpec into indented YAML-like text with four sections: a metadata block
 * with the design name, a nodes list, a globalVars map and an optional designTokens map. format
 * drives the output, appendNode recurses through child nodes with growing indentation, and
 * appendStyleValue writes each global style according to its concrete type. formatFill turns each
 * fill into a one-line string, and escapeYaml quotes free text that could break the layout. Every
 * helper writes into the single StringBuilder opened by buildString, so output order follows call
 * order.
 */
package com.intellij.figma.codegen

import com.intellij.figma.model.design.FigmaDesignEffects
import com.intellij.figma.model.design.FigmaDesignFill
import com.intellij.figma.model.design.FigmaDesignLayout
import com.intellij.figma.model.design.FigmaDesignNode
import com.intellij.figma.model.design.FigmaDesignSpec
import com.intellij.figma.model.design.FigmaDesignStroke
import com.intellij.figma.model.design.FigmaDesignTextStyle
import com.intellij.figma.model.design.FigmaDesignToken
import com.intellij.figma.model.design.FigmaFillStyleValue
import com.intellij.figma.model.design.FigmaStyleValue
import com.intellij.figma.model.output.FigmaDesignFormatter

class FigmaCssDesignFormatter : FigmaDesignFormatter {
    /**
     * The label reported through FigmaDesignFormatter; the text produced below is an indented
     * key/value outline, not a stylesheet.
     */
    override val targetName = "CSS"

    override fun format(design: FigmaDesignSpec): String = buildString {
        appendLine("metadata:")
        appendLine("  name: ${escapeYaml(design.name)}")
        appendLine()
        appendLine("nodes:")
        // Top-level nodes are list items at indent 2, so each one starts as "  - id: ..." and its
        // remaining keys sit at column 4.
        design.nodes.forEach { appendNode(it, indent = 2, isListItem = true) }
        appendLine()
        appendLine("globalVars:")
        // The globalVars heading is always written, even when there are no styles; each style id
        // becomes a key at indent 2 with its fields at indent 4.
        design.globalVars.styles.forEach { (varId, styleValue) ->
            appendLine("  $varId:")
            appendStyleValue(styleValue, indent = 4)
        }
        // Unlike globalVars, the whole designTokens section, heading included, is left out when
        // the map is empty.
        if (design.designTokens.isNotEmpty()) {
            appendLine()
            appendLine("designTokens:")
            design.designTokens.forEach { (name, token) ->
                appendLine("  ${escapeYaml(name)}:")
                appendLine("    type: ${token.resolvedType}")
                // Optional token fields are skipped when null; only the token name and description
                // go through escapeYaml.
                token.collectionName?.let { appendLine("    collection: $it") }
                appendLine("    css: ${token.cssName}")
                token.description?.let { appendLine("    description: ${escapeYaml(it)}") }
            }
        }
    }

    /**
     * For a list item, the first line gets "- " after the padding, and later keys are indented two
     * further spaces so they line up under "id". With indent 2 this gives "  - id: 1" and then "
     * name: Box".
     */
    private fun StringBuilder.appendNode(node: FigmaDesignNode, indent: Int, isListItem: Boolean) {
        val prefix = if (isListItem) "- " else ""
        val pad = " ".repeat(indent)
        val contentPad = if (isListItem) " ".repeat(indent + 2) else pad

        appendLine("${pad}${prefix}id: ${node.id}")
        appendLine("${contentPad}name: ${escapeYaml(node.name)}")
        appendLine("${contentPad}type: ${node.type}")
        // Each optional property is written only when non-null; apart from text, these values are
        // printed through their string form without escaping.
        node.text?.let { appendLine("${contentPad}text: ${escapeYaml(it)}") }
        node.textStyle?.let { appendLine("${contentPad}textStyle: $it") }
        node.textTruncation?.let { appendLine("${contentPad}textTruncation: $it") }
        node.maxLines?.let { appendLine("${contentPad}maxLines: $it") }
        node.fills?.let { appendLine("${contentPad}fills: $it") }
        node.strokes?.let { appendLine("${contentPad}strokes: $it") }
        node.strokeWeight?.let { appendLine("${contentPad}strokeWeight: $it") }
        // Dash values are joined into an inline list, so a list of 4 and 2 prints as
        // "strokeDashes: [4, 2]".
        node.strokeDashes?.let { appendLine("${contentPad}strokeDashes: [${it.joinToString(", ")}]") }
        node.strokeWeights?.let { appendLine("${contentPad}strokeWeights: $it") }
        node.effects?.let { appendLine("${contentPad}effects: $it") }
        node.opacity?.let { appendLine("${contentPad}opacity: $it") }
        node.blendMode?.let { appendLine("${contentPad}blendMode: $it") }
        node.borderRadius?.let { appendLine("${contentPad}borderRadius: $it") }
        node.rotation?.let { appendLine("${contentPad}rotation: $it") }
        node.layout?.let { appendLine("${contentPad}layout: $it") }
        node.componentId?.let { appendLine("${contentPad}componentId: $it") }
        node.tokens?.let { tokens ->
            appendLine("${contentPad}tokens:")
            // Token mappings sit two spaces under the tokens heading, one "property: tokenName"
            // line each.
            tokens.forEach { (prop, tokenName) -> appendLine("${contentPad}  $prop: $tokenName") }
        }
        node.componentProperties?.let { props ->
            appendLine("${contentPad}componentProperties:")
            props.forEach {
                // Each component property becomes a nested list entry, and only its value is
                // escaped.
                appendLine("${contentPad}  - name: ${it.name}")
                appendLine("${contentPad}    value: ${escapeYaml(it.value)}")
                appendLine("${contentPad}    type: ${it.type}")
            }
        }
        node.children?.let { children ->
            appendLine("${contentPad}children:")
            // Child indentation is computed from the parent's content column: a top-level node has
            // contentPad length 4, so its children start at indent 6 ("      - id:") and their
            // keys sit at column 8, nesting one level per recursion.
            children.forEach { appendNode(it, indent = contentPad.length + 2, isListItem = true) }
        }
    }

    private fun StringBuilder.appendStyleValue(styleValue: FigmaStyleValue, indent: Int) {
        val pad = " ".repeat(indent)
        // A value that matches none of these branches adds no lines under its id.
        when (val v = styleValue) {
            is FigmaDesignTextStyle -> {
                v.fontFamily?.let { appendLine("${pad}fontFamily: $it") }
                v.fontWeight?.let { appendLine("${pad}fontWeight: $it") }
                v.fontSize?.let { appendLine("${pad}fontSize: $it") }
                v.lineHeight?.let { appendLine("${pad}lineHeight: $it") }
                v.letterSpacing?.let { appendLine("${pad}letterSpacing: $it") }
                v.textCase?.let { appendLine("${pad}textCase: $it") }
                v.textDecoration?.let { appendLine("${pad}textDecoration: $it") }
                v.textAlignHorizontal?.let { appendLine("${pad}textAlignHorizontal: $it") }
                v.textAlignVertical?.let { appendLine("${pad}textAlignVertical: $it") }
                // Only paragraphSpacing gets a "px" suffix; the other text metrics print their raw
                // values.
                v.paragraphSpacing?.let { appendLine("${pad}paragraphSpacing: ${it}px") }
            }
            is FigmaDesignLayout -> {
                appendLine("${pad}mode: ${v.mode.name.lowercase()}")
                v.justifyContent?.let {
                    // Enum names are lowercased and underscores become hyphens, so SPACE_BETWEEN
                    // prints as space-between; mode and sizing are only lowercased.
                    appendLine("${pad}justifyContent: ${it.name.lowercase().replace('_', '-')}")
                }
                v.alignItems?.let {
                    appendLine("${pad}alignItems: ${it.name.lowercase().replace('_', '-')}")
                }
                v.gap?.let { appendLine("${pad}gap: $it") }
                v.counterAxisGap?.let { appendLine("${pad}counterAxisGap: $it") }
                v.padding?.let { appendLine("${pad}padding: $it") }
                // The sizing and dimensions headings are written whenever the object is present,
                // even if both of its axes are null.
                v.sizing?.let { s ->
                    appendLine("${pad}sizing:")
                    s.horizontal?.let { h -> appendLine("${pad}  horizontal: ${h.name.lowercase()}") }
                    s.vertical?.let { vert -> appendLine("${pad}  vertical: ${vert.name.lowercase()}") }
                }
                v.dimensions?.let { dim ->
                    appendLine("${pad}dimensions:")
                    dim.width?.let { appendLine("${pad}  width: $it") }
                    dim.height?.let { appendLine("${pad}  height: $it") }
                }
                v.minWidth?.let { appendLine("${pad}minWidth: $it") }
                v.maxWidth?.let { appendLine("${pad}maxWidth: $it") }
                v.minHeight?.let { appendLine("${pad}minHeight: $it") }
                v.maxHeight?.let { appendLine("${pad}maxHeight: $it") }
                v.position?.let { appendLine("${pad}position: $it") }
            }
            is FigmaDesignEffects -> {
                v.boxShadow?.let { appendLine("${pad}boxShadow: $it") }
                v.filter?.let { appendLine("${pad}filter: $it") }
                v.backdropFilter?.let { appendLine("${pad}backdropFilter: $it") }
                v.textShadow?.let { appendLine("${pad}textShadow: $it") }
            }
            is FigmaDesignStroke -> {
                // The colors heading is always written, so an empty list yields a heading with no
                // entries.
                appendLine("${pad}colors:")
                v.colors.forEach { c -> appendLine("${pad}  - ${formatFill(c)}") }
                v.strokeWeight?.let { appendLine("${pad}strokeWeight: $it") }
                v.strokeDashes?.let { appendLine("${pad}strokeDashes: [${it.joinToString(", ")}]") }
                v.strokeAlign?.let { appendLine("${pad}strokeAlign: $it") }
            }
            is FigmaFillStyleValue -> v.fills.forEach { appendLine("${pad}- ${formatFill(it)}") }
            is FigmaDesignToken -> {
                appendLine("${pad}name: ${v.name}")
                appendLine("${pad}type: ${v.resolvedType}")
                v.collectionName?.let { appendLine("${pad}collection: $it") }
                appendLine("${pad}css: ${v.cssName}")
            }
        }
    }

    /**
     * Solid colors and gradients use their stored strings as they are; image and pattern fills use
     * a call-like form such as "image(<imageRef>, <scaleMode>)".
     */
    private fun formatFill(fill: FigmaDesignFill): String = when (fill) {
        is FigmaDesignFill.FigmaSolidColor -> fill.css
        is FigmaDesignFill.FigmaGradientFill -> fill.gradient
        is FigmaDesignFill.FigmaImageFill -> "image(${fill.imageRef}, ${fill.scaleMode})"
        is FigmaDesignFill.FigmaPatternFill -> "pattern(${fill.sourceNodeId})"
    }

    // Quotes values containing characters that would break the YAML-like output.
    private fun escapeYaml(value: String): String =
        if (value.contains(':') || value.contains('#') || value.contains('\n')) {
            "\"${value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")}\""
        } else {
            // Text without ':', '#' or a newline is returned unchanged. Otherwise it is wrapped in
            // quotes: backslashes are doubled first, so the backslashes added later for quotes and
            // newlines are not doubled again. For example, a: "b" becomes "a: \"b\"".
            value
        }
}
