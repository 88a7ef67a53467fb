/*
 * A source of keyed measurement results that DfaMeasurementRunner merges together.
 */
package com.intellij.dfa.analysis.rml.utils.measurements

import com.intellij.dfa.analysis.rml.utils.KeyMap

interface DfaMetricProvider {
    val metrics: KeyMap<DfaSingleMeasurementResult>
}
