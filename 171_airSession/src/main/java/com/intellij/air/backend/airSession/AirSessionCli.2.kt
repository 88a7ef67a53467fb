package com.intellij.air.backend.airSession

import com.intellij.air.shared.airIde.airNativePlatformDirectory
import com.intellij.air.shared.airIde.airPluginFile
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelUserPosixInfo
import com.intellij.platform.eel.provider.localEel
import com.intellij.util.system.OS
import java.nio.file.Path
import java.security.MessageDigest
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AirSessionCli>()

/**
 * The system property that names a path to the air-session binary to use instead of the one the
 * plugin ships.
 */
@ApiStatus.Internal
const val AIR_SESSION_BINARY_PROPERTY: String = "air.session.binary"

/** The JSON of the documents of the air-session CLI; unknown fields are ignored. */
private val AIR_SESSION_JSON = Json { ignoreUnknownKeys = true }

/**
 * Twelve base32 characters carry 60 bits of the digest.
 */
private const val AIR_SESSION_ID_LENGTH = 12
private const val BASE32_ALPHABET = "abcdefghijklmnopqrstuvwxyz234567"

/** The environment variable that overrides the session directory. */
private const val AIR_SESSION_DIR_VARIABLE = "AIR_SESSION_DIR"

/** The suffix of a session socket name. */
private const val SOCKET_SUFFIX = ".sock"

/**
 * Seventeen characters: a 12-character session id plus ".sock". This is the length check's worst
 * case.
 */
private val LONGEST_SOCKET_NAME = "x".repeat(AIR_SESSION_ID_LENGTH) + SOCKET_SUFFIX

/** The longest socket path, in bytes, that a session directory below a runtime root may lead to. */
private const val MAX_SOCKET_PATH_BYTES = 103

/** The longest socket path, in bytes, that a session directory below `LOCALAPPDATA` may lead to on Windows. */
private const val MAX_WINDOWS_SOCKET_PATH_BYTES = 107

/** A Windows drive-absolute or UNC path. */
private val WINDOWS_ABSOLUTE_PATH = Regex("^([A-Za-z]:[\\\\/]|\\\\\\\\)")

/** The grace period of a session stop. */
val AIR_SESSION_STOP_GRACE: Duration = 7000.toDuration(DurationUnit.MILLISECONDS)

/**
 * The listing of the sessions in a state snapshot of the CLI, or `null` when the snapshot has no
 * known status.
 */
@ApiStatus.Internal
fun airSessionListingOf(state: JsonObject): AirSessionListing? = airSessionsDecodeOf(state)?.listing

/**
 * Decodes a state snapshot whose status is `watching` or `missing` into its readable sessions and the
 * unreadable ones, together with the raw Infos that could not be used; `null` for any other status.
 */
internal fun airSessionsDecodeOf(state: JsonObject): AirSessionsDecode? {
  val status = (state["status"] as? JsonPrimitive)?.contentOrNull
  // A "missing" snapshot still decodes whatever sessions it carries, usually none.
  if (status != "watching" && status != "missing") return null
  val sessions = mutableListOf<AirSessionInfo>()
  val unreadable = mutableListOf<AirSessionUnreadable>()
  val unreadableInfos = mutableListOf<AirSessionUnreadableInfo>()
  // An absent or non-object "sessions" part yields no entries.
  for ((sessionId, info) in state.part("sessions")) {
    val session = try {
      AIR_SESSION_JSON.decodeFromJsonElement<AirSessionInfo>(info)
    }
    catch (e: Exception) {
      // Cancellation and other control-flow exceptions propagate instead of being recorded as an
      // unreadable Info.
      rethrowControlFlowException(e)
      unreadable.add(AirSessionUnreadable(sessionId, "an Info that the IDE cannot read"))
      unreadableInfos.add(AirSessionUnreadableInfo(sessionId, info, e))
      continue
    }
    // An Info stored under another id is reported as unreadable.
    if (session.id == sessionId) {
      sessions.add(session)
    }
    else {
      // The Info is readable, so no exception is kept for it.
      unreadable.add(AirSessionUnreadable(sessionId, "an Info of the id ${session.id}"))
      unreadableInfos.add(AirSessionUnreadableInfo(sessionId, info, null))
    }
  }
  // Entries the CLI itself reports as unreadable have no raw Info, so only the listing gets them.
  // A missing reason becomes empty.
  for ((sessionId, entry) in state.part("unreadable")) {
    unreadable.add(AirSessionUnreadable(sessionId, (entry as? JsonObject)?.get("reason")?.let { (it as? JsonPrimitive)?.contentOrNull }.orEmpty()))
  }
  return AirSessionsDecode(AirSessionListing(sessions, unreadable), unreadableInfos)
}

