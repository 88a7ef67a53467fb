/*
 * Keeps the registered tools, each with a menu action in the external-tools group, and a table of
 * named macros that expandMacros substitutes into text written as $Name$. The same tools appear as
 * an editable list on a settings page. getComponent builds that page once, reset fills its list
 * model from the tools, and apply makes the tools match the list: it removes dropped tools and
 * re-adds each kept one so its menu entry is rebuilt. readExternal and writeExternal move
 * CommandLineTool entries to and from DOM "tool" elements. Choosing a tool's menu entry runs it on
 * a new thread under a modal progress dialog.
 */
package com.intellij.tools.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.ide.ActionManager;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.PropertiesManager;
import com.intellij.ide.util.ApplicationUtil;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.tools.Macro;
import com.intellij.tools.Tool;
import com.intellij.tools.ToolManager;
import com.intellij.tools.impl.macro.IntellijHomeMacro;
import com.intellij.tools.impl.macro.ProjectRootsMacro;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.Displayable;
import com.intellij.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implementation of ToolManager. The tools are kept in the settings as "tool" elements (name and
 * command line) and edited on the settings page "External tools", which lists them.
 */

public class ToolManagerImpl implements ToolManager, DOMExternalizable, Displayable {

  /// array of all registered tools
  private Vector tools = new Vector();
  /// the menu action of each tool
  private Hashtable actions = new Hashtable();
  /// hashtable of all registered macros
  private Hashtable macros = new Hashtable();

  /**
   * Settings page, built on the first getComponent call. While it is null, apply and reset do
   * nothing, and refresh sets it back to null so the next call rebuilds it.
   */
  private JPanel panel;
  /**
   * Working copy shown in the page's list. It drifts from tools while the user adds or removes
   * entries, and apply reconciles it or reset overwrites it.
   */
  private DefaultListModel toolList;

  /**
   * The two built-in macros exist from construction on; a later setMacro with the same name
   * replaces either one.
   */
  public ToolManagerImpl() {
    setMacro("IntellijHome", new IntellijHomeMacro());
    setMacro("ProjectRoots", new ProjectRootsMacro());
    ((PropertiesManager)ComponentRegistry.getInstance().getComponent(PropertiesManager.class)).register(this, 60.0);
  }
  /**
   * The tool is appended to tools before the menu group is looked up, so when the group is missing
   * the tool is still kept but gets no action and no entry in actions. The action captures the
   * tool and runs it through executeTool.
   */
  public void addTool(final Tool tool) {
    tools.addElement(tool);
    ActionBase action = new ActionBase(tool.getName()) {
      public void actionPerformed(ActionEvent e) {
        executeTool(tool);
      }
    };

    ActionGroup externalToolGroup = ActionManager.getInstance().findGroup("GROUP_ExternalTools","MainMenu");
    if (externalToolGroup == null) {
      return;
    }
    externalToolGroup.addAction(action);
    // Mapping tool to action lets removeTool take the very same action object back out of the
    // group.
    actions.put(tool, action);
    if (tool.getShortcut() != null) {
    }
  }

  /**
   * Takes the tool and its menu entry away.
   */
  public void removeTool(Tool tool) {
    // A tool that was never added, or that never got an action, passes through: Vector.remove
    // returns false, Hashtable.remove returns null, and the null action skips the group removal.
    tools.remove(tool);
    ActionBase action = (ActionBase)actions.remove(tool);
    ActionGroup externalToolGroup = ActionManager.getInstance().findGroup("GROUP_ExternalTools", "MainMenu");
    if (action != null && externalToolGroup != null) externalToolGroup.removeAction(action);
  }

  /**
   * A null macro removes the name, so expandMacros then yields null for any text that refers to
   * it.
   */
  public void setMacro(String name, Macro macro) {
    if (macro == null) {
      macros.remove(name);
    }
    else {
      macros.put(name, macro);
    }
  }

