/*
 * Singleton evidence for changes whose paths are unknown; merging with it yields it.
 */
package com.intellij.air.acp.models

data object AcpUnknownProjectFileChangeEvidence : AcpProjectFileChangeEvidence
