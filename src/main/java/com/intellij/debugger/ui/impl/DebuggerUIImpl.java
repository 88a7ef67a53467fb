/*
 * Drives the user interface of one project's debugging session. The first start builds a console,
 * a threads view and a frame view as tabs, adds a toolbar, and places the whole panel as a tab in
 * the IDE message view. User commands (start, step, pause, resume, stop) go to the project's
 * Debugger. The Debugger calls back on breakpoints, steps, exceptions and thread changes; each
 * callback records the execution point, refreshes both views and marks the session paused. Frame
 * and node selections reach showSourceLine, which opens the file and either highlights the current
 * line or selects it; clearHighlights removes those marks before the target runs again. Removing
 * the debug tab stops the session and disposes every component, so the next start rebuilds them.
 */
package com.intellij.debugger.ui.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.command.CommandProcessor;
import com.intellij.debugger.DebugListener;
import com.intellij.debugger.Debugger;
import com.intellij.debugger.DebuggerException;
import com.intellij.debugger.settings.DebuggerSettings;
import com.intellij.debugger.ui.ContextListener;
import com.intellij.debugger.ui.ContextProvider;
import com.intellij.debugger.ui.DebuggerUI;
import com.intellij.debugger.ui.FrameListener;
import com.intellij.debugger.ui.StackFrameSource;
import com.intellij.debugger.ui.impl.nodes.DebugNode;
import com.intellij.debugger.ui.impl.nodes.StackFrameNode;
import com.intellij.editor.AttributedMarker;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.editor.TextAttributes;
import com.intellij.execution.ConsolePanel;
import com.intellij.execution.ExecutionManager;
import com.intellij.help.HelpManager;
import com.intellij.ide.ActionManager;
import com.intellij.ide.ContentEvent;
import com.intellij.ide.ContentListener;
import com.intellij.ide.ContentManagerPanel;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.ide.IJMessageView;
import com.intellij.ide.MessageViewContent;
import com.intellij.ide.MessageViewPanel;
import com.intellij.jd.actions.ActionBase;
import com.intellij.jd.actions.ActionGroup;
import com.intellij.jd.actions.ActionToolBar;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListener;
import com.intellij.project.WeakProjectManagerListener;
import com.intellij.psi.PsiCompiledFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.IconLoader;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.Location;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.VMStartException;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.StepEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class DebuggerUIImpl
    implements DebuggerUI, DebugListener, ContextListener, FrameListener, ProjectManagerListener {

    /**
     * Set to null in projectClosed; MyDebugAction does nothing once it is null.
     */
    private Project project;
    /**
     * These two flags drive toolbar enablement. paused is set by pauseSession and by every stop
     * event through refreshViews, and cleared by stepping, resuming or stopping.
     */
    private boolean sessionActive = false;
    private boolean paused = false;

    /**
     * Tabbed panel holding the Console, Threads and Frame tabs plus the toolbar. It is built in
     * initSession and nulled in cleanupSession.
     */
    private MessageViewPanel contentManager;
    private ActionToolBar toolBar;

    /**
     * Taken from the project on the first initSession. While it is non-null the UI components
     * exist, so later sessions only reset them.
     */
    private Debugger debugger;

    private ContextView frameView;

    ThreadsView threadsView;

    /**
     * sourceSelection remembers the editor that got a plain line selection. executionSelection
     * remembers the editor and marker of the current-line highlight. Both are cleared together by
     * clearHighlights.
     */
    private EditorSelection sourceSelection = null;
    private EditorSelection executionSelection = null;
    /**
     * Location where the target last stopped. It is null when the thread had no frames or was not
     * suspended.
     */
    private Location executionPoint;

    private ConsolePanel console;

    /**
     * Listens for project open and close events through a WeakProjectManagerListener built from
     * the manager and this instance.
     */
    public DebuggerUIImpl(Project project) {
        this.project = project;
        ProjectManager pm = (ProjectManager) ComponentRegistry.getInstance().getComponent(ProjectManager.class);
        pm.addProjectManagerListener(new WeakProjectManagerListener(pm, this));
    }

    /**
     * Does nothing while a session is active. If initSession fails, nothing further happens.
     */
    public void startSession() {
        if (sessionActive)
            return;
        if (initSession()) {
            // Cleared before attaching, so any failed attach below leaves the session inactive and
            // paused unchanged.
            sessionActive = false;
            try {
                debugger.attach(console);
                sessionActive = true;
                paused = false;
            }
            catch (VMStartException vme) {
                // Long connector messages are split into 90-character lines before display.
                JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), wrapText(vme.getMessage()), "VM terminated", JOptionPane.ERROR_MESSAGE);
                vme.printStackTrace();
            }
            catch (IllegalConnectorArgumentsException icae) {
                JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), wrapText(icae.getMessage()), "bad argument", JOptionPane.ERROR_MESSAGE);
                icae.printStackTrace();
            }
            catch (DebuggerException dbe) {
                JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), dbe.getMessage(), "error", JOptionPane.ERROR_MESSAGE);
            }
            catch (IOException e) {
                JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), "Unable to launch target VM", "process not started", JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
            }

            // Runs after success or failure, so the Debug action is enabled again when attaching
            // failed.
            updateToolBar();
        }
    }

    /**
     * Flags and views are reset and highlights removed before the debugger is terminated, so the
     * UI already shows an ended session.
     */
    public void stopSession() {
        if (!sessionActive) {
            return;
        }
        sessionActive = false;
        paused = false;
        threadsView.clear();
        frameView.clear();
        updateToolBar();
        clearHighlights();
        debugger.terminate();
    }

    /**
     * Each stepping command follows the same order: clear marks, drop paused, refresh the toolbar,
     * then ask the debugger. The next onStep event marks the session paused again through
     * refreshViews.
     */
    public void stepOver() {
        if (!sessionActive) {
            return;
        }
        clearHighlights();
        paused = false;
        updateToolBar();
        debugger.stepOver();
    }

    public void stepInto() {
        if (!sessionActive) {
            return;
        }
        clearHighlights();
        paused = false;
        updateToolBar();
        debugger.stepInto();
    }

    /**
     * Only sets the flag and requests suspension. The views are not refreshed here.
     */
    public void pauseSession() {
        if (!sessionActive) {
            return;
        }
        paused = true;
        updateToolBar();
        debugger.suspend();
    }

    /**
     * Both views switch to their running display before the target continues.
     */
    public void resumeSession() {
        if (!sessionActive) {
            return;
        }
        clearHighlights();
        threadsView.showRunning();
        frameView.showRunning();
        paused = false;
        updateToolBar();
        debugger.resume();
    }

    public void stepOut() {
        if (!sessionActive) {
            return;
        }
        clearHighlights();
        paused = false;
        updateToolBar();
        debugger.stepOut();
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Requires an active session too, so a location left over from a stopped session does not
     * count.
     */
    public boolean hasExecutionPoint() {
        return sessionActive && (executionPoint != null);
    }

    public void showExecutionPoint() {
        if (!hasExecutionPoint()) {
            if (DebuggerLog.DEBUG_ENABLED) {
                DebuggerLog.debug("Cannot show execution point:" + " myDebugSessionInProgess = " + sessionActive + "; myExecutionPoint = " + executionPoint);
            }

            return;
        }

        PsiFile psiFile = debugger.findSourceFile(executionPoint);

        if (psiFile != null) {
            int line = executionPoint.lineNumber() - 1;
            if (DebuggerLog.DEBUG_ENABLED) {
                DebuggerLog.debug("Execution point line == " + (line + 1));
            }

            // true makes this line the highlighted current line rather than a plain selection.
            showSourceLine(psiFile, line > 0 ? line : 0, true);
        }
        else if (DebuggerLog.DEBUG_ENABLED) {
            DebuggerLog.debug("myDebugger.getPsiFileByLocation(myExecutionPoint): " + "PsiFile is null");
        }
    }

    /**
     * Adds the debug panel as a closeable tab named after the short main class name, then selects
     * it inside a command.
     */
    private void addDebugContent(final MessageViewPanel panel, Component component) {
        String value = ExecutionManager.getInstance(project).MAIN_CLASS_NAME;
        String name = value;
        // For "com.foo.Main", lastIndexOf gives 7, so dotIndex is 8 and the name becomes "Main".
        // Without a dot, dotIndex is 0 and the full name stays. For a trailing dot, dotIndex
        // equals the length and the name also stays.
        int dotIndex = name.lastIndexOf('.') + 1;
        if (dotIndex > 0 && dotIndex < name.length())
            name = name.substring(dotIndex);

        final MessageViewContent content = new MessageViewContent(component, name, "Debugging " + value, IconLoader.loadIcon("/actions/startDebugger.gif"));
        // This tag is how removeDebugContent and updateContentTitle find the debugger tab among
        // other message view tabs.
        content.putUserData("class",
                DebuggerUI.class);
        content.setCloseable(true);
        panel.addContent(content);

        CommandProcessor.getInstance().executeCommand(new Runnable() {
            public void run() {
                panel.selectContent(content);
            }

        }, "Select Content", null);

        // The listener stops and tears down the session when this particular tab is removed.
        panel.addContentListener(new ContentCloseListener(content));
    }

    /**
     * Removes every tab tagged with DebuggerUI.class. That removal is what
     * ContentCloseListener.onContentRemoved reacts to.
     */
    private void removeDebugContent(MessageViewPanel contentManager) {
        if (contentManager == null) {
            return;
        }

        MessageViewContent[] contents = contentManager.getContents();
        for (int i = 0; i < contents.length; i++) {
            MessageViewContent content = contents[i];
            Class userDataClass = (Class) content.getUserData("class");
            if (DebuggerUI.class.equals(userDataClass)) {
                contentManager.removeContent(content);
            }
        }
    }

    /**
     * Renames only the first tagged tab, using the same short-name rule as addDebugContent.
     */
    private void updateContentTitle(MessageViewPanel contentManager) {
        if (contentManager == null) {
            return;
        }

        MessageViewContent[] contents = contentManager.getContents();
        for (int i = 0; i < contents.length; i++) {
            MessageViewContent content = contents[i];
            Class userDataClass = (Class) content.getUserData("class");
            if (DebuggerUI.class.equals(userDataClass)) {
                String value = ExecutionManager.getInstance(project).MAIN_CLASS_NAME;
                String name = value;
                int dotIndex = name.lastIndexOf('.') + 1;
                if (dotIndex > 0 && dotIndex < name.length())
                    name = name.substring(dotIndex);

                content.setDisplayName(name);
                content.setDescription("Debugging " + value);
                break;
            }
        }
    }

    /**
     * Breakpoint and step events both store the stop location and then refresh the views.
     */
    public void onBreakpoint(BreakpointEvent event) {
        executionPoint = event.location();
        refreshViews(event.thread());
    }

    public void onStep(StepEvent event) {
        executionPoint = event.location();
        refreshViews(event.thread());
    }

    /**
     * After refreshing, the editor also jumps to the top frame. true forces compiled files to be
     * shown as well. Failures reading frames are logged only when debug logging is on.
     */
    public void onException(ExceptionEvent event) {
        executionPoint = event.location();

        ThreadReference thread = event.thread();
        refreshViews(thread);
        try {
            if (thread.frameCount() > 0)
                showFrame(thread.frame(0), true);
        }
        catch (Exception e) {
            if (DebuggerLog.DEBUG_ENABLED) {
                DebuggerLog.logError(e);
            }
        }
    }

    /**
     * The execution point becomes the new thread's top frame. It becomes null when the thread has
     * no frames or is not suspended (IncompatibleThreadStateException).
     */
    public void onThreadChanged(ThreadReference thread) {
        try {
            if (thread.frameCount() > 0)
                executionPoint = thread.frame(0).location();
            else
                executionPoint = null;
        }
        catch (IncompatibleThreadStateException e) {
            executionPoint = null;
        }

        refreshViews(thread);
    }

    /**
     * Every call ends the session; the exit message appears only when exited is true.
     */
    public void onSessionEnded(boolean exited) {
        if (exited) {
            JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), "The debugged program exited.");
        }
        stopSession();
    }

    /**
     * Only a StackFrameNode with a non-null frame updates the frame view. Other node types are
     * ignored, and display errors are logged.
     */
    public void onContextChanged(ContextProvider provider) {
        DebugNode contextNode = provider.getNode();

        if (contextNode instanceof StackFrameNode) {
            StackFrameNode node = (StackFrameNode) contextNode;
            StackFrame stackFrame = node.getFrame();

            if (stackFrame != null) {
                try {
                    frameView.showFrame(stackFrame);
                }
                catch (Exception e) {
                    DebuggerLog.logError(e);
                }
            }
        }
    }

    /**
     * false means frames in compiled files are skipped rather than opened.
     */
    public void onFrameSelected(StackFrameSource source) {
        showFrame(source.getFrame(), false);
    }

    public void projectOpened(ProjectManagerEvent event) {
    }

    public void projectClosed(ProjectManagerEvent event) {
        // Events for other projects, or arriving after this one has already closed, are ignored.
        if (project == null || !project.equals(event.getProject())) {
            return;
        }

        IJBrowser ide = IJBrowser.getInstance();
        if (ide != null) {
            MessageViewPanel contentManager = ide.getMessageView();
            removeDebugContent(contentManager);
        }

        // Once cleared, MyDebugAction.actionPerformed returns without starting a session.
        project = null;
    }

    /**
     * Common handling for every stop event. It raises the root frame, reloads both views from the
     * VM for the given thread, switches to the Frame tab, marks the session paused and refreshes
     * the toolbar.
     */
    private void refreshViews(ThreadReference thread) {
        JOptionPane.getRootFrame().toFront();
        threadsView.update(debugger.getVirtualMachine(), thread);
        frameView.update(debugger.getVirtualMachine(), thread);
        selectFrameTab();
        paused = true;
        updateToolBar();
    }

    final void selectFrameTab() {
        // Looked up by the tab title given in initSession. If no such tab is found, nothing
        // happens.
        final MessageViewContent frameContent = contentManager.findContent("Frame");
        if (frameContent == null){
            return;
        }

        CommandProcessor.getInstance().executeCommand(new Runnable() {
            public void run() {
                contentManager.selectContent(frameContent);
            }
        }, "Select Frame", null);
    }

    /**
     * A compiled file is shown only when forced, and then at index 0 without a highlight. A source
     * file without a location also goes to index 0. Otherwise the line is converted to a 0-based
     * index, and it is highlighted only when the frame's location equals the current execution
     * point. Selecting a caller frame therefore gets a plain selection.
     */
    private void showFrame(StackFrame frame, boolean forceToolWindow) {
        PsiFile psiFile = debugger.findSourceFile(frame.location());
        if (psiFile == null) {
            return;
        }

        // Compiled files are only shown when explicitly requested
        if (forceToolWindow || !(psiFile instanceof PsiCompiledFile)) {
            Location location = frame.location();
            if (psiFile instanceof PsiCompiledFile) {
                showSourceLine(psiFile, 0, false);
            }
            else if (location == null) {
                showSourceLine(psiFile, 0, false);
            }
            else {
                int line = location.lineNumber() - 1;
                showSourceLine(psiFile, line > 0 ? line : 0, location.equals(executionPoint));
            }
        }
    }

    /**
     * The editor work is queued with invokeLater and runs as a named command.
     */
    private void showSourceLine(final PsiFile psiFile, final int lineIndex, final boolean isExecutionPoint) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CommandProcessor.getInstance().executeCommand(new Runnable() {
                    public void run() {
                        EditorView editor = getEditor(psiFile);

                        editor.setCaretPosition(0, lineIndex);
                        editor.scrollToCaret(1);

                        EditorModel editorModel = editor.getDocument();

                        if (isExecutionPoint) {
                            // The previous current-line marker is removed first, so at most one
                            // highlight is tracked.
                            if (executionSelection != null) {
                                editor.removeSegmentHighlighter(executionSelection.getHighlight());
                                executionSelection.release();
                                executionSelection = null;
                            }

                            if (editorModel != null) {
                                DebuggerSettings settings = (DebuggerSettings) ComponentRegistry.getInstance().getComponent(DebuggerSettings.class);
                                DebuggerLog.assertCondition(settings != null);
                                TextAttributes bklAttr = settings.getCurrentLineAttributes();
                                // The marker spans the whole line, from its start offset to its
                                // end offset, using the current-line colors from DebuggerSettings.
                                AttributedMarker marker = editor.addSegmentHighlighter(
                                        editorModel.getLineStartOffset(lineIndex),
                                        editorModel.getLineEndOffset(lineIndex),
                                        bklAttr);
                                executionSelection = new EditorSelection(editor, marker);
                            }
                        }
                        else {
                            if (editorModel != null) {
                                editor.setSelectionRange(
                                        editorModel.getLineStartOffset(lineIndex),
                                        editorModel.getLineEndOffset(lineIndex));
                            }

                            // Recorded even when there is no document model, so clearHighlights
                            // will still clear the selection in this editor.
                            sourceSelection = new EditorSelection(editor);
                        }
                    }
                },
                        "Locate source code",
                        null);
            }
        });
    }

    /**
     * Loads the file into the project's code editor component and brings its tab to the front. It
     * returns null only for a null file.
     */
    private EditorView getEditor(PsiFile file) {
        if (file == null) {
            return null;
        }

        IJCodeEditor view = (IJCodeEditor) project.getComponent(IJCodeEditor.class);
        view.setFile(file);
        IJBrowser.getInstance().getEditorTabs().selectTab(view.getEditorComponent());
        return view.getEditorView();
    }

    /**
     * The editor changes run inside a command. Afterwards both records are released and nulled, so
     * a later showSourceLine starts without old marks.
     */
    private void clearHighlights() {
        if (sourceSelection != null || executionSelection != null) {
            CommandProcessor.getInstance().executeCommand(new Runnable() {
                public void run() {
                    if (sourceSelection != null) {
                        EditorView editor = sourceSelection.getView();
                        editor.clearSelection();
                    }
                    if (executionSelection != null) {
                        AttributedMarker highligh = executionSelection.getHighlight();
                        EditorView editor = executionSelection.getView();
                        editor.removeSegmentHighlighter(highligh);
                    }
                }
            }, "Remove Selection", null);

            if (sourceSelection != null) {
                sourceSelection.release();
            }
            if (executionSelection != null) {
                executionSelection.release();
            }
            sourceSelection = null;
            executionSelection = null;
        }
    }

    /**
     * The first call builds every component. Later calls, once debugger is set, only reset the
     * views and clear the console. Any exception while building triggers cleanupSession and
     * returns false, so startSession does nothing.
     */
    private boolean initSession() {
        if (debugger != null) {
            threadsView.reset();
            frameView.reset();
            console.clear();
            return true;
        }

        // Assigned before the try block, so cleanupSession can unregister this listener if
        // building fails.
        debugger = (Debugger) project.getComponent(Debugger.class);

        try {
            console = new ConsolePanel(project);
            frameView = new ContextView(project);
            threadsView = new ThreadsView(project);

            // A double click on a stack frame node in the threads tree switches to the Frame tab.
            // Single clicks and empty selections are ignored.
            threadsView.getTree().addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() < 2) {
                        return;
                    }

                    TreePath treePath = threadsView.getTree().getLeadSelectionPath();
                    if (treePath == null) {
                        return;
                    }

                    Object node = treePath.getLastPathComponent();
                    if (node == null) {
                        return;
                    }

                    if (node instanceof StackFrameNode) {
                        selectFrameTab();
                    }
                }
            });

            // Registers this object with both views and with the debugger, so their events arrive
            // at the callbacks above.
            threadsView.addListener(this);
            frameView.addListener(this);
            debugger.addListener(this);

            contentManager = new MessageViewPanel();
            ContentManagerPanel manager = new ContentManagerPanel(false, false, null, null, null);
            manager.setTabPlacement(JTabbedPane.TOP);
            contentManager.setContentManager(manager);
            contentManager.addContent(new MessageViewContent(console.getComponent(), "Console"));
            contentManager.addContent(new MessageViewContent(threadsView, "Threads"));
            // The title "Frame" must match the lookup in selectFrameTab.
            contentManager.addContent(new MessageViewContent(frameView, "Frame"));

            // Toolbar order is: the own Debug action, then the shared main-menu actions that are
            // registered (missing ones are skipped), then Close and Help.
            ActionGroup actionGroup = new ActionGroup();
            ActionManager mng = (ActionManager) ComponentRegistry.getInstance().getComponent(ActionManager.class);

            actionGroup.addAction(new MyDebugAction(this));

            ActionBase action = mng.getAction("Resume", "MainMenu");
            if (action != null) {
                actionGroup.addAction(action);
            }
            action = mng.getAction("StepOver", "MainMenu");
            if (action != null) {
                actionGroup.addAction(action);
            }
            action = mng.getAction("TraceInto", "MainMenu");
            if (action != null) {
                actionGroup.addAction(action);
            }
            action = mng.getAction("StepOut", "MainMenu");
            if (action != null) {
                actionGroup.addAction(action);
            }
            action = mng.getAction("Pause", "MainMenu");
            if (action != null) {
                actionGroup.addAction(action);
            }
            action = mng.getAction("Reset", "MainMenu");
            if (action != null) {
                actionGroup.addAction(action);
            }

            actionGroup.addAction(new CloseAction(this));
            actionGroup.addAction(new HelpAction(this));

            // The toolbar sits on the west edge of the panel, and the panel becomes a tab of the
            // IDE message view.
            toolBar = new ActionToolBar(this, actionGroup, null, true, false);
            contentManager.add(toolBar, BorderLayout.WEST);
            addDebugContent(IJBrowser.getInstance().getMessageView(), contentManager);
            return true;
        }
        catch (Exception e) {
            cleanupSession();
            return false;
        }
    }

    /**
     * Unregisters and disposes only the components that exist, so it also works after a partly
     * failed build. Nulling debugger makes the next initSession rebuild everything.
     */
    private void cleanupSession() {
        if (debugger != null) {
            debugger.removeListener(this);
        }
        if (threadsView != null) {
            threadsView.removeListener(this);
            threadsView.dispose();
        }
        if (frameView != null) {
            frameView.removeListener(this);
            frameView.dispose();
        }
        if (toolBar != null) {
            toolBar.removeAll();
        }
        if (contentManager != null) {
            contentManager.dispose();
        }
        if (console != null) {
            console.dispose();
        }
        frameView = null;
        threadsView = null;
        contentManager = null;
        console = null;
        debugger = null;
        toolBar = null;
    }

    /**
     * Each toolbar action recomputes its enabled state. The tab title is also refreshed from the
     * current main class name.
     */
    private void updateToolBar() {
        if (toolBar != null) {
            ActionGroup actBase = toolBar.getActionGroup();
            if (actBase != null) {
                actBase.updateEnabled(this);
            }
        }
        IJBrowser ide = IJBrowser.getInstance();
        if (ide != null) {
            updateContentTitle(ide.getMessageView());
        }
    }

    // Breaks the text into lines of at most 90 characters
    private String wrapText(String src) {
        // A 200-character message yields the chunks 0-90, 90-180 and 180-200, each followed by a
        // newline. An empty message yields an empty string.
        StringBuffer buffer = new StringBuffer(src.length());
        int offset = 0;

        while (offset < src.length()) {
            int endOffset = Math.min(offset + 90, src.length());
            buffer.append(src.substring(offset, endOffset)).append('\n');
            offset += 90;
        }

        return buffer.toString();
    }

    /**
     * Bound to the one tab created by addDebugContent, and ignores events for any other tab.
     */
    private class ContentCloseListener implements ContentListener {

        private MessageViewContent content;

        public ContentCloseListener(MessageViewContent content) {
            this.content = content;
        }

        public void onContentAdded(ContentEvent e) {
        }

        /**
         * When its tab is removed, it unregisters itself, stops the session, disposes all
         * components and the tab, then drops the tab reference.
         */
        public void onContentRemoved(ContentEvent e) {
            if (e.getContent() != content) {
                return;
            }

            try {
                MessageViewPanel panel = (MessageViewPanel) e.getSource();
                panel.removeContentListener(this);
            }
            catch (Exception ex) {
                DebuggerLog.logError(ex);
            }

            stopSession();
            cleanupSession();

            content.dispose();
            content = null;
        }

        /**
         * Forced closes pass unasked. Otherwise, while a session is active, the user must confirm
         * terminating the process, and any answer other than OK cancels the close.
         */
        public void onContentClosing(ContentEvent e) {
            if (e.isForced() || e.getContent() != content) {
                return;
            }

            if (isSessionActive()) {
                ExecutionManager mng = ExecutionManager.getInstance(project);
                int result = JOptionPane.showConfirmDialog(JOptionPane.getRootFrame(), "Terminate process \"" + mng.MAIN_CLASS_NAME + "\"?", "Process is active", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (result != JOptionPane.OK_OPTION) {
                    e.cancel();
                    return;
                }
            }
        }

    }

    /**
     * Toolbar Debug action. It starts a session only while the project is open and no session is
     * active.
     */
    private static class MyDebugAction extends ActionBase {

        private final DebuggerUIImpl owner;

        private MyDebugAction(DebuggerUIImpl owner) {
            super();
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            if (owner.project == null)
                return;

            if (!owner.isSessionActive())
                owner.startSession();
        }

        /**
         * The tooltip becomes "Debug com.foo.Main" when a main class is set, and plain "Debug"
         * otherwise. The action is disabled while a session runs.
         */
        public void updateEnabled(Object context) {
            String description = "Debug";
            ExecutionManager mng = ExecutionManager.getInstance(owner.project);
            if (mng.MAIN_CLASS_NAME != null && mng.MAIN_CLASS_NAME.length() > 0) {
                description = description + " " + mng.MAIN_CLASS_NAME;
            }

            putValue(SHORT_DESCRIPTION, description);
            putValue(SMALL_ICON, IconLoader.loadIcon("/actions/startDebugger.gif"));

            setEnabled(!owner.isSessionActive());
        }

    }

    /**
     * Opens the "debugging" help topic, parented to the window that holds the toolbar.
     */
    private static class HelpAction extends AbstractAction {
        private final DebuggerUIImpl owner;

        public HelpAction(DebuggerUIImpl owner) {
            this.owner = owner;
            putValue(SHORT_DESCRIPTION, "Help");
            putValue(SMALL_ICON, IconLoader.loadIcon("/actions/help.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            HelpManager mng =(HelpManager)ComponentRegistry.getInstance().getComponent(
                HelpManager.class);
            mng.showHelp("debugging", SwingUtilities.getWindowAncestor(owner.toolBar));
        }
    }

    /**
     * Removes the tagged debug tabs from the IDE message view.
     */
    private static class CloseAction extends AbstractAction {
        private final DebuggerUIImpl owner;

        public CloseAction(DebuggerUIImpl owner) {
            this.owner = owner;
            putValue(SHORT_DESCRIPTION, "Close");
            putValue(SMALL_ICON, IconLoader.loadIcon("/actions/cancel.gif"));
        }

        public void actionPerformed(ActionEvent e) {
            IJMessageView messageView = IJBrowser.getInstance().getMessageView();
            owner.removeDebugContent(messageView);
        }
    }

    /**
     * Pairs an editor with an optional highlight marker. release drops both references so they are
     * no longer held.
     */
    private static class EditorSelection {

        private EditorView view;
        private AttributedMarker highlight;

        public EditorSelection(EditorView view) {
            this.view = view;
        }

        public EditorSelection(EditorView view, AttributedMarker highlight) {
            this.view = view;
            this.highlight = highlight;
        }

        public EditorView getView() {
            return view;
        }

        public AttributedMarker getHighlight() {
            return highlight;
        }

        public boolean hasHighlight() {
            return highlight != null;
        }

        public void release() {
            view = null;
            highlight = null;
        }
    }
}
