/*
 * Contract for one menu test: test() sends one request, and toString() gives the endpoint name
 * used as the URL path.
 */
package yf;

public interface TestApi {
	public void test();
	public String toString();
}
