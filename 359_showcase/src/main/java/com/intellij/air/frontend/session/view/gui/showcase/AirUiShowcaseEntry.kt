package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest

/**
 * One renderable component state exposed by the showcase navigator.
 */
internal data class AirUiShowcaseEntry(
  val id: String,
  val displayName: String,
  val request: AirUiShowcaseRequest,
)
