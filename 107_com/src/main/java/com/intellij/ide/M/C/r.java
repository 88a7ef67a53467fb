package com.intellij.ide.M.C;

import com.intellij.ide.ui.IdeUiService;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class r extends u implements com.intellij.ide.M.V {
  private final int s;
  private final nT X;
  private static final String[] h;
  private static final String[] i;

  // Decodes the encoded string table into h; i caches the strings resolved by c(int, int, int).
  static {
    String[] decoded = new String[24];
    int count = 0;
    String source = "";
    int length = ""
        .length();
    char chunkLength = '\u0018';
    int position = -1;
    decode: while (true) {
      int seed = 100;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int remaining = limit;
            char[] bufferCopy = buffer;
            int saltCopy = salt;
            limit = remaining;
            if (remaining <= index) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < length) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  h = decoded;
                  i = new String[24];
                  break decode;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < length) {
                    chunkLength = source.charAt(position);
                    continue decode;
                  }
                  source = "";
                  length = ""
                      .length();
                  chunkLength = '\u0016';
                  position = -1;
                  break;
              }
              seed = 47;
              position++;
              chunk = source.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mask = salt;
          char[] target = buffer;
          int slot = index;
          while (true) {
            char[] out = target;
            int at = slot;
            int maskValue = mask;
            char ch = target[slot];
            int offset;
            switch (index % 7) {
              case 0:
                offset = 8;
                break;
              case 1:
                offset = 79;
                break;
              case 2:
                offset = 55;
                break;
              case 3:
                offset = 124;
                break;
              case 4:
                offset = 28;
                break;
              case 5:
                offset = 52;
                break;
              default:
                offset = 69;
                break;
            }
            out[at] = (char) (ch ^ (maskValue ^ offset));
            index++;
            if (salt != 0) {
              pending = 1;
              break;
            }
            mask = salt;
            target = buffer;
            slot = salt;
          }
        }
      }
    }
  }

  public r(@NotNull short keyHigh, @NotNull com.intellij.ide.M.l context, int keyMid, short keyLow, P support) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long contextKey = key ^ 0x7064ed706b0aL;
    long superKey = key ^ 0x30ce9c9dd2caL;
    long timeoutKey = key ^ 0x713eab6c5d97L;
    int timeoutHigh = (int) (timeoutKey >>> 48);
    int timeoutMid = (int) (timeoutKey << 16 >>> 32);
    int timeoutLow = (int) (timeoutKey << 48 >>> 48);
    long convertKey = key ^ 0x306bf037121cL;
    long channelKey = key ^ 0x77998d28ecefL;
    int channelHigh = (int) (channelKey >>> 48);
    int channelMid = (int) (channelKey << 16 >>> 32);
    int channelLow = (int) (channelKey << 48 >>> 48);
    long initKey = key ^ 0x6ef50753a020L;
    if (context == null) {
      C(0);
    }
    super(context, context.n_4(contextKey), superKey, support);
    try {
      Object[] timeoutArgs = vp.a((short) timeoutHigh, timeoutMid, (short) timeoutLow);
      Method timeoutCall = vp.d(-2394210005000819049L, key);
      Object timeoutValue;
      try {
        timeoutValue = timeoutCall.invoke(context, timeoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] convertArgs = vp.a(timeoutValue, convertKey);
      Method convertCall = vp.d(-2390459515052266846L, key);
      int timeout;
      try {
        timeout = (Integer) convertCall.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.s = timeout;
      Object[] channelArgs = vp.a((short) channelHigh, channelMid, (short) channelLow);
      Method channelCall = vp.d(-2390359651514205812L, key);
      nT channel;
      try {
        channel = (nT) channelCall.invoke(context, channelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X = channel;
      Object[] initArgs = vp.a(initKey, (String) com.intellij.ide.agreement.K.n_4().n_3());
      Method initCall = vp.d(-2811911814415873043L, key);
      try {
        initCall.invoke(null, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected String c(long key) {
    try {
      Object[] args = vp.a(key ^ 0x3d846a9936f5L);
      Method call = vp.d(-4250397618847402732L, key);
      try {
        return (String) call.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public String K_3(long key) {
    try {
      long formatKey = key ^ 0x1a857220cef6L;
      long fallbackKey = key ^ 0xab66a24c925L;
      long partKey = key ^ 0x204739c4fc8fL;
      int partHigh = (int) (partKey >>> 48);
      int partMid = (int) (partKey << 16 >>> 32);
      int partLow = (int) (partKey << 48 >>> 48);
      com.intellij.ide.M.d[] guard = P.n_18();
      Object[] describeArgs = vp.d();
      Method describeCall = vp.d(-6411227633461774747L, key);
      Object description;
      try {
        description = describeCall.invoke(this, describeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formatArgs = vp.a(formatKey, description);
      Method formatCall = vp.d(-6816247496872519520L, key);
      String text;
      com.intellij.ide.M.d[] guardCopy;
      try {
        text = (String) formatCall.invoke(null, formatArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String result;
      com.intellij.ide.M.d[] guardCheck;
      IllegalArgumentException failure;
      resolved: {
        guarded: {
          missing: {
            IllegalArgumentException error;
            try {
              result = text;
              guardCheck = guardCopy;
              if (key < 0L) {
                break resolved;
              }
              if (guardCheck != null) {
                break guarded;
              }
              if (result == null) {
                break missing;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw a(caught);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                throw a(error);
              }
            }
            try {
              return text;
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
            throw a(error);
          }
          Object[] fallbackArgs = vp.a(fallbackKey);
          Method fallbackCall = vp.d(-6437014500950443805L, key);
          try {
            text = (String) fallbackCall.invoke(null, fallbackArgs);
            result = text;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        }
        try {
          guardCheck = guardCopy;
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw a(failure);
        }
      }
      try {
        if (guardCheck != null) {
          return result;
        }
        if (result != null) {
          return text;
        }
      } catch (IllegalArgumentException caught) {
        failure = caught;
        throw a(failure);
      }
      Object holder = vp.c(-6837624685749827467L, key).get(this);
      Object[] partArgs = vp.a((short) partHigh, partMid, (short) partLow);
      Method partCall = vp.d(-6838098889887690000L, key);
      Object part;
      try {
        part = partCall.invoke(holder, partArgs);
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
      Object[] partFormatArgs = vp.a(formatKey, part);
      Method partFormatCall = vp.d(-6816247496872519520L, key);
      try {
        result = (String) partFormatCall.invoke(null, partFormatArgs);
        return result;
      } catch (InvocationTargetException invocation) {
        throw invocation.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void n(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0xc6e3e0e12f5L;
      long ticketKey = key ^ 0xf4ff07732c9L;
      int ticketHigh = (int) (ticketKey >>> 48);
      int ticketMid = (int) (ticketKey << 16 >>> 32);
      int ticketLow = (int) (ticketKey << 48 >>> 48);
      long currentKey = key ^ 0x269f6dee275fL;
      int currentHigh = (int) (currentKey >>> 48);
      int currentMid = (int) (currentKey << 16 >>> 32);
      int currentLow = (int) (currentKey << 48 >>> 48);
      long enabledKey = key ^ 0x16462d829850L;
      long checkKey = key ^ 0x751ad9dc3b93L;
      long dataKey = key ^ 0x32ce8c8b422eL;
      int dataHigh = (int) (dataKey >>> 48);
      int dataMid = (int) (dataKey << 16 >>> 32);
      int dataLow = (int) (dataKey << 48 >>> 48);
      long releaseKey = key ^ 0x5c009e015698L;
      long finishKey = key ^ 0x4dbb779de643L;
      com.intellij.ide.M.d[] guard = P.n_18();
      Object[] lookupArgs = vp.a(lookupKey);
      Method lookupCall = vp.d(9041864326040101683L, key);
      Object lookupResult;
      try {
        lookupResult = lookupCall.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ticketArgs = vp.a(lookupResult, (short) ticketHigh, ticketMid, (short) ticketLow);
      Method ticketCall = vp.d(9061987724804888033L, key);
      nq ticket;
      com.intellij.ide.M.d[] guardCopy;
      try {
        ticket = (nq) ticketCall.invoke(null, ticketArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nq found;
      located: {
        present: {
          try {
            if (false) {
              throw (com.intellij.ide.M.E) null;
            }
            found = ticket;
            if (guardCopy != null) {
              break located;
            }
            if (found != null) {
              break present;
            }
          } catch (com.intellij.ide.M.E e) {
            throw a(e);
          }
          Object holder = vp.c(8848419102937207717L, key).get(this);
          Object[] currentArgs = vp.a((short) currentHigh, currentMid, (short) currentLow);
          Method currentCall = vp.d(8847945519426341152L, key);
          try {
            ticket = (nq) currentCall.invoke(holder, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        found = ticket;
      }
      if (found == null) {
        return;
      }
      Object[] enabledArgs = vp.a(enabledKey);
      Method enabledCall = vp.d(9182435356735005904L, key);
      boolean enabled;
      try {
        enabled = (Boolean) enabledCall.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.M.E failure;
      if (enabled) {
        try {
          nq released;
          release: {
            r owner;
            Object payload;
            prepared: {
              skipCheck: {
                needsData: {
                  com.intellij.ide.M.E error;
                  try {
                    owner = this;
                    payload = guardCopy;
                    if (keyHigh < 0) {
                      break prepared;
                    }
                    if (payload != null) {
                      break skipCheck;
                    }
                    try {
                      Object holder = vp.c(9002602891998544094L, key).get(owner);
                      Object[] checkArgs = vp.a(checkKey);
                      Method checkCall = vp.d(9186276826764996402L, key);
                      boolean ready;
                      try {
                        ready = (Boolean) checkCall.invoke(holder, checkArgs);
                      } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                      }
                      if (ready) {
                        released = ticket;
                        break release;
                      }
                      break needsData;
                    } catch (com.intellij.ide.M.E caught) {
                      error = caught;
                    }
                  } catch (com.intellij.ide.M.E caught) {
                    try {
                      throw a(caught);
                    } catch (com.intellij.ide.M.E rethrown) {
                      error = rethrown;
                    }
                  }
                  throw a(error);
                }
                owner = this;
              }
              nq ticketRef = ticket;
              Object[] dataArgs = vp.a((short) dataHigh, dataMid, (short) dataLow);
              Method dataCall = vp.d(9000454740354486450L, key);
              try {
                payload = dataCall.invoke(ticketRef, dataArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            }
            Object[] releaseArgs = vp.a(payload, releaseKey, null);
            Method releaseCall = vp.d(8994859112663276545L, key);
            r target = owner;
            try {
              released = (nq) releaseCall.invoke(target, releaseArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          }
          Object[] finishArgs = vp.a(finishKey, released);
          Method finishCall = vp.d(9174337622753913709L, key);
          try {
            finishCall.invoke(this, finishArgs);
            return;
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        } catch (com.intellij.ide.M.E error) {
          try {
            Object[] finishArgs = vp.a(finishKey, ticket);
            Method finishCall = vp.d(9174337622753913709L, key);
            try {
              finishCall.invoke(this, finishArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (keyMid <= 0 || guardCopy == null) {
              return;
            }
          } catch (com.intellij.ide.M.E caught) {
            failure = caught;
            throw a(failure);
          }
        }
      }
      try {
        Object[] finishArgs = vp.a(finishKey, ticket);
        Method finishCall = vp.d(9174337622753913709L, key);
        try {
          finishCall.invoke(this, finishArgs);
          return;
        } catch (InvocationTargetException invocation) {
          throw invocation.getTargetException();
        }
      } catch (com.intellij.ide.M.E caught) {
        failure = caught;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void c(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long idKey = key ^ 0x4164199e0d34L;
      int idHigh = (int) (idKey >>> 48);
      int idMid = (int) (idKey << 16 >>> 32);
      int idLow = (int) (idKey << 48 >>> 48);
      long nameKey = key ^ 0x5e54e3644c58L;
      long updateKey = key ^ 0x5412c43d509fL;
      long resetKey = key ^ 0x22e3996f51d0L;
      long clearKey = key ^ 0x3e11e288a959L;
      long notifyKey = key ^ 0x29449806684fL;
      long listenerKey = key ^ 0x15a84ff366e9L;
      int listenerHigh = (int) (listenerKey >>> 48);
      int listenerMid = (int) (listenerKey << 16 >>> 32);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      long publishKey = key ^ 0x733855af5cf0L;
      Object[] ticketArgs = vp.d();
      Method ticketCall = vp.d(3732581519758729903L, key);
      nq ticket;
      try {
        ticket = (nq) ticketCall.invoke(this, ticketArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nq current = ticket;
      String ticketId = null;
      com.intellij.ide.M.d[] guard = P.n_18();
      String ticketName = null;
      com.intellij.ide.M.d[] guardCopy = guard;
      described: {
        nq target;
        Object[] idArgs;
        withArgs: {
          try {
            target = current;
            idArgs = guardCopy;
            if (keyLow <= 0) {
              break withArgs;
            }
            if (idArgs == null) {
              if (target == null) {
                break described;
              }
              target = current;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          idArgs = vp.a((short) idHigh, idMid, (short) idLow);
        }
        Method idCall = vp.d(3743188710537699240L, key);
        nq receiver = target;
        Object[] callArgs = idArgs;
        String id;
        try {
          id = (String) idCall.invoke(receiver, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ticketId = id;
        Object[] nameArgs = vp.a(nameKey);
        Method nameCall = vp.d(3743103616033575696L, key);
        try {
          ticketName = (String) nameCall.invoke(current, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object publisher;
      publish: {
        lookupListener: {
          IllegalArgumentException failure;
          try {
            Object[] updateArgs = vp.a(ticketId, ticketName, updateKey);
            Method updateCall = vp.d(3867761443339613194L, key);
            try {
              updateCall.invoke(this, updateArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] resetArgs = vp.a(resetKey);
            Method resetCall = vp.d(3744545560518441506L, key);
            try {
              resetCall.invoke(this, resetArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            Object[] clearArgs = vp.a(clearKey, null);
            Method clearCall = vp.d(3480078406478652535L, key);
            try {
              clearCall.invoke(this, clearArgs);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            publisher = guardCopy;
            if (keyMid <= 0) {
              break publish;
            }
            if (publisher != null) {
              break lookupListener;
            }
            if (ticketId == null) {
              return;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw a(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object holder = vp.c(3878045550348541119L, key).get(this);
            Object[] notifyArgs = vp.a(notifyKey);
            Method notifyCall = vp.d(3746596547649979448L, key);
            try {
              notifyCall.invoke(holder, notifyArgs);
              break lookupListener;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        Object holder = vp.c(3744136208904556484L, key).get(this);
        Object[] listenerArgs = vp.a((short) listenerHigh, listenerMid, (short) listenerLow);
        Method listenerCall = vp.d(3481510613399880903L, key);
        try {
          publisher = listenerCall.invoke(holder, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] publishArgs = vp.a(ticketId, publishKey);
      Method publishCall = vp.d(3867984973888792444L, key);
      Object receiver = publisher;
      try {
        publishCall.invoke(receiver, publishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void n(long key, com.intellij.jbaccount.C.n listener) throws ML {
    try {
      long addKey = key ^ 0x1206ee4f2a55L;
      Object holder = vp.c(-4862041868936243736L, key).get(this);
      Object[] args = vp.a(addKey, listener);
      Method call = vp.d(-4994981344392610966L, key);
      try {
        call.invoke(holder, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  protected M5 n_6(long key, nq ticket) {
    try {
      long idKey = key ^ 0x2281a294c827L;
      int idHigh = (int) (idKey >>> 48);
      int idMid = (int) (idKey << 16 >>> 32);
      int idLow = (int) (idKey << 48 >>> 48);
      long checkKey = key ^ 0x799f81da77b7L;
      long activeKey = key ^ 0x758c072cef8aL;
      int activeHigh = (int) (activeKey >>> 48);
      int activeMid = (int) (activeKey << 16 >>> 32);
      int activeLow = (int) (activeKey << 48 >>> 48);
      long callbackKey = key ^ 0x352aba31609dL;
      int callbackHigh = (int) (callbackKey >>> 48);
      int callbackMid = (int) (callbackKey << 16 >>> 32);
      int callbackLow = (int) (callbackKey << 48 >>> 48);
      long serverKey = key ^ 0x764df4f9a3faL;
      int serverHigh = (int) (serverKey >>> 48);
      int serverMid = (int) (serverKey << 16 >>> 32);
      int serverLow = (int) (serverKey << 48 >>> 48);
      long requestKey = key ^ 0x5443b43cd411L;
      long reasonKey = key ^ 0xaf8fb101c3L;
      int reasonHigh = (int) (reasonKey >>> 48);
      int reasonMid = (int) (reasonKey << 16 >>> 32);
      int reasonLow = (int) (reasonKey << 48 >>> 48);
      long reportKey = key ^ 0x5d549204e09bL;
      long updateKey = key ^ 0x6cd9ca968a41L;
      long describeKey = key ^ 0x3db1586e894bL;
      com.intellij.ide.M.d[] guard = P.n_18();
      Object[] idArgs = vp.a((short) idHigh, idMid, (short) idLow);
      Method idCall = vp.d(-657215855069701445L, key);
      String ticketId;
      com.intellij.ide.M.d[] guardCopy;
      try {
        ticketId = (String) idCall.invoke(ticket, idArgs);
        guardCopy = guard;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      M5 inactiveResult;
      inactive: {
        M5 retryResult;
        retry: {
          M5 codeResult;
          byCode: {
            M5 successResult;
            try {
              Object[] checkArgs = vp.a(ticketId, checkKey);
              Method checkCall = vp.d(-656308562207438651L, key);
              try {
                checkCall.invoke(null, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] activeArgs = vp.a((short) activeHigh, activeMid, (short) activeLow);
              Method activeCall = vp.d(-762289641293594833L, key);
              boolean active;
              try {
                active = (Boolean) activeCall.invoke(ticket, activeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!active) {
                inactiveResult = (M5) vp.c(-616317624258717217L, key).get(null);
                break inactive;
              }
              Object[] predicateArgs = vp.d();
              Method predicateCall = vp.d(-1097299703457099451L, key);
              Mk predicate;
              try {
                predicate = (Mk) predicateCall.invoke(null, predicateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Mk retryPredicate = predicate;
              O callback = new O(this, (short) callbackHigh, ticketId, callbackMid, ticket, (short) callbackLow);
              Object holder = vp.c(-655630061480326441L, key).get(this);
              Object[] serverArgs = vp.a((short) serverHigh, serverMid, (short) serverLow);
              Method serverCall = vp.d(-773584973373832748L, key);
              Object server;
              try {
                server = serverCall.invoke(holder, serverArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] requestArgs = vp.a(ticketId, callback, requestKey, retryPredicate);
              Method requestCall = vp.d(-1097255341628007703L, key);
              Object rawResponse;
              try {
                rawResponse = requestCall.invoke(server, requestArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ProlongTicketResponse response = (ProlongTicketResponse) rawResponse;
              ProlongTicketResponse current;
              Object[] messageArgs;
              readMessage: {
                fetchArgs: {
                  reportFailure: {
                    checkCode: {
                      boolean retryAllowed;
                      decided: {
                        com.jetbrains.M.n.m innerError;
                        innerFailed: {
                          com.jetbrains.M.n.m middleError;
                          outerFailed: {
                            com.jetbrains.M.n.m outerError;
                            try {
                              current = response;
                              messageArgs = guardCopy;
                              if (key <= 0L) {
                                break readMessage;
                              }
                              if (messageArgs != null) {
                                break fetchArgs;
                              }
                              try {
                                if (current.getResponseCode()
                                    != (ResponseCode) vp.c(-785329943053190854L, key)
                                    .get(null)) {
                                  try {
                                    retryAllowed = vp.c(-1098262137710074135L, key)
                                        .getBoolean(callback);
                                    if (guardCopy == null) {
                                      try {
                                        if (retryAllowed) {
                                          Object[] retryArgs = vp.a(response, null);
                                          Method retryCall = vp.d(-789281740398623959L, key);
                                          try {
                                            retryAllowed = (Boolean) retryCall.invoke(retryPredicate, retryArgs);
                                            break decided;
                                          } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                          }
                                        }
                                        break checkCode;
                                      } catch (com.jetbrains.M.n.m caught) {
                                        innerError = caught;
                                        break innerFailed;
                                      }
                                    }
                                    break decided;
                                  } catch (com.jetbrains.M.n.m caught) {
                                    middleError = caught;
                                    break outerFailed;
                                  }
                                }
                                break reportFailure;
                              } catch (com.jetbrains.M.n.m caught) {
                                outerError = caught;
                              }
                            } catch (com.jetbrains.M.n.m caught) {
                              try {
                                throw a(caught);
                              } catch (com.jetbrains.M.n.m rethrown) {
                                outerError = rethrown;
                              }
                            }
                            try {
                              throw a(outerError);
                            } catch (com.jetbrains.M.n.m caught) {
                              middleError = caught;
                            }
                          }
                          try {
                            throw a(middleError);
                          } catch (com.jetbrains.M.n.m caught) {
                            innerError = caught;
                          }
                        }
                        throw a(innerError);
                      }
                      if (retryAllowed) {
                        retryResult = (M5) vp.c(-616229635507229705L, key).get(null);
                        break retry;
                      }
                    }
                    Object responseCode;
                    mapped: {
                      try {
                        if (false) {
                          throw (com.jetbrains.M.n.m) null;
                        }
                        responseCode = response.getResponseCode();
                        if (key <= 0L) {
                          break mapped;
                        }
                        if (responseCode
                            == (ResponseCode) vp.c(-651257136398879749L, key).get(null)) {
                          codeResult = (M5) vp.c(-616229635507229705L, key).get(null);
                          break byCode;
                        }
                      } catch (com.jetbrains.M.n.m caught) {
                        throw a(caught);
                      }
                      responseCode = vp.c(-616317624258717217L, key).get(null);
                    }
                    codeResult = (M5) responseCode;
                    break byCode;
                  }
                  current = response;
                }
                messageArgs = vp.d();
              }
              Method messageCall = vp.d(-650937579067221350L, key);
              ProlongTicketResponse receiver = current;
              Object[] callArgs = messageArgs;
              String rawMessage;
              try {
                rawMessage = (String) messageCall.invoke(receiver, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              String title;
              String text;
              try {
                Object[] reasonArgs = vp.a(response, (short) reasonHigh, reasonMid, (short) reasonLow);
                Method reasonCall = vp.d(-650875954952001746L, key);
                try {
                  title = (String) reasonCall.invoke(null, reasonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                text = rawMessage;
                if (guardCopy == null) {
                  text = text == null ? "" : rawMessage;
                }
              } catch (com.jetbrains.M.n.m caught) {
                throw a(caught);
              }
              Object[] reportArgs = vp.a(title, reportKey, text,
                  new com.jetbrains.M.n.t[]{(com.jetbrains.M.n.t) vp.c(-626124094019855583L, key)
                  .get(null)});
              Method reportCall = vp.d(-653557855357466058L, key);
              try {
                reportCall.invoke(null, reportArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] extractArgs = vp.d();
              Method extractCall = vp.d(-1098224918487252311L, key);
              Object extracted;
              try {
                extracted = extractCall.invoke(response, extractArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] updateArgs = vp.a(extracted, updateKey);
              Method updateCall = vp.d(-1098156764521335361L, key);
              try {
                updateCall.invoke(ticket, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object storeHolder = vp.c(-650312459138224904L, key).get(this);
              Object[] storeArgs = vp.d();
              Method storeCall = vp.d(-652592882710676062L, key);
              Object store;
              try {
                store = storeCall.invoke(storeHolder, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] saveArgs = vp.a(ticket);
              Method saveCall = vp.d(-652483434338834554L, key);
              try {
                saveCall.invoke(store, saveArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              successResult = (M5) vp.c(-616218302615430781L, key).get(null);
            } catch (com.jetbrains.M.n.m | M3 error) {
              try {
                M5 failedResult = (M5) vp.c(-616096631593689636L, key).get(null);
                if (key > 0L && failedResult == null) {
                  Object[] nullArgs = vp.a(5);
                  Method nullCheck = vp.d(-1097341143693110224L, key);
                  try {
                    nullCheck.invoke(null, nullArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                }
                return failedResult;
              } catch (com.jetbrains.M.n.m caught) {
                throw a(caught);
              }
            } catch (Throwable error) {
              StringBuilder builder = new StringBuilder();
              StringBuilder header = builder.append(c(1580442060 + 4887, -1580442060 - 11287, (int) key));
              Object[] describeArgs = vp.a(describeKey);
              Method describeCall = vp.d(-657157150880852477L, key);
              String description;
              try {
                description = (String) describeCall.invoke(ticket, describeArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              header.append(description).append(c(1580442060 + 4886, 1580442060 + 14714, (int) key)).append(ticketId)
                  .append(c(1580442060 + 4885, -1580442060 - 8454, (int) key));
              builder.append(error.getClass().getName());
              String message = error.getMessage();
              Object outcome;
              com.jetbrains.M.n.m failure;
              resolved: {
                logged: {
                  Object logTarget;
                  haveLogger: {
                    appended: {
                      com.jetbrains.M.n.m inner;
                      try {
                        if (false) {
                          throw (com.jetbrains.M.n.m) null;
                        }
                        outcome = guardCopy;
                        if (key <= 0L) {
                          break resolved;
                        }
                        if (outcome != null) {
                          break logged;
                        }
                        logTarget = message;
                        if (key < 0L) {
                          break haveLogger;
                        }
                        if (logTarget == null) {
                          break appended;
                        }
                      } catch (com.jetbrains.M.n.m caught) {
                        try {
                          throw a(caught);
                        } catch (com.jetbrains.M.n.m rethrown) {
                          inner = rethrown;
                          throw a(inner);
                        }
                      }
                      try {
                        if (false) {
                          throw (com.jetbrains.M.n.m) null;
                        }
                        builder.append(c(1580442060 + 4884, 1580442060 + 19298, (int) key))
                            .append(message);
                        break appended;
                      } catch (com.jetbrains.M.n.m caught) {
                        inner = caught;
                      }
                      throw a(inner);
                    }
                    logTarget = vp.c(-656689432966825035L, key).get(null);
                  }
                  ((Logger) logTarget).info(builder.toString());
                }
                try {
                  if (false) {
                    throw (com.jetbrains.M.n.m) null;
                  }
                  outcome = vp.c(-616229635507229705L, key).get(null);
                } catch (com.jetbrains.M.n.m caught) {
                  failure = caught;
                  throw a(failure);
                }
              }
              try {
                M5 result = (M5) outcome;
                if (key >= 0L && result == null) {
                  Object[] nullArgs = vp.a(6);
                  Method nullCheck = vp.d(-1097341143693110224L, key);
                  try {
                    nullCheck.invoke(null, nullArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                }
                return result;
              } catch (com.jetbrains.M.n.m caught) {
                failure = caught;
              }
              throw a(failure);
            }
            if (key >= 0L && successResult == null) {
              Object[] nullArgs = vp.a(4);
              Method nullCheck = vp.d(-1097341143693110224L, key);
              try {
                nullCheck.invoke(null, nullArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return successResult;
          }
          try {
            if (key >= 0L && codeResult == null) {
              Object[] nullArgs = vp.a(3);
              Method nullCheck = vp.d(-1097341143693110224L, key);
              try {
                nullCheck.invoke(null, nullArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return codeResult;
          } catch (com.jetbrains.M.n.m caught) {
            throw a(caught);
          }
        }
        if (key > 0L && retryResult == null) {
          Object[] nullArgs = vp.a(2);
          Method nullCheck = vp.d(-1097341143693110224L, key);
          try {
            nullCheck.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return retryResult;
      }
      if (key >= 0L && inactiveResult == null) {
        Object[] nullArgs = vp.a(1);
        Method nullCheck = vp.d(-1097341143693110224L, key);
        try {
          nullCheck.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return inactiveResult;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected boolean n(String ticketId, String userId, long key) {
    try {
      long serverKey = key ^ 0x41ba8bce3676L;
      int serverHigh = (int) (serverKey >>> 48);
      int serverMid = (int) (serverKey << 16 >>> 32);
      int serverLow = (int) (serverKey << 48 >>> 48);
      long sendKey = key ^ 0x63b4cb0b419dL;
      com.intellij.ide.M.d[] guard = P.n_18();
      Throwable failure;
      failed: {
        missing: {
          Object value;
          try {
            value = ticketId;
            if (guard == null) {
              if (value == null) {
                break missing;
              }
              value = userId;
            }
          } catch (Throwable caught) {
            throw a(caught);
          }
          Throwable error;
          rethrow: {
            com.intellij.ide.M.d[] guardCopy;
            checked: {
              try {
                guardCopy = guard;
                if (key < 0L) {
                  break checked;
                }
                if (guardCopy == null) {
                  if (value == null) {
                    break missing;
                  }
                  value = userId;
                }
              } catch (Throwable caught) {
                throw a(caught);
              }
              try {
                guardCopy = guard;
              } catch (Throwable caught) {
                error = caught;
                break rethrow;
              }
            }
            Throwable requestError;
            logFailure: {
              haveResponse: {
                try {
                  if (guardCopy != null) {
                    break haveResponse;
                  }
                  try {
                    if (((String) value).isEmpty()) {
                      break missing;
                    }
                  } catch (Throwable caught) {
                    failure = caught;
                    break failed;
                  }
                } catch (Throwable caught) {
                  error = caught;
                  break rethrow;
                }
                try {
                  Object holder = vp.c(7163692199347117915L, key).get(this);
                  Object[] serverArgs = vp.a((short) serverHigh, serverMid, (short) serverLow);
                  Method serverCall = vp.d(6975965217814385752L, key);
                  Object server;
                  try {
                    server = serverCall.invoke(holder, serverArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Mo request = (params, ignored) -> {
                    long seedKey = 132992695105326L;
                    long productKey = seedKey ^ 0x6a07fdfea939L;
                    long releaseKey = seedKey ^ 0x16daf4bd8d5eL;
                    int releaseHighBits = (int) (releaseKey >>> 48);
                    int releaseMid = (int) (releaseKey << 16 >>> 32);
                    int releaseLow = (int) (releaseKey << 48 >>> 48);
                    short releaseHigh = (short) releaseHighBits;
                    Object[] productArgs = vp.a(productKey);
                    Method productCall = vp.d(8433998505584137038L, seedKey);
                    Object product;
                    try {
                      product = productCall.invoke(this, productArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    Object[] releaseArgs = vp.a(releaseHigh, ticketId, releaseMid, userId, product, params, (short) releaseLow);
                    Method releaseCall = vp.d(8317131332763259218L, seedKey);
                    try {
                      return (ReleaseTicketResponse) releaseCall.invoke(null, releaseArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                  };
                  Object[] delayArgs = vp.a(1000L);
                  Method delayCall = vp.d(7291956447366277625L, key);
                  Object delay;
                  try {
                    delay = delayCall.invoke(null, delayArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                  Object[] sendArgs = vp.a(ticketId, request, sendKey, delay);
                  Method sendCall = vp.d(7298632831464066917L, key);
                  try {
                    value = (Object) sendCall.invoke(server, sendArgs);
                  } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                  }
                } catch (Throwable caught) {
                  requestError = caught;
                  break logFailure;
                }
              }
              try {
                ReleaseTicketResponse response = (ReleaseTicketResponse) value;
                try {
                  return response.getResponseCode()
                      == (ResponseCode) vp.c(6959685835140738230L, key).get(null);
                } catch (Throwable caught) {
                  throw a(caught);
                }
              } catch (Throwable caught) {
                requestError = caught;
              }
            }
            Logger logger = (Logger) vp.c(7164892239602511417L, key).get(null);
            String message = requestError.getMessage();
            logger.info(c(553901820 + 17007, -553901820 + -(char) -30457, (int) key) + userId
                + c(553901820 + 17006, -553901820 + -(char) -30698, (int) key) + ticketId
                + c(553901820 + 17008, 553901820 + (char) -26202, (int) key) + message);
            return false;
          }
          try {
            throw a(error);
          } catch (Throwable caught) {
            failure = caught;
            break failed;
          }
        }
        try {
          return false;
        } catch (Throwable caught) {
          failure = caught;
        }
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean n(long key, String address) {
    long checkKey = key ^ 0x8ba7bd32969L;
    long serverKey = key ^ 0x7680ef0fd24L;
    int serverHigh = (int) (serverKey >>> 48);
    int serverMid = (int) (serverKey << 16 >>> 32);
    int serverLow = (int) (serverKey << 48 >>> 48);
    long sendKey = key ^ 0x25664e358acfL;
    try {
      try {
        Object[] checkArgs = vp.a(address, checkKey);
        Method checkCall = vp.d(-6324703200161212901L, key);
        try {
          checkCall.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object holder = vp.c(-6325082702551935991L, key).get(this);
        Object[] serverArgs = vp.a((short) serverHigh, serverMid, (short) serverLow);
        Method serverCall = vp.d(-6080460151340376310L, key);
        Object server;
        try {
          server = serverCall.invoke(holder, serverArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Mo request = (params, ignored) -> {
          long seedKey = 48439569365610L;
          long productKey = seedKey ^ 0x3efd0cf4e47dL;
          long pingKey = seedKey ^ 0x75152c6277efL;
          int pingHigh = (int) (pingKey >>> 48);
          int pingMid = (int) (pingKey << 16 >>> 32);
          int pingLow = (int) (pingKey << 48 >>> 48);
          Object[] productArgs = vp.a(productKey);
          Method productCall = vp.d(4057672956997721610L, seedKey);
          Object product;
          try {
            product = productCall.invoke(this, productArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
          Object[] pingArgs = vp.a(address, product, params, (short) pingHigh, pingMid, (short) pingLow);
          Method pingCall = vp.d(4479925374225813083L, seedKey);
          try {
            return (PingResponse) pingCall.invoke(null, pingArgs);
          } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
          }
        };
        Object[] delayArgs = vp.a(1000L);
        Method delayCall = vp.d(-5881563589971795285L, key);
        Object delay;
        try {
          delay = delayCall.invoke(null, delayArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sendArgs = vp.a(address, request, sendKey, delay);
        Method sendCall = vp.d(-5900923662729116617L, key);
        Object response;
        try {
          response = sendCall.invoke(server, sendArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return ((PingResponse) response).getResponseCode() == (ResponseCode) vp.c(-6068737154700318748L, key).get(null);
      } catch (Throwable e) {
        throw a(e);
      }
    } catch (Throwable e) {
      return false;
    }
  }

  @Override
  @NotNull
  protected nq n(String productId, Consumer consumer, long key) throws MW, Ma, M1, MZ {
    try {
      long checkKey = key ^ 0x44bdcbfc4b40L;
      long serverKey = key ^ 0x4b6fbedf9f0dL;
      int serverHigh = (int) (serverKey >>> 48);
      int serverMid = (int) (serverKey << 16 >>> 32);
      int serverLow = (int) (serverKey << 48 >>> 48);
      long requestKey = key ^ 0x6961fe1ae8e6L;
      long reasonKey = key ^ 0x3d8dc5973d34L;
      int reasonHigh = (int) (reasonKey >>> 48);
      int reasonMid = (int) (reasonKey << 16 >>> 32);
      int reasonLow = (int) (reasonKey << 48 >>> 48);
      long notifyKey = key ^ 0x6076d822dc6cL;
      long createKey = key ^ 0x521304cb4564L;
      long productKey = key ^ 0x2992966cecf0L;
      long versionKey = key ^ 0x97b8b6be760L;
      long userKey = key ^ 0x52d9dc29922bL;
      long dialogKey = key ^ 0x6dac3d6fa408L;
      int dialogHighBits = (int) (dialogKey >>> 48);
      int dialogMid = (int) (dialogKey << 16 >>> 32);
      int dialogLowBits = (int) (dialogKey << 48 >>> 48);
      long errorKey = key ^ 0x339284a64cf4L;
      int errorHigh = (int) (errorKey >>> 48);
      int errorMid = (int) (errorKey << 16 >>> 32);
      int errorLow = (int) (errorKey << 48 >>> 48);
      long resultKey = key ^ 0x30a81a4eefc6L;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMid = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long trialKey = key ^ 0x2ce2bfe9e1bcL;
      long infoKey = key ^ 0x4d10298c8aa1L;
      long serverNameKey = key ^ 0x2a564e243746L;
      long hintKey = key ^ 0x26f9359d2967L;
      int hintHigh = (int) (hintKey >>> 48);
      int hintMid = (int) (hintKey << 16 >>> 32);
      int hintLow = (int) (hintKey << 48 >>> 48);
      long linkKey = key ^ 0x9be0f2b7b41L;
      int linkHigh = (int) (linkKey >>> 48);
      int linkMid = (int) (linkKey << 16 >>> 32);
      int linkLow = (int) (linkKey << 48 >>> 48);
      com.intellij.ide.M.d[] guard = P.n_18();
      nq ticket;
      obtained: {
        try {
          Object[] checkArgs = vp.a(productId, checkKey);
          Method checkCall = vp.d(-3885638954146188238L, key);
          try {
            checkCall.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object holder = vp.c(-3886176790510307808L, key).get(this);
          Object[] serverArgs = vp.a((short) serverHigh, serverMid, (short) serverLow);
          Method serverCall = vp.d(-3912341978555138781L, key);
          Object server;
          try {
            server = serverCall.invoke(holder, serverArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] requestArgs = vp.a(productId, (Mo<com.jetbrains.M.n.M>) (params, ignored) -> {
            long seedKey = 2295632191482L;
            long buildKey = seedKey ^ 0x10e545f081edL;
            long countKey = seedKey ^ 0x1ba65b22fb7L;
            int countHigh = (int) (countKey >>> 48);
            int countMid = (int) (countKey << 16 >>> 32);
            int countLow = (int) (countKey << 48 >>> 48);
            long obtainKey = seedKey ^ 0x3cd18e5e560cL;
            int obtainHighBits = (int) (obtainKey >>> 48);
            int obtainMid = (int) (obtainKey << 16 >>> 32);
            int obtainLow = (int) (obtainKey << 48 >>> 48);
            ObtainTicketResponse obtainedResponse;
            boolean withParams;
            try {
              short obtainHigh = (short) obtainHighBits;
              Object[] buildArgs = vp.a(buildKey);
              Method buildCall = vp.d(6764386944018987930L, seedKey);
              Object build;
              try {
                build = buildCall.invoke(this, buildArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] countArgs = vp.a((short) countHigh, countMid, (short) countLow);
              Method countCall = vp.d(6609889363484325963L, seedKey);
              int count;
              try {
                count = (Integer) countCall.invoke(this, countArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
              Object[] obtainArgs = vp.a(obtainHigh, productId, build, count, vp.c(6609976333211137563L, seedKey).getInt(this),
                  false, params, obtainMid, (short) obtainLow);
              Method obtainCall = vp.d(6610043542937932577L, seedKey);
              try {
                obtainedResponse = (ObtainTicketResponse) obtainCall.invoke(null, obtainArgs);
                withParams = params != null;
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable error) {
              throw a(error);
            }
            return new com.jetbrains.M.n.M<>(obtainedResponse, withParams);
          }, requestKey, (Mk<com.jetbrains.M.n.M>) (result, error) -> {
            try {
              long seedKey = 129482378483057L;
              com.intellij.ide.M.d[] lambdaGuard = P.n_18();
              Mk predicate;
              AbstractFloatingResponse floating;
              extracted: {
                Object value;
                present: {
                  IllegalArgumentException failure;
                  try {
                    Object[] predicateArgs = vp.d();
                    Method predicateCall = vp.d(-7977328559233224502L, seedKey);
                    try {
                      predicate = (Mk) predicateCall.invoke(null, predicateArgs);
                    } catch (InvocationTargetException invocation) {
                      throw invocation.getTargetException();
                    }
                    value = result;
                    if (lambdaGuard != null) {
                      break present;
                    }
                    if (value == null) {
                      floating = null;
                      break extracted;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw a(caught);
                    } catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw a(failure);
                    }
                  }
                  try {
                    value = (Object) vp.c(-7720835124502270683L, seedKey).get(result);
                    break present;
                  } catch (IllegalArgumentException caught) {
                    failure = caught;
                  }
                  throw a(failure);
                }
                floating = (AbstractFloatingResponse) value;
              }
              Object[] testArgs = vp.a(floating, error);
              Method testCall = vp.d(-7744882684911295834L, seedKey);
              try {
                return (Boolean) testCall.invoke(predicate, testArgs);
              } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method requestCall = vp.d(-3732647127516781026L, key);
          Object outcome;
          try {
            outcome = requestCall.invoke(server, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.jetbrains.M.n.M pair = (com.jetbrains.M.n.M) outcome;
          ObtainTicketResponse response = (ObtainTicketResponse) vp.c(-3917456347878674339L, key).get(pair);
          boolean hadParams = Boolean.TRUE.equals(vp.c(-3917425850781974596L, key).get(pair));
          plainFailure: {
            ObtainTicketResponse current;
            Object[] detailArgs;
            readDetail: {
              fetchArgs: {
                ResponseCode responseCode;
                ResponseCode code;
                compareCode: {
                  notObtained: {
                    try {
                      if (false) {
                        throw (MW) null;
                      }
                      responseCode = response.getResponseCode();
                      code = (ResponseCode) vp.c(-3895948265644882483L, key).get(null);
                      if (guard != null) {
                        break compareCode;
                      }
                      if (responseCode != code) {
                        break notObtained;
                      }
                    } catch (MW error) {
                      throw a(error);
                    }
                    Object[] messageArgs = vp.d();
                    Method messageCall = vp.d(-3891010459660654995L, key);
                    String rawMessage;
                    try {
                      rawMessage = (String) messageCall.invoke(response, messageArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    String title;
                    String text;
                    try {
                      Object[] reasonArgs = vp.a(response, (short) reasonHigh, reasonMid, (short) reasonLow);
                      Method reasonCall = vp.d(-3890930968481489959L, key);
                      try {
                        title = (String) reasonCall.invoke(null, reasonArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      text = rawMessage;
                      if (guard == null) {
                        text = text == null ? "" : rawMessage;
                      }
                    } catch (MW error) {
                      throw a(error);
                    }
                    Object[] notifyArgs = vp.a(title, notifyKey, text,
                        new com.jetbrains.M.n.t[]{(com.jetbrains.M.n.t) vp.c(-3767065004172105770L,
                        key).get(null)});
                    Method notifyCall = vp.d(-3884031741804497215L, key);
                    try {
                      notifyCall.invoke(null, notifyArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] idArgs = vp.d();
                    Method idCall = vp.d(-3732191165319915156L, key);
                    Object id;
                    try {
                      id = idCall.invoke(response, idArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] expiryArgs = vp.d();
                    Method expiryCall = vp.d(-3732101410236666568L, key);
                    long expiry;
                    try {
                      expiry = (Long) expiryCall.invoke(response, expiryArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] dataArgs = vp.d();
                    Method dataCall = vp.d(-3731954244942299554L, key);
                    Object data;
                    try {
                      data = dataCall.invoke(response, dataArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] signatureArgs = vp.d();
                    Method signatureCall = vp.d(-3731454711318997730L, key);
                    Object signature;
                    try {
                      signature = signatureCall.invoke(response, signatureArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] createArgs = vp.a(productId, createKey, id, expiry, data, signature);
                    Method createCall = vp.d(-3885595729340720374L, key);
                    nq created;
                    try {
                      created = (nq) createCall.invoke(this, createArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    ticket = created;
                    Object storeHolder = vp.c(-3886996384776712177L, key).get(this);
                    Object[] storeArgs = vp.d();
                    Method storeCall = vp.d(-3889215510642769579L, key);
                    Object store;
                    try {
                      store = storeCall.invoke(storeHolder, storeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] saveArgs = vp.a(ticket);
                    Method saveCall = vp.d(-3889187151257134223L, key);
                    try {
                      saveCall.invoke(store, saveArgs);
                      break obtained;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (MW) null;
                    }
                    current = response;
                    detailArgs = guard;
                    if (key <= 0L) {
                      break readDetail;
                    }
                    if (detailArgs != null) {
                      break fetchArgs;
                    }
                    responseCode = current.getResponseCode();
                    code = (ResponseCode) vp.c(-3870113327309129382L, key).get(null);
                  } catch (MW error) {
                    throw a(error);
                  }
                }
                if (responseCode != code) {
                  break plainFailure;
                }
                current = response;
              }
              detailArgs = vp.d();
            }
            Method detailCall = vp.d(-3731423303774665944L, key);
            ObtainTicketResponse receiver = current;
            Object[] callArgs = detailArgs;
            String detail;
            try {
              detail = (String) detailCall.invoke(receiver, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String detailText = detail;
            Object[] userArgs = vp.d();
            Method userCall = vp.d(-3731309782192584177L, key);
            String user;
            try {
              user = (String) userCall.invoke(response, userArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String userText = user;
            Object[] licenseArgs = vp.d();
            Method licenseCall = vp.d(-3731297176011567221L, key);
            String license;
            try {
              license = (String) licenseCall.invoke(response, licenseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String probe;
            detailed: {
              com.intellij.ide.M.d[] guardCopy;
              MW failure;
              checkDetails: {
                try {
                  if (false) {
                    throw (MW) null;
                  }
                  probe = detailText;
                  guardCopy = guard;
                  if (key < 0L) {
                    break checkDetails;
                  }
                  if (guardCopy == null) {
                    if (probe == null) {
                      break plainFailure;
                    }
                    probe = userText;
                  }
                } catch (MW caught) {
                  throw a(caught);
                }
                try {
                  if (false) {
                    throw (MW) null;
                  }
                  if (key < 0L) {
                    break detailed;
                  }
                  guardCopy = guard;
                } catch (MW caught) {
                  failure = caught;
                  throw a(failure);
                }
              }
              try {
                if (false) {
                  throw (MW) null;
                }
                if (guardCopy != null) {
                  break detailed;
                }
                if (probe == null) {
                  break plainFailure;
                }
                probe = license;
                break detailed;
              } catch (MW caught) {
                failure = caught;
              }
              throw a(failure);
            }
            try {
              if (false) {
                throw (MW) null;
              }
              if (probe != null) {
                throw new Ma(response.getMessage(), detailText, license, userText, hadParams);
              }
            } catch (MW error) {
              throw a(error);
            }
          }
          throw new MW(response.getMessage());
        } catch (MW error) {
          throw new MW(error.getMessage());
        } catch (Ma denied) {
          Object holder = vp.c(-3886176790510307808L, key).get(this);
          Object[] serverArgs = vp.a((short) serverHigh, serverMid, (short) serverLow);
          Method serverCall = vp.d(-3912341978555138781L, key);
          Object server;
          try {
            server = serverCall.invoke(holder, serverArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] productArgs = vp.a(productKey);
          Method productCall = vp.d(-3885428905070064672L, key);
          Object product;
          try {
            product = productCall.invoke(denied, productArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] versionArgs = vp.a(versionKey);
          Method versionCall = vp.d(-3731735592090543574L, key);
          Object version;
          try {
            version = versionCall.invoke(denied, versionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] userArgs = vp.a(userKey);
          Method userCall = vp.d(-3731656096669034173L, key);
          Object user;
          try {
            user = userCall.invoke(denied, userArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          short dialogHigh = (short) dialogHighBits;
          short dialogLow = (short) dialogLowBits;
          Object mode = vp.c(-3895205431761935773L, key).get(null);
          Object[] parentArgs = vp.d();
          Method parentCall = vp.d(-3821859016773462655L, key);
          Object parent;
          try {
            parent = parentCall.invoke(null, parentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dialogArgs = vp.a(productId, product, version, dialogHigh, dialogMid, user, dialogLow, true, null, null, consumer, mode, parent);
          Method dialogCall = vp.d(-3805636837481742178L, key);
          B choice;
          try {
            choice = (B) dialogCall.invoke(server, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String choiceText;
          String choiceCheck;
          chosen: {
            B current;
            Object[] stateArgs;
            readResult: {
              fetchArgs: {
                noError: {
                  try {
                    current = choice;
                    stateArgs = guard;
                    if (key <= 0L) {
                      break readResult;
                    }
                    if (stateArgs != null) {
                      break fetchArgs;
                    }
                    Object[] acceptedArgs = vp.d();
                    Method acceptedCall = vp.d(-3930354747666383403L, key);
                    B receiver = current;
                    boolean accepted;
                    try {
                      accepted = (Boolean) acceptedCall.invoke(receiver, acceptedArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (!accepted) {
                      break noError;
                    }
                  } catch (MW error) {
                    throw a(error);
                  }
                  Object[] errorArgs = vp.a((short) errorHigh, errorMid, (short) errorLow);
                  Method errorCall = vp.d(-3924555823721573366L, key);
                  Object errorInfo;
                  try {
                    errorInfo = errorCall.invoke(choice, errorArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] textArgs = vp.d();
                  Method textCall = vp.d(-3861409306566559481L, key);
                  try {
                    choiceText = (String) textCall.invoke(errorInfo, textArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  MW failure;
                  try {
                    if (false) {
                      throw (MW) null;
                    }
                    choiceCheck = choiceText;
                    if (key <= 0L || guard != null) {
                      break chosen;
                    }
                    if (choiceCheck == null) {
                      break noError;
                    }
                  } catch (MW caught) {
                    try {
                      throw a(caught);
                    } catch (MW rethrown) {
                      failure = rethrown;
                      throw a(failure);
                    }
                  }
                  try {
                    if (false) {
                      throw (MW) null;
                    }
                    throw new M1(choiceText);
                  } catch (MW caught) {
                    failure = caught;
                  }
                  throw a(failure);
                }
                current = choice;
              }
              stateArgs = vp.a((short) resultHigh, resultMid, (short) resultLow);
            }
            Method resultCall = vp.d(-3731595695870388154L, key);
            B receiver = current;
            Object[] callArgs = stateArgs;
            try {
              choiceText = (String) resultCall.invoke(receiver, callArgs);
              choiceCheck = choiceText;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            if (choiceCheck != null) {
              String message = denied.getMessage();
              String choiceTextCopy = choiceText;
              Object[] userNameArgs = vp.a(userKey);
              Method userNameCall = vp.d(-3731656096669034173L, key);
              String userName;
              try {
                userName = (String) userNameCall.invoke(denied, userNameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] versionNameArgs = vp.a(versionKey);
              Method versionNameCall = vp.d(-3731735592090543574L, key);
              String versionName;
              try {
                versionName = (String) versionNameCall.invoke(denied, versionNameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] trialArgs = vp.a(trialKey);
              Method trialCall = vp.d(-3885344511710825858L, key);
              boolean trial;
              try {
                trial = (Boolean) trialCall.invoke(denied, trialArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              throw new Ma(message, choiceTextCopy, userName, versionName, trial);
            }
          } catch (MW error) {
            throw a(error);
          }
          throw new M1(denied.getMessage());
        } catch (nb unavailable) {
          Object[] args = vp.d();
          Method messageCall = vp.d(-3731545899388339941L, key);
          String message;
          try {
            message = (String) messageCall.invoke(unavailable, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw new M1(message);
        } catch (com.jetbrains.M.n.b blocked) {
          int messageIndex = 336980970 - 25560;
          Object holder = vp.c(-3886176790510307808L, key).get(this);
          Object[] infoArgs = vp.a(infoKey);
          Method infoCall = vp.d(-3921819696076108953L, key);
          com.intellij.ide.M.u info;
          try {
            info = (com.intellij.ide.M.u) infoCall.invoke(holder, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          com.intellij.ide.M.u serverInfo = info;
          c(messageIndex, -336980970 - -3561, (int) key);
          String serverName;
          named: {
            com.intellij.ide.M.u target;
            Object nameSource;
            haveInfo: {
              try {
                if (false) {
                  throw (MW) null;
                }
                target = serverInfo;
                nameSource = guard;
                if (key <= 0L) {
                  break haveInfo;
                }
                if (nameSource == null) {
                  if (target == null) {
                    serverName = null;
                    break named;
                  }
                  target = serverInfo;
                }
              } catch (MW error) {
                throw a(error);
              }
              Object storeHolder = vp.c(-3886996384776712177L, key).get(this);
              Object[] serverNameArgs = vp.a(serverNameKey);
              Method serverNameCall = vp.d(-3925158036889011839L, key);
              try {
                nameSource = serverNameCall.invoke(storeHolder, serverNameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] hintArgs = vp.a((short) hintHigh, nameSource, hintMid,
                vp.c(-3886996384776712177L, key).get(this) instanceof com.intellij.ide.M.H, (short) hintLow);
            Method hintCall = vp.d(-3886702709168396088L, key);
            com.intellij.ide.M.u receiver = target;
            try {
              serverName = (String) hintCall.invoke(receiver, hintArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          String name = serverName;
          String message;
          built: {
            try {
              if (false) {
                throw (MW) null;
              }
              if (name == null) {
                message = c(336980970 - 25559, 336980970 - 4979, (int) key);
                break built;
              }
            } catch (MW error) {
              throw a(error);
            }
            Object[] linkArgs = vp.a((short) linkHigh, name + c(336980970 - 25550, -336980970 - 166, (int) key), linkMid,
                (short) linkLow, c(336980970 - 25549, 336980970 - 21723, (int) key));
            Method linkCall = vp.d(-3732227014715668548L, key);
            String link;
            try {
              link = (String) linkCall.invoke(null, linkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            message = c(336980970 - 25548, -336980970 - -1937, (int) key) + link
                + c(336980970 - 25547, 336980970 - 18168, (int) key);
          }
          throw new M1(message);
        } catch (com.jetbrains.M.n.m failure) {
          String message = failure.getMessage();
          MZ error;
          created: {
            try {
              if (false) {
                throw (MW) null;
              }
              if (message != null) {
                error = new MZ(message);
                break created;
              }
            } catch (MW caught) {
              throw a(caught);
            }
            error = new MZ();
          }
          throw error;
        } catch (IOException e) {
          String macOsNetworkSolutionMessage = IdeUiService.getInstance()
              .getMacOsNetworkSolutionMessage(e, false);
          String details;
          described: {
            try {
              if (false) {
                throw (MW) null;
              }
              if (e instanceof UnknownHostException) {
                String message = e.getMessage();
                details = c(336980970 - 25554, -336980970 - -6872, (int) key) + message;
                break described;
              }
            } catch (MW caught) {
              throw a(caught);
            }
            details = e.toString();
          }
          throw (M1) new M1(c(336980970 - 25553, -336980970 - -22051, (int) key) + productId
              + c(336980970 - 25552, -336980970 - -27376, (int) key) + details, macOsNetworkSolutionMessage)
              .initCause(e);
        } catch (Throwable e) {
          String message = e.getMessage();
          throw new M1(c(336980970 - 25551, 336980970 - 6814, (int) key) + productId
              + c(336980970 - 25555, 336980970 - 6673, (int) key) + message, e.getClass().getName());
        }
      }
      if (key >= 0L && ticket == null) {
        Object[] nullArgs = vp.a(7);
        Method nullCheck = vp.d(-3732838499541948217L, key);
        try {
          nullCheck.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return ticket;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static <R extends AbstractFloatingResponse> Mk<R> n_7() {
    return (response, error) -> {
      try {
        long key = 13202153012050L;
        com.intellij.ide.M.d[] guard = P.n_18();
        AbstractFloatingResponse current;
        try {
          current = response;
          if (guard == null) {
            if (current == null) {
              return false;
            }
            current = response;
          }
        } catch (IllegalArgumentException caught) {
          throw a(caught);
        }
        checkCode: {
          IllegalArgumentException failure;
          try {
            if (guard != null) {
              break checkCode;
            }
            if (current.getResponseCode() == (ResponseCode) vp.c(-381181876317571434L, key).get(null)) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw a(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            current = response;
            break checkCode;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        String value;
        readFirst: {
          IllegalArgumentException failure;
          try {
            Object[] args = vp.d();
            Method firstCall = vp.d(-41560518832181133L, key);
            AbstractFloatingResponse receiver = current;
            try {
              value = (String) firstCall.invoke(receiver, args);
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
            if (guard != null) {
              break readFirst;
            }
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw a(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] args = vp.d();
            Method secondCall = vp.d(-41461284443604652L, key);
            try {
              value = (String) secondCall.invoke(response, args);
              break readFirst;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        readSecond: {
          IllegalArgumentException failure;
          try {
            if (guard != null) {
              break readSecond;
            }
            if (value == null) {
              return false;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw a(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            Object[] args = vp.d();
            Method thirdCall = vp.d(-41431423195824944L, key);
            try {
              value = (String) thirdCall.invoke(response, args);
              break readSecond;
            } catch (InvocationTargetException invocation) {
              throw invocation.getTargetException();
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        try {
          if (value != null) {
            return true;
          }
          return false;
        } catch (IllegalArgumentException caught) {
          throw a(caught);
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  // Reports a null argument (code 0) or a null return value (codes 1 to 7).
  private static void C(int code) {
    try {
      long key = 137920448814726L;
      com.intellij.ide.M.d[] guard = P.n_18();
      String format;
      chosen: {
        try {
          switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              break;
            default:
              format = c(459007140 - 17945, -459007140 - 6130, (int) key);
              break chosen;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        format = c(459007140 - 17946, -459007140 - -22969, (int) key);
      }
      int size;
      sized: {
        IllegalArgumentException failure;
        try {
          size = code;
          if (guard != null) {
            break sized;
          }
          switch (size) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              size = 2;
              break sized;
            default:
              break;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw a(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        try {
          size = 3;
          break sized;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      Object[] args;
      firstSet: {
        IllegalArgumentException failure;
        firstDefault: {
          IllegalArgumentException error;
          firstFailed: {
            try {
              args = new Object[size];
              if (guard != null) {
                break firstSet;
              }
              switch (code) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                  break firstDefault;
                default:
                  break;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw a(caught);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                break firstFailed;
              }
            }
            try {
              try {
                args[0] = c(459007140 - 17947, -459007140 - -7518, (int) key);
                if (guard != null) {
                  break firstDefault;
                }
                break firstSet;
              } catch (IllegalArgumentException caught) {
                error = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw a(failure);
            }
          }
          try {
            throw a(error);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw a(failure);
          }
        }
        try {
          args[0] = c(459007140 - 17948, 459007140 - 14981, (int) key);
          break firstSet;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      secondSet: {
        IllegalArgumentException failure;
        secondLast: {
          IllegalArgumentException error;
          secondFailed: {
            try {
              switch (code) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                  break;
                case 7:
                  break secondLast;
                default:
                  args[1] = c(459007140 - 17941, -459007140 - -3138, (int) key);
                  if (guard != null) {
                    break;
                  }
                  break secondSet;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw a(caught);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                break secondFailed;
              }
            }
            try {
              try {
                args[1] = c(459007140 - 17942, 459007140 - 4117, (int) key);
                if (guard != null) {
                  break secondLast;
                }
                break secondSet;
              } catch (IllegalArgumentException caught) {
                error = caught;
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
              throw a(failure);
            }
          }
          try {
            throw a(error);
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw a(failure);
          }
        }
        try {
          args[1] = c(459007140 - 17943, -459007140 - -7657, (int) key);
          break secondSet;
        } catch (IllegalArgumentException caught) {
          failure = caught;
        }
        throw a(failure);
      }
      try {
        switch (code) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
            break;
          default:
            args[2] = c(459007140 - 17944, 459007140 - 16953, (int) key);
            break;
        }
      } catch (IllegalArgumentException e) {
        try {
          throw a(e);
        } catch (IllegalArgumentException rethrown) {
          throw a(rethrown);
        }
      }
      RuntimeException exception;
      built: {
        String message;
        try {
          message = String.format(format, args);
          switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
              break;
            default:
              exception = new IllegalArgumentException(message);
              break built;
          }
        } catch (IllegalArgumentException caught) {
          throw a(caught);
        }
        exception = new IllegalStateException(message);
      }
      throw exception;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the throwable unchanged.
  private static Throwable a(Throwable e) {
    return e;
  }

  // Decodes the string at the computed index of h and caches it in i.
  private static String c(int id, int seed, int key) {
    int index = (id ^ key ^ 0x401d) & 0xffff;
    if (r.i[index] == null) {
      char[] chars = h[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 237;
          break;
        case 1:
          shift = 164;
          break;
        case 2:
          shift = 131;
          break;
        case 3:
          shift = 1;
          break;
        case 4:
          shift = 58;
          break;
        case 5:
          shift = 77;
          break;
        case 6:
          shift = 17;
          break;
        case 7:
          shift = 155;
          break;
        case 8:
          shift = 89;
          break;
        case 9:
          shift = 102;
          break;
        case 10:
          shift = 198;
          break;
        case 11:
          shift = 220;
          break;
        case 12:
          shift = 87;
          break;
        case 13:
          shift = 15;
          break;
        case 14:
          shift = 42;
          break;
        case 15:
          shift = 65;
          break;
        case 16:
          shift = 31;
          break;
        case 17:
          shift = 114;
          break;
        case 18:
          shift = 156;
          break;
        case 19:
          shift = 40;
          break;
        case 20:
          shift = 52;
          break;
        case 21:
          shift = 74;
          break;
        case 22:
          shift = 73;
          break;
        case 23:
          shift = 129;
          break;
        case 24:
          shift = 206;
          break;
        case 25:
          shift = 235;
          break;
        case 26:
          shift = 192;
          break;
        case 27:
          shift = 7;
          break;
        case 28:
          shift = 57;
          break;
        case 29:
          shift = 6;
          break;
        case 30:
          shift = 159;
          break;
        case 31:
          shift = 166;
          break;
        case 32:
          shift = 224;
          break;
        case 33:
          shift = 125;
          break;
        case 34:
          shift = 197;
          break;
        case 35:
          shift = 199;
          break;
        case 36:
          shift = 59;
          break;
        case 37:
          shift = 113;
          break;
        case 38:
          shift = 90;
          break;
        case 39:
          shift = 118;
          break;
        case 40:
          shift = 178;
          break;
        case 41:
          shift = 10;
          break;
        case 42:
          shift = 191;
          break;
        case 43:
          shift = 115;
          break;
        case 44:
          shift = 38;
          break;
        case 45:
          shift = 97;
          break;
        case 46:
          shift = 51;
          break;
        case 47:
          shift = 219;
          break;
        case 48:
          shift = 242;
          break;
        case 49:
          shift = 154;
          break;
        case 50:
          shift = 123;
          break;
        case 51:
          shift = 103;
          break;
        case 52:
          shift = 150;
          break;
        case 53:
          shift = 209;
          break;
        case 54:
          shift = 66;
          break;
        case 55:
          shift = 11;
          break;
        case 56:
          shift = 247;
          break;
        case 57:
          shift = 185;
          break;
        case 58:
          shift = 176;
          break;
        case 59:
          shift = 170;
          break;
        case 60:
          shift = 16;
          break;
        case 61:
          shift = 251;
          break;
        case 62:
          shift = 21;
          break;
        case 63:
          shift = 240;
          break;
        case 64:
          shift = 216;
          break;
        case 65:
          shift = 96;
          break;
        case 66:
          shift = 50;
          break;
        case 67:
          shift = 153;
          break;
        case 68:
          shift = 124;
          break;
        case 69:
          shift = 177;
          break;
        case 70:
          shift = 143;
          break;
        case 71:
          shift = 91;
          break;
        case 72:
          shift = 119;
          break;
        case 73:
          shift = 75;
          break;
        case 74:
          shift = 101;
          break;
        case 75:
          shift = 44;
          break;
        case 76:
          shift = 188;
          break;
        case 77:
          shift = 55;
          break;
        case 78:
          shift = 107;
          break;
        case 79:
          shift = 140;
          break;
        case 80:
          shift = 187;
          break;
        case 81:
          shift = 86;
          break;
        case 82:
          shift = 81;
          break;
        case 83:
          shift = 78;
          break;
        case 84:
          shift = 13;
          break;
        case 85:
          shift = 105;
          break;
        case 86:
          shift = 8;
          break;
        case 87:
          shift = 181;
          break;
        case 88:
          shift = 137;
          break;
        case 89:
          shift = 0;
          break;
        case 90:
          shift = 225;
          break;
        case 91:
          shift = 183;
          break;
        case 92:
          shift = 250;
          break;
        case 93:
          shift = 106;
          break;
        case 94:
          shift = 19;
          break;
        case 95:
          shift = 94;
          break;
        case 96:
          shift = 104;
          break;
        case 97:
          shift = 28;
          break;
        case 98:
          shift = 207;
          break;
        case 99:
          shift = 72;
          break;
        case 100:
          shift = 171;
          break;
        case 101:
          shift = 93;
          break;
        case 102:
          shift = 186;
          break;
        case 103:
          shift = 245;
          break;
        case 104:
          shift = 141;
          break;
        case 105:
          shift = 202;
          break;
        case 106:
          shift = 70;
          break;
        case 107:
          shift = 63;
          break;
        case 108:
          shift = 138;
          break;
        case 109:
          shift = 82;
          break;
        case 110:
          shift = 234;
          break;
        case 111:
          shift = 190;
          break;
        case 112:
          shift = 22;
          break;
        case 113:
          shift = 80;
          break;
        case 114:
          shift = 151;
          break;
        case 115:
          shift = 147;
          break;
        case 116:
          shift = 161;
          break;
        case 117:
          shift = 162;
          break;
        case 118:
          shift = 218;
          break;
        case 119:
          shift = 226;
          break;
        case 120:
          shift = 98;
          break;
        case 121:
          shift = 223;
          break;
        case 122:
          shift = 180;
          break;
        case 123:
          shift = 67;
          break;
        case 124:
          shift = 111;
          break;
        case 125:
          shift = 23;
          break;
        case 126:
          shift = 168;
          break;
        case 127:
          shift = 222;
          break;
        case 128:
          shift = 174;
          break;
        case 129:
          shift = 136;
          break;
        case 130:
          shift = 49;
          break;
        case 131:
          shift = 255;
          break;
        case 132:
          shift = 43;
          break;
        case 133:
          shift = 3;
          break;
        case 134:
          shift = 56;
          break;
        case 135:
          shift = 144;
          break;
        case 136:
          shift = 25;
          break;
        case 137:
          shift = 32;
          break;
        case 138:
          shift = 132;
          break;
        case 139:
          shift = 172;
          break;
        case 140:
          shift = 127;
          break;
        case 141:
          shift = 12;
          break;
        case 142:
          shift = 196;
          break;
        case 143:
          shift = 165;
          break;
        case 144:
          shift = 14;
          break;
        case 145:
          shift = 2;
          break;
        case 146:
          shift = 39;
          break;
        case 147:
          shift = 53;
          break;
        case 148:
          shift = 175;
          break;
        case 149:
          shift = 167;
          break;
        case 150:
          shift = 121;
          break;
        case 151:
          shift = 221;
          break;
        case 152:
          shift = 120;
          break;
        case 153:
          shift = 117;
          break;
        case 154:
          shift = 36;
          break;
        case 155:
          shift = 233;
          break;
        case 156:
          shift = 30;
          break;
        case 157:
          shift = 243;
          break;
        case 158:
          shift = 134;
          break;
        case 159:
          shift = 69;
          break;
        case 160:
          shift = 149;
          break;
        case 161:
          shift = 179;
          break;
        case 162:
          shift = 217;
          break;
        case 163:
          shift = 71;
          break;
        case 164:
          shift = 99;
          break;
        case 165:
          shift = 200;
          break;
        case 166:
          shift = 194;
          break;
        case 167:
          shift = 29;
          break;
        case 168:
          shift = 142;
          break;
        case 169:
          shift = 33;
          break;
        case 170:
          shift = 34;
          break;
        case 171:
          shift = 146;
          break;
        case 172:
          shift = 205;
          break;
        case 173:
          shift = 160;
          break;
        case 174:
          shift = 76;
          break;
        case 175:
          shift = 46;
          break;
        case 176:
          shift = 135;
          break;
        case 177:
          shift = 214;
          break;
        case 178:
          shift = 227;
          break;
        case 179:
          shift = 253;
          break;
        case 180:
          shift = 83;
          break;
        case 181:
          shift = 248;
          break;
        case 182:
          shift = 211;
          break;
        case 183:
          shift = 26;
          break;
        case 184:
          shift = 238;
          break;
        case 185:
          shift = 88;
          break;
        case 186:
          shift = 203;
          break;
        case 187:
          shift = 79;
          break;
        case 188:
          shift = 109;
          break;
        case 189:
          shift = 246;
          break;
        case 190:
          shift = 18;
          break;
        case 191:
          shift = 208;
          break;
        case 192:
          shift = 128;
          break;
        case 193:
          shift = 126;
          break;
        case 194:
          shift = 68;
          break;
        case 195:
          shift = 148;
          break;
        case 196:
          shift = 201;
          break;
        case 197:
          shift = 64;
          break;
        case 198:
          shift = 182;
          break;
        case 199:
          shift = 204;
          break;
        case 200:
          shift = 84;
          break;
        case 201:
          shift = 241;
          break;
        case 202:
          shift = 5;
          break;
        case 203:
          shift = 35;
          break;
        case 204:
          shift = 173;
          break;
        case 205:
          shift = 215;
          break;
        case 206:
          shift = 62;
          break;
        case 207:
          shift = 108;
          break;
        case 208:
          shift = 112;
          break;
        case 209:
          shift = 229;
          break;
        case 210:
          shift = 210;
          break;
        case 211:
          shift = 252;
          break;
        case 212:
          shift = 193;
          break;
        case 213:
          shift = 130;
          break;
        case 214:
          shift = 239;
          break;
        case 215:
          shift = 236;
          break;
        case 216:
          shift = 254;
          break;
        case 217:
          shift = 61;
          break;
        case 218:
          shift = 37;
          break;
        case 219:
          shift = 20;
          break;
        case 220:
          shift = 232;
          break;
        case 221:
          shift = 195;
          break;
        case 222:
          shift = 27;
          break;
        case 223:
          shift = 100;
          break;
        case 224:
          shift = 48;
          break;
        case 225:
          shift = 54;
          break;
        case 226:
          shift = 9;
          break;
        case 227:
          shift = 95;
          break;
        case 228:
          shift = 152;
          break;
        case 229:
          shift = 157;
          break;
        case 230:
          shift = 139;
          break;
        case 231:
          shift = 169;
          break;
        case 232:
          shift = 213;
          break;
        case 233:
          shift = 230;
          break;
        case 234:
          shift = 184;
          break;
        case 235:
          shift = 249;
          break;
        case 236:
          shift = 47;
          break;
        case 237:
          shift = 189;
          break;
        case 238:
          shift = 122;
          break;
        case 239:
          shift = 41;
          break;
        case 240:
          shift = 244;
          break;
        case 241:
          shift = 145;
          break;
        case 242:
          shift = 228;
          break;
        case 243:
          shift = 4;
          break;
        case 244:
          shift = 92;
          break;
        case 245:
          shift = 60;
          break;
        case 246:
          shift = 231;
          break;
        case 247:
          shift = 158;
          break;
        case 248:
          shift = 85;
          break;
        case 249:
          shift = 163;
          break;
        case 250:
          shift = 24;
          break;
        case 251:
          shift = 133;
          break;
        case 252:
          shift = 45;
          break;
        case 253:
          shift = 110;
          break;
        case 254:
          shift = 116;
          break;
        default:
          shift = 212;
          break;
      }
      int offset = shift;
      int mixed;
      int evenMask = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      r.i[index] = new String(chars).intern();
    }
    return r.i[index];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
