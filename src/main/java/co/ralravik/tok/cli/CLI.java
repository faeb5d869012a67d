package co.ralravik.tok.cli;

import com.beust.jcommander.IStringConverter;
import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

import co.ralravik.fpe.FormatPreservingCipher;
import co.ralravik.fpe.cipher.Alphabet;
import co.ralravik.tok.encryptor.AlphabetType;
import co.ralravik.tok.encryptor.Encryptor;
import co.ralravik.tok.file.FileTok;
import co.ralravik.tok.hostname.LicenseManager;
import co.ralravik.tok.rowcrypt.RowCipherWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provides the command line interface for the application. Includes also functions
 * to read and write line-based files.
 *
 */

public class CLI {

    static byte[] emptyBytes;
    static byte[] extraBytes;
    static FormatPreservingCipher worker;

    public static boolean allCharsIn(String chars, String allowed) {

        boolean valid = true;

        for (char c : chars.toCharArray()) {
            if (valid && allowed.indexOf(c) == -1) {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Checks the license and saves the given configuration records.
     *
     * @throws Exception Failed to record file.
     */
    public static void setConf(String configArg1, String configArg2, String configArg3, String configArg4, String configArg5) throws Exception {
        LicenseManager.checkLicense();
        LicenseManager.saveRecords(configArg1, configArg2, configArg3, configArg4, configArg5);
    }

    public static void setKey(String key) throws Exception {
        LicenseManager.checkLicense();
        LicenseManager.saveKey(key);
    }

    public static String getConf() throws Exception {
        LicenseManager.checkLicense();
        return LicenseManager.readRecords();
    }

    /**
     *
     * @param alphabetName type of alphabet.
     * @return the Alphabet according to the defined type.
     * @throws Exception if the alphabet cannot be created.
     */
    private static Alphabet createAlphabet(String alphabetName) throws Exception {
        AlphabetType alphabetType = AlphabetType.fromAlias(alphabetName);
        return alphabetType.create();
    }

    public static void main(String[] args) {

        try {
            for (String arg : args) {
                System.out.println(arg);
            }

            CliOptions params = new CliOptions();
            String ioType;
            List<String> inputLines;
            List<String> outputLines = new ArrayList();
            String mode;
            String input;
            String outputFile;

            String alphabet = "";


            JCommander.newBuilder()
                    .addObject(params)
                    .build()
                    .parse(args);

            if (params.requestLicense) {
                System.out.println(LicenseManager.getEncryptedHostId());
                FileWriter myWriter = new FileWriter(strings[5]);
                myWriter.write(LicenseManager.getEncryptedHostId());
                myWriter.close();
                return;
            }
            if (params.showVersion) {
                System.out.println(strings[24]);
                System.out.println(strings[12]);
                return;
            }
            if (params.showLicense) {
                System.out.println(LicenseManager.readLicense());
                return;
            }
            LicenseManager.checkLicense();

            if (params.softwareKey != null) {
                LicenseManager.saveKey(params.softwareKey);
                System.out.println(strings[23]);
                return;
            }
            if (params.configArgs != null) {
                LicenseManager.saveRecords(params.configArgs.get(0), params.configArgs.get(1), params.configArgs.get(2), params.configArgs.get(3), params.configArgs.get(4));
                printLine(strings[9]);
                return;
            }

            alphabet = (params.alphabet == null) ? strings[22] : params.alphabet;

            Alphabet cipherAlphabet = createAlphabet(alphabet);

            if (params.keyLabel != null) {
                Encryptor.setEncryptor(new Encryptor(), params.keyLabel);
            }

            FormatPreservingCipher fpe = Encryptor.createFpe(cipherAlphabet);
            Encryptor.setFPE(fpe);

            if (params.type != null) {
                Encryptor.setConfigPath(params.type);
            }

            if (params.files != null) {
                try {
                    FileTok.processFile(params.files.get(0), params.files.get(1), params.files.get(2), params.files.get(3), params.files.get(4));
                } catch (Exception e) {
                    printLine(strings[8] + e.getMessage());
                }
                return;
            }
            if (params.massiveArgs != null) {
                try {
                    if (params.massDiscOptions == null) {
                        RowCipherWorker.runJob(params.massiveArgs.get(0), Integer.parseInt(params.massiveArgs.get(1)), params.massiveArgs.get(2), params.massiveArgs.get(3), params.massiveArgs.get(4), params.massiveArgs.get(5));
                        return;
                    }
                    if (params.massDiscOptions.get(0).equals(strings[32])) {
                        RowCipherWorker.processEntries(params.massiveArgs.get(0), Integer.parseInt(params.massiveArgs.get(1)), params.massiveArgs.get(2), params.massiveArgs.get(3), params.massiveArgs.get(4), params.massDiscOptions.get(1));
                    } else if (params.massDiscOptions.get(0).equals(strings[33])) {
                        RowCipherWorker.prepareEntries(params.massiveArgs.get(0), Integer.parseInt(params.massiveArgs.get(1)), params.massiveArgs.get(2), params.massiveArgs.get(3), params.massiveArgs.get(4), params.massDiscOptions.get(1));
                    } else {
                        throw new Exception(strings[19]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    printLine(strings[13] + e.getMessage());
                }
                return;
            }
            if (params.serverPort != null) {
                try {
                    System.out.println(strings[20]);
                    System.out.println(strings[2]);
                    System.out.println(strings[3]);
                    co.ralravik.tok.server.ServerStarter.start(params.serverPort);
                } catch (Exception ex) {
                    printLine(strings[4] + ex.getMessage());
                }
                return;
            }

            mode = params.unnamedArgs.get(0);
            input = params.unnamedArgs.get(1);
            outputFile = null;
            String clearDigits = params.clearDigits == null ? "" : params.clearDigits;
            if (!(mode.equals(strings[28]) || mode.equals(strings[29]))) {
                throw new Exception(strings[21]);
            }

            ioType = params.ioType == null ? strings[1] : params.ioType;

            if (ioType.equals(strings[10]) || ioType.equals(strings[6])) {
                try {
                    outputFile = params.unnamedArgs.get(2);
                } catch (IndexOutOfBoundsException iobe) {
                    throw new Exception(strings[7]);
                }
            }

            if (ioType.equals(strings[11]) || ioType.equals(strings[14])) {
                inputLines = new ArrayList();
                inputLines.add(input);
            } else if (ioType.equals(strings[15]) || ioType.equals(strings[18])) {
                try {
                    inputLines = readLines(input);
                } catch (IOException e) {
                    throw new Exception(strings[16]);
                }
            } else {
                throw new Exception(strings[17]);
            }

            for (String line : inputLines) {

                String toTokenize;
                String kept;
                String token;

                if ((clearDigits.equals(strings[30]) || clearDigits.equals(strings[31])) && line.length() <= 4) {

                    outputLines.add(line);

                } else if (clearDigits.equals(strings[30])) {

                    toTokenize = line.substring(4);
                    kept = line.substring(0, 4);
                    token = Encryptor.encryptOrDecrypt(mode, toTokenize);

                    outputLines.add(kept + token);

                } else if (clearDigits.equals(strings[31])) {

                    toTokenize = line.substring(0, line.length() - 4);
                    kept = line.substring(line.length() - 4, line.length());
                    token = Encryptor.encryptOrDecrypt(mode, toTokenize);

                    outputLines.add(token + kept);

                } else {
                    outputLines.add(Encryptor.encryptOrDecrypt(mode, line));
                }
            }

            if (ioType.equals(strings[11]) || ioType.equals(strings[27])) {
                for (String line : outputLines) {
                    printLine(line);
                }
            } else if (ioType.equals(strings[14]) || ioType.equals(strings[18])) {

                try {
                    writeLines(outputLines, outputFile);
                } catch (IOException e) {
                    throw new Exception(strings[0]);
                }

            }
        } catch (Exception ex) {
            printLine(ex.getMessage());
            ex.printStackTrace();
        }
    }

    private static final String[] strings;
    private static final String defaultLabel;

    /**
     * Loads the content of a text file into a list of strings.
     * <p>
     * Each line from the file is trimmed and added to the resulting list.
     * </p>
     *
     * @param fileName The name or path of the file to read.
     * @return A {@link List} containing each line from the file as a string.
     * @throws IOException If an I/O error occurs while reading the file.
     */
    static List<String> readLines(String fileName) throws IOException {
        List<String> lines = new ArrayList<>();
        File file = new File(fileName);
        BufferedReader br = new BufferedReader(new FileReader(file));
        String st;

        while ((st = br.readLine()) != null) {
            lines.add(st.trim());
        }

        br.close();
        return lines;
    }

    /**
     * Writes a list of strings to a file, one per line.
     * <p>
     * Each string in the list is written followed by a separator read from a
     * system property.
     * </p>
     *
     * @param lines A list of strings to write to the file.
     * @param fileName The target filename for writing.
     * @throws IOException If an error occurs during writing.
     */
    static void writeLines(List<String> lines, String fileName) throws IOException {
        FileWriter myWriter = null;
        myWriter = new FileWriter(fileName);
        for (String line : lines) {
            myWriter.write(line + System.getProperty(strings[26]));
        }
        myWriter.close();
    }

    /**
     * Output a string to the console.
     * @param line A string to write to the console.
     */
    static void printLine(String line) {
        System.out.println(line);
    }

    /**
     * Keeps an option value whole by returning it as a single-item list.
     */
    public static class SingleItemListConverter implements IStringConverter<List<String>> {
        @Override
        public List<String> convert(String value) {
            return Arrays.asList(new String[]{value});
        }
    }

    // Decodes the class's string table from its two encoded sources.
    static {
        String[] strings_ = new String[34];
        int strings_cnt = 0;
        String string_ = "cSr\n&J\\E`N+\u001b\u0004\\QsI1\u0011P\u0008Nd\u0000*\u0001\u0004\u000cSu\u0000#\u001d\u001c\u0019\u0002Ur0vNs\u0011T_\u0008IjE+\u001d\n\u0019\n!\u000f&\u001b\u001c\tKoSiT_\u0015HeE=\u0011\u0003\\Is\u0000j\u0004\u001f\u000fOuI*\u001a\u0003\u001fvsE6\u0007P?RsLn7P\u0008I!S1\u001b\u0000\\RiEe\u0007\u0015\u000ePdR\u001acSr\n&J\\RiEe\u0007\u0015\u000ePdRe\u0012\u0011\u0015JdD\u007fT\u000bJhC \u001a\u0003\u0019\u0008sE4\u0002Ug*cSr\n&J\\RiEe\u001b\u0005\u0008VtTe\u0012\u0019\u0010C!A7\u0013\u0005\u0011CoTe\u001d\u0003\\KhS6\u001d\u001e\u001b!cSr\n&J\\@hL T\u0004\u0013MdN,\u000e\u0011\u0008OnNe\u0012\u0011\u0015JdD\u007fT\u0013enN#\u001d\u0017\tT`T,\u001b\u001e\\U`V \u0010\u0002@g\u0002Ur\rpdR6\u001d\u001f\u0012\u00060\u000euZ@$cSr\n&J\\K`S6\u001d\u0006\u0019\u0006uO.\u0011\u001e\u0015\\`T,\u001b\u001e\\@`I)\u0011\u0014F\u0006\u0002Ug\u0002@r!cSr\n&J\\E`N+\u001b\u0004\\TdA!T\u0004\u0014C!I+\u0004\u0005\u0008\u0006gI)\u0011;cSr\n&J\\SoK+\u001b\u0007\u0012\u0006hN5\u0001\u0004SItT5\u0001\u0004\\RxP TXQO(\u001ae\u0001\u0003\u0019\u0006rSiT\u0003\u001a\n!F6T\u001f\u000e\u0006gF\u0002@g:cSr\n&J\\SoK+\u001b\u0007\u0012\u0006lA6\u0007\u0019\nC!M*\u0010\u0015\\\u000e,M!\u001bYF\u0006tS T\u0000\u000eIbE6\u0007P\u0013T!P7\u0011\u0000\u001dTd uuA7\u0000\u0019\u0012A!T-\u0011P\u0008IjE+\u001d\n\u001dRhO+T\u0003\u0019TwE7<cSr\n&J\\RiEe\u0012\u0019\u000eUu\u0000$\u0006\u0017\tKdN1T\u001d\tUu\u0000'\u0011P\u0019\u0006)E+\u0017\u0002\u0005Vu\te\u001b\u0002\\B!\u0008!\u0011\u0013\u000e_qTl\u0007BdF$\u0001\u001c\u0008\tmdYe\u0007\u0011\nCe\u0012udC0\u0006\u0019\u0008_!t*\u001f\u0015\u0012O{E7\u0011bDf\u0004!<(\u0008Je\u001cZ<=dDl";
        int string_length = string_.length();
        char specialChar = '#';
        int i = -1;
        boolean secondSource = false;

        while (true) {
            i++;
            char[] chars = string_.substring(i, i + specialChar).toCharArray();
            int value = 0;

            do {
                int value2;
                switch (value % 7) {
                    case 0:
                        value2 = 38;
                        break;
                    case 1:
                        value2 = 1;
                        break;
                    case 2:
                        value2 = 32;
                        break;
                    case 3:
                        value2 = 69;
                        break;
                    case 4:
                        value2 = 116;
                        break;
                    case 5:
                        value2 = 112;
                        break;
                    default:
                        value2 = 124;
                }

                chars[value] = (char) (chars[value] ^ value2);
                value++;
            } while (value < chars.length);

            strings_[strings_cnt++] = new String(chars).intern();

            i += specialChar;
            if (i < string_length) {
                specialChar = string_.charAt(i);
                continue;
            }
            if (secondSource) {
                break;
            }
            secondSource = true;
            string_ = "JhN Z\u0003\u0019V`R$\u0000\u001f\u000e\u0002@r\u0001C\u0001B\u0001@\u0001J\u0007VsO&\u0011\u0003\u000f\u0007VsE5\u0015\u0002\u0019";
            string_length = string_.length();
            specialChar = '\u000e';
            i = -1;
        }

        strings = strings_;
        defaultLabel = strings[25];
        emptyBytes = new byte[]{};
    }

    /**
     * Holds all possible options and arguments for the Encryptor application.
     * <p>
     * This class defines various flags, file parameters, and transformation
     * options parsed from the command line using JCommander.
     * </p>
     * <p>
     * It supports options for:
     * <ul>
     *   <li>Input and output file type handling</li>
     *   <li>Alphabet selection for format-preserving encryption</li>
     *   <li>License and software key management</li>
     *   <li>Massive encryption/decryption and job execution modes</li>
     *   <li>Server-mode configuration</li>
     * </ul>
     * </p>
     */
    static class CliOptions {

        /**
         * Positional arguments that do not begin with a dash (<code>-</code>)
         * are collected into this list by JCommander.
         */
        @Parameter
        private List<String> unnamedArgs = new ArrayList<>();

        /**
         * Input/output type (e.g., <b>ff</b> = file to file, <b>sf</b> = stdin to file).
         */
        @Parameter(names = {"-i", "--inputOutputType"},
                description = "The input and output type, for example 'ff' is file and file, 'sf' is standardIO and file")
        private String ioType;

        /**
         * Clear digits option: which four digits are left unencrypted.
         */
        @Parameter(names = {"-f", "--fourClear"},
                description = "Do not de/encryptying the first 4 or last digits. Option 'f' for the last 4, option 'l' for the last 4")
        private String clearDigits;

        /**
         * Alphabet type to be used for encryption/decryption.
         */
        @Parameter(names = {"-a", "--alphabet"},
                description = "Type of alphabet to use. Input 'an' for alphanumeric, 'ba' for upper and lower case letters and space," +
                        "'bn' for only numbers, 'bns' for numbers and space, 'pa' for all printable ASCII characters, 'ca' for custom in which will" +
                        "be read from alphabet.txt file.")
        private String alphabet;

        /**
         * Generate a license request string.
         */
        @Parameter(names = {"-rl", "--requestLicense"}, description = "Generate the string to request a license for this installation.")
        private boolean requestLicense = false;

        /**
         * Software key value passed via the command line.
         */
        @Parameter(names = {"-k", "--setKey"}, description = "Set a software key.")
        private String softwareKey;

        /**
         * Display the current license information.
         */
        @Parameter(names = {"-l", "--lic"}, description = "Shows the license of this installation.")
        private boolean showLicense = false;

        /**
         * Display application version.
         */
        @Parameter(names = {"-v", "--version"}, description = "Shows the product version.")
        private boolean showVersion;
        @Parameter(names = {"--config", "-c"}, variableArity = true)
        private List<String> configArgs;
        @Parameter(names = {"--massive", "-m"}, variableArity = true, listConverter = SingleItemListConverter.class)
        private List<String> massiveArgs;
        @Parameter(names = {"--massdiscoptions", "-mdo"}, variableArity = true)
        private List<String> massDiscOptions;
        @Parameter(names = {"--type", "-t"}, variableArity = true)
        private String type;
        @Parameter(names = {"--file", "-file"}, variableArity = true)
        private List<String> files;
        @Parameter(names = {"--server", "-s"})
        private Integer serverPort;


        @Parameter(names = {"--keylabel", "-kl"})
        private String keyLabel;
    }

}
