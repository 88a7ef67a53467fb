/*
 * Builds the Swing commit tab for a remote worktree: a change tree with toolbar and popup actions,
 * a commit message editor, an amend checkbox, generation feedback, an error panel and commit
 * buttons. Data flows one way in and one way out. render pushes each AirWorktreeRemoteCommitData
 * snapshot into the widgets, and user edits, clicks and actions call back into the view model. The
 * class is also the AirWorktreeCommitActionTarget for the shared commit actions. Those actions
 * find it through the data key published by component, then call presentation for their enabled
 * state and perform to run.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.session.AgentCommitMessageActionIds
import com.intellij.air.shared.session.vcs.AgentCommitMessageActionKind
import com.intellij.air.shared.worktree.AirWorktreeChangeList
import com.intellij.air.shared.worktree.AirWorktreeCommitActionTarget
import com.intellij.air.shared.worktree.AirWorktreeCommitActionTarget.Command
import com.intellij.air.shared.worktree.AirWorktreeCommitBundle
import com.intellij.air.shared.worktree.AirWorktreeCommitErrorPanel
import com.intellij.air.shared.worktree.AirWorktreeCommitFile
import com.intellij.air.shared.worktree.AirWorktreeCommitFileOperation
import com.intellij.ide.ui.laf.darcula.ui.DarculaButtonUI
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification.Frontend
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.invokeAndWaitIfNeeded
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.InputValidator
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.PopupHandler
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.SwingHelper
import com.intellij.util.ui.components.BorderLayoutPanel

import java.awt.FlowLayout
import java.awt.event.MouseEvent
import java.util.UUID

import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import javax.swing.event.HyperlinkEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Every enablement decision reads viewModel.data.value at the moment it runs, so the view keeps no
 * copy of the commit state apart from what the widgets show.
 */
class AirWorktreeRemoteCommitView(private val viewModel: AirWorktreeRemoteCommitViewModel) : AirWorktreeCommitActionTarget {
  /**
   * Its selected paths, selected list id and drag selection feed presentation, perform and the
   * double-click handler.
   */
  private val tree = AirWorktreeRemoteChangesTree(viewModel)
  /**
   * Every edit is sent to viewModel.setMessage by the document listener registered in init, and
   * render writes the model's message back here.
   */
  private val editor = JBTextArea(4, 30).apply {
    name = "air-worktree-commit-message"
    lineWrap = true
    wrapStyleWord = true
    border = JBUI.Borders.empty(6)
    accessibleContext.accessibleName = AirWorktreeBundle.message("worktree.session.banner.commit.dialog.message.label")
  }
  private val amend = JBCheckBox(AirWorktreeBundle.message("worktree.commit.remote.amend"))
  /**
   * Hidden until there is a waiting session or a generation failure. Each link's href is passed as
   * the hyperlink description to handleGenerationLink.
   */
  private val generationFeedback = SwingHelper.createHtmlViewer(true, null, null, null).apply {
    name = "air-worktree-commit-generation-feedback"
    isOpaque = false
    border = JBUI.Borders.empty(6, 6, 10, 6)
    isVisible = false
    addHyperlinkListener {
      if (it.eventType == HyperlinkEvent.EventType.ACTIVATED) handleGenerationLink(it.description)
    }
  }
  private val error = AirWorktreeCommitErrorPanel().apply { border = JBUI.Borders.empty(6, 6, 10, 6) }
  /**
   * Plain commit calls commit() without arguments, while the commit-and-push button below passes
   * true.
   */
  private val commit = JButton(AirWorktreeBundle.message("worktree.session.banner.commit")).apply {
    name = "air-worktree-commit-button"; putClientProperty(DarculaButtonUI.DEFAULT_STYLE_KEY, true)
    addActionListener { viewModel.commit() }
  }
  private val commitAndPush = JButton(AirWorktreeCommitBundle.message("action.Air.Worktree.Commit.CommitAndPush.text")).apply {
    name = "air-worktree-commit-and-push-button"
    addActionListener { viewModel.commit(true) }
  }
  /**
   * The snapshot publishes the project, this view as the action target and the generate action id.
   * Actions whose data context starts at this component or at a child, such as the tree, can then
   * resolve the target.
   */
  val component: JComponent = object : BorderLayoutPanel(), UiDataProvider {
    init {
      name = "air-worktree-commit-remote-tab"
    }

    override fun uiDataSnapshot(sink: DataSink) {
      sink[CommonDataKeys.PROJECT] = viewModel.project
      sink[AirWorktreeCommitActionTarget.KEY] = this@AirWorktreeRemoteCommitView
      sink[AgentCommitMessageActionIds.GENERATE_ACTION_ID] = "Air.Worktree.Commit.GenerateMessage"
    }
  }
  val preferredFocusableComponent: JComponent
    get() = editor
  /**
   * Assigned once in init and refreshed at the end of every render, because their enabled states
   * come from presentation, which reads the latest data.
   */
  private val toolbars: List<ActionToolbar>

