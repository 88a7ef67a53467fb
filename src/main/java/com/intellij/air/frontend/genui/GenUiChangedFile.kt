package com.intellij.air.frontend.genui

import org.jetbrains.annotations.ApiStatus

/** One file's side of a change. */
@ApiStatus.Internal
public data class GenUiChangedFile(
  val path: String,
  val absolutePath: String,
  val before: String,
  val after: String,
  val added: Int,
  val removed: Int,
  val status: String,
)
