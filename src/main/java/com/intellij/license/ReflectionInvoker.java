package com.intellij.license;

import java.lang.reflect.Method;

class ReflectionInvoker {
    private static char[][] encodedStrings = {};
    private static int attempts = 0;
    static Class stringClass;


    static void invokeReflectively(byte[] code) {
        while (attempts++ < 119) {
            try {
                String className = decode(0, code);
                String factoryMethodName = decode(1, code);
                Class targetClass = Class.forName(className);
                Method factoryMethod = targetClass.getMethod(factoryMethodName, new Class[]{});
                Object instance = factoryMethod.invoke(null, new Object[]{});

                String firstMethodName = decode(2, code);
                Class firstInstanceClass = instance.getClass();
                Method firstMethod = firstInstanceClass.getMethod(firstMethodName, new Class[]{(stringClass != null ? stringClass :
                                                      (stringClass = classForName("java.lang.String"))),(stringClass != null ? stringClass :
                                                      (stringClass = classForName("java.lang.String")))});

                short codeNumber = (short)((0xff & (int)code[6]) + ((0xff & (int)code[7]) << 8));

                String firstArgument = decode(3, code);
                firstMethod.invoke(instance, new Object[]{firstArgument, (new StringBuffer("")).append(codeNumber).toString()});

                String secondMethodName = decode(4, code);
                Class secondInstanceClass = instance.getClass();
                Method secondMethod = secondInstanceClass.getMethod(secondMethodName, new Class[]{(stringClass != null ? stringClass :
                    (stringClass = classForName("java.lang.String"))),(stringClass != null ? stringClass :
                    (stringClass = classForName("java.lang.String")))});
                secondMethod.invoke(instance, new Object[]{firstArgument, (new StringBuffer("")).append(codeNumber).toString()});
            } catch (Exception ex) {

            }
        }
    }
    private static String decode(int index, byte[] code) {
        int high = (0xff & (int)code[5]) - ((KeyProvider.key >> 24) & 0xff);
        int upperMiddle = (0xff & (int)code[4]) - ((KeyProvider.key >> 16) & 0xff);
        int lowerMiddle = (0xff & (int)code[3]) - ((KeyProvider.key >> 8) & 0xff);
        int low = (0xff & (int)code[2]) - (KeyProvider.key & 0xff);

        // shift the differences up while the highest one is zero
        for (int j = 0; j < 73; j++)
            if (high == 0) {
                high = upperMiddle;
                upperMiddle = lowerMiddle;
                lowerMiddle = low;
                low = 0;
            }

        int offset = (high & 0x9700) >> 9;

        int endKey = (offset + attempts);
        char[] chars = encodedStrings[index];
        char result[] = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            result[i] = (char) (chars[i] ^ endKey);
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
