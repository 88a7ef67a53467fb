package com.intellij.air.frontend.session.toolwindow.codeflight

/**
 * Adds a bloom to a frame from the light its renderer binned into
 * [CodeFlightFrame.glowRedBlue] and [CodeFlightFrame.glowGreen].
 *
 * The pass runs over the grid the lights were binned into, a quarter of the
 * frame in each direction, instead of over pixels:
 *
 *   * The inner glow is a separable 1 4 6 4 1 binomial blur over the bins,
 *     which are padded with zeros so the kernel never branches at an edge.
 *   * The halo is blurred wide and coarse, on a grid a quarter again as
 *     small, with three box passes along rows and columns, and the
 *     composite samples it with bilinear interpolation.
 *   * The combined glow is stretched back to the frame's width and blended
 *     between glow rows, then added to the pixels with saturation.
 */
class CodeFlightGlow {
  // Fixed point gains, 32.32.
  private val innerScale: Long = scaleOf(INNER_GAIN, 1 shl 12)

  /**
   * The halo is divided by 256 * 5^6 = 4,000,000, where 5 is the box window and 6 is the number of
   * box passes. With a gain of 2.5 the scale rounds to 2684 in 32.32 form.
   */
  private val haloScale: Long = scaleOf(HALO_GAIN, 256 * power(2 * HALO_RADIUS + 1, 2 * HALO_PASSES))

  // Scratch, resized whenever the frame size changes.

  private var frameWidth: Int = -1

  /**
   * Both start at -1, so the first apply always allocates.
   */
  private var frameHeight: Int = -1

  private var cellsWidth: Int = 0

  private var cellsHeight: Int = 0

  /** Row length of the padded channels: [PAD] cells of zeros on each side of a row. */
  private var stride: Int = 0

  private var red: IntArray = IntArray(0)

  private var green: IntArray = IntArray(0)

  private var blue: IntArray = IntArray(0)

  private var padded: IntArray = IntArray(0)

  private var haloRed: IntArray = IntArray(0)

  private var haloGreen: IntArray = IntArray(0)

  private var haloBlue: IntArray = IntArray(0)

  private var haloScratch: IntArray = IntArray(0)

  /** Column sums for [boxColumns]. */
  private var sums: IntArray = IntArray(0)

  private var glow: IntArray = IntArray(0)

  private var litRows: BooleanArray = BooleanArray(0)

  private var pixelRows: CodeFlightUpsample = CodeFlightUpsample(0, 1)

  private var cellColumns: CodeFlightUpsample = CodeFlightUpsample(0, 1)

  private var cellRows: CodeFlightUpsample = CodeFlightUpsample(0, 1)

  private var pixelRow: IntArray = IntArray(0)

  private var haloWidth: Int = 0

  private var haloHeight: Int = 0

  private var stretchedA: IntArray = IntArray(0)

  private var stretchedB: IntArray = IntArray(0)

  /**
   * These are the glow rows held in stretchedA and stretchedB, or -1 when a buffer holds none.
   */
  private var heldA: Int = -1

  private var heldB: Int = -1

  /** Adds the bloom of the light binned in [frame] to its pixels. */
  fun apply(frame: CodeFlightFrame) {
    resize(frame)
    // With no light binned, the blurs are skipped and the pixels stay as rendered.
    if (!gatherLight(frame)) {
      return
    }

    // binomial writes only unpadded cells, so the zero padding allocated in resize stays zero
    // across frames.
    blurInner(red)
    blurInner(green)
    blurInner(blue)
    blurHalo(haloRed)
    blurHalo(haloGreen)
    blurHalo(haloBlue)
    combine()
    addToPixels(frame)
  }

