/*
 * Runs an anonymous activation in two stages: run first POSTs to the configured new-user URL to
 * obtain a user ID and activation code, then starts an SDK activation on the virtual device with a
 * PIN derived from that user ID. While the flow is active this object is set as listener on both
 * the delegate and the callback proxy, so SDK callbacks arrive here; onLoginBegin answers the
 * login with the same derived PIN, and onActivationEnd, onLoginEnd and onAlert report the outcome
 * through resultNotifier. credentials is shared state written by run and read by onLoginBegin, so
 * run has to complete the fetch first. Failure paths detach the listeners before reporting, and
 * several other callbacks are only logged.
 */
package anonymous.activation;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.astchannel.AstHttpMethod;
import com.selrira.midapp.ast.api.astchannel.AstRequest;
import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.astchannel.AstTransferStatus;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConnectionState;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;
import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationStatus;

import app.ast.sdkbridge.AnonymousActivationResultImpl;
import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.LogChain;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.LoggingSdkListener;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.UpdateListenerProxy;

import app.config3.ConfigReader;

import ast.sdk.core.macro.impl.executor.AbstractActivationTask;

import app.sdk.util.DeviceType;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AnonymousActivationExecutor extends AbstractActivationTask implements Runnable
{
	public static final String           USER_ID_KEY       = "userId";
	public static final String           ACTIVATION_CODE_KEY = "activationCode";
	public static final String           TAG = Logger.tagOf(AnonymousActivationExecutor.class);

	public final AnonymousActivationConfig     config;
	public final AstSdk                        sdk;
	public final AnonymousActivationResultImpl resultNotifier;
	/**
	 * Written by run; stays null when the fetch fails, which onLoginBegin reports as an internal
	 * error.
	 */
	public ActivationCredentials               credentials;
	public final LoggingSdkListener            delegate;
	public final UpdateListenerProxy           callback;

	/**
	 * Constructs a new {@link AnonymousActivationExecutor}.
	 *
	 * @param aResultListener Result listener.
	 * @param aConfig {@link AnonymousActivationConfig} that contains parameters.
	 * @param aSdk Instance of the {@link AstSdk}.
	 * @param aDelegate Reference to the {@link LoggingSdkListener}.
	 * @param aCallback Reference to the {@link UpdateListenerProxy}.
	 */
	public AnonymousActivationExecutor(AstMacroSdk.OnResultListener<AnonymousActivationResult> aResultListener,
			AnonymousActivationConfig aConfig,
			AstSdk aSdk,
			LoggingSdkListener aDelegate,
			UpdateListenerProxy aCallback)
	{
		// The base class receives the delegate's default listener before any argument check, so a
		// null delegate fails here rather than with one of the messages below.
		super(aDelegate.getDefaultListener(), aCallback);

		sdk = aSdk;
		config = aConfig;
		delegate = aDelegate;
		callback = aCallback;

		// Fields are assigned before validation; the checks run in this order and only the first
		// missing value is reported.
		if (aConfig == null)
		{
			throw new IllegalArgumentException("AnonymousActivationConfig may not be null.");
		}
		else if (aResultListener == null)
		{
			throw new IllegalArgumentException("AstMacroSdk.OnResultListener may not be null.");
		}
		else if (aConfig.getNewUserUrl() == null)
		{
			throw new IllegalArgumentException("NewUserUrl may not be null.");
		}
		else if (aConfig.getDeleteUserUrl() == null)
		{
			throw new IllegalArgumentException("DeleteUserUrl may not be null.");
		}
		else if (aConfig.getUsername() == null)
		{
			throw new IllegalArgumentException("Basic authentication User ID may not be null.");
		}
		else if (aConfig.getPassword() == null)
		{
			throw new IllegalArgumentException("Basic authentication Password may not be null.");
		}
		// Created only after every required config value has been checked.
		resultNotifier = new AnonymousActivationResultImpl(aResultListener, aConfig, aSdk, aDelegate);
	}

	/**
	 * Transforms {@link AstStatus} to appropriate {@link AnonymousActivationStatus}.
	 *
	 * @param aStatus The {@link AstStatus} to be transformed to {@link AnonymousActivationStatus}.
	 * @return {@link AnonymousActivationStatus}
	 */
	public AnonymousActivationStatus toAnonymousStatus(AstStatus aStatus)
	{
		// UNKNOWN_VERSION is folded into REGISTER_APP, and every status not listed, including OK,
		// becomes INTERNAL_ERROR.
		switch (aStatus)
		{
			case UPDATE_NECESSARY:
				return AnonymousActivationStatus.UPDATE_NECESSARY;
			case REGISTER_APP:
				return AnonymousActivationStatus.REGISTER_APP;
			case UNKNOWN_VERSION:
				return AnonymousActivationStatus.REGISTER_APP;
			case NOT_REACHABLE:
				return AnonymousActivationStatus.SSMS_NOT_REACHABLE;
			default:
				return AnonymousActivationStatus.INTERNAL_ERROR;
		}
	}

	/**
	 * Fetches activation credentials from provided {@link AnonymousActivationConfig#getNewUserUrl()}.
	 *
	 * @return {@link ActivationCredentials} containing User ID and activation code.
	 */
	public ActivationCredentials fetchCredentials()
	{

		// Each failure path below reports through resultNotifier or logs, then returns null so run
		// stops before activation.
		if (config == null)
		{
			LogWriter.log(Logger.LOG, TAG,
					"getActivationCredentials failed, config is null");
			resultNotifier.setError(DeviceType.ANONYMOUS_ACTIVATION.getCode(), ActivationErrorCode.ANONYMOUS_ACTIVATION_CONFIG_NULL.getCode());
			return null;
		}

		// POST to the new-user URL with basic auth from config, a JSON Accept header and the
		// server-busy timeout.
		AstRequest.Builder requestBuilder = new AstRequest.Builder(config.getNewUserUrl().toExternalForm());
		int timeout;
		try
		{
			// A failing config read aborts the fetch and reports the exception's own major and
			// minor codes.
			timeout = getServerBusyTimeout();
		}
		catch (CodeException e)
		{
			resultNotifier.setError(e.major, e.minor);
			return null;
		}

		requestBuilder.basicAuth(config.getUsername(), config.getPassword())
				.httpMethod(AstHttpMethod.POST)
				.timeout(timeout);

		List<String> headers = Arrays.asList("Accept: application/json");
		requestBuilder.header(headers);

		AstRequest request = requestBuilder.build();

		AstChannel channel = sdk.getAstChannel();
		if (channel == null)
		{	
            resultNotifier.setError(DeviceType.ANONYMOUS_ACTIVATION.getCode(), ActivationErrorCode.ANONYMOUS_ACTIVATION_CHANNEL_NULL.getCode());
			LogWriter.log(Logger.LOG, TAG, "getActivationCredentials failed, channel is null");
			return null;
		}

		// The transfer result is checked by status first; the body is parsed only further down.
		AstResponse response = channel.transfer(request);

		try
		{
			// Non-OK statuses are classified in order: SSL error, then connection timeout or
			// failure, then HTTP 401, then any other status, which gets a code derived from its
			// ordinal.
			if (response.getStatus() != AstTransferStatus.OK)
			{
				Logger.LOG
						.tag(TAG).message("AnonymousActivation failed in getActivationCredentials with wrong AstChannel state ")
						.value(response.getStatus()).log();

				if (response.getStatus() == AstTransferStatus.SSL_ERROR)
				{
					resultNotifier.setStatus(AnonymousActivationStatus.SSL_ERROR);
				}
				else if ((response.getStatus() == AstTransferStatus.CONN_TIMEOUT)
						|| (response.getStatus() == AstTransferStatus.CONN_FAILED))
				{
					resultNotifier.setStatus(AnonymousActivationStatus.ANONYMOUS_ACTIVATION_NOT_REACHABLE);
				}
				else if (response.getHttpCode() == HttpsURLConnection.HTTP_UNAUTHORIZED)
				{
					resultNotifier.setStatus(AnonymousActivationStatus.BASIC_AUTHENTICATION_FAILED);
				}
				else if (response.getStatus() != null)
				{
					if (resultNotifier != null)
					{
						// The minor code is the channel-state base code plus the status ordinal,
						// e.g. an ordinal of 3 gives base plus 3, so each transfer status yields a
						// distinct code.
						int errorCode = ActivationErrorCode.ANONYMOUS_ACTIVATION_AST_CHANNEL_STATE_NOT_OK.getCode()
								+ response.getStatus().ordinal();
                                resultNotifier.setError(DeviceType.ANONYMOUS_ACTIVATION.getCode(), errorCode);
					}
					else
					{
						Logger.LOG.tag(TAG)
								.message("mResult is null")
								.log();
					}
				}
				else
				{
					Logger.LOG.tag(TAG)
							.message("response.getStatus returns null")
							.log();
				}
				// Every non-OK branch ends here, so the body of a failed transfer is never parsed.
				return null;
			}
		}
		catch (Exception e)
		{
			Logger.LOG.tag(TAG)
					.message("AnonymousActivation failed: ")
					.error(e).log();
		}
		JSONObject reader;
		try
		{
			// The body is decoded with the platform default charset and must be a JSON object; a
			// null body or invalid JSON ends up in the catch below.
			byte[] rawData = response.getReceivedData();
			String jsonData = new String(rawData);
			reader = new JSONObject(jsonData);
		}
		catch (Exception e)
		{
			Logger.LOG
					.tag(TAG).message("AnonymousActivation failed in getActivationCredentials with JSON exception")
					.error(e).log();
            resultNotifier.setError(DeviceType.ANONYMOUS_ACTIVATION.getCode(), ActivationErrorCode.ANONYMOUS_ACTIVATION_JSON_EXCEPTION.getCode());
			return null;
		}
		String userId;
		try
		{
			// Missing or non-string userId and activationCode each map to their own error code so
			// the two cases can be told apart.
			userId = reader.getString(USER_ID_KEY);
		}
		catch (Exception e)
		{
			Logger.LOG
					.tag(TAG).message("AnonymousActivation failed in getActivationCredentials with JSON exception USER_ID not found")
					.error(e).log();
            resultNotifier.setError(DeviceType.ANONYMOUS_ACTIVATION.getCode(), ActivationErrorCode.ANONYMOUS_ACTIVATION_JSON_EXCEPTION_USER_ID_NOT_FOUND.getCode());
			return null;
		}
		char[] activationCode;
		try
		{
			activationCode = reader.getString(ACTIVATION_CODE_KEY).toCharArray();
		}
		catch (Exception e)
		{
			Logger.LOG
					.tag(TAG).message("AnonymousActivation failed in getActivationCredentials with JSON exception ACTIVATION_CODE not found")
					.error(e).log();
            resultNotifier.setError(DeviceType.ANONYMOUS_ACTIVATION.getCode(), ActivationErrorCode.ANONYMOUS_ACTIVATION_JSON_EXCEPTION_ACTIVATION_CODE_NOT_FOUND.getCode());
			return null;
		}

		// The server's activationCode becomes pin, while the PIN used for login is derived later
		// from userId.
		return new ActivationCredentials(activationCode, userId);
	}

	/**
	 * Get the server busy timeout from the {@link ConfigReader}.
	 *
	 * @return the server busy timeout of config.
	 * @throws CodeException if the parameter cannot be read
	 */
	public int getServerBusyTimeout() throws CodeException
	{
		// Reads SERVER_BUSY_TIMEOUT through a ConfigReader bound to the inherited listener; a
		// failed read surfaces as CodeException to fetchCredentials.
		final ConfigReader configReader = new ConfigReader(listener);
		return configReader.getParameter(Integer.class, AstConfigParameter.SERVER_BUSY_TIMEOUT);
	}

	@Override
	public void onActivationBegin(AstDeviceType aDeviceType)
	{
		// Clears this executor from the delegate and, when present, from the callback proxy, then
		// forwards the begin event to the delegate.
		delegate.setListener(null);
		if (callback != null)
		{
			callback.setListener(null);
		}
		delegate.onActivationBegin(aDeviceType);
	}

	@Override
	public void onActivationEnd(AstDeviceType aDeviceType, AstStatus aStatus)
	{
		Logger.LOG.tag(TAG).message("AnonymousActivation finished activation with ").value(aStatus).log();

		// OK and UPDATE_AVAILABLE leave the listeners as they are, so the login callbacks can
		// finish the flow.
		if (aStatus == AstStatus.OK || aStatus == AstStatus.UPDATE_AVAILABLE)
		{
			// nothing to do here, but we can finish login in onLoginEnd
		}
		else
		{

			Logger.LOG.tag(TAG).message("AnonymousActivation failed in onActivationEnd() with ").value(aStatus).log();

			delegate.setListener(null);
			// For UPDATE_NECESSARY the callback proxy keeps this listener so
			// onUpdateInformationAvailable can still forward the update event.
			if (aStatus != AstStatus.UPDATE_NECESSARY)
			{
				if (callback != null)
				{
					callback.setListener(null);
				}
			}

			// Reports the mapped status with the activation-failed minor code under the
			// anonymous-activation device code.
			resultNotifier.setStatusWithError(toAnonymousStatus(aStatus),
			                                  DeviceType.ANONYMOUS_ACTIVATION.getCode(), ActivationErrorCode.ANONYMOUS_ACTIVATION_FAILED.getCode());
		}
	}

	@Override
	public void onAlert(AstDeviceType aDeviceType, int aMajorCode, int aMinorCode)
	{
		LogChain.withDevice(Logger.LOG, TAG, "AnonymousActivation suppressed onAlert callback: ", aDeviceType, ", ")
				.number(aMajorCode)
				.message(", ")
				.number(aMinorCode)
				.log();

		// Listeners are detached for every alert, whichever branch follows.
		delegate.setListener(null);
		if (callback != null)
		{
			callback.setListener(null);
		}

		// Alert 500/25: re-initialize the SDK and report that the app has to be registered
		if ((aMajorCode == 500) && (aMinorCode == 25))
		{
			// Locale, version and app name are read before exit, because init below reuses them to
			// re-initialize the SDK.
			String locale = sdk.getInformation()
					.getClientInformation()
					.getLocale();

			byte[] version = sdk.getInformation()
					.getClientInformation()
					.getVersion();

			String appName = sdk.getInformation()
					.getClientInformation()
					.getAppName();

			sdk.exit(0);
			sdk.init(locale, version, appName);
			// After re-initialization the result is marked not activated and reported as
			// REGISTER_APP instead of forwarding the alert.
			resultNotifier.setActivated(false);
			resultNotifier.setStatus(AnonymousActivationStatus.REGISTER_APP);
		}
		else
		{
			// Every other alert is passed to the delegate unchanged.
			delegate.onAlert(aDeviceType, aMajorCode, aMinorCode);
		}
	}

	@Override
	public void onCertificateDataAvailable(AstDeviceType aDeviceType, byte[] aCertificateData)
	{
		LogWriter.log(Logger.LOG, TAG, "AnonymousActivation suppressed onCertificateDataAvailable callback");
	}

	@Override
	public void onInformationAvailable(AstContextType aContextType, AstInformationKey aInformationKey, Object aInformation)
	{
		Logger.LOG.tag(TAG).message("AnonymousActivation suppressed onInformationAvailable callback:").text(aInformationKey.toString()).log();
	}

	@Override
	public void onLoginBegin(AstDeviceType aDeviceType, List<String> aAllowedPinType)
	{
		LogWriter.log(Logger.LOG, TAG, "AnonymousActivation starts login ");
		// credentials is null when run did not finish a successful fetch; the flow then ends with
		// INTERNAL_ERROR and the invalid-parameter code.
		if (credentials == null)
		{
			LogWriter.log(Logger.LOG, TAG, "AnonymousActivation failed because mUserId is null");

			delegate.setListener(null);
			if (callback != null)
			{
				callback.setListener(null);
			}
			resultNotifier.setStatusWithError(AnonymousActivationStatus.INTERNAL_ERROR, DeviceType.ANONYMOUS_ACTIVATION.getCode(),
                    ActivationErrorCode.ANONYMOUS_ACTIVATION_ON_LOGIN_BEGIN_INVALID_PARAMETER.getCode());
			return;
		}

		if (callback != null)
		{
			// Re-attaches this executor to the callback proxy so the login result reaches
			// onLoginEnd.
			callback.setListener(this);
		}

		// Logs in with the PIN derived from the user ID, the same value run passed to
		// doActivation.
		sdk.doLogin(aDeviceType, credentials.getDerivedPin(), credentials.getUserId());
	}

	@Override
	public void onLoginEnd(AstDeviceType aDeviceType,
			AstStatus aStatus,
			String aWarningKey,
			String aLastLoginErrorDateTime,
			int aNumberOfLoginAttempts,
			int aRemainingLoginAttempts)
	{
		Logger.LOG.tag(TAG).message("AnonymousActivation finished login with ").value(aStatus).log();

		// The delegate is detached for every login outcome.
		delegate.setListener(null);

		if (!((aStatus == AstStatus.OK) || (aStatus == AstStatus.UPDATE_AVAILABLE)))
		{

			// UPDATE_NECESSARY keeps the callback listener, matching onActivationEnd, so the
			// update event can still be forwarded.
			if (aStatus != AstStatus.UPDATE_NECESSARY)
			{
				if (callback != null)
				{
					callback.setListener(null);
				}
			}
			// Failure marks the result not activated and reports the mapped status with the
			// login-failed minor code.
			resultNotifier.setActivated(false);
			resultNotifier.setStatusWithError(toAnonymousStatus(aStatus),
			                                  DeviceType.ANONYMOUS_ACTIVATION.getCode(), ActivationErrorCode.ANONYMOUS_ACTIVATION_LOGIN_FAILED.getCode());
		}
		else
		{
			resultNotifier.setActivated(true);
			// Only a plain OK detaches the callback here; UPDATE_AVAILABLE leaves it attached so
			// onUpdateInformationAvailable can detach it.
			if (aStatus == AstStatus.OK)
			{
				if (callback != null)
				{
					callback.setListener(null);
				}
			}
			resultNotifier.setStatus(AnonymousActivationStatus.OK);
		}
	}

	@Override
	public void onServerConnection(AstDeviceType aDeviceType, AstConnectionState aConnectionState)
	{
		Logger.LOG.tag(TAG).message("AnonymousActivation suppressed onServerConnection callback:").text(aConnectionState.toString()).log();
	}

	@Override
	public void onUpdateInformationAvailable(AstDeviceType aDeviceType,
			AstStatus aStatus,
			String aLatestMidappVersion,
			String aReleaseNotes,
			AstUpdateType aUpdateType,
			int aDaysForUpdate)
	{
		Logger.LOG.tag(TAG).message("AnonymousActivation suppressed onUpdateInformationAvailable callback:").text(aStatus.toString()).log();

		// UPDATE_AVAILABLE only detaches, UPDATE_NECESSARY detaches and forwards the event through
		// the proxy, and other statuses leave the proxy unchanged.
		if (callback != null)
		{
			if (aStatus == AstStatus.UPDATE_AVAILABLE)
			{
				callback.setListener(null);
			}
			else if (aStatus == AstStatus.UPDATE_NECESSARY)
			{
				callback.setListener(null);
				callback.onUpdateInformationAvailable(aDeviceType,
				                                      aStatus,
				                                      aLatestMidappVersion,
				                                      aReleaseNotes,
				                                      aUpdateType,
				                                      aDaysForUpdate);
			}
		}
	}

	@Override
	public void run()
	{
		LogWriter.log(Logger.LOG, TAG, "AnonymousActivation starts");

		try
		{
			// Fetch credentials
			credentials = fetchCredentials();
			// A null result means fetchCredentials has already logged or reported the failure, so
			// run returns without starting activation.
			if (credentials == null)
			{
				return;
			}
			// The user name is published before activation starts, so it is set even if activation
			// later fails.
			resultNotifier.setUserName(credentials.getUserId());

			// Start regular activation
			delegate.setListener(this);
			// Listeners are attached before doActivation so callbacks fired during activation
			// reach this executor.
			if (callback != null)
			{
				callback.setListener(this);
			}

			// Activation uses the virtual device type, the PIN derived from the user ID, the user
			// ID and the server-issued activation code.
			sdk.doActivation(AstDeviceType.VIRTUALDEVICE,
					credentials.getDerivedPin(),
					credentials.getUserId(),
					credentials.getPin());
		}
		catch (Throwable e)
		{
			// Any Throwable, including one from the SDK calls, detaches both listeners and is
			// reported with the run-failed code.
			Logger.LOG.tag(TAG).message("AnonymousActivation failed in run() with exception ").error(e).log();

			delegate.setListener(null);
			if (callback != null)
			{
				callback.setListener(null);
			}

			resultNotifier.setError(DeviceType.ANONYMOUS_ACTIVATION.getCode(), ActivationErrorCode.ANONYMOUS_ACTIVATION_RUN_FAILED.getCode());
		}
	}
}
