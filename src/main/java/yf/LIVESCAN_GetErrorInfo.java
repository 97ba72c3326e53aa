/*
 * Asks the user for an error number, then sends it as a GET query to the LIVESCAN_GetErrorInfo
 * path on port 8081 and prints the reply text or null.
 */
package yf;

import java.util.Scanner;

public class LIVESCAN_GetErrorInfo implements TestApi{
    private Scanner scanner =null;
    private String ip=null;
    public LIVESCAN_GetErrorInfo(Scanner scanner,String ip)
    {
        this.scanner =scanner;
        this.ip =ip;
    }


    @Override
    public void test() {
        int nErrorNo=0;
        while (true)
        {
            try
            {
                System.out.print("Please enter nErrorNo：");
                nErrorNo=scanner.nextInt();
                break;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // skip the invalid token, stop when input is exhausted
                if (!scanner.hasNext()) return;
                scanner.next();
            }
        }
        String url="http://" +ip+":8081/"+toString()+"?nErrorNo="+ Integer.toString(nErrorNo);

        String resp= HttpClientUtil.doGet(url);
        System.out.println(resp);
    }
    public String toString()
    {
        return "LIVESCAN_GetErrorInfo";
    }
}
