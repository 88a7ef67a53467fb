/*
 * Builds a searchable Swing panel that shows agent launch targets and command-line agents as
 * cards, split into a featured section and an available section. Callers push state through render
 * for a full update or renderProgress for one target. Both store the presentation, and every
 * structural change ends in rebuild, which throws away all cards and boxes and recreates the body
 * from the stored presentation, CLI card states, enablement map and a fresh catalog snapshot. A
 * featured entry becomes either a single card or an AgentBox that pairs a chat half with a
 * terminal half, and its toggles and radios write through the setAgentEnabled callback. The cards
 * and boxes maps index the components from the latest rebuild so that progress updates and the
 * test accessors can find them.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.launch.AgentLaunchTargetPresentationService
import com.intellij.air.frontend.launch.resolveAgentLaunchTargetIcon
import com.intellij.air.frontend.prompt.AirSurfaceBackground
import com.intellij.air.frontend.prompt.airEditorSurface
import com.intellij.air.settings.AgentManagementCatalogStatus
import com.intellij.air.settings.AgentManagementLaunchOverlay
import com.intellij.air.settings.AgentManagementPresentation
import com.intellij.air.settings.AgentManagementTargetPresentation
import com.intellij.air.settings.AgentSettingsEntryId
import com.intellij.air.settings.AgentSettingsEntryKind
import com.intellij.air.settings.agentSettingsEntryKind
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.isAcpLaunchTarget
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.components.service
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.SearchTextField
import com.intellij.ui.SeparatorComponent
import com.intellij.ui.SeparatorOrientation
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.AnActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.panels.NonOpaquePanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.GridBagLayout
import java.awt.Rectangle

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.DocumentEvent

import org.jetbrains.annotations.TestOnly

/**
 * Every collaborator is injected as a function, so the panel only reads and writes state through
 * these callbacks. The default setAgentEnabled does nothing, which means toggles and radios change
 * no setting unless a caller supplies one. The default managePresetsAction looks the action up by
 * id, and when that returns null no link is shown.
 */