/** Decodes the reply of a stop, or `null` with a warning when it is not readable. */
internal fun airSessionStopReplyOf(result: JsonElement, id: String): AirSessionStopReply? = try {
  AIR_SESSION_JSON.decodeFromJsonElement<AirSessionStopReply>(result)
}
catch (e: Exception) {
  rethrowControlFlowException(e)
  LOG.warn("The stop of the air-session $id gave no readable document: $result", e)
  null
}

/** The object under [name], or an empty object when there is none. */
private fun JsonObject.part(name: String): JsonObject = (this[name] as? JsonObject) ?: JsonObject(emptyMap())

/**
 * The session id of an identity: the digest of the normalized project directory and the local
 * session id, separated by NUL.
 */
@ApiStatus.Internal
fun airSessionIdOf(identity: LocalSessionIdentity): String =
  airSessionDigest("${normalizeAirPath(identity.projectDirectory)}\u0000${identity.localSessionId.value}")

/** The owner id of an installation: the digest of its normalized system directory. */
@ApiStatus.Internal
fun airSessionOwnerOf(systemDirectory: Path): String =
  airSessionDigest(normalizeAirPath(systemDirectory.toString()))

/** Encodes the agent and the identity of its session as a launch document. */
@ApiStatus.Internal
fun airSessionLaunchOf(agentId: AgentId, identity: LocalSessionIdentity): String =
  AIR_SESSION_JSON.encodeToString(
    AirSessionLaunch(agent = agentId, projectDirectory = identity.projectDirectory, localSessionId = identity.localSessionId.value)
  )

/**
 * The session identity of a launch document, or `null` when it does not decode or names another
 * agent than [agentId].
 */
@ApiStatus.Internal
fun parseAirSessionLaunch(launchSession: String?, agentId: AgentId): LocalSessionIdentity? {
  val launch = decodeAirSessionLaunch(launchSession) ?: return null
  return if (launch.agent == agentId) LocalSessionIdentity.fromStoredOrNull(launch.projectDirectory, launch.localSessionId)
  else null
}

/** The agent of a launch document, or `null` when it does not decode. */
@ApiStatus.Internal
fun parseAirSessionLaunchAgent(launchSession: String?): AgentId? = decodeAirSessionLaunch(launchSession)?.agent?.let(AgentId::from)

/** Decodes a launch document; a blank or unreadable one gives `null`. */
private fun decodeAirSessionLaunch(launchSession: String?): AirSessionLaunch? {
  // A blank document gives null without attempting a parse.
  if (launchSession.isNullOrBlank()) return null
  return try {
    AIR_SESSION_JSON.decodeFromString<AirSessionLaunch>(launchSession)
  }
  catch (e: Exception) {
    rethrowControlFlowException(e)
    null
  }
}

/**
 * The air-session binary the agents run: on Windows the one placed by [AirSessionHookBinary], elsewhere
 * the host binary itself; `null` when there is none.
 */
@ApiStatus.Internal
fun resolveAirSessionBinary(): Path? {
  val source = airSessionHostBinary() ?: return null
  if (OS.CURRENT != OS.Windows) return source
  return AirSessionHookBinary(source).place()
}

/** The source binary, or `null` on Windows when no session directory can be resolved. */
internal fun airSessionHostBinary(): Path? {
  val source = airSessionSourceBinary() ?: return null
  // Without a session directory the hook binary is not placed on Windows, and the agents fall back
  // to the plain CLI.
  if (OS.CURRENT == OS.Windows && currentAirSessionDirectory() == null) {
    LOG.warn(
      "LOCALAPPDATA names no session directory of air-session with a socket path of at most" +
      " $MAX_WINDOWS_SOCKET_PATH_BYTES bytes, and AIR_SESSION_DIR is not set, so the sessions run the plain CLI"
    )
    return null
  }
  return source
}

/**
 * The binary named by [AIR_SESSION_BINARY_PROPERTY], or else the one the plugin ships for the current
 * platform; `null` when there is none.
 */
fun airSessionSourceBinary(): Path? {
  // A blank property is ignored. The named path is not checked for existence.
  System.getProperty(AIR_SESSION_BINARY_PROPERTY)?.takeIf(String::isNotBlank)?.let { return Path.of(it) }
  val platformDirectory = airNativePlatformDirectory() ?: return null
  val binaryName = if (OS.CURRENT == OS.Windows) "air-session.exe" else "air-session"
  return airPluginFile("air-session/$platformDirectory/$binaryName")
}

