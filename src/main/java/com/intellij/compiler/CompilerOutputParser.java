/*
 * Parses javac console output line by line. Bracketed progress lines drive the ProgressDialog's
 * text and counters. "path:line: message" lines, together with the lines up to their caret line,
 * become located messages, and other lines become unlocated ones. Counting happens on the parser
 * thread, while messages reach the CompileMessageHandler through the Swing event queue. Counters,
 * the file set and the carriage-return flag belong to one run, so an instance serves one output
 * stream.
 */
package com.intellij.compiler;

import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Reads compiler output on its own thread and turns each line into a status update or a message.
 * When a run ends with no error and no cancel, it saves timestamps for every file whose parsing
 * start was reported. ERROR and WARNING messages are counted; INFORMATION and INFORMATION_ALT add
 * to no counter.
 */
class CompilerOutputParser extends Thread {
    private Project project;
    private Reader reader;
    private CompileMessageHandler listener;
    private ProgressDialog statusSink;
    private TimestampCache timestampCache;
    /**
     * Counters shown by updateStatus: fileCount counts "[parsing completed" lines and classCount
     * counts "[wrote" or "[write" lines.
     */
    private int fileCount = 0;
    private int errorCount = 0;
    private int warningCount = 0;
    private int classCount = 0;
    /**
     * VirtualFiles taken from "[parsing started" lines; because this is a set, a file reported
     * twice is stored once.
     */
    private HashSet filesToRefresh = new HashSet();
    /**
     * Carries a '\r' that ended one readLine call into the next call, so "\r\n" ends only one
     * line.
     */
    private boolean lastWasCarriageReturn = false;

    public CompilerOutputParser(Project project, InputStream stream,
                                CompileMessageHandler listener, ProgressDialog statusSink,
                                TimestampCache timestampCache)
    {
        this.project = project;
        reader = new InputStreamReader(stream);
        this.listener = listener;
        this.statusSink = statusSink;
        this.timestampCache = timestampCache;
    }