class AgentsCatalogPanel(
  private val actions: AgentCatalogCardActions,
  private val launchSettingsOf: (
    AgentId,
    AgentLaunchTargetId,
    Set<AgentThreadInteractionSurfaceId>,
  ) -> AgentCardLaunchSettings = defaultLaunchSettingsOf(),
  private val displayNameOf: (
    AgentLaunchTargetId,
    AgentManagementTargetPresentation,
  ) -> String = Companion::defaultDisplayName,
  private val catalogSnapshotProvider: () -> AgentCatalogSnapshotDto = defaultCatalogSnapshot(),
  private val setAgentEnabled: (AgentSettingsEntryId, Boolean) -> Unit = { _, _ -> },
  private val lastEnabledKindOf: (AgentId) -> AgentSettingsEntryKind = defaultLastEnabledKind(),
  managePresetsAction: () -> AnAction? = {
    ActionManager.getInstance().getAction("AgentSessionPreset.Manage")
  },
) : JPanel(BorderLayout()), AirSurfaceBackground {
  // Its trimmed text is read on every rebuild as the filter query.
  private val searchField: SearchTextField
  // Null when managePresetsAction returned null. It is kept as a field only so tests can reach it.
  private val managePresetsLink: ActionLink?
  private val body = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    isOpaque = false
    border = JBUI.Borders.empty(0, 20)
  }
  // Holds cards from the latest rebuild only, keyed by card id. Insertion order follows creation
  // order, which is what visibleTargetIdsForTest returns. renderProgress looks a managed card up
  // here.
  private val cards = linkedMapOf<AgentCardId, AgentCard>()
  // Holds only pair boxes, keyed by agent id. A later pair for the same agent replaces an earlier
  // one.
  private val boxes = linkedMapOf<AgentId, AgentBox>()
  private var presentation = AgentManagementPresentation()
  // Retained so that the one-argument render and search-driven rebuilds reuse the last CLI list.
  private var cliCardStates: List<AgentCliCardState> = emptyList()
  // Enablement settings the panel was last rendered with.
  private var agentEnablement: Map<AgentSettingsEntryId, Boolean> = emptyMap()

  override val airSurfaceBackground: Color
    get() = airEditorSurface()

  // Returns the editor surface colour on each call, so the panel follows it while its children
  // stay non-opaque.
  override fun getBackground(): Color = airEditorSurface()

  // Order matters here: searchField and the link must exist before they are added, and body must
  // exist before rebuild runs. The final rebuild shows the empty state for the default
  // presentation, so the panel is not blank before the first render.
  init {
    searchField = SearchTextField(false).apply {
      val placeholder = AirAgentsBundle.message("agents.page.search.placeholder")
      // There is no visible label, so the placeholder also serves as the accessible name.
      textEditor.emptyText.text = placeholder
      textEditor.accessibleContext.accessibleName = placeholder
      isOpaque = false
      textEditor.isOpaque = false
    }

    managePresetsLink = managePresetsAction()?.let { action ->
      AnActionLink(action, "AirAgentsPage").apply {
        name = "air-agents-page-manage-presets"
        border = JBUI.Borders.emptyLeft(8)
      }
    }

    border = JBUI.Borders.empty()
    add(NonOpaquePanel(BorderLayout()).apply {
      border = JBUI.Borders.empty(12, 20, 16, 20)
      add(searchField, BorderLayout.CENTER)
      managePresetsLink?.let { add(it, BorderLayout.EAST) }
    }, BorderLayout.NORTH)

    // Every text edit triggers a full rebuild of all sections.
    searchField.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        rebuild()
      }
    })

    add(JBScrollPane(body).apply {
      border = JBUI.Borders.empty()
      isOpaque = false
      viewport.isOpaque = false
      // Horizontal scrolling is disabled so card grids reflow to the viewport width instead of
      // growing sideways.
      horizontalScrollBarPolicy = JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER
      accessibleContext.accessibleName = AirAgentsBundle.message("agents.page.catalog.accessible.name")
    }, BorderLayout.CENTER)

    add(createFooter(), BorderLayout.SOUTH)

    rebuild()
  }

  // Sends focus to the search editor instead of the panel itself.
  override fun requestFocusInWindow(): Boolean = searchField.textEditor.requestFocusInWindow()

  // Replaces only the presentation and keeps the last CLI states and enablement map.
  fun render(presentation: AgentManagementPresentation) {
    render(presentation, cliCardStates, agentEnablement)
  }

  // agentEnablement defaults to empty, so a call that omits it drops any earlier map. Every entry
  // then falls back to its kind's enabledByDefault.
  fun render(
    presentation: AgentManagementPresentation,
    cliCards: List<AgentCliCardState>,
    agentEnablement: Map<AgentSettingsEntryId, Boolean> = emptyMap(),
  ) {
    this.presentation = presentation
    cliCardStates = cliCards
    this.agentEnablement = agentEnablement
    // Passes every target id to the presentation service before the cards are rebuilt.
    service<AgentLaunchTargetPresentationService>()
      .request(presentation.targets.keys)
    rebuild()
  }

  // The presentation is stored even when the method returns early, so the next rebuild uses it.
  // Nothing is redrawn when the target is absent or its card is not currently shown, for example
  // because the search filtered it out. When the card reports it cannot apply the operation in
  // place, a full rebuild follows.
  fun renderProgress(targetId: AgentLaunchTargetId, presentation: AgentManagementPresentation) {
    this.presentation = presentation
    val target = presentation.targets[targetId] ?: return
    val card = cards[AgentCardId.Managed(targetId)] ?: return
    if (!card.renderProgress(target.agentCardOperation())) {
      rebuild()
    }
  }

  private fun rebuild() {
    // Clearing the maps first keeps cards from a previous build from being found by renderProgress
    // or the tests.
    cards.clear()
    boxes.clear()
    body.removeAll()
    // A query of "  foo " becomes "foo", and an all-blank query becomes empty, which matches
    // everything.
    val query = searchField.text.orEmpty().trim()

    // Wraps every target, installed or not, and resolves its display name once here.
    val managed = presentation.targets.map { (targetId, target) ->
      AgentsPageManagedEntry(
        targetId = targetId,
        target = target,
        displayName = displayNameOf(targetId, target),
      )
    }
    // The snapshot is fetched again on every rebuild. If two descriptors share an agentId,
    // associateBy keeps the last one.
    val descriptorsByAgentId = catalogSnapshotProvider().agents
      .associateBy { it.agentId }
    // Installed and uninstalled targets are passed separately, along with the CLI states, and the
    // helper returns the featured items and the available entries.
    val layout = agentsPageLayout(
      installedManaged = managed.filter { it.target.isInstalled },
      available = managed.filter { !it.target.isInstalled },
      cliCards = cliCardStates,
    )

    // Featured items keep the pair/single layout; available targets render as plain managed cards.
    val featuredCells = layout.featured.mapNotNull { createFeaturedItem(it, query, descriptorsByAgentId) }
    // Available entries are filtered here, while featured items are filtered inside
    // createFeaturedItem.
    val availableCards = layout.available.filter { matches(it.displayName, it.target, query) }

    // A section is added only when it has at least one card, and featured always comes before
    // available.
    val sections = buildList {
      if (featuredCells.isNotEmpty()) {
        add(Section(
          title = AirAgentsBundle.message("agents.page.section.featured"),
          trailing = createUpdateAllLink(),
          cards = createGrid(featuredCells, AgentCardStyle.FILLED, ReflowingGridPacking.BANDED),
        ))
      }
      if (availableCards.isNotEmpty()) {
        add(Section(
          title = AirAgentsBundle.message("agents.page.section.available"),
          trailing = null,
          cards = createGrid(
            availableCards.map { createCard(managedModel(it.targetId, it.target, descriptorsByAgentId)) },
            AgentCardStyle.OFFERED,
            ReflowingGridPacking.ROW_MAJOR,
          ),
        ))
      }
    }

    // The empty-state message appears only when both sections are empty.
    if (sections.isEmpty()) {
      body.add(createEmptyState(query))
    }
    // The scaled gap goes between sections, not before the first one.
    sections.forEachIndexed { index, section ->
      if (index > 0) {
        body.add(createVerticalGap(JBUI.scale(SECTION_GAP)))
      }
      body.add(createSectionHeader(section.title, section.trailing))
      body.add(section.cards)
    }
    // Components were removed and added, so layout and painting must be redone.
    body.revalidate()
    body.repaint()
  }

  // Returns null when nothing in the item matches the query, and mapNotNull then drops it.
  private fun createFeaturedItem(
    item: AgentsPageItem,
    query: String,
    descriptorsByAgentId: Map<AgentId, AgentDescriptorDto>,
  ): JComponent? = when (item) {
    is AgentsPageItem.Pair -> createPairBox(item, query, descriptorsByAgentId)
    is AgentsPageItem.Single -> createSingleCard(item.cell, query, descriptorsByAgentId)
  }

  // A box appears if either half matches, and then both halves are rendered. It counts as enabled
  // when either half is enabled. The header is dimmed only when neither half is on.
  private fun createPairBox(
    item: AgentsPageItem.Pair,
    query: String,
    descriptorsByAgentId: Map<AgentId, AgentDescriptorDto>,
  ): JComponent? {
    if (!matches(item.acp, query) && !matches(item.cli, query)) return null
    val enabled = item.acp.isHalfEnabled() || item.cli.isHalfEnabled()
    return AgentBox(
      header = createAgentBoxHeader(
        title = item.title,
        icon = pairIcon(item, descriptorsByAgentId),
        toggle = pairToggle(item, enabled),
        dimmed = !enabled,
      ),
      first = createCard(pairRowModel(item, item.acp, enabled, descriptorsByAgentId)),
      second = createCard(pairRowModel(item, item.cli, enabled, descriptorsByAgentId)),
    ).also { boxes[item.agentId] = it }
  }

  // Single featured cells use compact managed models, and the card is told whether the CLI state
  // owns its binary.
  private fun createSingleCard(
    cell: AgentsPageCell,
    query: String,
    descriptorsByAgentId: Map<AgentId, AgentDescriptorDto>,
  ): JComponent? {
    if (!matches(cell, query)) return null
    val model = cellModel(cell, descriptorsByAgentId, compact = true)
    return createCard(asFeaturedSingleCard(model, ownsCliBinary(cell)))
  }

  private fun ownsCliBinary(cell: AgentsPageCell): Boolean =
    cell is AgentsPageCell.Cli && cell.state.ownsCliBinary

  // Builds one half of a pair box: a compact model turned into a row with a subtype label and a
  // radio button.
  private fun pairRowModel(
    item: AgentsPageItem.Pair,
    cell: AgentsPageCell,
    enabled: Boolean,
    descriptorsByAgentId: Map<AgentId, AgentDescriptorDto>,
  ): AgentCardModel {
    val model = cellModel(cell, descriptorsByAgentId, compact = true)
    val id = cell.pairEntryId()
    // While the agent is off, the half of the last enabled kind stays selected.
    val remembered = !enabled && id != null && id.kind == lastEnabledKindOf(id.agentId)
    // Reference identity decides which half is the terminal one.
    val isTerminal = cell === item.cli
    // An active launch overlay on a managed half gets its own chat label.
    val managed = cell as? AgentsPageCell.Managed
    val launchOverlayActive = managed?.entry?.target?.launchOverlay ==
        AgentManagementLaunchOverlay.ACTIVE
    // The terminal half always gets the terminal label. A managed half with an active launch
    // overlay gets the overlay chat label, and anything else gets the plain chat label.
    val subtype = AirAgentsBundle.message(
      if (isTerminal) "agents.page.pair.terminal"
      else if (launchOverlayActive) "agents.page.pair.chat.launch.overlay"
      else "agents.page.pair.chat",
    )
    return model.asPairRow(
      subtypeLabel = subtype,
      radio = AgentCardRadio(
        selected = cell.isHalfEnabled() || remembered,
        focusable = id != null && enabled,
        accessibleName = AirAgentsBundle.message(
          "agents.page.enablement.accessible.name", model.displayName,
        ),
      ) { if (id != null) setAgentEnabled(id, true) },
      dimActions = !enabled,
    )
  }

  // Turning the box on enables the half of the last enabled kind (falling back to ACP,
  // then CLI); turning it off disables the currently enabled half.
  private fun pairToggle(item: AgentsPageItem.Pair, enabled: Boolean): AgentCardControl.Toggle? {
    val acpId = item.acp.pairEntryId()
    val cliId = item.cli.pairEntryId()
    // When both halves are enabled, the ACP half wins and is the one a switch-off disables.
    val active = when {
      acpId != null && item.acp.isHalfEnabled() -> acpId
      cliId != null && item.cli.isHalfEnabled() -> cliId
      else -> null
    }
    val restore = lastEnabledKindOf(item.agentId)
    // Example: the last enabled kind is DISCOVERED but the CLI half has no id, so the ACP id is
    // restored. If no id has that kind, ACP is tried first, then CLI.
    val restoredId = listOfNotNull(acpId, cliId).firstOrNull { it.kind == restore }
      ?: acpId
      ?: cliId
    // With no id on either half there is nothing to switch, so the header gets no toggle.
    if (active == null && restoredId == null) return null
    return AgentCardControl.Toggle(
      isOn = enabled,
      accessibleName = AirAgentsBundle.message(
        "agents.page.enablement.accessible.name", item.title,
      ),
    ) { updated ->
      (if (updated) restoredId else active)?.let { setAgentEnabled(it, updated) }
    }
  }

  // A managed cell without an agentId has no id. A CLI cell always gets a DISCOVERED id, and a
  // Missing cell uses the id it carries.
  private fun AgentsPageCell.pairEntryId(): AgentSettingsEntryId? = when (this) {
    is AgentsPageCell.Managed -> entry.target.agentId?.let { agentId ->
      val id = AgentSettingsEntryId(
        agentId = agentId,
        kind = entry.targetId.agentSettingsEntryKind(),
      )
      // Only installed targets, or ones with an explicit enablement setting, get an entry id.
      id.takeIf { entry.target.isInstalled || id in agentEnablement }
    }
    is AgentsPageCell.Cli ->
      AgentSettingsEntryId(state.agentId, AgentSettingsEntryKind.DISCOVERED)
    is AgentsPageCell.Missing -> entryId
  }

  // Managed halves read the enablement map with kind defaults, while CLI halves use their own
  // state flag instead of the map.
  private fun AgentsPageCell.isHalfEnabled(): Boolean = when (this) {
    is AgentsPageCell.Managed -> pairEntryId()?.let(::isEntryEnabled) == true
    is AgentsPageCell.Cli -> state.isEnabled
    is AgentsPageCell.Missing -> false
  }

  // The ACP icon comes from the same resolver and fallback as the managed cards.
  private fun pairIcon(item: AgentsPageItem.Pair, descriptorsByAgentId: Map<AgentId, AgentDescriptorDto>): Icon? {
    (item.acp as? AgentsPageCell.Managed)?.let { acp ->
      return managedIcon(acp.entry.targetId, descriptorOf(acp.entry.target, descriptorsByAgentId))
    }
    // Without a managed ACP half, use the CLI half's icon.
    return (item.cli as? AgentsPageCell.Cli)?.state?.icon
  }

  // A Missing cell never matches, so a pair with a missing half shows only when its other half
  // matches.
  private fun matches(cell: AgentsPageCell, query: String): Boolean = when (cell) {
    is AgentsPageCell.Managed -> matches(cell.entry.displayName, cell.entry.target, query)
    is AgentsPageCell.Cli -> matches(cell.state, query)
    is AgentsPageCell.Missing -> false
  }

  /**
   * Builds the card model for one page cell; [compact] applies to managed targets only.
   */
  private fun cellModel(
    cell: AgentsPageCell,
    descriptorsByAgentId: Map<AgentId, AgentDescriptorDto>,
    compact: Boolean = false,
  ): AgentCardModel = when (cell) {
    is AgentsPageCell.Managed ->
      managedModel(cell.entry.targetId, cell.entry.target, descriptorsByAgentId, compact)
    is AgentsPageCell.Cli -> cell.state.toCardModel()
    is AgentsPageCell.Missing ->
      agentPlaceholderCardModel(cell.entryId, cell.title, missingHalfStatus(cell))
  }

  /**
   * Status text for a pair half that is not available.
   */
  private fun missingHalfStatus(cell: AgentsPageCell.Missing): String =
    if (cell.entryId.kind == AgentSettingsEntryKind.DISCOVERED) {
      AirAgentsBundle.message("agent.cli.unavailable", cell.title)
    } else {
      AirAgentsBundle.message("agents.page.cli.not.available")
    }

  // ACP launch targets are limited to the native surface. Other targets take their surfaces from
  // the descriptor, or none when there is no descriptor.
  private fun managedModel(
    targetId: AgentLaunchTargetId,
    target: AgentManagementTargetPresentation,
    descriptorsByAgentId: Map<AgentId, AgentDescriptorDto>,
    compact: Boolean = false,
  ): AgentCardModel {
    val descriptor = descriptorOf(target, descriptorsByAgentId)
    val supportedSurfaces = if (isAcpLaunchTarget(targetId)) {
      setOf(AgentThreadInteractionSurfaces.NATIVE)
    } else {
      descriptor?.launchCapabilities?.supportedInteractionSurfaces.orEmpty()
    }
    return managedAgentCardModel(
      target = target,
      id = targetId,
      displayName = displayNameOf(targetId, target),
      icon = managedIcon(targetId, descriptor),
      actions = actions,
      launchSettings = target.agentId?.takeIf { target.isInstalled }?.let {
        launchSettingsOf(it, targetId, supportedSurfaces).copy(launchEnabled = false)
      } ?: AgentCardLaunchSettings.NONE,
      enablement = target.agentId?.takeIf { target.isInstalled }?.let { agentId ->
        val entryId = AgentSettingsEntryId(agentId, targetId.agentSettingsEntryKind())
        AgentCardEnablement(isEnabled = isEntryEnabled(entryId)) { enabled ->
          setAgentEnabled(entryId, enabled)
        }
      },
      compact = compact,
    )
  }

  // A key missing from the map falls back to its kind's default. For example, with an empty map
  // every entry takes enabledByDefault.
  private fun isEntryEnabled(entryId: AgentSettingsEntryId): Boolean =
    agentEnablement.getOrDefault(entryId, entryId.kind.enabledByDefault)

  private fun descriptorOf(
    target: AgentManagementTargetPresentation,
    descriptorsByAgentId: Map<AgentId, AgentDescriptorDto>,
  ): AgentDescriptorDto? = target.agentId?.let { descriptorsByAgentId[it] }

  // Uses the plugin node icon when the resolver finds nothing.
  private fun managedIcon(targetId: AgentLaunchTargetId, descriptor: AgentDescriptorDto?): Icon =
    resolveAgentLaunchTargetIcon(targetId, descriptor, false, AllIcons.Nodes.Plugin)
      ?: AllIcons.Nodes.Plugin

  // Cells are added to the grid in list order.
  private fun createGrid(cells: List<JComponent>, style: AgentCardStyle, packing: ReflowingGridPacking): JComponent =
    createAgentCardGrid(style, packing).also { grid -> cells.forEach(grid::add) }

  // Every card is registered by id. A later card with the same id replaces the earlier map entry.
  private fun createCard(model: AgentCardModel): AgentCard = AgentCard(model).also { cards[model.id] = it }

  private fun createSectionHeader(title: String, trailing: JComponent?): JComponent = JPanel(BorderLayout()).apply {
    isOpaque = false
    alignmentX = Component.LEFT_ALIGNMENT
    border = JBUI.Borders.empty(4, 0, 6, 0)
    add(JBLabel(title).apply {
      foreground = UIUtil.getContextHelpForeground()
    }, BorderLayout.WEST)
    // Fill the row with a rule up to the (optional) trailing action so the title
    // sits on the same line as the divider.
    add(createSectionRule(hasTrailing = trailing != null), BorderLayout.CENTER)
    if (trailing != null) add(trailing, BorderLayout.EAST)
    // Caps the height at the preferred height so the vertical BoxLayout does not stretch the
    // header.
    maximumSize = Dimension(Int.MAX_VALUE, preferredSize.height)
  }

  private fun createSectionRule(hasTrailing: Boolean): JComponent = NonOpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    // Gap between the rule and the title; on the right only 1px when nothing follows.
    border = JBUI.Borders.empty(0, 8, 0, if (hasTrailing) 8 else 1)
    // Vertically centre the line in the row.
    add(Box.createVerticalGlue())
    add(SeparatorComponent(AGENTS_PAGE_SEPARATOR_COLOR, SeparatorOrientation.HORIZONTAL))
    add(Box.createVerticalGlue())
  }

  // The link text includes the count. Clicking it calls actions.update for every target captured
  // at rebuild time.
  private fun createUpdateAllLink(): JComponent? {
    val targets = eligibleAgentUpdateTargets(presentation)
    if (targets.isEmpty()) return null
    return ActionLink(
      AirAgentsBundle.message("agents.page.update.all", targets.size),
    ) { targets.forEach { actions.update(it) } }
  }

  // The first matching case wins. For example, a non-empty query while the catalog is loading
  // shows the no-results text, not the loading text.
  private fun createEmptyState(query: String): JComponent {
    val text = when {
      query.isNotEmpty() -> AirAgentsBundle.message("agents.page.no.search.results")
      presentation.catalogError != null -> presentation.catalogError!!
      presentation.catalogStatus == AgentManagementCatalogStatus.LOADING -> AirAgentsBundle.message("agents.page.loading")
      presentation.catalogStatus == AgentManagementCatalogStatus.UNAVAILABLE -> AirAgentsBundle.message("agents.page.unavailable")
      else -> AirAgentsBundle.message("agents.page.empty")
    }
    return JPanel(GridBagLayout()).apply {
      isOpaque = false
      alignmentX = Component.LEFT_ALIGNMENT
      border = JBUI.Borders.empty(24, 0)
      add(JBLabel(text).apply {
        foreground = UIUtil.getContextHelpForeground()
      })
    }
  }

  // The link opens the protocol home page through actions.openUrl instead of opening it directly.
  private fun createFooter(): JComponent = NonOpaquePanel(BorderLayout()).apply {
    border = JBUI.Borders.empty(10, 20)
    val link = ActionLink(
      AirAgentsBundle.message("agents.page.powered.by"),
    ) { actions.openUrl(ACP_HOME_URL) }
    link.setExternalLinkIcon()
    add(link, BorderLayout.WEST)
  }

  // Fixed height with unlimited width, so BoxLayout spaces sections by exactly this height.
  private fun createVerticalGap(height: Int): JComponent = NonOpaquePanel().apply {
    alignmentX = Component.LEFT_ALIGNMENT
    preferredSize = Dimension(0, height)
    maximumSize = Dimension(Int.MAX_VALUE, height)
  }

  // An empty query matches every target. Otherwise it does a case-insensitive substring check
  // against the name, the description or any author.
  private fun matches(
    displayName: String,
    target: AgentManagementTargetPresentation,
    query: String,
  ): Boolean = query.isEmpty() ||
    displayName.contains(query, ignoreCase = true) ||
    target.description?.contains(query, ignoreCase = true) == true ||
    target.authors.any { it.contains(query, ignoreCase = true) }

  // CLI cards can also match on their executable path.
  private fun matches(state: AgentCliCardState, query: String): Boolean =
    query.isEmpty() ||
    state.displayName.contains(query, ignoreCase = true) ||
    state.description?.contains(query, ignoreCase = true) == true ||
    state.executablePath?.contains(query, ignoreCase = true) == true

  private class Section(val title: String, val trailing: JComponent?, val cards: JComponent)

  @TestOnly
  internal fun setSearchQueryForTest(query: String) {
    searchField.text = query
    rebuild()
  }

  @TestOnly
  internal fun visibleTargetIdsForTest(): List<AgentLaunchTargetId> = cards.keys.filterIsInstance<AgentCardId.Managed>().map {
    it.value
  }

  @TestOnly
  internal fun cardForTest(targetId: AgentLaunchTargetId): AgentCard? = cards[AgentCardId.Managed(targetId)]

  @TestOnly
  internal fun cliCardForTest(agentId: AgentId): AgentCard? = cards[AgentCardId.Cli(agentId)]

  @TestOnly
  internal fun placeholderCardForTest(entryId: AgentSettingsEntryId): AgentCard? = cards[AgentCardId.Placeholder(entryId)]

  @TestOnly
  internal fun boxForTest(agentId: AgentId): AgentBox? = boxes[agentId]

  // Returns the cells of the first reflowing grid in the body, which is the featured grid when
  // that section exists.
  @TestOnly
  internal fun featuredCellsForTest(): List<Component> = body.components
    .filterIsInstance<Container>()
    .firstOrNull { it.layout is ReflowingGridLayout }
    ?.components
    ?.toList()
    .orEmpty()

  // Section headers are the BorderLayout panels with a label in the west slot.
  @TestOnly
  internal fun sectionTitlesForTest(): List<String> = body.components
    .filterIsInstance<JPanel>()
    .mapNotNull { panel ->
      (panel.layout as? BorderLayout)
        ?.getLayoutComponent(BorderLayout.WEST)
        ?.let { it as? JBLabel }
    }
    .map { it.text }

  // Collects the separators inside each header's centre rule panel.
  @TestOnly
  internal fun sectionRulesForTest(): List<SeparatorComponent> = body.components
    .filterIsInstance<JPanel>()
    .mapNotNull { panel ->
      (panel.layout as? BorderLayout)
        ?.getLayoutComponent(BorderLayout.CENTER)
        ?.let { it as? Container }
    }
    .flatMap { rule -> rule.components.filterIsInstance<SeparatorComponent>() }

  @TestOnly
  internal fun sectionCardBoundsForTest(): List<Rectangle> = body.components
    .filterIsInstance<Container>()
    .filter { container -> container.layout is ReflowingGridLayout }
    .map { container -> container.bounds }

  @TestOnly
  internal fun managePresetsLinkForTest(): ActionLink? = managePresetsLink

  @TestOnly
  internal fun updateAllLinkForTest(): ActionLink? = body.components
    .filterIsInstance<JPanel>()
    .firstNotNullOfOrNull { panel -> (panel.layout as? BorderLayout)?.getLayoutComponent(BorderLayout.EAST) as? ActionLink }

  // Finds the empty state by its GridBagLayout panel.
  @TestOnly
  internal fun emptyStateTextForTest(): String? = body.components
    .filterIsInstance<JPanel>()
    .filter { panel -> panel.layout is GridBagLayout }
    .flatMap { panel -> panel.components.filterIsInstance<JBLabel>() }
    .firstOrNull()
    ?.text

  private companion object {
    const val ACP_HOME_URL: String = "https://agentclientprotocol.com"
    /**
     * Given in unscaled pixels and scaled by JBUI at use.
     */
    const val SECTION_GAP: Int = 24

    /**
     * Falls back to the raw target id value when the presentation has no display name.
     */
    fun defaultDisplayName(
      targetId: AgentLaunchTargetId,
      target: AgentManagementTargetPresentation,
    ): String = target.displayName ?: targetId.value
  }
}
