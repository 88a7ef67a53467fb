package com.intellij.debugger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.debugger.actions.AdjustArrayRangeAction;
import com.intellij.debugger.actions.InspectAction;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.debugger.ui.impl.ContextView;
import com.intellij.debugger.ui.impl.nodes.ArrayNode;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.execution.ConsolePanel;
import com.intellij.execution.ExecutionManager;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.EditorFixture;
import com.intellij.ide.StatusBar;
import com.intellij.idea.IdeFixture;
import com.intellij.project.Project;
import com.sun.jdi.Location;
import com.sun.jdi.ThreadReference;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Job 3: a breakpoint set in the editor stops the program that Debug starts; step into, over and
 * out move the execution point; the frame shows the locals, an array's range can be narrowed and a
 * local inspected; resume runs it to its end, its output in the debugger's console.
 */
class DebuggerTest {
  private static final String HELLO = "package a;\n\npublic class Hello {\n  public static void main(String[] args) {\n    int[] values = {3, 1, 4, 1, 5, 9, 2, 6};\n    int x = Util.twice(values[2]);\n    System.out.println(\"Hello \" + x);\n  }\n}\n";

  private Debugger debugger;
  private DebuggerUI debuggerUI;

  @Test
  void aBreakpointStopsTheProgramAndTheStepsMoveOn() throws Exception {
    final Project project = IdeFixture.openNewProject("a/Hello.java", HELLO,
      "a/Util.java", "package a;\n\nclass Util {\n  static int twice(int i) {\n    long big = i * 5000000000L;\n    int r = i * 2;\n    return r;\n  }\n}\n");
    IdeFixture.configureProject(project, "-g");
    final StatusBar statusBar = (StatusBar)IdeFixture.findComponent(IJBrowser.getInstance(), StatusBar.class);
    IdeFixture.perform("CompileDirty");
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return "Compilation completed successfully".equals(statusBar.getText());
      }
    });
    ExecutionManager.getInstance(project).MAIN_CLASS_NAME = "a.Hello";
    debugger = (Debugger)project.getComponent(Debugger.class);
    debuggerUI = (DebuggerUI)project.getComponent(DebuggerUI.class);

    final EditorView editor = EditorFixture.open(project, "a/Hello.java");
    final EditorModel document = editor.getDocument();
    EditorFixture.moveTo(editor, "int x");
    toggleBreakpoint();
    assertTrue(debugger.hasBreakpoint(document, 5));
    toggleBreakpoint();
    assertFalse(debugger.hasBreakpoint(document, 5));
    toggleBreakpoint();

    step("Debug", "a.Hello", 6);
    final ContextView frame = (ContextView)find(IdeFixture.findTab("Hello").getComponent(), ContextView.class);
    assertEquals("args: java.lang.String[] = java.lang.String[0]", row(frame.getTree(), 0).getText());
    assertEquals("values: int[] = int[8]", row(frame.getTree(), 1).getText());

    step("TraceInto", "a.Util", 5);
    // Step Over by its key, the focus in the editor
    EditorFixture.press(0, KeyEvent.VK_F8);
    waitAt("a.Util", 6);
    // A long beyond the int range shows whole, not cut to an int
    assertEquals("big: long = 20000000000", row(frame.getTree(), 0).getText());
    step("StepOut", "a.Hello", 6);
    step("StepOver", "a.Hello", 7);

    IdeFixture.onEdt(new Runnable() {
      public void run() {
        frame.getTree().expandRow(1);
      }
    });
    final ArrayNode array = (ArrayNode)row(frame.getTree(), 1);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new AdjustArrayRangeAction(array, frame).actionPerformed(null);
      }
    });
    final Window range = IdeFixture.waitForWindow("Adjust Range");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        ((JTextField)IdeFixture.findComponent(range, JTextField.class, 0)).setText("2");
        ((JTextField)IdeFixture.findComponent(range, JTextField.class, 1)).setText("4");
        IdeFixture.findButton(range, "Ok").doClick();
      }
    });
    assertEquals("[2] = 4", row(frame.getTree(), 2).getText());
    assertEquals("[4] = 5", row(frame.getTree(), 4).getText());

    final DebugNode x = row(frame.getTree(), frame.getTree().getRowCount() - 1);
    assertEquals("x: int = 8", x.getText());
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new InspectAction(x, frame.getCurrentThread()).actionPerformed(null);
      }
    });
    final Window inspect = IdeFixture.waitForWindow("Inspect x");
    assertEquals("x: int = 8", row((JTree)IdeFixture.findComponent(inspect, JTree.class), 0).getText());
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        inspect.dispose();
      }
    });

    IdeFixture.perform("Resume");
    final Window exited = IdeFixture.waitForWindow("Message");
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        IdeFixture.findButton(exited, "OK").doClick();
      }
    });
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return !debuggerUI.isSessionActive();
      }
    });
    final ConsolePanel console = (ConsolePanel)find(IdeFixture.findTab("Hello").getComponent(), ConsolePanel.class);
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() {
        return console.getText().contains("Hello 8\n");
      }
    });
  }

  private void toggleBreakpoint() throws Exception {
    performNow("ToggleBreakpoint");
  }

  /**
   * Performs the action and returns once the event thread has run it.
   */
  private static void performNow(String action) throws Exception {
    IdeFixture.perform(action);
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
  }

  /**
   * Runs the action and waits until the program stops at the line of the class.
   */
  private void step(String action, final String className, final int line) throws Exception {
    performNow(action);
    waitAt(className, line);
  }

  /**
   * Waits until the program stops at the line of the class.
   */
  private void waitAt(final String className, final int line) throws Exception {
    IdeFixture.waitFor(new IdeFixture.Condition() {
      public boolean holds() throws Exception {
        if (!debuggerUI.isPaused() || !debuggerUI.hasExecutionPoint()) return false;
        ThreadReference main = null;
        for (Object thread : debugger.getVirtualMachine().allThreads()) {
          if ("main".equals(((ThreadReference)thread).name())) main = (ThreadReference)thread;
        }
        Location location = main.frame(0).location();
        return className.equals(location.declaringType().name()) && location.lineNumber() == line;
      }
    });
    IdeFixture.onEdt(new Runnable() {
      public void run() {
      }
    });
  }

  private static DebugNode row(final JTree tree, final int index) throws Exception {
    final DebugNode[] node = new DebugNode[1];
    IdeFixture.onEdt(new Runnable() {
      public void run() {
        node[0] = (DebugNode)tree.getPathForRow(index).getLastPathComponent();
      }
    });
    return node[0];
  }

  /**
   * The first component below the container, shown or not, that is an instance of the class.
   */
  private static Component find(Component component, Class componentClass) {
    if (componentClass.isInstance(component)) return component;
    if (!(component instanceof Container)) return null;
    Component[] children = ((Container)component).getComponents();
    for (int i = 0; i < children.length; i++) {
      Component found = find(children[i], componentClass);
      if (found != null) return found;
    }
    return null;
  }
}
