/*
 * A render error with a code and message, optionally locating a path and message index.
 */
package com.intellij.air.frontend.genui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class GenUiSwingError(
  public val code: String,
  public val path: String?,
  public val message: String,
  public val messageIndex: Int?,
)
