/*
 * Enumerates promo reasons, each carrying two boolean flags fixed per constant.
 */
package com.intellij.air.frontend.session.toolwindow.promo

internal enum class AgentJuniePromoReason(@JvmField val requiresInstallableJunie: Boolean, @JvmField val yieldsToWelcomePage: Boolean) {
  /**
   * Only this constant sets both flags true.
   */
  IDE_STARTED(true, true),
  RESET_BY_DEVELOPER(false, false),
}
