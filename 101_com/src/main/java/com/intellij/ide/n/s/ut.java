package com.intellij.ide.n.s;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class ut extends uW {
    private final com.intellij.ide.n.d z;
    private final com.intellij.ide.n.A T;
    private final com.intellij.ide.n.k q;
    private final BiConsumer<? super Project, Boolean> o;
    private final BiConsumer<? super Project, ? super LicensingFacade> E;
    private final Future<? extends Project> b;
    private final com.intellij.ide.n.b M;
    private final String H;
    private final File k;
    private final Collection<com.intellij.ide.n.i.l> a;
    private final String Q;
    private volatile boolean m;
    private static final String[] encryptedStrings;
    private static final String[] stringCache;

    // Decodes the first layer of the string table: length-prefixed chunks, each xor-ed with a rotating mask.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0015';
        int offset = -1;
        int xorBase = 68;
        boolean lastBlock = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (xorBase ^ mask));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            xorBase = 84;
            lastBlock = true;
        }
        encryptedStrings = decoded;
        stringCache = new String[13];
    }

    public ut(com.intellij.ide.n.b context, int interval, String currentVersion, Collection entries, String key,
            Future projectFuture, short seedHigh, BiConsumer onStatusChanged, @NotNull BiConsumer onLicensed,
            int seedMid, short seedLow, @NotNull File licenseCacheFile) {
        super(((long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48) ^ 0x5f3edbcb19a2L,
                new Q(() -> null));
        // The three split parameters carry one 48-bit seed for the reflective member handles.
        long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        long storeKey = seed ^ 0x1cde49b4c3eeL;
        long descriptorKey = seed ^ 0xbc618c6ea74L;
        int descriptorKeyHigh = (int) (descriptorKey >>> 48);
        int descriptorKeyMid = (int) (descriptorKey << 16 >>> 32);
        int descriptorKeyLow = (int) (descriptorKey << 48 >>> 48);
        long nameKey = seed ^ 0x418e291fa45fL;
        int nameKeyHigh = (int) (nameKey >>> 48);
        int nameKeyMid = (int) (nameKey << 16 >>> 32);
        int nameKeyLow = (int) (nameKey << 48 >>> 48);
        long sourceKey = seed ^ 0x4ae42bf699eaL;
        long wrapperKey = seed ^ 0x1f7c63d62fccL;
        try {
            ji.c(-1177661235723979773L, seed).setBoolean(this, true);
            M = context;
            Q = key;
            Object[] copyArgs = ji.a(entries);
            Method copy = ji.d(-1177551060280901083L, seed);
            Collection copied;
            try {
                copied = (Collection) copy.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            a = copied;
            b = projectFuture;
            H = currentVersion;
            k = licenseCacheFile;
            T = new n9(context, currentVersion, interval, storeKey);
            z = new com.intellij.ide.n.d((short) descriptorKeyHigh, descriptorKeyMid, (short) descriptorKeyLow, context);
            Object[] nameArgs = ji.a((short) nameKeyHigh, nameKeyMid, (short) nameKeyLow);
            Method nameOf = ji.d(-1176622855468791305L, seed);
            String name;
            try {
                name = (String) nameOf.invoke(context, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            q = new com.intellij.ide.n.P.n9(new com.intellij.ide.n.i.P(name, sourceKey), wrapperKey);
            this.o = onStatusChanged;
            E = onLicensed;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected boolean O(long seed) {
        try {
            return ji.c(-8354635899904665691L, seed).getBoolean(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public com.intellij.ide.n.k n_5(long seed) {
        try {
            return (com.intellij.ide.n.k) ji.c(-4014402111551977233L, seed).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.n.d n_3(long seed) {
        try {
            return (com.intellij.ide.n.d) ji.c(1304053520139159162L, seed).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public String n_6(long seed) {
        try {
            long messageKey = seed ^ 0x41b9ea35fad1L;
            Object[] messageArgs = ji.a(decryptString(-1113701790 - 21101, -1113701790 + -(char) -19399, (int) seed),
                    (short) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32),
                    (short) (int) (messageKey << 48 >>> 48),
                    new Object[]{(String) ji.c(5539924490472673671L, seed).get(this)
                    + decryptString(-1113701790 - 21102, -1113701790 - 30119, (int) seed)});
            Method message = ji.d(5539732719228972519L, seed);
            try {
                return (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.n.A n_7(long seed) {
        try {
            return (com.intellij.ide.n.A) ji.c(2028441065994991956L, seed).get(this);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected final boolean w(short seedHigh, int seedMid, short seedLow) {
        return false;
    }

    @Override
    public void n(@NotNull com.intellij.ide.n.m connection, long seed) {
        try {
            long connectKey = seed ^ 0x47d48e9f936bL;
            long entriesKey = seed ^ 0x1b8f966c0e61L;
            int entriesKeyHigh = (int) (entriesKey >>> 48);
            int entriesKeyMid = (int) (entriesKey << 16 >>> 32);
            int entriesKeyLow = (int) (entriesKey << 48 >>> 48);
            long requestKey = seed ^ 0x5db7096d2701L;
            long emptyKey = seed ^ 0x56f4ad409decL;
            long intervalKey = seed ^ 0x54666a91f75cL;
            long scheduleKey = seed ^ 0x28cca0e3f275L;
            int scheduleKeyHigh = (int) (scheduleKey >>> 48);
            int scheduleKeyMid = (int) (scheduleKey << 16 >>> 32);
            int scheduleKeyLow = (int) (scheduleKey << 48 >>> 48);
            long resolveKey = seed ^ 0x6b6e1754c89dL;
            long publishKey = seed ^ 0x7e7bc0d186b1L;
            int publishKeyHigh = (int) (publishKey >>> 48);
            int publishKeyMid = (int) (publishKey << 16 >>> 32);
            int publishKeyLow = (int) (publishKey << 48 >>> 48);
            try {
                Object[] connectArgs = ji.a(connectKey);
                Method connect = ji.d(8835723329270195107L, seed);
                try {
                    connect.invoke(connection, connectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                // The entries are registered and requested whether or not the connection call succeeded.
                Object[] registerArgs = ji.a((Iterable<Object>) () -> {
                    try {
                        long lambdaSeed = 45564351673236L;
                        Object[] sourceArgs = ji.a(ji.c(-1000391131630894667L, lambdaSeed).get(this),
                                lambdaSeed ^ 0x383edf472faeL);
                        Method source = ji.d(-1000336978645848767L, lambdaSeed);
                        Object items;
                        try {
                            items = source.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] mapArgs = ji.a(items, (Function<com.intellij.ide.n.i.l, nU>) item -> {
                            try {
                                long itemSeed = 34312395650509L;
                                return new nU(this, itemSeed ^ 0x28bdb9bd7fa5L, item,
                                        new com.intellij.ide.n.i.R(item,
                                        (String) ji.c(8378840170678875528L, itemSeed).get(this),
                                        (File) ji.c(8378885977120017491L, itemSeed).get(this),
                                        itemSeed ^ 0x632638be62d1L));
                            } catch (Throwable thrown) {
                                throw rethrow$(thrown);
                            }
                        });
                        Method map = ji.d(-1000227392746196392L, lambdaSeed);
                        try {
                            return (Iterator) map.invoke(null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, (short) entriesKeyHigh, entriesKeyMid, (short) entriesKeyLow);
                Method register = ji.d(8835829685822280958L, seed);
                try {
                    register.invoke(this, registerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] requestArgs = ji.a(requestKey, true, null);
                Method request = ji.d(8835862163657384033L, seed);
                Collection results;
                try {
                    results = (Collection) request.invoke(this, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ji.c(8835505017674962961L, seed).setBoolean(this, true);
                Object[] emptyCheckArgs = ji.d();
                Method emptyCheck = ji.d(8835486373900354203L, seed);
                boolean empty;
                try {
                    empty = (Boolean) emptyCheck.invoke(results, emptyCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (empty) {
                    Object[] emptyArgs = ji.a(emptyKey, ji.c(8835962976377967948L, seed).get(null));
                    Method onEmpty = ji.d(8836057668667547905L, seed);
                    try {
                        onEmpty.invoke(this, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    Object scheduler = ji.c(8833877391862307337L, seed).get(this);
                    Object[] intervalArgs = ji.a(intervalKey);
                    Method interval = ji.d(8833934847618008537L, seed);
                    long requestedInterval;
                    try {
                        requestedInterval = (Long) interval.invoke(null, intervalArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] scheduleArgs = ji.a((short) scheduleKeyHigh, scheduleKeyMid, (short) scheduleKeyLow,
                            Math.min(Math.max(5000L, requestedInterval), 900000L), this);
                    Method schedule = ji.d(8834020744846690120L, seed);
                    try {
                        schedule.invoke(scheduler, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ji.d();
                    Method iteratorOf = ji.d(8835624306410155638L, seed);
                    Object iterator;
                    try {
                        iterator = iteratorOf.invoke(results, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nextArgs = ji.d();
                    Method next = ji.d(8824662489730102605L, seed);
                    Object first;
                    try {
                        first = next.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    nU firstEntry = (nU) first;
                    Object[] resolveArgs = ji.a(resolveKey);
                    Method resolve = ji.d(8834027769601567489L, seed);
                    Object resolved;
                    try {
                        resolved = resolve.invoke(firstEntry, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    com.intellij.ide.n.b published = (com.intellij.ide.n.b) resolved;
                    Object[] publishArgs = ji.a((short) publishKeyHigh, publishKeyMid,
                            ji.c(8835281522192370499L, seed).get(this), (short) publishKeyLow,
                            (com.intellij.ide.n.P.V) application -> {
                        try {
                            long lambdaSeed = 67301958732435L;
                            Object[] applyArgs = ji.a(lambdaSeed ^ 0x4ed579f0c4a3L, application, published, null);
                            Method apply = ji.d(-3811583152840719176L, lambdaSeed);
                            try {
                                apply.invoke(this, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    });
                    Method publish = ji.d(8834114803507864775L, seed);
                    try {
                        publish.invoke(null, publishArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected final void l(long seed) {
        try {
            long notifyKey = seed ^ 0x214336ae6c3eL;
            Object[] notifyArgs = ji.a(false, (short) (int) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32),
                    (short) (int) (notifyKey << 48 >>> 48));
            Method notify = ji.d(230881899280732988L, seed);
            try {
                notify.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected final void u_4(long seed) {
        try {
            long notifyKey = seed ^ 0x483e65f1afcL;
            Object[] notifyArgs = ji.a(true, (short) (int) (notifyKey >>> 48), (int) (notifyKey << 16 >>> 32),
                    (short) (int) (notifyKey << 48 >>> 48));
            Method notify = ji.d(8500091426305172990L, seed);
            try {
                notify.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void n(boolean licensed, short seedHigh, int seedMid, short seedLow) {
        long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
        try {
            Object future = ji.c(7998986344745098972L, seed).get(this);
            Object[] getArgs = ji.a(10L, TimeUnit.MILLISECONDS);
            Method get = ji.d(7999063267581374900L, seed);
            Object value;
            try {
                value = get.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) value;
            if (project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                if (application == null) {
                    return;
                }
                Object[] laterArgs = ji.a((Runnable) () -> {
                    try {
                        long lambdaSeed = 32031978828844L;
                        if (!project.isDisposed()) {
                            Object listener = ji.c(3867208012639965945L, lambdaSeed).get(this);
                            Object[] acceptArgs = ji.a(project, Boolean.valueOf(licensed));
                            Method accept = ji.d(3867050984218232894L, lambdaSeed);
                            try {
                                accept.invoke(listener, acceptArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, ModalityState.nonModal());
                Method invokeLater = ji.d(8064528769799515592L, seed);
                try {
                    invokeLater.invoke(application, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable ignored) {}
    }

    @Override
    @NotNull
    public Deferred n_9(long seed) {
        try {
            long superKey = seed ^ 0L;
            long asyncKey = seed ^ 0x5d1ae041b7bcL;
            Deferred deferred = super.n_9(superKey);
            Object state = ji.c(-7879573830482746504L, seed).get(this);
            Object[] firstCheckArgs = ji.d();
            Method firstCheck = ji.d(-7881197381709526061L, seed);
            boolean firstResult;
            try {
                firstResult = (Boolean) firstCheck.invoke(state, firstCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!firstResult) {
                return deferred;
            }
            Object sameState = ji.c(-7879573830482746504L, seed).get(this);
            Object[] secondCheckArgs = ji.d();
            Method secondCheck = ji.d(-7881090113693833226L, seed);
            boolean secondResult;
            try {
                secondResult = (Boolean) secondCheck.invoke(sameState, secondCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (secondResult) {
                return deferred;
            }
            Object[] asyncArgs = ji.a(GlobalScope.INSTANCE, deferred, asyncKey, (Function<Object, Object>) result -> {
                try {
                    long lambdaSeed = 120408976398184L;
                    if (result instanceof LicensingFacade) {
                        try {
                            Object future = ji.c(1650925719178585911L, lambdaSeed).get(this);
                            Object[] getArgs = ji.d();
                            Method get = ji.d(1651108526711734972L, lambdaSeed);
                            Object value;
                            try {
                                value = get.invoke(future, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Project project = (Project) value;
                            Application application = ApplicationManager.getApplication();
                            Object[] laterArgs = ji.a((Runnable) () -> {
                                try {
                                    long innerSeed = 100146076017575L;
                                    Object listener = ji.c(7071108962255125925L, innerSeed).get(this);
                                    Object[] acceptArgs = ji.a(project, (LicensingFacade) result);
                                    Method accept = ji.d(7071144368355565493L, innerSeed);
                                    try {
                                        accept.invoke(listener, acceptArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow$(thrown);
                                }
                            }, ModalityState.any());
                            Method invokeLater = ji.d(1585735129393271843L, lambdaSeed);
                            try {
                                invokeLater.invoke(application, laterArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable ignored) {}
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method async = ji.d(-7881044957809552748L, seed);
            try {
                return (Deferred) async.invoke(null, asyncArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    protected void i(short seedHigh, int seedMid, short seedLow) {
        try {
            long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
            long releaseKey = seed ^ 0x592d72734a02L;
            long superKey = seed ^ 0L;
            int superKeyHigh = (int) (superKey >>> 48);
            int superKeyMid = (int) (superKey << 16 >>> 32);
            int superKeyLow = (int) (superKey << 48 >>> 48);
            try {
                ji.c(4531188187801609545L, seed).setBoolean(this, false);
                Object[] releaseArgs = ji.a(releaseKey, ji.c(4534013982573126340L, seed).get(this));
                Method release = ji.d(4534081961940231539L, seed);
                try {
                    release.invoke(null, releaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.i((short) superKeyHigh, superKeyMid, (short) superKeyLow);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Second layer: the key comes from the first char of the entry and the call-site arguments.
    private static String decryptString(int offset, int index, int key) {
        int slot = (offset ^ key ^ 0xffffa291) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: base = 111; break;
                case 1: base = 209; break;
                case 2: base = 164; break;
                case 3: base = 181; break;
                case 4: base = 5; break;
                case 5: base = 110; break;
                case 6: base = 130; break;
                case 7: base = 232; break;
                case 8: base = 218; break;
                case 9: base = 70; break;
                case 10: base = 207; break;
                case 11: base = 247; break;
                case 12: base = 146; break;
                case 13: base = 199; break;
                case 14: base = 53; break;
                case 15: base = 158; break;
                case 16: base = 123; break;
                case 17: base = 50; break;
                case 18: base = 190; break;
                case 19: base = 244; break;
                case 20: base = 2; break;
                case 21: base = 51; break;
                case 22: base = 177; break;
                case 23: base = 202; break;
                case 24: base = 156; break;
                case 25: base = 174; break;
                case 26: base = 117; break;
                case 27: base = 76; break;
                case 28: base = 101; break;
                case 29: base = 227; break;
                case 30: base = 16; break;
                case 31: base = 254; break;
                case 32: base = 46; break;
                case 33: base = 79; break;
                case 34: base = 240; break;
                case 35: base = 220; break;
                case 36: base = 44; break;
                case 37: base = 221; break;
                case 38: base = 230; break;
                case 39: base = 229; break;
                case 40: base = 3; break;
                case 41: base = 249; break;
                case 42: base = 7; break;
                case 43: base = 160; break;
                case 44: base = 168; break;
                case 45: base = 113; break;
                case 46: base = 242; break;
                case 47: base = 151; break;
                case 48: base = 170; break;
                case 49: base = 120; break;
                case 50: base = 78; break;
                case 51: base = 30; break;
                case 52: base = 92; break;
                case 53: base = 6; break;
                case 54: base = 137; break;
                case 55: base = 142; break;
                case 56: base = 179; break;
                case 57: base = 8; break;
                case 58: base = 136; break;
                case 59: base = 24; break;
                case 60: base = 69; break;
                case 61: base = 241; break;
                case 62: base = 248; break;
                case 63: base = 37; break;
                case 64: base = 139; break;
                case 65: base = 178; break;
                case 66: base = 172; break;
                case 67: base = 196; break;
                case 68: base = 231; break;
                case 69: base = 48; break;
                case 70: base = 77; break;
                case 71: base = 173; break;
                case 72: base = 200; break;
                case 73: base = 89; break;
                case 74: base = 39; break;
                case 75: base = 162; break;
                case 76: base = 68; break;
                case 77: base = 12; break;
                case 78: base = 210; break;
                case 79: base = 64; break;
                case 80: base = 176; break;
                case 81: base = 59; break;
                case 82: base = 107; break;
                case 83: base = 134; break;
                case 84: base = 65; break;
                case 85: base = 28; break;
                case 86: base = 203; break;
                case 87: base = 219; break;
                case 88: base = 122; break;
                case 89: base = 99; break;
                case 90: base = 143; break;
                case 91: base = 246; break;
                case 92: base = 43; break;
                case 93: base = 236; break;
                case 94: base = 71; break;
                case 95: base = 49; break;
                case 96: base = 52; break;
                case 97: base = 116; break;
                case 98: base = 141; break;
                case 99: base = 84; break;
                case 100: base = 194; break;
                case 101: base = 18; break;
                case 102: base = 167; break;
                case 103: base = 108; break;
                case 104: base = 58; break;
                case 105: base = 253; break;
                case 106: base = 171; break;
                case 107: base = 112; break;
                case 108: base = 45; break;
                case 109: base = 124; break;
                case 110: base = 187; break;
                case 111: base = 191; break;
                case 112: base = 222; break;
                case 113: base = 206; break;
                case 114: base = 90; break;
                case 115: base = 175; break;
                case 116: base = 213; break;
                case 117: base = 85; break;
                case 118: base = 211; break;
                case 119: base = 135; break;
                case 120: base = 93; break;
                case 121: base = 55; break;
                case 122: base = 186; break;
                case 123: base = 150; break;
                case 124: base = 42; break;
                case 125: base = 1; break;
                case 126: base = 197; break;
                case 127: base = 109; break;
                case 128: base = 25; break;
                case 129: base = 192; break;
                case 130: base = 95; break;
                case 131: base = 183; break;
                case 132: base = 22; break;
                case 133: base = 180; break;
                case 134: base = 13; break;
                case 135: base = 131; break;
                case 136: base = 224; break;
                case 137: base = 138; break;
                case 138: base = 215; break;
                case 139: base = 4; break;
                case 140: base = 88; break;
                case 141: base = 114; break;
                case 142: base = 115; break;
                case 143: base = 245; break;
                case 144: base = 20; break;
                case 145: base = 15; break;
                case 146: base = 129; break;
                case 147: base = 250; break;
                case 148: base = 204; break;
                case 149: base = 153; break;
                case 150: base = 161; break;
                case 151: base = 119; break;
                case 152: base = 96; break;
                case 153: base = 121; break;
                case 154: base = 148; break;
                case 155: base = 169; break;
                case 156: base = 66; break;
                case 157: base = 189; break;
                case 158: base = 163; break;
                case 159: base = 166; break;
                case 160: base = 80; break;
                case 161: base = 128; break;
                case 162: base = 255; break;
                case 163: base = 105; break;
                case 164: base = 195; break;
                case 165: base = 72; break;
                case 166: base = 238; break;
                case 167: base = 251; break;
                case 168: base = 217; break;
                case 169: base = 188; break;
                case 170: base = 100; break;
                case 171: base = 38; break;
                case 172: base = 83; break;
                case 173: base = 87; break;
                case 174: base = 157; break;
                case 175: base = 63; break;
                case 176: base = 26; break;
                case 177: base = 106; break;
                case 178: base = 75; break;
                case 179: base = 54; break;
                case 180: base = 17; break;
                case 181: base = 149; break;
                case 182: base = 14; break;
                case 183: base = 0; break;
                case 184: base = 34; break;
                case 185: base = 82; break;
                case 186: base = 233; break;
                case 187: base = 144; break;
                case 188: base = 40; break;
                case 189: base = 36; break;
                case 190: base = 235; break;
                case 191: base = 239; break;
                case 192: base = 155; break;
                case 193: base = 11; break;
                case 194: base = 86; break;
                case 195: base = 228; break;
                case 196: base = 205; break;
                case 197: base = 212; break;
                case 198: base = 252; break;
                case 199: base = 33; break;
                case 200: base = 198; break;
                case 201: base = 208; break;
                case 202: base = 62; break;
                case 203: base = 67; break;
                case 204: base = 216; break;
                case 205: base = 201; break;
                case 206: base = 81; break;
                case 207: base = 118; break;
                case 208: base = 23; break;
                case 209: base = 152; break;
                case 210: base = 91; break;
                case 211: base = 29; break;
                case 212: base = 237; break;
                case 213: base = 31; break;
                case 214: base = 125; break;
                case 215: base = 145; break;
                case 216: base = 56; break;
                case 217: base = 140; break;
                case 218: base = 234; break;
                case 219: base = 73; break;
                case 220: base = 225; break;
                case 221: base = 74; break;
                case 222: base = 243; break;
                case 223: base = 126; break;
                case 224: base = 185; break;
                case 225: base = 102; break;
                case 226: base = 223; break;
                case 227: base = 32; break;
                case 228: base = 9; break;
                case 229: base = 184; break;
                case 230: base = 147; break;
                case 231: base = 226; break;
                case 232: base = 165; break;
                case 233: base = 94; break;
                case 234: base = 19; break;
                case 235: base = 182; break;
                case 236: base = 104; break;
                case 237: base = 60; break;
                case 238: base = 27; break;
                case 239: base = 47; break;
                case 240: base = 103; break;
                case 241: base = 159; break;
                case 242: base = 133; break;
                case 243: base = 41; break;
                case 244: base = 57; break;
                case 245: base = 193; break;
                case 246: base = 132; break;
                case 247: base = 21; break;
                case 248: base = 97; break;
                case 249: base = 35; break;
                case 250: base = 98; break;
                case 251: base = 214; break;
                case 252: base = 127; break;
                case 253: base = 10; break;
                case 254: base = 61; break;
                default: base = 154; break;
            }
            int mixed = index ^ key;
            int c0 = (mixed & 0xff) - base;
            if (c0 < 0) {
                c0 += 256;
            }
            int c1 = ((mixed & 0xffff) >>> 8) - base;
            if (c1 < 0) {
                c1 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ c0);
                    c0 = ((c0 >>> 3 | c0 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ c1);
                    c1 = ((c1 >>> 3 | c1 << 5) ^ chars[i]) & 0xff;
                }
            }
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
