/*
 * Declares no methods, so any class can implement it without adding members.
 */
package com.syrirex.sdk;

public interface AEFaceAliveOnlineListener {
}
