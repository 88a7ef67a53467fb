/*
 * Data-free singleton run event that marks the start of a build.
 */
package com.intellij.junie.rpc.junie.core.java.run

data object BuildStartEvent : RunEvent()
