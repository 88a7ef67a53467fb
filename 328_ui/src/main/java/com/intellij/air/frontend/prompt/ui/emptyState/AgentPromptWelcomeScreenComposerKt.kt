/*
 * Builds the inline agent prompt for the IDE Welcome screen in two phases. The public factory
 * returns a composer around an empty host at once, then launches a coroutine in the project's UI
 * scope that prepares the prologue off the UI thread and switches to the EDT to build the card and
 * put it into the host. A single checked disposable ties everything together: disposing it cancels
 * the fill job and disposes any card already registered. A card that finishes after that disposal
 * is thrown away. Slow builds are logged with their off-EDT and EDT durations.
 */
@file:JvmName("AgentPromptWelcomeScreenComposerKt")

package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.api.AgentPromptDefaultContextPolicy
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteHostMode
import com.intellij.air.frontend.prompt.ui.AgentPromptUiScopeService
import com.intellij.air.shared.core.diagnostic.airStartupSpan
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.CheckedDisposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.util.concurrency.annotations.RequiresEdt

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.ApiStatus

internal const val WELCOME_SCREEN_PROMPT_REGISTRY_KEY: String = "air.welcome.screen.inline.prompt"

/**
 * Each phase has its own limit. For example, 40 ms on the EDT plus 1.2 s of preparation triggers
 * the warning, while 90 ms plus 500 ms does not.
 */
private val SLOW_UI_BUILD_THRESHOLD: Duration = 100.milliseconds
private val SLOW_PREPARATION_THRESHOLD: Duration = 1.seconds

private const val WELCOME_SCREEN_PROMPT_ACTION_ID: String = "AgentPrompt.WelcomeScreen"
private const val WELCOME_SCREEN_PROMPT_PLACE: String = "WelcomeScreen"
private val LOG: Logger = logger<AgentPromptWelcomeScreenComposer>()

@ApiStatus.Internal
@RequiresEdt(generateAssertion = false)
fun createAgentPromptWelcomeScreenComposer(project: Project): AgentPromptWelcomeScreenComposer? {
  // When the registry flag is off, callers get null and no host, scope or coroutine is created.
  if (!isWelcomeScreenPromptEnabled()) return null

  val host = airStartupSpan("air.welcomeScreen.createHost") {
    AgentPromptInlineEditorHost(AgentPromptInlineHostSurface.WELCOME_SCREEN)
  }
  val lifetime = Disposer.newCheckedDisposable("Agent prompt welcome screen composer")
  val scope = project.service<AgentPromptUiScopeService>().coroutineScope
  val fillJob = scope.launch {
    fillWelcomeScreenHost(project = project, host = host, lifetime = lifetime)
  }
  // Cancelling on dispose stops a preparation that is still pending from going on to build a card
  // for a composer that is already gone.
  Disposer.register(lifetime) { fillJob.cancel() }
  return AgentPromptWelcomeScreenComposer(host = host, lifetime = lifetime)
}

internal fun isWelcomeScreenPromptEnabled(): Boolean =
  RegistryManager.getInstance().`is`(WELCOME_SCREEN_PROMPT_REGISTRY_KEY)

private suspend fun fillWelcomeScreenHost(
  project: Project,
  host: AgentPromptInlineEditorHost,
  lifetime: CheckedDisposable,
) {
  // The prologue is prepared off the UI thread; only the card itself is built on the EDT.
  airStartupSpanSuspend("air.welcomeScreen.fillHost") {
    val preparationStartedAt = TimeSource.Monotonic.markNow()
    val prologue = prepareInlineEmptyStatePrologue(project)
    val offEdtElapsed = preparationStartedAt.elapsedNow()
    // With any modality, the card is still built and installed while a modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      val edtStartedAt = TimeSource.Monotonic.markNow()
      installWelcomeScreenCard(
          project = project,
          host = host,
          lifetime = lifetime,
          prologue = prologue,
      )
      reportSlowWelcomeScreenBuild(offEdtElapsed = offEdtElapsed, edtElapsed = edtStartedAt.elapsedNow())
    }
  }
}

@RequiresEdt(generateAssertion = false)
private fun installWelcomeScreenCard(
  project: Project,
  host: AgentPromptInlineEditorHost,
  lifetime: CheckedDisposable,
  prologue: AgentPromptInlinePrologue,
) {
  val card = AgentPromptInlineEmptyStateComponent(
    project = project,
    configuration = welcomeScreenInlinePromptConfiguration(project = project, prologue = prologue),
  )
  // The card is not yet registered with the lifetime, so it has to be disposed here if
  // initialization throws; otherwise nothing would ever dispose it.
  try {
    card.ensureContentInitialized()
  }
  catch (t: Throwable) {
    Disposer.dispose(card)
    throw t
  }
  // The lifetime may have been disposed while preparation was running. In that case the finished
  // card is discarded instead of being registered under a dead parent or shown.
  if (lifetime.isDisposed) {
    Disposer.dispose(card)
    return
  }
  // Registering the card before assigning it to the host ensures that a card visible in the host
  // is always disposed with the lifetime.
  Disposer.register(lifetime, card)
  host.card = card
}

@Suppress("TooManyArguments")
private fun welcomeScreenInlinePromptConfiguration(
  project: Project,
  prologue: AgentPromptInlinePrologue,
): AgentPromptInlineConfiguration {
  // Welcome-screen prompts take no implicit context. The recorded invocation time is when this
  // configuration is built, not when the user acts.
  return AgentPromptInlineConfiguration(
    invocationData = AgentPromptInvocationData(
      project = project,
      actionId = WELCOME_SCREEN_PROMPT_ACTION_ID,
      actionText = AgentPromptBundle.message("inline.empty.state.prompt.accessible.name"),
      place = WELCOME_SCREEN_PROMPT_PLACE,
      invokedAt = System.currentTimeMillis(),
      contextPolicy = AgentPromptDefaultContextPolicy.NO_IMPLICIT_CONTEXT,
    ),
    hostMode = AgentPromptPaletteHostMode.INLINE_EMPTY_STATE,
    promptAccessibleDescription = AgentPromptBundle.message("welcome.screen.prompt.accessible.description"),
    null,
    disposedMessage = "Agent prompt welcome screen disposed",
    usePromptDecorator = true,
    prologue = prologue,
  )
}

/**
 * The logged total is the sum of the two phases. For example, 1.2 s plus 40 ms is reported as 1.24
 * s, of which 40 ms ran on the UI thread.
 */
private fun reportSlowWelcomeScreenBuild(offEdtElapsed: Duration, edtElapsed: Duration) {
  if (edtElapsed >= SLOW_UI_BUILD_THRESHOLD || offEdtElapsed >= SLOW_PREPARATION_THRESHOLD) {
    LOG.warn("Slow Air welcome screen composer build: ${offEdtElapsed + edtElapsed}, of which $edtElapsed on the UI thread")
  }
}
