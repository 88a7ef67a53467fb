/*
 * Shows the database import dialog and hands the chosen import off to a background coroutine that
 * outlives the dialog. showDialog gives the dialog a child coroutine scope that stays alive until
 * the dialog is disposed, and cancelling that scope closes the dialog. Pressing OK builds a runner
 * from the panel and starts it, launches the import on a scope derived from GlobalScope, then
 * closes the dialog with OK. Listeners on TOPIC are told when the dialog is shown, cancelled and
 * when imports start; finishedImports is published here only if launching fails.
 */
package com.intellij.database.dbimport.editor

import com.intellij.database.DatabaseBundle
import com.intellij.database.actions.createWorkspacePromoBanner
import com.intellij.database.dbimport.ImportInfo
import com.intellij.database.dbimport.editor.DbImportDialogPanel.ImportDialogBootstrapper
import com.intellij.database.dbimport.editor.DbImportDialogPanel.ImportDialogModel
import com.intellij.database.schemaEditor.DbEditorDialogBase
import com.intellij.database.util.AsyncTaskUtils
import com.intellij.database.util.DbeTierUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.messages.Topic
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

class DbImportDialog(
  coroutineScope: CoroutineScope,
  bootstrapper: ImportDialogBootstrapper,
) :
  DbEditorDialogBase<DbImportDialogPanel>(
    bootstrapper.project,
    coroutineScope,
    dbImportDialogBody(coroutineScope, bootstrapper),
  ) {

  /**
   * Guards against repeated OK presses. It is set before the runner is created and cleared in
   * finally, whether the import was launched or abandoned.
   */
  private var inProgress = false

  interface Listener {
    fun shown(project: Project, dialog: DialogWrapper, invocation: InvocationType)
    fun importStarted(project: Project, dialog: DialogWrapper, importInfo: ImportInfo)
    fun closed(project: Project, dialog: DialogWrapper, ok: Boolean)
    fun startedImports(project: Project, dialog: DialogWrapper)
    fun finishedImports(project: Project, dialog: DialogWrapper)
  }

  init {
    // Published before init() is called, with the invocation type taken from the bootstrapper.
    ApplicationManager.getApplication().messageBus.syncPublisher(TOPIC).shown(project, this, bootstrapper.invocation)
    // Ties the bootstrapper's disposable to the dialog so both are disposed together.
    Disposer.register(disposable, bootstrapper.disposable)
    title = DatabaseBundle.message("dialog.title.import")
    init()

    // Added to the top of the content panel only when a banner is returned. This runs after
    // init(), which has already built that panel.
    createWorkspacePromoBanner(
      project,
      this,
      bootstrapper.promoSeed,
      DatabaseBundle.message("workspace.promo.banner.import.text")
    )?.let { content.add(it, BorderLayout.NORTH) }
  }

  override val dialogModel: ImportDialogModel
    get() = panel.dialogModel

  public override fun getInitialSize(): Dimension = JBUI.size(800, 800)

  override fun doCancelAction() {
    super.doCancelAction()
    ApplicationManager.getApplication().messageBus.syncPublisher(TOPIC).closed(project, this, false)
  }

  override fun doOKAction() {
    // UNDISPATCHED runs this block at once on the calling thread until its first suspension, so
    // the inProgress check and set happen within the click itself. Keeping the current modality
    // lets the coroutine run while the dialog is modal.
    coroutineScope.launch(Dispatchers.EDT + AsyncTaskUtils.getCurrentModality().asContextElement() + CoroutineName(title), CoroutineStart.UNDISPATCHED) {
      if (inProgress) return@launch
      inProgress = true
      try {
        val runner = panel.createRunner()
        // A missing runner, or a startProcess that returns false, throws before close is reached,
        // so the dialog stays open and finally resets inProgress.
        if (runner == null) {
          throw ProcessCanceledException()
        }
        if (!runner.startProcess(rootPane)) {
          throw ProcessCanceledException()
        }
        launchImport(runner)
        // NonCancellable keeps the close from being skipped if the scope is cancelled after the
        // import has been launched.
        withContext(NonCancellable + ModalityState.defaultModalityState().asContextElement() + Dispatchers.EDT) {
          close(OK_EXIT_CODE)
        }
      }
      finally {
        inProgress = false
      }
    }
  }

  /**
   * Returns as soon as the background job is launched. If launching throws, finishedImports is
   * published to balance startedImports, and the exception is rethrown into doOKAction.
   */
  private fun launchImport(runner: DbImportRunner) {
    ApplicationManager.getApplication().messageBus.syncPublisher(TOPIC).startedImports(project, this)
    try {
      launchImportInBg(project, title) {
        launchImportRunnerBody(runner, this@DbImportDialog)
      }
    }
    catch (t: Throwable) {
      ApplicationManager.getApplication().messageBus.syncPublisher(TOPIC).finishedImports(project, this)
      throw t
    }
  }

  /**
   * Opens the dialog with JUST_SHOW_DIALOG in the event's coroutine scope and does nothing without
   * a project; update runs on a background thread.
   */
  class ShowAction : AnAction() {
    override fun getActionUpdateThread() = ActionUpdateThread.BGT
    override fun update(e: AnActionEvent) {
      DbeTierUtil.adjustPaidTier(e)
    }

    override fun actionPerformed(e: AnActionEvent) {
      val project = e.project ?: return
      val coroutineScope = e.coroutineScope
      showDialog(
        coroutineScope,
        ImportDialogBootstrapper(project, InvocationType.JUST_SHOW_DIALOG),
      )
    }
  }

  companion object {
    /**
     * With BroadcastDirection.NONE, messages reach only subscribers of the bus they are published
     * on, here the application bus.
     */
    val TOPIC: Topic<Listener> = Topic<Listener>(Listener::class.java, Topic.BroadcastDirection.NONE)
    internal val LOG = Logger.getInstance(DbImportDialog::class.java)


    /**
     * Allows one enablement at a time. A second call before parent is disposed throws
     * AssertionError, and disposing parent clears the flag.
     */
    @TestOnly
    fun setForceEnabled(parent: Disposable) {
      if (ourForceEnabled) throw AssertionError("Already enabled")

      ourForceEnabled = true
      Disposer.register(parent) {
        ourForceEnabled = false
      }
    }

    private var ourForceEnabled: Boolean = false

    @JvmStatic
    @JvmName("showDialog")
    fun showDialog(
      parentScope: CoroutineScope,
      bootstrapper: ImportDialogBootstrapper,
    ) {
      withCoroutineScopeBoundToDialog(parentScope) { cs ->
        DbImportDialog(cs, bootstrapper).apply { show() }
      }
    }

    @JvmStatic
    fun withCoroutineScopeBoundToDialog(
      parentScope: CoroutineScope,
      r: (CoroutineScope) -> DialogWrapper,
    ) {

      // shall be called only from EDT and under ModalityState.defaultModalityState();
      // parentScope is to survive the dialog

      parentScope.launch(
        Dispatchers.EDT + ModalityState.defaultModalityState().asContextElement(),
        CoroutineStart.UNDISPATCHED,
      ) {
        // This coroutine never resumes normally. It stays suspended for the dialog's lifetime and
        // ends only by cancellation, from dialog disposal or from parentScope. The dialog gets
        // this coroutine as its scope, so its own coroutines are children of this job.
        suspendCancellableCoroutine<Unit> { cont ->
          val dialog = r(this@launch)
          // The dialog is already disposed when r returns after a modal show() has finished, so
          // cancellation happens immediately. Otherwise cancellation waits until disposal and is
          // then posted with invokeLater.
          if (dialog.isDisposed) {
            cont.cancel()
          }
          else {
            Disposer.register(dialog.disposable) {
              ApplicationManager.getApplication().invokeLater {
                cont.cancel()
              }
            }
          }
          // Whichever side cancels, the dialog is closed with CANCEL later on the EDT, but only if
          // it is not already disposed, so a dialog is never closed twice.
          cont.invokeOnCancellation {
            ApplicationManager.getApplication().invokeLater {
              if (!dialog.isDisposed) {
                dialog.close(DialogWrapper.CANCEL_EXIT_CODE)
              }
            }
          }
        }
      }
    }

    /**
     * The import job belongs to a child of GlobalScope running on Dispatchers.Default and named by
     * the dialog title. Cancelling the dialog's scope therefore does not stop the job.
     */
    private fun launchImportInBg(
      project: Project,
      title: String,
      function: suspend () -> Boolean,
    ) {
      // shall be called only from EDT and under ModalityState.defaultModalityState()
      // does not depend on the caller and shall survive it
      GlobalScope.childScope(
        name = title,
        context = Dispatchers.Default,
      ).launch {
        launchImportInBgBody(
          project = project,
          title = title,
          function = function,
        )
      }
    }
  }

  /**
   * Sent to listeners in shown so they can tell how the dialog was opened.
   */
  enum class InvocationType {
    JUST_SHOW_DIALOG,
    IMPORT_ACTION_ON_FILE,
    COPY_ACTION_ON_GRID,
    IMPORT_ACTION_ON_DATABASE_OBJECT,
    COPY_ACTION_ON_DATABASE_OBJECT,
    DND_DATABASE_ON_DATABASE,
    DND_FILE_ON_DATABASE,
    NO_DIALOG,
  }
}
