/*
 * Walks a JSON document with a Jackson streaming parser and reports it to a JsonVisitor, whose
 * callbacks at object and array boundaries and at scalars decide whether the walk goes on. Each
 * hop between walk steps and each visitor callback is a Method that ReflectionHelper resolves from
 * a constant id and a 64-bit key, and callers derive those keys by XORing their own key with
 * constants. Most branches proceed only while BundleRegistry.getBundles() returns null. A visitor
 * answering false raises ParseAbort, which parseJson swallows to end early. Unexpected tokens
 * become messages built from a lazily decoded string table.
 */
package com.intellij.ide.guest;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Streams JSON tokens to a {@link JsonVisitor}. Every step is dispatched through
 * reflective calls that {@link ReflectionHelper} resolves from per-call keys.
 */
final class JsonDispatch {

    /**
     * Always throws DecodeFailure with the given message, so a call to it never completes normally
     * and needs no return after it.
     */
    private static void fail(final String message) throws IOException {
        throw new DecodeFailure(message);
    }


    /**
     * Masked strings produced by the static initializer, one per chunk of the packed source; str
     * reads an entry by slot and never writes to this array.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Cache beside ENCODED_STRINGS: a slot stays null until str first decodes it, then holds the
     * interned result. It has two slots, so any index str computes must be 0 or 1.
     */
    private static final String[] DECODED_STRINGS;

    /**
     * Runs the method ReflectionHelper resolves for this id and key as a static call, passing the
     * bytes and predicate, and returns its result as it comes. One key feeds both the argument key
     * and the lookup.
     */
    public static Object invokeWithBytes(final byte[] bytes, final ObjectPredicate predicate, final long key) throws Throwable {
        // The first argument is the key masked with a constant and the last is null; the resolved
        // method receives them in exactly this order.
        Object[] args = ReflectionHelper.buildArgs(0x38018FFD222CL ^ key, bytes, predicate, null);
        // The lookup uses the unmasked key while the argument uses the masked one, so a different
        // key changes both which method runs and what it is given.
        final Method m = ReflectionHelper.findMethod(5806031106817105201L, key);
        try {
            // A null receiver means the resolved method must be static.
            return m.invoke(null, args);
        } catch (InvocationTargetException ite) {
            // Unwraps the reflection wrapper so callers see the callee's own exception; every
            // reflective call in this class does the same, so exception types survive any depth of
            // nested dispatch.
            throw ite.getTargetException();
        }
    }

    /**
     * Builds a StringCarrier holding name and predicate, passes it with the bytes to a factory
     * resolved for this key, and reads a String field from the carrier the factory returns. The
     * parts given to the carrier and to the factory come from two different masks of the same key.
     */
    public static Object readStringField(final long key, final byte[] bytes, final ObjectPredicate predicate, final String name) throws Throwable {
        // The masked key is split into its top 32 bits, bits 16 to 31 and bits 0 to 15; for
        // 0x0001_0002_0003 that gives 1, 2 and 3. The split loses nothing, so a receiver that
        // shifts the parts back gets the same 64-bit value.
        long carrierKey = 0x631881F8BD26L ^ key;
        int carrierHigh = (int) (carrierKey >>> 32);
        int carrierMid = (int) (carrierKey << 32 >>> 48);
        int carrierLow = (int) (carrierKey << 48 >>> 48);
        // A second mask of the key is split the same way and passed as separate int, char and
        // short arguments ahead of the carrier.
        long argsKey = 0x465FFB91243BL ^ key;
        Object[] args = ReflectionHelper.buildArgs(bytes, (int) (argsKey >>> 32), (char) (int) (argsKey << 32 >>> 48),
                (short) (int) (argsKey << 48 >>> 48),
                new StringCarrier(name, carrierHigh, (char) carrierMid, predicate, (short) carrierLow));
        // The factory lookup and the field lookup below both use the unmasked key.
        Method factory = ReflectionHelper.findMethod(8342550105207996719L, key);
        StringCarrier carrier;
        try {
            // The factory's result must be a StringCarrier, or this cast throws
            // ClassCastException.
            carrier = (StringCarrier) factory.invoke(null, args);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        // The field is read reflectively from the carrier the factory returned, not from the one
        // built above; its value must be a String or null for the cast to succeed.
        return (String) ReflectionHelper.findField(8342576224792843334L, key).get(carrier);
    }

    /**
     * Reassembles a key from tableSize, qty and tone, builds an ArgsCarrier from the actor and the
     * extra predicates, has a resolved factory produce a carrier, then calls a resolved method on
     * that carrier and returns its result.
     */
    public static Object invokeWithArgs(final int tableSize, final byte[] bytes, final char qty, final ObjectPredicate actor, final short tone, final ObjectPredicate... args) throws Throwable {
        // tableSize fills bits 32 to 63, qty bits 16 to 31 and tone bits 0 to 15; tone is
        // sign-extended by the cast but the shift pair keeps only its 16 bits. With tableSize 1,
        // qty 2 and tone -1, key is 0x0000_0001_0002_FFFF, and splitting it as the other methods
        // do gives 1, 2 and -1 back.
        long key = (((long) tableSize) << 32) | (((long) qty << 48) >>> 32) | (((long) tone << 48) >>> 48);
        // Three masks of the same key go to the carrier, to the factory's leading arguments and to
        // the run call, so equal inputs always yield the same three values.
        long carrierKey = 0x7073932016E1L ^ key;
        int carrierHigh = (int) (carrierKey >>> 32);
        int carrierMid = (int) (carrierKey << 32 >>> 48);
        int carrierLow = (int) (carrierKey << 48 >>> 48);
        long argsKey = 0x69C40886F111L ^ key;
        int argsHigh = (int) (argsKey >>> 32);
        int argsMid = (int) (argsKey << 32 >>> 48);
        int argsLow = (int) (argsKey << 48 >>> 48);
        // runKey is passed whole as the only run argument rather than split.
        long runKey = 0x369CCB2ACC59L ^ key;
        Object[] factoryArgs = ReflectionHelper.buildArgs(bytes, argsHigh, (char) argsMid, (short) argsLow,
                new ArgsCarrier(carrierHigh, args, (char) carrierMid, (short) carrierLow, actor));
        Method factory = ReflectionHelper.findMethod(-6418581073654590459L, key);
        ArgsCarrier carrier;
        try {
            // The factory must return an ArgsCarrier, which becomes the receiver of the second
            // call.
            carrier = (ArgsCarrier) factory.invoke(null, factoryArgs);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }
        Object[] runArgs = ReflectionHelper.buildArgs(runKey);
        // The run lookup uses the unmasked key, like the factory lookup.
        Method runner = ReflectionHelper.findMethod(-6418411398696114645L, key);
        try {
            // Unlike the factory call, this invoke passes the carrier as receiver, so the resolved
            // method must be an instance method that ArgsCarrier has.
            return runner.invoke(carrier, runArgs);
        } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
        }

    }

