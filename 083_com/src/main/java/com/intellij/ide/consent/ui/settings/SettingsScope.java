/*
 * Builds and drives a consent settings survey task: the constructor checks its arguments, hands
 * them to the base class and then triggers a reflective setup call, and the setup code registers
 * flag values, a link item, a group, an availability predicate, an enablement predicate, a step
 * handler and a change handler. Nearly every call goes through a Method that ReflectionHelper
 * resolves from a constant id and a 64-bit key, and each call unwraps InvocationTargetException so
 * callers see the target's own exception, rethrown unchecked through sneakyThrow. Methods that
 * take an int, a short and an int pack them into one long, then derive sub-keys by XOR with
 * constants and split those back into 32-, 16- and 16-bit parts. Strings come from a table filled
 * once in the static initializer and decrypted lazily by decodeString into stringCache, so the
 * static block must finish before any message is built.
 */
package com.intellij.ide.consent.ui.settings;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.Context;
import com.intellij.ide.consent.Node2;
import com.intellij.ide.consent.ConsentOptions2;
import com.intellij.ide.consent.model.SdkFlavor;
import com.intellij.ide.consent.runtime.ReflectionHelper;
import com.intellij.ide.about.ComponentContext;
import com.intellij.ide.consent.ui.ConsentEntry;
import com.intellij.ide.about.ConsentScope;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SettingsScope extends AbstractSurveyTask implements CloseTask {
    /**
     * Created in the static initializer only after strings and stringCache are assigned; static,
     * so every instance shares the same two objects.
     */
    private static final @NotNull AiFlags<@NotNull Boolean> enabledFlag;
    private static final @NotNull AiFlags<@NotNull Boolean> visibleFlag;
    /**
     * Nullable per-instance ActionItem slot; it has no initializer, so it starts as null.
     */
    private @Nullable ActionItem listener;
    /**
     * The decoded chunks from the static initializer, indexed by decodeString; each entry's first
     * character also picks the offset decodeString applies.
     */
    private static final String[] strings;
    /**
     * Per-index cache with the same eleven slots as strings; a null slot means that string has not
     * been decrypted yet, and decodeString fills it on first use.
     */
    private static final String[] stringCache;

    // Decodes the packed string table: each chunk is prefixed by its length
    static {
        // Eleven slots: the two blocks together must produce at most eleven chunks, or
        // decoded[count++] throws ArrayIndexOutOfBoundsException.
        String[] decoded = new String[11];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is fixed here, while later chunk lengths are read from the data
        // itself. Position starts at -1 so the increment at the top of the loop lands on 0 for the
        // first chunk.
        int chunkLength = 25;
        int position = -1;
        int key = 82;
        boolean lastBlock = false;
        while (true) {
            // On later rounds position points at the length character read by charAt below, so
            // this increment steps past it to the chunk's first character.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // The mask repeats every seven characters, and each character is XORed with key ^
                // mask. Example in the first block: index 0 uses 82 ^ 36 = 118, and index 9 (9 % 7
                // = 2) uses 82 ^ 116 = 38.
                int mask = switch (index % 7) {
                    case 0 -> 36;
                    case 1 -> 23;
                    case 2 -> 116;
                    case 3 -> 14;
                    case 4 -> 102;
                    case 5 -> 70;
                    default -> 40;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // While data remains, the character right after the chunk gives the next chunk's
            // length, and the loop continues within the same block.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The flag lets the loop load the second block once and stop after that block is used
            // up; without it the loop would keep reloading the second block.
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            // Switching blocks resets the position to -1 and sets a new first-chunk length and
            // key, so the second block is decoded on its own terms.
            data = "";
            dataLength = data.length();
            chunkLength = 6;
            position = -1;
            key = 106;
        }
        // The arrays are published only after both blocks are decoded, so decodeString never sees
        // a partly filled table.
        strings = decoded;
        stringCache = new String[11];
        // Both flag objects are built last in the static block, after the string tables exist.
        enabledFlag = new AiFlags<>();
        visibleFlag = new AiFlags<>();
    }

    SettingsScope(@NotNull Context ctx, @NotNull Node2 panels, @NotNull ComponentContext navContext,
                  @NotNull int policyBreakId, @NotNull short productId, @NotNull ConsentOptions2 options,
                  int statisticsErrorReportingGrantedId, @NotNull ConsentScope scope) {
        // The three key parts are packed into one long
        long key = (long) policyBreakId << 32 | (long) productId << 48 >>> 32
                | (long) statisticsErrorReportingGrantedId << 48 >>> 48;
        // In the packed key, policyBreakId sits in bits 32 to 63, productId in bits 16 to 31 and
        // the low 16 bits of statisticsErrorReportingGrantedId in bits 0 to 15. Example: 1, 2 and
        // 3 give 0x0000000100020003. Each derived key is that value XORed with its own constant.
        long superKey = key ^ 0x3cc2a8ce90L;
        long initKey = key ^ 0xb239820df1fL;
        // Each null argument calls buildMessage with its position (ctx 0, panels 1, navContext 2,
        // options 3, scope 4). buildMessage always ends in a throw, so construction stops before
        // the base class sees a null.
        if (ctx == null) {
            buildMessage(0);
        }
        if (panels == null) {
            buildMessage(1);
        }
        if (navContext == null) {
            buildMessage(2);
        }
        if (options == null) {
            buildMessage(3);
        }
        if (scope == null) {
            buildMessage(4);
        }
        // The base class gets superKey, not the raw packed key, so any change to the XOR constant
        // changes what the base receives.
        super(ctx, panels, superKey, navContext, options, scope);
        try {
            // The only argument is initKey. The target method comes from ReflectionHelper using a
            // constant id and the packed key, and it is invoked on this once the base class is
            // fully built.
            Object[] arguments = ReflectionHelper.args(initKey);
            Method method = ReflectionHelper.method(5790343455292535941L, key);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets the target method's own exception
                // reach the caller instead of the reflection wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // sneakyThrow passes checked exceptions through without a throws clause. An exception
            // rethrown just above is caught here and rethrown as the same object.
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs the setup steps in a fixed order on this object. Each step derives its own key from
     * scope, and each reflective call unwraps InvocationTargetException in the same way.
     */
    private void initItems(long scope) {
        try {
            // Each sub-key is scope XORed with a distinct constant. flagKey is reused by every
            // flag registration below, so those calls all share one key.
            long flagKey = scope ^ 0x389ae36a8b18L;
            long listKey = scope ^ 0x6b2bce1921f8L;
            long messageKey = scope ^ 0x68aeb29e4bb2L;
            long linkKey = scope ^ 0x4f7cf8a8d71aL;
            // Splits linkKey into its upper 32 bits, bits 16 to 31 and bits 0 to 15. Example:
            // 0x0000123456789ABC gives high 0x1234, middle 0x5678 and low 0x9ABC; the middle part
            // is cast to short where it is used.
            int linkKeyHigh = (int) (linkKey >>> 32);
            int linkKeyMid = (int) (linkKey << 32 >>> 48);
            int linkKeyLow = (int) (linkKey << 48 >>> 48);
            long availabilityKey = scope ^ 0x31f5ee787df1L;
            long enablementKey = scope ^ 0x5dd41c9d3afdL;
            long stepKey = scope ^ 0x124ee6a0d28bL;
            int stepKeyHigh = (int) (stepKey >>> 32);
            int stepKeyMid = (int) (stepKey << 32 >>> 48);
            int stepKeyLow = (int) (stepKey << 48 >>> 48);
            long changeKey = scope ^ 0x26c5421ff487L;

            // Three flags read from static fields are each passed to the same method along with
            // Boolean false and flagKey, in this order.
            Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-8527143527120059437L, scope).get(null),
                    Boolean.valueOf(false), flagKey);
            Method method = ReflectionHelper.method(-8541797758394813870L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(ReflectionHelper.field(-8122382519744371038L, scope).get(null),
                    Boolean.valueOf(false), flagKey);
            method = ReflectionHelper.method(-8541797758394813870L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            arguments = ReflectionHelper.args(ReflectionHelper.field(-8122670601661998596L, scope).get(null),
                    Boolean.valueOf(false), flagKey);
            method = ReflectionHelper.method(-8541797758394813870L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The flag is read before the static no-arg call that supplies its value. Both then go
            // to the same registration method with flagKey.
            Object defaultsFlag = ReflectionHelper.field(-8527212117838883926L, scope).get(null);
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-8434966534415438309L, scope);
            Object defaults;
            try {
                defaults = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(defaultsFlag, defaults, flagKey);
            method = ReflectionHelper.method(-8541797758394813870L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Reads an instance field of this and calls a method on it with listKey to get the
            // entries. The next calls pass those entries through a static call, map each
            // ConsentEntry to its id and reduce the result to one String, joinedIds.
            Object source = ReflectionHelper.field(-8505451903830191728L, scope).get(this);
            arguments = ReflectionHelper.args(listKey);
            method = ReflectionHelper.method(-8123611975601330352L, scope);
            Object entries;
            try {
                entries = method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(entries);
            method = ReflectionHelper.method(-8513992743840166139L, scope);
            Object stream;
            try {
                stream = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args((Function<ConsentEntry, String>) ConsentEntry::getId);
            method = ReflectionHelper.method(-8513796127718287771L, scope);
            Object mapped;
            try {
                mapped = method.invoke(stream, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args("");
            method = ReflectionHelper.method(-8531526935187261184L, scope);
            Object joined;
            try {
                joined = method.invoke(mapped, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String joinedIds = (String) joined;

            Object linkFlag = ReflectionHelper.field(-8525582035757578049L, scope).get(null);
            // The message text comes from a static call that takes messageKey, a string from
            // decodeString and an empty argument array. The decodeString index comes from its
            // first two arguments and the low 32 bits of scope.
            arguments = ReflectionHelper.args(messageKey,
                    decodeString(-672258030 - -(char) -21700, 672258030 - (char) -21757, (int) scope), new Object[0]);
            method = ReflectionHelper.method(-8447046254165406638L, scope);
            String linkText;
            try {
                linkText = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The link item is built from the three linkKey parts, the external-link icon and the
            // joined entry ids. It is registered under the link flag with the shared flagKey.
            arguments = ReflectionHelper.args(linkFlag, new ConsentLinkItem(linkKeyHigh, linkText,
                    AllIcons.Ide.External_link_arrow, (short) linkKeyMid, linkKeyLow, joinedIds), flagKey);
            method = ReflectionHelper.method(-8541797758394813870L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object groupFlag = ReflectionHelper.field(-8526788639245031783L, scope).get(null);
            // The group object is built by a static call from four values read from static fields,
            // then registered with flagKey like the other flags.
            arguments = ReflectionHelper.args(ReflectionHelper.field(-8627290727065304018L, scope).get(null),
                    ReflectionHelper.field(-8627646931187969800L, scope).get(null),
                    ReflectionHelper.field(-8627749490204030095L, scope).get(null),
                    ReflectionHelper.field(-8627501493648078294L, scope).get(null));
            method = ReflectionHelper.method(-8606680885329159659L, scope);
            Object group;
            try {
                group = method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(groupFlag, group, flagKey);
            method = ReflectionHelper.method(-8541797758394813870L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers an availability predicate on a Set. The predicate uses its own fixed key,
            // so it does not depend on this instance's scope.
            arguments = ReflectionHelper.args(ReflectionHelper.field(-8527432298093436175L, scope).get(null),
                    ReflectionHelper.field(-8527212117838883926L, scope).get(null),
                    (Function<Set, Boolean>) set -> {
                        try {
                            long setKey = 1243594677615L;
                            boolean flag = AiFlags.primaryFlag();
                            boolean result;
                            Object[] setArguments = ReflectionHelper.noArgs();
                            Method setMethod = ReflectionHelper.method(-2547967712399489179L, setKey);
                            try {
                                // The predicate's answer is the Boolean returned by a no-arg
                                // method on the set. It is inverted when AiFlags.primaryFlag() is
                                // true.
                                result = (Boolean) setMethod.invoke(set, setArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flag) {
                                result = !result;
                            }
                            return result;
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }, availabilityKey);
            method = ReflectionHelper.method(-8533118782217704362L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers an enablement check over a choice and a Set, together with enablementKey
            // and two flags read from static fields.
            arguments = ReflectionHelper.args(ReflectionHelper.field(-8527143527120059437L, scope).get(null),
                    ReflectionHelper.field(-8538688691431015916L, scope).get(null), enablementKey,
                    ReflectionHelper.field(-8527212117838883926L, scope).get(null),
                    (BiFunction<ConsentChoice, Set, Boolean>) (choice, set) -> {
                        try {
                            // The keys in this lambda are fixed constants, split into 32-, 16- and
                            // 16-bit parts the same way as the outer keys.
                            long choiceKey = 130779506711764L;
                            long checkKey = choiceKey ^ 0x1dc35830d165L;
                            int checkKeyHigh = (int) (checkKey >>> 32);
                            int checkKeyMid = (int) (checkKey << 32 >>> 48);
                            int checkKeyLow = (int) (checkKey << 48 >>> 48);
                            long stateKey = choiceKey ^ 0x15ad37fce236L;
                            int stateKeyHigh = (int) (stateKey >>> 32);
                            int stateKeyMid = (int) (stateKey << 32 >>> 48);
                            int stateKeyLow = (int) (stateKey << 48 >>> 48);
                            boolean flag = AiFlags.primaryFlag();
                            Object state = choice;
                            // When primaryFlag is true, a null choice gives false. A true result
                            // from the check method also gives false. Otherwise the state compared
                            // next is the value the state method returns for the choice.
                            if (flag) {
                                if (state == null) {
                                    return false;
                                }
                                Object[] checkArguments = ReflectionHelper.args(checkKeyHigh, (short) checkKeyMid,
                                        checkKeyLow);
                                Method checkMethod = ReflectionHelper.method(-7033889326065358563L, choiceKey);
                                boolean checkResult;
                                try {
                                    checkResult = (Boolean) checkMethod.invoke(state, checkArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (checkResult) {
                                    return false;
                                }
                                Object[] stateArguments = ReflectionHelper.args(stateKeyHigh, (short) stateKeyMid,
                                        stateKeyLow);
                                Method stateMethod = ReflectionHelper.method(-7034215760053464733L, choiceKey);
                                try {
                                    state = stateMethod.invoke(choice, stateArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // The comparison is by reference against a static SdkFlavor field.
                            // When primaryFlag is false, the choice object itself is compared.
                            if (state != (SdkFlavor) ReflectionHelper.field(-7038117591545165650L, choiceKey).get(null)) {
                                return false;
                            }
                            Object[] setArguments = ReflectionHelper.noArgs();
                            Method setMethod = ReflectionHelper.method(-7126740743836809506L, choiceKey);
                            boolean result;
                            try {
                                result = (Boolean) setMethod.invoke(set, setArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Example: with primaryFlag false, a matching choice and a set method
                            // that returns true, the result is true. With primaryFlag true, the
                            // same set result would be returned as false.
                            if (!flag) {
                                return result;
                            }
                            return !result;
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
            method = ReflectionHelper.method(-8531409399585781534L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers a step handler with the three stepKey parts and a value read from a static
            // field. The handler receives SurveyStep objects.
            arguments = ReflectionHelper.args(stepKeyHigh, ReflectionHelper.field(-8534743515220776961L, scope).get(null),
                    (short) stepKeyMid, stepKeyLow, (Consumer<SurveyStep>) step -> {
                        try {
                            long stepLambdaKey = 130673979861084L;
                            long itemsKey = stepLambdaKey ^ 0xcdcd968f194L;
                            int itemsKeyHigh = (int) (itemsKey >>> 32);
                            int itemsKeyMid = (int) (itemsKey << 32 >>> 48);
                            int itemsKeyLow = (int) (itemsKey << 48 >>> 48);
                            boolean flag = AiFlags.secondaryFlag();
                            // A null step is dropped only when secondaryFlag is false. When it is
                            // true, execution continues with the null step.
                            if (!flag && step == null) {
                                return;
                            }
                            // Builds an item handler that the step receives through the reflective
                            // call below. Inside the lambdas, this is the enclosing SettingsScope
                            // instance.
                            Object[] stepArguments = ReflectionHelper.args(itemsKeyHigh,
                                    ReflectionHelper.field(-6153221743139497030L, stepLambdaKey).get(null),
                                    (short) itemsKeyMid, itemsKeyLow, (Consumer<ActionItem>) item -> {
                                        try {
                                            long itemKey = 62907755679611L;
                                            long taskKey = itemKey ^ 0x5901151a1fb7L;
                                            int taskKeyHigh = (int) (taskKey >>> 32);
                                            int taskKeyMid = (int) (taskKey << 32 >>> 48);
                                            int taskKeyLow = (int) (taskKey << 48 >>> 48);
                                            long defaultKey = itemKey ^ 0x2a2becc191aaL;
                                            int defaultKeyHigh = (int) (defaultKey >>> 32);
                                            int defaultKeyMid = (int) (defaultKey << 32 >>> 48);
                                            int defaultKeyLow = (int) (defaultKey << 48 >>> 48);
                                            boolean itemFlag = AiFlags.primaryFlag();
                                            // When primaryFlag is true and the item is a
                                            // CloseTask, one method runs with the taskKey parts.
                                            // In every other case a second method runs with the
                                            // defaultKey parts.
                                            if (itemFlag && item instanceof CloseTask) {
                                                Object[] itemArguments = ReflectionHelper.args(taskKeyHigh,
                                                        (short) taskKeyMid, taskKeyLow);
                                                Method itemMethod = ReflectionHelper.method(5439322912867183009L, itemKey);
                                                try {
                                                    itemMethod.invoke(this, itemArguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } else {
                                                Object[] itemArguments = ReflectionHelper.args(defaultKeyHigh,
                                                        (short) defaultKeyMid, defaultKeyLow);
                                                Method itemMethod = ReflectionHelper.method(5439388289494778904L, itemKey);
                                                try {
                                                    itemMethod.invoke(this, itemArguments);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            }
                                            // Stores the item in a field of this after either
                                            // branch, so each later item replaces the earlier one.
                                            ReflectionHelper.field(5439921305556802965L, itemKey).set(this, item);
                                        } catch (Throwable t) {
                                            throw sneakyThrow(t);
                                        }
                                    });
                            Method stepMethod = ReflectionHelper.method(-6129379194949470493L, stepLambdaKey);
                            try {
                                stepMethod.invoke(step, stepArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
            method = ReflectionHelper.method(-8516342428544384673L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers a change handler that takes a Pair, along with changeKey and two flags
            // read from static fields.
            arguments = ReflectionHelper.args(ReflectionHelper.field(-8527143527120059437L, scope).get(null), changeKey,
                    ReflectionHelper.field(-8122382519744371038L, scope).get(null), (Consumer<Pair>) pair -> {
                        try {
                            long pairKey = 93865684587532L;
                            long checkKey = pairKey ^ 0x2a89f6d578d7L;
                            long applyKey = pairKey ^ 0x3e915cd16e97L;
                            boolean flag = AiFlags.primaryFlag();
                            // The first element of the pair must be a Boolean, or the cast throws
                            // ClassCastException.
                            boolean value = (Boolean) pair.getFirst();
                            // When primaryFlag is true, the apply step needs all three: the first
                            // element true, the second element true and the check method returning
                            // true. When primaryFlag is false, only the first element matters.
                            // Example: (true, false) reaches apply only when primaryFlag is false.
                            if (flag) {
                                if (!value) {
                                    return;
                                }
                                value = (Boolean) pair.getSecond();
                                if (!value) {
                                    return;
                                }
                                Object[] checkArguments = ReflectionHelper.args(
                                        ReflectionHelper.field(5767218913503495859L, pairKey).get(null), checkKey);
                                Method checkMethod = ReflectionHelper.method(6241944909499353768L, pairKey);
                                Object checked;
                                try {
                                    checked = checkMethod.invoke(this, checkArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                value = (Boolean) checked;
                            }
                            if (!value) {
                                return;
                            }
                            // The apply method runs on this with applyKey, only after every
                            // required check above has passed.
                            Object[] applyArguments = ReflectionHelper.args(applyKey);
                            Method applyMethod = ReflectionHelper.method(5767490709994863860L, pairKey);
                            try {
                                applyMethod.invoke(this, applyArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
            method = ReflectionHelper.method(-8511765098783532160L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Packs its three arguments the same way as the constructor, then computes a selection flag
     * from the current choice and stores it with flagKey.
     */
    private void updateSelection(int entryId, short policyBreakId, int statisticsErrorReportingGrantedId) {
        try {
            final long scope = ((long) entryId << 32) | (((long) policyBreakId << 48) >>> 32) |
                    (((long) statisticsErrorReportingGrantedId << 48) >>> 48);
            long flagKey = scope ^ 0x30e7fbf05097L;
            long choiceKey = scope ^ 0x1fe0f7687c17L;
            long stateKey = scope ^ 0x36b82822e2eL;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            boolean flag = AiFlags.primaryFlag();
            // An instanceof test is false for null, so a null field counts as not a view.
            boolean isView = ReflectionHelper.field(6109452422559613474L, scope).get(this) instanceof ConsentView;
            Object[] arguments;
            Method method;
            AiFlags choiceFlag = (AiFlags) ReflectionHelper.field(6109540137840362099L, scope).get(null);
            // When primaryFlag is true, choiceFlag is first set to true. Defaults are also written
            // when this object's field is not a ConsentView. The flag used for the lookup is then
            // replaced by another static field.
            if (flag) {
                arguments = ReflectionHelper.args(choiceFlag, Boolean.valueOf(true), flagKey);
                method = ReflectionHelper.method(5979223727047240157L, scope);
                try {
                    method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!isView) {
                    Object defaultsFlag = ReflectionHelper.field(5919499845438294053L, scope).get(null);
                    arguments = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(5872679472519902612L, scope);
                    Object defaults;
                    try {
                        defaults = method.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    arguments = ReflectionHelper.args(defaultsFlag, defaults, flagKey);
                    method = ReflectionHelper.method(5979223727047240157L, scope);
                    try {
                        method.invoke(this, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                choiceFlag = (AiFlags) ReflectionHelper.field(5913071954360869275L, scope).get(null);
            }
            arguments = ReflectionHelper.args(choiceFlag, choiceKey);
            method = ReflectionHelper.method(5935712130710457960L, scope);
            Object found;
            try {
                found = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ConsentChoice choice = (ConsentChoice) found;
            boolean matches;
            Object state = choice;
            // Only when entryId is positive and primaryFlag is true does a null choice give false
            // directly, or a non-null choice get replaced by its state. In every other case the
            // choice object itself is compared by reference to the static SdkFlavor value.
            // Example: with entryId 0 the state lookup is skipped.
            if (entryId > 0 && flag && state == null) {
                matches = false;
            } else {
                if (entryId > 0 && flag) {
                    arguments = ReflectionHelper.args(stateKeyHigh, (short) stateKeyMid, stateKeyLow);
                    method = ReflectionHelper.method(5942892020458708347L, scope);
                    try {
                        state = method.invoke(choice, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matches = state == (SdkFlavor) ReflectionHelper.field(5929977996277122230L, scope).get(null);
            }
            AiFlags selectionFlag = (AiFlags) ReflectionHelper.field(6109282827345444141L, scope).get(null);
            boolean value = matches;
            // The stored value is the match result, inverted when primaryFlag is true. So with
            // that flag on, a match stores false.
            if (flag) {
                value = !value;
            }
            arguments = ReflectionHelper.args(selectionFlag, Boolean.valueOf(value), flagKey);
            method = ReflectionHelper.method(5979223727047240157L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Packs its three arguments into scope, then sets one flag from a static field to false, keyed
     * by scope XORed with a constant.
     */
    private void resetFlag(int eventId, short policyBreakId, int statisticsErrorReportingGrantedId) {
        try {
            final long scope = ((long) eventId << 32) | (((long) policyBreakId << 48) >>> 32) |
                    (((long) statisticsErrorReportingGrantedId << 48) >>> 48);
            Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-2678514468535874450L, scope).get(null),
                    Boolean.valueOf(false), scope ^ 0x43cd022bde8aL);
            Method method = ReflectionHelper.method(-2529040132713519168L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Packs its arguments into scope, reads the current collection using readKey, edits a copy of
     * it and writes the copy back using writeKey.
     */
    @Override
    public void setItems(@NotNull int entryId, @NotNull Callback cb, boolean setter, short policyBreakId,
                         int statisticsErrorReportingGrantedId) {
        try {
            final long scope = ((long) entryId << 32) | (((long) policyBreakId << 48) >>> 32) |
                    (((long) statisticsErrorReportingGrantedId << 48) >>> 48);
            long readKey = scope ^ 0x237d688da537L;
            long writeKey = scope ^ 0xc7a641589b7L;
            boolean flag = AiFlags.primaryFlag();
            Object[] arguments;
            Method method;
            // A null callback triggers a static reflective call with 5. That follows the index
            // scheme the constructor's null checks pass to buildMessage.
            if (cb == null) {
                arguments = ReflectionHelper.args(5);
                method = ReflectionHelper.method(-8220797576907320042L, scope);
                try {
                    method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            arguments = ReflectionHelper.args(ReflectionHelper.field(-8428920861528846075L, scope).get(null), readKey);
            method = ReflectionHelper.method(-8394746923724269752L, scope);
            Object current;
            try {
                current = method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The edits go to a new HashSet built from the current collection, so the collection
            // read above is not modified in place.
            HashSet values = new HashSet<>((Collection) current);
            // When primaryFlag is true, the setter flag chooses which method receives cb. With
            // setter set, a negative policyBreakId returns before the write-back, so the edit is
            // discarded. When primaryFlag is false, the unchanged copy is written back.
            if (flag) {
                if (setter) {
                    arguments = ReflectionHelper.args(cb);
                    method = ReflectionHelper.method(-8220858386261508465L, scope);
                    try {
                        method.invoke(values, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (policyBreakId < 0) {
                        return;
                    }
                } else {
                    arguments = ReflectionHelper.args(cb);
                    method = ReflectionHelper.method(-8220674826877814891L, scope);
                    try {
                        ((Boolean) method.invoke(values, arguments)).booleanValue();
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            arguments = ReflectionHelper.args(ReflectionHelper.field(-8428920861528846075L, scope).get(null), values,
                    writeKey);
            method = ReflectionHelper.method(-8369301291115400963L, scope);
            try {
                method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void refresh(long scope) {
        try {
            long stepKey = scope ^ 0x669fb38377e8L;
            int stepKeyHigh = (int) (stepKey >>> 32);
            int stepKeyMid = (int) (stepKey << 32 >>> 48);
            int stepKeyLow = (int) (stepKey << 48 >>> 48);
            long enableKey = scope ^ 0x14445ed45c5bL;
            boolean flag = AiFlags.primaryFlag();
            Object[] arguments = ReflectionHelper.args(stepKeyHigh, this, (short) stepKeyMid, stepKeyLow);
            Method method = ReflectionHelper.method(4512035183358134662L, scope);
            final SurveyStep step;
            try {
                step = (SurveyStep) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A negative scope means the sign bit is set, which happens when the int packed into
            // the high 32 bits is negative. In that case the method returns after the lookup.
            // Example: a scope with high word 0x80000000 stops here.
            if (scope < 0L) {
                return;
            }
            // A null step ends the method only when primaryFlag is true.
            if (flag && step == null) {
                return;
            }
            arguments = ReflectionHelper.args(enableKey);
            method = ReflectionHelper.method(4511964970249691724L, scope);
            try {
                method.invoke(step, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Never returns normally: it formats a message and throws IllegalArgumentException, or
     * rethrows the exception from the third argument's lookup. The key is fixed, and its cast to
     * int keeps only the low 32 bits as the salt.
     */
    private static void buildMessage(int n) {
        long scope = 77603711230555L;
        boolean flag = AiFlags.secondaryFlag();
        String fmt = decodeString(-2052818340 - 5, -2052818340 - 15145, (int) scope);
        Object[] args = new Object[3];
        // When secondaryFlag is false, the first argument depends on n. The value 0 and any value
        // not listed, such as 6, take the default branch.
        if (!flag) {
            switch (n) {
                case 1: args[0] = decodeString(-2052818340 - 7, 2052818340 + 7355, (int) scope); break;
                case 2: args[0] = decodeString(-2052818340 - 10, -2052818340 - 7492, (int) scope); break;
                case 3: args[0] = decodeString(-2052818340 - 9, -2052818340 - -1037, (int) scope); break;
                case 4: args[0] = decodeString(-2052818340 - 12, -2052818340 - 22659, (int) scope); break;
                case 5: args[0] = decodeString(-2052818340 - 11, 2052818340 - 305, (int) scope); break;
                default: args[0] = decodeString(-2052818340 - 8, 2052818340 + 8828, (int) scope); break;
            }
        }
        // The second argument is decoded regardless of n and of the flag.
        args[1] = decodeString(-2052818340 - -2, -2052818340 - 14848, (int) scope);
        if (!flag) {
            try {
                // The third argument, set only when secondaryFlag is false, has one text for n
                // equal to 5 and another for every other value.
                args[2] = 5 != n ? decodeString(-2052818340 - -3, 2052818340 + 24088, (int) scope)
                        : decodeString(-2052818340 + 0, -2052818340 - 26821, (int) scope);
            } catch (IllegalArgumentException ref) {
                throw wrapError(ref);
            }
        }
        String msg = String.format(fmt, args);
        throw new IllegalArgumentException(msg);
    }

    /**
     * Returns its argument unchanged, so the throw above rethrows the original exception object.
     */
    private static IllegalArgumentException wrapError(IllegalArgumentException error) {
        return error;
    }

 private static String decodeString(int slot, int seed, int salt) {
 // The index is the low 16 bits of slot ^ salt ^ 0x580D, and it must fall in 0..10 to fit both
 // arrays. Example: if slot ^ salt equals 0x580C, the index is 1.
 int index = ((slot ^ salt) ^ 0x580D) & 0xFFFF;
 String s = stringCache[index];
 // A cached string is returned without decrypting again, so each slot is decrypted at most once,
 // barring racing first calls.
 if (s != null) {
 return s;
 }
 char[] chars = strings[index].toCharArray();
 // The low 8 bits of the stored first character select one offset from a 256-case switch. Any
 // value the cases do not list falls to the default.
 int off = switch ((int)(chars[0] & 255)) { case 0 -> 205; case 1 -> 76; case 2 -> 194; case 3 -> 186; case 4 -> 81; case 5 -> 185; case 6 -> 42; case 7 -> 154; case 8 -> 213; case 9 -> 229; case 10 -> 183; case 11 -> 126; case 12 -> 60; case 13 -> 238; case 14 -> 192; case 15 -> 122; case 16 -> 207; case 17 -> 69; case 18 -> 43; case 19 -> 165; case 20 -> 44; case 21 -> 125; case 22 -> 35; case 23 -> 63; case 24 -> 253; case 25 -> 114; case 26 -> 190; case 27 -> 49; case 28 -> 90; case 29 -> 10; case 30 -> 173; case 31 -> 64; case 32 -> 120; case 33 -> 181; case 34 -> 16; case 35 -> 87; case 36 -> 233; case 37 -> 155; case 38 -> 215; case 39 -> 137; case 40 -> 131; case 41 -> 228; case 42 -> 219; case 43 -> 2; case 44 -> 115; case 45 -> 187; case 46 -> 98; case 47 -> 3; case 48 -> 30; case 49 -> 179; case 50 -> 147; case 51 -> 163; case 52 -> 40; case 53 -> 227; case 54 -> 23; case 55 -> 39; case 56 -> 170; case 57 -> 161; case 58 -> 246; case 59 -> 166; case 60 -> 108; case 61 -> 204; case 62 -> 182; case 63 -> 24; case 64 -> 29; case 65 -> 91; case 66 -> 68; case 67 -> 65; case 68 -> 197; case 69 -> 169; case 70 -> 89; case 71 -> 38; case 72 -> 34; case 73 -> 152; case 74 -> 143; case 75 -> 148; case 76 -> 158; case 77 -> 135; case 78 -> 142; case 79 -> 159; case 80 -> 72; case 81 -> 75; case 82 -> 250; case 83 -> 85; case 84 -> 151; case 85 -> 164; case 86 -> 214; case 87 -> 94; case 88 -> 33; case 89 -> 37; case 90 -> 191; case 91 -> 70; case 92 -> 225; case 93 -> 184; case 94 -> 129; case 95 -> 96; case 96 -> 248; case 97 -> 174; case 98 -> 7; case 99 -> 208; case 100 -> 92; case 101 -> 140; case 102 -> 4; case 103 -> 61; case 104 -> 106; case 105 -> 226; case 106 -> 136; case 107 -> 78; case 108 -> 80; case 109 -> 172; case 110 -> 236; case 111 -> 45; case 112 -> 18; case 113 -> 251; case 114 -> 217; case 115 -> 46; case 116 -> 234; case 117 -> 216; case 118 -> 188; case 119 -> 47; case 120 -> 77; case 121 -> 128; case 122 -> 252; case 123 -> 121; case 124 -> 88; case 125 -> 247; case 126 -> 8; case 127 -> 220; case 128 -> 203; case 129 -> 118; case 130 -> 206; case 131 -> 249; case 132 -> 32; case 133 -> 123; case 134 -> 146; case 135 -> 112; case 136 -> 156; case 137 -> 255; case 138 -> 59; case 139 -> 111; case 140 -> 95; case 141 -> 31; case 142 -> 73; case 143 -> 162; case 144 -> 71; case 145 -> 245; case 146 -> 199; case 147 -> 133; case 148 -> 175; case 149 -> 105; case 150 -> 5; case 151 -> 25; case 152 -> 84; case 153 -> 13; case 154 -> 149; case 155 -> 27; case 156 -> 100; case 157 -> 243; case 158 -> 53; case 159 -> 223; case 160 -> 232; case 161 -> 113; case 162 -> 144; case 163 -> 99; case 164 -> 160; case 165 -> 83; case 166 -> 28; case 167 -> 19; case 168 -> 198; case 169 -> 141; case 170 -> 107; case 171 -> 150; case 172 -> 201; case 173 -> 9; case 174 -> 82; case 175 -> 196; case 176 -> 86; case 177 -> 74; case 178 -> 21; case 179 -> 14; case 180 -> 195; case 181 -> 127; case 182 -> 103; case 183 -> 153; case 184 -> 97; case 185 -> 178; case 186 -> 109; case 187 -> 231; case 188 -> 79; case 189 -> 104; case 190 -> 130; case 191 -> 209; case 192 -> 15; case 193 -> 6; case 194 -> 240; case 195 -> 222; case 196 -> 241; case 197 -> 1; case 198 -> 119; case 199 -> 20; case 200 -> 177; case 201 -> 0; case 202 -> 56; case 203 -> 168; case 204 -> 48; case 205 -> 22; case 206 -> 145; case 207 -> 66; case 208 -> 26; case 209 -> 55; case 210 -> 12; case 211 -> 211; case 212 -> 52; case 213 -> 254; case 214 -> 62; case 215 -> 36; case 216 -> 138; case 217 -> 171; case 218 -> 67; case 219 -> 93; case 220 -> 176; case 221 -> 110; case 222 -> 41; case 223 -> 200; case 224 -> 51; case 225 -> 180; case 226 -> 218; case 227 -> 58; case 228 -> 167; case 229 -> 54; case 230 -> 116; case 231 -> 221; case 232 -> 117; case 233 -> 102; case 234 -> 57; case 235 -> 237; case 236 -> 212; case 237 -> 239; case 238 -> 235; case 239 -> 11; case 240 -> 189; case 241 -> 101; case 242 -> 157; case 243 -> 50; case 244 -> 202; case 245 -> 242; case 246 -> 124; case 247 -> 230; case 248 -> 224; case 249 -> 17; case 250 -> 134; case 251 -> 244; case 252 -> 193; case 253 -> 139; case 254 -> 210; default -> 132; };
 int mixed = seed ^ salt;
 // Each key byte is a byte of seed ^ salt minus the offset, wrapped into 0..255. Example: a low
 // byte of 16 with offset 205 gives 16 - 205 + 256 = 67.
 int keyLo = (mixed & 255) - off;
 if (keyLo < 0) keyLo += 256;
 int keyHi = ((mixed & 65535) >>> 8) - off;
 if (keyHi < 0) keyHi += 256;
 // Even positions use keyLo and odd positions use keyHi. Each key then becomes its own 8-bit right
 // rotation by 3, XORed with the character just decrypted, so every character depends on the
 // earlier characters at the same parity.
 for (int i = 0; i < chars.length; i++) {
 int key = i % 2 == 0 ? keyLo : keyHi;
 int idx = i;
 chars[idx] ^= key;
 if (i % 2 == 0) {
 keyLo = ((key >>> 3 | key << 5) ^ chars[i]) & 255;
 } else {
 keyHi = ((key >>> 3 | key << 5) ^ chars[i]) & 255;
 }
 }
 // The interned result goes into stringCache at the same index as its source in strings.
 s = new String(chars).intern();
 stringCache[index] = s;
 return s;
 }

    /**
     * T is inferred as an unchecked type at each call site, so checked throwables pass through
     * with no throws clause. The RuntimeException return type lets callers write throw
     * sneakyThrow(t), although the method itself always throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
