/*
 * Publishes the runtime's loaded optional features as a StateFlow that starts at UNKNOWN and takes
 * at most one real answer from a single remote lookup, then hands that flow to the session
 * toolbars. Because the lookup is injectable, unit test mode passes none and the flow stays
 * UNKNOWN.
 */
package com.intellij.air.frontend.core

import com.intellij.air.frontend.core.settings.announceToToolbars
import com.intellij.air.shared.core.AirOptionalFeaturesApi
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import org.jetbrains.annotations.ApiStatus

/**
 * Observes which optional features the session runtime loaded and tells the session toolbars
 * about it.
 */
@ApiStatus.Internal
internal class AirOptionalFeaturesStateImpl(
  coroutineScope: CoroutineScope,
  private val apiLookup: (suspend () -> AirOptionalFeaturesApi)?,
) : AirOptionalFeaturesState {

  /**
   * A null lookup in unit test mode means no remote call is ever made.
   */
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope,
    if (ApplicationManager.getApplication().isUnitTestMode) null
    else 
  ({ AirOptionalFeaturesApi.getInstance() }),
  )

  /**
   * Eagerly starts collecting at construction, so the lookup runs once even with no subscribers.
   */
  override val features: StateFlow<AirOptionalFeatures> = flow {
    // Without a lookup the flow ends without emitting, so UNKNOWN stays the value.
    val lookup = apiLookup ?: return@flow
    emit(AirOptionalFeatures(durable { lookup().loadedFeatures() }))
  }.catch { e ->
    // A failure here leaves UNKNOWN in place instead of escaping into the scope.
    if (e.isMissingRemoteApi()) LOG.debug(e) { "The session runtime does not answer its optional features, so every feature shows" }
    else LOG.warn("The optional features of the session runtime are unknown, so every feature shows", e)
  }.stateIn(coroutineScope, SharingStarted.Eagerly, AirOptionalFeatures.UNKNOWN)

  /**
   * Property initializers run in declaration order, so features already exists when the toolbars
   * receive it here.
   */
  init {
    coroutineScope.announceToToolbars(features)
  }
}

private val LOG = logger<AirOptionalFeaturesStateImpl>()
