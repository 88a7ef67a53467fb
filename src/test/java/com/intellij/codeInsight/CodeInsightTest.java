package com.intellij.codeInsight;

import static com.intellij.ide.EditorFixture.ALT;
import static com.intellij.ide.EditorFixture.CTRL;
import static com.intellij.ide.EditorFixture.SHIFT;
import static com.intellij.ide.EditorFixture.press;
import static com.intellij.ide.EditorFixture.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.editor.EditorView;
import com.intellij.ide.EditorFixture;
import com.intellij.idea.IdeFixture;
import com.intellij.lookup.LookupItem;
import com.intellij.project.Project;
import com.intellij.psi.FormatUtil;
import com.intellij.psi.PsiMethod;

import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.JWindow;

import org.junit.jupiter.api.Test;

/**
 * Code insight on its keys in the editor: completion with the lookup, parameter info, importing a
 * class, surround with, generate (insert a tag) and reformat.
 */
class CodeInsightTest {
  private static final String FOO = "package a;\n\npublic class Foo {\n  public int getCount() {\n    return 0;\n  }\n\n" +
                                    "  public void setCount(int count, String label) {\n  }\n}\n";
  private static final String BAR = "package a;\n\nclass Bar {\n  void run() {\n    Foo foo = new Foo();\n  }\n}\n";
  private static final String BAZ = "package b;\n\npublic class Baz {\n  public static void hello() {\n  }\n}\n";

