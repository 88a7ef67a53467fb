/*
 * Pairs CSS gradient stop text with its geometry text as one value.
 */
package com.intellij.figma.model.transformers

data class GradientMapping(
    val stops: String,
    val cssGeometry: String,
)
