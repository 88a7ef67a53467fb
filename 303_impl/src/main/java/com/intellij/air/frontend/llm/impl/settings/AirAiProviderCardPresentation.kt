package com.intellij.air.frontend.llm.impl.settings

import javax.swing.Icon

/**
 * Pure UI model for one provider card.
 */
internal data class AirAiProviderCardPresentation(
  val leadingIcon: Icon,
  val title: String,
  val subtitle: AirAiProviderCardText? = null,
  val selector: AirAiProviderCardSelector? = null,
  val actions: List<AirAiProviderCardAction> = emptyList(),
  val titleAction: AirAiProviderCardAction? = null,
  val titleTrailingAction: AirAiProviderCardAction? = null,
  val overflowMenu: Boolean = false,
)
