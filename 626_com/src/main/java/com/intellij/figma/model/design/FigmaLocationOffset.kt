/*
 * Serializable, immutable offset holding x and y as doubles.
 */
package com.intellij.figma.model.design

import kotlinx.serialization.Serializable

@Serializable
data class FigmaLocationOffset(val x: Double, val y: Double)
