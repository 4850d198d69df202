package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra os identificadores enviados ao servidor (idan, EmOk): AES do texto com o instante atual
 * ("texto|timestamp"), devolvido em Base64 (IV + dados cifrados). A chave e compartilhada com o servidor.
 */
public class AesCipher {

    public static final String KEY = "AdvAg#Srv-K3y!16";

    public static String encodeTimestamped(String text) {
        try {
            String plain = text + "|" + System.currentTimeMillis();
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES indisponivel", e);
        }
    }
}
