/*
 * A tool-window panel shows command-output console tabs above a command input field.
 * getOrCreateAvailableConsole reuses the first idle console whose tab is still shown, or else adds
 * a new numbered tab. A single validation tab is created lazily and reused until it is closed.
 * Process handlers registered per console let tab closing and tryToCloseProcesses ask before
 * ending running commands. Closing a tab that leaves neither consoles nor a visible input field
 * unregisters the whole tool window.
 */
package com.jetbrains.php.framework.ui;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.icons.AllIcons;
import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.InplaceButton;
import com.intellij.ui.JBColor;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.ui.tabs.impl.JBTabsImpl;
import com.jetbrains.php.FrameworkBundle;
import com.jetbrains.php.framework.FrameworkCommandHistoryList;
import com.jetbrains.php.framework.FrameworkCurrentInputData;
import com.jetbrains.php.framework.FrameworkRunConsoleAction;
import com.jetbrains.php.framework.data.FrameworkDataService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Tool window component holding the command console tabs and the command input field.
 */
public class FrameworkToolWindowComponent extends JPanel implements DataProvider {
  /**
   * Titles longer than this are cut. A 40-character command becomes its first 27 characters plus
   * "...", which is 30 in total. A 30-character command stays whole.
   */
  private static final int MAX_TAB_TITLE_LENGTH = 30;
  /**
   * The order is significant: index 0 terminates and closes, 1 closes without terminating, and 2
   * cancels. closeProcess and tryToCloseProcesses compare dialog results against these indexes.
   */
  private static final String[] OPTIONS = new String[] {FrameworkBundle.message("framework.tool.window.option.terminate.and.close"),
    FrameworkBundle.message("framework.tool.window.option.close.without.terminating"), FrameworkBundle.message("framework.tool.window.option.cancel.closing")};

  private final JBTabsImpl myTabbedPane;
  private final JPanel myEditorPanel;
  private final EditorTextField myEditorTextField;
  /**
   * Null until getOrCreateValidationConsole runs, and reset to null when its tab is closed.
   */
  private ConsoleView myValidateConsoleView;
  /**
   * Holds only basic command consoles; the validation console is never added here. Entries leave
   * when their tab is closed.
   */
  private final List<FrameworkConsoleViewImpl> myConsoles = new ArrayList<FrameworkConsoleViewImpl>();
  /**
   * Filled by addProcessHandler. Every access except getProcessHandler goes through synchronized
   * methods.
   */
  private final Map<FrameworkConsoleViewImpl, OSProcessHandler> myProcessHandlers = new HashMap<FrameworkConsoleViewImpl, OSProcessHandler>();
  /**
   * Counts basic consoles ever added. It is only incremented, so closing tabs does not lower it.
   */
  private int myConsolesCount;

