/*
 * Hashes a byte array with the MessageDigest MD5 algorithm and returns the 16-byte digest; if the
 * runtime lacks MD5, the checked exception is rethrown as an unchecked IllegalStateException.
 */
package oicq.wlogin_sdk.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
	public static byte[] toMD5Byte(byte[] data)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(data);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
