/*
 * Tracks a project's session tool windows, each of which can be bound to at most one agent thread
 * tab key, and persists them through AgentSessionToolWindowStore. Window infos are loaded from the
 * store at construction, and tool windows are registered by registerPersistedWindows or
 * createToolWindow. A host is attached to a window when attach is called for its tool window, or
 * lazily by ensureAttached once the tool window is registered. bind and unbind change only the
 * in-memory flow, so each public path that changes a binding calls captureStore afterwards. Most
 * of these paths run on the EDT.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.RegisterToolWindowTaskBuilder
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.platform.project.projectId
import com.intellij.platform.project.projectIdOrNull
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

import org.jdom.Element

internal class AgentSessionToolWindowServiceImpl(private val project: Project, private val cs: CoroutineScope) : AgentSessionToolWindowService, AgentSessionToolWindowHostService, Disposable {

  private val store = project.service<AgentSessionToolWindowStore>()

  /**
   * Initial bindings come from each stored entry's tabKey. Hosts start empty and are attached
   * later.
   */
  private val windowInfos = MutableStateFlow(store.entries().associate { it.id to AgentSessionToolWindowInfo(it.id, it.title, it.tabKey) })

  override val windows: StateFlow<Map<String, AgentSessionToolWindowInfo>> = windowInfos.asStateFlow()

  /**
   * Holds at most one host per window id, because attach returns early for an id that already has
   * one.
   */
  private val hosts = MutableStateFlow<Map<String, AgentSessionToolWindowHost>>(emptyMap())

  init {
    // connect(this) ties the subscription to this service's disposal. When an agent thread view
    // file opens and a tool window host is found for it, the file is also opened there, and it is
    // selected only if it is the editor manager's current file.
    project.messageBus.connect(this).subscribe(FileOpenedSyncListener.TOPIC, object : FileOpenedSyncListener {
      override fun fileOpenedSync(source: FileEditorManager, file: VirtualFile, editorsWithProviders: List<FileEditorWithProvider>) {
        val tabFile = file as? AgentThreadViewVirtualFile ?: return
        agentThreadViewToolWindowHostFor(project, tabFile)?.open(
          tabFile,
          FileEditorOpenOptions(
            selectAsCurrent = source.currentFile == file,
            useCurrentWindow = false,
          )
        )
      }
    })
  }

  fun hostsTab(tabKey: String): Boolean = windowInfos.value.values.any { it.boundTabKey == tabKey }

  override fun isEnabled(): Boolean = RegistryManager.getInstance().`is`("air.session.toolwindow.enabled")

  fun hosts(): Collection<AgentSessionToolWindowHost> = hosts.value.values

  /**
   * Registers a tool window for every known window that has none yet.
   */
  suspend fun registerPersistedWindows() {
    // Ids that already have a tool window are skipped, so calling this again registers nothing
    // twice.
    withContext(Dispatchers.EDT) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      for (info in windowInfos.value.values) {
        if (toolWindowManager.getToolWindow(info.id) == null) {
          registerToolWindow(info)
        }
      }
    }
  }

  override suspend fun createToolWindow(title: String): String {
    val info = withContext(Dispatchers.EDT) {
      // The new window starts unbound. Its info is published before registration, so a later
      // attach for this id finds it; attach leaves unknown ids empty.
      AgentSessionToolWindowInfo(newWindowId(), title, null).also { created ->
        windowInfos.value = windowInfos.value + (created.id to created)
        registerToolWindow(created)
        captureStore()
      }
    }
    return info.id
  }

  override suspend fun moveSessionIntoWindow(windowId: String, address: AgentSessionAddress): Boolean {
    // Returns false when no open agent thread view file has this top-level session address; only
    // the first match is moved.
    val file = openAgentThreadViewFiles(FileEditorManager.getInstance(project)).firstOrNull { it.topLevelSessionAddress == address } ?: return false
    moveIntoWindow(windowId, file)
    return true
  }

  suspend fun moveIntoWindow(windowId: String, file: AgentThreadViewVirtualFile) {
    withContext(Dispatchers.EDT) {
      // An unknown id throws IllegalArgumentException. A window already bound to a different tab
      // fails the check below with IllegalStateException.
      val info = windowInfos.value[windowId] ?: throw IllegalArgumentException("The session tool window ${windowId} is not registered")
      check(info.boundTabKey == null || info.boundTabKey == file.tabKey) { "The session tool window ${windowId} already hosts the tab ${info.boundTabKey}" }
      // bind also clears this tab key from any other window, so after the move only this window
      // claims the tab. The host is attached without restoring a stored tab because the file is
      // opened right after.
      bind(windowId, file.tabKey)
      val host = ensureAttached(windowId) ?: throw IllegalArgumentException("The session tool window ${windowId} has no tool window")
      host.open(
        file,
        FileEditorOpenOptions(
          selectAsCurrent = true,
          useCurrentWindow = true,
        )
      )
      project.service<AgentThreadViewFrontendLifecycleReporter>().surfaceHostChanged(file, visible = true)
      captureStore()
    }
  }

  override suspend fun remove(windowId: String) {
    withContext(Dispatchers.EDT) {
      // Removing an unknown id does nothing.
      if (!windowInfos.value.containsKey(windowId)) return@withContext
      val host = hosts.value[windowId]
      val movedFile = host?.files?.firstOrNull()
      // The binding is cleared before the hosted file is reopened in the editor area and reported
      // as no longer visible in a surface host.
      unbind(windowId)
      if (movedFile != null) {
        openAgentThreadViewFile(
          project = project,
          file = movedFile,
          options = FileEditorOpenOptions(
            selectAsCurrent = true,
            useCurrentWindow = false,
          )
        )
        project.service<AgentThreadViewFrontendLifecycleReporter>().surfaceHostChanged(movedFile, visible = false)
      }
      windowInfos.value = windowInfos.value - windowId
      val attachedHost = hosts.value[windowId]
      // The host leaves the map before it is disposed, so the map never holds a disposed host.
      hosts.value = hosts.value - windowId
      attachedHost?.let(Disposer::dispose)
      ToolWindowManager.getInstance(project).unregisterToolWindow(windowId)
      captureStore()
    }
  }

  @RequiresEdt
  fun bindDestination(destination: AgentSessionViewDestination.ToolWindow, tabKey: String): Boolean {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Checks run in order and the first failure wins. A mismatched or missing project id is
    // rejected before the window is looked up. ensureAttached can attach a host as a side effect,
    // even if the call still fails later.
    val failure = when {
      project.isDisposed || destination.hostProjectId != project.projectIdOrNull() -> "the host project is unavailable"
      else -> {
        val info = windowInfos.value[destination.windowId]
        when {
          info == null -> "the window was removed"
          info.boundTabKey != null && info.boundTabKey != tabKey -> "the window holds tab ${info.boundTabKey}"
          ensureAttached(info.id) == null -> "the tool window is not registered"
          else -> null
        }
      }
    }
    if (failure != null) {
      LOG.info("Session placement rejected: project=${destination.hostProjectId}, window=${destination.windowId}, tab=${tabKey}: ${failure}")
      return false
    }
    bind(destination.windowId, tabKey)
    captureStore()
    return true
  }

  @RequiresEdt
  fun releaseDestination(destination: AgentSessionViewDestination.ToolWindow, tabKey: String) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Every mismatch returns silently. The binding is released only when this window is bound to
    // exactly this tab.
    if (project.isDisposed || destination.hostProjectId != project.projectIdOrNull()) return
    val info = windowInfos.value[destination.windowId] ?: return
    if (info.boundTabKey != tabKey) return
    // A tab that is still hosted keeps its binding.
    if (hosts.value[info.id]?.files.orEmpty().any { it.tabKey == tabKey }) return
    unbind(info.id)
    captureStore()
  }

  fun boundHostFor(file: AgentThreadViewVirtualFile): AgentSessionToolWindowHost? {
    // Because bind keeps each tab key on at most one window, the first match is the only one.
    val info = windowInfos.value.values.firstOrNull { it.boundTabKey == file.tabKey } ?: return null
    return ensureAttached(info.id)
  }

  /**
   * Attaches a host to the tool window of [windowId] and restores its stored tab.
   */
  fun attach(windowId: String, toolWindow: ToolWindow) {
    attach(windowId, toolWindow, restoreStoredTab = true)
  }

  private fun attach(windowId: String, toolWindow: ToolWindow, restoreStoredTab: Boolean) {
    // Repeated calls for the same window are no-ops, so a window never gets a second host.
    if (windowId in hosts.value) return
    val info = windowInfos.value[windowId] ?: run {
      LOG.warn("Session tool window $windowId is not known; its content stays empty")
      return
    }
    val host = AgentSessionToolWindowHost(project, windowId, this)
    // Registering the host under this service disposes it with the service.
    Disposer.register(this, host)
    hosts.value = hosts.value + (windowId to host)
    configureAgentChatToolWindowEmptyState(toolWindow)
    toolWindow.additionalGearActions = gearActions()
    host.initialize(toolWindow)
    launchAgentChatToolWindowEmptyState(
      cs = cs,
      project = project,
      toolWindow = toolWindow,
      destination = AgentSessionViewDestination.ToolWindow(project.projectId(), windowId),
    )
    // Only the public attach restores the stored tab; ensureAttached passes false.
    if (restoreStoredTab) {
      restoreStoredTab(info, host)
    }
  }

  /**
   * Returns the host of [windowId], attaching one without restoring the stored tab when the
   * tool window is registered; null when there is no tool window.
   */
  private fun ensureAttached(windowId: String): AgentSessionToolWindowHost? {
    hosts.value[windowId]?.let { return it }
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(windowId) ?: return null
    attach(windowId, toolWindow, restoreStoredTab = false)
    return hosts.value[windowId]
  }

  private fun restoreStoredTab(info: AgentSessionToolWindowInfo, host: AgentSessionToolWindowHost) {
    // Nothing is restored when the window has no stored entry or the entry has no tab element.
    val entry = store.entries().firstOrNull { it.id == info.id } ?: return
    val tab = entry.tab ?: return
    val restored = resolveStoredTab(info.id, tab)
    // An unresolvable tab clears the binding and persists that, so the stale tab is not retried on
    // the next attach.
    if (restored == null) {
      unbind(info.id)
      captureStore()
      return
    }
    host.open(
      restored,
      FileEditorOpenOptions(
        selectAsCurrent = true,
        useCurrentWindow = false,
      )
    )
    restoreAgentThreadViewFileIfNeeded(project, restored)
  }

  private fun resolveStoredTab(windowId: String, tab: Element): AgentThreadViewVirtualFile? {
    // A missing path attribute yields a null file and the "does not resolve" refusal.
    val path = tab.getAttributeValue("path")
    val file = path?.let { agentThreadViewVirtualFileSystemSync().findFileByPath(project, it) }
    // A tab is refused if its file is missing, if it is already open in another container, or if
    // its stored editor state has no snapshot. Only the file that passes all three is returned.
    val refusal = when {
      file == null -> "the path $path does not resolve"
      FileEditorManager.getInstance(project).findOpenAgentThreadViewTab(file.tabKey) != null -> "the tab is open in another container"
      readAgentThreadViewFileEditorState(tab, file).snapshot == null -> "the stored state is not restorable"
      else -> return file
    }
    LOG.warn("Session tool window $windowId restores as empty: $refusal")
    return null
  }

  private fun gearActions(): DefaultActionGroup = DefaultActionGroup().apply {
    // The remove action is added only when it is registered; otherwise the gear menu gets no extra
    // entries.
    ActionManager.getInstance().getAction("AgentThreads.SessionToolWindow.Remove")?.let { add(it) }
  }

  /**
   * Registers the tool window of [info] on the right, with its content made by
   * [AgentSessionToolWindowFactory].
   */
  private fun registerToolWindow(info: AgentSessionToolWindowInfo) {
    val toolWindowManager = ToolWindowManager.getInstance(project)
    val task = RegisterToolWindowTaskBuilder(info.id).apply {
      anchor = ToolWindowAnchor.RIGHT
      // The stripe title reads the info captured here, so it shows the title the window had when
      // it was registered.
      stripeTitle = { info.title }
      icon = AllIcons.Toolwindows.Documentation
      canCloseContent = true
      // The window stays shown when empty, so its empty state can be displayed.
      hideOnEmptyContent = false
      contentFactory = AgentSessionToolWindowFactory(info.id)
    }.build()
    toolWindowManager.registerToolWindow(task)
  }

  override fun onHostStateChanged(windowId: String, removedTabKey: String?) {
    val info = windowInfos.value[windowId] ?: return
    // The binding is dropped only when the removed tab is the bound one. The store is written on
    // every call, including calls with no removal.
    if (removedTabKey != null && info.boundTabKey == removedTabKey) {
      unbind(windowId)
    }
    captureStore()
  }

  private fun bind(windowId: String, tabKey: String) {
    // Example: window A is bound to "t1" and B is unbound. bind(B, "t1") leaves A unbound and B
    // bound to "t1".
    windowInfos.value = windowInfos.value.mapValues { (id, info) ->
      when {
        id == windowId -> info.copy(boundTabKey = tabKey)
        info.boundTabKey == tabKey -> info.copy(boundTabKey = null)
        else -> info
      }
    }
  }

  private fun unbind(windowId: String) {
    // Unknown or already unbound windows are left untouched.
    val info = windowInfos.value[windowId] ?: return
    if (info.boundTabKey != null) {
      windowInfos.value = windowInfos.value + (windowId to info.copy(boundTabKey = null))
    }
  }

  /**
   * Writes every window to the store. The bound tab is taken from the host when one is
   * attached; otherwise the previously stored tab is kept while the window stays bound.
   */
  internal fun captureStore() {
    val persisted = store.entries().associateBy { it.id }
    // One entry is written per known window, so windows that were removed drop out of the store.
    val entries = windowInfos.value.values.map { info ->
      val host = hosts.value[info.id]
      val tab = when {
        // With a host, the tab is written from the hosted file whose key matches the binding. If
        // the host does not hold that file, or the window is unbound, the tab is null. Example: a
        // window bound to "k" whose host holds files with keys "k" and "m" writes only the "k"
        // file's element.
        host != null -> host.files.find { it.tabKey == info.boundTabKey }?.let(::writeAgentThreadViewTabElement)
        else -> persisted[info.id]?.tab?.takeIf { info.boundTabKey != null }
      }
      AgentSessionToolWindowStoreEntry(id = info.id, title = info.title, tab = tab)
    }
    store.capture(entries)
  }

  override fun dispose() {
    // Only the map is cleared here. The hosts themselves are disposed as this service's Disposer
    // children.
    hosts.value = emptyMap()
  }
}
