/*
 * Exposes at most one registered contributor that decorates workspace icons in the session tree
 * and streams workspace metadata. The projection stream watches the extension point, republishes
 * the current contributor whenever an extension is added or removed, and switches to that
 * contributor's projections. Errors from a contributor's stream or icon decoration are logged and
 * replaced by an empty projection or the plain icon. Both paths go through the single-contributor
 * lookup, which throws when more than one contributor is registered.
 */
package com.intellij.air.frontend.session.ui

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.extensions.ExtensionPointListener
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.extensions.PluginDescriptor
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

/** Adds optional workspace decoration to the Agent Session Tree. */
@ApiStatus.Internal
interface AgentSessionTreeWorkspaceContributor {
  /** Streams workspace metadata used for decoration. */
  suspend fun projections(): Flow<AgentSessionTreeWorkspaceProjection> = flowOf(AgentSessionTreeWorkspaceProjection.EMPTY)

  /** Adds optional workspace metadata; null means no decoration. */
  fun presentation(context: AgentSessionTreeWorkspaceIconContext, baseIcon: Icon): AgentSessionTreeWorkspacePresentation?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<AgentSessionTreeWorkspaceContributor> = ExtensionPointName(
      "com.intellij.air.sessionTreeWorkspaceContributor",
    )

    // transformLatest cancels the previous contributor's stream when another contributor arrives;
    // a null contributor yields one EMPTY value.
    fun projectionFlow(): Flow<AgentSessionTreeWorkspaceProjection> = contributorFlow().transformLatest { contributor ->
      emitAll(contributor?.projections() ?: flowOf(AgentSessionTreeWorkspaceProjection.EMPTY))
    }.catch { error ->
      rethrowControlFlowException(error)
      LOG.warn("Agent Session Tree workspace contributor failed to update its projection", error)
      // After catch emits EMPTY, the flow completes, so EMPTY stays the last value after any
      // failure.
      emit(AgentSessionTreeWorkspaceProjection.EMPTY)
    }

    /** Decorates [baseIcon], scoped to the workspace represented by [context]; falls back to the plain icon. */
    fun presentation(context: AgentSessionTreeWorkspaceIconContext, baseIcon: Icon): AgentSessionTreeWorkspacePresentation =
      try {
        singleContributor()?.presentation(context, baseIcon) ?: AgentSessionTreeWorkspacePresentation(baseIcon)
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown rather than logged.
        rethrowControlFlowException(error)
        LOG.warn("Agent Session Tree workspace contributor failed to decorate an icon", error)
        AgentSessionTreeWorkspacePresentation(baseIcon)
      }

    /** Allows only one workspace contributor at a time. */
    internal fun singleContributor(): AgentSessionTreeWorkspaceContributor? {
      val contributors = EP_NAME.extensionList
      // With two contributors this throws IllegalStateException; presentation catches it and
      // returns the undecorated baseIcon.
      check(contributors.size <= 1) { "Only one Agent Session Tree workspace contributor can be active" }
      return contributors.singleOrNull()
    }

    private fun contributorFlow(): Flow<AgentSessionTreeWorkspaceContributor?> = callbackFlow {
      EP_NAME.addExtensionPointListener(
        this,
        object : ExtensionPointListener<AgentSessionTreeWorkspaceContributor> {
          override fun extensionAdded(extension: AgentSessionTreeWorkspaceContributor, pluginDescriptor: PluginDescriptor) {
            publishContributor()
          }

          override fun extensionRemoved(extension: AgentSessionTreeWorkspaceContributor, pluginDescriptor: PluginDescriptor) {
            publishContributor()
          }
        },
      )
      // Sends the current contributor once up front so collectors need not wait for an extension
      // change.
      publishContributor()
      // Keeps the producer open, and the listener active, until the collector cancels.
      awaitCancellation()
    }.distinctUntilChanged()

    private fun ProducerScope<AgentSessionTreeWorkspaceContributor?>.publishContributor() {
      // distinctUntilChanged downstream drops a republished unchanged contributor, so its
      // projections are not restarted.
      trySend(singleContributor())
    }
  }
}
