package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.math.*

internal class CodeFlightRasterizer(private val glyphs: CodeFlightGlyphs) {
  private val kindColors = CodeFlightFileKind.entries.map { CodeFlightKindColors(it) }

  /* Coverage-to-color ramps, one entry per 4-bit glyph shade; refilled per wall
     column and per roof row. */
  private val ramp = IntArray(16)
  private val headerRamp = IntArray(16)
  private val focusRamp = IntArray(16)
  private val roofRamp = IntArray(16)

  private var order = LongArray(256)

  private var width = 0
  private var height = 0

  private var focal = 0f
  private var centerX = 0f
  private var horizon = 0f
  private var eyeX = 0f
  private var eyeY = 0f
  private var eyeZ = 0f
  private var forwardX = 0f
  private var forwardZ = 0f
  private var rightX = 0f
  private var rightZ = 0f

  private var time = 0.0
  private var trafficShift = 0f
  private var pulseShift = 0f
  private var headlight = 0
  private var taillight = 0
  private var laneHalfWidth = 0f

  /**
   * Fills the frame with the night-city scene: depth-sorted buildings first,
   * then the horizon sky and the street grid. [time] drives the run-light,
   * traffic, and pulse animations (seconds).
   */
  fun render(frame: CodeFlightFrame, city: CodeFlightCity?, camera: CodeFlightCamera, focus: CodeFlightFocus?,
             time: Double = 0.0) {
    this.time = time
    // Scene-time offsets for the traffic and the grid pulses.
    trafficShift = (time * 22.0 % 14336.0).toFloat()
    // The pulse period is also 240, so the wrap is seamless.
    pulseShift = (time * 40.0 % 240.0).toFloat()

    width = frame.width
    height = frame.height
    // Chosen so a point at x = z * 0.767327 lands on the screen edge. For example, width 800 gives
    // focal ≈ 521.3.
    focal = width / 2f / 0.767327f
    centerX = width / 2f
    horizon = height / 2f + focal * kotlin.math.tan(camera.pitch)
    eyeX = camera.x
    eyeY = camera.y
    eyeZ = camera.z
    forwardX = kotlin.math.sin(camera.yaw)
    forwardZ = kotlin.math.cos(camera.yaw)
    // Right is forward turned a quarter turn, (cos, -sin), so the right and forward axes stay
    // orthonormal.
    rightX = forwardZ
    rightZ = -forwardX

    // Depth holds 1/distance, and 0 means nothing drawn. The ground and sky fill only pixels still
    // at 0, so they must come after the buildings.
    frame.depth.fill(0f)
    frame.glowRedBlue.fill(0)
    frame.glowGreen.fill(0)

    if (city != null) {
      val visible = sortVisible(city)
      for (i in 0 until visible) {
        // The low 32 bits of the packed key are the building index.
        val index = order[i].toInt()
        val building = city.buildings[index]
        drawBuilding(frame, building, index, focus?.takeIf { it.building === building })
      }
    }
    drawGroundAndSky(frame)
  }

  /**
   * Frustum-culls the city and returns the number of survivors sorted nearest
   * first (by the IEEE bits of the non-negative distance). Near-first lets the
   * depth test reject far walls by comparing 1/distance against the depth
   * buffer.
   */
  private fun sortVisible(city: CodeFlightCity): Int {
    var count = 0
    for ((index, b) in city.buildings.withIndex()) {
      val dx = b.centerX - eyeX
      val dz = b.centerZ - eyeZ
      val radius = b.size * 0.7072f // half-diagonal of the footprint square
      val zc = dx * forwardX + dz * forwardZ
      if (zc < -radius) continue
      val xc = dx * rightX + dz * rightZ
      // The side test uses the same ratio as focal, so x beyond z * 0.767327 is off screen; the
      // radius pads both sides so partly visible buildings survive.
      if (kotlin.math.abs(xc) - radius > (zc + radius) * 0.767327f) continue
      val distance = max(0f, kotlin.math.sqrt((dx * dx + dz * dz).toDouble()).toFloat() - radius)
      if (distance > 900f) continue
      // Grows by doubling and is kept between frames, so the steady state allocates nothing.
      if (count == order.size) order = order.copyOf(count * 2)
      // Key packs the distance bits in the high half and the index in the low half. A non-negative
      // float's raw bits order the same way as its value and stay below the sign bit, so a plain
      // long sort gives nearest first, with ties broken by index.
      order[count] = (distance.toRawBits().toLong() shl 32) or index.toLong()
      count++
    }
    order.sort(0, count)
    return count
  }

