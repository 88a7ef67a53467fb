/*
 * Wraps a path string that must not be blank, throwing at construction otherwise, and shows it
 * unchanged as display text.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class PathRef(val value: String) {
  init {
    require(value.isNotBlank()) { "Path reference must not be blank" }
  }

  val displayText: String
    get() = value
}
