package com.intellij.ide.remote.proxy;
import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractBreakpointResolver extends AbstractRemoteHandler {
  protected static final Logger LOG;
  protected final ClientSession2 session;
  protected final List<BreakpointLocation> locations;
  private volatile boolean initialized;
  private final AtomicBoolean pending;
  private final ThinClientAuth auth;
  private static final Set<Integer> nameHashes;
  private static String cachedValue;
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // Builds the string table, the logger and the set of name hash codes.
  static {
    try {
      long key = 78138369362880L;
      String[] decoded = new String[26];
      int count = 0;
      String data = "";
      int dataLength = ""
          .length();
      char chunkLength = '\u0002';
      setBreakpointTypes(null);
      int offset = -1;
      outer:
      while (true) {
        int xorKey = 127;
        offset++;
        String chunk = data.substring(offset, offset + chunkLength);
        int group = -1;
        while (true) {
          int currentGroup = group;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int end = charCount;
          int charKey = xorKey;
          boolean checkEnd = charCount > 1;
          while (true) {
            if (checkEnd) {
              if (end <= index) {
                String value = new String(chars).intern();
                switch (currentGroup) {
                  case 0: {
                    decoded[count++] = value;
                    if ((offset += chunkLength) < dataLength) {
                      chunkLength = data.charAt(offset);
                      break;
                    }
                    encodedStrings = decoded;
                    decodedCache = new String[26];
                    LOG = Logger.getInstance(lookupString(29359680 - 21484, -29359680 - -22326, (int) key));
                    String[] names = {lookupString(29359680 - 21483, -29359680 - -28044, (int) key)};
                    HashSet<Integer> set = new HashSet<>(names.length + 2, 0.95F);
                    String[] names2 = names;
                    int namesLength = names2.length;
                    int n = 0;
                    while (n < namesLength) {
                      Object[] addArgs = ReflectionBridge.args(Integer.valueOf(names2[n]
                          .hashCode()));
                      Method add = ReflectionBridge.method(-3853667850649363203L, key);
                      try {
                        add.invoke(set, addArgs);
                        n++;
                      }
                      catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    }
                    Object[] wrapArgs = ReflectionBridge.args(set);
                    Method wrap = ReflectionBridge.method(-3853398347192366144L, key);
                    Set idSet;
                    try {
                      idSet = (Set) wrap.invoke(null, wrapArgs);
                    }
                    catch (InvocationTargetException ex2) {
                      throw ex2.getTargetException();
                    }
                    nameHashes = idSet;
                    break outer;
                  }
                  default:
                    decoded[count++] = value;
                    if ((offset += chunkLength) < dataLength) {
                      chunkLength = data.charAt(offset);
                      continue outer;
                    }
                    data = "";
                    dataLength = ""
                        .length();
                    chunkLength = '\u0018';
                    offset = -1;
                    break;
                }
                xorKey = 46;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                group = 0;
                break;
              }
              checkEnd = false;
              continue;
            }
            int stepKey = charKey;
            int position = index;
            while (true) {
              char current = chars[position];
              int mask;
              switch (index % 7) {
                case 0:
                  mask = 101;
                  break;
                case 1:
                  mask = 29;
                  break;
                case 2:
                  mask = 39;
                  break;
                case 3:
                  mask = 82;
                  break;
                case 4:
                  mask = 1;
                  break;
                case 5:
                  mask = 38;
                  break;
                default:
                  mask = 117;
                  break;
              }
              chars[position] = (char) (current ^ (stepKey ^ mask));
              index++;
              if (charKey != 0) {
                checkEnd = true;
                break;
              }
              stepKey = charKey;
              position = charKey;
            }
          }
        }
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  protected AbstractBreakpointResolver(byte registration, ClientSession2 session, ThinClientAuth auth, long mdcKey) {
    super();
    long key = (long) registration << 56 | mdcKey << 8 >>> 8;
    this.locations = new ArrayList<>();
    try {
      ReflectionBridge.field(345527674606122388L, key).setBoolean(this, false);
      this.pending = new AtomicBoolean(false);
      this.session = session;
      this.auth = auth;
    }
    catch (Throwable smuggledThrowable$) {
      throw rethrow$(smuggledThrowable$);
    }
  }
  
  protected boolean isSupported(long nonce) {
    return true;
  }

  
  protected void runStep(long mdcKey) {
    try {
      long nonce = mdcKey ^ 0x5052341c990aL;
      final byte registration = (byte)(nonce >>> 56);
      long nonce2 = nonce << 8 >>> 8;
      final long mdcKey2 = mdcKey ^ 0x54554c2c3c70L;
      Object[] capturedResult = ReflectionBridge.args(registration, nonce2);
      Method resetContext = ReflectionBridge.method(6606692828312456090L, mdcKey);
      Object conn;
      try {
        conn = resetContext.invoke(this, capturedResult);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
      Object[] addAsync = ReflectionBridge.args(mdcKey2);
      Method addAsyncConnectionOptions = ReflectionBridge.method(6605784099543304249L, mdcKey);
      try {
        addAsyncConnectionOptions.invoke(conn, addAsync);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }
  
  protected void clearState(long mdcKey) {
    try {
        final Object[] clientSessionQuery = ReflectionBridge.args(false, mdcKey ^ 0x4b32bd653c71L);
        final Method clientSessionMethod = ReflectionBridge.method(-1765027106135233715L, mdcKey);
        try {
          clientSessionMethod.invoke(this, clientSessionQuery);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }
  
  protected void setState(byte registration, long mdcKey) {
    try {
      long key = (long) registration << 56 | mdcKey << 8 >>> 8;
      Object[] an = ReflectionBridge.args(true, key ^ 0x77e5ce9416faL);
      Method startDispatching = ReflectionBridge.method(-3672014906834648634L, key);
      try {
        startDispatching.invoke(this, an);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }
  
  private void scheduleStart(final boolean endSession, long mdcKey) {
      try {
          final ThinClientLineBreakpointType[] array = BreakpointTypeError.getBreakpointTypes();
          ReflectionBridge.field(-2597004680458523990L, mdcKey).setBoolean(this, true);
          final ThinClientLineBreakpointType[] array2 = array;
          final Application application = ApplicationManager.getApplication();
          Object[] array3 = array2;
          if (mdcKey >= 0L) {
              if (array2 == null && application == null) {
                  try {
                      final Object[] array4 = ReflectionBridge.args(7);
                      final Method collectClientSessions = ReflectionBridge.method(-2596903358128331013L, mdcKey);
                      try {
                          collectClientSessions.invoke(null, array4);
                      }
                      catch (InvocationTargetException exception) {
                          throw exception.getTargetException();
                      }
                  }
                  catch (IllegalStateException ex) {
                      try {
                          throw mapException(ex);
                      }
                      catch (IllegalStateException ex2) {
                          throw mapException(ex2);
                      }
                  }
                  return;
              }
              array3 = ReflectionBridge.args((Runnable)() -> {
                try {
                  long mdcKey2 = 72136798553237L;
                  final Object[] preparePageViews = ReflectionBridge.args(true, true, endSession, 7);
                  final Method comment2 = ReflectionBridge.method(-4192164279841043540L, mdcKey2);
                  try {
                      comment2.invoke(application, preparePageViews);
                  }
                  catch (InvocationTargetException exception) {
                      throw exception.getTargetException();
                  }
                }
                catch (Throwable t) {
                    throw rethrow$(t);
                }
              }, ModalityState.nonModal());
          }
          final Method comment = ReflectionBridge.method(-2621077042935189152L, mdcKey);
          try {
              comment.invoke(application, array3);
          }
          catch (InvocationTargetException exception) {
              throw exception.getTargetException();
          }
      }
      catch (Throwable t2) {
          throw rethrow$(t2);
      }
  }
  
  public void scheduleCheck(long mdcKey) {
    try {
      long nonce = mdcKey ^ 0x2611fbdd87b9L;
      final byte registration = (byte)(nonce >>> 56);
      long nonce2 = nonce << 8 >>> 8;
      long mdcKey2 = mdcKey;
      final Object target = ReflectionBridge.field(5189385882440656309L, mdcKey).get(this);
      Object[] listener = ReflectionBridge.args(registration, 60000L, this, nonce2);
      Method addModelServerConnectionListener = ReflectionBridge.method(5189419317907651875L, mdcKey2);
      try {
        addModelServerConnectionListener.invoke(target, listener);
      }
      catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }
}
