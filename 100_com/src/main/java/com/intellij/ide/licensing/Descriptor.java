/*
 * Holds an AccountData, a FailureKind and a list of labels. The labels list is produced by a
 * reflective call on the list passed in. The long-taking constructor splits its key into three
 * parts and forwards them with an empty list. The six-argument constructor rebuilds the key from
 * those parts. Each getter reads its field reflectively with a key supplied by the caller.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.dialogs.AccountData;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class Descriptor {

    private final AccountData context;

    private final List<String> labels;

    private final FailureKind kind;

    public Descriptor(long l, AccountData u) throws IllegalAccessException {
        // The value after XOR is split into its top 16 bits (char), middle 32 bits (int) and low
        // 16 bits (short). The FailureKind lookup uses l itself, not the XORed value.
        this(u, (char) (int) ((l ^ 0x4488d212c891L) >>> 48), (FailureKind) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-1586510289148311842L, l).get(null),
                (int) ((l ^ 0x4488d212c891L) << 16 >>> 32), (short) (int) ((l ^ 0x4488d212c891L) << 48 >>> 48), Collections.emptyList());
    }

    public Descriptor(AccountData u, char c, FailureKind cf, int i, short s, List list) {
        try {
            // Reverses the split from the other constructor: the shifts place i at bits 16–47 and
            // keep only the low 16 bits of s. For example, c=1, i=2 and s=3 give
            // 0x0001000000020003.
            long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48;
            this.context = u;
            this.kind = cf;
            // labels holds whatever the reflective method returns for these packed arguments.
            Object[] args = com.jetbrains.codeWithMe.model.CodeWithMeReflection.packArgs(list);
            Method method = com.jetbrains.codeWithMe.model.CodeWithMeReflection.getMethod(2460710110159497815L, key);
            try {
                labels = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the target method's own exception propagates.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public AccountData getContext(long l) {
        try {
            // The caller's key selects which field is read from this instance; getKind and
            // getLabels work the same way.
            return (AccountData) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-4415615434186933119L, l).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public FailureKind getKind(long l) {
        try {
            return (FailureKind) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(-2774817589428651618L, l).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public List getLabels(long l) {
        try {
            return (List) com.jetbrains.codeWithMe.model.CodeWithMeReflection.getField(2747772915023488676L, l).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows the given throwable unchanged, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
