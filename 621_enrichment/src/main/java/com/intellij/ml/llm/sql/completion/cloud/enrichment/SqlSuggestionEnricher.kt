/*
 * Supplies two SQL enrichment tools, a syntax-error check and a resolve-inspection check, plus the
 * default string-literal supporter.
 */
package com.intellij.ml.llm.sql.completion.cloud.enrichment

import com.intellij.ml.inline.completion.features.correctness.EnrichmentTool
import com.intellij.ml.inline.completion.impl.kit.MLCompletionStringLiteralSupporter
import com.intellij.sql.inspections.resolve.SqlResolveInspection

/**
 * Because this is a getter, each read builds fresh tool and inspection instances.
 */
internal val enrichmentTools: List<EnrichmentTool>
  get() = listOf(
    SqlSyntaxErrorEnrichmentTool(),
    SqlInspectionBasedEnrichmentTool(SqlResolveInspection())
  )

internal val stringLiteralSupporter: MLCompletionStringLiteralSupporter
  get() = MLCompletionStringLiteralSupporter.Default
