package com.jetbrains.beans.reflect;

import com.intellij.license.core.errors.ProcessingException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TicketClient extends BaseClient {
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  
  public static PingResponse sendPing(char keyHigh, String serverUrl, int keyMid, short keyLow, String clientId, Map map) throws FeatureFlags, IOException {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      
      long clientKey = key ^ 0x778dab6be27cL;
      char clientKeyHigh = (char)(clientKey >>> 48);
      int clientKeyMid = (int)(clientKey << 16 >>> 32);
      short clientKeyLow = (short)(clientKey << 48 >>> 48);
      
      long propertyKey = key ^ 0x1352f454e4abL;
      char propertyKeyHigh = (char)(propertyKey >>> 48);
      int propertyKeyMid = (int)(propertyKey << 16 >>> 32);
      short propertyKeyLow = (short)(propertyKey << 48 >>> 48);
      
      long sendKey = key ^ 0x4d53cd0fb200L;
      long derivedKey = key ^ 0x3bbe65c8741aL;
      long buildKey = key ^ 0x350448972ddfL;
      PingRequest request = new PingRequest();
      
      Object[] clientArgs = ReflectionBridge.args(clientKeyHigh, clientKeyMid, clientKeyLow, clientId);
      Method clientMethod = ReflectionBridge.lookupMethod(6836713938174808948L, key);
      Object clientValue;
      try {
        clientValue = clientMethod.invoke(null, clientArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] clientSetterArgs = ReflectionBridge.args(clientValue);
      Method clientSetter = ReflectionBridge.lookupMethod(6877698880255627750L, key);
      try {
        clientSetter.invoke(request, clientSetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] propertyArgs = ReflectionBridge.args(propertyKeyHigh, propertyKeyMid, propertyKeyLow);
      Method propertyMethod = ReflectionBridge.lookupMethod(6877580333426967108L, key);
      Object propertyValue;
      try {
        propertyValue = propertyMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] propertySetterArgs = ReflectionBridge.args(propertyValue);
      Method propertySetter = ReflectionBridge.lookupMethod(6877784632038234230L, key);
      try {
        propertySetter.invoke(request, propertySetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] derivedArgs = ReflectionBridge.args(derivedKey);
      Method derivedMethod = ReflectionBridge.lookupMethod(6877702978535189348L, key);
      Object derivedValue;
      try {
        derivedValue = derivedMethod.invoke(null, derivedArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] derivedSetterArgs = ReflectionBridge.args(derivedValue);
      Method derivedSetter = ReflectionBridge.lookupMethod(6878491526796747459L, key);
      try {
        derivedSetter.invoke(request, derivedSetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] clientIdSetterArgs = ReflectionBridge.args(clientId);
      Method clientIdSetter = ReflectionBridge.lookupMethod(6878452264184132302L, key);
      try {
        clientIdSetter.invoke(request, clientIdSetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.lookupMethod(6720416890648267211L, key);
      String buildNumber;
      try {
        buildNumber = (String)buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      request.setBuildNumber(buildNumber);
      
      Object[] generatedArgs = ReflectionBridge.noArgs();
      Method generatedMethod = ReflectionBridge.lookupMethod(6736614948104183752L, key);
      long generatedValue;
      try {
        generatedValue = (Long)generatedMethod.invoke(null, generatedArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] generatedSetterArgs = ReflectionBridge.args(generatedValue);
      Method generatedSetter = ReflectionBridge.lookupMethod(6878645553492397918L, key);
      try {
        generatedSetter.invoke(request, generatedSetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] mapSetterArgs = ReflectionBridge.args(map);
      Method mapSetter = ReflectionBridge.lookupMethod(6878585184248786556L, key);
      try {
        mapSetter.invoke(request, mapSetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] sendArgs = ReflectionBridge.args(serverUrl, request, sendKey);
      Method sendMethod = ReflectionBridge.lookupMethod(6878238810418801830L, key);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return (PingResponse)response;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }
  
  public static ObtainTicketResponse obtainTicket(String serverUrl, String clientId, int ticketMode, char keyHigh, int keyMid, short keyLow, int ticketPeriod, boolean ticketFlag, Map map) throws FeatureFlags, IOException {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      
      long clientKey = key ^ 0x55ea2fb652b8L;
      char clientKeyHigh = (char)(clientKey >>> 48);
      int clientKeyMid = (int)(clientKey << 16 >>> 32);
      short clientKeyLow = (short)(clientKey << 48 >>> 48);
      
      long derivedKey = key ^ 0x19d9e115c4deL;
      
      long propertyKey = key ^ 0x31357089546fL;
      char propertyKeyHigh = (char)(propertyKey >>> 48);
      int propertyKeyMid = (int)(propertyKey << 16 >>> 32);
      short propertyKeyLow = (short)(propertyKey << 48 >>> 48);
      
      long extraKey = key ^ 0x5c248ad92e96L;
      char extraKeyHigh = (char)(extraKey >>> 48);
      int extraKeyMid = (int)(extraKey << 16 >>> 32);
      short extraKeyLow = (short)(extraKey << 48 >>> 48);
      
      long buildKey = key ^ 0x1763cc4a9d1bL;
      long sendKey = key ^ 0x6f3449d202c4L;
      
      Object[] generatedArgs = ReflectionBridge.noArgs();
      Method generatedMethod = ReflectionBridge.lookupMethod(-1316913672772407540L, key);
      long generatedValue;
      try {
        generatedValue = (Long)generatedMethod.invoke(null, generatedArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] clientArgs = ReflectionBridge.args(clientKeyHigh, clientKeyMid, clientKeyLow, clientId);
      Method clientMethod = ReflectionBridge.lookupMethod(-1286690849983126608L, key);
      String clientValue;
      try {
        clientValue = (String)clientMethod.invoke(null, clientArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] derivedArgs = ReflectionBridge.args(derivedKey);
      Method derivedMethod = ReflectionBridge.lookupMethod(-1173574675744040032L, key);
      String derivedValue;
      try {
        derivedValue = (String)derivedMethod.invoke(null, derivedArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] propertyArgs = ReflectionBridge.args(propertyKeyHigh, propertyKeyMid, propertyKeyLow);
      Method propertyMethod = ReflectionBridge.lookupMethod(-1173697084625440128L, key);
      String propertyValue;
      try {
        propertyValue = (String)propertyMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] extraArgs = ReflectionBridge.args(extraKeyHigh, extraKeyMid, extraKeyLow);
      Method extraMethod = ReflectionBridge.lookupMethod(-1330819890219771710L, key);
      String extraValue;
      try {
        extraValue = (String)extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      ObtainTicketRequest request = new ObtainTicketRequest(generatedValue, clientId, ticketMode, ticketPeriod, ticketFlag, clientValue, derivedValue, propertyValue, extraValue);
      
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.lookupMethod(-1330930333658531569L, key);
      String buildNumber;
      try {
        buildNumber = (String)buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      request.setBuildNumber(buildNumber);
      
      Object[] mapSetterArgs = ReflectionBridge.args(map);
      Method mapSetter = ReflectionBridge.lookupMethod(-1175010004324557128L, key);
      try {
        mapSetter.invoke(request, mapSetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] sendArgs = ReflectionBridge.args(serverUrl, request, sendKey);
      Method sendMethod = ReflectionBridge.lookupMethod(-1175356322455167902L, key);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return (ObtainTicketResponse)response;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }
  
  public static ProlongTicketResponse prolongTicket(String serverUrl, long key, String ticketId, String clientId, Map map) throws FeatureFlags, IOException {
    try {
      long clientKey = key ^ 0x4c35d8208a61L;
      char clientKeyHigh = (char)(clientKey >>> 48);
      int clientKeyMid = (int)(clientKey << 16 >>> 32);
      short clientKeyLow = (short)(clientKey << 48 >>> 48);
      
      long derivedKey = key ^ 0x616831c07L;
      long propertyKey = key ^ 0x28ea871f8cb6L;
      char propertyKeyHigh = (char)(propertyKey >>> 48);
      int propertyKeyMid = (int)(propertyKey << 16 >>> 32);
      short propertyKeyLow = (short)(propertyKey << 48 >>> 48);
      
      long extraKey = key ^ 0x45fb7d4ff64fL;
      char extraKeyHigh = (char)(extraKey >>> 48);
      int extraKeyMid = (int)(extraKey << 16 >>> 32);
      short extraKeyLow = (short)(extraKey << 48 >>> 48);
      
      long buildKey = key ^ 0xebc3bdc45c2L;
      long sendKey = key ^ 0x76ebbe44da1dL;
      
      Object[] generatedArgs = ReflectionBridge.noArgs();
      Method generatedMethod = ReflectionBridge.lookupMethod(3846206169619986389L, key);
      long generatedValue;
      try {
        generatedValue = (Long)generatedMethod.invoke(null, generatedArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] clientArgs = ReflectionBridge.args(clientKeyHigh, clientKeyMid, clientKeyLow, clientId);
      Method clientMethod = ReflectionBridge.lookupMethod(3962561440683162473L, key);
      String clientValue;
      try {
        clientValue = (String)clientMethod.invoke(null, clientArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] derivedArgs = ReflectionBridge.args(derivedKey);
      Method derivedMethod = ReflectionBridge.lookupMethod(3994615711085822841L, key);
      String derivedValue;
      try {
        derivedValue = (String)derivedMethod.invoke(null, derivedArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] propertyArgs = ReflectionBridge.args(propertyKeyHigh, propertyKeyMid, propertyKeyLow);
      Method propertyMethod = ReflectionBridge.lookupMethod(3994456919601048153L, key);
      String propertyValue;
      try {
        propertyValue = (String)propertyMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] extraArgs = ReflectionBridge.args(extraKeyHigh, extraKeyMid, extraKeyLow);
      Method extraMethod = ReflectionBridge.lookupMethod(3845761286436274203L, key);
      String extraValue;
      try {
        extraValue = (String)extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      ProlongTicketRequest request = new ProlongTicketRequest(generatedValue, ticketId, clientId, clientValue, derivedValue, propertyValue, extraValue);
      
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.lookupMethod(3845665296298500566L, key);
      String buildNumber;
      try {
        buildNumber = (String)buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      request.setBuildNumber(buildNumber);
      
      Object[] mapSetterArgs = ReflectionBridge.args(map);
      Method mapSetter = ReflectionBridge.lookupMethod(3992616439942121057L, key);
      try {
        mapSetter.invoke(request, mapSetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] sendArgs = ReflectionBridge.args(serverUrl, request, sendKey);
      Method sendMethod = ReflectionBridge.lookupMethod(3992813224756643003L, key);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return (ProlongTicketResponse)response;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }
  
  public static ReleaseTicketResponse releaseTicket(String serverUrl, char keyHigh, String ticketId, int keyMid, short keyLow, String clientId, Map map) throws FeatureFlags, IOException {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      
      long clientKey = key ^ 0x6bff4e3d777fL;
      char clientKeyHigh = (char)(clientKey >>> 48);
      int clientKeyMid = (int)(clientKey << 16 >>> 32);
      short clientKeyLow = (short)(clientKey << 48 >>> 48);
      
      long derivedKey = key ^ 0x27cc809ee119L;
      long propertyKey = key ^ 0xf20110271a8L;
      char propertyKeyHigh = (char)(propertyKey >>> 48);
      int propertyKeyMid = (int)(propertyKey << 16 >>> 32);
      short propertyKeyLow = (short)(propertyKey << 48 >>> 48);
      
      long extraKey = key ^ 0x6231eb520b51L;
      char extraKeyHigh = (char)(extraKey >>> 48);
      int extraKeyMid = (int)(extraKey << 16 >>> 32);
      short extraKeyLow = (short)(extraKey << 48 >>> 48);
      
      long buildKey = key ^ 0x2976adc1b8dcL;
      long sendKey = key ^ 0x512128592703L;
      
      Object[] generatedArgs = ReflectionBridge.noArgs();
      Method generatedMethod = ReflectionBridge.lookupMethod(-3999653966622192949L, key);
      long generatedValue;
      try {
        generatedValue = (Long)generatedMethod.invoke(null, generatedArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] clientArgs = ReflectionBridge.args(clientKeyHigh, clientKeyMid, clientKeyLow, clientId);
      Method clientMethod = ReflectionBridge.lookupMethod(-3754876840703326601L, key);
      String clientValue;
      try {
        clientValue = (String)clientMethod.invoke(null, clientArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] derivedArgs = ReflectionBridge.args(derivedKey);
      Method derivedMethod = ReflectionBridge.lookupMethod(-3859129572256973209L, key);
      String derivedValue;
      try {
        derivedValue = (String)derivedMethod.invoke(null, derivedArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] propertyArgs = ReflectionBridge.args(propertyKeyHigh, propertyKeyMid, propertyKeyLow);
      Method propertyMethod = ReflectionBridge.lookupMethod(-3859287268590741689L, key);
      String propertyValue;
      try {
        propertyValue = (String)propertyMethod.invoke(null, propertyArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] extraArgs = ReflectionBridge.args(extraKeyHigh, extraKeyMid, extraKeyLow);
      Method extraMethod = ReflectionBridge.lookupMethod(-4016995048747549435L, key);
      String extraValue;
      try {
        extraValue = (String)extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      ReleaseTicketRequest request = new ReleaseTicketRequest(generatedValue, clientId, ticketId, clientValue, derivedValue, propertyValue, extraValue);
      
      Object[] buildArgs = ReflectionBridge.args(buildKey);
      Method buildMethod = ReflectionBridge.lookupMethod(-4017021766093857592L, key);
      String buildNumber;
      try {
        buildNumber = (String)buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      request.setBuildNumber(buildNumber);
      
      Object[] mapSetterArgs = ReflectionBridge.args(map);
      Method mapSetter = ReflectionBridge.lookupMethod(-3857692943179613313L, key);
      try {
        mapSetter.invoke(request, mapSetterArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      Object[] sendArgs = ReflectionBridge.args(serverUrl, request, sendKey);
      Method sendMethod = ReflectionBridge.lookupMethod(-3857485141844166235L, key);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return (ReleaseTicketResponse)response;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }
  
  @NotNull
  public static AbstractFloatingResponse sendFloatingRequest(String serverUrl, AbstractRequest request, long key) throws FeatureFlags, IOException {
    try {
      long sendKey = key ^ 0x5f221218bdaaL;
      char sendKeyHigh = (char)(sendKey >>> 48);
      int sendKeyMid = (int)(sendKey << 16 >>> 32);
      short sendKeyLow = (short)(sendKey << 48 >>> 48);
      
      long verifyKey = key ^ 0x459e320f782dL;
      char verifyKeyHigh = (char)(verifyKey >>> 48);
      int verifyKeyMid = (int)(verifyKey << 16 >>> 32);
      short verifyKeyLow = (short)(verifyKey << 48 >>> 48);
      
      int flag = FeatureFlags.isEnabled() ? 1 : 0;
      Object[] sendArgs = ReflectionBridge.args(sendKeyHigh, sendKeyMid, sendKeyLow, serverUrl, request);
      Method sendMethod = ReflectionBridge.lookupMethod(-1336369601343673621L, key);
      Object result;
      try {
        result = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      AbstractFloatingResponse response = (AbstractFloatingResponse)ReflectionBridge.lookupField(-1188730179175394138L, key).get(result);
      if (flag != 0)
        return response;
      if (response.getResponseCode() != ResponseCode.OK)
        return response;
      
      Object[] messageArgs = ReflectionBridge.noArgs();
      Method messageMethod = ReflectionBridge.lookupMethod(-1336253673517823747L, key);
      String message;
      try {
        message = (String)messageMethod.invoke(response, messageArgs);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      
      try {
        int separator = flag;
        if (key >= 0L) {
          if (separator == 0) {
            // a successful response has to carry a message that passes verification
            if (message == null)
              throw new FeatureFlags(decodeString(-12058440 + -(char) -19784, 12058440 + (char) -18667, (int)key));
            Object[] signatureArgs = ReflectionBridge.noArgs();
            Method signatureMethod = ReflectionBridge.lookupMethod(-1336183263546864024L, key);
            String signature;
            try {
              signature = (String)signatureMethod.invoke(response, signatureArgs);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            Object[] verifyArgs = ReflectionBridge.args(message, verifyKeyHigh, signature, verifyKeyMid, verifyKeyLow, new RequestHeader[]{});
            Method verifyMethod = ReflectionBridge.lookupMethod(-1203286811512584746L, key);
            try {
              verifyMethod.invoke(null, verifyArgs);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          separator = ':';
        }
        // the message starts with a number in front of the separator that must not lie before the current value
        long validUntil = Long.parseLong(message.substring(0, message.indexOf(separator)));
        Object[] timeArgs = ReflectionBridge.noArgs();
        Method timeMethod = ReflectionBridge.lookupMethod(-1189778467297055288L, key);
        long currentTime;
        try {
          currentTime = (Long)timeMethod.invoke(null, timeArgs);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        int comparison = Long.compare(validUntil, currentTime);
        if (key > 0L) {
          if (comparison < 0)
            throw new FeatureFlags(decodeString(-12058440 + -(char) -19785, -12058440 + -(char) -2247, (int)key));
          comparison = flag;
        }
        if (comparison == 0)
          return response;
      } catch (FeatureFlags featureFlags) {
        throw unwrap(featureFlags);
      }
      throw new FeatureFlags(decodeString(-12058440 + -(char) -19784, 12058440 + (char) -18667, (int)key));
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }
  
  public static String lookupString(char keyHigh, int keyMid, short keyLow, String str) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      
      long matchKey = key ^ 0x2409ca89d509L;
      char matchKeyHigh = (char)(matchKey >>> 48);
      int matchKeyMid = (int)(matchKey << 16 >>> 32);
      short matchKeyLow = (short)(matchKey << 48 >>> 48);
      
      long fallbackKey = key ^ 0x191f92e4c08eL;
      boolean flag = FeatureFlags.isEnabled();
      String value;
      try {
        value = decodeString(-1725798690 - -(char) -18527, -1725798690 - -(char) -17673, (int)key);
        if (flag)
          return value;
        if (value.equals(str)) {
          Object[] matchArgs = ReflectionBridge.args(matchKeyHigh, matchKeyMid, matchKeyLow);
          Method matchMethod = ReflectionBridge.lookupMethod(-4824691003430402290L, key);
          try {
            return (String)matchMethod.invoke(null, matchArgs);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      } catch (ProcessingException x) {
        throw unwrap(x);
      }
      Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
      Method fallbackMethod = ReflectionBridge.lookupMethod(-4666672104370768694L, key);
      try {
        value = (String)fallbackMethod.invoke(null, fallbackArgs);
        return value;
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }
  
  private static Exception unwrap(Exception exception) {
    return exception;
  }
  
  static {
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = 'K';
    int offset = -1;
    while (true) {
      char[] chars = packed.substring(++offset, offset + chunkLength).toCharArray();
      int index = 0;
      // every character is XORed with 104 and a key that repeats every seven characters
      do {
        int cycleKey;
        switch (index % 7) {
          case 0:
            cycleKey = 39;
            break;
          case 1:
            cycleKey = 63;
            break;
          case 2:
            cycleKey = 25;
            break;
          case 3:
            cycleKey = 27;
            break;
          case 4:
            cycleKey = 125;
            break;
          case 5:
            cycleKey = 90;
            break;
          default:
            cycleKey = 12;
            break;
        }
        chars[index] = (char)(chars[index] ^ (104 ^ cycleKey));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = strings;
    decodedStrings = new String[3];
  }
  
  private static String decodeString(int indexSeed, int keySeed, int salt) {
    int idx = (indexSeed ^ salt ^ 0xFFFFA0F0) & 0xFFFF;
    if (decodedStrings[idx] == null) {
      String encoded = encodedStrings[idx];
      char[] data = encoded.toCharArray();
      int mask = 0;
      int tag = data[0] & 0xFF;
      switch (tag) {
        case 0:
          mask = 55;
          break;
        case 1:
          mask = 86;
          break;
        case 2:
          mask = 191;
          break;
        case 3:
          mask = 239;
          break;
        case 4:
          mask = 249;
          break;
        case 5:
          mask = 101;
          break;
        case 6:
          mask = 163;
          break;
        case 7:
          mask = 97;
          break;
        case 8:
          mask = 95;
          break;
        case 9:
          mask = 124;
          break;
        case 10:
          mask = 31;
          break;
        case 11:
          mask = 255;
          break;
        case 12:
          mask = 125;
          break;
        case 13:
          mask = 70;
          break;
        case 14:
          mask = 115;
          break;
        case 15:
          mask = 178;
          break;
        case 16:
          mask = 61;
          break;
        case 17:
          mask = 29;
          break;
        case 18:
          mask = 242;
          break;
        case 19:
          mask = 167;
          break;
        case 20:
          mask = 88;
          break;
        case 21:
          mask = 150;
          break;
        case 22:
          mask = 175;
          break;
        case 23:
          mask = 193;
          break;
        case 24:
          mask = 147;
          break;
        case 25:
          mask = 10;
          break;
        case 26:
          mask = 18;
          break;
        case 27:
          mask = 251;
          break;
        case 28:
          mask = 195;
          break;
        case 29:
          mask = 203;
          break;
        case 30:
          mask = 114;
          break;
        case 31:
          mask = 209;
          break;
        case 32:
          mask = 59;
          break;
        case 33:
          mask = 105;
          break;
        case 34:
          mask = 91;
          break;
        case 35:
          mask = 63;
          break;
        case 36:
          mask = 172;
          break;
        case 37:
          mask = 81;
          break;
        case 38:
          mask = 224;
          break;
        case 39:
          mask = 64;
          break;
        case 40:
          mask = 222;
          break;
        case 41:
          mask = 116;
          break;
        case 42:
          mask = 198;
          break;
        case 43:
          mask = 76;
          break;
        case 44:
          mask = 121;
          break;
        case 45:
          mask = 46;
          break;
        case 46:
          mask = 52;
          break;
        case 47:
          mask = 104;
          break;
        case 48:
          mask = 192;
          break;
        case 49:
          mask = 34;
          break;
        case 50:
          mask = 50;
          break;
        case 51:
          mask = 253;
          break;
        case 52:
          mask = 233;
          break;
        case 53:
          mask = 166;
          break;
        case 54:
          mask = 184;
          break;
        case 55:
          mask = 213;
          break;
        case 56:
          mask = 221;
          break;
        case 57:
          mask = 180;
          break;
        case 58:
          mask = 252;
          break;
        case 59:
          mask = 83;
          break;
        case 60:
          mask = 135;
          break;
        case 61:
          mask = 134;
          break;
        case 62:
          mask = 237;
          break;
        case 63:
          mask = 41;
          break;
        case 64:
          mask = 3;
          break;
        case 65:
          mask = 164;
          break;
        case 66:
          mask = 190;
          break;
        case 67:
          mask = 225;
          break;
        case 68:
          mask = 207;
          break;
        case 69:
          mask = 230;
          break;
        case 70:
          mask = 109;
          break;
        case 71:
          mask = 194;
          break;
        case 72:
          mask = 245;
          break;
        case 73:
          mask = 16;
          break;
        case 74:
          mask = 161;
          break;
        case 75:
          mask = 90;
          break;
        case 76:
          mask = 238;
          break;
        case 77:
          mask = 199;
          break;
        case 78:
          mask = 176;
          break;
        case 79:
          mask = 189;
          break;
        case 80:
          mask = 236;
          break;
        case 81:
          mask = 204;
          break;
        case 82:
          mask = 158;
          break;
        case 83:
          mask = 108;
          break;
        case 84:
          mask = 12;
          break;
        case 85:
          mask = 75;
          break;
        case 86:
          mask = 229;
          break;
        case 87:
          mask = 197;
          break;
        case 88:
          mask = 200;
          break;
        case 89:
          mask = 4;
          break;
        case 90:
          mask = 123;
          break;
        case 91:
          mask = 85;
          break;
        case 92:
          mask = 36;
          break;
        case 93:
          mask = 96;
          break;
        case 94:
          mask = 129;
          break;
        case 95:
          mask = 71;
          break;
        case 96:
          mask = 72;
          break;
        case 97:
          mask = 69;
          break;
        case 98:
          mask = 155;
          break;
        case 99:
          mask = 67;
          break;
        case 100:
          mask = 66;
          break;
        case 101:
          mask = 47;
          break;
        case 102:
          mask = 74;
          break;
        case 103:
          mask = 152;
          break;
        case 104:
          mask = 56;
          break;
        case 105:
          mask = 33;
          break;
        case 106:
          mask = 92;
          break;
        case 107:
          mask = 137;
          break;
        case 108:
          mask = 77;
          break;
        case 109:
          mask = 136;
          break;
        case 110:
          mask = 188;
          break;
        case 111:
          mask = 103;
          break;
        case 112:
          mask = 187;
          break;
        case 113:
          mask = 25;
          break;
        case 114:
          mask = 11;
          break;
        case 115:
          mask = 0;
          break;
        case 116:
          mask = 110;
          break;
        case 117:
          mask = 139;
          break;
        case 118:
          mask = 49;
          break;
        case 119:
          mask = 149;
          break;
        case 120:
          mask = 23;
          break;
        case 121:
          mask = 7;
          break;
        case 122:
          mask = 181;
          break;
        case 123:
          mask = 107;
          break;
        case 124:
          mask = 111;
          break;
        case 125:
          mask = 35;
          break;
        case 126:
          mask = 226;
          break;
        case 127:
          mask = 246;
          break;
        case 128:
          mask = 248;
          break;
        case 129:
          mask = 82;
          break;
        case 130:
          mask = 220;
          break;
        case 131:
          mask = 22;
          break;
        case 132:
          mask = 201;
          break;
        case 133:
          mask = 234;
          break;
        case 134:
          mask = 231;
          break;
        case 135:
          mask = 140;
          break;
        case 136:
          mask = 162;
          break;
        case 137:
          mask = 100;
          break;
        case 138:
          mask = 62;
          break;
        case 139:
          mask = 216;
          break;
        case 140:
          mask = 214;
          break;
        case 141:
          mask = 160;
          break;
        case 142:
          mask = 106;
          break;
        case 143:
          mask = 37;
          break;
        case 144:
          mask = 208;
          break;
        case 145:
          mask = 38;
          break;
        case 146:
          mask = 210;
          break;
        case 147:
          mask = 179;
          break;
        case 148:
          mask = 182;
          break;
        case 149:
          mask = 138;
          break;
        case 150:
          mask = 44;
          break;
        case 151:
          mask = 223;
          break;
        case 152:
          mask = 174;
          break;
        case 153:
          mask = 143;
          break;
        case 154:
          mask = 93;
          break;
        case 155:
          mask = 14;
          break;
        case 156:
          mask = 21;
          break;
        case 157:
          mask = 142;
          break;
        case 158:
          mask = 8;
          break;
        case 159:
          mask = 89;
          break;
        case 160:
          mask = 244;
          break;
        case 161:
          mask = 240;
          break;
        case 162:
          mask = 173;
          break;
        case 163:
          mask = 217;
          break;
        case 164:
          mask = 42;
          break;
        case 165:
          mask = 28;
          break;
        case 166:
          mask = 185;
          break;
        case 167:
          mask = 128;
          break;
        case 168:
          mask = 165;
          break;
        case 169:
          mask = 80;
          break;
        case 170:
          mask = 73;
          break;
        case 171:
          mask = 122;
          break;
        case 172:
          mask = 127;
          break;
        case 173:
          mask = 130;
          break;
        case 174:
          mask = 219;
          break;
        case 175:
          mask = 133;
          break;
        case 176:
          mask = 247;
          break;
        case 177:
          mask = 87;
          break;
        case 178:
          mask = 183;
          break;
        case 179:
          mask = 5;
          break;
        case 180:
          mask = 9;
          break;
        case 181:
          mask = 19;
          break;
        case 182:
          mask = 20;
          break;
        case 183:
          mask = 171;
          break;
        case 184:
          mask = 84;
          break;
        case 185:
          mask = 60;
          break;
        case 186:
          mask = 112;
          break;
        case 187:
          mask = 51;
          break;
        case 188:
          mask = 43;
          break;
        case 189:
          mask = 65;
          break;
        case 190:
          mask = 235;
          break;
        case 191:
          mask = 227;
          break;
        case 192:
          mask = 151;
          break;
        case 193:
          mask = 228;
          break;
        case 194:
          mask = 54;
          break;
        case 195:
          mask = 205;
          break;
        case 196:
          mask = 169;
          break;
        case 197:
          mask = 102;
          break;
        case 198:
          mask = 117;
          break;
        case 199:
          mask = 68;
          break;
        case 200:
          mask = 39;
          break;
        case 201:
          mask = 58;
          break;
        case 202:
          mask = 146;
          break;
        case 203:
          mask = 2;
          break;
        case 204:
          mask = 132;
          break;
        case 205:
          mask = 211;
          break;
        case 206:
          mask = 40;
          break;
        case 207:
          mask = 53;
          break;
        case 208:
          mask = 157;
          break;
        case 209:
          mask = 202;
          break;
        case 210:
          mask = 15;
          break;
        case 211:
          mask = 196;
          break;
        case 212:
          mask = 113;
          break;
        case 213:
          mask = 206;
          break;
        case 214:
          mask = 13;
          break;
        case 215:
          mask = 45;
          break;
        case 216:
          mask = 170;
          break;
        case 217:
          mask = 141;
          break;
        case 218:
          mask = 177;
          break;
        case 219:
          mask = 94;
          break;
        case 220:
          mask = 186;
          break;
        case 221:
          mask = 126;
          break;
        case 222:
          mask = 243;
          break;
        case 223:
          mask = 79;
          break;
        case 224:
          mask = 78;
          break;
        case 225:
          mask = 153;
          break;
        case 226:
          mask = 156;
          break;
        case 227:
          mask = 118;
          break;
        case 228:
          mask = 119;
          break;
        case 229:
          mask = 48;
          break;
        case 230:
          mask = 27;
          break;
        case 231:
          mask = 131;
          break;
        case 232:
          mask = 218;
          break;
        case 233:
          mask = 145;
          break;
        case 234:
          mask = 32;
          break;
        case 235:
          mask = 26;
          break;
        case 236:
          mask = 159;
          break;
        case 237:
          mask = 241;
          break;
        case 238:
          mask = 24;
          break;
        case 239:
          mask = 144;
          break;
        case 240:
          mask = 99;
          break;
        case 241:
          mask = 148;
          break;
        case 242:
          mask = 168;
          break;
        case 243:
          mask = 254;
          break;
        case 244:
          mask = 250;
          break;
        case 245:
          mask = 215;
          break;
        case 246:
          mask = 6;
          break;
        case 247:
          mask = 17;
          break;
        case 248:
          mask = 120;
          break;
        case 249:
          mask = 212;
          break;
        case 250:
          mask = 30;
          break;
        case 251:
          mask = 98;
          break;
        case 252:
          mask = 1;
          break;
        case 253:
          mask = 232;
          break;
        case 254:
          mask = 57;
          break;
        default:
          mask = 154;
          break;
      } 
      int key = keySeed ^ salt;
      int hi = ((key & 0xFF) - mask) % 256;
      if (hi < 0)
        hi += 256; 
      int lo = (((key & 0xFFFF) >>> 8) - mask) % 256;
      if (lo < 0)
        lo += 256; 
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ hi);
          hi = (data[i] ^ (hi << 5 | hi >>> 3)) & 0xFF;
          continue;
        } 
        data[i] = (char)(data[i] ^ lo);
        lo = (data[i] ^ (lo << 5 | lo >>> 3)) & 0xFF;
      } 
      decodedStrings[idx] = (new String(data)).intern();
    } 
    return decodedStrings[idx];
  }
  
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
