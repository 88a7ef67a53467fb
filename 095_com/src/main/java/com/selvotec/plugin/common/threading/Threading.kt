/*
 * Threading helpers for the IntelliJ platform. Most functions are extensions on Project that look
 * up the project-level LaravelIdeaBackgroundService and forward their lambdas to it, and each
 * LaravelIdeaSettings variant only forwards to its own project. The remaining top-level functions
 * call platform APIs directly: write commands, non-blocking read actions, pooled threads and modal
 * progress. Across the pairs, the first lambda produces data off the UI thread and the second
 * receives that result.
 */
package com.selvotec.plugin.common.threading

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.ModalTaskOwner
import com.intellij.platform.ide.progress.TaskCancellation
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.psi.NavigatablePsiElement
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.showNotificationError
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.exceptions.ExceptionWithTitleAndUserMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.jetbrains.ide.PooledThreadExecutor
import kotlin.time.Duration

/**
 * The runnable runs inside a write action and is registered as a command named by title, with the
 * project also passed as the group id. The function returns true when the command completes. Only
 * ExceptionWithTitleAndUserMessage is caught, which is turned into a warning and a false result.
 * Any other exception propagates to the caller.
 */
fun Project.runWriteCommand(title: String, runnable: Runnable): Boolean {
    try {
        ApplicationManager.getApplication().runWriteAction {
            CommandProcessor.getInstance().executeCommand(this, runnable, title, this)
        }

        return true
    }
    catch (e: ExceptionWithTitleAndUserMessage) {
        // An empty exception title falls back to the generic "operation failed" bundle title.
        showNotificationWarning(this, e.title.ifEmpty { LaravelBundle.get("notification.operationFailed.title") }, e.userMessage)
        return false
    }
}

/**
 * The function is inline with a crossinline runnable so the lambda can be captured by the queued
 * block. A null receiver never counts as disposed, so with no project the runnable is still queued
 * and run.
 */
inline fun Project?.invokeLaterWithDisposalCheck(crossinline runnable: () -> Unit) {
    if (this?.isDisposed == true) {
        return
    }

    invokeLater {
        // The project may have been disposed before the queued runnable executes
        if (this?.isDisposed == true) {
            return@invokeLater
        }

        runnable()
    }
}

/**
 * Only forwards to the settings' project, like the other LaravelIdeaSettings overloads below.
 */
fun <T : Any> LaravelIdeaSettings.runInModalAndThenUi(
    title: String,
    getData: () -> T,
    processData: (T) -> Unit
) = this.project.runInModalAndThenUi(title, getData, processData)

/**
 * The service is looked up with getService on every call, so these helpers keep no state of their
 * own.
 */
fun <T : Any> Project.runInModalAndThenUi(
    title: String,
    getData: () -> T,
    processData: (T) -> Unit
) = this.getService(LaravelIdeaBackgroundService::class.java).runInModalAndThenUi(title, getData, processData)

fun LaravelIdeaSettings.runInBackground(
    title: String,
    runnable: () -> Unit
) = this.project.runInBackground(title, runnable)

fun Project.runInBackground(
    title: String,
    runnable: () -> Unit
) = this.getService(LaravelIdeaBackgroundService::class.java).runInBackground(title, runnable)

fun LaravelIdeaSettings.runReadInBackground(
    title: String,
    runnable: () -> Unit
) = this.project.runReadInBackground(title, runnable)

fun Project.runReadInBackground(
    title: String,
    runnable: () -> Unit
) = this.getService(LaravelIdeaBackgroundService::class.java).runReadInBackground(title, runnable)

fun LaravelIdeaSettings.runInBackgroundSmart(
    title: String,
    runnable: () -> Unit
) = this.project.runInBackgroundSmart(title, runnable)

fun Project.runInBackgroundSmart(
    title: String,
    runnable: () -> Unit
) = this.getService(LaravelIdeaBackgroundService::class.java).runInBackgroundSmart(title, runnable)

fun LaravelIdeaSettings.runSmartRead(runnable: () -> Unit) = project.runSmartRead(runnable)

fun Project.runSmartRead(runnable: () -> Unit) {
    this.getService(LaravelIdeaBackgroundService::class.java).runSmartRead(runnable)
}

fun <T : Any> Project.runInBackgroundSmartWithProgress(
    title: String,
    getData: (ProgressTextReporter) -> T,
    processData: (T, reporter: ProgressTextReporter) -> Unit
) {
    this.getService(LaravelIdeaBackgroundService::class.java).runInBackgroundSmartWithProgress(title, getData, processData)
}

fun <T : Any> Project.runInBackgroundReadWithProgress(
    title: String,
    getData: (ProgressTextReporter) -> T,
    processData: (T, reporter: ProgressTextReporter) -> Unit
) {
    this.getService(LaravelIdeaBackgroundService::class.java).runInBackgroundReadWithProgress(title, getData, processData)
}

fun <T> LaravelIdeaSettings.runSmartAndThenUi(
    getData: () -> T,
    runnable: suspend (T) -> Unit
) {
    this.project.runSmartAndThenUi(getData, runnable)
}

