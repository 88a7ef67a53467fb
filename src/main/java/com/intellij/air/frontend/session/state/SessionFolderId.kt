/*
 * Wraps a folder id string and throws IllegalArgumentException at construction if the value is
 * blank.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionFolderId(val value: String) {
  init {
    require(value.isNotBlank()) { "Session folder id must not be blank" }
  }
}
