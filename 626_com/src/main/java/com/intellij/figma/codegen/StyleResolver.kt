package com.intellij.figma.codegen

import com.intellij.figma.model.design.FigmaDesignEffects
import com.intellij.figma.model.design.FigmaDesignFill
import com.intellij.figma.model.design.FigmaDesignLayout
import com.intellij.figma.model.design.FigmaDesignNode
import com.intellij.figma.model.design.FigmaDesignStroke
import com.intellij.figma.model.design.FigmaDesignTextStyle
import com.intellij.figma.model.design.FigmaDesignToken
import com.intellij.figma.model.design.FigmaFillStyleValue
import com.intellij.figma.model.design.FigmaGlobalVars
import com.intellij.figma.model.shared.FigmaNodeType

/**
 * Resolves all style properties of a FigmaNode into a list of Tailwind CSS classes.
 *
 * Resolution order: layout → fills → text → effects → strokes → borderRadius → other.
 *
 * Fills and strokes bound to design tokens are output as CSS variables;
 * everything else is output as actual values.
 */
class StyleResolver(
    private val globalVars: FigmaGlobalVars,
    private val designTokens: Map<String, FigmaDesignToken> = emptyMap()
) {

    /**
     * Builds the Tailwind classes for the node's referenced styles.
     * A fill bound to a design token becomes a CSS var() class with the style's color as fallback.
     */
    fun resolveClasses(node: FigmaDesignNode): List<String> {
        val classes = mutableListOf<String>()
        val tokenResolver = FigmaTokenResolver(node.tokens, designTokens)

        // A missing style key, or one whose value has a different type, is skipped silently; every
        // lookup below follows this rule.
        node.layout?.let { layoutRef ->
            (globalVars.styles[layoutRef] as? FigmaDesignLayout)?.let { style ->
                classes.addAll(mapLayout(style, tokenResolver))
            }
        }

        val isText = node.type == FigmaNodeType.TEXT
        val fillPrefix = if (isText) "text" else "bg"

        val cssVarName = tokenResolver.resolveCssVar("fills")

        // A token-bound fill replaces the style's fills entirely, so only the var() class is
        // emitted and the style's own fill classes are dropped.
        if (cssVarName != null) {
            val fallback = resolveFillFallback(node)
            classes.add(mapCssVarWithFallback(fillPrefix, cssVarName, fallback, isText))
        } else {
            node.fills?.let { fillsRef ->
                (globalVars.styles[fillsRef] as? FigmaFillStyleValue)?.let { style ->
                    style.fills.forEach { fill ->
                        mapFillColor(fill, isText)?.let { classes.add(it) }
                    }
                }
            }
        }

        node.textStyle?.let { textRef ->
            (globalVars.styles[textRef] as? FigmaDesignTextStyle)?.let { style ->
                classes.addAll(mapTypography(style))
            }
        }

        node.effects?.let { effectsRef ->
            (globalVars.styles[effectsRef] as? FigmaDesignEffects)?.let { style ->
                classes.addAll(mapEffects(style))
            }
        }

        node.strokes?.let { strokesRef ->
            (globalVars.styles[strokesRef] as? FigmaDesignStroke)?.let { style ->
                val strokeCssVar = tokenResolver.resolveCssVar("strokes")
                classes.addAll(mapStroke(style, strokeCssVar))
            }
        }

        node.borderRadius?.let { borderRadius ->
            classes.addAll(mapBorderRadius(borderRadius, tokenResolver))
        }

        node.opacity?.let { opacity ->
            mapOpacity(opacity)?.let { classes.add(it) }
        }

        node.blendMode?.let { classes.add(mapBlendMode(it)) }

        node.rotation?.let { classes.add(mapRotation(it)) }

        when {
            // Both branches build the same classes. Overflow classes come only when truncation is
            // set or maxLines is positive, so a null or zero maxLines without truncation adds
            // nothing.
            node.textTruncation != null -> {
                classes.addAll(mapTextOverflow(node.textTruncation, node.maxLines))
            }
            node.maxLines != null && node.maxLines!! > 0 -> {
                classes.addAll(mapTextOverflow(node.textTruncation, node.maxLines))
            }
        }

        if (node.type == FigmaNodeType.ELLIPSE) {
            // Always appended after any borderRadius classes, regardless of the node's own radius.
            classes.add("rounded-full")
        }

        return classes
    }

    /**
     * Extracts a fallback color from the node's fill style (for CSS var resolution):
     * the CSS of the first fill, if it is a solid color.
     */
    private fun resolveFillFallback(node: FigmaDesignNode): String? {
        val fillsRef = node.fills ?: return null
        val style = globalVars.styles[fillsRef] as? FigmaFillStyleValue ?: return null
        // Only the first fill is considered. An empty list, or a first fill that is not solid,
        // gives no fallback even if later fills are solid.
        val fill = style.fills.firstOrNull()
        return when (fill) {
            is FigmaDesignFill.FigmaSolidColor -> fill.css.trim()
            else -> null
        }
    }
}
