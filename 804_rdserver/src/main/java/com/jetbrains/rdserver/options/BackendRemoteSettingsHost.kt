/*
 * Hosts the backend side of a remote settings dialog by keeping one RemoteSettingsSession per
 * session key in the protocol's remote settings model and rebuilding it on demand. bind subscribes
 * to changes of that model and to plugin load and unload events, and funnels them all into
 * requestRefresh, which coalesces bursts into a single EDT refresh. refreshRemoteSettingsModel
 * either replaces the stored session or marks the old one for disposal and waits until the client
 * reports it can be disposed. For a controller session, createNewSession links each configurable
 * model the client opens to a Swing component transferred to the client, and runs apply, reset and
 * modification checks under the local client id. Log text and bundle keys are read from lazily
 * decoded string tables defined at the end of the file.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import java.awt.Component
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.resolvedPromise

/**
 * The lifetime bounds every subscription, coroutine and data provider created here; a null project
 * gives a session key with a null project id.
 */
internal class BackendRemoteSettingsHost(private val lifetime: Lifetime, private val project: Project?, private val session: ClientAppSession) {
  companion object {
    /**
     * Seven values cycled by character index modulo 7 while unpacking the packed segments of the
     * table below.
     */
    private val STRING_ROUNDS = intArrayOf(86, 50, 60, 123, 116, 37, 26)
    /**
     * 256 entries, indexed by the low byte of an encoded entry's first character, so any index is
     * in range; the chosen value offsets both starting keys in StringTable.decode.
     */
    private val STRING_SHIFTS = intArrayOf(
      17, 111, 196, 185, 153, 78, 51, 70, 20, 206,
      86, 45, 246, 125, 46, 29, 209, 200, 85, 168,
      9, 31, 77, 253, 189, 255, 178, 123, 118, 207,
      110, 192, 247, 131, 82, 68, 37, 237, 193, 161,
      233, 33, 91, 173, 217, 234, 176, 199, 106, 164,
      104, 202, 182, 172, 2, 147, 151, 66, 242, 148,
      188, 96, 194, 19, 224, 89, 228, 180, 59, 34,
      145, 83, 191, 52, 28, 103, 140, 84, 107, 13,
      222, 132, 174, 79, 62, 113, 231, 42, 210, 236,
      171, 43, 205, 166, 181, 139, 57, 244, 160, 135,
      24, 195, 252, 251, 238, 38, 163, 97, 152, 40,
      177, 117, 39, 36, 226, 197, 93, 53, 169, 14,
      248, 7, 1, 122, 127, 241, 26, 211, 47, 25,
      101, 249, 230, 144, 120, 229, 179, 227, 165, 245,
      6, 214, 223, 56, 44, 8, 121, 15, 157, 12,
      63, 23, 76, 183, 219, 187, 250, 87, 134, 149,
      150, 22, 141, 162, 126, 201, 154, 124, 10, 175,
      213, 16, 208, 198, 35, 129, 235, 21, 109, 100,
      61, 215, 102, 137, 130, 239, 136, 3, 240, 220,
      11, 133, 88, 186, 50, 190, 170, 49, 212, 95,
      155, 225, 90, 92, 243, 143, 64, 156, 69, 72,
      41, 81, 105, 67, 138, 184, 204, 99, 27, 54,
      98, 108, 142, 158, 119, 254, 71, 115, 94, 80,
      216, 232, 30, 55, 218, 48, 74, 0, 18, 5,
      167, 114, 146, 58, 75, 116, 32, 65, 4, 60,
      73, 112, 221, 128, 203, 159)

    // encoded string table, unpacked from two packed segments
    private val strings = StringTable(arrayOfNulls<String>(30).also {
      // The first segment fills slots from 0 and returns the next free index, so the second
      // segment appends after it within the 30 slots.
      val count = unpackStrings(it, 0, "", 8, 80, STRING_ROUNDS)
      unpackStrings(it, count, "", 11, 1, STRING_ROUNDS)
    }, 0x3012, STRING_SHIFTS)

    internal val LOG = Logger.getInstance(BackendRemoteSettingsHost::class.java)
    /**
     * Set to true on the root pane of a JDialog that contains a transferred configurable
     * component, in createComponent.
     */
    val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create<Boolean>(strings.decode(-315494187, 315512945, 67443555942620L.toInt()))
  }

