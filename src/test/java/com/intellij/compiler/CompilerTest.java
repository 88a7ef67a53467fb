package com.intellij.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.command.CommandProcessor;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.filechooser.PathChooserDialog;
import com.intellij.filechooser.TreeFileNode;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.EditorFixture;
import com.intellij.ide.StatusBar;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

/**
 * Job 1: javac of the project's JDK compiles a file; its error shows in the "Javac Compile" tab and
 * "EditSource" jumps to its line; Make compiles only the files changed since the last good compile
 * (TimestampCache); Rebuild compiles all; a jar added on the Classpath tab of Project Properties
 * reaches the source model and Make, and its chooser's Synchronize lists a new jar and no new text
 * file. Jikes, with no binary, reports that it didn't start.
 */
class CompilerTest {
  private static final String HELLO = "package a;\n\npublic class Hello {\n  public static void main(String[] args) {\n    int x = 1\n    System.out.println(Util.twice(x));\n  }\n}\n";

  @Test
  void anErrorJumpsToItsLineAndMakeCompilesWhatChanged() throws Exception {
    final Project project = IdeFixture.openNewProject("a/Hello.java", HELLO, "a/Util.java", "package a;\n\nclass Util {\n  static int twice(int i) { return i * 2; }\n}\n");
    IdeFixture.configureProject(project, "");
    final EditorView editor = EditorFixture.open(project, "a/Hello.java");
    compile("Compile", "Compilation completed with 1 errors");

    final CompileMessagePanel messages = (CompileMessagePanel)IdeFixture.findTab("Javac Compile").getComponent();
    assertEquals(1, messages.getErrorCount());
    final JTree tree = (JTree)messages.getViewport().getView();
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        CompileMessageNode error = (CompileMessageNode)tree.getSelectionPath().getLastPathComponent();
        assertEquals("(5, 14) ", error.getLocationText());
        tree.requestFocus();
      }
    });
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return tree.isFocusOwner();
      }
    });
    IdeFixture.perform("EditSource");
    final int semicolon = HELLO.indexOf("int x = 1") + "int x = 1".length();
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return EditorLineActions.getCaretOffset(editor) == semicolon;
      }
    });

    IdeFixture.onEdt(new Runnable() {
      public void run() {
        CommandProcessor.getInstance().executeCommand(new Runnable() {
          public void run() {
            editor.getDocument().insertText(";", semicolon);
          }
        }, "Typing", null);
      }
    });
    compile("CompileDirty", "Compilation completed successfully");
    File out = new File(IdeFixture.getProjectDir(project), "out/a");
    File hello = new File(out, "Hello.class");
    File util = new File(out, "Util.class");
    assertTrue(hello.isFile() && util.isFile());

    long helloTime = hello.lastModified();
    long utilTime = util.lastModified();
    Thread.sleep(1100);
    IdeFixture.write(new File(IdeFixture.getProjectDir(project), "a/Util.java"), "package a;\n\nclass Util {\n  static int twice(int i) { return i + i; }\n}\n");
    IdeFixture.perform("Synchronize");
    compile("CompileDirty", "Compilation completed successfully");
    assertEquals(helloTime, hello.lastModified());
    assertTrue(util.lastModified() > utilTime);

    utilTime = util.lastModified();
    Thread.sleep(1100);
    compile("CompileProject", "Compilation completed successfully");
    assertTrue(hello.lastModified() > helloTime && util.lastModified() > utilTime);

    File lib = Files.createTempDirectory("ide-lib").toFile();
    IdeFixture.write(new File(lib, "lib/Helper.java"), "package lib;\n\npublic class Helper {\n  public static int triple(int i) { return i * 3; }\n}\n");
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, new File(lib, "lib/Helper.java").getPath()));
    File jar = new File(lib, "helper.jar");
    assertEquals(0, java.util.spi.ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", jar.getPath(), "-C", lib.getPath(), "lib/Helper.class"));
    // a class of the jar, used before the jar is added, is marked as a wrong reference
    IdeFixture.write(new File(IdeFixture.getProjectDir(project), "a/Triple.java"), "package a;\n\nclass Triple {\n  lib.Helper helper;\n  int x = lib.Helper.triple(2);\n}\n");
    IdeFixture.perform("Synchronize");
    EditorView triple = EditorFixture.open(project, "a/Triple.java");
    EditorFixture.waitForWrongReferences(triple, "lib.Helper lib.Helper.triple ");
    final File late = new File(lib, "late.jar");
    final File text = new File(lib, "new.txt");
    IdeFixture.editPaths("Classpath", jar, new IdeFixture.Step() {
      public void run() throws Exception {
        // the chooser takes archives and not files: after its Synchronize a new jar is listed, a new text file is not
        final PathChooserDialog chooser = (PathChooserDialog)IdeFixture.findWindow("Select Path");
        final JTree tree = (JTree)IdeFixture.findComponent(chooser, JTree.class);
        IdeFixture.waitOnEdt(() -> listed(tree, jar));
        Files.copy(jar.toPath(), late.toPath());
        IdeFixture.write(text, "new\n");
        IdeFixture.onEdt(new Runnable() {
          public void run() {
            IdeFixture.findButton(chooser, "Synchronize").doClick();
          }
        });
        IdeFixture.waitOnEdt(() -> listed(tree, late));
        IdeFixture.onEdt(() -> assertFalse(listed(tree, text)));
      }
    });
    assertNotNull(((PsiManager)project.getComponent(PsiManager.class)).findClass("lib.Helper"));
    // the jar's class resolves, and its marks clear with no key typed
    EditorFixture.waitForWrongReferences(triple, "");
    compile("CompileDirty", "Compilation completed successfully");
    assertTrue(new File(out, "Triple.class").isFile());
  }

  @Test
  void jikesWithoutItsBinaryReportsThatItDidNotStart() throws Exception {
    Project project = IdeFixture.openNewProject("a/A.java", "package a;\nclass A {}\n");
    IdeFixture.configureProject(project, "");
    PrintStream out = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      IdeFixture.perform("JikesCompileProject");
      IdeFixture.waitFor(new IdeFixture.Condition() {
        public boolean holds() {
          return printed.toString().contains("Process is not started : " + ResourceUtil.getClassRoot() + "/bin/jikes/jikes.exe");
        }
      });
    }
    finally {
      System.setOut(out);
    }
  }

  /**
   * Whether the chooser's tree has a node for the file (on the event thread).
   */
  private static boolean listed(JTree tree, File file) {
    Enumeration nodes = ((DefaultMutableTreeNode)tree.getModel().getRoot()).depthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      Object data = ((DefaultMutableTreeNode)nodes.nextElement()).getUserObject();
      if (data instanceof TreeFileNode && file.getPath().equals(((TreeFileNode)data).getFile().getSystemDependentPath())) return true;
    }
    return false;
  }

  /**
   * Runs the action and waits for the compile's result in the status bar.
   */
  private static void compile(String action, final String result) throws Exception {
    final StatusBar statusBar = (StatusBar)IdeFixture.findComponent(IJBrowser.getInstance(), StatusBar.class);
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        statusBar.setStatusText("");
      }
    });
    IdeFixture.perform(action);
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return statusBar.getText().startsWith("Compilation completed");
      }
    });
    assertEquals(result, statusBar.getText());
  }
}
