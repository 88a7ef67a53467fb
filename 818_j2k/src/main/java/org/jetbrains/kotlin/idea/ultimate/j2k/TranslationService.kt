/*
 * Translates a Java file to Kotlin through an LLM chat call, then shows the result beside the
 * original in a diff tab with accept and cancel buttons. launchJavaToKotlinTranslation runs
 * translate in the service's coroutine scope. translate gathers a build-file snippet, builds the
 * prompts and streams the model's reply into a string; any failure becomes an error notification
 * and a null result. A non-null result goes to showRealTimeStepByStepDiff, which places a diff
 * panel in a tab of the "Translation Diff" tool window, registering that window on first use.
 * Accepting writes the code to a sibling .kt file, deletes the source when its extension is java,
 * and closes the tab, which is found by its title.
 */
package org.jetbrains.kotlin.idea.ultimate.j2k

import ai.grazie.api.gateway.client.DefaultUrlResolver
import ai.grazie.api.gateway.client.ResolutionResult
import ai.grazie.api.gateway.client.SuspendableAPIGatewayClient
import ai.grazie.api.gateway.client.UrlResolver
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.ktor.GrazieKtorHTTPClient
import ai.grazie.model.auth.GrazieAgent
import ai.grazie.model.auth.v5.AuthData
import ai.grazie.model.cloud.AuthType
import ai.grazie.model.llm.profile.OpenAIProfileIDs
import ai.grazie.model.llm.prompt.LLMPromptID

import com.intellij.diff.DiffContentFactory
import com.intellij.diff.DiffManager
import com.intellij.diff.contents.DiffContent
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.lang.Language
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.findDocument
import com.intellij.openapi.vfs.readText
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFileFactory
import com.intellij.ui.content.ContentFactory
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.FlowLayout

import javax.swing.Box
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Both constructor values are shared by every method: project scopes all services and UI lookups,
 * and coroutineScope launches the translation and both button handlers.
 */
@Service(Service.Level.PROJECT)
internal class TranslationService(val project: Project, val coroutineScope: CoroutineScope) {

    private suspend fun createClient(): SuspendableAPIGatewayClient {
        // The token is read from the environment on each call; when it is unset, requireNotNull
        // throws IllegalArgumentException with this message, which translate turns into a
        // notification.
        val token = requireNotNull(System.getenv("USER_JWT_TOKEN")) {
            "Missing token. Put the token into 'USER_JWT_TOKEN' env variable"
        }

        val httpClient = SuspendableHTTPClient.WithV5(
            GrazieKtorHTTPClient.Client.default,
            AuthData(token, grazieAgent = GrazieAgent("java-to-kotlin-llm", "staging")),
        )

        val resolver: UrlResolver = DefaultUrlResolver("https://config.stgn.jetbrains.ai", httpClient)
        // Failure rethrows only its first problem; FallbackUrl and Success both yield a URL that
        // is used the same way.
        val url = when (val result = resolver.resolve()) {
            is ResolutionResult.Failure -> throw result.problems.first()
            is ResolutionResult.FallbackUrl -> result.url
            is ResolutionResult.Success -> result.url
        }

        return SuspendableAPIGatewayClient(
            url,
            httpClient,
            AuthType.Application,
        )
    }

    /**
     * Launches the translation flow, returns the Kotlin code, or null if the translation failed.
     *
     * @param fileToTranslate VirtualFile object to convert from Java to Kotlin
     */
    suspend fun translate(fileToTranslate: VirtualFile): String? {
        // The build context is collected before the background progress starts, so its file reads
        // run in the calling coroutine.
        val buildContext = collectBuildContext(project)
        val buildFileSnippet = when (buildContext) {
            is BuildContext.File -> buildContext.content
            // The placeholder keeps the prompt's build-file section from being empty when no build
            // file is found.
            BuildContext.None -> "<!-- no build file found; proceeding without context -->"
        }
        return withBackgroundProgress(project, "Processing: ${fileToTranslate.name}") {
            // Any Throwable except cancellation, including the missing-token error from createClient,
            // ends as an error notification and a null result.
            try {
                performInitialTranslation(fileToTranslate, buildFileSnippet)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelling the progress or the scope stops the
                // coroutine instead of showing a failure notification.
                throw e
            } catch (e: Throwable) {
                error(JavaToKotlinLlmBundle.message("notification.on.tool.window.title.translation.failed"), e.localizedMessage)
                null
            }
        }

    }

