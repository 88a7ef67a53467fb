/*
 * Forwards a promotion banner click to the Go welcome-screen tab usage collector.
 */
package com.intellij.go.common.frontend.welcomeScreen.rightTab

import com.intellij.go.frontback.statistics.GoWelcomeScreenTabUsageCollector

fun logPromotionBannerClicked(
  featureType: GoWelcomeScreenTabUsageCollector.PromotionBanner,
) {
  GoWelcomeScreenTabUsageCollector.logPromotionBannerClicked(featureType)
}
