package com.intellij.air.backend.airSession

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Front door to the `air-session` host program.
 *
 * The `sessions` state is looked up once and then cached for the lifetime of this instance.
 */
@ApiStatus.Internal
class AirSessionCli(
  source: () -> Path? = ::airSessionHostBinary,
  private val executable: () -> Path = ::resolveAirSessionBinary,
  sessions: suspend () -> AirSessionsState = { serviceAsync<AirSessionsState>() },
  /** Owner tag of this IDE's sessions, derived from the system directory by default. */
  val owner: String = airSessionOwnerOf(PathManager.getSystemDir()),
  /** The local directory for this IDE's sessions, or null when there is none. */
  sessionDirectory: () -> Path? = ::currentAirSessionDirectory,
) {
  // With PUBLICATION, racing threads may each call source, but only the first result is kept and
  // returned to all.
  private val sourceBinary: Path? by lazy(LazyThreadSafetyMode.PUBLICATION, source)

  private val sessionDirectory: Path? by lazy(LazyThreadSafetyMode.PUBLICATION, sessionDirectory)

  @Volatile
  private var sessionsState: AirSessionsState? = null

  private val lookUpSessions: suspend () -> AirSessionsState = sessions

  suspend fun sessions(): AirSessionsState {
    // Concurrent first calls may each run the lookup; whichever finishes last is the one cached,
    // so the lookup must tolerate running more than once.
    sessionsState?.let { return it }
    return lookUpSessions().also { sessionsState = it }
  }

  /** Whether a source binary was resolved for this session. */
  val hasBinary: Boolean get() = sourceBinary != null

  /**
   * Path of the resolved `air-session` binary, or null when this session has none to run.
   * Resolving happens on the IO dispatcher.
   */
  suspend fun runExecutable(): Path? {
    // executable is never invoked unless a source binary resolved.
    if (!hasBinary) return null
    return withContext(Dispatchers.IO) { executable() }
  }

  // The session directory argument is null when this IDE has no local session directory.
  fun runCommand(
    binary: Path,
    id: String,
    launchSession: String,
    agentCommand: List<String>,
  ): List<String> = AirSessionCommandLine.run(
    binary.toString(),
    id,
    owner,
    launchSession,
    agentCommand,
    sessionDirectory?.toString(),
  )

  /** Whether [info] is one of this IDE's own sessions. */
  fun isOwn(info: AirSessionInfo): Boolean = info.owner == owner
}
