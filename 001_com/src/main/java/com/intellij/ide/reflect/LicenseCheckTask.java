package com.intellij.ide.reflect;

import com.intellij.ide.licensing.ActionTarget;
import com.intellij.ide.licensing.ComponentContext;
import com.intellij.ide.licensing.ComponentEntry;
import com.intellij.ide.licensing.Context;
import com.intellij.ide.licensing.LicenseResolver;
import com.intellij.ide.consent2.ApplicationConsumer;
import com.intellij.ide.consent2.DialogHandler2;
import com.intellij.ide.license.Host;
import com.intellij.ide.license.LicenseInfoImpl;
import com.intellij.ide.license.LicenseKeyData;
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

public class LicenseCheckTask extends StringTable {
    private final ComponentEntry settings;
    private final Context store;
    private final LicenseResolver resolver;

    private final BiConsumer<? super Project, Boolean> onSuccess;
    private final BiConsumer<? super Project, ? super LicensingFacade> onLicensed;

    private final Future<? extends Project> projectFuture;
    private final ActionTarget context;
    private final String key;
    private final File licenseFile;

    private final Collection<Host> entries;
    private final String host;

    private volatile boolean running;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[13];
        int count = 0;

        // First block: length-prefixed chunks masked with 124
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0015';
        int pos = -1;
        while (true) {
            pos++;
            strings[count++] = unmask(data.substring(pos, pos + chunkLength), 124);
            if ((pos += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }

        // Second block: length-prefixed chunks masked with 61
        data = "";
        dataLength = "".length();
        chunkLength = '\u0006';
        pos = -1;
        while (true) {
            pos++;
            strings[count++] = unmask(data.substring(pos, pos + chunkLength), 61);
            if ((pos += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }

        encodedStrings = strings;
        decodedStrings = new String[13];
    }

    public LicenseCheckTask(ActionTarget componentEntry, int xProduction, String projectKey, Collection licenses, String key, long seed, Future<? extends Project> projectFuture, BiConsumer<? super Project, Boolean> onSuccess, @NotNull BiConsumer<? super Project, ? super LicensingFacade> onLicensed, @NotNull File licenseFile) {
        super(new NullableSupplier(() -> null), seed ^ 0x5ad855cc88d7L);
        long storeSeed = seed ^ 0x70cef8cbb701L;
        long settingsSeed = seed ^ 0x3a975704d25aL;
        try {
            Reflection.field(-3192535370731723959L, seed).setBoolean(this, true);
            this.context = componentEntry;
            this.host = key;
            this.entries = (Collection<Host>) invoke(Reflection.method(-3192452874711549661L, seed), null, Reflection.args(licenses));
            this.projectFuture = projectFuture;
            this.key = projectKey;
            this.licenseFile = licenseFile;
            this.store = new Dispatcher((byte) (storeSeed >>> 56), (int) (storeSeed << 8 >>> 32), componentEntry, projectKey, xProduction, (int) (storeSeed << 40 >>> 40));
            this.settings = new ComponentEntry(componentEntry, (byte) (settingsSeed >>> 56), (int) (settingsSeed << 8 >>> 32), (int) (settingsSeed << 40 >>> 40));
            String keyData = (String) invoke(Reflection.method(-3192624749529858820L, seed), componentEntry, Reflection.args(seed ^ 0x425ac9be9183L));
            this.resolver = new DialogHandler2(new LicenseKeyData(keyData, seed ^ 0x7fd58cc1b375L), seed ^ 0x20cf7479d6c2L);
            this.onSuccess = onSuccess;
            this.onLicensed = onLicensed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected boolean isRunning(long seed) {
        try {
            return Reflection.field(8178244961623064966L, seed).getBoolean(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public LicenseResolver getResolver(long seed) {
        try {
            return (LicenseResolver) Reflection.field(-5238762270175512048L, seed).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    public ComponentEntry getSettings(long seed) {
        try {
            return (ComponentEntry) Reflection.field(-1598058928697644360L, seed).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getKey(long seed) {
        try {
            long formatSeed = seed ^ 0x68e81e318f85L;
            Object[] args = Reflection.args(decodeString(1340059680 - 14366, -1340059680 - -(char) -28032, (int) seed), (byte) (formatSeed >>> 56),
                    (int) (formatSeed << 8 >>> 32), (int) (formatSeed << 40 >>> 40),
                    new Object[]{(String) Reflection.field(2404394041332042767L, seed).get(this)
                    + decodeString(1340059680 - 14365, 1340059680 - (char) -24267, (int) seed)});
            return (String) invoke(Reflection.method(2404468920911651056L, seed), null, args);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    public Context getStore(long seed) {
        try {
            return (Context) Reflection.field(7314654342334284730L, seed).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final boolean canSkipCheck(long seed) {
        return false;
    }

    @Override
    public void runCheck(@NotNull ComponentContext componentContext, long seed) {
        try {
            long emptySeed = seed ^ 0x17dac9dc22b8L;
            try {
                invoke(Reflection.method(-7835746761461618274L, seed), componentContext, Reflection.args(seed ^ 0x711fe2a40494L));
            } finally {
                // Runs whether or not the context call above failed
                invoke(Reflection.method(-7835770939373795657L, seed), this, Reflection.args(seed ^ 0x3ff355cf9408L, (Iterable<Object>) () -> {
                    try {
                        long lambdaSeed = 121851360214612L;
                        long entriesSeed = lambdaSeed ^ 0x159f6e2bf20bL;
                        Object source = invoke(Reflection.method(9213722712376646270L, lambdaSeed), null,
                                Reflection.args((byte) (entriesSeed >>> 56), (int) (entriesSeed << 8 >>> 32),
                                        Reflection.field(9213791984593618953L, lambdaSeed).get(this), (int) (entriesSeed << 40 >>> 40)));
                        Object[] mapArgs = Reflection.args(source, (Function<Host, LicenseEntryAdapter>) entry -> {
                            try {
                                long entrySeed = 57029965353354L;
                                return new LicenseEntryAdapter(entrySeed ^ 0x63e0c69f774bL, this, entry,
                                        new LicenseInfoImpl(entry, entrySeed ^ 0xa97a1a4a48cL,
                                        (String) Reflection.field(-8070310975860809923L, entrySeed).get(this),
                                        (File) Reflection.field(-8070294290078755564L, entrySeed).get(this)));
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                        return (Iterator) invoke(Reflection.method(9213894244716461593L, lambdaSeed), null, mapArgs);
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }));
                Collection collection = (Collection) invoke(Reflection.method(-7836188363546532920L, seed), this, Reflection.args(seed ^ 0x5a8d1f9041a6L, true, null));
                Reflection.field(-7835547393410981220L, seed).setBoolean(this, true);
                boolean empty = (Boolean) invoke(Reflection.method(-7835424709294586778L, seed), collection, Reflection.noArgs());
                if (empty) {
                    invoke(Reflection.method(-7836035750780889931L, seed), this, Reflection.args((byte) (emptySeed >>> 56), (int) (emptySeed << 8 >>> 32),
                            Reflection.field(-7836262994583080258L, seed).get(null), (int) (emptySeed << 40 >>> 40)));
                } else {
                    Object scheduler = Reflection.field(-7836092397449233886L, seed).get(this);
                    long delay = (Long) invoke(Reflection.method(-7834175968476553315L, seed), null, Reflection.args(seed ^ 0x7264b82411e5L));
                    // Delay is clamped to the range 5000..900000
                    invoke(Reflection.method(-7834237331209830200L, seed), scheduler, Reflection.args(Math.min(Math.max(5000L, delay), 900000L), seed ^ 0x8dc35b47ed3L, this));
                    Object iterator = invoke(Reflection.method(-7835902384010005807L, seed), collection, Reflection.noArgs());
                    LicenseEntryAdapter first = (LicenseEntryAdapter) invoke(Reflection.method(-7806911592743340577L, seed), iterator, Reflection.noArgs());
                    ActionTarget target = (ActionTarget) invoke(Reflection.method(-7834071654756946510L, seed), first, Reflection.args(seed ^ 0x5d8c608dbad7L));
                    invoke(Reflection.method(-7834119225088548827L, seed), null, Reflection.args(Reflection.field(-7835237867377320306L, seed).get(this), seed ^ 0x3a1c97283c8fL,
                            (ApplicationConsumer) application -> {
                        try {
                            long lambdaSeed = 115560823421903L;
                            invoke(Reflection.method(8810734697138118162L, lambdaSeed), this, Reflection.args(application, lambdaSeed ^ 0x333b4987b764L, target, null));
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }));
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void disableChecks(byte kind, int partA, int partB) {
        try {
            long seed = (long) kind << 56 | (long) partA << 32 >>> 8 | (long) partB << 40 >>> 40;
            invoke(Reflection.method(-5226939563619281984L, seed), this, Reflection.args(false, seed ^ 0x277c8a19b439L));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final void enableChecks(long seed) {
        try {
            invoke(Reflection.method(-2157177727566952794L, seed), this, Reflection.args(true, seed ^ 0x231cacece15fL));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void updateProjectLicense(boolean enabled, long seed) {
        try {
            Object future = Reflection.field(236148167540248203L, seed).get(this);
            Project project = (Project) invoke(Reflection.method(236216387070056996L, seed), future, Reflection.args(10L, TimeUnit.MILLISECONDS));
            if (project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                if (application == null) {
                    return;
                }
                Object[] args = Reflection.args((Runnable) () -> {
                    try {
                        long lambdaSeed = 83108801935807L;
                        if (!project.isDisposed()) {
                            Object consumer = Reflection.field(-560249012653378868L, lambdaSeed).get(this);
                            invoke(Reflection.method(-560376449597226973L, lambdaSeed), consumer, Reflection.args(project, Boolean.valueOf(enabled)));
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, ModalityState.nonModal());
                invoke(Reflection.method(265629324910068449L, seed), application, args);
            }
        } catch (Throwable ignored) {
            // best effort: failures here are ignored
        }
    }

    @NotNull
    @Override
    public Deferred startAsyncCheck(long seed) {
        try {
            long superSeed = seed ^ 0;
            long mapSeed = seed ^ 0x69cb435671d9L;
            Deferred deferred = super.startAsyncCheck(superSeed);
            boolean firstState = (Boolean) invoke(Reflection.method(4581420944335175873L, seed), Reflection.field(4581216050600915550L, seed).get(this), Reflection.noArgs());
            if (firstState) {
                boolean secondState = (Boolean) invoke(Reflection.method(4581334684572919085L, seed), Reflection.field(4581216050600915550L, seed).get(this), Reflection.noArgs());
                if (!secondState) {
                    Object[] args = Reflection.args(GlobalScope.INSTANCE, deferred, (Function<Object, Object>) result -> {
                        long lambdaSeed = 140107559516438L;
                        if (result instanceof LicensingFacade) {
                            try {
                                Object future = Reflection.field(-5145746913228081829L, lambdaSeed).get(this);
                                Project project = (Project) invoke(Reflection.method(-5145614876425261480L, lambdaSeed), future, Reflection.noArgs());
                                Application application = ApplicationManager.getApplication();
                                Object[] runArgs = Reflection.args((Runnable) () -> {
                                    try {
                                        long innerSeed = 63685579852089L;
                                        Object consumer = Reflection.field(5242074903593695964L, innerSeed).get(this);
                                        invoke(Reflection.method(5242004059665461413L, innerSeed), consumer, Reflection.args(project, (LicensingFacade) result));
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }, ModalityState.any());
                                invoke(Reflection.method(-5152151485373236943L, lambdaSeed), application, runArgs);
                            } catch (Throwable ignored) {
                                // best effort: failures here are ignored
                            }
                        }
                        return result;
                    }, mapSeed);
                    return (Deferred) invoke(Reflection.method(4581509828522276624L, seed), null, args);
                }
            }
            return deferred;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void reset(long seed) {
        try {
            long clearSeed = seed ^ 0x41437221a617L;
            long superSeed = seed ^ 0L;

            try {
                Reflection.field(7702823294367947293L, seed).setBoolean(this, false);
                invoke(Reflection.method(7703421232853340775L, seed), null, Reflection.args(Reflection.field(7703383238557139080L, seed).get(this), clearSeed));
            } finally {
                super.reset(superSeed);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    private static String unmask(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 84;
                    break;
                case 4:
                    mask = 126;
                    break;
                case 5:
                    mask = 84;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static String decodeString(int id, int salt, int seed) {
        int slot = (id ^ seed ^ 0x58d9) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int key1;
            switch (chars[0] & 0xff) {
                case 0:
                    key1 = 216;
                    break;
                case 1:
                    key1 = 228;
                    break;
                case 2:
                    key1 = 86;
                    break;
                case 3:
                    key1 = 143;
                    break;
                case 4:
                    key1 = 174;
                    break;
                case 5:
                    key1 = 198;
                    break;
                case 6:
                    key1 = 19;
                    break;
                case 7:
                    key1 = 85;
                    break;
                case 8:
                    key1 = 30;
                    break;
                case 9:
                    key1 = 218;
                    break;
                case 10:
                    key1 = 8;
                    break;
                case 11:
                    key1 = 223;
                    break;
                case 12:
                    key1 = 17;
                    break;
                case 13:
                    key1 = 181;
                    break;
                case 14:
                    key1 = 112;
                    break;
                case 15:
                    key1 = 26;
                    break;
                case 16:
                    key1 = 7;
                    break;
                case 17:
                    key1 = 99;
                    break;
                case 18:
                    key1 = 251;
                    break;
                case 19:
                    key1 = 130;
                    break;
                case 20:
                    key1 = 46;
                    break;
                case 21:
                    key1 = 213;
                    break;
                case 22:
                    key1 = 50;
                    break;
                case 23:
                    key1 = 144;
                    break;
                case 24:
                    key1 = 163;
                    break;
                case 25:
                    key1 = 183;
                    break;
                case 26:
                    key1 = 241;
                    break;
                case 27:
                    key1 = 68;
                    break;
                case 28:
                    key1 = 43;
                    break;
                case 29:
                    key1 = 140;
                    break;
                case 30:
                    key1 = 154;
                    break;
                case 31:
                    key1 = 56;
                    break;
                case 32:
                    key1 = 125;
                    break;
                case 33:
                    key1 = 201;
                    break;
                case 34:
                    key1 = 95;
                    break;
                case 35:
                    key1 = 211;
                    break;
                case 36:
                    key1 = 93;
                    break;
                case 37:
                    key1 = 61;
                    break;
                case 38:
                    key1 = 148;
                    break;
                case 39:
                    key1 = 76;
                    break;
                case 40:
                    key1 = 187;
                    break;
                case 41:
                    key1 = 208;
                    break;
                case 42:
                    key1 = 33;
                    break;
                case 43:
                    key1 = 193;
                    break;
                case 44:
                    key1 = 209;
                    break;
                case 45:
                    key1 = 165;
                    break;
                case 46:
                    key1 = 6;
                    break;
                case 47:
                    key1 = 70;
                    break;
                case 48:
                    key1 = 247;
                    break;
                case 49:
                    key1 = 0;
                    break;
                case 50:
                    key1 = 141;
                    break;
                case 51:
                    key1 = 44;
                    break;
                case 52:
                    key1 = 79;
                    break;
                case 53:
                    key1 = 212;
                    break;
                case 54:
                    key1 = 186;
                    break;
                case 55:
                    key1 = 129;
                    break;
                case 56:
                    key1 = 145;
                    break;
                case 57:
                    key1 = 177;
                    break;
                case 58:
                    key1 = 39;
                    break;
                case 59:
                    key1 = 168;
                    break;
                case 60:
                    key1 = 239;
                    break;
                case 61:
                    key1 = 107;
                    break;
                case 62:
                    key1 = 234;
                    break;
                case 63:
                    key1 = 64;
                    break;
                case 64:
                    key1 = 5;
                    break;
                case 65:
                    key1 = 200;
                    break;
                case 66:
                    key1 = 205;
                    break;
                case 67:
                    key1 = 116;
                    break;
                case 68:
                    key1 = 88;
                    break;
                case 69:
                    key1 = 249;
                    break;
                case 70:
                    key1 = 24;
                    break;
                case 71:
                    key1 = 55;
                    break;
                case 72:
                    key1 = 4;
                    break;
                case 73:
                    key1 = 160;
                    break;
                case 74:
                    key1 = 176;
                    break;
                case 75:
                    key1 = 124;
                    break;
                case 76:
                    key1 = 230;
                    break;
                case 77:
                    key1 = 197;
                    break;
                case 78:
                    key1 = 103;
                    break;
                case 79:
                    key1 = 34;
                    break;
                case 80:
                    key1 = 188;
                    break;
                case 81:
                    key1 = 96;
                    break;
                case 82:
                    key1 = 104;
                    break;
                case 83:
                    key1 = 10;
                    break;
                case 84:
                    key1 = 184;
                    break;
                case 85:
                    key1 = 36;
                    break;
                case 86:
                    key1 = 37;
                    break;
                case 87:
                    key1 = 57;
                    break;
                case 88:
                    key1 = 202;
                    break;
                case 89:
                    key1 = 225;
                    break;
                case 90:
                    key1 = 81;
                    break;
                case 91:
                    key1 = 47;
                    break;
                case 92:
                    key1 = 252;
                    break;
                case 93:
                    key1 = 233;
                    break;
                case 94:
                    key1 = 250;
                    break;
                case 95:
                    key1 = 82;
                    break;
                case 96:
                    key1 = 238;
                    break;
                case 97:
                    key1 = 139;
                    break;
                case 98:
                    key1 = 161;
                    break;
                case 99:
                    key1 = 101;
                    break;
                case 100:
                    key1 = 221;
                    break;
                case 101:
                    key1 = 13;
                    break;
                case 102:
                    key1 = 73;
                    break;
                case 103:
                    key1 = 236;
                    break;
                case 104:
                    key1 = 237;
                    break;
                case 105:
                    key1 = 102;
                    break;
                case 106:
                    key1 = 170;
                    break;
                case 107:
                    key1 = 132;
                    break;
                case 108:
                    key1 = 152;
                    break;
                case 109:
                    key1 = 227;
                    break;
                case 110:
                    key1 = 91;
                    break;
                case 111:
                    key1 = 117;
                    break;
                case 112:
                    key1 = 162;
                    break;
                case 113:
                    key1 = 63;
                    break;
                case 114:
                    key1 = 11;
                    break;
                case 115:
                    key1 = 149;
                    break;
                case 116:
                    key1 = 167;
                    break;
                case 117:
                    key1 = 120;
                    break;
                case 118:
                    key1 = 72;
                    break;
                case 119:
                    key1 = 14;
                    break;
                case 120:
                    key1 = 42;
                    break;
                case 121:
                    key1 = 199;
                    break;
                case 122:
                    key1 = 235;
                    break;
                case 123:
                    key1 = 22;
                    break;
                case 124:
                    key1 = 182;
                    break;
                case 125:
                    key1 = 45;
                    break;
                case 126:
                    key1 = 18;
                    break;
                case 127:
                    key1 = 62;
                    break;
                case 128:
                    key1 = 23;
                    break;
                case 129:
                    key1 = 35;
                    break;
                case 130:
                    key1 = 248;
                    break;
                case 131:
                    key1 = 253;
                    break;
                case 132:
                    key1 = 69;
                    break;
                case 133:
                    key1 = 9;
                    break;
                case 134:
                    key1 = 32;
                    break;
                case 135:
                    key1 = 172;
                    break;
                case 136:
                    key1 = 194;
                    break;
                case 137:
                    key1 = 100;
                    break;
                case 138:
                    key1 = 142;
                    break;
                case 139:
                    key1 = 138;
                    break;
                case 140:
                    key1 = 255;
                    break;
                case 141:
                    key1 = 153;
                    break;
                case 142:
                    key1 = 166;
                    break;
                case 143:
                    key1 = 29;
                    break;
                case 144:
                    key1 = 78;
                    break;
                case 145:
                    key1 = 54;
                    break;
                case 146:
                    key1 = 12;
                    break;
                case 147:
                    key1 = 147;
                    break;
                case 148:
                    key1 = 169;
                    break;
                case 149:
                    key1 = 38;
                    break;
                case 150:
                    key1 = 191;
                    break;
                case 151:
                    key1 = 123;
                    break;
                case 152:
                    key1 = 28;
                    break;
                case 153:
                    key1 = 242;
                    break;
                case 154:
                    key1 = 74;
                    break;
                case 155:
                    key1 = 115;
                    break;
                case 156:
                    key1 = 135;
                    break;
                case 157:
                    key1 = 66;
                    break;
                case 158:
                    key1 = 27;
                    break;
                case 159:
                    key1 = 254;
                    break;
                case 160:
                    key1 = 109;
                    break;
                case 161:
                    key1 = 51;
                    break;
                case 162:
                    key1 = 203;
                    break;
                case 163:
                    key1 = 111;
                    break;
                case 164:
                    key1 = 110;
                    break;
                case 165:
                    key1 = 175;
                    break;
                case 166:
                    key1 = 53;
                    break;
                case 167:
                    key1 = 16;
                    break;
                case 168:
                    key1 = 1;
                    break;
                case 169:
                    key1 = 106;
                    break;
                case 170:
                    key1 = 127;
                    break;
                case 171:
                    key1 = 77;
                    break;
                case 172:
                    key1 = 87;
                    break;
                case 173:
                    key1 = 98;
                    break;
                case 174:
                    key1 = 240;
                    break;
                case 175:
                    key1 = 195;
                    break;
                case 176:
                    key1 = 134;
                    break;
                case 177:
                    key1 = 207;
                    break;
                case 178:
                    key1 = 231;
                    break;
                case 179:
                    key1 = 83;
                    break;
                case 180:
                    key1 = 159;
                    break;
                case 181:
                    key1 = 133;
                    break;
                case 182:
                    key1 = 189;
                    break;
                case 183:
                    key1 = 151;
                    break;
                case 184:
                    key1 = 245;
                    break;
                case 185:
                    key1 = 150;
                    break;
                case 186:
                    key1 = 67;
                    break;
                case 187:
                    key1 = 128;
                    break;
                case 188:
                    key1 = 232;
                    break;
                case 189:
                    key1 = 226;
                    break;
                case 190:
                    key1 = 40;
                    break;
                case 191:
                    key1 = 118;
                    break;
                case 192:
                    key1 = 113;
                    break;
                case 193:
                    key1 = 48;
                    break;
                case 194:
                    key1 = 41;
                    break;
                case 195:
                    key1 = 210;
                    break;
                case 196:
                    key1 = 119;
                    break;
                case 197:
                    key1 = 192;
                    break;
                case 198:
                    key1 = 229;
                    break;
                case 199:
                    key1 = 196;
                    break;
                case 200:
                    key1 = 49;
                    break;
                case 201:
                    key1 = 75;
                    break;
                case 202:
                    key1 = 15;
                    break;
                case 203:
                    key1 = 214;
                    break;
                case 204:
                    key1 = 215;
                    break;
                case 205:
                    key1 = 58;
                    break;
                case 206:
                    key1 = 136;
                    break;
                case 207:
                    key1 = 114;
                    break;
                case 208:
                    key1 = 89;
                    break;
                case 209:
                    key1 = 105;
                    break;
                case 210:
                    key1 = 185;
                    break;
                case 211:
                    key1 = 180;
                    break;
                case 212:
                    key1 = 90;
                    break;
                case 213:
                    key1 = 60;
                    break;
                case 214:
                    key1 = 20;
                    break;
                case 215:
                    key1 = 243;
                    break;
                case 216:
                    key1 = 220;
                    break;
                case 217:
                    key1 = 52;
                    break;
                case 218:
                    key1 = 146;
                    break;
                case 219:
                    key1 = 219;
                    break;
                case 220:
                    key1 = 173;
                    break;
                case 221:
                    key1 = 25;
                    break;
                case 222:
                    key1 = 31;
                    break;
                case 223:
                    key1 = 94;
                    break;
                case 224:
                    key1 = 126;
                    break;
                case 225:
                    key1 = 155;
                    break;
                case 226:
                    key1 = 190;
                    break;
                case 227:
                    key1 = 122;
                    break;
                case 228:
                    key1 = 131;
                    break;
                case 229:
                    key1 = 224;
                    break;
                case 230:
                    key1 = 204;
                    break;
                case 231:
                    key1 = 80;
                    break;
                case 232:
                    key1 = 92;
                    break;
                case 233:
                    key1 = 246;
                    break;
                case 234:
                    key1 = 156;
                    break;
                case 235:
                    key1 = 21;
                    break;
                case 236:
                    key1 = 171;
                    break;
                case 237:
                    key1 = 121;
                    break;
                case 238:
                    key1 = 179;
                    break;
                case 239:
                    key1 = 157;
                    break;
                case 240:
                    key1 = 178;
                    break;
                case 241:
                    key1 = 108;
                    break;
                case 242:
                    key1 = 217;
                    break;
                case 243:
                    key1 = 84;
                    break;
                case 244:
                    key1 = 97;
                    break;
                case 245:
                    key1 = 65;
                    break;
                case 246:
                    key1 = 244;
                    break;
                case 247:
                    key1 = 206;
                    break;
                case 248:
                    key1 = 164;
                    break;
                case 249:
                    key1 = 158;
                    break;
                case 250:
                    key1 = 137;
                    break;
                case 251:
                    key1 = 3;
                    break;
                case 252:
                    key1 = 59;
                    break;
                case 253:
                    key1 = 2;
                    break;
                case 254:
                    key1 = 222;
                    break;
                default:
                    key1 = 71;
                    break;
            }

            int mixed = salt ^ seed;
            int k1 = (mixed & 0xff) - key1;
            if (k1 < 0) {
                k1 += 256;
            }
            int k2 = ((mixed & 0xffff) >>> 8) - key1;
            if (k2 < 0) {
                k2 += 256;
            }

            // Even and odd positions use separate rolling keys
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ k1);
                    k1 = ((k1 >>> 3 | k1 << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ k2);
                    k2 = ((k2 >>> 3 | k2 << 5) ^ chars[index]) & 0xff;
                }
            }

            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
