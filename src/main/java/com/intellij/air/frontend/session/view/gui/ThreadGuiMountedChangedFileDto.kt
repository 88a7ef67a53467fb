/*
 * Pairs a changed file's path with the name shown for it.
 */
package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadGuiMountedChangedFileDto(
  val filePath: String,
  val displayName: String,
)
