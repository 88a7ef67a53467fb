/*
 * Pairs an optional provider card with the number of sign-ins started so far.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirAiProviderCardPresentation

internal data class AirJetBrainsAccountCardFrame(
  val card: AirAiProviderCardPresentation?,
  val startedSignIns: Int,
)
