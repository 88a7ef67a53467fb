/*
 * Reports that the user dismissed the given promotion banner by handing it to the usage collector.
 */
package com.intellij.go.common.frontend.welcomeScreen.rightTab

import com.intellij.go.frontback.statistics.GoWelcomeScreenTabUsageCollector

fun logPromotionBannerDismissed(
  featureType: GoWelcomeScreenTabUsageCollector.PromotionBanner,
) {
  GoWelcomeScreenTabUsageCollector.logPromotionBannerDismissed(featureType)
}
