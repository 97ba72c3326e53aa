/*
 * Console menu that maps numeric choices to TestApi objects built with one shared Scanner and the
 * server IP from the first argument. main loops: print the menu, read a token, clear the screen,
 * build the chosen object, and hand it to test. test runs a sub-menu that calls the object's test
 * method on "1" and returns on "q". After each sub-menu the main menu is redrawn, until "q" or end
 * of input.
 */
package yf;

import java.io.IOException;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FpV60Test
{
    /**
     * Lowercased once at class load, so cls can use a plain substring check.
     */
    private static final String OS = System.getProperty("os.name").toLowerCase();

    /**
     * 打印提示界面
     */
    private static void printTips() {
        System.out.println("FP_V60 Http Api test tools:");
        System.out.println("1. Test version");
        System.out.println("2. Test LIVESCAN_Init");
        System.out.println("3. Test LIVESCAN_Close");
        System.out.println("4. Test LIVESCAN_GetChannelCount");
        System.out.println("5. Test LIVESCAN_GetCaptWindow");
        System.out.println("6. Test LIVESCAN_SetCaptWindow");
        System.out.println("7. Test LIVESCAN_BeginCapture");
        System.out.println("8. Test LIVESCAN_GetFPRawData");
        System.out.println("9. Test LIVESCAN_GetFPBmpData");
        System.out.println("10. Test LIVESCAN_EndCapture");
        System.out.println("11. Test LIVESCAN_GetDesc");
        System.out.println("12. Test LIVESCAN_GetVersion");
        System.out.println("13. Test LIVESCAN_GetErrorInfo");
        System.out.println("14. Test IVESCAN_SetBufferEmpty");
        System.out.println("Input 'q' and press <Enter> to quit the test program...");
        System.out.print("Please Enter your choice:");
    }

    /**
     * 清屏
     */
    private static void clswin() throws IOException, InterruptedException {
        (new ProcessBuilder("cmd", "/c", "cls")).inheritIO().start().waitFor();
    }

    /**
     * Prints ESC followed by c, the ANSI terminal reset sequence that clears the screen on
     * terminals that honour it.
     */
    private static void clslinux() {
        System.out.println((char) 0x1B +"c");
    }

    /**
     * A name such as "windows 11" contains "windows" and runs cls through cmd. A failure there is
     * only printed, and the menu continues. Every other OS gets the escape sequence.
     */
    public static void cls() {
        if (OS.contains("windows") == true) {
            try {
                clswin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            clslinux();
        }
    }

    /**
     * Sub-menu for one API object. It keeps running api.test on demand until "q" is entered, then
     * returns to main.
     */
    public static void test(Scanner scanner, TestApi api)  {
        cls();
        while (true) {
            System.out.printf("test api %s \n", api.toString());
            System.out.println("1: test api");
            System.out.println("q: 返回上一层");
            System.out.print("Please input your choice:");
            // Blocks for the next token. If input has ended, Scanner.next throws
            // NoSuchElementException, which propagates to main's catch.
            String str = scanner.next();
            scanner.reset();
            cls();
            // Any token other than "1" or "q" just redraws this sub-menu.
            if (str.trim().equals("1")) {
                api.test();
                System.out.println();
                System.out.println();
                System.out.println();
                System.out.println("---------------------------------");
            }
            else if (str.trim().equals("q")) {
                break;
            }
        }
    }

    /**
     * Http测试,需要传入监听的ip地址
     * @param args
     */
    public static void main(String[] args) {
        // Turning the root java.util.logging logger off silences log output from anything that
        // logs through it, leaving only the menu text on the console.
        Logger.getLogger("").setLevel(Level.OFF);
        // The IP is required. Without an argument a usage line is printed and the program ends.
        if (args.length == 0) {
            System.out.println("输入参数错误");
            System.out.println("java -jar FP_V60_TEST.jar ip");
            return;
        }
        System.out.println(args[0]);
        System.out.println("***********Test for FP_V60****************");
        String ip = args[0];

        // Closing the scanner at the end of the try also closes System.in.
        try (java.util.Scanner scanner = new Scanner(System.in)) {
            while (true) {
                printTips();
                // hasNext returns false when standard input ends, which leaves the loop and closes
                // the scanner.
                if (scanner.hasNext() == false)
                    break;
                String str = scanner.next();
                cls();
                TestApi api = null;
                // Each choice builds a fresh object with the shared scanner and IP, so every test
                // reads from the same input stream.
                switch(str.trim()) {
                    case "1":
                        api = new Version(scanner, ip);
                        break;
                    case "2":
                        api = new LIVESCAN_Init(scanner, ip);
                        break;
                    case "3":
                        api = new LIVESCAN_Close(scanner, ip);
                        break;
                    case "4":
                        api = new LIVESCAN_GetChannelCount(scanner, ip);
                        break;
                    case "5":
                        api = new LIVESCAN_GetCaptWindow(scanner, ip);
                        break;
                    case "6":
                        api = new LIVESCAN_SetCaptWindow(scanner, ip);
                        break;
                    case "7":
                        api = new LIVESCAN_BeginCapture(scanner, ip);
                        break;
                    case "8":
                        api = new LIVESCAN_GetFPRawData(scanner, ip);
                        break;
                    case "9":
                        api = new LIVESCAN_GetFPBmpData(scanner, ip);
                        break;
                    case "10":
                        api = new LIVESCAN_EndCapture(scanner, ip);
                        break;
                    case "11":
                        api = new LIVESCAN_GetDesc(scanner, ip);
                        break;
                    case "12":
                        api = new LIVESCAN_GetVersion(scanner, ip);
                        break;
                    case "13":
                        api = new LIVESCAN_GetErrorInfo(scanner, ip);
                        break;
                    case "14":
                        api = new LIVESCAN_SetBufferEmpty(scanner, ip);
                        break;
                    case "q":
                        System.out.println("Thank you for using FP_V60 Http Api test tools");
                        // System.exit ends the JVM at once, so the try-with-resources close of the
                        // scanner is not reached.
                        System.exit(0);
                        break;
                    default:
                        // An unknown choice skips test, so api is never null when test is called.
                        continue;
                }
                test(scanner, api);
                // Resets the scanner's delimiter, locale and radix after the sub-menu returns,
                // before the main menu is printed again.
                scanner.reset();
                cls();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
