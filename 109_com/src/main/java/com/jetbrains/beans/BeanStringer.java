package com.jetbrains.beans;

import com.intellij.ide.licensing.ReflectionHelper;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

public class BeanStringer {
    private static final ConcurrentHashMap<Class, List<PropertyInfo>> propertyCache;
    private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
    private static Set<String> knownNames;
    private static final String[] decodedStrings;
    private static final String[] decodeCache;

    public static boolean containsName(String name, long key) {
        try {
            return ((Set) ReflectionHelper.field(121799718252924081L, key).get(null)).contains(name);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static List getProperties(long key, Class beanType) {
        try {
            long loadKey = key ^ 0x44448776091bL;
            String[] flags = FlowState.get();
            List cached = (List) ((ConcurrentHashMap) ReflectionHelper.field(122769492822113011L, key).get(null)).get(beanType);
            String[] flagsCopy = flags;
            List properties;
            lookup: {
                RuntimeException failure;
                try {
                    properties = cached;
                    if (flagsCopy != null) {
                        return properties;
                    }
                    if (properties == null) {
                        break lookup;
                    }
                } catch (RuntimeException e) {
                    try {
                        throw passThrough(e);
                    } catch (RuntimeException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    return cached;
                } catch (RuntimeException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            Object[] loadArguments = ReflectionHelper.args(beanType, loadKey);
            Method loader = ReflectionHelper.method(122839599566782348L, key);
            List result;
            try {
                result = (List) loader.invoke(null, loadArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List loaded = result;
            ((ConcurrentHashMap) ReflectionHelper.field(122769492822113011L, key).get(null)).put(beanType, loaded);
            properties = loaded;
            return properties;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static List loadProperties(Class beanType, long key) {
        try {
            long nameKey = key ^ 0xc1173e4091eL;
            long propertyKey = key ^ 0xbd193b8b7d3L;
            int keyHigh = (int) (propertyKey >>> 32);
            int keyLow = (int) (propertyKey << 32 >>> 32);
            String[] flags = FlowState.get();
            try {
                ArrayList properties = new ArrayList<>();
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(beanType).getPropertyDescriptors();
                int count = descriptors.length;
                int index = 0;
                String[] flagsCopy;
                do {
                    if (index >= count) {
                        return properties;
                    }
                    PropertyDescriptor descriptor = descriptors[index];
                    String name = descriptor.getName();
                    next: {
                        Exception failure;
                        failed: {
                            include: {
                                Exception error;
                                try {
                                    Object[] checkArguments = ReflectionHelper.args(name, nameKey);
                                    Method check = ReflectionHelper.method(625936585984355758L, key);
                                    boolean excluded;
                                    try {
                                        excluded = (Boolean) check.invoke(null, checkArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (flags != null) {
                                        break next;
                                    }
                                    try {
                                        // Excluded names are skipped
                                        if (excluded) {
                                            try {
                                                flagsCopy = flags;
                                                if (key >= 0L) {
                                                    if (flagsCopy != null) {
                                                        break include;
                                                    }
                                                    break next;
                                                }
                                                continue;
                                            } catch (Exception e) {
                                                failure = e;
                                                break failed;
                                            }
                                        }
                                        break include;
                                    } catch (Exception e) {
                                        error = e;
                                    }
                                } catch (Exception e) {
                                    try {
                                        throw passThrough(e);
                                    } catch (Exception rethrown) {
                                        error = rethrown;
                                    }
                                }
                                try {
                                    throw passThrough(error);
                                } catch (Exception e) {
                                    failure = e;
                                    break failed;
                                }
                            }
                            try {
                                properties.add(new PropertyInfo(name, keyHigh, descriptor.getPropertyType(), descriptor.getReadMethod(),
                                        descriptor.getWriteMethod(), keyLow));
                                break next;
                            } catch (Exception e) {
                                failure = e;
                            }
                        }
                        throw passThrough(failure);
                    }
                    index++;
                    flagsCopy = flags;
                } while (flagsCopy == null);
                return properties;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Nullable
    private static MethodHandle getHandle(int nameHash, int nameHashXor, Class type) throws NoSuchMethodException, IllegalAccessException {
        try {
            long key = (long) nameHash << 32 | (long) nameHashXor << 32 >>> 32;
            String[] flags = FlowState.get();
            ConcurrentHashMap cache;
            Class cachedType;
            cached: {
                create: {
                    ReflectiveOperationException failure;
                    try {
                        cache = (ConcurrentHashMap) ReflectionHelper.field(7596821210382619656L, key).get(null);
                        cachedType = type;
                        if (flags != null) {
                            break cached;
                        }
                        try {
                            if (cache.containsKey(cachedType)) {
                                cache = (ConcurrentHashMap) ReflectionHelper.field(7596821210382619656L, key).get(null);
                                cachedType = type;
                                break cached;
                            }
                            break create;
                        } catch (ReflectiveOperationException e) {
                            failure = e;
                        }
                    } catch (ReflectiveOperationException e) {
                        try {
                            throw passThrough(e);
                        } catch (ReflectiveOperationException rethrown) {
                            failure = rethrown;
                        }
                    }
                    throw passThrough(failure);
                }
                Object[] lookupArguments = ReflectionHelper.emptyArgs();
                Method lookupFactory = ReflectionHelper.method(7934043773763677052L, key);
                MethodHandles.Lookup lookup;
                try {
                    lookup = (MethodHandles.Lookup) lookupFactory.invoke(null, lookupArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                try {
                    String methodName = decodeString(-778162590 + -(char) -25744, -778162590 + -(char) -23792, (int) key);
                    Object[] typeArguments = ReflectionHelper.args(String.class, String.class, new Class[]{Object.class});
                    Method typeFactory = ReflectionHelper.method(7596793389034344700L, key);
                    Object methodType;
                    try {
                        methodType = typeFactory.invoke(null, typeArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] findArguments = ReflectionHelper.args(type, methodName, methodType);
                    Method finder = ReflectionHelper.method(7596983022600901700L, key);
                    MethodHandle found;
                    try {
                        found = (MethodHandle) finder.invoke(lookup, findArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    MethodHandle handle = found;
                    ((ConcurrentHashMap) ReflectionHelper.field(7596821210382619656L, key).get(null)).put(type, handle);
                    return handle;
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
            return (MethodHandle) cache.get(cachedType);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static String describe(Object bean, long key) {
        try {
            long propertiesKey = key ^ 0x32f558993196L;
            long nameKey = key ^ 0x7403828dbee9L;
            long getterKey = key ^ 0xdb456a75812L;
            long handleKey = key ^ 0x775f5443594eL;
            int handleKeyHigh = (int) (handleKey >>> 32);
            int handleKeyLow = (int) (handleKey << 32 >>> 32);
            String[] flags = FlowState.get();
            StringBuilder sb = new StringBuilder();
            String[] flagsCopy = flags;
            Class beanType = bean.getClass();
            sb.append(beanType.getSimpleName());
            sb.append("");
            Boolean first = true;
            Object[] propertiesArguments = ReflectionHelper.args(propertiesKey, beanType);
            Method propertiesMethod = ReflectionHelper.method(3973970425015860204L, key);
            List properties;
            try {
                properties = (List) propertiesMethod.invoke(null, propertiesArguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Iterator iterator = properties.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    PropertyInfo info = (PropertyInfo) iterator.next();
                    property: {
                        try {
                            Object[] nameArguments = ReflectionHelper.args(nameKey);
                            Method nameMethod = ReflectionHelper.method(3974074097676170967L, key);
                            String nameValue;
                            try {
                                nameValue = (String) nameMethod.invoke(info, nameArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            String name = nameValue;
                            Object[] getterArguments = ReflectionHelper.args(getterKey);
                            Method getterMethod = ReflectionHelper.method(3974135954410313635L, key);
                            Method getterValue;
                            try {
                                getterValue = (Method) getterMethod.invoke(info, getterArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Method getter = getterValue;
                            if (getter == null) {
                                break property;
                            }
                            Object[] invokeArguments = ReflectionHelper.args(bean, new Object[0]);
                            Method invoker = ReflectionHelper.method(3949675774441663995L, key);
                            Object valObj;
                            try {
                                valObj = (Object) invoker.invoke(getter, invokeArguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            ReflectiveOperationException failure;
                            failed: {
                                String value;
                                valueReady: {
                                    viaHandle: {
                                        String text;
                                        textReady: {
                                            noText: {
                                                Object marker;
                                                markerReady: {
                                                    String[] flagsCheck;
                                                    ReflectiveOperationException markerError;
                                                    flagsChecked: {
                                                        keepMarker: {
                                                            markerFound: {
                                                                try {
                                                                    Object annotation = flagsCopy;
                                                                    InvocationTargetException invocationError;
                                                                    invocationFailed: {
                                                                        if (key > 0L) {
                                                                            if (annotation != null) {
                                                                                break;
                                                                            }
                                                                            try {
                                                                                Object[] annotationArguments = ReflectionHelper.args(PropertyMarker.class);
                                                                                Method annotationMethod = ReflectionHelper.method(3467775523971131850L, key);
                                                                                try {
                                                                                    annotation = annotationMethod.invoke(getter, annotationArguments);
                                                                                } catch (InvocationTargetException e) {
                                                                                    invocationError = e;
                                                                                    break invocationFailed;
                                                                                }
                                                                            } catch (ReflectiveOperationException e) {
                                                                                failure = e;
                                                                                break failed;
                                                                            }
                                                                        }
                                                                        try {
                                                                            if (false) {
                                                                                throw (ReflectiveOperationException) null;
                                                                            }
                                                                            try {
                                                                                if (false) {
                                                                                    throw (InvocationTargetException) null;
                                                                                }
                                                                                marker = (Annotation) annotation;
                                                                            } catch (InvocationTargetException e) {
                                                                                invocationError = e;
                                                                                break invocationFailed;
                                                                            }
                                                                            flagsCheck = flagsCopy;
                                                                            if (key > 0L) {
                                                                                if (flagsCheck == null) {
                                                                                    if (marker != null) {
                                                                                        break markerFound;
                                                                                    }
                                                                                    break viaHandle;
                                                                                }
                                                                                break keepMarker;
                                                                            }
                                                                            break flagsChecked;
                                                                        } catch (ReflectiveOperationException e) {
                                                                            failure = e;
                                                                            break failed;
                                                                        }
                                                                    }
                                                                    try {
                                                                        throw invocationError.getTargetException();
                                                                    } catch (ReflectiveOperationException e) {
                                                                        failure = e;
                                                                        break failed;
                                                                    }
                                                                } catch (ReflectiveOperationException e) {
                                                                    try {
                                                                        throw passThrough(e);
                                                                    } catch (ReflectiveOperationException rethrown) {
                                                                        failure = rethrown;
                                                                        break failed;
                                                                    }
                                                                }
                                                            }
                                                            marker = valObj;
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (ReflectiveOperationException) null;
                                                            }
                                                            if (key < 0L) {
                                                                break markerReady;
                                                            }
                                                            flagsCheck = flagsCopy;
                                                        } catch (ReflectiveOperationException e) {
                                                            markerError = e;
                                                            throw passThrough(markerError);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (ReflectiveOperationException) null;
                                                        }
                                                        if (flagsCheck != null) {
                                                            break markerReady;
                                                        }
                                                        if (marker == null) {
                                                            break noText;
                                                        }
                                                        marker = valObj;
                                                        break markerReady;
                                                    } catch (ReflectiveOperationException e) {
                                                        markerError = e;
                                                    }
                                                    throw passThrough(markerError);
                                                }
                                                ReflectiveOperationException textError;
                                                try {
                                                    if (false) {
                                                        throw (ReflectiveOperationException) null;
                                                    }
                                                    text = marker.toString();
                                                    if (flagsCopy != null) {
                                                        break textReady;
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (ReflectiveOperationException) null;
                                                        }
                                                        // Marked properties show a fixed text instead of their value
                                                        if (!text.isEmpty()) {
                                                            text = decodeString(-2049017310 - -20891, 2049017310 - 28101, (int) key);
                                                            break textReady;
                                                        }
                                                        break noText;
                                                    } catch (ReflectiveOperationException e) {
                                                        textError = e;
                                                    }
                                                } catch (ReflectiveOperationException e) {
                                                    try {
                                                        throw passThrough(e);
                                                    } catch (ReflectiveOperationException rethrown) {
                                                        textError = rethrown;
                                                    }
                                                }
                                                throw passThrough(textError);
                                            }
                                            text = "";
                                        }
                                        value = text;
                                        if (key < 0L || flagsCopy == null) {
                                            break valueReady;
                                        }
                                    }
                                    Object[] handleArguments = ReflectionHelper.args(handleKeyHigh, handleKeyLow, beanType);
                                    Method handleMethod = ReflectionHelper.method(3467845363275489540L, key);
                                    MethodHandle handle;
                                    try {
                                        handle = (MethodHandle) handleMethod.invoke(null, handleArguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object target;
                                    useTarget: {
                                        ReflectiveOperationException targetError;
                                        noHandle: {
                                            try {
                                                if (false) {
                                                    throw (ReflectiveOperationException) null;
                                                }
                                                target = handle;
                                                if (flagsCopy != null) {
                                                    break useTarget;
                                                }
                                                if (target == null) {
                                                    break noHandle;
                                                }
                                            } catch (ReflectiveOperationException e) {
                                                throw passThrough(e);
                                            }
                                            Object[] bindArguments = ReflectionHelper.args(bean);
                                            Method bindMethod = ReflectionHelper.method(3467966289613584619L, key);
                                            Object bound;
                                            try {
                                                bound = bindMethod.invoke(handle, bindArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] formatArguments = ReflectionHelper.args(Arrays.asList(name, valObj));
                                            Method formatMethod = ReflectionHelper.method(3467987831952365605L, key);
                                            Object formatted;
                                            try {
                                                formatted = formatMethod.invoke(bound, formatArguments);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            value = (String) formatted;
                                            try {
                                                if (false) {
                                                    throw (ReflectiveOperationException) null;
                                                }
                                                if (key < 0L || flagsCopy == null) {
                                                    break valueReady;
                                                }
                                            } catch (ReflectiveOperationException e) {
                                                targetError = e;
                                                throw passThrough(targetError);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (ReflectiveOperationException) null;
                                            }
                                            target = valObj;
                                            break useTarget;
                                        } catch (ReflectiveOperationException e) {
                                            targetError = e;
                                        }
                                        throw passThrough(targetError);
                                    }
                                    value = String.valueOf(target);
                                }
                                separatorDone: {
                                    Boolean firstValue;
                                    firstReady: {
                                        boolean isFirst;
                                        firstComputed: {
                                            ReflectiveOperationException separatorError;
                                            separatorFailed: {
                                                clearFirst: {
                                                    ReflectiveOperationException checkError;
                                                    try {
                                                        if (false) {
                                                            throw (ReflectiveOperationException) null;
                                                        }
                                                        firstValue = first;
                                                        if (key <= 0L) {
                                                            break firstReady;
                                                        }
                                                        isFirst = firstValue;
                                                        if (flagsCopy != null) {
                                                            break firstComputed;
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (ReflectiveOperationException) null;
                                                            }
                                                            if (!isFirst) {
                                                                try {
                                                                    if (false) {
                                                                        throw (ReflectiveOperationException) null;
                                                                    }
                                                                    sb.append(decodeString(-2049017310 - -20892,
                                                                            2049017310 - 4639, (int) key));
                                                                    if (key > 0L) {
                                                                        if (flagsCopy != null) {
                                                                            break clearFirst;
                                                                        }
                                                                        break separatorDone;
                                                                    }
                                                                    break property;
                                                                } catch (ReflectiveOperationException e) {
                                                                    separatorError = e;
                                                                    break separatorFailed;
                                                                }
                                                            }
                                                            break clearFirst;
                                                        } catch (ReflectiveOperationException e) {
                                                            checkError = e;
                                                        }
                                                    } catch (ReflectiveOperationException e) {
                                                        try {
                                                            throw passThrough(e);
                                                        } catch (ReflectiveOperationException rethrown) {
                                                            checkError = rethrown;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(checkError);
                                                    } catch (ReflectiveOperationException e) {
                                                        separatorError = e;
                                                        break separatorFailed;
                                                    }
                                                }
                                                try {
                                                    if (false) {
                                                        throw (ReflectiveOperationException) null;
                                                    }
                                                    isFirst = false;
                                                    break firstComputed;
                                                } catch (ReflectiveOperationException e) {
                                                    separatorError = e;
                                                }
                                            }
                                            throw passThrough(separatorError);
                                        }
                                        firstValue = isFirst;
                                    }
                                    first = firstValue;
                                }
                                sb.append(name).append(decodeString(-2049017310 - -20893, -2049017310 - -13896, (int) key))
                                        .append(value).append("");
                                break property;
                            }
                            throw passThrough(failure);
                        } catch (ReflectiveOperationException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            throw new RuntimeException(e);
                        }
                    }
                    if (flagsCopy == null) {
                        continue;
                    }
                }
                sb.append("");
                break;
            }
            return sb.toString();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static String decodeString(int index, int salt, int key) {
        int slot = (index ^ key ^ 0xffffff35) & 0xffff;
        if (decodeCache[slot] == null) {
            char[] decodedChars = decodedStrings[slot].toCharArray();
            int offset;
            switch (decodedChars[0] & 0xff) {
                case 0:
                    offset = 10;
                    break;
                case 1:
                    offset = 26;
                    break;
                case 2:
                    offset = 185;
                    break;
                case 3:
                    offset = 113;
                    break;
                case 4:
                    offset = 15;
                    break;
                case 5:
                    offset = 189;
                    break;
                case 6:
                    offset = 111;
                    break;
                case 7:
                    offset = 246;
                    break;
                case 8:
                    offset = 223;
                    break;
                case 9:
                    offset = 147;
                    break;
                case 10:
                    offset = 63;
                    break;
                case 11:
                    offset = 123;
                    break;
                case 12:
                    offset = 83;
                    break;
                case 13:
                    offset = 112;
                    break;
                case 14:
                    offset = 242;
                    break;
                case 15:
                    offset = 71;
                    break;
                case 16:
                    offset = 61;
                    break;
                case 17:
                    offset = 125;
                    break;
                case 18:
                    offset = 158;
                    break;
                case 19:
                    offset = 225;
                    break;
                case 20:
                    offset = 93;
                    break;
                case 21:
                    offset = 24;
                    break;
                case 22:
                    offset = 80;
                    break;
                case 23:
                    offset = 7;
                    break;
                case 24:
                    offset = 79;
                    break;
                case 25:
                    offset = 66;
                    break;
                case 26:
                    offset = 249;
                    break;
                case 27:
                    offset = 52;
                    break;
                case 28:
                    offset = 181;
                    break;
                case 29:
                    offset = 231;
                    break;
                case 30:
                    offset = 153;
                    break;
                case 31:
                    offset = 221;
                    break;
                case 32:
                    offset = 6;
                    break;
                case 33:
                    offset = 118;
                    break;
                case 34:
                    offset = 234;
                    break;
                case 35:
                    offset = 87;
                    break;
                case 36:
                    offset = 144;
                    break;
                case 37:
                    offset = 2;
                    break;
                case 38:
                    offset = 124;
                    break;
                case 39:
                    offset = 127;
                    break;
                case 40:
                    offset = 164;
                    break;
                case 41:
                    offset = 38;
                    break;
                case 42:
                    offset = 78;
                    break;
                case 43:
                    offset = 192;
                    break;
                case 44:
                    offset = 174;
                    break;
                case 45:
                    offset = 34;
                    break;
                case 46:
                    offset = 46;
                    break;
                case 47:
                    offset = 92;
                    break;
                case 48:
                    offset = 197;
                    break;
                case 49:
                    offset = 110;
                    break;
                case 50:
                    offset = 96;
                    break;
                case 51:
                    offset = 16;
                    break;
                case 52:
                    offset = 135;
                    break;
                case 53:
                    offset = 146;
                    break;
                case 54:
                    offset = 45;
                    break;
                case 55:
                    offset = 169;
                    break;
                case 56:
                    offset = 143;
                    break;
                case 57:
                    offset = 240;
                    break;
                case 58:
                    offset = 165;
                    break;
                case 59:
                    offset = 216;
                    break;
                case 60:
                    offset = 23;
                    break;
                case 61:
                    offset = 171;
                    break;
                case 62:
                    offset = 159;
                    break;
                case 63:
                    offset = 190;
                    break;
                case 64:
                    offset = 121;
                    break;
                case 65:
                    offset = 65;
                    break;
                case 66:
                    offset = 103;
                    break;
                case 67:
                    offset = 236;
                    break;
                case 68:
                    offset = 203;
                    break;
                case 69:
                    offset = 47;
                    break;
                case 70:
                    offset = 67;
                    break;
                case 71:
                    offset = 58;
                    break;
                case 72:
                    offset = 49;
                    break;
                case 73:
                    offset = 254;
                    break;
                case 74:
                    offset = 243;
                    break;
                case 75:
                    offset = 226;
                    break;
                case 76:
                    offset = 182;
                    break;
                case 77:
                    offset = 69;
                    break;
                case 78:
                    offset = 212;
                    break;
                case 79:
                    offset = 30;
                    break;
                case 80:
                    offset = 160;
                    break;
                case 81:
                    offset = 161;
                    break;
                case 82:
                    offset = 142;
                    break;
                case 83:
                    offset = 188;
                    break;
                case 84:
                    offset = 12;
                    break;
                case 85:
                    offset = 183;
                    break;
                case 86:
                    offset = 194;
                    break;
                case 87:
                    offset = 141;
                    break;
                case 88:
                    offset = 233;
                    break;
                case 89:
                    offset = 107;
                    break;
                case 90:
                    offset = 235;
                    break;
                case 91:
                    offset = 145;
                    break;
                case 92:
                    offset = 57;
                    break;
                case 93:
                    offset = 32;
                    break;
                case 94:
                    offset = 172;
                    break;
                case 95:
                    offset = 213;
                    break;
                case 96:
                    offset = 219;
                    break;
                case 97:
                    offset = 175;
                    break;
                case 98:
                    offset = 204;
                    break;
                case 99:
                    offset = 31;
                    break;
                case 100:
                    offset = 176;
                    break;
                case 101:
                    offset = 39;
                    break;
                case 102:
                    offset = 88;
                    break;
                case 103:
                    offset = 97;
                    break;
                case 104:
                    offset = 36;
                    break;
                case 105:
                    offset = 210;
                    break;
                case 106:
                    offset = 22;
                    break;
                case 107:
                    offset = 116;
                    break;
                case 108:
                    offset = 241;
                    break;
                case 109:
                    offset = 211;
                    break;
                case 110:
                    offset = 168;
                    break;
                case 111:
                    offset = 237;
                    break;
                case 112:
                    offset = 13;
                    break;
                case 113:
                    offset = 247;
                    break;
                case 114:
                    offset = 17;
                    break;
                case 115:
                    offset = 76;
                    break;
                case 116:
                    offset = 215;
                    break;
                case 117:
                    offset = 106;
                    break;
                case 118:
                    offset = 86;
                    break;
                case 119:
                    offset = 152;
                    break;
                case 120:
                    offset = 252;
                    break;
                case 121:
                    offset = 4;
                    break;
                case 122:
                    offset = 120;
                    break;
                case 123:
                    offset = 82;
                    break;
                case 124:
                    offset = 195;
                    break;
                case 125:
                    offset = 29;
                    break;
                case 126:
                    offset = 227;
                    break;
                case 127:
                    offset = 85;
                    break;
                case 128:
                    offset = 81;
                    break;
                case 129:
                    offset = 173;
                    break;
                case 130:
                    offset = 54;
                    break;
                case 131:
                    offset = 155;
                    break;
                case 132:
                    offset = 99;
                    break;
                case 133:
                    offset = 3;
                    break;
                case 134:
                    offset = 28;
                    break;
                case 135:
                    offset = 178;
                    break;
                case 136:
                    offset = 41;
                    break;
                case 137:
                    offset = 140;
                    break;
                case 138:
                    offset = 108;
                    break;
                case 139:
                    offset = 193;
                    break;
                case 140:
                    offset = 104;
                    break;
                case 141:
                    offset = 230;
                    break;
                case 142:
                    offset = 206;
                    break;
                case 143:
                    offset = 199;
                    break;
                case 144:
                    offset = 228;
                    break;
                case 145:
                    offset = 245;
                    break;
                case 146:
                    offset = 27;
                    break;
                case 147:
                    offset = 220;
                    break;
                case 148:
                    offset = 84;
                    break;
                case 149:
                    offset = 75;
                    break;
                case 150:
                    offset = 184;
                    break;
                case 151:
                    offset = 115;
                    break;
                case 152:
                    offset = 177;
                    break;
                case 153:
                    offset = 170;
                    break;
                case 154:
                    offset = 9;
                    break;
                case 155:
                    offset = 217;
                    break;
                case 156:
                    offset = 33;
                    break;
                case 157:
                    offset = 89;
                    break;
                case 158:
                    offset = 201;
                    break;
                case 159:
                    offset = 14;
                    break;
                case 160:
                    offset = 8;
                    break;
                case 161:
                    offset = 137;
                    break;
                case 162:
                    offset = 122;
                    break;
                case 163:
                    offset = 209;
                    break;
                case 164:
                    offset = 166;
                    break;
                case 165:
                    offset = 126;
                    break;
                case 166:
                    offset = 72;
                    break;
                case 167:
                    offset = 114;
                    break;
                case 168:
                    offset = 77;
                    break;
                case 169:
                    offset = 90;
                    break;
                case 170:
                    offset = 180;
                    break;
                case 171:
                    offset = 119;
                    break;
                case 172:
                    offset = 43;
                    break;
                case 173:
                    offset = 238;
                    break;
                case 174:
                    offset = 0;
                    break;
                case 175:
                    offset = 60;
                    break;
                case 176:
                    offset = 35;
                    break;
                case 177:
                    offset = 229;
                    break;
                case 178:
                    offset = 64;
                    break;
                case 179:
                    offset = 205;
                    break;
                case 180:
                    offset = 191;
                    break;
                case 181:
                    offset = 131;
                    break;
                case 182:
                    offset = 91;
                    break;
                case 183:
                    offset = 5;
                    break;
                case 184:
                    offset = 208;
                    break;
                case 185:
                    offset = 70;
                    break;
                case 186:
                    offset = 148;
                    break;
                case 187:
                    offset = 128;
                    break;
                case 188:
                    offset = 11;
                    break;
                case 189:
                    offset = 139;
                    break;
                case 190:
                    offset = 94;
                    break;
                case 191:
                    offset = 150;
                    break;
                case 192:
                    offset = 207;
                    break;
                case 193:
                    offset = 102;
                    break;
                case 194:
                    offset = 59;
                    break;
                case 195:
                    offset = 133;
                    break;
                case 196:
                    offset = 244;
                    break;
                case 197:
                    offset = 56;
                    break;
                case 198:
                    offset = 255;
                    break;
                case 199:
                    offset = 100;
                    break;
                case 200:
                    offset = 138;
                    break;
                case 201:
                    offset = 21;
                    break;
                case 202:
                    offset = 198;
                    break;
                case 203:
                    offset = 55;
                    break;
                case 204:
                    offset = 37;
                    break;
                case 205:
                    offset = 51;
                    break;
                case 206:
                    offset = 101;
                    break;
                case 207:
                    offset = 218;
                    break;
                case 208:
                    offset = 162;
                    break;
                case 209:
                    offset = 224;
                    break;
                case 210:
                    offset = 157;
                    break;
                case 211:
                    offset = 25;
                    break;
                case 212:
                    offset = 68;
                    break;
                case 213:
                    offset = 19;
                    break;
                case 214:
                    offset = 20;
                    break;
                case 215:
                    offset = 149;
                    break;
                case 216:
                    offset = 73;
                    break;
                case 217:
                    offset = 196;
                    break;
                case 218:
                    offset = 163;
                    break;
                case 219:
                    offset = 156;
                    break;
                case 220:
                    offset = 222;
                    break;
                case 221:
                    offset = 248;
                    break;
                case 222:
                    offset = 179;
                    break;
                case 223:
                    offset = 42;
                    break;
                case 224:
                    offset = 95;
                    break;
                case 225:
                    offset = 109;
                    break;
                case 226:
                    offset = 44;
                    break;
                case 227:
                    offset = 98;
                    break;
                case 228:
                    offset = 18;
                    break;
                case 229:
                    offset = 74;
                    break;
                case 230:
                    offset = 117;
                    break;
                case 231:
                    offset = 48;
                    break;
                case 232:
                    offset = 136;
                    break;
                case 233:
                    offset = 40;
                    break;
                case 234:
                    offset = 105;
                    break;
                case 235:
                    offset = 214;
                    break;
                case 236:
                    offset = 167;
                    break;
                case 237:
                    offset = 62;
                    break;
                case 238:
                    offset = 251;
                    break;
                case 239:
                    offset = 132;
                    break;
                case 240:
                    offset = 253;
                    break;
                case 241:
                    offset = 239;
                    break;
                case 242:
                    offset = 130;
                    break;
                case 243:
                    offset = 129;
                    break;
                case 244:
                    offset = 250;
                    break;
                case 245:
                    offset = 187;
                    break;
                case 246:
                    offset = 186;
                    break;
                case 247:
                    offset = 134;
                    break;
                case 248:
                    offset = 154;
                    break;
                case 249:
                    offset = 50;
                    break;
                case 250:
                    offset = 1;
                    break;
                case 251:
                    offset = 200;
                    break;
                case 252:
                    offset = 53;
                    break;
                case 253:
                    offset = 232;
                    break;
                case 254:
                    offset = 202;
                    break;
                default:
                    offset = 151;
                    break;
            }
            int shift = offset;
            int mixed;
            int evenKey = ((mixed = salt ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < decodedChars.length; i++) {
                int parity = i % 2;
                int position = i;
                char original = decodedChars[position];
                if (parity == 0) {
                    decodedChars[position] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ decodedChars[i]) & 0xff;
                } else {
                    decodedChars[position] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ decodedChars[i]) & 0xff;
                }
            }
            decodeCache[slot] = new String(decodedChars).intern();
        }
        return decodeCache[slot];
    }

    // Decodes the string table, then sets up the caches and the name set
    static {
        try {
            long key = 64380706213933L;
            String[] strings = new String[10];
            int count = 0;
            String data = "";
            int dataLength = ""
                    .length();
            char chunkLength = '\u0016';
            int offset = -1;
            decode: while (true) {
                int seed = 41;
                offset++;
                String chunk = data.substring(offset, offset + chunkLength);
                int phase = -1;
                while (true) {
                    int currentPhase = phase;
                    int phaseCopy = phase;
                    char[] chars = chunk.toCharArray();
                    int charCount = chars.length;
                    int index = 0;
                    int limit = charCount;
                    char[] buffer = chars;
                    int mask = seed;
                    int pending;
                    if (charCount <= 1) {
                        pending = 0;
                    } else {
                        pending = 1;
                    }
                    while (true) {
                        if (pending != 0) {
                            int limitCopy = limit;
                            char[] bufferCopy = buffer;
                            int maskCopy = mask;
                            limit = limitCopy;
                            if (limitCopy <= index) {
                                String decoded = new String(buffer).intern();
                                int limitValue = limit;
                                switch (currentPhase) {
                                    case 0:
                                        {
                                            strings[count++] = decoded;
                                            if ((offset += chunkLength) < dataLength) {
                                                chunkLength = data.charAt(offset);
                                                break;
                                            }
                                            decodedStrings = strings;
                                            decodeCache = new String[10];
                                            propertyCache = new ConcurrentHashMap<>();
                                            handleCache = new ConcurrentHashMap<>();
                                            HashSet set = new HashSet<>(Arrays.asList(new String[]{decodeString(853527840 + 25084,
                                                    -853527840 + -(char) -29942, (int) key),
                                                    decodeString(853527840 + 25085, -853527840 - 30482, (int) key),
                                                    decodeString(853527840 + 25086, -853527840 - 17693, (int) key),
                                                    decodeString(853527840 + 25087, 853527840 + 27090, (int) key),
                                                    decodeString(853527840 + 25072, 853527840 + (char) -31785, (int) key),
                                                    decodeString(853527840 + 25073, 853527840 + 30484, (int) key)}));
                                            ReflectionHelper.field(-3132270240356853370L, key).set(null, set);
                                            break decode;
                                        }
                                    default:
                                        strings[count++] = decoded;
                                        if ((offset += chunkLength) < dataLength) {
                                            chunkLength = data.charAt(offset);
                                            continue decode;
                                        }
                                        data = "";
                                        dataLength = ""
                                                .length();
                                        chunkLength = '\u0007';
                                        offset = -1;
                                        break;
                                }
                                seed = 110;
                                offset++;
                                chunk = data.substring(offset, offset + chunkLength);
                                phase = 0;
                                break;
                            }
                            pending = 0;
                            continue;
                        }
                        int xorMask = mask;
                        char[] target = buffer;
                        int position = index;
                        while (true) {
                            char[] targetRef = target;
                            int positionRef = position;
                            int maskValue = xorMask;
                            char original = target[position];
                            int salt;
                            switch (index % 7) {
                                case 0:
                                    salt = 3;
                                    break;
                                case 1:
                                    salt = 32;
                                    break;
                                case 2:
                                    salt = 38;
                                    break;
                                case 3:
                                    salt = 29;
                                    break;
                                case 4:
                                    salt = 28;
                                    break;
                                case 5:
                                    salt = 42;
                                    break;
                                default:
                                    salt = 112;
                                    break;
                            }
                            targetRef[positionRef] = (char) (original ^ (maskValue ^ salt));
                            index++;
                            if (mask != 0) {
                                pending = 1;
                                break;
                            }
                            xorMask = mask;
                            target = buffer;
                            position = mask;
                        }
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
