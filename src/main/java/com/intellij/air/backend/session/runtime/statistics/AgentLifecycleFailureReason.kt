/*
 * Lists the categorical failure reasons an agent lifecycle event can carry; the diagnostic record
 * stores just the constant's name, so renaming a constant changes the recorded value.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentLifecycleFailureReason {
  NETWORK,
  INVALID_PAYLOAD,
  SAVE_FAILED,
  PLAN_FAILED,
  RUNTIME_DOWNLOAD_FAILED,
  BINARY_DOWNLOAD_FAILED,
  PACKAGE_INSTALL_FAILED,
  NOT_EXECUTABLE,
  CONSENT_NOT_GRANTED,
  PROCESS_START_FAILED,
  CONNECT_FAILED,
  INITIALIZE_FAILED,
  SESSION_NEW_FAILED,
  SESSION_LOAD_FAILED,
  NO_UPDATE,
  DISCONNECTED,
  REJECTED,
  RUNTIME_ERROR,
  CANCELLED,
  INACTIVITY,
  AUTH_FAILED,
  CONFIG_APPLY_FAILED,
  UNINSTALL_FAILED,
  UNINSTALL_NOT_INSTALLED,
  OTHER,
}