  /**
   * Sessions are stored and looked up in the model map under this key, so a refresh reads and
   * writes only this entry.
   */
  private val key = RemoteSettingsSessionKey(project?.rdProjectId)
  /**
   * A getter, so the model is read from the session's protocol on each access instead of being
   * held in a field.
   */
  private val model: RemoteSettingsModel get() = session.protocol.remoteSettingsModel
  /**
   * True while a refresh is queued but not yet started; it keeps a burst of requests from
   * launching more than one coroutine.
   */
  private val isRefreshRequested = AtomicBoolean(false)
  /**
   * Identity keys, so two configurables that compare equal still keep separate components.
   */
  private val initializedConfigurables = IdentityHashMap<Configurable, JComponent>()

  /**
   * Returns the cached component, or builds and caches one when createIfNeeded is true; with
   * false, a configurable that was never built gives null. Cached components live until
   * disposeComponents runs.
   */
  fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
    var component = initializedConfigurables[configurable]
    if (component == null && createIfNeeded) {
      component = ConfigurableCardPanel.createConfigurableComponent(configurable)
      initializedConfigurables[configurable] = component
    }
    return component
  }

  /**
   * Releases the UI of each configurable that has a cached component, then empties the cache so
   * the next getComponent with createIfNeeded builds a fresh component.
   */
  private fun disposeComponents() {
    initializedConfigurables.keys.forEach { it.disposeUIResources() }
    initializedConfigurables.clear()
  }

  /**
   * Must be called to start the host: the model subscription and first refresh run on the EDT, and
   * the plugin listener is registered after them.
   */
  fun bind(): Job = lifetime.coroutineScope.launch {
    withContext(Dispatchers.EDT) {
      model.remoteSettingsSessions.advise(lifetime) {
        requestRefresh()
      }
      // Requested explicitly, so a session is created even if no change event arrives.
      requestRefresh()
    }

    // The connection uses a disposable nested in the lifetime, so the plugin listener goes away
    // when the lifetime terminates.
    ApplicationManager.getApplication().messageBus.connect(lifetime.createNestedDisposable()).subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {
      override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {
        requestRefresh()
      }

      override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {
        requestRefresh()
      }
    })
  }

  /**
   * compareAndSet lets only the first caller launch a coroutine. The flag is cleared before the
   * refresh runs, so a request that comes during a refresh queues another one rather than being
   * dropped. Example: three plugin events before the EDT picks up the coroutine lead to one
   * refresh.
   */
  fun requestRefresh() {
    if (isRefreshRequested.compareAndSet(false, true)) {
      lifetime.coroutineScope.launch(Dispatchers.EDT) {
        isRefreshRequested.set(false)
        refreshRemoteSettingsModel()
      }
    }
  }

  /**
   * Four cases: no stored session, so create one; the old session can be disposed, so replace it;
   * disposal is already planned, so do nothing; otherwise mark it planned and wait until the
   * client reports canBeDisposed.
   */
  private suspend fun refreshRemoteSettingsModel() {
    val oldSession = model.remoteSettingsSessions[key]
    if (oldSession == null) {
      LOG.trace(strings.decode(131397470, 131392665, 71060365297487L.toInt()))
      model.remoteSettingsSessions[key] = createNewSession()
      return
    }

    // The client has released the old session, so it is overwritten at once.
    if (oldSession.canBeDisposed.value) {
      LOG.trace(strings.decode(131397465, 131374243, 71060365297487L.toInt()))
      model.remoteSettingsSessions[key] = createNewSession()
      return
    }

    // A listener from an earlier refresh is already waiting, so a second one is not added.
    if (oldSession.plannedToDispose.value) {
      LOG.trace(strings.decode(131397467, 131374310, 71060365297487L.toInt()))
      return
    }

    LOG.trace(strings.decode(131397464, -131384404, 71060365297487L.toInt()))

    // Set before the listener is added, so a refresh that runs meanwhile takes the branch above
    // and returns.
    oldSession.plannedToDispose.set(true)

    // When canBeDisposed turns true, the new request reaches the second branch and replaces the
    // session.
    oldSession.canBeDisposed.advise(lifetime) {
      LOG.trace(strings.decode(1048261021, -1048249018, 94382954578331L.toInt()) + it)
      if (it) {
        LOG.trace(strings.decode(1048261020, 1048274208, 94382954578331L.toInt()))
        requestRefresh()
      }
    }
  }

  /**
   * Builds the session off the EDT on the Default dispatcher. A non-controller gets an empty
   * session. A controller gets one filled from BackendConfigurablesStorage, with apply and cancel
   * handlers, a Settings object exposed through a data context, and a view that links each
   * configurable model the client opens.
   */
  private suspend fun createNewSession(): RemoteSettingsSession {
    return withContext(Dispatchers.Default) {
      // Non-controller clients get a session with no configurables and no groups.
      if (!session.isController) return@withContext RemoteSettingsSession(emptyList(), emptyList())

      val storage = BackendConfigurablesStorage(project)
      val remoteSession = RemoteSettingsSession(storage.configurablesInfos, storage.groupInfos)
      // Gathers each configurable whose model the client opened; on apply, only these are checked
      // for changes.
      val probablyChangedConfigurables = mutableSetOf<UnnamedConfigurable>()
      // A group with an empty display name that holds every configurable in storage; Settings and
      // the spotlight manager both see this group.
      val rootGroup = object : ConfigurableGroup {
        override fun getDisplayName(): String = ""

        override fun getConfigurables(): Array<Configurable> = storage.configurables.toTypedArray()
      }
      val groups = listOf(rootGroup)
      // selectImpl resolves at once without navigating anywhere.
      val mySettings = object : Settings(groups) {
        override fun selectImpl(configurable: Configurable): Promise<in Any> = resolvedPromise<Any>()
      }
      // Hidden panel given to transferred components as their data-context component, so data
      // lookups from them reach the provider registered below.
      val dataContextPanel = JPanel()
      // The provider is registered only if the lifetime is still alive, and removed when it
      // terminates.
      lifetime.bracketIfAlive({
                                dataContextPanel.let {
                                  DataManager.registerDataProvider(it) { dataId ->
                                    if (Settings.KEY.`is`(dataId)) {
                                      mySettings
                                    }
                                    else {
                                      null
                                    }
                                  }
                                }
                              }, {
                                DataManager.removeDataProvider(dataContextPanel)
                              })
      // Applies whatever changed, then clears the set and drops cached components so that the next
      // session starts from fresh UI.
      remoteSession.apply.advise(lifetime) {
        applyChangesIfNeed(probablyChangedConfigurables)
        probablyChangedConfigurables.clear()
        disposeComponents()
      }
      // Cancel discards without applying; components are still disposed so that edits do not
      // survive.
      remoteSession.cancel.advise(lifetime) {
        probablyChangedConfigurables.clear()
        disposeComponents()
      }
      // Lazy, so the spotlight manager is created only when the first content component is built.
      val spotlightsManager = lazy { BackendSpotlightsManager(project, listOf(rootGroup), remoteSession, lifetime, lifetime.coroutineScope) }

      // Runs for each configurable model the client adds, with a lifetime that ends when that
      // model is removed; ids unknown to storage get an error label instead of content.
      remoteSession.configurablesModels.view(lifetime) { configurableModelLifetime, id, configurableModel ->
        val configurable = storage.getConfigurable(id)
        if (configurable == null) {
          showConfigurableNotFoundError(id, configurableModel, configurableModelLifetime)
        }
        else {
          probablyChangedConfigurables.add(configurable)
          initConfigurableModel(configurableModel, configurable, configurableModelLifetime, spotlightsManager, dataContextPanel)
        }
      }
      // Reads its text from the second string table.
      LOG.trace(SessionStrings.table.decode(-171238515, -171242564, 35910050335807L.toInt()))
      remoteSession
    }
  }

  /**
   * Creates or reuses the configurable's component, then serves the client's apply, reset and
   * modified-check requests. Every call into the configurable runs under ClientId.localId rather
   * than the remote client's id.
   */
  private fun initConfigurableModel(configurableModel: ConfigurableModel,
                                    configurable: Configurable,
                                    lifetime: Lifetime,
                                    spotlightsManager: Lazy<BackendSpotlightsManager>,
                                    dataContextPanel: JComponent) {
    // Built eagerly, before any content is requested, so the cached component exists when the
    // content view below needs it.
    val component = ClientId.withExplicitClientId(ClientId.localId) { getComponent(configurable, true) }

    configurableModel.apply.advise(lifetime) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          configurable.apply()
        }
      }
      catch (exception: ConfigurationException) {
        LOG.warn(exception)
        showOnApplyExceptionMessage(exception, configurable)
      }
    }

    configurableModel.reset.advise(lifetime) {
      ClientId.withExplicitClientId(ClientId.localId) {
        configurable.reset()
      }
    }

    // The client asks and the answer is pushed back through isModified.
    configurableModel.checkIsModified.advise(lifetime) {
      val isModified = ClientId.withExplicitClientId(ClientId.localId) {
        configurable.isModified
      }
      configurableModel.isModified.set(isModified)
    }

    // Rebuilt each time the client sets a non-null content component; the previous one's lifetime
    // ends when the value changes.
    configurableModel.contentComponent.viewNotNull(lifetime) { thisLifetime, contentComponentModel ->
      createComponent(contentComponentModel, configurable, component, thisLifetime, spotlightsManager.value, dataContextPanel)
    }

    // Only configurables that provide a top component get this view.
    configurable.asTopComponentProvider()?.let { topComponentProvider ->
      configurableModel.topComponentModel.viewNotNull(lifetime) { thisLifetime, topComponentModel ->
        createComponent(topComponentModel, topComponentProvider, thisLifetime)
      }
    }
  }

  /**
   * Logs an error and fills any content component the client sets with a label holding the same
   * message.
   */
  private fun showConfigurableNotFoundError(
    configurableId: String,
    configurableModel: ConfigurableModel,
    lifetime: Lifetime) {
    val message = SplitBackendBundle.message(strings.decode(-1652052515, -1652063243, 138124496182727L.toInt()), configurableId)
    LOG.error(message)
    // The safe call skips the null value that comes when the content component is cleared.
    configurableModel.contentComponent.advise(lifetime) {
      it?.content?.set(BeControlConfigurableComponentContent(label(message)))
    }
  }

  /**
   * A configurable with no component gets empty content. Otherwise the spotlight painter is
   * installed, and the component is wrapped for direct transfer with the data-context panel so
   * data lookups still resolve on the backend.
   */
  private fun createComponent(thisComponent: ConfigurableComponent,
                              configurable: Configurable,
                              configurableComponent: JComponent?,
                              lifetime: Lifetime,
                              spotlightsManager: BackendSpotlightsManager,
                              dataContextPanel: JComponent) {
    if (configurableComponent == null) {
      thisComponent.content.set(EmptyConfigurableComponentContent())
    }
    else {
      spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)
      val component = createDirectTransferComponent(lifetime, session, configurableComponent, dataContextComponent = dataContextPanel)
      // Marks only a JDialog ancestor; a component inside any other window, or in none, is left
      // unmarked.
      SwingUtilities.getWindowAncestor(configurableComponent)?.let { windowAncestor ->
        (windowAncestor as? JDialog)?.rootPane?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, true)
      }
      thisComponent.content.set(BeControlConfigurableComponentContent(component))
    }
  }

  /**
   * The controller model is set before getCenterComponent, so callbacks the provider makes during
   * that call already have a model to write to.
   */
  private fun createComponent(thisComponent: TopComponentModel,
                              topComponentProvider: Configurable.TopComponentProvider,
                              lifetime: Lifetime) {
    val topComponentControllerModel = TopComponentControllerModel()
    thisComponent.topComponentControllerModel.set(topComponentControllerModel)
    val componentController = object : Configurable.TopComponentController {
      override fun setLeftComponent(component: Component?) {
        // A null component clears the left component on the client.
        topComponentControllerModel.leftComponent.set(component?.let { createDirectTransferComponent(lifetime, session, it) })
      }

      override fun showProject(hasProject: Boolean) {
        topComponentControllerModel.showProject.set(hasProject)
      }

      override fun showProgress(start: Boolean) {
        topComponentControllerModel.showProgress.set(start)
      }
    }
    val centerComponent = topComponentProvider.getCenterComponent(componentController)
    val component = createDirectTransferComponent(lifetime, session, centerComponent)
    thisComponent.topComponent.set(component)
  }

  /**
   * Runs in two timed phases: a check of isModified, where a throwing configurable counts as a
   * check failure and is treated as unchanged, then an apply of the changed ones. A
   * ConfigurationException on apply is shown to the user rather than counted; any other throwable
   * is counted and logged. Example: 5 probed, 2 modified, so 2 are applied.
   */
  private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
    val startTime = System.currentTimeMillis()
    var checkExceptionsCount = 0
    var applyExceptionsCount = 0
    val modifiedConfigurables = probablyChangedConfigurables.filter {
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          it.isModified
        }
      }
      catch (t: Throwable) {
        checkExceptionsCount += 1
        LOG.error(t)
        false
      }
    }
    // Measured from startTime, so it covers only the isModified phase.
    val checkModifyTime = System.currentTimeMillis() - startTime
    modifiedConfigurables.forEach {
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          it.apply()
        }
      }
      catch (exception: ConfigurationException) {
        LOG.warn(exception)
        showOnApplyExceptionMessage(exception, it)
      }
      catch (e: Throwable) {
        applyExceptionsCount += 1
        LOG.error(e)
      }
    }
    // Subtracting the check time leaves only the apply phase; example: 1300 ms in total with a 100
    // ms check gives 1200 ms.
    val applyTime = System.currentTimeMillis() - startTime - checkModifyTime

    val totalCount = probablyChangedConfigurables.size
    val applyingCount = modifiedConfigurables.size
    val text = strings.decode(-1819406125, 1819393519, 67884433678539L.toInt()) + checkModifyTime +
               strings.decode(-1819406126, 1819379845, 67884433678539L.toInt()) + applyTime +
               strings.decode(-1819406123, 1819378153, 67884433678539L.toInt()) + totalCount +
               strings.decode(-1819406124, 1819396059, 67884433678539L.toInt()) + applyingCount +
               strings.decode(-1819406121, -1819381391, 67884433678539L.toInt()) + applyExceptionsCount +
               strings.decode(-1819406122, -1819390970, 67884433678539L.toInt()) + applyExceptionsCount
    // Warns if the check takes over 100 ms or the apply over 1000 ms. Example: 40 ms and 1200 ms
    // gives a warning; 90 ms and 900 ms gives a trace.
    if (checkModifyTime > 100 || applyTime > 1000) {
      LOG.warn(strings.decode(-1819406135, -1819388631, 67884433678539L.toInt()) + text)
    }
    else {
      LOG.trace(text)
    }
  }

  /**
   * Builds an HTML error dialog with a header line (naming the configurable when it is a
   * Configurable) followed by the exception's HTML message. It takes the project from the settings
   * tree first, then the first project session; if neither yields one, the dialog gets a null
   * project.
   */
  private fun showOnApplyExceptionMessage(e: ConfigurationException, configurable: UnnamedConfigurable) {
    val builder = HtmlBuilder()
    val project: Project?
    if (configurable is Configurable) {
      builder.append(SplitBackendBundle.message(strings.decode(368778349, -368795094, 83881080073326L.toInt()), configurable.displayName)).br()
      project = SettingsTreeView.prepareProject(null, configurable)
    }
    else {
      builder.append(SplitBackendBundle.message(strings.decode(368778351, 368774303, 83881080073326L.toInt()))).br()
      project = null
    }
    builder.append(e.messageHtml)
    val effectiveProject = project ?: session.projectSessions.firstOrNull()?.project
    Messages.showMessageDialog(effectiveProject,
                               builder.wrapWith(HtmlChunk.html()).toString(),
                               e.title,
                               Messages.getErrorIcon())
  }
}

