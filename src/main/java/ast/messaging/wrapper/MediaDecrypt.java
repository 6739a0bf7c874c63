/*
 * Wraps a native streaming media decryptor. The constructor creates the native instance and stores
 * its handle. init loads the encrypted key, update is called once for each chunk of ciphertext and
 * returns the plaintext the SDK produced for that chunk, and complete ends the stream. Each step
 * passes the same handle to SdkInterface and turns its int status into an AstStatus or a result
 * object. finalize destroys the native instance.
 */
package ast.messaging.wrapper;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstMediaDecrypt;
import com.selrira.midapp.ast.api.messaging.result.AstMediaDecryptResult;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;

import java.io.ByteArrayOutputStream;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.MediaDecryptResult;

/**
 * wrapper for the AstMediaDecrypt of the sdk
 */
public class MediaDecrypt implements AstMediaDecrypt {
	public static final String LOG_TAG = Logger.tagFor(AstSdkImpl.class);

	// handle of the native instance
	public long handle;
	public final SdkInterface sdk;

	/**
	 * creates a native MediaDecrypt instance
	 */
	public MediaDecrypt() {
		this.sdk = new SdkInterface();
		
		Logger.LOG.withTag(LOG_TAG)
				.text("-> MediaDecrypt()")
				.log();
		// All later init, update and complete calls go to the native decryptor named by this
		// handle.
		this.handle = this.sdk.createNewMediaDecrypt();
		Logger.LOG.withTag(LOG_TAG)
				.text("<- MediaDecrypt(")
				.param(Long.toHexString(this.handle))
				.text(")")
				.log();
	}

	/**
	 * A native instance of an MediaDecrypt must be destroyed.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		this.sdk.destroyMediaDecrypt(this.handle);
	}

	/** Initializes the media decryption with the given key. */
	@Override
	public AstStatus init(byte[] encryptedKey) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> init(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// The key goes to the native side before any data, and only the mapped status comes back;
		// this class itself does not enforce the call order.
		int status = this.sdk.initMediaDecrypt(this.handle, encryptedKey);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- init()")
			.log();
		return AstStatus.findOrMiss(status);
	}

	/** Decrypts the next part of the encrypted data. */
	@Override
	public AstMediaDecryptResult update(byte[] encryptedData) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> update(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// Each call gets a new stream, so each result holds only the plaintext the SDK wrote for
		// this chunk and none from earlier updates.
		ByteArrayOutputStream decryptedData = new ByteArrayOutputStream();
		int status = this.sdk.updateMediaDecrypt(this.handle, encryptedData, decryptedData);
		MediaDecryptResult result = new MediaDecryptResult(decryptedData, status);
		LogWriter.log(Logger.LOG, LOG_TAG, "<- update()");
		return result;
	}

	/** Finalizes the media decryption. */
	@Override
	public AstStatus complete() {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> complete(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// No output stream is passed here, so complete returns only a status; plaintext reaches
		// the caller only through the update results.
		int status = this.sdk.finalMediaDecrypt(this.handle);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- complete()")
			.log();
		return AstStatus.findOrMiss(status);
	}
}
