/*
 * Keeps the requested measurement kinds and a list of metric providers whose metrics are combined
 * into one map.
 */
package com.intellij.dfa.analysis.rml.utils.measurements

import com.intellij.dfa.analysis.rml.utils.KeyMap

open class DfaMeasurementRunner(val measurements: List<DfaMeasurementKind>) {
    private val metricProviders: MutableList<DfaMetricProvider> = mutableListOf()

    /**
     * Built once on first read, so providers added afterwards are not included.
     */
    val metrics: KeyMap<DfaSingleMeasurementResult> by lazy {
        KeyMap.create<DfaSingleMeasurementResult>().apply {
            for (provider in metricProviders) {
                addAll(provider.metrics)
            }
        }
    }

    fun addMetricProvider(provider: DfaMetricProvider) {
        metricProviders += provider
    }

    /**
     * Subclass hook; does nothing by default.
     */
    open fun finish() = Unit
}