  init {
    val manager = ActionManager.getInstance()
    val treeActions = listOf(
      manager.getAction("Air.Worktree.Commit.Refresh"), manager.getAction("Air.Worktree.Commit.Review"),
      manager.getAction("Air.Worktree.Commit.Add"), manager.getAction("Air.Worktree.Commit.UndoAdd"),
      manager.getAction("Air.Worktree.Commit.Rollback"), manager.getAction("Air.Worktree.Commit.Delete"),
      manager.getAction("Air.Worktree.Commit.NewList"), manager.getAction("Air.Worktree.Commit.MoveToList"),
      manager.getAction("Air.Worktree.Commit.Push"), manager.getAction("Air.Worktree.Commit.Options")
    )
    // Targeting the tree makes these actions take their data context from the tree, whose ancestor
    // component supplies the action target.
    val toolbar = manager.createActionToolbar("Air.Worktree.Commit.Remote", DefaultActionGroup(treeActions), true)
      .apply { targetComponent = tree.component }
    // The popup repeats every toolbar action and adds five list and branch actions that appear
    // only in the context menu.
    val popupActions = treeActions + listOf(
      manager.getAction("Air.Worktree.Commit.IncludeOnly"), manager.getAction("Air.Worktree.Commit.RenameList"),
      manager.getAction("Air.Worktree.Commit.RemoveList"), manager.getAction("Air.Worktree.Commit.DefaultList"),
      manager.getAction("Air.Worktree.Commit.ViewBranch")
    )
    val popup = DefaultActionGroup(popupActions)
    PopupHandler.installPopupMenu(tree.component, popup, "Air.Worktree.Commit.Remote.Popup")
    val listPanel = BorderLayoutPanel().addToTop(toolbar.component).addToCenter(JBScrollPane(tree.component))
    val buttons = JPanel(FlowLayout(FlowLayout.LEADING, JBUI.scale(6), 0)).apply {
      add(commit)
      add(commitAndPush)
    }
    val messageToolbar = manager.createActionToolbar(
      "Air.Worktree.Commit.Remote.Message",
      DefaultActionGroup(
        listOfNotNull(
          manager.getAction("Air.Worktree.Commit.GenerateMessage"),
          manager.getAction("Air.Vcs.CommitMessageSettingsArrow"),
        )
      ),
      true,
    ).apply {
      targetComponent = editor
    }
    // Both the tree toolbar and the message toolbar are kept so render can ask each one to
    // re-evaluate its actions.
    toolbars = listOf(toolbar, messageToolbar)
    val options = JPanel(FlowLayout(FlowLayout.LEADING, JBUI.scale(6), 0)).apply {
      add(amend)
      add(messageToolbar.component)
    }
    // Buttons sit on top, with generation feedback stacked above the error panel beneath them.
    val lower = BorderLayoutPanel().addToTop(buttons).addToBottom(BorderLayoutPanel().addToTop(generationFeedback).addToBottom(error))
    val right = BorderLayoutPanel().addToTop(options).addToCenter(JBScrollPane(editor)).addToBottom(lower)
    (component as BorderLayoutPanel).addToCenter(OnePixelSplitter(true, "AirWorktreeCommit.Remote.Splitter", 0.65f).apply {
      firstComponent = listPanel; secondComponent = right
    })
    component.preferredSize = JBUI.size(650, 700)
    // Registers each popup action's own shortcuts on the tree, so they fire while the tree has
    // focus, and ties them to viewModel.lifetime so they are dropped with it.
    popup.getChildren(manager).forEach { it.registerCustomShortcutSet(it.shortcutSet, tree.component, viewModel.lifetime) }
    // Ctrl+Enter commits from anywhere in the view
    object : DumbAwareAction(), Frontend {
      /**
       * Lets the Ctrl+Enter shortcut work even when the view is hosted in a modal dialog.
       */
      init {
        isEnabledInModalContext = true
      }

      override fun getActionUpdateThread() = ActionUpdateThread.BGT
      override fun update(e: AnActionEvent) {
        // Runs on a background thread and reads the current data snapshot, so the shortcut is
        // inert whenever committing is not allowed.
        e.presentation.isEnabled = viewModel.data.value.canCommit
      }

      override fun actionPerformed(e: AnActionEvent) = viewModel.commit()
    }.registerCustomShortcutSet(CommonShortcuts.getCtrlEnter(), component, viewModel.lifetime)
    // Fires on every insert or removal, including text set by render, so the model receives each
    // intermediate message.
    editor.document.addDocumentListener(object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) = viewModel.setMessage(editor.text)
    })
    // The lambda passed to toggleAmend flips the checkbox back to its previous state on the EDT
    // and then cancels its own coroutine, so that suspend call never resumes normally. After
    // toggleAmend returns, the checkbox is synced again from the model's current amend option.
    amend.addActionListener {
      val value = amend.isSelected
      viewModel.toggleAmend(value) {
        suspendCancellableCoroutine {
          invokeAndWaitIfNeeded { amend.isSelected = !value }
          it.cancel()
        }
      }
      amend.isSelected = viewModel.data.value.options.amend
    }
    // A double-click reviews the selected paths only when operations are allowed and something is
    // selected. It always returns true, so the event counts as handled either way.
    object : DoubleClickListener() {
      override fun onDoubleClick(event: MouseEvent): Boolean {
        if (viewModel.data.value.canOperate && tree.selectedPaths().isNotEmpty()) viewModel.review(tree.selectedPaths())
        return true
      }
    }.installOn(tree.component)
  }

  /**
   * Safe to call repeatedly with the same data, since each widget is simply overwritten from the
   * snapshot.
   */
  fun render(data: AirWorktreeRemoteCommitData) {
    tree.render(data)
    // Skipping equal text avoids replacing the document while the user types. Replacing it would
    // move the caret and send the same message back through setMessage.
    if (editor.text != data.message) editor.text = data.message
    // The placeholder shows progress only while generating without a waiting session. In the
    // waiting case, the feedback area explains the state instead.
    editor.emptyText.text = if (data.generating && data.waitingSession == null) AirWorktreeBundle.message("worktree.commit.remote.generation.progress") else ""
    amend.isSelected = data.options.amend
    amend.isEnabled = data.canOperate
    // When a cherry-pick follows the commit, the same button is relabelled but still calls
    // commit().
    commit.text = AirWorktreeBundle.message(if (data.cherryPickAfterCommit) "worktree.session.banner.cherry.pick.short" else "worktree.session.banner.commit")
    commit.isEnabled = data.canCommit
    commitAndPush.isEnabled = data.canCommit
    error.setError(data.error)
    renderGenerationFeedback(data)
    toolbars.forEach(ActionToolbar::updateActionsAsync)
  }

  /**
   * Chooses between two sources of text and links. A waiting session wins over a failure, and with
   * neither the viewer is cleared and hidden.
   */
  private fun renderGenerationFeedback(data: AirWorktreeRemoteCommitData) {
    val failure = data.generationFailure
    val textLines: List<String>
    val links: List<Pair<String, String>>
    if (data.waitingSession != null) {
      val canOpen = viewModel.canOpenSession
      textLines = listOf(
        AirWorktreeBundle.message(
          if (canOpen) "worktree.commit.remote.generation.waiting"
          else "worktree.commit.remote.generation.input.unavailable"
        )
      )
      // The href "OPEN_SESSION" equals the enum entry name, so handleGenerationLink maps it back
      // to that action kind. "stop-generation" matches no entry and is handled separately.
      links = listOfNotNull(
        "OPEN_SESSION".takeIf { canOpen }?.to(AirWorktreeBundle.message("worktree.commit.remote.generation.open.session")),
        "stop-generation".to(AirWorktreeBundle.message("worktree.commit.remote.generation.stop")),
      )
    } else {
      if (failure == null) {
        generationFeedback.text = ""
        generationFeedback.isVisible = false
        return
      }
      // The failure text is always the first line, and a blank detail is dropped. For example,
      // text "Failed" with detail "  " renders a single line.
      textLines = listOfNotNull(failure.text, failure.detail?.takeIf(String::isNotBlank))
      // Links use the enum name as href and skip kinds the view model cannot currently open.
      links = failure.actions.filter { isAvailable(it.kind) }.map { it.kind.name to it.label }
    }
    val builder = HtmlBuilder()
    // Text lines are joined with line breaks and escaped as plain text. Links go on a new line,
    // separated by space, nbsp, space. Example: two lines and two links render as
    // "text<br>detail<br>A &nbsp; B".
    textLines.forEachIndexed { index, line ->
      if (index > 0) builder.br()
      builder.append(HtmlChunk.text(line))
    }
    links.forEachIndexed { index, (link, label) ->
      if (index == 0) builder.br() else builder.append(" ").nbsp().append(" ")
      builder.append(HtmlChunk.link(link, label))
    }
    // Shown even when no links are available, as long as there is at least one text line.
    generationFeedback.text = builder.wrapWithHtmlBody().toString()
    generationFeedback.isVisible = true
  }

  /**
   * Covers all five action kinds, because the when is exhaustive without an else. RETRY and
   * TRUST_PROJECT are always offered.
   */
  private fun isAvailable(kind: AgentCommitMessageActionKind) = when (kind) {
    AgentCommitMessageActionKind.OPEN_SESSION -> viewModel.canOpenSession
    AgentCommitMessageActionKind.CHOOSE_AGENT, AgentCommitMessageActionKind.OPEN_AGENTS -> viewModel.canOpenAgentSettings
    AgentCommitMessageActionKind.RETRY, AgentCommitMessageActionKind.TRUST_PROJECT -> true
  }

  /**
   * Any href that is neither the stop link nor an enum entry name is ignored by firstOrNull.
   */
  private fun handleGenerationLink(link: String) {
    if (link == "stop-generation") {
      viewModel.stopGeneration()
      return
    }
    AgentCommitMessageActionKind.entries.firstOrNull { it.name == link }?.let(viewModel::performGenerationAction)
  }

  /**
   * files keeps only preview files whose path is selected, so selecting only a change-list node
   * gives an empty files list, and every file command is disabled.
   */
  override fun presentation(command: Command): Presentation {
    val data = viewModel.data.value
    val selected = tree.selectedPaths()
    val preview = data.preview
    val files = preview?.files.orEmpty().filter { it.path in selected }
    val list = tree.selectedList()
    val enabled = when (command) {
      Command.REFRESH, Command.REVIEW, Command.PUSH, Command.OPTIONS, Command.NEW_LIST -> data.canOperate
      Command.VIEW_BRANCH -> data.canOperate && preview?.branch != null
      Command.COMMIT_AND_PUSH -> data.canCommit
      Command.INCLUDE_ONLY -> data.canOperate && files.isNotEmpty()
      // Enabled when at least one existing list accepts the current drag selection. canOperate is
      // not checked here.
      Command.MOVE_TO_LIST -> data.changeLists.lists.any { tree.canDrop(tree.dragSelection(), it.id) }
      Command.RENAME_LIST -> data.canOperate && list != null
      // The default list can be renamed but can be neither removed nor made default again.
      Command.REMOVE_LIST, Command.DEFAULT_LIST -> data.canOperate && list != null && list != data.changeLists.defaultId
      // Every selected file must be untracked. For example, one untracked file plus one modified
      // file leaves ADD disabled, and UNDO_ADD below likewise requires all files to be ADDED.
      Command.ADD -> data.canOperate && preview?.canChangeIndex == true && files.isNotEmpty() &&
                     files.all { it.kind == AirWorktreeCommitFile.Kind.UNTRACKED }
      Command.UNDO_ADD -> data.canOperate && preview?.canChangeIndex == true && files.isNotEmpty() &&
                          files.all { it.kind == AirWorktreeCommitFile.Kind.ADDED }
      // Delete additionally needs every selected file to still exist, while rollback accepts
      // missing files.
      Command.DELETE -> data.canOperate && preview?.canRollback == true && files.isNotEmpty() && files.all { it.exists }
      Command.ROLLBACK -> data.canOperate && preview?.canRollback == true && files.isNotEmpty()
      Command.GENERATE_MESSAGE -> data.canGenerate
    }
    // While generating, the generate action turns into a stop control with its own description and
    // the stop icon, and its enabled state is kept.
    return if (command == Command.GENERATE_MESSAGE && data.generating) {
      Presentation(
        enabled,
        false,
        AirWorktreeCommitBundle.message("action.Air.Worktree.Commit.GenerateMessage.stop.description"),
        AirSharedCoreIcons.StopGeneration,
        true,
      )
    } else {
      Presentation(enabled)
    }
  }

  override fun perform(command: Command, context: DataContext) {
    when (command) {
      Command.REFRESH -> viewModel.refresh()
      // With nothing selected, review falls back to every file in the current preview, or to an
      // empty set when there is no preview.
      Command.REVIEW -> viewModel.review(tree.selectedPaths().ifEmpty { viewModel.data.value.preview?.files.orEmpty().map { it.path }.toSet() })
      Command.PUSH -> viewModel.push()
      Command.OPTIONS -> showOptions()
      Command.NEW_LIST, Command.RENAME_LIST -> editList(command == Command.NEW_LIST)
      Command.VIEW_BRANCH -> viewModel.openBranch()
      Command.COMMIT_AND_PUSH -> viewModel.commit(true)
      Command.INCLUDE_ONLY -> viewModel.setInclusion(tree.selectedPaths())
      Command.MOVE_TO_LIST -> moveToList()
      Command.REMOVE_LIST -> tree.selectedList()?.let { list -> viewModel.editLists { it.remove(list) } }
      Command.DEFAULT_LIST -> tree.selectedList()?.let { list -> viewModel.editLists { it.setDefault(list) } }
      Command.ADD -> viewModel.changeFiles(tree.selectedPaths(), AirWorktreeCommitFileOperation.ADD)
      Command.UNDO_ADD -> viewModel.changeFiles(tree.selectedPaths(), AirWorktreeCommitFileOperation.UNDO_ADD)
      Command.DELETE, Command.ROLLBACK -> {
        val paths = tree.selectedPaths()
        val delete = command == Command.DELETE
        val title = AirWorktreeCommitBundle.message(if (delete) "action.Air.Worktree.Commit.Delete.text" else "action.Air.Worktree.Commit.Rollback.text")
        // The confirmation lambda is handed to the view model. It lists the affected paths one per
        // line and returns true only when the user presses OK.
        viewModel.changeFiles(paths, if (delete) AirWorktreeCommitFileOperation.DELETE else AirWorktreeCommitFileOperation.ROLLBACK) {
          confirm(
            AirWorktreeBundle.message(if (delete) "worktree.commit.remote.delete.confirm" else "worktree.commit.remote.rollback.confirm", paths.joinToString("\n")),
            title
          )
        }
      }
      Command.GENERATE_MESSAGE -> viewModel.generateMessage()
    }
  }

  private fun editList(create: Boolean) {
    // The elvis binds inside the else branch. Creating never returns early, while renaming stops
    // when the selected list id matches no current list.
    val selected = if (create) null else viewModel.data.value.changeLists.lists.firstOrNull { it.id == tree.selectedList() } ?: return
    val name = Messages.showInputDialog(
      component,
      AirWorktreeBundle.message("worktree.commit.remote.list.name"),
      AirWorktreeCommitBundle.message(if (create) "worktree.commit.list.new.title" else "worktree.commit.list.rename.title"),
      null,
      selected?.name ?: "",
      object : InputValidator {
        // Checks the name through canUseName, passing the renamed list's id, or null when
        // creating. canClose repeats the check, so OK only closes for an accepted name.
        override fun checkInput(input: String) =
          viewModel.data.value.changeLists.canUseName(input, selected?.id)

        override fun canClose(input: String) = checkInput(input)
      },
    ) ?: return
    viewModel.editLists {
      // New lists get a random UUID string as their id, while renames keep the existing id.
      if (selected == null) it.add(UUID.randomUUID().toString(), name) else it.rename(selected.id, name)
    }
  }

  private fun moveToList() {
    // The drag selection is captured once, before the chooser opens, and later choices refer to
    // that snapshot.
    val selection = tree.dragSelection() ?: return
    val lists = viewModel.data.value.changeLists.lists.filter { tree.canDrop(selection, it.id) }
    JBPopupFactory.getInstance()
      .createPopupChooserBuilder(lists)
      .setTitle(AirWorktreeCommitBundle.message("worktree.commit.list.move.title"))
      .setNamerForFiltering(AirWorktreeChangeList::name)
      .setRenderer(SimpleListCellRenderer.create("") { it.name })
      .setItemChosenCallback {
        // Checked again at choice time, because the data can change while the popup is open.
        if (tree.canDrop(selection, it.id)) viewModel.moveToList(selection.paths, it.id, selection.previewId)
      }
      .createPopup()
      .showInCenterOf(tree.component)
  }

  /**
   * Switches to the EDT because the view model may call this from another dispatcher, and the
   * modal dialog must run on the UI thread.
   */
  private suspend fun confirm(text: String, title: String): Boolean = withContext(Dispatchers.EDT) {
    Messages.showOkCancelDialog(viewModel.project, text, title, Messages.getWarningIcon()) == Messages.OK
  }

  private fun showOptions() {
    // The dialog edits a snapshot of the options taken when it opens. Fields it does not show,
    // such as amend, are copied back unchanged from that snapshot.
    val value = viewModel.data.value.options
    val signOff = JBCheckBox(AirWorktreeBundle.message("worktree.commit.remote.sign.off"), value.signOff)
    val reformat = JBCheckBox(AirWorktreeBundle.message("worktree.commit.remote.reformat"), value.reformat)
    val author = JBTextField(value.author.orEmpty(), 30)
    val date = JBTextField(value.authorDate.orEmpty(), 30)
    object : DialogWrapper(viewModel.project) {
      init {
        title = AirWorktreeCommitBundle.message("action.Air.Worktree.Commit.Options.text")
        // init() must follow the title assignment, since it builds the dialog and calls
        // createCenterPanel.
        init()
      }

      override fun createCenterPanel() = panel {
        row { cell(signOff) }
        row { cell(reformat) }
        row(AirWorktreeBundle.message("worktree.commit.remote.author")) { cell(author) }
        row(AirWorktreeBundle.message("worktree.commit.remote.author.date")) { cell(date) }
        row { text(AirWorktreeBundle.message("worktree.commit.remote.override.warning")) }
      }.apply { preferredSize = JBUI.size(420, 180) }
    }.showAndGet().takeIf { it }?.let {
      // blank fields clear the override
      viewModel.setOptions(
        value.copy(
          signOff = signOff.isSelected, reformat = reformat.isSelected,
          author = author.text.trim().takeIf(String::isNotEmpty),
          authorDate = date.text.trim().takeIf(String::isNotEmpty)
        )
      )
    }
  }
}
