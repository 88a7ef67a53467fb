/*
 * Holds the state of one code-note card and derives from it what the card shows and which actions
 * are enabled. The card is either a draft that is not yet attached to a parent, or an existing
 * note. User input arrives through setText and selectDraftParent, and the attach, update, delete
 * and cancel calls are forwarded to CodeNoteCardActions. Outside updates arrive through the three
 * sync methods, which overwrite a field only when its value differs. Each method that changes
 * something ends by calling fireChanged, which runs every listener registered with addListener.
 */
package com.intellij.air.codeNotes.ui.frontend.ui

import com.intellij.air.codeNotes.api.CodeNoteParentOptionRef
import com.intellij.air.codeNotes.ui.frontend.CodeNoteLocationPresentation
import com.intellij.air.codeNotes.ui.frontend.CodeNotesUiBundle
import com.intellij.air.codeNotes.ui.frontend.CodeNotesUiFeature
import com.intellij.air.codeNotes.ui.frontend.OneNoteUi
import com.intellij.air.codeNotes.ui.frontend.icons.AirCodeNotesUIFrontendIcons
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Construction throws when initialState is an attached state and initialParentHeader is null.
 * initialSavedText defaults to initialText, so a new card starts with no unsaved edits.
 */
internal class CodeNoteCardModel(
  initialText: String = "",
  initialSavedText: String = initialText,
  initialState: CodeNoteCardState = CodeNoteCardState.NEW_DRAFT,
  private var actions: CodeNoteCardActions,
  private var canDelete: Boolean = true,
  private var canEdit: Boolean = true,
  initialParentHeader: CodeNoteParentHeader? = null,
  initialLocation: CodeNoteLocationPresentation? = null,
  initialDraftItems: List<CodeNoteDraftParentItem> = emptyList(),
  initialCardUi: OneNoteUi = OneNoteUi.DEFAULT,
  private val isDraftTargetChoosable: Boolean = false,
) {
  var state: CodeNoteCardState = initialState
    private set

  /**
   * Trimmed only here. setText stores its value as given, and the comparisons use normalizedText.
   */
  private var currentText: String = initialText.trimEnd()

  val text: String
    get() = currentText

  /**
   * Trimmed when it comes from the constructor, updateNote or syncExistingNote. beginPendingAttach
   * stores textToSave exactly as passed.
   */
  var savedText: String = initialSavedText.trimEnd()
    private set

  var cardUi: OneNoteUi = initialCardUi
    private set

  var location: CodeNoteLocationPresentation? = initialLocation
    private set

  var isPendingAttach: Boolean = false
    private set

  private var draftItems = initialDraftItems

  /**
   * Starts at the first active option's reference, or null when no option is active.
   */
  private var selectedDraftOptionRef: CodeNoteParentOptionRef? = initialDraftItems.defaultOption()?.option?.option

  /**
   * Must be declared after draftItems and selectedDraftOptionRef, because draftHeader reads both
   * of them while the object is being initialized.
   */
  private var parentHeader: CodeNoteParentHeader = initialParentHeader(initialState, initialParentHeader)

  /**
   * A copy-on-write list lets a listener close its own registration while fireChanged is
   * iterating, without a concurrent-modification failure.
   */
  private val listeners = CopyOnWriteArrayList<() -> Unit>()

  // Trailing whitespace is ignored; leading indentation and inner blank lines are kept.
  private val normalizedText: String
    get() = text.trimEnd()

  fun getHeader(): CodeNoteParentHeader = parentHeader

  /**
   * A NEW_DRAFT card stays editable even when canEdit is false. Attached cards also need canEdit.
   */
  fun isEditable(): Boolean =
    // Editing is frozen while an attach is pending.
    !isPendingAttach && (state == CodeNoteCardState.NEW_DRAFT || isEditableAttachedState && canEdit)

  fun isCompact(): Boolean = state != CodeNoteCardState.NEW_DRAFT || isPendingAttach

  val primaryActionText: String
    get() = when (state) {
      CodeNoteCardState.NEW_DRAFT -> CodeNotesUiBundle.message("code.notes.action.add")
      CodeNoteCardState.ATTACHED_ACTIVE_PARENT,
      CodeNoteCardState.ATTACHED_INACTIVE_PARENT,
        -> CodeNotesUiBundle.message("code.notes.action.save")
    }

  val selectedDraftOption: CodeNoteDraftParentOption?
    get() = draftItems.options().firstOrNull { it.option.option == selectedDraftOptionRef } ?: draftItems.defaultOption()

  fun getDraftTargetItems(): List<CodeNoteDraftParentItem> = draftItems

  val canChooseDraftTarget: Boolean
    get() = state == CodeNoteCardState.NEW_DRAFT && isDraftTargetChoosable

  val hasGearActions: Boolean
    get() = isEditVisible || isDeleteVisible || isToContextVisible

  val isPrimaryActionEnabled: Boolean
    get() = when (state) {
      // For example, text "  \n" normalizes to "", so Add stays disabled. It is also disabled when
      // there is no option to attach to.
      CodeNoteCardState.NEW_DRAFT -> !isPendingAttach && normalizedText.isNotBlank() && selectedDraftOption != null
      CodeNoteCardState.ATTACHED_ACTIVE_PARENT,
      CodeNoteCardState.ATTACHED_INACTIVE_PARENT,
        -> canEdit && normalizedText.isNotBlank() && normalizedText != savedText
    }

  val isDeleteVisible: Boolean
    get() = !isPendingAttach && canDelete && state != CodeNoteCardState.NEW_DRAFT

  val isEditVisible: Boolean
    get() = !isPendingAttach && canEdit && state != CodeNoteCardState.NEW_DRAFT

  /**
   * Also requires an open callback. Draft headers built by header() never carry one.
   */
  val isToContextVisible: Boolean
    get() = CodeNotesUiFeature.isWipUiEnabled &&
        state == CodeNoteCardState.ATTACHED_INACTIVE_PARENT &&
        parentHeader.open != null

  val isParentStatusVisible: Boolean
    get() = CodeNotesUiFeature.isWipUiEnabled

  fun setText(value: String) {
    // Comparing raw text means adding trailing spaces still fires listeners, even though the
    // derived flags do not change.
    if (currentText == value) return
    currentText = value
    fireChanged()
  }

  fun attachToPrimaryParent(): Boolean {
    val selectedDraftOption = selectedDraftOption ?: return false
    return attachToParent(selectedDraftOption)
  }

  // Only options from the current draft items can be attached.
  fun attachToParent(option: CodeNoteDraftParentOption): Boolean {
    val text = normalizedText
    if (state != CodeNoteCardState.NEW_DRAFT || isPendingAttach || text.isBlank()) return false
    // Success only reports what attachDraft returned. The state stays NEW_DRAFT until
    // syncExistingNote moves the card to an attached state.
    if (option !in draftItems.options()) return false
    return actions.attachDraft(option.option.option, text)
  }

  fun selectDraftParent(option: CodeNoteDraftParentOption): Boolean {
    if (state != CodeNoteCardState.NEW_DRAFT || option !in draftItems.options()) return false
    // Reselecting the current option succeeds without notifying listeners.
    if (selectedDraftOptionRef == option.option.option) return true
    selectedDraftOptionRef = option.option.option
    parentHeader = option.header()
    fireChanged()
    return true
  }

  fun updateNote(): Boolean {
    val text = normalizedText
    // isPrimaryActionEnabled already covers canEdit, non-blank text and a difference from
    // savedText.
    if (!isEditableAttachedState || !isPrimaryActionEnabled) return false
    if (!actions.updateNote(text)) return false
    // Local state is committed only after the update action succeeds.
    currentText = text
    savedText = text
    fireChanged()
    return true
  }

  fun deleteNote(): Boolean {
    if (!isDeleteVisible) return false
    // No field changes here. Listeners are notified so they can react to the deletion that the
    // action performed.
    if (!actions.deleteNote()) return false
    fireChanged()
    return true
  }

  fun openParent(): Boolean {
    if (!isToContextVisible) return false
    val open = parentHeader.open ?: return false
    open()
    return true
  }

  fun cancel() {
    // A draft keeps its typed text on cancel.
    if (state != CodeNoteCardState.NEW_DRAFT) {
      // Existing notes revert to the saved text.
      currentText = savedText
    }
    actions.cancel()
    fireChanged()
  }

  /**
   * This freezes editing through isEditable and makes the card compact until either
   * restoreDraftAfterRejectedPendingAttach or syncExistingNote clears the flag.
   */
  fun beginPendingAttach(textToSave: String): Boolean {
    if (state != CodeNoteCardState.NEW_DRAFT || isPendingAttach || textToSave.isBlank()) return false
    currentText = textToSave
    savedText = textToSave
    isPendingAttach = true
    fireChanged()
    return true
  }

  // Leaves the pending-attach state so the draft becomes editable again.
  fun restoreDraftAfterRejectedPendingAttach() {
    if (!isPendingAttach) return
    isPendingAttach = false
    fireChanged()
  }

  fun syncDraftItems(
    newDraftItems: List<CodeNoteDraftParentItem>,
    newLocation: CodeNoteLocationPresentation?,
  ) {
    var changed = false
    if (draftItems != newDraftItems) {
      draftItems = newDraftItems
      changed = true
    }

    // Re-resolve the selected option against the new draft items.
    val selectedOption = selectedDraftOption
    // If the previously selected option was removed, the reference moves to the first active
    // option, or to null when none is active.
    val selectedRef = selectedOption?.option?.option
    if (selectedDraftOptionRef != selectedRef) {
      selectedDraftOptionRef = selectedRef
      changed = true
    }

    // Recomputed from the current selection. It becomes the "choose parent" placeholder when no
    // option resolves.
    val header = draftHeader()
    if (parentHeader != header) {
      parentHeader = header
      changed = true
    }

    if (location != newLocation) {
      location = newLocation
      changed = true
    }

    if (changed) fireChanged()
  }

  fun syncCardUi(newCardUi: OneNoteUi) {
    if (cardUi == newCardUi) return
    cardUi = newCardUi
    fireChanged()
  }

  fun syncExistingNote(
    newSavedText: String,
    newState: CodeNoteCardState,
    newCanDelete: Boolean,
    newCanEdit: Boolean,
    newParentHeader: CodeNoteParentHeader,
    newLocation: CodeNoteLocationPresentation?,
    newActions: CodeNoteCardActions,
  ) {
    require(newState != CodeNoteCardState.NEW_DRAFT) { "Only existing note states can be synchronized" }
    val normalizedSavedText = newSavedText.trimEnd()
    // Unsaved local edits of an attached note are not replaced by the synchronized text.
    val hasLocalEdits = isEditableAttachedState && isEditableAttachedState(newState) && text.trimEnd() != savedText
    // For example, with an attached card where savedText is "a", text is "ab" and newSavedText is
    // "c", savedText becomes "c" while text stays "ab".
    val replacesText = !hasLocalEdits
    // A cleared pending-attach flag counts as a change even when the state itself is unchanged.
    var changed = state != newState || isPendingAttach
    state = newState
    isPendingAttach = false

    if (savedText != normalizedSavedText) {
      savedText = normalizedSavedText
      changed = true
    }
    // Uses the raw text, so untrimmed local text is replaced by the trimmed saved text.
    if (replacesText && text != normalizedSavedText) {
      currentText = normalizedSavedText
      changed = true
    }
    if (canDelete != newCanDelete) {
      canDelete = newCanDelete
      changed = true
    }
    if (canEdit != newCanEdit) {
      canEdit = newCanEdit
      changed = true
    }
    if (parentHeader != newParentHeader) {
      parentHeader = newParentHeader
      changed = true
    }
    if (location != newLocation) {
      location = newLocation
      changed = true
    }

    // Actions are replaced on every sync.
    actions = newActions
    if (changed) fireChanged()
  }

  /**
   * Closing the returned handle removes one occurrence of the listener. A lambda that is added
   * twice runs twice per change.
   */
  fun addListener(listener: () -> Unit): AutoCloseable {
    listeners += listener
    return AutoCloseable { listeners -= listener }
  }

  private fun fireChanged() {
    // Listeners run synchronously on the thread that made the change, in registration order.
    listeners.forEach { it() }
  }

  private val isEditableAttachedState: Boolean
    get() = state == CodeNoteCardState.ATTACHED_ACTIVE_PARENT ||
        state == CodeNoteCardState.ATTACHED_INACTIVE_PARENT

  /**
   * Same check as the property above, but applied to a given state instead of the current one.
   */
  private fun isEditableAttachedState(cardState: CodeNoteCardState): Boolean =
    cardState == CodeNoteCardState.ATTACHED_ACTIVE_PARENT ||
        cardState == CodeNoteCardState.ATTACHED_INACTIVE_PARENT

  private fun initialParentHeader(
    state: CodeNoteCardState,
    parentHeader: CodeNoteParentHeader?,
  ): CodeNoteParentHeader = when (state) {
    CodeNoteCardState.NEW_DRAFT -> draftHeader()
    CodeNoteCardState.ATTACHED_ACTIVE_PARENT,
    CodeNoteCardState.ATTACHED_INACTIVE_PARENT,
      -> requireNotNull(parentHeader) { "Existing code note card requires a parent header" }
  }

  /**
   * The placeholder header has no parent type, no open callback and an inactive context.
   */
  private fun draftHeader(): CodeNoteParentHeader =
    selectedDraftOption?.header() ?: CodeNoteParentHeader(
      title = CodeNotesUiBundle.message("code.notes.parent.choose"),
      isContextActive = false,
      icon = AirCodeNotesUIFrontendIcons.Air,
      parentTypeShortName = null,
      open = null,
    )

  /**
   * The open callback is always null, so a draft header never enables openParent.
   */
  private fun CodeNoteDraftParentOption.header(): CodeNoteParentHeader =
    CodeNoteParentHeader(title, isActive, icon, parentTypeShortName, open = null)
}

/**
 * Only Option entries are kept. Other item kinds are dropped, and the options keep their list
 * order.
 */
internal fun List<CodeNoteDraftParentItem>.options(): List<CodeNoteDraftParentOption> = mapNotNull {
  (it as? CodeNoteDraftParentItem.Option)?.option
}

// The default is the first active option.
internal fun List<CodeNoteDraftParentItem>.defaultOption(): CodeNoteDraftParentOption? = options()
  .firstOrNull(CodeNoteDraftParentOption::isActive)
