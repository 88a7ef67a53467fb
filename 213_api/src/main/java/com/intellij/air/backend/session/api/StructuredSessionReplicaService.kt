/*
 * Declares an application-level service that finds a materialized session reference by local
 * identity and reads or changes that session's archived flag. Its companion accessor resolves the
 * implementation from the application container.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager

import org.jetbrains.annotations.ApiStatus

/**
 * Application-scoped access to the structured-session replica.
 *
 * This service exposes local identity lookup and archive control.
 */
@ApiStatus.Internal
interface StructuredSessionReplicaService {
  suspend fun findMaterialized(identity: LocalSessionIdentity): SessionRef?

  suspend fun isArchived(identity: LocalSessionIdentity): Boolean?

  suspend fun setArchived(identity: LocalSessionIdentity, archived: Boolean): Boolean?

  companion object {
    fun getInstance(): StructuredSessionReplicaService {
      val service = StructuredSessionReplicaService::class.java
      // getService yields null when no implementation is registered. The elvis turns that into a
      // RuntimeException whose message names the interface, its classloader and the current
      // client, to show where the lookup failed.
      return ApplicationManager.getApplication().getService(service)
             ?: throw RuntimeException("Cannot find service ${service.name} (classloader=${service.classLoader}, client=${ClientId.currentOrNull})")
    }
  }
}
