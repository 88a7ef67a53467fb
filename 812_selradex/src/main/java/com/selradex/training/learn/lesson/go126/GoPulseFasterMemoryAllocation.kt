/*
 * A guided lesson has the learner benchmark small byte-slice allocations on a Go SDK no newer than
 * 1.25, pin that run's tab, switch the SDK to 1.26 or later, and benchmark again to compare
 * results. The tasks in lessonContent run in order, and each one waits on a state check, UI
 * trigger or action before the next begins. Runtime preparation steps reset the learning project
 * and Run tool window at the start and again at the end. The private gutter helper marks one
 * editor line's gutter strip so the learner finds the run icon.
 */
package com.selradex.training.learn.lesson.go126

import com.selradex.configuration.GoSdkConfigurable
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.UIBundle
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.dsl.TaskContext
import training.learn.LessonsBundle
import training.project.ProjectUtils
import training.ui.LearningUiManager
import java.awt.Rectangle

/**
 * Lesson id and localized title are passed to GoLesson, and the lesson's flow is defined entirely
 * by lessonContent below.
 */
class GoPulseFasterMemoryAllocation : GoLesson("Go.Pulse.Faster.Memory.Allocation", GoLessonsBundle.message("go126.faster.memory.allocation.title")) {
  /**
   * The sample opens as a test file, so the run menu offers a benchmark configuration rather than
   * a plain program run.
   */
  override val sampleFilePath: String = "main_test.go"

  /**
   * Five benchmarks differ only in the requested slice size (1, 8, 64, 128, 512 bytes), which lets
   * one run show allocation cost across several small sizes.
   */
  val sample: LessonSample = parseLessonSample("""package smallalloc

import "testing"

// alloc allocates a byte slice of a fixed size.
func alloc(size int) []byte {
	return make([]byte, size)
}

func BenchmarkAlloc1(b *testing.B) {
	for b.Loop() {
		_ = alloc(1)
	}
}

func BenchmarkAlloc8(b *testing.B) {
	for b.Loop() {
		_ = alloc(8)
	}
}

func BenchmarkAlloc64(b *testing.B) {
	for b.Loop() {
		_ = alloc(64)
	}
}

func BenchmarkAlloc128(b *testing.B) {
	for b.Loop() {
		_ = alloc(128)
	}
}

func BenchmarkAlloc512(b *testing.B) {
	for b.Loop() {
		_ = alloc(512)
	}
}
""")

  /**
   * Module name written into go.mod; its suffix also appears in DEMO_CONFIG_NAME and in the
   * truncated run-menu labels below.
   */
  private val goModFile = "go.mod"
  private val goModFileContents = "module faster-memory-allocation"
  /**
   * Name of the run configuration this lesson creates; it is removed by both runtime preparation
   * steps so each pass starts without it.
   */
  private val DEMO_CONFIG_NAME: String = "BenchmarkAlloc1 in faster-memory-allocation"

  /**
   * The run menu item's text differs by context and is truncated, so a menu item matching any of
   * these three strings satisfies the trigger.
   */
  val runItem: String = "Run 'gobench main_test.go...'"
  val altRunItem: String = "gobench faster-memor..."
  val thirdRunItem: String = "Run 'gobench faster-memor...'"

