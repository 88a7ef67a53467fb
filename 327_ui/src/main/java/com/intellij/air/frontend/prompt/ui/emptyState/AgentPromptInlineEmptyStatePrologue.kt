package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.core.agentCatalogStateAsync
import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.core.settings.AirComposerSettings
import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.air.frontend.launch.AgentSessionLastUsedStore
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.api.AgentPromptContextResolverService
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchServiceImpl
import com.intellij.air.frontend.prompt.ui.AgentPromptPalettePopup
import com.intellij.air.frontend.prompt.ui.AgentPromptThreadsMessageServiceImpl
import com.intellij.air.frontend.prompt.ui.AgentPromptUiScopeService
import com.intellij.air.frontend.prompt.ui.AgentPromptUiStore
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputService
import com.intellij.air.frontend.session.preferences.ThreadGuiPreparedSessionLeaseServiceImpl
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.diagnostic.AirStartupActivityNames
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The unchecked cast lets mixed service classes share one list for serviceAsync. The element type
 * is not checked.
 */
@Suppress("UNCHECKED_CAST")
private fun warmup(step: String, isProjectLevel: Boolean, vararg serviceClasses: Class<*>): ContentWarmup =
  ContentWarmup(step, isProjectLevel, serviceClasses.map { it as Class<Any> })

/**
 * Per-lane panel-open warmups: each lane materializes only its own service set under one traced
 * span. Project-level lanes resolve through the project, the others through the application.
 */
private fun contentWarmups(): List<ContentWarmup> = listOf(
  warmup("actionManager", isProjectLevel = false, ActionManager::class.java),
  warmup(
    "uiScope",
    isProjectLevel = true,
    AgentPromptUiScopeService::class.java,
    AgentPromptLaunchServiceImpl::class.java,
  ),
  warmup("uiPreferences", isProjectLevel = false, AgentSessionLastUsedStore::class.java),
  warmup(
    "launchTargetPresentation",
    isProjectLevel = false,
    AgentLaunchTargetPresentationService::class.java,
  ),
  warmup("hostSettings", isProjectLevel = false, AgentHostSettingsState::class.java),
  warmup("composerSettings", isProjectLevel = false, AirComposerSettings::class.java),
  warmup("agentIdSettings", isProjectLevel = false, AgentIdSettingsService::class.java),
  warmup(
    "preparedSessionLease",
    isProjectLevel = false,
    ThreadGuiPreparedSessionLeaseServiceImpl::class.java,
  ),
  warmup("voiceInput", isProjectLevel = true, AirVoiceInputService::class.java),
)

/**
 * Resolves the prologue services on `Dispatchers.Default` and returns them as a value; every step
 * reports to [onStepDone] once it finishes.
 *
 * Unless [deferContentWarmups] is set, the content warmups are also run and awaited before the
 * prologue is returned.
 */
