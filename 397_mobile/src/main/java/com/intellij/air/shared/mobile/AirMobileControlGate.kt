package com.intellij.air.shared.mobile

import com.intellij.air.availability.AirIdeServicesManagement
import com.intellij.air.availability.airIdeServicesManagement
import com.intellij.air.shared.core.registryGate
import com.intellij.air.shared.core.whileOpen
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.platform.productMode.ProductMode
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.ApiStatus

// Only a monolith IDE hosts AIR Mobile Control.
@ApiStatus.Internal
fun airMobileControlIsAvailable(productMode: IdeProductMode = IdeProductMode.getInstance()): Boolean {
  return productMode.currentMode == ProductMode.MONOLITH
}

@ApiStatus.Internal
fun airMobileControlServesConnections(productMode: IdeProductMode = IdeProductMode.getInstance()): Boolean {
  // Short-circuit order matters: the settings service is only looked up when the IDE is a monolith
  // and the feature is enabled.
  return airMobileControlIsAvailable(productMode) &&
         AirMobileControlFeature.isEnabled &&
         service<AirMobileControlSettings>().reachability.allowsConnections
}

/**
 * Merged AIR Mobile Control flags, reacting to the registry and account changes.
 * [AirMobileControlFlag.Disabled] when the registry is off; otherwise [AirMobileControlFeature.flagOf]
 * for each account.
 */
@ApiStatus.Internal
fun airMobileControlFlags(
  registry: Flow<Boolean> = registryGate("air.mobile.control.enabled", AirMobileControlFeature::readEnabled),
  ideServices: AirIdeServicesManagement = airIdeServicesManagement(),
  accounts: suspend () -> AirMobileJbaAccountState = { serviceAsync<AirMobileJbaAccountState>() },
): Flow<AirMobileControlFlag> = registry.flatMapLatest { enabled ->
  if (enabled) {
    // Runs again each time the registry turns on, and flatMapLatest cancels this account
    // collection as soon as the registry value changes.
    accounts().account.map { account ->
      AirMobileControlFeature.flagOf(ideServices, account)
    }
  }
  else {
    // While the registry is off, account changes are not observed and only this single verdict is
    // emitted.
    flowOf(AirMobileControlFlag.Disabled)
  }
}

/**
 * The feature flag gate derived from [airMobileControlFlags]; distinct so incidental sources (the flag
 * re-emitting the same verdict) don't churn it.
 */
@ApiStatus.Internal
fun airMobileControlFlagGate(flags: Flow<AirMobileControlFlag> = airMobileControlFlags()): Flow<Boolean> {
  return flags.map { it.isOn }.distinctUntilChanged()
}

/**
 * Whether this IDE serves mobile control connections: availability, the feature flag/entitlement, and the
 * user-chosen Mobile Control setting. Emits `false` once and then suspends when the feature is unavailable.
 */
@ApiStatus.Internal
fun airMobileControlServesConnectionsFlow(
  productMode: IdeProductMode = IdeProductMode.getInstance(),
  settings: suspend () -> AirMobileControlSettings = { serviceAsync<AirMobileControlSettings>() },
): Flow<Boolean> {
  if (!airMobileControlIsAvailable(productMode)) {
    // Stays open after the single false instead of completing, so collectors see the same lifetime
    // as in the available case.
    return flow {
      emit(false)
      awaitCancellation()
    }
  }
  return whileOpen(airMobileControlFlagGate(), false) {
    settings().stateFlow.map { it.allowsConnections }
  }
}