  /** Sizes the bins and upsampling maps for the frame about to be drawn, keeping them while its size holds. */
  private fun resize(frame: CodeFlightFrame) {
    // Scratch arrays are reallocated only when the frame size changes.
    if (frame.width == frameWidth && frame.height == frameHeight) return

    frameWidth = frame.width
    frameHeight = frame.height
    cellsWidth = frame.glowWidth
    cellsHeight = frame.glowHeight
    stride = cellsWidth + 2 * PAD
    // For example, 26 glow cells give (26 + 3) >> 2 = 7 halo cells.
    haloWidth = (cellsWidth + (1 shl HALO_SHIFT) - 1) shr HALO_SHIFT
    haloHeight = (cellsHeight + (1 shl HALO_SHIFT) - 1) shr HALO_SHIFT

    // For 26 by 26 cells, the stride is 30 and each padded channel holds 30 * 30 = 900 ints.
    val cells = stride * (cellsHeight + 2 * PAD)
    val halos = haloWidth * haloHeight

    red = IntArray(cells)
    green = IntArray(cells)
    blue = IntArray(cells)
    padded = IntArray(cells)
    haloRed = IntArray(halos)
    haloGreen = IntArray(halos)
    haloBlue = IntArray(halos)
    haloScratch = IntArray(halos)
    sums = IntArray(haloWidth)
    glow = IntArray(cellsWidth * cellsHeight)
    litRows = BooleanArray(cellsHeight)
    pixelRows = CodeFlightUpsample(frameHeight, cellsHeight)
    cellColumns = CodeFlightUpsample(cellsWidth, haloWidth)
    cellRows = CodeFlightUpsample(cellsHeight, haloHeight)
    // Four entries per cell can exceed frameWidth when the width is not a multiple of four.
    // addToPixels reads only the first width entries.
    stretchedA = IntArray(cellsWidth * 4)
    stretchedB = IntArray(cellsWidth * 4)
    pixelRow = IntArray(frameWidth)
  }

  /** Reads the lights out of the frame and into the padded rows and their halo, reporting whether any. */
  private fun gatherLight(frame: CodeFlightFrame): Boolean {
    val frameRedBlue = frame.glowRedBlue
    val frameGreen = frame.glowGreen
    var any = 0

    // Halo cells accumulate with +=, so they must be cleared each frame. The padded channels are
    // overwritten cell by cell instead.
    haloRed.fill(0)
    haloGreen.fill(0)
    haloBlue.fill(0)

    for (y in 0 until cellsHeight) {
      val durable = y * cellsWidth
      val row = (y + PAD) * stride + PAD
      val halo = (y shr HALO_SHIFT) * haloWidth

      for (x in 0 until cellsWidth) {
        val source = frameRedBlue[durable + x]
        // Green sits above the low byte, so it is shifted down by 8.
        val g = frameGreen[durable + x].ushr(8)
        val r = source ushr 16
        val b = source and 0xFFFF

        red[row + x] = r
        green[row + x] = g
        blue[row + x] = b

        // Each halo cell sums a 4 by 4 block of glow cells.
        val half = halo + (x shr HALO_SHIFT)
        haloRed[half] += r
        haloGreen[half] += g
        haloBlue[half] += b
        // Red and blue both live in source, so or-ing source and g catches light in any channel.
        any = any or source or g
      }
    }

    return any != 0
  }

  /** The inner glow's binomial blur, along rows and then columns, keeping the padding on the output. */
  private fun blurInner(channel: IntArray) {
    // The row pass goes into padded and the column pass goes back into the channel. Together they
    // scale a bin by up to 16 * 16 = 256.
    binomial(channel, padded, cellsWidth, cellsHeight, stride, 1)
    binomial(padded, channel, cellsWidth, cellsHeight, stride, stride)
  }

  /** The halo's coarse blur, repeated box passes along rows and columns, into the channel. */
  private fun blurHalo(channel: IntArray) {
    // Each pass round-trips through haloScratch, so the result ends up in the channel.
    for (pass in 0 until HALO_PASSES) {
      boxRows(channel, haloScratch, haloWidth, haloHeight, HALO_RADIUS)
      boxColumns(haloScratch, channel, haloWidth, haloHeight, HALO_RADIUS, sums)
    }
  }

