/*
 * Picks a Swing icon for a Figma node and can recolor an icon into a purple component palette.
 * getIconForNodeType first checks whether a shape primitive carries an image fill, and otherwise
 * maps the node type alone, asking the auto-layout settings only for frames. toComponentIcon runs
 * an icon through a fixed color patcher and wraps the result.
 */
package com.intellij.figma.frontend.icons

import com.intellij.figma.model.lightweight.FigmaLightweightFill
import com.intellij.figma.model.shared.FigmaCounterAxisAlign
import com.intellij.figma.model.shared.FigmaLayout
import com.intellij.figma.model.shared.FigmaLayoutMode
import com.intellij.figma.model.shared.FigmaLayoutWrap
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaPaintType
import com.intellij.ui.svg.SvgAttributePatcher
import com.intellij.ui.svg.colorPatchedIcon
import com.intellij.ui.svg.newSvgPatcher
import com.intellij.util.SVGLoader
import javax.swing.Icon

private val GRAY_TO_PURPLE = mapOf(
  "#ebecf0" to "#FAF5FF",
  "#6c707e" to "#834DF0",
  "#43454a" to "#2F2936",
  "#ced0d6" to "#A571E6",
)

/**
 * Every path gets the same patcher, built once from GRAY_TO_PURPLE, so all icon elements are
 * recolored the same way.
 */
private val PURPLE_PALETTE_PATCHER = object : SVGLoader.SvgElementColorPatcherProvider {
  // The digest comes from a constant string's hash, so it is the same on every call.
  private val digest = longArrayOf("com.intellij.figma.frontend.ui.purple-component".hashCode().toLong())
  private val patcher: SvgAttributePatcher = newSvgPatcher(GRAY_TO_PURPLE) { null }

  override fun digest(): LongArray = digest

  override fun attributeForPath(path: String): SvgAttributePatcher = patcher
}

/**
 * Образный маппинг типа ноды Figma на различную иконку.
 */
fun getIconForNodeType(
  type: FigmaNodeType,
  layout: FigmaLayout? = null,
  fills: List<FigmaLightweightFill>? = null,
): Icon = when {
  // An image fill takes priority over the shape icon. For example, a RECTANGLE with one IMAGE fill
  // gives Image, while a TEXT node with an image fill still gives Text.
  isShapePrimitive(type) && hasImageFill(fills) -> FigmaCoreIcons.Image
  else -> iconForNodeTypeOnly(type, layout)
}

/**
 * CONNECTOR and LINE are left out, so an image fill never changes their icons.
 */
private fun isShapePrimitive(type: FigmaNodeType): Boolean = when (type) {
  FigmaNodeType.RECTANGLE,
  FigmaNodeType.ELLIPSE,
  FigmaNodeType.POLYGON,
  FigmaNodeType.REGULAR_POLYGON,
  FigmaNodeType.STAR,
  FigmaNodeType.VECTOR,
    -> true

  else -> false
}

/**
 * Null or empty fills give false.
 */
private fun hasImageFill(fills: List<FigmaLightweightFill>?): Boolean =
  fills?.any { it.type == FigmaPaintType.IMAGE } == true

private fun iconForNodeTypeOnly(type: FigmaNodeType, layout: FigmaLayout?): Icon = when (type) {
  FigmaNodeType.RECTANGLE -> FigmaCoreIcons.Rectangle
  FigmaNodeType.ELLIPSE -> FigmaCoreIcons.Ellipse
  FigmaNodeType.POLYGON, FigmaNodeType.REGULAR_POLYGON -> FigmaCoreIcons.Polygon
  FigmaNodeType.STAR -> FigmaCoreIcons.Star
  FigmaNodeType.VECTOR, FigmaNodeType.CONNECTOR -> FigmaCoreIcons.Vector
  FigmaNodeType.COMPONENT, FigmaNodeType.COMPONENT_SET -> FigmaCoreIcons.Component
  FigmaNodeType.INSTANCE -> FigmaCoreIcons.Instance
  FigmaNodeType.SLOT -> FigmaCoreIcons.Slot
  FigmaNodeType.SECTION -> FigmaCoreIcons.Section
  // A null layout gives Frame. A present layout can also end at Frame, through NONE or GRID.
  FigmaNodeType.FRAME -> layout?.let(::autoLayoutIcon) ?: FigmaCoreIcons.Frame
  FigmaNodeType.GROUP, FigmaNodeType.BOOLEAN_OPERATION -> FigmaCoreIcons.Group
  FigmaNodeType.TEXT -> FigmaCoreIcons.Text
  FigmaNodeType.LINE -> FigmaCoreIcons.Line
  FigmaNodeType.IMAGE_SVG, FigmaNodeType.MEDIA -> FigmaCoreIcons.Image
  else -> FigmaCoreIcons.Frame
}

private fun autoLayoutIcon(layout: FigmaLayout): Icon {
  // Wrap is checked before mode, so any wrapped layout gives Row whatever its mode or alignment.
  if (layout.wrap == FigmaLayoutWrap.WRAP) return FigmaCoreIcons.Row
  return when (layout.mode) {
    // MIN maps to top, MAX to bottom, and any other alignment to center.
    FigmaLayoutMode.HORIZONTAL -> when (layout.counterAxisAlignItems) {
      FigmaCounterAxisAlign.MIN -> FigmaCoreIcons.AutoLayoutHorizontalTop
      FigmaCounterAxisAlign.MAX -> FigmaCoreIcons.AutoLayoutHorizontalBottom
      else -> FigmaCoreIcons.AutoLayoutHorizontalCenter
    }
    FigmaLayoutMode.VERTICAL -> when (layout.counterAxisAlignItems) {
      FigmaCounterAxisAlign.MIN -> FigmaCoreIcons.AutoLayoutVerticalLeft
      FigmaCounterAxisAlign.MAX -> FigmaCoreIcons.AutoLayoutVerticalRight
      else -> FigmaCoreIcons.AutoLayoutVerticalCenter
    }
    // This `when` has no else, so adding a layout mode fails to compile until it is mapped here.
    FigmaLayoutMode.NONE, FigmaLayoutMode.GRID -> FigmaCoreIcons.Frame
  }
}

/**
 * Recolors the gray palette of the icon to the purple component palette.
 */
fun toComponentIcon(icon: Icon): Icon = colorPatchedIcon(icon, PURPLE_PALETTE_PATCHER).avoidPatching()

/**
 * Do not patch icon colors second time
 */
private fun Icon.avoidPatching(): Icon {
  // Delegating every Icon method to the patched icon produces a wrapper of another type. The
  // caller then gets this wrapper rather than the object that colorPatchedIcon returned.
  return object : Icon by this {
  }
}
