package com.intellij.re.ui.bulk

/**
 * Suspending accessor for [calculateNewRelationNodes], used when building the models.
 */
suspend fun BulkReverseEngineeringDialog.newRelationNodes(): List<RelationNode> =
    calculateNewRelationNodes()
