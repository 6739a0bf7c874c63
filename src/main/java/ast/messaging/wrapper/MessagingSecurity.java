/*
 * Wraps a native message-security object that handles whole messages in single calls: decrypt,
 * encrypt for a list of certificates, sign and verify. The constructor creates the native instance
 * and keeps its handle. Each method passes that handle, the input bytes and fresh output streams
 * to the matching SdkInterface call, then wraps the streams and the int status in a result object.
 * That object's toString appears in the exit log line. finalize destroys the native instance.
 */
package ast.messaging.wrapper;

import com.selrira.midapp.ast.api.messaging.AstMessagingSecurity;
import com.selrira.midapp.ast.api.messaging.result.AstDecryptResult;
import com.selrira.midapp.ast.api.messaging.result.AstEncryptResult;
import com.selrira.midapp.ast.api.messaging.result.AstSignResult;
import com.selrira.midapp.ast.api.messaging.result.AstVerifyResult;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.ast.sdkbridge.DecryptResultImpl;
import app.ast.sdkbridge.EncryptResultImpl;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.SignResultImpl;
import app.ast.sdkbridge.VerifyResultImpl;

/**
 * wrapper for the AstMessagingSecurity of the sdk
 */
public class MessagingSecurity implements AstMessagingSecurity {

	/**
	 * Shares the AstSdkImpl tag with the other wrappers in this package.
	 */
	public static final String LOG_TAG = Logger.tagFor(AstSdkImpl.class);

	// handle of the native instance
	public long handle;
	public final SdkInterface sdk;

	/**
	 * creates a native MessagingSecurity instance
	 */
	public MessagingSecurity() {
		this.sdk = new SdkInterface();

		Logger.LOG.withTag(LOG_TAG)
				.text("-> MessagingSecurity()")
				.log();
		// Selects this native instance on every later decrypt, encrypt, sign and verify call.
		this.handle = this.sdk.createNewMessageSecurity();
		Logger.LOG.withTag(LOG_TAG)
				.text("<- MessagingSecurity(")
				.param(Long.toHexString(this.handle))
				.text(")")
				.log();
	}

	/**
	 * A native instance of an MessagingSecurity must be destroyed.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();
		this.sdk.destroyMessageSecurity(this.handle);
	}

	/**
	 * Decrypts the whole message in one call; the SDK writes the clear text into a fresh stream,
	 * and DecryptResultImpl pairs it with the status.
	 */
	@Override
	public AstDecryptResult decrypt(byte[] encMessage) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> decrypt(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		ByteArrayOutputStream clearMessage = new ByteArrayOutputStream();
		int status = this.sdk.decrypt(this.handle, encMessage, clearMessage);
		DecryptResultImpl result = new DecryptResultImpl(clearMessage, status);
		// The result's toString goes into the exit log, so whatever it prints appears in the log
		// under this tag.
		Logger.LOG.withTag(LOG_TAG)
			.text("<- decrypt(")
			.param(result.toString())
			.text(")")
			.log();
		return result;
	}

	/**
	 * Encrypts for the recipients whose certificates are listed. The encrypted message comes back
	 * in a fresh stream, together with the status.
	 */
	@Override
	public AstEncryptResult encrypt(byte[] clearMessage, List<byte[]> certificates) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> encrypt(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		Object[] certificatesArray;
		// A null list reaches the SDK as a null array, not an empty one, so the native side can
		// tell "no list" from "empty list".
		if (certificates == null) {
			certificatesArray = null;
		} else {
			// toArray gives an Object[] holding the same byte[] certificates in list order; an
			// empty list gives an array of length 0.
			certificatesArray = certificates.toArray();
		}
		ByteArrayOutputStream encMessage = new ByteArrayOutputStream();
		int status = this.sdk.encrypt(this.handle, clearMessage, certificatesArray,  encMessage);
		EncryptResultImpl result = new EncryptResultImpl(encMessage, status);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- encrypt(")
			.param(result.toString())
			.text(")")
			.log();
		return result;
	}

	/**
	 * Signs the whole message at once, unlike the chunked MediaSign. The signed output comes back
	 * in signedMessage.
	 */
	@Override
	public AstSignResult sign(byte[] clearMessage) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> sign(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		ByteArrayOutputStream signedMessage = new ByteArrayOutputStream();
		int status = this.sdk.sign(this.handle, clearMessage,  signedMessage);
		SignResultImpl result = new SignResultImpl(signedMessage, status);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- sign(")
			.param(result.toString())
			.text(")")
			.log();
		return result;
	}

	/**
	 * Takes only the signed data. The SDK writes into two separate streams, one for the clear
	 * message and one for the sender certificate, and both are returned in VerifyResultImpl with
	 * the status.
	 */
	@Override
	public AstVerifyResult verify(byte[] signature) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> verify(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		ByteArrayOutputStream clearMessage = new ByteArrayOutputStream();
		ByteArrayOutputStream senderCertificate = new ByteArrayOutputStream();
		int status = this.sdk.verify(this.handle, signature,  clearMessage, senderCertificate);
		VerifyResultImpl result = new VerifyResultImpl(clearMessage, senderCertificate, status);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- verify(")
			.param(result.toString())
			.text(")")
			.log();
		return result;
	}
}
