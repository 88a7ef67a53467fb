package com.intellij.air.backend.mobile.e2ee

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.system.OS
import java.nio.file.Files
import java.nio.file.Path

/**
 * The native keychain this IDE proves machines with, or `null` where this OS has none.
 */
internal fun airMobileNativeKeychain(): ((String) -> AirMobileNativeKeychain)? = when (OS.CURRENT) {
  OS.macOS -> ::AirMobileMacKeychain
  // the Secret Service is only used when a session bus answers
  OS.Linux -> if (airMobileSecretServiceReachable(ping = { AirMobileSecretService.reachable() })) ::AirMobileSecretService else null
  else -> null
}

/**
 * Is there a session bus to even ask? No bus means no Secret Service either, so the answer is no
 * without calling the ping. With a socket file but no `DBUS_SESSION_BUS_ADDRESS`, the ping finds out.
 */
internal fun airMobileSecretServiceReachable(
  env: (String) -> String? = System::getenv,
  ping: () -> Boolean,
): Boolean {
  // A set bus address skips the socket check and goes straight to the ping; an empty one counts as
  // unset.
  if (env("DBUS_SESSION_BUS_ADDRESS").isNullOrEmpty()) {
    // An empty XDG_RUNTIME_DIR counts as unset; the socket looked for is <dir>/bus.
    val busSocket = env("XDG_RUNTIME_DIR")?.takeIf { it.isNotEmpty() }?.let { Path.of(it, "bus") }
    if (busSocket == null || !Files.exists(busSocket)) {
      logger<AirMobileKeyringCalls>().info("no D-Bus session bus, so the mobile identity key is kept in a file")
      return false
    }
  }
  return ping()
}

/**
 * Does a Secret Service answer on the session bus? `serviceUnknown` tells whether the bus reports
 * no such service. A timeout, a busy service or any other failure throws [AirMobileE2eeException];
 * only a libsecret that cannot even load degrades to no proof, and does so with a log line instead.
 */
internal fun airMobileKeyringReachable(serviceUnknown: () -> Boolean): Boolean = try {
  !serviceUnknown()
}
catch (e: AirMobileKeyringTimeoutException) {
  // Caught ahead of Throwable, so a timeout is never warned about or taken for a load failure.
  val reason = "it did not answer in time"
  throw AirMobileE2eeException(AirMobileE2eeAlert.PROOF_INVALID,
                               "the Secret Service could not be reached ($reason), so this IDE cannot prove which machine it is")
}
catch (e: AirMobileKeyringBusyException) {
  val reason = e.message
  throw AirMobileE2eeException(AirMobileE2eeAlert.PROOF_INVALID,
                               "the Secret Service could not be reached ($reason), so this IDE cannot prove which machine it is")
}
catch (e: Throwable) {
  // Control-flow exceptions such as cancellation propagate unchanged, before any logging or proof
  // failure.
  rethrowControlFlowException(e)
  // Walks the whole cause chain, so a LinkageError wrapped in another exception still counts as
  // libsecret not loading.
  if (generateSequence<Throwable>(e) { it.cause }.any { it is LinkageError }) {
    logger<AirMobileKeyringCalls>().info("libsecret does not load, so the mobile identity key is kept in a file", e)
    false
  }
  else {
    logger<AirMobileKeyringCalls>().warn("the Secret Service could not be asked whether it runs", e)
    // A null message falls back to the class name.
    val reason = e.message ?: e.javaClass.simpleName
    throw AirMobileE2eeException(AirMobileE2eeAlert.PROOF_INVALID,
                                 "the Secret Service could not be reached ($reason), so this IDE cannot prove which machine it is")
  }
}
