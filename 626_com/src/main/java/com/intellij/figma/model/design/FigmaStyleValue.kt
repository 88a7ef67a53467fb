package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

/**
 * Value of a style, implemented by the effects, layout, stroke, text style, token and fill style values.
 */
@Serializable
sealed interface FigmaStyleValue { }
