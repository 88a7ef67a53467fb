package com.intellij.ide.about;

import com.intellij.common.flow.errors.LookupFailure;
import com.intellij.common.registry.GuestHandler;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.Descriptor;
import com.intellij.ide.licensing.GuestContext;
import com.intellij.ide.guest.AssetException;
import com.intellij.ide.guest.ConfigNode;
import com.intellij.ide.licensing.guest.DatedKey;
import com.intellij.ide.guest.GuestLicensingFacade;
import com.intellij.ide.guest.LicenseChecker;
import com.intellij.ide.guest.NamedKey;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class DialogHelper implements GuestContext {
    protected AboutDelegate delegate;
    private static final String[] STRINGS;
    private static final String[] decodedStrings;

    // Decrypts the string table used by decodeString.
    static {
        String[] strings = new String[36];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '<';
        int position = -1;
        int key = 41;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 72;
                        break;
                    }
                    case 1: {
                        mask = 102;
                        break;
                    }
                    case 2: {
                        mask = 33;
                        break;
                    }
                    case 3: {
                        mask = 15;
                        break;
                    }
                    case 4: {
                        mask = 3;
                        break;
                    }
                    case 5: {
                        mask = 6;
                        break;
                    }
                    default: {
                        mask = 17;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u001c';
            position = -1;
            key = 22;
            secondPart = true;
        }
        STRINGS = strings;
        decodedStrings = new String[36];
    }

    public DialogHelper(long key, AboutDelegate aboutDelegate) {
        try {
            ReflectionHelper.findField(-6632196906356654132L, key).set(this, aboutDelegate);
        }
        catch (Throwable throwable) {
            throw DialogHelper.rethrow(throwable);
        }
    }

    @Override
    public void showErrorDialog(int keyHigh, char keyMid, short keyLow, Descriptor descriptor) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long key = 55023983763847L;
                long bundleKey = key ^ 0x46bb7068a3b9L;
                Frame frame = JOptionPane.getRootFrame();
                Object[] messageArgs = ReflectionHelper.args(bundleKey,
                        DialogHelper.decodeString(1157741310 - 4404, -1157741310 - -8375, (int) key), new Object[0]);
                Method messageMethod = ReflectionHelper.findMethod(-6873928692462376754L, key);
                String message;
                try {
                    message = (String) messageMethod.invoke(null, messageArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionHelper.args(bundleKey,
                        DialogHelper.decodeString(1157741310 - 4403, -1157741310 - -13549, (int) key), new Object[0]);
                Method titleMethod = ReflectionHelper.findMethod(-6873928692462376754L, key);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(frame, message, title, Messages.getErrorIcon());
            }
            catch (Throwable throwable) {
                throw DialogHelper.rethrow(throwable);
            }
        });
    }

    @Override
    public void showExceptionDialog(Descriptor descriptor, long key, AssetException exception) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
                long dialogKey = 4567532454910L;
                long bundleKey = dialogKey ^ 0x7097434f41c0L;
                int[] flags = CallGuard.flags();
                Throwable cause = exception.getCause();
                String message;
                if (flags == null || cause != null) {
                    message = cause.getMessage();
                } else {
                    message = exception.getMessage();
                }
                Frame frame = JOptionPane.getRootFrame();
                Object[] textArgs = ReflectionHelper.args(bundleKey,
                        DialogHelper.decodeString(1982171610 + (char) -15913, -1982171610 + -(char) -4209, (int) dialogKey),
                        new Object[]{});
                Method textMethod = ReflectionHelper.findMethod(4819925180594637495L, dialogKey);
                String text;
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] titleArgs = ReflectionHelper.args(bundleKey,
                        DialogHelper.decodeString(1982171610 + (char) -15914, -1982171610 + -(char) -18880, (int) dialogKey),
                        new Object[0]);
                Method titleMethod = ReflectionHelper.findMethod(4819925180594637495L, dialogKey);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Messages.showMessageDialog(frame, text, title, Messages.getErrorIcon());
            }
            catch (Throwable throwable) {
                throw DialogHelper.rethrow(throwable);
            }
        });
    }

    @Override
    public List collectDateLines(Descriptor descriptor, GuestHandler handler, int keyHigh, char keyMid, short keyLow) {
        try {
            // keys for the reflective lookups are derived from the packed call key
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long nodeKey = key ^ 0x4c0fa85edb9fL;
            int nodeHigh = (int) (nodeKey >>> 32);
            int nodeMid = (int) (nodeKey << 32 >>> 48);
            int nodeLow = (int) (nodeKey << 48 >>> 48);
            long codeKey = key ^ 0x45d1956acc90L;
            int codeHigh = (int) (codeKey >>> 32);
            int codeMid = (int) (codeKey << 32 >>> 48);
            int codeLow = (int) (codeKey << 48 >>> 48);
            long checkerDateKey = key ^ 0x22db14d66ae8L;
            long datedKeyParts = key ^ 0x4205862752e5L;
            int datedHigh = (int) (datedKeyParts >>> 32);
            int datedMid = (int) (datedKeyParts << 32 >>> 48);
            int datedLow = (int) (datedKeyParts << 48 >>> 48);
            long lookupKey = key ^ 0x7abe10a3cc7fL;
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            long bundleKey = key ^ 0x6991c8a22299L;
            long dateKey = key ^ 0x7470794f3fa9L;
            int dateHigh = (int) (dateKey >>> 32);
            int dateMid = (int) (dateKey << 32 >>> 48);
            int dateLow = (int) (dateKey << 48 >>> 48);
            long namedKeyValue = key ^ 0x73713a78002aL;
            long textKey = key ^ 0x713ff1a9eb46L;
            long firstFlagKey = key ^ 0x53b3a06a1356L;
            long secondFlagKey = key ^ 0x5e6feef363c8L;
            int secondFlagHigh = (int) (secondFlagKey >>> 32);
            int secondFlagMid = (int) (secondFlagKey << 32 >>> 48);
            int secondFlagLow = (int) (secondFlagKey << 48 >>> 48);
            long thirdFlagKey = key ^ 0x6a0ebbc394c5L;
            int[] flags = CallGuard.flags();
            ArrayList list = new ArrayList<>();
            if (flags != null && !(handler instanceof LicenseChecker)) {
                StringBuilder builder = new StringBuilder();
                Object[] dateArgs = ReflectionHelper.args(dateHigh, (char) dateMid, (short) dateLow);
                Method dateMethod = ReflectionHelper.findMethod(2432967385820317121L, key);
                Date date;
                try {
                    date = (Date) dateMethod.invoke(handler, dateArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // set when the date lines decide that the extra check below is skipped
                boolean skipExtraCheck = false;
                if (keyMid > '\0' && date != null) {
                    dateLines: {
                        String expiryKey = DialogHelper.decodeString(-36961740 + -(char) -9879, 37092810 - (char) -113, (int) key);
                        Object[] expiryParams = new Object[1];
                        Object[] formatArgs = ReflectionHelper.args(date);
                        Method formatMethod = ReflectionHelper.findMethod(2432391649334539312L, key);
                        String formattedDate;
                        try {
                            formattedDate = (String) formatMethod.invoke(null, formatArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        expiryParams[0] = formattedDate;
                        Object[] expiryArgs = ReflectionHelper.args(bundleKey, expiryKey, expiryParams);
                        Method expiryMethod = ReflectionHelper.findMethod(2430476417341893102L, key);
                        String expiryMessage;
                        try {
                            expiryMessage = (String) expiryMethod.invoke(null, expiryArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        decide: {
                            afterExpiry: {
                                boolean flag;
                                expiryCheck: {
                                    Object[] firstFlagArgs = ReflectionHelper.args(firstFlagKey);
                                    Method firstFlagMethod = ReflectionHelper.findMethod(2432509343067577749L, key);
                                    try {
                                        flag = (Boolean) firstFlagMethod.invoke(handler, firstFlagArgs);
                                    }
                                    catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    secondCheck: {
                                        thirdCheck: {
                                            if (keyLow < 0) {
                                                break secondCheck;
                                            }
                                            if (flags == null) {
                                                break thirdCheck;
                                            }
                                            if (flag) {
                                                Object[] firstArgs = ReflectionHelper.args(bundleKey,
                                                        DialogHelper.decodeString(-36961740 + -(char) -9880, -36961740 + -(char) -13758, (int) key),
                                                        new Object[]{});
                                                Method firstMethod = ReflectionHelper.findMethod(2430476417341893102L, key);
                                                String firstLine;
                                                try {
                                                    firstLine = (String) firstMethod.invoke(null, firstArgs);
                                                }
                                                catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                builder.append(firstLine);
                                                if (keyMid >= '\0') {
                                                    if (flags != null) {
                                                        break afterExpiry;
                                                    }
                                                } else {
                                                    break decide;
                                                }
                                            }
                                            Object[] secondFlagArgs = ReflectionHelper.args(secondFlagHigh, (char) secondFlagMid, (short) secondFlagLow);
                                            Method secondFlagMethod = ReflectionHelper.findMethod(2432697418911075247L, key);
                                            try {
                                                flag = (Boolean) secondFlagMethod.invoke(handler, secondFlagArgs);
                                            }
                                            catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                        if (keyHigh < 0) {
                                            break expiryCheck;
                                        }
                                    }
                                    if (flags == null) {
                                        break expiryCheck;
                                    }
                                    if (flag) {
                                        Object[] secondArgs = ReflectionHelper.args(bundleKey,
                                                DialogHelper.decodeString(-36961740 + -(char) -9881, 36961740 + (char) -30026, (int) key),
                                                new Object[]{});
                                        Method secondMethod = ReflectionHelper.findMethod(2430476417341893102L, key);
                                        String secondLine;
                                        try {
                                            secondLine = (String) secondMethod.invoke(null, secondArgs);
                                        }
                                        catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        builder.append(secondLine);
                                        if (keyLow < 0) {
                                            break decide;
                                        }
                                        if (flags != null) {
                                            break afterExpiry;
                                        }
                                    }
                                    flag = handler instanceof GuestLicensingFacade;
                                }
                                if (!flag) {
                                    builder.append(expiryMessage);
                                }
                            }
                            if (keyLow <= 0) {
                                break dateLines;
                            }
                        }
                        if (flags != null) {
                            skipExtraCheck = true;
                        }
                    }
                }
                Object text = handler;
                readText: {
                    if (!skipExtraCheck) {
                        if (keyMid <= '\0') {
                            break readText;
                        }
                        if (flags != null) {
                            Object[] thirdFlagArgs = ReflectionHelper.args(thirdFlagKey);
                            Method thirdFlagMethod = ReflectionHelper.findMethod(2432643329387061586L, key);
                            boolean thirdFlag;
                            try {
                                thirdFlag = (Boolean) thirdFlagMethod.invoke(text, thirdFlagArgs);
                            }
                            catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (thirdFlag) {
                                Object[] thirdArgs = ReflectionHelper.args(bundleKey,
                                        DialogHelper.decodeString(-36961740 + -(char) -9882, 36961740 + (char) -17969, (int) key),
                                        new Object[0]);
                                Method thirdMethod = ReflectionHelper.findMethod(2430476417341893102L, key);
                                String thirdLine;
                                try {
                                    thirdLine = (String) thirdMethod.invoke(null, thirdArgs);
                                }
                                catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                builder.append(thirdLine);
                            }
                        }
                    }
                    Object[] textArgs = ReflectionHelper.args(textKey);
                    Method textMethod = ReflectionHelper.findMethod(2432295799643376515L, key);
                    try {
                        text = textMethod.invoke(text, textArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                String description = (String) text;
                Object lines = description;
                convert: {
                    if (flags == null) {
                        break convert;
                    }
                    joinLines: {
                        if (description == null || description.isEmpty()) {
                            break joinLines;
                        }
                        boolean hasLines = builder.isEmpty();
                        if (flags != null) {
                            hasLines = !hasLines;
                        }
                        boolean separate = hasLines;
                        if (keyMid >= '\0' && flags != null) {
                            if (separate) {
                                builder.append(DialogHelper.decodeString(-36961740 + -(char) -9883,
                                        -36961740 + -(char) -15914, (int) key));
                            }
                            if (keyMid > '\0') {
                                builder.append(description);
                                if (flags == null) {
                                    break joinLines;
                                }
                            }
                            separate = hasLines;
                        }
                        if (!separate) {
                            break joinLines;
                        }
                        if (keyMid <= '\0') {
                            return (List) lines;
                        }
                        if (flags == null) {
                            break convert;
                        }
                        if (!description.endsWith("")) {
                            builder.append("");
                        }
                    }
                    lines = builder.toString();
                }
                Object[] listArgs = ReflectionHelper.args(lines);
                Method listMethod = ReflectionHelper.findMethod(2432749692228989304L, key);
                try {
                    lines = listMethod.invoke(null, listArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return (List) lines;
            }
            LicenseChecker checker = (LicenseChecker) handler;
            Object[] nodeArgs = ReflectionHelper.args(nodeHigh, (char) nodeMid, (short) nodeLow);
            Method nodeMethod = ReflectionHelper.findMethod(2417255104002507540L, key);
            ConfigNode node;
            try {
                node = (ConfigNode) nodeMethod.invoke(checker, nodeArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean expected = Boolean.TRUE;
            Object[] codeArgs = ReflectionHelper.args(codeHigh, (char) codeMid, (short) codeLow);
            Method codeMethod = ReflectionHelper.findMethod(2427442822775872272L, key);
            String code;
            try {
                code = (String) codeMethod.invoke(descriptor, codeArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] checkerDateArgs = ReflectionHelper.args(checkerDateKey);
            Method checkerDateMethod = ReflectionHelper.findMethod(2433058637191630425L, key);
            Date checkerDate;
            try {
                checkerDate = (Date) checkerDateMethod.invoke(checker, checkerDateArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            DatedKey datedKey = new DatedKey(datedHigh, code, (char) datedMid, checkerDate, (short) datedLow);
            Object[] flagArgs = ReflectionHelper.args(lookupHigh, (char) lookupMid, (short) lookupLow, datedKey);
            Method flagMethod = ReflectionHelper.findMethod(2416756857369291919L, key);
            Object flagValue;
            try {
                flagValue = flagMethod.invoke(node, flagArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean equals = expected.equals(flagValue);
            if (flags != null && equals) {
                Object[] messageArgs = ReflectionHelper.args(bundleKey,
                        DialogHelper.decodeString(-36961740 + -(char) -9876, 36961740 + (char) -18949, (int) key),
                        new Object[0]);
                Method messageMethod = ReflectionHelper.findMethod(2430476417341893102L, key);
                Object message;
                try {
                    message = messageMethod.invoke(null, messageArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addArgs = ReflectionHelper.args(message);
                Method addMethod = ReflectionHelper.findMethod(2425843177033007349L, key);
                try {
                    ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] handlerDateArgs = ReflectionHelper.args(dateHigh, (char) dateMid, (short) dateLow);
            Method handlerDateMethod = ReflectionHelper.findMethod(2432967385820317121L, key);
            Date handlerDate;
            try {
                handlerDate = (Date) handlerDateMethod.invoke(handler, handlerDateArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] productCodeArgs = ReflectionHelper.args(codeHigh, (char) codeMid, (short) codeLow);
            Method productCodeMethod = ReflectionHelper.findMethod(2427442822775872272L, key);
            String productCode;
            try {
                productCode = (String) productCodeMethod.invoke(descriptor, productCodeArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] expiryArgs = ReflectionHelper.args(lookupHigh, (char) lookupMid, (short) lookupLow,
                    new NamedKey(productCode, namedKeyValue));
            Method expiryMethod = ReflectionHelper.findMethod(2416756857369291919L, key);
            Object expiryValue;
            try {
                expiryValue = expiryMethod.invoke(node, expiryArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date expiry = (Date) expiryValue;
            Object value;
            readText: {
                dateLine: {
                    value = expiry;
                    if (keyHigh >= 0 && flags != null) {
                        if (value == null) {
                            break dateLine;
                        }
                        value = handlerDate;
                    }
                    if (keyLow <= 0) {
                        break readText;
                    }
                    if (value == null) {
                        break dateLine;
                    }
                    Date now = new Date();
                    Object[] compareArgs = ReflectionHelper.args(expiry);
                    Method compareMethod = ReflectionHelper.findMethod(2432230396497472615L, key);
                    boolean passed;
                    try {
                        passed = (Boolean) compareMethod.invoke(now, compareArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String line;
                    if (passed) {
                        Object[] lineArgs = ReflectionHelper.args(bundleKey,
                                DialogHelper.decodeString(-36961740 + -(char) -9877, 36961740 + (char) -15518, (int) key),
                                new Object[]{});
                        Method lineMethod = ReflectionHelper.findMethod(2430476417341893102L, key);
                        try {
                            line = (String) lineMethod.invoke(null, lineArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] lineArgs = ReflectionHelper.args(bundleKey,
                                DialogHelper.decodeString(-36961740 + -(char) -9878, 36961740 + (char) -3387, (int) key),
                                new Object[]{});
                        Method lineMethod = ReflectionHelper.findMethod(2430476417341893102L, key);
                        try {
                            line = (String) lineMethod.invoke(null, lineArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] addArgs = ReflectionHelper.args(line);
                    Method addMethod = ReflectionHelper.findMethod(2425843177033007349L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] textArgs = ReflectionHelper.args(textKey);
                Method textMethod = ReflectionHelper.findMethod(2432295799643376515L, key);
                try {
                    value = textMethod.invoke(handler, textArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) value;
            Object result;
            convert: {
                result = text;
                if (keyHigh <= 0) {
                    break convert;
                }
                addText: {
                    if (StringUtil.isEmpty(text)) {
                        break addText;
                    }
                    String line;
                    if (flags != null && text.endsWith("")) {
                        line = text;
                    } else {
                        line = text + "";
                    }
                    Object[] addArgs = ReflectionHelper.args(line);
                    Method addMethod = ReflectionHelper.findMethod(2425843177033007349L, key);
                    try {
                        addMethod.invoke(list, addArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] listArgs = ReflectionHelper.args(list);
                Method listMethod = ReflectionHelper.findMethod(2418072844150785977L, key);
                try {
                    result = listMethod.invoke(null, listArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (List) result;
        }
        catch (Throwable throwable) {
            throw DialogHelper.rethrow(throwable);
        }
    }

    @Override
    public boolean askToOpenUrl(Descriptor descriptor, int keyHigh, char keyMid, short keyLow, boolean productSpecific, boolean variant) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long idKey = key ^ 0x1fbbbe2ea6c9L;
            int idHigh = (int) (idKey >>> 32);
            int idMid = (int) (idKey << 32 >>> 48);
            int idLow = (int) (idKey << 48 >>> 48);
            long productUrlKey = key ^ 0x213651ab08b7L;
            long defaultUrlKey = key ^ 0x78b2cac92877L;
            int[] flags = CallGuard.flags();
            Ref ref = new Ref();
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long dialogKey = 3766721488169L;
                    long nameKey = dialogKey ^ 0x1252bce30ceL;
                    long bundleKey = dialogKey ^ 0x77dd3771a717L;
                    int[] dialogFlags = CallGuard.flags();
                    Object[] nameArgs = ReflectionHelper.args(descriptor, productSpecific, nameKey);
                    Method nameMethod = ReflectionHelper.findMethod(-6607167858700265861L, dialogKey);
                    String productName;
                    try {
                        productName = (String) nameMethod.invoke(null, nameArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String titleKey;
                    if (dialogFlags != null && productSpecific) {
                        if (variant) {
                            titleKey = DialogHelper.decodeString(35126760 + (char) -20630, -35126760 + -(char) -17752, (int) dialogKey);
                        } else {
                            titleKey = DialogHelper.decodeString(35126760 + (char) -20629, -35126760 + -(char) -25485, (int) dialogKey);
                        }
                    } else {
                        boolean choice = dialogFlags == null ? productSpecific : variant;
                        if (choice) {
                            titleKey = DialogHelper.decodeString(35126760 + (char) -20632, 35126760 + (char) -6513, (int) dialogKey);
                        } else {
                            titleKey = DialogHelper.decodeString(35126760 + (char) -20631, 35126760 + (char) -3616, (int) dialogKey);
                        }
                    }
                    Object[] titleArgs = ReflectionHelper.args(bundleKey, titleKey, new Object[]{});
                    Method titleMethod = ReflectionHelper.findMethod(-6614425418693661600L, dialogKey);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String messageKey;
                    if (variant) {
                        messageKey = DialogHelper.decodeString(35126760 + (char) -20621, 35126760 + (char) -19947, (int) dialogKey);
                    } else {
                        messageKey = DialogHelper.decodeString(35126760 + (char) -20624, -35126760 + -(char) -10925, (int) dialogKey);
                    }
                    Object[] messageArgs = ReflectionHelper.args(bundleKey, messageKey, new Object[]{});
                    Method messageMethod = ReflectionHelper.findMethod(-6614425418693661600L, dialogKey);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String[] options = new String[2];
                    Object[] firstOptionArgs = ReflectionHelper.args(bundleKey,
                            DialogHelper.decodeString(35126760 + (char) -20623, 35126760 + (char) -29966, (int) dialogKey),
                            new Object[0]);
                    Method firstOptionMethod = ReflectionHelper.findMethod(-6614425418693661600L, dialogKey);
                    String firstOption;
                    try {
                        firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    options[0] = firstOption;
                    Object[] secondOptionArgs = ReflectionHelper.args(bundleKey,
                            DialogHelper.decodeString(35126760 + (char) -20619, -35126760 + -(char) -16390, (int) dialogKey),
                            new Object[0]);
                    Method secondOptionMethod = ReflectionHelper.findMethod(-6614425418693661600L, dialogKey);
                    String secondOption;
                    try {
                        secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    options[1] = secondOption;
                    ref.set(Messages.showDialog(JOptionPane.getRootFrame(), message, title, options, 0, Messages.getErrorIcon()));
                }
                catch (Throwable throwable) {
                    throw DialogHelper.rethrow(throwable);
                }
            });
            int choice;
            openUrl: {
                choice = (Integer) ref.get();
                if (flags == null) {
                    break openUrl;
                }
                if (choice == 1) {
                    String url;
                    Object target = ReflectionHelper.findField(5447253956004632481L, key).get(this);
                    if (productSpecific) {
                        Object[] idArgs = ReflectionHelper.args(idHigh, (char) idMid, (short) idLow);
                        Method idMethod = ReflectionHelper.findMethod(5470000017951748425L, key);
                        Object id;
                        try {
                            id = idMethod.invoke(descriptor, idArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] urlArgs = ReflectionHelper.args(productUrlKey, id);
                        Method urlMethod = ReflectionHelper.findMethod(5447518229022812779L, key);
                        try {
                            url = (String) urlMethod.invoke(target, urlArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
                        Method urlMethod = ReflectionHelper.findMethod(5447443037290394129L, key);
                        try {
                            url = (String) urlMethod.invoke(target, urlArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    BrowserUtil.browse(url);
                }
                choice = (Integer) ref.get();
            }
            if (flags != null) {
                choice = choice == 0 ? 1 : 0;
            }
            return (choice & 1) != 0;
        }
        catch (Throwable throwable) {
            throw DialogHelper.rethrow(throwable);
        }
    }

    @Override
    public boolean askWithThreeOptions(Descriptor descriptor, boolean productSpecific, long key, boolean variant) {
        int[] flags = CallGuard.flags();
        Ref ref = new Ref();
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long dialogKey = 5573141654512L;
                    long nameKey = dialogKey ^ 0x759b0f67e17L;
                    long bundleKey = dialogKey ^ 0x71a1ac49e9ceL;
                    long idKey = dialogKey ^ 0x5de1f18107c7L;
                    int idHigh = (int) (idKey >>> 32);
                    int idMid = (int) (idKey << 32 >>> 48);
                    int idLow = (int) (idKey << 48 >>> 48);
                    long productUrlKey = dialogKey ^ 0x36d21c7bb656L;
                    int productUrlHigh = (int) (productUrlKey >>> 32);
                    int productUrlMid = (int) (productUrlKey << 32 >>> 48);
                    int productUrlLow = (int) (productUrlKey << 48 >>> 48);
                    long defaultUrlKey = dialogKey ^ 0x6aa9a3f4efb3L;
                    int defaultUrlHigh = (int) (defaultUrlKey >>> 32);
                    int defaultUrlMid = (int) (defaultUrlKey << 32 >>> 48);
                    int defaultUrlLow = (int) (defaultUrlKey << 48 >>> 48);
                    int[] dialogFlags = CallGuard.flags();
                    Object[] nameArgs = ReflectionHelper.args(descriptor, productSpecific, nameKey);
                    Method nameMethod = ReflectionHelper.findMethod(-1542595391358068574L, dialogKey);
                    String productName;
                    try {
                        productName = (String) nameMethod.invoke(null, nameArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String titleKey;
                    if (dialogFlags != null && productSpecific) {
                        if (variant) {
                            titleKey = DialogHelper.decodeString(-1725929760 - -31915, 1725929760 - (char) -28809, (int) dialogKey);
                        } else {
                            titleKey = DialogHelper.decodeString(-1725929760 - -31914, 1725929760 - 28068, (int) dialogKey);
                        }
                    } else {
                        boolean choice = dialogFlags == null ? productSpecific : variant;
                        if (choice) {
                            titleKey = DialogHelper.decodeString(-1725929760 - -31913, -1725929760 - -17358, (int) dialogKey);
                        } else {
                            titleKey = DialogHelper.decodeString(-1725929760 - -31912, -1725929760 - -14897, (int) dialogKey);
                        }
                    }
                    Object[] titleArgs = ReflectionHelper.args(bundleKey, titleKey, new Object[]{});
                    Method titleMethod = ReflectionHelper.findMethod(-1518327302959963463L, dialogKey);
                    String title;
                    try {
                        title = (String) titleMethod.invoke(null, titleArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String messageKey;
                    if (variant) {
                        messageKey = DialogHelper.decodeString(-1725929760 - -31911, 1725929760 - (char) -30308, (int) dialogKey);
                    } else {
                        messageKey = DialogHelper.decodeString(-1725929760 - -31910, 1725929760 - 16854, (int) dialogKey);
                    }
                    Object[] messageArgs = ReflectionHelper.args(bundleKey, messageKey, new Object[]{});
                    Method messageMethod = ReflectionHelper.findMethod(-1518327302959963463L, dialogKey);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(null, messageArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Frame frame = JOptionPane.getRootFrame();
                    String[] options = new String[3];
                    Object[] firstOptionArgs = ReflectionHelper.args(bundleKey,
                            DialogHelper.decodeString(-1725929760 - -31909, 1725929760 - 9630, (int) dialogKey), new Object[0]);
                    Method firstOptionMethod = ReflectionHelper.findMethod(-1518327302959963463L, dialogKey);
                    String firstOption;
                    try {
                        firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    options[0] = firstOption;
                    Object[] secondOptionArgs = ReflectionHelper.args(bundleKey,
                            DialogHelper.decodeString(-1725929760 - -31908, 1725929760 - (char) -29607, (int) dialogKey), new Object[0]);
                    Method secondOptionMethod = ReflectionHelper.findMethod(-1518327302959963463L, dialogKey);
                    String secondOption;
                    try {
                        secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    options[1] = secondOption;
                    Object[] thirdOptionArgs = ReflectionHelper.args(bundleKey,
                            DialogHelper.decodeString(-1725929760 - -31907, 1725929760 - 27714, (int) dialogKey), new Object[0]);
                    Method thirdOptionMethod = ReflectionHelper.findMethod(-1518327302959963463L, dialogKey);
                    String thirdOption;
                    try {
                        thirdOption = (String) thirdOptionMethod.invoke(null, thirdOptionArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    options[2] = thirdOption;
                    ref.set(Messages.showDialog(frame, message, title, options, 0, Messages.getErrorIcon()));
                    int answer = (Integer) ref.get();
                    if (dialogFlags != null) {
                        if (answer != 1) {
                            return;
                        }
                        answer = productSpecific ? 1 : 0;
                    }
                    String url;
                    Object target = ReflectionHelper.findField(-1542822866426202449L, dialogKey).get(this);
                    if (answer != 0) {
                        Object[] idArgs = ReflectionHelper.args(idHigh, (char) idMid, (short) idLow);
                        Method idMethod = ReflectionHelper.findMethod(-1520217406624280505L, dialogKey);
                        Object id;
                        try {
                            id = idMethod.invoke(descriptor, idArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] urlArgs = ReflectionHelper.args(id, productUrlHigh, (char) productUrlMid, (short) productUrlLow);
                        Method urlMethod = ReflectionHelper.findMethod(-1542489006334994680L, dialogKey);
                        try {
                            url = (String) urlMethod.invoke(target, urlArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] urlArgs = ReflectionHelper.args(defaultUrlHigh, (char) defaultUrlMid, (short) defaultUrlLow);
                        Method urlMethod = ReflectionHelper.findMethod(-1542430138011310990L, dialogKey);
                        try {
                            url = (String) urlMethod.invoke(target, urlArgs);
                        }
                        catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    BrowserUtil.browse(url);
                }
                catch (Throwable throwable) {
                    throw DialogHelper.rethrow(throwable);
                }
            });
            int choice = (Integer) ref.get();
            if (flags != null) {
                choice = choice == 0 ? 1 : 0;
            }
            return (choice & 1) != 0;
        }
        catch (LookupFailure lookupFailure) {
            throw DialogHelper.wrapException(lookupFailure);
        }
    }

    @Override
    public void showLinkDialog(Descriptor descriptor, boolean productSpecific, boolean variant, long key) {
        try {
            long nameKey = key ^ 0x66226d66b7bdL;
            long bundleKey = key ^ 0x10da71d92064L;
            long idKey = key ^ 0x3c9a2c11ce6dL;
            int idHigh = (int) (idKey >>> 32);
            int idMid = (int) (idKey << 32 >>> 48);
            int idLow = (int) (idKey << 48 >>> 48);
            long productUrlKey = key ^ 0x217c3946013L;
            long defaultUrlKey = key ^ 0x5b9358f640d3L;
            int[] flags = CallGuard.flags();
            Object[] nameArgs = ReflectionHelper.args(descriptor, productSpecific, nameKey);
            Method nameMethod = ReflectionHelper.findMethod(2539459345672982792L, key);
            String productName;
            try {
                productName = (String) nameMethod.invoke(null, nameArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String titleKey;
            int titleIndex = productSpecific ? 1 : 0;
            if (key > 0L && flags != null && titleIndex != 0) {
                int variantIndex = variant ? 1 : 0;
                if (key > 0L && variantIndex != 0) {
                    titleKey = DialogHelper.decodeString(1152367440 + 28397, 1152367440 + (char) -19666, (int) key);
                } else {
                    if (key > 0L) {
                        variantIndex = 1152367440 + 28396;
                    }
                    titleKey = DialogHelper.decodeString(variantIndex, 1152367440 + 27175, (int) key);
                }
            } else {
                if (key > 0L && flags != null) {
                    titleIndex = variant ? 1 : 0;
                }
                if (key > 0L && titleIndex != 0) {
                    titleKey = DialogHelper.decodeString(1152367440 + 28399, -1152367440 - 19429, (int) key);
                } else {
                    if (key > 0L) {
                        titleIndex = 1152367440 + 28398;
                    }
                    titleKey = DialogHelper.decodeString(titleIndex, -1152367440 + -(char) -17469, (int) key);
                }
            }
            Object[] titleArgs = ReflectionHelper.args(bundleKey, titleKey, new Object[]{});
            Method titleMethod = ReflectionHelper.findMethod(2542194196691528467L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String messageKey;
            int messageIndex = productSpecific ? 1 : 0;
            if (key > 0L && flags != null && messageIndex != 0) {
                int variantIndex = variant ? 1 : 0;
                if (key >= 0L && variantIndex != 0) {
                    messageKey = DialogHelper.decodeString(1152367440 + 28393, 1152367440 + (char) -24507, (int) key);
                } else {
                    if (key >= 0L) {
                        variantIndex = 1152367440 + 28392;
                    }
                    messageKey = DialogHelper.decodeString(variantIndex, 1152367440 + 29451, (int) key);
                }
            } else {
                if (key > 0L && flags != null) {
                    messageIndex = variant ? 1 : 0;
                }
                if (key >= 0L && messageIndex != 0) {
                    messageKey = DialogHelper.decodeString(1152367440 + 28395, 1152367440 + 31206, (int) key);
                } else {
                    if (key >= 0L) {
                        messageIndex = 1152367440 + 28394;
                    }
                    messageKey = DialogHelper.decodeString(messageIndex, 1152367440 + 29348, (int) key);
                }
            }
            Object[] messageArgs = ReflectionHelper.args(bundleKey, messageKey, new Object[]{});
            Method messageMethod = ReflectionHelper.findMethod(2542194196691528467L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Frame frame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            Object[] firstOptionArgs = ReflectionHelper.args(bundleKey,
                    DialogHelper.decodeString(1152367440 + 28373, -1152367440 - 21936, (int) key), new Object[0]);
            Method firstOptionMethod = ReflectionHelper.findMethod(2542194196691528467L, key);
            String firstOption;
            try {
                firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            options[0] = firstOption;
            Object[] secondOptionArgs = ReflectionHelper.args(bundleKey,
                    DialogHelper.decodeString(1152367440 + 28372, -1152367440 - 19291, (int) key), new Object[0]);
            Method secondOptionMethod = ReflectionHelper.findMethod(2542194196691528467L, key);
            String secondOption;
            try {
                secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            options[1] = secondOption;
            int answer = Messages.showDialog(frame, message, title, options, 0, Messages.getErrorIcon());
            int choice = answer;
            if (key >= 0L && flags != null) {
                if (choice != 0) {
                    return;
                }
                choice = productSpecific ? 1 : 0;
            }
            String url;
            Object target = ReflectionHelper.findField(2539093118884527877L, key).get(this);
            if (choice != 0) {
                Object[] idArgs = ReflectionHelper.args(idHigh, (char) idMid, (short) idLow);
                Method idMethod = ReflectionHelper.findMethod(2543824782258575853L, key);
                Object id;
                try {
                    id = idMethod.invoke(descriptor, idArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] urlArgs = ReflectionHelper.args(productUrlKey, id);
                Method urlMethod = ReflectionHelper.findMethod(2539286739695026895L, key);
                try {
                    url = (String) urlMethod.invoke(target, urlArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
                Method urlMethod = ReflectionHelper.findMethod(2539211831900183221L, key);
                try {
                    url = (String) urlMethod.invoke(target, urlArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            BrowserUtil.browse(url);
        }
        catch (Throwable throwable) {
            throw DialogHelper.rethrow(throwable);
        }
    }

    @Override
    public String getText(Descriptor descriptor, long key, boolean withProductName) {
        try {
            long nameKey = key ^ 0x1f7c18695076L;
            long bundleKey = key ^ 0x698404d6c7afL;
            try {
                if (withProductName) {
                    String textKey = DialogHelper.decodeString(834653760 - 84, 834653760 - 11436, (int) key);
                    Object[] params = new Object[1];
                    Object[] nameArgs = ReflectionHelper.args(descriptor, false, nameKey);
                    Method nameMethod = ReflectionHelper.findMethod(-4254070344518879549L, key);
                    String productName;
                    try {
                        productName = (String) nameMethod.invoke(null, nameArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    params[0] = productName;
                    Object[] messageArgs = ReflectionHelper.args(bundleKey, textKey, params);
                    Method messageMethod = ReflectionHelper.findMethod(-4283827622148551464L, key);
                    try {
                        return (String) messageMethod.invoke(null, messageArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (LookupFailure lookupFailure) {
                throw DialogHelper.wrapException(lookupFailure);
            }
            Object[] messageArgs = ReflectionHelper.args(bundleKey,
                    DialogHelper.decodeString(834653760 - 83, 834653760 - 5022, (int) key), new Object[0]);
            Method messageMethod = ReflectionHelper.findMethod(-4283827622148551464L, key);
            try {
                return (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw DialogHelper.rethrow(throwable);
        }
    }

    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
    }

    @Override
    public String getUrl(Descriptor descriptor, long key, boolean productSpecific) {
        try {
            long idKey = key ^ 0x7b1765ba1b78L;
            int idHigh = (int) (idKey >>> 32);
            int idMid = (int) (idKey << 32 >>> 48);
            int idLow = (int) (idKey << 48 >>> 48);
            long productUrlKey = key ^ 0x459a8a3fb506L;
            long defaultUrlKey = key ^ 0x1c1e115d95c6L;
            try {
                if (productSpecific) {
                    Object target = ReflectionHelper.findField(-708775773763540464L, key).get(this);
                    Object[] idArgs = ReflectionHelper.args(idHigh, (char) idMid, (short) idLow);
                    Method idMethod = ReflectionHelper.findMethod(-695739466602492680L, key);
                    Object id;
                    try {
                        id = idMethod.invoke(descriptor, idArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] urlArgs = ReflectionHelper.args(productUrlKey, id);
                    Method urlMethod = ReflectionHelper.findMethod(-709285762804607014L, key);
                    try {
                        return (String) urlMethod.invoke(target, urlArgs);
                    }
                    catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            catch (LookupFailure lookupFailure) {
                throw DialogHelper.wrapException(lookupFailure);
            }
            Object target = ReflectionHelper.findField(-708775773763540464L, key).get(this);
            Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
            Method urlMethod = ReflectionHelper.findMethod(-709228737844293728L, key);
            try {
                return (String) urlMethod.invoke(target, urlArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw DialogHelper.rethrow(throwable);
        }
    }

    @Override
    public AboutDelegate getDelegate(int keyHigh, char keyMid, short keyLow) {
        try {
            return (AboutDelegate) ReflectionHelper.findField(3118989864907061105L,
                    (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
        }
        catch (Throwable throwable) {
            throw DialogHelper.rethrow(throwable);
        }
    }

    private static String getProductName(Descriptor descriptor, boolean fromDescriptor, long key) {
        try {
            long nameKey = key ^ 0x3046c57aca61L;
            int[] flags = CallGuard.flags();
            String name;
            if (fromDescriptor) {
                Object[] nameArgs = ReflectionHelper.args(nameKey);
                Method nameMethod = ReflectionHelper.findMethod(-7713919260645725699L, key);
                try {
                    name = (String) nameMethod.invoke(descriptor, nameArgs);
                }
                catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                name = ApplicationNamesInfo.getInstance().getFullProductName();
            }
            if (flags == null) {
                return name;
            }
            if (name != null) {
                return name;
            }
            Object[] nameArgs = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.findMethod(-7713919260645725699L, key);
            try {
                return (String) nameMethod.invoke(descriptor, nameArgs);
            }
            catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw DialogHelper.rethrow(throwable);
        }
    }

    private static LookupFailure wrapException(LookupFailure lookupFailure) {
        return lookupFailure;
    }

    private static String decodeString(int index, int seedKey, int key) {
        int slot = (index ^ key ^ 0x86f) & 0xffff;
        if (DialogHelper.decodedStrings[slot] == null) {
            char[] chars = STRINGS[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: {
                    seed = 127;
                    break;
                }
                case 1: {
                    seed = 179;
                    break;
                }
                case 2: {
                    seed = 182;
                    break;
                }
                case 3: {
                    seed = 77;
                    break;
                }
                case 4: {
                    seed = 37;
                    break;
                }
                case 5: {
                    seed = 63;
                    break;
                }
                case 6: {
                    seed = 85;
                    break;
                }
                case 7: {
                    seed = 28;
                    break;
                }
                case 8: {
                    seed = 196;
                    break;
                }
                case 9: {
                    seed = 133;
                    break;
                }
                case 10: {
                    seed = 147;
                    break;
                }
                case 11: {
                    seed = 89;
                    break;
                }
                case 12: {
                    seed = 229;
                    break;
                }
                case 13: {
                    seed = 204;
                    break;
                }
                case 14: {
                    seed = 104;
                    break;
                }
                case 15: {
                    seed = 242;
                    break;
                }
                case 16: {
                    seed = 189;
                    break;
                }
                case 17: {
                    seed = 206;
                    break;
                }
                case 18: {
                    seed = 177;
                    break;
                }
                case 19: {
                    seed = 178;
                    break;
                }
                case 20: {
                    seed = 160;
                    break;
                }
                case 21: {
                    seed = 169;
                    break;
                }
                case 22: {
                    seed = 90;
                    break;
                }
                case 23: {
                    seed = 126;
                    break;
                }
                case 24: {
                    seed = 94;
                    break;
                }
                case 25: {
                    seed = 78;
                    break;
                }
                case 26: {
                    seed = 139;
                    break;
                }
                case 27: {
                    seed = 121;
                    break;
                }
                case 28: {
                    seed = 109;
                    break;
                }
                case 29: {
                    seed = 92;
                    break;
                }
                case 30: {
                    seed = 57;
                    break;
                }
                case 31: {
                    seed = 32;
                    break;
                }
                case 32: {
                    seed = 52;
                    break;
                }
                case 33: {
                    seed = 151;
                    break;
                }
                case 34: {
                    seed = 39;
                    break;
                }
                case 35: {
                    seed = 237;
                    break;
                }
                case 36: {
                    seed = 29;
                    break;
                }
                case 37: {
                    seed = 25;
                    break;
                }
                case 38: {
                    seed = 16;
                    break;
                }
                case 39: {
                    seed = 143;
                    break;
                }
                case 40: {
                    seed = 74;
                    break;
                }
                case 41: {
                    seed = 174;
                    break;
                }
                case 42: {
                    seed = 141;
                    break;
                }
                case 43: {
                    seed = 100;
                    break;
                }
                case 44: {
                    seed = 67;
                    break;
                }
                case 45: {
                    seed = 27;
                    break;
                }
                case 46: {
                    seed = 41;
                    break;
                }
                case 47: {
                    seed = 17;
                    break;
                }
                case 48: {
                    seed = 244;
                    break;
                }
                case 49: {
                    seed = 9;
                    break;
                }
                case 50: {
                    seed = 48;
                    break;
                }
                case 51: {
                    seed = 230;
                    break;
                }
                case 52: {
                    seed = 172;
                    break;
                }
                case 53: {
                    seed = 213;
                    break;
                }
                case 54: {
                    seed = 83;
                    break;
                }
                case 55: {
                    seed = 215;
                    break;
                }
                case 56: {
                    seed = 217;
                    break;
                }
                case 57: {
                    seed = 198;
                    break;
                }
                case 58: {
                    seed = 223;
                    break;
                }
                case 59: {
                    seed = 49;
                    break;
                }
                case 60: {
                    seed = 101;
                    break;
                }
                case 61: {
                    seed = 153;
                    break;
                }
                case 62: {
                    seed = 71;
                    break;
                }
                case 63: {
                    seed = 157;
                    break;
                }
                case 64: {
                    seed = 35;
                    break;
                }
                case 65: {
                    seed = 200;
                    break;
                }
                case 66: {
                    seed = 120;
                    break;
                }
                case 67: {
                    seed = 110;
                    break;
                }
                case 68: {
                    seed = 252;
                    break;
                }
                case 69: {
                    seed = 13;
                    break;
                }
                case 70: {
                    seed = 137;
                    break;
                }
                case 71: {
                    seed = 51;
                    break;
                }
                case 72: {
                    seed = 167;
                    break;
                }
                case 73: {
                    seed = 123;
                    break;
                }
                case 74: {
                    seed = 132;
                    break;
                }
                case 75: {
                    seed = 93;
                    break;
                }
                case 76: {
                    seed = 30;
                    break;
                }
                case 77: {
                    seed = 22;
                    break;
                }
                case 78: {
                    seed = 197;
                    break;
                }
                case 79: {
                    seed = 168;
                    break;
                }
                case 80: {
                    seed = 220;
                    break;
                }
                case 81: {
                    seed = 4;
                    break;
                }
                case 82: {
                    seed = 38;
                    break;
                }
                case 83: {
                    seed = 88;
                    break;
                }
                case 84: {
                    seed = 134;
                    break;
                }
                case 85: {
                    seed = 65;
                    break;
                }
                case 86: {
                    seed = 170;
                    break;
                }
                case 87: {
                    seed = 61;
                    break;
                }
                case 88: {
                    seed = 111;
                    break;
                }
                case 89: {
                    seed = 87;
                    break;
                }
                case 90: {
                    seed = 15;
                    break;
                }
                case 91: {
                    seed = 114;
                    break;
                }
                case 92: {
                    seed = 240;
                    break;
                }
                case 93: {
                    seed = 193;
                    break;
                }
                case 94: {
                    seed = 20;
                    break;
                }
                case 95: {
                    seed = 46;
                    break;
                }
                case 96: {
                    seed = 73;
                    break;
                }
                case 97: {
                    seed = 98;
                    break;
                }
                case 98: {
                    seed = 199;
                    break;
                }
                case 99: {
                    seed = 80;
                    break;
                }
                case 100: {
                    seed = 184;
                    break;
                }
                case 101: {
                    seed = 188;
                    break;
                }
                case 102: {
                    seed = 75;
                    break;
                }
                case 103: {
                    seed = 236;
                    break;
                }
                case 104: {
                    seed = 232;
                    break;
                }
                case 105: {
                    seed = 209;
                    break;
                }
                case 106: {
                    seed = 181;
                    break;
                }
                case 107: {
                    seed = 2;
                    break;
                }
                case 108: {
                    seed = 224;
                    break;
                }
                case 109: {
                    seed = 159;
                    break;
                }
                case 110: {
                    seed = 119;
                    break;
                }
                case 111: {
                    seed = 202;
                    break;
                }
                case 112: {
                    seed = 135;
                    break;
                }
                case 113: {
                    seed = 108;
                    break;
                }
                case 114: {
                    seed = 31;
                    break;
                }
                case 115: {
                    seed = 45;
                    break;
                }
                case 116: {
                    seed = 95;
                    break;
                }
                case 117: {
                    seed = 158;
                    break;
                }
                case 118: {
                    seed = 203;
                    break;
                }
                case 119: {
                    seed = 3;
                    break;
                }
                case 120: {
                    seed = 211;
                    break;
                }
                case 121: {
                    seed = 10;
                    break;
                }
                case 122: {
                    seed = 116;
                    break;
                }
                case 123: {
                    seed = 164;
                    break;
                }
                case 124: {
                    seed = 218;
                    break;
                }
                case 125: {
                    seed = 40;
                    break;
                }
                case 126: {
                    seed = 233;
                    break;
                }
                case 127: {
                    seed = 185;
                    break;
                }
                case 128: {
                    seed = 14;
                    break;
                }
                case 129: {
                    seed = 195;
                    break;
                }
                case 130: {
                    seed = 216;
                    break;
                }
                case 131: {
                    seed = 201;
                    break;
                }
                case 132: {
                    seed = 76;
                    break;
                }
                case 133: {
                    seed = 226;
                    break;
                }
                case 134: {
                    seed = 86;
                    break;
                }
                case 135: {
                    seed = 107;
                    break;
                }
                case 136: {
                    seed = 235;
                    break;
                }
                case 137: {
                    seed = 125;
                    break;
                }
                case 138: {
                    seed = 192;
                    break;
                }
                case 139: {
                    seed = 79;
                    break;
                }
                case 140: {
                    seed = 70;
                    break;
                }
                case 141: {
                    seed = 118;
                    break;
                }
                case 142: {
                    seed = 60;
                    break;
                }
                case 143: {
                    seed = 194;
                    break;
                }
                case 144: {
                    seed = 208;
                    break;
                }
                case 145: {
                    seed = 243;
                    break;
                }
                case 146: {
                    seed = 148;
                    break;
                }
                case 147: {
                    seed = 113;
                    break;
                }
                case 148: {
                    seed = 145;
                    break;
                }
                case 149: {
                    seed = 24;
                    break;
                }
                case 150: {
                    seed = 219;
                    break;
                }
                case 151: {
                    seed = 64;
                    break;
                }
                case 152: {
                    seed = 23;
                    break;
                }
                case 153: {
                    seed = 1;
                    break;
                }
                case 154: {
                    seed = 12;
                    break;
                }
                case 155: {
                    seed = 152;
                    break;
                }
                case 156: {
                    seed = 96;
                    break;
                }
                case 157: {
                    seed = 173;
                    break;
                }
                case 158: {
                    seed = 72;
                    break;
                }
                case 159: {
                    seed = 136;
                    break;
                }
                case 160: {
                    seed = 7;
                    break;
                }
                case 161: {
                    seed = 245;
                    break;
                }
                case 162: {
                    seed = 6;
                    break;
                }
                case 163: {
                    seed = 247;
                    break;
                }
                case 164: {
                    seed = 227;
                    break;
                }
                case 165: {
                    seed = 82;
                    break;
                }
                case 166: {
                    seed = 84;
                    break;
                }
                case 167: {
                    seed = 19;
                    break;
                }
                case 168: {
                    seed = 144;
                    break;
                }
                case 169: {
                    seed = 221;
                    break;
                }
                case 170: {
                    seed = 58;
                    break;
                }
                case 171: {
                    seed = 5;
                    break;
                }
                case 172: {
                    seed = 91;
                    break;
                }
                case 173: {
                    seed = 251;
                    break;
                }
                case 174: {
                    seed = 155;
                    break;
                }
                case 175: {
                    seed = 254;
                    break;
                }
                case 176: {
                    seed = 33;
                    break;
                }
                case 177: {
                    seed = 44;
                    break;
                }
                case 178: {
                    seed = 62;
                    break;
                }
                case 179: {
                    seed = 150;
                    break;
                }
                case 180: {
                    seed = 124;
                    break;
                }
                case 181: {
                    seed = 212;
                    break;
                }
                case 182: {
                    seed = 106;
                    break;
                }
                case 183: {
                    seed = 53;
                    break;
                }
                case 184: {
                    seed = 43;
                    break;
                }
                case 185: {
                    seed = 18;
                    break;
                }
                case 186: {
                    seed = 149;
                    break;
                }
                case 187: {
                    seed = 183;
                    break;
                }
                case 188: {
                    seed = 130;
                    break;
                }
                case 189: {
                    seed = 238;
                    break;
                }
                case 190: {
                    seed = 222;
                    break;
                }
                case 191: {
                    seed = 50;
                    break;
                }
                case 192: {
                    seed = 180;
                    break;
                }
                case 193: {
                    seed = 42;
                    break;
                }
                case 194: {
                    seed = 112;
                    break;
                }
                case 195: {
                    seed = 186;
                    break;
                }
                case 196: {
                    seed = 55;
                    break;
                }
                case 197: {
                    seed = 128;
                    break;
                }
                case 198: {
                    seed = 190;
                    break;
                }
                case 199: {
                    seed = 146;
                    break;
                }
                case 200: {
                    seed = 81;
                    break;
                }
                case 201: {
                    seed = 140;
                    break;
                }
                case 202: {
                    seed = 239;
                    break;
                }
                case 203: {
                    seed = 69;
                    break;
                }
                case 204: {
                    seed = 26;
                    break;
                }
                case 205: {
                    seed = 228;
                    break;
                }
                case 206: {
                    seed = 34;
                    break;
                }
                case 207: {
                    seed = 56;
                    break;
                }
                case 208: {
                    seed = 250;
                    break;
                }
                case 209: {
                    seed = 103;
                    break;
                }
                case 210: {
                    seed = 165;
                    break;
                }
                case 211: {
                    seed = 166;
                    break;
                }
                case 212: {
                    seed = 102;
                    break;
                }
                case 213: {
                    seed = 163;
                    break;
                }
                case 214: {
                    seed = 214;
                    break;
                }
                case 215: {
                    seed = 129;
                    break;
                }
                case 216: {
                    seed = 207;
                    break;
                }
                case 217: {
                    seed = 210;
                    break;
                }
                case 218: {
                    seed = 117;
                    break;
                }
                case 219: {
                    seed = 162;
                    break;
                }
                case 220: {
                    seed = 99;
                    break;
                }
                case 221: {
                    seed = 122;
                    break;
                }
                case 222: {
                    seed = 54;
                    break;
                }
                case 223: {
                    seed = 231;
                    break;
                }
                case 224: {
                    seed = 66;
                    break;
                }
                case 225: {
                    seed = 205;
                    break;
                }
                case 226: {
                    seed = 97;
                    break;
                }
                case 227: {
                    seed = 68;
                    break;
                }
                case 228: {
                    seed = 131;
                    break;
                }
                case 229: {
                    seed = 156;
                    break;
                }
                case 230: {
                    seed = 255;
                    break;
                }
                case 231: {
                    seed = 21;
                    break;
                }
                case 232: {
                    seed = 59;
                    break;
                }
                case 233: {
                    seed = 249;
                    break;
                }
                case 234: {
                    seed = 115;
                    break;
                }
                case 235: {
                    seed = 161;
                    break;
                }
                case 236: {
                    seed = 105;
                    break;
                }
                case 237: {
                    seed = 8;
                    break;
                }
                case 238: {
                    seed = 248;
                    break;
                }
                case 239: {
                    seed = 187;
                    break;
                }
                case 240: {
                    seed = 138;
                    break;
                }
                case 241: {
                    seed = 253;
                    break;
                }
                case 242: {
                    seed = 142;
                    break;
                }
                case 243: {
                    seed = 191;
                    break;
                }
                case 244: {
                    seed = 154;
                    break;
                }
                case 245: {
                    seed = 11;
                    break;
                }
                case 246: {
                    seed = 175;
                    break;
                }
                case 247: {
                    seed = 246;
                    break;
                }
                case 248: {
                    seed = 225;
                    break;
                }
                case 249: {
                    seed = 47;
                    break;
                }
                case 250: {
                    seed = 36;
                    break;
                }
                case 251: {
                    seed = 0;
                    break;
                }
                case 252: {
                    seed = 176;
                    break;
                }
                case 253: {
                    seed = 234;
                    break;
                }
                case 254: {
                    seed = 241;
                    break;
                }
                default: {
                    seed = 171;
                }
            }
            int offset = seed;
            int mixed;
            int evenKey = ((mixed = seedKey ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                char c = chars[i];
                if (parity == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DialogHelper.decodedStrings[slot] = new String(chars).intern();
        }
        return DialogHelper.decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
