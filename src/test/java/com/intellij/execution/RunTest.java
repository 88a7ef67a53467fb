package com.intellij.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.editor.EditorView;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.StatusBar;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Job 2: Run asks for the main class while none is set, starts it with the project's JDK and class
 * path, and shows what it prints in a tab named after the class, each line whole.
 */
class RunTest {
  private static final String DOG = " the quick brown fox jumps over the lazy dog";

  @Test
  void runShowsTheProgramsOutputInItsConsole() throws Exception {
    Project project = IdeFixture.openNewProject("a/Hello.java",
      "package a;\n\npublic class Hello {\n  public static void main(String[] args) {\n    System.out.println(\"Hello \" + args[0]);\n    System.err.println(\"to err\");\n    for (int i = 0; i < 200; i++) {\n      System.out.println(\"OUT line \" + i + \"" + DOG + "\");\n      System.err.println(\"ERR line \" + i + \"" + DOG + "\");\n    }\n    System.exit(3);\n  }\n}\n");
    IdeFixture.configureProject(project, "");
    final StatusBar statusBar = (StatusBar)IdeFixture.findComponent(IJBrowser.getInstance(), StatusBar.class);
    IdeFixture.perform("CompileDirty");
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return "Compilation completed successfully".equals(statusBar.getText());
      }
    });

    IdeFixture.perform("Run");
    final Window settings = IdeFixture.waitForWindow("Run");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        Container fields = IdeFixture.findComponent(settings, JTextField.class).getParent();
        ((JTextField)fields.getComponent(1)).setText("a.Hello");
        ((JTextField)fields.getComponent(5)).setText("world");
        IdeFixture.findButton(settings, "OK").doClick();
      }
    });
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return statusBar.getText().startsWith("Program exited");
      }
    });
    assertEquals("Program exited with exit code 3", statusBar.getText());
    final RunPanel runPanel = (RunPanel)IdeFixture.findTab("Hello").getComponent();
    // stdout and stderr come through threads of their own, in either order, but no line is split,
    // and the console shows every character
    final ConsolePanel console = runPanel.getConsole();
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() throws Exception {
        final String[] shown = new String[1];
        IdeFixture.onEdt(new Runnable() {
          public void run() {
            shown[0] = ((EditorView)console.lookup("editor.View")).getDocument().getText();
          }
        });
        return shown[0].split("\n", -1).length >= 403 && shown[0].equals(console.getText());
      }
    });
    List<String> expected = new ArrayList<String>(Arrays.asList("Hello world", "to err"));
    for (int i = 0; i < 200; i++) {
      expected.add("OUT line " + i + DOG);
      expected.add("ERR line " + i + DOG);
    }
    List<String> lines = new ArrayList<String>(Arrays.asList(console.getText().split("\n")));
    Collections.sort(expected);
    Collections.sort(lines);
    assertEquals(expected, lines);
    assertEquals("a.Hello", ExecutionManager.getInstance(project).MAIN_CLASS_NAME);
  }
}
