/*
 * Routes every operation on a code note parent reference to the provider registered for its type
 * id, or to the selection provider named by an option. Providers are looked up fresh from the
 * extension lists on each call, so any registration change takes effect immediately. Dead
 * references get fixed fallbacks: a placeholder presentation, not hidden, unsupported or rejected
 * fixes, the default policy and no opening. Selection providers are chained into one flow, and a
 * failing provider is logged and bypassed. When either extension list changes, a state change for
 * all parents is fired.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.AnchorContext
import com.intellij.air.codeNotes.api.CodeNoteFixState
import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteParentScope
import com.intellij.air.codeNotes.api.fireCodeNoteParentStateChanged
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.api.model.Fix
import com.intellij.air.codeNotes.data.backend.api.CodeNoteFixOutcome
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPolicy
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPresentation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentProvider
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentResolution
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelection
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionContext
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionProvider
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotesDataBackendApiBundle
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Per-project parent registry and router.
 *
 * Resolution of a [parent][CodeNoteParentRef] reference always goes through the owner's
 * entry. Dead references ([getParentProvider] returns `null`) fail open at the router
 * level: nothing is hidden, fixes are unsupported or rejected, and opening does nothing.
 */
@Service(Service.Level.PROJECT)
class CodeNoteParentsServiceImpl(private val project: Project, coroutineScope: CoroutineScope) : CodeNoteParentsService {
  init {
    // Any registration change may affect every parent, so notify with the all-parents scope.
    CodeNoteParentProvider.EP_NAME.addChangeListener(coroutineScope) { onRegistrationsChanged() }
    // Both listeners are tied to the service's coroutine scope, so they stop when that scope is
    // cancelled.
    CodeNoteParentSelectionProvider.EP_NAME.addChangeListener(coroutineScope) { onRegistrationsChanged() }
  }

  /**
   * Stored references may outlive the extension that issued them, in which case no
   * provider is returned.
   */
  override fun getParentProvider(parent: CodeNoteParentRef): CodeNoteParentProvider? = parentProviders()[parent.typeId]

  /**
   * Returns null both for a dead reference and when the provider itself has no anchor context.
   */
  override fun getAnchorContext(parent: CodeNoteParentRef): AnchorContext? {
    return getParentProvider(parent)?.getAnchorContext(project, parent)
  }

  /**
   * Has a provider-supplied presentation if one exists. Otherwise a placeholder titled with the
   * parent id, which keeps the provider's short display name when only the presentation is
   * missing.
   */
  fun getParentPresentation(parent: CodeNoteParentRef): CodeNoteParentPresentation {
    val provider = getParentProvider(parent)
    provider?.getPresentation(project, parent)?.let { return it }
    val title = CodeNotesDataBackendApiBundle.message("codeNotes.parent.unknownTitle", parent.parentId)
    val type = provider?.shortDisplayName ?: CodeNotesDataBackendApiBundle.message("codeNotes.parent.unknownType")
    return CodeNoteParentPresentation(title, null, type)
  }

  /**
   * A dead reference hides nothing, so findings stay visible.
   */
  fun isHiddenByOwner(parent: CodeNoteParentRef, finding: Finding): Boolean {
    return getParentProvider(parent)?.isHiddenByOwner(project, parent, finding) ?: false
  }

