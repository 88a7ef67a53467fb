/*
 * Shows the error, choice, confirmation and browse dialogs of a FacadeHolder and builds the report
 * lines, titles and URLs those dialogs use. Nearly every call into another component goes through
 * ReflectionHelper: a Method or Field is fetched for a pair of long keys, invoked with an array
 * from ReflectionHelper.args, and any InvocationTargetException is unwrapped so the caller sees
 * the exception the target threw. The string keys handed to those calls come from decodeString,
 * which decodes one slot of the table built by the class initializer on first use and caches it in
 * STRING_CACHE. Dialog work runs on the event dispatch thread via
 * EdtInvocationManager.invokeAndWaitIfNeeded, and results come back to the calling thread through
 * a one-slot array or a Ref. Checked throwables leave each method unchanged through rethrow.
 */
package com.intellij.ide.consent2;

import com.intellij.account.core.BuildContext;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.facade.Context;
import com.intellij.ide.facade.DialogResult;
import com.intellij.ide.facade.FacadeHolder;
import com.intellij.ide.reflect.Asset;
import com.intellij.ide.reflect.AssetSnapshot;
import com.intellij.ide.reflect.ErrorDetails;
import com.intellij.ide.reflect.ProblemInfo;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.reflect.ReportRecord;
import com.intellij.ide.reflect.ServiceLocator;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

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
 * Holds the OptionNamer given at construction and answers the facade's dialog and text requests.
 * Most methods take either a long key or an int, short, short trio that is packed into one long.
 * That value is both the second argument to ReflectionHelper lookups and, cut to an int, the key
 * for decodeString. A change to a key therefore changes which member is fetched and which string
 * slot is decoded.
 */
public class ErrorReportDialogs implements FacadeHolder {
    /**
     * Declared OptionNamer field. The constructor stores its argument through
     * ReflectionHelper.field, not by a plain assignment, and getSettings reads a field back the
     * same way and casts it to OptionNamer. Several dialog methods read the same kind of field to
     * get the object whose methods produce URLs.
     */
    protected OptionNamer delegate;
    /**
     * Still-encoded strings, 48 slots, filled once by the static initializer. An entry becomes
     * readable text only after decodeString has run the second, per-call decoding over it.
     */
    private static final String[] STRING_TABLE;
    /**
     * Decoded text for each STRING_TABLE slot, filled lazily by decodeString. A null slot means
     * that slot has not been decoded yet. Decoding is deterministic and the result is interned. If
     * two threads decode the same slot at once, the later write replaces the slot with an equal
     * string and leaves no partial value behind.
     */
    private static final String[] STRING_CACHE;

