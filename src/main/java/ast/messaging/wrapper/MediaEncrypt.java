/*
 * Wraps a native streaming media encryptor with the same handle lifecycle as the other media
 * wrappers. init starts a session with no key argument. update turns each chunk of clear data into
 * a result holding the encrypted bytes the SDK wrote for it. complete returns a separate result
 * type holding whatever the final native step wrote. finalize destroys the native instance named
 * by the handle.
 */
package ast.messaging.wrapper;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstMediaEncrypt;
import com.selrira.midapp.ast.api.messaging.result.AstMediaEncryptCompleteResult;
import com.selrira.midapp.ast.api.messaging.result.AstMediaEncryptUpdateResult;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;

import java.io.ByteArrayOutputStream;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.MediaEncryptCompleteResultImpl;
import app.ast.sdkbridge.MediaEncryptResultImpl;

/**
 * Holds one native encryptor per object. The methods mirror the init, update for each chunk, then
 * complete sequence, but this class checks no call order itself.
 */
public class MediaEncrypt implements AstMediaEncrypt {
	public static final String LOG_TAG = Logger.tagFor(AstSdkImpl.class);

	// handle of the native instance
	public long handle;
	public final SdkInterface sdk;


	/**
	 * creates a native MediaEncrypt instance
	 */
	public MediaEncrypt() {
		this.sdk = new SdkInterface();
		
		Logger.LOG.withTag(LOG_TAG)
				.text("-> MediaEncrypt()")
				.log();
		// Every later call sends this handle to SdkInterface to pick out this encryptor.
		this.handle = this.sdk.createNewMediaEncrypt();
		Logger.LOG.withTag(LOG_TAG)
				.text("<- MediaEncrypt(")
				.param(Long.toHexString(this.handle))
				.text(")")
				.log();
	}

	/**
	 * A native instance of an MediaEncrypt must be destroyed.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		this.sdk.destroyMediaEncrypt(this.handle);
	}

	/** Initializes the media encryption. */
	@Override
	public AstStatus init() {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> init(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// Unlike MediaDecrypt.init, no key is passed; only the native status comes back.
		int status = this.sdk.initMediaEncrypt(this.handle);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- init()")
			.log();
		return AstStatus.findOrMiss(status);
	}

	/** Encrypts the next part of the clear data. */
	@Override
	public AstMediaEncryptUpdateResult update(byte[] clearData) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> update(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// A fresh stream for each chunk, so one update result never contains output from another;
		// callers put the chunks back together in call order.
		ByteArrayOutputStream encryptedData = new ByteArrayOutputStream();
		int status = this.sdk.updateMediaEncrypt(this.handle, clearData, encryptedData);
		MediaEncryptResultImpl result = new MediaEncryptResultImpl(encryptedData, status);
		LogWriter.log(Logger.LOG, LOG_TAG, "<- update()");
		return result;
	}

	/**
	 * Finalizes the media encryption.
	 */
	@Override
	public AstMediaEncryptCompleteResult complete() {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> complete(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// The final step gets its own stream and its own result type,
		// MediaEncryptCompleteResultImpl, so its output is kept apart from the update results.
		ByteArrayOutputStream encryptedData = new ByteArrayOutputStream();
		int status = this.sdk.finalMediaEncrypt(this.handle, encryptedData);
		MediaEncryptCompleteResultImpl result = new MediaEncryptCompleteResultImpl(encryptedData, status);
		LogWriter.log(Logger.LOG, LOG_TAG, "<- complete()");
		return result;
	}
}
