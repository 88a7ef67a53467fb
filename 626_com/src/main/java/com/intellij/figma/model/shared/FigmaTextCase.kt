package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

/** Text-case transform applied to text. */
@Serializable
enum class FigmaTextCase { ORIGINAL, UPPER, LOWER, TITLE, SMALL_CAPS, SMALL_CAPS_FORCED }
