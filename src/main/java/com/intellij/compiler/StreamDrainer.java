/*
 * Reads a stream to its end on its own thread and discards every byte; a read error ends the
 * thread silently.
 */
package com.intellij.compiler;

import java.io.IOException;
import java.io.InputStream;

class StreamDrainer extends Thread {
    private InputStream stream;

    public StreamDrainer(InputStream stream) {
        this.stream = stream;
    }

    public void run() {
        try {
            while(stream.read() != -1) {
            }
        }
        catch(IOException e) {
            // ignore
        }
    }
}
