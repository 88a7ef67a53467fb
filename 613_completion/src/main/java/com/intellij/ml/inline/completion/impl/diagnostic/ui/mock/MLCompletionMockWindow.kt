/*
 * Links the shared mock window UI to the completion diagnostics mock service, which is looked up
 * again on every read of mockService.
 */
package com.intellij.ml.inline.completion.impl.diagnostic.ui.mock

import com.intellij.ml.inline.completion.impl.diagnostic.MLCompletionDiagnosticsMockService

class MLCompletionMockWindow : InlineEditMockWindowBase() {
    override val mockService: MLCompletionDiagnosticsMockService
        get() = MLCompletionDiagnosticsMockService.getInstance()
}
