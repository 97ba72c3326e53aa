/*
 * Runs a console menu against the HTTP service at the host given as the first argument. main turns
 * each choice into a TestApi built with the shared scanner and host, and test() repeats that API's
 * request until 'q' returns to the menu. One Scanner on System.in serves every prompt, and cls()
 * clears the screen between steps.
 */
package yf;

import java.io.IOException;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TsamHttpSrv {
	
	
	/**
	 * Lower-cased once so the "windows" check in cls() matches the capitalised OS name the JVM
	 * reports on Windows.
	 */
	private static final String OS = System.getProperty("os.name").toLowerCase();


    private static void printTips(){
    	System.out.println("TsamHttpSrv Http Api test tools:");
    	System.out.println("1. Test SDT_OpenPort");
    	System.out.println("2. Test SDT_ClosePort");
    	System.out.println("3. Test SDT_GetSAMStatus");
    	System.out.println("4. Test SDT_ResetSAM");
    	System.out.println("5. Test SDT_GetSAMIDToStr");
    	System.out.println("6. Test SDT_GetSAMID");
    	System.out.println("7. Test SDT_StartFindIDCard");
    	System.out.println("8. Test SDT_SelectIDCard");
    	System.out.println("9. Test SDT_ReadBaseMsg");
    	System.out.println("10. Test SDT_ReadBaseFPMsg");
    	System.out.println("Input 'q' and press <Enter> to quit the test program...");
    	// Uses print, not println, so the choice is typed on the same line as the prompt.
    	System.out.print("Please Enter your choice:");
}
    
    private static void clswin() throws IOException, InterruptedException
    {
        // inheritIO makes the child's output go to this console, and waitFor blocks until it
        // finishes so later output is not wiped.
        new ProcessBuilder("cmd", "/c", "cls").inheritIO().start().waitFor();
    }
    
    private static void clslinux()
    {
    	// \033\143 is ESC followed by c, the terminal reset sequence, which clears the screen on
    	// ANSI terminals.
    	System.out.println("\033\143");
    }
    
    public static void cls() 
    {
        if( OS.contains ("windows") )
        {
            try
            {
                clswin();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        else
        {
        	clslinux();
        }
    }
	
	public static void test(Scanner scanner, TestApi api) {
        cls();

        while (true) {
            System.out.printf("test api %s \n", api.toString());
            System.out.println("1: test api");
            System.out.println("q: 返回上一层");
            System.out.print("Please input your choice:");
            // next() has no hasNext() guard here, so closed input throws NoSuchElementException,
            // which propagates to the catch in main.
            String str = scanner.next();
            // reset() restores the scanner's default delimiter, locale and radix; it does not
            // discard input still buffered.
            scanner.reset();
            cls();

            if (str.trim().equals("1")) {
                api.test();
                System.out.println();
                System.out.println();
                System.out.println();
                System.out.println("---------------------------------");
            } else if (str.trim().equals("q")) {
                break;
            }
        }
    }

    public static void main(String[] args)
    {

        Logger logger = Logger.getLogger("");
        // Level OFF on the root logger mutes java.util.logging output from loggers that inherit
        // their level from it.
        logger.setLevel(Level.OFF);// or whatever level you need

        // With no argument there is no host to build URLs from, so the tool prints usage and
        // returns.
        if (args.length==0){
            System.out.println("输入参数错误");
            System.out.println("java -jar TsamHttpSrv.jar ip");
            return;
        }

        System.out.println(args[0]);
        System.out.println("***********Test for FP_V60****************");
        String ip = args[0];
        
      
        // try-with-resources closes the scanner, and with it System.in, when the loop ends.
        try(Scanner scanner=new Scanner(System.in))
        {
            while (true) 
            {
                printTips();
                if (scanner.hasNext())
                {
                    String str = scanner.next();
                    TsamHttpSrv.cls();
                    TestApi api;

                    switch (str.trim()) 
                    {
                        case "1":
                            api = new SDT_OpenPort(scanner,ip);
                            break;
                        case "2":
                            api = new SDT_ClosePort(scanner,ip);
                            break;
                        case "3":
                            api = new SDT_GetSAMStatus(scanner,ip);
                            break;
                        case "4":
                            api = new SDT_ResetSAM(scanner,ip);
                            break;
                        case "5":
                            api = new SDT_GetSAMIDToStr(scanner,ip);
                            break;
                        case "6":
                            api = new SDT_GetSAMID(scanner,ip);
                            break;
                        case "7":
                            api = new SDT_StartFindIDCard(scanner,ip);
                            break;
                        case "8":
                            api = new SDT_SelectIDCard(scanner,ip);
                            break;
                        case "9":
                            api = new SDT_ReadBaseMsg(scanner,ip);
                            break;
                        case "10":
                            api = new SDT_ReadBaseFPMsg(scanner,ip);
                            break;
                        case "q":
                        	System.out.println("Thank you for using TsamHttpSrv Http Api test tools");
                            // System.exit ends the JVM here, so the continue after it never runs.
                            System.exit(0);
                            continue;
                        default:
                            // Unrecognised input shows the menu again without building anything.
                            continue;
                    }

                    TsamHttpSrv.test(scanner, api);
                    scanner.reset();
                    TsamHttpSrv.cls();
                }
                else
                {
                    break;
                }

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }
}