    // Decodes the two packed string blobs into the string table; each chunk is prefixed by its length.
    static {
        // Room for exactly 48 chunks across both blobs, and count is the next free slot. If the
        // blobs held more chunks than that, the store at table[count++] would run past the array
        // and fail the class initialization.
        String[] table = new String[48];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Length of the first chunk of the current blob. Each later length is read from the blob
        // itself: it is the char that sits just before its chunk.
        char chunkLength = '<';
        // Starts at -1 because the loop pre-increments it. The first chunk therefore begins at
        // index 0, and every later chunk begins one past the length char that precedes it.
        int position = -1;
        // XOR base for the whole current blob: 58 for the first blob and 91 for the second. It is
        // combined with a mask that varies by position inside each chunk.
        int key = 58;
        boolean secondBlob = false;
        while (true) {
            position++;
            char[] chunk = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Masks repeat with period 7 over the index within a chunk, so every chunk
                // restarts the cycle at mask 18. Worked case: index 8 gives 8 % 7 = 1, so mask 42.
                // In the first blob the char is then XORed with 58 ^ 42 = 16.
                switch (index % 7) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 58;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chunk[index] = (char) (chunk[index] ^ (key ^ mask));
                index++;
            } while (index < chunk.length);
            // Interned, so equal entries share one String instance; the result is stored in the
            // next table slot.
            table[count++] = new String(chunk).intern();
            // Steps past the chunk just read. Traced: a chunk of length 5 that starts at 0 covers
            // 0..4, and position becomes 5. The char at 5 is the next length, and the next pass
            // increments position to 6, where that chunk starts.
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
            } else if (!secondBlob) {
                blob = "";
                blobLength = "".length();
                chunkLength = '\u001c';
                position = -1;
                key = 91;
                secondBlob = true;
            } else {
                // Reached only after both blobs are used up; this is the loop's only exit.
                break;
            }
        }
        // The fields are assigned after the loop finishes, so they refer to a fully built table.
        // The cache starts with every slot null.
        STRING_TABLE = table;
        STRING_CACHE = new String[48];
    }

    /**
     * Takes the OptionNamer and a key for ReflectionHelper.field; the field that key selects
     * receives the OptionNamer.
     */
    public ErrorReportDialogs(OptionNamer optionNamer, long bridgeKey) {
        try {
            // Stores optionNamer into the field that ReflectionHelper.field returns for this key
            // pair. Any failure, including a checked reflective exception, is rethrown as is and
            // is not wrapped.
            ReflectionHelper.field(-5817125216911417953L, bridgeKey).set(this, optionNamer);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shows a fixed error message with its title on the event dispatch thread and returns only
     * after invokeAndWaitIfNeeded finishes. The outer catch discards every failure, so a caller
     * cannot tell whether the dialog appeared. Neither bridgeKey nor context feeds the shown text;
     * the lambda uses its own fixed key.
     */
    @Override
    public void showErrorDialog(long bridgeKey, Context context) {
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    // The lambda uses its own constant key in place of bridgeKey. The derived
                    // wrapKey is the first element every ReflectionHelper.args call here receives.
                    long lambdaKey = 79338085665067L;
                    long wrapKey = lambdaKey ^ 0x359ec59fd003L;
                    // JOptionPane.getRootFrame supplies the shared Swing frame used as the dialog
                    // owner, so the dialog needs no project window.
                    Frame rootFrame = JOptionPane.getRootFrame();
                    // The message comes from a static Method invoked with a decoded key and an
                    // empty format-argument array. The title below is built the same way with a
                    // neighbouring key.
                    Object[] tStatements = ReflectionHelper.args(wrapKey, decodeString(1449765270 - 3812, 1449765270 + 16998, (int) lambdaKey), new Object[0]);
                    Method declaredMethod = ReflectionHelper.method(-3986220143139527916L, lambdaKey);
                    String message;
                    try {
                        message = (String) declaredMethod.invoke(null, tStatements);
                    } catch (InvocationTargetException f) {
                        // Unwraps the reflective wrapper so rethrow carries the exception that the
                        // target method actually threw.
                        throw f.getTargetException();
                    }
                    Object[] tStatements2 = ReflectionHelper.args(wrapKey, decodeString(1449765270 - 3811, -1449765270 - 17434, (int) lambdaKey), new Object[0]);
                    Method declaredMethod2 = ReflectionHelper.method(-3986220143139527916L, lambdaKey);
                    String title;
                    try {
                        title = (String) declaredMethod2.invoke(null, tStatements2);
                    } catch (InvocationTargetException f) {
                        throw f.getTargetException();
                    }
                    Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
                } catch (Throwable thrown) {
                    // rethrow lets a checked Throwable leave Runnable.run without a throws clause;
                    // the outer catch then discards it.
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable e) {
            // failures while showing the dialog are ignored
        }
    }

    /**
     * Shows an error dialog whose message embeds the text of an exception taken from errorDetails.
     * Unlike showErrorDialog it has no outer catch, so a failure while building or showing the
     * dialog reaches the caller through invokeAndWaitIfNeeded.
     */
    @Override
    public void showExceptionDialog(int i, short i2, Context context, short i3, ErrorDetails errorDetails) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long lambdaKey = 91971318068188L;
                long wrapKey = lambdaKey ^ 0x2e132e482af4L;
                // The null or non-null result of NotificationHelper.getDecodedStrings switches
                // behaviour here and in most methods below. The array's contents are not read in
                // this method.
                String[] decodedStrings = NotificationHelper.getDecodedStrings();
                Throwable cause = errorDetails.getCause();
                String detailMessage;
                // The error's own message is used only when decoded strings are present and there
                // is no cause. In every other case the cause's message is used.
                if (decodedStrings != null && cause == null) {
                    detailMessage = errorDetails.getMessage();
                } else {
                    detailMessage = cause.getMessage();
                }
                Frame rootFrame = JOptionPane.getRootFrame();
                // detailMessage is the single format argument of the message key, so it appears
                // inside the decoded message text.
                Object[] tStatements = ReflectionHelper.args(wrapKey, decodeString(-1111604670 - -7685, -1111604670 - 2520, (int) lambdaKey), new Object[]{detailMessage});
                Method declaredMethod = ReflectionHelper.method(3627933636503706083L, lambdaKey);
                String message;
                try {
                    message = (String) declaredMethod.invoke(null, tStatements);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                // The title uses the next key of the same family and has no format arguments.
                Object[] tStatements2 = ReflectionHelper.args(wrapKey, decodeString(-1111604670 - -7684, -1111604670 - -8587, (int) lambdaKey), new Object[0]);
                Method declaredMethod2 = ReflectionHelper.method(3627933636503706083L, lambdaKey);
                String title;
                try {
                    title = (String) declaredMethod2.invoke(null, tStatements2);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
            } catch (Throwable thrown) {
                // Same unwrapping path as the other lambdas: the original Throwable escapes run()
                // and propagates out of invokeAndWaitIfNeeded.
                throw rethrow(thrown);
            }
        });
    }

    /**
     * Builds the text lines of a report for buildContext. There are two paths. If decoded strings
     * are present and the context is not an AssetSnapshot, one string is assembled in a
     * StringBuilder and passed to a static Method that turns it into the returned List. Otherwise
     * the context is treated as an AssetSnapshot: its service locator is queried for a record
     * result and for a date, and an ArrayList collects up to three lines: a notice, a date line
     * and the context's own text. That list goes to another static Method whose return value
     * becomes the result.
     */
    @Override
    public List collectReportLines(long bridgeKey, Context context, BuildContext buildContext) {
        try {
            // Each wrapKey is bridgeKey XORed with a constant of its own, so every reflective call
            // site gets a distinct first argument derived from the same caller key.
            long wrapKey = 0x7a2727afd5c5L ^ bridgeKey;
            long wrapKey2 = 0xe4026dda0d2L ^ bridgeKey;
            long wrapKey3 = 0x765fe5a91c30L ^ bridgeKey;
            long wrapKey4 = 0x32104f6f7281L ^ bridgeKey;
            long wrapKey5 = 0x142aeaf242bbL ^ bridgeKey;
            // Unpacks wrapKey5 into the int, short, short layout used across the class: the int
            // from bits 32..63, s from bits 16..31 and s2 from bits 0..15. For example,
            // 0x0000000100020003 unpacks to i = 1, s = 2, s2 = 3.
            int i = (int) (wrapKey5 >>> 32);
            short s = (short) ((int) ((wrapKey5 << 32) >>> 48));
            short s2 = (short) ((int) ((wrapKey5 << 48) >>> 48));
            long wrapKey6 = 0x34d3f010085fL ^ bridgeKey;
            long wrapKey7 = 0x92029bda5b7L ^ bridgeKey;
            long wrapKey8 = 0x15d839513ce6L ^ bridgeKey;
            // Same unpacking applied to wrapKey8; these three parts later go into the ProblemInfo.
            int i2 = (int) (wrapKey8 >>> 32);
            short s3 = (short) ((int) ((wrapKey8 << 32) >>> 48));
            short s4 = (short) ((int) ((wrapKey8 << 48) >>> 48));
            long wrapKey9 = 0x486aeb7e527aL ^ bridgeKey;
            long wrapKey10 = 0x602c7d95f72fL ^ bridgeKey;
            long wrapKey11 = 0x25aa8df459feL ^ bridgeKey;
            long wrapKey12 = 0x1b34ca4aaa1dL ^ bridgeKey;

            // Decides between the two paths below: non-null selects the single-string path, unless
            // the context is an AssetSnapshot.
            String[] decodedStrings = NotificationHelper.getDecodedStrings();
            ArrayList arrayList = new ArrayList<>();
            // Single-string path: everything is appended to sb, and the method returns from inside
            // this block.
            if (decodedStrings != null && !(buildContext instanceof AssetSnapshot)) {
                StringBuilder sb = new StringBuilder();
                Object[] tStatements = ReflectionHelper.args(wrapKey7);
                Method declaredMethod = ReflectionHelper.method(1382475468443761172L, bridgeKey);
                Date date;
                try {
                    // Fetches a Date from buildContext through a reflected instance method. A null
                    // date sends control to the fallback branches below.
                    date = (Date) declaredMethod.invoke(buildContext, tStatements);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                Object[] textArgs;
                // The date-based lines are built only for a non-negative bridgeKey and a non-null
                // date. A negative key, or a null date, goes to the else-if and else branches
                // instead.
                if (bridgeKey >= 0L && date != null) {
                    boolean notAsset = !(buildContext instanceof Asset);
                    // dateKey is the key for a message that wraps the formatted date.
                    String dateKey = decodeString(1675992090 + (char) -22871, -1675992090 - 31864, (int) bridgeKey);
                    Object[] holder = new Object[1];
                    Object[] dateArgs = ReflectionHelper.args(date);
                    Method dateMethod = ReflectionHelper.method(1357415498112538224L, bridgeKey);
                    try {
                        // holder is the one-element format-argument array. Its only element is the
                        // date rendered as text by a static Method.
                        holder[0] = (String) dateMethod.invoke(null, dateArgs);
                    } catch (InvocationTargetException f) {
                        throw f.getTargetException();
                    }
                    Object[] dateLineArgs = ReflectionHelper.args(wrapKey6, dateKey, holder);
                    Method dateLineMethod = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                    String str;
                    try {
                        // str is the complete date line, the dateKey message filled with the
                        // rendered date. Every branch below either appends it, wraps it in another
                        // message, or drops it.
                        str = (String) dateLineMethod.invoke(null, dateLineArgs);
                    } catch (InvocationTargetException f) {
                        throw f.getTargetException();
                    }
                    Object[] firstArgs = ReflectionHelper.args(wrapKey10);
                    Method firstMethod = ReflectionHelper.method(1380679772653332508L, bridgeKey);
                    boolean firstFlag;
                    try {
                        // First reflected flag on buildContext. When it is set, a wrapped line is
                        // appended and the second flag is not read.
                        firstFlag = (Boolean) firstMethod.invoke(buildContext, firstArgs);
                    } catch (InvocationTargetException f) {
                        throw f.getTargetException();
                    }
                    if (firstFlag) {
                        String line;
                        // For a context that is not an Asset, the line embeds str. For an Asset, a
                        // different key with no arguments is used, so the date does not appear.
                        if (notAsset) {
                            Object[] lineArgs = ReflectionHelper.args(wrapKey6, decodeString(1675992090 + (char) -22870, 1675992090 + (char) -17668, (int) bridgeKey), new Object[]{str});
                            Method lineMethod = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                            try {
                                line = (String) lineMethod.invoke(null, lineArgs);
                            } catch (InvocationTargetException f) {
                                throw f.getTargetException();
                            }
                        } else {
                            Object[] lineArgs = ReflectionHelper.args(wrapKey6, decodeString(1675992090 + (char) -22869, 1675992090 + (char) -25604, (int) bridgeKey), new Object[0]);
                            Method lineMethod = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                            try {
                                line = (String) lineMethod.invoke(null, lineArgs);
                            } catch (InvocationTargetException f) {
                                throw f.getTargetException();
                            }
                        }
                        sb.append(line);
                    } else {
                        // Read only when the first flag is false. Together with the key's sign,
                        // this second flag decides how the date line is used.
                        Object[] secondArgs = ReflectionHelper.args(wrapKey11);
                        Method secondMethod = ReflectionHelper.method(1380866460049802453L, bridgeKey);
                        boolean secondFlag;
                        try {
                            secondFlag = (Boolean) secondMethod.invoke(buildContext, secondArgs);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        // For a non-positive bridgeKey the date line is appended as is when the
                        // second flag is set. A positive key with the flag set wraps it in a
                        // message instead.
                        if (bridgeKey <= 0L) {
                            if (secondFlag) {
                                sb.append(str);
                            }
                        } else if (secondFlag) {
                            String line;
                            if (notAsset) {
                                Object[] lineArgs = ReflectionHelper.args(wrapKey6, decodeString(1675992090 + (char) -22868, -1675992090 + -(char) -27889, (int) bridgeKey), new Object[]{str});
                                Method lineMethod = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                                try {
                                    line = (String) lineMethod.invoke(null, lineArgs);
                                } catch (InvocationTargetException f) {
                                    throw f.getTargetException();
                                }
                            } else {
                                Object[] lineArgs = ReflectionHelper.args(wrapKey6, decodeString(1675992090 + (char) -22867, 1675992090 + (char) -31654, (int) bridgeKey), new Object[0]);
                                Method lineMethod = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                                try {
                                    line = (String) lineMethod.invoke(null, lineArgs);
                                } catch (InvocationTargetException f) {
                                    throw f.getTargetException();
                                }
                            }
                            sb.append(line);
                        } else if (notAsset) {
                            sb.append(str);
                        }
                    }
                    // On the date branch, the text query below receives the plain wrapKey9
                    // arguments.
                    textArgs = ReflectionHelper.args(wrapKey9);
                } else if (bridgeKey <= 0L) {
                    // Reached when bridgeKey is negative, or when it is zero and the date is null.
                    // In that case the decoded strings array itself becomes the argument array for
                    // the text query.
                    textArgs = decodedStrings;
                } else {
                    // Positive key with a null date: a third reflected flag decides whether one
                    // fixed, argument-free line is appended before the text.
                    Object[] thirdArgs = ReflectionHelper.args(wrapKey12);
                    Method thirdMethod = ReflectionHelper.method(1381428379065357047L, bridgeKey);
                    boolean thirdFlag;
                    try {
                        thirdFlag = (Boolean) thirdMethod.invoke(buildContext, thirdArgs);
                    } catch (InvocationTargetException f) {
                        throw f.getTargetException();
                    }
                    if (thirdFlag) {
                        Object[] lineArgs = ReflectionHelper.args(wrapKey6, decodeString(1675992090 + (char) -22866, 1675992090 + 31518, (int) bridgeKey), new Object[0]);
                        Method lineMethod = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                        String line;
                        try {
                            line = (String) lineMethod.invoke(null, lineArgs);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        sb.append(line);
                    }
                    textArgs = ReflectionHelper.args(wrapKey9);
                }
                // Fetches the context's own text through a reflected instance method, using
                // whichever argument array the branches above chose.
                Method textMethod = ReflectionHelper.method(1373398507722811488L, bridgeKey);
                String text;
                try {
                    text = (String) textMethod.invoke(buildContext, textArgs);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                // A null or empty text leaves sb unchanged. hasContent is taken before the append,
                // so the separator goes in only between an existing line and the text.
                if (text != null && !text.isEmpty()) {
                    boolean hasContent = !sb.isEmpty();
                    if (bridgeKey > 0L) {
                        if (hasContent) {
                            sb.append(decodeString(1675992090 + (char) -22865, -1675992090 + -(char) -24731, (int) bridgeKey));
                        }
                        sb.append(text);
                    }
                    if (hasContent) {
                        if (bridgeKey <= 0L) {
                            return (List) (Object) text;
                        }
                        if (!text.endsWith("")) {
                            sb.append("");
                        }
                    }
                }
                // The assembled string is passed to a static Method, and its return value is cast
                // to the List this path returns.
                Object built = sb.toString();
                Object[] listArgs = ReflectionHelper.args(built);
                Method listMethod = ReflectionHelper.method(1440979313388619983L, bridgeKey);
                try {
                    return (List) listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            }

            // Second path, taken when decoded strings are missing or the context is an
            // AssetSnapshot. The context is cast to AssetSnapshot.
            AssetSnapshot assetSnapshot = (AssetSnapshot) buildContext;
            Object[] tStatements20 = ReflectionHelper.args(wrapKey);
            Method declaredMethod20 = ReflectionHelper.method(1213136535932330886L, bridgeKey);
            ServiceLocator serviceLocator;
            try {
                // All later record and date queries on this path go to this service locator,
                // obtained from the snapshot.
                serviceLocator = (ServiceLocator) declaredMethod20.invoke(assetSnapshot, tStatements20);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            // Kept as the boxed constant, so the comparison below is Boolean.TRUE.equals(result).
            // A null or non-Boolean result then counts as false and causes no
            // NullPointerException.
            Boolean bool = Boolean.TRUE;
            Object[] tStatements21 = ReflectionHelper.args(wrapKey2);
            Method declaredMethod21 = ReflectionHelper.method(1223465246651291508L, bridgeKey);
            String str4;
            try {
                str4 = (String) declaredMethod21.invoke(context, tStatements21);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            Object[] tStatements22 = ReflectionHelper.args(wrapKey3);
            Method declaredMethod22 = ReflectionHelper.method(1401466113967779089L, bridgeKey);
            Date snapshotDate;
            try {
                snapshotDate = (Date) declaredMethod22.invoke(assetSnapshot, tStatements22);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            // The record combines a string read from context, the snapshot's own date and
            // wrapKey4. It is passed to the locator wrapped by the unpacked i, s, s2 trio.
            ReportRecord reportRecord = new ReportRecord(str4, snapshotDate, wrapKey4);
            Object[] tStatements23 = ReflectionHelper.args(i, (short) s, reportRecord, (short) s2);
            Method declaredMethod23 = ReflectionHelper.method(1213035302093425837L, bridgeKey);
            Object recordResult;
            try {
                recordResult = declaredMethod23.invoke(serviceLocator, tStatements23);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            boolean equals = bool.equals(recordResult);
            // The notice line is added only when decoded strings exist and the locator answered
            // exactly TRUE. Because it is added first, it leads the list.
            if (decodedStrings != null && equals) {
                Object[] tStatements24 = ReflectionHelper.args(wrapKey6, decodeString(1675992090 + (char) -22874, -1675992090 + -(char) -27097, (int) bridgeKey), new Object[0]);
                Method declaredMethod24 = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                Object notice;
                try {
                    notice = declaredMethod24.invoke(null, tStatements24);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                Object[] tStatements25 = ReflectionHelper.args(notice);
                Method declaredMethod25 = ReflectionHelper.method(1214205942593174083L, bridgeKey);
                try {
                    ((Boolean) declaredMethod25.invoke(arrayList, tStatements25)).booleanValue();
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            }
            Object[] tStatements26 = ReflectionHelper.args(wrapKey7);
            Method declaredMethod26 = ReflectionHelper.method(1382475468443761172L, bridgeKey);
            Date startDate;
            try {
                // Reads the start date from buildContext with the same lookup that the
                // single-string path uses for its date.
                startDate = (Date) declaredMethod26.invoke(buildContext, tStatements26);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            Object[] tStatements27 = ReflectionHelper.args(wrapKey2);
            Method declaredMethod27 = ReflectionHelper.method(1223465246651291508L, bridgeKey);
            String str5;
            try {
                str5 = (String) declaredMethod27.invoke(context, tStatements27);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            // Second locator query with the same outer trio. The payload is a ProblemInfo built
            // from the wrapKey8 trio and a fresh context string. The result is cast to Date as
            // limitDate.
            Object[] tStatements28 = ReflectionHelper.args(i, (short) s, new ProblemInfo(i2, (short) s3, str5, (short) s4), (short) s2);
            Method declaredMethod28 = ReflectionHelper.method(1213035302093425837L, bridgeKey);
            Object limitResult;
            try {
                limitResult = declaredMethod28.invoke(serviceLocator, tStatements28);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            Date limitDate = (Date) limitResult;
            String text;
            if (bridgeKey <= 0L) {
                text = (String) (Object) limitDate;
            } else {
                // For a positive key, shownDate only decides whether a date line is added at all.
                // With decoded strings present and a limit date known it tests startDate, and
                // otherwise it tests limitDate. The line itself formats startDate or limitDate as
                // chosen below.
                Date shownDate = (decodedStrings != null && limitDate != null) ? startDate : limitDate;
                if (shownDate != null) {
                    Date now = new Date();
                    Object[] tStatements29 = ReflectionHelper.args(limitDate);
                    Method declaredMethod29 = ReflectionHelper.method(1154673539919777148L, bridgeKey);
                    boolean compared;
                    try {
                        // A reflected boolean method on the current time, given limitDate, picks
                        // the line. True formats the start date and false formats the limit date.
                        compared = (Boolean) declaredMethod29.invoke(now, tStatements29);
                    } catch (InvocationTargetException f) {
                        throw f.getTargetException();
                    }
                    String line;
                    if (compared) {
                        // The start date is rendered by NlsMessages.formatDateLong and passed as
                        // the single format argument.
                        Object[] lineArgs = ReflectionHelper.args(wrapKey6, decodeString(1675992090 + (char) -22873, -1675992090 + -(char) -16878, (int) bridgeKey), new Object[]{NlsMessages.formatDateLong(startDate)});
                        Method lineMethod = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                        try {
                            line = (String) lineMethod.invoke(null, lineArgs);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                    } else {
                        // Alternate key that embeds the limit date rendered the same way.
                        Object[] lineArgs = ReflectionHelper.args(wrapKey6, decodeString(1675992090 + (char) -22872, 1675992090 + (char) -32390, (int) bridgeKey), new Object[]{NlsMessages.formatDateLong(limitDate)});
                        Method lineMethod = ReflectionHelper.method(1221065573403114312L, bridgeKey);
                        try {
                            line = (String) lineMethod.invoke(null, lineArgs);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                    }
                    Object[] tStatements30 = ReflectionHelper.args(line);
                    Method declaredMethod30 = ReflectionHelper.method(1214205942593174083L, bridgeKey);
                    try {
                        // Adds the chosen date line to the list; it comes after the notice line if
                        // one was added.
                        declaredMethod30.invoke(arrayList, tStatements30);
                    } catch (InvocationTargetException f) {
                        throw f.getTargetException();
                    }
                }
                Object[] tStatements31 = ReflectionHelper.args(wrapKey9);
                Method declaredMethod31 = ReflectionHelper.method(1373398507722811488L, bridgeKey);
                try {
                    // Text from the context, fetched with wrapKey9 as on the date branch of the
                    // first path.
                    text = (String) declaredMethod31.invoke(buildContext, tStatements31);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            }
            if (bridgeKey < 0L) {
                return (List) (Object) text;
            }
            // StringUtil.isEmpty counts null and "" alike, so the text line is added only when the
            // text is non-empty.
            if (!StringUtil.isEmpty(text)) {
                String line = (decodedStrings != null && text.endsWith("")) ? text : text + "";
                Object[] tStatements32 = ReflectionHelper.args(line);
                Method declaredMethod32 = ReflectionHelper.method(1214205942593174083L, bridgeKey);
                try {
                    declaredMethod32.invoke(arrayList, tStatements32);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            }
            // The whole ArrayList goes to a static Method, and its return value is the List handed
            // to the caller.
            Object[] tStatements33 = ReflectionHelper.args(arrayList);
            Method declaredMethod33 = ReflectionHelper.method(1395282468356448765L, bridgeKey);
            try {
                return (List) declaredMethod33.invoke(null, tStatements33);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            // Every failure above, whether unwrapped or thrown directly, leaves through this
            // single rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Shows a two-button error dialog built from a product name, then may open a URL in the
     * browser. The URL is computed before the dialog, from one of two settings queries chosen by
     * z. It is opened only when i is positive and the dialog exit code is 1. A DialogResult read
     * from a static field is returned whatever the user chose, and failures while showing the
     * dialog are dropped.
     */
    @Override
    public DialogResult showChoiceDialog(Context context, int i, short i2, boolean z, boolean z2, short i3) {
        try {
            // Packs the trio into one long: i in bits 32..63, i2 in bits 16..31 and i3 in bits
            // 0..15. Shifting each short up by 48 first drops its sign extension. For example, i =
            // 1, i2 = 2, i3 = 3 gives 0x0000000100020003.
            long wrapKey = (long) i << 32 | (long) i2 << 48 >>> 32 | (long) i3 << 48 >>> 48;
            long wrapKey2 = 0x40fcaffe69bbL ^ wrapKey;
            long wrapKey3 = 0x750b159d7534L ^ wrapKey;
            // The reverse of the packing above, applied to wrapKey3; these three parts are passed
            // around the context value in the URL query.
            int i4 = (int) (wrapKey3 >>> 32);
            short s = (short) ((int) ((wrapKey3 << 32) >>> 48));
            short s2 = (short) ((int) ((wrapKey3 << 48) >>> 48));
            long wrapKey4 = 0x3963720da0d3L ^ wrapKey;
            // One-slot array so the lambda can hand the exit code back. It keeps -1 if the dialog
            // never sets it, and -1 never equals 1, so the browser is not opened.
            final int[] iArr = {-1};
            String string;
            // With z set, the URL comes from a settings method given a value read from context.
            // Without z, a different settings method with no context input supplies it.
            if (z) {
                Object settings = ReflectionHelper.field(-2613203140748809882L, wrapKey).get(this);
                Object[] tStatements = ReflectionHelper.args(wrapKey2);
                Method declaredMethod = ReflectionHelper.method(-2768638910898872803L, wrapKey);
                Object contextValue;
                try {
                    contextValue = declaredMethod.invoke(context, tStatements);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                Object[] tStatements2 = ReflectionHelper.args(i4, (short) s, contextValue, (short) s2);
                Method declaredMethod2 = ReflectionHelper.method(-2613140951648522681L, wrapKey);
                try {
                    string = (String) declaredMethod2.invoke(settings, tStatements2);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            } else {
                Object settings = ReflectionHelper.field(-2613203140748809882L, wrapKey).get(this);
                Object[] tStatements3 = ReflectionHelper.args(wrapKey4);
                Method declaredMethod3 = ReflectionHelper.method(-2613012795928235911L, wrapKey);
                try {
                    string = (String) declaredMethod3.invoke(settings, tStatements3);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            }
            // Held until the dialog has closed, and used only for the browse step after it.
            final String str = string;
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long lambdaKey = 88027056475743L;
                        long wrapKey5 = lambdaKey ^ 0x193978a5b527L;
                        long wrapKey6 = lambdaKey ^ 0x2db9f6989777L;
                        long wrapKey7 = lambdaKey ^ 0x6607529e3708L;
                        int i5 = (int) (wrapKey7 >>> 32);
                        short s3 = (short) ((int) ((wrapKey7 << 32) >>> 48));
                        short s4 = (short) ((int) ((wrapKey7 << 48) >>> 48));
                        // Read afresh inside the lambda on the event dispatch thread, separately
                        // from any read the caller made.
                        String[] decodedStrings = NotificationHelper.getDecodedStrings();
                        // The product name is the only format argument of both the title and the
                        // message. It comes from a static Method given context and z.
                        Object[] tStatements4 = ReflectionHelper.args(wrapKey5, context, z);
                        Method declaredMethod4 = ReflectionHelper.method(-8215252304512020533L, lambdaKey);
                        String str2;
                        try {
                            str2 = (String) declaredMethod4.invoke(null, tStatements4);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        String titleKey;
                        // Title key matrix. With decoded strings and z, z2 picks between two keys.
                        // With decoded strings and no z, z2 picks between the last two keys.
                        // Without decoded strings, z picks between those same last two. Example:
                        // strings present, z false, z2 true gives the third key.
                        if (decodedStrings != null && z) {
                            if (z2) {
                                titleKey = decodeString(1701812880 - (char) -17254, -1701681810 + -(char) -6320, (int) lambdaKey);
                            } else {
                                titleKey = decodeString(1701812880 - (char) -17255, -1701681810 + -(char) -4002, (int) lambdaKey);
                            }
                        } else if (decodedStrings != null ? z2 : z) {
                            titleKey = decodeString(1701812880 - (char) -17208, -1701812880 - -(char) -4239, (int) lambdaKey);
                        } else {
                            titleKey = decodeString(1701812880 - (char) -17209, 1701812880 - (char) -3315, (int) lambdaKey);
                        }
                        Object[] tStatements5 = ReflectionHelper.args(wrapKey6, titleKey, new Object[]{str2});
                        Method declaredMethod5 = ReflectionHelper.method(-8081144651300592544L, lambdaKey);
                        String title;
                        try {
                            title = (String) declaredMethod5.invoke(null, tStatements5);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        // With z2 the first message key is used. The second key overwrites it
                        // whenever z2 is false or decoded strings are missing, so the first key
                        // survives only with z2 set and strings present.
                        String messageText = null;
                        if (z2) {
                            Object[] tStatements6 = ReflectionHelper.args(wrapKey6, decodeString(1701812880 - (char) -17201, 1701681810 + (char) -5191, (int) lambdaKey), new Object[]{str2});
                            Method declaredMethod6 = ReflectionHelper.method(-8081144651300592544L, lambdaKey);
                            try {
                                messageText = (String) declaredMethod6.invoke(null, tStatements6);
                            } catch (InvocationTargetException f) {
                                throw f.getTargetException();
                            }
                        }
                        if (!z2 || decodedStrings == null) {
                            Object[] tStatements6 = ReflectionHelper.args(wrapKey6, decodeString(1701812880 - (char) -17202, 1701812880 - (char) -16119, (int) lambdaKey), new Object[]{str2});
                            Method declaredMethod6 = ReflectionHelper.method(-8081144651300592544L, lambdaKey);
                            try {
                                messageText = (String) declaredMethod6.invoke(null, tStatements6);
                            } catch (InvocationTargetException f) {
                                throw f.getTargetException();
                            }
                        }
                        // Two button labels, each from a decoded key with no arguments. Button 0
                        // is also the default index passed to the dialog.
                        String[] strArr = new String[2];
                        Object[] tStatements7 = ReflectionHelper.args(wrapKey6, decodeString(1701812880 - (char) -17203, -1701812880 - -(char) -10390, (int) lambdaKey), new Object[0]);
                        Method declaredMethod7 = ReflectionHelper.method(-8081144651300592544L, lambdaKey);
                        try {
                            strArr[0] = (String) declaredMethod7.invoke(null, tStatements7);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        Object[] tStatements8 = ReflectionHelper.args(wrapKey6, decodeString(1701812880 - (char) -17213, 1701812880 - (char) -14572, (int) lambdaKey), new Object[0]);
                        Method declaredMethod8 = ReflectionHelper.method(-8081144651300592544L, lambdaKey);
                        try {
                            strArr[1] = (String) declaredMethod8.invoke(null, tStatements8);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        // The dialog takes the unpacked wrapKey7 trio around the frame, message,
                        // title, buttons, default index 0 and the error icon.
                        ErrorMessageDialog dialog = new ErrorMessageDialog(i5, JOptionPane.getRootFrame(), (short) s3, messageText, title, strArr, 0,
                                Messages.getErrorIcon(), (short) s4);
                        ((EventId2) ReflectionHelper.field(-8215628224960887096L, lambdaKey).get(null)).log(z, z2);
                        Object[] tStatements9 = ReflectionHelper.noArgs();
                        Method declaredMethod9 = ReflectionHelper.method(-8215470836300515030L, lambdaKey);
                        try {
                            // A reflected no-argument method on the dialog runs it. The exit code
                            // is read only after that call returns.
                            declaredMethod9.invoke(dialog, tStatements9);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        iArr[0] = dialog.getExitCode();
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
            } catch (Throwable e) {
                // failures while showing the dialog are ignored
            }
            // Read after invokeAndWaitIfNeeded has returned, so the lambda has either stored the
            // exit code or failed and left -1.
            int exitCode = iArr[0];
            // The browser opens only for a positive i and exit code 1, the code that the dialog
            // maps from the user's choice.
            if (i > 0 && exitCode == 1) {
                BrowserUtil.browse(str);
            }
            // The returned DialogResult is read from a static field through ReflectionHelper and
            // does not depend on the exit code.
            return (DialogResult) ReflectionHelper.field(-2612678549968781029L, wrapKey).get(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks the user to confirm and returns the choice as a boolean. It may also open a settings
     * URL in the browser. The button index crosses from the event dispatch thread in a Ref. When
     * decoded strings are present, index 0 counts as true and every other index as false. Without
     * them, the low bit of the index decides.
     */
    @Override
    public boolean confirmDialog(long bridgeKey, Context context, boolean z, boolean z2) {
        try {
            String[] decodedStrings = NotificationHelper.getDecodedStrings();
            // Ref carries the index of the last dialog shown from the lambda back to this thread.
            Ref ref = new Ref();
            try {
                EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                    try {
                        long lambdaKey = 81420888864201L;
                        long wrapKey = lambdaKey ^ 0x33b5ae34eb1L;
                        long wrapKey2 = lambdaKey ^ 0x37bbd4de6ce1L;
                        long wrapKey3 = lambdaKey ^ 0xd280213c46cL;
                        long wrapKey4 = lambdaKey ^ 0x71211ee9596dL;
                        // Second read, on the event dispatch thread. The read at the start of the
                        // method decides how the result is inverted, and this one decides which
                        // dialogs appear.
                        String[] currentStrings = NotificationHelper.getDecodedStrings();
                        Object[] tStatements = ReflectionHelper.args(wrapKey, context, z);
                        Method declaredMethod = ReflectionHelper.method(8533078347697943645L, lambdaKey);
                        String productName;
                        try {
                            productName = (String) declaredMethod.invoke(null, tStatements);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        String titleKey;
                        // Same title key matrix as in showChoiceDialog. With strings and z, z2
                        // picks between two keys. Otherwise z2, or z when strings are missing,
                        // picks between the other two.
                        if (currentStrings != null && z) {
                            if (z2) {
                                titleKey = decodeString(1193785560 + 28040, -1193785560 + -(char) -15968, (int) lambdaKey);
                            } else {
                                titleKey = decodeString(1193785560 + 28041, -1193785560 + -(char) -18270, (int) lambdaKey);
                            }
                        } else if (currentStrings != null ? z2 : z) {
                            titleKey = decodeString(1193785560 + 28038, -1193785560 + -(char) -26703, (int) lambdaKey);
                        } else {
                            titleKey = decodeString(1193785560 + 28039, 1193785560 + (char) -23747, (int) lambdaKey);
                        }
                        Object[] tStatements2 = ReflectionHelper.args(wrapKey2, titleKey, new Object[]{productName});
                        Method declaredMethod2 = ReflectionHelper.method(8380103532084781046L, lambdaKey);
                        String title;
                        try {
                            title = (String) declaredMethod2.invoke(null, tStatements2);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        String messageKey;
                        // The message key depends only on z2, and the product name is its single
                        // format argument.
                        if (z2) {
                            messageKey = decodeString(1193785560 + 28036, -1193785560 + -(char) -16386, (int) lambdaKey);
                        } else {
                            messageKey = decodeString(1193785560 + 28037, -1193785560 - 24001, (int) lambdaKey);
                        }
                        Object[] tStatements3 = ReflectionHelper.args(wrapKey2, messageKey, new Object[]{productName});
                        Method declaredMethod3 = ReflectionHelper.method(8380103532084781046L, lambdaKey);
                        String messageText;
                        try {
                            messageText = (String) declaredMethod3.invoke(null, tStatements3);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        // The first block runs when decoded strings are missing or z is set. With
                        // strings present and z false, only the two-button dialog further down
                        // appears.
                        if (currentStrings == null || z) {
                            int choice;
                            // With decoded strings, a three-button dialog is shown and its index
                            // is stored in ref and used as the choice.
                            if (currentStrings != null) {
                                Frame rootFrame = JOptionPane.getRootFrame();
                                String[] buttons = new String[3];
                                Object[] buttonArgs = ReflectionHelper.args(wrapKey2, decodeString(1193785560 + 28034, -1193785560 + -(char) -29854, (int) lambdaKey), new Object[0]);
                                Method buttonMethod = ReflectionHelper.method(8380103532084781046L, lambdaKey);
                                try {
                                    buttons[0] = (String) buttonMethod.invoke(null, buttonArgs);
                                } catch (InvocationTargetException f) {
                                    throw f.getTargetException();
                                }
                                Object[] buttonArgs2 = ReflectionHelper.args(wrapKey2, decodeString(1193785560 + 28035, 1193785560 + 28690, (int) lambdaKey), new Object[0]);
                                Method buttonMethod2 = ReflectionHelper.method(8380103532084781046L, lambdaKey);
                                try {
                                    buttons[1] = (String) buttonMethod2.invoke(null, buttonArgs2);
                                } catch (InvocationTargetException f) {
                                    throw f.getTargetException();
                                }
                                Object[] buttonArgs3 = ReflectionHelper.args(wrapKey2, decodeString(1193785560 + 28032, -1193785560 + -(char) -25144, (int) lambdaKey), new Object[0]);
                                Method buttonMethod3 = ReflectionHelper.method(8380103532084781046L, lambdaKey);
                                try {
                                    buttons[2] = (String) buttonMethod3.invoke(null, buttonArgs3);
                                } catch (InvocationTargetException f) {
                                    throw f.getTargetException();
                                }
                                ref.set(Messages.showDialog(rootFrame, messageText, title, buttons, 0, Messages.getErrorIcon()));
                                choice = (Integer) ref.get();
                            } else {
                                // Without decoded strings no dialog is shown here; z alone gives
                                // the choice, 1 or 0.
                                choice = z ? 1 : 0;
                            }
                            // Any choice other than 1 ends the lambda. Ref then holds the
                            // three-button index when that dialog was shown, and nothing when it
                            // was not.
                            if (choice != 1) {
                                return;
                            }
                            // Choice 1: a URL comes from the settings object, queried with a value
                            // read from context, and is opened in the browser.
                            Object settings = ReflectionHelper.field(8532988969516188849L, lambdaKey).get(this);
                            Object[] contextArgs = ReflectionHelper.args(wrapKey3);
                            Method contextMethod = ReflectionHelper.method(8377993009691751370L, lambdaKey);
                            Object contextValue;
                            try {
                                contextValue = contextMethod.invoke(context, contextArgs);
                            } catch (InvocationTargetException f) {
                                throw f.getTargetException();
                            }
                            Object[] urlArgs = ReflectionHelper.args(contextValue, wrapKey4);
                            Method urlMethod = ReflectionHelper.method(8532717283123077669L, lambdaKey);
                            String url;
                            try {
                                url = (String) urlMethod.invoke(settings, urlArgs);
                            } catch (InvocationTargetException f) {
                                throw f.getTargetException();
                            }
                            BrowserUtil.browse(url);
                            // With decoded strings the lambda stops after browsing, leaving the
                            // three-button index in ref. Without them control falls through to the
                            // two-button dialog.
                            if (currentStrings != null) {
                                return;
                            }
                        }
                        // Two-button dialog. It appears when strings are present but z is false,
                        // or when strings are missing and z gave choice 1. Its index replaces
                        // whatever ref held.
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] buttons = new String[2];
                        Object[] buttonArgs = ReflectionHelper.args(wrapKey2, decodeString(1193785560 + 28033, -1193785560 + -(char) -26009, (int) lambdaKey), new Object[0]);
                        Method buttonMethod = ReflectionHelper.method(8380103532084781046L, lambdaKey);
                        try {
                            buttons[0] = (String) buttonMethod.invoke(null, buttonArgs);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        Object[] buttonArgs2 = ReflectionHelper.args(wrapKey2, decodeString(1193785560 + 28030, -1193785560 + -(char) -24824, (int) lambdaKey), new Object[0]);
                        Method buttonMethod2 = ReflectionHelper.method(8380103532084781046L, lambdaKey);
                        try {
                            buttons[1] = (String) buttonMethod2.invoke(null, buttonArgs2);
                        } catch (InvocationTargetException f) {
                            throw f.getTargetException();
                        }
                        ref.set(Messages.showDialog(rootFrame, messageText, title, buttons, 0, Messages.getErrorIcon()));
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                });
            } catch (Throwable e) {
                // failures while showing the dialog are ignored
            }
            // The index of the last dialog that was shown; it is unboxed from ref.
            int intValue = (Integer) ref.get();
            if (decodedStrings != null) {
                // With decoded strings the index is inverted: 0 becomes 1, and 1 or 2 become 0. So
                // the first button means true and any other button means false.
                intValue = intValue == 0 ? 1 : 0;
            }
            // Only the low bit counts. Without decoded strings, index 1 gives true, while 0 and 2
            // give false.
            return (intValue & 1) != 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shows a two-button dialog about the product, then opens one of two settings URLs in the
     * browser. The title and message keys depend on the signs of i and i3, on whether decoded
     * strings are present, and on z and z2. The user's choice picks which URL is opened. In one
     * case the method returns without browsing: i is positive, decoded strings are present, and a
     * non-zero button was chosen.
     */
    @Override
    public void showBrowseDialog(Context context, int i, short i2, boolean z, short i3, boolean z2) {
        try {
            // Same packing as in showChoiceDialog. This long is both the lookup key for
            // ReflectionHelper and, cut to an int, the key for decodeString.
            long wrapKey = (long) i << 32 | (long) i2 << 48 >>> 32 | (long) i3 << 48 >>> 48;
            long wrapKey2 = 0x143e7d67ff96L ^ wrapKey;
            long wrapKey3 = 0x20bef35addc6L ^ wrapKey;
            long wrapKey4 = 0x1a2d2597754bL ^ wrapKey;
            long wrapKey5 = 0x2fda9ff469c4L ^ wrapKey;
            // wrapKey5 is unpacked into the trio that surrounds the context value in the URL query
            // when choice is non-zero.
            int i4 = (int) (wrapKey5 >>> 32);
            short s = (short) ((int) ((wrapKey5 << 32) >>> 48));
            short s2 = (short) ((int) ((wrapKey5 << 48) >>> 48));
            long wrapKey6 = 0x63b2f864bc23L ^ wrapKey;
            String[] decodedStrings = NotificationHelper.getDecodedStrings();
            Object[] tStatements = ReflectionHelper.args(wrapKey2, context, z);
            Method declaredMethod = ReflectionHelper.method(-4085747236261575302L, wrapKey);
            String productName;
            try {
                productName = (String) declaredMethod.invoke(null, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            String titleKey;
            // When i3 is not positive, decoded strings are present and z is set, z2 picks between
            // two dedicated title keys. Every other case goes through titleIndex below.
            if (i3 <= 0 && decodedStrings != null && z) {
                if (z2) {
                    titleKey = decodeString(1621860180 + (char) -2049, 1621991250 - (char) -3488, (int) wrapKey);
                } else {
                    titleKey = decodeString(1621860180 + (char) -2050, 1621991250 - (char) -24538, (int) wrapKey);
                }
            } else {
                // titleIndex starts from z; when i3 is not positive and strings are present, z2
                // replaces it. Traced: i = 5, z true, i3 = 1 gives titleIndex 1, and i > 0 then
                // picks the fixed key on the next line.
                int titleIndex = z ? 1 : 0;
                if (i3 <= 0 && decodedStrings != null) {
                    titleIndex = z2 ? 1 : 0;
                }
                if (i > 0 && titleIndex != 0) {
                    titleKey = decodeString(1621860180 + (char) -2047, -1621991250 - -(char) -3155, (int) wrapKey);
                } else {
                    // A positive i with titleIndex 0 switches to another fixed key. With i not
                    // positive, the bare 0 or 1 is passed as the decodeString index, so the result
                    // also depends on the key.
                    if (i > 0) {
                        titleIndex = 1621860180 + (char) -2048;
                    }
                    titleKey = decodeString(titleIndex, 1621860180 + (char) -153, (int) wrapKey);
                }
            }
            Object[] tStatements2 = ReflectionHelper.args(wrapKey3, titleKey, new Object[]{productName});
            Method declaredMethod2 = ReflectionHelper.method(-4221266179485045039L, wrapKey);
            String title;
            try {
                title = (String) declaredMethod2.invoke(null, tStatements2);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            String messageKey;
            // Same shape for the message, with stricter tests: i3 must be negative, not just
            // non-positive. Inside, i2 decides between fixed keys and the bare z2 index.
            if (i3 < 0 && decodedStrings != null && z) {
                int messageIndex = z2 ? 1 : 0;
                if (i2 >= 0 && z2) {
                    messageKey = decodeString(1621860180 + (char) -2045, -1621991250 - -(char) -15534, (int) wrapKey);
                } else {
                    if (i2 >= 0) {
                        messageIndex = 1621860180 + (char) -2046;
                    }
                    messageKey = decodeString(messageIndex, -1621991250 - -(char) -17587, (int) wrapKey);
                }
            } else {
                // Message fallback: messageIndex comes from z, or from z2 when i3 is negative and
                // strings are present. A positive i again maps it to one of two fixed keys.
                int messageIndex = z ? 1 : 0;
                if (i3 < 0 && decodedStrings != null) {
                    messageIndex = z2 ? 1 : 0;
                }
                if (i > 0 && messageIndex != 0) {
                    messageKey = decodeString(1621860180 + (char) -2059, 1621991250 - (char) -22626, (int) wrapKey);
                } else {
                    if (i > 0) {
                        messageIndex = 1621860180 + (char) -2060;
                    }
                    messageKey = decodeString(messageIndex, -1621991250 - -(char) -24270, (int) wrapKey);
                }
            }
            Object[] tStatements3 = ReflectionHelper.args(wrapKey3, messageKey, new Object[]{productName});
            Method declaredMethod3 = ReflectionHelper.method(-4221266179485045039L, wrapKey);
            String messageText;
            try {
                messageText = (String) declaredMethod3.invoke(null, tStatements3);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            // Starts at 1, so if building or showing the dialog fails, the flow continues as if
            // button 1 had been chosen.
            int result = 1;
            try {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] strArr = new String[2];
                Object[] tStatements4 = ReflectionHelper.args(wrapKey3, decodeString(1621860180 + (char) -2057, 1621991250 - (char) -17329, (int) wrapKey), new Object[0]);
                Method declaredMethod4 = ReflectionHelper.method(-4221266179485045039L, wrapKey);
                try {
                    strArr[0] = (String) declaredMethod4.invoke(null, tStatements4);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                Object[] tStatements5 = ReflectionHelper.args(wrapKey3, decodeString(1621860180 + (char) -2058, -1621991250 - -(char) -22129, (int) wrapKey), new Object[0]);
                Method declaredMethod5 = ReflectionHelper.method(-4221266179485045039L, wrapKey);
                try {
                    strArr[1] = (String) declaredMethod5.invoke(null, tStatements5);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                result = Messages.showDialog(rootFrame, messageText, title, strArr, 0, Messages.getErrorIcon());
            } catch (Throwable e) {
                // failures while showing the dialog are ignored
            }
            int choice = result;
            // For a positive i with decoded strings, any button other than 0 ends the method
            // without browsing. Button 0 turns into choice 1 when z is set and 0 otherwise.
            if (i > 0 && decodedStrings != null) {
                if (choice != 0) {
                    return;
                }
                choice = z ? 1 : 0;
            }
            String url;
            // A non-zero choice takes the URL from a settings query that includes a value read
            // from context. Zero takes it from a settings method with no context input.
            if (choice != 0) {
                Object settings = ReflectionHelper.field(-4085799196587559530L, wrapKey).get(this);
                Object[] tStatements6 = ReflectionHelper.args(wrapKey4);
                Method declaredMethod6 = ReflectionHelper.method(-4223378893334822163L, wrapKey);
                Object contextValue;
                try {
                    contextValue = declaredMethod6.invoke(context, tStatements6);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                Object[] tStatements7 = ReflectionHelper.args(i4, (short) s, contextValue, (short) s2);
                Method declaredMethod7 = ReflectionHelper.method(-4085863309329321289L, wrapKey);
                try {
                    url = (String) declaredMethod7.invoke(settings, tStatements7);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            } else {
                Object settings = ReflectionHelper.field(-4085799196587559530L, wrapKey).get(this);
                Object[] tStatements6 = ReflectionHelper.args(wrapKey6);
                Method declaredMethod6 = ReflectionHelper.method(-4085630841998496631L, wrapKey);
                try {
                    url = (String) declaredMethod6.invoke(settings, tStatements6);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            }
            // Only the URL lookup and browse are outside the dialog's try block, so failures there
            // reach the caller.
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the product message. With z, a decoded key is formatted with the product name;
     * without z, another key is used with no arguments. The product name comes from a static
     * Method called with a literal false, so the name lookup here never takes the z branch.
     */
    @Override
    public String getProductMessage(Context context, boolean z, long j) {
        try {
            long wrapKey = 0x1973b4b85e9fL ^ j;
            long wrapKey2 = 0x2df33a857ccfL ^ j;
            if (z) {
                // Key of the message that embeds the product name; the name goes into holder as
                // its single format argument.
                String s = decodeString(-1452124530 - -(char) -8266, 1452124530 - (char) -16103, (int) j);
                Object[] holder = new Object[1];
                Object[] tStatements = ReflectionHelper.args(wrapKey, context, false);
                Method declaredMethod = ReflectionHelper.method(7369454441084740723L, j);
                try {
                    holder[0] = (String) declaredMethod.invoke(null, tStatements);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                Object[] tStatements2 = ReflectionHelper.args(wrapKey2, s, holder);
                Method declaredMethod2 = ReflectionHelper.method(7233345650919985112L, j);
                try {
                    return (String) declaredMethod2.invoke(null, tStatements2);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            } else {
                // Without z no product name is looked up; the message has no arguments.
                Object[] tStatements3 = ReflectionHelper.args(wrapKey2, decodeString(-1452124530 - -(char) -8265, 1452124530 - (char) -2212, (int) j), new Object[0]);
                Method declaredMethod3 = ReflectionHelper.method(7233345650919985112L, j);
                try {
                    return (String) declaredMethod3.invoke(null, tStatements3);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Formats with DateFormat style 1, which is DateFormat.LONG, and always in English regardless
     * of the default locale. A new DateFormat per call means no formatter instance is shared
     * between threads.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    /**
     * Returns a URL from the settings object. With z, a settings method is given the unpacked
     * wrapKey2 trio around a value read from context. Without z, a different settings method with
     * no context input is used. The same split appears inside showChoiceDialog and
     * showBrowseDialog.
     */
    @Override
    public String getUrlText(Context context, boolean z, long j) {
        try {
            String str;
            long wrapKey = 0x391021af8660L ^ j;
            long wrapKey2 = 0xce79bcc9aefL ^ j;
            int i = (int) (wrapKey2 >>> 32);
            short s = (short) ((int) ((wrapKey2 << 32) >>> 48));
            short s2 = (short) ((int) ((wrapKey2 << 48) >>> 48));
            long wrapKey3 = 0x408ffc5c4f08L ^ j;
            if (z) {
                Object settings = ReflectionHelper.field(3776110482732779197L, j).get(this);
                Object[] tStatements = ReflectionHelper.args(wrapKey);
                Method declaredMethod = ReflectionHelper.method(3911561513392779718L, j);
                Object contextValue;
                try {
                    contextValue = declaredMethod.invoke(context, tStatements);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
                Object[] tStatements2 = ReflectionHelper.args(i, (short) s, contextValue, (short) s2);
                Method declaredMethod2 = ReflectionHelper.method(3776052554742841756L, j);
                try {
                    str = (String) declaredMethod2.invoke(settings, tStatements2);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            } else {
                Object settings = ReflectionHelper.field(3776110482732779197L, j).get(this);
                Object[] tStatements3 = ReflectionHelper.args(wrapKey3);
                Method declaredMethod3 = ReflectionHelper.method(3776214790904766370L, j);
                try {
                    str = (String) declaredMethod3.invoke(settings, tStatements3);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            }
            return str;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null immediately when z is set. Otherwise it calls a reflected method on this object
     * and passes the result, with wrapKey3, to a settings method whose return value is the link.
     */
    @Override
    public String getLinkUrl(Context context, int i, short i2, boolean z, short i3) {
        try {
            long wrapKey = (long) i << 32 | (long) i2 << 48 >>> 32 | (long) i3 << 48 >>> 48;
            long wrapKey2 = 0x40d3d5e2cb10L ^ wrapKey;
            long wrapKey3 = 0x31b10ca9e522L ^ wrapKey;
            if (z) {
                return null;
            }
            Object settings = ReflectionHelper.field(-3478181803907252895L, wrapKey).get(this);
            Object[] tStatements = ReflectionHelper.args(wrapKey2);
            Method declaredMethod = ReflectionHelper.method(-3477580655993034501L, wrapKey);
            Object linkValue;
            try {
                // The target here is this object itself rather than context or settings, so
                // whatever it returns depends on this instance's state.
                linkValue = declaredMethod.invoke(this, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
            Object[] tStatements2 = ReflectionHelper.args(linkValue, wrapKey3);
            Method declaredMethod2 = ReflectionHelper.method(-3477482827805869829L, wrapKey);
            try {
                return (String) declaredMethod2.invoke(settings, tStatements2);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the decoded string for one slot. The result depends on the low 32 bits of j, which
     * select both the slot and the decoding key.
     */
    protected String getSubtitle(long j) {
        return decodeString(1534960770 - 20442, 1534960770 - 13068, (int) j);
    }

    /**
     * Returns the string from a static Method given a j-derived key and one decoded key with no
     * format arguments. context and z do not take part in the result.
     */
    @Override
    public String getFeedbackUrl(Context context, long j, boolean z) {
        try {
            Object[] tStatements = ReflectionHelper.args(j ^ 0x1beeda911e82L, decodeString(1231533720 - 25230, -1231533720 - -18992, (int) j), new Object[0]);
            Method declaredMethod = ReflectionHelper.method(445636006803647893L, j);
            try {
                return (String) declaredMethod.invoke(null, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same single-call pattern as getFeedbackUrl, with its own lookup key, decoded string key and
     * XOR constant.
     */
    @Override
    public String getTitleText(Context context, long j, boolean z) {
        try {
            Object[] tStatements = ReflectionHelper.args(j ^ 0x18f829170a18L, decodeString(-1159707360 - -(char) -1153, -1159576290 + -(char) -12178, (int) j), new Object[0]);
            Method declaredMethod = ReflectionHelper.method(1348041391034448143L, j);
            try {
                return (String) declaredMethod.invoke(null, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads a field of this object through ReflectionHelper and casts it to OptionNamer. A field
     * of any other type fails the cast, and the failure is rethrown.
     */
    @Override
    public OptionNamer getSettings(long j) {
        try {
            return (OptionNamer) ReflectionHelper.field(33878932867101346L, j).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves the product name that the dialog lambdas use. With z it is read from context
     * through a reflected method. Without z it is the full product name from ApplicationNamesInfo.
     */
    private static String resolveProductName(long j, Context context, boolean z) {
        try {
            long wrapKey = 0x59ad348bbd22L ^ j;
            String[] decodedStrings = NotificationHelper.getDecodedStrings();
            String productName;
            if (z) {
                Object[] tStatements = ReflectionHelper.args(wrapKey);
                Method declaredMethod = ReflectionHelper.method(4250703918877959672L, j);
                try {
                    productName = (String) declaredMethod.invoke(context, tStatements);
                } catch (InvocationTargetException f) {
                    throw f.getTargetException();
                }
            } else {
                productName = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            // The result is returned as is, even null, when decoded strings are missing. Only with
            // decoded strings and a null name does the context query run again.
            if (decodedStrings == null || productName != null) {
                return productName;
            }
            // Fallback: the same context query as the z branch. So without z, a null application
            // name is replaced by the context's value.
            Object[] tStatements2 = ReflectionHelper.args(wrapKey);
            Method declaredMethod2 = ReflectionHelper.method(4250703918877959672L, j);
            try {
                return (String) declaredMethod2.invoke(context, tStatements2);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * One reflected static call with a j-derived key and a decoded key that has no arguments.
     * context does not affect the result.
     */
    @Override
    public String getBugReportUrl(long j, Context context) {
        try {
            Object[] tStatements = ReflectionHelper.args(j ^ 0x35d959cbc84L, decodeString(107608470 + (char) -916, 107608470 + (char) -14797, (int) j), new Object[0]);
            Method declaredMethod = ReflectionHelper.method(-6617706341422461037L, j);
            try {
                return (String) declaredMethod.invoke(null, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The int, short, short trio is packed as elsewhere, and the packed value keys both the lookup
     * and the decoding. context is not read.
     */
    @Override
    public String getErrorMessage(int i, Context context, short i2, short i3) {
        try {
            long wrapKey = (long) i << 32 | (long) i2 << 48 >>> 32 | (long) i3 << 48 >>> 48;
            Object[] tStatements = ReflectionHelper.args(wrapKey ^ 0x308cb1c2eef9L, decodeString(573824460 + (char) -14672, -573955530 - -(char) -319, (int) wrapKey), new Object[0]);
            Method declaredMethod = ReflectionHelper.method(-696900207367660050L, wrapKey);
            try {
                return (String) declaredMethod.invoke(null, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same pattern as getErrorMessage, with its own constants. The argument order differs, with
     * context between the two shorts, so callers must match this signature.
     */
    @Override
    public String getDocUrl(int i, short i2, Context context, short i3) {
        try {
            long wrapKey = (long) i << 32 | (long) i2 << 48 >>> 32 | (long) i3 << 48 >>> 48;
            Object[] tStatements = ReflectionHelper.args(wrapKey ^ 0x4e49f36d390bL, decodeString(1620811620 - 11221, 1620811620 - 17828, (int) wrapKey), new Object[0]);
            Method declaredMethod = ReflectionHelper.method(2424733413679008284L, wrapKey);
            try {
                return (String) declaredMethod.invoke(null, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * str is passed twice as the format arguments, so the decoded pattern can use it in two
     * places, for example as both target and visible text.
     */
    @Override
    public String formatLink(Context context, String str, long j) {
        try {
            Object[] tStatements = ReflectionHelper.args(j ^ 0x5504734cc2aeL, decodeString(-524673210 - -26855, 524673210 - (char) -17486, (int) j), new Object[]{str, str});
            Method declaredMethod = ReflectionHelper.method(-2737210571178217031L, j);
            try {
                return (String) declaredMethod.invoke(null, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Formats a decoded key with str as its single argument, through a static Method chosen by j.
     */
    @Override
    public String getLabel(long j, String str) {
        try {
            Object[] tStatements = ReflectionHelper.args(j ^ 0x75daacd97ddL, decodeString(960218820 + 5787, -960218820 - -17268, (int) j), new Object[]{str});
            Method declaredMethod = ReflectionHelper.method(-8110935489957387062L, j);
            try {
                return (String) declaredMethod.invoke(null, tStatements);
            } catch (InvocationTargetException f) {
                throw f.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decodeString(int index, int seed, int key) {
        // The slot is index ^ key ^ 0x53b7, masked to 16 bits, and must fall within 0..47. Callers
        // pair index and key so that it does: for instance index ^ key equal to 0x53b7 ^ 5 gives
        // slot 5. Other pairs would index outside the arrays.
        int slot = (index ^ key ^ 0x53b7) & 0xffff;
        if (STRING_CACHE[slot] == null) {
            char[] chars = STRING_TABLE[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char chooses a shift from a fixed 256-case table.
            // The shift is subtracted from both starting keys below.
            switch (chars[0] & 0xff) {
                case 0: shift = 13; break;
                case 1: shift = 253; break;
                case 2: shift = 90; break;
                case 3: shift = 5; break;
                case 4: shift = 159; break;
                case 5: shift = 238; break;
                case 6: shift = 131; break;
                case 7: shift = 101; break;
                case 8: shift = 114; break;
                case 9: shift = 75; break;
                case 10: shift = 42; break;
                case 11: shift = 3; break;
                case 12: shift = 154; break;
                case 13: shift = 116; break;
                case 14: shift = 136; break;
                case 15: shift = 21; break;
                case 16: shift = 170; break;
                case 17: shift = 137; break;
                case 18: shift = 132; break;
                case 19: shift = 183; break;
                case 20: shift = 85; break;
                case 21: shift = 141; break;
                case 22: shift = 219; break;
                case 23: shift = 211; break;
                case 24: shift = 11; break;
                case 25: shift = 138; break;
                case 26: shift = 61; break;
                case 27: shift = 202; break;
                case 28: shift = 166; break;
                case 29: shift = 216; break;
                case 30: shift = 58; break;
                case 31: shift = 145; break;
                case 32: shift = 117; break;
                case 33: shift = 135; break;
                case 34: shift = 46; break;
                case 35: shift = 84; break;
                case 36: shift = 212; break;
                case 37: shift = 232; break;
                case 38: shift = 1; break;
                case 39: shift = 34; break;
                case 40: shift = 69; break;
                case 41: shift = 130; break;
                case 42: shift = 31; break;
                case 43: shift = 187; break;
                case 44: shift = 248; break;
                case 45: shift = 236; break;
                case 46: shift = 192; break;
                case 47: shift = 66; break;
                case 48: shift = 204; break;
                case 49: shift = 173; break;
                case 50: shift = 180; break;
                case 51: shift = 152; break;
                case 52: shift = 188; break;
                case 53: shift = 82; break;
                case 54: shift = 165; break;
                case 55: shift = 86; break;
                case 56: shift = 144; break;
                case 57: shift = 29; break;
                case 58: shift = 95; break;
                case 59: shift = 88; break;
                case 60: shift = 157; break;
                case 61: shift = 32; break;
                case 62: shift = 38; break;
                case 63: shift = 245; break;
                case 64: shift = 47; break;
                case 65: shift = 200; break;
                case 66: shift = 185; break;
                case 67: shift = 234; break;
                case 68: shift = 229; break;
                case 69: shift = 67; break;
                case 70: shift = 105; break;
                case 71: shift = 174; break;
                case 72: shift = 191; break;
                case 73: shift = 213; break;
                case 74: shift = 48; break;
                case 75: shift = 218; break;
                case 76: shift = 73; break;
                case 77: shift = 108; break;
                case 78: shift = 27; break;
                case 79: shift = 203; break;
                case 80: shift = 119; break;
                case 81: shift = 107; break;
                case 82: shift = 151; break;
                case 83: shift = 40; break;
                case 84: shift = 162; break;
                case 85: shift = 122; break;
                case 86: shift = 205; break;
                case 87: shift = 71; break;
                case 88: shift = 133; break;
                case 89: shift = 80; break;
                case 90: shift = 70; break;
                case 91: shift = 49; break;
                case 92: shift = 209; break;
                case 93: shift = 222; break;
                case 94: shift = 129; break;
                case 95: shift = 110; break;
                case 96: shift = 171; break;
                case 97: shift = 215; break;
                case 98: shift = 177; break;
                case 99: shift = 57; break;
                case 100: shift = 235; break;
                case 101: shift = 246; break;
                case 102: shift = 79; break;
                case 103: shift = 168; break;
                case 104: shift = 214; break;
                case 105: shift = 15; break;
                case 106: shift = 99; break;
                case 107: shift = 182; break;
                case 108: shift = 104; break;
                case 109: shift = 92; break;
                case 110: shift = 17; break;
                case 111: shift = 26; break;
                case 112: shift = 237; break;
                case 113: shift = 64; break;
                case 114: shift = 176; break;
                case 115: shift = 247; break;
                case 116: shift = 28; break;
                case 117: shift = 39; break;
                case 118: shift = 149; break;
                case 119: shift = 77; break;
                case 120: shift = 178; break;
                case 121: shift = 22; break;
                case 122: shift = 8; break;
                case 123: shift = 186; break;
                case 124: shift = 184; break;
                case 125: shift = 4; break;
                case 126: shift = 89; break;
                case 127: shift = 123; break;
                case 128: shift = 19; break;
                case 129: shift = 169; break;
                case 130: shift = 30; break;
                case 131: shift = 54; break;
                case 132: shift = 7; break;
                case 133: shift = 127; break;
                case 134: shift = 146; break;
                case 135: shift = 23; break;
                case 136: shift = 50; break;
                case 137: shift = 194; break;
                case 138: shift = 224; break;
                case 139: shift = 24; break;
                case 140: shift = 233; break;
                case 141: shift = 59; break;
                case 142: shift = 76; break;
                case 143: shift = 118; break;
                case 144: shift = 16; break;
                case 145: shift = 37; break;
                case 146: shift = 251; break;
                case 147: shift = 36; break;
                case 148: shift = 97; break;
                case 149: shift = 207; break;
                case 150: shift = 12; break;
                case 151: shift = 155; break;
                case 152: shift = 43; break;
                case 153: shift = 142; break;
                case 154: shift = 56; break;
                case 155: shift = 78; break;
                case 156: shift = 210; break;
                case 157: shift = 112; break;
                case 158: shift = 126; break;
                case 159: shift = 0; break;
                case 160: shift = 96; break;
                case 161: shift = 164; break;
                case 162: shift = 74; break;
                case 163: shift = 167; break;
                case 164: shift = 125; break;
                case 165: shift = 249; break;
                case 166: shift = 106; break;
                case 167: shift = 45; break;
                case 168: shift = 221; break;
                case 169: shift = 255; break;
                case 170: shift = 201; break;
                case 171: shift = 225; break;
                case 172: shift = 41; break;
                case 173: shift = 252; break;
                case 174: shift = 62; break;
                case 175: shift = 139; break;
                case 176: shift = 109; break;
                case 177: shift = 134; break;
                case 178: shift = 163; break;
                case 179: shift = 115; break;
                case 180: shift = 143; break;
                case 181: shift = 44; break;
                case 182: shift = 153; break;
                case 183: shift = 55; break;
                case 184: shift = 81; break;
                case 185: shift = 14; break;
                case 186: shift = 250; break;
                case 187: shift = 243; break;
                case 188: shift = 195; break;
                case 189: shift = 60; break;
                case 190: shift = 193; break;
                case 191: shift = 147; break;
                case 192: shift = 93; break;
                case 193: shift = 113; break;
                case 194: shift = 175; break;
                case 195: shift = 227; break;
                case 196: shift = 63; break;
                case 197: shift = 102; break;
                case 198: shift = 198; break;
                case 199: shift = 161; break;
                case 200: shift = 241; break;
                case 201: shift = 140; break;
                case 202: shift = 94; break;
                case 203: shift = 242; break;
                case 204: shift = 100; break;
                case 205: shift = 239; break;
                case 206: shift = 9; break;
                case 207: shift = 254; break;
                case 208: shift = 65; break;
                case 209: shift = 2; break;
                case 210: shift = 68; break;
                case 211: shift = 87; break;
                case 212: shift = 181; break;
                case 213: shift = 6; break;
                case 214: shift = 196; break;
                case 215: shift = 244; break;
                case 216: shift = 220; break;
                case 217: shift = 228; break;
                case 218: shift = 98; break;
                case 219: shift = 20; break;
                case 220: shift = 158; break;
                case 221: shift = 35; break;
                case 222: shift = 240; break;
                case 223: shift = 10; break;
                case 224: shift = 33; break;
                case 225: shift = 103; break;
                case 226: shift = 120; break;
                case 227: shift = 179; break;
                case 228: shift = 190; break;
                case 229: shift = 52; break;
                case 230: shift = 206; break;
                case 231: shift = 199; break;
                case 232: shift = 226; break;
                case 233: shift = 121; break;
                case 234: shift = 128; break;
                case 235: shift = 231; break;
                case 236: shift = 223; break;
                case 237: shift = 51; break;
                case 238: shift = 156; break;
                case 239: shift = 111; break;
                case 240: shift = 217; break;
                case 241: shift = 160; break;
                case 242: shift = 150; break;
                case 243: shift = 91; break;
                case 244: shift = 53; break;
                case 245: shift = 230; break;
                case 246: shift = 148; break;
                case 247: shift = 18; break;
                case 248: shift = 83; break;
                case 249: shift = 124; break;
                case 250: shift = 189; break;
                case 251: shift = 172; break;
                case 252: shift = 208; break;
                case 253: shift = 25; break;
                case 254: shift = 197; break;
                default: shift = 72; break;
            }
            // mixed combines the caller's seed with the key. evenKey starts from its low byte and
            // oddKey from bits 8..15, each minus shift and wrapped into 0..255. Traced: a low byte
            // of 16 with shift 42 gives -26, then 230.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions oddKey. After each char is decoded, its
            // key is rotated right by 3 within 8 bits and XORed with the decoded char. Traced: key
            // 1 rotates to 32, and decoding 'A' (65) makes the next key 32 ^ 65 = 97. Each char
            // thus depends on every earlier char of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The decoded text is interned and cached, so later calls for this slot skip all the
            // work and return the same instance.
            STRING_CACHE[slot] = new String(chars).intern();
        }
        return STRING_CACHE[slot];
    }

    /**
     * Lets a checked Throwable propagate without being declared or wrapped. It never returns
     * normally; the RuntimeException return type only lets callers write throw rethrow(t) so the
     * compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter is erased, so the original object is thrown as
        // is, whatever its type.
        throw (T) thrown;
    }
}