  private fun drawBuilding(frame: CodeFlightFrame, b: CodeFlightBuilding, index: Int, focus: CodeFlightFocus?) {
    val colors = kindColors[b.source.kind.ordinal]
    // A wall is drawn only when the eye is on its outer side. Corners are listed so that, from
    // outside, the face runs left to right on screen.
    if (eyeZ < b.minZ) drawWall(frame, b, index, colors, 0, b.minX, b.minZ, b.maxX, b.minZ, focus)
    if (eyeX > b.maxX) drawWall(frame, b, index, colors, 1, b.maxX, b.minZ, b.maxX, b.maxZ, focus)
    if (eyeZ > b.maxZ) drawWall(frame, b, index, colors, 2, b.maxX, b.maxZ, b.minX, b.maxZ, focus)
    if (eyeX < b.minX) drawWall(frame, b, index, colors, 3, b.minX, b.maxZ, b.minX, b.minZ, focus)
    if (eyeY > b.height) drawRoof(frame, b, colors)
  }

  /**
   * Fixed-point (x256) position of the run-light head on one building wall: a
   * scene-time function with a hashed pace and start phase, wrapping every 32.
   */
  private fun runHead(index: Int, wall: Int): Int {
    val h = scramble(index * 4 + wall)
    // 0..255 / 512 adds 0..0.498, so the pace is 0.75..1.248.
    val speed = 0.75 + (h and 0xff) / 512.0                 // 0.75 .. ~1.25
    // The top 16 hash bits give a start phase in 0..<32.
    val phase = (h ushr 16) / 65536.0 * 32
    val head = (time * 4.0 * speed + phase) % 32
    // Example: a head at 5.5 returns 1408.
    return (head * 256).toInt()
  }