// string table used while creating a new settings session
private object SessionStrings {
  /**
   * Seven values cycled by character index while this table's segment is unpacked.
   */
  private val ROUNDS = intArrayOf(14, 69, 59, 67, 54, 16, 56)
  /**
   * 256 entries indexed by the low byte of an entry's first character, used like STRING_SHIFTS.
   */
  private val SHIFTS = intArrayOf(
    182, 4, 132, 127, 18, 156, 107, 120, 198, 13,
    111, 170, 57, 72, 86, 68, 106, 167, 84, 97,
    249, 188, 76, 190, 211, 60, 119, 247, 75, 36,
    23, 168, 12, 14, 175, 187, 223, 82, 177, 96,
    85, 79, 206, 231, 245, 148, 40, 16, 46, 62,
    185, 219, 212, 234, 7, 64, 8, 161, 124, 144,
    126, 87, 110, 158, 37, 181, 19, 213, 254, 135,
    11, 186, 5, 225, 151, 171, 203, 199, 157, 112,
    3, 137, 237, 35, 34, 228, 22, 164, 49, 134,
    50, 242, 27, 227, 129, 45, 1, 63, 194, 243,
    29, 105, 71, 48, 59, 174, 114, 140, 235, 159,
    229, 142, 103, 226, 102, 42, 104, 80, 183, 56,
    94, 2, 233, 66, 152, 143, 83, 88, 207, 47,
    53, 44, 78, 55, 209, 200, 121, 138, 201, 216,
    73, 6, 149, 248, 115, 24, 69, 224, 41, 28,
    192, 61, 51, 116, 91, 26, 128, 155, 189, 197,
    150, 255, 30, 52, 25, 93, 145, 172, 173, 169,
    147, 81, 195, 251, 180, 165, 20, 178, 21, 70,
    196, 222, 136, 230, 100, 176, 221, 33, 205, 108,
    125, 193, 204, 133, 241, 10, 43, 232, 89, 90,
    218, 240, 239, 0, 74, 210, 98, 253, 153, 184,
    117, 39, 191, 54, 252, 179, 250, 99, 131, 113,
    122, 246, 17, 244, 77, 32, 38, 160, 67, 215,
    202, 214, 238, 92, 220, 130, 217, 58, 154, 141,
    15, 9, 139, 166, 109, 163, 162, 236, 95, 101,
    31, 208, 146, 123, 118, 65)

