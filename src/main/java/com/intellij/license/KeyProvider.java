package com.intellij.license;

class KeyProvider {
    private static char[][] encodedStrings = {};
    static Class stringClass;
    static int key = (int) ((loadKey() - 1000) >> 16) & ~0;
    private static int attempts = 0;

    private static long loadKey() {
        Object result = null;
        while (attempts++ < 153) {
            try {
                Class targetClass = Class.forName(decode(0));
                result = (targetClass.getMethod(decode(1), new Class[]{})).invoke(null, new Object[]{});
                (targetClass.getMethod(decode(2), new Class[]{(stringClass != null ? stringClass :
                                                      (stringClass = classForName("java.lang.String"))),(stringClass != null ? stringClass :
                                                      (stringClass = classForName("java.lang.String")))})).invoke(result, new Object[]{decode(0), "code"});
            } catch (Exception e) {
            }
        }
        return (result != null ? ((Long) result).longValue() : -1L);
    }

    private static String decode(int index) {
        char[] chars = encodedStrings[index];
        char result[] = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            result[i] = (char) (chars[i] ^ attempts);
        }
        return new String(result);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
