/*
 * Gathers prompt context items from the contributor bridges registered on an extension point,
 * grouped by phase. Default collection tries invocation contributors in order and keeps the first
 * non-empty result, then tries fallback contributors the same way. It then appends the items of
 * every always-phase contributor. Each returned item is relabelled with the phase that produced
 * it. A contributor that throws is logged and counts as empty, but cancellation is rethrown.
 */
package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CancellationException

@ApiStatus.Internal
suspend fun collectDefaultAgentPromptContext(
  invocationData: AgentPromptInvocationData,
  contributorsProvider: () -> List<AgentPromptContextContributorBridge> = { AgentPromptContextContributors.allBridges() },
): List<AgentPromptContextItem> {
  // Any other policy returns nothing, including no always-phase items.
  if (invocationData.defaultContextPolicy != AgentPromptDefaultContextPolicy.ALLOW_IMPLICIT_CONTEXT) return emptyList()

  // Fallback contributors are only consulted when no invocation contributor produced anything.
  val electedItems = collectAgentPromptContextByPhase(
    AgentPromptContextContributorPhase.INVOCATION,
    invocationData,
    contributorsProvider,
  ).ifEmpty {
    collectAgentPromptContextByPhase(
      AgentPromptContextContributorPhase.FALLBACK,
      invocationData,
      contributorsProvider,
    )
  }

  // Example: invocation yields [a] and the always contributors yield [b] and [c], giving [a, b,
  // c].
  val alwaysItems = collectAllAgentPromptContext(AgentPromptContextContributorPhase.ALWAYS, invocationData, contributorsProvider)
  return if (alwaysItems.isEmpty()) electedItems else electedItems + alwaysItems
}

@ApiStatus.Internal
fun resolveTabDropAgentPromptContext(
  invocationData: AgentPromptInvocationData,
  contributorsProvider: () -> List<AgentPromptContextContributorBridge> = { AgentPromptContextContributors.allBridges() },
): AgentPromptTabDropResolution? {
  // Contributors are asked in provider order, and the first with non-empty tab-drop items wins.
  // Its content type comes from that same contributor; the result is null when none match.
  return contributorsProvider().firstNotNullOfOrNull { contributor ->
    try {
      contributor.collectTabDrop(invocationData)
        .takeIf { it.isNotEmpty() }
        ?.let { items ->
          AgentPromptTabDropResolution(
            items = items,
            contentType = contributor.tabDropContentType(invocationData),
          )
        }
    }
    catch (e: CancellationException) {
      // Rethrowing keeps coroutine cancellation from being swallowed as a contributor failure.
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Prompt context contributor failed: ${contributor::class.java.name}", t)
      null
    }
  }
}

private suspend fun collectAgentPromptContextByPhase(
  phase: AgentPromptContextContributorPhase,
  invocationData: AgentPromptInvocationData,
  contributorsProvider: () -> List<AgentPromptContextContributorBridge>,
): List<AgentPromptContextItem> {
  // The provider is called again for each phase, so the list is read anew every time.
  val contributors = contributorsProvider().filter { it.phase == phase }
  for (contributor in contributors) {
    val items = try {
      contributor.collect(invocationData)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Prompt context contributor failed: ${contributor::class.java.name}", t)
      emptyList()
    }
    // Later contributors in the same phase are not called once one returns items.
    if (items.isNotEmpty()) return items.appendAgentPromptContextPhaseMetadata(phase)
  }
  return emptyList()
}

private suspend fun collectAllAgentPromptContext(
  phase: AgentPromptContextContributorPhase,
  invocationData: AgentPromptInvocationData,
  contributorsProvider: () -> List<AgentPromptContextContributorBridge>,
): List<AgentPromptContextItem> {
  val contributors = contributorsProvider().filter { it.phase == phase }
  if (contributors.isEmpty()) return emptyList()

  return buildList {
    for (contributor in contributors) {
      val items = try {
        contributor.collect(invocationData)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (t: Throwable) {
        LOG.warn("Prompt context contributor failed: ${contributor::class.java.name}", t)
        emptyList()
      }
      // Unlike the by-phase lookup, every contributor runs and the results are concatenated in
      // provider order.
      addAll(items.appendAgentPromptContextPhaseMetadata(phase))
    }
  }
}

private fun List<AgentPromptContextItem>.appendAgentPromptContextPhaseMetadata(
  phase: AgentPromptContextContributorPhase,
): List<AgentPromptContextItem> {
  // Only items whose phase differs are copied; matching items are reused as they are.
  return map { item ->
    if (item.phase == phase) item else item.copy(phase = phase)
  }
}

private val LOG = logger<AgentPromptContextContributorBridgeLog>()

/**
 * Backs the default contributor provider used by the functions above.
 */
internal val AGENT_PROMPT_CONTEXT_CONTRIBUTOR_BRIDGE_EP: ExtensionPointName<AgentPromptContextContributorBridge> =
  ExtensionPointName("com.intellij.air.promptContextContributor")
