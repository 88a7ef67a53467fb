/*
 * Looks up the localized label for each markup tool, color preset, text size and text style in
 * AirPromptComposerBundle, using one fixed resource key per enum constant. Each function is a
 * `when` used as an expression. Kotlin therefore requires it to cover every case, so a new
 * constant cannot compile without a branch. Each key must also exist in the bundle resources.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle

/**
 * Локализованные названия инструментов и параметров разметки из ресурсов.
 */

internal fun imageMarkupToolText(tool: ImageMarkupTool): String = when (tool) {
  // Tool keys follow the pattern image.markup.tool.<name>, in lowercase.
  ImageMarkupTool.PEN -> AirPromptComposerBundle.message("image.markup.tool.pen")
  ImageMarkupTool.ARROW -> AirPromptComposerBundle.message("image.markup.tool.arrow")
  ImageMarkupTool.BOX -> AirPromptComposerBundle.message("image.markup.tool.box")
  ImageMarkupTool.TEXT -> AirPromptComposerBundle.message("image.markup.tool.text")
  ImageMarkupTool.BLUR -> AirPromptComposerBundle.message("image.markup.tool.blur")
  ImageMarkupTool.CROP -> AirPromptComposerBundle.message("image.markup.tool.crop")
}

/**
 * The parameter type is Preset, so only preset colors can get a label here.
 */
internal fun imageMarkupColorText(color: ImageMarkupColor.Preset): String = when (color) {
  ImageMarkupColor.Preset.RED -> AirPromptComposerBundle.message("image.markup.color.red")
  ImageMarkupColor.Preset.YELLOW -> AirPromptComposerBundle.message("image.markup.color.yellow")
  ImageMarkupColor.Preset.GREEN -> AirPromptComposerBundle.message("image.markup.color.green")
  ImageMarkupColor.Preset.BLUE -> AirPromptComposerBundle.message("image.markup.color.blue")
  ImageMarkupColor.Preset.BLACK -> AirPromptComposerBundle.message("image.markup.color.black")
  ImageMarkupColor.Preset.WHITE -> AirPromptComposerBundle.message("image.markup.color.white")
}

/**
 * Size keys use the image.markup.text.size prefix. Adding a size needs both a new branch and a
 * matching resource entry.
 */
internal fun imageMarkupTextSizeText(size: ImageMarkupTextSize): String = when (size) {
  ImageMarkupTextSize.SMALL -> AirPromptComposerBundle.message("image.markup.text.size.small")
  ImageMarkupTextSize.MEDIUM -> AirPromptComposerBundle.message("image.markup.text.size.medium")
  ImageMarkupTextSize.LARGE -> AirPromptComposerBundle.message("image.markup.text.size.large")
}

internal fun imageMarkupTextStyleText(style: ImageMarkupTextStyle): String = when (style) {
  ImageMarkupTextStyle.OUTLINE -> AirPromptComposerBundle.message("image.markup.text.style.outline")
  ImageMarkupTextStyle.PLAIN -> AirPromptComposerBundle.message("image.markup.text.style.plain")
  ImageMarkupTextStyle.SOLID -> AirPromptComposerBundle.message("image.markup.text.style.solid")
  // The key for SEMI_TRANSPARENT splits the name with a dot (semi.transparent), not an underscore.
  ImageMarkupTextStyle.SEMI_TRANSPARENT -> AirPromptComposerBundle.message("image.markup.text.style.semi.transparent")
}
