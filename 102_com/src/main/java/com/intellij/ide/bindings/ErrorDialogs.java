/*
 * Provides error, choice and option dialogs for a DialogProvider, and builds the URLs and detail
 * lines that go with them. Nearly every step resolves a Method or field through ReflectionSupport
 * from a numeric id and a long key, invokes it, and unwraps any InvocationTargetException so the
 * real cause propagates. Display strings come from decodeString, which reads a table the static
 * initializer unpacks once and caches each entry on first use. Dialog work runs on the event
 * dispatch thread through EdtInvocationManager.invokeAndWaitIfNeeded, and failures leave each
 * method unchecked through rethrow. Many methods also branch on an int flag read at entry and on
 * the signs of code and key.
 */
package com.intellij.ide.bindings;

import com.intellij.common.data.ClientChannel;
import com.intellij.common.security.crypto.CryptoException;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.reporting.CallContext;
import com.intellij.ide.reporting.DialogProvider;
import com.intellij.ide.reporting.ReportResult;
import com.intellij.ide.remote.CacheException;
import com.intellij.ide.remote.ChannelHandle;
import com.intellij.ide.remote.ClientSessionImpl;
import com.intellij.ide.reporting.remote.DateEntry;
import com.intellij.ide.remote.DateSpec;
import com.intellij.ide.remote.ListValue;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Implements DialogProvider. The dialog and URL methods read a field of this object through
 * ReflectionSupport.field and then invoke methods on the value they get, so any change to the
 * class's fields affects those keyed lookups as well as direct uses.
 */
public class ErrorDialogs implements DialogProvider {
    /**
     * Declared to hold a LinkSource. No shown method assigns this name directly: the constructor
     * stores its argument through a reflective field handle, and getContext reads a field back the
     * same way.
     */
    protected LinkSource context;
    /**
     * Unpacked table of 45 entries, filled once by the static initializer. decodeString reads an
     * entry here on first use for an index and never writes back to this array.
     */
    private static final String[] strings;
    /**
     * Results of decodeString, one slot per table index and the same length as strings. A null
     * slot means that entry has not been computed yet. Once a slot is filled it is returned for
     * every later call with that index, whatever seed or salt the caller passes.
     */
    private static final String[] cache;

    /**
     * Stores linkSource into a field resolved from ReflectionSupport.field with a fixed id and the
     * caller's key. The constructor takes no other action, so this reflective set is the only way
     * the provider receives its link source.
     */
    public ErrorDialogs(LinkSource linkSource, long key) {
        try {
            ReflectionSupport.field(4221155778669470424L, key).set(this, linkSource);
        } catch (Throwable thrown) {
            // Any throwable from the lookup or the set leaves through rethrow unchanged and
            // unchecked, so construction fails instead of producing an instance whose field was
            // never set.
            throw rethrow(thrown);
        }
    }

    /**
     * Blocks until a modal error message has been shown on the event dispatch thread. The message
     * and the title each come from a reflective static call that receives a decoded string. The
     * keys inside the lambda are fixed constants, so the shown text does not vary with code, key
     * or callContext. The outer catch is empty, so this method returns normally even when building
     * or showing the dialog fails.
     */
    @Override
    public void showErrorDialog(int code, long key, CallContext callContext) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // key2 is key1 XOR a fixed constant and is passed along with each decoded
                    // string. key1 seeds each method lookup and, cast to int (its low 32 bits),
                    // salts decodeString.
                    long key1 = 136343731549694L;
                    long key2 = key1 ^ 0x2b282977ab08L;
                    // The shared root frame from JOptionPane serves as the dialog parent, so a
                    // parent exists even though no project window is passed in.
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The args bundle holds the decoded string, key2 and an empty Object[]. The
                    // lookup on the next line uses the same id as the title lookup further down.
                    Object[] args = ReflectionSupport.args(decodeString(-5242800 - 14296, 5242800 + 20015, (int) key1), key2, new Object[0]);
                    Method method = ReflectionSupport.method(-5429235553135613973L, key1);

                    String message;
                    try {
                        message = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e1) {
                        // InvocationTargetException only wraps what the target threw. Throwing
                        // getTargetException lets the lambda's catch see the original exception
                        // type rather than the reflective wrapper.
                        throw e1.getTargetException();
                    }

                    // This is the same method id and key1 as for the message, so message and title
                    // differ only in the decoded string each call receives.
                    Object[] args1 = ReflectionSupport.args(decodeString(-5242800 - 14289, -5242800 - 9980, (int) key1), key2, new Object[0]);
                    Method method1 = ReflectionSupport.method(-5429235553135613973L, key1);