internal suspend fun prepareInlineEmptyStatePrologue(
  project: Project,
  deferContentWarmups: Boolean = false,
  onStepDone: (String) -> Unit = {},
): AgentPromptInlinePrologue {
  val prologue = airStartupSpanSuspend("air.emptyState.prologue") {
    withContext(Dispatchers.Default) {
      // This scope also waits for the un-awaited aiSource and promptBundle steps before it
      // returns, and a failure in any step cancels the others and fails the whole prologue.
      coroutineScope {
        val resolverDeferred = tracedServiceAsync("contextResolver", onStepDone, project, AgentPromptContextResolverService::class.java)
        val uiStoreDeferred = tracedServiceAsync("uiState", onStepDone, project, AgentPromptUiStore::class.java)
        val launchAvailabilityDeferred = tracedServiceAsync("launchAvailability", onStepDone, project, AgentLaunchAvailabilityClient::class.java)
        val catalogSnapshotsDeferred = tracedAsync("catalogSnapshot", onStepDone) { agentCatalogStateAsync() }
        val messageServiceDeferred = tracedAsync("messageResolver", onStepDone) {
          AgentPromptThreadsMessageServiceImpl(AgentPromptPalettePopup::class.java.classLoader)
        }
        // Warmed here but not awaited.
        tracedServiceAsync("aiSource", onStepDone, ApplicationManager.getApplication(), AirAiSourceService::class.java)
        val promptDocumentDeferred = tracedAsync("promptDocument", onStepDone) { AirPromptDocuments.createDocument(project) }
        // Loads the prompt bundle off the EDT; the result is not awaited.
        tracedAsync("promptBundle", onStepDone) { AgentPromptBundle.message("inline.empty.state.prompt.accessible.name") }

        // Every step has already started before the first await, so the awaits overlap and their
        // order does not add latency.
        AgentPromptInlinePrologue(
          resolverDeferred.await(),
          uiStoreDeferred.await(),
          launchAvailabilityDeferred.await(),
          messageServiceDeferred.await(),
          catalogSnapshotsDeferred.await(),
          promptDocumentDeferred.await(),
        )
      }
    }
  }
  // Content partition: run it now unless the caller defers it.
  if (!deferContentWarmups) {
    // This runs after the prologue span has closed, so its time is not counted in the prologue
    // span and delays the return.
    prepareInlineEmptyStateContentWarmups(project, onStepDone)
  }
  return prologue
}

/**
 * Runs every [contentWarmups] lane as an independent `Dispatchers.Default` coroutine: one traced
 * span and one [onStepDone] per lane, none gating another. Returns once all lanes are done.
 */
internal suspend fun prepareInlineEmptyStateContentWarmups(
  project: Project,
  onStepDone: (String) -> Unit = {},
) {
  val application = ApplicationManager.getApplication()
  withContext(Dispatchers.Default) {
    coroutineScope {
      // A step not in the canonical set must fail loudly, never run untracked.
      contentWarmups().forEach { warmup ->
        val step = warmup.step
        // This check runs before the lane is launched, so an undeclared step throws inside the
        // scope and cancels lanes that have already started.
        require(step in AirStartupActivityNames.CONTENT_WARMUP_STEPS) {
          "undeclared content warmup step: $step"
        }
        // Project-level lanes resolve through the project, and all other lanes through the
        // application.
        val componentManager = if (warmup.isProjectLevel) project else application
        launch {
          airStartupSpanSuspend("air.emptyState.contentWarmup.$step") {
            warmup.serviceClasses.forEach { serviceClass -> componentManager.serviceAsync(serviceClass) }
          }
          // This is reported only when every service in the lane resolved. If one throws, the step
          // is never reported and the sibling lanes are cancelled.
          onStepDone(step)
        }
      }
    }
  }
}

/**
 * Starts an async prologue step traced under its own span and reports it to [onStepDone] when done.
 * [step] must be declared in [AirStartupActivityNames.PROLOGUE_STEPS].
 */
private fun <T> CoroutineScope.tracedAsync(
  step: String,
  onStepDone: (String) -> Unit,
  body: suspend () -> T,
): Deferred<T> {
  // This check runs at call time, before the coroutine starts, so an undeclared step throws to the
  // caller instead of surfacing through the Deferred.
  require(step in AirStartupActivityNames.PROLOGUE_STEPS) { "undeclared prologue step: $step" }
  return async {
    airStartupSpanSuspend("air.emptyState.prologue.$step") { body() }
      .also { onStepDone(step) }
  }
}

/**
 * T is non-null because serviceAsync resolves an instance for the class.
 */
private fun <T : Any> CoroutineScope.tracedServiceAsync(
  step: String,
  onStepDone: (String) -> Unit,
  componentManager: ComponentManager,
  serviceClass: Class<T>,
): Deferred<T> = tracedAsync(step, onStepDone) { componentManager.serviceAsync(serviceClass) }
