/*
 * One entry of a preview menu: its action, optional text and enabled flag.
 */
package com.intellij.air.frontend.session.view.gui.image

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class PreviewMenuItem(
  val action: PreviewAction,
  val text: String? = null,
  val enabled: Boolean = true,
)
