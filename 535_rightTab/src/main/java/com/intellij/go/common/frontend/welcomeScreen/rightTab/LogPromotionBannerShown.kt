/*
 * Records that a promotion banner was shown by passing its type to the usage collector.
 */
package com.intellij.go.common.frontend.welcomeScreen.rightTab

import com.intellij.go.frontback.statistics.GoWelcomeScreenTabUsageCollector

fun logPromotionBannerShown(featureType: GoWelcomeScreenTabUsageCollector.PromotionBanner) {
  GoWelcomeScreenTabUsageCollector.logPromotionBannerShown(featureType)
}
