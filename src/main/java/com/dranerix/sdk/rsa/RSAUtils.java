/*
 * Wraps JCA RSA: it creates key pairs, loads keys from encoded bytes or files, and encrypts or
 * decrypts payloads longer than one RSA block. encrypt splits plaintext into 117-byte pieces and
 * decrypt splits ciphertext into modulus-sized pieces. Each piece goes through its own doFinal on
 * one Cipher, and the outputs are concatenated in order. Key files written by generateKey hold
 * exactly the encodings that the filename overloads of getPublicKey and getPrivateKey parse.
 */
package com.dranerix.sdk.rsa;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /**
     * 加密算法RSA
     */
    private static final String algorithm = "RSA";

    /**
     * RSA最大加密明文大小
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    private RSAUtils() {
    }

    /**
     * Writes the public key as X.509 DER and the private key as PKCS#8 DER, as raw bytes with no
     * Base64 or PEM wrapping. Any exception prints a trace and returns false, which can happen
     * after the public file was already written.
     */
    public static boolean generateKey(String publicKeyFilename, String privateKeyFilename) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algorithm);
            keyPairGenerator.initialize(2048);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            try (DataOutputStream publicKeyOutputStream = new DataOutputStream(new FileOutputStream(new File(publicKeyFilename)))) {
                publicKeyOutputStream.write(keyPair.getPublic().getEncoded());
            }
            try (DataOutputStream privateKeyOutputStream = new DataOutputStream(new FileOutputStream(new File(privateKeyFilename)))) {
                privateKeyOutputStream.write(keyPair.getPrivate().getEncoded());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static byte[] encrypt(PublicKey publicKey, byte[] plainBytes) {
        Cipher cipher = null;
        try {
            // "RSA" with no mode or padding takes the provider default, which on the standard JDK
            // provider is ECB with PKCS#1 v1.5 padding; decrypt relies on the same default.
            cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = plainBytes.length;
            int offLen = 0;
            int i = 0;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // Example: 300 bytes of plaintext go through as 117, 117 and 66 bytes. Each doFinal
            // yields one block of modulus length, so a 2048-bit key gives 3 × 256 = 768 bytes.
            // Empty input skips the loop and returns an empty array.
            while (inputLen - offLen > 0) {
                byte[] temp = null;
                if (inputLen - offLen > MAX_ENCRYPT_BLOCK) {
                    temp = cipher.doFinal(plainBytes, offLen, MAX_ENCRYPT_BLOCK);
                } else {
                    temp = cipher.doFinal(plainBytes, offLen, inputLen - offLen);
                }
                bout.write(temp, 0, temp.length);
                i++;
                // The offset is recomputed from the chunk count, so every chunk but the last
                // starts on a multiple of 117.
                offLen = MAX_ENCRYPT_BLOCK * i;
            }
            byte[] res = bout.toByteArray();
            bout.close();
            return res;

        } catch (Exception e) {
            // Any failure, including a null key or array, is printed and turned into a null result
            // instead of being thrown.
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(PrivateKey privateKey, byte[] cryptedBytes) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // 密文按密钥长度分块
            int maxDecryptBlock = ((RSAKey) privateKey).getModulus().bitLength() / 8;
            // A 2048-bit modulus gives 256-byte pieces, and output from encrypt is a whole number
            // of such blocks, so 768 bytes decrypt in three calls. A key that is not an RSAKey
            // fails the cast and ends in the catch below.
            int inputLen = cryptedBytes.length;
            int offLen = 0;
            int i = 0;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            while (inputLen - offLen > 0) {
                byte[] temp = null;
                if (inputLen - offLen > maxDecryptBlock) {
                    temp = cipher.doFinal(cryptedBytes, offLen, maxDecryptBlock);
                } else {
                    temp = cipher.doFinal(cryptedBytes, offLen, inputLen - offLen);
                }
                bout.write(temp, 0, temp.length);
                i++;
                offLen = maxDecryptBlock * i;
            }
            byte[] res = bout.toByteArray();
            bout.close();
            return res;
        } catch (Exception e) {
            // As in encrypt, failures yield null rather than an exception.
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads a file of raw X.509 DER bytes such as generateKey writes; a missing or malformed file
     * throws instead of returning null.
     */
    public static PublicKey getPublicKey(String filename) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Files.readAllBytes(Paths.get(filename)));
        return keyFactory.generatePublic(publicKeySpec);
    }

    /**
     * Same as above for PKCS#8 private key files.
     */
    public static PrivateKey getPrivateKey(String filename) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(filename)));
        return keyFactory.generatePrivate(privateKeySpec);
    }

    /**
     * Takes already-decoded X.509 bytes; NmsClient passes its Base64-decoded key string here.
     */
    public static PublicKey getPublicKey(byte[] publicKeyEncoded) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyEncoded);
        return keyFactory.generatePublic(publicKeySpec);
    }

    public static PrivateKey getPrivateKey(byte[] privateKeyEncoded) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKeyEncoded);
        return keyFactory.generatePrivate(privateKeySpec);
    }
    /* 生成密钥对 */
    public static KeyPair generateRSAKeyPair(int bits) {
        KeyPairGenerator kpg = null;
        try {
            kpg = KeyPairGenerator.getInstance(algorithm);
            // An unsupported bits value throws InvalidParameterException from initialize, which is
            // not caught; only a missing RSA provider leads to the null return.
            kpg.initialize(bits);
            return kpg.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


}
