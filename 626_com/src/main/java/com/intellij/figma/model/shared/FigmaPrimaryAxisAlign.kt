package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/** Alignment of children along the primary axis of a container. */
@Serializable
enum class FigmaPrimaryAxisAlign { MIN, MAX, CENTER, SPACE_BETWEEN }