    /**
     * Parses {@code bytes} and dispatches the token stream to {@code visitor}.
     *
     * @return the same {@link JsonVisitor} instance passed to this function.
     */
    public static JsonVisitor parseJson(byte[] bytes, int tableSize, final char statusCode,
                                        final short tone, final JsonVisitor visitor) throws Throwable {
        // Rebuilds the 64-bit key from its three parts, the inverse of the split the other methods
        // perform; key drives the method lookup and k is the key handed to the first walk step.
        long key = (((long) tableSize) << 32) | (((long) statusCode << 48) >>> 32) | (((long) tone << 48) >>> 48);
        long k = 0x4B6483488AAFL ^ key;

        // Read once here; when it returns null the token stream is walked, otherwise the parser is
        // opened and closed without reading any token.
        CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
        try {
            // Jackson detects the encoding of the byte array itself; creating the parser reads no
            // token yet.
            JsonParser p = new JsonFactory().createParser(bytes);
            try {
                // The registry check comes first, so with a non-null result nextToken is never
                // called. nextToken returns null when the input holds no token, for example empty
                // or whitespace-only bytes, and then the visitor gets no callbacks.
                if (bundles == null && p.nextToken() != null) {
                    // The first walk step gets a null prefix, the parser positioned on the first
                    // token, the visitor and k; this is the parameter shape that walkValue,
                    // walkObject and walkArray share.
                    Object[] args = ReflectionHelper.buildArgs(null, p, visitor, k);
                    Method m = ReflectionHelper.findMethod(6339946330079902688L, key);
                    try {
                        // Runs the whole walk; a ParseAbort raised by a visitor callback deep
                        // inside comes back wrapped and is unwrapped here like any other failure.
                        m.invoke(null, args);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
            } catch (Throwable failure) {
                // On failure the parser is closed only while the high key part is not negative.
                if (tableSize >= 0 && (bundles != null || p != null)) {
                    // p is already assigned when this block runs, so the guard comes down to the
                    // sign of tableSize. A ParseAbort also passes through here, so an early stop
                    // by the visitor closes the parser before the outer catch swallows it.
                    try {
                        p.close();
                    } catch (Throwable closeFailure) {
                        // A close failure is attached to the first throwable instead of replacing
                        // it, so the first error stays the one that propagates.
                        failure.addSuppressed(closeFailure);
                    }
                }
                // Rethrown unchanged; only ParseAbort is caught further out.
                throw failure;
            }
            // On the success path the parser is closed whatever the sign of tableSize.
            if (bundles != null || p != null) {
                p.close();
            }
        } catch (ParseAbort ignored) {
            // Is thrown when the visitor stops the walk.
        }
        // The same visitor comes back after a complete walk, after an early stop and after empty
        // input, so the return value alone does not tell these apart.
        return visitor;
    }

    /**
     * Handles one object whose START_OBJECT is current: asks the visitor to enter it under prefix,
     * walks or skips its fields, checks that it ends on END_OBJECT, asks the visitor to exit, and
     * on success leaves the parser on the token after the object. A refusal on entry only skips
     * the contents; a refusal on exit ends the whole walk.
     */
    private static void walkObject(final String prefix, final JsonParser p,
                                   final JsonVisitor visitor, final long key) throws IOException {
        try {
            // Four masks of key: k0 and k1 go whole to the entry callback and the field walk,
            // while k2 and k3 are split into int, char and short for the exit callback and the
            // error report.
            long k0 = 0x7E931EF9C3D8L ^ key;
            long k1 = 0x5FAABA39184BL ^ key;
            long k2 = 0x36267EC9B68FL ^ key;
            int k2High = (int) (k2 >>> 32);
            int k2Mid = (int) (k2 << 32 >>> 48);
            int k2Low = (int) (k2 << 48 >>> 48);
            long k3 = 0x27202C05F080L ^ key;
            int k3High = (int) (k3 >>> 32);
            int k3Mid = (int) (k3 << 32 >>> 48);
            int k3Low = (int) (k3 << 48 >>> 48);
            // Read on every call, so a change in the registry between steps changes the path of
            // later steps.
            CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
            JsonToken t = p.currentToken();
            // Any token other than START_OBJECT, or a non-null registry result, goes with the
            // split k3 to the method resolved for this id, whose argument shape is that of
            // reportUnexpectedToken; nothing is consumed before returning.
            if (bundles != null || t != JsonToken.START_OBJECT) {
                Object[] args = ReflectionHelper.buildArgs(k3High, (char) k3Mid, t, (short) k3Low);
                Method m = ReflectionHelper.findMethod(-2495825979012113772L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                return;
            }
            Object[] enterArgs = ReflectionHelper.buildArgs(k0, prefix);
            Method enter = ReflectionHelper.findMethod(-2496026293286669180L, key);
            boolean accepted;
            try {
                // The entry callback is an instance method invoked on the visitor with k0 first
                // and the prefix second; its result must be a non-null Boolean for the cast and
                // unboxing.
                accepted = (Boolean) enter.invoke(visitor, enterArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            if (accepted) {
                // Moves from START_OBJECT to the first FIELD_NAME, or straight to END_OBJECT for
                // {}, before the parser is handed to the field walk.
                p.nextToken();
                // The field walk receives no prefix, so field values are reported under their own
                // names; it is expected to return with END_OBJECT current.
                Object[] args = ReflectionHelper.buildArgs(p, visitor, k1);
                Method m = ReflectionHelper.findMethod(-2495911334532015409L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            } else {
                // skipChildren moves from START_OBJECT to the matching END_OBJECT, so a declined
                // object passes the check below just like a walked one and still gets the exit
                // callback.
                p.skipChildren();
            }
            // After a walk the field step may stop on another token, for example END_ARRAY when
            // the key it received is positive; that case is reported here instead of calling exit.
            t = p.currentToken();
            if (t != JsonToken.END_OBJECT) {
                // Same report as the entry guard, with the same split k3 and the token actually
                // found.
                Object[] args = ReflectionHelper.buildArgs(k3High, (char) k3Mid, t, (short) k3Low);
                Method m = ReflectionHelper.findMethod(-2495825979012113772L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                return;
            }
            // The exit callback gets the split k2 and the same prefix the entry callback saw.
            Object[] exitArgs = ReflectionHelper.buildArgs(k2High, (char) k2Mid, (short) k2Low, prefix);
            Method exit = ReflectionHelper.findMethod(-2495905794473776270L, key);
            boolean proceed;
            try {
                proceed = (Boolean) exit.invoke(visitor, exitArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Advancing past END_OBJECT leaves the caller on the next element, the next field
            // name, or the parent's closing token.
            if (proceed) {
                p.nextToken();
                return;
            }
            // Thrown rather than returned so every enclosing step unwinds at once; parseJson
            // catches it and returns the visitor.
            throw new ParseAbort();
        } catch (Throwable thrown) {
            // rethrow passes the throwable on with its own type, checked or not, and the throw
            // keyword satisfies the compiler's flow analysis.
            throw rethrow(thrown);
        }
    }

    /**
     * Walks the fields of an object, starting on its first FIELD_NAME or END_OBJECT, and normally
     * returns with END_OBJECT current. For each field it takes the name, moves to the value and
     * hands both to the value step, which must consume the value so the loop sees the next field.
     * For {"a":1,"b":[2]} it dispatches a with 1 and b with the array, then stops on END_OBJECT.
     */
    private static void walkObjectFields(final JsonParser p, final JsonVisitor visitor,
                                         final long key) throws IOException {
        try {
            // k0 goes whole to each value dispatch; k1 is split for the unexpected-token report.
            long k0 = 0x17D5C2BB3198L ^ key;
            long k1 = 0x788A963CE8CBL ^ key;
            int k1High = (int) (k1 >>> 32);
            int k1Mid = (int) (k1 << 32 >>> 48);
            int k1Low = (int) (k1 << 48 >>> 48);
            CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();

            // The loop repeats only while the registry result is null; with a non-null result the
            // body runs exactly once.
            do {
                JsonToken t = p.currentToken();
                if (t == JsonToken.FIELD_NAME) {
                    // Jackson returns the field name while FIELD_NAME is current; the bare name
                    // becomes the value's prefix, with no parent prefix joined to it.
                    final String fieldPath = p.getCurrentName();
                    // Moves onto the value's first token, which is the current token the value
                    // step reads.
                    p.nextToken();
                    Object[] args = ReflectionHelper.buildArgs(fieldPath, p, visitor, k0);
                    Method m = ReflectionHelper.findMethod(-4245168456456789012L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    // With a non-negative key and a non-null registry result the method returns
                    // after one field; with a negative key the do-while condition ends the loop in
                    // that case anyway.
                    if (key >= 0) {
                        if (bundles != null) return;
                    }
                } else if (bundles == null && t == JsonToken.END_OBJECT) {
                    // Returns with END_OBJECT still current; walkObject checks that token and then
                    // advances past it.
                    return;
                } else if (key > 0 && bundles == null && t == JsonToken.END_ARRAY) {
                    // With a positive key END_ARRAY also ends the loop, leaving that token for
                    // walkObject to report.
                    return;
                } else {
                    // Any other token, including END_ARRAY with a non-positive key and END_OBJECT
                    // under a non-null registry result, goes with the split k1 to the method
                    // resolved for this id; the current token is not advanced here.
                    Object[] args = ReflectionHelper.buildArgs(k1High, (char) k1Mid, t, (short) k1Low);
                    Method m = ReflectionHelper.findMethod(-4245112327596965153L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
            } while (bundles == null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Dispatches the value under the current token: a scalar goes to the visitor's value callback,
     * START_OBJECT or START_ARRAY goes to a resolved walk step chosen by the key's sign, and other
     * cases produce a message naming the token. On success the parser ends on the token after the
     * value.
     */
    private static void walkValue(final String prefix, final JsonParser p,
                                  final JsonVisitor visitor, final long key) throws IOException {
        try {
            // k0 is split for the value callback; k1 and k2 are passed whole to the two subtree
            // dispatches.
            long k0 = 0x25A23B2E8ADEL ^ key;
            int k0High = (int) (k0 >>> 32);
            int k0Mid = (int) (k0 << 32 >>> 48);
            int k0Low = (int) (k0 << 48 >>> 48);
            long k1 = 0x487F788229D3L ^ key;
            // k2 uses the same mask as elemKey in walkArray.
            long k2 = 0x714DF9ABDL ^ key;
            CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
            JsonToken t = p.currentToken();
            // Scalars are strings, numbers, true, false and null, plus embedded values; each is
            // reported as text through getText, so the null literal arrives as the text null.
            if (bundles == null && t.isScalarValue()) {
                // The callback's arguments interleave the split k0 with the prefix and the text in
                // this order, so the resolved method takes int, String, char, String and short.
                Object[] valueArgs = ReflectionHelper.buildArgs(k0High, prefix, (char) k0Mid, p.getText(), (short) k0Low);
                Method onValue = ReflectionHelper.findMethod(-828440340300292922L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) onValue.invoke(visitor, valueArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                // Only an accepted scalar is consumed; the parser then sits on the next field,
                // element or closing token.
                if (accepted) {
                    p.nextToken();
                    return;
                }
                // A declined scalar stops the whole walk rather than skipping the value.
                throw new ParseAbort();
            }
            // With a negative key, START_OBJECT is matched but handed to the array walker.
            JsonToken expected = JsonToken.START_OBJECT;
            // Trace with a null registry result: key 5 and START_OBJECT dispatch with k1 and
            // return; key 5 and START_ARRAY leave this block with expected set to START_ARRAY; key
            // 0 returns at the check below without consuming; a negative key skips the block.
            if (key >= 0 && bundles == null) {
                if (t == JsonToken.START_OBJECT) {
                    Object[] args = ReflectionHelper.buildArgs(prefix, p, visitor, k1);
                    Method m = ReflectionHelper.findMethod(-828661767843440484L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    return;
                }
                // Reached only with key 0, since the block needs key >= 0; the value is left
                // unconsumed and no message is produced.
                if (key <= 0) {
                    return;
                }
                // Only a positive key switches the match below to arrays.
                expected = JsonToken.START_ARRAY;
            }
            // For a negative key this matches START_OBJECT and for a positive key START_ARRAY;
            // either way the subtree goes to the method resolved for this id with the prefix and
            // k2.
            if (t == expected) {
                Object[] args = ReflectionHelper.buildArgs(prefix, p, visitor, k2);
                Method m = ReflectionHelper.findMethod(-828463224117401712L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                // With a non-null registry result a matched token still falls through to the
                // message below after its dispatch.
                if (bundles == null) {
                    return;
                }
            }
            // Every remaining case ends here: the token's enum name, such as END_ARRAY, is
            // appended to a decoded message.
            final String tk = t.name();
            // The slot and seed passed to str come from two constants and the low 32 bits of key,
            // so the message depends on the key that reached this step.
            Object[] args = ReflectionHelper.buildArgs(str(-1436265060 - 1023, 1436265060 - 2462, (int) key) + tk);
            // The message is the only argument, the shape fail takes, and the resolved method is
            // called statically.
            Method m = ReflectionHelper.findMethod(-824353741738051413L, key);
            try {
                m.invoke(null, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Handles one array whose START_ARRAY is current: asks the visitor to start it under prefix,
     * walks each element or skips them all, asks the visitor to end it, and on success leaves the
     * parser past the array. For [] the start callback is followed at once by the end callback
     * with no element walked.
     */
    private static void walkArray(final String prefix, final JsonParser p,
                                  final JsonVisitor visitor, final long key) throws IOException {
        try {
            // arrayKey and endKey go to the start and end callbacks, elemKey to every element, and
            // k3 is split for the error report.
            long arrayKey = 0x2CA7BFA17AA8L ^ key;
            long elemKey = 0x714DF9ABDL ^ key;
            long endKey = 0x4CD51246345BL ^ key;
            long k3 = 0x6F58405843EEL ^ key;
            int k3High = (int) (k3 >>> 32);
            int k3Mid = (int) (k3 << 32 >>> 48);
            int k3Low = (int) (k3 << 48 >>> 48);
            CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
            JsonToken t = p.currentToken();
            // Any token other than START_ARRAY, or a non-null registry result, is reported with
            // the split k3 and nothing is consumed.
            if (bundles != null || t != JsonToken.START_ARRAY) {
                Object[] args = ReflectionHelper.buildArgs(k3High, (char) k3Mid, t, (short) k3Low);
                Method m = ReflectionHelper.findMethod(7940764264113318394L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                return;
            }
            Object[] startArgs = ReflectionHelper.buildArgs(prefix, arrayKey);
            Method onStart = ReflectionHelper.findMethod(7940969125502597967L, key);
            boolean accepted;
            try {
                // The start callback is invoked on the visitor with the prefix first and arrayKey
                // second, the reverse of walkObject's entry order; it must return a non-null
                // Boolean.
                accepted = (Boolean) onStart.invoke(visitor, startArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            if (accepted) {
                // Moves onto the first element, or onto END_ARRAY for an empty array.
                p.nextToken();
                // Elements are walked without a prefix.
                while (p.currentToken() != JsonToken.END_ARRAY) {
                    // Each element step must consume its whole element, or the loop condition sees
                    // the same token again; every element gets the same elemKey and a null prefix,
                    // so element values carry no index or parent name.
                    Object[] args = ReflectionHelper.buildArgs(null, p, visitor, elemKey);
                    Method m = ReflectionHelper.findMethod(7940750031996815561L, key);
                    try {
                        m.invoke(null, args);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
            } else {
                // skipChildren leaves the matching END_ARRAY current, so a declined array still
                // reaches the end callback.
                p.skipChildren();
            }
            t = p.currentToken();
            if (t != JsonToken.END_ARRAY) {
                Object[] args = ReflectionHelper.buildArgs(k3High, (char) k3Mid, t, (short) k3Low);
                Method m = ReflectionHelper.findMethod(7940764264113318394L, key);
                try {
                    m.invoke(null, args);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
                return;
            }
            // The end callback gets the same prefix as the start callback and its own mask of key.
            Object[] endArgs = ReflectionHelper.buildArgs(prefix, endKey);
            Method onEnd = ReflectionHelper.findMethod(7940862490814292809L, key);
            boolean proceed;
            try {
                proceed = (Boolean) onEnd.invoke(visitor, endArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // Advancing past END_ARRAY hands the caller the next element, field or closing token.
            if (proceed) {
                p.nextToken();
                return;
            }
            // A refusal at the end stops the whole walk; parseJson swallows the ParseAbort.
            throw new ParseAbort();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Receives a key split into an int, a char and a short, rebuilds it, and passes a message made
     * of a decoded prefix and the token's enum name to the method resolved for that key.
     */
    private static void reportUnexpectedToken(final int keyHigh, final char keyMid, final JsonToken t, final short keyLow) throws IOException {
        try {
            // The rebuild is exact: parts 1, 2 and (short) -1 give 0x0000_0001_0002_FFFF, the same
            // value the caller split.
            long key = (((long) keyHigh) << 32) | (((long) keyMid << 48) >>> 32) | (((long) keyLow << 48) >>> 48);
            final String tk = t.name();
            // The slot and seed for str come from two constants and the low 32 bits of the rebuilt
            // key.
            Object[] args = ReflectionHelper.buildArgs(str(-18611940 - 30797, -18611940 - 8559, (int) key) + tk);
            // The one-String argument list matches fail, and the method is called statically.
            Method m = ReflectionHelper.findMethod(3304553596606456312L, key);
            try {
                m.invoke(null, args);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        // Collects the chunks in order; the array holds two, so the packed source can hold at most
        // two chunks before the store overflows.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        // packedLength bounds the loop: parsing stops once the offset reaches it.
        int packedLength = "".length();
        // The first chunk's length is given here; every later chunk's length is the character
        // stored just before it in the packed source.
        char chunkLength = '\u0011';
        // Starts one below zero because every pass first steps over one character: for the first
        // chunk this lands on position 0, for later ones it skips the length character.
        int offset = -1;
        while (true) {
            offset++;
            // Copies the chunk into its own array so it can be unmasked in place.
            char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // Each chunk is XOR-masked with 28 and a salt that repeats every seven characters.
            do {
                int salt;
                // The salt depends only on the position within the chunk: positions 0, 7 and 14
                // use the first case, so a 17-character chunk cycles through the seven cases twice
                // and then uses the first three again.
                switch (pos % 7) {
                    case 0:
                        salt = 69;
                        break;
                    case 1:
                        salt = 37;
                        break;
                    case 2:
                        salt = 53;
                        break;
                    case 3:
                        salt = 51;
                        break;
                    case 4:
                        salt = 104;
                        break;
                    case 5:
                        salt = 36;
                        break;
                    default:
                        salt = 64;
                        break;
                }
                // XOR with the same mask reverses itself, so applying this step to masked text
                // yields the unmasked text.
                chunk[pos] = (char) (chunk[pos] ^ (28 ^ salt));
                pos++;
            } while (pos < chunk.length);
            // Interning makes equal strings share one instance.
            decoded[count++] = new String(chunk).intern();
            // The offset moves to the character after the chunk; reaching packedLength ends the
            // loop before that position is read.
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            // A char used as a length allows chunks of up to 65535 characters.
            chunkLength = packed.charAt(offset);
        }
        // The entries still carry the second masking layer, which str removes per slot on demand.
        ENCODED_STRINGS = decoded;
        // The cache starts empty and is filled slot by slot by str.
        DECODED_STRINGS = new String[2];
    }

                /** Decodes and caches one table entry; the slot and both XOR seeds derive from the caller's key. */
                private static String str(final int slot, final int salt, final int key) {
                    // The index mixes the caller's slot constant with the low bits of its key, so
                    // the same constant reaches different entries under different keys; the mask
                    // keeps 16 bits, and only 0 and 1 are valid here.
                    final int i = (slot ^ key ^ 0xFFFFA60A) & 0xFFFF;
                    // The cache is keyed by slot alone, so the text stored is the one decoded with
                    // the first caller's salt and key, and later callers get that text whatever
                    // seed they pass.
                    if (DECODED_STRINGS[i] == null) {
                        // toCharArray gives a fresh array, so decoding in place leaves the table
                        // entry unchanged.
                        final char[] v = ENCODED_STRINGS[i].toCharArray();
                        final int kl;
                        {
                            int sk = 0;
                            // The low byte of the first masked character picks kl from a fixed
                            // 256-entry table, so every entry must hold at least one character;
                            // that first character is then unmasked by the loop below like the
                            // rest.
                            switch (v[0] & 0xFF) {
                                case 0:
                                    sk = 45;
                                    break;
                                case 1:
                                    sk = 150;
                                    break;
                                case 2:
                                    sk = 67;
                                    break;
                                case 3:
                                    sk = 4;
                                    break;
                                case 4:
                                    sk = 104;
                                    break;
                                case 5:
                                    sk = 105;
                                    break;
                                case 6:
                                    sk = 113;
                                    break;
                                case 7:
                                    sk = 18;
                                    break;
                                case 8:
                                    sk = 42;
                                    break;
                                case 9:
                                    sk = 2;
                                    break;
                                case 10:
                                    sk = 196;
                                    break;
                                case 11:
                                    sk = 173;
                                    break;
                                case 12:
                                    sk = 8;
                                    break;
                                case 13:
                                    sk = 215;
                                    break;
                                case 14:
                                    sk = 135;
                                    break;
                                case 15:
                                    sk = 197;
                                    break;
                                case 16:
                                    sk = 224;
                                    break;
                                case 17:
                                    sk = 7;
                                    break;
                                case 18:
                                    sk = 228;
                                    break;
                                case 19:
                                    sk = 21;
                                    break;
                                case 20:
                                    sk = 255;
                                    break;
                                case 21:
                                    sk = 254;
                                    break;
                                case 22:
                                    sk = 95;
                                    break;
                                case 23:
                                    sk = 203;
                                    break;
                                case 24:
                                    sk = 226;
                                    break;
                                case 25:
                                    sk = 80;
                                    break;
                                case 26:
                                    sk = 134;
                                    break;
                                case 27:
                                    sk = 132;
                                    break;
                                case 28:
                                    sk = 227;
                                    break;
                                case 29:
                                    sk = 26;
                                    break;
                                case 30:
                                    sk = 101;
                                    break;
                                case 31:
                                    sk = 10;
                                    break;
                                case 32:
                                    sk = 28;
                                    break;
                                case 33:
                                    sk = 96;
                                    break;
                                case 34:
                                    sk = 60;
                                    break;
                                case 35:
                                    sk = 39;
                                    break;
                                case 36:
                                    sk = 149;
                                    break;
                                case 37:
                                    sk = 245;
                                    break;
                                case 38:
                                    sk = 40;
                                    break;
                                case 39:
                                    sk = 167;
                                    break;
                                case 40:
                                    sk = 72;
                                    break;
                                case 41:
                                    sk = 27;
                                    break;
                                case 42:
                                    sk = 195;
                                    break;
                                case 43:
                                    sk = 79;
                                    break;
                                case 44:
                                    sk = 162;
                                    break;
                                case 45:
                                    sk = 163;
                                    break;
                                case 46:
                                    sk = 49;
                                    break;
                                case 47:
                                    sk = 247;
                                    break;
                                case 48:
                                    sk = 55;
                                    break;
                                case 49:
                                    sk = 16;
                                    break;
                                case 50:
                                    sk = 243;
                                    break;
                                case 51:
                                    sk = 32;
                                    break;
                                case 52:
                                    sk = 169;
                                    break;
                                case 53:
                                    sk = 70;
                                    break;
                                case 54:
                                    sk = 114;
                                    break;
                                case 55:
                                    sk = 192;
                                    break;
                                case 56:
                                    sk = 38;
                                    break;
                                case 57:
                                    sk = 136;
                                    break;
                                case 58:
                                    sk = 93;
                                    break;
                                case 59:
                                    sk = 137;
                                    break;
                                case 60:
                                    sk = 43;
                                    break;
                                case 61:
                                    sk = 191;
                                    break;
                                case 62:
                                    sk = 217;
                                    break;
                                case 63:
                                    sk = 205;
                                    break;
                                case 64:
                                    sk = 161;
                                    break;
                                case 65:
                                    sk = 106;
                                    break;
                                case 66:
                                    sk = 208;
                                    break;
                                case 67:
                                    sk = 78;
                                    break;
                                case 68:
                                    sk = 147;
                                    break;
                                case 69:
                                    sk = 125;
                                    break;
                                case 70:
                                    sk = 65;
                                    break;
                                case 71:
                                    sk = 178;
                                    break;
                                case 72:
                                    sk = 193;
                                    break;
                                case 73:
                                    sk = 225;
                                    break;
                                case 74:
                                    sk = 44;
                                    break;
                                case 75:
                                    sk = 158;
                                    break;
                                case 76:
                                    sk = 24;
                                    break;
                                case 77:
                                    sk = 221;
                                    break;
                                case 78:
                                    sk = 212;
                                    break;
                                case 79:
                                    sk = 108;
                                    break;
                                case 80:
                                    sk = 241;
                                    break;
                                case 81:
                                    sk = 186;
                                    break;
                                case 82:
                                    sk = 179;
                                    break;
                                case 83:
                                    sk = 238;
                                    break;
                                case 84:
                                    sk = 41;
                                    break;
                                case 85:
                                    sk = 219;
                                    break;
                                case 86:
                                    sk = 86;
                                    break;
                                case 87:
                                    sk = 214;
                                    break;
                                case 88:
                                    sk = 48;
                                    break;
                                case 89:
                                    sk = 57;
                                    break;
                                case 90:
                                    sk = 152;
                                    break;
                                case 91:
                                    sk = 164;
                                    break;
                                case 92:
                                    sk = 249;
                                    break;
                                case 93:
                                    sk = 155;
                                    break;
                                case 94:
                                    sk = 133;
                                    break;
                                case 95:
                                    sk = 172;
                                    break;
                                case 96:
                                    sk = 84;
                                    break;
                                case 97:
                                    sk = 213;
                                    break;
                                case 98:
                                    sk = 233;
                                    break;
                                case 99:
                                    sk = 201;
                                    break;
                                case 100:
                                    sk = 85;
                                    break;
                                case 101:
                                    sk = 14;
                                    break;
                                case 102:
                                    sk = 168;
                                    break;
                                case 103:
                                    sk = 210;
                                    break;
                                case 104:
                                    sk = 183;
                                    break;
                                case 105:
                                    sk = 251;
                                    break;
                                case 106:
                                    sk = 102;
                                    break;
                                case 107:
                                    sk = 99;
                                    break;
                                case 108:
                                    sk = 68;
                                    break;
                                case 109:
                                    sk = 81;
                                    break;
                                case 110:
                                    sk = 23;
                                    break;
                                case 111:
                                    sk = 51;
                                    break;
                                case 112:
                                    sk = 1;
                                    break;
                                case 113:
                                    sk = 138;
                                    break;
                                case 114:
                                    sk = 159;
                                    break;
                                case 115:
                                    sk = 107;
                                    break;
                                case 116:
                                    sk = 185;
                                    break;
                                case 117:
                                    sk = 252;
                                    break;
                                case 118:
                                    sk = 13;
                                    break;
                                case 119:
                                    sk = 246;
                                    break;
                                case 120:
                                    sk = 143;
                                    break;
                                case 121:
                                    sk = 175;
                                    break;
                                case 122:
                                    sk = 62;
                                    break;
                                case 123:
                                    sk = 229;
                                    break;
                                case 124:
                                    sk = 220;
                                    break;
                                case 125:
                                    sk = 230;
                                    break;
                                case 126:
                                    sk = 121;
                                    break;
                                case 127:
                                    sk = 166;
                                    break;
                                case 128:
                                    sk = 90;
                                    break;
                                case 129:
                                    sk = 181;
                                    break;
                                case 130:
                                    sk = 50;
                                    break;
                                case 131:
                                    sk = 20;
                                    break;
                                case 132:
                                    sk = 120;
                                    break;
                                case 133:
                                    sk = 75;
                                    break;
                                case 134:
                                    sk = 198;
                                    break;
                                case 135:
                                    sk = 154;
                                    break;
                                case 136:
                                    sk = 248;
                                    break;
                                case 137:
                                    sk = 25;
                                    break;
                                case 138:
                                    sk = 59;
                                    break;
                                case 139:
                                    sk = 87;
                                    break;
                                case 140:
                                    sk = 22;
                                    break;
                                case 141:
                                    sk = 97;
                                    break;
                                case 142:
                                    sk = 146;
                                    break;
                                case 143:
                                    sk = 130;
                                    break;
                                case 144:
                                    sk = 139;
                                    break;
                                case 145:
                                    sk = 6;
                                    break;
                                case 146:
                                    sk = 222;
                                    break;
                                case 147:
                                    sk = 176;
                                    break;
                                case 148:
                                    sk = 157;
                                    break;
                                case 149:
                                    sk = 0;
                                    break;
                                case 150:
                                    sk = 170;
                                    break;
                                case 151:
                                    sk = 58;
                                    break;
                                case 152:
                                    sk = 188;
                                    break;
                                case 153:
                                    sk = 165;
                                    break;
                                case 154:
                                    sk = 73;
                                    break;
                                case 155:
                                    sk = 71;
                                    break;
                                case 156:
                                    sk = 83;
                                    break;
                                case 157:
                                    sk = 127;
                                    break;
                                case 158:
                                    sk = 89;
                                    break;
                                case 159:
                                    sk = 115;
                                    break;
                                case 160:
                                    sk = 177;
                                    break;
                                case 161:
                                    sk = 54;
                                    break;
                                case 162:
                                    sk = 64;
                                    break;
                                case 163:
                                    sk = 250;
                                    break;
                                case 164:
                                    sk = 9;
                                    break;
                                case 165:
                                    sk = 100;
                                    break;
                                case 166:
                                    sk = 12;
                                    break;
                                case 167:
                                    sk = 61;
                                    break;
                                case 168:
                                    sk = 66;
                                    break;
                                case 169:
                                    sk = 237;
                                    break;
                                case 170:
                                    sk = 119;
                                    break;
                                case 171:
                                    sk = 200;
                                    break;
                                case 172:
                                    sk = 142;
                                    break;
                                case 173:
                                    sk = 131;
                                    break;
                                case 174:
                                    sk = 232;
                                    break;
                                case 175:
                                    sk = 30;
                                    break;
                                case 176:
                                    sk = 187;
                                    break;
                                case 177:
                                    sk = 223;
                                    break;
                                case 178:
                                    sk = 77;
                                    break;
                                case 179:
                                    sk = 128;
                                    break;
                                case 180:
                                    sk = 239;
                                    break;
                                case 181:
                                    sk = 244;
                                    break;
                                case 182:
                                    sk = 231;
                                    break;
                                case 183:
                                    sk = 156;
                                    break;
                                case 184:
                                    sk = 235;
                                    break;
                                case 185:
                                    sk = 111;
                                    break;
                                case 186:
                                    sk = 204;
                                    break;
                                case 187:
                                    sk = 117;
                                    break;
                                case 188:
                                    sk = 52;
                                    break;
                                case 189:
                                    sk = 240;
                                    break;
                                case 190:
                                    sk = 53;
                                    break;
                                case 191:
                                    sk = 160;
                                    break;
                                case 192:
                                    sk = 129;
                                    break;
                                case 193:
                                    sk = 47;
                                    break;
                                case 194:
                                    sk = 211;
                                    break;
                                case 195:
                                    sk = 37;
                                    break;
                                case 196:
                                    sk = 109;
                                    break;
                                case 197:
                                    sk = 31;
                                    break;
                                case 198:
                                    sk = 174;
                                    break;
                                case 199:
                                    sk = 91;
                                    break;
                                case 200:
                                    sk = 56;
                                    break;
                                case 201:
                                    sk = 82;
                                    break;
                                case 202:
                                    sk = 36;
                                    break;
                                case 203:
                                    sk = 182;
                                    break;
                                case 204:
                                    sk = 88;
                                    break;
                                case 205:
                                    sk = 69;
                                    break;
                                case 206:
                                    sk = 184;
                                    break;
                                case 207:
                                    sk = 19;
                                    break;
                                case 208:
                                    sk = 35;
                                    break;
                                case 209:
                                    sk = 153;
                                    break;
                                case 210:
                                    sk = 98;
                                    break;
                                case 211:
                                    sk = 151;
                                    break;
                                case 212:
                                    sk = 194;
                                    break;
                                case 213:
                                    sk = 141;
                                    break;
                                case 214:
                                    sk = 110;
                                    break;
                                case 215:
                                    sk = 126;
                                    break;
                                case 216:
                                    sk = 236;
                                    break;
                                case 217:
                                    sk = 207;
                                    break;
                                case 218:
                                    sk = 189;
                                    break;
                                case 219:
                                    sk = 103;
                                    break;
                                case 220:
                                    sk = 11;
                                    break;
                                case 221:
                                    sk = 140;
                                    break;
                                case 222:
                                    sk = 29;
                                    break;
                                case 223:
                                    sk = 234;
                                    break;
                                case 224:
                                    sk = 118;
                                    break;
                                case 225:
                                    sk = 190;
                                    break;
                                case 226:
                                    sk = 94;
                                    break;
                                case 227:
                                    sk = 123;
                                    break;
                                case 228:
                                    sk = 76;
                                    break;
                                case 229:
                                    sk = 148;
                                    break;
                                case 230:
                                    sk = 242;
                                    break;
                                case 231:
                                    sk = 216;
                                    break;
                                case 232:
                                    sk = 180;
                                    break;
                                case 233:
                                    sk = 3;
                                    break;
                                case 234:
                                    sk = 116;
                                    break;
                                case 235:
                                    sk = 206;
                                    break;
                                case 236:
                                    sk = 122;
                                    break;
                                case 237:
                                    sk = 63;
                                    break;
                                case 238:
                                    sk = 17;
                                    break;
                                case 239:
                                    sk = 46;
                                    break;
                                case 240:
                                    sk = 74;
                                    break;
                                case 241:
                                    sk = 145;
                                    break;
                                case 242:
                                    sk = 33;
                                    break;
                                case 243:
                                    sk = 199;
                                    break;
                                case 244:
                                    sk = 5;
                                    break;
                                case 245:
                                    sk = 171;
                                    break;
                                case 246:
                                    sk = 92;
                                    break;
                                case 247:
                                    sk = 124;
                                    break;
                                case 248:
                                    sk = 34;
                                    break;
                                case 249:
                                    sk = 253;
                                    break;
                                case 250:
                                    sk = 209;
                                    break;
                                case 251:
                                    sk = 112;
                                    break;
                                case 252:
                                    sk = 218;
                                    break;
                                case 253:
                                    sk = 202;
                                    break;
                                case 254:
                                    sk = 144;
                                    break;
                                default:
                                    sk = 15;
                                    break;
                            }
                            // kl is subtracted from both seed bytes below.
                            kl = sk;
                        }
                        // Only the low 16 bits of salt XOR key are used: the low byte seeds even
                        // positions and the high byte odd ones.
                        final int seed = (salt ^ key) & 0xFFFF;
                        // The subtraction wraps into 0 to 255: with a seed low byte of 16 and kl
                        // of 45, 16 minus 45 is -29, and adding 256 gives 227.
                        int loIndex = (seed & 0xFF) - kl;
                        if (loIndex < 0) loIndex += 0x100;
                        // The high byte wraps the same way, independently of the low one.
                        int hiIndex = ((seed >>> 8) & 0xFF) - kl;
                        if (hiIndex < 0) hiIndex += 0x100;
                        // Even and odd positions run two independent chains, so each character's
                        // mask depends on the decoded character two places before it.
                        for (int idx = 0; idx < v.length; idx++) {
                            if (idx % 2 == 0) {
                                v[idx] ^= (char) loIndex;
                                // The update rotates the 8-bit state right by three and XORs in
                                // the character just decoded, keeping its low byte: state 1
                                // becomes 32 before the XOR. Because each decoded character feeds
                                // the next mask, the characters must be processed front to back.
                                loIndex = (((loIndex >>> 3) | (loIndex << 5)) ^ v[idx]) & 0xFF;
                            } else {
                                // Odd positions use the high-byte chain with the same update.
                                v[idx] ^= (char) hiIndex;
                                hiIndex = (((hiIndex >>> 3) | (hiIndex << 5)) ^ v[idx]) & 0xFF;
                            }
                        }
                        // Stores the interned result so later calls return the same instance.
                        DECODED_STRINGS[i] = new String(v).intern();
                    }
                    return DECODED_STRINGS[i];
                }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the same throwable is thrown with its own
        // type even when checked; the declared RuntimeException is never produced and exists so
        // callers can write throw rethrow(x).
        throw (T) thrown;
    }

    }
