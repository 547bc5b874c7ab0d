/*
 * A generic envelope: T is the type of data, fixed by the type parameter the caller gives when the
 * JSON is parsed. When result is not 1, data can be absent and then stays null.
 */
package com.selsanor.bean;

/**
 * Every answer of the server: {"result":1,"msg":"...","data":...}. result 1 means success; any
 * other value comes with msg.
 */
public class CommonResult<T> {

	private int result;
	private String msg;
	private T data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
