/*
 * Data-free singleton run event that signals a build has started.
 */
package com.intellij.junie.rpc.junie.core.java.run

data object BuildStartedEvent : RunEvent()
