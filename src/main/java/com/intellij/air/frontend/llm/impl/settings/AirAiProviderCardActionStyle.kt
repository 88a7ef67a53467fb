/*
 * Lists the ways a card action can be drawn; AirAiProviderCardAction defaults to LINK.
 */
package com.intellij.air.frontend.llm.impl.settings

internal enum class AirAiProviderCardActionStyle {
  PRIMARY,
  LINK,
  ICON,
}
