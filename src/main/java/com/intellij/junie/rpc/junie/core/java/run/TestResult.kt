/*
 * Outcome of one test: passed, failed or ignored.
 */
package com.intellij.junie.rpc.junie.core.java.run

enum class TestResult {
  Success,
  Failure,
  Ignored,
}
