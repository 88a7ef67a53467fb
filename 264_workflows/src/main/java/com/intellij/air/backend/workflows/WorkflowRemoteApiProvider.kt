/*
 * Exposes the workflow invocation log, authoring, schedule and session group APIs to remote
 * clients through the platform RPC backend, answering each descriptor with the service registered
 * for the same interface.
 */
package com.intellij.air.backend.workflows

import com.intellij.air.shared.workflows.agenticWorkflowEditing.WorkflowAuthoringApi
import com.intellij.air.shared.workflows.group.WorkflowSessionGroupApi
import com.intellij.air.shared.workflows.invocationLog.WorkflowInvocationLogApi
import com.intellij.air.shared.workflows.triggers.scheduled.WorkflowScheduleApi
import com.intellij.openapi.components.service
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class WorkflowRemoteApiProvider : RemoteApiProvider {
  /**
   * Adding an API means one more descriptor-and-service pair here, with the same interface type on
   * both sides.
   */
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<WorkflowInvocationLogApi>()) { service<WorkflowInvocationLogApi>() }
    remoteApi(remoteApiDescriptor<WorkflowAuthoringApi>()) { service<WorkflowAuthoringApi>() }
    remoteApi(remoteApiDescriptor<WorkflowScheduleApi>()) { service<WorkflowScheduleApi>() }
    remoteApi(remoteApiDescriptor<WorkflowSessionGroupApi>()) { service<WorkflowSessionGroupApi>() }
  }
}
