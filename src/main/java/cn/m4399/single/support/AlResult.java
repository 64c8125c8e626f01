/*
 * Immutable result handed to every ResultCallback; the copying constructors carry a result's code,
 * success and message over to another data type, as HttpRequest does when it turns a failed
 * response into a failed model result.
 */
package cn.m4399.single.support;

/**
 * The outcome of an SDK call: a code, whether it succeeded, a message for the user and the data.
 */
public class AlResult<T> {
    /** The code of a request that could not reach the server or read its answer. */
    public static final int CODE_NETWORK_ERROR = 3;
    /**
     * OK and BAD are shared instances with empty messages and no data.
     */
    public static final AlResult<Void> OK = new AlResult<>(0, true, "");
    public static final AlResult<Void> BAD = new AlResult<>(1, false, "");

    private final int code;
    private final boolean success;
    private final String message;
    private final T data;

    public AlResult(int code, boolean success, String message) {
        this(code, success, message, null);
    }

    public AlResult(int code, boolean success, String message, T data) {
        this.code = code;
        this.success = success;
        this.message = message;
        this.data = data;
    }

    /**
     * Keeps the other result's code, success and message, without its data.
     */
    public AlResult(AlResult other) {
        this(other, null);
    }

    /**
     * Lets a result of one data type become one of another, such as an AlResult<Void> from a check
     * becoming an AlResult<OrderModel>.
     */
    public AlResult(AlResult other, T data) {
        this(other.code, other.success, other.message, data);
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Only a failed result with code 3 counts; a successful result is never a network error,
     * whatever its code.
     */
    public boolean isNetworkError() {
        return !success && code == CODE_NETWORK_ERROR;
    }

    @Override
    public String toString() {
        return "AlResult{code=" + code + ", success=" + success + ", message=" + message
            + ", data=" + data + "}";
    }
}
