/*
 * Flags whether a checked structured analysis sequence has a gap or a duplicate.
 */
package com.intellij.air.backend.session.log

internal data class StructuredAnalysisSequenceValidation(
    val hasGap: Boolean,
    val hasDuplicate: Boolean,
)