                    String title;
                    try {
                        title = (String) method1.invoke(null, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    // Messages.showMessageDialog is modal, so invokeAndWaitIfNeeded returns only
                    // after the user has closed the dialog.
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable failure) {
                    // rethrow passes the same throwable on unchecked. The empty outer catch of
                    // this method then swallows it.
                    throw rethrow(failure);
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Shows an error dialog for cacheException on the event dispatch thread. Unlike
     * showErrorDialog, this method has no outer catch, so a throwable rethrown inside the lambda
     * is not swallowed here. The text actually shown comes from two reflective static calls on
     * decoded strings; message is only chosen from the exception chain.
     */
    @Override
    public void showThrowableDialog(CallContext callContext, long key, CacheException cacheException) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                // key1 is a fixed constant, so the method lookups and decode salts below do not
                // depend on any argument of this method.
                long key1 = 79504065385710L;
                long key2 = key1 ^ 0x1f662d4b4a18L;
                // The flag read here decides how message is picked from the exception chain. It is
                // copied into flag before the labeled blocks test it.
                int flag1 = ObfuscationGuard.state();
                Throwable cause = cacheException.getCause();
                int flag = flag1;

                String message;
                // With flag zero, control leaves block2 at once and message comes from cause. With
                // any other flag, a non-null cause supplies the message through block3, and a null
                // cause falls back to cacheException's own message.
                block1:
                {
                    Throwable e;
                    block2:
                    {
                        block3:
                        {
                            try {
                                e = cause;
                                if (flag == 0) {
                                    break block2;
                                }

                                if (e != null) {
                                    break block3;
                                }
                            } catch (CryptoException crypto) {
                                // asThrowable returns its argument, so this throws the
                                // CryptoException object itself. The wrapper call only gives the
                                // throw statement a Throwable-typed expression.
                                throw asThrowable(crypto);
                            }

                            try {
                                // This line is reached only with a nonzero flag and a null cause.
                                // The exception's own message is taken, and control then skips the
                                // cause lookup below.
                                message = cacheException.getMessage();
                                break block1;
                            } catch (CryptoException crypto) {
                                throw asThrowable(crypto);
                            }
                        }

                        e = cause;
                    }

                    message = e.getMessage();
                }

                String text = message;
                Frame rootFrame = JOptionPane.getRootFrame();
                // The message and the title are produced by the same reflective static method,
                // with the same id and key1, each from its own decoded string.
                Object[] args = ReflectionSupport.args(decodeString(-74185620 + -(char) -9470, -74185620 + -(char) -31009, (int) key1), key2, new Object[0]);
                Method method = ReflectionSupport.method(6176492591485470459L, key1);

                String shownMessage;
                try {
                    shownMessage = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] args1 = ReflectionSupport.args(
                        decodeString(-74185620 + -(char) -9469, 74185620 + (char) -12382, (int) key1), key2, new Object[0]
                );
                Method method1 = ReflectionSupport.method(6176492591485470459L, key1);

                String title;
                try {
                    title = (String) method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Messages.showMessageDialog(rootFrame, shownMessage, title, Messages.getErrorIcon());
            } catch (Throwable failure) {
                // The throwable leaves the lambda unchecked and propagates through
                // invokeAndWaitIfNeeded to this method's caller.
                throw rethrow(failure);
            }
        });
    }

    /**
     * Builds the list of detail lines for a report about clientChannel. There are two paths.
     * ClientSessionImpl channels query handles from the session and add lines to list. Other
     * channels collect text in a StringBuilder and pass the final string to a reflective static
     * call whose result is returned. With a nonzero flag, every channel takes the session path.
     * Every method lookup here uses key1.
     */
    @Override
    public List buildDetails(int code, CallContext callContext, ClientChannel clientChannel, long key) {
        try {
            // key1 packs code into the high 32 bits and the low 32 bits of key into the low half.
            // For example, code 3 with key 0xFFFFFFFF00000007 gives 0x0000000300000007. A negative
            // code such as -1 fills the high half with ones, giving 0xFFFFFFFF00000007.
            long key1 = (long) code << 32 | key << 32 >>> 32;
            // Each keyN is key1 XOR its own constant. Five are shared by several call sites: key3
            // by both context reads, key6 by both handle calls, key7 by every formatting call,
            // key8 by both date reads, and key10 by both detail reads. Each of the others serves a
            // single call.
            long key2 = key1 ^ 0x6431b2d8b0afL;
            long key3 = key1 ^ 0x1f844246b9ccL;
            // Calls that take a key in two parts get its top 32 bits as an int and its bottom 32
            // bits as a long. For key3 = 0x123456789ABC, that gives high3 = 0x1234 and low3 =
            // 0x56789ABC.
            int high3 = (int) (key3 >>> 32);
            long low3 = key3 << 32 >>> 32;
            long key4 = key1 ^ 0x5984c9a48f81L;
            int high4 = (int) (key4 >>> 32);
            long low4 = key4 << 32 >>> 32;
            long key5 = key1 ^ 0x7617852aed49L;
            long key6 = key1 ^ 0x66c9d17d18dfL;
            int high6 = (int) (key6 >>> 32);
            long low6 = key6 << 32 >>> 32;
            long key7 = key1 ^ 0x3dffeea315f1L;
            long key8 = key1 ^ 0x4c7428a98defL;
            long key9 = key1 ^ 0x3923aba0cf58L;
            int high9 = (int) (key9 >>> 32);
            long low9 = key9 << 32 >>> 32;
            long key10 = key1 ^ 0x5b36af1a1d36L;
            long key11 = key1 ^ 0x7fa4cf5c942aL;
            long key12 = key1 ^ 0x5cc7affdad41L;
            int high12 = (int) (key12 >>> 32);
            long low12 = key12 << 32 >>> 32;
            long key13 = key1 ^ 0x26dc63f07155L;
            int flag1 = ObfuscationGuard.mode();
            // Only the session path collects lines in list. The builder path returns whatever its
            // own final reflective call produces.
            ArrayList list = new ArrayList<>();
            int flag = flag1;
            ClientChannel channel1;

            // Routing works as follows. With flag zero, a ClientSessionImpl jumps past the builder
            // code to the session path at the end of block1, and any other channel falls out of
            // block2 into the builder code. With a nonzero flag, control leaves block1 at once, so
            // every channel reaches the session path.
            block1:
            {
                block2:
                {
                    try {
                        channel1 = clientChannel;
                        if (flag != 0) {
                            break block1;
                        }

                        if (!(channel1 instanceof ClientSessionImpl)) {
                            break block2;
                        }
                    } catch (CryptoException crypto) {
                        throw asThrowable(crypto);
                    }

                    channel1 = clientChannel;
                    break block1;
                }

                // Builder path: each section below may append one piece of text to builder, and
                // the detail text is added at the end.
                StringBuilder builder = new StringBuilder();
                // The date is read from clientChannel reflectively. The session path makes the
                // same call, with the same id and key8.
                Object[] args = ReflectionSupport.args(key8);
                Method method = ReflectionSupport.method(745623368328812624L, key1);

                Date date;
                try {
                    date = (Date) method.invoke(clientChannel, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object value;
                block3:
                {
                    block4:
                    {
                        block5:
                        {
                            block8:
                            {
                                int dateFlag;
                                try {
                                    // Without a positive key and a non-null date, no date text can
                                    // be built, so control skips all date-dependent lines and goes
                                    // to the check that follows block8.
                                    if (key <= 0L || date == null) {
                                        break block8;
                                    }

                                    // dateFlag is 1 for a ListValue channel and is inverted under
                                    // a zero flag. With flag zero, a ListValue therefore gives 0
                                    // and any other channel gives 1. It later picks between paired
                                    // decoded lines and controls whether dateMessage is appended.
                                    dateFlag = clientChannel instanceof ListValue ? 1 : 0;
                                    if (flag == 0) {
                                        dateFlag = dateFlag == 0 ? 1 : 0;
                                    }
                                } catch (CryptoException crypto) {
                                    throw asThrowable(crypto);
                                }

                                // pattern is a decoded string. dateText comes from a reflective
                                // static call on the date and fills a one-element array. A second
                                // static call receives pattern, key7 and that array, and yields
                                // dateMessage.
                                String pattern = decodeString(947636100 - 20699, 947636100 - 32636, (int) key1);
                                Object[] formatArgs = new Object[1];
                                Object[] args1 = ReflectionSupport.args(date);
                                Method method1 = ReflectionSupport.method(603693656064542381L, key1);

                                String dateText;
                                try {
                                    dateText = (String) method1.invoke(null, args1);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }

                                formatArgs[0] = dateText;
                                Object[] args2 = ReflectionSupport.args(pattern, key7, formatArgs);
                                Method method2 = ReflectionSupport.method(747155329832884498L, key1);

                                String dateMessage;
                                try {
                                    dateMessage = (String) method2.invoke(null, args2);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }

                                int booleanValue;
                                block10:
                                {
                                    block11:
                                    {
                                        block12:
                                        {
                                            int branchFlag;
                                            block15:
                                            {
                                                block16:
                                                {
                                                    block17:
                                                    {
                                                        // Trace for positive code and flag zero. If the
                                                        // first boolean from clientChannel is true, one of
                                                        // two lines chosen by dateFlag is appended and
                                                        // control leaves block11. If it is false, a second
                                                        // boolean is read, and when that one is true another
                                                        // dateFlag-chosen line is appended. When both
                                                        // booleans are false, dateMessage is appended only
                                                        // if dateFlag is 1.
                                                        try {
                                                            Object[] args3 = ReflectionSupport.args(key11);
                                                            Method method3 = ReflectionSupport.method(668114683658187818L, key1);

                                                            try {
                                                                booleanValue = ((Boolean) method3.invoke(clientChannel, args3)).booleanValue() ? 1 : 0;
                                                            } catch (InvocationTargetException e1) {
                                                                throw e1.getTargetException();
                                                            }

                                                            branchFlag = flag;
                                                            // A non-positive code bypasses the second boolean
                                                            // read. Control goes to block22, with the first
                                                            // boolean still held in booleanValue and flag copied
                                                            // into branchFlag.
                                                            if (code <= 0) {
                                                                break block15;
                                                            }

                                                            if (branchFlag != 0) {
                                                                break block16;
                                                            }

                                                            // A false first boolean under a zero branchFlag
                                                            // leaves block17, so the second boolean is read
                                                            // instead of a line being appended here.
                                                            if (booleanValue == 0) {
                                                                break block17;
                                                            }
                                                        } catch (CryptoException crypto) {
                                                            throw asThrowable(crypto);
                                                        }

                                                        String line;
                                                        block19:
                                                        {
                                                            int keyIndex;
                                                            block20:
                                                            {
                                                                block21:
                                                                {
                                                                    // keyIndex starts as dateFlag. When it is 1, the
                                                                    // first decoded string is formatted and control
                                                                    // leaves block19 directly. Otherwise keyIndex is
                                                                    // replaced by a fixed id, so the alternative string
                                                                    // is formatted further down.
                                                                    keyIndex = dateFlag;
                                                                    if (code < 0) {
                                                                        break block20;
                                                                    }

                                                                    if (keyIndex == 0) {
                                                                        break block21;
                                                                    }

                                                                    Object[] args3 = ReflectionSupport.args(decodeString(947636100 - 20694, 947636100 - 31742, (int) key1), key7, new Object[0]);
                                                                    Method method3 = ReflectionSupport.method(747155329832884498L, key1);

                                                                    try {
                                                                        line = (String) method3.invoke(null, args3);
                                                                        break block19;
                                                                    } catch (InvocationTargetException e1) {
                                                                        throw e1.getTargetException();
                                                                    }
                                                                }

                                                                keyIndex = 947636100 - 20693;
                                                            }

                                                            Object[] args3 = ReflectionSupport.args(decodeString(keyIndex, 947636100 - 19161, (int) key1), key7, new Object[0]);
                                                            Method method3 = ReflectionSupport.method(747155329832884498L, key1);

                                                            try {
                                                                line = (String) method3.invoke(null, args3);
                                                            } catch (InvocationTargetException e1) {
                                                                throw e1.getTargetException();
                                                            }
                                                        }

                                                        // Once the line is appended, a zero flag leaves
                                                        // block11, so dateMessage is not added. A nonzero
                                                        // flag goes back to the second boolean read in
                                                        // block17's successor. A negative code goes to
                                                        // block10's end instead.
                                                        builder.append(line);
                                                        booleanValue = flag;
                                                        if (code >= 0) {
                                                            if (booleanValue != 0) {
                                                                break block17;
                                                            }

                                                            break block11;
                                                        }

                                                        break block10;
                                                    }

                                                    // Second boolean from clientChannel, keyed by the
                                                    // two halves of key12. It is reached when the first
                                                    // boolean was false or when flag was nonzero after a
                                                    // line was appended.
                                                    Object[] args3 = ReflectionSupport.args(high12, low12);
                                                    Method method3 = ReflectionSupport.method(667776294154408666L, key1);

                                                    try {
                                                        booleanValue = ((Boolean) method3.invoke(clientChannel, args3)).booleanValue() ? 1 : 0;
                                                    } catch (InvocationTargetException e1) {
                                                        throw e1.getTargetException();
                                                    }
                                                }

                                                if (code < 0) {
                                                    break block12;
                                                }

                                                branchFlag = flag;
                                            }

                                            block22:
                                            {
                                                // A nonzero branchFlag leaves block12 directly.
                                                // There, dateMessage is appended if code is positive
                                                // and booleanValue is nonzero.
                                                if (branchFlag != 0) {
                                                    break block12;
                                                }

                                                // A false second boolean skips the line pair and
                                                // falls to the point where booleanValue takes
                                                // dateFlag's value.
                                                if (booleanValue == 0) {
                                                    break block22;
                                                }

                                                String line;
                                                block23:
                                                {
                                                    int keyIndex;
                                                    block24:
                                                    {
                                                        block25:
                                                        {
                                                            // Same pattern as the first line pair: dateFlag 1
                                                            // formats one decoded string, and dateFlag 0 swaps
                                                            // in a fixed id to pick the other.
                                                            keyIndex = dateFlag;
                                                            if (code < 0) {
                                                                break block24;
                                                            }

                                                            if (keyIndex == 0) {
                                                                break block25;
                                                            }

                                                            Object[] args3 = ReflectionSupport.args(decodeString(947636100 - 20696, 947636100 - 25060, (int) key1), key7, new Object[0]);
                                                            Method method3 = ReflectionSupport.method(747155329832884498L, key1);

                                                            try {
                                                                line = (String) method3.invoke(null, args3);
                                                                break block23;
                                                            } catch (InvocationTargetException e1) {
                                                                throw e1.getTargetException();
                                                            }
                                                        }

                                                        keyIndex = 947636100 - 20695;
                                                    }

                                                    Object[] args3 = ReflectionSupport.args(decodeString(keyIndex, -947636100 - -(char) -32103, (int) key1), key7, new Object[0]);
                                                    Method method3 = ReflectionSupport.method(747155329832884498L, key1);

                                                    try {
                                                        line = (String) method3.invoke(null, args3);
                                                    } catch (InvocationTargetException e1) {
                                                        throw e1.getTargetException();
                                                    }
                                                }

                                                // Same ending rule as the first pair: with a
                                                // positive key and a zero flag, control leaves
                                                // block11 and dateMessage is not added.
                                                builder.append(line);
                                                booleanValue = flag;
                                                if (key <= 0L) {
                                                    break block10;
                                                }

                                                if (booleanValue == 0) {
                                                    break block11;
                                                }
                                            }

                                            // This point is reached when neither boolean led to an
                                            // appended line. dateMessage is then appended for
                                            // dateFlag 1 when code is positive.
                                            booleanValue = dateFlag;
                                        }

                                        if (code <= 0) {
                                            break block10;
                                        }

                                        if (booleanValue != 0) {
                                            builder.append(dateMessage);
                                        }
                                    }

                                    // A negative code returns to the block8 exit. Otherwise
                                    // booleanValue takes the flag, and a zero flag skips the
                                    // third-boolean check below.
                                    if (code < 0) {
                                        break block8;
                                    }

                                    booleanValue = flag;
                                }

                                if (booleanValue == 0) {
                                    break block5;
                                }
                            }

                            // Reached when the date part was skipped, when code was negative, or
                            // when flag is nonzero. With a non-negative key and a zero flag, a
                            // third boolean read from the channel with key13 decides whether one
                            // more decoded line is appended before the detail text is read.
                            try {
                                value = clientChannel;
                                if (key < 0L) {
                                    break block3;
                                }

                                if (flag != 0) {
                                    break block4;
                                }
                            } catch (CryptoException crypto) {
                                throw asThrowable(crypto);
                            }

                            Object[] args1 = ReflectionSupport.args(key13);
                            Method method1 = ReflectionSupport.method(668333139474102808L, key1);

                            boolean active;
                            try {
                                active = (Boolean) method1.invoke(value, args1);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }

                            if (!active) {
                                break block5;
                            }

                            Object[] args2 = ReflectionSupport.args(
                                    decodeString(947636100 - 20706, -947636100 - -31076, (int) key1), key7, new Object[0]
                            );
                            Method method2 = ReflectionSupport.method(747155329832884498L, key1);

                            String note;
                            try {
                                note = (String) method2.invoke(null, args2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }

                            // This note line is added only when the third boolean is true. A false
                            // value leaves block5 with nothing appended.
                            builder.append(note);
                        }

                        value = clientChannel;
                    }

                    // The detail text is read from value, which is clientChannel on every path
                    // that reaches this line, using key10. The session path makes the same call.
                    Object[] args1 = ReflectionSupport.args(key10);
                    Method method1 = ReflectionSupport.method(749831135473289503L, key1);

                    try {
                        value = method1.invoke(value, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }

                String details = (String) value;

                Object result;
                block26:
                {
                    block27:
                    {
                        StringBuilder builder1;
                        block28:
                        {
                            block29:
                            {
                                // With flag zero, a null or empty detail string leaves block29,
                                // and builder's current contents become the text to pass on.
                                // Otherwise the detail text is added after the collected lines.
                                try {
                                    result = details;
                                    if (flag != 0) {
                                        break block27;
                                    }

                                    if (result == null) {
                                        break block29;
                                    }
                                } catch (CryptoException crypto) {
                                    throw asThrowable(crypto);
                                }

                                try {
                                    result = details;
                                    if (flag != 0) {
                                        break block27;
                                    }

                                    if (((String) result).isEmpty()) {
                                        break block29;
                                    }
                                } catch (CryptoException crypto) {
                                    throw asThrowable(crypto);
                                }

                                // Under a zero flag, isEmpty is inverted, so hasContent is true
                                // when builder already holds text. For example, if the earlier
                                // sections appended one line, isEmpty is false, hasContent is
                                // true, and the decoded separator goes in front of details.
                                boolean hasContent;
                                try {
                                    hasContent = builder.isEmpty();
                                    if (flag == 0) {
                                        hasContent = !hasContent;
                                    }
                                } catch (CryptoException crypto) {
                                    throw asThrowable(crypto);
                                }

                                boolean separatorNeeded = hasContent;
                                boolean appendSeparator;
                                block33:
                                {
                                    block34:
                                    {
                                        appendSeparator = separatorNeeded;
                                        // The separator and details are appended only for a
                                        // non-negative code and a zero flag. Any other case goes
                                        // straight to the separatorNeeded test.
                                        if (code < 0 || flag != 0) {
                                            break block33;
                                        }

                                        if (!appendSeparator) {
                                            break block34;
                                        }

                                        builder.append(decodeString(947636100 - 20705, -947636100 - -20369, (int) key1));
                                    }

                                    if (code >= 0) {
                                        builder1 = builder.append(details);
                                        if (flag != 0) {
                                            break block28;
                                        }
                                    }

                                    appendSeparator = separatorNeeded;
                                }

                                // When no separator was needed, control leaves block29 and the
                                // builder text is used as is. Otherwise details' ending is checked
                                // first.
                                if (!appendSeparator) {
                                    break block29;
                                }

                                result = details;
                                // A negative key leaves block26 before the builder is converted,
                                // with result still holding details.
                                if (key < 0L) {
                                    break block26;
                                }

                                if (flag != 0) {
                                    break block27;
                                }

                                if (((String) result).endsWith("")) {
                                    break block29;
                                }

                                builder.append("");
                            }

                            builder1 = builder;
                        }

                        // builder1 is the same builder on every path that reaches here, so this
                        // string holds all sections appended so far.
                        result = builder1.toString();
                    }

                    // The final text goes to a reflective static call. Its result, cast to List,
                    // is the only value the builder path returns.
                    Object[] args1 = ReflectionSupport.args(result);
                    Method method1 = ReflectionSupport.method(752601013403915921L, key1);

                    try {
                        result = method1.invoke(null, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }

                return (List) result;
            }

            // Session path. A handle is obtained from the session with key2, and both later handle
            // calls go through it.
            ClientSessionImpl session = (ClientSessionImpl) channel1;
            Object[] args = ReflectionSupport.args(key2);
            Method method = ReflectionSupport.method(745466236421789915L, key1);

            ChannelHandle handle1;
            try {
                handle1 = (ChannelHandle) method.invoke(session, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            ChannelHandle handle2 = handle1;
            Boolean trueValue = Boolean.TRUE;

            // The context text is read from callContext with key3's halves. The same call is
            // repeated before the DateSpec is built below.
            Object[] args1 = ReflectionSupport.args(high3, low3);
            Method method1 = ReflectionSupport.method(757666106422737935L, key1);

            String contextText;
            try {
                contextText = (String) method1.invoke(callContext, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args2 = ReflectionSupport.args(high4, low4);
            Method method2 = ReflectionSupport.method(775700197125612372L, key1);

            Date sessionDate;
            try {
                // The session's own date is read with key4's halves and goes into the DateEntry.
                sessionDate = (Date) method2.invoke(session, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // DateEntry bundles the context text, key5 and the session date. It is passed with
            // key6's halves to a handle call, and the result is compared with Boolean.TRUE.
            DateEntry entry = new DateEntry(contextText, key5, sessionDate);

            block36:
            {
                try {
                    Object[] args3 = ReflectionSupport.args(high6, low6, entry);
                    Method method3 = ReflectionSupport.method(745371052049856816L, key1);

                    Object stored;
                    try {
                        stored = method3.invoke(handle2, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // Boolean.TRUE.equals is false for null or for any non-Boolean result. Only an
                    // actual TRUE under flag zero adds the decoded notice line to list.
                    boolean equals = trueValue.equals(stored);
                    if (flag != 0 || !equals) {
                        break block36;
                    }
                } catch (CryptoException crypto) {
                    throw asThrowable(crypto);
                }

                Object[] args3 = ReflectionSupport.args(decodeString(947636100 - 20698, -947636100 - -24813, (int) key1), key7, new Object[0]);
                Method method3 = ReflectionSupport.method(747155329832884498L, key1);

                Object notice;
                try {
                    notice = method3.invoke(null, args3);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // The notice string is passed to a reflective call made on list itself, with the
                // boolean result unboxed and dropped.
                Object[] args4 = ReflectionSupport.args(notice);
                Method method4 = ReflectionSupport.method(748514006632367166L, key1);

                try {
                    ((Boolean) method4.invoke(list, args4)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Second phase: the channel's date is read again, with the same call as on the builder
            // path. A DateSpec built from key9's halves and a fresh context text is then passed to
            // the handle, and the result is cast to Date.
            Object[] args3 = ReflectionSupport.args(key8);
            Method method3 = ReflectionSupport.method(745623368328812624L, key1);

            Date date1;
            try {
                date1 = (Date) method3.invoke(clientChannel, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Date date2 = date1;

            Object[] args4 = ReflectionSupport.args(high3, low3);
            Method method4 = ReflectionSupport.method(757666106422737935L, key1);

            String contextText2;
            try {
                contextText2 = (String) method4.invoke(callContext, args4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args5 = ReflectionSupport.args(high6, low6, new DateSpec(high9, low9, contextText2));
            Method method5 = ReflectionSupport.method(745371052049856816L, key1);

            Object stored;
            try {
                stored = method5.invoke(handle2, args5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Date date3 = (Date) stored;
            Object current;
            block37:
            {
                block38:
                {
                    try {
                        current = date3;
                        // For positive code and flag zero, a null date3 skips the status line and
                        // goes to the detail read. Otherwise current becomes the channel date.
                        if (code > 0 && flag == 0) {
                            if (current == null) {
                                break block38;
                            }

                            current = date2;
                        }
                    } catch (CryptoException crypto) {
                        throw asThrowable(crypto);
                    }

                    String status;
                    block39:
                    {
                        block40:
                        {
                            try {
                                // A non-positive key leaves block37 without reading the detail
                                // text. A null current skips the status line.
                                if (key <= 0L) {
                                    break block37;
                                }

                                if (current == null) {
                                    break block38;
                                }

                                // The status line is chosen by a boolean from a reflective call on
                                // a fresh Date, with date3 as the argument. True selects the
                                // decoded string in block39's first branch, and false the one
                                // after block40. Either string then goes to list.
                                Date now = new Date();
                                Object[] args6 = ReflectionSupport.args(date3);
                                Method method6 = ReflectionSupport.method(745804926616177178L, key1);

                                boolean before;
                                try {
                                    before = (Boolean) method6.invoke(now, args6);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }

                                if (!before) {
                                    break block40;
                                }
                            } catch (CryptoException crypto) {
                                throw asThrowable(crypto);
                            }

                            Object[] args6 = ReflectionSupport.args(
                                    decodeString(947636100 - 20697, 947636100 - (char) -30011, (int) key1), key7, new Object[0]
                            );
                            Method method6 = ReflectionSupport.method(747155329832884498L, key1);

                            try {
                                status = (String) method6.invoke(null, args6);
                                break block39;
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }

                        Object[] args6 = ReflectionSupport.args(
                                decodeString(947636100 - 20700, -947636100 - -(char) -19740, (int) key1), key7, new Object[0]
                        );
                        Method method6 = ReflectionSupport.method(747155329832884498L, key1);

                        try {
                            status = (String) method6.invoke(null, args6);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    }

                    Object[] args6 = ReflectionSupport.args(status);
                    Method method6 = ReflectionSupport.method(748514006632367166L, key1);

                    try {
                        method6.invoke(list, args6);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }

                // The channel's detail text, read the same way as on the builder path with key10.
                Object[] args6 = ReflectionSupport.args(key10);
                Method method6 = ReflectionSupport.method(749831135473289503L, key1);

                try {
                    current = method6.invoke(clientChannel, args6);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
            }

            String details = (String) current;

            Object result;
            block41:
            {
                block42:
                {
                    String entryText;
                    block43:
                    {
                        String text;
                        block44:
                        {
                            try {
                                result = details;
                                // With a positive key, a detail text that StringUtil.isEmpty does
                                // not reject (null and empty count alike) is added to list as
                                // entryText. For example, a null details string skips this step,
                                // so only the notice and status lines, if any, reach the final
                                // call.
                                if (key <= 0L) {
                                    break block41;
                                }

                                if (StringUtil.isEmpty((String) result)) {
                                    break block42;
                                }

                                text = details;
                                if (flag != 0) {
                                    break block44;
                                }

                                if (text.endsWith("")) {
                                    entryText = details;
                                    break block43;
                                }

                                text = details;
                            } catch (CryptoException crypto) {
                                throw asThrowable(crypto);
                            }
                        }

                        entryText = text + "";
                    }

                    Object[] args6 = ReflectionSupport.args(entryText);
                    Method method6 = ReflectionSupport.method(748514006632367166L, key1);

                    try {
                        method6.invoke(list, args6);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                }

                // The list goes through a reflective static call, and the cast result is what
                // callers receive on the session path.
                Object[] args6 = ReflectionSupport.args(list);
                Method method6 = ReflectionSupport.method(695390422837494273L, key1);

                try {
                    result = method6.invoke(null, args6);
                } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                }
            }

            return (List) result;
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Shows a two-option error dialog on the event dispatch thread. The browser opens a URL when
     * the user picks the option at index 1 and key is positive. The URL is computed before the
     * dialog from an object read from a field of this, using callContext when flag1 is set. The
     * returned ReportResult comes from a static field, whatever the user chose.
     */
    @Override
    public ReportResult showOptionDialog(CallContext callContext, boolean flag1, boolean flag2, long key) {
        try {
            long key1 = key ^ 0xbcc6b498e5eL;
            int high1 = (int) (key1 >>> 32);
            long low1 = key1 << 32 >>> 32;
            long key2 = key ^ 0x590e37a9aa63L;
            int high2 = (int) (key2 >>> 32);
            long low2 = key2 << 32 >>> 32;
            long key3 = key ^ 0xcb53221391cL;
            // This is a one-element array because the lambda may only capture effectively final
            // locals. It keeps -1 if the event-thread work throws, since that throwable is
            // swallowed below, so a failed dialog never triggers browsing.
            int[] exitCodeHolder = new int[]{-1};
            String url;

            block1:
            {
                try {
                    // With flag1, the URL method receives a value read from callContext (key1's
                    // halves) plus key2's halves. Without it, a different method on the same field
                    // value takes only key3.
                    if (flag1) {
                        Object source = ReflectionSupport.field(4607945989056456638L, key).get(this);
                        Object[] args = ReflectionSupport.args(high1, low1);
                        Method method = ReflectionSupport.method(4400528139225205661L, key);

                        Object contextValue;
                        try {
                            contextValue = method.invoke(callContext, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }

                        Object[] args1 = ReflectionSupport.args(high2, contextValue, low2);
                        Method method1 = ReflectionSupport.method(4610915598006459466L, key);

                        try {
                            url = (String) method1.invoke(source, args1);
                            break block1;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (Throwable e) {
                    // asThrowable returns the same throwable, so any failure here, checked or not,
                    // reaches the outer catch and leaves through rethrow.
                    throw asThrowable(e);
                }

                Object source = ReflectionSupport.field(4607945989056456638L, key).get(this);
                Object[] args = ReflectionSupport.args(key3);
                Method method = ReflectionSupport.method(4610859796447767097L, key);

                try {
                    url = (String) method.invoke(source, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String text = url;

            try {
                // invokeAndWaitIfNeeded blocks until the lambda finishes, so by the time
                // exitCodeHolder is read below it is either filled or still -1.
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long key4 = 51163866147023L;
                        long key5 = key4 ^ 0x24b1acb9df22L;
                        long key6 = key4 ^ 0x79a052c93639L;
                        long key7 = key4 ^ 0x2a322553fc7dL;
                        int high7 = (int) (key7 >>> 32);
                        long low7 = key7 << 32 >>> 32;
                        int flag3 = ObfuscationGuard.state();
                        // The product-name style call receives callContext, flag1 and key5. The
                        // key values inside this lambda are fixed constants, independent of the
                        // outer key.
                        Object[] args2 = ReflectionSupport.args(callContext, flag1, key5);
                        Method method2 = ReflectionSupport.method(3145684166049102650L, key4);

                        String productName;
                        int flag4;
                        try {
                            productName = (String) method2.invoke(null, args2);
                            flag4 = flag3;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }

                        String message;
                        // Message choice: with flag4 zero, flag1 alone picks between two decoded
                        // keys. With flag4 nonzero, flag1 true picks between two other keys by
                        // flag2, and flag1 false picks by flag2 between the first pair.
                        block2:
                        {
                            boolean choice;
                            block3:
                            {
                                block4:
                                {
                                    try {
                                        choice = flag1;
                                        if (flag4 == 0) {
                                            break block3;
                                        }

                                        if (!choice) {
                                            break block4;
                                        }
                                    } catch (CryptoException crypto) {
                                        throw asThrowable(crypto);
                                    }

                                    String messageKey;
                                    if (flag2) {
                                        messageKey = decodeString(-2079294480 - -(char) -9841, -2079294480 - -(char) -15189, (int) key4);
                                    } else {
                                        messageKey = decodeString(-2079294480 - -(char) -9844, -2079294480 - -(char) -5565, (int) key4);
                                    }

                                    Object[] args3 = ReflectionSupport.args(messageKey, key6, new Object[0]);
                                    Method method3 = ReflectionSupport.method(2996628300091144922L, key4);

                                    try {
                                        message = (String) method3.invoke(null, args3);
                                        break block2;
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }

                                choice = flag2;
                            }

                            String messageKey;
                            if (choice) {
                                messageKey = decodeString(-2079294480 - -(char) -9843, -2079294480 - -(char) -5570, (int) key4);
                            } else {
                                messageKey = decodeString(-2079294480 - -(char) -9902, -2079294480 - -(char) -3673, (int) key4);
                            }

                            Object[] args3 = ReflectionSupport.args(messageKey, key6, new Object[0]);
                            Method method3 = ReflectionSupport.method(2996628300091144922L, key4);

                            try {
                                message = (String) method3.invoke(null, args3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }

                        String title;
                        block7:
                        {
                            // With flag2 set and flag4 nonzero, the title is the first decoded
                            // string. In every other case control reaches the second lookup, so
                            // under flag4 zero the title never depends on flag2.
                            if (flag2) {
                                Object[] args3 = ReflectionSupport.args(decodeString(-2079294480 - -(char) -9900, -2079294480 - -(char) -7909, (int) key4), key6, new Object[0]);
                                Method method3 = ReflectionSupport.method(2996628300091144922L, key4);

                                String text1;
                                try {
                                    text1 = (String) method3.invoke(null, args3);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }

                                title = text1;
                                if (flag4 != 0) {
                                    break block7;
                                }
                            }

                            Object[] args3 = ReflectionSupport.args(decodeString(-2079294480 - -(char) -9899, -2079294480 - -(char) -6388, (int) key4), key6, new Object[0]);
                            Method method3 = ReflectionSupport.method(2996628300091144922L, key4);

                            try {
                                title = (String) method3.invoke(null, args3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }

                        // Two option labels. Index 0 is the initial selection passed to the
                        // dialog, and index 1 is the choice that later opens the URL.
                        String[] options = new String[2];
                        Object[] args3 = ReflectionSupport.args(decodeString(-2079294480 - -(char) -9894, 2079294480 - (char) -14392, (int) key4), key6, new Object[0]);
                        Method method3 = ReflectionSupport.method(2996628300091144922L, key4);

                        String firstOption;
                        try {
                            firstOption = (String) method3.invoke(null, args3);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }

                        options[0] = firstOption;
                        Object[] args4 = ReflectionSupport.args(decodeString(-2079294480 - -(char) -9898, -2079294480 - -(char) -26119, (int) key4), key6, new Object[0]);
                        Method method4 = ReflectionSupport.method(2996628300091144922L, key4);

                        String secondOption;
                        try {
                            secondOption = (String) method4.invoke(null, args4);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }

                        options[1] = secondOption;
                        // The dialog gets the root frame, key7's halves, the message, both
                        // options, initial index 0 and the error icon. Before it is driven, an
                        // EventId2 from a static field logs flag1 and flag2, so the event is
                        // recorded even if the dialog then fails.
                        ErrorMessageDialog dialog = new ErrorMessageDialog(
                                JOptionPane.getRootFrame(), title, high7, message, low7, options, 0, Messages.getErrorIcon()
                        );
                        ((EventId2) ReflectionSupport.field(3145337846903874152L, key4).get(null)).log(flag1, flag2);
                        // A reflective call with no arguments is made on the dialog. The exit code
                        // is copied out afterwards only if that call and everything before it
                        // succeeded.
                        Object[] args5 = ReflectionSupport.emptyArgs();
                        Method method5 = ReflectionSupport.method(3145367032049957197L, key4);

                        try {
                            method5.invoke(dialog, args5);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }

                        exitCodeHolder[0] = dialog.getExitCode();
                    } catch (Throwable failure) {
                        throw rethrow(failure);
                    }
                });
            } catch (Throwable e) {
            }

            // Example: the user picks the second option, so exitCode is 1, and with key 5 the
            // browser opens the URL. With key 0, or with exitCode -1 after a failure, nothing is
            // opened.
            int exitCode = exitCodeHolder[0];

            try {
                if (key > 0L && exitCode == 1) {
                    BrowserUtil.browse(text);
                }
            } catch (Throwable e) {
                throw asThrowable(e);
            }

            // The ReportResult is a static field value read through ReflectionSupport with key,
            // and it is the same whatever the user chose.
            return (ReportResult) ReflectionSupport.field(4610705627476471317L, key).get(null);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Shows a three-option error dialog on the event dispatch thread, may open a URL depending on
     * the selection, and returns a boolean derived from the selected index, which is held in a
     * Ref. Two flags are read. The one outside the lambda controls how the index becomes a
     * boolean. The one inside controls title selection and whether the index is checked before
     * browsing.
     */
    @Override
    public boolean showChoiceDialog(long key, CallContext callContext, boolean flag1, boolean flag2) {
        try {
            int flag0 = ObfuscationGuard.state();
            // The Ref carries the dialog result out of the lambda. It stays empty if the lambda
            // fails before showDialog returns.
            Ref ref = new Ref();
            int flag = flag0;

            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long key1 = 33839814205222L;
                        long key2 = key1 ^ 0x14ffdab228cbL;
                        long key3 = key1 ^ 0x49ee24c2c1d0L;
                        long key4 = key1 ^ 0x6b9588276dedL;
                        int high4 = (int) (key4 >>> 32);
                        long low4 = key4 << 32 >>> 32;
                        long key6 = key1 ^ 0x25c267cf7fb1L;
                        long key7 = key1 ^ 0x652b4775badfL;
                        int high7 = (int) (key7 >>> 32);
                        long low7 = key7 << 32 >>> 32;
                        int flag3 = ObfuscationGuard.mode();
                        Object[] args = ReflectionSupport.args(callContext, flag1, key2);
                        Method method = ReflectionSupport.method(-2571969510476706605L, key1);

                        String productName;
                        int flag4;
                        try {
                            productName = (String) method.invoke(null, args);
                            flag4 = flag3;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }

                        String title;
                        // Title selection: with flag4 nonzero, the title key follows flag1. With
                        // flag4 zero, flag1 true chooses between two keys by flag2, and flag1
                        // false chooses by flag2 between the same two keys the nonzero case uses.
                        block1:
                        {
                            int choice;
                            block2:
                            {
                                block3:
                                {
                                    try {
                                        choice = flag1 ? 1 : 0;
                                        if (flag4 != 0) {
                                            break block2;
                                        }

                                        if (choice == 0) {
                                            break block3;
                                        }
                                    } catch (CryptoException crypto) {
                                        throw asThrowable(crypto);
                                    }

                                    String titleKey;
                                    if (flag2) {
                                        titleKey = decodeString(-233173530 - -(char) -27472, -233173530 - -(char) -22132, (int) key1);
                                    } else {
                                        titleKey = decodeString(-233173530 - -(char) -27473, -233173530 - -(char) -31756, (int) key1);
                                    }

                                    Object[] args1 = ReflectionSupport.args(titleKey, key3, new Object[0]);
                                    Method method1 = ReflectionSupport.method(-2414182556097622733L, key1);

                                    try {
                                        title = (String) method1.invoke(null, args1);
                                        break block1;
                                    } catch (InvocationTargetException e1) {
                                        throw e1.getTargetException();
                                    }
                                }

                                choice = flag2 ? 1 : 0;
                            }

                            String titleKey;
                            if (choice != 0) {
                                titleKey = decodeString(-233173530 - -(char) -27474, -233173530 - -(char) -31775, (int) key1);
                            } else {
                                titleKey = decodeString(-233173530 - -(char) -27451, -233173530 - -(char) -29544, (int) key1);
                            }

                            Object[] args1 = ReflectionSupport.args(titleKey, key3, new Object[0]);
                            Method method1 = ReflectionSupport.method(-2414182556097622733L, key1);

                            try {
                                title = (String) method1.invoke(null, args1);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }

                        // The message key depends only on flag2, unlike the title.
                        String messageKey;
                        if (flag2) {
                            messageKey = decodeString(-233173530 - -(char) -27452, -233173530 - -(char) -26257, (int) key1);
                        } else {
                            messageKey = decodeString(-233173530 - -(char) -27453, 233173530 - (char) -27120, (int) key1);
                        }

                        Object[] args1 = ReflectionSupport.args(messageKey, key3, new Object[0]);
                        Method method1 = ReflectionSupport.method(-2414182556097622733L, key1);

                        String message;
                        try {
                            message = (String) method1.invoke(null, args1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }

                        int choiceResult;
                        block8:
                        {
                            try {
                                Frame rootFrame = JOptionPane.getRootFrame();
                                String[] options = new String[3];
                                Object[] args2 = ReflectionSupport.args(decodeString(-233173530 - -(char) -27454, -233173530 - -(char) -7698, (int) key1), key3, new Object[0]);
                                Method method2 = ReflectionSupport.method(-2414182556097622733L, key1);

                                String firstOption;
                                try {
                                    firstOption = (String) method2.invoke(null, args2);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }

                                options[0] = firstOption;
                                Object[] args3 = ReflectionSupport.args(decodeString(-233173530 - -(char) -27447, -233173530 - -(char) -11238, (int) key1), key3, new Object[0]);
                                Method method3 = ReflectionSupport.method(-2414182556097622733L, key1);

                                String secondOption;
                                try {
                                    secondOption = (String) method3.invoke(null, args3);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }

                                options[1] = secondOption;
                                Object[] args4 = ReflectionSupport.args(decodeString(-233173530 - -(char) -27448, -233173530 - -31222, (int) key1), key3, new Object[0]);
                                Method method4 = ReflectionSupport.method(-2414182556097622733L, key1);

                                String thirdOption;
                                try {
                                    thirdOption = (String) method4.invoke(null, args4);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }

                                options[2] = thirdOption;
                                // Messages.showDialog returns the index of the clicked option, or
                                // -1 when the dialog is closed without a choice. It is stored in
                                // ref first, so the outer code sees it even when the lambda
                                // returns early.
                                ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
                                choiceResult = (Integer) ref.get();
                                if (flag4 != 0) {
                                    break block8;
                                }

                                // Under flag4 zero, only index 1 goes on to browse. Any other
                                // index, including -1, returns from the lambda with ref already
                                // set.
                                if (choiceResult != 1) {
                                    return;
                                }
                            } catch (CryptoException crypto) {
                                throw asThrowable(crypto);
                            }

                            // This line is reached only for index 1 under flag4 zero, and the URL
                            // is then chosen by flag1. Under flag4 nonzero, the raw index is used
                            // instead: any nonzero index, including -1, takes the first URL
                            // branch.
                            choiceResult = flag1 ? 1 : 0;
                        }

                        String url;
                        // The first branch builds the URL from the field value of this, a value
                        // read from callContext with key4's halves, and key6. The other branch
                        // calls a different method on the same field value with key7's halves.
                        if (choiceResult != 0) {
                            Object source = ReflectionSupport.field(-2575542012672769011L, key1).get(this);
                            Object[] args2 = ReflectionSupport.args(high4, low4);
                            Method method2 = ReflectionSupport.method(-2404164229720446930L, key1);

                            Object contextValue;
                            try {
                                contextValue = method2.invoke(callContext, args2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }

                            Object[] args3 = ReflectionSupport.args(key6, contextValue);
                            Method method3 = ReflectionSupport.method(-2571873853240529945L, key1);

                            try {
                                url = (String) method3.invoke(source, args3);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        } else {
                            Object source = ReflectionSupport.field(-2575542012672769011L, key1).get(this);
                            Object[] args2 = ReflectionSupport.args(high7, low7);
                            Method method2 = ReflectionSupport.method(-2571796507029135130L, key1);

                            try {
                                url = (String) method2.invoke(source, args2);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }

                        // BrowserUtil.browse opens the chosen URL in the system browser. Under a
                        // zero inner flag, a closed dialog never reaches this line.
                        BrowserUtil.browse(url);
                    } catch (Throwable failure) {
                        throw rethrow(failure);
                    }
                });
            } catch (Throwable e) {
            }

            // Turns the stored index into the result. With flag zero, the result is the index's
            // low bit: 1 gives true, 0 and 2 give false, and -1 (all bits set) gives true. With a
            // nonzero flag, only index 0 gives true, because every other value becomes 0. If ref
            // was never set, unboxing null throws NullPointerException, which is rethrown.
            try {
                int intValue = (Integer) ref.get();

                if (flag != 0) {
                    intValue = intValue == 0 ? 1 : 0;
                }
                return (intValue & 1) != 0;
            } catch (Throwable e) {
                throw asThrowable(e);
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Shows a two-option error dialog on the calling thread, without an event-dispatch wrapper,
     * and may open a URL. Title and message keys depend on flag1, flag2, the sign of key, and a
     * flag read at entry. Under a non-negative key and a zero flag, only the first option opens a
     * URL. A failed dialog leaves answer at 1, so it returns without browsing.
     */
    @Override
    public void showAndBrowse(CallContext callContext, boolean flag1, long key, boolean flag2) {
        try {
            // key1 feeds the product-name style call and key2 every string lookup. key3's and
            // key4's halves serve the flag1 URL branch, and key5 serves the other URL branch.
            long key1 = key ^ 0x45bd1d60f78dL;
            long key2 = key ^ 0x18ace3101e96L;
            long key3 = key ^ 0x3ad74ff5b2abL;
            int high3 = (int) (key3 >>> 32);
            long low3 = key3 << 32 >>> 32;
            long key4 = key ^ 0x681513159696L;
            int high4 = (int) (key4 >>> 32);
            long low4 = key4 << 32 >>> 32;
            long key5 = key ^ 0x3dae169d05e9L;
            int flag0 = ObfuscationGuard.mode();
            Object[] args = ReflectionSupport.args(callContext, flag1, key1);
            Method method = ReflectionSupport.method(218659987695883157L, key);

            String productName;
            int flag3;

            try {
                productName = (String) method.invoke(null, args);
                flag3 = flag0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            String title;

            block1:
            {
                int choice;

                block2:
                {
                    block3:
                    {
                        String titleKey;

                        block4:
                        {
                            int keyIndex;

                            block5:
                            {
                                block6:
                                {
                                    // Title trace for a positive key and flag3 zero: flag1 and
                                    // flag2 both set use one decoded key, and flag1 set alone uses
                                    // a fixed id. flag1 clear reaches block8, where flag2 picks
                                    // between two more keys. A nonzero flag3 with a non-negative
                                    // key also reaches block8, but with choice still holding
                                    // flag1, so flag1 makes that pick.
                                    try {
                                        choice = flag1 ? 1 : 0;
                                        if (key < 0L || flag3 != 0) {
                                            break block2;
                                        }

                                        if (choice == 0) {
                                            break block3;
                                        }

                                        keyIndex = flag2 ? 1 : 0;
                                        if (key <= 0L) {
                                            break block5;
                                        }

                                        if (keyIndex == 0) {
                                            break block6;
                                        }

                                        titleKey = decodeString(
                                                902285880 + (char) -19569, -902285880 - 16936, (int) key
                                        );
                                        break block4;
                                    } catch (Throwable e) {
                                        throw asThrowable(e);
                                    }
                                }

                                keyIndex = 902285880 + (char) -19570;
                            }

                            titleKey = decodeString(keyIndex, -902285880 - 27720, (int) key);
                        }

                        Object[] args1 = ReflectionSupport.args(titleKey, key2, new Object[0]);
                        Method method1 = ReflectionSupport.method(88181396648596085L, key);

                        try {
                            title = (String) method1.invoke(null, args1);
                            break block1;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    choice = flag2 ? 1 : 0;
                }

                String titleKey;

                block8:
                {
                    try {
                        if (key >= 0L) {
                            if (choice != 0) {
                                titleKey = decodeString(902285880 + (char) -19575, -902285880 + -(char) -21215, (int) key);
                                break block8;
                            }

                            choice = 902285880 + (char) -19576;
                        }
                    } catch (Throwable e) {
                        throw asThrowable(e);
                    }

                    titleKey = decodeString(choice, -902285880 + -(char) -30230, (int) key);
                }

                Object[] args1 = ReflectionSupport.args(titleKey, key2, new Object[0]);
                Method method1 = ReflectionSupport.method(88181396648596085L, key);

                try {
                    title = (String) method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String message;

            block9:
            {
                int choice;

                block10:
                {
                    block11:
                    {
                        String messageKey;

                        block12:
                        {
                            int keyIndex;

                            block13:
                            {
                                block14:
                                {
                                    // Message selection mirrors the title selection, with the same
                                    // structure but different decoded keys. The first test here
                                    // uses key <= 0, and the inner test uses key < 0.
                                    try {
                                        choice = flag1 ? 1 : 0;
                                        if (key <= 0L || flag3 != 0) {
                                            break block10;
                                        }

                                        if (choice == 0) {
                                            break block11;
                                        }

                                        keyIndex = flag2 ? 1 : 0;
                                        if (key < 0L) {
                                            break block13;
                                        }

                                        if (keyIndex == 0) {
                                            break block14;
                                        }

                                        messageKey = decodeString(
                                                902285880 + (char) -19573, -902285880 - 32017, (int) key
                                        );
                                        break block12;
                                    } catch (Throwable e) {
                                        throw asThrowable(e);
                                    }
                                }

                                keyIndex = 902285880 + (char) -19574;
                            }

                            messageKey = decodeString(keyIndex, 902285880 + 18956, (int) key);
                        }

                        Object[] args1 = ReflectionSupport.args(messageKey, key2, new Object[0]);
                        Method method1 = ReflectionSupport.method(88181396648596085L, key);

                        try {
                            message = (String) method1.invoke(null, args1);
                            break block9;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    choice = flag2 ? 1 : 0;
                }

                String messageKey;

                block16:
                {
                    try {
                        if (key >= 0L) {
                            if (choice != 0) {
                                messageKey = decodeString(902285880 + (char) -19547, 902285880 + 21132, (int) key);
                                break block16;
                            }

                            choice = 902285880 + (char) -19548;
                        }
                    } catch (Throwable e) {
                        throw asThrowable(e);
                    }

                    messageKey = decodeString(choice, -902285880 - 22544, (int) key);
                }

                Object[] args1 = ReflectionSupport.args(messageKey, key2, new Object[0]);
                Method method1 = ReflectionSupport.method(88181396648596085L, key);

                try {
                    message = (String) method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Starts at 1 so that a failure while building or showing the dialog, which the empty
            // catch swallows, counts as not choosing the first option.
            int answer = 1;

            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[2];
                Object[] args1 = ReflectionSupport.args(decodeString(902285880 + (char) -19545, -902285880 - 24670, (int) key), key2, new Object[0]);
                Method method1 = ReflectionSupport.method(88181396648596085L, key);

                String firstOption;
                try {
                    firstOption = (String) method1.invoke(null, args1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                options[0] = firstOption;
                Object[] args2 = ReflectionSupport.args(decodeString(902285880 + (char) -19546, -902285880 + -(char) -25740, (int) key), key2, new Object[0]);
                Method method2 = ReflectionSupport.method(88181396648596085L, key);

                String secondOption;
                try {
                    secondOption = (String) method2.invoke(null, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                options[1] = secondOption;
                // showDialog's index replaces the default. -1 means the dialog was closed without
                // a choice.
                answer = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
            } catch (Throwable e) {
            }

            int selection;

            try {
                selection = answer;
                // Under a non-negative key and flag3 zero, only answer 0 continues, and the URL
                // branch then follows flag1. Any other answer returns. With a negative key or a
                // nonzero flag3, the raw answer picks the branch: 0 takes the key5 branch, and
                // anything else takes the callContext branch.
                if (key >= 0L && flag3 == 0) {
                    if (selection != 0) {
                        return;
                    }

                    selection = flag1 ? 1 : 0;
                }
            } catch (Throwable e) {
                throw asThrowable(e);
            }

            String url;
            try {
                if (selection != 0) {
                    // The URL methods are invoked on a value read from a field of this. The
                    // callContext branch adds a value read from callContext with key3's halves.
                    Object source = ReflectionSupport.field(218292012013149003L, key).get(this);
                    Object[] args1 = ReflectionSupport.args(high3, low3);
                    Method method1 = ReflectionSupport.method(136480300499548008L, key);

                    Object contextValue;
                    try {
                        contextValue = method1.invoke(callContext, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    Object[] args2 = ReflectionSupport.args(high4, contextValue, low4);
                    Method method2 = ReflectionSupport.method(218550294022693055L, key);

                    try {
                        url = (String) method2.invoke(source, args2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } else {
                    Object source = ReflectionSupport.field(218292012013149003L, key).get(this);
                    Object[] args1 = ReflectionSupport.args(key5);
                    Method method1 = ReflectionSupport.method(218461506044040908L, key);

                    try {
                        url = (String) method1.invoke(source, args1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (Throwable e) {
                throw asThrowable(e);
            }

            // BrowserUtil.browse opens the URL in the system browser. Any failure here leaves
            // through rethrow.
            BrowserUtil.browse(url);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * With flag1, the result fills a decoded pattern with one argument, the string from a
     * reflective static call given callContext, false and key1. Without flag1, a second decoded
     * string goes through the same static method. Both branches pass key2.
     */
    @Override
    public String getSupportUrl(CallContext callContext, long key, boolean flag1) {
        try {
            long key1 = key ^ 0x46d4c291fcb5L;
            long key2 = key ^ 0x1bc53ce115aeL;

            try {
                if (flag1) {
                    String pattern = decodeString(-365292090 + -(char) -24859, -365292090 + -(char) -22321, (int) key);
                    Object[] formatArgs = new Object[1];
                    Object[] args1 = ReflectionSupport.args(callContext, false, key1);
                    Method method = ReflectionSupport.method(590206230124124333L, key);

                    String productName;
                    try {
                        productName = (String) method.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    formatArgs[0] = productName;
                    Object[] args2 = ReflectionSupport.args(pattern, key2, formatArgs);
                    Method method1 = ReflectionSupport.method(720940886048414029L, key);

                    try {
                        return (String) method1.invoke(null, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (CryptoException crypto) {
                // Only CryptoException is caught here, and it is thrown again as the same object.
                throw asThrowable(crypto);
            }

            Object[] args = ReflectionSupport.args(decodeString(-365292090 + -(char) -24858, 365292090 + (char) -9305, (int) key), key2, new Object[0]);
            Method method = ReflectionSupport.method(720940886048414029L, key);

            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Formats with DateFormat style 1 (LONG) in the English locale, so the text does not follow
     * the user's default locale.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Packs code into key1 as buildDetails does. With flag1, the URL method gets a value read from
     * callContext plus key4's halves. Otherwise a different method on the same field value gets
     * key6.
     */
    @Override
    public String getProductUrl(CallContext callContext, int code, boolean flag1, long key) {
        try {
            long key1 = (long) code << 32 | key << 32 >>> 32;
            long key2 = key1 ^ 0x77d4e996c09aL;
            int high2 = (int) (key2 >>> 32);
            long low2 = key2 << 32 >>> 32;
            long key4 = key1 ^ 0x2516b576e4a7L;
            int high4 = (int) (key4 >>> 32);
            long low4 = key4 << 32 >>> 32;
            long key6 = key1 ^ 0x70adb0fe77d8L;

            try {
                if (flag1) {
                    // The field value read from this is the receiver of both URL methods below.
                    Object source = ReflectionSupport.field(8157930349078915450L, key1).get(this);
                    Object[] args = ReflectionSupport.args(high2, low2);
                    Method method = ReflectionSupport.method(8346767835480868185L, key1);

                    Object contextValue;
                    try {
                        contextValue = method.invoke(callContext, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] args1 = ReflectionSupport.args(high4, contextValue, low4);
                    Method method1 = ReflectionSupport.method(8158621838669566606L, key1);

                    try {
                        return (String) method1.invoke(source, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (CryptoException crypto) {
                throw asThrowable(crypto);
            }

            Object source = ReflectionSupport.field(8157930349078915450L, key1).get(this);
            Object[] args = ReflectionSupport.args(key6);
            Method method = ReflectionSupport.method(8158671594524861693L, key1);

            try {
                return (String) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Returns the result of one reflective static call on a decoded string with key XOR a
     * constant. The result depends only on key.
     */
    @Override
    public String getFeedbackUrl(long key, CallContext callContext, boolean flag1) {
        try {
            Object[] args = ReflectionSupport.args(decodeString(525197490 - (char) -14710, 525197490 - (char) -21142, (int) key), key ^ 0x3cbc9957965L, new Object[0]);
            Method method = ReflectionSupport.method(7406824777988240774L, key);

            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Same single-call shape as getFeedbackUrl, with its own decoded string, XOR constant and
     * method id.
     */
    @Override
    public String getReportUrl(long key, CallContext callContext, boolean flag1) {
        try {
            Object[] args = ReflectionSupport.args(decodeString(-314699070 - -(char) -28736, -314699070 - -(char) -9418, (int) key), key ^ 0x29e23be6c1ceL, new Object[0]);
            Method method = ReflectionSupport.method(-2422521200757486291L, key);

            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Reads a field of this through ReflectionSupport with the given key and casts the value to
     * LinkSource. Any lookup error leaves through rethrow.
     */
    @Override
    public LinkSource getContext(long key) {
        try {
            return (LinkSource) ReflectionSupport.field(-6446756888921047356L, key).get(this);
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Returns a name for callContext. With flag1 set, the name comes from a reflective call on
     * callContext. Otherwise it is the running IDE's full product name from ApplicationNamesInfo.
     * Under a zero flag, a null name falls back to the same callContext call. Under a nonzero
     * flag, the first result is returned as is, even when it is null.
     */
    private static String getProductName(CallContext callContext, boolean flag1, long key) {
        try {
            long key1 = key ^ 0x6b16641546d2L;
            int flag0 = ObfuscationGuard.mode();
            String name;
            block1:
            {
                try {
                    if (flag1) {
                        Object[] args = ReflectionSupport.args(key1);
                        Method method = ReflectionSupport.method(-679754599214743137L, key);

                        try {
                            name = (String) method.invoke(callContext, args);
                            break block1;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (CryptoException crypto) {
                    throw asThrowable(crypto);
                }

                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }

            String text = name;
            String result;

            try {
                result = text;
                // A nonzero flag returns the first result without the null check.
                if (flag0 != 0) {
                    return result;
                }
                if (result != null) {
                    return text;
                }
            } catch (CryptoException crypto) {
                throw asThrowable(crypto);
            }

            // Fallback for a null name under a zero flag. It is the same call, with the same id
            // and key1, that the flag1 branch makes.
            Object[] args = ReflectionSupport.args(key1);
            Method method = ReflectionSupport.method(-679754599214743137L, key);

            try {
                result = (String) method.invoke(callContext, args);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Packs code into the high half of key1, as buildDetails does, and returns one reflective
     * static call on a decoded string. code changes the method lookup key and the key passed with
     * the string. The int salt is key1's low half, which equals key's low half.
     */
    @Override
    public String getSubmitUrl(int code, CallContext callContext, long key) {
        try {
            long key1 = (long) code << 32 | key << 32 >>> 32;
            Object[] args = ReflectionSupport.args(
                    decodeString(898615920 + 31082, 898615920 + (char) -27159, (int) key1), key1 ^ 0x6e49e3482099L, new Object[0]
            );
            Method method = ReflectionSupport.method(4554896682404392058L, key1);

            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * One reflective static call on a decoded string with key XOR a constant. callContext does not
     * enter the computation.
     */
    @Override
    public String getHelpUrl(CallContext callContext, long key) {
        try {
            Object[] args = ReflectionSupport.args(decodeString(214168380 - 4430, -214168380 - 2842, (int) key), key ^ 0x15cfda1b82acL, new Object[0]);
            Method method = ReflectionSupport.method(-7132780554604114353L, key);

            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Same shape as getHelpUrl, with its own decoded string, XOR constant and method id.
     */
    @Override
    public String getBugUrl(CallContext callContext, long key) {
        try {
            Object[] args = ReflectionSupport.args(decodeString(1574806050 - 12885, -1574806050 - -(char) -26968, (int) key), key ^ 0x215b8b050c8cL, new Object[0]);
            Method method = ReflectionSupport.method(1379070654994481263L, key);

            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Returns a decoded-string lookup keyed only by key. The string argument s is not passed
     * along.
     */
    @Override
    public String getTitle(CallContext callContext, String s, long key) {
        try {
            Object[] args = ReflectionSupport.args(decodeString(-1971423870 - -24188, 1971423870 - 31651, (int) key), key ^ 0x4e065ca6b0beL, new Object[0]);
            Method method = ReflectionSupport.method(-5831846877120742307L, key);

            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Single reflective static call, the same shape as the other URL getters. The result depends
     * only on key.
     */
    @Override
    public String getUrl(String s, long key) {
        try {
            Object[] args = ReflectionSupport.args(decodeString(1980598770 - 946, -1980598770 - 8081, (int) key), key ^ 0x1e6ca0d5e507L, new Object[0]);
            Method method = ReflectionSupport.method(-384971718121461276L, key);

            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    // Unpacks the masked string table: each chunk is preceded by its length.
    static {
        // Both the decoded table and the cache have 45 slots, which bounds the indexes
        // decodeString may compute.
        String[] decoded = new String[45];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // chunkLength holds the length of the next chunk. It starts from a literal for the first
        // chunk and is afterwards read from the character just before each chunk.
        char chunkLength = '<';
        // offset starts at -1 because the loop increments it before every read. The same increment
        // steps over each length character.
        int offset = -1;
        int mask = 23;
        boolean secondTable = false;

        while (true) {
            offset++;
            // Each pass copies chunkLength characters starting at offset. The next length
            // character sits at offset + chunkLength.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;

            do {
                int key;
                // The per-position key cycles through seven constants by index % 7; for example,
                // index 9 gives 9 % 7 = 2 and so key 7. Each char is XORed with mask ^ key, and
                // since XOR is its own inverse, applying the same step twice restores a char.
                switch (index % 7) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 87;
                        break;
                    case 4:
                        key = 31;
                        break;
                    case 5:
                        key = 16;
                        break;
                    default:
                        key = 49;
                        break;
                }

                chars[index] = (char) (chars[index] ^ (mask ^ key));
                index++;
            } while (index < chars.length);

            // intern makes equal strings share one instance.
            decoded[count++] = new String(chars).intern();

            // While chars remain, the next length char is read at offset, and the loop's increment
            // then moves past it.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }

            // After the first table is consumed, the loop restarts on a second packed string with
            // its own first length and mask. Finishing the second table ends the loop.
            if (secondTable) {
                break;
            }

            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001c';
            offset = -1;
            mask = 4;
            secondTable = true;
        }

        // cache starts with every slot null, so each entry is computed on its first decodeString
        // call.
        strings = decoded;
        cache = new String[45];
    }

    /**
     * Returns its argument unchanged. Callers write throw asThrowable(e), so the exception thrown
     * is the original object.
     */
    private static Throwable asThrowable(Throwable throwable) {
        return throwable;
    }

    // Decrypts one entry of the string table and caches the result.
    private static String decodeString(int id, int seed, int salt) {
        // The table index mixes id and salt: (id ^ salt ^ 0x7dad) & 0xffff must fall within 0..44
        // for each caller's pair. The cache is checked by this index alone, so seed only matters
        // on the first call for an index.
        int index = (id ^ salt ^ 0x7dad) & 0xffff;
        if (ErrorDialogs.cache[index] == null) {
            char[] data = ErrorDialogs.strings[index].toCharArray();
            int key;
            // The low byte of the entry's first char selects one constant from this 256-way
            // switch. That constant is subtracted from both starting keys below.
            switch (data[0] & 0xff) {
                case 0:
                    key = 197;
                    break;
                case 1:
                    key = 219;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 32;
                    break;
                case 4:
                    key = 209;
                    break;
                case 5:
                    key = 33;
                    break;
                case 6:
                    key = 111;
                    break;
                case 7:
                    key = 11;
                    break;
                case 8:
                    key = 51;
                    break;
                case 9:
                    key = 36;
                    break;
                case 10:
                    key = 5;
                    break;
                case 11:
                    key = 84;
                    break;
                case 12:
                    key = 251;
                    break;
                case 13:
                    key = 77;
                    break;
                case 14:
                    key = 221;
                    break;
                case 15:
                    key = 166;
                    break;
                case 16:
                    key = 149;
                    break;
                case 17:
                    key = 21;
                    break;
                case 18:
                    key = 203;
                    break;
                case 19:
                    key = 17;
                    break;
                case 20:
                    key = 74;
                    break;
                case 21:
                    key = 134;
                    break;
                case 22:
                    key = 188;
                    break;
                case 23:
                    key = 241;
                    break;
                case 24:
                    key = 172;
                    break;
                case 25:
                    key = 59;
                    break;
                case 26:
                    key = 217;
                    break;
                case 27:
                    key = 15;
                    break;
                case 28:
                    key = 8;
                    break;
                case 29:
                    key = 90;
                    break;
                case 30:
                    key = 46;
                    break;
                case 31:
                    key = 69;
                    break;
                case 32:
                    key = 212;
                    break;
                case 33:
                    key = 222;
                    break;
                case 34:
                    key = 115;
                    break;
                case 35:
                    key = 150;
                    break;
                case 36:
                    key = 114;
                    break;
                case 37:
                    key = 243;
                    break;
                case 38:
                    key = 227;
                    break;
                case 39:
                    key = 191;
                    break;
                case 40:
                    key = 218;
                    break;
                case 41:
                    key = 117;
                    break;
                case 42:
                    key = 177;
                    break;
                case 43:
                    key = 105;
                    break;
                case 44:
                    key = 239;
                    break;
                case 45:
                    key = 225;
                    break;
                case 46:
                    key = 99;
                    break;
                case 47:
                    key = 157;
                    break;
                case 48:
                    key = 83;
                    break;
                case 49:
                    key = 53;
                    break;
                case 50:
                    key = 19;
                    break;
                case 51:
                    key = 122;
                    break;
                case 52:
                    key = 156;
                    break;
                case 53:
                    key = 247;
                    break;
                case 54:
                    key = 37;
                    break;
                case 55:
                    key = 82;
                    break;
                case 56:
                    key = 242;
                    break;
                case 57:
                    key = 14;
                    break;
                case 58:
                    key = 43;
                    break;
                case 59:
                    key = 171;
                    break;
                case 60:
                    key = 141;
                    break;
                case 61:
                    key = 226;
                    break;
                case 62:
                    key = 6;
                    break;
                case 63:
                    key = 137;
                    break;
                case 64:
                    key = 255;
                    break;
                case 65:
                    key = 110;
                    break;
                case 66:
                    key = 107;
                    break;
                case 67:
                    key = 168;
                    break;
                case 68:
                    key = 25;
                    break;
                case 69:
                    key = 9;
                    break;
                case 70:
                    key = 22;
                    break;
                case 71:
                    key = 181;
                    break;
                case 72:
                    key = 13;
                    break;
                case 73:
                    key = 136;
                    break;
                case 74:
                    key = 232;
                    break;
                case 75:
                    key = 224;
                    break;
                case 76:
                    key = 163;
                    break;
                case 77:
                    key = 233;
                    break;
                case 78:
                    key = 180;
                    break;
                case 79:
                    key = 139;
                    break;
                case 80:
                    key = 216;
                    break;
                case 81:
                    key = 254;
                    break;
                case 82:
                    key = 4;
                    break;
                case 83:
                    key = 159;
                    break;
                case 84:
                    key = 71;
                    break;
                case 85:
                    key = 240;
                    break;
                case 86:
                    key = 229;
                    break;
                case 87:
                    key = 145;
                    break;
                case 88:
                    key = 7;
                    break;
                case 89:
                    key = 154;
                    break;
                case 90:
                    key = 91;
                    break;
                case 91:
                    key = 58;
                    break;
                case 92:
                    key = 24;
                    break;
                case 93:
                    key = 167;
                    break;
                case 94:
                    key = 52;
                    break;
                case 95:
                    key = 0;
                    break;
                case 96:
                    key = 161;
                    break;
                case 97:
                    key = 108;
                    break;
                case 98:
                    key = 66;
                    break;
                case 99:
                    key = 223;
                    break;
                case 100:
                    key = 184;
                    break;
                case 101:
                    key = 94;
                    break;
                case 102:
                    key = 47;
                    break;
                case 103:
                    key = 210;
                    break;
                case 104:
                    key = 89;
                    break;
                case 105:
                    key = 49;
                    break;
                case 106:
                    key = 113;
                    break;
                case 107:
                    key = 30;
                    break;
                case 108:
                    key = 162;
                    break;
                case 109:
                    key = 234;
                    break;
                case 110:
                    key = 48;
                    break;
                case 111:
                    key = 140;
                    break;
                case 112:
                    key = 127;
                    break;
                case 113:
                    key = 155;
                    break;
                case 114:
                    key = 23;
                    break;
                case 115:
                    key = 153;
                    break;
                case 116:
                    key = 93;
                    break;
                case 117:
                    key = 118;
                    break;
                case 118:
                    key = 34;
                    break;
                case 119:
                    key = 176;
                    break;
                case 120:
                    key = 220;
                    break;
                case 121:
                    key = 57;
                    break;
                case 122:
                    key = 211;
                    break;
                case 123:
                    key = 142;
                    break;
                case 124:
                    key = 63;
                    break;
                case 125:
                    key = 215;
                    break;
                case 126:
                    key = 70;
                    break;
                case 127:
                    key = 42;
                    break;
                case 128:
                    key = 248;
                    break;
                case 129:
                    key = 148;
                    break;
                case 130:
                    key = 18;
                    break;
                case 131:
                    key = 60;
                    break;
                case 132:
                    key = 27;
                    break;
                case 133:
                    key = 206;
                    break;
                case 134:
                    key = 195;
                    break;
                case 135:
                    key = 151;
                    break;
                case 136:
                    key = 124;
                    break;
                case 137:
                    key = 147;
                    break;
                case 138:
                    key = 201;
                    break;
                case 139:
                    key = 237;
                    break;
                case 140:
                    key = 120;
                    break;
                case 141:
                    key = 28;
                    break;
                case 142:
                    key = 129;
                    break;
                case 143:
                    key = 109;
                    break;
                case 144:
                    key = 26;
                    break;
                case 145:
                    key = 92;
                    break;
                case 146:
                    key = 173;
                    break;
                case 147:
                    key = 249;
                    break;
                case 148:
                    key = 244;
                    break;
                case 149:
                    key = 100;
                    break;
                case 150:
                    key = 169;
                    break;
                case 151:
                    key = 204;
                    break;
                case 152:
                    key = 102;
                    break;
                case 153:
                    key = 81;
                    break;
                case 154:
                    key = 132;
                    break;
                case 155:
                    key = 174;
                    break;
                case 156:
                    key = 125;
                    break;
                case 157:
                    key = 50;
                    break;
                case 158:
                    key = 64;
                    break;
                case 159:
                    key = 123;
                    break;
                case 160:
                    key = 250;
                    break;
                case 161:
                    key = 164;
                    break;
                case 162:
                    key = 245;
                    break;
                case 163:
                    key = 246;
                    break;
                case 164:
                    key = 190;
                    break;
                case 165:
                    key = 192;
                    break;
                case 166:
                    key = 10;
                    break;
                case 167:
                    key = 235;
                    break;
                case 168:
                    key = 116;
                    break;
                case 169:
                    key = 39;
                    break;
                case 170:
                    key = 61;
                    break;
                case 171:
                    key = 165;
                    break;
                case 172:
                    key = 126;
                    break;
                case 173:
                    key = 103;
                    break;
                case 174:
                    key = 152;
                    break;
                case 175:
                    key = 183;
                    break;
                case 176:
                    key = 40;
                    break;
                case 177:
                    key = 208;
                    break;
                case 178:
                    key = 178;
                    break;
                case 179:
                    key = 85;
                    break;
                case 180:
                    key = 38;
                    break;
                case 181:
                    key = 193;
                    break;
                case 182:
                    key = 189;
                    break;
                case 183:
                    key = 238;
                    break;
                case 184:
                    key = 80;
                    break;
                case 185:
                    key = 146;
                    break;
                case 186:
                    key = 78;
                    break;
                case 187:
                    key = 97;
                    break;
                case 188:
                    key = 196;
                    break;
                case 189:
                    key = 131;
                    break;
                case 190:
                    key = 79;
                    break;
                case 191:
                    key = 56;
                    break;
                case 192:
                    key = 231;
                    break;
                case 193:
                    key = 133;
                    break;
                case 194:
                    key = 179;
                    break;
                case 195:
                    key = 202;
                    break;
                case 196:
                    key = 96;
                    break;
                case 197:
                    key = 67;
                    break;
                case 198:
                    key = 144;
                    break;
                case 199:
                    key = 253;
                    break;
                case 200:
                    key = 205;
                    break;
                case 201:
                    key = 45;
                    break;
                case 202:
                    key = 29;
                    break;
                case 203:
                    key = 1;
                    break;
                case 204:
                    key = 186;
                    break;
                case 205:
                    key = 130;
                    break;
                case 206:
                    key = 16;
                    break;
                case 207:
                    key = 228;
                    break;
                case 208:
                    key = 86;
                    break;
                case 209:
                    key = 2;
                    break;
                case 210:
                    key = 55;
                    break;
                case 211:
                    key = 73;
                    break;
                case 212:
                    key = 62;
                    break;
                case 213:
                    key = 95;
                    break;
                case 214:
                    key = 207;
                    break;
                case 215:
                    key = 101;
                    break;
                case 216:
                    key = 44;
                    break;
                case 217:
                    key = 106;
                    break;
                case 218:
                    key = 230;
                    break;
                case 219:
                    key = 31;
                    break;
                case 220:
                    key = 20;
                    break;
                case 221:
                    key = 175;
                    break;
                case 222:
                    key = 12;
                    break;
                case 223:
                    key = 187;
                    break;
                case 224:
                    key = 76;
                    break;
                case 225:
                    key = 41;
                    break;
                case 226:
                    key = 35;
                    break;
                case 227:
                    key = 75;
                    break;
                case 228:
                    key = 143;
                    break;
                case 229:
                    key = 170;
                    break;
                case 230:
                    key = 68;
                    break;
                case 231:
                    key = 87;
                    break;
                case 232:
                    key = 138;
                    break;
                case 233:
                    key = 98;
                    break;
                case 234:
                    key = 213;
                    break;
                case 235:
                    key = 185;
                    break;
                case 236:
                    key = 72;
                    break;
                case 237:
                    key = 199;
                    break;
                case 238:
                    key = 182;
                    break;
                case 239:
                    key = 160;
                    break;
                case 240:
                    key = 214;
                    break;
                case 241:
                    key = 65;
                    break;
                case 242:
                    key = 121;
                    break;
                case 243:
                    key = 236;
                    break;
                case 244:
                    key = 54;
                    break;
                case 245:
                    key = 194;
                    break;
                case 246:
                    key = 128;
                    break;
                case 247:
                    key = 135;
                    break;
                case 248:
                    key = 200;
                    break;
                case 249:
                    key = 112;
                    break;
                case 250:
                    key = 88;
                    break;
                case 251:
                    key = 3;
                    break;
                case 252:
                    key = 198;
                    break;
                case 253:
                    key = 252;
                    break;
                case 254:
                    key = 104;
                    break;
                default:
                    key = 158;
                    break;
            }

            // mixed = seed ^ salt gives two starting keys: its low byte and its second byte, each
            // minus the selected constant and wrapped into 0..255. For example, a low byte of 16
            // with a constant of 32 gives 16 - 32 = -16, then -16 + 256 = 240.
            int mixed = seed ^ salt;
            int key1 = (mixed & 0xff) - key;
            if (key1 < 0) {
                key1 += 256;
            }

            int key2 = ((mixed & 0xffff) >>> 8) - key;
            if (key2 < 0) {
                key2 += 256;
            }

            // Even positions use key1 and odd positions key2. Each key is updated from the char
            // just produced: rotate the byte right by 3, XOR with that char, and keep 8 bits. For
            // example, key1 = 240 rotates to 30, and with a produced char of 5 the next key1 is 30
            // ^ 5 = 27. Chars must therefore be processed in order.
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ key2);
                    key2 = ((key2 >>> 3 | key2 << 5) ^ data[i]) & 0xff;
                }
            }

            // The result is interned and cached, so later calls with the same index return this
            // instance.
            ErrorDialogs.cache[index] = new String(data).intern();
        }
        return ErrorDialogs.cache[index];
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }
}
