/*
 * Holds the application-wide mobile control settings, persisted in other.xml: reachability mode,
 * permission policy and timeout, plus an instance key and a wire-id salt that are created on first
 * use. Every setter and both create-on-first-use paths change state only through
 * updateStateAndEmit and then read the state it returns. On load, ALLOW_UNTIL_CLOSE reachability
 * is reset to DISABLED.
 */
package com.intellij.air.shared.mobile

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.diagnostic.thisLogger
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

@Service(Service.Level.APP)
@State(name = "AirMobileControl", storages = [Storage("other.xml")])
@ApiStatus.Internal
internal class AirMobileControlSettings :
  ObservablePersistentStateComponent<AirMobileControlSettings.State>(State()) {
  @Serializable
  internal data class State(
    @JvmField val reachability: AirMobileReachabilityMode = AirMobileReachabilityMode.DISABLED,
    @JvmField val instanceKey: String? = null,
    /** Base64 of the [WIRE_ID_SALT_SIZE]-byte salt, minted on first use. */
    @JvmField val wireIdSalt: String? = null,
    @JvmField val permissionPolicy: AirMobilePermissionPolicy = AirMobilePermissionPolicy.WAIT,
    @JvmField val permissionTimeoutMinutes: Int = DEFAULT_PERMISSION_TIMEOUT_MINUTES,
  )

  var reachability: AirMobileReachabilityMode
    get() = state.reachability
    set(mode) {
      updateStateAndEmit { it.copy(reachability = mode) }
    }

  var permissionPolicy: AirMobilePermissionPolicy
    get() = state.permissionPolicy
    set(policy) {
      updateStateAndEmit { it.copy(permissionPolicy = policy) }
    }

  var permissionTimeoutMinutes: Int
    get() = state.permissionTimeoutMinutes
    set(minutes) {
      updateStateAndEmit { it.copy(permissionTimeoutMinutes = minutes) }
    }

  /** Stable identity for this IDE installation, minted on first use. */
  fun getOrCreateInstanceKey(): String {
    // Fast path with no update. If a key is stored between this read and the update, the lambda
    // keeps that key instead of replacing it.
    state.instanceKey?.let { return it }
    val updated = updateStateAndEmit {
      if (it.instanceKey != null) {
        it
      }
      else {
        it.copy(instanceKey = UUID.randomUUID().toString())
      }
    }
    return checkNotNull(updated.instanceKey)
  }

  /**
   * The salt behind the opaque wire ids, minted on first use and persisted so the ids stay stable;
   * a new salt renames every session on the wire.
   */
  fun getOrCreateWireIdSalt(): ByteArray {
    // Returns null both when no salt is stored and when the stored salt is malformed. Only the
    // malformed case, where a string is present, logs a warning.
    decodeSalt(state.wireIdSalt)?.let { return it }
    if (state.wireIdSalt != null) {
      thisLogger().warn("The persisted mobile control wire-id salt does not decode; minting a new one renames every session on the wire.")
    }
    // Generated before the update. The lambda uses it only if the current salt still fails to
    // decode, so a valid salt stored in between is kept.
    val minted = Base64.getEncoder().encodeToString(ByteArray(WIRE_ID_SALT_SIZE).also { RANDOM.nextBytes(it) })
    val updated = updateStateAndEmit {
      if (decodeSalt(it.wireIdSalt) != null) it else it.copy(wireIdSalt = minted)
    }
    // Cannot fail, because the returned state holds either a decodable salt or the newly generated
    // 32-byte one.
    return checkNotNull(decodeSalt(updated.wireIdSalt))
  }

  override fun normalizeLoadedState(state: State): State {
    // An until-close mode must not outlive the session, so it is turned off when settings are
    // loaded.
    return if (state.reachability == AirMobileReachabilityMode.ALLOW_UNTIL_CLOSE) {
      state.copy(reachability = AirMobileReachabilityMode.DISABLED)
    }
    else {
      state
    }
  }

  /** Null for any value that does not decode to exactly [WIRE_ID_SALT_SIZE] bytes, so those get re-minted. */
  private fun decodeSalt(encoded: String?): ByteArray? {
    if (encoded == null) return null
    val bytes = try {
      Base64.getDecoder().decode(encoded)
    }
    catch (_: IllegalArgumentException) {
      return null
    }
    // Valid Base64 of the wrong length, for example 16 bytes, also returns null, so the salt gets
    // regenerated.
    return bytes.takeIf { it.size == WIRE_ID_SALT_SIZE }
  }

  private companion object {
    /**
     * In bytes, which Base64-encodes to a 44-character string.
     */
    const val WIRE_ID_SALT_SIZE = 32
    const val DEFAULT_PERMISSION_TIMEOUT_MINUTES = 10
    val RANDOM = SecureRandom()
  }
}
