package com.intellij.ml.llm.nextEdits.agents.byok.common

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.VisibleForTesting

/**
 * Lets a third-party plugin host Next Edit's BYOK providers. The first host registered under
 * [EP_NAME] is served; any other hosts are left unused and reported once in the log.
 */
@ApiStatus.Internal
interface NextEditByokHost {
  /** Id of the host. */
  val id: String

  /** Resolves a BYOK provider by id, or null when the host doesn't know it. */
  fun findCompletionProvider(providerId: String): NextEditByokProvider?

  /** The host's legacy next-edit model id, or null when it has none. */
  fun legacyCompletionModelId(): NextEditByokModelId?

  /**
   * Opens the section [sectionId] of [configurable] in the host's settings. Returns whether the
   * section was opened.
   */
  fun openFeatureSection(configurable: Configurable, sectionId: String): Boolean

  companion object {
    @VisibleForTesting
    val EP_NAME: ExtensionPointName<NextEditByokHost> =
      ExtensionPointName("com.intellij.ml.llm.nextEdits.byokHost")

    fun findCompletionProvider(providerId: String): NextEditByokProvider? =
      serving()?.findCompletionProvider(providerId)

    fun legacyCompletionModelId(): NextEditByokModelId? =
      serving()?.legacyCompletionModelId()

    /**
     * When no host is registered the safe call yields null, which compares unequal to true, so the
     * result is false.
     */
    fun openFeatureSection(configurable: Configurable, sectionId: String): Boolean =
      serving()?.openFeatureSection(configurable, sectionId) == true

    /** The served host (first by ordering), after logging any unused ones. */
    private fun serving(): NextEditByokHost? {
      // The list is read on every call rather than cached, so the served host follows current
      // registrations and may differ between calls.
      val hosts = EP_NAME.extensionList
      val serving = hosts.firstOrNull() ?: return null
      reportUnusedHosts(serving, hosts.drop(1))
      return serving
    }

    private fun reportUnusedHosts(serving: NextEditByokHost, unused: List<NextEditByokHost>) {
      if (unused.isEmpty()) return
      // Logs only when the message differs from the last one reported.
      val message = "Next Edit serves a third-party model over '${serving.id}'. " +
                    "It leaves these hosts unused: ${unused.joinToString { it.id }}"
      // getAndSet is atomic, so threads racing with the same message log it once; only the latest
      // message is kept, so alternating host sets log again on each switch.
      if (reportedUnusedHosts.getAndSet(message) != message) LOG.info(message)
    }

    /**
     * Starts null, so the first report always logs.
     */
    private val reportedUnusedHosts = AtomicReference<String?>(null)
    private val LOG = Logger.getInstance(NextEditByokHost::class.java)
  }
}
