/*
 * Shows compiler messages as plain text appended to an editor that serves as a console, with its
 * gutter hidden. addMessage writes each message at the end of the document as a category tag, the
 * message lines, the file path when known, then the line and column.
 */
package com.intellij.compiler;

import com.intellij.editor.EditorManager;
import com.intellij.editor.EditorModel;
import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

import java.awt.Component;

public class CompilerMessageView implements CompileMessageHandler {
    private EditorView editorWindow;
    private EditorModel consoleView;

    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;

    /**
     * Gets the editor model and its view through the project's EditorManager; the view's component
     * is what asComponent returns.
     */
    public CompilerMessageView(Project project) {
        EditorManager manager = (EditorManager) project.getComponent(EditorManager.class);
        consoleView = manager.findEditor("");
        consoleView.disableUndo(false);
        consoleView.setModified(true);
        editorWindow = manager.getEditorFor(consoleView);
        editorWindow.setGutterVisible(false);
    }

    public void selectFirst(){
    }

    public Component asComponent(){
        return editorWindow.getComponent();
    }

    public void addMessage(int type, String[] lines, PsiFile file,
                           int line, int column)
    {
        switch (type) {
            case ERROR:
                consoleView.insertText("(error)", consoleView.getLength());
                break;
            case WARNING:
                consoleView.insertText("(warning)", consoleView.getLength());
                break;
            case INFO:
                consoleView.insertText("(information)", consoleView.getLength());
                break;
        }

        for(int i=0; i<lines.length; i++){
            consoleView.insertText(lines[i] + '\n', consoleView.getLength());
        }

        if(file!=null){
            consoleView.insertText("file:" + file.getVirtualFile().getSystemDependentPath(), consoleView.getLength());
        }

        consoleView.insertText(" line:" + line, consoleView.getLength());
        consoleView.insertText(" column:" + column, consoleView.getLength());
        consoleView.insertText("\n", consoleView.getLength());
    }

    public int getErrorCount() {
        return 0;
    }

    public int getWarningCount() {
        return 0;
    }

    public int getMessageCount() {
        return 0;
    }
}
