/*
 * Adds a suspending click handler to welcome-screen feature UI. It sends the project's id and this
 * feature's key to the onClick method of WelcomeScreenFeatureApi.
 */
package com.intellij.go.common.frontend.welcomeScreen.rightTab

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.nonModalWelcomeScreen.rightTab.WelcomeScreenFeatureApi
import com.intellij.platform.ide.nonModalWelcomeScreen.rightTab.WelcomeScreenFeatureUI
import com.intellij.platform.project.projectId

suspend fun WelcomeScreenFeatureUI.statisticsAwareOnClick(
  project: Project,
) {
  WelcomeScreenFeatureApi.getInstance().onClick(project.projectId(), featureKey)
}
