package co.ralravik.tok.rowcrypt;

import co.ralravik.tok.file.FileTok;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Tokenizes the columns of a delimited file in bulk: its rows are split into consecutive parts,
 * each tokenized on its own thread.
 */
public final class RowCipherWorker {

    private RowCipherWorker() {
    }

    /** Tokenizes the columns at the indexes of the input's rows and writes them, in order, to the output file. */
    public static void runJob(String input, int threads, String delimiter, String indexes, String mode, String output)
            throws Exception {
        List<Callable<byte[]>> jobs = new ArrayList<>();
        for (byte[] part : split(input, threads)) {
            jobs.add(() -> FileTok.tokColNum(part, delimiter, indexes, mode));
        }
        List<byte[]> results = run(jobs, threads);
        try (OutputStream out = new FileOutputStream(output)) {
            for (byte[] result : results) {
                out.write(result);
            }
        }
    }

    /** Writes the parts of the input's rows into the folder as entry files. */
    public static List<File> prepareEntries(String input, int threads, String delimiter, String indexes, String mode,
            String folder) throws IOException {
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create the folder " + dir.getAbsolutePath());
        }
        List<File> entries = new ArrayList<>();
        for (byte[] part : split(input, threads)) {
            File entry = new File(dir, "entry-" + entries.size() + ".csv");
            Files.write(entry.toPath(), part);
            entries.add(entry);
        }
        return entries;
    }

    /** Prepares the entry files, then tokenizes each on its own thread into a result file beside it. */
    public static void processEntries(String input, int threads, String delimiter, String indexes, String mode,
            String folder) throws Exception {
        List<Callable<byte[]>> jobs = new ArrayList<>();
        for (File entry : prepareEntries(input, threads, delimiter, indexes, mode, folder)) {
            File result = new File(entry.getParentFile(), entry.getName().replace("entry-", "result-"));
            jobs.add(() -> {
                FileTok.tokColNum(Files.readAllBytes(entry.toPath()), result.getPath(), delimiter, indexes, mode);
                return null;
            });
        }
        run(jobs, threads);
    }

    /** The input's rows in at most the given number of consecutive parts. */
    private static List<byte[]> split(String input, int threads) throws IOException {
        List<String> rows = Files.readAllLines(Paths.get(input), StandardCharsets.UTF_8);
        int size = Math.max(1, (rows.size() + threads - 1) / threads);
        List<byte[]> parts = new ArrayList<>();
        for (int from = 0; from < rows.size(); from += size) {
            List<String> part = rows.subList(from, Math.min(rows.size(), from + size));
            parts.add((String.join(System.lineSeparator(), part) + System.lineSeparator())
                    .getBytes(StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static List<byte[]> run(List<Callable<byte[]>> jobs, int threads) throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, threads));
        try {
            List<byte[]> results = new ArrayList<>();
            for (Future<byte[]> future : pool.invokeAll(jobs)) {
                results.add(future.get());
            }
            return results;
        } finally {
            pool.shutdown();
        }
    }
}
