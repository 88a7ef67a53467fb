/*
 * Adds a missing configuration key whose value is an env() call, then brings the editor to the new
 * entry. applyFix derives the variable name with getEnvName and passes the key and the env() text
 * to InsertConfigKey. It then unblocks the edited document, asks the config to update in the
 * background, and opens the file at the inserted element. If insertion throws
 * ExceptionWithTitleAndUserMessage, the error becomes a warning notification instead of an edit.
 */
package com.selvotec.plugin.config.inspections

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.php.lang.inspections.quickfix.PhpQuickFixBase
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.config.actions.InsertConfigKey
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.exceptions.ExceptionWithTitleAndUserMessage

class CreateConfigKeyFix(
    private val key: String,
): PhpQuickFixBase() {
    override fun getName() = "Create config key"

    override fun getFamilyName() = "Create"

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        val settings = LaravelIdeaSettings.getInstance(project)
        try {
            val element = InsertConfigKey(settings).insert(key, "env(${settings.codeGeneration.makeStringLiteralString(getEnvName(key))})")
            // Postponed PSI operations must be flushed so the document is consistent before other
            // code reads it. If the element has no containing file, the method returns here and
            // skips the refresh and navigation.
            PsiDocumentManager.getInstance(project).getDocument(element.containingFile ?: return)?.also {
                PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(it)
            }

            settings.config.updateInBackground()

            val virtualFile = element.containingFile?.virtualFile ?: return

            FileEditorManager.getInstance(project).openTextEditor(
                OpenFileDescriptor(project, virtualFile, element.textOffset),
                true
            )
        } catch (e: ExceptionWithTitleAndUserMessage) {
            // An empty exception title falls back to the localized generic failure title.
            showNotificationWarning(project, e.title.takeUnless { it.isEmpty() } ?: LaravelBundle.get("notification.operationFailed.title"), e.userMessage)
        }
    }

    override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo {
        return IntentionPreviewInfo.Html("Creates config key <b>${key}</b>")
    }

    companion object {
        fun getEnvName(key: String): String {
            // Uppercases the key, turns each run of characters outside A-Z and 0-9 into one
            // underscore, and strips edge underscores. For example, "app.my-key" becomes
            // "APP_MY_KEY", and ".cache/ttl." becomes "CACHE_TTL".
            return "[^A-Z0-9]+".toRegex().replace(key.uppercase(), "_").trim('_')
        }
    }
}
