/*
 * Converts each tab selection from the source into a SelectedSessionViewTab while collecting. A
 * null selection, or one the conversion rejects, is emitted as null.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SelectedSessionViewTab
import com.intellij.air.shared.threads.model.AgentThreadViewTabSelection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SelectedSessionViewTabMapFlow(
  private val source: Flow<AgentThreadViewTabSelection?>,
) : Flow<SelectedSessionViewTab?> {
  override suspend fun collect(collector: FlowCollector<SelectedSessionViewTab?>) {
    source.collect { selection ->
      collector.emit(selection?.toSelectedSessionViewTabOrNull())
    }
  }
}
