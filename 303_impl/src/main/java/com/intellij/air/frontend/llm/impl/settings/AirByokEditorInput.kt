/*
 * Holds the dialog's raw values; toConfiguration parses the multi-line headers text.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokProvider

internal data class AirByokEditorInput(
  val name: String,
  val provider: AirByokProvider,
  val apiKey: String,
  val settings: Map<String, String>,
  val headers: String,
)
