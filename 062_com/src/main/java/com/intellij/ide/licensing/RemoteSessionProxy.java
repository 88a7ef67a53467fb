package com.intellij.ide.licensing;

import com.intellij.assets.model.Asset;
import com.intellij.ide.licensing.CacheStore;
import com.intellij.ide.licensing.Channel;
import com.intellij.ide.licensing.ClientInfo;
import com.intellij.ide.licensing.Store;
import com.intellij.ide.consent.ConsentCallback;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.updateSettings.impl.UpdateRequestParameters;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class RemoteSessionProxy extends RemoteSessionBase implements ConsentCallback {
  private final @NlsSafe String displayName;
  private final Store localClient;
  private final ClientInfo clientInfo;
  private final Store hostClient;
  private final Map<Store, ClientHandle> handlers;
  final RemoteHost remoteHost;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; the first section uses mask 49, the second mask 53.
  static {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char segmentLength = '\u0007';
    int pos = -1;
    int mask = 49;
    boolean secondSection = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 29;
            break;
          case 1:
            salt = 84;
            break;
          case 2:
            salt = 61;
            break;
          case 3:
            salt = 10;
            break;
          case 4:
            salt = 104;
            break;
          case 5:
            salt = 50;
            break;
          default:
            salt = 22;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += segmentLength) < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (secondSection) {
        encodedStrings = decoded;
        decodedStrings = new String[4];
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      segmentLength = '\u0017';
      pos = -1;
      mask = 53;
      secondSection = true;
    }
  }

  RemoteSessionProxy(RemoteHost host, long key, String displayName,
                     @NlsContexts.DetailedDescription Store localClient,
                     @NlsContexts.DetailedDescription ClientInfo clientInfo, String sessionName) {
    super(host, sessionName);
    this.remoteHost = host;
    long key3 = key ^ 0x3c7bff6c6164L;
    long key4 = key ^ 0x191005f5f340L;
    long key4High = key4 >>> 16;
    int key4Low = (int) (key4 << 48 >>> 48);
    long key6 = key ^ 0xb8d2722e7feL;
    boolean flag = FeatureFlags.primary();
    try {
      boolean repeat = flag;
      handlers = new HashMap<>();
      this.displayName = displayName;
      this.localClient = localClient;
      this.clientInfo = clientInfo;
      Object[] sessionArgs = ReflectionBridge.pack(key3);
      Method sessionGetter = ReflectionBridge.method(4167469418685414675L, key);
      Object session;
      try {
        session = sessionGetter.invoke(host, sessionArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      Object[] storeArgs = ReflectionBridge.pack(key4High, (char) key4Low);
      Method storeLookup = ReflectionBridge.method(4170737851507318805L, key);
      Store store;
      try {
        store = (Store) storeLookup.invoke(session, storeArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      hostClient = store;
      Object hostHandlers = ReflectionBridge.field(4120207914379631654L, key).get(host);
      Object[] iteratorArgs = ReflectionBridge.empty();
      Method iteratorGetter = ReflectionBridge.method(4118968067944852906L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorGetter.invoke(hostHandlers, iteratorArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      do {
        Object[] hasNextArgs = ReflectionBridge.empty();
        Method hasNextMethod = ReflectionBridge.method(4116872624508168606L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ReflectionBridge.empty();
        Method nextMethod = ReflectionBridge.method(4116953679293815288L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        ClientHandle handle = (ClientHandle) next;
        Object handlerMap = ReflectionBridge.field(4166532848460630458L, key).get(this);
        Object[] storeKeyArgs = ReflectionBridge.pack(key6);
        Method storeKeyGetter = ReflectionBridge.method(4120500626021554063L, key);
        Object handleStore;
        try {
          handleStore = storeKeyGetter.invoke(handle, storeKeyArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        Object[] putArgs = ReflectionBridge.pack(handleStore, handle);
        Method putMethod = ReflectionBridge.method(4148860711858930931L, key);
        try {
          putMethod.invoke(handlerMap, putArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      } while (repeat);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Store getHostClient(long key) {
    try {
      long key2 = key ^ 0x7abfaea4a0ceL;
      boolean flag = FeatureFlags.primary();
      Store store = (Store) ReflectionBridge.field(6760577469458777372L, key)
          .get(this);
      boolean check = flag;
      Store result;
      try {
        result = store;
        if (!check) {
          return result;
        }
        if (result != null) {
          return store;
        }
      } catch (IllegalStateException failure) {
        throw unwrap(failure);
      }
      Object[] args = ReflectionBridge.pack(key2);
      Method method = ReflectionBridge.method(6760080419473408280L, key);
      try {
        result = (Store) method.invoke(this, args);
        return result;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Store getLocalClient(long key) {
    try {
      return (Store) ReflectionBridge.field(-208015873820576396L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Collection listMembers(long key) {
    try {
      Object handlerMap = ReflectionBridge.field(1135870251706040235L, key).get(this);
      Object[] membersArgs = ReflectionBridge.empty();
      Method membersGetter = ReflectionBridge.method(1138873056156462962L, key);
      Object members;
      try {
        members = membersGetter.invoke(handlerMap, membersArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      Object[] copyArgs = ReflectionBridge.pack(members);
      Method copyMethod = ReflectionBridge.method(1097250227195989033L, key);
      try {
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CacheStore findChannel(Store store, long key, char keySuffix) {
    try {
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      long key3 = fullKey ^ 0x65253d541da4L;
      long key4 = fullKey ^ 0x30e34b47b803L;
      long key5 = fullKey ^ 0x65aef07f5288L;
      long key6 = fullKey ^ 0x35c00462ba14L;
      long key7 = fullKey ^ 0x7319ddc1728L;
      long key8 = fullKey ^ 0x10409ba06bbdL;
      long key8High = key8 >>> 16;
      int key8Low = (int) (key8 << 48 >>> 48);
      boolean flag = FeatureFlags.primary();
      Object candidate;
      step1:
      {
        step2:
        {
          IllegalStateException pending;
          try {
            candidate = store;
            if (!flag) {
              break step1;
            }
            Object[] hostArgs = ReflectionBridge.pack(key3);
            Method hostGetter = ReflectionBridge.method(-2253278890292544398L, fullKey);
            Store hostClient;
            try {
              hostClient = (Store) hostGetter.invoke(this, hostArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (!candidate.equals(hostClient)) {
              break step2;
            }
          } catch (IllegalStateException failure) {
            try {
              throw unwrap(failure);
            } catch (IllegalStateException nested) {
              pending = nested;
              throw unwrap(pending);
            }
          }
          try {
            Object local = ReflectionBridge.field(-2254729884953643998L, fullKey).get(this);
            Object[] cacheArgs = ReflectionBridge.pack(key4);
            Method cacheGetter = ReflectionBridge.method(-2255494432110943116L, fullKey);
            try {
              return (CacheStore) cacheGetter.invoke(local, cacheArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          } catch (IllegalStateException failure) {
            pending = failure;
          }
          throw unwrap(pending);
        }
        Object handlerMap = ReflectionBridge.field(-2254769507126619939L, fullKey).get(this);
        Object[] lookupArgs = ReflectionBridge.pack(store);
        Method lookup = ReflectionBridge.method(-2236131658959271782L, fullKey);
        try {
          candidate = lookup.invoke(handlerMap, lookupArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }
      ClientHandle handle = (ClientHandle) candidate;
      try {
        if (handle != null) {
          Object[] channelArgs = ReflectionBridge.pack(key5);
          Method channelGetter = ReflectionBridge.method(-2301042464376221541L, fullKey);
          Channel channel;
          try {
            channel = (Channel) channelGetter.invoke(handle, channelArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          char index = (char) key8Low;
          Object[] infoArgs = ReflectionBridge.pack(key6);
          Method infoGetter = ReflectionBridge.method(-2300826955210528232L, fullKey);
          Object info;
          try {
            info = infoGetter.invoke(handle, infoArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Object[] markArgs = ReflectionBridge.pack(key7);
          Method markGetter = ReflectionBridge.method(-2301136061717260423L, fullKey);
          boolean marked;
          try {
            marked = (Boolean) markGetter.invoke(info, markArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          return new CacheStore(store, channel, key8High, index, true, marked);
        }
        return null;
      } catch (IllegalStateException failure) {
        throw unwrap(failure);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public boolean isHosted(Store store, long key) {
    try {
      long key2 = key ^ 0x6473080f17dL;
      boolean flag = FeatureFlags.primary();
      Object handlerMap = ReflectionBridge.field(1584188038907569556L, key).get(this);
      Object[] lookupArgs = ReflectionBridge.pack(store);
      Method lookup = ReflectionBridge.method(1566957649380883923L, key);
      Object found;
      try {
        found = lookup.invoke(handlerMap, lookupArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      ClientHandle handle = (ClientHandle) found;
      boolean check = flag;
      InvocationTargetException pendingInvocation;
      IllegalStateException pending;
      step1:
      {
        Object outcome;
        boolean hosted;
        step2:
        {
          try {
            outcome = handle;
            if (key < 0L) {
              break step2;
            }
            if (check) {
              if (outcome == null) {
                hosted = false;
                return hosted;
              }
              outcome = handle;
            }
          } catch (IllegalStateException failure) {
            throw unwrap(failure);
          }
          try {
            Object[] hostedArgs = ReflectionBridge.pack(key2);
            Method hostedCheck = ReflectionBridge.method(1581757331544833207L, key);
            Object subject = outcome;
            try {
              outcome = hostedCheck.invoke(subject, hostedArgs);
            } catch (InvocationTargetException ite) {
              pendingInvocation = ite;
              break step1;
            }
          } catch (IllegalStateException failure) {
            pending = failure;
            throw unwrap(pending);
          }
        }
        try {
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            hosted = (Boolean) outcome;
          } catch (InvocationTargetException ite) {
            pendingInvocation = ite;
            break step1;
          }
          if (!check) {
            return hosted;
          }
          if (!hosted) {
            hosted = false;
            return hosted;
          }
          return true;
        } catch (IllegalStateException failure) {
          pending = failure;
          throw unwrap(pending);
        }
      }
      try {
        throw pendingInvocation.getTargetException();
      } catch (IllegalStateException failure) {
        pending = failure;
      }
      throw unwrap(pending);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection getParticipants(long key, Store store) {
    try {
      long key2 = key ^ 0x76efdf7e6793L;
      long key3 = key ^ 0x77dc3e171e60L;
      boolean alt = FeatureFlags.secondary();
      SessionProxy session;
      step1:
      {
        Object candidate;
        step2:
        {
          step3:
          {
            IllegalStateException pending;
            try {
              candidate = store;
              if (alt) {
                break step2;
              }
              Object[] hostArgs = ReflectionBridge.pack(key2);
              Method hostGetter = ReflectionBridge.method(-7309996390580255163L, key);
              Store hostClient;
              try {
                hostClient = (Store) hostGetter.invoke(this, hostArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              if (!candidate.equals(hostClient)) {
                break step3;
              }
            } catch (IllegalStateException failure) {
              try {
                throw unwrap(failure);
              } catch (IllegalStateException nested) {
                pending = nested;
                throw unwrap(pending);
              }
            }
            try {
              Object local = ReflectionBridge.field(-7313136783849746923L, key).get(this);
              session = (SessionProxy) ReflectionBridge.field(-7330487531110504140L, key).get(local);
              break step1;
            } catch (IllegalStateException failure) {
              pending = failure;
            }
            throw unwrap(pending);
          }
          Object sessions = ReflectionBridge.field(-7313176335084442902L, key).get(this);
          Object[] lookupArgs = ReflectionBridge.pack(store);
          Method lookup = ReflectionBridge.method(-7295627091480923475L, key);
          try {
            candidate = lookup.invoke(sessions, lookupArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        session = (SessionProxy) candidate;
      }
      SessionProxy target = session;
      Collection participants;
      step4:
      {
        Object source;
        InvocationTargetException pendingInvocation;
        step5:
        {
          step6:
          {
            try {
              source = target;
              if (key <= 0L) {
                break step5;
              }
              if (alt) {
                break step6;
              }
              if (source != null) {
                source = target;
                break step6;
              }
            } catch (IllegalStateException failure) {
              throw unwrap(failure);
            }
            Object[] emptyArgs = ReflectionBridge.empty();
            Method emptyFactory = ReflectionBridge.method(-7317521191424588815L, key);
            try {
              participants = (List) emptyFactory.invoke(null, emptyArgs);
              break step4;
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
          }
          Object[] membersArgs = ReflectionBridge.pack(key3);
          Method membersGetter = ReflectionBridge.method(-7316074636259109962L, key);
          Object subject = source;
          try {
            source = membersGetter.invoke(subject, membersArgs);
          } catch (InvocationTargetException ite) {
            pendingInvocation = ite;
            throw pendingInvocation.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          participants = (Collection) source;
          break step4;
        } catch (InvocationTargetException ite) {
          pendingInvocation = ite;
        }
        throw pendingInvocation.getTargetException();
      }
      return participants;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CacheStore createChannel(long key, char keySuffix, Store owner, Channel channel) {
    try {
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      long key3 = fullKey ^ 0x151ecc893aeaL;
      long key4 = fullKey ^ 0x1b2cecebc23L;
      long key5 = fullKey ^ 0xd369c61fe1dL;
      long key5High = key5 >>> 16;
      int key5Low = (int) (key5 << 48 >>> 48);
      long key7 = fullKey ^ 0x6a535cd64c3dL;
      long key8 = fullKey ^ 0x3e210f200d43L;
      long key9 = fullKey ^ 0x4aa074149f8bL;
      long key10 = fullKey ^ 0x5622f40dd341L;
      long key11 = fullKey ^ 0x67500a8c26d8L;
      long key11High = key11 >>> 16;
      int key11Low = (int) (key11 << 48 >>> 48);
      long key13 = fullKey ^ 0x52e6f9b70471L;
      long key14 = fullKey ^ 0x7caa5791fed3L;
      long key14High = key14 >>> 16;
      int key14Low = (int) (key14 << 48 >>> 48);
      long key16 = fullKey ^ 0x4daddf868dccL;
      long key17 = fullKey ^ 0x19c11e76b766L;
      long key18 = fullKey ^ 0x19198b43ec67L;
      long key19 = fullKey ^ 0x6333f62c5efbL;
      long key20 = fullKey ^ 0x703bf1dd274eL;
      long key20High = key20 >>> 16;
      int key20Low = (int) (key20 << 48 >>> 48);
      boolean flag = FeatureFlags.primary();
      Object[] hostArgs = ReflectionBridge.pack(key3);
      Method hostGetter = ReflectionBridge.method(-4038375425626023108L, fullKey);
      Store hostClient;
      try {
        hostClient = (Store) hostGetter.invoke(this, hostArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      boolean isHost = owner.equals(hostClient);
      boolean check = flag;
      SessionProxy session;
      step1:
      {
        try {
          if (isHost) {
            Object local = ReflectionBridge.field(-4036378488746519700L, fullKey).get(this);
            session = (SessionProxy) ReflectionBridge.field(-4089968177217457075L, fullKey).get(local);
            break step1;
          }
        } catch (IllegalStateException failure) {
          throw unwrap(failure);
        }
        Object sessions = ReflectionBridge.field(-4036629137714514029L, fullKey).get(this);
        Object[] lookupArgs = ReflectionBridge.pack(owner);
        Method lookup = ReflectionBridge.method(-4054970152097714220L, fullKey);
        Object found;
        try {
          found = lookup.invoke(sessions, lookupArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        session = (SessionProxy) found;
      }
      SessionProxy target = session;
      Object result;
      InvocationTargetException pendingInvocation;
      step2:
      {
        step3:
        {
          step4:
          {
            boolean matches;
            step5:
            {
              IllegalStateException failure1;
              IllegalStateException failure2;
              step6:
              {
                IllegalStateException failure3;
                step7:
                {
                  IllegalStateException failure4;
                  step8:
                  {
                    IllegalStateException failure5;
                    step9:
                    {
                      IllegalStateException failure6;
                      step10:
                      {
                        IllegalStateException failure7;
                        step11:
                        {
                          IllegalStateException failure8;
                          step12:
                          {
                            IllegalStateException failure9;
                            step13:
                            {
                              try {
                                if (key > 0L && target == null) {
                                  break step4;
                                }
                                matches = channel instanceof ChannelListener;
                                if (key <= 0L || !check || key <= 0L) {
                                  break step5;
                                }
                              } catch (IllegalStateException failure10) {
                                try {
                                  throw unwrap(failure10);
                                } catch (IllegalStateException failure11) {
                                  failure9 = failure11;
                                  break step13;
                                }
                              }
                              IllegalStateException failure10;
                              step14:
                              {
                                try {
                                  try {
                                    if (!matches) {
                                      break step14;
                                    }
                                  } catch (IllegalStateException failure11) {
                                    failure9 = failure11;
                                    break step13;
                                  }
                                  result = this;
                                  if (!check) {
                                    break step3;
                                  }
                                } catch (IllegalStateException failure11) {
                                  failure8 = failure11;
                                  break step12;
                                }
                                boolean accepted;
                                step15:
                                {
                                  try {
                                    try {
                                      Object local = ReflectionBridge.field(-4036378488746519700L,
                                          fullKey).get(result);
                                      Object[] readyArgs = ReflectionBridge.pack(key4);
                                      Method readyCheck = ReflectionBridge.method(-4093417951272736074L,
                                          fullKey);
                                      boolean ready;
                                      try {
                                        ready = (Boolean) readyCheck.invoke(local, readyArgs);
                                      } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                      }
                                      if (!ready) {
                                        break step4;
                                      }
                                    } catch (IllegalStateException failure11) {
                                      failure7 = failure11;
                                      break step11;
                                    }
                                    accepted = isHost;
                                    if (!check) {
                                      break step15;
                                    }
                                  } catch (IllegalStateException failure11) {
                                    failure6 = failure11;
                                    break step10;
                                  }
                                  step16:
                                  {
                                    try {
                                      try {
                                        if (accepted) {
                                          break step16;
                                        }
                                      } catch (IllegalStateException failure11) {
                                        failure5 = failure11;
                                        break step9;
                                      }
                                      Object[] ownerArgs = ReflectionBridge.pack(key5High,
                                          (char) key5Low, owner);
                                      Method ownerCheck = ReflectionBridge.method(-4051183888716124982L,
                                          fullKey);
                                      try {
                                        accepted = (Boolean) ownerCheck.invoke(null, ownerArgs);
                                      } catch (InvocationTargetException ite) {
                                        throw ite.getTargetException();
                                      }
                                      if (!check) {
                                        break step15;
                                      }
                                    } catch (IllegalStateException failure11) {
                                      failure4 = failure11;
                                      break step8;
                                    }
                                    try {
                                      try {
                                        if (!accepted) {
                                          break step4;
                                        }
                                      } catch (IllegalStateException failure11) {
                                        failure3 = failure11;
                                        break step7;
                                      }
                                    } catch (IllegalStateException failure11) {
                                      failure1 = failure11;
                                      break step6;
                                    }
                                  }
                                  try {
                                    try {
                                      result = this;
                                      if (keySuffix < '\0') {
                                        break step2;
                                      }
                                      if (!check) {
                                        break step3;
                                      }
                                    } catch (IllegalStateException failure11) {
                                      failure1 = failure11;
                                      break step6;
                                    }
                                    Object local = ReflectionBridge.field(-4036378488746519700L,
                                        fullKey).get(result);
                                    Calendar buildDate = ApplicationInfoImpl.getShadowInstance()
                                        .getBuildDate();
                                    Object[] timeArgs = ReflectionBridge.empty();
                                    Method timeGetter = ReflectionBridge.method(-4052880900809005755L,
                                        fullKey);
                                    Object buildTime;
                                    try {
                                      buildTime = timeGetter.invoke(buildDate, timeArgs);
                                    } catch (InvocationTargetException ite) {
                                      throw ite.getTargetException();
                                    }
                                    Object[] validArgs = ReflectionBridge.pack(target,
                                        buildTime, key7);
                                    Method validCheck = ReflectionBridge.method(-4052906354667899850L,
                                        fullKey);
                                    try {
                                      accepted = (Boolean) validCheck.invoke(local, validArgs);
                                    } catch (InvocationTargetException ite) {
                                      throw ite.getTargetException();
                                    }
                                  } catch (IllegalStateException failure11) {
                                    failure2 = failure11;
                                    throw unwrap(failure2);
                                  }
                                }
                                try {
                                  if (!accepted) {
                                    break step4;
                                  }
                                  Object local = ReflectionBridge.field(-4036378488746519700L,
                                      fullKey).get(this);
                                  Object[] refreshArgs = ReflectionBridge.pack(key8);
                                  Method refresh = ReflectionBridge.method(-4082334346522347044L,
                                      fullKey);
                                  try {
                                    refresh.invoke(local, refreshArgs);
                                  } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                  }
                                  if (check) {
                                    break step4;
                                  }
                                } catch (IllegalStateException failure11) {
                                  try {
                                    throw unwrap(failure11);
                                  } catch (IllegalStateException failure12) {
                                    failure10 = failure12;
                                    throw unwrap(failure10);
                                  }
                                }
                              }
                              try {
                                matches = target instanceof ClientHandle;
                                break step5;
                              } catch (IllegalStateException failure11) {
                                failure10 = failure11;
                              }
                              throw unwrap(failure10);
                            }
                            try {
                              throw unwrap(failure9);
                            } catch (IllegalStateException failure10) {
                              failure8 = failure10;
                            }
                          }
                          try {
                            throw unwrap(failure8);
                          } catch (IllegalStateException failure9) {
                            failure7 = failure9;
                          }
                        }
                        try {
                          throw unwrap(failure7);
                        } catch (IllegalStateException failure8) {
                          failure6 = failure8;
                        }
                      }
                      try {
                        throw unwrap(failure6);
                      } catch (IllegalStateException failure7) {
                        failure5 = failure7;
                      }
                    }
                    try {
                      throw unwrap(failure5);
                    } catch (IllegalStateException failure6) {
                      failure4 = failure6;
                    }
                  }
                  try {
                    throw unwrap(failure4);
                  } catch (IllegalStateException failure5) {
                    failure3 = failure5;
                  }
                }
                try {
                  throw unwrap(failure3);
                } catch (IllegalStateException failure4) {
                  failure1 = failure4;
                }
              }
              try {
                throw unwrap(failure1);
              } catch (IllegalStateException failure3) {
                failure2 = failure3;
              }
              throw unwrap(failure2);
            }
            ChannelStatus status;
            step17:
            {
              try {
                if (matches) {
                  Object local = ReflectionBridge.field(-4036378488746519700L, fullKey).get(this);
                  Object[] registerArgs = ReflectionBridge.pack(key9, (ClientHandle) target, channel, null);
                  Method register = ReflectionBridge.method(-4082409430403343974L, fullKey);
                  try {
                    status = (ChannelStatus) register.invoke(local, registerArgs);
                    break step17;
                  } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                  }
                }
              } catch (IllegalStateException failure) {
                throw unwrap(failure);
              }
              Object local = ReflectionBridge.field(-4036378488746519700L, fullKey).get(this);
              Object[] sessionKeyArgs = ReflectionBridge.pack(key10);
              Method sessionKeyGetter = ReflectionBridge.method(-4037320320199192022L, fullKey);
              Object sessionKey;
              try {
                sessionKey = sessionKeyGetter.invoke(target, sessionKeyArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              Object[] attachArgs = ReflectionBridge.pack(sessionKey, channel, key11High, (char) key11Low);
              Method attach = ReflectionBridge.method(-4053235160766565016L, fullKey);
              try {
                status = (ChannelStatus) attach.invoke(local, attachArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            }
            ChannelStatus current = status;
            Object[] changedArgs = ReflectionBridge.pack(key13);
            Method changedCheck = ReflectionBridge.method(-4080500656697942485L, fullKey);
            boolean changed;
            try {
              changed = (Boolean) changedCheck.invoke(current, changedArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (changed) {
              Object[] assetArgs = ReflectionBridge.empty();
              Method assetGetter = ReflectionBridge.method(-4081277154457849348L, fullKey);
              Asset asset;
              try {
                asset = (Asset) assetGetter.invoke(channel, assetArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              step18:
              {
                Asset assetRef;
                step19:
                {
                  boolean proceed;
                  IllegalStateException failure1;
                  step20:
                  {
                    step21:
                    {
                      step22:
                      {
                        IllegalStateException failure2;
                        IllegalStateException failure3;
                        step23:
                        {
                          IllegalStateException failure4;
                          step24:
                          {
                            IllegalStateException failure5;
                            step25:
                            {
                              try {
                                proceed = check;
                                if (key <= 0L) {
                                  break step20;
                                }
                                if (!proceed) {
                                  break step21;
                                }
                                if (!isHost) {
                                  break step22;
                                }
                              } catch (IllegalStateException failure6) {
                                try {
                                  throw unwrap(failure6);
                                } catch (IllegalStateException failure7) {
                                  failure5 = failure7;
                                  break step25;
                                }
                              }
                              try {
                                try {
                                  if (keySuffix <= '\0') {
                                    break step21;
                                  }
                                  if (current != (ChannelStatus) ReflectionBridge.field(-4083316098123275170L,
                                      fullKey).get(null)) {
                                    break step22;
                                  }
                                } catch (IllegalStateException failure6) {
                                  failure5 = failure6;
                                  break step25;
                                }
                                assetRef = asset;
                                if (keySuffix <= '\0' || !check) {
                                  break step19;
                                }
                              } catch (IllegalStateException failure6) {
                                failure4 = failure6;
                                break step24;
                              }
                              try {
                                try {
                                  if (key <= 0L) {
                                    break step21;
                                  }
                                  if (assetRef == null) {
                                    break step22;
                                  }
                                } catch (IllegalStateException failure6) {
                                  failure2 = failure6;
                                  break step23;
                                }
                                Object local = ReflectionBridge.field(-4036378488746519700L,
                                    fullKey).get(this);
                                Object history = ReflectionBridge.field(-4105224899065895086L,
                                    fullKey).get(local);
                                Object[] ownerKeyArgs = ReflectionBridge.pack(key14High,
                                    (char) key14Low);
                                Method ownerKeyGetter = ReflectionBridge.method(-4104315769211990446L,
                                    fullKey);
                                Object ownerKey;
                                try {
                                  ownerKey = ownerKeyGetter.invoke(owner, ownerKeyArgs);
                                } catch (InvocationTargetException ite) {
                                  throw ite.getTargetException();
                                }
                                Object[] recordArgs = ReflectionBridge.pack(ownerKey,
                                    asset, new Date(), key16);
                                Method record = ReflectionBridge.method(-4086592753929282378L,
                                    fullKey);
                                try {
                                  record.invoke(history, recordArgs);
                                  break step22;
                                } catch (InvocationTargetException ite) {
                                  throw ite.getTargetException();
                                }
                              } catch (IllegalStateException failure6) {
                                failure3 = failure6;
                                throw unwrap(failure3);
                              }
                            }
                            try {
                              throw unwrap(failure5);
                            } catch (IllegalStateException failure6) {
                              failure4 = failure6;
                            }
                          }
                          try {
                            throw unwrap(failure4);
                          } catch (IllegalStateException failure5) {
                            failure2 = failure5;
                          }
                        }
                        try {
                          throw unwrap(failure2);
                        } catch (IllegalStateException failure4) {
                          failure3 = failure4;
                        }
                        throw unwrap(failure3);
                      }
                      Object[] bindArgs = ReflectionBridge.pack(channel, key17, true);
                      Method bind = ReflectionBridge.method(-4052970077323317173L,
                          fullKey);
                      try {
                        bind.invoke(target, bindArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                    }
                    try {
                      proceed = check;
                    } catch (IllegalStateException failure2) {
                      failure1 = failure2;
                      throw unwrap(failure1);
                    }
                  }
                  try {
                    if (proceed) {
                      assetRef = asset;
                      break step19;
                    }
                    break step18;
                  } catch (IllegalStateException failure2) {
                    failure1 = failure2;
                  }
                  throw unwrap(failure1);
                }
                step26:
                {
                  IllegalStateException failure1;
                  try {
                    if (key <= 0L) {
                      break step18;
                    }
                    if (assetRef == null || !isHost) {
                      break step26;
                    }
                  } catch (IllegalStateException failure2) {
                    try {
                      throw unwrap(failure2);
                    } catch (IllegalStateException failure3) {
                      failure1 = failure3;
                      throw unwrap(failure1);
                    }
                  }
                  try {
                    String parameterName = decodeString(-1598791860 - -(char) -11565, -1598791860 - -(char) -14309,
                        (int) fullKey);
                    Object[] valueArgs = ReflectionBridge.pack(key18, asset);
                    Method valueGetter = ReflectionBridge.method(-4053055607960992078L, fullKey);
                    String parameterValue;
                    try {
                      parameterValue = (String) valueGetter.invoke(null, valueArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    UpdateRequestParameters.addParameter(parameterName, parameterValue);
                    break step26;
                  } catch (IllegalStateException failure2) {
                    failure1 = failure2;
                  }
                  throw unwrap(failure1);
                }
                Object local = ReflectionBridge.field(-4036378488746519700L, fullKey).get(this);
                Object[] publishArgs = ReflectionBridge.pack(key19, true, null);
                Method publish = ReflectionBridge.method(-4105499029755742435L, fullKey);
                try {
                  publish.invoke(local, publishArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              }
              Object local = ReflectionBridge.field(-4036378488746519700L, fullKey).get(this);
              Object[] refreshArgs = ReflectionBridge.pack(key8);
              Method refresh = ReflectionBridge.method(-4082334346522347044L, fullKey);
              try {
                refresh.invoke(local, refreshArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
            }
          }
          result = this;
        }
        Object[] finishArgs = ReflectionBridge.pack(owner, key20High, (char) key20Low);
        Method finish = ReflectionBridge.method(-4038261001653902276L, fullKey);
        Object receiver = result;
        try {
          result = finish.invoke(receiver, finishArgs);
        } catch (InvocationTargetException ite) {
          pendingInvocation = ite;
          throw pendingInvocation.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (CacheStore) result;
      } catch (InvocationTargetException ite) {
        pendingInvocation = ite;
      }
      throw pendingInvocation.getTargetException();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public String getTitle(Store store, long key) {
    try {
      long key2 = key ^ 0x6b2987e2d229L;
      long key3 = key ^ 0x3bccbed47599L;
      long key4 = key ^ 0x2a405ff687e0L;
      long key5 = key ^ 0x69ec947669b4L;
      boolean flag = FeatureFlags.primary();
      String title = null;
      boolean check = flag;
      step1:
      {
        Object candidate;
        step2:
        {
          step3:
          {
            try {
              candidate = store;
              if (!check) {
                break step2;
              }
              Object[] hostArgs = ReflectionBridge.pack(key2);
              Method hostGetter = ReflectionBridge.method(3402382404169446399L, key);
              Store hostClient;
              try {
                hostClient = (Store) hostGetter.invoke(this, hostArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              if (!candidate.equals(hostClient)) {
                break step3;
              }
            } catch (IllegalStateException failure) {
              throw unwrap(failure);
            }
            title = (String) ReflectionBridge.field(3402060779498241392L, key).get(this);
            break step1;
          }
          Object handlerMap = ReflectionBridge.field(3402607064401518416L, key).get(this);
          Object[] lookupArgs = ReflectionBridge.pack(store);
          Method lookup = ReflectionBridge.method(3421227282244339479L, key);
          try {
            candidate = lookup.invoke(handlerMap, lookupArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        ClientHandle handle = (ClientHandle) candidate;
        Object source;
        step4:
        {
          try {
            source = handle;
            if (key <= 0L) {
              break step4;
            }
            if (check) {
              if (source == null) {
                break step1;
              }
              source = handle;
            }
          } catch (IllegalStateException failure) {
            throw unwrap(failure);
          }
          Object[] channelArgs = ReflectionBridge.pack(key3);
          Method channelGetter = ReflectionBridge.method(3430859044800079253L, key);
          Object subject = source;
          try {
            source = channelGetter.invoke(subject, channelArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
        }
        Object[] titleArgs = ReflectionBridge.pack(key4);
        Method titleGetter = ReflectionBridge.method(3430043881878624118L, key);
        Object subject = source;
        try {
          title = (String) titleGetter.invoke(subject, titleArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
      }
      String result;
      try {
        result = title;
        if (!check) {
          return result;
        }
        if (result != null) {
          return title;
        }
      } catch (IllegalStateException failure) {
        throw unwrap(failure);
      }
      Object[] nameArgs = ReflectionBridge.pack(key5);
      Method nameGetter = ReflectionBridge.method(3443679189644451906L, key);
      try {
        result = (String) nameGetter.invoke(store, nameArgs);
        return result;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void removeParticipant(long key, Store owner) {
    try {
      long key2 = key ^ 0x6981563888cfL;
      long key3 = key ^ 0x1bb33dc408d8L;
      long key3High = key3 >>> 16;
      int key3Low = (int) (key3 << 48 >>> 48);
      long key5 = key ^ 0xcecd95913b7L;
      long key5High = key5 >>> 16;
      int key5Low = (int) (key5 << 48 >>> 48);
      long key7 = key ^ 0x3fade18d4b24L;
      long key8 = key ^ 0xa7045cfd5b6L;
      long key8High = key8 >>> 16;
      int key8Low = (int) (key8 << 48 >>> 48);
      long key10 = key ^ 0x34514aefd8f5L;
      boolean flag = FeatureFlags.primary();
      step1:
      {
        try {
          Object[] participantArgs = ReflectionBridge.pack(key2, owner);
          Method participantLookup = ReflectionBridge.method(1318916295123969773L, key);
          Collection participants;
          try {
            participants = (Collection) participantLookup.invoke(this, participantArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          Collection members = participants;
          Object[] iteratorArgs = ReflectionBridge.empty();
          Method iteratorGetter = ReflectionBridge.method(1347255049562642374L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorGetter.invoke(members, iteratorArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          while (true) {
            Object source = iterator;
            Object[] hasNextArgs = ReflectionBridge.empty();
            Method hasNextMethod = ReflectionBridge.method(1350348730182648321L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(source, hasNextArgs);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            Object element = null;
            int state;
            if (hasNext) {
              Object from = iterator;
              Object[] nextArgs = ReflectionBridge.empty();
              Method nextMethod = ReflectionBridge.method(1350285336629129831L, key);
              try {
                element = nextMethod.invoke(from, nextArgs);
              } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
              }
              state = 0;
            } else {
              state = 1;
            }
            while (true) {
              boolean more = false;
              int phase;
              step3:
              {
                if (state == 0) {
                  Channel channel = (Channel) element;
                  step4:
                  {
                    try {
                      Object[] releaseArgs = ReflectionBridge.pack(key3High, (char) key3Low);
                      Method release = ReflectionBridge.method(1315723697640887906L,
                          key);
                      try {
                        release.invoke(channel, releaseArgs);
                      } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break step4;
                    }
                    more = flag;
                    if (key < 0L) {
                      phase = 1;
                      break step3;
                    }
                    if (!more) {
                      phase = 0;
                      break step3;
                    }
                  }
                  if (!flag) {
                    state = 1;
                    continue;
                  }
                  break;
                }
                Object[] restartArgs = ReflectionBridge.empty();
                Method restart = ReflectionBridge.method(1347255049562642374L, key);
                try {
                  element = (Iterator) restart.invoke(members, restartArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                if (key < 0L) {
                  state = 0;
                  continue;
                }
                iterator = element;
                phase = 0;
              }
              while (true) {
                if (phase != 0) {
                  if (more) {
                    Object from = iterator;
                    Object[] nextArgs = ReflectionBridge.empty();
                    Method nextMethod = ReflectionBridge.method(1350285336629129831L, key);
                    Object next;
                    try {
                      next = nextMethod.invoke(from, nextArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Channel channel = (Channel) next;
                    Object[] clearArgs = ReflectionBridge.pack(key5High, (char) key5Low);
                    Method clear = ReflectionBridge.method(1363270012661801150L, key);
                    try {
                      clear.invoke(channel, clearArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Object[] assetArgs = ReflectionBridge.empty();
                    Method assetGetter = ReflectionBridge.method(1363023322384737354L, key);
                    Asset asset;
                    try {
                      asset = (Asset) assetGetter.invoke(channel, assetArgs);
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                    Throwable failure;
                    step6:
                    {
                      step7:
                      {
                        Throwable failure1;
                        step8:
                        {
                          InvocationTargetException failure2;
                          step9:
                          {
                            Object outcome;
                            step10:
                            {
                              step11:
                              {
                                step12:
                                {
                                  Throwable failure3;
                                  try {
                                    if (!flag) {
                                      return;
                                    }
                                    try {
                                      outcome = asset;
                                      if (key >= 0L) {
                                        if (flag) {
                                          if (outcome != null) {
                                            break step12;
                                          }
                                          break step7;
                                        }
                                        break step11;
                                      }
                                      break step10;
                                    } catch (Throwable failure4) {
                                      failure3 = failure4;
                                    }
                                  } catch (Throwable failure4) {
                                    try {
                                      throw unwrap(failure4);
                                    } catch (Throwable failure5) {
                                      failure3 = failure5;
                                    }
                                  }
                                  throw unwrap(failure3);
                                }
                                outcome = asset;
                              }
                              try {
                                Object[] compatibleArgs = ReflectionBridge.pack(key7);
                                Method compatibleCheck = ReflectionBridge.method(1337551901983289754L,
                                    key);
                                Object subject = outcome;
                                try {
                                  outcome = compatibleCheck.invoke(subject, compatibleArgs);
                                } catch (InvocationTargetException ite) {
                                  failure2 = ite;
                                  break step9;
                                }
                              } catch (Throwable failure3) {
                                failure1 = failure3;
                                break step8;
                              }
                            }
                            try {
                              boolean compatible;
                              try {
                                if (false) {
                                  throw (InvocationTargetException) null;
                                }
                                compatible = (Boolean) outcome;
                              } catch (InvocationTargetException ite) {
                                failure2 = ite;
                                break step9;
                              }
                              if (!compatible) {
                                try {
                                  Object[] dropArgs = ReflectionBridge.pack(key8High,
                                      (char) key8Low, owner, channel);
                                  Method drop = ReflectionBridge.method(1315619287257591926L,
                                      key);
                                  try {
                                    drop.invoke(this, dropArgs);
                                  } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                  }
                                  if (flag) {
                                    break;
                                  }
                                } catch (Throwable failure3) {
                                  failure = failure3;
                                  break step6;
                                }
                              }
                              break step7;
                            } catch (Throwable failure3) {
                              failure1 = failure3;
                              break step8;
                            }
                          }
                          try {
                            throw failure2.getTargetException();
                          } catch (Throwable failure3) {
                            failure1 = failure3;
                          }
                        }
                        try {
                          throw unwrap(failure1);
                        } catch (Throwable failure2) {
                          failure = failure2;
                          break step6;
                        }
                      }
                      try {
                        if (!flag) {
                          break;
                        }
                        phase = 0;
                        continue;
                      } catch (Throwable failure1) {
                        failure = failure1;
                      }
                    }
                    throw unwrap(failure);
                  }
                  break;
                }
                Object from = iterator;
                Object[] hasMoreArgs = ReflectionBridge.empty();
                Method hasMoreMethod = ReflectionBridge.method(1350348730182648321L, key);
                try {
                  more = (Boolean) hasMoreMethod.invoke(from, hasMoreArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                phase = 1;
              }
              break step1;
            }
          }
        } catch (Throwable failure) {
          Object tracker = ReflectionBridge.field(1318971220232996570L, key).get(this);
          Object[] doneArgs = ReflectionBridge.pack(key10);
          Method done = ReflectionBridge.method(1364213529789820010L, key);
          try {
            done.invoke(tracker, doneArgs);
          } catch (InvocationTargetException ite) {
            throw ite.getTargetException();
          }
          throw failure;
        }
      }
      Object tracker = ReflectionBridge.field(1318971220232996570L, key).get(this);
      Object[] doneArgs = ReflectionBridge.pack(key10);
      Method done = ReflectionBridge.method(1364213529789820010L, key);
      try {
        done.invoke(tracker, doneArgs);
        return;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void scheduleUpdate(long key, boolean refresh, char keySuffix) {
    try {
      long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] args = ReflectionBridge.pack((Runnable) () -> notifyChanged(refresh));
      Method dispatch = ReflectionBridge.method(-2262018526957685055L, fullKey);
      try {
        dispatch.invoke(appExecutorService, args);
        return;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void notifyChanged(boolean refresh) {
    try {
      long key = 117479658206153L;
      long key2 = key ^ 0x406acad301d4L;
      long key3 = key ^ 0x5b0056dfc906L;
      long key4 = key ^ 0x13686cb82d7cL;
      long key5 = key ^ 0x69d5389bea98L;
      long key6 = key ^ 0x6d716ddc65dL;
      long key7 = key ^ 0x1cd02643eb47L;
      long key8 = key ^ 0x4cbec20278bcL;
      long key8High = key8 >>> 16;
      int key8Low = (int) (key8 << 48 >>> 48);
      long key10 = key ^ 0x55a7d5908b06L;
      long key10High = key10 >>> 16;
      int key10Low = (int) (key10 << 48 >>> 48);
      long key12 = key ^ 0x624ce66d2321L;
      long key13 = key ^ 0x4a3e742d2b2eL;
      long key14 = key ^ 0x174bd891426aL;
      long key15 = key ^ 0x7fa0f67824d0L;
      long key16 = key ^ 0x73ce13e81dacL;
      boolean alt = FeatureFlags.secondary();
      Object hostInstance = ReflectionBridge.field(-5607317797970565447L, key).get(this);
      Object[] stateArgs = ReflectionBridge.pack(key2);
      Method stateGetter = ReflectionBridge.method(-5582655094221321761L, key);
      Object state;
      try {
        state = stateGetter.invoke(hostInstance, stateArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      Object[] resetArgs = ReflectionBridge.pack(key3);
      Method reset = ReflectionBridge.method(-5582730371824127580L, key);
      boolean skip;
      try {
        reset.invoke(state, resetArgs);
        skip = alt;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      step1:
      {
        step2:
        {
          IllegalStateException pending;
          try {
            if (skip) {
              break step2;
            }
            try {
              if (refresh) {
                Object hostRef = ReflectionBridge.field(-5607317797970565447L, key).get(this);
                Object[] updateArgs = ReflectionBridge.pack(key4);
                Method update = ReflectionBridge.method(-5583148792337560133L, key);
                try {
                  update.invoke(hostRef, updateArgs);
                  break step2;
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              }
              break step1;
            } catch (IllegalStateException failure) {
              pending = failure;
            }
          } catch (IllegalStateException failure) {
            try {
              throw unwrap(failure);
            } catch (IllegalStateException nested) {
              pending = nested;
            }
          }
          throw unwrap(pending);
        }
        if (!skip) {
          return;
        }
      }
      Predicate predicate = (Predicate<Asset>) RemoteSessionProxy::isCompatible;
      Object hostObject = ReflectionBridge.field(-5607317797970565447L, key).get(this);
      Object[] cacheArgs = ReflectionBridge.pack(key5);
      Method cacheGetter = ReflectionBridge.method(-5608803470078658833L, key);
      CacheStore cache;
      try {
        cache = (CacheStore) cacheGetter.invoke(hostObject, cacheArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      CacheStore current = cache;
      Object[] assetArgs = ReflectionBridge.pack(key6);
      Method assetGetter = ReflectionBridge.method(-5581316091796968678L, key);
      Asset asset;
      try {
        asset = (Asset) assetGetter.invoke(current, assetArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      RemoteHost remote;
      step3:
      {
        Throwable failure;
        step4:
        {
          boolean accepted;
          step5:
          {
            step6:
            {
              step7:
              {
                IllegalStateException failure1;
                step8:
                {
                  step9:
                  {
                    step10:
                    {
                      IllegalStateException failure2;
                      step11:
                      {
                        IllegalStateException failure3;
                        step12:
                        {
                          IllegalStateException failure4;
                          try {
                            if (skip) {
                              break step7;
                            }
                            try {
                              if (asset != null) {
                                try {
                                  Object[] testArgs = ReflectionBridge.pack(asset);
                                  Method test = ReflectionBridge.method(-5558314247937983422L,
                                      key);
                                  try {
                                    accepted = (Boolean) test.invoke(predicate,
                                        testArgs);
                                  } catch (InvocationTargetException ite) {
                                    throw ite.getTargetException();
                                  }
                                  if (!skip) {
                                    try {
                                      if (accepted) {
                                        Object[] validArgs = ReflectionBridge.pack(key7);
                                        Method valid = ReflectionBridge.method(-5553832090936405511L,
                                            key);
                                        try {
                                          accepted = (Boolean) valid.invoke(asset, validArgs);
                                          break step10;
                                        } catch (InvocationTargetException ite) {
                                          throw ite.getTargetException();
                                        }
                                      }
                                      break step9;
                                    } catch (IllegalStateException failure5) {
                                      failure2 = failure5;
                                      break step11;
                                    }
                                  }
                                  break step10;
                                } catch (IllegalStateException failure5) {
                                  failure3 = failure5;
                                  break step12;
                                }
                              }
                              break step9;
                            } catch (IllegalStateException failure5) {
                              failure4 = failure5;
                            }
                          } catch (IllegalStateException failure5) {
                            try {
                              throw unwrap(failure5);
                            } catch (IllegalStateException failure6) {
                              failure4 = failure6;
                            }
                          }
                          try {
                            throw unwrap(failure4);
                          } catch (IllegalStateException failure5) {
                            failure3 = failure5;
                          }
                        }
                        try {
                          throw unwrap(failure3);
                        } catch (IllegalStateException failure4) {
                          failure2 = failure4;
                        }
                      }
                      throw unwrap(failure2);
                    }
                    IllegalStateException failure2;
                    step13:
                    {
                      IllegalStateException failure3;
                      try {
                        if (skip) {
                          break step5;
                        }
                        try {
                          if (accepted) {
                            try {
                              Object hostRef = ReflectionBridge.field(-5607317797970565447L,
                                  key).get(this);
                              Object registry = ReflectionBridge.field(-5561269641166728569L,
                                  key).get(hostRef);
                              Object[] entryArgs = ReflectionBridge.pack(key8High,
                                  (char) key8Low);
                              Method entryGetter = ReflectionBridge.method(-5612265425000125463L,
                                  key);
                              Object entry;
                              try {
                                entry = entryGetter.invoke(current, entryArgs);
                              } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                              }
                              Object[] entryKeyArgs = ReflectionBridge.pack(key10High,
                                  (char) key10Low);
                              Method entryKeyGetter = ReflectionBridge.method(-5557543644194096249L,
                                  key);
                              Object entryKey;
                              try {
                                entryKey = entryKeyGetter.invoke(entry, entryKeyArgs);
                              } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                              }
                              Object[] matchArgs = ReflectionBridge.pack(key12, entryKey,
                                  asset);
                              Method matchCheck = ReflectionBridge.method(-5584287332879692487L,
                                  key);
                              try {
                                accepted = (Boolean) matchCheck.invoke(registry, matchArgs);
                              } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                              }
                              if (!skip) {
                                try {
                                  if (!accepted) {
                                    break step9;
                                  }
                                  break step6;
                                } catch (IllegalStateException failure4) {
                                  failure1 = failure4;
                                  break step8;
                                }
                              }
                              break step5;
                            } catch (IllegalStateException failure4) {
                              failure2 = failure4;
                              break step13;
                            }
                          }
                          break step6;
                        } catch (IllegalStateException failure4) {
                          failure3 = failure4;
                        }
                      } catch (IllegalStateException failure4) {
                        try {
                          throw unwrap(failure4);
                        } catch (IllegalStateException failure5) {
                          failure3 = failure5;
                        }
                      }
                      try {
                        throw unwrap(failure3);
                      } catch (IllegalStateException failure4) {
                        failure2 = failure4;
                      }
                    }
                    try {
                      throw unwrap(failure2);
                    } catch (IllegalStateException failure3) {
                      failure1 = failure3;
                      break step8;
                    }
                  }
                  try {
                    Object hostRef = ReflectionBridge.field(-5607317797970565447L, key)
                        .get(this);
                    Object[] updateArgs = ReflectionBridge.pack(key4);
                    Method update = ReflectionBridge.method(-5583148792337560133L, key);
                    try {
                      update.invoke(hostRef, updateArgs);
                      break step7;
                    } catch (InvocationTargetException ite) {
                      throw ite.getTargetException();
                    }
                  } catch (IllegalStateException failure2) {
                    failure1 = failure2;
                  }
                }
                throw unwrap(failure1);
              }
              if (!skip) {
                return;
              }
            }
            try {
              try {
                remote = (RemoteHost) ReflectionBridge.field(-5607317797970565447L, key).get(this);
                if (skip) {
                  break step3;
                }
                Object[] collectArgs = ReflectionBridge.pack(key13, false, predicate);
                Method collect = ReflectionBridge.method(-5560960996334124344L, key);
                RemoteHost target = remote;
                Object collected;
                try {
                  collected = collect.invoke(target, collectArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
                Object[] emptyCheckArgs = ReflectionBridge.pack(key14, collected);
                Method emptyCheck = ReflectionBridge.method(-5582933939830528233L, key);
                try {
                  accepted = (Boolean) emptyCheck.invoke(null, emptyCheckArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              } catch (IllegalStateException failure1) {
                throw unwrap(failure1);
              }
            } catch (Throwable failure1) {
              failure = failure1;
              break step4;
            }
          }
          try {
            try {
              if (!accepted) {
                Object hostRef = ReflectionBridge.field(-5607317797970565447L, key).get(this);
                Object[] clearArgs = ReflectionBridge.pack(key15);
                Method clear = ReflectionBridge.method(-5615428693665993876L, key);
                try {
                  clear.invoke(hostRef, clearArgs);
                } catch (InvocationTargetException ite) {
                  throw ite.getTargetException();
                }
              }
            } catch (IllegalStateException failure1) {
              throw unwrap(failure1);
            }
          } catch (Throwable failure1) {
            failure = failure1;
            break step4;
          }
          remote = (RemoteHost) ReflectionBridge.field(-5607317797970565447L, key).get(this);
          break step3;
        }
        Object hostRef = ReflectionBridge.field(-5607317797970565447L, key).get(this);
        Object[] saveArgs = ReflectionBridge.pack(ReflectionBridge.field(-5611286607510628011L,
            key).get(this), key16);
        Method save = ReflectionBridge.method(-5575729139183391832L, key);
        try {
          save.invoke(hostRef, saveArgs);
        } catch (InvocationTargetException ite) {
          throw ite.getTargetException();
        }
        throw failure;
      }
      Object[] saveArgs = ReflectionBridge.pack(ReflectionBridge.field(-5611286607510628011L,
          key).get(this), key16);
      Method save = ReflectionBridge.method(-5575729139183391832L, key);
      RemoteHost target = remote;
      try {
        save.invoke(target, saveArgs);
        return;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isCompatible(Asset asset) {
    try {
      long key = 10775778544104L;
      long key2 = key ^ 0x560a9c9bbcabL;
      boolean flag = FeatureFlags.primary();
      IllegalStateException pending;
      IllegalStateException rethrown;
      step1:
      {
        boolean compatible;
        try {
          compatible = asset instanceof AssetLocator;
          if (!flag) {
            return compatible;
          }
          if (!compatible) {
            compatible = true;
            return compatible;
          }
        } catch (IllegalStateException failure) {
          try {
            throw unwrap(failure);
          } catch (IllegalStateException nested) {
            pending = nested;
            break step1;
          }
        }
        try {
          try {
            AssetLocator locator = (AssetLocator) asset;
            Object[] args = ReflectionBridge.pack(key2);
            Method check = ReflectionBridge.method(-3985634608894831018L, key);
            try {
              compatible = (Boolean) check.invoke(locator, args);
            } catch (InvocationTargetException ite) {
              throw ite.getTargetException();
            }
            if (!flag) {
              return compatible;
            }
          } catch (IllegalStateException failure) {
            pending = failure;
            break step1;
          }
          if (compatible) {
            compatible = true;
            return compatible;
          }
          return false;
        } catch (IllegalStateException failure) {
          rethrown = failure;
          throw unwrap(rethrown);
        }
      }
      try {
        throw unwrap(pending);
      } catch (IllegalStateException failure) {
        rethrown = failure;
      }
      throw unwrap(rethrown);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Throwable unwrap(Throwable failure) {
    return failure;
  }

  // Decrypts the table entry selected by the arguments once and caches it.
  private static String decodeString(int selector, int seed, int key) {
    int slot = (selector ^ key ^ 0xfffff403) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 5;
          break;
        case 1:
          shift = 179;
          break;
        case 2:
          shift = 115;
          break;
        case 3:
          shift = 140;
          break;
        case 4:
          shift = 127;
          break;
        case 5:
          shift = 248;
          break;
        case 6:
          shift = 169;
          break;
        case 7:
          shift = 65;
          break;
        case 8:
          shift = 132;
          break;
        case 9:
          shift = 180;
          break;
        case 10:
          shift = 41;
          break;
        case 11:
          shift = 111;
          break;
        case 12:
          shift = 157;
          break;
        case 13:
          shift = 160;
          break;
        case 14:
          shift = 203;
          break;
        case 15:
          shift = 207;
          break;
        case 16:
          shift = 231;
          break;
        case 17:
          shift = 152;
          break;
        case 18:
          shift = 34;
          break;
        case 19:
          shift = 216;
          break;
        case 20:
          shift = 112;
          break;
        case 21:
          shift = 3;
          break;
        case 22:
          shift = 254;
          break;
        case 23:
          shift = 198;
          break;
        case 24:
          shift = 4;
          break;
        case 25:
          shift = 37;
          break;
        case 26:
          shift = 191;
          break;
        case 27:
          shift = 98;
          break;
        case 28:
          shift = 156;
          break;
        case 29:
          shift = 192;
          break;
        case 30:
          shift = 227;
          break;
        case 31:
          shift = 105;
          break;
        case 32:
          shift = 93;
          break;
        case 33:
          shift = 172;
          break;
        case 34:
          shift = 252;
          break;
        case 35:
          shift = 48;
          break;
        case 36:
          shift = 170;
          break;
        case 37:
          shift = 62;
          break;
        case 38:
          shift = 7;
          break;
        case 39:
          shift = 185;
          break;
        case 40:
          shift = 46;
          break;
        case 41:
          shift = 147;
          break;
        case 42:
          shift = 116;
          break;
        case 43:
          shift = 246;
          break;
        case 44:
          shift = 224;
          break;
        case 45:
          shift = 26;
          break;
        case 46:
          shift = 234;
          break;
        case 47:
          shift = 52;
          break;
        case 48:
          shift = 223;
          break;
        case 49:
          shift = 121;
          break;
        case 50:
          shift = 60;
          break;
        case 51:
          shift = 124;
          break;
        case 52:
          shift = 250;
          break;
        case 53:
          shift = 107;
          break;
        case 54:
          shift = 53;
          break;
        case 55:
          shift = 39;
          break;
        case 56:
          shift = 85;
          break;
        case 57:
          shift = 114;
          break;
        case 58:
          shift = 168;
          break;
        case 59:
          shift = 174;
          break;
        case 60:
          shift = 59;
          break;
        case 61:
          shift = 219;
          break;
        case 62:
          shift = 87;
          break;
        case 63:
          shift = 215;
          break;
        case 64:
          shift = 199;
          break;
        case 65:
          shift = 210;
          break;
        case 66:
          shift = 206;
          break;
        case 67:
          shift = 78;
          break;
        case 68:
          shift = 63;
          break;
        case 69:
          shift = 239;
          break;
        case 70:
          shift = 165;
          break;
        case 71:
          shift = 243;
          break;
        case 72:
          shift = 32;
          break;
        case 73:
          shift = 184;
          break;
        case 74:
          shift = 182;
          break;
        case 75:
          shift = 148;
          break;
        case 76:
          shift = 58;
          break;
        case 77:
          shift = 162;
          break;
        case 78:
          shift = 117;
          break;
        case 79:
          shift = 67;
          break;
        case 80:
          shift = 186;
          break;
        case 81:
          shift = 42;
          break;
        case 82:
          shift = 100;
          break;
        case 83:
          shift = 122;
          break;
        case 84:
          shift = 187;
          break;
        case 85:
          shift = 25;
          break;
        case 86:
          shift = 79;
          break;
        case 87:
          shift = 27;
          break;
        case 88:
          shift = 175;
          break;
        case 89:
          shift = 109;
          break;
        case 90:
          shift = 91;
          break;
        case 91:
          shift = 83;
          break;
        case 92:
          shift = 237;
          break;
        case 93:
          shift = 99;
          break;
        case 94:
          shift = 92;
          break;
        case 95:
          shift = 253;
          break;
        case 96:
          shift = 230;
          break;
        case 97:
          shift = 228;
          break;
        case 98:
          shift = 247;
          break;
        case 99:
          shift = 35;
          break;
        case 100:
          shift = 64;
          break;
        case 101:
          shift = 178;
          break;
        case 102:
          shift = 12;
          break;
        case 103:
          shift = 222;
          break;
        case 104:
          shift = 20;
          break;
        case 105:
          shift = 72;
          break;
        case 106:
          shift = 118;
          break;
        case 107:
          shift = 9;
          break;
        case 108:
          shift = 33;
          break;
        case 109:
          shift = 66;
          break;
        case 110:
          shift = 229;
          break;
        case 111:
          shift = 238;
          break;
        case 112:
          shift = 11;
          break;
        case 113:
          shift = 81;
          break;
        case 114:
          shift = 0;
          break;
        case 115:
          shift = 196;
          break;
        case 116:
          shift = 49;
          break;
        case 117:
          shift = 153;
          break;
        case 118:
          shift = 190;
          break;
        case 119:
          shift = 146;
          break;
        case 120:
          shift = 171;
          break;
        case 121:
          shift = 102;
          break;
        case 122:
          shift = 23;
          break;
        case 123:
          shift = 129;
          break;
        case 124:
          shift = 88;
          break;
        case 125:
          shift = 8;
          break;
        case 126:
          shift = 225;
          break;
        case 127:
          shift = 119;
          break;
        case 128:
          shift = 75;
          break;
        case 129:
          shift = 235;
          break;
        case 130:
          shift = 139;
          break;
        case 131:
          shift = 71;
          break;
        case 132:
          shift = 54;
          break;
        case 133:
          shift = 200;
          break;
        case 134:
          shift = 136;
          break;
        case 135:
          shift = 24;
          break;
        case 136:
          shift = 240;
          break;
        case 137:
          shift = 242;
          break;
        case 138:
          shift = 22;
          break;
        case 139:
          shift = 149;
          break;
        case 140:
          shift = 21;
          break;
        case 141:
          shift = 40;
          break;
        case 142:
          shift = 249;
          break;
        case 143:
          shift = 164;
          break;
        case 144:
          shift = 183;
          break;
        case 145:
          shift = 95;
          break;
        case 146:
          shift = 104;
          break;
        case 147:
          shift = 213;
          break;
        case 148:
          shift = 120;
          break;
        case 149:
          shift = 205;
          break;
        case 150:
          shift = 137;
          break;
        case 151:
          shift = 161;
          break;
        case 152:
          shift = 143;
          break;
        case 153:
          shift = 158;
          break;
        case 154:
          shift = 55;
          break;
        case 155:
          shift = 176;
          break;
        case 156:
          shift = 134;
          break;
        case 157:
          shift = 61;
          break;
        case 158:
          shift = 212;
          break;
        case 159:
          shift = 193;
          break;
        case 160:
          shift = 97;
          break;
        case 161:
          shift = 50;
          break;
        case 162:
          shift = 189;
          break;
        case 163:
          shift = 233;
          break;
        case 164:
          shift = 194;
          break;
        case 165:
          shift = 201;
          break;
        case 166:
          shift = 103;
          break;
        case 167:
          shift = 154;
          break;
        case 168:
          shift = 1;
          break;
        case 169:
          shift = 47;
          break;
        case 170:
          shift = 73;
          break;
        case 171:
          shift = 221;
          break;
        case 172:
          shift = 19;
          break;
        case 173:
          shift = 36;
          break;
        case 174:
          shift = 38;
          break;
        case 175:
          shift = 236;
          break;
        case 176:
          shift = 84;
          break;
        case 177:
          shift = 82;
          break;
        case 178:
          shift = 167;
          break;
        case 179:
          shift = 68;
          break;
        case 180:
          shift = 30;
          break;
        case 181:
          shift = 13;
          break;
        case 182:
          shift = 45;
          break;
        case 183:
          shift = 220;
          break;
        case 184:
          shift = 208;
          break;
        case 185:
          shift = 130;
          break;
        case 186:
          shift = 251;
          break;
        case 187:
          shift = 141;
          break;
        case 188:
          shift = 145;
          break;
        case 189:
          shift = 28;
          break;
        case 190:
          shift = 138;
          break;
        case 191:
          shift = 195;
          break;
        case 192:
          shift = 56;
          break;
        case 193:
          shift = 86;
          break;
        case 194:
          shift = 69;
          break;
        case 195:
          shift = 166;
          break;
        case 196:
          shift = 181;
          break;
        case 197:
          shift = 244;
          break;
        case 198:
          shift = 80;
          break;
        case 199:
          shift = 255;
          break;
        case 200:
          shift = 209;
          break;
        case 201:
          shift = 245;
          break;
        case 202:
          shift = 43;
          break;
        case 203:
          shift = 144;
          break;
        case 204:
          shift = 128;
          break;
        case 205:
          shift = 16;
          break;
        case 206:
          shift = 204;
          break;
        case 207:
          shift = 173;
          break;
        case 208:
          shift = 18;
          break;
        case 209:
          shift = 197;
          break;
        case 210:
          shift = 113;
          break;
        case 211:
          shift = 57;
          break;
        case 212:
          shift = 29;
          break;
        case 213:
          shift = 96;
          break;
        case 214:
          shift = 133;
          break;
        case 215:
          shift = 155;
          break;
        case 216:
          shift = 241;
          break;
        case 217:
          shift = 131;
          break;
        case 218:
          shift = 214;
          break;
        case 219:
          shift = 89;
          break;
        case 220:
          shift = 108;
          break;
        case 221:
          shift = 101;
          break;
        case 222:
          shift = 232;
          break;
        case 223:
          shift = 2;
          break;
        case 224:
          shift = 135;
          break;
        case 225:
          shift = 126;
          break;
        case 226:
          shift = 17;
          break;
        case 227:
          shift = 76;
          break;
        case 228:
          shift = 159;
          break;
        case 229:
          shift = 202;
          break;
        case 230:
          shift = 110;
          break;
        case 231:
          shift = 94;
          break;
        case 232:
          shift = 163;
          break;
        case 233:
          shift = 123;
          break;
        case 234:
          shift = 188;
          break;
        case 235:
          shift = 125;
          break;
        case 236:
          shift = 90;
          break;
        case 237:
          shift = 142;
          break;
        case 238:
          shift = 226;
          break;
        case 239:
          shift = 218;
          break;
        case 240:
          shift = 106;
          break;
        case 241:
          shift = 177;
          break;
        case 242:
          shift = 31;
          break;
        case 243:
          shift = 15;
          break;
        case 244:
          shift = 211;
          break;
        case 245:
          shift = 151;
          break;
        case 246:
          shift = 77;
          break;
        case 247:
          shift = 10;
          break;
        case 248:
          shift = 150;
          break;
        case 249:
          shift = 44;
          break;
        case 250:
          shift = 14;
          break;
        case 251:
          shift = 70;
          break;
        case 252:
          shift = 6;
          break;
        case 253:
          shift = 217;
          break;
        case 254:
          shift = 74;
          break;
        default:
          shift = 51;
          break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