  /**
   * Any RuntimeException from splitMacros, whether from an unregistered name or a null text, makes
   * the result null; empty text gives an empty string. Example with IntellijHome valued /opt/ij:
   * "cd $IntellijHome$/bin" splits into "cd ", the macro and "/bin", and joins to "cd
   * /opt/ij/bin". Macro values are read only here, once per reference.
   */
  public String expandMacros(String text) {
    Object[] splitted = null;
    try {
      splitted = splitMacros(text);
    }
    catch (RuntimeException err) {
      return null;
    }
    if (splitted == null || splitted.length == 0) {
      return "";
    }
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < splitted.length; i++) {
      if (splitted[i] instanceof String) {
        buff.append((String)splitted[i]);
      }
      else if (splitted[i] instanceof Macro) {
        buff.append(((Macro)splitted[i]).getValue());
      }
    }
    return buff.toString();
  }

  /**
   * Scans once, flipping inside at each '$'. Text before an opening '$' becomes a String piece,
   * and the name before the closing '$' is replaced by its registered Macro. An unterminated
   * reference such as "a$B" ends with "B" kept as plain text, since the final flush does not check
   * inside. A name with no macro prints an error and throws, which expandMacros turns into null.
   */
  private Object[] splitMacros(String text) throws RuntimeException {
    Vector vec = new Vector();
    StringBuffer buff = new StringBuffer();
    boolean inside = false;
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if (ch == '$') {
        if (inside) {
          // flush buff to vec
          String name = buff.toString();
          Macro macro = (Macro)macros.get(name);
          if (macro == null) {
            System.out.println("ERROR: Macro " + name + " not registered");
            throw new RuntimeException();
          }
          vec.add(macro);
          inside = false;
        }
        else {
          inside = true;
          if (buff.length() > 0) {
            vec.add(buff.toString());
          }
        }
        // Reset after every '$' so the delimiter itself never reaches the output and the next
        // piece starts empty.
        buff = new StringBuffer();
      }
      else {
        buff.append(ch);
      }
    }
    if (buff.length() > 0) {
      vec.add(buff.toString());
    }
    return vec.toArray(new Object[vec.size()]);
  }


  public String getTitle() {
    return "External tools";
  }

  public Icon getIcon() {
    return null;
  }

  public void initialize() {
  }

  public void dispose() {
  }

  /**
   * The list of the tools, with the page of the selected one beside it. Add and Remove change the
   * list; the tools follow it on apply.
   */
  public Component getComponent() {
    // The listener casts the selection to Displayable and puts that tool's own component at the
    // top of the right-hand panel.
    if (panel == null) {
      toolList = new DefaultListModel();
      final JList list = new JList(toolList);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      final JPanel toolPanel = new JPanel(new BorderLayout());
      list.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          toolPanel.removeAll();
          if (list.getSelectedValue() != null) toolPanel.add(((Displayable)list.getSelectedValue()).getComponent(), BorderLayout.NORTH);
          toolPanel.revalidate();
          toolPanel.repaint();
        }
      });
      JButton add = new JButton("Add");
      add.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // A new entry lives only in the list until apply; selecting it shows its page at once.
          toolList.addElement(new CommandLineTool("New Tool", ""));
          list.setSelectedIndex(toolList.size() - 1);
        }
      });
      JButton remove = new JButton("Remove");
      remove.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (list.getSelectedValue() != null) toolList.removeElement(list.getSelectedValue());
        }
      });
      JPanel buttons = new JPanel();
      buttons.add(add);
      buttons.add(remove);
      JPanel left = new JPanel(new BorderLayout());
      left.add(new JScrollPane(list), BorderLayout.CENTER);
      left.add(buttons, BorderLayout.SOUTH);
      panel = new JPanel(new BorderLayout());
      panel.add(left, BorderLayout.WEST);
      panel.add(toolPanel, BorderLayout.CENTER);
      // Fills the fresh list from the current tools.
      reset();
    }
    return panel;
  }

  /**
   * The tools become those of the list, each with the values of its page.
   */
  public void apply() {
    if (panel == null) return;
    // Copied to an array first because removeTool changes tools during the loop.
    Tool[] old = (Tool[])tools.toArray(new Tool[tools.size()]);
    for (int i = 0; i < old.length; i++) {
      if (!toolList.contains(old[i])) removeTool(old[i]);
    }
    for (int i = 0; i < toolList.size(); i++) {
      // Each entry is committed from its page, then removed if already registered and added again.
      // This gives its menu action the current name and makes the final order of tools follow the
      // list. Example: tools [A, B] with list [B, A, N] end as tools [B, A, N].
      Tool tool = (Tool)toolList.get(i);
      ((Displayable)tool).apply();
      // a renamed tool gets a menu entry with its new name
      if (tools.contains(tool)) removeTool(tool);
      addTool(tool);
    }
  }

  /**
   * Calls each tool's own reset before listing it. The list then holds the same tool objects as
   * tools, which apply relies on when it checks membership.
   */
  public void reset() {
    if (panel == null) return;
    toolList.clear();
    Displayable[] shown = getTools();
    for (int i = 0; i < shown.length; i++) {
      shown[i].reset();
      toolList.addElement(shown[i]);
    }
  }

  /**
   * Only drops the page; the next getComponent builds a new one and refills it.
   */
  public void refresh() {
    panel = null;
  }

  /**
   * Each direct child element named tool becomes a CommandLineTool registered through addTool, and
   * a missing name or command attribute reads as an empty string under DOM getAttribute. Other
   * nodes are skipped, and tools already present are kept.
   */
  public void readExternal(Node element) {
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && "tool".equals(child.getNodeName())) {
        addTool(new CommandLineTool(((Element)child).getAttribute("name"), ((Element)child).getAttribute("command")));
      }
    }
  }

  /**
   * Only CommandLineTool instances are written, in registration order, as tool elements appended
   * to the given node, the shape readExternal reads.
   */
  public void writeExternal(Node element) {
    for (int i = 0; i < tools.size(); i++) {
      if (!(tools.get(i) instanceof CommandLineTool)) continue;
      CommandLineTool tool = (CommandLineTool)tools.get(i);
      Element toolElement = element.getOwnerDocument().createElement("tool");
      toolElement.setAttribute("name", tool.getName());
      toolElement.setAttribute("command", tool.getCommand());
      element.appendChild(toolElement);
    }
  }

  /**
   * Order follows tools. Tools that are not Displayable are left out, so they never appear on the
   * settings page.
   */
  public Displayable[] getTools() {
    Vector displayable = new Vector();
    for (int i = 0; i < tools.size(); i++) {
      Tool tool = (Tool)tools.get(i);
      if (tool instanceof Displayable) {
        displayable.add(tool);
      }
    }
    return (Displayable[])displayable.toArray(new Displayable[displayable.size()]);
  }

  /**
   * Execute the tool
   */
  final void executeTool(final Tool tool) {
    // The dialog is modal, so setVisible at the end blocks the calling thread until the worker
    // thread disposes the dialog after tool.execute returns.
    IJBrowser jbrowser = IJBrowser.getInstance();
    ActionManager.getInstance();
    ApplicationUtil.getApplication();
    JDialog dlg = new JDialog(jbrowser, "Tool manager");
    dlg.getContentPane().setLayout(new BorderLayout());
    String msg = "  Executing " + tool.getName() + "...   ";
    JLabel lbl = new JLabel(msg);
    lbl.setIcon(IconLoader.loadIcon("/progress.gif"));
    lbl.setHorizontalAlignment(JLabel.CENTER);
    dlg.getContentPane().add(lbl, BorderLayout.CENTER);
    dlg.setModal(true);
    dlg.pack();
    // Doubled in both directions after pack, then centered on the main window: a window at x 100
    // and 800 wide with a dialog 200 wide gives 100 + 400 - 100 = 400.
    dlg.setSize(dlg.getSize().width * 2, dlg.getSize().height * 2);
    Dimension jbsize = jbrowser.getSize();
    int x = jbrowser.getLocationOnScreen().x;
    int y = jbrowser.getLocationOnScreen().y;
    dlg.setLocation(x + jbsize.width / 2 - dlg.getSize().width / 2, y + jbsize.height / 2 - dlg.getSize().height / 2);
    new Thread(new Runnable() {
      public void run() {
        tool.execute();
        dlg.dispose();
      }
    }).start();
    dlg.setVisible(true);
  }

}
