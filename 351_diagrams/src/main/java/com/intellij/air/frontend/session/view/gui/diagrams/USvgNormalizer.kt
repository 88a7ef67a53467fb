/*
 * Normalizes SVG markup with the native usvg library. Options are fixed when the object is built.
 * Each normalize call parses the input, writes it back with text turned into paths, and pairs that
 * markup with the parsed width and height as floats. Parse failures become
 * IllegalArgumentException, and after close, normalize fails with IllegalStateException.
 */
package com.intellij.air.frontend.session.view.gui.diagrams

import com.intellij.air.frontend.svg.SvgNormalizer
import com.intellij.air.frontend.svg.SvgNormalizerOptions
import com.intellij.air.frontend.svg.SvgRawMarkupDocument
import com.jetbrains.kusvg.USvg
import com.jetbrains.kusvg.USvgException
import com.jetbrains.kusvg.USvgWriteOptions

internal class USvgNormalizer(
    options: SvgNormalizerOptions = SvgNormalizerOptions(),
) : SvgNormalizer {
    private val usvg = USvg.create(options.toUSvgOptions())

    /**
     * Volatile, so a close on one thread is seen by a later normalize call on another thread.
     */
    @Volatile
    private var closed = false

    override fun normalize(svg: String): SvgRawMarkupDocument {
        check(!closed) { "The SVG normalizer is closed" }
        return try {
            // use closes the parsed document even when writing the markup throws.
            usvg.parse(svg).use { document ->
                val size = document.size
                SvgRawMarkupDocument.of(
                    document.toSvg(USvgWriteOptions.textAsPaths()),
                    size.width.toFloat(),
                    size.height.toFloat(),
                )
            }
        } catch (failure: USvgException) {
            // Callers only need to handle a standard exception type, and the usvg failure is kept
            // as its cause.
            throw IllegalArgumentException(failure.message, failure)
        }
    }

    override fun close() {
        closed = true
        usvg.close()
    }
}
