/*
 * Callbacks for build end, each finished or ignored test, and the end of testing.
 */
package com.intellij.junie.rpc.junie.core.java.run

interface TestListener {
  fun onBuildFinished()
  fun onTestFinished(testEvent: TestEvent)
  fun onTestIgnored(testEvent: TestEvent)
  fun onTestingFinished()
}
