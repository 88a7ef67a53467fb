/*
 * Emits a single empty set of session identities into the receiving flow collector.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Set<LocalSessionIdentity>>.emitEmptyChangedFiles() {
    emit(emptySet())
}
