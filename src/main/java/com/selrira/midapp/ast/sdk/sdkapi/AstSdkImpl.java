/*
 * Puts a Java front over a native SDK core held in nativeSdk. Most public operations log entry and
 * exit, take the private lock, validate arguments, forward them to the native object, and turn
 * failures into listener callbacks. The constructor creates the native SDK and wires the callback
 * dispatchers. init then moves the state to INITIALIZED, which per-thread channels and native
 * update registration require, and exit sets it back to UNINITIALIZED and releases channels,
 * receivers and web views. Secret character arrays are wrapped in PinBuffer objects that are
 * cleared in finally blocks. Web view bookkeeping is guarded by the instance's own monitor rather
 * than the lock.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Debug;
import android.webkit.WebView;
import android.widget.Toast;

import com.selrira.midapp.ast.api.AstKeystorage;
import com.selrira.midapp.ast.api.AstKeystorageListener;
import com.selrira.midapp.ast.api.AstLogListener;
import com.selrira.midapp.ast.api.AstOfflineFunctions;
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener;
import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.AstUpdate;
import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.AstWebViewListener;
import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.enums.AstAttribute;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstCookieCleaning;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;
import com.selrira.midapp.ast.api.information.AstInformation;
import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.messaging.AstMessaging;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;

import app.ast.sdkbridge.AppConfigParameters;
import app.ast.sdkbridge.ClientInformationHolder;
import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.ContextHolder;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.LoggingSdkListener;
import app.ast.sdkbridge.MacroSdkImpl;
import app.ast.sdkbridge.MessagingProxy;
import app.ast.sdkbridge.NativeLoader;
import app.ast.sdkbridge.ReceiverRegistry;
import app.ast.sdkbridge.SdkState;
import app.ast.sdkbridge.SdkStatusException;
import app.ast.sdkbridge.UpdateController;
import app.ast.sdkbridge.UpdateListenerProxy;
import app.ast.sdkbridge.Version;
import app.ast.sdkbridge.WifiStateReceiver;

import ast.messaging.wrapper.MessagingCallbacks;
import app.bluetooth.control.BtDeviceConnection;
import app.bluetooth.control.SdkBridge;
import app.config3.HostDeviceChecker;
import keystore.callbacks.KeystorageListenerWrapper;
import keystore.callbacks.KeystorageStateGuard;
import keystore.callbacks.OfflineFunctionsListenerWrapper;
import keystore.callbacks.OfflineFunctionsStateGuard;
import app.sdk.channel.HttpChannel;
import app.sdk.util.ByteUtils;
import app.sdk.util.DeviceType;
import app.sdk.util.PinBuffer;
import app.update.UpdateCallbacks;
import app.validation.Validator;
import app.webview.MidWebView;
import app.webview.UrlDownloader;
import app.webview.WebViewErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AstSdkImpl
  implements AstSdk
{
  /**
   * Used as the major code when a CodeException's minor value is forwarded through
   * reportRouterError, and as the major code of every exception createWebView wraps.
   */
  public static final DeviceType routerType = DeviceType.ROUTER;
  /**
   * Both tags come from the same class. logTag marks error and diagnostic lines, and debugTag
   * marks the entry and exit traces of public methods.
   */
  public static final String logTag;
  public static final String debugTag;
  /**
   * Device type used for reports that have no caller-supplied device, such as reportError, the
   * constructor's missing-library report and download failures.
   */
  public static final AstDeviceType defaultDeviceType;
  /**
   * Created in loadInitParameters with the current listener. It supplies the permission check,
   * host device check, certificate policy, whitelist, error page and config bundle. It stays null
   * when the constructor returns early because the native library is not loaded.
   */
  public HostDeviceChecker deviceHandler;
  /**
   * Target of every listener callback in this class. Both constructor branches set it, so
   * reporting works even when the native library is missing.
   */
  public LoggingSdkListener sdkListener;
  /**
   * Cached by registerUpdate so that init can register its callback classes with the native side
   * once the SDK is initialized.
   */
  public UpdateCallbacks updateHandler;
  public UpdateListenerProxy updateListenerWrapper;
  /**
   * Created in init only when the certificate policy is not SOFTWARE; its bridge's class table is
   * handed to the native side.
   */
  public BtDeviceConnection btDeviceHandler;
  /**
   * Registered for connectivity changes at the end of a successful init and unregistered in exit.
   * Null means there is nothing to unregister.
   */
  public WifiStateReceiver connectionChangeReceiver;
  /**
   * Monitor for native calls and for changes to listener, state and registration fields. It is
   * separate from the instance monitor used for webViews and from the channels map's own monitor.
   */
  public final Object lock = new Object();
  public final SdkInterface nativeSdk = new SdkInterface();
  /**
   * This class only ever writes UNINITIALIZED or INITIALIZED here, through setState.
   */
  public SdkState state = SdkState.UNINITIALIZED;
  /**
   * One channel per thread, keyed by thread id and guarded by the map's own monitor. The map
   * itself is passed to each new HttpChannel.
   */
  public HashMap<Long, AstChannel> channels = new HashMap<>();
  /**
   * At most one MidWebView per Activity, guarded by the instance monitor. Entries are added only
   * after a view has been built and loaded without an exception.
   */
  public HashMap<Activity, MidWebView> webViews = new HashMap<>();
  /**
   * Dispatcher whose callback classes are passed to the native SDK at creation; it is later given
   * the listener and the app log listener.
   */
  public SdkCallbackDispatcher loggingHandler;
  public MacroSdkImpl macroSdk;
  
  static
  {
    logTag = Logger.tagOf(AstSdkImpl.class);
    debugTag = Logger.tagOf(AstSdkImpl.class);
    defaultDeviceType = AstDeviceType.VIRTUALDEVICE;
  }
  
  public AstSdkImpl(Context paramContext, LoggingSdkListener paramLoggingSdkListener)
  {
    // Without the native library the constructor reports, keeps the listener and returns at once,
    // so loggingHandler, macroSdk and deviceHandler all stay unset.
    if (!NativeLoader.loaded)
    {
      Logger.LOG.writer(logTag).appendValue(SdkErrorCode.ERROR_NATIVE_LIBRARY_NOT_EXIST.toString()).log();
      paramLoggingSdkListener.onReport(defaultDeviceType, SdkErrorCode.ERROR_NATIVE_LIBRARY_NOT_EXIST.getCode());
      this.sdkListener = paramLoggingSdkListener;
      return;
    }
    // Resets the state before native setup, so a fresh object always starts UNINITIALIZED.
    setState(SdkState.UNINITIALIZED);
    String str = paramContext.getPackageName();
    Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage(str);
    // These are the Android values of FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK, so an
    // activity started from this launch intent opens in a task and clears activities above it. The
    // intent is passed to the native SDK below.
    localIntent.addFlags(67108864);
    localIntent.addFlags(268435456);
    // The dispatcher must exist before createSdk because its callback classes are arguments to
    // that call.
    this.loggingHandler = new SdkCallbackDispatcher(paramLoggingSdkListener);
    // The native return value is only logged; a nonzero or failing value does not stop
    // construction.
    int i = this.nativeSdk.createSdk(this.loggingHandler.getCallbackClasses(), paramContext, paramContext.getAssets(), localIntent);
    // Must be created before loadInitParameters, which calls macroSdk.setSdkListener.
    this.macroSdk = new MacroSdkImpl(this, paramLoggingSdkListener);
    this.nativeSdk.setJavaWrapperCallbacks(SdkApiHelper.getCallbacks());
    // Runs the static setup of helper classes only after the native SDK object has been created
    // and its Java wrapper callbacks set.
    initLibraries();
    Logger.LOG.writer(logTag).appendValue("<- create native sdk returned ").append(i).log();
    Logger.LOG.attach(paramContext);
    // Sets sdkListener, the dispatcher's listener, the macro SDK's listener and a new
    // deviceHandler. It relies on loggingHandler and macroSdk being set above.
    loadInitParameters(paramContext, paramLoggingSdkListener);
    // Shows a toast for non-release native libraries but does not stop construction.
    checkDevelopmentLibrary(paramContext);
    // Exit when a debugger is attached or when running on an emulator image
    if (Debug.waitingForDebugger())
    {
      Logger.LOG.writer(logTag).append("finish (15)").log();
      // The constructor does not return after appExit, so the emulator check below still runs and
      // may call appExit a second time.
      paramLoggingSdkListener.appExit(15);
    }
    if (Build.FINGERPRINT.startsWith("generic"))
    {
      Logger.LOG.writer(logTag).append("finish (116)").log();
      paramLoggingSdkListener.appExit(116);
    }
  }
  
  /**
   * The caller holds the instance monitor, which guards webViews. If the activity already has a
   * view, the view is reloaded with the new URL and the whitelist, error page and listener
   * arguments are ignored. Otherwise a new view is built with the whitelist as a set, given the
   * error page and loaded when the URL is non-null. It is stored only after those steps succeed,
   * so a failure leaves no entry. Every listed exception becomes a CodeException whose major code
   * is routerType and whose minor code is a distinct WebViewErrorCode.
   */
  private WebView createWebView(Activity paramActivity, String paramString1, List<String> paramList, String paramString2, AstWebViewListener paramAstWebViewListener)
    throws CodeException
  {
    if (this.webViews.get(paramActivity) != null)
    {
      LogWriter.write(Logger.LOG, logTag, "reuse existing WebView");
      // The page is loaded with the locale recorded by init in the shared client information.
      this.webViews.get(paramActivity).load(paramString1, getInformation().getClientInformation().getLocale());
      return this.webViews.get(paramActivity).getWebView();
    }
    // A null whitelist becomes an empty set, and duplicate entries collapse into one.
    HashSet<String> localHashSet = paramList != null ? new HashSet<>(paramList) : new HashSet<>();
    try
    {
      MidWebView localMidWebView = new MidWebView(paramActivity, localHashSet, this.sdkListener, paramAstWebViewListener);
      localMidWebView.setErrorPage(paramString2);
      if (paramString1 != null)
      {
        // The URL object is built only to check the format and is then discarded. A
        // MalformedURLException maps to ERROR_INVALID_URL_FORMAT below.
        new URL(paramString1);
        localMidWebView.load(paramString1, getInformation().getClientInformation().getLocale());
      }
      // A null URL still gets a stored view with nothing loaded; a later call for the same
      // activity will reuse it.
      this.webViews.put(paramActivity, localMidWebView);
      return localMidWebView.getWebView();
    }
    catch (UnrecoverableKeyException localException)
    {
      throw new CodeException(routerType, WebViewErrorCode.ERROR_MID_VIEW_UNRECOVERABLE_EXCEPTION.getCode());
    }
    catch (KeyManagementException localException)
    {
      throw new CodeException(routerType, WebViewErrorCode.ERROR_MID_VIEW_KEY_MANAGEMENT_EXCEPTION.getCode());
    }
    catch (KeyStoreException localException)
    {
      throw new CodeException(routerType, WebViewErrorCode.ERROR_MID_VIEW_KEY_STORE_EXCEPTION.getCode());
    }
    catch (NoSuchAlgorithmException localException)
    {
      throw new CodeException(routerType, WebViewErrorCode.ERROR_MID_VIEW_NO_SUCH_ALGORITHM_EXCEPTION.getCode());
    }
    catch (IllegalArgumentException localException)
    {
      throw new CodeException(routerType, WebViewErrorCode.ERROR_MID_VIEW_ILLEGAL_ARGUMENT_EXCEPTION.getCode());
    }
    catch (ClassNotFoundException localException)
    {
      throw new CodeException(routerType, WebViewErrorCode.ERROR_MID_VIEW_CLASS_NOT_FOUND_EXCEPTION.getCode());
    }
    catch (IllegalAccessException localException)
    {
      throw new CodeException(routerType, WebViewErrorCode.ERROR_MID_VIEW_ILLEGAL_ACCESS_EXCEPTION.getCode());
    }
    catch (MalformedURLException localException)
    {
      throw new CodeException(routerType, WebViewErrorCode.ERROR_INVALID_URL_FORMAT.getCode());
    }
  }
  
  /**
   * Sends the code to the listener under defaultDeviceType; nothing reaches the native side.
   */
  private void reportError(int paramInt)
  {
    this.sdkListener.onReport(defaultDeviceType, paramInt);
  }
  
  /**
   * Ends in a native alert with routerType as the major code. For example, a CodeException with
   * minor 7 in doLogin for device type D becomes doAlert(D.getKey(), routerType.getCode(), 7).
   */
  private void reportRouterError(AstDeviceType paramAstDeviceType, int paramInt)
  {
    reportRouterError(paramAstDeviceType, routerType, paramInt);
  }
  
  /**
   * Unlike reportError, this goes to the native core through doAlert, passing the device key and
   * both codes unchanged.
   */
  private void alertDevice(AstDeviceType paramAstDeviceType, int paramInt1, int paramInt2)
  {
    this.nativeSdk.doAlert(paramAstDeviceType.getKey(), paramInt1, paramInt2);
  }
  
  private void reportRouterError(AstDeviceType paramAstDeviceType, DeviceType paramDeviceType, int paramInt)
  {
    alertDevice(paramAstDeviceType, paramDeviceType.getCode(), paramInt);
  }
  
  /**
   * Writes without taking the lock. init and exit call it while holding the lock; the constructor
   * calls it before any other thread can hold this object.
   */
  private void setState(SdkState paramSdkState)
  {
    this.state = paramSdkState;
  }
  
  /**
   * Initialises helper classes in a fixed order and lets each listener wrapper dispatch events it
   * queued earlier. It runs after createSdk and setJavaWrapperCallbacks in the constructor.
   */
  private void initLibraries()
  {
    SdkApiHelper.clearCookiesIfFailed();
    SdkCallbackDispatcher.initCallbacks();
    SdkInterface.initClass();
    OfflineFunctionsListenerWrapper.dispatchPendingEvents();
    KeystorageListenerWrapper.dispatchPendingEvents();
    UpdateCallbacks.replayPendingCallbacks();
    SdkBridge.initializeSdk();
    MessagingCallbacks.dispatchCallbacks();
  }
  
  /**
   * Reads the field without the lock. Callers in this class hold the lock when they test it.
   */
  public SdkState getState()
  {
    return this.state;
  }
  
  /**
   * Asks the native library for a flag. Any value other than 1 shows a long toast (duration 1 is
   * Toast.LENGTH_LONG) and is otherwise ignored.
   */
  public void checkDevelopmentLibrary(Context paramContext)
  {
    int i = this.nativeSdk.nb_15();
    Logger.LOG.writer(logTag).append("Native library ").append(i).log();
    if (i != 1) {
      Toast.makeText(paramContext, "Development native libraries\nDo not release!", 1).show();
    }
  }
  
  public void loadInitParameters(Context paramContext, LoggingSdkListener paramLoggingSdkListener)
  {
    // Runs under the lock so that listener replacement does not interleave with native calls on
    // other threads.
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> loadInitParameters()").log();
      // The context is stored before the null check, so it is set even when the call then throws.
      // exit and init later use this stored context for receiver registration.
      ContextHolder.INSTANCE.setContext(paramContext);
      if (paramLoggingSdkListener == null) {
        // A null listener is rejected here, before any field is replaced, so the previous listener
        // and deviceHandler stay in place.
        throw new NullPointerException("AstSdkListener is null");
      }
      this.sdkListener = paramLoggingSdkListener;
      this.loggingHandler.setListener(paramLoggingSdkListener);
      this.macroSdk.setSdkListener(this.sdkListener);
      // Each call builds a new checker bound to the new listener, dropping the previous one.
      this.deviceHandler = new HostDeviceChecker(this.sdkListener);
      Logger.LOG.writer(debugTag).append("<- loadInitParameters()").log();
      return;
    }
  }
  
  @Override
  public void closeWebView(final Activity paramActivity)
  {
    LogWriter.write(Logger.LOG, debugTag, "closeWebView(Activity)");
    // Uses the instance monitor, which guards webViews, rather than the lock.
    synchronized (this)
    {
      // With no view for this activity there is nothing to tear down; the method returns without
      // touching the UI thread.
      if (this.webViews.get(paramActivity) == null)
      {
        this.webViews.remove(paramActivity);
        return;
      }
      // The teardown is posted to the activity's UI thread because WebView objects must be used on
      // that thread.
      paramActivity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          synchronized (AstSdkImpl.this)
          {
            // Removing inside the posted task means the entry is taken exactly once. If
            // closeWebViews has already cleared the map, remove returns null and nothing is
            // destroyed here.
            MidWebView localMidWebView = AstSdkImpl.this.webViews.remove(paramActivity);
            if (localMidWebView != null)
            {
              // A blank page is loaded before destroy, so the old content is not left on screen.
              localMidWebView.loadUrl("about:blank");
              localMidWebView.destroy();
            }
          }
        }
      });
      return;
    }
  }
  
  @Override
  public void closeWebViews()
  {
    LogWriter.write(Logger.LOG, debugTag, "closeWebViews()");
    synchronized (this)
    {
      // A teardown is posted for each entry whose view and activity are both non-null; entries
      // with a null part are just dropped by the clear below.
      for (final Map.Entry<Activity, MidWebView> localEntry : this.webViews.entrySet())
      {
        if ((localEntry.getValue() != null) && (localEntry.getKey() != null)) {
          localEntry.getKey().runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              // The posted task keeps its own reference to the entry, so it still reaches the view
              // after the map has been cleared.
              localEntry.getValue().loadUrl("about:blank");
              localEntry.getValue().destroy();
              localEntry.setValue(null);
            }
          });
        }
      }
      // The map is emptied at once while the teardowns run later on each activity's UI thread.
      this.webViews.clear();
      return;
    }
  }
  
  @Override
  @Deprecated
  public void deactivate()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> deactivate()").log();
      // Same native call as doDeactivate(null).
      this.nativeSdk.doDeactivate(null);
      Logger.LOG.writer(debugTag).append("<- deactivate()").log();
      return;
    }
  }
  
  @Override
  public void doActivation(AstDeviceType paramAstDeviceType, String paramString1, String paramString2, String paramString3)
  {
    // Converts both strings to char arrays and delegates, so the PinBuffer handling below applies
    // to the converted arrays.
    doActivation(paramAstDeviceType, PinBuffer.toChars(paramString1), paramString2, PinBuffer.toChars(paramString3));
  }
  
  /**
   * The char array given second is sent through toBytes. The one given last must be IA5 encoded
   * and is sent through toRawBytes. An SdkStatusException becomes onActivationEnd plus onReport
   * with the detail's major code. A CodeException becomes a native alert through
   * reportRouterError.
   */
  @Override
  public void doActivation(AstDeviceType paramAstDeviceType, char[] paramArrayOfChar, String paramString, char[] paramArrayOfChar1)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doActivation(").appendValue(paramString).append(")").log();
      PinBuffer localPinBuffer1 = new PinBuffer(paramArrayOfChar1);
      PinBuffer localPinBuffer2 = new PinBuffer(paramArrayOfChar);
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        Validator.checkIa5Encoded(localPinBuffer1);
        this.nativeSdk.doActivation(paramAstDeviceType.getKey(), localPinBuffer2.toBytes(), paramString, localPinBuffer1.toRawBytes());
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onActivationEnd(paramAstDeviceType, localSdkStatusException.getStatus());
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      catch (CodeException localCodeException)
      {
        reportRouterError(paramAstDeviceType, localCodeException.minor);
      }
      finally
      {
        // The finally block clears both buffers on every path, including when validation throws
        // before the native call.
        PinBuffer.clear(localPinBuffer1);
        PinBuffer.clear(localPinBuffer2);
      }
      Logger.LOG.writer(debugTag).append("<- doActivation()").log();
    }
  }
  
  /**
   * Same flow as the four-argument form, plus a third buffer that is sent through toBytes without
   * an IA5 check.
   */
  @Override
  public void doActivation(AstDeviceType paramAstDeviceType, char[] paramArrayOfChar1, String paramString, char[] paramArrayOfChar2, char[] paramArrayOfChar3)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doActivation(").appendValue(paramString).append(")").log();
      PinBuffer localPinBuffer1 = new PinBuffer(paramArrayOfChar2);
      PinBuffer localPinBuffer2 = new PinBuffer(paramArrayOfChar1);
      PinBuffer localPinBuffer3 = new PinBuffer(paramArrayOfChar3);
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        Validator.checkIa5Encoded(localPinBuffer1);
        this.nativeSdk.doActivation(paramAstDeviceType.getKey(), localPinBuffer2.toBytes(), paramString, localPinBuffer1.toRawBytes(), localPinBuffer3.toBytes());
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onActivationEnd(paramAstDeviceType, localSdkStatusException.getStatus());
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      catch (CodeException localCodeException)
      {
        reportRouterError(paramAstDeviceType, localCodeException.minor);
      }
      finally
      {
        // All three buffers are cleared whether the call succeeds, fails validation or throws from
        // the native side.
        PinBuffer.clear(localPinBuffer1);
        PinBuffer.clear(localPinBuffer2);
        PinBuffer.clear(localPinBuffer3);
      }
      Logger.LOG.writer(debugTag).append("<- doActivation()").log();
    }
  }
  
  @Override
  public void doCheckServerReachable()
  {
    // A plain native forward under the lock with no validation; results arrive through the native
    // callbacks.
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doCheckServerReachable()").log();
      this.nativeSdk.doCheckServerReachable();
      Logger.LOG.writer(debugTag).append("<- doCheckServerReachable()").log();
      return;
    }
  }
  
  @Override
  public void doConnectHwDevice(String paramString)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doConnectHwDevice(").appendValue(paramString).append(")").log();
      // The identifier string is logged and passed through unchanged.
      this.nativeSdk.doConnectHwDevice(paramString);
      Logger.LOG.writer(debugTag).append("<- doConnectHwDevice()").log();
      return;
    }
  }
  
  @Override
  public void doDeactivate(String paramString)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doDeactivate(").appendValue(paramString).append(")").log();
      // A null argument is allowed and is what deactivate sends.
      this.nativeSdk.doDeactivate(paramString);
      Logger.LOG.writer(debugTag).append("<- doDeactivate()").log();
      return;
    }
  }
  
  @Override
  public void doDetectHwDevices()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doDetectHwDevices()").log();
      // A plain forward to the native side; results come back through the callbacks registered at
      // construction.
      this.nativeSdk.doDetectHwDevices();
      Logger.LOG.writer(debugTag).append("<- doDetectHwDevices()").log();
      return;
    }
  }
  
  /**
   * Cookies are reset before the native disconnect only when the certificate policy is HARDWARE.
   * If the policy lookup itself fails, the code is reported and cookies are reset anyway. The
   * native disconnect runs on every path.
   */
  @Override
  public void doDisconnectHwDevice()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doDisconnectHwDevice()").log();
      try
      {
        if (this.deviceHandler.getCertificatePolicy() == HostDeviceChecker.CertPolicy.HARDWARE) {
          HttpChannel.resetCookies();
        }
      }
      catch (CodeException localCodeException)
      {
        reportError(localCodeException.minor);
        HttpChannel.resetCookies();
      }
      this.nativeSdk.doDisconnectHwDevice();
      Logger.LOG.writer(debugTag).append("<- doDisconnectHwDevice()").log();
      return;
    }
  }
  
  /**
   * The property name must be an IA5 string and is sent as IA5 bytes. An SdkStatusException calls
   * onGetPropertyEnd with null data and zero values, then onReport. A CodeException is alerted
   * with its own major and minor codes rather than routerType.
   */
  @Override
  public void doGetProperty(AstDeviceType paramAstDeviceType, String paramString, AstPropertyOwner paramAstPropertyOwner)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doGetProperty()").log();
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        Validator.checkPropertyOwner(paramAstPropertyOwner);
        Validator.checkIa5String(paramString);
        this.nativeSdk.doGetProperty(paramAstDeviceType.getKey(), Validator.toIa5Bytes(paramString), paramAstPropertyOwner.getKey());
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onGetPropertyEnd(paramAstDeviceType, localSdkStatusException.getStatus(), null, null, 0, 0);
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      catch (CodeException localCodeException)
      {
        alertDevice(paramAstDeviceType, localCodeException.major, localCodeException.minor);
      }
      Logger.LOG.writer(debugTag).append("<- doGetProperty()").log();
      return;
    }
  }
  
  @Override
  public void doGetPropertyRequest(AstDeviceType paramAstDeviceType)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doGetPropertyRequest()").log();
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        this.nativeSdk.doGetPropertyRequest(paramAstDeviceType.getKey());
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onGetPropertyBegin(paramAstDeviceType, localSdkStatusException.getStatus());
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      Logger.LOG.writer(debugTag).append("<- doGetPropertyRequest()").log();
      return;
    }
  }
  
  @Override
  public void doLogin(AstDeviceType paramAstDeviceType, String paramString1, String paramString2)
  {
    // Delegates after converting the string to a char array.
    doLogin(paramAstDeviceType, PinBuffer.toChars(paramString1), paramString2);
  }
  
  /**
   * The device type is logged instead of the secret. The secret goes through toBytes and its
   * buffer is cleared in finally. A status failure calls onLoginEnd with nulls and zeros, and a
   * CodeException is alerted with routerType as the major code.
   */
  @Override
  public void doLogin(AstDeviceType paramAstDeviceType, char[] paramArrayOfChar, String paramString)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doLogin(").append(paramAstDeviceType).append(")").log();
      PinBuffer localPinBuffer = new PinBuffer(paramArrayOfChar);
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        this.nativeSdk.doLogin(paramAstDeviceType.getKey(), localPinBuffer.toBytes(), paramString);
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onLoginEnd(paramAstDeviceType, localSdkStatusException.getStatus(), null, null, 0, 0);
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      catch (CodeException localCodeException)
      {
        reportRouterError(paramAstDeviceType, localCodeException.minor);
      }
      finally
      {
        PinBuffer.clear(localPinBuffer);
      }
      Logger.LOG.writer(debugTag).append("<- doLogin()").log();
      return;
    }
  }
  
  @Override
  public void doPinChange(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, String paramString1, String paramString2)
  {
    // Converts both strings and delegates, keeping their order.
    doPinChange(paramAstDeviceType, paramAstConfirmation, PinBuffer.toChars(paramString1), PinBuffer.toChars(paramString2));
  }
  
  /**
   * Validates device type and confirmation, then sends both buffers through toBytes in the order
   * given. Neither buffer gets an IA5 check here. A status failure calls onPinChangeEnd with 0,
   * and both buffers are cleared in finally.
   */
  @Override
  public void doPinChange(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, char[] paramArrayOfChar1, char[] paramArrayOfChar2)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doPinChange(").append(paramAstConfirmation).append(")").log();
      PinBuffer localPinBuffer1 = new PinBuffer(paramArrayOfChar1);
      PinBuffer localPinBuffer2 = new PinBuffer(paramArrayOfChar2);
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        Validator.checkConfirmation(paramAstConfirmation);
        this.nativeSdk.doPinChange(paramAstDeviceType.getKey(), paramAstConfirmation.getKey(), localPinBuffer1.toBytes(), localPinBuffer2.toBytes());
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onPinChangeEnd(paramAstDeviceType, localSdkStatusException.getStatus(), 0);
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      catch (CodeException localCodeException)
      {
        reportRouterError(paramAstDeviceType, localCodeException.minor);
      }
      finally
      {
        PinBuffer.clear(localPinBuffer1);
        PinBuffer.clear(localPinBuffer2);
      }
      Logger.LOG.writer(debugTag).append("<- doPinChange()").log();
    }
  }
  
  /**
   * Starts a PIN change; a status failure is reported through onPinChangeBegin, and no
   * CodeException path exists here.
   */
  @Override
  public void doPinChangeRequest(AstDeviceType paramAstDeviceType)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doPinChangeRequest(").append(paramAstDeviceType).append(")").log();
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        this.nativeSdk.doPinChangeRequest(paramAstDeviceType.getKey());
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onPinChangeBegin(paramAstDeviceType, localSdkStatusException.getStatus());
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      Logger.LOG.writer(debugTag).append("<- doPinChangeRequest()").log();
      return;
    }
  }
  
  @Override
  public void doPinRequired(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, String paramString)
  {
    // Delegates after converting the string to a char array.
    doPinRequired(paramAstDeviceType, paramAstConfirmation, PinBuffer.toChars(paramString));
  }
  
  /**
   * Sends the single buffer through toBytes together with the confirmation key. A status failure
   * calls onPinRequiredEnd with 0.
   */
  @Override
  public void doPinRequired(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, char[] paramArrayOfChar)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doPinRequired(").append(paramAstConfirmation).append(")").log();
      PinBuffer localPinBuffer = new PinBuffer(paramArrayOfChar);
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        Validator.checkConfirmation(paramAstConfirmation);
        this.nativeSdk.doPinRequired(paramAstDeviceType.getKey(), paramAstConfirmation.getKey(), localPinBuffer.toBytes());
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onPinRequiredEnd(paramAstDeviceType, localSdkStatusException.getStatus(), 0);
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      catch (CodeException localCodeException)
      {
        reportRouterError(paramAstDeviceType, localCodeException.minor);
      }
      finally
      {
        PinBuffer.clear(localPinBuffer);
      }
      Logger.LOG.writer(debugTag).append("<- doPinRequired()").log();
      return;
    }
  }
  
  @Override
  public void doPinUnblock(String paramString1, String paramString2)
  {
    // Converts both strings and delegates.
    doPinUnblock(PinBuffer.toChars(paramString1), PinBuffer.toChars(paramString2));
  }
  
  /**
   * Both buffers must be IA5 encoded and are sent raw. Failures are always attributed to
   * AstDeviceType.MIDENTITY, since no device type is passed in. A status failure calls
   * onPinUnblockEnd with -1.
   */
  @Override
  public void doPinUnblock(char[] paramArrayOfChar1, char[] paramArrayOfChar2)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doPinUnblock()").log();
      PinBuffer localPinBuffer1 = new PinBuffer(paramArrayOfChar1);
      PinBuffer localPinBuffer2 = new PinBuffer(paramArrayOfChar2);
      try
      {
        Validator.checkIa5Encoded(localPinBuffer1);
        Validator.checkIa5Encoded(localPinBuffer2);
        this.nativeSdk.doPinUnblock(localPinBuffer1.toRawBytes(), localPinBuffer2.toRawBytes());
      }
      catch (CodeException localCodeException)
      {
        reportRouterError(AstDeviceType.MIDENTITY, localCodeException.minor);
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onPinUnblockEnd(localSdkStatusException.getStatus(), -1);
        this.sdkListener.onReport(AstDeviceType.MIDENTITY, localSdkStatusException.getDetail().major);
      }
      finally
      {
        PinBuffer.clear(localPinBuffer1);
        PinBuffer.clear(localPinBuffer2);
      }
      Logger.LOG.writer(debugTag).append("<- doPinUnblock()").log();
    }
  }
  
  @Override
  public void doReactivation(String paramString1, String paramString2, String paramString3)
  {
    // Converts the two secret strings and delegates; the middle string is passed as is.
    doReactivation(PinBuffer.toChars(paramString1), paramString2, PinBuffer.toChars(paramString3));
  }
  
  /**
   * Only the second buffer is IA5-checked and sent raw; the first goes through toBytes. Failures
   * are attributed to AstDeviceType.VIRTUALDEVICE, and a status failure calls onReActivationEnd.
   */
  @Override
  public void doReactivation(char[] paramArrayOfChar1, String paramString, char[] paramArrayOfChar2)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doReactivation()").log();
      PinBuffer localPinBuffer1 = new PinBuffer(paramArrayOfChar1);
      PinBuffer localPinBuffer2 = new PinBuffer(paramArrayOfChar2);
      try
      {
        Validator.checkIa5Encoded(localPinBuffer2);
        this.nativeSdk.doReactivation(localPinBuffer1.toBytes(), paramString, localPinBuffer2.toRawBytes());
      }
      catch (CodeException localCodeException)
      {
        reportRouterError(AstDeviceType.VIRTUALDEVICE, localCodeException.minor);
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onReActivationEnd(localSdkStatusException.getStatus());
        this.sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, localSdkStatusException.getDetail().major);
      }
      finally
      {
        PinBuffer.clear(localPinBuffer1);
        PinBuffer.clear(localPinBuffer2);
      }
      Logger.LOG.writer(debugTag).append("<- doReactivation()").log();
    }
  }
  
  /**
   * Each call wraps the listener in new messaging callbacks, hands their classes to the native
   * side and returns a new proxy bound to this SDK and the current listener.
   */
  @Override
  public AstMessaging doRegisterMessaging(AstMessagingListener paramAstMessagingListener)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doRegisterMessaging()").log();
      MessagingCallbacks localMessagingCallbacks = new MessagingCallbacks(paramAstMessagingListener);
      this.nativeSdk.doRegisterMessaging(localMessagingCallbacks.getCallbackClasses());
      Logger.LOG.writer(debugTag).append("<- doRegisterMessaging()").log();
      return new MessagingProxy(this, paramAstMessagingListener, this.sdkListener);
    }
  }
  
  /**
   * Each call hands a new wrapper's notifier classes to the native side and returns a new state
   * guard over this SDK.
   */
  @Override
  public AstOfflineFunctions doRegisterOfflineFunctions(AstOfflineFunctionsListener paramAstOfflineFunctionsListener)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doRegisterOfflineFunctions()").log();
      OfflineFunctionsListenerWrapper localWrapper = new OfflineFunctionsListenerWrapper(paramAstOfflineFunctionsListener);
      this.nativeSdk.doRegisterOfflineFunctions(localWrapper.getNotifierClasses());
      Logger.LOG.writer(debugTag).append("<- doRegisterOfflineFunctions()").log();
      return new OfflineFunctionsStateGuard(this, paramAstOfflineFunctionsListener, this.sdkListener);
    }
  }
  
  /**
   * The value bytes are passed through unchanged, while type, owner and name are validated first.
   * A status failure calls onSetPropertyEnd with -1 for both numbers. A CodeException is alerted
   * with its own major and minor codes.
   */
  @Override
  public void doSetProperty(AstDeviceType paramAstDeviceType, String paramString, byte[] paramArrayOfByte, AstPropertyType paramAstPropertyType, AstPropertyOwner paramAstPropertyOwner, int paramInt1, int paramInt2)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doSetProperty()").log();
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        Validator.checkPropertyType(paramAstPropertyType);
        Validator.checkPropertyOwner(paramAstPropertyOwner);
        Validator.checkIa5String(paramString);
        this.nativeSdk.doSetProperty(paramAstDeviceType.getKey(), Validator.toIa5Bytes(paramString), paramArrayOfByte, paramAstPropertyType.getKey(), paramAstPropertyOwner.getKey(), paramInt1, paramInt2);
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onSetPropertyEnd(paramAstDeviceType, localSdkStatusException.getStatus(), -1, -1);
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      catch (CodeException localCodeException)
      {
        alertDevice(paramAstDeviceType, localCodeException.major, localCodeException.minor);
      }
      Logger.LOG.writer(debugTag).append("<- doSetProperty()").log();
      return;
    }
  }
  
  @Override
  public void doSetPropertyRequest(AstDeviceType paramAstDeviceType)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doSetPropertyRequest()").log();
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        this.nativeSdk.doSetPropertyRequest(paramAstDeviceType.getKey());
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onSetPropertyBegin(paramAstDeviceType, localSdkStatusException.getStatus());
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      Logger.LOG.writer(debugTag).append("<- doSetPropertyRequest()").log();
      return;
    }
  }
  
  @Override
  public void doSetUserId(String paramString)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doSetUserId()").log();
      // The user id is neither logged nor validated before the native call.
      this.nativeSdk.doSetUserId(paramString);
      Logger.LOG.writer(debugTag).append("<- doSetUserId()").log();
      return;
    }
  }
  
  /**
   * Validates device type and confirmation and passes the string unchanged. Only
   * SdkStatusException is caught, and it is reported through onTransactionEnd.
   */
  @Override
  public void doTransaction(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, String paramString)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doTransaction(").append(paramAstConfirmation).append(")").log();
      try
      {
        Validator.checkDeviceType(paramAstDeviceType);
        Validator.checkConfirmation(paramAstConfirmation);
        this.nativeSdk.doTransaction(paramAstDeviceType.getKey(), paramAstConfirmation.getKey(), paramString);
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onTransactionEnd(paramAstDeviceType, localSdkStatusException.getStatus());
        this.sdkListener.onReport(paramAstDeviceType, localSdkStatusException.getDetail().major);
      }
      Logger.LOG.writer(debugTag).append("<- doTransaction()").log();
      return;
    }
  }
  
  @Override
  public void doTransportPin(String paramString1, String paramString2)
  {
    // Converts both strings and delegates.
    doTransportPin(PinBuffer.toChars(paramString1), PinBuffer.toChars(paramString2));
  }
  
  /**
   * Same flow as doPinUnblock: both buffers must be IA5 encoded and are sent raw, and failures are
   * attributed to AstDeviceType.MIDENTITY. A status failure calls onTransportPinEnd.
   */
  @Override
  public void doTransportPin(char[] paramArrayOfChar1, char[] paramArrayOfChar2)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> doTransportPin()").log();
      PinBuffer localPinBuffer1 = new PinBuffer(paramArrayOfChar1);
      PinBuffer localPinBuffer2 = new PinBuffer(paramArrayOfChar2);
      try
      {
        Validator.checkIa5Encoded(localPinBuffer1);
        Validator.checkIa5Encoded(localPinBuffer2);
        this.nativeSdk.doTransportPin(localPinBuffer1.toRawBytes(), localPinBuffer2.toRawBytes());
      }
      catch (CodeException localCodeException)
      {
        reportRouterError(AstDeviceType.MIDENTITY, localCodeException.minor);
      }
      catch (SdkStatusException localSdkStatusException)
      {
        this.sdkListener.onTransportPinEnd(localSdkStatusException.getStatus());
        this.sdkListener.onReport(AstDeviceType.MIDENTITY, localSdkStatusException.getDetail().major);
      }
      finally
      {
        PinBuffer.clear(localPinBuffer1);
        PinBuffer.clear(localPinBuffer2);
      }
      Logger.LOG.writer(debugTag).append("<- doTransportPin()").log();
    }
  }
  
  @Override
  public void enableAtcResynchronizationDuringNextLogin()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> enableAtcResynchronizationDuringNextLogin()").log();
      // Before init, the request is refused with UNEXPECTED_COMMAND_STATE_UNINITIALIZED and the
      // native side is not called.
      if (getState() == SdkState.UNINITIALIZED)
      {
        reportError(SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
        Logger.LOG.writer(debugTag).append("<- enableAtcResynchronizationDuringNextLogin(AstStatus.INVALID_STATE)").log();
        return;
      }
      this.nativeSdk.enableAtcResynchronizationDuringNextLogin();
      Logger.LOG.writer(debugTag).append("<- enableAtcResynchronizationDuringNextLogin(AstStatus.INVALID_STATE)").log();
      return;
    }
  }
  
  @Override
  public void enableCookieSharing(boolean paramBoolean)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> enableCookieSharing(").append(paramBoolean).append(")").log();
      // Sets a static HttpChannel flag, so it works in any state and applies to every channel.
      HttpChannel.setCookiesEnabled(paramBoolean);
      Logger.LOG.writer(debugTag).append("<- enableCookieSharing()").log();
      return;
    }
  }
  
  @Override
  public void exit(int paramInt)
  {
    // The one-argument form always cleans cookies.
    exit(paramInt, AstCookieCleaning.WITH_COOKIE_CLEANING);
  }
  
  /**
   * Tears down in this order: connectivity receiver, client information, other registered
   * receivers, native exit, state, channels, web views, then cookies if requested. Because the
   * state becomes UNINITIALIZED before channels are released, getAstChannel returns null from that
   * point. A later init can bring the SDK back up.
   */
  @Override
  public void exit(int paramInt, AstCookieCleaning paramAstCookieCleaning)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> exit()").log();
      if (this.connectionChangeReceiver != null)
      {
        // Uses the context stored by loadInitParameters, the same one init registered the receiver
        // with.
        ContextHolder.INSTANCE.getContext().unregisterReceiver(this.connectionChangeReceiver);
        this.connectionChangeReceiver = null;
      }
      else
      {
        Logger.LOG.writer(debugTag).append("ConnectionChangeListener not created").log();
      }
      ClientInformationHolder.INSTANCE.getClientInformation().reset();
      ReceiverRegistry.INSTANCE.unregisterAll();
      this.nativeSdk.exit(paramInt);
      setState(SdkState.UNINITIALIZED);
      // The channels monitor is taken as getAstChannel does, so no channel is added while the map
      // is being emptied.
      synchronized (this.channels)
      {
        for (AstChannel localAstChannel : this.channels.values()) {
          ((HttpChannel)localAstChannel).release();
        }
        this.channels.clear();
      }
      closeWebViews();
      if (AstCookieCleaning.WITH_COOKIE_CLEANING.equals(paramAstCookieCleaning)) {
        HttpChannel.resetCookies();
      }
      Logger.LOG.writer(debugTag).append("<- exit()").log();
      return;
    }
  }
  
  /**
   * Not taken under the lock. Loads the shared AppConfigParameters from the config bundle and
   * returns its data. An IOException becomes READ_APP_CONFIG_FAILED and a CodeException becomes
   * its minor code; either way the code is reported and null returned.
   */
  @Override
  public byte[] getAppConfigParameterData()
  {
    int i;
    try
    {
      AppConfigParameters localAppConfigParameters = AppConfigParameters.INSTANCE;
      localAppConfigParameters.load(this.deviceHandler.getConfigBundle());
      return localAppConfigParameters.getData();
    }
    catch (IOException localIOException)
    {
      i = SdkErrorCode.READ_APP_CONFIG_FAILED.code;
    }
    catch (CodeException localCodeException)
    {
      i = localCodeException.minor;
    }
    reportError(i);
    return null;
  }
  
  /**
   * Returns null before init. Otherwise each thread gets its own HttpChannel: it is created on
   * first use, reused while open, and replaced once closed. For example, thread 42's first call
   * stores a new channel, a second call returns the same one, and a call after it closes removes
   * it, closes its connection and stores a fresh one.
   */
  @Override
  public AstChannel getAstChannel()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> getAstChannel()").log();
      if (this.state.matches(SdkState.UNINITIALIZED))
      {
        Logger.LOG.writer(debugTag).append("No AstChannel available: AST SDK is not initialized.").log();
        return null;
      }
      // The thread id, not the Thread object, is the key, so a channel is tied to a thread only
      // for as long as its id is in the map.
      Long localThreadId = Thread.currentThread().getId();
      synchronized (this.channels)
      {
        if (this.channels.get(localThreadId) == null)
        {
          this.channels.put(localThreadId, new HttpChannel(this.channels));
        }
        else if (!((HttpChannel)this.channels.get(localThreadId)).isOpen())
        {
          this.channels.remove(localThreadId).closeConnection();
          this.channels.put(localThreadId, new HttpChannel(this.channels));
        }
      }
      Logger.LOG.writer(debugTag).append("<- getAstChannel()").log();
      // Read after leaving the channels monitor but still under the lock, which exit also holds
      // while clearing the map.
      return this.channels.get(localThreadId);
    }
  }
  
  /**
   * Downloads through UrlDownloader using the WHITELIST config value from the listener. Every
   * failure path returns null. A null URL is reported as PARAM_URL_IS_NULL.
   */
  @Override
  public InputStream getHardenedDownload(URL paramURL)
  {
    if ((paramURL == null) || (paramURL.toExternalForm() == null))
    {
      LogWriter.write(Logger.LOG, debugTag, "getHardenedDownload(null)");
      this.sdkListener.onReport(defaultDeviceType, SdkErrorCode.PARAM_URL_IS_NULL.code);
      return null;
    }
    Logger.LOG.writer(debugTag).append("getHardenedDownload(").appendValue(paramURL.toExternalForm()).append(" )").log();
    try
    {
      // The cast fails with ClassCastException if the listener returns something that is not a
      // List; that case is reported as PARAM_INVALID_WHITELIST_TYPE below.
      List localList = (List)this.sdkListener.getAppConfigParameter(AstConfigParameter.WHITELIST);
      return new UrlDownloader(localList).download(paramURL);
    }
    catch (CodeException localCodeException)
    {
      AstUrlBlockedReason localAstUrlBlockedReason;
      // Only two minor codes count as blocked URLs: DOWNLOADER_URL_BLOCKED maps to
      // WHITE_LIST_ERROR and DOWNLOADER_SSL_UNTRUSTED maps to CERTIFICATE_ERROR. Both reach the
      // app through onUrlBlocked.
      if (localCodeException.minor == WebViewErrorCode.DOWNLOADER_URL_BLOCKED.getCode())
      {
        localAstUrlBlockedReason = AstUrlBlockedReason.WHITE_LIST_ERROR;
      }
      else if (localCodeException.minor == WebViewErrorCode.DOWNLOADER_SSL_UNTRUSTED.getCode())
      {
        localAstUrlBlockedReason = AstUrlBlockedReason.CERTIFICATE_ERROR;
      }
      else
      {
        Logger.LOG.writer(logTag).append("Unexpected Kobexception - ").append(localCodeException).log();
        // Any other CodeException is alerted with its own codes and returns without calling
        // onUrlBlocked.
        alertDevice(defaultDeviceType, localCodeException.major, localCodeException.minor);
        return null;
      }
      this.sdkListener.onUrlBlocked(paramURL.toExternalForm(), localAstUrlBlockedReason);
    }
    catch (ClassCastException localClassCastException)
    {
      Logger.LOG.writer(logTag).append("Invalid WhiteList type in AstDownloader - ").append(localClassCastException).log();
      this.sdkListener.onReport(defaultDeviceType, SdkErrorCode.PARAM_INVALID_WHITELIST_TYPE.code);
    }
    catch (Throwable localThrowable)
    {
      Logger.LOG.writer(logTag).append("Unhandled AstDownloader Exception - ").append(localThrowable).log();
      // Anything else thrown is alerted with WEBVIEW_MODEL as the major code and
      // DOWNLOADER_UNHANDLED_EXCEPTION as the minor code.
      reportRouterError(defaultDeviceType, DeviceType.WEBVIEW_MODEL, WebViewErrorCode.DOWNLOADER_UNHANDLED_EXCEPTION.getCode());
    }
    return null;
  }
  
  @Override
  public AstInformation getInformation()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> getInformation()").log();
      // Returns the shared holder whose locale, version and app name are filled in by a successful
      // init and reset by exit.
      return ClientInformationHolder.INSTANCE;
    }
  }
  
  @Override
  public AstMacroSdk getMacroSdk()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> getMacroSdk()").log();
      // Null when the native library was not loaded at construction.
      return this.macroSdk;
    }
  }
  
  @Override
  public AstStatus init(String paramString1, byte[] paramArrayOfByte, String paramString2)
  {
    // The three-argument form always cleans cookies.
    return init(paramString1, paramArrayOfByte, paramString2, AstCookieCleaning.WITH_COOKIE_CLEANING);
  }
  
  /**
   * Passes through a chain of gates in order: native library loaded, cookies, phone permission,
   * host device, native init. Each gate that fails returns its status at once and leaves the state
   * UNINITIALIZED. Only after native init returns OK are client information and state updated,
   * Bluetooth wired, a cached update listener registered and the connectivity receiver registered.
   */
  @Override
  public AstStatus init(String paramString1, byte[] paramArrayOfByte, String paramString2, AstCookieCleaning paramAstCookieCleaning)
  {
    synchronized (this.lock)
    {
      // The version bytes are logged as hex; the locale and app name are logged as values.
      Logger.LOG.writer(debugTag).append("-> init(").appendValue(paramString1).append(", ").appendValue(ByteUtils.toHex(paramArrayOfByte)).append(", ").appendValue(paramString2).append(")").log();
      if (!NativeLoader.loaded)
      {
        Logger.LOG.writer(logTag).appendValue(SdkErrorCode.ERROR_NATIVE_LIBRARY_NOT_EXIST.toString()).log();
        reportError(SdkErrorCode.ERROR_NATIVE_LIBRARY_NOT_EXIST.getCode());
        Logger.LOG.writer(debugTag).append("<- init(INTERNAL_ERROR)").log();
        return AstStatus.INTERNAL_ERROR;
      }
      // Cookies are reset before any gate, so they are cleaned even when init later fails.
      if (AstCookieCleaning.WITH_COOKIE_CLEANING.equals(paramAstCookieCleaning)) {
        HttpChannel.resetCookies();
      }
      AstStatus localPermissionStatus = this.deviceHandler.checkPhonePermission();
      if (localPermissionStatus != AstStatus.OK)
      {
        Logger.LOG.writer(debugTag).append("<- init(").append(localPermissionStatus).append(")").log();
        return localPermissionStatus;
      }
      AstStatus localDeviceStatus = this.deviceHandler.isHostDeviceAllowed2();
      if (localDeviceStatus != AstStatus.OK)
      {
        Logger.LOG.writer(debugTag).append("<- init(").append(localDeviceStatus).append(")").log();
        return localDeviceStatus;
      }
      // The native integer result is mapped to AstStatus.
      AstStatus localInitStatus = AstStatus.find(this.nativeSdk.init(paramString1, paramArrayOfByte, paramString2));
      if (localInitStatus != AstStatus.OK)
      {
        Logger.LOG.writer(debugTag).append("<- init(").append(localInitStatus).append(")").log();
        return localInitStatus;
      }
      ClientInformationHolder.INSTANCE.getClientInformation().setLocale(paramString1);
      // The version recorded for the client is parsed from the same bytes passed to the native
      // init.
      ClientInformationHolder.INSTANCE.getClientInformation().setVersion(Version.parse(paramArrayOfByte));
      ClientInformationHolder.INSTANCE.getClientInformation().setAppName(paramString2);
      // The state becomes INITIALIZED before Bluetooth setup. A CodeException there returns
      // INVALID_PARAMETER with the state still INITIALIZED and no connectivity receiver
      // registered.
      setState(SdkState.INITIALIZED);
      try
      {
        // Any policy other than SOFTWARE creates a Bluetooth connection and passes its bridge's
        // native class table to the SDK.
        if (this.deviceHandler.getCertificatePolicy() != HostDeviceChecker.CertPolicy.SOFTWARE)
        {
          this.btDeviceHandler = new BtDeviceConnection(this.deviceHandler);
          SdkBridge localSdkBridge = new SdkBridge(this.btDeviceHandler);
          this.nativeSdk.setBtDevice(localSdkBridge.getNativeClassTable());
        }
      }
      catch (CodeException localCodeException)
      {
        this.sdkListener.onReport(defaultDeviceType, localCodeException.minor);
        Logger.LOG.writer(debugTag).append("<- init(INVALID_PARAMETER)").log();
        return AstStatus.INVALID_PARAMETER;
      }
      // registerUpdate skips native registration before init, so a handler cached then is
      // registered here.
      if (this.updateHandler != null)
      {
        Logger.LOG.writer(debugTag).append("registerUpdate called for cached UpdateListenerInterface").log();
        this.nativeSdk.registerUpdate(this.updateHandler.getCallbackClasses(), UpdateController.createViewIntent());
      }
      this.connectionChangeReceiver = new WifiStateReceiver();
      IntentFilter localIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      // Registered with the context from loadInitParameters, which exit later uses to unregister
      // it.
      ContextHolder.INSTANCE.getContext().registerReceiver(this.connectionChangeReceiver, localIntentFilter);
      Logger.LOG.writer(debugTag).append("<- init(").append(localInitStatus).append(")").log();
      return localInitStatus;
    }
  }
  
  @Override
  public WebView openWebView(Activity paramActivity, String paramString)
  {
    Logger.LOG.writer(debugTag).append("openWebView(").appendValue(paramString).append(" )").log();
    return openWebView(paramActivity, paramString, null);
  }
  
  /**
   * Rejects a null activity with NullPointerException. Reads whitelist and error page outside any
   * monitor, then builds or reuses the view under the instance monitor that also guards
   * closeWebView. A config failure reports its minor code. A view creation failure reports
   * WEBVIEW_INITIALIZE_FAILED. Both return null.
   */
  @Override
  public WebView openWebView(Activity paramActivity, String paramString, AstWebViewListener paramAstWebViewListener)
  {
    Logger.LOG.writer(debugTag).append("openWebView(").appendValue(paramString).append(" )").log();
    if (paramActivity == null) {
      throw new NullPointerException("Activity parameter must not be null.");
    }
    List<String> localList;
    String localErrorPage;
    int i;
    try
    {
      localList = this.deviceHandler.getWhitelist();
      String str = this.deviceHandler.getErrorPage();
      // A null configured error page falls back to a fixed English message.
      localErrorPage = str == null ? "Error - The requested page could not be opened" : str;
    }
    catch (CodeException localCodeException)
    {
      Logger.LOG.writer(logTag).append(localCodeException).log();
      i = localCodeException.minor;
      reportError(i);
      return null;
    }
    try
    {
      synchronized (this)
      {
        return createWebView(paramActivity, paramString, localList, localErrorPage, paramAstWebViewListener);
      }
    }
    catch (CodeException localCodeException)
    {
      Logger.LOG.writer(logTag).append(SdkErrorCode.WEBVIEW_INITIALIZE_FAILED).append("\n").append(localCodeException).log();
      i = SdkErrorCode.WEBVIEW_INITIALIZE_FAILED.code;
    }
    reportError(i);
    return null;
  }
  
  @Override
  public void registerAppLogging(AstLogListener paramAstLogListener)
  {
    // Installs the app log listener on the dispatcher, then resets native logging.
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> registerAppLogging()").log();
      this.loggingHandler.setLogListener(paramAstLogListener);
      this.nativeSdk.resetLogging();
      Logger.LOG.writer(debugTag).append("<- registerAppLogging()").log();
      return;
    }
  }
  
  /**
   * Hands an attribute to the native core; AstSdkHandler clears the activation code this way.
   */
  @Override
  public void setAttribute(AstAttribute paramAstAttribute, byte[] paramArrayOfByte)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> setAttribute(").appendValue(paramAstAttribute).append(")").log();
      // The native side receives the enum ordinal, so reordering AstAttribute constants changes
      // the value sent for each attribute.
      this.nativeSdk.setAttribute(paramAstAttribute.ordinal(), paramArrayOfByte);
      Logger.LOG.writer(debugTag).append("<- setAttribute()").log();
    }
  }
  
  @Override
  public AstKeystorage registerKeystorage(AstKeystorageListener paramAstKeystorageListener)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> registerKeystorage()").log();
      KeystorageListenerWrapper localWrapper = new KeystorageListenerWrapper(paramAstKeystorageListener);
      this.nativeSdk.registerKeystorage(localWrapper.getNotifierClasses());
      Logger.LOG.writer(debugTag).append("<- registerKeystorage()").log();
      return new KeystorageStateGuard(this, paramAstKeystorageListener, this.sdkListener);
    }
  }
  
  /**
   * Always replaces the cached proxy and handler and gives the proxy to the macro SDK. The native
   * side is called only when the state is INITIALIZED. Otherwise init performs the registration
   * later from the cached handler. A new UpdateController is returned on every call.
   */
  @Override
  public AstUpdate registerUpdate(AstUpdateListener paramAstUpdateListener)
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> registerUpdate()").log();
      this.updateListenerWrapper = new UpdateListenerProxy(paramAstUpdateListener);
      this.updateHandler = new UpdateCallbacks(this.updateListenerWrapper);
      this.macroSdk.registerUpdate(this.updateListenerWrapper);
      if (this.state.matches(SdkState.INITIALIZED)) {
        this.nativeSdk.registerUpdate(this.updateHandler.getCallbackClasses(), UpdateController.createViewIntent());
      } else {
        Logger.LOG.writer(debugTag).append(" - registerUpdate skipped because not yet initialized").log();
      }
      Logger.LOG.writer(debugTag).append("<- registerUpdate()").log();
      return new UpdateController(this, paramAstUpdateListener, this.sdkListener);
    }
  }
  
  @Override
  public AstStatus resume()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> resume()").log();
      // The native integer result is mapped to AstStatus and returned unchanged.
      AstStatus localAstStatus = AstStatus.find(this.nativeSdk.resume());
      Logger.LOG.writer(debugTag).append("<- resume(").append(localAstStatus).append(")").log();
      return localAstStatus;
    }
  }
  
  @Override
  public void suspend()
  {
    synchronized (this.lock)
    {
      Logger.LOG.writer(debugTag).append("-> suspend()").log();
      // A plain native forward; it does not change the Java state field.
      this.nativeSdk.suspend();
      Logger.LOG.writer(debugTag).append("<- suspend()").log();
      return;
    }
  }
}
