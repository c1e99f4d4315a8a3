package cn.com.belterix.exception;

/**
 * A request that got no usable answer from the server.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Exception cause) {
        super(cause);
    }
}