  override val lessonContent: LessonContext.() -> Unit = {

    prepareRuntimeTask {
      val projectRoot = ProjectUtils.getCurrentLearningProjectRoot()

      // Queued to run later in a non-modal state; the configuration is removed first, then file
      // changes happen inside a write action, as VFS edits require.
      ApplicationManager.getApplication().invokeLater({
                                                        for (setting in configurations(DEMO_CONFIG_NAME)) {
                                                          runManager().removeConfiguration(setting)
                                                        }
                                                        runWriteAction {
                                                          val mainGoFileName = "main.go"
                                                          val mainGoFile = projectRoot.findChild(mainGoFileName)

                                                          mainGoFile?.delete(this)

                                                          val goModFile = projectRoot.findChild(this@GoPulseFasterMemoryAllocation.goModFile)

                                                          // Overwrites go.mod with only the module line,
                                                          // discarding any content added during an earlier
                                                          // pass.
                                                          goModFile?.setBinaryContent(goModFileContents.toByteArray())
                                                        }
                                                        applyVgoSyncDependencyFixForCurrentEditorFile(project)
                                                      }, ModalityState.nonModal())
      // Closing and unpinning earlier Run tabs keeps tab positions predictable for the
      // selected-tab check later in the lesson.
      unpinAndCloseRunToolWindowTabs()
    }

    prepareSample(sample)

    task {
      // The message embeds a link that opens the Go SDK settings so the learner can pick a version
      // at or below 1.25.
      text(GoLessonsBundle.message("go126.recursive.type.constraints.note", LearningUiManager.addCallback {
                                              ShowSettingsUtil.getInstance().editConfigurable(project, GoSdkConfigurable(project, true))
                                            },
                                              GoSdkVersion.GO_1_25))

      // Polled until the project's SDK is 1.25 or older; only then does the lesson move on.
      stateCheck {
        isGoVersion(project, ComparisonDirection.LESS_OR_EQUAL, GoSdkVersion.GO_1_25)
      }
    }

    task {
      // Highlights the gutter beside the first visual line.
      highlightRunGutters(0)
    }

    task {
      text(GoLessonsBundle.message("go126.faster.memory.allocation.benchmark.125", code("make"), strong("Run"), code("gobench")))
      // Completes when a menu item matching one of the run labels appears, with the highlight
      // pulsing.
      triggerAndFullHighlight { usePulsation = true }.component { ui: ActionMenuItem ->
        ui.text.contains(runItem) || ui.text.contains(altRunItem) || ui.text.contains(thirdRunItem)
      }

      // A second trigger on an editor component whose name is null.
      val uiHighlighting = triggerUI()
      uiHighlighting.component {
          eui: EditorComponentImpl ->
          eui.name == null
      }
    }

    val pinTabText = UIBundle.message("tabbed.pane.pin.tab.action.name")
    task {
      // Automated playback only: right-clicks the UI found by the previous task to open its
      // context menu.
      test {
        ideFrame {
          previous.ui?.let { usagesTab ->
            jComponent(usagesTab).rightClick()
          }
        }
      }

      // Completes once the context menu shows the pin-tab item.
      triggerAndBorderHighlight().component { ui: ActionMenuItem ->
        ui.text.contains(pinTabText)
      }
      // If the previous task's UI disappears, the lesson falls back to that task.
      restoreByUi()
      text(GoLessonsBundle.message("go126.faster.cgo.syscall.pin", strong("Run")))
    }

    task("PinToolwindowTab") {
      // Completes when the PinToolwindowTab action is invoked.
      trigger(it)
      restoreByUi()
      text(LessonsBundle.message("declaration.and.usages.select.pin.item", strong(pinTabText)))
      test {
        ideFrame {
          val ui = previous.ui!!
          // Automated playback clicks the pin item found by the previous task.
          jComponent(ui).click()
        }
      }
    }

    task {
      text(GoLessonsBundle.message("go126.faster.cgo.syscall.results", LearningUiManager.addCallback {
                                              ShowSettingsUtil.getInstance().editConfigurable(project, GoSdkConfigurable(project, true))
                                            }))

      stateCheck {
        // Polled until the SDK is 1.26 or newer, so the second benchmark run uses the new runtime.
        isGoVersion(project, ComparisonDirection.GREATER_OR_EQUAL, GoSdkVersion.GO_1_26)
      }
    }

    task {
      text(GoLessonsBundle.message("go126.faster.memory.allocation.intro"))
      // No UI condition here; the learner continues through the proceed link.
      proceedLink()
    }

    task {
      highlightRunGutters(0)
    }

    task {
      text(GoLessonsBundle.message("go126.faster.memory.allocation.benchmark.126", code("make"), strong("Run"), code("gobench")))
      triggerUI().component {
          eui: EditorComponentImpl ->
          eui.name == null
      }

      // Passes once the second benchmark run tab is selected in the Run tool window
      stateCheck {
        // The check applies only while the editor still holds the benchmark sample.
        if (editor.document.text.contains("BenchmarkAlloc")) {
          val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Run")
          val selected = toolWindow?.contentManager?.let { contentManager ->
            val selectedContent = contentManager.selectedContent ?: return@stateCheck false
            // Requests focus on the selected tab each time the check runs.
            selectedContent.component.requestFocusInWindow()
            val selectedIndex = contentManager.getIndexOfContent(selectedContent)
            val accessibleIndex = selectedContent.component.accessibleContext?.accessibleIndexInParent
            // With the first run pinned at index 0, the new run's tab is at index 1; the
            // accessible index of 2 is accepted as a second way to detect it.
            selectedIndex == 1 || accessibleIndex == 2
          } ?: false
          if (selected) return@stateCheck true
        }
        false
      }
    }

    task {
      triggerUI().component {
          eui: EditorComponentImpl ->
          eui.name == null
      }
    }

    actionTask("ActivateRunToolWindow") {
      // Completes when the learner invokes ActivateRunToolWindow.
      GoLessonsBundle.message("go126.faster.cgo.syscall.close.run", strong("Run"), action(it))
    }

    prepareRuntimeTask {
      // Final cleanup goes further than the first: it also deletes main_test.go and the _artifacts
      // folder, then resets go.mod.
      val projectRoot = ProjectUtils.getCurrentLearningProjectRoot()

      ApplicationManager.getApplication().invokeLater({
                                                        for (setting in configurations(DEMO_CONFIG_NAME)) {
                                                          runManager().removeConfiguration(setting)
                                                        }
                                                        runWriteAction {
                                                          val mainGoFileName = "main.go"
                                                          val mainTestGoFileName = "main_test.go"
                                                          val goModFileName = this@GoPulseFasterMemoryAllocation.goModFile
                                                          val artifactsFolderName = "_artifacts"

                                                          val mainGoFile = projectRoot.findChild(mainGoFileName)
                                                          mainGoFile?.delete(this)

                                                          val goModFile = projectRoot.findChild(goModFileName)

                                                          val testGoFile = projectRoot.findChild(mainTestGoFileName)
                                                          testGoFile?.delete(this)

                                                          val artifactsFolder = projectRoot.findChild(artifactsFolderName)
                                                          artifactsFolder?.delete(this)

                                                          goModFile?.setBinaryContent(goModFileContents.toByteArray())
                                                        }
                                                        applyVgoSyncDependencyFixForCurrentEditorFile(project)
                                                      }, ModalityState.nonModal())
    }

    prepareRuntimeTask {
      // Unpins and closes Run tabs, then saves the current editor file.
      unpinAndCloseRunToolWindowTabs()
      saveCurrentEditorFile(project)
    }
  }

  /**
   * Adds a border highlight over one line of the editor gutter; highlightInside and usePulsation
   * pass straight into the highlight options.
   */
  private fun TaskContext.highlightRunGutters(startLineIndex: Int, highlightInside: Boolean = false, usePulsation: Boolean = false) {
    val runGutters = triggerAndBorderHighlight {
      this.highlightInside = highlightInside
      this.usePulsation = usePulsation
    }.componentPart { ui: EditorGutterComponentEx ->
      val editor = CommonDataKeys.EDITOR.getData(DataManager.getInstance().getDataContext(ui)) ?: return@componentPart null
      val y = editor.visualLineToY(startLineIndex)
      Rectangle(0, y, ui.width, editor.lineHeight)
    }
    return runGutters
  }
}
