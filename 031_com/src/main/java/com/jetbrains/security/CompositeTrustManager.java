/*
 * Presents a group of delegate X509 trust managers as one trust manager. The delegates are
 * produced lazily from suppliers, and the resulting per-supplier sequences are flattened through
 * static methods looked up with ReflectionHelper. The client check returns on the first delegate
 * that accepts the chain and throws CertificateException when none does. Accepted issuers are
 * gathered from the delegates. createTrustManagers builds a delegate sequence from a KeyStore
 * through TrustManagerFactory and keeps only the X509 managers. Many steps pass a long key that is
 * split into an int, a 24-bit int and a byte, and rebuilt from those parts, using shifts.
 */
package com.jetbrains.security;

import com.intellij.ide.activation.internal.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;

class CompositeTrustManager implements X509TrustManager {

    /**
     * Shared zero-length certificate array.
     */
    private static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];

    /**
     * Each iterator() call on this Iterable runs the lambda set in the private constructor again,
     * so the suppliers are asked anew on every traversal.
     */
    @NotNull
    private final Iterable<X509TrustManager> trustManagers;

    public CompositeTrustManager(@NotNull final String certDir, @NotNull final String requiredFeature, int keyHigh, int keyMiddle, byte keyLow) {
        // Packs the parts into one long: keyHigh fills bits 32–63, the low 24 bits of keyMiddle
        // fill bits 8–31 and the low byte of keyLow fills bits 0–7. For example, 1, 2, 3 gives
        // 0x100000203.
        this(sources(certDir, requiredFeature, (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56));
    }

    public CompositeTrustManager() {
        // The single source is a delayed supplier that invokes a reflectively found static method
        // with a derived long and null, and casts the result to an Iterable of delegates.
        this(Collections.singleton(delayed(() -> {
            try {
                long key = 46155612268958L;
                Object[] args = ReflectionHelper.args(key ^ 0x669bf075e36fL, null);
                Method method = ReflectionHelper.method(-5980585349166416978L, key);
                try {
                    return (Iterable) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so that the caller sees the exception the
                    // target method actually threw.
                    throw e.getTargetException();
                }
            } catch (Throwable t) {
                // Supplier.get declares no checked exceptions, so sneakyThrow rethrows any
                // Throwable unchanged.
                throw sneakyThrow(t);
            }
        }, 0x1fa54eefe5a2L ^ 0x787cbe7fccaL)));
    }

    private CompositeTrustManager(Iterable<Supplier<Iterable<X509TrustManager>>> sources) {
        trustManagers = () -> {
            try {
                long key = 64860848589924L;
                // The first static method receives the iterator over the suppliers and a function
                // that maps each supplier to an iterator over its Iterable. Its result goes to a
                // second static method, whose return value is used as the delegate iterator.
                Object[] args = ReflectionHelper.args(sources.iterator(),
                        (Function<Supplier, Iterator>) source -> ((Iterable) source.get()).iterator());
                Method method = ReflectionHelper.method(1003793779345739673L, key);
                Object flattened;
                try {
                    flattened = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] args1 = ReflectionHelper.args(flattened);
                Method method1 = ReflectionHelper.method(580695580096769605L, key);
                try {
                    return (Iterator) method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        };
    }

    private static Iterable sources(final String certDir, final String requiredFeature, long key) {
        // Each source gets its own key, derived from the packed key by XOR with a different
        // constant.
        long delayedKey = key ^ 0x6afb4413b708L;
        long sourceKey = key ^ 0x4c7b8b55e964L;
        return Arrays.asList(new Supplier[]{
                delayed(() -> {
                    try {
                        long lookupKey = 111535493001448L;
                        Object[] args = ReflectionHelper.args(lookupKey ^ 0x2a1161dafa19L, null);
                        Method method = ReflectionHelper.method(-5442884076347809064L, lookupKey);
                        try {
                            return (Iterable) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, delayedKey),
                new TrustSource((int) (sourceKey >>> 32), (int) (sourceKey << 32 >>> 40), certDir, requiredFeature, (byte) (int) (sourceKey << 56 >>> 56))
        });
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        // Tries the delegates in order. A rejection from one delegate is swallowed so that the
        // next one can be tried.
        for (final X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException ignored) {
                // try the next trust manager
            }
        }
        // Reached when every delegate rejected the chain or when there were no delegates. The
        // exception carries no message.
        throw new CertificateException();
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        try {
            long key = 100963624557892L;
            String flag = StateException.flag();
            // The delegate Iterable is read through a reflective field lookup on this instance
            // rather than through a direct field access.
            Iterator iterator = ((Iterable) ReflectionHelper.field(1862701809251015981L, key).get(this)).iterator();
            while (true) {
                Object next = iterator;
                // When StateException.flag() is null, the loop moves to the next delegate and ends
                // once the iterator is exhausted, as in the client check.
                if (flag == null) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    next = iterator.next();
                }
                X509TrustManager trustManager = (X509TrustManager) next;
                try {
                    trustManager.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    if (flag != null) {
                        break;
                    }
                }
            }
            throw new CertificateException();
        } catch (Throwable t) {
            // Every Throwable, including the CertificateException thrown above, is rethrown
            // unchanged.
            throw sneakyThrow(t);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            long key = 123254796092320L;
            long derived = key ^ 0x722ccba0ff00L;
            String flag = StateException.flag();
            // A reflectively found static method first receives the delegates and a derived key.
            // If it returns true, a static certificate array field is returned without asking the
            // delegates.
            Object[] args = ReflectionHelper.args(ReflectionHelper.field(-8701642056087452727L, key).get(this), derived);
            Method method = ReflectionHelper.method(-8701391227583736246L, key);
            boolean result;
            try {
                result = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (result) {
                return (X509Certificate[]) ReflectionHelper.field(-8701510716795281065L, key).get(null);
            }
            List<X509Certificate> issuers = new ArrayList<>();
            for (final X509TrustManager trustManager : (Iterable<X509TrustManager>) ReflectionHelper.field(-8701642056087452727L, key).get(this)) {
                final X509Certificate[] certificates = trustManager.getAcceptedIssuers();
                // With a non-null flag, the first delegate's array is returned as it is, without
                // merging.
                if (flag != null) {
                    return certificates;
                }
                // A delegate that returns null contributes nothing, so the next one is asked.
                if (certificates == null) {
                    continue;
                }
                issuers.addAll(Arrays.asList(certificates));
            }
            // List.toArray allocates a new array of the list's size whenever the array passed in
            // is shorter than the list.
            return issuers.toArray((X509Certificate[]) ReflectionHelper.field(-8701510716795281065L, key).get(null));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static Supplier delayed(Supplier supplier, long expected) {
        // Derives a key from expected and splits it into the int, 24-bit and byte parts that the
        // DelayedSupplier constructor takes.
        long derived = expected ^ 0x1446e1dd9f31L;
        return new DelayedSupplier((int) (derived >>> 32), (int) (derived << 32 >>> 40), supplier, (byte) (int) (derived << 56 >>> 56));
    }

    /**
     * Builds delegates from the given KeyStore. Lookup, init and array handling all sit inside one
     * try, and any failure there ends in the empty list returned at the bottom.
     */
    static Iterable createTrustManagers(long value, KeyStore keyStore) {
        String flag = StateException.flag();
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (flag == null) {
                // With a null flag, a missing or empty manager array gives an empty list instead
                // of an Iterable.
                if (value > 0L && trustManagers == null) {
                    return Collections.emptyList();
                }
                if (trustManagers.length == 0) {
                    return Collections.emptyList();
                }
            }
            final TrustManager[] trustManagers1 = trustManagers;
            // The returned Iterable maps and filters the array again on every iterator() call,
            // using two reflectively found static methods.
            return () -> {
                try {
                    long key = 32006690630775L;
                    long derived = key ^ 0x26a2bbf9f04dL;
                    int high = (int) (derived >>> 32);
                    int middle = (int) (derived << 32 >>> 40);
                    int low = (int) (derived << 56 >>> 56);
                    Object[] args = ReflectionHelper.args(Arrays.asList(trustManagers1).iterator(),
                            (Function<TrustManager, X509TrustManager>) manager -> {
                                String managerFlag = StateException.flag();
                                // A manager that is not an X509TrustManager becomes null so that
                                // the Objects::nonNull predicate below drops it. For example, the
                                // array [x509Manager, otherManager] iterates as just x509Manager.
                                if (managerFlag == null && !(manager instanceof X509TrustManager)) {
                                    return null;
                                }
                                return (X509TrustManager) manager;
                            });
                    Method method = ReflectionHelper.method(-1297855837282390134L, key);
                    Object mapped;
                    try {
                        mapped = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The second static method receives the mapped iterator, the split key parts
                    // and the non-null predicate.
                    Object[] args1 = ReflectionHelper.args(high, middle, mapped, (byte) low, (Predicate<X509TrustManager>) Objects::nonNull);
                    Method method1 = ReflectionHelper.method(-1302167874343048566L, key);
                    try {
                        return (Iterator) method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
        } catch (Throwable ignored) {
            // any failure falls back to no trust managers
        }
        return Collections.emptyList();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so checked throwables pass through
        // without being declared. The return type lets callers write "throw sneakyThrow(t)" so
        // that the compiler treats the path as ending there.
        throw (T) thrown;
    }

    /**
     * Algorithm name passed to TrustManagerFactory.getInstance.
     */
    private static final String algorithm;

    // Decodes the obfuscated algorithm name.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int mask;
            // The XOR value depends on the index modulo 7. For index 8, 8 % 7 = 1 selects 120, and
            // 85 ^ 120 = 45 is applied to that character.
            switch (i % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 38;
                    break;
                case 5:
                    mask = 11;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (85 ^ mask));
            i++;
        } while (i < chars.length);
        // The result is interned, so equal strings share one instance.
        algorithm = new String(chars).intern();
    }
}
