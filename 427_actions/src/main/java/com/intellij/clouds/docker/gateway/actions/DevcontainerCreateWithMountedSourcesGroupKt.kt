/*
 * Provides helpers for the devcontainer creation group. mapToAction turns IDE products into
 * creation actions labelled with each product. A check and a yes/no dialog share one stored
 * property key to warn about mounted-source performance until the user opts out. A warning
 * notification reports that no Docker configuration fits and offers to open the Docker connections
 * settings.
 */
@file:JvmName("DevcontainerCreateWithMountedSourcesGroupKt")

package com.intellij.clouds.docker.gateway.actions

import com.intellij.CommonBundle
import com.intellij.clouds.docker.gateway.DockerGatewayBundle
import com.intellij.docker.DockerCloudConfiguration
import com.intellij.docker.settings.DockerConnectionsListConfigurable
import com.intellij.ide.util.PropertiesComponent
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DoNotAskOption
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.util.SystemInfo
import com.intellij.remoteServer.configuration.RemoteServer
import com.jetbrains.gateway.ssh.IntelliJPlatformProduct

import java.nio.file.Path

/**
 * Makes one action per product, in iteration order. An empty products iterable gives an empty
 * list.
 */
fun mapToAction(products: Iterable<IntelliJPlatformProduct>, server: RemoteServer<DockerCloudConfiguration>, modelFile: Path?,
                postInvoke: (() -> Unit)?): List<AnAction> {
  return products.map { ide ->
    DevcontainerCreateWithMountedSources(server, ide, modelFile, postInvoke) { presentation ->
      presentation.icon = ide.icon
      presentation.text = ide.ideName
    }
  }
}

/**
 * Returns true only when projects are not opened natively, the OS is Windows or macOS, and the
 * user has not opted out. On Linux it is always false.
 */
fun shouldInformUserAboutPerformanceDegradation(): Boolean {
  return  !AdvancedSettings.getBoolean("open.devcontainer.projects.natively") &&
          (SystemInfo.isWindows || SystemInfo.isMac) &&
          !PropertiesComponent.getInstance().getBoolean(DO_NOT_INFORM_USER_ABOUT_PERFORMANCE_DEGRADATION_KEY)
}

fun informUserAboutPerformanceDegradation(): Boolean {
  val doNotAsk = object : DoNotAskOption.Adapter() {
    // Saves the checkbox state under the shared key, so once it is checked,
    // shouldInformUserAboutPerformanceDegradation returns false.
    override fun rememberChoice(isSelected: Boolean, exitCode: Int) {
      PropertiesComponent.getInstance().setValue(DO_NOT_INFORM_USER_ABOUT_PERFORMANCE_DEGRADATION_KEY, isSelected)
    }
  }
  // Returns true only when the user picks the confirm button. Cancel or closing the dialog gives
  // false.
  return MessageDialogBuilder.yesNo(DockerGatewayBundle.message("action.Dev.Container.Create.text"),
                                    DockerGatewayBundle.message("DockerDevcontainersRunLineMarkerContributor.performance.degradation.warning"))
    .asWarning()
    .doNotAsk(doNotAsk)
    .yesText(DockerGatewayBundle.message("DockerDevcontainersRunLineMarkerContributor.performance.degradation.ok"))
    .noText(CommonBundle.getCancelButtonText()).guessWindowAndAsk()
}

fun showNoDockerConfigurationNotification(project: Project?) {
  val notification = Notification("Docker", DockerGatewayBundle.message("action.Dev.Container.Create.text"),
                                  DockerGatewayBundle.message("DevcontainerCreateWithMountedSourcesGroup.no.suitable.docker.configuration"),
                                  NotificationType.WARNING)
  notification.addAction(object : NotificationAction(DockerGatewayBundle.message("DevcontainerCreateWithMountedSourcesGroup.configure.docker")) {
    override fun actionPerformed(e: AnActionEvent, notification: Notification) {
      // Opens the Docker connections configurable for the same project, which may be null.
      ShowSettingsUtil.getInstance().editConfigurable(project, DockerConnectionsListConfigurable(project))
      // Expiring the notification stops the action from being used again after the settings are
      // shown.
      notification.expire()
    }
  })
  Notifications.Bus.notify(notification, project)
}

/**
 * This key is shared by the check and the dialog. Renaming it would discard every saved opt-out.
 */
private const val DO_NOT_INFORM_USER_ABOUT_PERFORMANCE_DEGRADATION_KEY = "Do.Not.Show.Devcontainers.Mount.Sources.Warning"
