/*
 * Reports whether project files changed; only a detected change carries evidence.
 */
package com.intellij.air.acp

import com.intellij.air.acp.models.AcpProjectFileChangeEvidence

internal sealed interface AcpProjectFilesChange {
    data object None : AcpProjectFilesChange

    data class Detected(
        @JvmField val evidence: AcpProjectFileChangeEvidence,
    ) : AcpProjectFilesChange
}
