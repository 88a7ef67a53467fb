package com.intellij.air.backend.mobile.e2ee

import com.intellij.credentialStore.linux.LibSecret
import java.io.IOException
import java.lang.foreign.MemorySegment
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The Secret Service, through libsecret.
 *
 * Each call runs through [calls], which gives up on it after [TIMEOUT_SECONDS].
 */
internal class AirMobileSecretService(
  private val serviceName: String,
) : AirMobileNativeKeychain {
  /**
   * The call of an [add] that timed out; [unansweredAddRefused] reads its eventual answer.
   */
  @Volatile
  private var unansweredAdd: Future<*>? = null

  override fun lookup(): AirMobileKeychainLookup =
    try {
      // Lookup, add and delete all match service = serviceName and account = "e2ee-identity-v1",
      // so all three address the same single item.
      call { schema, failure ->
        val value =
          LibSecret.passwordLookupSync(
            schema,
            failure,
            SERVICE,
            serviceName,
            ACCOUNT,
            "e2ee-identity-v1",
          )
        val error = failure.error
        when {
          error != null ->
            AirMobileKeychainLookup.Failed(
              error.message() ?: "error ${error.code()}",
            )

          value == null -> AirMobileKeychainLookup.Absent
          // Add always stores the record behind PREFIX, so a value without it is reported as a
          // failure rather than returned.
          !value.startsWith(PREFIX) -> AirMobileKeychainLookup.Failed("the item is not in the expected format")
          else -> AirMobileKeychainLookup.Found(value.removePrefix(PREFIX))
        }
      }
    } catch (_: TimeoutException) {
      AirMobileKeychainLookup.Failed("the keyring was not unlocked within $TIMEOUT_SECONDS seconds")
    } catch (e: AirMobileKeyringBusyException) {
      AirMobileKeychainLookup.Failed(e.message)
    }

  override fun add(record: String): AirMobileKeychainAdd =
    try {
      call { schema, failure ->
        val value = (PREFIX + record).toByteArray()
        LibSecret.passwordStoreSync(
          schema,
          serviceName,
          value,
          failure,
          SERVICE,
          serviceName,
          ACCOUNT,
          "e2ee-identity-v1",
        )
        val error = failure.error
        if (error != null) {
          AirMobileKeychainAdd.Refused(error.message() ?: "error ${error.code()}")
        } else {
          AirMobileKeychainAdd.Added
        }
      }
    } catch (e: AirMobileKeyringTimeoutException) {
      // The call may still finish later; keep it so its answer can be read afterwards.
      unansweredAdd = e.call
      // Unknown rather than Refused, because the item may still be written once the keyring
      // unlocks.
      AirMobileKeychainAdd.Unknown("the keyring was not unlocked within $TIMEOUT_SECONDS seconds")
    } catch (e: AirMobileKeyringBusyException) {
      AirMobileKeychainAdd.Refused(e.message)
    }

  /** @throws IOException when the item could not be deleted. */
  @Throws(IOException::class)
  override fun delete() {
    val message =
      try {
        call { schema, failure ->
          LibSecret.passwordClearSync(schema, failure, SERVICE, serviceName, ACCOUNT, "e2ee-identity-v1")
          val error = failure.error
          // Null when the call set no error, which delete takes as success. The error code stands
          // in when there is no message.
          error?.message() ?: error?.let { "error ${it.code()}" }
        }
      } catch (_: TimeoutException) {
        "the keyring was not unlocked within $TIMEOUT_SECONDS seconds"
      } catch (e: AirMobileKeyringBusyException) {
        e.message
      }
    if (message != null) throw IOException("the Secret Service did not delete the item: $message")
  }

  /**
   * True only when the add that timed out has since finished and returned Refused. No such add,
   * one still running, or one that threw all give false.
   */
  override fun unansweredAddRefused(): Boolean =
    unansweredAdd?.takeIf(Future<*>::isDone)?.runCatching { get() }?.getOrNull() is AirMobileKeychainAdd.Refused

  companion object {
    /** Whether the Secret Service answers, judged from a lookup of a probe item. */
    fun reachable(): Boolean =
      airMobileKeyringReachable {
        val error =
          call { schema, failure ->
            LibSecret.passwordLookupSync(schema, failure, SERVICE, "IJ.air.mobile.ping")
            failure.error
          }
        error != null && error.domain() == LibSecret.dbusErrorQuark() && error.code() == DBUS_ERROR_SERVICE_UNKNOWN
      }

    private val calls = AirMobileKeyringCalls(TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS))

    /** The `DBUS_ERROR_SERVICE_UNKNOWN` code of the DBus domain. */
    private const val DBUS_ERROR_SERVICE_UNKNOWN = 2

    private const val SCHEMA = "com.intellij.credentialStore.Credential"
    private const val SERVICE = "service"
    private const val ACCOUNT = "account"
    private const val TIMEOUT_SECONDS = 3L

    private const val PREFIX = "e2ee-identity-v1@"

    /** Runs [action] through [calls] with a fresh schema and error holder. */
    private fun <T> call(action: (MemorySegment, LibSecret.ErrorOut) -> T): T =
      calls.call {
        // 2 is SECRET_SCHEMA_DONT_MATCH_NAME.
        val schema = LibSecret.schemaNew(SCHEMA, 2, SERVICE, ACCOUNT)
        try {
          // Each call gets a fresh error holder, so an error left by an earlier call is never read
          // as this one's.
          action(schema, LibSecret.ErrorOut())
        } finally {
          // The schema is created per call and released here.
          LibSecret.schemaUnref(schema)
        }
      }
  }
}
