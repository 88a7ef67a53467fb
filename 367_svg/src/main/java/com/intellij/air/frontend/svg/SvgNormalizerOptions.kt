package com.intellij.air.frontend.svg

import java.nio.file.Files
import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * Configuration for converting an SVG document into normalized SVG Tiny.
 *
 * [defaultFontFamily], [defaultFontSize], and [languages] give defaults for the missing
 * `font-family`, `font-size`, and `xml:lang` attributes. [fonts] defaults to the fonts bundled
 * with the running JBR.
 */
@ApiStatus.Experimental
class SvgNormalizerOptions(
  /** CSS and physical units resolve against a 96 DPI CSS pixel by default. */
  val dpi: Double = 96.0,
  /** Applied to every text node when the document does not name a family. */
  val defaultFontFamily: String = "Inter",
  /** Used by SVG text layout when no element resolves `font-size`. */
  val defaultFontSize: Double = 12.0,
  /** Ordered languages used before the root document language when text has no `xml:lang`. */
  val languages: List<String> = listOf("en"),
  /** Unresolved SVG viewport dimensions used by percentages and relative CSS lengths. */
  val defaultViewportWidth: Double = 100.0,
  val defaultViewportHeight: Double = 100.0,
  /** CSS injected before the document's own styles. */
  val styleSheet: String? = null,
  val shapeRendering: SvgShapeRendering = SvgShapeRendering.GEOMETRIC_PRECISION,
  val textRendering: SvgTextRendering = SvgTextRendering.OPTIMIZE_LEGIBILITY,
  val imageRendering: SvgImageRendering = SvgImageRendering.OPTIMIZE_QUALITY,
  val fonts: List<ByteArray> = bundledJbrFonts(),
) {
  init {
    requirePositive("dpi", dpi)
    require(defaultFontFamily.isNotBlank()) { "defaultFontFamily must not be blank" }
    requirePositive("defaultFontSize", defaultFontSize)
    // An empty list is accepted; only blank entries are rejected.
    require(languages.all(String::isNotBlank)) { "languages must not contain blank values" }
    requirePositive("default viewport width", defaultViewportWidth)
    requirePositive("default viewport height", defaultViewportHeight)
    require(fonts.isNotEmpty()) { "fonts must not be empty" }
    // Rejects both an empty font list and any zero-byte font file.
    require(fonts.all(ByteArray::isNotEmpty)) { "fonts must not contain empty files" }
  }
}

private val FONT_EXTENSIONS = setOf("otc", "otf", "ttc", "ttf")

fun requirePositive(name: String, value: Double) {
  require(value.isFinite() && value > 0.0) { "$name must be finite and positive" }
  // Rejects values above Float.MAX_VALUE, so converting them to Float stays finite.
  require(value <= Float.MAX_VALUE) { "$name must be representable as a Float" }
}

fun requirePositive(name: String, value: Float) {
  require(value.isFinite() && value > 0.0f) { "$name must be finite and positive" }
}

private fun bundledJbrFonts(): List<ByteArray> = bundledFontFiles().map { path ->
  Files.readAllBytes(path)
}

private fun bundledFontFiles(): List<Path> {
  val fontsDirectory = Path.of(System.getProperty("java.home"), "lib", "fonts")
  // This runs while the default arguments are evaluated, so construction fails with
  // IllegalStateException when the JBR has no fonts directory and no fonts were passed.
  check(Files.isDirectory(fontsDirectory)) { "Cannot find the bundled JBR fonts at $fontsDirectory" }
  // `use` closes the directory stream. Sorting gives a fixed font order whatever order the file
  // system lists them in.
  return Files.list(fontsDirectory).use { paths ->
    paths
      .filter(Path::isRegularFile)
      .filter(Path::isFontFile)
      .sorted()
      .toList()
  }
}

private fun Path.isRegularFile(): Boolean = Files.isRegularFile(this)

private fun Path.isFontFile(): Boolean {
  // A name with no dot gives an empty extension and is skipped. Lowercasing lets names like
  // "A.TTF" match.
  val extension = fileName.toString().substringAfterLast('.', "").lowercase()
  return extension in FONT_EXTENSIONS
}
