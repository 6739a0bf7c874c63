/*
 * Wraps one native access-token object behind the AstAccessTokenSecurity interface. The
 * constructor asks SdkInterface for a new native instance and keeps its handle. Each method passes
 * that handle and its byte arrays to the matching SdkInterface call, and finalize releases the
 * native instance when the object is collected. Every call logs an entry line and an exit line,
 * and generated bytes come back through a ByteArrayOutputStream that the SDK fills.
 */
package ast.messaging.wrapper;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstAccessTokenSecurity;
import com.selrira.midapp.ast.api.messaging.result.AstAccessTokenGenerateResult;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;

import java.io.ByteArrayOutputStream;

import app.ast.sdkbridge.AccessTokenGenerateResultImpl;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;

/**
 * wrapper for the AstAccessTokenSecurity of the sdk
 */
public class AccessTokenSecurity implements AstAccessTokenSecurity {

	/**
	 * Uses the AstSdkImpl tag, as every wrapper in this package does, so all their log lines share
	 * one tag.
	 */
	public static final String LOG_TAG = Logger.tagFor(AstSdkImpl.class);

	// handle of the native instance
	public long handle;
	public final SdkInterface sdk;

	/**
	 * creates a native access token security instance
	 */
	public AccessTokenSecurity() {
		this.sdk = new SdkInterface();

		Logger.LOG.withTag(LOG_TAG)
				.text("-> AccessTokenSecurity()")
				.log();
		// Every later call passes this handle to the SDK to pick out this native instance, so the
		// constructor must finish before any method is used.
		this.handle = this.sdk.createNewAccessTokenSecurity();
		Logger.LOG.withTag(LOG_TAG)
				.text("<- AccessTokenSecurity(")
				.param(Long.toHexString(this.handle))
				.text(")")
				.log();
	}

	/**
	 * A native instance of an AccessTokenSecurity must be destroyed.
	 */
	@Override
	public void finalize() throws Throwable {
		LogWriter.log(Logger.LOG, LOG_TAG, "-> AccessTokenSecurity.finalize()");
		super.finalize();
		// Frees the native instance named by the stored handle; the object can no longer reach it
		// afterwards, so no method may run after this.
		this.sdk.destroyAccessTokenSecurity(this.handle);
		LogWriter.log(Logger.LOG, LOG_TAG, "<- AccessTokenSecurity.finalize()");
	}

	/** Generates an access token for the given data. */
	@Override
	public AstAccessTokenGenerateResult generateAccessToken(byte[] span) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> generateAccessToken(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		// The SDK writes the generated token into this fresh stream. The result object gets both
		// the stream and the raw int status, so a failed call still returns a result rather than
		// throwing.
		ByteArrayOutputStream accTokOut = new ByteArrayOutputStream();
		int status = this.sdk.generateAccessToken(this.handle, span, accTokOut);
		AccessTokenGenerateResultImpl result = new AccessTokenGenerateResultImpl(accTokOut, status);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- generateAccessToken(")
			.param(result.toString())
			.text(")")
			.log();
		return result;
	}

	/** Verifies the given access token against the given data. */
	@Override
	public AstStatus verifyAccessToken(byte[] span, byte[] accTok) {
		Logger.LOG.withTag(LOG_TAG)
			.text("-> verifyAccessToken(")
			.param(Long.toHexString(this.handle))
			.text(",...)")
			.log();
		int status = this.sdk.verifyAccessToken(this.handle, span, accTok);
		// findOrMiss maps the raw int to an AstStatus. The other wrappers use the same lookup
		// wherever they return a plain status.
		AstStatus result = AstStatus.findOrMiss(status);
		Logger.LOG.withTag(LOG_TAG)
			.text("<- verifyAccessToken(")
			.param(result.toString())
			.text(")")
			.log();
		return result;
	}

}
