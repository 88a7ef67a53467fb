/*
 * Pairs nullable baseline evidence with a mutation-ownership flag that defaults to false.
 */
package com.intellij.air.acp.models

data class PendingLiveFileChangeEvidence(
    val baseline: AcpProjectFileChangeEvidence?,
    val ownsMutation: Boolean = false,
)
