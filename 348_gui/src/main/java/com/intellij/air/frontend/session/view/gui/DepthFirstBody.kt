package com.intellij.air.frontend.session.view.gui

import java.awt.Component
import java.awt.Container
import kotlin.sequences.SequenceScope

// Pre-order walk: the component itself first, then the subtree of each child in turn.
private suspend fun SequenceScope<Component>.depthFirstBody(component: Component, registry: ThreadGuiDebugRegistry) {
  yield(component)
  if (component !is Container) return
  // Children go through registry.depthFirst, so each subtree is yielded fully before the next
  // sibling.
  component.components.forEach { child ->
    yieldAll(registry.depthFirst(child))
  }
}
