package com.intellij.air.frontend.localLaunch

/**
 * The `refused` codes a peer branches on.
 */
enum class LocalLaunchRefusal {
  /** The request was denied. */
  DENIED,

  /** The service is unavailable. */
  UNAVAILABLE,

  /** The launch slot is occupied. */
  BUSY,

  /** Too many requests in a short time. */
  RATE_LIMITED,

  /** Carries a protocol version this build does not speak. */
  UNSUPPORTED_VERSION,

  /** The requested operation is not known. */
  UNKNOWN_METHOD,

  /** The request is malformed. */
  BAD_REQUEST,

  /** No project could be resolved for the request. */
  NO_PROJECT,

  /** The resolved project is untrusted. */
  UNTRUSTED_PROJECT,

  /** The prompt is empty. */
  EMPTY_PROMPT,

  /** The launch failed. */
  LAUNCH_FAILED,

  /** No eligible session for the request. */
  NO_SESSION,
  /**
   * Constant names go out as wire codes through `refusal.name`, so renaming a constant changes the
   * code peers receive and branch on.
   */
  ;
}
