/*
 * Answers which optional AIR features the UI may show, reading the AirOptionalFeaturesState
 * application service or, when there is no application or service, the
 * UnansweredAirOptionalFeatures fallback. Callers either check the current snapshot once or
 * observe a deduplicated Boolean flow.
 */
package com.intellij.air.frontend.core

import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public fun airOptionalFeatures(): AirOptionalFeaturesState =
    ApplicationManager.getApplication()?.getService(AirOptionalFeaturesState::class.java) ?: UnansweredAirOptionalFeatures

@ApiStatus.Internal
public fun airShowsOptionalFeature(feature: AirOptionalFeature): Boolean =
    airOptionalFeatures().features.value.shows(feature)

@ApiStatus.Internal
public fun AirOptionalFeaturesState.shows(feature: AirOptionalFeature): Flow<Boolean> =
    features.map { it.shows(feature) }.distinctUntilChanged()

/**
 * Each time visibility flips, transformLatest cancels the previous inner collection: shown starts
 * a fresh flow() and hidden emits whenHidden once, so flow() runs only while the feature is shown.
 */
@ApiStatus.Internal
public fun <T> AirOptionalFeaturesState.whileShown(
    feature: AirOptionalFeature,
    whenHidden: T,
    flow: () -> Flow<T>,
): Flow<T> =
    shows(feature).transformLatest { shown ->
        emitAll(if (shown) flow() else flowOf(whenHidden))
    }
