/*
 * Declares the service that hands out persistent stores by path key, finds a session bound to an
 * agent session, and purges stored sessions in tests. The instance accessor uses the application's
 * registered service. When there is no application or no registered service, it falls back to the
 * first ServiceLoader provider.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.openapi.application.ApplicationManager

import java.nio.file.Path
import java.util.ServiceLoader

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
internal interface SessionEventStoreService {
  fun forPathKey(pathKey: String): PersistentSessionEventStore

  fun findSessionBoundToAgentSession(
    projectsRoot: Path,
    runtimeKind: RuntimeKind,
    agentSessionId: String,
    launchTargetId: String?,
    organizationId: String?,
    jcpEnvironmentId: String?,
  ): SessionRef?

  @TestOnly
  fun purgeAllPersistedSessions(projectsRoot: Path)

  companion object {
    val instance: SessionEventStoreService
      get() = ApplicationManager.getApplication()?.getService(SessionEventStoreService::class.java) ?: fallback

    // Once a provider is found it is kept. With no provider on the class path, every access throws
    // IllegalStateException, because a failed lazy initializer runs again next time.
    private val fallback by lazy {
      ServiceLoader.load(SessionEventStoreService::class.java, SessionEventStoreService::class.java.classLoader)
        .findFirst()
        .orElseThrow { IllegalStateException("No session event store provider is available") }
    }
  }
}
