/*
 * Writes generated code into a new project file and can open it in an editor with the caret placed
 * at a marker. A target directory and file name come from the fully qualified class name through a
 * directory provider and a file name generator, or from a view name for view files. Every creation
 * path first refuses an existing file, then creates the file. Class files are then reformatted and
 * have their imports optimized. Opening the editor is a separate step that strips the caret marker
 * from the text and moves the caret there.
 */
package com.selvotec.plugin.generation.classFactories

import com.intellij.codeInsight.actions.OptimizeImportsProcessor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleManager
import com.selvotec.plugin.common.getClassNameFromFqn
import com.selvotec.plugin.common.getNamespaceFromFqn
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.directories.DirectoryProvider
import com.selvotec.plugin.generation.classFactories.fileTemplate.DefaultGenerationSettingsWrapper
import com.selvotec.plugin.generation.classFactories.fileTemplate.GenerationSettingsWrapper
import com.selvotec.plugin.generation.models.GenerationClassName
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.lorlalin.plugin_pack.files.createFileWithContents
import com.lorlalin.plugin_pack.files.findFileCaseInsensitive

/**
 * The primary constructor takes a ready settings wrapper. The class name drives both directory
 * lookup and file naming, and openInEditor is the only switch that stops editors from opening.
 */
class ClassFileFactory(
    private val generationClassName: GenerationClassName,
    private val generationSettingsWrapper: GenerationSettingsWrapper,
    private val settings: LaravelIdeaSettings,
    private val fileNameGenerator: FileNameGenerator = FileNameGenerator.DEFAULT,
    private val openInEditor: Boolean = true,
) {
    /**
     * Wraps raw generation settings in a DefaultGenerationSettingsWrapper and delegates to the
     * primary constructor.
     */
    constructor(
        generationClassName: GenerationClassName,
        generationSettings: CodeGenerationSettings,
        settings: LaravelIdeaSettings,
        fileNameGenerator: FileNameGenerator = FileNameGenerator.DEFAULT,
        openInEditor: Boolean = true,
    ) : this(
        generationClassName,
        DefaultGenerationSettingsWrapper(generationSettings, settings),
        settings,
        fileNameGenerator,
        openInEditor,
    )

    fun createFileAndOpenInEditor(code: String) {
        openFileInEditor(createFile(code))
    }

    /**
     * Pre-check without side effects. A directory that getDirectory cannot find counts as
     * creatable, and the existing-file lookup ignores case, unlike the exact-name check in
     * createFile.
     */
    fun canCreateFile(): Boolean {
        val directoryProvider = generationClassName.getDirectoryProvider(settings, generationSettingsWrapper.baseSettings)
        val className = generationClassName.className.getClassNameFromFqn()
        val namespace = generationClassName.className.getNamespaceFromFqn()

        val directory = directoryProvider.getDirectory(namespace) ?: return true

        return directory.findFileCaseInsensitive(fileNameGenerator.getFileName(className)) == null
    }

    /**
     * @throws CodeGenerationFailed
     */
    fun createFile(code: String): PsiFile {
        val directoryProvider = generationClassName.getDirectoryProvider(settings, generationSettingsWrapper.baseSettings)
        return createFile(code, directoryProvider)
    }

    /**
     * @throws CodeGenerationFailed
     */
    private fun createFile(code: String, directoryProvider: DirectoryProvider): PsiFile {
        val className = generationClassName.className.getClassNameFromFqn()
        val namespace = generationClassName.className.getNamespaceFromFqn()

        // A null sub-directory for the namespace aborts generation with a localized error naming
        // that namespace.
        val directory = directoryProvider.getPsiSubDirectory(namespace)
            ?: throw CodeGenerationFailed(LaravelBundle["error.directoryNotFound", namespace])

        val fileName = fileNameGenerator.getFileName(className)

        // Runs before creation so that a clash reports the existing file's in-project path instead
        // of failing inside file creation.
        checkFileInDirectory(directory, fileName)
        val psiFile = directory.createFileWithContents(fileName, code, PlainTextLanguage.INSTANCE)
            ?: throw CodeGenerationFailed(LaravelBundle["error.fileCreationFailed", fileName])

        // Reformatting happens before import optimization, so imports are processed on the already
        // styled file.
        CodeStyleManager.getInstance(settings.project).reformat(psiFile)

        OptimizeImportsProcessor(settings.project, psiFile).runWithoutProgress()

        return psiFile
    }

    /**
     * With openInEditor false, the file is only created and no editor opens.
     */
    fun openFileInEditor(psiFile: PsiFile) {
        if (openInEditor) {
            openFileInEditor(settings, psiFile)
        }
    }

    fun createViewFileAndOpen(viewName: String, code: String): PsiFile {
        val psiFile = createViewFile(viewName, code)

        openFileInEditor(psiFile)

        return psiFile
    }

    /**
     * @throws CodeGenerationFailed
     */
    fun createViewFile(viewName: String, code: String): PsiFile {
        val directoryProvider = settings.moduleSystem.getViewsDirectoryProvider(generationClassName.moduleName)
        return createViewFile(viewName, code, directoryProvider)
    }

    /**
     * @throws CodeGenerationFailed
     */
    fun createViewFile(viewName: String, code: String, directoryProvider: DirectoryProvider): PsiFile {
        // The view name is split into a sub-folder and a file name, which are resolved against the
        // given provider.
        val (viewFolder, fileName) = ViewFileName.getViewDirectoryAndFileName(settings, viewName)
        // View files pass reformat=false and skip import optimization.
        return createFile(viewFolder, fileName, code, directoryProvider, false)
    }

    /**
     * offset is where the marker starts; cutCount is how many characters are deleted there.
     */
    class CursorPosition(val offset: Int, val cutCount: Int)

    companion object {
        /**
         * @throws CodeGenerationFailed
         */
        fun createFile(
            directoryName: String,
            fileName: String,
            code: String,
            directoryProvider: DirectoryProvider,
            reformat: Boolean,
        ): PsiFile {
            val directory = directoryProvider.getPsiSubDirectory(directoryName)
                ?: throw CodeGenerationFailed(LaravelBundle["error.directoryNotFound", directoryName])

            checkFileInDirectory(directory, fileName)
            val psiFile = directory.createFileWithContents(fileName, code, PlainTextLanguage.INSTANCE, reformat)
                ?: throw CodeGenerationFailed(LaravelBundle["error.fileCreationFailed", fileName])
            return psiFile
        }

        /**
         * @throws CodeGenerationFailed
         */
        private fun checkFileInDirectory(directory: PsiDirectory, fileName: String) {
            // This lookup uses the exact name, unlike the case-insensitive check in canCreateFile.
            val file = directory.findFile(fileName)
            if (file != null) {
                // The error message needs the file's virtual file to build its path, so a file
                // without one gets a generic internal error.
                if (file.virtualFile == null) {
                    throw CodeGenerationFailed(LaravelBundle["error.internalError"])
                }

                throw CodeGenerationFailed(
                    LaravelBundle[
                        "error.fileAlreadyExists",
                        LaravelIdeaSettings.getInstance(directory.project).getInProjectPath(file.virtualFile).orEmpty()
                    ]
                )
            }
        }

        fun openFileInEditor(settings: LaravelIdeaSettings, psiFile: PsiFile) {
            val manager = FileEditorManager.getInstance(settings.project)
            // Returns quietly when the file has no virtual file or no text editor opens; the file
            // itself stays created.
            val editor = manager.openTextEditor(OpenFileDescriptor(settings.project, psiFile.virtualFile ?: return, 0), true) ?: return

            val document = editor.document
            // Flushes pending PSI-to-document changes so the document can be edited directly
            // without conflicting with the fresh PSI file.
            PsiDocumentManager.getInstance(settings.project).doPostponedOperationsAndUnblockDocument(document)

            val cursorPosition = getCaretCursor(document.text) ?: return

            document.replaceString(cursorPosition.offset, cursorPosition.offset + cursorPosition.cutCount, "")
            editor.caretModel.moveToOffset(cursorPosition.offset)
        }

        /**
         * Finds the caret marker in generated text: a `/*|*/` placeholder, or else an empty `//` line.
         */
        private fun getCaretCursor(text: String): CursorPosition? {
            val result1 = "/\\*\\|\\*/".toRegex().find(text)
            if (result1 != null && result1.range.last > 0) {
                return CursorPosition(result1.range.first, 5)
            }
            // Fallback: for "x\n//\ny" the offset is 2 and only the two slashes are cut, leaving
            // "x\n\ny" with the caret on the empty line.
            val result2 = "//\n".toRegex().find(text)
            if (result2 != null && result2.range.last > 0) {
                return CursorPosition(result2.range.first, 2)
            }

            // With no marker in the text, the editor is left unchanged and the caret stays at
            // offset 0.
            return null
        }
    }
}
