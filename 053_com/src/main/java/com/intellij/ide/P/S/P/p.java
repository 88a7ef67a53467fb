package com.intellij.ide.P.S.P;

import com.intellij.S.C.S;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.P.S.SG;
import com.intellij.ide.P.d.P3;
import com.intellij.ide.P.d.PJ;
import com.intellij.ide.P.d.PZ;
import com.intellij.ide.P.d.Pk;
import com.intellij.ide.P.d.Pp;
import com.intellij.ide.P.d.Px;
import com.intellij.ide.P.d.ii;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class p {
    private static final Logger S;
    private final List<Consumer<String>> P;
    @NotNull
    private final com.intellij.ide.P.S.S1 d;
    @NotNull
    private final com.intellij.ide.P.P.j z;
    @NotNull
    private final com.intellij.ide.P.l.u C;
    @NotNull
    private final Runnable l;
    @Nullable
    private SG u;
    // Encrypted string table
    private static final String[] a;
    // Decrypted strings, filled on first use
    private static final String[] b;

    // Decodes the encrypted string table and sets up the logger
    static {
        long seed = 60888350172594L;
        String[] decoded = new String[20];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        decode: while (true) {
            int mask = 127;
            offset++;
            String chunk = blob.substring(offset, offset + chunkLength);
            int nextState = -1;
            while (true) {
                int state = nextState;
                int stateCopy = nextState;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = mask;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = remaining;
                        if (remaining <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (state) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < blobLength) {
                                        chunkLength = blob.charAt(offset);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[20];
                                    S = Logger.getInstance(a(1401138300 + 21591, -1401138300 - 29865, (int) seed));
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < blobLength) {
                                        chunkLength = blob.charAt(offset);
                                        continue decode;
                                    }
                                    blob = "";
                                    blobLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            mask = 89;
                            offset++;
                            chunk = blob.substring(offset, offset + chunkLength);
                            nextState = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] out = target;
                        int at = position;
                        int currentKey = xorKey;
                        char ch = target[position];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 21;
                                break;
                            case 1:
                                salt = 49;
                                break;
                            case 2:
                                salt = 78;
                                break;
                            case 3:
                                salt = 26;
                                break;
                            case 4:
                                salt = 99;
                                break;
                            case 5:
                                salt = 3;
                                break;
                            default:
                                salt = 55;
                                break;
                        }
                        out[at] = (char) (ch ^ (currentKey ^ salt));
                        index++;
                        if (key != 0) {
                            decoding = 1;
                            break;
                        }
                        xorKey = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    public p(@NotNull com.intellij.ide.P.S.S1 host, @NotNull com.intellij.ide.P.l.u manager, @NotNull Runnable onComplete, long key) {
        try {
            long dataKey = key ^ 0x738b10d90846L;
            P = new ArrayList<>();
            this.d = host;
            Object[] args = ii.a(dataKey);
            Method method = ii.d(8993963097314994685L, key);
            Pp data;
            try {
                data = (Pp) method.invoke(host, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            z = new com.intellij.ide.P.P.l(data, (P3) ii.c(8994219902125065809L, key).get(null));
            l = onComplete;
            C = manager;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public SG S(long key) {
        try {
            return (SG) ii.c(-5934225438465957032L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NlsSafe
    @NotNull
    public String S(int keyHigh, short keyMid, int keyLow) {
        try {
            try {
                return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public String P(int keyHigh, short keyMid, int keyLow) {
        try {
            try {
                return ApplicationInfoImpl.getShadowInstance().getVersionName();
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public List S_3(long key) {
        try {
            long messageKey = key ^ 0x5787d17b95feL;
            long nameKey = key ^ 0x52415001b0fL;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyMid = (int) (nameKey << 32 >>> 48);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long statusKey = key ^ 0x560cdae31a89L;
            int statusKeyHigh = (int) (statusKey >>> 32);
            int statusKeyMid = (int) (statusKey << 32 >>> 48);
            int statusKeyLow = (int) (statusKey << 48 >>> 48);
            long checkKey = key ^ 0xd0b1ca51bb3L;
            String[] flags = H.S();
            Object[] primaryArgs = ii.a(a(1310437860 - (char) -26777, -1310437860 - -(char) -29433, (int) key), messageKey, new Object[0]);
            Method primaryMethod = ii.d(-4715239125062403850L, key);
            String primaryText;
            try {
                primaryText = (String) primaryMethod.invoke(null, primaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction primaryAction = new S7(this, primaryText);
            Object[] secondaryArgs = ii.a(a(1310437860 - (char) -26776, 1310437860 - (char) -29053, (int) key), messageKey, new Object[0]);
            Method secondaryMethod = ii.d(-4715239125062403850L, key);
            String secondaryText;
            try {
                secondaryText = (String) secondaryMethod.invoke(null, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Sr secondaryAction = new Sr(this, secondaryText);
            String productFormat = a(1310437860 - (char) -26779, 1310437860 - 31003, (int) key);
            Object[] formatArgs = new Object[1];
            Object[] nameArgs = ii.a(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
            Method nameMethod = ii.d(-4839684606439186433L, key);
            String applicationName;
            try {
                applicationName = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            formatArgs[0] = applicationName;
            Object[] productArgs = ii.a(productFormat, messageKey, formatArgs);
            Method productMethod = ii.d(-4715239125062403850L, key);
            String productText;
            try {
                productText = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AbstractAction productAction = new So(this, productText);
            String[] flagsCopy = flags;
            Object statusSource = ii.c(-4839778218142753274L, key).get(this);
            Object[] statusArgs = ii.a(statusKeyHigh, (short) statusKeyMid, statusKeyLow);
            Method statusMethod = ii.d(-4794463103231275654L, key);
            com.intellij.ide.P.R status;
            try {
                status = (com.intellij.ide.P.R) statusMethod.invoke(statusSource, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int result;
            sized: {
                defaultSize: {
                    markPrimary: {
                        IllegalArgumentException e;
                        IllegalArgumentException e1;
                        outerFailure: {
                            IllegalArgumentException e2;
                            innerFailure: {
                                try {
                                    if (flagsCopy != null) {
                                        break defaultSize;
                                    }
                                    if (status == null) {
                                        break markPrimary;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalArgumentException e4) {
                                        e2 = e4;
                                        break innerFailure;
                                    }
                                }
                                try {
                                    try {
                                        Object[] checkArgs = ii.a(checkKey);
                                        Method checkMethod = ii.d(-4846462171305864603L, key);
                                        try {
                                            result = ((Boolean) checkMethod.invoke(status, checkArgs)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        if (flagsCopy != null) {
                                            break sized;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        e2 = e3;
                                        break innerFailure;
                                    }
                                    if (result == 0) {
                                        break markPrimary;
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e = e3;
                                    break outerFailure;
                                }
                                try {
                                    productAction.putValue(a(1310437860 - (char) -26778, -1310437860 - -19090, (int) key),
                                            true);
                                    Object[] listArgs = ii.a(new Action[]{productAction, primaryAction, secondaryAction});
                                    Method listMethod = ii.d(-4806421859804640066L, key);
                                    try {
                                        return (List) listMethod.invoke(null, listArgs);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                } catch (IllegalArgumentException e3) {
                                    e1 = e3;
                                    throw a(e1);
                                }
                            }
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e = e3;
                            }
                        }
                        try {
                            throw a(e);
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    primaryAction.putValue(a(1310437860 - (char) -26773, 1310437860 - 20409, (int) key), true);
                }
                result = 2;
            }
            Action[] actions = new Action[result];
            actions[0] = primaryAction;
            actions[1] = secondaryAction;
            Object[] listArgs = ii.a(actions);
            Method listMethod = ii.d(-4806421859804640066L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void S_4(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long logKey = key ^ 0x7860f016f1f1L;
            long serviceKey = key ^ 0x36926382eb19L;
            long providerKey = key ^ 0x73f51d8c96e8L;
            long productKey = key ^ 0xe62b78b5eb4L;
            int productKeyHigh = (int) (productKey >>> 32);
            int productKeyMid = (int) (productKey << 32 >>> 48);
            int productKeyLow = (int) (productKey << 48 >>> 48);
            long urlKey = key ^ 0x6b4a4a251b8L;
            int urlKeyHigh = (int) (urlKey >>> 32);
            int urlKeyMid = (int) (urlKey << 32 >>> 48);
            int urlKeyLow = (int) (urlKey << 48 >>> 48);
            Object tracker = ii.c(-509875204437693574L, key).get(this);
            Object[] args = ii.a(ii.c(-510002597176121779L, key).get(null), logKey, ii.c(-510059516185159779L, key).get(null));
            Method method = ii.d(-509934805389615792L, key);
            try {
                method.invoke(tracker, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serviceArgs = ii.a(serviceKey);
            Method serviceMethod = ii.d(-373040377556014817L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] providerArgs = ii.a(providerKey);
            Method providerMethod = ii.d(-381707464276387687L, key);
            com.intellij.ide.P.V provider;
            try {
                provider = (com.intellij.ide.P.V) providerMethod.invoke(service, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.P.V providerCopy = provider;
            Object productSource = ii.c(-510877957854209477L, key).get(this);
            Object[] productArgs = ii.a(productKeyHigh, (short) productKeyMid, productKeyLow);
            Method productMethod = ii.d(-483013963999180473L, key);
            Object product;
            try {
                product = productMethod.invoke(productSource, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ii.a(urlKeyHigh, (short) urlKeyMid, product, false, urlKeyLow);
            Method urlMethod = ii.d(-491316870772756151L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(providerCopy, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void S(Runnable before, long key, Runnable after) {
        try {
            long startKey = key ^ 0x6313adfc0c0eL;
            long runKey = key ^ 0x22139cd0b1beL;
            Object tracker = ii.c(4816830100091933006L, key).get(this);
            Object[] args = ii.a(startKey);
            Method method = ii.d(4817022629499761768L, key);
            try {
                method.invoke(tracker, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            before.run();
            Object[] runArgs = ii.a((Callable<L>) () -> {
                try {
                    long sessionKey = 64841188680740L;
                    Object[] sessionArgs = ii.a(sessionKey ^ 0x548cfbcc8806L);
                    Method sessionMethod = ii.d(-6349247550622564346L, sessionKey);
                    try {
                        return (L) sessionMethod.invoke(this, sessionArgs);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (Consumer<L>) session -> {
                try {
                    long lambdaKey = 59615798034771L;
                    long messageKey = lambdaKey ^ 0x7f02e82bb8L;
                    long notifyKey = lambdaKey ^ 0x6c17c97d1c22L;
                    long nameKey = lambdaKey ^ 0x1f40970a4cfL;
                    int nameKeyHigh = (int) (nameKey >>> 32);
                    int nameKeyMid = (int) (nameKey << 32 >>> 48);
                    int nameKeyLow = (int) (nameKey << 48 >>> 48);
                    long recordKey = lambdaKey ^ 0x19c03da68419L;
                    long refreshKey = lambdaKey ^ 0x5104b6e81f73L;
                    int refreshKeyHigh = (int) (refreshKey >>> 32);
                    int refreshKeyMid = (int) (refreshKey << 32 >>> 48);
                    int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
                    long resetKey = lambdaKey ^ 0x3db3c3d6a3adL;
                    String[] flags = H.S();
                    checked: {
                        Exception failure;
                        try {
                            if (flags != null) {
                                return;
                            }
                            try {
                                if ((S) ii.c(185156980658720589L, lambdaKey).get(session) == null) {
                                    ((Logger) ii.c(185013343079089444L, lambdaKey).get(null))
                                            .error(a(-1652006280 - -16836, -1652006280 - -29784, (int) lambdaKey));
                                    Object[] messageArgs = ii.a(a(-1652006280 - -16827, 1652006280 - (char) -25312, (int) lambdaKey),
                                            messageKey, new Object[0]);
                                    Method messageMethod = ii.d(60320338888754864L, lambdaKey);
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    Object[] notifyArgs = ii.a(message, notifyKey, ii.c(185449658104702016L, lambdaKey).get(null));
                                    Method notifyMethod = ii.d(185101193865984389L, lambdaKey);
                                    try {
                                        notifyMethod.invoke(this, notifyArgs);
                                        return;
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                }
                                break checked;
                            } catch (Exception e2) {
                                failure = e2;
                            }
                        } catch (Exception e2) {
                            try {
                                throw a(e2);
                            } catch (Exception e3) {
                                failure = e3;
                            }
                        }
                        throw a(failure);
                    }
                    try {
                        Object owner = ii.c(185756590383439936L, lambdaKey).get(this);
                        Object ownerCopy = ii.c(185756590383439936L, lambdaKey).get(this);
                        Object[] nameArgs = ii.a(nameKeyHigh, (short) nameKeyMid, nameKeyLow);
                        Method nameMethod = ii.d(229950544901141308L, lambdaKey);
                        Object name;
                        try {
                            name = nameMethod.invoke(ownerCopy, nameArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] recordArgs = ii.a(recordKey, name, ii.c(184659512416442760L, lambdaKey).get(session));
                        Method recordMethod = ii.d(65879393605780368L, lambdaKey);
                        try {
                            recordMethod.invoke(owner, recordArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        ((Runnable) ii.c(184756616837471109L, lambdaKey).get(this)).run();
                        Object[] refreshArgs = ii.a(refreshKeyHigh, (short) refreshKeyMid, refreshKeyLow);
                        Method refreshMethod = ii.d(184806846867161922L, lambdaKey);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object resetTarget = ii.c(185756590383439936L, lambdaKey).get(this);
                        Object[] resetArgs = ii.a(resetKey, false);
                        Method resetMethod = ii.d(184963121723900345L, lambdaKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                            return;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (Exception e1) {
                        ((Logger) ii.c(185013343079089444L, lambdaKey).get(null)).error(e1);
                        Object[] errorArgs = ii.a(e1.getMessage(), notifyKey, ii.c(185449658104702016L, lambdaKey).get(null));
                        Method errorMethod = ii.d(185101193865984389L, lambdaKey);
                        try {
                            errorMethod.invoke(this, errorArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } finally {
                        after.run();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 110016245360782L;
                    long detailKey = lambdaKey ^ 0x7c2b0da43aa8L;
                    long notifyKey = lambdaKey ^ 0x3e208c3375ffL;
                    String[] flags = H.S();
                    ((Logger) ii.c(7731588266354388217L, lambdaKey).get(null)).error(error);
                    String[] flagsCopy = flags;
                    String message = error.getMessage();
                    boolean condition;
                    classified: {
                        checkType: {
                            try {
                                condition = error instanceof com.intellij.ide.P.K;
                                if (flagsCopy != null) {
                                    break classified;
                                }
                                if (!condition) {
                                    break checkType;
                                }
                            } catch (IllegalArgumentException e2) {
                                throw a(e2);
                            }
                            com.intellij.ide.P.K licenseError = (com.intellij.ide.P.K) error;
                            try {
                                Object[] detailArgs = ii.a(detailKey);
                                Method detailMethod = ii.d(7683090280320778897L, lambdaKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(licenseError, detailArgs);
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                                condition = StringUtil.isEmpty(detail);
                                if (flagsCopy != null) {
                                    break classified;
                                }
                                if (condition) {
                                    break checkType;
                                }
                            } catch (IllegalArgumentException e2) {
                                throw a(e2);
                            }
                            Object[] detailArgs = ii.a(detailKey);
                            Method detailMethod = ii.d(7683090280320778897L, lambdaKey);
                            try {
                                message = (String) detailMethod.invoke(licenseError, detailArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        }
                        condition = error instanceof s;
                    }
                    com.intellij.ide.P.l.Y type;
                    chooseType: {
                        try {
                            if (condition) {
                                type = (com.intellij.ide.P.l.Y) ii.c(7731135743207736240L, lambdaKey).get(null);
                                break chooseType;
                            }
                        } catch (IllegalArgumentException e2) {
                            throw a(e2);
                        }
                        type = (com.intellij.ide.P.l.Y) ii.c(7732552243857198493L, lambdaKey).get(null);
                    }
                    com.intellij.ide.P.l.Y typeCopy = type;
                    Object[] notifyArgs = ii.a(message, notifyKey, typeCopy);
                    Method notifyMethod = ii.d(7731781955841134680L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                    after.run();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, runKey);
            Method runMethod = ii.d(4817279274600264571L, key);
            try {
                runMethod.invoke(null, runArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void P_3(int keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long contextKey = key ^ 0x68006b910e11L;
            long buildKey = key ^ 0x67527729d85cL;
            long numberKey = key ^ 0x1dd4f3a0945bL;
            long statusKey = key ^ 0x50f0bf98bbbcL;
            int statusKeyHigh = (int) (statusKey >>> 32);
            int statusKeyMid = (int) (statusKey << 32 >>> 48);
            int statusKeyLow = (int) (statusKey << 48 >>> 48);
            long idKey = key ^ 0x57208356dffdL;
            int idKeyHigh = (int) (idKey >>> 32);
            int idKeyMid = (int) (idKey << 32 >>> 48);
            int idKeyLow = (int) (idKey << 48 >>> 48);
            long settingsKey = key ^ 0x4dabd2b1d95aL;
            long valueKey = key ^ 0x2ae73c040d73L;
            long providerKey = key ^ 0x2d67159f73e0L;
            long urlsKey = key ^ 0x13569b0f43ceL;
            long urlKey = key ^ 0x7e2bec27095L;
            String[] flags = H.S();
            Object[] args = ii.a(contextKey);
            Method method = ii.d(2295410098802428951L, key);
            com.intellij.ide.P.n context;
            try {
                context = (com.intellij.ide.P.n) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.P.n contextCopy = context;
            Object[] buildArgs = ii.a(buildKey);
            Method buildMethod = ii.d(2295187447078676065L, key);
            Object build;
            try {
                build = buildMethod.invoke(contextCopy, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] numberArgs = ii.a(numberKey);
            Method numberMethod = ii.d(2271866245816497083L, key);
            int number;
            try {
                number = (Integer) numberMethod.invoke(build, numberArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String numberText = Integer.toString(number);
            String[] flagsCopy = flags;
            Object statusSource = ii.c(2152898357135556403L, key).get(this);
            Object[] statusArgs = ii.a(statusKeyHigh, (short) statusKeyMid, statusKeyLow);
            Method statusMethod = ii.d(2036651543781272655L, key);
            com.intellij.ide.P.R status;
            try {
                status = (com.intellij.ide.P.R) statusMethod.invoke(statusSource, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String id;
            resolved: {
                com.intellij.ide.P.R target;
                Object[] idArgs;
                invoke: {
                    reuse: {
                        present: {
                            IllegalArgumentException e;
                            try {
                                target = status;
                                idArgs = flagsCopy;
                                if (keyLow <= 0) {
                                    break invoke;
                                }
                                if (idArgs != null) {
                                    break reuse;
                                }
                                if (target != null) {
                                    break present;
                                }
                            } catch (IllegalArgumentException e1) {
                                try {
                                    throw a(e1);
                                } catch (IllegalArgumentException e2) {
                                    e = e2;
                                    throw a(e);
                                }
                            }
                            try {
                                id = null;
                                break resolved;
                            } catch (IllegalArgumentException e1) {
                                e = e1;
                            }
                            throw a(e);
                        }
                        target = status;
                    }
                    idArgs = ii.a(idKeyHigh, (short) idKeyMid, idKeyLow);
                }
                Method idMethod = ii.d(2282624852586752361L, key);
                com.intellij.ide.P.R receiver = target;
                Object[] invokeArgs = idArgs;
                try {
                    id = (String) idMethod.invoke(receiver, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String idCopy = id;
            Object settingsSource = ii.c(2153097690254379330L, key).get(this);
            Object[] settingsArgs = ii.a(settingsKey);
            Method settingsMethod = ii.d(2041745228238173673L, key);
            Object settings;
            try {
                settings = settingsMethod.invoke(settingsSource, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ii.a(valueKey);
            Method valueMethod = ii.d(2033197170661538019L, key);
            String value;
            try {
                value = (String) valueMethod.invoke(settings, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String valueCopy = value;
            Object[] providerArgs = ii.a(providerKey);
            Method providerMethod = ii.d(2286625227165351313L, key);
            Object provider;
            try {
                provider = providerMethod.invoke(contextCopy, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlsArgs = ii.a(urlsKey);
            Method urlsMethod = ii.d(2043628897197564443L, key);
            Object urls;
            try {
                urls = urlsMethod.invoke(provider, urlsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = ii.a(urlKey, idCopy, numberText, valueCopy);
            Method urlMethod = ii.d(2068334305585782070L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(urls, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String toOpen;
            try {
                toOpen = url;
                if (flagsCopy == null) {
                    if (toOpen == null) {
                        return;
                    }
                    toOpen = url;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            BrowserUtil.browse(toOpen);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void S(JComponent component, long key) {
        try {
            long logKey = key ^ 0x7ac106d2d9ebL;
            Object tracker = ii.c(9056944081360825894L, key).get(this);
            Object[] args = ii.a(ii.c(9056790308635468561L, key).get(null), logKey);
            Method method = ii.d(9057032119433441179L, key);
            try {
                method.invoke(tracker, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void S(Consumer listener, long key) {
        try {
            Object listeners = ii.c(2271577251129251055L, key).get(this);
            Object[] args = ii.a(listener);
            Method method = ii.d(2155240690847490590L, key);
            try {
                method.invoke(listeners, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private L S_5(long key) throws com.intellij.ide.P.K {
        try {
            long stateKey = key ^ 0x78628bc22303L;
            long primaryKey = key ^ 0x58053eadd97bL;
            long messageKey = key ^ 0x58329f5706c9L;
            long errorKey = key ^ 0x45ad93c09c6cL;
            long configKey = key ^ 0x44e2f9e6eb58L;
            long recordKey = key ^ 0x47f621a0f7b7L;
            int recordKeyHigh = (int) (recordKey >>> 32);
            int recordKeyMid = (int) (recordKey << 32 >>> 48);
            int recordKeyLow = (int) (recordKey << 48 >>> 48);
            long applyKey = key ^ 0x253cf6463505L;
            long resultKey = key ^ 0x781ad1d16ba7L;
            int resultKeyHigh = (int) (resultKey >>> 32);
            int resultKeyMid = (int) (resultKey << 32 >>> 48);
            int resultKeyLow = (int) (resultKey << 48 >>> 48);
            long secondaryKey = key ^ 0x561ea21c25acL;
            long currentKey = key ^ 0x55b336d632e4L;
            int currentKeyHigh = (int) (currentKey >>> 32);
            int currentKeyMid = (int) (currentKey << 32 >>> 48);
            int currentKeyLow = (int) (currentKey << 48 >>> 48);
            long updateKey = key ^ 0x52f6a7920ffaL;
            String[] flags = H.S();
            p target;
            fallback: {
                other: {
                    try {
                        target = this;
                        if (flags != null) {
                            break fallback;
                        }
                        Object provider = ii.c(3450706984331164480L, key).get(target);
                        Object[] stateArgs = ii.a(stateKey);
                        Method stateMethod = ii.d(3364711836700826649L, key);
                        com.intellij.ide.P.P.C state;
                        try {
                            state = (com.intellij.ide.P.P.C) stateMethod.invoke(provider, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (state != (com.intellij.ide.P.P.C) ii.c(3361133887742520311L, key).get(null)) {
                            break other;
                        }
                    } catch (com.intellij.ide.P.K failure) {
                        throw a(failure);
                    }
                    Object[] primaryArgs = ii.a(primaryKey, ii.c(3450506009469062449L, key).get(this));
                    Method primaryMethod = ii.d(3450633142799154497L, key);
                    PJ primary;
                    try {
                        primary = (PJ) primaryMethod.invoke(null, primaryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    try {
                        if (primary == null) {
                            Object[] messageArgs = ii.a(a(3669960 - 30329, -3669960 - -13030, (int) key), messageKey, new Object[0]);
                            Method messageMethod = ii.d(3289621463770672065L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new s(errorKey, message);
                        }
                    } catch (com.intellij.ide.P.K failure) {
                        throw a(failure);
                    }
                    Object provider = ii.c(3450706984331164480L, key).get(this);
                    Object[] configArgs = ii.a(configKey);
                    Method configMethod = ii.d(3339336928786581483L, key);
                    com.intellij.ide.P.S.Sm config;
                    try {
                        config = (com.intellij.ide.P.S.Sm) configMethod.invoke(provider, configArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    short keyPart = (short) recordKeyMid;
                    com.intellij.ide.P.d.F kind = (com.intellij.ide.P.d.F) ii.c(3292379159574193086L, key).get(null);
                    Object[] entriesArgs = ii.d();
                    Method entriesMethod = ii.d(3279161984126274956L, key);
                    List entries;
                    try {
                        entries = (List) entriesMethod.invoke(null, entriesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ii.a(applyKey, new Px(recordKeyHigh, keyPart, config, kind, entries, recordKeyLow));
                    Method applyMethod = ii.d(3292538234840198377L, key);
                    try {
                        applyMethod.invoke(primary, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = ii.a(resultKeyHigh, (short) resultKeyMid, resultKeyLow);
                    Method resultMethod = ii.d(3292431545196206782L, key);
                    Pk result;
                    try {
                        result = (Pk) resultMethod.invoke(primary, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return new L(primary, result);
                }
                target = this;
            }
            Object[] secondaryArgs = ii.a(ii.c(3450506009469062449L, key).get(target), secondaryKey);
            Method secondaryMethod = ii.d(3450818170708418564L, key);
            PZ secondary;
            try {
                secondary = (PZ) secondaryMethod.invoke(null, secondaryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PZ receiver;
            Object[] finishArgs;
            finish: {
                configure: {
                    missing: {
                        com.intellij.ide.P.K failure;
                        try {
                            if (false) {
                                throw (com.intellij.ide.P.K) null;
                            }
                            receiver = secondary;
                            finishArgs = flags;
                            if (key < 0L) {
                                break finish;
                            }
                            if (finishArgs != null) {
                                break configure;
                            }
                            if (receiver != null) {
                                break missing;
                            }
                        } catch (com.intellij.ide.P.K k1) {
                            try {
                                throw a(k1);
                            } catch (com.intellij.ide.P.K k2) {
                                failure = k2;
                                throw a(failure);
                            }
                        }
                        try {
                            Object[] messageArgs = ii.a(a(3669960 - 30332, 3669960 - 21119, (int) key), messageKey, new Object[0]);
                            Method messageMethod = ii.d(3289621463770672065L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            throw new s(errorKey, message);
                        } catch (com.intellij.ide.P.K k1) {
                            failure = k1;
                        }
                        throw a(failure);
                    }
                    Object[] currentArgs = ii.a(currentKeyHigh, (short) currentKeyMid, currentKeyLow);
                    Method currentMethod = ii.d(3291257581528191183L, key);
                    Object current;
                    try {
                        current = currentMethod.invoke(secondary, currentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] updateArgs = ii.a(updateKey, current);
                    Method updateMethod = ii.d(3291188200558044419L, key);
                    try {
                        updateMethod.invoke(secondary, updateArgs);
                        receiver = secondary;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                finishArgs = ii.d();
            }
            Method finishMethod = ii.d(3291019828670797735L, key);
            PZ finishReceiver = receiver;
            Object[] finishArgsCopy = finishArgs;
            S result;
            try {
                result = (S) finishMethod.invoke(finishReceiver, finishArgsCopy);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return new L(secondary, result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void S(String message, long key, com.intellij.ide.P.l.Y type) {
        try {
            long reportKey = key ^ 0x5cab7816269aL;
            Object tracker = ii.c(2212935043321482531L, key).get(this);
            Object[] args = ii.a(type, reportKey);
            Method method = ii.d(2213254560101708880L, key);
            try {
                method.invoke(tracker, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((List) ii.c(2211574363800786392L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long listenerKey = 108223407836273L;
                    Object[] listenerArgs = ii.a(message);
                    Method listenerMethod = ii.d(-3635671803591384426L, listenerKey);
                    try {
                        listenerMethod.invoke(listener, listenerArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static PJ S(long key, com.intellij.ide.P.S.S1 source) {
        try {
            long idKey = key ^ 0x1bcaa6250c5L;
            int idKeyHigh = (int) (idKey >>> 32);
            int idKeyMid = (int) (idKey << 32 >>> 48);
            int idKeyLow = (int) (idKey << 48 >>> 48);
            long itemsKey = key ^ 0x171df5db3761L;
            Object[] idArgs = ii.a(idKeyHigh, (short) idKeyMid, idKeyLow);
            Method idMethod = ii.d(-631926141364500682L, key);
            Object id;
            try {
                id = idMethod.invoke(source, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] itemsArgs = ii.a(itemsKey, id);
            Method itemsMethod = ii.d(-633082767026193667L, key);
            Object items;
            try {
                items = itemsMethod.invoke(source, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ii.d();
            Method streamMethod = ii.d(-642506956024708302L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(items, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ii.a((Predicate<com.intellij.ide.P.F>) item -> item instanceof PJ);
            Method filterMethod = ii.d(-642410375198279520L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ii.a((Function<com.intellij.ide.P.F, PJ>) item -> (PJ) item);
            Method mapMethod = ii.d(-797864052812467261L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ii.d();
            Method firstMethod = ii.d(-611473613655670645L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ii.a(null);
            Method valueMethod = ii.d(-611590029948826407L, key);
            Object value;
            try {
                value = valueMethod.invoke(first, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (PJ) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static PZ S(com.intellij.ide.P.S.S1 source, long key) {
        try {
            long idKey = key ^ 0xfa736d3ac12L;
            int idKeyHigh = (int) (idKey >>> 32);
            int idKeyMid = (int) (idKey << 32 >>> 48);
            int idKeyLow = (int) (idKey << 48 >>> 48);
            long itemsKey = key ^ 0x1906696acbb6L;
            Object[] idArgs = ii.a(idKeyHigh, (short) idKeyMid, idKeyLow);
            Method idMethod = ii.d(859620861028498401L, key);
            Object id;
            try {
                id = idMethod.invoke(source, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] itemsArgs = ii.a(itemsKey, id);
            Method itemsMethod = ii.d(856203483899659818L, key);
            Object items;
            try {
                items = itemsMethod.invoke(source, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ii.d();
            Method streamMethod = ii.d(847333449720135653L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(items, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ii.a((Predicate<com.intellij.ide.P.F>) item -> item instanceof PZ);
            Method filterMethod = ii.d(847447699240649847L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ii.a((Function<com.intellij.ide.P.F, PZ>) item -> (PZ) item);
            Method mapMethod = ii.d(592897096441319188L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ii.d();
            Method firstMethod = ii.d(816442253579287644L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ii.a(null);
            Method valueMethod = ii.d(816343403964608526L, key);
            Object value;
            try {
                value = valueMethod.invoke(first, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (PZ) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Runs the task through the application and hands its result or failure to the callbacks on the event dispatch thread
    private static void P(Callable task, Consumer onSuccess, Consumer onError, long key) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] args = ii.a((Runnable) () -> {
                try {
                    long taskKey = 100018121166439L;
                    try {
                        Object[] callArgs = ii.d();
                        Method callMethod = ii.d(5594029991668022959L, taskKey);
                        Object value;
                        try {
                            value = callMethod.invoke(task, callArgs);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 32384194168054L;
                                Object[] acceptArgs = ii.a(value);
                                Method acceptMethod = ii.d(-4248019419014616559L, acceptKey);
                                try {
                                    acceptMethod.invoke(onSuccess, acceptArgs);
                                    return;
                                } catch (InvocationTargetException e2) {
                                    throw e2.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    } catch (Exception e1) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long acceptKey = 103004338165457L;
                                Object[] acceptArgs = ii.a(e1);
                                Method acceptMethod = ii.d(-7553873568586303434L, acceptKey);
                                try {
                                    acceptMethod.invoke(onError, acceptArgs);
                                    return;
                                } catch (InvocationTargetException e3) {
                                    throw e3.getTargetException();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method method = ii.d(-1019781652824693116L, key);
            try {
                method.invoke(application, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception a(Exception e) {
        return e;
    }

    // Decrypts a string from the table and caches it
    private static String a(int id, int seed, int key) {
        int slot = (id ^ key ^ 0xffffa568) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 223;
                    break;
                case 1:
                    base = 171;
                    break;
                case 2:
                    base = 180;
                    break;
                case 3:
                    base = 164;
                    break;
                case 4:
                    base = 58;
                    break;
                case 5:
                    base = 244;
                    break;
                case 6:
                    base = 143;
                    break;
                case 7:
                    base = 88;
                    break;
                case 8:
                    base = 81;
                    break;
                case 9:
                    base = 74;
                    break;
                case 10:
                    base = 40;
                    break;
                case 11:
                    base = 56;
                    break;
                case 12:
                    base = 234;
                    break;
                case 13:
                    base = 148;
                    break;
                case 14:
                    base = 226;
                    break;
                case 15:
                    base = 251;
                    break;
                case 16:
                    base = 201;
                    break;
                case 17:
                    base = 178;
                    break;
                case 18:
                    base = 158;
                    break;
                case 19:
                    base = 252;
                    break;
                case 20:
                    base = 100;
                    break;
                case 21:
                    base = 198;
                    break;
                case 22:
                    base = 52;
                    break;
                case 23:
                    base = 125;
                    break;
                case 24:
                    base = 186;
                    break;
                case 25:
                    base = 51;
                    break;
                case 26:
                    base = 218;
                    break;
                case 27:
                    base = 116;
                    break;
                case 28:
                    base = 77;
                    break;
                case 29:
                    base = 208;
                    break;
                case 30:
                    base = 151;
                    break;
                case 31:
                    base = 225;
                    break;
                case 32:
                    base = 110;
                    break;
                case 33:
                    base = 227;
                    break;
                case 34:
                    base = 221;
                    break;
                case 35:
                    base = 3;
                    break;
                case 36:
                    base = 173;
                    break;
                case 37:
                    base = 155;
                    break;
                case 38:
                    base = 63;
                    break;
                case 39:
                    base = 106;
                    break;
                case 40:
                    base = 95;
                    break;
                case 41:
                    base = 35;
                    break;
                case 42:
                    base = 24;
                    break;
                case 43:
                    base = 170;
                    break;
                case 44:
                    base = 210;
                    break;
                case 45:
                    base = 219;
                    break;
                case 46:
                    base = 127;
                    break;
                case 47:
                    base = 34;
                    break;
                case 48:
                    base = 195;
                    break;
                case 49:
                    base = 113;
                    break;
                case 50:
                    base = 138;
                    break;
                case 51:
                    base = 36;
                    break;
                case 52:
                    base = 217;
                    break;
                case 53:
                    base = 121;
                    break;
                case 54:
                    base = 67;
                    break;
                case 55:
                    base = 104;
                    break;
                case 56:
                    base = 38;
                    break;
                case 57:
                    base = 76;
                    break;
                case 58:
                    base = 48;
                    break;
                case 59:
                    base = 248;
                    break;
                case 60:
                    base = 25;
                    break;
                case 61:
                    base = 212;
                    break;
                case 62:
                    base = 8;
                    break;
                case 63:
                    base = 239;
                    break;
                case 64:
                    base = 27;
                    break;
                case 65:
                    base = 237;
                    break;
                case 66:
                    base = 57;
                    break;
                case 67:
                    base = 118;
                    break;
                case 68:
                    base = 153;
                    break;
                case 69:
                    base = 199;
                    break;
                case 70:
                    base = 0;
                    break;
                case 71:
                    base = 255;
                    break;
                case 72:
                    base = 242;
                    break;
                case 73:
                    base = 209;
                    break;
                case 74:
                    base = 132;
                    break;
                case 75:
                    base = 141;
                    break;
                case 76:
                    base = 53;
                    break;
                case 77:
                    base = 75;
                    break;
                case 78:
                    base = 62;
                    break;
                case 79:
                    base = 16;
                    break;
                case 80:
                    base = 175;
                    break;
                case 81:
                    base = 84;
                    break;
                case 82:
                    base = 11;
                    break;
                case 83:
                    base = 33;
                    break;
                case 84:
                    base = 152;
                    break;
                case 85:
                    base = 102;
                    break;
                case 86:
                    base = 137;
                    break;
                case 87:
                    base = 90;
                    break;
                case 88:
                    base = 124;
                    break;
                case 89:
                    base = 18;
                    break;
                case 90:
                    base = 59;
                    break;
                case 91:
                    base = 82;
                    break;
                case 92:
                    base = 28;
                    break;
                case 93:
                    base = 65;
                    break;
                case 94:
                    base = 174;
                    break;
                case 95:
                    base = 228;
                    break;
                case 96:
                    base = 133;
                    break;
                case 97:
                    base = 169;
                    break;
                case 98:
                    base = 206;
                    break;
                case 99:
                    base = 6;
                    break;
                case 100:
                    base = 87;
                    break;
                case 101:
                    base = 249;
                    break;
                case 102:
                    base = 203;
                    break;
                case 103:
                    base = 78;
                    break;
                case 104:
                    base = 130;
                    break;
                case 105:
                    base = 128;
                    break;
                case 106:
                    base = 103;
                    break;
                case 107:
                    base = 188;
                    break;
                case 108:
                    base = 26;
                    break;
                case 109:
                    base = 163;
                    break;
                case 110:
                    base = 9;
                    break;
                case 111:
                    base = 191;
                    break;
                case 112:
                    base = 168;
                    break;
                case 113:
                    base = 136;
                    break;
                case 114:
                    base = 229;
                    break;
                case 115:
                    base = 12;
                    break;
                case 116:
                    base = 204;
                    break;
                case 117:
                    base = 246;
                    break;
                case 118:
                    base = 44;
                    break;
                case 119:
                    base = 5;
                    break;
                case 120:
                    base = 200;
                    break;
                case 121:
                    base = 213;
                    break;
                case 122:
                    base = 185;
                    break;
                case 123:
                    base = 179;
                    break;
                case 124:
                    base = 181;
                    break;
                case 125:
                    base = 240;
                    break;
                case 126:
                    base = 46;
                    break;
                case 127:
                    base = 156;
                    break;
                case 128:
                    base = 19;
                    break;
                case 129:
                    base = 43;
                    break;
                case 130:
                    base = 69;
                    break;
                case 131:
                    base = 184;
                    break;
                case 132:
                    base = 207;
                    break;
                case 133:
                    base = 117;
                    break;
                case 134:
                    base = 232;
                    break;
                case 135:
                    base = 49;
                    break;
                case 136:
                    base = 20;
                    break;
                case 137:
                    base = 45;
                    break;
                case 138:
                    base = 233;
                    break;
                case 139:
                    base = 172;
                    break;
                case 140:
                    base = 47;
                    break;
                case 141:
                    base = 111;
                    break;
                case 142:
                    base = 29;
                    break;
                case 143:
                    base = 224;
                    break;
                case 144:
                    base = 37;
                    break;
                case 145:
                    base = 190;
                    break;
                case 146:
                    base = 183;
                    break;
                case 147:
                    base = 97;
                    break;
                case 148:
                    base = 72;
                    break;
                case 149:
                    base = 160;
                    break;
                case 150:
                    base = 189;
                    break;
                case 151:
                    base = 254;
                    break;
                case 152:
                    base = 79;
                    break;
                case 153:
                    base = 42;
                    break;
                case 154:
                    base = 86;
                    break;
                case 155:
                    base = 101;
                    break;
                case 156:
                    base = 250;
                    break;
                case 157:
                    base = 147;
                    break;
                case 158:
                    base = 193;
                    break;
                case 159:
                    base = 157;
                    break;
                case 160:
                    base = 231;
                    break;
                case 161:
                    base = 211;
                    break;
                case 162:
                    base = 216;
                    break;
                case 163:
                    base = 17;
                    break;
                case 164:
                    base = 144;
                    break;
                case 165:
                    base = 140;
                    break;
                case 166:
                    base = 22;
                    break;
                case 167:
                    base = 131;
                    break;
                case 168:
                    base = 83;
                    break;
                case 169:
                    base = 1;
                    break;
                case 170:
                    base = 192;
                    break;
                case 171:
                    base = 115;
                    break;
                case 172:
                    base = 187;
                    break;
                case 173:
                    base = 123;
                    break;
                case 174:
                    base = 70;
                    break;
                case 175:
                    base = 64;
                    break;
                case 176:
                    base = 197;
                    break;
                case 177:
                    base = 222;
                    break;
                case 178:
                    base = 92;
                    break;
                case 179:
                    base = 134;
                    break;
                case 180:
                    base = 135;
                    break;
                case 181:
                    base = 241;
                    break;
                case 182:
                    base = 31;
                    break;
                case 183:
                    base = 107;
                    break;
                case 184:
                    base = 215;
                    break;
                case 185:
                    base = 108;
                    break;
                case 186:
                    base = 94;
                    break;
                case 187:
                    base = 39;
                    break;
                case 188:
                    base = 150;
                    break;
                case 189:
                    base = 139;
                    break;
                case 190:
                    base = 247;
                    break;
                case 191:
                    base = 7;
                    break;
                case 192:
                    base = 98;
                    break;
                case 193:
                    base = 235;
                    break;
                case 194:
                    base = 167;
                    break;
                case 195:
                    base = 145;
                    break;
                case 196:
                    base = 89;
                    break;
                case 197:
                    base = 32;
                    break;
                case 198:
                    base = 80;
                    break;
                case 199:
                    base = 96;
                    break;
                case 200:
                    base = 105;
                    break;
                case 201:
                    base = 68;
                    break;
                case 202:
                    base = 129;
                    break;
                case 203:
                    base = 162;
                    break;
                case 204:
                    base = 14;
                    break;
                case 205:
                    base = 112;
                    break;
                case 206:
                    base = 61;
                    break;
                case 207:
                    base = 91;
                    break;
                case 208:
                    base = 60;
                    break;
                case 209:
                    base = 154;
                    break;
                case 210:
                    base = 66;
                    break;
                case 211:
                    base = 21;
                    break;
                case 212:
                    base = 166;
                    break;
                case 213:
                    base = 176;
                    break;
                case 214:
                    base = 4;
                    break;
                case 215:
                    base = 161;
                    break;
                case 216:
                    base = 142;
                    break;
                case 217:
                    base = 196;
                    break;
                case 218:
                    base = 149;
                    break;
                case 219:
                    base = 194;
                    break;
                case 220:
                    base = 10;
                    break;
                case 221:
                    base = 202;
                    break;
                case 222:
                    base = 220;
                    break;
                case 223:
                    base = 165;
                    break;
                case 224:
                    base = 99;
                    break;
                case 225:
                    base = 71;
                    break;
                case 226:
                    base = 119;
                    break;
                case 227:
                    base = 2;
                    break;
                case 228:
                    base = 109;
                    break;
                case 229:
                    base = 13;
                    break;
                case 230:
                    base = 126;
                    break;
                case 231:
                    base = 114;
                    break;
                case 232:
                    base = 159;
                    break;
                case 233:
                    base = 146;
                    break;
                case 234:
                    base = 73;
                    break;
                case 235:
                    base = 253;
                    break;
                case 236:
                    base = 23;
                    break;
                case 237:
                    base = 245;
                    break;
                case 238:
                    base = 41;
                    break;
                case 239:
                    base = 15;
                    break;
                case 240:
                    base = 54;
                    break;
                case 241:
                    base = 120;
                    break;
                case 242:
                    base = 122;
                    break;
                case 243:
                    base = 50;
                    break;
                case 244:
                    base = 182;
                    break;
                case 245:
                    base = 93;
                    break;
                case 246:
                    base = 230;
                    break;
                case 247:
                    base = 243;
                    break;
                case 248:
                    base = 85;
                    break;
                case 249:
                    base = 238;
                    break;
                case 250:
                    base = 55;
                    break;
                case 251:
                    base = 236;
                    break;
                case 252:
                    base = 205;
                    break;
                case 253:
                    base = 177;
                    break;
                case 254:
                    base = 30;
                    break;
                default:
                    base = 214;
                    break;
            }
            int shift = base;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