  /** Turns the blurred bins into one packed rgb24 per bin, halo and near glow. */
  private fun combine() {
    val haloCells = haloWidth * haloHeight
    for (cell in 0 until haloCells) {
      // Capping at MAX_HALO bounds bilinear's products to 1023 * 65536, well inside an Int.
      haloRed[cell] = minOf(MAX_HALO, scaled(haloRed[cell], haloScale))
      haloGreen[cell] = minOf(MAX_HALO, scaled(haloGreen[cell], haloScale))
      haloBlue[cell] = minOf(MAX_HALO, scaled(haloBlue[cell], haloScale))
    }

    for (y in 0 until cellsHeight) {
      val upper = cellRows.first[y] * haloWidth
      val lower = cellRows.second[y] * haloWidth
      val downWeight = cellRows.weight[y]
      val row = (y + PAD) * stride + PAD

      var rowLit = 0
      for (x in 0 until cellsWidth) {
        val left = cellColumns.first[x]
        val right = cellColumns.second[x]
        val acrossWeight = cellColumns.weight[x]

        val topLeft = upper + left
        val topRight = upper + right
        val bottomLeft = lower + left
        val bottomRight = lower + right

        // The sum of inner glow and halo is capped at 255 per channel so that the packed result
        // stays rgb24.
        val red = minOf(255, scaled(this.red[row + x], innerScale) + bilinear(haloRed, topLeft, topRight, bottomLeft, bottomRight, acrossWeight, downWeight))
        val green = minOf(255, scaled(this.green[row + x], innerScale) + bilinear(haloGreen, topLeft, topRight, bottomLeft, bottomRight, acrossWeight, downWeight))
        val blue = minOf(255, scaled(this.blue[row + x], innerScale) + bilinear(haloBlue, topLeft, topRight, bottomLeft, bottomRight, acrossWeight, downWeight))

        val current = (red shl 16) or (green shl 8) or blue
        glow[y * cellsWidth + x] = current
        rowLit = rowLit or current
      }
      // This lets addToPixels skip frame rows whose two glow rows are both black.
      litRows[y] = rowLit != 0
    }
  }

  /** Adds the glow, upsampled to the frame, to every frame row next to a lit glow row. */
  private fun addToPixels(frame: CodeFlightFrame) {
    val pixels = frame.pixels
    val width = frame.width
    // The glow has changed since the last apply, so rows stretched then are stale.
    heldA = -1
    heldB = -1

    for (y in 0 until frameHeight) {
      val first = pixelRows.first[y]
      val second = pixelRows.second[y]
      if (!litRows[first] && !litRows[second]) {
        continue
      }

      // Passing the other row as keep stops the second stretch from evicting the first.
      val near = stretched(first, second)
      val away = stretched(second, first)
      val weight = pixelRows.weight[y]
      val base = y * width

      val line = pixelRow
      pixels.copyInto(line, 0, base, base + width)
      for (x in 0 until width) {
        line[x] = addSaturated(line[x], lerpRgb(near[x], away[x], weight))
      }
      line.copyInto(pixels, base, 0, width)
    }
  }

  /** Glow row [row] stretched to frame width, reusing the two held rows and never replacing the one holding [keep]. */
  private fun stretched(row: Int, keep: Int): IntArray {
    // Neighbouring frame rows share glow rows, so a row that is already stretched is returned
    // without work.
    if (heldA == row) return stretchedA
    if (heldB == row) return stretchedB
    return if (heldA != keep) {
      stretch(row, stretchedA)
      heldA = row
      stretchedA
    }
    else {
      stretch(row, stretchedB)
      heldB = row
      stretchedB
    }
  }

  /** Expands one glow row to four frame columns a cell, interpolating the glow between bins. */
  private fun stretch(row: Int, target: IntArray) {
    val source = row * cellsWidth
    val last = cellsWidth - 1

    for (x in 0..last) {
      // At the row ends, the missing neighbour is clamped to the end bin itself.
      val before = glow[source + maxOf(x - 1, 0)]
      val now = glow[source + x]
      val after = glow[source + minOf(x + 1, last)]
      val out = x shl CODE_FLIGHT_GLOW_SHIFT

      // The four pixel centers sit at 0.5, 1.5, 2.5 and 3.5 across a cell whose center is at 2.
      // The first pixel is 1.5 pixels, or 0.375 of a bin, before the center, so it is 160/256 of
      // the way from before to now.
      target[out] = lerpRgb(before, now, 160)
      target[out + 1] = lerpRgb(before, now, 224)
      target[out + 2] = lerpRgb(now, after, 32)
      target[out + 3] = lerpRgb(now, after, 96)
    }
  }
}
