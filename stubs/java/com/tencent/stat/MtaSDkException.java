package com.tencent.stat;

/**
 * Stand-in for the analytics client's start failure.
 */
public class MtaSDkException extends Exception {
}
