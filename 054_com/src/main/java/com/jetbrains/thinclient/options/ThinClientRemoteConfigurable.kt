/*
 * Shows a settings page whose content lives on the remote side, inside the local settings editor
 * of a thin client. createComponent returns a loading panel at once and registers a
 * ConfigurableModel in the settings session. requestContent and requestTopComponent later publish
 * component models into it; when the remote side fills them, the remote views are placed into the
 * loading panel and the top panel. Each view is stored in directTransferComponentsCache with a
 * dispose callback, which checks the cache and the panel's visibility before dropping the view.
 * apply, reset and isModified travel as signals through the same model, and everything is bound to
 * one nested lifetime that disposeUIResources ends.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.ide.f.W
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
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import org.jetbrains.annotations.Contract
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

/**
 * configurableInfo supplies the id, display name, parent id, weight, project, children and
 * top-component availability. settingsSession receives the per-page models, and session selects
 * the per-client manager and helper instances.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, SearchableConfigurable, RemoteConfigurableMarker{
  /**
   * Nested in the lifetime of the per-session settings manager. Every subscription, disposable and
   * model entry made for the Swing side is bound to it, and ending it in disposeUIResources runs
   * the onTermination block in init.
   */
  private val mySwingComponentLifetimeDefinition: LifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime
  /**
   * Set by createComponent. Before that it is null, so isModified returns false and apply and
   * reset do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The view currently placed in the loading panel. setLoadedContent sets it, and
   * removeLoadedContent and disposeContentComponentIfPossible clear it.
   */
  internal var myLoadingPanelContent: JComponent? = null

  /**
   * Kept by an ancestor listener on the loading panel. While it is true,
   * disposeContentComponentIfPossible may keep the content instead of dropping it.
   */
  internal var isLoadingPanelVisible: Boolean = false

  internal var myTopComponent: JComponent? = null
  /**
   * Built on first access, and only when isAvailable() is true; otherwise the value is null.
   * getCenterComponent, requestTopComponent and the top-component dispose path all share this one
   * instance.
   */
  private val myTopComponentPanel = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible = false
  /**
   * Linking needs both this local controller and the remote controller model below; whichever
   * arrives second performs the link.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Guards against subscribing to the same remote controller twice. It is cleared when the top
   * component is disposed or the lifetime ends, so a later controller model can be linked.
   */
  private var isRemoteTopComponentControllerLinked = false
  /**
   * Set through overrideId and overrideParentId and read only by getId and getParentId. The remote
   * model is still keyed by configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  /**
   * A cache shared through the manager for this page's project. Views enter it with putAsFirst
   * together with a callback that the cache can use to ask this page to drop them.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  init {
    // When the lifetime ends, this page's views are taken out of the shared cache so it no longer
    // holds them, and the link flag is reset.
    mySwingComponentLifetime.onTermination {
      val seed = 108572171136465L
      val flag = ThinClientRemoteSettingsManager.isSecondaryFlagSet()
      LOG.trace(decryptString(307097010 + (-2144).toChar().code, -307097010 + -(-24377).toChar().code, seed.toInt()) + getId())
      if (!flag) {
        myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * When isPrimaryFlagSet() is true, an id set through overrideId takes precedence; otherwise the
   * id always comes from configurableInfo.
   */
  override fun getId(): String {
    return if (ThinClientRemoteSettingsManager.isPrimaryFlagSet()) overriddenId ?: configurableInfo.id else configurableInfo.id
  }

  /**
   * Returns only a loading panel. The real content is fetched later through requestContent, which
   * needs myLoadingPanel and myConfigurableModel to have been set here first.
   */
  override fun createComponent(): JComponent? {
    val seed = 15040785940764L
    // Called before any model is published to the remote side, so the protocol may pump under the
    // modality that is current at creation.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so terminating that lifetime
    // disposes the panel as well.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    val flag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
    loadingPanel.name = decryptString(189527220 - 27424, 189527220 - 20903, seed.toInt())
    myLoadingPanel = loadingPanel
    // The panel stays in the loading state until setLoadedContent stops it.
    loadingPanel.startLoading()

    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })

    val topComponentPanel = if (flag) {
      if (isAvailable()) myTopComponentPanel.value else null
    }
    else {
      this as Any as JPanel
    }
    topComponentPanel?.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isTopComponentPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isTopComponentPanelVisible = false
      }
    })

    // The model is keyed by configurableInfo.id rather than getId(), so an overridden id never
    // changes which remote configurable the model addresses.
    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Whenever the remote side changes isModified, the settings editor is asked through
    // ExternalUpdateRequest to refresh this configurable. This is how a late answer reaches the
    // editor.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel
    // Publishing the model under the lifetime ties the entry to that lifetime, so terminating it
    // unregisters the model from the session.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    if (!flag) {
      W.f(arrayOfNulls<String>(3))
    }
    return loadingPanel
  }

  /**
   * Requires createComponent to have run; otherwise it throws IllegalStateException. It returns
   * early while an earlier request is still pending or loaded. The dispose path sets
   * contentComponent back to null, which makes a new request possible.
   */
  internal fun requestContent() {
    val flag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
    val configurableModel = (if (flag) myConfigurableModel else null) ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) return
    val contentModel = ConfigurableComponent()
    // The subscription is made before the model is set at the end of the method, so the remote
    // answer cannot arrive unobserved. adviseOnce handles only the first content value.
    contentModel.content.adviseOnce(mySwingComponentLifetime) { content ->
      val seed = 105992768326186L
      val contentFlag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
      // For a BeControl content the remote view is built under the Swing lifetime; for an empty
      // content a local page is built from configurableInfo. Any other content type throws, with
      // its class appended to the message.
      val contentComponent = when {
        contentFlag && content is BeControlConfigurableComponentContent -> content.beControl.getView(mySwingComponentLifetime)
        (if (contentFlag) content is EmptyConfigurableComponentContent else content is BeControlConfigurableComponentContent) -> createDefaultContent()
        else -> throw IllegalStateException(decryptString(-1565369010 + -(-9576).toChar().code, 1565369010 + 27184, seed.toInt()) + content::class.java)
      }

      LOG.trace(decryptString(-1565369010 + -(-9575).toChar().code, 1565369010 + (-16856).toChar().code, seed.toInt()) + getId())
      // The new view goes into the cache first, with disposeContentComponentIfPossible as the
      // callback for dropping it later.
      directTransferComponentsCache.putAsFirst(contentComponent, ::disposeContentComponentIfPossible)
      val loadingPanel = (if (contentFlag) myLoadingPanel else null) ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, contentComponent)
    }
    // Setting the component model is what issues the request to the remote side.
    configurableModel.contentComponent.set(contentModel)
  }

  /**
   * Mirrors requestContent for the top component. The model exposes two independent one-shot
   * values, the view and its controller model, and each is handled when it arrives.
   */
  internal fun requestTopComponent() {
    val flag = ThinClientRemoteSettingsManager.isSecondaryFlagSet()
    val configurableModel = (if (!flag) myConfigurableModel else null) ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) return
    val topComponentModel = TopComponentModel()

    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
      val seed = 112301131523665L
      val topFlag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
      val topComponent = beControl.getView(mySwingComponentLifetime)
      myTopComponent = topComponent

      LOG.trace(decryptString(-621665010 - -(-13894).toChar().code, 621665010 - (-24532).toChar().code, seed.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(topComponent, ::disposeTopComponentIfPossible)
      // The panel is null when isAvailable() is false, and in that case a top-component answer
      // fails here.
      val topComponentPanel = (if (topFlag) myTopComponentPanel.value else null)
                              ?: throw IllegalStateException(decryptString(-621665010 - -(-13893).toChar().code, -621665010 - -26589, seed.toInt()))
      topComponentPanel.add(topComponent, decryptString(-621665010 - -(-13881).toChar().code, -621665010 - -(-28354).toChar().code, seed.toInt()))
      // Revalidation lets the panel lay out the view that was added after it became visible.
      topComponentPanel.revalidate()
    }

    // The remote controller model is stored and a link is attempted. Linking only happens once
    // getCenterComponent has also supplied the local controller, so the two can arrive in either
    // order.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
      remoteTopComponentControllerModel = it
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner before swapping in the view, so the panel shows the remote or default
   * content instead of the loading indicator.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    val seed = 2305243708411L
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(1153809210 - (-14390).toChar().code, 1153809210 - (-11210).toChar().code, seed.toInt()))
    component.revalidate()
  }

  /**
   * Takes the view out of the loading panel's contentPanel and returns the panel to the loading
   * state, so a reopened page shows the spinner until new content arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    val flag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
    if (flag) {
      myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children, this shows a centered message with a preferred size of 800 by 600. Otherwise
   * it shows a description label (falling back to the display name) above a vertical list of
   * links, one link per child.
   */
  private fun createDefaultContent(): JComponent {
    val seed = 109383761150482L
    val panel = BorderLayoutPanel()
    val flag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
    // Insets are 11 at the top and 16 on the left, bottom and right.
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val text = IdeBundle.message(decryptString(465953850 - 6562, -465953850 - -17155, seed.toInt()))
      panel.add(decryptString(465953850 - 6564, 465953850 - 21035, seed.toInt()), JLabel(text, SwingConstants.CENTER))
      panel.preferredSize = JBUI.size(800, 600)
    }
    else {
      val linksPanel = if (flag) {
        val description = configurableInfo.description ?: configurableInfo.displayName
        panel.addToTop(JLabel(description))
        JPanel()
      }
      else {
        panel
      }

      linksPanel.layout = BoxLayout(linksPanel, BoxLayout.Y_AXIS)
      linksPanel.add(Box.createVerticalStrut(10))
      panel.add(linksPanel, decryptString(465953850 - 6564, 465953850 - 21035, seed.toInt()))

      for (child in children) {
        // Children that are not ConfigurableChild are skipped rather than failing the whole page.
        val configurableChild = (if (flag) child as? ConfigurableChild else child) ?: continue
        val listener = ActionListener {
          val listenerSeed = 133623854735868L
          val listenerFlag = ThinClientRemoteSettingsManager.isSecondaryFlagSet()
          // The child configurable is looked up when the link is clicked, not when the page is
          // built, so the lookup uses the groups known at that moment.
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(getProject(), configurableChild.id)
          if (listenerFlag) {
            configurable as SettingsEditor?
            return@ActionListener
          }
          // An unknown child id is logged as a warning and the click is ignored.
          if (configurable == null) {
            LOG.warn(decryptString(1167702630 + (-4352).toChar().code, -1167702630 + -(-502).toChar().code, listenerSeed.toInt()) + configurableChild.id
                     + decryptString(1167702630 + (-4349).toChar().code, -1167833700 - -(-9646).toChar().code, listenerSeed.toInt()))
            return@ActionListener
          }

          // Walks up the Swing parents of the panel to find the enclosing SettingsEditor. If the
          // panel is not inside one, the click does nothing.
          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel) ?: return@ActionListener
          settingsEditor.select(configurable)
        }
        val link = ActionLink(configurableChild.displayName, listener)
        link.border = JBUI.Borders.empty(1, 17, 3, 1)
        linksPanel.add(link)
        if (!flag) break
      }

      val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
      scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }

    return panel
  }

  /**
   * Fires checkIsModified so the remote side can recompute, then returns the value currently held.
   * That value may still be the previous answer; a later change reaches the editor through the
   * isModified listener added in createComponent. Before createComponent this returns false.
   */
  override fun isModified(): Boolean {
    val flag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
    myConfigurableModel?.checkIsModified?.fire()
    val configurableModel = myConfigurableModel ?: return false
    val modified = configurableModel.isModified
    if (!flag) return modified as Boolean
    return modified.value
  }

  /**
   * Sends the apply signal to the remote side. It does nothing before createComponent, because the
   * model is null then.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * Fires the reset signal only once both the model and its loaded content exist; otherwise the
   * call returns without effect.
   */
  override fun reset() {
    val flag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
    val model = myConfigurableModel
    if (flag && model == null) return
    val content = if (flag) model!!.contentComponent.value?.content?.valueOrNull else null
    // Nothing is reset until the content has been loaded
    val modelWithContent = if (content != null) model else null
    if (flag && modelWithContent == null) return
    modelWithContent!!.reset.fire(Unit)
  }

  /**
   * Terminating the lifetime disposes the loading panel, unregisters the model from the session,
   * drops every subscription and removes the views from the cache through the onTermination block.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  /**
   * An overridden parent id is used unless isSecondaryFlagSet() is true; otherwise the value from
   * configurableInfo is returned.
   */
  override fun getParentId(): String? {
    return if (!ThinClientRemoteSettingsManager.isSecondaryFlagSet()) overriddenParentId ?: configurableInfo.parentId else configurableInfo.parentId
  }

  /**
   * Children are not stored here. A non-null child yields a composite wrapper around this page and
   * that child, while null returns this page unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this;
  }


  /**
   * Decides whether the top panel is ever created and whether the editor asks this page for a
   * center component.
   */
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the editor's controller and tries to link it with the remote controller model. It then
   * returns the shared top panel, which may be empty until the remote view arrives.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    val flag = ThinClientRemoteSettingsManager.isSecondaryFlagSet()
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    val topComponentPanel = myTopComponentPanel.value
    if (flag) return topComponentPanel as Component
    return topComponentPanel ?: throw IllegalStateException()
  }

  /**
   * Links at most once, and only when both the local controller and the remote controller model
   * are known. Afterwards the remote left component, progress state and project visibility are
   * mirrored into the local controller for as long as the lifetime lasts.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val flag = ThinClientRemoteSettingsManager.isPrimaryFlagSet()
    if (!flag) return
    val localTopComponentController = localTopComponentController ?: return
    val topComponentControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true
    topComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { beControl ->
      val leftFlag = ThinClientRemoteSettingsManager.isSecondaryFlagSet()
      // A null remote control clears the left component, and a non-null one is turned into a view
      // under the Swing lifetime.
      localTopComponentController.setLeftComponent(if (!leftFlag && beControl != null) beControl.getView(mySwingComponentLifetime) else null)
    }
    topComponentControllerModel.showProgress.advise(mySwingComponentLifetime) {
      localTopComponentController.showProgress(it)
    }
    topComponentControllerModel.showProject.advise(mySwingComponentLifetime) {
      localTopComponentController.showProject(it)
    }
  }

  /**
   * Supplies the weight the settings tree uses to order this page among its siblings.
   */
  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * The page counts as project-level exactly when configurableInfo carries a project id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  /**
   * Resolves the remote project id to a local Project; this is null for application-level pages.
   */
  override fun getProject(): Project? {
    return if (ThinClientRemoteSettingsManager.isPrimaryFlagSet()) configurableInfo.projectId?.toProject() else null
  }

  /**
   * Marker text is kept only locally and is never sent to the remote side.
   */
  private var markerText: String? = null

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Called by the cache when it wants to drop the content. The method returns while the view is
   * still cached or, in the usual branch, still visible. Otherwise it removes the view and clears
   * contentComponent, so the next requestContent sends a fresh request.
   */
  internal fun disposeContentComponentIfPossible() {
    val seed = 66042342743748L
    val flag = ThinClientRemoteSettingsManager.isSecondaryFlagSet()
    val myLoadingPanelContent = myLoadingPanelContent ?: return
    // Keep the content while it is still cached or shown
    if (directTransferComponentsCache.contains(myLoadingPanelContent)) return
    if (!flag && isLoadingPanelVisible) return
    LOG.trace(decryptString(1369288290 + (-6173).toChar().code, -1369419360 - -(-6747).toChar().code, seed.toInt()) + getId())
    if (!flag) {
      myLoadingPanel?.let { removeLoadedContent(it) }
    }
    this.myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rules as for the content, applied to the top component. The link flag is also cleared so
   * that a new remote controller model can be linked.
   */
  internal fun disposeTopComponentIfPossible() {
    val seed = 42407258518419L
    val flag = ThinClientRemoteSettingsManager.isSecondaryFlagSet()
    val myTopComponent = myTopComponent ?: return //if null, then already disposed
    // Keep the top component while it is still cached or shown
    if (directTransferComponentsCache.contains(myTopComponent)) return
    if (!flag && isTopComponentPanelVisible) return
    LOG.trace(decryptString(1248572820 + 17791, 1248572820 - 5304, seed.toInt()) + getId())
    if (!flag) {
      myTopComponentPanel.value?.remove(myTopComponent)
    }
    this.myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  companion object {
    /**
     * encryptedStrings is filled once in init; decryptedStrings caches each decoded entry by index
     * and starts with every slot null.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Builds the table of encoded string constants from the packed blobs
    init {
      val strings = arrayOfNulls<String>(26)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 15
      var position = -1
      var key = 22
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val factor = when (index % 7) {
            0 -> 32
            1 -> 5
            2 -> 6
            3 -> 17
            4 -> 47
            5 -> 115
            else -> 81
          }
          chars[index] = (chars[index].code xor (key xor factor)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          // After a chunk, the character at the next position gives the length of the following
          // chunk.
          chunkLength = blob[position].code
          continue
        }
        // When the first blob is used up, the loop starts over once on a second blob with a new
        // key and chunk length, then stops.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 8
        position = -1
        key = 115
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(26)
    }

    private val LOG: Logger = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Decodes a string constant from the table and caches the result
    private fun decryptString(first: Int, second: Int, seed: Int): String {
      // The table index comes from the first argument XORed with the seed and a fixed mask,
      // keeping the low 16 bits. Each caller passes its own long seed truncated to Int.
      val index = (first xor seed xor 0xffff888d.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The offset is picked from the table by the low byte of the entry's first character.
        val offset = when (chars[0].code and 0xff) {
          0 -> 66; 1 -> 60; 2 -> 211; 3 -> 199; 4 -> 189; 5 -> 188; 6 -> 104; 7 -> 130; 8 -> 147; 9 -> 213
          10 -> 17; 11 -> 89; 12 -> 48; 13 -> 178; 14 -> 227; 15 -> 190; 16 -> 208; 17 -> 160; 18 -> 67; 19 -> 133
          20 -> 44; 21 -> 236; 22 -> 221; 23 -> 34; 24 -> 215; 25 -> 217; 26 -> 24; 27 -> 252; 28 -> 50; 29 -> 158
          30 -> 71; 31 -> 15; 32 -> 186; 33 -> 138; 34 -> 19; 35 -> 123; 36 -> 250; 37 -> 151; 38 -> 200; 39 -> 144
          40 -> 63; 41 -> 9; 42 -> 121; 43 -> 20; 44 -> 76; 45 -> 8; 46 -> 156; 47 -> 191; 48 -> 136; 49 -> 41
          50 -> 118; 51 -> 21; 52 -> 141; 53 -> 57; 54 -> 254; 55 -> 77; 56 -> 85; 57 -> 74; 58 -> 35; 59 -> 235
          60 -> 248; 61 -> 16; 62 -> 216; 63 -> 234; 64 -> 78; 65 -> 87; 66 -> 131; 67 -> 139; 68 -> 51; 69 -> 157
          70 -> 167; 71 -> 203; 72 -> 170; 73 -> 161; 74 -> 251; 75 -> 195; 76 -> 196; 77 -> 13; 78 -> 81; 79 -> 52
          80 -> 73; 81 -> 115; 82 -> 242; 83 -> 113; 84 -> 92; 85 -> 97; 86 -> 79; 87 -> 59; 88 -> 125; 89 -> 210
          90 -> 255; 91 -> 223; 92 -> 102; 93 -> 38; 94 -> 198; 95 -> 47; 96 -> 249; 97 -> 75; 98 -> 106; 99 -> 187
          100 -> 180; 101 -> 229; 102 -> 100; 103 -> 182; 104 -> 4; 105 -> 206; 106 -> 179; 107 -> 36; 108 -> 226; 109 -> 54
          110 -> 110; 111 -> 114; 112 -> 240; 113 -> 14; 114 -> 65; 115 -> 82; 116 -> 117; 117 -> 175; 118 -> 184; 119 -> 228
          120 -> 80; 121 -> 12; 122 -> 86; 123 -> 192; 124 -> 177; 125 -> 209; 126 -> 122; 127 -> 72; 128 -> 22; 129 -> 39
          130 -> 3; 131 -> 237; 132 -> 168; 133 -> 56; 134 -> 162; 135 -> 31; 136 -> 155; 137 -> 176; 138 -> 111; 139 -> 94
          140 -> 119; 141 -> 61; 142 -> 244; 143 -> 212; 144 -> 202; 145 -> 230; 146 -> 6; 147 -> 1; 148 -> 150; 149 -> 241
          150 -> 64; 151 -> 181; 152 -> 231; 153 -> 62; 154 -> 238; 155 -> 207; 156 -> 233; 157 -> 164; 158 -> 246; 159 -> 194
          160 -> 0; 161 -> 26; 162 -> 143; 163 -> 154; 164 -> 166; 165 -> 37; 166 -> 135; 167 -> 2; 168 -> 174; 169 -> 46
          170 -> 120; 171 -> 53; 172 -> 23; 173 -> 214; 174 -> 18; 175 -> 45; 176 -> 88; 177 -> 225; 178 -> 204; 179 -> 32
          180 -> 112; 181 -> 7; 182 -> 146; 183 -> 109; 184 -> 137; 185 -> 128; 186 -> 152; 187 -> 134; 188 -> 127; 189 -> 185
          190 -> 163; 191 -> 29; 192 -> 171; 193 -> 55; 194 -> 40; 195 -> 245; 196 -> 201; 197 -> 205; 198 -> 25; 199 -> 28
          200 -> 27; 201 -> 105; 202 -> 83; 203 -> 5; 204 -> 239; 205 -> 132; 206 -> 33; 207 -> 116; 208 -> 42; 209 -> 159
          210 -> 101; 211 -> 30; 212 -> 148; 213 -> 218; 214 -> 84; 215 -> 103; 216 -> 165; 217 -> 243; 218 -> 149; 219 -> 70
          220 -> 10; 221 -> 172; 222 -> 11; 223 -> 49; 224 -> 95; 225 -> 124; 226 -> 220; 227 -> 93; 228 -> 43; 229 -> 107
          230 -> 173; 231 -> 247; 232 -> 197; 233 -> 99; 234 -> 222; 235 -> 108; 236 -> 224; 237 -> 68; 238 -> 58; 239 -> 193
          240 -> 219; 241 -> 145; 242 -> 183; 243 -> 253; 244 -> 153; 245 -> 169; 246 -> 69; 247 -> 98; 248 -> 91; 249 -> 142
          250 -> 96; 251 -> 140; 252 -> 129; 253 -> 232; 254 -> 90
          else -> 126
        }
        // Two starting keys come from the low byte and the second byte of second XOR seed, each
        // reduced by the offset and wrapped into 0..255. For example, a difference of -5 becomes
        // 251.
        val mixed = second xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by 3 bits within 8 bits and XORed with the decoded character, so every
        // character depends on the earlier ones of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded result is cached, so each index is decoded only once.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
