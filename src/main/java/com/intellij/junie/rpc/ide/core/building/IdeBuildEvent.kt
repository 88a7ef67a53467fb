/*
 * Sealed base type for every event that the build flow emits.
 */
package com.intellij.junie.rpc.ide.core.building

sealed class IdeBuildEvent
