/*
 * Fetches a newer text of a named end-user agreement and stores it through
 * EndUserAgreement.updateContent when the server reply carries content. The constructor captures
 * the product code, the agreement name, the release build date as a number and the EAP flag.
 * updateAgreement reads the accepted version, walks chains of reflective calls to obtain a
 * context, account, action handle and token, then passes version, an optional id and the token to
 * fetchAgreement. fetchAgreement sends the request reflectively, logs the outcome and rethrows
 * failures, which updateAgreement then discards. Log text and the logger name come from
 * decodeString, which decodes entries of a shared static table once and caches them.
 */
package com.intellij.ide.eula;

import com.intellij.ide.licensing.Account;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.LicensedAssetHolder;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.licensing.actions.ActionHandle;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.reflect.FeatureFlags;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances hold only fixed per-agreement settings; the static arrays and logger are shared by
 * every instance.
 */
public class EulaUpdater {
    private static final Logger LOG;
    private static final String cachedKey;
    @NotNull private final String productCode;
    @NotNull private final String agreementName;
    /**
     * Digits produced by formatting the major release build date with a pattern from decodeString,
     * parsed as a long.
     */
    private final long buildDate;
    private final boolean eap;
    /**
     * Filled with 23 slots by unpackStrings in the static block; decodedStrings is a cache of the
     * same length indexed the same way.
     */
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] decodedStrings;

    // XOR keys applied to the packed string chunks, cycled by character position
    private static final int[] CHUNK_KEYS = {52, 11, 112, 30, 10, 74, 58};

    // Per-string key offset, selected by the first character of an encrypted string
    private static final int[] SHIFT_TABLE = {
            4, 132, 181, 188, 13, 240, 177, 99, 175, 103,
            183, 96, 148, 206, 66, 89, 126, 121, 38, 33,
            2, 231, 200, 162, 147, 87, 9, 136, 142, 24,
            227, 12, 137, 53, 30, 223, 246, 157, 95, 210,
            159, 143, 133, 184, 85, 102, 43, 26, 81, 122,
            221, 104, 150, 27, 86, 52, 144, 238, 92, 185,
            189, 3, 236, 151, 116, 247, 100, 82, 130, 248,
            241, 167, 243, 77, 37, 78, 6, 65, 58, 63,
            1, 108, 160, 31, 109, 138, 16, 228, 125, 110,
            56, 93, 146, 79, 163, 145, 187, 69, 191, 135,
            88, 255, 211, 195, 202, 68, 178, 242, 207, 120,
            71, 11, 32, 106, 194, 233, 45, 90, 166, 235,
            205, 251, 208, 42, 39, 25, 193, 40, 14, 229,
            8, 21, 23, 67, 186, 54, 84, 134, 105, 161,
            172, 180, 224, 196, 119, 215, 155, 61, 60, 239,
            249, 140, 35, 50, 171, 28, 123, 15, 10, 139,
            169, 154, 59, 129, 98, 158, 62, 203, 29, 47,
            232, 72, 165, 149, 0, 225, 252, 214, 179, 217,
            118, 114, 156, 64, 209, 113, 55, 219, 48, 49,
            75, 91, 176, 213, 70, 41, 57, 46, 212, 173,
            115, 141, 36, 124, 254, 174, 18, 192, 131, 127,
            128, 117, 101, 164, 44, 245, 94, 237, 20, 170,
            80, 168, 19, 51, 83, 230, 17, 222, 34, 107,
            7, 234, 226, 73, 250, 204, 198, 220, 216, 112,
            182, 5, 152, 97, 190, 22, 201, 74, 244, 153,
            253, 76, 218, 111, 197, 199
    };

    static {
        // Order matters: both arrays must be assigned before the decodeString calls below, or
        // decodeString would index null arrays; the seed is narrowed to int for those calls.
        long seed = 126460222505015L;
        String[] strings = new String[23];
        // unpackStrings returns the next free slot, so the second call continues from there and
        // the two packed inputs fill contiguous slots.
        int count = unpackStrings("", 8, 21, strings, 0);
        unpackStrings("", 15, 18, strings, count);
        ENCRYPTED_STRINGS = strings;
        decodedStrings = new String[23];
        cachedKey = decodeString(-794535442, 794532119, (int) seed);
        LOG = Logger.getInstance(decodeString(-794546340 - -10903, 794546340 - 7995, (int) seed));
    }

    public EulaUpdater(@NotNull String productCode, @NotNull String agreementName) {
        long seed = 48338700343486L;
        // Only the nullness of this marker matters here; when it is null the constructor also
        // increments the ProjectContext counter.
        String flag = ControlFlow.marker();

        this.productCode = productCode;
        this.agreementName = agreementName;

        ApplicationInfoEx shadowInstance = ApplicationInfoImpl.getShadowInstance();
        // Locale.US keeps the formatted digits independent of the default locale; if the pattern
        // yields anything but digits, parseLong throws and construction fails.
        buildDate = Long.parseLong(new SimpleDateFormat(decodeString(-1156561680 - 895, -1156561680 - -14284, (int) seed), Locale.US)
                .format(shadowInstance.getMajorReleaseBuildDate().getTime()));
        eap = shadowInstance.isEAP();

        if (flag == null) {
            int counter = ProjectContext.getCounter();
            counter++;
            ProjectContext.setCounter(counter);
        }
    }

    @NotNull
    private Version getAcceptedVersion() {
        return EndUserAgreement.getAcceptedVersion(agreementName);
    }

    /**
     * Runs the whole update and never throws from inside its try block; failures there are
     * silently dropped.
     */
    public void updateAgreement() {
        long seed = 72050623193855L;
        // Each key is the seed XORed with a constant, then split: the top 16 bits become a char,
        // bits 16 to 47 an int, and the low 16 bits a short. For a key 0x0001_2345_6789_ABCD the
        // parts are char 0x0001, int 0x23456789 and short 0xABCD.
        long contextKey = seed ^ 0x76a2ccccaceaL;
        int contextChar = (int) (contextKey >>> 48);
        int contextInt = (int) (contextKey << 16 >>> 32);
        int contextShort = (int) (contextKey << 48 >>> 48);
        long accountKey = seed ^ 0x72ffac077b8bL;
        int accountChar = (int) (accountKey >>> 48);
        int accountInt = (int) (accountKey << 16 >>> 32);
        int accountShort = (int) (accountKey << 48 >>> 48);
        long handleKey = seed ^ 0x17adb73167d5L;
        int handleChar = (int) (handleKey >>> 48);
        int handleInt = (int) (handleKey << 16 >>> 32);
        int handleShort = (int) (handleKey << 48 >>> 48);
        long providerKey = seed ^ 0x4d96e68ee8a2L;
        long sessionKey = seed ^ 0x5b13c13b273bL;
        long fallbackTokenKey = seed ^ 0x60e76ab3c7f3L;
        long customIdKey = seed ^ 0x361543e1e9ecL;
        int customIdChar = (int) (customIdKey >>> 48);
        int customIdInt = (int) (customIdKey << 16 >>> 32);
        int customIdShort = (int) (customIdKey << 48 >>> 48);

        String flag = ControlFlow.marker();

        Version version = getAcceptedVersion();
        // With a non-null marker an unknown accepted version ends the method before any request;
        // with a null marker this check and the log line are skipped.
        if (flag != null) {
            if (version.isUnknown()) {
                return;
            }
            LOG.info(decodeString(-1748080590 + -(char) -4863, -1748211660 - -(char) -2423, (int) seed) + agreementName
                    + decodeString(-1748080590 + -(char) -4864, 1748211660 - (char) -6872, (int) seed));
        }

        // Any Throwable from the reflective chain, the casts or fetchAgreement is caught and
        // ignored, so the caller sees a normal return.
        try {
            String customId = null;

            // Each result becomes the target of the next call: context from a static method,
            // account on the context, action handle on the account; a wrong return type surfaces
            // as a ClassCastException caught below.
            Object[] contextArgs = ReflectionBridge.args((char) contextChar, contextInt, (short) contextShort);
            Method contextMethod = ReflectionBridge.method(2560956597299600870L, seed);
            ProjectContext context = (ProjectContext) invoke(contextMethod, null, contextArgs);

            Object[] accountArgs = ReflectionBridge.args((char) accountChar, accountInt, (short) accountShort);
            Method accountMethod = ReflectionBridge.method(2557780730992409386L, seed);
            Account account = (Account) invoke(accountMethod, context, accountArgs);

            Object[] handleArgs = ReflectionBridge.args((char) handleChar, handleInt, (short) handleShort);
            Method handleMethod = ReflectionBridge.method(2559530861960773544L, seed);
            ActionHandle actionHandle = (ActionHandle) invoke(handleMethod, account, handleArgs);

            // A second, independent chain: provider from a static method, session on the provider,
            // token read from the session with no arguments.
            Object[] providerArgs = ReflectionBridge.args(providerKey);
            Method providerMethod = ReflectionBridge.method(2535064689625669608L, seed);
            Object provider = invoke(providerMethod, null, providerArgs);

            Object[] sessionArgs = ReflectionBridge.args(sessionKey);
            Method sessionMethod = ReflectionBridge.method(2553341893824028234L, seed);
            Object session = invoke(sessionMethod, provider, sessionArgs);

            Object[] tokenArgs = ReflectionBridge.noArgs();
            Method tokenMethod = ReflectionBridge.method(2553308353981051035L, seed);
            String token = (String) invoke(tokenMethod, session, tokenArgs);

            // Entered when the marker is null, or when the handle is a LicensedAssetHolder;
            // otherwise customId stays null and only the token is sent.
            if (flag == null || actionHandle instanceof LicensedAssetHolder) {
                LicensedAssetHolder holder = (LicensedAssetHolder) actionHandle;
                String id = token;

                // With a non-null marker a null token is replaced by a fallback read from the
                // holder, and id is then always overwritten by the holder's id call; with a null
                // marker the id sent is just the token.
                if (flag != null) {
                    if (id == null) {
                        Object[] fallbackArgs = ReflectionBridge.args(fallbackTokenKey);
                        Method fallbackMethod = ReflectionBridge.method(2535759170996681981L, seed);
                        token = (String) invoke(fallbackMethod, holder, fallbackArgs);
                    }
                    Object[] customIdArgs = ReflectionBridge.args((char) customIdChar, customIdInt, (short) customIdShort);
                    Method customIdMethod = ReflectionBridge.method(2353698183533753992L, seed);
                    id = (String) invoke(customIdMethod, holder, customIdArgs);
                }
                customId = id;
            }

            fetchAgreement(version, customId, token);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends the agreement request and logs its result; IOException and FeatureFlags propagate
     * after their message is logged.
     */
    private void fetchAgreement(@NotNull Version version, @Nullable String customId, @Nullable String token) throws IOException, FeatureFlags {
        long seed = 31471938567094L;
        long requestKey = seed ^ 0x134aaf88844aL;
        int requestChar = (int) (requestKey >>> 48);
        int requestInt = (int) (requestKey << 16 >>> 32);
        int requestShort = (int) (requestKey << 48 >>> 48);

        String flag = ControlFlow.marker();

        String statusMessage = null;
        try {
            try {
                // The argument order is fixed by the resolved request method: version goes as its
                // string form, the ninth slot is null, and the key parts are interleaved with the
                // ids.
                Object[] requestArgs = ReflectionBridge.args(productCode, agreementName, version.toString(), (char) requestChar,
                        customId, token, requestInt, (short) requestShort, null, buildDate, eap);
                Method requestMethod = ReflectionBridge.method(-432300794379210530L, seed);
                ObtainAgreementResponse response = (ObtainAgreementResponse) invoke(requestMethod, null, requestArgs);

                // handled becomes true only when the marker is non-null and the response code is
                // OK; every other path reads a status message from the response instead.
                boolean handled = false;
                if (flag != null) {
                    Object[] codeArgs = ReflectionBridge.noArgs();
                    Method codeMethod = ReflectionBridge.method(-35857738554963058L, seed);
                    ResponseCode code = (ResponseCode) invoke(codeMethod, response, codeArgs);

                    if (code == ResponseCode.OK) {
                        Object[] contentArgs = ReflectionBridge.noArgs();
                        Method contentMethod = ReflectionBridge.method(-35713566290856967L, seed);
                        String content = (String) invoke(contentMethod, response, contentArgs);

                        // Null or empty content logs a different line and leaves the stored
                        // agreement text unchanged.
                        if (content != null && !content.isEmpty()) {
                            LOG.info(decodeString(-1581752760 + -(char) -17458, 1581752760 + 30826, (int) seed) + agreementName
                                    + decodeString(-1581752760 + -(char) -17461, 1581752760 + 32268, (int) seed));
                            EndUserAgreement.updateContent(agreementName, content);
                        } else {
                            LOG.info(decodeString(-1581752760 + -(char) -17460, 1581752760 + (char) -13274, (int) seed) + agreementName
                                    + decodeString(-1581752760 + -(char) -17463, 1581752760 + 25769, (int) seed));
                        }
                        handled = true;
                    }
                }

                if (!handled) {
                    Object[] messageArgs = ReflectionBridge.noArgs();
                    Method messageMethod = ReflectionBridge.method(-35752227333144933L, seed);
                    statusMessage = (String) invoke(messageMethod, response, messageArgs);
                }
            } catch (IOException | FeatureFlags e) {
                // Keeping the message lets the outer catch log it before rethrowing; other
                // Throwables reach the outer catch with statusMessage still null and are rethrown
                // without a log.
                statusMessage = e.getMessage();
                throw e;
            }
        } catch (Throwable e) {
            if (statusMessage != null) {
                LOG.info(decodeString(-1581752760 + -(char) -17448, 1581752760 + (char) -22432, (int) seed) + agreementName
                        + decodeString(-1581752760 + -(char) -17451, -1581752760 + -(char) -25333, (int) seed) + statusMessage);
            }
            // sneakyThrow lets checked exceptions leave without wrapping; the throw keyword on its
            // result only satisfies the compiler.
            throw sneakyThrow(e);
        }

        // Reached only without an exception, when the reply was not handled; it logs the status
        // message read from the response.
        if (statusMessage != null) {
            LOG.info(decodeString(-1581752760 + -(char) -17462, 1581752760 + (char) -25775, (int) seed) + agreementName
                    + decodeString(-1581752760 + -(char) -17449, -1581752760 + -(char) -27652, (int) seed) + statusMessage);
        }
    }

    // Calls a method resolved at run time and rethrows what the target itself threw
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        // Unwrapping InvocationTargetException means callers' catch clauses see the target's own
        // exception types, such as the IOException caught in fetchAgreement.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Splits a packed string into length-prefixed chunks and XOR-decodes each one into target
    private static int unpackStrings(String packed, int firstLength, int key, String[] target, int offset) {
        // The first chunk length is given; every later length is the char just after the previous
        // chunk. With firstLength 3 and a packed string of length 8, chars 0 to 2 form chunk one,
        // char 3 holds the next length (say 4), chars 4 to 7 form chunk two, index reaches 8 and
        // the method returns offset plus 2.
        int length = packed.length();
        int chunkLength = firstLength;
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int position = 0;
            // The do-while touches chars[0] before checking the length, so every chunk length must
            // be at least 1.
            do {
                chars[position] ^= key ^ CHUNK_KEYS[position % 7];
                position++;
            } while (position < chars.length);
            target[offset++] = new String(chars).intern();
            index += chunkLength;
            if (index >= length) {
                return offset;
            }
            chunkLength = packed.charAt(index);
        }
    }

    // Decodes and caches one of the encrypted strings; the two keys alternate over even and odd characters
    private static String decodeString(int id, int mask, int seed) {
        // The slot comes from the low 16 bits of id, seed and a constant XORed together, so it
        // must land within 0 to 22 for the arrays to be indexed.
        int index = (id ^ seed ^ 0x59cf) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            // The first encrypted char's low byte picks the offset subtracted from both starting
            // keys.
            int shift = SHIFT_TABLE[chars[0] & 0xff];
            int combined = mask ^ seed;
            // The even key starts from the low byte of mask XOR seed and the odd key from its
            // second byte, each minus the offset and wrapped into 0 to 255; a low byte of 16 with
            // an offset of 32 gives -16, then 240.
            int evenKey = (combined & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The update is an 8-bit right rotation by 3 followed by XOR with the
                    // just-decoded char, so each key depends on earlier decoded chars of the same
                    // parity; key 0x01 rotates to 0x20.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored so later calls for the same slot skip decoding.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so the original
     * object is thrown unchanged while checked exceptions need no declaration.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
