/*
 * Builds the header identity for a cloud session from the metadata, the launch scope's environment
 * and an optional project label.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.AirPromptLaunchScopeViewState
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.view.gui.ui.chrome.CloudSessionHeaderIdentity
import com.intellij.air.frontend.session.view.gui.ui.chrome.cloudSessionHeaderIdentity

/**
 * A null label passes null for both the project name and the icon, and the result is whatever
 * cloudSessionHeaderIdentity returns, which may be null.
 */
internal fun ThreadGuiThreadScreen.resolveCloudHeaderIdentity(
  metadata: ThreadGuiSessionMetadata,
  launchScope: AirPromptLaunchScopeViewState,
  label: ThreadGuiThreadScreen.ProjectLabel?,
): CloudSessionHeaderIdentity? =
  cloudSessionHeaderIdentity(
    metadata = metadata,
    environment = launchScope.environment,
    projectName = label?.projectName,
    projectIcon = label?.projectIcon,
  )
