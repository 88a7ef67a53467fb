/*
 * Highlights parts of YAML key-value entries in Micronaut configuration files, and acts only when
 * the project has the Micronaut library. annotate checks the element and file, then passes the key
 * to annotateKey and each scalar value, whether direct or inside a sequence, to annotateValue.
 * annotateKey resolves the config key to highlight bracketed map accessors. For a parametrized key
 * it stamps the ancestor key named by the parameter with the current PSI modification count. An
 * entry annotated with an unchanged stamp has its key drawn in italic.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.config.MnConfigFileAnnotator
import com.intellij.micronaut.config.MnParametrizedConfigKey
import com.intellij.micronaut.config.isMicronautConfigFile
import com.intellij.microservices.jvm.config.MetaConfigKey
import com.intellij.microservices.jvm.config.MetaConfigKeyReference
import com.intellij.microservices.jvm.config.yaml.ConfigYamlUtils
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.ui.SimpleTextAttributes
import org.jetbrains.yaml.YAMLHighlighter
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence

class MnYamlAnnotator : MnConfigFileAnnotator() {
  /**
   * Stores the PSI modification count at which an entry was found to be a parameter segment; any
   * later count makes the mark stale.
   */
  private val PARAMETER_MARK_KEY: Key<Long> = Key.create("PARAMETER_MARK")

  override val placeholderTextAttributesKey: TextAttributesKey
    get() = YAMLHighlighter.SCALAR_KEY

  override fun annotate(element: PsiElement, holder: AnnotationHolder) {
    if (element !is YAMLKeyValue) return
    val configFile = holder.currentAnnotationSession.file as? YAMLFile ?: return
    if (!MicronautUtils.hasMicronautLibrary(configFile.project) || !isMicronautConfigFile(configFile)) return
    val key = element.key ?: return
    annotateKey(element, key, holder)
    val value = element.value
    // Only scalars and scalar items of a sequence reach annotateValue; nested mappings get no
    // value annotation here.
    if (value is YAMLScalar) {
      annotateValue(value, holder)
    } else if (value is YAMLSequence) {
      for (item in value.items) {
        (item.value as? YAMLScalar)
          ?.let { annotateValue(it, holder) }
      }
    }
  }

  private fun annotateKey(yamlKeyValue: YAMLKeyValue, yamlKey: PsiElement, holder: AnnotationHolder) {
    val parameterMark = yamlKeyValue.getUserData(PARAMETER_MARK_KEY)
    val modificationCount = PsiModificationTracker.getInstance(yamlKeyValue.project).modificationCount
    // A missing or outdated mark leads to full resolution. A current mark skips resolution and
    // only applies the italic style.
    if (parameterMark == null || parameterMark != modificationCount) {
      val configKey = MetaConfigKeyReference.getResolvedMetaConfigKey(yamlKeyValue) ?: return

      // highlight accessors
      if (configKey.isAccessType(MetaConfigKey.AccessType.MAP) && StringUtil.startsWithChar(yamlKeyValue.keyText, '[')) {
        // The bracket-aware range is relative to the entry, so it is shifted by the node's start
        // offset: 0..6 in an entry at offset 120 becomes 120..126.
        val keyReferenceRange = ConfigYamlUtils.getBracketAwareKeyReferenceRange(yamlKeyValue).shiftRight(yamlKeyValue.node.startOffset)
        doAnnotate(holder, keyReferenceRange, YAMLHighlighter.SCALAR_KEY)
      }

      // highlight parameters
      val parametrizedConfigKey = MnParametrizedConfigKey.getParametrizedConfigKey(configKey.name) ?: return
      val qualifiedConfigKeyName = ConfigYamlUtils.getQualifiedConfigKeyName(yamlKeyValue)
      val range = parametrizedConfigKey.getParameterRange(qualifiedConfigKeyName) ?: return
      // Cuts the parameter text out of the fully qualified key name so it can be compared with
      // each ancestor's plain key text.
      val parameter =range.substring(qualifiedConfigKeyName)
      // mark the enclosing key that holds the parameter, so it is rendered in italic when annotated
      var parent = PsiTreeUtil.getParentOfType(yamlKeyValue, YAMLKeyValue::class.java)
      // Walks outward and marks only the nearest enclosing entry whose key equals the parameter;
      // if none matches, nothing is marked.
      while (parent != null) {
        if (parameter == parent.keyText) {
          parent.putUserData(PARAMETER_MARK_KEY, PsiModificationTracker.getInstance(yamlKeyValue.project).modificationCount)
          break
        }

        parent = PsiTreeUtil.getParentOfType(parent, YAMLKeyValue::class.java)
      }
    } else {
      doAnnotateEnforced(holder, yamlKey.textRange, SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES, "REGULAR_ITALIC_ATTRIBUTES")
    }
  }
}
