package com.intellij.ide.dynamicplugins;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ActivityListener;
import com.intellij.ide.licensing.AssetProvider;
import com.intellij.ide.licensing.ConfirmationResult;
import com.intellij.ide.licensing.Entry;
import com.intellij.ide.plugins.cache.FeedbackData;
import com.intellij.ide.plugins.cache.FeedbackProject;
import com.intellij.ide.plugins.cache.PluginInfo;
import com.intellij.ide.licensing.consent2.ApplicationCallback;
import com.intellij.ide.consent2.SupportDialogs;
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

/**
 * This class encapsulates the project-specific state and callbacks.
 */
public class ProjectLicenseTask extends FeedbackUtil {
    private final Entry stateStore;
    private final AssetProvider taskFactory;
    private final ConfirmationResult serviceHolder;
    private final BiConsumer<? super Project, Boolean> readyCallback;
    private final BiConsumer<? super Project, ? super LicensingFacade> licenseCallback;
    private final Future<? extends Project> projectFuture;
    private final ActionContext projectSource;
    private final String projectName;
    private final File projectFile;
    private final Collection<FeedbackProject> projectDescriptors;
    private final String projectTitle;
    private volatile boolean ready;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        // Unpack the two encrypted string blocks; every chunk is preceded by its length.
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0015';
        int position = -1;
        int key = 17;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0006';
            position = -1;
            key = 13;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[13];
    }

    public ProjectLicenseTask(ActionContext source,
                              int count,
                              long _c,
                              String name,
                              Collection descriptors,
                              String title,
                              Future future,
                              BiConsumer readyCallback,
                              @NotNull BiConsumer licenseCallback,
                              @NotNull File file) {
        super(new ValueHolder(() -> null), _c ^ 0x552c4b0b044bL);
        long listenerKey = _c ^ 0x4d286d995118L;
        long entryKey = _c ^ 0x6f1cd1db4e6cL;
        long sourceKey = _c ^ 0x2fbc84fb4ba9L;
        long dataKey = _c ^ 0x6b5dc7ddbf96L;
        long dialogsKey = _c ^ 0x52a486bc6403L;
        try {
            ReflectionBridge.field(5686461384770677675L, _c).setBoolean(this, true);
            projectSource = source;
            projectTitle = title;
            Object[] copyArgs = ReflectionBridge.args(descriptors);
            Method copyMethod = ReflectionBridge.method(5686374541762401176L, _c);
            Collection descriptorCopy;
            try {
                descriptorCopy = (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            projectDescriptors = descriptorCopy;
            projectFuture = future;
            projectName = name;
            projectFile = file;
            taskFactory = new ListenerWrapper(listenerKey, source, name, count);
            stateStore = new Entry(entryKey, source);
            Object[] sourceArgs = ReflectionBridge.args(sourceKey);
            Method sourceMethod = ReflectionBridge.method(5686279782551183528L, _c);
            String sourceValue;
            try {
                sourceValue = (String) sourceMethod.invoke(source, sourceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            serviceHolder = new SupportDialogs(new FeedbackData(sourceValue, dataKey), dialogsKey);
            this.readyCallback = readyCallback;
            this.licenseCallback = licenseCallback;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected boolean isActive(long _c) {
        try {
            return ReflectionBridge.field(-6862873022774540925L, _c).getBoolean(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public ConfirmationResult getServiceHolder(long _c) {
        try {
            return (ConfirmationResult) ReflectionBridge.field(6324689671181290650L, _c).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    @Override
    public Entry getStateStore(long c) {
        try {
            return (Entry) ReflectionBridge.field(5814912075808849915L, c).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public String getProjectName(long c) {
        try {
            long messageKey = c ^ 0x95529b8cefdL;
            Object[] args = ReflectionBridge.args((char) (int) (messageKey >>> 48), (short) (int) (messageKey << 16 >>> 48),
                    decryptString(-1192343790 - 17465, 1192343790 + 11229, (int) c), (int) (messageKey << 32 >>> 32),
                    new Object[]{(String) ReflectionBridge.field(4024515446121201809L, c).get(this)
                            + decryptString(-1192343790 - 17466, -1192343790 - -10473, (int) c)});
            Method method = ReflectionBridge.method(4024266330261516940L, c);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @NotNull
    @Override
    public AssetProvider getTaskFactory(long c) {
        try {
            return (AssetProvider) ReflectionBridge.field(4654507385498035026L, c).get(this);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected final boolean canRun(char keyHigh, short keyMiddle, int keyLow) {
        final boolean p = false;
        return p;
    }

    @Override
    public void runProjectTask(@NotNull char _c, short keyMiddle, @NotNull ActivityListener activityListener, int keyLow) {
        try {
            long part = _c;
            part <<= 48;
            long high = part;
            part = keyMiddle;
            part <<= 48;
            high |= part >>> 16;
            long c = high;
            part = keyLow;
            part <<= 32;
            c |= part >>> 32;
            long startKey = c ^ 0x55bec05c470dL;
            long itemsKey = c ^ 0x4d1db64cf6c5L;
            long findKey = c ^ 0x7e012fb8e6e6L;
            long noticeKey = c ^ 0xe3693b06ba1L;
            long delayKey = c ^ 0x76ee530d4229L;
            long scheduleKey = c ^ 0x3a24b9094631L;
            long contextKey = c ^ 0x6d5a678b9c4L;
            long laterKey = c ^ 0x3f3fe4adfdc5L;
            boolean p = FeedbackUtil.primaryFlag();

            Throwable failure = null;
            try {
                Object[] startArgs = ReflectionBridge.args(startKey);
                Method startMethod = ReflectionBridge.method(1762188285800377459L, c);
                try {
                    startMethod.invoke(activityListener, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                failure = e;
            }

            // The rest runs whether or not the listener call failed; a failure is rethrown at the end.
            Object[] itemsArgs = ReflectionBridge.args(itemsKey, (Iterable<Object>) () -> {
                try {
                    long iteratorKey = 8072415076972L;
                    Object[] streamArgs = ReflectionBridge.args(iteratorKey ^ 0x3a74158800eL,
                            ReflectionBridge.field(-2024970578961120808L, iteratorKey).get(this));
                    Method streamMethod = ReflectionBridge.method(-2024926057829987296L, iteratorKey);
                    Object source;
                    try {
                        source = streamMethod.invoke(null, streamArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] mapArgs = ReflectionBridge.args(source, (Function<FeedbackProject, FeedbackItem>) descriptor -> {
                        try {
                            long itemKey = 9443759651012L;
                            long infoKey = itemKey ^ 0x300c748883dfL;
                            long wrapKey = itemKey ^ 0x2741effdcd6eL;
                            return new FeedbackItem(this, descriptor, (char) (int) (wrapKey >>> 48), (short) (int) (wrapKey << 16 >>> 48),
                                    new PluginInfo(infoKey, descriptor,
                                            (String) ReflectionBridge.field(8741101338353127783L, itemKey).get(this),
                                            (File) ReflectionBridge.field(8741169060145206480L, itemKey).get(this)),
                                    (int) (wrapKey << 32 >>> 32));
                        } catch (Throwable e) {
                            throw rethrow(e);
                        }
                    });
                    Method mapMethod = ReflectionBridge.method(-2024845748420433476L, iteratorKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            });
            Method itemsMethod = ReflectionBridge.method(1762451167945776886L, c);
            try {
                itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] findArgs = ReflectionBridge.args(true, findKey, null);
            Method findMethod = ReflectionBridge.method(1762370000753150573L, c);
            Collection collection;
            try {
                collection = (Collection) findMethod.invoke(this, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ReflectionBridge.field(1762120546846935706L, c).setBoolean(this, true);
            Object selected = collection;
            if (failure == null ? keyMiddle > 0 : keyLow >= 0) {
                if (p) {
                    Object[] emptyArgs = ReflectionBridge.noArgs();
                    Method emptyMethod = ReflectionBridge.method(1763054964881653978L, c);
                    boolean empty;
                    try {
                        empty = (Boolean) emptyMethod.invoke(selected, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (empty) {
                        Object[] noticeArgs = ReflectionBridge.args(ReflectionBridge.field(1762547782934107722L, c).get(null), noticeKey);
                        Method noticeMethod = ReflectionBridge.method(1762506313391068066L, c);
                        try {
                            noticeMethod.invoke(this, noticeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (failure != null) {
                            throw failure;
                        }
                        return;
                    }
                    Object scheduler = ReflectionBridge.field(1761577155786634149L, c).get(this);
                    Object[] delayArgs = ReflectionBridge.args(delayKey);
                    Method delayMethod = ReflectionBridge.method(1761480313278031813L, c);
                    long delay;
                    try {
                        delay = (Long) delayMethod.invoke(null, delayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, delay), 900000L), scheduleKey, this);
                    Method scheduleMethod = ReflectionBridge.method(1761699297261961211L, c);
                    try {
                        scheduleMethod.invoke(scheduler, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionBridge.noArgs();
                    Method iteratorMethod = ReflectionBridge.method(1762097669045396843L, c);
                    Object iterator;
                    try {
                        iterator = iteratorMethod.invoke(collection, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.method(1773634989878409369L, c);
                    try {
                        selected = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                FeedbackItem item = (FeedbackItem) selected;
                Object[] contextArgs = ReflectionBridge.args(contextKey);
                Method contextMethod = ReflectionBridge.method(1761641687141242044L, c);
                try {
                    selected = contextMethod.invoke(item, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ActionContext context = (ActionContext) selected;
            Object[] laterArgs = ReflectionBridge.args(ReflectionBridge.field(1762972988462998496L, c).get(this),
                    (ApplicationCallback) application -> {
                        try {
                            long callbackKey = 96240454360937L;
                            Object[] callbackArgs = ReflectionBridge.args(application, context, null, callbackKey ^ 0x22e5a486a37eL);
                            Method callbackMethod = ReflectionBridge.method(6836678647285142463L, callbackKey);
                            try {
                                callbackMethod.invoke(this, callbackArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable e) {
                            throw rethrow(e);
                        }
                    }, laterKey);
            Method laterMethod = ReflectionBridge.method(1761887055656922051L, c);
            try {
                laterMethod.invoke(null, laterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (failure != null) {
                throw failure;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected final void markNotReady(long c) {
        try {
            long readyKey = c ^ 0x776800b3e65dL;
            Object[] args = ReflectionBridge.args((char) (int) (readyKey >>> 48), (short) (int) (readyKey << 16 >>> 48), false,
                    (int) (readyKey << 32 >>> 32));
            Method method = ReflectionBridge.method(8994031966897699486L, c);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected final void markReady(long c) {
        try {
            long readyKey = c ^ 0x5781ac74e578L;
            Object[] args = ReflectionBridge.args((char) (int) (readyKey >>> 48), (short) (int) (readyKey << 16 >>> 48), true,
                    (int) (readyKey << 32 >>> 32));
            Method method = ReflectionBridge.method(9220021284995791291L, c);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private void notifyProjectReady(char keyHigh, short keyMiddle, boolean projectReady, int keyLow) {
        long c = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        final boolean enabled = FeedbackUtil.primaryFlag();

        try {
            Object future = ReflectionBridge.field(-7312716710279077613L, c).get(this);
            Object[] getArgs = ReflectionBridge.args(10L, TimeUnit.MILLISECONDS);
            Method getMethod = ReflectionBridge.method(-7312584375281510424L, c);
            Object result;
            try {
                result = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            final Project project = (Project) result;

            if (enabled) {
                if (project == null) {
                    return;
                }
            }

            if (!project.isDisposed()) {
                final Application application = ApplicationManager.getApplication();

                if (keyLow > 0) {
                    return;
                }
                if (enabled) {
                    if (application == null) {
                        return;
                    }
                }

                Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
                    try {
                        final long readyKey = 99660008544133L;

                        try {
                            if (!project.isDisposed()) {
                                Object callback = ReflectionBridge.field(6197641405504419378L, readyKey).get(this);
                                Object[] callbackArgs = ReflectionBridge.args(project, Boolean.valueOf(projectReady));
                                Method callbackMethod = ReflectionBridge.method(6198071220003178928L, readyKey);
                                try {
                                    callbackMethod.invoke(callback, callbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (final IllegalArgumentException illegalArgumentException) {
                            throw unwrapError(illegalArgumentException);
                        }
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                }, ModalityState.nonModal());
                Method laterMethod = ReflectionBridge.method(-7319195330532531027L, c);
                try {
                    laterMethod.invoke(application, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

        } catch (final Throwable ignored) {
        }
    }

    @Override
    @NotNull
    public Deferred scheduleDeferred(long c) {
        try {
            long superKey = c ^ 0L;
            long wrapKey = c ^ 0x1f23d050f891L;
            int keyHigh = (int) (wrapKey >>> 48);
            int keyMiddle = (int) (wrapKey << 16 >>> 48);
            int keyLow = (int) (wrapKey << 32 >>> 32);
            final boolean y = FeedbackUtil.secondaryFlag();
            Deferred deferred = super.scheduleDeferred(superKey);

            Object state = ReflectionBridge.field(7770430260998524993L, c).get(this);
            Object[] firstArgs = ReflectionBridge.noArgs();
            Method firstMethod = ReflectionBridge.method(7768795204459811612L, c);
            int flag;
            try {
                flag = ((Boolean) firstMethod.invoke(state, firstArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!y) {
                if (flag == 0) {
                    return deferred;
                }
                Object currentState = ReflectionBridge.field(7770430260998524993L, c).get(this);
                Object[] secondArgs = ReflectionBridge.noArgs();
                Method secondMethod = ReflectionBridge.method(7768896887689947728L, c);
                try {
                    flag = ((Boolean) secondMethod.invoke(currentState, secondArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (c > 0L) {
                if (flag != 0) {
                    return deferred;
                }
                flag = (char) keyHigh;
            }

            Object[] wrapArgs = ReflectionBridge.args((char) flag, (short) keyMiddle, GlobalScope.INSTANCE, deferred,
                    (Function<Object, Object>) value -> {
                        try {
                            long facadeKey = 34597345127164L;
                            boolean p = FeedbackUtil.primaryFlag();
                            if (!p) {
                                return value;
                            }
                            if (value instanceof LicensingFacade) {
                                try {
                                    Object future = ReflectionBridge.field(7745393133033312490L, facadeKey).get(this);
                                    Object[] getArgs = ReflectionBridge.noArgs();
                                    Method getMethod = ReflectionBridge.method(7745532745119064221L, facadeKey);
                                    Object result;
                                    try {
                                        result = getMethod.invoke(future, getArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Project project = (Project) result;
                                    Application application = ApplicationManager.getApplication();
                                    Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
                                        try {
                                            long licenseKey = 28359747923336L;
                                            Object callback = ReflectionBridge.field(7786429178440666944L, licenseKey).get(this);
                                            Object[] callbackArgs = ReflectionBridge.args(project, (LicensingFacade) value);
                                            Method callbackMethod = ReflectionBridge.method(7786366996195029949L, licenseKey);
                                            try {
                                                callbackMethod.invoke(callback, callbackArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            throw rethrow(e);
                                        }
                                    }, ModalityState.any());
                                    Method laterMethod = ReflectionBridge.method(7752337911757591892L, facadeKey);
                                    try {
                                        laterMethod.invoke(application, laterArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                            return value;
                        } catch (Throwable e) {
                            throw rethrow(e);
                        }
                    }, keyLow);
            Method wrapMethod = ReflectionBridge.method(7768923750313895388L, c);
            try {
                return (Deferred) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    protected void onDispose(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long part = keyHigh;
            part <<= 48;
            long high = part;
            part = keyMiddle;
            part <<= 48;
            high |= part >>> 16;
            long key = high;
            part = keyLow;
            part <<= 32;
            key |= part >>> 32;
            long releaseKey = key ^ 0x24c4e4beb5d1L;
            long superKey = key ^ 0L;

            try {
                ReflectionBridge.field(-5466786332492983965L, key).setBoolean(this, false);
                Object[] releaseArgs = ReflectionBridge.args(releaseKey, ReflectionBridge.field(-5463953120750969913L, key).get(this));
                Method releaseMethod = ReflectionBridge.method(-5463921629387881211L, key);
                try {
                    releaseMethod.invoke(null, releaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.onDispose((char) ((int) (superKey >>> 48)), (short) ((int) (superKey << 16 >>> 48)), (int) (superKey << 32 >>> 32));
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static Throwable unwrapError(final Throwable throwable) {
        return throwable;
    }

    private static String decryptString(int len, int len2, int n) {

        int index = ((len ^ n) ^ 13445) & 65535;
        String decrypted = decodedStrings[index];
        if (decrypted == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key1 = 0;

            // Generate the decryption key.
            switch (chars[0] & 255) {
                case 0:
                    key1 = 206;
                    break;
                case 1:
                    key1 = 19;
                    break;
                case 2:
                    key1 = 214;
                    break;
                case 3:
                    key1 = 167;
                    break;
                case 4:
                    key1 = 101;
                    break;
                case 5:
                    key1 = 45;
                    break;
                case 6:
                    key1 = 31;
                    break;
                case 7:
                    key1 = 164;
                    break;
                case 8:
                    key1 = 132;
                    break;
                case 9:
                    key1 = 138;
                    break;
                case 10:
                    key1 = 226;
                    break;
                case 11:
                    key1 = 34;
                    break;
                case 12:
                    key1 = 240;
                    break;
                case 13:
                    key1 = 46;
                    break;
                case 14:
                    key1 = 55;
                    break;
                case 15:
                    key1 = 3;
                    break;
                case 16:
                    key1 = 166;
                    break;
                case 17:
                    key1 = 196;
                    break;
                case 18:
                    key1 = 242;
                    break;
                case 19:
                    key1 = 96;
                    break;
                case 20:
                    key1 = 102;
                    break;
                case 21:
                    key1 = 7;
                    break;
                case 22:
                    key1 = 181;
                    break;
                case 23:
                    key1 = 252;
                    break;
                case 24:
                    key1 = 255;
                    break;
                case 25:
                    key1 = 139;
                    break;
                case 26:
                    key1 = 231;
                    break;
                case 27:
                    key1 = 68;
                    break;
                case 28:
                    key1 = 57;
                    break;
                case 29:
                    key1 = 146;
                    break;
                case 30:
                    key1 = 170;
                    break;
                case 31:
                    key1 = 193;
                    break;
                case 32:
                    key1 = 41;
                    break;
                case 33:
                    key1 = 12;
                    break;
                case 34:
                    key1 = 58;
                    break;
                case 35:
                    key1 = 5;
                    break;
                case 36:
                    key1 = 175;
                    break;
                case 37:
                    key1 = 111;
                    break;
                case 38:
                    key1 = 65;
                    break;
                case 39:
                    key1 = 44;
                    break;
                case 40:
                    key1 = 92;
                    break;
                case 41:
                    key1 = 136;
                    break;
                case 42:
                    key1 = 229;
                    break;
                case 43:
                    key1 = 29;
                    break;
                case 44:
                    key1 = 18;
                    break;
                case 45:
                    key1 = 218;
                    break;
                case 46:
                    key1 = 230;
                    break;
                case 47:
                    key1 = 51;
                    break;
                case 48:
                    key1 = 117;
                    break;
                case 49:
                    key1 = 86;
                    break;
                case 50:
                    key1 = 237;
                    break;
                case 51:
                    key1 = 6;
                    break;
                case 52:
                    key1 = 162;
                    break;
                case 53:
                    key1 = 127;
                    break;
                case 54:
                    key1 = 61;
                    break;
                case 55:
                    key1 = 54;
                    break;
                case 56:
                    key1 = 106;
                    break;
                case 57:
                    key1 = 227;
                    break;
                case 58:
                    key1 = 209;
                    break;
                case 59:
                    key1 = 224;
                    break;
                case 60:
                    key1 = 33;
                    break;
                case 61:
                    key1 = 178;
                    break;
                case 62:
                    key1 = 62;
                    break;
                case 63:
                    key1 = 150;
                    break;
                case 64:
                    key1 = 49;
                    break;
                case 65:
                    key1 = 133;
                    break;
                case 66:
                    key1 = 83;
                    break;
                case 67:
                    key1 = 238;
                    break;
                case 68:
                    key1 = 107;
                    break;
                case 69:
                    key1 = 114;
                    break;
                case 70:
                    key1 = 223;
                    break;
                case 71:
                    key1 = 85;
                    break;
                case 72:
                    key1 = 143;
                    break;
                case 73:
                    key1 = 158;
                    break;
                case 74:
                    key1 = 38;
                    break;
                case 75:
                    key1 = 89;
                    break;
                case 76:
                    key1 = 73;
                    break;
                case 77:
                    key1 = 95;
                    break;
                case 78:
                    key1 = 144;
                    break;
                case 79:
                    key1 = 173;
                    break;
                case 80:
                    key1 = 131;
                    break;
                case 81:
                    key1 = 21;
                    break;
                case 82:
                    key1 = 142;
                    break;
                case 83:
                    key1 = 197;
                    break;
                case 84:
                    key1 = 2;
                    break;
                case 85:
                    key1 = 192;
                    break;
                case 86:
                    key1 = 93;
                    break;
                case 87:
                    key1 = 118;
                    break;
                case 88:
                    key1 = 222;
                    break;
                case 89:
                    key1 = 11;
                    break;
                case 90:
                    key1 = 80;
                    break;
                case 91:
                    key1 = 134;
                    break;
                case 92:
                    key1 = 179;
                    break;
                case 93:
                    key1 = 40;
                    break;
                case 94:
                    key1 = 91;
                    break;
                case 95:
                    key1 = 251;
                    break;
                case 96:
                    key1 = 16;
                    break;
                case 97:
                    key1 = 110;
                    break;
                case 98:
                    key1 = 236;
                    break;
                case 99:
                    key1 = 156;
                    break;
                case 100:
                    key1 = 187;
                    break;
                case 101:
                    key1 = 204;
                    break;
                case 102:
                    key1  = 15;
                    break;
                case 103:
                    key1 = 43;
                    break;
                case 104:
                    key1 = 174;
                    break;
                case 105:
                    key1 = 253;
                    break;
                case 106:
                    key1 = 81;
                    break;
                case 107:
                    key1 = 4;
                    break;
                case 108:
                    key1 = 103;
                    break;
                case 109:
                    key1 = 235;
                    break;
                case 110:
                    key1 = 135;
                    break;
                case 111:
                    key1 = 184;
                    break;
                case 112:
                    key1 = 232;
                    break;
                case 113:
                    key1 = 250;
                    break;
                case 114:
                    key1 = 186;
                    break;
                case 115:
                    key1 = 66;
                    break;
                case 116:
                    key1 = 47;
                    break;
                case 117:
                    key1 = 208;
                    break;
                case 118:
                    key1 = 71;
                    break;
                case 119:
                    key1 = 69;
                    break;
                case 120:
                    key1 = 180;
                    break;
                case 121:
                    key1 = 94;
                    break;
                case 122:
                    key1 = 77;
                    break;
                case 123:
                    key1 = 39;
                    break;
                case 124:
                    key1 = 154;
                    break;
                case 125:
                    key1 = 137;
                    break;
                case 126:
                    key1 = 152;
                    break;
                case 127:
                    key1 = 210;
                    break;
                case 128:
                    key1 = 200;
                    break;
                case 129:
                    key1 = 90;
                    break;
                case 130:
                    key1 = 190;
                    break;
                case 131:
                    key1 = 17;
                    break;
                case 132:
                    key1 = 35;
                    break;
                case 133:
                    key1 = 87;
                    break;
                case 134:
                    key1 = 98;
                    break;
                case 135:
                    key1 = 216;
                    break;
                case 136:
                    key1 = 0;
                    break;
                case 137:
                    key1 = 213;
                    break;
                case 138:
                    key1 = 203;
                    break;
                case 139:
                    key1 = 75;
                    break;
                case 140:
                    key1 = 217;
                    break;
                case 141:
                    key1 = 225;
                    break;
                case 142:
                    key1 = 99;
                    break;
                case 143:
                    key1 = 1;
                    break;
                case 144:
                    key1 = 97;
                    break;
                case 145:
                    key1 = 246;
                    break;
                case 146:
                    key1 = 122;
                    break;
                case 147:
                    key1 = 189;
                    break;
                case 148:
                    key1 = 188;
                    break;
                case 149:
                    key1 = 176;
                    break;
                case 150:
                    key1 = 205;
                    break;
                case 151:
                    key1 = 116;
                    break;
                case 152:
                    key1 = 108;
                    break;
                case 153:
                    key1 = 241;
                    break;
                case 154:
                    key1 = 104;
                    break;
                case 155:
                    key1 = 78;
                    break;
                case 156:
                    key1 = 163;
                    break;
                case 157:
                    key1 = 123;
                    break;
                case 158:
                    key1 = 115;
                    break;
                case 159:
                    key1 = 199;
                    break;
                case 160:
                    key1 = 109;
                    break;
                case 161:
                    key1 = 60;
                    break;
                case 162:
                    key1 = 239;
                    break;
                case 163:
                    key1 = 165;
                    break;
                case 164:
                    key1 = 249;
                    break;
                case 165:
                    key1 = 220;
                    break;
                case 166:
                    key1 = 147;
                    break;
                case 167:
                    key1 = 234;
                    break;
                case 168:
                    key1 = 120;
                    break;
                case 169:
                    key1 = 20;
                    break;
                case 170:
                    key1 = 145;
                    break;
                case 171:
                    key1 = 169;
                    break;
                case 172:
                    key1 = 191;
                    break;
                case 173:
                    key1 = 10;
                    break;
                case 174:
                    key1 = 67;
                    break;
                case 175:
                    key1 = 155;
                    break;
                case 176:
                    key1 = 13;
                    break;
                case 177:
                    key1 = 36;
                    break;
                case 178:
                    key1 = 82;
                    break;
                case 179:
                    key1 = 52;
                    break;
                case 180:
                    key1 = 211;
                    break;
                case 181:
                    key1 = 172;
                    break;
                case 182:
                    key1 = 182;
                    break;
                case 183:
                    key1 = 153;
                    break;
                case 184:
                    key1 = 212;
                    break;
                case 185:
                    key1 = 171;
                    break;
                case 186:
                    key1 = 126;
                    break;
                case 187:
                    key1 = 219;
                    break;
                case 188:
                    key1  = 30;
                    break;
                case 189:
                    key1 = 8;
                    break;
                case 190:
                    key1 = 100;
                    break;
                case 191:
                    key1 = 247;
                    break;
                case 192:
                    key1 = 157;
                    break;
                case 193:
                    key1 = 198;
                    break;
                case 194:
                    key1 = 215;
                    break;
                case 195:
                    key1 = 221;
                    break;
                case 196:
                    key1 = 129;
                    break;
                case 197:
                    key1 = 9;
                    break;
                case 198:
                    key1 = 56;
                    break;
                case 199:
                    key1 = 254;
                    break;
                case 200:
                    key1 = 63;
                    break;
                case 201:
                    key1 = 105;
                    break;
                case 202:
                    key1 = 168;
                    break;
                case 203:
                    key1 = 26;
                    break;
                case 204:
                    key1 = 177;
                    break;
                case 205:
                    key1 = 121;
                    break;
                case 206:
                    key1 = 151;
                    break;
                case 207:
                    key1 = 79;
                    break;
                case 208:
                    key1 = 64;
                    break;
                case 209:
                    key1 = 113;
                    break;
                case 210:
                    key1 = 160;
                    break;
                case 211:
                    key1 = 130;
                    break;
                case 212:
                    key1 = 84;
                    break;
                case 213:
                    key1 = 76;
                    break;
                case 214:
                    key1 = 183;
                    break;
                case 215:
                    key1 = 14;
                    break;
                case 216:
                    key1 = 248;
                    break;
                case 217:
                    key1 = 194;
                    break;
                case 218:
                    key1 = 149;
                    break;
                case 219:
                    key1 = 70;
                    break;
                case 220:
                    key1 = 59;
                    break;
                case 221:
                    key1 = 24;
                    break;
                case 222:
                    key1 = 72;
                    break;
                case 223:
                    key1 = 228;
                    break;
                case 224:
                    key1 = 74;
                    break;
                case 225:
                    key1 = 128;
                    break;
                case 226:
                    key1 = 233;
                    break;
                case 227:
                    key1 = 161;
                    break;
                case 228:
                    key1 = 148;
                    break;
                case 229:
                    key1 = 207;
                    break;
                case 230:
                    key1 = 50;
                    break;
                case 231:
                    key1 = 25;
                    break;
                case 232:
                    key1 = 88;
                    break;
                case 233:
                    key1 = 27;
                    break;
                case 234:
                    key1 = 48;
                    break;
                case 235:
                    key1 = 243;
                    break;
                case 236:
                    key1 = 159;
                    break;
                case 237:
                    key1 = 53;
                    break;
                case 238:
                    key1 = 28;
                    break;
                case 239:
                    key1 = 201;
                    break;
                case 240:
                    key1 = 32;
                    break;
                case 241:
                    key1 = 195;
                    break;
                case 242:
                    key1 = 37;
                    break;
                case 243:
                    key1 = 125;
                    break;
                case 244:
                    key1 = 185;
                    break;
                case 245:
                    key1 = 140;
                    break;
                case 246:
                    key1 = 23;
                    break;
                case 247:
                    key1 = 112;
                    break;
                case 248:
                    key1 = 42;
                    break;
                case 249:
                    key1 = 124;
                    break;
                case 250:
                    key1 = 202;
                    break;
                case 251:
                    key1 = 119;
                    break;
                case 252:
                    key1 = 22;
                    break;
                case 253:
                    key1 = 245;
                    break;
                case 254:
                    key1 = 244;
                    break;
                case 255:
                    key1 = 141;
                    break;
            }

            int key2 = key1;
            int pos = 0;
            int max = chars.length;
            int chunk = len2 ^ n;
            int xor0 = (chunk & 255) - key2;
            if (xor0 < 0) {
                xor0 += 256;
            }
            int xor1 = ((chunk & 65535) >>> 8) - key2;
            if (xor1 < 0) {
                xor1 += 256;
            }

            // XOR each character with the respective key.
            for (int k = 0; k < max; k++) {
                pos = k % 2;

                if (pos == 0) {
                    chars[k] = (char) (chars[k] ^ xor0);
                    xor0 = (((xor0 >>> 3) | (xor0 << 5)) ^ chars[k]) & 255;
                } else {
                    chars[k] = (char) (chars[k] ^ xor1);
                    xor1 = (((xor1 >>> 3) | (xor1 << 5)) ^ chars[k]) & 255;
                }
            }

            // Finally, intern() the string.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
