/*
 * Lists the three serializable stroke alignments: INSIDE, OUTSIDE and CENTER.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaStrokeAlign { INSIDE, OUTSIDE, CENTER }
