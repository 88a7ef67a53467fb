/*
 * Runs a modal settings flow for an ActionSource. show2 fetches a DialogState and an
 * HttpSettingsDialog and checks the state. Depending on that check, NotificationHelper.isEAP() and
 * the sign of flags, it may show a ProductFrame, apply the frame's FrameResult to a SettingsEntry
 * for each ProductDescriptor, show a MessagePanel, and close the dialog. Most steps invoke a
 * Method returned by ReflectionHelper.method for a numeric id and flags, with arguments built from
 * keys that are flags XORed with fixed constants. The static helpers build and size the frame and
 * dialog, fetch text and settings, and ask a yes/no close question through MessageDialogBuilder.
 * User-visible strings come from a nine-entry table unpacked in the static initializer and
 * decrypted lazily by decryptString.
 */
package com.intellij.ide.dialog.support;

import com.intellij.consent.state.ConsentState;
import com.intellij.ide.dialog.ComponentDescriptor;
import com.intellij.ide.dialog.DialogState;
import com.intellij.ide.dialog.ProductDescriptor;
import com.intellij.ide.dialog.reflect.ReflectionHelper;
import com.intellij.ide.consent.core.ConsentHolder;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Implements ProductDialogSupport; show2 is the only instance method, so instances carry no state
 * of their own and every other member, fields included, is static.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class AccountFuture implements ProductDialogSupport {
    /**
     * Entries unpacked by the static initializer and still encrypted. decryptString only reads
     * them: it decodes a copy, so an entry can be decoded again from the same source data.
     */
    private static final String[] decodedStrings;
    /**
     * Lazily filled decrypted entries, the same length as decodedStrings; a null slot means not
     * yet decrypted. The cache is keyed only by index, so the keyBits and salt of the first call
     * that reaches a slot decide what every later call for that slot returns.
     */
    private static final String[] stringCache;

    // Unpacks the string table: the first chunk has a fixed length, every later chunk is preceded by its length.
    static {
        // Nine slots, matching stringCache. count advances once per chunk, so the two packed parts
        // together can hold at most nine chunks before the store would run past the array.
        String[] strings = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk of the first part. Every later chunk length is read from the
        // packed data itself.
        int chunkLength = 21;
        // Starts at -1 because the loop increments before reading. After a chunk, position rests
        // on the length char, and the next increment steps past it to the chunk's first char.
        int position = -1;
        // Seed for the current part; the second part switches to its own seed and first-chunk
        // length.
        int seed = 66;
        // False while the first part is read. It is set when the first part ends, so reaching the
        // end of the second part leaves the loop.
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int shift;
                // The XOR value cycles through seven shifts by position within the chunk, each
                // combined with the seed. For example, with seed 66 the char at index 8 has 8 % 7
                // = 1, uses shift 34, and is XORed with 66 ^ 34 = 96.
                switch (charIndex % 7) {
                    case 0:
                        shift = 57;
                        break;
                    case 1:
                        shift = 34;
                        break;
                    case 2:
                        shift = 105;
                        break;
                    case 3:
                        shift = 18;
                        break;
                    case 4:
                        shift = 53;
                        break;
                    case 5:
                        shift = 34;
                        break;
                    default:
                        shift = 7;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ shift));
                charIndex++;
            } while (charIndex < chars.length);
            // Interned so that equal entries share one String instance.
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            // More data is left, so the char at position is the next chunk's length, used by its
            // numeric value.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Both parts have been consumed.
            if (lastPart) {
                break;
            }
            lastPart = true;
            // Switches to the second part with its own chunk length and seed. position goes back
            // to -1 so that the increment at the loop top lands on index 0.
            packed = "";
            packedLength = packed.length();
            chunkLength = 19;
            position = -1;
            seed = 95;
        }
        // The static fields are assigned only after every chunk is unpacked, so decryptString
        // never sees a partly filled table.
        decodedStrings = strings;
        stringCache = new String[9];
    }

    /**
     * flags serves three purposes: it is the lookup key for every Method, the base of each XORed
     * key argument, and through its sign it selects branches. Each reflective call unwraps
     * InvocationTargetException, and the outer catch passes the failure on through rethrow.
     */
    @Override
    public void show2(long flags, ActionSource source) {
        try {
            // Each key is flags XORed with its own constant, so a different flags value changes
            // every key handed on below.
            long stateKey = flags ^ 0x2d9a80aa77c8L;
            long dialogKey = flags ^ 0x37456df4675dL;
            long checkKey = flags ^ 0x4e05260d7397L;
            // Some callees take a key in three parts: bits 63–32 as an int, bits 31–16 and bits
            // 15–0. For checkKey 0x0000123456789ABC this gives 0x1234, 0x5678 and 0x9ABC. The cast
            // to short at the call wraps middle values above 0x7FFF to negative, so 0x9ABC would
            // become -25924.
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long closeKey = flags ^ 0x2fc3586ddf73L;
            long frameKey = flags ^ 0x615f5db25163L;
            long showKey = flags ^ 0x3263b82af440L;
            long promptKey = flags ^ 0x36e74b8bd1afL;
            long resultKey = flags ^ 0x60b8ebcda526L;
            // Uses the same three-part split as checkKey, for the call that reads the frame's
            // result.
            int resultHigh = (int) (resultKey >>> 32);
            int resultMiddle = (int) (resultKey << 32 >>> 48);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long productKey = flags ^ 0x43f1e272ea9bL;
            long askKey = flags ^ 0x4660132ad79aL;
            long messageKey = flags ^ 0x9b15cbb9918L;
            // Read once and reused by every branch below, so all decisions within one call see the
            // same value.
            boolean isEAP = NotificationHelper.isEAP();

            // A static call given stateKey yields the DialogState whose check decides the first
            // branch.
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(-3703944723289098962L, flags);
            DialogState state;
            try {
                state = (DialogState) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping here, and in each block like it below, lets the callee's own
                // exception propagate instead of the reflective wrapper.
                throw e.getTargetException();
            }
            // The dialog is obtained before any branch; several paths end by invoking the closeKey
            // call on it.
            Object[] dialogArgs = ReflectionHelper.args(source, dialogKey);
            Method dialogMethod = ReflectionHelper.method(-3560548585797195712L, flags);
            HttpSettingsDialog dialog;
            try {
                dialog = (HttpSettingsDialog) dialogMethod.invoke(null, dialogArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] checkArgs = ReflectionHelper.args(checkHigh, (short) checkMiddle, checkLow);
            Method checkMethod = ReflectionHelper.method(-3681368477049933143L, flags);
            boolean stateChecked;
            try {
                // The check is invoked on the state itself, with the three key parts as arguments,
                // and its Boolean result is unboxed.
                stateChecked = (Boolean) checkMethod.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Decision table. Outside EAP, the frame is shown when the check passed. In EAP, a
            // passing check closes the dialog and stops. In EAP, a failing check lets a
            // no-argument static call decide.
            boolean showFrame;
            if (!isEAP) {
                showFrame = stateChecked;
            } else if (stateChecked) {
                // On this path the dialog is closed and neither the frame nor the message step
                // runs.
                Object[] closeArgs = ReflectionHelper.args(closeKey);
                Method closeMethod = ReflectionHelper.method(-3560507757521976055L, flags);
                try {
                    closeMethod.invoke(dialog, closeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            } else {
                // An empty argument array for the static call whose Boolean result becomes
                // showFrame.
                Object[] fallbackArgs = ReflectionHelper.noArgs();
                Method fallbackMethod = ReflectionHelper.method(-3700766744149680624L, flags);
                try {
                    showFrame = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // When showFrame is false, control skips to the message step after this block.
            if (showFrame) {
                // The frame is built by a static call from source and frameKey, then shown by a
                // call on the frame. The prompt flag is read only after the show call returns.
                Object[] frameArgs = ReflectionHelper.args(source, frameKey);
                Method frameMethod = ReflectionHelper.method(-3560425563281354987L, flags);
                ProductFrame frame;
                try {
                    frame = (ProductFrame) frameMethod.invoke(null, frameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] showArgs = ReflectionHelper.args(showKey);
                Method showMethod = ReflectionHelper.method(-3560357428024312830L, flags);
                try {
                    // Invoked on the frame. Its exit code and result are read only after this
                    // returns.
                    showMethod.invoke(frame, showArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] promptArgs = ReflectionHelper.args(promptKey, source);
                Method promptMethod = ReflectionHelper.method(-3560294355547331810L, flags);
                boolean prompt;
                try {
                    prompt = (Boolean) promptMethod.invoke(null, promptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Exit code 3 of the frame ends the flow without using its result
                if (flags <= 0L) {
                    // With flags zero or negative, the exit code is not consulted; the flow stops
                    // when prompt equals isEAP. For example, outside EAP a false prompt stops
                    // here, while in EAP a false prompt carries on.
                    if (prompt == isEAP) {
                        return;
                    }
                } else if (isEAP && (prompt || frame.getExitCode() == 3)) {
                    // With positive flags, the flow stops only in EAP, when prompt is true or the
                    // exit code is 3. Outside EAP, a positive flags value always continues to the
                    // result call.
                    return;
                }

                // The frame's FrameResult is read by a call on the frame, using the three-part
                // split of resultKey.
                Object[] resultArgs = ReflectionHelper.args(resultHigh, (short) resultMiddle, resultLow);
                Method resultMethod = ReflectionHelper.method(-3560194969787725376L, flags);
                FrameResult result;
                try {
                    result = (FrameResult) resultMethod.invoke(frame, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The result is applied only in EAP with non-negative flags. On other paths it is
                // fetched but not used in this method.
                if (isEAP && flags >= 0L) {
                    // A null result skips applying but still reaches the close below.
                    if (result != null) {
                        // Application chain: product data from source, a static call over it, a
                        // mapping step with a Function, and a final step with a Consumer. Each
                        // step is invoked on the previous step's result.
                        Object[] productArgs = ReflectionHelper.args(productKey);
                        Method productMethod = ReflectionHelper.method(-3529020443251852808L, flags);
                        Object product;
                        try {
                            product = productMethod.invoke(source, productArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] streamArgs = ReflectionHelper.args(product);
                        Method streamMethod = ReflectionHelper.method(-3460599400064891063L, flags);
                        Object stream;
                        try {
                            stream = streamMethod.invoke(null, streamArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Each ProductDescriptor becomes a SettingsEntry through a call on the
                        // dialog captured from above.
                        Object[] mapArgs = ReflectionHelper.args((Function<ProductDescriptor, SettingsEntry>) descriptor -> {
                            try {
                                // The lambda uses its own fixed key rather than flags, both for
                                // the Method lookup and, XORed, for the split argument. Its
                                // behaviour therefore does not vary with the flags show2 received.
                                // The descriptor goes last in the argument list.
                                long lambdaKey = 35824596168289L;
                                long callKey = lambdaKey ^ 0x15801109a9efL;
                                Object[] lambdaArgs = ReflectionHelper.args((int) (callKey >>> 32),
                                        (short) (int) (callKey << 32 >>> 48), (int) (callKey << 48 >>> 48), descriptor);
                                Method lambdaMethod = ReflectionHelper.method(3285113097400898359L, lambdaKey);
                                try {
                                    return (SettingsEntry) lambdaMethod.invoke(dialog, lambdaArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                // A Function cannot throw checked exceptions, so any failure is
                                // rethrown unchecked and leaves through the enclosing reflective
                                // call.
                                throw rethrow(thrown);
                            }
                        });
                        Method mapMethod = ReflectionHelper.method(-3460541202964601146L, flags);
                        Object entries;
                        try {
                            entries = mapMethod.invoke(stream, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Each SettingsEntry receives the FrameResult captured from above. result
                        // sits third, between the short and the low part of the split key.
                        Object[] applyArgs = ReflectionHelper.args((Consumer<SettingsEntry>) entry -> {
                            try {
                                // A fixed key again, independent of flags, like the mapping
                                // lambda.
                                long lambdaKey = 16165936290604L;
                                long callKey = lambdaKey ^ 0x19898b2db327L;
                                Object[] lambdaArgs = ReflectionHelper.args((int) (callKey >>> 32),
                                        (short) (int) (callKey << 32 >>> 48), result, (int) (callKey << 48 >>> 48));
                                Method lambdaMethod = ReflectionHelper.method(-2820957123149558922L, lambdaKey);
                                try {
                                    lambdaMethod.invoke(entry, lambdaArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        });
                        // Invoked on the mapped entries with the Consumer. The close below runs
                        // only after this returns.
                        Method applyMethod = ReflectionHelper.method(-3460506535376188267L, flags);
                        try {
                            applyMethod.invoke(entries, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Closes the dialog on the EAP path whether or not a result was applied.
                    Object[] closeArgs = ReflectionHelper.args(closeKey);
                    Method closeMethod = ReflectionHelper.method(-3560507757521976055L, flags);
                    try {
                        closeMethod.invoke(dialog, closeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // In EAP the frame path always ends here. The message step below therefore runs
                // only when no frame was shown, or outside EAP after the frame path.
                if (isEAP) {
                    return;
                }
            }

            // The product is fetched again here; the one from the frame path lives only inside
            // that block.
            Object[] productArgs = ReflectionHelper.args(productKey);
            Method productMethod = ReflectionHelper.method(-3529020443251852808L, flags);
            ProductDescriptor product;
            try {
                product = (ProductDescriptor) productMethod.invoke(source, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The prompt flag is asked for again. The frame path's value is scoped to its own
            // block and is not reused.
            Object[] promptArgs = ReflectionHelper.args(promptKey, source);
            Method promptMethod = ReflectionHelper.method(-3560294355547331810L, flags);
            boolean prompt;
            try {
                prompt = (Boolean) promptMethod.invoke(null, promptArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Outside EAP, the message follows prompt. In EAP, a true prompt suppresses it, and a
            // false prompt defers to a static call given the product and askKey.
            boolean showMessage;
            if (!isEAP) {
                showMessage = prompt;
            } else if (prompt) {
                showMessage = false;
            } else {
                Object[] askArgs = ReflectionHelper.args(product, askKey);
                Method askMethod = ReflectionHelper.method(-3566150573036024426L, flags);
                Boolean ask;
                try {
                    ask = (Boolean) askMethod.invoke(null, askArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                showMessage = ask;
            }
            if (showMessage) {
                // The text comes from a call on source given the product. It is shown in a
                // MessagePanel built with messageKey.
                Object[] textArgs = ReflectionHelper.args(product);
                Method textMethod = ReflectionHelper.method(-3523401147235347781L, flags);
                String message;
                try {
                    message = (String) textMethod.invoke(source, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                new MessagePanel(messageKey, message).show();
            }
            // The final close on the message path, reached whether or not a message was shown.
            Object[] closeArgs = ReflectionHelper.args(closeKey);
            Method closeMethod = ReflectionHelper.method(-3560507757521976055L, flags);
            try {
                closeMethod.invoke(dialog, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any failure above, including an unwrapped callee exception, leaves show2 unchanged
            // and without a throws clause through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Produces a Boolean through a chain of calls. A product comes from source, and a static call
     * builds a container from it. Three steps then share one Method id, each given a Function:
     * descriptor to ComponentDescriptor, component to ConsentState, state to Boolean. A last call,
     * given false, supplies the value returned.
     */
    private static boolean shouldPrompt(long flags, ActionSource source) {
        try {
            // The only flags-derived key here goes to the product call; the lambdas below carry
            // fixed keys of their own.
            Object[] productArgs = ReflectionHelper.args(flags ^ 0x7516a9f93b34L);
            Method productMethod = ReflectionHelper.method(2209385594053355607L, flags);
            Object product;
            try {
                product = productMethod.invoke(source, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] productsArgs = ReflectionHelper.args(product);
            Method productsMethod = ReflectionHelper.method(2186020194998556390L, flags);
            Object products;
            try {
                products = productsMethod.invoke(null, productsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps a ProductDescriptor to its ComponentDescriptor through a call on the captured
            // source, passing the descriptor first and a key second.
            Object[] componentArgs = ReflectionHelper.args((Function<ProductDescriptor, ComponentDescriptor>) descriptor -> {
                try {
                    long lambdaKey = 26925806459707L;
                    Object[] lambdaArgs = ReflectionHelper.args(descriptor, lambdaKey ^ 0x6c8c1597d53L);
                    Method lambdaMethod = ReflectionHelper.method(1828046089175387849L, lambdaKey);
                    try {
                        return (ComponentDescriptor) lambdaMethod.invoke(source, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // The same id and flags are looked up for all three mapping steps. Each is invoked on
            // the previous step's result with a new Function.
            Method componentMethod = ReflectionHelper.method(2186083082153162601L, flags);
            Object components;
            try {
                components = componentMethod.invoke(products, componentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads a ConsentState from each ComponentDescriptor through a call on that descriptor
            // that takes only a key.
            Object[] stateArgs = ReflectionHelper.args((Function<ComponentDescriptor, ConsentState>) descriptor -> {
                try {
                    long lambdaKey = 90795624771049L;
                    Object[] lambdaArgs = ReflectionHelper.args(lambdaKey ^ 0x5e904522e23eL);
                    Method lambdaMethod = ReflectionHelper.method(3190440933895150267L, lambdaKey);
                    try {
                        return (ConsentState) lambdaMethod.invoke(descriptor, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method stateMethod = ReflectionHelper.method(2186083082153162601L, flags);
            Object states;
            try {
                states = stateMethod.invoke(components, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Turns a ConsentState into the decision. The reflective call yields a Boolean, which
            // is kept when NotificationHelper.isDisabled() is true and negated when it is false.
            // For example, a call result of true gives false unless disabled.
            Object[] revokedArgs = ReflectionHelper.args((Function<ConsentState, Boolean>) consentState -> {
                try {
                    long lambdaKey = 60502113481272L;
                    long callKey = lambdaKey ^ 0x5c2ee8b0423eL;
                    // Read on every invocation of the lambda, before the reflective call.
                    boolean disabled = NotificationHelper.isDisabled();
                    boolean revoked;
                    Object[] lambdaArgs = ReflectionHelper.args(callKey);
                    Method lambdaMethod = ReflectionHelper.method(8325087958825690804L, lambdaKey);
                    try {
                        revoked = (Boolean) lambdaMethod.invoke(consentState, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!disabled) {
                        revoked = !revoked;
                    }
                    return revoked;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method revokedMethod = ReflectionHelper.method(2186083082153162601L, flags);
            Object decisions;
            try {
                decisions = revokedMethod.invoke(states, revokedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Boolean false is handed to the final call, and that call's result becomes the
            // answer.
            Object[] defaultArgs = ReflectionHelper.args(Boolean.valueOf(false));
            Method defaultMethod = ReflectionHelper.method(2168361532519783247L, flags);
            Object decision;
            try {
                decision = defaultMethod.invoke(decisions, defaultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The result is unboxed to the boolean return type, so the final call has to yield a
            // non-null Boolean.
            return (Boolean) decision;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the modal ProductFrame for source. It packs the frame to its preferred layout, widens
     * it to at least 670 pixels keeping the packed height, and fixes its size. A packed width of
     * 500 becomes 670; a width of 900 stays 900.
     */
    private static ProductFrame createFrame(ActionSource source, long flags) {
        ProductFrame frame = new ProductFrame(flags ^ 0x5f838d139edL, source);
        // Packing first gives the layout size that the width floor is applied to.
        frame.pack();
        Dimension size = frame.getSize();
        // The floor is a raw 670 and is not passed through JBUI.scale, unlike the dialog's sizes.
        frame.setSize(Math.max(size.width, 670), size.height);
        // Modal and fixed in size. Showing it is left to the caller.
        frame.setModal(true);
        frame.setResizable(false);
        return frame;
    }

    /**
     * Creates the modal HttpSettingsDialog for source and titles it from a text looked up with a
     * decrypted entry. It sizes the dialog to at least 800 by 540 scaled by JBUI. With flags zero
     * or negative, the dialog is returned after packing without being resized. When xyz is true,
     * the width goes to a static call instead of setSize.
     */
    @NotNull
    private static HttpSettingsDialog createDialog(ActionSource source, long flags) {
        try {
            HttpSettingsDialog dialog = new HttpSettingsDialog(flags ^ 0x4e3c2f344b3cL,
                                                               source);
            // Read once, before the modal and title steps; it decides the final sizing branch.
            boolean xyz = NotificationHelper.isDisabled();
            dialog.setModal(true);
            // The decrypted entry, a key and an empty argument array go to a static call whose
            // String result becomes the title. The salt is the low 32 bits of flags.
            Object[] titleArgs = ReflectionHelper.args(decryptString(-260698230 - -1360, -260698230 - -26381, (int) flags),
                                                       flags ^ 0x2c4c86fccdacL, new Object[0]);
            Method titleMethod = ReflectionHelper.method(-6072405215893221630L, flags);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialog.setTitle(title);
            // Packing before reading the preferred size compares the layout's own size against the
            // floors.
            dialog.pack();
            Dimension size = dialog.getPreferredSize();
            // JBUI.scale converts the base sizes for the current scale. At scale 1, a preferred
            // size of 640 by 600 becomes 800 by 600.
            size.width = Math.max(JBUI.scale(800), size.width);
            size.height = Math.max(JBUI.scale(540), size.height);
            // Zero or negative flags return here, and the computed floors are not applied.
            if (flags <= 0L) {
                return dialog;
            }
            int width = size.width;
            // When xyz is true, the width is handed to a static call, and both setSize and the
            // minimum size are skipped.
            if (xyz) {
                Object[] widthArgs = ReflectionHelper.args(width);
                Method widthMethod = ReflectionHelper.method(-6211837179474325734L, flags);
                try {
                    widthMethod.invoke(null, widthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return dialog;
            }
            // Applies both computed dimensions, then a minimum window size built from the same 800
            // by 540 base as the floors above.
            dialog.setSize(width, size.height);
            dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
            return dialog;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the text a static call gives for source and a flags-derived key. With flags zero or
     * positive, a null text triggers a further static call given 1. With negative flags, that call
     * is skipped and the text is returned as it came.
     */
    @NotNull
    @Nls
    static String getMessage(ActionSource source, long flags) {
        try {
            Object[] messageArgs = ReflectionHelper.args(flags ^ 0x55549dfd2115L, source);
            Method messageMethod = ReflectionHelper.method(-982138498297187950L, flags);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The further call's result is not used; the message is returned afterwards if that
            // call returns normally.
            if (flags >= 0 && message == null) {
                Object[] failArgs = ReflectionHelper.args(1);
                Method failMethod = ReflectionHelper.method(-932964899812076068L, flags);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return message;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks a yes/no question through MessageDialogBuilder and returns true only when the yes label
     * comes back. All four texts come from one static lookup, each given a decrypted entry, a
     * shared key and format arguments. Only the title lookup receives the product's full name.
     */
    private static boolean confirmClose(long flags, Component parent) {
        try {
            long key = flags ^ 0xc992eec680eL;
            // The application's full product name, the single format argument of the title.
            String productName = ApplicationNamesInfo.getInstance().getFullProductName();

            // Each text uses its own decrypted entry, salted with the low 32 bits of flags, and
            // all four share the same key.
            Object[] messageArgs = ReflectionHelper.args(decryptString(1483188120 - (char) -2529,
                                                                       (-1483057050 + -(char) -6319),
                                                                       (int) flags), key, new Object[0]);
            Method messageMethod = ReflectionHelper.method(1015662272537963168L, flags);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] titleArgs = ReflectionHelper.args(decryptString(1483188120 - (char) -2530,
                                                                     (1483188120 - (char) -19950),
                                                                     (int) flags), key, new Object[]{productName});
            Method titleMethod = ReflectionHelper.method(1015662272537963168L, flags);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] yesArgs = ReflectionHelper.args(decryptString(1483188120 - (char) -2531,
                                                                   (-1483188120 - -(char) -13566),
                                                                   (int) flags), key, new Object[0]);
            Method yesMethod = ReflectionHelper.method(1015662272537963168L, flags);
            String yes;
            try {
                yes = (String) yesMethod.invoke(null, yesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] noArgs = ReflectionHelper.args(decryptString(1483188120 - (char) -2532,
                                                                  (-1483188120 - -(char) -11953),
                                                                  (int) flags), key, new Object[0]);
            Method noMethod = ReflectionHelper.method(1015662272537963168L, flags);
            String no;
            try {
                no = (String) noMethod.invoke(null, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Buttons are passed as no then yes. show is given no project, uses parent as the
            // owner component, and returns the chosen button's text.
            String result = new MessageDialogBuilder.Message(title, message).buttons(no, yes)
              .show(null, parent);
            // Comparing from yes means a null result gives false instead of throwing.
            return yes.equals(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the ConsentHolder that a static call gives for source and a flags-derived key.
     * Nothing is cached here, so every call asks again.
     */
    static ConsentHolder getSettings(ActionSource source, long flags) {
        try {
            Object[] settingsArgs = ReflectionHelper.args(flags ^ 0x170aacfb5c6eL, source);
            Method settingsMethod = ReflectionHelper.method(724514689116844232L, flags);
            try {
                return (ConsentHolder) settingsMethod.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes source and a flags-derived key to a static call. The key is split into a high int, a
     * middle short and a low int, with source placed between the short and the low part. For a key
     * of 0x0000123456789ABC the arguments are 0x1234, (short) 0x5678, source, 0x9ABC.
     */
    static void configure(long flags, ActionSource source) {
        try {
            long key = flags ^ 0x67486fca8ee9L;
            Object[] configureArgs = ReflectionHelper.args((int) (key >>> 32), (short) (int) (key << 32 >>> 48), source,
                    (int) (key << 48 >>> 48));
            Method configureMethod = ReflectionHelper.method(6438928160316481663L, flags);
            try {
                configureMethod.invoke(null, configureArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Has the same argument shape as configure but its own XOR constant and Method id. The same
     * flags value therefore yields a different key here.
     */
    static void reset(ActionSource source, long flags) {
        try {
            long key = flags ^ 0x5b92e195c9b8L;
            Object[] resetArgs = ReflectionHelper.args((int) (key >>> 32), (short) (int) (key << 32 >>> 48), source,
                    (int) (key << 48 >>> 48));
            Method resetMethod = ReflectionHelper.method(-2345185672285456558L, flags);
            try {
                resetMethod.invoke(null, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Always ends by throwing an IllegalStateException built from a decrypted format and two
     * arguments; it never returns. The salt is the fixed xyz, so the texts do not depend on the
     * parameter, which only picks between two entries by comparing with 1.
     */
    private static void fail(int flags) {
        long xyz = 48072059982649L;
        // When xyzinv is true, the second format argument stays null.
        boolean xyzinv = NotificationHelper.isDisabled();
        String format = decryptString(1509008910 - (char) -1995,
                                      (-1508877840 + -(char) -608),
                                      (int) xyz);
        Object[] formatArgs = new Object[2];
        formatArgs[0] = decryptString(1509008910 - (char) -1996,
                                      (1509008910 - (char) -1570),
                                      (int) xyz);
        if (!xyzinv) {
            // A parameter equal to 1 selects one entry; any other value selects the other.
            formatArgs[1] = flags == 1
                            ? decryptString(1509008910 - (char) -1990,
                                            (1508877840 + (char) -5959),
                                            (int) xyz)
                            : decryptString(1509008910 - (char) -1997,
                                            (-1509008910 - -(char) -14429),
                                            (int) xyz);
        }
        throw new IllegalStateException(String.format(format, formatArgs));
    }

    // Decrypts one entry of the string table and caches the result.
    private static String decryptString(int indexBits, int keyBits, int salt) {
        // The index is the low 16 bits of indexBits ^ salt ^ 0xffffbee5, and it has to fall within
        // 0..8, the size of both tables. The same indexBits with a different salt lands on a
        // different slot.
        int index = (indexBits ^ salt ^ 0xffffbee5) & 65535;
        // Only the first request for a slot does the work. Later requests return the cached
        // string, whatever keyBits and salt they carry.
        if (stringCache[index] == null) {
            // toCharArray returns a new array, so decoding in place leaves decodedStrings
            // unchanged.
            final char[] encrypted = decodedStrings[index].toCharArray();
            // The low byte of the first char selects the mask. That char is then decoded along
            // with the rest.
            int keyIndex = encrypted[0] & 0xff;
            int mask;
            // Maps each byte value to a mask. Cases 0 through 254 are listed, and the default
            // covers 255, the only other value that & 0xff can give.
            switch (keyIndex) {
                case 0:
                    mask = 0xa0;
                    break;
                case 1:
                    mask = 0xd9;
                    break;
                case 2:
                    mask = 0x4e;
                    break;
                case 3:
                    mask = 0x80;
                    break;
                case 4:
                    mask = Integer.parseInt("00000000000000000000000010000101", 2);
                    break;
                case 5:
                    mask = 0x4a;
                    break;
                case 6:
                    mask = 0xef;
                    break;
                case 7:
                    mask = 0xc5;
                    break;
                case 8:
                    mask = 0x40;
                    break;
                case 9:
                    mask = 0xee;
                    break;
                case 10:
                    mask = 0xc6;
                    break;
                case 11:
                    mask = 0xc4;
                    break;
                case 12:
                    mask = 0xfd;
                    break;
                case 13:
                    mask = Integer.parseInt("00000000000000000000000000111110", 2);
                    break;
                case 14:
                    mask = 0x4b;
                    break;
                case 15:
                    mask = 0xe4;
                    break;
                case 16:
                    mask = 0x79;
                    break;
                case 17:
                    mask = 0x0b;
                    break;
                case 18:
                    mask = 0xba;
                    break;
                case 19:
                    mask = 0x7e;
                    break;
                case 20:
                    mask = 0xea;
                    break;
                case 21:
                    mask = 0x2d;
                    break;
                case 22:
                    mask = 0x1e;
                    break;
                case 23:
                    mask = 0xac;
                    break;
                case 24:
                    mask = 0x30;
                    break;
                case 25:
                    mask = 0xf6;
                    break;
                case 26:
                    mask = 0x92;
                    break;
                case 27:
                    mask = 0xde;
                    break;
                case 28:
                    mask = 0x1d;
                    break;
                case 29:
                    mask = Integer.parseInt("00000000000000000000000001011110", 2);
                    break;
                case 30:
                    mask = 0x6e;
                    break;
                case 31:
                    mask = 0xbd;
                    break;
                case 32:
                    mask = 0x25;
                    break;
                case 33:
                    mask = 0x73;
                    break;
                case 34:
                    mask = 0x13;
                    break;
                case 35:
                    mask = 0xb0;
                    break;
                case 36:
                    mask = 0xc2;
                    break;
                case 37:
                    mask = 0xbe;
                    break;
                case 38:
                    mask = 0xb9;
                    break;
                case 39:
                    mask = 0x83;
                    break;
                case 40:
                    mask = 0x86;
                    break;
                case 41:
                    mask = 0xa9;
                    break;
                case 42:
                    mask = Integer.parseInt("00000000000000000000000001011100", 2);
                    break;
                case 43:
                    mask = 0xbf;
                    break;
                case 44:
                    mask = 0xe2;
                    break;
                case 45:
                    mask = 0x6b;
                    break;
                case 46:
                    mask = 0xfb;
                    break;
                case 47:
                    mask = 0x78;
                    break;
                case 48:
                    mask = 0x5a;
                    break;
                case 49:
                    mask = Integer.parseInt("00000000000000000000000001011011", 2);
                    break;
                case 50:
                    mask = 0x97;
                    break;
                case 51:
                    mask = 0x9e;
                    break;
                case 52:
                    mask = 0x61;
                    break;
                case 53:
                    mask = 0x81;
                    break;
                case 54:
                    mask = 0xf4;
                    break;
                case 55:
                    mask = 0x9a;
                    break;
                case 56:
                    mask = 0xb4;
                    break;
                case 57:
                    mask = 0xd3;
                    break;
                case 58:
                    mask = 0xe6;
                    break;
                case 59:
                    mask = 0x88;
                    break;
                case 60:
                    mask = 0x1b;
                    break;
                case 61:
                    mask = 0x4d;
                    break;
                case 62:
                    mask = 0x44;
                    break;
                case 63:
                    mask = 0x39;
                    break;
                case 64:
                    mask = 0xd0;
                    break;
                case 65:
                    mask = 0xd6;
                    break;
                case 66:
                    mask = 0xcf;
                    break;
                case 67:
                    mask = Integer.parseInt("00000000000000000000000011011010", 2);
                    break;
                case 68:
                    mask = Integer.parseInt("00000000000000000000000001011001", 2);
                    break;
                case 69:
                    mask = 0xa3;
                    break;
                case 70:
                    mask = 0x7a;
                    break;
                case 71:
                    mask = 0x2b;
                    break;
                case 72:
                    mask = 0x9c;
                    break;
                case 73:
                    mask = 0xec;
                    break;
                case 74:
                    mask = 0x24;
                    break;
                case 75:
                    mask = 0x21;
                    break;
                case 76:
                    mask = Integer.parseInt("00000000000000000000000011010101", 2);
                    break;
                case 77:
                    mask = 0x02;
                    break;
                case 78:
                    mask = 0x6f;
                    break;
                case 79:
                    mask = 0xc0;
                    break;
                case 80:
                    mask = 0x52;
                    break;
                case 81:
                    mask = Integer.parseInt("00000000000000000000000001010101", 2);
                    break;
                case 82:
                    mask = 0xf3;
                    break;
                case 83:
                    mask = Integer.parseInt("00000000000000000000000010010011", 2);
                    break;
                case 84:
                    mask = 0x0f;
                    break;
                case 85:
                    mask = 0x53;
                    break;
                case 86:
                    mask = 0x34;
                    break;
                case 87:
                    mask = 0x07;
                    break;
                case 88:
                    mask = 0x71;
                    break;
                case 89:
                    mask = 0x29;
                    break;
                case 90:
                    mask = 0x22;
                    break;
                case 91:
                    mask = 0x94;
                    break;
                case 92:
                    mask = 0xe8;
                    break;
                case 93:
                    mask = 0xa8;
                    break;
                case 94:
                    mask = 0x8a;
                    break;
                case 95:
                    mask = Integer.parseInt("00000000000000000000000011011101", 2);
                    break;
                case 96:
                    mask = 0xb3;
                    break;
                case 97:
                    mask = Integer.parseInt("00000000000000000000000011011111", 2);
                    break;
                case 98:
                    mask = 0x11;
                    break;
                case 99:
                    mask = Integer.parseInt("00000000000000000000000011011100", 2);
                    break;
                case 100:
                    mask = Integer.parseInt("00000000000000000000000001010000", 2);
                    break;
                case 101:
                    mask = 0xeb;
                    break;
                case 102:
                    mask = 0xf8;
                    break;
                case 103:
                    mask = 0x60;
                    break;
                case 104:
                    mask = 0xaa;
                    break;
                case 105:
                    mask = 0x41;
                    break;
                case 106:
                    mask = 0x16;
                    break;
                case 107:
                    mask = Integer.parseInt(
                        "00000000000000000000000011001101",
                        2);
                    break;
                case 108:
                    mask = Integer.parseInt("00000000000000000000000001110000", 2);
                    break;
                case 109:
                    mask = 0xe9;
                    break;
                case 110:
                    mask = 0xb5;
                    break;
                case 111:
                    mask = Integer.parseInt("00000000000000000000000001011000", 2);
                    break;
                case 112:
                    mask = 0xf7;
                    break;
                case 113:
                    mask = Integer.parseInt("00000000000000000000000001100110", 2);
                    break;
                case 114:
                    mask = 0x8f;
                    break;
                case 115:
                    mask = 0x43;
                    break;
                case 116:
                    mask = 0x9b;
                    break;
                case 117:
                    mask = Integer.parseInt("00000000000000000000000000001110", 2);
                    break;
                case 118:
                    mask = 0x2e;
                    break;
                case 119:
                    mask = 0x46;
                    break;
                case 120:
                    mask = Integer.parseInt("00000000000000000000000010011101", 2);
                    break;
                case 121:
                    mask = Integer.parseInt("00000000000000000000000000001001", 2);
                    break;
                case 122:
                    mask = 0x7f;
                    break;
                case 123:
                    mask = Integer.parseInt("00000000000000000000000001101001", 2);
                    break;
                case 124:
                    mask = 0x63;
                    break;
                case 125:
                    mask = 0xf5;
                    break;
                case 126:
                    mask = 0x7b;
                    break;
                case 127:
                    mask = 0xc1;
                    break;
                case 128:
                    mask = 0xad;
                    break;
                case 129:
                    mask = 0xd1;
                    break;
                case 130:
                    mask = 0x68;
                    break;
                case 131:
                    mask = 0xd4;
                    break;
                case 132:
                    mask = 0x89;
                    break;
                case 133:
                    mask = Integer.parseInt("00000000000000000000000000111111", 2);
                    break;
                case 134:
                    mask = 0xfc;
                    break;
                case 135:
                    mask = 0x38;
                    break;
                case 136:
                    mask = 0x18;
                    break;
                case 137:
                    mask = 0xdb;
                    break;
                case 138:
                    mask = Integer.parseInt("00000000000000000000000011101101", 2);
                    break;
                case 139:
                    mask = Integer.parseInt("00000000000000000000000000101010", 2);
                    break;
                case 140:
                    mask = 0xfa;
                    break;
                case 141:
                    mask = Integer.parseInt("00000000000000000000000011001100", 2);
                    break;
                case 142:
                    mask = 0xBC;
                    break;
                case 143:
                    mask = 0xce;
                    break;
                case 144:
                    mask = 0x74;
                    break;
                case 145:
                    mask = 0x27;
                    break;
                case 146:
                    mask = 0x23;
                    break;
                case 147:
                    mask = Integer.parseInt("00000000000000000000000010110001", 2);
                    break;
                case 148:
                    mask = 0xd7;
                    break;
                case 149:
                    mask = 0x49;
                    break;
                case 150:
                    mask = 0xc7;
                    break;
                case 151:
                    mask = 0x26;
                    break;
                case 152:
                    mask = 0x48;
                    break;
                case 153:
                    mask = 0x33;
                    break;
                case 154:
                    mask = 0x56;
                    break;
                case 155:
                    mask = 0x06;
                    break;
                case 156:
                    mask = Integer.parseInt("00000000000000000000000010000010", 2);
                    break;
                case 157:
                    mask = 0x62;
                    break;
                case 158:
                    mask = 0xa5;
                    break;
                case 159:
                    mask = 0x8c;
                    break;
                case 160:
                    mask = 0x9f;
                    break;
                case 161:
                    mask = 0x2f;
                    break;
                case 162:
                    mask = 0x45;
                    break;
                case 163:
                    mask = 0x54;
                    break;
                case 164:
                    mask = 0xd2;
                    break;
                case 165:
                    mask = 0xf2;
                    break;
                case 166:
                    mask = 0x3b;
                    break;
                case 167:
                    mask = Integer.parseInt(
                        "00000000000000000000000010110010",
                        2);
                    break;
                case 168:
                    mask = 0x47;
                    break;
                case 169:
                    mask = 0x35;
                    break;
                case 170:
                    mask = Integer.parseInt("00000000000000000000000010111011", 2);
                    break;
                case 171:
                    mask = 0x03;
                    break;
                case 172:
                    mask = 0xa6;
                    break;
                case 173:
                    mask = Integer.parseInt("00000000000000000000000000100000", 2);
                    break;
                case 174:
                    mask = 0xe3;
                    break;
                case 175:
                    mask = 0x96;
                    break;
                case 176:
                    mask = Integer.parseInt("00000000000000000000000000110110", 2);
                    break;
                case 177:
                    mask = 0xb6;
                    break;
                case 178:
                    mask = 0x87;
                    break;
                case 179:
                    mask = 0x51;
                    break;
                case 180:
                    mask = 0x2C;
                    break;
                case 181:
                    mask = 0xa7;
                    break;
                case 182:
                    mask = 0x32;
                    break;
                case 183:
                    mask = 0x72;
                    break;
                case 184:
                    mask = Integer.parseInt("00000000000000000000000010010101", 2);
                    break;
                case 185:
                    mask = 0x12;
                    break;
                case 186:
                    mask = 0x76;
                    break;
                case 187:
                    mask = 0x64;
                    break;
                case 188:
                    mask = 0x7d;
                    break;
                case 189:
                    mask = Integer.parseInt(
                        "00000000000000000000000011000011",
                        2);
                    break;
                case 190:
                    mask = 0x1c;
                    break;
                case 191:
                    mask = Integer.parseInt("00000000000000000000000001100111", 2);
                    break;
                case 192:
                    mask = Integer.parseInt("00000000000000000000000001100101", 2);
                    break;
                case 193:
                    mask = Integer.parseInt("00000000000000000000000011001010", 2);
                    break;
                case 194:
                    mask = 0x10;
                    break;
                case 195:
                    mask = 0x57;
                    break;
                case 196:
                    mask = 0x6c;
                    break;
                case 197:
                    mask = 0xe7;
                    break;
                case 198:
                    mask = 0x4f;
                    break;
                case 199:
                    mask = 0x98;
                    break;
                case 200:
                    mask = 0x05;
                    break;
                case 201:
                    mask = Integer.parseInt("00000000000000000000000011111001", 2);
                    break;
                case 202:
                    mask = 0x6d;
                    break;
                case 203:
                    mask = Integer.parseInt("00000000000000000000000001011111", 2);
                    break;
                case 204:
                    mask = 0x77;
                    break;
                case 205:
                    mask = 0x8b;
                    break;
                case 206:
                    mask = 0xe1;
                    break;
                case 207:
                    mask = 0x0d;
                    break;
                case 208:
                    mask = 0x08;
                    break;
                case 209:
                    mask = Integer.parseInt("00000000000000000000000010110111", 2);
                    break;
                case 210:
                    mask = 0xa4;
                    break;
                case 211:
                    mask = 0x42;
                    break;
                case 212:
                    mask = Integer.parseInt("00000000000000000000000001111100", 2);
                    break;
                case 213:
                    mask = 0x14;
                    break;
                case 214:
                    mask = 0x8d;
                    break;
                case 215:
                    mask = Integer.parseInt("00000000000000000000000000101000", 2);
                    break;
                case 216:
                    mask = Integer.parseInt("00000000000000000000000000001100", 2);
                    break;
                case 217:
                    mask = Integer.parseInt("00000000000000000000000011001001", 2);
                    break;
                case 218:
                    mask = Integer.parseInt("00000000000000000000000010011001", 2);
                    break;
                case 219:
                    mask = 0x0a;
                    break;
                case 220:
                    mask = 0xf0;
                    break;
                case 221:
                    mask = 0x4c;
                    break;
                case 222:
                    mask = 0xb8;
                    break;
                case 223:
                    mask = 0x3a;
                    break;
                case 224:
                    mask = 0x01;
                    break;
                case 225:
                    mask = Integer.parseInt("00000000000000000000000010101111", 2);
                    break;
                case 226:
                    mask = Integer.parseInt("00000000000000000000000000111100", 2);
                    break;
                case 227:
                    mask = Integer.parseInt("00000000000000000000000001011101", 2);
                    break;
                case 228:
                    mask = 0xe0;
                    break;
                case 229:
                    mask = Integer.parseInt("00000000000000000000000001110101", 2);
                    break;
                case 230:
                    mask = Integer.parseInt("00000000000000000000000011111110", 2);
                    break;
                case 231:
                    mask = Integer.parseInt("00000000000000000000000000000000", 2);
                    break;
                case 232:
                    mask = Integer.parseInt("00000000000000000000000011100101", 2);
                    break;
                case 233:
                    mask = Integer.parseInt("00000000000000000000000010010001", 2);
                    break;
                case 234:
                    mask = Integer.parseInt(
                        "00000000000000000000000000011001",
                        2);
                    break;
                case 235:
                    mask = Integer.parseInt(
                        "00000000000000000000000000011010",
                        2);
                    break;
                case 236:
                    mask = Integer.parseInt(
                        "00000000000000000000000000010111",
                        2);
                    break;
                case 237:
                    mask = Integer.parseInt("00000000000000000000000011001000", 2);
                    break;
                case 238:
                    mask = Integer.parseInt(
                        "00000000000000000000000000110001",
                        2);
                    break;
                case 239:
                    mask = Integer.parseInt("00000000000000000000000010101011", 2);
                    break;
                case 240:
                    mask = Integer.parseInt("00000000000000000000000011011000", 2);
                    break;
                case 241:
                    mask = Integer.parseInt(
                        "00000000000000000000000010100001",
                        2);
                    break;
                case 242:
                    mask = Integer.parseInt("00000000000000000000000010010000", 2);
                    break;
                case 243:
                    mask = Integer.parseInt(
                        "00000000000000000000000011111111",
                        2);
                    break;
                case 244:
                    mask = Integer.parseInt(
                        "00000000000000000000000011110001",
                        2);
                    break;
                case 245:
                    mask = Integer.parseInt("00000000000000000000000010000100", 2);
                    break;
                case 246:
                    mask = Integer.parseInt("00000000000000000000000010001110", 2);
                    break;
                case 247:
                    mask = Integer.parseInt("00000000000000000000000010100010", 2);
                    break;
                case 248:
                    mask = Integer.parseInt(
                        "00000000000000000000000000011111",
                        2);
                    break;
                case 249:
                    mask = Integer.parseInt("00000000000000000000000011001011", 2);
                    break;
                case 250:
                    mask = Integer.parseInt("00000000000000000000000010101110", 2);
                    break;
                case 251:
                    mask = Integer.parseInt(
                        "00000000000000000000000000000100",
                        2);
                    break;
                case 252:
                    mask = Integer.parseInt(
                        "00000000000000000000000000111101",
                        2);
                    break;
                case 253:
                    mask = Integer.parseInt("00000000000000000000000000110111", 2);
                    break;
                case 254:
                    mask = Integer.parseInt("00000000000000000000000001101010", 2);
                    break;
                default:
                    mask = 21;
                    break;
            }
            char[] chars = encrypted;
            int key1 = mask;
            int key2;
            // key1 is the low byte of keyBits ^ salt minus the mask, wrapped into 0..255. A low
            // byte of 0x10 with mask 0x20 gives -16, which becomes 240.
            key1 = ((keyBits ^ salt) & 255) - key1;
            if (key1 < 0) {
                key1 += 256;
            }
            // key2 does the same with bits 15..8, which is what >>> 8 leaves after & 65535.
            key2 = (((keyBits ^ salt) & 65535) >>> 8) - mask;
            if (key2 < 0) {
                key2 += 256;
            }
            int decoderIndex = 0;
            while (decoderIndex < chars.length) {
                // Even positions use key1 and odd positions use key2, so the two keys advance
                // independently.
                int decoderType = decoderIndex % 2;
                int indexM = decoderIndex;
                if (decoderType == 0) {
                    chars[indexM] = (char) (chars[indexM] ^ key1);
                    // The key is rotated right by 3 within 8 bits, so 0x01 becomes 0x20, then
                    // mixed with the char just decoded. Each output char therefore depends on
                    // every earlier char at the same parity.
                    key1 = (key1 >>> 3 | key1 << 5) & 255;
                    key1 = (key1 ^ (int) chars[decoderIndex]) & 255;
                }
                else {
                    chars[indexM] = (char) (chars[indexM] ^ key2);
                    key2 = (key2 >>> 3 | key2 << 5) & 255;
                    key2 = (key2 ^ (int) chars[decoderIndex]) & 255;
                }
                decoderIndex++;
            }
            // Interned before caching, so every caller for this slot gets one shared instance.
            stringCache[index] = (new String(chars)).intern();
        }

        return stringCache[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. At
        // the call sites T is inferred as RuntimeException, which lets checked exceptions pass
        // without a throws clause. The RuntimeException return type only allows callers to write
        // throw rethrow(x); no value is ever returned.
        throw (T) thrown;
    }
}
