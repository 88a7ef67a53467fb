/*
 * Common sealed base type for events produced by IDE process execution.
 */
package com.intellij.junie.rpc.ide.core.execution

sealed class IdeExecutionEvent
