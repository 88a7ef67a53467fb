/*
 * Reads account, license and service-configuration data from remote proxy objects and turns it
 * into JBAccountInfoService value types, calling each accessor through a java.lang.reflect.Method
 * that MethodAccessor.resolve returns for a numeric id and the caller's retentionSpan. Most
 * methods follow one shape: build an argument array (often from keys made by XOR-ing retentionSpan
 * with constants), invoke the method, unwrap InvocationTargetException, and rethrow any failure
 * unchanged through sneakyThrow. The static services array is null until setServices is called,
 * and many methods branch on whether it is null and on the sign of retentionSpan. Message and
 * prefix strings come from decodeString, which decodes entries of the table built in the static
 * initializer and caches them.
 */
package com.intellij.account;

import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.remote.ClientServices;
import com.intellij.ide.remote.proxy.AbstractRemoteProxy;
import com.intellij.ide.remote.proxy.Holder;
import com.intellij.ide.remote.proxy.RemoteLicenseList;
import com.intellij.ide.remote.proxy.Verifier;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.codec.reflect.RemoteOAuthProvider;
import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members and cannot be subclassed; its static state is the services array and
 * the two string tables.
 */
public final class JbaAccountUtil {
    /**
     * Read through getServices by fetchAccountData, the license readers, publishAuthStateChanged
     * and checkIdentifier, where its value or its null-ness picks the branch taken; nothing
     * synchronizes reads and writes of it.
     */
    private static RemoteHandler[] services;

    /**
     * Set once by the static initializer to its 23-slot array; decodeString only reads entries
     * from it and decodes a copy of their characters.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes the
     * matching entry, and that result is then returned for every later call that maps to the same
     * slot.
     */
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[23];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Class initialization leaves services null, so until setServices runs with an array every
        // method takes its services-absent branch.
        setServices(null);
        int chunkLength = 6;
        // Starts at -1 because each pass increments position before reading, so the first chunk
        // begins at index 0 and later chunks begin just past their length character.
        int position = -1;
        // Base key for the first part; the second part switches to 123 below. Each character is
        // XORed with key ^ salt, so with key 105 and salt 9 the mask is 96.
        int key = 105;
        boolean lastPart = false;
        // each chunk is preceded by a character holding its length; the first length of a part is fixed
        while (true) {
            position++;
            // substring takes exactly chunkLength characters from position, so each stored length
            // must keep its chunk inside data.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt cycles through seven values by character index within the chunk, and
                // the index restarts at 0 for each chunk, so characters 0 and 7 of a chunk share a
                // mask.
                switch (index % 7) {
                    case 0:
                        salt = 9;
                        break;
                    case 1:
                        salt = 100;
                        break;
                    case 2:
                        salt = 50;
                        break;
                    case 3:
                        salt = 77;
                        break;
                    case 4:
                        salt = 87;
                        break;
                    case 5:
                        salt = 119;
                        break;
                    default:
                        salt = 80;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded chunks share one String instance; count advances once
            // per chunk, so the chunks of both parts together must fit in the 23 slots of strings.
            strings[count++] = new String(chars).intern();
            // After the chunk, position points at the length character of the next chunk; while it
            // is still inside data, that character's numeric value becomes the next chunkLength.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // When the current part is used up, the first time through switches to the second part
            // and the second time ends the loop.
            if (lastPart) {
                break;
            }
            // Resets every piece of loop state for the second part: new data, a first chunk length
            // of 30, position back to -1 and base key 123.
            lastPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = 30;
            position = -1;
            key = 123;
        }
        encodedStrings = strings;
        // Starts with every slot null; decodeString fills slots lazily on first use.
        decodedStrings = new String[23];
    }