  /**
   * Two slots filled from one segment, decoded with a different slot salt from the main table.
   */
  val table = StringTable(arrayOfNulls<String>(2).also {
    unpackStrings(it, 0, "", 29, 125, ROUNDS)
  }, 0x57b2, SHIFTS)
}

// splits a packed segment into length-prefixed strings and unmasks each one
private fun unpackStrings(target: Array<String?>, start: Int, data: String, firstLength: Int, base: Int, rounds: IntArray): Int {
  // Walks the segment entry by entry. The first entry is firstLength characters long, and each
  // later one is preceded by a single character holding its length. Example: firstLength 8 takes
  // characters 0 to 7, reads the next length at 8, and starts the next entry at 9. Each entry is
  // interned into target from start, and the next free index is returned.
  var count = start
  var length = firstLength
  var position = -1
  while (true) {
    position++
    val chars = data.substring(position, position + length).toCharArray()
    var i = 0
    do {
      // Each character is XORed with base combined with rounds at index modulo 7, so the mask
      // repeats every seven characters.
      chars[i] = (chars[i].code xor (base xor rounds[i % 7])).toChar()
      i++
    }
    while (i < chars.size)
    target[count++] = String(chars).intern()
    position += length
    // Stops once the position passes the end, so no length character is read beyond the data.
    if (position >= data.length) return count
    length = data[position].code
  }
}

// lazily decodes entries of an encoded string table
private class StringTable(private val encoded: Array<String?>, private val slotSalt: Int, private val shifts: IntArray) {
  /**
   * Per-slot cache, so each entry is decoded at most once and then reused.
   */
  private val decoded = arrayOfNulls<String>(encoded.size)

  /**
   * The slot is index xor key xor slotSalt, kept to the low 16 bits. seed xor key gives two
   * starting keys: its low byte for even positions and its next byte for odd positions, each minus
   * the shift and wrapped into 0 to 255. Example: mixed 0x1234 with shift 0x40 gives 0x34-0x40 =
   * -12, so 244, and 0x12-0x40 = -46, so 210.
   */
  fun decode(index: Int, seed: Int, key: Int): String {
    val slot = (index xor key xor slotSalt) and 0xffff
    if (decoded[slot] == null) {
      val chars = encoded[slot]!!.toCharArray()
      val shift = shifts[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // decoded character; example: a key of 0x01 rotates to 0x20. Each output therefore
          // depends on every earlier character at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Stored interned, so later calls for this slot return the same instance without decoding
      // again.
      decoded[slot] = String(chars).intern()
    }
    return decoded[slot]!!
  }
}
