/*
 * Forwards the session id and artifact name unchanged to SessionsApi.downloadSessionArtifact and
 * returns its HttpResponse without checking it, so callers handle the status.
 */
package com.intellij.air.acp.cloud

import cloud.jetbrains.sdk.http.runtime.client.infrastructure.HttpResponse

import com.jetbrains.jcp.agent.spawner.sessions.mpp.SessionsApi
import com.jetbrains.jcp.agent.spawner.sessions.mpp.model.ArtifactDownload

suspend fun SessionsApi.artifactDownloadUrl(sessionId: String, name: String): HttpResponse<ArtifactDownload> =
  downloadSessionArtifact(sessionId, name)
