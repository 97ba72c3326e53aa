package yf;

import java.io.File;
import java.io.FileInputStream;
import java.util.InputMismatchException;
import java.util.Scanner;

public class FP_FeatureExtract implements TestApi
{
    /**
     * 构造函数
     */
    public FP_FeatureExtract(Scanner scanner, String ip) {
        this.scanner = scanner;
        this.ip = ip;
    }

    /**
     * This is the menu's shared scanner; tokens read here are consumed for the caller as well.
     */
    private Scanner scanner = null;
    private String ip = null;

    /**
     * 测试函数
     */
    public void test() {
        int scannertype = 0;
        int fingercode = 0;
        byte[] bys = null;

        // Any failed file check or exception restarts from the scannertype prompt. Both integers
        // must therefore be entered again, even if only the file name was wrong.
        while (true) {
            try {
                String filename = null;
                System.out.print("Please enter scannertype[interger]："); scannertype = scanner.nextInt();
                System.out.print("Please enter fingercode[interger]："); fingercode = scanner.nextInt();
                // Restores the default delimiter, locale and radix before the file name is read.
                // Buffered tokens are not discarded.
                scanner.reset();
                System.out.print("Please enter image file name:"); filename = scanner.next().trim();
                File file = new File(filename);
                if (!file.exists()) {
                    System.out.println("文件[" + filename + "] does not exists");
                    continue;
                }
                if (!file.isFile()) {
                    System.out.println("文件[" + filename + "] is not a normal file");
                    continue;
                }
                FileInputStream input = new FileInputStream(file);
                bys = input.readAllBytes();
                input.close();
                break;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // 丢弃无法解析为整数的输入，避免反复读取同一个无效记号
                if (ex instanceof InputMismatchException) {
                    scanner.next();
                }
            }
        }

        // For example, scannertype=3 and fingercode=1 give {"scannertype":3,"fingercode": 1}.
        String json = "{\"scannertype\":" + Integer.toString(scannertype) +
                ",\"fingercode\": "  + Integer.toString(fingercode) +
                "}";
        String url = "http://" + ip + ":8083/" + this.toString();
        // The name feature.bin, the JSON under JsonParam and the image under FingerImg are handed
        // to HttpClientUtil. The returned string is printed unchanged.
        String resp = HttpClientUtil.doPostMultipartToFile(url, "feature.bin",
                "JsonParam", json,
                "FingerImg", bys);
        System.out.println(resp);
    }

    /**
     * 获取当前API的名称（同时用作请求路径）
     */
    public String toString() {
        return "FP_FeatureExtract";
    }
}
