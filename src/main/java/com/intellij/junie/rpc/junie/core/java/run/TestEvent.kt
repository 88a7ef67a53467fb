/*
 * Outcome of one test; the stack trace and error message may be null.
 */
package com.intellij.junie.rpc.junie.core.java.run

data class TestEvent(val name: String, val text: String, val stackTrace: String?, val errorMessage: String?, val testResult: TestResult) : RunEvent()
