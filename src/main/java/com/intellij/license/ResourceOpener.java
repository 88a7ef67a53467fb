package com.intellij.license;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the resource named after a class: the extensionless one, decoded
 * with the defaults code, if present, otherwise the plain ".xml" one.
 */
public class ResourceOpener {
    static short defaultCode = 0;
    static {
        String code = System.getProperty("intellij.defaults.code", null);
        if(code != null) {
            try {
                defaultCode = (short) Integer.parseInt(code);
            } catch(NumberFormatException e) {}
        }
    }

    public static InputStream openResource(Class license) throws IOException {
        String className = license.getName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1, className.length());

        InputStream in = license.getResourceAsStream(simpleClassName + "");
        if (in != null){
            return new XorInputStream(in);
        }

        return license.getResourceAsStream(simpleClassName + ".xml");
    }
}
