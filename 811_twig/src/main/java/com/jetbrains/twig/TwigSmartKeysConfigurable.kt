/*
 * Builds a searchable settings page with two checkboxes for Twig delimiter behaviour. Each
 * checkbox reads its state from the shared TwigSmartKeysConfiguration instance through a private
 * helper and writes changes back through that same instance's setter.
 */
package com.jetbrains.twig

import com.intellij.openapi.options.BeanConfigurable
import com.intellij.openapi.options.SearchableConfigurable

internal class TwigSmartKeysConfigurable :
  BeanConfigurable<TwigSmartKeysConfiguration>(TwigSmartKeysConfiguration.getInstance()),
  SearchableConfigurable {

  init {
    val syncConfiguration = instance
    // The getter lambda and the bound setter reference both point at one configuration object, so
    // the checkbox shows and changes the same stored value.
    checkBox(
      TwigBundle.message("smart.keys.simultaneous.delimiter.editing"),
      { readSyncDelimiterEditing(syncConfiguration) },
      instance::setSyncDelimiterEditing
    )
    val autoInsertConfiguration = instance
    checkBox(
      TwigBundle.message("smart.keys.closing.delimiter.auto.insertion"),
      { readClosingDelimiterAutoInsertion(autoInsertConfiguration) },
      instance::setClosingDelimiterAutoInsertion
    )
  }

  /**
   * The !! makes a null bundle message throw rather than give an untitled page.
   */
  override fun getDisplayName() = TwigBundle.message("language.name")!!

  override fun getId() = "editor.preferences.twigOptions"

  override fun getHelpTopic() = "reference.settings.editor.smart.keys.twig"

  private fun readSyncDelimiterEditing(configuration: TwigSmartKeysConfiguration) = configuration.isSyncDelimiterEditing

  private fun readClosingDelimiterAutoInsertion(configuration: TwigSmartKeysConfiguration) = configuration.isClosingDelimiterAutoInsertion
}
