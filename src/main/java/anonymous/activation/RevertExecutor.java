/*
 * Undoes an anonymous activation: execute sets itself as the delegate's listener, POSTs the
 * anonymous user ID to the configured delete-user URL through the inner DeleteUserRequest, then
 * exits and re-initializes the SDK with the client locale, version and app name read just before.
 * The delete result does not affect the return value; a non-OK transfer is only logged and execute
 * still returns OK. Activation-begin and login-begin callbacks detach this executor from the
 * delegate and fall back to the base behaviour, while connection and information callbacks are
 * only logged.
 */
package anonymous.activation;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.astchannel.AstHttpMethod;
import com.selrira.midapp.ast.api.astchannel.AstRequest;
import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.astchannel.AstTransferStatus;
import com.selrira.midapp.ast.api.enums.AstConnectionState;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;

import app.ast.sdkbridge.ClientInformationHolder;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.LoggingSdkListener;
import app.ast.sdkbridge.Logger;

import ast.sdk.core.macro.impl.executor.AbstractActivationTask;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RevertExecutor extends AbstractActivationTask
{
	public final String        TAG = Logger.tagOf(RevertExecutor.class);

	public final AnonymousActivationConfig config;
	public final AstSdk                    sdk;
	public String                          userId;
	public final LoggingSdkListener        delegate;

	/**
	 * Constructs a new {@link RevertExecutor}.
	 *
	 * @param aConfig {@link AnonymousActivationConfig} that contains parameters.
	 * @param aAnonymousUserId The anonymousUserId for {@link RevertExecutor} execution.
	 * @param aSdk Instance of the {@link AstSdk}.
	 * @param aDelegate Reference to the {@link LoggingSdkListener}.
	 */
	public RevertExecutor(AnonymousActivationConfig aConfig,
						  String aAnonymousUserId,
						  AstSdk aSdk,
						  LoggingSdkListener aDelegate)
	{
		super(aDelegate.getDefaultListener());

		sdk = aSdk;
		config = aConfig;
		delegate = aDelegate;
		userId = aAnonymousUserId;
	}

	public AstStatus execute()
	{
		LogWriter.log(Logger.LOG, TAG, "RevertExecutor starts");
		// Set before the delete request and re-initialization, so callbacks raised by them reach
		// this executor.
		delegate.setListener(this);

		// Delete user via REST
		new DeleteUserRequest(userId).sendDeleteRequest();

		// Re-initialize MID
		String locale = sdk.getInformation()
				.getClientInformation()
				.getLocale();

		// Client information is read before exit, because init below reuses these values.
		byte[] version = sdk.getInformation()
				.getClientInformation()
				.getVersion();

		String appName = sdk.getInformation()
				.getClientInformation()
				.getAppName();

		// Exit runs before init; the SDK is restarted whether or not the delete succeeded.
		sdk.exit(0);
		sdk.init(locale, version, appName);

		return AstStatus.OK;
	}

	@Override
	public void onActivationBegin(AstDeviceType aDeviceType)
	{
		// Detaches from the delegate before the base class handles the event.
		delegate.setListener(null);
		super.onActivationBegin(aDeviceType);
	}

	@Override
	public void onDeviceConnection(AstDeviceType aDeviceType, AstConnectionState aConnectionState)
	{
		Logger.LOG.tag(TAG).message("RevertExecutor suppressed onDeviceConnection callback:").value(aConnectionState).log();
	}

	@Override
	public void onInformationAvailable(AstContextType aContextType, AstInformationKey aInformationKey, Object aInformation)
	{
		Logger.LOG.tag(TAG).message("RevertExecutor suppressed onInformationAvailable callback:").value(aInformationKey).log();
	}

	@Override
	public void onLoginBegin(AstDeviceType aDeviceType, List<String> aAllowedPinType)
	{

		delegate.setListener(null);
		// Same pattern as onActivationBegin: detach first, then use the base behaviour.
		super.onLoginBegin(aDeviceType, aAllowedPinType);
	}

	@Override
	public void onServerConnection(AstDeviceType aDeviceType, AstConnectionState aConnectionState)
	{
		Logger.LOG.tag(TAG).message("RevertExecutor suppressed onServerConnection callback:").value(aConnectionState).log();
	}

	public class DeleteUserRequest
	{
		public final byte[] body;

		public DeleteUserRequest(String aAnonymousUserId)
		{
			// JSONObject.quote escapes the ID and adds quotes, so user ID abc gives the body {
			// "userId": "abc"}.
			body = ("{    \"userId\": " + JSONObject.quote(aAnonymousUserId) + "}").getBytes();
		}

		private int getTimeout()
		{

			// A server-busy timeout of -1 falls back to 10; any other value, including 0, is used
			// as is.
			int timeout = ClientInformationHolder.INSTANCE.getClientInformation().getServerBusyTimeout();

			return timeout == -1 ? 10 : timeout;
		}

		public void sendDeleteRequest()
		{
			// POST to the delete-user URL with basic auth, a JSON content type and the prepared
			// body.
			AstRequest.Builder requestBuilder = new AstRequest.Builder(config.getDeleteUserUrl().toExternalForm());
			requestBuilder.basicAuth(config.getUsername(), config.getPassword()).timeout(getTimeout());
			requestBuilder.httpMethod(AstHttpMethod.POST).transferData(body);
			List<String> headers = Arrays.asList("Content-Type: application/json");
			requestBuilder.header(headers);
			AstRequest request = requestBuilder.build();

			AstResponse response = sdk.getAstChannel()
					.transfer(request);

			// Only a non-OK status is logged; the response body is not read, and execute continues
			// either way.
			if (response.getStatus() != AstTransferStatus.OK)
			{
				Logger.LOG.tag(TAG).message("RevertExecutor failed to send the REST delete").text(response.toString()).log();
			}
		}
	}
}
