/*
 * Stores which version of each end-user agreement was accepted and caches agreement documents,
 * with Platform delegating to EndUserAgreement. Platform increments a revision counter after each
 * accepted-version write so collectors of changes can react.
 */
package com.intellij.air.frontend.llm.impl.account

import com.intellij.ide.gdpr.EndUserAgreement
import com.intellij.ide.gdpr.Version
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

internal interface AirEndUserAgreementStore {
  val changes: StateFlow<Long>

  fun acceptedVersion(documentName: String): Version

  fun setAcceptedVersion(documentName: String, version: Version)

  /**
   * By default there is no cache, so callers get null here and cacheDocument does nothing.
   */
  fun cachedDocument(documentName: String): AirJbaAgreementDocument? = null

  fun cacheDocument(document: AirJbaAgreementDocument) {}

  object Platform : AirEndUserAgreementStore {
    private val revision = MutableStateFlow(0L)

    override val changes: StateFlow<Long> = revision

    override fun acceptedVersion(documentName: String): Version =
      EndUserAgreement.getAcceptedVersion(documentName)

    override fun setAcceptedVersion(documentName: String, version: Version) {
      EndUserAgreement.setAcceptedVersion(documentName, version)
      revision.update { it + 1 }
    }

    override fun cachedDocument(documentName: String): AirJbaAgreementDocument? =
      loadCachedAiAgreementMetadata(documentName)

    @Synchronized
    override fun cacheDocument(document: AirJbaAgreementDocument) {
      val content = document.content ?: return
      val newDocument = EndUserAgreement.Document(document.name, content)
      // Rejects content whose version, as EndUserAgreement.Document reports it, differs from the
      // declared version string.
      if (newDocument.version.toString() != document.version) {
        logger.warn("The AI terms content does not match its version: ${document.version}")
        return
      }

      val cachedVersion = cachedDocument(document.name)
        ?.version
        ?.let(Version::fromString)

      // Only replace the stored content when the new document is not older than the cached one.
      if (cachedVersion == null || cachedVersion <= newDocument.version) {
        EndUserAgreement.updateContent(document.name, content)
      }
    }
  }
}
