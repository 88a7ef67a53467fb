/*
 * SshUiData pairs an SshConfig with its SSH auth data (password, passphrase and their save flags)
 * and presents both as one MutableRemoteCredentials. Host, port, user, auth type and key path are
 * read from and written to the config. Secrets live in an AuthData object held in a
 * CompletableFuture, and every secret accessor joins that future. The create factories load the
 * auth data from PasswordSafe in the background, while the deprecated constructors read it on the
 * calling thread. Changes to secrets are written back only by saveAuthDataToPasswordSafe,
 * mergeAndSaveAuthData, enforceEmptyCredentials or setCredentials with applyToPasswordSafe set.
 */
package com.intellij.ssh.ui.unified;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.MutableRemoteCredentials;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.SshConnectionConfigPatch;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.intellij.util.SlowOperations;
import com.intellij.util.concurrency.SequentialTaskExecutor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SshUiData implements MutableRemoteCredentials, Cloneable {
  private static final Logger LOG = Logger.getInstance(SshUiData.class);
  /**
   * Preloads from every instance share this executor and run one at a time on the application
   * pool, in submission order.
   */
  private static final ExecutorService AUTH_PRELOAD_EXECUTOR =
    SequentialTaskExecutor.createSequentialApplicationPoolExecutor("SshUiData.authPreload");

  private @NotNull SshConfig myConfig;
  /**
   * When built by create this may still be pending; getAuthData blocks on it, while toString reads
   * it without waiting.
   */
  private @NotNull CompletableFuture<SshConfig.AuthData> myAuthDataFuture;

  @Deprecated
  public SshUiData(@NotNull SshConfig config) {
    this(config, true);
  }

  @Deprecated
  public SshUiData(@NotNull SshConfig config, boolean initAuthDataFromPasswordSafe) {
    myConfig = config;
    if (initAuthDataFromPasswordSafe) {
      // The PasswordSafe read runs synchronously here, so it is wrapped to mark it as a known slow
      // operation.
      try (AccessToken ignored = SlowOperations.knownIssue("IJPL-162828")) {
        myAuthDataFuture = CompletableFuture.completedFuture(config.getAuthDataFromForPasswordSafe());
      }
    }
    else {
      myAuthDataFuture = CompletableFuture.completedFuture(new SshConfig.AuthData());
    }
    myConfig.setConnectionConfigPatchAuthData();
  }

  public SshUiData(@NotNull SshConfig config, @NotNull SshConfig.AuthData data) {
    this(config, CompletableFuture.completedFuture(data));
  }

  private SshUiData(@NotNull SshConfig config, @NotNull CompletableFuture<SshConfig.AuthData> authDataFuture) {
    myConfig = config;
    myAuthDataFuture = authDataFuture;
    myConfig.setConnectionConfigPatchAuthData();
  }

  public static @NotNull SshUiData create(@NotNull SshConfig config) {
    return create(config, true);
  }

  public static @NotNull SshUiData create(@NotNull SshConfig config, boolean initAuthDataFromPasswordSafe) {
    if (initAuthDataFromPasswordSafe) {
      // Any failure of the background load is logged and replaced by empty AuthData, so later
      // joins get empty secrets instead of an exception.
      CompletableFuture<SshConfig.AuthData> authDataFuture = CompletableFuture.supplyAsync(config::getAuthDataFromForPasswordSafe, AUTH_PRELOAD_EXECUTOR)
        .exceptionally(e -> {
          LOG.warn("Failed to load SSH auth data from PasswordSafe for " + config.getName(), e);
          return new SshConfig.AuthData();
        });
      return new SshUiData(config, authDataFuture);
    } else {
      return new SshUiData(config, new SshConfig.AuthData());
    }
  }

  private @NotNull SshConfig.AuthData getAuthData() {
    // Blocks the caller until the preload completes; for constructor-built instances the future is
    // already complete and this returns at once.
    return myAuthDataFuture.join();
  }

  public String getName() {
    return myConfig.getName();
  }

  public @NotNull SshConfig getConfig() {
    return myConfig;
  }

  @Override
  public SshUiData clone() {
    try {
      SshUiData cloned = (SshUiData)super.clone();
      cloned.myConfig = myConfig.clone();
      // The clone gets its own AuthData copy, made once the source future completes, so edits to
      // one instance's secrets do not reach the other. A later setCredentials on the source
      // replaces only the source's future.
      cloned.myAuthDataFuture = myAuthDataFuture.thenApply(SshConfig.AuthData::clone);
      return cloned;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Does the same as clone: a cloned config and a future of cloned auth data.
   */
  public SshUiData copy() {
    try {
      SshUiData cloned = (SshUiData)super.clone();
      cloned.myConfig = myConfig.clone();
      cloned.myAuthDataFuture = myAuthDataFuture.thenApply(SshConfig.AuthData::clone);
      return cloned;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public void setHost(@Nullable String host) {
    myConfig.setHost(host);
  }

  public void setPort(int port) {
    myConfig.setPort(port);
  }

  public void setLiteralPort(@Nullable String literalPort) {
    myConfig.setLiteralPort(literalPort);
  }

  public void setAuthType(@NotNull AuthType authType) {
    myConfig.setAuthType(authType);
  }

  public boolean isOpenSshConfigUsageForced() {
    return myConfig.isOpenSshConfigUsageForced();
  }

  public void setOpenSshConfigUsageForced(boolean forcedOpenSSHUsage) {
    myConfig.setOpenSshConfigUsageForced(forcedOpenSSHUsage);
  }

  @Override
  public @NotNull String getHost() {
    return myConfig.getHost();
  }

  @Override
  public int getPort() {
    return myConfig.getPort();
  }

  public @NotNull String getLiteralPort() {
    return myConfig.getLiteralPort();
  }

  @Override
  public @NotNull AuthType getAuthType() {
    return myConfig.getAuthType();
  }

  @Override
  public @Nullable String getPassword() {
    return getAuthData().getPassword();
  }

  public void setPassword(@Nullable String password) {
    getAuthData().setPassword(password);
  }

  @Override
  public boolean isStorePassword() {
    return getAuthData().isSavePassword();
  }

  public void setStorePassword(final boolean value) {
    getAuthData().setSavePassword(value);
  }

  @Override
  public @NotNull String getPrivateKeyFile() {
    return myConfig.getKeyPath();
  }

  public void setPrivateKeyFile(@Nullable String privateKeyFile) {
    myConfig.setKeyPath(privateKeyFile);
  }

  @Override
  public @Nullable String getPassphrase() {
    return getAuthData().getPassphrase();
  }

  public void setPassphrase(@Nullable String passphrase) {
    getAuthData().setPassphrase(passphrase);
  }

  @Override
  public boolean isStorePassphrase() {
    return getAuthData().isSavePassphrase();
  }


  public void setStorePassphrase(final boolean value) {
    getAuthData().setSavePassphrase(value);
  }

  public void setUserName(@Nullable String username) {
    myConfig.setUsername(username);
  }

  @Override
  public @NotNull String getUserName() {
    return myConfig.getUsername();
  }

  @Override
  public @Nullable SshConnectionConfigPatch getConnectionConfigPatch() {
    return myConfig.getConnectionConfigPatch();
  }

  @Override
  public void setConnectionConfigPatch(@Nullable SshConnectionConfigPatch connectionConfigPatch) {
    myConfig.setConnectionConfigPatch(connectionConfigPatch);
  }

  /**
   * The password is always merged with newData via mergeValues. The passphrase is merged only when
   * both the old and the config key path existed, taken wholesale from newData when only the
   * config had one, and left as is otherwise. The result is then persisted.
   */
  public void mergeAndSaveAuthData(SshConfig.AuthData newData, boolean hadOldKeyPath, boolean hadConfigKeyPath) {
    Pair<String, Boolean> pair = mergeValues(getPassword(), isStorePassword(), newData.getPassword(), newData.isSavePassword());
    setPassword(pair.first);
    setStorePassword(pair.second);

    if (hadOldKeyPath && hadConfigKeyPath) {
      Pair<String, Boolean> keyPair = mergeValues(getPassphrase(), isStorePassphrase(), newData.getPassphrase(), newData.isSavePassphrase());
      setPassphrase(keyPair.first);
      setStorePassphrase(keyPair.second);
    }
    else if (hadConfigKeyPath) {
      setPassphrase(newData.getPassphrase());
      setStorePassphrase(newData.isSavePassphrase());
    }

    saveAuthDataToPasswordSafe();
  }

  public @NotNull RemoteCredentials copyToCredentials() {
    RemoteCredentialsHolder holder = new RemoteCredentialsHolder();
    // copyFrom reads the secrets through this object's getters, so it waits for any pending
    // preload.
    holder.copyFrom(this);
    return holder;
  }

  /**
   * Picks the value and store flag to keep. Both empty gives the old value with the flags OR-ed;
   * if exactly one is set, that value and its own flag win. If both are set, a stored old value
   * wins, else a stored config value wins, else the old value is kept unstored. Example: old "a"
   * unstored, config "b" stored gives ("b", true).
   */
  private static Pair<String, @NotNull Boolean> mergeValues(String old, boolean oldStore, String config, boolean configStore) {
    Pair<String, Boolean> pair;
    if (StringUtil.isEmpty(old) && StringUtil.isEmpty(config)) {
      pair =new Pair<>(old, oldStore || configStore);
    }
    else if (!StringUtil.isEmpty(old) && StringUtil.isEmpty(config)) {
      pair = new Pair<>(old, oldStore);
    }
    else if (StringUtil.isEmpty(old) && !StringUtil.isEmpty(config)) {
      pair = new Pair<>(config, configStore);
    }
    else {
      // old and config is set
      if (oldStore) {
        pair = new Pair<>(old, true);
      }
      else {
        pair = configStore ? new Pair<>(config, true) : new Pair<>(old, false);
      }
    }
    return pair;
  }

  public boolean hasNoCredentials() {
    // Joins the auth data; the auth type and key path come from the config.
    return getAuthData().hasNoCredentials(myConfig.getAuthType(), myConfig.getKeyPath());
  }

  @Override
  public String toString() {
    return "SshUiData{ " +
           "myConfig='" + myConfig.getName() + '\'' +
           ", myAuthData=" + myAuthDataFuture.getNow(null) +
           '}';
  }

  /**
   * Returns the first item whose config id matches, or null when none does.
   */
  public static @Nullable SshUiData findById(List<SshUiData> items, @NotNull String id) {
    return ContainerUtil.find(items, uiData -> id.equals(uiData.getConfig().getId()));
  }

  /**
   * Returns the first item whose config name matches, or null when none does.
   */
  public static @Nullable SshUiData findByName(List<SshUiData> items, @NotNull String name) {
    return ContainerUtil.find(items, uiData -> name.equals(uiData.getName()));
  }

  public @NotNull Pair<@NotNull Credentials, @NotNull Boolean> getCredentialsAndMemoryOnly() {
    return switch (getAuthType()) {
      // OPEN_SSH carries no secret and always reports true. The other types report true when their
      // secret is not saved.
      case OPEN_SSH -> Pair.create(new Credentials(getUserName(), (String)null), true);
      case PASSWORD -> Pair.create(new Credentials(getUserName(), getPassword()), !isStorePassword());
      // For KEY_PAIR the credential's secret is the key passphrase, not a password.
      case KEY_PAIR -> Pair.create(new Credentials(getUserName(), getPassphrase()), !isStorePassphrase());
    };
  }

  public void setCredentials(@Nullable Credentials authCredentials,
                             boolean savePassword,
                             boolean applyToPasswordSafe) {
    // A null Credentials object or a null user name stores an empty user name.
    myConfig.setUsername(authCredentials == null || authCredentials.getUserName() == null ? "" : authCredentials.getUserName());

    // AuthData is built for the current auth type from the given credentials and save flag.
    SshConfig.AuthData data = SshConfig.AuthData.create(getAuthType(), authCredentials, savePassword);
    // Replaces the future outright, so a preload still running for this instance no longer affects
    // what the getters return.
    myAuthDataFuture = CompletableFuture.completedFuture(data);

    if (applyToPasswordSafe) {
      myConfig.saveAuthDataToPasswordSafe(data);

      // Listeners on SSH_CONFIG_AUTH are told synchronously, and only when the data was written to
      // PasswordSafe.
      ApplicationManager.getApplication().getMessageBus()
        .<SshConfigManager.SshConfigAuthListener>syncPublisher(SshConfigManager.SSH_CONFIG_AUTH)
        .sshConfigAuthDataChanged(myConfig);
    }
  }

  public void loadFromCredentials(@NotNull RemoteCredentials remoteCredentials) {
    RemoteCredentialsHolder.copyRemoteCredentials(remoteCredentials, this);
  }

  public void reloadAuthDataFromPasswordSafe() {
    // Reads PasswordSafe on the calling thread and replaces any pending or earlier auth data.
    myAuthDataFuture = CompletableFuture.completedFuture(myConfig.getAuthDataFromForPasswordSafe());
  }

  /**
   * Only a null secret for the current auth type is turned into an empty string and saved; an
   * existing value, empty or not, is left alone and nothing is written.
   */
  public void enforceEmptyCredentials() {
    switch (getAuthType()) {
      case PASSWORD:
        if (getPassword() == null) {
          setPassword("");
          saveAuthDataToPasswordSafe();
        }
        break;
      case KEY_PAIR:
        if (getPassphrase() == null) {
          setPassphrase("");
          saveAuthDataToPasswordSafe();
        }
        break;
      case OPEN_SSH:
        break;
      default:
        // Reached only for an AuthType constant outside the three handled above.
        throw new IllegalStateException("Unexpected auth type " + getAuthType());
    }
  }

  public void saveAuthDataToPasswordSafe() {
    // Joins the auth data first, so it waits for a pending preload before writing.
    myConfig.saveAuthDataToPasswordSafe(getAuthData());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SshUiData data = (SshUiData)o;
    // Compares the configs and then the joined auth data of both objects, so it can block on
    // either preload.
    return myConfig.equals(data.myConfig) && getAuthData().equals(data.getAuthData());
  }

  @Override
  public int hashCode() {
    // Hashes the same two parts equals compares, so it can also block on the preload.
    return Objects.hash(myConfig, getAuthData());
  }

  public static @NotNull SshUiData createData(@NotNull String name, @Nullable String id, @NotNull SshConfigVisibility visibility) {
    SshConfig config = new SshConfig(true);
    // Without an id, the new config keeps whatever id its constructor gives it.
    if (id != null) config.setId(id);
    config.setProjectLevel(visibility == SshConfigVisibility.Project);
    // The name string is parsed into the config's fields.
    SshConfig.parseContent(name, config);
    // No PasswordSafe load is done, so a new entry starts with empty auth data.
    return create(config, false);
  }
}
