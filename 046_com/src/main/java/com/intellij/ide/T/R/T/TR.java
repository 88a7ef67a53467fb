package com.intellij.ide.T.R.T;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.T.R.TF;
import com.intellij.ide.T.T.T;
import com.intellij.ide.T.e.RC;
import com.intellij.ide.T.e.RK;
import com.intellij.ide.T.e.Rp;
import com.intellij.ide.T.e.T5;
import com.intellij.ide.T.e.T6;
import com.intellij.ide.T.e.TY;
import com.intellij.ide.T.e.om;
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

public class TR {
    private static final Logger w;
    private final List<Consumer<String>> R;
    @NotNull
    private final com.intellij.ide.T.R.Tp Q;
    @NotNull
    private final T T;
    @NotNull
    private final com.intellij.ide.T.w.w e;
    @NotNull
    private final Runnable G;
    @Nullable
    private TF n;
    private static final String[] a;
    private static final String[] b;

    // Decodes the packed string table and sets up the logger.
    static {
        long seed = 365397257738L;
        String[] decoded = new String[20];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0018';
        int offset = -1;
        outer: while (true) {
            int xorBase = 104;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                char[] buffer = chars;
                int key = xorBase;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (charCount <= position) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    a = decoded;
                                    b = new String[20];
                                    w = Logger.getInstance(a(-325053600 - -21581, 325053600 - 14615, (int) seed));
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            xorBase = 112;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int currentKey = key;
                    char[] target = buffer;
                    int slot = position;
                    while (true) {
                        char ch = target[slot];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 45;
                                break;
                            case 1:
                                salt = 77;
                                break;
                            case 2:
                                salt = 112;
                                break;
                            case 3:
                                salt = 96;
                                break;
                            case 4:
                                salt = 103;
                                break;
                            case 5:
                                salt = 115;
                                break;
                            default:
                                salt = 22;
                                break;
                        }
                        target[slot] = (char) (ch ^ (currentKey ^ salt));
                        position++;
                        if (key != 0) {
                            checkEnd = 1;
                            break;
                        }
                        currentKey = key;
                        target = buffer;
                        slot = key;
                    }
                }
            }
        }
    }

    public TR(@NotNull long key, @NotNull com.intellij.ide.T.R.Tp provider, @NotNull com.intellij.ide.T.w.w options,
            @NotNull Runnable callback) {
        try {
            long stateKey = key ^ 0x38a3e01313bcL;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 48);
            int stateKeyLow = (int) (stateKey << 48 >>> 48);
            R = new ArrayList<>();
            Q = provider;
            Object[] args = om.a(stateKeyHigh, stateKeyMid, stateKeyLow);
            Method method = om.d(-520714063435292345L, key);
            TY state;
            try {
                state = (TY) method.invoke(provider, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            T = new com.intellij.ide.T.T.p(state, (RK) om.c(-520396658786424706L, key).get(null));
            G = callback;
            this.e = options;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nullable
    public TF T(long key) {
        try {
            return (TF) om.c(-7477827457678697530L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NlsSafe
    @NotNull
    public String R(long key) {
        return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
    }

    @NotNull
    public String T(int keyHigh, int keyMid, int keyLow) {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    public List T_3(long key) {
        try {
            long messageKey = key ^ 0x5f290803ab46L;
            long versionKey = key ^ 0x657fc2827613L;
            int versionKeyHigh = (int) (versionKey >>> 32);
            int versionKeyMid = (int) (versionKey << 32 >>> 48);
            int versionKeyLow = (int) (versionKey << 48 >>> 48);
            long linksKey = key ^ 0x290d8ce22fbfL;
            int linksKeyHigh = (int) (linksKey >>> 32);
            int linksKeyMid = (int) (linksKey << 32 >>> 48);
            int linksKeyLow = (int) (linksKey << 48 >>> 48);
            long flagKey = key ^ 0x78b5f946ffa6L;
            String[] guard = v.T();
            Object[] firstArgs = om.a(a(-475653030 - -(char) -5551, 475521960 + (char) -3989, (int) key), messageKey,
                    new Object[0]);
            Method firstMethod = om.d(-3566788064435103480L, key);
            String firstText;
            try {
                firstText = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            AbstractAction firstAction = new b(this, firstText);
            Object[] secondArgs = om.a(a(-475653030 - -(char) -5552, 475521960 + (char) -8017, (int) key), messageKey,
                    new Object[0]);
            Method secondMethod = om.d(-3566788064435103480L, key);
            String secondText;
            try {
                secondText = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            TK secondAction = new TK(this, secondText);
            String reportPattern = a(-475653030 - -(char) -5553, -475521960 + -(char) -18823, (int) key);
            Object[] formatArgs = new Object[1];
            Object[] versionArgs = om.a(versionKeyHigh, versionKeyMid, versionKeyLow);
            Method versionMethod = om.d(-3691463664157269246L, key);
            String version;
            try {
                version = (String) versionMethod.invoke(this, versionArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            formatArgs[0] = version;
            Object[] reportArgs = om.a(reportPattern, messageKey, formatArgs);
            Method reportMethod = om.d(-3566788064435103480L, key);
            String reportText;
            try {
                reportText = (String) reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            AbstractAction reportAction = new T_(this, reportText);
            Object context = om.c(-3691376363060480872L, key).get(this);
            Object[] linksArgs = om.a(linksKeyHigh, linksKeyMid, linksKeyLow);
            Method linksMethod = om.d(-3646025763206020957L, key);
            com.intellij.ide.T.L links;
            try {
                links = (com.intellij.ide.T.L) linksMethod.invoke(context, linksArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            int actionCount;
            counted: {
                defaultCount: {
                    markDefault: {
                        IllegalArgumentException outerError;
                        IllegalArgumentException finalError;
                        rethrowOuter: {
                            IllegalArgumentException innerError;
                            rethrowInner: {
                                try {
                                    if (guard != null) {
                                        break defaultCount;
                                    }
                                    if (links == null) {
                                        break markDefault;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    try {
                                        throw a(ex);
                                    } catch (IllegalArgumentException rethrown) {
                                        innerError = rethrown;
                                        break rethrowInner;
                                    }
                                }
                                try {
                                    try {
                                        Object[] flagArgs = om.a(flagKey);
                                        Method flagMethod = om.d(-3698206508605543918L, key);
                                        try {
                                            actionCount = ((Boolean) flagMethod.invoke(links, flagArgs)).booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (guard != null) {
                                            break counted;
                                        }
                                    } catch (IllegalArgumentException ex) {
                                        innerError = ex;
                                        break rethrowInner;
                                    }
                                    if (actionCount == 0) {
                                        break markDefault;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    outerError = ex;
                                    break rethrowOuter;
                                }
                                try {
                                    reportAction.putValue(a(-475653030 - -(char) -5554, 475521960 + (char) -551, (int) key),
                                            true);
                                    Object[] listArgs = om.a(new Action[]{reportAction, firstAction, secondAction});
                                    Method listMethod = om.d(-3649039047223793136L, key);
                                    try {
                                        return (List) listMethod.invoke(null, listArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (IllegalArgumentException ex) {
                                    finalError = ex;
                                    throw a(finalError);
                                }
                            }
                            try {
                                throw a(innerError);
                            } catch (IllegalArgumentException ex) {
                                outerError = ex;
                            }
                        }
                        try {
                            throw a(outerError);
                        } catch (IllegalArgumentException ex) {
                            finalError = ex;
                        }
                        throw a(finalError);
                    }
                    firstAction.putValue(a(-475653030 - -(char) -5547, -475521960 + -(char) -23598, (int) key), true);
                }
                actionCount = 2;
            }
            Action[] actions = new Action[actionCount];
            actions[0] = firstAction;
            actions[1] = secondAction;
            Object[] listArgs = om.a(actions);
            Method listMethod = om.d(-3649039047223793136L, key);
            try {
                return (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void T_4(int keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long eventKey = key ^ 0x653289638bdcL;
            int eventKeyHigh = (int) (eventKey >>> 32);
            int eventKeyMid = (int) (eventKey << 32 >>> 48);
            int eventKeyLow = (int) (eventKey << 48 >>> 48);
            long factoryKey = key ^ 0x5ec670032c4aL;
            long urlsKey = key ^ 0x3fc37fa31f9cL;
            long productKey = key ^ 0x3d586ad2229dL;
            int productKeyHigh = (int) (productKey >>> 32);
            int productKeyMid = (int) (productKey << 32 >>> 48);
            int productKeyLow = (int) (productKey << 48 >>> 48);
            long linkKey = key ^ 0x5334c1819b7fL;
            Object receiver = om.c(-4475601297208932836L, key).get(this);
            Object[] args = om.a(om.c(-4475224303286418172L, key).get(null), om.c(-4475249572371708044L, key).get(null),
                    eventKeyHigh, eventKeyMid, eventKeyLow);
            Method method = om.d(-4475711028107225587L, key);
            try {
                method.invoke(receiver, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] factoryArgs = om.a(factoryKey);
            Method factoryMethod = om.d(-4333221121809604232L, key);
            Object factory;
            try {
                factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] urlsArgs = om.a(urlsKey);
            Method urlsMethod = om.d(-4342428925096179005L, key);
            com.intellij.ide.T.K urls;
            try {
                urls = (com.intellij.ide.T.K) urlsMethod.invoke(factory, urlsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object context = om.c(-4474453135109015110L, key).get(this);
            Object[] productArgs = om.a(productKeyHigh, productKeyMid, productKeyLow);
            Method productMethod = om.d(-4592366812609458815L, key);
            Object product;
            try {
                product = productMethod.invoke(context, productArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] linkArgs = om.a(linkKey, product, false);
            Method linkMethod = om.d(-4602379156022712470L, key);
            String link;
            try {
                link = (String) linkMethod.invoke(urls, linkArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            BrowserUtil.browse(link);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void T(Runnable before, long key, Runnable after) {
        try {
            long submitKey = key ^ 0x468e930795b5L;
            long asyncKey = key ^ 0x7df84a93a9f5L;
            Object state = om.c(-3302424454311537196L, key).get(this);
            Object[] args = om.a(submitKey);
            Method method = om.d(-3302637458733936958L, key);
            try {
                method.invoke(state, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            before.run();
            Object[] asyncArgs = om.a((Callable<w>) () -> {
                try {
                    long lambdaKey = 88719413571238L;
                    Object[] lambdaArgs = om.a(lambdaKey ^ 0x544e46eeccb5L);
                    Method lambdaMethod = om.d(7881562691852234799L, lambdaKey);
                    try {
                        return (w) lambdaMethod.invoke(this, lambdaArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, (Consumer<w>) result -> {
                try {
                    long lambdaKey = 117870726645946L;
                    long messageKey = lambdaKey ^ 0x22c9fe91ecf9L;
                    long notifyKey = lambdaKey ^ 0x5431cafa298bL;
                    int notifyKeyHigh = (int) (notifyKey >>> 32);
                    int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
                    int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
                    long productKey = lambdaKey ^ 0x54ed7a706800L;
                    int productKeyHigh = (int) (productKey >>> 32);
                    int productKeyMid = (int) (productKey << 32 >>> 48);
                    int productKeyLow = (int) (productKey << 48 >>> 48);
                    long acceptKey = lambdaKey ^ 0x6d3dab6c8cfcL;
                    long refreshKey = lambdaKey ^ 0x3e476b4ca50aL;
                    long resetKey = lambdaKey ^ 0x7810b0397106L;
                    String[] guard = v.T();
                    present: {
                        Exception failure;
                        try {
                            if (guard != null) {
                                return;
                            }
                            try {
                                if ((com.intellij.T.n.G) om.c(-8396748796747014134L, lambdaKey).get(result) == null) {
                                    ((Logger) om.c(-8396868478256453246L, lambdaKey).get(null))
                                            .error(a(355855050 - (char) -22089, -355855050 - -(char) -16954, (int) lambdaKey));
                                    Object[] messageArgs = om.a(a(355855050 - (char) -22098, 355855050 - (char) -12134,
                                            (int) lambdaKey), messageKey, new Object[0]);
                                    Method messageMethod = om.d(-8557045141856297289L, lambdaKey);
                                    Object message;
                                    try {
                                        message = messageMethod.invoke(null, messageArgs);
                                    } catch (InvocationTargetException inner) {
                                        throw inner.getTargetException();
                                    }
                                    Object[] notifyArgs = om.a(message, om.c(-8395865523079243441L, lambdaKey).get(null),
                                            notifyKeyHigh, notifyKeyMid, notifyKeyLow);
                                    Method notifyMethod = om.d(-8396904712898694951L, lambdaKey);
                                    try {
                                        notifyMethod.invoke(this, notifyArgs);
                                        return;
                                    } catch (InvocationTargetException inner) {
                                        throw inner.getTargetException();
                                    }
                                }
                                break present;
                            } catch (Exception ex) {
                                failure = ex;
                            }
                        } catch (Exception ex) {
                            try {
                                throw a(ex);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                            }
                        }
                        throw a(failure);
                    }
                    try {
                        Object stateHolder = om.c(-8396146622746856665L, lambdaKey).get(this);
                        Object productSource = om.c(-8396146622746856665L, lambdaKey).get(this);
                        Object[] productArgs = om.a(productKeyHigh, productKeyMid, productKeyLow);
                        Method productMethod = om.d(-8441492816261249252L, lambdaKey);
                        Object product;
                        try {
                            product = productMethod.invoke(productSource, productArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        Object[] acceptArgs = om.a(product, acceptKey, om.c(-8396814140747271928L, lambdaKey).get(result));
                        Method acceptMethod = om.d(-8574117329496128560L, lambdaKey);
                        try {
                            acceptMethod.invoke(stateHolder, acceptArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        ((Runnable) om.c(-8396568720656477581L, lambdaKey).get(this)).run();
                        Object[] refreshArgs = om.a(refreshKey);
                        Method refreshMethod = om.d(-8396677690788415580L, lambdaKey);
                        try {
                            refreshMethod.invoke(this, refreshArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        Object resetTarget = om.c(-8396146622746856665L, lambdaKey).get(this);
                        Object[] resetArgs = om.a(resetKey, false);
                        Method resetMethod = om.d(-8395943777801008023L, lambdaKey);
                        try {
                            resetMethod.invoke(resetTarget, resetArgs);
                            return;
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                    } catch (Exception ex) {
                        ((Logger) om.c(-8396868478256453246L, lambdaKey).get(null)).error(ex);
                        Object[] notifyArgs = om.a(ex.getMessage(), om.c(-8395865523079243441L, lambdaKey).get(null),
                                notifyKeyHigh, notifyKeyMid, notifyKeyLow);
                        Method notifyMethod = om.d(-8396904712898694951L, lambdaKey);
                        try {
                            notifyMethod.invoke(this, notifyArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                    } finally {
                        after.run();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, (Consumer<Exception>) error -> {
                try {
                    long lambdaKey = 140162047206664L;
                    long messageKey = lambdaKey ^ 0x18b7eff4aadaL;
                    long notifyKey = lambdaKey ^ 0x407825384439L;
                    int notifyKeyHigh = (int) (notifyKey >>> 32);
                    int notifyKeyMid = (int) (notifyKey << 32 >>> 48);
                    int notifyKeyLow = (int) (notifyKey << 48 >>> 48);
                    ((Logger) om.c(-1816568227256662992L, lambdaKey).get(null)).error(error);
                    String[] guard = v.T();
                    String message = error.getMessage();
                    boolean matched;
                    decided: {
                        plain: {
                            try {
                                matched = error instanceof com.intellij.ide.T.c;
                                if (guard != null) {
                                    break decided;
                                }
                                if (!matched) {
                                    break plain;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw a(ex);
                            }
                            com.intellij.ide.T.c reported = (com.intellij.ide.T.c) error;
                            try {
                                Object[] detailArgs = om.a(messageKey);
                                Method detailMethod = om.d(-1794366139635788089L, lambdaKey);
                                String detail;
                                try {
                                    detail = (String) detailMethod.invoke(reported, detailArgs);
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                                matched = StringUtil.isEmpty(detail);
                                if (guard != null) {
                                    break decided;
                                }
                                if (matched) {
                                    break plain;
                                }
                            } catch (IllegalArgumentException ex) {
                                throw a(ex);
                            }
                            Object[] detailArgs = om.a(messageKey);
                            Method detailMethod = om.d(-1794366139635788089L, lambdaKey);
                            try {
                                message = (String) detailMethod.invoke(reported, detailArgs);
                            } catch (InvocationTargetException inner) {
                                throw inner.getTargetException();
                            }
                        }
                        matched = error instanceof T9;
                    }
                    com.intellij.ide.T.w.G group;
                    chosen: {
                        try {
                            if (matched) {
                                group = (com.intellij.ide.T.w.G) om.c(-1815799797862072097L, lambdaKey).get(null);
                                break chosen;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        group = (com.intellij.ide.T.w.G) om.c(-1816656525659474691L, lambdaKey).get(null);
                    }
                    Object[] notifyArgs = om.a(message, group, notifyKeyHigh, notifyKeyMid, notifyKeyLow);
                    Method notifyMethod = om.d(-1816595591952802453L, lambdaKey);
                    try {
                        notifyMethod.invoke(this, notifyArgs);
                    } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                    }
                    after.run();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }, asyncKey);
            Method asyncMethod = om.d(-3302586845175798412L, key);
            try {
                asyncMethod.invoke(null, asyncArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void R_3(long key) {
        try {
            long registryKey = key ^ 0x9340bedc3ddL;
            long buildKey = key ^ 0x30e6f89594adL;
            long numberKey = key ^ 0x212c5563ba84L;
            long linksKey = key ^ 0x6aaa113ccd0aL;
            int linksKeyHigh = (int) (linksKey >>> 32);
            int linksKeyMid = (int) (linksKey << 32 >>> 48);
            int linksKeyLow = (int) (linksKey << 48 >>> 48);
            long codeKey = key ^ 0x1756652f277fL;
            int codeKeyHigh = (int) (codeKey >>> 32);
            int codeKeyMid = (int) (codeKey << 32 >>> 48);
            int codeKeyLow = (int) (codeKey << 48 >>> 48);
            long productKey = key ^ 0xcef37c627d9L;
            long productNameKey = key ^ 0x1e0a648a7cbdL;
            long urlsKey = key ^ 0x6831044df00bL;
            long builderKey = key ^ 0x452a92f568L;
            long urlKey = key ^ 0x798fffc2d92cL;
            int urlKeyHigh = (int) (urlKey >>> 32);
            int urlKeyMid = (int) (urlKey << 32 >>> 48);
            int urlKeyLow = (int) (urlKey << 48 >>> 48);
            Object[] registryArgs = om.a(registryKey);
            Method registryMethod = om.d(3191391509899333359L, key);
            com.intellij.ide.T.l registry;
            try {
                registry = (com.intellij.ide.T.l) registryMethod.invoke(null, registryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String[] guard = v.T();
            Object[] buildArgs = om.a(buildKey);
            Method buildMethod = om.d(3191489057986043929L, key);
            Object build;
            try {
                build = buildMethod.invoke(registry, buildArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] numberArgs = om.a(numberKey);
            Method numberMethod = om.d(3176926691097827331L, key);
            int number;
            try {
                number = (Integer) numberMethod.invoke(build, numberArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String buildNumber = Integer.toString(number);
            Object context = om.c(3346415758402868781L, key).get(this);
            Object[] linksArgs = om.a(linksKeyHigh, linksKeyMid, linksKeyLow);
            Method linksMethod = om.d(3446367818112573974L, key);
            com.intellij.ide.T.L links;
            try {
                links = (com.intellij.ide.T.L) linksMethod.invoke(context, linksArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String code;
            resolved: {
                com.intellij.ide.T.L source;
                Object[] codeArgs;
                lookup: {
                    withArgs: {
                        present: {
                            IllegalArgumentException error;
                            try {
                                source = links;
                                codeArgs = guard;
                                if (key < 0L) {
                                    break lookup;
                                }
                                if (codeArgs != null) {
                                    break withArgs;
                                }
                                if (source != null) {
                                    break present;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw a(ex);
                                } catch (IllegalArgumentException rethrown) {
                                    error = rethrown;
                                    throw a(error);
                                }
                            }
                            try {
                                code = null;
                                break resolved;
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                            throw a(error);
                        }
                        source = links;
                    }
                    codeArgs = om.a(codeKeyHigh, codeKeyMid, codeKeyLow);
                }
                Method codeMethod = om.d(3187976812066560388L, key);
                try {
                    code = (String) codeMethod.invoke(source, codeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            Object productHolder = om.c(3346373494481412262L, key).get(this);
            Object[] productArgs = om.a(productKey);
            Method productMethod = om.d(3442435236151000158L, key);
            Object product;
            try {
                product = productMethod.invoke(productHolder, productArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] productNameArgs = om.a(productNameKey);
            Method productNameMethod = om.d(3433607882949405860L, key);
            String productName;
            try {
                productName = (String) productNameMethod.invoke(product, productNameArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] urlsArgs = om.a(urlsKey);
            Method urlsMethod = om.d(3182848754380973396L, key);
            Object urls;
            try {
                urls = urlsMethod.invoke(registry, urlsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] builderArgs = om.a(builderKey);
            Method builderMethod = om.d(3444000613143496589L, key);
            Object builder;
            try {
                builder = builderMethod.invoke(urls, builderArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] urlArgs = om.a(code, buildNumber, urlKeyHigh, urlKeyMid, urlKeyLow, productName);
            Method urlMethod = om.d(3396977986857153900L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(builder, urlArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String target;
            try {
                target = url;
                if (guard == null) {
                    if (target == null) {
                        return;
                    }
                    target = url;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            BrowserUtil.browse(target);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void T(JComponent component, int keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long eventKey = key ^ 0x27ddaeb3921L;
            Object receiver = om.c(7366496858340270532L, key).get(this);
            Object[] args = om.a(om.c(7366968410369532636L, key).get(null), eventKey);
            Method method = om.d(7366688463127361498L, key);
            try {
                method.invoke(receiver, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            HttpConfigurable.editConfigurable(component);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void T(Consumer listener, long key) {
        try {
            Object listeners = om.c(-5402285016750580532L, key).get(this);
            Object[] args = om.a(listener);
            Method method = om.d(-5230493429194392332L, key);
            try {
                method.invoke(listeners, args);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private w T_5(long key) throws com.intellij.ide.T.c {
        try {
            long modeKey = key ^ 0x1dd92dfca971L;
            int modeKeyHigh = (int) (modeKey >>> 32);
            int modeKeyMid = (int) (modeKey << 32 >>> 48);
            int modeKeyLow = (int) (modeKey << 48 >>> 48);
            long consentKey = key ^ 0x2bdd13721398L;
            long messageKey = key ^ 0x4d04cb94c650L;
            long errorKey = key ^ 0x5fb29d27e92fL;
            long stateKey = key ^ 0x5d65698fa87aL;
            long requestKey = key ^ 0x4d30e912017dL;
            long applyKey = key ^ 0x65bcd9fb40bdL;
            int applyKeyHigh = (int) (applyKey >>> 32);
            int applyKeyMid = (int) (applyKey << 32 >>> 48);
            int applyKeyLow = (int) (applyKey << 48 >>> 48);
            long resultKey = key ^ 0x2fdbe249a022L;
            long storeKey = key ^ 0xcebac900625L;
            int storeKeyHigh = (int) (storeKey >>> 32);
            int storeKeyMid = (int) (storeKey << 32 >>> 48);
            int storeKeyLow = (int) (storeKey << 48 >>> 48);
            long currentKey = key ^ 0x6f486ce12622L;
            long updateKey = key ^ 0x7051708149c5L;
            String[] guard = v.T();
            TR owner;
            useStore: {
                notConsent: {
                    try {
                        owner = this;
                        if (guard != null) {
                            break useStore;
                        }
                        Object context = om.c(-6785827888515944699L, key).get(owner);
                        Object[] modeArgs = om.a(modeKeyHigh, modeKeyMid, modeKeyLow);
                        Method modeMethod = om.d(-6881379900240624076L, key);
                        com.intellij.ide.T.T.g mode;
                        try {
                            mode = (com.intellij.ide.T.T.g) modeMethod.invoke(context, modeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (mode != (com.intellij.ide.T.T.g) om.c(-6875839303057407224L, key).get(null)) {
                            break notConsent;
                        }
                    } catch (com.intellij.ide.T.c ex) {
                        throw a(ex);
                    }
                    Object[] consentArgs = om.a(consentKey, om.c(-6785927464480220786L, key).get(this));
                    Method consentMethod = om.d(-6786324421851441282L, key);
                    T5 consent;
                    try {
                        consent = (T5) consentMethod.invoke(null, consentArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    try {
                        if (consent == null) {
                            Object[] messageArgs = om.a(a(540008400 + (char) -29720, 540008400 + 28887, (int) key), messageKey,
                                    new Object[0]);
                            Method messageMethod = om.d(-6659087673083726818L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            throw new T9(message, errorKey);
                        }
                    } catch (com.intellij.ide.T.c ex) {
                        throw a(ex);
                    }
                    Object context = om.c(-6785827888515944699L, key).get(this);
                    Object[] stateArgs = om.a(stateKey);
                    Method stateMethod = om.d(-6888628288884247555L, key);
                    com.intellij.ide.T.R.TS state;
                    try {
                        state = (com.intellij.ide.T.R.TS) stateMethod.invoke(context, stateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    RC request = (RC) om.c(-6664956520388070114L, key).get(null);
                    Object[] emptyArgs = om.d();
                    Method listMethod = om.d(-6651704498609483344L, key);
                    List items;
                    try {
                        items = (List) listMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] applyArgs = om.a(applyKeyHigh, applyKeyMid, new Rp(requestKey, state, request, items), applyKeyLow);
                    Method applyMethod = om.d(-6664824623742311263L, key);
                    try {
                        applyMethod.invoke(consent, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] resultArgs = om.a(resultKey);
                    Method resultMethod = om.d(-6665295092169094063L, key);
                    com.intellij.ide.T.e.w result;
                    try {
                        result = (com.intellij.ide.T.e.w) resultMethod.invoke(consent, resultArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return new w(consent, result);
                }
                owner = this;
            }
            Object[] storeArgs = om.a(storeKeyHigh, storeKeyMid, storeKeyLow, om.c(-6785927464480220786L, key).get(owner));
            Method storeMethod = om.d(-6786236626337712116L, key);
            T6 store;
            try {
                store = (T6) storeMethod.invoke(null, storeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            T6 target;
            Object[] fetchArgs;
            fetch: {
                skipUpdate: {
                    present: {
                        com.intellij.ide.T.c error;
                        try {
                            if (false) {
                                throw (com.intellij.ide.T.c) null;
                            }
                            target = store;
                            fetchArgs = guard;
                            if (key <= 0L) {
                                break fetch;
                            }
                            if (fetchArgs != null) {
                                break skipUpdate;
                            }
                            if (target != null) {
                                break present;
                            }
                        } catch (com.intellij.ide.T.c ex) {
                            try {
                                throw a(ex);
                            } catch (com.intellij.ide.T.c rethrown) {
                                error = rethrown;
                                throw a(error);
                            }
                        }
                        try {
                            Object[] messageArgs = om.a(a(540008400 + (char) -29717, 540008400 + 10319, (int) key), messageKey,
                                    new Object[0]);
                            Method messageMethod = om.d(-6659087673083726818L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            throw new T9(message, errorKey);
                        } catch (com.intellij.ide.T.c ex) {
                            error = ex;
                        }
                        throw a(error);
                    }
                    Object[] currentArgs = om.a(currentKey);
                    Method currentMethod = om.d(-6657037139812809514L, key);
                    Object current;
                    try {
                        current = currentMethod.invoke(store, currentArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] updateArgs = om.a(updateKey, current);
                    Method updateMethod = om.d(-6656980503889548172L, key);
                    try {
                        updateMethod.invoke(store, updateArgs);
                        target = store;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                fetchArgs = om.d();
            }
            Method fetchMethod = om.d(-6657117981574584306L, key);
            com.intellij.T.n.G fetched;
            try {
                fetched = (com.intellij.T.n.G) fetchMethod.invoke(target, fetchArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return new w(store, fetched);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private void T(String message, com.intellij.ide.T.w.G group, int keyHigh, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long notifyKey = key ^ 0x64755db95dd5L;
            Object notifier = om.c(-6704375702532266742L, key).get(this);
            Object[] args = om.a(group, notifyKey);
            Method method = om.d(-6703843715997592258L, key);
            try {
                method.invoke(notifier, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ((List) om.c(-6705513073464407238L, key).get(this)).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 9196957645155L;
                    Object[] lambdaArgs = om.a(message);
                    Method lambdaMethod = om.d(-5144554364000838297L, lambdaKey);
                    try {
                        lambdaMethod.invoke(listener, lambdaArgs);
                        return;
                    } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static T5 T(long key, com.intellij.ide.T.R.Tp provider) {
        try {
            long scopeKey = key ^ 0x10fd5c075131L;
            int scopeKeyHigh = (int) (scopeKey >>> 32);
            int scopeKeyMid = (int) (scopeKey << 32 >>> 48);
            int scopeKeyLow = (int) (scopeKey << 48 >>> 48);
            long resolveKey = key ^ 0x7bf29fd96f45L;
            Object[] scopeArgs = om.a(scopeKeyHigh, scopeKeyMid, scopeKeyLow);
            Method scopeMethod = om.d(-5482975238468944339L, key);
            Object scope;
            try {
                scope = scopeMethod.invoke(provider, scopeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] resolveArgs = om.a(scope, resolveKey);
            Method resolveMethod = om.d(-5484081765746700341L, key);
            Object resolved;
            try {
                resolved = resolveMethod.invoke(provider, resolveArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] itemsArgs = om.d();
            Method itemsMethod = om.d(-5492364619309733385L, key);
            Object items;
            try {
                items = itemsMethod.invoke(resolved, itemsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] filterArgs = om.a((Predicate<com.intellij.ide.T.y>) item -> item instanceof T5);
            Method filterMethod = om.d(-5492298656622984755L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(items, filterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] mapArgs = om.a((Function<com.intellij.ide.T.y, T5>) item -> (T5) item);
            Method mapMethod = om.d(-5746841769472693346L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstArgs = om.d();
            Method firstMethod = om.d(-5525551109465636384L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] orElseArgs = om.a(null);
            Method orElseMethod = om.d(-5525101270035244924L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (T5) found;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static T6 T(int keyHigh, int keyMid, int keyLow, com.intellij.ide.T.R.Tp provider) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long scopeKey = key ^ 0x37cbe3e5448cL;
            int scopeKeyHigh = (int) (scopeKey >>> 32);
            int scopeKeyMid = (int) (scopeKey << 32 >>> 48);
            int scopeKeyLow = (int) (scopeKey << 48 >>> 48);
            long resolveKey = key ^ 0x5cc4203b7af8L;
            Object[] scopeArgs = om.a(scopeKeyHigh, scopeKeyMid, scopeKeyLow);
            Method scopeMethod = om.d(-6461073214982739056L, key);
            Object scope;
            try {
                scope = scopeMethod.invoke(provider, scopeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] resolveArgs = om.a(scope, resolveKey);
            Method resolveMethod = om.d(-6459983180377449866L, key);
            Object resolved;
            try {
                resolved = resolveMethod.invoke(provider, resolveArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] itemsArgs = om.d();
            Method itemsMethod = om.d(-6450821198547993526L, key);
            Object items;
            try {
                items = itemsMethod.invoke(resolved, itemsArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] filterArgs = om.a((Predicate<com.intellij.ide.T.y>) item -> item instanceof T6);
            Method filterMethod = om.d(-6450764015935957904L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(items, filterArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] mapArgs = om.a((Function<com.intellij.ide.T.y, T6>) item -> (T6) item);
            Method mapMethod = om.d(-6520584519122026973L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] firstArgs = om.d();
            Method firstMethod = om.d(-6418636913243384739L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] orElseArgs = om.a(null);
            Method orElseMethod = om.d(-6417696961383674567L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return (T6) found;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Runs the task on a pooled thread and hands the outcome back on the EDT.
    private static void T(Callable task, Consumer onSuccess, Consumer onFailure, long key) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] args = om.a((Runnable) () -> {
                try {
                    long lambdaKey = 126831573895367L;
                    try {
                        Object[] taskArgs = om.d();
                        Method taskMethod = om.d(-8430454896333303144L, lambdaKey);
                        Object value;
                        try {
                            value = taskMethod.invoke(task, taskArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long callbackKey = 119242446135895L;
                                Object[] callbackArgs = om.a(value);
                                Method callbackMethod = om.d(-2040487706176584109L, callbackKey);
                                try {
                                    callbackMethod.invoke(onSuccess, callbackArgs);
                                    return;
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                    } catch (Exception failure) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long callbackKey = 28536034194981L;
                                Object[] callbackArgs = om.a(failure);
                                Method callbackMethod = om.d(8637005480885064225L, callbackKey);
                                try {
                                    callbackMethod.invoke(onFailure, callbackArgs);
                                    return;
                                } catch (InvocationTargetException inner) {
                                    throw inner.getTargetException();
                                }
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method method = om.d(8746409741759200342L, key);
            try {
                method.invoke(application, args);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static Exception a(Exception e) {
        return e;
    }

    // Looks up a string in the table, decoding and caching it on first use.
    private static String a(int id, int mask, int salt) {
        int index = (id ^ salt ^ 0xffffc9ae) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 56; break;
                case 1: shift = 197; break;
                case 2: shift = 149; break;
                case 3: shift = 137; break;
                case 4: shift = 120; break;
                case 5: shift = 30; break;
                case 6: shift = 86; break;
                case 7: shift = 97; break;
                case 8: shift = 178; break;
                case 9: shift = 160; break;
                case 10: shift = 215; break;
                case 11: shift = 95; break;
                case 12: shift = 107; break;
                case 13: shift = 62; break;
                case 14: shift = 27; break;
                case 15: shift = 31; break;
                case 16: shift = 25; break;
                case 17: shift = 236; break;
                case 18: shift = 231; break;
                case 19: shift = 106; break;
                case 20: shift = 210; break;
                case 21: shift = 199; break;
                case 22: shift = 127; break;
                case 23: shift = 43; break;
                case 24: shift = 88; break;
                case 25: shift = 246; break;
                case 26: shift = 131; break;
                case 27: shift = 16; break;
                case 28: shift = 155; break;
                case 29: shift = 140; break;
                case 30: shift = 57; break;
                case 31: shift = 152; break;
                case 32: shift = 241; break;
                case 33: shift = 254; break;
                case 34: shift = 103; break;
                case 35: shift = 115; break;
                case 36: shift = 133; break;
                case 37: shift = 252; break;
                case 38: shift = 220; break;
                case 39: shift = 1; break;
                case 40: shift = 59; break;
                case 41: shift = 78; break;
                case 42: shift = 94; break;
                case 43: shift = 221; break;
                case 44: shift = 44; break;
                case 45: shift = 33; break;
                case 46: shift = 37; break;
                case 47: shift = 226; break;
                case 48: shift = 39; break;
                case 49: shift = 54; break;
                case 50: shift = 38; break;
                case 51: shift = 89; break;
                case 52: shift = 179; break;
                case 53: shift = 170; break;
                case 54: shift = 233; break;
                case 55: shift = 111; break;
                case 56: shift = 9; break;
                case 57: shift = 245; break;
                case 58: shift = 70; break;
                case 59: shift = 112; break;
                case 60: shift = 35; break;
                case 61: shift = 239; break;
                case 62: shift = 64; break;
                case 63: shift = 193; break;
                case 64: shift = 21; break;
                case 65: shift = 77; break;
                case 66: shift = 12; break;
                case 67: shift = 117; break;
                case 68: shift = 125; break;
                case 69: shift = 134; break;
                case 70: shift = 165; break;
                case 71: shift = 5; break;
                case 72: shift = 96; break;
                case 73: shift = 139; break;
                case 74: shift = 167; break;
                case 75: shift = 182; break;
                case 76: shift = 114; break;
                case 77: shift = 90; break;
                case 78: shift = 105; break;
                case 79: shift = 45; break;
                case 80: shift = 40; break;
                case 81: shift = 28; break;
                case 82: shift = 244; break;
                case 83: shift = 196; break;
                case 84: shift = 253; break;
                case 85: shift = 42; break;
                case 86: shift = 130; break;
                case 87: shift = 87; break;
                case 88: shift = 51; break;
                case 89: shift = 63; break;
                case 90: shift = 191; break;
                case 91: shift = 132; break;
                case 92: shift = 98; break;
                case 93: shift = 79; break;
                case 94: shift = 228; break;
                case 95: shift = 24; break;
                case 96: shift = 242; break;
                case 97: shift = 150; break;
                case 98: shift = 214; break;
                case 99: shift = 126; break;
                case 100: shift = 229; break;
                case 101: shift = 67; break;
                case 102: shift = 201; break;
                case 103: shift = 168; break;
                case 104: shift = 69; break;
                case 105: shift = 82; break;
                case 106: shift = 46; break;
                case 107: shift = 66; break;
                case 108: shift = 248; break;
                case 109: shift = 81; break;
                case 110: shift = 116; break;
                case 111: shift = 142; break;
                case 112: shift = 4; break;
                case 113: shift = 172; break;
                case 114: shift = 10; break;
                case 115: shift = 36; break;
                case 116: shift = 223; break;
                case 117: shift = 238; break;
                case 118: shift = 6; break;
                case 119: shift = 71; break;
                case 120: shift = 156; break;
                case 121: shift = 250; break;
                case 122: shift = 177; break;
                case 123: shift = 205; break;
                case 124: shift = 185; break;
                case 125: shift = 194; break;
                case 126: shift = 3; break;
                case 127: shift = 161; break;
                case 128: shift = 188; break;
                case 129: shift = 146; break;
                case 130: shift = 129; break;
                case 131: shift = 209; break;
                case 132: shift = 213; break;
                case 133: shift = 162; break;
                case 134: shift = 53; break;
                case 135: shift = 74; break;
                case 136: shift = 163; break;
                case 137: shift = 68; break;
                case 138: shift = 148; break;
                case 139: shift = 198; break;
                case 140: shift = 181; break;
                case 141: shift = 240; break;
                case 142: shift = 235; break;
                case 143: shift = 92; break;
                case 144: shift = 151; break;
                case 145: shift = 143; break;
                case 146: shift = 84; break;
                case 147: shift = 176; break;
                case 148: shift = 73; break;
                case 149: shift = 192; break;
                case 150: shift = 211; break;
                case 151: shift = 184; break;
                case 152: shift = 190; break;
                case 153: shift = 18; break;
                case 154: shift = 218; break;
                case 155: shift = 58; break;
                case 156: shift = 119; break;
                case 157: shift = 109; break;
                case 158: shift = 61; break;
                case 159: shift = 41; break;
                case 160: shift = 122; break;
                case 161: shift = 101; break;
                case 162: shift = 99; break;
                case 163: shift = 22; break;
                case 164: shift = 216; break;
                case 165: shift = 144; break;
                case 166: shift = 32; break;
                case 167: shift = 212; break;
                case 168: shift = 147; break;
                case 169: shift = 222; break;
                case 170: shift = 91; break;
                case 171: shift = 19; break;
                case 172: shift = 23; break;
                case 173: shift = 186; break;
                case 174: shift = 225; break;
                case 175: shift = 7; break;
                case 176: shift = 154; break;
                case 177: shift = 189; break;
                case 178: shift = 85; break;
                case 179: shift = 93; break;
                case 180: shift = 255; break;
                case 181: shift = 183; break;
                case 182: shift = 26; break;
                case 183: shift = 123; break;
                case 184: shift = 217; break;
                case 185: shift = 173; break;
                case 186: shift = 13; break;
                case 187: shift = 52; break;
                case 188: shift = 65; break;
                case 189: shift = 121; break;
                case 190: shift = 207; break;
                case 191: shift = 14; break;
                case 192: shift = 118; break;
                case 193: shift = 138; break;
                case 194: shift = 8; break;
                case 195: shift = 202; break;
                case 196: shift = 102; break;
                case 197: shift = 227; break;
                case 198: shift = 128; break;
                case 199: shift = 15; break;
                case 200: shift = 104; break;
                case 201: shift = 174; break;
                case 202: shift = 153; break;
                case 203: shift = 0; break;
                case 204: shift = 47; break;
                case 205: shift = 204; break;
                case 206: shift = 29; break;
                case 207: shift = 72; break;
                case 208: shift = 60; break;
                case 209: shift = 49; break;
                case 210: shift = 243; break;
                case 211: shift = 48; break;
                case 212: shift = 2; break;
                case 213: shift = 145; break;
                case 214: shift = 80; break;
                case 215: shift = 206; break;
                case 216: shift = 76; break;
                case 217: shift = 50; break;
                case 218: shift = 110; break;
                case 219: shift = 187; break;
                case 220: shift = 124; break;
                case 221: shift = 200; break;
                case 222: shift = 171; break;
                case 223: shift = 230; break;
                case 224: shift = 141; break;
                case 225: shift = 175; break;
                case 226: shift = 166; break;
                case 227: shift = 11; break;
                case 228: shift = 17; break;
                case 229: shift = 34; break;
                case 230: shift = 159; break;
                case 231: shift = 251; break;
                case 232: shift = 224; break;
                case 233: shift = 169; break;
                case 234: shift = 203; break;
                case 235: shift = 158; break;
                case 236: shift = 75; break;
                case 237: shift = 234; break;
                case 238: shift = 113; break;
                case 239: shift = 157; break;
                case 240: shift = 83; break;
                case 241: shift = 135; break;
                case 242: shift = 108; break;
                case 243: shift = 232; break;
                case 244: shift = 249; break;
                case 245: shift = 219; break;
                case 246: shift = 100; break;
                case 247: shift = 136; break;
                case 248: shift = 55; break;
                case 249: shift = 208; break;
                case 250: shift = 247; break;
                case 251: shift = 237; break;
                case 252: shift = 195; break;
                case 253: shift = 164; break;
                case 254: shift = 180; break;
                default: shift = 20; break;
            }
            int combined = mask ^ salt;
            int evenKey = (combined & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
