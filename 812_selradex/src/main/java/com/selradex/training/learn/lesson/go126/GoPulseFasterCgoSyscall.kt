/*
 * Teaches the faster syscall path by having the learner benchmark `syscall.Syscall` on a Go SDK at
 * or below 1.25, pin that Run tab, switch to 1.26 or newer, and run the benchmark again to
 * compare. A runtime preparation step first clears leftover demo run configurations, deletes
 * main.go and rewrites go.mod, then the sample is loaded into main_test.go. The tasks advance in
 * order, each waiting for a trigger, a UI element or a state check. The closing preparation steps
 * delete the generated files, reset go.mod, unpin Run tabs and save the editor file.
 */
package com.selradex.training.learn.lesson.go126

import com.selradex.configuration.GoSdkConfigurable
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.UIBundle
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.learn.LessonsBundle
import training.project.ProjectUtils
import training.ui.LearningUiManager

class GoPulseFasterCgoSyscall : GoLesson(
  "Go.Pulse.Faster.Cgo.Syscall",
  GoLessonsBundle.message("go126.faster.cgo.syscall.title")
) {
  /**
   * The editor triggers below look for this same file name, so the two must stay in sync.
   */
  override val sampleFilePath: String = "main_test.go"

  /**
   * Times 50,000,000 getpid syscalls and reports the average per call; for example a 2.5 s total
   * gives 2,500,000,000 / 50,000,000 = 50 ns/syscall.
   */
  val sample: LessonSample = parseLessonSample("""
      package jalredex

      import (
      	"runtime"
      	"syscall"
      	"testing"
      	"time"
      )

      func BenchmarkSyscallGetpid(b *testing.B) {
      	const iters = 50_000_000

      	start := time.Now()
      	for i := 0; i < iters; i++ {
      		_, _, _ = syscall.Syscall(syscall.SYS_GETPID, 0, 0, 0)
      	}
      	elapsed := time.Since(start)

      	b.Logf("total=%v for %d syscalls (GOMAXPROCS=%d)", elapsed, iters, runtime.GOMAXPROCS(0))

      	b.SetBytes(1)
      	b.ReportMetric(float64(elapsed.Nanoseconds())/float64(iters), "ns/syscall")
      }

      """.trimIndent())

  private val goModFile = "go.mod"

  /**
   * Contains only the module line and overwrites any existing go.mod, so the sample builds as its
   * own module.
   */
  private val goModFileContents = """
      module faster-cgo-syscall
  """.trimIndent()

  /**
   * Run configurations with this name are removed at setup and again at cleanup, so repeated
   * passes start without a stale configuration.
   */
  private val DEMO_CONFIG_NAME = "BenchmarkSyscall in faster-cgo-syscall"

  /**
   * Only shown to the learner; the menu trigger accepts any item whose text starts with "Run".
   */
  val runItem = "Run 'gobench main_test.go...'"

  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      // The file deletions and the go.mod rewrite are queued to the UI thread with a non-modal
      // state; each VFS change is wrapped in a write action, as VFS modifications require.
      ApplicationManager.getApplication().invokeLater({
                                                        configurations(DEMO_CONFIG_NAME)
                                                          .forEach { runManager().removeConfiguration(it) }

                                                        runWriteAction {
                                                          root.findChild("main.go")?.delete(this)
                                                        }

                                                        runWriteAction {
                                                          root.findChild(goModFile)?.setBinaryContent(
                                                            goModFileContents.toByteArray())
                                                        }
                                                      }, ModalityState.nonModal())
      // Runs immediately inside the preparation step, before the queued file work above executes.
      unpinAndCloseRunToolWindowTabs()
    }

    prepareSample(sample)

    val pinTabText = UIBundle.message("tabbed.pane.pin.tab.action.name")

    task {
      text(GoLessonsBundle.message("go126.faster.cgo.syscall.intro", code("_Psyscall")))
      proceedLink()
    }

    task {
      // The link opens the Go SDK settings, and the task completes only once the project SDK is
      // 1.25 or lower, so the first benchmark runs on the older runtime.
      text(GoLessonsBundle.message("go126.recursive.type.constraints.note",
                                   LearningUiManager.addCallback {
                                     ShowSettingsUtil.getInstance().editConfigurable(project, GoSdkConfigurable(project, true))
                                   },
                                   GoSdkVersion.GO_1_25))
      stateCheck {
        project.isGoVersion(GoLesson.ComparisonDirection.LESS_OR_EQUAL, GoSdkVersion.GO_1_25)
      }
    }

    task {
      text(GoLessonsBundle.message("go126.faster.cgo.syscall.benchmark", code("syscall.Syscall")) + "\n" +
           GoLessonsBundle.message("go.right.click.run", code(runItem), code(runItem)))

      triggerAndFullHighlight {
        usePulsation = true
      }.component { ui: ActionMenuItem ->
        ui.text?.startsWith("Run") == true
      }

      // The task also requires an editor showing main_test.go, which confirms the sample file is
      // still open.
      triggerUI().component { ui: EditorComponentImpl ->
        ui.editor.virtualFile?.name == "main_test.go"
      }
    }

    task {
      test {
        ideFrame {
          // In test mode, right-clicks the UI element found by the previous task to open the tab's
          // context menu.
          previous.ui?.let { usagesTab -> jComponent(usagesTab).rightClick() }
        }
      }
      // Completes when a popup item containing the localized "Pin Tab" text appears.
      triggerAndBorderHighlight().component { ui: ActionMenuItem ->
        ui.text?.contains(pinTabText) == true
      }
      // Steps back to the previous task if the UI it found is no longer showing.
      restoreByUi()
      text(GoLessonsBundle.message("go126.faster.cgo.syscall.pin", strong("Run")))
    }

    task("PinToolwindowTab") {
      // Completes when the PinToolwindowTab action is executed.
      trigger(it)
      restoreByUi()
      text(LessonsBundle.message("declaration.and.usages.select.pin.item", strong(pinTabText)))
      test {
        ideFrame {
          jComponent(previous.ui!!).click()
        }
      }
    }

    task {
      text(GoLessonsBundle.message("go126.faster.cgo.syscall.results",
                                   LearningUiManager.addCallback {
                                     ShowSettingsUtil.getInstance().editConfigurable(project, GoSdkConfigurable(project, true))
                                   }))
      stateCheck {
        // Mirrors the earlier version check but requires 1.26 or newer, so the second run uses the
        // new runtime.
        project.isGoVersion(GoLesson.ComparisonDirection.GREATER_OR_EQUAL, GoSdkVersion.GO_1_26)
      }
    }

    task {
      text(GoLessonsBundle.message("go126.faster.cgo.syscall.again.benchmark", code("syscall.Syscall")) + "\n" +
           GoLessonsBundle.message("go.right.click.run", code(runItem), code(runItem)))

      triggerAndFullHighlight {
        usePulsation = true
      }.component { ui: ActionMenuItem ->
        ui.text?.startsWith("Run") == true
      }

      // Passes only while the editor still holds the benchmark and the selected Run content sits
      // at index 1, or at accessible index 2, meaning a new tab opened beside the pinned one.
      // Focus is requested on each evaluation as a side effect.
      stateCheck {
        editor.document.text.contains("BenchmarkSyscallGetpid") &&
        ToolWindowManager.getInstance(project).getToolWindow("Run")?.contentManager
          ?.let {
            it.selectedContent?.run {
              component.requestFocusInWindow()
              it.getIndexOfContent(this) == 1 || this.component.accessibleContext?.accessibleIndexInParent == 2
            }
          } == true
      }
    }

    task {
      triggerUI().component { ui: EditorComponentImpl ->
        ui.editor.virtualFile?.name == "main_test.go"
      }
    }

    actionTask("ActivateRunToolWindow") {
      // Completes when the learner invokes the ActivateRunToolWindow action.
      GoLessonsBundle.message("go126.faster.cgo.syscall.close.run", strong("Run"), action(it))
    }

    prepareRuntimeTask {
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      // Cleanup also deletes main_test.go and the _artifacts folder, then runs the dependency sync
      // fix after go.mod has been reset.
      ApplicationManager.getApplication().invokeLater({
                                                        configurations(DEMO_CONFIG_NAME)
                                                          .forEach { runManager().removeConfiguration(it) }

                                                        runWriteAction {
                                                          root.findChild("main.go")?.delete(this)
                                                          root.findChild("main_test.go")?.delete(this)
                                                          root.findChild("_artifacts")?.delete(this)
                                                          root.findChild(goModFile)?.setBinaryContent(
                                                            goModFileContents.toByteArray())
                                                        }

                                                        applyVgoSyncDependencyFixForCurrentEditorFile(project)
                                                      }, ModalityState.nonModal())
    }
    prepareRuntimeTask {
      // Kept separate from the queued cleanup, so the tabs are unpinned and the current editor
      // file is saved right away.
      unpinAndCloseRunToolWindowTabs()
      saveCurrentEditorFile(project)
    }
  }
}