  /**
   * Rasterizes one building face from world point ([ax], [az]) to ([bx], [bz]),
   * screen left to right, with U running from 0 to [CodeFlightBuilding.size].
   * The face is clipped at the near plane, and its true corners are drawn as
   * edge strokes.
   */
  private fun drawWall(
    frame: CodeFlightFrame, b: CodeFlightBuilding, index: Int, colors: CodeFlightKindColors, wall: Int,
    ax: Float, az: Float, bx: Float, bz: Float, focus: CodeFlightFocus?,
  ) {
    var sx0 = (ax - eyeX) * rightX + (az - eyeZ) * rightZ
    var z0 = (ax - eyeX) * forwardX + (az - eyeZ) * forwardZ
    var sx1 = (bx - eyeX) * rightX + (bz - eyeZ) * rightZ
    var z1 = (bx - eyeX) * forwardX + (bz - eyeZ) * forwardZ
    // Both ends are behind the near plane at 0.4, so nothing is visible.
    if (z0 < 0.4f && z1 < 0.4f) return

    var u0 = 0f
    var u1 = b.size
    var edge0 = true
    var edge1 = true
    if (z0 < 0.4f) {
      // The denominator is nonzero because here z1 >= 0.4 > z0. u advances by the same fraction t.
      val t = (0.4f - z0) / (z1 - z0)
      sx0 += t * (sx1 - sx0)
      u0 = t * b.size
      z0 = 0.4f
      edge0 = false // the face truly continues to the left of this cut
    } else if (z1 < 0.4f) {
      val t = (0.4f - z1) / (z0 - z1)
      sx1 += t * (sx0 - sx1)
      // Here t is measured from the b end, so U shrinks from size by t * size.
      u1 = b.size * (1f - t)
      z1 = 0.4f
      edge1 = false
    }

    val screenLeft = centerX + focal * sx0 / z0
    val screenRight = centerX + focal * sx1 / z1
    // Faces seen edge-on, or from behind after projection, have no width.
    if (screenRight - screenLeft < 0.01f) return
    // A column is covered when its center sx + 0.5 is past the edge. For example, screenLeft 3.2
    // gives ceil(2.7) = 3.
    val sl = max(0, ceil(screenLeft - 0.5f).toInt())
    val sr = min(width, ceil(screenRight - 0.5f).toInt())
    if (sl >= sr) return

    // 1/z and u/z are linear in screen x, which gives perspective-correct U across the span.
    val qs = 1f / z0
    val qe = 1f / z1
    val uOverZStart = u0 * qs
    val uOverZEnd = u1 * qe
    val invSpan = 1f / (screenRight - screenLeft)
    // Only true face corners (not near-plane cuts) that are on screen get the
    // edge stroke column.
    val edgeColumnA = if (edge0 && screenLeft >= 0f) sl else -1
    val edgeColumnB = if (edge1 && screenRight <= width) sr - 1 else -1
    val focusRow = focusedRow(focus, wall)
    val head = runHead(index, wall)

    for (sx in sl until sr) {
      val t = (sx + 0.5f - screenLeft) * invSpan
      val inverseDistance = qs + t * (qe - qs)
      // Sampling at pixel centers can step slightly past the ends.
      val uInset = ((uOverZStart + t * (uOverZEnd - uOverZStart)) / inverseDistance).coerceIn(0f, b.size)
      drawWallColumn(frame, b, colors, wall, sx, inverseDistance, uInset, edgeColumnA == sx || edgeColumnB == sx,
                     focusRow, head)
    }
  }

