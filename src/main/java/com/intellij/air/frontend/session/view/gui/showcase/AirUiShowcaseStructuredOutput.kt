package com.intellij.air.frontend.session.view.gui.showcase

import org.jetbrains.annotations.ApiStatus

/** Structured output shown by the UI showcase. */
@ApiStatus.Internal
internal data class AirUiShowcaseStructuredOutput(
  val text: String,
  val resourceName: String,
  val resourceUri: String,
  val resourceMimeType: String,
  val resourceText: String? = null,
)
