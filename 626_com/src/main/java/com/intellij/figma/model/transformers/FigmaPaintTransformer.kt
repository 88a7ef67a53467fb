/*
 * Turns a raw Figma paint into a design fill by dispatching on its paint type to one of four
 * builders: solid color, image, pattern or gradient. Image paints take the longest path: the scale
 * mode picks CSS background or object-fit settings plus base download arguments, and an image
 * transform, when present, adds cropping arguments whose filename suffix is a short hash of the
 * transform matrix. Color and gradient values come from converter functions called here, and
 * results carry CSS-ready strings such as percentages, calc expressions and hex or rgba colors.
 */
package com.intellij.figma.model.transformers

import com.intellij.figma.model.design.FigmaDesignFill
import com.intellij.figma.model.design.FigmaGradientType
import com.intellij.figma.model.design.FigmaImageDownloadArguments
import com.intellij.figma.model.raw.FigmaRawPaint
import com.intellij.figma.model.shared.FigmaHorizontalAlignment
import com.intellij.figma.model.shared.FigmaPaintType
import com.intellij.figma.model.shared.FigmaScaleMode
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The when is exhaustive over FigmaPaintType, so a new paint type needs a branch here; hasChildren
 * only matters for image paints, where it forces background rendering.
 */
fun parsePaint(raw: FigmaRawPaint, hasChildren: Boolean = false): FigmaDesignFill {
    return when (raw.type) {
        FigmaPaintType.SOLID -> parseSolidPaint(raw)
        FigmaPaintType.IMAGE -> parseImagePaint(raw, hasChildren)
        FigmaPaintType.PATTERN -> parsePatternPaint(raw)
        FigmaPaintType.GRADIENT_LINEAR,
        FigmaPaintType.GRADIENT_RADIAL,
        FigmaPaintType.GRADIENT_ANGULAR,
        FigmaPaintType.GRADIENT_DIAMOND -> parseGradientPaint(raw)
        // VIDEO paints go through the solid-color path, so they yield the color from raw.color, or
        // black when it is missing.
        FigmaPaintType.VIDEO -> parseSolidPaint(raw)
    }
}

private fun parseSolidPaint(raw: FigmaRawPaint): FigmaDesignFill.FigmaSolidColor {
    // A paint without a color falls back to opaque black rather than failing.
    val color = raw.color ?: return FigmaDesignFill.FigmaSolidColor(hex = "#000000")
    val (hex, alpha) = convertColor(color, raw.opacity)
    // Fully opaque colors keep the plain hex from convertColor; any other alpha stores the
    // formatRgbaColor string in the same hex field, so that field can hold either form.
    return if (alpha == 1.0) {
        FigmaDesignFill.FigmaSolidColor(hex = hex)
    } else {
        FigmaDesignFill.FigmaSolidColor(
            hex = formatRgbaColor(color, raw.opacity)
        )
    }
}

private fun parseImagePaint(raw: FigmaRawPaint, hasChildren: Boolean): FigmaDesignFill.FigmaImageFill {
    // A missing scale mode is treated as FILL.
    val scaleMode = raw.scaleMode ?: FigmaScaleMode.FILL
    // Nodes with children, and every TILE paint, render the image as a CSS background; all other
    // cases use object-fit on the image itself.
    val isBackground = hasChildren || scaleMode == FigmaScaleMode.TILE
    val (css, downloadArgs) = translateScaleMode(scaleMode, isBackground, raw.scalingFactor)

    val transformDownloadArgs = raw.imageTransform?.let { handleImageTransform(it) }
    // With an image transform, the cropping settings and suffix come from the transform, but
    // requiresImageDimensions is OR-ed so a TILE paint still asks for the image size; without a
    // transform the scale-mode arguments are used unchanged.
    val mergedDownloadArgs = if (transformDownloadArgs != null) {
        FigmaImageDownloadArguments(
            needsCropping = transformDownloadArgs.needsCropping,
            requiresImageDimensions = downloadArgs.requiresImageDimensions || transformDownloadArgs.requiresImageDimensions,
            cropTransform = transformDownloadArgs.cropTransform,
            filenameSuffix = transformDownloadArgs.filenameSuffix
        )
    } else downloadArgs

    // A missing imageRef becomes an empty string, and the raw scalingFactor is passed through
    // alongside the CSS derived from it.
    return FigmaDesignFill.FigmaImageFill(
        imageRef = raw.imageRef ?: "",
        scaleMode = scaleMode,
        scalingFactor = raw.scalingFactor,
        backgroundSize = css.backgroundSize,
        backgroundRepeat = css.backgroundRepeat,
        isBackground = css.isBackground,
        objectFit = css.objectFit,
        downloadArguments = mergedDownloadArgs
    )
}