  public FrameworkToolWindowComponent(final Project project) {
    super(new BorderLayout());
    ActionManager actionManager = ActionManager.getInstance();
    myTabbedPane = new JBTabsImpl(project, actionManager, IdeFocusManager.getInstance(project), project);
    myTabbedPane.setTabDraggingEnabled(true);
    add(myTabbedPane, BorderLayout.CENTER);
    myEditorTextField = FrameworkUiUtils.createEditorField(project, FrameworkCommandHistoryList.getInstance(project));
    myEditorPanel = new JPanel(new BorderLayout());
    myEditorPanel.add(myEditorTextField, BorderLayout.CENTER);
    JPanel floatButtonPanel = new JPanel(new BorderLayout());
    // Stores the setting that the console is no longer in the tool window, then reapplies console
    // settings with the current input text so the typed command carries over.
    InplaceButton floatButton = new InplaceButton(FrameworkBundle.message("framework.console.float.button.tip"), AllIcons.General.Floating, new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        FrameworkDataService.setConsoleInToolWindow(false);
        String oldText = myEditorTextField.getText();
        FrameworkRunConsoleAction.applyConsoleSettings(project, oldText, true, false);
      }
    });
    floatButtonPanel.add(floatButton, BorderLayout.NORTH);
    myEditorPanel.add(floatButtonPanel, BorderLayout.EAST);
    // The input field appears only while the stored setting says the console lives in the tool
    // window.
    myEditorPanel.setVisible(FrameworkDataService.isConsoleInToolWindow());
    add(myEditorPanel, BorderLayout.SOUTH);
    MyDefaultFocusTraversalPolicy traversalPolicy = new MyDefaultFocusTraversalPolicy();
    setFocusTraversalPolicy(traversalPolicy);
  }

  public FrameworkConsoleViewImpl createAndAddConsole(final Project project, final String consoleTitle) {
    // The false flag marks a basic console; the validation console at getOrCreateValidationConsole
    // passes true.
    FrameworkConsoleViewImpl consoleView = new FrameworkConsoleViewImpl(project, false, this);
    addComponent(consoleView, consoleTitle, true);
    return consoleView;
  }

  /**
   * Each tab gets a top border. Basic consoles are also tracked, counted and given their actions,
   * while the validation console only gets a tab. The close action receives the negated flag as
   * its validation marker.
   */
  private void addComponent(final FrameworkConsoleViewImpl consoleView, final String consoleTitle, boolean isBasicConsole) {
    JComponent component = consoleView.getComponent();
    component.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, JBColor.GRAY));
    TabInfo info = new TabInfo(component);
    info.setText(consoleTitle);
    // The TabInfo returned by addTab is the one kept and handed to the close action, which later
    // removes it.
    info = myTabbedPane.addTab(info);
    if (isBasicConsole) {
      myConsoles.add(consoleView);
      myConsolesCount++;
      myTabbedPane.setNavigationActionsEnabled(true);
      consoleView.installActions();
    }

    addCloseTabAction(info, consoleView, !isBasicConsole);
  }

  private void addCloseTabAction(final TabInfo tabInfo, final FrameworkConsoleViewImpl consoleView, boolean isValidationTab) {
    DefaultActionGroup tabActions = new DefaultActionGroup();
    tabActions.add(new CloseTab(tabInfo, consoleView, isValidationTab));
    tabInfo.setTabLabelActions(tabActions, ActionPlaces.UNKNOWN);
  }

  /**
   * A read-only view, so it still reflects later additions and removals in myConsoles.
   */
  protected List<FrameworkConsoleViewImpl> getConsoles() {
    return Collections.unmodifiableList(myConsoles);
  }

  protected int getConsolesCount() {
    return myConsolesCount;
  }

  /**
   * Lets callers skip consoles whose tab has already been removed.
   */
  protected boolean hasComponentInTabs(JComponent component) {
    return myTabbedPane.findInfo(component) != null;
  }

  public void setSelectedComponent(final Component component) {
    TabInfo info = myTabbedPane.findInfo(component);
    if (info != null) {
      myTabbedPane.select(info, true);
    }
  }

  public void setTextFieldVisible(boolean visible) {
    myEditorPanel.setVisible(visible);
  }

  public void setText(@Nullable String text) {
    myEditorTextField.setText(StringUtil.notNullize(text));
  }

  public void requestFocusInEditor(final Project project) {
    IdeFocusManager.getInstance(project).requestFocus(myEditorTextField, true);
  }

  /**
   * Clears the input data stored for the editor field's document.
   */
  public void cleaEditorCache() {
    Document document = myEditorTextField.getDocument();
    FrameworkCurrentInputData.clear(document);
  }

  public synchronized void addProcessHandler(final OSProcessHandler processHandler, final FrameworkConsoleViewImpl consoleView) {
    myProcessHandlers.put(consoleView, processHandler);
  }

  /**
   * Returns true when the tab may close: there is no handler, the process has ended, or the user
   * picked option 0 (the process is destroyed) or option 1. Only option 2 keeps the tab.
   */
  private synchronized boolean closeProcess(final FrameworkConsoleViewImpl consoleView) {
    ProcessHandler handler = myProcessHandlers.get(consoleView);
    if (handler != null && !handler.isProcessTerminated()) {
      int close = Messages.showYesNoCancelDialog(CommonDataKeys.PROJECT.getData(consoleView), FrameworkBundle.message("framework.tool.window.terminate.running.command"),
                                                 FrameworkBundle.message("framework.tool.window.message.title.command.line.tool"), OPTIONS[0], OPTIONS[1], OPTIONS[2], Messages.getQuestionIcon());
      if (close == 0) {
        handler.destroyProcess();
      }
      return close != 2;
    }
    return true;
  }

  /**
   * Asks at most once, at the first running process, and applies that answer to every later
   * running one. Cancel returns false at once, before any process is destroyed. If nothing is
   * running, no dialog appears and the result is true.
   */
  public synchronized boolean tryToCloseProcesses() {
    Boolean close = null;
    for (Map.Entry<FrameworkConsoleViewImpl, OSProcessHandler> entry : myProcessHandlers.entrySet()) {
      ProcessHandler handler = entry.getValue();
      if (handler != null && !handler.isProcessTerminated()) {
        if (close == null) {
          int closeIndex = Messages.showYesNoCancelDialog(CommonDataKeys.PROJECT.getData(entry.getKey()), FrameworkBundle.message("framework.tool.window.terminate.all.running.commands"),
                                                          FrameworkBundle.message("framework.tool.window.message.title.command.line.tool"), OPTIONS[0], OPTIONS[1], OPTIONS[2],
                                                          Messages.getQuestionIcon());
          if (closeIndex == 2) {
            return false;
          }
          close = closeIndex == 0;
        }
        if (close) {
          handler.destroyProcess();
        }
      }
    }
    return true;
  }

  public void showValidationTab() {
    if (myValidateConsoleView != null) {
      TabInfo info = myTabbedPane.findInfo(myValidateConsoleView.getComponent());
      if (info != null) {
        myTabbedPane.select(info, true);
      }
    }
  }

  @Nullable
  public ConsoleView getValidateConsoleView() {
    return myValidateConsoleView;
  }

  /**
   * The full command always becomes the tooltip, so a cut title loses nothing for the user.
   */
  public void setOutputConsoleTabTitle(final FrameworkConsoleViewImpl consoleView, final String commandToExecute) {
    TabInfo info = myTabbedPane.findInfo(consoleView.getComponent());
    if (info != null) {
      String title;
      if (commandToExecute.length() > MAX_TAB_TITLE_LENGTH) {
        title = commandToExecute.substring(0, MAX_TAB_TITLE_LENGTH - "...".length()) + "...";
      }
      else {
        title = commandToExecute;
      }
      info.setText(title);
      info.setTooltipText(commandToExecute);
    }
  }

  /**
   * Expects exactly one content holding this panel. The asserts are checked only when assertions
   * are enabled.
   */
  public static FrameworkToolWindowComponent getToolWindowComponent(final ContentManager contentManager) {
    Content[] contents = contentManager.getContents();
    assert contents.length == 1 : contents.length;
    JComponent component = contents[0].getComponent();
    assert component instanceof FrameworkToolWindowComponent;
    return (FrameworkToolWindowComponent)component;
  }

  /**
   * Created on first call and returned unchanged until its tab is closed.
   */
  public ConsoleView getOrCreateValidationConsole(final Project project) {
    if (myValidateConsoleView != null) {
      return myValidateConsoleView;
    }
    FrameworkConsoleViewImpl errorConsoleView = new FrameworkConsoleViewImpl(project, true, this);
    addComponent(errorConsoleView, FrameworkBundle.message("framework.console.tab.title.validation"), false);
    myValidateConsoleView = errorConsoleView;
    return errorConsoleView;
  }

  public FrameworkConsoleViewImpl getOrCreateAvailableConsole(final Project project) {
    List<FrameworkConsoleViewImpl> consoleViewList = getConsoles();
    FrameworkConsoleViewImpl availableConsoleView = null;
    assert consoleViewList != null;
    for (FrameworkConsoleViewImpl consoleView : consoleViewList) {
      // A console is reused only if it is not disposed, its tab still exists and it is not
      // running. The first one in list order wins.
      if (!Disposer.isDisposed(consoleView) && hasComponentInTabs(consoleView.getComponent()) && !consoleView.isRunning()) {
        availableConsoleView = consoleView;
        break;
      }
    }
    if (availableConsoleView == null) {//all tabs are running now
      // The title number is the count before this console is added. For example, with one existing
      // console busy, the new tab is numbered 1.
      availableConsoleView = createAndAddConsole(project, FrameworkBundle.message("framework.console.tab.title.commands.output.0", getConsolesCount()));
    }

    return availableConsoleView;
  }

  @Nullable
  protected OSProcessHandler getProcessHandler(FrameworkConsoleViewImpl consoleView) {
    return myProcessHandlers.get(consoleView);
  }

  /**
   * Answers only the export-to-text key, and only when the selected tab's component is a
   * FrameworkConsoleViewImpl. Any other request yields null.
   */
  @Override
  public Object getData(@NonNls String dataId) {
    if (PlatformDataKeys.EXPORTER_TO_TEXT_FILE.is(dataId)) {
      TabInfo info = myTabbedPane.getSelectedInfo();
      if (info == null) {
        return null;
      }
      JComponent component = info.getComponent();
      if (component instanceof FrameworkConsoleViewImpl) {
        return ((FrameworkConsoleViewImpl)component).getData(dataId);
      }
    }
    return null;
  }

  /**
   * Selects all text, then places the caret after the last character.
   */
  public void selectAllAndMoveCaret() {
    myEditorTextField.selectAll();
    Editor editor = myEditorTextField.getEditor();
    if (editor != null) {
      editor.getCaretModel().moveToOffset(StringUtil.notNullize(myEditorTextField.getText()).length());
    }
  }

  private class MyDefaultFocusTraversalPolicy extends DefaultFocusTraversalPolicy {
    @Override
    public Component getDefaultComponent(final Container aContainer) {
      // While the input panel is shown, it receives the default focus; otherwise the standard
      // policy decides.
      if (myEditorPanel.isVisible()) {
        return myEditorTextField;
      }
      return super.getDefaultComponent(aContainer);
    }
  }

  private class CloseTab extends AnAction {
    private final TabInfo myTabInfo;
    private final FrameworkConsoleViewImpl myConsole;
    private final boolean isValidationTab;

    public CloseTab(final TabInfo tabInfo, final FrameworkConsoleViewImpl console, boolean validationTab) {
      this.myTabInfo = tabInfo;
      this.myConsole = console;
      isValidationTab = validationTab;
    }

    @Override
    public void update(final AnActionEvent e) {
      e.getPresentation().setIcon(AllIcons.Actions.Close);
      e.getPresentation().setHoveredIcon(AllIcons.Actions.CloseHovered);
      // The close button follows the IDE's global setting for showing tab close buttons.
      e.getPresentation().setVisible(UISettings.getInstance().SHOW_CLOSE_BUTTON);
    }

    @Override
    public void actionPerformed(final AnActionEvent e) {
      // The validation tab closes without a process check. Basic tabs close only if closeProcess
      // allows it.
      if (isValidationTab || closeProcess(myConsole)) {
        myTabbedPane.removeTab(myTabInfo);
        myConsoles.remove(myConsole);

        if (isValidationTab) {
          myValidateConsoleView = null;
        }
        // When the input field is hidden and no validation or basic consoles remain, the tool
        // window has nothing left to show and is unregistered.
        if (!myEditorPanel.isVisible() && myValidateConsoleView == null && myConsoles.isEmpty()) {
          ToolWindowManager.getInstance(myEditorTextField.getProject()).unregisterToolWindow(FrameworkUiUtils.TOOL_WINDOW_ID);
        }
      }
    }
  }
}
