package codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Encodes the router identity values the app sends to the licence/partner server. The server's
 * contract is not known, so this is a stand-in: encode is Base64 of the UTF-8 text, and
 * encrypt/hash give the first 32 hex digits of the text's SHA-256 (what MikrotikSyncThread
 * computes as its "Ciphertext" of the same MAC + URL_BASE value). Callers use it from API 26 on.
 */
public class CodecUtil {

    public static String encode(String value) {
        // String.valueOf turns null into "null", so null encodes that text instead of throwing.
        return Base64.getEncoder().encodeToString(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }

    public static String encrypt(String value) {
        return hash(value);
    }

    public static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes at two digits, e.g. -1 prints "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            // SHA-256 gives 32 bytes, 64 hex digits; the first 32 digits are the first 16 bytes.
            return hex.substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256.
            throw new RuntimeException(e);
        }
    }
}
