/*
 * Defines the closed set of span and activity names as sets of strings. Short step and part names
 * are joined to their prefixes, and the results are merged with literal span names into SPANS.
 * SPANS together with ACTIVITIES then forms ALL. Each set is built once, when the object
 * initializes, from the values declared above it.
 */
package com.intellij.air.shared.core.diagnostic

import org.jetbrains.annotations.ApiStatus

/**
 * Closed set of startupActivity span names emitted by AIR.
 */
@ApiStatus.Internal
object AirStartupActivityNames {
  /**
   * Bare step names. Each becomes a full span name only when SPANS prepends PROLOGUE_STEP_PREFIX,
   * so "uiState" yields "air.emptyState.prologue.uiState".
   */
  val PROLOGUE_STEPS: Set<String> = setOf(
    "contextResolver", "uiState", "launchAvailability", "catalogSnapshot",
    "aiSource", "messageResolver", "promptDocument", "promptBundle",
  )
  val CONTENT_WARMUP_STEPS: Set<String> = setOf(
    "actionManager", "uiScope", "uiPreferences", "launchTargetPresentation",
    "hostSettings", "composerSettings", "agentIdSettings", "preparedSessionLease", "voiceInput",
  )

  const val PROLOGUE_STEP_PREFIX = "air.emptyState.prologue."
  const val CONTENT_WARMUP_STEP_PREFIX = "air.emptyState.contentWarmup."
  const val EMPTY_STATE_EDITOR_CLASSES = "air.emptyState.editorClasses"
  val CONTENT_PARTS: Set<String> = setOf(
    "firstFrame", "firstFrameView", "mountFirstFrame", "inlineContext", "launchState", "targetState",
    "preferences", "completion", "promptControllers", "bannersView", "launchSettingsView",
    "settingsLaneView", "launchControls", "banners", "primeState", "formView", "session",
    "mount", "initializeSession", "installHandlers",
  )
  const val CONTENT_PART_PREFIX = "air.emptyState.content."
  const val IDE_LIBRARY_LOAD = "air.ide.load"
  /**
   * These suffixes are joined with an added dot, unlike the prefix groups, so "bind" becomes
   * "air.ide.load.bind".
   */
  val IDE_LIBRARY_LOAD_PARTS: List<String> = listOf("place", "bind", "cleanup")

  /**
   * Adding the mapped lists to a Set keeps the result a Set, so a name produced twice is stored
   * once.
   */
  val SPANS: Set<String> = setOf(
    "air.emptyState.createComponent",
    "air.emptyState.buildOnEdt",
    "air.emptyState.completeContent",
    "air.emptyState.createEditor",
    "air.emptyState.createContent",
    "air.emptyState.initializeContent",
    "air.emptyState.prologue",
    EMPTY_STATE_EDITOR_CLASSES,
    "air.welcomeScreen.createHost",
    "air.welcomeScreen.fillHost",
    "air.welcomeScreen.buildOnEdt",
    IDE_LIBRARY_LOAD,
  ) + IDE_LIBRARY_LOAD_PARTS.map { "$IDE_LIBRARY_LOAD.$it" } +
    PROLOGUE_STEPS.map { "$PROLOGUE_STEP_PREFIX$it" } +
    CONTENT_WARMUP_STEPS.map { "$CONTENT_WARMUP_STEP_PREFIX$it" } +
    CONTENT_PARTS.map { "$CONTENT_PART_PREFIX$it" }

  val ACTIVITIES: Set<String> = setOf(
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
   * The union of both groups. A name present in both groups appears once.
   */
  val ALL: Set<String> = SPANS + ACTIVITIES
}