/**
 * The directory that air-session registers its sessions in: `AIR_SESSION_DIR` when it is set, else
 * `$HOME/Library/Caches/air-session` on macOS, `$XDG_RUNTIME_DIR/air-session` on Linux and
 * `%LOCALAPPDATA%\air-session` on Windows, as long as the longest socket path below it fits; on macOS
 * and Linux `/tmp/air-session-<uid>` otherwise.
 */
@ApiStatus.Internal
fun airSessionDirectoryOf(environment: (String) -> String?, os: OS, uid: Int?): Path? {
  // An explicit directory wins without any length check. An empty value counts as unset, and a
  // relative one is taken against the working directory.
  environment(AIR_SESSION_DIR_VARIABLE)?.takeIf(String::isNotEmpty)?.let { return Path.of(it).toAbsolutePath() }
  val resolved = when (os) {
    OS.macOS -> userDirectoryOf(environment("HOME"), "Library", "Caches", "air-session")
    OS.Linux -> userDirectoryOf(environment("XDG_RUNTIME_DIR"), "air-session")
    // Windows returns directly, so it never reaches the /tmp fallback below.
    OS.Windows -> return windowsDirectoryOf(environment("LOCALAPPDATA"))
    else -> return null
  }
  // The /tmp fallback needs a uid, so an unknown uid with no usable root gives no directory.
  return resolved ?: uid?.let { Path.of("/tmp", "air-session-$it") }
}

/**
 * The session directory below a Windows root, or `null` when the root is not absolute or the longest
 * socket path below it is too long.
 */
private fun windowsDirectoryOf(root: String?): Path? {
  // Accepts "C:\…", "C:/…" or a leading "\\" (UNC). Drive-relative "C:foo" and relative roots are
  // rejected.
  if (root == null || !WINDOWS_ABSOLUTE_PATH.containsMatchIn(root)) return null
  val withSeparator = if (root.endsWith('\\') || root.endsWith('/')) root else "$root\\"
  val longestSocketPath = "$withSeparator" + "air-session\\" + LONGEST_SOCKET_NAME
  return if (longestSocketPath.toByteArray().size <= MAX_WINDOWS_SOCKET_PATH_BYTES) Path.of(root).resolve("air-session")
  else null
}

/**
 * The session directory [names] below a runtime root, or `null` when the root is empty or relative, or
 * the longest socket path below the directory is too long.
 */
private fun userDirectoryOf(root: String?, vararg names: String): Path? {
  if (root.isNullOrEmpty()) return null
  val base = Path.of(root)
  // A relative root would make the length check meaningless, so it yields no directory rather than
  // one below the working directory.
  if (!base.isAbsolute) return null
  val sessionDir = names.fold(base, Path::resolve)
  // For XDG_RUNTIME_DIR "/run/user/1000" the path is "/run/user/1000/air-session/" plus 17
  // characters, 44 bytes, well within 103.
  val longestSocketPath = sessionDir.resolve(LONGEST_SOCKET_NAME).toString().toByteArray()
  return if (longestSocketPath.size <= MAX_SOCKET_PATH_BYTES) sessionDir else null
}

/** The session directory of the current user. */
fun currentAirSessionDirectory(): Path? {
  val uid = try {
    (localEel.userInfo as? EelUserPosixInfo)?.uid
  }
  catch (e: Exception) {
    rethrowControlFlowException(e)
    LOG.warn("Failed to read the uid of the IDE, so the IDE names no session directory, and air-session takes the directory of its own rule", e)
    null
  }
  return airSessionDirectoryOf(System::getenv, OS.CURRENT, uid)
}

/**
 * The first [AIR_SESSION_ID_LENGTH] characters of the base32 encoding of the bits of the SHA-256
 * digest of [text].
 */
private fun airSessionDigest(text: String): String {
  // Kotlin's toByteArray encodes as UTF-8, so non-ASCII paths digest their UTF-8 bytes.
  val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
  val result = StringBuilder(AIR_SESSION_ID_LENGTH)
  var buffer = 0
  var bits = 0
  for (byte in digest) {
    // The mask keeps a negative byte from sign-extending into the buffer. Bits shifted past the
    // top of the Int are lost, but at most 12 unread bits are ever pending, so nothing needed is
    // lost.
    buffer = (buffer shl 8) or (byte.toInt() and 0xFF)
    bits += 8
    // Each character takes the top 5 unread bits, so 12 characters use 60 of the digest's bits.
    // The first 8 bytes give 64 bits, and the last 4 are dropped.
    while (bits >= 5 && result.length < AIR_SESSION_ID_LENGTH) {
      bits -= 5
      result.append(BASE32_ALPHABET[(buffer shr bits) and 0x1F])
    }
    // Stops after the eighth of the 32 digest bytes, once 12 characters are written.
    if (result.length == AIR_SESSION_ID_LENGTH) break
  }
  return result.toString()
}
