/*
 * A file's absolute path with its text or an error, both nullable.
 */
package com.intellij.air.frontend.genui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class GenUiFileText(
  val absolutePath: String,
  val text: String?,
  val error: String?,
)
