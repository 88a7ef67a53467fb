/*
 * Creates a Provider for a required feature. It pairs a byte array, obtained by invoking a
 * reflectively found static method, with a KeyVerifier built from the signature algorithm and a
 * public key read from a static field. Failures while obtaining these values are reported as
 * StateException.
 */
package com.jetbrains.security;

import com.intellij.ide.activation.internal.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;

class Signer extends ProviderFactory {

    @Override
    public Provider create(String requiredFeature, long key, String identifier) throws StateException {
        try {
            // Two separate keys are derived from the incoming key by XOR: one is passed to the
            // byte lookup and one to the verifier.
            long argumentKey = key ^ 0xd360774e68fL;
            long verifierKey = key ^ 0x70d2c5078074L;
            try {
                Object[] args = ReflectionHelper.args(argumentKey, requiredFeature);
                Method method = ReflectionHelper.method(3591233956111470412L, key);
                byte[] bytes;
                try {
                    bytes = (byte[]) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return new Provider<>(bytes, new KeyVerifier(verifierKey, signatureAlgorithm, (PublicKey) ReflectionHelper.field(3591462521563542217L, key).get(null)));
            } catch (Exception e) {
                // Any Exception from the lookup, the invocation or the field read is wrapped.
                // Errors pass to the outer catch unwrapped.
                throw new StateException(e);
            }
        } catch (Throwable t) {
            // Rethrows the StateException or Error unchanged, without declaring it.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String signatureAlgorithm;

    // Decodes the obfuscated algorithm name.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int mask;
            // Uses the same cyclic scheme as the trust manager, but each character is XORed with
            // 120 ^ mask.
            switch (i % 7) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 8;
                    break;
                case 5:
                    mask = 49;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (120 ^ mask));
            i++;
        } while (i < chars.length);
        signatureAlgorithm = new String(chars).intern();
    }
}
