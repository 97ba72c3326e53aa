package yf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.Services;

// Runs a program's main against the stand-in services with typed input, and gives back what it printed
class Console
{
    static String run(Consumer<String[]> program, String input, String... args) throws Exception
    {
        Services.start();
        InputStream in = System.in;
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(printed, true));
        // Errors go into the same buffer as normal output, so assertions see both, in the order
        // printed.
        System.setErr(new PrintStream(printed, true));
        try
        {
            program.accept(args);
        }
        finally
        {
            // Restoring in finally keeps a program that throws from leaving later tests reading
            // and writing the byte streams.
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    // without an argument a program prints its usage and ends; with the IP it shows its menu
    static void assertStart(Consumer<String[]> program, String usage, String menuItem) throws Exception
    {
        if (!run(program, "").contains(usage)) throw new AssertionError("no usage");
        // The first printed text must be the IP itself.
        String printed = run(program, "", "127.0.0.1");
        if (!printed.startsWith("127.0.0.1") || !printed.contains(menuItem)) throw new AssertionError(printed);
    }

    // the file a run saved under the name that starts with prefix
    static File saved(String printed, String prefix)
    {
        // Only the first bracketed name of prefix, 14 digits and an extension matches, as in "[fp"
        // plus 14 digits plus ".bmp]". The match is case-sensitive, so prefix "fp" never picks up
        // an "FpRaw" file.
        Matcher m = Pattern.compile("\\[(" + Pattern.quote(prefix) + "\\d{14}\\.\\w+)\\]").matcher(printed);
        if (!m.find()) throw new AssertionError("no file " + prefix + " saved in:\n" + printed);
        return new File(m.group(1));
    }
}