    public void run() {
        final PsiManager psiManager = (PsiManager) project.getComponent(PsiManager.class);
        final VirtualFileManager fileManager = VirtualFileManager.getInstance();
        // Shows all-zero counters before the first line arrives.
        updateStatus();
        try {
            for(;;) {
                String line = readLine();
                if (line == null) break;
                // Bracketed progress lines never become messages.
                if (line.startsWith("[") && line.endsWith("]")) {
                    handleBracketLine(line, psiManager, fileManager);
                    continue;
                }
                int indexOf = line.indexOf(':');
                // A colon at index 1 is taken as a drive letter, as in "C:\src\A.java:12: ...", so
                // the search moves on to the colon that ends the path.
                if (indexOf == 1) {
                    indexOf = line.indexOf(':', indexOf+1);
                }
                // A line with no colon that ends in "error" or "errors" is a summary such as "3
                // errors". It is sent as INFORMATION, which changes no counter.
                if (indexOf == -1 && (line.endsWith("errors") || line.endsWith("error"))) {
                    addSimpleMessage(CompileMessageHandler.INFORMATION, line);
                    continue;
                }
                else if (indexOf >= 0) {
                    // Text before the colon is either a path for a located message or a tool word
                    // such as "error" or "javac".
                    String prefix = line.substring(0, indexOf).trim();
                    if (prefix.equals("error")) {
                        // Keeps the text from the colon onward as the message.
                        addSimpleMessage(CompileMessageHandler.ERROR, line.substring(indexOf));
                        continue;
                    }
                    if (prefix.equals("javac")) {
                        addSimpleMessage(CompileMessageHandler.ERROR, line);
                        continue;
                    }
                    // A second colon marks the "path:line: message" form; without one, the line
                    // falls through to the generic handling below.
                    int secondColon = line.indexOf(':', indexOf+1);
                    if (secondColon >= 0) {
                        String url = VirtualFileManager.buildUrl("file", prefix.replace(File.separatorChar, '/'));
                        final String finalUrl = url;
                        // The one-element array lets the anonymous Runnable pass its result out,
                        // since it can capture only final locals. The lookup runs inside
                        // psiManager.runAction, and the file stays null when no virtual file
                        // matches the URL.
                        final PsiFile[] psiFile = new PsiFile[1];
                        psiManager.runAction(new Runnable() {
                            public void run() {
                                VirtualFile file = fileManager.findFileByUrl(finalUrl);
                                psiFile [0] = (file != null) ? psiManager.findFile(file) : null;
                            }
                        });
                        try {
                            // A non-numeric line part throws NumberFormatException, which is
                            // caught below; the line is then handled as plain text.
                            int lineNumber = Integer.parseInt(line.substring(indexOf+1, secondColon).trim());
                            String message = line.substring(secondColon+1).trim();
                            int type = CompileMessageHandler.ERROR;
                            if (message.startsWith("warning:")) {
                                type = CompileMessageHandler.WARNING;
                                message = message.substring("warning:".length()).trim();
                            }

                            Vector lines = new Vector();
                            lines.addElement(message);
                            // Lines after the message are held back one step, so the line just
                            // before the caret (the echoed source line) is never added. Trace for
                            // "A.java:5: cannot find symbol", "symbol  : variable x", "location:
                            // class A", "    x = 1;", "    ^": lines ends as the message, the
                            // symbol line and the location line, and caretPos is 4+1 = 5, a
                            // 1-based column.
                            String previous = readLine();
                            line = previous;
                            int caretPos = 0;

                            while( (line = readLine())!=null) {
                                if (line.trim().equals("^")) {
                                    caretPos = line.indexOf('^') + 1;
                                    break;
                                }
                                else {
                                    lines.addElement(previous);
                                    previous = line;
                                }
                            }
                            // caretPos stays 0 only when the stream ended before a caret line;
                            // line is then null, and the break below ends the loop.
                            if (caretPos > 0) {
                                // For the trace above, this leaves the single line "cannot find
                                // symbol variable x".
                                lines = mergeSymbolLines(lines);
                                dispatchMessage(type,
                                                (String[]) lines.toArray(new String[lines.size()]),
                                                psiFile [0], lineNumber, caretPos);
                                continue;
                            }
                        }
                        catch(NumberFormatException e) {
                        }
                    }
                }

                // This is null only when the caret search ran out of input; every other
                // fallthrough keeps a non-null line.
                if (line == null) break;
                if (line.endsWith("java.lang.OutOfMemoryError")) {
                    addSimpleMessage(CompileMessageHandler.ERROR, "Out of memory. Increase the maximum heap size in " +
                                     "Project Properties|Compiler settings.");
                }
                else {
                    // Any other line, including a located line whose number fails to parse,
                    // becomes an INFORMATION_ALT message with no file.
                    addSimpleMessage(CompileMessageHandler.INFORMATION_ALT, line);
                }
            }
        }
        catch(IOException e) {
            // A read failure ends the loop, yet the timestamp step below still runs.
            e.printStackTrace();
        }
        // Timestamps are saved only for an error-free, uncanceled run, so the files of a failed
        // compile keep their previously stored times.
        if (errorCount == 0 && !statusSink.isCanceled()) {
            VirtualFile[] files = (VirtualFile[]) filesToRefresh.toArray(new VirtualFile[filesToRefresh.size()]);
            timestampCache.saveTimestamps(files);
        }
    }

    /**
     * Updates progress for one bracketed line and ignores lines that match no branch. The order of
     * the tests matters: a "[read" line ending in ".java]" must be tested before the generic
     * "[read" branch catches it.
     */
    private void handleBracketLine(String line, PsiManager psiManager,
                                   final VirtualFileManager fileManager)
    {
        if (line.startsWith("[parsing started")) {
            // For "[parsing started /src/p/A.java]" the path is "/src/p/A.java", and the status
            // reads "Parsing A.java...".
            String path = line.substring("[parsing started".length(), line.length()-1).trim();
            // Current javac wraps the path, as in "SimpleFileObject[/src/A.java]".
            int bracket = path.indexOf('[');
            if (bracket >= 0 && path.endsWith("]")) {
                path = path.substring(bracket + 1, path.length() - 1);
            }
            path = path.replace(File.separatorChar, '/');
            final String url = VirtualFileManager.buildUrl("file", path);
            // The file lookup runs inside psiManager.runAction; a path with no virtual file adds
            // nothing to the set.
            psiManager.runAction(new Runnable() {
                public void run() {
                    VirtualFile file = fileManager.findFileByUrl(url);
                    if (file != null) {
                        filesToRefresh.add(file);
                    }
                }
            });
            String name = path;
            int lastSlash = path.lastIndexOf('/');
            if (lastSlash >= 0) name = path.substring(lastSlash+1);
            statusSink.setText("Parsing " + name + "...");
        }
        else if (line.startsWith("[parsing completed")) {
            // fileCount moves on completion only, not on start.
            fileCount++;
            updateStatus();
        }
        else if (line.startsWith("[read") && line.endsWith(".java]")) {
            String name = line.substring("[read".length(), line.length()-1).trim();
            statusSink.setText("Parsing " + name);
        }
        else if (line.startsWith("[loading") || line.startsWith("[read")) {
            statusSink.setText("Loading classes...");
        }
        else if (line.startsWith("[checking")) {
            // Drops the closing bracket, so "[checking p.A]" shows "Compiling p.A...".
            String name = line.substring("[checking".length(), line.length()-1).trim();
            statusSink.setText("Compiling " + name + "...");
            updateStatus();
        }
        else if (line.startsWith("[wrote") || line.startsWith("[write")) {
            classCount++;
            updateStatus();
        }
    }

