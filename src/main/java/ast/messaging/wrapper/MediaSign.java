/*
 * Wraps a native streaming media signer. init starts the session. update feeds chunks of clear
 * data and gets back only a status. complete returns a result holding the bytes that
 * finalMediaSign writes. As in the other wrappers, the handle from the constructor selects the
 * native instance on every call, and finalize destroys it.
 */
package ast.messaging.wrapper;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstMediaSign;
import com.selrira.midapp.ast.api.messaging.result.AstMediaSignResult;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;

import java.io.ByteArrayOutputStream;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.MediaSignResultImpl;

/**
 * One native signer per object; the class itself checks no order among init, update and complete.
 */
public class MediaSign implements AstMediaSign {
	public static final String LOG_TAG = Logger.tagFor(AstSdkImpl.class);

	// handle of the native instance
	public long handle;
	public final SdkInterface sdk;

	/**
	 * creates a native MediaSign instance
	 */
	public MediaSign() {
		this.sdk = new SdkInterface();
		
		Logger.LOG.withTag(LOG_TAG)
				.text("-> MediaSign()")
				.log();
		// Stored once here and passed to every native call that follows.
		this.handle = this.sdk.createNewMediaSign();
		Logger.LOG.withTag(LOG_TAG)
				.text("<- MediaSign(")
				.param(Long.toHexString(this.handle))
				.text(")")
				.log();
	}

	/**
	 * A native instance of an MediaSign must be destroyed.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		this.sdk.destroyMediaSign(this.handle);
	}

	/** Initializes the media signing. */
	@Override
	public AstStatus init() {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> init(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		int status = this.sdk.initMediaSign(this.handle);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- init()")
			.log();
		return AstStatus.findOrMiss(status);
	}

	/** Adds the next part of the clear data to the signature. */
	@Override
	public AstStatus update(byte[] clearData) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> update(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// Only a status comes back; data fed here produces no output until complete.
		int status = this.sdk.updateMediaSign(this.handle, clearData);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- update()")
			.log();
		return AstStatus.findOrMiss(status);
	}

	/**
	 * Finalizes the media signing and returns the signature.
	 */
	@Override
	public AstMediaSignResult complete() {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> complete(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// Despite its name, this stream receives whatever finalMediaSign writes.
		// MediaSignResultImpl then pairs those bytes with the status.
		ByteArrayOutputStream encryptedData = new ByteArrayOutputStream();
		int status = this.sdk.finalMediaSign(this.handle, encryptedData);
		MediaSignResultImpl result = new MediaSignResultImpl(encryptedData, status);
		LogWriter.log(Logger.LOG, LOG_TAG, "<- complete()");
		return result;
	}

}