  private fun drawWallColumn(frame: CodeFlightFrame, b: CodeFlightBuilding, colors: CodeFlightKindColors, wall: Int,
                             sx: Int, inverseDistance: Float, uInset: Float, edgeColumn: Boolean, focusRow: Int, runHead: Int) {
    val topY = horizon - focal * (b.height - eyeY) * inverseDistance
    val bottomY = horizon + focal * eyeY * inverseDistance
    val py0 = max(0, ceil(topY - 0.5f).toInt())
    val py1 = min(height, ceil(bottomY - 0.5f).toInt())
    if (py0 >= py1) return

    val distance = 1f / inverseDistance
    val fog = fogAt(distance)
    val intensity = 1f - fog
    // Text columns start 1 unit in and are 0.5 units wide. For example, uInset 3.25 gives 4.5,
    // which is column 4. The first gutter columns hold line numbers.
    val columnExact = (uInset - 1f) / 0.5f
    val column = if (columnExact >= 0f && columnExact < b.gutter + b.columns) columnExact.toInt() else -1
    val isGutter = column >= 0 && column < b.gutter

    // Every per-column constant is folded up front; the row loop below is pure
    // interpolation plus glyph lookups.
    val edgeColor = mixRgb(colors.edge, 0x2C1C56, fog)
    val edgeGlow = mixRgb(0, colors.edge, intensity)
    val textGlow = if (isGutter) 0 else mixRgb(0, colors.text, intensity * 0.12f)
    val headerGlow = mixRgb(0, colors.header, intensity * 0.5f)
    val headRowGlow = mixRgb(0, colors.header, intensity * 0.6f)
    val focusRowGlow = if (focusRow >= 0) mixRgb(0, colors.focus, intensity * 0.3f) else 0
    val backgroundColor = mixRgb(colors.wall, 0x2C1C56, fog)

    // The top pixel of a wall whose roof line is on screen gets the edge stroke.
    val edgeRow = py0.takeIf { topY >= -0.5f } ?: -1

    // Glyph level by screen pixels per text row. Below 1.5 px the letterforms
    // are gone; a flat text-colored band is drawn instead.
    val rowSpan = focal * inverseDistance
    val useBand = rowSpan < 1.5f
    val level = if (useBand) 0 else glyphLevel(rowSpan)
    // Each level halves the cell: level 0 is 16x32, level 1 is 8x16.
    val cellWidth = 16 shr level
    val cellHeight = 32 shr level
    val cellPixels = cellWidth * cellHeight
    val atlas = glyphs.levels[level]
    val glyphU = if (column >= 0) min(cellWidth - 1, ((columnExact - column) * cellWidth).toInt()) else 0
    val bandTextPlain = if (useBand) mixRgb(if (isGutter) colors.farLineNumber else colors.far, 0x2C1C56, fog) else 0
    val bandTextRun = if (useBand) mixRgb(colors.text, 0x2C1C56, fog) else 0
    val bandGlow = if (useBand && !isGutter) mixRgb(0, colors.text, intensity * 0.05f) else 0
    val focusBand = if (focusRow >= 0) mixRgb(colors.focus, 0x2C1C56, fog) else backgroundColor
    if (column >= 0 && !useBand) {
      fillRamp(ramp, backgroundColor, mixRgb(if (isGutter) colors.lineNumber else colors.text, 0x2C1C56, fog))
      fillRamp(headerRamp, backgroundColor, mixRgb(colors.header, 0x2C1C56, fog))
      if (focusRow >= 0) fillRamp(focusRamp, focusBand, mixRgb(colors.header, 0x2C1C56, fog))
    }

    val pixels = frame.pixels
    val depth = frame.depth
    val width = frame.width
    // World height per screen pixel at this distance. row counts text rows down from the roof, one
    // per world unit, sampled at the center of pixel py0.
    val perRowV = distance / focal
    var row = b.height - (eyeY + (horizon - (py0 + 0.5f)) * perRowV)

    var pixel = py0 * width + sx
    // Sentinel that forces the row state to be built on the first drawn pixel. After that it is
    // rebuilt only when the text row changes.
    var lastSourceRow = Int.MIN_VALUE
    var column0 = -1
    var activeRamp = ramp
    var activeBackground = backgroundColor
    var activeColumnGlow = textGlow
    var activeBackgroundGlow = 0
    var farColor = bandTextPlain
    var farGlow = bandGlow
    val glowStride = frame.glowWidth
    val glowColumn = sx shr 2

    for (py in py0 until py1) {
      // A larger 1/distance is nearer, so this keeps the nearest surface.
      if (inverseDistance > depth[pixel]) {
        depth[pixel] = inverseDistance
        var glow = 0
        if (edgeColumn || py == edgeRow) {
          // Face corners and the roof line are drawn as solid strokes.
          pixels[pixel] = edgeColor
          glow = edgeGlow
        } else {
          val sourceRow = row.toInt()
          if (sourceRow != lastSourceRow) {
            lastSourceRow = sourceRow
            // A negative glyph means no letterform and draws as background. Otherwise the value is
            // the cell's offset into the atlas.
            val glyphBase = if (column < 0) -1 else CodeFlightGlyphs.glyphOf(b.charAt(wall, sourceRow, column)).let { if (it < 0) -1 else it * cellPixels }
            column0 = glyphBase
            val isFocusRow = sourceRow == focusRow
            // Row 0 is the header; the focused row wins over the run light.
            val isHeader = sourceRow == 0
            val runLight = codeFlightRunLight(runHead, sourceRow - 2)
            // A run light of exactly 256 switches the row to the header ramp; smaller values only
            // add glow.
            activeRamp = if (isFocusRow) focusRamp else if (isHeader || runLight == 256) headerRamp else ramp
            activeBackground = if (isFocusRow) focusBand else backgroundColor
            activeColumnGlow = if (isFocusRow || isHeader) headerGlow else textGlow
            activeBackgroundGlow = if (isFocusRow) focusRowGlow else 0
            farColor = bandTextPlain
            farGlow = bandGlow
            if (runLight > 0) {
              val runColor = lerpRgb(0, headRowGlow, runLight)
              // The focused row keeps its own glow and gets no run-light glow.
              if (!isFocusRow) activeColumnGlow = addSaturated(activeColumnGlow, runColor)
              farColor = bandTextRun
              farGlow = addSaturated(farGlow, runColor)
            }
          }
          if (column0 < 0) {
            pixels[pixel] = activeBackground
            glow = activeBackgroundGlow
          } else if (useBand) {
            pixels[pixel] = farColor
            glow = farGlow
          } else {
            val glyphV = min(cellHeight - 1, ((row - sourceRow) * cellHeight).toInt())
            val alpha = atlas[column0 + glyphV * cellWidth + glyphU].toInt() and 0xFF
            // The top 4 bits of the coverage pick one of the 16 ramp entries.
            val shade = alpha ushr 4
            pixels[pixel] = activeRamp[shade]
            if (shade >= 8) glow = activeColumnGlow // half-coverage silhouette still glows
          }
        }
        if (glow != 0) {
          // The glow grid is a quarter resolution: one cell per 4x4 pixels.
          frame.emit((py shr 2) * glowStride + glowColumn, glow)
        }
      }
      // Advances even for depth-rejected pixels, so row stays tied to py.
      row += perRowV
      pixel += width
    }
  }

