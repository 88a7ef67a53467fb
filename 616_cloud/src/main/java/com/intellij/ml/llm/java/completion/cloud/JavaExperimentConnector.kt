/*
 * Builds the Java cloud-completion experiment setup: connect passes the language id to the
 * experiments DSL, which collects a release block and an EAP block into the returned list, both
 * assigning the same control and limited-comments-length groups.
 */
package com.intellij.ml.llm.java.completion.cloud

import com.intellij.ml.llm.completion.cloud.experiments.AIExperimentConnector
import com.intellij.ml.llm.completion.cloud.experiments.CommonExperiments
import com.intellij.ml.llm.completion.cloud.experiments.RawAIExperimentData
import com.intellij.ml.llm.completion.cloud.experiments.eap
import com.intellij.ml.llm.completion.cloud.experiments.experiments
import com.intellij.ml.llm.completion.cloud.experiments.release

class JavaExperimentConnector : AIExperimentConnector {
  override fun connect(languageId: String): List<RawAIExperimentData> {
    return experiments(languageId) {
      release("2025.3") {
        enabled = true
        userFraction = 1.0
        groups = listOf(CommonExperiments.CloudControl, CommonExperiments.WithLimitedCommentsLength)
      }
      // Unlike the release block, this one sets only groups and leaves enabled and userFraction
      // unset.
      eap {
        groups = listOf(CommonExperiments.CloudControl, CommonExperiments.WithLimitedCommentsLength)
      }
    }
  }
}
