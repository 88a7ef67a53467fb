/*
 * Lazily loads a 52 by 12 table of doubles, one value per line, from a classpath resource. It
 * answers lookups by column and row, and hashes any position past the table.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

/**
 * Per-block ranks for the strip track, read from a committed text resource of [COLUMNS] by [ROWS] values.
 */
internal class AirPromptSliderBlockRanks private constructor(
  private val ranks: DoubleArray,
) {
  init {
    // A resource with a line count other than 624 fails here, when the table is first loaded.
    check(ranks.size == COLUMNS * ROWS) { "The slider block table has ${ranks.size} ranks, expected ${COLUMNS * ROWS}" }
  }

  /**
   * Positions outside the table fall back to a deterministic hash in `[0, 1)`.
   */
  fun rank(column: Int, row: Int): Double {
    if (column < COLUMNS && row < ROWS) {
      return ranks[row * COLUMNS + column]
    }
    // These Int products wrap on overflow, and the mixing below depends on that 32-bit wraparound.
    var hash = column * HASH_COLUMN + row * HASH_ROW
    hash = (hash xor (hash ushr 15)) * HASH_MIX_1
    hash = (hash xor (hash ushr 13)) * HASH_MIX_2
    hash = hash xor (hash ushr 16)
    // Masking reads the signed Int as unsigned; dividing by 2^32 keeps the result below 1, e.g.
    // hash -1 gives 4294967295/4294967296.
    return (hash.toLong() and 0xFFFFFFFFL).toDouble() / HASH_RANGE
  }

  companion object {
    const val BLOCK_WIDTH: Int = 4

    const val BLOCK_HEIGHT: Int = 2

    private const val COLUMNS: Int = 52
    private const val ROWS: Int = 12

    private const val RESOURCE = "com/intellij/air/frontend/prompt/composer/selectors/panel/slider/sliderBlockRanks.txt"

    /**
     * The resource is read on first access, so a missing or malformed file throws at that point.
     */
    val INSTANCE: AirPromptSliderBlockRanks by lazy { load() }

    private fun load(): AirPromptSliderBlockRanks {
      val stream = AirPromptSliderBlockRanks::class.java.classLoader.getResourceAsStream(RESOURCE)
                   ?: error("The slider block table '$RESOURCE' is missing")
      val ranks = stream.bufferedReader().use { reader ->
        reader.readLines().map { it.toDouble() }.toDoubleArray()
      }
      return AirPromptSliderBlockRanks(ranks)
    }

    private const val HASH_COLUMN = 0x1F3D5B79
    private const val HASH_ROW = 0x2545F491
    private const val HASH_MIX_1 = 0x7FEB352D
    /**
     * The literal is past Int range, so it is a Long; toInt keeps its low 32 bits.
     */
    private const val HASH_MIX_2 = 0x846CA68B.toInt()
    private const val HASH_RANGE = 4294967296.0
  }
}
