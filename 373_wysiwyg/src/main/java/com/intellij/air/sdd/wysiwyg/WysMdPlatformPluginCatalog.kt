/*
 * Builds the platform plugin list for the WYSIWYG editor: a fixed set of feature plugins in a set
 * order, followed by any plugins that tests have registered. Each createPlugins call makes new
 * instances of the fixed plugins. Test plugins, by contrast, are the same registered objects,
 * shared by every list built while they stay registered.
 */
package com.intellij.air.sdd.wysiwyg

import com.intellij.air.sdd.wysiwyg.find.WysMdFindPlatformPlugin
import com.intellij.air.sdd.wysiwyg.icons.WysMdIconPlatformPlugin
import com.intellij.air.sdd.wysiwyg.inspectionCore.WysMdInspectionCoreRuntimePlatformPlugin
import com.intellij.air.sdd.wysiwyg.inspections.WysMdInspectionsPlatformPlugin
import com.intellij.air.sdd.wysiwyg.mentions.WysMdMentionPlatformPlugin
import com.intellij.air.sdd.wysiwyg.notes.WysMdNotesPlatformPlugin
import com.intellij.air.sdd.wysiwyg.platform.WysMdPlatformPlugin
import com.intellij.air.sdd.wysiwyg.projectImages.WysMdProjectImagesPlatformPlugin
import com.intellij.air.sdd.wysiwyg.referenceCards.WysMdReferenceCardsPlatformPlugin
import com.intellij.air.sdd.wysiwyg.specTasksDecorations.WysMdSpecTaskDecorationsPlatformPlugin
import com.intellij.air.sdd.wysiwyg.suggestions.WysMdSuggestionsPlatformPlugin
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.CopyOnWriteArrayList

internal object WysMdPlatformPluginCatalog {
  /**
   * A copy-on-write list lets tests add or remove entries while another thread is concatenating
   * the list inside createPlugins, without that concatenation failing.
   */
  private val testPlugins = CopyOnWriteArrayList<WysMdPlatformPlugin>()

  /**
   * The result keeps the written order, with test plugins after all built-in ones. It is a
   * snapshot, so a plugin registered after the call does not appear in an earlier returned list.
   */
  fun createPlugins(): List<WysMdPlatformPlugin> = listOf(
    WysMdNotesPlatformPlugin(),
    WysMdInspectionCoreRuntimePlatformPlugin(),
    WysMdInspectionsPlatformPlugin(),
    WysMdSuggestionsPlatformPlugin(),
    WysMdSpecTaskDecorationsPlatformPlugin(),
    WysMdIconPlatformPlugin(),
    WysMdReferenceCardsPlatformPlugin(),
    WysMdMentionPlatformPlugin(),
    WysMdProjectImagesPlatformPlugin(),
    WysMdFindPlatformPlugin(),
  ) + testPlugins

  @TestOnly
  fun registerTestPlugin(plugin: WysMdPlatformPlugin, parentDisposable: Disposable) {
    testPlugins.add(plugin)
    // Ties removal to parentDisposable, so the plugin leaves the catalog when the test's
    // disposable is disposed. Registering one instance twice adds two copies, and each disposal
    // removes one.
    Disposer.register(parentDisposable) {
      testPlugins.remove(plugin)
    }
  }
}
