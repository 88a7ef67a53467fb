/*
 * Publishes the preferences panel state for the currently resolved session context, rebuilding a
 * preferences child whenever the context key changes. For each key, runChild may first show a
 * child built from cached metadata or stored preferences, can wait for childStartRequestedState to
 * become true, then creates the real child and moves the published state to Ready, NoOptions or
 * Failed. Each child and its scope stay alive until the next key cancels them. llmProxyAccessState
 * follows whichever child the current state exposes.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.util.coroutines.childScope

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

internal class AirSessionPreferencesHostViewModelImpl(
  scope: CoroutineScope,
  resolvedContextState: StateFlow<AirSessionPreferencesResolvedContext?>,
  private val childFactory: AirSessionPreferencesChildFactory,
  private val childStartRequestedState: MutableStateFlow<Boolean>,
  private val metadataCache: AirSessionPreferencesMetadataCache,
) : AirSessionPreferencesHostViewModel {
  /**
   * Only the key is compared, so a new context object with the same key does not restart the
   * child; transformLatest cancels the running runChild, and with it every scope it opened, when a
   * different key arrives. Eager sharing gives the flow a value (Unavailable) before anyone
   * collects it.
   */
  override val preferencesState: StateFlow<AirSessionPreferencesState> =
    resolvedContextState.distinctUntilChangedBy { it?.key }.transformLatest { context ->
      try {
        runChild(context)
      }
      finally {
        // Runs whether runChild returns or is cancelled by a newer key.
        LOG.debug { "runChild: stop collector for key=${context?.key}" }
      }
    }.stateIn(scope = scope, started = SharingStarted.Eagerly, initialValue = AirSessionPreferencesState.Unavailable)
  /**
   * A Deferred state reads from its cached child and a Ready state from the live child; every
   * other state reports Ready.
   */
  override val llmProxyAccessState: StateFlow<ThreadGuiLlmProxyAccessState> =
    preferencesState.flatMapLatest { state ->
      when (state) {
        is AirSessionPreferencesState.Deferred -> state.cached.viewModel.llmProxyAccessState
        is AirSessionPreferencesState.Ready -> state.viewModel.llmProxyAccessState
        else -> flowOf(ThreadGuiLlmProxyAccessState.Ready)
      }
    }.stateIn(scope = scope, started = SharingStarted.Eagerly, initialValue = ThreadGuiLlmProxyAccessState.Ready)

  /**
   * Emits the state sequence for one context and then suspends until cancelled, because the child
   * view models it emits are bound to this call's coroutine scope.
   */
  private suspend fun FlowCollector<AirSessionPreferencesState>.runChild(
    context: AirSessionPreferencesResolvedContext?,
  ) {
    if (context == null) {
      LOG.debug { "runChild: null context, unavailable" }
      emit(AirSessionPreferencesState.Unavailable)
      return
    }
    coroutineScope {
      // The scope is a child of the surrounding coroutineScope, so the cached child is torn down
      // when a real outcome replaces it or when the whole run is cancelled.
      val cachedScope = childScope("Air cached session preferences")
      // a cached child still loading with no models is not shown
      val cachedChild = (createCachedChild(cachedScope, context)
                         ?: if (!childStartRequestedState.value && context.context.deferChildStartWhenCached) {
                           // Stored preferences are only a fallback: they are used when there is
                           // no usable cached metadata, no start has been requested and the
                           // context defers start when cached.
                           childFactory.createFromStoredPreferences(cachedScope, context)
                         }
                         else {
                           null
                         })?.takeUnless {
        it.viewModel.settingsState.value == ThreadGuiSessionSettingsState.Loading &&
        it.viewModel.modelState.value.modelItems.isEmpty()
      }
      // For example, if no start has been requested, deferChildStartUntilRequested is false and a
      // cached child exposes non-null configurable providers under deferChildStartWhenCached, the
      // real child waits.
      val deferChildStart = !childStartRequestedState.value &&
                            (context.context.deferChildStartUntilRequested ||
                             (cachedChild != null && context.context.deferChildStartWhenCached &&
                              cachedChild.viewModel.configurableProvidersState.value != null))
      when {
        cachedChild != null -> {
          emit(AirSessionPreferencesState.Deferred(context.key, cachedChild, waitingForRequest = deferChildStart))
        }
        deferChildStart -> {
          emit(AirSessionPreferencesState.NoOptions(context.key))
        }
        else -> {
          emit(AirSessionPreferencesState.Progressing)
        }
      }
      if (deferChildStart) {
        LOG.debug { "runChild: defer child for key=${context.key}" }
        // Returns at once if the flag was set meanwhile; otherwise suspends until a start is
        // requested.
        childStartRequestedState.first { it }
        if (cachedChild != null) {
          emit(AirSessionPreferencesState.Deferred(context.key, cachedChild, waitingForRequest = false))
        }
        else {
          emit(AirSessionPreferencesState.Progressing)
        }
      }
      LOG.debug { "runChild: create child for key=${context.key}" }
      val result = try {
        // The child is created in this coroutineScope, so it lives exactly as long as this key's
        // run.
        childFactory.create(this, context)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Exception) {
        LOG.warn("Failed to create session preferences for ${context.key}", e)
        AirSessionPreferencesChildCreationResult.Failed
      }
      // Stops here if the key changed while the child was being created, so a stale result is
      // never emitted.
      currentCoroutineContext().ensureActive()
      LOG.debug { "runChild: child created for key=${context.key}, result=${result::class.simpleName}" }
      when (result) {
        is AirSessionPreferencesChildCreationResult.Ready -> {
          val optionsAvailable = result.optionsAvailable
          if (optionsAvailable == null) {
            if (cachedChild != null) {
              // keep showing the cached child until the new one has something to show
              combine(
                result.viewModel.settingsState,
                result.viewModel.modelState,
              ) { settings, model ->
                when (settings) {
                  ThreadGuiSessionSettingsState.Loading -> false
                  // Failure counts as showable so it is not hidden behind the cached child.
                  ThreadGuiSessionSettingsState.Failed -> true
                  ThreadGuiSessionSettingsState.Ready -> {
                    // Only new sessions wait for models, either a non-empty list or an explicit
                    // modelsUnavailable; other project contexts switch as soon as settings are
                    // Ready.
                    context.key.projectContext !is AirSessionPreferencesProjectContext.NewSession ||
                    model.modelItems.isNotEmpty() || model.modelsUnavailable
                  }
                }
              }.first { it }
            }
            emit(AirSessionPreferencesState.Ready(context.key, result.viewModel, this@coroutineScope))
            // Cancelled after the emit so the panel switches to the new child before the cached
            // one is torn down.
            cachedScope.cancel()
          }
          else {
            // Cancelled before collecting, because collecting optionsAvailable may never return.
            cachedScope.cancel()
            optionsAvailable.collect { available ->
              emit(
                if (available) {
                  AirSessionPreferencesState.Ready(context.key, result.viewModel, this@coroutineScope)
                }
                else {
                  AirSessionPreferencesState.NoOptions(context.key)
                }
              )
            }
          }
        }
        AirSessionPreferencesChildCreationResult.NoOptions -> {
          emit(AirSessionPreferencesState.NoOptions(context.key))
          cachedScope.cancel()
        }
        AirSessionPreferencesChildCreationResult.Failed -> {
          emit(AirSessionPreferencesState.Failed(context.key))
          cachedScope.cancel()
        }
      }
      // Keeps the emitted child and its scope active until transformLatest cancels this run for a
      // new key.
      awaitCancellation()
    }
  }

  private fun createCachedChild(
    scope: CoroutineScope,
    context: AirSessionPreferencesResolvedContext,
  ): AirSessionPreferencesCachedChild? {
    // Yields null when no metadata is stored for the key, or when the stored metadata has no
    // prompt options.
    val metadata = metadataCache.get(metadataCacheKey(context.key))
    if (metadata == null) {
      return null
    }
    if (metadata.promptOptions.isEmpty()) {
      LOG.debug { "createCachedChild: stored metadata of key=${context.key} offers no option" }
      return null
    }
    return childFactory.createFromCache(
      scope = scope,
      context = context,
      metadata = metadata,
    )
  }

  private companion object {
    private val LOG: Logger = logger<AirSessionPreferencesHostViewModelImpl>()
  }
}