  fun getFixState(parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixState {
    return getParentProvider(parent)?.getFixState(project, parent, finding, fix) ?: CodeNoteFixState.Unsupported
  }

  suspend fun applyFix(parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixOutcome {
    // Unlike the state queries, a dead reference here yields an explicit rejection rather than a
    // neutral default.
    val provider = getParentProvider(parent) ?: return unavailable(parent)
    return provider.applyFix(project, parent, finding, fix)
  }

  suspend fun cancelFix(parent: CodeNoteParentRef, finding: Finding, fix: Fix): CodeNoteFixOutcome {
    val provider = getParentProvider(parent) ?: return unavailable(parent)
    return provider.cancelFix(project, parent, finding, fix)
  }

  /**
   * Per-parent policy. A dead reference gets the default policy.
   */
  override fun getPolicy(parent: CodeNoteParentRef): CodeNoteParentPolicy {
    return getParentProvider(parent)?.getPolicy(project, parent) ?: CodeNoteParentPolicy.Default
  }

  /**
   * Returns false, without doing anything, when no provider owns the reference.
   */
  suspend fun openParent(parent: CodeNoteParentRef): Boolean {
    return getParentProvider(parent)?.openParent(project, parent) ?: false
  }

  // Selection providers are chained in registration order, each receiving the previous
  // one's flow as upstream. A failing provider is skipped and its upstream is used instead.
  fun getParentSelection(context: CodeNoteParentSelectionContext): Flow<CodeNoteParentSelection> {
    // With providers A then B, B receives A's flow, and A receives a flow of the single empty
    // selection. With no providers, the caller gets just that empty selection.
    var upstream = flowOf(EMPTY_SELECTION)
    for (owner in selectionProviders().values) {
      upstream = link(owner, context, upstream)
    }
    return upstream
  }

  private fun link(
    owner: CodeNoteParentSelectionProvider,
    context: CodeNoteParentSelectionContext,
    upstream: Flow<CodeNoteParentSelection>,
  ): Flow<CodeNoteParentSelection> {
    // A provider can fail while building its flow, which is handled here, or later while the flow
    // is collected, which is handled by the catch below.
    val linked = try {
      owner.getParentSelection(project, context, upstream)
    }
    catch (t: Throwable) {
      LOG.error("Code note selection provider '${owner.id}' failed", t)
      return upstream
    }
    // On a collection failure, upstream is collected again from its start. Any values the provider
    // already emitted stay emitted and are followed by the upstream's values.
    return linked.catch { t ->
      LOG.error("Code note selection provider '${owner.id}' failed", t)
      emitAll(upstream)
    }
  }

  suspend fun resolveParentOption(option: CodeNoteParentOptionRef): CodeNoteParentResolution {
    // The option is routed by its provider id. An unknown id resolves to unavailable instead of
    // throwing.
    val provider = selectionProviders()[option.providerId]
                   ?: return CodeNoteParentResolution.Unresolved(CodeNotesDataBackendApiBundle.message("codeNotes.parent.optionOwnerUnavailable"))
    val resolution = provider.resolveParentOption(project, option.optionId)
    // A resolved option must point at a registered parent type.
    if (resolution is CodeNoteParentResolution.Resolved && getParentProvider(resolution.parent) == null) {
      LOG.error("Code note selection provider '${option.providerId}' resolved option '${option.optionId}' to the unregistered parent type '${resolution.parent.typeId}'")
      return CodeNoteParentResolution.Unresolved(CodeNotesDataBackendApiBundle.message("codeNotes.parent.optionOwnerUnavailable"))
    }
    return resolution
  }

  /**
   * Duplicate ids are logged and the first registration wins.
   */
  fun parentProviders(): Map<String, CodeNoteParentProvider> =
    byUniqueId(CodeNoteParentProvider.EP_NAME.extensionList, "parent type") { it.typeId }

  /**
   * Built by the same first-wins rule as parent providers, so chaining follows registration order.
   */
  private fun selectionProviders(): Map<String, CodeNoteParentSelectionProvider> =
    byUniqueId(CodeNoteParentSelectionProvider.EP_NAME.extensionList, "parent selection provider") { it.id }

  private fun onRegistrationsChanged() {
    fireCodeNoteParentStateChanged(project, CodeNoteParentScope.All)
  }

  /**
   * Shared by applyFix and cancelFix for references with no provider.
   */
  private fun unavailable(parent: CodeNoteParentRef): CodeNoteFixOutcome.Rejected {
    return CodeNoteFixOutcome.Rejected(repositoryUnavailable(parent))
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(CodeNoteParentsServiceImpl::class.java)
    /**
     * The seed value of the selection chain, with no entries.
     */
    private val EMPTY_SELECTION: CodeNoteParentSelection = CodeNoteParentSelection(emptyList(), null)

    /**
     * Keeps the first registration for an id and reports later duplicates. The result
     * iterates in registration order.
     */
    fun <T : Any> byUniqueId(extensions: List<T>, what: String, id: (T) -> String): Map<String, T> {
      // Insertion order is what gives the result its registration order.
      val unique = LinkedHashMap<String, T>(extensions.size)
      for (extension in extensions) {
        // putIfAbsent returns the earlier value for a repeated id, so a non-null result marks a
        // duplicate. For ids a, b, a, the map holds the first a and b, and one error is logged.
        unique.putIfAbsent(id(extension), extension)?.let { first ->
          LOG.error("Duplicate code notes $what '${id(extension)}': ${first::class.java.name} and ${extension::class.java.name}. Ids must be unique in the plugin graph; the first registration is used.")
        }
      }
      return unique
    }
  }
}
