/*
 * Serializable two-value enum telling project scope apart from global scope.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable

@Serializable
enum class FigmaMcpScope {
  Project,
  Global,
}
