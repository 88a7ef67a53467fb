/*
 * Shows the promo tooltip again on the given button after a theme change, using the given
 * audience, but only while the stored properties still allow the promo.
 */
package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.air.frontend.launch.AgentJuniePromoAudience
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.impl.ActionButton

internal fun reopenAfterThemeChange(
  properties: PropertiesComponent,
  service: AgentJuniePromoService,
  button: ActionButton,
  audience: AgentJuniePromoAudience,
) {
  if (promoAllowed(properties)) {
    service.showTooltip(button, properties, audience)
  }
}
