/*
 * Shows a settings page whose UI lives on a remote backend inside the local settings dialog.
 * createComponent returns a loading panel at once and registers a ConfigurableModel in the
 * settings session. requestContent and requestTopComponent then place request models on it, and
 * the remote answers fill the loading panel and the top-component panel. isModified, apply and
 * reset forward to the model's signals. Every Swing view and subscription is tied to one nested
 * lifetime, which disposeUIResources ends and which also removes the views from the shared
 * direct-transfer cache.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import org.jetbrains.annotations.Contract
import org.jetbrains.annotations.Nls

/**
 * Most platform marker interfaces are answered from configurableInfo sent by the backend, such as
 * weight, project level, top-component support and class name. Id and parent id can be overridden
 * locally.
 */
class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable,
    Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker {
  /**
   * Nested under the settings manager's lifetime for this session. Ending it ends every advise
   * below, the loading panel's disposable and the views obtained through getView. The definition
   * is created once per instance and is never recreated here.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Stays null until createComponent runs. requestContent and requestTopComponent throw
   * IllegalStateException before then, and isModified, apply and reset do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Kept current by an ancestor listener. disposeContentComponentIfPossible refuses to remove
   * content while the panel is attached to a visible hierarchy.
   */
  private var isLoadingPanelVisible = false
  private var myTopComponent: JComponent? = null
  /**
   * Built on first access, and only when isAvailable is true. Otherwise it holds null,
   * getCenterComponent throws, and a remote top component triggers error().
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable) JPanel(BorderLayout()) else null
  }
  private var isTopComponentPanelVisible = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Ensures the three advises in tryToLinkRemoteTopComponentController are registered once per
   * remote controller model. disposeTopComponentIfPossible and lifetime termination clear it so a
   * new model can be linked.
   */
  private var isRemoteTopComponentControllerLinked = false

  /**
   * When set, these take precedence over configurableInfo in getId and getParentId.
   * createComponent still keys the model by configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * Evaluated during construction through getProject, which asserts the dispatch thread, so
   * instances must be created on that thread.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  init {
    // Removes this instance's views from the shared cache so it holds no references to them after
    // disposal, and allows a later controller model to be linked again.
    mySwingComponentLifetime.onTermination {
      ThinClientRemoteSettingsManager.assertIsDispatchThread()
      LOG.trace(decryptString(1510188540 + 7648, 1510188540 + 11496, 80327263150610L.toInt()) + id)

      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  override fun getId(): String {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()
    return overriddenId ?: configurableInfo.id
  }

  override fun createComponent(): JComponent? {
    // The remote answers handled below arrive through the protocol, and this lets protocol
    // messages be pumped under the settings dialog's current modality.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    // The panel's disposable is nested in the Swing lifetime, so disposeUIResources disposes it
    // too.
    val result = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    result.name = decryptString(-548527950 - -973, -548527950 - -17717, 116733464643003L.toInt())
    myLoadingPanel = result
    // The panel stays in the loading state until setLoadedContent receives the remote content.
    result.startLoading()
    result.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
      }
    })

    if (isAvailable) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // The model is stored in the session's map under configurableInfo.id and bound to the
    // lifetime. Each change of isModified asks the settings editor to refresh, including a change
    // back to false.
    ConfigurableModel(configurableInfo.id).also { configurableModel ->
      configurableModel.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this@ThinClientRemoteConfigurable)
      }
      myConfigurableModel = configurableModel
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)
    }

    return result
  }

  internal fun requestContent() {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    // Precondition: createComponent has already run.
    val model = myConfigurableModel ?: throw IllegalStateException()
    // A request is already pending or answered. Repeat calls do nothing until
    // disposeContentComponentIfPossible sets the slot back to null.
    if (model.contentComponent.value != null) return

    val contentComponent = ConfigurableComponent().also { component ->
      component.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
        ThinClientRemoteSettingsManager.assertIsDispatchThread()

        // Two content kinds are accepted: a backend control rendered through getView, or empty
        // content, which is replaced by a local default page. Any other subclass raises an error
        // naming the class.
        val contentViewOrNull = when (contentModel) {
          is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> error(decryptString(192935040 - 24756, 192935040 - 26537, 135828147810847L.toInt()) + contentModel::class.java)
        }

        LOG.trace(decryptString(192935040 - 24755, -192935040 - -19634, 135828147810847L.toInt()) + id)

        // The view goes to the front of the shared cache with this instance's content disposer as
        // its callback. That disposer returns early while the view is still cached.
        directTransferComponentsCache.putAsFirst(contentViewOrNull, ::disposeContentComponentIfPossible)

        (myLoadingPanel ?: throw IllegalStateException()).setLoadedContent(contentViewOrNull)
      }
    }

    // Both handlers are attached before the request is published on the model.
    model.contentComponent.set(contentComponent)
  }

  internal fun requestTopComponent() {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.topComponentModel.value != null) return

    // Sets up two independent one-shot subscriptions: one for the top component's view and one for
    // its controller model.
    val topComponentModel = TopComponentModel().also { topComponentModel ->
      topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
        val view = beControl.getView(mySwingComponentLifetime)
        ThinClientRemoteSettingsManager.assertIsDispatchThread()

        myTopComponent = view

        LOG.trace(decryptString(490070730 + 21322, -490070730 + -(-32657).toChar().code, 114202690295744L.toInt()) + id)

        directTransferComponentsCache.putAsFirst(view, ::disposeTopComponentIfPossible)

        // The panel exists only for top-component providers; otherwise error() is raised instead
        // of adding the view.
        myTopComponentPanel.value?.run {
          add(view, decryptString(490070730 + 21310, -490070730 - 22069, 114202690295744L.toInt()))
          revalidate()
        } ?: error(decryptString(490070730 + 21325, -490070730 + -(-28361).toChar().code, 114202690295744L.toInt()))
      }

      // Linking happens only once both the remote model and the local controller from
      // getCenterComponent are present. Whichever of the two arrives second completes the link.
      topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { newRemoteTopComponentControllerModel ->
        remoteTopComponentControllerModel = newRemoteTopComponentControllerModel
        tryToLinkRemoteTopComponentController()
      }
    }

    model.topComponentModel.set(topComponentModel)
  }

  /**
   * The content is remembered so that removeLoadedContent and the disposer can find it later.
   */
  private fun JBLoadingPanel.setLoadedContent(contentComponent: JComponent) {
    stopLoading()
    myLoadingPanelContent = contentComponent
    add(contentComponent, decryptString(-212595540 + -(-5416).toChar().code, -212595540 + -(-13334).toChar().code, 16029030580243L.toInt()))
    contentComponent.revalidate()
  }

  /**
   * Reverses setLoadedContent: it detaches the view from the panel's content area and returns the
   * panel to the loading state, ready for a new requestContent.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    myLoadingPanelContent?.let { loadedContent -> myLoadingPanel?.contentPanel?.remove(loadedContent) }
    myLoadingPanelContent = null
    startLoading()
  }

  /**
   * Builds the local page used when the backend sends empty content. With no children it is a
   * centred message label with an 800x600 preferred size. Otherwise it shows a header and a
   * vertical list with one link per ConfigurableChild, skipping entries of any other type.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel().apply { border = JBUI.Borders.empty(11, 16, 16, 16) }
    ThinClientRemoteSettingsManager.assertIsDispatchThread()
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val content: JComponent = JLabel(
        IdeBundle.message(decryptString(1612029930 - (-26959).toChar().code, -1612029930 - -28910, 72703594375423L.toInt())),
        SwingConstants.CENTER
      )
      panel.add(decryptString(1612029930 - (-26957).toChar().code, -1612029930 - -(-26584).toChar().code, 72703594375423L.toInt()), content)
      panel.preferredSize = JBUI.size(800, 600)
      return panel
    }
    // The description is preferred; the display name is used only when the description is null.
    val text: @Nls String? = configurableInfo.description ?: configurableInfo.displayName
    val topText = JLabel(text)
    panel.addToTop(topText)
    val scrollablePanel = JPanel()
    scrollablePanel.layout = BoxLayout(scrollablePanel, BoxLayout.Y_AXIS)
    scrollablePanel.add(Box.createVerticalStrut(10))
    panel.add(scrollablePanel, decryptString(1612029930 - (-26957).toChar().code, -1612029930 - -(-26584).toChar().code, 72703594375423L.toInt()))
    for (item in children) {
      val child = item as? ConfigurableChild ?: continue
      // On click, the child id is resolved through the groups helper. An unknown id logs a warning
      // and does nothing. A page not placed inside a SettingsEditor also does nothing. Otherwise
      // the editor navigates to the child.
      val action: ActionListener = ActionListener {
        ThinClientRemoteSettingsManager.assertIsDispatchThread()
        val childConfigurable: Configurable? =
          ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
        if (childConfigurable == null) {
          LOG.warn(decryptString(-1669962870 - -31955, -1669962870 - -30611, 48882692735364L.toInt()) + child.id +
                   decryptString(-1669962870 - -31954, -1669962870 - -7503, 48882692735364L.toInt()))
          return@ActionListener
        }

        val settingsEditor: SettingsEditor? = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)
        if (settingsEditor == null) {
          return@ActionListener
        }
        settingsEditor.select(childConfigurable)
      }
      val link = ActionLink(child.displayName, action)
      link.setBorder(JBUI.Borders.empty(1, 17, 3, 1))
      scrollablePanel.add(link)
    }
    // The class is marked NoScroll, so this page supplies its own scrolling, vertical only.
    val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
    scrollPane.horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  /**
   * Asks the remote side to recompute, then returns the value currently held. A later remote
   * change to isModified fires the update request registered in createComponent, and the editor
   * then asks again. Without a model the result is false.
   */
  override fun isModified(): Boolean {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    // Sends the signal and returns without waiting for the remote side to apply.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    // Reset is sent only after the remote content has arrived, meaning a content request exists
    // and holds a value. Before that, it is a no-op.
    val model = myConfigurableModel ?: return
    val contentModel = model.contentComponent.value?.content?.valueOrNull ?: return
    model.reset.fire(Unit)
  }

  override fun disposeUIResources() {
    // Terminating the lifetime also runs the onTermination handler registered in init.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  @NlsContexts.ConfigurableName
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    return overriddenParentId ?: configurableInfo.parentId
  }

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    // A non-null child is wrapped together with this configurable; a null child returns this
    // unchanged.
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Records the dialog's controller, links it if the remote model is already here, and returns the
   * panel. It throws when the configurable is not a top-component provider.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    localTopComponentController = controller

    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Links only when both the local controller and the remote model are present and not already
   * linked. From then on the remote left component (null clears it), progress state and project
   * visibility are pushed to the local controller until the lifetime ends.
   */
  private fun tryToLinkRemoteTopComponentController() {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    val localTopComponentController = localTopComponentController ?: return
    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { leftBeControl ->
      ThinClientRemoteSettingsManager.assertIsDispatchThread()
      val leftComponent = leftBeControl?.getView(mySwingComponentLifetime)
      localTopComponentController.setLeftComponent(leftComponent)
    }

    remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) { showProgress ->
      localTopComponentController.showProgress(showProgress)
    }

    remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) { showProject ->
      localTopComponentController.showProject(showProject)
    }
  }

  /**
   * Removes the content only when the view is no longer in the shared cache and the loading panel
   * is not attached. Clearing the model's contentComponent lets the next requestContent send a
   * fresh request.
   */
  internal fun disposeContentComponentIfPossible() {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    val localComponent = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(localComponent)) return
    if (isLoadingPanelVisible) return

    LOG.trace(decryptString(-723899610 + -(-27236).toChar().code, 723899610 + 12002, 60821755802695L.toInt()) + id)

    myLoadingPanel?.removeLoadedContent()
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Mirrors the content disposer for the top component. It also clears the link flag so the next
   * remote controller model is linked to the kept local controller.
   */
  internal fun disposeTopComponentIfPossible() {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    val localComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(localComponent)) return
    if (isTopComponentPanelVisible) return

    LOG.trace(decryptString(1311486420 - 25966, -1311486420 - -25427, 86499329895850L.toInt()) + id)

    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * Project level exactly when the backend sent a projectId, which getProject resolves or returns
   * null for.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    ThinClientRemoteSettingsManager.assertIsDispatchThread()

    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  /**
   * Held locally only; it is never sent to the model.
   */
  private var markerText: String? = null

  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Compares the exact class name reported by the backend with the requested type's name, so
   * superclasses and interfaces of that class do not match.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    // Maps the first character of an encoded entry to its key offset
    private val keyTable = intArrayOf(
      156, 204, 87, 28, 196, 53, 16, 79, 137, 234,
      169, 141, 232, 136, 119, 160, 108, 179, 97, 104,
      129, 73, 218, 65, 17, 144, 206, 239, 38, 248,
      19, 71, 253, 33, 14, 107, 159, 37, 240, 25,
      171, 43, 241, 230, 195, 250, 47, 46, 242, 50,
      228, 110, 85, 186, 251, 88, 120, 254, 130, 170,
      62, 95, 236, 40, 245, 200, 162, 93, 55, 147,
      54, 116, 165, 35, 199, 182, 121, 51, 219, 238,
      32, 77, 96, 52, 222, 194, 225, 149, 15, 176,
      181, 92, 178, 5, 134, 226, 24, 201, 244, 9,
      31, 86, 69, 139, 105, 90, 42, 11, 68, 6,
      151, 39, 221, 111, 4, 94, 212, 168, 91, 148,
      123, 189, 177, 44, 118, 20, 102, 112, 66, 22,
      133, 1, 187, 3, 216, 223, 109, 207, 84, 0,
      153, 21, 59, 198, 190, 213, 146, 197, 27, 154,
      167, 173, 164, 255, 36, 140, 80, 124, 18, 115,
      224, 210, 61, 127, 30, 70, 89, 145, 172, 82,
      29, 161, 237, 150, 191, 243, 217, 152, 192, 72,
      64, 74, 183, 98, 188, 229, 34, 49, 203, 135,
      211, 157, 208, 78, 163, 220, 57, 185, 247, 106,
      166, 252, 138, 10, 227, 13, 233, 7, 235, 58,
      76, 249, 175, 8, 103, 99, 215, 231, 114, 48,
      81, 209, 132, 214, 128, 100, 122, 45, 205, 67,
      113, 117, 155, 126, 131, 83, 158, 26, 143, 125,
      12, 63, 174, 23, 75, 60, 184, 180, 193, 56,
      202, 2, 142, 246, 41, 101
    )

    /**
     * encryptedStrings is filled once in init. decryptedStrings caches each slot's decoded text on
     * first request. LOG is created only after both tables exist.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>
    private val LOG: Logger

    init {
      // Splits the length-prefixed data into entries and removes the outer XOR layer
      val strings = arrayOfNulls<String>(27)
      // The loop reads entries of chunkLength characters, each preceded by a length character.
      // Position j is XORed with key combined with one of seven masks chosen by j mod 7. When the
      // data runs out, a second pass with its own key and first length runs once, with lastPart
      // ending the loop.
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '\u000f'.code
      var offset = -1
      var key = 119
      var lastPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 2
            1 -> 63
            2 -> 16
            3 -> 4
            4 -> 72
            5 -> 104
            else -> 29
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = '\b'.code
        offset = -1
        key = 104
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(27)
      LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of index XOR salt XOR the constant select the slot. The slot is
      // recomputed on every call, but decoding happens just once per slot.
      val slot = (index xor salt xor 0xffffa1c1.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character's low byte selects a shift from keyTable, and that shift is
        // subtracted from both starting keys.
        val shift = keyTable[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The two starting keys are the low byte and the second byte of seed XOR salt, minus
        // shift, wrapped into 0..255. For example, byte 50 with shift 200 gives -150, then 106.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character; for example, key
        // 1 rotates to 32 before the XOR.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded text is interned and cached, so later calls with the same slot skip the
        // loop.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
