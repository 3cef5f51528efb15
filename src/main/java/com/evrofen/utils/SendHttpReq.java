/*
 * Declares no fields or methods of its own.
 */
package com.evrofen.utils;

public class SendHttpReq {
}
