/*
 * Builds a bounded debug tree of a preferences view model's ten state flows and republishes it as
 * a StateFlow. debugState merges the flows and rebuilds the whole snapshot on every emission.
 * debugSnapshot reads each flow's current value into one root node, and all roots draw on one
 * shared node budget. debugNode recurses into maps, iterables, arrays and, through debugFields and
 * debugFieldNode, the declared instance fields of com.intellij.air classes. It tracks the current
 * path in an identity map to cut cycles, and limits on node count, depth and text length keep the
 * tree finite.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.IdentityHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn

/**
 * Applies to the whole snapshot, so later roots show "node limit reached" once earlier roots have
 * used it up.
 */
private const val MAX_DEBUG_NODES = 2_000

private const val MAX_DEBUG_DEPTH = 16

private const val MAX_DEBUG_VALUE_CHARS = 500

internal fun AirSessionPreferencesViewModel.debugState(
  scope: CoroutineScope,
): StateFlow<ThreadGuiSessionPreferencesDebugState> {
  // The emitted values are ignored; each emission re-reads every flow's current value, and
  // consecutive snapshots that compare equal are dropped.
  return merge(
    modelState,
    reasoningState,
    configControlsState,
    permissionModeState,
    accessModeState,
    activePrefixPromptCommandState,
    preferenceUpdatesState,
    promptMutationsIdleState,
    promptMutationVersionState,
    lastAcceptedPromptRequestState,
  )
    .map { debugSnapshot() }
    .distinctUntilChanged()
    .stateIn(
      scope = scope,
      started = SharingStarted.Eagerly,
      initialValue = debugSnapshot(),
    )
}

internal fun AirSessionPreferencesViewModel.debugSnapshot(): ThreadGuiSessionPreferencesDebugState {
  // A single budget is passed to every root so the combined tree stays under the limit.
  val budget = DebugNodeBudget(MAX_DEBUG_NODES)
  return ThreadGuiSessionPreferencesDebugState(
    listOf(
      debugNode(name = "modelState", value = modelState.value, budget = budget),
      debugNode(name = "reasoningState", value = reasoningState.value, budget = budget),
      debugNode(name = "configControlsState", value = configControlsState.value, budget = budget),
      debugNode(name = "permissionModeState", value = permissionModeState.value, budget = budget),
      debugNode(name = "accessModeState", value = accessModeState.value, budget = budget),
      debugNode(
        name = "activePrefixPromptCommandState",
        value = activePrefixPromptCommandState.value,
        budget = budget,
      ),
      debugNode(name = "preferenceUpdatesState", value = preferenceUpdatesState.value, budget = budget),
      debugNode(
        name = "promptMutationsIdleState",
        value = promptMutationsIdleState.value,
        budget = budget,
      ),
      debugNode(
        name = "promptMutationVersionState",
        value = promptMutationVersionState.value,
        budget = budget,
      ),
      debugNode(
        name = "lastAcceptedPromptRequestState",
        value = lastAcceptedPromptRequestState.value,
        budget = budget,
      ),
    ),
  )
}

private fun debugNode(
  name: String,
  value: Any?,
  depth: Int = 0,
  seen: IdentityHashMap<Any, Unit> = IdentityHashMap(),
  budget: DebugNodeBudget,
): ThreadGuiSessionPreferencesDebugNode {
  // Post-decrement charges every call, nulls and leaves included: starting at 2000, calls 1 to
  // 2000 build nodes and call 2001 sees 0 and is cut off.
  if (budget.remaining-- <= 0) {
    return ThreadGuiSessionPreferencesDebugNode(name = name, value = "… node limit reached")
  }
  if (value == null) {
    return ThreadGuiSessionPreferencesDebugNode(name = name, value = "null")
  }

  // Simple values become leaves through toString, capped in length.
  return when (value) {
    is CharSequence,
    is Number,
    is Boolean,
    is Char,
    is Enum<*>,
    -> ThreadGuiSessionPreferencesDebugNode(name = name, value = capDebugValue(value.toString()))

    else -> {
      // Depth is checked only for composite values, so a leaf at depth 16 still shows its text.
      if (depth >= MAX_DEBUG_DEPTH) {
        return ThreadGuiSessionPreferencesDebugNode(name = name, value = "… depth limit reached")
      }
      // Objects already on the current path are shown as back references to avoid cycles
      if (seen.put(value, Unit) != null) {
        return ThreadGuiSessionPreferencesDebugNode(
          name = name,
          value = "↩ ${value.javaClass.simpleName}",
        )
      }
      // Map children are labelled with their position and the key's toString, which is not capped.
      val children = when (value) {
        is Map<*, *> -> value.entries.mapIndexed { index, entry ->
          debugNode("[$index] ${entry.key}", entry.value, depth + 1, seen, budget)
        }

        is Iterable<*> -> value.mapIndexed { index, item ->
          debugNode("[$index]", item, depth + 1, seen, budget)
        }

        is Array<*> -> value.mapIndexed { index, item ->
          debugNode("[$index]", item, depth + 1, seen, budget)
        }

        else -> debugFields(value, depth, seen, budget)
      }
      // Removing after the children are built means only true ancestors become back references,
      // and an object reached through two sibling paths is expanded both times.
      seen.remove(value)

      // Empty collections, and objects whose fields are not expanded or who have none, fall back
      // to their capped toString.
      if (children.isEmpty()) {
        ThreadGuiSessionPreferencesDebugNode(name = name, value = capDebugValue(value.toString()))
      }
      else {
        ThreadGuiSessionPreferencesDebugNode(name = name, children = children)
      }
    }
  }
}

private fun debugFields(
  value: Any,
  depth: Int,
  seen: IdentityHashMap<Any, Unit>,
  budget: DebugNodeBudget,
): List<ThreadGuiSessionPreferencesDebugNode> {
  // Only the product's own classes are expanded field by field
  if (!value.javaClass.name.startsWith("com.intellij.air.")) {
    // The caller then renders the object as a single toString leaf.
    return emptyList()
  }
  // Only fields declared on the runtime class itself are listed; inherited fields are not walked.
  return value.javaClass.declaredFields
    .asSequence()
    .filterNot { field -> Modifier.isStatic(field.modifiers) || field.isSynthetic }
    .map { field ->
      debugFieldNode(field, value, depth, seen, budget)
    }
    .toList()
}

private fun debugFieldNode(
  field: Field,
  value: Any,
  depth: Int,
  seen: IdentityHashMap<Any, Unit>,
  budget: DebugNodeBudget,
): ThreadGuiSessionPreferencesDebugNode {
  // Any failure while reading the field becomes the "<unavailable>" text, which is then shown as a
  // leaf.
  val fieldValue = try {
    field.trySetAccessible()
    field.get(value)
  }
  catch (_: Throwable) {
    "<unavailable>"
  }

  // Depth is counted from the owning object, so each field level adds one.
  return debugNode(
    name = field.name,
    value = fieldValue,
    depth = depth + 1,
    seen = seen,
    budget = budget,
  )
}

private fun capDebugValue(value: String): String {
  // For example, a 600-character string becomes its first 500 characters plus "…", 501 characters
  // in all.
  return if (value.length <= MAX_DEBUG_VALUE_CHARS) {
    value
  }
  else {
    "${value.take(MAX_DEBUG_VALUE_CHARS)}…"
  }
}
