/*
 * Shows a settings page whose UI is built on the backend inside the local settings editor, talking
 * to it through a ConfigurableModel registered in the remote settings session. createComponent
 * returns a loading panel and registers the model. When the panel is attached, requestContent asks
 * the backend for content and swaps it in once it arrives; requestTopComponent does the same for
 * an optional top component and its controller. isModified, apply and reset only fire signals on
 * that shared model. Received components go into a shared cache whose callbacks release them once
 * they are neither cached nor visible, and disposeUIResources ends the lifetime that every
 * subscription and cleanup step is bound to.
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
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.rd.createNestedDisposable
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
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

import org.jetbrains.annotations.Contract

/**
 * Represents a configurable that is located in the backend
 */
internal open class ThinClientRemoteConfigurable(
    private val settingsSession: RemoteSettingsSession,
    private val session: ClientAppSession,
    private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable,
    Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable, RemoteConfigurableMarker {

    /** Controls lifetime for all components like [myTopComponentPanel] or [myLoadingPanel] */
    private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
    /**
     * Every advise, view and nested disposable in this class is bound to this lifetime, so
     * terminating the definition in disposeUIResources ends all of them at once and runs the
     * cleanup registered in init.
     */
    private val mySwingComponentLifetime get() = mySwingComponentLifetimeDefinition.lifetime

    /** Contains models for synchronization between frontends and backend */
    private var myConfigurableModel: ConfigurableModel? = null

    /** Panel where we show either the configurable UI or default page */
    private var myLoadingPanel: JBLoadingPanel? = null

    /** Content currently shown in [myLoadingPanel] */
    internal var myLoadingPanelContent: JComponent? = null

    /** Whether [myLoadingPanel] is currently shown; visible content is never released */
    internal var isLoadingPanelVisible: Boolean = false

    /** View of the remote top component, shown in [myTopComponentPanel] */
    internal var myTopComponent: JComponent? = null
    /**
     * Created on first access and kept afterwards; it is null whenever isAvailable is false, which
     * makes getCenterComponent throw IllegalStateException and the top component handler in
     * requestTopComponent fail with an error.
     */
    private val myTopComponentPanel = lazy {
        if (isAvailable) {
            JPanel(BorderLayout())
        }
        else {
            null
        }
    }

    /** Whether [myTopComponentPanel] is currently shown; a visible top component is never released */
    private var isTopComponentPanelVisible: Boolean = false

    /**
     * Assigned in [getCenterComponent].
     *
     * This controller is then linked with [remoteTopComponentControllerModel].
     */
    private var localTopComponentController: Configurable.TopComponentController? = null

    /**
     * Assigned in [requestTopComponent].
     *
     * This model is then linked when [localTopComponentController] is assigned.
     */
    private var remoteTopComponentControllerModel: TopComponentControllerModel? = null

    /**
     * Makes tryToLinkRemoteTopComponentController advise the remote controller properties only
     * once per top component; it is cleared on lifetime termination and in
     * disposeTopComponentIfPossible so a new controller model can be linked.
     */
    private var isRemoteTopComponentControllerLinked = false

    /**
     * Takes precedence over configurableInfo.id in getId; the model key in createComponent still
     * uses configurableInfo.id, so the backend keeps seeing its own id.
     */
    private var overriddenId: String? = null

    /**
     * Takes precedence over configurableInfo.parentId in getParentId.
     */
    private var overriddenParentId: String? = null

    /** Cache of remote Swing components, provided by [ThinClientRemoteSettingsManager] */
    internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

    /** Marker text set through [ConfigurableMarkerProvider] */
    private var markerText: String? = null

    /**
     * Cleanup on termination removes both received components from the shared cache and clears the
     * link flag, so nothing cached outlives this configurable's UI.
     */
    init {
        mySwingComponentLifetime.onTermination {
            LOG.trace(decryptString(1306243620 - 12516, -1306243620 - 17881, 41245877185504L.toInt()) + id)
            myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
            myTopComponent?.let { directTransferComponentsCache.remove(it) }

            isRemoteTopComponentControllerLinked = false
        }
    }

    /**
     * There is no way to clear the override; once set, getId returns it for the rest of this
     * object's life.
     */
    fun overrideId(newId: String) {
        overriddenId = newId
    }

    fun overrideParentId(newParentId: String) {
        overriddenParentId = newParentId
    }

    override fun getId(): String  = overriddenId ?: configurableInfo.id

    /**
     * The ancestor listener is attached before myConfigurableModel is assigned, so requestContent
     * depends on the panel not being shown until this method has returned.
     */
    override fun createComponent(): JComponent? {
        // Allow this thread to pump the protocol under the current modality while the panel is being created
        IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()


        // The loading panel's disposable is nested under the Swing lifetime, so disposeUIResources
        // also disposes the panel.
        val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
        loadingPanel.name = decryptString(1678613490 - 20145, 1678613490 - 9110, 21601069131755L.toInt())
        myLoadingPanel = loadingPanel
        // The loading indicator stays until setLoadedContent calls stopLoading, and it comes back
        // when removeLoadedContent calls startLoading.
        loadingPanel.startLoading()
        // Content is requested only when the panel joins a displayed hierarchy. Each re-attach
        // calls requestContent again, which returns early while an earlier request is still
        // recorded in the model.
        loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
            override fun ancestorAdded(event: AncestorEvent?) {
                isLoadingPanelVisible = true
                requestContent()
            }

            override fun ancestorRemoved(event: AncestorEvent?) {
                isLoadingPanelVisible = false
            }
        })

        // Visibility of the top panel is tracked only when it exists;
        // disposeTopComponentIfPossible reads this flag to avoid removing a top component that is
        // on screen.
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

        // Create the model and register it in the settings session
        val newModel = ConfigurableModel(configurableInfo.id)

        // Ask the settings editor to refresh whenever the remote modified state changes
        newModel.isModified.advise(mySwingComponentLifetime) {
            // The remote modified flag changes after checkIsModified is fired, so publishing on
            // ExternalUpdateRequest.TOPIC makes the settings editor call isModified again and pick
            // up the new value.
            ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
        }
        // From here on, requestContent, requestTopComponent, isModified, apply and reset act on
        // this model; before this they either throw or do nothing.
        myConfigurableModel = newModel
        // The session entry is keyed by the backend id and bound to the Swing lifetime, so it is
        // withdrawn when disposeUIResources terminates that lifetime.
        settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, newModel)

        return loadingPanel
    }

    /**
     * Requests the configurable content from the backend unless it was already requested
     */
    internal fun requestContent() {
        // Precondition: createComponent must have run first, otherwise this throws.
        val configurableModel = myConfigurableModel ?: throw IllegalStateException()
        // A non-null value means a request is pending or already answered;
        // disposeContentComponentIfPossible sets it back to null, which lets a later call issue a
        // fresh request.
        if (configurableModel.contentComponent.value != null) {
            // The content is already being requested
            return
        }

        // Only the first content value is handled; a backend control becomes a Swing view bound to
        // the lifetime, an empty content gets the locally built category page, and any other type
        // is an error naming its class.
        val configurableComponent = ConfigurableComponent()
        configurableComponent.content.adviseOnce(mySwingComponentLifetime) { configurableContent ->
            val contentComponent = when (configurableContent) {
                is BeControlConfigurableComponentContent -> configurableContent.beControl.getView(mySwingComponentLifetime)
                is EmptyConfigurableComponentContent -> createDefaultContent()
                else -> error(decryptString(-13238070 - -40662, -13238070 - -53900, 101601733162269L.toInt()) + configurableContent.javaClass)
            }

            // Traces the id of the configurable whose content has arrived.
            LOG.trace(decryptString(-13238070 - -40663, 13238070 - 53705, 101601733162269L.toInt()) + id)
            // Cache the component so that it isn't suddenly disposed
            directTransferComponentsCache.putAsFirst(contentComponent) { disposeContentComponentIfPossible() }

            (myLoadingPanel ?: throw IllegalStateException()).setLoadedContent(contentComponent)
        }
        // The handler is attached before the component is published, so a reply that arrives right
        // after publishing is still handled.
        configurableModel.contentComponent.set(configurableComponent)
    }

    /**
     * Same request pattern as requestContent, applied to the top component model; it needs
     * createComponent to have run and returns early while a request is recorded.
     */
    internal fun requestTopComponent() {
        val configurableModel = myConfigurableModel ?: throw IllegalStateException()
        if (configurableModel.topComponentModel.value != null) {
            // The top component is already being requested
            return
        }

        // The top component and its controller model arrive as two separate one-shot values of
        // this model, each handled by its own adviseOnce.
        val newModel = TopComponentModel()
        newModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponent ->
            val content = topComponent.getView(mySwingComponentLifetime)
            // Kept so that disposeTopComponentIfPossible and the termination cleanup can find and
            // remove this view later.
            myTopComponent = content

            // Traces the id of the configurable whose top component has arrived.
            LOG.trace(decryptString(1882427340 + 21781, -1882427340 - 20981, 72853117718107L.toInt()) + id)
            // Cache the component so that it isn't suddenly disposed
            directTransferComponentsCache.putAsFirst(content) { disposeTopComponentIfPossible() }

            // Fails when isAvailable is false, because the lazy top panel is then null.
            val topComponentPanel = myTopComponentPanel.value ?: error(decryptString(1882427340 + 21782, 1882427340 + 7661, 72853117718107L.toInt()))
            topComponentPanel.add(content, decryptString(1882427340 + 21809, 1882427340 - 2323, 72853117718107L.toInt()))
            // Revalidation makes an already displayed panel lay out the newly added view.
            topComponentPanel.revalidate()
        }
        // Linking needs both this remote controller model and the local controller from
        // getCenterComponent; whichever arrives second completes the link inside
        // tryToLinkRemoteTopComponentController.
        newModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
            this.remoteTopComponentControllerModel = topComponentControllerModel
            tryToLinkRemoteTopComponentController()
        }
        // Publishing the model after both handlers are attached is what sends the top component
        // request to the backend.
        configurableModel.topComponentModel.set(newModel)
    }

    /**
     * Records the component in myLoadingPanelContent so that disposeContentComponentIfPossible and
     * the termination cleanup can find it later.
     */
    private fun JBLoadingPanel.setLoadedContent(component: JComponent) {
        stopLoading()
        myLoadingPanelContent = component
        add(component, decryptString(-1349758860 - 24614, -1349758860 - 31974, 33323301460711L.toInt()))
        component.revalidate()
    }

    /**
     * Removes the recorded content from the panel's content area, clears the field and restarts
     * loading, so a later requestContent shows the indicator again until new content arrives.
     */
    private fun JBLoadingPanel.removeLoadedContent() {
        val contentComponent = myLoadingPanelContent
        val loadingPanel = myLoadingPanel

        if (contentComponent != null && loadingPanel != null) {
            loadingPanel.contentPanel?.remove(contentComponent)
        }

        myLoadingPanelContent = null

        startLoading()
    }

    /**
     * With no children, this builds a centered message at a preferred size of 800 by 600 and
     * returns it without a scroll pane. Otherwise it shows a title and one link per child, stacked
     * vertically and wrapped in a scroll pane with horizontal scrolling turned off.
     */
    private fun createDefaultContent(): JComponent {
        val contentPanel = BorderLayoutPanel()
        contentPanel.border = JBUI.Borders.empty(11, 16, 16, 16)
        val categoryChildren = configurableInfo.children
        if (categoryChildren.isNullOrEmpty()) {
            // The text comes from IdeBundle by key, so it follows the IDE's localization.
            val noSettingText = IdeBundle.message(decryptString(-923126010 - -9864, -923126010 - 2310, 117277453874982L.toInt()))
            val label = JLabel(noSettingText, SwingConstants.CENTER)
            contentPanel.add(decryptString(-923126010 - -9850, -923126010 - -2238, 117277453874982L.toInt()), label)
            contentPanel.preferredSize = JBUI.size(800, 600)
            return contentPanel
        }

        run {
            // The description is preferred as the title, falling back to displayName when it is
            // null.
            val categoryName = configurableInfo.description ?: configurableInfo.displayName
            val label = JLabel(categoryName)
            contentPanel.addToTop(label)
        }

        val bodyPanel = JPanel()
        bodyPanel.layout = BoxLayout(bodyPanel, BoxLayout.Y_AXIS)
        // The 10-pixel strut separates the title from the first link.
        bodyPanel.add(Box.createVerticalStrut(10))
        contentPanel.add(bodyPanel, decryptString(-923126010 - -9850, -923126010 - -2238, 117277453874982L.toInt()))

        for (childInfo in categoryChildren) {
            // Entries that are not ConfigurableChild get no link.
            if (childInfo !is ConfigurableChild) continue

            // Clicking a child link selects the matching configurable in the settings editor
            val actionListener = ActionListener {
                // The child is looked up by id when the link is clicked rather than when the page
                // is built, so it resolves against the configurables present at click time.
                val remoteSettingsGroupsHelp = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
                val childConfigurable = remoteSettingsGroupsHelp.getConfigurableFromId(project, childInfo.id)
                if (childConfigurable == null) {
                    // A missing child only logs a warning and leaves the current selection
                    // unchanged.
                    LOG.warn(decryptString(-305655240 - -48642, -305655240 - -31323, 71764302953101L.toInt()) + childInfo.id
                             + decryptString(-305655240 - -48643, 305655240 - 43415, 71764302953101L.toInt()))
                    return@ActionListener
                }

                // The settings editor is found by walking up from contentPanel; if the page is not
                // inside one, the click does nothing.
                val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, contentPanel as Component)
                if (settingsEditor == null) {
                    return@ActionListener
                }
                settingsEditor.select(childConfigurable)
            }

            val actionLink = ActionLink(childInfo.displayName, actionListener)
            // The left inset of 17 indents the links under the title.
            actionLink.border = JBUI.Borders.empty(1, 17, 3, 1)
            bodyPanel.add(actionLink)
        }

        val scrollPane = ScrollPaneFactory.createScrollPane(contentPanel, true)
        scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER

        return scrollPane
    }

    /**
     * The check is fired and the current value is read straight away, so the result may still be
     * the previous one; when the backend updates isModified, the listener from createComponent
     * asks the editor to call this again. Before createComponent this returns false.
     */
    override fun isModified(): Boolean {
        // Ask the backend to recompute the modified state before reading it
        myConfigurableModel?.checkIsModified?.fire()
        return myConfigurableModel?.isModified?.value ?: false
    }

    /**
     * Does nothing until createComponent has created the model.
     */
    override fun apply() {
        myConfigurableModel?.apply?.fire(Unit)
    }

    /**
     * Does nothing until content has been requested and received; resetting before the backend has
     * sent a UI is skipped rather than queued.
     */
    override fun reset() {
        val localConfigurableModel = myConfigurableModel ?: return
        val contentComponent = localConfigurableModel.contentComponent.value ?: return
        when (contentComponent.content.valueOrNull) {
            // Only reset if the content is already available
            null -> {}
            else -> {
                localConfigurableModel.reset.fire(Unit)
            }
        }
    }

    /**
     * Terminating the definition ends every subscription and view bound to the Swing lifetime,
     * withdraws the model from the session and runs the cache cleanup in init.
     */
    override fun disposeUIResources() {
        mySwingComponentLifetimeDefinition.terminate()
    }

    @NlsContexts.ConfigurableName
    @Contract(pure = true)
    override fun getDisplayName(): String = configurableInfo.displayName

    /**
     * Same precedence as getId: the override wins over configurableInfo.parentId.
     */
    override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

    /**
     * A null child returns this unchanged; any other child is wrapped together with this
     * configurable in a ThinClientCompositeConfigurableWrapper.
     */
    override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
        return configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this
    }

    /**
     * Whether the backend configurable provides a top component; this decides whether the top
     * panel exists at all.
     */
    override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

    /**
     * Stores the editor's controller for linking and returns the top panel; it throws
     * IllegalStateException when isAvailable is false because the panel is then null.
     */
    override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
        localTopComponentController = controller
        tryToLinkRemoteTopComponentController()
        return myTopComponentPanel.value ?: throw IllegalStateException()
    }

    /**
     * Returns without effect until both the local controller and the remote controller model are
     * present, and again once linked, so the three properties are advised once per link.
     */
    private fun tryToLinkRemoteTopComponentController() {
        val baseController = localTopComponentController ?: return
        val baseControllerModel = remoteTopComponentControllerModel ?: return

        if (isRemoteTopComponentControllerLinked) {
            return
        }
        isRemoteTopComponentControllerLinked = true

        // A null backend control clears the left component, because the null passes straight
        // through to setLeftComponent.
        baseControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { beControl ->
            baseController.setLeftComponent(beControl?.getView(mySwingComponentLifetime))
        }
        // Progress and project visibility are forwarded as they change for as long as the Swing
        // lifetime lasts.
        baseControllerModel.showProgress.advise(mySwingComponentLifetime) { baseController.showProgress(it) }
        baseControllerModel.showProject.advise(mySwingComponentLifetime) { baseController.showProject(it) }
    }

    /**
     * Releases the content UI once it is neither cached nor visible.
     */
    internal fun disposeContentComponentIfPossible() {
        // Nothing to release if no content has been received or it was already released.
        val loadingPanelContent = myLoadingPanelContent ?: return

        // Still cached, so it may be shown again
        if (directTransferComponentsCache.contains(loadingPanelContent)) {
            return
        }

        // Releasing visible content would empty the page in front of the user, so it waits until
        // the panel is detached.
        if (isLoadingPanelVisible) {
            return
        }

        // Traces the id of the configurable whose content is being released.
        LOG.trace(decryptString(-2117173710 - -4932, -2117173710 - -30688, 34374801079253L.toInt()) + id)

        // At this point, we can detach the component from the UI as it is neither cached nor visible
        myLoadingPanel?.removeLoadedContent()

        // Already cleared by removeLoadedContent; clearing it again also covers a null
        // myLoadingPanel, in which case removeLoadedContent is never called.
        myLoadingPanelContent = null

        // Clearing the request lets the next requestContent, for example on re-attach, fetch new
        // content from the backend.
        myConfigurableModel?.contentComponent?.set(null)
    }

    /**
     * Releases the top component UI once it is neither cached nor visible.
     */
    internal fun disposeTopComponentIfPossible() {
        // Same rules as disposeContentComponentIfPossible, applied to the top component and its
        // panel's visibility flag.
        val topComponent = myTopComponent ?: return

        // Still cached, so it may be shown again
        if (directTransferComponentsCache.contains(topComponent)) {
            return
        }

        if (isTopComponentPanelVisible) {
            return
        }

        // Traces the id of the configurable whose top component is being released.
        LOG.trace(decryptString(-735564840 - 60474, -735564840 - 65410, 28964523808060L.toInt()) + id)

        // At this point, we can detach the component from the UI as it is neither cached nor visible
        myTopComponent?.let { myTopComponentPanel.value?.remove(it) }

        myTopComponent = null

        // Clearing the model lets a later requestTopComponent ask the backend again.
        myConfigurableModel?.topComponentModel?.set(null)

        // The controller model that arrives with the next top component must be linked again, so
        // the guard is reset.
        isRemoteTopComponentControllerLinked = false
    }

    override fun getWeight(): Int = configurableInfo.weight

    /**
     * A configurable is treated as project level exactly when the backend supplied a project id.
     */
    override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

    /**
     * Null for application-level configurables; otherwise the project is resolved from the backend
     * id.
     */
    override fun getProject(): Project? = configurableInfo.projectId?.toProject()

    override fun getMarkerText(): String? = markerText

    override fun setMarkerText(text: String?) {
        markerText = text
    }

    /**
     * The class name must match exactly, so asking for a supertype or an interface of the backend
     * class returns false.
     */
    override fun <T : Any?> tryToCast(type: Class<T>): Boolean = configurableInfo.className == type.name

    companion object {
        /** Packed table of encrypted strings */
        private val encryptedStrings: Array<String?> = decodeStringTable()

        /** Strings already decrypted from [encryptedStrings] */
        private val decryptedStrings = arrayOfNulls<String>(27)

        /**
         * Shared by the trace and warning messages of this class.
         */
        internal val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

        /**
         * Fills a table of 27 entries with two decodeChunks calls using different keys; the second
         * call continues at the index returned by the first.
         */
        private fun decodeStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(27)
            var count = 0
            count = decodeChunks("", 15, 14, table, count)
            decodeChunks("", 8, 125, table, count)
            return table
        }

        /** Decodes consecutive chunks of [data]; every chunk after the first is prefixed with its length. */
        private fun decodeChunks(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            // The first chunk has the given length; each later chunk's length is read from the
            // single character just before it, and that character is skipped.
            var count = start
            var position = 0
            var length = firstLength
            while (true) {
                val chars = data.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    // The mask cycles with the character's index modulo 7 and is combined with the
                    // key by xor, so characters seven places apart use the same mask.
                    val mask = when (index % 7) {
                        0 -> 60
                        1 -> 55
                        2 -> 72
                        3 -> 28
                        4 -> 107
                        5 -> 92
                        else -> 28
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                }
                // Each decoded chunk takes the next table slot, and the string is interned.
                table[count++] = String(chars).intern()
                position += length
                // Returns the index after the last filled slot, which is where the next call
                // starts.
                if (position >= data.length) {
                    return count
                }
                length = data[position].code
                position++
            }
        }

        /** Decrypts and caches an entry of [encryptedStrings]. */
        private fun decryptString(selector: Int, seed: Int, key: Int): String {
            // The table index is the xor of selector, key and a fixed constant, masked to 16 bits;
            // each entry is decoded only once and then served from decryptedStrings.
            val index = (selector xor key xor 0x2aaf) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The shift is picked from a fixed 256-entry table, indexed by the low byte of the
                // entry's first character.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 32
                    1 -> 21
                    2 -> 126
                    3 -> 42
                    4 -> 127
                    5 -> 116
                    6 -> 33
                    7 -> 55
                    8 -> 225
                    9 -> 96
                    10 -> 142
                    11 -> 89
                    12 -> 193
                    13 -> 229
                    14 -> 246
                    15 -> 170
                    16 -> 235
                    17 -> 191
                    18 -> 138
                    19 -> 222
                    20 -> 67
                    21 -> 109
                    22 -> 178
                    23 -> 98
                    24 -> 80
                    25 -> 154
                    26 -> 82
                    27 -> 164
                    28 -> 177
                    29 -> 86
                    30 -> 121
                    31 -> 140
                    32 -> 179
                    33 -> 63
                    34 -> 238
                    35 -> 61
                    36 -> 153
                    37 -> 188
                    38 -> 160
                    39 -> 29
                    40 -> 70
                    41 -> 156
                    42 -> 255
                    43 -> 5
                    44 -> 41
                    45 -> 201
                    46 -> 20
                    47 -> 38
                    48 -> 184
                    49 -> 217
                    50 -> 4
                    51 -> 7
                    52 -> 214
                    53 -> 9
                    54 -> 144
                    55 -> 202
                    56 -> 22
                    57 -> 34
                    58 -> 165
                    59 -> 92
                    60 -> 186
                    61 -> 113
                    62 -> 232
                    63 -> 49
                    64 -> 65
                    65 -> 198
                    66 -> 50
                    67 -> 8
                    68 -> 194
                    69 -> 54
                    70 -> 139
                    71 -> 183
                    72 -> 60
                    73 -> 146
                    74 -> 236
                    75 -> 24
                    76 -> 25
                    77 -> 226
                    78 -> 200
                    79 -> 81
                    80 -> 103
                    81 -> 176
                    82 -> 167
                    83 -> 115
                    84 -> 132
                    85 -> 212
                    86 -> 157
                    87 -> 141
                    88 -> 131
                    89 -> 104
                    90 -> 79
                    91 -> 85
                    92 -> 84
                    93 -> 75
                    94 -> 254
                    95 -> 163
                    96 -> 216
                    97 -> 158
                    98 -> 133
                    99 -> 148
                    100 -> 189
                    101 -> 134
                    102 -> 111
                    103 -> 196
                    104 -> 240
                    105 -> 62
                    106 -> 73
                    107 -> 102
                    108 -> 218
                    109 -> 203
                    110 -> 87
                    111 -> 228
                    112 -> 220
                    113 -> 233
                    114 -> 210
                    115 -> 59
                    116 -> 43
                    117 -> 207
                    118 -> 180
                    119 -> 169
                    120 -> 78
                    121 -> 162
                    122 -> 47
                    123 -> 149
                    124 -> 219
                    125 -> 171
                    126 -> 182
                    127 -> 52
                    128 -> 250
                    129 -> 30
                    130 -> 251
                    131 -> 95
                    132 -> 56
                    133 -> 48
                    134 -> 39
                    135 -> 88
                    136 -> 137
                    137 -> 27
                    138 -> 3
                    139 -> 253
                    140 -> 13
                    141 -> 37
                    142 -> 11
                    143 -> 125
                    144 -> 53
                    145 -> 35
                    146 -> 123
                    147 -> 230
                    148 -> 12
                    149 -> 209
                    150 -> 249
                    151 -> 224
                    152 -> 36
                    153 -> 175
                    154 -> 114
                    155 -> 83
                    156 -> 99
                    157 -> 130
                    158 -> 23
                    159 -> 135
                    160 -> 2
                    161 -> 159
                    162 -> 221
                    163 -> 94
                    164 -> 208
                    165 -> 155
                    166 -> 118
                    167 -> 117
                    168 -> 28
                    169 -> 105
                    170 -> 45
                    171 -> 147
                    172 -> 57
                    173 -> 161
                    174 -> 58
                    175 -> 231
                    176 -> 234
                    177 -> 252
                    178 -> 31
                    179 -> 71
                    180 -> 40
                    181 -> 76
                    182 -> 211
                    183 -> 100
                    184 -> 185
                    185 -> 122
                    186 -> 18
                    187 -> 128
                    188 -> 241
                    189 -> 173
                    190 -> 227
                    191 -> 145
                    192 -> 64
                    193 -> 19
                    194 -> 77
                    195 -> 51
                    196 -> 181
                    197 -> 248
                    198 -> 192
                    199 -> 213
                    200 -> 66
                    201 -> 168
                    202 -> 1
                    203 -> 110
                    204 -> 119
                    205 -> 190
                    206 -> 187
                    207 -> 120
                    208 -> 197
                    209 -> 199
                    210 -> 101
                    211 -> 6
                    212 -> 215
                    213 -> 90
                    214 -> 174
                    215 -> 106
                    216 -> 195
                    217 -> 46
                    218 -> 239
                    219 -> 93
                    220 -> 205
                    221 -> 14
                    222 -> 69
                    223 -> 243
                    224 -> 74
                    225 -> 172
                    226 -> 152
                    227 -> 44
                    228 -> 112
                    229 -> 143
                    230 -> 136
                    231 -> 72
                    232 -> 68
                    233 -> 247
                    234 -> 166
                    235 -> 124
                    236 -> 0
                    237 -> 91
                    238 -> 107
                    239 -> 10
                    240 -> 242
                    241 -> 244
                    242 -> 245
                    243 -> 15
                    244 -> 204
                    245 -> 206
                    246 -> 97
                    247 -> 129
                    248 -> 223
                    249 -> 108
                    250 -> 26
                    251 -> 150
                    252 -> 16
                    253 -> 17
                    254 -> 151
                    else -> 237
                }
                // The two starting keys are the low byte and the next byte of seed xor key, each
                // reduced by the shift and wrapped into 0 to 255; for example a byte of 10 with a
                // shift of 32 gives 10 - 32 = -22, then -22 + 256 = 234.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each keep their own running key. After each character,
                // that key is rotated right by 3 within 8 bits and xored with the decoded
                // character, so for example a key of 0x01 rotates to 0x20 before the xor; every
                // character therefore depends on all earlier characters of the same parity.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    }
                    else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The decoded string is interned and cached, so repeated calls with the same
                // arguments return the same instance.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
