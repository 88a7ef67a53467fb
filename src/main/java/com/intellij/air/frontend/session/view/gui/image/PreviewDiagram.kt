/*
 * Holds a diagram's source code and the texts for copying it.
 */
package com.intellij.air.frontend.session.view.gui.image

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PreviewDiagram(
  val code: String,
  val copyCodeText: String,
  val codeCopiedText: String,
)
