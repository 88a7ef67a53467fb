package com.intellij.ide.session;

import com.intellij.account.assets.AssetNode;
import com.intellij.ide.session.AssetOwner;
import com.intellij.ide.session.Item;
import com.intellij.ide.session.SessionEvent;
import com.intellij.ide.session.SessionSettings;
import com.intellij.ide.lifecycle.ClientSession2;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.updateSettings.impl.UpdateRequestParameters;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionUtil;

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

public class RemoteUpdateChecker extends AbstractUpdateService implements ClientSession2 {
  private final SessionEvent config;
  private final Map<AssetOwner, ItemTask> entries = new HashMap<>();
  private final @NlsSafe String channelName;
  private final AssetOwner channel;
  private final AssetOwner defaultChannel;
  final UpdateManager manager;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    String[] table = new String[4];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u0007';
    int offset = -1;
    outer: while (true) {
      int seed = 5;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int mode = phase;
        int modeCopy = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int state;
        if (charCount <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = salt;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int limitAgain = limit;
              switch (mode) {
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[4];
                  break outer;
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue outer;
                  }
                  source = "";
                  sourceLength = "".length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              seed = 49;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            state = 0;
            continue;
          }
          int currentSalt = salt;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int mixSalt = currentSalt;
            char original = target[targetIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 115;
                break;
              case 1:
                mask = 44;
                break;
              case 2:
                mask = 118;
                break;
              case 3:
                mask = 76;
                break;
              case 4:
                mask = 3;
                break;
              case 5:
                mask = 106;
                break;
              default:
                mask = 97;
                break;
            }
            out[outIndex] = (char) (original ^ (mixSalt ^ mask));
            position++;
            if (salt != 0) {
              state = 1;
              break;
            }
            currentSalt = salt;
            target = buffer;
            targetIndex = salt;
          }
        }
      }
    }
  }

  RemoteUpdateChecker(UpdateManager manager, short keyHigh, String channelName,
      @NlsContexts.DetailedDescription AssetOwner channel, int keyMiddle, char keyLow,
      @NlsContexts.DetailedDescription SessionEvent config, String name) {
    super(manager, name);
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long stateKey = key ^ 0x18d7f246e943L;
    long defaultChannelKey = key ^ 0x3e7c53a9b113L;
    long itemKey = key ^ 0x1209e3fb6bb1L;
    int itemKeyHigh = (int) (itemKey >>> 48);
    int itemKeyMiddle = (int) (itemKey << 16 >>> 32);
    int itemKeyLow = (int) (itemKey << 48 >>> 48);
    this.manager = manager;
    try {
      String[] flags = FlowState.flags();
      this.channelName = channelName;
      String[] flagsCopy = flags;
      this.channel = channel;
      this.config = config;
      Object[] stateArgs = ReflectionUtil.args(stateKey);
      Method stateMethod = ReflectionUtil.method(-412917532405534488L, key);
      Object state;
      try {
        state = stateMethod.invoke(manager, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] defaultChannelArgs = ReflectionUtil.args(defaultChannelKey);
      Method defaultChannelMethod = ReflectionUtil.method(-412045290756370760L, key);
      AssetOwner resolvedDefault;
      try {
        resolvedDefault = (AssetOwner) defaultChannelMethod.invoke(state, defaultChannelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.defaultChannel = resolvedDefault;
      Object managerItems = ReflectionUtil.field(-375676250001858888L, key).get(manager);
      Object[] iteratorArgs = ReflectionUtil.noArgs();
      Method iteratorMethod = ReflectionUtil.method(-374678195990967971L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(managerItems, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      do {
        Object[] hasNextArgs = ReflectionUtil.noArgs();
        Method hasNextMethod = ReflectionUtil.method(-371652355645053157L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ReflectionUtil.noArgs();
        Method nextMethod = ReflectionUtil.method(-371610078061445713L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ItemTask task = (ItemTask) next;
        Object taskMap = ReflectionUtil.field(-397598261972142647L, key).get(this);
        Object[] itemArgs = ReflectionUtil.args((short) itemKeyHigh, itemKeyMiddle, (char) itemKeyLow);
        Method itemMethod = ReflectionUtil.method(-374867967531892140L, key);
        Object item;
        try {
          item = itemMethod.invoke(task, itemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = ReflectionUtil.args(item, task);
        Method putMethod = ReflectionUtil.method(-386474077215338833L, key);
        try {
          putMethod.invoke(taskMap, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flagsCopy == null);
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public AssetOwner getRootChannel(long key) {
    try {
      long channelKey = key ^ 0x5e5b98858701L;
      String[] flags = FlowState.flags();
      AssetOwner stored = (AssetOwner) ReflectionUtil.field(-3485967119215370552L, key).get(this);
      String[] flagsCopy = flags;
      AssetOwner result;
      try {
        result = stored;
        if (flagsCopy != null) {
          return result;
        }
        if (result != null) {
          return stored;
        }
      } catch (IllegalStateException caught) {
        throw relay(caught);
      }
      Object[] channelArgs = ReflectionUtil.args(channelKey);
      Method channelMethod = ReflectionUtil.method(-3486467843073593109L, key);
      try {
        result = (AssetOwner) channelMethod.invoke(this, channelArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public AssetOwner getChannel(long key) {
    try {
      return (AssetOwner) ReflectionUtil.field(5232883224688866340L, key).get(this);
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public Collection getAllItems(long key) {
    try {
      Object taskMap = ReflectionUtil.field(2650446751561526138L, key).get(this);
      Object[] valuesArgs = ReflectionUtil.noArgs();
      Method valuesMethod = ReflectionUtil.method(2651838928883928099L, key);
      Object values;
      try {
        values = valuesMethod.invoke(taskMap, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionUtil.args(values);
      Method wrapMethod = ReflectionUtil.method(2629350254711331884L, key);
      try {
        return (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public SessionSettings createRecord(long key, AssetOwner channel) {
    try {
      long rootKey = key ^ 0x36001f63a09aL;
      long defaultRecordKey = key ^ 0x6d8278bbfb39L;
      long itemKey = key ^ 0x2cc9280020f9L;
      int itemKeyHigh = (int) (itemKey >>> 48);
      int itemKeyMiddle = (int) (itemKey << 16 >>> 32);
      int itemKeyLow = (int) (itemKey << 48 >>> 48);
      long detailsKey = key ^ 0x10c890221217L;
      long flagKey = key ^ 0x75c3dcf4a826L;
      long recordKey = key ^ 0x411af526b32aL;
      String[] flags = FlowState.flags();
      Object found;
      resolved: {
        notRoot: {
          IllegalStateException error;
          try {
            found = channel;
            if (flags != null) {
              break resolved;
            }
            Object[] rootArgs = ReflectionUtil.args(rootKey);
            Method rootMethod = ReflectionUtil.method(-1727416727351814288L, key);
            AssetOwner root;
            try {
              root = (AssetOwner) rootMethod.invoke(this, rootArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!found.equals(root)) {
              break notRoot;
            }
          } catch (IllegalStateException caught) {
            try {
              throw relay(caught);
            } catch (IllegalStateException relayed) {
              error = relayed;
              throw relay(error);
            }
          }
          try {
            Object owner = ReflectionUtil.field(-1728852090078236778L, key).get(this);
            Object[] recordArgs = ReflectionUtil.args(defaultRecordKey);
            Method recordMethod = ReflectionUtil.method(-1711525205910560110L, key);
            try {
              return (SessionSettings) recordMethod.invoke(owner, recordArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException caught) {
            error = caught;
          }
          throw relay(error);
        }
        Object taskMap = ReflectionUtil.field(-1729092908366469197L, key).get(this);
        Object[] lookupArgs = ReflectionUtil.args(channel);
        Method lookupMethod = ReflectionUtil.method(-1667983971030146692L, key);
        try {
          found = lookupMethod.invoke(taskMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ItemTask task = (ItemTask) found;
      try {
        if (task != null) {
          Object[] itemArgs = ReflectionUtil.args((short) itemKeyHigh, itemKeyMiddle, (char) itemKeyLow);
          Method itemMethod = ReflectionUtil.method(-1686504446935965416L, key);
          Item item;
          try {
            item = (Item) itemMethod.invoke(task, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] detailsArgs = ReflectionUtil.args(detailsKey);
          Method detailsMethod = ReflectionUtil.method(-1686406444627822704L, key);
          Object details;
          try {
            details = detailsMethod.invoke(task, detailsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = ReflectionUtil.args(flagKey);
          Method flagMethod = ReflectionUtil.method(-1685524223291309688L, key);
          boolean flag;
          try {
            flag = (Boolean) flagMethod.invoke(details, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new SessionSettings(channel, recordKey, item, true, flag);
        }
        return null;
      } catch (IllegalStateException caught) {
        throw relay(caught);
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public boolean isApplicable(AssetOwner channel, short keyHigh, int keyMiddle, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x1af05c8f244bL;
      String[] flags = FlowState.flags();
      Object taskMap = ReflectionUtil.field(3622698389934882292L, key).get(this);
      Object[] lookupArgs = ReflectionUtil.args(channel);
      Method lookupMethod = ReflectionUtil.method(3647157854326635323L, key);
      Object found;
      try {
        found = lookupMethod.invoke(taskMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemTask task = (ItemTask) found;
      String[] flagsCopy = flags;
      ItemTask target;
      Object[] checkArgs;
      boolean result;
      IllegalStateException error;
      prepared: {
        try {
          target = task;
          checkArgs = flagsCopy;
          if (keyMiddle < 0) {
            break prepared;
          }
          if (checkArgs == null) {
            if (target == null) {
              result = false;
              return result;
            }
            target = task;
          }
        } catch (IllegalStateException caught) {
          throw relay(caught);
        }
        try {
          checkArgs = ReflectionUtil.args(checkKey);
        } catch (IllegalStateException caught) {
          error = caught;
          throw relay(error);
        }
      }
      try {
        Method checkMethod = ReflectionUtil.method(3621444374241727927L, key);
        ItemTask receiver = target;
        Object[] receiverArgs = checkArgs;
        try {
          result = (Boolean) checkMethod.invoke(receiver, receiverArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flagsCopy != null) {
          return result;
        }
        if (!result) {
          result = false;
          return result;
        }
        return true;
      } catch (IllegalStateException caught) {
        error = caught;
      }
      throw relay(error);
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  @NotNull
  public Collection listUpdates(short keyHigh, int keyMiddle, AssetOwner channel, char keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long rootKey = key ^ 0x7c0f01c8209L;
      long updatesKey = key ^ 0x765aa4fc242fL;
      String[] flags = FlowState.flags();
      ModelProxy proxy;
      resolved: {
        Object found;
        cast: {
          notRoot: {
            IllegalStateException error;
            try {
              found = channel;
              if (flags != null) {
                break cast;
              }
              Object[] rootArgs = ReflectionUtil.args(rootKey);
              Method rootMethod = ReflectionUtil.method(-3848947778149435933L, key);
              AssetOwner root;
              try {
                root = (AssetOwner) rootMethod.invoke(this, rootArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(root)) {
                break notRoot;
              }
            } catch (IllegalStateException caught) {
              try {
                throw relay(caught);
              } catch (IllegalStateException relayed) {
                error = relayed;
                throw relay(error);
              }
            }
            try {
              Object owner = ReflectionUtil.field(-3849781703789851387L, key).get(this);
              proxy = (ModelProxy) ReflectionUtil.field(-3878934929243461441L, key).get(owner);
              break resolved;
            } catch (IllegalStateException caught) {
              error = caught;
            }
            throw relay(error);
          }
          Object taskMap = ReflectionUtil.field(-3849954353430117088L, key).get(this);
          Object[] lookupArgs = ReflectionUtil.args(channel);
          Method lookupMethod = ReflectionUtil.method(-3870544080189733905L, key);
          try {
            found = lookupMethod.invoke(taskMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        proxy = (ModelProxy) found;
      }
      ModelProxy source = proxy;
      Collection updates;
      fetched: {
        ModelProxy receiver;
        Object[] callArgs;
        call: {
          prepareArgs: {
            try {
              receiver = source;
              callArgs = flags;
              if (keyMiddle <= 0) {
                break call;
              }
              if (callArgs != null) {
                break prepareArgs;
              }
              if (receiver != null) {
                receiver = source;
                break prepareArgs;
              }
            } catch (IllegalStateException caught) {
              throw relay(caught);
            }
            Object[] emptyArgs = ReflectionUtil.noArgs();
            Method emptyMethod = ReflectionUtil.method(-3881812443639673381L, key);
            try {
              updates = (List) emptyMethod.invoke(null, emptyArgs);
              break fetched;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          callArgs = ReflectionUtil.args(updatesKey);
        }
        Method updatesMethod = ReflectionUtil.method(-3880951035197098128L, key);
        ModelProxy target = receiver;
        Object[] targetArgs = callArgs;
        try {
          updates = (Collection) updatesMethod.invoke(target, targetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        if (keyLow > '\0' && updates == null) {
          Object[] reportArgs = ReflectionUtil.args(0);
          Method reportMethod = ReflectionUtil.method(-3849333822124125151L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return updates;
      } catch (IllegalStateException caught) {
        throw relay(caught);
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public SessionSettings prepareUpdate(long key, AssetOwner channel, Item item) {
    try {
      long rootKey = key ^ 0x95a8f0bf632L;
      long readyKey = key ^ 0x70c1b9c6781fL;
      int readyKeyHigh = (int) (readyKey >>> 48);
      int readyKeyMiddle = (int) (readyKey << 16 >>> 32);
      int readyKeyLow = (int) (readyKey << 48 >>> 48);
      long channelCheckKey = key ^ 0x6a507c9a2a71L;
      int channelCheckKeyHigh = (int) (channelCheckKey >>> 48);
      int channelCheckKeyMiddle = (int) (channelCheckKey << 16 >>> 32);
      int channelCheckKeyLow = (int) (channelCheckKey << 48 >>> 48);
      long refreshKey = key ^ 0x2e573a34f4cL;
      long notifyKey = key ^ 0x7f2ba61f95f6L;
      long taskKey = key ^ 0x62d15e28a357L;
      long proxyKey = key ^ 0x13b1bb243c6dL;
      long proxyOutcomeKey = key ^ 0x3415dc242737L;
      int proxyOutcomeKeyHigh = (int) (proxyOutcomeKey >>> 48);
      int proxyOutcomeKeyMiddle = (int) (proxyOutcomeKey << 16 >>> 32);
      int proxyOutcomeKeyLow = (int) (proxyOutcomeKey << 48 >>> 48);
      long outcomeKey = key ^ 0x2dee5f3021d3L;
      int outcomeKeyHigh = (int) (outcomeKey >>> 48);
      int outcomeKeyMiddle = (int) (outcomeKey << 16 >>> 32);
      int outcomeKeyLow = (int) (outcomeKey << 48 >>> 48);
      long ownerKey = key ^ 0xf95d7d5f096L;
      long recordKey = key ^ 0x6e3c01e37de4L;
      long storeKey = key ^ 0x41673309ceL;
      long parameterKey = key ^ 0x318640749c0L;
      long resetKey = key ^ 0x1a1afded2256L;
      long settingsKey = key ^ 0x3f5a906856a8L;
      String[] flags = FlowState.flags();
      Object[] rootArgs = ReflectionUtil.args(rootKey);
      Method rootMethod = ReflectionUtil.method(-4706607986506153512L, key);
      AssetOwner root;
      try {
        root = (AssetOwner) rootMethod.invoke(this, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean isRoot = channel.equals(root);
      String[] flagsCopy = flags;
      ModelProxy proxy;
      resolved: {
        try {
          if (isRoot) {
            Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(this);
            proxy = (ModelProxy) ReflectionUtil.field(-4751210050670699388L, key).get(owner);
            break resolved;
          }
        } catch (IllegalStateException caught) {
          throw relay(caught);
        }
        Object taskMap = ReflectionUtil.field(-4708169866094104293L, key).get(this);
        Object[] lookupArgs = ReflectionUtil.args(channel);
        Method lookupMethod = ReflectionUtil.method(-4723679863425484844L, key);
        Object found;
        try {
          found = lookupMethod.invoke(taskMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        proxy = (ModelProxy) found;
      }
      ModelProxy target = proxy;
      RemoteUpdateChecker self;
      Object[] settingsArgs;
      settle: {
        buildArgs: {
          afterCheck: {
            boolean isList;
            decide: {
              IllegalStateException refreshError;
              IllegalStateException lastError;
              refreshFailed: {
                IllegalStateException channelResultError;
                channelResultFailed: {
                  IllegalStateException channelCheckError;
                  channelCheckFailed: {
                    IllegalStateException rootCheckError;
                    rootCheckFailed: {
                      IllegalStateException rootFlagError;
                      rootFlagFailed: {
                        IllegalStateException readyError;
                        readyFailed: {
                          IllegalStateException selfError;
                          selfFailed: {
                            IllegalStateException entryError;
                            entryFailed: {
                              try {
                                if (key > 0L && target == null) {
                                  break afterCheck;
                                }
                                isList = item instanceof ListItem;
                                if (key < 0L || flagsCopy != null || key <= 0L) {
                                  break decide;
                                }
                              } catch (IllegalStateException caught) {
                                try {
                                  throw relay(caught);
                                } catch (IllegalStateException relayed) {
                                  entryError = relayed;
                                  break entryFailed;
                                }
                              }
                              IllegalStateException listError;
                              listBranch: {
                                try {
                                  try {
                                    if (!isList) {
                                      break listBranch;
                                    }
                                  } catch (IllegalStateException caught) {
                                    entryError = caught;
                                    break entryFailed;
                                  }
                                  self = this;
                                  if (flagsCopy != null) {
                                    break buildArgs;
                                  }
                                } catch (IllegalStateException caught) {
                                  selfError = caught;
                                  break selfFailed;
                                }
                                boolean passed;
                                evaluated: {
                                  try {
                                    try {
                                      Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(self);
                                      Object[] readyArgs = ReflectionUtil.args((short) readyKeyHigh, readyKeyMiddle,
                                          (char) readyKeyLow);
                                      Method readyMethod = ReflectionUtil.method(-4746202699013432749L, key);
                                      boolean ready;
                                      try {
                                        ready = (Boolean) readyMethod.invoke(owner, readyArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      if (!ready) {
                                        break afterCheck;
                                      }
                                    } catch (IllegalStateException caught) {
                                      readyError = caught;
                                      break readyFailed;
                                    }
                                    passed = isRoot;
                                    if (flagsCopy != null) {
                                      break evaluated;
                                    }
                                  } catch (IllegalStateException caught) {
                                    rootFlagError = caught;
                                    break rootFlagFailed;
                                  }
                                  rootSkip: {
                                    try {
                                      try {
                                        if (passed) {
                                          break rootSkip;
                                        }
                                      } catch (IllegalStateException caught) {
                                        rootCheckError = caught;
                                        break rootCheckFailed;
                                      }
                                      Object[] channelCheckArgs = ReflectionUtil.args((short) channelCheckKeyHigh,
                                          channel, channelCheckKeyMiddle, (char) channelCheckKeyLow);
                                      Method channelCheckMethod = ReflectionUtil.method(-4711826368923202424L, key);
                                      try {
                                        passed = (Boolean) channelCheckMethod.invoke(null, channelCheckArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      if (flagsCopy != null) {
                                        break evaluated;
                                      }
                                    } catch (IllegalStateException caught) {
                                      channelCheckError = caught;
                                      break channelCheckFailed;
                                    }
                                    try {
                                      try {
                                        if (!passed) {
                                          break afterCheck;
                                        }
                                      } catch (IllegalStateException caught) {
                                        channelResultError = caught;
                                        break channelResultFailed;
                                      }
                                    } catch (IllegalStateException caught) {
                                      refreshError = caught;
                                      break refreshFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      self = this;
                                      settingsArgs = flagsCopy;
                                      if (key < 0L) {
                                        break settle;
                                      }
                                      if (settingsArgs != null) {
                                        break buildArgs;
                                      }
                                    } catch (IllegalStateException caught) {
                                      refreshError = caught;
                                      break refreshFailed;
                                    }
                                    Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(self);
                                    Calendar buildDate = ApplicationInfoImpl.getShadowInstance().getBuildDate();
                                    Object[] timeArgs = ReflectionUtil.noArgs();
                                    Method timeMethod = ReflectionUtil.method(-4714687007219652126L, key);
                                    Object buildTime;
                                    try {
                                      buildTime = timeMethod.invoke(buildDate, timeArgs);
                                    } catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                    Object[] refreshArgs = ReflectionUtil.args(refreshKey, target, buildTime);
                                    Method refreshMethod = ReflectionUtil.method(-4714439572807613788L, key);
                                    try {
                                      passed = (Boolean) refreshMethod.invoke(owner, refreshArgs);
                                    } catch (InvocationTargetException e) {
                                      throw e.getTargetException();
                                    }
                                  } catch (IllegalStateException caught) {
                                    lastError = caught;
                                    throw relay(lastError);
                                  }
                                }
                                try {
                                  if (!passed) {
                                    break afterCheck;
                                  }
                                  Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(this);
                                  Object[] notifyArgs = ReflectionUtil.args(notifyKey);
                                  Method notifyMethod = ReflectionUtil.method(-4741864034971506351L, key);
                                  try {
                                    notifyMethod.invoke(owner, notifyArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (flagsCopy == null) {
                                    break afterCheck;
                                  }
                                } catch (IllegalStateException caught) {
                                  try {
                                    throw relay(caught);
                                  } catch (IllegalStateException relayed) {
                                    listError = relayed;
                                    throw relay(listError);
                                  }
                                }
                              }
                              try {
                                isList = target instanceof ItemTask;
                                break decide;
                              } catch (IllegalStateException caught) {
                                listError = caught;
                              }
                              throw relay(listError);
                            }
                            try {
                              throw relay(entryError);
                            } catch (IllegalStateException caught) {
                              selfError = caught;
                            }
                          }
                          try {
                            throw relay(selfError);
                          } catch (IllegalStateException caught) {
                            readyError = caught;
                          }
                        }
                        try {
                          throw relay(readyError);
                        } catch (IllegalStateException caught) {
                          rootFlagError = caught;
                        }
                      }
                      try {
                        throw relay(rootFlagError);
                      } catch (IllegalStateException caught) {
                        rootCheckError = caught;
                      }
                    }
                    try {
                      throw relay(rootCheckError);
                    } catch (IllegalStateException caught) {
                      channelCheckError = caught;
                    }
                  }
                  try {
                    throw relay(channelCheckError);
                  } catch (IllegalStateException caught) {
                    channelResultError = caught;
                  }
                }
                try {
                  throw relay(channelResultError);
                } catch (IllegalStateException caught) {
                  refreshError = caught;
                }
              }
              try {
                throw relay(refreshError);
              } catch (IllegalStateException caught) {
                lastError = caught;
              }
              throw relay(lastError);
            }
            CheckOutcome outcome;
            computed: {
              try {
                if (isList) {
                  Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(this);
                  Object[] taskArgs = ReflectionUtil.args((ItemTask) target, taskKey, item, null);
                  Method taskMethod = ReflectionUtil.method(-4741903811891408137L, key);
                  try {
                    outcome = (CheckOutcome) taskMethod.invoke(owner, taskArgs);
                    break computed;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              } catch (IllegalStateException caught) {
                throw relay(caught);
              }
              Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(this);
              Object[] proxyArgs = ReflectionUtil.args(proxyKey);
              Method proxyMethod = ReflectionUtil.method(-4707575863858904600L, key);
              Object proxyValue;
              try {
                proxyValue = proxyMethod.invoke(target, proxyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] proxyOutcomeArgs = ReflectionUtil.args(proxyValue, (short) proxyOutcomeKeyHigh,
                  proxyOutcomeKeyMiddle, (char) proxyOutcomeKeyLow, item);
              Method proxyOutcomeMethod = ReflectionUtil.method(-4711389931868759466L, key);
              try {
                outcome = (CheckOutcome) proxyOutcomeMethod.invoke(owner, proxyOutcomeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            CheckOutcome result = outcome;
            Object[] outcomeArgs = ReflectionUtil.args((short) outcomeKeyHigh, outcomeKeyMiddle, (char) outcomeKeyLow);
            Method outcomeMethod = ReflectionUtil.method(-4742255317146628650L, key);
            boolean changed;
            try {
              changed = (Boolean) outcomeMethod.invoke(result, outcomeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (changed) {
              Object[] nodeArgs = ReflectionUtil.noArgs();
              Method nodeMethod = ReflectionUtil.method(-4738529990544099138L, key);
              AssetNode node;
              try {
                node = (AssetNode) nodeMethod.invoke(item, nodeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              notified: {
                AssetNode presentNode;
                parameters: {
                  String[] flagsState;
                  IllegalStateException flagError;
                  flagCheck: {
                    skipStore: {
                      store: {
                        IllegalStateException nodeError;
                        IllegalStateException recordError;
                        nodeFailed: {
                          IllegalStateException outcomeError;
                          outcomeFailed: {
                            IllegalStateException entryCheckError;
                            entryCheckFailed: {
                              try {
                                flagsState = flagsCopy;
                                if (key < 0L) {
                                  break flagCheck;
                                }
                                if (flagsState != null) {
                                  break skipStore;
                                }
                                if (!isRoot) {
                                  break store;
                                }
                              } catch (IllegalStateException caught) {
                                try {
                                  throw relay(caught);
                                } catch (IllegalStateException relayed) {
                                  entryCheckError = relayed;
                                  break entryCheckFailed;
                                }
                              }
                              try {
                                try {
                                  if (key < 0L) {
                                    break skipStore;
                                  }
                                  if (result != (CheckOutcome) ReflectionUtil.field(-4734908115156096198L, key)
                                      .get(null)) {
                                    break store;
                                  }
                                } catch (IllegalStateException caught) {
                                  entryCheckError = caught;
                                  break entryCheckFailed;
                                }
                                presentNode = node;
                                if (key <= 0L || flagsCopy != null) {
                                  break parameters;
                                }
                              } catch (IllegalStateException caught) {
                                outcomeError = caught;
                                break outcomeFailed;
                              }
                              try {
                                try {
                                  if (key <= 0L) {
                                    break skipStore;
                                  }
                                  if (presentNode == null) {
                                    break store;
                                  }
                                } catch (IllegalStateException caught) {
                                  nodeError = caught;
                                  break nodeFailed;
                                }
                                Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(this);
                                Object records = ReflectionUtil.field(-4748547470431958355L, key).get(owner);
                                Object[] ownerArgs = ReflectionUtil.args(ownerKey);
                                Method ownerMethod = ReflectionUtil.method(-4754361262658275387L, key);
                                Object ownerValue;
                                try {
                                  ownerValue = ownerMethod.invoke(channel, ownerArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                Object[] recordArgs = ReflectionUtil.args(ownerValue, node, recordKey, new Date());
                                Method recordMethod = ReflectionUtil.method(-4735909352523933092L, key);
                                try {
                                  recordMethod.invoke(records, recordArgs);
                                  break store;
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                              } catch (IllegalStateException caught) {
                                recordError = caught;
                                throw relay(recordError);
                              }
                            }
                            try {
                              throw relay(entryCheckError);
                            } catch (IllegalStateException caught) {
                              outcomeError = caught;
                            }
                          }
                          try {
                            throw relay(outcomeError);
                          } catch (IllegalStateException caught) {
                            nodeError = caught;
                          }
                        }
                        try {
                          throw relay(nodeError);
                        } catch (IllegalStateException caught) {
                          recordError = caught;
                        }
                        throw relay(recordError);
                      }
                      Object[] storeArgs = ReflectionUtil.args(item, storeKey, true);
                      Method storeMethod = ReflectionUtil.method(-4711404128289705695L, key);
                      try {
                        storeMethod.invoke(target, storeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    try {
                      flagsState = flagsCopy;
                    } catch (IllegalStateException caught) {
                      flagError = caught;
                      throw relay(flagError);
                    }
                  }
                  try {
                    if (key > 0L) {
                      if (flagsState == null) {
                        presentNode = node;
                        break parameters;
                      }
                      break notified;
                    }
                    break afterCheck;
                  } catch (IllegalStateException caught) {
                    flagError = caught;
                  }
                  throw relay(flagError);
                }
                parameterDone: {
                  IllegalStateException parameterError;
                  try {
                    if (key <= 0L) {
                      break notified;
                    }
                    if (presentNode == null || !isRoot) {
                      break parameterDone;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      throw relay(caught);
                    } catch (IllegalStateException relayed) {
                      parameterError = relayed;
                      throw relay(parameterError);
                    }
                  }
                  try {
                    String name = decrypt(-1808503860 - -(char) -27694, 1808503860 - 13749, (int) key);
                    Object[] parameterArgs = ReflectionUtil.args(parameterKey, node);
                    Method parameterMethod = ReflectionUtil.method(-4714586863520368998L, key);
                    String value;
                    try {
                      value = (String) parameterMethod.invoke(null, parameterArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    UpdateRequestParameters.addParameter(name, value);
                    break parameterDone;
                  } catch (IllegalStateException caught) {
                    parameterError = caught;
                  }
                  throw relay(parameterError);
                }
                Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(this);
                Object[] resetArgs = ReflectionUtil.args(true, resetKey, null);
                Method resetMethod = ReflectionUtil.method(-4748786549442074778L, key);
                try {
                  resetMethod.invoke(owner, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object owner = ReflectionUtil.field(-4707988438612592322L, key).get(this);
              Object[] notifyArgs = ReflectionUtil.args(notifyKey);
              Method notifyMethod = ReflectionUtil.method(-4741864034971506351L, key);
              try {
                notifyMethod.invoke(owner, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          self = this;
        }
        settingsArgs = ReflectionUtil.args(settingsKey, channel);
      }
      Method settingsMethod = ReflectionUtil.method(-4706492812633708136L, key);
      RemoteUpdateChecker receiver = self;
      Object[] receiverArgs = settingsArgs;
      try {
        return (SessionSettings) settingsMethod.invoke(receiver, receiverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public String getLabel(long key, AssetOwner channel) {
    try {
      long rootKey = key ^ 0x5b564a625e72L;
      long proxyKey = key ^ 0x7d9ec523ecffL;
      long labelKey = key ^ 0x7baac3451a71L;
      long descriptionKey = key ^ 0x3e4c35375f79L;
      String[] flags = FlowState.flags();
      String label = null;
      String[] flagsCopy = flags;
      resolved: {
        Object found;
        cast: {
          notRoot: {
            try {
              found = channel;
              if (flagsCopy != null) {
                break cast;
              }
              Object[] rootArgs = ReflectionUtil.args(rootKey);
              Method rootMethod = ReflectionUtil.method(1652424095895218584L, key);
              AssetOwner root;
              try {
                root = (AssetOwner) rootMethod.invoke(this, rootArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!found.equals(root)) {
                break notRoot;
              }
            } catch (IllegalStateException caught) {
              throw relay(caught);
            }
            label = (String) ReflectionUtil.field(1652697280390440705L, key).get(this);
            break resolved;
          }
          Object taskMap = ReflectionUtil.field(1650967833714792795L, key).get(this);
          Object[] lookupArgs = ReflectionUtil.args(channel);
          Method lookupMethod = ReflectionUtil.method(1599424639303557012L, key);
          try {
            found = lookupMethod.invoke(taskMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ItemTask task = (ItemTask) found;
        ItemTask target;
        Object[] callArgs;
        prepared: {
          try {
            target = task;
            callArgs = flagsCopy;
            if (key <= 0L) {
              break prepared;
            }
            if (callArgs == null) {
              if (target == null) {
                break resolved;
              }
              target = task;
            }
          } catch (IllegalStateException caught) {
            throw relay(caught);
          }
          callArgs = ReflectionUtil.args(proxyKey);
        }
        Method proxyMethod = ReflectionUtil.method(1617006741256833400L, key);
        ItemTask receiver = target;
        Object[] receiverArgs = callArgs;
        Object proxy;
        try {
          proxy = proxyMethod.invoke(receiver, receiverArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] labelArgs = ReflectionUtil.args(labelKey);
        Method labelMethod = ReflectionUtil.method(1619009334021011492L, key);
        try {
          label = (String) labelMethod.invoke(proxy, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String value;
      try {
        value = label;
        if (flagsCopy != null) {
          return value;
        }
        if (value != null) {
          return label;
        }
      } catch (IllegalStateException caught) {
        throw relay(caught);
      }
      Object[] descriptionArgs = ReflectionUtil.args(descriptionKey);
      Method descriptionMethod = ReflectionUtil.method(1605506662129602638L, key);
      try {
        value = (String) descriptionMethod.invoke(channel, descriptionArgs);
        return value;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public void installUpdate(long key, AssetOwner channel) {
    try {
      long listKey = key ^ 0x2ff1edca6d74L;
      int listKeyHigh = (int) (listKey >>> 48);
      int listKeyMiddle = (int) (listKey << 16 >>> 32);
      int listKeyLow = (int) (listKey << 48 >>> 48);
      long prepareKey = key ^ 0x49c8cc0ab042L;
      long installKey = key ^ 0x52738afb45ffL;
      long nodeCheckKey = key ^ 0x1307d2784dd2L;
      long applyKey = key ^ 0x216b92dd194fL;
      long saveKey = key ^ 0x5e4034c28cb9L;
      String[] flags = FlowState.flags();
      iteration: {
        try {
          Object[] listArgs = ReflectionUtil.args((short) listKeyHigh, listKeyMiddle, channel, (char) listKeyLow);
          Method listMethod = ReflectionUtil.method(-6348176441877055422L, key);
          Collection listed;
          try {
            listed = (Collection) listMethod.invoke(this, listArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Collection updates = listed;
          Object[] iteratorArgs = ReflectionUtil.noArgs();
          Method iteratorMethod = ReflectionUtil.method(-6388979460733275041L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(updates, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object current = iterator;
            Object[] hasNextArgs = ReflectionUtil.noArgs();
            Method hasNextMethod = ReflectionUtil.method(-6392073235267143034L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(current, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object element = null;
            int pass;
            if (hasNext) {
              Object source = iterator;
              Object[] nextArgs = ReflectionUtil.noArgs();
              Method nextMethod = ReflectionUtil.method(-6392105410933202894L, key);
              try {
                element = nextMethod.invoke(source, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              pass = 0;
            } else {
              pass = 1;
            }
            while (true) {
              Object probe = null;
              int step;
              positioned: {
                if (pass == 0) {
                  Item prepared = (Item) element;
                  prepareFailed: {
                    try {
                      Object[] prepareArgs = ReflectionUtil.args(prepareKey);
                      Method prepareMethod = ReflectionUtil.method(-6349707133182756763L, key);
                      try {
                        prepareMethod.invoke(prepared, prepareArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break prepareFailed;
                    }
                    probe = flags;
                    if (key < 0L) {
                      step = 1;
                      break positioned;
                    }
                    if (probe != null) {
                      step = 0;
                      break positioned;
                    }
                  }
                  if (flags != null) {
                    pass = 1;
                    continue;
                  }
                  break;
                }
                Object[] restartArgs = ReflectionUtil.noArgs();
                Method restartMethod = ReflectionUtil.method(-6388979460733275041L, key);
                try {
                  element = (Iterator) restartMethod.invoke(updates, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key < 0L) {
                  pass = 0;
                  continue;
                }
                iterator = element;
                step = 0;
              }
              while (true) {
                InvocationTargetException invocationError;
                if (step != 0) {
                  boolean hasMore = (Boolean) probe;
                  if (hasMore) {
                    Object source = iterator;
                    Object[] nextArgs = ReflectionUtil.noArgs();
                    Method nextMethod = ReflectionUtil.method(-6392105410933202894L, key);
                    Object next;
                    try {
                      next = nextMethod.invoke(source, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Item update = (Item) next;
                    Object[] installArgs = ReflectionUtil.args(installKey);
                    Method installMethod = ReflectionUtil.method(-6377846591933489783L, key);
                    try {
                      installMethod.invoke(update, installArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] nodeArgs = ReflectionUtil.noArgs();
                    Method nodeMethod = ReflectionUtil.method(-6380899734281231887L, key);
                    AssetNode node;
                    try {
                      node = (AssetNode) nodeMethod.invoke(update, nodeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Throwable stepFailure;
                    rethrowStep: {
                      advance: {
                        Throwable checkFailure;
                        rethrowCheck: {
                          AssetNode checkedNode;
                          Object[] checkArgs;
                          checkNode: {
                            loadCheckArgs: {
                              nodePresent: {
                                Throwable nodeFailure;
                                try {
                                  if (flags != null) {
                                    return;
                                  }
                                  try {
                                    checkedNode = node;
                                    checkArgs = flags;
                                    if (key > 0L) {
                                      if (checkArgs == null) {
                                        if (checkedNode != null) {
                                          break nodePresent;
                                        }
                                        break advance;
                                      }
                                      break loadCheckArgs;
                                    }
                                    break checkNode;
                                  } catch (Throwable caught) {
                                    nodeFailure = caught;
                                  }
                                } catch (Throwable caught) {
                                  try {
                                    throw relay(caught);
                                  } catch (Throwable relayed) {
                                    nodeFailure = relayed;
                                  }
                                }
                                throw relay(nodeFailure);
                              }
                              checkedNode = node;
                            }
                            try {
                              checkArgs = ReflectionUtil.args(nodeCheckKey);
                            } catch (Throwable caught) {
                              checkFailure = caught;
                              break rethrowCheck;
                            }
                          }
                          try {
                            Method checkMethod = ReflectionUtil.method(-6388201620177767397L, key);
                            AssetNode receiver = checkedNode;
                            Object[] receiverArgs = checkArgs;
                            boolean matches;
                            try {
                              matches = (Boolean) checkMethod.invoke(receiver, receiverArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (!matches) {
                              try {
                                Object[] applyArgs = ReflectionUtil.args(applyKey, channel, update);
                                Method applyMethod = ReflectionUtil.method(-6349731676294810967L, key);
                                try {
                                  applyMethod.invoke(this, applyArgs);
                                } catch (InvocationTargetException e) {
                                  throw e.getTargetException();
                                }
                                if (key > 0L) {
                                  if (flags != null) {
                                    break advance;
                                  }
                                  break;
                                }
                                return;
                              } catch (Throwable caught) {
                                stepFailure = caught;
                                break rethrowStep;
                              }
                            }
                            break advance;
                          } catch (Throwable caught) {
                            checkFailure = caught;
                          }
                        }
                        try {
                          throw relay(checkFailure);
                        } catch (Throwable caught) {
                          stepFailure = caught;
                          break rethrowStep;
                        }
                      }
                      try {
                        if (flags != null) {
                          break;
                        }
                        step = 0;
                        continue;
                      } catch (Throwable caught) {
                        stepFailure = caught;
                      }
                    }
                    throw relay(stepFailure);
                  }
                  break;
                }
                Object source = iterator;
                Object[] hasMoreArgs = ReflectionUtil.noArgs();
                Method hasMoreMethod = ReflectionUtil.method(-6392073235267143034L, key);
                try {
                  probe = hasMoreMethod.invoke(source, hasMoreArgs);
                  step = 1;
                  continue;
                } catch (InvocationTargetException caught) {
                  invocationError = caught;
                }
                throw invocationError.getTargetException();
              }
              break iteration;
            }
          }
        } catch (Throwable error) {
          Object store = ReflectionUtil.field(-6348109418566737807L, key).get(this);
          Object[] saveArgs = ReflectionUtil.args(saveKey);
          Method saveMethod = ReflectionUtil.method(-6377481201135931362L, key);
          try {
            saveMethod.invoke(store, saveArgs);
          } catch (InvocationTargetException inner) {
            throw inner.getTargetException();
          }
          throw error;
        }
      }
      Object store = ReflectionUtil.field(-6348109418566737807L, key).get(this);
      Object[] saveArgs = ReflectionUtil.args(saveKey);
      Method saveMethod = ReflectionUtil.method(-6377481201135931362L, key);
      try {
        saveMethod.invoke(store, saveArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  @Override
  public void scheduleCheck(long key, boolean force) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] executeArgs = ReflectionUtil.args((Runnable) () -> runCheck(force));
      Method executeMethod = ReflectionUtil.method(8033505937896212015L, key);
      try {
        executeMethod.invoke(appExecutorService, executeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  private void runCheck(boolean force) {
    try {
      long key = 18294790002702L;
      long stateKey = key ^ 0x11aad6fab072L;
      long resetKey = key ^ 0x59750d71091fL;
      long forceKey = key ^ 0x6d5aa56823a2L;
      int forceKeyHigh = (int) (forceKey >>> 48);
      int forceKeyMiddle = (int) (forceKey << 16 >>> 32);
      int forceKeyLow = (int) (forceKey << 48 >>> 48);
      long settingsKey = key ^ 0x3217ea928a95L;
      long nodeKey = key ^ 0x729bc6d95c6dL;
      long nodeFlagKey = key ^ 0x52a342e47399L;
      long itemKey = key ^ 0x14bc4b7dd2c5L;
      long itemValueKey = key ^ 0x6f5ad594d792L;
      long compareKey = key ^ 0x6e91c8e8354bL;
      long collectKey = key ^ 0x7ad5ffac0552L;
      long emptyKey = key ^ 0x50f0792d1192L;
      long markKey = key ^ 0x55d8d7265492L;
      long notifyKey = key ^ 0x175a7300804fL;
      String[] flags = FlowState.flags();
      Object owner = ReflectionUtil.field(-7373028406099141062L, key).get(this);
      Object[] stateArgs = ReflectionUtil.args(stateKey);
      Method stateMethod = ReflectionUtil.method(-7401610286360271315L, key);
      Object state;
      try {
        state = stateMethod.invoke(owner, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = ReflectionUtil.args(resetKey);
      Method resetMethod = ReflectionUtil.method(-7401533579472172490L, key);
      String[] flagsCopy;
      try {
        resetMethod.invoke(state, resetArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      checked: {
        forced: {
          IllegalStateException error;
          try {
            if (flagsCopy != null) {
              break forced;
            }
            try {
              if (force) {
                Object forceOwner = ReflectionUtil.field(-7373028406099141062L, key).get(this);
                Object[] forceArgs = ReflectionUtil.args((short) forceKeyHigh, forceKeyMiddle, (char) forceKeyLow);
                Method forceMethod = ReflectionUtil.method(-7400899212281548282L, key);
                try {
                  forceMethod.invoke(forceOwner, forceArgs);
                  break forced;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              break checked;
            } catch (IllegalStateException caught) {
              error = caught;
            }
          } catch (IllegalStateException caught) {
            try {
              throw relay(caught);
            } catch (IllegalStateException relayed) {
              error = relayed;
            }
          }
          throw relay(error);
        }
        if (flagsCopy == null) {
          return;
        }
      }
      Predicate predicate = (Predicate<AssetNode>) RemoteUpdateChecker::isEligible;
      Object settingsOwner = ReflectionUtil.field(-7373028406099141062L, key).get(this);
      Object[] settingsArgs = ReflectionUtil.args(settingsKey);
      Method settingsMethod = ReflectionUtil.method(-7380503200883043522L, key);
      SessionSettings loaded;
      try {
        loaded = (SessionSettings) settingsMethod.invoke(settingsOwner, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionSettings settings = loaded;
      Object[] nodeArgs = ReflectionUtil.args(nodeKey);
      Method nodeMethod = ReflectionUtil.method(-7406370904232231249L, key);
      AssetNode node;
      try {
        node = (AssetNode) nodeMethod.invoke(settings, nodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      UpdateManager updateManager;
      notify: {
        Throwable error;
        failed: {
          boolean accepted;
          evaluated: {
            collect: {
              finished: {
                IllegalStateException resultError;
                rethrowResult: {
                  forceCheck: {
                    nodeChecked: {
                      IllegalStateException flagError;
                      rethrowFlag: {
                        IllegalStateException nodeError;
                        rethrowNode: {
                          IllegalStateException entryError;
                          try {
                            if (flagsCopy != null) {
                              break finished;
                            }
                            try {
                              if (node != null) {
                                try {
                                  Object[] testArgs = ReflectionUtil.args(node);
                                  Method testMethod = ReflectionUtil.method(-7421879879184755920L, key);
                                  try {
                                    accepted = (Boolean) testMethod.invoke(predicate, testArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (flagsCopy == null) {
                                    try {
                                      if (accepted) {
                                        Object[] nodeFlagArgs = ReflectionUtil.args(nodeFlagKey);
                                        Method nodeFlagMethod = ReflectionUtil.method(-7416357814774887856L, key);
                                        try {
                                          accepted = (Boolean) nodeFlagMethod.invoke(node, nodeFlagArgs);
                                          break nodeChecked;
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                      }
                                      break forceCheck;
                                    } catch (IllegalStateException caught) {
                                      flagError = caught;
                                      break rethrowFlag;
                                    }
                                  }
                                  break nodeChecked;
                                } catch (IllegalStateException caught) {
                                  nodeError = caught;
                                  break rethrowNode;
                                }
                              }
                              break forceCheck;
                            } catch (IllegalStateException caught) {
                              entryError = caught;
                            }
                          } catch (IllegalStateException caught) {
                            try {
                              throw relay(caught);
                            } catch (IllegalStateException relayed) {
                              entryError = relayed;
                            }
                          }
                          try {
                            throw relay(entryError);
                          } catch (IllegalStateException caught) {
                            nodeError = caught;
                          }
                        }
                        try {
                          throw relay(nodeError);
                        } catch (IllegalStateException caught) {
                          flagError = caught;
                        }
                      }
                      throw relay(flagError);
                    }
                    IllegalStateException compareError;
                    rethrowCompare: {
                      IllegalStateException stateError;
                      try {
                        if (flagsCopy != null) {
                          break evaluated;
                        }
                        try {
                          if (accepted) {
                            try {
                              Object compareOwner = ReflectionUtil.field(-7373028406099141062L, key).get(this);
                              Object comparer = ReflectionUtil.field(-7413586948292088407L, key).get(compareOwner);
                              Object[] itemArgs = ReflectionUtil.args(itemKey);
                              Method itemMethod = ReflectionUtil.method(-7377401700207006354L, key);
                              Object settingsItem;
                              try {
                                settingsItem = itemMethod.invoke(settings, itemArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] itemValueArgs = ReflectionUtil.args(itemValueKey);
                              Method itemValueMethod = ReflectionUtil.method(-7421512928125185855L, key);
                              Object itemValue;
                              try {
                                itemValue = itemValueMethod.invoke(settingsItem, itemValueArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              Object[] compareArgs = ReflectionUtil.args(compareKey, itemValue, node);
                              Method compareMethod = ReflectionUtil.method(-7399737317159421554L, key);
                              try {
                                accepted = (Boolean) compareMethod.invoke(comparer, compareArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (flagsCopy == null) {
                                try {
                                  if (!accepted) {
                                    break forceCheck;
                                  }
                                  break collect;
                                } catch (IllegalStateException caught) {
                                  resultError = caught;
                                  break rethrowResult;
                                }
                              }
                              break evaluated;
                            } catch (IllegalStateException caught) {
                              compareError = caught;
                              break rethrowCompare;
                            }
                          }
                          break collect;
                        } catch (IllegalStateException caught) {
                          stateError = caught;
                        }
                      } catch (IllegalStateException caught) {
                        try {
                          throw relay(caught);
                        } catch (IllegalStateException relayed) {
                          stateError = relayed;
                        }
                      }
                      try {
                        throw relay(stateError);
                      } catch (IllegalStateException caught) {
                        compareError = caught;
                      }
                    }
                    try {
                      throw relay(compareError);
                    } catch (IllegalStateException caught) {
                      resultError = caught;
                      break rethrowResult;
                    }
                  }
                  try {
                    Object forceOwner = ReflectionUtil.field(-7373028406099141062L, key).get(this);
                    Object[] forceArgs = ReflectionUtil.args((short) forceKeyHigh, forceKeyMiddle, (char) forceKeyLow);
                    Method forceMethod = ReflectionUtil.method(-7400899212281548282L, key);
                    try {
                      forceMethod.invoke(forceOwner, forceArgs);
                      break finished;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalStateException caught) {
                    resultError = caught;
                  }
                }
                throw relay(resultError);
              }
              if (flagsCopy == null) {
                return;
              }
            }
            try {
              try {
                updateManager = (UpdateManager) ReflectionUtil.field(-7373028406099141062L, key).get(this);
                if (flagsCopy != null) {
                  break notify;
                }
                Object[] collectArgs = ReflectionUtil.args(false, collectKey, predicate);
                Method collectMethod = ReflectionUtil.method(-7413898036791017374L, key);
                UpdateManager collector = updateManager;
                Object collected;
                try {
                  collected = collectMethod.invoke(collector, collectArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] emptyArgs = ReflectionUtil.args(collected, emptyKey);
                Method emptyMethod = ReflectionUtil.method(-7400202476544925362L, key);
                try {
                  accepted = (Boolean) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalStateException caught) {
                throw relay(caught);
              }
            } catch (Throwable caught) {
              error = caught;
              break failed;
            }
          }
          try {
            try {
              if (!accepted) {
                Object markOwner = ReflectionUtil.field(-7373028406099141062L, key).get(this);
                Object[] markArgs = ReflectionUtil.args(markKey);
                Method markMethod = ReflectionUtil.method(-7377496668458664421L, key);
                try {
                  markMethod.invoke(markOwner, markArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } catch (IllegalStateException caught) {
              throw relay(caught);
            }
          } catch (Throwable caught) {
            error = caught;
            break failed;
          }
          updateManager = (UpdateManager) ReflectionUtil.field(-7373028406099141062L, key).get(this);
          break notify;
        }
        Object notifyOwner = ReflectionUtil.field(-7373028406099141062L, key).get(this);
        Object[] notifyArgs = ReflectionUtil.args(ReflectionUtil.field(-7373575014657284452L, key).get(this),
            notifyKey);
        Method notifyMethod = ReflectionUtil.method(-7402940851741988449L, key);
        try {
          notifyMethod.invoke(notifyOwner, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw error;
      }
      Object[] notifyArgs = ReflectionUtil.args(ReflectionUtil.field(-7373575014657284452L, key).get(this),
          notifyKey);
      Method notifyMethod = ReflectionUtil.method(-7402940851741988449L, key);
      UpdateManager receiver = updateManager;
      try {
        notifyMethod.invoke(receiver, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  private static boolean isEligible(AssetNode node) {
    try {
      long key = 33125056843266L;
      long flagKey = key ^ 0x718bd936e58aL;
      String[] flags = FlowState.flags();
      IllegalStateException error;
      IllegalStateException lastError;
      rethrow: {
        boolean result;
        try {
          result = node instanceof BuildRecord;
          if (flags != null) {
            return result;
          }
          if (!result) {
            result = true;
            return result;
          }
        } catch (IllegalStateException caught) {
          try {
            throw relay(caught);
          } catch (IllegalStateException relayed) {
            error = relayed;
            break rethrow;
          }
        }
        try {
          try {
            BuildRecord record = (BuildRecord) node;
            Object[] flagArgs = ReflectionUtil.args(flagKey);
            Method flagMethod = ReflectionUtil.method(1102601127086177044L, key);
            try {
              result = (Boolean) flagMethod.invoke(record, flagArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags != null) {
              return result;
            }
          } catch (IllegalStateException caught) {
            error = caught;
            break rethrow;
          }
          if (result) {
            result = true;
            return result;
          }
          return false;
        } catch (IllegalStateException caught) {
          lastError = caught;
          throw relay(lastError);
        }
      }
      try {
        throw relay(error);
      } catch (IllegalStateException caught) {
        lastError = caught;
      }
      throw relay(lastError);
    } catch (Throwable failure) {
      throw sneakyThrow(failure);
    }
  }

  private static void reportNull(int index) {
    long key = 139908019837375L;
    String message = String.format(decrypt(-539877330 - -30972, 539877330 - (char) -20280, (int) key),
        decrypt(-539877330 - -30971, -539877330 - -(char) -23401, (int) key),
        decrypt(-539877330 - -30970, 539877330 - (char) -24842, (int) key));
    throw new IllegalStateException(message);
  }

  private static Throwable relay(Throwable e) {
    return e;
  }

  private static String decrypt(int id, int salt, int key) {
    int slot = (id ^ key ^ 0x4094) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0:
          base = 82;
          break;
        case 1:
          base = 219;
          break;
        case 2:
          base = 39;
          break;
        case 3:
          base = 144;
          break;
        case 4:
          base = 229;
          break;
        case 5:
          base = 222;
          break;
        case 6:
          base = 204;
          break;
        case 7:
          base = 136;
          break;
        case 8:
          base = 135;
          break;
        case 9:
          base = 119;
          break;
        case 10:
          base = 221;
          break;
        case 11:
          base = 90;
          break;
        case 12:
          base = 20;
          break;
        case 13:
          base = 213;
          break;
        case 14:
          base = 66;
          break;
        case 15:
          base = 226;
          break;
        case 16:
          base = 42;
          break;
        case 17:
          base = 150;
          break;
        case 18:
          base = 128;
          break;
        case 19:
          base = 19;
          break;
        case 20:
          base = 237;
          break;
        case 21:
          base = 133;
          break;
        case 22:
          base = 242;
          break;
        case 23:
          base = 44;
          break;
        case 24:
          base = 143;
          break;
        case 25:
          base = 96;
          break;
        case 26:
          base = 46;
          break;
        case 27:
          base = 185;
          break;
        case 28:
          base = 173;
          break;
        case 29:
          base = 58;
          break;
        case 30:
          base = 38;
          break;
        case 31:
          base = 181;
          break;
        case 32:
          base = 230;
          break;
        case 33:
          base = 102;
          break;
        case 34:
          base = 227;
          break;
        case 35:
          base = 163;
          break;
        case 36:
          base = 30;
          break;
        case 37:
          base = 80;
          break;
        case 38:
          base = 105;
          break;
        case 39:
          base = 37;
          break;
        case 40:
          base = 134;
          break;
        case 41:
          base = 180;
          break;
        case 42:
          base = 94;
          break;
        case 43:
          base = 118;
          break;
        case 44:
          base = 14;
          break;
        case 45:
          base = 87;
          break;
        case 46:
          base = 40;
          break;
        case 47:
          base = 73;
          break;
        case 48:
          base = 238;
          break;
        case 49:
          base = 62;
          break;
        case 50:
          base = 5;
          break;
        case 51:
          base = 244;
          break;
        case 52:
          base = 85;
          break;
        case 53:
          base = 252;
          break;
        case 54:
          base = 27;
          break;
        case 55:
          base = 36;
          break;
        case 56:
          base = 65;
          break;
        case 57:
          base = 155;
          break;
        case 58:
          base = 126;
          break;
        case 59:
          base = 197;
          break;
        case 60:
          base = 93;
          break;
        case 61:
          base = 76;
          break;
        case 62:
          base = 3;
          break;
        case 63:
          base = 70;
          break;
        case 64:
          base = 141;
          break;
        case 65:
          base = 34;
          break;
        case 66:
          base = 170;
          break;
        case 67:
          base = 239;
          break;
        case 68:
          base = 54;
          break;
        case 69:
          base = 251;
          break;
        case 70:
          base = 201;
          break;
        case 71:
          base = 0;
          break;
        case 72:
          base = 84;
          break;
        case 73:
          base = 59;
          break;
        case 74:
          base = 43;
          break;
        case 75:
          base = 137;
          break;
        case 76:
          base = 167;
          break;
        case 77:
          base = 148;
          break;
        case 78:
          base = 231;
          break;
        case 79:
          base = 168;
          break;
        case 80:
          base = 83;
          break;
        case 81:
          base = 79;
          break;
        case 82:
          base = 78;
          break;
        case 83:
          base = 151;
          break;
        case 84:
          base = 116;
          break;
        case 85:
          base = 6;
          break;
        case 86:
          base = 172;
          break;
        case 87:
          base = 224;
          break;
        case 88:
          base = 68;
          break;
        case 89:
          base = 187;
          break;
        case 90:
          base = 175;
          break;
        case 91:
          base = 130;
          break;
        case 92:
          base = 149;
          break;
        case 93:
          base = 177;
          break;
        case 94:
          base = 240;
          break;
        case 95:
          base = 214;
          break;
        case 96:
          base = 107;
          break;
        case 97:
          base = 67;
          break;
        case 98:
          base = 253;
          break;
        case 99:
          base = 236;
          break;
        case 100:
          base = 108;
          break;
        case 101:
          base = 195;
          break;
        case 102:
          base = 203;
          break;
        case 103:
          base = 10;
          break;
        case 104:
          base = 15;
          break;
        case 105:
          base = 191;
          break;
        case 106:
          base = 26;
          break;
        case 107:
          base = 31;
          break;
        case 108:
          base = 4;
          break;
        case 109:
          base = 29;
          break;
        case 110:
          base = 110;
          break;
        case 111:
          base = 188;
          break;
        case 112:
          base = 212;
          break;
        case 113:
          base = 60;
          break;
        case 114:
          base = 216;
          break;
        case 115:
          base = 165;
          break;
        case 116:
          base = 71;
          break;
        case 117:
          base = 21;
          break;
        case 118:
          base = 28;
          break;
        case 119:
          base = 193;
          break;
        case 120:
          base = 61;
          break;
        case 121:
          base = 162;
          break;
        case 122:
          base = 52;
          break;
        case 123:
          base = 210;
          break;
        case 124:
          base = 56;
          break;
        case 125:
          base = 92;
          break;
        case 126:
          base = 255;
          break;
        case 127:
          base = 140;
          break;
        case 128:
          base = 228;
          break;
        case 129:
          base = 131;
          break;
        case 130:
          base = 16;
          break;
        case 131:
          base = 132;
          break;
        case 132:
          base = 129;
          break;
        case 133:
          base = 182;
          break;
        case 134:
          base = 158;
          break;
        case 135:
          base = 254;
          break;
        case 136:
          base = 25;
          break;
        case 137:
          base = 41;
          break;
        case 138:
          base = 17;
          break;
        case 139:
          base = 49;
          break;
        case 140:
          base = 81;
          break;
        case 141:
          base = 157;
          break;
        case 142:
          base = 124;
          break;
        case 143:
          base = 115;
          break;
        case 144:
          base = 50;
          break;
        case 145:
          base = 147;
          break;
        case 146:
          base = 18;
          break;
        case 147:
          base = 91;
          break;
        case 148:
          base = 112;
          break;
        case 149:
          base = 160;
          break;
        case 150:
          base = 55;
          break;
        case 151:
          base = 100;
          break;
        case 152:
          base = 192;
          break;
        case 153:
          base = 13;
          break;
        case 154:
          base = 220;
          break;
        case 155:
          base = 156;
          break;
        case 156:
          base = 154;
          break;
        case 157:
          base = 24;
          break;
        case 158:
          base = 183;
          break;
        case 159:
          base = 145;
          break;
        case 160:
          base = 171;
          break;
        case 161:
          base = 9;
          break;
        case 162:
          base = 12;
          break;
        case 163:
          base = 207;
          break;
        case 164:
          base = 206;
          break;
        case 165:
          base = 63;
          break;
        case 166:
          base = 114;
          break;
        case 167:
          base = 75;
          break;
        case 168:
          base = 235;
          break;
        case 169:
          base = 48;
          break;
        case 170:
          base = 146;
          break;
        case 171:
          base = 169;
          break;
        case 172:
          base = 8;
          break;
        case 173:
          base = 57;
          break;
        case 174:
          base = 215;
          break;
        case 175:
          base = 51;
          break;
        case 176:
          base = 122;
          break;
        case 177:
          base = 2;
          break;
        case 178:
          base = 35;
          break;
        case 179:
          base = 248;
          break;
        case 180:
          base = 77;
          break;
        case 181:
          base = 11;
          break;
        case 182:
          base = 69;
          break;
        case 183:
          base = 243;
          break;
        case 184:
          base = 101;
          break;
        case 185:
          base = 198;
          break;
        case 186:
          base = 1;
          break;
        case 187:
          base = 88;
          break;
        case 188:
          base = 123;
          break;
        case 189:
          base = 22;
          break;
        case 190:
          base = 121;
          break;
        case 191:
          base = 99;
          break;
        case 192:
          base = 109;
          break;
        case 193:
          base = 95;
          break;
        case 194:
          base = 241;
          break;
        case 195:
          base = 32;
          break;
        case 196:
          base = 246;
          break;
        case 197:
          base = 245;
          break;
        case 198:
          base = 174;
          break;
        case 199:
          base = 202;
          break;
        case 200:
          base = 53;
          break;
        case 201:
          base = 186;
          break;
        case 202:
          base = 138;
          break;
        case 203:
          base = 218;
          break;
        case 204:
          base = 7;
          break;
        case 205:
          base = 194;
          break;
        case 206:
          base = 104;
          break;
        case 207:
          base = 45;
          break;
        case 208:
          base = 200;
          break;
        case 209:
          base = 97;
          break;
        case 210:
          base = 139;
          break;
        case 211:
          base = 189;
          break;
        case 212:
          base = 72;
          break;
        case 213:
          base = 47;
          break;
        case 214:
          base = 225;
          break;
        case 215:
          base = 153;
          break;
        case 216:
          base = 205;
          break;
        case 217:
          base = 23;
          break;
        case 218:
          base = 179;
          break;
        case 219:
          base = 190;
          break;
        case 220:
          base = 120;
          break;
        case 221:
          base = 74;
          break;
        case 222:
          base = 117;
          break;
        case 223:
          base = 125;
          break;
        case 224:
          base = 196;
          break;
        case 225:
          base = 211;
          break;
        case 226:
          base = 159;
          break;
        case 227:
          base = 233;
          break;
        case 228:
          base = 33;
          break;
        case 229:
          base = 113;
          break;
        case 230:
          base = 247;
          break;
        case 231:
          base = 152;
          break;
        case 232:
          base = 232;
          break;
        case 233:
          base = 127;
          break;
        case 234:
          base = 86;
          break;
        case 235:
          base = 64;
          break;
        case 236:
          base = 199;
          break;
        case 237:
          base = 166;
          break;
        case 238:
          base = 176;
          break;
        case 239:
          base = 142;
          break;
        case 240:
          base = 103;
          break;
        case 241:
          base = 111;
          break;
        case 242:
          base = 208;
          break;
        case 243:
          base = 249;
          break;
        case 244:
          base = 89;
          break;
        case 245:
          base = 223;
          break;
        case 246:
          base = 98;
          break;
        case 247:
          base = 106;
          break;
        case 248:
          base = 250;
          break;
        case 249:
          base = 234;
          break;
        case 250:
          base = 161;
          break;
        case 251:
          base = 209;
          break;
        case 252:
          base = 184;
          break;
        case 253:
          base = 178;
          break;
        case 254:
          base = 217;
          break;
        default:
          base = 164;
          break;
      }
      int offset = base;
      int mixed;
      int evenMask = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int index = pos;
        char ch = chars[index];
        if (parity == 0) {
          chars[index] = (char) (ch ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[index] = (char) (ch ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