  /**
   * Rasterizes the flat roof, visible only from above, with a muted border
   * stroke and the file name written across its center. Every pixel is depth
   * tested against 1/distance.
   */
  private fun drawRoof(frame: CodeFlightFrame, b: CodeFlightBuilding, colors: CodeFlightKindColors) {
    // Positive, because the roof is drawn only when the eye is above it.
    val slabTop = eyeY - b.height
    var minZ = Float.MAX_VALUE
    var maxZ = -Float.MAX_VALUE
    for (corner in 0 until 4) {
      val x = if ((corner and 1) == 0) b.minX else b.maxX
      val z = if (corner < 2) b.minZ else b.maxZ
      // Forward depth of each corner. The range bounds the rows the roof can cover.
      val forward = (x - eyeX) * forwardX + (z - eyeZ) * forwardZ
      if (forward < minZ) minZ = forward
      if (forward > maxZ) maxZ = forward
    }
    if (maxZ < 0.4f) return

    val topY = horizon + focal * slabTop / maxZ
    // If the nearest corner is inside the near plane, the roof may run to the bottom of the
    // screen.
    val bottomY = if (minZ > 0.4f) horizon + focal * slabTop / minZ else height.toFloat()
    // A roof below the eye lies entirely under the horizon.
    val py0 = max(max(0, ceil(horizon).toInt()), ceil(topY - 0.5f).toInt())
    val py1 = min(height, ceil(bottomY - 0.5f).toInt())

    val name = b.source.name
    // The name (up to 32 letters) is centered and shrinks to fit the roof width.
    val cells = min(name.size, 32)
    // The name spans at most 86% of the roof, and each cell is at most 0.2 of its size. For
    // example, size 20 with 10 letters gives 1.72; with 3 letters it gives 4. An empty name gives
    // 0, and letters stay off.
    val cellWorld = if (cells == 0) 0f else min(b.size * 0.86f / cells, b.size * 0.2f)
    val nameStartX = b.minX + (b.size - cellWorld * cells) / 2f
    // Cells are twice as deep as wide, matching the 16x32 glyph cell, and are centered on the
    // roof.
    val nameStartZ = b.centerZ - cellWorld
    val nameEndZ = b.centerZ + cellWorld

    for (py in py0 until py1) {
      val dy = py + 0.5f - horizon
      if (dy <= 0f) continue
      // The forward depth at which this pixel row meets the roof plane. A pixel s columns right of
      // center lies s * distance / focal further along the right axis.
      val distance = focal * slabTop / dy
      if (distance > 900f) continue

      val wx = eyeX + distance * forwardX
      val wz = eyeZ + distance * forwardZ
      val sxCoefficient = distance * rightX / focal
      val szCoefficient = distance * rightZ / focal

      var s0 = Float.NEGATIVE_INFINITY
      var s1 = Float.POSITIVE_INFINITY
      // A near-zero coefficient means the coordinate is constant across the row, so the row is
      // either fully inside or skipped.
      if (kotlin.math.abs(sxCoefficient) < 1e-7f) {
        if (wx < b.minX || wx > b.maxX) continue
      } else {
        // Pixel offsets where the row crosses the two X sides. They are intersected below with the
        // Z interval.
        val a = (b.minX - wx) / sxCoefficient
        val c = (b.maxX - wx) / sxCoefficient
        s0 = max(s0, min(a, c))
        s1 = min(s1, max(a, c))
      }
      if (kotlin.math.abs(szCoefficient) < 1e-7f) {
        if (wz < b.minZ || wz > b.maxZ) continue
      } else {
        val a = (b.minZ - wz) / szCoefficient
        val c = (b.maxZ - wz) / szCoefficient
        s0 = max(s0, min(a, c))
        s1 = min(s1, max(a, c))
      }
      if (s0 >= s1) continue
      val px0 = max(0, ceil(centerX + s0 - 0.5f).toInt())
      val px1 = min(width, ceil(centerX + s1 - 0.5f).toInt())
      if (px0 >= px1) continue

      val inverseDistance = 1f / distance
      val fog = fogAt(distance)
      val roofColor = mixRgb(colors.roof, 0x2C1C56, fog)
      val roofEdgeColor = mixRgb(colors.edge, 0x2C1C56, fog)
      val roofEdgeGlow = mixRgb(0, colors.edge, 1f - fog)
      val roofNameGlow = mixRgb(0, colors.header, (1f - fog) * 0.5f)

      val width = frame.width
      val cellPixelWidth = cellWorld * focal * inverseDistance
      val letters = cells > 0 && cellPixelWidth >= 1f
      // The cell is twice as tall as wide, so the level is chosen from its long side, like the
      // wall's pixels per text row.
      val level = if (letters) glyphLevel(cellPixelWidth * 2f) else 0
      val cellW = 16 shr level
      val cellH = 32 shr level
      val atlas = glyphs.levels[level]
      if (letters) fillRamp(roofRamp, roofColor, mixRgb(colors.header, 0x2C1C56, fog))

      val glowRow = (py shr 2) * frame.glowWidth
      var pixel = py * width + px0
      for (px in px0 until px1) {
        if (inverseDistance > frame.depth[pixel]) {
          frame.depth[pixel] = inverseDistance
          var glow = 0
          val onBorder = (px == px0 && centerX + s0 >= 0f) || (px == px1 - 1 && centerX + s1 <= width)
          val shade = if (onBorder) {
            glow = roofEdgeGlow
            roofEdgeColor
          } else if (!letters) {
            roofColor
          } else {
            val offset = px + 0.5f - centerX
            val worldX = wx + sxCoefficient * offset
            val worldZ = wz + szCoefficient * offset
            val u = (worldX - nameStartX) / cellWorld
            val column = u.toInt()
            val inGlyph = worldZ >= nameStartZ && worldZ < nameEndZ && u >= 0f && column < cells
            val glyph = if (inGlyph) CodeFlightGlyphs.glyphOf(name[column]) else -1
            if (glyph < 0) roofColor else {
              val cu = min(cellW - 1, ((u - column) * cellW).toInt())
              // cv counts from nameEndZ, so glyph tops face larger Z.
              val cv = min(cellH - 1, ((nameEndZ - worldZ) / (2f * cellWorld) * cellH).toInt())
              val coverage = atlas[glyph * cellW * cellH + cv * cellW + cu].toInt() and 0xFF
              if (coverage ushr 4 >= 8) glow = roofNameGlow // half-coverage silhouette
              roofRamp[coverage ushr 4]
            }
          }
          frame.pixels[pixel] = shade
          if (glow != 0) {
            frame.emit(glowRow + (px shr 2), glow)
          }
        }
        pixel++
      }
    }
  }

