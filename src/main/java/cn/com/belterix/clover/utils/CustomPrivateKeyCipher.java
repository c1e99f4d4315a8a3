package cn.com.belterix.clover.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts with the app's RSA private key, block by block, and gives URL-safe Base64 without
 * padding, so the result fits in one URL path segment. The server holds the matching public key.
 */
public class CustomPrivateKeyCipher {

    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBANHC00KKkLxou2X7xFO321caxO1whvQm6yyW//Z48N"
            + "WycAdQLkGDnO42UWjnXobO9/bMAfCz0f7m4RJa/qLNysW+17uKIjaj5aZbtvs2A3Cm3evDYVZnfHkDBlgs3szdR+h9"
            + "wKsZiLZAa7Dnzg3CstzSqtUThTv9s0PWvxQ/FZWdAgMBAAECgYAVBJNEB9vcURcz7w/7PoEvH2rLitqu5KZsY532ra"
            + "QeGYDRrsZPwLcNBGrQWtyVH/BnLYZlPrNkOfCj9POuTvYJ/1KjaGYjHYcfHX6MlzE2BJ4QCB1+jUhoqbza6KQyv+nN"
            + "TYt9RLo2wG9owc0HFRfdkaEHDVxWWvrjuDcZ06T5SQJBAPqB6SA4rp7fmnmlm1JKS5TK4nN2BbF7/UU2vLoJQKILrd"
            + "UpyjsyTPWok2pBU1ODPM3fwAFJwUtZfAEUGWY6naUCQQDWXDTT/JgVnybOlD3RT5YwrwG0DJ7ujNQw6U1JBPT30dek"
            + "+08lhgWLgj9jiT5kMcrI4WTMZXT5HfsOTy4VFYaZAkEAlbA1FqzoI0Un8FK1+jks6q9FG4tFoaWeVNJ9eYj31xy1de"
            + "+vySmodQ6Tb+WzHe8I0VhHSj3BQ/4nrBlPiBe0hQJBAIp/IqbAceauYF1iTBp7aFdmCxywdtM77DD527RM3pVrX/+5"
            + "W2asE9MSQTBnUQddYF6vufeRqaT26OlS4TxAHykCQQDQjUXINRDsmTLrxLVj1r7bQOQ3sxCk7DFv13XoPJkAhlPHhF"
            + "VkAMEreTWSbJKubKQ3YcleZTZZzAJQVqms6E9J";

    private static final int BLOCK = 117;

    public String encrypt(String text) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += BLOCK) {
                out.write(cipher.doFinal(data, i, Math.min(BLOCK, data.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
