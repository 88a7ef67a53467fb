/*
 * Routes each code-note parent operation to the parent provider extension whose typeId matches the
 * parent reference, and falls back to a fixed default, null, false or the interface's own
 * implementation when no provider is registered. Provider maps are rebuilt from the current
 * extension lists on every call, so loaded or unloaded extensions take effect without any cache to
 * clear. Lifecycle notifications are grouped by parent type, and each provider call is guarded so
 * that one failing provider only logs a warning. Parent selection chains every selection
 * provider's flow onto the previous one, starting from an empty selection, and a provider that
 * fails is bypassed by passing its upstream through.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.AnchorContext
import com.intellij.air.codeNotes.api.CodeNoteDiffText
import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteParentScope
import com.intellij.air.codeNotes.api.CodeNoteSurface
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.anchor.CodeNotePlace
import com.intellij.air.codeNotes.api.fireCodeNoteParentStateChanged
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPolicy
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPresentation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentProvider
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentResolution
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelection
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionContext
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentSelectionProvider
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentsService
import com.intellij.air.codeNotes.data.backend.api.CodeNotePlacement
import com.intellij.air.codeNotes.data.backend.api.CodeNotesDataBackendApiBundle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Resolves registered code-note parents by their provider [CodeNoteParentRef.typeId] and adapts
 * their service-facing upstream/downstream hooks for feature surfaces. Adding a provider extension
 * makes its parent type participate in note rendering, navigation, and deletion lifecycle.
 */
