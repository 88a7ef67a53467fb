/*
 * Data-free singleton run event that marks the start of a run.
 */
package com.intellij.junie.rpc.junie.core.java.run

data object RunStartedEvent : RunEvent()
