/*
 * Asks for a USB port in 1001–1016 and posts it with ifOpen 0 as JSON to the SDT_ResetSAM endpoint
 * on port 8082 of the given host, then prints the reply.
 */
package yf;

import java.util.Scanner;

public class SDT_ResetSAM implements TestApi {
	
	private Scanner scanner=null;
    private String ip=null;

    public SDT_ResetSAM(Scanner scanner, String ip) {
        this.scanner = scanner;
        this.ip = ip;
    }

	@Override
	public void test() {

		// Starting at 0, which is outside the range, makes the loop prompt at least once.
		int port=0;
		do {
			try {
				System.out.print("Please enter usb port[1001-1016]：");
				port=scanner.nextInt();
			} catch (Exception ex) {
				ex.printStackTrace();
				// skip the invalid token, stop when input is exhausted
				if (!scanner.hasNext()) break;
				scanner.next();
			}
		} while (port<1001||port>1016);
		

        String json = "{\"port\":"+Integer.toString(port)+",\"ifOpen\": 0}";
        String url="http://"+ip+":8082/"+this.toString();
        String resp=HttpClientUtil.doPost(url, json);
        System.out.println(resp);
	}


	@Override
    public String toString() {
        return "SDT_ResetSAM";
    }

}
