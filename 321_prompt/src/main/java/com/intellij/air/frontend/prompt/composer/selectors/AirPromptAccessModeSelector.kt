/*
 * Drives the access-mode chip and its popup in the prompt composer. Each render stores the given
 * state, turns it into a universal selector state and a chip presentation, and pushes both through
 * an AirPromptScrollableSelector that wraps the shared popup manager. When the user picks a row,
 * the handler looks the row up in the last rendered state and calls one of four replaceable
 * callbacks. These callbacks are no-ops until the onX methods register them. Switching to a mode
 * that carries a confirmation first shows a warning banner with confirm and cancel rows. The
 * choice is reported only if neither the state nor the handler changed while that banner was open.
 */
package com.intellij.air.frontend.prompt.composer.selectors

import com.intellij.air.frontend.prompt.composer.AgentPopupRow
import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptPopupBanner
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorSegment
import com.intellij.air.frontend.prompt.composer.actions.model.agentPopupSummaryText
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.prompt.composer.agentConfirmationRows
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptScrollableSelector
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorDetails
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorGroup
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorHandler
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorItem
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.universal.AirPromptUniversalSelectorToggle
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.openapi.project.Project

import javax.swing.JComponent

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AirPromptAccessModeSelector constructor(
  private val selector: AirPromptSelectorPopupManager,
  private val placement: AgentPopupPlacement,
  private val popupTitle: String? = null,
  initialState: AirPromptAccessModeSelectorState,
) : AirPromptCommandService {
  /**
   * Builds the popup manager from the initial state's presentation under the Access selector id.
   * It applies the composer chip focusability for inline or regular prompts before handing the
   * manager to the primary constructor.
   */
  constructor(
    project: Project?,
    placement: AgentPopupPlacement,
    popupTitle: String? = null,
    initialState: AirPromptAccessModeSelectorState,
    isInlinePrompt: Boolean = false,
  ) : this(
    AirPromptSelectorPopupManager(
      project = project,
      placement = placement,
      presentation = presentation(initialState),
      selectorId = AirPromptSelectorId.Access,
    ).also { applyComposerChipFocusability(it, isInlinePrompt) },
    placement,
    popupTitle,
    initialState,
  )

  /**
   * Holds the last rendered state. Row clicks resolve access-mode ids against it, and pending
   * confirmations compare it by identity.
   */
  private var state = initialState
  /**
   * Initialized before the callback fields below. That is safe because the handler reads those
   * fields only when a row is clicked, not at construction.
   */
  private val scrollable = AirPromptScrollableSelector(
    selector = selector,
    handler = object : AirPromptUniversalSelectorHandler {
      override fun selectItem(groupId: String, itemId: String) {
        // The agent-default row uses a synthetic id that never matches an access mode, so it must
        // be routed before the access-mode lookup.
        if (itemId == AGENT_DEFAULT_ROW_ID) {
          agentDefaultModeSelected()
          return
        }
        // An id with no matching mode is ignored. With duplicate ids, the first mode wins.
        state.accessModes.firstOrNull { mode -> mode.id == itemId }?.let(::chooseAccessMode)
      }

      override fun setToggleSelected(id: String, selected: Boolean) {
        when (id) {
          // Plan mode is shown as a toggle under the synthetic "plan" id. Every other toggle id is
          // passed through unchanged.
          PLAN_MODE_ROW_ID -> planModeSelected(selected)
          else -> toggleSelected(id, selected)
        }
      }
    },
  )
  /**
   * Replacing accessModeSelected while a confirmation is pending makes that confirmation a no-op,
   * because onConfirm checks the handler by identity.
   */
  private var accessModeSelected: (String) -> Unit = {}
  private var agentDefaultModeSelected: () -> Unit = {}
  private var planModeSelected: (Boolean) -> Unit = {}
  private var toggleSelected: (String, Boolean) -> Unit = { _, _ -> }
  val model: AirPromptSelectorPopupManager
    get() = selector

  /**
   * Runs after all property initializers above, so the scrollable exists, but the callbacks are
   * still the no-op defaults during this first render.
   */
  init {
    takeOverChip(initialState)
  }

  fun takeOverChip(state: AirPromptAccessModeSelectorState) {
    takeOverChip(
      state = state,
      selectorState = universalState(state, popupTitle),
      chipPresentation = presentation(state),
    )
  }

  fun takeOverChip(
    state: AirPromptAccessModeSelectorState,
    selectorState: AirPromptUniversalSelectorState,
    chipPresentation: AirPromptSelectorPresentation,
  ) {
    // Clears any before-popup-shown hook another owner left on the shared manager by installing an
    // empty one before rendering.
    selector.setBeforePopupShown {}
    render(state, selectorState, chipPresentation)
  }

  fun onToggleSelected(handler: (String, Boolean) -> Unit) {
    toggleSelected = handler
  }

  override fun perform(command: AirPromptCommandId) {
    scrollable.perform(command)
  }

  fun onAccessModeSelected(handler: (String) -> Unit) {
    accessModeSelected = handler
  }

  fun onAgentDefaultModeSelected(handler: () -> Unit) {
    agentDefaultModeSelected = handler
  }

  fun onPlanModeSelected(handler: (Boolean) -> Unit) {
    planModeSelected = handler
  }

  fun render(state: AirPromptAccessModeSelectorState) {
    render(
      state = state,
      selectorState = universalState(state, popupTitle),
      chipPresentation = presentation(state),
    )
  }

  fun render(
    state: AirPromptAccessModeSelectorState,
    selectorState: AirPromptUniversalSelectorState,
    chipPresentation: AirPromptSelectorPresentation,
  ) {
    // Stored before rendering so that any row selected after this call is resolved against the new
    // access modes.
    this.state = state
    // The configuration is always rebuilt from the state and popupTitle. It can therefore differ
    // from a selectorState supplied by the caller.
    scrollable.render(
      state = selectorState,
      chipPresentation = chipPresentation,
      configuration = universalState(state, popupTitle),
    )
  }

  fun openPopup(anchor: JComponent): Boolean {
    return selector.showPopup(anchor)
  }

  @TestOnly
  fun rowsForTest(): List<AgentPopupRow> {
    return rows()
  }

  @TestOnly
  fun getPopupSelectorForTest(): AirPromptSelectorPopupManager {
    return selector
  }

  @TestOnly
  fun getPlacementForTest(): AgentPopupPlacement {
    return placement
  }

  private fun chooseAccessMode(mode: AirPromptAccessMode) {
    if (!mode.enabled) return
    // A confirmation is requested only when switching to a different mode that has one.
    // Re-choosing the current mode, or choosing a mode without a confirmation, calls the handler
    // at once. Disabled modes are dropped before this point.
    val pendingConfirmation = mode.confirmation.takeIf { mode.id != state.selectedAccessModeId } ?: run {
      accessModeSelected(mode.id)
      return
    }
    // Snapshots taken when the banner opens, so onConfirm can tell whether a later render or
    // handler registration has superseded this choice.
    val currentState = state
    val currentAccessModeSelected = accessModeSelected
    // Cancel adds no callback here, so dismissing the banner reports nothing.
    selector.showFollowUpRows(
      warning = AirPromptPopupBanner(
        icon = AIR_ACCESS_WARNING_ICON,
        title = pendingConfirmation.title,
        message = pendingConfirmation.message,
      ),
      rows = agentConfirmationRows(
        confirmButtonText = pendingConfirmation.confirmButtonText,
        cancelButtonText = pendingConfirmation.cancelButtonText,
        onConfirm = {
          // Ignore the confirmation if the state or the handler changed while the popup was open.
          if (state === currentState && accessModeSelected === currentAccessModeSelected) {
            currentAccessModeSelected(mode.id)
          }
        },
      ),
    )
  }

  /**
   * Flattens the manager's current action tree depth-first into rows. A group's section title, or
   * the separator inherited from its parent, is attached only to the group's first child. Footers
   * get no separator. For example, Group("Modes", [a, b]) yields a with separator "Modes" and b
   * with none. A nested untitled group passes the inherited separator on to its own first child.
   */
  private fun rows(): List<AgentPopupRow> = buildList {
    fun visit(node: AirPromptActionViewModel, separator: String? = null) {
      when (node) {
        is AirPromptActionViewModel.Group -> {
          val sectionTitle = node.sectionTitle ?: separator
          node.children.forEachIndexed { index, child ->
            visit(child, separator = sectionTitle.takeIf { index == 0 })
          }
          node.footer?.let { footer -> visit(footer) }
        }

        is AirPromptActionViewModel.Item -> add(AgentPopupRow(
          text = node.appearance.text,
          id = node.id,
          trailingText = node.appearance.textSuffix,
          separator = separator,
          secondaryText = node.appearance.secondaryText,
          description = node.appearance.description?.description,
          selected = node.selected ?: false,
          enabled = node.appearance.enabled,
          action = { node.command?.let(::perform) },
        ))
      }
    }

    selector.state.actions.roots.forEach(::visit)
  }

  companion object {
    private const val AGENT_DEFAULT_ROW_ID = "access:agent-default"
    private const val PLAN_MODE_ROW_ID = "plan"

    /**
     * Builds a single "access" group: the agent-default row comes first if present, then the
     * access modes in state order. The title falls back to the placeholder text when no popupTitle
     * is given.
     */
    @ApiStatus.Internal
    fun universalState(
      state: AirPromptAccessModeSelectorState,
      popupTitle: String? = null,
    ): AirPromptUniversalSelectorState {
      val resolvedTitle = popupTitle ?: state.placeholderText
      val firstGroupItems = listOfNotNull(
        state.agentDefaultMode?.let { agentDefaultMode ->
          AirPromptUniversalSelectorItem(
            id = AGENT_DEFAULT_ROW_ID,
            text = agentDefaultMode.text,
            modeName = agentDefaultMode.resolvedModeName,
            details = agentDefaultMode.description
              ?.let { description -> AirPromptUniversalSelectorDetails(bodyText = description) },
          )
        },
      ) + state.accessModes.map { mode ->
        val descriptionText = mode.description
        // A summary equal to the description is dropped to avoid showing it twice. Summary "S"
        // with description "D" gives "S\n\nD", while summary "D" with description "D" gives just
        // "D". When both are null, the item has no details.
        val summaryText = mode.summary
          ?.takeIf { summary -> summary != descriptionText }
        AirPromptUniversalSelectorItem(
          id = mode.id,
          text = mode.text,
          enabled = mode.enabled,
          details = listOfNotNull(summaryText, descriptionText)
            .joinToString(separator = "\n\n")
            .takeIf { details -> details.isNotEmpty() }
            ?.let { details -> AirPromptUniversalSelectorDetails(bodyText = details) },
        )
      }
      // The agent-default row is selected only if its own selected flag is true. Otherwise the
      // selected access-mode id is used, which may be null.
      val selectedId = state.agentDefaultMode
        ?.takeIf { agentDefaultMode -> agentDefaultMode.selected }
        ?.let { AGENT_DEFAULT_ROW_ID }
        ?: state.selectedAccessModeId
      return AirPromptUniversalSelectorState(
        group = AirPromptUniversalSelectorGroup(
          id = "access",
          title = resolvedTitle,
          items = firstGroupItems,
          selectedId = selectedId,
        ),
        advancedTitle = AirPromptComposerBundle.message("universal.selector.more.modes"),
        advancedGroups = emptyList(),
        toggles = buildList {
          // Toggle order is: other toggles, then plan mode, then the goal toggle last. Every goal
          // toggle is filtered out here, but only the first one is re-added below.
          state.toggles.filterNot { it.id == "Air.Chat.Prompt.Goal" }.forEach { toggle ->
            add(AirPromptUniversalSelectorToggle(
              id = toggle.id,
              text = toggle.text,
              selected = toggle.selected,
              enabled = toggle.enabled,
              tooltip = toggle.description,
            ))
          }
          state.planMode?.let { mode ->
            add(AirPromptUniversalSelectorToggle(
              id = PLAN_MODE_ROW_ID,
              text = mode.text,
              selected = mode.selected,
              enabled = mode.enabled,
              tooltip = mode.description,
            ))
          }
          state.toggles.firstOrNull { it.id == "Air.Chat.Prompt.Goal" }?.let { toggle ->
            add(AirPromptUniversalSelectorToggle(
              id = toggle.id,
              text = toggle.text,
              selected = toggle.selected,
              enabled = toggle.enabled,
              tooltip = toggle.description,
            ))
          }
        },
      )
    }

    @ApiStatus.Internal
    fun presentation(state: AirPromptAccessModeSelectorState): AirPromptSelectorPresentation {
      val summary = summaryText(state)
      // The agent-default mode counts as both a row and an enabled row whenever it exists, because
      // its enabled flag is not consulted.
      val hasRows = state.agentDefaultMode != null
        || state.accessModes.isNotEmpty()
        || state.planMode != null
        || state.toggles.isNotEmpty()
      val hasEnabledRow = state.agentDefaultMode != null
        || state.accessModes.any { it.enabled }
        || state.planMode?.enabled == true
        || state.toggles.any { it.enabled }
      val chipIcon = chipIcon(state)
      return AirPromptSelectorPresentation(
        text = summary,
        tooltipText = state.description,
        icon = chipIcon.resolve { null },
        showTextWhenNoIcon = chipIcon == AirPromptChipIcon.ACCESS_WARNING,
        visible = (state.visible || state.toggles.isNotEmpty()) && (hasRows || state.showPlaceholderWhenEmpty),
        enabled = state.enabled && hasEnabledRow,
        accessibleName = accessibleName(state.accessibleLabel, summary),
        segments = summarySegments(state),
      )
    }

    @ApiStatus.Internal
    fun chipIcon(state: AirPromptAccessModeSelectorState): AirPromptChipIcon {
      val selectedAgentDefaultMode = state.agentDefaultMode?.takeIf { it.selected }
      val selectedAccessMode = state.accessModes.firstOrNull { it.id == state.selectedAccessModeId }
      val warning = selectedAccessMode?.warning == true ||
                    selectedAgentDefaultMode?.resolvedModeKind == AgentModeKind.FULL_ACCESS
      return if (warning) AirPromptChipIcon.ACCESS_WARNING else AirPromptChipIcon.NONE
    }

    /**
     * Produces the chip text in the same order as the toggles: the access-mode text, other
     * selected toggles, selected plan mode, then selected goal toggles. A selected agent default
     * takes precedence over the access mode and uses its resolved mode name when one is present.
     */
    private fun summaryText(state: AirPromptAccessModeSelectorState): String {
      fun selectedAgentDefaultModeText(): String? {
        val mode = state.agentDefaultMode?.takeIf { it.selected } ?: return null
        return mode.resolvedModeName ?: mode.text
      }

      fun selectedAccessModeText(): String? = selectedAgentDefaultModeText()
        ?: state.accessModes
          .firstOrNull { it.id == state.selectedAccessModeId }
          ?.text

      // The list can contain nulls, for example when nothing is selected or plan mode is off. It
      // is handed to agentPopupSummaryText as is.
      val selectedValues = buildList {
        add(selectedAccessModeText())
        addAll(
          state.toggles
            .filter { it.selected && it.id != "Air.Chat.Prompt.Goal" }
            .map { it.text },
        )
        add(state.planMode?.takeIf { it.selected }?.text)
        // Keep goal last.
        addAll(
          state.toggles
            .filter { it.selected && it.id == "Air.Chat.Prompt.Goal" }
            .map { it.text },
        )
      }
      // Falls back to the placeholder text when the joined summary is empty.
      return agentPopupSummaryText(selectedValues).ifEmpty { state.placeholderText }
    }

    /**
     * Mirrors summaryText, but as styled segments. If there is no access-mode text, no segments
     * are produced, even when toggles are selected.
     */
    private fun summarySegments(state: AirPromptAccessModeSelectorState): List<AirPromptSelectorSegment> {
      fun selectedAgentDefaultModeText(): String? {
        val mode = state.agentDefaultMode?.takeIf { it.selected } ?: return null
        return mode.resolvedModeName ?: mode.text
      }

      fun selectedAccessModeText(): String? = selectedAgentDefaultModeText()
        ?: state.accessModes
          .firstOrNull { it.id == state.selectedAccessModeId }
          ?.text
      val accessModeText = selectedAccessModeText() ?: return emptyList()
      // Unlike summaryText, nulls are never added here, so each entry becomes a visible segment.
      val togglesAndPlanMode = buildList {
        addAll(
          state.toggles
            .filter { it.selected && it.id != "Air.Chat.Prompt.Goal" }
            .map { it.text },
        )
        state.planMode?.takeIf { it.selected }?.text?.let(::add)
        addAll(
          state.toggles
            .filter { it.selected && it.id == "Air.Chat.Prompt.Goal" }
            .map { it.text },
        )
      }
      return buildList {
        add(
          AirPromptSelectorSegment(
            text = accessModeText,
            tone = AirPromptSelectorSegment.Tone.NORMAL,
          ),
        )
        // Each extra value is preceded by a middle-dot separator segment. Access "Ask" with toggle
        // "Web" and plan "Plan" gives five segments: Ask, ·, Web, ·, Plan.
        togglesAndPlanMode.forEach { value ->
          add(
            AirPromptSelectorSegment(
              text = " \u00b7 ",
              tone = AirPromptSelectorSegment.Tone.SEPARATOR,
            ),
          )
          add(
            AirPromptSelectorSegment(
              text = value,
              tone = AirPromptSelectorSegment.Tone.NORMAL,
            ),
          )
        }
      }
    }

    /**
     * Formats the accessible name as "label: value" by plain string interpolation.
     */
    private fun accessibleName(label: String?, value: String?): String {
      return "$label: $value"
    }
  }
}
