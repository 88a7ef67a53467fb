/*
 * Switches a set of IDE registry keys to an EAP configuration, resets them to their defaults, and
 * reports whether that configuration is in place. The key names and target values all come from
 * EapConstants. Setup and revert act on the same four keys, so revert undoes a setup whatever
 * values the keys held before. When a project is given, both actions post an information
 * notification in that project; with a null project they change the registry silently.
 */
package com.intellij.junie.rpc.ide.core.eap

import com.intellij.junie.rpc.ide.core.JunieCoreBundle
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry

object EapSetupHelper {
  fun isEapSetupAvailable(): Boolean = true

  /**
   * Only the registry URL and bundled-nightly strings are compared, so the A2UX and RPC server
   * keys can hold any value and this still returns true.
   */
  fun isAlreadySetUp(): Boolean {
    return try {
      val registryUrl = Registry.get(EapConstants.REGISTRY_URL_KEY).asString()
      val bundledNightly = Registry.get(EapConstants.BUNDLED_EAP_KEY).asString()
      val registryMatch = registryUrl == EapConstants.EAP_REGISTRY_URL
      val bundledMatch = bundledNightly == EapConstants.BUNDLED_EAP_VALUE
      registryMatch && bundledMatch
    } catch (e: Exception) {
      // Unreadable registry keys count as not set up
      false
    }
  }

  fun applySetup(project: Project?) {
    val registry = Registry.get(EapConstants.REGISTRY_URL_KEY)
    registry.setValue(EapConstants.EAP_REGISTRY_URL)

    val bundledNightly = Registry.get(EapConstants.BUNDLED_EAP_KEY)
    bundledNightly.setValue(EapConstants.BUNDLED_EAP_VALUE)

    // The stored value is the full bracketed option list from EapConstants, not a single option
    // name.
    val junieA2UX = Registry.get(EapConstants.JUNIE_A2UX_KEY)
    junieA2UX.setValue(EapConstants.JUNIE_A2UX_DISABLED)

    val rpcServerKey = Registry.get(EapConstants.RPC_SERVER_KEY)
    // This is the one key set as a boolean; the other three are written as strings.
    rpcServerKey.setValue(true)

    if (project != null) {
      val notificationGroup = NotificationGroupManager.getInstance()
        .getNotificationGroup("com.intellij.junie.rpc")
      notificationGroup.createNotification(
        JunieCoreBundle.message("notification.eap.setup.complete.title"),
        JunieCoreBundle.message("notification.eap.setup.complete.content"),
        NotificationType.INFORMATION
      ).notify(project)
    }
  }

  fun revertSetup(project: Project?) {
    Registry.get(EapConstants.REGISTRY_URL_KEY).resetToDefault()
    Registry.get(EapConstants.BUNDLED_EAP_KEY).resetToDefault()
    Registry.get(EapConstants.JUNIE_A2UX_KEY).resetToDefault()
    Registry.get(EapConstants.RPC_SERVER_KEY).resetToDefault()

    if (project != null) {
      val notificationGroup =
        NotificationGroupManager.getInstance().getNotificationGroup("com.intellij.junie.rpc")
      notificationGroup.createNotification(
        JunieCoreBundle.message("notification.eap.setup.reverted.title"),
        JunieCoreBundle.message("notification.eap.setup.reverted.content"),
        NotificationType.INFORMATION
      ).notify(project)
    }
  }
}
