/*
 * Turns a pairing outcome into an IDE notification. The outcome picks one bundle key, which serves
 * for both the title and content messages, and the device label fills in the content. Outcomes
 * that need attention are shown as warnings rather than information.
 */
package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.backend.mobile.AirMobileConnectee
import com.intellij.air.backend.mobile.AirMobileHostBundle
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType

/**
 * Reports pairing outcomes as IDE notifications, naming the device; outcomes that need attention are warnings.
 */
internal object AirMobileIdePairingNotifier : AirMobilePairingNotifier {
  override fun raise(connectee: AirMobileConnectee, outcome: AirMobilePairingOutcome) {
    val key = airMobilePairingBundleKey(outcome)
    notify(
      title = AirMobileHostBundle.message("pairing.notification.$key.title"),
      content = AirMobileHostBundle.message("pairing.notification.$key.content", deviceLabel(connectee)),
      type = if (airMobilePairingNeedsAttention(outcome)) NotificationType.WARNING else NotificationType.INFORMATION,
    )
  }

  private fun notify(title: String, content: String, type: NotificationType) {
    // Passing null as the project posts the notification to the group registered under GROUP_ID
    // without tying it to any project.
    NotificationGroupManager.getInstance().getNotificationGroup(GROUP_ID)
      .createNotification(title, content, type)
      .notify(null)
  }

  const val GROUP_ID: String = "Air Mobile Pairing"
}
