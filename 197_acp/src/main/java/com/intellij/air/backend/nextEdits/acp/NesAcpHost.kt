/*
 * Declares the contract the next-edits code uses to list ACP providers, report their readiness,
 * open sign-in or provisioning flows and connect to them.
 */
package com.intellij.air.backend.nextEdits.acp

import com.intellij.air.acp.api.AcpPendingProvisioning
import com.intellij.openapi.project.Project

import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal interface NesAcpHost {
  fun providers(project: Project): List<NesAcpProvider>
  fun isProvider(project: Project, providerId: String): Boolean
  /**
   * Emits the full set of provider IDs each time, not changes.
   */
  fun launchableProviderIds(): Flow<Set<String>>
  /**
   * A null result means no provisioning step is pending for that provider.
   */
  suspend fun pendingProvisioning(
    project: Project,
    providerId: String,
    projectDir: Path?,
  ): AcpPendingProvisioning?

  fun completedSignIns(): Flow<String>
  fun canOpenAuthentication(project: Project, providerId: String): Boolean
  fun canOpenProvisioning(project: Project, providerId: String): Boolean
  fun openAuthentication(project: Project, providerId: String): Boolean
  fun openProvisioning(project: Project, providerId: String): Boolean
  /**
   * The caller supplies the scope that owns the connection's coroutines.
   */
  suspend fun connect(
    project: Project,
    target: NesAcpLaunchTarget,
    projectDir: Path,
    scope: CoroutineScope,
    forwardRequestCancellation: Boolean,
  ): NesAcpConnection
}