    /**
     * Performs the initial translation of Java code to Kotlin.
     *
     * @param javaPsiFile The original Java file
     * @param buildFileSnippet The build context snippet
     * @return The translated Kotlin code
     */
    private suspend fun performInitialTranslation(javaPsiFile: VirtualFile, buildFileSnippet: String) = buildString {
        // The build file is embedded verbatim inside fences. The model is asked for bare code so
        // the collected text can be used directly as file content.
        val systemPrompt = """
            You are an expert Java to Kotlin translator. Your task is to convert the provided Java code to idiomatic Kotlin code.

            Please follow these guidelines:
            1. Convert Java syntax to Kotlin syntax accurately
            2. Use Kotlin's nullable types where appropriate
            3. Convert Java collections to Kotlin collections
            4. Use Kotlin's extension functions and higher-order functions where beneficial
            5. Apply Kotlin's concise syntax (data classes, when expressions, etc.)
            6. Maintain the original logic and functionality
            7. Use appropriate Kotlin conventions and naming
            8. Consider the project dependencies from the build file context
            9. Anticipate common Java-to-Kotlin migration issues and avoid them proactively
            10. Pay special attention to nullable types, collection types, and method signatures

            Build file context:
            ```
            $buildFileSnippet
            ```
            
            Output the code only — do not include any markdown formatting, code fences, or language identifiers.
        """.trimIndent()
        // The Java source is read from the VirtualFile at prompt time, so unsaved editor changes
        // are not included unless they have been flushed.
        val userPrompt = """
            Java code to translate:
            ```java
            ${javaPsiFile.readText()}
            ```
        """.trimIndent()

        val client = createClient()
        val llmResponse = client.llm().v7().chat {
            // The prompt ID includes the file's modification stamp; for example, a stamp of 42
            // gives "initial-42".
            prompt = LLMPromptID("initial-${javaPsiFile.modificationStamp}")
            profile = OpenAIProfileIDs.Chat.GPT4
            messages {
                system(systemPrompt)
                user(userPrompt)
            }
        }
         // The reply arrives as a flow of chunks appended in order, and buildString's result is
         // trimmed. An empty reply yields an empty string, not null.
         llmResponse.collect { append(it.content) }
    }.trim()

    /**
     * Launches the translation flow for a Java file using coroutines.
     * Opens a diff tool for the selected file.
     *
     * @param javaFile The Java file to translate
     */
    fun launchJavaToKotlinTranslation(javaFile: VirtualFile) {
        coroutineScope.launch {
            // A null result means the failure was already reported, so no diff is shown.
            val translatedCode = translate(javaFile) ?: return@launch
            showRealTimeStepByStepDiff(javaFile, translatedCode)
        }
    }

    suspend fun showRealTimeStepByStepDiff(javaFile: VirtualFile, kotlinCode: String) {
        // parentDisposable owns the diff panel and is later handed to the tab's content as its
        // disposer, so closing the tab disposes the panel.
        val parentDisposable = Disposer.newDisposable()
        val javaContent: DiffContent = DiffContentFactory.getInstance().create(project, javaFile)
        val javaFileName = javaFile.nameWithoutExtension
        // The Kotlin side is named by the base name only; for Foo.java the PSI file is created as
        // "Foo".
        val kotlinContent = createKotlinContent(javaFileName, kotlinCode)

        // Create the diff panel
        val diffPanel = edtWriteAction { DiffManager.getInstance().createRequestPanel(project, parentDisposable, null) }
        // This title is also the tab title that closeTab searches for. The strings built here, in
        // the cancel handler and in acceptTranslation must stay equal.
        val diffRequest = SimpleDiffRequest(
            "Real-time Translation: ${javaFile.name}",
            javaContent,
            kotlinContent,
            javaFile.name,
            javaFile.nameWithoutExtension + ".kt"
        )
        edtWriteAction { diffPanel.setRequest(diffRequest) }

        // Add buttons at the bottom of the diff panel
        val acceptButton = JButton("Accept Translation").apply {
            // This client property gives the button the look-and-feel's default-button styling.
            putClientProperty("JButton.buttonType", "default")
            addActionListener {
                coroutineScope.launch {
                    acceptTranslation(javaFile, kotlinCode)
                }
            }
        }
        val rejectButton = JButton("Cancel Translation").apply {
            // Cancel only closes the tab; no files are touched.
            addActionListener { coroutineScope.launch { closeTab("Real-time Translation: ${javaFile.name}") } }
        }

        val buttonPanel = JPanel(FlowLayout(FlowLayout.CENTER)).apply {
            add(acceptButton)
            add(Box.createHorizontalStrut(JBUI.scale(8)))
            add(rejectButton)
        }

        val wrapper = JPanel(BorderLayout()).apply {
            border = JBUI.Borders.empty(8)
            add(diffPanel.component, BorderLayout.CENTER)
            add(buttonPanel, BorderLayout.SOUTH)
        }

        showDiffInTab(wrapper, "Real-time Translation: ${javaFile.name}", parentDisposable)
    }

