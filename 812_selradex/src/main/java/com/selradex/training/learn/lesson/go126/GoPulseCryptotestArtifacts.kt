/*
 * Runs an interactive Go lesson that walks the learner through a sample test using
 * cryptotest.SetGlobalRandom and t.ArtifactDir, then has them run it from the terminal and open
 * the file it writes. Setup and cleanup are both prepareRuntimeTask steps that remove the "main"
 * run configurations, delete leftover files and rewrite go.mod through an invokeLater write
 * action. The tasks in between run in order: SDK version check, two explanations tied to
 * selections in the sample, opening the terminal, running the command, opening the artifact and
 * closing its tab. Each later task waits on a stateCheck or UI trigger before the next starts.
 */
package com.selradex.training.learn.lesson.go126

import com.selradex.configuration.GoSdkConfigurable
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.ui.components.fields.ExtendableTextField
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskRuntimeContext
import training.dsl.checkToolWindowState
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils
import training.ui.LearningUiManager

@Suppress("TestFunctionName", "TestFunctionName", "TestFunctionName", "TestFunctionName", "TestFunctionName")
class GoPulseCryptotestArtifacts : GoLesson("Go.Pulse.Cryptotest.Artifacts",
                                            GoLessonsBundle.message("go126.cryptotest.artifacts.title")) {
  override val sampleFilePath: String = "main_test.go"

  /**
   * The sample's test function is the code the later select calls highlight, so changing its text
   * shifts the positions those selections point at.
   */
  private val sample: LessonSample = parseLessonSample("""package cryptotest

import (
	"crypto/ed25519"
	"encoding/hex"
	"os"
	"path/filepath"
	"testing"

	"testing/cryptotest"
)

func TestArtifactsAndDeterministicCrypto(t *testing.T) {
	// 1. Enable deterministic cryptographic randomness
	cryptotest.SetGlobalRandom(t, 0)

	// 2. Get artifact directory. Run the following command in the terminal: go test -artifacts
	artifactDir := t.ArtifactDir()

	// 3. Generate a cryptographic key (now deterministic)
	_, publicKey, err := ed25519.GenerateKey(nil)
	if err != nil {
		t.Fatalf("GenerateKey failed: %v", err)
	}

	// 4. Write result as a test artifact
	outFile := filepath.Join(artifactDir, "public_key.txt")
	err = os.WriteFile(outFile, []byte(hex.EncodeToString(publicKey)), 0644)
	if err != nil {
		t.Fatalf("write artifact failed: %v", err)
	}

	// 5. Assert stable output
	expected := hex.EncodeToString(publicKey)
	if expected == "" {
		t.Fatal("public key is empty")
	}
}
""")

  private val goModFile = "go.mod"
  /**
   * trimIndent strips the shared leading indentation, so the file starts at the module line and
   * declares go 1.26.
   */
  private val goModFileContents = """
    module cryptotest
    
    go 1.26
    """.trimIndent()
  private val DEMO_CONFIG_NAME = "main"
  /**
   * The label is the run action text with its mnemonic removed, followed by the quoted test name
   * in the shortened form shown here.
   */
  private val runItem = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'TestArtifactsAndDete...'"
  private val runItemMainContext = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'main_test.go'"

  fun getSample() = sample

  fun getRunItem() = runItem
  fun getRunItemMainContext() = runItemMainContext

  override val lessonContent: LessonContext.() -> Unit = {
    prepareRuntimeTask {
      // The root is read in the runtime task, before the deferred block, and the lambda captures
      // it.
      val root = ProjectUtils.getCurrentLearningProjectRoot()

      // The file changes need a write action, and nonModal keeps this block from running while a
      // modal dialog is open.
      ApplicationManager.getApplication().invokeLater({
        configurations(DEMO_CONFIG_NAME).forEach {
          runManager().removeConfiguration(it)
        }

        runWriteAction {
          val mainGo = "main.go"
          val artifacts = "_artifacts"
          // Each findChild result is null-checked, so a missing file or _artifacts folder is
          // skipped rather than failing setup.
          root.findChild(mainGo)?.delete(this)
          root.findChild(artifacts)?.delete(this)
          // Only an existing go.mod is overwritten; if none exists, none is created.
          root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
        }
        applyVgoSyncDependencyFixForCurrentEditorFile(project)
      }, ModalityState.nonModal())
    }

    prepareSample(sample)

    task {
      // The warning and its proceed link appear only when the project SDK is older than Go 1.26;
      // the settings link opens the SDK configurable for this project.
      if (!isGoVersion(project, ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_26)) {
        text(GoLessonsBundle.message("go.check.sdk.version",
                                     "1.26", LearningUiManager.addCallback {
            ShowSettingsUtil.getInstance().editConfigurable(project, GoSdkConfigurable(project, true))
          }))
        proceedLink()
      }
    }

    task {
      // Completes once an editor is showing the file named by sampleFilePath.
      stateCheck { editor != null && virtualFile.name == sampleFilePath }
    }

    // cryptotest.SetGlobalRandom(t, 0)
    select(15, 5, 15, 37)
    task {
      text(GoLessonsBundle.message("go126.cryptotest.cryptotest.explanation",
                                   code("cryptotest.SetGlobalRandom"),
                                   code("testing/cryptotest"),
                                   code("crypto/rand"),
                                   code("crypto/*"),
                                   code("cryptotest.SetGlobalRandom(t, 0)"),
                                   code("ed25519.GenerateKey")))
      proceedLink()
    }

    task {
      // Repeats the editor check so the next selection is only applied while the sample file is
      // active.
      stateCheck { editor != null && virtualFile.name == sampleFilePath }
    }

    // artifactDir := t.ArtifactDir()
    select(18, 5, 18, 35)
    task {
      text(GoLessonsBundle.message("go126.cryptotest.artifacts.explanation",
                                   code("t.ArtifactDir()"),
                                   code("go test -artifacts")))
      proceedLink()
    }

    task {
      val shortcutForActionId = KeymapUtil.getShortcutText("ActivateTerminalToolWindow")
      text(GoLessonsBundle.message("go.new.features.go.vet.open.terminal", shortcut(shortcutForActionId)))
      // Completes only when the Terminal tool window is visible.
      checkToolWindowState("Terminal", true)
    }

    // go test -artifacts
    select(17, 78, 17, 96)

    task {
      val shortcutEditorEnter = KeymapUtil.getShortcutText("EditorEnter")
      text(GoLessonsBundle.message("go126.cryptotest.run", shortcut(shortcutEditorEnter)))
      // Passes when any EditorComponentImpl's text contains the command together with "PASS" and
      // an "ok" line for the cryptotest module, so the command and its output must all appear in
      // the same component.
      triggerUI().explicitComponentDetection(EditorComponentImpl::class.java, null) { component: TaskRuntimeContext, ui : EditorComponentImpl ->
        ui.text.contains("go test -artifacts")
        && ui.text.contains("ok      cryptotest ")
        && ui.text.contains("PASS")
      }
    }

    val artifactFile = "public_key.txt"
    val expectedHex = "d9877ece6d368aac1a6f419ec627c76b1bfb1fa37c41a11ea46add6a48d8947475fcc8429ec6832a04f3f01b8a46021863a390b28872e2259ee9de383468964c"

    task {
      text(GoLessonsBundle.message("go126.cryptotest.goto.file", action("GotoFile"), code(artifactFile), code(artifactFile)))
      stateCheck{
        val fem = FileEditorManager.getInstance(project)
        // Only the first open file named public_key.txt is checked; other tabs are ignored.
        val vf = fem.openFiles.firstOrNull { it.name == artifactFile }
        val text = vf?.let { FileDocumentManager.getInstance().getDocument(it)?.text }
        // A missing file or document leaves text null, and comparing with true turns that into
        // false, so the task keeps waiting.
        text?.contains(expectedHex) == true
      }
    }

    task {
      text(GoLessonsBundle.message("go.close.tab", action("CloseContent")))
      stateCheck{
        val fem = FileEditorManager.getInstance(project)
        // Completes once no open tab has the artifact's file name.
        fem.openFiles.firstOrNull { it.name == artifactFile } == null
      }
    }

    //cleanup
    prepareRuntimeTask {
      // Cleanup mirrors the setup block but also deletes main_test.go, so the sample file itself
      // is removed.
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      ApplicationManager.getApplication().invokeLater({
        configurations(DEMO_CONFIG_NAME).forEach {
          runManager().removeConfiguration(it)
        }

        runWriteAction {
          val mainGo = "main.go"
          val mainTestGo = "main_test.go"
          val artifacts = "_artifacts"
          root.findChild(mainGo)?.delete(this)
          root.findChild(mainTestGo)?.delete(this)
          root.findChild(artifacts)?.delete(this)
          root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
        }
        applyVgoSyncDependencyFixForCurrentEditorFile(project)
      }, ModalityState.nonModal())
    }

    prepareRuntimeTask {
      // Saves the editor's current file as the last lesson step.
      saveCurrentEditorFile(project)
    }

  }

  private fun TaskRuntimeContext.checkWordInSearch(word: String): Boolean {
    // Any focus owner that is not an ExtendableTextField gives a null text.
    val textField = focusOwner as? ExtendableTextField
    val text = textField?.text
    // Null text yields false because word is never null; otherwise the match ignores case but must
    // cover the whole text.
    return text.equals(word, ignoreCase = true)
  }
}
