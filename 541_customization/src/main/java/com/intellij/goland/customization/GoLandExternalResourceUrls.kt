/*
 * Provides the product's external resource locations and identifiers by overriding getters of the
 * platform's base resource URL class. Most locations are resolved as relative paths against the
 * inherited base web site URL. The patch download and video channel locations are built from fixed
 * strings instead. Each getter builds its value again on every access and keeps no state.
 */
package com.intellij.goland.customization

import com.intellij.platform.ide.impl.customization.BaseJetBrainsExternalProductResourceUrls
import com.intellij.util.Url
import com.intellij.util.Urls

class GoLandExternalResourceUrls : BaseJetBrainsExternalProductResourceUrls() {
  override val productPageUrl: Url
    get() {
      return baseWebSiteUrl.resolve("go/")
    }

  override val basePatchDownloadUrl: Url
    get() {
      // Built with newFromEncoded, so the string is taken as already encoded rather than resolved
      // against the base site.
      return Urls.newFromEncoded("https://download.jetbrains.com/go/")
    }

  override val baseWebHelpUrl: Url
    get() {
      return baseWebSiteUrl.resolve("help/go/")
    }

  override val gettingStartedPageUrl: Url
    get() {
      return baseWebSiteUrl.resolve("help/go/?Quick_Start_Guide_GoLand")
    }

  override val keyboardShortcutsPdfUrl: Url
    get() {
      return baseWebSiteUrl.resolve("go/documentation/docs/GoLand_ReferenceCard.pdf")
    }

  override val shortProductNameUsedInForms: String
    get() {
      return "GoLand"
    }

  override val youtrackProjectId: String
    get() {
      return "GO"
    }

  override val youTubeChannelUrl: Url
    get() {
      return Urls.newFromEncoded("https://www.youtube.com/playlist?list=PLQ176FUIyIUaXlyMXddbZ7TOdW2Yns4yV")
    }

  override val useInIdeEvaluationFeedback: Boolean
    get() {
      return true
    }
}