    /**
     * Builds a JBAData from four strings read off clientServices by resolved reflective calls in a
     * fixed order: the first with no arguments and the other three with keys derived from
     * retentionSpan. Returns null when both services and clientServices are null, or when the
     * first value is null, in which case the other three calls are skipped. Exceptions thrown by a
     * called method reach the caller unwrapped and undeclared.
     */
    @Nullable
    public static JBAccountInfoService.JBAData fetchAccountData(@Nullable ClientServices clientServices, long retentionSpan) {
        try {
            // Three independent keys, one for each keyed read; key2 is not passed whole but split
            // into pieces below.
            long key1 = retentionSpan ^ 0x6d67d72391a2L;
            long key2 = retentionSpan ^ 0x229d26d9fe4cL;
            // Splits key2 into the top 16 bits, bits 16 to 47, and the bottom 16 bits for a (char,
            // int, int) argument list. For key2 = 0x123456789ABCDEF0 this gives high 0x1234,
            // middle 0x56789ABC and low 0xDEF0.
            int high = (int) (key2 >>> 48);
            int middle = (int) (key2 << 16 >>> 32);
            int low = (int) (key2 << 48 >>> 48);
            long key3 = retentionSpan ^ 0x7e320f7ed08L;
            RemoteHandler[] handlers = getServices();
            // Returns early only when both are null; a non-null services array alone does not stop
            // the reads below.
            if (handlers == null && clientServices == null) {
                return null;
            }
            Object[] arguments = MethodAccessor.emptyArgs();
            // Where a method derives argument keys, resolve gets the same retentionSpan value the
            // keys came from, so the id and the keys stay paired.
            Method method = MethodAccessor.resolve(6008336222029742250L, retentionSpan);
            String jbaJwtToken;
            try {
                // clientServices is the receiver; the cast requires the resolved method to return
                // a String or null.
                jbaJwtToken = (String) method.invoke(clientServices, arguments);
            } catch (InvocationTargetException ex) {
                // Rethrows the called method's own exception instead of the reflective wrapper, so
                // callers see its original type; sneakyThrow then passes it on even when it is a
                // checked exception.
                throw ex.getTargetException();
            }
            // A null first value means no account data, so none of the later reads happen.
            if (jbaJwtToken == null) {
                return null;
            }
            // The second and fourth reads each take one whole long key; the third takes the three
            // pieces of key2.
            Object[] arguments2 = MethodAccessor.args(key1);
            Method method2 = MethodAccessor.resolve(6006381898321387041L, retentionSpan);
            String secondValue;
            try {
                secondValue = (String) method2.invoke(clientServices, arguments2);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Narrowing high to char keeps all of its bits, since it holds only the top 16 bits of
            // key2 and char is an unsigned 16-bit type.
            Object[] arguments3 = MethodAccessor.args((char) high, middle, low);
            Method method3 = MethodAccessor.resolve(5828712557560139346L, retentionSpan);
            String thirdValue;
            try {
                thirdValue = (String) method3.invoke(clientServices, arguments3);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments4 = MethodAccessor.args(key3);
            Method method4 = MethodAccessor.resolve(6001971901867231534L, retentionSpan);
            String fourthValue;
            try {
                fourthValue = (String) method4.invoke(clientServices, arguments4);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The four values go to JBAData in the order they were read.
            return new JBAccountInfoService.JBAData(jbaJwtToken, secondValue, thirdValue, fourthValue);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks jbaLicenseList for its remote license proxies through one resolved reflective call and
     * converts each with toJbaLicense, keeping list order. An exception from the call or from
     * converting any single license aborts the whole list.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull RemoteLicenseList jbaLicenseList, long retentionSpan) {
        try {
            RemoteHandler[] handlers = getServices();
            // a non-positive key passes the handler array itself as the argument list
            Object[] arguments = handlers;
            // When services is null and retentionSpan is zero or below, invoke receives a null
            // argument array, which Method.invoke accepts for a method with no parameters.
            if (retentionSpan > 0L) {
                arguments = MethodAccessor.emptyArgs();
            }
            Method method = MethodAccessor.resolve(5982472633042457428L, retentionSpan);
            List<AbstractRemoteProxy> licenses;
            try {
                // The unchecked cast does not check element types; a wrong element would only fail
                // with ClassCastException when the mapping lambda receives it.
                licenses = (List<AbstractRemoteProxy>) method.invoke(jbaLicenseList, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return new JBAccountInfoService.LicenseListResult.LicenseList(ContainerUtil.map(licenses, remoteLicense -> toJbaLicense(remoteLicense)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Assembles a JbaLicense from seven reads against the license proxy: code, licensee, product
     * id and expiry come from instance calls on license, while kind, licensee type and pack come
     * from static calls given (license, key). That (proxy, long) argument order matches
     * readLicenseKind, readLicenseeType and readLicensePack. Each read uses its own key, made by
     * XOR-ing retentionSpan with a distinct constant.
     */
    @NotNull
    public static JBAccountInfoService.JbaLicense readLicense(@NotNull long retentionSpan, @NotNull AbstractRemoteProxy license) {
        try {
            long key1 = retentionSpan ^ 0x4b39da78832eL;
            long key2 = retentionSpan ^ 0x4ae1549f246L;
            long key3 = retentionSpan ^ 0xc280227b4aaL;
            long key4 = retentionSpan ^ 0x592cfdb52776L;
            long key5 = retentionSpan ^ 0xe3eeb15aeadL;
            long key6 = retentionSpan ^ 0x5a31d600eccaL;
            long key7 = retentionSpan ^ 0x37e9ec3ff1efL;
            RemoteHandler[] handlers = getServices();
            Object[] arguments = MethodAccessor.args(key1);
            Method method = MethodAccessor.resolve(-7236272276690417618L, retentionSpan);
            String code;
            try {
                code = (String) method.invoke(license, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments2 = MethodAccessor.args(key2);
            Method method2 = MethodAccessor.resolve(-7491676366415608446L, retentionSpan);
            String licensee;
            try {
                licensee = (String) method2.invoke(license, arguments2);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments3 = MethodAccessor.args(license, key3);
            Method method3 = MethodAccessor.resolve(-7322191419407004024L, retentionSpan);
            JBAccountInfoService.LicenseKind kind;
            try {
                // A null receiver means the resolved method must be static; its result is cast to
                // the LicenseKind enum.
                kind = (JBAccountInfoService.LicenseKind) method3.invoke(null, arguments3);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments4 = MethodAccessor.args(license, key4);
            Method method4 = MethodAccessor.resolve(-7322251200064492146L, retentionSpan);
            JBAccountInfoService.LicenseeType licenseeType;
            try {
                licenseeType = (JBAccountInfoService.LicenseeType) method4.invoke(null, arguments4);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments5 = MethodAccessor.args(license, key5);
            Method method5 = MethodAccessor.resolve(-7322054239939797536L, retentionSpan);
            JBAccountInfoService.LicensePack pack;
            try {
                pack = (JBAccountInfoService.LicensePack) method5.invoke(null, arguments5);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments6 = MethodAccessor.args(key6);
            Method method6 = MethodAccessor.resolve(-7469163358858708481L, retentionSpan);
            String productId;
            try {
                productId = (String) method6.invoke(license, arguments6);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments7 = MethodAccessor.args(key7);
            Method method7 = MethodAccessor.resolve(-7220463419271918022L, retentionSpan);
            Date expiresAt;
            try {
                expiresAt = (Date) method7.invoke(license, arguments7);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // With services null, a null expiry maps to Instant.MAX, the latest representable
            // instant, and a non-null expiry is converted directly.
            final Instant instant = handlers != null || expiresAt != null ? expiresAt.toInstant() : Instant.MAX;
            final JBAccountInfoService.JbaLicense result = new JBAccountInfoService.JbaLicense(code, licensee, kind, licenseeType, pack, productId, instant);
            // RemoteHandler.update is called, with a fresh three-element zero array, only for a
            // positive retentionSpan with services set; the result built above is returned either
            // way.
            if (retentionSpan > 0L && handlers != null) {
                RemoteHandler.update(new int[3]);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses a LicensePack from up to three boolean checks on the proxy, asked in order and
     * stopping at the first match. With services null and a positive retentionSpan: check one
     * gives ALL_PRODUCTS_PACK, check two DOTULTIMATE, check three STUDENT, else NONE. With
     * services null and retentionSpan zero or below, check two is skipped, so check one's answer
     * decides DOTULTIMATE. With services set only check one runs, and a match gives STUDENT only
     * when retentionSpan is zero or below.
     */
    @NotNull
    private static JBAccountInfoService.LicensePack readLicensePack(@NotNull AbstractRemoteProxy licenseInvocationHandler, long retentionSpan) {
        try {
            long key1 = retentionSpan ^ 0x12feffdfbabaL;
            // Same 16/32/16 split as in fetchAccountData, here of key1 for the first check.
            int high = (int) (key1 >>> 48);
            int middle = (int) (key1 << 16 >>> 32);
            int low = (int) (key1 << 48 >>> 48);
            long key2 = retentionSpan ^ 0x3cdca92dcd9eL;
            long key3 = retentionSpan ^ 0x4f56a93beac6L;
            RemoteHandler[] handlers = getServices();
            Object[] arguments = MethodAccessor.args((char) high, middle, low);
            Method method = MethodAccessor.resolve(3804490900596649627L, retentionSpan);
            boolean matches;
            try {
                // The Boolean result is unboxed, so the resolved method must not return null.
                matches = (Boolean) method.invoke(licenseInvocationHandler, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Example: services null, retentionSpan 5, check one false and check two true; this
            // block sets matches to true and the next block returns DOTULTIMATE.
            if (retentionSpan > 0L && handlers == null) {
                if (matches) {
                    return JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
                }
                Object[] arguments2 = MethodAccessor.args(key2);
                Method method2 = MethodAccessor.resolve(3804459948660348920L, retentionSpan);
                try {
                    matches = (Boolean) method2.invoke(licenseInvocationHandler, arguments2);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // matches holds the latest check here; a match returns DOTULTIMATE, otherwise check
            // three replaces it.
            if (handlers == null) {
                if (matches) {
                    return JBAccountInfoService.LicensePack.DOTULTIMATE;
                }
                Object[] arguments3 = MethodAccessor.args(key3);
                Method method3 = MethodAccessor.resolve(3804672764193627746L, retentionSpan);
                try {
                    matches = (Boolean) method3.invoke(licenseInvocationHandler, arguments3);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // The retentionSpan test matters only when services is set; with services null, check
            // three alone decides STUDENT versus NONE.
            if (matches && (retentionSpan <= 0L || handlers == null)) {
                return JBAccountInfoService.LicensePack.STUDENT;
            }
            return JBAccountInfoService.LicensePack.NONE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses a LicenseeType from up to five boolean checks on the proxy, each with its own key.
     * With services null and a positive retentionSpan: check 1 gives COMPANY, check 2 or else
     * check 3 gives INDIVIDUAL, check 4 gives STUDENT, check 5 gives CLASSROOM, otherwise UNKNOWN.
     * At retentionSpan zero, checks 3 and 4 are skipped and check 2 decides STUDENT; below zero
     * only checks 1 (for STUDENT) and 5 run. With services set only check 1 runs, giving CLASSROOM
     * only for retentionSpan zero or below.
     */
    @NotNull
    private static JBAccountInfoService.LicenseeType readLicenseeType(@NotNull AbstractRemoteProxy licenseInvocationHandler, long retentionSpan) {
        try {
            long key1 = retentionSpan ^ 0x581d11f15237L;
            long key2 = retentionSpan ^ 0x21a1cb14cc66L;
            long key3 = retentionSpan ^ 0x102482ba5183L;
            long key4 = retentionSpan ^ 0x38eba95cd3d2L;
            long key5 = retentionSpan ^ 0x1a566175856aL;
            RemoteHandler[] handlers = getServices();
            Object[] arguments = MethodAccessor.args(key1);
            Method method = MethodAccessor.resolve(-4821121654105676333L, retentionSpan);
            boolean matches;
            try {
                matches = (Boolean) method.invoke(licenseInvocationHandler, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (retentionSpan >= 0L && handlers == null) {
                if (matches) {
                    return JBAccountInfoService.LicenseeType.COMPANY;
                }
                Object[] arguments2 = MethodAccessor.args(key2);
                Method method2 = MethodAccessor.resolve(-4821656115293977835L, retentionSpan);
                try {
                    matches = (Boolean) method2.invoke(licenseInvocationHandler, arguments2);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Example: retentionSpan 1, services null, checks 1 and 2 false, check 3 true;
                // INDIVIDUAL is returned without asking check 4 or 5.
                if (retentionSpan > 0L) {
                    if (!matches) {
                        Object[] arguments3 = MethodAccessor.args(key3);
                        Method method3 = MethodAccessor.resolve(-4821592580983060087L, retentionSpan);
                        try {
                            matches = (Boolean) method3.invoke(licenseInvocationHandler, arguments3);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    if (matches) {
                        return JBAccountInfoService.LicenseeType.INDIVIDUAL;
                    }
                    Object[] arguments4 = MethodAccessor.args(key4);
                    Method method4 = MethodAccessor.resolve(-4821459422871961613L, retentionSpan);
                    try {
                        matches = (Boolean) method4.invoke(licenseInvocationHandler, arguments4);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
            // matches holds the last check run, which depends on the branch taken: check 4 for a
            // positive retentionSpan, check 2 for zero, check 1 for a negative one.
            if (handlers == null) {
                if (matches) {
                    return JBAccountInfoService.LicenseeType.STUDENT;
                }
                Object[] arguments5 = MethodAccessor.args(key5);
                Method method5 = MethodAccessor.resolve(-4821428994283400885L, retentionSpan);
                try {
                    matches = (Boolean) method5.invoke(licenseInvocationHandler, arguments5);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (matches && (retentionSpan <= 0L || handlers == null)) {
                return JBAccountInfoService.LicenseeType.CLASSROOM;
            }
            return JBAccountInfoService.LicenseeType.UNKNOWN;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a kind string from the proxy and classifies it by prefix against strings from
     * decodeString. With services null and retentionSpan zero or above, the first prefix gives
     * TRIAL and a second prefix gives FREE; otherwise only the first prefix is tested and a match
     * gives FREE. Anything else is STANDARD.
     */
    @NotNull
    private static JBAccountInfoService.LicenseKind readLicenseKind(@NotNull AbstractRemoteProxy licenseInvocationHandler, long retentionSpan) {
        try {
            long key1 = retentionSpan ^ 0x5842dafc3e37L;
            long key2 = retentionSpan ^ 0xaf509a04e8cL;
            // key1 goes whole to the first reflective call; key2 is split 16/32/16 for the second.
            int high = (int) (key2 >>> 48);
            int middle = (int) (key2 << 16 >>> 32);
            int low = (int) (key2 << 48 >>> 48);
            RemoteHandler[] handlers = getServices();
            final String kind;
            // With services null, a proxy that is not a Holder skips both reflective reads and is
            // classified from an empty kind string.
            if (handlers == null && !(licenseInvocationHandler instanceof Holder)) {
                kind = "";
            } else {
                Holder holder = (Holder) licenseInvocationHandler;
                Object[] arguments = MethodAccessor.args(key1);
                Method method = MethodAccessor.resolve(3177140072850151579L, retentionSpan);
                Object source;
                try {
                    source = method.invoke(holder, arguments);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // The second call runs on the object the first call returned, not on the proxy,
                // and takes a fresh Verifier between the middle and low pieces of key2.
                Object[] arguments2 = MethodAccessor.args((char) high, middle, new Verifier(), low);
                Method method2 = MethodAccessor.resolve(3177071024860860221L, retentionSpan);
                Object value;
                try {
                    value = method2.invoke(source, arguments2);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // String.valueOf turns a null result into the text null instead of failing.
                kind = String.valueOf(value);
            }
            // decodeString folds the first int with retentionSpan into a table slot, so a
            // different retentionSpan picks a different slot; the second int keys the decoding.
            boolean matches = kind.startsWith(decodeString(2031585000 + (char) -12949, 2031585000 + (char) -25073, (int) retentionSpan));
            if (retentionSpan >= 0L && handlers == null) {
                if (matches) {
                    return JBAccountInfoService.LicenseKind.TRIAL;
                }
                matches = kind.startsWith(decodeString(2031585000 + (char) -12950, 2031585000 + (char) -19195, (int) retentionSpan));
            }
            if (matches) {
                return JBAccountInfoService.LicenseKind.FREE;
            }
            return JBAccountInfoService.LicenseKind.STANDARD;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the service configuration from five static reflective reads: three strings, then an
     * intermediate object whose own method returns the OAuth provider list, which
     * readOAuthProvider converts in list order. Although IOException is declared, every failure,
     * checked or not, is rethrown through sneakyThrow as caught.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long retentionSpan) throws IOException {
        try {
            long key1 = retentionSpan ^ 0x2c3f91324b9cL;
            long key2 = retentionSpan ^ 0x4984e53125c2L;
            long key3 = retentionSpan ^ 0x29aaa5c9b75fL;
            long key4 = retentionSpan ^ 0x65549ad10983L;
            long key5 = retentionSpan ^ 0x39e50fb96faeL;
            int high = (int) (key5 >>> 48);
            int middle = (int) (key5 << 16 >>> 32);
            int low = (int) (key5 << 48 >>> 48);
            // Each of the five reads has its own key; only key5 is split into pieces.
            Object[] arguments = MethodAccessor.args(key1);
            Method method = MethodAccessor.resolve(6436882584934842039L, retentionSpan);
            String serviceDesc;
            try {
                serviceDesc = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments2 = MethodAccessor.args(key2);
            Method method2 = MethodAccessor.resolve(6383955182863961964L, retentionSpan);
            String tosUrl;
            try {
                tosUrl = (String) method2.invoke(null, arguments2);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments3 = MethodAccessor.args(key3);
            Method method3 = MethodAccessor.resolve(6443465505690829644L, retentionSpan);
            String privacyUrl;
            try {
                privacyUrl = (String) method3.invoke(null, arguments3);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments4 = MethodAccessor.args(key4);
            Method method4 = MethodAccessor.resolve(6369064614400428006L, retentionSpan);
            Object source;
            try {
                // The fourth result serves only as the receiver for the fifth call.
                source = method4.invoke(null, arguments4);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments5 = MethodAccessor.args((char) high, middle, low);
            Method method5 = MethodAccessor.resolve(6480054825054026159L, retentionSpan);
            List<RemoteOAuthProvider> providers;
            try {
                providers = (List<RemoteOAuthProvider>) method5.invoke(source, arguments5);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A failure converting any single provider aborts the whole configuration.
            final List<JBAccountInfoService.JbaOAuthProvider> supportedProviders = ContainerUtil.map(providers, provider -> readOAuthProvider(provider));
            return new JBAccountInfoService.JbaServiceConfiguration(serviceDesc, tosUrl, privacyUrl, supportedProviders);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads id, name, URL and icon from one OAuth provider proxy. It takes no retentionSpan and
     * uses the fixed value in retentionPeriod for both keys and method resolution, so its calls do
     * not depend on the caller.
     */
    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider readOAuthProvider(@NotNull RemoteOAuthProvider oAuthProvider) {
        try {
            long retentionPeriod = 122639657049598L;
            long key1 = retentionPeriod ^ 0x5ba082ab7d48L;
            long key2 = retentionPeriod ^ 0x5e647878d0aaL;
            long key3 = retentionPeriod ^ 0x65950317e216L;
            long key4 = retentionPeriod ^ 0x969028a96feL;
            Object[] arguments = MethodAccessor.args(key1);
            Method method = MethodAccessor.resolve(-6993306384513487940L, retentionPeriod);
            String providerId;
            try {
                providerId = (String) method.invoke(oAuthProvider, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments2 = MethodAccessor.args(key2);
            Method method2 = MethodAccessor.resolve(-7032811436966942709L, retentionPeriod);
            String providerName;
            try {
                providerName = (String) method2.invoke(oAuthProvider, arguments2);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments3 = MethodAccessor.args(key3);
            Method method3 = MethodAccessor.resolve(-7032719278424309393L, retentionPeriod);
            String providerUrl;
            try {
                providerUrl = (String) method3.invoke(oAuthProvider, arguments3);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] arguments4 = MethodAccessor.args(key4);
            Method method4 = MethodAccessor.resolve(-7032890619770462756L, retentionPeriod);
            String providerIcon;
            try {
                providerIcon = (String) method4.invoke(oAuthProvider, arguments4);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return new JBAccountInfoService.JbaOAuthProvider(providerId, providerName, providerUrl, providerIcon);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the string from one static reflective read, or null when that read fails with an
     * IOException. The inner catch sees the called method's IOException because the reflective
     * wrapper is unwrapped inside it; any other failure escapes to the outer catch and is
     * rethrown.
     */
    @Nullable
    private static String getStringProperty(long retentionTime) {
        try {
            long key = retentionTime ^ 0x98a6fcf8e36L;
            try {
                Object[] arguments = MethodAccessor.args(key);
                Method method = MethodAccessor.resolve(-1280928110836527015L, retentionTime);
                try {
                    return (String) method.invoke(null, arguments);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } catch (IOException ignored) {
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tells listeners the account state changed, passing data, which may be null, straight to
     * authStateChanged. With services null it gets the MessageBus from the application through a
     * reflective call and publishes on the AuthStateListener topic, returning without notifying if
     * there is no application. With services set, the application object itself is cast to the
     * listener and called.
     */
    public static void publishAuthStateChanged(@Nullable long retentionSpan, @Nullable JBAccountInfoService.JBAData data) {
        try {
            RemoteHandler[] handlers = getServices();
            Application application = ApplicationManager.getApplication();
            Object listener = application;
            if (handlers == null) {
                // A null application leaves no bus to publish on, so the call returns early.
                if (application == null) {
                    return;
                }
                Object[] arguments = MethodAccessor.emptyArgs();
                Method method = MethodAccessor.resolve(7939518806342089722L, retentionSpan);
                MessageBus bus;
                try {
                    bus = (MessageBus) method.invoke(application, arguments);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // syncPublisher delivers the following authStateChanged call to subscribers of
                // TOPIC synchronously.
                listener = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }
            ((JBAccountInfoService.AuthStateListener) listener).authStateChanged(data);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks availability through one static reflective call, then obtains a RemoteHandler from a
     * second static call and returns it. When the check yields false, IllegalStateException with a
     * decoded message is thrown and the second call never runs. The returned handler is not stored
     * in services here.
     */
    @NotNull
    public static RemoteHandler loadService(long retentionSpan) {
        try {
            long key1 = retentionSpan ^ 0x6496bb4d66b5L;
            long key2 = retentionSpan ^ 0x4a4070536661L;
            int high = (int) (key2 >>> 48);
            int middle = (int) (key2 << 16 >>> 32);
            int low = (int) (key2 << 48 >>> 48);
            Object[] arguments = MethodAccessor.args(key1);
            Method method = MethodAccessor.resolve(-1149195482078326367L, retentionSpan);
            boolean available;
            try {
                // Unboxed, so the resolved method must return a non-null Boolean.
                available = (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (!available) {
                throw new IllegalStateException(decodeString(114293040 - 28737, -114293040 - -9691, (int) retentionSpan));
            }
            // Same 16/32/16 split as in fetchAccountData, here of key2.
            Object[] arguments2 = MethodAccessor.args((char) high, middle, low);
            Method method2 = MethodAccessor.resolve(-1105706940162599443L, retentionSpan);
            final RemoteHandler service;
            try {
                service = (RemoteHandler) method2.invoke(null, arguments2);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return service;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Validates productCode character by character when services is null and retentionTime is zero
     * or above: each character must be an underscore or a letter or digit, else
     * IllegalArgumentException carries a decoded message followed by productCode. For example IC_2
     * passes and IC-2 fails at the hyphen; an empty productCode passes. Character.isLetterOrDigit
     * decides, so non-ASCII letters pass too.
     */
    public static void checkIdentifier(@NotNull String productCode, long retentionTime) {
        try {
            RemoteHandler[] handlers = getServices();
            // The check works on a copy of the characters; productCode itself is used again only
            // for the exception message.
            char[] chars = productCode.toCharArray();
            int index = 0;
            // the index only advances while the character check runs
            while (index < chars.length) {
                char c = chars[index];
                if (retentionTime >= 0L && handlers == null) {
                    if (c != '_' && !Character.isLetterOrDigit(c)) {
                        throw new IllegalArgumentException(decodeString(633592380 - 17101, -633592380 - -9315, (int) retentionTime) + productCode);
                    }
                    index++;
                }
                // With services set, this break ends the loop on its first pass without checking
                // any character.
                if (handlers != null) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Converts one remote license through a static reflective call given (key, license), with the
     * key from a fixed retentionSpan and not from a caller; the (long, proxy) argument order
     * matches readLicense. As fetchLicenseList's mapping function, a failure here aborts that
     * list.
     */
    private static JBAccountInfoService.JbaLicense toJbaLicense(AbstractRemoteProxy license) {
        try {
            long retentionSpan = 10568561328222L;
            Object[] arguments = MethodAccessor.args(retentionSpan ^ 0x7049d4679999L, license);
            Method method = MethodAccessor.resolve(285513997754832805L, retentionSpan);
            try {
                return (JBAccountInfoService.JbaLicense) method.invoke(null, arguments);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the given array object itself, so later changes to its elements are seen by every
     * reader; passing null sends them back to their services-absent branches.
     */
    public static void setServices(RemoteHandler[] value) {
        services = value;
    }

    /**
     * Returns the stored array itself, or null when none is set.
     */
    public static RemoteHandler[] getServices() {
        return services;
    }

    /**
     * Decodes the string selected by the arguments once and caches the result.
     */
    private static String decodeString(int index, int arg, int retentionTm) {
        // Folds index with retentionTm and a constant and keeps 16 bits, so callers must pass
        // values that land inside the 23 slots or the array access throws. For example index
        // 0x793e ^ 5 with retentionTm 0 selects slot 5.
        int mask = 0xffff;
        int decodingIndex = (index ^ retentionTm ^ 0x793e) & mask;
        // The cache is keyed only by slot, so after the first decode later calls get the cached
        // text even with a different arg or retentionTm. Nothing synchronizes the check and the
        // store, so concurrent first calls may each decode the slot, and the last store wins.
        if (decodedStrings[decodingIndex] == null) {
            // toCharArray yields a copy, so the encodedStrings entry itself stays unchanged.
            char[] targetChars = encodedStrings[decodingIndex].toCharArray();
            int originalValue;
            // The low byte of the first character picks a one-byte value from this 256-way table;
            // that first character is also decoded by the loop below like any other.
            switch (targetChars[0x0] & 0xff) {
                case 0x0:
                    originalValue = 102;
                    break;
                case 0x1:
                    originalValue = 203;
                    break;
                case 0x2:
                    originalValue = 66;
                    break;
                case 0x3:
                    originalValue = 105;
                    break;
                case 0x4:
                    originalValue = 56;
                    break;
                case 0x5:
                    originalValue = 184;
                    break;
                case 0x6:
                    originalValue = 77;
                    break;
                case 0x7:
                    originalValue = 251;
                    break;
                case 0x8:
                    originalValue = 93;
                    break;
                case 0x9:
                    originalValue = 245;
                    break;
                case 0xa:
                    originalValue = 129;
                    break;
                case 0xb:
                    originalValue = 186;
                    break;
                case 0xc:
                    originalValue = 175;
                    break;
                case 0xd:
                    originalValue = 115;
                    break;
                case 0xe:
                    originalValue = 221;
                    break;
                case 0xf:
                    originalValue = 200;
                    break;
                case 0x10:
                    originalValue = 176;
                    break;
                case 0x11:
                    originalValue = 160;
                    break;
                case 0x12:
                    originalValue = 146;
                    break;
                case 0x13:
                    originalValue = 54;
                    break;
                case 0x14:
                    originalValue = 218;
                    break;
                case 0x15:
                    originalValue = 101;
                    break;
                case 0x16:
                    originalValue = 126;
                    break;
                case 0x17:
                    originalValue = 148;
                    break;
                case 0x18:
                    originalValue = 149;
                    break;
                case 0x19:
                    originalValue = 205;
                    break;
                case 0x1a:
                    originalValue = 106;
                    break;
                case 0x1b:
                    originalValue = 72;
                    break;
                case 0x1c:
                    originalValue = 49;
                    break;
                case 0x1d:
                    originalValue = 75;
                    break;
                case 0x1e:
                    originalValue = 18;
                    break;
                case 0x1f:
                    originalValue = 41;
                    break;
                case 0x20:
                    originalValue = 50;
                    break;
                case 0x21:
                    originalValue = 44;
                    break;
                case 0x22:
                    originalValue = 84;
                    break;
                case 0x23:
                    originalValue = 92;
                    break;
                case 0x24:
                    originalValue = 98;
                    break;
                case 0x25:
                    originalValue = 225;
                    break;
                case 0x26:
                    originalValue = 103;
                    break;
                case 0x27:
                    originalValue = 88;
                    break;
                case 0x28:
                    originalValue = 185;
                    break;
                case 0x29:
                    originalValue = 47;
                    break;
                case 0x2a:
                    originalValue = 108;
                    break;
                case 0x2b:
                    originalValue = 230;
                    break;
                case 0x2c:
                    originalValue = 120;
                    break;
                case 0x2d:
                    originalValue = 237;
                    break;
                case 0x2e:
                    originalValue = 57;
                    break;
                case 0x2f:
                    originalValue = 70;
                    break;
                case 0x30:
                    originalValue = 100;
                    break;
                case 0x31:
                    originalValue = 111;
                    break;
                case 0x32:
                    originalValue = 165;
                    break;
                case 0x33:
                    originalValue = 116;
                    break;
                case 0x34:
                    originalValue = 107;
                    break;
                case 0x35:
                    originalValue = 220;
                    break;
                case 0x36:
                    originalValue = 166;
                    break;
                case 0x37:
                    originalValue = 123;
                    break;
                case 0x38:
                    originalValue = 131;
                    break;
                case 0x39:
                    originalValue = 118;
                    break;
                case 0x3a:
                    originalValue = 58;
                    break;
                case 0x3b:
                    originalValue = 73;
                    break;
                case 0x3c:
                    originalValue = 206;
                    break;
                case 0x3d:
                    originalValue = 224;
                    break;
                case 0x3e:
                    originalValue = 5;
                    break;
                case 0x3f:
                    originalValue = 7;
                    break;
                case 0x40:
                    originalValue = 52;
                    break;
                case 0x41:
                    originalValue = 141;
                    break;
                case 0x42:
                    originalValue = 217;
                    break;
                case 0x43:
                    originalValue = 173;
                    break;
                case 0x44:
                    originalValue = 130;
                    break;
                case 0x45:
                    originalValue = 74;
                    break;
                case 0x46:
                    originalValue = 195;
                    break;
                case 0x47:
                    originalValue = 109;
                    break;
                case 0x48:
                    originalValue = 132;
                    break;
                case 0x49:
                    originalValue = 94;
                    break;
                case 0x4a:
                    originalValue = 136;
                    break;
                case 0x4b:
                    originalValue = 69;
                    break;
                case 0x4c:
                    originalValue = 86;
                    break;
                case 0x4d:
                    originalValue = 152;
                    break;
                case 0x4e:
                    originalValue = 209;
                    break;
                case 0x4f:
                    originalValue = 249;
                    break;
                case 0x50:
                    originalValue = 135;
                    break;
                case 0x51:
                    originalValue = 16;
                    break;
                case 0x52:
                    originalValue = 177;
                    break;
                case 0x53:
                    originalValue = 91;
                    break;
                case 0x54:
                    originalValue = 143;
                    break;
                case 0x55:
                    originalValue = 197;
                    break;
                case 0x56:
                    originalValue = 99;
                    break;
                case 0x57:
                    originalValue = 168;
                    break;
                case 0x58:
                    originalValue = 95;
                    break;
                case 0x59:
                    originalValue = 85;
                    break;
                case 0x5a:
                    originalValue = 208;
                    break;
                case 0x5b:
                    originalValue = 157;
                    break;
                case 0x5c:
                    originalValue = 150;
                    break;
                case 0x5d:
                    originalValue = 55;
                    break;
                case 0x5e:
                    originalValue = 3;
                    break;
                case 0x5f:
                    originalValue = 64;
                    break;
                case 0x60:
                    originalValue = 239;
                    break;
                case 0x61:
                    originalValue = 97;
                    break;
                case 0x62:
                    originalValue = 11;
                    break;
                case 0x63:
                    originalValue = 226;
                    break;
                case 0x64:
                    originalValue = 78;
                    break;
                case 0x65:
                    originalValue = 167;
                    break;
                case 0x66:
                    originalValue = 201;
                    break;
                case 0x67:
                    originalValue = 254;
                    break;
                case 0x68:
                    originalValue = 163;
                    break;
                case 0x69:
                    originalValue = 6;
                    break;
                case 0x6a:
                    originalValue = 161;
                    break;
                case 0x6b:
                    originalValue = 96;
                    break;
                case 0x6c:
                    originalValue = 183;
                    break;
                case 0x6d:
                    originalValue = 188;
                    break;
                case 0x6e:
                    originalValue = 124;
                    break;
                case 0x6f:
                    originalValue = 40;
                    break;
                case 0x70:
                    originalValue = 32;
                    break;
                case 0x71:
                    originalValue = 114;
                    break;
                case 0x72:
                    originalValue = 13;
                    break;
                case 0x73:
                    originalValue = 233;
                    break;
                case 0x74:
                    originalValue = 10;
                    break;
                case 0x75:
                    originalValue = 172;
                    break;
                case 0x76:
                    originalValue = 235;
                    break;
                case 0x77:
                    originalValue = 125;
                    break;
                case 0x78:
                    originalValue = 46;
                    break;
                case 0x79:
                    originalValue = 117;
                    break;
                case 0x7a:
                    originalValue = 139;
                    break;
                case 0x7b:
                    originalValue = 79;
                    break;
                case 0x7c:
                    originalValue = 228;
                    break;
                case 0x7d:
                    originalValue = 194;
                    break;
                case 0x7e:
                    originalValue = 53;
                    break;
                case 0x7f:
                    originalValue = 122;
                    break;
                case 0x80:
                    originalValue = 202;
                    break;
                case 0x81:
                    originalValue = 193;
                    break;
                case 0x82:
                    originalValue = 147;
                    break;
                case 0x83:
                    originalValue = 198;
                    break;
                case 0x84:
                    originalValue = 180;
                    break;
                case 0x85:
                    originalValue = 30;
                    break;
                case 0x86:
                    originalValue = 9;
                    break;
                case 0x87:
                    originalValue = 243;
                    break;
                case 0x88:
                    originalValue = 113;
                    break;
                case 0x89:
                    originalValue = 182;
                    break;
                case 0x8a:
                    originalValue = 156;
                    break;
                case 0x8b:
                    originalValue = 211;
                    break;
                case 0x8c:
                    originalValue = 240;
                    break;
                case 0x8d:
                    originalValue = 128;
                    break;
                case 0x8e:
                    originalValue = 14;
                    break;
                case 0x8f:
                    originalValue = 104;
                    break;
                case 0x90:
                    originalValue = 255;
                    break;
                case 0x91:
                    originalValue = 236;
                    break;
                case 0x92:
                    originalValue = 190;
                    break;
                case 0x93:
                    originalValue = 241;
                    break;
                case 0x94:
                    originalValue = 90;
                    break;
                case 0x95:
                    originalValue = 187;
                    break;
                case 0x96:
                    originalValue = 119;
                    break;
                case 0x97:
                    originalValue = 214;
                    break;
                case 0x98:
                    originalValue = 191;
                    break;
                case 0x99:
                    originalValue = 25;
                    break;
                case 0x9a:
                    originalValue = 159;
                    break;
                case 0x9b:
                    originalValue = 31;
                    break;
                case 0x9c:
                    originalValue = 133;
                    break;
                case 0x9d:
                    originalValue = 4;
                    break;
                case 0x9e:
                    originalValue = 62;
                    break;
                case 0x9f:
                    originalValue = 252;
                    break;
                case 0xa0:
                    originalValue = 65;
                    break;
                case 0xa1:
                    originalValue = 232;
                    break;
                case 0xa2:
                    originalValue = 145;
                    break;
                case 0xa3:
                    originalValue = 87;
                    break;
                case 0xa4:
                    originalValue = 215;
                    break;
                case 0xa5:
                    originalValue = 153;
                    break;
                case 0xa6:
                    originalValue = 253;
                    break;
                case 0xa7:
                    originalValue = 68;
                    break;
                case 0xa8:
                    originalValue = 223;
                    break;
                case 0xa9:
                    originalValue = 15;
                    break;
                case 0xaa:
                    originalValue = 51;
                    break;
                case 0xab:
                    originalValue = 26;
                    break;
                case 0xac:
                    originalValue = 67;
                    break;
                case 0xad:
                    originalValue = 137;
                    break;
                case 0xae:
                    originalValue = 39;
                    break;
                case 0xaf:
                    originalValue = 144;
                    break;
                case 0xb0:
                    originalValue = 27;
                    break;
                case 0xb1:
                    originalValue = 59;
                    break;
                case 0xb2:
                    originalValue = 216;
                    break;
                case 0xb3:
                    originalValue = 45;
                    break;
                case 0xb4:
                    originalValue = 181;
                    break;
                case 0xb5:
                    originalValue = 28;
                    break;
                case 0xb6:
                    originalValue = 212;
                    break;
                case 0xb7:
                    originalValue = 1;
                    break;
                case 0xb8:
                    originalValue = 204;
                    break;
                case 0xb9:
                    originalValue = 164;
                    break;
                case 0xba:
                    originalValue = 19;
                    break;
                case 0xbb:
                    originalValue = 20;
                    break;
                case 0xbc:
                    originalValue = 171;
                    break;
                case 0xbd:
                    originalValue = 158;
                    break;
                case 0xbe:
                    originalValue = 231;
                    break;
                case 0xbf:
                    originalValue = 8;
                    break;
                case 0xc0:
                    originalValue = 192;
                    break;
                case 0xc1:
                    originalValue = 61;
                    break;
                case 0xc2:
                    originalValue = 110;
                    break;
                case 0xc3:
                    originalValue = 12;
                    break;
                case 0xc4:
                    originalValue = 178;
                    break;
                case 0xc5:
                    originalValue = 244;
                    break;
                case 0xc6:
                    originalValue = 229;
                    break;
                case 0xc7:
                    originalValue = 2;
                    break;
                case 0xc8:
                    originalValue = 154;
                    break;
                case 0xc9:
                    originalValue = 60;
                    break;
                case 0xca:
                    originalValue = 80;
                    break;
                case 0xcb:
                    originalValue = 174;
                    break;
                case 0xcc:
                    originalValue = 24;
                    break;
                case 0xcd:
                    originalValue = 71;
                    break;
                case 0xce:
                    originalValue = 250;
                    break;
                case 0xcf:
                    originalValue = 121;
                    break;
                case 0xd0:
                    originalValue = 22;
                    break;
                case 0xd1:
                    originalValue = 33;
                    break;
                case 0xd2:
                    originalValue = 83;
                    break;
                case 0xd3:
                    originalValue = 196;
                    break;
                case 0xd4:
                    originalValue = 155;
                    break;
                case 0xd5:
                    originalValue = 151;
                    break;
                case 0xd6:
                    originalValue = 76;
                    break;
                case 0xd7:
                    originalValue = 23;
                    break;
                case 0xd8:
                    originalValue = 222;
                    break;
                case 0xd9:
                    originalValue = 112;
                    break;
                case 0xda:
                    originalValue = 0;
                    break;
                case 0xdb:
                    originalValue = 34;
                    break;
                case 0xdc:
                    originalValue = 81;
                    break;
                case 0xdd:
                    originalValue = 36;
                    break;
                case 0xde:
                    originalValue = 17;
                    break;
                case 0xdf:
                    originalValue = 247;
                    break;
                case 0xe0:
                    originalValue = 134;
                    break;
                case 0xe1:
                    originalValue = 179;
                    break;
                case 0xe2:
                    originalValue = 43;
                    break;
                case 0xe3:
                    originalValue = 169;
                    break;
                case 0xe4:
                    originalValue = 207;
                    break;
                case 0xe5:
                    originalValue = 35;
                    break;
                case 0xe6:
                    originalValue = 142;
                    break;
                case 0xe7:
                    originalValue = 199;
                    break;
                case 0xe8:
                    originalValue = 219;
                    break;
                case 0xe9:
                    originalValue = 37;
                    break;
                case 0xea:
                    originalValue = 162;
                    break;
                case 0xeb:
                    originalValue = 138;
                    break;
                case 0xec:
                    originalValue = 48;
                    break;
                case 0xed:
                    originalValue = 227;
                    break;
                case 0xee:
                    originalValue = 89;
                    break;
                case 0xef:
                    originalValue = 248;
                    break;
                case 0xf0:
                    originalValue = 38;
                    break;
                case 0xf1:
                    originalValue = 246;
                    break;
                case 0xf2:
                    originalValue = 29;
                    break;
                case 0xf3:
                    originalValue = 42;
                    break;
                case 0xf4:
                    originalValue = 127;
                    break;
                case 0xf5:
                    originalValue = 21;
                    break;
                case 0xf6:
                    originalValue = 213;
                    break;
                case 0xf7:
                    originalValue = 82;
                    break;
                case 0xf8:
                    originalValue = 210;
                    break;
                case 0xf9:
                    originalValue = 170;
                    break;
                case 0xfa:
                    originalValue = 238;
                    break;
                case 0xfb:
                    originalValue = 242;
                    break;
                case 0xfc:
                    originalValue = 63;
                    break;
                case 0xfd:
                    originalValue = 140;
                    break;
                case 0xfe:
                    originalValue = 234;
                    break;
                default:
                    originalValue = 189;
            }
            int value = originalValue;

            // Both key bytes come from arg ^ retentionTm, each lowered by the table value modulo
            // 256. Example: key 0x1234 with value 0x40 gives key0 = 0x34 - 0x40 + 0x100 = 0xF4 and
            // key1 = 0x12 - 0x40 + 0x100 = 0xD2.
            int key = (int) (arg ^ retentionTm);
            int key0 = key & 0xff;
            key0 = key0 - value;
            if (key0 < 0x0) {
                key0 = key0 + 0x100;
            }
            int key1 = (key & mask) >>> 0x8;
            key1 = key1 - value;
            if (key1 < 0x0) {
                key1 = key1 + 0x100;
            }
            // Even positions use key0 and odd positions key1, each its own chain, and only the low
            // byte of a character changes. After each character its key is rotated right by 3
            // within 8 bits and XORed with the decoded character, masked to a byte, so every
            // output depends on earlier outputs of its chain and characters must be decoded in
            // order. Example: key0 0xF4 rotates to 0x9E before that XOR.
            for (int gamma = 0x0; gamma < targetChars.length; gamma = gamma + 0x1) {
                int sigma = gamma % 0x2;
                char upsilon = targetChars[gamma];
                if (sigma == 0x0) {
                    targetChars[gamma] = (char) (upsilon ^ key0);
                    key0 = (key0 >>> 0x3 | key0 << 0x5);
                    key0 = (key0 ^ targetChars[gamma]) & 0xff;
                } else {
                    targetChars[gamma] = (char) (upsilon ^ key1);
                    key1 = (key1 >>> 0x3 | key1 << 0x5);
                    key1 = (key1 ^ targetChars[gamma]) & 0xff;
                }
            }
            // Interned before caching, so equal decoded texts share one instance.
            decodedStrings[decodingIndex] = new String(targetChars).intern();
        }
        return decodedStrings[decodingIndex];
    }

    /**
     * Rethrows any Throwable without wrapping or declaring it: the cast to T is erased at run time
     * and T is inferred as RuntimeException at call sites, so checked exceptions pass the
     * compiler. It never returns; the RuntimeException return type only lets callers write throw
     * sneakyThrow(thrown) so their methods still compile as ending in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
