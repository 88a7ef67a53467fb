/*
 * Merges two evidence values: a null side yields the other, and two exact sets combine into their
 * union.
 */
package com.intellij.air.acp.models

sealed interface AcpProjectFileChangeEvidence {
    companion object {
        fun merge(
            first: AcpProjectFileChangeEvidence?,
            second: AcpProjectFileChangeEvidence?,
        ): AcpProjectFileChangeEvidence? =
            when {
                first == null -> second
                second == null -> first
                // The union of two non-empty sets is never empty, e.g. {a} and {b} give {a, b};
                // any unknown side gives unknown.
                first is AcpExactProjectFileChangeEvidence &&
                    second is AcpExactProjectFileChangeEvidence -> AcpExactProjectFileChangeEvidence(first.paths + second.paths)

                else -> AcpUnknownProjectFileChangeEvidence
            }
    }
}
