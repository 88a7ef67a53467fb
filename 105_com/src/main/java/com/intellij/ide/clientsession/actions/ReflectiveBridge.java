package com.intellij.ide.clientsession.actions;

import com.intellij.ide.clientsession.ClientContext;
import com.intellij.ide.clientsession.ClientInstance;
import com.intellij.ide.clientsession.Connection;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.fusLog.ClientMode;
import com.intellij.session.handler.CompletionHandler;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReflectiveBridge extends ReflectiveBase {
  @NotNull
  protected final ClientContext session;
  protected final ClientSession connection;
  private boolean suspended;

  protected ReflectiveBridge(@NotNull ClientContext context,
                             @NotNull ClientInstance instance,
                             @NotNull int i,
                             @NotNull ClientSession clientSession,
                             byte b,
                             @NotNull ActionContext actionContext,
                             int i1) {
    long l = (long)i << 32 | ((long)b << 56) >>> 32 | ((long)i1 << 40) >>> 40;
    long l1 = l ^ 0x2A65978B4255L;
    long l2 = l ^ 0x26B833E28933L;
    int i2 = (int)((l2) >>> 32);
    int i3 = (int)((l2 << 32) >>> 56);
    int i4 = (int)((l2 << 40) >>> 40);
    long l3 = l ^ 0x600D1B92BE97L;
    long l4 = l ^ 0x39D32AF19C7CL;
    long l5 = l ^ 0x58B769391BD8L;
    int i5 = (int)((l5) >>> 32);
    int i6 = (int)((l5 << 32) >>> 56);
    int i7 = (int)((l5 << 40) >>> 40);
    long l6 = l ^ 0xD321F22EBFBL;
    if (context == null) {
      reportBadArgument(0);
    }
    if (instance == null) {
      reportBadArgument(1);
    }
    if (clientSession == null) {
      reportBadArgument(2);
    }
    if (actionContext == null) {
      reportBadArgument(3);
    }
    super(actionContext, l1);
    try {
      session = context;
      connection = clientSession;
      Object[] os = ReflectionAccess.args(ReflectionAccess.field(-622019064947102336L, l).get(null), null, i2, (byte)i3, i4);
      Method method = ReflectionAccess.method(-625404126067426714L, l);
      try {
        method.invoke(this, os);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os1 = ReflectionAccess.args(ReflectionAccess.field(-602598329330782938L, l).get(null), null, i2, (byte)i3, i4);
      Method method1 = ReflectionAccess.method(-625404126067426714L, l);
      try {
        method1.invoke(this, os1);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os2 = ReflectionAccess.args(ReflectionAccess.field(-628370738418383331L, l).get(null), null, l3);
      Method method2 = ReflectionAccess.method(-641645873747920036L, l);
      try {
        method2.invoke(this, os2);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os3 = ReflectionAccess.args(l4, ReflectionAccess.field(-623899272891079739L, l).get(null), ReflectionAccess.field(-602598329330782938L, l).get(null), ReflectionAccess.field(-622019064947102336L, l).get(null), (BiFunction<ActionEntry, ActionEntry, ActionEntry>)(current, replacement) -> {
        try {
          long l7 = 84752726930099L;
          ClientContext[] contexts = ActiveSessionRegistry.contexts();
          try {
            if (contexts == null) {
              if (replacement != null) {
                ReflectionAccess.field(-5294115252966200573L, l7).setBoolean(this, true);
                return replacement;
              }
              ReflectionAccess.field(-5294115252966200573L, l7).setBoolean(this, false);
              return current;
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
          return replacement;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method3 = ReflectionAccess.method(-595221553525519569L, l);
      try {
        method3.invoke(this, os3);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os4 = ReflectionAccess.args(ReflectionAccess.field(-623899272891079739L, l).get(null), i5, (byte)i6, (Consumer<ActionEntry>)entry -> {
        try {
          long l7 = 87239236498010L;
          long l8 = l7 ^ 0x39337C29CE41L;
          int i8 = (int)((l8) >>> 32);
          int i9 = (int)((l8 << 32) >>> 56);
          int i10 = (int)((l8 << 40) >>> 40);
          ActiveSessionRegistry registry;
          try {
            if (entry != null) {
              return;
            }
            if (ReflectionAccess.field(-5301154056454673430L, l7).getBoolean(this)) {
              registry = (ActiveSessionRegistry)ReflectionAccess.field(-5752157203359995150L, l7).get(null);
            } else {
              registry = (ActiveSessionRegistry)ReflectionAccess.field(-5705713796220851628L, l7).get(null);
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
          Object[] os11 = ReflectionAccess.args(registry, null, i8, (byte)i9, i10);
          Method method11 = ReflectionAccess.method(-5755598358707913452L, l7);
          try {
            method11.invoke(this, os11);
          }
          catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, i7);
      Method method4 = ReflectionAccess.method(-621457469285206797L, l);
      try {
        method4.invoke(this, os4);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os5 = ReflectionAccess.args(ReflectionAccess.field(-628429515996351621L, l).get(null), l6, ReflectionAccess.field(-625703913117577700L, l).get(null), (Function<ClientInstance, CardEvent>)this::createSubscription);
      Method method5 = ReflectionAccess.method(-595803270757271052L, l);
      try {
        method5.invoke(this, os5);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os6 = ReflectionAccess.args(ReflectionAccess.field(-625450021867949215L, l).get(null), null, l3);
      Method method6 = ReflectionAccess.method(-641645873747920036L, l);
      try {
        method6.invoke(this, os6);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os7 = ReflectionAccess.args(ReflectionAccess.field(-628429515996351621L, l).get(null), i5, (byte)i6, (Consumer<CardEvent>)event -> {
        try {
          long l7 = 110016580126455L;
          long l8 = l7 ^ 0x6FE8DD311C39L;
          long l9 = l7 ^ 0x7C3FF432B01FL;
          int i8 = (int)((l9) >>> 32);
          int i9 = (int)((l9 << 32) >>> 56);
          int i10 = (int)((l9 << 40) >>> 40);
          long l10 = l7 ^ 0x54DE98C7CD48L;
          ClientContext[] contexts = ActiveSessionRegistry.contexts();
          Object o1;
          try {
            o1 = event;
            if (contexts == null) {
              Object[] os11 = ReflectionAccess.args(l8);
              Method method11 = ReflectionAccess.method(-8897285376887172160L, l7);
              boolean booleanValue;
              try {
                booleanValue = (Boolean)method11.invoke(event, os11);
              }
              catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
              if (booleanValue) {
                return;
              }
              os11 = ReflectionAccess.args(i8, (byte)i9, i10);
              method11 = ReflectionAccess.method(-8892335905407483785L, l7);
              try {
                o1 = method11.invoke(event, os11);
              }
              catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
            }
            if (o1 != null) {
              Object[] os11 = ReflectionAccess.args(ReflectionAccess.field(-8894960732662562626L, l7).get(null), null, l10);
              Method method11 = ReflectionAccess.method(-8879024057358645117L, l7);
              try {
                method11.invoke(this, os11);
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, i7);
      Method method7 = ReflectionAccess.method(-621457469285206797L, l);
      try {
        method7.invoke(this, os7);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os8 = ReflectionAccess.args(ReflectionAccess.field(-658359724115354471L, l).get(null), l6, ReflectionAccess.field(-625450021867949215L, l).get(null), (Function<CompletionHandler, Runnable>)handler -> {
        long l7 = 133810484211273L;
        try {
          if (handler == null) {
            return null;
          }
          return () -> {
            try {
              long l8 = 95361037685134L;
              Object[] os11 = ReflectionAccess.args(l8 ^ 0x3BC3A4731BDFL);
              Method method11 = ReflectionAccess.method(-3045789344701979753L, l8);
              try {
                method11.invoke(this, os11);
              }
              catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          };
        }
        catch (IllegalArgumentException exc) {
          throw passThrough(exc);
        }
      });
      Method method8 = ReflectionAccess.method(-595803270757271052L, l);
      try {
        method8.invoke(this, os8);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os9 = ReflectionAccess.args(ReflectionAccess.field(-625703913117577700L, l).get(null), instance, l3);
      Method method9 = ReflectionAccess.method(-641645873747920036L, l);
      try {
        method9.invoke(this, os9);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os10 = ReflectionAccess.args(ReflectionAccess.field(-598596207023046950L, l).get(null), l6, ReflectionAccess.field(-625703913117577700L, l).get(null), (Function<ClientInstance, String>)target -> {
        try {
          long l7 = 29177960314091L;
          Object[] os11 = ReflectionAccess.args(target, clientSession, l7 ^ 0x3C43FACF2547L);
          Method method11 = ReflectionAccess.method(-5702106169765804419L, l7);
          try {
            return (String)method11.invoke(null, os11);
          }
          catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method method10 = ReflectionAccess.method(-595803270757271052L, l);
      try {
        method10.invoke(this, os10);
        return;
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected final CardEvent<CompletionHandler> createSubscription(@NotNull ClientInstance instance) {
    try {
      long l = 130823307264239L;
      long l1 = l ^ 0x1441AAD5E9AAL;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      try {
        if (contexts == null) {
          if (instance == null) {
            Object[] os = ReflectionAccess.args(4);
            Method method = ReflectionAccess.method(350109207911054525L, l);
            try {
              method.invoke(null, os);
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
        }
      }
      catch (IllegalArgumentException exc) {
        throw passThrough(exc);
      }
      Object[] os = ReflectionAccess.args(l1, instance, ReflectionAccess.field(188955610661315436L, l).get(this));
      Method method = ReflectionAccess.method(238966318841290020L, l);
      Object o;
      try {
        o = method.invoke(null, os);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os1 = ReflectionAccess.args(o);
      Method method1 = ReflectionAccess.method(188910068597925668L, l);
      try {
        return (CardEvent<CompletionHandler>)method1.invoke(null, os1);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public static CompletionHandler resolveSession(@NotNull long l, @NotNull ClientInstance instance, @NotNull ClientSession clientSession) {
    try {
      long l1 = l ^ 0x506FB3893577L;
      int i = (int)((l1) >>> 32);
      int i1 = (int)((l1 << 32) >>> 56);
      int i2 = (int)((l1 << 40) >>> 40);
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      try {
        if (instance == null) {
          Object[] os = ReflectionAccess.args(5);
          Method method = ReflectionAccess.method(-1337074061851470569L, l);
          try {
            method.invoke(null, os);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException exc) {
        throw passThrough(exc);
      }
      Object o;
      try {
        o = clientSession;
        if (contexts == null) {
          if (o == null) {
            Object[] os = ReflectionAccess.args(6);
            Method method = ReflectionAccess.method(-1337074061851470569L, l);
            try {
              method.invoke(null, os);
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          }
          Object[] os = ReflectionAccess.args(i, (byte)i1, instance, i2);
          Method method = ReflectionAccess.method(-1487123808100967745L, l);
          Object o1;
          try {
            o1 = method.invoke(clientSession, os);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] os1 = ReflectionAccess.args(o1);
          Method method1 = ReflectionAccess.method(-1507619673866476676L, l);
          Object o2;
          try {
            o2 = method1.invoke(null, os1);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] os2 = ReflectionAccess.args((Function<Connection, CompletionHandler>)link -> {
            try {
              long l2 = 84493232566822L;
              Object[] os4 = ReflectionAccess.args(l2 ^ 0x3F2FE3396B40L);
              Method method4 = ReflectionAccess.method(-909815122639157631L, l2);
              try {
                return (CompletionHandler)method4.invoke(link, os4);
              }
              catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method method2 = ReflectionAccess.method(-1507711544246645618L, l);
          Object o3;
          try {
            o3 = method2.invoke(o2, os2);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          Object[] os3 = ReflectionAccess.args(null);
          Method method3 = ReflectionAccess.method(-1561031731826151196L, l);
          try {
            o = method3.invoke(o3, os3);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException exc) {
        throw passThrough(exc);
      }
      return (CompletionHandler)o;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected static String describeTarget(ClientInstance instance, @NotNull ClientSession clientSession, long l) {
    try {
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      ClientSession receiver;
      Object[] os;
      try {
        receiver = clientSession;
        os = contexts;
        if (l >= 0L) {
          if (os == null) {
            if (receiver == null) {
              Object[] os1 = ReflectionAccess.args(7);
              Method method = ReflectionAccess.method(-7667230713584210434L, l);
              try {
                method.invoke(null, os1);
              }
              catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
            receiver = clientSession;
          }
          os = ReflectionAccess.args(instance);
        }
      }
      catch (IllegalArgumentException exc) {
        throw passThrough(exc);
      }
      Method method = ReflectionAccess.method(-7809845978676857436L, l);
      try {
        return (String)method.invoke(receiver, os);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void bindCallbacks(long l) {
    try {
      long l1 = l ^ 0x1DEB48C85DCL;
      long l2 = l ^ 0x5DA8FF5F81EEL;
      Object o = ReflectionAccess.field(-4017664920141722622L, l).get(null);
      Object[] os = ReflectionAccess.args(l1, ReflectionAccess.field(-4023745122662233064L, l).get(null));
      Method method = ReflectionAccess.method(-4026224929744408638L, l);
      Object o1;
      try {
        o1 = method.invoke(this, os);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os1 = ReflectionAccess.args((CompletionHandler)o1);
      Method method1 = ReflectionAccess.method(-4025867089973482086L, l);
      Object o2;
      try {
        o2 = method1.invoke(null, os1);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os2 = ReflectionAccess.args(o, o2, l2);
      Method method2 = ReflectionAccess.method(-4007825574547045339L, l);
      try {
        method2.invoke(this, os2);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      Object[] os3 = ReflectionAccess.args(ReflectionAccess.field(-4023745122662233064L, l).get(null), null, l2);
      Method method3 = ReflectionAccess.method(-4007825574547045339L, l);
      try {
        method3.invoke(this, os3);
        return;
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  boolean matchesTarget(long l) {
    try {
      long l1 = l ^ 0x4259A18581B8L;
      long l2 = l ^ 0x68C0A35EF886L;
      int i = (int)((l2) >>> 32);
      int i1 = (int)((l2 << 32) >>> 56);
      int i2 = (int)((l2 << 40) >>> 40);
      Object[] os = ReflectionAccess.args(l1, ReflectionAccess.field(-3725475549615082239L, l).get(null));
      Method method = ReflectionAccess.method(-3712168662157087834L, l);
      Object o;
      try {
        o = method.invoke(this, os);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      ClientInstance current = (ClientInstance)o;
      Object o1 = ReflectionAccess.field(-3727548765881094730L, l).get(this);
      Object[] os1 = ReflectionAccess.args(i, (byte)i1, i2);
      Method method1 = ReflectionAccess.method(-3734187145415476352L, l);
      ClientInstance other;
      try {
        other = (ClientInstance)method1.invoke(o1, os1);
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
      return current.equals(other);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isReady(int i, byte b, int i1) {
    try {
      long l = (long)i << 32 | ((long)b << 56) >>> 32 | ((long)i1 << 40) >>> 40;
      long l1 = l ^ 0x59C39E04A3AFL;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      boolean booleanValue;
      try {
        Object[] os = ReflectionAccess.args(l1);
        Method method = ReflectionAccess.method(8064488426853762306L, l);
        try {
          booleanValue = (Boolean)method.invoke(this, os);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (i1 >= 0 && contexts == null) {
          if (!booleanValue) {
            return false;
          }
          Object o = ReflectionAccess.field(8064418603941981582L, l).get(this);
          os = ReflectionAccess.noArgs();
          method = ReflectionAccess.method(8069264094032707639L, l);
          try {
            booleanValue = (Boolean)method.invoke(o, os);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (contexts != null) {
          return booleanValue;
        }
        if (!booleanValue) {
          return false;
        }
        return true;
      }
      catch (IllegalArgumentException exc) {
        throw passThrough(exc);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void handleEvent(@NotNull int i, byte b, @NotNull ClientMode mode, int i1) {
    try {
      long l = (long)i << 32 | ((long)b << 56) >>> 32 | ((long)i1 << 40) >>> 40;
      long l1 = l ^ 0x3B9395F2F529L;
      long l2 = l ^ 0x25BC7FA470A3L;
      ClientContext[] contexts = ActiveSessionRegistry.contexts();
      try {
        if (mode == null) {
          Object[] os = ReflectionAccess.args(8);
          Method method = ReflectionAccess.method(4551087458517616462L, l);
          try {
            method.invoke(null, os);
          }
          catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException exc) {
        throw passThrough(exc);
      }
      Object[] os;
      try {
        os = contexts;
        if (i > 0) {
          if (os == null) {
            Object[] os1 = ReflectionAccess.args(l1);
            Method method = ReflectionAccess.method(4137879172664546180L, l);
            boolean booleanValue;
            try {
              booleanValue = (Boolean)method.invoke(this, os1);
            }
            catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (!booleanValue) {
              return;
            }
          }
          os = ReflectionAccess.args(ReflectionAccess.field(4141334617677526939L, l).get(null), mode, l2);
        }
      }
      catch (IllegalArgumentException exc) {
        throw passThrough(exc);
      }
      Method method = ReflectionAccess.method(4119720309464905064L, l);
      try {
        method.invoke(this, os);
        return;
      }
      catch (InvocationTargetException e1) {
        throw e1.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Throws an IllegalArgumentException whose message is built from decoded strings chosen by the argument index.
   */
  private static void reportBadArgument(int i) {
    long l = 62005748609565L;
    ClientContext[] contexts = ActiveSessionRegistry.contexts();
    String s = decodeString(694277790 - (char) -20975, -694277790 - -30248, (int)l);
    Object[] os = new Object[3];
    if (contexts == null) {
      switch (i) {
        default:
          try {
            os[0] = decodeString(694277790 - (char) -20974, -694277790 - -(char) -13513, (int)l);
            if (contexts == null) {
              break;
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
        case 1:
          try {
            os[0] = decodeString(694277790 - (char) -20977, 694277790 - (char) -25647, (int)l);
            if (contexts == null) {
              break;
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
        case 2:
          try {
            os[0] = decodeString(694277790 - (char) -20976, -694277790 - -(char) -24796, (int)l);
            if (contexts == null) {
              break;
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
        case 3:
          try {
            os[0] = decodeString(694277790 - (char) -20971, 694277790 - (char) -31445, (int)l);
            if (contexts == null) {
              break;
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
        case 4:
        case 5:
          try {
            os[0] = decodeString(694277790 - (char) -20970, -694277790 - -(char) -22301, (int)l);
            if (contexts == null) {
              break;
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
        case 6:
        case 7:
          try {
            os[0] = decodeString(694277790 - (char) -20973, -694277790 - -24151, (int)l);
            if (contexts == null) {
              break;
            }
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
        case 8:
          try {
            os[0] = decodeString(694277790 - (char) -20972, 694277790 - 31988, (int)l);
          }
          catch (IllegalArgumentException exc) {
            throw passThrough(exc);
          }
      }
    }
    try {
      os[1] = decodeString(694277790 - (char) -20967, -694277790 - -(char) -14477, (int)l);
      if (contexts == null) {
        switch (i) {
          default:
            try {
              os[2] = decodeString(694277790 - (char) -20966, -694277790 - -(char) -28415, (int)l);
              if (contexts == null) {
                break;
              }
            }
            catch (IllegalArgumentException exc) {
              throw passThrough(exc);
            }
          case 4:
            try {
              os[2] = decodeString(694277790 - (char) -20969, -694277790 - -(char) -31393, (int)l);
              if (contexts == null) {
                break;
              }
            }
            catch (IllegalArgumentException exc) {
              throw passThrough(exc);
            }
          case 5:
          case 6:
            try {
              os[2] = decodeString(694277790 - (char) -20968, -694277790 - -(char) -27334, (int)l);
              if (contexts == null) {
                break;
              }
            }
            catch (IllegalArgumentException exc) {
              throw passThrough(exc);
            }
          case 7:
            try {
              os[2] = decodeString(694277790 - (char) -20963, -694277790 - -(char) -17054, (int)l);
              if (contexts == null) {
                break;
              }
            }
            catch (IllegalArgumentException exc) {
              throw passThrough(exc);
            }
          case 8:
            try {
              os[2] = decodeString(694277790 - (char) -20962, 694277790 - 29182, (int)l);
            }
            catch (IllegalArgumentException exc) {
              throw passThrough(exc);
            }
        }
      }
    }
    catch (IllegalArgumentException exc) {
      throw passThrough(exc);
    }
    s = String.format(s, os);
    throw new IllegalArgumentException(s);
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the obfuscated string table into encodedStrings.
  static {
    String[] strings = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '>';
    int offset = -1;
    chunks: while (true) {
      int salt = 80;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltValue = salt;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = saltValue;
            limit = limitCopy;
            if (limitCopy <= position) {
              String decoded = new String(buffer).intern();
              int limitSnapshot = limit;
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[14];
                  break chunks;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0007';
                  offset = -1;
                  break;
              }
              salt = 9;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int saltArg = saltValue;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int saltPart = saltArg;
            char original = target[targetIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 33;
                break;
              case 1:
                mask = 18;
                break;
              case 2:
                mask = 106;
                break;
              case 3:
                mask = 50;
                break;
              case 4:
                mask = 8;
                break;
              case 5:
                mask = 38;
                break;
              default:
                mask = 91;
                break;
            }
            out[outIndex] = (char)(original ^ (saltPart ^ mask));
            position++;
            if (saltValue != 0) {
              checkDone = 1;
              break;
            }
            saltArg = saltValue;
            target = buffer;
            targetIndex = saltValue;
          }
        }
      }
    }
  }

  // Decodes and caches the string in the slot picked by the arguments.
  private static String decodeString(int selector, int seed, int key) {
    int slot = (selector ^ key ^ 0xffff9a90) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] cs = encodedStrings[slot].toCharArray();
      int base;
      switch (cs[0] & 0xff) {
        case 0:
          base = 68;
          break;
        case 1:
          base = 186;
          break;
        case 2:
          base = 51;
          break;
        case 3:
          base = 164;
          break;
        case 4:
          base = 151;
          break;
        case 5:
          base = 42;
          break;
        case 6:
          base = 43;
          break;
        case 7:
          base = 245;
          break;
        case 8:
          base = 216;
          break;
        case 9:
          base = 94;
          break;
        case 10:
          base = 79;
          break;
        case 11:
          base = 228;
          break;
        case 12:
          base = 220;
          break;
        case 13:
          base = 222;
          break;
        case 14:
          base = 64;
          break;
        case 15:
          base = 160;
          break;
        case 16:
          base = 44;
          break;
        case 17:
          base = 142;
          break;
        case 18:
          base = 138;
          break;
        case 19:
          base = 30;
          break;
        case 20:
          base = 72;
          break;
        case 21:
          base = 196;
          break;
        case 22:
          base = 174;
          break;
        case 23:
          base = 229;
          break;
        case 24:
          base = 18;
          break;
        case 25:
          base = 111;
          break;
        case 26:
          base = 11;
          break;
        case 27:
          base = 153;
          break;
        case 28:
          base = 73;
          break;
        case 29:
          base = 1;
          break;
        case 30:
          base = 143;
          break;
        case 31:
          base = 128;
          break;
        case 32:
          base = 67;
          break;
        case 33:
          base = 190;
          break;
        case 34:
          base = 33;
          break;
        case 35:
          base = 206;
          break;
        case 36:
          base = 45;
          break;
        case 37:
          base = 93;
          break;
        case 38:
          base = 57;
          break;
        case 39:
          base = 135;
          break;
        case 40:
          base = 127;
          break;
        case 41:
          base = 172;
          break;
        case 42:
          base = 82;
          break;
        case 43:
          base = 28;
          break;
        case 44:
          base = 34;
          break;
        case 45:
          base = 120;
          break;
        case 46:
          base = 224;
          break;
        case 47:
          base = 181;
          break;
        case 48:
          base = 159;
          break;
        case 49:
          base = 130;
          break;
        case 50:
          base = 80;
          break;
        case 51:
          base = 21;
          break;
        case 52:
          base = 69;
          break;
        case 53:
          base = 27;
          break;
        case 54:
          base = 10;
          break;
        case 55:
          base = 155;
          break;
        case 56:
          base = 78;
          break;
        case 57:
          base = 215;
          break;
        case 58:
          base = 145;
          break;
        case 59:
          base = 146;
          break;
        case 60:
          base = 249;
          break;
        case 61:
          base = 243;
          break;
        case 62:
          base = 74;
          break;
        case 63:
          base = 90;
          break;
        case 64:
          base = 86;
          break;
        case 65:
          base = 39;
          break;
        case 66:
          base = 12;
          break;
        case 67:
          base = 147;
          break;
        case 68:
          base = 24;
          break;
        case 69:
          base = 5;
          break;
        case 70:
          base = 173;
          break;
        case 71:
          base = 168;
          break;
        case 72:
          base = 112;
          break;
        case 73:
          base = 115;
          break;
        case 74:
          base = 150;
          break;
        case 75:
          base = 140;
          break;
        case 76:
          base = 104;
          break;
        case 77:
          base = 161;
          break;
        case 78:
          base = 246;
          break;
        case 79:
          base = 133;
          break;
        case 80:
          base = 124;
          break;
        case 81:
          base = 184;
          break;
        case 82:
          base = 58;
          break;
        case 83:
          base = 204;
          break;
        case 84:
          base = 139;
          break;
        case 85:
          base = 248;
          break;
        case 86:
          base = 183;
          break;
        case 87:
          base = 126;
          break;
        case 88:
          base = 254;
          break;
        case 89:
          base = 95;
          break;
        case 90:
          base = 91;
          break;
        case 91:
          base = 13;
          break;
        case 92:
          base = 225;
          break;
        case 93:
          base = 167;
          break;
        case 94:
          base = 210;
          break;
        case 95:
          base = 219;
          break;
        case 96:
          base = 26;
          break;
        case 97:
          base = 53;
          break;
        case 98:
          base = 61;
          break;
        case 99:
          base = 70;
          break;
        case 100:
          base = 182;
          break;
        case 101:
          base = 234;
          break;
        case 102:
          base = 103;
          break;
        case 103:
          base = 7;
          break;
        case 104:
          base = 209;
          break;
        case 105:
          base = 189;
          break;
        case 106:
          base = 242;
          break;
        case 107:
          base = 65;
          break;
        case 108:
          base = 71;
          break;
        case 109:
          base = 136;
          break;
        case 110:
          base = 177;
          break;
        case 111:
          base = 89;
          break;
        case 112:
          base = 15;
          break;
        case 113:
          base = 255;
          break;
        case 114:
          base = 63;
          break;
        case 115:
          base = 77;
          break;
        case 116:
          base = 85;
          break;
        case 117:
          base = 102;
          break;
        case 118:
          base = 99;
          break;
        case 119:
          base = 237;
          break;
        case 120:
          base = 49;
          break;
        case 121:
          base = 231;
          break;
        case 122:
          base = 117;
          break;
        case 123:
          base = 157;
          break;
        case 124:
          base = 14;
          break;
        case 125:
          base = 101;
          break;
        case 126:
          base = 227;
          break;
        case 127:
          base = 59;
          break;
        case 128:
          base = 108;
          break;
        case 129:
          base = 214;
          break;
        case 130:
          base = 4;
          break;
        case 131:
          base = 179;
          break;
        case 132:
          base = 198;
          break;
        case 133:
          base = 233;
          break;
        case 134:
          base = 211;
          break;
        case 135:
          base = 119;
          break;
        case 136:
          base = 163;
          break;
        case 137:
          base = 195;
          break;
        case 138:
          base = 134;
          break;
        case 139:
          base = 250;
          break;
        case 140:
          base = 205;
          break;
        case 141:
          base = 17;
          break;
        case 142:
          base = 75;
          break;
        case 143:
          base = 221;
          break;
        case 144:
          base = 52;
          break;
        case 145:
          base = 226;
          break;
        case 146:
          base = 132;
          break;
        case 147:
          base = 152;
          break;
        case 148:
          base = 212;
          break;
        case 149:
          base = 32;
          break;
        case 150:
          base = 247;
          break;
        case 151:
          base = 170;
          break;
        case 152:
          base = 55;
          break;
        case 153:
          base = 113;
          break;
        case 154:
          base = 60;
          break;
        case 155:
          base = 62;
          break;
        case 156:
          base = 123;
          break;
        case 157:
          base = 187;
          break;
        case 158:
          base = 175;
          break;
        case 159:
          base = 171;
          break;
        case 160:
          base = 36;
          break;
        case 161:
          base = 97;
          break;
        case 162:
          base = 218;
          break;
        case 163:
          base = 193;
          break;
        case 164:
          base = 252;
          break;
        case 165:
          base = 92;
          break;
        case 166:
          base = 110;
          break;
        case 167:
          base = 203;
          break;
        case 168:
          base = 178;
          break;
        case 169:
          base = 191;
          break;
        case 170:
          base = 207;
          break;
        case 171:
          base = 217;
          break;
        case 172:
          base = 232;
          break;
        case 173:
          base = 87;
          break;
        case 174:
          base = 114;
          break;
        case 175:
          base = 176;
          break;
        case 176:
          base = 2;
          break;
        case 177:
          base = 31;
          break;
        case 178:
          base = 144;
          break;
        case 179:
          base = 83;
          break;
        case 180:
          base = 235;
          break;
        case 181:
          base = 98;
          break;
        case 182:
          base = 156;
          break;
        case 183:
          base = 202;
          break;
        case 184:
          base = 47;
          break;
        case 185:
          base = 22;
          break;
        case 186:
          base = 137;
          break;
        case 187:
          base = 241;
          break;
        case 188:
          base = 48;
          break;
        case 189:
          base = 56;
          break;
        case 190:
          base = 162;
          break;
        case 191:
          base = 149;
          break;
        case 192:
          base = 40;
          break;
        case 193:
          base = 166;
          break;
        case 194:
          base = 100;
          break;
        case 195:
          base = 20;
          break;
        case 196:
          base = 197;
          break;
        case 197:
          base = 105;
          break;
        case 198:
          base = 9;
          break;
        case 199:
          base = 50;
          break;
        case 200:
          base = 121;
          break;
        case 201:
          base = 46;
          break;
        case 202:
          base = 240;
          break;
        case 203:
          base = 41;
          break;
        case 204:
          base = 251;
          break;
        case 205:
          base = 201;
          break;
        case 206:
          base = 76;
          break;
        case 207:
          base = 236;
          break;
        case 208:
          base = 148;
          break;
        case 209:
          base = 81;
          break;
        case 210:
          base = 200;
          break;
        case 211:
          base = 253;
          break;
        case 212:
          base = 158;
          break;
        case 213:
          base = 208;
          break;
        case 214:
          base = 96;
          break;
        case 215:
          base = 230;
          break;
        case 216:
          base = 154;
          break;
        case 217:
          base = 125;
          break;
        case 218:
          base = 238;
          break;
        case 219:
          base = 37;
          break;
        case 220:
          base = 122;
          break;
        case 221:
          base = 25;
          break;
        case 222:
          base = 223;
          break;
        case 223:
          base = 239;
          break;
        case 224:
          base = 3;
          break;
        case 225:
          base = 88;
          break;
        case 226:
          base = 180;
          break;
        case 227:
          base = 165;
          break;
        case 228:
          base = 194;
          break;
        case 229:
          base = 141;
          break;
        case 230:
          base = 0;
          break;
        case 231:
          base = 116;
          break;
        case 232:
          base = 129;
          break;
        case 233:
          base = 185;
          break;
        case 234:
          base = 213;
          break;
        case 235:
          base = 23;
          break;
        case 236:
          base = 192;
          break;
        case 237:
          base = 66;
          break;
        case 238:
          base = 169;
          break;
        case 239:
          base = 244;
          break;
        case 240:
          base = 38;
          break;
        case 241:
          base = 35;
          break;
        case 242:
          base = 109;
          break;
        case 243:
          base = 19;
          break;
        case 244:
          base = 16;
          break;
        case 245:
          base = 29;
          break;
        case 246:
          base = 131;
          break;
        case 247:
          base = 106;
          break;
        case 248:
          base = 84;
          break;
        case 249:
          base = 8;
          break;
        case 250:
          base = 6;
          break;
        case 251:
          base = 118;
          break;
        case 252:
          base = 107;
          break;
        case 253:
          base = 199;
          break;
        case 254:
          base = 188;
          break;
        default:
          base = 54;
          break;
      }
      int shift = base;
      int mixed;
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < cs.length; index++) {
        int parity = index % 2;
        int charIndex = index;
        char c = cs[charIndex];
        if (parity == 0) {
          cs[charIndex] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[index]) & 0xff;
        } else {
          cs[charIndex] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(cs).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
