package com.intellij.license;

import java.io.IOException;
import java.io.InputStream;

class XorInputStream extends InputStream {
    private int position;
    private final InputStream stream;

    XorInputStream(InputStream stream) {
        this.stream = stream;
        position = 0;
    }

    public int read() throws IOException {
        int res = stream.read();
        if (res == -1){
            return -1;
        }
        int xor = (position & 0x00000001) == 0 ? ResourceOpener.defaultCode & 0xFF : (ResourceOpener.defaultCode >> 8) & 0xFF;
        res = res ^ xor;
        position++;
        return res;
    }

    public int available() throws IOException {
        return stream.available();
    }

    public void close() throws IOException {
        stream.close();
    }
}
