/*
 * Forwards the session id unchanged to SessionsApi.getSessionArtifacts and returns its
 * HttpResponse listing ArtifactInfo without checking it, so callers handle the status.
 */
package com.intellij.air.acp.cloud

import cloud.jetbrains.sdk.http.runtime.client.infrastructure.HttpResponse

import com.jetbrains.jcp.agent.spawner.sessions.mpp.SessionsApi
import com.jetbrains.jcp.agent.spawner.sessions.mpp.model.ArtifactInfo

suspend fun SessionsApi.listArtifacts(sessionId: String): HttpResponse<List<ArtifactInfo>> =
  getSessionArtifacts(sessionId)