    private suspend fun acceptTranslation(javaFile: VirtualFile, kotlinCode: String) {
        try {
            val javaFileName = javaFile.nameWithoutExtension
            val kotlinFileName = "$javaFileName.kt"
            // The parent directory is used both to find and to create the .kt file. An existing
            // Foo.kt is overwritten rather than duplicated.
            val virtualFileParent = javaFile.parent

            (virtualFileParent.findChild(kotlinFileName) ?: edtWriteAction { virtualFileParent.createChildData(project, kotlinFileName) })
                .also { vFile ->
                    val document = readAction { vFile.findDocument() }

                    // If no document can be obtained for the file, nothing is written, yet the
                    // finally block still closes the tab.
                    if (document != null) {
                        edtWriteAction {
                            document.setText(kotlinCode)
                            // The document is committed so that PSI matches the new text before it
                            // is saved to disk and the Java file is removed.
                            PsiDocumentManager.getInstance(project).commitDocument(document)
                            FileDocumentManager.getInstance().saveDocument(document)

                            // Only files with a java extension are deleted, and only after the
                            // Kotlin document has been saved.
                            if (javaFile.extension == "java") {
                                javaFile.delete(project)
                            }

                            val fileEditorManager = FileEditorManager.getInstance(project)
                            fileEditorManager.openFile(vFile, true)
                        }
                    }
                }
        } catch (e: Exception) {
            // Handle any exceptions that might occur during file creation or modification
            error("Error accepting translation", e.localizedMessage)
        } finally {
            // The tab closes on success and on failure alike; closing runs in its own coroutine.
            coroutineScope.launch {
                closeTab("Real-time Translation: ${javaFile.name}")
            }
        }
    }

    private suspend fun showDiffInTab(component: JComponent, tabTitle: String, parentDisposable: Disposable) {
        val toolWindow = getOrCreatetranslationDiffWindow()
        val content = ContentFactory.getInstance().createContent(component, tabTitle, false)
        content.isCloseable = true
        // Linking the disposer here completes the ownership chain: tab content, then
        // parentDisposable, then diff panel.
        content.setDisposer(parentDisposable)
        edtWriteAction {
            toolWindow.contentManager.addContent(content)
            toolWindow.contentManager.setSelectedContent(content)
            // The tool window is shown with no completion callback, after the new tab has been
            // selected.
            toolWindow.show(null)
        }
    }


    private suspend fun closeTab(tabTitle: String) {
        val toolWindow = getOrCreatetranslationDiffWindow()
        val contentManager = toolWindow.contentManager
        // The first tab with the matching display name is closed. Two open diffs for files with
        // the same name share a title, so only the earlier one goes; with no match, nothing
        // happens.
        val contentToClose = contentManager.contents.firstOrNull { it.displayName == tabTitle } ?: return
        edtWriteAction {
            contentManager.removeContent(contentToClose, true)
            // The tool window is hidden once its last tab is removed.
            if (contentManager.contentCount == 0) {
                toolWindow.hide(null)
            }
        }
    }

    private suspend fun createKotlinContent(fileName: String, kotlinCode: String): DiffContent {
        // Create a Kotlin PSI file with the translated code
        val kotlinLang = Language.findLanguageByID("kotlin") ?: return DiffContentFactory.getInstance().create(project, fileName)
        // The PSI file exists only in memory, with the event system enabled and marked as a copy,
        // and serves just to give the diff a Kotlin-typed side.
        val psiFile = readAction { PsiFileFactory.getInstance(project).createFileFromText(fileName, kotlinLang, kotlinCode, true, true) }

        // Create the diff content from the PSI file's VirtualFile
        return DiffContentFactory.getInstance().create(project, psiFile.virtualFile)
    }

    /**
     * Only direct children of the guessed project directory are checked, and the first match wins:
     * pom.xml, then build.gradle, then build.gradle.kts.
     */
    private fun collectBuildContext(project: Project): BuildContext {
        val root = ProjectUtil.guessProjectDir(project) ?: return BuildContext.None

        // Maven
        root.findChild("pom.xml")
            ?.let { return BuildContext.File(path = it.path, content = VfsUtil.loadText(it)) }

        // Gradle (Groovy & Kotlin DSL)
        listOf("build.gradle", "build.gradle.kts")
            .firstNotNullOfOrNull { root.findChild(it) }
            ?.let { return BuildContext.File(path = it.path, content = VfsUtil.loadText(it)) }

        return BuildContext.None
    }

    /**
     * This member shadows the standard library's error() inside the class, so calls here post an
     * ERROR notification to the project instead of throwing.
     */
    private fun error(title: String, content: String) {
        NotificationGroupManager.getInstance()
            .getNotificationGroup("j2k.llm")
            .createNotification(title, content, NotificationType.ERROR)
            .notify(project)
    }

    /**
     * Gets the existing translation diff tool window or registers a new one if it doesn't exist.
     *
     * @return The tool window
     */
    suspend fun getOrCreatetranslationDiffWindow(): ToolWindow {
        val toolWindowManager = ToolWindowManager.getInstance(project)
        val toolWindowId = "Translation Diff"
        // The window is registered on first call inside a write action on the EDT, anchored at the
        // bottom, with closeable content; later calls return the same window by ID.
        return toolWindowManager.getToolWindow(toolWindowId)
            ?: edtWriteAction {
                toolWindowManager.registerToolWindow(toolWindowId, true, ToolWindowAnchor.BOTTOM)
            }
    }


}
