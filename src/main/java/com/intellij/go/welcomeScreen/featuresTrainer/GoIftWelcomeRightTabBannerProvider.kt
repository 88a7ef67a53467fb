/*
 * Declares file-private string keys for onboarding display state and the Learn tool window id.
 */
package com.intellij.go.welcomeScreen.featuresTrainer

private const val GO_LATEST_VERSION_ONBOARDING_SHOULD_SHOW = "go.latest.version.onboarding.should.show"
private const val GO_LATEST_VERSION_ONBOARDING_SHOWN_AT = "go.latest.version.onboarding.shown.at"
private const val IFT_TOOLWINDOW_ID = "Learn"
