/*
 * Lists the two serializable text truncation modes: DISABLED and ENDING.
 */
package com.intellij.figma.model.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaTextTruncation { DISABLED, ENDING }
