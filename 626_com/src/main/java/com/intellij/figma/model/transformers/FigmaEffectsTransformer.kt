/*
 * Turns a node's raw effect list into CSS property values. Visible shadows become box-shadow
 * entries, layer blurs a filter value and background blurs a backdrop-filter value, each null when
 * nothing applies. A TEXT node with shadows instead gets its drop shadows as text-shadow, without
 * spread. The private formatters share formatPx for lengths and formatRgbaColor for colors,
 * falling back to opaque black when an effect has no color.
 */
package com.intellij.figma.model.transformers

import com.intellij.figma.model.design.FigmaDesignEffects
import com.intellij.figma.model.raw.FigmaRawEffect
import com.intellij.figma.model.raw.FigmaRawNode
import com.intellij.figma.model.shared.FigmaEffectType
import com.intellij.figma.model.shared.FigmaNodeType
import kotlin.math.roundToInt

/** Collects visible DROP/INNER shadows into box-shadow, LAYER blur into filter, BACKGROUND blur into backdrop-filter. */
fun buildDesignEffects(node: FigmaRawNode): FigmaDesignEffects {
  // A node with no effect list gets a default-constructed result.
  val effects = node.effects ?: return FigmaDesignEffects()
  val visible = effects.filter { it.visible }

  val dropShadows = visible
    .filter { it.type == FigmaEffectType.DROP_SHADOW }
    .map { formatDropShadow(it) }
  val innerShadows = visible
    .filter { it.type == FigmaEffectType.INNER_SHADOW }
    .map { formatInnerShadow(it) }
  // Drop shadows always come before inset ones; an empty join gives "" and becomes null.
  val boxShadow = (dropShadows + innerShadows).joinToString(", ").ifEmpty { null }

  // Several blurs are space-joined, e.g. "blur(4px) blur(2px)".
  val layerBlur = visible.filter { it.type == FigmaEffectType.LAYER_BLUR }.joinToString(" ") { formatBlur(it) }.ifEmpty { null }
  val backdropBlur = visible.filter { it.type == FigmaEffectType.BACKGROUND_BLUR }.joinToString(" ") { formatBlur(it) }.ifEmpty { null }

  // Text with a shadow applies it as text-shadow rather than box-shadow.
  if (node.type == FigmaNodeType.TEXT && boxShadow != null) {
    // Inner shadows have no text-shadow form, so only drop shadows carry over, without spread.
    val textShadow = visible
      .filter { it.type == FigmaEffectType.DROP_SHADOW }
      .joinToString(", ") { formatTextShadow(it) }
      .ifEmpty { null }
    // Box-shadow is dropped here; textShadow is null when only inner shadows were present.
    return FigmaDesignEffects(null, layerBlur, backdropBlur, textShadow)
  }
  return FigmaDesignEffects(boxShadow, layerBlur, backdropBlur, null)
}

private fun formatDropShadow(effect: FigmaRawEffect): String {
  val offsetX = effect.offset?.x ?: 0.0
  val offsetY = effect.offset?.y ?: 0.0
  // Called with default opacity 1.0, so alpha is the color's own alpha rounded to two decimals.
  val color = effect.color?.let { formatRgbaColor(it) } ?: "rgba(0,0,0,1)"
  return "${formatPx(offsetX)} ${formatPx(offsetY)} ${formatPx(effect.radius)} ${formatPx(effect.spread ?: 0.0)} $color"
}

private fun formatInnerShadow(effect: FigmaRawEffect): String {
  val offsetX = effect.offset?.x ?: 0.0
  val offsetY = effect.offset?.y ?: 0.0
  val color = effect.color?.let { formatRgbaColor(it) } ?: "rgba(0,0,0,1)"
  return "inset ${formatPx(offsetX)} ${formatPx(offsetY)} ${formatPx(effect.radius)} ${formatPx(effect.spread ?: 0.0)} $color"
}

private fun formatPx(value: Double): String {
  val rounded = value.roundToInt()
  // Whole values print without decimals, e.g. 4.0 → "4px", while 2.5 stays "2.5px".
  return if (value == rounded.toDouble()) "${rounded}px" else "${value}px"
}

/**
 * Only the radius is used; offset, spread and color are ignored for blurs.
 */
private fun formatBlur(effect: FigmaRawEffect): String = "blur(${formatPx(effect.radius)})"

private fun formatTextShadow(effect: FigmaRawEffect): String {
  val offsetX = effect.offset?.x ?: 0.0
  val offsetY = effect.offset?.y ?: 0.0
  val color = effect.color?.let { formatRgbaColor(it) } ?: "rgba(0,0,0,1)"
  return "${formatPx(offsetX)} ${formatPx(offsetY)} ${formatPx(effect.radius)} $color"
}
