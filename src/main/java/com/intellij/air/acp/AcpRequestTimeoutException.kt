/*
 * Raised on an expired request deadline; the message names the request and the allowed duration.
 */
package com.intellij.air.acp

import kotlin.time.Duration

class AcpRequestTimeoutException(
  request: String,
  timeout: Duration,
) : Exception("ACP request '$request' did not complete within $timeout")
