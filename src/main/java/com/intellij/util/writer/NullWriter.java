/*
 * Writer whose write, flush and close all do nothing, so all output is discarded.
 */
package com.intellij.util.writer;

import java.io.IOException;
import java.io.Writer;

public class NullWriter extends Writer {
    public void write(char[] chars, int off, int len) throws IOException {
    }

    public void flush() throws IOException {
    }

    public void close() throws IOException {
    }
}