  /**
   * Fills every pixel no building covered: the sky above the horizon, and below
   * it the ground plane with avenues, the street grid, grid pulses and traffic
   * lights, all fading into the fog.
   */
  private fun drawGroundAndSky(frame: CodeFlightFrame) {
    val pixels = frame.pixels
    val depth = frame.depth
    for (py in 0 until height) {
      val dy = py + 0.5f - horizon
      var pixel = py * width
      // Rows up to half a pixel below the horizon are sky. The sky darkens as the square root of
      // the height above the horizon, reaching the top color at half the screen height.
      if (dy <= 0.5f) {
        val sky = mixRgb(0x2C1C56, 0x030309, kotlin.math.sqrt((-dy / (height * 0.5f)).coerceIn(0f, 1f)))
        for (px in 0 until width) {
          if (depth[pixel] == 0f) pixels[pixel] = sky
          pixel++
        }
        continue
      }
      // Forward depth of the ground plane (y = 0) seen through this row.
      val distance = focal * eyeY / dy
      val fog = fogAt(distance)
      val groundColor = mixRgb(0x05060D, 0x2C1C56, fog)
      val avenueColor = mixRgb(0x0B0E20, 0x2C1C56, fog)
      // Grid lines fade out as a pixel covers more ground, and with the fog.
      val perPixel = distance / focal
      // Lines vanish once a pixel spans about 3.33 world units.
      val lineStrength = (1f - fog) * (1f - perPixel * 6f / 20f).coerceIn(0f, 1f)
      val groundLine = mixRgb(groundColor, 0x1A5C8A, lineStrength)
      val avenueLine = mixRgb(avenueColor, 0x1A5C8A, lineStrength)
      val lineGlow = mixRgb(0, 0x1A5C8A, lineStrength * 0.6f)
      val pulseColor = mixRgb(0, 0x4FC8FF, lineStrength)

      // Traffic fades out once a pixel spans 4 world units.
      val trafficStrength = (1f - fog) * (1f - perPixel / 4f).coerceIn(0f, 1f)
      // Stored per row in fields so carLight can read them without extra parameters.
      headlight = mixRgb(0, 0x9AF8FF, trafficStrength)
      taillight = mixRgb(0, 0xFF4DA6, trafficStrength)
      // At least 0.9 units, and never under about 1.1 pixels wide, so far lanes don't flicker out.
      laneHalfWidth = max(0.9f, perPixel * 0.55f)

      val glowRow = (py shr 2) * frame.glowWidth
      val halfThreshold = (max(0.06f, perPixel * 0.55f)) / 20f
      val stepX = perPixel * rightX
      val stepZ = perPixel * rightZ
      // World point under the center of pixel 0. It is stepped per pixel, covered or not.
      var worldX = eyeX + distance * forwardX + (0.5f - centerX) * stepX
      var worldZ = eyeZ + distance * forwardZ + (0.5f - centerX) * stepZ

      for (px in 0 until width) {
        if (depth[pixel] == 0f) {
          val avenueX = avenueSide(worldX)
          val avenueZ = avenueSide(worldZ)
          val onAvenue = avenueX >= 0f || avenueZ >= 0f
          var color = if (onAvenue) avenueColor else groundColor
          var glow = 0
          if (lineStrength > 0f) {
            val lineIndexX = gridLine(worldX, halfThreshold)
            val lineIndexZ = gridLine(worldZ, halfThreshold)
            if (lineIndexX != Int.MIN_VALUE || lineIndexZ != Int.MIN_VALUE) {
              color = if (onAvenue) avenueLine else groundLine
              glow = lineGlow
              // Sparse pulses: per-line participation (1/4) and direction are
              // hashed.
              val pulse = max(
                pulseLevel(lineIndexX, 0, worldZ),
                pulseLevel(lineIndexZ, 1, worldX),
              )
              if (pulse > 0) {
                val pulseTint = lerpRgb(0, pulseColor, pulse)
                color = addSaturated(color, pulseTint)
                glow = addSaturated(glow, pulseTint)
              }
            }
          }
          // Traffic: at most one car per 14-unit slot per lane, shifted along
          // the lane by trafficShift.
          if (onAvenue && trafficStrength > 0f) {
            var car = carLight(avenueX, worldX, worldZ, 0)
            // A car on the X-axis avenue wins where two avenues cross.
            if (car == 0) car = carLight(avenueZ, worldZ, worldX, 1)
            if (car != 0) {
              color = addSaturated(color, car)
              glow = addSaturated(glow, car)
            }
          }
          pixels[pixel] = color
          if (glow != 0) frame.emit(glowRow + (px shr 2), glow)
        }
        worldX += stepX
        worldZ += stepZ
        pixel++
      }
    }
  }

