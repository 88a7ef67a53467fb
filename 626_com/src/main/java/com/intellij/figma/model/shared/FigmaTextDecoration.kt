/*
 * Lists the serializable text decorations: NONE, STRIKETHROUGH and UNDERLINE.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaTextDecoration { NONE, STRIKETHROUGH, UNDERLINE }
