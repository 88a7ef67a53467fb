/*
 * Wraps a target Model and forwards each Model operation through reflection instead of direct
 * calls. Every member is looked up through ReflectionAccess with a long constant and the caller's
 * key, so the key must match what ReflectionAccess expects for each lookup. Most methods read a
 * wrapper object from a field of this instance and invoke the resolved method on it, passing the
 * caller's arguments through with the key. Some calls take the key as an int, a byte and an int,
 * and these are packed into one long before use. A static guard array, set during class
 * initialization, and a lazily decoded string table are shared by all instances.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.clientsession.actions.ActionHandler;
import com.intellij.ide.clientsession.actions.Adapter;
import com.intellij.ide.clientsession.actions.Binder;
import com.intellij.ide.clientsession.actions.Bridge;
import com.intellij.ide.clientsession.actions.ConsentModel;
import com.intellij.ide.clientsession.actions.ExtensionModel;
import com.intellij.ide.clientsession.actions.LicenseHandler;
import com.intellij.ide.clientsession.actions.Model;
import com.intellij.ide.clientsession.actions.Observer;
import com.intellij.ide.clientsession.actions.Operation;
import com.intellij.ide.clientsession.actions.Presenter;
import com.intellij.ide.clientsession.codewithme.actions.Property;
import com.intellij.ide.clientsession.actions.Publisher;
import com.intellij.ide.clientsession.actions.Sentinel;
import com.intellij.ide.clientsession.actions.Stage;
import com.intellij.ide.fusLog.Descriptor;
import com.intellij.ide.fusLog.Mode;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReflectiveDelegate<Target extends Model> implements Model {
    /**
     * Target passed in at construction. The reflective calls below reach their receivers through
     * fields looked up by key, so none of them reads this field directly.
     */
    final protected Target delegate;

    // Branch guard checked by the methods below; installed during static initialization.
    private static int[] flowGuard;
    /**
     * Raw table filled once by the static initializer. decryptString reads entries from it and
     * never writes to it.
     */
    private static final String[] encodedStrings;
    /**
     * Decoded entries, filled slot by slot by decryptString. A null slot means that entry has not
     * been decoded yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table: every chunk is preceded by its length and masked with a rotating key.
    static {
        var strings = new String[4];
        var count = 0;
        var blob = "";
        var blobLength = "".length();
        char chunkLength = '*';
        var position = -1;
        // The guard is installed before anything else in the initializer runs. Methods that test
        // it for null therefore see a non-null array unless setFlowGuard later replaces it.
        setFlowGuard(new int[1]);
        var salt = 58;
        var lastBlob = false;
        while (true) {
            position++;
            // Each pass takes chunkLength characters starting at position. The character that
            // follows a chunk holds the length of the next chunk.
            var chars = blob.substring(position, position + chunkLength).toCharArray();
            var index = 0;
            do {
                // The mask cycles through seven values by index mod 7 and is XORed with the
                // current blob's salt. A character at index 9, for example, uses the case-2 mask,
                // 42, combined with the salt.
                int mask = switch (index % 7) {
                    case 0 -> 68;
                    case 1 -> 23;
                    case 2 -> 42;
                    case 3 -> 12;
                    case 4 -> 82;
                    case 5 -> 80;
                    default -> 33;
                };
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // Advancing past the chunk puts position on the next length character. The continue
            // then moves past it, because position++ runs at the top of the loop.
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // Two blobs are processed in turn. After the second one the loop ends, and the
            // collected chunks become encodedStrings.
            if (lastBlob) {
                break;
            }
            // Resets the cursor state for the second blob, which uses its own starting chunk
            // length and salt.
            blob = "";
            blobLength = "".length();
            chunkLength = '\t';
            position = -1;
            salt = 72;
            lastBlob = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[4];
    }

    /**
     * Subclasses supply the concrete target. The value is stored as given, with no null check.
     */
    protected ReflectiveDelegate(Target delegate) {
        this.delegate = delegate;
    }

    /**
     * Reads a Model from an instance field found through the key. Any failure in the lookup or the
     * read, including a bad key, is rethrown unchecked through rethrow.
     */
    public Model resolveWrapped(long key) {
        try {
            return (Model) ReflectionAccess.field(-7819953383423734325L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Looks at the AWT event that the event queue is currently dispatching. The method does not
     * use its key argument.
     */
    protected @Nullable ActionEvent currentActionEvent(long key) {
        int[] guard = getFlowGuard();
        AWTEvent event = EventQueue.getCurrentEvent();
        // The instanceof check runs only while the guard array is set. In that case the method
        // returns null when nothing is being dispatched or when the current event is not an
        // ActionEvent.
        if (guard != null && !(event instanceof ActionEvent)) {
            return null;
        }
        return (ActionEvent) event;
    }

    /**
     * Forwards to a method on a wrapper object read from this instance, and returns the
     * ActionContext that method produces.
     */
    @Override
    public @NotNull ActionContext dispatchResult(long key) {
        try {
            // XOR with zero leaves the key unchanged, so the argument list is built from the
            // caller's key as it stands.
            long mixedKey = key ^ 0L;
            Object wrapper = ReflectionAccess.field(513840247997569427L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(mixedKey);
            Method method = ReflectionAccess.method(20450824591011982L, key);
            ActionContext result;
            try {
                result = (ActionContext) method.invoke(wrapper, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When the key is non-negative and the result is null, a static method is resolved and
            // invoked with the argument 0. Whatever that method throws propagates to the caller;
            // if it returns normally, the null is returned.
            if (key >= 0L && result == null) {
                Object[] failArgs = ReflectionAccess.args(0);
                Method failMethod = ReflectionAccess.method(523558642793010348L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Calls a method on this object to get an ActionContext, then maps that context's ordinal to
     * one of two static Mode values.
     */
    protected @NotNull Mode resolveStaticResult(long key) {
        try {
            long mixedKey = key ^ 0x6865f6c5b9eL;
            // Static int array indexed by enum ordinal. Its entries decide which Mode field is
            // read further down.
            int[] contextOrdinals = (int[]) ReflectionAccess.field(6690798196175344913L, key).get(null);
            Object[] callArgs = ReflectionAccess.args(mixedKey);
            Method method = ReflectionAccess.method(6690804967962345971L, key);
            ActionContext context;
            try {
                context = (ActionContext) method.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A table entry of 1 or 2 selects one of the two Mode fields, and any other entry
            // throws MatchException. A null context fails with NullPointerException when ordinal()
            // is called, before the table is consulted.
            Mode mode = switch (contextOrdinals[context.ordinal()]) {
                case 1 -> (Mode) ReflectionAccess.field(6594205428298479828L, key).get(null);
                case 2 -> (Mode) ReflectionAccess.field(6517052414810162933L, key).get(null);
                default -> throw new MatchException(null, null);
            };
            // The same null check as in dispatchResult, except that the static method here is
            // invoked with the argument 1.
            if (key >= 0L && mode == null) {
                Object[] failArgs = ReflectionAccess.args(1);
                Method failMethod = ReflectionAccess.method(6690672607084089138L, key);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return mode;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a long key from three parts, reads an argument from an instance field, and invokes a
     * static method that returns a Descriptor or null.
     */
    public @Nullable Descriptor createDescriptor(int a, byte b, int c) {
        try {
            // Packs the three parts into one long. a fills the high 32 bits, the low byte of b
            // fills bits 24 to 31, and the low 24 bits of c fill the rest. For a=1, b=2, c=3 the
            // result is 0x0000000102000003. A negative c loses its upper bits, so c=-1 contributes
            // 0xFFFFFF.
            long key = (long) a << 32 | (long) b << 56 >>> 32 | (long) c << 40 >>> 40;
            // The forwarded parts come from the key after this XOR, so they differ from a, b and c
            // whenever the constant touches their bits.
            long mixedKey = key ^ 0x3b60989479aL;
            // Unpacks the mixed key with the same layout used for packing. The high int is taken
            // directly, the byte is bits 24 to 31 read as 0 to 255 and then cast, and the low int
            // is the low 24 bits, which is never negative.
            Object[] callArgs = ReflectionAccess.args(
                (int) (mixedKey >>> 32),
                ReflectionAccess.field(5662575862535147559L, key).get(this),
                (byte) (int) (mixedKey << 32 >>> 56),
                (int) (mixedKey << 40 >>> 40)
            );
            Method method = ReflectionAccess.method(5667822051422833342L, key);
            try {
                return (Descriptor) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Picks a Descriptor according to which Model subtype parent is. Some subtypes return a static
     * descriptor field directly, while others first ask parent for a sub-model and then pass it to
     * a static method.
     */
    protected static @Nullable Descriptor createDescriptorFor(
        @Nullable int keyHigh, @Nullable Model parent, byte keyByte, int keyLow
    ) {
        try {
            // Uses the same packing layout as createDescriptor: keyHigh in bits 32 to 63, the low
            // byte of keyByte in bits 24 to 31, and the low 24 bits of keyLow in bits 0 to 23.
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Key passed to parent when a sub-model is requested in the Presenter, Bridge and
            // Adapter cases.
            long nestedKey = key ^ 0x7ec0f697421eL;
            // XOR with zero leaves the key as packed. The forward parts are therefore keyHigh,
            // keyByte as 0 to 255, and keyLow masked to 24 bits; keyLow=-5 becomes 0xFFFFFB.
            long forwardKey = key ^ 0L;
            int forwardHigh = (int) (forwardKey >>> 32);
            int forwardByte = (int) (forwardKey << 32 >>> 56);
            int forwardLow = (int) (forwardKey << 40 >>> 40);
            int[] guard = getFlowGuard();
            // Each stage returns the descriptor of the type matched by the previous stage, then tests the next type.
            boolean matched = parent instanceof Operation;
            // Each stage runs only when its sign test on a key part holds and the guard is set. A
            // skipped stage keeps the previous match result, so the next stage that runs returns
            // its own descriptor for that earlier match. A null parent matches no type and ends
            // with null.
            if (guard != null) {
                if (matched) {
                    return (Descriptor) ReflectionAccess.field(675796798360892316L, key).get(null);
                }
                matched = parent instanceof Publisher;
            }
            if (keyByte >= 0 && guard != null) {
                if (matched) {
                    return (Descriptor) ReflectionAccess.field(1128627354252508760L, key).get(null);
                }
                matched = parent instanceof ActionHandler;
            }
            if (keyHigh > 0 && guard != null) {
                if (matched) {
                    return (Descriptor) ReflectionAccess.field(1128201867092401672L, key).get(null);
                }
                matched = parent instanceof Sentinel;
            }
            if (keyLow >= 0 && guard != null) {
                if (matched) {
                    // Sentinel returns the same static field as ActionHandler, and later Observer
                    // shares its field with ExtensionModel.
                    return (Descriptor) ReflectionAccess.field(1128201867092401672L, key).get(null);
                }
                matched = parent instanceof LicenseHandler;
            }
            if (keyByte >= 0 && guard != null) {
                if (matched) {
                    return (Descriptor) ReflectionAccess.field(675733061523660441L, key).get(null);
                }
                matched = parent instanceof Binder;
            }
            if (keyHigh >= 0 && guard != null) {
                if (matched) {
                    return (Descriptor) ReflectionAccess.field(1128694438477351739L, key).get(null);
                }
                matched = parent instanceof ConsentModel;
            }
            if (keyByte > 0 && guard != null) {
                if (matched) {
                    return (Descriptor) ReflectionAccess.field(677574730127592041L, key).get(null);
                }
                matched = parent instanceof ExtensionModel;
            }
            if (keyHigh > 0 && guard != null) {
                if (matched) {
                    return (Descriptor) ReflectionAccess.field(1023198184485577321L, key).get(null);
                }
                matched = parent instanceof Observer;
            }
            if (keyByte >= 0 && guard != null) {
                if (matched) {
                    return (Descriptor) ReflectionAccess.field(1023198184485577321L, key).get(null);
                }
                matched = parent instanceof Presenter;
            }
            // A Presenter match does not return a fixed field. It asks the Presenter for a
            // sub-model, passing nestedKey and a static field value, and then hands that sub-model
            // to a static method.
            if (keyLow >= 0 && guard != null) {
                if (matched) {
                    Object[] nestedArgs = ReflectionAccess.args(
                        nestedKey, ReflectionAccess.field(1086137613060283782L, key).get(null)
                    );
                    Method nestedMethod = ReflectionAccess.method(1150435690143348591L, key);
                    Object nested;
                    try {
                        nested = nestedMethod.invoke(parent, nestedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The sub-model goes out with the forward key parts, so the static method
                    // receives the key in the same three-part form. A sub-model that is not a
                    // Model fails the cast with ClassCastException, which is rethrown.
                    Object[] callArgs = ReflectionAccess.args(forwardHigh, (Model) nested, (byte) forwardByte, forwardLow);
                    Method method = ReflectionAccess.method(662633422705282340L, key);
                    try {
                        return (Descriptor) method.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matched = parent instanceof Bridge;
            }
            // This stage runs when keyLow is negative or keyHigh is non-negative. Together with
            // the earlier stages it handles a Bridge match through a sub-model, using a different
            // static field as the argument.
            if ((keyLow < 0 || keyHigh >= 0) && guard != null) {
                if (matched) {
                    Object[] nestedArgs = ReflectionAccess.args(
                        nestedKey, ReflectionAccess.field(1055214904426510187L, key).get(null)
                    );
                    Method nestedMethod = ReflectionAccess.method(1150435690143348591L, key);
                    Object nested;
                    try {
                        nested = nestedMethod.invoke(parent, nestedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] callArgs = ReflectionAccess.args(forwardHigh, (Model) nested, (byte) forwardByte, forwardLow);
                    Method method = ReflectionAccess.method(662633422705282340L, key);
                    try {
                        return (Descriptor) method.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matched = parent instanceof Adapter;
            }
            // Reaching this point with matched still false means no tested type applied, and null
            // is returned.
            if (!matched) {
                return null;
            }
            // Only a match from the Adapter test, or a match carried past skipped stages, gets
            // here. It follows the same sub-model path as the Presenter and Bridge cases, using a
            // third static field.
            Object[] nestedArgs = ReflectionAccess.args(
                nestedKey, ReflectionAccess.field(1083085225232286772L, key).get(null)
            );
            Method nestedMethod = ReflectionAccess.method(1150435690143348591L, key);
            Object nested;
            try {
                nested = nestedMethod.invoke(parent, nestedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Model subModel = (Model) nested;
            Object[] callArgs = ReflectionAccess.args(forwardHigh, subModel, (byte) forwardByte, forwardLow);
            Method method = ReflectionAccess.method(662633422705282340L, key);
            try {
                return (Descriptor) method.invoke(null, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the wrapper from an instance field and invokes the resolved method on it with the
     * property, the value and the unchanged key. Any result from the call is discarded.
     */
    @Override
    public void applyToTarget(Property property, Object value, long key) {
        try {
            long mixedKey = key ^ 0L;
            Object wrapper = ReflectionAccess.field(5702581591312093585L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(property, value, mixedKey);
            Method method = ReflectionAccess.method(5320762977253964080L, key);
            try {
                method.invoke(wrapper, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same forwarding pattern as applyToTarget, with the arguments in the order key then property.
     * The invoked method's return value is passed back as it is.
     */
    @Override
    public Object fetchValue(long key, Property property) {
        try {
            long mixedKey = key ^ 0L;
            Object wrapper = ReflectionAccess.field(5409385862696129955L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(mixedKey, property);
            Method method = ReflectionAccess.method(5614112877250852209L, key);
            try {
                return method.invoke(wrapper, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards the source property, key, target property and function in that order to the
     * resolved method. The Stage it returns is cast and passed on.
     */
    @Override
    public Stage transformWithFunction(Property source, long key, Property target, Function function) {
        try {
            long mixedKey = key ^ 0L;
            Object wrapper = ReflectionAccess.field(1895961023209702653L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(source, mixedKey, target, function);
            Method method = ReflectionAccess.method(1885483270182523423L, key);
            try {
                return (Stage) method.invoke(wrapper, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards five arguments, with the key first, and returns the Stage produced by the wrapper's
     * method.
     */
    @Override
    public Stage combineWithBiFunction(long key, Property first, Property second, Property target, BiFunction function) {
        try {
            long mixedKey = key ^ 0L;
            Object wrapper = ReflectionAccess.field(7910848037138068346L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(mixedKey, first, second, target, function);
            Method method = ReflectionAccess.method(7903350422412145741L, key);
            try {
                return (Stage) method.invoke(wrapper, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Receives its key in three parts and forwards them in the same positions after packing and
     * unpacking them again.
     */
    @Override
    public Stage registerConsumer(Property property, int a, byte b, Consumer consumer, int c) {
        try {
            // Packing normalizes the parts. b keeps only its low byte, and c keeps only its low 24
            // bits, so c=0x12345678 is forwarded as 0x345678.
            long key = (long) a << 32 | (long) b << 56 >>> 32 | (long) c << 40 >>> 40;
            long mixedKey = key ^ 0L;
            int forwardHigh = (int) (mixedKey >>> 32);
            int forwardByte = (int) (mixedKey << 32 >>> 56);
            // After the XOR with zero, forwardHigh equals a, forwardByte is b read as 0 to 255,
            // and the cast back to byte restores b.
            int forwardLow = (int) (mixedKey << 40 >>> 40);
            Object wrapper = ReflectionAccess.field(-1554697329490168610L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(property, forwardHigh, (byte) forwardByte, consumer, forwardLow);
            Method method = ReflectionAccess.method(-1398734766374703268L, key);
            try {
                return (Stage) method.invoke(wrapper, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Forwards both properties, the key and the consumer, and returns the resulting Stage.
     */
    @Override
    public Stage subscribeConsumer(Property source, Property target, long key, Consumer consumer) {
        try {
            long mixedKey = key ^ 0L;
            Object wrapper = ReflectionAccess.field(8180145696749317943L, key).get(this);
            Object[] callArgs = ReflectionAccess.args(source, target, mixedKey, consumer);
            Method method = ReflectionAccess.method(8611019312396724491L, key);
            try {
                return (Stage) method.invoke(wrapper, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Always throws IllegalStateException. The message is built from a format string and two
     * arguments, all taken from the string table.
     */
    private static void failWithState(int state) {
        long key = 832082512022L;
        int[] guard = getFlowGuard();
        // Each entry is fetched by an index and seed computed from constants, together with the
        // low 32 bits of the local key.
        String errorFormat = decryptString(-1141095420 - 26613, -1141095420 + -(char) -28523, (int) key);
        Object[] formatArgs = new Object[2];
        formatArgs[0] = decryptString(-1141095420 - 26614, -1141095420 - 21483, (int) key);
        // The second format argument depends on state: 1 selects one entry and any other value
        // selects another. With the guard unset it stays null, and String.format renders it as
        // "null".
        if (guard != null) {
            if (state == 1) {
                formatArgs[1] = decryptString(-1141095420 - 26616, 1141095420 + (char) -24712, (int) key);
            } else {
                formatArgs[1] = decryptString(-1141095420 - 26615, 1141095420 + 18496, (int) key);
            }
        }
        throw new IllegalStateException(String.format(errorFormat, formatArgs));
    }

    /**
     * Replaces the shared guard for every instance. Setting it to null changes which branches run
     * in the methods that test it.
     */
    public static void setFlowGuard(int[] flowGuard) {
        ReflectiveDelegate.flowGuard = flowGuard;
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public static int[] getFlowGuard() {
        return flowGuard;
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decryptString(int index, int seed, int key) {
        // Reduces index, key and a constant to a 16-bit slot number. The same three inputs always
        // map to the same cached entry.
        int slot = (index ^ key ^ 0x5499) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // The low byte of the entry's first character selects an offset from a fixed 256-entry
            // table. All values from 0 to 255 have a case, with 255 falling to the default.
            int offset = switch (chars[0] & 0xff) {
                case 0 -> 110;
                case 1 -> 164;
                case 2 -> 193;
                case 3 -> 90;
                case 4 -> 215;
                case 5 -> 229;
                case 6 -> 125;
                case 7 -> 19;
                case 8 -> 84;
                case 9 -> 234;
                case 10 -> 237;
                case 11 -> 154;
                case 12 -> 190;
                case 13 -> 56;
                case 14 -> 251;
                case 15 -> 170;
                case 16 -> 137;
                case 17 -> 252;
                case 18 -> 0;
                case 19 -> 192;
                case 20 -> 36;
                case 21 -> 40;
                case 22 -> 185;
                case 23 -> 140;
                case 24 -> 166;
                case 25 -> 226;
                case 26 -> 184;
                case 27 -> 157;
                case 28 -> 233;
                case 29 -> 73;
                case 30 -> 176;
                case 31 -> 109;
                case 32 -> 151;
                case 33 -> 45;
                case 34 -> 79;
                case 35 -> 180;
                case 36 -> 153;
                case 37 -> 134;
                case 38 -> 3;
                case 39 -> 144;
                case 40 -> 88;
                case 41 -> 174;
                case 42 -> 80;
                case 43 -> 29;
                case 44 -> 126;
                case 45 -> 209;
                case 46 -> 129;
                case 47 -> 2;
                case 48 -> 231;
                case 49 -> 212;
                case 50 -> 111;
                case 51 -> 82;
                case 52 -> 173;
                case 53 -> 55;
                case 54 -> 24;
                case 55 -> 225;
                case 56 -> 168;
                case 57 -> 49;
                case 58 -> 141;
                case 59 -> 148;
                case 60 -> 76;
                case 61 -> 246;
                case 62 -> 156;
                case 63 -> 146;
                case 64 -> 72;
                case 65 -> 232;
                case 66 -> 103;
                case 67 -> 43;
                case 68 -> 145;
                case 69 -> 9;
                case 70 -> 70;
                case 71 -> 1;
                case 72 -> 123;
                case 73 -> 210;
                case 74 -> 25;
                case 75 -> 219;
                case 76 -> 181;
                case 77 -> 81;
                case 78 -> 220;
                case 79 -> 240;
                case 80 -> 118;
                case 81 -> 23;
                case 82 -> 239;
                case 83 -> 206;
                case 84 -> 243;
                case 85 -> 38;
                case 86 -> 32;
                case 87 -> 132;
                case 88 -> 216;
                case 89 -> 241;
                case 90 -> 149;
                case 91 -> 207;
                case 92 -> 15;
                case 93 -> 247;
                case 94 -> 186;
                case 95 -> 77;
                case 96 -> 160;
                case 97 -> 161;
                case 98 -> 245;
                case 99 -> 116;
                case 100 -> 221;
                case 101 -> 53;
                case 102 -> 59;
                case 103 -> 91;
                case 104 -> 16;
                case 105 -> 133;
                case 106 -> 52;
                case 107 -> 254;
                case 108 -> 124;
                case 109 -> 244;
                case 110 -> 22;
                case 111 -> 67;
                case 112 -> 227;
                case 113 -> 93;
                case 114 -> 167;
                case 115 -> 208;
                case 116 -> 102;
                case 117 -> 44;
                case 118 -> 131;
                case 119 -> 143;
                case 120 -> 46;
                case 121 -> 152;
                case 122 -> 135;
                case 123 -> 162;
                case 124 -> 191;
                case 125 -> 200;
                case 126 -> 139;
                case 127 -> 169;
                case 128 -> 238;
                case 129 -> 115;
                case 130 -> 214;
                case 131 -> 62;
                case 132 -> 27;
                case 133 -> 236;
                case 134 -> 8;
                case 135 -> 198;
                case 136 -> 108;
                case 137 -> 158;
                case 138 -> 89;
                case 139 -> 101;
                case 140 -> 20;
                case 141 -> 218;
                case 142 -> 86;
                case 143 -> 222;
                case 144 -> 107;
                case 145 -> 155;
                case 146 -> 74;
                case 147 -> 64;
                case 148 -> 71;
                case 149 -> 42;
                case 150 -> 217;
                case 151 -> 195;
                case 152 -> 228;
                case 153 -> 204;
                case 154 -> 63;
                case 155 -> 18;
                case 156 -> 172;
                case 157 -> 7;
                case 158 -> 175;
                case 159 -> 94;
                case 160 -> 61;
                case 161 -> 37;
                case 162 -> 39;
                case 163 -> 122;
                case 164 -> 248;
                case 165 -> 130;
                case 166 -> 159;
                case 167 -> 182;
                case 168 -> 28;
                case 169 -> 230;
                case 170 -> 85;
                case 171 -> 21;
                case 172 -> 189;
                case 173 -> 31;
                case 174 -> 249;
                case 175 -> 69;
                case 176 -> 197;
                case 177 -> 11;
                case 178 -> 13;
                case 179 -> 48;
                case 180 -> 165;
                case 181 -> 4;
                case 182 -> 51;
                case 183 -> 117;
                case 184 -> 253;
                case 185 -> 127;
                case 186 -> 199;
                case 187 -> 41;
                case 188 -> 194;
                case 189 -> 213;
                case 190 -> 87;
                case 191 -> 224;
                case 192 -> 138;
                case 193 -> 54;
                case 194 -> 188;
                case 195 -> 223;
                case 196 -> 205;
                case 197 -> 242;
                case 198 -> 163;
                case 199 -> 177;
                case 200 -> 92;
                case 201 -> 104;
                case 202 -> 142;
                case 203 -> 17;
                case 204 -> 10;
                case 205 -> 100;
                case 206 -> 179;
                case 207 -> 120;
                case 208 -> 119;
                case 209 -> 5;
                case 210 -> 203;
                case 211 -> 112;
                case 212 -> 150;
                case 213 -> 178;
                case 214 -> 201;
                case 215 -> 196;
                case 216 -> 68;
                case 217 -> 83;
                case 218 -> 113;
                case 219 -> 30;
                case 220 -> 250;
                case 221 -> 171;
                case 222 -> 136;
                case 223 -> 105;
                case 224 -> 66;
                case 225 -> 255;
                case 226 -> 95;
                case 227 -> 78;
                case 228 -> 75;
                case 229 -> 183;
                case 230 -> 106;
                case 231 -> 121;
                case 232 -> 187;
                case 233 -> 97;
                case 234 -> 47;
                case 235 -> 235;
                case 236 -> 57;
                case 237 -> 98;
                case 238 -> 35;
                case 239 -> 202;
                case 240 -> 26;
                case 241 -> 65;
                case 242 -> 12;
                case 243 -> 33;
                case 244 -> 14;
                case 245 -> 6;
                case 246 -> 114;
                case 247 -> 60;
                case 248 -> 58;
                case 249 -> 96;
                case 250 -> 147;
                case 251 -> 211;
                case 252 -> 34;
                case 253 -> 128;
                case 254 -> 99;
                default -> 50;
            };
            // Combines seed and key. The low byte then feeds the even-position key and the second
            // byte feeds the odd-position key.
            int mixed = seed ^ key;
            // Subtracting the offset wraps modulo 256. A low byte of 16 with an offset of 110
            // gives -94, which becomes 162.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are decoded with separate running keys. Position 0, whose
            // character chose the offset, is decoded as well.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each character, the key is rotated right by three within 8 bits and
                    // XORed with the decoded character. Every later character therefore depends on
                    // the ones decoded before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Caches the interned result, so each later call for this slot returns the same String
            // instance without decoding again.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Throws any Throwable, checked or not, without declaring it. T is inferred as
     * RuntimeException at the call sites. The RuntimeException return type lets callers write
     * throw rethrow(...), so the compiler treats that path as ending there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
