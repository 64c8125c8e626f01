/*
 * One callback type for every SDK call's outcome, carrying success, code, message and data
 * together.
 */
package cn.m4399.single.support;

public interface ResultCallback<T> {
    void onFinished(AlResult<T> result);
}
