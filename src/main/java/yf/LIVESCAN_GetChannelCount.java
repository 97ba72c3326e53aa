/*
 * Sends an empty POST to the LIVESCAN_GetChannelCount path on port 8081 of the given host and
 * prints the reply text, or null on failure.
 */
package yf;

import java.util.Scanner;

public class LIVESCAN_GetChannelCount implements TestApi{
    private Scanner scanner =null;
    private String ip=null;
    public LIVESCAN_GetChannelCount(Scanner scanner,String ip)
    {
        this.scanner =scanner;
        this.ip =ip;
    }

    public String toString()
    {
        return "LIVESCAN_GetChannelCount";
    }

    @Override
    public void test() {
        String url="http://" +ip+":8081/"+toString();
        String resp= HttpClientUtil.doPost(url);
        System.out.println(resp);
    }
}
