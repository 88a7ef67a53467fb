/*
 * Builds an interactive lesson where the learner fills in the arguments of slog.NewMultiHandler in
 * a sample Go program, runs it and opens the JSON log file it writes. A first runtime step removes
 * any "main" run configurations and rewrites go.mod. The lesson then loads the sample and checks
 * the SDK version. It moves on through tasks whose state checks read the editor document, the UI
 * components and the open editor tabs. A final pair of runtime steps deletes the lesson's files,
 * restores go.mod and saves the current editor file.
 */
package com.selradex.training.learn.lesson.go126

import com.selradex.configuration.GoSdkConfigurable
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.GoLessonsBundle
import com.selradex.training.learn.lesson.GoLesson
import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.actionSystem.impl.ActionMenuItem
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.ui.components.fields.ExtendableTextField
import training.dsl.LessonContext
import training.dsl.LessonSample
import training.dsl.TaskRuntimeContext
import training.dsl.dropMnemonic
import training.dsl.parseLessonSample
import training.dsl.proceedLink
import training.project.ProjectUtils
import training.ui.LearningUiManager

/**
 * The first constructor argument is the lesson id and the second is the bundle key for its title.
 */
class GoPulseNewMultiHandler : GoLesson(
  "Go.Pulse.Slog.NewMultiHandler",
  GoLessonsBundle.message("go126.NewMultiHandler.title")
) {
  /**
   * This is the file the sample is loaded into, and the cleanup step deletes it by the same name.
   */
  override val sampleFilePath = "main.go"
  val sample: LessonSample = parseLessonSample(
"""package main

import (
	"context"
	"log"
	"log/slog"
	"os"
	"strings"
)

// RedactingHandler hides attribute values that contain "secret".
type RedactingHandler struct {
	next slog.Handler
}

func main() {
	consoleHandler := createConsoleHandler()

	jsonHandler, err := createJSONHandler()
	if err != nil {
		log.Fatal(err)
	}

	// Multi-handler (fan-out)
	multi := slog.NewMultiHandler(
${"    "}
	)

	logger := slog.New(multi)

	// Write logs
	logger.Info("Application start")
	logger.Debug("Debug data", "token", "my-secret-token-123")
	logger.Warn("Warning", "password", "super-secret-pass")

	logger.Info("Done.")
}

func createConsoleHandler() slog.Handler {
	return slog.NewTextHandler(os.Stdout, &slog.HandlerOptions{
		Level: slog.LevelDebug,
	})
}

func createJSONHandler() (slog.Handler, error) {
	filename := "app.log.json"
	f, err := os.Create(filename)
	if err != nil {
		return nil, err
	}
	return slog.NewJSONHandler(f, &slog.HandlerOptions{
		Level: slog.LevelInfo,
	}), nil
}

func createRedactingHandler(next slog.Handler) slog.Handler {
	return &RedactingHandler{next: next}
}

func (h *RedactingHandler) Enabled(ctx context.Context, level slog.Level) bool {
	return h.next.Enabled(ctx, level)
}

func (h *RedactingHandler) Handle(ctx context.Context, r slog.Record) error {
	var redactedAttrs []slog.Attr

	// Walk through all attributes and redact values.
	r.Attrs(func(a slog.Attr) bool {
		if strings.Contains(strings.ToLower(a.Value.String()), "secret") {
			a.Value = slog.StringValue("[REDACTED]")
		}
		redactedAttrs = append(redactedAttrs, a)
		return true
	})

	// Create a new record with redacted attributes
	newRec := slog.NewRecord(r.Time, r.Level, r.Message, r.PC)
	newRec.AddAttrs(redactedAttrs...)

	return h.next.Handle(ctx, newRec)
}

func (h *RedactingHandler) WithAttrs(attrs []slog.Attr) slog.Handler {
	return &RedactingHandler{next: h.next.WithAttrs(attrs)}
}

func (h *RedactingHandler) WithGroup(group string) slog.Handler {
	return &RedactingHandler{next: h.next.WithGroup(group)}
}
""")

  /**
   * The same go.mod contents are written both when the lesson starts and during cleanup.
   */
  private val goModFile = "go.mod"
  /**
   * trimIndent drops the leading blank line and the common indentation, so the written file starts
   * with the module line.
   */
  private val goModFileContents = """
module goroutine-leak-profile

go 1.26""".trimIndent()
  /**
   * Run configurations with this name are removed at the start and during cleanup, so the run step
   * works from a freshly created configuration.
   */
  private val DEMO_CONFIG_NAME = "main"
  private val DEMO_FILE_NAME = "$DEMO_CONFIG_NAME.go"
  /**
   * The mnemonic marker is stripped from the run action text so the result can be compared with
   * the plain text of an ActionMenuItem.
   */
  val runItem = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build $DEMO_FILE_NAME'"
  /**
   * This is a second accepted menu label, with a shortened target name instead of the file name.
   */
  val runItemMainContext = "${dropMnemonic(ExecutionBundle.message("default.runner.start.action.text"))} 'go build goroutine-l...'"

  override val lessonContent: LessonContext.() -> Unit = {

    prepareRuntimeTask {
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      // The cleanup work is posted to run later with ModalityState.nonModal, so it runs only when
      // no modal dialog is open.
      ApplicationManager.getApplication().invokeLater(Runnable {
        for (settings in configurations(DEMO_CONFIG_NAME)) {
          runManager().removeConfiguration(settings)
        }
        // Changing a virtual file's content needs a write action, and the safe call skips the
        // rewrite when go.mod is absent.
        runWriteAction {
          root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
        }
        applyVgoSyncDependencyFixForCurrentEditorFile(project)
      }, ModalityState.nonModal())
    }
    prepareSample(sample)
    task {
      // This task shows text only for an SDK older than 1.26. Its link opens the Go SDK settings,
      // and proceedLink lets the learner continue anyway.
      if (!isGoVersion(project, ComparisonDirection.IS_AT_LEAST, GoSdkVersion.GO_1_26)) {
        text(GoLessonsBundle.message("go.check.sdk.version", "1.26", LearningUiManager.addCallback {
          ShowSettingsUtil.getInstance().editConfigurable(project, GoSdkConfigurable(project, true))
        }))
        proceedLink()
      }
    }

    caret(26, 9)
    task {
      text(GoLessonsBundle.message("go126.NewMultiHandler.intro", code("log/slog.NewMultiHandler"), code("NewMultiHandler")))
      proceedLink()
    }

    task {
      text(GoLessonsBundle.message("go126.NewMultiHandler.adding.console", code("consoleHandler,"), shortcut("Enter")))
      // The check needs the newline after the comma, so typing "consoleHandler," passes only once
      // Enter has been pressed.
      stateCheck {
        editor.document.text.contains("consoleHandler,\n")
      }
    }
    task {
      text(GoLessonsBundle.message("go126.NewMultiHandler.adding.json", code("jsonHandler,"), shortcut("Enter")))
      stateCheck {
        editor.document.text.contains("jsonHandler,\n")
      }
    }
    task {
      text(GoLessonsBundle.message("go126.NewMultiHandler.adding.redact", code("createRedactingHandler(consoleHandler),")))
      // Unlike the two checks before it, this one needs no newline after the comma.
      stateCheck {
        editor.document.text.contains("createRedactingHandler(consoleHandler),")
      }
    }

    task {
      text(GoLessonsBundle.message("go126.new.function.rerun", code(runItem), code(runItemMainContext)))
      // The run menu item is highlighted with pulsation when its text equals either accepted
      // label.
      triggerAndFullHighlight {
        usePulsation = true
      }.component { ui: ActionMenuItem ->
        ui.text == runItem || ui.text == runItemMainContext
      }
      // Any editor component whose text contains the logged "msg=Done." line satisfies this trigger.
      triggerUI().component { ui: EditorComponentImpl ->
        ui.editor.document.text.contains("msg=Done.")
      }
    }



    val generatedFile = "app.log.json"
    val expectedMessage = """"msg":"Warning","password":"super-secret-pass"}"""


    task {
      // Traced through the sample, the Warn record reaches the JSON file unredacted because
      // jsonHandler is passed to the fan-out directly. The Debug record is below LevelInfo, so it
      // never appears in the file.
      text(GoLessonsBundle.message("go126.cryptotest.goto.file", action("GotoFile"), code(generatedFile), code(generatedFile)))
      stateCheck {
        val fem = FileEditorManager.getInstance(project)
        // Only the first open tab named app.log.json is inspected.
        val file = fem.openFiles.firstOrNull { it.name == generatedFile }
        val text = file?.let { FileDocumentManager.getInstance().getDocument(it)?.text }
        // The comparison with true turns a missing tab or missing document into false.
        text?.contains(expectedMessage) == true
      }
    }


    task {
      text(GoLessonsBundle.message("go.close.tab", action("CloseContent")))
      stateCheck {
        val fem = FileEditorManager.getInstance(project)
        // Passes once no open tab has the generated file's name.
        fem.openFiles.none { it.name == generatedFile }
      }
    }

    prepareRuntimeTask {
      val root = ProjectUtils.getCurrentLearningProjectRoot()
      val mainGo = "main.go"
      val mainTestGo = "main_test.go"
      // This is the log file name written by createJSONHandler in the sample.
      val generatedContents = "app.log.json"

      ApplicationManager.getApplication().invokeLater(Runnable {
        for (settings in configurations(DEMO_CONFIG_NAME)) {
          runManager().removeConfiguration(settings)
        }
        runWriteAction {
          // Each safe call skips a file that does not exist in the project root.
          root.findChild(mainGo)?.delete(this)
          root.findChild(mainTestGo)?.delete(this)
          root.findChild(generatedContents)?.delete(this)
          // go.mod is rewritten rather than deleted, so the project keeps the module definition.
          root.findChild(goModFile)?.setBinaryContent(goModFileContents.toByteArray())
        }
        applyVgoSyncDependencyFixForCurrentEditorFile(project)
      }, ModalityState.nonModal())
    }
    prepareRuntimeTask {
      // Runs as its own runtime step after the cleanup step has been posted.
      saveCurrentEditorFile(project)
    }
  }

  /**
   * Returns false when focus is not on an ExtendableTextField or its text is null. Otherwise it
   * compares the text with the expected value, ignoring case.
   */
  private fun TaskRuntimeContext.checkWordInSearch(expected: String): Boolean {
    val textField = focusOwner as? ExtendableTextField
    val text = textField?.text
    return text?.equals(expected, ignoreCase = true) ?: false
  }

}
