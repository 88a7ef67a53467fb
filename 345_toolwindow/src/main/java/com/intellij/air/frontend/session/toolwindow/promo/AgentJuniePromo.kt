package com.intellij.air.frontend.session.toolwindow.promo

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.ui.GotItTooltip
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import java.awt.Component
import java.awt.Point

private val LOG = logger<AgentJuniePromoService>()

/** The id of the promo tooltip in the Got It usage statistics. */
internal const val JUNIE_PROMO_TOOLTIP_ID = "air.agent.sessions.junie.free"

/** Set once the promo is dismissed, so it is not shown again. */
internal const val JUNIE_PROMO_DISMISSED_PROPERTY = "air.agent.sessions.junie.free.dismissed"

/** How many times the user answered the promo. */
internal val JUNIE_PROMO_ANSWER_COUNT_PROPERTY = "got.it.tooltip.$JUNIE_PROMO_TOOLTIP_ID"

private val PROMO_READY_TIMEOUT: Duration = 2.toDuration(DurationUnit.MINUTES)

private val STRIPE_BUTTON_POLL_INTERVAL: Duration = 250.toDuration(DurationUnit.MILLISECONDS)

/** Whether the Junie promo may be shown at all; it stops for good once it is dismissed. */
internal fun promoAllowed(properties: PropertiesComponent): Boolean =
  !properties.getBoolean(JUNIE_PROMO_DISMISSED_PROPERTY, false)

internal fun dismissPromo(properties: PropertiesComponent) {
  // Stays set until resetJuniePromo clears it.
  properties.setValue(JUNIE_PROMO_DISMISSED_PROPERTY, true)
}

/**
 * Clears every trace of the promo state: the dismissed flag and the answer counter.
 */
fun resetJuniePromo(properties: PropertiesComponent) {
  // After both are cleared, promoAllowed is true again and the next open logs a count of 1.
  properties.unsetValue(JUNIE_PROMO_DISMISSED_PROPERTY)
  properties.unsetValue(JUNIE_PROMO_ANSWER_COUNT_PROPERTY)
}

/**
 * A right stripe gets the balloon on its left; top and bottom flip to below and above; any other
 * anchor gets it on the right.
 */
internal fun balloonPositionFor(anchor: ToolWindowAnchor): Balloon.Position =
  when (anchor) {
    ToolWindowAnchor.RIGHT -> Balloon.Position.atLeft
    ToolWindowAnchor.TOP -> Balloon.Position.below
    ToolWindowAnchor.BOTTOM -> Balloon.Position.above
    else -> Balloon.Position.atRight
  }

/**
 * Each point must match the position from balloonPositionFor for the same anchor, or the pointer
 * misses the button's facing edge.
 */
internal fun pointProviderFor(anchor: ToolWindowAnchor): (Component, Balloon) -> Point =
  when (anchor) {
    ToolWindowAnchor.RIGHT -> GotItTooltip.LEFT_MIDDLE
    ToolWindowAnchor.TOP -> GotItTooltip.BOTTOM_MIDDLE
    ToolWindowAnchor.BOTTOM -> GotItTooltip.TOP_MIDDLE
    else -> GotItTooltip.RIGHT_MIDDLE
  }
