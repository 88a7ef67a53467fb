/*
 * Adds to a PHP array literal, inside an Eloquent model class, every field name of that model that
 * the array does not already hold. The editor entry point finds the caret element, the array
 * around it, the enclosing class and its Eloquent info. It then filters the model's ordered
 * fields. Only after that does it open a write command that inserts one comma-joined string. Each
 * early exit either returns silently or shows a warning, so no document change happens before the
 * write command.
 */
package com.selvotec.plugin.eloquent.actions.fields

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.RefactoringActionHandler
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.selvotec.plugin.common.helpers.getPsiElement
import com.selvotec.plugin.common.helpers.getStringValues
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.eloquent.eloquentInfo
import com.selvotec.plugin.eloquent.meta.field.EloquentField
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.helpers.ArrayValueInsertHelper

class EloquentAddAllFieldsHandler : RefactoringActionHandler {
    companion object {
        /**
         * Accepts the caret element itself or only its direct parent, so a caret nested deeper
         * inside an array value yields null and the action stops.
         */
        fun getArrayCreation(element: PsiElement): ArrayCreationExpression? {
            if (element is ArrayCreationExpression) return element

            // Don't accept comments as array creation holder
            if (element is PsiComment) return null

            // Otherwise the array may be the element's parent
            return element.parent as? ArrayCreationExpression
        }
    }

    override fun invoke(project: Project, editor: Editor?, file: PsiFile?, dataContext: DataContext?) {
        if (editor == null) return
        if (dataContext == null) return
        if (file == null) return

        val selectedElement = dataContext.getPsiElement() ?: return
        val arrayCreation = getArrayCreation(selectedElement) ?: return
        val phpClass = getPhpClass(dataContext) ?: return
        val eloquentInfo = phpClass.eloquentInfo ?: return
        // A model with no known fields gets a warning instead of an empty insert.
        if (eloquentInfo.fields.isEmpty()) {
            showNotificationWarning(
                    project,
                    LaravelBundle.get("notification.addAllFields.noFields.title"),
                    LaravelBundle.get("notification.addAllFields.noFields.content")
            )
            return
        }

        // Ignore existing fields, primary key and service fields
        val fieldsToIgnore = arrayCreation.stringValues.map { it.value } +
                eloquentInfo.primaryKey +
                eloquentInfo.serviceFieldNames

        val fieldsToInsert = eloquentInfo
                .orderedFields()
                .filter { !fieldsToIgnore.contains(it.name) }
        if (fieldsToInsert.isEmpty()) {
            showNotificationWarning(
                    project,
                    LaravelBundle.get("notification.addAllFields.nothingToAdd.title"),
                    LaravelBundle.get("notification.addAllFields.nothingToAdd.content")
            )
            return
        }

        // The filtering above runs outside the write command. Only the text insertion is done as
        // an undoable write.
        runWriteCommand(project, LaravelBundle.get("job.addEloquentFields")) {
            insertFields(editor, file, fieldsToInsert)
        }
    }

    /**
     * Insert comma-separated field names to array values
     */
    private fun insertFields(editor: Editor, psiFile: PsiFile, fieldsToInsert: List<EloquentField>) {
        val project = psiFile.project
        val settings = LaravelIdeaSettings.getInstance(project)

        // Each name is quoted as the project's code generation settings say and joined with ", ".
        // So name and email become quote(name), quote(email), inserted as one string in a single
        // call.
        val fieldsCode = fieldsToInsert.joinToString(separator = ", ", transform = { settings.codeGeneration.quote(it.name) })
        ArrayValueInsertHelper.insertStringToArray(editor, psiFile, fieldsCode)
    }

    override fun invoke(project: Project, elements: Array<PsiElement>, dataContext: DataContext?) {

    }

    /**
     * Reads the caret element again and walks up to the nearest enclosing PhpClass. A caret
     * outside any class returns null and ends invoke silently.
     */
    private fun getPhpClass(dataContext: DataContext): PhpClass? {
        val selectedElement = dataContext.getPsiElement() ?: return null
        return PsiTreeUtil.getParentOfType(selectedElement, PhpClass::class.java)
    }
}
