/*
 * Tells whether a run ended normally or with a timeout.
 */
package com.intellij.junie.rpc.junie.core.java.run

enum class ResultStatus {
  Normally,
  WithTimeout,
}
