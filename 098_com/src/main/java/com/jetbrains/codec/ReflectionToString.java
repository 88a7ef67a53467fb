package com.jetbrains.codec;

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

import com.intellij.ide.remote.AbstractRemoteService;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;
import org.jetbrains.annotations.Nullable;

public class ReflectionToString {
  private static final ConcurrentHashMap<Class, List<FieldMapping>> propertyCache;
  private static final ConcurrentHashMap<Class, MethodHandle> handleCache;
  private static Set<String> excludedNames;
  private static final String[] stringTable;
  private static final String[] stringCache;

  // Decodes the packed string table, then fills the set of excluded property names.
  static {
    try {
      long key = 24090750795517L;
      String[] decoded = new String[10];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0016';
      int offset = -1;
      nextChunk:
      while (true) {
        int seed = 106;
        offset++;
        String chunk = packed.substring(offset, offset + chunkLength);
        int stage = -1;
        while (true) {
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int checkEnd;
          if (charCount <= 1) {
            checkEnd = 0;
          } else {
            checkEnd = 1;
          }
          while (true) {
            if (checkEnd != 0) {
              if (charCount <= index) {
                String value = new String(chars).intern();
                switch (stage) {
                  case 0: {
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      break;
                    }
                    stringTable = decoded;
                    stringCache = new String[10];
                    propertyCache = new ConcurrentHashMap<>();
                    handleCache = new ConcurrentHashMap<>();
                    HashSet names = new HashSet<>(Arrays.asList(new String[] {
                        decodeString(-279179100 + -(char) -25615, -279179100 + -(char) -8444, (int) key),
                        decodeString(-279179100 + -(char) -25614, 279179100 + (char) -9272, (int) key),
                        decodeString(-279179100 + -(char) -25613, -279179100 + -(char) -1585, (int) key),
                        decodeString(-279179100 + -(char) -25612, 279179100 + (char) -26517, (int) key),
                        decodeString(-279179100 + -(char) -25627, -279179100 + -(char) -25411, (int) key),
                        decodeString(-279179100 + -(char) -25626, 279179100 + (char) -16555, (int) key)}));
                    ReflectionAccessor.field(-4777454921305389000L, key).set(null, names);
                    break nextChunk;
                  }
                  default:
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      continue nextChunk;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0007';
                    offset = -1;
                    break;
                }
                seed = 32;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
                break;
              }
              checkEnd = 0;
              continue;
            }
            int xorSeed = seed;
            char[] buffer = chars;
            int position = index;
            while (true) {
              char c = buffer[position];
              int mask = switch (index % 7) {case 0 -> 66; case 1 -> 50; case 2 -> 23; case 3 -> 45; case 4 -> 24; case 5 -> 22; default -> 39;};
              buffer[position] = (char) (c ^ (xorSeed ^ mask));
              index++;
              if (seed != 0) {
                checkEnd = 1;
                break;
              }
              xorSeed = seed;
              buffer = chars;
              position = seed;
            }
          }
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static boolean isExcluded(char kind, String name, int targetHash, int standardHash) {
    try {
      return ((Set) ReflectionAccessor.field(7801923982339889613L,
          (long) kind << 48 | (long) targetHash << 32 >>> 16 | (long) standardHash << 48 >>> 48
      ).get(null)).contains(name);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static List getProperties(Class type, long key) {
    try {
      long loadKey = key ^ 0x5a55bc2d07ebL;
      AbstractRemoteService[] services = ServiceHolder.getServices();
      List cached = (List) ((ConcurrentHashMap) ReflectionAccessor.field(-2369160865692440956L, key)
          .get(null)).get(type);
      AbstractRemoteService[] currentServices = services;
      List result;
      lookup:
      {
        RuntimeException failure;
        try {
          result = cached;
          if (currentServices != null) {
            return result;
          }
          if (result == null) {
            break lookup;
          }
        } catch (RuntimeException ex) {
          try {
            throw propagate(ex);
          } catch (RuntimeException inner) {
            failure = inner;
            throw propagate(failure);
          }
        }
        try {
          return cached;
        } catch (RuntimeException ex) {
          failure = ex;
        }
        throw propagate(failure);
      }
      Object[] loadArgs = ReflectionAccessor.args(type, loadKey);
      Method loader = ReflectionAccessor.method(-2368949848734979064L, key);
      List loaded;
      try {
        loaded = (List) loader.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((ConcurrentHashMap) ReflectionAccessor.field(-2369160865692440956L, key).get(null)).put(type, loaded);
      result = loaded;
      return result;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static List loadProperties(Class type, long key) {
    try {
      long filterKey = key ^ 0x329c7b71b4b2L;
      int kind = (int) (filterKey >>> 48);
      int targetHash = (int) (filterKey << 16 >>> 32);
      int standardHash = (int) (filterKey << 48 >>> 48);
      long mappingKey = key ^ 0x1a382533697L;
      AbstractRemoteService[] services = ServiceHolder.getServices();
      try {
        List<FieldMapping> mappings = new ArrayList<FieldMapping>();
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(type).getPropertyDescriptors();
        int length = descriptors.length;
        int index = 0;
        AbstractRemoteService[] currentServices;
        do {
          if (index >= length) {
            return mappings;
          }
          PropertyDescriptor pd = descriptors[index];
          String propertyName = pd.getName();
          next:
          {
            Exception failure;
            rethrowFailure:
            {
              add:
              {
                Exception pending;
                try {
                  Object[] filterArgs = ReflectionAccessor.args((char) kind, propertyName, targetHash, standardHash);
                  Method filter = ReflectionAccessor.method(-2813348541017339383L, key);
                  boolean excluded;
                  try {
                    excluded = (Boolean) filter.invoke(null, filterArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (services != null) {
                    break next;
                  }
                  try {
                    if (excluded) {
                      try {
                        currentServices = services;
                        if (key >= 0L) {
                          if (currentServices != null) {
                            break add;
                          }
                          break next;
                        }
                        continue;
                      } catch (Exception ex) {
                        failure = ex;
                        break rethrowFailure;
                      }
                    }
                    break add;
                  } catch (Exception ex) {
                    pending = ex;
                  }
                } catch (Exception ex) {
                  try {
                    throw propagate(ex);
                  } catch (Exception inner) {
                    pending = inner;
                  }
                }
                try {
                  throw propagate(pending);
                } catch (Exception ex) {
                  failure = ex;
                  break rethrowFailure;
                }
              }
              try {
                mappings.add(
                    new FieldMapping(propertyName, pd.getPropertyType(), pd.getReadMethod(),
                        pd.getWriteMethod(), mappingKey
                    ));
                break next;
              } catch (Exception ex) {
                failure = ex;
              }
            }
            throw propagate(failure);
          }
          index++;
          currentServices = services;
        } while (currentServices == null);
        return mappings;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Nullable
  private static MethodHandle findHandle(Class type, char kind, int targetHash, int standardHash)
      throws NoSuchMethodException, IllegalAccessException {
    try {
      long key = (long) kind << 48 | (long) targetHash << 32 >>> 16 | (long) standardHash << 48 >>> 48;
      AbstractRemoteService[] services = ServiceHolder.getServices();
      ConcurrentHashMap localStorage;
      Class cachedType;
      cached:
      {
        create:
        {
          ReflectiveOperationException failure;
          try {
            localStorage = (ConcurrentHashMap) ReflectionAccessor.field(-3559042762942108801L, key).get(null);
            cachedType = type;
            if (services != null) {
              break cached;
            }
            try {
              if (localStorage.containsKey(cachedType)) {
                localStorage = (ConcurrentHashMap) ReflectionAccessor.field(-3559042762942108801L, key)
                    .get(null);
                cachedType = type;
                break cached;
              }
              break create;
            } catch (ReflectiveOperationException ex) {
              failure = ex;
            }
          } catch (ReflectiveOperationException ex) {
            try {
              throw propagate(ex);
            } catch (ReflectiveOperationException inner) {
              failure = inner;
            }
          }
          throw propagate(failure);
        }
        Object[] lookupArgs = ReflectionAccessor.emptyArgs();
        Method lookupFactory = ReflectionAccessor.method(-3510792376472515685L, key);
        MethodHandles.Lookup lookup;
        try {
          lookup = (MethodHandles.Lookup) lookupFactory.invoke(null, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          String name = decodeString(448521540 - (char) -8790, 448521540 - (char) -21391, (int) key);
          Object[] typeArgs = ReflectionAccessor.args(String.class, String.class, new Class[] {Object.class});
          Method typeFactory = ReflectionAccessor.method(-3559005854986207464L, key);
          Object invokedMethodType;
          try {
            invokedMethodType = typeFactory.invoke(null, typeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] findArgs = ReflectionAccessor.args(type, name, invokedMethodType);
          Method finder = ReflectionAccessor.method(-3558943206895126081L, key);
          MethodHandle result;
          try {
            result = (MethodHandle) finder.invoke(lookup, findArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ((ConcurrentHashMap) ReflectionAccessor.field(-3559042762942108801L, key).get(null)).put(
              type, result);
          return result;
        } catch (ReflectiveOperationException e) {
          return null;
        }
      }
      return (MethodHandle) localStorage.get(cachedType);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  public static String describe(long key, Object instance) {
    try {
      long propertiesKey = key ^ 0x678a87381452L;
      long key1 = key ^ 0x522c35f84126L;
      long key2 = key ^ 0x78a03541d0b0L;
      long key3 = key ^ 0x13649b5a05d3L;
      int kind = (int) (key3 >>> 48);
      int targetHash = (int) (key3 << 16 >>> 32);
      int standardHash = (int) (key3 << 48 >>> 48);
      AbstractRemoteService[] services = ServiceHolder.getServices();
      StringBuilder result = new StringBuilder();
      Class<?> clazz = instance.getClass();
      AbstractRemoteService[] currentServices = services;
      result.append(clazz.getSimpleName());
      result.append("");
      Boolean first = true;
      Object[] propertiesArgs = ReflectionAccessor.args(clazz, propertiesKey);
      Method propertiesLoader = ReflectionAccessor.method(-3796681035958668193L, key);
      List props;
      try {
        props = (List) propertiesLoader.invoke(null, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Iterator iterator = props.iterator();
      while (true) {
        if (iterator.hasNext()) {
          FieldMapping mapping = (FieldMapping) iterator.next();
          property:
          {
            try {
              Object[] nameArgs = ReflectionAccessor.args(key1);
              Method nameAccessor = ReflectionAccessor.method(-3796638041831208395L, key);
              String name;
              try {
                name = (String) nameAccessor.invoke(mapping, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] getterArgs = ReflectionAccessor.args(key2);
              Method getterAccessor = ReflectionAccessor.method(-3796595473589536812L, key);
              Method getter;
              try {
                getter = (Method) getterAccessor.invoke(mapping, getterArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (getter == null) {
                break property;
              }
              Object[] valueArgs = ReflectionAccessor.args(instance, new Object[0]);
              Method invoker = ReflectionAccessor.method(-3900799870535178190L, key);
              Object rawValue;
              try {
                rawValue = (Object) invoker.invoke(getter, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ReflectiveOperationException failure;
              fail:
              {
                String strValue;
                format:
                {
                  viaHandle:
                  {
                    String maskedValue;
                    masked:
                    {
                      empty:
                      {
                        Object display;
                        valueString:
                        {
                          AbstractRemoteService[] checkedServices;
                          ReflectiveOperationException pending;
                          checkValue:
                          {
                            useValue:
                            {
                              annotated:
                              {
                                try {
                                  Object annotation = currentServices;
                                  InvocationTargetException invocationFailure;
                                  unwrap:
                                  {
                                    if (key >= 0L) {
                                      if (annotation != null) {
                                        break;
                                      }
                                      try {
                                        Object[] annotationArgs = ReflectionAccessor.args(Masked.class);
                                        Method annotationLookup = ReflectionAccessor.method(-3797073477100922490L,
                                            key);
                                        try {
                                          annotation = annotationLookup.invoke(getter, annotationArgs);
                                        } catch (InvocationTargetException ex) {
                                          invocationFailure = ex;
                                          break unwrap;
                                        }
                                      } catch (ReflectiveOperationException ex) {
                                        failure = ex;
                                        break fail;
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
                                        display = (Annotation) annotation;
                                      } catch (InvocationTargetException ex) {
                                        invocationFailure = ex;
                                        break unwrap;
                                      }
                                      checkedServices = currentServices;
                                      if (key >= 0L) {
                                        if (checkedServices == null) {
                                          if (display != null) {
                                            break annotated;
                                          }
                                          break viaHandle;
                                        }
                                        break useValue;
                                      }
                                      break checkValue;
                                    } catch (ReflectiveOperationException ex) {
                                      failure = ex;
                                      break fail;
                                    }
                                  }
                                  try {
                                    throw invocationFailure.getTargetException();
                                  } catch (ReflectiveOperationException ex) {
                                    failure = ex;
                                    break fail;
                                  }
                                } catch (ReflectiveOperationException ex) {
                                  try {
                                    throw propagate(ex);
                                  } catch (ReflectiveOperationException inner) {
                                    failure = inner;
                                    break fail;
                                  }
                                }
                              }
                              display = rawValue;
                            }
                            try {
                              if (false) {
                                throw (ReflectiveOperationException) null;
                              }
                              if (key < 0L) {
                                break valueString;
                              }
                              checkedServices = currentServices;
                            } catch (ReflectiveOperationException ex) {
                              pending = ex;
                              throw propagate(pending);
                            }
                          }
                          try {
                            if (false) {
                              throw (ReflectiveOperationException) null;
                            }
                            if (checkedServices != null) {
                              break valueString;
                            }
                            if (display == null) {
                              break empty;
                            }
                            display = rawValue;
                            break valueString;
                          } catch (ReflectiveOperationException ex) {
                            pending = ex;
                          }
                          throw propagate(pending);
                        }
                        ReflectiveOperationException pending;
                        try {
                          if (false) {
                            throw (ReflectiveOperationException) null;
                          }
                          maskedValue = display.toString();
                          if (currentServices != null) {
                            break masked;
                          }
                          try {
                            if (false) {
                              throw (ReflectiveOperationException) null;
                            }
                            if (!maskedValue.isEmpty()) {
                              maskedValue = decodeString(-2115994080 - -(char) -31704,
                                  2115994080 - (char) -10351, (int) key);
                              break masked;
                            }
                            break empty;
                          } catch (ReflectiveOperationException ex) {
                            pending = ex;
                          }
                        } catch (ReflectiveOperationException ex) {
                          try {
                            throw propagate(ex);
                          } catch (ReflectiveOperationException inner) {
                            pending = inner;
                          }
                        }
                        throw propagate(pending);
                      }
                      maskedValue = "";
                    }
                    strValue = maskedValue;
                    if (key <= 0L || currentServices == null) {
                      break format;
                    }
                  }
                  Object[] handleArgs = ReflectionAccessor.args(clazz, (char) kind, targetHash, standardHash);
                  Method handleLookup = ReflectionAccessor.method(-3796987787649303765L, key);
                  MethodHandle handle;
                  try {
                    handle = (MethodHandle) handleLookup.invoke(null, handleArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  Object source;
                  plain:
                  {
                    ReflectiveOperationException pending;
                    noHandle:
                    {
                      try {
                        if (false) {
                          throw (ReflectiveOperationException) null;
                        }
                        source = handle;
                        if (currentServices != null) {
                          break plain;
                        }
                        if (source == null) {
                          break noHandle;
                        }
                      } catch (ReflectiveOperationException ex) {
                        throw propagate(ex);
                      }
                      Object[] formatterArgs = ReflectionAccessor.args(instance);
                      Method handleInvoker = ReflectionAccessor.method(-3796943535830083920L,
                          key);
                      Object formatter;
                      try {
                        formatter = handleInvoker.invoke(handle, formatterArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] formatArgs = ReflectionAccessor.args(Arrays.asList(name, rawValue));
                      Method formatMethod = ReflectionAccessor.method(-3796856645582310147L,
                          key);
                      Object formatted;
                      try {
                        formatted = formatMethod.invoke(formatter, formatArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      strValue = (String) formatted;
                      try {
                        if (false) {
                          throw (ReflectiveOperationException) null;
                        }
                        if (key < 0L || currentServices == null) {
                          break format;
                        }
                      } catch (ReflectiveOperationException ex) {
                        pending = ex;
                        throw propagate(pending);
                      }
                    }
                    try {
                      if (false) {
                        throw (ReflectiveOperationException) null;
                      }
                      source = rawValue;
                      break plain;
                    } catch (ReflectiveOperationException ex) {
                      pending = ex;
                    }
                    throw propagate(pending);
                  }
                  strValue = String.valueOf(source);
                }
                separator:
                {
                  Boolean firstValue;
                  storeFirst:
                  {
                    boolean isFirst;
                    updateFirst:
                    {
                      ReflectiveOperationException pending;
                      failFirst:
                      {
                        clearFirst:
                        {
                          ReflectiveOperationException caught;
                          try {
                            if (false) {
                              throw (ReflectiveOperationException) null;
                            }
                            firstValue = first;
                            if (key <= 0L) {
                              break storeFirst;
                            }
                            isFirst = firstValue;
                            if (currentServices != null) {
                              break updateFirst;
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
                                  result.append(decodeString(-2115994080 - -(char) -31701,
                                      -2115994080 - -(char) -19791, (int) key));
                                  if (key >= 0L) {
                                    if (currentServices != null) {
                                      break clearFirst;
                                    }
                                    break separator;
                                  }
                                  break property;
                                } catch (ReflectiveOperationException ex) {
                                  pending = ex;
                                  break failFirst;
                                }
                              }
                              break clearFirst;
                            } catch (ReflectiveOperationException ex) {
                              caught = ex;
                            }
                          } catch (ReflectiveOperationException ex) {
                            try {
                              throw propagate(ex);
                            } catch (ReflectiveOperationException inner) {
                              caught = inner;
                            }
                          }
                          try {
                            throw propagate(caught);
                          } catch (ReflectiveOperationException ex) {
                            pending = ex;
                            break failFirst;
                          }
                        }
                        try {
                          if (false) {
                            throw (ReflectiveOperationException) null;
                          }
                          isFirst = false;
                          break updateFirst;
                        } catch (ReflectiveOperationException ex) {
                          pending = ex;
                        }
                      }
                      throw propagate(pending);
                    }
                    firstValue = isFirst;
                  }
                  first = firstValue;
                }
                result.append(name)
                    .append(decodeString(-2115994080 - -(char) -31702, -2115994080 - -(char) -13940, (int) key))
                    .append(strValue).append("");
                break property;
              }
              throw propagate(failure);
            } catch (ReflectiveOperationException e) {
              e.printStackTrace();
            } catch (Throwable e) {
              throw new RuntimeException(e);
            }
          }
          if (currentServices == null) {
            continue;
          }
        }
        result.append("");
        break;
      }
      return result.toString();
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  private static Exception propagate(Exception e) {
    return e;
  }

  // Decodes one entry of the string table and caches it.
  private static String decodeString(int hash, int step, int keyHash) {
    int idx = (hash ^ keyHash ^ 0xffffca4a) & 65535;
    if (stringCache[idx] == null) {
      char[] chars = stringTable[idx].toCharArray();
      int base = switch (chars[0] & 255) {case 0 -> 144; case 1 -> 130; case 2 -> 59; case 3 -> 97; case 4 -> 206; case 5 -> 34; case 6
          -> 79; case 7 -> 222; case 8 -> 109; case 9 -> 179; case 10 -> 0; case 11 -> 151; case 12 -> 127; case 13 -> 51; case 14
          -> 215; case 15 -> 177; case 16 -> 168; case 17 -> 157; case 18 -> 90; case 19 -> 104; case 20 -> 115; case 21 -> 98;
          case 22 -> 69; case 23 -> 131; case 24 -> 81; case 25 -> 128; case 26 -> 236; case 27 -> 135; case 28 -> 199; case 29
          -> 103; case 30 -> 37; case 31 -> 252; case 32 -> 100; case 33 -> 197; case 34 -> 75; case 35 -> 195; case 36 -> 93;
          case 37 -> 43; case 38 -> 83; case 39 -> 39; case 40 -> 167; case 41 -> 55; case 42 -> 124; case 43 -> 208; case 44
          -> 147; case 45 -> 129; case 46 -> 189; case 47 -> 10; case 48 -> 182; case 49 -> 170; case 50 -> 133; case 51 -> 77;
          case 52 -> 88; case 53 -> 234; case 54 -> 143; case 55 -> 42; case 56 -> 225; case 57 -> 216; case 58 -> 138; case 59
          -> 137; case 60 -> 204; case 61 -> 220; case 62 -> 154; case 63 -> 233; case 64 -> 121; case 65 -> 230; case 66 -> 190;
          case 67 -> 202; case 68 -> 117; case 69 -> 238; case 70 -> 218; case 71 -> 181; case 72 -> 237; case 73 -> 180; case 74
          -> 248; case 75 -> 41; case 76 -> 14; case 77 -> 25; case 78 -> 241; case 79 -> 99; case 80 -> 166; case 81 -> 239; case
          82 -> 183; case 83 -> 23; case 84 -> 63; case 85 -> 145; case 86 -> 105; case 87 -> 120; case 88 -> 114; case 89 -> 161;
          case 90 -> 44; case 91 -> 247; case 92 -> 141; case 93 -> 162; case 94 -> 22; case 95 -> 47; case 96 -> 74; case 97
          -> 118; case 98 -> 80; case 99 -> 89; case 100 -> 134; case 101 -> 175; case 102 -> 85; case 103 -> 240; case 104
          -> 64; case 105 -> 122; case 106 -> 173; case 107 -> 245; case 108 -> 94; case 109 -> 6; case 110 -> 46; case 111
          -> 19; case 112 -> 178; case 113 -> 209; case 114 -> 227; case 115 -> 169; case 116 -> 1; case 117 -> 111; case 118
          -> 110; case 119 -> 72; case 120 -> 193; case 121 -> 165; case 122 -> 3; case 123 -> 28; case 124 -> 4; case 125
          -> 153; case 126 -> 243; case 127 -> 142; case 128 -> 160; case 129 -> 201; case 130 -> 192; case 131 -> 184; case 132
          -> 205; case 133 -> 29; case 134 -> 255; case 135 -> 78; case 136 -> 48; case 137 -> 95; case 138 -> 116; case 139
          -> 15; case 140 -> 73; case 141 -> 108; case 142 -> 171; case 143 -> 223; case 144 -> 235; case 145 -> 53; case 146
          -> 16; case 147 -> 232; case 148 -> 188; case 149 -> 214; case 150 -> 60; case 151 -> 213; case 152 -> 38; case 153
          -> 158; case 154 -> 82; case 155 -> 33; case 156 -> 45; case 157 -> 219; case 158 -> 66; case 159 -> 27; case 160
          -> 8; case 161 -> 229; case 162 -> 242; case 163 -> 194; case 164 -> 123; case 165 -> 212; case 166 -> 198; case 167
          -> 32; case 168 -> 136; case 169 -> 221; case 170 -> 146; case 171 -> 253; case 172 -> 139; case 173 -> 211; case 174
          -> 210; case 175 -> 76; case 176 -> 56; case 177 -> 67; case 178 -> 251; case 179 -> 54; case 180 -> 126; case 181
          -> 152; case 182 -> 196; case 183 -> 107; case 184 -> 106; case 185 -> 21; case 186 -> 217; case 187 -> 140; case 188
          -> 35; case 189 -> 156; case 190 -> 30; case 191 -> 155; case 192 -> 13; case 193 -> 159; case 194 -> 185; case 195
          -> 49; case 196 -> 254; case 197 -> 191; case 198 -> 244; case 199 -> 20; case 200 -> 101; case 201 -> 40; case 202
          -> 2; case 203 -> 224; case 204 -> 9; case 205 -> 71; case 206 -> 18; case 207 -> 31; case 208 -> 186; case 209
          -> 200; case 210 -> 226; case 211 -> 24; case 212 -> 113; case 213 -> 148; case 214 -> 250; case 215 -> 50; case 216
          -> 58; case 217 -> 68; case 218 -> 102; case 219 -> 187; case 220 -> 246; case 221 -> 228; case 222 -> 91; case 223
          -> 17; case 224 -> 149; case 225 -> 52; case 226 -> 86; case 227 -> 11; case 228 -> 174; case 229 -> 231; case 230
          -> 62; case 231 -> 36; case 232 -> 176; case 233 -> 61; case 234 -> 150; case 235 -> 163; case 236 -> 164; case 237 -> 112;
          case 238 -> 203; case 239 -> 7; case 240 -> 57; case 241 -> 119; case 242 -> 87; case 243 -> 26; case 244 -> 5; case
          245 -> 84; case 246 -> 207; case 247 -> 92; case 248 -> 12; case 249 -> 96; case 250 -> 70; case 251 -> 132; case 252
          -> 65; case 253 -> 249; case 254 -> 125; default -> 172;};
      int xorKey = step ^ keyHash;
      int multBase = (xorKey & 255) - base;
      if (multBase < 0) {
        multBase += 256;
      }

      int addBase = ((xorKey & 65535) >>> 8) - base;
      if (addBase < 0) {
        addBase += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= multBase;
          multBase = (multBase << 5 | multBase >>> 3) ^ chars[i];
          multBase &= 255;
        } else {
          chars[i] ^= addBase;
          addBase = (addBase << 5 | addBase >>> 3) ^ chars[i];
          addBase &= 255;
        }
      }

      stringCache[idx] = new String(chars).intern();
    }

    return (String) stringCache[idx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