private fun parseGradientPaint(raw: FigmaRawPaint): FigmaDesignFill.FigmaGradientFill {
    // parsePaint only sends gradient types here; the else branch defaults to linear.
    val meta = when (raw.type) {
        FigmaPaintType.GRADIENT_LINEAR -> FigmaGradientType.GRADIENT_LINEAR
        FigmaPaintType.GRADIENT_RADIAL -> FigmaGradientType.GRADIENT_RADIAL
        FigmaPaintType.GRADIENT_ANGULAR -> FigmaGradientType.GRADIENT_ANGULAR
        FigmaPaintType.GRADIENT_DIAMOND -> FigmaGradientType.GRADIENT_DIAMOND
        else -> FigmaGradientType.GRADIENT_LINEAR
    }
    val css = convertGradientToCss(raw)
    return FigmaDesignFill.FigmaGradientFill(meta = meta, css = css)
}

private fun parsePatternPaint(raw: FigmaRawPaint): FigmaDesignFill.FigmaPatternFill {
    // Alignment maps to a CSS horizontal keyword, defaulting to left; e.g. END with scalingFactor
    // 0.5 gives position "right top" and size "50%", and a missing factor gives "100%".
    val horizontal = when (raw.horizontalAlignment) {
        FigmaHorizontalAlignment.CENTER -> "center"
        FigmaHorizontalAlignment.END -> "right"
        else -> "left"
    }
    return FigmaDesignFill.FigmaPatternFill(
        format = "IMAGE-PNG",
        sourceNodeId = raw.sourceNodeId ?: "",
        backgroundRepeat = "repeat",
        backgroundSize = "${((raw.scalingFactor ?: 1.0) * 100).roundToInt()}%",
        backgroundPosition = "$horizontal top"
    )
}

private fun translateScaleMode(
    scaleMode: FigmaScaleMode,
    isBackground: Boolean,
    scalingFactor: Double?
): Pair<ScaleModeCss, FigmaImageDownloadArguments> {
    // FILL and CROP produce identical settings; only TILE asks for image dimensions, since its
    // size is written in terms of the original width and height.
    return when (scaleMode) {
        FigmaScaleMode.FILL -> Pair(
            if (isBackground) {
                ScaleModeCss(backgroundSize = "cover", backgroundRepeat = "no-repeat", isBackground = true)
            } else {
                ScaleModeCss(isBackground = false, objectFit = "cover")
            },
            FigmaImageDownloadArguments(needsCropping = false, requiresImageDimensions = false)
        )
        FigmaScaleMode.FIT -> Pair(
            if (isBackground) {
                ScaleModeCss(backgroundSize = "contain", backgroundRepeat = "no-repeat", isBackground = true)
            } else {
                ScaleModeCss(isBackground = false, objectFit = "contain")
            },
            FigmaImageDownloadArguments(needsCropping = false, requiresImageDimensions = false)
        )
        FigmaScaleMode.TILE -> {
            // E.g. scalingFactor 0.5 yields "calc(var(--original-width) * 0.5)
            // calc(var(--original-height) * 0.5)"; without a factor tiles keep their natural size
            // through "auto".
            val bgSize = if (scalingFactor != null) {
                "calc(var(--original-width) * $scalingFactor) calc(var(--original-height) * $scalingFactor)"
            } else "auto"
            Pair(
                ScaleModeCss(backgroundSize = bgSize, backgroundRepeat = "repeat", isBackground = true),
                FigmaImageDownloadArguments(needsCropping = false, requiresImageDimensions = true)
            )
        }
        FigmaScaleMode.CROP -> Pair(
            if (isBackground) {
                ScaleModeCss(backgroundSize = "cover", backgroundRepeat = "no-repeat", isBackground = true)
            } else {
                ScaleModeCss(isBackground = false, objectFit = "cover")
            },
            FigmaImageDownloadArguments(needsCropping = false, requiresImageDimensions = false)
        )
    }
}

private fun handleImageTransform(transform: List<List<Double>>): FigmaImageDownloadArguments {
    // The matrix is kept for the crop and its hash becomes the filename suffix, so crops with
    // different matrices usually get different file names.
    val transformHash = generateTransformHash(transform)
    return FigmaImageDownloadArguments(
        needsCropping = true,
        requiresImageDimensions = false,
        cropTransform = transform,
        filenameSuffix = transformHash
    )
}

private fun generateTransformHash(transform: List<List<Double>>): String {
    // Values are joined with no separator, e.g. [[1.0, 0.0], [0.0, 1.0]] becomes "1.00.00.01.0".
    val str = transform.flatten().joinToString("")
    var hash = 0
    for (ch in str) {
        // Shifting left by 5 and subtracting hash multiplies by 31 before adding the character
        // code, with Int overflow wrapping; e.g. the single character "1" (code 49) gives 49,
        // printed as "31".
        hash = (hash shl 5) - hash + ch.code
        hash = hash and 0x7FFFFFFF  // keep the hash non-negative
    }
    // take(6) caps the suffix at six hex digits; shorter hashes stay shorter, with no padding.
    return abs(hash).toString(16).take(6)
}