  /**
   * Brightness (0..255) of the pulse on a grid line at [along]: a quarter of
   * the lines carry a pulse, running in a hashed direction with a 240-unit
   * period; 0 outside the pulse.
   */
  private fun pulseLevel(lineIndex: Int, axis: Int, along: Float): Int {
    if (lineIndex == Int.MIN_VALUE) return 0
    val h = scramble(lineIndex * 2 + axis)
    if ((h and 3) != 0) return 0 // 1/4 participation
    val direction = if ((h and 4) == 0) 1f else -1f
    // (h ushr 16) * 240 / 65536 gives a per-line phase of 0..<240.
    val s = direction * along - pulseShift + (h ushr 16) * 0.0036621094f
    // Floor-based wrap, so negative s also lands in 0..<240.
    val wrapped = s - kotlin.math.floor(s / 240f) * 240f
    // Lit for the first 16 units. For example, 15.9 gives 254.
    return if (wrapped < 16f) (wrapped * 16f).toInt() else 0
  }

  /**
   * Headlight or taillight color at a street-plane point, from cars moving
   * along the avenue in the given axis (0 = world X direction, 1 = world Z
   * direction). [side] is the offset across the avenue (negative off it),
   * [side2] picks the avenue and [along] is the coordinate along travel.
   */
  private fun carLight(side: Float, side2: Float, along: Float, axis: Int): Int {
    if (side < 0f) return 0
    val head = when {
      kotlin.math.abs(side - 10f) < laneHalfWidth -> true
      kotlin.math.abs(side - 30f) < laneHalfWidth -> false
      else -> return 0
    }
    // Taillight lanes run the opposite way.
    val coordinate = (if (head) along else -along) - trafficShift
    val scaled = coordinate * (1f / 14f) // one slot per 14 world units
    val slot = kotlin.math.floor(scaled)
    // ×2.8 leaves a car lit for 1/2.8 ≈ 0.357 of the slot, about 5 of 14 units.
    val withinSlot = (scaled - slot) * 2.8f // lit car occupies the first ~35%
    if (withinSlot >= 1f) return 0

    // Avenues repeat every 280 units. The index keeps lanes on different avenues independent.
    val avenueIndex = kotlin.math.floor(side2 / 280f).toInt()
    // A unique id per avenue, axis and direction.
    val trafficLane = (avenueIndex * 2 + axis) * 2 + if (head) 0 else 1
    // Not every slot is occupied: a stable hash per lane slot leaves about
    // half of them empty.
    val occupied = scramble(trafficLane * 1024 + (slot.toInt() and 0x3ff))
    if ((occupied and 1) == 0) return 0

    // Brightness runs from 128 at the back of a car to near 255 at its front.
    val intensity = ((1f + withinSlot) * 128).toInt()
    return lerpRgb(0, if (head) headlight else taillight, intensity)
  }
}
