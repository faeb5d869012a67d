package co.ralravik.tok.file;

import co.ralravik.fpe.cipher.source.BasicNumbers;
import co.ralravik.tok.encryptor.Encryptor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides methods to encrypt or decrypt files.
 */
public class FileTok {
    private static final Logger logger;
    private static String padding = "";
    private static int padWidth = 0;
    public static int callCount = 0;
    private static final String[] strings;
    static{
        // Decodes the packed string table: each entry is prefixed by its length,
        // characters are xored with a 7 character key
        String[] decoded = new String[27];
        String inputString = "W\u0003\u001a\u001e:?(\u0011\u0005\u0008\u000c";
        int sl = inputString.length();
        int count = 0;
        char ciphChar = 11;
        int i = -1;
        int flag = -1;
        while(true){
            i++;
            String tempString = inputString.substring(i, i + ciphChar);
            char[] stringChars = tempString.toCharArray();
            int scl = stringChars.length;
            for(int j = 0; j < scl; j++){
                stringChars[j] ^= (char)("?f{z_M[".charAt(j % 7));
            }
            decoded[count++] = new String(stringChars).intern();
            i += ciphChar;
            if(i < sl){
                ciphChar = inputString.charAt(i);
                continue;
            }
            if(flag == 0){
                break;
            }
            // continue with the second packed segment
            inputString = "2l\u000eQ\u0007\u0016\u001fs.:M\u0002W\u001e>9>\u0001\u0013\u0007y\u000f\u0017\u001f\u000b\"0\u001fk\t\u0010\u001f1$!^\u0012\u0012\u00151m4YF\u000f\u0012:m=V\n\u001eZ9,2S\u0003\u001f\u001cv\u0008\r\u001b3$?\u001f\u0016\u0014\t692P\u0008[\t:!>\\\u0012\u0012\u00151w{\u0008J\u0015\u001e\u0008q)2M\u0001\u0013\u0001\u0004 k\t\u0010\u001f1$!^\u0012\u0012\u00151m9FF\u000b\u0015,$/V\t\u0015\t\u007f+:V\n\u001e\u001e\u0001\u001a\u0001L\u0001\u0011\u0001\u001b\u0001C\u0001\u0017\u0001\u0016\u0001d\u0001b\u0001D\u0001B\u0001a\u0001\u0000\u0001\u0015\u0001\u0014\u0001c";
            sl = inputString.length();
            ciphChar = 2;
            i = -1;
            flag = 0;
        }
        strings = decoded;
        logger = LogManager.getLogger(strings[4]);
    }
    private static void printMessage(String message) {
        System.out.println(message);
    }
    public static String applyPadding(String value) {
        if (padWidth > 0) {
            return String.format(strings[11] + padWidth + strings[12], value).replace(" ", padding);
        }
        return value;
    }
    // Returns the pattern used to split a line by the delimiter; listed delimiters get a prefix
    private static String delimiterFor(String delimiter) {
        if (delimiter.equals(strings[13])
                || delimiter.equals(strings[14])
                || delimiter.equals(strings[15])
                || delimiter.equals(strings[16])
                || delimiter.equals(strings[17])
                || delimiter.equals(strings[18])
                || delimiter.equals(strings[19])
                || delimiter.equals(strings[20])
                || delimiter.equals(strings[21])
                || delimiter.equals(strings[22])
                || delimiter.equals(strings[23])
                || delimiter.equals(strings[24])
                || delimiter.equals(strings[25])) {
            return strings[26] + delimiter;
        }
        return delimiter;
    }
    private static void encryptColumn(List<String> lines, String delimiter, String columns, String mode) throws Exception {
        String[] columnArray = columns.split(strings[9]);
        for (String column : columnArray) {
            int columnNumber = Arrays.asList(lines.get(0).split(delimiterFor(delimiter)))
                    .indexOf(column);
            if (-1 == columnNumber){
                // column not present in the header line
                continue;
            }
            for (int idx = 1; idx < lines.size(); idx++) {
                String[] fields = lines.get(idx).split(delimiterFor(delimiter), -1);
                
                fields[columnNumber] = Encryptor.encryptOrDecrypt(mode, applyPadding(fields[columnNumber]));
                lines.set(idx, String.join(delimiter, fields));
            }
        }
    }
    private static void encryptIndexes(List<String> lines, String delimiter, String indexes, String mode) throws Exception{
        String[] indexArr = indexes.split(strings[3]);
        for (String index : indexArr) {
            int i = Integer.parseInt(index);
            for(int idx = 0; idx < lines.size(); ){
                String[] fields = lines.get(idx).split(delimiterFor(delimiter), -1);
                
                fields[i] = Encryptor.encryptOrDecrypt(mode, applyPadding(fields[i]));
                lines.set(idx++, String.join(delimiter, fields));
            }
        }
    }
    private static void encryptPositions(List<String> lines, String columns, String mode) throws Exception{
        String[] columnArray = columns.split(strings[9]);
        for (String column : columnArray) {
            String[] fields = column.split(strings[8]);
            if(fields.length == 2){
                int start = Integer.parseInt(fields[0]);
                int end = Integer.parseInt(fields[1]);
            
                for (int idx = 0; idx < (lines.size()); idx++) {
                    String tokVal = Encryptor.encryptOrDecrypt(mode, lines.get(idx).substring(start, end + 1));
                    lines.set(idx, lines.get(idx).substring( 0, start) + tokVal + lines.get(idx).substring(end + 1));
                }
            }else if(fields.length == 5){
                int start = Integer.parseInt(fields[0]);
                int end = Integer.parseInt(fields[1]);
                int identifierStart = Integer.parseInt(fields[2]);
                int identifierEnd = Integer.parseInt(fields[3]);
                String identifier = fields[4];
            
                for (int idx = 0; idx < (lines.size()); idx++){
                    if (lines.get(idx).length() > identifierEnd && identifier.equals(lines.get(idx).substring(identifierStart, identifierEnd + 1))) {
                        String tokVal = Encryptor.encryptOrDecrypt(mode, lines.get(idx).substring(start , end + 1));
                        lines.set(idx, lines.get(idx).substring( 0, start) + tokVal + lines.get(idx).substring(end + 1));
                    }
                }
            }else{
                throw new Exception(strings[6] + column);
            } 
        }
    }
    private static byte[] toBytes(List<String> lines) {
        StringBuffer sb = new StringBuffer();
        for (String line : lines) {
            sb.append(line + strings[1]);
        }
        return sb.toString().getBytes();
    }
    /**
     * Tokenize CSV columns selected by their names in the header line of the csv
     * @param sourceFileName path of the file to process for tokenization
     * @param destinationFile path of the file to write
     * @param delimiter field delimiter
     * @param column names of the columns to tokenize
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @throws Exception if processing fails
     */
    public static void processFile(String sourceFileName,String destinationFile,
        String delimiter, String column, String mode) throws Exception {

        
        try {
            printMessage(System.getProperty(strings[7]));
            List<String> lines = Files.readAllLines(Paths.get(sourceFileName),
                    StandardCharsets.UTF_8);

            encryptColumn(lines, delimiter, column, mode);
            try(
                FileOutputStream ops = new FileOutputStream(new File(destinationFile));
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ops, StandardCharsets.UTF_8));
            ){
                for (String row : lines){
                    writer.write(row);
                    writer.newLine();
                }
            }
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    /**
     * Tokenize CSV columns selected by their names in the header line of the csv
     * @param source byte stream of the file to process for tokenization
     * @param destinationFile path of the file to write
     * @param delimiter field delimiter
     * @param column names of the columns to tokenize
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @throws Exception if processing fails
     */
    public static void tokCol(byte[] source, String destinationFile,
        String delimiter, String column, String mode) throws Exception {


        try {
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(source)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptColumn(lines, delimiter, column, mode);
            try(
                FileOutputStream ops = new FileOutputStream(new File(destinationFile));
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ops));
            ){
                for (String row : lines){
                    writer.write(row);
                    writer.newLine();
                }
            }
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    /**
     * Tokenize CSV columns selected by their names in the header line of the csv
     * @param sourceFileName path of the file to process for tokenization
     * @param delimiter field delimiter
     * @param column names of the columns to tokenize
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @return the processed content
     * @throws Exception if processing fails
     */
    public static byte[] tokCol(String sourceFileName,
        String delimiter, String column, String mode) throws Exception {

        try {
            byte[] bytes = Files.readAllBytes(Paths.get(sourceFileName));
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptColumn(lines, delimiter, column, mode);
            return toBytes(lines);
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    /**
     * Tokenize CSV columns selected by their names in the header line of the csv
     * @param source byte stream of the file to process for tokenization
     * @param delimiter field delimiter
     * @param column names of the columns to tokenize
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @return the processed content
     * @throws Exception if processing fails
     */
    public static byte[] tokCol(byte[] source,
        String delimiter, String column, String mode) throws Exception {

        try {
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(source)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptColumn(lines, delimiter, column, mode);
            return toBytes(lines);
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    /**
     * Tokenize CSV columns selected by their indexes
     * @param source byte stream of the file to process for tokenization
     * @param destinationFile path of the file to write
     * @param delimiter field delimiter
     * @param columns indexes of the columns to tokenize
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @throws Exception if processing fails
     */
    public static void tokColNum(byte[] source, String destinationFile,
        String delimiter, String columns, String mode) throws Exception {

        
        try {
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(source)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptIndexes(lines, delimiter, columns, mode);
            try(
                FileOutputStream ops = new FileOutputStream(new File(destinationFile));
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ops));
            ){
                for (String row : lines){
                    writer.write(row);
                    writer.newLine();
                }
            }
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    /**
     * Tokenize CSV columns selected by their indexes
     * @param source byte stream of the file to process for tokenization
     * @param delimiter field delimiter
     * @param columns indexes of the columns to tokenize
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @return the processed content
     * @throws Exception if processing fails
     */
    public static byte[] tokColNum(byte[] source, String delimiter, String columns, String mode) throws Exception {

        try {
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(source)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptIndexes(lines, delimiter, columns, mode);
            return toBytes(lines);
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    /**
     * Tokenize CSV columns selected by their indexes
     * @param sourceFileName path of the file to process for tokenization
     * @param delimiter field delimiter
     * @param columns indexes of the columns to tokenize
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @return the processed content
     * @throws Exception if processing fails
     */
    public static byte[] tokColNum(String sourceFileName,
        String delimiter, String columns, String mode) throws Exception {

        try {
            byte[] bytes = Files.readAllBytes(Paths.get(sourceFileName));
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptIndexes(lines, delimiter, columns, mode);
            return toBytes(lines);
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    /**
     * Tokenizes by position selection. Positions to be toked should be in the form of 
     * 'start char, end char' for simple selections, or for context selections in the fields:
     * 'start char, end char, identifier start char, identifier end char, identifier'
     * @param source byte stream of the file to process for tokenization
     * @param destinationFile path of the file to write
     * @param columns position selections
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @throws Exception if processing fails
     */
    public static void tokColPos(byte[] source, String destinationFile, 
        String columns, String mode) throws Exception {

        try {
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(source)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptPositions(lines, columns, mode);
            try(
                FileOutputStream ops = new FileOutputStream(new File(destinationFile));
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ops));
            ){
                for (String row : lines){
                    writer.write(row);
                    writer.newLine();
                }
            }
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    /**
     * Tokenizes by position selection. Positions to be toked should be in the form of 
     * 'start char, end char' for simple selections, or for context selections in the fields:
     * 'start char, end char, identifier start char, identifier end char, identifier'
     * @param source byte stream of the file to process for tokenization
     * @param columns position selections
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @return the processed content
     * @throws Exception if processing fails
     */
    public static byte[] tokColPos(byte[] source, String columns, String mode) throws Exception {

        try {
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(source)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptPositions(lines, columns, mode);
            return toBytes(lines);
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[10], exp);
            throw exp;
        }
    }
    /**
     * Tokenizes by position selection. Positions to be toked should be in the form of 
     * 'start char, end char' for simple selections, or for context selections in the fields:
     * 'start char, end char, identifier start char, identifier end char, identifier'
     * @param sourceFileName path of the file to process for tokenization
     * @param columns position selections
     * @param mode mode passed to the encryptor: encrypt or decrypt
     * @return the processed content
     * @throws Exception if processing fails
     */
    public static byte[] tokColPos(String sourceFileName,
        String columns, String mode) throws Exception {

        try {
            byte[] bytes = Files.readAllBytes(Paths.get(sourceFileName));
            List<String> lines = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes)))
                                    .lines()
                                    .collect(Collectors.toList());
            encryptPositions(lines, columns, mode);
            return toBytes(lines);
        } catch (Exception exp) {
            printMessage(exp.toString());
            logger.error(strings[5], exp);
            throw exp;
        }
    }
    
    public static void writeHeader() throws IOException {
        try(
            FileOutputStream os = new FileOutputStream(new File(strings[0]));
            BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os));
        ){
            wr.write(strings[2]);
            wr.newLine();
        }
    }
    public static void initBasicNumbers()throws InvalidKeyException, NoSuchAlgorithmException,
    NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException{
        Encryptor.setFPE(Encryptor.createFpe(new BasicNumbers()));
    }

    public static void initPadding(String paddingChar, String paddingWidth){
        padding = paddingChar;
        padWidth =  Integer.parseInt(paddingWidth);
    }

    public static void main(String[] args) throws Exception {
        Encryptor.setFPE(Encryptor.createFpe(new BasicNumbers()));
    }
}
