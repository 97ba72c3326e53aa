/*
 * Console menu for the FpHttpSrv endpoints. Numbers 1 to 11 select one of the FP_* request
 * classes, each built with a shared Scanner and the IP from the first argument. main prints the
 * menu and reads a choice, and test runs a sub-menu that calls the chosen object's test method
 * each time "1" is entered. "q" in the sub-menu returns to the main menu, and "q" there exits.
 */
package yf;

import java.io.IOException;
import java.util.Scanner;

public class FprHttpSrvTest
{
    /**
     * Computed once at class load in lowercase for the Windows check in cls.
     */
    private static final String OS = System.getProperty("os.name").toLowerCase();

    /**
     * 打印提示界面
     */
    private static void printTips() {
        System.out.println("FpHttpSrv Http Api test tools:");
        System.out.println("1. Test FP_Begin");
        System.out.println("2. Test FP_FeatureExtract");
        System.out.println("3. Test FP_FeatureMatch");
        System.out.println("4. Test FP_ImageMatch");
        System.out.println("5. Test FP_Compress");
        System.out.println("6. Test FP_Decompress");
        System.out.println("7. Test FP_GetQualityScore");
        System.out.println("8. Test FP_GenFeatureFromEmpty1");
        System.out.println("9. Test FP_GenFeatureFromEmpty2");
        System.out.println("10. Test FP_End");
        System.out.println("11. Test FP_GetVersion");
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
     * Writes ESC c, the ANSI full-reset sequence, which clears the screen on terminals that
     * support it.
     */
    private static void clslinux() {
        System.out.println((char) 0x1B +"c");
    }

    /**
     * Picks the Windows path when os.name contains "windows". There a failure to run cmd is
     * printed and ignored, so clearing never stops the menu.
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
     * Repeats the chosen request on each "1" until "q". The same object is reused, so its scanner
     * and IP stay fixed for the whole sub-menu.
     */
    public static void test(Scanner scanner, TestApi api)  {
        cls();
        while (true) {
            System.out.printf("test api %s \n", api.toString());
            System.out.println("1: test api");
            System.out.println("q: 返回上一层");
            System.out.print("Please input your choice:");
            // If input has ended, next throws NoSuchElementException, which reaches main's catch.
            String str = scanner.next();
            scanner.reset();
            cls();
            // Tokens other than "1" and "q" simply redraw the sub-menu.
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
     * FprHttpSrv Http测试,需要传入监听的ip地址
     * @param args
     */
    public static void main(String[] args) {
        // The server IP is required; with no argument the program prints usage and returns.
        if (args.length == 0) {
            System.out.println("输入参数错误");
            System.out.println("java -jar FpHttpSrv.jar ip");
            return;
        }
        System.out.println(args[0]);
        System.out.println("***********Test for FP_V60****************");
        String ip = args[0];

        // Closing the scanner when the try ends also closes System.in.
        try (java.util.Scanner scanner = new Scanner(System.in)) {
            while (true) {
                printTips();
                // Ends the loop once standard input has no more tokens.
                if (scanner.hasNext() == false)
                    break;
                String str = scanner.next();
                cls();
                TestApi api = null;
                // Choices 1 to 11 match the numbering in printTips. Each builds a new object
                // sharing this scanner and the IP.
                switch(str.trim()) {
                    case "1":
                        api = new FP_Begin(scanner, ip);
                        break;
                    case "2":
                        api = new FP_FeatureExtract(scanner, ip);
                        break;
                    case "3":
                        api = new FP_FeatureMatch(scanner, ip);
                        break;
                    case "4":
                        api = new FP_ImageMatch(scanner, ip);
                        break;
                    case "5":
                        api = new FP_Compress(scanner, ip);
                        break;
                    case "6":
                        api = new FP_Decompress(scanner, ip);
                        break;
                    case "7":
                        api = new FP_GetQualityScore(scanner, ip);
                        break;
                    case "8":
                        api = new FP_GenFeatureFromEmpty1(scanner, ip);
                        break;
                    case "9":
                        api = new FP_GenFeatureFromEmpty2(scanner, ip);
                        break;
                    case "10":
                        api = new FP_End(scanner, ip);
                        break;
                    case "11":
                        api = new FP_GetVersion(scanner, ip);
                        break;
                    case "q":
                        System.out.println("Thank you for using FpHttpSrv Http Api test tools");
                        // Exits the JVM immediately, so the scanner is not closed by the
                        // try-with-resources.
                        System.exit(0);
                        break;
                    default:
                        // An unrecognised choice goes straight back to printTips without calling
                        // test, so test never gets a null api.
                        continue;
                }
                // Returns only after "q" in the sub-menu, and the main menu is then shown again.
                test(scanner, api);
                scanner.reset();
                cls();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
