package com.intellij.air.frontend.agents

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D

/**
 * Paired by index with GLOW_ALPHAS: alpha 1.0 at fraction 0 fades to 0.0 at fraction 1. Keep both
 * arrays the same length.
 */
@JvmField
internal val GLOW_FALLOFF: FloatArray = floatArrayOf(0.0f, 1.0f)

@JvmField
internal val GLOW_ALPHAS: DoubleArray = doubleArrayOf(1.0, 0.0)

private val PAGE_GLOWS: List<AirPageGlow> = listOf(AirPageGlow(Color(0xFE2875), 0.45, 0.5f, -0.5f, 1.0f, 1.0f))

/** Paints the AIR page-backdrop glows over the given area; does nothing for an empty area. */
fun paintAirPageBackdrop(g: Graphics, width: Int, height: Int) {
  if (width <= 0 || height <= 0) return
  // Glows paint on a copy, so their state changes never leak into the caller's Graphics. The
  // finally block disposes it.
  val g2 = g.create() as Graphics2D
  try {
    airPageGlows().forEach { glow -> glow.paint(g2, width, height) }
  }
  finally {
    g2.dispose()
  }
}

fun airPageGlows(): List<AirPageGlow> = PAGE_GLOWS