    /**
     * Folds a "symbol: ..." second line into the first. The symbol text is appended to the
     * message, and both the symbol line and the line after it, if any, are removed. A vector with
     * fewer than two lines, or whose second line lacks that prefix, comes back unchanged. The
     * vector is changed in place and also returned.
     */
    private Vector mergeSymbolLines(Vector lines) {
        if (lines.size() <= 1) return lines;
        String first = (String) lines.elementAt(0);

        String second = (String) lines.elementAt(1);
        int index = second.indexOf(':');
        // Requires the colon after index 0, so a line that starts with ':' is not treated as a
        // symbol line.
        if (index > 0 &&  (second.substring(0, index).trim()).equals("symbol")) {
            String symbol = (second.substring(index+1)).trim();
            lines.removeElementAt(1);
            if (lines.size() >=2) {
                lines.removeElementAt(1);
            }
            lines.setElementAt(first + " " + symbol, 0);
        }

        return lines;
    }

    /**
     * Wraps one text as an unlocated message with a null file and line and column of -1. Null or
     * blank text is dropped, so empty lines from the stream never reach the handler.
     */
    private void addSimpleMessage(int type, String text) {
        if (text == null || text.trim().length() == 0) return;
        String[] lines = new String[1];
        lines [0] = text;
        dispatchMessage(type, lines, null, -1, -1);
    }

    /**
     * Counts ERROR and WARNING messages and refreshes the statistics on the calling parser thread.
     * It then queues the handler call on the Swing event thread, which runs queued calls in the
     * order they were posted.
     */
    private void dispatchMessage(final int type, final String[] text,
                                 final PsiFile file, final int line,
                                 final int column)
    {
        if (type == CompileMessageHandler.ERROR) {
            errorCount++;
            updateStatus();
        }
        else if (type == CompileMessageHandler.WARNING) {
            warningCount++;
            updateStatus();
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                listener.addMessage(type, text, file, line, column);
            }
        });
    }

    /**
     * Reads one line, accepting "\n", "\r" or "\r\n" as its end. It returns null only when the
     * stream ends before any character is read in this call, so a final line without a terminator
     * is still returned. For input "a\r\nb" the calls return "a", "b", then null.
     */
    private String readLine() throws IOException {
        boolean eofReached = true;
        StringBuffer buf = new StringBuffer();
        for(;;) {
            int ch = reader.read();
            if (ch == -1) break;
            eofReached = false;

            if (ch == '\n') {
                if (lastWasCarriageReturn) {
                    lastWasCarriageReturn = false;
                    continue;
                }
                break;
            }
            else if (ch == '\r') {
                // Ends the line at once; the flag lets the next call skip a following '\n'.
                lastWasCarriageReturn = true;
                break;
            }
            lastWasCarriageReturn = false;
            buf.append((char) ch);
        }
        if (eofReached) return null;
        String line = buf.toString();

        if (CompilerLog.DEBUG_ENABLED) {
            CompilerLog.debug(line);
        }
        return line;
    }

    /**
     * Produces text such as "Errors:2  Warnings:1  Files:5 Classes: 3".
     */
    private void updateStatus() {
        statusSink.setStatistics("Errors:" + errorCount +
                                 "  Warnings:" + warningCount + "  Files:" + fileCount +
                                 " Classes: " + classCount);
    }
}
