/*
 * Hashes a byte array with MD5 through java.security.MessageDigest and returns the 16-byte digest.
 */
package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a byte array.
 */
public class Md5Digest
{
    public static byte[] digest(byte[] in) throws NoSuchAlgorithmException
    {
        return MessageDigest.getInstance("MD5").digest(in);
    }
}
