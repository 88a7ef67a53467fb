/*
 * Sealed root of all run events, so a `when` over a RunEvent can be exhaustive.
 */
package com.intellij.junie.rpc.junie.core.java.run

sealed class RunEvent
