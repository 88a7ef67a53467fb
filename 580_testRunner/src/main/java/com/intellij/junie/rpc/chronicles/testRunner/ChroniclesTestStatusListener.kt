/*
 * When a test suite finishes in a project where chronicles are enabled, the listener walks the
 * result tree and keeps only the leaf tests. It then records one test run with the count of those
 * leaves and the names of the passed, failed and ignored ones. Each name is the dotted path of
 * ancestor names, and failures also carry an error message and a short stack trace.
 */
package com.intellij.junie.rpc.chronicles.testRunner

import com.intellij.execution.testframework.AbstractTestProxy
import com.intellij.execution.testframework.TestStatusListener
import com.intellij.execution.testframework.sm.runner.SMTestProxy
import com.intellij.junie.rpc.ide.chronicles.isChroniclesEnabled
import com.intellij.junie.rpc.ide.chronicles.events.ChronicleFailedTest
import com.intellij.junie.rpc.ide.chronicles.events.ChronicleTestRun
import com.intellij.junie.rpc.ide.chronicles.events.recordTestRun
import com.intellij.openapi.project.Project

private const val MAX_STACK_TRACE_LINES = 5
private const val UNKNOWN_ERROR = "unknown error"

/**
 * Test framework listener that captures test results and records them
 * in the chronicles event storage.
 */
class ChroniclesTestStatusListener : TestStatusListener() {

  override fun testSuiteFinished(root: AbstractTestProxy?) {
    // Not used - we need Project context
  }

  override fun testSuiteFinished(root: AbstractTestProxy?, project: Project) {
    if (!isChroniclesEnabled()) return
    // A disposed project can no longer take the recorded event, so nothing is stored.
    if (project.isDisposed) return

    if (root == null) return
    val allTests = root.getAllTests()
    // Only leaves are kept, so suite nodes never add to the count or the name lists.
    val leafTests = allTests.filter { it.isLeaf }

    recordTestRun(
        project = project,
        chronicleTestRun = ChronicleTestRun(
            testCount = leafTests.size,
            passed = leafTests.filter { it.isPassed }.map { it.getFullTestName() },
            failed = leafTests.filter { it.isDefect }.map { ChronicleFailedTest(it.getFullTestName(), it.getErrorInfo()) },
            ignored = leafTests.filter { it.isIgnored }.map { it.getFullTestName() }
        )
    )
  }

  private fun AbstractTestProxy.getErrorInfo(): String {
    // Proxies other than SMTestProxy, or ones without a message, give the fallback text.
    if (this !is SMTestProxy) return UNKNOWN_ERROR
    val error = this.errorMessage ?: return UNKNOWN_ERROR
    val stackTrace = this.stacktrace
    if (stackTrace.isNullOrBlank()) return error
    return error + "\n" + stackTrace.lineSequence().take(MAX_STACK_TRACE_LINES).joinToString("\n")
  }

  private fun AbstractTestProxy.getFullTestName(): String {
    // Climbs parents until the node named "[root]", then reverses so the outermost name comes
    // first: test "b" under suite "A" becomes "A.b".
    return generateSequence(this as AbstractTestProxy) { it.parent }
        .takeWhile { it.name != "[root]" }
        .map { it.name }
        .toList()
        .reversed()
        .joinToString(".")
  }
}
