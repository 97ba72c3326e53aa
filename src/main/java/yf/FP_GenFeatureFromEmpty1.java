package yf;

import java.util.InputMismatchException;
import java.util.Scanner;

public class FP_GenFeatureFromEmpty1 implements TestApi {
    /**
     * 构造函数
     */
    public FP_GenFeatureFromEmpty1(Scanner scanner, String ip) {
        this.scanner = scanner;
        this.ip = ip;
    }

    /**
     * This is the shared menu scanner; both integers are read from it.
     */
    private Scanner scanner = null;
    private String ip = null;

    /**
     * 测试函数
     */
    public void test() {
        int scannertype = 0;
        int fingercode = 0;

        // The catch ends with continue, so the break is reached only when both nextInt calls
        // succeed. A failure on fingercode also re-asks for scannertype.
        while (true) {
            try {
                System.out.print("Please enter scannertype[interger]："); scannertype = scanner.nextInt();
                System.out.print("Please enter fingercode[interger]："); fingercode = scanner.nextInt();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // 丢弃无法解析为整数的输入，避免反复读取同一个无效记号
                if (ex instanceof InputMismatchException) {
                    scanner.next();
                }
                continue;
            }
            break;
        }

        // For example, scannertype=2 and fingercode=5 give {"scannertype":2,"fingercode": 5}.
        String json = "{\"scannertype\":" + Integer.toString(scannertype) +
                ",\"fingercode\": "  + Integer.toString(fingercode) +
            "}";
        String url = "http://" + ip + ":8083/" + this.toString();
        String resp = HttpClientUtil.doPostToFile(url, "feature.bin", json);
        System.out.println(resp);
    }

    /**
     * 获取当前API的名称（同时用作请求路径）
     */
    public String toString() {
        return "FP_GenFeatureFromEmpty1";
    }
}