@Service(Service.Level.PROJECT)
internal class CodeNoteParentsServiceImpl(
  private val project: Project,
  coroutineScope: CoroutineScope,
) : CodeNoteParentsService {

  /**
   * A change to either extension point fires a parent-state change for every scope so that
   * listeners refresh, and these listeners last as long as the service's coroutine scope.
   */
  init {
    CodeNoteParentProvider.EP_NAME.addChangeListener(coroutineScope) { onRegistrationsChanged() }
    CodeNoteParentSelectionProvider.EP_NAME.addChangeListener(coroutineScope) { onRegistrationsChanged() }
  }

  /**
   * The lookup uses a map built fresh for this call, and the result is null when no extension
   * declares that typeId.
   */
  override fun getParentProvider(parent: CodeNoteParentRef): CodeNoteParentProvider? = parentProviders()[parent.typeId]

  override fun getAnchorContext(parent: CodeNoteParentRef): AnchorContext? = getParentProvider(parent)?.getAnchorContext(project, parent)

  /**
   * An unknown parent type still gets a title, built from its parentId through the unknownTitle
   * bundle message, and null as the second value.
   */
  override fun getParentPresentation(parent: CodeNoteParentRef): CodeNoteParentPresentation =
    getParentProvider(parent)?.getPresentation(project, parent)
    ?: CodeNoteParentPresentation(CodeNotesDataBackendApiBundle.message("codeNotes.parent.unknownTitle", parent.parentId), null)

  override fun isHiddenByOwner(parent: CodeNoteParentRef, finding: Finding): Boolean {
    // A parent whose type has no registered provider is treated as not hidden.
    val provider = getParentProvider(parent) ?: return false
    return provider.isHiddenByOwner(project, parent, finding)
  }

  override fun getNoteStatus(parent: CodeNoteParentRef, finding: Finding): String? {
    val provider = getParentProvider(parent) ?: return null
    return provider.getNoteStatus(project, parent, finding)
  }

  override fun getNoteHeader(parent: CodeNoteParentRef, finding: Finding): CodeNoteParentPresentation? {
    val provider = getParentProvider(parent) ?: return null
    return provider.getNoteHeader(project, parent, finding)
  }

  override fun getPolicy(parent: CodeNoteParentRef): CodeNoteParentPolicy =
    getParentProvider(parent)?.getPolicy(project, parent) ?: CodeNoteParentPolicy.default

  override suspend fun openParent(parent: CodeNoteParentRef, finding: Finding): Boolean {
    val provider = getParentProvider(parent) ?: return false
    return provider.openParent(project, parent, finding)
  }

  override suspend fun placeNote(
    parent: CodeNoteParentRef, option: CodeNoteParentOptionRef?, surface: CodeNoteSurface, anchor: Anchor,
  ): CodeNotePlacement? {
    // With no provider, the choice goes to the interface's default placeNote instead of a null
    // result here.
    val provider = getParentProvider(parent) ?: return super.placeNote(parent, option, surface, anchor)
    return provider.placeNote(project, parent, option, surface, anchor)
  }

  override suspend fun noteCreated(parent: CodeNoteParentRef, noteId: String, recipient: String?) {
    // A notification for a parent type with no registered provider is dropped silently.
    val provider = getParentProvider(parent) ?: return
    notify(provider) { it.noteCreated(project, parent, noteId, recipient) }
  }

  override suspend fun notesRemoved(removed: List<OwnedFinding>) {
    // Findings are grouped by parent typeId so that each provider gets one call with all of its
    // notes. For example, three findings of types a, b and a produce one call to a with two notes
    // and one call to b with one note.
    for ((typeId, notes) in removed.groupBy { it.parent.typeId }) {
      val provider = parentProviders()[typeId] ?: continue
      notify(provider) { it.notesRemoved(project, notes) }
    }
  }

  override suspend fun notesRestored(restored: List<OwnedFinding>) {
    for ((typeId, notes) in restored.groupBy { it.parent.typeId }) {
      val provider = parentProviders()[typeId] ?: continue
      notify(provider) { it.notesRestored(project, notes) }
    }
  }

  /**
   * Control-flow exceptions such as coroutine cancellation are rethrown, and any other failure is
   * only logged, so the loops in notesRemoved and notesRestored go on to the remaining providers.
   */
  private suspend fun notify(provider: CodeNoteParentProvider, call: suspend (CodeNoteParentProvider) -> Unit) {
    try {
      call(provider)
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Code note parent provider '${provider.typeId}' failed to take a notification", t)
    }
  }

  override fun getTextPlaces(parent: CodeNoteParentRef, text: CodeNoteDiffText): List<CodeNotePlace> {
    val provider = getParentProvider(parent) ?: return super.getTextPlaces(parent, text)
    return provider.getTextPlaces(project, parent, text)
  }

  /**
   * Providers are folded in extension-list order, and each one receives the previous flow as
   * upstream. With providers P1 and P2, the result is P2 applied to P1 applied to
   * flowOf(EMPTY_SELECTION), and with no providers only the empty selection is emitted.
   */
  override fun getParentSelection(context: CodeNoteParentSelectionContext): Flow<CodeNoteParentSelection> =
    selectionProviders().values.fold(flowOf(EMPTY_SELECTION)) { upstream, provider -> link(provider, context, upstream) }

  private fun link(
    provider: CodeNoteParentSelectionProvider,
    context: CodeNoteParentSelectionContext,
    upstream: Flow<CodeNoteParentSelection>,
  ): Flow<CodeNoteParentSelection> {
    // When building the flow throws, the error is logged and upstream is returned unchanged, which
    // drops only this provider from the chain.
    val selection = try {
      provider.getParentSelection(project, context, upstream)
    }
    catch (t: Throwable) {
      LOG.error("Code note selection provider '${provider.id}' failed", t)
      return upstream
    }
    // A failure during collection is logged, and upstream is then collected again from its start
    // into the same collector; values this provider emitted before the error stay emitted.
    return selection.catch { error ->
      rethrowControlFlowException(error)
      LOG.error("Code note selection provider '${provider.id}' failed while building its contribution", error)
      emitAll(upstream)
    }
  }

  override suspend fun resolveParentOption(option: CodeNoteParentOptionRef): CodeNoteParentResolution {
    // The option's providerId selects the selection provider, and an unknown id gives Unresolved
    // with the optionOwnerUnavailable message.
    val provider = selectionProviders()[option.providerId]
                   ?: return CodeNoteParentResolution.Unresolved(
                     CodeNotesDataBackendApiBundle.message("codeNotes.parent.optionOwnerUnavailable")
                   )
    val resolution = provider.resolveParentOption(project, option.optionId)
    // A Resolved result whose parent typeId has no parent provider is turned into the same
    // Unresolved result, so callers get no parent that the rest of this service would treat as
    // unknown.
    if (resolution is CodeNoteParentResolution.Resolved && getParentProvider(resolution.parent) == null) {
      LOG.error(
        "Code note selection provider '${option.providerId}' resolved option '${option.optionId}' to the unregistered parent type '${resolution.parent.typeId}'"
      )
      return CodeNoteParentResolution.Unresolved(
        CodeNotesDataBackendApiBundle.message("codeNotes.parent.optionOwnerUnavailable")
      )
    }
    return resolution
  }

  /**
   * The map is rebuilt on each call from the current extension list, and its keys are provider
   * typeIds.
   */
  fun parentProviders(): Map<String, CodeNoteParentProvider> =
    byUniqueId(CodeNoteParentProvider.EP_NAME.extensionList, "parent type") { it.typeId }

  private fun selectionProviders(): Map<String, CodeNoteParentSelectionProvider> =
    byUniqueId(CodeNoteParentSelectionProvider.EP_NAME.extensionList, "parent selection provider") { it.id }

  private fun onRegistrationsChanged() {
    fireCodeNoteParentStateChanged(project, CodeNoteParentScope.All)
  }

  companion object {
    private val LOG: Logger = logger<CodeNoteParentsServiceImpl>()
    /**
     * This is the seed of the selection chain, built from an empty list and null.
     */
    private val EMPTY_SELECTION: CodeNoteParentSelection = CodeNoteParentSelection(emptyList(), null)

    // The first registration of an id wins; later duplicates are reported and skipped.
    fun <T : Any> byUniqueId(extensions: List<T>, what: String, id: (T) -> String): Map<String, T> {
      // LinkedHashMap keeps the order in which ids are first seen, and getParentSelection relies
      // on that order to chain the providers.
      val byId = LinkedHashMap<String, T>(extensions.size)
      for (extension in extensions) {
        // putIfAbsent returns the extension already stored under the id, which marks the
        // duplicate. For example, ids x, y, x give a map of x to the first extension and y to the
        // second, and log one error.
        val existing = byId.putIfAbsent(id(extension), extension)
        if (existing != null) {
          LOG.error(
            "Duplicate code notes $what '${id(extension)}': ${existing.javaClass.name} and ${extension.javaClass.name}. Ids must be unique in the plugin graph; the first registration is used."
          )
        }
      }
      return byId
    }
  }
}