  @Test
  void completeParameterInfoAndImport() throws Exception {
    // getCount overrides the interface's: completion offers it once; setCount has a private overload
    String foo = FOO.replace("class Foo", "class Foo implements Counted")
                    .replace("  public void setCount", "  private void setCount(long total) {\n  }\n\n  public void setCount");
    Project project = IdeFixture.openNewProject("a/Foo.java", foo, "a/Counted.java",
                                                "package a;\n\ninterface Counted {\n  int getCount();\n\n  static Counted unit() {\n    return null;\n  }\n}\n", "a/Bar.java", BAR, "b/Baz.java", BAZ);
    EditorView view = EditorFixture.open(project, "a/Bar.java");
    EditorFixture.moveTo(view, "\n  }\n}");
    type("\nfoo.");
    press(CTRL, KeyEvent.VK_SPACE);
    JList list = (JList)EditorFixture.find(showing(JWindow.class), JList.class);
    assertEquals(2, list.getModel().getSize());
    press(0, KeyEvent.VK_ESCAPE);
    type("getC");
    press(CTRL, KeyEvent.VK_SPACE);
    assertTrue(view.getDocument().getText().contains("    foo.getCount()\n"), view.getDocument().getText());
    // on an instance of the interface its static unit() is no choice: getCount() is inserted alone
    type(";\nCounted counted = foo;\ncounted.");
    press(CTRL, KeyEvent.VK_SPACE);
    assertTrue(view.getDocument().getText().contains("    counted.getCount()\n"), view.getDocument().getText());
    // so on what a call returns: the call's return type gives the members
    type(";\nCounted.unit().");
    press(CTRL, KeyEvent.VK_SPACE);
    assertTrue(view.getDocument().getText().contains("    Counted.unit().getCount()\n"), view.getDocument().getText());
    // and on a new expression: its class gives them
    type(";\nnew Foo().getC");
    press(CTRL, KeyEvent.VK_SPACE);
    assertTrue(view.getDocument().getText().contains("    new Foo().getCount()\n"), view.getDocument().getText());
    // a String of the JDK (set only now: Object's methods would join the list above) offers
    // neither the bridge compareTo(Object) nor CharSequence's static compare
    IdeFixture.configureProject(project, "");
    view = EditorFixture.open(project, "a/Bar.java"); // back from the dialog
    EditorFixture.moveTo(view, "\n  }\n}");
    type(";\nString text = null;\ntext.");
    press(CTRL, KeyEvent.VK_SPACE);
    list = (JList)EditorFixture.find(showing(JWindow.class), JList.class);
    String methods = "";
    for (int i = 0; i < list.getModel().getSize(); i++) {
      Object item = ((LookupItem)list.getModel().getElementAt(i)).getObject();
      if (item instanceof PsiMethod) {
        PsiMethod method = (PsiMethod)item;
        methods += method.getNameIdentifier().getName() + FormatUtil.formatMethod(method, FormatUtil.SHOW_PARAMETERS, FormatUtil.SHOW_TYPE) + " ";
      }
    }
    assertTrue(methods.contains("compareTo(String)") && methods.contains("valueOf(") && !methods.contains("compareTo(Object)") && !methods.contains("compare("), methods);
    press(0, KeyEvent.VK_ESCAPE);
    type("length()");

    type(";\nfoo.setCount(");
    press(CTRL, KeyEvent.VK_P);
    // no argument chooses an overload yet: the one that Bar can call shows, the private one not
    String info = showingText(JWindow.class);
    assertTrue(info.contains("int count, String label") && !info.contains("long total"), info);
    // after a comma and a space, the list not closed yet: the second parameter is the bold one
    type("1, ");
    press(CTRL, KeyEvent.VK_P);
    info = showingText(JWindow.class);
    assertTrue(info.contains("int count, String label") && !info.contains("long total"), info);
    assertEquals("String label", boldText(JWindow.class));
    // the source root removed (OK) and added back (OK), the typed text not saved: the open editor's
    // edits and Alt+Enter reach the file that the project now holds
    File dir = IdeFixture.getProjectDir(project);
    IdeFixture.editPaths("Sources", null);
    IdeFixture.editPaths("Sources", dir);
    EditorFixture.click(view);
    EditorFixture.moveTo(view, "\n  }\n}");
    type(";\nBaz.hello();");
    press(0, KeyEvent.VK_HOME);
    press(ALT, KeyEvent.VK_ENTER);
    final EditorView editor = view;
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return editor.getDocument().getText().contains("import b.Baz;");
      }
    });
    String text = view.getDocument().getText();
    assertTrue(text.startsWith("package a;\n\nimport b.Baz;\n"), text);
    assertEquals(text.indexOf("class Bar"), text.lastIndexOf("class Bar"));
  }

  /**
   * The Editor page's defaults: a dot opens the lookup and "(" the parameter info after their
   * delays, the lookup narrows down on typing, and a class to import is suggested.
   */
  @Test
  void popupsOpenAndNarrowDownAsTheEditorSettingsSay() throws Exception {
    String bar = BAR.replace("class Bar {\n", "class Bar {\n  b.Baz baz;\n  nob.Baz nob;\n");
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", bar, "b/Baz.java", BAZ);
    EditorView view = EditorFixture.open(project, "a/Bar.java");
    // wrong references are marked once the file is open, before a key is typed; the package of a
    // class that resolves is none
    EditorFixture.waitForWrongReferences(view, "nob.Baz ");
    EditorFixture.moveTo(view, "\n  }\n}");
    type("\nfoo.");
    JList list = (JList)EditorFixture.find(showing(JWindow.class), JList.class);
    assertEquals(2, list.getModel().getSize());
    type("s");
    IdeFixture.waitOnEdt(() -> list.getModel().getSize() == 1);
    String err = IdeFixture.stderrOf(new IdeFixture.Step() {
      public void run() throws Exception {
        press(0, KeyEvent.VK_ESCAPE);
      }
    });
    // the cancelled lookup hands the typed "s" to the tree inside a command
    assertFalse(err.contains("only in commands"), err);
    type("etCount(");
    assertTrue(showingText(JWindow.class).contains("int count, String label"));
    type(");\nnew Baz");
    assertTrue(showingText(JWindow.class).contains("b.Baz? Alt+Enter"));
    press(ALT, KeyEvent.VK_ENTER);
    waitForText(view, bar.replace("package a;\n", "package a;\n\nimport b.Baz;\n").replace("Foo();\n", "Foo();\n    foo.setCount();\n    new Baz\n"));
  }

  /**
   * A method whose name leaves no room in its row for the empty parameter list: the lookup still
   * shows, with every member.
   */
  @Test
  void aMethodWithALongNameShowsInTheLookup() throws Exception {
    String foo = FOO.replace("  public void setCount", "  public void addTheCountOfEveryItemThatTheListHeldBeforeItsLastChangeToTheTotal() {\n  }\n\n  public void setCount");
    Project project = IdeFixture.openNewProject("a/Foo.java", foo, "a/Bar.java", BAR);
    EditorView view = EditorFixture.open(project, "a/Bar.java");
    EditorFixture.moveTo(view, "\n  }\n}");
    type("\nfoo.");
    press(CTRL, KeyEvent.VK_SPACE);
    final JList list = (JList)EditorFixture.find(showing(JWindow.class), JList.class);
    IdeFixture.waitOnEdt(() -> list.getModel().getSize() == 3);
    press(0, KeyEvent.VK_ESCAPE);
  }

  @Test
  void surroundGenerateAndReformat() throws Exception {
    Project project = IdeFixture.openNewProject("a/Foo.java", FOO, "a/Bar.java", BAR);
    EditorView view = EditorFixture.open(project, "a/Bar.java");
    EditorFixture.moveTo(view, "Foo foo");
    press(SHIFT, KeyEvent.VK_END);
    press(CTRL | ALT, KeyEvent.VK_T);
    focused(JList.class);
    press(0, KeyEvent.VK_ENTER);
    final EditorView editor = view;
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return editor.getDocument().getText().contains("if (a)");
      }
    });
    String surrounded = view.getDocument().getText();
    // the code style indents a block's statements by INDENT_SIZE (4) from the line of the block's
    // owner, whatever the neighbours' indent: Bar is written with 2
    assertEquals("package a;\n\nclass Bar {\n  void run() {\n      if (a) {\n          Foo foo = new Foo();\n      }\n  }\n}\n", surrounded);
    assertEquals("a", surrounded.substring(view.getSelectionStart(), view.getSelectionEnd()));

    press(CTRL | ALT, KeyEvent.VK_L);
    assertEquals("package a;\n\nclass Bar {\n    void run() {\n        if (a) {\n            Foo foo = new Foo();\n        }\n    }\n}\n",
                 view.getDocument().getText());
    press(CTRL, KeyEvent.VK_Z);
    waitForText(view, surrounded);

    EditorFixture.moveTo(view, "Foo foo");
    press(ALT, KeyEvent.VK_INSERT);
    focused(JList.class);
    press(0, KeyEvent.VK_ENTER);
    waitForText(view, surrounded.replace("Foo foo", "<b></b>Foo foo"));
  }

  private static void waitForText(final EditorView view, final String text) throws Exception {
    try {
      IdeFixture.waitFor(new IdeFixture.Condition() {
        public boolean holds() {
          return text.equals(view.getDocument().getText());
        }
      });
    }
    finally {
      assertEquals(text, view.getDocument().getText());
    }
  }

  /**
   * Waits until a component of the class holds the focus, as the list of a popup takes it.
   */
  private static void focused(final Class type) throws Exception {
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return type.isInstance(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
      }
    });
  }

  private static Window showing(final Class type) throws Exception {
    final Window[] found = new Window[1];
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (type.isInstance(windows[i]) && windows[i].isShowing()) found[0] = windows[i];
        }
        return found[0] != null;
      }
    });
    EditorFixture.idle();
    return found[0];
  }

  /**
   * The text of the labels in the showing windows of the class.
   */
  private static String showingText(Class type) throws Exception {
    showing(type);
    StringBuffer text = new StringBuffer();
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++) {
      if (type.isInstance(windows[i]) && windows[i].isShowing()) collectText(windows[i], text, Font.PLAIN);
    }
    return text.toString();
  }

  /**
   * The text of the bold labels in the showing window of the class, as the parameter at the caret.
   */
  private static String boldText(Class type) throws Exception {
    StringBuffer text = new StringBuffer();
    collectText(showing(type), text, Font.BOLD);
    return text.toString();
  }

  /**
   * Appends the text of the labels whose font has the style, every label with Font.PLAIN.
   */
  private static void collectText(java.awt.Container container, StringBuffer text, int style) {
    java.awt.Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof javax.swing.JLabel && (components[i].getFont().getStyle() & style) == style) {
        text.append(((javax.swing.JLabel)components[i]).getText());
      }
      if (components[i] instanceof java.awt.Container) collectText((java.awt.Container)components[i], text, style);
    }
  }
}
