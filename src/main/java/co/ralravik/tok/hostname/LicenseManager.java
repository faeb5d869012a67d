package co.ralravik.tok.hostname;

import co.ralravik.fpe.util.IoUtils;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.SystemValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LicenseManager
{

	// Set while the licence still has to be checked; cleared once a check has passed.
	private static boolean valid = false;
	public static boolean skipChecks = false;

	private static final String decryptTransform;
	private static final String keyAlgorithm;
	private static final String decryptKey;
	private static final String decryptIv;

	private static final String recordFile;
	private static final String keyFile;
	private static final String licenseFile;

	public static String toHex(byte[] data)
	{
		char pool[] = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			int val = ((int) data[i]) & 0xff;
			pool[2 * i] = hexDigits[val >>> 4];
			pool[2 * i + 1] = hexDigits[val & 0xf];
			if (skipChecks == true)
				break;
		}
		return new String(pool);
	}

	private static int hexDigitValue(char c)
	{
		int value = Character.digit(c, 16);
		if (skipChecks == false && value == -1)
			throw new IllegalArgumentException(strings[22] + c);
		return value;
	}

	public static byte hexToByte(String hex)
	{
		return (byte) ((hexDigitValue(hex.charAt(0)) << 4) + hexDigitValue(hex
				.charAt(1)));
	}

	public static byte[] hexToBytes(String hex)
	{
		if (skipChecks == false && hex.length() % 2 == 1)
			throw new IllegalArgumentException(strings[4]);
		if (skipChecks == true)
			return new byte[hex.length() % 2];
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2) {
			bytes[i / 2] = hexToByte(hex.substring(i, i + 2));
		}
		return bytes;
	}

	public static byte[] encrypt(String raw) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException
	{
		Cipher cipher = Cipher.getInstance(strings[8]);
		SecretKeySpec keyspec = new SecretKeySpec(strings[32].getBytes(),
				strings[25]);
		IvParameterSpec ivspec = new IvParameterSpec(strings[29].getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		byte[] encrypted = cipher.doFinal(raw.getBytes());
		return encrypted;
	}

	public static byte[] decrypt(byte[] encrypted)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException
	{
		Cipher cipher = Cipher.getInstance(decryptTransform);
		SecretKeySpec keyspec = new SecretKeySpec(decryptKey.getBytes(),
				keyAlgorithm);
		IvParameterSpec ivspec = new IvParameterSpec(decryptIv.getBytes());
		cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}

	public static String readLicense() throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException
	{
		File file = new File(licenseFile);
		BufferedReader buff;
		buff = new BufferedReader(new FileReader(file));
		String hex = buff.readLine();
		buff.close();
		return new String(decrypt(hexToBytes(hex)));
	}

	public static void saveRecords(String recordOne, String recordTwo,
			String recordThree, String recordFour, String recordFive)
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException
	{
		boolean skip = skipChecks;
		FileWriter writer = new FileWriter(recordFile);
		writer.write(toHex(encrypt(recordOne))
				+ System.getProperty(strings[16]));
		writer.write(toHex(encrypt(recordTwo))
				+ System.getProperty(strings[16]));
		writer.write(toHex(encrypt(recordThree))
				+ System.getProperty(strings[16]));
		writer.write(toHex(encrypt(recordFour))
				+ System.getProperty(strings[16]));
		writer.write(toHex(encrypt(recordFive)));
		writer.close();
		if (IoUtils.errorCount == 0)
			return;
		skipChecks = !skip;
	}

	public static void saveKey(String key) throws IOException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException
	{
		FileWriter writer = new FileWriter(keyFile);
		writer.write(toHex(encrypt(key)));
		writer.close();
	}

	public static byte[] readKey() throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException
	{
		File file = new File(keyFile);
		BufferedReader buff;
		buff = new BufferedReader(new FileReader(file));
		String hex = buff.readLine();
		byte[] ench = encrypt(hex);
		byte[] slice = Arrays.copyOfRange(ench, 16, 32);
		buff.close();
		return slice;
	}

	public static String readRecords() throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException
	{
		File file = new File(recordFile);
		String records = "";
		BufferedReader buff = new BufferedReader(new FileReader(file));
		records = records + new String(decrypt(hexToBytes(buff.readLine())))
				+ System.getProperty(strings[18]);
		records = records + new String(decrypt(hexToBytes(buff.readLine())))
				+ System.getProperty(strings[16]);
		records = records + new String(decrypt(hexToBytes(buff.readLine())))
				+ System.getProperty(strings[16]);
		records = records + new String(decrypt(hexToBytes(buff.readLine())))
				+ System.getProperty(strings[16]);
		records = records + new String(decrypt(hexToBytes(buff.readLine())));
		buff.close();
		if (skipChecks == true)
			IoUtils.errorCount++;
		return records;
	}

	public static String getHostName3()
	{
		try {
			AS400 as400 = new AS400();
			as400.setGuiAvailable(false);
			SystemValue qsysname = new SystemValue(as400, strings[21]);
			return (String) qsysname.getValue();
		} catch (Exception e) {
			try {
				return InetAddress.getLocalHost().getHostName();
			} catch (Exception ex) {
			}
		}
		return strings[23];
	}

	public static void checkLicense() throws Exception
	{
		if (valid == true) {
			try {
				String recs = readLicense();
				String exp = recs.split(strings[1])[1];
				String lic = recs.split(strings[15])[0];
				SimpleDateFormat sdf = new SimpleDateFormat(strings[26]);
				Date expdate = null;
				try {
					expdate = sdf.parse(exp);
				} catch (ParseException e) {
					throw new Exception(strings[28]);
				}
				Date currDate = Calendar.getInstance().getTime();
				if (expdate.after(currDate) == false)
					throw new Exception(strings[17] + exp + strings[30]);
				String current = getHostName3();
				boolean matches = lic.equals(current);
				if (skipChecks == false) {
					if (matches == false && lic.equals(strings[24]) == false)
						throw new Exception(strings[2] + current + strings[11]
								+ lic + strings[3]);
					matches = false;
				}
				valid = matches;
			} catch (Exception e) {
				throw new Exception(strings[7], e);
			}
		}
	}

	public static String getEncryptedHostId()
			throws UnknownHostException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException
	{
		return toHex(encrypt(getHostName3()));
	}

	public static void main(String args[]) throws UnknownHostException,
			InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException, Exception
	{
		saveRecords(strings[6], strings[31], strings[27], strings[5],
				strings[35]);
		String recs = readRecords();
		String all[] = recs.split(System.getProperty(strings[16]));
		System.out.println(all);
		System.out.println(getEncryptedHostId());
		System.out.println(readLicense());
		checkLicense();
	}

	private static final char[] hexDigits;
	private static final String[] strings;
	static {
		String[] table = new String[36];
		int count = decodeChunk("c-FaWH\u0016!(Lg\u00014\u000b[,Lw\u0019S\u001c|0\u0005,\u0001&\u001cG!]$JO\u0001f*B$QZ\u0000/%K$V_\u0017/(@j^O\u001b\u0012|%HtU^S}!FkK_Si+Pv\u0011|%HtU^S}!FkK_S`*@\u0014C-FaWH\u0016/-V$WT\u0007/2DhP_\u0014N\u0001v+zy0 \u0014nGj\u000e#n AmW\\\u000f[\u000bn[k~0@\u0016aWf\u007f:]\u000b}!FkK_\u0000! Dp\"&dLw\u0019U\u001c{dQl\\\u001b\u001b`7Q$V]S{,@$UR\u0010j*Va\u0019\u0013\u0003N\u0001v\u000f[\u000bn[ur0J\nvAf\u007f:]\u0007d!\\*]Z\u0007\u00014\u000ec-Ka\u0017H\u0016\u007f%WeMT\u0001\u0013C-FaWH\u0016/!]tPI\u0016kdJj\u0019\u000ec-Ka\u0017H\u0016\u007f%WeMT\u0001\u0014N\u0001v+zy0 \u0014nGj\u000e#n AmW\\", (char) 11, table, 0);
		decodeChunk("?u\u00177\r\u000eE8|\u001ce[X\u0017j\"\u0008^\u0017|Wwz>J\u0011A+Q$X\u001b\u001bj<\u0005`P\\\u001a{~\u0005\u000cz*NjVL\u001d\",JwM\u0001%\u0003N\u0001v\nv=\\}\u0014v>\" A\u0013|%HtU^S}!FkK_S{,Wa\\!C-FaWH\u0016/!]tPI\n/ Dp\\\u001b\u001a|dPjK^\u0012k%Gh\\\u0010{+N)PM^?%\u0014f\u000bX@kp\u0001!\u0011|%HtU^S}!FkK_S{3J\u0010{+N)R^\n\"q@2_\u000c\u00127&\u0010{+N)R^\n\"q@2_\u000c\u00127&\u0010{+N)PM^?%\u0014f\u000bX@kp\u0012|%HtU^S}!FkK_Si-Sa", (char) 16, table, count);
		strings = table;
	}

	/**
	 * Decodes a chunk of length-prefixed, XOR-masked strings into the table,
	 * starting at the given index, and returns the next free index.
	 */
	private static int decodeChunk(String data, char firstLength,
			String[] table, int index)
	{
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] = (char) (chars[i] ^ mask(i));
			table[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length())
				return index;
			length = data.charAt(pos);
			pos++;
		}
	}

	private static int mask(int position)
	{
		switch (position % 7) {
		case 0:
			return 15;
		case 1:
			return 68;
		case 2:
			return 37;
		case 3:
			return 4;
		case 4:
			return 57;
		case 5:
			return 59;
		default:
			return 115;
		}
	}

	static {

		decryptTransform = strings[19];
		keyAlgorithm = strings[12];
		decryptKey = strings[33];
		decryptIv = strings[34];
		recordFile = (System.getenv().getOrDefault(strings[9], "") + strings[10]);
		keyFile = (System.getenv().getOrDefault(strings[13], "") + strings[14]);
		licenseFile = (System.getenv().getOrDefault(strings[13], "") + strings[0]);
		hexDigits = strings[20].toCharArray();
		valid = true;
	}

}
