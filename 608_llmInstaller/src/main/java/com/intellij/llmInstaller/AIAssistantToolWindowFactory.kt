/*
 * Fills a tool window with the first registered content extension's component, or with a wizard
 * panel when there is no extension or when installations are pending. Availability and the content
 * follow extension changes and the pending-installation state, all driven from init through one
 * coroutine scope. Every rebuild goes through initContent, which replaces all existing content
 * with a single non-closeable tab. A message bus listener records in application properties that
 * the window with id "AIAssistant" has been shown.
 */
package com.intellij.llmInstaller

import com.intellij.llmInstaller.pluginSync.LlmInstallerPluginSyncBackendService
import com.intellij.llmInstaller.ui.wizard.LLMInstallerWizardPanel
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionPointListener
import com.intellij.openapi.extensions.PluginDescriptor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ide.util.PropertiesComponent
import com.intellij.ui.content.ContentFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AIAssistantToolWindowFactory : ToolWindowFactory, DumbAware {

  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    initContent(project, toolWindow as ToolWindowEx)
  }

  /**
   * The window is offered only when isLLMPluginDisabledOrNotInstalled returns false.
   */
  override fun shouldBeAvailable(project: Project): Boolean {
    return isLLMPluginDisabledOrNotInstalled().not()
  }

  override fun init(toolWindow: ToolWindow) {
    super.init(toolWindow)

    // A child of the service's scope, so it is cancelled when that scope is cancelled; the line
    // below also cancels it when the tool window is disposed, which stops the collector and the
    // launched rebuilds.
    val cs = service<LlmInstallerPluginSyncBackendService>().cs.childScope("AIAssistantToolWindowFactory")

    Disposer.register(toolWindow.disposable) { cs.cancel() }

    AIAssistantContentExtension.EP_NAME.addExtensionPointListener(cs, object : ExtensionPointListener<AIAssistantContentExtension> {
      override fun extensionAdded(extension: AIAssistantContentExtension, pluginDescriptor: PluginDescriptor) {
        // Rebuilding touches Swing components, so it is moved onto the EDT; the window is made
        // available first because shouldBeAvailable may have hidden it.
        cs.launch(Dispatchers.EDT) {
          val tw = toolWindow as ToolWindowEx
          tw.setAvailable(true)
          initContent(tw.project, tw)
        }
      }

      override fun extensionRemoved(extension: AIAssistantContentExtension, pluginDescriptor: PluginDescriptor) {
        val tw = toolWindow as ToolWindowEx
        // With the plugin gone, the window is emptied and hidden; otherwise the content is
        // rebuilt, falling back to the wizard if no extension remains.
        if (isLLMPluginDisabledOrNotInstalled()) {
          tw.contentManager.removeAllContents(true)
          tw.setAvailable(false)
        }
        else {
          initContent(tw.project, tw)
        }
      }
    })

    // Rebuild the content whenever the pending installation state changes
    cs.launch(Dispatchers.EDT) {
      // Each value emitted by the pending-installation flow triggers a full rebuild.
      service<LlmInstallerPluginSyncBackendService>().hasPendingInstallations.collect {
        initContent(toolWindow.project, toolWindow as ToolWindowEx)
      }
    }

    toolWindow.project.messageBus.connect(toolWindow.disposable).subscribe<ToolWindowManagerListener>(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        super.toolWindowShown(toolWindow)
        if (toolWindow.id == "AIAssistant") {
          PropertiesComponent.getInstance().setValue("ai.assistant.toolwindow.was.shown", true)
        }
      }

      override fun stateChanged(
        toolWindowManager: ToolWindowManager,
        toolWindow: ToolWindow,
        changeType: ToolWindowManagerListener.ToolWindowManagerEventType
      ) {
        super.stateChanged(toolWindowManager, toolWindow, changeType)
        if (toolWindow.id == "AIAssistant") {
          if (changeType == ToolWindowManagerListener.ToolWindowManagerEventType.HideToolWindow) {
            // A window being hidden has been shown, so the flag stays set.
            PropertiesComponent.getInstance().setValue("ai.assistant.toolwindow.was.shown", true)
          }
        }
      }
    })
  }

  private fun initContent(project: Project, toolWindow: ToolWindowEx) {
    val extension = getAIAssistantContentExtension()
    val stripeTitle = LLMInstallerBundle.message("toolwindow.stripe.AIAssistant")
    // For example, while installations are pending the extension lookup returns null, so the
    // wizard is shown even if an extension is registered.
    val component = extension?.getContent(project, toolWindow) ?: LLMInstallerWizardPanel(project)
    val content = ContentFactory.getInstance().createContent(component, stripeTitle, false).also { it.isCloseable = false }
    val contentManager = toolWindow.contentManager
    // Old contents are removed and disposed first, so repeated calls leave exactly one tab.
    contentManager.removeAllContents(true)
    contentManager.addContent(content)
    toolWindow.stripeTitle = stripeTitle
  }

  private fun getAIAssistantContentExtension(): AIAssistantContentExtension? {
    val sync = service<LlmInstallerPluginSyncBackendService>()
    // Pending installations suppress any extension, forcing the wizard.
    if (sync.hasPendingInstallations.value) {
      return null
    }
    // Only the first extension is used; an empty list yields null and thus the wizard.
    val extension = AIAssistantContentExtension.EP_NAME.extensionList.firstOrNull()
    return extension
  }

}
