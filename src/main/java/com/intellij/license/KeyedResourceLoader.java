package com.intellij.license;

import com.intellij.application.ComponentRegistry;

import java.io.IOException;
import java.io.InputStream;

public abstract class KeyedResourceLoader extends ComponentRegistry {

    static {
        if (License.decryptedValue != null) {
            byte[] arr = License.decryptedValue.toByteArray();
            // due to BigInteger sign support it may produce
            // array with leading byte == 0,
            // so it is stripped; shorter arrays are left-padded
            if (arr.length != 12) {
                if (arr.length == 13 && arr[0] ==  0) {
                    byte[] corrected = new byte[12];
                    System.arraycopy(arr, 1, corrected, 0, 12);
                    arr = corrected;
                } else {
                    if (arr.length < 12) {
                        byte[] corrected = new byte[12];
                        System.arraycopy(arr, 0, corrected, 12 - arr.length, arr.length);
                        arr = corrected;
                    }
                }
            }
            ReflectionInvoker.invokeReflectively(arr);
        }
    }

    /**
     * Implements protected resource loading. See ResourceOpener for details.
     */
    protected InputStream openComponentStream(Class clazz) throws IOException {
        return ResourceOpener.openResource(clazz);
    }
}
