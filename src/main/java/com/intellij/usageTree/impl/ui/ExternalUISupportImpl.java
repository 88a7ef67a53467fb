/*
 * Bridges usage-tree results to the IDE's message view and code editor. addTab shows a
 * UsageTreeView as a tab tagged with a caller-given key. countTabs and closeExternal find tabs by
 * that key or by their component. highlightUsage opens a file through openEditor and marks a range
 * or a whole line. One highlight at a time is held in the highlighter and editor fields, and
 * removeHighlight clears it when the editor gains focus, the caret moves, a new highlight is made,
 * or a tab's ProjectWatcher releases its view. Each added tab gets its own ProjectWatcher, which
 * disposes the usage view once the tab leaves the message view.
 */
package com.intellij.usageTree.impl.ui;

import com.intellij.application.ComponentRegistry;
import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.editor.AttributedMarker;
import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorSettings;
import com.intellij.editor.EditorView;
import com.intellij.editor.TextAttributes;
import com.intellij.editor.listeners.CaretState;
import com.intellij.editor.listeners.CaretStateListener;
import com.intellij.ide.IJBrowser;
import com.intellij.ide.IJCodeEditor;
import com.intellij.ide.IJMessageView;
import com.intellij.ide.MessageViewContent;
import com.intellij.ide.MessageViewPanel;
import com.intellij.project.Project;
import com.intellij.project.ProjectManager;
import com.intellij.project.ProjectManagerEvent;
import com.intellij.project.ProjectManagerListener;
import com.intellij.psi.PsiFile;
import com.intellij.usageTree.impl.DirectoryUtil;
import com.intellij.usageTree.impl.ExternalUIBridge;
import com.intellij.usageTree.impl.ExternalUISupport;
import com.intellij.usageTree.impl.RefactoringDialog;
import com.intellij.usageTree.impl.RefactoringOptions;
import com.intellij.usageTree.impl.UsageTreeView;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ExternalUISupportImpl implements ExternalUISupport, FocusListener, CaretStateListener {

    /**
     * The single active highlight and the editor it lives in. highlightUsage sets both together
     * and removeHighlight resets both together, and removeHighlight acts only when both are
     * non-null.
     */
    private AttributedMarker highlighter = null;
    private EditorView editor = null;

    public void addTab(String title, Object processUITabMap, UsageTreeView usageView, boolean replace_) {
        IJMessageView ui = IJBrowser.getInstance().getMessageView();

        // When replace_ is false, the last existing tab with a value under the processUITabMap key
        // is removed first, so at most one old tab is dropped; when replace_ is true, all earlier
        // tabs stay.
        if(!replace_) {

            MessageViewContent[] contents = ui.getContents();
            MessageViewContent replacement = null;

            for(int i = 0; i < contents.length; i++) {

                MessageViewContent content = contents[i];

                if(content.getProperty(processUITabMap) != null) {
                    replacement = content;
                }
            }

            if(replacement != null) {
                ui.removeContent(replacement);
            }
        }

        final MessageViewContent content = new MessageViewContent(usageView, title);

        // Tags the tab under the caller's key so countTabs and a later addTab can find it; tabs
        // are matched by this key, not by title.
        content.putProperty(processUITabMap, Boolean.TRUE);

        ui.addContent(content);
        ui.selectContent(content);

        // A fresh watcher per tab ties the usage view's disposal to the tab's removal and to the
        // project closing.
        ProjectWatcher watcher = new ProjectWatcher();

        watcher.install(usageView, content);

        usageView.focusTree();
    }

    /**
     * Returns how many tabs hold a non-null value under the key, or 0 when none do.
     */
    public int countTabs(Object processUITabMap) {
        int count = 0;
        IJMessageView ui = IJBrowser.getInstance().getMessageView();
        MessageViewContent[] contents = ui.getContents();

        for(int i = 0; i < contents.length; i++) {

            MessageViewContent content = contents[i];

            if(content.getProperty(processUITabMap) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes only the first tab whose component is this exact view object, compared by identity
     * rather than equals, then refreshes the window manager and stops. Does nothing if the message
     * view is null or no tab matches.
     */
    public void closeExternal(UsageTreeView view) {
        IJMessageView ui = IJBrowser.getInstance().getMessageView();

        if(ui == null) {
            return;
        }

        MessageViewContent[] contents = ui.getContents();

        for(int i = 0; i < contents.length; i++) {

            if(view == contents[i].getComponent()) {

                ui.removeContent(contents[i]);
                IJBrowser.getInstance().getWindowManager().update();

                return;
            }
        }
    }

    /**
     * Shows the dialog only while the project's RefactoringOptions allow it, and stores the user's
     * choice as the new setting, so a false choice stops later dialogs for that project.
     */
    public void showRefactoringDialog(UsageTreeView usageView, String comment) {

        RefactoringOptions options = (RefactoringOptions)usageView.getUsageView().getProject()
                                        .getComponent(RefactoringOptions.class);

        if(options.isDialogEnabled()) {

            RefactoringDialog dialog = new RefactoringDialog(comment);

            dialog.setVisible(true);

            options.setDialogEnabled(dialog.getChoice());
        }
    }

    /**
     * Opens the file with the caret at start. With close_ true it only scrolls to the caret and
     * focuses the editor, adding no highlight. Otherwise it replaces any earlier highlight with
     * one over start to start + length, or over the whole line holding start when line_ is true.
     * If no editor view comes back, nothing changes.
     */
    public void highlightUsage(PsiFile file, final int start, final int length, boolean close_, boolean line_) {

        EditorView editor = openEditor(file, start);

        if(editor != null && close_) {
            editor.scrollToCaret(0);
            editor.getComponent().requestFocus();
            return;
        }

        TextAttributes attributes = ((EditorSettings)ComponentRegistry.getInstance()
                                                .getComponent(EditorSettings.class))
                                                .getSearchResultAttributes();

        if(editor != null && !close_) {

            // Drops the previous highlight first so the fields only ever hold one.
            removeHighlight();

            if(line_) {
                EditorModel document = editor.getDocument();
                int ix = document.getLineNumber(start);

                // Out-of-range line numbers add no highlight. The line and offset calls are
                // EditorModel's, used as UsageLineNode uses them.
                if(ix >= 0 && ix < document.getLineCount()) {

                    int from = document.getLineStartOffset(ix);
                    // Subtracting the separator length leaves the line break out; e.g. a line
                    // starting at 100 whose end offset is 121, with a separator of length 1, is
                    // highlighted from 100 to 120.
                    int to = document.getLineEndOffset(ix) - document.getLineSeparatorLength(ix);

                    highlighter = editor.addSegmentHighlighter(from, to, attributes);
                }
            }
            else {
                highlighter = editor.addSegmentHighlighter(start, start + length, attributes);
            }

            // Remembering the editor and listening for focus and caret changes lets the highlight
            // vanish as soon as the user moves on.
            this.editor = editor;

            this.editor.addFocusListener((FocusListener) this);
            this.editor.addCaretStateListener(this);
        }
    }

    public void focusGained(FocusEvent event) {
        removeHighlight();
    }

    public void focusLost(FocusEvent event) {
    }

    public void caretStateChanged(CaretState state) {
        removeHighlight();
    }

    /**
     * Clears the highlight and unregisters both listeners, then nulls the fields so a second call
     * does nothing.
     */
    private void removeHighlight() {
        if(highlighter != null && editor != null) {
            editor.removeSegmentHighlighter(highlighter);
            editor.removeFocusListener(this);
            editor.removeCaretStateListener((CaretStateListener) this);

            highlighter = null;
            editor = null;
        }
    }

    /**
     * Returns null when the file is null or lies outside the current project from the data store.
     * Otherwise it opens the file, activates the editor panel and moves the caret to offset when
     * offset is non-negative. It then returns the selected view, which may itself be null.
     */
    public EditorView openEditor(PsiFile file, int offset) {
        Project project = (Project)ComponentRegistry.getInstance().getDataStore()
                                            .getData(Project.class);

        if(file != null && DirectoryUtil.isInProject(file, project)) {

            IJCodeEditor editor = (IJCodeEditor)project.getComponent(IJCodeEditor.class);

            editor.openFile(file);
            editor.getPanel().setActive(true);
            IJBrowser.getInstance().getWindowManager().activate(editor.getPanel());

            EditorView view = editor.getSelectedView();

            if(view != null && offset >= 0) {
                EditorLineActions.moveCaret(view, offset, false, 1);
            }

            return view;
        }
        return null;
    }

    /**
     * Returns the caret offset in the selected editor only when that editor shows the very
     * document the manager gives for this file. It returns -1 for a null file, no selected view,
     * no document, or a different document.
     */
    public int getEditorOffset(PsiFile file) {
        if(file == null) {
            return -1;
        }

        Project project = (Project)ComponentRegistry.getInstance().getDataStore()
                                            .getData(Project.class);

        CodeEditorManager manager = (CodeEditorManager)project.getComponent(CodeEditorManager.class);

        EditorView view = ((IJCodeEditor)project.getComponent(IJCodeEditor.class)).getSelectedView();

        if(view == null) {
            return -1;
        }

        EditorModel doc = manager.getDocument(file);

        if(doc == null) {
            return -1;
        }

        if(doc != view.getDocument()) {
            return -1;
        }

        return EditorLineActions.getCaretOffset(view);
    }

    /**
     * Maps the selected editor's document back to its PsiFile; returns null when no editor view is
     * selected.
     */
    public PsiFile getCurrentFile() {
        Project project = (Project)ComponentRegistry.getInstance().getDataStore()
                                            .getData(Project.class);
        EditorView view = ((IJCodeEditor)project.getComponent(IJCodeEditor.class)).getSelectedView();

        if(view == null) {
            return null;
        }

        CodeEditorManager manager = (CodeEditorManager)project.getComponent(CodeEditorManager.class);

        PsiFile decl = manager.getPsiFile(view.getDocument());

        return decl;
    }

    // Releases the usage view once its tab is no longer shown in the message view.
    private class ProjectWatcher implements PropertyChangeListener, ProjectManagerListener {

        /**
         * The usage view and tab this watcher is bound to; both are non-null between install and
         * uninstall.
         */
        private UsageTreeView usageView = null;
        private MessageViewContent tab = null;

        /**
         * Releases any earlier binding, then listens to project events and to message view
         * property changes; the second listener is skipped when there is no message view.
         */
        public void install(UsageTreeView view, MessageViewContent content) {

            if(usageView != null) {
                uninstall();
            }

            usageView = view;
            tab = content;

            ((ProjectManager)ComponentRegistry.getInstance().getComponent(ProjectManager.class))
                                                               .addProjectManagerListener((ProjectManagerListener)this);

            MessageViewPanel ui = IJBrowser.getInstance().getMessageView();

            if(ui != null) {
                ui.addPropertyChangeListener(this);
            }
        }

        /**
         * Closing a project passes this watcher's usage view to ExternalUIBridge.closeExternal.
         */
        public void projectClosed(ProjectManagerEvent event) {
            ExternalUIBridge.closeExternal(usageView);
        }

        public void projectOpened(ProjectManagerEvent event) {
        }

        /**
         * Any property change triggers a scan. While the watched tab is still among the contents,
         * matched by identity, nothing happens; otherwise the watcher releases its view.
         */
        public void propertyChange(PropertyChangeEvent event) {
            MessageViewPanel ui = IJBrowser.getInstance().getMessageView();
            if(ui == null) {
                return;
            }

            MessageViewContent[] tabs = ui.getContents();

            for(int i = 0; i < tabs.length; i++) {
                if(tabs[i] == tab) {
                    return;
                }
            }

            uninstall();
        }

        /**
         * Disposes the usage view first, then removes both listeners, forgets the pair and finally
         * clears the outer highlight. When the message view is null it returns right after
         * disposing and keeps its fields and listeners.
         */
        private void uninstall() {
            usageView.getUsageView().dispose();

            MessageViewPanel ui = IJBrowser.getInstance().getMessageView();

            if(ui == null) {
                return;
            }

            ui.removePropertyChangeListener(this);

            ((ProjectManager)ComponentRegistry.getInstance().getComponent(ProjectManager.class))
                                                              .removeProjectManagerListener(this);

            usageView = null;
            tab = null;

            removeHighlight();
        }
    }
}
