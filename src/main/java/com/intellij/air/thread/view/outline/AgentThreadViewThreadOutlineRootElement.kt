/*
 * Singleton marker for the outline root; its descriptor gets an empty name and hash 0.
 */
package com.intellij.air.thread.view.outline

internal object AgentThreadViewThreadOutlineRootElement
