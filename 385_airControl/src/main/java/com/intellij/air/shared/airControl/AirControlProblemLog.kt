package com.intellij.air.shared.airControl

import java.net.URI
import org.jetbrains.annotations.ApiStatus

/**
 * Logs a recurring connection problem once until its text changes or the
 * connection becomes stable, and announces a connection once.
 */
@ApiStatus.Internal
class AirControlProblemLog(private val log: AirControlLog, val kind: String) {
  private var last: String? = null
  private var announced = false

  fun problem(text: String, error: Throwable? = null, warning: Boolean = true) {
    // The same problem again stays silent
    if (text == last) return
    // Only the text is remembered, so a new error with the same text stays silent.
    last = text
    // Info-level problems also count as the last problem.
    if (warning) log.warn(text, error) else log.info(text)
  }

  fun connected(server: URI) {
    // Only the first connection after creation or stable() is logged.
    if (announced) return
    announced = true
    log.info("This IDE receives Air Control ${kind}s from $server")
  }

  /** After a stable connection, the next problem and connection are logged again. */
  fun stable() {
    last = null
    announced = false
  }
}
