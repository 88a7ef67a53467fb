/*
 * Run event marking the end of a run, with how it ended.
 */
package com.intellij.junie.rpc.junie.core.java.run

data class RunFinishedEvent(val resultStatus: ResultStatus) : RunEvent()
