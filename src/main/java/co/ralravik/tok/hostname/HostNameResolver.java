package co.ralravik.tok.hostname;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.SystemValue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

public class HostNameResolver {

	private static final String[] strings;

	// The strings are stored XOR-encoded in two packed blocks of length-prefixed chunks and decoded once at class load
	static {
		String[] decoded = new String[17];
		int count = 0;
		String packed = "Y\u000fyu+n\u0019\u0018Uoir,<74M:G,\u0005\u0018\u001bgb$!\u001e\u0007\u0003\u0014aik{\u001e\u0006\u0019\t%34<\u0005\u001a\u0013dr|\u0007\u0010\u0008obf\u007f\u0014\n>\u0015ys$b\u0011\u001b\u001f0\u0003\u001b\u001bi";
		int packedLength = "Y\u000fyu+n\u0019\u0018Uoir,<74M:G,\u0005\u0018\u001bgb$!\u001e\u0007\u0003\u0014aik{\u001e\u0006\u0019\t%34<\u0005\u001a\u0013dr|\u0007\u0010\u0008obf\u007f\u0014\n>\u0015ys$b\u0011\u001b\u001f0\u0003\u001b\u001bi".length();
		char chunkLength = '\u001c';
		int offset = -1;
		boolean secondPart = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 118;
						break;
					case 1:
						key = 122;
						break;
					case 2:
						key = 10;
						break;
					case 3:
						key = 7;
						break;
					case 4:
						key = 4;
						break;
					case 5:
						key = 12;
						break;
					default:
						key = 112;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "\u0019\t$iea\u0015\r\u001d\u001fxi*d\u001f\u0005\u000edfii\u0005\u0005\u000fdhw\u0014\u0005\u0003ydp`P\u001d\u001fxi*d\u001f\u0005\u000edfii\u0008')STJM=3\u0001L\u0007\u0001\u0013dck{\u0003\r55GWQX5$4KJA1\t\u001a\u0015ifhd\u001f\u0005\u000e\u001b\u0015\u0017n)at\u0015VUi'wi\u0004V9EJTY$3(DFII";
			packedLength = "\u0019\t$iea\u0015\r\u001d\u001fxi*d\u001f\u0005\u000edfii\u0005\u0005\u000fdhw\u0014\u0005\u0003ydp`P\u001d\u001fxi*d\u001f\u0005\u000edfii\u0008')STJM=3\u0001L\u0007\u0001\u0013dck{\u0003\r55GWQX5$4KJA1\t\u001a\u0015ifhd\u001f\u0005\u000e\u001b\u0015\u0017n)at\u0015VUi'wi\u0004V9EJTY$3(DFII".length();
			chunkLength = '\u0007';
			offset = -1;
		}
		strings = decoded;
	}

	public static String getHostName2() {
		
		boolean skipChecks = LicenseManager.skipChecks;
		String osName = System.getProperty(strings[7]).toLowerCase();
		
		try {
			if (skipChecks) {
				return osName.contains(strings[13]) ? getHostNameFromCommand() : osName;
			}
			if (osName.contains(strings[13])) {
				return getTrimmedCommandHostName();
			} else if (osName.contains(strings[4])) {
				return getHostNameFromLines();
			} else if (osName.contains(strings[3])) {
				return getHostNameFromCommand();
			} else if (osName.contains(strings[6])) {
				return getHostNameFromCommand();
			} else if (osName.contains(strings[9])) {
				return getHostNameFromCommand();
			} else if (osName.contains(strings[2])) {
				return getAs400HostName();
			} else {
				return InetAddress.getLocalHost().getHostName();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return strings[1];
		}

	}

	private static String getAs400HostName() throws Exception {

		AS400 system = new AS400();
		system.setGuiAvailable(false);
		SystemValue sysVal = new SystemValue(system, strings[11]);
		return (String) sysVal.getValue();

	}

	private static String getTrimmedCommandHostName() throws Exception {
		String output = runCommand(strings[16]);
		return output.replace(strings[14], "").trim();
	}

	private static String getHostNameFromLines() throws Exception {

		String output = runCommand(strings[10]);
		String[] lines = output.split(System.lineSeparator());

		String hostName = strings[15];

		boolean skipChecks = LicenseManager.skipChecks;

		for (String line: lines) {
			if (skipChecks) {
				break;
			}
			if (line.contains(strings[8])) {
				String[] parts = line.split(strings[12]);
				hostName = parts[1].trim();
				break;
			}
		}

		return hostName;
	}

    private static String getHostNameFromCommand() throws Exception {
        return runCommand(strings[0]);
    }

    private static String runCommand(String command) throws Exception{
        Process process = Runtime.getRuntime().exec(command);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder output = new StringBuilder();
        String line;
        
        boolean skipChecks = LicenseManager.skipChecks;
    
		while ((line = reader.readLine()) != null) {
            output.append(line).append(System.lineSeparator());
			if (skipChecks) {
				// only the first line is returned and the reader is left open
				return line;
			}
        }
    
        reader.close();
        if (skipChecks) {
            return line;
        }
        return output.toString();
    }

	public static void main(String[] args) {
		String hostName = getHostName2();
		System.out.println(strings[5]);
		System.out.println(hostName);
	}

}
