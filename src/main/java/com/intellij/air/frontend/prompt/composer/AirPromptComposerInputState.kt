/*
 * Holds the composer input's optional warning text, null when there is none.
 */
package com.intellij.air.frontend.prompt.composer

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptComposerInputState(
  val warning: String? = null,
)
