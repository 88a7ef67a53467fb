/*
 * Groups every name used for startup measurement into read-only sets: telemetry span names,
 * StartUpMeasurer activity names, and their union in ALL. SPANS is built from the fixed
 * empty-state and welcome-screen spans plus one derived name per prologue step, formed as
 * PROLOGUE_STEP_PREFIX followed by the step. Object properties initialize in source order, so
 * PROLOGUE_STEPS must stay above SPANS and both above ALL.
 */
package com.intellij.air.shared.core.diagnostic

import org.jetbrains.annotations.ApiStatus

/**
 * Startup telemetry span names and StartUpMeasurer activity names.
 */
@ApiStatus.Internal
object AirStartupActivityNames {
  /**
   * Joined to each step name, so "contextResolver" becomes
   * "air.emptyState.prologue.contextResolver".
   */
  const val PROLOGUE_STEP_PREFIX: String = "air.emptyState.prologue."

  val PROLOGUE_STEPS: Set<String> = setOf(
    "contextResolver",
    "uiState",
    "launchAvailability",
    "catalogSnapshot",
    "agentAuthentication",
    "aiSource",
    "messageResolver",
    "uiScope",
    "uiPreferences",
    "launchProfileState",
    "launchTargetPresentation",
    "agentSettings",
    "agentIdSettings",
    "promptHistory",
    "promptLanguage",
    "promptBundle",
  )

  /**
   * Eight fixed names plus sixteen prefixed step names give 24 entries, since none of them
   * collide.
   */
  val SPANS: Set<String> = setOf(
    "air.emptyState.createComponent",
    "air.emptyState.buildOnEdt",
    "air.emptyState.createContent",
    "air.emptyState.initializeContent",
    "air.emptyState.prologue",
    "air.welcomeScreen.createHost",
    "air.welcomeScreen.fillHost",
    "air.welcomeScreen.buildOnEdt",
  ) + PROLOGUE_STEPS.map { PROLOGUE_STEP_PREFIX + it }

  val ACTIVITIES: Set<String> = setOf(
    "air.appStarted.threadPresentation",
    "air.appStarted.projectCloseHandler",
    "air.appStarted.numberShortcutSync",
    "air.keymap.applyNumberShortcutOnEdt",
    "air.toolbar.activityGroup.children",
    "air.toolbar.activityGroup.created",
    "air.toolWindow.init",
    "air.toolWindow.createContent",
    "air.toolWindow.panel",
    "air.toolWindow.titleActions",
    "air.actionCustomizer.floatingToolbar",
    "air.actionCustomizer.changesPopup",
  )

  /**
   * Set union, so a name listed in both SPANS and ACTIVITIES would appear only once.
   */
  val ALL: Set<String> = SPANS + ACTIVITIES
}
