package com.intellij.debugger;

import com.intellij.editor.TextAttributes;
import com.intellij.editor.EditorModel;
import com.intellij.execution.ConsolePanel;
import com.intellij.psi.PsiFile;
import com.sun.jdi.Location;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.VMStartException;

import java.io.IOException;

public interface Debugger {
    void attach(ConsolePanel consolePanel) throws VMStartException, IllegalConnectorArgumentsException, IOException, DebuggerException;

    void resume();

    void stepOver();

    void stepInto();

    void stepOut();

    void suspend();

    void terminate();

    PsiFile findSourceFile(Location location);

    VirtualMachine getVirtualMachine();

    void toggleBreakpoint(EditorModel editorModel, int lineNo);

    boolean hasBreakpoint(EditorModel editorModel, int lineNo);

    void applyAttributes(TextAttributes attributes);

    void addListener(DebugListener listener);

    void removeListener(DebugListener listener);
}
