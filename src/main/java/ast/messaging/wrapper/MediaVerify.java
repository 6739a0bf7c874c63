/*
 * Wraps a native streaming media verifier. init receives the signature before any data. update
 * feeds chunks of the signed data and returns only a status. complete returns a result built from
 * the bytes finalMediaVerify writes and its status. The handle from the constructor ties every
 * call to one native instance, and finalize destroys it.
 */
package ast.messaging.wrapper;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstMediaVerify;
import com.selrira.midapp.ast.api.messaging.result.AstMediaVerifyResult;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;

import java.io.ByteArrayOutputStream;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.MediaVerifyResultImpl;

/**
 * One native verifier per object; this class adds no state beyond the handle and the SDK
 * reference.
 */
public class MediaVerify implements AstMediaVerify {
	public static final String LOG_TAG = Logger.tagFor(AstSdkImpl.class);

	// handle of the native instance
	public long handle;
	public final SdkInterface sdk;

	/**
	 * creates a native MediaVerify instance
	 */
	public MediaVerify() {
		this.sdk = new SdkInterface();
		
		Logger.LOG.withTag(LOG_TAG)
				.text("-> MediaVerify()")
				.log();
		// Every call after this passes the handle to SdkInterface to pick out this verifier.
		this.handle = this.sdk.createNewMediaVerify();
		Logger.LOG.withTag(LOG_TAG)
				.text("<- MediaVerify(")
				.param(Long.toHexString(this.handle))
				.text(")")
				.log();
	}

	/**
	 * A native instance of an MediaVerify must be destroyed.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		this.sdk.destroyMediaVerify(this.handle);
	}

	/** Initializes the media verification with the given signature. */
	@Override
	public AstStatus init(byte[] signature) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> init(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// The signature goes in at init, not at complete, so the native side has it before any
		// data arrives.
		int status = this.sdk.initMediaVerify(this.handle, signature);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- init()")
			.log();
		return AstStatus.findOrMiss(status);
	}

	/** Adds the next part of the signed data to the verification. */
	@Override
	public AstStatus update(byte[] signatureData) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> verify(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// Only a status is returned for each chunk; the outcome of the whole check is reported by
		// complete.
		int status = this.sdk.updateMediaVerify(this.handle, signatureData);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- verify()")
			.log();
		return AstStatus.findOrMiss(status);
	}

	/**
	 * Finalizes the media verification.
	 */
	@Override
	public AstMediaVerifyResult complete() {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> complete(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// Receives whatever finalMediaVerify writes. MediaVerifyResultImpl wraps it together with
		// the final status.
		ByteArrayOutputStream sign = new ByteArrayOutputStream();
		int status = this.sdk.finalMediaVerify(this.handle, sign);
		MediaVerifyResultImpl result = new MediaVerifyResultImpl(sign, status);
		LogWriter.log(Logger.LOG, LOG_TAG, "<- complete()");
		return result;
	}

}
