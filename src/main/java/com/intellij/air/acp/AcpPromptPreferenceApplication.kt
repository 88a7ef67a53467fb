/*
 * Declares a private enum with three cases, usable only inside this file.
 */
package com.intellij.air.acp

private enum class AcpPromptPreferenceApplication {
  User,
  Launch,
  Restore,
}
