/*
 * Adapts an untyped receiver into a function from a number to a new numeric result.
 */
package com.intellij.dfa.analysis.rml.utils.measurements

@Suppress("UNCHECKED_CAST")
internal class AggregateCreateWith<N : Number>(private val receiver: Any) : (N) -> DfaSingleMeasurementResult.Numeric<N> {
    /**
     * The cast is unchecked, so a wrong receiver fails only when invoked.
     */
    override fun invoke(value: N): DfaSingleMeasurementResult.Numeric<N> =
        (receiver as DfaSingleMeasurementResult.Numeric<N>).createWith(value)
}
