package com.intellij.ide.clientsession.actions;

import com.intellij.icons.AllIcons;
import com.intellij.ide.clientsession.ClientContext;
import com.intellij.ide.clientsession.ClientInstance;
import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.feedback.ClientChannel;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.clientsession.tips.SessionParticipant;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionAccess, which resolves fields and methods from keyed lookups.
final class RemoteSettingsSync extends AbstractTipsController implements Adapter {
  @NotNull
  private static final ActiveSessionRegistry<@NotNull Boolean> enabledFlag;
  @NotNull
  private static final ActiveSessionRegistry<@NotNull Boolean> pendingFlag;
  @Nullable
  private Model listener;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    // Unpacks the string table; every chunk after the first is preceded by its length.
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0019';
    int position = -1;
    pools:
    while (true) {
      int key = 39;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int nextMode = -1;
      while (true) {
        int mode = nextMode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int charKey = key;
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
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encryptedStrings = decoded;
                  decryptedStrings = new String[11];
                  enabledFlag = new ActiveSessionRegistry<>();
                  pendingFlag = new ActiveSessionRegistry<>();
                  break pools;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue pools;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              key = 115;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              nextMode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = charKey;
          char[] buffer = chars;
          int at = index;
          while (true) {
            char original = buffer[at];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 90;
                break;
              case 1:
                mask = 40;
                break;
              case 2:
                mask = 64;
                break;
              case 3:
                mask = 47;
                break;
              case 4:
                mask = 64;
                break;
              case 5:
                mask = 30;
                break;
              default:
                mask = 98;
                break;
            }
            buffer[at] = (char) (original ^ (xorKey ^ mask));
            index++;
            if (charKey != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = charKey;
            buffer = chars;
            at = charKey;
          }
        }
      }
    }
  }

  RemoteSettingsSync(@NotNull long key, @NotNull ClientContext clientContext, @NotNull ClientInstance clientInstance,
      @NotNull ClientSession session, @NotNull ClientChannel clientChannel, @NotNull ActionContext actionContext) {
    super(clientContext, clientInstance, session, clientChannel, key ^ 0x36240aeb9414L, actionContext);
    long setupKey = key ^ 0x3a4835b0a2d7L;
    int setupHigh = (int) (setupKey >>> 32);
    int setupMiddle = (int) (setupKey << 32 >>> 56);
    int setupLow = (int) (setupKey << 40 >>> 40);
    try {
      Object[] setupArguments = ReflectionAccess.args(setupHigh, (byte) setupMiddle, setupLow);
      Method setup = ReflectionAccess.method(-3441893325755918345L, key);
      try {
        setup.invoke(this, setupArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void applyState(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long setKey = key ^ 0x1c319fec3abeL;
      long hostKey = key ^ 0x11466404e6cbL;
      int hostHigh = (int) (hostKey >>> 32);
      int hostMiddle = (int) (hostKey << 32 >>> 56);
      int hostLow = (int) (hostKey << 40 >>> 40);
      long messageKey = key ^ 0x7a224f6d651dL;
      long linkKey = key ^ 0x48ead63474d3L;
      long subscriptionKey = key ^ 0x710e9b5c6fd2L;
      long activationKey = key ^ 0x45efae8f1855L;
      long viewKey = key ^ 0x248bed479ff1L;
      int viewHigh = (int) (viewKey >>> 32);
      int viewMiddle = (int) (viewKey << 32 >>> 56);
      int viewLow = (int) (viewKey << 40 >>> 40);
      long pairKey = key ^ 0x8a43a940418L;
      Object[] disableFirstArguments = ReflectionAccess.args(ReflectionAccess.field(8333715349592920270L,
          key).get(null), Boolean.valueOf(false), setKey);
      Method disableFirst = ReflectionAccess.method(8300440081141235573L, key);
      try {
        disableFirst.invoke(this, disableFirstArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] disableSecondArguments = ReflectionAccess.args(ReflectionAccess.field(8280592481628464204L,
          key).get(null), Boolean.valueOf(false), setKey);
      Method disableSecond = ReflectionAccess.method(8300440081141235573L, key);
      try {
        disableSecond.invoke(this, disableSecondArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] disableThirdArguments = ReflectionAccess.args(ReflectionAccess.field(8280698560087078298L,
          key).get(null), Boolean.valueOf(false), setKey);
      Method disableThird = ReflectionAccess.method(8300440081141235573L, key);
      try {
        disableThird.invoke(this, disableThirdArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object defaultFlag = ReflectionAccess.field(8332960016293103524L, key).get(null);
      Object[] defaultArguments = ReflectionAccess.noArgs();
      Method defaultGetter = ReflectionAccess.method(8126726503558076890L, key);
      Object defaultValue;
      try {
        defaultValue = defaultGetter.invoke(null, defaultArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setDefaultArguments = ReflectionAccess.args(defaultFlag, defaultValue, setKey);
      Method setDefault = ReflectionAccess.method(8300440081141235573L, key);
      try {
        setDefault.invoke(this, setDefaultArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object sessionHost = ReflectionAccess.field(8318452234174894722L, key).get(this);
      Object[] hostArguments = ReflectionAccess.args(hostHigh, (byte) hostMiddle, hostLow);
      Method hostQuery = ReflectionAccess.method(8279390352456599501L, key);
      Object hostResult;
      try {
        hostResult = hostQuery.invoke(sessionHost, hostArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArguments = ReflectionAccess.args(hostResult);
      Method streamMethod = ReflectionAccess.method(8311276283981855544L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArguments = ReflectionAccess.args(
          (Function<SessionParticipant, String>) SessionParticipant::getDisplayName);
      Method mapMethod = ReflectionAccess.method(8311329394584835274L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArguments = ReflectionAccess.args("");
      Method joinMethod = ReflectionAccess.method(8219728696877131936L, key);
      Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String hostText = (String) joined;
      Object linkFlag = ReflectionAccess.field(8333619351165712406L, key).get(null);
      Object[] messageArguments = ReflectionAccess.args(messageKey,
          decryptString(-1007010810 - 16942, -1007010810 - 18744, (int) key), new Object[0]);
      Method messageLookup = ReflectionAccess.method(8098909389078342328L, key);
      String linkText;
      try {
        linkText = (String) messageLookup.invoke(null, messageArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setLinkArguments = ReflectionAccess.args(linkFlag,
          new ExternalLink(linkText, AllIcons.Ide.External_link_arrow, hostText, linkKey), setKey);
      Method setLink = ReflectionAccess.method(8300440081141235573L, key);
      try {
        setLink.invoke(this, setLinkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object combinedFlag = ReflectionAccess.field(8332843861372838132L, key).get(null);
      Object[] combineArguments = ReflectionAccess.args(ReflectionAccess.field(8352021829214375448L,
          key).get(null), ReflectionAccess.field(8352114379961950896L, key).get(null),
          ReflectionAccess.field(8352174320747286072L, key).get(null),
          ReflectionAccess.field(8352818856651640452L, key).get(null));
      Method combine = ReflectionAccess.method(8262830445556805804L, key);
      Object combined;
      try {
        combined = combine.invoke(null, combineArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setCombinedArguments = ReflectionAccess.args(combinedFlag, combined, setKey);
      Method setCombined = ReflectionAccess.method(8300440081141235573L, key);
      try {
        setCombined.invoke(this, setCombinedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subscribeArguments = ReflectionAccess.args(ReflectionAccess.field(8333839700407910186L,
          key).get(null), subscriptionKey, ReflectionAccess.field(8332960016293103524L, key).get(null),
          (Function<Set, Boolean>) set -> {
        try {
          long lambdaKey = 70656570487094L;
          ClientContext[] contexts = ActiveSessionRegistry.contexts();
          boolean result;
          try {
            Object[] checkArguments = ReflectionAccess.noArgs();
            Method check = ReflectionAccess.method(-1132548572384682206L, lambdaKey);
            try {
              result = (Boolean) check.invoke(set, checkArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (contexts == null) {
              result = !result;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          return result;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method subscribe = ReflectionAccess.method(8327776009478847965L, key);
      try {
        subscribe.invoke(this, subscribeArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] activationArguments = ReflectionAccess.args(activationKey,
          ReflectionAccess.field(8333715349592920270L, key).get(null),
          ReflectionAccess.field(8321664835256378107L, key).get(null),
          ReflectionAccess.field(8332960016293103524L, key).get(null),
          (BiFunction<CardState, Set, Boolean>) (card, set) -> {
        try {
          long lambdaKey = 41826169700107L;
          long matchKey = lambdaKey ^ 0x2ded8fe025c5L;
          long kindKey = lambdaKey ^ 0x3e3aa6e389e3L;
          int kindHigh = (int) (kindKey >>> 32);
          int kindMiddle = (int) (kindKey << 32 >>> 56);
          int kindLow = (int) (kindKey << 40 >>> 40);
          ClientContext[] contexts = ActiveSessionRegistry.contexts();
          boolean result;
          decided: {
            rejected: {
              Object kind;
              try {
                kind = card;
                if (contexts == null) {
                  if (kind == null) {
                    break rejected;
                  }
                  kind = card;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              kindRead: {
                IllegalArgumentException failure;
                try {
                  if (contexts != null) {
                    break kindRead;
                  }
                  Object[] matchArguments = ReflectionAccess.args(matchKey);
                  Method matchMethod = ReflectionAccess.method(-4793452797866677700L, lambdaKey);
                  boolean matched;
                  try {
                    matched = (Boolean) matchMethod.invoke(kind, matchArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (matched) {
                    break rejected;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    throw passThrough(failure);
                  }
                }
                try {
                  Object[] kindArguments = ReflectionAccess.args(kindHigh, (byte) kindMiddle, kindLow);
                  Method kindGetter = ReflectionAccess.method(-4799621560125261429L, lambdaKey);
                  try {
                    kind = kindGetter.invoke(card, kindArguments);
                    break kindRead;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  failure = e;
                }
                throw passThrough(failure);
              }
              IllegalArgumentException failure;
              try {
                if (kind != (CardKind) ReflectionAccess.field(-4805417288897745364L,
                    lambdaKey).get(null)) {
                  break rejected;
                }
                Object[] emptyArguments = ReflectionAccess.noArgs();
                Method emptyCheck = ReflectionAccess.method(-4722860544555036385L, lambdaKey);
                try {
                  result = (Boolean) emptyCheck.invoke(set, emptyArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (contexts != null) {
                  break decided;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw passThrough(failure);
                }
              }
              try {
                if (result) {
                  break rejected;
                }
                result = true;
                break decided;
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw passThrough(failure);
            }
            result = false;
          }
          return result;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method activate = ReflectionAccess.method(8328322404900802310L, key);
      try {
        activate.invoke(this, activationArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] viewArguments = ReflectionAccess.args(ReflectionAccess.field(8324932102574864374L,
          key).get(null), viewHigh, (byte) viewMiddle, (Consumer<SyncConsumerTarget>) consumerTarget -> {
        try {
          long lambdaKey = 81745065516695L;
          long consumerKey = lambdaKey ^ 0x423310d67067L;
          int consumerHigh = (int) (consumerKey >>> 32);
          int consumerMiddle = (int) (consumerKey << 32 >>> 56);
          int consumerLow = (int) (consumerKey << 40 >>> 40);
          ClientContext[] contexts = ActiveSessionRegistry.contexts();
          SyncConsumerTarget receiver;
          try {
            receiver = consumerTarget;
            if (contexts == null) {
              if (receiver == null) {
                return;
              }
              receiver = consumerTarget;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          Object[] consumerArguments = ReflectionAccess.args(ReflectionAccess.field(-7199315886277161342L,
              lambdaKey).get(null), consumerHigh, (byte) consumerMiddle, (Consumer<Model>) model -> {
            try {
              long modelKey = 117527147681716L;
              long refreshKey = modelKey ^ 0x4ad31c7a7251L;
              int refreshHigh = (int) (refreshKey >>> 32);
              int refreshMiddle = (int) (refreshKey << 32 >>> 56);
              int refreshLow = (int) (refreshKey << 40 >>> 40);
              long resetKey = modelKey ^ 0x39f6d24e5f28L;
              ClientContext[] modelContexts = ActiveSessionRegistry.contexts();
              stored: {
                IllegalArgumentException failure;
                notAdapter: {
                  refreshed: {
                    IllegalArgumentException refreshFailure;
                    try {
                      if (modelContexts != null) {
                        break refreshed;
                      }
                      if (!(model instanceof Adapter)) {
                        break notAdapter;
                      }
                    } catch (IllegalArgumentException e) {
                      try {
                        throw passThrough(e);
                      } catch (IllegalArgumentException rethrown) {
                        refreshFailure = rethrown;
                        throw passThrough(refreshFailure);
                      }
                    }
                    try {
                      Object[] refreshArguments = ReflectionAccess.args(refreshHigh, (byte) refreshMiddle,
                          refreshLow);
                      Method refresh = ReflectionAccess.method(-7756794641117479480L, modelKey);
                      try {
                        refresh.invoke(this, refreshArguments);
                        break refreshed;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (IllegalArgumentException e) {
                      refreshFailure = e;
                    }
                    throw passThrough(refreshFailure);
                  }
                  try {
                    if (modelContexts == null) {
                      break stored;
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    throw passThrough(failure);
                  }
                }
                try {
                  Object[] resetArguments = ReflectionAccess.args(resetKey);
                  Method reset = ReflectionAccess.method(-7756832565578852866L, modelKey);
                  try {
                    reset.invoke(this, resetArguments);
                    break stored;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException e) {
                  failure = e;
                }
                throw passThrough(failure);
              }
              ReflectionAccess.field(-7757330169272324914L, modelKey).set(this, model);
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, consumerLow);
          Method register = ReflectionAccess.method(-7137659952362332357L, lambdaKey);
          try {
            register.invoke(receiver, consumerArguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, viewLow);
      Method view = ReflectionAccess.method(8307276016393613530L, key);
      try {
        view.invoke(this, viewArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pairArguments = ReflectionAccess.args(ReflectionAccess.field(8333715349592920270L,
          key).get(null), ReflectionAccess.field(8280592481628464204L, key).get(null), pairKey,
          (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 92699693792957L;
          long queryKey = lambdaKey ^ 0x38e8bc68f130L;
          long applyKey = lambdaKey ^ 0x7ecdf65ec19L;
          ClientContext[] contexts = ActiveSessionRegistry.contexts();
          boolean value;
          secondRead: {
            IllegalArgumentException failure;
            try {
              value = (Boolean) pair.getFirst();
              if (contexts != null) {
                break secondRead;
              }
              if (!value) {
                return;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              value = (Boolean) pair.getSecond();
              break secondRead;
            } catch (IllegalArgumentException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          RemoteSettingsSync self;
          ready: {
            checked: {
              IllegalArgumentException failure;
              IllegalArgumentException wrappedFailure;
              failed: {
                try {
                  if (contexts != null) {
                    break checked;
                  }
                  if (!value) {
                    return;
                  }
                } catch (IllegalArgumentException e) {
                  try {
                    throw passThrough(e);
                  } catch (IllegalArgumentException rethrown) {
                    failure = rethrown;
                    break failed;
                  }
                }
                try {
                  try {
                    self = this;
                    if (contexts != null) {
                      break ready;
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    break failed;
                  }
                  Object[] queryArguments = ReflectionAccess.args(queryKey,
                      ReflectionAccess.field(-4803498189254297050L, lambdaKey).get(null));
                  Method query = ReflectionAccess.method(-4831305820695733458L, lambdaKey);
                  Object answer;
                  try {
                    answer = query.invoke(self, queryArguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  value = (Boolean) answer;
                  break checked;
                } catch (IllegalArgumentException e) {
                  wrappedFailure = e;
                  throw passThrough(wrappedFailure);
                }
              }
              try {
                throw passThrough(failure);
              } catch (IllegalArgumentException rethrown) {
                wrappedFailure = rethrown;
              }
              throw passThrough(wrappedFailure);
            }
            if (!value) {
              return;
            }
            self = this;
          }
          Object[] applyArguments = ReflectionAccess.args(applyKey);
          Method apply = ReflectionAccess.method(-4805224906607585899L, lambdaKey);
          try {
            apply.invoke(self, applyArguments);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method pairListener = ReflectionAccess.method(8312674719291473531L, key);
      try {
        pairListener.invoke(this, pairArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void refreshEnabled(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long setKey = key ^ 0x10e15473ae5aL;
      long lookupKey = key ^ 0x4c971fa0aa68L;
      long kindKey = key ^ 0x38003886d30dL;
      int kindHigh = (int) (kindKey >>> 32);
      int kindMiddle = (int) (kindKey << 32 >>> 56);
      int kindLow = (int) (kindKey << 40 >>> 40);
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      boolean consent = ReflectionAccess.field(-1870920616083693921L, key).get(this) instanceof ConsentModel;
      ClientContext[] guard = contexts;
      RemoteSettingsSync self;
      ActiveSessionRegistry registry;
      chosen: {
        defaultSet: {
          IllegalArgumentException failure;
          try {
            self = this;
            registry = (ActiveSessionRegistry) ReflectionAccess.field(-1869275700749688450L, key).get(null);
            if (guard != null) {
              break chosen;
            }
            Object[] enableArguments = ReflectionAccess.args(registry, Boolean.valueOf(true), setKey);
            Method setFlag = ReflectionAccess.method(-1741456447343301743L, key);
            try {
              setFlag.invoke(self, enableArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (consent) {
              break defaultSet;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            Object defaultFlag = ReflectionAccess.field(-1783264730850225344L, key).get(null);
            Object[] defaultArguments = ReflectionAccess.noArgs();
            Method defaultGetter = ReflectionAccess.method(-2007512096919827138L, key);
            Object defaultValue;
            try {
              defaultValue = defaultGetter.invoke(null, defaultArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] setDefaultArguments = ReflectionAccess.args(defaultFlag, defaultValue, setKey);
            Method setDefault = ReflectionAccess.method(-1741456447343301743L, key);
            try {
              setDefault.invoke(this, setDefaultArguments);
              break defaultSet;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        self = this;
        registry = (ActiveSessionRegistry) ReflectionAccess.field(-1758529472261294561L, key).get(null);
      }
      Object[] lookupArguments = ReflectionAccess.args(lookupKey, registry);
      Method lookup = ReflectionAccess.method(-1753109117751328650L, key);
      Object found;
      try {
        found = lookup.invoke(self, lookupArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardState card = (CardState) found;
      boolean isSettings;
      decided: {
        notSettings: {
          Object kind;
          Object expected;
          IllegalArgumentException failure;
          compare: {
            kindRead: {
              IllegalArgumentException readFailure;
              try {
                kind = card;
                expected = guard;
                if (keyMiddle > 0) {
                  break compare;
                }
                if (expected != null) {
                  break kindRead;
                }
                if (kind == null) {
                  break notSettings;
                }
              } catch (IllegalArgumentException e) {
                try {
                  throw passThrough(e);
                } catch (IllegalArgumentException rethrown) {
                  readFailure = rethrown;
                  throw passThrough(readFailure);
                }
              }
              try {
                Object[] kindArguments = ReflectionAccess.args(kindHigh, (byte) kindMiddle, kindLow);
                Method kindGetter = ReflectionAccess.method(-1762499941168045211L, key);
                try {
                  kind = kindGetter.invoke(card, kindArguments);
                  break kindRead;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                readFailure = e;
              }
              throw passThrough(readFailure);
            }
            try {
              expected = ReflectionAccess.field(-1755915306307423038L, key).get(null);
            } catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            if (kind == (CardKind) expected) {
              isSettings = true;
              break decided;
            }
            break notSettings;
          } catch (IllegalArgumentException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        isSettings = false;
      }
      boolean settingsShown = isSettings;
      ActiveSessionRegistry pendingRegistry;
      boolean flagValue;
      try {
        pendingRegistry = (ActiveSessionRegistry) ReflectionAccess.field(-1869382876539932504L, key).get(null);
        flagValue = settingsShown;
        if (guard == null) {
          flagValue = !flagValue;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] pendingArguments = ReflectionAccess.args(pendingRegistry, Boolean.valueOf(flagValue), setKey);
      Method setPending = ReflectionAccess.method(-1741456447343301743L, key);
      try {
        setPending.invoke(this, pendingArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void resetState(long key) {
    try {
      Object[] resetArguments = ReflectionAccess.args(ReflectionAccess.field(-3785402469060735993L,
          key).get(null), Boolean.valueOf(false), key ^ 0x63c49a478323L);
      Method setFlag = ReflectionAccess.method(-3842580161472117016L, key);
      try {
        setFlag.invoke(this, resetArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void updateSet(@NotNull ParticipantEntry entry, boolean add, long key) {
    try {
      long readKey = key ^ 0x237044719247L;
      long writeKey = key ^ 0x7f060fa29675L;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      Object[] readArguments = ReflectionAccess.args(readKey,
          ReflectionAccess.field(-2346377829515416721L, key).get(null));
      Method read = ReflectionAccess.method(-2340504645459363751L, key);
      Object current;
      try {
        current = read.invoke(this, readArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet set = new HashSet<>((Collection) current);
      updated: {
        IllegalArgumentException failure;
        removal: {
          IllegalArgumentException addFailure;
          addFailed: {
            try {
              if (contexts != null) {
                break updated;
              }
              if (!add) {
                break removal;
              }
            } catch (IllegalArgumentException e) {
              try {
                throw passThrough(e);
              } catch (IllegalArgumentException rethrown) {
                addFailure = rethrown;
                break addFailed;
              }
            }
            try {
              try {
                Object[] addArguments = ReflectionAccess.args(entry);
                Method addMethod = ReflectionAccess.method(-2439020514049496674L, key);
                try {
                  addMethod.invoke(set, addArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key >= 0L) {
                  if (contexts != null) {
                    break removal;
                  }
                  break updated;
                }
                return;
              } catch (IllegalArgumentException e) {
                addFailure = e;
              }
            } catch (IllegalArgumentException e) {
              failure = e;
              throw passThrough(failure);
            }
          }
          try {
            throw passThrough(addFailure);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          Object[] removeArguments = ReflectionAccess.args(entry);
          Method removeMethod = ReflectionAccess.method(-2439058812585414178L, key);
          try {
            ((Boolean) removeMethod.invoke(set, removeArguments)).booleanValue();
            break updated;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      Object[] writeArguments = ReflectionAccess.args(ReflectionAccess.field(-2346377829515416721L,
          key).get(null), set, writeKey);
      Method write = ReflectionAccess.method(-2307402730284985410L, key);
      try {
        write.invoke(this, writeArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void flush(long key) {
    try {
      long targetKey = key ^ 0x16cea8b4a850L;
      long flushKey = key ^ 0x3c1bc0ce007bL;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      Object[] targetArguments = ReflectionAccess.args(targetKey, this);
      Method targetLookup = ReflectionAccess.method(5857281485921480858L, key);
      SyncConsumerTarget found;
      ClientContext[] guard;
      try {
        found = (SyncConsumerTarget) targetLookup.invoke(null, targetArguments);
        guard = contexts;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SyncConsumerTarget target;
      Object[] flushArguments;
      prepared: {
        try {
          target = found;
          flushArguments = guard;
          if (key <= 0L) {
            break prepared;
          }
          if (flushArguments == null) {
            if (target == null) {
              return;
            }
            target = found;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        flushArguments = ReflectionAccess.args(flushKey);
      }
      Method flushMethod = ReflectionAccess.method(5857476045617817869L, key);
      try {
        flushMethod.invoke(target, flushArguments);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decrypts one entry of the string table on first use and caches it.
  private static String decryptString(int index, int seedKey, int key) {
    int slot = (index ^ key ^ 0xffff88d9) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 200;
          break;
        case 1:
          shift = 206;
          break;
        case 2:
          shift = 25;
          break;
        case 3:
          shift = 74;
          break;
        case 4:
          shift = 128;
          break;
        case 5:
          shift = 21;
          break;
        case 6:
          shift = 106;
          break;
        case 7:
          shift = 209;
          break;
        case 8:
          shift = 220;
          break;
        case 9:
          shift = 219;
          break;
        case 10:
          shift = 109;
          break;
        case 11:
          shift = 147;
          break;
        case 12:
          shift = 237;
          break;
        case 13:
          shift = 103;
          break;
        case 14:
          shift = 102;
          break;
        case 15:
          shift = 2;
          break;
        case 16:
          shift = 213;
          break;
        case 17:
          shift = 153;
          break;
        case 18:
          shift = 55;
          break;
        case 19:
          shift = 112;
          break;
        case 20:
          shift = 124;
          break;
        case 21:
          shift = 31;
          break;
        case 22:
          shift = 226;
          break;
        case 23:
          shift = 29;
          break;
        case 24:
          shift = 97;
          break;
        case 25:
          shift = 16;
          break;
        case 26:
          shift = 246;
          break;
        case 27:
          shift = 193;
          break;
        case 28:
          shift = 183;
          break;
        case 29:
          shift = 230;
          break;
        case 30:
          shift = 140;
          break;
        case 31:
          shift = 130;
          break;
        case 32:
          shift = 91;
          break;
        case 33:
          shift = 231;
          break;
        case 34:
          shift = 9;
          break;
        case 35:
          shift = 217;
          break;
        case 36:
          shift = 174;
          break;
        case 37:
          shift = 122;
          break;
        case 38:
          shift = 223;
          break;
        case 39:
          shift = 244;
          break;
        case 40:
          shift = 54;
          break;
        case 41:
          shift = 5;
          break;
        case 42:
          shift = 71;
          break;
        case 43:
          shift = 156;
          break;
        case 44:
          shift = 255;
          break;
        case 45:
          shift = 127;
          break;
        case 46:
          shift = 142;
          break;
        case 47:
          shift = 251;
          break;
        case 48:
          shift = 143;
          break;
        case 49:
          shift = 118;
          break;
        case 50:
          shift = 68;
          break;
        case 51:
          shift = 216;
          break;
        case 52:
          shift = 239;
          break;
        case 53:
          shift = 24;
          break;
        case 54:
          shift = 250;
          break;
        case 55:
          shift = 215;
          break;
        case 56:
          shift = 20;
          break;
        case 57:
          shift = 39;
          break;
        case 58:
          shift = 245;
          break;
        case 59:
          shift = 78;
          break;
        case 60:
          shift = 45;
          break;
        case 61:
          shift = 105;
          break;
        case 62:
          shift = 93;
          break;
        case 63:
          shift = 171;
          break;
        case 64:
          shift = 4;
          break;
        case 65:
          shift = 59;
          break;
        case 66:
          shift = 101;
          break;
        case 67:
          shift = 27;
          break;
        case 68:
          shift = 189;
          break;
        case 69:
          shift = 243;
          break;
        case 70:
          shift = 8;
          break;
        case 71:
          shift = 178;
          break;
        case 72:
          shift = 208;
          break;
        case 73:
          shift = 57;
          break;
        case 74:
          shift = 199;
          break;
        case 75:
          shift = 192;
          break;
        case 76:
          shift = 165;
          break;
        case 77:
          shift = 82;
          break;
        case 78:
          shift = 188;
          break;
        case 79:
          shift = 44;
          break;
        case 80:
          shift = 160;
          break;
        case 81:
          shift = 234;
          break;
        case 82:
          shift = 28;
          break;
        case 83:
          shift = 136;
          break;
        case 84:
          shift = 227;
          break;
        case 85:
          shift = 249;
          break;
        case 86:
          shift = 254;
          break;
        case 87:
          shift = 40;
          break;
        case 88:
          shift = 100;
          break;
        case 89:
          shift = 116;
          break;
        case 90:
          shift = 134;
          break;
        case 91:
          shift = 15;
          break;
        case 92:
          shift = 117;
          break;
        case 93:
          shift = 212;
          break;
        case 94:
          shift = 23;
          break;
        case 95:
          shift = 148;
          break;
        case 96:
          shift = 94;
          break;
        case 97:
          shift = 125;
          break;
        case 98:
          shift = 96;
          break;
        case 99:
          shift = 89;
          break;
        case 100:
          shift = 18;
          break;
        case 101:
          shift = 169;
          break;
        case 102:
          shift = 10;
          break;
        case 103:
          shift = 99;
          break;
        case 104:
          shift = 80;
          break;
        case 105:
          shift = 177;
          break;
        case 106:
          shift = 32;
          break;
        case 107:
          shift = 157;
          break;
        case 108:
          shift = 176;
          break;
        case 109:
          shift = 3;
          break;
        case 110:
          shift = 194;
          break;
        case 111:
          shift = 52;
          break;
        case 112:
          shift = 7;
          break;
        case 113:
          shift = 207;
          break;
        case 114:
          shift = 137;
          break;
        case 115:
          shift = 149;
          break;
        case 116:
          shift = 83;
          break;
        case 117:
          shift = 76;
          break;
        case 118:
          shift = 30;
          break;
        case 119:
          shift = 180;
          break;
        case 120:
          shift = 198;
          break;
        case 121:
          shift = 34;
          break;
        case 122:
          shift = 107;
          break;
        case 123:
          shift = 170;
          break;
        case 124:
          shift = 184;
          break;
        case 125:
          shift = 85;
          break;
        case 126:
          shift = 66;
          break;
        case 127:
          shift = 232;
          break;
        case 128:
          shift = 111;
          break;
        case 129:
          shift = 14;
          break;
        case 130:
          shift = 195;
          break;
        case 131:
          shift = 135;
          break;
        case 132:
          shift = 19;
          break;
        case 133:
          shift = 46;
          break;
        case 134:
          shift = 185;
          break;
        case 135:
          shift = 133;
          break;
        case 136:
          shift = 11;
          break;
        case 137:
          shift = 162;
          break;
        case 138:
          shift = 33;
          break;
        case 139:
          shift = 12;
          break;
        case 140:
          shift = 155;
          break;
        case 141:
          shift = 238;
          break;
        case 142:
          shift = 120;
          break;
        case 143:
          shift = 229;
          break;
        case 144:
          shift = 1;
          break;
        case 145:
          shift = 146;
          break;
        case 146:
          shift = 73;
          break;
        case 147:
          shift = 50;
          break;
        case 148:
          shift = 121;
          break;
        case 149:
          shift = 6;
          break;
        case 150:
          shift = 51;
          break;
        case 151:
          shift = 166;
          break;
        case 152:
          shift = 173;
          break;
        case 153:
          shift = 248;
          break;
        case 154:
          shift = 60;
          break;
        case 155:
          shift = 138;
          break;
        case 156:
          shift = 252;
          break;
        case 157:
          shift = 26;
          break;
        case 158:
          shift = 64;
          break;
        case 159:
          shift = 38;
          break;
        case 160:
          shift = 221;
          break;
        case 161:
          shift = 53;
          break;
        case 162:
          shift = 63;
          break;
        case 163:
          shift = 222;
          break;
        case 164:
          shift = 84;
          break;
        case 165:
          shift = 62;
          break;
        case 166:
          shift = 175;
          break;
        case 167:
          shift = 42;
          break;
        case 168:
          shift = 164;
          break;
        case 169:
          shift = 72;
          break;
        case 170:
          shift = 191;
          break;
        case 171:
          shift = 214;
          break;
        case 172:
          shift = 218;
          break;
        case 173:
          shift = 129;
          break;
        case 174:
          shift = 98;
          break;
        case 175:
          shift = 197;
          break;
        case 176:
          shift = 210;
          break;
        case 177:
          shift = 203;
          break;
        case 178:
          shift = 87;
          break;
        case 179:
          shift = 236;
          break;
        case 180:
          shift = 228;
          break;
        case 181:
          shift = 81;
          break;
        case 182:
          shift = 86;
          break;
        case 183:
          shift = 37;
          break;
        case 184:
          shift = 186;
          break;
        case 185:
          shift = 247;
          break;
        case 186:
          shift = 167;
          break;
        case 187:
          shift = 114;
          break;
        case 188:
          shift = 240;
          break;
        case 189:
          shift = 132;
          break;
        case 190:
          shift = 36;
          break;
        case 191:
          shift = 182;
          break;
        case 192:
          shift = 88;
          break;
        case 193:
          shift = 49;
          break;
        case 194:
          shift = 235;
          break;
        case 195:
          shift = 172;
          break;
        case 196:
          shift = 179;
          break;
        case 197:
          shift = 233;
          break;
        case 198:
          shift = 150;
          break;
        case 199:
          shift = 158;
          break;
        case 200:
          shift = 152;
          break;
        case 201:
          shift = 241;
          break;
        case 202:
          shift = 123;
          break;
        case 203:
          shift = 79;
          break;
        case 204:
          shift = 181;
          break;
        case 205:
          shift = 69;
          break;
        case 206:
          shift = 187;
          break;
        case 207:
          shift = 113;
          break;
        case 208:
          shift = 0;
          break;
        case 209:
          shift = 47;
          break;
        case 210:
          shift = 77;
          break;
        case 211:
          shift = 190;
          break;
        case 212:
          shift = 115;
          break;
        case 213:
          shift = 13;
          break;
        case 214:
          shift = 56;
          break;
        case 215:
          shift = 131;
          break;
        case 216:
          shift = 95;
          break;
        case 217:
          shift = 139;
          break;
        case 218:
          shift = 110;
          break;
        case 219:
          shift = 159;
          break;
        case 220:
          shift = 104;
          break;
        case 221:
          shift = 58;
          break;
        case 222:
          shift = 211;
          break;
        case 223:
          shift = 201;
          break;
        case 224:
          shift = 242;
          break;
        case 225:
          shift = 144;
          break;
        case 226:
          shift = 145;
          break;
        case 227:
          shift = 41;
          break;
        case 228:
          shift = 43;
          break;
        case 229:
          shift = 75;
          break;
        case 230:
          shift = 17;
          break;
        case 231:
          shift = 22;
          break;
        case 232:
          shift = 205;
          break;
        case 233:
          shift = 196;
          break;
        case 234:
          shift = 225;
          break;
        case 235:
          shift = 141;
          break;
        case 236:
          shift = 224;
          break;
        case 237:
          shift = 35;
          break;
        case 238:
          shift = 48;
          break;
        case 239:
          shift = 154;
          break;
        case 240:
          shift = 70;
          break;
        case 241:
          shift = 204;
          break;
        case 242:
          shift = 202;
          break;
        case 243:
          shift = 119;
          break;
        case 244:
          shift = 65;
          break;
        case 245:
          shift = 161;
          break;
        case 246:
          shift = 151;
          break;
        case 247:
          shift = 90;
          break;
        case 248:
          shift = 67;
          break;
        case 249:
          shift = 61;
          break;
        case 250:
          shift = 163;
          break;
        case 251:
          shift = 92;
          break;
        case 252:
          shift = 168;
          break;
        case 253:
          shift = 126;
          break;
        case 254:
          shift = 253;
          break;
        default:
          shift = 108;
          break;
      }
      int mixed = seedKey ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
