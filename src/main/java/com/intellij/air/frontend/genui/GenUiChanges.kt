/*
 * A titled list of changed files, plus a count left out.
 */
package com.intellij.air.frontend.genui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class GenUiChanges(
  val title: String,
  val files: List<GenUiChangedFile>,
  val leftOut: Int,
)
