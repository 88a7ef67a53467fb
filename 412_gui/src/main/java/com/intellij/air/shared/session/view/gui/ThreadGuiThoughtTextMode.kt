/*
 * Serializable choice between showing a thought as a preview or as whole text.
 */
package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class ThreadGuiThoughtTextMode {
  Preview,
  Whole,
}
