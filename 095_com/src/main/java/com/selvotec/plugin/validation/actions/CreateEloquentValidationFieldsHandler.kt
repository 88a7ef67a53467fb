/*
 * Lets the user pick an Eloquent model class from a search popup and inserts validation code for
 * that model's fields into a given PHP array literal. The handler lists every model FQN from the
 * PHP index, shows them through a private ChooseByNameModel, and on selection passes the chosen
 * name to getCodeToInsert. It then hands the generated text to insertCode, which writes it into
 * the array inside a write command. insertFields does the same lookup and insertion directly,
 * without the popup.
 */
package com.selvotec.plugin.validation.actions

import com.intellij.ide.util.gotoByName.ChooseByNameFactory
import com.intellij.ide.util.gotoByName.ChooseByNameModel
import com.intellij.ide.util.gotoByName.ChooseByNamePopupComponent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.refactoring.RefactoringActionHandler
import com.jetbrains.php.PhpIndex
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.selvotec.plugin.common.helpers.getAllEloquentModelFqn
import com.selvotec.plugin.common.helpers.getStringKeys
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.getNonModalModalityState
import com.selvotec.plugin.common.threading.runSmartAndThenUi
import com.selvotec.plugin.common.threading.runWriteCommand
import com.selvotec.plugin.eloquent.eloquentInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaPersonalSettingsState
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.actions.LaravelActionCellRenderer
import com.selvotec.plugin.generation.helpers.ArrayValueInsertHelper
import com.selvotec.plugin.validation.EloquentValidation
import javax.swing.ListCellRenderer

/**
 * Bound to one target array; arrayCreation is both the source of existing keys and the place where
 * generated code lands, so a handler instance serves only that array.
 */
class CreateEloquentValidationFieldsHandler(private val settings: LaravelIdeaSettings, private val arrayCreation: ArrayCreationExpression) : RefactoringActionHandler {
    override fun invoke(project: Project, editor: Editor?, file: PsiFile?, dataContext: DataContext?) {
        if (editor == null)
            return
        val phpIndex = PhpIndex.getInstance(project)
        val factory = ChooseByNameFactory.getInstance(project)
        // Model names are unboxed into plain strings once, before the popup opens, so the popup
        // searches a fixed snapshot of the index.
        val list = phpIndex.getAllEloquentModelFqn().map { it.unbox() }.toList()
        val component = factory.createChooseByNamePopupComponent(
            ChooseModel(list, settings.personalSettings())
        )
        component.invoke(object : ChooseByNamePopupComponent.Callback() {
            override fun elementChosen(element: Any) {
                // The first lambda yields the code text, or null if the chosen element is not a
                // String or the model cannot be resolved; its result is passed to the second
                // lambda, which inserts only non-null code.
                runSmartAndThenUi(settings, {
                    (element as? String)?.let { getCodeToInsert(it) }
                }, { codeToInsert ->
                    if (codeToInsert != null)
                        insertCode(project, editor, codeToInsert)
                })
            }
        }, getNonModalModalityState(), false)
    }

    private fun getCodeToInsert(modelFqn: String): String? {
        // Returns null when the FQN does not resolve to Eloquent model info, which makes both
        // insertion paths do nothing.
        val info = modelFqn.eloquentInfo(settings.phpIndex) ?: return null
        // The generator also receives the string keys already present in the array, e.g. ['name'
        // => 'required'] contributes the list ["name"].
        return EloquentValidation.getEloquentModelValidationCode(
            settings.project, info, arrayCreation.getStringKeys().map { it.key }
        )
    }

    fun insertCode(project: Project, editor: Editor, codeToInsert: String) {
        // If the array is no longer inside a file, nothing is written.
        val psiFile = arrayCreation.containingFile ?: return
        runWriteCommand(project, LaravelBundle.get("job.addEloquentModelFields")) {
            ArrayValueInsertHelper.insertStringToArray(editor, psiFile, codeToInsert)
        }
    }

    /**
     * Unlike the popup path, this computes the code on the calling thread and inserts it
     * immediately; an unresolvable model leaves the array unchanged.
     */
    fun insertFields(project: Project, editor: Editor, modelFqn: String) {
        val codeToInsert = getCodeToInsert(modelFqn) ?: return
        val psiFile = arrayCreation.containingFile ?: return
        runWriteCommand(project, LaravelBundle.get("job.addEloquentModelFields")) {
            ArrayValueInsertHelper.insertStringToArray(editor, psiFile, codeToInsert)
        }
    }

    override fun invoke(project: Project, elements: Array<out PsiElement>, dataContext: DataContext?) {
    }

    private class ChooseModel(
        private val list: Collection<String>,
        private val personalSettings: LaravelIdeaPersonalSettingsState,
    ) : ChooseByNameModel {
        override fun getFullName(element: Any): String? = getElementName(element)

        override fun getElementName(element: Any): String? = element as? String

        override fun getListCellRenderer(): ListCellRenderer<*> = LaravelActionCellRenderer()

        /**
         * The full snapshot is returned whatever the checkbox state; the checkbox only affects the
         * saved style setting below.
         */
        override fun getNames(checkBoxState: Boolean): Array<String> =
            list.toTypedArray()

        /**
         * Matches by exact string equality, so a name present twice in the list yields two
         * elements.
         */
        override fun getElementsByName(name: String, checkBoxState: Boolean, pattern: String): Array<Any> =
            list.filter { it == name }.toTypedArray<Any>()

        override fun getSeparators(): Array<String> = arrayOf()

        override fun getPromptText(): String = "Choose an Eloquent model class (start typing it's name)"

        override fun getHelpId(): String? = null

        override fun useMiddleMatching(): Boolean = true

        override fun getNotFoundMessage(): String = "No models found"

        override fun willOpenEditor(): Boolean = true

        override fun getNotInMessage(): String = "No models found"

        /**
         * The "Array style" checkbox starts from, and writes back to, the user's personal
         * eloquentValidationArrayStyleFormat setting, so the choice persists between popups.
         */
        override fun loadInitialCheckBoxState(): Boolean = personalSettings.eloquentValidationArrayStyleFormat

        override fun saveInitialCheckBoxState(state: Boolean) {
            personalSettings.eloquentValidationArrayStyleFormat = state
        }

        override fun getCheckBoxName(): String = "Array style"
    }
}
