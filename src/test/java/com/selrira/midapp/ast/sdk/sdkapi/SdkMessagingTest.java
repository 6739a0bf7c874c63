/*
 * Walks a logged-in user's messaging identity through creation, message and media cryptography,
 * export, deletion and re-import. The arguments of the creation callback give the signing
 * certificate and encryption key that the later checks compare against. The message and media
 * calls return their results directly, while identity operations are queued and report only once
 * the main looper is idled. The final block checks the order and status of the five later
 * callbacks, and that the re-imported identity reports the same encryption key.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstKeyMode;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstMediaDecrypt;
import com.selrira.midapp.ast.api.messaging.AstMediaDecryptFactory;
import com.selrira.midapp.ast.api.messaging.AstMediaEncrypt;
import com.selrira.midapp.ast.api.messaging.AstMediaEncryptFactory;
import com.selrira.midapp.ast.api.messaging.AstMessaging;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;
import com.selrira.midapp.ast.api.messaging.AstMessagingSecurity;
import com.selrira.midapp.ast.api.messaging.AstMessagingSecurityFactory;
import com.selrira.midapp.ast.api.messaging.result.AstVerifyResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A logged-in user's identity seals, opens, signs and checks messages and media; its export comes back only with its secret. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkMessagingTest {

    private final List<Object[]> ends = new ArrayList<>();

    @Test
    public void identityEncryptsSignsAndImportsItsExport() throws Exception {
        // Messaging is registered on an SDK that SdkSurface has already logged in.
        AstSdk sdk = SdkSurface.loggedInSdk(new ArrayList<>());
        AstMessaging messaging = sdk.doRegisterMessaging(SdkSurface.recorder(AstMessagingListener.class, ends));
        messaging.doCreateIdentity();
        shadowOf(Looper.getMainLooper()).idle();
        // The creation callback is the first recorded end. Index 0 is its name, so positions 2 and
        // 3 hold its second and third arguments.
        byte[] signKey = (byte[]) ends.get(0)[2];
        byte[] encKey = (byte[]) ends.get(0)[3];

        AstMessagingSecurity security = AstMessagingSecurityFactory.createAstMessagingSecurity();
        byte[] text = "Hallo Anna".getBytes(StandardCharsets.UTF_8);
        // Encrypting to the identity's own key lets the same identity decrypt it again.
        byte[] sealed = security.encrypt(text, Collections.singletonList(encKey)).getEncryptedData();
        assertArrayEquals(text, security.decrypt(sealed).getDecryptedData());
        byte[] signed = security.sign(text).getSignedData();
        AstVerifyResult verified = security.verify(signed);
        assertArrayEquals(text, verified.getVerifiedData());
        // The sender certificate in the verified result equals what identity creation reported.
        assertArrayEquals(signKey, verified.getSenderCertificate());
        // Flipping the lowest bit of the byte in the middle of the signed data makes verification
        // end NEGATIVE.
        signed[signed.length / 2] ^= 1;
        assertEquals(AstStatus.NEGATIVE, security.verify(signed).getStatus());

        AstMediaEncrypt encrypt = AstMediaEncryptFactory.createAstMediaEncrypt();
        // Media encryption runs init, then update for each chunk, then complete. complete returns
        // the key that the decrypting side must pass to init before its update can recover the
        // text.
        encrypt.init();
        byte[] part = encrypt.update(text).getEncryptedData();
        byte[] key = encrypt.complete().getEncryptedKey();
        AstMediaDecrypt decrypt = AstMediaDecryptFactory.createAstMediaDecrypt();
        assertEquals(AstStatus.OK, decrypt.init(key));
        assertArrayEquals(text, decrypt.update(part).getDecryptedData());

        // Export with one password and delete the identity. The import with a different password
        // ends INVALID_PASSWORD, and the one with the export's password ends OK.
        messaging.doExportIdentity(AstKeyMode.LOCAL, "geheim".toCharArray());
        messaging.doDeleteIdentity();
        messaging.doImport(AstKeyMode.LOCAL, "anna".getBytes(StandardCharsets.UTF_8), "falsch".toCharArray());
        messaging.doImport(AstKeyMode.LOCAL, "anna".getBytes(StandardCharsets.UTF_8), "geheim".toCharArray());
        messaging.doGetCertificates();
        shadowOf(Looper.getMainLooper()).idle();
        // subList skips the creation callback at index 0.
        assertEquals("[onExportIdentityEnd OK, onDeleteIdentityEnd OK, onImportEnd INVALID_PASSWORD, onImportEnd OK, "
                + "onGetCertificatesEnd OK]", SdkSurface.names(ends.subList(1, ends.size())));
        // Index 5 is onGetCertificatesEnd. Its third argument equals the encryption key from
        // creation, so the import restored the same identity.
        assertArrayEquals(encKey, (byte[]) ends.get(5)[3]);
    }
}