fun <T> Project.runSmartAndThenUi(
    getData: () -> T,
    runnable: suspend (T) -> Unit
) {
    this.getService(LaravelIdeaBackgroundService::class.java).runSmartAndThenUi(getData, runnable)
}

fun LaravelIdeaSettings.runFindAndNavigate(
    elementDescription: String,
    getNavigatable: () -> NavigatablePsiElement?
) {
    this.project.runFindAndNavigate(elementDescription, getNavigatable)
}

/**
 * getNavigatable's result is handed to the UI-side callback. A null result shows an error
 * notification naming elementDescription. Otherwise the element is navigated to with focus
 * requested, because navigate is passed true.
 */
fun Project.runFindAndNavigate(
    elementDescription: String,
    getNavigatable: () -> NavigatablePsiElement?
) {
    this.runSmartAndThenUi(getNavigatable) { navigatable: NavigatablePsiElement? ->
        if (navigatable == null) {
            showNotificationError(
                this,
                LaravelBundle.get("notification.navigation.failed.title"),
                LaravelBundle.get("notification.navigation.elementNotFound", elementDescription)
            )

            return@runSmartAndThenUi
        }

        navigatable.navigate(true)
    }
}

/**
 * The returned Job lets the caller cancel the periodic run.
 */
fun Project.runPeriodically(period: Duration, runnable: suspend () -> Unit): Job {
    return this.getService(LaravelIdeaBackgroundService::class.java).runPeriodically(period, runnable)
}

fun <T : Any> LaravelIdeaSettings.runInBackgroundThenUi(
    getData: () -> T,
    processInUI: (T) -> Unit
) {
    this.project.runInBackgroundThenUi(getData, processInUI)
}

fun <T : Any> Project.runInBackgroundThenUi(
    getData: () -> T,
    processInUI: (T) -> Unit
) {
    this.getService(LaravelIdeaBackgroundService::class.java).runInBackgroundThenUi(getData, processInUI)
}

fun <T : Any> Project.runWithProgressThenUi(
    title: String,
    getData: suspend () -> T,
    processData: suspend (T) -> Unit
) {
    this.getService(LaravelIdeaBackgroundService::class.java).runWithProgressThenUi(this, title, getData, processData)
}

fun LaravelIdeaSettings.runAfter(period: Duration, runnable: suspend () -> Unit) {
    this.project.runAfter(period, runnable)
}

fun Project.runAfter(period: Duration, runnable: suspend () -> Unit) {
    this.getService(LaravelIdeaBackgroundService::class.java).runAfter(period, runnable)
}

/**
 * executeSynchronously blocks the calling thread until the read action finishes. Unlike the next
 * helper, it does not wait for smart mode.
 */
fun runReadActionSync(runnable: () -> Unit) {
    ReadAction.nonBlocking { runnable() }.executeSynchronously()
}

fun <T : Any> runReadActionSyncWithResult(project: Project, runnable: () -> T): T {
    // inSmartMode(project) delays the computation until indexing is finished, so the runnable can
    // use index-dependent APIs.
    return ReadAction.nonBlocking<T> { runnable() }.inSmartMode(project).executeSynchronously()
}

/**
 * The read action runs on the pooled executor. Its result, which may be null because T is
 * unbounded, is passed to inEdt on the UI thread under the modality state captured at call time.
 */
fun <T : Any?> runReadActionFinishInEdt(runnable: () -> T, inEdt: (T) -> Unit) {
    ReadAction
        .nonBlocking<T> { runnable() }
        .finishOnUiThread(ModalityState.current()) { inEdt(it) }
        .submit(PooledThreadExecutor.INSTANCE)
}

fun <T : Any> runNetworkCallThenUi(
    getData: () -> T,
    processInUI: (T) -> Unit
) {
    // getData runs on a pooled thread without a read action. If it throws, invokeLater is never
    // reached and processInUI is not called.
    ApplicationManager.getApplication().executeOnPooledThread {
        val result = getData()
        invokeLater { processInUI(result) }
    }
}

/**
 * This shows a non-cancellable modal progress dialog owned by the project and blocks the caller
 * until getData has returned. getData itself runs on the IO dispatcher, and its value is returned
 * unchanged.
 */
fun <T : Any> runInModalBlocking(project: Project, title: String, getData: () -> T): T {
    return runWithModalProgressBlocking(
        ModalTaskOwner.project(project),
        title,
        TaskCancellation.nonCancellable(),
    ) {
        return@runWithModalProgressBlocking withContext(Dispatchers.IO) {
            getData()
        }
    }
}

/**
 * The getter calls ModalityState.nonModal() on each access instead of storing a value.
 */
val nonModalModalityState: ModalityState get() = ModalityState.nonModal()

/**
 * This throws ProcessCanceledException when the current progress indicator has been cancelled,
 * which ends the surrounding computation.
 */
fun checkProcessCancelled() = ProgressManager.checkCanceled()
