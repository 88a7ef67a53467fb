package com.intellij.figma.frontend

import com.intellij.figma.frontend.ui.FigmaPreviewFitMode
import com.intellij.figma.shared.FigmaSharedRegistry
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Typed access to the `figma.*` Registry keys. */
object FigmaRegistry {

  /**
   * Delegates to FigmaSharedRegistry instead of reading a key here.
   */
  val isPluginEnabled: Boolean get() = FigmaSharedRegistry.isPluginEnabled

  /**
   * Every getter here reads the Registry on each access, so a changed value applies on the next
   * read. The value is whole seconds even though the key name does not say so; the default is 60.
   */
  fun getRequestTimeout(): Duration = Registry.intValue(KEY_REQUEST_TIMEOUT, 60).seconds

  /**
   * This key is in seconds; the default is 120.
   */
  val approvalTimeout: Duration get() = Registry.intValue(KEY_APPROVAL_TIMEOUT, 120).seconds

  val isProtocolLoggingEnabled: Boolean get() = Registry.`is`(KEY_PROTOCOL_LOGGING, false)

  val isComponentTextColoringEnabled: Boolean get() = Registry.`is`(KEY_COMPONENT_TEXT_COLORING, true)

  val isRecentFilesEnabled: Boolean get() = Registry.`is`(KEY_RECENT_FILES_ENABLED, false)

  /** Gates the built-in context mode. Off by default. */
  val isBuiltinContextModeEnabled: Boolean get() = Registry.`is`(KEY_BUILTIN_CONTEXT_MODE_ENABLED, false)

  /** Shows the "Open in Figma" button. Off by default. */
  val isOpenInFigmaButtonEnabled: Boolean get() = Registry.`is`(KEY_OPEN_IN_FIGMA_BUTTON_ENABLED, false)

  /** Shows the refresh action. Off by default. */
  val isRefreshActionEnabled: Boolean get() = Registry.`is`(KEY_REFRESH_ACTION_ENABLED, false)

  /** Returns the WebSocket maximum frame size in bytes. */
  val webSocketMaxFrameSizeBytes: Long
    get() = Registry.intValue(KEY_WEBSOCKET_MAX_FRAME_SIZE_KB, 102400) * 1024L

  val previewFitMode: FigmaPreviewFitMode
    get() = runCatching {
      // trim and uppercase let values like " fit" match the enum name. runCatching turns any
      // failure, including an unknown name, into FIT.
      FigmaPreviewFitMode.valueOf(Registry.stringValue(KEY_PREVIEW_FIT_MODE).trim().uppercase())
    }.getOrDefault(FigmaPreviewFitMode.FIT)

  /**
   * Forces the install-desktop banner to show. Only honoured in EAP builds; in release builds it
   * is always false regardless of the key's value. Off by default.
   */
  val isForceInstallDesktopBannerEnabled: Boolean
    get() = ApplicationManager.getApplication().isEAP &&
            Registry.`is`(KEY_FORCE_INSTALL_DESKTOP_BANNER, false)

  /** Shows the setup wizard. On by default; can be turned off via Registry. */
  val isSetupWizardEnabled: Boolean get() = Registry.`is`(KEY_SETUP_WIZARD_ENABLED, true)

  /** Enables drag-and-drop of design-tree nodes. On by default. */
  val isNodeDndEnabled: Boolean get() = Registry.`is`(KEY_NODE_DND_ENABLED, true)

  /** Enables copying design-tree nodes. On by default. */
  val isNodeCopyEnabled: Boolean get() = Registry.`is`(KEY_NODE_COPY_ENABLED, true)

  /** Enables the design-tree node context menu. On by default. */
  val isNodeContextMenuEnabled: Boolean get() = Registry.`is`(KEY_NODE_CONTEXT_MENU_ENABLED, true)

  /**
   * Fires [callback] with the new value whenever `figma.builtin.context.mode.enabled` changes.
   * Registered for [parent]'s lifetime.
   */
  fun addBuiltinContextModeListener(parent: Disposable, callback: (Boolean) -> Unit) {
    // The listener is removed when parent is disposed.
    Registry.get(KEY_BUILTIN_CONTEXT_MODE_ENABLED).addListener(object : RegistryValueListener {
      // It receives the value after the change, on every change, not only when the value flips.
      override fun afterValueChanged(value: RegistryValue) = callback(value.asBoolean())
    }, parent)
  }

  /**
   * The key names are fixed strings stored in user Registry settings, so renaming one drops any
   * value a user has set.
   */
  private const val KEY_REQUEST_TIMEOUT: String = "figma.request.timeout"
  private const val KEY_APPROVAL_TIMEOUT: String = "figma.approval.timeout.seconds"
  private const val KEY_PROTOCOL_LOGGING: String = "figma.protocol.logging"
  private const val KEY_COMPONENT_TEXT_COLORING: String = "figma.tree.component.coloring.enabled"
  private const val KEY_RECENT_FILES_ENABLED: String = "figma.recent.files.enabled"
  private const val KEY_BUILTIN_CONTEXT_MODE_ENABLED: String = "figma.builtin.context.mode.enabled"
  private const val KEY_OPEN_IN_FIGMA_BUTTON_ENABLED: String = "figma.open.in.figma.button.enabled"
  private const val KEY_REFRESH_ACTION_ENABLED: String = "figma.refresh.action.enabled"
  private const val KEY_FORCE_INSTALL_DESKTOP_BANNER: String = "figma.force.install.desktop.banner"
  /**
   * The value is in KB and is widened to Long before multiplying. For example, 102400 KB * 1024 =
   * 104,857,600 bytes.
   */
  private const val KEY_WEBSOCKET_MAX_FRAME_SIZE_KB: String = "figma.websocket.max.frame.size.kb"
  private const val KEY_PREVIEW_FIT_MODE: String = "figma.preview.fit.mode"
  private const val KEY_SETUP_WIZARD_ENABLED: String = "figma.setup.wizard.enabled"
  private const val KEY_NODE_DND_ENABLED: String = "figma.node.dnd.enabled"
  private const val KEY_NODE_COPY_ENABLED: String = "figma.node.copy.enabled"
  private const val KEY_NODE_CONTEXT_MENU_ENABLED: String = "figma.node.context.menu.enabled"
}
